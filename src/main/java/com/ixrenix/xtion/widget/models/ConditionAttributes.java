package com.ixrenix.xtion.widget.models;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 列表筛选条件：type 1 搜索框，2 下拉，3 单选列表，4 不生成视图；text 标题，value 对应字段，
 * match 选项 "值;名称|..."，scan 为 1 时可扫码，totalable 为 1 时有"全部"项，totalname 为"全部"项的文字。
 */
public class ConditionAttributes implements IAttributes {
	private String type = "1";// 条件类型
	private String text = "";// 标题
	private String value = "";// 字段
	private String match = "";// 选项
	private String scan = "0";// 1 可扫码
	private String totalable = "";// 1 有全部项
	private String totalName = "";// 全部项文字

	@Override
	public void addAttributes(Rtx rtx, Attributes attributes) {
		int len = attributes.getLength();
		for (int i = 0; i < len; i++) {
			String name = attributes.getLocalName(i);
			String value = attributes.getValue(i);
			if (name.equalsIgnoreCase("type")) {
				this.type = value;
			} else if (name.equalsIgnoreCase("text")) {
				this.text = value;
			} else if (name.equalsIgnoreCase("value")) {
				this.value = value;
			} else if (name.equalsIgnoreCase("match")) {
				this.match = value;
			} else if (name.equalsIgnoreCase("scan")) {
				this.scan = value;
			} else if (name.equalsIgnoreCase("totalable")) {
				this.totalable = value;
			} else if (name.equalsIgnoreCase("totalname")) {
				this.totalName = value;
			}
		}
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getMatch() {
		return match;
	}

	public void setMatch(String match) {
		this.match = match;
	}

	public String getScan() {
		return scan;
	}

	public void setScan(String scan) {
		this.scan = scan;
	}

	public String getTotalable() {
		return totalable;
	}

	public void setTotalable(String totalable) {
		this.totalable = totalable;
	}

	public String getTotalName() {
		return totalName;
	}

	public void setTotalName(String totalName) {
		this.totalName = totalName;
	}
}
