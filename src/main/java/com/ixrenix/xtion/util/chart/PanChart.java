package com.ixrenix.xtion.util.chart;

import com.steema.teechart.IBaseChart;

/**
 * 图表触摸工具：拖动整个图表。setChart(图表) 启用，setChart(null) 停用。
 */
public class PanChart {
	private IBaseChart chart;

	public PanChart(IBaseChart chart) {
		this.chart = chart;
	}

	public void setChart(IBaseChart chart) {
		this.chart = chart;
		// TODO(charts): 启用时处理图表上的触摸手势（拖动整个图表）
	}
}
