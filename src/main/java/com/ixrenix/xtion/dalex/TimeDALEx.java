/*
 * Keeps one timestamp per named type in a SQLite table named after the current default enterprise
 * and account, and uses those timestamps to decide whether a daily action is due. get() rebuilds
 * the instance and creates the table whenever the enterprise or account changes, and every query
 * method rebuilds the table name before use. check reads the stored time through getFirstTime and
 * compares it with the current time in GMT+8. When the action is due, check records the current
 * time through saveOrUpdate, which picks update or insert.
 */
package com.ixrenix.xtion.dalex;

import android.database.Cursor;

import com.ixrenix.xtion.util.ConditionUtil;

import java.util.Calendar;
import java.util.TimeZone;

import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.logic.AppContext;

public class TimeDALEx {

	public static final String LOGIN = "login";
	public static final String FORCE_LOGIN = "force_login";

	/**
	 * For example, enterprise 12 and account 345 give DB_12_345timetab. The name is recomputed in
	 * each method, so it follows account switches.
	 */
	private static String TAB_TIME = "DB_"
			+ AppContext.getInstance().getDefaultEnterprise() + "_"
			+ AppContext.getInstance().getEAccount() + "timetab";
	
	private final static String COL_TIME = "first_time";
	private final static String COL_TYPE = "time_type";
	public final static String INFORMATIONFILE = "INFORMATIONFILE";
	public final static String INFORMATIONNOTICE = "INFORMATIONNOTICE";
	public final static String WORK = "WORK";
	public final static String ADDRESS_LIST = "ADDRESS_LIST";
	public final static String COMPANY = "COMPANY";
	public final static String DEL_IME_DATE = "DEL_IME_DATE";
	public final static String LONGING = "LONGING";
	public final static long DEL_DATE_3 = 3;
	public final static long DEL_DATE_7 = 7;
	public final static long DEL_DATE_15 = 15;
	public final static long DEL_DATE_30 = 30;
	private static TimeDALEx timeDALEx = null;
	/**
	 * Enterprise and account seen by the last get() call; a mismatch forces a new instance and a
	 * table creation.
	 */
	private static int eccount;
	private static int enterprise;

	private TimeDALEx() {
	}

	public static TimeDALEx get() {
		if (timeDALEx == null
				|| eccount != AppContext.getInstance().getEAccount()
				|| enterprise != AppContext.getInstance()
						.getDefaultEnterprise()) {
			timeDALEx = new TimeDALEx();
			EtionDB db = EtionDB.get();
			TAB_TIME = "DB_"
					+ AppContext.getInstance().getDefaultEnterprise()
					+ "_"
					+ AppContext.getInstance().getEAccount() + "timetab";
			db.creatTable("CREATE TABLE IF NOT EXISTS " + TAB_TIME
					+ " (id integer primary key autoincrement, " + COL_TYPE
					+ " varchar(100), " + COL_TIME + " LONG)");
		}
		eccount = AppContext.getInstance().getEAccount();
		enterprise = AppContext.getInstance().getDefaultEnterprise();
		return timeDALEx;
	}

	/**
	 * Returns the time of the first matching row, or 0 when the type has no row, the cursor is
	 * null or the query throws.
	 */
	public long getFirstTime(String time_type) {
		long downloadlength = 0;
		try {
			EtionDB db = EtionDB.get();
			TAB_TIME = "DB_"
					+ AppContext.getInstance().getDefaultEnterprise()
					+ "_"
					+ AppContext.getInstance().getEAccount() + "timetab";
			Cursor cursor = db.find("select " + COL_TIME + " from " + TAB_TIME
					+ " where " + COL_TYPE + "=?", new String[] { time_type });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					downloadlength = cursor.getLong(0);
				}

				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return downloadlength;
	}

	/**
	 * 获取删除文件间隔时间
	 */
	public long getDelFileTime() {
		Cursor cursor = null;
		// -1 rather than 0 means no interval is stored, so a caller can tell it apart from a
		// stored 0.
		long delFileTime = -1l;
		try {
			EtionDB db = EtionDB.get();
			TAB_TIME = "DB_"
					+ AppContext.getInstance().getDefaultEnterprise()
					+ "_"
					+ AppContext.getInstance().getEAccount() + "timetab";
			cursor = db.find("select " + COL_TIME + " from " + TAB_TIME
					+ " where " + COL_TYPE + "=?",
					new String[] { DEL_IME_DATE });
			if (cursor != null && cursor.moveToFirst()) {
				delFileTime = cursor.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		    if(cursor != null){
		        cursor.close();
		    }
		}

		return delFileTime;
	}

	/**
	 * Callers reach this through saveOrUpdate, which first checks for an existing row. When
	 * execSQL throws, the transaction rolls back because setTransactionSuccessful is skipped.
	 */
	private boolean save(String time_type, long time) {
		boolean bol = true;
		EtionDB db = EtionDB.get();
		db.getConnection().beginTransaction();
		try {
			TAB_TIME = "DB_"
					+ AppContext.getInstance().getDefaultEnterprise()
					+ "_"
					+ AppContext.getInstance().getEAccount() + "timetab";
			db.getConnection().execSQL(
					"insert into " + TAB_TIME + "(" + COL_TYPE + ", " + COL_TIME
							+ " ) values(?,?)", new Object[] { time_type, time });
			db.getConnection().setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			bol = false;
		} finally {
			db.getConnection().endTransaction();
		}

		return bol;
	}

	private boolean update(String time_type, long time) {
		boolean bol = true;
		EtionDB db = EtionDB.get();
		db.getConnection().beginTransaction();
		try {
			TAB_TIME = "DB_"
					+ AppContext.getInstance().getDefaultEnterprise()
					+ "_"
					+ AppContext.getInstance().getEAccount() + "timetab";
			db.getConnection().execSQL(
					"update " + TAB_TIME + " set " + COL_TIME + "=? where "
							+ COL_TYPE + "=?", new Object[] { time, time_type });
			db.getConnection().setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			bol = false;
		} finally {
			db.getConnection().endTransaction();
		}

		return bol;
	}

	/**
	 * Updates the row for this type if one exists and inserts one otherwise. The boolean from
	 * update or save is ignored, so the result is true whenever the cursor exists and nothing is
	 * thrown, and false only for a null cursor or a caught exception.
	 */
	public boolean saveOrUpdate(String time_type, long time) {
		boolean bol = true;
		EtionDB db = EtionDB.get();
		TAB_TIME = "DB_" + AppContext.getInstance().getDefaultEnterprise()
				+ "_" + AppContext.getInstance().getEAccount() + "timetab";
		Cursor cursor = db.find("select * from " + TAB_TIME + " where "
				+ COL_TYPE + "=?", new String[] { time_type });

		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					update(time_type, time);
				} else {
					save(time_type, time);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				cursor.close();
			}
		} else {
			return false;
		}

		return bol;
	}

	public boolean delete(String time_type) {
		EtionDB db = EtionDB.get();
		TAB_TIME = "DB_" + AppContext.getInstance().getDefaultEnterprise()
				+ "_" + AppContext.getInstance().getEAccount() + "timetab";

		// Removes every row of the type and returns what EtionDB.delete reports.
		return db.delete(TAB_TIME, COL_TYPE + "=?", new String[] { time_type });
	}

	/**
	 * Returns true when the action for timeType is due, and records the current time in that case,
	 * so a second call soon after returns false. Any exception yields false.
	 */
	public boolean check(String timeType) {
		boolean timeOut = false;
		try {
			long value = this.getFirstTime(timeType);
			TimeZone timeZone = TimeZone.getTimeZone("GMT+08:00");
			
			Calendar nowCalendar = Calendar.getInstance(timeZone);
			nowCalendar.setTimeInMillis(ConditionUtil.getTimeMillis());
			int year = nowCalendar.get(Calendar.YEAR);
			int month = nowCalendar.get(Calendar.MONTH);
			int day_of_month = nowCalendar.get(Calendar.DAY_OF_MONTH);
			int hour_of_day = nowCalendar.get(Calendar.HOUR_OF_DAY);
			// A missing or non-positive stored time counts as due: the current time is recorded
			// and true is returned.
			if (value > 0) {
				Calendar calendar = Calendar.getInstance(timeZone);
				calendar.setTimeInMillis(value);
				int year1 = calendar.get(Calendar.YEAR);
				int month1 = calendar.get(Calendar.MONTH);
				int day_of_month1 = calendar.get(Calendar.DAY_OF_MONTH);
				int hour_of_day1 = calendar.get(Calendar.HOUR_OF_DAY);
				long t = nowCalendar.compareTo(calendar);
				// If the current time is at or before the stored time, the result stays false.
				if (t > 0) {
					// For WORK the day starts at 02:00 instead of midnight. A stored time at or
					// after 02:00 on today's date is not due; otherwise the action is due once the
					// current hour is 2 or later.
					if (timeType.equals(TimeDALEx.WORK)) {
						if (year == year1 && month == month1
								&& day_of_month == day_of_month1
								&& hour_of_day1 >= 2) {
							timeOut = false;
						}else if (hour_of_day >= 2) {
							saveOrUpdate(timeType, nowCalendar.getTimeInMillis());
							timeOut = true;
						} else {
							// Before 02:00 the current work day began at 02:00 yesterday. For
							// example, at 01:30 a stored time of yesterday 03:00 is not before
							// yesterday 02:00, so the result is false; yesterday 01:00 is before
							// it, so the result is true.
							Calendar c1 = Calendar.getInstance(timeZone);

							c1.setTimeInMillis(nowCalendar.getTimeInMillis());
							c1.set(Calendar.HOUR_OF_DAY, 2);
							c1.set(Calendar.MINUTE, 0);
							c1.set(Calendar.SECOND, 0);
							c1.set(Calendar.MILLISECOND, 0);
							c1.add(Calendar.DATE, -1);
							if (calendar.before(c1)) {
								saveOrUpdate(timeType, nowCalendar.getTimeInMillis());
								timeOut = true;
							} else {
								timeOut = false;
							}
						}
					} else if(!(year == year1 && month == month1 && day_of_month == day_of_month1)){
						saveOrUpdate(timeType, nowCalendar.getTimeInMillis());
						timeOut = true;
					}
				}
			} else {
				saveOrUpdate(timeType, nowCalendar.getTimeInMillis());
				timeOut = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			timeOut = false;
		}
		return timeOut;
	}

}
