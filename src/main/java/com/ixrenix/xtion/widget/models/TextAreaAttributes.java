/*
 * Holds the settings of one text area element parsed from SAX attributes. addAttributes copies
 * recognised attributes into string fields and puts the focus, change and blur handlers into a
 * three-slot array; getters and setters expose them. Each string field that parsing fills starts
 * non-null and keeps its default when its attribute is absent. onchangeText changes only through
 * its setter.
 */
package com.ixrenix.xtion.widget.models;

import android.util.Log;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

public class TextAreaAttributes implements IAttributes {

	private final static String TAG = "TextAreaAttributes";

	private String id = "";
	private String key = "";
	private String c = "";
	private String m = "0";
	private String vi = "0";
	private String rd = "0";
	private String q = "0";
	private String na = "0";
	private String v = ""; // 富文本需要

	private String onchangeText = null;
	/**
	 * Index 0 holds onfocus, index 1 onchange and index 2 onblur.
	 */
	private String[] events = new String[3];

	/**
	 * Writes an info-level log entry under TAG each time an instance is created.
	 */
	public TextAreaAttributes() {
		Log.i(TAG, "constructed!");
	}

	/**
	 * Matches each local name case-insensitively, so a later duplicate overwrites an earlier one,
	 * and unknown names are ignored. "k" is assigned to key directly rather than through setKey.
	 */
	@Override
	public void addAttributes(Rtx rtx, Attributes attrs) {
		int attrLength = attrs.getLength();
		for (int i = 0; i < attrLength; i++) {
			String name = attrs.getLocalName(i);
			String value = attrs.getValue(name);
			if (name.equalsIgnoreCase("i"))
				this.id = value;
			else if (name.equalsIgnoreCase("v"))
				this.v = value;
			else if (name.equalsIgnoreCase("c"))
				this.c = value;
			else if (name.equalsIgnoreCase("m"))
				this.m = value;
			else if (name.equalsIgnoreCase("k"))
				this.key = value;
			else if (name.equalsIgnoreCase("vi"))
				this.vi = value;
			else if (name.equalsIgnoreCase("rd"))
				this.rd = value;
			else if (name.equalsIgnoreCase("q"))
				this.q = value;
			else if (name.equalsIgnoreCase("na"))
				this.na = value;
			else if (name.equalsIgnoreCase("onfocus"))
				this.events[0] = value;
			else if (name.equalsIgnoreCase("onchange"))
				this.events[1] = value;
			else if (name.equalsIgnoreCase("onblur"))
				this.events[2] = value;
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

	public String getVi() {
		return vi;
	}

	public void setVi(String vi) {
		this.vi = vi;
	}

	public String getM() {
		return m;
	}

	public void setM(String m) {
		this.m = m;
	}

	public String getNa() {
		return na;
	}

	public void setNa(String na) {
		this.na = na;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	/**
	 * Returns null until setOnchangeText is called, since addAttributes never assigns this field.
	 */
	public String getOnchangeText() {
		return onchangeText;
	}

	public void setOnchangeText(String onchangeText) {
		this.onchangeText = onchangeText;
	}

	public String[] getEvents() {
		return events;
	}

	public void setEvents(String[] events) {
		this.events = events;
	}

	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}
}
