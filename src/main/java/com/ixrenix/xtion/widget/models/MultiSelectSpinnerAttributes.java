package com.ixrenix.xtion.widget.models;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 多选/树形下拉的属性：ds 数据源，ti 显示列，nodeid/parentid 树的节点列与父节点列，appointid 根节点，
 * lm 为 1 时树形多级选择，cm 为 1 时多选，sm 为 1 时可搜索，ar 为 1 时自动刷新，tv 为固定选项 "名称:值;..."。
 */
public class MultiSelectSpinnerAttributes implements IAttributes {
	private String id = "";// 控件编号
	private String key = "";// 字段
	private String c = "";// 标题
	private String vi = "0";// 0 可见
	private String rd = "0";// 0 可编辑
	private String q = "0";// 1 参与查询
	private String na = "0";// 1 必填
	private String ds = null;// 数据源
	private String ti = null;// 显示列
	private String nodeId = null;// 节点列
	private String parentid = null;// 父节点列
	private String appointid = null;// 根节点
	private String lm = "0";// 1 树形
	private String cm = "0";// 1 多选
	private String sm = "0";// 1 可搜索
	private String ar = "0";// 1 自动刷新
	private String tv = null;// 固定选项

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
			} else if (name.equalsIgnoreCase("c")) {
				this.c = value;
			} else if (name.equalsIgnoreCase("vi")) {
				this.vi = value;
			} else if (name.equalsIgnoreCase("rd")) {
				this.rd = value;
			} else if (name.equalsIgnoreCase("q")) {
				this.q = value;
			} else if (name.equalsIgnoreCase("na")) {
				this.na = value;
			} else if (name.equalsIgnoreCase("ds")) {
				this.ds = value;
			} else if (name.equalsIgnoreCase("ti")) {
				this.ti = value;
			} else if (name.equalsIgnoreCase("nodeid")) {
				this.nodeId = value;
			} else if (name.equalsIgnoreCase("parentid")) {
				this.parentid = value;
			} else if (name.equalsIgnoreCase("appointid")) {
				this.appointid = value;
			} else if (name.equalsIgnoreCase("lm")) {
				this.lm = value;
			} else if (name.equalsIgnoreCase("cm")) {
				this.cm = value;
			} else if (name.equalsIgnoreCase("sm")) {
				this.sm = value;
			} else if (name.equalsIgnoreCase("ar")) {
				this.ar = value;
			} else if (name.equalsIgnoreCase("tv")) {
				this.tv = value;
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

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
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

	public String getDs() {
		return ds;
	}

	public void setDs(String ds) {
		this.ds = ds;
	}

	public String getTi() {
		return ti;
	}

	public void setTi(String ti) {
		this.ti = ti;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getAppointid() {
		return appointid;
	}

	public void setAppointid(String appointid) {
		this.appointid = appointid;
	}

	public String getLm() {
		return lm;
	}

	public void setLm(String lm) {
		this.lm = lm;
	}

	public String getCm() {
		return cm;
	}

	public void setCm(String cm) {
		this.cm = cm;
	}

	public String getSm() {
		return sm;
	}

	public void setSm(String sm) {
		this.sm = sm;
	}

	public String getAr() {
		return ar;
	}

	public void setAr(String ar) {
		this.ar = ar;
	}

	public String getTv() {
		return tv;
	}

	public void setTv(String tv) {
		this.tv = tv;
	}
}
