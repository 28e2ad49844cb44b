package com.ixrenix.xtion.data;

import android.view.View;

/**
 * RecyclerView 条目点击监听
 */
public interface MyItemClickListener {
	void onItemClick(View view, int position);
}
