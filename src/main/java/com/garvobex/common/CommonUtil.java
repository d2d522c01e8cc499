package com.garvobex.common;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.garvobex.sdk.util.BtUtils;
import com.garvobex.sdk.util.BtsdkLog;
import com.garvobex.sdk.util.SharedPreferencesUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 获取手机IMSI号码的工具类
 */
public class CommonUtil {

	/**
	 * <p>
	 * 获取IMSI号码：
	 * </p>
	 * <p>
	 * 1. 先从sp中读取；
	 * </p>
	 * <p>
	 * 2. sp中没有，则从SD卡的文件中读取；
	 * </p>
	 * <p>
	 * 3. 都没有，则从手机获取IMSI，同时保存到sp和SD卡文件中。
	 * </p>
	 * 
	 * @param ctx
	 *            上下文句柄
	 * @return IMSI号码
	 */
	public static String getIMSI(Context ctx) {
		// Order is sp, then file, then device. Only a value read from the device is written back.
		// A value found in the file is not copied to sp, so later calls read the file again.
		String imsi = getIMSIFromSp(ctx);
		if (imsi == null || imsi.length() == 0 || imsi == "") {
			// 从sp中读取失败
			// 从文件中读取IMSI
			imsi = getIMSIFromFile(ctx);
		}

		if (imsi == null || imsi.length() == 0 || imsi == "") {
			// 从文件中读取IMSI失败，则获取IMSI,同时保存在sp和文件里
			imsi = BtUtils.getIMSI(ctx);
			saveIMSItoSp(ctx, imsi);
			saveIMSItoFile(ctx, imsi);
		}
		return imsi;
	}

	/**
	 * <p>
	 * 从 sdcard下的文件中读取imsi
	 * </p>
	 * 
	 * @param cx
	 * @return 文件内容，读取失败返回null
	 */
	private static String getIMSIFromFile(Context cx) {
		try {
			// This path, <external storage>/Btsdkgame/IMSI, must match the one in saveIMSItoFile.
			File dir = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "Btsdkgame"); // 保存的文件夹
			File backupFile = new File(dir, "IMSI"); // 备份的文件名称

			// 获取文件内容
			FileInputStream inputStream = new FileInputStream(backupFile);
			StringBuffer sbf = new StringBuffer();
			byte[] bytes = new byte[1024]; // 每次读取1kb
			int len = 0; // 读取的长度

			while ((len = inputStream.read(bytes)) != -1) {
				// Decoded with the default charset, the same one getBytes uses when saving.
				sbf.append(new String(bytes, 0, len));
			}
			inputStream.close();
			return sbf.toString();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reached when the file is missing or unreadable.
		return null;
	}

	/**
	 * <p>
	 * 将imsi保存到sdcard下的指定文件中
	 * </p>
	 * 
	 * @param cx
	 * @param imsi
	 */
	private static void saveIMSItoFile(Context cx, String imsi) {
		if (TextUtils.isEmpty(imsi)) {

			BtsdkLog.d("imis is null");
		} else {
			// The folder is created when absent; a write that still fails is only printed.
			File dir = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "Btsdkgame"); // 保存的文件夹
			dir.mkdirs();
			File backupFile = new File(dir, "IMSI");

			if (backupFile != null) {

				FileOutputStream fileOutputStream;
				try {
					fileOutputStream = new FileOutputStream(backupFile);
					// 开始写入内容
					fileOutputStream.write(imsi.getBytes());
					fileOutputStream.close();
				} catch (FileNotFoundException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * <p>
	 * 从SharedPreferences中读取imsi
	 * </p>
	 * 
	 * @param cx
	 * @return
	 */
	private static String getIMSIFromSp(Context cx) {
		// The two names must match those in saveIMSItoSp.
		return SharedPreferencesUtils.getString(cx,
				"IMSI",
				"imsi");
	}

	/**
	 * <p>
	 * 将imsi保存到sp中
	 * </p>
	 * 
	 * @param cx
	 * @param imsi
	 */
	private static void saveIMSItoSp(Context cx, String imsi) {
		SharedPreferencesUtils.setString(cx,
				"IMSI",
				"imsi", imsi);
	}
}
