// Stand-in for TeeChart (com.steema.teechart), which no registry serves: the chart's legend.
package com.steema.teechart.legend;

import com.steema.teechart.Title;

public class Legend {

	private int transparency;
	private int vertMargin;
	private LegendAlignment alignment = LegendAlignment.LEFT;
	private LegendStyle legendStyle = LegendStyle.SERIES;
	private final Title title = new Title();

	public void setTransparency(int transparency) {
		this.transparency = transparency;
	}

	public void setVertMargin(int vertMargin) {
		this.vertMargin = vertMargin;
	}

	public void setAlignment(LegendAlignment alignment) {
		this.alignment = alignment;
	}

	public void setLegendStyle(LegendStyle legendStyle) {
		this.legendStyle = legendStyle;
	}

	public Title getTitle() {
		return title;
	}
}
