/*
 * Robolectric tests of Show_Video_View: picture and sound, snapshots, stopping, switching
 * channels, PTZ moves and presets, rights checks, and VView's buffer size. A frame is a copy of
 * VView.mPixel, and an all-zero array means no picture. After each test, a video screen still on
 * top is stopped with its stop button.
 */
package com.dranonix.Easy7;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrovan.site.Device;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

/** A channel's live video through the native SDK: playing, its controls and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {
	@Rule
	public ClientDevice device = new ClientDevice();

	final Context app = RuntimeEnvironment.getApplication();

	/** Logs in and opens a channel of a group. */
	void play(String user, String... path) {
		device.configure("127.0.0.1", "8080", false);
		device.logIn(user, "123456");
		device.waitFor(Show_DeviceList.class);
		for (String title : path) {
			device.open(title);
		}
	}

	String status() {
		return ((TextView) device.top().findViewById(R.id.Text_Device_Name)).getText().toString();
	}

	byte[] frame() {
		// Cloned so a saved frame stays fixed while the view keeps writing into mPixel.
		return ((VView) device.top().findViewById(R.id.Real_Time_view_video1)).mPixel.clone();
	}

	/** Holds a button down for a while, lets it go, and answers the frame once the camera stopped. */
	byte[] hold(int id) throws Exception {
		View button = device.top().findViewById(id);
		long t = SystemClock.uptimeMillis();
		// Down and up share one down time t and the point (1,1), so the button sees a single
		// press.
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Thread.sleep(400);
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		// The first 200 ms lets the stop take effect; the second 200 ms, with the frame unchanged,
		// shows the camera is no longer moving.
		Thread.sleep(200);
		byte[] still = frame();
		Thread.sleep(200);
		assertArrayEquals(still, frame());
		return still;
	}

	void preset(String number, int button) {
		device.click(R.id.btn_video_preset);
		((EditText) Device.dialog().findViewById(R.id.UserName_Modify)).setText(number);
		((AlertDialog) Device.dialog()).getButton(button).performClick();
		// Lets the dialog's button click run before the next step reads frames.
		device.idle();
	}

	@After
	public void stop() {
		// Only the video screen has the stop button; any other top activity is left alone.
		if (device.top() instanceof Show_Video_View) {
			device.click(R.id.btn_video_stop);
		}
	}

	@Test
	public void channelPlaysWithSoundAndSnapshotsThenStopsAndLeaves() throws Exception {
		play("admin", "一期工地", "工地大门");
		device.waitFor(() -> status().equals("大门摄像机 - 工地大门"));
		// Waits until the frame differs from an all-zero array of the same length, i.e. a picture
		// has been drawn.
		device.waitFor(() -> !Arrays.equals(frame(), new byte[frame().length]));

		AtomicInteger heard = new AtomicInteger();
		// Adds up the bytes written to any AudioTrack, so silence shows as a count that stops
		// growing.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> heard.addAndGet(data.length));
		device.click(R.id.btn_video_audio);
		device.waitFor(() -> heard.get() > 0);
		device.click(R.id.btn_video_audio);
		// 100 ms for the sound to stop, then 300 ms in which no further bytes may arrive.
		Thread.sleep(100);
		int until = heard.get();
		Thread.sleep(300);
		assertEquals(until, heard.get());

		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		device.click(R.id.btn_video_capture);
		// The snapshot must be the only file in DCIM/Camera, with a name starting "dev2_1_".
		device.waitFor(() -> camera.list() != null && camera.list().length == 1);
		assertTrue(camera.list()[0].startsWith("dev2_1_"));

		device.click(R.id.btn_video_stop);
		assertEquals(app.getString(R.string.Notes_No_Video), status());
		// After stop, the picture is cleared to all zeros and the status shows Notes_No_Video.
		assertArrayEquals(new byte[frame().length], frame());
		device.back();
		device.waitFor(Show_DeviceList.class);

		// the video screen there takes the next channel, from the tree or from a search
		device.open("一期工地");
		device.open("1号楼塔吊");
		device.open("吊钩");
		device.waitFor(() -> status().equals("1号楼塔吊 - 吊钩"));
		// Back on the video screen opens a confirmation dialog; its positive button returns to
		// Show_DeviceList.
		device.back();
		((AlertDialog) Device.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		device.idle();
		assertTrue(device.top() instanceof Show_DeviceList);
		// A search by pinyin initials from the list leads to another channel, which plays on the
		// video screen.
		device.start(new Intent(Intent.ACTION_SEARCH).setClass(app, Show_DeviceList.class).putExtra(SearchManager.QUERY, "jss"));
		device.open("驾驶室");
		device.waitFor(() -> status().equals("1号楼塔吊 - 驾驶室"));
	}

	@Test
	public void ptzTurnsZoomsLightsFocusesAndKeepsPresets() throws Exception {
		play("admin", "一期工地", "1号楼塔吊", "吊钩");
		device.waitFor(() -> status().equals("1号楼塔吊 - 吊钩"));
		device.click(R.id.btn_video_ptz);
		assertEquals(View.VISIBLE, device.top().findViewById(R.id.Ptz_left).getVisibility());

		// a tap, then a plain tap elsewhere, point the camera nowhere
		byte[] still = frame();
		View video = device.top().findViewById(R.id.Real_Time_view_video1);
		// A press that drifts 5 pixels, then a plain tap elsewhere, must not move the camera, as
		// the unchanged frame after 200 ms shows.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 100 }, { MotionEvent.ACTION_MOVE, 105 }, { MotionEvent.ACTION_UP, 105 },
				{ MotionEvent.ACTION_DOWN, 250 }, { MotionEvent.ACTION_UP, 250 } }) {
			video.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], e[1], 0));
		}
		Thread.sleep(200);
		assertArrayEquals(still, frame());

		// The position after holding left is stored as preset 3; right, up and down then each
		// change the frame.
		byte[] home = hold(R.id.Ptz_left);
		preset("3", DialogInterface.BUTTON_POSITIVE);
		for (int id : new int[] { R.id.Ptz_right, R.id.Ptz_up, R.id.Ptz_down }) {
			byte[] before = frame();
			assertFalse(Arrays.equals(before, hold(id)));
		}
		// The dialog's negative button sends the camera back to preset 3, so the frame must match
		// home again.
		preset("3", DialogInterface.BUTTON_NEGATIVE);
		Thread.sleep(200);
		assertArrayEquals(home, frame());

		// Each pair is a mode button and the control it drives, e.g. multiple with
		// Video_View_Largen1; holding the control must change the frame.
		int[][] modes = { { R.id.btn_video_multiple, R.id.Video_View_Largen1 }, { R.id.btn_video_bright, R.id.Video_View_Shorten },
				{ R.id.btn_video_focalize, R.id.Video_View_Focus_Near } };
		for (int[] mode : modes) {
			device.click(mode[0]);
			byte[] before = frame();
			assertFalse(Arrays.equals(before, hold(mode[1])));
		}
	}

	@Test
	public void channelsBeyondTheUsersRightsAreRefused() {
		play("监理", "一期工地", "1号楼塔吊", "驾驶室");
		// This user lacks view rights on that channel, so a toast shows and the list stays on top,
		// ready for the next open.
		assertEquals(app.getString(R.string.No_Command_To_View), Device.toast());

		device.open("吊钩");
		device.waitFor(() -> status().equals("1号楼塔吊 - 吊钩"));
		device.click(R.id.btn_video_ptz);
		assertEquals(app.getString(R.string.No_Command_To_Control), Device.toast());
		// The landscape PTZ button is refused as well, and the PTZ pad stays invisible.
		device.click(R.id.btn_video_ptz_landscape);
		assertEquals(View.INVISIBLE, device.top().findViewById(R.id.Ptz_left).getVisibility());

		// the screen leaves no receiver behind
		device.top().finish();
		device.idle();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
	}

	@Test
	public void aStreamLargerThanTheBufferFindsRoomForItsFrame() {
		VView view = new VView(app, null);
		// A 720×1280 stream needs room for 720 × 1280 × 2 = 1,843,200 bytes, which the buffer must
		// hold after resizing.
		view.SetRealVideoSize(720, 1280);
		assertTrue(view.buffer.remaining() >= 720 * 1280 * 2);
	}
}
