/*
 * Runs the login screen. onCreate initialises the theme pack if none is loaded, builds the form,
 * starts a network check that can wipe local data, asks the server for a newer build, and copies
 * an enabled proxy's address into Consts. Background work is requested through UICore.eventTask
 * with an int code that matches a case in execute. Results reach the UI thread as Messages on
 * hLogin, and handleMessage turns them into dialogs, notices or activity switches. msgStyle is
 * shared between checkVersion and the buttons built in performConfirm.
 */
package com.ixrenix.xtion.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrenix.control.ApnManager;
import com.ixrenix.control.Handle;
import com.ixrenix.control.ThemeManager;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.dalex.ProxyDALEx;
import com.ixrenix.xtion.dalex.TimeDALEx;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.DownloadManage;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.Util;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.dc.model.ContactDALEx;
import ixrenix.software.easyinfo.dc.model.MessageDALEx;
import ixrenix.software.easyinfo.dc.model.UserDALEx;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.easyinfo.logic.SystemApp;
import ixrenix.software.easyinfo.logic.UserAccount;
import ixrenix.software.model.Entity;

/**
 * Serves as the Handler.Callback for hLogin and as the click listener for the page's buttons and
 * for those in the more popup.
 */
public final class LoginActivity extends BasicSherlockActivity implements Handler.Callback, View.OnClickListener {
	/**
	 * Selects the positive-button label in setCname: the next-step text when true, the save text
	 * otherwise.
	 */
	private boolean isNext = true;
	private static final boolean SAVE_PWD = true;
	/**
	 * Task codes passed to UICore.eventTask and matched in execute; offLineLoginOtherUser is also
	 * reused as a Message.what on hLogin.
	 */
	private final int isPackgeTimeChange = 112;

	private final int INITAPN = 113;
	private final int LOGIN = 117;
	private final int checkVersion = 114;
	private final int offLineLoginOtherUser = 118;
	private EditText accountEdit;
	private EditText passwordEdit;
	private CheckBox offlineLogin;// 离线登录复选框
	private Handler hLogin;
	/**
	 * popwin and isopenPop are flipped together in onClick and popWindDismiss, so the flag only
	 * stays in step with popwin.isShowing() if both places keep doing so.
	 */
	private PopupWindow popwin = null;
	private boolean isopenPop = false;// 是否打开更多
	private View moreLayout;
	private View cnameView;
	/**
	 * Result of the last server version check; update() reads its updateurl, so checkVersion must
	 * have set it first.
	 */
	Entity.UpdateSoftwareObj update;
	/**
	 * Written by checkVersion before it posts a message and read when a performConfirm button is
	 * clicked: 1 and 2 make the positive button call update, and 1 and 3 make the negative button
	 * call exit.
	 */
	private int msgStyle;
	/**
	 * Message.what codes on hLogin: 0 shows a confirm dialog with msg.obj as its text, and 1
	 * passes msg.obj to setSysMes.
	 */
	private final int performConfirm = 0;
	private final int sysMsg = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen runs full screen with no action bar.
		if (getSupportActionBar() != null)
			getSupportActionBar().hide();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The theme pack has to exist before initUI, which asks ThemeManager for the logo
		// drawable.
		if (AppContext.getInstance().getTheme() == null)
			ThemeManager.initThemePack(AppContext.getInstance().getEAccount(),AppContext.getInstance().getDefaultEnterprise());
		// Created before initUI and the background tasks, because checkVersion and execute post
		// their results to it and would fail on a null handler.
		hLogin = new Handler(this);
		setContentView(R.layout.login_page_layout);
		initUI();
		checkNetwork();
		// The version check runs as a background task, and its outcome arrives on hLogin as a
		// performConfirm or sysMsg message.
		UICore.eventTask(LoginActivity.this, this, checkVersion, null, null);// 检查版本
		// When the flag is set, packgeTimeChange clears it, reloads Consts and re-applies the
		// proxy, so this branch runs once per flag change.
		if (AppContext.isPackgeTimeChange) {
			String msg = XtionApplication.getInstance().getResources().getString(R.string.ui_la_progressMsg);
			UICore.eventTask(LoginActivity.this, this, isPackgeTimeChange, msg, null);// 打包时间发生改变重置数据库
		}
		// An enabled proxy overrides the server, enterprise and test endpoints with ip and port,
		// and the upload port with port2.
		ProxyDALEx pd = new ProxyDALEx(LoginActivity.this);
		if (pd.getItem().isopen) {
			String ip = pd.getItem().ip;
			Consts.SERVER_IP = ip;
			Consts.ENTERPRICE_IP = ip;
			int port = pd.getItem().port;
			Consts.SERVER_PORT = port;
			Consts.ENTERPRICE_PORT = port;
			Consts.PROXY_UP_TEST_PORT = port;
			Consts.UPLOAD_PORT = pd.getItem().port2;
		}
		// An intent extra conflict=true shows the session-failure message on arrival.
		boolean isConflict = getIntent().getBooleanExtra("conflict", false);
		if (isConflict) {
			setSysMes(getString(R.string.public_session_fail));
		}
	}

	private void initUI() {
		// The themed login picture is used when the theme supplies one, and the bundled large logo
		// is used otherwise.
		Drawable drawable = ThemeManager.getTopicPicDrawable("xwloginpic");
		ImageView companyLogo = (ImageView) findViewById(R.id.login_logo);
		if (drawable != null) {
			companyLogo.setImageDrawable(drawable);
		} else {
			companyLogo.setImageResource(R.drawable.logo_large);
		}
		accountEdit = (EditText) findViewById(R.id.login_edit_account);
		// The account field takes digits only, but checkVersion still falls back to a name lookup
		// when its text is not an int.
		accountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		passwordEdit = (EditText) findViewById(R.id.login_edit_pwd);
		passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// The event is consumed only when both fields are filled and login starts.
				if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED) && checkAccountPsw()) {
					Login();
					handled = true;
				}
				return handled;
			}
		});

		offlineLogin = ((CheckBox) findViewById(R.id.login_no_link));
		if (Consts.ALLOW_OFFLINE_LOGIN) {
			offlineLogin.setVisibility(View.VISIBLE);
		} else {
			offlineLogin.setVisibility(View.GONE);
		}

		View login = findViewById(R.id.login_btn);
		login.setOnClickListener(this);

		View more = findViewById(R.id.login_more);
		more.setOnClickListener(this);
		more.setSelected(true);

		View quickExperience = (findViewById(R.id.login_quick_experience));
		quickExperience.setOnClickListener(this);

		View forgotPsw = (findViewById(R.id.login_forget_password));
		forgotPsw.setOnClickListener(this);

		View register = findViewById(R.id.login_register);
		register.setOnClickListener(this);
		// 如果is_login_more值为0 就在登录页展现关于 服务热线按钮
		if (Consts.is_login_more.equals("0")) {
			// In this layout the more, quick-experience and register buttons leave the page.
			more.setVisibility(View.GONE);
			quickExperience.setVisibility(View.GONE);
			register.setVisibility(View.GONE);
			View about = findViewById(R.id.login_about);
			about.setVisibility(View.VISIBLE);
			about.setOnClickListener(this);
			View service = findViewById(R.id.login_service);
			service.setVisibility(View.VISIBLE);
			service.setOnClickListener(this);
			// hide_login_setup 控制快捷设置按钮是否显示
			View setup = findViewById(R.id.login_setup);
			if (Consts.hide_login_setup.equals("0")) {
				setup.setVisibility(View.VISIBLE);
				setup.setOnClickListener(this);
			} else {
				// INVISIBLE rather than GONE keeps the setup button's space in the page row,
				// unlike in the popup below, where it is removed.
				setup.setVisibility(View.INVISIBLE);// 隐藏
			}
		}
		// The popup content is inflated once and reused by every PopupWindow that onClick creates
		// for login_more.
		moreLayout = LayoutInflater.from(this).inflate(R.layout.login_more, null);
		View moreLayoutAbout = moreLayout.findViewById(R.id.login_about);
		moreLayoutAbout.setOnClickListener(this);
		View moreLayoutService = moreLayout.findViewById(R.id.login_service);
		moreLayoutService.setOnClickListener(this);
		View moreLayoutSetup = moreLayout.findViewById(R.id.login_setup);
		// hide_login_setup 控制快捷设置按钮是否显示
		if (Consts.hide_login_setup.equals("0")) {
			moreLayoutSetup.setOnClickListener(this);
		} else {
			moreLayoutSetup.setVisibility(View.GONE);
		}

		
		// When the flag equals 1 the offline box is hidden. Otherwise ETP with AUTOLOGIN 1 stores
		// force_login=1 in TimeDALEx, which later forces the box unchecked.
		if (1 == Consts.ZOOMLION) {
			offlineLogin.setVisibility(View.INVISIBLE);
		}else{
			if(Consts.ETP&&(1==Consts.AUTOLOGIN)){
				TimeDALEx.get().saveOrUpdate("force_login", 1L);
			}
			if ((Consts.FORCE_LOGIN == 1) && (offlineLogin != null)) {
				offlineLogin.setVisibility(View.INVISIBLE);
			}
		}
		
		
		// Saved credentials are restored only when AppContext lacks a non-blank mobile or cname
		// and an account id is known. When both mobile and cname are present, the password field
		// is cleared instead.
		AppContext appContext = AppContext.getInstance();
		if ((appContext.getMobile() == null) || (appContext.getMobile().trim().equals(""))
				|| (appContext.getCname() == null) || (appContext.getCname().trim().equals(""))) {
			if (appContext.getEAccount() != 0) {
				AppContext.getInstance().setMobile("");
				UserDALEx userDalEx = new UserDALEx(appContext.getEAccount(), this);
				// Both fields stay empty unless the stored user's save-password flag is 1.
				boolean allowSavePsw = (userDalEx.getIfSavePassWord() == 1);
				accountEdit.setText(!allowSavePsw ? ""
						: userDalEx.getUser().getAccount().trim());
				passwordEdit.setText(!allowSavePsw ? "" : userDalEx.getUser().getLocalPwd());
				// Offline is forced off when FORCE_LOGIN is 1 outside the flag, or when ETP stored
				// force_login 1. Otherwise it mirrors the saved user's offline value.
				if(((1!=Consts.ZOOMLION)&&Consts.FORCE_LOGIN==1)
						||(Consts.ETP&&(1L==TimeDALEx.get().getFirstTime("force_login")))){
					offlineLogin.setChecked(false);
				}else{
					offlineLogin.setChecked(userDalEx.getUser().getOffline() == 1);	
				}
			}
		} else {
			passwordEdit.setText("");
		}

	}

	/**
	 * Checks both trimmed fields and shows a notice for the first empty one. The account is
	 * checked first, so when both are empty only the account message appears. Returns true only
	 * when both are non-blank.
	 */
	private boolean checkAccountPsw() {
		boolean filled = false;
		String uin = accountEdit.getText().toString().trim();
		String pwd = passwordEdit.getText().toString().trim();
		if (uin.equals("")) {
			Toast.makeText(this, R.string.login_username_empty, Toast.LENGTH_SHORT).show();
		} else if (pwd.equals("")) {
			Toast.makeText(this, R.string.login_password_empty, Toast.LENGTH_SHORT).show();
		} else {
			filled = true;
		}
		return filled;
	}

	/**
	 * Runs CheckNet only while the version prefs still hold their defaults, code 0 and name "0.0".
	 * Any stored code or name skips the check and the data wipe that goes with it.
	 */
	private void checkNetwork() {
		SharedPreferences sp = getSharedPreferences("version", Context.MODE_PRIVATE);
		int savedVerCode = sp.getInt("version_code", 0);
		final String savedVerName = sp.getString("version_name", "0.0");
		if ((savedVerCode == 0) && savedVerName.equals("0.0")) {// 检测网络
			new CheckNet().execute();
		}
	}

	@Override
	public void execute(int mes, Object obj) {
		switch (mes) {
			case isPackgeTimeChange:
				try {
					packgeTimeChange();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case INITAPN:
				try {
					// Any non-null obj selects tip mode, which posts a network-type message.
					if (obj == null)
						initApn(false);
					else
						initApn(true);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;

			case checkVersion:
				try {
					checkVersion();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case LOGIN:
				try {
					Login();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Logs the current account out, calls quitapp and pauses downloads, then posts the
			// same code to hLogin. There it waits for Handle.islock before LoginProcessActivity
			// starts with the typed credentials.
			case offLineLoginOtherUser:
				try {
					UserAccount ua = new UserAccount();
					ua.loginOut();
					UICore.getInstance().quitapp();
					// 停止下载
					DownloadManage.pauseAllTask();
					Message msg = Message.obtain(hLogin, offLineLoginOtherUser);
					hLogin.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Clears the start flags and logs out only when online with a non-empty session id. It
			// stops queued sending and downloads inside their own try, so a failure there still
			// reaches quitapp, and then asks hLogin to finish the activity.
			case 259:
				try {
					AppContext.systemState = false;
					AppContext.appStart = false;
					if (AppContext.getInstance().isOnLine()
							&& (AppContext.getInstance().getSessionID() != null)
							&& (!AppContext.getInstance().getSessionID().toString().equals(""))) {
						UserAccount ua = new UserAccount();
						ua.loginOut();
					}
					try {
						ConditionUtil.canSendQueueManager = false;
						DownloadManage.pauseAllTask();
						ConditionUtil.cancelQueueMessage();
					} catch (Exception e) {
						e.printStackTrace();
					}

					UICore.getInstance().quitapp();
					hLogin.sendEmptyMessage(259);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@SuppressWarnings("deprecation")
	private void Login() {
		AppContext.isReLogin = false;
		String uin = accountEdit.getText().toString().trim();
		String pwd = passwordEdit.getText().toString().trim();
		// A cached cname that differs from the typed account is dropped, so the new account is not
		// paired with it.
		if ((AppContext.getInstance().getCname() != null)
				&& (!AppContext.getInstance().getCname().trim().equals(uin.trim()))) {
			AppContext.getInstance().setCname(null);// 使用新的账号进行登录时需要重置
		}

		if (!AppContext.getInstance().isOnLine()) {
			if (AppContext.getInstance().getEAccount() > 0) {
				UserDALEx userDalEx = new UserDALEx(AppContext.getInstance().getEAccount(), this);
				String eaccount = userDalEx.getAccount();
				String password = AppContext.getInstance().getPassword();
				if ((eaccount != null) && uin.equals(eaccount) && (password != null)
						&& password.equals(pwd)) {
					AppContext.isReLogin = true;
				}
			}
			Intent intent = new Intent(this, LoginProcessActivity.class);
			intent.putExtra("account", uin);// 账号
			intent.putExtra("localPwd", pwd);// 密码
			// When the flag equals 1, offline and auto-login are both off. Otherwise the offline
			// box decides offline, and autoLongin is true.
			if (1 == Consts.ZOOMLION) {
				intent.putExtra("isSavepsw", true);
				intent.putExtra("offline", false);
				intent.putExtra("autoLongin", false);
			} else {
				intent.putExtra("isSavepsw", true);
				intent.putExtra("offline", (offlineLogin != null) && offlineLogin.isChecked());
				intent.putExtra("autoLongin", true);
			}
			intent.putExtra("invokeformLogin", false);
			startActivity(intent);
			finish();
		} else {
			UserDALEx userDalEx = new UserDALEx(AppContext.getInstance().getEAccount(), this);
			String eaccount = userDalEx.getAccount();
			String password = AppContext.getInstance().getPassword();
			// A null stored password also counts as a different user, so the logout path runs.
			if (!uin.equals(eaccount) || (password == null) || !password.equals(pwd)) {
				String msg = XtionApplication.getInstance().getResources().getString(R.string.ui_la_progressMsg);
				UICore.eventTask(LoginActivity.this, this, offLineLoginOtherUser, msg, null);
			} else {
				Intent intent = new Intent(this, ViewPagerIndicatorActivity.class);
				startActivity(intent);
				finish();
			}

		}

	}

	/**
	 * Clears the flag first, then constructs a new Consts with the application context. If the
	 * proxy is enabled, it is re-applied to every endpoint field, including the
	 * best-enterprise-server pair. AppContext then records whether the proxy is on.
	 */
	public void packgeTimeChange() {
		AppContext.isPackgeTimeChange = false;
		new Consts(AppContext.getContext());
		ProxyDALEx pd = new ProxyDALEx(LoginActivity.this);
		ProxyDALEx.ProxyItem item = pd.getItem();
		if (item.isopen) {
			Consts.ENTERPRICE_IP = item.ip;
			Consts.SERVER_IP = item.ip;
			Consts.BESTENTERPRISESERVERS_IP_1 = item.ip;// 自动选择企业服务器
			Consts.BESTENTERPRISESERVERS_IP_2 = item.ip;
			Consts.ENTERPRICE_PORT = item.port;
			Consts.SERVER_PORT = item.port;
			Consts.PROXY_UP_TEST_PORT = item.port;
			Consts.BESTENTERPRISESERVERS_PORT = item.port;// 自动选择企业服务器端口
			Consts.UPLOAD_PORT = item.port2;
		}
		AppContext.getInstance().setProxy(item.isopen);

	}

	/**
	 * Only when tip is true does it post code 258 with a message picked by getNetWorkType: 0 means
	 * access points were reset, 1 means Wi-Fi is connected, and any other value means no mobile
	 * network.
	 */
	private void initApn(boolean tip) {
		ApnManager apm = new ApnManager();
		if (tip) {
			if (apm.getNetWorkType() == 0) {
				setSystemHanderMes(258,
						XtionApplication.getInstance().getResources()
								.getString(R.string.ui_la_reset_access_points_success),
						Toast.LENGTH_SHORT);
			} else if (apm.getNetWorkType() == 1) {
				setSystemHanderMes(258,
						XtionApplication.getInstance().getResources()
								.getString(R.string.ui_la_connected_wifi),
						Toast.LENGTH_SHORT);
			} else {
				setSystemHanderMes(258,
						XtionApplication.getInstance().getResources()
								.getString(R.string.ui_la_no_mobile_network),
						Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击返回按钮判断更多框
			if (isopenPop && (popwin != null) && popwin.isShowing()) {
				isopenPop = !isopenPop;
				popwin.dismiss();
			} else {
				exit();
			}
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Rect accountRect = new Rect();
		Rect pwdRect = new Rect();
		findViewById(R.id.login_edit_account).getGlobalVisibleRect(accountRect);
		findViewById(R.id.login_edit_pwd).getGlobalVisibleRect(pwdRect);
		Rect touchRect = new Rect((int) ev.getX(), (int) ev.getY(),
				(int) ev.getX(), (int) ev.getY());
		if ((!accountRect.intersect(touchRect)) && (!pwdRect.intersect(touchRect))) {
			InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
			IBinder windowToken = getWindow().peekDecorView().getWindowToken();
			imm.hideSoftInputFromWindow(windowToken, 0);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}

	/**
	 * Queues the download at Consts.UPDATE_URL plus the server's updateurl, opens the download tab
	 * with request code 300, then calls quitapp.
	 */
	public void update() {
		DownloadManage.get().addUpdateAppTask(Consts.UPDATE_URL + update.updateurl);
		Intent it = new Intent(this, DownloadTabActivty.class);
		this.startActivityForResult(it, 300);
		UICore.getInstance().quitapp();
	}

	/**
	 * Asks the server for the latest build and posts the outcome to hLogin. msgStyle starts at 0.
	 * A newer build sets 1 (forced) or 2 (optional) with a confirm dialog, and no result sets 3
	 * with a network-failure message. An older build or a null update shows the latest-version
	 * note, and an equal buildno posts nothing.
	 */
	private void checkVersion() {
		msgStyle = 0;
		try {
			String uin = ((EditText) findViewById(R.id.login_edit_account)).getText()
					.toString()
					.trim();
			int usernumber = 0;

			// A numeric entry is used as the account number, and other text is mapped through
			// UserDALEx.geteAccoutByCname. An empty field sends 0.
			if ((uin != null) && (!uin.equals(""))) {
				try {
					usernumber = Integer.parseInt(uin);
				} catch (Exception ex) {
					if ((uin != null) && (!uin.equals(""))) {
						usernumber = UserDALEx.geteAccoutByCname(LoginActivity.this, uin);
					}
				}
			}
			SystemApp app = new SystemApp();
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			String imsi = tm.getSubscriberId();
			Entity.DictionaryObj[] dics = new Entity.DictionaryObj[2];
			Object[] result;
			// The device ids go in as imei and imsi dictionary items only when both are non-empty;
			// otherwise null is sent.
			if ((imsi != null) && (!"".equals(imsi)) && (imei != null) && (!"".equals(imei))) {
				Entity et = new Entity();
				dics[0] = et.new DictionaryObj();
				dics[0].Itemcode = "imei";
				dics[0].Itemname = imei;
				dics[1] = et.new DictionaryObj();
				dics[1].Itemcode = "imsi";
				dics[1].Itemname = imsi;
				result = app.checkversion(usernumber, dics);
			} else {
				result = app.checkversion(usernumber, null);
			}
			if (result != null) {
				update = (Entity.UpdateSoftwareObj) AppContext.parseResponse(result);
				if ((update != null) && (update.buildno > Consts.BUILDNO)) {
					if (update.enforceupdate) {
						msgStyle = 1;
						Message msg = Message.obtain(hLogin, performConfirm,
								"检测到最新版本，请更新程序，否则无法登录系统！");
						hLogin.sendMessage(msg);
					} else {
						msgStyle = 2;
						Message msg = Message.obtain(hLogin, performConfirm,
								"检测到有更新程序，是否现在更新");
						hLogin.sendMessage(msg);
					}
				} else if ((update != null) && (update.buildno < Consts.BUILDNO)) {
					Message msg = Message.obtain(hLogin, sysMsg,
							XtionApplication.getInstance().getResources()
									.getString(R.string.ui_la_latest_version));
					hLogin.sendMessage(msg);
				} else if (update == null) {
					Message msg = Message.obtain(hLogin, sysMsg,
							XtionApplication.getInstance().getResources()
									.getString(R.string.ui_la_latest_version));
					hLogin.sendMessage(msg);
				}
			} else {
				msgStyle = 3;
				Message msg = Message.obtain(hLogin, sysMsg,
						XtionApplication.getInstance().getResources()
								.getString(R.string.ui_la_network_connection_failure));
				hLogin.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs on the thread that created hLogin in onCreate. Messages that arrive once the activity
	 * is finishing are dropped by the isFinishing check, and the method always returns false.
	 */
	public boolean handleMessage(Message msg) {
		try {
			if (!isFinishing()) {
				switch (msg.what) {
					case performConfirm:
						performConfirm((String) msg.obj);
						break;
					case sysMsg:
						setSysMes((String) msg.obj);
						break;
					case offLineLoginOtherUser:
						// Re-posts itself every 2 s until Handle.islock turns true; nothing
						// below runs before that.
						if (!Handle.islock) {
							hLogin.sendEmptyMessageDelayed(offLineLoginOtherUser, 2000);
							break;
						}
						// Pending items in Handle.send are cleared before the new user's login
						// starts.
						if (Handle.send != null) {
							Handle.send.removeAllElements();
						}

						String uin = ((EditText) findViewById(R.id.login_edit_account)).getText()
								.toString()
								.trim();
						String pwd = ((EditText) findViewById(R.id.login_edit_pwd)).getText()
								.toString()
								.trim();
						// 添加登陆进度条
						Intent intent = new Intent(this, LoginProcessActivity.class);
						intent.putExtra("account", uin);// 账号
						intent.putExtra("localPwd", pwd);// 密码
						if (1 == Consts.ZOOMLION) {
							intent.putExtra("isSavepsw", true);
							intent.putExtra("offline", false);
							intent.putExtra("autoLongin", false);// 不需要自动登录
						} else {
							intent.putExtra("isSavepsw", true);
							intent.putExtra("offline",
									(offlineLogin != null) ? offlineLogin.isChecked() : false);
						}
						intent.putExtra("invokeformLogin", false);
						startActivity(intent);
						finish();
						break;
					case 259:
						finish();
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Shows a two-button dialog whose actions depend on msgStyle at click time: positive updates
	 * for 1 or 2, negative exits for 1 or 3, and any other value just closes it.
	 */
	private void performConfirm(String message) {
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.alert_dialog_icon)
				.setTitle("系统消息")
				.setMessage(message)
				.setPositiveButton(R.string.str_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								switch (msgStyle) {
									case 0:// 确定
										break;
									case 1:// 自动强制更新
										update();
										break;
									case 2:// 自动更新
										update();
										break;
								}
							}
						})
				.setNegativeButton(R.string.str_no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								switch (msgStyle) {
									case 0:// 取消
										break;
									case 1:// 强制更新
										exit();
										break;
									case 3:// 网络连接失败
										exit();
										break;
								}
							}
						}).show();
	}


	/**
	 * Shows a name-and-mobile dialog. It is prefilled from AppContext when that holds a non-blank
	 * cname, or else, for a known account id, from the stored user when that user has a mobile. On
	 * confirm the mobile is blanked, and cname, mobile and the account field are set only when
	 * both inputs are non-blank.
	 */
	private void setCname() {

		cnameView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.set_c_name, null);
		if (AppContext.getInstance().getEAccount() > 0) {
			if ((AppContext.getInstance().getCname() != null)
					&& (AppContext.getInstance().getCname().trim().length() > 0)) {
				((EditText) cnameView.findViewById(R.id.cname)).setText(AppContext.getInstance()
						.getCname());
				((EditText) cnameView.findViewById(R.id.moblie)).setText(AppContext.getInstance()
						.getMobile());
			} else {
				UserDALEx userDalEx = new UserDALEx(AppContext.getInstance().getEAccount(),
						LoginActivity.this);
				if ((userDalEx.getUser() != null) && (userDalEx.getUser().getMobile() != null)
						&& !userDalEx.getUser().getMobile().equals("")) {
					((EditText) cnameView.findViewById(R.id.cname)).setText(userDalEx.getUser()
							.getCname());
					((EditText) cnameView.findViewById(R.id.moblie)).setText(userDalEx.getUser()
							.getMobile());
				}
			}

		} else {
			if ((AppContext.getInstance().getCname() != null)
					&& (AppContext.getInstance().getCname().trim().length() > 0)) {
				((EditText) cnameView.findViewById(R.id.cname)).setText(AppContext.getInstance()
						.getCname());
				((EditText) cnameView.findViewById(R.id.moblie)).setText(AppContext.getInstance()
						.getMobile());
			}
		}

		new AlertDialog.Builder(this)
				.setView(cnameView)
				.setPositiveButton((isNext ? XtionApplication.getInstance().getResources()
						.getString(R.string.ui_la_next_step) : XtionApplication.getInstance()
						.getResources().getString(R.string.ui_la_save)), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						EditText nameT = (EditText) cnameView.findViewById(R.id.cname);
						EditText moblieT = (EditText) cnameView.findViewById(R.id.moblie);
						AppContext.getInstance().setMobile("");
						if ((nameT.getText().toString().trim().length() > 0)
								&& (moblieT.getText().toString().trim().length() > 0)) {
							AppContext.getInstance().setCname(nameT.getText().toString());
							AppContext.getInstance().setMobile(moblieT.getText().toString());
							accountEdit.setText(nameT.getText().toString());
						}
					}
				}).show();
	}

	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.login_setup:
				popWindDismiss();
				// A net_check_type of "0" opens NetCheck; any other value opens
				// NewNetCheckActivity.
				if (Consts.net_check_type.equals("0"))
					startActivity(new Intent(this, NetCheck.class));
				else
					startActivity(new Intent(this, NewNetCheckActivity.class));
				overridePendingTransition(R.anim.translate_right, R.anim.translate_left);
				break;

			case R.id.login_about:
				popWindDismiss();
				Intent aboutIntent = new Intent(this, AboutActivity.class);
				startActivity(aboutIntent);
				overridePendingTransition(R.anim.translate_right, R.anim.translate_left);
				break;
			case R.id.login_service:
				popWindDismiss();
				new AlertDialog.Builder(this)
						.setTitle(XtionApplication.getInstance().getResources()
								.getString(R.string.ui_la_hint))
						.setMessage(getString(R.string.enterprise_num_tips))
						.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Dashes are stripped from the configured number before
										// ACTION_CALL, which dials directly rather than opening
										// the dialer.
										String phone_number = Consts.XWNUMBER.replace("-", "");
										Intent intent = new Intent(Intent.ACTION_CALL,
												Uri.parse("tel:" + phone_number));
										LoginActivity.this.startActivity(intent);
									}
								}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								}).setCancelable(true).create().show();
				break;
			case R.id.login_register:
				startActivity(new Intent(this, ApplyUse.class));
				overridePendingTransition(R.anim.translate_right, R.anim.translate_left);
				break;

			case R.id.login_quick_experience:
				startActivity(new Intent(this, QuickExperience.class));
				overridePendingTransition(R.anim.translate_right, R.anim.translate_left);
				break;

			case R.id.login_btn:
				if (checkAccountPsw())
					Login();
				break;
			case R.id.login_forget_password:
				Intent resetIntent = new Intent(this, ResetPassword.class);
				startActivity(resetIntent);
				overridePendingTransition(R.anim.translate_right, R.anim.translate_left);
				break;
			case R.id.login_more:
				// A new PopupWindow half the screen wide is built whenever the popup is not marked
				// open. Trace: the first tap creates it and sets isopenPop true, nothing is
				// showing, so it is shown. The second tap skips creation, popWindDismiss flips
				// isopenPop to false and dismisses it, so it stays closed.
				if ((popwin == null) || !isopenPop) {
					popwin = new PopupWindow(moreLayout,
							getWindow().getWindowManager().getDefaultDisplay().getWidth() / 2,
							LayoutParams.WRAP_CONTENT);
					isopenPop = !isopenPop ? true : false;
				}
				popWindDismiss();
				if (isopenPop) {
					popwin.update();
					// Anchored at the bottom centre and lifted by the height of ll_bottom_more
					// plus 13 pixels, so it sits above that bar.
					popwin.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, findViewById(R.id.ll_bottom_more)
							.getHeight() + 13);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		popWindDismiss();
		return super.onTouchEvent(event);
	}

	/**
	 * Flips isopenPop together with the dismiss so the flag matches the popup; does nothing when
	 * no popup is showing.
	 */
	private void popWindDismiss() {
		if ((popwin != null) && popwin.isShowing()) {
			isopenPop = !isopenPop;
			popwin.dismiss();
		}
	}

	/**
	 * Runs the network check behind a spinner that cannot be cancelled. It wipes the cached theme,
	 * files and local tables whether or not the network is up, then offers the network settings on
	 * failure, and under the flag it opens the name dialog afterwards.
	 */
	class CheckNet extends AsyncTask<Void, Void, Boolean> {
		private ProgressDialog dialog = null;

		public CheckNet() {

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(LoginActivity.this);
			dialog.setTitle(XtionApplication.getInstance().getResources().getString(R.string.ui_la_hint));
			dialog.setMessage(XtionApplication.getInstance().getResources().getString(R.string.ui_la_check_network));
			dialog.setCancelable(false);
			dialog.setIndeterminate(true);
			dialog.show();

		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// With no active network it waits up to 30 s, in 200 ms steps, for
			// NetstateReceiver.NETCONNECTED. The result reflects only the first check, so this
			// path returns false even if the link comes up during the wait.
			if (!Util.isNetWorkActive(LoginActivity.this)) {
				initApn(false);
				long time = System.currentTimeMillis();
				while (!NetstateReceiver.NETCONNECTED) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if ((System.currentTimeMillis() - time) > 30000) {
						break;
					}
				}
				deleteAll();
				return false;
			} else {
				deleteAll();
				return true;
			}

		}

		/**
		 * All steps share one try, so the first failure skips the remaining ones. The last step
		 * posts 272 to the Common_Handler of AppContext.getContext(), which has to be a
		 * BasicSherlockActivity or the cast throws and is caught.
		 */
		private void deleteAll() {
			try {
				AppContext.getInstance().setTheme(null);
				SharedPreferences sp = LoginActivity.this.getSharedPreferences("enterprise_topic",Context.MODE_PRIVATE);
				sp.edit().clear().commit();
				FileManager.delAllFile();
				deleteDb();
				DownloadManage.pauseAllTask();
				MessageDALEx.deleteMessageDaLEx();
				ContactDALEx.deleteContacts();
				if (Handle.send != null) {
					Handle.send.removeAllElements();
				}
				AppContext.getInstance().message_num = 0;
				// 发送消息更新消息数量
				Message msg = Message.obtain(
						((BasicSherlockActivity) AppContext.getContext()).Common_Handler,
						272);
				((BasicSherlockActivity) AppContext.getContext()).Common_Handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Deletes every existing table except user_tb and returns at once when the table list is
		 * null or empty.
		 */
		private void deleteDb() throws Exception {
			EtionDB db = EtionDB.get();
			String[] tables = db.getTableNameDB(db.getConnection());
			if ((tables == null) || (tables.length < 1)) {
				return;
			}
			for (int i = 0; i < tables.length; i++) {
				if (!"user_tb".equals(tables[i])
						&& db.isTableExits(tables[i])) {
					db.deleteTable(tables[i]);
					System.out.println("deleteTable=" + tables[i]);
				}
			}

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// On failure the yes button opens the check screen chosen by net_check_type. The
			// neutral button only closes the dialog, then opens the name dialog when the flag
			// equals 1.
			if (!result) {
				AlertDialog.Builder b = new AlertDialog.Builder(LoginActivity.this)
						.setTitle(XtionApplication.getInstance().getResources().getString(R.string.ui_la_networking_failure))
						.setMessage(XtionApplication.getInstance().getResources().getString(R.string.ui_la_set_access_point));
				b.setPositiveButton(XtionApplication.getInstance().getResources().getString(R.string.ui_la_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						if (Consts.net_check_type.equals("0"))
							startActivity(new Intent(LoginActivity.this, NetCheck.class));
						else
							startActivity(new Intent(LoginActivity.this, NewNetCheckActivity.class));
						overridePendingTransition(R.anim.translate_right, R.anim.translate_left);
					}
				}).setNeutralButton(XtionApplication.getInstance().getResources().getString(R.string.ui_la_no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						dialog.cancel();
						if (1 == Consts.ZOOMLION) {
							setCname();
						}
					}
				}).show();
			} else {
				if (1 == Consts.ZOOMLION) {
					setCname();
				}

			}

			// The spinner is dismissed last, after any follow-up dialog has already been shown.
			dialog.dismiss();
		}

	}
}
