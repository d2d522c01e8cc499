// Stand-in for the WeChat SDK (not the real one, a billing service): WeChat is not installed unless a test's own call says so.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	private static boolean installed;
	private static PayReq lastReq;

	/** Only a test's own call installs WeChat. */
	public static void setInstalled(boolean isInstalled) {
		installed = isInstalled;
		lastReq = null;
	}

	public static PayReq getLastReq() {
		return lastReq;
	}

	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			private String registered = appId;

			@Override
			public boolean registerApp(String id) {
				registered = id;
				return installed;
			}

			@Override
			public boolean sendReq(PayReq req) {
				if (!installed || registered == null || !registered.equals(req.appId)) {
					return false;
				}
				lastReq = req;
				return true;
			}

			@Override
			public boolean openWXApp() {
				return installed;
			}
		};
	}
}
