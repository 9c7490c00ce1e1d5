/*
 * Account screen that loads the membership and balance text once on create, and again on resume
 * when the static isRefresh flag is set. It also links to the project list and the account detail
 * list. Replies to getMyAccount arrive in Resule, which writes the vip and balance fields into the
 * two text views.
 */
package com.talrovan.site.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.home.GetProjectList;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.Params;
import com.dranonix.Easy7.R;

public class MyCount extends BaseTitleActivity implements View.OnClickListener,
		HttpResult {

	private RelativeLayout rl_mycount1, rl_mycount2, rl_mycount3, rl_mycount4;
	private HttpRequest httpRequest;
	/**
	 * The flag is static so other screens can ask for a reload. onResume resets it to false before
	 * reloading, so each time it is set causes exactly one reload.
	 */
	public static boolean isRefresh = false;
	private static final int FUNID = 0;
	private TextView tv_date, tv_money;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setTitle("我的账户");
		initView();
		initData();
		setListener();
	}

	private void initView() {
		rl_mycount1 = getViewById(R.id.rl_mycount1);
		rl_mycount2 = getViewById(R.id.rl_mycount2);
		rl_mycount3 = getViewById(R.id.rl_mycount3);
		rl_mycount4 = getViewById(R.id.rl_mycount4);
		tv_date = getViewById(R.id.tv_date);
		tv_money = getViewById(R.id.tv_money);

		// Row three is hidden from the start, and onClick has no case for it.
		rl_mycount3.setVisibility(View.GONE);
	}

	private void initData() {
		httpRequest = new HttpRequest(this, this);
		getMyAccount(true);
	}

	private void setListener() {
		rl_mycount1.setOnClickListener(this);
		rl_mycount2.setOnClickListener(this);
		rl_mycount3.setOnClickListener(this);
		rl_mycount4.setOnClickListener(this);
	}

	@Override
	public int getMainLayout() {
		return R.layout.my_mycount;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent;
		switch (arg0.getId()) {
		case R.id.rl_mycount2:
			intent = new Intent(this, GetProjectList.class);
			// Flag 1 is passed to GetProjectList as its mode.
			intent.setFlags(1);
			startActivity(intent);
			break;
		case R.id.rl_mycount4:
			intent = new Intent(this, MyCountDetail.class);
			startActivity(intent);
			break;

		}
	}

	@Override
	public void Resule(String result, int httptype) {
		tv_date.setText(JsonUtil.getString(result, "vip"));
		tv_money.setText(JsonUtil.getString(result, "balance"));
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

	@Override
	protected void onResume() {
		super.onResume();
		if (isRefresh) {
			isRefresh = false;
			// A requested refresh also sets Params.ISVIP to "Y" before the account is fetched
			// again.
			Params.ISVIP = "Y";
			getMyAccount(true);
		}
	}

	private void getMyAccount(boolean isshowprogress) {
		httpRequest.getMyAccount(isshowprogress, FUNID);
	}

}
