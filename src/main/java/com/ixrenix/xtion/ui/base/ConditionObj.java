package com.ixrenix.xtion.ui.base;

/**
 * 地图区域筛选条件：标题、类型（1=带数量）和数量
 */
public class ConditionObj {
	public String title;
	public int type;
	public int count;
}
