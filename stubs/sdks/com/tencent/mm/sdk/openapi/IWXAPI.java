// Stand-in for the WeChat SDK (not the real one, a billing service): WeChat is not installed unless a test's own call says so.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(PayReq req);

	boolean openWXApp();
}
