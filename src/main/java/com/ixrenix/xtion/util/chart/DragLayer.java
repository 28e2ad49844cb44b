package com.ixrenix.xtion.util.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 支持拖放的布局（R.id.drag_layer），触摸事件交给 DragController。
 */
public class DragLayer extends FrameLayout {
	private DragController dragController;

	public DragLayer(Context context) {
		super(context);
	}

	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragController(DragController controller) {
		this.dragController = controller;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragController != null && dragController.onInterceptTouchEvent(this, ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return dragController != null && dragController.onTouchEvent(ev) || super.onTouchEvent(ev);
	}
}
