package com.ixrenix.xtion.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.ixrenix.control.Handle;
import com.ixrenix.control.ThemeManager;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.SystemSettingDALEx;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.ui.chat.ChatMessageParseManager;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.MobileLogUtil;
import com.ixrenix.xtion.util.TransactionMessageParseManager;
import com.ixrenix.xtion.util.UICore;

import ixrenix.software.easyinfo.dc.model.ContactDALEx;
import ixrenix.software.easyinfo.dc.model.User;
import ixrenix.software.easyinfo.dc.model.UserDALEx;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.Contact;
import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.easyinfo.logic.SystemApp;
import ixrenix.software.easyinfo.logic.UserAccount;
import ixrenix.software.model.Entity;

/**
 * 登录进度页：按登录页传来的账号、密码与选项完成登录（在线经服务器，离线与本机保存的密码比对），
 * 保存账号记录与选项，启动后台服务、发送队列与消息接收线程，然后进入主界面。
 * 失败时提示原因并回到登录页。
 * extras：account、localPwd（String），isSavepsw、offline、autoLongin（boolean）。
 */
public class LoginProcessActivity extends BasicSherlockActivity {

	private static final int LOGIN = 1;

	/** UserAccount.login 的结果码 */
	private static final int LOGIN_OK = 0;
	private static final int LOGIN_NETWORK = 1;
	private static final int LOGIN_PASSWORD = 2;
	private static final int LOGIN_FORBIDDEN = 5;
	private static final int LOGIN_BY_MOBILE = 6;
	/** 服务器的错误码：管理员账号禁止登录（同 UserAccount.login） */
	private static final int ADMIN_FORBIDDEN_CODE = -25050;
	/** 离线登录：本机没有该账号的记录或未保存密码 */
	private static final int LOGIN_NO_LOCAL = 100;

	private String account;
	private String password;
	private boolean isSavepsw;
	private boolean offline;
	private boolean autoLongin;
	/** 服务器返回的错误信息（按手机号登录时） */
	private String serverMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null)
			getSupportActionBar().hide();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.login_process);

		Intent intent = getIntent();
		account = intent.getStringExtra("account");
		password = intent.getStringExtra("localPwd");
		account = (account == null) ? "" : account.trim();
		password = (password == null) ? "" : password.trim();
		isSavepsw = intent.getBooleanExtra("isSavepsw", true);
		offline = intent.getBooleanExtra("offline", false);
		autoLongin = intent.getBooleanExtra("autoLongin", false);

		UICore.eventTask(this, this, LOGIN, null, null);
	}

	@Override
	public void execute(int mes, Object obj) {
		switch (mes) {
		case LOGIN:
			int result;
			try {
				result = offline ? loginOffline() : loginOnline();
			} catch (Exception e) {
				e.printStackTrace();
				result = LOGIN_NETWORK;
			}
			if (result == LOGIN_OK) {
				// 已登录：保存或启动中的异常只记录，仍进入主界面
				try {
					saveUser();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					startBackground();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			final int code = result;
			runOnUiThread(new Runnable() {
				public void run() {
					if (code == LOGIN_OK) {
						enterMain();
					} else {
						loginFailed(code);
					}
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * 纯数字的账号即账号号码，否则按用户名在本机查找，或是上次登录时输入的账号；查不到时为 0。
	 */
	private int resolveAccount() {
		int eAccount = 0;
		try {
			eAccount = Integer.parseInt(account);
		} catch (Exception ex) {
			if (!account.equals("")) {
				eAccount = UserDALEx.geteAccoutByCname(this, account);
			}
		}
		// 上次登录时输入的账号（如手机号码）
		int last = AppContext.getInstance().getEAccount();
		if (eAccount <= 0 && last > 0 && account.equals(new UserDALEx(last, this).getAccount())) {
			eAccount = last;
		}
		return eAccount;
	}

	/**
	 * 在线登录：账号号码走 UserAccount.login；手机号码、未知用户名或服务器答复为绑定手机号（6）时
	 * 走 UserAccount.loginbymobile。
	 */
	private int loginOnline() {
		UserAccount ua = new UserAccount();
		int eAccount = resolveAccount();
		int result = LOGIN_BY_MOBILE;
		if (eAccount > 0) {
			result = ua.login(true, eAccount, password);
		}
		if (result == LOGIN_BY_MOBILE) {
			Object[] obj = ua.loginbymobile(true, account, password);
			if (obj == null || obj.length < 3 || !(obj[2] instanceof Integer)) {
				result = LOGIN_NETWORK;
			} else if (((Integer) obj[2]) == 0) {
				result = LOGIN_OK;
			} else if (((Integer) obj[2]) == ADMIN_FORBIDDEN_CODE) {
				result = LOGIN_FORBIDDEN;
			} else {
				result = LOGIN_PASSWORD;
				if (obj.length > 3 && obj[3] != null && !obj[3].toString().trim().equals("")) {
					serverMessage = obj[3].toString();
				}
			}
		}
		return result;
	}

	/**
	 * 离线登录：UserAccount.login(false, ..) 与本机保存的密码比对；本机没有保存密码时不能离线登录。
	 */
	private int loginOffline() {
		int eAccount = resolveAccount();
		if (eAccount <= 0) {
			return LOGIN_NO_LOCAL;
		}
		User user = new UserDALEx(eAccount, this).getUser();
		if (user == null || user.getLocalPwd() == null || user.getLocalPwd().equals("")) {
			return LOGIN_NO_LOCAL;
		}
		int result = new UserAccount().login(false, eAccount, password);
		if (result == LOGIN_OK) {
			AppContext.getInstance().setOnLine(false);
		}
		return result;
	}

	/**
	 * 保存账号记录（user_tb）与登录选项，确定默认企业。
	 */
	private void saveUser() {
		AppContext app = AppContext.getInstance();
		int eAccount = app.getEAccount();
		UserDALEx ud = new UserDALEx(eAccount, this);
		User user = ud.getUser();
		if (user == null) {
			user = new User();
		}
		user.seteAccount(eAccount);
		user.setAccount(account);
		user.setLocalPwd(isSavepsw ? password : "");
		user.setIsSavepsw(isSavepsw ? 1 : 0);
		user.setOffline(offline ? 1 : 0);
		user.setAutoLongin(autoLongin ? 1 : 0);
		if (app.getMobile() != null && !app.getMobile().equals("")) {
			user.setMobile(app.getMobile());
		}
		if (app.getCname() != null && !app.getCname().equals("")) {
			user.setCname(app.getCname());
		}
		int enterprise = user.getEnterprisenumber();
		if (enterprise <= 0 && app.isOnLine()) {
			enterprise = downloadDefaultEnterprise(eAccount);
		}
		user.setEnterprisenumber(enterprise);
		ud.save(user);
		app.setDefaultEnterprise(enterprise);

		// 最近登录的账号与状态（下次启动时登录页据此预填）
		app.setAutoLongin(autoLongin);
		SystemApp.getInstance().save();
		// 桌面小部件按企业与账号找信息通知表
		SystemSettingDALEx ssd = new SystemSettingDALEx(this);
		ssd.saveEnterprise("" + enterprise);
		ssd.saveEccount("" + eAccount);
		// 登录页据此判断首次运行（首次运行时检测网络并清除本地数据）
		getSharedPreferences("version", Context.MODE_PRIVATE).edit()
				.putInt("version_code", AppContext.VERSIONCODE)
				.putString("version_name", AppContext.VERSIONNAME == null ? "" : AppContext.VERSIONNAME)
				.commit();
	}

	/**
	 * 没有默认企业时，下载账号所属的企业列表并保存，以第一个企业为默认企业；没有则为 0。
	 */
	private int downloadDefaultEnterprise(int eAccount) {
		try {
			Entity.ContactObj[] enterprises = new Contact().SyncDownload("ENTERPRISE_TEAM");
			if (enterprises != null && enterprises.length > 0 && enterprises[0] != null) {
				ContactDALEx.savePersonalContacts(enterprises, "" + eAccount, 1);
				return enterprises[0].contactnumber;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 登录后的后台工作：主题包、后台服务（网络监听与 IM）、发送队列、事务与聊天消息的接收线程，
	 * 并把本机记下的手机日志提交给日志服务器。
	 */
	private void startBackground() {
		AppContext app = AppContext.getInstance();
		ThemeManager.initThemePack(app.getEAccount(), app.getDefaultEnterprise());
		AppContext.systemState = true;
		AppContext.appStart = true;
		ConditionUtil.canSendQueueManager = true;

		startService(new Intent(this, EtionService.class));

		if (Handle.sendThread == null) {
			Handle.startSend();// 发送消息线程
		} else {
			Handle.sendNotification();
		}
		if (TransactionMessageParseManager.eventMessageRecvThread == null) {
			TransactionMessageParseManager.startRecvThread();// 事务消息接收线程
		}
		if (ChatMessageParseManager.messageRecvThread == null) {
			ChatMessageParseManager.startRecvThread();// 聊天消息接收线程
		}
		new Thread("MobileLog") {
			@Override
			public void run() {
				MobileLogUtil.submitLocalMobileLog(FileManager.readMobileLogRecord(app.getEAccount()));
			}
		}.start();
	}

	private void enterMain() {
		if (isFinishing()) {
			return;
		}
		startActivity(new Intent(this, ViewPagerIndicatorActivity.class));
		finish();
	}

	private void loginFailed(int code) {
		if (isFinishing()) {
			return;
		}
		String mes;
		switch (code) {
		case LOGIN_NETWORK:
			mes = getString(R.string.ui_lpa_network_failure);
			break;
		case LOGIN_FORBIDDEN:
			mes = getString(R.string.ui_lpa_admin_forbidden);
			break;
		case LOGIN_NO_LOCAL:
			mes = getString(R.string.ui_lpa_offline_no_record);
			break;
		case LOGIN_PASSWORD:
		default:
			mes = (serverMessage != null) ? serverMessage : getString(R.string.ui_lpa_password_error);
			break;
		}
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.alert_dialog_icon)
				.setTitle(R.string.ui_lpa_login_failure)
				.setMessage(mes)
				.setCancelable(false)
				.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						backToLogin();
					}
				}).show();
	}

	private void backToLogin() {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 登录进行中不响应返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
