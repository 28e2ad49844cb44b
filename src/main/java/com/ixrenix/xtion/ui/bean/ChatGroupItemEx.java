package com.ixrenix.xtion.ui.bean;

/**
 * 最近聊天列表中的一项：圈子加上它的最后一条消息。
 */
public class ChatGroupItemEx extends ChatGroupItem {

	private String recentlyChatMessage;

	/**
	 * 复制圈子的全部字段。
	 */
	public void copyGroupItem(ChatGroupItem item) {
		setEAccount(item.getEAccount());
		setXwCircleid(item.getXwCircleid());
		setXwCircleType(item.getXwCircleType());
		setXwCreateBy(item.getXwCreateBy());
		setXwStatus(item.getXwStatus());
		setUserNumber(item.getUserNumber());
		setUserName(item.getUserName());
		setMessageUpdateTime(item.getMessageUpdateTime());
		setUnreadcount(item.getUnreadcount());
		setLogoUrl(item.getLogoUrl());
		setDealtime(item.getDealtime() == null ? "" : item.getDealtime());
		setReadStatus(item.getReadStatus());
	}

	public String getRecentlyChatMessage() {
		return recentlyChatMessage;
	}

	public void setRecentlyChatMessage(String recentlyChatMessage) {
		this.recentlyChatMessage = recentlyChatMessage;
	}
}
