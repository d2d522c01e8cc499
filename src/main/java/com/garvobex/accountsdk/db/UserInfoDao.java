/*
 * Wraps the ORMLite DAO for BtUserInfo, keyed by a String id, in plain add, delete, update, upsert
 * and query calls. The DAO comes from the shared AccountDbHelper when the object is built. Each
 * method catches SQLException itself and reports it only by printing or logging, so callers never
 * receive an SQLException.
 */
package com.garvobex.accountsdk.db;

import android.content.Context;

import com.garvobex.common.BtUserInfo;
import com.garvobex.sdk.util.BtsdkLog;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserInfoDao {

	private AccountDbHelper dbHelper;
	private Dao<BtUserInfo, String> userDao;

	public UserInfoDao(Context ctx) {
		// A failure here is logged and not rethrown, so construction completes even without a DAO.
		try {
			dbHelper = AccountDbHelper.getInstance(ctx);
			userDao = dbHelper.getDao(BtUserInfo.class);
		} catch (java.sql.SQLException e) {
			BtsdkLog.e(e.getMessage());
			e.printStackTrace();
		}
	}

	// 增加一条
	public void add(BtUserInfo userinfo) {
		try {
			userDao.create(userinfo);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}

	// 删除一条
	public void delete(BtUserInfo userinfo) {
		try {
			userDao.delete(userinfo);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}

	// 更新一条
	public void update(BtUserInfo userinfo) {
		try {
			userDao.update(userinfo);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断缓存是否存在，如果存在则更新，不存在则创建
	 * 
	 * @param userinfo
	 */
	public void createOrUpdate(BtUserInfo userinfo) {
		try {
			// ORMLite looks the row up by its id and then either updates it or inserts it.
			userDao.createOrUpdate(userinfo);
		} catch (java.sql.SQLException e) {
			BtsdkLog.e(e.getMessage());
			e.printStackTrace();
		}
	}

	// 根据id查询一条
	public BtUserInfo queryForId(String startId) {
		BtUserInfo userInfo = null;
		try {
			userInfo = userDao.queryForId(startId);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return userInfo;
	}

	// 查询所有
	public List<BtUserInfo> queryForAll() {
		// Starts as an empty list, so an error yields an empty result, unlike
		// queryForAllbyUpdateTime, which yields null.
		List<BtUserInfo> userinfos = new ArrayList<BtUserInfo>();
		try {
			userinfos = userDao.queryForAll();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return userinfos;
	}

	/**
	 * 通过updatetime排序
	 * 
	 * @return
	 */
	public List<BtUserInfo> queryForAllbyUpdateTime() {
		List<BtUserInfo> userinfos = null;
		try {
			// Ascending order puts the row with the smallest updatetime, the least recently
			// stored, first.
			userinfos = userDao.queryBuilder().orderBy("updatetime", true)
					.query();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return userinfos;
	}

}
