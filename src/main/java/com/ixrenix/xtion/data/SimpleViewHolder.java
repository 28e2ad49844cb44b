package com.ixrenix.xtion.data;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixrenix.xtion.R;

/**
 * 单行文字条目（item_simple_text），把点击和长按转给监听者。
 */
public class SimpleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
	public TextView tv;
	private MyItemClickListener mClickListener;
	private MyItemLongClickListener mLongClickListener;

	public SimpleViewHolder(View itemView, MyItemClickListener clickListener, MyItemLongClickListener longClickListener) {
		super(itemView);
		tv = (TextView) itemView.findViewById(R.id.simple_text);
		mClickListener = clickListener;
		mLongClickListener = longClickListener;
		itemView.setOnClickListener(this);
		itemView.setOnLongClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (mClickListener != null) {
			mClickListener.onItemClick(v, getAdapterPosition());
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (mLongClickListener != null) {
			mLongClickListener.onItemLongClick(v, getAdapterPosition());
			return true;
		}
		return false;
	}
}
