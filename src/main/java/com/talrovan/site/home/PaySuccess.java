/*
 * Shows a payment-confirmed screen that counts down from five seconds and then closes itself.
 * Before closing, it finishes ConfirmOrder and GetProjectList through their static instances and
 * raises refresh flags. The Runnable reposts itself every second on the activity's Handler until
 * the count reaches zero, and the cancel button runs the same cleanup at once.
 */
package com.talrovan.site.home;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.main.Home;
import com.talrovan.site.my.MyCount;
import com.dranonix.Easy7.R;

public class PaySuccess extends BaseTitleActivity {

	private static final long delayMillis = 1000;
	private Handler handler = new Handler();
	/**
	 * Seconds remaining. The label shows 5 before the first tick, 4 after one second, and so on
	 * down to 0, when the page closes.
	 */
	private int time = 5;
	private TextView tv_time;
	private Runnable refresh;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("支付成功");
		initView();
		initData();
	}
	private int flags = 0;
	private void initView() {
		tv_time = getViewById(R.id.tv_time);
		tv_time.setText(time+"秒将自动关闭此页面！");
		flags = getIntent().getFlags();
	}
	
	private void initData() {
		refresh =  new Runnable() {

			@Override
			public void run() {
				time--;
				tv_time.setText(time+"秒将自动关闭此页面！");
				if(time == 0){
					handler.removeCallbacks(refresh);
					paySucessBack();
					PaySuccess.this.finish();
				}else{
					handler.postDelayed(this, delayMillis);
				}
			}
			
		};
		handler.postDelayed(refresh, delayMillis);
	}
	
	public int getMainLayout() {
		return R.layout.home_paysuccess;
	}
	
	private void paySucessBack(){
		// The launch flags pick the cleanup: 0 refreshes Home, 1 also refreshes MyCount, and any
		// other value skips the cleanup entirely.
		if (flags==0) {
			Home.isRefresh = true;
			if (ConfirmOrder.instance!=null) {
				ConfirmOrder.instance.finish();
			}
			if (GetProjectList.instance!=null) {
				GetProjectList.instance.finish();
			}
		}else if (flags==1) {
			MyCount.isRefresh = true;
			Home.isRefresh = true;
			if (ConfirmOrder.instance!=null) {
				ConfirmOrder.instance.finish();
			}
			if (GetProjectList.instance!=null) {
				GetProjectList.instance.finish();
			}
		}
	}
	public void onBtnCancel() {
		// The cleanup runs before the base cancel handling, so the earlier screens are finished
		// whichever way the page is left.
		paySucessBack();
		super.onBtnCancel();
	}
	protected void onDestroy() {
		super.onDestroy();
	}

}
