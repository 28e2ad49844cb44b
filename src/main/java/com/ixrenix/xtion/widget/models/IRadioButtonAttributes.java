/*
 * Holds a radio button's settings, filled either from SAX attributes by addAttributes or directly
 * by setAttributes. addAttributes reads i, g, ch and c case-insensitively and ignores k. groupId
 * is written only by setAttributes and setGroupId, so g and groupId stay separate values.
 */
package com.ixrenix.xtion.widget.models;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

public class IRadioButtonAttributes implements IAttributes {
	/**
	 * Every field starts as an empty string, so a getter returns "" rather than null for anything
	 * never set.
	 */
	private String c = "";
	private String ch = "";
	private String g = "";
	private String id = "";
	private String groupId = "";

	public IRadioButtonAttributes() {
	}

	@Override
	public void addAttributes(Rtx rtx, Attributes a) {

		int count = a.getLength();
		for (int i = 0; i < count; i++) {
			String local = a.getLocalName(i);
			String value = a.getValue(local);

			if (local.equalsIgnoreCase("i")) {
				id = value;
			} else if (local.equalsIgnoreCase("g")) {
				g = value;
			} // groupName

			else if (local.equalsIgnoreCase("ch")) {
				ch = value;
			} else if (local.equalsIgnoreCase("c")) {
				c = value;
			} else if (local.equalsIgnoreCase("k")) {
			}
		}
	}

	/**
	 * The title argument goes into c, and g is left as it was.
	 */
	public void setAttributes(String groupId, String id, String title,
			String ch) {
		this.groupId = groupId;
		this.c = title;
		this.ch = ch;
		this.id = id;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String gId) {
		groupId = gId;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public String getG() {
		return g;
	}

	public void setG(String g) {
		this.g = g;
	}

	public String getCh() {
		return ch;
	}

	public void setCh(String ch) {
		this.ch = ch;
	}

	public String getId() {
		return id;
	}
}
