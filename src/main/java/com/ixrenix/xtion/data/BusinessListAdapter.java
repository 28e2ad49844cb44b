/*
 * Backs an expandable list in which each group is a directory entry and its children are the
 * workflow array at the same index. Before converting both lists to arrays, the constructor drops
 * every index whose workflow array is null, from the directory list and the workflow list alike,
 * so the two stay aligned by position. Group rows show the node name and a "[n]" child count,
 * child rows show the workflow name, and each row is tagged with the object it shows. The
 * enterprise number is only stored and handed back through getENumber.
 */
package com.ixrenix.xtion.data;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixrenix.xtion.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ixrenix.software.model.Entity;

public class BusinessListAdapter extends BaseExpandableListAdapter{

	/**
	 * One array of workflows per group, indexed by group position and then by child position; it
	 * is set only in the constructor.
	 */
	private Entity.WorkflowObj[][] workflow;
	/**
	 * Directory entry per group, at the same index as its workflow array; the group rows are
	 * tagged with it.
	 */
	private Entity.DirectoryObj[] directory;
	
	/**
	 * Group titles, copied from each directory entry's nodename in directory order.
	 */
	public String[] groupname;
	private Activity activity;

	private int eNumber;
	
	public BusinessListAdapter(Activity activity, List<Entity.DirectoryObj> dirList, List<Entity.WorkflowObj[]> workflowList, int enterprisenumber){
		this.activity = activity;
		this.eNumber = enterprisenumber;
		
		// A null workflow list counts as size 0, so the scan loop does not run.
		int size = workflowList == null ? 0 : workflowList.size();
		List<Integer> ids = new ArrayList<Integer>();
		// 从后往前删除，避免删除后下标错位
		for (int i = size - 1; i >= 0; i--) {
			// A null workflow array removes the directory entry at the same index, if that index
			// exists, and its index is recorded. Example: workflows [A, null, B, null] record
			// indexes 3 then 1.
			if(workflowList.get(i) == null){
				if(dirList.size() > i){
					dirList.remove(i);
				}
				ids.add(i);				
			}
		}
		
		// The indexes were recorded in descending order, so removing them in that order leaves the
		// lower indexes valid; [A, null, B, null] becomes [A, B]. The int id calls remove by
		// index, not remove by object.
		if(ids.size() > 0){
			for(int id : ids){
				if(workflowList.size() > id){
					workflowList.remove(id);
				}
			}
		}
		
		// After pruning, the arrays are parallel: workflow[i] belongs to directory[i].
		this.workflow = workflowList.toArray(new Entity.WorkflowObj[][]{});
		this.directory = dirList.toArray(new Entity.DirectoryObj[]{});

		groupname = new String[directory.length];
		for (int i = 0; i < directory.length; i++)
			groupname[i] = directory[i].nodename;
		// The list keeps every name, repeated ones included, in directory order; group positions
		// index workflow and directory directly.
		List<String> new_groupname = new ArrayList<String>();
		for (int i = 0; i < groupname.length; i++)
			new_groupname.add(groupname[i]);
		// The rebuilt array has the same names and length, so groupname.length still equals
		// directory.length.
		groupname = new String[new_groupname.size()];
		int i = 0;
		for (Iterator<String> iter = new_groupname.iterator(); iter.hasNext();) {
			groupname[i] = iter.next();
			i++;
		}
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Reads the arrays directly; a position out of range throws instead of returning null.
		return workflow[groupPosition][childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		// Both branches set the workflow name and tag the row with the workflow object; a recycled
		// row just has its text and tag replaced.
		if(convertView == null){
			View view = activity.getLayoutInflater().inflate(R.layout.list_item_navigation, parent, false);
			TextView textView = (TextView)view.findViewById(R.id.name);
			textView.setText(workflow[groupPosition][childPosition].workflowname);
			convertView = view;
			convertView.setTag(workflow[groupPosition][childPosition]);
		} else{
			TextView textView = (TextView)convertView.findViewById(R.id.name);
			textView.setText(workflow[groupPosition][childPosition].workflowname);
			convertView.setTag(workflow[groupPosition][childPosition]);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		Entity.WorkflowObj w[] = workflow[groupPosition];
		// A null group array counts as zero children.
		return w != null ? w.length : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupname[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return groupname.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		if(convertView == null){
			View view = activity.getLayoutInflater().inflate(R.layout.group_item2, parent, false);
			
			TextView textView = (TextView) view
					.findViewById(R.id.name);
			// The count label is built from getChildrenCount, so a group with 3 workflows shows
			// "[3]".
			textView.setText(groupname[groupPosition]);
			StringBuffer str = new StringBuffer();
			str.append("[");
			str.append(getChildrenCount(groupPosition));
			str.append("]");
			((TextView) view.findViewById(R.id.count)).setText(str
					.toString());
			convertView = view;
			// The group row's tag is the directory entry, not the name string that getGroup
			// returns.
			convertView.setTag(directory[groupPosition]);
		} else {
			TextView textView = (TextView) convertView
					.findViewById(R.id.name);
			textView.setText(groupname[groupPosition]);
			StringBuffer str = new StringBuffer();
			str.append("[");
			str.append(getChildrenCount(groupPosition));
			str.append("]");
			((TextView) convertView.findViewById(R.id.count)).setText(str
					.toString());
			convertView.setTag(directory[groupPosition]);
		}
		

		

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions; workflow and directory are never reassigned after the
		// constructor, so each position keeps pointing to the same item.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Returns the enterprise number given to the constructor; nothing else in the adapter uses it.
	 */
	public int getENumber(){
		return this.eNumber;
	}

}
