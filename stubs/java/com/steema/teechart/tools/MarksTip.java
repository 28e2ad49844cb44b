// Stand-in for TeeChart (com.steema.teechart), which no registry serves: the mark tip tool.
package com.steema.teechart.tools;

import com.steema.teechart.IBaseChart;
import com.steema.teechart.styles.Series;

public class MarksTip extends Tool {

	private int mouseDelay;
	private Series series;

	public MarksTip(IBaseChart chart) {
		super(chart);
	}

	public void setMouseDelay(int mouseDelay) {
		this.mouseDelay = mouseDelay;
	}

	/** The series whose marks are tipped; null for all. */
	public void setSeries(Series series) {
		this.series = series;
	}
}
