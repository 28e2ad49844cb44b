/*
 * Fills one month's calendar grid, one cell per Day in the list it is given. getView reuses cells
 * through a ViewHolder and styles the date number by day type: today, enabled or disabled. Today
 * and enabled days also show the day's value text and switch to an "order" background when the day
 * is selected.
 */
package com.ixrenix.xtion.data;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.widget.Day;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarGridViewMonthAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Cells in grid order; the position is used both as the list index and as the column through
	 * position % 7.
	 */
	private ArrayList<Day> days;

	private LayoutInflater mInflater;

	public CalendarGridViewMonthAdapter(Context context, Calendar c,
			ArrayList<Day> days) {
		this.context = context;
		this.days = days;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public Day getItem(int position) {
		return days.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every cell reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		ViewHolder holder;

		if (v == null) {

			v = mInflater.inflate(R.layout.calendar_month_item, parent, false);

			holder = new ViewHolder();
			holder.date_num = (TextView) v
					.findViewById(R.id.gridview_calendar_date);
			holder.data_tv = (TextView) v
					.findViewById(R.id.gridview_calendar_text);
			holder.g_line = v.findViewById(R.id.g_line);

			v.setTag(holder);

		} else {
			holder = (ViewHolder) v.getTag();
		}

		// Assuming seven columns, positions where position % 7 is 0 or 6 are the first and last
		// columns and get grey text. For example, 13 % 7 = 6. The TODAY and NOT_ENABLE cases run
		// later and replace that colour.
		if (position % 7 == 0 || position % 7 == 6) {
			holder.date_num.setTextColor(0xFF9E9E9E);
		}

		final Day d = getItem(position);

		switch (d.getType()) {
			case TODAY:
				holder.date_num.setText(d.getName());
				holder.date_num.setEnabled(true);
				holder.date_num.setTextColor(0xffffffff);
				// A selected today gets the ordered-today background; otherwise it gets the plain
				// today background.
				holder.date_num.setBackgroundResource(d.getSelect() ? R.drawable.calendar_order_today_item_bg : R.drawable.calendar_today_item_bg);
				holder.data_tv.setText(d.getValue());
				break;
			case ENABLE:
				holder.date_num.setText(d.getName());
				holder.date_num.setEnabled(true);
				// The enabled case keeps whatever text colour is already set, so an edge-column
				// cell stays grey.
				holder.date_num.setBackgroundResource(d.getSelect() ? R.drawable.calendar_order_item_bg : R.drawable.calendar_day_item);
				holder.data_tv.setText(d.getValue());
				break;

			// Disabled days get no value text, a disabled colour, a white background, a text size
			// from a dimension in pixels, and a hidden line. None of these is undone in the other
			// cases when the cell is recycled.
			case NOT_ENABLE:
				holder.date_num.setText(d.getName());
				holder.date_num.setEnabled(false);
				holder.date_num.setTextColor(context.getResources().getColor(R.color.calendar_disable_color));
				holder.date_num.setBackgroundColor(0xffffffff);
				holder.date_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.calendar_item_nonorder_day_size));
				holder.g_line.setVisibility(View.INVISIBLE);
				break;

			default:
				break;
		}
		
		return v;
	}

	/**
	 * Caches the cell's three views so a recycled cell skips findViewById.
	 */
	static class ViewHolder {

		TextView date_num;
		TextView data_tv;
		View g_line;

	}

}
