/*
 * Presents a button widget. The constructor parses the SAX attributes into an
 * EtionButtonAttributes and keeps the raw c and op expressions. initAttributes builds or reuses an
 * EtionButtonView, evaluates those expressions and passes the q, vi, rd and na values to the
 * matching ConditionUtil init calls. It then labels the view with the evaluated c and registers
 * this object as its click listener, so a click starts the configured onClick event with an extra
 * "lk:" plus id argument. The cp and h accessors go through the public linkUtil field, which
 * starts null and is not set here, so it must be assigned before setCp(1), setH or getH.
 */
package com.ixrenix.xtion.widget.presenters;

import android.view.View;

import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.widget.models.EtionButtonAttributes;
import com.ixrenix.xtion.widget.views.EtionButtonView;
import com.ixrenix.xtion.widget.views.IView;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

public class EtionButtonPresenter implements IPresenter,View.OnClickListener{
	private EtionButtonView view;
	private boolean hasPanel;
	private int cp = 0;
	private int ts = 0;
	public ConditionUtil linkUtil = null;
	public Rtx rtx = null;
	private boolean isInitView = false;
	private EtionButtonAttributes attributes;
	private String cExpression;
	private String opExpression;

	public EtionButtonPresenter(Rtx rtx,Attributes att) {
		this.rtx = rtx;
		attributes = new EtionButtonAttributes();
		attributes.addAttributes(rtx, att);
		cExpression = attributes.getC();
		opExpression = attributes.getOp();
	}

	@Override
	public void initAttributes(ExpressionParser ep,Entity.DictionaryObj[] values) {
		// A view is built only when isInitView is false; when it is true the earlier view is
		// reused, so setInitView(true) must follow an initAttributes call that built one, or view
		// is still null at setText.
		if(!isInitView)
		{
			view = new EtionButtonView(rtx);
		}

		rtx.updateDataValue(values, this);
		// c and op are set to their evaluated results, always evaluated from the original
		// expressions kept at construction, so a later initAttributes call reflects new data.
		attributes.setC(ConditionUtil.getExpressionValue(rtx, ep, cExpression));
		attributes.setOp(ConditionUtil.getExpressionValue(rtx, ep, opExpression));
		ConditionUtil.initQvalue(rtx, this, ep, attributes.getQ());
		ConditionUtil.initVi(rtx, this, ep, attributes.getVi());
		ConditionUtil.initRd(rtx, this, ep, attributes.getRd());
		ConditionUtil.initNa(rtx, this, ep, attributes.getNa());
		view.setText(attributes.getC());
		view.setOnClickListener(this);

	}

	public String getPos() {
		return attributes.getPos();
	}

	/**
	 * A value of 1 also turns on linkUtil's send-parameter flag; other values only store cp and
	 * never clear that flag.
	 */
	public void setCp(int cp) {
		this.cp = cp;
		if(1 == this.cp)
		{
			linkUtil.setSendParam(true);
		}
	}

	public int getCp() {
		return cp;
	}

    public void setTs(int ts) {
        this.ts = ts;
    }

    public int getTs() {
        return ts;
    }

	public void setH(String h) {
		linkUtil.setH(h);
	}

	public String getH() {
		return linkUtil.getH();
	}

	@Override
	public void onChange(Rtx rtx, String[] curevent) {

	}

	@Override
	public boolean isHasChangeEvent() {
		return false;
	}

    @Override
    public void onClickByOnChange(Rtx rtx) {
        
    }

	@Override
	public void setFocusChange(boolean focus) {

	}

	@Override
	public void setFocusWidget(Rtx rtx, IPresenter presenter) {
		ConditionUtil.setFocusWidget(rtx,presenter);
	}


	@Override
	public void onClick(View v) {
		// A null, empty or whitespace-only onClick does nothing; otherwise the event gets the
		// expression plus "lk:" and this widget's id, e.g. id "b1" gives "lk:b1".
		if(attributes.getOnClick()!=null && !"".equals(attributes.getOnClick().trim()))
			ConditionUtil.startEvent(this.rtx,new String[]{attributes.getOnClick(),"lk:"+this.getId()});
	}
	@Override
	public int getQ() {
		int i;
		try {
			// Parses q as a double and truncates toward zero, so "3.7" gives 3 and "-2.9" gives
			// -2; a null or non-numeric q throws inside the try and yields 0.
			i = (int) Double.parseDouble(attributes.getQ());
		} catch (Exception e) {
			e.printStackTrace();
			i = 0;
		}
		return i;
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
		int i;
		try {
			// Same parsing as getQ: "1.0" gives 1, and a null or unparsable na gives 0.
			i = (int) Double.parseDouble(attributes.getNa());
		} catch (Exception e) {
			e.printStackTrace();
			i = 0;
		}
		return i;
	}

	@Override
	public void setNa(String na) {
		attributes.setNa(na);
	}

	@Override
	public boolean showSubmitTips(int se) {
		return false;
	}

	@Override
	public String getKey() {

		return attributes.getKey();
	}

	@Override
	public IView getView() {
		return view;
	}

	@Override
	public Object getValue() {
		// A button contributes an empty string rather than null as its value.
		return "";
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
		this.hasPanel=hasPanel;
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
		return isInitView;
	}

	@Override
	public void setInitView(boolean isInitView) {
		this.isInitView=isInitView;

	}

	@Override
	public void setValue(Entity.DictionaryObj obj) {
		
	}

}
