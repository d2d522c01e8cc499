/*
 * Exactly one of the two methods is called per request made through OkHttpUtil.
 */
package com.garvobex.sdk.http;

/**
 * 网络请求回调，在主线程调用
 */
public abstract class OkHttpCallBack {

	public abstract void onResponse(Object t);

	public abstract void onFailure();
}
