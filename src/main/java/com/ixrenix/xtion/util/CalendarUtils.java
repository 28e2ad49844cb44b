/*
 * Static calendar helpers for a month-grid date picker, reading the current time from TimeUtil in
 * the GMT+8 zone. Month lengths and day or month span counts are computed on cloned or fresh
 * calendars, so no caller's Calendar is changed. getDaysOfMonth builds the cell list for one month
 * with leading blanks and a TODAY mark. getMonthView inflates a titled grid around such a list,
 * and getMonthOfYear filters built month views by year.
 */
package com.ixrenix.xtion.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.data.CalendarGridViewMonthAdapter;
import com.ixrenix.xtion.widget.Day;
import com.ixrenix.xtion.widget.Month;
import com.ixrenix.xtion.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 日历时间选择的工具类
 */
@Deprecated
public class CalendarUtils {

    /**
     * These are captured once in GMT+8 when the class loads.
     */
    private static int dayOfMonth; //当前天
    private static int monthOfYear; //当前月份
    private static int curYear; //当前年
    private static LayoutInflater mInflater;

    static {
        // Runs once when the class loads, so the three fields keep that day's values for the life
        // of the process.
        TimeZone t = TimeZone.getTimeZone("GMT+08:00");
        Calendar c = Calendar.getInstance(t); //得到默认的Calendar(当前时间)
        c.setTimeInMillis(TimeUtil.getCurrentTime());
        dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        monthOfYear = c.get(Calendar.MONTH);
        curYear = c.get(Calendar.YEAR);
    }

    /**
     * 返回月份的天数
     */
    public static int getDaysInMonth(int month, int year) {
        // month is a zero-based Calendar constant, and any other value throws. February has 29
        // days when year is divisible by 4, so (FEBRUARY, 2024) gives 29 and (FEBRUARY, 2023)
        // gives 28.
        switch (month) {
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                return 31;
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                return 30;
            case Calendar.FEBRUARY:
                return (year % 4 == 0) ? 29 : 28;
            default:
                throw new IllegalArgumentException("Invalid Month");
        }
    }

    /**
     * 求表单流程月的总天数
     *
     * @param flowMonth 流程月限制
     */
    public static int getFlowMonthDays(int flowMonth) {
        // Sums the lengths of the flowMonth months that follow the current one; zero or a negative
        // count gives 0. For example, in January 2023 with flowMonth 2, February (28) and March
        // (31) give 59.
        int totalDays = 0;
        for (int i = 0; i < flowMonth; i++) {
            TimeZone t = TimeZone.getTimeZone("GMT+08:00");
            Calendar c = Calendar.getInstance(t); //得到默认的Calendar(当前时间)
            c.setTimeInMillis(TimeUtil.getCurrentTime());
            // Adding months from the current day clamps to the end of a shorter month, so no
            // target month is skipped. A fresh calendar on each pass keeps every offset relative
            // to today.
            c.add(Calendar.MONTH, i + 1);
            int days = CalendarUtils.getDaysInMonth(c.get(Calendar.MONTH), c.get(Calendar.YEAR));
            totalDays = totalDays + days;
        }
        return totalDays;
    }

    /**
     * 本月的剩余天数,包括当天
     */
    public static int currentMonthRemainDays() {
        TimeZone t = TimeZone.getTimeZone("GMT+08:00");
        Calendar c = Calendar.getInstance(t); //得到默认的Calendar(当前时间)
        c.setTimeInMillis(TimeUtil.getCurrentTime());
        int dayOfMonthNow = c.get(Calendar.DAY_OF_MONTH);
        // Today is counted: on day 10 of a 30-day month, 30 - 10 + 1 = 21.
        int remainDays = getDaysInMonth(c.get(Calendar.MONTH), c.get(Calendar.YEAR)) - dayOfMonthNow + 1;
        return remainDays;
    }

    /**
     * 跨越了几年
     *
     * @param passDays     跨越的天数
     */
    public static int throughYear(Calendar calendar, int passDays) {
        // Cloned so the caller's calendar is untouched.
        Calendar c = (Calendar) calendar.clone();

        int curYear = c.get(Calendar.YEAR);
        // passDays includes the start day, so the last day lies passDays - 1 days later. The
        // result counts years touched, inclusive: starting 30 Dec 2023 with passDays 3 ends on 1
        // Jan 2024 and gives 2.
        c.add(Calendar.DAY_OF_MONTH, (passDays - 1));
        int yearCount = c.get(Calendar.YEAR) - curYear + 1;
        return yearCount;
    }

    /**
     * 跨越了几月
     *
     * @param passDays 跨越的天数
     */
    public static int throughMonth(Calendar calendar, int passDays) {
        Calendar c = (Calendar) calendar.clone();

        int curMonth = c.get(Calendar.MONTH);
        int curYear = c.get(Calendar.YEAR);
        c.add(Calendar.DAY_OF_MONTH, (passDays - 1));
        // Counts month boundaries crossed rather than months touched. Starting 30 Jan with
        // passDays 5 ends on 3 Feb and gives 1, and a span within one month gives 0.
        int monthCount = (c.get(Calendar.YEAR) - curYear) * 12 + (c.get(Calendar.MONTH) - curMonth);
        return monthCount;
    }

    /**
     * 得到一个月份中的所有天数
     */
    public static ArrayList<Day> getDaysOfMonth(Calendar calendar) {

        // Cloned so setting day 1 leaves the caller's calendar unchanged. firstDay is the
        // DAY_OF_WEEK of the 1st, where Sunday is 1.
        Calendar month = (Calendar) calendar.clone();

        month.set(Calendar.DAY_OF_MONTH, 1);
        int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int firstDay = month.get(Calendar.DAY_OF_WEEK);

        ArrayList<Day> days = new ArrayList<Day>();
        int size;
        if (firstDay == 1) {
            size = lastDay + 0;
        } else {
            // There are firstDay - 1 leading blanks, or none when the month starts on Sunday. For
            // example, a 30-day month starting on Wednesday (firstDay 4) gives 33 cells, with
            // indices 0-2 blank.
            size = lastDay + firstDay - 1;
        }

        for (int i = 0; i < size; i++) {
            days.add(new Day("", Day.DayType.NOT_ENABLE, false, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)));
        }
        int j = 1;
        if (firstDay > 1) {
            // Ends with j equal to firstDay, so numbering below starts at index firstDay - 1, the
            // first cell after the blanks.
            for (j = 0; j < firstDay + 0; j++) {
                days.set(j, new Day("", Day.DayType.NOT_ENABLE, false, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)));
            }
        } else {
            for (j = 0; j < 0; j++) {
                days.set(j, new Day("", Day.DayType.NOT_ENABLE, false, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)));
            }
            // Setting j to 1 makes numbering start at index 0 for a month that starts on Sunday.
            j = 1;
        }
        int dayNumber = 1;
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        now.setTimeInMillis(TimeUtil.getCurrentTime());
        // The loop fills exactly lastDay cells, so dayNumber ends on the month's last day.
        for (int i = j - 1; i < days.size(); i++) {

            Day.DayType type = Day.DayType.ENABLE;
            // TODAY is marked against the current date in GMT+8.
            if (month.get(Calendar.YEAR) == now.get(Calendar.YEAR) && (month.get(Calendar.MONTH) == now.get(Calendar.MONTH))) {
                type = Day.DayType.ENABLE;
                if (dayNumber == now.get(Calendar.DAY_OF_MONTH)) {
                    type = Day.DayType.TODAY;
                }
            }
            // Each Day carries the year and month of the passed calendar.
            days.set(i, new Day(dayNumber + "", type, false, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)));
            dayNumber++;
        }
        return days;
    }


    public static Month getMonthView(ArrayList<Day> days, Calendar c, Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.calendar_month, null, false);
        TextView yearAndMonth = (TextView) view.findViewById(R.id.tv_year_month);
        NoScrollGridView calendarGrid = (NoScrollGridView) view.findViewById(R.id.gv_calendar_layout);
        // The title shows the one-based month number between the localized year and month strings.
        yearAndMonth.setText(c.get(Calendar.YEAR) + context.getString(R.string.year) + (c.get(Calendar.MONTH) + 1) + context.getString(R.string.month));
        CalendarGridViewMonthAdapter cAdapter = new CalendarGridViewMonthAdapter(context, c, days);
        calendarGrid.setAdapter(cAdapter);
        // Tagged with its year so getMonthOfYear can filter by it.
        Month monthView = new Month(view, c.get(Calendar.YEAR));
        return monthView;
    }

    /**
     * 一年中的所有月份
     */
    public static ArrayList<Month> getMonthOfYear(ArrayList<Month> views, Calendar c) {
        // Keeps input order and compares only the year, so views for every month of that year are
        // returned.
        ArrayList<Month> MonthView = new ArrayList<Month>();
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i).getYear() == c.get(Calendar.YEAR)) {
                MonthView.add(views.get(i));
            }
        }
        return MonthView;
    }
}
