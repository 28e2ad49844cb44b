// Stand-in for TeeChart (com.steema.teechart), which no registry serves: a click on the chart.
package com.steema.teechart.events;

import java.util.EventObject;

public class ChartMouseEvent extends EventObject {

	public ChartMouseEvent(Object source) {
		super(source);
	}
}
