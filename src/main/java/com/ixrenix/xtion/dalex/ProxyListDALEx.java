/*
 * Stores a list of proxy servers in a local SQLite table reached through EtionDB and reads them
 * back as ServerObj records. get() returns one shared instance and creates the table on its first
 * call, so callers obtain the instance before using the other methods. save appends one row per
 * call, delete clears the whole table, and getServerobjs turns every row into a ServerObj whose
 * three proxy columns travel as code/value pairs.
 */
package com.ixrenix.xtion.dalex;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.model.Entity;
import ixrenix.software.model.Entity.DictionaryObj;
import ixrenix.software.model.Entity.ServerObj;

public class ProxyListDALEx {

	private final static String TAB_DOWNLOAD = "file_proxylist";
	private final static String COL_IP = "serverip";
	private final static String COL_NAME = "servername";
	private final static String COL_PORT = "serverport";
	private final static String COL_TYPE = "servertype";
	private final static String COL_SPEED_PORT = "proxyspeedport";
	private final static String COL_XPMM_PORT = "proxyxmppport";
	private final static String COL_XMPP_DOMAIN = "proxyxmppdomain";

	private static ProxyListDALEx dalex = null;

	private ProxyListDALEx() {
	}

	/**
	 * The CREATE TABLE IF NOT EXISTS statement runs only when the single instance is first built;
	 * later calls return the existing instance and skip it.
	 */
	public static ProxyListDALEx get() {
		if (dalex == null) {
			dalex = new ProxyListDALEx();
			EtionDB db = EtionDB.get();
			db.creatTable("CREATE TABLE IF NOT EXISTS " + TAB_DOWNLOAD
					+ " (id integer primary key autoincrement, " + COL_IP
					+ " varchar(100), " + COL_NAME + " varchar(100),"
					+ COL_PORT + " INTEGER , " + COL_TYPE + " INTEGER, "
					+ COL_SPEED_PORT + " varchar(100), " + COL_XPMM_PORT
					+ " varchar(100), " + COL_XMPP_DOMAIN + " varchar(100) )",
					TAB_DOWNLOAD);
		}

		return dalex;
	}

	/**
	 * Returns an empty array, never null, when the query gives no cursor or no rows. Column
	 * indexes are looked up by name, so the mapping does not depend on the column order of select
	 * *.
	 */
	public ServerObj[] getServerobjs() {
		EtionDB db = EtionDB.get();
		Cursor cursor = db.find("select * from " + TAB_DOWNLOAD, null);
		List<ServerObj> serverlist = new ArrayList<ServerObj>();
		if (cursor != null) {
			Entity entity = new Entity();
			while (cursor.moveToNext()) {
				ServerObj obj = entity.new ServerObj();
				obj.serverip = cursor.getString(cursor.getColumnIndex(COL_IP));
				obj.serverport = cursor.getInt(cursor.getColumnIndex(COL_PORT));
				obj.servername = cursor.getString(cursor
						.getColumnIndex(COL_NAME));
				obj.servertype = cursor.getInt(cursor.getColumnIndex(COL_TYPE));

				// The three proxy columns go into backupfields in a fixed order (speed port, XMPP
				// port, XMPP domain). Each has Itemcode set to its column name and Itemname set to
				// the stored text, so readers can find them by code.
				Vector<DictionaryObj> backupfields = new Vector<DictionaryObj>();

				// DictionaryObj is an inner class of Entity, so each instance needs an enclosing
				// Entity object.
				DictionaryObj proxyspeedportobj = (new Entity()).new DictionaryObj();
				proxyspeedportobj.Itemcode = COL_SPEED_PORT;
				proxyspeedportobj.Itemname = cursor.getString(cursor
						.getColumnIndex(COL_SPEED_PORT));
				backupfields.add(proxyspeedportobj);

				DictionaryObj proxyxmppportobj = (new Entity()).new DictionaryObj();
				proxyxmppportobj.Itemcode = COL_XPMM_PORT;
				proxyxmppportobj.Itemname = cursor.getString(cursor
						.getColumnIndex(COL_XPMM_PORT));
				backupfields.add(proxyxmppportobj);

				DictionaryObj proxyxmppdomainobj = (new Entity()).new DictionaryObj();
				proxyxmppdomainobj.Itemcode = COL_XMPP_DOMAIN;
				proxyxmppdomainobj.Itemname = cursor.getString(cursor
						.getColumnIndex(COL_XMPP_DOMAIN));
				backupfields.add(proxyxmppdomainobj);

				obj.backupfields = backupfields.toArray(new DictionaryObj[] {});
				serverlist.add(obj);
			}
			cursor.close();
		}

		return serverlist.toArray(new ServerObj[] {});
	}

	/**
	 * Passing no where clause removes every row. Any exception is printed and swallowed, so the
	 * caller gets no sign of failure.
	 */
	public void delete() {
		EtionDB db = EtionDB.get();
		try {
			db.delete(TAB_DOWNLOAD, null, null);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Inserts a new row without checking for an existing one, so saving the same server twice
	 * leaves two rows. Returns false if the insert throws; the insert is then rolled back by
	 * endTransaction, because setTransactionSuccessful was never reached.
	 */
	public boolean save(String ip, int port, String name, int type,
			String test_port, String xmpp_port, String xmpp_domain) {
		boolean bol = true;
		EtionDB db = EtionDB.get();
		db.getConnection().beginTransaction();
		try {
			db.getConnection()
					.execSQL(
							"insert into "
									+ TAB_DOWNLOAD
									+ "("
									+ COL_IP
									+ ", "
									+ COL_PORT
									+ ", "
									+ COL_NAME
									+ " ,"
									+ COL_TYPE
									+ " ,"
									+ COL_SPEED_PORT
									+ " ,"
									+ COL_XPMM_PORT
									+ " ,"
									+ COL_XMPP_DOMAIN
									+ " ) values(?,?,?,?,?,?,?)",
							new Object[] { ip, port, name, type, test_port,
									xmpp_port, xmpp_domain });
			db.getConnection().setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			bol = false;
		} finally {
			db.getConnection().endTransaction();
		}

		return bol;
	}

}
