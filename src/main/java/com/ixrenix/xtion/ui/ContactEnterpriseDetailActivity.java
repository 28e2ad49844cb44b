/*
 * Shows a contact's name, numbers, department and email, and offers calling, texting, opening a
 * one-to-one chat and copying the entry into the device contacts. onCreate creates mHandler, binds
 * the views and fills them from the "contacts" extra, hiding the chat row when the entry is the
 * signed-in account or chat is switched off. Opening a chat first looks for an existing group
 * locally. If none is found it starts event task 406, whose execute override creates the group on
 * the server and reports back through mHandler with message 407 (open chat) or 408 (failure).
 * circleid is the state shared by the lookup, the server call and gotoChatActivity.
 */
package com.ixrenix.xtion.ui;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.dalex.ChatGroupDALEx;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.ui.bean.ContactBean;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import ixrenix.software.easyinfo.logic.AppContext;

/**通讯录详情
 */
public class ContactEnterpriseDetailActivity extends BasicSherlockActivity implements View.OnClickListener,Handler.Callback{
	private ImageView m_iv_mobilephone;
	private ImageView m_iv_message;
	private TextView m_tv_mobilephone;
	private TextView m_tv_telephone;
	private TextView m_tv_NetMessage;
	private TextView m_tv_synccontact;
	private TextView m_tv_contactname;
	private TextView m_tv_department;
	private TextView m_tv_email;
	private ImageView m_iv_personheader;
	private TextView m_tv_Addsynccontact;
    /**
     * Chat group id for this contact. It is filled by the local lookup in gotoChatMessage or by
     * the server call in execute, and read by gotoChatActivity.
     */
    private String circleid=null;
	
	/**
	 * Read from the "contacts" extra. When it is null the views stay empty, the call and text taps
	 * do nothing, and the chat and sync taps show a message.
	 */
	private ContactBean mContacts=null;
	
	/**
	 * Built with this activity as callback on the thread running onCreate, so handleMessage runs
	 * on that thread whichever thread sends 407 or 408.
	 */
	private Handler mHandler;
	
	
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.layout_contactdetails_enterprise);
		setTitle(R.string.contacts_detail);
		mHandler=new Handler(this);
	
		initView();
		initData();
		
	}
	
	private void initView(){
		m_iv_mobilephone=(ImageView) findViewById(R.id.iv_mobilephone);
		m_iv_mobilephone.setOnClickListener(this);
		m_iv_message=(ImageView) findViewById(R.id.iv_message);
		m_iv_message.setOnClickListener(this);
		m_tv_telephone=(TextView) findViewById(R.id.tv_telephone);
		m_tv_telephone.setOnClickListener(this);
		m_tv_synccontact = (TextView) findViewById(R.id.tv_synccontact);
		m_tv_Addsynccontact=(TextView) findViewById(R.id.tv_addsynccontact);
		
		m_tv_contactname=(TextView) findViewById(R.id.tv_name);
		m_tv_mobilephone=(TextView) findViewById(R.id.tv_mobilephone);
		m_iv_personheader=(ImageView) findViewById(R.id.iv_person_header);
		m_tv_department=(TextView) findViewById(R.id.tv_depart);
		m_tv_email=(TextView) findViewById(R.id.tv_mail);
		
		m_tv_NetMessage=(TextView) findViewById(R.id.tv_netmessage);
		m_tv_NetMessage.setOnClickListener(this);
		

		findViewById(R.id.ll_content).setOnClickListener(this);
 
 		findViewById(R.id.ll_synccontact).setOnClickListener(this);
	}
	
	private void initData(){

		mContacts=(ContactBean) getIntent().getSerializableExtra("contacts");
		if(mContacts!=null){
			m_tv_contactname.setText(mContacts.getName());
			m_tv_mobilephone.setText(mContacts.getPhonenumber());
			m_tv_telephone.setText(mContacts.getTelenumber());
			m_tv_department.setText(mContacts.getDepartname());
			m_tv_email.setText(mContacts.getEmail());
		}
		//联系人是当前用户或聊天功能未开启时隐藏聊天入口
		if (mContacts!=null && mContacts.getContactnumber()==AppContext.getInstance().getEAccount() 
				|| !Consts.chat_func_isdisplay) {
			findViewById(R.id.v_line).setVisibility(View.GONE);
			findViewById(R.id.ll_chat).setVisibility(View.GONE);
		}

	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_mobilephone:
				gotoCallMobilePhone();
				break;
			case R.id.iv_message:
				gotoSendMessage();
				break;
			case R.id.tv_netmessage:
				gotoChatMessage();
				break;
			case R.id.tv_telephone:
				gotoCallTelePhone();
				break;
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
			// Pairs with showChoseMes(mes, 369) in gotoSysnContact. All five inserts finish before
			// the snackbar is shown.
			case 369:
				sycnContactToNative();
				showSnackBar(getString(R.string.contacts_sync));
				break;
		}
	}
	
	private void gotoCallMobilePhone(){
		if(mContacts!=null){
			String sMobilePhone=mContacts.getPhonenumber();
			if(sMobilePhone==null || "".equals(sMobilePhone)){
				setSysMes(XtionApplication.getInstance().getString(R.string.null_cell_num));	
			}else{
				try {
					// ACTION_CALL needs the CALL_PHONE permission. A SecurityException or a
					// missing handler is printed and shown to the user as a message.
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
	
	private void gotoSendMessage(){
		if(mContacts!=null){
			// Texting uses the mobile number only; the landline is never offered here.
			String sMobilePhone=mContacts.getPhonenumber();
			if(sMobilePhone==null || "".equals(sMobilePhone)){
				setSysMes(XtionApplication.getInstance().getString(R.string.null_cell_num));
				return;
			}
			Intent intent = new Intent(); 
			intent.setAction("android.intent.action.SENDTO");
			// Opens the SMS composer addressed to the mobile number. As in the call paths, the
			// number is checked first.
			intent.setData(Uri.parse("smsto:"+sMobilePhone));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// A missing SMS handler is only printed. Unlike the call paths, no message reaches
				// the user.
				e.printStackTrace();
			}
		}
	}
	
	private void gotoCallTelePhone(){
		if(mContacts!=null){
			String sTelePhone=mContacts.getTelenumber();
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
	
	private void gotoChatMessage(){
		if(mContacts!=null){
			// Both ids are turned into strings and compared with equals, so tapping chat on one's
			// own entry does nothing. Example: account 1024 and contact number 1024 both become
			// "1024", and the lookup is skipped.
			String contactNumber = "" +mContacts.getContactnumber();
			if (!(""+AppContext.getInstance().getEAccount()).equals(contactNumber)) {
				ChatGroupDALEx chatGroup=new ChatGroupDALEx();
				// A null result means no local group exists for this pair, and the work moves to
				// task 406.
				circleid = chatGroup.queryCircle(AppContext.getInstance().getEAccount(),"3",contactNumber);
				if (null==circleid) {
					// Task 406 is started through UICore.eventTask with the creating_chat text and
					// ends in the execute override below.
					UICore.eventTask(this,this, 406,XtionApplication.getInstance().getString(R.string.creating_chat), null);
				}else {
					gotoChatActivity();
				}
			}
		}else{
			setSysMes(XtionApplication.getInstance().getString(R.string.null_data));
		}
		
	}
	
	private void gotoSysnContact(){
		if(mContacts==null){
			setSysMes(getString(R.string.null_contact_info));
		}else{
			String mes=getString(R.string.sync_contacts)+mContacts.getName()+getString(R.string.sync_to_local);
			showChoseMes(mes, 369);
		}
	}
	
	/**
	 * Reached only through the 369 positive callback, after gotoSysnContact has checked mContacts.
	 * It inserts an empty raw contact, takes its id from the returned URI and adds five Data rows
	 * tied to it: name, mobile, landline, work email and work department.
	 */
	private void sycnContactToNative(){
	    ContentValues values = new ContentValues();
	    Uri rawContactUri = this.getContentResolver().insert(RawContacts.CONTENT_URI, values);
	    long rawContactId = ContentUris.parseId(rawContactUri);
	    // Cleared before each row so that columns from the previous row do not leak into the next
	    // insert.
	    values.clear();

	    //添加联系人名称
	    values.put(Data.RAW_CONTACT_ID, rawContactId);
	    values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
	    values.put(StructuredName.GIVEN_NAME, mContacts.getName());
	    this.getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
	    values.clear();

	    //添加移动电话
	    values.put(Data.RAW_CONTACT_ID, rawContactId);
	    values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
	    values.put(Phone.NUMBER, mContacts.getPhonenumber());
	    values.put(Phone.TYPE, Phone.TYPE_MOBILE);
	    this.getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
	    values.clear();
	    
	    //添加座机号码
	    values.put(Data.RAW_CONTACT_ID, rawContactId);
	    values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
	    values.put(Phone.NUMBER, mContacts.getTelenumber());
	    values.put(Phone.TYPE, Phone.TYPE_HOME);
	    this.getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
	    
	    //添加邮箱
	    values.clear();
	    values.put(Data.RAW_CONTACT_ID, rawContactId);
	    values.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
	    values.put(Email.DATA, mContacts.getEmail());
	    values.put(Email.TYPE, Email.TYPE_WORK);
	    this.getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
	    
	    //添加公司部门信息
	    values.clear();
	    values.put(Data.RAW_CONTACT_ID, rawContactId);
	    values.put(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
	    // Only the department column is written on the organization row; no company name is set.
	    values.put(Organization.DEPARTMENT, mContacts.getDepartname());
	    values.put(Organization.TYPE, Organization.TYPE_WORK);
	    this.getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
	}
	
	@Override
	public void execute(int task, Object obj) {
		switch(task){
			case 406:
				if(mContacts!=null){
					String contactName = mContacts.getName()==null?"":mContacts.getName();
					String contactNumber = ""+mContacts.getContactnumber();
					if (!(""+AppContext.getInstance().getEAccount()).equals(contactNumber)) {
						Message msg=new Message();
						if (null==circleid) {
							//调用接口创建单聊组
							ixrenix.software.easyinfo.logic.Message server=new ixrenix.software.easyinfo.logic.Message();
							// A null or empty id counts as failure below and leads to message 408.
							circleid = server.createPrivateChat(contactName, contactNumber);
							if(!TextUtils.isEmpty(circleid)){
								//标记聊天组列表需要刷新
								SharedPreferences preferences = getSharedPreferences(AppContext.PREFERENCES_CRM, 32768);
								SharedPreferences.Editor editor = preferences.edit();
								editor.putBoolean("team_need_to_refresh", true);
								editor.commit();
								msg=mHandler.obtainMessage(407);
							}else {
								msg=mHandler.obtainMessage(408,XtionApplication.getInstance().getString(R.string.operate_failed));
							}
							
						}else {
							msg=mHandler.obtainMessage(407);
						}
						// Delivered on mHandler's thread, where handleMessage turns 407 into
						// gotoChatActivity and 408 into the fixed fail tip.
						msg.sendToTarget();
					}
				}
				break;
		}
		// super.execute runs for every task, after the 406 branch has finished.
		super.execute(task, obj);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 407:
			gotoChatActivity();
			break;
		case 408:
			createChatFail();
			break;
		}
		return false;
	}
	
	/**
	 * 创建聊天组失败提示
	 */
	private void createChatFail(){
		showSnackBar(getResources().getString(R.string.chat_create_fail_tip));
	}
	/**
	 * 跳转聊天组
	 */
	private void gotoChatActivity(){
		// Each caller reaches this only after circleid has been set, either by the local lookup or
		// by a successful server call. It passes the group id, the group's creator read from local
		// storage and the contact's name (empty when null) as extras.
		Intent intent = new Intent(ContactEnterpriseDetailActivity.this, ChatActivity.class);
			Bundle bundle= new Bundle();
			bundle.putString("Circleid", circleid);
			ChatGroupDALEx dal = new ChatGroupDALEx();
			String circleCreateBy = dal.getGroupItem(circleid).getXwCreateBy();
			bundle.putString("CreateBy", circleCreateBy);
			String title=mContacts.getName()==null?"":mContacts.getName();
		bundle.putString("ChatActivityTitle", title);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
