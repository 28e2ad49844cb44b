package com.ixrenix.xtion.util.chart;

import android.view.View;

import com.steema.teechart.IBaseChart;
import com.steema.teechart.axis.Axis;

/**
 * 图表触摸工具：拖动整个图表：两根坐标轴的范围随手指移动。setChart(图表) 启用，setChart(null) 停用。
 */
public class PanChart extends ChartTouchTool {

	public PanChart(IBaseChart chart) {
		super(chart);
	}

	@Override
	void drag(View v, float x, float dx, float dy) {
		Axis bottom = chart.getAxes().getBottom(), left = chart.getAxes().getLeft();
		shift(bottom, size(bottom, v, true), -dx);
		shift(left, size(left, v, false), dy);
	}
}
