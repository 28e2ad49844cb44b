/*
 * Shows a scrolling list of months, each row holding a month title and a day grid built from the
 * Vector entry at the same position. The month is derived from ConditionUtil's current time
 * shifted by position - 1, so row 0 is the month before it. Tapping a day applies the selection
 * style: "1" keeps one selected day, "2" adds to the selection, and "3" only reports the day to
 * the listener. The grid is rebuilt after a tap only when a listener is registered.
 */
package com.ixrenix.xtion.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.widget.Day;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

/**
 * 按月显示的日历列表 Adapter
 *
 */
public class CalendarListMothAdapter extends BaseAdapter {

    private LayoutInflater mInflater;	// LayoutInflater

    /**
     * Shared field that each bound row and each tap overwrites; it refers only to the grid adapter
     * created most recently.
     */
    private CalendarGridViewMonthAdapter cAdapter = null;	// 日期格子Adapter

    private Context context;

    /**
     * Null until setOnCalendarOrderListener is called; both style "3" and the grid refresh after a
     * tap depend on it.
     */
    private OnCalendarOrderListener listener;

    /**
     * One list of days per month row, indexed by row position; the tap handler changes these Day
     * objects in place.
     */
    private Vector<ArrayList<Day>> list;

    /**
     * 单选
     * 1
     */
    private String style = "0";


    /**
     * 构造方法
     *
     * @param context
     */
    public CalendarListMothAdapter(Context context, Vector<ArrayList<Day>> list, String style) {

        this.context = context;
        this.list = list;
        this.style = style;
        mInflater = LayoutInflater.from(context);

    }

    /**
     * Receives the tapped Day when the style is "3".
     */
    public interface OnCalendarOrderListener {
        public void onOrder(Day d);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows expose no item object; the data is reached through list.get(position).
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder holder;

        if (v == null) {

            v = mInflater.inflate(R.layout.calendar_month, parent, false);

            holder = new ViewHolder();
            holder.yearAndMonth = (TextView) v.findViewById(R.id.tv_year_month);
            holder.calendarGrid = (GridView) v.findViewById(R.id.gv_calendar_layout);

            v.setTag(holder);

        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Example: if the current month is March, position 0 gives February and position 2 gives
        // April. MONTH is zero-based, so April is shown as 3 + 1 = 4.
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ConditionUtil.getTimeMillis());
        c.add(Calendar.MONTH, position - 1);


        // 设置月份
        holder.yearAndMonth.setText(c.get(Calendar.MONTH) + 1 + context.getString(R.string.month));

        // Adapter
        cAdapter = new CalendarGridViewMonthAdapter(context, c, list.get(position));
        // 绑定Adapter
        holder.calendarGrid.setAdapter(cAdapter);
        final GridView g = holder.calendarGrid;
        // The handler is replaced on every bind, because a recycled grid would otherwise act on
        // the position of its previous row.
        g.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // Single choice: every day in this month is cleared first, then only the tapped
                // index is marked.
                if (style.equals("1")) {
                    for (int i = 0; i < list.get(position).size(); i++) {
                        list.get(position).get(i).setOrdered(false);
                    }
                    list.get(position).get(index).setOrdered(true);
                } else if (style.equals("2")) {
                    // Multiple choice: the tapped day is marked and the others are left as they
                    // are.
                    list.get(position).get(index).setOrdered(true);
                } else if (style.equals("3")) {
                    // Report only: no Day is changed, and the tap goes to the listener if one is
                    // set.
                    if (listener != null) {
                        listener.onOrder(list.get(position).get(index));
                    }
                }

                // A new grid adapter is needed to redraw the changed days; without a listener,
                // changes from styles "1" and "2" are not redrawn by this handler.
                if (listener != null) {
                    cAdapter = new CalendarGridViewMonthAdapter(context, c, list.get(position));
                    g.setAdapter(cAdapter);
                }
            }
        });

        return v;
    }

    /**
     * Set this before the user taps, since style "3" and the redraw both check it when the tap
     * happens.
     */
    public void setOnCalendarOrderListener(OnCalendarOrderListener listener) {
        this.listener = listener;
    }

    /**
     * 优化Adapter
     */
    static class ViewHolder {

        TextView yearAndMonth;
        GridView calendarGrid;

    }

}
