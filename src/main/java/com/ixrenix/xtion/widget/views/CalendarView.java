/*
 * Lays out a header of seven equal-width weekday labels, Sunday first, above a white ListView that
 * fills the remaining space. Callers fetch the list with getListView to fill it, and getPresenter
 * always returns null.
 */
package com.ixrenix.xtion.widget.views;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.UILogicHelper;
import com.ixrenix.xtion.widget.presenters.IPresenter;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

@TargetApi(8)
public class CalendarView extends LinearLayout implements IView{

	public Rtx rtx = null;

	private TextView sun;
	private TextView mon;
	private TextView tue;
	private TextView wed;
	private TextView thu;
	private TextView fri;
	private TextView sat;

	private ListView listView;

	public CalendarView(Rtx rtx){
		super(rtx.getContext());
		this.rtx = rtx;

		LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		parm.setMargins(0, 25, 0, 5);

		LinearLayout title_layout = new LinearLayout(rtx.getContext());
		title_layout.setLayoutParams(parm);
		title_layout.setGravity(Gravity.CENTER_VERTICAL);
		title_layout.setOrientation(LinearLayout.HORIZONTAL);
		title_layout.setBackgroundColor(0xfffafafa);

		// The host context must be a UILogicHelper; integer division drops the remainder, e.g. a
		// 720 px canvas gives 102 px per label and leaves 6 px unused.
		int width = ((UILogicHelper)rtx.getContext()).getCanvasWidth() / 7 ;
		LinearLayout.LayoutParams parm1 = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		setDayTitle(sun, parm1, R.string.sunday, title_layout);
		setDayTitle(mon, parm1, R.string.monday, title_layout);
		setDayTitle(tue, parm1, R.string.tuesday, title_layout);
		setDayTitle(wed, parm1, R.string.wednesday, title_layout);
		setDayTitle(thu, parm1, R.string.thursday, title_layout);
		setDayTitle(fri, parm1, R.string.friday, title_layout);
		setDayTitle(sat, parm1, R.string.saturday, title_layout);

		listView = new ListView(rtx.getContext());

		LinearLayout.LayoutParams parm2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		listView.setLayoutParams(parm2);
		// No divider and a transparent cache colour hint keep the rows seamless on the white
		// background while scrolling.
		listView.setDivider(null);
		listView.setFitsSystemWindows(true);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setBackgroundColor(Color.WHITE);

		addView(title_layout);
		addView(listView);

		this.setOrientation(VERTICAL);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		param.setMargins(0, 0, 0, 0);
		setLayoutParams(param);
		setBackgroundColor(Color.WHITE);

	}

	/**
	 * Builds a fresh centred 12sp black label and appends it to layout; text is a string resource
	 * id.
	 */
	public void setDayTitle(TextView day, LinearLayout.LayoutParams parm,int text,LinearLayout layout){
		TextView day1 = new TextView(rtx.getContext());
		day1.setLayoutParams(parm);
		day1.setTextColor(Color.BLACK);
		day1.setTextSize(12);
		day1.setGravity(Gravity.CENTER);
		day1.setText(text);
		layout.addView(day1);
	}

	@Override
	public IPresenter getPresenter() {
		return null;
	}
	public ListView getListView() {
		return listView;
	}

	/**
	 * Replaces only the reference that getListView returns; the list added in the constructor
	 * stays in the layout.
	 */
	public void setListView(ListView listView) {
		this.listView = listView;
	}

}
