// Stand-in for TeeChart (com.steema.teechart), which no registry serves: a text font.
package com.steema.teechart.drawing;

public class ChartFont {

	private int size = 10;

	public void setSize(int size) {
		this.size = size;
	}
}
