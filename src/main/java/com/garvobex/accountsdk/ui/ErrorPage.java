/*
 * Shows a full-size, centered cyan message for a failed web load and hands taps on that text to
 * the click listener given at construction; the two constructors without a listener leave taps
 * unhandled.
 */
package com.garvobex.accountsdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * web错误提示
 * */
public class ErrorPage extends LinearLayout {
	
	private Context mCtx;
	private OnClickListener clickListener;

	public ErrorPage(Context context,OnClickListener clickListener) {
		super(context);
		// Assigned before init runs, because init attaches this listener to the message text.
		this.clickListener = clickListener;
		init(context);
	}
	
	public ErrorPage(Context context) {
		super(context);
		init(context);
	}

	public ErrorPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context ctx){
		TextView failmsg = new TextView(ctx);
		failmsg.setText("网络出错 登录出问题啦，点击刷新");
		failmsg.setTextSize(22);
		failmsg.setTextColor(Color.CYAN);
		failmsg.setOnClickListener(clickListener);
		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		failmsg.setGravity(Gravity.CENTER);
		failmsg.setLayoutParams(lp);
		addView(failmsg, lp);
	}
	
}
