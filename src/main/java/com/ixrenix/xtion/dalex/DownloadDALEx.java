package com.ixrenix.xtion.dalex;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.logic.AppContext;

/**
 * 未完成的下载任务：每个企业、每个账户一张表，一个下载地址一行（文件名、总长度、已下载长度），
 * 用于断点续传。单例，表名在第一次 get() 时按当前账户确定，reset() 之后重新确定。
 */
public class DownloadDALEx {
	private final static String COL_URL = "downurl";
	private final static String COL_FILE = "filename";
	private final static String COL_LENGTH = "downlength";
	private final static String COL_PROGRESS = "progress";

	private static DownloadDALEx dalex = null;

	private final String TAB_DOWNLOAD;

	private DownloadDALEx() {
		TAB_DOWNLOAD = "DB_" + AppContext.getInstance().getDefaultEnterprise() + "_"
				+ AppContext.getInstance().getEAccount() + "_download_tb";
		EtionDB db = EtionDB.get();
		if (!db.isTableExits(TAB_DOWNLOAD)) {
			db.creatTable("CREATE TABLE IF NOT EXISTS " + TAB_DOWNLOAD + " (" + COL_URL + " varchar primary key, "
					+ COL_FILE + " varchar, " + COL_LENGTH + " integer, " + COL_PROGRESS + " integer)", TAB_DOWNLOAD);
		}
	}

	public static synchronized DownloadDALEx get() {
		if (dalex == null) {
			dalex = new DownloadDALEx();
		}
		return dalex;
	}

	/**
	 * 丢弃单例，下一次 get() 按当时的账户重新打开。
	 */
	public static synchronized void reset() {
		dalex = null;
	}

	/**
	 * 记录的文件总长度，没有记录时为 0。
	 */
	public int getDownloadLength(String url) {
		return readInt(url, COL_LENGTH);
	}

	/**
	 * 记录的已下载长度，没有记录时为 0。
	 */
	public int getProgress(String url) {
		return readInt(url, COL_PROGRESS);
	}

	private int readInt(String url, String column) {
		int value = 0;
		Cursor cursor = null;
		try {
			cursor = EtionDB.get().find("select " + column + " from " + TAB_DOWNLOAD + " where " + COL_URL + " = ?",
					new String[] { url + "" });
			if (cursor != null && cursor.moveToFirst()) {
				value = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return value;
	}

	/**
	 * 写入或更新一个下载地址的记录。
	 */
	public synchronized boolean saveOrUpdate(String url, String fileName, int length, int progress) {
		EtionDB db = EtionDB.get();
		ContentValues values = new ContentValues();
		values.put(COL_FILE, fileName);
		values.put(COL_LENGTH, length);
		values.put(COL_PROGRESS, progress);
		Cursor cursor = db.find("select " + COL_URL + " from " + TAB_DOWNLOAD + " where " + COL_URL + " = ?",
				new String[] { url + "" });
		boolean exists = cursor != null && cursor.getCount() > 0;
		if (cursor != null) {
			cursor.close();
		}
		if (exists) {
			return db.update(TAB_DOWNLOAD, values, COL_URL + " = ?", new String[] { url + "" });
		}
		values.put(COL_URL, url);
		return db.save(TAB_DOWNLOAD, values);
	}

	public boolean delete(String url) {
		return EtionDB.get().delete(TAB_DOWNLOAD, COL_URL + " = ?", new String[] { url + "" });
	}

	/**
	 * 全部记录：下载地址 → 文件名。
	 */
	public Map<String, String> getDonloadMap() {
		Map<String, String> map = new HashMap<String, String>();
		Cursor cursor = null;
		try {
			cursor = EtionDB.get().find("select " + COL_URL + ", " + COL_FILE + " from " + TAB_DOWNLOAD, null);
			while (cursor != null && cursor.moveToNext()) {
				map.put(cursor.getString(0), cursor.getString(1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return map;
	}
}
