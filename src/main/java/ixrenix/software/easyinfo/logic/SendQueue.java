/*
 * Mutable record for one outgoing item, with public fields for the workflow and form ids,
 * receivers, attached file names and UUIDs, send time, state, progress text and message objects.
 * queueType takes CHATMSG, COMMENT, BACKUP or OTHERS, while sendstate takes one of the state
 * constants.
 */
package ixrenix.software.easyinfo.logic;

import java.util.Date;
import java.util.UUID;

import ixrenix.software.model.Entity;

public class SendQueue {
	public static final int CHATMSG = 1;
	public int queueType = 0;
	
	public static final int COMMENT = 2;

    public static final int BACKUP = 5;
	
	public static final int OTHERS = 0;
	
	public int failtime;
	
	public java.util.UUID workflowid;
	
	public java.util.UUID formid;
	
	public long upfailtime;
	
	public static final int SUCCESS = 1;
	
	public static final int FAIL = 0;
	
	/**
	 * WAIT, SUSPEND and SENDING are chained from SUCCESS, giving 2, 3 and 4; changing SUCCESS
	 * shifts all three.
	 */
	public static final int WAIT = SUCCESS + 1;
	//暂停
	public static final int SUSPEND = WAIT + 1;
	//发送中
	public static final int SENDING = SUSPEND + 1;
	
	public String workflowname;
	
	public int[] receivers;
	
	public String showText = "";
	
	public Date sendtime;
	
	public int enterpriseNumber;
	
	public String[] filename;
	
	public UUID[] fileUUID;
	
	public int sendstate;
	
	public String percentag = "0%";
	
	public Entity.WorkflowMessageObj messageobj;	
	
	public Entity.MessageInstanceObj messageobjex;	
	public String[] imageWH;//图片的宽高存放数组
	public String remark = "";

}
