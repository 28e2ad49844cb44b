package com.ixrenix.xtion.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;

/**
 * 帮助说明：注册、快速体验与找回密码页上“点击这里”打开的说明文字。
 */
public class HelpExplain extends BasicSherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.static_text_page);
		setTitle(getString(R.string.ui_he_title));
		((TextView) findViewById(R.id.static_text)).setText(R.string.ui_he_content);
	}
}
