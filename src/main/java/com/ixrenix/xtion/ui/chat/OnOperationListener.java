package com.ixrenix.xtion.ui.chat;

/**
 * 聊天输入工具栏的操作回调
 */
public interface OnOperationListener {

	/** 发送输入框中的文字 */
	void send(String content);

	/** 选中了一个表情 */
	void selectedFace(String content);

	/** 选中了功能面板中的第index项 */
	void selectedFuncation(int index);
}
