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
	 * 从主题包的图标图中截取第 index 个单据图标；没有时返回 null
	 */
	public static Bitmap cuteWorkFlowIcon(int index) {
		// TODO(media): 从主题包图标图中按序号截取单据图标
		return null;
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
