// Stand-in for TeeChart (com.steema.teechart), which no registry serves: a line series.
package com.steema.teechart.styles;

import com.steema.teechart.IBaseChart;

public class Line extends Series {

	public Line(IBaseChart chart) {
		super(chart);
	}
}
