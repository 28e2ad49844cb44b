package com.ixrenix.xtion.dalex;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.logic.AppContext;

/**
 * 已发送事务的历史记录：当前企业下每个账户一张表，一个发送队列文件一行，以文件路径为主键。
 */
public class HistroyAffairDALEx {
	public static final String PATH = "path";
	public static final String NAME = "name";
	public static final String STATE = "state";
	public static final String TIME = "time";
	public static final String REMARK = "remark";

	public String TB_NAME;

	private EtionDB db = null;

	public HistroyAffairDALEx(int eAccount) {
		TB_NAME = "DB_" + AppContext.getInstance().getDefaultEnterprise() + "_" + eAccount + "_histroyaffair_tb";
		db = EtionDB.get();
		if (!db.isTableExits(TB_NAME)) {
			String sql = "CREATE TABLE IF NOT EXISTS " + TB_NAME
					+ "(path varchar primary key, name varchar, state integer, time varchar, remark varchar)";
			db.creatTable(sql, TB_NAME);
		}
	}

	/**
	 * 写入或更新一个队列文件的记录。
	 */
	public boolean saveOrUpdate(String path, String name, int state, String time, String remark) {
		ContentValues values = new ContentValues();
		values.put(NAME, name);
		values.put(STATE, state);
		values.put(TIME, time);
		values.put(REMARK, remark);
		Cursor cursor = db.find("select " + PATH + " from " + TB_NAME + " where " + PATH + " = ?", new String[] { path });
		boolean exists = cursor != null && cursor.getCount() > 0;
		if (cursor != null) {
			cursor.close();
		}
		if (exists) {
			return db.update(TB_NAME, values, PATH + " = ?", new String[] { path });
		}
		values.put(PATH, path);
		return db.save(TB_NAME, values);
	}

	/**
	 * 全部记录，新的在前：每条为 {路径, 名称, 状态, 时间, 备注}
	 */
	public List<String[]> queryAll() {
		List<String[]> list = new ArrayList<String[]>();
		Cursor cursor = db.find("select " + PATH + ", " + NAME + ", " + STATE + ", " + TIME + ", " + REMARK + " from "
				+ TB_NAME + " order by " + TIME + " desc", null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				list.add(new String[] { cursor.getString(0), cursor.getString(1), cursor.getString(2),
						cursor.getString(3), cursor.getString(4) });
			}
			cursor.close();
		}
		return list;
	}

	public boolean delete(String path) {
		return db.delete(TB_NAME, PATH + " = ?", new String[] { path });
	}
}
