package com.ixrenix.xtion.data;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.widget.TreeNode;

import java.util.Vector;

/**
 * 磁贴墙中一页（或首行）的微件网格：每格一个图标和名称，有未读数时在名称后显示。
 */
public class TileWallGridAdapter extends BaseAdapter {
	private Context mContext;
	private Vector<TreeNode> mItems;
	private boolean isMultiLink;
	private boolean isFirst;

	/**
	 * @param isMultiLink 是否多表单微件
	 * @param isFirst 是否首行网格（首行图标稍大）
	 */
	public TileWallGridAdapter(Context context, Vector<TreeNode> items, boolean isMultiLink, boolean isFirst) {
		this.mContext = context;
		this.mItems = items != null ? items : new Vector<TreeNode>();
		this.isMultiLink = isMultiLink;
		this.isFirst = isFirst;
	}

	/**
	 * 换成新的条目并刷新
	 */
	public void loadData(Vector<TreeNode> items) {
		this.mItems = items != null ? items : new Vector<TreeNode>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public TreeNode getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER);
			int padding = dip(8);
			layout.setPadding(padding, padding, padding, padding);
			layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			holder = new ViewHolder();
			holder.icon = new ImageView(mContext);
			int size = isFirst ? dip(56) : dip(48);
			layout.addView(holder.icon, new LinearLayout.LayoutParams(size, size));
			holder.name = new TextView(mContext);
			holder.name.setGravity(Gravity.CENTER);
			holder.name.setTextColor(Color.BLACK);
			holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			holder.name.setSingleLine(true);
			LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			nameParams.topMargin = dip(4);
			layout.addView(holder.name, nameParams);
			layout.setTag(holder);
			convertView = layout;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TreeNode node = getItem(position);
		if (node.getIconBitMap() != null) {
			holder.icon.setImageBitmap(node.getIconBitMap());
		} else {
			holder.icon.setImageResource(isMultiLink ? R.drawable.icon_file : R.drawable.ico_default);
		}
		String name = node.getNodeName() == null ? "" : node.getNodeName();
		int count = node.getMsgCounter();
		holder.name.setText(count > 0 ? name + "(" + count + ")" : name);
		return convertView;
	}

	private int dip(int value) {
		return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}

	private static class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
