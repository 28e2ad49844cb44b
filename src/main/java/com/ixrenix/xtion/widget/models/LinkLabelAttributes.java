package com.ixrenix.xtion.widget.models;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 链接标签的属性：h 为链接（xw-affairs://&lt;表单编号&gt;、xw-uiframe... 或 http 地址），cp 为 1 时延续参数，
 * ts 为打开方式。cp、ts 可为表达式，原文存在 cpStr、tsStr，求值后的整数存在 cp、ts。
 */
public class LinkLabelAttributes implements IAttributes {
	private String id = "";// 控件编号
	private String key = "";// 字段
	private String c = "";// 链接文字
	private String h = "";// 链接
	private String op = "";
	private String onClick = null;// 点击事件
	private String vi = "0";// 0 可见
	private String rd = "0";// 0 可编辑
	private String q = "0";// 1 参与查询
	private String na = "0";// 1 必填
	private String cpStr = "0";// 延续参数（原文）
	private String tsStr = "0";// 打开方式（原文）
	private int cp = 0;
	private int ts = 0;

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
			} else if (name.equalsIgnoreCase("h")) {
				this.h = value;
			} else if (name.equalsIgnoreCase("op")) {
				this.op = value;
			} else if (name.equalsIgnoreCase("onclick")) {
				this.onClick = value;
			} else if (name.equalsIgnoreCase("vi")) {
				this.vi = value;
			} else if (name.equalsIgnoreCase("rd")) {
				this.rd = value;
			} else if (name.equalsIgnoreCase("q")) {
				this.q = value;
			} else if (name.equalsIgnoreCase("na")) {
				this.na = value;
			} else if (name.equalsIgnoreCase("cp")) {
				this.cpStr = value;
			} else if (name.equalsIgnoreCase("ts")) {
				this.tsStr = value;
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

	public String getH() {
		return h;
	}

	public void setH(String h) {
		this.h = h;
	}

	public String getOp() {
		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}

	public String getOnClick() {
		return onClick;
	}

	public void setOnClick(String onClick) {
		this.onClick = onClick;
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

	public String getCpStr() {
		return cpStr;
	}

	public void setCpStr(String cpStr) {
		this.cpStr = cpStr;
	}

	public String getTsStr() {
		return tsStr;
	}

	public void setTsStr(String tsStr) {
		this.tsStr = tsStr;
	}

	public int getCp() {
		return cp;
	}

	public void setCp(int cp) {
		this.cp = cp;
	}

	public int getTs() {
		return ts;
	}

	public void setTS(int ts) {
		this.ts = ts;
	}
}
