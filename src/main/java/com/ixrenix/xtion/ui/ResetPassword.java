/*
 * Lets a user reset the account password in two server steps: first request a validation code for
 * the entered number, then submit the number, the code and the new password. Each field is checked
 * when it loses focus, and again in a fixed order when submit is pressed. editextutil shows the
 * hint or error on the failing field. A button click passes this activity, as the BasicUIEvent, to
 * UICore.eventTask with a task id. execute switches on that id, calls UserManagerService and
 * reports back through myhandler: message 7 starts CountDown, and message 6 reads the submit reply
 * kept in object, opening LoginActivity when its entry at index 4 reads "true".
 */
package com.ixrenix.xtion.ui;

import android.annotation.SuppressLint;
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

/** 
 * Submits the new password to the server.
 */
@SuppressLint("DefaultLocale")
public class ResetPassword extends BasicSherlockActivity implements BasicUIEvent, Handler.Callback, View.OnClickListener {

    /**
     * Label text for the help link. It is read from resources once, when the class loads, so
     * XtionApplication.getInstance() must already return the application by then.
     */
    public static String PHONE_NUMBER = XtionApplication.getInstance().getResources().getString(R.string.ui_rp_click_here);

    /*
     * login area element widget
     */

	/** phone number */
	private EditText e_number;
	/** Security code */
	private EditText security_code;
	/** new password */
	private EditText new_password;
	/** confirmation of the new password */
	private EditText again_password;
	
	/** get the validation code Button */
	private Button get_code;
	/** submit Button ,to server for update new password */
	private Button summit;
	/** help information textview */
	private TextView help;

	/** net work Connectivity */
	private ConnectivityManager mConnectivity;
	/** Handler object */
	private Handler myhandler;
	/** get validetion ,summit object handler result */
	private Object[] object;
	
    /** background task ids */
    private final int SAFE_CODE = 1001;
    /**
     * Task ids handed to UICore.eventTask and matched in execute. They are distinct from the
     * handler message codes 6 and 7 used in handleMessage.
     */
    private final int SUMMIT = 1002;

    /** validate editext imformation tip */
    private EditextUtil editextutil;
    
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarStyle(179);
		setTitle(XtionApplication.getInstance().getResources().getString(R.string.ui_rp_change_password));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Make the ActionBar title clickable.
        
		// The layout must be set before initWidget, because its findViewById calls look up views
		// in this layout.
		this.setContentView(R.layout.resetpassword);
		initWidget();
		mConnectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);// use to check wifi or GPRS state
		// Created in onCreate, so it is bound to the main thread's looper. execute posts 6 and 7
		// through it, so that handleMessage updates views on that thread.
		myhandler = new Handler(this);
		editextutil = new EditextUtil(this);
	}
    /**
     * Initialize the user interface widget
     */
    public void initWidget() {

    	new_password = (EditText) findViewById(R.id.r_new_password);    	
    	again_password = (EditText) findViewById(R.id.r_again_password);
    	e_number = (EditText) findViewById(R.id.r_e_number);
    	security_code = (EditText) findViewById(R.id.r_security_code);
    	
    	get_code = (Button) findViewById(R.id.r_get_code_btn);
	    // Starts disabled and grey. afterTextChanged enables it only once e_number holds a value
	    // accepted by AcountMatch.getNumber.
	    get_code.setEnabled(false);
		get_code.setBackgroundColor(0xffdadada);
    	summit = (Button) findViewById(R.id.r_summit);

    	help = (TextView) findViewById(R.id.r_click);
    	// Html.fromHtml renders the label red and link-styled. The click itself is handled in
    	// onClick, which opens HelpExplain.
    	final String phone_number = "<a href=\"5550000\"><font color='red'>" + PHONE_NUMBER + " </font></a>";
    	help.setText(Html.fromHtml(phone_number));
    	
    	// Listeners are attached only after every field is found, since each callback reads
    	// several of these fields.
    	onFocusChangeListener();
    	addTextChange();
    	
		get_code.setOnClickListener(this);
		summit.setOnClickListener(this);
		help.setOnClickListener(this);
    }
    /**
     * Focus switching trigger
     * @param v view 
     * @param hasFocus true into focus , false leave focus
     */
    private View.OnFocusChangeListener focuslistener=new View.OnFocusChangeListener() {	
		@SuppressLint("DefaultLocale")
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Gaining focus resets the field's text to black. Losing focus shows the field's hint
			// and prompt when it is empty; otherwise AcountMatch checks the content and shows the
			// matching error.
			switch (v.getId()) {
			case R.id.r_e_number:
				if (hasFocus) {
					e_number.setTextColor(Color.BLACK);
				} else {
					if (e_number.getText().toString().equals("")) {
						editextutil.EditextUi(e_number, XtionApplication.getInstance().getResources()
								.getString(R.string.ui_rp_input_account), getApplicationContext(), 
								XtionApplication.getInstance().getResources().getString(R.string.ui_rp_input_account));
					}else {
						if (!AcountMatch.getNumber(e_number.getText().toString())){
							editextutil.EditextUi(e_number,"", getApplicationContext(), 
									XtionApplication.getInstance().getResources().getString(R.string.ui_rp_account_least_six_number));
						}
					}
				}
				break;
			case R.id.r_security_code:
				if (hasFocus) {
					 security_code.setTextColor(Color.BLACK);
				} else {
					if (security_code.getText().toString().equals("")) {
						editextutil.EditextUi(security_code, XtionApplication .getInstance().getResources()
								.getString(R.string.ui_rp_input_validation_code), getApplicationContext(), 
								XtionApplication.getInstance().getResources().getString(R.string.ui_rp_input_validation_code));
					}else {
						if (!AcountMatch.getNumber(security_code.getText().toString())){
							editextutil.EditextUi(security_code, "", getApplicationContext(), 
									XtionApplication.getInstance().getResources().getString(R.string.ui_rp_input_six_bit_validation_nnunmber));
						}
					}
				}
				break;
			case R.id.r_new_password:
				if (hasFocus) {
					 new_password.setTextColor(Color.BLACK);
				} else {
					if (new_password.getText().toString().equals("")) {
						editextutil.EditextUi(new_password, XtionApplication.getInstance().getResources()
								.getString(R.string.ui_rp_input_password), getApplicationContext(), 
								XtionApplication.getInstance().getResources().getString(R.string.ui_rp_password_alphanumeric));
					} else {
						if (!AcountMatch.getNumber_char(new_password.getText().toString())){
							editextutil.EditextUi(new_password,"", getApplicationContext(), 
									XtionApplication.getInstance().getResources().getString(R.string.ui_rp_password_alphanumeric));
						}
					}
					// This check runs after either branch above, so a value can receive two
					// messages in turn, and this one is applied last.
					if (AcountMatch.getSame_Number_char(new_password.getText().toString())) {
						editextutil.EditextUi(new_password, "", getApplicationContext(), 
								XtionApplication.getInstance().getResources().getString(R.string.ui_rp_password_cannot_same));
					}
				}
				break;
			case R.id.r_again_password:
				if (hasFocus) {
					again_password.setTextColor(Color.BLACK);
				} else {
					// The four checks below are separate ifs, not an else chain. An empty
					// confirmation can therefore also reach the mismatch and format checks after
					// its hint is set.
					if (again_password.getText().toString().equals("")) {
						editextutil.EditextUi(again_password, XtionApplication.getInstance().getResources()
								.getString(R.string.ui_rp_again_input_password), getApplicationContext(), 
								XtionApplication.getInstance().getResources().getString(R.string.ui_rp_again_input_password));
					} if (!again_password.getText().toString().equals(new_password.getText().toString())) {
						editextutil.EditextUi(again_password, "", getApplicationContext(), 
								XtionApplication.getInstance().getResources().getString(R.string.ui_rp_password_dont_match));
					} if (!AcountMatch.getNumber_char(again_password.getText().toString())) {
						editextutil.EditextUi(again_password,"", getApplicationContext(), 
								XtionApplication. getInstance().getResources().getString(R.string.ui_rp_password_alphanumeric));
					} if (AcountMatch.getSame_Number_char(again_password.getText().toString())){
						editextutil.EditextUi(again_password, "", getApplicationContext(), 
								XtionApplication.getInstance().getResources().getString(R.string.ui_rp_password_cannot_same));
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/** addTextChangedListener triggers */
	private TextWatcher textChangeListener=new TextWatcher() {

		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
			// Resets whichever field holds focus to black text while the user types, as
			// onFocusChange does on focus.
			if (e_number.isFocused()) { //The default color of the text
				e_number.setTextColor(Color.BLACK);
			}
			if (new_password.isFocused()) {
				new_password.setTextColor(Color.BLACK);
			}
			if (again_password.isFocused()) {
				again_password.setTextColor(Color.BLACK);
			}
			if (security_code.isFocused()) {
				security_code.setTextColor(Color.BLACK);
			}
		}

		@Override
		public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		}

		@SuppressLint("DefaultLocale")
		@Override
		public void afterTextChanged(final Editable s) {
			// The label comparison keeps get_code disabled whenever its text differs from the
			// get-validation-code string, so typing cannot re-enable it while another label is
			// shown. Example: if the number passes getNumber and the label is unchanged, the
			// button is enabled with the get_safe_code drawable; if the field is cleared, it
			// becomes disabled and grey again.
			if (StringUtil.isNotBlank(e_number.getText().toString())
					&& AcountMatch.getNumber(e_number.getText().toString())&& get_code.getText().toString().equals(
							XtionApplication.getInstance().getResources().getString(R.string.ui_rp_get_validation_code))) {
				get_code.setEnabled(true);
				get_code.setBackgroundResource(R.drawable.get_safe_code);
			} else {
				get_code.setEnabled(false);
				get_code.setBackgroundColor(0xffdadada);
			}
		}
	};
    /**
     * addTextChangedListener triggers method
     */
    public void addTextChange(){   	
    	// After any change in these three fields, afterTextChanged re-evaluates whether get_code
    	// may be pressed.
    	new_password.addTextChangedListener(textChangeListener);
    	again_password.addTextChangedListener(textChangeListener);
    	e_number.addTextChangedListener(textChangeListener);
	}    
    /**
     * addOnFocusChangeListener triggers method
     */
    public void onFocusChangeListener(){			
    	new_password.setOnFocusChangeListener(focuslistener);
    	again_password.setOnFocusChangeListener(focuslistener);
    	e_number.setOnFocusChangeListener(focuslistener);
    	security_code.setOnFocusChangeListener(focuslistener);
	}
    /**
     * Handles clicks on the buttons and the help link
     * @param view the clicked view
     */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Requests a code only for a number that passes getNumber, and only when a network is
		// available.
		case R.id.r_get_code_btn:
			if (e_number.equals("") || e_number == null || e_number.getText().toString().equals("")) {
				editextutil.EditextUi(e_number, XtionApplication .getInstance().getResources()
						.getString(R.string.ui_rp_input_account), getApplicationContext(),
						XtionApplication.getInstance().getResources().getString(R.string.ui_rp_input_account));
			}else {
				if (!AcountMatch.getNumber(e_number.getText().toString())) {
					editextutil.EditextUi(e_number, "", getApplicationContext(), 
							XtionApplication.getInstance().getResources().getString(R.string.ui_rp_account_least_six_number));
				}else if (mConnectivity.getActiveNetworkInfo() == null || mConnectivity.getBackgroundDataSetting() == false){
					Toast.makeText(this.getApplicationContext(), XtionApplication.getInstance().getResources()
							.getString(R.string.ui_rp_currently_no_network), Toast.LENGTH_SHORT).show();
				}else {
					UICore.eventTask(this, this, SAFE_CODE, XtionApplication .getInstance().getResources()
							.getString(R.string.ui_rp_progressMessage), null);
					// The countdown starts once the server has taken the request (message 7).
				}
			}
			break;
		case R.id.r_summit:
			// Submit runs its checks in a fixed order and stops at the first failure, so each
			// press shows at most one message. The order is: number, code, new password (empty,
			// format, same-character), then confirmation (empty, match, format, same-character).
			if (e_number.getText().toString().equals("")) {
				editextutil.EditextUi(e_number, XtionApplication.getInstance().getResources()
						.getString(R.string.ui_rp_input_account), getApplicationContext(), 
						XtionApplication.getInstance().getResources().getString(R.string.ui_rp_input_account));
			}else {
				if (!AcountMatch.getNumber(e_number.getText().toString())){
					editextutil.EditextUi(e_number, "", getApplicationContext(), 
							XtionApplication.getInstance().getResources().getString(R.string.ui_rp_account_least_six_number));
				}else {
					if (security_code.getText().toString().equals("")) {
						editextutil.EditextUi(security_code, XtionApplication .getInstance().getResources()
								.getString(R.string.ui_rp_input_validation_code), getApplicationContext(), 
								XtionApplication.getInstance().getResources().getString(R.string.ui_rp_input_validation_code));
					}else {
						if (!AcountMatch.getNumber(security_code.getText().toString())){
							editextutil.EditextUi(security_code, "", getApplicationContext(), 
									XtionApplication.getInstance().getResources().getString(R.string.ui_rp_input_six_bit_validation_nnunmber));
						}else {
							if (new_password.getText().toString().equals("")) {
								editextutil.EditextUi(new_password, XtionApplication.getInstance().getResources()
										.getString(R.string.ui_rp_input_new_password), getApplicationContext(), 
										XtionApplication.getInstance().getResources().getString(R.string.ui_rp_input_new_password));
							}else if (!AcountMatch.getNumber_char(new_password.getText().toString())){
								editextutil.EditextUi(new_password, "", getApplicationContext(), 
										XtionApplication.getInstance().getResources().getString(R.string.ui_rp_password_alphanumeric));
							}else if (AcountMatch.getSame_Number_char(new_password.getText().toString())){
                                editextutil.EditextUi(new_password, "", getApplicationContext(), 
										XtionApplication.getInstance().getResources().getString(R.string.ui_rp_password_cannot_same));
							}else {
								if (again_password.getText().toString().equals("")) {
									editextutil.EditextUi(again_password, XtionApplication.getInstance().getResources()
											.getString(R.string.ui_rp_input_ensure_password), getApplicationContext(), 
											XtionApplication.getInstance().getResources().getString(R.string.ui_rp_input_ensure_password));
								} else if (!again_password.getText().toString().equals(new_password.getText().toString())){
									editextutil.EditextUi(again_password, "", getApplicationContext(), 
											XtionApplication.getInstance().getResources().getString(R.string.ui_rp_password_dont_match));
								}else if (!AcountMatch.getNumber_char(again_password.getText().toString())) {
									editextutil.EditextUi(again_password, "", getApplicationContext(), 
											XtionApplication.getInstance().getResources().getString(R.string.ui_rp_password_alphanumeric));
								}else if (AcountMatch.getSame_Number_char(again_password.getText().toString())) {
									editextutil.EditextUi(new_password, "", getApplicationContext(), 
											XtionApplication.getInstance().getResources().getString(R.string.ui_rp_password_cannot_same));
								}else {
									if (mConnectivity.getActiveNetworkInfo() == null
											|| mConnectivity.getBackgroundDataSetting() == false) {
										Toast.makeText(this.getApplicationContext(), 
												XtionApplication.getInstance().getResources().getString(R.string.ui_rp_check_currently_network),
												Toast.LENGTH_SHORT).show();
									} else {
										// Reached only when every check above has passed and a
										// network is active.
										UICore.eventTask(this, this, SUMMIT, XtionApplication .getInstance()
												.getResources().getString(R.string.ui_rp_progressMessage), null);
									}
								}
							}
						}
					}
				}
			}
			break;
		case R.id.r_click://help information
			// Opens the help screen that the red link in initWidget points to.
			Intent intent = new Intent(this, HelpExplain.class);
			this.startActivity(intent);
			break;
		default:
			break;
		}
	}
    /**
     * message Handler
     * @param msg the message to handle
     */
	@Override
	public boolean handleMessage(final Message msg) {
		// Runs on the thread that created myhandler. It reads object, which the SUMMIT branch of
		// execute wrote before it sent message 6.
		switch (msg.what) {
		case 6:
			// Success needs a non-null reply whose index-4 entry prints as "true". Any other
			// reply, including a null one, shows the validation-code error toast.
			if (object != null  && object[4]!=null && object[4].toString().equals("true")) {
				Toast.makeText(this.getApplicationContext(),XtionApplication.getInstance().getResources()
						.getString(R.string.ui_rp_submited), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, LoginActivity.class);
				this.startActivity(intent);
				// finish removes this screen from the back stack, so Back from the login screen
				// does not return here.
				finish();
			}else{
				Toast.makeText(this.getApplicationContext(), XtionApplication.getInstance().getResources()
						.getString(R.string.ui_rp_validation_code_error), Toast.LENGTH_SHORT).show();
			}
			break;
		case 7:
			// Constructing CountDown with the button and the code field is enough; this class does
			// not keep the instance.
			new CountDown(this, get_code, security_code);
			break;
		default:
			break;
		}
		// Returning false passes the message on to the Handler's own handleMessage, which does
		// nothing for a plain Handler.
		return false;
	}
    /**
     * Business Interface method : 处理业务逻辑
     */
	@Override
	public void execute(final int task, final Object arg) {
		// Runs the task id given to UICore.eventTask. Results go to the views only through
		// myhandler messages.
		switch (task) {
		case SAFE_CODE:
			// The reply from getsafecode is ignored. Only a request that did not throw starts the
			// countdown; an AppException is only printed.
			final UserManagerService m_UserManagerService = new UserManagerService(Consts.SERVER_IP, Consts.SERVER_PORT, null, false);
			try {
				m_UserManagerService.getsafecode(e_number.getText().toString(), null);
				myhandler.sendEmptyMessage(7);
			} catch (final AppException e) {
			    e.printStackTrace();
			}
			break;
		case SUMMIT:
			// Each request builds a new service object with the same server address and port as
			// SAFE_CODE.
			final UserManagerService summit_um = new UserManagerService(Consts.SERVER_IP, Consts.SERVER_PORT, null, false);
			try {
				object = summit_um.resetpassword(e_number.getText().toString(), null, security_code.getText().toString()
						, new_password.getText().toString());
				// 6 must match the case in handleMessage. After an AppException it is posted too,
				// and the error toast appears.
				final Message msg = myhandler.obtainMessage(6);
				myhandler.sendMessage(msg);
			} catch (final AppException e) {
			    e.printStackTrace();
			    myhandler.sendEmptyMessage(6);
			}
			break;
		default:
			break;
		}
	}
	
    /**
     * Overrides the base activity's hook to show the logo_on drawable.
     */
    @Override
    public void dynamicLogo() {
        setLogo(R.drawable.logo_on);
    }
}
