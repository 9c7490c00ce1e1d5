/*
 * Runs the safety acceptance and rectification screens end to end under Robolectric, driving them
 * through the Device rule, which launches screens, clicks, picks options, types and waits. Each
 * test starts with openList, which opens a screen from the main grid and stores its
 * ExpandableListView in the shared list field. group and childWith read that field, so they only
 * work after openList, or after list has been reassigned when a different list screen comes to the
 * top. The tests go from a list into a detail, rectification form or reply screen, then check
 * toasts, button visibility and item statuses once the list shows again.
 */
package com.talrovan.site.home.safe;

import static com.talrovan.site.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dranonix.Easy7.R;
import com.talrovan.site.Device;
import com.talrovan.site.entity.AcceptanceNoticeItemData;
import com.talrovan.site.home.vip.SbumitChangeNotice;
import com.talrovan.site.main.MainActivityTest;
import com.talrovan.site.widget.imageview.PhotoList;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AcceptanceAndRectificationTest {
	@Rule
	public Device device = new Device();

	private ExpandableListView list;

	private String group(int i) {
		// Builds a new group view from the adapter and joins its name and count texts with one
		// space, so a group with one child reads as its name followed by " 1".
		View v = list.getExpandableListAdapter().getGroupView(i, false, null, list);
		return text(v, R.id.tv_name) + " " + text(v, R.id.tv_num);
	}

	/** Opens a safety grid item and waits for its list. */
	private void openList(String user, int item, int groups) {
		MainActivityTest.openGridItem(device, user, 0, item);
		device.idle();
		// Device.find reaches the ExpandableListView under mListView. The wait that follows holds
		// the test until the adapter reports the expected group count, so later asserts do not
		// race the data load.
		list = Device.find(device.top().findViewById(R.id.mListView), ExpandableListView.class);
		device.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == groups);
	}

	/** The child row of a group whose item has this code. */
	private int childWith(int group, String code) {
		// Scans the group's children in order and returns the index of the first match. An
		// AcceptanceNoticeItemData is matched by its own code field; any other item is matched by
		// the tv_code text of a freshly built child view, so the same helper serves both the
		// acceptance and the change notice lists. If nothing matches it throws an AssertionError
		// naming the code, which fails the test.
		for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(group); i++) {
			Object item = list.getExpandableListAdapter().getChild(group, i);
			String c = item instanceof AcceptanceNoticeItemData ? ((AcceptanceNoticeItemData) item).getYscode()
					: text(list.getExpandableListAdapter().getChildView(group, i, false, null, list), R.id.tv_code);
			if (code.equals(c)) {
				return i;
			}
		}
		throw new AssertionError("no row " + code);
	}

	@Test
	public void acceptanceListFilterAndDetail() {
		// Grid item 1 in section 0 is opened, and two groups are expected.
		openList("zhangsan", 1, 2);
		assertTrue(group(0).startsWith("企业自查 "));
		assertEquals("桩基工程 1", group(1));
		device.clickChild(list, 0, childWith(0, "YS-2026-012"));
		device.waitFor(AcceptanceNoticDetail.class);
		LinearLayout photos = device.top().findViewById(R.id.ll_ystzs);
		device.waitFor(() -> photos.getChildCount() == 1);
		device.click(photos.getChildAt(0).findViewById(R.id.iv_zgtzs1));
		PhotoList viewer = device.waitFor(PhotoList.class);
		assertEquals("配电箱", text(viewer.getWindow().getDecorView(), R.id.tv_title));
		// The first back leaves the photo viewer and the second leaves the detail, returning to
		// the list.
		device.back();
		device.back();

		device.waitFor(AcceptanceNoticeList.class);
		// The title's right button opens a filter choice. Option 3 leaves one group and option 4
		// leaves none.
		device.click(R.id.m_right1);
		device.pick(3);
		device.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
		assertEquals("桩基工程 1", group(0));
		device.clickChild(list, 0, 0);
		AcceptanceNoticDetail detail = device.waitFor(AcceptanceNoticDetail.class);
		View v = detail.getWindow().getDecorView();
		device.waitFor(() -> text(v, R.id.tv_content).length() > 0);
		assertEquals("验收编号：YS-2026-013", text(v, R.id.m_title));
		assertEquals("桩基工程中间验收", text(v, R.id.tv_content));
		assertEquals("合格", text(v, R.id.tv_result));
		// The bottom action bar is hidden for this notice, so it offers neither accept nor
		// rectify.
		assertEquals(View.GONE, v.findViewById(R.id.ll_bottom_button).getVisibility());
		device.back();
		device.click(R.id.m_right1);
		device.pick(4);
		device.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 0);
	}

	/**
	 * Waits for the list screen, opens the child with this code in group 0, and returns only once
	 * the detail's bottom bar is visible, meaning its actions can be used.
	 */
	private AcceptanceNoticDetail openSelfCheck(String yscode) {
		device.waitFor(AcceptanceNoticeList.class);
		device.clickChild(list, 0, childWith(0, yscode));
		AcceptanceNoticDetail detail = device.waitFor(AcceptanceNoticDetail.class);
		device.waitFor(() -> detail.findViewById(R.id.ll_bottom_button).getVisibility() == View.VISIBLE);
		return detail;
	}

	@Test
	public void selfCheckIsAccepted() {
		openList("zhangsan", 1, 2);
		openSelfCheck("YS-2026-011");
		device.click(R.id.btn_ys);
		device.clickInDialog(R.id.btn_ok);
		device.waitFor(() -> "审核通过".equals(Device.toast()) && device.top() instanceof AcceptanceNoticeList);
		// The status is read from the adapter item again because the list reloads asynchronously
		// after the screen returns.
		device.waitFor(() -> "已验收".equals(((AcceptanceNoticeItemData) list.getExpandableListAdapter()
				.getChild(0, childWith(0, "YS-2026-011"))).getStatus()));
	}

	/** Adds a camera photo to a row of the form. */
	private void photo(View row) {
		// Option 0 of the add-photo choice is the camera. The wait holds until the row's grid
		// shows at least one image.
		device.click(row.findViewById(R.id.btn_reply2));
		device.pick(0);
		device.waitFor(() -> ((GridView) row.findViewById(R.id.gv_reply)).getCount() > 0);
	}

	@Test
	public void rectificationIsRaisedFromASelfCheck() {
		openList("zhangsan", 1, 2);
		openSelfCheck("YS-2026-012");
		device.click(R.id.btn_zg);
		SbumitChangeNotice form = device.waitFor(SbumitChangeNotice.class);
		ViewGroup rows = form.findViewById(R.id.ll_add);
		assertEquals("整改通知书", text(rows.getChildAt(0), R.id.tv_title));
		// Each submit reports only the first field still missing, in this fixed order. Pass 0
		// fills the type, passes 1 and 2 fill the two dates, and pass 3 only checks the
		// missing-document message, which photo() then clears.
		String[] checks = { "请选择整改类型", "请选择整改日期", "请选择复查日期", "你还没有上传整改通知书" };
		for (int i = 0; i < checks.length; i++) {
			device.click(R.id.btn_submit);
			assertEquals(checks[i], Device.toast());
			if (i == 0) {
				device.click(R.id.btn_zglx);
				device.pick(0);
			} else if (i < 3) {
				device.click(i == 1 ? R.id.btn_zgqx : R.id.btn_fcqx);
				device.pickDate();
			}
		}
		photo(rows.getChildAt(0));
		for (String part : new String[] { "临时", "配电箱接地", "多余" }) {
			device.addRow(part);
		}
		// rows taken away leave the later rows their own buttons
		device.click(rows.getChildAt(1).findViewById(R.id.btn_delete));
		device.clickInDialog(R.id.btn_ok);
		// After the first delete, the second added row moves to index 1 and the last added row to
		// index 2. So this removes the last one, leaving the photo-less second row that submit
		// then reports.
		device.click(rows.getChildAt(2).findViewById(R.id.btn_delete));
		device.clickInDialog(R.id.btn_ok);
		device.click(R.id.btn_submit);
		assertEquals("你还没有上传配电箱接地", Device.toast());
		photo(rows.getChildAt(1));
		device.type(R.id.et_content, "配电箱未接地");
		device.click(R.id.btn_submit);
		device.waitFor(() -> "保存成功！".equals(Device.toast()) && device.top() instanceof ChangeNoticeList);
		// After saving, the change notice list is on top, so list is reassigned before groups are
		// read.
		list = Device.find(device.top().findViewById(R.id.mListView), ExpandableListView.class);
		device.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
		boolean found = false;
		// Every child of group 1 is checked, and found becomes true if any content text equals the
		// text typed on the form.
		for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(1); i++) {
			found |= "配电箱未接地".equals(text(list.getExpandableListAdapter().getChildView(1, i, false, null, list), R.id.tv_content));
		}
		assertTrue(found);
		// back on the acceptance, it can't be acted on again, and its list shows it rectified
		device.back();
		AcceptanceNoticDetail detail = device.waitFor(AcceptanceNoticDetail.class);
		assertEquals(View.GONE, detail.findViewById(R.id.ll_bottom_button).getVisibility());
		device.back();
		// list is pointed back at the acceptance list's view, because it was reassigned to the
		// change notice list above.
		list = Device.find(device.waitFor(AcceptanceNoticeList.class).findViewById(R.id.mListView), ExpandableListView.class);
		device.waitFor(() -> "已整改".equals(((AcceptanceNoticeItemData) list.getExpandableListAdapter()
				.getChild(0, childWith(0, "YS-2026-012"))).getStatus()));
	}

	@Test
	public void siteRepliesWithPhotosPerItem() {
		openList("gongdi", 2, 2);
		assertTrue(group(0).startsWith("政府下发 "));
		device.clickChild(list, 0, childWith(0, "ZG-2026-021"));
		ChangeNoticeListDetail detail = device.waitFor(ChangeNoticeListDetail.class);
		LinearLayout cards = detail.findViewById(R.id.ll_zgtzs);
		device.waitFor(() -> cards.getChildCount() == 3);
		assertEquals("合格", text(cards.getChildAt(1), R.id.tv_status));
		// One image is shown in the notice's own grid before any reply.
		assertEquals(1, ((GridView) detail.findViewById(R.id.mZgdGridView)).getCount());
		device.click(R.id.btn_hf);
		ChangeNoticeReply reply = device.waitFor(ChangeNoticeReply.class);
		ViewGroup rows = reply.findViewById(R.id.ll_add);
		// The reply form has two rows while the detail shows three cards.
		assertEquals(2, rows.getChildCount());
		// the second row is the third item: 安全标识 already passed and has no row
		assertEquals("消防器材", text(rows.getChildAt(1), R.id.tv_title));
		photo(rows.getChildAt(1));
		// The first row's grid is still empty, so the photo went only to the row that was clicked.
		assertEquals(0, ((GridView) rows.getChildAt(0).findViewById(R.id.gv_reply)).getCount());
		device.click(R.id.btn_reply);
		device.pick(0);
		device.type(R.id.et_project_repaly, "已整改完毕");
		device.click(R.id.btn_submit);
		// The test waits until the same detail instance is back on top. Its cards and grids are
		// then checked: the reply grid gains one image and the third card gains one reply entry.
		device.waitFor(() -> "上传成功".equals(Device.toast()) && device.top() == detail);
		device.waitFor(() -> ((GridView) detail.findViewById(R.id.mzghfdGridView)).getCount() == 1
				&& ((LinearLayout) cards.getChildAt(2).findViewById(R.id.ll_zgh)).getChildCount() == 1);
		device.back();
		device.waitFor(() -> "已完成".equals(text(list.getExpandableListAdapter()
				.getChildView(0, childWith(0, "ZG-2026-021"), false, null, list), R.id.tv_status)));
	}

	@Test
	public void companyRepliesToAGovernmentNoticeAndAcceptsASelfCheck() {
		openList("zhangsan", 2, 2);
		device.clickChild(list, 0, childWith(0, "ZG-2026-023"));
		ChangeNoticeListDetail detail = device.waitFor(ChangeNoticeListDetail.class);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_zghf).getVisibility());
		device.click(R.id.btn_zghf);
		// An empty reply is refused at once with a toast, so no wait is needed before the assert.
		assertEquals("请输入回复内容", Device.toast());
		device.type(R.id.et_qyhf, "已按要求整理材料");
		device.click(R.id.btn_zghf);
		device.waitFor(() -> "回复成功！".equals(Device.toast()) && device.top() instanceof ChangeNoticeList);

		// list still holds the view opened by openList. Group 1 holds self-check notices, and one
		// of them is accepted here.
		device.clickChild(list, 1, childWith(1, "ZG-2026-022"));
		ChangeNoticeListDetail self = device.waitFor(ChangeNoticeListDetail.class);
		assertEquals(View.VISIBLE, self.findViewById(R.id.btn_ys).getVisibility());
		device.click(R.id.btn_ys);
		device.clickInDialog(R.id.btn_ok);
		device.waitFor(() -> "审核通过".equals(Device.toast()) && device.top() instanceof ChangeNoticeList);
		device.waitFor(() -> "已完成".equals(text(list.getExpandableListAdapter()
				.getChildView(1, childWith(1, "ZG-2026-022"), false, null, list), R.id.tv_status)));
	}
}
