package com.ixrenix.xtion.dalex;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixrenix.xtion.ui.bean.ChatGroupItem;

import java.util.Vector;

import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.logic.AppContext;

/**
 * 聊天圈子：每个企业、每个账户一张表，一个圈子一行，以 xwcircleid 为主键。
 * 圈子号不区分大小写比较（服务器与本地生成的 UUID 大小写可能不同）。
 */
public class ChatGroupDALEx {
	public static final String EACCOUNT = "eaccount";
	public static final String CIRCLEID = "xwcircleid";
	public static final String CIRCLETYPE = "xwcircletype";
	public static final String CREATEBY = "xwcreateby";
	public static final String STATUS = "xwstatus";
	public static final String USERNUMBER = "usernumber";
	public static final String USERNAME = "username";
	public static final String MESSAGEUPDATETIME = "messageupdatetime";
	public static final String UNREADCOUNT = "unreadcount";
	public static final String LOGOURL = "logourl";
	public static final String DEALTIME = "dealtime";
	public static final String READSTATUS = "readstatus";

	public String TB_NAME = "DB_" + AppContext.getInstance().getDefaultEnterprise() + "_"
			+ AppContext.getInstance().getEAccount() + "_chatgroup_tb";

	private EtionDB db = null;

	public ChatGroupDALEx() {
		db = EtionDB.get();
		if (!db.isTableExits(TB_NAME)) {
			String sql = "CREATE TABLE IF NOT EXISTS " + TB_NAME
					+ "(xwcircleid varchar primary key collate nocase, eaccount varchar, xwcircletype varchar,"
					+ "xwcreateby varchar, xwstatus varchar, usernumber varchar, username varchar,"
					+ "messageupdatetime varchar, unreadcount varchar, logourl varchar, dealtime varchar, readstatus varchar)";
			db.creatTable(sql, TB_NAME);
		}
	}

	/**
	 * 保存圈子；已有同一圈子时整行替换。dealtime（最近一条消息的时间，列表按它排序、显示）取圈子的 dealtime，
	 * 新建、还没有消息的圈子为 ""。
	 */
	public boolean saveGroupItem(ChatGroupItem item, int eAccount) {
		try {
			ContentValues values = new ContentValues();
			values.put(CIRCLEID, item.getXwCircleid());
			values.put(EACCOUNT, String.valueOf(eAccount));
			values.put(CIRCLETYPE, item.getXwCircleType());
			values.put(CREATEBY, item.getXwCreateBy());
			values.put(STATUS, item.getXwStatus());
			values.put(USERNUMBER, item.getUserNumber());
			values.put(USERNAME, item.getUserName());
			values.put(MESSAGEUPDATETIME, item.getMessageUpdateTime());
			values.put(UNREADCOUNT, item.getUnreadcount());
			values.put(LOGOURL, item.getLogoUrl());
			values.put(DEALTIME, item.getDealtime() == null ? "" : item.getDealtime());
			values.put(READSTATUS, item.getReadStatus() == null ? "1" : item.getReadStatus());
			db.delete(TB_NAME, CIRCLEID + " = ?", new String[] { item.getXwCircleid() });
			return db.save(TB_NAME, values);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * values 的键为本表列名。更新失败时返回 false。
	 */
	public boolean updateCircle(int eAccount, String circleid, ContentValues values) {
		try {
			return db.update(TB_NAME, values, CIRCLEID + " = ? and " + EACCOUNT + " = ?",
					new String[] { circleid, String.valueOf(eAccount) });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 圈子中对方的人员号，找不到时返回 ""。
	 */
	public String getUserNumber(String circleid) {
		String userNumber = "";
		Cursor cursor = null;
		try {
			cursor = db.find("select " + USERNUMBER + " from " + TB_NAME + " where " + CIRCLEID + " = ?",
					new String[] { circleid });
			if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
				userNumber = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return userNumber;
	}

	/**
	 * 查找本账户与某人员的某类圈子（如 "3" 为单聊），返回圈子号，找不到时返回 null。
	 */
	public String queryCircle(int eAccount, String circleType, String userNumber) {
		String circleid = null;
		Cursor cursor = null;
		try {
			cursor = db.find("select " + CIRCLEID + " from " + TB_NAME + " where " + EACCOUNT + " = ? and "
					+ CIRCLETYPE + " = ? and " + USERNUMBER + " = ?",
					new String[] { String.valueOf(eAccount), circleType, userNumber });
			if (cursor != null && cursor.moveToFirst()) {
				circleid = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return circleid;
	}

	/**
	 * 找不到时返回 null。
	 */
	public ChatGroupItem getGroupItem(String circleid) {
		ChatGroupItem item = null;
		Cursor cursor = null;
		try {
			cursor = db.find("select * from " + TB_NAME + " where " + CIRCLEID + " = ?", new String[] { circleid });
			if (cursor != null && cursor.moveToFirst()) {
				item = readItem(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return item;
	}

	/**
	 * 本账户的全部圈子，最近有消息的在前。
	 */
	public Vector<ChatGroupItem> getGroupItemsEx() {
		Vector<ChatGroupItem> items = new Vector<ChatGroupItem>();
		Cursor cursor = null;
		try {
			cursor = db.find("select * from " + TB_NAME + " where " + EACCOUNT + " = ? order by " + DEALTIME + " desc",
					new String[] { String.valueOf(AppContext.getInstance().getEAccount()) });
			while (cursor != null && cursor.moveToNext()) {
				items.add(readItem(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return items;
	}

	private ChatGroupItem readItem(Cursor cursor) {
		ChatGroupItem item = new ChatGroupItem();
		item.setEAccount(cursor.getString(cursor.getColumnIndex(EACCOUNT)));
		item.setXwCircleid(cursor.getString(cursor.getColumnIndex(CIRCLEID)));
		item.setXwCircleType(cursor.getString(cursor.getColumnIndex(CIRCLETYPE)));
		item.setXwCreateBy(cursor.getString(cursor.getColumnIndex(CREATEBY)));
		item.setXwStatus(cursor.getString(cursor.getColumnIndex(STATUS)));
		item.setUserNumber(cursor.getString(cursor.getColumnIndex(USERNUMBER)));
		item.setUserName(cursor.getString(cursor.getColumnIndex(USERNAME)));
		item.setMessageUpdateTime(cursor.getString(cursor.getColumnIndex(MESSAGEUPDATETIME)));
		item.setUnreadcount(cursor.getString(cursor.getColumnIndex(UNREADCOUNT)));
		item.setLogoUrl(cursor.getString(cursor.getColumnIndex(LOGOURL)));
		String dealtime = cursor.getString(cursor.getColumnIndex(DEALTIME));
		item.setDealtime(dealtime == null ? "" : dealtime);
		item.setReadStatus(cursor.getString(cursor.getColumnIndex(READSTATUS)));
		return item;
	}
}
