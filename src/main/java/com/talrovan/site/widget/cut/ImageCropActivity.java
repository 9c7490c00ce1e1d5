/*
 * Decodes the "src" file and shows it fit-centered in a black layout, with a white-bordered frame
 * at the area rectangle and a confirm button. On confirm, onClick maps the frame back to bitmap
 * pixels through the ImageView's inverse image matrix, then crops. It scales the crop to the
 * frame's size unless fullSize is set, and writes JPEG at quality 90 to "dst". Callers build the
 * intent with createIntent, whose extra keys onCreate and onClick read back.
 */
package com.talrovan.site.widget.cut;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.FileOutputStream;

/**
 * 裁剪：图片铺满屏幕显示，框出cropArea(屏幕坐标 左,上,右,下)，确定后把框内部分存到目标文件
 */
public class ImageCropActivity extends Activity implements View.OnClickListener {
	private ImageView imageView;
	private Bitmap bitmap;
	private int[] area;

	/**
	 * @param fullSize true 按原图分辨率保存，false 按裁剪框大小保存
	 */
	public static Intent createIntent(Activity activity, String srcPath, String destPath, int[] cropArea,
			boolean fullSize) {
		// cropArea must hold four values: left, top, right, bottom.
		return new Intent(activity, ImageCropActivity.class).putExtra("src", srcPath).putExtra("dst", destPath)
				.putExtra("area", cropArea).putExtra("fullSize", fullSize);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate and onClick both index area[0] through area[3], so the extra must be present
		// with four entries.
		area = getIntent().getIntArrayExtra("area");
		bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("src"));
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		imageView = new ImageView(this);
		imageView.setImageBitmap(bitmap);
		root.addView(imageView);
		View frame = new View(this);
		GradientDrawable border = new GradientDrawable();
		border.setStroke(4, Color.WHITE);
		frame.setBackground(border);
		// Example: area {100, 300, 980, 800} gives an 880x500 frame placed 100 from the left and
		// 300 from the top.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(area[2] - area[0], area[3] - area[1]);
		params.leftMargin = area[0];
		params.topMargin = area[1];
		root.addView(frame, params);
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(this);
		root.addView(ok, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		// 框在图片上的位置
		RectF rect = new RectF(area[0], area[1], area[2], area[3]);
		int[] location = new int[2];
		// The area is taken as window coordinates. Subtracting the ImageView's window position
		// converts it to the view's own coordinates.
		imageView.getLocationInWindow(location);
		rect.offset(-location[0], -location[1]);
		Matrix inverse = new Matrix();
		// The image matrix maps bitmap pixels to view coordinates, so its inverse maps the frame
		// to bitmap pixels. Example: a 2000x1500 bitmap fit into a 1080-wide view has scale 0.54,
		// so a view x of 100 becomes bitmap x ≈ 185.
		imageView.getImageMatrix().invert(inverse);
		inverse.mapRect(rect);
		// Clips the rectangle to the bitmap. If it misses the bitmap, or ends up under one pixel
		// wide or tall, the whole bitmap is used instead.
		if (!rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || rect.width() < 1 || rect.height() < 1) {
			rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
		// The float bounds are truncated to whole pixels for createBitmap.
		Bitmap out = Bitmap.createBitmap(bitmap, (int) rect.left, (int) rect.top, (int) rect.width(),
				(int) rect.height());
		if (!getIntent().getBooleanExtra("fullSize", false)) {
			// Without fullSize, the crop is resized to the frame's on-screen size, 880x500 in the
			// example above. With fullSize, it keeps its bitmap resolution.
			out = Bitmap.createScaledBitmap(out, area[2] - area[0], area[3] - area[1], true);
		}
		try {
			FileOutputStream fos = new FileOutputStream(getIntent().getStringExtra("dst"));
			out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
			// RESULT_OK is set only when the write succeeds. On an exception, the result stays at
			// its default but the activity still finishes.
			setResult(RESULT_OK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}
}
