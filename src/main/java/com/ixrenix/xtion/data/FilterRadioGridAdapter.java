/*
 * Backs a grid of single-choice filter options: each KeyValuePair becomes a centered one-line text
 * cell showing its Value. The selected index lives in selectItem, where -1 means none. getView
 * paints the selected cell white and every other cell with backgroundColor. Changing the selection
 * only stores the index, so the caller must redraw the grid for the highlight to move.
 */
package com.ixrenix.xtion.data;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.DisplayUtils;

import java.util.List;

import ixrenix.util.binarystream.KeyValuePair;

public class FilterRadioGridAdapter extends BaseAdapter {
	private List<KeyValuePair> dataList;
	private Context context;
	private int selectItem = -1;
	private int backgroundColor;

	public FilterRadioGridAdapter(Context context, List<KeyValuePair> dataList) {
		this.context = context;
		this.dataList = dataList;
		backgroundColor = context.getResources().getColor(R.color.gray);

	}
	

	/**
	 * Leaves backgroundColor at 0 (transparent) unless setDefaultBackgroundColor is called.
	 * defaultChecked is stored as is, with no range check.
	 */
	public FilterRadioGridAdapter(Context context, List<KeyValuePair> dataList,int defaultChecked) {
		this.context = context;
		this.dataList = dataList;	
		selectItem = defaultChecked;
	}
	

	public KeyValuePair getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public int getCount() {
		return dataList.size();
	}
	
	public int getSelectedItemPosition(){
		return selectItem;
	}
	
	public KeyValuePair getSelectedItem(){
		return selectItem==-1? null:dataList.get(selectItem);
	}
	
	/**
	 * Only stores the index. Cells already drawn keep their old background until the adapter
	 * redraws, for example after notifyDataSetChanged.
	 */
	public void setSelectItemPosition(int selectItem){
		this.selectItem = selectItem;
	}
	
	/**
	 * getView passes this straight to setBackgroundColor, so it must be a color value, not a
	 * resource id.
	 */
	public void setDefaultBackgroundColor(int colorID){
		backgroundColor = colorID;
	}
	
	static class ViewHolder {
		TextView tv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Styling runs only when a cell is inflated. Recycled cells keep that styling and reuse
		// the TextView cached in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_simple_text, parent, false);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.simple_text);
			holder.tv.setGravity(Gravity.CENTER);
			holder.tv.setSingleLine(true);
			holder.tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			holder.tv.setPadding(DisplayUtils.dip2px(context, 2), DisplayUtils.dip2px(context, 8), DisplayUtils.dip2px(context, 2), DisplayUtils.dip2px(context, 8));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(dataList.get(position).Value);
		// Both branches set the background because a recycled cell may still carry the previous
		// position's highlight.
		if (selectItem == position)
			convertView.setBackgroundColor(Color.WHITE);
		else
			convertView.setBackgroundColor(backgroundColor);
		return convertView;
	}
}
