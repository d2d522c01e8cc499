/*
 * Keeps the game's listener and the current role, while subclasses supply init, login, logout,
 * exit, pay and UI calls. sdkInited stores the listener before calling targetSdkInit, and
 * getTargetsdkListener returns that same stored listener, so it is null until sdkInited runs.
 */
package com.garvobex.onesdk.frame;

import android.app.Activity;
import android.content.Context;

import com.garvobex.onesdk.frame.eneity.ChargeResult;
import com.garvobex.onesdk.frame.eneity.onesdk.SDKInitInfo;
import com.garvobex.onesdk.frame.eneity.onesdk.SDKPaymentInfo;
import com.garvobex.onesdk.frame.eneity.onesdk.SDKRoleInfo;
import com.garvobex.onesdk.frame.listener.OnSDKListener;
import com.garvobex.onesdk.frame.listener.OnTargetsdkListener;

/**
 * 渠道 SDK 的业务框架：保存游戏的监听和角色信息，具体调用由子类实现。
 */
public abstract class BtSdkBusiness {

	protected Context mCtx;
	private OnSDKListener sdkListener;
	/**
	 * Starts as an empty SDKRoleInfo, so getRoleInfo returns non-null before any setRoleInfo;
	 * setRoleInfo keeps the caller's object, not a copy.
	 */
	private SDKRoleInfo roleInfo = new SDKRoleInfo();

	public BtSdkBusiness(Context mCtx) {
		this.mCtx = mCtx;
	}

	public void sdkInited(SDKInitInfo sdkInitInfo, OnSDKListener sdkListener) {
		// Stored first so getTargetsdkListener already returns it while the subclass initializes.
		this.sdkListener = sdkListener;
		targetSdkInit(getTargetsdkListener());
	}

	/**
	 * The game's own listener receives every result.
	 */
	public OnTargetsdkListener getTargetsdkListener() {
		return sdkListener;
	}

	public SDKRoleInfo getRoleInfo() {
		return roleInfo;
	}

	public void setRoleInfo(SDKRoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}

	public abstract void targetSdkInit(OnTargetsdkListener targetsdkListener);

	public abstract void targetsdkLogin(OnTargetsdkListener targetsdkListener);

	public abstract void targetsdkLogout(OnTargetsdkListener targetsdkListener);

	public abstract void targetsdkExit(OnTargetsdkListener targetsdkListener);

	public abstract void targetSDkPay(SDKPaymentInfo paymentInfo, ChargeResult chargeResult, OnTargetsdkListener listener);

	public abstract void showToolFloat(Activity mCtx);

	public abstract void removeToolFloat(Activity mCtx);

	public abstract String getSDKVersionName();

	public abstract boolean isexitbyExitView();

	public abstract void showUserCenter();

	public abstract void showBBSpage();
}
