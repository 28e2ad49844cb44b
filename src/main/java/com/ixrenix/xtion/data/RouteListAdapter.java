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
 * 路线详情列表：每行显示序号、行驶说明和距离
 */
public class RouteListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<RouteInfo> mRoutes;

	public RouteListAdapter(Context context, List<RouteInfo> routes) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mRoutes = routes != null ? routes : new ArrayList<RouteInfo>();
	}

	@Override
	public int getCount() {
		return mRoutes.size();
	}

	@Override
	public RouteInfo getItem(int position) {
		return mRoutes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.route_list_item, parent, false);
			holder = new ViewHolder();
			holder.index = (TextView) convertView.findViewById(R.id.route_index);
			holder.instructions = (TextView) convertView.findViewById(R.id.route_instructions);
			holder.distance = (TextView) convertView.findViewById(R.id.route_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RouteInfo route = getItem(position);
		holder.index.setText(String.valueOf(position + 1));
		holder.instructions.setText(route.getInstructions() == null ? "" : route.getInstructions());
		holder.distance.setText(route.getDistance() + mContext.getString(R.string.meter));
		return convertView;
	}

	private static class ViewHolder {
		TextView index;
		TextView instructions;
		TextView distance;
	}
}
