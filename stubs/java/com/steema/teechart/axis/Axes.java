// Stand-in for TeeChart (com.steema.teechart), which no registry serves: the chart's axes.
package com.steema.teechart.axis;

import com.steema.teechart.IBaseChart;

public class Axes {

	private final Axis left;
	private final Axis bottom;

	public Axes(IBaseChart chart) {
		left = new Axis(chart, false);
		bottom = new Axis(chart, true);
	}

	public Axis getLeft() {
		return left;
	}

	public Axis getBottom() {
		return bottom;
	}
}
