package com.ixrenix.xtion.catalogue;

import com.ixrenix.xtion.widget.models.IAttributes;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 目录每一格下的一个功能按钮：标题和点击时打开的表单链接（如 xw-affairs://...）。
 */
public class FunctionAttributes implements IAttributes {
	private String id = "";
	private String caption = "";
	/** 打开的表单链接 */
	private String h = "";
	/** 是否可见，"1" 为隐藏 */
	private String vi = "0";

	@Override
	public void addAttributes(Rtx rtx, Attributes attributes) {
		int len = attributes.getLength();
		for (int i = 0; i < len; i++) {
			String name = attributes.getLocalName(i);
			String value = attributes.getValue(i);
			if (name.equalsIgnoreCase("i")) {
				this.id = value;
			} else if (name.equalsIgnoreCase("c")) {
				this.caption = value;
			} else if (name.equalsIgnoreCase("h")) {
				this.h = value;
			} else if (name.equalsIgnoreCase("vi")) {
				this.vi = value;
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getC() {
		return caption;
	}

	public void setC(String caption) {
		this.caption = caption;
	}

	public String getH() {
		return h;
	}

	public void setH(String h) {
		this.h = h;
	}

	public String getVi() {
		return vi;
	}

	public void setVi(String vi) {
		this.vi = vi;
	}
}
