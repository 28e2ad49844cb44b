/*
 * Parses a grid list's SAX attributes into string fields, matching local names case-insensitively
 * in document order. It keeps the same fields as the fold-list variant, except that it has no rd
 * or ods handling, focus rather than highlight fills foucestr, and st is added. An ec of "1"
 * updates the shared Rtx counters in the same way, so grid and fold lists parsed with one Rtx add
 * to the same firstmonopolize count.
 */
package com.ixrenix.xtion.widget.models;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

public class GridListAttributes implements IAttributes {
	private String m = "0";// 多选标示--- 0不多选,1多选
	private String h = null;// 头
	private String ds = null;// 数据源
	private String gn, gnstat;
	public String listId = null;
	private String ti = null;// 标题
	private String ec = "1";// 列表是否可以编辑---1可编辑0不可编辑
	private String foucestr = null;// 列表是否有焦点
	private String statstr = null;
	private String key;
	private String id;
	private String gs;// 高度
	private String pic;// 标签图片
	private String sc;// 滚动条，0：垂直；1：水平；2：不滚动
	private String cen;// 内容是否居中 1居中
	/**
	 * Written only from the st attribute or through setSt, and null until then.
	 */
	private String st = null;

	@Override
	public void addAttributes(Rtx rtx, Attributes a) {
		int count = a.getLength();
		for (int i = 0; i < count; i++) {
			String local = a.getLocalName(i);
			// A field whose attribute is absent keeps its declared default; for example, m stays
			// "0" and ec stays "1".
			String value = a.getValue(local);
			if ("i".equalsIgnoreCase(local)) {
				this.id = value;
			} else if ("k".equalsIgnoreCase(local)) {
				this.setKey(value);
			} else if ("m".equalsIgnoreCase(local)) {
				this.m = value;
			} else if ("h".equalsIgnoreCase(local)) {
				this.h = value;
			} else if ("ds".equalsIgnoreCase(local)) {
				this.ds = value;
			} else if ("op".equalsIgnoreCase(local)) {
			} else if ("ts".equalsIgnoreCase(local)) {
			} else if ("ti".equalsIgnoreCase(local)) {
				this.ti = value;
			} else if ("id".equalsIgnoreCase(local)) {
				this.listId = value;
			} else if ("v".equalsIgnoreCase(local)) {
			} else if ("ec".equalsIgnoreCase(local)) {
				this.ec = value;
				// firstmonopolize goes up once per list whose ec attribute is literally "1", and
				// monopolizeFirst is set only on the call that brings it to 1. A third editable
				// list takes the count to 3 and leaves monopolizeFirst untouched.
				if ("1".equals(value)) {
					rtx.firstmonopolize += 1;
					rtx.monopolize = true;
					if (rtx.firstmonopolize == 1) {
						rtx.monopolizeFirst = 1;
					}
				}
			} else if ("na".equalsIgnoreCase(local)) {
			} else if ("focus".equalsIgnoreCase(local)) {
				this.foucestr = value;
			} else if ("stat".equalsIgnoreCase(local)) {
				this.statstr = value;
			} else if ("edit".equalsIgnoreCase(local)) {
			} else if ("gn".equalsIgnoreCase(local)) {
				this.gn = value;
			} else if ("gnstat".equalsIgnoreCase(local)) {
				this.gnstat = value;
			} else if ("pic".equalsIgnoreCase(local)) {
				this.pic = value;
			} else if ("sm".equalsIgnoreCase(local)) {

			} else if ("sc".equalsIgnoreCase(local)) {
				this.sc = value;
			} else if ("gs".equalsIgnoreCase(local)) {
				this.gs = value;
			} else if ("cen".equalsIgnoreCase(local)) {
				this.cen = value;
			} else if ("st".equalsIgnoreCase(local)) {
				this.st = value;
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setKey(String key) {
		this.key = key;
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

	public String getDs() {
		return ds;
	}

	public void setDs(String ds) {
		this.ds = ds;
	}

	public String getListId() {
		return listId;
	}

	public void setListId(String listId) {
		this.listId = listId;
	}

	public String getTi() {
		return ti;
	}

	public void setTi(String ti) {
		this.ti = ti;
	}

	public String getEc() {

		return ec;
	}

	public void setEc(String ec) {
		this.ec = ec;
	}

	public String getFoucestr() {
		return foucestr;
	}

	public void setFoucestr(String foucestr) {
		this.foucestr = foucestr;
	}

	public String getStatstr() {
		return statstr;
	}

	public void setStatstr(String statstr) {
		this.statstr = statstr;
	}

	public String getSc() {
		return sc;
	}

	public void setSc(String sc) {
		this.sc = sc;
	}

	public String getCen() {
		return cen;
	}

	public void setCen(String cen) {
		this.cen = cen;
	}

	public String getGn() {
		return gn;
	}

	public void setGn(String gn) {
		this.gn = gn;
	}

	public String getGs() {
		return gs;
	}

	public void setGs(String gs) {
		this.gs = gs;
	}

	public String getGnstat() {
		return gnstat;
	}

	public void setGnstat(String gnstat) {
		this.gnstat = gnstat;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * key has no direct assignment in addAttributes; the k attribute reaches it through setKey.
	 */
	public String getKey() {
		return key;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public String getSt() {
		return st;
	}
}
