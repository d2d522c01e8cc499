/*
 * Response type parsed from /pay/addOrder. It pairs a CommonResult status with the ChargeResult
 * describing the created order.
 */
package com.garvobex.paysdk.eneity;

public class OrderAndSignRespData {
    private CommonResult result;
    private ChargeResult chargeResult;
	public CommonResult getResult() {
		return result;
	}
	public void setResult(CommonResult result) {
		this.result = result;
	}
    public ChargeResult getChargeResult() {
		return chargeResult;
	}
	public void setChargeResult(ChargeResult chargeResult) {
		this.chargeResult = chargeResult;
	}
	
    

}
