/*
 * Completes a card payment using only the server's order-and-sign response; channelPay makes no
 * further request.
 */
package com.garvobex.paysdk.paychannel;

import android.app.Activity;
import android.widget.Toast;

import com.garvobex.common.BtUserInfo;
import com.garvobex.onesdk.frame.eneity.Args;
import com.garvobex.paysdk.eneity.ChargeData;
import com.garvobex.paysdk.eneity.OrderAndSignRespData;
import com.garvobex.paysdk.eneity.PayChannelInfo;

/**
 * Desc: 充值卡支付
 */
public class ShengMobileCardPay extends BasePayInterface {
    public ShengMobileCardPay(Activity act, PayChannelInfo payChannel, ChargeData chargeData,Args arg, BtUserInfo userInfo,OnPayListener onPayResult) {
        super(act, payChannel, chargeData,arg,userInfo, onPayResult);
    }

    @Override
    public void channelPay(Activity act, OrderAndSignRespData orderAndSignRespData, PayChannelInfo payChannel, ChargeData chargeData, OnPayListener onPayResult) {
          // A result code of 200 counts as success and reports 0; any other code reports -1. Both
          // branches show a toast, call finishPay and then finish the Activity, so the listener is
          // notified before the screen closes.
          if( orderAndSignRespData.getResult().getResultCode()==200){
              Toast.makeText(act,"充值卡充值成功",Toast.LENGTH_SHORT).show();
              finishPay(0,"支付成功");
              act.finish();
          }else{
              Toast.makeText(act,"充值卡充值失败",Toast.LENGTH_SHORT).show();
              finishPay(-1,"支付失败");
              act.finish();
          }
    }
}
