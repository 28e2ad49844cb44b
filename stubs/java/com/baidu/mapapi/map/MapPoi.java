// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a point of interest that was tapped.
package com.baidu.mapapi.map;

public final class MapPoi {
}
