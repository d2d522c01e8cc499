/*
 * Holds five relative URL paths as public static string constants; the class has no methods or
 * state.
 */
package com.garvobex.accountsdk.constant;

public class RequestInterface {
	public static final String init = "/operate/activity";
	public static final String login = "/index/index";
	public static final String usercenter = "/index/index#/page-info";
	public static final String requestOrder = "/addOrder";
	
	public static final String bbsurl = "/forum/loginForum/redirect";
}
