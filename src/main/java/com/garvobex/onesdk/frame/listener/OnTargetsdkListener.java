/*
 * Results of each SDK operation: failures carry a message and an int code, login success carries
 * the user plus extra args, and logout and exit report only success.
 */
package com.garvobex.onesdk.frame.listener;

import com.garvobex.onesdk.frame.eneity.Args;
import com.garvobex.onesdk.frame.eneity.SdkLoginCallBack;

/**
 * 渠道 SDK 的结果回调。
 */
public interface OnTargetsdkListener {

	void onInitSuccess();

	void onInitFail(String msg, int code);

	void onLoginSuccess(SdkLoginCallBack loginCallBack, Args args);

	void onLoginFail(String msg, int code);

	void onPaySuccess(String msg);

	void onPayFail(String msg, int code);

	void onLogoutSuccess();

	void onExitSuccess();
}
