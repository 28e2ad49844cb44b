package com.ixrenix.xtion.config;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 系统配置：服务器地址、端口与各项开关，全部为可修改的静态量。初值与随程序发布的
 * assets/Config.xml 相同；new Consts(context) 从 Config.xml 重新载入（先取 getFilesDir() 下的副本，
 * 没有时取 assets 中的原件）。Config.xml 的每个元素名即字段名，元素内容即字段值。
 */
public class Consts {

	public static final String CONFIG_FILE = "Config.xml";

	// ---------------- 服务器地址与端口 ----------------
	/** 公共服务器 */
	public static String SERVER_IP = "127.0.0.1";
	public static int SERVER_PORT = 10352;
	/** 企业服务器 */
	public static String ENTERPRICE_IP = "127.0.0.1";
	public static int ENTERPRICE_PORT = 10352;
	/** 文件上传服务器 */
	public static String UPLOAD_IP = "127.0.0.1";
	public static int UPLOAD_PORT = 10352;
	/** 日志服务器 */
	public static String LOG_SERVER_IP = "127.0.0.1";
	public static int LOG_SERVER_PORT = 10352;
	/** 存活信号服务器 */
	public static String HEARTBEAT_IP = "127.0.0.1";
	public static int HEARTBEAT_PORT = 10352;
	/** 网速测试端口 */
	public static int TEST_PORT = 10352;
	/** 代理上传测试端口 */
	public static int PROXY_UP_TEST_PORT = 10352;
	/** 自动选择企业服务器 */
	public static String BESTENTERPRISESERVERS_IP_1 = "127.0.0.1";
	public static String BESTENTERPRISESERVERS_IP_2 = "127.0.0.1";
	public static int BESTENTERPRISESERVERS_PORT = 10352;
	/** 使用代理时代理转发的目标服务器 */
	public static String TARGET_SERVER_IP = "127.0.0.1";
	public static int TARGET_SERVER_PORT = 10352;
	public static String TARGET_ENTERPRICE_IP = "127.0.0.1";
	public static int TARGET_ENTERPRICE_PORT = 10352;
	public static String TARGET_UPLOAD_IP = "127.0.0.1";
	public static int TARGET_UPLOAD_PORT = 10352;
	public static String TARGET_BESTENTERPRISESERVERS_IP_1 = "127.0.0.1";
	public static String TARGET_BESTENTERPRISESERVERS_IP_2 = "127.0.0.1";
	public static int TARGET_BESTENTERPRISESERVERS_PORT = 10352;
	/** 即时通讯（XMPP）服务器，XMPP_HOSTNAME 接在登录账号之后 */
	public static String XMPP_IP = "127.0.0.1";
	public static int XMPP_PORT = 5222;
	public static String XMPP_HOSTNAME = "";
	/** 程序更新下载地址的前缀 */
	public static String UPDATE_URL = "http://127.0.0.1:10352/";

	// ---------------- 版本 ----------------
	public static int BUILDNO = 100;
	public static int VERSIONNO = 6;
	public static int CLIENT_TYPENO = 2;

	// ---------------- 开关（"0"/"1" 或 0/1） ----------------
	/** 网关类型："0" 旧网关，"1" 多租户 */
	public static String MULTI_SERVER = "0";
	public static String hide_business_event = "0";
	public static String hide_feedback = "0";
	public static String hide_login_setup = "0";
	/** "1" 登录页显示“更多”、快速体验与注册 */
	public static String is_login_more = "1";
	/** 网络设置界面："0" NetCheck，其它 NewNetCheckActivity */
	public static String net_check_type = "1";
	public static int ZOOMLION = 0;
	public static int FORCE_LOGIN = 0;
	public static int AUTOLOGIN = 0;
	/** 1 退出时注销会话 */
	public static int FORCE_EMINIMIZE = 1;
	public static boolean isLoginBySSO = false;
	public static boolean ETP = false;
	public static boolean ALLOW_OFFLINE_LOGIN = true;
	public static boolean chat_func_isdisplay = true;
	/** 存活信号间隔（分钟） */
	public static int heart_time = 5;

	// ---------------- 其它 ----------------
	/** 服务热线 */
	public static String XWNUMBER = "400-000-0000";
	public static String help_url = "http://127.0.0.1:10352/help/index.html";
	/** 百度地图 Web 服务的 ak 与 mcode */
	public static String gps_geo_ak = "";
	public static String gps_mcode = "";
	/** 表格主题色（不带 #），空为默认 */
	public static String tabview_theme_color = "";

	// ---------------- 运行期状态 ----------------
	/** 当前业务大厅的分类 */
	public static String mDirId = null;
	/** 1 表示已与服务器对时 */
	public static int CLOCK = 0;
	public static boolean firstlogin = false;

	// ---------------- SharedPreferences 名称与键 ----------------
	public static String REALTIME = "realtime";
	public static String SERVERTIME = "servertime";
	public static String SYSTEMCLOCKTIME = "systemclocktime";
	public static String SHUTDOWNTIME = "shutdowntime";

	/**
	 * 从 Config.xml 重新载入配置：先取 context.getFilesDir() 下的副本，没有时取 assets 中的原件
	 */
	public Consts(Context context) {
		InputStream in = null;
		try {
			File copy = new File(context.getFilesDir(), CONFIG_FILE);
			in = copy.exists() ? new FileInputStream(copy) : context.getAssets().open(CONFIG_FILE);
			load(in);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 根元素下每个元素 &lt;字段名&gt;值&lt;/字段名&gt; 设置同名的静态字段，未知的元素略过 */
	private static void load(InputStream in) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		int depth = 0;
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type == XmlPullParser.START_TAG) {
				depth++;
				if (depth == 2) {
					String name = parser.getName();
					set(name, parser.nextText().trim());
					depth--;
				}
			} else if (type == XmlPullParser.END_TAG) {
				depth--;
			}
		}
	}

	private static void set(String name, String value) throws IllegalAccessException {
		Field field;
		try {
			field = Consts.class.getField(name);
		} catch (NoSuchFieldException e) {
			return;
		}
		if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
			return;
		}
		Class<?> type = field.getType();
		if (type == String.class) {
			field.set(null, value);
		} else if (type == int.class) {
			field.setInt(null, Integer.parseInt(value));
		} else if (type == boolean.class) {
			field.setBoolean(null, "true".equalsIgnoreCase(value) || "1".equals(value));
		}
	}

	/** 设置企业服务器 */
	public static void setEnterpriseIP(String ip, int port) {
		ENTERPRICE_IP = ip;
		ENTERPRICE_PORT = port;
	}

	/**
	 * 屏幕尺寸类别：1 小屏，2 普通，3 大屏，4 超大屏
	 */
	public static int getCliensense() {
		return Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}
}
