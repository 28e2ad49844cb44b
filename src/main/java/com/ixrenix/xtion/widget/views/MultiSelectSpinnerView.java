/*
 * Builds a white form row for a multi-select field. From left to right it holds a title column one
 * third of the canvas wide, a star icon, a one-pixel vertical line and a content text that starts
 * out showing the select string resource, with a one-pixel horizontal rule under the whole row.
 * The constructor only assembles views. Callers reach the title, content, inner row and star
 * through the getters to set text, clicks and visibility, and getPresenter returns null.
 */
package com.ixrenix.xtion.widget.views;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BaseLinearLayout;
import com.ixrenix.xtion.ui.base.UILogicHelper;
import com.ixrenix.xtion.util.ImageUtils;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.presenters.IPresenter;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

@TargetApi(8)
public class MultiSelectSpinnerView extends BaseLinearLayout implements IView {

	private LinearLayout layout;
	private TextView tvTitle;// 左端的标题
	private TextView tvContent;// 右端的内容
	private View Hdivide;// 标题栏和内容栏之间的分割线
	private View Vdivide;

	private ImageView star = null;

	public MultiSelectSpinnerView(Rtx rtx) {
		super(rtx.getContext());
		LinearLayout.LayoutParams parm = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		parm.setMargins(0, 0, 6, 0);
		
		// The context must be a UILogicHelper or this cast throws. The title column gets a third
		// of the canvas width, so a 720 px canvas gives 240 px.
		int width = ((UILogicHelper)rtx.getContext()).getCanvasWidth() / 3;
		layout = new LinearLayout(rtx.getContext());
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		layout.setPadding(0, ImageUtils.dip2px(rtx.getContext(), 10), 0,
				ImageUtils.dip2px(rtx.getContext(), 10));

		LinearLayout text_layout = new LinearLayout(rtx.getContext());
		text_layout.setLayoutParams(new LayoutParams(width,LayoutParams.WRAP_CONTENT));
		text_layout.setGravity(Gravity.CENTER_VERTICAL);
		tvTitle = new TextView(rtx.getContext());
		// The title is set to ImageUtils.dip2px(context, 125) wide inside the one-third column,
		// and it wraps onto more lines instead of being cut off.
		tvTitle.setPadding(marginLeft, 0, 10, 0);
		tvTitle.setSingleLine(false);
		tvTitle.setTextSize(14);
		tvTitle.setTextColor(0xFF70787E);
		tvTitle.setLayoutParams(new LayoutParams(ImageUtils.dip2px(
				rtx.getContext(), 125), LayoutParams.WRAP_CONTENT));
		text_layout.addView(tvTitle);
		layout.addView(text_layout);


		star = new ImageView(rtx.getContext());
		star.setBackgroundResource(R.drawable.ic_important);
		// INVISIBLE rather than GONE keeps the star's space, so showing it later through getStar
		// does not shift the line or the content.
		star.setVisibility(View.INVISIBLE);
		layout.addView(star, parm);

		Hdivide = new View(rtx.getContext());
		Hdivide.setLayoutParams(new LayoutParams(1,
				LayoutParams.MATCH_PARENT));
		Hdivide.setBackgroundColor(0xFFDADADA);
		layout.addView(Hdivide);
		// These parameters are the ones passed with addView below, so they are what the content
		// text keeps. It fills the rest of the row, 10 px to the right of the line.
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT); 
		params.setMargins(10, 0, 0, 0); 
		
		tvContent = new TextView(rtx.getContext());
		tvContent.setGravity(Gravity.CENTER_VERTICAL);// 设置文字垂直居中
		tvContent.setSingleLine(false);
		tvContent.setTextSize(14);
		tvContent.setTextColor(0xFF70787E);
		tvContent.setLayoutParams(new LayoutParams(ImageUtils.dip2px(
				rtx.getContext(), 125), LayoutParams.WRAP_CONTENT));
		layout.addView(tvContent,params);
		
		layout.setGravity(Gravity.CENTER_VERTICAL);

		Vdivide = new View(rtx.getContext());
		Vdivide.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, 1));
		Vdivide.setBackgroundColor(0xFFDADADA);

		setGravity(Gravity.CENTER_VERTICAL);
		this.addView(layout);
		this.addView(Vdivide);
		
		setOrientation(VERTICAL);
		LayoutParams param = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		param.setMargins(0, 0, 0, 0);
		setLayoutParams(param);
		setBackgroundColor(Color.WHITE);
		
		// Default content shown until a caller replaces the text; it is read through the
		// application instance rather than the constructor's context.
		tvContent.setText(XtionApplication.getInstance().getResources().getString(R.string.select));
	}

	@Override
	public IPresenter getPresenter() {
		return null;
	}

	public TextView getTitle() {
		return tvTitle;
	}

	public TextView getContent() {
		return tvContent;
	}

	public LinearLayout getLayout() {
		return layout;
	}
	
	public ImageView getStar(){
		return star;
	}
}
