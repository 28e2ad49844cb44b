package com.ixrenix.xtion.catalogue;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.ixrenix.xtion.catalogue.view.RefreshRecyclerView;
import com.ixrenix.xtion.widget.presenters.IPresenter;
import com.ixrenix.xtion.widget.views.FilterLayoutView;
import com.ixrenix.xtion.widget.views.IView;

/**
 * 目录控件的视图：上面是筛选栏，下面是可加载更多的两列网格。
 */
public class CatalogueView extends LinearLayout implements IView {
	private FilterLayoutView mFilterLayoutView;
	private RefreshRecyclerView mRefreshRecyclerView;

	public CatalogueView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mFilterLayoutView = new FilterLayoutView(context);
		addView(mFilterLayoutView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mRefreshRecyclerView = new RefreshRecyclerView(context);
		int height = context.getResources().getDisplayMetrics().heightPixels * 2 / 3;
		addView(mRefreshRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
	}

	public FilterLayoutView getFilterLayoutView() {
		return mFilterLayoutView;
	}

	public RefreshRecyclerView getRefreshRecyclerView() {
		return mRefreshRecyclerView;
	}

	@Override
	public IPresenter getPresenter() {
		return null;
	}
}
