// Stand-in for TeeChart (com.steema.teechart), which no registry serves: a points series.
package com.steema.teechart.styles;

import com.steema.teechart.IBaseChart;

public class Points extends Series {

	public Points(IBaseChart chart) {
		super(chart);
	}
}
