/*
 * Checks video playback from item 2 of grid section 1. The cameras helper opens the list and waits
 * for its two rows: row 0 opens the player with on-screen controls and row 1 opens the live
 * screen, which logs in to a video platform first. The touch helper dispatches raw press and
 * release events, because the pan-tilt buttons act while held rather than on click.
 */
package com.talrovan.site.home.vip;

import static com.talrovan.site.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dranonix.Easy7.R;
import com.talrovan.site.Device;
import com.talrovan.site.hlssdk.live.LiveActivity;
import com.talrovan.site.main.MainActivityTest;
import com.talrovan.site.tdwtsdk.VideoPlayActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
	@Rule
	public Device device = new Device();

	/**
	 * Opens the camera list as the given user and returns its ListView once both rows have loaded.
	 */
	private ListView cameras(String user) {
		MainActivityTest.openGridItem(device, user, 1, 2);
		ListView rows = Device.find(device.waitFor(HomeVideoList.class).findViewById(R.id.mListView), ListView.class);
		device.waitFor(() -> rows.getCount() == 2);
		return rows;
	}

	private void touch(View v, int action) {
		long now = SystemClock.uptimeMillis();
		// Dispatches one event of the given action at point (1, 1), then idles so its handlers
		// run.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
		device.idle();
	}

	@Test
	public void tiandyCameraPlaysWithItsControls() {
		ListView rows = cameras("zhangsan");
		assertEquals("塔吊监控", text(rows.getAdapter().getView(0, null, rows), R.id.tv_title));
		device.clickItem(rows, 0);
		VideoPlayActivity play = device.waitFor(VideoPlayActivity.class);
		View v = play.getWindow().getDecorView();
		// logged on, then the first frame
		device.waitFor(() -> "停止".equals(text(v, R.id.txt_play)));
		assertEquals("已连接", text(v, R.id.txt_please_connect));

		// Pressing a pan-tilt button before pan-tilt is switched on is refused with a toast.
		touch(v.findViewById(R.id.ptz_up), MotionEvent.ACTION_DOWN);
		assertEquals("请先开启云台", Device.toast());
		device.click(v.findViewById(R.id.img_ptz));
		assertEquals("云台已开启", Device.toast());
		touch(v.findViewById(R.id.ptz_up), MotionEvent.ACTION_DOWN);
		touch(v.findViewById(R.id.ptz_up), MotionEvent.ACTION_UP);

		device.click(v.findViewById(R.id.img_catch));
		assertEquals("抓拍成功", Device.toast());
		// Snapshots are saved under APP_PATH with names ending "-video.jpg". listFiles returns
		// null when the folder is missing, so null is checked first.
		File[] shots = new File(VideoPlayActivity.APP_PATH).listFiles((dir, name) -> name.endsWith("-video.jpg"));
		assertTrue(shots != null && shots.length > 0);
		device.click(v.findViewById(R.id.img_record));
		assertEquals("开始录像", Device.toast());
		device.click(v.findViewById(R.id.img_record));
		assertEquals("录像已保存", Device.toast());
		device.click(v.findViewById(R.id.img_sound));
		assertEquals("声音已打开", Device.toast());
		// Stopping playback resets the label and also switches the sound off, as the toast shows.
		device.click(v.findViewById(R.id.img_play));
		assertEquals("播放", text(v, R.id.txt_play));
		assertEquals("声音已关闭", Device.toast());
		device.click(v.findViewById(R.id.img_play));
		device.waitFor(() -> "停止".equals(text(v, R.id.txt_play)));

		device.back();
		assertEquals("确定退出视频播放吗？", text(Device.dialog().getWindow().getDecorView(), R.id.tv_content));
		device.clickInDialog(R.id.btn_ok);
		device.waitFor(HomeVideoList.class);
	}

	@Test
	public void otherCamerasPlayThroughThePlatformLogin() {
		ListView rows = cameras("zhangsan");
		device.clickItem(rows, 1);
		LiveActivity live = device.waitFor(LiveActivity.class);
		assertEquals("大门监控 正在预览", text(live.getWindow().getDecorView(), R.id.tv_state));
		// the login screen, done, leaves no listener with the platform
		assertNull(org.robolectric.util.ReflectionHelpers.getField(com.hikvision.sdk.VMSNetSDK.getInstance(), "business"));
		device.click(R.id.btn_play);
		assertEquals("大门监控 已停止", text(live.getWindow().getDecorView(), R.id.tv_state));
		device.back();
		device.waitFor(HomeVideoList.class);
	}

	@Test
	public void failedPlatformLoginIsShown() {
		ListView rows = cameras("gongdi");
		device.clickItem(rows, 1);
		// For the second user the platform login fails, so a toast shows and the list stays on
		// top.
		device.waitFor(() -> "视频平台登录失败".equals(Device.toast()) && device.top() instanceof HomeVideoList);
	}
}
