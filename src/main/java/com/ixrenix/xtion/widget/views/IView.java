package com.ixrenix.xtion.widget.views;

import com.ixrenix.xtion.widget.presenters.IPresenter;

public interface IView {
	IPresenter getPresenter();
}
