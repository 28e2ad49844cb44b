/*
 * Shows a chart placeholder: a vertically centred column with an ImageButton that spins a loading
 * clock and a TextView below it. setBitmap stops the animation, clears the clock background and
 * shows the chart image. setGetDataFailed hides the image and shows the failure text instead.
 * setText falls back to the loading message when given null.
 */
package com.ixrenix.xtion.widget;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.Chart_gc;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 对Chart和Button进行了包装的类,加载数据时显示Rotate动画
 * */

public class RtxChartButton extends LinearLayout {

	public TextView text;

	public ImageButton image;

	public Bitmap bit;

	public String title;

	public Chart_gc chart_gc = new Chart_gc();

	private Rtx rtxBasicActivity;
	
	private Animation rotateAnimation;

	public RtxChartButton(Rtx rtx) {
		super(rtx.getContext());
		rtxBasicActivity = rtx;

		text = new TextView(rtxBasicActivity.getContext());
		image = new ImageButton(rtxBasicActivity.getContext());

		image.setBackgroundResource(R.drawable.global_loading_clock);
		// The linear interpolator turns the clock at constant speed, and the animation starts as
		// soon as the view is built.
		rotateAnimation = AnimationUtils.loadAnimation(rtx.getContext(), R.anim.loading);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
		image.startAnimation(rotateAnimation);

		this.setOrientation(VERTICAL);
		this.setGravity(Gravity.CENTER);
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		/* 装载按钮组件 */
		LinearLayout.LayoutParams par2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.addView(image, par2);

		/* 装载文本组件 */
		LinearLayout.LayoutParams par1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.addView(text, par1);

	}

	public void setText(String s) {
		text.setText(s == null ? getResources().getString(R.string.loading_message) : s);
	}

	public void setBitmap(Bitmap bit) {
		this.bit = bit;
		image.clearAnimation();
		// The clock is the background, not the image, so it has to be cleared on its own or the
		// bitmap would be drawn over it.
		image.setBackgroundResource(0);
		image.setImageBitmap(bit);
	}
	
	/**
	 * 设置获取数据失败的状态
	 * */
	public void setGetDataFailed() {
		// The image is made invisible rather than gone, so it still takes its space above the
		// failure text.
		rotateAnimation.setRepeatCount(0);
		image.setBackgroundResource(0);
		image.setVisibility(View.INVISIBLE);
		
		text.setText((getResources().getString(R.string.chart_get_data_failed)));
	}

}
