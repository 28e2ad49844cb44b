package com.ixrenix.xtion.widget;

import android.app.Activity;
import android.widget.ImageView;

/**
 * 画廊中的一张图片，按给定的宽高比例居中显示
 */
public class MyImageView extends ImageView {
	private int imageWidth;
	private int imageHeight;

	public MyImageView(Activity activity, int imageWidth, int imageHeight) {
		super(activity);
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		setScaleType(ScaleType.FIT_CENTER);
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}
}
