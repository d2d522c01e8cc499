/*
 * Keeps one process-wide manager that stores user records in the local database and reads them
 * back oldest first. storeUserInfo stamps each record with the current time before an upsert, and
 * the read order sorts on that stamp. destroy clears the instance, so the next getInstance builds
 * a fresh one with the caller's context.
 */
package com.garvobex.accountsdk.interaction;

import android.content.Context;
import android.util.Log;

import com.garvobex.accountsdk.db.UserInfoDao;
import com.garvobex.common.BtUserInfo;
import com.garvobex.sdk.util.BtsdkLog;

import java.util.List;

public class SdkManageCenter {
	private static SdkManageCenter instance;
	private Context mctx;
	private UserInfoDao userInfoDao;

	private SdkManageCenter(Context ctx) {
		this.mctx = ctx;
		userInfoDao = new UserInfoDao(ctx);

	}

	public static SdkManageCenter getInstance(Context ctx) {
		if (instance == null) {
			instance = new SdkManageCenter(ctx);
		}

		return instance;
	}

	public void storeUserInfo(BtUserInfo btUserInfo) {
		if (btUserInfo == null) {
			Log.e("BtOneSDK", "storeInfo fail userinfo is null");
			return;
		}
		storeUserInfoinDb(btUserInfo);

	}

	/**
	 * 存入本地数据库中
	 * 
	 * @param btUserInfo
	 */
	private void storeUserInfoinDb(BtUserInfo btUserInfo) {
		if (btUserInfo != null) {
			// Stamping before the upsert moves an existing record to the end of the list returned
			// by getNativeUserInfos.
			btUserInfo.updatetime = System.currentTimeMillis();
			userInfoDao.createOrUpdate(btUserInfo);
		}
	}

	/**
	 * 得到在本地userinfo 中
	 * 
	 * @return
	 */
	public List<BtUserInfo> getNativeUserInfos() {
		List<BtUserInfo> btUserInfos = userInfoDao.queryForAllbyUpdateTime();
		if (btUserInfos != null) {
			for (BtUserInfo userInfo : btUserInfos) {
				BtsdkLog.d(userInfo.toString());
			}
			return btUserInfos;
		}
		return btUserInfos;
	}

	/**
	 * 所以当SDK退出时，需要释放内存资源，或者连结
	 */
	public void destroy() {
		userInfoDao = null;
		mctx = null;
		instance = null;
	}

}
