package com.ixrenix.xtion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;

import ixrenix.software.easyinfo.dc.model.ContactDALEx;
import ixrenix.software.easyinfo.dc.model.UserDALEx;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.model.Entity;

/**
 * 企业（或好友）信息：本机保存的列表中第 intex 项（extras type：1 企业，0 好友）。
 * “设为默认企业”保存该企业为账号的默认企业（下次登录起生效），以 resultid=R.id.set_default_en、
 * NUMBER=企业号返回；已是默认企业时按钮不可用。
 */
public class ContactInfoActivity extends BasicSherlockActivity implements View.OnClickListener {

	private Entity.ContactObj contact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_info);
		setTitle(getString(R.string.ui_cia_title));
		Bundle bundle = getIntent().getExtras();
		int type = (bundle == null) ? 1 : bundle.getInt("type", 1);
		int index = (bundle == null) ? 0 : bundle.getInt("intex", 0);
		Entity.ContactObj[] contacts = ContactDALEx.getPersonalContacts(AppContext.getInstance().getEAccount() + "", type);
		if (contacts != null && index >= 0 && index < contacts.length) {
			contact = contacts[index];
		}
		TextView name = (TextView) findViewById(R.id.contact_info_name);
		TextView number = (TextView) findViewById(R.id.contact_info_number);
		Button setDefault = (Button) findViewById(R.id.set_default_en);
		if (contact != null) {
			name.setText(contact.username == null ? "" : contact.username);
			number.setText(String.valueOf(contact.contactnumber));
			setDefault.setOnClickListener(this);
			if (contact.contactnumber == AppContext.getInstance().getDefaultEnterprise()) {
				setDefault.setEnabled(false);
				setDefault.setText(R.string.ui_cia_is_default);
			}
		} else {
			name.setText(R.string.ui_cia_no_data);
			setDefault.setVisibility(View.GONE);
		}
		if (type != 1) {
			setDefault.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		AppContext app = AppContext.getInstance();
		new UserDALEx(app.getEAccount(), this).saveEnterprisenumber(contact.contactnumber);
		app.setDefaultEnterprise(contact.contactnumber);
		Intent data = new Intent();
		data.putExtra("resultid", R.id.set_default_en);
		data.putExtra("NUMBER", contact.contactnumber);
		setResult(RESULT_OK, data);
		finish();
	}
}
