/*
 * Stores a location field's settings taken from SAX attributes, matching each local name
 * case-insensitively and keeping the declared default for any attribute not given. addAttributes
 * ignores its Rtx argument, so the rtx field is set only through setRtx. Parsing never touches
 * qvalue or cri_num, which are left to their setters, and fl is accepted but discarded.
 */
package com.ixrenix.xtion.widget.models;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

public class LocationAttributes implements IAttributes {
	/**
	 * Public, so besides setCri_num any caller can write it directly; it stays 0 until one of them
	 * does.
	 */
	public int cri_num = 0;
	private Rtx rtx = null;
	private String c;
	private String v = "";
	private String id;
	/**
	 * m alone defaults to "1"; q, na, rd, vi, pa and ct default to "0", and v defaults to an empty
	 * string.
	 */
	private String m = "1";// 默认可编辑
	private String q = "0";
	private String key;
	private String na = "0";
	private String rd = "0";
	private String vi = "0";
	private String qvalue;// 地址原始信息
	private String pa = "0";
	private String ak = null;// 密钥
	private String ct = "0";// 坐标转换：默认为其他坐标转wgs84坐标

	@Override
	public void addAttributes(Rtx rtx, Attributes a) {
		int count = a.getLength();
		for (int i = 0; i < count; i++) {
			String local = a.getLocalName(i);
			// A name with no branch falls through every test and changes nothing.
			String value = a.getValue(local);
			if (local.equalsIgnoreCase("c")) {
				this.c = value;
			} else if (local.equalsIgnoreCase("i")) {
				this.id = value;
			} else if (local.equalsIgnoreCase("v")) {
				this.v = value;
			} else if (local.equalsIgnoreCase("m")) {
				this.m = value;
			} else if (local.equalsIgnoreCase("q")) {
				this.q = value;
			} else if (local.equalsIgnoreCase("k")) {
				this.key = value;
			} else if (local.equalsIgnoreCase("na")) {
				this.na = value;
			} else if (local.equalsIgnoreCase("rd")) {
				this.rd = value;
			} else if (local.equalsIgnoreCase("vi")) {
				this.vi = value;
			} else if (local.equalsIgnoreCase("ct")) {
				this.ct = value;
			} else if (local.equalsIgnoreCase("ak")) {
				this.ak = value;
			} else if (local.equalsIgnoreCase("fl")) {

			} else if (local.equalsIgnoreCase("pa")) {
				this.pa = value;
			}
		}
	}

	/**
	 * Always returns an empty string, whatever was parsed or passed to setFl.
	 */
	public String getFl() {
		return "";
	}

	public void setFl(String fl) {

	}

	public String getPa() {
		return pa;
	}

	public void setPa(String pa) {
		this.pa = pa;
	}

	public String getC() {

		return c;
	}

	public int getCri_num() {
		return cri_num;
	}

	public void setCri_num(int i) {
		cri_num = i;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQvalue() {
		return qvalue;
	}

	public void setQvalue(String qvalue) {
		this.qvalue = qvalue;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Rtx getRtx() {
		return rtx;
	}

	public void setRtx(Rtx rtx) {
		this.rtx = rtx;
	}

	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}

	public String getM() {
		return m;
	}

	public void setM(String m) {
		this.m = m;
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

	public String getRd() {
		return rd;
	}

	public void setRd(String rd) {
		this.rd = rd;
	}

	public String getVi() {
		return vi;
	}

	public void setVi(String vi) {
		this.vi = vi;
	}

	public String getAk() {
		return ak;
	}

	public void setAk(String ak) {
		this.ak = ak;
	}

	public String getCt() {
		return ct;
	}

	public void setCt(String ct) {
		this.ct = ct;
	}

}
