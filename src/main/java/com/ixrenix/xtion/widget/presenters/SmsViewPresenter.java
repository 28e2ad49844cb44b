/*
 * Drives an SMS form widget: it fills the recipient and message fields from attribute templates
 * and sends the text with SmsManager. The constructor parses the attributes. initAttributes builds
 * the view, applies the condition attributes and title, then passes init_data to UICore.eventTask.
 * execute handles that code by building body, either from data-source rows through initDs or from
 * bd as it stands, and posts init_data to the handler. handleMessage then runs init, which adds
 * bd2, resolves contact from ct and writes both into the view. sendMessage reads ss to decide
 * whether to send, and registers one-shot receivers that report the outcome and copy the message
 * into the sent box.
 */
package com.ixrenix.xtion.widget.presenters;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.util.BasicUIEvent;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.models.SmsAreaAttributes;
import com.ixrenix.xtion.widget.views.IView;
import com.ixrenix.xtion.widget.views.SmsView;

import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import ixrenix.exception.AppException;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

public class SmsViewPresenter implements IPresenter, BasicUIEvent, Handler.Callback {
	private SmsView view;

	private boolean isInitView = false;
	private boolean hasPanel;
	private Handler handler; 
	private Rtx rtx;
	private String body = "";
	private String contact = "";
	/**
	 * Serves as both the task code passed to UICore.eventTask and received in execute, and the
	 * Message.what handled in handleMessage; both switches must test this same value.
	 */
	private final int init_data = 0x10010;
	private SmsAreaAttributes attributes;

	public SmsViewPresenter(Rtx rtx, Attributes att) {
		this.rtx = rtx;
		attributes = new SmsAreaAttributes();
		attributes.addAttributes(rtx, att);
	}
	@Override
	public void initAttributes(ExpressionParser ep, final Entity.DictionaryObj[] objs) {
		// When isInitView is already true, the existing view is reused instead of building a new
		// SmsView.
		if (!isInitView) {
			view = new SmsView(rtx);
		}

		// Handler(Callback) binds to the Looper of the thread calling initAttributes, so init runs
		// on that thread when execute posts init_data.
		handler = new Handler(this);
		try {
			ConditionUtil.initVi(rtx, this, ep, attributes.getVi());
			ConditionUtil.initRd(rtx, this, ep, attributes.getRd());
			ConditionUtil.initQvalue(rtx, this, ep, attributes.getQ());
			ConditionUtil.initNa(rtx, this, ep, attributes.getNa());
			// c is replaced by its evaluated expression value before it becomes the title;
			// setTitle ignores null.
			if (StringUtil.isNotBlank(attributes.getC()))
				attributes.setC(ConditionUtil.getExpressionValue(rtx, ep, attributes.getC()));
			setTitle(attributes.getC());
			// Skipped when any condition setup above throws, so the number and content fields are
			// then never filled.
			UICore.eventTask(this, (BasicSherlockActivity) rtx.getContext(), init_data, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs even when the try block failed.
		rtx.updateDataValue(objs, this);
	}

	public void initDs(Rtx rtx) {
		try {
			Entity.RowObj[] obj = null;
			String code = "";
			// Both ds and bd must be non-null and non-empty; code only serves as the comparison
			// value.
			if (null != attributes.getDs() && !code.equals(attributes.getDs()) 
					&& null != attributes.getBd() && !code.equals(attributes.getBd())) {
				Entity.DictionaryObj[] dic = rtx.getQueryKeyValueByIO(attributes.getDs());
				try {
					// An AppException leaves obj null, so body keeps the empty value that execute
					// set.
					obj = rtx.getdata(AppContext.getInstance().getEAccount(), attributes.getDs(), 3, dic, true, null);
				} catch (AppException e) {
					e.printStackTrace();
				}
				if (null != obj) {
					for (Entity.RowObj objField : obj) {
						String tempStr = attributes.getBd();
						Entity.DictionaryObj[] fields = objField.Values;
						if (null != fields) {
							// Sorting a clone leaves the row's own array order alone; the clone is
							// shallow, so the DictionaryObj elements are still shared.
							fields = fields.clone();
							Arrays.sort(fields, new Comparator<Entity.DictionaryObj>() {
								@Override
								public int compare(Entity.DictionaryObj a, Entity.DictionaryObj b) {
									// b minus a orders the fields by descending Itemcode length.
									return b.Itemcode.length() - a.Itemcode.length();
								}
							});
							for (Entity.DictionaryObj field : fields) {
								// Each field code found in the template is replaced by that
								// field's value. With bd "$Amount$ yuan" and a field Amount = 12,
								// the result is "$12$ yuan", which becomes "12 yuan" once $ and #
								// are removed. Longer codes are replaced first, so a code that is
								// part of another code does not match inside it.
								if (tempStr.contains(field.Itemcode)) {
									// A null name becomes an empty string, so the code is removed
									// rather than replaced by "null"; this writes back into the
									// shared field object.
									if (null == field.Itemname)
										field.Itemname = "";
									tempStr = tempStr.replace(field.Itemcode, field.Itemname);
								}
							}
							tempStr = tempStr.replace("$", "");
							tempStr = tempStr.replace("#", "");
							// Each row adds one segment and a comma: rows giving "12 yuan" and "5
							// yuan" build "12 yuan,5 yuan,".
							body += tempStr + ",";
						}
					}
					// Drops the final comma. If no row had Values, body is still empty,
					// substring(0, -1) throws, and the outer catch leaves body empty.
					body = body.substring(0, body.length() - 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onChange(Rtx rtx, String[] curevent) {

	}

	@Override
	public void onClickByOnChange(Rtx rtx) {
		ConditionUtil.onclickByOnChange(rtx, this, null);
	}

	@Override
	public boolean isHasChangeEvent() {
		return false;
	}

	@Override
	public void setFocusChange(boolean onFocus) {

	}

	@Override
	public void setFocusWidget(Rtx rtx, IPresenter presenter) {
		ConditionUtil.setFocusWidget(rtx, presenter);
	}

	public String getSs() {
		return attributes.getSs();
	}

	public void setSs(String value) {
		attributes.setSs(value);
	}

	public String getBk() {
		return attributes.getBk();
	}
	public void setBk(String value) {
		attributes.setBK(value);
	}

	public String getTl() {
		return attributes.getTl();
	}
	public void setTl(String value) {
		attributes.setTl(value);
	}

	private void setTitle(String title) {
		if (title != null) {
			view.getTitleView().setText(title);
			// getNa truncates a parsed double, so "1" and "1.0" both turn the title red.
			if(getNa() == 1){
				view.getTitleView().setTextColor(Color.RED);
			}
		}
	}

	public String getTitle() {
		return view.getTitleView().getText().toString();
	}

	public void setContanctValue(String text) {
		if (text != null) {
			view.getNumberView().setText(text);
		}
	}

	/**
	 * 发送信息
	 */
	public void sendMessage() {
		try {
			// An ss holding both $ and # is taken as a key wrapped in one character at each end,
			// e.g. "$Phone#" becomes "Phone". The field then takes the trimmed text of the first
			// TextField or TextArea presenter with that key, which replaces ss for every later
			// call.
			if ((null != attributes.getSs() && attributes.getSs().indexOf("$") != -1) && (-1 != attributes.getSs().indexOf("#"))) {
				attributes.setSs(attributes.getSs().substring(1, attributes.getSs().length() - 1));
				if (null != rtx && null != rtx.getAllPrsenters()) {
					for (int i = 0; i < rtx.getAllPrsenters().size(); i++) {
						if (rtx.getAllPrsenters().get(i) instanceof TextFieldPresenter) {
							TextFieldPresenter tf = (TextFieldPresenter) rtx.getAllPrsenters().get(i);
							// When no presenter matches, ss keeps the stripped key, parseInt below
							// throws, and the catch at the end means nothing is sent.
							if (null != tf && attributes.getSs().equals(tf.getKey())) {
								attributes.setSs(tf.getText().toString().trim());
								break;
							}
						} else if (rtx.getAllPrsenters().get(i) instanceof TextAreaPresenter) {
							TextAreaPresenter ta = (TextAreaPresenter) rtx.getAllPrsenters().get(i);
							if (attributes.getSs().equals(ta.getKey())) {
								attributes.setSs(ta.getText().toString().trim());
								break;
							}
						}
					}
				}
			}
			// Only an ss of 1 sends; any other integer shows an empty toast, and a non-numeric ss
			// throws NumberFormatException, which is caught below.
			if (1 == Integer.parseInt(attributes.getSs())) {
				String number = view.getNumberView().getText().toString().trim();
				String content = view.getContentView().getText().toString().trim();
				SmsManager sms = SmsManager.getDefault();

				// 短信发送的广播
				final String SMS_SENT_ACTION = "sms_sent_action";
				Intent sentAction = new Intent(SMS_SENT_ACTION);
				// Both PendingIntents use request code 0 and flags 0; their different action
				// strings keep them apart.
				PendingIntent sentIntent = PendingIntent.getBroadcast(rtx.getContext(), 0, sentAction, 0);
				// 注册短信成功发送的广播
				rtx.getContext().registerReceiver(new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						rtx.getContext().unregisterReceiver(this);
						System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>: send message success <<<<<<<<<<<<<<<<<<<<<");
						// RESULT_OK counts as success; every other result code, such as an
						// SmsManager error, takes the failure branch.
						switch (getResultCode()) {
						case Activity.RESULT_OK:
							// 发送成功，在已发送中保存一条信息
							Toast.makeText(
									context,
									XtionApplication.getInstance().getResources().getString(R.string.send_success),
									Toast.LENGTH_SHORT).show();
							// The status column stores the RESULT_OK constant here, and
							// Telephony.Sms.STATUS_FAILED on failure.
							saveToSentBox(Activity.RESULT_OK);
							break;
						// sent fail
						default:
							// 失败需要保存到发信箱中（已发送中保存一条信息）
							Toast.makeText(
									context,
									XtionApplication.getInstance().getResources().getString(R.string.send_failure),
									Toast.LENGTH_SHORT).show();
							saveToSentBox(Telephony.Sms.STATUS_FAILED);
							break;
						}
					}
				}, new IntentFilter(SMS_SENT_ACTION));

				final String SMS_DELIVERY_ACTION = "sms_delivery_action";
				Intent deliveryAction = new Intent(SMS_DELIVERY_ACTION);
				PendingIntent deliveryIntent = PendingIntent.getBroadcast(rtx.getContext(), 0, deliveryAction, 0);
				// 注册短信成功接收的广播
				rtx.getContext().registerReceiver(new BroadcastReceiver() {

					@Override
					public void onReceive(Context context, Intent intent) {
						// Like the sent receiver, this one is used once and then unregistered.
						rtx.getContext().unregisterReceiver(this);
						Toast.makeText(
								context,
								XtionApplication.getInstance().getResources()
										.getString(R.string.receive_success), Toast.LENGTH_SHORT).show();
					}
				}, new IntentFilter(SMS_DELIVERY_ACTION));

				// 超过短信内容长度进行分割，然后依次发送
				if (content.length() > 70) {
					// A message over 70 characters (the single-message limit for text that needs
					// UCS-2, such as Chinese) is split, and each part reports to the same
					// sentIntent; the receiver above unregisters itself after the first report.
					ArrayList<String> contents = sms.divideMessage(content);
					for (String text : contents) {
						sms.sendTextMessage(number, null, text, sentIntent, deliveryIntent);
					}
				} else {
					sms.sendTextMessage(number, null, content, sentIntent, deliveryIntent);
				}
			} else {
				Toast.makeText(rtx.getContext(), "", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存到发信箱中
	 */
	private void saveToSentBox(int status) {
		try {
			Uri uri = Uri.parse("content://sms/sent");
			ContentValues values = new ContentValues();
			values.put("address", view.getNumberView().getText().toString().trim());
			values.put("date", System.currentTimeMillis());
			values.put("protocol", 0);
			values.put("status", status);
			values.put("read", 0);
			values.put("body", view.getContentView().getText().toString().trim());
			rtx.getContext().getContentResolver().insert(uri, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取短信收件人
	 */
	public String getContactValue() {
		return view.getNumberView().getText().toString().trim();
	}

	/**
	 * 获取内容文本
	 */
	public String getBodyValue() {
		return view.getContentView().getText().toString().trim();
	}

	/**
	 * 设置内容文本
	 */
	public void setBodyValue(String text) {
		if (text != null) {
			view.getContentView().setText(text);
		}
	}

	@Override
	public IView getView() {
		return view;
	}

	@Override
	public Object getValue() {
		// The widget contributes an empty string as its value whatever the fields hold.
		return "";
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
	public void setPanel(boolean isPanel) {
		this.hasPanel = isPanel;
	}

	@Override
	public void setValue(Entity.DictionaryObj obj) {

		// Only the recipient field is filled, and only when the item code equals this widget's
		// key; the body is left alone.
		if (getKey() != null && getKey().equals(obj.Itemcode)) {
			try {
				if (obj.Itemname != null) {
					setContanctValue(obj.Itemname);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getQ() {
		int i = 0;
		try {
			// The value is parsed as a double and truncated, e.g. "2.7" gives 2; null or
			// non-numeric text gives 0.
			i = (int) Double.parseDouble(attributes.getQ());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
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
		int i = 0;
		try {
			i = (int) Double.parseDouble(attributes.getNa());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}

	@Override
	public void setNa(String na) {
		attributes.setNa(na);
	}

	@Override
	public boolean showSubmitTips(int se) {
		// Checks run only when na is 1 and the view visibility is 0 (View.VISIBLE). A blank
		// recipient is reported before a blank body, se of 0 or 1 suppresses the message, and the
		// method returns false in every case.
		if (1 == getNa() && 0 == view.getVisibility()) {
			if (StringUtil.isBlank(getContactValue())) {
				if (1 != se && 0 != se) {
					rtx.showSysMes(XtionApplication.getInstance().getResources()
									.getString(R.string.recipient_number_operation_again));
				}
			} else if (StringUtil.isBlank(getBodyValue())) {
				if (1 != se && 0 != se) {
					rtx.showSysMes(XtionApplication.getInstance().getResources()
									.getString(R.string.message_content_operation));
				}
			}
		}
		return false;
	}

	@Override
	public String getKey() {
		return attributes.getKey();
	}

	@Override
	public boolean hasGroup() {
		return false;
	}

	@Override
	public void setGroup(boolean hasGroup) {

	}

	@Override
	public boolean InitView() {
		return isInitView;
	}

	@Override
	public void setInitView(boolean init) {
		this.isInitView = init;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Returning false lets the Handler's own handleMessage run after this callback.
		switch (msg.what) {
			case init_data:
				init();
				break;
			default:
				break;
		}
		return false;
	}

	private void init(){
		// When body is null (bd absent), the bd2 value stands alone; otherwise it follows a
		// semicolon, e.g. "A,B" and "C" give "A,B;C", and an empty body gives ";C".
		if(null != attributes.getBd2()){
			ConditionUtil ct = new ConditionUtil(rtx);
			body = (null == body ? "" : body + ";") + ct.replaceValue(attributes.getBd2());
		}
		
		// A ct containing $ loses its first and last character to form a key, e.g. "$Phone$" gives
		// "Phone". The first TextField or TextArea with that key supplies the number; any other ct
		// is used as the number directly.
		if(null != attributes.getCt() && attributes.getCt().indexOf("$") != -1){
			String ctKey = attributes.getCt().substring(1,attributes.getCt().length() - 1);
			if(null != rtx && null != rtx.getAllPrsenters()){
				for(int i=0; i< rtx.getAllPrsenters().size(); i++){
					if(rtx.getAllPrsenters().get(i) instanceof TextFieldPresenter){
						TextFieldPresenter tf = (TextFieldPresenter) rtx.getAllPrsenters().get(i);
						if(ctKey.equals(tf.getKey())){
							contact += tf.getText();
							break;
						}
					}else if(rtx.getAllPrsenters().get(i) instanceof TextAreaPresenter){
						TextAreaPresenter ta  = (TextAreaPresenter) rtx.getAllPrsenters().get(i);
						if(ctKey.equals(ta.getKey())){
							contact += ta.getText();
							break;
						}
					}
				}
			}
		}else{
			contact = attributes.getCt();
		}
		Log.v("Sms", "22222222222222222----" + contact);
		// A blank contact leaves whatever number the view already shows.
		if(StringUtil.isNotBlank(contact)){
			view.getNumberView().setText(contact);
		}
		if(null != body){
			view.getContentView().setText(body);
		}
		
		Log.v("SmsPresenter", "getBodyText-----" + body);
	}
	
	@Override
	public void execute(int mes, Object obj) {
		switch (mes) {
			case init_data:
				// The reset is needed because initDs appends to body with +=; without it, repeated
				// init_data tasks would pile up rows from earlier loads.
				body = "";
				contact = "";
				// A bd containing $ is a template filled from the ds rows; otherwise bd is used as
				// the text, null included.
				if(null != attributes.getBd() && attributes.getBd().indexOf("$") != -1){
					initDs(rtx);
				}else{
					body = attributes.getBd();
				}
				// The view is written only by init, after the handler delivers this message.
				handler.sendEmptyMessage(init_data);
				break;
				
			default:
				break;
		}
	}
}
