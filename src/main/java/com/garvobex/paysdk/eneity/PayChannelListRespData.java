/*
 * Response type parsed from /pay/getPayChannel. It holds a CommonResult status and the list of
 * PayChannelInfo entries available for payment.
 */
package com.garvobex.paysdk.eneity;

import java.util.ArrayList;

public class PayChannelListRespData {
    private CommonResult result;
    private ArrayList<PayChannelInfo> payChannelList;
	public CommonResult getResult() {
		return result;
	}
	public void setResult(CommonResult result) {
		this.result = result;
	}
	public ArrayList<PayChannelInfo> getPayChannelList() {
		return payChannelList;
	}
	public void setPayChannelList(ArrayList<PayChannelInfo> payChannelList) {
		this.payChannelList = payChannelList;
	}

}
