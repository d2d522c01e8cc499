/*
 * Drives one payment. It shows a progress dialog, asks the server for an order and signature
 * through GetDataImpl, and on success hands the response to the subclass's channelPay for the
 * channel-specific step. If the request fails or the response has no charge result, it shows a
 * toast, reports -1 through finishPay and closes the hosting Activity. finishPay is the single
 * path to the OnPayListener, so subclasses report their outcome by calling it, with 0 for success
 * and -1 for failure in the shown channels.
 */
package com.garvobex.paysdk.paychannel;

import android.app.Activity;
import android.widget.Toast;

import com.garvobex.common.BtUserInfo;
import com.garvobex.onesdk.frame.eneity.Args;
import com.garvobex.paysdk.eneity.ChargeData;
import com.garvobex.paysdk.eneity.OrderAndSignRespData;
import com.garvobex.paysdk.eneity.PayChannelInfo;
import com.garvobex.paysdk.nettask.GetDataImpl;
import com.garvobex.sdk.http.OkHttpCallBack;
import com.garvobex.sdk.loadingui.SDKDialog;
import com.garvobex.sdk.util.BtsdkLog;

/**
 * Desc: 支付元素组件
 */
public abstract class BasePayInterface {
    private Activity act;
    private PayChannelInfo payChannel;
    private ChargeData chargeData;
    private OnPayListener onPayResult;
    private OrderAndSignRespData orderAndSignRespData;
    /**
     * Built in the constructor from the same Activity, so it is non-null from construction on;
     * pay() skips showDialog if it is already showing rather than showing it again.
     */
    private SDKDialog sdkDialog;
    private Args extArg;
    private BtUserInfo userInfo;

    public BasePayInterface(Activity act, PayChannelInfo payChannel, ChargeData chargeData,Args arg,BtUserInfo userInfo, OnPayListener onPayResult) {
        this.act = act;
        this.payChannel = payChannel;
        this.extArg=arg;
        this.chargeData = chargeData;
        this.onPayResult = onPayResult;
        this.userInfo=userInfo;
        sdkDialog = new SDKDialog(act);
    }

    /**
     * 支付元素组件中的统一的支付入口
     */
    public void pay() {
        if (sdkDialog != null) {
            if (!sdkDialog.isShowing()) {
                sdkDialog.showDialog("支付进行中...");
            }
        }
        // Both callbacks dismiss the dialog first, so it never stays up after the request ends.
        // Each failure branch calls finishPay before act.finish(), so the listener is told before
        // the screen closes.
        GetDataImpl.getInstance(act).getOrderAndSign(chargeData,extArg,userInfo, new OkHttpCallBack() {
            @Override
            public void onResponse(Object backInfo) {
                sdkDialog.dismiss();
                // Kept in a field as well as passed to channelPay, so it outlives this callback.
                orderAndSignRespData = (OrderAndSignRespData) backInfo;
                if (null == orderAndSignRespData.getChargeResult()) {
                    Toast.makeText(act, "充值失败", Toast.LENGTH_SHORT).show();
                    finishPay(-1,"获取签名失败");
                    act.finish();
                    return;
                }
                channelPay(act, orderAndSignRespData, payChannel, chargeData, onPayResult);
            }

            @Override
            public void onFailure() {
                sdkDialog.dismiss();
                Toast.makeText(act, "服务器繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
                finishPay(-1,"获取签名失败");
                act.finish();
            }
        });
    }

    /**
     * 结束支付行为
     *
     * @param orderStatus
     * @param orderDescr
     */
    public void finishPay(int orderStatus, String orderDescr) {
        BtsdkLog.d("支付渠道：" + payChannel.paymentName + "，支付结果：" + orderStatus + "," + orderDescr);
        onPayResult.onPayResult(orderStatus);
    }

    /**
     * 对接第三方支付组建时，必须要实现的抽象方法
     * 实现该方法后后支付组件就能根据具体的支付渠道调起对应的支付接口
     *
     * @param act
     * @param orderAndSignRespData
     * @param payChannel
     * @param chargeData
     * @param onPayResult
     */
    public abstract void channelPay(Activity act, OrderAndSignRespData orderAndSignRespData, PayChannelInfo payChannel, ChargeData chargeData, OnPayListener onPayResult);
}
