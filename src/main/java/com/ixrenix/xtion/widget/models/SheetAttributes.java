package com.ixrenix.xtion.widget.models;

import com.ixrenix.xtion.sheet.dataset.ColumnDescription;

import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.List;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 一览表的属性：ds 数据源（只读模式下 readonlyds 优先），ec 为 0 时紧凑布局，sc 搜索字段（"0" 为不搜索），
 * gn/gn2/gn3 分组筛选，cen 扫码匹配字段，fz="横向,纵向" 为冻结的行数与列数。列描述、列（Dc）、主键（Pc）与统计（St）
 * 由子元素给出。
 */
public class SheetAttributes implements IAttributes {
	private String id = "";// 控件编号
	private String ds = "";// 数据源
	private String readOnlyDs = "";// 只读模式的数据源
	private String ec = "1";
	private String sc = "0";// 搜索字段
	private String gn = "";
	private String gn2 = "";
	private String gn3 = "";
	private String cen = "";// 扫码匹配字段
	private int fzHorizontal = 0;// 冻结行数
	private int fzVertical = 0;// 冻结列数
	private boolean hasFreeze = false;
	private ArrayList<ColumnDescription> columnDescriptionList = new ArrayList<ColumnDescription>();
	private List<Dc> dcList = new ArrayList<Dc>();
	private List<St> stList = new ArrayList<St>();
	private Pc pc;

	@Override
	public void addAttributes(Rtx rtx, Attributes attributes) {
		int len = attributes.getLength();
		for (int i = 0; i < len; i++) {
			String name = attributes.getLocalName(i);
			String value = attributes.getValue(i);
			if (name.equalsIgnoreCase("i")) {
				this.id = value;
			} else if (name.equalsIgnoreCase("ds")) {
				this.ds = value;
			} else if (name.equalsIgnoreCase("readonlyds")) {
				this.readOnlyDs = value;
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

	/** fz="h,v"；不能解析时不冻结 */
	private void parseFz(String value) {
		if (value == null) {
			return;
		}
		String[] hv = value.split(",");
		try {
			fzHorizontal = Integer.parseInt(hv[0].trim());
			fzVertical = hv.length > 1 ? Integer.parseInt(hv[1].trim()) : 0;
			hasFreeze = true;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	public String getId() {
		return id;
	}

	public String getDs() {
		return ds;
	}

	public String getReadOnlyDs() {
		return readOnlyDs;
	}

	public String getEc() {
		return ec;
	}

	public String getSc() {
		return sc;
	}

	public String getGn() {
		return gn;
	}

	public String getGn2() {
		return gn2;
	}

	public String getGn3() {
		return gn3;
	}

	public String getCen() {
		return cen;
	}

	public int getFzHorizontal() {
		return fzHorizontal;
	}

	public int getFzVertical() {
		return fzVertical;
	}

	public boolean isHasFreeze() {
		return hasFreeze;
	}

	public ArrayList<ColumnDescription> getColumnDescriptionList() {
		return columnDescriptionList;
	}

	public void addColumnDescription(ColumnDescription columnDescription) {
		columnDescriptionList.add(columnDescription);
	}

	/** 各列（Dc）：由列定义生成，统计列除外 */
	public List<Dc> getDcList() {
		if (dcList.isEmpty()) {
			for (ColumnDescription column : columnDescriptionList) {
				if (!column.isStatColumn()) {
					Dc dc = new Dc();
					dc.setCi(column.getAttributeOfColumnDes("ci"));
					dc.setH(column.getAttributeOfColumnDes("h"));
					dc.setM(column.getAttributeOfColumnDes("m"));
					dc.setNa(column.getAttributeOfColumnDes("na"));
					dc.setValue(column.getAttributeOfColumnDes("value"));
					dcList.add(dc);
				}
			}
		}
		return dcList;
	}

	public void addDc(Dc dc) {
		dcList.add(dc);
	}

	public List<St> getStList() {
		return stList;
	}

	public void addSt(St st) {
		stList.add(st);
	}

	public Pc getPc() {
		return pc;
	}

	public void setPc(Pc pc) {
		this.pc = pc;
	}

	/**
	 * 列：ci 字段，m 类型，h 附加（"date:&lt;控件编号&gt;" 或 "cp:&lt;控件编号&gt;"），value 列标题（元素文字）。
	 */
	public static class Dc {
		private String ci = null;
		private String m = "0";
		private String h = null;
		private String focus = null;
		private String na = null;
		private String tf = null;
		private String stat = null;
		private String l = null;
		private String value = null;
		private String v = null;
		private String onchange = null;

		public String getCi() {
			return ci;
		}

		public void setCi(String ci) {
			this.ci = ci;
		}

		public String getM() {
			return m;
		}

		public void setM(String m) {
			this.m = m;
		}

		public String getH() {
			return h;
		}

		public void setH(String h) {
			this.h = h;
		}

		public String getFocus() {
			return focus;
		}

		public void setFocus(String focus) {
			this.focus = focus;
		}

		public String getNa() {
			return na;
		}

		public void setNa(String na) {
			this.na = na;
		}

		public String getTf() {
			return tf;
		}

		public void setTf(String tf) {
			this.tf = tf;
		}

		public String getStat() {
			return stat;
		}

		public void setStat(String stat) {
			this.stat = stat;
		}

		public String getL() {
			return l;
		}

		public void setL(String l) {
			this.l = l;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getV() {
			return v;
		}

		public void setV(String v) {
			this.v = v;
		}

		public String getOnchange() {
			return onchange;
		}

		public void setOnchange(String onchange) {
			this.onchange = onchange;
		}
	}

	/**
	 * 主键：ci 字段，m 类型，value 主键字段名（元素文字）。
	 */
	public static class Pc {
		private String ci = null;
		private String m = "0";
		private String value = null;

		public String getCi() {
			return ci;
		}

		public void setCi(String ci) {
			this.ci = ci;
		}

		public String getM() {
			return m;
		}

		public void setM(String m) {
			this.m = m;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	/**
	 * 统计：ci 字段，value 统计表达式（元素文字）。
	 */
	public static class St {
		private String ci = null;
		private String value = null;

		public String getCi() {
			return ci;
		}

		public void setCi(String ci) {
			this.ci = ci;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
