/*
 * Tests the received-messages list reached from the main screen's message icon: paging and
 * pull-to-refresh, marking all messages read, opening one message, and opening one from a push
 * notification. open signs in and checks the badge against a direct server query. It then opens
 * the list, waits for the first page, and stores the ListView in rows for the unread helper.
 */
package com.talrovan.site.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonix.Easy7.R;
import com.talrovan.site.Device;
import com.talrovan.site.entity.ReceiveInfoData;
import com.talrovan.site.home.jpush.JpushInfoDetail;
import com.talrovan.site.main.MainActivity;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.MyShared;
import com.talrovan.site.widget.PullToRefreshListView;

import cn.jpush.android.api.JPushInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReceiveInfoTest {
	@Rule
	public Device device = new Device();

	private ListView rows;

	private ReceiveInfo open(String user, int rowCount) {
		MainActivity main = device.signIn(user);
		// The badge text must equal the sum field that GetMessageSum returns for the signed-in
		// user's stored token.
		String sum = JsonUtil.getString(Device.post("GetMessageSum", "token", MyShared.GetString(main, "token")), "sum");
		assertEquals(sum, ((TextView) main.findViewById(R.id.tv_msg_sum)).getText());
		device.click(R.id.iv_inforation);
		ReceiveInfo list = device.waitFor(ReceiveInfo.class);
		rows = Device.find(list.findViewById(R.id.mListView), ListView.class);
		// Rows load asynchronously, so the expected count is awaited rather than read at once.
		device.waitFor(() -> rows.getCount() == rowCount);
		return list;
	}

	private String unread(int position) {
		ReceiveInfoData row = (ReceiveInfoData) rows.getAdapter().getItem(position);
		// Returns the row's isread flag; the tests treat "N" as unread and "Y" as read.
		return row.getIsread();
	}

	@Test
	public void listPagesAndRefreshes() {
		ReceiveInfo list = open("zhangsan", 20);
		assertEquals("节前安全大检查（第22期）", ((ReceiveInfoData) rows.getAdapter().getItem(0)).getTitle());
		// Scrolling to the last of the first 20 rows loads the next page, bringing the total to
		// 22. Scrolling to row 21 afterwards adds nothing, so 22 is the whole list for this user.
		rows.setSelection(19);
		device.waitFor(() -> rows.getCount() == 22);
		rows.setSelection(21);
		device.idle();
		assertEquals(22, rows.getCount());
		// Pull-to-refresh resets the list to its first page of 20. Waiting for the refreshing flag
		// to clear as well ensures loading has ended before paging again.
		device.pull(list.findViewById(R.id.mListView));
		device.waitFor(() -> rows.getCount() == 20 && !((PullToRefreshListView) list.findViewById(R.id.mListView)).isRefreshing());
		rows.setSelection(19);
		device.waitFor(() -> rows.getCount() == 22);
	}

	@Test
	public void allReadUpdatesTheListAndTheBadge() {
		// This user has three messages, and the first is unread.
		open("gongdi", 3);
		assertEquals("N", unread(0));
		device.click(R.id.m_right1);
		device.clickInDialog(R.id.btn_ok);
		device.waitFor(() -> "消息已全部设置为已读！".equals(Device.toast()));
		// After the dialog is confirmed, every row must turn read, and the main screen's badge
		// must be gone on return.
		device.waitFor(() -> "Y".equals(unread(0)) && "Y".equals(unread(1)) && "Y".equals(unread(2)));
		device.back();
		MainActivity main = device.waitFor(MainActivity.class);
		device.waitFor(() -> main.findViewById(R.id.tv_msg_sum).getVisibility() == View.GONE);
	}

	@Test
	public void detailShowsTheMessageAndMarksItsRowRead() {
		open("zhangsan", 20);
		int row = 0;
		// Finds the first unread row; the loop assumes at least one exists among the rows loaded.
		while (!"N".equals(unread(row))) {
			row++;
		}
		String expected = ((ReceiveInfoData) rows.getAdapter().getItem(row)).getTitle();
		device.clickItem(rows, row);
		ReceiveInfoDetail detail = device.waitFor(ReceiveInfoDetail.class);
		TextView title = detail.findViewById(R.id.tv_title);
		device.waitFor(() -> title.getText().length() > 0);
		assertEquals(expected, title.getText());
		assertEquals("安监站", ((TextView) detail.findViewById(R.id.tv_sendusername)).getText());
		assertTrue(((TextView) detail.findViewById(R.id.tv_details)).getText().toString().startsWith("请项目部"));
		device.back();
		device.waitFor(ReceiveInfo.class);
		// Returning from the detail must leave that row marked read without a manual reload.
		assertEquals("Y", unread(row));
	}

	@Test
	public void pushNotificationOpensItsMessage() {
		device.signIn("zhangsan");
		// The push extra carries the message id as JSON under tid; the detail screen fills its
		// title after loading, so the title is awaited.
		JpushInfoDetail detail = (JpushInfoDetail) device.start(new Intent(RuntimeEnvironment.getApplication(),
				JpushInfoDetail.class).putExtra(JPushInterface.EXTRA_EXTRA, "{\"tid\":\"105\"}"));
		TextView title = detail.findViewById(R.id.tv_title);
		device.waitFor(() -> title.getText().length() > 0);
		assertEquals("节前安全大检查（第6期）", title.getText());
		assertEquals("2026-11-06 09:00:00", ((TextView) detail.findViewById(R.id.tv_createdatetime)).getText());
	}
}
