/*
 * Records runtime log entries, each with a time, content, type, account and the phone's IMEI and
 * IMSI, in an auto-numbered SQLite table, and reads them back by account or deletes them by row
 * number. addLog collects the device and account details, builds a SessionLog and stores it
 * through add. SessionLog is an inner class, so creating one needs an enclosing SessionLogDALEx
 * instance.
 */
package ixrenix.software.easyinfo.dc.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.telephony.TelephonyManager;

import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.Util;

import java.util.Date;
import java.util.Vector;

import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.logic.AppContext;

/**
 * 运行日志数据类
 *
 */
public class SessionLogDALEx 
{
	private final static String TB_NAME = "sessionlog_tb";
	private final static String LOGTIME = "logtime";
	private final static String LOGCONTENT = "logcontent";
	private final static String EACCOUNT = "eaccount";
	private final static String IMEI = "imei";
	private final static String IMSI = "imsi";
	private final static String LOGTYPE = "logtype";
		
	private EtionDB db = null;
	
	/**
	 * Leaves db unset; addLog uses an instance made here only as the enclosing object for a new
	 * SessionLog.
	 */
	public SessionLogDALEx()
	{
		
	}
	public SessionLogDALEx(Context context)
	{
		db = EtionDB.get();

		// Only this constructor opens the database and creates the table, so add, delete and the
		// queries need an instance built here.
		if(!db.isTableExits(TB_NAME))
		{
			String create_sql= "CREATE TABLE IF NOT EXISTS " 
				+ TB_NAME + "(" 
				+ "id_DB"  + "  integer   primary key  AUTOINCREMENT ," 
				+ LOGTIME + "  VARCHAR,"
				+ LOGCONTENT  + " VARCHAR,"
				+ IMEI + "    VARCHAR,"
				+ IMSI + "     VARCHAR,"
				+LOGTYPE+"     VARCHAR,"
				+ EACCOUNT +"    VARCHAR "
			    + ")";
			db.creatTable(create_sql);
		}
	}
	
	/**
	 * 根据用户账号导出运行日志
	 */
	public SessionLog[] getSessionLog(int eaccount)
	{
		// The account is stored as text, so it is matched as its decimal string, e.g. 1001 as
		// "1001".
		Vector<SessionLog> v = new Vector<SessionLog>();
		try
		{
			Cursor cursor = db.find("select * from " + TB_NAME + "  where " + EACCOUNT+ "=? ", new String[] { eaccount + "" } );
			while(cursor.moveToNext())
			{
				SessionLog temp = new SessionLog();
				temp.setId_DB(cursor.getInt(cursor.getColumnIndex("id_DB")));
				temp.setEaccount(cursor.getString(cursor.getColumnIndex("eaccount")));
				temp.setImei(cursor.getString(cursor.getColumnIndex("imei")));
				temp.setImsi(cursor.getString(cursor.getColumnIndex("imsi")));
				temp.setLogcontent(cursor.getString(cursor.getColumnIndex("logcontent")));
				temp.setLogtime(cursor.getString(cursor.getColumnIndex("logtime")));
				temp.setLogtype(cursor.getString(cursor.getColumnIndex("logtype")));
				v.add(temp);
			}
			cursor.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// No rows, or an error before any row was read, gives null instead of an empty array.
		return v.size()>0 ? v.toArray(new SessionLog[0]) : null;
		
	}
	
	/**
	 * 保存运行日志
	 */
	public boolean add(SessionLog log)
	{
		boolean res = true;
		try
		{
			ContentValues values = new ContentValues();
			values.put(LOGTIME, log.getLogtime());
			values.put(LOGCONTENT, log.getLogcontent());
			values.put(IMEI, log.getImei());
			values.put(IMSI, log.getImsi());
			values.put(EACCOUNT, log.getEaccount());
			values.put(LOGTYPE, log.getLogtype());
			db.save(TB_NAME,values);
		}
		catch (Exception e)
		{
			res = false;
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * 删除运行日志
	 */
	public boolean delete(SessionLog log)
	{
		// Deletes by the auto-numbered id_DB, so the log must come from getSessionLog; a log whose
		// id was never set has id 0.
		boolean res = true;
		try
			{
				db.delete(TB_NAME, " id_DB=? ", new String[]{log.getId_DB()+""});
			}
			catch (Exception e)
			{
				res = false;
				e.printStackTrace();
			}
			return res;
	}
	
	/**
	 * 保存运行日志
	 */
	public boolean addLog(String content,Context context,String type)
	{
		// Any exception, such as a SecurityException from the telephony calls, makes this return
		// false without storing anything.
		boolean res = true;
		try
			{
				TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
			    String imei = tm.getDeviceId();
				String imsi = tm.getSubscriberId();
				// This instance only encloses the new SessionLog; the row is saved through this
				// object's add.
				SessionLogDALEx sessiondal = new SessionLogDALEx();
				SessionLog sessionlog = sessiondal.new SessionLog();
				sessionlog.setEaccount(AppContext.getInstance().getEAccount()+"");
				sessionlog.setImei(imei);
				sessionlog.setImsi(imsi);
				sessionlog.setLogtype(type);
				sessionlog.setLogcontent(content);
				// The time string is built from ConditionUtil's millisecond clock rather than the
				// system clock.
				sessionlog.setLogtime(Util.getTime(new Date(ConditionUtil.getTimeMillis())));
				res = this.add(sessionlog);
			}
			catch (Exception e)
			{
				res = false;
				e.printStackTrace();
			}
			return res;
	}
	
	/**
	 * A plain holder that mirrors one table row; getSessionLog fills every field, while add
	 * ignores id_DB because the table assigns it.
	 */
	public class SessionLog
	{
		private int id_DB;
		private String logtime;
		private String logcontent;
		private String imei;
		private String imsi;
		private String eaccount;
		private String logtype;
		public int getId_DB()
		{
			return id_DB;
		}
		public void setId_DB(int idDB)
		{
			id_DB = idDB;
		}
		public String getLogtime()
		{
			return logtime;
		}
		public void setLogtime(String logtime)
		{
			this.logtime = logtime;
		}
		public String getLogcontent()
		{
			return logcontent;
		}
		public void setLogcontent(String logcontent)
		{
			this.logcontent = logcontent;
		}
		public String getImei()
		{
			return imei;
		}
		public void setImei(String imei)
		{
			this.imei = imei;
		}
		public String getImsi()
		{
			return imsi;
		}
		public void setImsi(String imsi)
		{
			this.imsi = imsi;
		}
		public String getEaccount()
		{
			return eaccount;
		}
		public void setEaccount(String eaccount)
		{
			this.eaccount = eaccount;
		}
		public String getLogtype()
		{
			return logtype;
		}
		public void setLogtype(String logtype)
		{
			this.logtype = logtype;
		}
		
		
	}
}
