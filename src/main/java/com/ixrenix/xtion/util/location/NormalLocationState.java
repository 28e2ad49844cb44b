package com.ixrenix.xtion.util.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常规定位（百度 + 高德 + GPS，按 XLocationStatus 选择），结果经 LocationCallback 返回。
 * 前台与后台定位各为一个子类。
 */
public abstract class NormalLocationState {
	protected Context context;
	protected LocationCallback mLocationCallback;
	protected LocationStateManager.XLocationStatus mXLocationStatus;
	/** 只用百度定位 */
	protected boolean onlyBd;
	/** 只用高德定位 */
	protected boolean onlyGd;

	// 本次定位的百度、高德客户端与结果，waiting 为还没报告的客户端数
	private LocationClient bdClient;
	private AMapLocationClient gdClient;
	private BDLocation bdFix;
	private AMapLocation gdFix;
	private int waiting;

	public NormalLocationState(Context context, LocationCallback locationCallback,
			LocationStateManager.XLocationStatus status) {
		this.context = context;
		this.mLocationCallback = locationCallback;
		this.mXLocationStatus = status;
	}

	public void setXLocationStatus(LocationStateManager.XLocationStatus status) {
		this.mXLocationStatus = status;
	}

	public void setOnlyBd(boolean onlyBd) {
		this.onlyBd = onlyBd;
	}

	public void setOnlyGd(boolean onlyGd) {
		this.onlyGd = onlyGd;
	}

	public void setLocationCallback(LocationCallback locationCallback) {
		this.mLocationCallback = locationCallback;
	}

	/**
	 * 开始定位
	 */
	public abstract void startLocation();

	/**
	 * 一次定位（在主线程上调用，结果也在主线程上返回）：百度（onlyGd 时不用）与高德（onlyBd 时不用）
	 * 各报一次后交给回调。两者都定到位时 onGdLocationCompleted(百度, 高德)，只有百度时
	 * onLocationCompleted(百度)，只有高德时把高德坐标换成百度坐标再 onGdLocationCompleted，
	 * 都没定到时 onLocationCompleted(null)。百度的 GPS 结果先经 onGpsStatusChanged 报告卫星数。
	 * NETWORK 模式不开 GPS。
	 */
	protected void locate(boolean needAddress) {
		bdFix = null;
		gdFix = null;
		waiting = 0;
		Context app = context.getApplicationContext();
		if (!onlyGd) {
			waiting++;
			final LocationClient client = new LocationClient(app);
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			option.setCoorType("bd09ll");
			option.setOpenGps(mXLocationStatus != LocationStateManager.XLocationStatus.NETWORK);
			option.setScanSpan(0);
			option.setIsNeedAddress(needAddress);
			client.setLocOption(option);
			client.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					client.stop();
					if (client == bdClient) {
						int type = location == null ? 0 : location.getLocType();
						bdFix = type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation ? location : null;
						arrived();
					}
				}
			});
			bdClient = client;
			client.start();
		}
		if (!onlyBd) {
			waiting++;
			final AMapLocationClient client = new AMapLocationClient(app);
			client.setLocationListener(new AMapLocationListener() {
				@Override
				public void onLocationChanged(AMapLocation location) {
					client.onDestroy();
					if (client == gdClient) {
						gdFix = location != null && location.getErrorCode() == 0 ? location : null;
						arrived();
					}
				}
			});
			gdClient = client;
			client.startLocation();
		}
	}

	private void arrived() {
		if (--waiting > 0) {
			return;
		}
		if (bdFix == null && gdFix != null) {
			bdFix = fromAMap(gdFix);
		}
		if (bdFix == null) {
			mLocationCallback.onLocationCompleted(null);
		} else {
			if (bdFix.getLocType() == BDLocation.TypeGpsLocation) {
				mLocationCallback.onGpsStatusChanged(bdFix.getSatelliteNumber());
			}
			if (gdFix != null) {
				mLocationCallback.onGdLocationCompleted(bdFix, gdFix);
			} else {
				mLocationCallback.onLocationCompleted(bdFix);
			}
		}
	}

	/** 高德（GCJ-02）坐标的定位换成百度坐标的定位 */
	private static BDLocation fromAMap(AMapLocation gd) {
		LatLng point = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON)
				.coord(new LatLng(gd.getLatitude(), gd.getLongitude())).convert();
		BDLocation location = new BDLocation();
		location.setLatitude(point.latitude);
		location.setLongitude(point.longitude);
		location.setRadius(gd.getAccuracy());
		location.setLocType(BDLocation.TypeNetWorkLocation);
		location.setAddrStr(gd.getAddress());
		location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(gd.getTime())));
		return location;
	}
}
