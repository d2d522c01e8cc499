/*
 * Resolves resource ids by name and type within the calling context's own package; Android returns
 * 0 when nothing matches, and these methods pass that 0 through unchanged.
 */
package com.garvobex.sdk.util;

import android.content.Context;

/**
 * 按名字查找资源 id
 */
public class ResourceUtil {

	public static int getLayoutId(Context ctx, String name) {
		return getIdentifier(ctx, name, "layout");
	}

	public static int getId(Context ctx, String name) {
		return getIdentifier(ctx, name, "id");
	}

	public static int getColorId(Context ctx, String name) {
		return getIdentifier(ctx, name, "color");
	}

	public static int getDrawableId(Context ctx, String name) {
		return getIdentifier(ctx, name, "drawable");
	}

	private static int getIdentifier(Context ctx, String name, String type) {
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}
}
