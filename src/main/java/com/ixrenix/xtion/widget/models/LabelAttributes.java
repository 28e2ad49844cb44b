package com.ixrenix.xtion.widget.models;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 标签的属性，元素的文字内容由 LabelPresenter.setText 设置。
 */
public class LabelAttributes implements IAttributes {
	private String id = "";// 控件编号
	private String key = "";// 字段
	private String vi = "0";// 0 可见
	private String rd = "0";// 0 可编辑
	private String q = "0";// 1 参与查询
	private String na = "0";// 1 必填

	@Override
	public void addAttributes(Rtx rtx, Attributes attributes) {
		int len = attributes.getLength();
		for (int i = 0; i < len; i++) {
			String name = attributes.getLocalName(i);
			String value = attributes.getValue(i);
			if (name.equalsIgnoreCase("i")) {
				this.id = value;
			} else if (name.equalsIgnoreCase("k")) {
				this.key = value;
			} else if (name.equalsIgnoreCase("vi")) {
				this.vi = value;
			} else if (name.equalsIgnoreCase("rd")) {
				this.rd = value;
			} else if (name.equalsIgnoreCase("q")) {
				this.q = value;
			} else if (name.equalsIgnoreCase("na")) {
				this.na = value;
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getVi() {
		return vi;
	}

	public void setVi(String vi) {
		this.vi = vi;
	}

	public String getRd() {
		return rd;
	}

	public void setRd(String rd) {
		this.rd = rd;
	}

	public String getQ() {
		return q;
	}

	public void setQ(String q) {
		this.q = q;
	}

	public String getNa() {
		return na;
	}

	public void setNa(String na) {
		this.na = na;
	}
}
