// Stand-in for TeeChart (com.steema.teechart), which no registry serves: the chart model that series, axes and tools belong to.
package com.steema.teechart;

import com.steema.teechart.axis.Axes;
import com.steema.teechart.styles.SeriesCollection;

public interface IBaseChart {

	SeriesCollection getSeries();

	Axes getAxes();

	/** Asks the chart's view to redraw. */
	void invalidate();
}
