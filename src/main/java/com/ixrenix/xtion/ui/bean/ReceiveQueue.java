package com.ixrenix.xtion.ui.bean;

import ixrenix.software.model.Entity;

/**
 * 接收队列中的一项：一条待处理的推送消息。
 */
public class ReceiveQueue {

	public Entity.MessageInstanceObj messageobj;
}
