/*
 * A vertical list screen: a FilterLayoutView bar on top and an IphoneTreeView below it that fills
 * the rest, both built from the Rtx's context. The group, search and barcode fields start null and
 * only hold what callers pass to their setters.
 */
package com.ixrenix.xtion.widget.views;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.widget.IphoneTreeView;
import com.ixrenix.xtion.widget.presenters.IPresenter;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

@TargetApi(Build.VERSION_CODES.FROYO)
public class FoldListView extends LinearLayout implements IView {

	private Rtx rtx;
	private Spinner groupView;// 分组view
	private EditText searchEditView;
	private IphoneTreeView listView;
	private LinearLayout searchLayout;
	private Button barcodeButton;
	private FilterLayoutView filterLayoutView;
	
	public FoldListView(Rtx rtx) {
		super(rtx.getContext());
		this.rtx = rtx;
		
		this.setOrientation(LinearLayout.VERTICAL);
		filterLayoutView = new FilterLayoutView(rtx.getContext());
		// Added first, so the bar sits above the list in this vertical layout.
		addView(filterLayoutView);

		// 列表
		listView = new IphoneTreeView(rtx.getContext());
		listView.setSelector(R.drawable.list_bg_selector);
		LinearLayout.LayoutParams listViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Fills all the space left under the filter bar.
		listView.setLayoutParams(listViewParams);
		addView(listView);
	}

	@Override
	public IPresenter getPresenter() {
		// Returns null, because no presenter is tied to this view.
		return null;
	}

	public FilterLayoutView getFilterLayoutView() {
		return filterLayoutView;
	}

	public EditText getSearchEditView() {
		return searchEditView;
	}

	public void setSearchEditView(EditText searchEditView) {
		this.searchEditView = searchEditView;
	}

	public Spinner getGroupView() {
		return groupView;
	}

	public void setGroupView(Spinner groupView) {
		this.groupView = groupView;
	}

	public Button getBarcodeButton() {
		return barcodeButton;
	}

	public void setBarcodeButton(Button barcodeButton) {
		this.barcodeButton = barcodeButton;
	}

	public LinearLayout getSearchLayout() {
		return searchLayout;
	}

	public void setSearchLayout(LinearLayout searchLayout) {
		this.searchLayout = searchLayout;
	}

	public IphoneTreeView getListView() {
		return listView;
	}

	public void setListView(IphoneTreeView listView) {
		// Replaces only the field. The tree view already added as a child stays on screen.
		this.listView = listView;
	}
}
