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
 * 游戏调用的入口：getInstance 创建唯一的 BtOneSDKManager，其余调用都交给 sdkReuqest。
 */
public abstract class IBtOneSdkAllManager {

	protected static Context mCtx;
	private static IBtOneSdkAllManager instance;
	protected BtSdkBusiness sdkReuqest;

	public static IBtOneSdkAllManager getInstance(Activity activity) {
		mCtx = activity;
		if (instance == null) {
			try {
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
		sdkReuqest.sdkInited(info, listener);
	}

	public void setRoleInfo(SDKRoleInfo roleInfo) {
		sdkReuqest.setRoleInfo(roleInfo);
	}

	public void login() {
		sdkReuqest.targetsdkLogin(sdkReuqest.getTargetsdkListener());
	}

	public void logout() {
		sdkReuqest.targetsdkLogout(sdkReuqest.getTargetsdkListener());
	}

	public void exit() {
		sdkReuqest.targetsdkExit(sdkReuqest.getTargetsdkListener());
	}

	public void pay(SDKPaymentInfo paymentInfo, ChargeResult chargeResult) {
		sdkReuqest.targetSDkPay(paymentInfo, chargeResult, sdkReuqest.getTargetsdkListener());
	}

	public void showUserCenter() {
		sdkReuqest.showUserCenter();
	}

	public void showBBSpage() {
		sdkReuqest.showBBSpage();
	}

	public String getSDKVersionName() {
		return sdkReuqest.getSDKVersionName();
	}

	public boolean isexitbyExitView() {
		return sdkReuqest.isexitbyExitView();
	}

	public void showToolFloat(Activity activity) {
		sdkReuqest.showToolFloat(activity);
	}

	public void removeToolFloat(Activity activity) {
		sdkReuqest.removeToolFloat(activity);
	}
}
