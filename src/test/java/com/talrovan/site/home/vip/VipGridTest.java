/*
 * Covers the screens of grid section 1: materials, personnel, attendance, environment, drawings
 * and starting a self-check. open launches an item and returns the top screen's decor view without
 * waiting, so each test waits for a field to fill before asserting. startAcceptance fills and
 * submits a self-check, then stops at the follow-up choice dialog, leaving the caller to pick
 * accepting it or raising a rectification.
 */
package com.talrovan.site.home.vip;

import static com.talrovan.site.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dranonix.Easy7.R;
import com.talrovan.site.Device;
import com.talrovan.site.db.OpenFileDao;
import com.talrovan.site.home.safe.ChangeNoticeList;
import com.talrovan.site.main.MainActivityTest;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.MyShared;
import com.talrovan.site.widget.imageview.PhotoDetail;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipGridTest {
	@Rule
	public Device device = new Device();

	private View open(int item) {
		MainActivityTest.openGridItem(device, "zhangsan", 1, item);
		return device.top().getWindow().getDecorView();
	}

	@Test
	public void materialsShowStocksAndHistory() {
		View v = open(0);
		device.waitFor(() -> text(v, R.id.tv_gangjin).length() > 0);
		// Six stock values are joined with single spaces, current and total for each material.
		assertEquals("120吨 300吨 80方 150方 200吨 500吨", text(v, R.id.tv_gangjin) + " " + text(v, R.id.tv_gangjin_all) + " "
				+ text(v, R.id.tv_muchai) + " " + text(v, R.id.tv_muchai_all) + " " + text(v, R.id.tv_shuini) + " " + text(v, R.id.tv_shuini_all));
		device.click(R.id.rl_material1);
		MaterialCementList history = device.waitFor(MaterialCementList.class);
		assertEquals("钢筋", text(history.getWindow().getDecorView(), R.id.m_title));
		ListView rows = Device.find(history.findViewById(R.id.mListView), ListView.class);
		device.waitFor(() -> rows.getCount() == 2);
		// History rows show signed amounts: an intake first, then a use.
		assertEquals("+50吨", text(rows.getAdapter().getView(0, null, rows), R.id.tv_weightused));
		assertEquals("-30吨", text(rows.getAdapter().getView(1, null, rows), R.id.tv_weightused));
	}

	@Test
	public void personnelCountsGroupsAndThePersonsScreen() {
		View v = open(5);
		device.waitFor(() -> text(v, R.id.tv_sum1).length() > 0);
		// Counts are shown as present over total.
		assertEquals("3/4", text(v, R.id.tv_sum1));
		assertEquals("1/2", text(v, R.id.tv_sum2));
		device.click(R.id.rl_particular);
		SitePersonelList list = device.waitFor(SitePersonelList.class);
		ExpandableListView groups = Device.find(list.findViewById(R.id.mListView), ExpandableListView.class);
		device.waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 2);
		assertEquals("塔吊司机", text(groups.getExpandableListAdapter().getGroupView(1, false, null, groups), R.id.tv_name));
		device.clickChild(groups, 1, 0);
		SitePersonelView person = device.waitFor(SitePersonelView.class);
		View p = person.getWindow().getDecorView();
		device.waitFor(() -> text(p, R.id.tv_tel).length() > 3);
		assertEquals("周八", text(p, R.id.m_title));
		assertEquals("工种：塔吊司机", text(p, R.id.tv_worktype));
		assertEquals("时薪：45元", text(p, R.id.tv_salary));
		device.click(R.id.rl_salary);
		((TextView) Device.dialog().findViewById(R.id.et_money)).setText("50");
		device.clickInDialog(R.id.btn_ok);
		device.waitFor(() -> "时薪：50元".equals(text(p, R.id.tv_salary)));
		device.click(R.id.iv_photo);
		device.pick(0);
		// showedToast matches any toast shown so far, not only the latest one.
		device.waitFor(() -> ShadowToast.showedToast("上传成功"));
		String info = Device.post("GetSpeStaffInfo", "token", MyShared.GetString(person, "token"), "projectid", "1", "staffid", "s06");
		// The reply's "d" field is itself a JSON string, so it is parsed again to read "pic".
		assertTrue(JsonUtil.getString(JsonUtil.getString(info, "d"), "pic").startsWith("http://app.example:8080/files/"));
		device.back();
		device.waitFor(() -> "50".equals(text(groups.getExpandableListAdapter().getChildView(1, 0, false, null, groups), R.id.tv_money)));
	}

	@Test
	public void attendanceTotalsAndFilter() {
		View v = open(1);
		ExpandableListView rows = Device.find(device.top().findViewById(R.id.mListView), ExpandableListView.class);
		device.waitFor(() -> rows.getExpandableListAdapter().getGroupCount() == 4);
		assertEquals("总工时：33.5小时", text(v, R.id.tv_zgs));
		assertEquals("总工资：1087.00元", text(v, R.id.tv_zgz));
		// each person listed opens, a special worker too
		int sun = 0;
		// Advances through the groups until the full name matches, giving the index that
		// clickChild opens.
		while (!"孙七".equals(text(rows.getExpandableListAdapter().getGroupView(sun, false, null, rows), R.id.tv_fullname))) {
			sun++;
		}
		device.clickChild(rows, sun, 0);
		View person = device.waitFor(SitePersonelView.class).getWindow().getDecorView();
		device.waitFor(() -> text(person, R.id.tv_tel).length() > 3);
		assertEquals("电话：13600000005", text(person, R.id.tv_tel));
		device.back();
		device.click(R.id.m_right1);
		// The filter popup's content view is taken once and reused after the filter is reopened,
		// so the test relies on the screen showing the same popup view again.
		View filter = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((Spinner) filter.findViewById(R.id.sp_gz)).setSelection(1);
		device.click(filter.findViewById(R.id.btn_ok));
		device.waitFor(() -> rows.getExpandableListAdapter().getGroupCount() == 2);
		assertEquals("总工时：16.5小时", text(v, R.id.tv_zgs));
		assertEquals("张三丰", text(rows.getExpandableListAdapter().getGroupView(0, false, null, rows), R.id.tv_fullname));
		device.click(R.id.m_right1);
		((TextView) filter.findViewById(R.id.et_keywords)).setText("无此人");
		device.click(filter.findViewById(R.id.btn_ok));
		device.waitFor(() -> rows.getExpandableListAdapter().getGroupCount() == 0);
	}

	@Test
	public void environmentShowsWeatherAndAddress() {
		View v = open(3);
		device.waitFor(() -> text(v, R.id.tv_area).equals("温州市鹿城区滨江路1号"));
		assertEquals("多云 东南风3级", text(v, R.id.tv_weather));
		assertEquals("18℃", text(v, R.id.tv_airtemperature));
		assertEquals("65%", text(v, R.id.tv_humidness));
	}

	@Test
	public void drawingsOpenPicturesAndDownloadDocumentsOnce() {
		open(4);
		device.click(R.id.rl_drawing1);
		DrawingAndRawList list = device.waitFor(DrawingAndRawList.class);
		ListView rows = Device.find(list.findViewById(R.id.mListView), ListView.class);
		device.waitFor(() -> rows.getCount() == 3);
		device.clickItem(rows, 0);
		PhotoDetail photo = device.waitFor(PhotoDetail.class);
		assertEquals("总平面图", text(photo.getWindow().getDecorView(), R.id.m_title));
		device.back();
		device.clickItem(rows, 1);
		// device.external collects intents sent to outside apps. The first click on the document
		// downloads it and then opens it as a PDF.
		device.waitFor(() -> !device.external.isEmpty());
		Intent view = device.external.get(0);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		// OpenFileDao maps the file's URL to its local path, and that file must not be empty.
		String path = new OpenFileDao(list).queryById("http://app.example:8080/files/jiegou.pdf").getFileurl();
		assertTrue(new File(path).length() > 0);
		// A second click sends another view intent and shows no dialog.
		device.clickItem(rows, 1);
		assertEquals(2, device.external.size());
		assertEquals(null, Device.dialog());
		device.clickItem(rows, 2);
		// The third row's format cannot be previewed, and a toast says so.
		assertEquals("改格式文件无法预览", Device.toast());
	}

	/**
	 * Checks the two validation toasts in order, adds and removes rows, puts one photo on the
	 * remaining row and submits. It returns once the success toast and the follow-up dialog are
	 * both showing.
	 */
	private SubmitAcceptance startAcceptance() {
		open(6);
		SubmitAcceptance form = device.waitFor(SubmitAcceptance.class);
		ViewGroup rows = form.findViewById(R.id.ll_add);
		device.waitFor(() -> rows.getChildCount() == 1);
		assertEquals("现场照片", text(rows.getChildAt(0), R.id.tv_title));
		device.click(R.id.btn_submit);
		assertEquals("请输入验收内容", Device.toast());
		device.type(R.id.et_content, "塔吊基础自查");
		device.click(R.id.btn_submit);
		assertEquals("你还没有上传现场照片", Device.toast());
		// rows taken away leave the later rows their own buttons
		for (String part : new String[] { "临时", "多余" }) {
			device.addRow(part);
		}
		// Deleting index 1 removes the first added row, so the second added row moves to index 1.
		// It then gets a photo and is deleted as well, leaving only the original row.
		device.click(rows.getChildAt(1).findViewById(R.id.btn_delete));
		device.clickInDialog(R.id.btn_ok);
		device.click(rows.getChildAt(1).findViewById(R.id.btn_reply2));
		device.pick(0);
		device.waitFor(() -> ((GridView) rows.getChildAt(1).findViewById(R.id.gv_reply)).getCount() == 1);
		device.click(rows.getChildAt(1).findViewById(R.id.btn_delete));
		device.clickInDialog(R.id.btn_ok);
		assertEquals(1, rows.getChildCount());
		device.click(rows.getChildAt(0).findViewById(R.id.btn_reply2));
		device.pick(0);
		device.waitFor(() -> ((GridView) rows.getChildAt(0).findViewById(R.id.gv_reply)).getCount() == 1);
		device.click(R.id.btn_submit);
		device.waitFor(() -> ShadowToast.showedToast("发起成功") && Device.dialog() != null);
		return form;
	}

	@Test
	public void selfCheckIsStartedAndAccepted() {
		startAcceptance();
		// Option 0 of the follow-up dialog accepts the self-check.
		device.pick(0);
		device.waitFor(() -> "审核通过".equals(Device.toast()));
	}

	@Test
	public void selfCheckIsStartedAndARectificationRaised() {
		SubmitAcceptance form = startAcceptance();
		device.pick(1);
		com.talrovan.site.home.vip.SbumitChangeNotice change = device.waitFor(com.talrovan.site.home.vip.SbumitChangeNotice.class);
		ViewGroup rows = change.findViewById(R.id.ll_add);
		// Option 1 opens a rectification form. The site photo row is carried over at index 1 with
		// its one photo, below the form's own row 0.
		assertEquals("现场照片", text(rows.getChildAt(1), R.id.tv_title));
		assertEquals(1, ((GridView) rows.getChildAt(1).findViewById(R.id.gv_reply)).getCount());
		device.click(R.id.btn_zglx);
		device.pick(1);
		device.click(R.id.btn_zgqx);
		device.pickDate();
		device.click(R.id.btn_fcqx);
		device.pickDate();
		device.click(rows.getChildAt(0).findViewById(R.id.btn_reply2));
		device.pick(0);
		device.type(R.id.et_content, "塔吊基础排水不畅");
		device.click(R.id.btn_submit);
		device.waitFor(() -> "保存成功！".equals(Device.toast()) && device.top() instanceof ChangeNoticeList);
		// The self-check form has been destroyed after the save.
		assertTrue(form.isDestroyed());
	}
}
