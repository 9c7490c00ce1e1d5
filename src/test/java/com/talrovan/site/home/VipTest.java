/*
 * Tests buying VIP service for projects, started either from a VIP grid item or from the account
 * page. It covers picking projects, the total on the confirm order, and both paid and unpaid
 * payment outcomes. PayTask's paid flag decides how payment ends: tests that expect success set it
 * first, and unpaid resets it after every test so it does not carry into the next. buy and confirm
 * chain the first steps: sign in as a user without VIP, open the project list, then open the order
 * and check how many projects it carries.
 */
package com.talrovan.site.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dranonix.Easy7.R;
import com.talrovan.site.Device;
import com.talrovan.site.alipay.PayAlipayActivity;
import com.talrovan.site.main.Home;
import com.talrovan.site.main.MainActivity;
import com.talrovan.site.my.MyCount;
import com.talrovan.site.utils.Params;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VipTest {
	@Rule
	public Device device = new Device();

	@After
	public void unpaid() {
		PayTask.setPaid(false);
	}

	/** A VIP grid item of a project that is not VIP, then the buy dialog's 确定. */
	private GetProjectList buy() {
		MainActivity main = device.signIn("sunqi");
		assertEquals("N", Params.ISVIP);
		// The second grid on the main screen holds the VIP items; for a project without VIP, item
		// 2 raises the buy dialog.
		GridView vip = com.talrovan.site.main.MainActivityTest.grids(main.getWindow().getDecorView(), new java.util.ArrayList<>()).get(1);
		device.clickItem(vip, 2);
		device.clickInDialog(R.id.btn_ok);
		GetProjectList list = device.waitFor(GetProjectList.class);
		ListView rows = Device.find(list.findViewById(R.id.mListView), ListView.class);
		device.waitFor(() -> rows.getCount() == 2);
		return list;
	}

	private ConfirmOrder confirm(int projects) {
		device.click(R.id.btn_ok);
		ConfirmOrder order = device.waitFor(ConfirmOrder.class);
		// The test waits until the order button is shown before reading the total from it.
		device.waitFor(() -> order.findViewById(R.id.btn_ok).isShown());
		// proNum in the launching intent must equal the number of projects picked; a missing extra
		// reads as 0.
		assertEquals(projects, order.getIntent().getIntExtra("proNum", 0));
		return order;
	}

	private String total(ConfirmOrder order) {
		// The button text holds the total as count x price x discount, e.g. 1x50x10.0折=¥50.0元.
		return ((Button) order.findViewById(R.id.btn_ok)).getText().toString();
	}

	@Test
	public void projectsArePickedAndTheTotalFollowsPriceCountAndDiscount() {
		GetProjectList list = buy();
		device.click(R.id.btn_ok);
		// Confirming with nothing picked only shows a toast, and the header button then toggles
		// between 全不选 and 全选.
		assertEquals("请选择项目！", Device.toast());
		device.click(R.id.m_right1);
		assertEquals("全不选", ((TextView) list.findViewById(R.id.m_right1)).getText());
		device.click(R.id.m_right1);
		assertEquals("全选", ((TextView) list.findViewById(R.id.m_right1)).getText());
		device.clickItem(Device.find(list.findViewById(R.id.mListView), ListView.class), 0);
		ConfirmOrder one = confirm(1);
		assertEquals("开通VIP服务", ((TextView) one.findViewById(R.id.tv_vptitle)).getText());
		// One project at the first price with no discount gives 1x50x10.0 = 50.0; picking price
		// item 2 gives 1x480x10.0 = 480.0.
		assertEquals("确认购买\n总计：1x50x10.0折=¥50.0元", total(one));
		GridView prices = one.findViewById(R.id.mGridView);
		device.clickItem(prices, 2);
		assertEquals("确认购买\n总计：1x480x10.0折=¥480.0元", total(one));
		device.back();

		device.click(R.id.m_right1);
		ConfirmOrder two = confirm(2);
		assertEquals("2,1", two.getIntent().getStringExtra("ids"));
		// Two projects get a 9.5 discount, so 2x50x0.95 = 95.0, and the ids extra lists them as
		// "2,1".
		assertEquals("确认购买\n总计：2x50x9.5折=¥95.0元", total(two));
	}

	@Test
	public void unpaidOrderReturnsToTheOrder() {
		buy();
		device.clickItem(Device.find(device.top().findViewById(R.id.mListView), ListView.class), 0);
		ConfirmOrder order = confirm(1);
		device.click(R.id.btn_ok);
		// When payment is unpaid, the app comes back to this same order with a toast, and its
		// button is enabled.
		device.waitFor(() -> "支付未完成".equals(Device.toast()) && device.top() == order);
		// The payment intent is the last activity started; it must carry a non-empty trade number
		// and the one-project sum of 50.
		android.content.Intent pay = device.started.get(device.started.size() - 1);
		assertEquals(PayAlipayActivity.class.getName(), pay.getComponent().getClassName());
		assertFalse(pay.getStringExtra("tradeno").isEmpty());
		assertEquals("50", pay.getStringExtra("sum"));
		assertTrue(order.findViewById(R.id.btn_ok).isEnabled());
	}

	@Test
	public void paidOrderEndsWithThePaySuccessCountdown() {
		PayTask.setPaid(true);
		buy();
		device.click(R.id.m_right1);
		confirm(2);
		device.click(R.id.btn_ok);
		PaySuccess success = device.waitFor(PaySuccess.class);
		// the order sent to the server takes the total shown, 2x50x9.5折
		java.util.List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("sum");
		// The last log under tag sum records the amount sent with the order.
		assertEquals("95.0", sent.get(sent.size() - 1).msg);
		assertEquals("5秒将自动关闭此页面！", ((TextView) success.findViewById(R.id.tv_time)).getText());
		// The countdown starts at 5 and reads 3 two seconds later; after the remaining three
		// seconds the page closes, leaving only the main screen.
		device.later(2000);
		assertEquals("3秒将自动关闭此页面！", ((TextView) success.findViewById(R.id.tv_time)).getText());
		device.later(3000);
		MainActivity main = device.waitFor(MainActivity.class);
		assertEquals(1, device.activities().size());
		// Home reloads when it is back on screen
		assertFalse(Home.isRefresh);
	}

	@Test
	public void paidRenewalFromTheAccountFlagsTheAccount() {
		PayTask.setPaid(true);
		MainActivity main = device.signIn("zhangsan");
		device.click(R.id.rl_my);
		device.clickText("我的账户");
		MyCount account = device.waitFor(MyCount.class);
		device.click(R.id.rl_mycount2);
		GetProjectList list = device.waitFor(GetProjectList.class);
		ListView rows = Device.find(list.findViewById(R.id.mListView), ListView.class);
		device.waitFor(() -> rows.getCount() == 2);
		device.clickItem(rows, 1);
		ConfirmOrder order = confirm(1);
		device.click(R.id.btn_ok);
		device.waitFor(PaySuccess.class);
		device.later(5000);
		device.waitFor(() -> device.top() == account);
		// Starting from the account page, the countdown returns there; afterwards
		// MyCount.isRefresh is false and ISVIP reads Y.
		assertFalse(MyCount.isRefresh);
		assertEquals("Y", Params.ISVIP);
	}
}
