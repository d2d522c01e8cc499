/*
 * Hands the payment to a web page: channelPay opens SftWebPayActivity with the signed post data
 * and the payment URL taken from the server's charge result.
 */
package com.garvobex.paysdk.paychannel;

import android.app.Activity;
import android.content.Intent;

import com.garvobex.common.BtUserInfo;
import com.garvobex.onesdk.frame.eneity.Args;
import com.garvobex.paysdk.activity.SftWebPayActivity;
import com.garvobex.paysdk.eneity.ChargeData;
import com.garvobex.paysdk.eneity.OrderAndSignRespData;
import com.garvobex.paysdk.eneity.PayChannelInfo;
import com.garvobex.sdk.util.BtsdkLog;

/**
 * Desc: 网页支付
 */
public class ShengPay extends BasePayInterface {
    public ShengPay(Activity act, PayChannelInfo payChannel, ChargeData chargeData,Args arg,BtUserInfo userInfo,OnPayListener onPayResult) {
        super(act, payChannel, chargeData,arg,userInfo,onPayResult);
    }

    @Override
    public void channelPay(Activity act, OrderAndSignRespData orderAndSignRespData, PayChannelInfo payChannel, ChargeData chargeData, OnPayListener onPayResult) {
        // A missing response or charge result is logged and no Activity is started. pay() has
        // already turned away a null charge result before calling here.
        if (null == orderAndSignRespData || null == orderAndSignRespData.getChargeResult()) {
            BtsdkLog.d("get the orderAndSign is null");
            return;
        }
        Intent intentPay = new Intent(act, SftWebPayActivity.class);
        // resultStr goes under the key postdata and payWeb under payurl; renaming either key
        // changes what the started activity finds in its Intent.
        intentPay.putExtra("postdata", orderAndSignRespData.getChargeResult().resultStr);
        intentPay.putExtra("payurl", orderAndSignRespData.getChargeResult().payWeb);
        act.startActivity(intentPay);
    }
}
