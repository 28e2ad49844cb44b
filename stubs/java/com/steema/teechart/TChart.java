// Stand-in for TeeChart (com.steema.teechart), which no registry serves: the chart view.
package com.steema.teechart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.steema.teechart.axis.Axes;
import com.steema.teechart.events.ChartMouseEvent;
import com.steema.teechart.events.ChartMouseListener;
import com.steema.teechart.legend.Legend;
import com.steema.teechart.styles.Series;
import com.steema.teechart.styles.SeriesCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain View that keeps its series and their values and draws nothing. A tap picks a point
 * of the first series by its horizontal position (the width split evenly over its points) and
 * reports it to that series' listeners; a tap on a chart without points is a background click.
 */
public class TChart extends View implements IBaseChart {

	private final SeriesCollection series = new SeriesCollection();
	private final Axes axes = new Axes(this);
	private final Aspect aspect = new Aspect();
	private final Panel panel = new Panel();
	private final Title header = new Title();
	private final Legend legend = new Legend();
	private final List<ChartMouseListener> chartListeners = new ArrayList<ChartMouseListener>();

	public TChart(Context context) {
		super(context);
	}

	public TChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IBaseChart getChart() {
		return this;
	}

	@Override
	public SeriesCollection getSeries() {
		return series;
	}

	public Series getSeries(int index) {
		return series.get(index);
	}

	public int getSeriesCount() {
		return series.size();
	}

	@Override
	public Axes getAxes() {
		return axes;
	}

	public Aspect getAspect() {
		return aspect;
	}

	public Panel getPanel() {
		return panel;
	}

	public Title getHeader() {
		return header;
	}

	public Legend getLegend() {
		return legend;
	}

	public void addChartMouseListener(ChartMouseListener listener) {
		chartListeners.add(listener);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		axes.getBottom().iAxisSize = w;
		axes.getLeft().iAxisSize = h;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			performClick();
			Series first = series.isEmpty() ? null : series.get(0);
			if (first != null && first.getCount() > 0 && getWidth() > 0) {
				int index = (int) (event.getX() * first.getCount() / getWidth());
				first.doClick(Math.max(0, Math.min(first.getCount() - 1, index)));
			} else {
				ChartMouseEvent e = new ChartMouseEvent(this);
				for (ChartMouseListener listener : new ArrayList<ChartMouseListener>(chartListeners)) {
					listener.backgroundClicked(e);
				}
			}
		}
		return true;
	}
}
