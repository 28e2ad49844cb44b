package com.ixrenix.xtion.util.location;

import android.content.Context;

/**
 * 后台定位：远程定位指令、轨迹上传等不在界面上的定位。
 */
public class BackgroundLocationState extends NormalLocationState {

	public BackgroundLocationState(Context context, LocationCallback locationCallback,
			LocationStateManager.XLocationStatus status) {
		super(context, locationCallback, status);
	}

	@Override
	public void startLocation() {
		// 后台定位只要坐标
		locate(false);
	}
}
