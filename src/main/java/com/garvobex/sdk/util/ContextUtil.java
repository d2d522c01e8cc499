/*
 * Stores the application context, not the caller's own context, in a static field.
 */
package com.garvobex.sdk.util;

import android.content.Context;

public class ContextUtil {
	private static Context context;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}
}
