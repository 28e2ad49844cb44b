package com.ixrenix.xtion.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.util.UICore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ixrenix.software.easyinfo.consts.LogicConsts;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.easyinfo.logic.SystemApp;
import ixrenix.software.model.Entity;

/**
 * 意见反馈：选择类型、输入反馈内容，经 SystemApp.submitMobileLogs 提交；
 * 类型为“程序问题”时附带本机 Log 目录中的异常日志（文件名含 crash 的 .log 文件）。
 */
public class FeedBackActivity extends BasicSherlockActivity implements View.OnClickListener {

	private static final int SUBMIT = 1;
	private static final int SUBMITTED = 2;
	/** 附带异常日志的反馈类型 */
	private static final int LOGTYPE_PROBLEM = 1;

	private EditText contentEdit;
	private Spinner typeSpinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back);
		setTitle(getString(R.string.ui_fba_title));
		contentEdit = (EditText) findViewById(R.id.feed_back_content);
		typeSpinner = (Spinner) findViewById(R.id.feed_back_type);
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
		int logtype = typeSpinner.getSelectedItemPosition();
		List<Entity.DictionaryObj> logs = new ArrayList<Entity.DictionaryObj>();
		logs.add(log("feedback", (String) obj));
		if (logtype == LOGTYPE_PROBLEM) {
			addCrashLogs(logs);
		}
		boolean ok = new SystemApp().submitMobileLogs(AppContext.getInstance().getEAccount(), imsi, imei, logtype,
				logs.toArray(new Entity.DictionaryObj[0]));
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

	/** 一条日志：Itemcode 为名称，Itemname 为内容 */
	private static Entity.DictionaryObj log(String name, String content) {
		Entity.DictionaryObj log = new Entity().new DictionaryObj();
		log.Itemcode = name;
		log.Itemname = content;
		return log;
	}

	/** 本机 Log 目录中的异常日志，每个文件一条（名称带 .log） */
	private static void addCrashLogs(List<Entity.DictionaryObj> logs) {
		// getFeedBackFileData 的目录相对于存储卡根目录：程序目录（LogicConsts.PATH）下的 Log
		String dir = new File(LogicConsts.PATH).getName() + "/Log";
		File[] files = new File(Environment.getExternalStorageDirectory(), dir).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			String name = files[i].getName();
			if (name.contains("crash") && name.endsWith(".log")) {
				name = name.substring(0, name.length() - 4);
				byte[] data = FileManager.getFeedBackFileData(dir, name);
				if (data != null) {
					logs.add(log(name + ".log", new String(data)));
				}
			}
		}
	}
}
