/*
 * Sets the contract shared by every widget presenter here: initAttributes builds or reuses the
 * view and applies attributes, after which callers read the view, id, key and value, set and read
 * the Na, Q, Vi and Rd flags, forward focus and change events, query group and panel membership
 * and call showSubmitTips.
 */
package com.ixrenix.xtion.widget.presenters;

import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.widget.views.IView;

import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

public interface IPresenter {
	/**
	 * Numeric getters for Na and Q pair with string setters; implementations either parse the
	 * stored string or ignore it.
	 */
	int getNa();

	void setNa(String na);

	int getQ();

	void setQ(String q);

	String getKey();

	String getVi();

	void setVi(String vi);

	String getRd();

	void setRd(String rd);

	void initAttributes(ExpressionParser ep, Entity.DictionaryObj[] values);

	void setFocusChange(boolean isBlurChange);

	void setFocusWidget(Rtx rtx, IPresenter presenter);

	void onClickByOnChange(Rtx rtx);

	boolean isHasChangeEvent();

	void onChange(Rtx rtx, String[] keys);

	IView getView();

	Object getValue();

	String getId();

	boolean hasPanel();

	void setPanel(boolean hasPanel);

	void setValue(Entity.DictionaryObj obj);
	boolean hasGroup();
	void setGroup(boolean isEmbedded);
	boolean showSubmitTips(int index);

	boolean InitView();
	
	void setInitView(boolean isInitView);
}
