/*
 * Opens the one SQLite database that stores BtUserInfo rows through ORMLite and hands out DAOs for
 * it. getInstance builds a single shared helper lazily. onCreate makes the BtUserInfo table on
 * first open, and onUpgrade drops and rebuilds it when the version rises. getDao keeps each DAO it
 * builds in a map so later calls reuse it.
 */
package com.garvobex.accountsdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garvobex.common.BtUserInfo;
import com.garvobex.sdk.util.BtsdkLog;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class AccountDbHelper extends OrmLiteSqliteOpenHelper {
	private static final String DB_NAME ="userinfo.db";
	private static final int DB_VERSION =1;
	private static AccountDbHelper instance;
	private Map<String,Dao> daos = new HashMap<String,Dao>();

	public AccountDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	public synchronized static AccountDbHelper getInstance(Context ctx){
		// Only the application context is kept, so the shared helper does not hold on to the
		// caller's Activity.
		Context context = ctx.getApplicationContext();
		if(instance==null){
			synchronized(AccountDbHelper.class){
				if(instance==null){
					instance = new AccountDbHelper(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * 正常创建
	 */
	@Override
    public void onCreate(SQLiteDatabase sdb, ConnectionSource connectionSource) {
		BtsdkLog.d("sdb onCreate");
		try {
			// IfNotExists lets this run again without error when onUpgrade calls it after dropping
			// the table.
			TableUtils.createTableIfNotExists(connectionSource, BtUserInfo.class);
		} catch (Exception e) {
			BtsdkLog.d("\u521b\u5efa\u8868\u5931\u8d25");
			e.printStackTrace();
		}
		
	}
	/**
	 * 升级
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// Dropping deletes every stored user row; true makes it ignore errors such as the
			// table being absent.
			TableUtils.dropTable(connectionSource, BtUserInfo.class, true);
			onCreate(sqLiteDatabase, connectionSource);
		} catch (SQLException e) {
			BtsdkLog.d("\u66f4\u65b0\u8868\u64cd\u4f5c");
			e.printStackTrace();
		}
		
	}
	
	 @Override
     public synchronized Dao getDao(Class clazz) throws SQLException {
		
		 Dao dao = null;
		 String className = clazz.getSimpleName();
		 // DAOs are keyed by simple class name, so the second request for BtUserInfo returns the
		 // cached DAO.
		 if(!daos.containsKey(className)){
			 dao = super.getDao(clazz);
			 daos.put(className, dao);
		 }else{
			 dao = daos.get(className);
		 }
		 return dao;
	 }
	 
	 
//	 释放资源
	 @Override
    public void close(){
		 super.close();
		 for(String key:daos.keySet()){
			Dao dao = daos.get(key);
		 }
	 }

}
