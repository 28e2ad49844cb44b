package com.ixrenix.xtion.util;

import android.annotation.SuppressLint;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串工具：判空、拆分、拼音转换、搜索匹配等。
 */
@SuppressLint("DefaultLocale")
public class StringUtil {

	/** 拼音匹配：全拼 */
	public static final int MATCH_FULL_SPELL = 2;
	/** 拼音匹配：首字母 */
	public static final int MATCH_FIRST_SPELL = 4;

	private static final Pattern URL_PATTERN = Pattern.compile(
			"^(https?|ftp|rtsp|mms)://[^\\s/$.?#][^\\s]*$", Pattern.CASE_INSENSITIVE);

	private static final HanyuPinyinOutputFormat PINYIN_FORMAT = new HanyuPinyinOutputFormat();
	static {
		PINYIN_FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		PINYIN_FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		PINYIN_FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * null、空串或只含空白字符时为 true
	 */
	public static boolean isBlank(String str) {
		if (str == null) {
			return true;
		}
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/**
	 * 两个字符串相等（都为 null 也算相等）
	 */
	public static boolean isEquals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * 是否是带协议头的URL，如 http://www.example.com
	 */
	public static boolean isUrl(String str) {
		return str != null && URL_PATTERN.matcher(str.trim()).matches();
	}

	/**
	 * 按分隔符拆分，相邻的分隔符视为一个，不返回空串。str 为 null 时返回 null。
	 * 例："a;;b;" 得到 {"a","b"}
	 */
	public static String[] split(String str, char separatorChar) {
		if (str == null) {
			return null;
		}
		List<String> list = new ArrayList<String>();
		int start = 0;
		int len = str.length();
		for (int i = 0; i <= len; i++) {
			if (i == len || str.charAt(i) == separatorChar) {
				if (i > start) {
					list.add(str.substring(start, i));
				}
				start = i + 1;
			}
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * 按分隔符拆分并保留空字段（空字段为 ""），字段位置不变。str 为 null 时返回 null。
	 * 例："a||b|" 得到 {"a","","b",""}
	 */
	public static String[] splitInsertSpaceDefault(String str, char separatorChar) {
		if (str == null) {
			return null;
		}
		List<String> list = new ArrayList<String>();
		int start = 0;
		int len = str.length();
		for (int i = 0; i <= len; i++) {
			if (i == len || str.charAt(i) == separatorChar) {
				list.add(str.substring(start, i));
				start = i + 1;
			}
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * 最长公共子串的长度
	 */
	public static int getCommonSubstring(String a, String b) {
		if (a == null || b == null || a.length() == 0 || b.length() == 0) {
			return 0;
		}
		int max = 0;
		int[] prev = new int[b.length() + 1];
		int[] curr = new int[b.length() + 1];
		for (int i = 1; i <= a.length(); i++) {
			for (int j = 1; j <= b.length(); j++) {
				if (a.charAt(i - 1) == b.charAt(j - 1)) {
					curr[j] = prev[j - 1] + 1;
					if (curr[j] > max) {
						max = curr[j];
					}
				} else {
					curr[j] = 0;
				}
			}
			int[] t = prev;
			prev = curr;
			curr = t;
		}
		return max;
	}

	/**
	 * 字符串按GBK编码的字节长度（汉字占2个宽度），用于打印机对齐
	 */
	public static int getStringLength(String str) {
		if (str == null) {
			return 0;
		}
		try {
			return str.getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
			int len = 0;
			for (int i = 0; i < str.length(); i++) {
				len += str.charAt(i) > 0x7f ? 2 : 1;
			}
			return len;
		}
	}

	/**
	 * 汉字转拼音（全拼，小写，不带声调），非汉字原样保留
	 */
	public static String chineseToSpell(String str) {
		return toSpell(str, false);
	}

	/**
	 * 汉字转拼音首字母，非汉字原样保留
	 */
	private static String chineseToFirstSpell(String str) {
		return toSpell(str, true);
	}

	private static String toSpell(String str, boolean firstOnly) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			String py = null;
			if (c > 0x7f) {
				try {
					String[] arr = PinyinHelper.toHanyuPinyinStringArray(c, PINYIN_FORMAT);
					if (arr != null && arr.length > 0) {
						py = arr[0];
					}
				} catch (Exception e) {
					py = null;
				}
			}
			if (py == null || py.length() == 0) {
				sb.append(c);
			} else {
				sb.append(firstOnly ? py.substring(0, 1) : py);
			}
		}
		return sb.toString();
	}

	/**
	 * 通讯录搜索：名称、全拼或拼音首字母包含关键字（忽略大小写）
	 */
	public static boolean isSearchSucess(String key, String name) {
		return isSeachMatch(key, name, MATCH_FULL_SPELL | MATCH_FIRST_SPELL);
	}

	/**
	 * 搜索匹配：文本包含关键字（忽略大小写）时为 true；mode 为拼音匹配方式的组合：
	 * MATCH_FULL_SPELL(2) 全拼包含关键字，MATCH_FIRST_SPELL(4) 首字母包含关键字
	 */
	public static boolean isSeachMatch(String key, String text, int mode) {
		if (isBlank(key)) {
			return true;
		}
		if (text == null) {
			return false;
		}
		String k = key.trim().toLowerCase();
		if (text.toLowerCase().contains(k)) {
			return true;
		}
		if ((mode & MATCH_FULL_SPELL) != 0 && chineseToSpell(text).toLowerCase().contains(k)) {
			return true;
		}
		if ((mode & MATCH_FIRST_SPELL) != 0 && chineseToFirstSpell(text).toLowerCase().contains(k)) {
			return true;
		}
		return false;
	}

	/**
	 * 数组以 ";" 连接成字符串，null 元素跳过；数组为 null 时返回 ""
	 */
	public static String getArrayString(String[] arr) {
		if (arr == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String s : arr) {
			if (s == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(';');
			}
			sb.append(s);
		}
		return sb.toString();
	}
}
