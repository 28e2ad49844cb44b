package com.ixrenix.xtion.util.asmackim;

import android.util.Log;

import com.ixrenix.xtion.config.Consts;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * 即时通讯连接：按 Consts.XMPP_IP / XMPP_PORT / XMPP_HOSTNAME 建立并缓存一个已连接（未登录）的 XMPP 连接。
 * 必须在后台线程中调用。
 */
public class ConnectionUtils {
	private static final String TAG = "ConnectionUtils";
	private static XMPPConnection connection;

	/**
	 * 取缓存的连接，没有时新建并连接服务器；连接失败返回 null
	 */
	public static synchronized XMPPConnection getConnection() {
		if (connection == null) {
			openConnection();
		}
		return connection;
	}

	/**
	 * 丢弃缓存的连接（调用方先断开），下次 getConnection 重新建立
	 */
	public static synchronized void recycleStaticVariable() {
		connection = null;
	}

	private static void openConnection() {
		try {
			ConnectionConfiguration config = new ConnectionConfiguration(Consts.XMPP_IP, Consts.XMPP_PORT,
					getServiceName());
			config.setReconnectionAllowed(true);
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
			config.setSendPresence(true);
			XMPPConnection conn = new XMPPConnection(config);
			conn.connect();
			connection = conn;
		} catch (XMPPException e) {
			Log.w(TAG, "connect to xmpp server failed: " + e.getMessage());
			connection = null;
		} catch (Exception e) {
			e.printStackTrace();
			connection = null;
		}
	}

	/**
	 * 服务名：XMPP_HOSTNAME 去掉开头的 "@"（如 "@gz" 为 "gz"）；为空时用服务器地址
	 */
	private static String getServiceName() {
		String host = Consts.XMPP_HOSTNAME;
		if (host != null) {
			host = host.trim();
			if (host.startsWith("@")) {
				host = host.substring(1);
			}
		}
		return (host == null || host.length() == 0) ? Consts.XMPP_IP : host;
	}
}
