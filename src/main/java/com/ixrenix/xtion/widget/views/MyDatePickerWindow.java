/*
 * Shows a drop-down popup, anchored under a calling view, that picks a full date, a year and
 * month, a month and day, or a start-to-end period with an inflated DatePicker. A radio group
 * chooses the mode: onCheckedChanged sets the showYear, showMonth and showDay flags, then
 * setDataChangeListener hides unneeded picker spinners by reflection and installs a listener that
 * writes formatted text into whichever TextView nowEditTime points to. Submit checks period order,
 * then calls onDateCommitListener.onSubmit, and the caller reads the result through getDateString.
 */
package com.ixrenix.xtion.widget.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrenix.xtion.R;

import java.lang.reflect.Field;

/**
 * 自定义时间选择器Window
 * 
 */
public class MyDatePickerWindow extends PopupWindow implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/** 上下文 */
	private Context mContext;
	/**
	 * Anchor view: it supplies the context and is where showPopwindow drops the popup.
	 */
	private View calledView;
	private DatePicker mDatePicker;
	/**
	 * Every show, dismiss and isShowing check goes through this inner window, which holds
	 * sub_view.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * onSubmit passes no values, so the listener reads the chosen text back through getDateString.
	 */
	private onDateCommitListener mListener;
	private Button cancel;
	private Button submit;
	private RadioGroup group;
	private View sub_view;
	/**
	 * time1 holds the single value or the period start, and time2 the period end. nowEditTime is
	 * the one the picker's change listener currently writes into, and to is the separator shown
	 * only in period mode.
	 */
	private TextView time1, to, time2, nowEditTime;
	/**
	 * These stay false until a mode is checked. setDefaultDataChangeListener reads them to choose
	 * which spinners show and how the text is formatted.
	 */
	private boolean showYear;
	private boolean showMonth;
	private boolean showDay;

	/**
	 * DateTextView Window
	 * 
	 * @param view
	 * @param listener
	 */
	public MyDatePickerWindow(View view, onDateCommitListener listener) {
		mContext = view.getContext();
		this.calledView = view;
		mListener = listener;
		initPoupWindow();
	}

	/**
	 * DateTextView Window with a mode
	 * 
	 * @param view
	 * @param mode
	 *            DateTextView mode
	 * @param listener
	 * @see MyDatePickerWindow
	 */
	public MyDatePickerWindow(View view, int mode, onDateCommitListener listener) {
		// Applies the mode after full setup. setTextByMode hides every mode button, and time1 in every
		// mode but period.
		this(view, listener);
		setTextByMode(mode);
	}

	/**
	 * Custom DateTextView Window
	 * 
	 * @param view
	 * @param showDateBT
	 *            show RadioButton:date;
	 * @param showYearBT
	 *            show RadioButton:year;
	 * @param shoMonthBT
	 *            show RadioButton:month;
	 * @param showPeroidBT
	 *            show RadioButton:peroid;
	 * @param listener
	 */
	public MyDatePickerWindow(View view, boolean showDateBT,
			boolean showYearBT, boolean shoMonthBT, boolean showPeroidBT,
			onDateCommitListener listener) {
		super();
		mContext = view.getContext();
		this.calledView = view;
		mListener = listener;
		initPoupWindow();
		// These calls come after initPoupWindow because each setter looks its radio button up in
		// sub_view.
		setShowDateBT(showDateBT);
		setShowYearBT(showYearBT);
		setShowMonthBT(shoMonthBT);
		setShowPeriodBT(showPeroidBT);
	}

	public interface onDateCommitListener {
		public void onSubmit();
	}

	/**
	 * Inflates layout_datepicker and binds every widget and listener. It must finish before any
	 * other method runs, since they all use the fields set here. The mode flags are still false at
	 * the end, so setDefaultDataChangeListener takes the year-and-month branch: the day spinner
	 * starts hidden and time1 holds only year and month.
	 */
	public void initPoupWindow() {
		sub_view = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_datepicker, null);
		// PopupWindow
		mPopupWindow = new PopupWindow(sub_view, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// A non-null background, even a transparent one, lets setOutsideTouchable close the window
		// on outside taps. The final true in the constructor makes the window focusable.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);

		sub_view.setFocusableInTouchMode(true);

		time1 = (TextView) sub_view.findViewById(R.id.datepickerdialog_time1);
		to = (TextView) sub_view.findViewById(R.id.datepickerdialog_totime);
		time2 = (TextView) sub_view.findViewById(R.id.datepickerdialog_time2);
		time1.setOnClickListener(this);
		time2.setOnClickListener(this);
		group = (RadioGroup) sub_view.findViewById(R.id.datepickerdialog_mode);
		group.setOnCheckedChangeListener(this);

		mDatePicker = (DatePicker) sub_view
				.findViewById(R.id.datepickerdialog_picker);
		cancel = (Button) sub_view.findViewById(R.id.datepickerdialog_cancle);
		submit = (Button) sub_view.findViewById(R.id.datepickerdialog_submit);
		cancel.setOnClickListener(this);
		submit.setOnClickListener(this);
		/**
		 * 初始化NowEditTime
		 */
		nowEditTime = time1;
		setDefaultDataChangeListener();
	}

	/**
	 * 显示PopupWindow
	 */
	public void showPopwindow() {

		// The isShowing guard keeps a repeated call from showing the window again while it is
		// open.
		if (!mPopupWindow.isShowing()) {
			mPopupWindow.showAsDropDown(calledView);
		}
	}

	/**
	 * 隐藏PopupWindow
	 */
	public void dismissPopWindow() {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Highlights time1 with larger gray text, then re-inits the picker from time1's text,
		// which must already hold year, month and day.
		case R.id.datepickerdialog_time1:
			time1.setTextSize(15);
			time1.setTextColor(mContext.getResources().getColor(
					R.color.paint_color_gray));
			time2.setTextSize(13);
			time2.setTextColor(mContext.getResources().getColor(
					R.color.black));
			nowEditTime = time1;
			setAllDataChangeListener(time1.getText().toString());
			break;
		case R.id.datepickerdialog_time2:
			time1.setTextSize(13);
			time1.setTextColor(mContext.getResources().getColor(
					R.color.black));
			time2.setTextSize(15);
			time2.setTextColor(mContext.getResources().getColor(
					R.color.paint_color_gray));
			nowEditTime = time2;
			// time2 is filled from the picker's current date first, because
			// setAllDataChangeListener parses this text straight after.
			time2.setText(getYear() + "年" + getMonth() + "月" + getDay() + "日");
			setAllDataChangeListener(time2.getText().toString());
			break;
		case R.id.datepickerdialog_cancle:
			dismissPopWindow();
			break;
		case R.id.datepickerdialog_submit:
			// Only period mode checks order. A negative validDate result shows a toast and skips
			// the listener, leaving the window open; an equal start and end pass.
			if (group.getCheckedRadioButtonId() == R.id.datepickerdialog_period) {
				int bigger = validDate();
				if (bigger < 0) {
					Toast.makeText(mContext, "结束时间必须大于开始时间", Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
			mListener.onSubmit();
			break;
		default:
			break;
		}
	}

	/**
	 * 验证time1和time2的先后顺序
	 */
	private int validDate() {
		// Compares year, month and day in that order and returns the difference at the first field
		// that differs, or 0 when all three match. Example: with equal years and months 5 for
		// time1 and 4 for time2, the loop stops at index 1 and returns 4 - 5 = -1. Both texts must
		// be in full year-month-day form.
		int timeVal1[] = getDateFromText(time1.getText().toString());
		int timeVal2[] = getDateFromText(time2.getText().toString());
		int i = 0;
		for (; i < 3; i++) {
			if (timeVal2[i] != timeVal1[i])
				break;
		}
		int result = i == 3 ? 0 : timeVal2[i] - timeVal1[i];
		return result;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case sets the flags and time1's state, then calls setDefaultDataChangeListener,
		// which rewrites time1 from the picker and swaps in the matching listener. The date, month
		// and day cases make time1 non-clickable, hide to and time2, and point nowEditTime at
		// time1.
		switch (checkedId) {
		case R.id.datepickerdialog_date:
			time1.setClickable(false);
			time1.setFocusable(false);
			showYear = true;
			showMonth = true;
			showDay = true;
			to.setVisibility(View.INVISIBLE);
			time2.setVisibility(View.INVISIBLE);
			nowEditTime = time1;
			time1.setTextColor(mContext.getResources().getColor(
					R.color.main_text_color_blue));
			setDefaultDataChangeListener();
			break;
		case R.id.datepickerdialog_month:
			time1.setClickable(false);
			time1.setFocusable(false);
			showDay = false;
			showYear = true;
			showMonth = true;
			to.setVisibility(View.INVISIBLE);
			time2.setVisibility(View.INVISIBLE);
			nowEditTime = time1;
			time1.setTextColor(mContext.getResources().getColor(
					R.color.main_text_color_blue));
			setDefaultDataChangeListener();
			break;
		case R.id.datepickerdialog_day:
			time1.setClickable(false);
			time1.setFocusable(false);
			showYear = false;
			showMonth = true;
			showDay = true;
			to.setVisibility(View.INVISIBLE);
			time2.setVisibility(View.INVISIBLE);
			nowEditTime = time1;// 当第二个按钮选中时，默认情况下是读time1的内容
			time1.setTextColor(mContext.getResources().getColor(
					R.color.main_text_color_blue));
			setDefaultDataChangeListener();
			break;
		case R.id.datepickerdialog_period:
			time1.setClickable(true);
			time1.setFocusable(true);
			showYear = true;
			showMonth = true;
			showDay = true;
			to.setVisibility(View.VISIBLE);
			time2.setVisibility(View.VISIBLE);
			// time1 gets the full current date first, so onClick(time1) can parse it and make
			// time1 the active end.
			time1.setText(getYear() + "年" + getMonth() + "月" + getDay() + "日");
			onClick(time1);
			setDefaultDataChangeListener();
			break;

		default:
			break;
		}

	}

	/**
	 * 初始化事件跟随
	 */
	public void setDefaultDataChangeListener() {
		setDataChangeListener(showYear, showMonth, showDay);
	}

	/**
	 * 差值日期与时间1数据的变化而动态变化
	 */
	public void setDataChangeListener(boolean showYear, boolean showMonth,
			boolean showDay) {

		// showDay is tested before showYear, so all flags false, as at init, counts as
		// year-and-month. Each branch rewrites time1 in that mode's format and re-inits the picker
		// with its own current date, which replaces only the change listener. If showMonth alone
		// is false, no branch runs.
		if (!showDay) {// 只显示年和月(getChecked==month)
			setSpinnerPicker("year", View.VISIBLE);
			setSpinnerPicker("month", View.VISIBLE);
			setSpinnerPicker("day", View.GONE);
			time1.setText(getYear() + "年" + getMonth() + "月");
			// DatePicker months run from 0 to 11 and getMonth adds 1, so 1 is subtracted back:
			// shown month 3 is passed as 2.
			mDatePicker.init(getYear(), getMonth() - 1, getDay(),
					new DatePicker.OnDateChangedListener() {

						@Override
						public void onDateChanged(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							setDateString(getNowEditTime(), year + "年"
									+ (monthOfYear + 1) + "月");
						}
					});
		} else if (!showYear) {// 只显示月和日(checked==day)
			setSpinnerPicker("year", View.GONE);
			setSpinnerPicker("month", View.VISIBLE);
			setSpinnerPicker("day", View.VISIBLE);
			time1.setText(getMonth() + "月" + getDay() + "日");
			mDatePicker.init(getYear(), getMonth() - 1, getDay(),
					new DatePicker.OnDateChangedListener() {

						@Override
						public void onDateChanged(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							setDateString(getNowEditTime(), (monthOfYear + 1)
									+ "月" + dayOfMonth + "日");
						}
					});
		} else if (showYear && showMonth && showDay) {// 显示年、月、日(checked==date或period)
			showAllSpinnerPicker();
			time1.setText(getYear() + "年" + getMonth() + "月" + getDay() + "日");
			mDatePicker.init(getYear(), getMonth() - 1, getDay(),
					new DatePicker.OnDateChangedListener() {

						@Override
						public void onDateChanged(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							setDateString(getNowEditTime(), year + "年"
									+ (monthOfYear + 1) + "月" + dayOfMonth + "日");
						}
					});
		}
	}

	/**
	 * Shows all three spinners and points the picker at the date parsed from text. The listener it
	 * installs always writes full year-month-day text into nowEditTime, whatever the mode flags
	 * say.
	 */
	public void setAllDataChangeListener(String text) {
		showAllSpinnerPicker();
		int dateArray[] = getDateFromText(text);
		mDatePicker.init(dateArray[0], (dateArray[1] - 1), dateArray[2],
				new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						setDateString(getNowEditTime(), year + "年"
								+ (monthOfYear + 1) + "月" + dayOfMonth + "日");
					}
				});

	}

	/**
	 * 从当前时间1或时间2中解析出年月日
	 * 
	 * @param text
	 * @return
	 */
	public int[] getDateFromText(String text) {
		// Splits text at 年 and 月 and drops the last character, so it needs the full form:
		// '12年3月7日' gives {12, 3, 7}. Text without 年 or 月, or with a non-number between them,
		// makes substring or valueOf throw.
		int array[] = {
				Integer.valueOf(text.substring(0, text.indexOf("年"))),
				Integer.valueOf(text.substring(text.indexOf("年") + 1,
						text.indexOf("月"))),
				Integer.valueOf(text.substring(text.indexOf("月") + 1,
						text.length() - 1)) };
		return array;
	}

	/**
	 * 若要修改DatePicker的内部属性，可以从DatePicker下手，获取到DatePicker的实例datePicker,而datePicker为LinearLayout明显内部有三个NumberPicker,
	 * 获取其中的某个的数字选择控件的重要方法如下：
	 */
	public void setSpinnerPicker(String name, int visibility) {
		// Reads DatePicker's private spinner field by reflection, using mYearSpinner-style names
		// from API 14 on and mYearPicker-style names before. It casts the field to LinearLayout to
		// set its visibility.
		Class<?> dpc = mDatePicker.getClass();
		Field picker = null;
		try {
			String fieldName = null;
			switch (name) {
			case "year":
				if (Build.VERSION.SDK_INT >= 14) fieldName="mYearSpinner";
				else fieldName="mYearPicker";break;
			case "month":
				if (Build.VERSION.SDK_INT >= 14)fieldName="mMonthSpinner";
				else fieldName="mMonthPicker";break;
			case "day":
				if (Build.VERSION.SDK_INT >= 14) 	fieldName="mDaySpinner";
				else 	fieldName="mDayPicker";break;
					
			}
			picker = dpc.getDeclaredField(fieldName);
			picker.setAccessible(true);
			LinearLayout lp = (LinearLayout) picker.get(mDatePicker);
			lp.setVisibility(visibility);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 同时显示年月日选择控件
	 */
	public void showAllSpinnerPicker() {
		setSpinnerPicker("year", View.VISIBLE);
		setSpinnerPicker("month", View.VISIBLE);
		setSpinnerPicker("day", View.VISIBLE);
	}

	/**
	 * 获取当前正在编辑的时间
	 * 
	 * @return
	 */
	public TextView getNowEditTime() {
		return nowEditTime;
	}

	/**
	 * 设置Button文本
	 */
	private void setDateString(TextView v, String text) {
		v.setText(text);
	}

	/**
	 * 获取Button上的文本
	 */
	public String getDateString() {
		// Period mode joins both texts with ' 至 '; every other mode returns time1 alone, in that
		// mode's format.
		if (group.getCheckedRadioButtonId() == R.id.datepickerdialog_period)
			return time1.getText().toString() + " 至 "
					+ time2.getText().toString();
		return time1.getText().toString();
	}

	/**
	 * 获取年份
	 */
	public int getYear() {
		return mDatePicker.getYear();
	}

	/**
	 * 获取月份
	 */
	public int getMonth() {
		return mDatePicker.getMonth() + 1;
	}

	/**
	 * 获取日期
	 */
	public int getDay() {
		return mDatePicker.getDayOfMonth();
	}

	/**
	 * set DateButton Text by Mode
	 * 
	 * @param mode
	 *            DateTextViewMode:0/date,1/month,2/day,3/period
	 */
	public void setTextByMode(int mode) {
		// Checks the matching button in the group, which applies the mode through
		// onCheckedChanged. Only period mode sets time1 visible again.
		setShowSwitchBT(false);
		time1.setVisibility(View.GONE);
		// Modes outside 0 to 3 check nothing, which leaves every mode button and time1 hidden. If
		// the target button is already checked, group.check does not notify, so onCheckedChanged
		// does not run again.
		switch (mode) {
		case 0:
			group.check(R.id.datepickerdialog_date);
			break;
		case 1:
			group.check(R.id.datepickerdialog_month);
			break;
		case 2:
			group.check(R.id.datepickerdialog_day);
			break;
		case 3:
			time1.setVisibility(View.VISIBLE);
			group.check(R.id.datepickerdialog_period);
			break;
		default:
			break;
		}

	}

	/**
	 * show all DateTextViewButton
	 * 
	 * @param show
	 *            :if show
	 */
	private void setShowSwitchBT(boolean show) {
		setShowDateBT(show);
		setShowYearBT(show);
		setShowMonthBT(show);
		setShowPeriodBT(show);
	}

	/**
	 * show DateTextViewButton:date;
	 * 
	 * @param show
	 *            :if show
	 */
	public void setShowDateBT(boolean show) {
		// Each of these setters looks its radio button up in sub_view on every call and switches
		// it between VISIBLE and GONE, so a hidden button takes no space.
		RadioButton date = (RadioButton) sub_view
				.findViewById(R.id.datepickerdialog_date);
		if (show) {
			date.setVisibility(View.VISIBLE);
		} else {
			date.setVisibility(View.GONE);
		}

	}

	/**
	 * show DateTextViewButton:year;
	 * 
	 * @param show
	 */
	public void setShowYearBT(boolean show) {
		// Toggles the button with id datepickerdialog_month, which onCheckedChanged treats as the
		// year-and-month mode.
		RadioButton year = (RadioButton) sub_view
				.findViewById(R.id.datepickerdialog_month);
		if (show) {
			year.setVisibility(View.VISIBLE);
		} else {
			year.setVisibility(View.GONE);
		}
	}

	/**
	 * show DateTextViewButton:month;
	 * 
	 * @param show
	 */
	public void setShowMonthBT(boolean show) {
		// Toggles the button with id datepickerdialog_day, which onCheckedChanged treats as the
		// month-and-day mode.
		RadioButton month = (RadioButton) sub_view
				.findViewById(R.id.datepickerdialog_day);
		if (show) {
			month.setVisibility(View.VISIBLE);
		} else {
			month.setVisibility(View.GONE);
		}

	}

	public void setShowPeriodBT(boolean show) {
		RadioButton period = (RadioButton) sub_view
				.findViewById(R.id.datepickerdialog_period);
		if (show) {
			period.setVisibility(View.VISIBLE);
		} else {
			period.setVisibility(View.GONE);
		}
	}

}
