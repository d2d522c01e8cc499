/*
 * Private constructor logs a marker and builds a JalsaniaSdkRequest from the inherited mCtx,
 * storing it in inherited sdkRequest.
 */
package com.garvobex.onesdk;

import com.garvobex.onesdk.jalsania.request.JalsaniaSdkRequest;
import com.garvobex.onesdk.frame.IBtOneSdkAllManager;
import com.garvobex.sdk.util.BtsdkLog;

public class BtOneSDKManager extends IBtOneSdkAllManager {

	private BtOneSDKManager() {
		BtsdkLog.d("yes");
		sdkRequest=new JalsaniaSdkRequest(mCtx);
	}
	
}
