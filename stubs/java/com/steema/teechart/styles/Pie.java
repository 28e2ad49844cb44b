// Stand-in for TeeChart (com.steema.teechart), which no registry serves: a pie series (no axes).
package com.steema.teechart.styles;

import com.steema.teechart.IBaseChart;

public class Pie extends Series {

	public Pie(IBaseChart chart) {
		super(chart);
		useAxis = false;
	}
}
