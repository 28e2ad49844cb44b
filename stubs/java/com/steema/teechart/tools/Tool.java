// Stand-in for TeeChart (com.steema.teechart), which no registry serves: the base of chart tools.
package com.steema.teechart.tools;

import com.steema.teechart.IBaseChart;

/**
 * A tool acts on the chart it is set on; setChart(null) turns it off.
 */
public class Tool {

	protected IBaseChart chart;

	public Tool(IBaseChart chart) {
		this.chart = chart;
	}

	public void setChart(IBaseChart chart) {
		this.chart = chart;
	}

	public IBaseChart getChart() {
		return chart;
	}
}
