/*
 * Checks the project screens reached from the first section of the main grid: base info, stage
 * progress, the map with its saved GPS position, crane equipment with its monitor, and attendance
 * machines. openGridItem keeps the returned MainActivity in main so that gps() can read the stored
 * token and query the service directly. Several checks compare what a screen shows with what
 * Device.post reads back from the service.
 */
package com.talrovan.site.home.safe;

import static com.talrovan.site.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.dranonix.Easy7.R;
import com.talrovan.site.Device;
import com.talrovan.site.home.vip.AttendanceMachine;
import com.talrovan.site.main.MainActivity;
import com.talrovan.site.main.MainActivityTest;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.MyShared;
import com.talrovan.site.widget.PullToRefreshListView;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProjectAndEquipmentTest {
	@Rule
	public Device device = new Device();

	private MainActivity main;

	private void openGridItem(int position) {
		// Opens a position in section 0 as the same user each time.
		main = MainActivityTest.openGridItem(device, "zhangsan", 0, position);
	}

	@Test
	public void baseInfoAndProgressOfTheProject() {
		openGridItem(0);
		device.waitFor(ProjectInfo.class);
		device.click(R.id.rl_baseinfo);
		ProjectBaseInfo info = device.waitFor(ProjectBaseInfo.class);
		// The first field is waited for before all seven are asserted. expected and ids are paired
		// by index.
		device.waitFor(() -> text(info.getWindow().getDecorView(), R.id.tv_content1).length() > 0);
		String[] expected = { "浙江建工集团", "温州诚信监理公司", "房屋建筑", "商业办公", "温州市鹿城区滨江路1号", "WZ-2025-0301", "李明" };
		int[] ids = { R.id.tv_content1, R.id.tv_content2, R.id.tv_content3, R.id.tv_content4, R.id.tv_content5, R.id.tv_content6, R.id.tv_content7 };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(expected[i], text(info.getWindow().getDecorView(), ids[i]));
		}
		device.back();
		device.click(R.id.rl_progress);
		ProjectProgress progress = device.waitFor(ProjectProgress.class);
		ListView stages = Device.find(progress.findViewById(R.id.mListView), ListView.class);
		// The wait holds until the pull-to-refresh list stops refreshing, so the stage count is
		// final.
		device.waitFor(() -> !((PullToRefreshListView) progress.findViewById(R.id.mListView)).isRefreshing());
		StringBuilder states = new StringBuilder();
		for (int i = 0; i < stages.getCount(); i++) {
			// Takes the first character of each stage's status text, one character per stage. The
			// expected string marks the first four stages as done and the last four as not done.
			states.append(text(stages.getAdapter().getView(i, null, stages), R.id.tv_status).charAt(0));
		}
		// 主体30% is the fourth stage
		assertEquals("已已已已未未未未", states.toString());
	}

	/**
	 * Sends an ACTION_DOWN at (x, y) so the map has a touch point, then fires a long click and
	 * idles so the confirm dialog can appear. No ACTION_UP is sent.
	 */
	private void longPress(MapView map, float x, float y) {
		long now = SystemClock.uptimeMillis();
		map.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		map.performLongClick();
		device.idle();
	}

	private String gps() {
		// Posts straight to the service with the stored token and project id "1", and returns the
		// "gps" field of the JSON reply as "lat,lng".
		return JsonUtil.getString(Device.post("GetProjectDetails", "token", MyShared.GetString(main, "token"), "projectid", "1"), "gps");
	}

	@Test
	public void mapShowsTheProjectAndSavesANewPosition() {
		openGridItem(0);
		device.waitFor(ProjectInfo.class);
		device.click(R.id.rl_map);
		ProjectMapInfo map = device.waitFor(ProjectMapInfo.class);
		device.waitFor(() -> "浙江省温州市鹿城区车站大道".equals(Device.toast()));
		MapView view = map.findViewById(R.id.bmapView);
		// The press lands 50 pixels right of the centre, so the saved longitude rises above the
		// asserted bound while the latitude stays as checked.
		longPress(view, view.getWidth() / 2f + 50, view.getHeight() / 2f);
		assertEquals("确定要重新设置当前项目的GPS信息吗？", text(Device.dialog().getWindow().getDecorView(), R.id.tv_content));
		device.clickInDialog(R.id.btn_ok);
		device.waitFor(() -> "抱歉，未能找到结果".equals(Device.toast()));
		String[] saved = gps().split(",");
		assertEquals(28.01, Double.parseDouble(saved[0]), 0.0001);
		assertTrue(Double.parseDouble(saved[1]) > 120.65);

		// The stubs read this property as the current location. The finally block clears it so
		// that later tests are not affected.
		System.setProperty("stubs.location", "28.0,120.7");
		try {
			device.click(R.id.m_right1);
			device.clickInDialog(R.id.btn_ok);
			// Advances the clock 1000 ms so the location fix and the address lookup can complete.
			device.later(1000);
			device.waitFor(() -> "浙江省温州市龙湾区永中街道".equals(Device.toast()));
			assertEquals("28.0,120.7", gps());
		} finally {
			System.clearProperty("stubs.location");
		}
	}

	@Test
	public void equipmentKindsListTheirMachinesAndTheCraneMonitor() {
		openGridItem(3);
		ErectingEquipment equipment = device.waitFor(ErectingEquipment.class);
		device.waitFor(() -> text(equipment.getWindow().getDecorView(), R.id.tv_1).length() > 0);
		// Four counts, one per equipment kind, are joined with single spaces.
		assertEquals("2 1 0 1", text(equipment.getWindow().getDecorView(), R.id.tv_1) + " " + text(equipment.getWindow().getDecorView(), R.id.tv_2)
				+ " " + text(equipment.getWindow().getDecorView(), R.id.tv_3) + " " + text(equipment.getWindow().getDecorView(), R.id.tv_4));
		device.click(R.id.rl_equipment1);
		EquipmentList list = device.waitFor(EquipmentList.class);
		ExpandableListView cranes = Device.find(list.findViewById(R.id.mListView), ExpandableListView.class);
		device.waitFor(() -> cranes.getExpandableListAdapter().getGroupCount() == 2);
		View group = cranes.getExpandableListAdapter().getGroupView(0, true, null, cranes);
		assertEquals("TC-001", text(group, R.id.tv_code));
		assertEquals("产权单位：温州建机租赁", text(cranes.getExpandableListAdapter().getChildView(0, 0, true, null, cranes), R.id.tv_cqdw));
		device.click(group.findViewById(R.id.ll_video));
		EquipmentListVideo monitor = device.waitFor(EquipmentListVideo.class);
		assertEquals("TC-001", text(monitor.getWindow().getDecorView(), R.id.tv_craneno));
		assertEquals("已连接", text(monitor.getWindow().getDecorView(), R.id.tv_sflj));
		ListView boxes = Device.find(monitor.findViewById(R.id.mListView), ListView.class);
		assertEquals(2, boxes.getCount());
		assertEquals("风速超限", text(boxes.getAdapter().getView(1, null, boxes), R.id.tv_warn));
		// After a pull and a finished refresh the count is still 2, so the refresh replaces the
		// rows rather than adding to them.
		device.pull(monitor.findViewById(R.id.mListView));
		device.waitFor(() -> !((PullToRefreshListView) monitor.findViewById(R.id.mListView)).isRefreshing());
		assertEquals(2, boxes.getCount());
	}

	@Test
	public void attendanceMachinesAreListedAndEdited() {
		openGridItem(3);
		device.waitFor(ErectingEquipment.class);
		device.click(R.id.rl_equipment5);
		AttendanceMachine machines = device.waitFor(AttendanceMachine.class);
		ListView rows = Device.find(machines.findViewById(R.id.mListView), ListView.class);
		device.waitFor(() -> rows.getCount() == 2);
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("KQ-1001", text(first, R.id.tv_sb));
		assertEquals("已连接", text(first, R.id.tv_connected));
		assertEquals("最后连接时间：2026-12-16 07:58:00", text(first, R.id.tv_date));
		assertEquals("未连接", text(rows.getAdapter().getView(1, null, rows), R.id.tv_connected));
		device.click(first.findViewById(R.id.rl_editor));
		View dialog = Device.dialog().getWindow().getDecorView();
		assertEquals("入口", text(dialog, R.id.btn_status));
		((TextView) dialog.findViewById(R.id.et_remark)).setText("");
		device.clickInDialog(R.id.btn_ok);
		assertEquals("请填写备注名称", Device.toast());
		device.clickInDialog(R.id.btn_status);
		// The status button opens a PopupWindow, and the latest one is taken from the shadow
		// application. Clicking its item 0 flips the status.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		device.clickItem((ListView) popup.getContentView(), 0);
		assertEquals("出口", text(dialog, R.id.btn_status));
		((TextView) dialog.findViewById(R.id.et_remark)).setText("北门");
		device.clickInDialog(R.id.btn_ok);
		device.waitFor(() -> "修改成功".equals(Device.toast()));
		// A new row view is built to read the updated remark. The service's terminal list is also
		// checked for the remark, proving it was saved.
		View edited = rows.getAdapter().getView(0, null, rows);
		assertEquals("备注：北门", text(edited, R.id.tv_remark));
		assertTrue(Device.post("GetTermList", "token", MyShared.GetString(machines, "token"), "projectid", "1").contains("北门"));
	}
}
