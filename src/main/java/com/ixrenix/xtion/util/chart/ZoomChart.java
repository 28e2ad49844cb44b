package com.ixrenix.xtion.util.chart;

import android.view.View;

import com.steema.teechart.IBaseChart;

/**
 * 图表触摸工具：缩放整个图表：上滑放大、下滑缩小两根坐标轴。setChart(图表) 启用，setChart(null) 停用。
 */
public class ZoomChart extends ChartTouchTool {

	public ZoomChart(IBaseChart chart) {
		super(chart);
	}

	@Override
	void drag(View v, float x, float dx, float dy) {
		double factor = Math.pow(2, -dy / size(chart.getAxes().getLeft(), v, false));
		zoom(chart.getAxes().getBottom(), factor);
		zoom(chart.getAxes().getLeft(), factor);
	}
}
