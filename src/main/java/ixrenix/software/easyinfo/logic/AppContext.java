package ixrenix.software.easyinfo.logic;

import android.app.Activity;
import android.content.Context;

import com.ixrenix.xtion.dalex.EnterpriseThemeObj;
import com.ixrenix.xtion.data.CollectGisInfo;
import com.ixrenix.xtion.util.ChartUtil;
import com.ixrenix.xtion.util.Chart_gc;
import com.ixrenix.xtion.widget.TreeNode;

import java.util.HashMap;
import java.util.UUID;
import java.util.Vector;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.AppException;
import ixrenix.software.model.Entity;

/**
 * 应用程序上下文：当前账号、会话、在线状态等运行期数据（单例），以及全局的静态状态。
 * 只保存在内存中，持久化由 SystemSettingDAL 与 UserDALEx 完成。
 */
public class AppContext {

	private static AppContext appContext;

	/** 当前显示的界面，由界面在创建时设置 */
	private static Context context;

	/** 当前位置的纬度、经度 */
	public static double latitude;
	public static double longitude;

	/** 服务器是否为负载均衡（多台企业服务器） */
	public static boolean isFuzai = false;
	/** 安装包的打包时间改变了，登录页需重置数据 */
	public static boolean isPackgeTimeChange = false;
	/** 以原账号重新登录（离线时输入的账号密码与缓存一致） */
	public static boolean isReLogin = false;
	/** 系统是否处于登录后的运行状态 */
	public static boolean systemState = false;
	/** 程序已启动并完成登录 */
	public static boolean appStart = false;

	public static int VERSIONCODE;
	public static String VERSIONNAME;
	/** CRM 相关设置的 SharedPreferences 名称 */
	public static final String PREFERENCES_CRM = "preferences_crm";

	/** 手机日志主题编号与主题名称 */
	public static HashMap<Integer, String> logTopicHashMap = new HashMap<Integer, String>();
	static {
		logTopicHashMap.put(2816, "图片处理");
		logTopicHashMap.put(3072, "网络连接");
		logTopicHashMap.put(3073, "会话更新");
		logTopicHashMap.put(3329, "文件上传");
		logTopicHashMap.put(3585, "用户登录");
		logTopicHashMap.put(3587, "登录耗时");
	}

	/** 未读消息数 */
	public int message_num = 0;
	/** 主题包刚下载完成，首次使用 */
	public boolean firstUseTheme = false;
	/** 企业通讯录已重新下载，需刷新 */
	public boolean isDown = false;
	/** 系统设置，[3] 为发送队列的最大条数 */
	public String[] systemsetArrary = { "0", "0", "0", "20" };

	private int eAccount;
	private UUID sessionID;
	private String password;
	private String mobile;
	private String cname;
	private int defaultEnterprise;
	private boolean onLine;
	private boolean proxy;
	private boolean autoLongin;
	private boolean notFirstRun;
	private boolean showCollectOverlay;
	private boolean infoNotification2InfoItem;
	private boolean smsNotification2ApplicationItem;
	private EnterpriseThemeObj theme;
	private Chart_gc chart_gc;
	private Entity.RowObj[] rowobj;
	private Vector<TreeNode> mapSearchValueV;
	private CollectGisInfo collectGisInfo;

	private AppContext() {
	}

	public static synchronized AppContext getInstance() {
		if (appContext == null) {
			appContext = new AppContext();
		}
		return appContext;
	}

	public static Context getContext() {
		return context;
	}

	public static void setContext(Activity activity) {
		context = activity;
	}

	/**
	 * 取服务调用结果 {版本, 命令, 错误码, 消息, 数据} 中的数据。无结果、格式不符（如未配置服务器时的
	 * String[3] 占位）或错误码为负时返回 null。
	 */
	public static Object parseResponse(Object[] response) {
		if (response == null || response.length < 5 || !(response[2] instanceof Integer)) {
			return null;
		}
		if ((Integer) response[2] < 0) {
			return null;
		}
		return response[4];
	}

	/**
	 * 多服务器模式的数据源参数结构：各字段编码以逗号连接
	 */
	public static String parseSchema(Entity.DictionaryObj[] fields) {
		StringBuilder schema = new StringBuilder();
		if (fields != null) {
			for (int i = 0; i < fields.length; i++) {
				if (i > 0) {
					schema.append(',');
				}
				schema.append(fields[i] == null ? "" : fields[i].Itemcode);
			}
		}
		return schema.toString();
	}

	/**
	 * 按参数结构序列化各行：Int32 行数，每行按结构中的字段顺序写各字段的值（String，缺少的字段为 null）
	 */
	public static byte[] serializationSchema(String schema, Vector<Entity.DictionaryObj[]> rows)
			throws AppException {
		if (schema == null || rows == null) {
			throw new AppException(-15001, "schema or rows is null");
		}
		String[] codes = schema.split(",", -1);
		ProtocolStream stream = new ProtocolStream();
		stream.write(rows.size());
		for (Entity.DictionaryObj[] row : rows) {
			for (String code : codes) {
				String value = null;
				if (row != null) {
					for (Entity.DictionaryObj field : row) {
						if (field != null && code.equals(field.Itemcode)) {
							value = field.Itemname;
							break;
						}
					}
				}
				stream.write(value);
			}
		}
		return stream.toArray();
	}

	/** 秒数显示为“x小时x分钟” */
	public static String getTimes(int seconds) {
		int minutes = (seconds + 59) / 60;
		if (minutes < 60) {
			return minutes + "分钟";
		}
		return minutes / 60 + "小时" + (minutes % 60 == 0 ? "" : minutes % 60 + "分钟");
	}

	/** 米数显示为“x米”或“x.x公里” */
	public static String getDistance(int meters) {
		if (meters < 1000) {
			return meters + "米";
		}
		return Math.round(meters / 100.0) / 10.0 + "公里";
	}

	public int getEAccount() {
		return eAccount;
	}

	public void setEAccount(int eAccount) {
		this.eAccount = eAccount;
	}

	public UUID getSessionID() {
		return sessionID;
	}

	public void setSessionID(UUID sessionID) {
		this.sessionID = sessionID;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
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

	public int getDefaultEnterprise() {
		return defaultEnterprise;
	}

	public void setDefaultEnterprise(int defaultEnterprise) {
		this.defaultEnterprise = defaultEnterprise;
	}

	public boolean isOnLine() {
		return onLine;
	}

	public void setOnLine(boolean onLine) {
		this.onLine = onLine;
	}

	public boolean isProxy() {
		return proxy;
	}

	public void setProxy(boolean proxy) {
		this.proxy = proxy;
	}

	public boolean isAutoLongin() {
		return autoLongin;
	}

	public void setAutoLongin(boolean autoLongin) {
		this.autoLongin = autoLongin;
	}

	public boolean notFirstRun() {
		return notFirstRun;
	}

	public void setNotFirstRun() {
		this.notFirstRun = true;
	}

	/** 没有任何代码把当前用户标为该类用户，故恒为 false */
	public boolean isYinluUser() {
		return false;
	}

	public boolean isShowCollectOverlay() {
		return showCollectOverlay;
	}

	public void setShowCollectOverlay(boolean showCollectOverlay) {
		this.showCollectOverlay = showCollectOverlay;
	}

	public boolean isInfoNotification2InfoItem() {
		return infoNotification2InfoItem;
	}

	public void setInfoNotification2InfoItem(boolean infoNotification2InfoItem) {
		this.infoNotification2InfoItem = infoNotification2InfoItem;
	}

	public boolean isSMSNotification2ApplicationItem() {
		return smsNotification2ApplicationItem;
	}

	public void setSMSNotification2ApplicationItem(boolean smsNotification2ApplicationItem) {
		this.smsNotification2ApplicationItem = smsNotification2ApplicationItem;
	}

	public EnterpriseThemeObj getTheme() {
		return theme;
	}

	public void setTheme(EnterpriseThemeObj theme) {
		this.theme = theme;
	}

	public Chart_gc getChart_gc() {
		return chart_gc;
	}

	public void setChart_gc(Chart_gc chart_gc) {
		this.chart_gc = chart_gc;
	}

	public void setRowobj(Entity.RowObj[] rowobj) {
		this.rowobj = rowobj;
	}

	/** 由 setRowobj 保存的数据行生成图表数据 */
	public ChartUtil getChartu() {
		ChartUtil chartUtil = new ChartUtil();
		chartUtil.setChartData(rowobj);
		return chartUtil;
	}

	public Vector<TreeNode> getMapSearchValueV() {
		return mapSearchValueV;
	}

	public void setMapSearchValueV(Vector<TreeNode> mapSearchValueV) {
		this.mapSearchValueV = mapSearchValueV;
	}

	public CollectGisInfo getCollectGisInfo() {
		return collectGisInfo;
	}

	public void setCollectGisInfo(CollectGisInfo collectGisInfo) {
		this.collectGisInfo = collectGisInfo;
	}
}
