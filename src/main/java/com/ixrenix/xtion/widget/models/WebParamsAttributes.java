package com.ixrenix.xtion.widget.models;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 网页控件的参数子元素：key 与 value 都是以 "|" 分隔的列表，按位置一一对应。
 */
public class WebParamsAttributes implements IAttributes {
	private String key = null;// 参数名
	private String value = null;// 参数值

	@Override
	public void addAttributes(Rtx rtx, Attributes attributes) {
		int len = attributes.getLength();
		for (int i = 0; i < len; i++) {
			String name = attributes.getLocalName(i);
			String value = attributes.getValue(i);
			if (name.equalsIgnoreCase("key")) {
				this.key = value;
			} else if (name.equalsIgnoreCase("value")) {
				this.value = value;
			}
		}
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
