// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: one location fix.
package com.baidu.location;

public class BDLocation {

	/** GPS 定位结果 */
	public static final int TypeGpsLocation = 61;
	/** 扫描整合定位依据失败 */
	public static final int TypeCriteriaException = 62;
	/** 网络异常 */
	public static final int TypeNetWorkException = 63;
	/** 定位缓存的结果 */
	public static final int TypeCacheLocation = 65;
	/** 网络定位结果 */
	public static final int TypeNetWorkLocation = 161;

	double latitude;
	double longitude;
	float radius;
	int locType;
	String addrStr;
	String city;
	String time;
	int satelliteNumber;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public String getCity() {
		return city;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/** yyyy-MM-dd HH:mm:ss */
	public String getTime() {
		return time;
	}

	/** Satellites used for a GPS fix; 0 otherwise. */
	public int getSatelliteNumber() {
		return satelliteNumber;
	}
}
