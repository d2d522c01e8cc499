package com.garvobex.accountsdk.listener;

import com.garvobex.common.BtUserInfo;

public interface BtsdkListener {

	/**
	 * 登录回调
	 * @param userinfo：用户信息
	 * @param state：登录成功失败状态
	 * */
	void onLogin(BtUserInfo userinfo, int state);
	
	/**
	 * 支付回调
	 * @param state：状态码
	 * */
	void onPay(int state);

	/**
	 * 初始化回调
	 * @param state：状态码
	 * */

	void onInit(int state);

	/**
	 * 退出游戏回调
	 * @param state：状态码
	 * */
	void onExit(int state);

	/**
	 * 登出回调
	 * @param state：状态码
	 * */
	void onLogout(int state);
}
