package com.garvobex.onesdk.frame.listener;

/**
 * 游戏实现的监听，回调与 OnTargetsdkListener 相同。
 */
public interface OnSDKListener extends OnTargetsdkListener {
}
