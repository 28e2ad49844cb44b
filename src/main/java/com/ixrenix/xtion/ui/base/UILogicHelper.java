package com.ixrenix.xtion.ui.base;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

/**
 * 表单控件通过 rtx.getContext() 访问所在界面的接口：画布尺寸、提示框的等待与应答、系统消息。
 * 由 BasicSherlockActivity 实现。
 */
public interface UILogicHelper {

	/** 画布（屏幕）宽度，像素 */
	int getCanvasWidth();

	/** 画布（屏幕）高度，像素 */
	int getCanvasHeight();

	/** 定位结果回到界面线程所用的 Handler */
	Handler getLocateHandler();

	/** 表单界面的 Handler */
	Handler getRtxHandler();

	/** 确认框的应答：60 为是，50 为否/取消 */
	int getmsgStyle();

	void setMsgStyle(int msgStyle);

	/** 设置等待状态：确认框显示期间为 true，用户应答后为 false */
	void setWaiting(boolean waiting);

	boolean isWaiting();

	/** 在后台线程中等待，直到当前的系统提示框被关闭 */
	void waitAlertIsShow();

	/** 通过界面的 Common_Handler 显示消息，what 为 258 时以 Toast 显示 */
	void setSystemHanderMes(int what, String mes, int duration);

	/** 表单控件的值回写到界面 */
	void updateFromUIValue(Entity.DictionaryObj[] obj, Rtx rtx);

	/** 在界面线程中为图片控件设置图片 */
	void setImageViewValue(ImageView imageView, Bitmap bitmap);
}
