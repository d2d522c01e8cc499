/*
 * Request body for /pay/getOrder: the cached device properties plus the PayResult being reported.
 */
package com.garvobex.paysdk.eneity;

import com.garvobex.common.DeviceProperties;

public class PayResultReqData {
	public DeviceProperties deviceProperties;
	public PayResult payResult;
}
