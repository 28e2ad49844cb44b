/*
 * Draws a failure badge: a full ring with an exclamation mark inside, with every coordinate given
 * in dp and converted through ImageUtils.dip2px.
 */
package com.ixrenix.xtion.widget.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixrenix.xtion.util.ImageUtils;

public class CircleDownLoadFailView extends View {

	
	private final Context context;

	public CircleDownLoadFailView(Context context) {
		this(context, null);
	}
	
	public CircleDownLoadFailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
		float left = ImageUtils.dip2px(context, 5);
		float top = ImageUtils.dip2px(context, 5);
		float right = ImageUtils.dip2px(context, 33);
		float bottom = ImageUtils.dip2px(context, 33);
		// The oval spans 5 to 33 dp, a 28 dp ring centred at 19 dp; starting at -90 and sweeping
		// 360 draws the whole circle, and useCenter false keeps it an outline with no radius
		// lines.
		RectF oval = new RectF(left, top, right, bottom);
		float startAngle = -90;
		float sweepAngle = 360;
		boolean useCenter = false;
		Paint paint = new Paint();
		paint.setColor(0xffef8678);
		paint.setStyle(Paint.Style.STROKE);
		// Stroke widths are raw pixels, unlike the dp coordinates.
		paint.setStrokeWidth(3);
		paint.setAntiAlias(true);
		canvas.drawArc(oval, startAngle, sweepAngle, useCenter, paint);
		
		paint.setStrokeWidth(4);
		// The bar of the mark runs from 10 to 20 dp down the line x = 18.5 dp.
		float startX1 = ImageUtils.dip2px(context, 18.5f);
		float startY1 = ImageUtils.dip2px(context, 10);
		float stopX1  = ImageUtils.dip2px(context, 18.5f);
		float stopY1  = ImageUtils.dip2px(context, 20);
		canvas.drawLine(startX1, startY1, stopX1, stopY1, paint);
		
		// A 1 dp stub plus the filled circle of 2 dp radius at y = 25 dp form the dot below the
		// bar.
		float startX2 = ImageUtils.dip2px(context, 18.5f);
		float startY2 = ImageUtils.dip2px(context, 24);
		float stopX2  = ImageUtils.dip2px(context, 18.5f);
		float stopY2  = ImageUtils.dip2px(context, 25);
		canvas.drawLine(startX2, startY2, stopX2, stopY2, paint);
		
		float x = ImageUtils.dip2px(context, 18.5f);
		float y = ImageUtils.dip2px(context, 25);
		float radius = ImageUtils.dip2px(context, 2);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(x, y, radius, paint);
	}
}
