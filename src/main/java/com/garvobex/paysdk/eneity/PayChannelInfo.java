/*
 * Describes one payment channel returned by /pay/getPayChannel, including the preset amounts the
 * user can pick from.
 */
package com.garvobex.paysdk.eneity;

import java.io.Serializable;

public class PayChannelInfo implements Serializable {
	private static String CLASS_NAME = PayChannelInfo.class.getSimpleName();
	public int paymentId;
	public String paymentType;
	public String paymentName;
	public String description;
	public String notifyUrl;
	public String selectMoney;
	public String wapPayUrl;
	public String viewType;
	public boolean isSelect = false;
	
	/**
	 * Splits selectMoney on commas and converts each amount from fen to yuan with integer
	 * division, so "500,1000,1550" gives [5, 10, 15]. An empty or non-numeric entry throws
	 * NumberFormatException, and a null selectMoney throws NullPointerException.
	 */
	public int[] getMoneyItems(){
		String[] moneyStr = selectMoney.split(",");
		int[] money = new int[moneyStr.length];
		for (int i = 0; i < moneyStr.length; i++) {
			//单位由分转换为元
			money[i] = Integer.valueOf(moneyStr[i])/100;
		}
		return money;
	}

	@Override
	public String toString() {
		return "PayChannelInfo [paymentId=" + paymentId + ", paymentType="
				+ paymentType + ", paymentName=" + paymentName
				+ ", description=" + description + ", notifyUrl=" + notifyUrl
				+ ", selectMoney=" + selectMoney + ", wapPayUrl=" + wapPayUrl
				+ ", viewType=" + viewType +  "]";
	}
	
	
}
