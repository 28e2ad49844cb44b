/*
 * Wraps one SharedPreferences file named by TAB_SYSTEM and exposes get/save pairs, one pair per
 * key. The keys cover the XMPP switch, a Bluetooth device string, server type, enterprise,
 * account, send queue, download task and the server version. Each save writes through an editor
 * with apply(), which updates the in-memory values at once and writes to disk in the background.
 */
package com.ixrenix.xtion.dalex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixrenix.xtion.util.StringUtil;

public class SystemSettingDALEx {

	private final static String TAB_SYSTEM = "tb_system";
	private final static String COL_BLUETOOCH = "col_bluetooch";
	private final static String COL_OPENXMPP = "col_openxmpp";
	private final static String COL_ISSETOPEXMPP = "col_issetopenxmpp";
	private final static String MUIT_SERVER = "mult_server";
	private final static String ENTERPRISE = "enterprise";
	private final static String EACCOUNT = "eaccount";
	private final static String ENTERPRISE_DATA = "enterprise_data";
	private static final String DOWN_TASK = "down_task";
	private static final String SEND_QUEUE = "send_queue";
	private static final String SERVER_VERSION_CODE = "version";
	private SharedPreferences sp = null;
	@SuppressLint("InlinedApi")
	public SystemSettingDALEx(Context context) {
		// The preferences object is fetched once here and shared by every accessor of this
		// instance.
		sp = context.getSharedPreferences(TAB_SYSTEM, Context.MODE_APPEND);
	}

	/**
	 * Returns 0 both when 0 was saved and when nothing was saved; isSetOpenXmpp tells those two
	 * cases apart.
	 */
	public int getXmppPreferences() {
		return sp.getInt(COL_OPENXMPP, 0);
	}

	/**
	 * Writes the set-flag and the value in one edit, so both keys are applied together.
	 */
	public void saveXmppPreferences(int value) {
		sp.edit().putBoolean(COL_ISSETOPEXMPP, true)
				.putInt(COL_OPENXMPP, value).apply();
	}

	public boolean isSetOpenXmpp() {
		return sp.getBoolean(COL_ISSETOPEXMPP, false);
	}

	public String getBluetoochDevice() {
		return sp.getString(COL_BLUETOOCH, "");
	}

	public void saveBluetoochDevice(String string) {
		sp.edit().putString(COL_BLUETOOCH, string).apply();
	}
	
	public String getMultServerType(String defaultValue) {
		return sp.getString(MUIT_SERVER, defaultValue);
	}

	public void saveMultServerType(String string) {
		sp.edit().putString(MUIT_SERVER, string).apply();
	}

	public String getEnterprise(String defaultValue){
		return sp.getString(ENTERPRISE, defaultValue);
	}

	public void saveEnterprise(String string){
		sp.edit().putString(ENTERPRISE, string).apply();
	}
	
	/**
	 * 保存服務器版本號
	 */
	public void saveServerVersionCode(String versionCode){
		// Input that StringUtil.isBlank accepts, or the literal text "null", is stored as an empty
		// string. getServerVersionCode then returns "" for it, just as it does when no version was
		// ever saved.
		sp.edit().putString(SERVER_VERSION_CODE, StringUtil.isBlank(versionCode) || versionCode.equals("null") ? "" : versionCode).apply();
	}
	
	public String getServerVersionCode(){
		return sp.getString(SERVER_VERSION_CODE, "");
	}
	
	public String getEccount(String defaultValue){
		return sp.getString(EACCOUNT, defaultValue);
	}

	public void saveEccount(String string){
		sp.edit().putString(EACCOUNT, string).apply();
	}
	
	public String getEnterpriseData(String defaultValue){
		return sp.getString(ENTERPRISE_DATA, defaultValue);
	}

	public void saveEnterpriseData(String string){
		sp.edit().putString(ENTERPRISE_DATA, string).apply();
	}

    public String getSendQueue(String defaultValue){
        return sp.getString(SEND_QUEUE, defaultValue);
    }

    public void saveSendQueue(String string){
        sp.edit().putString(SEND_QUEUE, string).apply();
    }

    public String getDownTask(String defaultValue){
        return sp.getString(DOWN_TASK, defaultValue);
    }

    public void saveDownTask(String string){
        sp.edit().putString(DOWN_TASK, string).apply();
    }

}
