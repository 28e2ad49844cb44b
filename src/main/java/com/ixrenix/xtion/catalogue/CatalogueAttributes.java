package com.ixrenix.xtion.catalogue;

import com.ixrenix.xtion.widget.models.IAttributes;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 目录控件的属性：数据源、每页条数、分页主键，以及每格显示的标题列和图片列。
 */
public class CatalogueAttributes implements IAttributes {
	private String id = "";
	private String key = "";
	private String caption = "";
	/** 数据源 */
	private String ds = "";
	/** 每页条数 */
	private String pagesize = "20";
	/** 分页主键：加载更多时取上一页最后一行的这一列作为参数 */
	private String primarykey = "";
	/** 每格标题取自的列 */
	private String ti = "";
	/** 每格图片取自的列 */
	private String pic = "";
	/** 点击一格时打开的表单链接 */
	private String h = "";

	@Override
	public void addAttributes(Rtx rtx, Attributes attributes) {
		int len = attributes.getLength();
		for (int i = 0; i < len; i++) {
			String name = attributes.getLocalName(i);
			String value = attributes.getValue(i);
			if (name.equalsIgnoreCase("i")) {
				this.id = value;
			} else if (name.equalsIgnoreCase("k")) {
				this.key = value;
			} else if (name.equalsIgnoreCase("c")) {
				this.caption = value;
			} else if (name.equalsIgnoreCase("ds")) {
				this.ds = value;
			} else if (name.equalsIgnoreCase("pagesize")) {
				this.pagesize = value;
			} else if (name.equalsIgnoreCase("primarykey")) {
				this.primarykey = value;
			} else if (name.equalsIgnoreCase("ti")) {
				this.ti = value;
			} else if (name.equalsIgnoreCase("pic")) {
				this.pic = value;
			} else if (name.equalsIgnoreCase("h")) {
				this.h = value;
			}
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

	public String getC() {
		return caption;
	}

	public void setC(String caption) {
		this.caption = caption;
	}

	public String getDs() {
		return ds;
	}

	public void setDs(String ds) {
		this.ds = ds;
	}

	public String getPagesize() {
		return pagesize;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}

	public String getPrimarykey() {
		return primarykey;
	}

	public void setPrimarykey(String primarykey) {
		this.primarykey = primarykey;
	}

	public String getTi() {
		return ti;
	}

	public void setTi(String ti) {
		this.ti = ti;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getH() {
		return h;
	}

	public void setH(String h) {
		this.h = h;
	}
}
