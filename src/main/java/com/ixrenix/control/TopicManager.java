package com.ixrenix.control;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 企业主题图片。
 */
public class TopicManager {

	/**
	 * 图片转 PNG 字节；bitmap 为 null 时返回 null
	 */
	public static byte[] bitmap2Bytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
