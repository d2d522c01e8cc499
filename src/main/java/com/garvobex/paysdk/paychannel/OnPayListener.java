/*
 * Receives finishPay's status: 0 on success, -1 on failure.
 */
package com.garvobex.paysdk.paychannel;

/**
 * Desc:支付结果监听者
 */
public interface OnPayListener {
    public  void onPayResult(int result);
}
