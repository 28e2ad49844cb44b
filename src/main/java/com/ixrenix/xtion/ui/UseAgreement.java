package com.ixrenix.xtion.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;

/**
 * 服务协议：申请使用（ApplyUse）页上打开。
 */
public class UseAgreement extends BasicSherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.static_text_page);
		setTitle(getString(R.string.ui_ua_title));
		((TextView) findViewById(R.id.static_text)).setText(R.string.ui_ua_content);
	}
}
