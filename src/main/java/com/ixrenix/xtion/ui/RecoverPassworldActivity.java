/*
 * Shows a find-password screen. onCreate binds an account-or-phone field, a code image, a code
 * field and a change-code button, then asks the window to show the soft keyboard. The options menu
 * adds one Submit action, created disabled and always shown in the action bar. The Up button
 * finishes the activity through the overridden finish, which first hides the keyboard when a view
 * has focus.
 */
package com.ixrenix.xtion.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.util.BasicUIEvent;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

public class RecoverPassworldActivity extends BasicSherlockActivity implements TextWatcher,Handler.Callback,BasicUIEvent {
	private Handler hLogin;
	private final int CONFIRM = 0; 				// 确定按钮
	private final int SYSMES = 1;				// 系统提示信息
	private EditText accountOrPhoneNum=null;	// 用于输入账号或手机号
	private EditText identifyingCode=null;		// 用于输入验证码
	private ImageView identifyingCodeView=null; // 验证码图片
	private Button changIdentifyCode=null;		// 更改验证码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(XtionApplication.getInstance().getResources().getString(R.string.ui_rpa_find_password));
		setContentView(R.layout.activity_recover_password);
		accountOrPhoneNum = (EditText) findViewById(R.id.recover_password_num);
		identifyingCodeView = (ImageView) findViewById(R.id.recover_password_identifying_code_view);
		identifyingCode = (EditText) findViewById(R.id.recover_password_identifying_code);
		changIdentifyCode = (Button) findViewById(R.id.recover_password_change_identifying_code);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The visible-keyboard mode is set on the window and also written into the attributes
		// object fetched above.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
	
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is created disabled, so tapping it does nothing while it stays in that state.
		menu.add(0, 0, 0, XtionApplication.getInstance().getResources().getString(R.string.ui_rpa_submit))				// 提交的menu
				.setTitle(XtionApplication.getInstance().getResources().getString(R.string.ui_rpa_submit))
				.setEnabled(false)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b=true;
		switch (item.getItemId()) {
		// Up goes through the overridden finish below, so the keyboard is hidden before the screen
		// closes.
		case android.R.id.home:
			finish();
			b = true;
			break;
		default:
			b = super.onOptionsItemSelected(item);
			break;
		}
		return b;
	}
	
	@Override
	public void finish() {
		// The keyboard is hidden only when a view holds focus, since that view's window token is
		// needed to hide it.
		if(getCurrentFocus()!=null) 
			((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		super.finish();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	@Override
	public void afterTextChanged(Editable arg0) {
		
	}
	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
		
	}
	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}
	private void submit(){
		
	}
	private void changeIdentifyCode(){
		// Clears the code image by setting a null bitmap.
		identifyingCodeView.setImageBitmap(null);
	}

	
	
}
