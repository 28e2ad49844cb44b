package com.ixrenix.xtion.ui.bean;

/**
 * 事务的一条评论，字段与 CommentContentDALEx 的表列对应。
 */
public class CommentEntity {

	private String xwckcmtid;
	private String xwckcmtusernumber;
	private String xwckcmtusername;
	private String xwckcmtcontent;
	private String xwchcmtdate;
	private String xwckcmtaffairid;

	public String getXwckcmtid() {
		return xwckcmtid;
	}

	public void setXwckcmtid(String xwckcmtid) {
		this.xwckcmtid = xwckcmtid;
	}

	public String getXwckcmtusernumber() {
		return xwckcmtusernumber;
	}

	public void setXwckcmtusernumber(String xwckcmtusernumber) {
		this.xwckcmtusernumber = xwckcmtusernumber;
	}

	public String getXwckcmtusername() {
		return xwckcmtusername;
	}

	public void setXwckcmtusername(String xwckcmtusername) {
		this.xwckcmtusername = xwckcmtusername;
	}

	public String getXwckcmtcontent() {
		return xwckcmtcontent;
	}

	public void setXwckcmtcontent(String xwckcmtcontent) {
		this.xwckcmtcontent = xwckcmtcontent;
	}

	public String getXwchcmtdate() {
		return xwchcmtdate;
	}

	public void setXwchcmtdate(String xwchcmtdate) {
		this.xwchcmtdate = xwchcmtdate;
	}

	public String getXwckcmtaffairid() {
		return xwckcmtaffairid;
	}

	public void setXwckcmtaffairid(String xwckcmtaffairid) {
		this.xwckcmtaffairid = xwckcmtaffairid;
	}
}
