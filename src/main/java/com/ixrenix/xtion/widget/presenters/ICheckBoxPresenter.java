/*
 * Presents one check box that belongs to a radio-group presenter. It holds the parsed attributes
 * and builds an ICheckBoxView on first initialization. It sets the box's checked state from the
 * evaluated Ch expression and takes the view id from the group. Clicks are not handled here but
 * passed to the owning IRadioGroupPresenter's changeEvent, and gaining focus registers this
 * presenter through ConditionUtil. Most other IPresenter members return fixed values or do
 * nothing, and initAttributes must run before getView or showSubmitTips, since both use the view
 * it creates.
 */
package com.ixrenix.xtion.widget.presenters;

import android.view.View;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.models.ICheckBoxAttributes;
import com.ixrenix.xtion.widget.views.ICheckBoxView;
import com.ixrenix.xtion.widget.views.IView;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

public class ICheckBoxPresenter implements IPresenter {
	private static final String TAG = "ICheckBoxPresenter";
	private ICheckBoxView iView;
	private IRadioGroupPresenter group = null;
	private ICheckBoxAttributes attributes;
	/**
	 * Holds a snapshot of the view's checked state taken at the end of initAttributes;
	 * setChangeChecked lets callers overwrite it.
	 */
	private boolean changeChecked = false;
	public boolean isChangeChecked() {
		return changeChecked;
	}
	public void setChangeChecked(boolean checked) {
		this.changeChecked = checked;
	}
	private boolean hasPanel;
	private Rtx rtx;
	/**
	 * While false, initAttributes builds a new view and looks up the group; once set true through
	 * setInitView, later calls keep the existing view and group.
	 */
	private boolean isInitView = false;

	public ICheckBoxPresenter(Rtx rtx, String groupId, String mId, String title, String isChecked) {
		this.rtx = rtx;
		attributes = new ICheckBoxAttributes();
		attributes.setAttributes(groupId, mId, title, isChecked);
	}

	/**
	 * Attribute values come from the parsed element; the group id passed in is set afterwards, so
	 * it replaces any group id addAttributes may have stored.
	 */
	public ICheckBoxPresenter(Rtx rtx, Attributes att, String groupId) {
		this.rtx = rtx;
		attributes = new ICheckBoxAttributes();
		attributes.addAttributes(rtx, att);
		attributes.setGroupId(groupId);
	}

	@Override
	public void initAttributes(ExpressionParser ep, Entity.DictionaryObj[] values) {
		if (!isInitView) {
			iView = new ICheckBoxView(rtx);
			// The view must exist before initCh, which writes its checked state.
			initCh(rtx, ep);
			initG(rtx, ep);
			// The group used for the id and for clicks is the one named by the group id, looked up
			// after initG, so this assignment is the one that stays. A presenter with that id that
			// is not an IRadioGroupPresenter causes a ClassCastException.
			group = (IRadioGroupPresenter) rtx.getPresenterById(attributes.getGroupId());
			int id = group.getRandomID();
			iView.setId(id);
		}
		
		if (attributes.getC() != null) {
			iView.setText(attributes.getC());
		}
		// Taken after initCh, so on the first run it reflects the evaluated Ch value.
		changeChecked = iView.isChecked();

		// Each call installs new listeners, and a click only notifies the group, which handles the
		// change.
		View.OnClickListener onclick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				group.changeEvent(rtx);
			}
		};
		iView.setOnClickListener(onclick);

		iView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setFocusWidget(rtx, ICheckBoxPresenter.this);
				}
			}
		});
	}

	public void initCh(Rtx rtx, ExpressionParser ep) {
		attributes.setCh(ConditionUtil.getExpressionValue(rtx, ep, attributes.getCh()));

		try {
			// The evaluated Ch counts as checked only when it parses to exactly 1.0: "1" or "1.0"
			// check the box, "" is treated as "0", and "2" leaves it unchecked. A null or
			// non-numeric value ends in the catch, leaving the check state as it was.
			iView.setChecked(1.0 == Double.parseDouble((attributes.getCh().equals("") ? "0".toString() : attributes.getCh().toString())) ? true : false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initG(Rtx rtx, ExpressionParser ep) {
		attributes.setG(ConditionUtil.getExpressionValue(rtx, ep, attributes.getG()));
		try {
			// A blank G leaves group unchanged.
			if (StringUtil.isNotBlank(attributes.getG())) {
				group = (IRadioGroupPresenter) rtx.getPresenterById(attributes.getG());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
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

	public void setFocusWidget(Rtx rtx, IPresenter presenter) {
		ConditionUtil.setFocusWidget(rtx, presenter);
	}

	@Override
	public String getKey() {
		return " ";
	}

	@Override
	public IView getView() {
		return iView;
	}

	@Override
	public Object getValue() {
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
		this.hasPanel = hasPanel;
	}

	@Override
	public void setValue(Entity.DictionaryObj obj) {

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
	public void onChange(Rtx rtx, String[] curevent) {

	}

	@Override
	public boolean showSubmitTips(int se) {
		boolean isneedcommit = false;
		// Input is needed only when getNa is 1 and the box is visible; an se of 0 or 1 reports
		// this without showing a message. A title such as "Name:" is shown as "Name".
		if (1 == getNa()) {
			if (iView.getVisibility() == View.VISIBLE) {
				isneedcommit = true;
				String title = attributes.getC();
				if (title.contains(":")) {
					title = title.replaceAll(":", "").trim();
				}
				if (1 != se && 0 != se) {
					rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.write) + title + XtionApplication.getInstance().getResources().getString(R.string.operation));
				}
			}
		}

		return isneedcommit;
	}

	public void setId(int id) {
		this.attributes.setId(String.valueOf(id));
	}

	@Override
	public boolean hasGroup() {
		return true;
	}

	@Override
	public void setGroup(boolean hasGroup) {

	}

	@Override
	public boolean InitView() {
		return isInitView;
	}

	@Override
	public void setInitView(boolean isInitView) {
		this.isInitView = isInitView;

	}
	public IRadioGroupPresenter getGroupPresenter() {

		return group;

	}
}
