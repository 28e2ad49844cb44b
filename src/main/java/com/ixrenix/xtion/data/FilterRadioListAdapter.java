/*
 * Feeds a RecyclerView list of single-choice filter options. Each row shows a KeyValuePair's
 * Value. The row at selectItem (-1 for none) gets a white background and the rest are transparent.
 * Click and long-click listeners are stored here and handed to each SimpleViewHolder when it is
 * created.
 */
package com.ixrenix.xtion.data;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrenix.xtion.R;

import java.util.List;

import ixrenix.util.binarystream.KeyValuePair;

public class FilterRadioListAdapter extends RecyclerView.Adapter<SimpleViewHolder>{
	private List<KeyValuePair> mDataList;
    private MyItemClickListener mItemClickListener;
    private MyItemLongClickListener mItemLongClickListener;
	private int selectItem = -1;
    
	public FilterRadioListAdapter(List<KeyValuePair> dataList) {
		mDataList = dataList;
	}
	

	public FilterRadioListAdapter(List<KeyValuePair> dataList,int defaultChecked) {
		mDataList = dataList;	
		selectItem = defaultChecked;
	}
	

	public FilterRadioListAdapter(List<KeyValuePair> dataList,MyItemClickListener itemClickListener,MyItemLongClickListener itemLongClickListener) {
		mDataList = dataList;
 		mItemClickListener=itemClickListener;
		mItemLongClickListener=itemLongClickListener;

	}
	
	
	public KeyValuePair getSelectedItem(){
		return selectItem==-1? null:mDataList.get(selectItem);
	}
	
	public int getItemCount() {
		return mDataList.size();
	}

	public SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_simple_text, viewGroup, false);
		// Listeners are handed over when the holder is created, so the setters only reach holders
		// created afterwards. With the first two constructors the listeners passed here are null.
		SimpleViewHolder holder = new SimpleViewHolder(view,mItemClickListener,mItemLongClickListener);
		return holder;
	}

	public void onBindViewHolder(SimpleViewHolder holder, int position) {
		holder.tv.setText(mDataList.get(position).Value);
		// The background is reset in both branches because a recycled holder keeps the last
		// background it was given.
		if (selectItem == position){
			holder.tv.setBackgroundResource(R.color.white);
		}
		else
			holder.tv.setBackgroundResource(R.color.transparent);
	}
	
	 public void setItemClickListener(MyItemClickListener itemClickListener) {
	        this.mItemClickListener = itemClickListener;
	    }
	    
	    public void setItemLongClickListener(MyItemLongClickListener itemLongClickListener) {
	        this.mItemLongClickListener = itemLongClickListener;
	    }

	    public int getSelectedItemPosition() {
	   	 return selectItem;
		}
	    
	    /**
	     * Does not notify the adapter, so rows show the new highlight only after a rebind is
	     * requested.
	     */
	    public void setSelectedItemPosition(int selectItem) {   
           this.selectItem = selectItem;
	    }
}
