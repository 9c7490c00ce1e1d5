/*
 * Password change screen. A tap on btn_ok trims the three fields, checks them in order, and sends
 * the old and new passwords through HttpRequest. A Resule with type 0 shows a success message and
 * closes the screen.
 */
package com.talrovan.site.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.ToastUtil;
import com.dranonix.Easy7.R;

public class UpdatePass extends BaseTitleActivity implements
		View.OnClickListener, HttpResult {

	private EditText et_pass, et_newpass, et_passok;
	private Button btn_ok;
	private HttpRequest httpRequest;
	private static final int FUNID = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setTitle("修改密码");
		initView();
		initData();
		setListener();
	}

	private void initView() {
		et_pass = getViewById(R.id.et_pass);
		et_newpass = getViewById(R.id.et_newpass);
		et_passok = getViewById(R.id.et_passok);
		btn_ok = getViewById(R.id.btn_ok);
	}

	private void initData() {
		httpRequest = new HttpRequest(this, this);
	}

	private void setListener() {
		btn_ok.setOnClickListener(this);
	}

	@Override
	public int getMainLayout() {
		return R.layout.my_update_pass;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_ok:
			// Each value is trimmed, so leading and trailing spaces are dropped before the checks
			// and the request, and a field holding only spaces counts as empty.
			String pass = et_pass.getText().toString().trim();
			String newpass = et_newpass.getText().toString().trim();
			String passok = et_passok.getText().toString().trim();
			// The checks stop at the first failure, e.g. an empty original password is reported
			// even when the new fields also differ.
			if (TextUtils.isEmpty(pass)) {
				ToastUtil.showToastError(this, "请输入原密码");
				return;
			}
			if (TextUtils.isEmpty(newpass)) {
				ToastUtil.showToastError(this, "请输入新密码");
				return;
			}
			if (TextUtils.isEmpty(passok)) {
				ToastUtil.showToastError(this, "请再次确认密码");
				return;
			}
			// Only the new password and its confirmation are compared; the original is sent as
			// typed, after trimming.
			if (!newpass.equals(passok)) {
				ToastUtil.showToastError(this, "两次输入的密码不一致");
				return;
			}
			savePassword(pass, newpass);
			break;
		}
	}

	@Override
	public void Resule(String result, int httptype) {
		// Type 0 matches the FUNID passed by savePassword. The message asks the user to sign in
		// again, but no logout happens here.
		if (httptype == 0) {
			ToastUtil.showToastSuccess(this, "修改成功, 请重新登录刷新数据");
			finish();
		}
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

	private void savePassword(String pass, String newpass) {
		httpRequest.savePassword(pass, newpass, FUNID);
	}

}
