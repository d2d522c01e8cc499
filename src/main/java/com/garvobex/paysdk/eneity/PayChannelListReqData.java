/*
 * Request body for /pay/getPayChannel, filled by GetDataImpl and serialized with Gson.
 */
package com.garvobex.paysdk.eneity;

import com.garvobex.common.DeviceProperties;

public class PayChannelListReqData {
	public DeviceProperties deviceProperties;
	public int gameId;
	public int channelId;
	public String userId;
}
