/*
 * Turns dates and timestamp strings into short display labels, measured against the time from
 * ConditionUtil.getTimeMillis in a fixed GMT+08:00 zone, and fetches the server clock. The three
 * label builders split dates into today, an optional yesterday, and older, each with its own
 * format. getRecentlySessionTime3 parses a string and hands it to getRecentlySessionTime2.
 * Localized words come from XtionApplication's resources.
 */
package com.ixrenix.xtion.util;

import android.util.Log;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.protocol.ServiceToolManagerService;

public class TimeUtil {
	private static final String TAG = "TimeUtil";
	/**
	 * Gates the log calls in getCurrentTime; false keeps them silent.
	 */
	private static boolean debug = false;
	/*
	 * 判断两个时间是不是同一天
	 */
	public static boolean inSameDay(Date firstData,Date secondData){
		// Uses the device default zone, unlike the GMT+08:00 used elsewhere here; the year check
		// keeps the same day-of-year in different years apart.
		Calendar cal = Calendar.getInstance();
		cal.setTime(firstData);
		int year1 = cal.get(Calendar.YEAR);
		int day1 =cal.get(Calendar.DAY_OF_YEAR);
		cal.setTime(secondData);
		int year2 = cal.get(Calendar.YEAR);
		int day2 =cal.get(Calendar.DAY_OF_YEAR);
		if(year1 == year2 && day1 == day2){
			return true;
		}
		return false;
	}
	/**
	 * 判断两个时间是否在一分钟内
	 * @param firstData
	 * @param secondData
	 * @return
	 */
	public static boolean inSameMinute(Date firstData,Date secondData){
		long secondTime = secondData.getTime();
		long firstTime= firstData.getTime();
		 // The difference is signed, so a second date earlier than the first also counts as within
		 // a minute; 30 s later gives 30000 and true, 90 s later gives 90000 and false.
		 long diff  = secondTime- firstTime;
		 if(diff < 60*1000){
			return true;
		}
		return false;
	}
	
	/**
	 * 最近的话题要显示的时间查询
	 * @param date
	 * @return
	 */
	public static String getRecentlySessionTime(Date date){
		//通过传入的date得到传入时间的年月日时分秒值
		TimeZone t=TimeZone.getTimeZone("GMT+08:00");
		// Both calendars use GMT+08:00, so today and yesterday follow that zone's days, not the
		// device's.
		Calendar calendar = Calendar.getInstance(t);
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		long time = calendar. getTimeInMillis();
		//   通过当前时间和传入的时间比较，以此来判断显示格式。
		TimeZone t1=TimeZone.getTimeZone("GMT+08:00");
		Calendar calendar2 = Calendar.getInstance(t1);
		calendar2.setTimeInMillis(ConditionUtil.getTimeMillis());
		int year2 = calendar2.get(Calendar.YEAR);
		int month2 = calendar2.get(Calendar.MONTH) + 1;
		int day2 = calendar2.get(Calendar.DAY_OF_MONTH);
		int hour2 = calendar2.get(Calendar.HOUR_OF_DAY);
		int min2 = calendar2.get(Calendar.MINUTE);
		int ss2 = calendar2.get(Calendar.SECOND);
		long time2 = calendar2. getTimeInMillis();
		
		StringBuilder sb = new StringBuilder();
		if(year == year2 && month== month2 && day == day2){
			sb.append(hour < 12 ? XtionApplication.getInstance().getResources().getString(R.string.util_tu_am)
							: XtionApplication.getInstance().getResources().getString(R.string.util_tu_pm));
			// Folds 13–23 to 1–11, while 12 and 0 stay as they are; 00:05 gives the AM label plus
			// 00:05, and 13:07 gives the PM label plus 01:07.
			if (hour > 12)
				hour = hour - 12;
			sb.append(hour < 10 ? "0" + hour : +hour);
			sb.append(":");
			sb.append(min < 10 ? "0" + min : min);
		}else if((time2 - ( hour2 * 60 * 60 + min2 * 60 + ss2)*1000) > time  && ( time2 - ((hour2 +24) * 60 * 60 + min2 * 60 + ss2)* 1000 )  < time ){
			sb.append(XtionApplication.getInstance().getResources().getString(R.string.util_tu_yesterday));
		}else{
			// Older dates, and any date after today, show as yyyy-MM-dd.
			sb.append(year).append("-");
			sb.append(month < 10 ? "0" + month : month).append("-");
			sb.append(day < 10 ? "0" + day : day);
		}
		return sb.toString();
	}

	
	/**
	 * Same as getRecentlySessionTime but with no yesterday case.
	 */
	public static String getRecentlySessionTime2(Date date){
		//通过传入的date得到传入时间的年月日时分秒值
		TimeZone t=TimeZone.getTimeZone("GMT+08:00");
		Calendar calendar = Calendar.getInstance(t);
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		//   通过当前时间和传入的时间比较，以此来判断显示格式。
		TimeZone t1=TimeZone.getTimeZone("GMT+08:00");
		Calendar calendar2 = Calendar.getInstance(t1);
		calendar2.setTimeInMillis(ConditionUtil.getTimeMillis());
		int year2 = calendar2.get(Calendar.YEAR);
		int month2 = calendar2.get(Calendar.MONTH) + 1;
		int day2 = calendar2.get(Calendar.DAY_OF_MONTH);
		
		StringBuilder sb = new StringBuilder();
		if(year == year2 && month== month2 && day == day2){
			sb.append(hour < 12 ? XtionApplication.getInstance().getResources().getString(R.string.util_tu_am)
							: XtionApplication.getInstance().getResources().getString(R.string.util_tu_pm));
			if (hour > 12){
				hour = hour - 12;
			}
			sb.append(hour < 10 ? "0" + hour : +hour);
			sb.append(":");
			sb.append(min < 10 ? "0" + min : min);
		}else{
			sb.append(year).append("-");
			sb.append(month < 10 ? "0" + month : month).append("-");
			sb.append(day < 10 ? "0" + day : day);
		}
		return sb.toString();
	}

	public static String getRecentlySessionTime3(String time) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// 按东八区解析时间
		TimeZone timeZone = TimeZone.getTimeZone("GMT+08:00");
		// The string is read as GMT+08:00 wall time, the zone the label builder uses, so the label
		// shows the same digits as the input.
		simpleDateFormat.setTimeZone(timeZone);
		Date date = null;
		try {
			date = simpleDateFormat.parse(time);
		} catch (ParseException e) {
			// A malformed string is only printed; date stays null and is passed on as it is.
			e.printStackTrace();
		}
		time = getRecentlySessionTime2(date);
		return time;
	}
	
	/**
	 * 控制规则和任务显示的时间
	 * @param date
	 * @return
	 */
	public static String getRuleTime(Date date){
		//通过传入的date得到传入时间的年月日时分秒值
		TimeZone t=TimeZone.getTimeZone("GMT+08:00");
		// Builds labels without AM/PM marks: today gives a 12-hour hh:mm, yesterday gives the
		// yesterday label plus 24-hour HH:mm, and older dates give yyyy-MM-dd HH:mm.
		Calendar calendar = Calendar.getInstance(t);
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		long time = calendar. getTimeInMillis();
		//   通过当前时间和传入的时间比较，以此来判断显示格式。
		TimeZone t1=TimeZone.getTimeZone("GMT+08:00");
		Calendar calendar2 = Calendar.getInstance(t1);
		calendar2.setTimeInMillis(ConditionUtil.getTimeMillis());
		int year2 = calendar2.get(Calendar.YEAR);
		int month2 = calendar2.get(Calendar.MONTH) + 1;
		int day2 = calendar2.get(Calendar.DAY_OF_MONTH);
		int hour2 = calendar2.get(Calendar.HOUR_OF_DAY);
		int min2 = calendar2.get(Calendar.MINUTE);
		int ss2 = calendar2.get(Calendar.SECOND);
		long time2 = calendar2. getTimeInMillis();

		StringBuilder sb = new StringBuilder();
		if(year == year2 && month== month2 && day == day2){
			// Only this branch folds the hour, so 15:20 today shows 03:20, while 15:20 yesterday
			// stays 15:20.
			if (hour > 12)
				hour = hour - 12;
			sb.append(hour < 10 ? "0" + hour : +hour);
			sb.append(":");
			sb.append(min < 10 ? "0" + min : min);
		}else if((time2 - ( hour2 * 60 * 60 + min2 * 60 + ss2)*1000) > time  && ( time2 - ((hour2 +24) * 60 * 60 + min2 * 60 + ss2)* 1000 )  < time ){
			sb.append(XtionApplication.getInstance().getResources().getString(R.string.util_tu_yesterday));
			sb.append(hour < 10 ? "0" + hour : +hour);
			sb.append(":");
			sb.append(min < 10 ? "0" + min : min);
			
		}else{
			sb.append(year).append("-");
			sb.append(month < 10 ? "0" + month : month).append("-");
			sb.append(day < 10 ? "0" + day : day);
			sb.append(" ");
			sb.append(hour < 10 ? "0" + hour : +hour);
			sb.append(":");
			sb.append(min < 10 ? "0" + min : min);
		}
		return sb.toString();
	}
	
	/**
	 * Asks the server for its clock using the session ID and account from AppContext; any
	 * exception yields null, so callers must handle a null Long.
	 */
	public static Long getCurrentTime(){
		Long currentTimeLong = null;
		
		try {
			ServiceToolManagerService sl = new ServiceToolManagerService(
					Consts.SERVER_IP, Consts.SERVER_PORT, null, false);
			Object[] objs = sl.getservertime(
					AppContext.getInstance().getSessionID(),
					AppContext.getInstance().getEAccount(), null);
			// Element 4 of the reply holds epoch milliseconds as text. A null reply or a blank
			// value falls back to the local time from ConditionUtil. A reply with fewer than five
			// elements throws and ends in null.
			if(objs!=null && StringUtil.isNotBlank(objs[4].toString())){
				currentTimeLong = Long.parseLong(objs[4].toString());
				if(debug) Log.d(TAG, "get Time In Millis from server is : " + currentTimeLong);
			}else{
				currentTimeLong = ConditionUtil.getTimeMillis();
				if(debug) Log.e(TAG, "fail to get Time In Millis from server, use device time" + currentTimeLong);
			}
		} catch (Exception e) {
			e.printStackTrace();
			currentTimeLong = null;
		} 
		
		return currentTimeLong;
	}
}
