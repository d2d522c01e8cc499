/*
 * Serializable result of order creation, returned inside OrderAndSignRespData by the /pay/addOrder
 * call.
 */
package com.garvobex.paysdk.eneity;

import com.garvobex.onesdk.frame.eneity.Args;

import java.io.Serializable;

public class ChargeResult  implements Serializable{

	public String orderId;
	public String resultStr;//第三方支付信息
	public String payWeb;
	public String agentId;
	public Args extArgs ; //支付参数
	public String timestamp;

	/**
	 * Prints only orderId, resultStr and agentId.
	 */
	@Override
	public String toString() {
		return "ChargeResult:[orderId=" + orderId + ", resultStr=" + resultStr + ", agentId=" + agentId + "]";
	}

}
