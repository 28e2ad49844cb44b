package com.ixrenix.xtion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 折叠列表（分组可展开的列表）
 */
public class IphoneTreeView extends ExpandableListView {

	public IphoneTreeView(Context context) {
		super(context);
		setGroupIndicator(null);
	}

	public IphoneTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGroupIndicator(null);
	}

	public IphoneTreeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setGroupIndicator(null);
	}
}
