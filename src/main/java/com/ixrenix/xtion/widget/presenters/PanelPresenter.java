/*
 * Holds a panel container's view and the links to its child presenters. initAttributes builds a
 * PanelView once and, if a non-blank title is given, sets the title expression's evaluated value.
 * Other IPresenter methods do nothing or return fixed empty values, so the panel carries no data,
 * focus or events of its own. The monopolize flag, nested child panel and child presenter list are
 * only stored and returned through their accessors.
 */
package com.ixrenix.xtion.widget.presenters;

import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.widget.models.PanelAttributes;
import com.ixrenix.xtion.widget.views.IView;
import com.ixrenix.xtion.widget.views.PanelView;

import java.util.Vector;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity.DictionaryObj;

public class PanelPresenter implements IPresenter {
	private PanelView view;
	private boolean isMonopolize;
	private PanelPresenter child;
	/**
	 * The vector is stored by reference, so changes made through either holder are seen by both.
	 */
	private Vector<IPresenter> childPresenters;
	private Rtx rtx;
	
	private PanelAttributes attributes;
	
	public PanelPresenter(Rtx rtx, Attributes att) {
		this.rtx = rtx;
		attributes = new PanelAttributes();
		attributes.addAttributes(rtx, att);
	}
	
	@Override
	public void initAttributes(ExpressionParser ep,DictionaryObj[] values){
		// The title is evaluated only when the view is first created; later calls keep the first
		// title.
		if(view == null){
			view = new PanelView(rtx);
			if(attributes.getPanelTitle()!=null&&!"".equals(attributes.getPanelTitle().trim())){				
				view.setPanelTitle(ConditionUtil.getExpressionValue(rtx, ep, attributes.getPanelTitle()));
			}
		}
	}

	@Override
	public void onChange(Rtx rtx,String[] curevent) {
		
	}

	@Override
	public void setFocusChange(boolean focus) {
		
	}
	
	/**
	 * 判断是否有注册了onChange事件
	 * */
	@Override
	public boolean isHasChangeEvent() {
		// Always false, so a focused panel never diverts another widget's click into a change
		// event.
		return false;
	}

	@Override
	public void setFocusWidget(Rtx rtx, IPresenter presenter) {
	}

	@Override
	public String getKey() {
		return "";
	}

	@Override
	public IView getView() {
		return view;
	}

	@Override
	public Object getValue() {
		return "";
	}

	@Override
	public String getId() {
		// Returns null rather than the empty string used by getKey, so callers comparing ids must
		// allow for null.
		return null;
	}

	@Override
	public boolean hasPanel() {
		return false;
	}

	@Override
	public void setPanel(boolean hasPanel) {
	}

	@Override
	public void setValue(DictionaryObj obj) {
	}

	@Override
	public int getQ() {
		return 0;
	}

	@Override
	public void setQ(String q) {
		
	}

	@Override
	public String getRd() {
		return null;
	}
	
	@Override
	public void setRd(String rd) {
		
	}
	
	@Override
	public String getVi() {
		return null;
	}
	
	@Override
	public void setVi(String vi) {
	}

	@Override
	public int getNa() {
		return 0;
	}

	@Override
	public void setNa(String na) {
	}

	@Override
	public void onClickByOnChange(Rtx rtx) {
		
	}

	public boolean isMonopolize() {
		return isMonopolize;
	}

	public void setMonopolize(boolean isMonopolize) {
		this.isMonopolize = isMonopolize;
	}

	@Override
	public boolean showSubmitTips(int se) {
		return false;
	}

	public void setChild(PanelPresenter child) {
		this.child = child;
	}

	public PanelPresenter getChild() {
		return child;
	}

	public void setChildPresenters(Vector<IPresenter> childPresenters) {
		this.childPresenters = childPresenters;
	}

	public Vector<IPresenter> getChildPresenters() {
		return childPresenters;
	}

	@Override
	public boolean hasGroup() {
		return false;
	}

	@Override
	public void setGroup(boolean group) {
		
	}

	@Override
	public boolean InitView() {
		// Always false, and setInitView is ignored, so callers cannot mark a panel as initialised.
		return false;
	}

	@Override
	public void setInitView(boolean isInitView) {
	}
}
