/*
 * Builds the payment screen from an inflated layout: a list of payment channels and, for the
 * chosen channel, the amount, a description, channel-specific input panels and a confirm button.
 * Selecting a channel calls channelSelect, which shows or hides the bank and card panels, sets the
 * button text and rebinds the confirm handler to that channel. The first channel is selected
 * during construction. For the card channel, two lazily created ChooseDialogs collect the face
 * value and carrier. Their selected indexes are read back on confirm and passed with the card
 * number and password to the OnConfirmListener.
 */
package com.garvobex.paysdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvobex.paysdk.activity.PayActivity;
import com.garvobex.paysdk.eneity.GameChargeData;
import com.garvobex.paysdk.eneity.PayChannelInfo;
import com.garvobex.sdk.util.BtsdkLog;
import com.garvobex.sdk.util.ResourceUtil;

import java.util.ArrayList;

/**
 * The channel constants below are matched against PayChannelInfo.paymentId in channelSelect.
 */
public class PayViewLayout {

    //银行充值
    public static final int BANK_CHANNEL = 0;
    //支付宝支付
    public static final int ALI_PAY_CHANNEL = 1;
    //盛付通支付
    public static final int SHENG_PAY_CHANNEL = 2;
    //微信支付
    public static final int WECHAT_PAY_CHANNEL = 3;
    //充值卡充值
    public static final int RECHARGE_CARD_CHANNEL = 4;

    private Context context;
    private ArrayList<PayChannelInfo> payChannels;
    private GameChargeData gameChargeData;
    private OnConfirmListener onConfirmListener;

    /**
     * Created on the first tap of the face-value or carrier row and kept afterwards, so later taps
     * reuse the same dialog and its selected index. Each stays null until its row is tapped, which
     * the confirm handler checks.
     */
    private ChooseDialog moneyDialog;
    private ChooseDialog typeDialog;

    private ListView lvChannel;
    private TextView tvMoney, tvChargeDesc;
    private LinearLayout llBankCharge, llCardCharge;
    private EditText edtBankNum, edtCardNum, edtCardPass;
    private TextView tvCardMoney, tvConfirm, tvCardType;
    private RelativeLayout rlCardMoney, rlCardType;
    private ImageView ivBack;

    private View payView;
    private ChannelAdapter adapter;

    public View getPayView() {
        return payView;
    }

    public PayViewLayout(Context context, ArrayList<PayChannelInfo> payChannels, GameChargeData gameChargeData) {
        this.context = context;
        this.payChannels = payChannels;
        this.gameChargeData = gameChargeData;
        // Views are looked up by resource name through ResourceUtil. Every name must exist in
        // jalsania_pay_layout, because findViewById yields null for a missing id.
        payView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "jalsania_pay_layout"), null);
        lvChannel = payView.findViewById(ResourceUtil.getId(context, "lvChannel"));
        tvMoney = payView.findViewById(ResourceUtil.getId(context, "tvMoney"));
        tvChargeDesc = payView.findViewById(ResourceUtil.getId(context, "tvDesc"));
        llBankCharge = payView.findViewById(ResourceUtil.getId(context, "llBankCharge"));
        llCardCharge = payView.findViewById(ResourceUtil.getId(context, "llCardCharge"));
        edtBankNum = payView.findViewById(ResourceUtil.getId(context, "edtBankNum"));
        edtCardNum = payView.findViewById(ResourceUtil.getId(context, "edtCardNum"));
        edtCardPass = payView.findViewById(ResourceUtil.getId(context, "edtCardPass"));
        rlCardMoney = payView.findViewById(ResourceUtil.getId(context, "rlCardMoney"));
        rlCardType = payView.findViewById(ResourceUtil.getId(context, "rlCardType"));
        tvCardMoney = payView.findViewById(ResourceUtil.getId(context, "tvCardMoney"));
        tvConfirm = payView.findViewById(ResourceUtil.getId(context, "tvConfirm"));
        tvCardType = payView.findViewById(ResourceUtil.getId(context, "tvCardType"));
        ivBack = payView.findViewById(ResourceUtil.getId(context, "ivBack"));
        // Runs last so that every view field that channelSelect uses is already bound.
        initPayChannels();
    }


    private void initPayChannels() {
        ivBack.setOnClickListener(onClickListener);
        adapter = new ChannelAdapter(context, payChannels);
        lvChannel.setAdapter(adapter);
        lvChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelected(position);
                channelSelect(adapter.getItem(position));
            }
        });
        // Preselects the first channel so the screen opens filled in. payChannels therefore needs
        // at least one entry, because getItem(0) reads index 0 directly.
        adapter.setSelected(0);
        channelSelect(adapter.getItem(0));
    }

    private void channelSelect(final PayChannelInfo payChannelInfo) {
        // A paymentId that matches no constant leaves the button text and panel visibility as the
        // previous selection set them. The amount, description and confirm handler below are still
        // updated.
        switch (payChannelInfo.paymentId) {
            case BANK_CHANNEL:
                tvConfirm.setText("下一步");
                llCardCharge.setVisibility(View.GONE);
                llBankCharge.setVisibility(View.VISIBLE);
                break;

            case ALI_PAY_CHANNEL:
                tvConfirm.setText("去支付宝支付");
                llCardCharge.setVisibility(View.GONE);
                llBankCharge.setVisibility(View.GONE);
                break;

            case SHENG_PAY_CHANNEL:
                tvConfirm.setText("去盛付通支付");
                llCardCharge.setVisibility(View.GONE);
                llBankCharge.setVisibility(View.GONE);
                break;

            case WECHAT_PAY_CHANNEL:
                tvConfirm.setText("去微信支付");
                llCardCharge.setVisibility(View.GONE);
                llBankCharge.setVisibility(View.GONE);
                break;

            case RECHARGE_CARD_CHANNEL:
                tvConfirm.setText("立即支付");
                llCardCharge.setVisibility(View.VISIBLE);
                llBankCharge.setVisibility(View.GONE);
                // These row listeners are reinstalled each time the card channel is selected. The
                // payChannelInfo they capture is used only while moneyDialog is still null.
                rlCardMoney.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (moneyDialog == null) {
                            // Face values are labelled with a 元 suffix for display, so 50 becomes
                            // "50元". The confirm handler sends the raw value instead.
                            String[] moneyItems = new String[payChannelInfo.getMoneyItems().length];
                            for (int i = 0; i < payChannelInfo.getMoneyItems().length; i++) {
                                moneyItems[i] = payChannelInfo.getMoneyItems()[i] + "元";
                            }
                            moneyDialog = new ChooseDialog(context, moneyItems, "选择充值卡面值");
                        }
                        // The listener is replaced on every tap and copies the chosen label into
                        // tvCardMoney.
                        moneyDialog.setOnItemSelectedListener(new ChooseDialog.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(String itemName) {
                                tvCardMoney.setText(itemName);
                            }
                        });
                        moneyDialog.show();
                    }
                });
                rlCardType.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (typeDialog == null) {
                            String[] cardTypes = new String[]{"移动", "联通", "电信"};
                            typeDialog = new ChooseDialog(context, cardTypes, "选择运营商");
                        }
                        typeDialog.setOnItemSelectedListener(new ChooseDialog.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(String itemName) {
                                tvCardType.setText(itemName);
                            }
                        });
                        typeDialog.show();
                    }
                });
                break;
        }

        // money is given in cents
        float money = Integer.valueOf(gameChargeData.money).intValue() / 100f;
        BtsdkLog.d("money = " + money);
        // tvMoney shows the float form, so a gameChargeData.money of "1500" is displayed as 15.0.
        tvMoney.setText("" + money);
        tvChargeDesc.setText(payChannelInfo.description);
        // Rebound on each selection so the handler always refers to the currently selected
        // payChannelInfo.
        tvConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tvConfirm.setClickable(false);
                if (onConfirmListener != null) {
                    String money = "";
                    // money is the raw face value at the selected index, without the 元 suffix. It
                    // stays empty when the dialog was never opened or nothing was picked.
                    if (moneyDialog != null) {
                        money = moneyDialog.getSelectedPos() == -1 ? "" : (payChannelInfo.getMoneyItems()[moneyDialog
                                .getSelectedPos()]) + "";
                    }

                    // The carrier index is shifted by one, so 移动 gives 1, 联通 2 and 电信 3. An opened
                    // dialog with no pick gives -1 + 1 = 0, and a never-opened one gives -1.
                    onConfirmListener.onConfirm(
                            payChannelInfo,
                            edtCardNum.getText().toString(),
                            edtCardPass.getText().toString(), money,
                            typeDialog != null ? typeDialog.getSelectedPos()  + 1: -1);
                }
                tvConfirm.setClickable(true);
            }
        });
    }

    /**
     * Shared click handler; only ivBack is registered with it.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The context must be a PayActivity, because this cast forwards the back tap to that
            // activity.
            if (v.getId() == ResourceUtil.getId(context, "ivBack")) {
                ((PayActivity) context).onBackPressed();
            }
        }
    };

    class ChannelAdapter extends BaseAdapter {

        private Context context;

        private ArrayList<PayChannelInfo> payChannels;

        /**
         * Starts at 0 to match the preselection done in initPayChannels.
         */
        private int posSelected = 0;

        public ChannelAdapter(Context context, ArrayList<PayChannelInfo> payChannels) {
            this.context = context;
            this.payChannels = payChannels;
        }

        @Override
        public int getCount() {
            return payChannels == null ? 0 : payChannels.size();
        }

        @Override
        public PayChannelInfo getItem(int position) {
            return payChannels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a new row is inflated only when there is none to reuse, and its
            // ViewHolder, kept in the tag, caches the child lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "item_channel_layout"), parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvChannel.setText(payChannels.get(position).paymentName);
            // The selected row shows the indicator view and green_dark text. Other rows use
            // text_56 and hide the indicator with INVISIBLE, which keeps its space so the rows
            // stay aligned.
            if (posSelected == position) {
                viewHolder.view.setVisibility(View.VISIBLE);
                viewHolder.tvChannel.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "green_dark")));
            } else {
                viewHolder.view.setVisibility(View.INVISIBLE);
                viewHolder.tvChannel.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "text_56")));
            }
            return convertView;
        }

        public void setSelected(int pos) {
            posSelected = pos;
            notifyDataSetChanged();
        }

        class ViewHolder {
            private View view;
            private TextView tvChannel;

            public ViewHolder(View convertView) {
                view = convertView.findViewById(ResourceUtil.getId(context, "view"));
                tvChannel = convertView.findViewById(ResourceUtil.getId(context, "tvChannel"));
            }
        }

    }

    public interface OnConfirmListener {
        public void onConfirm(PayChannelInfo payChannelInfo, String cardNum, String cardPass, String money,
                              int cardTypePos);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

}
