/*
 * Builds a white read-only form row that shows a title and a result: a title area a third of the
 * canvas wide, an importance star, a short divider line and the result text, with a full-width 1
 * px line below. The constructor makes every view; callers fill them through getTitle, getResult
 * and getLayout, and no presenter is attached.
 */
package com.ixrenix.xtion.widget.views;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BaseLinearLayout;
import com.ixrenix.xtion.ui.base.UILogicHelper;
import com.ixrenix.xtion.util.ImageUtils;
import com.ixrenix.xtion.widget.presenters.IPresenter;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

@TargetApi(Build.VERSION_CODES.FROYO)
public class StatisticsView extends BaseLinearLayout implements IView {
	private LinearLayout layout = null;
	private TextView mTitle = null,
			mResult = null;
	private ImageView star = null;
	private View Hdivider = null, Vdivider = null;

	public StatisticsView(Rtx rtx) {
		super(rtx.getContext());

		android.widget.LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		parm.setMargins(0, 0, 6, 0);

		// The context must implement UILogicHelper or the cast fails; e.g. a 900 px canvas gives a
		// 300 px title area.
		int width = ((UILogicHelper) rtx.getContext()).getCanvasWidth() / 3;
		this.layout = new LinearLayout(rtx.getContext());
		this.layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		this.layout.setGravity(Gravity.CENTER_VERTICAL);
		this.layout.setPadding(0, ImageUtils.dip2px(rtx.getContext(),10), 0, ImageUtils.dip2px(rtx.getContext(),10));

		LinearLayout text_layout = new LinearLayout(rtx.getContext());
		text_layout.setLayoutParams(new LayoutParams(width,LayoutParams.WRAP_CONTENT));
		text_layout.setGravity(Gravity.CENTER_VERTICAL);

		//filedname
		this.mTitle = new TextView(rtx.getContext());
		this.mTitle.setPadding(marginLeft, 0, marginLeft, 0);
		// Single line, so a long title is cut instead of making the row taller.
		this.mTitle.setSingleLine(true);
		this.mTitle.setTextSize(14);
		this.mTitle.setTextColor(0xff70787e);
		this.mTitle.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		text_layout.addView(this.mTitle);

		this.layout.addView(text_layout);

		//star
		this.star = new ImageView(rtx.getContext());
		this.star.setBackgroundResource(R.drawable.ic_important);
		// INVISIBLE keeps the star's width, so revealing it leaves the divider and result in
		// place.
		this.star.setVisibility(View.INVISIBLE);
		this.layout.addView(this.star, parm);



		this.Hdivider = new View(rtx.getContext());
		this.Hdivider.setLayoutParams(new LinearLayout.LayoutParams(1,50));
		this.Hdivider.setBackgroundColor(0xffdadada);
		this.layout.addView(this.Hdivider);

		this.mResult = new TextView(rtx.getContext());
		this.mResult.setTextSize(14);
		// Plain ViewGroup params; LinearLayout.addView converts them to its own params, so the
		// result fills the rest of the row.
		this.mResult.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		this.layout.addView(this.mResult);



		this.Vdivider = new View(rtx.getContext());
		this.Vdivider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,1));
		this.Vdivider.setBackgroundColor(0xffdadada);

		this.setGravity(Gravity.CENTER_VERTICAL);
		this.addView(this.layout);
		// Added after the row, so the 1 px line lies under it once orientation is vertical.
		this.addView(this.Vdivider);
		this.setBackgroundColor(Color.WHITE);

		this.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT ,LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(param);
	}

	@Override
	public IPresenter getPresenter() {
		return null;
	}

	public LinearLayout getLayout() {
		// Exposes the inner horizontal row, not this outer container, for callers that restyle the
		// row.
		return layout;
	}

	public TextView getTitle() {
		return mTitle;
	}

	public TextView getResult() {
		return mResult;
	}
}
