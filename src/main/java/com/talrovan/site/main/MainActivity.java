/*
 * Runs the main screen: three tab fragments share one container, a sliding side menu sits beside
 * them, an app update check starts at launch, and picked or captured photos are routed into the
 * home fragment. onCreate styles the window, then initView binds the views and builds the drawer,
 * initData creates the fragments and starts the update check, and setListener wires the tabs. The
 * drawer listener uses home, so initData must run before setListener. State is shared through the
 * static instance field and the Params fields logintype and SafeorQuilty. The photo flow is album
 * or camera result (100/101), then crop (102), then home's image view and upload.
 */
package com.talrovan.site.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.talrovan.site.dialog.DialogOK;
import com.talrovan.site.dialog.DialogOKListener;
import com.talrovan.site.dialog.DialogProgress2;
import com.talrovan.site.login.Login;
import com.talrovan.site.provider.FileStorage;
import com.talrovan.site.provider.ImageUtil7_0;
import com.talrovan.site.slidingmenu.lib.SlidingMenu;
import com.talrovan.site.utils.ConnectionUtil;
import com.talrovan.site.utils.ImageLoaderConfig;
import com.talrovan.site.utils.MyShared;
import com.talrovan.site.utils.NotificationUtil;
import com.talrovan.site.utils.Params;
import com.talrovan.site.utils.StringUtils;
import com.talrovan.site.utils.Utils;
import com.talrovan.site.widget.SystemBarTintManager;
import com.talrovan.site.widget.cut.FileUtil;
import com.talrovan.site.widget.cut.ImageCropActivity;
import com.dranonix.Easy7.R;

import java.io.File;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * 单例模式再Activity中的使用
	 */
	public static MainActivity instance = null;
	/**
	 * Each tab has a clickable row, an icon and a label; setTab switches all three together.
	 */
	private RelativeLayout rl_home, rl_address, rl_my;
	private ImageView iv_home, iv_address, iv_my;
	private TextView tv_home, tv_address, tv_my;
	private Home home;
	private Address address;
	private My my;
	private SlidingMenu side_drawer;
	private FragmentManager fragmentManager;
	/**
	 * The fragment now on screen. switchContent hides it and compares the target against it, so it
	 * must always match what is visible.
	 */
	private Fragment mContent;
	/**
	 * Time of the last back press. It starts at 0, so the first press always shows the toast
	 * rather than exiting.
	 */
	private long mExitTime;

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		// From KitKat on, the status bar is made translucent and tinted #347AEA, the same blue
		// setTab uses for the selected tab (52,122,234).
		if (Build.VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setTintColor(Color.parseColor("#347AEA"));
		}
		setContentView(R.layout.activity_main);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		// Set on creation and cleared in onDestroy, so it is non-null only while this activity is
		// alive.
		instance = this;
		rl_home = (RelativeLayout) findViewById(R.id.rl_home);
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		rl_my = (RelativeLayout) findViewById(R.id.rl_my);
		iv_home = (ImageView) findViewById(R.id.iv_home);
		iv_address = (ImageView) findViewById(R.id.iv_address);
		iv_my = (ImageView) findViewById(R.id.iv_my);
		tv_home = (TextView) findViewById(R.id.tv_home);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_my = (TextView) findViewById(R.id.tv_my);
		side_drawer = new DrawerView(this).initSlidingMenu();
		setVpMode(Params.UserType);
		// Defaults to "0". A stored value of "1" makes the address and my tabs open Login instead
		// of switching.
		Params.logintype = MyShared.GetString(this,"logintype","0");
	}

	private void initData() {
		home = new Home();
		address = new Address();
		my = new My();
		fragmentManager = getSupportFragmentManager();
		// Home is placed with replace and recorded as mContent, so the first switchContent call
		// hides it correctly.
		fragmentManager.beginTransaction().replace(R.id.fm_View, home).commit();
		mContent = home;

		dialogProgress2 = new DialogProgress2(this);
		mNotificationUtil = new NotificationUtil(this);
		// The update result is delivered to mCPCheckUpdateCallback, which decides whether to show
		// an install or download dialog.
		BDAutoUpdateSDK.cpUpdateCheck(this, mCPCheckUpdateCallback);
	}

	private void setListener() {
		rl_home.setOnClickListener(this);
		rl_address.setOnClickListener(this);
		rl_my.setOnClickListener(this);
		side_drawer_ClosedListener();
	}

	private void side_drawer_ClosedListener() {
		side_drawer.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			@Override
			public void onClosed() {
				// The flag is cleared before refreshing, so each set flag produces exactly one
				// home refresh when the drawer closes.
				if (DrawerView.isClick) {
					DrawerView.isClick = false;
					home.refreshData();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.rl_home:
				switchContent(mContent, home);
				setTab(0);
				break;
			case R.id.rl_address:
				// When the user must log in, Login opens and the highlighted tab and visible
				// fragment stay unchanged.
				if (Params.logintype.equals("1")) {
					intent = new Intent(this, Login.class);
					startActivity(intent);
				} else {
					switchContent(mContent, address);
					setTab(1);
				}
				break;
			case R.id.rl_my:
				if (Params.logintype.equals("1")) {
					intent = new Intent(this, Login.class);
					startActivity(intent);
				} else {
					switchContent(mContent, my);
					setTab(2);
				}
				break;
		}

	}

	/**
	 * Accepts 0 (home), 1 (address) and 2 (my); any other value leaves the tab bar as it is.
	 */
	private void setTab(int temp) {
		if (temp == 0) {
			iv_home.setImageResource(R.drawable.button_home_selected2x);
			iv_address.setImageResource(R.drawable.button_cantant_normal2x);
			iv_my.setImageResource(R.drawable.button_me_normal2x);
			tv_home.setTextColor(Color.rgb(52, 122, 234));
			tv_address.setTextColor(Color.rgb(102, 102, 102));
			tv_my.setTextColor(Color.rgb(102, 102, 102));
		} else if (temp == 1) {
			iv_home.setImageResource(R.drawable.button_home_normal2x);
			iv_address.setImageResource(R.drawable.button_cantant_selected2x);
			iv_my.setImageResource(R.drawable.button_me_normal2x);
			tv_home.setTextColor(Color.rgb(102, 102, 102));
			tv_address.setTextColor(Color.rgb(52, 122, 234));
			tv_my.setTextColor(Color.rgb(102, 102, 102));
		} else if (temp == 2) {
			iv_home.setImageResource(R.drawable.button_home_normal2x);
			iv_address.setImageResource(R.drawable.button_cantant_normal2x);
			iv_my.setImageResource(R.drawable.button_me_selected2x);
			tv_home.setTextColor(Color.rgb(102, 102, 102));
			tv_address.setTextColor(Color.rgb(102, 102, 102));
			tv_my.setTextColor(Color.rgb(52, 122, 234));
		}

	}

	/**
	 * Toggles the side menu: closes it if open, opens it otherwise.
	 */
	protected void ShowLeft() {
		if (side_drawer.isMenuShowing()) {
			side_drawer.showContent();
		} else {
			side_drawer.showMenu();
		}

	}

	/**
	 * 切换 Fragment
	 *
	 * @param from
	 * @param to
	 */
	public void switchContent(Fragment from, Fragment to) {
		// Fragments are hidden rather than removed, so each keeps its state. A fragment is added
		// once, on first use, and only shown after that. Asking for the current fragment does
		// nothing.
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(from).add(R.id.fm_View, to).commit();
			} else {
				transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A second back press within 2000 ms exits. For example, a press at 10000 then one at
			// 11500 differs by 1500, so finish runs; a second press at 12500 differs by 2500 and
			// only shows the toast again.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// Consuming the event stops the default back handling from closing the activity on the
			// first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 根据登录时 选择的用户类型，切换app 是质监站查看还是施工方查看，是否要有 按钮
	 *
	 * @param usertype
	 */
	private void setVpMode(String usertype) {
		// Only the value 质监站施工单位 gives SafeorQuilty "1"; every other user type gives "0".
		if (usertype.equals("施工单位") || usertype.equals("工地")) {
			Params.SafeorQuilty = "0";
		} else if (usertype.equals("质监站施工单位")) {
			Params.SafeorQuilty = "1";
		} else {
			Params.SafeorQuilty = "0";
		}
	}

	/**
	 * Returns {left, top, right, bottom} for the crop frame. It spans the screen width minus a
	 * 20dp margin on each side, is half as tall as wide, and is centred in the screen height after
	 * 52dp and 60dp are subtracted.
	 */
	private int[] getCropAreaStr() {
		DisplayMetrics dm = this.getResources().getDisplayMetrics(); // 获取屏幕信息
		int[] rectData = new int[4];
		int screen_w = dm.widthPixels;
		int screen_h = dm.heightPixels;
		// 状态栏52dp
		screen_h = screen_h - Utils.Dp2Px(MainActivity.this, 52);
		// 标题栏60dp
		screen_h = screen_h - Utils.Dp2Px(MainActivity.this, 60);

		// 左边距20dp
		int left = Utils.Dp2Px(MainActivity.this, 20);
		// 右边距20dp
		int right = screen_w - left;

		// 上先取中间位置
		int top = (screen_h / 2) - ((screen_w - left * 2) / 4);
		// Example: on a 1080x1920 screen where 20dp is 60px, 52dp is 156px and 60dp is 180px,
		// screen_h is 1584 and the inner width is 960. That gives top 792-240=552 and bottom 1032,
		// a 960x480 frame.
		int bottom = (screen_h / 2) + ((screen_w - left * 2) / 4);

		rectData[0] = left;
		rectData[1] = top;
		rectData[2] = right;
		rectData[3] = bottom;
		return rectData;
	}

	/**
	 * 当前进度
	 */
	public DialogProgress2 dialogProgress2;

	/**
	 * 是否开启下载
	 */
	public boolean isDownload = false;

	/**
	 * 通知id
	 */
	public static final int notificationId = 0;

	/**
	 * 通知栏管理类
	 */
	private NotificationUtil mNotificationUtil;

	/**
	 * 通过SDK获取看是否有新版本回调
	 */
	CPCheckUpdateCallback mCPCheckUpdateCallback = new CPCheckUpdateCallback() {

		// There are three outcomes: an already downloaded APK offers install, new update info
		// offers download, and neither case only shows a toast when there is no network.
		// Cancelling either dialog does nothing.
		@Override
		public void onCheckUpdateCallback(final AppUpdateInfo infos, final AppUpdateInfoForInstall installInfo) {
			if (installInfo != null && !TextUtils.isEmpty(installInfo.getInstallPath())) {
				/**
				 * 本地已经下载好APK，可以直接进入安装界面
				 */
				DialogOK dialogOK = new DialogOK(MainActivity.this,new DialogOKListener() {
					@Override
					public void onOK() {
						BDAutoUpdateSDK.cpUpdateInstall(MainActivity.this, installInfo.getInstallPath());
					}

					@Override
					public void onCancel() {

					}
				});
				dialogOK.setTitle("更新");
				// The change log's <br> tags become newlines for the plain-text dialog.
				dialogOK.setContent(StringUtils.getString(installInfo.getAppChangeLog()).replace("<br>","\n"));
				dialogOK.show();

			} else if (infos != null) {
				/**
				 * 本地没有已经下载好的APK
				 */

				DialogOK dialogOK = new DialogOK(MainActivity.this,new DialogOKListener() {
					@Override
					public void onOK() {
						// Download progress and completion are reported to
						// mCPUpdateDownloadCallback below.
						BDAutoUpdateSDK.cpUpdateDownload(MainActivity.this, infos, mCPUpdateDownloadCallback);
					}

					@Override
					public void onCancel() {
					}
				});
				dialogOK.setTitle("更新");
				dialogOK.setContent(StringUtils.getString(infos.getAppChangeLog()).replace("<br>","\n"));
				dialogOK.show();
			} else {
				// With a connection and no update available, nothing is shown.
				if (!ConnectionUtil.hasInternet(MainActivity.this)) {
					Toast.makeText(MainActivity.this, "无网络连接，请检查网络设置！", Toast.LENGTH_SHORT).show();
				}

			}
		}
	};

	/**
	 * 静默下载回调
	 */
	CPUpdateDownloadCallback mCPUpdateDownloadCallback = new CPUpdateDownloadCallback() {

		@Override
		public void onStop() {
			/**
			 * 暂停下载回调
			 */
		}

		// Notification id 0 is shared by every download callback, so each one updates or cancels
		// the same notification.
		@Override
		public void onStart() {
			/**
			 * 开始下载后，会开启推送，展示当前下载进度。
			 */
			isDownload = true;
			mNotificationUtil.showNotification(notificationId);
			dialogProgress2.show();
		}

		@Override
		public void onPercent(int percent, long rcvLen, long fileSize) {
			/**
			 * 回调当前下载进度
			 */
			mNotificationUtil.updateProgress(notificationId, percent);
			dialogProgress2.setProgress(percent);
			// Shows received and total size, both formatted by StringUtils.getFileSize.
			dialogProgress2.setFileSize(StringUtils.getFileSize(rcvLen) + "/" + StringUtils.getFileSize(fileSize) );


		}

		// Clears the download flag and hides both progress displays, so a later download can start
		// fresh.
		@Override
		public void onFail(Throwable error, String content) {
			/**
			 * 下载失败回调
			 */
			isDownload = false;
			mNotificationUtil.cancel(notificationId);
			dialogProgress2.dismiss();
			Toast.makeText(MainActivity.this, "下载失败！", Toast.LENGTH_SHORT).show();
		}

		// Installation is requested first, then the progress state is torn down.
		@Override
		public void onDownloadComplete(String path) {
			/**
			 * 下载完毕，
			 */
			BDAutoUpdateSDK.cpUpdateInstall(MainActivity.this, path);
			// The notification, dialog and isDownload are reset here and on a failure. A stopped
			// download leaves them as they were.
			mNotificationUtil.cancel(notificationId);
			// The shared dialog is reset to 0 and empty text so that the next download does not
			// show stale progress.
			dialogProgress2.setProgress(0);
			dialogProgress2.setFileSize("");
			dialogProgress2.dismiss();
			isDownload = false;
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainActivity.instance = null;
		// Clearing instance stops other code from reaching this destroyed activity through the
		// static field.
		ImageLoaderConfig.clearImageCache();


	}

	/**
	 * Request codes: 101 is a camera capture, 100 an album pick, 102 a finished crop, and 103 a
	 * return from the permission step. Both 100 and 101 copy the photo into a cache file and start
	 * the crop with code 102.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 101) {
			if (resultCode == Activity.RESULT_OK) {
				// The camera path comes from home.imageUri, which the 103 branch sets when it
				// opens the camera.
				home.photoPath = FileStorage.getCameraPhotoPath(MainActivity.this,home.imageUri);
				Uri uri = Uri.fromFile(new File(home.photoPath));

				// A camera photo is copied to PUBLIC_CACHE and an album photo to IMG_CACHE1. Both
				// crop into IMG_CACHE2.
				boolean ok = FileUtil.WriteFile(MainActivity.this, uri, FileUtil.PUBLIC_CACHE);
				if (ok) {
					Intent cropIntent = ImageCropActivity.createIntent(
							MainActivity.this, FileUtil.PUBLIC_CACHE,
							FileUtil.IMG_CACHE2, getCropAreaStr(), false);
					startActivityForResult(cropIntent, 102);
				} else {
					Toast.makeText(MainActivity.this, "无法打开图片文件，您的sd卡是否已满？", Toast.LENGTH_SHORT).show();
				}
			}

		} else if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				home.photoPath = ImageUtil7_0.getPickImagePath(MainActivity.this,data,home.imageUri);
				Uri uri = Uri.fromFile(new File(home.photoPath));
				boolean ok = FileUtil.WriteFile(MainActivity.this, uri, FileUtil.IMG_CACHE1);
				if (ok) {

					Intent cropIntent = ImageCropActivity.createIntent(MainActivity.this, FileUtil.IMG_CACHE1,
									FileUtil.IMG_CACHE2,getCropAreaStr(),false);
					startActivityForResult(cropIntent, 102);
				} else {
					Toast.makeText(MainActivity.this, "无法打开图片文件，您的sd卡是否已满？", Toast.LENGTH_SHORT).show();
				}
			}

		} else if (requestCode == 102) {
			if (resultCode == Activity.RESULT_OK) {
				// Reads the crop output back from IMG_CACHE2, shows it in home's image view, and
				// passes the same file to home.loadsaveProjectPic.
				Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.IMG_CACHE2);
				home.iv_photo.setImageBitmap(bitmap);
				File file = new File(FileUtil.IMG_CACHE2);
				home.loadsaveProjectPic(file);
			}
		} else if (requestCode == 103){
			// A result code of 1 is treated as a refusal; any other code continues to the camera
			// or the album, depending on home.isClickCamera.
			if (resultCode == 1) {
				Toast.makeText(MainActivity.this, "你已经拒绝权限！", Toast.LENGTH_LONG).show();
			}else {
				if (home.isClickCamera) {
					home.imageUri = ImageUtil7_0.openCamera(MainActivity.this);
				}else {
					ImageUtil7_0.selectFromAlbum(MainActivity.this);
				}
			}
		}
	}
}
