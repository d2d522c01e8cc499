/*
 * Exposes Java methods to JavaScript running in the account WebView, linking the page to
 * BtsdkManager and the local user store. The page reads the current or placeholder user and the
 * stored user list as JSON. It pushes login results back as JSON that is parsed into BtUserInfo,
 * and asks the native side to log out, close or show the web layout. Game and channel ids are read
 * once through BtUtils.getIntMetaData at construction.
 */
package com.garvobex.accountsdk.js;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.garvobex.accountsdk.eneity.UserDev;
import com.garvobex.accountsdk.interaction.SdkManageCenter;
import com.garvobex.accountsdk.ui.WebviewLayout;
import com.garvobex.common.BtUserInfo;
import com.garvobex.common.BtsdkManager;
import com.garvobex.sdk.util.BtUtils;
import com.garvobex.sdk.util.BtsdkLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class JsBtObject implements JsObjectInterface {
	public static final String BTGAMEID = "garvobexId";
	public static final String BTCHANNELID = "btchannelId";
	private Context mContext;
	private WebviewLayout mBtweb;
	private String btchannelId;
	private String gameId;

	public JsBtObject(Context context, WebviewLayout btweb) {
		this.mBtweb = btweb;
		mContext = context;

		int gameintId = BtUtils.getIntMetaData(context, BTGAMEID);
		int bt_channelId = BtUtils.getIntMetaData(context, BTCHANNELID);

		// A zero or negative id is only logged; it is still kept, so -1 becomes the string "-1".
		if (gameintId == 0 || gameintId < 0) {
			BtsdkLog.d("gameId is wrong   = " + gameintId);
		}
		this.btchannelId = String.valueOf(bt_channelId);
		gameId = String.valueOf(gameintId);
	}

	@Override
	@JavascriptInterface
	public String getUserInfo() {
		mBtweb.jscall();

		BtUserInfo btUserInfo = null;
		if (BtsdkManager.getInstance(mContext).isLogin()) {

			btUserInfo = BtsdkManager.getInstance(mContext).getcurrentUser();
		} else {
			// When nobody is logged in, the page still receives a user object carrying only the
			// game and channel ids.
			btUserInfo = new BtUserInfo();
			btUserInfo.gameId = gameId;
			btUserInfo.channelId = btchannelId;
		}
		UserDev userDev = new UserDev();
		userDev.dev = BtsdkManager.getInstance(mContext).getDev();
		userDev.userInfo = btUserInfo;

		// A plain Gson serializes every field, whereas getUserInfoList writes only fields marked
		// with Expose.
		String userJson = new Gson().toJson(userDev);

		BtsdkLog.d("send json userinfo = " + userJson);

		return userJson;
	}

	@Override
	@JavascriptInterface
	public boolean setUserInfo(String loginresult) {
		boolean isSuccess = false;

		if (loginresult == null) {
			Log.e("BtOneSDK",
					"Json get back from js is null -----loginresult");
		} else {

			BtsdkLog.d("userInfo from js = " + loginresult);
			BtUserInfo btUserInfo = parseJson(loginresult);
			// Returns true only when the JSON parsed into a non-null user, so malformed input
			// returns false.
			if (btUserInfo != null) {
				BtsdkManager.getInstance(mContext).jsSetcurrentUser(btUserInfo);
				isSuccess = true;
			}

		}

		return isSuccess;
	}

	@Override
	@JavascriptInterface
	public void logout() {
		BtsdkManager.getInstance(mContext).jsLogout();
		closeWeb();
	}

	/**
	 * 用 JS 传入的用户信息登陆，信息为空时以 null 登陆
	 */
	@Override
	@JavascriptInterface
	public void login(String loginresult) {
		BtsdkLog.d("login userinfo = " + loginresult);
		// Both null and empty input log in with null, and so does JSON that fails to parse below.
		if (loginresult == null || "".equals(loginresult)) {
			BtsdkManager.getInstance(mContext).jsLogin(null);
			return;
		}

		BtUserInfo loginuser = parseJson(loginresult);
		BtsdkManager.getInstance(mContext).jsLogin(loginuser);
	}

	@Override
	@JavascriptInterface
	public void restart() {
		BtsdkManager.getInstance(mContext).jsLogout();
		closeWeb();

	}

	private BtUserInfo parseJson(String loginresult) {
		BtUserInfo btUserInfo = null;
		try {
			Gson gson = new Gson();
			// Any parse exception is logged and turned into a null result.
			btUserInfo = gson.fromJson(loginresult, BtUserInfo.class);
		} catch (Exception e) {
			Log.e("BtOneSDK", "parseJson --" + e.getMessage());
		}

		return btUserInfo;
	}

	@Override
	@JavascriptInterface
	public void closeWeb() {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mBtweb.close();
			}
		});
	}

	/**
	 * 得到客户端校验码
	 */
	@Override
	@JavascriptInterface
	public String getSecurityCode(String noncestr) {
		String securityCode = BtUtils.makeSecurityCode(noncestr);
		BtsdkLog.d("securitycode = " + securityCode);
		return securityCode;
	}

	@Override
	@JavascriptInterface
	public void log(String jsontext) {
		BtsdkLog.d(jsontext);

		Toast.makeText(mContext, jsontext, 1000).show();
	}

	@Override
	@JavascriptInterface
	public String getUserInfoList() {
		List<BtUserInfo> btUserInfos = SdkManageCenter.getInstance(mContext).getNativeUserInfos();

		String userJson = buildArrayJson(btUserInfos);

		BtsdkLog.d("send json userinfo = " + userJson);

		return userJson;
	}

	/**
	 * 构建json
	 * 
	 * @param btuserInfo
	 * @return
	 */
	private String buildArrayJson(List<BtUserInfo> btuserInfo) {
		String btjson = null;
		Type listType = new TypeToken<List<BtUserInfo>>(){}.getType();
		try {
			 // Only Expose-annotated fields are written, so unannotated BtUserInfo fields stay out
			 // of the list JSON.
			 btjson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(btuserInfo, listType);
			
			BtsdkLog.d("btuserInfo jsonObject =" + btjson);
		} catch (Exception e) {

			e.printStackTrace();
			BtsdkLog.d("return the default ,btjson  e =" + e.getMessage());
			btjson = null;
		}
		return btjson;
	}
	
	@Override
	@JavascriptInterface
	public void loadFinish(){
		// Showing the page waits 300 milliseconds after the page reports that it has loaded.
		new Handler().postDelayed(new Runnable() {
		    public void run() {
		    	BtsdkLog.d("web load finish");
		    	mBtweb.showWebPage();
		    }
		  }, 300);
	}

}
