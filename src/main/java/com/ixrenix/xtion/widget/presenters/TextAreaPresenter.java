/*
 * Presents a titled, multi-line text field whose content, limits and events come from XML
 * attributes resolved through the Rtx runtime and an ExpressionParser. The constructor parses the
 * attributes and snapshots them. initAttributes then builds or reuses the view and installs a
 * watcher that enforces the length limit and copies the text into a TreeNode field. It also
 * resolves the v, m, vi, rd, q, na and c attributes and wires the focus and long-press listeners.
 * The view is created in initAttributes, so most other methods need that call first. intputLength,
 * set through setMaxLines, is shared by the watcher, setText and setMaxLines.
 */
package com.ixrenix.xtion.widget.presenters;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.UILogicHelper;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.CopyAndPastUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.TreeNode;
import com.ixrenix.xtion.widget.models.AttributesBackupUtil;
import com.ixrenix.xtion.widget.models.TextAreaAttributes;
import com.ixrenix.xtion.widget.views.IView;
import com.ixrenix.xtion.widget.views.TextAreaView;

import java.util.Vector;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

public class TextAreaPresenter implements IPresenter {

	/**
	 * Set by initMonopolizeValue; while null, afterTextChanged skips the node update.
	 */
	private Vector<TreeNode> vListTreeNode;

	private String parentKey;

	private String qvalue;

	private TextAreaView view;

	/**
	 * -1 means no limit. Otherwise it caps the character count in setText, setMaxLines and the
	 * watcher, and is also passed to setMaxLines on the field.
	 */
	private int intputLength = -1;

	private boolean hasPanel;

	/**
	 * Last string given to setText, kept untruncated; it stays null until the first setText, so
	 * initAttributes applies the v default only once.
	 */
	private String text;

	public Rtx rtx = null;

	private TextAreaAttributes attributes;

	private AttributesBackupUtil attUtil;

	private boolean isInitView = false;

	private TextWatcher textWatcher;

	public TextAreaPresenter(Rtx rtx, Attributes att) {
		this.rtx = rtx;
		attributes = new TextAreaAttributes();
		attributes.addAttributes(rtx, att);
		attUtil = new AttributesBackupUtil();
		// Snapshot of the freshly parsed attributes, which restoreAttributes returns to.
		attUtil.backupAttributes(this);
	}

	// 恢复属性
	public void restoreAttributes() {
		this.attUtil.restoreAttributes(this);
	}

	// 备份属性
	public void backupAttributes() {
		this.attUtil.backupAttributes(this);
	}

	@Override
	public void initAttributes(ExpressionParser ep, Entity.DictionaryObj[] values) {
		// When isInitView is set, the existing view is reused and keeps its state.
		if (!isInitView)
			view = new TextAreaView(rtx);
		rtx.updateDataValue(values, this);

		// Removing the old watcher keeps repeated initAttributes calls on a reused view from
		// stacking watchers.
		if (textWatcher != null)
			view.getEditText().removeTextChangedListener(textWatcher);
		textWatcher = new TextWatcher() {

			// False only for the callback caused by the watcher's own revert; that callback is
			// skipped and resets the flag.
			private boolean flag = true;

			// Last accepted text, restored whenever a change is rejected.
			private String tempStr = "";

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				/**
				 * 由于textChanged回调中更改了文本框的内容会有bug,所以用flag来进行区分
				 */
				if (flag) {

					// Changes while not focusable in touch mode are reverted. setText briefly
					// makes the field focusable, so its programmatic text passes this check.
					if (!view.getEditText().isFocusableInTouchMode()) {
						flag = false;
						view.getEditText().setText(tempStr);
					}
					else if (intputLength != -1) {

						// With a limit of 5, typing a sixth character restores the previous five
						// and posts the length_too_long message.
						if (intputLength < view.getEditText().getText().toString().length()) {
							flag = false;
							view.getEditText().setText(tempStr);
							((UILogicHelper) rtx.getContext()).setSystemHanderMes(
									258,
									XtionApplication.getInstance().getResources().getString(R.string.length_too_long), 0);
						}
						else {
							tempStr = view.getEditText().getText().toString();
						}
					}
					else {
						tempStr = view.getEditText().getText().toString();
					}
				}
				else {
					flag = true;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (vListTreeNode != null) {
					int index = 0;
					for (int i = 0; i < vListTreeNode.size(); i++) {
						// When no node matches parentKey, index stays 0 and the first node is
						// updated.
						if (vListTreeNode.get(i).getNode().equalsIgnoreCase(parentKey)) {
							index = i;
							break;
						}
					}
					TreeNode node = vListTreeNode.get(index);
					for (int j = 0; j < node.getField().length; j++) {
						if (getKey().equalsIgnoreCase(node.getField()[j].Itemcode)) {
							// Stores tempStr rather than the Editable, so a rejected edit writes
							// back the restored text.
							node.getField()[j].Itemname = tempStr;
							break;
						}
					}
				}

			}
		};
		view.getEditText().addTextChangedListener(textWatcher);

		if (text == null && StringUtil.isNotBlank(attributes.getV())) {
			setText(attributes.getV());
		}

		String text = getText();

		// The key from the fourth character on looks up an expression in leMap, and its parsed
		// result replaces the text.
		if (ConditionUtil.isExpression(text)) {
			text = ep.parse(rtx.leMap.get(text.substring(3)));
			setText(text);
		}

		initMaxLines(rtx, ep);
		ConditionUtil.initVi(rtx, this, ep, attributes.getVi());
		ConditionUtil.initRd(rtx, this, ep, attributes.getRd());
		ConditionUtil.initQvalue(rtx, this, ep, attributes.getQ());
		ConditionUtil.initNa(rtx, this, ep, attributes.getNa());
		// Requires rd to be numeric after initRd; parseDouble throws otherwise. A value of 1 gives
		// read-only styling.
		if (1.0 == Double.parseDouble(getRd())) {
			view.getEditText().setHint("");
			view.getTextView().setTextColor(rtx.getContext().getResources().getColor(R.color.read));
		}
		initC(rtx, ep);
		// 第一次初始化的时候让事件失效
		attributes.setOnchangeText(getText());
		// Runs events[0] on gaining focus and events[2] on losing it, but only while the field's
		// focus-change flag is set.
		View.OnFocusChangeListener fl = new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (view.getEditText().isFocusChange()) {
					if (hasFocus && attributes.getEvents()[0] != null
							&& !("").equals(attributes.getEvents()[0].trim())) {
						ConditionUtil.startEvent(rtx, new String[] { attributes.getEvents()[0] });
					}
					else if (!hasFocus && attributes.getEvents()[2] != null
							&& !("").equals(attributes.getEvents()[2].trim())) {
						ConditionUtil.startEvent(rtx, new String[] { attributes.getEvents()[2] });
					}
				}
				// Re-arming the flag makes setFocusChange(false) suppress a single focus change.
				view.getEditText().setFocusChange(true);
			}
		};
		view.getEditText().setOnFocusChangeListener(fl);
		view.getEditText().setPresenter(this);
		view.getEditText().setRtx(rtx);

		view.getEditText().setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				String text = null;
				boolean flag = false;
				// Only a read-only field consumes the long press; an editable field returns false
				// and keeps its default behaviour.
				if (!view.getEditText().isFocusableInTouchMode()) {
					text = view.getEditText().getText().toString().trim();
					if (!("").equals(text)) {
						// 只读状态的时候才执行该操作
						CopyAndPastUtil.alertDialogCopyMethod(rtx.getContext(), text);
					}
					flag = true;
				}
				return flag;
			}
		});

		view.getTextView().setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// A long press on the title copies the field's text, not the title.
				String text = view.getEditText().getText().toString().trim();
				boolean flag = false;
				if (!("").equals(text)) {
					CopyAndPastUtil.alertDialogCopyMethod(rtx.getContext(), text);
					flag = true;
				}
				return flag;
			}
		});

	}

	public void setTitle(String title) {
		if (title == null || title.equals("")) {
			return;
		}
		this.view.getTextView().setText(title);
		int na = getNa();
		// na of 1 marks the field as required with an icon to the right of the title.
		if (na == 1) {
			Drawable drawable = rtx.getContext().getResources().getDrawable(R.drawable.ic_important);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			this.view.getTextView().setCompoundDrawables(null, null, drawable, null);
		}
	}

	public String getTitle() {
		return this.view.getTextView().getText().toString();
	}

	public void setText(String txt) {
		this.text = txt;
		// A read-only field is made focusable just for the update so the watcher accepts the text,
		// then locked again with the cursor hidden.
		if (!view.getEditText().isFocusableInTouchMode()) {
			view.getEditText().setHint("");
			view.getEditText().setCursorVisible(true);
			view.getEditText().setFocusable(true);
			view.getEditText().setFocusableInTouchMode(true);
			// Displayed text is cut to the limit: with a limit of 4, "hello" shows "hell" while
			// this.text keeps "hello".
			if (-1 != intputLength && this.text.length() > intputLength) {
				view.getEditText().setText(text.substring(0, intputLength));
			}
			else {
				view.getEditText().setText(text);
			}
			view.getEditText().setCursorVisible(false);
			view.getEditText().setFocusable(false);
			view.getEditText().setFocusableInTouchMode(false);
		}
		else if (-1 != intputLength && this.text.length() > intputLength) {
			view.getEditText().setText(text.substring(0, intputLength));
		}
		else {
			view.getEditText().setText(text);
		}
	}

	/**
	 * 设置控件可输入的最大行数
	 * 
	 * @param max
	 */
	private void setMaxLines(int max) {
		this.intputLength = max;
		// Same unlock, truncate and relock pattern as setText, applied to the stored text under
		// the new limit.
		if (!view.getEditText().isFocusableInTouchMode()) {
			view.getEditText().setEnabled(true);
			view.getEditText().setCursorVisible(true);
			view.getEditText().setFocusable(true);
			view.getEditText().setFocusableInTouchMode(true);
			if (-1 != intputLength && text != null && text.length() > intputLength) {
				view.getEditText().setText(text.substring(0, intputLength));
			}
			view.getEditText().setCursorVisible(false);
			view.getEditText().setFocusable(false);
			view.getEditText().setFocusableInTouchMode(false);
			view.getEditText().setHint("");
		}
		else if (-1 != intputLength && text != null && text.length() > intputLength) {
			view.getEditText().setText(text.substring(0, intputLength));
		}
		view.getEditText().setMaxLines(max);
	}

	public String getText() {

		// Returns an empty string before the view exists.
		return view == null ? "" : view.getEditText().getText().toString();
	}

	public void setQvalue(String q) {
		this.qvalue = q;
	}

	/**
	 * 获取q
	 * 
	 * @return String
	 */
	public String getQvalue() {
		return qvalue;
	}

	/**
	 * Only toggles cursor and focusability; the enabled state is left unchanged.
	 */
	public void setEnabled(boolean falg) {
		view.getEditText().setCursorVisible(falg);
		view.getEditText().setFocusable(falg);
		view.getEditText().setFocusableInTouchMode(falg);
		view.getEditText().setFocusable(falg);
	}

	public void setTextColor(int color) {
		view.getTextView().setTextColor(color);

	}

	/**
	 * 初始化 c属性(标题)
	 */
	private void initC(Rtx rtx, ExpressionParser ep) {
		attributes.setC(ConditionUtil.getExpressionValue(rtx, ep, attributes.getC()));

		// A blank or missing c hides the title row.
		if (attributes.getC() == null || "".equals(attributes.getC().trim())) {
			this.view.getTextView().setVisibility(View.GONE);
		}
		else {
			setTitle(attributes.getC());
		}
	}

	/**
	 * 初始化 m属性
	 * 
	 * @param rtx   Rtx
	 * @param ep    ExpressionParser
	 */
	private void initMaxLines(Rtx rtx, ExpressionParser ep) {
		attributes.setM(ConditionUtil.getExpressionValue(rtx, ep, attributes.getM()));
		try {
			// The cast truncates, so "2.7" gives 2. If parsing fails, the old limit (initially -1)
			// stays.
			setMaxLines((int) Double.parseDouble(attributes.getM()));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onChange(Rtx context, String[] curevent) {
		if (attributes.getEvents()[1] != null && !("").equals(attributes.getEvents()[1].trim())) {
			String curText = this.getText();

			// Fires only when the text differs from the last snapshot. The snapshot is then
			// updated, so repeated calls with unchanged text fire once.
			if (!curText.equals(attributes.getOnchangeText())) {
				if (curevent == null) {
					ConditionUtil.startEvent(context, new String[] { attributes.getEvents()[1] });
				}
				else {
					// This field's change event goes first: curevent {"a","b"} becomes
					// {events[1],"a","b"}.
					String[] eventGroup = new String[curevent.length + 1];
					eventGroup[0] = attributes.getEvents()[1];
					for (int i = 0, j = 1; i < curevent.length && j < eventGroup.length; i++, j++) {
						eventGroup[j] = curevent[i];
					}
					ConditionUtil.startEvent(context, eventGroup);
				}
				attributes.setOnchangeText(curText);
			}
		}
	}

	@Override
	public void onClickByOnChange(Rtx context) {
		ConditionUtil.onclickByOnChange(context, this, null);
	}

	@Override
	public IView getView() {
		return view;
	}

	@Override
	public Object getValue() {
		return getText();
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
		if (obj != null) {
			// 排除NULL的情况
			if (StringUtil.isNotBlank(obj.Itemname) && (obj.Itemname).equals("NULL")) {
				setText("");
			}
			else {
				setText(obj.Itemname == null ? "" : obj.Itemname);
			}
		}
	}

	@Override
	public int getQ() {
		int q = 0;
		try {
			// A missing or non-numeric q yields 0.
			q = (int) Double.parseDouble(attributes.getQ());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return q;
	}

	@Override
	public void setQ(String qValue) {
		attributes.setQ(qValue);
	}

	@Override
	public String getRd() {
		return attributes.getRd();
	}

	@Override
	public void setRd(String ed) {
		attributes.setRd(ed);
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
		int na = 0;
		try {
			na = (int) Double.parseDouble(attributes.getNa());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return na;
	}

	@Override
	public void setNa(String na) {
		attributes.setNa(na);
	}

	@Override
	public boolean showSubmitTips(int count) {
		boolean flag = false;
		// Blocks submission only when the field is required, empty and visible.
		if (1 == getNa() && ((getText() == null) || getText().equals("")) && View.VISIBLE == view.getVisibility()) {
			flag = true;
			String dialogText = getTitle();
			// Colons are stripped so the title reads cleanly inside the message.
			if (dialogText.contains((":"))) {
				dialogText = dialogText.replaceAll(":", "").trim();
			}
			// With count 0 or 1 the result is still returned, but no message is shown.
			if (1 != count && 0 != count) {
				rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.write) + dialogText
						+ XtionApplication.getInstance().getResources().getString(R.string.operation));
			}
		}

		return flag;
	}

	@Override
	public String getKey() {
		return attributes.getKey();
	}

	@Override
	public void setFocusChange(boolean flag) {
		view.getEditText().setFocusChange(flag);
	}

	@Override
	public boolean hasGroup() {
		// This widget never reports a group, and setGroup ignores its argument.
		return false;
	}

	@Override
	public void setGroup(boolean hasGroup) {

	}

	@Override
	public void setFocusWidget(Rtx rtx, IPresenter presenter) {
		ConditionUtil.setFocusWidget(rtx, presenter);
	}

	/**
	 * 
	 * 初始化TextArea的选有数据
	 */
	public void initMonopolizeValue(String parent, Vector<TreeNode> vListTreeNode) {
		// Enables afterTextChanged to mirror the text into the field whose Itemcode matches
		// getKey, under the node named parent.
		this.vListTreeNode = vListTreeNode;
		this.parentKey = parent;
	}

	@Override
	public boolean isHasChangeEvent() {
		// Same emptiness test that onChange applies before firing.
		return attributes.getEvents()[1] != null && !("").equals(attributes.getEvents()[1].trim());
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
