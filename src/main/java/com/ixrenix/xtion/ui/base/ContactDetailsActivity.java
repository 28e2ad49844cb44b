/*
 * Shows one contact's details and lets the user call or text them. onCreate builds a full-screen
 * vertical layout in code. initView then sets the title and builds the widgets, and initData reads
 * the contactnumber intent extra, looks the contact up through ContactDALEx and fills the widgets.
 * The call and message buttons reach onClick by view ID: call picks between the mobile and
 * landline numbers and asks with a dialog when both exist, while sendMessage opens an SMS compose
 * screen. The contact and userinfoObj fields are shared state; both stay null when the lookup
 * finds nothing, and the actions then call setSysMes with a notice instead.
 */
package com.ixrenix.xtion.ui.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.ContactDALEx;
import com.ixrenix.xtion.util.BasicUIEvent;
import com.ixrenix.xtion.util.Util;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.TextDetail;

import ixrenix.software.model.Entity;

/**
 * 通讯录详细信息
 */
public class ContactDetailsActivity  extends BasicSherlockActivity  implements BasicUIEvent, Handler.Callback,
		View.OnClickListener {

	/**
	 * View IDs given to the call and message buttons in initWidge; onClick switches on them, so
	 * they must stay distinct.
	 */
	private static final int PHONE_ID = 0;
	private static final int MESSAGE_ID = 1;
	public View localView;
	private TextView name,sex_and_birthiday;
	private TextDetail phoneNumber,eNumber,address,email;
	public int CURRENTITEM;
	public int position;
	private LinearLayout phone,message,view;
	
	private static final int INIT = 0;
	private int contactnumber;
	/**
	 * Result of the lookup in getUserInfo; null when no contact matches, which showContactDtail
	 * and call both check.
	 */
	private Entity.ContactObj contact;
	/**
	 * Assigned from contact.userinfo only in showContactDtail, so it stays null when no contact
	 * was found; sendMessage relies on that.
	 */
	private Entity.UserInfoObj userinfoObj;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 179 is DEFAULT_LOGO_WITH_ENTEND_TITLE_IN_CENTER, which inflates the centered-title top
		// view. initView later pads that view's title, so this call must come first.
		setActionBarStyle(179);
		view = new LinearLayout(this);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		view.setBackgroundColor(0xffe6e6e6);
		view.setOrientation(LinearLayout.VERTICAL);
		setContentView(view);
		// Widgets must exist before initData runs, because showContactDtail writes straight into
		// them.
		initView();
		initData();
	}

	private void initView() {
		setTitle(XtionApplication.getInstance().getResources().getString(R.string.base_cda_contact_detail));
		
		initWidge();
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Right padding of a seventh of the screen width shifts the centered title left, e.g. 154
		// px on a 1080 px display. getTitleView returns the title view found when onCreate set the
		// action bar style.
		getTitleView().setPadding(0, 0, width/7, 0);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}
	
	private void initData() {
		// Order matters: getUserInfo fills contact before showContactDtail reads it.
		getUserInfo();
		showContactDtail();
		
	}
	
	public void initWidge(){
		int height = getCanvasHeight();
		int width = getCanvasWidth();
		
		LinearLayout topLayout = new LinearLayout(this);
		// The top panel takes half the canvas height less 10, e.g. 490 for a height of 1000.
		topLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,height/2-10));
		topLayout.setBackgroundResource(R.drawable.contact_detail_bg);
		topLayout.setOrientation(LinearLayout.VERTICAL);
		topLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		// The portrait is a square half the panel height, e.g. 490*2/4 = 245.
		LayoutParams portrait_param = new LayoutParams((height/2-10)*2/4, (height/2-10)*2/4);
		portrait_param.topMargin = 30;
		portrait_param.weight = 2;
		ImageView portrait = new ImageView(this);
		portrait.setLayoutParams(portrait_param);
		portrait.setBackgroundResource(R.drawable.contact_detail_touxiang);
		
		
		// The same params object is shared by name and sex_and_birthiday, so changing it changes
		// both.
		LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		param.topMargin = 10;
		param.weight = 1;
		name = new TextView(this);
		name.setLayoutParams(param);
		name.setTextColor(0xff000000);
		name.setTextSize(20);
		
		sex_and_birthiday = new TextView(this);
		sex_and_birthiday.setLayoutParams(param);
		sex_and_birthiday.setTextColor(0xff000000);
		sex_and_birthiday.setTextSize(16);
		
		LayoutParams call_and_message_param = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		call_and_message_param.topMargin = 10;
		call_and_message_param.weight = 2;
		LinearLayout call_and_message = new LinearLayout(this);
		call_and_message.setLayoutParams(call_and_message_param);
		call_and_message.setBackgroundResource(R.drawable.contact_detail_phone_bg);
		
		// The call button takes half the width minus one, e.g. 359 on 720. After the 2-pixel
		// divider, the message button's MATCH_PARENT takes what remains.
		LayoutParams phone_param = new LayoutParams(width/2-1, LayoutParams.MATCH_PARENT);
		phone = new LinearLayout(this);
		phone.setLayoutParams(phone_param);
		phone.setGravity(Gravity.CENTER);
		// Stored as the view ID so onClick can tell the two buttons apart.
		phone.setId(PHONE_ID);
		phone.setOnClickListener(this);
		
		ImageView phone_image = new ImageView(this);
		phone_image.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		phone_image.setBackgroundResource(R.drawable.contact_detail_phone);
		
		TextView phone_text = new TextView(this);
		phone_text.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		phone_text.setText("   打电话");
		phone_text.setTextColor(android.graphics.Color.WHITE);
		phone_text.setTextSize(18);
		
		phone.addView(phone_image);
		phone.addView(phone_text);
		
		ImageView divider = new ImageView(this);
		divider.setLayoutParams(new LayoutParams(2, LayoutParams.MATCH_PARENT));
		divider.setBackgroundResource(R.drawable.concact_detail_devider);
		
		LayoutParams message_param = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		message = new LinearLayout(this);
		message.setLayoutParams(message_param);
		message.setGravity(Gravity.CENTER);
		message.setId(MESSAGE_ID);
		message.setOnClickListener(this);
		
		ImageView message_image = new ImageView(this);
		message_image.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		message_image.setBackgroundResource(R.drawable.contact_detail_message);
		
		TextView message_text = new TextView(this);
		message_text.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		message_text.setText("   发信息");
		message_text.setTextColor(android.graphics.Color.WHITE);
		message_text.setTextSize(18);
		
		message.addView(message_image);
		message.addView(message_text);
		
		
		call_and_message.addView(phone);
		call_and_message.addView(divider);
		call_and_message.addView(message);
		//topLayout
		topLayout.addView(portrait);
		topLayout.addView(name);
		topLayout.addView(sex_and_birthiday);
		topLayout.addView(call_and_message);
		
		// The lower part scrolls so the four detail rows stay reachable while the top panel takes
		// half the screen.
		ScrollView scrollView = new ScrollView(this);
		LayoutParams scrollView_param = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		scrollView_param.setMargins(15, 15, 15, 15);
		scrollView.setLayoutParams(scrollView_param);
		scrollView.setBackgroundResource(R.drawable.edt_backgroud);
		
		LinearLayout buttomLayout = new LinearLayout(this);
		buttomLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		buttomLayout.setOrientation(LinearLayout.VERTICAL);
		
		phoneNumber = new TextDetail(this);
		eNumber = new TextDetail(this);
		address = new TextDetail(this);
		email = new TextDetail(this);
		
		buttomLayout.addView(phoneNumber);
		buttomLayout.addView(eNumber);
		buttomLayout.addView(address);
		buttomLayout.addView(email);
		
		scrollView.addView(buttomLayout);
		
		view.addView(topLayout);
		view.addView(scrollView);
		
		
	}	

	private void showContactDtail(){
		// With no contact nothing is filled, and userinfoObj stays null.
		if(contact !=null){
			userinfoObj = contact.userinfo;
			name.setText(userinfoObj.username);
			// sex 1 shows the male string and any other value shows the female one; the birthday
			// is formatted by Util.getInfoTime.
			sex_and_birthiday.setText(XtionApplication.getInstance().getResources().getString(R.string.base_cda_gender)
					+(userinfoObj.sex == 1 ? XtionApplication.getInstance().getResources().getString(R.string.base_cda_male) : XtionApplication.getInstance().getResources().getString(R.string.base_cda_female))
					+"     生日 : " + Util.getInfoTime(userinfoObj.birthday));
			
			phoneNumber.setText(XtionApplication.getInstance().getResources().getString(R.string.base_cda_phone), userinfoObj.mobile);
			// usernumber is concatenated onto an empty string to turn it into text.
			eNumber.setText("e号", ""+userinfoObj.usernumber);
			address.setText(XtionApplication.getInstance().getResources().getString(R.string.base_cda_address), userinfoObj.address);
			email.setText(XtionApplication.getInstance().getResources().getString(R.string.base_cda_email), userinfoObj.email);
			
		}
	}
	
	private void getUserInfo(){
		
		// A missing extra yields 0, which is still looked up, as the string "0".
		contactnumber = getIntent().getIntExtra("contactnumber", 0);
		ContactDALEx contactDALEx = new ContactDALEx();
		contact = contactDALEx.queryByUserNumber(""+contactnumber);
	}
	
	/**
	 * 发送短信
	 */
	public void sendMessage() {
		// userinfoObj is null when the contact lookup found nothing, since showContactDtail then
		// skipped it.
		if (userinfoObj == null) {
			setSysMes(XtionApplication.getInstance().getResources().getString(R.string.base_cda_phone_num_useless));
			return;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SENDTO);
		// ACTION_SENDTO with an smsto: URI opens a compose screen addressed to the mobile number;
		// this code sends nothing itself.
		intent.setData(Uri.parse("smsto:"+ userinfoObj.mobile));
		startActivity(intent);
	}
	
	@Override
	public void dynamicLogo() {
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false lets the Handler fall back to its own handleMessage for every message.
		return false;
	}

	@Override
	public void onClick(View v) {
		// The ID is PHONE_ID or MESSAGE_ID from initWidge; any other view is ignored.
		int i = v.getId();
		switch (i) {
		case PHONE_ID:
			// Passes the field, so a failed lookup reaches call as null and shows the no-number
			// notice.
			call(contact);
			break;
		case MESSAGE_ID:
			sendMessage();
			break;
			
		default:
			break;
		}
		
	}

	/**
	 * 打电话
	 */
	void call(Entity.ContactObj contact) {
		// Choice of number: if mobile and landline are both non-empty, chooseNumber asks;
		// otherwise whichever one is non-empty is dialled directly; with neither, a notice is
		// shown.
		if (contact != null) {
			try {
				// Reading contact.userinfo throws if userinfo is null; the outer catch only prints
				// that and shows nothing.
				String mobile = contact.userinfo.mobile;
				String phone = contact.userinfo.landline;
				if (mobile != null && !"".equals(mobile) && phone != null
						&& !"".equals(phone)) {
					chooseNumber(mobile, phone);
				} else if (mobile != null && !"".equals(mobile)) {
					try {
						// ACTION_CALL dials at once and needs the CALL_PHONE permission; any
						// failure to start is caught, printed and shown to the user.
						Intent myIntentDial = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + mobile));
						// NEW_TASK starts the dialer in its own task.
						myIntentDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(myIntentDial);
					} catch (Exception e) {
						e.printStackTrace();
						setSysMes(e.toString());
					}
				} else if (phone != null && !"".equals(phone)) {
					// The landline branch mirrors the mobile one and is reached only when the
					// mobile number is null or empty.
					try {
						Intent myIntentDial = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + phone));
						myIntentDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(myIntentDial);
					} catch (Exception e) {
						e.printStackTrace();
						setSysMes(e.toString());
					}
				} else {
					setSysMes(XtionApplication.getInstance().getResources().getString(R.string.base_cda_phone_num_useless));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			setSysMes(XtionApplication.getInstance().getResources().getString(R.string.base_cda_phone_num_useless));
		}
	}
	
	/**
	 * 打电话选择 弹出
	 * */
	private void chooseNumber(String mobile, String phone) {
		// Item 0 is the mobile entry and item 1 the landline entry, each a label string followed
		// by the number; the click handler indexes this array with which.
		final String[] numbers = new String[] {XtionApplication.getInstance().getResources().getString(R.string.base_cda_phone1) + mobile, XtionApplication.getInstance().getResources().getString(R.string.base_cda_landline) + phone };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(XtionApplication.getInstance().getResources().getString(R.string.base_cda_select_phoone_number));
		builder.setItems(numbers, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					Intent myIntentDial = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + numbers[which].substring(3)));
					startActivity(myIntentDial);
				} catch (Exception e) {
					e.printStackTrace();
					setSysMes(e.toString());
				}
				// Dismissed whether or not the dial attempt threw.
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
