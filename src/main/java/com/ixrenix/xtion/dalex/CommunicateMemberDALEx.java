package com.ixrenix.xtion.dalex;

import android.database.Cursor;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.model.Entity;

/**
 * 迅战群成员：每个企业、每个账户一张表，一个群的一个成员一行。
 * 成员整体按协议编码存入 content 列，群号与成员的联系人号另存为列以便查询。
 */
public class CommunicateMemberDALEx {
	public static final String GROUPID = "groupid";
	public static final String CONTACTNUMBER = "contactnumber";
	public static final String CONTENT = "content";

	public String TB_NAME = "DB_" + AppContext.getInstance().getDefaultEnterprise() + "_"
			+ AppContext.getInstance().getEAccount() + "_communicatemember_tb";

	private EtionDB db = null;

	public CommunicateMemberDALEx() {
		db = EtionDB.get();
		if (!db.isTableExits(TB_NAME)) {
			String sql = "CREATE TABLE IF NOT EXISTS " + TB_NAME
					+ "(groupid varchar collate nocase, contactnumber integer, content blob, primary key (groupid, contactnumber))";
			db.creatTable(sql, TB_NAME);
		}
	}

	/**
	 * 群中联系人号为 sender 的成员，找不到时返回 null。
	 */
	public Entity.CommunicateMemberObj queryMember(String groupid, int sender) {
		Entity.CommunicateMemberObj member = null;
		Cursor cursor = null;
		try {
			cursor = db.find("select " + CONTENT + " from " + TB_NAME + " where " + GROUPID + " = ? and "
					+ CONTACTNUMBER + " = ?", new String[] { groupid, String.valueOf(sender) });
			if (cursor != null && cursor.moveToFirst() && cursor.getBlob(0) != null) {
				member = Entity.getcommunicatememberobj(new ProtocolStream(cursor.getBlob(0)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return member;
	}
}
