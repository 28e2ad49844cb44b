package com.ixrenix.xtion.widget.models;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 短信控件的属性：ds 收件人数据源，bk 号码列，bd/bd2 短信内容（可含 $key#），ct 收件人（可为 $key$），
 * ss 发送号码，tl 短信模板。
 */
public class SmsAreaAttributes implements IAttributes {
	private String id = "";// 控件编号
	private String key = "";// 字段
	private String c = "";// 标题
	private String vi = "0";// 0 可见
	private String rd = "0";// 0 可编辑
	private String q = "0";// 1 参与查询
	private String na = "0";// 1 必填
	private String ds = null;// 数据源
	private String bk = null;// 号码列
	private String bd = null;// 短信内容
	private String bd2 = null;// 附加内容
	private String ct = null;// 收件人
	private String ss = "";// 号码
	private String tl = "";// 模板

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
			} else if (name.equalsIgnoreCase("bk")) {
				this.bk = value;
			} else if (name.equalsIgnoreCase("bd")) {
				this.bd = value;
			} else if (name.equalsIgnoreCase("bd2")) {
				this.bd2 = value;
			} else if (name.equalsIgnoreCase("ct")) {
				this.ct = value;
			} else if (name.equalsIgnoreCase("ss")) {
				this.ss = value;
			} else if (name.equalsIgnoreCase("tl")) {
				this.tl = value;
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

	public String getBk() {
		return bk;
	}

	public String getBd() {
		return bd;
	}

	public void setBd(String bd) {
		this.bd = bd;
	}

	public String getBd2() {
		return bd2;
	}

	public void setBd2(String bd2) {
		this.bd2 = bd2;
	}

	public String getCt() {
		return ct;
	}

	public void setCt(String ct) {
		this.ct = ct;
	}

	public String getSs() {
		return ss;
	}

	public void setSs(String ss) {
		this.ss = ss;
	}

	public String getTl() {
		return tl;
	}

	public void setTl(String tl) {
		this.tl = tl;
	}

	public void setBK(String bk) {
		this.bk = bk;
	}
}
