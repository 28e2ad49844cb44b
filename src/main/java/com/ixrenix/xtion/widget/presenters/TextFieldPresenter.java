package com.ixrenix.xtion.widget.presenters;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.TreeNode;
import com.ixrenix.xtion.widget.models.AttributesBackupUtil;
import com.ixrenix.xtion.widget.models.TextFieldAttributes;
import com.ixrenix.xtion.widget.views.IView;
import com.ixrenix.xtion.widget.views.TextFiledView;

import org.xml.sax.Attributes;

import java.util.Vector;

import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

/**
 * 单行文本框（text_field）。l 限制输入：1 数字，2 英文，3 英文+数字，4 中文+英文+数字；na 必填；check 为挂起校验。
 */
public class TextFieldPresenter implements IPresenter {

	public Rtx rtx = null;
	private TextFieldAttributes attributes;
	private AttributesBackupUtil attUtil;
	private TextFiledView view;
	private boolean isInitView = false;
	private boolean hasPanel;
	private boolean hasGroup;
	/** 独占列表中所在的节点与节点列表，输入同步写回节点字段 */
	private String parentKey;
	private Vector<TreeNode> vListTreeNode;
	private String statstr;
	private TextView tvChange;
	private TextWatcher textWatcher;

	public TextFieldPresenter(Rtx rtx, Attributes att) {
		this.rtx = rtx;
		attributes = new TextFieldAttributes();
		if (att != null) {
			attributes.addAttributes(rtx, att);
		}
		attUtil = new AttributesBackupUtil();
		attUtil.backupAttributes(this);
	}

	public TextFieldAttributes getAttributes() {
		return attributes;
	}

	// 恢复属性
	public void restoreAttributes() {
		attUtil.restoreAttributes(this);
	}

	// 备份属性
	public void backupAttributes() {
		attUtil.backupAttributes(this);
	}

	@Override
	public void initAttributes(ExpressionParser ep, Entity.DictionaryObj[] values) {
		if (!isInitView) {
			view = new TextFiledView(rtx);
		}
		view.getTextView().setText(ConditionUtil.getExpressionValue(rtx, ep, attributes.getC()));
		if (attributes.getTextv() != null) {
			setText(ConditionUtil.getExpressionValue(rtx, ep, attributes.getTextv()));
		}
		ConditionUtil.initVi(rtx, this, ep, attributes.getVi());
		ConditionUtil.initRd(rtx, this, ep, attributes.getRd());
		ConditionUtil.initQvalue(rtx, this, ep, attributes.getQ());
		ConditionUtil.initNa(rtx, this, ep, attributes.getNa());
		initInput(ConditionUtil.getExpressionValue(rtx, ep, attributes.getM()));
		view.getStar().setVisibility(getNa() == 1 ? View.VISIBLE : View.INVISIBLE);
		if (toInt(getRd()) == 1) {
			view.setEnabled(false);
		}
		rtx.updateDataValue(values, this);
		// 第一次初始化时的值不算改变
		attributes.setOnchangeText(getText());
		initEvents();
	}

	/**
	 * l 为 1 时只能输入数字（数字键盘），m 为最大长度
	 */
	private void initInput(String max) {
		if ("1".equals(attributes.getInputType())) {
			view.getEditText().setInputType(
					InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
		}
		int length = toInt(max);
		if (length > 0) {
			view.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
		}
	}

	/**
	 * onfocus 获得焦点、onblur 失去焦点（值变了时先 onchange）、onvaluechange 每次输入时执行；
	 * 输入后依赖本字段的控件（显示、只读、统计）随之更新。
	 */
	private void initEvents() {
		final String[] events = attributes.getEvents();
		view.getEditText().setPresenter(this);
		view.getEditText().setRtx(rtx);
		view.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setFocusWidget(rtx, TextFieldPresenter.this);
					if (StringUtil.isNotBlank(events[0])) {
						ConditionUtil.startEvent(rtx, new String[] { events[0] });
					}
				} else {
					onChange(rtx, null);
					if (StringUtil.isNotBlank(events[2])) {
						ConditionUtil.startEvent(rtx, new String[] { events[2] });
					}
				}
			}
		});
		if (textWatcher != null) {
			view.getEditText().removeTextChangedListener(textWatcher);
		}
		textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				attributes.setTextv(s.toString());
				writeBackToNode(s.toString());
				if (StringUtil.isNotBlank(events[3])) {
					ConditionUtil.startEvent(rtx, new String[] { events[3] });
				}
				rtx.refresh();
			}
		};
		view.getEditText().addTextChangedListener(textWatcher);
	}

	/**
	 * 独占列表把节点的字段值带进文本框。
	 */
	public void initMonopolizeValue(String parentKey, Vector<TreeNode> vList, String statstr, TextView tvChange) {
		this.parentKey = parentKey;
		this.vListTreeNode = vList;
		this.statstr = statstr;
		this.tvChange = tvChange;
		Entity.DictionaryObj dic = nodeField();
		if (dic != null) {
			setText(dic.Itemname);
		}
	}

	/** 所在节点中本字段，没有时为 null */
	private Entity.DictionaryObj nodeField() {
		for (int i = 0; vListTreeNode != null && parentKey != null && i < vListTreeNode.size(); i++) {
			TreeNode node = vListTreeNode.get(i);
			for (int j = 0; parentKey.equalsIgnoreCase(node.getNode()) && node.getField() != null
					&& j < node.getField().length; j++) {
				if (getKey() != null && getKey().equalsIgnoreCase(node.getField()[j].Itemcode)) {
					return node.getField()[j];
				}
			}
		}
		return null;
	}

	/** 输入写回节点，并按 statstr 刷新列表行的状态文字 */
	private void writeBackToNode(String text) {
		Entity.DictionaryObj dic = nodeField();
		if (dic == null || StringUtil.isEquals(dic.Itemname, text)) {
			return;
		}
		dic.Itemname = text;
		for (TreeNode node : vListTreeNode) {
			if (parentKey.equalsIgnoreCase(node.getNode()) && tvChange != null) {
				ConditionUtil.parseExpressionValue(tvChange, rtx, node.getField(), statstr);
			}
		}
	}

	public String getText() {
		if (view != null) {
			return view.getEditText().getText().toString();
		}
		return attributes.getTextv() != null ? attributes.getTextv() : "";
	}

	public void setText(String text) {
		attributes.setTextv(text);
		if (view != null) {
			view.getEditText().setText(text != null ? text : "");
		}
	}

	/**
	 * 手机号（1 开头 11 位）或固定电话（区号-号码，可带分机）。
	 */
	public boolean checkPhoneNumValid(String phone) {
		if (StringUtil.isBlank(phone)) {
			return false;
		}
		String p = phone.trim();
		return p.matches("^1\\d{10}$") || p.matches("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$");
	}

	/**
	 * 按 l 检查输入：1 数字，2 英文，3 英文+数字，4 中文+英文+数字，其他不限制。空值合法。
	 */
	public boolean matchesRegular(String value) {
		if (StringUtil.isBlank(value) || attributes.getInputType() == null) {
			return true;
		}
		String type = attributes.getInputType().trim();
		if ("1".equals(type)) {
			return value.matches("^-?\\d+(\\.\\d+)?$");
		} else if ("2".equals(type)) {
			return value.matches("^[A-Za-z]+$");
		} else if ("3".equals(type)) {
			return value.matches("^[A-Za-z0-9]+$");
		} else if ("4".equals(type)) {
			return value.matches("^[\\u4e00-\\u9fa5A-Za-z0-9]+$");
		}
		return true;
	}

	@Override
	public String getKey() {
		return attributes.getKey();
	}

	@Override
	public Object getValue() {
		return getText();
	}

	@Override
	public void setValue(Entity.DictionaryObj obj) {
		if (obj != null && getKey() != null && getKey().equalsIgnoreCase(obj.Itemcode)) {
			setText(obj.Itemname);
		}
	}

	@Override
	public String getId() {
		return attributes.getId();
	}

	@Override
	public IView getView() {
		return view;
	}

	@Override
	public int getQ() {
		return toInt(attributes.getQ());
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
		return toInt(attributes.getNa());
	}

	@Override
	public void setNa(String na) {
		attributes.setNa(na);
	}

	@Override
	public void setFocusChange(boolean isBlurChange) {
		if (view != null) {
			view.getEditText().setFocusChange(isBlurChange);
		}
	}

	@Override
	public void setFocusWidget(Rtx rtx, IPresenter presenter) {
		ConditionUtil.setFocusWidget(rtx, presenter);
	}

	@Override
	public void onClickByOnChange(Rtx rtx) {
		ConditionUtil.onclickByOnChange(rtx, this, null);
	}

	@Override
	public boolean isHasChangeEvent() {
		String[] events = attributes.getEvents();
		return events[1] != null && !"".equals(events[1].trim());
	}

	/**
	 * 值与上次执行 onchange 时不同时，执行本字段的 onchange，其后接着执行 curevent
	 */
	@Override
	public void onChange(Rtx rtx, String[] curevent) {
		String onchange = attributes.getEvents()[1];
		String text = getText();
		if (StringUtil.isBlank(onchange) || text.equals(attributes.getOnchangeText())) {
			return;
		}
		attributes.setOnchangeText(text);
		String[] events = new String[1 + (curevent == null ? 0 : curevent.length)];
		events[0] = onchange;
		for (int i = 1; i < events.length; i++) {
			events[i] = curevent[i - 1];
		}
		ConditionUtil.startEvent(rtx, events);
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
	public boolean hasGroup() {
		return hasGroup;
	}

	@Override
	public void setGroup(boolean isEmbedded) {
		this.hasGroup = isEmbedded;
	}

	/**
	 * 不能提交时返回 true：必填、为空且可见，或 check 的表达式成立（如 "$qty#gt100|不能超过 100"）；
	 * count 不为 0、1 时提示"请填写…"或 check 的提示。
	 */
	@Override
	public boolean showSubmitTips(int count) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return false;
		}
		String tip = null;
		if (getNa() == 1 && StringUtil.isBlank(getText())) {
			String title = attributes.getC() != null ? attributes.getC().replaceAll(":", "").trim() : "";
			tip = XtionApplication.getInstance().getResources().getString(R.string.write) + title
					+ XtionApplication.getInstance().getResources().getString(R.string.operation);
		} else if (StringUtil.isNotBlank(attributes.getPendingLogicExpression())) {
			ExpressionParser ep = new ExpressionParser(rtx, null);
			ep.setFromRtx(true);
			String result = ep.parse(attributes.getPendingLogicExpression());
			if ("true".equalsIgnoreCase(result) || "1".equals(result)) {
				tip = attributes.getPendingParseFailTips();
			}
		}
		if (tip != null && 1 != count && 0 != count) {
			rtx.showSysMes(tip);
		}
		return tip != null;
	}

	@Override
	public boolean InitView() {
		return isInitView;
	}

	@Override
	public void setInitView(boolean isInitView) {
		this.isInitView = isInitView;
	}

	private static int toInt(String s) {
		try {
			return (int) Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}
}
