/*
 * Passes share requests from the Cocos2d-x game to ShareManager and reports the outcome to native
 * code through callCppShareResult. init must be called first with the Activity used as the share
 * context and for the toast. share maps an integer type to a ShareManager.ShareType, stores the
 * arguments in static fields and runs the share on the UI thread of the Cocos2d-x activity. Cancel
 * and error report false, completion reports true, and an out-of-range type only shows a toast and
 * reports nothing.
 */
package com.jalsania.pjy.share;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.garvobex.onesdk.share.ShareManager;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ShareNativeManager {

    /**
     * Stays null until init is called; share and the toast both use it.
     */
    private static Activity mCtx;

    public static void init(Activity ctx) {
        mCtx = ctx;
    }

    private static String _content;
    private static String _title;
    private static String _img;
    private static String _url;
    private static ShareManager.ShareType nowShareType;

    public static void share(final String content, final String title, final String img, final String url, final int shareType) {

        // shareType index: 0 web page, 1 picture, 2 text
        final ShareManager.ShareType[] shareTypeConfig = {ShareManager.ShareType.WEB, ShareManager.ShareType.PIC, ShareManager.ShareType.TEXT};

        // Only types 0 to 2 are valid: 1 maps to PIC, while -1 or 3 take the else branch.
        if (shareType >= 0 && shareType < shareTypeConfig.length) {

            _content = content;
            _title = title;
            _img = img;
            _url = url;

            nowShareType = shareTypeConfig[shareType];
            // 这次调用的内容交给 runnable，下一次调用改写静态字段也不影响它
            final ShareManager.ShareType type = shareTypeConfig[shareType];

            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    Log.d("ShareNativeManager", "分享Start:   content=" + content + " title=" + title + " img=" + img + " url=" + url + " shareType=" + shareType);

                    // The runnable uses the captured final parameters, not the static fields, so a
                    // later call cannot change this share's content.
                    ShareManager.getInstance(mCtx).share(
                            mCtx,
                            content,
                            title,
                            img,
                            url,
                            type,
                            new PlatformActionListener() {

                                @Override
                                public void onCancel(Platform plat, int action) {
                                    Log.d("ShareNativeManager", "分享onCancel:");
                                    callCppShareResult(false);
                                }

                                @Override
                                public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                                    Log.d("ShareNativeManager", "分享onComplete:");
                                    callCppShareResult(true);

                                }

                                @Override
                                public void onError(Platform plat, int arg1, Throwable err) {
                                    Log.d("ShareNativeManager", "分享onError:" + err.getMessage());
                                    callCppShareResult(false);

                                }
                            }
                    );
                }
            });
        } else {
            Log.w("ShareNativeManager", "该分享类型暂时不支持:" + shareType);
            // 游戏线程没有 Looper，提示放到 UI 线程
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mCtx, "该分享类型暂时不支持:" + shareType, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Implemented in the game's native library; if no matching native function is registered when
     * a result arrives, the JVM throws UnsatisfiedLinkError.
     */
    public static native void callCppShareResult(boolean flag);
}
