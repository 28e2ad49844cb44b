package com.ixrenix.xtion.ui;

import android.os.Bundle;
import android.view.View;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;

/**
 * 申请已提交：说明后续步骤，按钮关闭本页回到登录页。
 */
public class ApplySuccess extends BasicSherlockActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_success);
		setTitle(getString(R.string.ui_as_title));
		findViewById(R.id.apply_success_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 登录页仍在下面（申请页已关闭）
		finish();
	}
}
