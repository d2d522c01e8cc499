/*
 * Reads and writes one string in a private preferences file named by the caller. A missing key
 * reads as null, and apply updates memory at once but writes to disk in the background.
 */
package com.garvobex.sdk.util;

import android.content.Context;

public class SharedPreferencesUtils {

	public static String getString(Context ctx, String fileName, String key) {
		return ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
	}

	public static void setString(Context ctx, String fileName, String key, String value) {
		ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
