package com.ixrenix.xtion.widget.presenters;

import android.view.View;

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
		// TODO(forms) 由 ds/bk/kn/vk 生成组内按钮，按 col 排列
		rtx.updateDataValue(values, this);
	}

	public synchronized int getRandomID() {
		return nextId++;
	}

	/** 组内按钮被点击 */
	public void changeEvent(Rtx rtx) {
		String onchange = attributes.getEvents()[1];
		if (StringUtil.isNotBlank(onchange)) {
			ConditionUtil.startEvent(rtx, new String[] { onchange });
		}
	}

	public String getTitle() {
		return attributes.getTitle();
	}

	/** 清除选中 */
	public void setSelectedClear() {
		if (view != null) {
			view.getRadioGoup().clearCheck();
		}
	}

	public void initMonopolizeValue(String parentKey, Vector<TreeNode> vList) {
		// TODO(lists) 显示节点中本字段的选项
	}

	@Override
	public Object getValue() {
		// TODO(forms) 选中按钮的值（多选以 ";" 连接）
		return "";
	}

	@Override
	public void setValue(Entity.DictionaryObj obj) {
		// TODO(forms) 按值选中按钮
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

	@Override
	public boolean showSubmitTips(int count) {
		// TODO(forms) 必填时检查是否已选
		return false;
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
