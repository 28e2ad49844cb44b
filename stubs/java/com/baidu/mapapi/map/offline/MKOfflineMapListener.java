// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: offline map events.
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {

	void onGetOfflineMapState(int type, int state);
}
