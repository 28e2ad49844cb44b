package com.ixrenix.xtion.ui.bean;

import java.util.Date;

/**
 * 聊天界面中的一条消息。
 * state：0 发送中，1 发送成功，2 发送失败。
 */
public class MessageBean {

	private String messageId;
	private int state;
	private int type;
	private String receiver;
	private String receiverAvatar;
	private String sender;
	private String senderAvatar;
	private String content;
	private boolean isSend;
	private boolean sendSucces;
	private Date time;

	/**
	 * @param isSend
	 *            true 为本人发出的消息
	 */
	public MessageBean(String messageId, int state, int type, String receiver, String receiverAvatar, String sender,
			String senderAvatar, String content, boolean isSend, boolean sendSucces, Date time) {
		this.messageId = messageId;
		this.state = state;
		this.type = type;
		this.receiver = receiver;
		this.receiverAvatar = receiverAvatar;
		this.sender = sender;
		this.senderAvatar = senderAvatar;
		this.content = content;
		this.isSend = isSend;
		this.sendSucces = sendSucces;
		this.time = time;
	}

	public String getMessageId() {
		return messageId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getType() {
		return type;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getReceiverAvatar() {
		return receiverAvatar;
	}

	public String getSender() {
		return sender;
	}

	public String getSenderAvatar() {
		return senderAvatar;
	}

	public String getContent() {
		return content;
	}

	public boolean isSend() {
		return isSend;
	}

	public boolean isSendSuccess() {
		return sendSucces;
	}

	public void setSendSucces(boolean sendSucces) {
		this.sendSucces = sendSucces;
	}

	public Date getTime() {
		return time;
	}
}
