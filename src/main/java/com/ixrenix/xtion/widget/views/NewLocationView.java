/*
 * Wraps the inflated new_locate layout as a full-width row for a location field and hands its
 * parts to callers: title, address and status texts, a map image and a relocate button. The class
 * sets no text or listeners itself. setProgressBarVisible and setNaMarkVisible switch the progress
 * indicator and mark between VISIBLE and GONE, and getPresenter returns null.
 */
package com.ixrenix.xtion.widget.views;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.widget.presenters.IPresenter;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

public class NewLocationView extends LinearLayout implements IView {
	private TextView title;
	private TextView mark;
	private TextView addressView;
	private TextView statusView;
	private ImageView mapImage;
	private Button relocateBtn;
	private ProgressBar progress; //定位时图标
	private View divider;
	
	public NewLocationView(Rtx rtx) {
		super(rtx.getContext());
		LinearLayout.LayoutParams parm = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The layout's root must be a RelativeLayout or this cast throws. Inflating with a null
		// parent drops the root's own layout attributes, so parm gives it full width and
		// wrap-content height.
		RelativeLayout view = (RelativeLayout)LayoutInflater.from(rtx.getContext()).inflate(R.layout.new_locate, null);
		this.addView(view, parm);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.setGravity(Gravity.CENTER_VERTICAL);
		
		
		// Lookups search this row, so each id must exist in new_locate; a missing divider would
		// fail at the color call below.
		title = (TextView)this.findViewById(R.id.content_title);
		mark = (TextView)this.findViewById(R.id.na_mark);

		addressView = (TextView)this.findViewById(R.id.address);
		statusView = (TextView)this.findViewById(R.id.status_msg);
		mapImage = (ImageView)this.findViewById(R.id.locate_img);
		relocateBtn = (Button)this.findViewById(R.id.relocate_btn);
		progress = (ProgressBar)this.findViewById(R.id.progressBar);
		divider = this.findViewById(R.id.divider);
		
		divider.setBackgroundColor(0xFFDADADA);
	}
	
	public void setProgressBarVisible(boolean visible) {
		// GONE, not INVISIBLE, so a hidden bar frees its space in the layout.
		if (visible)
			progress.setVisibility(View.VISIBLE);
		else progress.setVisibility(View.GONE);
	}
	
	public void setNaMarkVisible(boolean visible) {
		if (visible)
			mark.setVisibility(View.VISIBLE);
		else mark.setVisibility(View.GONE);
	}

	@Override
	public IPresenter getPresenter() {
		return null;
	}
	
	public TextView getTitle() {
		return title;
	}

	public TextView getAddressView() {
		return addressView;
	}

	public TextView getStatusView() {
		return statusView;
	}

	public ImageView getMapImage() {
		return mapImage;
	}
	
	public Button getRelocateBtn() {
		return relocateBtn;
	}
	

}
