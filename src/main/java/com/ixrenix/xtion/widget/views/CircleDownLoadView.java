/*
 * Draws a success badge: the same 28 dp ring as CircleDownLoadFailView in another colour, with a
 * check mark inside, using dp coordinates converted through ImageUtils.dip2px.
 */
package com.ixrenix.xtion.widget.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixrenix.xtion.util.ImageUtils;

public class CircleDownLoadView extends View {

	
	private final Context context;

	public CircleDownLoadView(Context context) {
		this(context, null);
	}

	public CircleDownLoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawing comes after super.dispatchDraw, so the badge sits on top of anything the base
		// class draws.
		super.dispatchDraw(canvas);
		
		float left = ImageUtils.dip2px(context, 5);
		float top = ImageUtils.dip2px(context, 5);
		float right = ImageUtils.dip2px(context, 33);
		float bottom = ImageUtils.dip2px(context, 33);
		RectF oval = new RectF(left, top, right, bottom);
		float startAngle = -90;
		float sweepAngle = 360;
		boolean useCenter = false;
		Paint paint = new Paint();
		paint.setColor(0xff87cc6e);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setAntiAlias(true);
		canvas.drawArc(oval, startAngle, sweepAngle, useCenter, paint);

		// The tick is two strokes sharing the point (17, 25) dp: down from (12, 18), then up to
		// (26, 15), both at the ring's 3 px stroke width.
		float startX1 = ImageUtils.dip2px(context, 12);
		float startY1 = ImageUtils.dip2px(context, 18);
		float stopX1 = ImageUtils.dip2px(context, 17);
		float stopY1 = ImageUtils.dip2px(context, 25);
		canvas.drawLine(startX1, startY1, stopX1, stopY1, paint);

		float startX2 = ImageUtils.dip2px(context, 17);
		float startY2 = ImageUtils.dip2px(context, 25);
		float stopX2 = ImageUtils.dip2px(context, 26);
		float stopY2 = ImageUtils.dip2px(context, 15);
		canvas.drawLine(startX2, startY2, stopX2, stopY2, paint);
	}

}
