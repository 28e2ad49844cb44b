package com.ixrenix.xtion.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串辅助：忽略大小写的包含判断和按字面分隔符拆分。
 */
public class StringEx {

	/**
	 * str 是否出现在 string 中（忽略大小写）；任一为 null 时为 false
	 */
	public static boolean isStrInString(String str, String string) {
		if (str == null || string == null) {
			return false;
		}
		return string.toLowerCase().indexOf(str.toLowerCase()) != -1;
	}

	/**
	 * 按字面分隔符（不是正则）拆分，保留空字段；str 为 null 时返回 null。
	 * 例：split("a|b||c", "|") 得到 {"a","b","","c"}
	 */
	public static String[] split(String str, String separator) {
		if (str == null) {
			return null;
		}
		if (separator == null || separator.length() == 0) {
			return new String[] { str };
		}
		List<String> list = new ArrayList<String>();
		int start = 0;
		int index;
		while ((index = str.indexOf(separator, start)) != -1) {
			list.add(str.substring(start, index));
			start = index + separator.length();
		}
		list.add(str.substring(start));
		return list.toArray(new String[list.size()]);
	}
}
