package com.ixrenix.xtion;

import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

/**
 * 宿主的 LocationManager（robolectric.properties 的 shadows）：Android 只对目标 SDK 高于 30 的程序停用 GpsStatus 接口，
 * Robolectric 按所运行的 SDK 对所有程序停用；这里按程序的目标 SDK（清单里是 22）决定，与设备一致。
 */
@Implements(LocationManager.class)
public class HostLocationManager extends ShadowLocationManager {

	@Implementation
	@Override
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		if (blocked()) {
			return super.addGpsStatusListener(listener);
		}
		listeners().add(listener);
		return true;
	}

	@Implementation
	@Override
	protected void removeGpsStatusListener(GpsStatus.Listener listener) {
		if (blocked()) {
			super.removeGpsStatusListener(listener);
		}
		listeners().remove(listener);
	}

	private static boolean blocked() {
		return RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.R;
	}

	private Set<GpsStatus.Listener> listeners() {
		return ReflectionHelpers.getField(this, "gpsStatusListeners");
	}
}
