package com.ixrenix.xtion.catalogue;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrenix.xtion.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉筛选中一组选项（单选）：显示选项名称，选中项高亮，取值时给出选中项的编码。
 */
public class FilterDropDownAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mLabels;
	private List<String> mCodes;
	private int mSelection = -1;

	public FilterDropDownAdapter(Context context, List<String> labels, List<String> codes) {
		this.mContext = context;
		this.mLabels = labels != null ? labels : new ArrayList<String>();
		this.mCodes = codes != null ? codes : new ArrayList<String>();
	}

	/**
	 * 选中第 position 项；再点一次已选中的项则取消选中
	 */
	public void addSelection(int position) {
		mSelection = (mSelection == position) ? -1 : position;
	}

	public int getSelection() {
		return mSelection;
	}

	/**
	 * 选中项的编码，没有选中时为空表
	 */
	public List<String> getSelectedCodes() {
		List<String> list = new ArrayList<String>();
		if (mSelection >= 0 && mSelection < mCodes.size()) {
			list.add(mCodes.get(mSelection));
		}
		return list;
	}

	@Override
	public int getCount() {
		return mLabels.size();
	}

	@Override
	public String getItem(int position) {
		return mLabels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView instanceof TextView) {
			tv = (TextView) convertView;
		} else {
			tv = new TextView(mContext);
			int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
			tv.setPadding(padding, padding, padding, padding);
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine(true);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}
		tv.setText(getItem(position));
		if (position == mSelection) {
			tv.setTextColor(Color.WHITE);
			tv.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
		} else {
			tv.setTextColor(Color.BLACK);
			tv.setBackgroundColor(Color.TRANSPARENT);
		}
		return tv;
	}
}
