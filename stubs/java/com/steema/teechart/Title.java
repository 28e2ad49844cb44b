// Stand-in for TeeChart (com.steema.teechart), which no registry serves: a chart or legend title.
package com.steema.teechart;

import com.steema.teechart.drawing.ChartFont;

public class Title {

	private String text = "";
	private boolean visible = true;
	private final ChartFont font = new ChartFont();

	public void setText(String text) {
		this.text = text;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public ChartFont getFont() {
		return font;
	}
}
