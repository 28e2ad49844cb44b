// Stand-in for TeeChart (com.steema.teechart), which no registry serves: listens for clicks on a series.
package com.steema.teechart.events;

public interface SeriesMouseListener {

	void seriesClicked(SeriesMouseEvent e);

	void seriesEntered(SeriesMouseEvent e);

	void seriesExited(SeriesMouseEvent e);
}
