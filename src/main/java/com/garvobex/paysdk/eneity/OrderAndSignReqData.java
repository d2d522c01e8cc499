/*
 * Request body for /pay/addOrder, filled by GetDataImpl and serialized to JSON with Gson.
 */
package com.garvobex.paysdk.eneity;

import com.garvobex.common.DeviceProperties;

public class OrderAndSignReqData {
	public DeviceProperties deviceProperties;
	public ChargeData chargeData;
	public String sign;
	public String timestamp;
	public String partnerId;
	public String gameId;
	public String channelId;
	public String userId;
}
