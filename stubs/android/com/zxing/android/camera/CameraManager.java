// Stand-in for the camera device the code scanner reads preview frames from (and its driver).
// Instead of camera hardware it hands the scanner the picture named by the setting in system
// property stubs.camera.picture, as a luminance frame (one byte a pixel) every 200 ms while the
// preview runs; without a picture the camera sees nothing.
package com.zxing.android.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CameraManager {
	public interface PreviewCallback {
		void onPreviewFrame(byte[] data, int width, int height);
	}

	private PreviewCallback callback;
	private volatile boolean previewing;

	public void setPreviewCallback(PreviewCallback callback) {
		this.callback = callback;
	}

	public void startPreview() {
		previewing = true;
		new Thread() {
			@Override
			public void run() {
				while (previewing) {
					String path = System.getProperty("stubs.camera.picture");
					Bitmap picture = path == null ? null : BitmapFactory.decodeFile(path);
					if (picture != null && previewing) {
						int w = picture.getWidth(), h = picture.getHeight();
						int[] pixels = new int[w * h];
						picture.getPixels(pixels, 0, w, 0, 0, w, h);
						byte[] frame = new byte[w * h];
						for (int i = 0; i < pixels.length; i++) {
							int p = pixels[i];
							frame[i] = (byte) ((((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000);
						}
						callback.onPreviewFrame(frame, w, h);
					}
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}.start();
	}

	public void stopPreview() {
		previewing = false;
	}
}
