package com.ixrenix.xtion.ui.bean;

/**
 * 一条百度定位记录（BaiDuMapLocationDALEx 的一行）。
 */
public class BaiDuMapDataBean {

	private double longitude;
	private double latitude;
	private int flag;
	private int accuracy;
	private int type;
	private int userNumber;
	private int enterpriseNumber;

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUserNumber() {
		return userNumber;
	}

	public void setUserNumber(int userNumber) {
		this.userNumber = userNumber;
	}

	public int getEnterpriseNumber() {
		return enterpriseNumber;
	}

	public void setEnterpriseNumber(int enterpriseNumber) {
		this.enterpriseNumber = enterpriseNumber;
	}
}
