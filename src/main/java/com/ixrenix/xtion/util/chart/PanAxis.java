package com.ixrenix.xtion.util.chart;

import android.view.View;

import com.steema.teechart.IBaseChart;
import com.steema.teechart.axis.Axis;

/**
 * 图表触摸工具：拖动坐标轴：沿滑动的主方向移动那一根坐标轴的范围。setChart(图表) 启用，setChart(null) 停用。
 */
public class PanAxis extends ChartTouchTool {

	public PanAxis(IBaseChart chart) {
		super(chart);
	}

	@Override
	void drag(View v, float x, float dx, float dy) {
		if (Math.abs(dx) >= Math.abs(dy)) {
			Axis bottom = chart.getAxes().getBottom();
			shift(bottom, size(bottom, v, true), -dx);
		} else {
			Axis left = chart.getAxes().getLeft();
			shift(left, size(left, v, false), dy);
		}
	}
}
