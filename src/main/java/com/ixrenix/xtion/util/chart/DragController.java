package com.ixrenix.xtion.util.chart;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 拖放控制：拖动中的视图把拖放事件交给登记的放置目标。
 */
public class DragController {
	private Context context;
	private final List<DragLayer> dropTargets = new ArrayList<DragLayer>();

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
		// TODO(charts): 拖动视图并在放下时通知放置目标
	}
}
