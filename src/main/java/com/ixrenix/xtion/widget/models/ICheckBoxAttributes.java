package com.ixrenix.xtion.widget.models;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 复选框的属性，与 IRadioButtonAttributes 同形：g 为元素所写的组，groupId 为所属组控件的编号。
 */
public class ICheckBoxAttributes implements IAttributes {
	private String c = "";
	private String ch = "";
	private String g = "";
	private String id = "";
	private String groupId = "";

	public ICheckBoxAttributes() {
	}

	@Override
	public void addAttributes(Rtx rtx, Attributes a) {
		int count = a.getLength();
		for (int i = 0; i < count; i++) {
			String local = a.getLocalName(i);
			String value = a.getValue(i);
			if (local.equalsIgnoreCase("i")) {
				id = value;
			} else if (local.equalsIgnoreCase("g")) {
				g = value;
			} else if (local.equalsIgnoreCase("ch")) {
				ch = value;
			} else if (local.equalsIgnoreCase("c")) {
				c = value;
			}
		}
	}

	/**
	 * title 存入 c，g 不变。
	 */
	public void setAttributes(String groupId, String id, String title, String ch) {
		this.groupId = groupId;
		this.id = id;
		this.c = title;
		this.ch = ch;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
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

	public void setId(String id) {
		this.id = id;
	}
}
