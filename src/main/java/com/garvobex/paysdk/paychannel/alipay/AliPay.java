/*
 * Pays through the Alipay SDK. channelPay runs PayTask.pay with the server-signed order string on
 * a new thread, then posts the raw result string to mHandler. The handler parses it into a
 * PayResult, keeps it in aliPayResult and maps its status to finishPay. finishPay is overridden so
 * that, after notifying the listener, it also sends the stored result to the server.
 */
package com.garvobex.paysdk.paychannel.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.garvobex.common.BtUserInfo;
import com.garvobex.onesdk.frame.eneity.Args;
import com.garvobex.paysdk.eneity.ChargeData;
import com.garvobex.paysdk.eneity.OrderAndSignRespData;
import com.garvobex.paysdk.eneity.PayChannelInfo;
import com.garvobex.paysdk.nettask.GetDataImpl;
import com.garvobex.paysdk.paychannel.BasePayInterface;
import com.garvobex.paysdk.paychannel.OnPayListener;
import com.garvobex.sdk.http.OkHttpCallBack;
import com.garvobex.sdk.util.BtsdkLog;

/**
 * Desc: 支付宝支付组件
 */
public class AliPay extends BasePayInterface {
    private Activity act;

    /**
     * Unlike the other channels, userInfo comes third here, before chargeData and arg, so callers
     * must pass the arguments in this order.
     */
    public AliPay(Activity act, PayChannelInfo payChannel,BtUserInfo userInfo, ChargeData chargeData,Args arg,OnPayListener onPayResult) {
        super(act, payChannel, chargeData,arg,userInfo,onPayResult);
        this.act = act;
    }

    @Override
    public void channelPay(Activity act, OrderAndSignRespData orderAndSignRespData, PayChannelInfo payChannel, ChargeData chargeData, OnPayListener onPayResult) {
        final String payInfo = orderAndSignRespData.getChargeResult().resultStr;
        BtsdkLog.d("支付宝提交数据:" + payInfo);

        //1、创建支付请求
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                //2、执行支付请求的Runnable
                PayTask pTask = new PayTask(act);
                String pResult = pTask.pay(payInfo, true);
                //3、处理请求结果
                Message pMsg = new Message();
                pMsg.what = SDK_PAY_FLAG;
                pMsg.obj = pResult;
                mHandler.sendMessage(pMsg);
            }
        };

        //4、创建线程并执行
        Thread pThread = new Thread(payRunnable);
        pThread.start();
        Log.d("test", "支付宝提交数据:" + payInfo);
    }


    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    aliPayResult = new PayResult((String) msg.obj);
                    String resultInfo = aliPayResult.getResult();
                    String resultStatus = aliPayResult.getResultStatus();
                    BtsdkLog.d("支付宝支付结果：" + resultInfo + "," + resultStatus);
                    // Status 8000 leaves the listener uncalled and sends nothing to the server.
                    // Any status other than 9000 or 8000, including null, reports -1.
                    if (TextUtils.equals(resultStatus, "9000")) {//支付成功
                        finishPay(0,"支付成功");
                    } else if(TextUtils.equals(resultStatus, "8000")){//代表正在支付中,不进行处理
                    } else{
                        finishPay(-1,"支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    private PayResult aliPayResult;

    @Override
    public void finishPay(int orderStatus, String orderDescr) {
        super.finishPay(orderStatus, orderDescr);
        // Only the handler sets aliPayResult, so finishPay calls from pay()'s early failures send
        // nothing to the server. The empty callbacks ignore the server's reply.
        if (aliPayResult != null) {
            GetDataImpl.getInstance(act).sendAliPayResult(aliPayResult, new OkHttpCallBack() {
                @Override
                public void onResponse(Object backInfo) {

                }

                @Override
                public void onFailure() {

                }

            });
        }
    }
}
