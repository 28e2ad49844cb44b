// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: the map view.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ZoomControls;

/**
 * A plain FrameLayout over a BaiduMap. Its children are the map surface (0), the logo (1) and
 * the zoom controls (2), which callers may remove or hide.
 */
public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap();
	private boolean paused;
	private boolean destroyed;

	public MapView(Context context) {
		super(context);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(new ImageView(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(new ZoomControls(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
		paused = false;
	}

	public void onPause() {
		paused = true;
	}

	public void onDestroy() {
		destroyed = true;
		map.clear();
	}
}
