package com.ixrenix.xtion.widget.presenters;

import android.content.Intent;
import android.view.View;

import com.ixrenix.xtion.ui.base.RichTextFragment;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.widget.views.IView;
import com.ixrenix.xtion.widget.views.QrcodeView;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

/**
 * 二维码/条码控件：点扫描（消息 236）经 RichTextFragment.startQrCodeScan 扫码，结果写入文本并执行 on1 事件；
 * 也可读 NFC 标签。
 */
public class QrcodePresenter implements IPresenter {

	public Rtx rtx = null;
	private QrcodeView view;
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
	/** 扫码后执行的事件 */
	private String on1 = null;
	private String text = "";

	public QrcodePresenter(Rtx rtx, Attributes att) {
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
				} else if (name.equalsIgnoreCase("on1")) {
					on1 = value;
				}
			}
		}
	}

	@Override
	public void initAttributes(ExpressionParser ep, Entity.DictionaryObj[] values) {
		if (!isInitView) {
			view = new QrcodeView(rtx);
			view.getButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!"1".equals(getRd())) {
						clickEvent();
					}
				}
			});
		}
		view.getTextView().setText(ConditionUtil.getExpressionValue(rtx, ep, c));
		if (v != null) {
			setText(ConditionUtil.getExpressionValue(rtx, ep, v));
		}
		ConditionUtil.initVi(rtx, this, ep, vi);
		ConditionUtil.initRd(rtx, this, ep, rd);
		ConditionUtil.initQvalue(rtx, this, ep, q);
		ConditionUtil.initNa(rtx, this, ep, na);
		rtx.updateDataValue(values, this);
	}

	/** 开始扫码 */
	public void clickEvent() {
		if (rtx.getMyFrag() instanceof RichTextFragment) {
			((RichTextFragment) rtx.getMyFrag()).startQrCodeScan(getId());
		}
		// TODO(media) 对话框表单中的扫码
	}

	/** 扫码后执行 on1 事件 */
	public void exectueOn1(Rtx rtx) {
		if (StringUtil.isNotBlank(on1)) {
			ConditionUtil.startEvent(rtx, new String[] { on1 });
		}
	}

	/** 读取 NFC 标签 */
	public void resolveIntent(Intent intent) {
		// TODO(media)
	}

	/** 停止 NFC 前台分发 */
	public void disableForegroundDispatch() {
		// TODO(media)
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text != null ? text : "";
		if (view != null) {
			view.getTextViewClick().setText(this.text);
		}
	}

	@Override
	public Object getValue() {
		return text;
	}

	@Override
	public void setValue(Entity.DictionaryObj obj) {
		if (obj != null && key != null && key.equalsIgnoreCase(obj.Itemcode)) {
			setText(obj.Itemname);
		}
	}

	@Override
	public IView getView() {
		return view;
	}

	@Override
	public boolean showSubmitTips(int count) {
		return getNa() == 1 && StringUtil.isBlank(text) && view != null && view.getVisibility() == View.VISIBLE;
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
