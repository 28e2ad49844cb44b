package com.ixrenix.xtion.util.location;

import android.content.Context;

/**
 * 前台定位：界面上的一次定位。
 */
public class ForegroundLocationState extends NormalLocationState {

	public ForegroundLocationState(Context context, LocationCallback locationCallback,
			LocationStateManager.XLocationStatus status) {
		super(context, locationCallback, status);
	}

	@Override
	public void startLocation() {
		// 界面上的定位要地址
		locate(true);
	}
}
