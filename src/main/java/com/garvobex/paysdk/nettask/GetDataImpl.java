/*
 * Issues the pay SDK's HTTP requests. Each public method resolves a URL, builds a body, and hands
 * both to OkHttpUtil for an asynchronous post, naming the response class to parse into; the result
 * goes to the caller's OkHttpCallBack. Private helpers fill request objects with the device
 * properties cached at construction, numbers from BtUtils.getIntMetaData and user ids, then turn
 * them into JSON with OkHttpUtil's Gson. The /pay endpoints take their host from the DebugUtils
 * running type, while initSdk builds its URL with Constants.geturl. A single lazily created
 * instance holds the application context and the cached device properties.
 */
package com.garvobex.paysdk.nettask;

import android.content.Context;

import com.garvobex.accountsdk.constant.Constants;
import com.garvobex.common.BtUserInfo;
import com.garvobex.common.BtsdkManager;
import com.garvobex.common.DeviceProperties;
import com.garvobex.onesdk.frame.eneity.Args;
import com.garvobex.paysdk.eneity.ChargeData;
import com.garvobex.paysdk.eneity.InitRespData;
import com.garvobex.paysdk.eneity.OrderAndSignReqData;
import com.garvobex.paysdk.eneity.OrderAndSignRespData;
import com.garvobex.paysdk.eneity.PayChannelListReqData;
import com.garvobex.paysdk.eneity.PayChannelListRespData;
import com.garvobex.paysdk.eneity.PayResult;
import com.garvobex.paysdk.eneity.PayResultReqData;
import com.garvobex.paysdk.eneity.PayResultRespData;
import com.garvobex.sdk.http.OkHttpCallBack;
import com.garvobex.sdk.http.OkHttpUtil;
import com.garvobex.sdk.util.BtUtils;
import com.garvobex.sdk.util.BtsdkLog;
import com.garvobex.sdk.util.DebugUtils;

import java.util.HashMap;
import java.util.Map;

public class GetDataImpl implements IGetDataImpl {
	private Context mContext;
	private static GetDataImpl instance;
	private DeviceProperties mDeviceProperties;
	/**
	 * Creates the instance on first use; later calls return it and ignore the context they pass.
	 */
	public static GetDataImpl getInstance(Context context) {
		if (instance == null) {
			instance = new GetDataImpl(context);
		}
		return instance;
	}

	private GetDataImpl(Context context) {
		// Keeps the application context rather than the caller's context, so the long-lived
		// singleton does not hold on to an Activity.
		this.mContext = context.getApplicationContext();
		// Device properties are read once here and reused in every request body this class builds.
		mDeviceProperties = BtsdkManager.getInstance(context).getDev();
	}

	/**
	 * Prefixes a path with the host for the current running type, which has cases 2, 3 and 5. For
	 * example, type 5 with "/pay/addOrder" gives the production host followed by that path.
	 */
	private String getCompleteUrl(String url)
	{
		String host = null;
		switch (DebugUtils.getInstance().getRunningType()) {
			case 2:// 测试服
				host = "https://10.17.1.24:8282";
				break;
			case 3:// 外测试服
				host = "https://pay-staging.example";
				break;
			case 5:// 正式服
				host = "https://pay.example";
				break;
			default:
				break;
		}
		return host+url;
	}

	@Override
	public void getPayChannelList(int gameId, final OkHttpCallBack httpResultListener) {
		String url = getCompleteUrl("/pay/getPayChannel");
		String postData = getPayChannelListReqDataJson(gameId);
		BtsdkLog.d("getPayChannelListUrl："+url);
		BtsdkLog.d(postData);
		OkHttpUtil.getInstance(mContext).postJsonDataAsyn(url, postData, httpResultListener, PayChannelListRespData.class);	
	}

	/**
	 * gameId comes from the caller, channelId from the "btchannelId" metadata and userId from the
	 * current user. If Gson throws, the error is printed and null is returned.
	 */
	private String getPayChannelListReqDataJson(int gameId) {
		PayChannelListReqData payChannelListReqData = new PayChannelListReqData();
		payChannelListReqData.deviceProperties = mDeviceProperties;
		payChannelListReqData.gameId=gameId;
		payChannelListReqData.channelId=BtUtils.getIntMetaData(mContext, "btchannelId");
		payChannelListReqData.userId = BtsdkManager.getcurrentUser().jalsaniaId;		
		String s = null;
		try {
			s = OkHttpUtil.getInstance(mContext).getGson().
					toJson(payChannelListReqData);
		}catch (Exception e){
			e.printStackTrace();
		}	
		return s;
	}

	@Override
	public void getOrderAndSign(ChargeData chargeData, Args args,BtUserInfo userInfo,
								final OkHttpCallBack httpResultListener) {
		String url = getCompleteUrl("/pay/addOrder");
		BtsdkLog.d("addOrderUrl："+url);
		String postData = getOrderAndSignReqDataJson(chargeData,args,userInfo);
		OkHttpUtil.getInstance(mContext).postJsonDataAsyn(url, postData, httpResultListener, OrderAndSignRespData.class);	
	}

	/**
	 * The Args fields map in fixed order: arg1 to partnerId, arg2 to timestamp, arg3 to sign.
	 * userId comes from the userInfo argument, not from the current user.
	 */
	private String getOrderAndSignReqDataJson(ChargeData chargeData, Args args,BtUserInfo userInfo) {
		OrderAndSignReqData orderAndSignReqData = new OrderAndSignReqData();
		orderAndSignReqData.partnerId=args.arg1;
		orderAndSignReqData.timestamp=args.arg2;
		orderAndSignReqData.sign=args.arg3;
		orderAndSignReqData.deviceProperties=mDeviceProperties;
		orderAndSignReqData.chargeData=chargeData;
		// Prefixing "" turns the int metadata into a string, for example 1234 into "1234", because
		// these request fields are strings.
		orderAndSignReqData.gameId=""+BtUtils.getIntMetaData(mContext, "garvobexId");
		orderAndSignReqData.channelId=""+BtUtils.getIntMetaData(mContext, "btchannelId");
		orderAndSignReqData.userId=userInfo.jalsaniaId;
		String s = null;
		try {
			s = OkHttpUtil.getInstance(mContext).getGson().
					toJson(orderAndSignReqData);
		}catch (Exception e){
			e.printStackTrace();
		}	
		return s;
	}

	/**
	 * Posts the JSON report to /pay/getOrder and parses the reply as PayResultRespData.
	 */
	@Override
	public void sendPayResult(final PayResult payResult, final OkHttpCallBack httpResultListener) {
		String url = getCompleteUrl("/pay/getOrder");
		String postData = getPayResultReqDataJson(payResult);
		BtsdkLog.d(postData);
		OkHttpUtil.getInstance(mContext).postJsonDataAsyn(url, postData, httpResultListener, PayResultRespData.class);	
		
	}

	private String getPayResultReqDataJson(PayResult payResult) {
		PayResultReqData payResultReqData = new PayResultReqData();
		payResultReqData.deviceProperties=mDeviceProperties;
		payResultReqData.payResult=payResult;
		String s = null;
		try {
			s = OkHttpUtil.getInstance(mContext).getGson().
					toJson(payResultReqData);
		}catch (Exception e){
			e.printStackTrace();
		}	
		return s;
	}

	/**
	 * Not part of IGetDataImpl, so callers need the concrete class. It posts a form, not JSON,
	 * holding the Alipay resultStatus and result strings, and parses the reply as a plain Object;
	 * exceptions thrown while queuing the post are printed and swallowed.
	 */
	public void sendAliPayResult(com.garvobex.paysdk.paychannel.alipay.PayResult payResult,final OkHttpCallBack httpResultListener){
		String url = getCompleteUrl("/return/aliwap");
		BtsdkLog.d("sendAliPayResult url："+url);
		Map<String,String> params = new HashMap<String,String>();
		params.put( "resultStatus",payResult.getResultStatus() );
		params.put( "result",payResult.getResult() );
		try {
			OkHttpUtil.getInstance(mContext).postFormDataAsyn(url, params, httpResultListener, Object.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initSdk(int gameId, int osType, int miniChannelId
	, final OkHttpCallBack httpResultListener) {
		// The device properties travel as one JSON string in the "dev" form parameter.
		String phoneMP = OkHttpUtil.getInstance(mContext).getGson().toJson(mDeviceProperties);
		// The query's gameId comes from the "garvobexId" metadata, while the gameId form parameter
		// comes from the method argument, so the two can differ.
		String url = Constants.geturl("/operate/activity?gameId="+ BtUtils.getIntMetaData(mContext,"garvobexId"));
		// This http form appears only in the log line; the post below still uses url.
		String httpurl = url.replace("https","http");
		BtsdkLog.d("初始化的url="+httpurl);
		Map<String,String> params = new HashMap<String,String>();
		params.put("gameId",""+gameId);
		params.put("channelId",""+miniChannelId);
		params.put("dev", phoneMP);
		params.put("osType",""+osType);
		// The params map is posted with postJsonDataAsynUncode and the reply is parsed as
		// InitRespData.
		OkHttpUtil.getInstance(mContext).postJsonDataAsynUncode(url,params,httpResultListener,InitRespData.class);
	}
}
