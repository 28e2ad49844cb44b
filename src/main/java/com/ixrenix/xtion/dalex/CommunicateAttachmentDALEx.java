package com.ixrenix.xtion.dalex;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.model.Entity;

/**
 * 迅战群附件：每个企业、每个账户一张表，一个附件一行，按所属群查询。
 * 附件整体按协议编码存入 content 列。
 */
public class CommunicateAttachmentDALEx {
	public static final String ID = "id";
	public static final String GROUPID = "groupid";
	public static final String CONTENT = "content";

	public String TB_NAME = "DB_" + AppContext.getInstance().getDefaultEnterprise() + "_"
			+ AppContext.getInstance().getEAccount() + "_communicateattachment_tb";

	private EtionDB db = null;

	public CommunicateAttachmentDALEx() {
		db = EtionDB.get();
		if (!db.isTableExits(TB_NAME)) {
			String sql = "CREATE TABLE IF NOT EXISTS " + TB_NAME
					+ "(id varchar primary key, groupid varchar collate nocase, content blob)";
			db.creatTable(sql, TB_NAME);
		}
	}

	/**
	 * 保存群 groupid 的一个附件；同一附件（id）再次保存时整行替换。
	 */
	public boolean saveAttachment(String groupid, Entity.CommunicateAttachmentObj attachment) {
		ProtocolStream stream = new ProtocolStream();
		Entity.write(stream, attachment);
		ContentValues values = new ContentValues();
		values.put(ID, String.valueOf(attachment.id));
		values.put(GROUPID, groupid);
		values.put(CONTENT, stream.toArray());
		db.delete(TB_NAME, ID + " = ?", new String[] { String.valueOf(attachment.id) });
		return db.save(TB_NAME, values);
	}

	/**
	 * 一个群的全部附件，按保存的先后排列；没有时为空列表。
	 */
	public List<Entity.CommunicateAttachmentObj> getAttachment(String groupid) {
		List<Entity.CommunicateAttachmentObj> list = new ArrayList<Entity.CommunicateAttachmentObj>();
		Cursor cursor = null;
		try {
			cursor = db.find("select " + CONTENT + " from " + TB_NAME + " where " + GROUPID + " = ? order by rowid",
					new String[] { groupid });
			while (cursor != null && cursor.moveToNext()) {
				byte[] data = cursor.getBlob(0);
				Entity.CommunicateAttachmentObj attachment = data == null ? null
						: Entity.getcommunicateattachmentobj(new ProtocolStream(data));
				if (attachment != null) {
					list.add(attachment);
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
}
