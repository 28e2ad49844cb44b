package com.ixrenix.xtion.util.chart;

import android.view.MotionEvent;
import android.view.View;

import com.steema.teechart.IBaseChart;
import com.steema.teechart.axis.Axis;

/**
 * 图表触摸工具的共同部分：setChart(图表) 时接管图表视图的单指滑动，setChart(null) 时放开。
 * 滑动交给 drag；没有滑动的轻点仍交给图表自己（点选序列）。
 */
abstract class ChartTouchTool implements View.OnTouchListener {
	/** 小于此像素数的移动不算滑动 */
	private static final float SLOP = 8;

	protected IBaseChart chart;
	private View attached;
	private float lastX, lastY;
	private boolean dragging;

	ChartTouchTool(IBaseChart chart) {
		this.chart = chart;
	}

	public void setChart(IBaseChart chart) {
		this.chart = chart;
		if (attached != null) {
			attached.setOnTouchListener(null);
			attached = null;
		}
		if (chart instanceof View) {
			attached = (View) chart;
			attached.setOnTouchListener(this);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = e.getRawX();
			lastY = e.getRawY();
			dragging = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = e.getRawX() - lastX, dy = e.getRawY() - lastY;
			if (!dragging && Math.abs(dx) < SLOP && Math.abs(dy) < SLOP) {
				return false;
			}
			dragging = true;
			lastX = e.getRawX();
			lastY = e.getRawY();
			drag(v, e.getX(), dx, dy);
			return true;
		default:
			return dragging;
		}
	}

	/** 手指在视图中的横坐标 x 处移动了 dx、dy 像素（向下为正） */
	abstract void drag(View v, float x, float dx, float dy);

	/** 坐标轴的像素长度 */
	static int size(Axis axis, View v, boolean horizontal) {
		int size = axis.iAxisSize > 0 ? axis.iAxisSize : (horizontal ? v.getWidth() : v.getHeight());
		return Math.max(size, 1);
	}

	/** 坐标轴的范围移动 pixels 个像素所对应的值 */
	static void shift(Axis axis, int size, float pixels) {
		double d = pixels * axis.getRange() / size;
		axis.setMinMax(axis.getMinimum() + d, axis.getMaximum() + d);
	}

	/** 以中点为准把坐标轴的范围缩小为 1/factor */
	static void zoom(Axis axis, double factor) {
		double middle = (axis.getMinimum() + axis.getMaximum()) / 2, half = axis.getRange() / 2 / factor;
		axis.setMinMax(middle - half, middle + half);
	}
}
