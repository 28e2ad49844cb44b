/*
 * Builds a white, vertically stacked row for one line of link text. An inner vertical
 * LinearLayout, padded by the margin fields inherited from BaseLinearLayout, holds a single
 * TextView, and a one-pixel light gray divider sits below it. Callers fill and style the text
 * through getTextView or the public mTextView field, and getPresenter returns null.
 */
package com.ixrenix.xtion.widget.views;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.xtion.ui.base.BaseLinearLayout;
import com.ixrenix.xtion.widget.presenters.IPresenter;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

@TargetApi(8)
public class LinkLabelView extends BaseLinearLayout implements IView{

	public TextView mTextView = null;

	private View divider = null;
	
	private LinearLayout layout = null;
	
	private Paint mPaint = null;
	
	public LinkLabelView(Rtx rtx) {
		super(rtx.getContext());
		
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.BLUE);
		
		layout = new LinearLayout(rtx.getContext());
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		// marginLeft and the other margins come from BaseLinearLayout, so the text inset follows
		// the base class settings.
		layout.setPadding(marginLeft, marginTop, marginRight, marginBottom);
		
		mTextView = new TextView(rtx.getContext());
		mTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mTextView.setPadding(0, 10, 0, 10);
		
		divider = new View(rtx.getContext());
		// Full width with a fixed height of one pixel, so the divider draws as a thin rule under
		// the text.
		divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		divider.setBackgroundColor(0xFFDADADA);
			
		layout.addView(mTextView);
		
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.addView(layout);
		this.addView(divider);
		
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		setGravity(Gravity.CENTER_VERTICAL);
		// param is full width and wrap-content height, so the whole row grows with the text
		// instead of filling its parent.
		setLayoutParams(param);
	}

	@Override
	public IPresenter getPresenter() {
		return null;
	}
	
	public TextView getTextView() {
		return mTextView;
	}
}
