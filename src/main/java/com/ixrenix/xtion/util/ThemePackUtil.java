package com.ixrenix.xtion.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.UUID;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.FileManager;

/**
 * 主题包中的业务单据图标。
 */
public class ThemePackUtil {

	/**
	 * 从主题包的单据图标图（主题图片 xwworkflowpic：一行边长等于图高的方块）中截取第 index 个（从 0 起）单据图标；
	 * 没有该图或序号超出时返回 null
	 */
	public static Bitmap cuteWorkFlowIcon(int index) {
		byte[] data = FileManager.getTopicPic(AppContext.getInstance().getEAccount(),
				AppContext.getInstance().getDefaultEnterprise(), "xwworkflowpic");
		if (data == null || data.length == 0 || index < 0) {
			return null;
		}
		try {
			Bitmap sheet = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (sheet == null) {
				return null;
			}
			int size = sheet.getHeight();
			Bitmap icon = null;
			if (size > 0 && (index + 1) * size <= sheet.getWidth()) {
				icon = Bitmap.createBitmap(sheet, index * size, 0, size, size);
			}
			if (icon != sheet) {
				sheet.recycle();
			}
			return icon;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 读取保存过的单据图标（图片名 "workflowicon_"+单据ID，见 DownloadManage.getWorkflowIcon）；没有时返回 null
	 */
	public static Bitmap getWorkflowIcon(UUID workflowId) {
		if (workflowId == null) {
			return null;
		}
		byte[] data = FileManager.getTopicPic(AppContext.getInstance().getEAccount(),
				AppContext.getInstance().getDefaultEnterprise(), "workflowicon_" + workflowId.toString());
		if (data == null || data.length == 0) {
			return null;
		}
		try {
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}
}
