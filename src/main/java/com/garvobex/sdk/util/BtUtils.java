/*
 * Static helpers for app meta-data, MD5 hex digests and the SIM subscriber id, which log or wrap
 * their failures instead of throwing checked exceptions.
 */
package com.garvobex.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class BtUtils {

	/**
	 * 读取应用 meta-data 中的 int 值，没有时返回 0
	 */
	public static int getIntMetaData(Context ctx, String key) {
		try {
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// A missing bundle, a missing key and package-not-found all give 0, so callers cannot
			// tell an absent value from a stored 0.
			return metaData == null ? 0 : metaData.getInt(key, 0);
		} catch (PackageManager.NameNotFoundException e) {
			BtsdkLog.e("meta-data " + key + " : " + e.getMessage());
			return 0;
		}
	}

	public static String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking keeps each byte unsigned and %02x pads it to two lowercase digits, so
				// the result is always 32 characters long.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// A null input also ends up here, because the NullPointerException from getBytes is
			// wrapped too.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 没有权限或没有 SIM 卡时返回 null
	 */
	public static String getIMSI(Context ctx) {
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getSubscriberId();
		} catch (Exception e) {
			BtsdkLog.e("getIMSI : " + e.getMessage());
			return null;
		}
	}

	public static String makeSecurityCode(String noncestr) {
		return getMD5Str(noncestr);
	}
}
