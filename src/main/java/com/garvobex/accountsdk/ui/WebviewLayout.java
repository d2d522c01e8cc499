/*
 * Hosts an account web page in a WebView stacked over a centered progress panel, exposing a
 * JavaScript bridge object and reporting failures back through the SDK manager. openWeb starts a
 * load. BtwebViewClient then shows the panel and arms one 60-second timeout, whose Timer thread
 * posts to mhandler. At 100% progress, BtwebchromeClient swaps the panel for the page or takes the
 * error path, and cancels the timeout. isWebError, timerTask, isWebLoading and isErrorShown are
 * shared between these callbacks. showErrorPage acts only once per instance, closing the view and
 * calling jsLogin(null).
 */
package com.garvobex.accountsdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.garvobex.accountsdk.constant.Constants;
import com.garvobex.accountsdk.js.JsBtObject;
import com.garvobex.common.BtsdkManager;
import com.garvobex.sdk.util.BitmapCache;
import com.garvobex.sdk.util.BtsdkLog;
import com.garvobex.sdk.util.DimensionUtil;

import java.util.Timer;
import java.util.TimerTask;

public class WebviewLayout extends FrameLayout {

	private static final int MSG_WEB_TIME_OUT = 1;
	/**
	 * Timeout in milliseconds: 1000 * 60 = 60000, so one minute passes from a page start to the
	 * error path.
	 */
	private static final int WEB_TIME_OUT = 1000 * 60;
	private WebView sdkweb;
	private Context mctx;
	
	private Handler mhandler;
	private TimerTask timerTask;
	private Timer mTimer;
	private OnWebListener webListener;
	@Deprecated
	private boolean isWebTimeOut;
	private JsBtObject mjsBtobject;
	private boolean isWebError;//web加载错误
	private boolean isWebLoading;//web加载中
	private LinearLayout processcontent;
	private boolean isLoginView;//是否是登录页面
	private boolean isErrorShown;//错误页已处理，只回调一次
	
	public WebviewLayout(Context context, OnWebListener closeListener) {
		super(context);
		// Only this constructor creates the bridge; the attribute constructor leaves it null, so
		// initView goes straight to showErrorPage.
		mjsBtobject = new JsBtObject(context,this);
		webListener = closeListener;
		initView(context);
	}

	public WebviewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@SuppressLint("NewApi")
	private void initView(Context ctx){
		mctx = ctx;
		this.setBackgroundColor(Color.TRANSPARENT);
		mTimer = new Timer();
		// Built before the WebView is added, so the panel is the first child and the WebView is
		// layered above it in this FrameLayout.
		initprocess();
		sdkweb = new WebView(ctx);
		sdkweb.setBackgroundColor(Color.TRANSPARENT);
		sdkweb.getSettings().setDomStorageEnabled(true);// 设置可以使用localStorage
		sdkweb.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);// 设置缓存大小
		String appCacheDir = mctx.getCacheDir().getAbsolutePath();// 应用的缓存目录 设置缓存路径
		sdkweb.getSettings().setAppCachePath(appCacheDir);
		// The database path is set only below API 17, and content access is enabled only above API
		// 11.
		if(Build.VERSION.SDK_INT < 17){
			sdkweb.getSettings().setDatabasePath(appCacheDir);
		}
		if (Build.VERSION.SDK_INT > 11) {
			sdkweb.getSettings().setAllowContentAccess(true);// 设置可以访问content
		}
		sdkweb.getSettings().setAllowFileAccess(true);// 设置可以访问文件
		sdkweb.getSettings().setAppCacheEnabled(true);// 开启缓存机制
		sdkweb.getSettings().setDefaultTextEncodingName("UTF-8");
		sdkweb.getSettings().setJavaScriptEnabled(true);
		sdkweb.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);// 不允许js直接打开窗口，如window.open()
		sdkweb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		sdkweb.setVerticalScrollBarEnabled(false);
		sdkweb.getSettings().setBuiltInZoomControls(false);
		sdkweb.getSettings().setSupportZoom(true);// 设置支持缩放
		sdkweb.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		sdkweb.setWebChromeClient(new BtwebchromeClient());
		sdkweb.setWebViewClient(new BtwebViewClient());
		sdkweb.getSettings().setBlockNetworkImage(false);//是否阻止网络图像
		this.addView(sdkweb, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Stays hidden until showWebPage runs at full progress, so only the panel shows while
		// loading.
		sdkweb.setVisibility(View.GONE);
		// The lowercased simple class name, "jsbtobject"; onStop removes the interface under the
		// same computed name.
		final String jsobjectName = JsBtObject.class.getSimpleName().toLowerCase();
		if(mjsBtobject != null){
			sdkweb.addJavascriptInterface(mjsBtobject, jsobjectName);
			// Bound to the looper of the constructing thread, so timeout handling runs there
			// rather than on the Timer thread.
			mhandler = new Handler(Looper.myLooper()){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what == MSG_WEB_TIME_OUT){//超时提示
						String timeoutUrl = (String) msg.obj;
						sdkweb.stopLoading();
						Log.e("BtOneSDK","timeoutUrl = "+timeoutUrl);
						showErrorPage();
						isWebError = true;
						// Cleared so that a later onPageStarted can arm a fresh timeout.
						timerTask = null;
					}
				}
			};
		}else{
			Log.e("BtOneSDK","js is null");
			showErrorPage();
		}
	}
	/**
	 * 执行加载web url
	 */
	public void openWeb(String url){
		// A URL ending in "index" marks the login page; every other URL clears the flag.
		if(url.endsWith("index")){//登录的网页
			isLoginView = true;
		}else{//支付等其它网页
			isLoginView = false;
		}
		sdkweb.loadUrl(url);
	}

	/**
	 * @return 返回点击事件是否处理
	 */
	public int  goback(){
		// Returns 200 when the WebView stepped back in its history, and 0 when there was nothing
		// to go back to.
		int result = 0;
		if (sdkweb.canGoBack()) {
			sdkweb.goBack();
			result = 200;
		}
		return result;
	}

	/***
	 * 
	 * 暂停所有webview的布局，JavaScript解析
	 */
	public void onPause() {
		sdkweb.pauseTimers();
	}

	public void onResume() {
		sdkweb.getSettings().setJavaScriptEnabled(true);
		sdkweb.resumeTimers();
	}

	public void onStop() {
		sdkweb.resumeTimers();
		sdkweb.getSettings().setJavaScriptEnabled(false);
		sdkweb.removeJavascriptInterface(JsBtObject.class.getSimpleName().toLowerCase());
	}
	
	public void close(){
		// Nulling the handler makes any pending timeout task return without posting. close also
		// disables JavaScript and tells the listener to close the view.
		mhandler = null;
		dismissLoading();
		sdkweb.getSettings().setJavaScriptEnabled(false);
		if(webListener != null){
			webListener.onCloseView();
		}
	}
	
	public void showErrorPage(){
		// isErrorShown is never reset, so the timeout, load-error, page-finish and progress paths
		// together give at most one close and one jsLogin(null).
		if(isErrorShown){
			return;
		}
		isErrorShown = true;
		close();
		///网页错误需要回调login
		BtsdkManager.getInstance(mctx).jsLogin(null);
	}
	
	public void showLoading(){
		// After jscall sets isWebLoading, later page starts no longer bring the panel back or hide
		// the page.
		if(!isWebLoading){
			processcontent.setVisibility(VISIBLE);
			sdkweb.setVisibility(View.GONE);
		}
	}
	
	public void dismissLoading(){
	}
	
	public void showWebPage(){
		((Activity) mctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	processcontent.setVisibility(GONE);
            	sdkweb.setVisibility(View.VISIBLE);
            }
        });
		
	}


	public void jscall(){
		isWebLoading = true;
	}
	
	class BtwebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	BtsdkLog.d("shouldOverrideUrlLoading url = "+url);
        	boolean requestResult = false;
			// 账号网站的链接在本webview中加载，其它http或者https链接交给浏览器，不让它们调用jsbtobject
        	Uri query_string = Uri.parse(url);
			String query_scheme = query_string.getScheme();
			// Links under the account site root from Constants.geturl("/") load here. Other http
			// or https links open an external ACTION_VIEW activity. Any other scheme returns
			// false, so the WebView handles it.
			if (url.startsWith(Constants.geturl("/"))) {
				requestResult = true;
				view.loadUrl(url);
			} else if (query_scheme.equalsIgnoreCase("https") || query_scheme.equalsIgnoreCase("http")) {
				requestResult = true;
				mctx.startActivity(new Intent(Intent.ACTION_VIEW, query_string));
			}else{
				requestResult = false;
			}
			return requestResult;
		}

		@Override
		public void onPageStarted(WebView view, final String url, Bitmap favicon) {
        	BtsdkLog.d("onPageStarted  url = "+url);
        	// Once an error is flagged, further page starts neither show loading nor arm a
        	// timeout.
        	if(!isWebError){
        		showLoading();
        		/////////////超时处理////////////////
            	if(timerTask == null){
            		isWebError = false;
            		timerTask = new TimerTask() {
        				@Override
        				public void run() {
        					// Read once into a local, because close may null the field from
        					// another thread between the check and the send.
        					Handler handler = mhandler;
        					// 页面已关闭时不再发送超时消息
        					if(handler == null) return;
        					Message msg = handler.obtainMessage(MSG_WEB_TIME_OUT);
        					msg.obj = url;
        					handler.sendMessage(msg);
        				}
        			};
        			mTimer.schedule(timerTask, WEB_TIME_OUT);
            	}
        	}

		}

		@Override
		public void onPageFinished(WebView view, String url) {
        	BtsdkLog.d("onPageFinished url = "+url);
			// Covers a page that finishes after a timeout has already flagged the error.
			if(isWebError) {
				dismissLoading();
				showErrorPage();
			}
		}

	    @Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	        super.onReceivedError(view, errorCode, description, failingUrl);
	        Log.e("BtOneSDK","onReceivedError failingUrl = "+failingUrl);
	        Log.e("BtOneSDK","onReceivedError errorCode = "+errorCode);
	        dismissLoading();
	        isWebError = true;
	        showErrorPage();
	    }
	    
		@Override
		public void onLoadResource(WebView view, String url) {
        	BtsdkLog.d("onLoadResource = "+view.getProgress());
		}
		
		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
			// Always resubmits the form data without asking the user.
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
			// Progress 100 is the only point where the page is revealed and the timeout is
			// cancelled.
			if(newProgress == 100){
        		dismissLoading();
        		if(!isWebError){
        			showWebPage();
        		}else{
        			showErrorPage();
        		}
        		if(timerTask != null){
        			timerTask.cancel();
        			timerTask = null;
        		}
        		BtsdkLog.d("isWebError = "+isWebError);
        	}
        	BtsdkLog.d("progress = "+newProgress);
		}
	}
	/**
	 * Clears the error flag so that the next onPageStarted shows loading and arms a timeout again.
	 */
	View.OnClickListener reloadClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	isWebError = false;
        	sdkweb.reload();
        }
    };

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Timer.cancel discards the scheduled tasks and the timer cannot schedule again, so the
		// layout is not reusable after it is detached.
		mTimer.cancel();
		sdkweb.destroy();
	}

    private void initprocess(){
    	// 30 dp converted to pixels, used as padding on every side of the spinner.
    	int padding = DimensionUtil.dip2px(mctx,30);
        processcontent = new LinearLayout(getContext());
        processcontent.setOrientation(LinearLayout.HORIZONTAL);//线性布局方向
        processcontent.setGravity(Gravity.CENTER);
        processcontent.setPadding(padding, padding, padding, padding);
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        BtsdkLog.d("currentapiVersion = "+ currentapiVersion);
        // setBackground is used from API 17 up, and the older setBackgroundDrawable below that,
        // with the same color for both states.
        if (android.os.Build.VERSION.SDK_INT > 16) {
        	processcontent.setBackground(BitmapCache.getInstance().getStateListDrawableColor(0x77333333, 0x77333333, 7, 0));
        } else {
        	processcontent.setBackgroundDrawable(BitmapCache.getInstance().getStateListDrawableColor(0x77333333, 0x77333333, 7, 0));
        }
        
        ProgressBar bar = new ProgressBar(getContext());
		// Since the panel wraps its content, this 25 dp square spinner plus the padding sets the
		// panel size.
		LinearLayout.LayoutParams ls = new LinearLayout.LayoutParams(DimensionUtil.dip2px(getContext(),25), DimensionUtil.dip2px(getContext(),25));//进度条长宽
		processcontent.addView(bar, ls);
		FrameLayout.LayoutParams fls = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		fls.gravity = Gravity.CENTER;
        this.addView(processcontent,fls);//背景及content无需设置大小，而是大小由进度条控制
    }

}
