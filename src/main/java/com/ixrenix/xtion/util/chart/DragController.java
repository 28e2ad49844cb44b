package com.ixrenix.xtion.util.chart;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.OptionsPane;

import java.util.ArrayList;
import java.util.List;

/**
 * 拖放控制：拖动中的视图把拖放事件交给登记的放置目标。
 * 按下处是可见的拖动视图（R.id.dragview）时开始拖动，视图随手指移动；放下时，放置目标中位于
 * 放下处的 OptionsPane.CollisionImageView 收到碰撞（参数为拖动视图的 tag）。
 */
public class DragController {
	private Context context;
	private final List<DragLayer> dropTargets = new ArrayList<DragLayer>();
	private View dragView;
	private float lastX, lastY;

	public DragController(Context context) {
		this.context = context;
	}

	/**
	 * 登记放置目标
	 */
	public void addDropTarget(DragLayer target) {
		if (target != null && !dropTargets.contains(target)) {
			dropTargets.add(target);
		}
	}

	boolean onInterceptTouchEvent(DragLayer layer, MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			View view = layer.findViewById(R.id.dragview);
			dragView = view != null && view.isShown() && hit(view, ev.getRawX(), ev.getRawY()) ? view : null;
			lastX = ev.getRawX();
			lastY = ev.getRawY();
		}
		return dragView != null;
	}

	boolean onTouchEvent(MotionEvent ev) {
		if (dragView == null) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			dragView.setTranslationX(dragView.getTranslationX() + ev.getRawX() - lastX);
			dragView.setTranslationY(dragView.getTranslationY() + ev.getRawY() - lastY);
			lastX = ev.getRawX();
			lastY = ev.getRawY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			for (DragLayer target : dropTargets) {
				drop(target, ev.getRawX(), ev.getRawY());
			}
			dragView = null;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			dragView = null;
		}
		return true;
	}

	private void drop(View view, float x, float y) {
		if (view instanceof OptionsPane.CollisionImageView && view.isShown() && hit(view, x, y)) {
			Object tag = dragView.getTag();
			((OptionsPane.CollisionImageView) view).onCollision(tag instanceof Object[] ? (Object[]) tag : null, dragView);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				drop(((ViewGroup) view).getChildAt(i), x, y);
			}
		}
	}

	private static boolean hit(View view, float x, float y) {
		Rect rect = new Rect();
		return view.getGlobalVisibleRect(rect) && rect.contains((int) x, (int) y);
	}
}
