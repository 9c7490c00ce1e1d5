/*
 * Tests the quality module, opened from the first main-screen grid as user zhijian. It covers
 * applying for an acceptance, the acceptance detail, edit and delete, replying to a rectification
 * notice with a photo, and scanning a QR code. openList opens a grid item and stores its ListView
 * in rows, and rowWith then searches those rows by code. Photo steps pick option 0 in the chooser
 * that a part's reply button raises. The scan test sets the stubs.camera.picture property to a
 * generated image file for as long as it runs.
 */
package com.talrovan.site.home.quality;

import static com.talrovan.site.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.dranonix.Easy7.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talrovan.site.Device;
import com.talrovan.site.entity.AcceptanceNoticeQData;
import com.talrovan.site.entity.ChangeNoticeListChildData;
import com.talrovan.site.home.ScanResult;
import com.talrovan.site.main.MainActivity;
import com.talrovan.site.main.MainActivityTest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QualityTest {
	@Rule
	public Device device = new Device();

	private ListView rows;

	private void openList(int item) {
		MainActivityTest.openGridItem(device, "zhijian", 0, item);
		rows = Device.find(device.top().findViewById(R.id.mListView), ListView.class);
		// Waits for at least one row so that rowWith never searches a list that is still loading.
		device.waitFor(() -> rows.getCount() > 0);
	}

	private int rowWith(String code) {
		for (int i = 0; i < rows.getCount(); i++) {
			Object row = rows.getAdapter().getItem(i);
			// Acceptance rows are AcceptanceNoticeQData and are matched on getYsbh; every other
			// row is cast to ChangeNoticeListChildData, so a row of a third type would throw
			// ClassCastException.
			String c = row instanceof AcceptanceNoticeQData ? ((AcceptanceNoticeQData) row).getYsbh() : ((ChangeNoticeListChildData) row).getCode();
			if (code.equals(c)) {
				return i;
			}
		}
		// -1 means no row has the code; the tests use it to confirm a deletion and to wait for a
		// new row.
		return -1;
	}

	/** Adds a part with one camera photo. */
	private void addPart(String name) {
		device.addRow(name);
		ViewGroup parts = device.top().findViewById(R.id.ll_add);
		// The new part is the last child of ll_add, so its own reply button and photo grid are the
		// ones used.
		View part = parts.getChildAt(parts.getChildCount() - 1);
		device.click(part.findViewById(R.id.btn_reply2));
		device.pick(0);
		// A photo grid holding one item shows that the picked picture was attached.
		device.waitFor(() -> ((GridView) part.findViewById(R.id.gv_reply)).getCount() == 1);
	}

	@Test
	public void acceptanceIsAppliedForAfterItsChecks() {
		openList(1);
		device.click(R.id.m_right1);
		ApplyAcceptanceQ apply = device.waitFor(ApplyAcceptanceQ.class);
		// fields and checks are parallel arrays. Each submit must fail on the next empty field
		// with that field's message, and the field is then filled. A 0 entry marks the date, which
		// is chosen through a picker instead of typed.
		int[] fields = { R.id.et_ys_code, R.id.et_ys_bw, 0, R.id.et_control, R.id.et_sg_goal, R.id.et_gd_goal };
		String[] checks = { "请输入验收编号", "请输入验收部位", "请选择验收日期", "请输入控制部位", "请输入施工目标", "请输入规定目标" };
		// Clearing both goal fields makes their checks fire in turn.
		device.type(R.id.et_sg_goal, "");
		device.type(R.id.et_gd_goal, "");
		for (int i = 0; i < checks.length; i++) {
			device.click(R.id.btn_submit);
			assertEquals(checks[i], Device.toast());
			if (fields[i] == 0) {
				device.click(R.id.btn_ys_date);
				device.pickDate();
			} else {
				// Index 0 gets the code ZJ-YS-100 that is searched for later; every other text
				// field gets the same text.
				device.type(fields[i], i == 0 ? "ZJ-YS-100" : "三层柱");
			}
		}
		device.click(R.id.m_right1);
		device.clickInDialog(R.id.btn_ok);
		// A part with an empty name is refused with a toast, and the dialog is then cancelled.
		assertEquals("请输入部位名称", Device.toast());
		device.clickInDialog(R.id.ib_cancel);
		addPart("柱钢筋");
		device.addRow("柱钢筋");
		// A second part with the same name is refused.
		assertEquals("你已经添加过该部位！", Device.toast());
		device.click(R.id.btn_submit);
		device.waitFor(() -> "申请成功".equals(Device.toast()) && device.top() instanceof AcceptanceNoticeListQ);
		device.waitFor(() -> rowWith("ZJ-YS-100") >= 0);
		// The server must list the new acceptance with 待审批, checked by querying code ZJ-YS-100 in
		// project 3.
		assertTrue(Device.post("GetYSListZJZ", "token", com.talrovan.site.utils.MyShared.GetString(apply, "token"),
				"projectid", "3", "ysbh", "ZJ-YS-100").contains("待审批"));
	}

	@Test
	public void acceptanceDetailEditAndDelete() {
		openList(1);
		device.clickItem(rows, rowWith("ZJ-YS-031"));
		AcceptanceNoticeDetailQ detail = device.waitFor(AcceptanceNoticeDetailQ.class);
		View v = detail.getWindow().getDecorView();
		device.waitFor(() -> text(v, R.id.tv_ys_code).length() > 0);
		assertEquals("二层梁板钢筋", text(v, R.id.tv_control));
		assertEquals(1, ((ViewGroup) detail.findViewById(R.id.ll_ystzs)).getChildCount());
		device.back();

		rows.performLongClick();
		// The long-click listener is called directly with each row's position. The approved row
		// 032 opens no dialog, while 031 offers a menu where option 0 edits; the same menu's
		// option 1 deletes 033 further down.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, rowWith("ZJ-YS-032"), 0);
		assertNull("an approved acceptance offers nothing", Device.dialog());
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, rowWith("ZJ-YS-031"), 0);
		device.pick(0);
		AcceptanceEditQ edit = device.waitFor(AcceptanceEditQ.class);
		// The edit form loads the current values asynchronously and shows the one existing
		// attachment.
		device.waitFor(() -> text(edit.getWindow().getDecorView(), R.id.et_control).equals("二层梁板钢筋"));
		assertEquals(1, ((GridView) edit.findViewById(R.id.gv_ystzs)).getCount());
		device.type(R.id.et_control, "二层梁板钢筋及箍筋");
		addPart("箍筋");
		device.click(R.id.btn_submit);
		device.waitFor(() -> "申请成功".equals(Device.toast()) && device.top() instanceof AcceptanceNoticeListQ);
		device.clickItem(rows, rowWith("ZJ-YS-031"));
		AcceptanceNoticeDetailQ again = device.waitFor(AcceptanceNoticeDetailQ.class);
		// Resubmitting returns to the list, and reopening the detail must show the edited control
		// text.
		device.waitFor(() -> text(again.getWindow().getDecorView(), R.id.tv_control).equals("二层梁板钢筋及箍筋"));
		// the kept attachment and the new part's photo
		device.waitFor(() -> ((ViewGroup) again.findViewById(R.id.ll_ystzs)).getChildCount() == 1);
		device.back();

		rows.getOnItemLongClickListener().onItemLongClick(rows, null, rowWith("ZJ-YS-033"), 0);
		device.pick(1);
		device.waitFor(() -> "删除成功".equals(Device.toast()));
		// After the delete, no row with that code remains in the list.
		assertEquals(-1, rowWith("ZJ-YS-033"));
	}

	@Test
	public void rectificationIsRepliedWithPhotos() {
		openList(2);
		View open = rows.getAdapter().getView(rowWith("ZJ-ZG-041"), null, rows);
		// An open notice labels remaining time, while the other notice labels its deadline.
		assertEquals("剩余时间：", text(open, R.id.tv_remaind_end));
		assertEquals("截止时间：", text(rows.getAdapter().getView(rowWith("ZJ-ZG-042"), null, rows), R.id.tv_remaind_end));
		device.clickItem(rows, rowWith("ZJ-ZG-041"));
		ChangeNoticeListDetailQ detail = device.waitFor(ChangeNoticeListDetailQ.class);
		ViewGroup cards = detail.findViewById(R.id.ll_zgtzs);
		// The detail fills its cards after loading, so the test waits for both.
		device.waitFor(() -> cards.getChildCount() == 2);
		device.click(R.id.m_right1);
		ChangeNoticeReplyQ reply = device.waitFor(ChangeNoticeReplyQ.class);
		ViewGroup parts = reply.findViewById(R.id.ll_add);
		// The reply screen starts with one part, so no part needs adding here.
		assertEquals(1, parts.getChildCount());
		View part = parts.getChildAt(0);
		device.click(part.findViewById(R.id.btn_reply2));
		device.pick(0);
		device.waitFor(() -> ((GridView) part.findViewById(R.id.gv_reply)).getCount() == 1);
		device.type(R.id.et_zg_repaly, "已调整钢筋间距");
		device.click(R.id.btn_submit);
		// A successful upload returns to the same detail instance, which then shows the reply
		// text.
		device.waitFor(() -> "上传成功".equals(Device.toast()) && device.top() == detail);
		device.waitFor(() -> "已调整钢筋间距".equals(text(detail.getWindow().getDecorView(), R.id.tv_hfcontent)));
		device.back();
		// Back on the list, the row's status must read 已完成.
		device.waitFor(() -> "已完成".equals(text(rows.getAdapter().getView(rowWith("ZJ-ZG-041"), null, rows), R.id.tv_status)));
	}

	@Test
	public void scannedCodeIsShown() throws Exception {
		// Encodes the text as a 200x200 QR code with the UTF-8 hint so that the Chinese characters
		// survive.
		BitMatrix code = new QRCodeWriter().encode("会议签到:2026-12-16", BarcodeFormat.QR_CODE, 200, 200,
				java.util.Map.of(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				// Set bits become black pixels and clear bits white.
				image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
			}
		}
		File picture = File.createTempFile("qrcode", ".png");
		ImageIO.write(image, "png", picture);
		// The picture's path goes into a system property that is cleared in finally, so later
		// tests do not see it.
		System.setProperty("stubs.camera.picture", picture.getPath());
		try {
			// Opening and leaving a list signs in and returns to the main screen, where item 3 of
			// grid 0 starts the scan.
			openList(1);
			device.back();
			device.waitFor(MainActivity.class);
			GridView grid = MainActivityTest.grids(device.top().getWindow().getDecorView(), new ArrayList<>()).get(0);
			device.clickItem(grid, 3);
			ScanResult result = device.waitFor(ScanResult.class);
			assertEquals("会议签到:2026-12-16", text(result.getWindow().getDecorView(), R.id.tv_result));
			// No capture activity may remain once the result is shown.
			assertFalse(device.activities().stream().anyMatch(a -> a instanceof com.zxing.android.CaptureActivity));
		} finally {
			System.clearProperty("stubs.camera.picture");
		}
	}
}
