// Stand-in for TeeChart (com.steema.teechart), which no registry serves: what a point's mark shows.
package com.steema.teechart.styles;

public enum MarksStyle {
	LABEL, VALUE
}
