package com.ixrenix.xtion.util.chart;

import android.view.View;

import com.steema.teechart.IBaseChart;
import com.steema.teechart.axis.Axis;
import com.steema.teechart.styles.Series;

/**
 * 图表触摸工具：拖动数据（默认工具）：上下滑动改变手指下那一点（第一个序列）的值。setChart(图表) 启用，setChart(null) 停用。
 */
public class PanData extends ChartTouchTool {

	public PanData(IBaseChart chart) {
		super(chart);
	}

	@Override
	void drag(View v, float x, float dx, float dy) {
		if (chart.getSeries().isEmpty() || chart.getSeries().get(0).getCount() == 0 || v.getWidth() == 0) {
			return;
		}
		Series series = chart.getSeries().get(0);
		int index = Math.max(0, Math.min(series.getCount() - 1, (int) (x * series.getCount() / v.getWidth())));
		Axis left = chart.getAxes().getLeft();
		series.setValue(index, series.getValue(index) - dy * left.getRange() / size(left, v, false));
	}
}
