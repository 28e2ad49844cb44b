/*
 * Static helpers used across the app: date and time formatting and parsing, mostly in the fixed
 * GMT+08:00 zone and often anchored to ConditionUtil.getTimeMillis instead of the device clock;
 * character and number validation; bitmap decoding and scaling; distance between coordinates;
 * network and install checks; and building data-source requests and send-queue entries from Entity
 * objects. The class holds no state of its own. Its methods read and update the AppContext
 * singleton, and synServerTime writes the server time with an elapsedRealtime stamp into
 * SharedPreferences under Consts.REALTIME. Requests go out through BusinessMessage and
 * UserManagerService, and queued uploads are written through FileManager before being handed to
 * Handle.
 */
package com.ixrenix.xtion.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import com.ixrenix.control.Handle;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.TreeNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.Vector;

import ixrenix.exception.AppException;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.BusinessMessage;
import ixrenix.software.easyinfo.logic.DataSourceParams;
import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.easyinfo.logic.SendQueue;
import ixrenix.software.easyinfo.protocol.UserManagerService;
import ixrenix.software.model.Entity;

/**
 * 工具类
 * 
 */
public class Util {

	/**
	 * Earth's equatorial radius in meters, as in WGS84; GetDistance multiplies the central angle
	 * by it, so its distances come out in meters.
	 */
	private static final double EARTH_RADIUS = 6378137.0;

	/**
	 * Simple class name, used as the prefix of the log lines written by synServerTime.
	 */
	private static final String TAG = Util.class.getSimpleName();

	/**
	 * 通过资源ID获取对应的内容
	 * 
	 * @param name
	 * @return
	 */
	public static String R(String name) {
		// Without a context the name is returned unchanged, so callers get the key itself as
		// fallback text.
		if (null != AppContext.getContext()) {
			// getIdentifier returns 0 when no string resource of that name exists in the app
			// package, and getString(0) then throws Resources.NotFoundException, which is not
			// caught here.
			int i = AppContext
					.getContext()
					.getResources()
					.getIdentifier(name, "string",
							AppContext.getContext().getPackageName());

			String rs = AppContext.getContext().getResources().getString(i);
			name = rs;
		}
		return name;
	}

	/**
	 * 将Date转化为String
	 * 
	 * @param date
	 *            java.util.Date
	 * @return 返回样例：2012-06-01 10:20:30.123
	 */
	public static String getTimeEx(Date date) {
		// Fields are read in GMT+08:00 whatever the device zone is, so the same Date prints the
		// same text on every device.
		TimeZone t = TimeZone.getTimeZone("GMT+08:00");// 设置时区：（东八区）
		Calendar calendar = Calendar.getInstance(t);
		calendar.setTime(date);

		int year = calendar.get(Calendar.YEAR);// 得到年份
		// Calendar months are 0-based, hence the +1: June is 5 internally and prints as 06.
		int month = calendar.get(Calendar.MONTH) + 1;// 得到月份
		int day = calendar.get(Calendar.DAY_OF_MONTH);// 得到日期数
		int hour = calendar.get(Calendar.HOUR_OF_DAY);// 得到小时（24小时制）
		int min = calendar.get(Calendar.MINUTE);// 得到分
		int ss = calendar.get(Calendar.SECOND);// 得到秒
		int sss = calendar.get(Calendar.MILLISECOND);// 得到毫秒

		// Fields below 10 get a leading zero, but the milliseconds are appended as they are:
		// 10:20:30 with 5 ms gives "10:20:30.5", while 123 ms gives "10:20:30.123".
		String time = year + "-" + (month < 10 ? "0" : "") + month + '-'
				+ (day < 10 ? "0" : "") + day + ' '
				+ (hour < 10 ? "0" : "") + hour + ':'
				+ (min < 10 ? "0" : "") + min + ":"
				+ (ss < 10 ? "0" : "") + ss + "." + sss;

		return time;
	}

	/**
	 * 将Date转化为String
	 * 
	 * @param date
	 *            java.util.Date
	 * @return 返回样例：2012-06-01 10:20:30
	 */
	public static String getTime(Date date) {
		// Same fixed zone and padding as getTimeEx, without milliseconds; unlike
		// getTimeNotIncludeSecond, a null date is not replaced and setTime fails on it.
		TimeZone t = TimeZone.getTimeZone("GMT+08:00");// 设置时区：（东八区）
		Calendar calendar = Calendar.getInstance(t);
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);// 得到年份
		int month = calendar.get(Calendar.MONTH) + 1;// 得到月份
		int day = calendar.get(Calendar.DAY_OF_MONTH);// 得到日期数
		int hour = calendar.get(Calendar.HOUR_OF_DAY);// 得到小时（24小时制）
		int min = calendar.get(Calendar.MINUTE);// 得到分
		int ss = calendar.get(Calendar.SECOND);// 得到秒

		String time = year + "-" + (month < 10 ? "0" : "") + month + '-'
				+ (day < 10 ? "0" : "") + day + ' '
				+ (hour < 10 ? "0" : "") + hour + ':'
				+ (min < 10 ? "0" : "") + min + ":"
				+ (ss < 10 ? "0" : "") + ss;

		return time;
	}

	/**
	 * 将Date转化为String，date为null时使用当前时间
	 * 
	 * @param date
	 *            java.util.Date
	 * @return 返回样例：2012-06-01 10:20
	 */
	public static String getTimeNotIncludeSecond(Date date) {
		TimeZone t = TimeZone.getTimeZone("GMT+08:00");// 设置时区：（东八区）
		Calendar calendar = Calendar.getInstance(t);
		// A null date falls back to the device clock, not to the server-synchronized time used by
		// getDate and getInfoTime.
		if (date == null) {
			calendar.setTimeInMillis(System.currentTimeMillis());
		} else {
			calendar.setTime(date);
		}
		int year = calendar.get(Calendar.YEAR);// 得到年份
		int month = calendar.get(Calendar.MONTH) + 1;// 得到月份
		int day = calendar.get(Calendar.DAY_OF_MONTH);// 得到日期数
		int hour = calendar.get(Calendar.HOUR_OF_DAY);// 得到小时（24小时制）
		int min = calendar.get(Calendar.MINUTE);// 得到分

		String time = year + "-" + (month < 10 ? "0" : "") + month + '-'
				+ (day < 10 ? "0" : "") + day + ' '
				+ (hour < 10 ? "0" : "") + hour + ':'
				+ (min < 10 ? "0" : "") + min;

		return time;
	}

	/**
	 * 格式化Date：同一天返回上午/下午+hh:mm:ss，昨天返回昨天+hh:mm:ss，其余返回yyyy-MM-dd
	 * 
	 * @param date
	 *            java.util.Date
	 * @return
	 */
	public static String getInfoTime(Date date) {
		TimeZone t = TimeZone.getTimeZone("GMT+08:00");// 设置时区：（东八区）
		Calendar calendar = Calendar.getInstance(t);
		calendar.setTime(date);

		int year = calendar.get(Calendar.YEAR);// 得到年份
		int month = calendar.get(Calendar.MONTH) + 1;// 得到月份
		int day = calendar.get(Calendar.DAY_OF_MONTH);// 得到日期数
		int hour = calendar.get(Calendar.HOUR_OF_DAY);// 得到小时（24小时制）
		int min = calendar.get(Calendar.MINUTE);// 得到分
		int ss = calendar.get(Calendar.SECOND);// 得到秒
		// The instant in milliseconds is kept for the yesterday-window comparison below.
		long time = calendar.getTimeInMillis();

		t = TimeZone.getTimeZone("GMT+08:00");// 设置时区：（东八区）
		calendar = Calendar.getInstance(t);
		// The reference "now" comes from ConditionUtil.getTimeMillis rather than the device clock,
		// so "today" and "yesterday" follow that time.
		calendar.setTimeInMillis(ConditionUtil.getTimeMillis()); // 将时间替换成服务器的时间

		int year2 = calendar.get(Calendar.YEAR);// 得到年份
		int month2 = calendar.get(Calendar.MONTH) + 1;// 得到月份
		int day2 = calendar.get(Calendar.DAY_OF_MONTH);// 得到日期数
		int hour2 = calendar.get(Calendar.HOUR_OF_DAY);// 得到小时（24小时制）
		int min2 = calendar.get(Calendar.MINUTE);// 得到分
		int ss2 = calendar.get(Calendar.SECOND);// 得到秒
		long time2 = calendar.getTimeInMillis();

		StringBuilder sb = new StringBuilder();

		// Same day means equal year, month and day, both read in GMT+08:00.
		if (year == year2 && month == month2 && day == day2) {
			// 如果是同一天 显示 hh:mm:ss
			sb.append(hour < 12 ? XtionApplication.getInstance().getResources()
					.getString(R.string.util_u_am) : XtionApplication
					.getInstance().getResources()
					.getString(R.string.util_u_pm));
			// Hours 13 to 23 become 1 to 11 after the pm label, 12 stays 12 with pm, and 0 prints
			// as 00 with am; for example 15:05:09 gives the pm label followed by 03:05:09.
			if (hour > 12) {
				hour = hour - 12;
			}
			sb.append((hour < 10 ? ("0" + hour) : hour));
			sb.append(":");
			sb.append((min < 10 ? ("0" + min) : min));
			sb.append(":");
			sb.append((ss < 10 ? ("0" + ss) : ss));

		} else if ((time2 - ((hour2 * 60 * 60 + min2 * 60 + ss2) * 1000)) > time
				&& (time2 - (((hour2 + 24) * 60 * 60 + min2 * 60 + ss2) * 1000)) < time) {
			// 如果为昨天 显示 昨天 + hh:mm:ss
			sb.append(XtionApplication.getInstance().getResources()
					.getString(R.string.util_u_yesterday));
			// Reached when the date lies strictly between yesterday's and today's midnight:
			// subtracting the seconds since midnight (hour2, min2, ss2, times 1000) from the
			// server now gives today's midnight plus now's milliseconds, and 24 more hours back
			// gives yesterday's. With now at 2012-06-19 10:20:30, a date of 2012-06-18 22:00:00
			// falls inside and prints the yesterday label then 22:00:00, in 24-hour form with no
			// am/pm. The int product stays in range: at most 172799 seconds times 1000.
			sb.append((hour < 10 ? ("0" + hour) : hour));
			sb.append(":");
			sb.append((min < 10 ? ("0" + min) : min));
			sb.append(":");
			sb.append((ss < 10 ? ("0" + ss) : ss));

		} else {
			// 显示yyyy-MM-dd
			sb.append(year);
			// Anything older than yesterday, and any date after today, prints only yyyy-MM-dd.
			sb.append("-");
			sb.append((month < 10 ? ("0" + month) : month));
			sb.append("-");
			sb.append((day < 10 ? ("0" + day) : day));
		}

		return sb.toString();
	}

	/**
	 * 格式化Date，返回形如2012-06-19的日期字符串
	 * 
	 * @return 日期字符串
	 */
	public static String getDate() {
		TimeZone t = TimeZone.getTimeZone("GMT+08:00");// 设置时区：（东八区）
		Calendar calendar = Calendar.getInstance(t);
		// Today's date is taken from the server-synchronized time, in GMT+08:00.
		calendar.setTimeInMillis(ConditionUtil.getTimeMillis());

		int year = calendar.get(Calendar.YEAR);// 得到年份
		int month = calendar.get(Calendar.MONTH) + 1;// 得到月份
		int day = calendar.get(Calendar.DAY_OF_MONTH);// 得到日期数

		String date = year + "-" + (month < 10 ? "0" : "") + month + '-'
				+ (day < 10 ? "0" : "") + day;

		return date;
	}

	/**
	 * 字符串验证
	 * 
	 * @param str
	 *            字符串值
	 * @param type
	 *            0:数字;1:数字或字母;2中文、字母和数字;3字母;4密码强度(数字、小写字母、大写字母、特殊字符中少于两类时返回true)
	 * 
	 * @return 含有返回true
	 */
	public static boolean hasSpecialChar(final String str, final int type) {
		// Null or empty input counts as containing nothing special, for every type.
		if ((str == null) || (str.length() == 0)) {
			return false;
		}

		boolean bl = false;
		// The type-4 flags make each of the four categories count at most once, however often it
		// appears.
		boolean isFirstStudentCode = true;
		boolean isFirstLowerCase = true;
		boolean isFirstUpperCase = true;
		boolean isFirstSpecialChar = true;
		int count = 0;

		for (int i = 0; i < str.length(); i++) {
			char temp = str.charAt(i);

			// Types 0 to 3 return true at the first character outside the allowed set; type 4
			// scans the whole string; any other type never returns true.
			switch (type) {
			case 0:

				// 48..57 are the ASCII digits '0'..'9'; 97..122 and 65..90 below are 'a'..'z' and
				// 'A'..'Z'.
				if (!(temp >= 48 && temp <= 57)) { // 非法字符
					return true;
				}

				break;
			case 1:

				if (!((temp >= 48 && temp <= 57) || (temp >= 97 && temp <= 122) // a~z
				|| (temp >= 65 && temp <= 90))) { // A~Z
					return true;
				}

				break;
			case 2:
				// 0x4E00..0x9FA5 is the main CJK Unified Ideographs range, so common Chinese
				// characters pass alongside ASCII letters and digits.
				if (!((temp >= 48 && temp <= 57) || (temp >= 97 && temp <= 122) // a~z
				|| (temp >= 65 && temp <= 90) || (temp >= 0x4e00 && temp <= 0x9fa5))) { // 汉字
					return true;
				}
				break;
			case 3:

				if (!((temp >= 97 && temp <= 122) || (temp >= 65 && temp <= 90))) {
					return true;
				}

				break;
			case 4:

				// The open range plus the two equality tests cover 48..57 inclusive; the next two
				// checks do the same for the lower-case and upper-case letter ranges.
				if (((temp > 48 && temp < 57) || temp == 48 || temp == 57)
						&& isFirstStudentCode == true) {
					count++;
					isFirstStudentCode = false;
				}

				if (((temp > 97 && temp < 122) || temp == 97 || temp == 122)
						&& isFirstLowerCase == true) {
					count++;
					isFirstLowerCase = false;
				}

				if (((temp > 65 && temp < 90) || temp == 65 || temp == 90)
						&& isFirstUpperCase == true) {
					count++;
					isFirstUpperCase = false;
				}

				// Anything that is not an ASCII digit or letter counts as special, including
				// spaces, punctuation between the letter ranges and any character above 'z' such
				// as Chinese.
				if (((57 < temp && temp < 65)
						|| temp < 48 || temp > 122
						|| (temp > 90 && temp < 97))
						&& isFirstSpecialChar == true) {
					count++;
					isFirstSpecialChar = false;
				}

				break;
			default:
				break;
			}

		}

		// For type 4 the result is true when fewer than two categories appear: "abcdef" has one
		// and gives true, "abc123" has two and gives false. Types 0 to 3 reach here only when
		// every character was allowed, so they return false.
		if (type == 4) {
			bl = count < 2;

		}

		return bl;
	}

	/**
	 * 截取字符转出年份年、月、日
	 * 
	 * @param str
	 *            原字符串 可以是 2008-08-08、2008-8-08、2008-08-8 或 2008-8-8
	 * @return 返回 array[0] 年 array[1] 月 array[2] 日
	 */
	public static int[] date(String str) {
		// Any part that is out of range, or a layout not matched below, stays 0, so "abc" yields
		// {0, 0, 0}; non-digit text where a number is expected makes parseInt throw
		// NumberFormatException, which is not caught, and a null str throws too.
		int i = 0;
		int year = 0, moth = 0, day = 0, p = 4;
		i = str.indexOf(" ");
		// A space at index 8 or 9 ends a short form such as "2004-1-8 10:20" or "2004-11-8 10:20",
		// and the time part is dropped before the length checks.
		if (i == 9 || i == 8) {
			str = str.substring(0, i);
		}

		// Layouts are told apart by length and dash positions: length 10 with dashes at 4 and 7,
		// length 9 with the second dash at 6 (one-digit month) or at 7 (one-digit day), and length
		// 8 with both parts one digit.
		if (str.length() == 10 && str.substring(p, 5).equals("-")
				&& str.substring(7, 8).equals("-")) { // 2004-11-08
			i = Integer.parseInt(str.substring(0, p));
			year = i > 0 ? i : year;
			i = Integer.parseInt(str.substring(5, 7));
			// A month outside 1..12 or a day outside 1..31 is discarded and leaves 0; the day is
			// not checked against the month's length, so "2004-02-31" gives {2004, 2, 31}.
			moth = i > 0 && i <= 12 ? i : moth;
			i = Integer.parseInt(str.substring(8, 10));
			day = i > 0 && i <= 31 ? i : day;
		} else if (str.length() == 9 && str.substring(p, 5).equals("-")
				&& str.substring(6, 7).equals("-")) { // 2004-1-08
			i = Integer.parseInt(str.substring(0, p));
			year = i > 0 ? i : year;
			i = Integer.parseInt("0" + str.substring(5, 6));
			// A one-digit month or day can only be 1..9, so "0" is rejected and leaves 0.
			moth = i > 0 && i <= 9 ? i : moth;
			i = Integer.parseInt(str.substring(7, 9));
			day = i > 0 && i <= 31 ? i : day;
		} else if (str.length() == 9 && str.substring(p, 5).equals("-")
				&& str.substring(7, 8).equals("-")) { // 2004-11-8
			i = Integer.parseInt(str.substring(0, p));
			year = i > 0 ? i : year;
			i = Integer.parseInt(str.substring(5, 7));
			moth = i > 0 && i <= 12 ? i : moth;
			i = Integer.parseInt(str.substring(8, 9));
			day = i > 0 && i <= 9 ? i : day;
		} else if (str.length() == 8 && str.substring(p, 5).equals("-")
				&& str.substring(6, 7).equals("-")) { // 2004-1-8
			i = Integer.parseInt(str.substring(0, p));
			year = i > 0 ? i : year;
			i = Integer.parseInt("0" + str.substring(5, 6));
			moth = i > 0 && i <= 9 ? i : moth;
			i = Integer.parseInt(str.substring(7, 8));
			day = i > 0 && i <= 9 ? i : day;
		}

		int[] rs = { year, moth, day };
		return rs;
	}

	/**
	 * 把年份、月 、日转化成Date
	 * 
	 * @param year
	 *            年
	 * @param m
	 *            月
	 * @param d
	 *            日
	 * @return 对应的日期，时分秒取当前时间
	 */
	public static Date setDate(int year, int m, int d) {
		TimeZone t = TimeZone.getTimeZone("GMT+08:00");// 设置时区：（东八区）
		Calendar calendar = Calendar.getInstance(t);
		// Starting from the server-synchronized now keeps its hour, minute, second and
		// millisecond; only the date fields are replaced.
		calendar.setTimeInMillis(ConditionUtil.getTimeMillis());
		calendar.set(Calendar.YEAR, year);
		// m is 1-based like a calendar page; the lenient Calendar rolls out-of-range values over,
		// so setDate(2012, 2, 30) lands on 1 March 2012.
		calendar.set(Calendar.MONTH, m - 1);
		calendar.set(Calendar.DAY_OF_MONTH, d);
		return calendar.getTime();
	}

	/**
	 * 获取特定长度的字母数字随机字符串
	 * 
	 * @param length
	 * @return
	 */
	public static String getRandomString(int length) {
		// 生成范围
		StringBuffer base = new StringBuffer(
				"0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
		StringBuffer sb = new StringBuffer();
		Random r = new Random();
		int range = base.length();
		for (int i = 0; i < length; i++) {
			// Each character is drawn independently from the 62 digits and letters; a length of 0
			// or below returns an empty string.
			sb.append(base.charAt(r.nextInt(range)));
		}
		return sb.toString();
	}

	/**
	 * 把2012-12-12 12:12:59 形式的String类型转换成Date类型
	 * 
	 * @param date
	 * @return
	 */
	public static Date String2Date(String date) {
		SimpleDateFormat formatter;
		Date rdate = null;
		try {
			// Parsing uses the device's default time zone, not the GMT+08:00 zone used for
			// formatting above; text in another layout, or null, ends in the empty catch and
			// returns null.
			formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			rdate = formatter.parse(date);
		} catch (Exception e) {
		}
		return rdate;
	}

	/**
	 * 根据整形获取任务状态
	 * 
	 * @param statInt
	 * @return
	 */
	public static String workStatus2String(int statInt) {
		// statInt is used directly as an index into these five labels, so only 0 to 4 are valid;
		// any other value throws ArrayIndexOutOfBoundsException.
		String[] s = { "正常", "挂起", "销毁", "结束", "新建" };
		return s[statInt];
	}

	/**
	 * 判断字符串是否是数字
	 * 
	 * @param num
	 *            字符串
	 * @return 是返回true
	 */
	public static boolean isNum(String num) {
		// After the optional sign the text is either digits with an optional fraction, or an
		// optional fraction alone, so "12", "-3.5" and ".5" match while "12." and "1e5" do not;
		// because the second branch is optional, "", "+" and "-" also match. A null argument
		// throws.
		return num.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
	}

	/**
	 * 判断字符串是否是科学计数法
	 * 
	 * @param num
	 *            字符串
	 * @return 是返回 true
	 */
	public static boolean isScientificNotation(String num) {
		boolean b = false;
		// Only an upper-case E is recognised; a lower-case e gives false.
		if(num.contains("E"))
		{
			// Every E becomes the digit 1 and the result is checked as a plain number: "1.5E10"
			// becomes "1.5110" and matches, while "1.5E-10" becomes "1.51-10" and does not.
			String str = num.replace("E", "1");
			b = isNum(str);
		}
		return b;
	}

	/**
	 * 实现Vector深拷贝
	 * 
	 * @param src
	 * @return
	 */
	public static Vector<TreeNode> deepCopyTreeNodeVector(Vector<TreeNode> src)
	{ 
		Vector<TreeNode> dest = null;
		try
		{ 
			// The copy is made by writing the whole vector through Java serialization and reading
			// it back, so every TreeNode and everything it references must be Serializable; any
			// failure is printed and null is returned. The result shares no objects with src.
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(byteOut);
			out.writeObject(src);

			ByteArrayInputStream byteIn = new ByteArrayInputStream(
					byteOut.toByteArray());
			ObjectInputStream in = new ObjectInputStream(byteIn);
			dest = (Vector<TreeNode>) in.readObject();
		} catch (Exception e) { 
			e.printStackTrace();
		}
		return dest;
	}

	/**
	 * 根据指定大小，使用inputstream解析成bitmap
	 * 
	 * @param input
	 *            : inputstream流
	 * @param input2
	 *            : inputstream2流
	 * @param targetSize
	 * @return
	 */
	public static Bitmap decodeStream(InputStream input, InputStream input2,
			int  targetSize) { 
		// Two streams over the same image are needed because the bounds pass consumes the first;
		// input is closed after that pass and input2 after the real decode.
		try {
			// 拿到宽高
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds only outWidth and outHeight are filled and no pixel memory
			// is allocated.
			options.inJustDecodeBounds = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			BitmapFactory.decodeStream(input, null, options);

			int REQUIRED_SIZE = targetSize;
			int width_tmp = options.outWidth;
			int hight_tmp = options.outHeight;
			input.close();

			// Find the correct scale value. It should be the power of 2.
			int scale = 1;
			// Halves both sides until one more halving would bring both below targetSize, so when
			// scale exceeds 1 at least one decoded side stays at or above targetSize. Example:
			// 1000x800 with targetSize 200 halves to 500x400 and then 250x200, stops because 125
			// and 100 are both under 200, and uses inSampleSize 4.
			while (true) {
				if (width_tmp / 2 < REQUIRED_SIZE && hight_tmp / 2 < REQUIRED_SIZE)
					break;
				width_tmp /= 2;
				hight_tmp /= 2;
				scale *= 2;
			}

			// decode with inSampleSize
			BitmapFactory.Options options2 = new BitmapFactory.Options();
			// A separate Options object leaves inJustDecodeBounds false so this pass returns
			// pixels; RGB_565 is not set here, so the default config applies.
			options2.inSampleSize = scale;
			Bitmap bitmap = BitmapFactory.decodeStream(input2, null, options2); 
			input2.close();
			return bitmap;
		} catch (Exception e) {
			// Any failure during either pass is printed and the method returns null.
			e.printStackTrace();
			try {
				return null;
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 缩放位图。当heightRequestFlag为true时，位图较长的一边缩放为request，另一边按比例自适应；
	 * false时，位图的宽度缩放为request，高度按比例自适应。
	 * 
	 * @param bmpOrg
	 * @param request
	 * @param heightRequestFlag
	 * @return
	 */
	public static Bitmap getCompressBmp(Bitmap bmpOrg,
			int request, boolean heightRequestFlag) {
		// A null source returns null.
		Bitmap bmp = null;
		int width, height;
		if (bmpOrg != null) {
			width = bmpOrg.getWidth();
			height = bmpOrg.getHeight();
			// A width already equal to request returns the same object untouched, even when
			// heightRequestFlag is set and the height is the longer side.
			if (width != request) {
				// Aspect ratio width/height, used to derive the other side; derived sides are
				// truncated to int.
				float wh = (float) width / height;
				int newWidth, newheight;
				// With the flag the longer side becomes request: 400x200 with request 100 gives
				// 100x50, and 200x400 gives 50x100. Without it the width is request: 200x400 with
				// request 100 gives 100x200.
				if (heightRequestFlag) {
					if (width > height) {
						newWidth = request;
						newheight = (int) (newWidth / wh);
					} else {
						newheight = request;
						newWidth = (int) (newheight * wh);
					}
				} else {
					newWidth = request;
					newheight = (int) (newWidth / wh);
				}
				float sw = ((float) newWidth) / width;
				float sh = ((float) newheight) / height;
				// 产生reSize后的Bitmap对象
				Matrix matrix = new Matrix();
				matrix.postScale(sw, sh);
				// createBitmap applies the scale matrix with filtering; afterwards the source is
				// recycled unless it already was, so callers must not draw or read bmpOrg after a
				// resize.
				bmp = Bitmap.createBitmap(bmpOrg, 0, 0, width, height, matrix,
						true);
				if (!bmpOrg.isRecycled())
					bmpOrg.recycle();
			} else
				bmp = bmpOrg;
		}
		return bmp;
	}

	/**
	 * 角度转弧度
	 * 
	 * @param d
	 *            角度
	 * @return 弧度
	 * 
	 */
	private static double rad(double d) {
		// Degrees times pi/180; for example 180 gives pi.
		return d * Math.PI / 180.0;
	}

	/**
	 * 计算两点之间的距离 返回是米
	 * 
	 * @param lat1
	 * @param lng1
	 * @param lat2
	 * @param lng2
	 * @return
	 */
	public static double GetDistance(double lat1, double lng1, double lat2,
			double lng2) {

		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		// Haversine formula: s is the central angle between the two points, built from the
		// latitude difference a and the longitude difference b.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Angle times radius gives the arc length in meters, rounded to four decimals; two points
		// 1 degree apart on the equator give 111319.4908.
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}

	/**
	 * 判断网络可用性
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isConnectInternet(Context context) { 
		// True when there is an active network and it reports isAvailable; unlike isNetWorkActive
		// it does not require a connected state, and any network type counts, not only Wi-Fi.
		ConnectivityManager con = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isWifiAvailable = false;
		NetworkInfo networkInfo = con.getActiveNetworkInfo();
		if (networkInfo != null) {
			isWifiAvailable = networkInfo.isAvailable();
		}
		return isWifiAvailable;
	}

	/**
	 * isEtionInstalledInSDcard : 校验应用是否安装在sd卡上
	 * 
	 * @return
	 */
	public static boolean isEtionInstalledInSDcard() {
		boolean isInstallInSDcard = false;
		// Without a context the answer is false.
		if (AppContext.getContext() != null) {

			PackageManager pm = AppContext.getContext().getPackageManager();
			try {
				// Lists every installed application, including uninstalled ones whose data was
				// kept, and returns true as soon as one sourceDir contains the fixed asec path
				// under this package prefix, logging the match through FileManager; errors are
				// printed and fall through to false.
				List<ApplicationInfo> installedList = pm
						.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
				for (ApplicationInfo item : installedList) {
					if (!TextUtils.isEmpty(item.sourceDir)
							&& item.sourceDir
									.indexOf("/mnt/asec/com.ixrenix.xtion") != -1) {
						FileManager
								.addLog("Util  isEtionInstalledInSDcard:true 安裝在SD卡上了");
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isInstallInSDcard;
	}

	/**
	 * 根据时间差返回X天X时X分X秒X毫秒
	 * 
	 * @param between
	 * @return
	 */
	public static String getTimeDiffer(long between) {
		// Splits a millisecond count into units, each step removing what the larger units took:
		// 90061001 ms gives 1 day, 1 hour, 1 minute, 1 second and 1 ms.
		long day = between / (24 * 60 * 60 * 1000);
		long hour = (between / (60 * 60 * 1000) - day * 24);
		long min = ((between / (60 * 1000)) - day * 24 * 60 - hour * 60);
		long s = (between / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min
				* 60);
		long ms = (between - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000
				- min * 60 * 1000 - s * 1000);
		// Each number is followed by its localized unit string from resources, with no separators
		// or padding.
		return day
				+ XtionApplication.getInstance().getResources()
						.getString(R.string.util_u_day)
				+ hour
				+ XtionApplication.getInstance().getResources()
						.getString(R.string.util_u_hour)
				+ min
				+ XtionApplication.getInstance().getResources()
						.getString(R.string.util_u_minute)
				+ s
				+ XtionApplication.getInstance().getResources()
						.getString(R.string.util_u_second)
				+ ms
				+ XtionApplication.getInstance().getResources()
						.getString(R.string.util_u_ms);
	}

	/**
	 * 与服务器同步时间，并保存返回的登录信息
	 */
	public static void synServerTime() {
		// Nothing is sent without a connected network; the missing network is only logged.
		if (isNetWorkActive(AppContext.getContext())) {
			UserManagerService ums = new UserManagerService(Consts.SERVER_IP,
					Consts.SERVER_PORT, null, false);
			Object[] values = null;
			try {
				AppContext ac = AppContext.getInstance();
				// The account number and stored password go to the server; a failing call leaves
				// values null and skips all updates.
				values = ums.synServerTime(ac.getEAccount() + "",
						ac.getPassword());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (values != null) {
				try {
					// values[2] equal to 0 marks success; the response then yields the user number
					// and session id to store, and an account of 11 or more digits is also kept as
					// the mobile number.
					if ((Integer) values[2] == 0) {
						// 请求成功后，把返回的用户编号、sessionid保存到本地，账号为手机号时同时保存手机号
						AppContext ac = AppContext.getInstance();
						Entity.RegisterObj reg = (Entity.RegisterObj) AppContext.parseResponse(values);
						ac.setEAccount(reg.usernumber);
						ac.setPassword(ac.getPassword());
						ac.setSessionID(reg.sessionid);
						if ((ac.getEAccount() + "").length() >= 11) {
							ac.setMobile(ac.getEAccount() + "");
						}
					}
					
					//服务器时间
					if (values[4] instanceof Entity.RegisterObj) {
						Entity.RegisterObj robj = (Entity.RegisterObj)values[4];
						Entity.DictionaryObj[] dobjs = robj.backupfields;
						if(dobjs != null)
						{
							for (int i = 0, size = dobjs.length; i < size; i++) {
								if ("servertime".equals(dobjs[i].Itemcode)) {
									SharedPreferences sp = AppContext
											.getContext()
											.getSharedPreferences(
													Consts.REALTIME,
													Context.MODE_PRIVATE);
									// Stores the server time together with
									// SystemClock.elapsedRealtime taken at the same moment;
									// elapsedRealtime counts from boot and is not changed when the
									// user sets the wall clock, so time passed since the sync can
									// be measured apart from the device clock.
									sp.edit()
											.putLong(
													Consts.SERVERTIME,
													Long.parseLong(
															dobjs[i].Itemname))
											.putLong(
													Consts.SYSTEMCLOCKTIME,
													SystemClock
															.elapsedRealtime())
											.apply();
									// Consts.CLOCK set to 1 marks that a server time has been
									// stored.
									Consts.CLOCK = 1;
									FileManager.addLog(TAG
											+ " synServerTime server loginbymobile: "
											+ Util.getTime(new Date(Long
													.parseLong(dobjs[i].Itemname))));
									// Logs ConditionUtil.getTimeMillis right after the store, next
									// to the server value logged above, so the two can be
									// compared.
									FileManager.addLog(TAG
											+ " synServerTime custom loginbymobile: "
											+ Util.getTime(new Date(ConditionUtil.getTimeMillis()))); 
								}
							}
						}
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}  
			}
		} else {
			FileManager.addLog(TAG + " synServerTime 无网络！！！ ");
		} 
	}
 

	/**
	 * 判断当前网络是否可用
	 * 
	 * @param inContext
	 * @return true:可用 false:不可用
	 */
	public static boolean isNetWorkActive(Context inContext) {
		boolean connected = false;
		// Goes through the application context and checks every network known to the system,
		// returning true if any one is connected; a null manager or list gives false.
		ConnectivityManager connectivity = ((ConnectivityManager) inContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)); 
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (NetworkInfo anInfo : info) {
					if (anInfo.isConnected()) {
						connected = true;
						break;
					}
				}
			}
		}
		
		return connected;
	}
	
	/**
	 * 请求数据源
	 * @param dataSourceId 数据源ID
	 * @param backupfields 数据源参数列表
	 * @param enterpriseNumber 企业编号
	 * @param appException 异常处理器
	 * @return DataSourceMessageOutputObj 数据源节点对象
	 */
	public static Entity.DataSourceMessageOutputObj requestDataSource(String dataSourceId, Entity.DictionaryObj[] backupfields, int enterpriseNumber, AppException appException) {
		Entity.DataSourceMessageOutputObj dsmo = null;

		Entity entity = new Entity();
		Entity.DatasourceMessageInputObj dsmi = entity.new DatasourceMessageInputObj();
		try {
			dsmi.DataSourceID = dataSourceId;
			// Nested backupfields on the first element mark multi-row input, sent as backupfields;
			// otherwise the array is a flat list of key/values sent as Values. An empty array
			// throws here and the method returns null.
			if (backupfields != null && backupfields[0] != null	&& backupfields[0].backupfields != null) {
				dsmi.backupfields = backupfields;
			} else {
				dsmi.Values = backupfields;
			}
			// A plain query with no extra conditions or relations.
			dsmi.OperateType = 0;
			dsmi.Conditions = "";
			dsmi.Relations = null;
			BusinessMessage bm = new BusinessMessage();
			DataSourceParams params = new DataSourceParams();
			params.setEnterprisenumber(enterpriseNumber);
			// With MULTI_SERVER "0" the input object goes as it is, without compression,
			// encryption or form id; otherwise it is wrapped in a DataObj carrying a schema and a
			// serialized stream.
			if(Consts.MULTI_SERVER.equals("0"))
			{
				params.setAppException(appException);
				params.setUpoladEnc(false);
				params.setDownloadEnc(false);
				params.setInputobject(dsmi);
				params.setDatacompress(false);
				params.setFormid(null);
			} else {
				Entity entity2 = new Entity();
				Entity.DataObj dto = entity2.new DataObj();
				// The data source id travels in itemextend, and itemkey "schema" marks the kind of
				// payload.
				dto.itemextend = dataSourceId;
				dto.itemkey = "schema";
				if (backupfields != null && backupfields[0].backupfields != null) {
					// The schema comes from the first row's fields only and is then applied to
					// every row's fields in the serialized stream.
					Entity.DictionaryObj[] dicobj = backupfields[0].backupfields;
					String schema = AppContext.parseSchema(dicobj);
					dto.itemvalue = schema;

					// 进行序列化
					Vector<Entity.DictionaryObj[]> dicV = new Vector<Entity.DictionaryObj[]>();
					for (int i = 0; i < backupfields.length; i++) {
						dicV.add(backupfields[i].backupfields);
					}
					dto.itemstream = AppContext.serializationSchema(schema, dicV);
				} else {
					// Flat key/value input becomes a single-row stream.
					Entity.DictionaryObj[] dicobj = backupfields;
					String schema = AppContext.parseSchema(dicobj);
					dto.itemvalue = schema;

					// 进行序列化
					Vector<Entity.DictionaryObj[]> dicV = new Vector<Entity.DictionaryObj[]>();
					dicV.add(dicobj);
					dto.itemstream = AppContext.serializationSchema(schema, dicV);
				}

			
				params.setMultilinputobject(dto);
			}
			// Any exception while building or sending is printed and the method returns null.
			dsmo = bm.requestDataSource(params);
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		
		return dsmo;
	} 
 
 
	/**
	 * 保存或者发送当前工作流
	 * 
	 * @param inputobj
	 * @param tableName
	 * @param type
	 * @param isDataSource
	 * @param isUpoladEnc
	 * @param messageid
	 */
	public static void saveOrsendCurrQueue(Entity.DatasourceMessageInputObj inputobj, String tableName, int type,
			boolean isDataSource, boolean isUpoladEnc, UUID messageid) {
		try {
			// The send time of the queue entry is the server-synchronized now.
			TimeZone t = TimeZone.getTimeZone("GMT+08:00");// 将时间修改为服务器时间
			Calendar calendar = Calendar.getInstance(t);
			calendar.setTimeInMillis(ConditionUtil.getTimeMillis());

			SendQueue sq = new SendQueue();

			// Three header entries: the upload kind, an empty table name, and 1 or 0 for upload
			// encryption.
			Entity.DictionaryObj[] uploadtype = new Entity.DictionaryObj[3];
			uploadtype[0] = new Entity().new DictionaryObj();
			uploadtype[0].Itemcode = "uploadType";
			uploadtype[0].Itemname = isDataSource ? "uploadDataSource" : "tableDataSource"; // uploadDataSource上传本地数据库，tableDataSource上传表单
			uploadtype[1] = new Entity().new DictionaryObj();
			uploadtype[1].Itemcode = "tableName";
			uploadtype[1].Itemname = "";
			uploadtype[2] = new Entity().new DictionaryObj();
			uploadtype[2].Itemcode = "isUpoladEnc";
			uploadtype[2].Itemname = isUpoladEnc ? "1" : "0";

			// inputobj.backupfields must hold one entry per row, each with its own nested array of
			// columns; each row is copied into a fresh array, while the column objects themselves
			// are shared with inputobj.
			Entity.DictionaryObj[] keyvalues = inputobj.backupfields;
			Vector<Entity.DictionaryObj[]> rowRow = new Vector<Entity.DictionaryObj[]>();

			for (int i = 0; i < keyvalues.length; i++) {
				Entity.DictionaryObj[] rowobj = keyvalues[i].backupfields;

				Vector<Entity.DictionaryObj> collRow = new Vector<Entity.DictionaryObj>();
				for (int j = 0; j < rowobj.length; j++) {
					collRow.addElement(rowobj[j]);
				}
				rowRow.addElement(collRow.toArray(new Entity.DictionaryObj[0]));
			}

			Entity.DictionaryObj[] backupfields = new Entity.DictionaryObj[rowRow.size()];
			for (int i = 0; i < backupfields.length; i++) {
				Entity.DictionaryObj[] tempFields = rowRow.elementAt(i);
				Entity.DictionaryObj backupfield = (new Entity()).new DictionaryObj();
				backupfield.backupfields = tempFields;
				backupfields[i] = backupfield;
			}

			Entity.WorkflowMessageObj messageobj = new Entity().new WorkflowMessageObj();
			messageobj.backupfields = uploadtype; // 存放上传类型
			// DataSourceID must be UUID text; otherwise fromString throws and nothing is queued.
			messageobj.datasourceid = UUID.fromString(inputobj.DataSourceID);
			messageobj.filecontents = backupfields; // 存放上传数据包

			// queueType 1 and sendstate 2 are fixed codes for this upload; formid is a new random
			// UUID on each call.
			sq.queueType = 1;
			sq.workflowid = messageid;
			sq.sendtime = calendar.getTime();
			sq.sendstate = 2;// 发送状态
			sq.enterpriseNumber = AppContext.getInstance().getDefaultEnterprise();
			sq.messageobj = messageobj;
			sq.workflowname = "" + (isDataSource ? "(上传本地数据)" : "(上传表单数据)");
			sq.formid = UUID.randomUUID();

			// 写入文件
			if (FileManager.writeSendQueueToFile(AppContext.getInstance().getEAccount(), sq, true)) {
				Handle.addQueue(sq);
				sq.messageobj = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在参数中新增用户编号、用户代码、工作流提交时间
	 * 
	 * @param values
	 * @return
	 */
	public static Entity.DictionaryObj[] addUserNumber(Entity.DictionaryObj[] values) {
		// The three fresh entries come first, in this order; usernumber and usercode both carry
		// the account number.
		Vector<Entity.DictionaryObj> v = new Vector<Entity.DictionaryObj>();

		// 添加用户编号
		Entity.DictionaryObj obj = new Entity().new DictionaryObj();
		obj.Itemcode = "usernumber";
		obj.Itemname = AppContext.getInstance().getEAccount() + "";
		v.add(obj);
		// 添加用户代码
		obj = new Entity().new DictionaryObj();
		obj.Itemcode = "usercode";
		obj.Itemname = AppContext.getInstance().getEAccount() + "";
		v.add(obj);

		// 添加用户提交工作流时间
		TimeZone t = TimeZone.getTimeZone("GMT+08:00");// 将时间修改为服务器时间
		Calendar calendar = Calendar.getInstance(t);
		calendar.setTimeInMillis(ConditionUtil.getTimeMillis());
		// XWCREATETIME is the server-synchronized now formatted by getTime, for example
		// "2012-06-19 10:20:30".
		String time = getTime(calendar.getTime());
		obj = new Entity().new DictionaryObj();
		obj.Itemcode = "XWCREATETIME";
		obj.Itemname = time;
		v.add(obj);

		// 跳过原有的usernumber和XWCREATETIME属性，其余属性保留
		if (values != null) {
			int len = values.length;
			for (int i = 0; i < len; i++) {
				// Null elements are skipped; a null array returns just the three new entries.
				if (values[i] == null)
					continue;
				// Caller entries coded usernumber (any case) or XWCREATETIME (exact case) are
				// dropped so the fresh values replace them; an incoming usercode entry is kept and
				// appears after the new one.
				if ("usernumber".equalsIgnoreCase(values[i].Itemcode)
						&& !"usercode".equalsIgnoreCase(values[i].Itemcode)) {
					continue;
				} else if ("XWCREATETIME".equals(values[i].Itemcode)) {
					continue;
				} else {
					v.add(values[i]);
				}
			}
		}

		Entity.DictionaryObj[] tempFields = v.toArray(new Entity.DictionaryObj[0]);

		return tempFields;
	}

	/**
	 * 获取当前系统ActionBar高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getActionBarHight(Context context) {
		TypedValue tv = new TypedValue();
		// Resolves the theme's actionBarSize attribute and converts its complex dimension to
		// pixels with the display metrics.
		context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv,
				true);
		return TypedValue.complexToDimensionPixelSize(tv.data, context
				.getResources().getDisplayMetrics());
	}

	/**
	 * 获取状态栏高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getStatusBarHight(Context context) {
		int statushigh=0;
		// Looks up the framework dimen status_bar_height by name; if the system has none, 0 is
		// returned.
		int resourceId = context.getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			statushigh = context.getResources().getDimensionPixelSize(
					resourceId);
		}
		return statushigh;
	}

	/**
	 * 获取ActionBar与状态栏高度之和
	 * 
	 * @param context
	 * @return
	 */
	public static int getASBarHight(Context context) {
		return getActionBarHight(context) + getStatusBarHight(context);
	}
	
	/**
	 * 获得本地应用
	 * 
	 * @return 应用列表
	 */
	public static List<ResolveInfo> getApplicationList() {
		// Queries activities answering MAIN with the LAUNCHER category, that is, apps shown in the
		// launcher.
		Intent mainIntent = new Intent("android.intent.action.MAIN", null);
		mainIntent.addCategory("android.intent.category.LAUNCHER");
		PackageManager packageManager = AppContext.getContext().getPackageManager();
		List<ResolveInfo> pkgAppsList = packageManager.queryIntentActivities(mainIntent, 0); 
		return pkgAppsList;
	}
	
	/**
	 * 显示时间格式化：今天只显示时间，昨天显示昨天+时间，其余去掉年份
	 * @param time : String ，待格式化字符串
	 * @return
	 */
	public static String formatDateTime(String time){
		
		String returnString = "";
		// The input must be "yyyy-MM-dd HH:mm"; null or empty returns "".
		SimpleDateFormat sdfFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
		if(time==null||"".equals(time)){
			return returnString;
		}
		
		Date date=null;
		try {
			date = sdfFormatter.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		  
		// today and yesterday are built from the device's current time with hour and minute set to
		// 0; their seconds and milliseconds keep the current values.
		Calendar current=Calendar.getInstance();
		
		Calendar today=Calendar.getInstance();    //today
		
		today.set(Calendar.YEAR, current.get(Calendar.YEAR));
		
		today.set(Calendar.MONTH,current.get(Calendar.MONTH));
		today.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH));
		 //  Calendar.HOUR——12小时制的小时  Calendar.HOUR_OF_DAY——24小时制的小时
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		Calendar yesterday=Calendar.getInstance();    //yesterday
		yesterday.set(Calendar.YEAR, current.get(Calendar.YEAR));
		
		yesterday.set(Calendar.MONTH,current.get(Calendar.MONTH));
		
		// On the first of a month the lenient Calendar rolls day 0 back to the previous month's
		// last day.
		yesterday.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH )-1 );
		yesterday.set(Calendar.HOUR_OF_DAY, 0);
		yesterday.set(Calendar.MINUTE,0);
		
		// current is reused to hold the parsed input for the comparisons below.
		current.setTime(date);
		if (current.after(today)) {
			// Today keeps only the time part, so "2012-06-19 10:20" gives "10:20"; yesterday
			// prefixes the localized yesterday text; older entries drop the year, so "2012-06-10
			// 10:20" gives "06-10 10:20".
			returnString=time.split(" ")[1];
		}else if (current.before(today) && current.after(yesterday)) {
			returnString=XtionApplication.getInstance().getResources().getString(R.string.util_u_yesterday)+time.split(" ")[1];
		}else {
			int index=time.indexOf("-");
			returnString=time.substring(index+1, time.length());
		}
		return returnString;
	}
	
	
	/**
	 * 检查当前网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkNetworkAvailable(Context context) {
		// Same test as isConnectInternet, but it also logs the outcome at info level under the tag
		// 通知.
		ConnectivityManager connManager = (ConnectivityManager)context.
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		if (networkInfo == null){
			Log.i("通知","当前的网络连接不可用");
			return false;
		} else{
			boolean isConneted=networkInfo.isAvailable();
			if(isConneted){
				Log.i("通知","当前的网络连接可用");
			}
			else
			{
				Log.i("通知","当前的网络连接不可用");
			}
			return isConneted;
		}
	}

}
