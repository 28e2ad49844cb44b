package com.ixrenix.xtion.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 按图片原始宽高显示的 ImageView，超出最大宽高时等比缩小。
 */
public class CustomImageView extends ImageView {
	private int imageWidth;
	private int imageHeight;
	private int maxWidth;
	private int maxHeight;

	public CustomImageView(Context context, int imageWidth, int imageHeight, int maxWidth, int maxHeight) {
		super(context);
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		if (bm != null) {
			imageWidth = bm.getWidth();
			imageHeight = bm.getHeight();
			requestLayout();
		}
		super.setImageBitmap(bm);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (imageWidth <= 0 || imageHeight <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		float scale = 1f;
		if (maxWidth > 0 && imageWidth > maxWidth) {
			scale = (float) maxWidth / imageWidth;
		}
		if (maxHeight > 0 && imageHeight * scale > maxHeight) {
			scale = (float) maxHeight / imageHeight;
		}
		int width = (int) (imageWidth * scale) + getPaddingLeft() + getPaddingRight();
		int height = (int) (imageHeight * scale) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}
