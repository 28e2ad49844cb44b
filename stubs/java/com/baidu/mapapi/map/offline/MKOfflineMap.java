// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: offline maps.
package com.baidu.mapapi.map.offline;

/**
 * No city is ever downloaded here, so the listener is kept but never called.
 */
public class MKOfflineMap {

	private MKOfflineMapListener listener;

	public boolean init(MKOfflineMapListener listener) {
		this.listener = listener;
		return true;
	}

	/** Null: no offline city is known. */
	public MKOLUpdateElement getUpdateInfo(int cityId) {
		return null;
	}

	public void destroy() {
		listener = null;
	}
}
