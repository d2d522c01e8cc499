package com.garvobex.sdk.util;

import android.util.Log;

public class BtsdkLog {
	private static final String TAG = "BtOneSDK";

	/**
	 * Logged only while DebugUtils' log flag is on.
	 */
	public static void d(String msg) {
		if (DebugUtils.getInstance().isLog()) {
			Log.d(TAG, msg);
		}
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
