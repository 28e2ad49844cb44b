/*
 * A radio button built from an Rtx's context with 14 sp text. It has no presenter.
 */
package com.ixrenix.xtion.widget.views;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.RadioButton;

import com.ixrenix.xtion.widget.presenters.IPresenter;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

@TargetApi(Build.VERSION_CODES.FROYO)
public class IRadioButtonView extends RadioButton implements IView {

	
	public IRadioButtonView(Rtx rtx) {
		super(rtx.getContext());
		setTextSize(14);
	}

	@Override
	public IPresenter getPresenter() {
		// Returns null, because no presenter is tied to this button.
		return null;
	}

}
