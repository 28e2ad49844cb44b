// Stand-in for TeeChart (com.steema.teechart), which no registry serves: a click on a series point.
package com.steema.teechart.events;

import com.steema.teechart.styles.Series;

import java.util.EventObject;

public class SeriesMouseEvent extends EventObject {

	private final int valueIndex;

	public SeriesMouseEvent(Series series, int valueIndex) {
		super(series);
		this.valueIndex = valueIndex;
	}

	public Series getSeries() {
		return (Series) getSource();
	}

	public int getValueIndex() {
		return valueIndex;
	}
}
