package com.ixrenix.xtion.widget.presenters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.widget.TreeNode;
import com.ixrenix.xtion.widget.models.AttributesBackupUtil;
import com.ixrenix.xtion.widget.models.IRadioGroupAttributes;
import com.ixrenix.xtion.widget.views.IRadioGoupView;
import com.ixrenix.xtion.widget.views.IView;

import org.xml.sax.Attributes;

import java.util.Vector;

import ixrenix.exception.AppException;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

/**
 * 单选/多选组：cm 为 1 时组内是复选框（ICheckBoxPresenter），否则是单选按钮（IRadioButtonPresenter）；
 * 组内按钮按组编号找到本组，点击时执行本组的 onchange 事件。
 */
public class IRadioGroupPresenter implements IPresenter {

	/** 组内按钮没有编号时分配的视图编号 */
	private static int nextId = 0x7f7f0000;

	public Rtx rtx = null;
	private IRadioGroupAttributes attributes;
	private AttributesBackupUtil attUtil;
	private IRadioGoupView view;
	private boolean isInitView = false;
	private boolean hasPanel;
	private boolean hasGroup;
	/** 组内按钮，按加入顺序 */
	private final Vector<IPresenter> buttons = new Vector<IPresenter>();
	/** 来自数据源的按钮的值（bk 列） */
	private final java.util.Map<IPresenter, String> keys = new java.util.HashMap<IPresenter, String>();

	public IRadioGroupPresenter(Rtx rtx, Attributes att) {
		this.rtx = rtx;
		attributes = new IRadioGroupAttributes();
		if (att != null) {
			attributes.addAttributes(rtx, att);
		}
		attUtil = new AttributesBackupUtil();
		attUtil.backupAttributes(this);
	}

	public IRadioGroupAttributes getAttributes() {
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
			view = new IRadioGoupView(rtx);
		}
		view.getTextView().setText(ConditionUtil.getExpressionValue(rtx, ep, attributes.getTitle()));
		ConditionUtil.initVi(rtx, this, ep, attributes.getVi());
		ConditionUtil.initRd(rtx, this, ep, attributes.getRd());
		ConditionUtil.initQvalue(rtx, this, ep, attributes.getQ());
		ConditionUtil.initNa(rtx, this, ep, attributes.getNa());
		view.getStar().setVisibility(getNa() == 1 ? View.VISIBLE : View.GONE);
		if (StringUtil.isNotBlank(attributes.getDs())) {
			loadButtons(values);
		}
		rtx.updateDataValue(values, this);
	}

	/**
	 * 由数据源 ds 生成组内按钮：bk 列为值，kn 列为显示文字，vk 列为 1 的默认选中；cm 为 1 时为复选框。
	 * 在后台读数据，在主线程加入按钮。
	 */
	private void loadButtons(final Entity.DictionaryObj[] values) {
		new Thread("IRadioGroup") {
			@Override
			public void run() {
				Entity.RowObj[] rows = null;
				try {
					rows = rtx.getdata(AppContext.getInstance().getEAccount(), attributes.getDs(), 1,
							rtx.getQueryKeyValueByIO(attributes.getDs()), true, IRadioGroupPresenter.this.getId());
				} catch (AppException e) {
					e.printStackTrace();
				}
				final Entity.RowObj[] data = rows;
				rtx.UIHandler.post(new Runnable() {
					@Override
					public void run() {
						for (IPresenter old : keys.keySet()) {
							buttons.remove(old);
							View v = (View) old.getView();
							if (v != null && v.getParent() instanceof ViewGroup) {
								((ViewGroup) v.getParent()).removeView(v);
							}
						}
						keys.clear();
						for (int i = 0; data != null && i < data.length; i++) {
							String title = cell(data[i], attributes.getKn());
							String ch = cell(data[i], attributes.getVk());
							IPresenter button = "1".equals(attributes.getCm())
									? new ICheckBoxPresenter(rtx, IRadioGroupPresenter.this.getId(), "", title, ch)
									: new IRadioButtonPresenter(rtx, IRadioGroupPresenter.this.getId(), "", title, ch);
							button.initAttributes(null, values);
							if (button instanceof IRadioButtonPresenter) {
								((IRadioButtonPresenter) button).initCheckState(rtx, null);
							}
							keys.put(button, cell(data[i], attributes.getBk()));
							addButton(button);
						}
						rtx.updateDataValue(values, IRadioGroupPresenter.this);
					}
				});
			}
		}.start();
	}

	private static String cell(Entity.RowObj row, String code) {
		for (int i = 0; row.Values != null && i < row.Values.length; i++) {
			if (row.Values[i] != null && row.Values[i].Itemcode != null && row.Values[i].Itemcode.equalsIgnoreCase(code)) {
				return row.Values[i].Itemname == null ? "" : row.Values[i].Itemname;
			}
		}
		return "";
	}

	/** 把组内按钮加入本组：单选按钮放入单选组，复选框放在其下 */
	public void addButton(IPresenter button) {
		if (view == null || !(button.getView() instanceof View)) {
			return;
		}
		buttons.add(button);
		if (button instanceof IRadioButtonPresenter) {
			view.getRadioGoup().addView((View) button.getView());
		} else {
			view.getRadioLayout().addView((View) button.getView());
		}
	}

	public synchronized int getRandomID() {
		return nextId++;
	}

	/** 组内按钮被点击 */
	public void changeEvent(Rtx rtx) {
		setFocusWidget(rtx, this);
		String onchange = attributes.getEvents()[1];
		if (StringUtil.isNotBlank(onchange)) {
			ConditionUtil.startEvent(rtx, new String[] { onchange });
		}
		rtx.refresh();
	}

	public String getTitle() {
		return attributes.getTitle();
	}

	/** 清除选中 */
	public void setSelectedClear() {
		if (view != null) {
			view.getRadioGoup().clearCheck();
		}
		for (IPresenter button : buttons) {
			((CompoundButton) button.getView()).setChecked(false);
		}
	}

	public void initMonopolizeValue(String parentKey, Vector<TreeNode> vList) {
		for (int i = 0; vList != null && i < vList.size(); i++) {
			TreeNode node = vList.get(i);
			if (parentKey != null && parentKey.equalsIgnoreCase(node.getNode()) && node.getField() != null) {
				for (Entity.DictionaryObj dic : node.getField()) {
					if (getKey() != null && getKey().equalsIgnoreCase(dic.Itemcode)) {
						setValue(dic);
						return;
					}
				}
			}
		}
	}

	/**
	 * 选中按钮的值（多选以 ";" 连接）：tv 的 A 为 1 且按钮来自数据源时为 bk 列的值，否则为按钮文字
	 */
	@Override
	public Object getValue() {
		StringBuilder value = new StringBuilder();
		for (IPresenter button : buttons) {
			if (((CompoundButton) button.getView()).isChecked()) {
				if (value.length() > 0) {
					value.append(';');
				}
				value.append(buttonValue(button));
			}
		}
		return value.toString();
	}

	private String buttonValue(IPresenter button) {
		if (attributes.getParamA() == 1 && keys.containsKey(button)) {
			return keys.get(button);
		}
		return ((CompoundButton) button.getView()).getText().toString();
	}

	/** 按值（";" 或 "," 分隔）选中按钮，其余不选 */
	@Override
	public void setValue(Entity.DictionaryObj obj) {
		if (obj == null || obj.Itemname == null) {
			return;
		}
		java.util.List<String> selected = java.util.Arrays.asList(obj.Itemname.split("[;,]"));
		for (IPresenter button : buttons) {
			((CompoundButton) button.getView()).setChecked(selected.contains(buttonValue(button)));
		}
	}

	@Override
	public IView getView() {
		return view;
	}

	@Override
	public boolean isHasChangeEvent() {
		String onchange = attributes.getEvents()[1];
		return onchange != null && !"".equals(onchange.trim());
	}

	/** 必填、可见而没有选中时返回 true；count 不为 0、1 时提示 */
	@Override
	public boolean showSubmitTips(int count) {
		if (getNa() != 1 || view == null || view.getVisibility() != View.VISIBLE
				|| String.valueOf(getValue()).length() > 0) {
			return false;
		}
		if (1 != count && 0 != count) {
			rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.write)
					+ attributes.getTitle().replaceAll(":", "").trim()
					+ XtionApplication.getInstance().getResources().getString(R.string.operation));
		}
		return true;
	}

	@Override
	public String getKey() {
		return attributes.getKey();
	}

	@Override
	public String getId() {
		return attributes.getId();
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
	}

	@Override
	public void setFocusWidget(Rtx rtx, IPresenter presenter) {
		ConditionUtil.setFocusWidget(rtx, presenter);
	}

	@Override
	public void onClickByOnChange(Rtx rtx) {
	}

	@Override
	public void onChange(Rtx rtx, String[] keys) {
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
