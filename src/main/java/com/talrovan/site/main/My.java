/*
 * Backs the account tab inside MainActivity: it shows the stored user name and installed version
 * name, opens the password, pay-password, account and avatar screens, and runs logout and in-app
 * update. init must run first, because it casts the host to MainActivity and builds the
 * HttpRequest, logout dialog and NotificationUtil that the later handlers use. An update starts
 * with a click on rl_update, goes through BDAutoUpdateSDK.cpUpdateCheck into
 * mCPCheckUpdateCallback, and a confirmed download then reports through mCPUpdateDownloadCallback.
 * Download state is kept on MainActivity in isDownload and dialogProgress2, so this fragment
 * shares it with its host.
 */
package com.talrovan.site.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.talrovan.site.MyApplication;
import com.talrovan.site.commom.BaseFragment;
import com.talrovan.site.dialog.DialogOK;
import com.talrovan.site.dialog.DialogOKListener;
import com.talrovan.site.home.SetPayPassword;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.login.Login;
import com.talrovan.site.my.MyCount;
import com.talrovan.site.my.UpdatePass;
import com.talrovan.site.utils.ConnectionUtil;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.MyShared;
import com.talrovan.site.utils.NotificationUtil;
import com.talrovan.site.utils.Params;
import com.talrovan.site.utils.StringUtils;
import com.talrovan.site.utils.ToastUtil;
import com.talrovan.site.widget.imageview.PhotoDetail;
import com.dranonix.Easy7.R;

import java.util.HashSet;
import java.util.Set;

public class My extends BaseFragment implements View.OnClickListener,
		DialogOKListener, HttpResult {
	
	private ImageView iv_photo;
	private TextView tv_name;
	private TextView tv_version;
	private RelativeLayout rl_updatepass, rl_persondata, rl_update,
			rl_loginout, rl_update_paypass, rl_mycount;
	private MainActivity mainActivity;
	private DialogOK dialogexit;
	private HttpRequest httpRequest;
	/**
	 * Used as the notification id for update progress, so the show, updateProgress and cancel
	 * calls all address the same notification.
	 */
	private static final int FUNID = 0;
	private NotificationUtil mNotificationUtil;
	private LinearLayout ll_mycount;

	@Override
	public void init() {
		// The cast throws ClassCastException if any other activity hosts this fragment; intData
		// needs mainActivity, so the cast has to come first.
		mainActivity = (MainActivity) getActivity();
		initView();
		intData();
		setListener();
	}

	@Override
	public int getMainLayout() {
		return R.layout.fragment_my;
	}

	private void initView() {
		iv_photo = getViewById(R.id.iv_photo);
		tv_name = getViewById(R.id.tv_name);
		tv_version = getViewById(R.id.tv_version);
		rl_updatepass = getViewById(R.id.rl_updatepass);
		rl_persondata = getViewById(R.id.rl_persondata);
		rl_mycount = getViewById(R.id.rl_mycount);
		rl_update = getViewById(R.id.rl_update);
		rl_update_paypass = getViewById(R.id.rl_update_paypass);
		rl_loginout = getViewById(R.id.rl_loginout);
		ll_mycount = getViewById(R.id.ll_mycount);
		// When Params.SafeorQuilty is "1" the whole account block is hidden, so rl_mycount cannot
		// be tapped; equals is called on the Params value, so that value must not be null.
		if(Params.SafeorQuilty.equals("1")){
			ll_mycount.setVisibility(View.GONE);
		}
	}

	private void intData() {
		httpRequest = new HttpRequest(mainActivity, this);
		// The dialog is built once and reused, and its buttons call back into this fragment's own
		// onOK and onCancel.
		dialogexit = new DialogOK(mainActivity, "退出登录", "确定退出吗？", this);
		tv_name.setText(MyShared.GetString(mainActivity, "username", ""));
		// The version name comes from the application-wide PackageInfo held by MyApplication.
		PackageInfo version_code = MyApplication.getInstance().getPackageInfo();
		tv_version.setText("当前版本：" + version_code.versionName);

		mNotificationUtil = new NotificationUtil(mainActivity);
	}

	private void setListener() {
		rl_updatepass.setOnClickListener(this);
		rl_persondata.setOnClickListener(this);
		rl_update.setOnClickListener(this);
		rl_loginout.setOnClickListener(this);
		rl_update_paypass.setOnClickListener(this);
		rl_mycount.setOnClickListener(this);
		iv_photo.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		// Every row and the avatar share this handler and are told apart by view id; an id with no
		// case does nothing.
		switch (arg0.getId()) {
		case R.id.rl_updatepass:
			Intent intent = new Intent(mainActivity, UpdatePass.class);
			startActivity(intent);
			break;
		case R.id.iv_photo:
			intent = new Intent(mainActivity, PhotoDetail.class);
			intent.putExtra("title", "头像");
			intent.putExtra("resid", R.drawable.image_photo_normal);
			startActivity(intent);
			break;
		case R.id.rl_update_paypass:

			// This only sends the request; the pay-password screen opens later in Resule, once the
			// reply arrives.
			checkHasPayPassword();
			break;
		case R.id.rl_mycount:
			intent = new Intent(mainActivity, MyCount.class);
			startActivity(intent);
			break;
		case R.id.rl_update:
			// While a download is running, a second tap reopens the existing progress dialog
			// instead of starting another update check.
			if (mainActivity.isDownload) {
				mainActivity.dialogProgress2.show();
			} else {
				BDAutoUpdateSDK.cpUpdateCheck(mainActivity,
						mCPCheckUpdateCallback);
			}
			break;
		case R.id.rl_loginout:
			dialogexit.show();
			break;

		}
	}

	@Override
	public void onOK() {
		// Logout clears the stored islogin flag and passes the one-element set built below to
		// JPushInterface.setTags. It then opens Login and finishes MainActivity, so Back does not
		// return to the signed-in screens.
		MyShared.SetBoolean(mainActivity, "islogin", false);
		Set<String> tags = new HashSet<String>();
		tags.add("");
		JPushInterface.setTags(mainActivity, tags, null);
		Intent intent = new Intent(mainActivity, Login.class);
		startActivity(intent);
		mainActivity.finish();
		// This runs after finish, and it uses roll_btm_to_top for both the enter and the exit
		// animation.
		mainActivity.overridePendingTransition(R.anim.roll_btm_to_top,
				R.anim.roll_btm_to_top);
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void Resule(String result, int httptype) {
		Intent intent = new Intent(mainActivity, SetPayPassword.class);
		String d = JsonUtil.getString(result, "d");
		// The d field picks the mode passed through setFlags: "1" gives flag 1, and any other
		// value, null included, gives 0.
		if ("1".equals(d)) {
			intent.setFlags(1);
		} else {
			intent.setFlags(0);
		}
		startActivity(intent);
	}

	@Override
	public void dataComplete(int httptype) {

	}

	@Override
	public void dataSuccess(int httptype) {

	}

	@Override
	public void dataError(int httptype) {

	}

	/**
	 * Chooses between three outcomes of the update check: a package that is already downloaded and
	 * ready to install, a newer version to download, or neither.
	 */
	CPCheckUpdateCallback mCPCheckUpdateCallback = new CPCheckUpdateCallback() {

		@Override
		public void onCheckUpdateCallback(final AppUpdateInfo info,
				final AppUpdateInfoForInstall infoForInstall) {
			// A non-empty install path is checked first, so a package that is already downloaded
			// is offered for install and not downloaded again.
			if (infoForInstall != null
					&& !TextUtils.isEmpty(infoForInstall.getInstallPath())) {
				DialogOK dialogOK = new DialogOK(mainActivity,
						new DialogOKListener() {
							@Override
							public void onOK() {
								BDAutoUpdateSDK.cpUpdateInstall(mainActivity,
										infoForInstall.getInstallPath());
							}

							@Override
							public void onCancel() {

							}
						});
				dialogOK.setTitle("更新");
				// Each <br> in the change log becomes a newline, e.g. "a<br>b" is shown on two
				// lines.
				dialogOK.setContent(StringUtils.getString(
						infoForInstall.getAppChangeLog()).replace("<br>", "\n"));
				dialogOK.show();
			} else if (info != null) {
				// The download starts only if this dialog is confirmed, and its progress then goes
				// to mCPUpdateDownloadCallback.
				DialogOK dialogOK = new DialogOK(mainActivity,
						new DialogOKListener() {
							@Override
							public void onOK() {
								BDAutoUpdateSDK.cpUpdateDownload(mainActivity,
										info, mCPUpdateDownloadCallback);
							}

							@Override
							public void onCancel() {
							}
						});
				dialogOK.setTitle("更新");
				dialogOK.setContent(StringUtils.getString(
						info.getAppChangeLog()).replace("<br>", "\n"));
				dialogOK.show();
			} else {
				// With neither result, the message depends on the connection: with no network the
				// user gets a warning, and otherwise the app is reported as up to date.
				if (!ConnectionUtil.hasInternet(mainActivity)) {
					Toast.makeText(mainActivity, "无网络连接，请检查网络设置！",
							Toast.LENGTH_SHORT).show();
				} else {
					ToastUtil.showToastSuccess(mainActivity, "已是最新版本！");
				}
			}
		}
	};

	/**
	 * 下载回调
	 */
	CPUpdateDownloadCallback mCPUpdateDownloadCallback = new CPUpdateDownloadCallback() {

		@Override
		public void onStart() {
			// Setting isDownload here makes later taps on rl_update reopen dialogProgress2 instead
			// of checking again.
			mainActivity.isDownload = true;
			mNotificationUtil.showNotification(FUNID);
			mainActivity.dialogProgress2.show();
		}

		@Override
		public void onPercent(int percent, long rcvLen, long fileSize) {
			// The notification and the dialog get the same percent. The size line joins the
			// received and total byte counts with a slash, each formatted by
			// StringUtils.getFileSize.
			mNotificationUtil.updateProgress(FUNID, percent);
			mainActivity.dialogProgress2.setProgress(percent);
			mainActivity.dialogProgress2.setFileSize(StringUtils
					.getFileSize(rcvLen)
					+ "/"
					+ StringUtils.getFileSize(fileSize));
		}

		@Override
		public void onStop() {
		}

		@Override
		public void onFail(Throwable error, String content) {
			// A failure resets isDownload, so the next tap starts a new check, and it removes the
			// notification and the dialog.
			mainActivity.isDownload = false;
			mNotificationUtil.cancel(FUNID);
			mainActivity.dialogProgress2.dismiss();
			ToastUtil.showToastError(mainActivity, "下载失败！");
		}

		@Override
		public void onDownloadComplete(String result) {
			mainActivity.isDownload = false;
			// isDownload is cleared before the install is requested. The dialog's progress and
			// size text are then reset, so a later download starts at 0 with an empty size line.
			BDAutoUpdateSDK.cpUpdateInstall(mainActivity, result);

			mNotificationUtil.cancel(FUNID);
			mainActivity.dialogProgress2.setProgress(0);
			mainActivity.dialogProgress2.setFileSize("");
			mainActivity.dialogProgress2.dismiss();
		}
	};

	/**
	 * Request type 0 is what Resule receives back, but Resule does not check it.
	 */
	private void checkHasPayPassword() {
		httpRequest.checkHasPayPassword(0);
	}
}
