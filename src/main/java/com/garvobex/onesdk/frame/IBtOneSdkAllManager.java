/*
 * Entry point the game calls: getInstance creates a single manager by reflection, and every other
 * method hands the call on to sdkRequest. sdkRequest is never assigned here, so the reflected
 * subclass has to set it before any call. login, logout, exit and pay pass sdkRequest's stored
 * listener, which is set only once init has run.
 */
package com.garvobex.onesdk.frame;

import android.app.Activity;
import android.content.Context;

import com.garvobex.onesdk.frame.eneity.ChargeResult;
import com.garvobex.onesdk.frame.eneity.onesdk.SDKInitInfo;
import com.garvobex.onesdk.frame.eneity.onesdk.SDKPaymentInfo;
import com.garvobex.onesdk.frame.eneity.onesdk.SDKRoleInfo;
import com.garvobex.onesdk.frame.listener.OnSDKListener;

import java.lang.reflect.Constructor;

/**
 * 游戏调用的入口：getInstance 创建唯一的 BtOneSDKManager，其余调用都交给 sdkRequest。
 */
public abstract class IBtOneSdkAllManager {

	/**
	 * Static and overwritten by every getInstance call, even when the instance already exists, so
	 * it holds the latest activity.
	 */
	protected static Context mCtx;
	private static IBtOneSdkAllManager instance;
	protected BtSdkBusiness sdkRequest;

	public static IBtOneSdkAllManager getInstance(Activity activity) {
		mCtx = activity;
		if (instance == null) {
			try {
				// setAccessible lets a non-public no-arg constructor be used; any failure is
				// rethrown as IllegalStateException with the cause.
				Constructor<?> constructor = Class.forName("com.garvobex.onesdk.BtOneSDKManager").getDeclaredConstructor();
				constructor.setAccessible(true);
				instance = (IBtOneSdkAllManager) constructor.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("BtOneSDKManager can not be created", e);
			}
		}
		return instance;
	}

	public void init(SDKInitInfo info, OnSDKListener listener) {
		sdkRequest.sdkInited(info, listener);
	}

	public void setRoleInfo(SDKRoleInfo roleInfo) {
		sdkRequest.setRoleInfo(roleInfo);
	}

	public void login() {
		sdkRequest.targetsdkLogin(sdkRequest.getTargetsdkListener());
	}

	public void logout() {
		sdkRequest.targetsdkLogout(sdkRequest.getTargetsdkListener());
	}

	public void exit() {
		sdkRequest.targetsdkExit(sdkRequest.getTargetsdkListener());
	}

	public void pay(SDKPaymentInfo paymentInfo, ChargeResult chargeResult) {
		sdkRequest.targetSDkPay(paymentInfo, chargeResult, sdkRequest.getTargetsdkListener());
	}

	public void showUserCenter() {
		sdkRequest.showUserCenter();
	}

	public void showBBSpage() {
		sdkRequest.showBBSpage();
	}

	public String getSDKVersionName() {
		return sdkRequest.getSDKVersionName();
	}

	public boolean isexitbyExitView() {
		return sdkRequest.isexitbyExitView();
	}

	public void showToolFloat(Activity activity) {
		sdkRequest.showToolFloat(activity);
	}

	public void removeToolFloat(Activity activity) {
		sdkRequest.removeToolFloat(activity);
	}
}
