/*
 * Success and failure callbacks carry a message; failures also carry a code.
 */
package com.garvobex.paysdk.paychannel;

/**
 * Desc: SDK支付过程的监听者
 */
public  abstract class OnPayResultListener {
    public abstract void onSuccess(String info);

    public abstract void onFail(String info, int code);
}
