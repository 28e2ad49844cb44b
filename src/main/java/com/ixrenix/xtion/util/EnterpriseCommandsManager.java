package com.ixrenix.xtion.util;

import com.ixrenix.xtion.ui.EtionService;

import ixrenix.software.model.Entity;

/**
 * 企业指令与系统消息：从服务器拉取消息、处理指令类消息（类型 50-55、21、1、2、15）、
 * 远程定位指令（类型 20）以及新消息提示。
 */
public class EnterpriseCommandsManager {

	/**
	 * 从服务器拉取未收到的消息并分发
	 */
	public static void pullMessagelistFromServer() {
		// TODO(info): 调用 Message.getmessagelist 拉取消息，按类型分发（70 聊天、80/81 事务、其余指令/系统消息）并回执
	}

	/**
	 * 处理指令类消息
	 */
	public static void dealCommand(Entity.MessageInstanceObj message) {
		// TODO(info): 处理类型 50-55、21、1、2、15 的企业指令
	}

	/**
	 * 处理远程定位指令（消息类型 20）
	 */
	public static void locateChange(Entity.MessageInstanceObj message, EtionService service) {
		// TODO(maps): 按指令内容定位并上传位置
	}

	/**
	 * 通知界面有新消息
	 */
	public static void showMessage() {
		// TODO(info): 刷新消息数量并通知当前界面
	}
}
