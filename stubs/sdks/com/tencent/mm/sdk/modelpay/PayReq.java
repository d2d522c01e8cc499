// Stand-in for the WeChat SDK (not the real one, a billing service): WeChat is not installed unless a test's own call says so.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
