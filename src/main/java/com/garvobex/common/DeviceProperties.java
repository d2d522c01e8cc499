/*
 * Captures the IMSI through CommonUtil, and the model and OS release from Build, once when
 * constructed.
 */
package com.garvobex.common;

import android.content.Context;
import android.os.Build;

/**
 * 设备信息，由 Gson 序列化后发给服务器和网页
 */
public class DeviceProperties {
	public String imsi;
	public String model;
	public String osVersion;

	public DeviceProperties(Context ctx) {
		imsi = CommonUtil.getIMSI(ctx);
		model = Build.MODEL;
		osVersion = Build.VERSION.RELEASE;
	}
}
