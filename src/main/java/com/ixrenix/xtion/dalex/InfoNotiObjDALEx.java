package com.ixrenix.xtion.dalex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixrenix.xtion.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.model.Entity;
import ixrenix.software.model.Entity.InfoNotiObj;

/**
 * 信息通知：每个企业、每个账户一张表 "DB_<企业>_<账户>_infonoti_tb"，一条通知一行，
 * 以通知号为主键，另存本地的收藏、已读标记和详情缓存文件名。
 */
public class InfoNotiObjDALEx {
	public static final String ID = "id";
	public static final String TITLE = "title";
	public static final String SUMMY = "summy";
	public static final String MESSAGEID = "messageid";
	public static final String CREATEDATE = "createdate";
	public static final String CREATEOR = "createor";
	public static final String NODECODE = "nodecode";
	public static final String PATH = "path";
	public static final String FAVORITE = "favorite";
	public static final String STATE = "state";

	public String TB_NAME;

	private EtionDB db = null;

	/**
	 * 一条通知及其本地标记。内部类：用 new InfoNotiObjDALEx().new InformationObj() 创建。
	 */
	public class InformationObj {
		public InfoNotiObj infoNotiObj;
		/** 详情缓存文件名 */
		public String path;
		public int favorite; // 1收藏，0未收藏
		public int state; // 1-已读，0-未读
	}

	/**
	 * 当前企业、当前账户的表。
	 */
	public InfoNotiObjDALEx() {
		TB_NAME = "DB_" + AppContext.getInstance().getDefaultEnterprise() + "_"
				+ AppContext.getInstance().getEAccount() + "_infonoti_tb";
		db = EtionDB.get();
		createTable();
	}

	/**
	 * 指定表名（如桌面小部件按保存的企业和账户拼出的表名）。
	 */
	public InfoNotiObjDALEx(Context context, String tb_name) {
		TB_NAME = tb_name;
		db = EtionDB.get(context);
		createTable();
	}

	private void createTable() {
		if (!db.isTableExits(TB_NAME)) {
			String sql = "CREATE TABLE IF NOT EXISTS " + TB_NAME
					+ "(id varchar primary key collate nocase, title varchar, summy varchar, messageid varchar,"
					+ "createdate varchar, createor varchar, nodecode varchar, path varchar, favorite integer,"
					+ "state integer)";
			db.creatTable(sql, TB_NAME);
		}
	}

	/**
	 * 全部通知，最新的在前（按 createdate 文本排序）。
	 */
	public List<InformationObj> getInformationList() {
		return query("select * from " + TB_NAME + " order by " + CREATEDATE + " desc", null);
	}

	/**
	 * 已收藏的通知，最新的在前。
	 */
	public List<InformationObj> getFavoriteInformationListByState() {
		return query("select * from " + TB_NAME + " where " + FAVORITE + " = ? order by " + CREATEDATE + " desc",
				new String[] { "1" });
	}

	/**
	 * 找不到时返回 null。
	 */
	public InformationObj getInformationById(String id) {
		List<InformationObj> list = query("select * from " + TB_NAME + " where " + ID + " = ?", new String[] { id });
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 保存一条通知；同一通知号已有的一行被替换。未设详情缓存文件名时取通知号的 hashCode，
	 * 即详情界面缓存详情时用的文件名。
	 */
	public boolean save(InformationObj value) {
		try {
			if (value.path == null) {
				value.path = value.infoNotiObj.infonotiid.hashCode() + "";
			}
			ContentValues values = toValues(value);
			values.put(ID, value.infoNotiObj.infonotiid.toString());
			db.delete(TB_NAME, ID + " = ?", new String[] { value.infoNotiObj.infonotiid.toString() });
			return db.save(TB_NAME, values);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 按通知号改写整行。
	 */
	public boolean update(InformationObj value) {
		try {
			return db.update(TB_NAME, toValues(value), ID + " = ?", new String[] { value.infoNotiObj.infonotiid.toString() });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static ContentValues toValues(InformationObj value) {
		ContentValues values = new ContentValues();
		values.put(TITLE, value.infoNotiObj.title);
		values.put(SUMMY, value.infoNotiObj.summy);
		values.put(MESSAGEID, value.infoNotiObj.messageid == null ? null : value.infoNotiObj.messageid.toString());
		values.put(CREATEDATE, value.infoNotiObj.createdate == null ? null : Util.getTime(value.infoNotiObj.createdate));
		values.put(CREATEOR, value.infoNotiObj.createor);
		values.put(NODECODE, value.infoNotiObj.nodecode);
		values.put(PATH, value.path);
		values.put(FAVORITE, value.favorite);
		values.put(STATE, value.state);
		return values;
	}

	/**
	 * 设置收藏标记：1 收藏，0 取消。
	 */
	public boolean favorite(String id, int favoriteState) {
		ContentValues values = new ContentValues();
		values.put(FAVORITE, favoriteState);
		// 与 InformationNoticeFragment.saveNotices 的读出、存回互斥
		synchronized (InfoNotiObjDALEx.class) {
			return db.update(TB_NAME, values, ID + " = ?", new String[] { id });
		}
	}

	private List<InformationObj> query(String sql, String[] args) {
		List<InformationObj> list = new ArrayList<InformationObj>();
		Cursor cursor = null;
		try {
			cursor = db.find(sql, args);
			while (cursor != null && cursor.moveToNext()) {
				InfoNotiObj obj = (new Entity()).new InfoNotiObj();
				obj.infonotiid = UUID.fromString(cursor.getString(cursor.getColumnIndex(ID)));
				obj.title = cursor.getString(cursor.getColumnIndex(TITLE));
				obj.summy = cursor.getString(cursor.getColumnIndex(SUMMY));
				String messageid = cursor.getString(cursor.getColumnIndex(MESSAGEID));
				obj.messageid = messageid == null ? null : UUID.fromString(messageid);
				obj.createdate = Util.String2Date(cursor.getString(cursor.getColumnIndex(CREATEDATE)));
				obj.createor = cursor.getString(cursor.getColumnIndex(CREATEOR));
				obj.nodecode = cursor.getString(cursor.getColumnIndex(NODECODE));
				InformationObj info = new InformationObj();
				info.infoNotiObj = obj;
				info.path = cursor.getString(cursor.getColumnIndex(PATH));
				info.favorite = cursor.getInt(cursor.getColumnIndex(FAVORITE));
				info.state = cursor.getInt(cursor.getColumnIndex(STATE));
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
}
