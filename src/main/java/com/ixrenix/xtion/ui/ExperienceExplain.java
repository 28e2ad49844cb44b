/*
 * Shows the experience-mode explanation with an up button, and its enter button starts
 * LoginProcessActivity for the account number from the usernumber extra with a fixed local
 * password, then closes this screen.
 */
package com.ixrenix.xtion.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.util.BasicUIEvent;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

public class ExperienceExplain extends BasicSherlockActivity implements
		BasicUIEvent, Handler.Callback, View.OnClickListener {
	private Button enter;
	private String uin;
	private String pwd;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setActionBarStyle(179);
		this.setTitle(XtionApplication.getInstance().getResources()
				.getString(R.string.ui_ee_experience_state));

		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.experience_explain);

		Intent intent = getIntent();
		// The caller must pass usernumber as an int extra; it is turned into the account string.
		this.uin = String.valueOf(intent.getExtras().getInt("usernumber"));
		this.pwd = "888888";

		enter = (Button) findViewById(R.id.e_enter_experience);
		enter.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Login();
	}

	private void Login() {
		Intent newIntent = new Intent(this, LoginProcessActivity.class);
		newIntent.putExtra("account", uin);
		newIntent.putExtra("localPwd", this.pwd);
		// Both branches send offline and autoLongin as false; only isSavepsw depends on whether
		// the Consts flag equals 1.
		if (1 == Consts.ZOOMLION) { // 无脑登录需求，且当前开启体验馆功能，触发登录默认设置
			newIntent.putExtra("isSavepsw", true);
			newIntent.putExtra("offline", false);
			newIntent.putExtra("autoLongin", false);

		} else {
			newIntent.putExtra("isSavepsw", false);
			newIntent.putExtra("offline", false);
			newIntent.putExtra("autoLongin", false);

		}
		newIntent.putExtra("invokeformLogin", false);
		startActivity(newIntent);
		// Finishing here removes this screen from the back stack once login starts.
		finish();
	}

	@Override
	public boolean handleMessage(Message msg) {

		// Messages are not handled here.
		return false;
	}

	@Override
	public void dynamicLogo() {
		this.setLogo(R.drawable.logo_on);
	}

}
