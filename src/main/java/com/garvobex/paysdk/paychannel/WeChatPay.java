/*
 * Starts a WeChat payment. channelPay builds a PayReq from the server's charge result, registers
 * the app id with the WeChat SDK and sends the request; it does not call finishPay. The app id
 * from the latest order is kept in a static field so getWXAppId can return it without an instance.
 */
package com.garvobex.paysdk.paychannel;

import android.app.Activity;

import com.garvobex.common.BtUserInfo;
import com.garvobex.onesdk.frame.eneity.Args;
import com.garvobex.paysdk.eneity.ChargeData;
import com.garvobex.paysdk.eneity.OrderAndSignRespData;
import com.garvobex.paysdk.eneity.PayChannelInfo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Desc: 微信支付组件
 */
public class WeChatPay extends BasePayInterface {

    private Activity act;
    /**
     * Null until channelPay first runs; each call overwrites it with that order's arg1.
     */
    private static String appId;

    public WeChatPay(Activity act, PayChannelInfo payChannel, ChargeData chargeData,Args arg,BtUserInfo userInfo,OnPayListener onPayResult) {
        super(act, payChannel, chargeData,arg,userInfo,onPayResult);
        this.act = act;
    }

    @Override
    public void channelPay(Activity act, OrderAndSignRespData orderAndSignRespData, PayChannelInfo payChannel, ChargeData chargeData, OnPayListener onPayResult) {
        appId = orderAndSignRespData.getChargeResult().extArgs.arg1;
        IWXAPI wxApi = WXAPIFactory.createWXAPI(act, orderAndSignRespData.getChargeResult().extArgs.arg1);
        wxApi.registerApp(orderAndSignRespData.getChargeResult().extArgs.arg1);
        PayReq payReq = new PayReq();
        // The charge result maps as follows: arg1 is the app id, agentId the partner id, arg2 the
        // prepay id, arg4 the package value, arg3 the nonce, timestamp the time stamp and
        // resultStr the signature.
        payReq.appId = orderAndSignRespData.getChargeResult().extArgs.arg1;
        payReq.partnerId = orderAndSignRespData.getChargeResult().agentId;
        payReq.prepayId = orderAndSignRespData.getChargeResult().extArgs.arg2;
        payReq.packageValue = orderAndSignRespData.getChargeResult().extArgs.arg4;
        payReq.nonceStr = orderAndSignRespData.getChargeResult().extArgs.arg3;
        payReq.timeStamp = orderAndSignRespData.getChargeResult().timestamp;
        payReq.sign = orderAndSignRespData.getChargeResult().resultStr;
        wxApi.sendReq(payReq);
    }

    public static String getWXAppId() {
        return appId;
    }

    public boolean hasWeChat() {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(act, null);
        return wxApi.openWXApp();
    }
}
