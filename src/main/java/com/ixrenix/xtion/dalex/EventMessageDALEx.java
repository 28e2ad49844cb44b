/*
 * Keeps one SQLite table of message and to-do summary rows, keyed by workflowinstanceid. The table
 * name is built from the enterprise and account held by AppContext, unless a name is passed in.
 * Both constructors create the table when it is missing. The methods then check a key, insert,
 * update, delete by key, page through rows newest-updated first, or hand the table to
 * deleteTable2. Data methods fetch EtionDB.get() on each call instead of using the db field.
 * Exceptions are printed and turned into false or the list built so far.
 */
package com.ixrenix.xtion.dalex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ixrenix.xtion.ui.bean.EventMsgEntity;

import java.util.ArrayList;
import java.util.List;

import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.model.Entity;

/**
 *注意：
 * 仅仅针对消息  待办  费待办类型
 */
public class EventMessageDALEx {
	/**
	 * These column names are also typed literally in the CREATE TABLE SQL and in saveMessage, so
	 * renaming a column means changing all three places.
	 */
	public static final String WORKFLOWINSTANCEID = "workflowinstanceid";
	public static final String USERINFO_ID = "senderid";  
	public static final String RECEIVE_EVENT_ID = "receiveid";
	public static final String CREATE_TIME = "createtime";
	
	public static final String UPDATE_TIME= "updatetime";
	public static final String READ_STATUS = "readstatus";
	public static final String STORE_NAME = "storename";
	public static final String USERINFO_NAME = "sendername";
	public static final String  RECEIVE_EVENTNAME= "receivename"; //接收者的名字包括个人或者团队
	
	
	/**
	 * For example, enterprise 5 and account 1001 give "DB_5_1001_sfa_t_xwmgt_message". This
	 * initializer runs before either constructor body, so AppContext is queried even when the
	 * second constructor then replaces the name.
	 */
	public String TB_NAME =  "DB_" + AppContext.getInstance().getDefaultEnterprise() + "_" + AppContext.getInstance().getEAccount()+ "_" +
	"sfa_t_xwmgt_message";//表名

	private EtionDB db = null;
	
	public EventMessageDALEx() {
		db = EtionDB.get();
		if (!db.isTableExits(TB_NAME)) {
			// Every column is varchar, and workflowinstanceid is the primary key, so each id can
			// appear in at most one row.
			String createTableSql = "CREATE TABLE IF NOT EXISTS "
					+ TB_NAME
					+ "(workflowinstanceid varchar primary key,senderid varchar,"
					+ "receiveid varchar,receivename varchar,sendername varchar," +
							"createtime varchar, updatetime varchar,readstatus varchar,storename varchar)";
			db.creatTable(createTableSql, TB_NAME);
		}
	}

	/**
	 * Uses a caller-chosen table name and opens the database through the given Context. It logs
	 * whether the table already existed.
	 */
	public EventMessageDALEx(Context context,String tb_name) {
		TB_NAME = tb_name;
		db = EtionDB.get(context);
		if (!db.isTableExits(TB_NAME)) {
			Log.v("DB", TB_NAME + "is not exist");
			String createTableSql = "CREATE TABLE IF NOT EXISTS "
					+ TB_NAME
					+ "(workflowinstanceid varchar primary key,senderid varchar,"
					+ "receiveid varchar,receivename varchar,sendername varchar," +
					"createtime varchar, updatetime varchar,readstatus varchar,storename varchar)";
			db.creatTable(createTableSql, TB_NAME);
		} else {
			Log.v("DB", TB_NAME + "is exist");
		}
	}

	// 判断条目是否存在
	public boolean isExistMessage(EventMsgEntity eMsgEntity) {
		EtionDB db = EtionDB.get();
		Cursor tmpCursor = null;
		try {
			String structSql = "select * from  " + TB_NAME
					+ " where " + WORKFLOWINSTANCEID  + " =? ";
			// Appending "" turns the id into its string form; a null id becomes the text "null".
			tmpCursor = db.find(structSql, new String[] { eMsgEntity.getWorkflowinstanceid()+ "" });
			if (tmpCursor != null && tmpCursor.getCount() > 0) {
				return true;
			} 
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (tmpCursor != null && !tmpCursor.isClosed()) {
				tmpCursor.close();
			}
		}
		return false;
	}
	
	/**
	 * 判断是否存在
	 */
	public boolean  isExistMessage(Entity.MessageInstanceObj entity) {
		 EtionDB db = EtionDB.get();
		 Cursor cursor = null;
		try {
			String workflowidsql="select * from  " + TB_NAME
					+ " where " + WORKFLOWINSTANCEID  + "=?";
			// Matches rows whose key equals the text form of messageid, the same form that file
			// names use.
			cursor = db.find(workflowidsql, new String[] { String.valueOf(entity.messageid)});
			if (cursor != null && cursor.getCount() > 0) {
			    return true;
			}
			
			return false;
		
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
	}
	// 保存条目
	public boolean saveMessage(EventMsgEntity eMsgEntity) {
		Cursor c = null;
		try {
			EtionDB db = EtionDB.get();
			ContentValues values = new ContentValues();
			values.put("workflowinstanceid", eMsgEntity.getWorkflowinstanceid());
			values.put("senderid",eMsgEntity.getSenderid());
			values.put("sendername",eMsgEntity.getSendername());
			values.put("receiveid",eMsgEntity.getReceEventid());
			values.put("receivename",eMsgEntity.getReceEventname());
			values.put("createtime",eMsgEntity.getCreatetime());
			values.put("updatetime",eMsgEntity.getUpdatetime());
			values.put("readstatus",eMsgEntity.getReadstatus());
			values.put("storename",eMsgEntity.getCustomName());
			if( db.save(TB_NAME, values)){
				Log.d("sava one event message-----------", "sava message is ok!");
				return true;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

		return false;
	}

	// 删除某个条目
	public void deleteMessage(String eventId) {
		EtionDB db = EtionDB.get();
		try {
			String deleteSql = WORKFLOWINSTANCEID+"=? ";
			db.delete(TB_NAME,  deleteSql,new String[]{eventId});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void update() {

	}

	// 获取feedlist
	public List<EventMsgEntity> getMoreMessageEntries(int nCount, int nOffset) {
		List<EventMsgEntity> messageList = new ArrayList<EventMsgEntity>();
		Cursor tmpCursor = null;
		try {
			EtionDB db = EtionDB.get();
			String structSql = "select * from " + TB_NAME
					+ " order by updatetime desc limit ? offset ?";
			tmpCursor = db.find(structSql, new String[] { String.valueOf(nCount), String.valueOf(nOffset) });
			if (tmpCursor != null) {
				// Each row becomes one EventMsgEntity. Columns are found by name, so their order
				// in the table does not matter.
				while (tmpCursor.moveToNext()) {
					EventMsgEntity messageEntity = new EventMsgEntity();

					String workflowinstanceid =tmpCursor.getString(tmpCursor
							.getColumnIndex(WORKFLOWINSTANCEID));
					String senderid = tmpCursor.getString(tmpCursor
							.getColumnIndex(USERINFO_ID));
					String receiveid = tmpCursor.getString(tmpCursor
							.getColumnIndex(RECEIVE_EVENT_ID));
					String sendername = tmpCursor.getString(tmpCursor
							.getColumnIndex(USERINFO_NAME));
					String receive_eventname = tmpCursor.getString(tmpCursor
							.getColumnIndex(RECEIVE_EVENTNAME));
					String createtime = tmpCursor.getString(tmpCursor
							.getColumnIndex(CREATE_TIME));
					String updatetime = tmpCursor.getString(tmpCursor
							.getColumnIndex(UPDATE_TIME));
					String readstatus = tmpCursor.getString(tmpCursor
							.getColumnIndex(READ_STATUS));
					String storename = tmpCursor.getString(tmpCursor
							.getColumnIndex(STORE_NAME));

					messageEntity.setWorkflowinstanceid(workflowinstanceid);
					messageEntity.setSenderid(senderid);
					messageEntity.setSendername(sendername);
					messageEntity.setReceEventid(receiveid);
					messageEntity.setReceEventname(receive_eventname);
					messageEntity.setCreatetime(createtime);
					messageEntity.setUpdatetime(updatetime);
					messageEntity.setReadstatus(readstatus);
					messageEntity.setCustomName(storename);

					messageList.add(messageEntity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If reading fails partway through, the rows already read are still returned.
			return messageList;
		} finally {
			if (tmpCursor != null && !tmpCursor.isClosed()) {
				tmpCursor.close();
			}
		}

		return messageList;
	}

	public void clearAllMessage() {
		try {
			EtionDB db = EtionDB.get();
			db.deleteTable2(TB_NAME);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	

	/**
	 * values maps column names to new values. The method returns db.update's result, or false if
	 * it throws.
	 */
	public boolean updateMessage(String workflowinstanceid, ContentValues values) {
		try {
			EtionDB db = EtionDB.get();
			return db.update(TB_NAME, values, WORKFLOWINSTANCEID+" =?",
					new String[] { workflowinstanceid });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
