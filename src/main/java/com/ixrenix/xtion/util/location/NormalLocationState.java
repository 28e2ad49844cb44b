package com.ixrenix.xtion.util.location;

import android.content.Context;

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
}
