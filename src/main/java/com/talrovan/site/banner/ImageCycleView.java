/*
 * A ViewPager whose pages are built on demand by the adapter set in setImageResources. Each page
 * is a cropped ImageView, and its image loading and clicks are handed to the listener. imageNames
 * must be at least as long as imageUrls, because both are read at the same position.
 */
package com.talrovan.site.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 广告轮播：每个图片一页，图片由监听者加载，点击回调监听者
 */
public class ImageCycleView extends ViewPager {

	public interface ImageCycleViewListener {
		void displayImage(String imageURL, ImageView imageView, int position);

		void onImageClick(int position, View imageView);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageResources(final List<String> imageUrls, final List<String> imageNames,
			final ImageCycleViewListener listener) {
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageUrls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page is the ImageView itself, so the key returned by instantiateItem is
				// compared by identity.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setContentDescription(imageNames.get(position));
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is fixed when the page is created, so it stays correct for this
						// page.
						listener.onImageClick(position, v);
					}
				});
				listener.displayImage(imageUrls.get(position), imageView, position);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Drops a page that has left the range kept by the ViewPager; instantiateItem
				// builds it again if it comes back.
				container.removeView((View) object);
			}
		});
	}
}
