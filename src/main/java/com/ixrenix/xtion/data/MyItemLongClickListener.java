package com.ixrenix.xtion.data;

import android.view.View;

/**
 * RecyclerView 条目长按监听
 */
public interface MyItemLongClickListener {
	void onItemLongClick(View view, int position);
}
