package com.ixrenix.xtion.util;

import android.util.Log;

import java.util.Calendar;

/**
 * MT日志类<br>
 * 可通过setOutLog方法设置是否输出日志
 **/
public class MyLog {
	public static String LOG_TAG = "samples"; // 日志标记

	/**
	 * This flag gates every method below; setOutLog(false) silences all output.
	 */
	public static boolean islog = true; // 日志输出标记

	/**
	 * 日志输出的方法
	 * @param str
	 */
    public static void dout(String str) 
    {
        // The dout methods use their own tags and ignore LOG_TAG.
        if (islog)
            Log.d("[dout]", ">>>>>>" + str);
    }
    
    /**
	 * 自己添加日志TAG标签输出日志的方法
	 * @param TAG
	 * @param str
	 */
    public static void dout(String TAG,String str) 
    {
        if (islog)
            Log.d(TAG, ">>>>>>" + str);
    }
    
    /**
	 * 设置日志TAG标签的方法
	 * @param TAG
	 */
    public static void setTag(String TAG) 
    {
    	// This changes the tag only for info, error and debug, not for dout.
    	LOG_TAG = TAG;
    }

	/**
	 * 设置是否输出日志
	 * 
	 * @param isoutLog
	 *            是否输出
	 */
	public final static void setOutLog(boolean isoutLog) {
		islog = isoutLog;
	}

	/**
	 * 输出一般日志
	 * 
	 * @param clazz
	 *            传入日志对应的类
	 * @param info
	 *            日志内容
	 */
	public final static void info(Class clazz, String info) {
		if (islog) {
			// The message is prefixed with the caller's simple class name, for example
			// ">>>>:MapPointUtil: text".
			Log.i(LOG_TAG, ">>>>:" + clazz.getSimpleName() + ": " + info);
		}
	}

	/**
	 * 输出错误日志
	 * 
	 * @param clazz
	 *            传入日志对应的类
	 * @param error
	 *            日志内容
	 */
	public final static void error(Class clazz, String error, Throwable t) {
		if (islog) {
			Log.e(LOG_TAG, ">>>>:" + clazz.getSimpleName() + ": " + error, t);
		}
	}

	/**
	 * 输出错误日志
	 * 
	 * @param clazz
	 *            传入日志对应的类
	 * @param error
	 *            日志内容
	 */
	public final static void error(Class clazz, String error) {
		if (islog) {
			Log.e(LOG_TAG, ">>>>:" + clazz.getSimpleName() + ": " + error);
		}
	}

	/**
	 * 输出调试日志
	 *
	 * @param clazz
	 *            传入日志对应的类
	 * @param info
	 *            日志内容
	 */
	public final static void debug(Class clazz, String info) {
		if (islog) {
			Log.d(LOG_TAG, ">>>>:" + clazz.getSimpleName() + ": " + info);
		}
	}

    /**
     * 获取当前时间
     * @return
     */
    public static final String getCurrentTimeString(){
        // The time comes from ConditionUtil.getTimeMillis() rather than from Calendar's own
        // current time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ConditionUtil.getTimeMillis());
        // Calendar months count from zero, hence the +1. No field is zero-padded, and milliseconds
        // follow a colon, giving year-M-D H:m:s:ms.
        String created = calendar.get(Calendar.YEAR) + "-"
                + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.DATE) + " "
                + calendar.get(Calendar.HOUR_OF_DAY) + ":"
                + calendar.get(Calendar.MINUTE) + ":"
                + calendar.get(Calendar.SECOND) + ":"
                + calendar.get(Calendar.MILLISECOND);

        return created;
    }
}
