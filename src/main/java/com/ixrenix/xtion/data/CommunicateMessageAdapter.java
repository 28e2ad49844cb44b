/*
 * Lists messages of a communication group, and each row is inflated fresh on every getView call. A
 * row shows the sender, resolved to a display name through a member lookup, along with the
 * content, a status text, red content for summary messages, and an attachment icon. Tapping the
 * icon queues a download of the first attachment. addMessage replaces any message with the same
 * id, compared as strings, and puts the new one at the end.
 */
package com.ixrenix.xtion.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.CommunicateAttachmentDALEx;
import com.ixrenix.xtion.dalex.CommunicateMemberDALEx;
import com.ixrenix.xtion.util.DownloadManage;
import com.ixrenix.xtion.util.Util;

import java.util.List;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.model.Entity;

public class CommunicateMessageAdapter extends BaseAdapter{
	private List<Entity.CommunicateMessageObj> messages;
	private LayoutInflater lif;
	
	public CommunicateMessageAdapter(Context ctx, List<Entity.CommunicateMessageObj> messages) {
		this.lif = LayoutInflater.from(ctx);
		this.messages = messages;
	}
	
	/**
	 * Example: [a(1), b(2)] plus b'(2) gives [a, b']. The replaced message moves to the end
	 * instead of keeping its place.
	 */
	public void addMessage(Entity.CommunicateMessageObj message){
		
		for (Entity.CommunicateMessageObj msg : messages) {
			if (msg.id.toString().equals(message.id.toString())) {
				this.messages.remove(msg);
				// The loop stops right after removing, since continuing a for-each over a list
				// just changed would throw ConcurrentModificationException.
				break;
			}
		}
		this.messages.add(message);
	}
	
	@Override
	public int getCount() {
		return messages.size();
	}
	
	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Entity.CommunicateMessageObj mes = messages.get(position);
		View view1 = lif.inflate(R.layout.communicate_message_item, null); 		
		TextView senderView = (TextView)view1.findViewById(R.id.message_sender);
		CommunicateMemberDALEx communicateMemberDALEx = new CommunicateMemberDALEx();
		// The member is looked up by group id and sender on every bind; with no match, the raw
		// sender value is shown.
		Entity.CommunicateMemberObj member = communicateMemberDALEx.queryMember(mes.communicateGroupId.toString(), mes.sender);
		if (member != null) {
			senderView.setText(member.displayName);
		}else{
			senderView.setText(String.valueOf(mes.sender));
		}
		TextView contentView = (TextView)view1.findViewById(R.id.msg_content);
		contentView.setText(mes.content);
		
		TextView statusView = (TextView)view1.findViewById(R.id.msg_status);
		// Status -1 shows entry 4 of seq_status, 9 or 0 shows the formatted send time, and any
		// other value shows entry 0.
		if (mes.status == -1) {
			statusView.setText(AppContext.getContext().getResources().getTextArray(R.array.seq_status)[4]);
		} else if (mes.status == 9 || mes.status == 0) {
			statusView.setText(Util.getTime(mes.sendTime));
		} else {
			statusView.setText(AppContext.getContext().getResources().getTextArray(R.array.seq_status)[0]);
		}
		
		// The colour is set only for summaries; since each row is newly inflated, other rows keep
		// the layout's default colour.
		if (mes.whetherSummary) {
			contentView.setTextColor(AppContext.getContext().getResources().getColor(R.color.red));
		}
		
		ImageView attenment = (ImageView)view1.findViewById(R.id.msg_attenment);
		CommunicateAttachmentDALEx communicateAttachmentDALEx = new CommunicateAttachmentDALEx();
		// Attachments are looked up by the message's group id, so every message of a group that
		// has attachments shows the icon.
		final List<Entity.CommunicateAttachmentObj> attachmentList = communicateAttachmentDALEx.getAttachment(mes.communicateGroupId.toString());
		if (attachmentList!=null&&!attachmentList.isEmpty()) {
			attenment.setVisibility(View.VISIBLE);
		}else{
			attenment.setVisibility(View.GONE);
		}
		// The listener is attached even when the icon is GONE; a click uses the url and fileName
		// of the list's first attachment.
		attenment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String downpath = attachmentList.get(0).url;
				DownloadManage.get().addTask(downpath, attachmentList.get(0).fileName);				
				
			}
		});
		return 	view1;
	}
}
