// Stand-in for the Alipay payment SDK (a billing service, not served): no payment is ever made.
// Every order answers unpaid; only a test's own call to setPaid may make it answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static final String PAID = "9000";
	public static final String UNPAID = "6001";

	private static boolean paid = false;

	/** For tests only. */
	public static void setPaid(boolean paid) {
		PayTask.paid = paid;
	}

	public PayTask(Activity activity) {
	}

	/** Pays the order and answers its status: PAID or UNPAID. */
	public String pay(String orderInfo) {
		return paid ? PAID : UNPAID;
	}
}
