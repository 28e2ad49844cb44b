// Stand-in for TeeChart (com.steema.teechart), which no registry serves: a legend setting.
package com.steema.teechart.legend;

public enum LegendStyle {
	SERIES, VALUES
}
