package com.ixrenix.xtion.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixrenix.xtion.R;

import java.util.List;

/**
 * 服务器地址列表（NewNetCheckActivity）：每行一个名称（含地址）和单选钮，只有一行选中；
 * 点选某行时通知 IpChangeListener。
 */
public class ChangeIpAdapter extends BaseAdapter {

	public interface IpChangeListener {
		void OnIpChanged(int position);
	}

	private final Context context;
	private final List<String> names;
	private int checkedPosition;
	private IpChangeListener listener;

	public ChangeIpAdapter(Context context, List<String> names, int checkedPosition) {
		this.context = context;
		this.names = names;
		this.checkedPosition = checkedPosition;
	}

	public void setIpChangedListener(IpChangeListener listener) {
		this.listener = listener;
	}

	/** 选中第 position 行（不通知监听） */
	public void setItemChecked(int position) {
		checkedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return names == null ? 0 : names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.change_ip_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.change_ip_name);
		RadioButton check = (RadioButton) convertView.findViewById(R.id.change_ip_check);
		name.setText(names.get(position));
		check.setChecked(position == checkedPosition);
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setItemChecked(position);
				if (listener != null) {
					listener.OnIpChanged(position);
				}
			}
		});
		return convertView;
	}
}
