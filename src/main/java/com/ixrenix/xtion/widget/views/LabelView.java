/*
 * A read-only text row: a grey 14 sp TextView, padded with the margins inherited from
 * BaseLinearLayout, above a full-width 1-px divider, on a white vertical layout.
 */
package com.ixrenix.xtion.widget.views;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.xtion.ui.base.BaseLinearLayout;
import com.ixrenix.xtion.widget.presenters.IPresenter;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

@TargetApi(Build.VERSION_CODES.FROYO)
public class LabelView extends BaseLinearLayout implements IView {

	/**
	 * Public and also returned by getTextView, so callers can set the label text either way.
	 */
	public  TextView textView;
	private View divider;
	


	public LabelView(Rtx rtx) {
		super(rtx.getContext());
		LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textView = new TextView(rtx.getContext());
	    textView.setTextSize(14);
	    // marginLeft and the other three are BaseLinearLayout fields, read here after its
	    // constructor has run.
	    textView.setPadding(marginLeft, marginTop, marginRight, marginBottom);
	    textView.setLayoutParams(parm);
	    textView.setTextColor(0xFF70787E);

	    divider = new View(rtx.getContext());
	    // 1 px high and full width, so it draws a thin rule.
	    LinearLayout.LayoutParams ruleparam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
	    divider.setLayoutParams(ruleparam);
	    divider.setBackgroundColor(0xFFDADADA);
	    // Text first and divider second, so the rule sits below the text in this vertical layout.
	    this.addView(textView);
	    this.addView(divider);
		LinearLayout.LayoutParams paramwidg=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.WHITE);
		this.setLayoutParams(paramwidg);
	}
	
	@Override
	public IPresenter getPresenter() {
		return null;
	}

	public TextView getTextView() {
		return textView;
	}

}
