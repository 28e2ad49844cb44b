package com.ixrenix.xtion.widget;

import ixrenix.software.model.Entity;

/**
 * 日历中的一格：日期数字、类型、是否选中，以及该天对应的统计值和列表节点数据
 */
public class Day {

	public enum DayType {
		/** 本月可选的日期 */
		ENABLE,
		/** 空白格 */
		NOT_ENABLE,
		/** 今天 */
		TODAY
	}

	private String name;
	private DayType type;
	private boolean select;
	private int year;
	/** 月份，从 0 开始 */
	private int month;
	private String value = "";
	private String nodeId;
	private Entity.DictionaryObj[] field;
	private String uuid;

	public Day(String name, DayType type, boolean select, int year, int month) {
		this.name = name;
		this.type = type;
		this.select = select;
		this.year = year;
		this.month = month;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DayType getType() {
		return type;
	}

	public void setType(DayType type) {
		this.type = type;
	}

	public boolean getSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	/**
	 * 标记这一天已预订（显示为选中）
	 */
	public void setOrdered(boolean ordered) {
		this.select = ordered;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public Entity.DictionaryObj[] getField() {
		return field;
	}

	public void setField(Entity.DictionaryObj[] field) {
		this.field = field;
	}

	public String getUUID() {
		return uuid;
	}

	public void setUUID(String uuid) {
		this.uuid = uuid;
	}
}
