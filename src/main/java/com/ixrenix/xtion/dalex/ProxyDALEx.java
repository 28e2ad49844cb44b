package com.ixrenix.xtion.dalex;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 代理服务器设置，保存在 "tb_proxy" SharedPreferences 文件中（不是 ProxyListDALEx 的代理列表）。
 * 未保存过时代理关闭，地址为空，端口为 0。
 */
public class ProxyDALEx {

	private final static String TAB_PROXY = "tb_proxy";
	private final static String COL_ISOPEN = "isopen";
	private final static String COL_IP = "ip";
	private final static String COL_PORT = "port";
	private final static String COL_PORT2 = "port2";
	private final static String COL_XMPP_PORT = "xmppport";
	private final static String COL_XMPP_DOMAIN = "xmppdomain";

	private SharedPreferences sp = null;

	public ProxyDALEx(Context context) {
		sp = context.getSharedPreferences(TAB_PROXY, Context.MODE_PRIVATE);
	}

	/**
	 * 当前代理设置
	 */
	public class ProxyItem {
		public boolean isopen;
		public String ip;
		/** 服务器、企业服务器共用的代理端口 */
		public int port;
		/** 上传（测速）端口 */
		public int port2;
		public int xmppPort;
		public String xmppDomain;
	}

	/**
	 * 每次调用都重新读取，返回的对象不会随之后的保存而变化。
	 */
	public ProxyItem getItem() {
		ProxyItem item = new ProxyItem();
		item.isopen = sp.getBoolean(COL_ISOPEN, false);
		item.ip = sp.getString(COL_IP, "");
		item.port = sp.getInt(COL_PORT, 0);
		item.port2 = sp.getInt(COL_PORT2, 0);
		item.xmppPort = sp.getInt(COL_XMPP_PORT, 0);
		item.xmppDomain = sp.getString(COL_XMPP_DOMAIN, "");
		return item;
	}

	/**
	 * 保存代理设置。commit 同步写入，返回是否写入成功。
	 */
	public boolean save(String ip, int port, boolean isopen, int port2, int xmppPort, String xmppDomain) {
		return sp.edit().putString(COL_IP, ip).putInt(COL_PORT, port).putBoolean(COL_ISOPEN, isopen)
				.putInt(COL_PORT2, port2).putInt(COL_XMPP_PORT, xmppPort).putString(COL_XMPP_DOMAIN, xmppDomain)
				.commit();
	}

	/**
	 * 只改开关，保留已保存的地址和端口。
	 */
	public boolean setIfUseProxy(boolean isopen) {
		return sp.edit().putBoolean(COL_ISOPEN, isopen).commit();
	}
}
