/*
 * Posts a payment form to a URL in the base WebView and turns the page's outcome into a payment
 * result. The page reports back through a JavaScript object registered as 'sftjsobject', whose
 * callback posts 200 or -1 to a handler that reports success or failure (code -36) and closes the
 * page. Pressing back instead infers the result from how the last URL that started loading ends.
 */
package com.garvobex.paysdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garvobex.common.BtsdkManager;
import com.garvobex.paysdk.activity.js.SftJsObject;
import com.garvobex.sdk.util.BtsdkLog;

public class SftWebPayActivity extends BaseWebActivity {

	public String payurl;
	public static final String PAY_URL_KEY = "payurl";
	public static final String POST_DATA_KEY = "postdata";
	public String payDatas = "charset=UTF-8&outMemberId=10001&amount=0.01&outMemberMobile=13800000000&outMemberName=zhangsan&merchantOrderNo=16063012221&productName=黄金右脚&jsCallback=sftjsobject.sftJsCallback&requestTime=20160630211152&productDesc=黄金右脚&outMemberVerifyStatus=0&notifyUrl=https://pay.example/notify/shengpagebank&userIP=203.0.113.10&signType=MD5&currency=CNY&pageUrl=https://pay.example/jsp/thirdparty/paySuccess.jsp&outMemberRegistTime=20160630211152&outMemberRegistIP=203.0.113.10&signMsg=SIGN_MSG_PLACEHOLDER&merchantNo=MERCHANT_NO_PLACEHOLDER";
	private SftJsObject sftJs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must exist before super.onCreate, because the base class builds the WebView there and
		// asks getJsBtobject for this object; if it were null, no bridge would be added.
		sftJs = new SftJsObject(jsBack);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void openWeb(Intent intent) {

		// Reads getIntent() rather than the intent parameter; both keys default to empty strings,
		// and the POST body is payData encoded in the platform default charset.
		String payData = getIntent().getExtras().getString(POST_DATA_KEY, "");
		payurl = getIntent().getExtras().getString(PAY_URL_KEY, "");
		BtsdkLog.d("payData = " + payData);
		webView.postUrl(payurl, payData.getBytes());
	}

	@Override
	public Object getJsBtobject() {
		return sftJs;
	}

	@Override
	public String getJsobjectName() {
		return "sftjsobject";
	}

	/**
	 * Created during construction, so messages are handled on that thread's looper; the JS
	 * callback only posts a message and leaves the toast and result to this handler.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				Toast.makeText(SftWebPayActivity.this, "支付完成", 1000).show();
				BtsdkManager.getInstance(SftWebPayActivity.this).btpayresult(true, "支付成功", 0);
				break;
			case -1:
				Toast.makeText(SftWebPayActivity.this, "支付失败", 1000).show();
				BtsdkManager.getInstance(SftWebPayActivity.this).btpayresult(false, "支付失败", -36);
				break;
			}
			// Runs after either case, so every callback result closes the page.
			closePage();
		}
	};

	SftJsObject.JsresultcallBack jsBack = new SftJsObject.JsresultcallBack() {

		@Override
		public void payResult(boolean ispaySuccess) {
			if (ispaySuccess) {
				handler.sendEmptyMessage(200);
			} else {
				handler.sendEmptyMessage(-1);
			}
		}
	};

	@Override
	public void onBackPressed() {
		BtsdkLog.d("currentUrl = " + currentUrl);

		// E.g. a current URL ending in 'express/success|0' reports success with code 0, one ending
		// in '#error|0' reports an error with -36, and anything else, including null, reports
		// unfinished with -36; the page closes in every case.
		if (currentUrl != null && currentUrl.endsWith("express/success|0")) {
			Toast.makeText(SftWebPayActivity.this, "支付完成", 1000).show();
			BtsdkManager.getInstance(SftWebPayActivity.this).btpayresult(true, "支付完成", 0);
		} else if (currentUrl != null && currentUrl.endsWith("#error|0")) {
			Toast.makeText(SftWebPayActivity.this, "支付出错", 1000).show();
			BtsdkManager.getInstance(SftWebPayActivity.this).btpayresult(false, "支付出错", -36);
		} else {
			Toast.makeText(SftWebPayActivity.this, "支付未完成", 1000).show();
			BtsdkManager.getInstance(SftWebPayActivity.this).btpayresult(false, "支付未完成", -36);
		}

		closePage();
	}

}
