// Stand-in for TeeChart (com.steema.teechart), which no registry serves: listens for clicks on the chart.
package com.steema.teechart.events;

public interface ChartMouseListener {

	void axesClicked(ChartMouseEvent e);

	void backgroundClicked(ChartMouseEvent e);

	void legendClicked(ChartMouseEvent e);

	void titleClicked(ChartMouseEvent e);
}
