package com.ixrenix.xtion.widget.presenters;

import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.widget.TreeNode;
import com.ixrenix.xtion.widget.models.NormalListAttributes;
import com.ixrenix.xtion.widget.views.IView;
import com.ixrenix.xtion.widget.views.NormalListView;

import org.xml.sax.Attributes;

import java.util.Vector;

import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

/**
 * 普通列表：数据源 ds 的行显示为列表，m 为风格（2 打开新表单，3 选中一行，4 多选，0 普通），点一行按 h 打开表单。
 * 表单里的普通列表也是地图列表（rtx.normalListPresenter）。
 */
public class NormalListPresenter implements IPresenter {

	public Rtx rtx = null;
	private NormalListAttributes attributes;
	private NormalListView view;
	private ConditionUtil conditionUtil;
	private boolean isInitView = false;
	private boolean hasPanel;
	private boolean hasGroup;
	private int style = 0;
	private Entity.DictionaryObj selecetedNode;
	private String vi = "0";
	private String rd = "0";
	private String q = "0";
	private String na = "0";

	/** 列表内容 */
	public Vector<TreeNode> vList;
	/** 列表中已实例化的数据 */
	private Vector<TreeNode> v = new Vector<TreeNode>();

	public NormalListPresenter(Rtx rtx, Attributes att) {
		this.rtx = rtx;
		attributes = new NormalListAttributes();
		if (att != null) {
			attributes.addAttributes(rtx, att);
		}
		conditionUtil = new ConditionUtil(rtx);
	}

	public NormalListAttributes getAttributes() {
		return attributes;
	}

	@Override
	public void initAttributes(ExpressionParser ep, Entity.DictionaryObj[] values) {
		if (!isInitView) {
			view = new NormalListView(rtx);
		}
		rtx.updateDataValue(values, this);
		attributes.setM(ConditionUtil.getExpressionValue(rtx, ep, attributes.getM()));
		try {
			style = (int) Double.parseDouble(attributes.getM());
		} catch (Exception e) {
			style = 0;
		}
		attributes.setDs(ConditionUtil.getExpressionValue(rtx, ep, attributes.getDs()));
		attributes.setTi(ConditionUtil.getExpressionValue(rtx, ep, attributes.getTi()));
		attributes.setListId(ConditionUtil.getExpressionValue(rtx, ep, attributes.getListId()));
		// TODO(lists) 分组、统计、搜索栏与扫码
	}

	/** 读取数据源并显示 */
	public void initData() {
		// TODO(lists)
	}

	/** 按扫码结果过滤 */
	public void filterByBarcode(String value) {
		// TODO(lists)
	}

	public void requestLayout() {
		if (view != null) {
			view.getListView().requestLayout();
			view.getListView().requestFocus();
		}
	}

	public int getStyle() {
		return style;
	}

	/** 打开表单的链接，没有时为 "" */
	public String getH() {
		return attributes.getH() != null ? attributes.getH() : "";
	}

	public void setH(String h, Rtx rtx) {
		attributes.setH(h);
		conditionUtil.setH(h);
	}

	public ConditionUtil getConditionUtil() {
		return conditionUtil;
	}

	public Vector<TreeNode> getV() {
		return v;
	}

	public Vector<TreeNode> getvList() {
		return vList != null ? vList : new Vector<TreeNode>();
	}

	public void setvList(Vector<TreeNode> vList) {
		this.vList = vList;
		// TODO(lists) 刷新列表
	}

	public Entity.DictionaryObj getSelecetedNode() {
		return selecetedNode;
	}

	public void setSelecetedNode(Entity.DictionaryObj selecetedNode) {
		this.selecetedNode = selecetedNode;
	}

	public String getDs() {
		return attributes.getDs();
	}

	public String getTi() {
		return attributes.getTi();
	}

	public String getListId() {
		return attributes.getListId();
	}

	public String getFoucestr() {
		return attributes.getFoucestr();
	}

	public String getStatstr() {
		return attributes.getStatstr();
	}

	@Override
	public Object getValue() {
		return selecetedNode != null ? selecetedNode.Itemname : "";
	}

	@Override
	public void setValue(Entity.DictionaryObj obj) {
	}

	@Override
	public NormalListView getView() {
		return view;
	}

	@Override
	public boolean showSubmitTips(int count) {
		// TODO(lists) 必填时检查是否已选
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
		return toInt(q);
	}

	@Override
	public void setQ(String q) {
		this.q = q;
	}

	@Override
	public String getRd() {
		return rd;
	}

	@Override
	public void setRd(String rd) {
		this.rd = rd;
	}

	@Override
	public String getVi() {
		return vi;
	}

	@Override
	public void setVi(String vi) {
		this.vi = vi;
	}

	@Override
	public int getNa() {
		return toInt(na);
	}

	@Override
	public void setNa(String na) {
		this.na = na;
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
	public boolean isHasChangeEvent() {
		return false;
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
