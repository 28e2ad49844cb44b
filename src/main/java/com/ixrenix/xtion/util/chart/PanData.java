package com.ixrenix.xtion.util.chart;

import com.steema.teechart.IBaseChart;

/**
 * 图表触摸工具：拖动数据（默认工具）。setChart(图表) 启用，setChart(null) 停用。
 */
public class PanData {
	private IBaseChart chart;

	public PanData(IBaseChart chart) {
		this.chart = chart;
	}

	public void setChart(IBaseChart chart) {
		this.chart = chart;
		// TODO(charts): 启用时处理图表上的触摸手势（拖动数据（默认工具））
	}
}
