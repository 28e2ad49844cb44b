// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: the SDK entry point.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Keeps the application context for the other map stand-ins (bitmap descriptors).
 */
public class SDKInitializer {

	private static Context sContext;

	public static void initialize(Context context) {
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** The context given to initialize, or null before it. */
	public static Context getContext() {
		return sContext;
	}
}
