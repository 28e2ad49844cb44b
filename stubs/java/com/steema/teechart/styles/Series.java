// Stand-in for TeeChart (com.steema.teechart), which no registry serves: a series of values with their labels.
package com.steema.teechart.styles;

import com.steema.teechart.IBaseChart;
import com.steema.teechart.axis.Axis;
import com.steema.teechart.drawing.Color;
import com.steema.teechart.events.SeriesMouseEvent;
import com.steema.teechart.events.SeriesMouseListener;
import com.steema.teechart.legend.LegendTextStyle;

import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the values, labels and point colours added to it. Value n is drawn at x = n.
 */
public class Series {

	/** False for series without axes (pie). */
	public boolean useAxis = true;

	protected final IBaseChart chart;
	private String title = "";
	private Color color;
	private final List<Double> values = new ArrayList<Double>();
	private final StringList labels = new StringList();
	private final List<Color> colors = new ArrayList<Color>();
	private final SeriesMarks marks = new SeriesMarks();
	private final List<SeriesMouseListener> mouseListeners = new ArrayList<SeriesMouseListener>();

	public Series(IBaseChart chart) {
		this.chart = chart;
	}

	/**
	 * Makes a series of the given class through its (IBaseChart) constructor. The function class
	 * (a calculated series) is not supported here and is ignored.
	 */
	public static Series createNewSeries(IBaseChart chart, Class type, Class function)
			throws InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		return (Series) type.getConstructor(IBaseChart.class).newInstance(chart);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	/** Adds a point and returns its index. */
	public int add(double value, String label) {
		return add(value, label, null);
	}

	public int add(double value, String label, Color color) {
		values.add(value);
		labels.add(label);
		colors.add(color);
		if (chart != null) {
			chart.invalidate();
		}
		return values.size() - 1;
	}

	public int getCount() {
		return values.size();
	}

	public double getValue(int index) {
		return values.get(index);
	}

	public void setValue(int index, double value) {
		values.set(index, value);
		if (chart != null) {
			chart.invalidate();
		}
	}

	public SeriesMarks getMarks() {
		return marks;
	}

	public StringList getLabels() {
		return labels;
	}

	public Axis getHorizAxis() {
		return chart.getAxes().getBottom();
	}

	public Axis getVertAxis() {
		return chart.getAxes().getLeft();
	}

	/** The legend text of a point; every style shows its value here. */
	public String getLegendString(int index, LegendTextStyle style) {
		return formatValue(index);
	}

	/** The mark text of a point: its label for MarksStyle.LABEL, else its value. */
	public String getValueMarkText(int index) {
		if (marks.getStyle() == MarksStyle.LABEL) {
			return labels.getString(index);
		}
		return formatValue(index);
	}

	private String formatValue(int index) {
		if (index < 0 || index >= values.size()) {
			return "";
		}
		return new DecimalFormat("0.###").format(values.get(index));
	}

	public void addSeriesMouseListener(SeriesMouseListener listener) {
		mouseListeners.add(listener);
	}

	/** Tells the listeners that point index was clicked; the chart view calls this. */
	public void doClick(int index) {
		SeriesMouseEvent event = new SeriesMouseEvent(this, index);
		for (SeriesMouseListener listener : new ArrayList<SeriesMouseListener>(mouseListeners)) {
			listener.seriesClicked(event);
		}
	}

	@Override
	public String toString() {
		return title;
	}
}
