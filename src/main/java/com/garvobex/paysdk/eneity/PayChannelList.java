/*
 * Payment channel record shaped like PayChannelInfo, but paymentType is an int and two fields are
 * named descr and notify_url. toString prints those two fields under the labels description and
 * notifyUrl.
 */
package com.garvobex.paysdk.eneity;

public class PayChannelList {
	private static String CLASS_NAME = PayChannelList.class.getSimpleName();
	public int paymentId;
	public int paymentType;
	public String paymentName;
	public String descr;
	public String notify_url;
	public String selectMoney;
	public String wapPayUrl;
	public String viewType;
	public boolean isSelect = false;


	@Override
	public String toString() {
		return "PayChannelList [paymentId=" + paymentId + ", paymentType="
				+ paymentType + ", paymentName=" + paymentName
				+ ", description=" + descr + ", notifyUrl=" + notify_url
				+ ", selectMoney=" + selectMoney + ", wapPayUrl=" + wapPayUrl
				+ ", viewType=" + viewType +  "]";
	}


}
