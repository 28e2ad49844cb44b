package com.ixrenix.xtion.widget.views;

import android.widget.Button;

import com.ixrenix.xtion.widget.presenters.IPresenter;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 表单按钮，文字与点击由 EtionButtonPresenter 设置。
 */
public class EtionButtonView extends Button implements IView {

	public EtionButtonView(Rtx rtx) {
		super(rtx.getContext());
		setTextSize(14);
	}

	@Override
	public IPresenter getPresenter() {
		return null;
	}
}
