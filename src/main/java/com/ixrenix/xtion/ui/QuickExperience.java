/*
 * Runs the quick-trial screen: the user types a mobile number, asks for a verification code, then
 * submits the number and the code together. Focus and text listeners check both fields, and they
 * enable the get-code button only for a number that passes AcountMatch. onClick repeats those
 * checks, makes sure a network is active, and hands SAFE_CODE or SUMMIT to UICore.eventTask.
 * execute calls UserManagerService and reports back by posting 6, 7 or 8 to myhandler.
 * handleMessage turns those into a countdown, an error toast, or a move to ExperienceExplain,
 * reading the registration result from the shared object field.
 */
package com.ixrenix.xtion.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.util.AcountMatch;
import com.ixrenix.xtion.util.BasicUIEvent;
import com.ixrenix.xtion.util.CountDown;
import com.ixrenix.xtion.util.EditextUtil;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import ixrenix.software.easyinfo.AppException;
import ixrenix.software.easyinfo.protocol.UserManagerService;
import ixrenix.software.model.Entity;

/**
 * 申请快速体验界面
 * 
 */
@SuppressLint("DefaultLocale")
public class QuickExperience extends BasicSherlockActivity implements BasicUIEvent, Handler.Callback, View.OnClickListener {
	/**
	 * Resolved once, when the class is first initialised, so XtionApplication must already have
	 * its instance by then; it is the label text shown inside the red link in diaphone.
	 */
	public static String PHONE_NUMBER = XtionApplication.getInstance().getResources().getString(R.string.ui_qe_click_here);
	/**
	 * Fixed value passed as the role argument of quickregisterbymobile on submit.
	 */
	private String role = "1731E1EC-580B-41DC-AA54-ACCA46498FB5";
	private EditText phone_number;
	private EditText security_code;
	private Button get_code;
	private Button summit;

	private TextView diaphone;
	// 获取安全码
	private final int SAFE_CODE = 1001;
	// 提交
	private final int SUMMIT = 1002;
	private Handler myhandler;
	private EditextUtil editextutil;
	/**
	 * Result of quickregisterbymobile, written by execute and read by handleMessage for message 6;
	 * element 4 is cast to Entity.RegisterObj there.
	 */
	private Object[] object;
	/**
	 * Used by onClick to refuse both requests when no active network is reported or background
	 * data is off.
	 */
	private ConnectivityManager mConnectivity;

	@Override
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarStyle(179);
		setTitle(XtionApplication.getInstance().getResources().getString(R.string.ui_qe_rapid_experience));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.quickexprience);
		initWidget();
		mConnectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The Handler is built on the thread running onCreate, so messages posted from execute are
		// handled by handleMessage on the UI thread.
		myhandler = new Handler(this);
		editextutil = new EditextUtil(this);

	}

	/**
	 * 初始化各种控件的，和一些系列操作
	 */
	public void initWidget() {
		phone_number = (EditText) findViewById(R.id.q_phone);
		security_code = (EditText) findViewById(R.id.q_security_code);

		get_code = (Button) findViewById(R.id.q_get_code);
		// 获取安全码这个按钮默认为不能点击的
		get_code.setEnabled(false);
		// Grey background marks the disabled state; afterTextChanged swaps in the get_safe_code
		// drawable when it enables the button and restores this grey when it disables it.
		get_code.setBackgroundColor(0xffdadada);
		summit = (Button) findViewById(R.id.q_summit);

		diaphone = (TextView) findViewById(R.id.q_diaphone);
		// The text is shown as a red link, but clicks are handled by onClick under q_diaphone,
		// which opens HelpExplain.
		String html = "<a href=\"4004444\"><font color='red'>" + PHONE_NUMBER + " </font></a>";
		diaphone.setText(Html.fromHtml(html));

		// Listeners are attached only after every view is looked up, because both listeners read
		// phone_number, security_code and get_code.
		onFocusChangeListener();
		addTextChange();
		get_code.setOnClickListener(this);
		summit.setOnClickListener(this);
		diaphone.setOnClickListener(this);

	}

	/**
	 * 焦点更改事件触发
	 */
	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

		@SuppressLint("DefaultLocale")
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// A field is only validated when it loses focus; gaining focus just resets its text
			// colour to black. An empty field gets the prompt as both hint and message, while a
			// non-empty invalid one gets an empty hint and the "correct number" message.
			switch (v.getId()) {
			case R.id.q_phone:
				if (hasFocus) {
					phone_number.setTextColor(Color.BLACK);
					break;
				} else {
					// 不能为空
					if (phone_number.getText().toString().equals("")) {
						editextutil.EditextUi(phone_number, XtionApplication.getInstance().getResources().getString(R.string.ui_qe_input_phonenumber), getApplicationContext(), XtionApplication.getInstance().getResources().getString(R.string.ui_qe_input_phonenumber));
						break;
					} else {
						// 手机号必须符合规则
						if (AcountMatch.getPhone_Number(phone_number.getText().toString()) == false) {
							editextutil.EditextUi(phone_number, "", getApplicationContext(), XtionApplication.getInstance().getResources().getString(R.string.ui_qe_input_correct_phonenumber));
						}
						break;

					}
				}

			// Same pattern for the code field: an empty field gets the prompt, and text that fails
			// AcountMatch.getNumber_char_six gets the six-digit message.
			case R.id.q_security_code:
				if (hasFocus) {
					security_code.setTextColor(Color.BLACK);
					break;
				} else {
					// 不能为空
					if (security_code.getText().toString().equals("")) {
						editextutil.EditextUi(security_code, XtionApplication.getInstance().getResources().getString(R.string.ui_qe_input_validation_code), getApplicationContext(), XtionApplication.getInstance().getResources().getString(R.string.ui_qe_input_validation_code));
						break;
					} else {
						// 必须符合位数要求
						if (AcountMatch.getNumber_char_six(security_code.getText().toString()) == false) {
							editextutil.EditextUi(security_code, "", getApplicationContext(), XtionApplication.getInstance().getResources().getString(R.string.ui_qe_input_six_bit_validation_nnunmber));
						}
						break;
					}
				}
			}

		}
	};

	public void onFocusChangeListener() {
		phone_number.setOnFocusChangeListener(focusListener);
		security_code.setOnFocusChangeListener(focusListener);

	}

	/**
	 * 内容改变事件触发
	 */
	private TextWatcher textChangeListener = new TextWatcher() {

		// One watcher serves both fields, so it uses focus to decide which field's text colour to
		// reset.
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// 获得焦点的文本框字体颜色设为黑色
			if (phone_number.isFocused()) {
				phone_number.setTextColor(Color.BLACK);
			}
			if (security_code.isFocused()) {
				security_code.setTextColor(Color.BLACK);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@SuppressLint("DefaultLocale")
		@Override
		public void afterTextChanged(Editable s) {
			// 当前位数符合规则和文本不为空
			if (StringUtil.isNotBlank(phone_number.getText().toString()) && AcountMatch.getPhone_Number(phone_number.getText().toString()) && get_code.getText().toString().equals(XtionApplication.getInstance().getResources().getString(R.string.ui_qe_get_validation_code))) {
				get_code.setEnabled(true);
				get_code.setBackgroundResource(R.drawable.get_safe_code);
			} else {
				get_code.setEnabled(false);
				get_code.setBackgroundColor(0xffdadada);
			}
		}
	};

	public void addTextChange() {
		phone_number.addTextChangedListener(textChangeListener);
		security_code.addTextChangedListener(textChangeListener);
	}

	@Override
	public void onClick(View v) {
		// The focus listener only validates on focus loss, which a button tap need not cause, so
		// each button checks the fields again before sending anything.
		switch (v.getId()) {

		// 点击获取安全码按钮
		case R.id.q_get_code:
			if (!phone_number.equals("") && phone_number != null) {// 文本输入框不为空才进行判断
				if (!(phone_number.getText().toString()).equals("")) {
					// 验证手机号是否合法
					if (!AcountMatch.getPhone_Number(phone_number.getText().toString())) {
						editextutil.EditextUi(phone_number, "", getApplicationContext(), XtionApplication.getInstance().getResources().getString(R.string.ui_qe_input_correct_phonenumber));
						break;
					} else {
						// 有网络连接时才请求安全码
						if (mConnectivity.getActiveNetworkInfo() != null && mConnectivity.getBackgroundDataSetting()) {
							// execute later receives SAFE_CODE and posts 7 on success or 8 on
							// AppException; the progress text is shown while it runs.
							UICore.eventTask(this, this, SAFE_CODE, XtionApplication.getInstance().getResources().getString(R.string.ui_qe_progerssMsg), null);
							// The countdown starts once the code request has succeeded (message 7).
							break;
						} else {
							Toast.makeText(getApplicationContext(), XtionApplication.getInstance().getResources().getString(R.string.ui_qe_currently_no_network), Toast.LENGTH_SHORT).show();
							break;
						}
					}
				} else {
					editextutil.EditextUi(phone_number, XtionApplication.getInstance().getResources().getString(R.string.ui_qe_input_phonenumber), getApplicationContext(), XtionApplication.getInstance().getResources().getString(R.string.ui_qe_input_phonenumber));
					break;
				}
			} else {
				editextutil.EditextUi(phone_number, XtionApplication.getInstance().getResources().getString(R.string.ui_qe_input_phonenumber), getApplicationContext(), XtionApplication.getInstance().getResources().getString(R.string.ui_qe_input_phonenumber));
				break;
			}

			// 点击提交按钮
		case R.id.q_summit:
			// Submit checks the number first, then the code, then the network, and stops at the
			// first failure, so each tap shows at most one message.
			if (phone_number != null && !(phone_number.getText().toString()).equals("")) {// 文本输入框不为空才进行判断
				// 验证手机号是否合法
				if (!AcountMatch.getPhone_Number(phone_number.getText().toString())) {
					editextutil.EditextUi(phone_number, "", getApplicationContext(), XtionApplication.getInstance().getResources().getString(R.string.ui_qe_input_correct_phonenumber));
					break;
				} else {
					if (security_code != null && !(security_code.getText().toString()).equals("")) {
						if (!AcountMatch.getNumber_char_six(security_code.getText().toString())) {
							editextutil.EditextUi(security_code, "", getApplicationContext(), XtionApplication.getInstance().getResources().getString(R.string.ui_qe_input_six_bit_validation_nnunmber));
							break;
						} else {
							if (mConnectivity.getActiveNetworkInfo() != null && mConnectivity.getBackgroundDataSetting()) {
								// execute receives SUMMIT, stores the server result in object,
								// then posts 6, or posts 8 on AppException.
								UICore.eventTask(this, this, SUMMIT, XtionApplication.getInstance().getResources().getString(R.string.ui_qe_progerssMsg), null);
								break;
							} else {
								Toast.makeText(getApplicationContext(), XtionApplication.getInstance().getResources().getString(R.string.ui_qe_check_currently_network), Toast.LENGTH_SHORT).show();
								break;
							}

						}
					} else {
						editextutil.EditextUi(security_code, XtionApplication.getInstance().getResources().getString(R.string.ui_qe_input_validation_code), getApplicationContext(), XtionApplication.getInstance().getResources().getString(R.string.ui_qe_input_validation_code));
						break;
					}
				}
			} else {
				editextutil.EditextUi(phone_number, XtionApplication.getInstance().getResources().getString(R.string.ui_qe_input_phonenumber), getApplicationContext(), XtionApplication.getInstance().getResources().getString(R.string.ui_qe_input_phonenumber));
				break;
			}

		case R.id.q_diaphone:
			// The link under the label opens HelpExplain; the current screen stays on the stack.
			Intent intent = new Intent(QuickExperience.this, HelpExplain.class);
			startActivity(intent);
			break;
		}

	}

	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		// Message 6 comes after a successful registration call. When object and object[4] are both
		// non-null, it passes usernumber and password to ExperienceExplain and finishes, so Back
		// does not return to this form. If either is null, nothing happens.
		case 6:
			if (object != null) {
				if (object[4] != null) {
					Toast.makeText(getApplicationContext(), XtionApplication.getInstance().getResources().getString(R.string.ui_qe_submited), Toast.LENGTH_SHORT).show();
					Entity.RegisterObj regist;
					regist = (Entity.RegisterObj) object[4];
					Intent intent = new Intent(QuickExperience.this, ExperienceExplain.class);
					intent.putExtra("usernumber", regist.usernumber);
					intent.putExtra("password", regist.password);
					startActivity(intent);
					finish();
				}

			}
			break;
		case 7:
			// Message 7 follows a successful code request; CountDown gets the button and the code
			// field.
			new CountDown(QuickExperience.this, get_code, security_code);
			break;
		case 8:
			// Message 8 is posted for failures of either request, so both show the same
			// network-check toast.
			Toast.makeText(getApplicationContext(), XtionApplication.getInstance().getResources().getString(R.string.ui_qe_check_currently_network), Toast.LENGTH_SHORT).show();
			break;

		}
		return false;
	}

	@Override
	public void execute(int mes, Object obj) {
		switch (mes) {
		case SAFE_CODE:// 获取安全码

			// A new UserManagerService client is created per request, pointed at Consts.SERVER_IP
			// and Consts.SERVER_PORT.
			UserManagerService m_UserManagerService = new UserManagerService(Consts.SERVER_IP, Consts.SERVER_PORT, null, false);
			try {
				// Success posts message 7 to start the countdown; failure posts message 8 to
				// show an error.
				m_UserManagerService.getquickcode(phone_number.getText().toString(), null);
				myhandler.sendEmptyMessage(7);

			} catch (AppException e) {

				e.printStackTrace();
				myhandler.sendEmptyMessage(8);
			}

			break;

		case SUMMIT:// 点击提交验证手机

			UserManagerService sm_UserManagerService = new UserManagerService(Consts.SERVER_IP, Consts.SERVER_PORT, null, false);
			try {
				// The fixed 1009529 and role are sent with the typed number and code. object is
				// assigned before message 6 is posted, so handleMessage reads the new result.
				object = sm_UserManagerService.quickregisterbymobile(1009529, role, phone_number.getText().toString(), security_code.getText().toString(), null);
				Message msg = myhandler.obtainMessage();
				msg.what = 6;
				myhandler.sendMessage(msg);

			} catch (AppException e) {

				e.printStackTrace();
				myhandler.sendEmptyMessage(8);
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void dynamicLogo() {
		setLogo(R.drawable.logo_on);
	}

}
