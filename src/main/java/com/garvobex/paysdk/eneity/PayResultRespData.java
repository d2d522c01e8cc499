/*
 * Response type parsed from /pay/getOrder; it carries only a CommonResult status.
 */
package com.garvobex.paysdk.eneity;

public class PayResultRespData {
    private CommonResult result;

	public CommonResult getResult() {
		return result;
	}

	public void setResult(CommonResult result) {
		this.result = result;
	}
    
    
}
