/*
 * Gives the game one shared manager for SDK init, login, user center, forum, payment, logout and
 * exit, and reports results through a BtsdkListener and an OnPayResultListener. getInstance must
 * run first, and btinit must then register the listener before any method that notifies it. Login
 * state lives in isLogin and the static mcurrentUser. jsLogin sets both, and jsLogout or btexit
 * clears them. Screens open as activities from the stored context. The js and dialog methods post
 * work with runOnUiThread, so that context must be an Activity.
 */
package com.garvobex.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.garvobex.accountsdk.activity.BBSActivity;
import com.garvobex.accountsdk.activity.SdkActivity;
import com.garvobex.accountsdk.constant.Constants;
import com.garvobex.accountsdk.interaction.SdkManageCenter;
import com.garvobex.accountsdk.listener.BtsdkListener;
import com.garvobex.onesdk.frame.eneity.Args;
import com.garvobex.paysdk.activity.PayActivity;
import com.garvobex.paysdk.eneity.GameChargeData;
import com.garvobex.paysdk.eneity.PayChannelListRespData;
import com.garvobex.paysdk.nettask.GetDataImpl;
import com.garvobex.paysdk.paychannel.OnPayResultListener;
import com.garvobex.sdk.http.OkHttpCallBack;
import com.garvobex.sdk.loadingui.SDKDialog;
import com.garvobex.sdk.util.BtUtils;
import com.garvobex.sdk.util.BtsdkLog;
import com.garvobex.sdk.util.ContextUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BtsdkManager {
    /**
     * Built once in getInstance and set back to null by btexit.
     */
    private static DeviceProperties dev;
    /**
     * Static so getcurrentUser can read it without an instance. jsLogin and jsSetcurrentUser set
     * it; jsLogout and btexit clear it.
     */
    private static BtUserInfo mcurrentUser;

    public static final String OFFICIAL_HOST = "https://pay.example";
    public static final String TEST_HOST = "https://10.17.1.24:8282";
    public static final String RELEASE_HOST = "https://pay-release.example";

    /**
     * Fixed at compile time to OFFICIAL_HOST.
     */
    public static final String PAY_HOST = OFFICIAL_HOST;

    public static final String GET_ORDER_URL = "/pay/getOrder";
    public static final String GET_PAY_CHANNEL_URL = "/pay/getPayChannel";
    public static final String ADD_ORDER_URL = "/pay/addOrder";
    public static final String RETURN_RESULT = "/return";

    private BtsdkListener mbtsdkListener;
    private static BtsdkManager instance;
    /**
     * Set by btpay and read by btpayresult, so btpayresult needs btpay to have run first.
     */
    private OnPayResultListener onPayResultListener;
    private Context mctx;
    /**
     * Gates btUserCenter and btbbs; jsLogout and btexit reset it to false.
     */
    private boolean isLogin;

    private SDKDialog mSdkDialog;

    private BtsdkManager(Context ctx) {
        mctx = ctx;
        mSdkDialog = new SDKDialog(ctx);
    }

    /**
     * Only the first call's context is kept. Later calls return the same manager and ignore their
     * argument until btexit clears instance.
     */
    public static BtsdkManager getInstance(Context ctx) {

        if (instance == null) {
            ContextUtil.init(ctx);

            dev = new DeviceProperties(ctx);
            try {
                // Opening and closing this app-private file creates it empty or truncates it; a
                // failure is only printed.
                ctx.openFileOutput("test.txt", Context.MODE_PRIVATE).close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = new BtsdkManager(ctx);
        }
        return instance;
    }

    public Context getMctx() {
        return mctx;
    }


    public void btinit(BtsdkListener btsdkListener) {
        mbtsdkListener = btsdkListener;
        // onInit(0) is reported at once, before initSdk starts. The empty callbacks mean the
        // outcome of initSdk never reaches the listener.
        mbtsdkListener.onInit(0);
        // Both ids come from manifest meta-data keys "garvobexId" and "btchannelId"; platformId is
        // always 0.
        int gameId = BtUtils.getIntMetaData(mctx, "garvobexId");
        int platformId = 0;
        int channelId = BtUtils.getIntMetaData(mctx, "btchannelId");
        GetDataImpl.getInstance(mctx).initSdk(gameId, platformId, channelId, new OkHttpCallBack() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onResponse(Object t) {
            }
        });
    }

    public void btlogin() {
        Intent intent = new Intent(mctx, SdkActivity.class);
        // NEW_TASK lets startActivity work when mctx is not an Activity, as Android requires for
        // other contexts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String loginurl = Constants.geturl("/index/index");
        intent.putExtra("web_url", loginurl);
        // Only this launch sets loginview_flag; btUserCenter opens the same activity without it.
        intent.putExtra("loginview_flag", true);
        mctx.startActivity(intent);
    }

    public void btUserCenter() {
        // Only isLogin is checked here, and the toast asks the user to log in first.
        if (isLogin == false) {
            BtsdkLog.d("you do not login");
            Toast.makeText(mctx, "请先进行登录", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(mctx, SdkActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String usercenterurl = Constants.geturl("/index/index#/page-info");
            intent.putExtra("web_url", usercenterurl);
            mctx.startActivity(intent);
        }
    }

    public void btbbs() {
        if (isLogin == false) {
            BtsdkLog.d("you do not login");
            Toast.makeText(mctx, "请先进行登录", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(mctx, BBSActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String bbsurl = Constants.geturl("/forum/loginForum/redirect");
            intent.putExtra("web_url", bbsurl);
            // Relies on mcurrentUser being set whenever isLogin is true. jsLogin sets both
            // together and jsLogout clears both.
            intent.putExtra("token", mcurrentUser.getToken());
            intent.putExtra("jalsaniaId", mcurrentUser.getJalsaniaId());
            mctx.startActivity(intent);
        }
    }

    public void btpay(final GameChargeData gameChargeData, final Args gameChargeExtData, OnPayResultListener listener) {

        // Stored before the request starts, so btpayresult can reach it from either callback.
        this.onPayResultListener = listener;

        // The loading dialog stays up until one of the two callbacks hides it.
        showDialog("加载中...");
        GetDataImpl.getInstance(mctx).getPayChannelList(BtUtils.getIntMetaData(mctx, "garvobexId"), new OkHttpCallBack() {
            @Override
            public void onResponse(Object t) {
                // The dialog is hidden on both paths. When the channel list is null, no pay screen
                // opens and the pay fails.
                hideDialog();
                PayChannelListRespData payChannelListRespData = (PayChannelListRespData) t;
                if (payChannelListRespData.getPayChannelList() != null) {
                    Intent intent = new Intent(mctx, PayActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("payChannelList", payChannelListRespData.getPayChannelList());
                    intent.putExtra("gameChargeData", gameChargeData);
                    intent.putExtra("gameChargeExtData", gameChargeExtData);
                    mctx.startActivity(intent);
                } else {
                    btpayresult(false, "支付失败", -1);
                }

            }

            @Override
            public void onFailure() {
                hideDialog();
                // The toast shows the literal text "onFailure" before the failure is reported with
                // code -1.
                Toast.makeText(mctx, "onFailure", Toast.LENGTH_SHORT).show();
                btpayresult(false, "支付失败", -1);
            }
        });

    }

    /**
     * Keys are sorted, empty values and any "sign" key are skipped, and values are URL-encoded.
     * The secret is appended with no separator: partnerId=12, timestamp=100, secret S gives
     * "partnerId=12&timestamp=100S", which is then hashed with MD5.
     */
    private String buildSign(String partnerId, String timeStamp, String interfaceSecret) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("partnerId", partnerId);
        params.put("timestamp", timeStamp);
        List<String> paramsKeyList = new ArrayList<String>(params.keySet());
        Collections.sort(paramsKeyList);
        StringBuilder sb = new StringBuilder();
        for (String key : paramsKeyList) {
            if ("sign".equals(key)) {
                continue;
            }
            String val = params.get(key);
            // A null or empty partnerId or timestamp drops that pair completely rather than
            // signing "key=" with no value.
            if (val == null || val.equals("")) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("&");
            }
            try {
                sb.append(key).append("=").append(URLEncoder.encode(val, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        sb.append(interfaceSecret);
        String result = sb.toString();
        String md5str = BtUtils.getMD5Str(result);
        // The signed string contains the secret, so only the hash is logged
        BtsdkLog.e(String.format("PwdHelper: [md5结果=%s]", md5str));
        return md5str;
    }

    /**
     * Success calls onSuccess with the message and ignores the code. Failure calls onFail with
     * both. Every failure path in btpay passes -1.
     */
    public void btpayresult(boolean payflag, String errorMessage, int payerror) {
        if (payflag == true) {
            onPayResultListener.onSuccess(errorMessage);

        } else {
            onPayResultListener.onFail(errorMessage, payerror);
        }
    }

    public void btlogout() {
        // Only notifies the listener. Unlike jsLogout, isLogin and mcurrentUser stay set.
        mbtsdkListener.onLogout(0);

    }

    public void btexit() {
        mbtsdkListener.onExit(0);
        // The listener is told first, and SdkManageCenter is destroyed while mctx is still set.
        // Only then are the statics and instance cleared, so the next getInstance rebuilds the
        // manager and DeviceProperties.
        SdkManageCenter.getInstance(mctx).destroy();
        dev = null;
        isLogin = false;
        mcurrentUser = null;
        mctx = null;
        instance = null;
    }

    /**
     * Clears login state and notifies on the UI thread. The cast needs the context given to
     * getInstance to be an Activity.
     */
    public void jsLogout() {
        ((Activity) mctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                isLogin = false;
                mcurrentUser = null;
                mbtsdkListener.onLogout(0);
            }
        });
    }


    /**
     * Replaces the user without changing isLogin, storing the user or notifying the listener.
     */
    public void jsSetcurrentUser(BtUserInfo loginuser) {
        mcurrentUser = loginuser;
    }


    public void jsLogin(final BtUserInfo loginuser) {
        ((Activity) mctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null user is reported with code -27, and the current login state stays
                // unchanged.
                if (loginuser == null) {
                    Log.e("BtOneSDK", "jsLogin loginuser == null");
                    mbtsdkListener.onLogin(loginuser, -27);

                } else {
                    isLogin = true;
                    mcurrentUser = loginuser;
                    // State is set before storing and notifying, so a listener that calls isLogin
                    // or getcurrentUser already sees the new user.
                    SdkManageCenter.getInstance(mctx).storeUserInfo(loginuser);

                    mbtsdkListener.onLogin(loginuser, 0);
                }
            }

        });

    }

    public void jsPay(final BtUserInfo loginuser) {

        ((Activity) mctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reports through onLogin with code -1; the payment listener is not involved.
                mbtsdkListener.onLogin(loginuser, -1);
            }
        });

    }

    /**
     * Lifecycle hook with no body; calling it has no effect.
     */
    public void onResumt(Activity act) {

    }

    public void onPause(Activity act) {

    }


    public static BtUserInfo getcurrentUser() {
        return mcurrentUser;
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Null before getInstance or after btexit. That case is logged, and null is still returned.
     */
    public DeviceProperties getDev() {
        if (dev == null) {
            BtsdkLog.e("dev ==null");
        }
        return dev;
    }

    protected void showDialog(final String msg) {
        ((Activity) mctx).runOnUiThread(new Runnable() {
            public void run() {
                // hideDialog drops the reference after dismissing, so a new dialog is built here
                // after each hide.
                if (mSdkDialog == null) {
                    mSdkDialog = new SDKDialog(mctx);
                }
                mSdkDialog.showDialog(msg);
            }
        });
    }

    protected void hideDialog() {
        ((Activity) mctx).runOnUiThread(new Runnable() {
            public void run() {
                if (mSdkDialog != null && mSdkDialog.isShowing()) {
                    // Dismiss and cancel both run before the reference is cleared. A dialog that
                    // is not showing is kept for reuse.
                    mSdkDialog.dismiss();
                    mSdkDialog.cancel();
                    mSdkDialog = null;
                }
            }
        });
    }
}
