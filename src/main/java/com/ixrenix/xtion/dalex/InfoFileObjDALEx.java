/*
 * Keeps a per-enterprise, per-account SQLite table of information files, one row per file id, with
 * the read, favorite and opened flags kept next to the file's fields. Writes go in through save or
 * saveInfo, which looks for an existing row with the same id and carries its flags over before it
 * replaces the row. The update, favorite and unFavorite methods each change single columns by
 * parameterized SQL. The read methods turn cursor rows back into InformationFileObj wrappers. Most
 * methods catch exceptions and print them, so callers get no error signal.
 */
package com.ixrenix.xtion.dalex;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixrenix.xtion.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.model.Entity;
import ixrenix.software.model.Entity.InfoFileObj;
import ixrenix.software.model.Entity.InfoNotiObj;

public class InfoFileObjDALEx {
	public static final String ID = "id";
	public static final String FILENAME = "filename";
	public static final String TITLE = "title";
	public static final String URL = "url";
	public static final String FILEMD5 = "filemd5";
	public static final String OPEN = "open";
	public static final String CREATEDATE = "createdate";
	public static final String CREATEOR = "createor";
	public static final String MESSAGEID = "messageid";
	public static final String STATE = "state";
	public static final String FAVORITE = "favorite";

	/**
	 * Static, so it is built once when the class loads, from the account current at that moment,
	 * unlike the per-instance TB_NAME.
	 */
	public static String INFOFILE_FOLDER = AppContext.getInstance().getEAccount() + "download";
	public String TB_NAME = "DB_" + AppContext.getInstance().getDefaultEnterprise() + "_"
			+ AppContext.getInstance().getEAccount() + "_infofile_tb";
	private EtionDB db = null;

	public InfoFileObjDALEx() {
		db = EtionDB.get();

		// The table is only created when EtionDB reports it missing; IF NOT EXISTS also keeps a
		// repeated create harmless.
		if (!db.isTableExits(TB_NAME)) {
			String sql = "";
			sql = "CREATE TABLE IF NOT EXISTS ";
			sql += TB_NAME
					+ "(id varchar primary key, filename varchar, title varchar,url varchar,filemd5 varchar,"
					+ "open integer,createdate varchar,createor varchar,messageid varchar,state integer, "
					+ "favorite integer)";
			db.creatTable(sql, TB_NAME);
		}
	}

	/**
	 * Wraps a stored InfoFileObj with the local flags and file name. As an inner class, each
	 * instance needs an enclosing InfoFileObjDALEx.
	 */
	public class InformationFileObj {
		public InfoFileObj infofileObj;
		public String filename;
		public int open; // 1打开，0未打开
		public int favorite; // 1收藏，0未收藏
		public int state; // 1-已读，0-未读
	}

	/**
	 * Maps every column from the wrapper and the entity, with createdate stored as the string from
	 * Util.getTime.
	 */
	public void save(InformationFileObj value) {

		try {
			ContentValues values = new ContentValues();
			values.put(ID, value.infofileObj.infofileid.toString());
			values.put(TITLE, value.infofileObj.title);
			values.put(URL, value.infofileObj.url);
			values.put(CREATEOR, value.infofileObj.createor);
			values.put(CREATEDATE, Util.getTime(value.infofileObj.createdate));
			// A null messageid falls back to the file's own id, so the messageid column always
			// holds a string that the readers can pass to UUID.fromString.
			values.put(MESSAGEID, value.infofileObj.messageid == null ? value.infofileObj.infofileid.toString()
					: value.infofileObj.messageid.toString());
			values.put(STATE, value.state);
			values.put(FAVORITE, value.favorite);
			values.put(OPEN, value.open);
			values.put(FILENAME, value.filename);
			db.save(TB_NAME, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads all rows and scans them for a matching infofileid. For example, if a stored row has
	 * favorite=1 and state=1, saving the same id again keeps 1 and 1. With no match, all three
	 * flags start at 0.
	 */
	public void saveInfo(InfoFileObj infoFile) {
		List<InformationFileObj> list = getInformationList();

		boolean isHaving = false;
		// Building a new enclosing instance also runs the constructor's table check again.
		InformationFileObj infoFileObj = (new InfoFileObjDALEx()).new InformationFileObj();
		for (InformationFileObj iObj : list) {
			if (infoFile.infofileid.equals(iObj.infofileObj.infofileid)) {
				isHaving = true;
				infoFileObj.favorite = iObj.favorite;
				infoFileObj.state = iObj.state;
				infoFileObj.infofileObj = infoFile;
				infoFileObj.open = iObj.open;
				// The old row is deleted before save so the new row does not meet it on the id
				// primary key.
				deleteInfoFile(iObj.infofileObj);
				save(infoFileObj);
				break;
			}
		}
		if (!isHaving) {
			infoFileObj.favorite = 0;
			infoFileObj.state = 0;
			infoFileObj.open = 0;
			infoFileObj.infofileObj = infoFile;
			save(infoFileObj);
		}
	}

	/**
	 * Rewrites every column of the row whose id matches the entity's infofileid. Unlike save, it
	 * takes messageid with no fallback.
	 */
	public void update(InformationFileObj value) {
		try {
			ContentValues values = new ContentValues();
			values.put(ID, value.infofileObj.infofileid.toString());
			values.put(TITLE, value.infofileObj.title);
			values.put(URL, value.infofileObj.url);
			values.put(CREATEOR, value.infofileObj.createor);
			values.put(CREATEDATE, Util.getTime(value.infofileObj.createdate));
			values.put(STATE, value.state);
			values.put(FAVORITE, value.favorite);
			values.put(OPEN, value.open);
			values.put(FILENAME, value.filename);
			values.put(MESSAGEID, value.infofileObj.messageid.toString());

			db.update(TB_NAME, values, ID + " = ? ", new String[] { value.infofileObj.infofileid.toString() });

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets only the state column. The bind order is state first, then id, which matches the two
	 * placeholders.
	 */
	public void update(UUID uuid, int state) {

		try {
			StringBuilder sqlUpdate = new StringBuilder();
			sqlUpdate.append("update ");
			sqlUpdate.append(TB_NAME);
			sqlUpdate.append(" set ");
			sqlUpdate.append(STATE + " = ? ");
			sqlUpdate.append(" where ");
			sqlUpdate.append(ID + " = ?");
			db.update(sqlUpdate.toString(), new String[] { String.valueOf(state), uuid.toString() });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The caller supplies the whole SQL. Its first placeholder receives the int, turned to a
	 * string, and its second the uuid.
	 */
	public void update(String sqlUpdate, int where, String uuid) {
		try {
			db.update(sqlUpdate, new String[] { String.valueOf(where), uuid });

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateFileName(String uuid, String filename) {
		try {
			StringBuilder sqlUpdate = new StringBuilder();
			sqlUpdate.append("update ");
			sqlUpdate.append(TB_NAME);
			sqlUpdate.append(" set ");
			sqlUpdate.append(FILENAME + " = ? ");
			sqlUpdate.append(" where ");
			sqlUpdate.append(ID + " = ? ");
			db.update(sqlUpdate.toString(), new String[] { filename, uuid });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void favorite(UUID uuid, int favoriteState) {

		try {
			StringBuilder sqlUpdate = new StringBuilder();
			sqlUpdate.append("update ");
			sqlUpdate.append(TB_NAME);
			sqlUpdate.append(" set ");
			sqlUpdate.append(FAVORITE + " = ? ");
			sqlUpdate.append(" where ");
			sqlUpdate.append(ID + " = ?");
			db.update(sqlUpdate.toString(), new String[] { String.valueOf(favoriteState), uuid.toString() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches on file name rather than id, so every row with that file name loses its favorite
	 * mark. The 0 is written into the SQL, so only the file name is bound.
	 */
	public void unFavorite(String fileName) {

		try {
			StringBuilder sqlUpdate = new StringBuilder();
			sqlUpdate.append("update ");
			sqlUpdate.append(TB_NAME);
			sqlUpdate.append(" set ");
			sqlUpdate.append(FAVORITE + " = 0 ");
			sqlUpdate.append(" where ");
			sqlUpdate.append(FILENAME + " = ?");
			db.update(sqlUpdate.toString(), new String[] { fileName });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns only rows whose favorite is 1, in no set order because the query has no ORDER BY.
	 * Rows are mapped the same way as in getInformationList.
	 */
	public List<InformationFileObj> getFavoriteInformationListByState() {

		List<InformationFileObj> objList = new ArrayList<InformationFileObj>();
		Cursor cursor = null;

		try {
			StringBuilder queryFavorite = new StringBuilder();
			queryFavorite.append("select * from ");
			queryFavorite.append(TB_NAME);
			queryFavorite.append(" where " + FAVORITE + " = 1");
			cursor = db.find(queryFavorite.toString(), null);

			// If mapping a row throws, the loop stops, the error is printed, and the rows added so
			// far are returned.
			while (cursor.moveToNext()) {
				InformationFileObj infoFileObj = new InformationFileObj();
				InfoFileObj obj = (new Entity()).new InfoFileObj();
				obj.createdate = Util.String2Date(cursor.getString(cursor.getColumnIndex(CREATEDATE)));
				obj.createor = cursor.getString(cursor.getColumnIndex(CREATEOR));
				obj.infofileid = (UUID.fromString(cursor.getString(cursor.getColumnIndex(ID))));
				obj.url = cursor.getString(cursor.getColumnIndex(URL));
				obj.title = cursor.getString(cursor.getColumnIndex(TITLE));
				obj.messageid = (UUID.fromString(cursor.getString(cursor.getColumnIndex(MESSAGEID))));
				infoFileObj.infofileObj = obj;
				infoFileObj.state = cursor.getInt(cursor.getColumnIndex(STATE));
				infoFileObj.favorite = cursor.getInt(cursor.getColumnIndex(FAVORITE));
				infoFileObj.open = cursor.getInt(cursor.getColumnIndex(OPEN));
				infoFileObj.filename = cursor.getString(cursor.getColumnIndex(FILENAME));
				objList.add(infoFileObj);
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			cursor.close();
		}

		return objList;
	}

	/**
	 * Returns all rows, newest first. The sort uses the stored createdate text, so the order
	 * follows that string's format.
	 */
	public List<InformationFileObj> getInformationList() {

		List<InformationFileObj> objList = new ArrayList<InformationFileObj>();
		Cursor cursor = null;

		try {
			cursor = db.find("select * from " + TB_NAME + " order by " + CREATEDATE + " desc", null);

			while (cursor.moveToNext()) {
				InformationFileObj infoFileObj = new InformationFileObj();
				InfoFileObj obj = (new Entity()).new InfoFileObj();
				obj.createdate = Util.String2Date(cursor.getString(cursor.getColumnIndex(CREATEDATE)));
				obj.createor = cursor.getString(cursor.getColumnIndex(CREATEOR));
				obj.infofileid = (UUID.fromString(cursor.getString(cursor.getColumnIndex(ID))));
				obj.url = cursor.getString(cursor.getColumnIndex(URL));
				obj.title = cursor.getString(cursor.getColumnIndex(TITLE));
				obj.messageid = (UUID.fromString(cursor.getString(cursor.getColumnIndex(MESSAGEID))));
				infoFileObj.infofileObj = obj;
				infoFileObj.state = cursor.getInt(cursor.getColumnIndex(STATE));
				infoFileObj.favorite = cursor.getInt(cursor.getColumnIndex(FAVORITE));
				infoFileObj.open = cursor.getInt(cursor.getColumnIndex(OPEN));
				infoFileObj.filename = cursor.getString(cursor.getColumnIndex(FILENAME));
				objList.add(infoFileObj);
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			cursor.close();
		}

		return objList;
	}

	/**
	 * Returns null when no row has this id. Otherwise it maps the first row only, which is the
	 * only possible one since id is the primary key.
	 */
	public InformationFileObj getInformationByUUID(UUID uuid) {

		InformationFileObj infoFileObj = null;
		Cursor cursor = null;

		try {
			cursor = db.find("select * from " + TB_NAME + " where " + ID + " = ? ", new String[] { uuid.toString() });
			if (cursor.moveToFirst()) {
				infoFileObj = new InformationFileObj();
				InfoFileObj obj = (new Entity()).new InfoFileObj();
				obj.createdate = Util.String2Date(cursor.getString(cursor.getColumnIndex(CREATEDATE)));
				obj.createor = cursor.getString(cursor.getColumnIndex(CREATEOR));
				obj.infofileid = (UUID.fromString(cursor.getString(cursor.getColumnIndex(ID))));
				obj.url = cursor.getString(cursor.getColumnIndex(URL));
				obj.title = cursor.getString(cursor.getColumnIndex(TITLE));
				obj.messageid = (UUID.fromString(cursor.getString(cursor.getColumnIndex(MESSAGEID))));
				infoFileObj.infofileObj = obj;
				infoFileObj.state = cursor.getInt(cursor.getColumnIndex(STATE));
				infoFileObj.favorite = cursor.getInt(cursor.getColumnIndex(FAVORITE));
				infoFileObj.open = cursor.getInt(cursor.getColumnIndex(OPEN));
				infoFileObj.filename = cursor.getString(cursor.getColumnIndex(FILENAME));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return infoFileObj;
	}

	/**
	 * Passes through the boolean from EtionDB.delete for the entity's id.
	 */
	public boolean deleteInfoFile(InfoFileObj infoFileObj) {
		boolean delFlag = false;
		delFlag = db.delete(TB_NAME, ID + "=?", new String[] { infoFileObj.infofileid.toString() });
		return delFlag;
	}

	/**
	 * A null id returns false without touching the database.
	 */
	public boolean deleteInfoFile(UUID infoFileUuid) {
		boolean delFlag = false;
		if (infoFileUuid != null) {
			delFlag = db.delete(TB_NAME, ID + "=?", new String[] { infoFileUuid.toString() });
		}
		return delFlag;
	}

	/**
	 * Static and independent of the table. A null value is written as a single zero byte. Any
	 * runtime exception from writing is thrown on to the caller unchanged.
	 */
	public static byte[] serialize(InfoNotiObj value) {
		try {
			ProtocolStream stream = new ProtocolStream();
			if (value != null)
				Entity.write(stream, value);
			else
				stream.writeByte((byte) 0);

			return stream.toArray();
		} catch (RuntimeException e) {
			throw e;
		}
	}
}
