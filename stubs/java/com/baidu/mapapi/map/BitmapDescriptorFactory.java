// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: makes marker icons from a resource or a view.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	/** Decodes the resource with the context given to SDKInitializer; its bitmap is null without one. */
	public static BitmapDescriptor fromResource(int resId) {
		Context context = SDKInitializer.getContext();
		Bitmap bitmap = null;
		if (context != null) {
			try {
				bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			} catch (RuntimeException e) {
				bitmap = null;
			}
		}
		return new BitmapDescriptor(bitmap);
	}

	/** Measures, lays out and draws the view at its wrapped size (at least 1x1). */
	public static BitmapDescriptor fromView(View view) {
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		int width = Math.max(1, view.getMeasuredWidth());
		int height = Math.max(1, view.getMeasuredHeight());
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return new BitmapDescriptor(bitmap);
	}
}
