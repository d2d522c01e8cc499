/*
 * Lazily created, synchronized singleton that builds rounded-rectangle backgrounds; nothing is
 * kept between calls, and each call returns new drawables.
 */
package com.garvobex.sdk.util;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class BitmapCache {
	private static BitmapCache instance;

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	/**
	 * 圆角背景：按下时为 pressed 色，其余为 normal 色；stroke 为描边宽度
	 */
	public StateListDrawable getStateListDrawableColor(int normal, int pressed, int radius, int stroke) {
		StateListDrawable drawable = new StateListDrawable();
		// The pressed entry must be added before the empty state set, because a StateListDrawable
		// uses the first entry that matches and the empty set matches every state.
		drawable.addState(new int[]{android.R.attr.state_pressed}, getRoundDrawable(pressed, radius, stroke));
		drawable.addState(new int[]{}, getRoundDrawable(normal, radius, stroke));
		return drawable;
	}

	private GradientDrawable getRoundDrawable(int color, int radius, int stroke) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(radius);
		// A stroke of 0 or less skips the border; when one is drawn, it uses the fill colour.
		if (stroke > 0) {
			drawable.setStroke(stroke, color);
		}
		return drawable;
	}
}
