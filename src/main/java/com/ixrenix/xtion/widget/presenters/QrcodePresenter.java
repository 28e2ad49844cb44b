package com.ixrenix.xtion.widget.presenters;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.view.View;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.ToolbarCaptureActivity;

import com.ixrenix.xtion.ui.base.RichTextFragment;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.widget.views.IView;
import com.ixrenix.xtion.widget.views.QrcodeView;

import org.xml.sax.Attributes;

import java.nio.charset.Charset;
import java.util.Arrays;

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
	/** 本控件在对话框表单中发起了扫码，等结果 */
	private boolean scanning = false;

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
		enableForegroundDispatch();
	}

	/** 开始扫码；对话框表单中由本控件自己启动扫码界面，结果经 onScanResult 送回 */
	public void clickEvent() {
		if (rtx.getMyFrag() instanceof RichTextFragment) {
			((RichTextFragment) rtx.getMyFrag()).startQrCodeScan(getId());
		} else if (rtx.getMyFrag() != null) {
			IntentIntegrator integrator = IntentIntegrator.forSupportFragment(rtx.getMyFrag());
			integrator.setCaptureActivity(ToolbarCaptureActivity.class);
			integrator.setOrientationLocked(false);
			integrator.setPrompt(rtx.getContext().getString(R.string.barcode_tip));
			integrator.setBeepEnabled(true);
			scanning = true;
			integrator.initiateScan();
		}
	}

	/** 对话框表单中本控件发起的扫码的结果：有内容时写入文本，然后执行 on1 事件 */
	public void onScanResult(int requestCode, int resultCode, Intent data) {
		if (!scanning || requestCode != IntentIntegrator.REQUEST_CODE) {
			return;
		}
		scanning = false;
		IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		if (result != null && result.getContents() != null) {
			if (!"".equals(result.getContents())) {
				setText(result.getContents());
			}
			exectueOn1(rtx);
		}
	}

	/** 扫码后执行 on1 事件 */
	public void exectueOn1(Rtx rtx) {
		if (StringUtil.isNotBlank(on1)) {
			ConditionUtil.startEvent(rtx, new String[] { on1 });
		}
	}

	/**
	 * 读取 NFC 标签（表单页面前台时收到的标签）：NDEF 文本或 URI 记录的内容，没有 NDEF 时为标签 ID 的十六进制；
	 * 写入文本后执行 on1 事件
	 */
	public void resolveIntent(Intent intent) {
		if (intent == null || !(NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())
				|| NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())
				|| NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction()))) {
			return;
		}
		String code = null;
		Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		if (messages != null && messages.length > 0 && ((NdefMessage) messages[0]).getRecords().length > 0) {
			NdefRecord record = ((NdefMessage) messages[0]).getRecords()[0];
			byte[] payload = record.getPayload();
			if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN
					&& Arrays.equals(record.getType(), NdefRecord.RTD_TEXT) && payload.length > 0) {
				// 状态字节：最高位为 1 时 UTF-16，低 6 位为语言代码长度
				int skip = 1 + (payload[0] & 0x3F);
				code = new String(payload, skip, payload.length - skip,
						Charset.forName((payload[0] & 0x80) == 0 ? "UTF-8" : "UTF-16"));
			} else if (record.toUri() != null) {
				code = record.toUri().toString();
			} else {
				code = new String(payload, Charset.forName("UTF-8"));
			}
		} else {
			byte[] tagId = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
			if (tagId != null) {
				StringBuilder hex = new StringBuilder();
				for (byte b : tagId) {
					hex.append(String.format("%02X", b & 0xFF));
				}
				code = hex.toString();
			}
		}
		if (StringUtil.isNotBlank(code) && !"1".equals(getRd())) {
			setText(code);
			exectueOn1(rtx);
		}
	}

	/** 表单页面在前台时把 NFC 标签交给它（onNewIntent → resolveIntent） */
	public void enableForegroundDispatch() {
		Activity activity = rtx.getContext() instanceof Activity ? (Activity) rtx.getContext() : null;
		NfcAdapter nfc = activity == null ? null : NfcAdapter.getDefaultAdapter(activity);
		if (nfc != null && nfc.isEnabled()) {
			try {
				Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				nfc.enableForegroundDispatch(activity,
						PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE), null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 停止 NFC 前台分发（表单页面暂停时） */
	public void disableForegroundDispatch() {
		Activity activity = rtx.getContext() instanceof Activity ? (Activity) rtx.getContext() : null;
		NfcAdapter nfc = activity == null ? null : NfcAdapter.getDefaultAdapter(activity);
		if (nfc != null) {
			try {
				nfc.disableForegroundDispatch(activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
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
