/*
 * Holds the attribute values of one list element read from a SAX start tag. addAttributes copies
 * recognised attributes into fields, and the getters and setters let other code read or override
 * them later. An "ec" value of "1" also updates counters on the shared Rtx, so the order in which
 * elements are parsed against one Rtx decides which is recorded first. tmpObj is filled only
 * through its setter.
 */
package com.ixrenix.xtion.widget.models;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

public class NormalListAttributes implements IAttributes {

	private String id;
	private String key;
	/**
	 * ds, h, edit, foucestr, statstr and ti stay null unless parsing or a setter fills them; m, ec
	 * and ts start with string defaults instead.
	 */
	private String ds = null;
	private String m = "0"; // 是否必填
	private String h = null; // 特殊样式，标题标红
	/**
	 * Filled from attribute "id", which is separate from attribute "i" that fills id.
	 */
	public String listId = null; // 权限点存储

	private String pic;
	private String gn;
	private String gnstat;
	private String edit = null;
	private String foucestr = null;
	private String statstr = null;
	private String ti = null; // 用于超时单据的回滚
	/**
	 * Only a parsed "ec" of "1" touches the Rtx counters; this default does not.
	 */
	private String ec = "1";
	private String ts = "0";
	private String sc;
	private String gs;
	private String cen;
	private String tmp;
	/**
	 * No attribute maps here; it changes only through setTmpObj.
	 */
	private Object[] tmpObj;

	/**
	 * Matches each local name case-insensitively, so a repeated attribute overwrites the earlier
	 * value. Unknown names are ignored, and op, v, na and sm match but store nothing.
	 */
	@Override
	public void addAttributes(Rtx rtx, Attributes attrs) {
		int attrLength = attrs.getLength();
		for (int i = 0; i < attrLength; i++) {
			String name = attrs.getLocalName(i);
			String value = attrs.getValue(name);
			if (name.equalsIgnoreCase("i")) {
				this.id = value;
			} else if (name.equalsIgnoreCase("k")) {
				this.setKey(value);
			} else if (name.equalsIgnoreCase("m")) {
				this.m = value;
			} else if (name.equalsIgnoreCase("h")) {
				this.h = value;
			} else if (name
					.equalsIgnoreCase("ds")) {
				this.ds = value;
			} else if (name.equalsIgnoreCase("op")) {
			} else if (name.equalsIgnoreCase("ts")) {
				this.ts = value;
			} else if (name.equalsIgnoreCase("ti")) {
				this.ti = value;
			} else if (name.equalsIgnoreCase("id")) {
				this.listId = value;
			} else if (name.equalsIgnoreCase("v")) {

			} else if (name.equalsIgnoreCase("ec")) {
				this.ec = value;
				// Each ec="1" increments rtx.firstmonopolize, so three such elements parsed with
				// one Rtx take it to 3. monopolizeFirst is set to 1 only on the first, when the
				// counter reaches 1. Other ec values are stored but leave the Rtx alone.
				if ("1".equals(value)) {
					// 用于判断页面是否有独占组件
					rtx.firstmonopolize++;
					rtx.monopolize = true;
					if (rtx.firstmonopolize == 1) {
						// 用于在控制层刷新页面时，不保存单据，获取cache.ec=1
						rtx.monopolizeFirst = 1;
					}

				}
			} else if (name.equalsIgnoreCase("na")) {

			} else if (name.equalsIgnoreCase("focus")) {
				this.foucestr = value;
			} else if (name.equalsIgnoreCase("stat")) {
				this.statstr = value;
			} else if (name.equalsIgnoreCase("edit")) {
				// Null or one-character values leave edit null. Otherwise it keeps the text
				// between the first '$' and the first '#', so "x$ab#y" gives "ab". With no '$' the
				// start index becomes 0, so "ab#y" also gives "ab". The value must contain a '#'
				// after the '$'.
				if (value != null && value.length() > 1) {
					String tempKey = value.substring(value.indexOf("$") + 1,
							value.indexOf("#"));
					this.edit = tempKey;
				}
			} else if (name.equalsIgnoreCase("gn")) {
				this.gn = value;
			} else if (name.equalsIgnoreCase("gnstat")) {
				this.gnstat = value;
			} else if (name.equalsIgnoreCase("pic")) {
				this.pic = value;
			} else if (name.equalsIgnoreCase("sm")) {

			} else if (name.equalsIgnoreCase("sc")) {
				this.sc = value;
			} else if (name.equalsIgnoreCase("gs")) {
				this.gs = value;
			} else if (name.equalsIgnoreCase("cen")) {
				this.cen = value;
			} else if (name.equalsIgnoreCase("tmp")) {
				this.tmp = value;
			}

		}

	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public String getTs() {
		return ts;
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

	/**
	 * Returns only the segment extracted from the edit attribute, not the raw value.
	 */
	public String getEdit() {
		return edit;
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

	public String getTmp() {
		return tmp;
	}

	public void setTmp(String tmp) {
		this.tmp = tmp;
	}

	public Object[] getTmpObj() {
		return tmpObj;
	}

	public void setTmpObj(Object[] tmpObj) {
		this.tmpObj = tmpObj;
	}

	public String getKey() {
		return key;
	}

}
