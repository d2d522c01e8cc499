package com.garvobex.accountsdk.js;

/**
 * 该接口类制定用于js中，
 * 
 *
 */
public interface JsObjectInterface {
	/**
	 * 用于h5调用时，得到用户信息
	 * @return
	 */
	public String getUserInfo();
	
	/**
	 * SDK 会将本地存储信息，传给web
	 * @return
	 */
	public String getUserInfoList();
	/**
	 * 
	 * 得到从webView 传来的用户信息，更新当前用户
	 * @param userInfo
	 */
	public boolean setUserInfo(String userInfo);
	/**
	 *  SDK 退出登陆
	 */
	public void logout();
	
	/**
	 * 通过js 传入的用户信息来登陆
	 * @param userInfo
	 */
	public void login(String userInfo);
	
	/**
	 * 退出登陆并关闭网页
	 */
	public void restart();
	
	/**
	 * 关闭当前网页
	 */
	public void closeWeb();
	
	/**
	 * 得到验证码
	 * @param key
	 * @return
	 */
	public String getSecurityCode(String key);
	
	/**
	 * 网页中调用LOG，输出数据
	 * @param jsontext
	 */
	public void log(String jsontext);
	
	/**
	 * 页面加载之后，会将这个动作告诉客户端，客户端将WEB 显示
	 */
	public void loadFinish();

}
