package com.ixrenix.xtion.util.chart;

import com.steema.teechart.IBaseChart;

/**
 * 图表触摸工具：缩放数据范围。setChart(图表) 启用，setChart(null) 停用。
 */
public class ZoomData {
	private IBaseChart chart;

	public ZoomData(IBaseChart chart) {
		this.chart = chart;
	}

	public void setChart(IBaseChart chart) {
		this.chart = chart;
		// TODO(charts): 启用时处理图表上的触摸手势（缩放数据范围）
	}
}
