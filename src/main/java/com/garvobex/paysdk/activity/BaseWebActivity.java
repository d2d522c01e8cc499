/*
 * Hosts a payment page in a full-screen WebView built in code, with a centered progress panel
 * beneath it, and leaves to subclasses which page to open and which JavaScript object to expose.
 * onCreate builds the layout, which asks the subclass for its bridge object, and then calls
 * openWeb with the launching intent, so a subclass must have its bridge ready before
 * super.onCreate runs. The WebViewClient schedules a one-minute timer when a load starts, and the
 * chrome client cancels it at 100% progress. A timeout or load error goes to showErrorPage, which
 * reports an unfinished payment through BtsdkManager and closes the page.
 */
package com.garvobex.paysdk.activity;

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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.garvobex.common.BtsdkManager;
import com.garvobex.sdk.util.BitmapCache;
import com.garvobex.sdk.util.BtsdkLog;
import com.garvobex.sdk.util.DimensionUtil;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseWebActivity extends Activity {

	/**
	 * 60 * 1000 = 60000 ms counted from the first onPageStarted of a load.
	 */
	private static final int WEB_TIME_OUT = 60 * 1000; // 超时时间
	private static final int MSG_WEB_TIME_OUT = 1;
	protected WebView webView;
	protected String currentUrl;
	private boolean isWebLoading;
	/**
	 * Set once a load fails or times out and never cleared in this class; after that onPageStarted
	 * schedules no timer, and onPageFinished and onProgressChanged go to showErrorPage instead of
	 * showing the page.
	 */
	private boolean isWebError;
	private Handler mhandler;
	private Timer mTimer;
	/**
	 * Pending timeout task, or null when none is scheduled; onPageStarted only schedules while it
	 * is null, so redirects within one load share a single 60 s timer.
	 */
	private TimerTask timerTask;
	private LinearLayout processcontent;

	public abstract void openWeb(Intent intent);

	public abstract Object getJsBtobject();

	public abstract String getJsobjectName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Bound to the looper of the thread running onCreate, so the timeout, which fires on the
		// Timer's own thread, touches the WebView only through this handler.
		mhandler = new Handler(Looper.myLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_WEB_TIME_OUT:
					String timeoutUrl = (String) msg.obj;
					webView.stopLoading();
					Log.e("BtOneSDK", "timeoutUrl = " + timeoutUrl);
					// showErrorPage reports and finishes here; its isFinishing check keeps later
					// callbacks that reach it again from reporting a second time.
					showErrorPage();
					isWebError = true;
					timerTask = null;
					break;
				}
			}
		};
		// Building the layout creates webView and registers the bridge, so openWeb on the next
		// lines can load into it at once.
		setContentView(getLayoutView());
		mTimer = new Timer();
		openWeb(getIntent());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the Timer discards any scheduled timeout, so no timeout message is posted
		// after the activity is gone.
		mTimer.cancel();
	}

	private View getLayoutView() {
		FrameLayout contentView = new FrameLayout(this);

		// The panel is added first, so the WebView added later is drawn above it in the
		// FrameLayout.
		this.initprocess(contentView);

		webView = new WebView(this);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setDomStorageEnabled(true);
		// 8 * 1024 * 1024 = 8 MiB of application cache, stored under the app's cache directory.
		webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
		String appCachePath = getCacheDir().getAbsolutePath();
		webView.getSettings().setAppCachePath(appCachePath);
		if (android.os.Build.VERSION.SDK_INT < 17) {
			webView.getSettings().setDatabasePath(appCachePath);
		}
		if (android.os.Build.VERSION.SDK_INT > 11) {
			webView.getSettings().setAllowContentAccess(true);
		}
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
		// Both the bridge and the WebView itself are only added when the subclass returns a
		// non-null object; getJsBtobject is called twice, so it is expected to return the same
		// instance each time.
		if (getJsBtobject() != null) {
			webView.addJavascriptInterface(getJsBtobject(), getJsobjectName());
			contentView.addView(webView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			BtsdkLog.d("getJsobjectName() = " + getJsobjectName());
		} else {
			Log.e("BtOneSDK", "js is null");
		}

		return contentView;
	}

	/**
	 * Builds a semi-transparent rounded panel with 30 dp padding holding a 25 dp spinner, centered
	 * in the frame.
	 */
	private void initprocess(FrameLayout contentView) {
		int padding = DimensionUtil.dip2px(this, 30);
		processcontent = new LinearLayout(this);
		processcontent.setOrientation(LinearLayout.HORIZONTAL);
		processcontent.setGravity(Gravity.CENTER);
		processcontent.setPadding(padding, padding, padding, padding);

		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		BtsdkLog.d("currentapiVersion = " + currentapiVersion);
		// setBackground exists from API 16; older releases need the deprecated
		// setBackgroundDrawable.
		if (android.os.Build.VERSION.SDK_INT > 16) {
			processcontent.setBackground(BitmapCache.getInstance().getStateListDrawableColor(0x77333333, 0x77333333,
					7, 0));
		} else {
			processcontent.setBackgroundDrawable(BitmapCache.getInstance().getStateListDrawableColor(0x77333333,
					0x77333333, 7, 0));
		}

		ProgressBar bar = new ProgressBar(this);
		LinearLayout.LayoutParams ls = new LinearLayout.LayoutParams(DimensionUtil.dip2px(this, 25), DimensionUtil.dip2px(this, 25));
		processcontent.addView(bar, ls);
		FrameLayout.LayoutParams fls = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		fls.gravity = Gravity.CENTER;
		contentView.addView(processcontent, fls);
	}

	/**
	 * Posted through runOnUiThread so it may be called from any thread.
	 */
	private void showWebPage() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				processcontent.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
			}
		});

	}

	public void showLoading() {
		if (isWebLoading) {
		}
	}

	public void dismissLoading() {
	}

	/**
	 * Timeout, onReceivedError, onPageFinished and onProgressChanged can all reach this; once
	 * closePage has called finish, isFinishing is true and later calls report nothing, so the -35
	 * result is sent at most once.
	 */
	public void showErrorPage() {
		if (isFinishing()) {// 页面已关闭，结果已回调
			return;
		}
		BtsdkManager.getInstance(this).btpayresult(false, "未完成支付",
				-35);
		closePage();
	}

	/**
	 * The caller receives RESULT_OK with an intent naming PayActivity whatever result was
	 * reported.
	 */
	public void closePage() {
		Intent payIntent = new Intent(this, PayActivity.class);
		setResult(RESULT_OK, payIntent);
		this.finish();
	}

	class BtwebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			BtsdkLog.d("shouldOverrideUrlLoading url = " + url);
			Uri query_string = Uri.parse(url);
			String query_scheme = query_string.getScheme();
			boolean ret = false;
			if (query_scheme.equalsIgnoreCase("https")) {
				view.loadUrl(url);
				ret = true;
			} else if (query_scheme.equalsIgnoreCase("http")) {
				// 不加密的网页交给浏览器，不让它调用 js 对象
				startActivity(new Intent(Intent.ACTION_VIEW, query_string));
				ret = true;
			}
			return ret;
		}

		@Override
		public void onPageStarted(final WebView view, final String url,
				Bitmap favicon) {
			BtsdkLog.d("onPageStarted  url = " + url);
			currentUrl = url;
			// Once an error has been seen, pages that start loading get no timer.
			if (!isWebError) {
				showLoading();
				if (timerTask == null) {
					isWebError = false;
					timerTask = new TimerTask() {
						@Override
						public void run() {
							Message msg = mhandler.obtainMessage(MSG_WEB_TIME_OUT);
							// The URL whose load started the timer, logged by the timeout message.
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
			// A page that finishes after a failure closes the activity through showErrorPage.
			if (isWebError) {
				dismissLoading();
				showErrorPage();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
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
		public void onFormResubmission(WebView view, Message dontResend,
				Message resend) {
			// Resends the form data each time the WebView asks, without prompting the user.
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
			// Progress 100 ends the current load: the page or the error path is shown, and the
			// timeout is cancelled so it cannot fire for a page that already finished.
			if (newProgress == 100) {
				dismissLoading();
				if (!isWebError) {
					showWebPage();
				} else {
					showErrorPage();
				}

				if (timerTask != null) {
					timerTask.cancel();// 取消定时器
					timerTask = null;
				}
				BtsdkLog.d("isWebError = " + isWebError);
			}
			BtsdkLog.d("progress = " + newProgress);
		}

	}

}
