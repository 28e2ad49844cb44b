// Stand-in for TeeChart (com.steema.teechart), which no registry serves: the rotate tool.
package com.steema.teechart.tools;

import com.steema.teechart.IBaseChart;

public class Rotate extends Tool {

	public Rotate(IBaseChart chart) {
		super(chart);
	}
}
