/*
 * Full-screen activity that hosts one video page in a ViewPager, reads device logon parameters
 * from the launching Intent's extras and hands them to the VideoPlay view to log on. onCreate runs
 * the SDK init, then builds the views, the pager and the page listener, sets APP_PATH, and logs on
 * last. initView must run before initViewPage because the pager is created there, and onClickLogon
 * needs the videoPlayRL that initViewPage finds. The back key asks for confirmation through a
 * DialogOK, and its OK callback finishes the activity.
 */
package com.talrovan.site.tdwtsdk;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.talrovan.site.dialog.DialogOK;
import com.talrovan.site.dialog.DialogOKListener;
import com.mobile.common.po.LogonParaMsInfo;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;
import com.dranonix.Easy7.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoPlayActivity extends AppCompatActivity implements View.OnClickListener,VideoPlay.VideoPlayDelegate,DialogOKListener {

	private ViewPager mViewPager;
	private PagerAdapter mPagerAdapter;
	/**
	 * Backing list for the pager adapter; initViewPage adds exactly one page, so the pager's count
	 * is 1 and only index 0 can be selected.
	 */
	private List<View> mViews = new ArrayList<View>();
	
	private VideoPlay videoPlayRL;
	
	private final int VEDIO_PLAY_INDEX = 0;
	private final int REEMOTE_PLAY_INDEX = 1;

	
	private Dialog m_BackAlert;
	
	/**
	 * Channel taken from the "ChannelNo" extra, 1 when that key is absent; it stays at its
	 * previous value, initially 0, when the Intent has no extras. Being static, it is overwritten
	 * by every run of getLoginInfoForPlay.
	 */
	public static int ChannelNo = 0;
	
	/**
	 * Absolute folder path with a trailing slash, e.g. "/sdcard/SDKDemo/"; null until filePath
	 * runs in onCreate.
	 */
	public static String APP_PATH = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BusinessController.getInstance().ptInitEx();
		//激活窗口特征，功能请求窗口特征。
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.tdwy_videoplay);

		initView();
		initViewPage();
		initEvent();
		filePath();
		onClickLogon();
	}

	private void filePath(){

		// mkdir creates only the last path segment and its result is not checked, so APP_PATH is
		// assigned whether or not the folder exists.
		File sdcardDir = new File("/sdcard/SDKDemo");
		if(!sdcardDir.exists()){
			sdcardDir.mkdir();
		}
		APP_PATH =  sdcardDir.getAbsolutePath()+"/";
	}
	private void initEvent()
	{
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageSelected(int arg0)
			{
				// Selecting the video page re-registers the VideoPlay's main notify listener; any
				// other index does nothing.
				switch (arg0)
				{
				case VEDIO_PLAY_INDEX:
					resetImg();
					videoPlayRL.setMainNotifyListener();
					break;
				
				default:
					break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}

		});
	}

	private void initView() {
		
		mViewPager = (ViewPager) findViewById(R.id.id_viewpage);
		
		// Passing this makes the activity the dialog's DialogOKListener: onOK finishes the
		// activity and onCancel leaves it open.
		m_BackAlert = new DialogOK(this, getString(R.string.Title_Notes), getString(R.string.Title_Noate_Quit_VideoView), this);

	}
	
	private void initViewPage()
	{
		View tab01= LayoutInflater.from(this).inflate(R.layout.tdwy_table_video_play,null);
		videoPlayRL = (VideoPlay)tab01.findViewById(R.id.rl_video_play);
		videoPlayRL.setDelegate(this);
		mViews.add(tab01);

		
		mPagerAdapter = new PagerAdapter()
		{

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object)
			{

				// Only detaches the view; it stays in mViews, so instantiateItem can add the same
				// instance again later.
				container.removeView(mViews.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position)
			{
				// The page view itself is returned as the item key, which is why isViewFromObject
				// compares by identity.
				View view = mViews.get(position);
				container.addView(view);

				
				return view;
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1)
			{
				return arg0 == arg1;
			}

			@Override
			public int getCount()
			{
				return mViews.size();
			}
		};
		mViewPager.setAdapter(mPagerAdapter);
		
		videoPlayRL.setMainNotifyListener();	//设置父窗体接收消息的Handler
		
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onOK() {
		this.finish();
	}

	@Override
	public void onCancel() {

	}
	
	private void resetImg()
	{
	}


	@Override
	public void videoPlayJumpTologin() {
		
	}
	
	private void onClickLogon()
	{
		LogonParaMsInfo msInfo = new LogonParaMsInfo();
		// getLoginInfoForPlay returns a new object even without extras, so logon is then attempted
		// with the object's fields left at their defaults.
		msInfo = getLoginInfoForPlay();
		if(msInfo != null)
		{
			videoPlayRL.logonDeviceForVedio(msInfo);
			
		}
		else
		{
			L.e("param == null");
			Toast.makeText(VideoPlayActivity.this, R.string.can_not_logon, Toast.LENGTH_SHORT).show();

		}
	}
	
	private LogonParaMsInfo getLoginInfoForPlay()
	{
		// getExtras is null when the Intent carries no extras; nothing below is filled in and
		// ChannelNo keeps its previous value.
		Bundle bundle = this.getIntent().getExtras();
		
		LogonParaMsInfo msInfo = new LogonParaMsInfo();
		
		//从Intent附带的参数获取登录信息
		if(bundle != null)
		{
			msInfo.res_type = 1;
			msInfo.module_s = 1;
			// Missing string keys come back as null from Bundle.getString; the port falls back to
			// 8000 and the channel to 1.
			msInfo.client_sup_ip = bundle.getString("Client_sup_ip");
			msInfo.client_sup_port = bundle.getInt("Client_sup_port", 8000);
			msInfo.username = bundle.getString("UserName");
			msInfo.password = bundle.getString("Password");
			msInfo.dev_id = bundle.getString("Dev_ID");
			msInfo.client_sup_id = bundle.getString("Client_sup_id");
			msInfo.dev_sup_id = bundle.getString("Dev_sup_id");
			ChannelNo = bundle.getInt("ChannelNo", 1);
		}
		
		return msInfo;
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret_to = false;

		// Only the first down event of a back press (repeat count 0) shows the dialog and is
		// consumed; repeats and other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			m_BackAlert.show();
			ret_to = true;
		}

		return ret_to ? ret_to : super.onKeyDown(keyCode, event);
	}
	
}
