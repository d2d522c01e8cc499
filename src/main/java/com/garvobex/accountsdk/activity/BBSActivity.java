/*
 * Shows a web page in a full-screen WebView, loaded from the web_url extra with token, user id and
 * a game id from app metadata added as query parameters, plus back, forward, reload,
 * open-in-browser and close buttons. onCreate sets up the WebView, shows a loading dialog and
 * hides the view until loading ends. BtwebViewClient and BtwebchromeClient share the isWebError
 * flag and one pending timeout task. Each page start arms a 60-second timeout if none is pending,
 * and progress 100 cancels it and picks the web or error view. A timeout or load error switches to
 * the error view, the timeout going through mhandler so it runs on the main thread.
 */
package com.garvobex.accountsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvobex.sdk.loadingui.SDKDialog;
import com.garvobex.sdk.util.BtUtils;
import com.garvobex.sdk.util.BtsdkLog;
import com.garvobex.sdk.util.ResourceUtil;

import java.util.Timer;
import java.util.TimerTask;

public class BBSActivity extends Activity {

	protected WebView webView;
	protected String currentUrl;

	public static final String USER_JALSANIA_ID = "jalsaniaId";
	public static final String USER_TOKEN = "token";

	/**
	 * 加载等待界面
	 */
	private SDKDialog sdkDialog;

	/**
	 * Set by a load error or a timeout and cleared only by the back, forward and reload buttons;
	 * while it is set, onPageStarted neither shows the dialog nor arms a timeout, and progress 100
	 * shows the error view.
	 */
	private boolean isWebError;
	private boolean isWebLoading;

	private static final int MSG_WEB_TIME_OUT = 1;
	/**
	 * Delay in milliseconds, so a page that has not reached progress 100 within 60 seconds of
	 * starting is treated as failed.
	 */
	private static final int WEB_TIME_OUT = 60000;

	private Handler mhandler;

	private ImageButton left_back;
	private ImageButton right_back;
	private ImageButton loading_btn;
	private ImageButton openoutside;
	private ImageButton close_btn;

	private TextView errorMsg;

	private Timer mTimer;
	/**
	 * Holds at most one pending timeout; null means none is armed, so later page starts during a
	 * load reuse the first task instead of stacking new ones.
	 */
	private TimerTask timerTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Timer runs its tasks on its own thread, so the timeout is posted to this handler on
		// the looper of onCreate's thread, where WebView and view calls can be made; clearing
		// timerTask lets the next page start arm a fresh timeout.
		mhandler = new Handler(Looper.myLooper()) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == MSG_WEB_TIME_OUT) {
					String timeoutUrl = (String) msg.obj;
					webView.stopLoading();
					Log.e("BtOneSDK", "timeoutUrl = " + timeoutUrl);
					showErrorPage();
					isWebError = true;
					timerTask = null;
				}
			}
		};

		// Layout and view ids are looked up by name through ResourceUtil, so the layout must hold
		// views with these names, or findViewById returns null and the calls on it throw.
		setContentView(ResourceUtil.getLayoutId(this, "btbbsweblayout"));
		webView = findViewById(ResourceUtil.getId(this, "btbbsview"));

		// 透明背景
		webView.setBackgroundColor(Color.TRANSPARENT);

		// DOM storage and application cache
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
		String appCachePath = this.getCacheDir().getAbsolutePath();
		webView.getSettings().setAppCachePath(appCachePath);
		// Only below API level 17 is the database path set, pointing at the same cache directory
		// as the app cache.
		if (android.os.Build.VERSION.SDK_INT < 17) {
			webView.getSettings().setDatabasePath(appCachePath);
		}

		if (android.os.Build.VERSION.SDK_INT > 11)
			webView.getSettings().setAllowContentAccess(true);

		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);

		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setVerticalScrollBarEnabled(false);

		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		webView.setWebChromeClient(new BtwebchromeClient());

		webView.setWebViewClient(new BtwebViewClient());

		webView.getSettings().setBlockNetworkImage(false);

		left_back = findViewById(ResourceUtil.getId(this, "left_back"));
		left_back.setOnClickListener(leftback);

		right_back = findViewById(ResourceUtil.getId(this, "forward"));
		right_back.setOnClickListener(rightback);

		loading_btn = findViewById(ResourceUtil.getId(this, "refresh"));
		loading_btn.setOnClickListener(loading);

		openoutside = findViewById(ResourceUtil.getId(this, "openout"));
		openoutside.setOnClickListener(openout);

		close_btn = findViewById(ResourceUtil.getId(this, "return_app"));
		close_btn.setOnClickListener(closeweb);

		errorMsg = findViewById(ResourceUtil.getId(this, "bterrormsg"));

		mTimer = new Timer();
		sdkDialog = new SDKDialog(this);
		// The dialog is shown and the WebView hidden before the first load; only showWebPage,
		// reached at progress 100 with no error, makes the WebView visible again.
		sdkDialog.showDialog("");
		webView.setVisibility(View.GONE);

		openWeb(getIntent());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer discards any timeout not yet run, so it cannot post to the handler
		// after the activity is destroyed.
		mTimer.cancel();
	}

	/**
	 * Wrapped in runOnUiThread so it can be called from any thread.
	 */
	private void showWebPage() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				webView.setVisibility(View.VISIBLE);
				errorMsg.setVisibility(View.GONE);
			}
		});

	}

	public void dismissLoading() {
		if (sdkDialog.isShowing())
			sdkDialog.dismiss();
	}

	/**
	 * Changes views directly, so it must run on the main thread, as the handler and the WebView
	 * callbacks do.
	 */
	protected void showErrorPage() {
		webView.setVisibility(View.GONE);
		errorMsg.setVisibility(View.VISIBLE);
	}

	public void showLoading() {
		if (!sdkDialog.isShowing())
			sdkDialog.showDialog("");
	}

	/**
	 * Each navigation button clears isWebError first so the next page start shows the dialog and
	 * arms a timeout again.
	 */
	View.OnClickListener leftback = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			isWebError = false;
			if (webView.canGoBack()) {
				webView.goBack();
			}
		}
	};

	View.OnClickListener rightback = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			isWebError = false;
			if (webView.canGoForward()) {
				webView.goForward();
			}
		}
	};

	View.OnClickListener loading = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			isWebError = false;
			webView.reload();
		}
	};

	/**
	 * Opens currentUrl, the last URL passed to onPageStarted, in whatever app handles ACTION_VIEW
	 * for it.
	 */
	View.OnClickListener openout = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(currentUrl);
			intent.setData(content_url);
			startActivity(intent);
		}
	};

	View.OnClickListener closeweb = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	class BtwebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

			BtsdkLog.d("shouldOverrideUrlLoading url = " + url);
			boolean flag = false;

			Uri query_string = Uri.parse(url);
			String query_scheme = query_string.getScheme();

			if (query_scheme.equalsIgnoreCase("https") || query_scheme.equalsIgnoreCase("http")) {
				view.loadUrl(url);
				flag = true;
			}

			return flag;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			BtsdkLog.d("onPageStarted  url = " + url);

			currentUrl = url;
			// Arms a timeout only with no error and none pending; for example, a redirect from
			// page A to page B keeps A's task, so the whole chain shares one 60-second limit.
			if (!isWebError) {
				showLoading();
				if (timerTask == null) {
					isWebError = false;
					timerTask = new TimerTask() {

						@Override
						public void run() {
							Message msg = mhandler.obtainMessage(MSG_WEB_TIME_OUT);
							// The URL that armed the task travels with the message and is logged
							// as timeoutUrl when it fires.
							msg.obj = url;
							mhandler.sendMessage(msg);
						}
					};
					mTimer.schedule(timerTask, WEB_TIME_OUT);
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			BtsdkLog.d("onPageFinished url = " + url);

			// After an error, a finished page only dismisses the dialog and keeps the error view
			// in place.
			if (isWebError) {
				dismissLoading();
				showErrorPage();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Log.e("BtOneSDK", "onReceivedError failingUrl = " + failingUrl);
			Log.e("BtOneSDK", "onReceivedError errorCode = " + errorCode);

			dismissLoading();
			isWebError = true;

			showErrorPage();
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			BtsdkLog.d("onLoadResource = " + view.getProgress());
		}

		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
			// A form resubmission always goes ahead by sending the resend message, with no prompt.
			resend.sendToTarget();
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return super.shouldOverrideKeyEvent(view, event);
		}
	}

	class BtwebchromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			// Progress 100 ends a load: it hides the dialog, shows the web or error view by
			// isWebError, and cancels the pending timeout so it cannot fire later.
			if (newProgress == 100) {
				dismissLoading();

				if (!isWebError) {
					showWebPage();
				} else {
					showErrorPage();
				}

				if (timerTask != null) {
					timerTask.cancel();
					timerTask = null;
				}

				BtsdkLog.d("isWebError = " + isWebError);
			}

			BtsdkLog.d("progress = " + newProgress);
		}
	}

	/**
	 * Builds a GET URL from the intent extras; for example, base B, token "a b", id "7" and
	 * metadata id 12 give B?token=a%20b&jalsaniaId=7&gameId=12, so the base must not already carry
	 * a query.
	 */
	public void openWeb(Intent intent) {
		String baseurl = intent.getStringExtra("web_url");
		String token = intent.getStringExtra(USER_TOKEN);
		String jalsaniaId = intent.getStringExtra(USER_JALSANIA_ID);
		String gameId = String.valueOf(BtUtils.getIntMetaData(this, "garvobexId"));
		String postdata = "token=" + Uri.encode(token) + "&jalsaniaId=" + Uri.encode(jalsaniaId) + "&gameId=" + gameId;

		// the token is left out of the log
		BtsdkLog.d("postdata jalsaniaId = " + jalsaniaId + " gameId = " + gameId);

		String url = baseurl + "?" + postdata;
		webView.loadUrl(url);
	}

	public Object getJsBtobject() {
		return null;
	}

	public String getJsobjectName() {
		return null;
	}
}
