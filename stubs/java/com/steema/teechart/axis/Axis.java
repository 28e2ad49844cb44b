// Stand-in for TeeChart (com.steema.teechart), which no registry serves: one axis and its range.
package com.steema.teechart.axis;

import com.steema.teechart.IBaseChart;
import com.steema.teechart.styles.Series;

/**
 * While automatic, the range follows the values of the series that use axes: point indexes on
 * the horizontal axis, values on the vertical one. setMinMax fixes it.
 */
public class Axis {

	/** Length of the axis in pixels; the chart view sets it from its size. */
	public int iAxisSize;

	private final IBaseChart chart;
	private final boolean horizontal;
	private boolean automatic = true;
	private double minimum;
	private double maximum;
	private int minimumOffset;
	private int maximumOffset;

	Axis(IBaseChart chart, boolean horizontal) {
		this.chart = chart;
		this.horizontal = horizontal;
	}

	public void setAutomatic(boolean automatic) {
		this.automatic = automatic;
		if (automatic) {
			adjustMaxMin();
		}
	}

	/** Margin in pixels after the maximum. */
	public void setMaximumOffset(int offset) {
		this.maximumOffset = offset;
	}

	/** Margin in pixels before the minimum. */
	public void setMinimumOffset(int offset) {
		this.minimumOffset = offset;
	}

	/** Recomputes the range from the series (only while automatic). */
	public void adjustMaxMin() {
		if (!automatic) {
			return;
		}
		boolean any = false;
		double min = 0;
		double max = 0;
		for (Series series : chart.getSeries()) {
			if (!series.useAxis) {
				continue;
			}
			for (int i = 0; i < series.getCount(); i++) {
				double v = horizontal ? i : series.getValue(i);
				if (!any) {
					min = v;
					max = v;
					any = true;
				} else {
					min = Math.min(min, v);
					max = Math.max(max, v);
				}
			}
		}
		minimum = min;
		maximum = max;
	}

	public double getMinimum() {
		adjustMaxMin();
		return minimum;
	}

	public double getMaximum() {
		adjustMaxMin();
		return maximum;
	}

	public double getRange() {
		return getMaximum() - getMinimum();
	}

	public void setMinMax(double min, double max) {
		automatic = false;
		minimum = min;
		maximum = max;
		chart.invalidate();
	}
}
