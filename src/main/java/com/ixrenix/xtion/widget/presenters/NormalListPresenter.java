package com.ixrenix.xtion.widget.presenters;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AdapterView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.data.NormalListAdapter;
import com.ixrenix.xtion.ui.base.RichTextFragment;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.widget.TreeNode;
import com.ixrenix.xtion.widget.models.NormalListAttributes;
import com.ixrenix.xtion.widget.views.IView;
import com.ixrenix.xtion.widget.views.NormalListView;

import org.xml.sax.Attributes;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ixrenix.exception.AppException;
import ixrenix.software.easyinfo.logic.AppContext;

import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

/**
 * 普通列表：数据源 ds 的行显示为列表，m 为风格（0 多选框，4 单选钮，3 点选一行，2 点一行按 h 打开表单）。
 * 表单里的普通列表也是地图列表（rtx.normalListPresenter）。
 */
public class NormalListPresenter implements IPresenter {

	public Rtx rtx = null;
	private NormalListAttributes attributes;
	private NormalListView view;
	private NormalListAdapter adapter;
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
	/** 属性的原始表达式（每次初始化都由此重新计算） */
	private String mExp, dsExp, tiExp, listIdExp, statstrExp, foucestrExp, gsExp, gnstatExp, scExp, cenExp;
	/** 最近一次读取的序号，只显示最新一次的结果 */
	private int loadSeq = 0;

	/** 列表内容 */
	public Vector<TreeNode> vList;
	/** 列表中已实例化的数据 */
	private Vector<TreeNode> v = new Vector<TreeNode>();

	public NormalListPresenter(Rtx rtx, Attributes att) {
		this.rtx = rtx;
		attributes = new NormalListAttributes();
		if (att != null) {
			attributes.addAttributes(rtx, att);
			setVi(att.getValue("vi"));
			setNa(att.getValue("na"));
		}
		mExp = attributes.getM();
		dsExp = attributes.getDs();
		tiExp = attributes.getTi();
		listIdExp = attributes.getListId();
		statstrExp = attributes.getStatstr();
		foucestrExp = attributes.getFoucestr();
		gsExp = attributes.getGs();
		gnstatExp = attributes.getGnstat();
		scExp = attributes.getSc();
		cenExp = attributes.getCen();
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
		attributes.setM(ConditionUtil.getExpressionValue(rtx, ep, mExp));
		try {
			style = (int) Double.parseDouble(attributes.getM());
		} catch (Exception e) {
			style = 0;
		}
		attributes.setDs(ConditionUtil.getExpressionValue(rtx, ep, dsExp));
		attributes.setTi(ConditionUtil.getExpressionValue(rtx, ep, tiExp));
		attributes.setListId(ConditionUtil.getExpressionValue(rtx, ep, listIdExp));
		attributes.setStatstr(ConditionUtil.getExpressionValue(rtx, ep, statstrExp));
		attributes.setFoucestr(ConditionUtil.getExpressionValue(rtx, ep, foucestrExp));
		attributes.setGs(ConditionUtil.getExpressionValue(rtx, ep, gsExp));
		attributes.setGnstat(ConditionUtil.getExpressionValue(rtx, ep, gnstatExp));
		attributes.setSc(ConditionUtil.getExpressionValue(rtx, ep, scExp));
		attributes.setCen(ConditionUtil.getExpressionValue(rtx, ep, cenExp));
		ConditionUtil.initVi(rtx, this, ep, vi);
		ConditionUtil.initNa(rtx, this, ep, na);
		initSearchBar();
		// 表单在滚动视图中，列表占一屏高
		view.getListView().getLayoutParams().height = rtx.getContext().getResources().getDisplayMetrics().heightPixels;
		view.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				Object o = parent.getItemAtPosition(position);
				if (o instanceof TreeNode) {
					clickRow((TreeNode) o);
				}
			}
		});
	}

	/** 搜索栏：sc 为 1 时可按文字查找，cen 为扫码比对的列（有时显示扫码按钮）；分组框不用 */
	private void initSearchBar() {
		boolean search = "1".equals(attributes.getSc());
		boolean scan = StringUtil.isNotBlank(attributes.getCen());
		view.getSearchLayout().setVisibility(search || scan ? View.VISIBLE : View.GONE);
		view.getGroupView().setVisibility(View.GONE);
		view.getBarcodeButton().setVisibility(scan ? View.VISIBLE : View.GONE);
		view.getSearchView().setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				filterText(newText);
				return true;
			}
		});
		view.getBarcodeButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getvList().isEmpty()) {
					rtx.showSnackBarSysMes(rtx.getContext().getString(R.string.database_no_data));
				} else if (rtx.getMyFrag() instanceof RichTextFragment) {
					((RichTextFragment) rtx.getMyFrag()).startQrCodeScan(getId());
				}
			}
		});
	}

	/** 读取数据源（后台）并显示 */
	public void initData() {
		final int seq = ++loadSeq;
		new Thread("NormalList") {
			@Override
			public void run() {
				Entity.RowObj[] rows = null;
				try {
					rows = rtx.getdata(AppContext.getInstance().getEAccount(), getDs(), 1,
							rtx.getQueryKeyValueByIO(getDs()), true, NormalListPresenter.this.getId());
				} catch (AppException e) {
					rtx.showSnackBarSysMes(e.getMessage());
				}
				final Vector<TreeNode> nodes = new ConditionUtil(rtx).getDateListDate(rows, getListId(), getTi(), getH(),
						getStatstr(), getFoucestr(), NormalListPresenter.this);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (seq != loadSeq) {
							return;
						}
						v = new Vector<TreeNode>(nodes);
						selecetedNode = null;
						setvList(nodes);
					}
				});
			}
		}.start();
	}

	/** 刷新：重新读取数据源 */
	public void refresh() {
		initData();
	}

	/** 按文字查找：显示项中含有 text（不分大小写）的行 */
	public void filterText(String text) {
		show(match(text, null));
	}

	/** 按扫码结果过滤：cen 列的值等于扫到的码的行；只有一行时选中它 */
	public void filterByBarcode(String value) {
		Vector<TreeNode> found = match(value, attributes.getCen().replace("$", "").replace("#", ""));
		if (found.isEmpty()) {
			rtx.showSnackBarSysMes(rtx.getContext().getString(R.string.database_no_data));
		}
		show(found);
		if (found.size() == 1 && style != 0 && style != 4) {
			clickRow(found.get(0));
		}
	}

	private Vector<TreeNode> match(String text, String field) {
		Vector<TreeNode> found = new Vector<TreeNode>();
		String t = text == null ? "" : text.trim().toLowerCase(Locale.ENGLISH);
		for (TreeNode node : getvList()) {
			String shown;
			if (field != null) {
				shown = ConditionUtil.fieldValue(node.getField(), field).toLowerCase(Locale.ENGLISH);
				if (shown.equals(t)) {
					found.add(node);
				}
				continue;
			}
			StringBuilder sb = new StringBuilder();
			for (ConditionUtil.ListItem item : node.getDataStr()) {
				sb.append(item.value).append('\n');
			}
			if (sb.toString().toLowerCase(Locale.ENGLISH).contains(t)) {
				found.add(node);
			}
		}
		return found;
	}

	/**
	 * 显示各行：有分组列 gs 时按组排列（组按首次出现的顺序），每组前为组名、后为按 gnstat 算出的统计
	 */
	private void show(Vector<TreeNode> nodes) {
		Vector<TreeNode> results = new Vector<TreeNode>();
		List<String> groups = new ArrayList<String>();
		List<String> stats = new ArrayList<String>();
		if (StringUtil.isNotBlank(attributes.getGs())) {
			for (TreeNode node : nodes) {
				if (!groups.contains(node.getParentNode())) {
					groups.add(node.getParentNode());
				}
			}
			for (String group : groups) {
				List<TreeNode> members = new ArrayList<TreeNode>();
				for (TreeNode node : nodes) {
					if (group.equals(node.getParentNode())) {
						members.add(node);
					}
				}
				results.addAll(members);
				stats.add(groupStatistic(attributes.getGnstat(), members));
			}
		} else {
			results.addAll(nodes);
		}
		if (adapter == null) {
			adapter = new NormalListAdapter(rtx, this);
			adapter.setValues(results, groups, stats);
			view.getListView().setAdapter(adapter);
		} else {
			adapter.setValues(results, groups, stats);
			adapter.notifyDataSetChanged();
		}
		if (results.isEmpty()) {
			rtx.showSnackBarSysMes(rtx.getContext().getString(R.string.database_no_data));
		}
	}

	/**
	 * 组的统计文字：gnstat 中的 $列# 换成组内该列之和，xwcount 换成组内行数；没有 gnstat 时为行数
	 */
	static String groupStatistic(String gnstat, List<TreeNode> members) {
		String text = StringUtil.isBlank(gnstat) ? "xwcount" : gnstat;
		Matcher m = Pattern.compile("\\$([^$#]+)#").matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			double sum = 0;
			for (TreeNode node : members) {
				try {
					sum = ConditionUtil.add(sum, Double.parseDouble(ConditionUtil.fieldValue(node.getField(), m.group(1))));
				} catch (NumberFormatException e) {
					// 非数值不计入
				}
			}
			m.appendReplacement(sb, new DecimalFormat("#.##").format(sum));
		}
		m.appendTail(sb);
		return sb.toString().replace("xwcount", String.valueOf(members.size()));
	}

	/**
	 * 点一行：记下选中的行（字段 k 或主键列为行的主键），有链接 h 时带着该行的值打开目标表单
	 */
	private void clickRow(TreeNode node) {
		selecetedNode = (new Entity()).new DictionaryObj();
		selecetedNode.Itemcode = StringUtil.isNotBlank(getKey()) ? getKey() : getListId();
		selecetedNode.Itemname = node.getNode();
		for (TreeNode n : getvList()) {
			n.setselectFocus(n == node);
		}
		rtx.refresh();
		if (StringUtil.isBlank(getH())) {
			return;
		}
		Vector<Entity.DictionaryObj> params = new Vector<Entity.DictionaryObj>(rtx.generateKeyValuesVector(true));
		params.add(selecetedNode);
		if (node.getField() != null) {
			params.addAll(Arrays.asList(node.getField()));
		}
		conditionUtil.setH(getH());
		conditionUtil.setListSendParCode(params);
		conditionUtil.setField(node.getField());
		UUID target = conditionUtil.parseH();
		if (target != null) {
			rtx.loadNavigation(target, conditionUtil.getParamObj(), toInt(attributes.getTs()));
		} else if (conditionUtil.getSucCode() == 2) {
			rtx.showSysMes(rtx.getContext().getString(R.string.conditional_expression_format_error));
		}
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
		if (view != null && vList != null) {
			show(vList);
		}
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
		if ((style == 0 || style == 4) && adapter != null) {
			StringBuilder sb = new StringBuilder();
			for (TreeNode node : adapter.getSelectedList()) {
				sb.append(sb.length() > 0 ? ";" : "").append(node.getNode());
			}
			return sb.toString();
		}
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
		if (getNa() != 1 || view == null || view.getVisibility() != View.VISIBLE
				|| String.valueOf(getValue()).length() > 0) {
			return false;
		}
		if (1 != count && 0 != count) {
			rtx.showSysMes(rtx.getContext().getString(R.string.list_select_required));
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
		this.vi = vi == null ? "0" : vi;
	}

	@Override
	public int getNa() {
		return toInt(na);
	}

	@Override
	public void setNa(String na) {
		this.na = na == null ? "0" : na;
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
