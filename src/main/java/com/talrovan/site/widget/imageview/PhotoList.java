/*
 * Pages through image URLs passed in the intent, one full-screen zoomable image per page, with a
 * page counter and a per-page or shared title. onCreate finds the widgets, then initData reads the
 * extras and prebuilds one page view per URL, then setListener hooks page changes and the back
 * button. Each page loads its image only when the pager instantiates it. Tapping any image toggles
 * the title bar and counter. The image loader's memory and disk caches are cleared when the
 * activity is destroyed.
 */
package com.talrovan.site.widget.imageview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrovan.site.commom.BaseActivity;
import com.talrovan.site.utils.ImageLoaderConfig;
import com.talrovan.site.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dranonix.Easy7.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览界面
 */
public class PhotoList extends BaseActivity implements View.OnClickListener{
	// 控件
	private ViewPager mViewPager;
	private TextView tv_page,tv_title,m_back;
	private RelativeLayout rl_title;
	// 数据
	private boolean ishide = false;
	/**
	 * One prebuilt page per URL, in the same order as urls; its size is the page count used by the
	 * adapter and the counter.
	 */
	private List<View> views;  //用来存放各页面View的表
	/**
	 * Fallback title, shown only when titles has no entry for the starting index.
	 */
	private String title="暂无标题";
	/**
	 * Zero-based starting page from the "index" extra, shown as index + 1 in the counter.
	 */
	private int index= 0;
	private List<String> urls ;
	private List<String> titles ;
	private DisplayImageOptions option;
	private MyViewPagerAdapter adapter;
	/**
	 * Order matters: initView finds the widgets initData writes to, and setListener attaches the
	 * page listener only after the first page has been set.
	 */
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		setListener();
	}
	
	
	@Override
	public int getMainLayout() {
		return R.layout.photo_list;
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		mViewPager=getViewById(R.id.vp_pic);
		tv_page=getViewById(R.id.tv_page);
		tv_title=getViewById(R.id.tv_title);
		rl_title=getViewById(R.id.rl_title);
		m_back=getViewById(R.id.m_back);
	}

	@SuppressLint("NewApi")
	private void initData() {
		// Empty lists stay in place when the extras lack "urls" or "titles", so later size checks
		// need no null tests.
		urls = new ArrayList<String>();
		titles = new ArrayList<String>();
		views= new ArrayList<View>();
		// The adapter is attached while views is still empty; notifyDataSetChanged in
		// setImageResources later gives it the real count.
		adapter=new MyViewPagerAdapter();
		mViewPager.setAdapter(adapter);//为ViewPager设置图片资源
		option = ImageLoaderConfig.initDisplayOptions2(true);
		Bundle bundle = getIntent().getExtras();
		index = bundle.getInt("index", 0);
		String str = bundle.getString("title", "");
		if (!TextUtils.isEmpty(str)) {
			title = str;
		}
		
		List<String> list = bundle.getStringArrayList("urls");
		if (list != null) {
			urls = list;
		}
		List<String> titleList = bundle.getStringArrayList("titles");
		if (titleList != null) {
			titles = titleList;
		}
		setImageResources();
	}
	/**
	 * 设置各个点击事件的监听
	 */
	private void setListener() {
		mViewPager_Listener();
		m_back.setOnClickListener(this);
	}

	/**
	 * viewpager 滑动到新页面的监听
	 */
	private void mViewPager_Listener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// The counter is one-based, e.g. position 2 of 5 pages shows "3/5". The title
				// changes only when titles has an entry for this page; otherwise the previous text
				// stays.
				tv_page.setText((position + 1) + "/" + views.size());
				if (titles.size() > position) {
					tv_title.setText(StringUtils.getString(titles.get(position)));
				}
				
			}
		});
	}

	/**
	 * 预先加载图片资源
	 */
	private void setImageResources() {
		// Every URL gets its own inflated photo_detail view up front, but no image is requested
		// here; loading waits for instantiateItem.
		for (int i = 0; i < urls.size(); i++) {
			View view=getLayoutInflater().inflate(R.layout.photo_detail, null);
			PhotoView mPhotoView = getViewById(view, R.id.image_detail);
			setImageListener(mPhotoView,i);
			views.add(view);
		}
		// Set by hand because the page-change listener is not yet attached when setCurrentItem
		// runs below, so onPageSelected never covers the first page.
		tv_page.setText((index + 1) + "/" + views.size());
		if (titles.size()>index) {//如果拥有单独的title信息，就显示这条title，否则显示统一信息
			tv_title.setText(StringUtils.getString(titles.get(index)));
		}else {
			tv_title.setText(title);
		}
		
		
		// The pager must learn the page count before setCurrentItem, or it has no page to move to.
		adapter.notifyDataSetChanged();
		mViewPager.setCurrentItem(index);

	}

	/**
	 * i is used only in the log line; the toggle behaves the same on every page.
	 */
	private void setImageListener(final PhotoView mPhotoView, final int i) {
		mPhotoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips the shared flag and hides or shows the title bar and counter
				// together.
				ishide = !ishide;
				if (ishide) {
					rl_title.setVisibility(View.GONE);
					tv_page.setVisibility(View.GONE);

				} else {
					rl_title.setVisibility(View.VISIBLE);
					tv_page.setVisibility(View.VISIBLE);
				}
				Log.e("imageposition", i+"");
			}
		});
	}

	
	/**
	 * Serves the prebuilt views list as pages. instantiateItem returns the page view itself, which
	 * is why isViewFromObject compares by identity.
	 */
	private class MyViewPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position,Object object) {
			// Only detaches the view; it stays in views and is added again if the page comes back.
			container.removeView(views.get(position));
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position), 0);
			View view=views.get(position);
			PhotoView mPhotoView=getViewById(view, R.id.image_detail);
			final MaterialProgressBar progressBar=getViewById(view, R.id.progress);
			mPhotoView.setFocusableInTouchMode(true);
			mPhotoView.requestFocus();
			mPhotoView.enable();
			// Every time a page is instantiated its image is requested again; a URL rejected by
			// CheckUrl is passed to the loader as an empty string.
			String imageUrl=urls.get(position);
			if (!StringUtils.CheckUrl(imageUrl)) {
				imageUrl="";
			}else {
				Log.e("url",imageUrl);
			}
			imageview_Listener(mPhotoView,progressBar,imageUrl);
			return views.get(position);
		}
	}


	/**
	 * Same loading flow as the single-image screen, but the spinner hidden is the one inside this
	 * page's view, captured per call.
	 */
	private void imageview_Listener(PhotoView mPhotoView,final MaterialProgressBar progressBar,String url) {
		ImageLoader.getInstance().displayImage(url, mPhotoView, option, new ImageLoadingListener() {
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


	@Override
	public void onClick(View v) {
		// Only the back button is handled, and it closes the screen.
		switch (v.getId()) {
		case R.id.m_back:
			finish();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These calls act on the shared ImageLoader singleton, so they also drop images that other
		// screens cached.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}
	
	
	
}
