/*
 * Shows a black screen with a camera surface and a hint, and runs each preview frame through a
 * ZXing multi-format reader. The camera runs only between onResume and onPause. The first frame
 * that decodes stops the preview. That frame's text then goes to ScanResult on the main thread,
 * and this screen finishes.
 */
package com.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.talrovan.site.home.ScanResult;
import com.zxing.android.camera.CameraManager;

/**
 * 扫码：解码相机预览帧，扫到后打开ScanResult（extra "result"）
 */
public class CaptureActivity extends Activity implements CameraManager.PreviewCallback {
	private CameraManager cameraManager;
	private final MultiFormatReader reader = new MultiFormatReader();
	/**
	 * Bound to the main looper so startActivity and finish run on the UI thread even though
	 * decoding happens on the frame callback's thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		root.addView(new SurfaceView(this));
		TextView hint = new TextView(this);
		hint.setText("将二维码放入框内，即可自动扫描");
		hint.setTextColor(Color.WHITE);
		hint.setGravity(Gravity.CENTER);
		root.addView(hint);
		root.setBackgroundColor(Color.BLACK);
		setContentView(root);
		cameraManager = new CameraManager();
		cameraManager.setPreviewCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		cameraManager.startPreview();
	}

	@Override
	protected void onPause() {
		// The preview is stopped before the activity's own pause, so frame delivery is shut down
		// while the activity is still fully valid.
		cameraManager.stopPreview();
		super.onPause();
	}

	/** 在相机线程解码 */
	@Override
	public void onPreviewFrame(byte[] data, int width, int height) {
		// The crop is the whole frame (offset 0,0 at full width and height), not mirrored; only
		// the luminance bytes at the start of data are read.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height,
				false);
		try {
			final Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			// Preview stops at the first successful decode, before the UI work is posted.
			cameraManager.stopPreview();
			handler.post(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(CaptureActivity.this, ScanResult.class);
					intent.putExtra("result", result.getText());
					startActivity(intent);
					finish();
				}
			});
		} catch (NotFoundException e) {
			// 没扫到，等下一帧
		} finally {
			// Runs after both a hit and a NotFoundException, so state decodeWithState keeps from
			// one frame never carries into the next.
			reader.reset();
		}
	}
}
