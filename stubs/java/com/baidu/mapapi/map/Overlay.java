// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: something drawn on the map.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {

	BaiduMap map;
	int zIndex;
	Bundle extraInfo;

	public int getZIndex() {
		return zIndex;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	/** Takes the overlay off the map it was added to. */
	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
			map = null;
		}
	}
}
