package ixrenix.software.easyinfo.dc.model;

/**
 * 用户表 user_tb 的一行：登录过的账号及其本地设置。eAccount 为 -11 的一行保存系统状态。
 */
public class User {

	/** 用户编号 */
	private int eAccount;
	/** 登录账号（用户编号、手机号或用户名） */
	private String account;
	/** 记住的密码 */
	private String localPwd;
	/** 默认企业号 */
	private int enterprisenumber;
	/** 登录手机号 */
	private String mobile;
	/** 用户名 */
	private String cname;
	/** 自动登录：1 是 */
	private int autoLongin;
	/** 离线：1 是 */
	private int offline;
	/** 已安装：1 是 */
	private int firstInstall;
	/** 最近一次登录成功的账号 */
	private int lastEaccount;
	/** 保存密码：1 是 */
	private int isSavepsw;

	public int geteAccount() {
		return eAccount;
	}

	public void seteAccount(int eAccount) {
		this.eAccount = eAccount;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getLocalPwd() {
		return localPwd;
	}

	public void setLocalPwd(String localPwd) {
		this.localPwd = localPwd;
	}

	public int getEnterprisenumber() {
		return enterprisenumber;
	}

	public void setEnterprisenumber(int enterprisenumber) {
		this.enterprisenumber = enterprisenumber;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public int getAutoLongin() {
		return autoLongin;
	}

	public void setAutoLongin(int autoLongin) {
		this.autoLongin = autoLongin;
	}

	public int getOffline() {
		return offline;
	}

	public void setOffline(int offline) {
		this.offline = offline;
	}

	public int getFirstInstall() {
		return firstInstall;
	}

	public void setFirstInstall(int firstInstall) {
		this.firstInstall = firstInstall;
	}

	public int getLastEaccount() {
		return lastEaccount;
	}

	public void setLastEaccount(int lastEaccount) {
		this.lastEaccount = lastEaccount;
	}

	public int getIsSavepsw() {
		return isSavepsw;
	}

	public void setIsSavepsw(int isSavepsw) {
		this.isSavepsw = isSavepsw;
	}
}
