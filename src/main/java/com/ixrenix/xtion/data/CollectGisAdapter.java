/*
 * Lists collected GIS entries, one row per CollectGisInfo, each showing that entry's address name.
 * Rows are reused through a ContactViewHolder kept in the view's tag.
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

public class CollectGisAdapter extends BaseAdapter{
	private LayoutInflater lif;
	/**
	 * The list is stored as given and not copied; count, item and text are all read from it on
	 * each call.
	 */
	private List<CollectGisInfo> collectGisInfos;
	public CollectGisAdapter(Context ctx,List<CollectGisInfo> collectGisInfos) {
		this.lif = LayoutInflater.from(ctx);
		this.collectGisInfos=collectGisInfos;
	}
	
	@Override 
	public int getCount() {
		return collectGisInfos.size();
	}

	

	@Override
	public Object getItem(int position) {
		return collectGisInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * True when "$1" appears anywhere in the string. For example, "138$1" finds it at index 3,
	 * while "138$" gives -1. A null argument throws NullPointerException.
	 */
	public boolean isChecked(String mobi){
		int isExit = mobi.indexOf("$1");
		return isExit >= 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ContactViewHolder vh ;
		if(convertView==null){
			//使用自定义的列表项布局
			convertView=lif.inflate(R.layout.list_item_map_row, parent,false);
	        //init a ui for the list_item
			vh=new ContactViewHolder();
			vh.name=(TextView)convertView.findViewById(R.id.map_collect_row_textView);
			convertView.setTag(vh);
		}else{
			vh=(ContactViewHolder)convertView.getTag();
		}
		
		// The text is set on every bind, so a recycled row shows the current entry's address and
		// not the one it last held.
		vh.name.setText((collectGisInfos.get(position).getAddressName()));	
		return convertView;
	}

	/** * 存放控件  */ 
	static class ContactViewHolder {      
		public TextView name;
		
	 }

	
	

}
