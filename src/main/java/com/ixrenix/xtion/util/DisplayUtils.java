package com.ixrenix.xtion.util;

import android.content.Context;

/**
 * 屏幕尺寸单位转换。
 */
public class DisplayUtils {

	/**
	 * dp 转 px（四舍五入）
	 */
	public static int dip2px(Context context, float dpValue) {
		return ImageUtils.dip2px(context, dpValue);
	}

	/**
	 * sp 转 px（四舍五入）
	 */
	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
}
