// Stand-in for TeeChart (com.steema.teechart), which no registry serves: the chart themes.
package com.steema.teechart.themes;

import com.steema.teechart.IBaseChart;

/**
 * The chart here draws no colours of its own, so a theme only asks for a redraw.
 */
public class ThemesList {

	public static void applyTheme(IBaseChart chart, int theme) {
		chart.invalidate();
	}
}
