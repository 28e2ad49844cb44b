/*
 * Maps screen or object names to icon drawables and background colors, first by exact key and
 * otherwise by the key with the best common-substring score. A lazily created single instance
 * builds three insertion-ordered maps in its constructor: solid icons, white icons and colors.
 * getIconBitmap picks the white or solid lookup, and both lookups turn the chosen resource id into
 * a Bitmap through getIconById. getBkgColor matches the same way over the color map and falls back
 * to a color resource.
 */
package com.ixrenix.xtion.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.util.LinkedHashMap;

/**
 * The lookup tables are instance fields and the constructor is private, so callers reach them only
 * through getInstance.
 */
public class ThemeIconUtils {

	// Topic自定义
	private final int[] imgid_custom_arr = {
			R.drawable.topic_custom_task,
			R.drawable.custom_task_white,
	};

	// 待去除的字段
	private final String[] removeStrArr = {
			"我的"
	};

	private static ThemeIconUtils INSTANCE = null;

	/**
	 * Builds the maps on the first call only; later calls return the same object and its maps.
	 */
	public static ThemeIconUtils getInstance() {

		if (INSTANCE == null) {
			INSTANCE = new ThemeIconUtils();
		}

		return INSTANCE;
	}

	/**
	 * 获取指定类型的bitmap
	 * @param tableName 对象名称
	 * @param isWhite true:白色图片 false:实色图片
     * @return 图片
     */
	public Bitmap getIconBitmap(String tableName, boolean isWhite) {

		// isWhite selects only the map and the fallback icon; matching is the same in both paths,
		// except that the solid path first strips the words in removeStrArr.
		return isWhite ? getWhiteImage(tableName) : getNormalImage(tableName);

	}

	/**
	 * 根据图片资源id获取相应的图片
	 * @param imageid 图片资源
	 * @return 图片
     */
	public Bitmap getIconById(int imageid) {
		// The drawable is resolved through the application's resources and then converted by
		// ImageUtils.
		Bitmap headImage = ImageUtils.drawableToBitmap(XtionApplication.getInstance().getResources().getDrawable(imageid));
		return headImage;
	}

	/**
	 * Several names share one drawable, such as the two dealer entries. The white map repeats the
	 * solid map's keys with white variants, so a key added to one icon map needs an entry in the
	 * other to match exactly in both modes.
	 */
	private ThemeIconUtils() {
		imgid_directory_map = new LinkedHashMap<String, Integer>() {
			{
				put("添加门店",R.drawable.topic_add_store);
				put("考勤",R.drawable.topic_attendance);
				put("考勤管理",R.drawable.topic_attendance_manager);
				put("店铺到达",R.drawable.topic_store_arrived);
				put("费用投放",R.drawable.topic_cost_put);
				put("我的经销商",R.drawable.topic_my_dealers);
				put("我的配送商",R.drawable.topic_my_dealers);
				put("我的门店", R.drawable.topic_my_store);
				put("终端信息",R.drawable.topic_terminal_info);
				put("订单查询",R.drawable.topic_order_check);
				put("人员销售图",R.drawable.topic_sales_chat);
				put("人员拜访图", R.drawable.topic_sales_chat);
				put("门店检查",R.drawable.topic_store_check);
				put("今日拜访",R.drawable.topic_today_visit);
				put("拜访历史",R.drawable.topic_visited_history);
				put("历史拜访",R.drawable.topic_history_visit);
				put("新增门店", R.drawable.topic_add_store);
				put("上班签到", R.drawable.topic_attendance);
				put("下班签退", R.drawable.topic_attendance);
				put("资产列表", R.drawable.topic_assetslist);
				put("竞品登记", R.drawable.topic_bid_regist);
				put("订单管理", R.drawable.topic_ordermanagement);
				put("产品铺货", R.drawable.topic_productdistribution);
				put("促销活动", R.drawable.topic_salespromotion);
				put("拜访小结", R.drawable.topic_visitsummary);
				put("生动化", R.drawable.topic_vivid_check);
			}
		};

		imgid_directory_map_w = new LinkedHashMap<String, Integer>() {
			{
				put("添加门店",R.drawable.topic_add_store_white);
				put("考勤",R.drawable.topic_attendance_white);
				put("考勤管理",R.drawable.topic_attendance_manager_white);
				put("店铺到达",R.drawable.topic_store_arrived_white);
				put("费用投放",R.drawable.topic_cost_put_white);
				put("我的经销商",R.drawable.topic_my_dealers_white);
				put("我的配送商",R.drawable.topic_my_dealers_white);
				put("我的门店", R.drawable.topic_my_store_white);
				put("终端信息",R.drawable.topic_terminal_info_white);
				put("订单查询",R.drawable.topic_order_check_white);
				put("人员销售图",R.drawable.topic_sales_chat_white);
				put("人员拜访图", R.drawable.topic_sales_chat_white);
				put("门店检查",R.drawable.topic_store_check_white);
				put("今日拜访",R.drawable.topic_today_visit_white);
				put("拜访历史",R.drawable.topic_visited_history_white);
				put("历史拜访",R.drawable.topic_history_visit_white);
				put("新增门店", R.drawable.topic_add_store_white);
				put("上班签到", R.drawable.topic_attendance_white);
				put("下班签退", R.drawable.topic_attendance_white);
				put("资产列表", R.drawable.topic_assetslist_white);
				put("竞品登记", R.drawable.topic_bid_regist_white);
				put("订单管理", R.drawable.topic_ordermanagement_white);
				put("产品铺货", R.drawable.topic_productdistribution_white);
				put("促销活动", R.drawable.topic_salespromotion_white);
				put("拜访小结", R.drawable.topic_visitsummary_white);
				put("生动化", R.drawable.topic_vivid_check_white);
			}
		};

		colorid_directory_map = new LinkedHashMap<String, Integer>() {
			{
				put("店铺到达",Color.parseColor("#55c6ae"));
				put("终端信息",Color.parseColor("#f28779"));
				put("生动化检查",Color.parseColor("#5fa5d4"));
				put("产品铺货",Color.parseColor("#eec451"));
				put("促销活动",Color.parseColor("#88cc6e"));
				put("竞品登记",Color.parseColor("#5cc2cd"));
				put("资产列表",Color.parseColor("#e08fc3"));

				put("订单管理",Color.parseColor("#55c6ae"));
				put("拜访小结",Color.parseColor("#f28779"));
				put("我的门店",Color.parseColor("#5fa5d4"));
				put("添加门店",Color.parseColor("#88cc6e"));
				
				put("新增门店",Color.parseColor("#e08fc3"));
				put("考勤",Color.parseColor("#88cc6e"));
				put("考勤管理",Color.parseColor("#e08fc3"));
				put("费用投放",Color.parseColor("#55c6ae"));
				put("我的经销商",Color.parseColor("#e08fc3"));
				put("我的配送商",Color.parseColor("#f28779"));
				put("订单查询",Color.parseColor("#5cc2cd"));           
				put("人员销售图",Color.parseColor("#eec451")); 
				put("人员拜访图",Color.parseColor("#88cc6e")); 
				put("门店检查",Color.parseColor("#5cc2cd"));
				put("今日拜访",Color.parseColor("#eec451"));
				put("拜访历史",Color.parseColor("#5fa5d4"));
				put("上班签到", Color.parseColor("#5cc2cd"));
				put("下班签退", Color.parseColor("#55c6ae"));
			}
		};

	}

	/**
	 * Solid icon resource ids by name; iteration follows insertion order, which decides ties in
	 * fuzzy matching.
	 */
	LinkedHashMap<String, Integer> imgid_directory_map;

	/**
	 * White icon resource ids, keyed the same as imgid_directory_map.
	 */
	LinkedHashMap<String, Integer> imgid_directory_map_w;

	// 图标背景 color 集合
	LinkedHashMap<String, Integer> colorid_directory_map;

	/**
	 * A color resource id, not a color value; getBkgColor resolves it through resources before
	 * returning it.
	 */
	private final int other_color = R.color.e_baby_blue;

	public Bitmap getWhiteImage(String skeyname) {
		int resont_id;
		// An exact key returns its icon at once, without the fuzzy scan.
		if (imgid_directory_map_w.containsKey(skeyname)) {
			resont_id = imgid_directory_map_w.get(skeyname);
			return getIconById(resont_id);
		} else {

			// 按最长公共子串(至少2个字符)模糊匹配
			int curMaxlength = 0;
			resont_id = 0;
			for (String keyname : imgid_directory_map_w.keySet()) {
				// Only a strictly larger score that is at least 2 replaces the current best, so on
				// a tie the key seen first in insertion order wins. For example, scores 1, 3, 3
				// across three keys pick the second key.
				int nLength = StringUtil.getCommonSubstring(skeyname, keyname);
				if (curMaxlength < nLength
						&& nLength >= 2) {
					curMaxlength = nLength;
					resont_id = imgid_directory_map_w.get(keyname);
				}
			}
			// Zero here means no key scored 2 or more, because curMaxlength moves only on such a
			// score; the white custom-task icon is then used.
			if (curMaxlength == 0) {
				resont_id = imgid_custom_arr[1];
			}

			return getIconById(resont_id);
		}
	}

	public Bitmap getNormalImage(String skeyname) {
		int resont_id;
		if (imgid_directory_map.containsKey(skeyname)) {
			resont_id = imgid_directory_map.get(skeyname);
			return getIconById(resont_id);
		} else {

			// A name such as "我的门店列表" is compared as "门店列表"; only this solid-icon path strips
			// these words.
			for (String s : removeStrArr) {
				if (skeyname.contains(s)) {
					skeyname = skeyname.replace(s, "");
				}
			}

			int curMaxlength = 0;
			resont_id = 0;
			// Same scoring and tie rule as getWhiteImage, against the solid map.
			for (String keyname : imgid_directory_map.keySet()) {

				int nLength = StringUtil.getCommonSubstring(skeyname, keyname);
				if (curMaxlength < nLength
						&& nLength >= 2) {
					curMaxlength = nLength;
					resont_id = imgid_directory_map.get(keyname);
				}
			}
			// Falls back to the solid custom-task icon, index 0 of imgid_custom_arr.
			if (curMaxlength == 0) {
				resont_id = imgid_custom_arr[0];
			}

			return getIconById(resont_id);
		}
	}

	/**
	 * Returns a packed ARGB color int, either parsed from the hex strings in colorid_directory_map
	 * or resolved from other_color.
	 */
	public int getBkgColor(String skeyname) {
		int resont_id;
		if (colorid_directory_map.containsKey(skeyname)) {
			resont_id = colorid_directory_map.get(skeyname);
			return resont_id;
		} else {
			int curMaxlength = 0;
			resont_id = 0;
			// The color map has fewer keys than the icon maps, so a name with an exact icon key
			// may still reach this scan.
			for (String keyname : colorid_directory_map.keySet()) {
				int nLength = StringUtil.getCommonSubstring(skeyname, keyname);
				if (curMaxlength < nLength
						&& nLength >= 2) {
					curMaxlength = nLength;
					resont_id = colorid_directory_map.get(keyname);
				}
			}
			// With no key sharing 2 or more characters, the color resolved from other_color is
			// returned instead of a parsed color.
			if (curMaxlength == 0) {
				resont_id = XtionApplication.getInstance().getResources().getColor(other_color);
			}
			return resont_id;
		}
	}
}
