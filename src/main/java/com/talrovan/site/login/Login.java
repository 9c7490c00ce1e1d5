/*
 * Login screen that offers two ways in: an account login checked by the server, and a second
 * button that enters the app without any request. onCreate sets up the window, inflates the layout
 * and then runs initView, initData and setListener in that order. The activity passes itself to
 * HttpRequest as the HttpResult callback, so a successful login lands in Resule and a failure in
 * dataError. Resule saves the response fields and the typed credentials through MyShared, sets a
 * push tag and opens MainActivity.
 */
package com.talrovan.site.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.talrovan.site.entity.LoginData;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.main.MainActivity;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.KeyboardPatch;
import com.talrovan.site.utils.MyShared;
import com.talrovan.site.utils.Params;
import com.talrovan.site.utils.ToastUtil;
import com.talrovan.site.utils.Utils;
import com.dranonix.Easy7.R;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class Login extends Activity implements View.OnClickListener, HttpResult {
	/**
	 * Request id passed to userLogin; none of the callbacks here check the httptype they receive.
	 */
	private final static int FUNID = 0;

	private LinearLayout m_top;
	private EditText et_name, et_pass;
	private Button btn_login1, btn_login2;
	private HttpRequest httpRequest;

	private View layouView; // Activity最外层的Layout视图
	private KeyboardPatch keyboardPatch;
	private LoginData loginData;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On KitKat and later the status bar becomes translucent and initView pads m_top to cover
		// it; older versions go fullscreen instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// The root view is kept because KeyboardPatch in initData needs it.
		layouView = getLayoutInflater().inflate(R.layout.login, null);
		setContentView(layouView);

		// Order matters: initData writes into the EditTexts and setListener uses the buttons, both
		// looked up by initView.
		initView();
		initData();
		setListener();
	}

	private void initView() {

		m_top = (LinearLayout) findViewById(R.id.m_top);
		et_name = (EditText) findViewById(R.id.et_name);
		et_pass = (EditText) findViewById(R.id.et_pass);
		btn_login1 = (Button) findViewById(R.id.btn_login1);
		btn_login2 = (Button) findViewById(R.id.btn_login2);

		// m_top is sized to the status bar height only where the bar was made translucent, so
		// content starts below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) m_top.getLayoutParams();
			layoutParams.height = Utils.getStatusBarHeight(this);
			m_top.setLayoutParams(layoutParams);
		}

	}

	private void initData() {

		httpRequest = new HttpRequest(this, this);
		// Pre-fills the last saved credentials, or empty text if none were saved.
		et_name.setText(MyShared.GetString(this, "username", ""));
		et_pass.setText(MyShared.GetString(this, "password", ""));

		loginData = new LoginData();
		keyboardPatch = new KeyboardPatch(this, layouView);
		keyboardPatch.enable();

	}

	private void setListener() {
		btn_login1.setOnClickListener(this);
		btn_login2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_login1:
			String name = et_name.getText().toString().trim();
			String pass = et_pass.getText().toString().trim();
			if (validate(name, pass)) {
				userLogin(name, pass);
				// Buttons are disabled only after validation passes; dataError re-enables them,
				// while success finishes the activity.
				btn_login1.setEnabled(false);
				btn_login2.setEnabled(false);
			}
			break;
		case R.id.btn_login2:
			// This path sends no request and stores no token; logintype "1" marks it.
			btn_login1.setEnabled(false);
			btn_login2.setEnabled(false);
			MyShared.SetString(Login.this, "logintype", "1");
			ToastUtil.showToastSuccess(Login.this, "登录成功");
			// A new MainActivity is started only if none exists; otherwise finishing this activity
			// returns to the existing one.
			if (MainActivity.instance == null) {
				Intent intent = new Intent(Login.this, MainActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		default:
			break;

		}

	}

	/**
	 * 检查帐号密码
	 */
	private boolean validate(String name, String pass) {
		// Returns true only when both trimmed values are non-empty; the name is checked first, so
		// at most one error toast shows.
		boolean flag = false;
		if (TextUtils.isEmpty(name)) {
			ToastUtil.showToastError(this, "账号不能为空！");
		} else if (TextUtils.isEmpty(pass)) {
			ToastUtil.showToastError(this, "密码不能为空！");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 网络返回
	 */
	@Override
	public void Resule(String result, int httptype) {
		JSONObject jsonparser = JsonUtil.getJSONObject(result);
		// The credentials are re-read from the fields, so what is saved is the text currently
		// shown.
		String name = et_name.getText().toString().trim();
		String pass = et_pass.getText().toString().trim();

		MyShared.SetString(Login.this, "username", name);
		MyShared.SetString(Login.this, "password", pass);

		MyShared.SetString(Login.this, "token", JsonUtil.getString(jsonparser, "token"));
		MyShared.SetBoolean(Login.this, "islogin", true);
		// "0" marks account login, as opposed to the "1" written by the second button.
		MyShared.SetString(Login.this, "logintype", "0");

		// 项目列表处理
		LoginData lgonDataback = JsonUtil.convertJsonToObject(JsonUtil.getString(jsonparser, "prj"), LoginData.class);
		// If "prj" cannot be converted, the LoginData built in initData is kept and its project id
		// is saved.
		if (lgonDataback != null) {
			loginData = lgonDataback;
		}
		MyShared.SetString(Login.this, "projectid", loginData.getProjectid());
		MyShared.SetString(Login.this, "usertype", JsonUtil.getString(jsonparser, "usertype"));
		// The user type is kept both in storage and in the static Params field.
		Params.UserType = JsonUtil.getString(jsonparser, "usertype");

		// 海康威视
		MyShared.SetString(Login.this, "HaiKIP", JsonUtil.getString(jsonparser, "HaiKIP"));
		MyShared.SetString(Login.this, "HaiKPort", JsonUtil.getString(jsonparser, "HaiKPort"));
		MyShared.SetString(Login.this, "HaiKUsername", JsonUtil.getString(jsonparser, "HaiKUsername"));
		MyShared.SetString(Login.this, "HaiKPass", JsonUtil.getString(jsonparser, "HaiKPass"));

		// 极光推送
		Set<String> tags = new HashSet<String>();
		// Underscores are removed to form the single push tag, e.g. "site_01" becomes "site01".
		tags.add(name.replace("_", ""));
		JPushInterface.setTags(this, tags, null);

		ToastUtil.showToastSuccess(Login.this, "登录成功");
		Intent intent = new Intent(Login.this, MainActivity.class);
		// CLEAR_TOP removes any activities above an existing MainActivity in the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		overridePendingTransition(0, R.anim.roll_top_to_btm);
		startActivity(intent);
		finish();

	}

	@Override
	public void dataComplete(int httptype) {

	}

	@Override
	public void dataSuccess(int httptype) {

	}

	@Override
	public void dataError(int httptype) {
		// Re-enables both buttons after a failed request so the user can try again.
		btn_login1.setEnabled(true);
		btn_login2.setEnabled(true);
	}

	/**
	 * 账号密码登录
	 */
	private void userLogin(String name, String pass) {
		httpRequest.userLogin(name, pass, FUNID);
	}

}
