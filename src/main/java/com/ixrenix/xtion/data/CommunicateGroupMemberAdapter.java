/*
 * Lists the members of a communication group by display name. The adapter reads the list passed to
 * its constructor directly, and addMember appends to that same list.
 */
package com.ixrenix.xtion.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrenix.xtion.R;

import java.util.List;

import ixrenix.software.model.Entity;

public class CommunicateGroupMemberAdapter extends BaseAdapter{
	private List<Entity.CommunicateMemberObj> communicatememberobjs;
	private LayoutInflater lif;

	public CommunicateGroupMemberAdapter(Context ctx,List<Entity.CommunicateMemberObj> communicatememberobjs) {
		this.lif = LayoutInflater.from(ctx);
		this.communicatememberobjs = communicatememberobjs;
	}
	
	/**
	 * Appends without notifying, so the view updates only after the caller calls
	 * notifyDataSetChanged; a duplicate member is added again.
	 */
	public void addMember(Entity.CommunicateMemberObj member){
		this.communicatememberobjs.add(member);
	}
	
	@Override
	public int getCount() {
		return communicatememberobjs.size();
	}
	
	@Override
	public Object getItem(int position) {
		return communicatememberobjs.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is never reused. With a null root,
		// the layout_ attributes on the layout's root view are not applied.
		View view1 = lif.inflate(R.layout.communicate_group_member_item, null); 		
		TextView memberNameView = (TextView) view1.findViewById(R.id.member_name);
		memberNameView.setText(communicatememberobjs.get(position).displayName);
		return 	view1;
	}
}
