// Stand-in for the Bugly crash report SDK (com.tencent.bugly), which no registry serves: logs locally.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Sends nothing anywhere: each report (an uncaught crash, or a caught exception the app posts) goes
 * to the device log under the tag "CrashReport" and to its own file on the storage card,
 * "&lt;package&gt;/Log/crash_yyyyMMddHHmmssSSS.log", where the app reads it back (feedback attaches it).
 */
public class CrashReport {

	private static final String TAG = "CrashReport";
	private static String packageName;

	public static void initCrashReport(Context context, String appId, boolean isDebug) {
		Log.i(TAG, "initCrashReport appId=" + appId + " debug=" + isDebug);
		packageName = context.getPackageName();
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				write("uncaught in " + thread.getName(), ex);
				if (previous != null) {
					previous.uncaughtException(thread, ex);
				}
			}
		});
	}

	public static void postCatchedException(Throwable thr) {
		Log.e(TAG, "postCatchedException", thr);
		write("caught", thr);
	}

	private static synchronized void write(String kind, Throwable thr) {
		if (packageName == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		File folder = new File(Environment.getExternalStorageDirectory(), packageName + "/Log");
		String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
		PrintStream out = null;
		try {
			folder.mkdirs();
			out = new PrintStream(new FileOutputStream(new File(folder, "crash_" + time + ".log")), true, "UTF-8");
			out.println(time + " " + kind);
			thr.printStackTrace(out);
		} catch (Exception e) {
			Log.e(TAG, "cannot write the crash log", e);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}
}
