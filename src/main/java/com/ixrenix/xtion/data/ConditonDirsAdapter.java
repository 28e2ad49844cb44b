/*
 * Feeds a list view with one text row per ConditionObj, built from the object's title. The count
 * is added when type is 1, and every row after the first gets a leading dash. The list is stored
 * as given, so the caller's later changes show once the view refreshes.
 */
package com.ixrenix.xtion.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.ConditionObj;

import java.util.List;

public class ConditonDirsAdapter extends BaseAdapter {
	private LayoutInflater lif;
	private List<ConditionObj> conditionObjs;

	public ConditonDirsAdapter(Context ctx, List<ConditionObj> conditionObjs) {
		lif = LayoutInflater.from(ctx);
		this.conditionObjs = conditionObjs;
	}

	public int getCount() {
		// A null list reports zero rows, though getItem and getView still index it directly.
		return conditionObjs != null ? conditionObjs.size() : 0;
	}

	public Object getItem(int position) {
		return conditionObjs.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = lif.inflate(R.layout.list_layout4addressfragment, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.name);
		ConditionObj conditionObj = conditionObjs.get(position);
		String text = conditionObj.title;
		// A null title clears the text view.
		if (text != null) {
			// Example: title "Sales", type 1, count 4 at position 2 gives "-Sales[4]"; at position
			// 0 it stays "Sales[4]".
			if (conditionObj.type == 1) {
				text += "[" + conditionObj.count + "]";
			}
			if (position > 0) {
				text = "-" + text;
			}
			tv.setText(text);
		} else {
			tv.setText("");
		}
		return convertView;
	}
}
