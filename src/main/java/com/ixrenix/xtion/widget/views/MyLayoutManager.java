package com.ixrenix.xtion.widget.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 筛选栏单选列表的布局管理器。
 */
public class MyLayoutManager extends LinearLayoutManager {

	public MyLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}
}
