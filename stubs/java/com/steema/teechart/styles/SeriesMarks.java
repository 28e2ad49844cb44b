// Stand-in for TeeChart (com.steema.teechart), which no registry serves: the marks of a series.
package com.steema.teechart.styles;

public class SeriesMarks {

	private boolean visible;
	private MarksStyle style = MarksStyle.VALUE;

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setStyle(MarksStyle style) {
		this.style = style;
	}

	MarksStyle getStyle() {
		return style;
	}
}
