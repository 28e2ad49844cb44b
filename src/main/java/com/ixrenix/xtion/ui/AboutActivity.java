package com.ixrenix.xtion.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;

import ixrenix.software.easyinfo.logic.AppContext;

/**
 * 关于：程序名称、版本、简介与服务热线。
 */
public class AboutActivity extends BasicSherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		setTitle(getString(R.string.ui_aa_title));
		String version = (AppContext.VERSIONNAME == null) ? "" : AppContext.VERSIONNAME;
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.ui_aa_version) + version);
		String hotline = (Consts.XWNUMBER == null) ? "" : Consts.XWNUMBER;
		((TextView) findViewById(R.id.about_hotline)).setText(getString(R.string.ui_aa_hotline) + hotline);
	}
}
