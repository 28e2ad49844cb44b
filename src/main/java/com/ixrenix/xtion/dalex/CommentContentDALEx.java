package com.ixrenix.xtion.dalex;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixrenix.xtion.ui.bean.CommentEntity;

import java.util.ArrayList;
import java.util.List;

import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.logic.AppContext;

/**
 * 事务评论：每个企业、每个账户一张表，一条评论一行，以评论号为主键，按事务号查询。
 */
public class CommentContentDALEx {
	public static final String COMMENTID = "xwckcmtid";
	public static final String USERNUMBER = "xwckcmtusernumber";
	public static final String USERNAME = "xwckcmtusername";
	public static final String CONTENT = "xwckcmtcontent";
	public static final String DATE = "xwchcmtdate";
	public static final String AFFAIRID = "xwckcmtaffairid";

	public String TB_NAME = "DB_" + AppContext.getInstance().getDefaultEnterprise() + "_"
			+ AppContext.getInstance().getEAccount() + "_comment_tb";

	private EtionDB db = null;

	public CommentContentDALEx() {
		db = EtionDB.get();
		if (!db.isTableExits(TB_NAME)) {
			String sql = "CREATE TABLE IF NOT EXISTS " + TB_NAME
					+ "(xwckcmtid varchar primary key, xwckcmtusernumber varchar, xwckcmtusername varchar,"
					+ "xwckcmtcontent varchar, xwchcmtdate varchar, xwckcmtaffairid varchar)";
			db.creatTable(sql, TB_NAME);
		}
	}

	/**
	 * 保存推送或服务器取来的评论。评论号已存在时不写入，返回 false。
	 */
	public boolean saveCommentMessage(CommentEntity comment) {
		if (isExistComment(comment.getXwckcmtid())) {
			return false;
		}
		return db.save(TB_NAME, toValues(comment));
	}

	/**
	 * 保存一条评论；评论号已存在时替换原有的一行。
	 */
	public boolean saveComment(CommentEntity comment) {
		db.delete(TB_NAME, COMMENTID + " = ?", new String[] { comment.getXwckcmtid() + "" });
		return db.save(TB_NAME, toValues(comment));
	}

	public boolean isExistComment(String commentid) {
		Cursor cursor = null;
		try {
			cursor = db.find("select " + COMMENTID + " from " + TB_NAME + " where " + COMMENTID + " = ?",
					new String[] { commentid + "" });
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
	 * 删除一个事务的全部评论。
	 */
	public boolean deleteComment(String affairid) {
		return db.delete(TB_NAME, AFFAIRID + " = ?", new String[] { affairid + "" });
	}

	/**
	 * 删除所有评论，表本身保留。
	 */
	public void clearAllMessage() {
		db.delete(TB_NAME, null, null);
	}

	/**
	 * 一个事务的评论，按保存的先后排列。
	 */
	public List<CommentEntity> getAllComments(String affairid) {
		ArrayList<CommentEntity> list = new ArrayList<CommentEntity>();
		Cursor cursor = null;
		try {
			cursor = db.find("select * from " + TB_NAME + " where " + AFFAIRID + " = ? order by rowid",
					new String[] { affairid + "" });
			while (cursor != null && cursor.moveToNext()) {
				CommentEntity comment = new CommentEntity();
				comment.setXwckcmtid(cursor.getString(cursor.getColumnIndex(COMMENTID)));
				comment.setXwckcmtusernumber(cursor.getString(cursor.getColumnIndex(USERNUMBER)));
				comment.setXwckcmtusername(cursor.getString(cursor.getColumnIndex(USERNAME)));
				comment.setXwckcmtcontent(cursor.getString(cursor.getColumnIndex(CONTENT)));
				comment.setXwchcmtdate(cursor.getString(cursor.getColumnIndex(DATE)));
				comment.setXwckcmtaffairid(cursor.getString(cursor.getColumnIndex(AFFAIRID)));
				list.add(comment);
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

	private static ContentValues toValues(CommentEntity comment) {
		ContentValues values = new ContentValues();
		values.put(COMMENTID, comment.getXwckcmtid());
		values.put(USERNUMBER, comment.getXwckcmtusernumber());
		values.put(USERNAME, comment.getXwckcmtusername());
		values.put(CONTENT, comment.getXwckcmtcontent());
		values.put(DATE, comment.getXwchcmtdate());
		values.put(AFFAIRID, comment.getXwckcmtaffairid());
		return values;
	}
}
