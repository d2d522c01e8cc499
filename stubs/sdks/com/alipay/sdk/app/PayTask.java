// Stand-in for the Alipay SDK (not the real one, a billing service): it answers unpaid
// (resultStatus 6001) unless a test's own call sets the status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile String status = "6001";
	private static volatile String lastOrderInfo;

	public PayTask(Activity activity) {
	}

	/** Only a test's own call sets the answer. */
	public static void answerWith(String resultStatus) {
		status = resultStatus;
	}

	public static String getLastOrderInfo() {
		return lastOrderInfo;
	}

	public synchronized String pay(String orderInfo, boolean showLoading) {
		lastOrderInfo = orderInfo;
		return "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
	}
}
