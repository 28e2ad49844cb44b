/*
 * Holds the settings of one spinner element parsed from SAX attributes. addAttributes stores
 * recognised attributes, splits "tv" into three integer parameters, and places the focus, change
 * and blur handlers into a three-slot array. The Android Context and the item Vector are never set
 * by parsing and come only through setters. getVk substitutes an empty string for a null vk.
 */
package com.ixrenix.xtion.widget.models;

import android.content.Context;

import java.util.Vector;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

public class SpinnerAttributes implements IAttributes {

	private String key;
	/**
	 * id, in, c, q, rd, na and vi start non-null, and each keeps its default when its attribute is
	 * absent; ds, bk, kn and vk start null.
	 */
	private String id = "";
	private String in = "-1";
	private String c = "";
	private String q = "0";
	private String rd = "0";
	private String na = "0";
	private String vi = "0";
	private String ds = null;
	private String bk = null;
	private String kn = null;
	private String vk = null;

	/**
	 * onchangeSelected == 0 is skipped, -1 does not skip and 1 is skip
	 */
	private int onchangeSelected; // 在spinner的onchange的事件中，
	/**
	 * Slot 0 holds onfocus, slot 1 onchange and slot 2 onblur; a slot stays null when its
	 * attribute is absent.
	 */
	private String[] events = new String[3];
	// 用于判断是否在选中的情况下，再次执行选中事件

	private int paramA = 0;
	/**
	 * paramA, paramB and paramC start at 0 and change only when a matching "tv" segment parses as
	 * an integer.
	 */
	private int paramB = 0;
	private int paramC = 0;

	/**
	 * Parsing never assigns context or item, so both stay null until their setters run.
	 */
	private Context context = null;
	private Vector<Object> item = null;

	/**
	 * Starts onchangeSelected at -1 instead of the int default of 0.
	 */
	public SpinnerAttributes() {
		onchangeSelected = -1;
	}

	/**
	 * Matches local names case-insensitively, and a later duplicate overwrites an earlier one. bi,
	 * s, bn and w match but run empty statements, and unknown names are ignored.
	 */
	@Override
	public void addAttributes(Rtx rtx, Attributes attrs) {
		int attrLength = attrs.getLength();
		for (int i = 0; i < attrLength; i++) {
			String name = attrs.getLocalName(i);
			String value = attrs.getValue(name);
			if (name.equalsIgnoreCase("i"))
				this.id = value;
			else if (name.equalsIgnoreCase("in"))
				this.in = value;
			else if (name.equalsIgnoreCase("c"))
				this.c = value;
			else if (name.equalsIgnoreCase("bi"))
				;
			else if (name.equalsIgnoreCase("s"))
				;
			else if (name.equalsIgnoreCase("bn"))
				;
			else if (name.equalsIgnoreCase("q"))
				this.q = value;
			else if (name.equalsIgnoreCase("w"))
				;
			else if (name.equalsIgnoreCase("k"))
				this.setKey(value);
			else if (name.equalsIgnoreCase("vi"))
				this.vi = value;
			else if (name.equalsIgnoreCase("rd"))
				this.rd = value;
			else if (name.equalsIgnoreCase("na"))
				this.na = value;
			else if ("ds".equalsIgnoreCase(name))
				this.ds = value;
			else if ("bk".equalsIgnoreCase(name))
				this.bk = value;
			else if ("kn".equalsIgnoreCase(name))
				this.kn = value;
			else if ("vk".equalsIgnoreCase(name))
				this.vk = value;
			else if ("tv".equalsIgnoreCase(name)) {
				// Splits on ';' and sends each segment to a parameter by its case-sensitive first
				// letter A, B or C, parsing from the third character onward. So "A:5;B:12" sets
				// paramA to 5 and paramB to 12 and leaves paramC unchanged; segments with any
				// other first letter are skipped.
				if (value != null) {
					String[] toolTiptmp = value.split(";");
					for (String tooltip : toolTiptmp) {
						if (tooltip.startsWith("A")) {
							// A segment that is too short, or not numeric after its first two
							// characters (such as "A" or "A:x"), throws here. The trace is printed
							// and that parameter keeps its previous value.
							try {
								this.setParamA(Integer.parseInt(tooltip
										.substring(2)));
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (tooltip.startsWith("B")) {
							try {
								this.setParamB(Integer.parseInt(tooltip
										.substring(2)));
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (tooltip.startsWith("C")) {
							try {
								this.setParamC(Integer.parseInt(tooltip
										.substring(2)));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			} else if (name.equalsIgnoreCase("onfocus"))
				this.events[0] = value;
			else if (name.equalsIgnoreCase("onchange"))
				this.events[1] = value;
			else if (name.equalsIgnoreCase("onblur"))
				this.events[2] = value;
		}

	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getIn() {
		return in;
	}

	public void setIn(String in) {
		this.in = in;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public String getQ() {
		return q;
	}

	public void setQ(String q) {
		this.q = q;
	}

	public String getRd() {
		return rd;
	}

	public void setRd(String rd) {
		this.rd = rd;
	}

	public String getNa() {
		return na;
	}

	public void setNa(String na) {
		this.na = na;
	}

	public String getVi() {
		return vi;
	}

	public void setVi(String vi) {
		this.vi = vi;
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

	public void setBk(String bk) {
		this.bk = bk;
	}

	public String getKn() {
		return kn;
	}

	public void setKn(String kn) {
		this.kn = kn;
	}

	public int getOnchangeSelected() {
		return onchangeSelected;
	}

	public void setOnchangeSelected(int onchangeSelected) {
		this.onchangeSelected = onchangeSelected;
	}

	public String[] getEvents() {
		return events;
	}

	/**
	 * Replaces the array that addAttributes later writes into at indexes 0 to 2.
	 */
	public void setEvents(String[] events) {
		this.events = events;
	}

	public int getParamA() {
		return paramA;
	}

	public void setParamA(int paramA) {
		this.paramA = paramA;
	}

	public int getParamB() {
		return paramB;
	}

	public void setParamB(int paramB) {
		this.paramB = paramB;
	}

	public int getParamC() {
		return paramC;
	}

	public void setParamC(int paramC) {
		this.paramC = paramC;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Vector<Object> getItem() {
		return item;
	}

	public void setItem(Vector<Object> item) {
		this.item = item;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns "" for a null vk, unlike getDs, getBk and getKn, which can return null.
	 */
	public String getVk() {
		return vk != null ? vk : "";
	}

	public void setVk(String vk) {
		this.vk = vk;
	}

}
