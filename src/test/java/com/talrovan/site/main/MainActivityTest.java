/*
 * Robolectric tests drive the main screen through the Device rule: they sign in as a named user,
 * tap tabs, grid items and dialogs, and then check texts, toasts and which fragment or activity is
 * on top. The signed-in user decides static state in Params (SafeorQuilty, projectid, ISVIP), and
 * the tests read that state after sign-in. The static helpers grids and openGridItem find the home
 * grids by walking the view tree. Other tests can reuse them because they are public and static.
 */
package com.talrovan.site.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.dranonix.Easy7.R;
import com.talrovan.site.Device;
import com.talrovan.site.StartUpActivity;
import com.talrovan.site.home.quality.AcceptanceNoticeListQ;
import com.talrovan.site.home.quality.ChangeNoticeListQ;
import com.talrovan.site.home.safe.AcceptanceNoticeList;
import com.talrovan.site.home.safe.ChangeNoticeList;
import com.talrovan.site.home.safe.ErectingEquipment;
import com.talrovan.site.home.safe.ProjectInfo;
import com.talrovan.site.home.vip.AttendanceRecodeList;
import com.talrovan.site.home.vip.DrawingAndRaw;
import com.talrovan.site.home.vip.EnvironmentParam;
import com.talrovan.site.home.vip.HomeVideoList;
import com.talrovan.site.home.vip.MaterialManagerment;
import com.talrovan.site.home.vip.SitePersonel;
import com.talrovan.site.home.vip.SubmitAcceptance;
import com.talrovan.site.login.Login;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.MyShared;
import com.talrovan.site.utils.Params;
import com.talrovan.site.widget.PullToRefreshListView;
import com.zxing.android.CaptureActivity;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public Device device = new Device();

	/**
	 * Returns the class of the first visible fragment in the support fragment manager, or null
	 * when none is visible. The tab steps compare this class against Address, My or Home.
	 */
	private static Class<?> shown(MainActivity main) {
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				return f.getClass();
			}
		}
		return null;
	}

	/**
	 * Assumes id names a TextView in the activity; a missing view ends in a NullPointerException.
	 */
	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsTheProjectAndTabsSwitchAndBackTwiceExits() {
		MainActivity main = device.signIn("zhangsan");
		assertEquals("温州滨江商务区项目", text(main, R.id.tv_projectname));
		assertEquals("2025年03月01日", text(main, R.id.tv_date));
		assertEquals("86", text(main, R.id.tv_personnum));
		assertEquals("120", text(main, R.id.tv_hegihtpersonnum));
		// The progress bar carries the remaining days as its content description, for example
		// 剩余42天. Only the pattern is checked here because the count is not fixed.
		assertTrue(main.findViewById(R.id.pb).getContentDescription().toString().matches("剩余\\d+天"));
		// The expected unread count is asked from the server's GetMessageSum with the signed-in
		// token, so the assertion follows whatever messages the server holds.
		String unread = JsonUtil.getString(Device.post("GetMessageSum", "token", MyShared.GetString(main, "token")), "sum");
		assertEquals(unread, text(main, R.id.tv_msg_sum));
		assertEquals("多云 东南风3级", text(main, R.id.tv_weather));
		assertEquals("15~22", text(main, R.id.tv_temperature));
		// 启动时的更新检查：没有更新，不弹框
		assertNull(Device.dialog());
		// 系统栏的着色块只占系统栏压住的部分；这里没有系统栏，它们不盖住标题栏和底部的 tab
		android.view.ViewGroup decor = (android.view.ViewGroup) main.getWindow().getDecorView();
		// Starts at child 1, skipping the decor view's first child. Every later child is a tint
		// block that must have zero height.
		for (int i = 1; i < decor.getChildCount(); i++) {
			assertEquals(0, decor.getChildAt(i).getHeight());
		}

		device.click(R.id.rl_address);
		assertEquals(Address.class, shown(main));
		device.click(R.id.rl_my);
		assertEquals(My.class, shown(main));
		device.click(R.id.rl_home);
		assertEquals(Home.class, shown(main));

		// The first back press only shows the toast and keeps the activity. The second finishes
		// it, or leaves no activity on top.
		device.back();
		assertEquals("再按一次退出程序", Device.toast());
		assertFalse(main.isFinishing());
		device.back();
		assertTrue(main.isFinishing() || device.top() == null);
	}

	@Test
	public void guestTabsOpenLogin() {
		device.launch(StartUpActivity.class);
		// Advances the clock 2000 ms so the start-up screen's delay has passed before btn_login2
		// is tapped. That button enters MainActivity as a guest, and the address and my tabs then
		// lead to Login.
		device.later(2000);
		device.click(R.id.btn_login2);
		device.waitFor(MainActivity.class);
		device.click(R.id.rl_address);
		device.waitFor(Login.class);
		device.back();
		device.waitFor(MainActivity.class);
		device.click(R.id.rl_my);
		device.waitFor(Login.class);
	}

	/**
	 * Taps each grid position in order and records the class of the activity that comes on top. It
	 * then finishes that activity and idles so the next tap starts from MainActivity again. The
	 * returned list is in grid-position order.
	 */
	private List<Class<?>> openEachItem(GridView grid) {
		List<Class<?>> opened = new ArrayList<>();
		for (int i = 0; i < grid.getCount(); i++) {
			device.clickItem(grid, i);
			opened.add(device.top().getClass());
			device.top().finish();
			device.idle();
		}
		return opened;
	}

	@Test
	public void gridsFollowTheUserTypeAndOpenTheirScreens() {
		MainActivity main = device.signIn("zhangsan");
		// zhangsan gets two grids in tree order: safety first, then VIP.
		List<GridView> grids = grids(main.getWindow().getDecorView(), new ArrayList<>());
		assertEquals(2, grids.size());
		assertEquals(List.of(ProjectInfo.class, AcceptanceNoticeList.class, ChangeNoticeList.class, ErectingEquipment.class),
				openEachItem(grids.get(0)));
		assertEquals(List.of(MaterialManagerment.class, AttendanceRecodeList.class, HomeVideoList.class, EnvironmentParam.class,
				DrawingAndRaw.class, SitePersonel.class, SubmitAcceptance.class), openEachItem(grids.get(1)));
		// Position 6 is the seventh VIP item, the one that opened SubmitAcceptance. getView with a
		// null convertView builds a fresh item view so its label can be read.
		assertEquals("企业自查", ((TextView) grids.get(1).getAdapter().getView(6, null, grids.get(1))).getText());
	}

	@Test
	public void qualityUserSeesTheQualityGrid() {
		MainActivity main = device.signIn("zhijian");
		// Signing in as zhijian sets SafeorQuilty to "1". That user sees only one grid, whose
		// fourth item opens the scanner, CaptureActivity.
		assertEquals("1", Params.SafeorQuilty);
		List<GridView> grids = grids(main.getWindow().getDecorView(), new ArrayList<>());
		assertEquals(1, grids.size());
		assertEquals(List.of(ProjectInfo.class, AcceptanceNoticeListQ.class, ChangeNoticeListQ.class, CaptureActivity.class),
				openEachItem(grids.get(0)));
	}

	@Test
	public void drawerSwitchesTheProjectAndANonVipGridItemOffersVip() {
		MainActivity main = device.signIn("zhangsan");
		device.click(R.id.iv_change);
		PullToRefreshListView list = main.findViewById(R.id.mListView);
		ListView rows = Device.find(list, ListView.class);
		// The drawer's project list loads asynchronously, so the test waits for two rows; typing
		// 鹿城 then filters them to one.
		device.waitFor(() -> rows.getCount() == 2);
		device.type(R.id.et_search, "鹿城");
		assertEquals(1, rows.getCount());
		device.clickItem(rows, 0);
		assertEquals("2", Params.projectid);
		// The wait covers both the reload of the project name and the dismissal of any loading
		// dialog before visibility is checked.
		device.waitFor(() -> text(main, R.id.tv_projectname).equals("鹿城安置房项目") && Device.dialog() == null);
		// 未设竣工日期：显示设置竣工日期
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_adddate).getVisibility());
		assertEquals("N", Params.ISVIP);
		// Project 2 is not VIP (ISVIP is "N"). Its first VIP item therefore stays on MainActivity
		// and shows the 开通VIP dialog instead of opening a screen.
		GridView vip = grids(main.getWindow().getDecorView(), new ArrayList<>()).get(1);
		device.clickItem(vip, 0);
		assertTrue(device.top() instanceof MainActivity);
		assertEquals("开通VIP", ((TextView) Device.dialog().findViewById(R.id.tv_title)).getText());
	}

	@Test
	public void completionDateIsSetThroughTheDialog() {
		MainActivity main = device.signIn("zhangsan");
		device.click(R.id.pb);
		Button date = Device.dialog().findViewById(R.id.btn_date);
		assertEquals("2027-06-30", date.getText());
		// A cleared date only gives the 请输入竣工日期 toast. A filled date first gets a confirmation
		// dialog, and its ok button saves the date.
		date.setText("");
		device.clickInDialog(R.id.btn_ok);
		assertEquals("请输入竣工日期", Device.toast());
		date.setText("2027-12-31");
		device.clickInDialog(R.id.btn_ok);
		assertEquals("确定要将竣工日期设置为2027-12-31吗？", ((TextView) Device.dialog().findViewById(R.id.tv_content)).getText());
		String before = main.findViewById(R.id.pb).getContentDescription().toString();
		device.clickInDialog(R.id.btn_ok);
		device.waitFor(() -> "添加成功".equals(Device.toast()));
		device.waitFor(() -> !main.findViewById(R.id.pb).getContentDescription().toString().equals(before));
		// Strips the non-digits from the old description, so 剩余100天 gives 100. Moving completion
		// from 2027-06-30 to 2027-12-31 adds 31+31+30+31+30+31 = 184 days, so the expected text is
		// 剩余284天.
		int days = Integer.parseInt(before.replaceAll("\\D", ""));
		assertEquals("剩余" + (days + 184) + "天", main.findViewById(R.id.pb).getContentDescription().toString());
	}

	/** Signs in and taps an item of the main screen's grid (0 safety, 1 VIP). */
	public static MainActivity openGridItem(Device device, String user, int grid, int item) {
		MainActivity main = device.signIn(user);
		// For a two-grid user, index 0 is the safety grid and 1 the VIP grid. An index past the
		// grids found throws IndexOutOfBoundsException.
		device.clickItem(grids(main.getWindow().getDecorView(), new ArrayList<>()).get(grid), item);
		return main;
	}

	/**
	 * Depth-first walk that appends every GridView with id mgridview to found, in view-tree order.
	 * It does not search inside a matching grid. It returns the same list it was given.
	 */
	public static List<GridView> grids(View v, List<GridView> found) {
		if (v instanceof GridView && v.getId() == R.id.mgridview) {
			found.add((GridView) v);
		} else if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				grids(((android.view.ViewGroup) v).getChildAt(i), found);
			}
		}
		return found;
	}
}
