/*
 * Shows the payment-channel picker and starts a payment through the channel the user confirms.
 * onCreate reads the channel list, the game's charge data and extra args from intent extras and
 * hands them to PayViewLayout. The confirm listener turns a selection into ChargeData, builds the
 * matching BasePayInterface implementation and calls pay(), passing onPayListener so the channel's
 * result code reaches BtsdkManager. After a payment starts, a restart of this activity finishes
 * it; pressing back asks for confirmation and then reports a cancel with code -2.
 */
package com.garvobex.paysdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.garvobex.common.BtsdkManager;
import com.garvobex.onesdk.frame.eneity.Args;
import com.garvobex.paysdk.eneity.ChargeData;
import com.garvobex.paysdk.eneity.GameChargeData;
import com.garvobex.paysdk.eneity.PayChannelInfo;
import com.garvobex.paysdk.paychannel.BasePayInterface;
import com.garvobex.paysdk.paychannel.OnPayListener;
import com.garvobex.paysdk.paychannel.ShengMobileCardPay;
import com.garvobex.paysdk.paychannel.ShengPay;
import com.garvobex.paysdk.paychannel.WeChatPay;
import com.garvobex.paysdk.paychannel.alipay.AliPay;
import com.garvobex.paysdk.ui.PayViewLayout;
import com.garvobex.paysdk.ui.TipsDialog;
import com.garvobex.sdk.util.BtsdkLog;

import java.util.ArrayList;

public class PayActivity extends Activity {

	/**
	 * Intent extra keys read in onCreate: the channel list, the game's charge data and the extra
	 * Args.
	 */
	public static final String PAY_CHANNEL_LIST = "payChannelList";
	public static final String GAME_CHARGE_DATA = "gameChargeData";
	public static final String GAME_CHARGE_EXTDATA = "gameChargeExtData";

	private ArrayList<PayChannelInfo> payChannels;
	private ChargeData chargeData;
	private GameChargeData gameChargeData;
	private BasePayInterface channelSDKpay;
	private boolean isDebug = true;
	private PayViewLayout mPayViewLayout;
	/**
	 * Set only after pay() starts; onRestart uses it to close the picker when this activity is
	 * restarted after being stopped.
	 */
	private boolean isPayConfirmed;
	private PayChannelInfo channelSelected;
	/**
	 * Partner order id of the last payment started; confirm does nothing while the new ChargeData
	 * has the same id, ignoring case, so a repeat tap for one order starts no second payment,
	 * while a null id never blocks.
	 */
	private String preOrderId;
	private TipsDialog tipsDialog;
	private Args extArg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payChannels = (ArrayList<PayChannelInfo>) getIntent().getSerializableExtra(PAY_CHANNEL_LIST);
		gameChargeData = (GameChargeData) getIntent().getSerializableExtra(GAME_CHARGE_DATA);
		extArg = (Args) getIntent().getSerializableExtra(GAME_CHARGE_EXTDATA);
		mPayViewLayout = new PayViewLayout(this, payChannels, gameChargeData);
		mPayViewLayout.setOnConfirmListener(onConfirmListener);
		setContentView(mPayViewLayout.getPayView());
		isPayConfirmed = false;
	}

	private PayViewLayout.OnConfirmListener onConfirmListener = new PayViewLayout.OnConfirmListener() {
		@Override
		public void onConfirm(PayChannelInfo payChannel, String cardNum, String cardPass, String cardmoney,
				int operators_type) {
			channelSelected = payChannel;
			// The payment id is turned into a string by concatenating it with an empty string.
			chargeData = new ChargeData(gameChargeData, payChannel.paymentId + "", cardNum, cardPass);
			BtsdkLog.d("payChannel：" + payChannel.paymentName);
			if (chargeData.partnerOrderId == null || !chargeData.partnerOrderId.equalsIgnoreCase(preOrderId)) {
				switch (payChannel.paymentId) {
				case PayViewLayout.ALI_PAY_CHANNEL:// 支付宝
					channelSDKpay = new AliPay(PayActivity.this, payChannel, BtsdkManager.getcurrentUser(), chargeData,
							extArg, onPayListener);
					break;
				case PayViewLayout.SHENG_PAY_CHANNEL:
					channelSDKpay = new ShengPay(PayActivity.this, payChannel, chargeData, extArg,
							BtsdkManager.getcurrentUser(), onPayListener);
					break;
				case PayViewLayout.WECHAT_PAY_CHANNEL:
					channelSDKpay = new WeChatPay(PayActivity.this, payChannel, chargeData, extArg,
							BtsdkManager.getcurrentUser(), onPayListener);
					// The channel object is built first so it can check installation; returning
					// here leaves isPayConfirmed and preOrderId unchanged, so the user can choose
					// again.
					if (!((WeChatPay) channelSDKpay).hasWeChat()) {
						Toast.makeText(PayActivity.this, "手机未安装微信，无法进行微信支付", Toast.LENGTH_SHORT).show();
						return;
					}
					break;
				case PayViewLayout.RECHARGE_CARD_CHANNEL:
					// Card fields are checked in order: face value, operator 1 to 3, card number,
					// then password; the first check that fails shows a toast and starts nothing.
					if (TextUtils.isEmpty(cardmoney)) {
						Toast.makeText(PayActivity.this, "请选择充值卡面值", 1000).show();
						return;
					}
					if (operators_type != 1 && operators_type != 2 && operators_type != 3) {
						Toast.makeText(PayActivity.this, "请选择运营商", 1000).show();
						return;
					}
					if (cardNum == null || "".equals(cardNum)) {
						Toast.makeText(PayActivity.this, "请先填写卡号", 1000).show();
						return;
					}
					if (cardPass == null || "".equals(cardPass)) {
						Toast.makeText(PayActivity.this, "请先填写卡密", 1000).show();
						return;
					}
					// Joined as operator_number_password_value, e.g. operator 2, card 123,
					// password 456 and value 50 give '2_123_456_50', carried to the card channel
					// in appExt1.
					String cardpayInfo = new StringBuilder().append(operators_type).append("_").append(cardNum)
							.append("_").append(cardPass).append("_").append(cardmoney).toString();
					chargeData.appExt1 = cardpayInfo;
					channelSDKpay = new ShengMobileCardPay(PayActivity.this, payChannel, chargeData, extArg,
							BtsdkManager.getcurrentUser(), onPayListener);
					break;
				// Payment ids with no matching channel start nothing and leave the state
				// unchanged.
				default:// 没有对应的支付方式，不支付
					return;
				}
				channelSDKpay.pay();
				isPayConfirmed = true;
				// Recorded only after pay() has been called, so validation failures above never
				// block a retry.
				preOrderId = chargeData.partnerOrderId;
			}
		}
	};
	OnPayListener onPayListener = new OnPayListener() {

		@Override
		public void onPayResult(int resultCode) {
			// 0 is the only success code; any other code, including -2 from the back dialog, is
			// reported as a failure with that code.
			if (resultCode == 0) {
				BtsdkManager.getInstance(PayActivity.this).btpayresult(true, "支付成功", resultCode);
			} else {
				BtsdkManager.getInstance(PayActivity.this).btpayresult(false, "支付失败", resultCode);
			}
		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();
		if (isPayConfirmed) {
			BtsdkLog.d("支付结束关闭支付页面");
			finish();
		}
	};

	@Override
	public void onBackPressed() {
		// The dialog and its listener are created on the first back press and reused afterwards.
		if (tipsDialog == null) {
			tipsDialog = new TipsDialog(this);
			tipsDialog.setOnButtonListener(new TipsDialog.OnButtonListener() {
				@Override
				public void onConfirm() {
					tipsDialog.dismiss();
					onPayListener.onPayResult(-2);
					Toast.makeText(PayActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
					finish();
				}

				@Override
				public void onCancel() {
					tipsDialog.dismiss();
				}
			});
		}
		tipsDialog.show();

	}

}
