package ixrenix.software.easyinfo.dc.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.dc.SystemSettingDAL;

/**
 * 用户表 user_tb 的操作类：每个登录过的账号一行（主键 eAccount），保存登录账号、记住的密码、
 * 登录选项、默认企业号、用户名与手机号。表由 SystemSettingDAL 创建。
 */
public class UserDALEx {

	private static final String TB_NAME = "user_tb";

	private EtionDB db = null;
	private int eAccount;
	/** eAccount 的一行，没有时为 null */
	private User user;

	/**
	 * 读出账号 eAccount 的一行
	 */
	public UserDALEx(int eAccount, Context context) {
		this.eAccount = eAccount;
		db = EtionDB.get();
		if (!db.isTableExits(TB_NAME)) {
			new SystemSettingDAL(context);
		}
		user = find(eAccount);
	}

	private User find(int account) {
		Cursor cursor = null;
		try {
			cursor = db.find("select * from " + TB_NAME + " where eAccount=?", new String[] { account + "" });
			if (cursor != null && cursor.moveToFirst()) {
				User u = new User();
				u.seteAccount(cursor.getInt(cursor.getColumnIndex("eAccount")));
				u.setAccount(cursor.getString(cursor.getColumnIndex("account")));
				u.setLocalPwd(cursor.getString(cursor.getColumnIndex("localPwd")));
				u.setEnterprisenumber(cursor.getInt(cursor.getColumnIndex("enterprisenumber")));
				u.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
				u.setCname(cursor.getString(cursor.getColumnIndex("cname")));
				u.setAutoLongin(cursor.getInt(cursor.getColumnIndex("autoLongin")));
				u.setOffline(cursor.getInt(cursor.getColumnIndex("offline")));
				u.setFirstInstall(cursor.getInt(cursor.getColumnIndex("firstInstall")));
				u.setLastEaccount(cursor.getInt(cursor.getColumnIndex("lastEaccount")));
				u.setIsSavepsw(cursor.getInt(cursor.getColumnIndex("isSavepsw")));
				return u;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 账号的一行，没有时为 null
	 */
	public User getUser() {
		return user;
	}

	/**
	 * 登录账号，没有这一行时为 null
	 */
	public String getAccount() {
		return user == null ? null : user.getAccount();
	}

	/**
	 * 是否保存密码：1 是，0 否（没有这一行时为 0）
	 */
	public int getIfSavePassWord() {
		return user == null ? 0 : user.getIsSavepsw();
	}

	/**
	 * 本地是否保存有账号 eAccount
	 */
	public boolean isKeepAccout(int eAccount) {
		return find(eAccount) != null;
	}

	/**
	 * 保存账号的一行：没有时插入，有时整行更新。user 的 eAccount 为主键。
	 */
	public boolean save(User user) {
		ContentValues values = new ContentValues();
		values.put("account", user.getAccount());
		values.put("localPwd", user.getLocalPwd());
		values.put("enterprisenumber", user.getEnterprisenumber());
		values.put("mobile", user.getMobile());
		values.put("cname", user.getCname());
		values.put("autoLongin", user.getAutoLongin());
		values.put("offline", user.getOffline());
		values.put("firstInstall", user.getFirstInstall());
		values.put("lastEaccount", user.getLastEaccount());
		values.put("isSavepsw", user.getIsSavepsw());
		boolean result;
		if (find(user.geteAccount()) == null) {
			values.put("eAccount", user.geteAccount());
			result = db.save(TB_NAME, values);
		} else {
			result = db.update(TB_NAME, values, "eAccount=?", new String[] { user.geteAccount() + "" });
		}
		if (user.geteAccount() == eAccount) {
			this.user = find(eAccount);
		}
		return result;
	}

	/**
	 * 保存账号的默认企业号
	 */
	public boolean saveEnterprisenumber(int enterprisenumber) {
		ContentValues values = new ContentValues();
		values.put("enterprisenumber", enterprisenumber);
		boolean result = db.update(TB_NAME, values, "eAccount=?", new String[] { eAccount + "" });
		if (user != null) {
			user.setEnterprisenumber(enterprisenumber);
		}
		return result;
	}

	/**
	 * 按用户名查用户编号，没有时为 0
	 */
	public static int geteAccoutByCname(Context context, String cname) {
		EtionDB db = EtionDB.get();
		if (!db.isTableExits(TB_NAME)) {
			return 0;
		}
		Cursor cursor = null;
		try {
			cursor = db.find("select eAccount from " + TB_NAME + " where cname=? and eAccount<>?",
					new String[] { cname, "-11" });
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}
}
