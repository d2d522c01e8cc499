/*
 * Shows a fixed confirmation dialog from the jalsania_pay_tips_dialog_layout resource, with
 * confirm and cancel buttons, sized to half the display width and 30% of its height. Both buttons
 * route through this class's onClick, which forwards to the registered OnButtonListener. The
 * dialog does not dismiss itself, so closing it after a button tap is up to the listener.
 */
package com.garvobex.paysdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garvobex.sdk.util.ResourceUtil;

public class TipsDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private View contentView;

    private TextView tvConfirm, tvCancel;

    private OnButtonListener onButtonListener;


    public TipsDialog(Context context) {
        super(context);
        this.context = context;
        // Must precede setContentView in initView, because window features cannot be requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "jalsania_pay_tips_dialog_layout"), null);
        setContentView(contentView);
        // Looked up on the dialog after setContentView, because the dialog finds views only in its
        // installed content.
        tvConfirm = findViewById(ResourceUtil.getId(context, "tvConfirm"));
        tvCancel = findViewById(ResourceUtil.getId(context, "tvCancel"));
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        setDialogSize(0.5f, 0.3f);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps on either button do nothing. The two buttons are told apart
        // by comparing view ids.
        if (onButtonListener != null) {
            if (v.getId() == tvConfirm.getId()) {
                onButtonListener.onConfirm();
            } else if (v.getId() == tvCancel.getId()) {
                onButtonListener.onCancel();
            }
        }
    }

    public interface OnButtonListener {

        void onConfirm();

        void onCancel();

    }

    public void setOnButtonListener(OnButtonListener onButtonListener) {
        this.onButtonListener = onButtonListener;
    }

    /**
     * 根据自定义百分比设置对话框大小
     *
     * @param widthP
     * @param heightP
     */
    public void setDialogSize(float widthP, float heightP) {
        // Sized the same way as ChooseDialog. On a 1080 x 1920 display, 0.5 and 0.3 give a 540 x
        // 576 window.
        WindowManager manager = getWindow().getWindowManager();
        Display d = manager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) ((d.getWidth()) * widthP);
        lp.height = (int) ((d.getHeight()) * heightP);
        getWindow().setAttributes(lp);
    }

}
