package com.ixrenix.xtion.ui.bean;

/**
 * 一个聊天圈子（ChatGroupDALEx 的一行）。数字与时间均以字符串保存；
 * dealtime 为最近一条消息的时间，未设置时为 ""。
 */
public class ChatGroupItem {

	private String eAccount;
	private String xwCircleid;
	private String xwCircleType;
	private String xwCreateBy;
	private String xwStatus;
	private String userNumber;
	private String userName;
	private String messageUpdateTime;
	private String unreadcount;
	private String logoUrl;
	private String dealtime = "";
	private String readStatus;

	public String getEAccount() {
		return eAccount;
	}

	public void setEAccount(String eAccount) {
		this.eAccount = eAccount;
	}

	public String getXwCircleid() {
		return xwCircleid;
	}

	public void setXwCircleid(String xwCircleid) {
		this.xwCircleid = xwCircleid;
	}

	public String getXwCircleType() {
		return xwCircleType;
	}

	public void setXwCircleType(String xwCircleType) {
		this.xwCircleType = xwCircleType;
	}

	public String getXwCreateBy() {
		return xwCreateBy;
	}

	public void setXwCreateBy(String xwCreateBy) {
		this.xwCreateBy = xwCreateBy;
	}

	public String getXwStatus() {
		return xwStatus;
	}

	public void setXwStatus(String xwStatus) {
		this.xwStatus = xwStatus;
	}

	public String getUserNumber() {
		return userNumber;
	}

	public void setUserNumber(String userNumber) {
		this.userNumber = userNumber;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMessageUpdateTime() {
		return messageUpdateTime;
	}

	public void setMessageUpdateTime(String messageUpdateTime) {
		this.messageUpdateTime = messageUpdateTime;
	}

	public String getUnreadcount() {
		return unreadcount;
	}

	public void setUnreadcount(String unreadcount) {
		this.unreadcount = unreadcount;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getDealtime() {
		return dealtime;
	}

	public void setDealtime(String dealtime) {
		this.dealtime = dealtime;
	}

	public String getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(String readStatus) {
		this.readStatus = readStatus;
	}
}
