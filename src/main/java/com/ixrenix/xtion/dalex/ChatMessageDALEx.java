package com.ixrenix.xtion.dalex;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixrenix.xtion.ui.bean.ChatMessageEntity;

import java.util.ArrayList;
import java.util.List;

import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.model.Entity;

/**
 * 聊天消息：每个企业、每个账户一张表，一条消息一行，以 messageid 为主键。
 * 消息号与圈子号不区分大小写比较。
 */
public class ChatMessageDALEx {
	public static final String MESSAGEID = "messageid";
	public static final String USERNAME = "username";
	public static final String CONTENT = "content";
	public static final String MESSAGETYPE = "messagetype";
	public static final String MESSAGEINDEX = "messageindex";
	public static final String SENDER = "sender";
	public static final String SENDERNAME = "sendername";
	public static final String MESSAGETIME = "messagetime";
	public static final String RECEIVER = "receiver";
	public static final String STATUS = "status";
	public static final String TITLE = "title";
	public static final String CIRCLEID = "circleid";

	public String TB_NAME = "DB_" + AppContext.getInstance().getDefaultEnterprise() + "_"
			+ AppContext.getInstance().getEAccount() + "_chatmessage_tb";

	private EtionDB db = null;

	public ChatMessageDALEx() {
		db = EtionDB.get();
		if (!db.isTableExits(TB_NAME)) {
			String sql = "CREATE TABLE IF NOT EXISTS " + TB_NAME
					+ "(messageid varchar primary key collate nocase, username varchar, content varchar,"
					+ "messagetype varchar, messageindex varchar, sender varchar, sendername varchar,"
					+ "messagetime varchar, receiver varchar, status varchar, title varchar, circleid varchar collate nocase)";
			db.creatTable(sql, TB_NAME);
		}
	}

	/**
	 * 推送来的消息是否已保存（按消息号）。
	 */
	public boolean isExistMessge(Entity.MessageInstanceObj message) {
		return exists(String.valueOf(message.messageid));
	}

	public boolean isExistMessage(ChatMessageEntity entity) {
		return exists(entity.getMessageId());
	}

	private boolean exists(String messageid) {
		Cursor cursor = null;
		try {
			cursor = db.find("select " + MESSAGEID + " from " + TB_NAME + " where " + MESSAGEID + " = ?",
					new String[] { messageid + "" });
			return cursor != null && cursor.getCount() > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 保存一条消息，返回是否成功。
	 */
	public boolean AddMessage(ChatMessageEntity entity) {
		try {
			ContentValues values = new ContentValues();
			values.put(MESSAGEID, entity.getMessageId());
			values.put(USERNAME, entity.getUserName());
			values.put(CONTENT, entity.getMessageContent());
			values.put(MESSAGETYPE, entity.getMessageType());
			values.put(MESSAGEINDEX, entity.getMessageIndex());
			values.put(SENDER, entity.getMessageSender());
			values.put(SENDERNAME, entity.getMessageSenderName());
			values.put(MESSAGETIME, entity.getMessageTime());
			values.put(RECEIVER, entity.getMessageReceiver());
			values.put(STATUS, entity.getMessageStatus());
			values.put(TITLE, entity.getMessageTitle());
			values.put(CIRCLEID, entity.getCircleId());
			return db.save(TB_NAME, values);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 分页取一个圈子的消息，最新的在前：如 nCount 20、nOffset 20 返回第 21 到 40 条。
	 * eAccount 为本账户，表已按账户区分。
	 */
	public List<ChatMessageEntity> getMoreMessageEntries(int eAccount, String circleid, int nCount, int nOffset) {
		List<ChatMessageEntity> list = new ArrayList<ChatMessageEntity>();
		Cursor cursor = null;
		try {
			cursor = db.find("select * from " + TB_NAME + " where " + CIRCLEID + " = ? order by " + MESSAGETIME
					+ " desc limit ? offset ?", new String[] { circleid, String.valueOf(nCount), String.valueOf(nOffset) });
			while (cursor != null && cursor.moveToNext()) {
				list.add(readEntity(cursor));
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

	/**
	 * 找不到时返回 null。
	 */
	public ChatMessageEntity getMessageEntityByMessageid(String messageid, String circleid) {
		ChatMessageEntity entity = null;
		Cursor cursor = null;
		try {
			cursor = db.find("select * from " + TB_NAME + " where " + MESSAGEID + " = ? and " + CIRCLEID + " = ?",
					new String[] { messageid, circleid });
			if (cursor != null && cursor.moveToFirst()) {
				entity = readEntity(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return entity;
	}

	/**
	 * 圈子最后一条消息的内容，没有消息时返回 ""。
	 */
	public String getlastMessageEntries(int eAccount, String circleid) {
		String content = "";
		Cursor cursor = null;
		try {
			cursor = db.find("select " + CONTENT + " from " + TB_NAME + " where " + CIRCLEID + " = ? order by "
					+ MESSAGETIME + " desc limit 1", new String[] { circleid });
			if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
				content = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return content;
	}

	public int queryMessageCount(String circleid) {
		int count = 0;
		Cursor cursor = null;
		try {
			cursor = db.find("select count(*) from " + TB_NAME + " where " + CIRCLEID + " = ?", new String[] { circleid });
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	private ChatMessageEntity readEntity(Cursor cursor) {
		ChatMessageEntity entity = new ChatMessageEntity();
		entity.setMessageId(cursor.getString(cursor.getColumnIndex(MESSAGEID)));
		entity.setUserName(cursor.getString(cursor.getColumnIndex(USERNAME)));
		entity.setMessageContent(cursor.getString(cursor.getColumnIndex(CONTENT)));
		entity.setMessageType(cursor.getString(cursor.getColumnIndex(MESSAGETYPE)));
		entity.setMessageIndex(cursor.getString(cursor.getColumnIndex(MESSAGEINDEX)));
		entity.setMessageSender(cursor.getString(cursor.getColumnIndex(SENDER)));
		entity.setMessageSenderName(cursor.getString(cursor.getColumnIndex(SENDERNAME)));
		entity.setMessageTime(cursor.getString(cursor.getColumnIndex(MESSAGETIME)));
		entity.setMessageReceiver(cursor.getString(cursor.getColumnIndex(RECEIVER)));
		entity.setMessageStatus(cursor.getString(cursor.getColumnIndex(STATUS)));
		entity.setMessageTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
		entity.setCircleId(cursor.getString(cursor.getColumnIndex(CIRCLEID)));
		return entity;
	}
}
