/*
 * Pairs the device properties with a user record so both can be serialized together into one JSON
 * object.
 */
package com.garvobex.accountsdk.eneity;

import com.garvobex.common.BtUserInfo;
import com.garvobex.common.DeviceProperties;
import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;

/**
 * 用于 getUserInfo 返回给 js 的用户和设备信息
 *
 */
public class UserDev {
	@Expose @DatabaseField public DeviceProperties dev;
	@Expose @DatabaseField public BtUserInfo userInfo;

}
