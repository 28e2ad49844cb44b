/*
 * Draws a fixed icon: a gray circle outline with a blue downward arrow resting above a horizontal
 * bar. Every coordinate is a hard-coded dip value converted to pixels on each draw, so the shapes
 * ignore the view's measured size and sit inside roughly the 5 to 33 dip square.
 */
package com.ixrenix.xtion.widget.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixrenix.xtion.util.ImageUtils;

public class CircleNoDownLoadView extends View {
    private final Context context;

	public CircleNoDownLoadView(Context context) {
		this(context, null);
	}

	public CircleNoDownLoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
	}

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float left, top, right, bottom, startAngle, sweepAngle;
        boolean useCenter;
        Paint paint;

        left = ImageUtils.dip2px(context, 5);
        top = ImageUtils.dip2px(context, 5);
        right = ImageUtils.dip2px(context, 33);
        bottom = ImageUtils.dip2px(context, 33);
        // The oval spans 5 to 33 dip on both axes, a 28 dip square centred at 19 dip, which is why
        // the arrow's x of 18.5 dip sits near the middle.
        RectF oval = new RectF(left, top, right, bottom);
        // Starting at -90 (the top) and sweeping 360 degrees closes the ring, and with useCenter
        // false no radius lines are added.
        startAngle = -90;
        sweepAngle = 360;
        useCenter = false;
        paint = new Paint();
        paint.setColor(0xFFD3D8DF);
        paint.setStyle(Paint.Style.STROKE);
        // The width of 3 is in raw pixels and is not passed through dip2px, so on denser screens
        // the stroke looks thinner next to the circle.
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
        canvas.drawArc(oval, startAngle, sweepAngle, useCenter, paint);

        // The same Paint is reused, so the STROKE style and anti-aliasing carry over to the arrow
        // lines.
        paint.setColor(0xFF3D92D0);
        paint.setStrokeWidth(3);

        // The shaft runs vertically at x 18.5 dip from y 10 to y 20 dip.
        float startX = ImageUtils.dip2px(context, 18.5f);
        float startY = ImageUtils.dip2px(context, 10f);
        float stopX = ImageUtils.dip2px(context, 18.5f);
        float stopY = ImageUtils.dip2px(context, 20f);
        canvas.drawLine(startX, startY, stopX, stopY, paint);
        // The base bar runs at y 24 dip from x 11.5 to x 26 dip, below the arrow tip.
        startX = ImageUtils.dip2px(context, 11.5f);
        startY = ImageUtils.dip2px(context, 24f);
        stopX = ImageUtils.dip2px(context, 26f);
        stopY = ImageUtils.dip2px(context, 24f);
        canvas.drawLine(startX, startY, stopX, stopY, paint);
        // Both head strokes start at the shaft's tip (18.5, 20) and rise to y 17 dip, one to x
        // 13.5 and one to x 24, forming a V that points down.
        startX = ImageUtils.dip2px(context, 18.5f);
        startY = ImageUtils.dip2px(context, 20f);
        stopX = ImageUtils.dip2px(context, 13.5f);
        stopY = ImageUtils.dip2px(context, 17f);
        canvas.drawLine(startX, startY, stopX, stopY, paint);
        startX = ImageUtils.dip2px(context, 18.5f);
        startY = ImageUtils.dip2px(context, 20f);
        stopX = ImageUtils.dip2px(context, 24f);
        stopY = ImageUtils.dip2px(context, 17f);
        canvas.drawLine(startX, startY, stopX, stopY, paint);


    }
}
