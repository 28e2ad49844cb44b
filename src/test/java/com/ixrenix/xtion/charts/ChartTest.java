package com.ixrenix.xtion.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.net.ServerSocket;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.ui.TeeChartActivity;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.steema.teechart.TChart;
import com.steema.teechart.axis.Axis;
import com.steema.teechart.styles.Bar;
import com.steema.teechart.styles.Line;
import com.steema.teechart.styles.Series;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.model.Entity.WorkflowObj;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 图表：业务目录中带图表的表单打开图表页，画出数据源的值，经选项面板换图形；滑动按所选工具改变图表。
 */
@RunWith(RobolectricTestRunner.class)
public class ChartTest {

	@Rule
	public final TestRule host = Host.rule();

	private TeeChartActivity openChart() throws Exception {
		clickChartForm(false);
		return Host.follow(TeeChartActivity.class);
	}

	/** 登录，在业务目录中点“销售图表”；serverDown 时等表单下载到本地后服务器就连不上了 */
	private static void clickChartForm(boolean serverDown) throws Exception {
		Host.signIn(Host.launch(), "10001", "123456");
		Activity main = Host.follow(ViewPagerIndicatorActivity.class);
		final ExpandableListView list = (ExpandableListView) main.findViewById(R.id.bhf_list);
		Host.until("the catalogue", () -> list.getExpandableListAdapter().getGroupCount() > 0);
		for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(0); i++) {
			final WorkflowObj form = (WorkflowObj) list.getExpandableListAdapter().getChild(0, i);
			if ("销售图表".equals(form.workflowname)) {
				if (serverDown) {
					final AppContext app = AppContext.getInstance();
					Host.until("the form stored", () -> FileManager.readAffairListOrder(app.getEAccount(),
							form.workflowid, app.getDefaultEnterprise()) != null);
					try (ServerSocket closed = new ServerSocket(0)) {
						Consts.ENTERPRICE_PORT = closed.getLocalPort();
					}
				}
				list.performItemClick(null, i + 1, i + 1);
			}
		}
		Host.follow(RtxFragmentActivity.class);
	}

	@Test
	public void chartFormDrawsTheDataSourceAndSwitchesType() throws Exception {
		TeeChartActivity activity = openChart();
		TChart chart = (TChart) activity.findViewById(R.id.chartView);
		assertEquals(2, chart.getSeriesCount());
		Series sales = chart.getSeries(0);
		assertTrue(sales instanceof Bar);
		assertEquals("销售额", sales.toString());
		assertEquals(4, sales.getCount());
		assertEquals(150, sales.getValue(1), 0);
		assertEquals("2016-02", sales.getLabels().getString(1));
		assertEquals(100, chart.getSeries(1).getValue(3), 0);

		shadowOf(activity).clickMenuItem(0);
		entry(activity.findViewById(R.id.rootOptionsPane), "折线图").performClick();
		assertEquals(1, chart.getSeriesCount());
		assertTrue(chart.getSeries(0) instanceof Line);
	}

	@Test
	public void chartWhoseDataCannotBeFetchedSaysSo() throws Exception {
		clickChartForm(true);
		Host.dialog(RuntimeEnvironment.getApplication().getString(R.string.fail_get_data_list));
	}

	@Test
	public void swipesDragAValueAndZoomTheChart() throws Exception {
		TeeChartActivity activity = openChart();
		TChart chart = (TChart) activity.findViewById(R.id.chartView);
		Series sales = chart.getSeries(0);
		// 默认工具拖动数据：在第二点上向上滑动，它的值变大，其它点不变
		float x = chart.getWidth() * 1.5f / 4;
		swipe(chart, x, 300, x, 200);
		assertTrue(sales.getValue(1) > 150);
		assertEquals(120, sales.getValue(0), 0);

		// 换成“缩放”：上滑放大，两根坐标轴的范围变小
		shadowOf(activity).clickMenuItem(0);
		entry(activity.findViewById(R.id.rootOptionsPane), activity.getString(R.string.ui_tca_switching_action)).performClick();
		entry(activity.findViewById(R.id.actionOptionsPane), activity.getString(R.string.ui_tca_zoom_chart)).performClick();
		Axis left = chart.getAxes().getLeft();
		double range = left.getRange();
		swipe(chart, x, 300, x, 200);
		assertTrue(left.getRange() < range);
		assertEquals(120, sales.getValue(0), 0);
	}

	private static void swipe(View v, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x2, y2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	/** 选项面板中标题为 caption 的一项（标题前的图标） */
	private static View entry(View pane, String caption) {
		ViewGroup host = (ViewGroup) ((ViewGroup) pane).getChildAt(0);
		for (int i = 1; i < host.getChildCount(); i++) {
			View v = host.getChildAt(i);
			if (v instanceof TextView && caption.equals(((TextView) v).getText().toString())) {
				return host.getChildAt(i - 1);
			}
		}
		throw new AssertionError("no entry " + caption);
	}
}
