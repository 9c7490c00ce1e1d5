/*
 * Builds the seven-tile member menu. Its screens open only when isvip is "Y"; otherwise a tap
 * shows the purchase dialog, and when Params.logintype is "1" a tap opens Login instead. The label
 * set depends on Params.UserType, while the icons and click targets are the same for both sets.
 * isvip is pushed in from outside through setLoack, and the purchase dialog's OK is passed on to
 * whoever registered a PaySuccessListener.
 */
package com.talrovan.site.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrovan.site.adapter.GridViewAdapter;
import com.talrovan.site.commom.BaseFragment;
import com.talrovan.site.dialog.DialogBuyVip;
import com.talrovan.site.dialog.DialogOKListener;
import com.talrovan.site.home.vip.AttendanceRecodeList;
import com.talrovan.site.home.vip.DrawingAndRaw;
import com.talrovan.site.home.vip.EnvironmentParam;
import com.talrovan.site.home.vip.HomeVideoList;
import com.talrovan.site.home.vip.MaterialManagerment;
import com.talrovan.site.home.vip.SitePersonel;
import com.talrovan.site.home.vip.SubmitAcceptance;
import com.talrovan.site.login.Login;
import com.talrovan.site.utils.Params;
import com.talrovan.site.widget.NoScrollGridView;
import com.dranonix.Easy7.R;

public class HomeVipFragment extends BaseFragment implements DialogOKListener{
	private NoScrollGridView mgridview;
	private GridViewAdapter adapter;
	private final String[] title = { "材料管理", "考勤统计", "视频监控", "环境数据","图纸法规", "人员管理", "企业自查" };
	private final int[] image = { R.drawable.home_material_manager, R.drawable.home_attendance_statistics, R.drawable.home_video, R.drawable.home_enverionment, R.drawable.home_drawing, R.drawable.home_person, R.drawable.home_eseal };
	/**
	 * Differs from title only in the last label; position 6 opens SubmitAcceptance for either set,
	 * so both arrays must keep seven entries in the same order as image.
	 */
	private final String[] title2 = { "材料管理", "考勤统计", "视频监控", "环境数据", "图纸法规", "人员管理", "发起验收" };
	private Activity mActivity;
	private DialogBuyVip dialog_buy;
	/**
	 * Starts as "N"; setLoack may change it before or after init.
	 */
	private String isvip = "N";
	@Override
	public int getMainLayout() {

		return R.layout.base_gridview;
	}

	@Override
	public void init() {
		initView();
		initData();
		setListener();
	}

	private void initData() {
		// Created before the adapter because the click listener and dialog_buy() both show it;
		// this fragment receives its OK and cancel.
		dialog_buy = new DialogBuyVip(mActivity, this);
		// Calling equals on the literal means a null UserType falls to the title2 branch instead
		// of throwing.
		if ("施工单位".equals(Params.UserType)) {
			adapter = new GridViewAdapter(mActivity, title, image,2,isvip);
		} else {
			adapter = new GridViewAdapter(mActivity, title2, image,2,isvip);
		}
		mgridview.setAdapter(adapter);
	}

	private void initView() {
		 mActivity = getActivity();
		 mgridview = getViewById(R.id.mgridview);
	}

	private void setListener() {
		mgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (Params.logintype.equals("1")) {
					Intent intent = new Intent(mActivity, Login.class);
					startActivity(intent);
				} else {
					// isvip is read on every tap, so a later setLoack("Y") unlocks the tiles
					// without rebuilding the listener.
					if(isvip.equals("Y")){
						if (position == 0) {
							Intent intent = new Intent(mActivity, MaterialManagerment.class);
							startActivity(intent);
						} else if (position == 1) {
							Intent intent = new Intent(mActivity, AttendanceRecodeList.class);
							startActivity(intent);
						} else if (position == 2) {
							Intent intent = new Intent(mActivity, HomeVideoList.class);
							startActivity(intent);
						} else if (position == 3) {
							Intent intent = new Intent(mActivity, EnvironmentParam.class);
							startActivity(intent);
						} else if (position == 4) {
							Intent intent = new Intent(mActivity, DrawingAndRaw.class);
							startActivity(intent);
						} else if (position == 5) {
							Intent intent = new Intent(mActivity, SitePersonel.class);
							startActivity(intent);
						} else if (position == 6) {
							Intent intent = new Intent(mActivity, SubmitAcceptance.class);
							startActivity(intent);
						}
					}else{
						dialog_buy.show();
					}
				}
			}
		});
	}

	/**
	 * 支付成功的回调
	 */
	private PaySuccessListener listener;
	public interface PaySuccessListener{
		void success();
	}
	/**
	 * The purchase dialog's OK is passed on unchanged; setPaySuccessListener must have been called
	 * first, because listener is used without a null check.
	 */
	@Override
	public void onOK() {
		listener.success();
	}

	@Override
	public void onCancel() {
		
	}
	
	public void setPaySuccessListener(PaySuccessListener listener){
		this.listener = listener;
	}
	
	/**
	 * Before init has run there is no adapter yet; initData then builds it from isvip.
	 */
	public void setLoack(String isvip){
		this.isvip = isvip;
		if (adapter != null)
			adapter.setIsvip(isvip);
	}
	
	/**
	 * Lets the host show the purchase dialog directly; this is valid only after init, since the
	 * dialog is created in initData.
	 */
	public void dialog_buy(){
		dialog_buy.show();
	}
}
