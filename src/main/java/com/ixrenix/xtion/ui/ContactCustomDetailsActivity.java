/*
 * Shows one contact passed in the launching intent and lets the user call either of its numbers or
 * copy it into the device's contacts. onCreate binds the views in initView and then fills them in
 * initData, so the TextView fields exist before any setText runs. Taps go through onClick. The
 * copy action first asks for confirmation with dialog type 369, and only the positive-button
 * callback for that type writes to the contacts provider. mContact is the state every tap handler
 * reads, and each of them checks it for null before use.
 */
package com.ixrenix.xtion.ui;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.ui.bean.ContactBean;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

public class ContactCustomDetailsActivity extends BasicSherlockActivity implements View.OnClickListener{

	private TextView m_tv_mobilephone;
	private TextView m_tv_telephone;
	private TextView m_tv_customName;
	private TextView m_tv_contactname;
	private TextView m_tv_lastVisitDate;
	private TextView m_tv_lastVisitSummary;
	
	/**
	 * Set once in initData from the serialized extra. It stays null when the extra is absent; then
	 * the call taps do nothing and the sync tap shows a message instead.
	 */
	private ContactBean mContact;
	
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.layout_contactdetils_custom);
		setTitle(XtionApplication.getInstance().getString(R.string.contacts_detail));
		
		initView();
		initData();
	}
	
	private void initView(){
		m_tv_mobilephone = (TextView) findViewById(R.id.tv_mobilephone);
		m_tv_mobilephone.setOnClickListener(this);
		m_tv_telephone = (TextView) findViewById(R.id.tv_telephone);
		m_tv_telephone.setOnClickListener(this);
		m_tv_customName = (TextView) findViewById(R.id.tv_customname);
		m_tv_contactname = (TextView) findViewById(R.id.tv_name);
		m_tv_lastVisitDate = (TextView) findViewById(R.id.tv_lastvisitdate);
		m_tv_lastVisitSummary = (TextView) findViewById(R.id.tv_lastvisitsummary);
		
		findViewById(R.id.ll_content).setOnClickListener(this);
 		findViewById(R.id.ll_synccontact).setOnClickListener(this);
	}
	
	private void initData(){
		// A missing extra or a different key yields null here, and the views are left unfilled.
		mContact=(ContactBean) getIntent().getSerializableExtra("contact_data");
		if(mContact!=null){
			setContactDetailInfo();
		}
	}
	
	private void setContactDetailInfo() {
		m_tv_contactname.setText(mContact.getName());
		m_tv_mobilephone.setText(mContact.getPhonenumber());
		m_tv_telephone.setText(mContact.getTelenumber());
		m_tv_customName.setText(mContact.getContent());
		m_tv_lastVisitDate.setText(mContact.getLastVisitDate());
		m_tv_lastVisitSummary.setText(mContact.getLastVisitSummary());
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.tv_mobilephone:
				gotoCallMobilePhone();
				break;
			case R.id.tv_telephone:
				gotoCallTelePhone();
				break;
    		// Clicks on ll_content also arrive in this switch but fall through to default.
    		case R.id.ll_synccontact:
    			gotoSysnContact();
    			break;
			default:
				break;
		}
	}
	
	@Override
	public void sysMesNegativeButtonEvent(int type) {
		super.sysMesNegativeButtonEvent(type);
		switch(type){
			default:
				break;
			
		}
	}
	
	@Override
	public void sysMesPositiveButtonEvent(int type) {
		super.sysMesPositiveButtonEvent(type);
		switch(type){
			// 369 is the type that gotoSysnContact passes to showChoseMes, so this branch runs
			// only after the user confirms the copy. The snackbar appears once all inserts have
			// returned.
			case 369:
				sycnContactToNative();
				showSnackBar(XtionApplication.getInstance().getString(R.string.contacts_sync));
				break;
		}
	}
	
	private void gotoCallMobilePhone(){
		if(mContact!=null){
			String sMobilePhone=mContact.getPhonenumber();
			// Null and empty both count as a missing number and show the null_cell_num message
			// instead of dialing.
			if(sMobilePhone==null || "".equals(sMobilePhone)){
				setSysMes(XtionApplication.getInstance().getString(R.string.null_cell_num));
			}else{
				// ACTION_CALL places the call without a dial screen and needs the CALL_PHONE
				// permission. A SecurityException or a missing handler is printed and shown to
				// the user as a message.
				try {
					Intent myIntentDial = new Intent("android.intent.action.CALL", Uri.parse("tel:"+ sMobilePhone));
					myIntentDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(myIntentDial);
				} catch (Exception e) {
					e.printStackTrace();
					setSysMes(e.toString());
				}
			}
		}
	}
	/**
	 * Same flow as gotoCallMobilePhone, but for the landline number, with its own empty-number
	 * message.
	 */
	private void gotoCallTelePhone(){
		if(mContact!=null){
			String sTelePhone=mContact.getTelenumber();
			if(sTelePhone==null || "".equals(sTelePhone)){
				setSysMes(XtionApplication.getInstance().getString(R.string.null_tel_num));	
			}else{
				try {
					Intent myIntentDial = new Intent("android.intent.action.CALL", Uri.parse("tel:"+ sTelePhone));
					myIntentDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(myIntentDial);
				} catch (Exception e) {
					e.printStackTrace();
					setSysMes(e.toString());
				}
			}
		}
	}
	
	private void gotoSysnContact(){
		if(mContact==null){
			setSysMes(XtionApplication.getInstance().getString(R.string.null_contact_info));
		}else{
			// The prompt joins the sync_contacts text, the contact's name and the sync_to_local
			// text with no separator.
			String mes=XtionApplication.getInstance().getString(R.string.sync_contacts)+mContact.getName()+XtionApplication.getInstance().getString(R.string.sync_to_local);
			showChoseMes(mes, 369);
		}
	}
	
	/**
	 * Reached only from the 369 positive callback, after gotoSysnContact has checked mContact, so
	 * mContact is non-null here. An empty raw contact is inserted first, and the id parsed from
	 * its returned URI links each following Data row (name, mobile, landline) to that raw contact.
	 */
	private void sycnContactToNative(){
	    ContentValues values = new ContentValues();
	    Uri rawContactUri = this.getContentResolver().insert(RawContacts.CONTENT_URI, values);
	    long rawContactId = ContentUris.parseId(rawContactUri);
	    // Cleared before each row so that columns from the previous row are not carried into the
	    // next insert.
	    values.clear();

	    //添加联系人名称
	    values.put(Data.RAW_CONTACT_ID, rawContactId);
	    values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
	    values.put(StructuredName.GIVEN_NAME, mContact.getName());
	    this.getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
	    values.clear();

	    //添加移动电话
	    values.put(Data.RAW_CONTACT_ID, rawContactId);
	    values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
	    values.put(Phone.NUMBER, mContact.getPhonenumber());
	    // Both number rows use the Phone MIME type; TYPE_MOBILE here and TYPE_HOME below tell the
	    // two numbers apart.
	    values.put(Phone.TYPE, Phone.TYPE_MOBILE);
	    this.getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
	    values.clear();
	    
	    //添加座机号码
	    values.put(Data.RAW_CONTACT_ID, rawContactId);
	    values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
	    values.put(Phone.NUMBER, mContact.getTelenumber());
	    values.put(Phone.TYPE, Phone.TYPE_HOME);
	    this.getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
	}
}
