/*
 * Shows one image in a zoomable PhotoView under a title bar. The image comes either from a bundled
 * drawable resource or from a URL loaded through Universal Image Loader. onCreate reads the intent
 * extras, builds the views and display options, then picks the source. The progress spinner stays
 * visible until a URL load ends, and is hidden at once for a resource.
 */
package com.talrovan.site.widget.imageview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.utils.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dranonix.Easy7.R;

/**
 * 单个图片界面
 */
public class PhotoDetail extends BaseTitleActivity {

	// 控件
	private PhotoView photoView;
	private MaterialProgressBar progressBar;
	// 数据
	private String url = "";
	/**
	 * Drawable id from the "resid" extra; 0 means none was given.
	 */
	private int resid;
	private String title = "图片";

	private DisplayImageOptions option;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("url");
		if (!TextUtils.isEmpty(url)) {
			this.url = url;
		}
		resid = getIntent().getIntExtra("resid", 0);
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			this.title = title;
		}
		// title
		setTitle(this.title);
		// Must run before the branch below, since both paths use photoView and progressBar.
		initView();
		// 初始化图片加载库
		initImageLoader();
		// This tests the local extra, not the field: a missing or empty "url" with a non-zero
		// resid shows the resource, while any non-empty URL wins over resid.
		if (TextUtils.isEmpty(url) && resid != 0) {
			photoView.setImageResource(resid);
			progressBar.setVisibility(View.GONE);
		} else {
			imageview_Listener();
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.photo_detail;
	}
	/**
	 * 初始化图片加载库
	 */
	private void initImageLoader() {
		// Has to be set before imageview_Listener runs, because displayImage reads this option.
		option = ImageLoaderConfig.initDisplayOptions2(true);
	}
	/**
	 * Listen of the imageview
	 */
	private void imageview_Listener() {
		// The spinner is hidden when loading succeeds or fails; a cancelled load leaves it
		// showing.
		ImageLoader.getInstance().displayImage(url, photoView, option, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				progressBar.setVisibility(View.GONE);
			}
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				progressBar.setVisibility(View.GONE);
			}
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}
		});
	}

	/**
	 * Initialize the view
	 */
	private void initView() {
		photoView = (PhotoView) findViewById(R.id.image_detail);
		progressBar = (MaterialProgressBar) findViewById(R.id.progress);
		// Focus goes to the photo view so it receives touch input once the screen opens.
		photoView.setFocusableInTouchMode(true);
		photoView.requestFocus();
		photoView.enable();
	}
}
