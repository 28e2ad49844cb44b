/*
 * Presents a read-only text label. initAttributes makes the LabelView and shows any text given
 * earlier through setText. It then evaluates the Vi, Rd, Na and Q attributes through ConditionUtil
 * and finally passes the dictionary values to rtx.updateDataValue. setValue writes an item's name
 * to the label only when the item's code equals this label's key. The focus, change and submit
 * hooks do nothing.
 */
package com.ixrenix.xtion.widget.presenters;

import android.widget.TextView;

import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.widget.models.LabelAttributes;
import com.ixrenix.xtion.widget.views.IView;
import com.ixrenix.xtion.widget.views.LabelView;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

public class LabelPresenter implements IPresenter {
	private LabelAttributes attributes;
	private boolean hasPanel;
	public Rtx rtx = null;
	private LabelView view;
	private boolean isInitView = false;

	public LabelPresenter(Rtx rtx, Attributes att) {
		this.rtx = rtx;
		attributes = new LabelAttributes();
		// A null att is allowed and simply skips attribute parsing.
		if (att != null) {
			attributes.addAttributes(rtx, att);
		}
	}

	@Override
	public void initAttributes(ExpressionParser ep, Entity.DictionaryObj[] values) {
		if (!isInitView) {
			view = new LabelView(rtx);
		}
		// Text must be set through setText before this call to appear; otherwise the view keeps
		// its initial text.
		if (getText() != null) {
			view.getTextView().setText(getText());
		}

		// Each call evaluates one attribute expression for this presenter; they run after the view
		// exists, and the data update comes last.
		ConditionUtil.initVi(rtx, this, ep, attributes.getVi());
		ConditionUtil.initRd(rtx, this, ep, attributes.getRd());
		ConditionUtil.initNa(rtx, this, ep, attributes.getNa());
		ConditionUtil.initQvalue(rtx, this, ep, attributes.getQ());

		rtx.updateDataValue(values, this);
	}

	@Override
	public String getKey() {
		return attributes.getKey();
	}

	@Override
	public void onClickByOnChange(Rtx rtx) {
	}

	@Override
	public boolean isHasChangeEvent() {
		return false;
	}

	@Override
	public void setFocusChange(boolean isBlur) {
	}

	@Override
	public void setFocusWidget(Rtx rtx, IPresenter presenter) {
	}

	@Override
	public IView getView() {
		return view;
	}

	@Override
	public Object getValue() {
		// Returns the text view's CharSequence, or an empty string before initAttributes has made
		// the view.
		return view != null ? view.getTextView().getText() : "";
	}

	@Override
	public String getId() {
		return attributes.getId();
	}
	@Override
	public boolean hasPanel() {
		return hasPanel;
	}

	@Override
	public void setPanel(boolean hasPanel) {
		this.hasPanel = hasPanel;
	}

	@Override
	public void setValue(Entity.DictionaryObj obj) {
		// Only an item whose Itemcode equals the key changes the text, and a null Itemname clears
		// it; the view must already exist.
		if (getKey() != null && getKey().equals(obj.Itemcode)) {
			view.getTextView().setText(obj.Itemname != null ? obj.Itemname : "");
		}
	}

	@Override
	public int getQ() {
		int q = 0;
		try {
			// The string is parsed as a double and then truncated, so "2.7" gives 2 and "-0.5"
			// gives 0. Null or non-numeric text prints a stack trace and returns 0.
			q = (int) Double.parseDouble(attributes.getQ());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return q;
	}

	@Override
	public void setQ(String q) {
		attributes.setQ(q);
	}

	@Override
	public String getRd() {
		return attributes.getRd();
	}

	@Override
	public void setRd(String rd) {
		attributes.setRd(rd);
	}

	@Override
	public String getVi() {
		return attributes.getVi();
	}

	@Override
	public void setVi(String vi) {
		attributes.setVi(vi);
	}

	@Override
	public int getNa() {
		// Uses the same parsing as getQ, so "1.0" gives 1.
		int na = 0;
		try {
			na = (int) Double.parseDouble(attributes.getNa());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return na;
	}

	@Override
	public void setNa(String na) {
		attributes.setNa(na);
	}

	@Override
	public void onChange(Rtx rtx, String[] keys) {
	}

	@Override
	public boolean showSubmitTips(int se) {
		return false;
	}

	@Override
	public boolean hasGroup() {
		return false;
	}

	@Override
	public void setGroup(boolean isEmbedded) {
		
	}

	@Override
	public boolean InitView() {
		return isInitView;
	}

	@Override
	public void setInitView(boolean isInitView) {
	
	}
	private String text;

	public void setText(String t) {
		this.text = t;
	}

	public String getText() {
		return text;
	}
	/**
	 * Requires initAttributes first, because the view is null before then.
	 */
	public TextView getMtext(){
		return view.getTextView();
	}
}
