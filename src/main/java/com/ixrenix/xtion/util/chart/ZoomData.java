package com.ixrenix.xtion.util.chart;

import android.view.View;

import com.steema.teechart.IBaseChart;

/**
 * 图表触摸工具：缩放数据范围：右滑放大、左滑缩小横轴上的数据范围。setChart(图表) 启用，setChart(null) 停用。
 */
public class ZoomData extends ChartTouchTool {

	public ZoomData(IBaseChart chart) {
		super(chart);
	}

	@Override
	void drag(View v, float x, float dx, float dy) {
		zoom(chart.getAxes().getBottom(), Math.pow(2, dx / size(chart.getAxes().getBottom(), v, true)));
	}
}
