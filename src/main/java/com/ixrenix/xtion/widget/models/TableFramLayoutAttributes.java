package com.ixrenix.xtion.widget.models;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 明细表的属性：ds 数据源，ec 为 1 时可编辑，sc 搜索字段（"0" 为不搜索），gn/gn2/gn3 三个分组筛选，cen 扫码匹配字段，
 * fz="列,行" 为冻结的列数与行数。列（Dc）与主键（Pc）由子元素给出，存在 TableFramLayoutPresenter 中。
 */
public class TableFramLayoutAttributes implements IAttributes {
	private String id = "";// 控件编号
	private String key = "";// 字段
	private String ds = "";// 数据源
	private String ec = "1";// 1 可编辑
	private String sc = "0";// 搜索字段
	private String gn = "";// 分组筛选
	private String gn2 = "";
	private String gn3 = "";
	private String cen = "";// 扫码匹配字段
	private int fz_X = 1;// 冻结列数
	private int fz_Y = 1;// 冻结行数
	private boolean hasFz = false;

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
			} else if (name.equalsIgnoreCase("ds")) {
				this.ds = value;
			} else if (name.equalsIgnoreCase("ec")) {
				this.ec = value;
			} else if (name.equalsIgnoreCase("sc")) {
				this.sc = value;
			} else if (name.equalsIgnoreCase("gn")) {
				this.gn = value;
			} else if (name.equalsIgnoreCase("gn2")) {
				this.gn2 = value;
			} else if (name.equalsIgnoreCase("gn3")) {
				this.gn3 = value;
			} else if (name.equalsIgnoreCase("cen")) {
				this.cen = value;
			} else if (name.equalsIgnoreCase("fz")) {
				parseFz(value);
			}
		}
	}

	/** fz="x,y"；不能解析时保持默认值 */
	private void parseFz(String value) {
		if (value == null) {
			return;
		}
		String[] xy = value.split(",");
		try {
			fz_X = Integer.parseInt(xy[0].trim());
			fz_Y = xy.length > 1 ? Integer.parseInt(xy[1].trim()) : fz_Y;
			hasFz = true;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	public String getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public String getDs() {
		return ds;
	}

	public void setDs(String ds) {
		this.ds = ds;
	}

	public String getEc() {
		return ec;
	}

	public String getSc() {
		return sc;
	}

	public void setSc(String sc) {
		this.sc = sc;
	}

	public String getGn() {
		return gn;
	}

	public void setGn(String gn) {
		this.gn = gn;
	}

	public String getGn2() {
		return gn2;
	}

	public void setGn2(String gn2) {
		this.gn2 = gn2;
	}

	public String getGn3() {
		return gn3;
	}

	public void setGn3(String gn3) {
		this.gn3 = gn3;
	}

	public String getCen() {
		return cen;
	}

	public void setCen(String cen) {
		this.cen = cen;
	}

	public int getFz_X() {
		return fz_X;
	}

	public int getFz_Y() {
		return fz_Y;
	}

	public boolean getHasFz() {
		return hasFz;
	}
}
