/*
 * Connects a WebView payment page to native code through two JavaScript-callable methods, and each
 * reports a yes/no pay result to the callback passed to the constructor. sftJsCallback parses a
 * JSON payload and ignores a repeat of the last order number it handled, which is kept in mOrderNo
 * between calls. It treats only transStatus "01" as success, and every other value counts as
 * failure. sftJsPayfinish treats only resultCode "01" as success.
 */
package com.garvobex.paysdk.activity.js;

import android.webkit.JavascriptInterface;

import com.garvobex.sdk.util.BtsdkLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SftJsObject {
 
	private JsresultcallBack jsBack;
	
	public interface JsresultcallBack{
		public void payResult(boolean paySuccess);
	}
    public SftJsObject(JsresultcallBack jsBack) {    	
		this.jsBack = jsBack;
	}

    private String mOrderNo;
	/**
     * 网页调用，返回支付结果
     * @param callbackJson 返回数据Json格式
     */
	@JavascriptInterface
	public void sftJsCallback(String callbackJson) {
		BtsdkLog.d("callbackJson --- = " + callbackJson);
		try {
			JSONObject result = new JSONObject(callbackJson);
			String transStatus = result.getString("transStatus");
			String orderNo = result.getString("orderNo");
			// 同一订单号的重复回调不再处理
			if(orderNo !=null && orderNo.equalsIgnoreCase(mOrderNo)) {
				return;
			}
			mOrderNo = orderNo;
			if (transStatus != null) {
				if ("01".equals(transStatus)) {
					jsBack.payResult(true);				
				}else if ("02".equals(transStatus)) {
					jsBack.payResult(false);
				}else if ("03".equals(transStatus)) {
					jsBack.payResult(false);
				}else if ("09".equals(transStatus)) {
					jsBack.payResult(false);
				}else if ("11".equals(transStatus)) {
					jsBack.payResult(false);
				}else if ("10".equals(transStatus)) {
					jsBack.payResult(false);
				}else if ("00".equals(transStatus)) {
					jsBack.payResult(false);
				}else {
					jsBack.payResult(false);
				}
			}else {
				jsBack.payResult(false);
			}
		} catch (JSONException e) {			
			jsBack.payResult(false);
			e.printStackTrace();
		}
	}
	/**
	 * Unlike sftJsCallback, this entry point has no duplicate-order check, so every call reaches
	 * the callback; the message is logged only on failure.
	 */
	@JavascriptInterface
	public void sftJsPayfinish(String resultCode,String message){
		if(resultCode.equals("01")){//支付成功
			jsBack.payResult(true);
		}else { //支付失败或错误
			jsBack.payResult(false);
			BtsdkLog.d("message --- = " + message);
		}
	}
}
