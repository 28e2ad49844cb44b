package com.ixrenix.xtion.util;

/**
 * Base64 解码（标准字母表，忽略换行等空白）。
 */
public class Base64 {

	/**
	 * 解码；str 为 null 或格式错误时返回 null
	 */
	public static byte[] decode(String str) {
		if (str == null) {
			return null;
		}
		try {
			return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
	}
}
