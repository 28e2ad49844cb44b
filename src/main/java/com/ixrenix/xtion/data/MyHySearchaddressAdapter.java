package com.ixrenix.xtion.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrenix.xtion.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索历史列表，每行一条地址
 */
public class MyHySearchaddressAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> mData;

	public MyHySearchaddressAdapter(Context context, List<String> data) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = data != null ? data : new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public String getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.hy_search_address_item, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.hy_address_text);
		text.setText(getItem(position));
		return convertView;
	}
}
