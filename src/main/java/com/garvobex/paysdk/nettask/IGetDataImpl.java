/*
 * Defines the pay SDK's network calls, which GetDataImpl implements. Each method returns nothing
 * and delivers its outcome through the given OkHttpCallBack; in GetDataImpl all four post
 * asynchronously.
 */
package com.garvobex.paysdk.nettask;

import com.garvobex.common.BtUserInfo;
import com.garvobex.onesdk.frame.eneity.Args;
import com.garvobex.paysdk.eneity.ChargeData;
import com.garvobex.paysdk.eneity.PayResult;
import com.garvobex.sdk.http.OkHttpCallBack;

public interface IGetDataImpl {
	void getPayChannelList(int gameId, OkHttpCallBack httpResultListener);
	/**
	 * args must carry partnerId, timestamp and sign in arg1, arg2 and arg3, which GetDataImpl
	 * copies into the request.
	 */
	void getOrderAndSign(ChargeData chargeData, Args args, BtUserInfo userInfo, OkHttpCallBack httpResultListener);
	void sendPayResult(PayResult payResult, OkHttpCallBack httpResultListener);
	void initSdk(int gameId,int osType,int miniChannelId, OkHttpCallBack httpResultListener);
}
