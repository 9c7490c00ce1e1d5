/*
 * Pays for the order passed in the Intent, waiting for the result off the main thread. It then
 * either opens the success screen, or shows an error and re-enables the order screen's button. In
 * both cases it finishes itself.
 */
package com.talrovan.site.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.talrovan.site.home.ConfirmOrder;
import com.talrovan.site.home.PaySuccess;
import com.talrovan.site.utils.ToastUtil;

/**
 * 支付宝支付：extras sum、title、tradeno；Intent的flags原样带到PaySuccess
 */
public class PayAlipayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String sum = getIntent().getStringExtra("sum");
		final String title = getIntent().getStringExtra("title");
		final String tradeno = getIntent().getStringExtra("tradeno");
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText("正在支付\n" + title + "\n￥" + sum + "元");
		setContentView(tv);
		// The Handler runs on the main looper, so the result is handled on the UI thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		// 支付接口会阻塞，在子线程调用
		new Thread() {
			@Override
			public void run() {
				final String status = new PayTask(PayAlipayActivity.this)
						.pay("out_trade_no=" + tradeno + "&subject=" + title + "&total_amount=" + sum);
				handler.post(new Runnable() {
					@Override
					public void run() {
						onPayResult(status);
					}
				});
			}
		}.start();
	}

	private void onPayResult(String status) {
		if (PayTask.PAID.equals(status)) {
			Intent intent = new Intent(this, PaySuccess.class);
			intent.setFlags(getIntent().getFlags());
			startActivity(intent);
		} else {
			ToastUtil.showToastError(this, "支付未完成");
			// The order screen may already be gone, so its static instance is checked before use.
			if (ConfirmOrder.instance != null) {
				ConfirmOrder.instance.setOkButtonEnabled(true);
			}
		}
		// Runs on both the success and the failure path, so this screen never stays open after the
		// result.
		finish();
	}
}
