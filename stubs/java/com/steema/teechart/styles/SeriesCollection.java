// Stand-in for TeeChart (com.steema.teechart), which no registry serves: the chart's series.
package com.steema.teechart.styles;

import java.util.ArrayList;

public class SeriesCollection extends ArrayList<Series> {
}
