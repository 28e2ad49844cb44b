package com.ixrenix.xtion.widget.views;

import android.widget.CheckBox;

import com.ixrenix.xtion.widget.presenters.IPresenter;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 复选框，与 IRadioButtonView 相同，只用 rtx 的 context；字号 14 sp。
 */
public class ICheckBoxView extends CheckBox implements IView {

	public ICheckBoxView(Rtx rtx) {
		super(rtx.getContext());
		setTextSize(14);
	}

	@Override
	public IPresenter getPresenter() {
		return null;
	}
}
