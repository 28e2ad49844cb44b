package com.ixrenix.xtion.widget.views;

import android.app.Activity;

import com.ixrenix.xtion.sheet.view.SheetView;
import com.ixrenix.xtion.widget.presenters.IPresenter;
import com.ixrenix.xtion.widget.presenters.SheetPresenter;

/**
 * 一览表控件的视图：SheetView 作为表单控件。
 */
public class ISheetView extends SheetView implements IView {

	private SheetPresenter presenter;

	public ISheetView(Activity activity, SheetPresenter sheetPresenter) {
		super(activity, sheetPresenter);
		this.presenter = sheetPresenter;
	}

	@Override
	public IPresenter getPresenter() {
		return presenter;
	}
}
