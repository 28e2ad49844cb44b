package com.ixrenix.xtion.ui.bean;

/**
 * 事务消息：一个事务实例一条，字段与 EventMessageDALEx 的表列对应。
 */
public class EventMsgEntity {

	private String workflowinstanceid;
	private String senderid;
	private String sendername;
	private String receEventid;
	private String receEventname;
	private String createtime;
	private String updatetime;
	private String readstatus;
	private String customName;

	public String getWorkflowinstanceid() {
		return workflowinstanceid;
	}

	public void setWorkflowinstanceid(String workflowinstanceid) {
		this.workflowinstanceid = workflowinstanceid;
	}

	public String getSenderid() {
		return senderid;
	}

	public void setSenderid(String senderid) {
		this.senderid = senderid;
	}

	public String getSendername() {
		return sendername;
	}

	public void setSendername(String sendername) {
		this.sendername = sendername;
	}

	public String getReceEventid() {
		return receEventid;
	}

	public void setReceEventid(String receEventid) {
		this.receEventid = receEventid;
	}

	public String getReceEventname() {
		return receEventname;
	}

	public void setReceEventname(String receEventname) {
		this.receEventname = receEventname;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getReadstatus() {
		return readstatus;
	}

	public void setReadstatus(String readstatus) {
		this.readstatus = readstatus;
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}
}
