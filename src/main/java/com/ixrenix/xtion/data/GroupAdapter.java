/*
 * Renders KeyValuePair entries as centered text for a spinner-style widget, showing each pair's
 * Value in both the closed view and the drop-down list. A type above 0 forces black text; the
 * default of 0 keeps the layout's own color.
 */
package com.ixrenix.xtion.data;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixrenix.xtion.R;

import java.util.List;

import ixrenix.util.binarystream.KeyValuePair;

public class GroupAdapter extends ArrayAdapter<KeyValuePair> {

	private int textViewResourceId;
	private List<KeyValuePair> objects;
	private Context context;
	private int type = 0;

	public GroupAdapter(Context context, int textViewResourceId, List<KeyValuePair> objects) {
		this(context, textViewResourceId, objects, 0);
	}

	public GroupAdapter(Context context, int textViewResourceId, List<KeyValuePair> objects, int type) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
		this.textViewResourceId = textViewResourceId;
		this.context = context;
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on each call and convertView is not reused. The layout's root
		// must be a TextView or the cast fails.
		TextView v = (TextView) LayoutInflater.from(context).inflate(textViewResourceId, parent, false);
		v.setTextSize(14);
		v.setGravity(Gravity.CENTER);
		if (type > 0)
			v.setTextColor(Color.rgb(000, 000, 000));
		v.setText(objects.get(position).Value);
		return v;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView v = (TextView) LayoutInflater.from(context).inflate(textViewResourceId, parent, false);
		v.setTextSize(14);
		v.setGravity(Gravity.CENTER);
		// Padding is in raw pixels, not dp, so its visual size varies with screen density.
		v.setPadding(60, 20, 60, 20);

		if (type > 0)
			v.setTextColor(Color.rgb(000, 000, 000));
		v.setBackgroundResource(R.drawable.pop_list_item_backgroud);
		v.setText(objects.get(position).Value);
		return v;
	}
}
