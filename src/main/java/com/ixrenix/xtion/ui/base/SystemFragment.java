/*
 * Builds the settings tab of a pager-based host activity. onCreateView picks one of two layouts,
 * sends the listed rows' clicks to onClick, and styles the account number and hotline text, while
 * onResume shows or hides a red badge on the advanced-setup row from stored flags. onClick sends
 * each row to its activity, a call dialog or an exit confirmation. Confirming exit runs logout,
 * which either clears the session, uploads, downloads, GPS and messaging on a background task
 * before opening the login screen, or opens login at once. The host activity is cached in onCreate
 * and used by later navigation and by logout.
 */
package com.ixrenix.xtion.ui.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixrenix.control.Handle;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.dalex.SystemSettingDALEx;
import com.ixrenix.xtion.ui.AboutActivity;
import com.ixrenix.xtion.ui.EnterpriseListActivity;
import com.ixrenix.xtion.ui.FeedBackActivity;
import com.ixrenix.xtion.ui.LoginActivity;
import com.ixrenix.xtion.ui.ModifyPasswordActivity;
import com.ixrenix.xtion.ui.SystemSettingActivity;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.DownloadManage;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.util.location.LocationStateManager;
import com.ixrenix.xtion.widget.WebViewerActivity;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.UserAccount;

public class SystemFragment extends BasicFragment implements View.OnClickListener {
	private ScrollView scrollView;
	/**
	 * Opaque ARGB color (alpha ff) used only for the account number text.
	 */
	private static final int EACCOUNT_COLOR = 0xffa2a7ad;
	/**
	 * Opaque ARGB color applied only to the hotline number span appended in onCreateView.
	 */
	private static final int HOT_LINE_COLOR = 0xff41bbe6;
	/**
	 * Host activity cached in onCreate; navigation, logout and cancelNotify go through it, so it
	 * must be set before any click arrives.
	 */
	private ViewPagerIndicatorActivity activity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The cast requires the host to be a ViewPagerIndicatorActivity; any other host throws
		// ClassCastException here.
		if(activity == null)
			activity = (ViewPagerIndicatorActivity) getActivity();
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true); //使空白没有菜单
		Log.v("SystemFrameLayout", "oncreate-----------------------");
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
	}
	/**
	 * Clearing first drops items added by other fragments, then a single disabled item with a
	 * transparent icon is added, so this tab's action bar shows nothing usable.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if(menu != null){
			menu.clear();
			menu.add(0, 385, 0, "").setEnabled(false).setIcon(R.drawable.img_menu_touming).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// MULTI_SERVER equal to "0" selects the old layout; null or any other value selects the
		// new one. Both layouts must contain every id looked up below, or findViewById returns
		// null and the listener calls throw.
		if(Consts.MULTI_SERVER != null && Consts.MULTI_SERVER.equals("0"))
			scrollView = (ScrollView) inflater.inflate(R.layout.more_layout_old_fragment, container, false);
		else
			scrollView = (ScrollView) inflater.inflate(R.layout.more_layout_fragment, container, false);
		scrollView.findViewById(R.id.tv_change_enterprise).setOnClickListener(this);
		scrollView.findViewById(R.id.tv_phone).setOnClickListener(this);
		scrollView.findViewById(R.id.tv_about).setOnClickListener(this);
		scrollView.findViewById(R.id.tv_exit).setOnClickListener(this);
		scrollView.findViewById(R.id.tv_change_pwd).setOnClickListener(this);
		scrollView.findViewById(R.id.tv_feed_back).setOnClickListener(this);
		scrollView.findViewById(R.id.help_url).setOnClickListener(this);
		scrollView.findViewById(R.id.advanced_setup).setOnClickListener(this);
		// hide_feedback is dereferenced without a null check, so it must be non-null; the value
		// "1" hides the feedback row.
		if(Consts.hide_feedback.equals("1")){
			scrollView.findViewById(R.id.tv_feed_back).setVisibility(View.GONE);
		}
		
		// Kept in a field for setRed_Point, which onResume calls after the view exists.
		advanced_setup_red_point = (ImageView) scrollView.findViewById(R.id.advanced_setup_red_point);
		if(StringUtil.isBlank(Consts.help_url))
			scrollView.findViewById(R.id.help_url).setVisibility(View.GONE);
		else
			scrollView.findViewById(R.id.help_url).setVisibility(View.VISIBLE);
		
		((TextView)scrollView.findViewById(R.id.tv_myaccount_num)).setTextColor(EACCOUNT_COLOR);
		((TextView)scrollView.findViewById(R.id.tv_myaccount_num)).setText(""+AppContext.getInstance().getEAccount());
		
		TextView phone = (TextView) scrollView.findViewById(R.id.tv_phone);
        String tips = ""+phone.getText();

        // start marks where the hotline number begins; e.g. a 5-character label plus a
        // 12-character number colors only indices 5 to 17.
        int start = tips.length();

        tips += Consts.XWNUMBER;
        SpannableStringBuilder style = new SpannableStringBuilder(tips);
        // SPAN_EXCLUSIVE_INCLUSIVE means text later inserted at the end would also take the
        // hotline color.
        style.setSpan(new ForegroundColorSpan(HOT_LINE_COLOR), start,tips.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        phone.setText(style);
		return scrollView;
	}
	/**
	 * With FORCE_EMINIMIZE equal to 1, runs the full teardown in the background behind a
	 * non-cancelable progress dialog and opens login afterwards; otherwise it opens login and
	 * finishes the host at once. Exceptions while setting this up are logged and swallowed.
	 */
	private void logout() {
		try {
			if (1 == Consts.FORCE_EMINIMIZE) {
				AsyncTask<Object, Object, Object> logout = new AsyncTask<Object, Object, Object>() {
					private ProgressDialog dialog;
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						dialog = new ProgressDialog(getActivity());
						dialog.setTitle(XtionApplication.getInstance().getResources().getString(
										R.string.base_bsla_system_information));
						dialog.setMessage(getActivity().getResources().getString(
								R.string.base_rtf_progressMsg));
						dialog.setCancelable(false);
						dialog.setIndeterminate(true);
						dialog.show();
					}
					
					@Override
					protected Object doInBackground(Object... params) {
						// Server logout is attempted only when online; the local cleanup below
						// runs either way.
						if(AppContext.getInstance().isOnLine()){
							UserAccount ua=new UserAccount();
							ua.loginOut();
						}
						Consts.mDirId = null;// 清除dir标识
						Handle.stopUploadFileManager();

						// Polls every 200 ms on the background thread until Handle.islock turns
						// true after the upload manager is stopped; only then is the send queue
						// emptied and the manager removed. If the flag never becomes true, the
						// task never finishes and the dialog stays up.
						while (!Handle.islock) {
							try {
								Thread.sleep(200);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}

						if (Handle.send != null) {
							Handle.send.removeAllElements();
						}
						Handle.removeUploadFileManager();
						DownloadManage.pauseAllTask();
						return null;
					}
					
					@Override
					protected void onPostExecute(Object o) {
						super.onPostExecute(o);
						// Runs on the UI thread after the background cleanup: stops GPS, stops the
						// IM listener only when the service and listener exist and the app is
						// online, clears theme and queue state, then dismisses the dialog.
						LocationStateManager.stopAllGpsLocMgr();  //关闭gps 
						if(UICore.getService()!=null&&AppContext.getInstance().isOnLine()){
							if(null!=UICore.getService().asmackIM && UICore.getService().asmackIM.is_listener){
								UICore.getService().asmackIM.stop();
							}
						}
						AppContext.getInstance().setTheme(null);
						UICore.getInstance().quitapp();
						ConditionUtil.canSendQueueManager=false;
						ConditionUtil.cancelQueueMessage();
						dialog.dismiss();
						// With a null activity the cleanup has still happened, but no login screen
						// is opened.
						if(activity != null){
							activity.cancelNotify();
							Intent intent = new Intent(activity ,
									LoginActivity.class);
							// CLEAR_TOP removes activities above an existing LoginActivity in the
							// task rather than stacking another login screen.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
							startActivity(intent);
							activity.finish();
						}
						
						
					}
					
				};
				logout.execute();
			} else {
				Intent intent = new Intent(activity,
						LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
				startActivity(intent);
				
				activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Refreshes the badge each time the tab resumes, so flag changes made in SystemSettingActivity
	 * show on return.
	 */
	public void onResume() {
		super.onResume();
		setRed_Point();
	}
	
	
	/**
	 * Chooses a branch by view id; the screen-opening branches all use the same slide animation.
	 * An exception in any branch is logged and swallowed.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.advanced_setup:
				Intent settingIntent = new Intent(activity,
						SystemSettingActivity.class);
				startActivity(settingIntent);
				activity.overridePendingTransition(R.anim.translate_right_in,
						R.anim.translate_left_in);
				break;
			case R.id.tv_change_pwd:
				Intent intent = new Intent(activity,
						ModifyPasswordActivity.class);
				startActivity(intent);
				activity.overridePendingTransition(R.anim.translate_right_in,
						R.anim.translate_left_in);
				break;
			case R.id.tv_change_enterprise:
				Intent enterpriseIntent = new Intent(activity,
						EnterpriseListActivity.class);
				startActivity(enterpriseIntent);
				activity.overridePendingTransition(R.anim.translate_right_in,
						R.anim.translate_left_in);
				break;
			case R.id.tv_phone:
				new AlertDialog.Builder(getActivity())
						.setTitle(XtionApplication.getInstance().getResources().getString(R.string.base_sf_hint))
						.setMessage(getString(R.string.enterprise_num_tips))
						.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Dashes are removed before dialing, e.g. "400-123-4567" becomes
								// tel:4001234567; ACTION_CALL dials directly and needs the
								// CALL_PHONE permission.
								String phone_number = Consts.XWNUMBER.replace("-", "");
								Intent intent = new Intent(
										"android.intent.action.CALL", Uri.parse("tel:"+phone_number));
								startActivity(intent);
							}
						})
						.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
							
							}
						})
						.setCancelable(true).create().show();
				break;
			case R.id.tv_feed_back:
				Intent feedbackIntent = new Intent(activity,
						FeedBackActivity.class);
				startActivity(feedbackIntent);
				activity.overridePendingTransition(R.anim.translate_right_in,
						R.anim.translate_left_in);
				break;
			case R.id.help_url:
				Intent webIntent = new Intent(activity,
						WebViewerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", getString(R.string.help_icon));
				// Passed under the extras keys "title" and "url"; this row is visible only when
				// help_url is non-blank.
				bundle.putString("url", Consts.help_url);
				webIntent.putExtras(bundle);
				startActivity(webIntent);
				
				activity.overridePendingTransition(R.anim.translate_right_in,
						R.anim.translate_left_in);
				break;
			case R.id.tv_about:
				Intent aboutIntent = new Intent(activity,
						AboutActivity.class);
				startActivity(aboutIntent);
				activity.overridePendingTransition(R.anim.translate_right_in,
						R.anim.translate_left_in);
				break;
			case R.id.tv_exit:
				new AlertDialog.Builder(activity)
				.setIcon(R.drawable.alert_dialog_icon)
				.setTitle(XtionApplication.getInstance().getResources()
						.getString(R.string.base_sf_system_information))
				.setMessage(XtionApplication.getInstance().getResources()
						.getString(R.string.base_sf_ensure_exit_system))
				.setPositiveButton(XtionApplication.getInstance().getResources()
						.getString(R.string.base_sf_yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Only the positive button starts logout; the negative button just
								// closes the dialog.
								logout();
							}
						})
				.setNegativeButton(XtionApplication.getInstance().getResources()
						.getString(R.string.base_sf_no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Badge on the advanced-setup row, assigned in onCreateView; it must be non-null before
	 * setRed_Point runs.
	 */
	public ImageView advanced_setup_red_point;
	private void setRed_Point(){
		SystemSettingDALEx ssd = new SystemSettingDALEx(AppContext.getContext());
		Log.v("SystemFrameLayout", "getSend_Queue-------------"+ssd.getEnterpriseData(""));
		// The badge shows when any of the send-queue, enterprise-data or download-task flags reads
		// "1" and is hidden otherwise. Each getter result is dereferenced, so none may return
		// null.
		if(ssd.getSendQueue("").equals("1") || ssd.getEnterpriseData("").equals("1") || ssd.getDownTask("").equals("1")){
			advanced_setup_red_point.setVisibility(View.VISIBLE);
		} else {
			advanced_setup_red_point.setVisibility(View.GONE);
		}
	}
}
