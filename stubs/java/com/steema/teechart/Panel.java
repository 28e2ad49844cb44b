// Stand-in for TeeChart (com.steema.teechart), which no registry serves: the chart's background panel.
package com.steema.teechart;

public class Panel {

	private int borderRound;

	public void setBorderRound(int borderRound) {
		this.borderRound = borderRound;
	}
}
