// Stand-in for the Bugly crash report SDK (com.tencent.bugly), which no registry serves: logs locally.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Sends nothing anywhere: reports go to the device log under the tag "CrashReport".
 */
public class CrashReport {

	private static final String TAG = "CrashReport";

	public static void initCrashReport(Context context, String appId, boolean isDebug) {
		Log.i(TAG, "initCrashReport appId=" + appId + " debug=" + isDebug);
	}

	public static void postCatchedException(Throwable thr) {
		Log.e(TAG, "postCatchedException", thr);
	}
}
