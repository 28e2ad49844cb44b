/*
 * Builds a labelled single-choice field as three stacked rows inside this RadioGroup. The first
 * row is a title (textViewH plus h_star). The second holds a label box, a star, a 1-px vertical
 * divider, an inner radioGroup and radioLayout. The third is a 1-px horizontal divider. Both star
 * icons start hidden, and callers use the getters to fill in text, add choices and show the stars.
 * The Rtx context must be a UILogicHelper, because the label box width is derived from its canvas
 * width.
 */
package com.ixrenix.xtion.widget.views;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.UILogicHelper;
import com.ixrenix.xtion.util.ImageUtils;
import com.ixrenix.xtion.widget.presenters.IPresenter;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

@TargetApi(Build.VERSION_CODES.FROYO)
public  class IRadioGoupView extends RadioGroup implements IView {

	private LinearLayout layout,radioLayout,title_H_layout,text_layout;
	public RadioGroup radioGroup;
	private ImageView star = null,h_star;
	private View Vdivide,Hdivide;
	private TextView textViewH;
	private TextView textView;
	private LinearLayout radioGroupLayout;
	private Rtx rtx;

	public IRadioGoupView(Rtx rtx) {
		super(rtx.getContext());
		this.setOrientation(LinearLayout.VERTICAL);
		this.rtx=rtx;
		LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Margins in raw pixels, used for both star icons.
		parm.setMargins(0, 7, 6, 7);

		// The cast fails unless the context is a UILogicHelper. For example, a canvas width of 720
		// px makes the label box 360 px wide.
		int width=((UILogicHelper) rtx.getContext()).getCanvasWidth()/2;

		title_H_layout = new LinearLayout(rtx.getContext());
		title_H_layout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		title_H_layout.setPadding(0, 10, 0, 10);
		title_H_layout.setOrientation(LinearLayout.HORIZONTAL);

		textViewH = new TextView(rtx.getContext());
		textViewH.setPadding(10, 0, 10, 0);
		textViewH.setSingleLine(true);
		textViewH.setTextSize(14);
		textViewH.setTextColor(0xFF70787E);
		textViewH.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		layout = new LinearLayout(rtx.getContext());
		layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		layout.setPadding(0, 10, 0, 10);

		text_layout=new LinearLayout(rtx.getContext());
		text_layout.setLayoutParams(new LinearLayout.LayoutParams(width,LayoutParams.WRAP_CONTENT));
		
		textView = new TextView(rtx.getContext());

		int margin=getResources().getDimensionPixelSize(R.dimen.small_margin);
		
		textView.setPadding(margin, 0, 10, 0);
		textView.setTextSize(14);
		textView.setTextColor(0xFF70787E);
		// Multi-line, so long labels wrap inside the fixed 125 dp width instead of being cut off.
		textView.setSingleLine(false);
		textView.setLayoutParams(new LinearLayout.LayoutParams(ImageUtils.dip2px(rtx.getContext(),125),
				LayoutParams.WRAP_CONTENT));
		text_layout.addView(textView);
		layout.addView(text_layout);

		h_star = new ImageView(rtx.getContext());
		h_star.setBackgroundResource(R.drawable.ic_important);
		// Both stars start hidden; callers show them through getH_star and getStar.
		h_star.setVisibility(View.GONE);
		star = new ImageView(rtx.getContext());
		star.setBackgroundResource(R.drawable.ic_important);
		star.setVisibility(View.GONE);
		layout.addView(star, parm);

		Hdivide=new View(rtx.getContext());
		// 1 px wide and as tall as the content row, giving a vertical rule between the label and
		// the choices.
		LinearLayout.LayoutParams hruleparam=new LinearLayout.LayoutParams(1,LayoutParams.MATCH_PARENT);
		Hdivide.setLayoutParams(hruleparam);
		Hdivide.setBackgroundColor(0xFFDADADA);
		layout.addView(Hdivide);
		
		radioGroupLayout = new LinearLayout(rtx.getContext());
		radioGroupLayout.setOrientation(LinearLayout.VERTICAL);
		radioGroup = new RadioGroup(rtx.getContext());
		// The inner group returned by getRadioGoup; it sits after the divider in the content row.
		layout.addView(radioGroup);
		radioGroup.setOrientation(LinearLayout.VERTICAL);
		
		radioLayout = new LinearLayout(rtx.getContext());
		radioLayout.setOrientation(LinearLayout.VERTICAL);
		radioLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		this.setBackgroundColor(Color.WHITE);

		layout.addView(radioLayout);
		
		Vdivide=new View(rtx.getContext());
		// Full width and 1 px high, added last as a rule under the whole field.
		LinearLayout.LayoutParams ruleparam=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
		Vdivide.setLayoutParams(ruleparam);
		Vdivide.setBackgroundColor(0xFFDADADA);
		title_H_layout.addView(textViewH);
		title_H_layout.addView(h_star, parm);

		this.setGravity(Gravity.CENTER_VERTICAL);
		// Added in this order, so the title, content and rule stack from top to bottom.
		super.addView(title_H_layout);
		super.addView(layout);
		super.addView(Vdivide);
		
		setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		param.setMargins(0,0, 0, 0);
		setLayoutParams(param);
		
		setBackgroundColor(Color.WHITE);
	}

	@Override
	public IPresenter getPresenter() {
		return null;
	}

	public LinearLayout getRadioLayout() {
		return radioLayout;
	}

	public TextView getTextView() {
		return textView;
	}

	public TextView getTextViewH() {
		return textViewH;
	}

	public RadioGroup getRadioGoup(){return radioGroup;}

	/**
	 * Replaces the field with a new, detached RadioGroup. The group already in the content row
	 * stays there, and getRadioGoup returns the new one from then on.
	 */
	public void setRadioGoup(){
		this.radioGroup= new RadioGroup(rtx.getContext());
	}

	public LinearLayout getTextLayout(){return text_layout;}

	public View getHdivide(){return Hdivide;}

	public ImageView getStar() {
		return star;
	}

	public ImageView getH_star(){return h_star;}

}
