/*
 * Builds a loading dialog in code: a horizontal row with a spinner and a white message label on a
 * rounded dark panel. showDialog sets the text before showing, so one instance can be reused with
 * different messages.
 */
package com.garvobex.sdk.loadingui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvobex.sdk.util.BitmapCache;
import com.garvobex.sdk.util.DimensionUtil;

/**
 * 加载等待框：进度条加一行提示
 */
public class SDKDialog extends Dialog {
	private TextView tvMessage;

	public SDKDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = DimensionUtil.dip2px(context, 15);
		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		content.setPadding(padding, padding, padding, padding);
		// Both states get the same colour, so the panel does not react to touch; radius 7 is in
		// pixels, and stroke 0 draws no border.
		content.setBackground(BitmapCache.getInstance().getStateListDrawableColor(0xdd333333, 0xdd333333, 7, 0));
		content.addView(new ProgressBar(context));
		tvMessage = new TextView(context);
		tvMessage.setTextColor(0xffffffff);
		tvMessage.setPadding(padding, 0, 0, 0);
		content.addView(tvMessage);
		setContentView(content);
		setCanceledOnTouchOutside(false);
	}

	public void showDialog(String msg) {
		tvMessage.setText(msg);
		show();
	}
}
