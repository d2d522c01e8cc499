/*
 * Holds what the game asks to pay: role id, amount, product name and a callback string. Setters
 * store values as given, with no checks.
 */
package com.garvobex.onesdk.frame.eneity.onesdk;

public class SDKPaymentInfo {
	private String roleId;
	private int money;//元
	private String productName;
	private String callBackStr;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getCallBackStr() {
		return callBackStr;
	}

	public void setCallBackStr(String callBackStr) {
		this.callBackStr = callBackStr;
	}
}
