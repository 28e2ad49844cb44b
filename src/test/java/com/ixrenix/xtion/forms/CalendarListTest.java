package com.ixrenix.xtion.forms;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.widget.Day;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * 日历列表：数据源的行按日期列显示在当月的那一日上，点这一日打开 h 的表单。
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarListTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void rowsOnTheirDaysAndTapOpensForm() throws Exception {
		SimpleDateFormat month = new SimpleDateFormat("yyyy-MM-");
		month.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		String prefix = month.format(new Date());
		StandInServer.add("visits", "visitid", "v1", "enterprisenumber", "1009001", "vdate", prefix + "15", "shop", "中山店");
		StandInServer.add("visits", "visitid", "v2", "enterprisenumber", "1009001", "vdate", prefix + "03", "shop", "东门店");
		RtxFragmentActivity form = Forms.open("拜访日历", "中山店");
		assertTrue(Forms.shown(form), Forms.shown(form).contains("|东门店|"));

		GridView grid = grid(form.getWindow().getDecorView());
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Day day = (Day) grid.getAdapter().getItem(i);
			if ("15".equals(day.getName().trim())) {
				grid.performItemClick(null, i, 0);
			}
		}
		Host.until("the linked form", () -> Forms.shown(form).contains("|矿泉水,2|"));
	}

	/** 显示中的、有“中山店”一日的月份格子 */
	private static GridView grid(View v) {
		if (v instanceof GridView && Forms.texts(v).contains("|中山店|")) {
			return (GridView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			GridView found = grid(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
