/*
 * Displays rows of string arrays in a RecyclerView using one fixed item layout. Each array feeds
 * four TextViews by index. resetDataList replaces the rows by copying into the list the adapter
 * already holds, so a list given to the constructor is changed in place.
 */
package com.ixrenix.xtion.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrenix.xtion.R;

import java.util.ArrayList;
import java.util.List;

public class OfflineTestListAdapter extends RecyclerView.Adapter {

	private List<String[]> dataList;
	private Context context;
	private LayoutInflater inflater;

	public OfflineTestListAdapter(Context context,List<String[]> dataList) {
		this.context = context;
		// A null list becomes an empty one, so the count and resetDataList work without null
		// checks.
		this.dataList = dataList == null ? new ArrayList<String[]>() : dataList;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	/**
	 * 重置dataList
	 */
	public void resetDataList(List<String[]> data) {
		// Without this guard, clear() would empty the very list that addAll then copies from,
		// leaving no rows.
		if (data == this.dataList) return;
		this.dataList.clear();
		this.dataList.addAll(data);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View v = inflater.inflate(R.layout.offline_test_item, parent, false);
		DataViewHolder holder = new DataViewHolder(v);
		return holder;
	}

	/**
	 * Each array needs at least six elements: index 0 is the title, 2 the status, 3 the reachable
	 * text and 5 the times, while 1 and 4 go unused. A shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((DataViewHolder)holder).title.setText(dataList.get(position)[0]);
		((DataViewHolder)holder).status.setText(dataList.get(position)[2]);
		((DataViewHolder)holder).reachable.setText(dataList.get(position)[3]);
		((DataViewHolder)holder).times.setText(dataList.get(position)[5]);
	}

	@Override
	public int getItemCount() {
		return dataList==null?0:dataList.size();
	}

	public static class DataViewHolder extends RecyclerView.ViewHolder {
		public TextView title;
		public TextView status;
		public TextView times;
		public TextView reachable;

		public DataViewHolder(View itemView) {
			super(itemView);

			title = (TextView) itemView.findViewById(R.id.title);
			status = (TextView) itemView.findViewById(R.id.status);
			times = (TextView) itemView.findViewById(R.id.times);
			reachable = (TextView) itemView.findViewById(R.id.reachable);
		}
	}

}
