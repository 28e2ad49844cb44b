/*
 * Builds one horizontal attachment row: a title with a file-type icon on its left, then a
 * RelativeLayout that right-aligns a size label. setAppendixText fills both labels and swaps the
 * icon, and getPresenter always returns null.
 */
package com.ixrenix.xtion.widget.views;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.widget.presenters.AppendixPresenter;
import com.ixrenix.xtion.widget.presenters.IPresenter;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

@TargetApi(8)
public class AppendixView extends LinearLayout implements IView {

	private TextView titleTV =null;
	private TextView bt = null;
	public AppendixView(Rtx rtx) {
		super(rtx.getContext());
		// Padding and margins here are raw pixel values, not dp.
		setPadding(0, 10, 0, 10);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(15, 10, 15, 10);
		setLayoutParams(lp);
		setBackgroundResource(R.drawable.bg_col_white_light_blue);
		
		this.setOrientation(HORIZONTAL);
		
		titleTV = new TextView(rtx.getContext());
		titleTV.setTextSize(16);
		titleTV.setGravity(Gravity.CENTER_VERTICAL);
	    LayoutParams tv_lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    tv_lp.setMargins(32, 0, 0, 0);
	    tv_lp.gravity = Gravity.RIGHT;

	    // setCompoundDrawables draws nothing unless the drawable has bounds, so the icon is sized
	    // to its minimum width and height first.
	    Drawable left = getResources().getDrawable(R.drawable.ico_file_unknown);
		left.setBounds(0, 0,  left.getMinimumWidth(), left.getMinimumHeight());
		titleTV.setCompoundDrawables(left, null, null, null);
		titleTV.setCompoundDrawablePadding(15);
	    addView(titleTV, tv_lp);

		// The wrapper lets the size label stick to its parent's right edge through
		// ALIGN_PARENT_RIGHT.
		RelativeLayout rt = new RelativeLayout(rtx.getContext());
		LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.gravity = Gravity.CENTER_VERTICAL;
		addView(rt, param);
		
		bt = new TextView(rtx.getContext());
		bt.setTextSize(16);
		bt.setTextColor(0xff234567);
		RelativeLayout.LayoutParams tv_lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tv_lp2.setMargins(40, 0, 32, 0);
	    tv_lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rt.addView(bt, tv_lp2);
	}

	@Override
	public IPresenter getPresenter() {
		return null;
	}
	
	public TextView getBtTextView() {
		return bt;
	}

	public TextView getTitleTextView() {
		return titleTV;
	}

	/**
	 * The icon follows filetype; EFileViewTypeUnknown and any unlisted value keep the generic icon
	 * loaded first, and a null filetype throws from the switch.
	 */
	public void setAppendixText(String titile, String localSize,
			AppendixPresenter.EFileViewTypeEnum filetype) {
		titleTV.setText(titile);
		Drawable db = getResources().getDrawable(R.drawable.ico_file_unknown);
		switch (filetype) {
		case EFileViewTypeImage:
			db = getResources().getDrawable(R.drawable.ico_file_image);
			break;
		case EFileViewTypeWord:
			db =  getResources().getDrawable(R.drawable.ico_file_word);
			break;
		case EFileViewTypePPT:
			db =  getResources().getDrawable(R.drawable.ico_file_ppt);
			break;
		case EFileViewTypePDF:
			db =  getResources().getDrawable(R.drawable.ico_file_pdf);
			break;
		case EFileViewTypeExcel:
			db =  getResources().getDrawable(R.drawable.ico_file_excel);
			break;
		case EFileViewTypeTXT:
			db =  getResources().getDrawable(R.drawable.ico_file_txt);
			break;
		case EFileViewTypeAudio:
			db =  getResources().getDrawable(R.drawable.ico_file_audio);
			break;
		case EFileViewTypeVideo:
			db =  getResources().getDrawable(R.drawable.ico_file_video);
			break;
		case EFileViewTypeUnknown:
			db = getResources().getDrawable(R.drawable.ico_file_unknown);
			break;
		default:
			break;
		}
		// The chosen drawable needs its own bounds, as at construction, to be drawn.
		db.setBounds(0, 0,  db.getMinimumWidth(), db.getMinimumHeight());
		titleTV.setCompoundDrawables(db, null, null, null);
		// localSize is shown as given in the right-hand label, with no formatting.
		bt.setText(localSize);
	}
}
