/*
 * Presents one radio button that belongs to an IRadioGroupPresenter found by its group id.
 * initAttributes creates the IRadioButtonView unless one was already made and assigns the view id
 * either from the attributes or from the group. It then sets the label, passes clicks to the
 * group's changeEvent and passes focus to ConditionUtil. initCheckState is a separate step that
 * must follow initAttributes, because it writes to the view and, when logging, reads the group
 * title. The remaining IPresenter members return fixed values or do nothing.
 */
package com.ixrenix.xtion.widget.presenters;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.models.IRadioButtonAttributes;
import com.ixrenix.xtion.widget.views.IRadioButtonView;
import com.ixrenix.xtion.widget.views.IView;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

public class IRadioButtonPresenter implements IPresenter {
	private static final String TAG = "IRadioButtonPresenter";
	private IRadioButtonAttributes attributes;
	private IRadioButtonView radioButton;
	private IRadioGroupPresenter group = null;
	private Rtx rtx;
	private boolean isInitView = false;
	/**
	 * Static switch for the logging in initCheckState; while it is false nothing is logged.
	 */
	private static boolean debug = false;
	public IRadioButtonPresenter(Rtx rtx, String groupId, String mId, String title, String isChecked) {
		this.rtx = rtx;
		attributes = new IRadioButtonAttributes();
		attributes.setAttributes(groupId, mId, title, isChecked);
	}

	/**
	 * Attribute values come from the parsed element, then the passed group id replaces any group
	 * id addAttributes may have stored.
	 */
	public IRadioButtonPresenter(Rtx rtx, Attributes att, String groupId) {
		this.rtx = rtx;
		attributes = new IRadioButtonAttributes();
		attributes.addAttributes(rtx, att);
		attributes.setGroupId(groupId);
	}

	@Override
	public void initAttributes(ExpressionParser ep, Entity.DictionaryObj[] values) {
		if (!isInitView) {
			radioButton = new IRadioButtonView(rtx);
		}
		// Unlike the view, the group is looked up on every call, so it follows the current group
		// id; a presenter with that id that is not an IRadioGroupPresenter causes a
		// ClassCastException.
		group = (IRadioGroupPresenter) rtx.getPresenterById(attributes.getGroupId());
		// An empty id takes one from the group. Otherwise the id must be an integer string such as
		// "12", or Integer.valueOf throws NumberFormatException.
		if (TextUtils.isEmpty(attributes.getId())) {
			radioButton.setId(group.getRandomID());
		} else {
			radioButton.setId(Integer.valueOf(attributes.getId()));
		}

		if (attributes.getC() != null) {
			radioButton.setText(attributes.getC());
		}

		// Clicks are passed to the group, which handles the change.
		View.OnClickListener onclick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				group.changeEvent(rtx);
			}
		};
		radioButton.setOnClickListener(onclick);

		radioButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setFocusWidget(rtx, IRadioButtonPresenter.this);
				}
			}
		});
	}

	/**
	 * init check attribute
	 */
	public void initCheckState(Rtx rtx, ExpressionParser ep) {
		attributes.setCh(ConditionUtil.getExpressionValue(rtx, ep, attributes.getCh()));
		// Only the exact string "1" checks the button; any other value, including "1.0" or null,
		// leaves the current state untouched and at most logs. Exceptions, such as one from a view
		// not yet created, are caught and printed.
		String checkState = attributes.getCh();
		try {
			if ((checkState != null) && checkState.equals("1")) {
				radioButton.setChecked(true);
				if (debug) {
					Log.d(TAG, group.getTitle() + " " + radioButton.getText() + " was set to true");
				}
			} else {
				if (debug) {
					Log.d(TAG, group.getTitle() + " " + radioButton.getText() + " was set to false");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initG(Rtx rtx, ExpressionParser ep) {
		// Only stores the evaluated G value; no group lookup happens here.
		attributes.setG(ConditionUtil.getExpressionValue(rtx, ep, attributes.getG()));
	}

	@Override
	public int getNa() {
		return 0;
	}

	@Override
	public void setNa(String na) {
	}

	@Override
	public int getQ() {
		return 0;
	}

	@Override
	public void setQ(String q) {
	}

	@Override
	public String getKey() {
		return " ";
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
	public void onClickByOnChange(Rtx rtx) {
	}

	@Override
	public boolean isHasChangeEvent() {
		return false;
	}

	@Override
	public void setFocusChange(boolean focus) {
	}

	@Override
	public void setFocusWidget(Rtx rtx, IPresenter presenter) {
		ConditionUtil.setFocusWidget(rtx, presenter);
	}

	@Override
	public void onChange(Rtx rtx, String[] curevent) {
	}

	@Override
	public IView getView() {
		return radioButton;
	}

	@Override
	public Object getValue() {
		return "";
	}

	@Override
	public String getId() {
		return attributes.getId();
	}
	public IRadioGroupPresenter getGroupPresenter() {

		return group;

	}

	@Override
	public boolean hasPanel() {
		return false;
	}

	@Override
	public void setPanel(boolean hasPanel) {

	}

	@Override
	public void setValue(Entity.DictionaryObj obj) {

	}

	@Override
	public boolean showSubmitTips(int se) {
		boolean isneedcommit = false;
		// Input is needed only when getNa is 1 and the button is visible; an se of 0 or 1 reports
		// this without showing a message. A title such as "Name:" is shown as "Name".
		if (1 == getNa()) {
			if (radioButton.getVisibility() == View.VISIBLE) {
				isneedcommit = true;
				String title = attributes.getC();
				if (title.contains(":")) {
					title = title.replaceAll(":", "").trim();
				}
				if (1 != se && 0 != se) {
					rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.write) + title
							+ XtionApplication.getInstance().getResources().getString(R.string.operation));
				}
			}
		}
		return isneedcommit;
	}

	@Override
	public boolean hasGroup() {
		return true;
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
		this.isInitView = isInitView;
	}
	

}
