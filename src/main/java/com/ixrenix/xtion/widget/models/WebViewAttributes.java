package com.ixrenix.xtion.widget.models;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 网页控件的属性：url 为地址，smode 为 1 时在表单中直接打开网页，否则显示为文字链接。
 */
public class WebViewAttributes implements IAttributes {
	private String i = "";// 控件编号
	private String k = "";// 字段
	private String c = null;// 标题
	private String v = "";// 值
	private String url = "";// 地址
	private String smode = "0";// 打开方式

	@Override
	public void addAttributes(Rtx rtx, Attributes attributes) {
		int len = attributes.getLength();
		for (int i = 0; i < len; i++) {
			String name = attributes.getLocalName(i);
			String value = attributes.getValue(i);
			if (name.equalsIgnoreCase("i")) {
				this.i = value;
			} else if (name.equalsIgnoreCase("k")) {
				this.k = value;
			} else if (name.equalsIgnoreCase("c")) {
				this.c = value;
			} else if (name.equalsIgnoreCase("v")) {
				this.v = value;
			} else if (name.equalsIgnoreCase("url")) {
				this.url = value;
			} else if (name.equalsIgnoreCase("smode")) {
				this.smode = value;
			}
		}
	}

	public String getI() {
		return i;
	}

	public void setI(String i) {
		this.i = i;
	}

	public String getK() {
		return k;
	}

	public void setK(String k) {
		this.k = k;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSmode() {
		return smode;
	}

	public void setSmode(String smode) {
		this.smode = smode;
	}
}
