package com.ixrenix.xtion.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.util.UICore;

import ixrenix.software.easyinfo.dc.model.User;
import ixrenix.software.easyinfo.dc.model.UserDALEx;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.UserAccount;

/**
 * 修改密码：输入原密码与两次新密码，在线时经服务器修改（UserAccount.changePassWord）；
 * 成功后更新本机记住的密码。
 */
public class ModifyPasswordActivity extends BasicSherlockActivity implements View.OnClickListener {

	private static final int CHANGE_PASSWORD = 1;
	/** 修改成功的提示框，确定后关闭本页 */
	private static final int CHANGED = 2;

	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText againPasswordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_password);
		setTitle(getString(R.string.ui_mpa_title));
		oldPasswordEdit = (EditText) findViewById(R.id.mp_old_password);
		newPasswordEdit = (EditText) findViewById(R.id.mp_new_password);
		againPasswordEdit = (EditText) findViewById(R.id.mp_again_password);
		findViewById(R.id.mp_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String oldPwd = oldPasswordEdit.getText().toString().trim();
		String newPwd = newPasswordEdit.getText().toString().trim();
		String againPwd = againPasswordEdit.getText().toString().trim();
		if (oldPwd.equals("")) {
			showToastTips(getString(R.string.ui_mpa_input_old_password));
		} else if (newPwd.equals("")) {
			showToastTips(getString(R.string.ui_mpa_input_new_password));
		} else if (!newPwd.equals(againPwd)) {
			showToastTips(getString(R.string.ui_mpa_password_dont_match));
		} else if (newPwd.equals(oldPwd)) {
			showToastTips(getString(R.string.ui_mpa_password_cannot_same));
		} else if (!AppContext.getInstance().isOnLine()) {
			setSysMes(getString(R.string.ui_mpa_offline));
		} else {
			UICore.eventTask(this, this, CHANGE_PASSWORD, getString(R.string.ui_mpa_progressMsg),
					new String[] { oldPwd, newPwd });
		}
	}

	@Override
	public void execute(int mes, Object obj) {
		switch (mes) {
		case CHANGE_PASSWORD:
			String[] pwds = (String[]) obj;
			boolean success = false;
			try {
				success = new UserAccount().changePassWord(AppContext.getInstance().getEAccount(), pwds[1], pwds[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (success) {
				// 记住了密码时，本机保存的密码随之更新
				UserDALEx ud = new UserDALEx(AppContext.getInstance().getEAccount(), this);
				User user = ud.getUser();
				if (user != null && user.getIsSavepsw() == 1) {
					user.setLocalPwd(pwds[1]);
					ud.save(user);
				}
				setSysMes(getString(R.string.ui_mpa_success), CHANGED);
			} else {
				setSysMes(getString(R.string.ui_mpa_failure));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void sysMesPositiveButtonEvent(int what) {
		if (what == CHANGED) {
			finish();
		}
	}
}
