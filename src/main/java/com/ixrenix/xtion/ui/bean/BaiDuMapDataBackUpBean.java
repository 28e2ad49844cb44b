package com.ixrenix.xtion.ui.bean;

/**
 * 一条后台采集的定位记录（BackUpLocationDataDALEx 的一行），经纬度为整数微度（度 × 1E6）。
 */
public class BaiDuMapDataBackUpBean {

	private int enterprisenumber;
	private int usernumber;
	private int source;
	private long recordtime;
	private int latitude;
	private int longitude;
	private String starnum;
	private String lac;
	private String cellid;
	private String signalstrength;

	public int getEnterprisenumber() {
		return enterprisenumber;
	}

	public void setEnterprisenumber(int enterprisenumber) {
		this.enterprisenumber = enterprisenumber;
	}

	public int getUsernumber() {
		return usernumber;
	}

	public void setUsernumber(int usernumber) {
		this.usernumber = usernumber;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public long getRecordtime() {
		return recordtime;
	}

	public void setRecordtime(long recordtime) {
		this.recordtime = recordtime;
	}

	public int getLatitude() {
		return latitude;
	}

	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}

	public int getLongitude() {
		return longitude;
	}

	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}

	public String getStarnum() {
		return starnum;
	}

	public void setStarnum(String starnum) {
		this.starnum = starnum;
	}

	public String getLac() {
		return lac;
	}

	public void setLac(String lac) {
		this.lac = lac;
	}

	public String getCellid() {
		return cellid;
	}

	public void setCellid(String cellid) {
		this.cellid = cellid;
	}

	public String getSignalstrength() {
		return signalstrength;
	}

	public void setSignalstrength(String signalstrength) {
		this.signalstrength = signalstrength;
	}
}
