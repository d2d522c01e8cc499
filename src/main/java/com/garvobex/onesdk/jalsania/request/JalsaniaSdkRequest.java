/*
 * Adapts the BtsdkManager account and payment SDK to the BtSdkBusiness contract. sdkInited first
 * sets debug and log mode from manifest metadata, then defers to the base class; targetSdkInit
 * registers btaccountListener, whose callbacks turn platform result codes into calls on
 * getTargetsdkListener(). Login, logout, exit, user center and forum calls forward to the
 * BtsdkManager instance for mCtx. Payment fills a GameChargeData from the payment info, the stored
 * role info and the charge result, then relays the outcome to the caller's listener.
 */
package com.garvobex.onesdk.jalsania.request;

import android.app.Activity;
import android.content.Context;

import com.garvobex.accountsdk.listener.BtsdkListener;
import com.garvobex.common.BtUserInfo;
import com.garvobex.common.BtsdkManager;
import com.garvobex.onesdk.frame.BtSdkBusiness;
import com.garvobex.onesdk.frame.eneity.Args;
import com.garvobex.onesdk.frame.eneity.ChargeResult;
import com.garvobex.onesdk.frame.eneity.SdkLoginCallBack;
import com.garvobex.onesdk.frame.eneity.onesdk.SDKInitInfo;
import com.garvobex.onesdk.frame.eneity.onesdk.SDKPaymentInfo;
import com.garvobex.onesdk.frame.listener.OnSDKListener;
import com.garvobex.onesdk.frame.listener.OnTargetsdkListener;
import com.garvobex.paysdk.eneity.GameChargeData;
import com.garvobex.paysdk.paychannel.OnPayResultListener;
import com.garvobex.sdk.loadingui.SDKDialog;
import com.garvobex.sdk.util.BtUtils;
import com.garvobex.sdk.util.BtsdkLog;
import com.garvobex.sdk.util.DebugUtils;
import com.garvobex.sdk.util.RunningType;

public class JalsaniaSdkRequest extends BtSdkBusiness {
    private SDKDialog payloading;
    /**
     * Platform callbacks, registered through btinit in targetSdkInit, forwarded to whatever
     * getTargetsdkListener() returns at callback time.
     */
    BtsdkListener btaccountListener = new BtsdkListener() {


        @Override
        public void onInit(int code) {

            // Only code 0 counts as success; any other code fails with a fixed message and passes
            // the original code along.
            switch (code) {
                case 0: {
                    getTargetsdkListener().onInitSuccess();
                }
                break;
                default: {
                    getTargetsdkListener().onInitFail("初始化失败", code);
                }
                break;
            }
        }

        @Override
        public void onLogin(final BtUserInfo user, int code) {
            // A failed login reports -1 whatever the platform code was, so the original code
            // appears only in the log.
            if (code == 0) {
                BtsdkLog.d("onLogin i = 0");
                SdkLoginCallBack loginCallBack = new SdkLoginCallBack();
                // The user id sent upward is the user's jalsaniaId, paired with its token.
                loginCallBack.userId = user.jalsaniaId;
                loginCallBack.token = user.getToken();
                Args args = new Args();
                // arg1 carries the garvobexId manifest metadata as a string.
                args.arg1 = String.valueOf(BtUtils.getIntMetaData(mCtx, "garvobexId"));
                getTargetsdkListener().onLoginSuccess(loginCallBack, args);

            } else {
                BtsdkLog.d("onLogin i != 200  i=" + code);
                getTargetsdkListener().onLoginFail("登录失败", -1);
            }

        }

        // Forwards nothing; targetSDkPay reports payment results through its own
        // OnPayResultListener.
        @Override
        public void onPay(int code) {

        }

        @Override
        public void onLogout(int code) {
            // The code is ignored, so logout and exit always report success.
            getTargetsdkListener().onLogoutSuccess();
        }

        @Override
        public void onExit(int code) {
            getTargetsdkListener().onExitSuccess();
        }
    };

    public JalsaniaSdkRequest(Context mCtx) {
        super(mCtx);
    }


    @Override
    public void sdkInited(SDKInitInfo sdkInitInfo, final OnSDKListener sdkListener) {
        int debugflag = BtUtils.getIntMetaData(mCtx, "debugconfig");
        switch (debugflag) {
            case 1: {
                DebugUtils.getInstance().setLogFlag(true);
                DebugUtils.getInstance().setDebug(RunningType.Test);

            }
            break;
            case 2: {
                DebugUtils.getInstance().setLogFlag(true);
                DebugUtils.getInstance().setDebug(RunningType.Official);

            }
            break;
            case 9999: {
                DebugUtils.getInstance().setDebug(RunningType.CopyRightCode);

            }
            break;
            default: {
                DebugUtils.getInstance().setDebug(RunningType.Released);

            }
            break;
        }

        // The base initialization runs only after the debug mode is set, so it already sees the
        // chosen RunningType.
        super.sdkInited(sdkInitInfo, sdkListener);
    }




    @Override
    public void targetsdkLogin(OnTargetsdkListener targetsdkListener) {

    // The passed listener is unused; login results in this class come only through
    // btaccountListener.
    BtsdkManager.getInstance(mCtx).btlogin();
    }

    @Override
    public void targetsdkLogout(OnTargetsdkListener onTargetsdkListener) {
        BtsdkManager.getInstance(mCtx).btlogout();
    }

    @Override
    public void showToolFloat(Activity mCtx) {

    }




    @Override
    public void removeToolFloat(Activity mCtx) {

    }

    @Override
    public String getSDKVersionName() {
        return "v1.0.0";
    }

    @Override
    public void targetSdkInit(OnTargetsdkListener targetsdkListener) {
        // Registers btaccountListener, so later init, login, logout and exit callbacks use its
        // code mapping.
        BtsdkManager.getInstance(mCtx).btinit(btaccountListener);


    }

    @Override
    public void targetSDkPay(SDKPaymentInfo paymentInfo, ChargeResult chargeResult, final OnTargetsdkListener listener) {
          // Without extData the payment fails at once with -34 and btpay is never called.
          if(chargeResult.extData==null){
              listener.onPayFail("extData is null",-34);
          }else{
              BtsdkLog.d("extData = " +chargeResult.extData.toString());
              GameChargeData gameChargeData = new GameChargeData();
              // Only roleId comes from the payment info; role name and server fields require
              // getRoleInfo() to hold role data before paying.
              gameChargeData.roleId = paymentInfo.getRoleId();
              gameChargeData.roleName = getRoleInfo().getRoleName();
              gameChargeData.serverId = getRoleInfo().getServerId();
              gameChargeData.serverName = getRoleInfo().getServerName();
              // The amount is multiplied by 100 before string conversion, so a getMoney() of 6
              // becomes 600.
              gameChargeData.money = paymentInfo.getMoney() * 100 + "";//元转换为分传递给SDK
              gameChargeData.productName = paymentInfo.getProductName();
              gameChargeData.callBackInfo = paymentInfo.getCallBackStr();
              // The notify URL and partner order id come from the charge result, tying this
              // payment to that order.
              gameChargeData.notify_url = chargeResult.notifyUrl;
              gameChargeData.partnerOrderId=chargeResult.orderId;
              final Args extData = chargeResult.extData;
              // Wraps the caller's listener and passes result strings and error codes through
              // unchanged.
              OnPayResultListener onPayResultListener = new OnPayResultListener() {
                  @Override
                  public void onSuccess(String resultCode) {
                      listener.onPaySuccess(resultCode);
                  }

                  @Override
                  public void onFail(String resultCode, int errorCode) {
                      listener.onPayFail(resultCode, errorCode);
                  }
              };
              BtsdkManager.getInstance(mCtx).btpay(gameChargeData, extData, onPayResultListener);       }

    }




    @Override
    public void targetsdkExit(OnTargetsdkListener onTargetsdkListener) {
        BtsdkManager.getInstance(mCtx).btexit();
    }

    @Override
    public boolean isexitbyExitView() {
        return false;
    }
    @Override
    public void showUserCenter() {
        BtsdkManager.getInstance(mCtx).btUserCenter();
    }

    @Override
    public void showBBSpage() {
                BtsdkManager.getInstance(mCtx).btbbs();

    }

}
