/*
 * User id and token passed to onLoginSuccess.
 */
package com.garvobex.onesdk.frame.eneity;

public class SdkLoginCallBack {
	public String userId;
	public String token;
}
