package com.ixrenix.xtion.dalex;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.model.Entity;
import ixrenix.software.model.Entity.ContactObj;

/**
 * 企业通讯录的本地缓存：每个企业、每个账户一张表，一个联系人一行。
 * 联系人整体按协议编码存入 content 列，联系人号、姓名、节点、部门另存为列以便查询。
 */
public class ContactDALEx {
	public static final String CONTACTNUMBER = "contactnumber";
	public static final String USERNAME = "username";
	public static final String NODECODE = "nodecode";
	public static final String TEAMNAME = "teamname";
	public static final String CONTENT = "content";

	/**
	 * 表名在创建对象时按当前企业和账户生成。
	 */
	public String TB_NAME = "DB_" + AppContext.getInstance().getDefaultEnterprise() + "_"
			+ AppContext.getInstance().getEAccount() + "_contact_tb";

	private EtionDB db = null;

	public ContactDALEx() {
		db = EtionDB.get();
		if (!db.isTableExits(TB_NAME)) {
			String sql = "CREATE TABLE IF NOT EXISTS " + TB_NAME
					+ "(contactnumber integer primary key, username varchar, nodecode varchar, teamname varchar, content blob)";
			db.creatTable(sql, TB_NAME);
		}
	}

	/**
	 * 保存一组联系人，同一事务中写入。联系人号已存在的行保持不变。
	 */
	public boolean save(ContactObj[] contacts) {
		if (contacts == null) {
			return false;
		}
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		for (ContactObj contact : contacts) {
			if (contact == null) {
				continue;
			}
			ContentValues values = new ContentValues();
			values.put(CONTACTNUMBER, contact.contactnumber);
			values.put(USERNAME, contact.username);
			values.put(NODECODE, contact.nodecode);
			values.put(TEAMNAME, contact.teamname);
			values.put(CONTENT, serialize(contact));
			valuesList.add(values);
		}
		return db.saveWithTransaction(TB_NAME, valuesList);
	}

	/**
	 * 按联系人号查找，找不到或解码失败时返回 null。
	 */
	public ContactObj queryByUserNumber(String userNumber) {
		ContactObj contact = null;
		Cursor cursor = null;
		try {
			cursor = db.find("select " + CONTENT + " from " + TB_NAME + " where " + CONTACTNUMBER + " = ?",
					new String[] { userNumber });
			if (cursor != null && cursor.moveToFirst()) {
				byte[] data = cursor.getBlob(0);
				if (data != null) {
					contact = Entity.getcontactobj(new ProtocolStream(data));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contact;
	}

	/**
	 * 保存过的全部联系人，按联系人号排列；没有时为空列表。
	 */
	public List<ContactObj> queryAll() {
		List<ContactObj> list = new ArrayList<ContactObj>();
		Cursor cursor = null;
		try {
			cursor = db.find("select " + CONTENT + " from " + TB_NAME + " order by " + CONTACTNUMBER, null);
			while (cursor != null && cursor.moveToNext()) {
				byte[] data = cursor.getBlob(0);
				ContactObj contact = data == null ? null : Entity.getcontactobj(new ProtocolStream(data));
				if (contact != null) {
					list.add(contact);
				}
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
	 * 删除所有行，表本身保留。
	 */
	public void clearTable() {
		db.delete(TB_NAME, null, null);
	}

	private static byte[] serialize(ContactObj contact) {
		ProtocolStream stream = new ProtocolStream();
		Entity.write(stream, contact);
		return stream.toArray();
	}
}
