/*
 * Order status report that GetDataImpl.sendPayResult wraps in PayResultReqData and posts to
 * /pay/getOrder.
 */
package com.garvobex.paysdk.eneity;

public class PayResult {
	private static String CLASS_NAME = PayResult.class.getSimpleName();
	public String paymentId;
	public String orderId;
	public int orderStatus;
	public String orderDescr;

	@Override
	public String toString() {
		return "PayResult [paymentId=" + paymentId + ", orderId=" + orderId + ", orderStatus=" + orderStatus
				+ ", orderDescr=" + orderDescr + "]";
	}

}
