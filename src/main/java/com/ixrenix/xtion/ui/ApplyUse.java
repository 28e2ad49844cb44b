/*
 * Runs the enterprise account application form: the user enters a mobile number, asks for a
 * verification code, fills in name, email, company, area code, landline and an optional extension,
 * ticks the agreement and submits. One focus listener and one text watcher are shared by the input
 * fields. They check each field as it loses focus and enable the get-code button only while the
 * mobile number is valid. onClick repeats the checks in a fixed order before any network call and
 * hands SAFE_CODE or SUMMIT to UICore.eventTask. execute handles those codes, calls
 * UserManagerService and posts message 7 (start the code countdown) or 6 (submit reply) to
 * myhandler, whose handleMessage shows the outcome and, on success, opens ApplySuccess and closes
 * this form.
 */
package com.ixrenix.xtion.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
 * 企业用户申请页面
 */
@SuppressLint("DefaultLocale")
public class ApplyUse extends BasicSherlockActivity implements BasicUIEvent,
		Handler.Callback, View.OnClickListener {
	/** 手机号码 **/
	private EditText phone_number = null;
	/** 验证码 **/
	private EditText security_code = null;
	/** 你的姓名 **/
	private EditText name = null;
	/** 邮箱 **/
	private EditText email = null;
	/** 企业名称 **/
	private EditText company_name = null;
	/** 获取验证码 **/
	private Button get_code = null;
	/** 注册使用 **/
	private Button register_use = null;
	/** 同意使用协议 **/
	private CheckBox agreed = null;
	/** 服务使用协议 **/
	private TextView service_agreement = null;
	/** 点击查看帮助 **/
	private TextView help = null;
	/**
	 * Shared helper that the focus listener and onClick pass a failing field and its messages to.
	 * It is assigned at the end of onCreate, after the listeners are registered, and is only read
	 * when a listener fires.
	 */
	private EditextUtil editextutil;
	private Handler myhandler;
	/**
	 * Holds the full reply array of the last applayenterpriseaccount call; only element 4 of it is
	 * passed on to handleMessage.
	 */
	private Object[] objcet;
	/**
	 * Checked before each network request: a null active network or a false background-data
	 * setting stops the request with a Toast instead.
	 */
	private ConnectivityManager mConnectivity;

	/**
	 * Event codes given to UICore.eventTask and matched again in execute. They are separate from
	 * the handler message numbers 6 and 7 used with myhandler.
	 */
	private final int SAFE_CODE = 1001;
	private final int SUMMIT = 1002;
	/** 区号 ***/
	private EditText zone = null;
	/** 电话号码 **/
	private EditText telphone = null;
	/** 分机号 **/
	private EditText extension = null;

	/**
	 * setContentView must run before initWidget, because every findViewById there needs the
	 * inflated apply_use layout.
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setActionBarStyle(179);
		setTitle(XtionApplication.getInstance().getString(R.string.apply_title));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.apply_use);
		initWidget();
		mConnectivity = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
		myhandler = new Handler(this);
		editextutil = new EditextUtil(ApplyUse.this);
	}

	/**
	 * Looks up every view and sets up the two red link texts. It then attaches the shared focus
	 * and text listeners and registers this activity as click listener, so it relies on
	 * setContentView having already run.
	 */
	public void initWidget() {
		phone_number = (EditText) findViewById(R.id.a_phone);
		security_code = (EditText) findViewById(R.id.a_security_code);
		name = (EditText) findViewById(R.id.a_name);
		email = (EditText) findViewById(R.id.a_email);
		company_name = (EditText) findViewById(R.id.a_company);

		get_code = (Button) findViewById(R.id.a_get_code);
		// The get-code button starts disabled and light grey. afterTextChanged is what enables it
		// once a valid mobile number is typed.
		get_code.setEnabled(false);
		get_code.setBackgroundColor(0xffdadada);// 设置背景色
		register_use = (Button) findViewById(R.id.register_use);
		agreed = (CheckBox) findViewById(R.id.a_agreed);
		service_agreement = (TextView) findViewById(R.id.a_service_agreement);
		// Html.fromHtml turns this markup into red, anchor-styled text. A tap on the view is
		// handled in onClick, which opens UseAgreement.
		String line = "<a href=\"4004444\"><font color='red'>"
				+ XtionApplication.getInstance().getString(R.string.service_agreement) + " </font></a>";
		service_agreement.setText(Html.fromHtml(line));

		help = (TextView) findViewById(R.id.a_click);
		// Same red styling for the help text; a tap on it is handled in onClick, which opens
		// HelpExplain.
		String info = "<a href=\"4004444\"><font color='red'>"
				+ XtionApplication.getInstance().getString(R.string.click_here) + " </font></a>";
		help.setText(Html.fromHtml(info));
		zone=(EditText) findViewById(R.id.a_zone);
		telphone=(EditText) findViewById(R.id.a_telphone);
		extension=(EditText) findViewById(R.id.a_extension);
		
		initSpinner(); // 下拉列表加载
		onFocusChangeListener();// 焦点监听器
		addTextChange();

		get_code.setOnClickListener(this);
		register_use.setOnClickListener(this);
		service_agreement.setOnClickListener(this);
		agreed.setOnClickListener(this);
		help.setOnClickListener(this);

	}

	public void initSpinner() {// 初始化下拉列表
	}

	/**
	 * One listener shared by the fields registered in onFocusChangeListener, told apart by view
	 * id. Gaining focus resets the text to black and, for most fields, clears the background
	 * resource. Losing focus runs that field's own check and passes any failure to EditextUi.
	 */
	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
		
		@SuppressLint("DefaultLocale")
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			switch (view.getId()) {
			case R.id.a_phone: {
				if (hasFocus) {// 获得焦点
					phone_number.setTextColor(0xff000000);
				} else {// 失去焦点
					// An empty field passes the prompt text as EditextUi's second argument, while
					// a filled but invalid one passes an empty string along with the error
					// message.
					if (phone_number.getText().toString().equals("")) {
						editextutil
								.EditextUi(
										phone_number,
										XtionApplication.getInstance()
												.getString(R.string.enter_phone_num),
										getApplicationContext(),
										XtionApplication.getInstance()
												.getString(R.string.enter_phone_num));
					} else if (!AcountMatch.getPhone_Number(phone_number
							.getText().toString())) {
						editextutil
								.EditextUi(
										phone_number,
										"",
										getApplicationContext(),
										XtionApplication.getInstance()
												.getString(R.string.enter_right_phone_num));
					}
				}
				break;
			}
			case R.id.a_security_code: {
				if (hasFocus) {// 获得焦点
					security_code.setTextColor(0xff000000);
				} else {
					if (security_code.getText().toString().equals("")) {
						editextutil
								.EditextUi(
										security_code,
										XtionApplication
												.getInstance()
												.getResources()
												.getString(
														R.string.input_checkcode),
										getApplicationContext(),
										XtionApplication
												.getInstance()
												.getResources()
												.getString(
														R.string.input_checkcode));
					} else if (!AcountMatch.getNumber(security_code.getText()
							.toString())) {
						editextutil
								.EditextUi(
										security_code,
										"",
										getApplicationContext(),
										XtionApplication
												.getInstance()
												.getResources()
												.getString(
														R.string.input_six_checknumber));
					}
				}
				break;
			}
			case R.id.a_name: {
				if (hasFocus) {
					name.setTextColor(0xff000000);
					name.setBackgroundResource(0);
				} else {
					if (name.getText().toString().equals("")) {
						editextutil.EditextUi(name, XtionApplication
								.getInstance().getResources()
								.getString(R.string.input_name),
								getApplicationContext(), XtionApplication
										.getInstance().getResources()
										.getString(R.string.input_name));
					}
				}
				break;
			}
			case R.id.a_email: {
				if (hasFocus) {
					email.setTextColor(0xff000000);
					email.setBackgroundResource(0);
				} else {
					if (email.getText().toString().equals("")) {
						editextutil.EditextUi(
								email,
								XtionApplication.getInstance().getResources()
										.getString(R.string.input_email),
								getApplicationContext(), XtionApplication
										.getInstance().getResources()
										.getString(R.string.input_email));
					} else if (!AcountMatch.getEmail(email.getText().toString())) {
						editextutil
								.EditextUi(
										email,
										"",
										getApplicationContext(),
										XtionApplication
												.getInstance()
												.getResources()
												.getString(
														R.string.email_format_error));
					}
				}
				break;
			}
			case R.id.a_company: {
				if (hasFocus) {
					company_name.setTextColor(0xff000000);
					company_name.setBackgroundResource(0);
				} else {
					if (company_name.getText().toString().equals("")) {
						editextutil
								.EditextUi(
										company_name,
										XtionApplication
												.getInstance()
												.getResources()
												.getString(
														R.string.input_enterprise_name),
										getApplicationContext(),
										XtionApplication
												.getInstance()
												.getResources()
												.getString(
														R.string.input_enterprise_name));
					}
				}
				break;
			}
			case R.id.a_zone: {
				if (hasFocus) {
					zone.setTextColor(0xff000000);
					zone.setBackgroundResource(0);
				} else {
					if (zone.getText().toString().equals("")) {
						editextutil.EditextUi(
								zone,
								XtionApplication.getInstance().getResources()
										.getString(R.string.area_code),
								getApplicationContext(), XtionApplication
										.getInstance().getResources()
										.getString(R.string.area_code_cannot_empty));
					} else if(!AcountMatch.getZone_Number(zone.getText()
							.toString())) {
						editextutil
								.EditextUi(
										zone,
										"",
										getApplicationContext(),
										XtionApplication
												.getInstance()
												.getResources()
												.getString(
														R.string.area_code_input_error));
					
					}else if (StringUtil.isNotBlank(telphone.getText().toString())&&telphone.getText().toString().length()+zone.getText().toString().length()!=11) {
						// The combined length check only runs once the landline field has text.
						// Area code plus number must be exactly 11 characters: 010 with 12345678
						// or 0755 with 1234567 pass. 010 with 1234567 gives 10, so the Toast shows
						// and the area code turns red.
						Toast.makeText(
								getApplicationContext(),
								XtionApplication.getInstance().getResources().getString(R.string.number_need_11bit),
								Toast.LENGTH_SHORT).show();
						zone.setTextColor(0xffff0000);
					}
				}
				break;
			}
			case R.id.a_telphone: {
				if (hasFocus) {
					telphone.setTextColor(0xff000000);
					telphone.setBackgroundResource(0);
				} else {
					if (telphone.getText().toString().equals("")) {
						editextutil.EditextUi(
								telphone,
								XtionApplication.getInstance().getResources()
										.getString(R.string.phone_number),
								getApplicationContext(), XtionApplication
										.getInstance().getResources()
										.getString(R.string.phone_number_cannot_empty));
					} else if (!AcountMatch.getTel_Number(telphone.getText()
							.toString())) {
						editextutil
								.EditextUi(
										telphone,
										"",
										getApplicationContext(),
										XtionApplication
												.getInstance()
												.getResources()
												.getString(
														R.string.phone_number_input_error));
				
					}else if (telphone.getText().toString().length()+zone.getText().toString().length()!=11) {
						// Here the 11-character rule always applies, since an empty number was
						// already caught above. On failure the number turns red until
						// textChangeListener sets it back to black on a later edit.
						Toast.makeText(
								getApplicationContext(),
								XtionApplication.getInstance().getResources().getString(R.string.number_need_11bit),
								Toast.LENGTH_SHORT).show();
						telphone.setTextColor(0xffff0000);
					}
					
				}
				break;
			}
			}
		}

	};

	/**
	 * Added to all eight input fields, so every callback here runs after an edit in any of them,
	 * not only in the field each check reads.
	 */
	private TextWatcher textChangeListener = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Editing undoes the red error color left by the focus checks on the field that
			// currently has focus.
			if (phone_number.isFocused()) {
				phone_number.setTextColor(0xff000000);
			}
			if (name.isFocused()) {
				name.setTextColor(0xff000000);
			}
			if (email.isFocused()) {
				email.setTextColor(0xff000000);
			}
			if (company_name.isFocused()) {
				company_name.setTextColor(0xff000000);
			}
			if(zone.isFocusable()){
				zone.setTextColor(0xff000000);
			}
			if(telphone.isFocusable()){
				telphone.setTextColor(0xff000000);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@SuppressLint("DefaultLocale")
		@Override
		public void afterTextChanged(Editable s) {
			// The get-code button is enabled only when the mobile number is non-blank, matches
			// getPhone_Number, and the button's label equals reset_get_safe_code. Any other label,
			// or an invalid number, disables it and greys it again.
			if (StringUtil.isNotBlank(phone_number.getText().toString())
					&& AcountMatch.getPhone_Number(phone_number.getText()
							.toString())
					&& get_code
							.getText()
							.toString()
							.equals(XtionApplication.getInstance()
									.getResources()
									.getString(R.string.reset_get_safe_code))) {
				get_code.setEnabled(true);
				get_code.setBackgroundResource(R.drawable.get_safe_code);
			} else {
				get_code.setEnabled(false);
				get_code.setBackgroundColor(0xffdadada);// 设置背景色
			}
			if (email.isFocused()) {
				// Without an @ the email is held to 18 characters: a 19th character is cut off and
				// the cursor moved to the end. setText calls this watcher again, but the text then
				// has 18 characters, so the cut does not repeat.
				if (email.getText().toString().length() == 19
						&& email.getText().toString().indexOf("@") == -1) {
					email.setText(email.getText().toString()
							.substring(0, 18));
					email.setSelection(18);
				}
			}
			
			if(telphone.isFocusable()){
				// Trims the number so area code plus number stays at 11 characters. A 3-character
				// area code allows 8 (a 9th is removed) and a 4-character one allows 7, matching
				// the 11-character rule in the focus checks and onClick.
				if(zone.getText().toString().length() == 3&&telphone.getText().toString().length()==9){
					telphone.setText(telphone.getText().toString().substring(0,8));
					telphone.setSelection(8);
				}
				if(zone.getText().toString().length() == 4&&telphone.getText().toString().length()==8){
					telphone.setText(telphone.getText().toString().substring(0,7));
					telphone.setSelection(7);
				}
			}
			if(zone.isFocusable()){
				if (StringUtil.isNotBlank(telphone.getText().toString())&&zone.getText().toString().length() == 8
						&& zone.getText().toString().length() == 4) {
					zone.setText(zone.getText().toString()
							.substring(0, 3));
					zone.setSelection(3);
				}
			}


		}

	};

	// 焦点监听器
	@SuppressLint("DefaultLocale")
	public void onFocusChangeListener() {
		// Called from initWidget after every field has been looked up; all of them share the
		// single focusChangeListener.
		phone_number.setOnFocusChangeListener(focusChangeListener);
		security_code.setOnFocusChangeListener(focusChangeListener);
		name.setOnFocusChangeListener(focusChangeListener);
		email.setOnFocusChangeListener(focusChangeListener);
		company_name.setOnFocusChangeListener(focusChangeListener);
		zone.setOnFocusChangeListener(focusChangeListener);
		telphone.setOnFocusChangeListener(focusChangeListener);
		extension.setOnFocusChangeListener(focusChangeListener);
	}

	// 输入监听器
	public void addTextChange() {
		// All eight fields share one watcher, so the get-code and trimming checks in
		// afterTextChanged run after an edit to any field.
		phone_number.addTextChangedListener(textChangeListener);
		security_code.addTextChangedListener(textChangeListener);
		name.addTextChangedListener(textChangeListener);
		email.addTextChangedListener(textChangeListener);
		company_name.addTextChangedListener(textChangeListener);
		zone.addTextChangedListener(textChangeListener);
		telphone.addTextChangedListener(textChangeListener);
		extension.addTextChangedListener(textChangeListener);
	}

	/**
	 * Routes taps by view id. The two link texts open their activities; the get-code and register
	 * buttons validate first and only then start a network task.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.a_get_code://获取验证码
			if (!phone_number.equals("") && phone_number != null
					&& !phone_number.getText().toString().equals("")) {
				// An invalid number is flagged without any request being made; an empty one is
				// handled by the else branch below.
				if (!AcountMatch.getPhone_Number(phone_number.getText()
						.toString())) {
					editextutil
							.EditextUi(
									phone_number,
									"",
									getApplicationContext(),
									XtionApplication
											.getInstance()
											.getString(
													R.string.enter_right_phone_num));
				}else{
					// A code request starts only with an active network and background data
					// allowed. SAFE_CODE is given to UICore.eventTask with the progress message,
					// and execute makes the actual call.
					if (mConnectivity.getActiveNetworkInfo() != null
							&& mConnectivity.getBackgroundDataSetting()) {
						UICore.eventTask(ApplyUse.this, this, SAFE_CODE, XtionApplication
								.getInstance().getResources()
								.getString(R.string.progressMsg), null);
						// The countdown starts once the server has taken the request (message 7).
					} else {
						Toast.makeText(
								getApplicationContext(),
								XtionApplication.getInstance().getResources().getString(R.string.currently_notnetwork),
								Toast.LENGTH_SHORT).show();
					}
				}

			} else {
				editextutil.EditextUi(phone_number, XtionApplication
						.getInstance().getString(R.string.enter_phone_num),
						getApplicationContext(), XtionApplication.getInstance()
								.getString(R.string.enter_phone_num));
			}
			break;
		case R.id.a_service_agreement:// 服务协议
		{
			Intent intent = new Intent(this, UseAgreement.class);
			startActivity(intent);
		}
			;
			break;
		case R.id.register_use:// 注册使用
			// Checks run in a fixed order and stop at the first failure, so only one problem is
			// reported per tap. The order is mobile, code, name, email, company, area code,
			// landline, the 11-character total, then the agreement box. Only when all of them pass
			// is the network checked and SUMMIT started.
			if (phone_number.getText().toString().equals("")) {
				editextutil.EditextUi(phone_number, XtionApplication
						.getInstance().getString(R.string.enter_phone_num),
						getApplicationContext(), XtionApplication.getInstance()
								.getString(R.string.enter_phone_num));

			} else if (!AcountMatch.getPhone_Number(phone_number.getText()
					.toString())) {
				editextutil.EditextUi(phone_number, "",
						getApplicationContext(), XtionApplication.getInstance()
								.getString(R.string.enter_right_phone_num));

			} else if (security_code.getText().toString().equals("")) {
				editextutil
						.EditextUi(
								security_code,
								XtionApplication.getInstance().getResources()
										.getString(R.string.inputChecknum),
								getApplicationContext(),
								XtionApplication
										.getInstance()
										.getResources()
										.getString(R.string.inputChecknum));
			} else if (!AcountMatch.getNumber(security_code.getText()
					.toString())) {
				editextutil
						.EditextUi(
								security_code,
								"",
								getApplicationContext(),
								XtionApplication
										.getInstance()
										.getResources()
										.getString(
												R.string.input_6checknumber));
			} else if (name.getText().toString().equals("")) {
				editextutil.EditextUi(name,
						XtionApplication.getInstance().getResources()
								.getString(R.string.input_name),
						getApplicationContext(), XtionApplication.getInstance()
								.getResources().getString(R.string.your_name));

			} else if (email.getText().toString().equals("")) {
				editextutil.EditextUi(email,
						XtionApplication.getInstance().getResources()
								.getString(R.string.input_email),
						getApplicationContext(), XtionApplication.getInstance()
								.getResources().getString(R.string.input_email));

			} else if (!AcountMatch.getEmail(email.getText().toString())) {
				editextutil
						.EditextUi(
								email,
								"",
								getApplicationContext(),
								XtionApplication
										.getInstance()
										.getResources()
										.getString(R.string.email_format_error));
			} else if (company_name.getText().toString().equals("")) {
				editextutil
						.EditextUi(
								company_name,
								XtionApplication
										.getInstance()
										.getResources()
										.getString(
												R.string.input_enterprise_name),
								getApplicationContext(),
								XtionApplication
										.getInstance()
										.getResources()
										.getString(
												R.string.enterprise_real_name));
			} 
			else if (zone.getText().toString().equals("")) {
				editextutil.EditextUi(
						zone,
						XtionApplication.getInstance().getResources()
								.getString(R.string.area_code),
						getApplicationContext(), XtionApplication
								.getInstance().getResources()
								.getString(R.string.area_code_cannot_empty));
			}else if(!AcountMatch.getZone_Number(zone.getText()
					.toString())) {
				editextutil
						.EditextUi(
								zone,
								"",
								getApplicationContext(),
								XtionApplication
										.getInstance()
										.getResources()
										.getString(
												R.string.area_code_input_error));
		
			}else if (telphone.getText().toString().equals("")) {
				editextutil.EditextUi(
						telphone,
						XtionApplication.getInstance().getResources()
								.getString(R.string.phone_number),
						getApplicationContext(), XtionApplication
								.getInstance().getResources()
								.getString(R.string.phone_number_cannot_empty));
			}else if(!AcountMatch.getTel_Number(telphone.getText()
					.toString())) {
				editextutil
						.EditextUi(
								telphone,
								"",
								getApplicationContext(),
								XtionApplication
										.getInstance()
										.getResources()
										.getString(
												R.string.phone_number_input_error));
		
			}else if (StringUtil.isNotBlank(telphone.getText().toString())&&telphone.getText().toString().length()+zone.getText().toString().length()!=11) {
				// Same rule as in the focus checks: for example 0755 with 12345678 gives 12
				// characters and is refused here.
				Toast.makeText(
						getApplicationContext(),
						XtionApplication.getInstance().getResources().getString(R.string.number_need_11bit),
						Toast.LENGTH_SHORT).show();
			}
			
			
			else if (!agreed.isChecked()) {
				Toast.makeText(getApplicationContext(),
						XtionApplication.getInstance().getResources().getString(R.string.you_hanent_agreed), Toast.LENGTH_SHORT)
						.show();
			} else {

				// The network test is the same one used on the get-code path; only the Toast text
				// differs.
				if (mConnectivity.getActiveNetworkInfo() != null
						&& mConnectivity.getBackgroundDataSetting()) {
					UICore.eventTask(ApplyUse.this, ApplyUse.this, SUMMIT, XtionApplication
							.getInstance().getResources()
							.getString(R.string.progressMsg), null);
				} else {
					Toast.makeText(
							getApplicationContext(),
							XtionApplication
									.getInstance()
									.getResources()
									.getString(
											R.string.check_currently_network),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.a_click: {// 点击查看帮助
			Intent intent = new Intent(this, HelpExplain.class);
			startActivity(intent);
		}
			;
			break;
		}
	}

	/**
	 * Runs on the looper myhandler was built with. Message 6 carries the submit reply as obj, and
	 * message 7 arrives after a code request that did not throw. Returning false lets the Handler
	 * also run its own handleMessage, which for a plain Handler does nothing.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 6: {// 提交
			// Only a reply whose string form is exactly "true" counts as success. Any other value,
			// including null, leaves the user on the form with a failure message.
			if (msg.obj != null && msg.obj.toString().equals("true")) {
				Toast.makeText(getApplicationContext(), XtionApplication.getInstance().getString(R.string.submit_completed),
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, ApplySuccess.class);
				startActivity(intent);
				// finish closes this form, so pressing back from ApplySuccess does not return to
				// it.
				finish();
			} else {
				Toast.makeText(getApplicationContext(), XtionApplication.getInstance().getString(R.string.operation_failure),
						Toast.LENGTH_SHORT).show();
			}
			break;}
		case 7:
			// A failed code request never sends 7, so no CountDown is created for it.
			new CountDown(this, get_code, security_code);
			break;

		}
		return false;
	}

	/**
	 * Handles the two event codes given to UICore.eventTask. Both build a new UserManagerService
	 * for Consts.SERVER_IP and Consts.SERVER_PORT on each call. They read field text but report
	 * their outcome only by posting to myhandler.
	 */
	@Override
	public void execute(int mes, Object obj) {
		switch (mes) {
		case SAFE_CODE: {//验证码
			UserManagerService m_UserManagerService = new UserManagerService(
					Consts.SERVER_IP, Consts.SERVER_PORT, null, false);
			try {
				// The result is discarded. Only a request that did not throw starts the
				// countdown; failures are only printed.
				m_UserManagerService.getsafecode(phone_number.getText()
						.toString(), null);
				myhandler.sendEmptyMessage(7);
			} catch (AppException e) {
				e.printStackTrace();
			}}
			break;
		case SUMMIT:{//提交事件
			// Example: area code 010, number 12345678 and extension 801 give 010-12345678-801; a
			// blank extension gives 010-12345678.
			String telphoneNumber;
			if(StringUtil.isNotBlank(extension.getText().toString())){
				telphoneNumber=zone.getText().toString()+"-"+telphone.getText().toString()+"-"+extension.getText().toString();
			}else{
				telphoneNumber=zone.getText().toString()+"-"+telphone.getText().toString();
			}
			// EnterpriseObj and DictionaryObj are inner classes, so they are created through this
			// entity instance.
			Entity entity = new Entity();
			 Entity.EnterpriseObj eobj = entity.new EnterpriseObj();
			 eobj.contactusername = name.getText().toString(); //联系人
			 eobj.email = email.getText().toString();  //email
			 eobj.fullname = company_name.getText().toString(); //全名
			 eobj.mobile = phone_number.getText().toString(); //电话
			 eobj.telephone=telphoneNumber;
			 // Two fixed code/name pairs are placed in backupfields and sent with every
			 // application.
			 Entity.DictionaryObj xwsystemcodeobj =entity.new DictionaryObj(); //系统编码
		     xwsystemcodeobj.Itemcode = "xwsystemcode";
		     xwsystemcodeobj.Itemname = "SYS88888";
		     Entity.DictionaryObj xwregistersourceobj = entity.new DictionaryObj();
		     xwregistersourceobj.Itemcode = "xwregistersource";
		     xwregistersourceobj.Itemname = "1";
		     Entity.DictionaryObj[] backupfields = { xwsystemcodeobj, xwregistersourceobj };
		     eobj.backupfields = backupfields;
			 UserManagerService sm_UserManagerService = new UserManagerService(
						Consts.SERVER_IP, Consts.SERVER_PORT, null, false);
				try {
					// The reply array replaces objcet. A null reply leaves o null, which
					// handleMessage treats as a failure.
					objcet = sm_UserManagerService
							.applayenterpriseaccount(phone_number.getText()
									.toString(), security_code.getText()
									.toString(), eobj, null);
					Object o = null;
					if (objcet != null) {
						o = objcet[4];
					}
					// The message must use 6 to match the case in handleMessage. myhandler was
					// built in onCreate on the main thread's looper, so the Toast and
					// startActivity there run on that thread whichever thread execute runs on. If
					// AppException is thrown, message 6 is posted with no reply and the form stays open.
					Message msg = myhandler.obtainMessage(6, o);
					myhandler.sendMessage(msg);
				} catch (AppException e) {
					e.printStackTrace();
					myhandler.sendEmptyMessage(6);
				} }
		   break;	
		}
	}

	/**
	 * Sets the logo_on drawable as the action bar logo.
	 */
	@Override
	public void dynamicLogo() {
		setLogo(R.drawable.logo_on);
	}
}
