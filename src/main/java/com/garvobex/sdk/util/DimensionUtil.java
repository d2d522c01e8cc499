/*
 * Converts dp to pixels for the context's screen density and rounds to the nearest pixel: 15dp at
 * density 1.5 gives 22.5 + 0.5, which is 23 px.
 */
package com.garvobex.sdk.util;

import android.content.Context;

public class DimensionUtil {

	public static int dip2px(Context ctx, float dp) {
		return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}
}
