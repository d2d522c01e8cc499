package com.garvobex.onesdk.frame.eneity;

/**
 * 游戏服务器下的订单：extData 的 arg1 为 partnerId，arg2 为 timestamp，arg3 为 sign。
 */
public class ChargeResult {
	public String orderId;
	public String notifyUrl;
	public Args extData;
}
