package com.ixrenix.xtion.ui.map;

import android.content.Context;

import com.baidu.mapapi.SDKInitializer;

/**
 * 地图工具
 */
public class MapUtil {

	/**
	 * 使用地图前初始化地图 SDK（传入 ApplicationContext）
	 */
	public static void initBaiduMap(Context context) {
		SDKInitializer.initialize(context.getApplicationContext());
	}
}
