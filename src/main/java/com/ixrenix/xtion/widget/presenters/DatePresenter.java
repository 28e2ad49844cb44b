package com.ixrenix.xtion.widget.presenters;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.TreeNode;
import com.ixrenix.xtion.widget.models.AttributesBackupUtil;
import com.ixrenix.xtion.widget.views.DateView;
import com.ixrenix.xtion.widget.views.IView;

import org.xml.sax.Attributes;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

/**
 * 日期控件：点击日期框弹出日期选择，选中的日期（yyyy-MM-dd）写入日期框和登记的单元格
 * （明细表、一览表的日期列经 h="date:&lt;控件编号&gt;" 借用本控件）。
 */
public class DatePresenter implements IPresenter {

	private static final String DATE_FORMAT = "yyyy-MM-dd";

	public Rtx rtx = null;
	private DateView view;
	private boolean isInitView = false;
	private boolean hasPanel;
	private boolean hasGroup;
	private AttributesBackupUtil attUtil;

	private String id = "";
	private String key = "";
	private String c = "";
	private String v = null;
	private String vi = "0";
	private String rd = "0";
	private String q = "0";
	private String na = "0";
	private String onchange = null;

	private String dateText = "";
	/** 借用本控件的单元格：编号 → 文本框；选中日期后一并更新 */
	private Map<String, TextView> updateViews = new HashMap<String, TextView>();
	private String parentKey;
	private Vector<TreeNode> vListTreeNode;

	public DatePresenter(Rtx rtx, Attributes att) {
		this.rtx = rtx;
		if (att != null) {
			for (int i = 0, len = att.getLength(); i < len; i++) {
				String name = att.getLocalName(i);
				String value = att.getValue(i);
				if (name.equalsIgnoreCase("i")) {
					id = value;
				} else if (name.equalsIgnoreCase("k")) {
					key = value;
				} else if (name.equalsIgnoreCase("c")) {
					c = value;
				} else if (name.equalsIgnoreCase("v")) {
					v = value;
				} else if (name.equalsIgnoreCase("vi")) {
					vi = value;
				} else if (name.equalsIgnoreCase("rd")) {
					rd = value;
				} else if (name.equalsIgnoreCase("q")) {
					q = value;
				} else if (name.equalsIgnoreCase("na")) {
					na = value;
				} else if (name.equalsIgnoreCase("onchange")) {
					onchange = value;
				}
			}
		}
		attUtil = new AttributesBackupUtil();
		attUtil.backupAttributes(this);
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
			view = new DateView(rtx);
			view.getDateEdit().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!"1".equals(getRd())) {
						showDialog();
					}
				}
			});
		}
		c = ConditionUtil.getExpressionValue(rtx, ep, c);
		if (StringUtil.isNotBlank(c)) {
			view.getTitle().setText(c);
			view.getTitle().setVisibility(View.VISIBLE);
		}
		if (v != null) {
			setDateText(ConditionUtil.getExpressionValue(rtx, ep, v));
		}
		ConditionUtil.initVi(rtx, this, ep, vi);
		ConditionUtil.initRd(rtx, this, ep, rd);
		ConditionUtil.initQvalue(rtx, this, ep, q);
		ConditionUtil.initNa(rtx, this, ep, na);
		rtx.updateDataValue(values, this);
	}

	/**
	 * 弹出日期选择，初值为当前日期框中的日期（没有则今天）。
	 */
	public void showDialog() {
		final Calendar calendar = Calendar.getInstance();
		try {
			if (StringUtil.isNotBlank(dateText)) {
				calendar.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(dateText));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		new DatePickerDialog(rtx.getContext(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker picker, int year, int month, int day) {
				calendar.set(year, month, day);
				setDateText(new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(calendar.getTime()));
				for (TextView tv : updateViews.values()) {
					tv.setText(dateText);
				}
				if (StringUtil.isNotBlank(onchange)) {
					ConditionUtil.startEvent(rtx, new String[] { onchange });
				}
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * 登记借用本控件的单元格；同一编号只保留最后一个。
	 */
	public void registUpdateView(String viewId, TextView textView) {
		updateViews.put(viewId, textView);
	}

	public String getDateText() {
		return dateText;
	}

	private void setDateText(String text) {
		dateText = text != null ? text : "";
		if (view != null) {
			view.getDateEdit().setText(dateText);
		}
		writeBackToNode();
	}

	public String getTitle() {
		return c;
	}

	/**
	 * 独占列表把节点的字段值带进日期框，修改后写回节点。
	 */
	public void initMonopolizeValue(String parentKey, Vector<TreeNode> vList) {
		this.parentKey = parentKey;
		this.vListTreeNode = vList;
		for (int i = 0; vList != null && i < vList.size(); i++) {
			TreeNode node = vList.get(i);
			for (int j = 0; parentKey != null && parentKey.equalsIgnoreCase(node.getNode()) && node.getField() != null
					&& j < node.getField().length; j++) {
				if (key != null && key.equalsIgnoreCase(node.getField()[j].Itemcode)) {
					setDateText(node.getField()[j].Itemname);
					return;
				}
			}
		}
	}

	private void writeBackToNode() {
		if (vListTreeNode == null || parentKey == null) {
			return;
		}
		for (TreeNode node : vListTreeNode) {
			if (parentKey.equalsIgnoreCase(node.getNode()) && node.getField() != null) {
				for (Entity.DictionaryObj dic : node.getField()) {
					if (key.equalsIgnoreCase(dic.Itemcode)) {
						dic.Itemname = dateText;
						return;
					}
				}
			}
		}
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public Object getValue() {
		return dateText;
	}

	@Override
	public void setValue(Entity.DictionaryObj obj) {
		if (obj != null && key != null && key.equalsIgnoreCase(obj.Itemcode)) {
			setDateText(obj.Itemname);
		}
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public IView getView() {
		return view;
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

	/**
	 * 必填、为空且可见时返回 true；count 不为 0、1 时提示。
	 */
	@Override
	public boolean showSubmitTips(int count) {
		if (getNa() == 1 && StringUtil.isBlank(dateText) && view != null
				&& view.getVisibility() == View.VISIBLE) {
			if (1 != count && 0 != count) {
				rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.write)
						+ (c != null ? c.replaceAll(":", "").trim() : "")
						+ XtionApplication.getInstance().getResources().getString(R.string.operation));
			}
			return true;
		}
		return false;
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
