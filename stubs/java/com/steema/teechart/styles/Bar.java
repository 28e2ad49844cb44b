// Stand-in for TeeChart (com.steema.teechart), which no registry serves: a bar series.
package com.steema.teechart.styles;

import com.steema.teechart.IBaseChart;

public class Bar extends Series {

	public Bar(IBaseChart chart) {
		super(chart);
	}
}
