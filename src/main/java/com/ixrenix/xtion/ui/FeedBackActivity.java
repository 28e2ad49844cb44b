package com.ixrenix.xtion.ui;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.util.UICore;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.SystemApp;
import ixrenix.software.model.Entity;

/**
 * 意见反馈：输入反馈内容，经 SystemApp.submitMobileLogs 提交。
 */
public class FeedBackActivity extends BasicSherlockActivity implements View.OnClickListener {

	private static final int SUBMIT = 1;
	private static final int SUBMITTED = 2;

	private EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back);
		setTitle(getString(R.string.ui_fba_title));
		contentEdit = (EditText) findViewById(R.id.feed_back_content);
		findViewById(R.id.feed_back_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String content = contentEdit.getText().toString().trim();
		if (content.equals("")) {
			showToastTips(getString(R.string.ui_fba_input_content));
		} else {
			UICore.eventTask(this, this, SUBMIT, getString(R.string.ui_fba_progressMsg), content);
		}
	}

	@Override
	public void execute(int mes, Object obj) {
		if (mes != SUBMIT) {
			return;
		}
		String imei = null;
		String imsi = null;
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
			imsi = tm.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Entity.DictionaryObj[] logs = new Entity.DictionaryObj[1];
		logs[0] = new Entity().new DictionaryObj();
		logs[0].Itemcode = "feedback";
		logs[0].Itemname = (String) obj;
		// TODO(main): the log type of a feedback and the attached log files (FileManager.getFeedBackFileData)
		boolean ok = new SystemApp().submitMobileLogs(AppContext.getInstance().getEAccount(), imsi, imei, 0, logs);
		if (ok) {
			setSysMes(getString(R.string.ui_fba_success), SUBMITTED);
		} else {
			setSysMes(getString(R.string.ui_fba_failure));
		}
	}

	@Override
	public void sysMesPositiveButtonEvent(int what) {
		if (what == SUBMITTED) {
			finish();
		}
	}
}
