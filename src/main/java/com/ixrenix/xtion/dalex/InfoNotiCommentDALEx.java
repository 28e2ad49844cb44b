/*
 * Stores comments for information notices in a table named per enterprise and account, with each
 * row tagged with the id of the notice it belongs to. save writes one comment under a notice id
 * the caller passes in, and getInfonotiCommentListById reads that notice's comments back newest
 * first. clearTable empties the whole table.
 */
package com.ixrenix.xtion.dalex;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixrenix.xtion.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.model.Entity;
import ixrenix.software.model.Entity.InfoNotiCommentObj;

public class InfoNotiCommentDALEx {
	public static final String ID = "id";
	public static final String INFONOTICEID = "infonoticeid";
	public static final String CONTENT = "content";
	public static final String COMMENTER = "commenter";
	public static final String COMMENTDATE = "commentdate";

	/**
	 * Built per instance, so the table name follows the current enterprise and account.
	 */
	public final String TB_NAME = "DB_" + AppContext.getInstance().getDefaultEnterprise() + "_"
			+ AppContext.getInstance().getEAccount() + "_infocomment_tb";

	private EtionDB db = null;

	public InfoNotiCommentDALEx() {
		db = EtionDB.get();

		if (!db.isTableExits(TB_NAME)) {
			String sql = "";
			sql = "CREATE TABLE IF NOT EXISTS ";
			sql += TB_NAME + "(id varchar primary key, infonoticeid varchar, content varchar,"
					+ "commenter varchar,commentdate varchar)";
			db.creatTable(sql, TB_NAME);
		}
	}

	/**
	 * The uuid argument is the notice id, stored in infonoticeid. The comment's own commentid
	 * becomes the primary key.
	 */
	public void save(InfoNotiCommentObj value, UUID uuid) {
		try {
			ContentValues values = new ContentValues();
			values.put(ID, value.commentid.toString());
			values.put(CONTENT, value.content);
			values.put(COMMENTER, value.commenter);
			values.put(COMMENTDATE, Util.getTime(value.commentdate));
			values.put(INFONOTICEID, uuid.toString());
			db.save(TB_NAME, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Bound by notice id and sorted on the stored commentdate string, descending. The notice id
	 * itself is not copied into the returned objects.
	 */
	public List<InfoNotiCommentObj> getInfonotiCommentListById(UUID uuid) {

		List<InfoNotiCommentObj> objList = new ArrayList<InfoNotiCommentObj>();
		Cursor cursor = null;

		try {
			cursor = db.find("select * from " + TB_NAME + " where " + INFONOTICEID + " = ? order by " + COMMENTDATE
					+ " desc", new String[] { uuid.toString() });
			while (cursor.moveToNext()) {
				InfoNotiCommentObj obj = (new Entity()).new InfoNotiCommentObj();
				obj.commentdate = Util.String2Date(cursor.getString(cursor.getColumnIndex(COMMENTDATE)));
				obj.commenter = cursor.getString(cursor.getColumnIndex(COMMENTER));
				obj.commentid = UUID.fromString(cursor.getString(cursor.getColumnIndex(ID)));
				obj.content = cursor.getString(cursor.getColumnIndex(CONTENT));
				objList.add(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return objList;
	}

	/**
	 * A null where clause removes every comment in this account's table, for all notices.
	 */
	public void clearTable() {
		db.delete(TB_NAME, null, null);
	}
}
