package com.ixrenix.xtion.widget.presenters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.widget.views.IView;
import com.ixrenix.xtion.widget.views.RecordButtonView;

import org.xml.sax.Attributes;

import java.util.HashMap;
import java.util.Map;

import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

/**
 * 通话按钮：点击拨打 v 中的号码（消息 233），挂机后记下通话时长（秒），值为通话时长。
 */
public class RecordButtonPresenter implements IPresenter {

	public Rtx rtx = null;
	private RecordButtonView view;
	private boolean isInitView = false;
	private boolean hasPanel;
	private boolean hasGroup;
	private String id = "";
	private String key = "";
	private String c = "";
	private String v = null;
	private String vi = "0";
	private String rd = "0";
	private String q = "0";
	private String na = "0";
	private long callTime = 0;
	/** 号码 → 通话时长（秒） */
	public Map<String, Long> callTimeMap = new HashMap<String, Long>();

	public RecordButtonPresenter(Rtx rtx, Attributes att) {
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
				}
			}
		}
	}

	@Override
	public void initAttributes(ExpressionParser ep, Entity.DictionaryObj[] values) {
		if (!isInitView) {
			view = new RecordButtonView(rtx);
			view.setPresenter(this);
			view.button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickEvent();
				}
			});
		}
		view.getTitle().setText(ConditionUtil.getExpressionValue(rtx, ep, c));
		if (v != null) {
			v = ConditionUtil.getExpressionValue(rtx, ep, v);
			view.getCellNumber().setText(v);
		}
		ConditionUtil.initVi(rtx, this, ep, vi);
		ConditionUtil.initRd(rtx, this, ep, rd);
		ConditionUtil.initQvalue(rtx, this, ep, q);
		ConditionUtil.initNa(rtx, this, ep, na);
		rtx.updateDataValue(values, this);
	}

	/** 拨打号码 */
	public void clickEvent() {
		if (StringUtil.isBlank(v)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + v.trim()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		rtx.getContext().startActivity(intent);
		// 本按钮开始计时：挂机回到表单时（RichTextFragment.onResume）按摘机时刻算出通话时长
		rtx.setRecordButton(toInt(id));
		RtxFragmentActivity.calltime = 0;
	}

	/**
	 * 挂机时记下通话时长：offHookTime 为摘机时刻（毫秒），0 表示没有通话。
	 */
	public void setCallTime(Rtx rtx, long offHookTime) {
		if (offHookTime <= 0) {
			return;
		}
		callTime = (ConditionUtil.getTimeMillis() - offHookTime) / 1000;
		// 这次通话已计入，表单再回到前台时不再重算
		RtxFragmentActivity.calltime = 0;
		if (callTimeMap == null) {
			callTimeMap = new HashMap<String, Long>();
		}
		callTimeMap.put(v != null ? v : "", callTime);
		if (view != null) {
			view.getText().setVisibility(View.VISIBLE);
			view.getText().setText(String.valueOf(callTime));
		}
	}

	@Override
	public Object getValue() {
		return callTime;
	}

	@Override
	public void setValue(Entity.DictionaryObj obj) {
		if (obj != null && key != null && key.equalsIgnoreCase(obj.Itemcode)) {
			try {
				callTime = Long.parseLong(obj.Itemname);
			} catch (Exception e) {
				callTime = 0;
			}
		}
	}

	@Override
	public IView getView() {
		return view;
	}

	@Override
	public boolean showSubmitTips(int count) {
		return false;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public String getId() {
		return id;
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
