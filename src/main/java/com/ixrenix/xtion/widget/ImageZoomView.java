package com.ixrenix.xtion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可用两指缩放的图片（1 到 4 倍），单击仍按普通点击处理。
 */
public class ImageZoomView extends ImageView {
	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 4f;
	private ScaleGestureDetector mScaleDetector;
	private float mScale = 1f;

	public ImageZoomView(Context context) {
		super(context);
		init(context);
	}

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				mScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
				setScaleX(mScale);
				setScaleY(mScale);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		if (event.getPointerCount() > 1 || mScaleDetector.isInProgress()) {
			return true;
		}
		return super.onTouchEvent(event);
	}
}
