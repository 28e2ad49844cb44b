package com.ixrenix.xtion.util;

import android.content.SharedPreferences;

import ixrenix.software.easyinfo.logic.AppContext;

/**
 * 各模块消息小气泡
 * 
 *
 */
public class MainPageMsgCounterUtil
{

	/**
	 * Read once at class load; a later account change is not picked up.
	 */
	private static String account = String.valueOf(AppContext
			.getInstance().getEAccount());
	/**
	 * Mode 0 is MODE_PRIVATE.
	 */
	private static SharedPreferences sp = AppContext.getContext()
			.getSharedPreferences("ixrenixBubble", 0);

	/**
	 * 消息+1
	 * 
	 * @param menuId
	 */
	public static void setLocalCounter(String menuId) {
		// Key is account followed directly by menuId, no separator. Read-increment-write is not
		// atomic.
		sp.edit().putInt(account + menuId,
				sp.getInt(account + menuId, 0) + 1).commit();
	}

	/**
	 * 设置已读
	 * 
	 * @param menuId
	 */
	public static void setLocalMsgReaded(String menuId) {
		// Skips the write when the count is already 0.
		if (sp.getInt(account + menuId, 0) != 0) {
			sp.edit().putInt(account + menuId, 0).commit();
		}
	}

	public static int getLocalMsgNum(String menuId) {
		return sp.getInt(account + menuId, 0);
	}

}
