// Stand-in for the Baidu map SDK (not served): the map, a plain view that draws the
// markers of its BaiduMap around the status target and reports long presses as map points.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap(this);
	private float touchX, touchY;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.parseColor("#E8F0D8"));
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				map.longClick(toLatLng(touchX, touchY));
				return true;
			}
		});
	}

	public BaiduMap getMap() {
		return map;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		return super.onTouchEvent(event);
	}

	/** Degrees per pixel at the map's zoom level. */
	private double scale() {
		return 360 / (256 * Math.pow(2, map.status.zoom));
	}

	LatLng toLatLng(float x, float y) {
		return new LatLng(map.status.target.latitude + (getHeight() / 2f - y) * scale(),
				map.status.target.longitude + (x - getWidth() / 2f) * scale());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (MarkerOptions marker : map.markers) {
			Bitmap icon = BitmapFactory.decodeResource(getResources(), marker.icon.resId);
			float x = (float) (getWidth() / 2f + (marker.position.longitude - map.status.target.longitude) / scale());
			float y = (float) (getHeight() / 2f - (marker.position.latitude - map.status.target.latitude) / scale());
			if (icon != null) {
				canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), null);
			}
		}
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		map.clear();
	}
}
