package com.ixrenix.xtion.data;

import android.widget.BaseAdapter;

/**
 * 列表适配器基类，子类实现 getCount、getItem、getItemId 和 getView。
 * 另记一个选中行（没有选中时为 -1），子类据此高亮。
 */
public abstract class EtionBaseAdapter extends BaseAdapter {
	private int selectPosition = -1;

	public int getSelectPosition() {
		return selectPosition;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}
}
