/*
 * Hosts a WebviewLayout in a title-less, transparent window for the URL in the web_url extra,
 * finishing at once if that extra is missing or empty. Lifecycle calls go on to the layout, and
 * both the layout's close callback and onStop finish the activity, so it never stays open after
 * leaving the foreground. When it was opened as a login view and no user is logged in, a back
 * press first calls jsLogin(null) on BtsdkManager.
 */
package com.garvobex.accountsdk.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.garvobex.accountsdk.ui.OnWebListener;
import com.garvobex.accountsdk.ui.WebviewLayout;
import com.garvobex.common.BtsdkManager;

public class SdkActivity extends Activity {

	public static final String OPEN_URL = "web_url";
	public static final String ISLOGIN_FLAG = "loginview_flag";

	private boolean isLoginView;

	private WebviewLayout mWebviewLayout;

	OnWebListener monWebListener = new OnWebListener() {

		@Override
		public void onCloseView() {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which is why this comes first.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		String url = getIntent().getStringExtra(OPEN_URL);
		if(url == null || "".equals(url)){
			Log.e("BtOneSDK", "sdk activity url == null");
			finish();
			// After finish() inside onCreate, Android skips onResume, onPause and onStop, so they
			// never reach the layout that was not created.
			return; 
		}
		
		isLoginView = getIntent().getBooleanExtra(ISLOGIN_FLAG, false);
		mWebviewLayout = new WebviewLayout(this, monWebListener);
		setContentView(mWebviewLayout);
		
		mWebviewLayout.openWeb(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWebviewLayout.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWebviewLayout.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mWebviewLayout.onStop();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (isLoginView && !BtsdkManager.getInstance(this).isLogin())
			BtsdkManager.getInstance(this).jsLogin(null);
		
		super.onBackPressed();
	}
}
