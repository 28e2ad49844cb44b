package com.ixrenix.xtion.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrenix.control.Handle;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.TreeNode;
import com.ixrenix.xtion.widget.models.CalendarAttributes;
import com.ixrenix.xtion.widget.models.FoldListAttributes;
import com.ixrenix.xtion.widget.presenters.CalendarPresenter;
import com.ixrenix.xtion.widget.presenters.EtionButtonPresenter;
import com.ixrenix.xtion.widget.presenters.FoldListPresenter;
import com.ixrenix.xtion.widget.presenters.IPresenter;
import com.ixrenix.xtion.widget.presenters.LinkLablePresenter;
import com.ixrenix.xtion.widget.presenters.NormalListPresenter;
import com.ixrenix.xtion.widget.presenters.SpinnerPresenter;
import com.ixrenix.xtion.widget.presenters.TableFramLayoutPresenter;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;
import ixrenix.software.model.Entity.DictionaryObj;
import ixrenix.software.model.Entity.RowObj;

/**
 * 表单规则：表达式、条件、事件、链接（"xw-affairs://单据ID"）、列表取值，
 * 以及与服务器同步的时钟、网关检测定时器等全局状态。
 */
public class ConditionUtil {

	/** 表单后台任务执行中 */
	public static boolean IS_RUN = false;
	/** 是否允许发送队列工作 */
	public static boolean canSendQueueManager = true;

	/** 链接到表单的前缀 */
	public static final String AFFAIRS = "xw-affairs://";
	/** 链接到界面框架的前缀 */
	public static final String UIFRAME = "xw-uiframe://";
	/** 引用命名表达式的前缀，其后为 rtx.leMap 的键 */
	public static final String LE = "le:";

	/** 网关检测周期 */
	private static final long CHECK_IP_PERIOD = 5 * 60 * 1000L;
	private static Timer checkIpTimer;

	private static final Pattern KEY_PATTERN = Pattern.compile("\\$([^$#]+)#");

	private Rtx rtx;
	private String h;
	private DictionaryObj[] field;
	private Vector<DictionaryObj> listSendParCode;
	private boolean sendParam = false;
	/** parseH 结果：0 条件不符，2 表达式格式错误，其它 目标表单不存在 */
	private int sucCode = 1;

	public ConditionUtil(Rtx rtx) {
		this.rtx = rtx;
	}

	// ---------------------------------------------------------------- 时钟与全局状态

	/**
	 * 与服务器同步的当前时间（毫秒）：登录或心跳对时后保存服务器时间 SERVERTIME 与当时的开机时长
	 * SYSTEMCLOCKTIME（SharedPreferences Consts.REALTIME），当前时间 = SERVERTIME + 现在的开机时长 - SYSTEMCLOCKTIME，
	 * 不受用户修改手机时间影响。没有对时记录（或重启后记录已失效）时取手机时间。
	 */
	public static long getTimeMillis() {
		Context context = AppContext.getContext();
		if (context == null) {
			context = XtionApplication.getInstance();
		}
		if (context != null) {
			try {
				SharedPreferences sp = context.getSharedPreferences(Consts.REALTIME, Context.MODE_PRIVATE);
				long serverTime = sp.getLong(Consts.SERVERTIME, 0);
				long clockTime = sp.getLong(Consts.SYSTEMCLOCKTIME, 0);
				long elapsed = SystemClock.elapsedRealtime();
				if (serverTime > 0 && clockTime > 0 && elapsed >= clockTime) {
					return serverTime + elapsed - clockTime;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return System.currentTimeMillis();
	}

	/**
	 * 开始网关检测：立即并每隔 5 分钟从检测记录（checkip_tb）载入可用的服务器地址
	 */
	public static synchronized void startCheckIp() {
		if (checkIpTimer != null) {
			return;
		}
		checkIpTimer = new Timer("CheckIp", true);
		checkIpTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				HttpNetUtil.checkIP();
			}
		}, 0, CHECK_IP_PERIOD);
	}

	/**
	 * 停止网关检测
	 */
	public static synchronized void cancelTimer() {
		if (checkIpTimer != null) {
			checkIpTimer.cancel();
			checkIpTimer = null;
		}
	}

	/**
	 * 停止发送队列（注销时），下次启动发送线程时重新开始
	 */
	public static void cancelQueueMessage() {
		Handle.stop();
	}

	// ---------------------------------------------------------------- 算术（精确小数）

	public static double add(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double sub(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double multi(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	/**
	 * 除法，保留 10 位小数（四舍五入）；除数为 0 时抛出 ArithmeticException
	 */
	public static double div(double v1, double v2) {
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		if (b2.signum() == 0) {
			throw new ArithmeticException("divide by zero");
		}
		return new BigDecimal(Double.toString(v1)).divide(b2, 10, RoundingMode.HALF_UP).doubleValue();
	}

	// ---------------------------------------------------------------- SQL 替换

	/**
	 * 把 sql 中 map 的每个键替换为对应的值（长的键先替换，"@idx" 不会被 "@id" 误换）
	 */
	public static String replace(String sql, Map<String, String> map) {
		if (sql == null || map == null || map.isEmpty()) {
			return sql;
		}
		List<String> keys = new ArrayList<String>(map.keySet());
		Collections.sort(keys, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return b.length() - a.length();
			}
		});
		for (String key : keys) {
			if (key == null || key.length() == 0) {
				continue;
			}
			String value = map.get(key);
			sql = sql.replace(key, value == null ? "" : value);
		}
		return sql;
	}

	/**
	 * 把 sql 中独立出现的表名 tableName（忽略大小写）换成本地表名 newTableName
	 */
	public static String replaceTb(String sql, String tableName, String newTableName) {
		if (sql == null || StringUtil.isBlank(tableName) || newTableName == null) {
			return sql;
		}
		Pattern p = Pattern.compile("(?<![A-Za-z0-9_])" + Pattern.quote(tableName.trim()) + "(?![A-Za-z0-9_])",
				Pattern.CASE_INSENSITIVE);
		return p.matcher(sql).replaceAll(Matcher.quoteReplacement(newTableName));
	}

	// ---------------------------------------------------------------- 表达式

	/**
	 * 是否引用了命名表达式（"le:键"）
	 */
	public static boolean isExpression(String str) {
		return str != null && str.startsWith(LE);
	}

	/**
	 * 属性值求值："le:键" 取 rtx.leMap 中的表达式并解析，其它值原样返回
	 */
	public static String getExpressionValue(Rtx rtx, ExpressionParser ep, String str) {
		if (isExpression(str) && rtx != null && ep != null) {
			String exp = rtx.leMap.get(str.substring(LE.length()));
			if (exp != null) {
				return ep.parse(exp);
			}
		}
		return str;
	}

	/**
	 * 按表达式改变显示文字和颜色（折叠列表的状态栏）
	 */
	public static void parseExpressionValue(TextView textView, Rtx rtx, DictionaryObj[] field, String expression) {
		if (textView == null || StringUtil.isBlank(expression)) {
			return;
		}
		String value = new ExpressionParser(rtx, field).parse(expression);
		textView.setText(value);
		// 数值为负时以红色提示，其它为常规颜色
		boolean negative = value.startsWith("-") && Util.isNum(value);
		textView.setTextColor(negative ? android.graphics.Color.RED : android.graphics.Color.DKGRAY);
	}

	// ---------------------------------------------------------------- 控件属性

	/**
	 * 是否显示：结果为 1 时隐藏控件，否则显示
	 */
	public static void initVi(Rtx rtx, IPresenter presenter, ExpressionParser ep, String vi) {
		if (presenter != null && vi != null) {
			presenter.setVi(getExpressionValue(rtx, ep, vi));
			final View view = presenter.getView() instanceof View ? (View) presenter.getView() : null;
			if (view != null) {
				view.setVisibility(toInt(presenter.getVi()) == 1 ? View.GONE : View.VISIBLE);
			}
		}
	}

	/**
	 * 是否只读：结果为 1 时输入框不可编辑、按钮与选项不可点
	 */
	public static void initRd(Rtx rtx, IPresenter presenter, ExpressionParser ep, String rd) {
		if (presenter != null && rd != null) {
			presenter.setRd(getExpressionValue(rtx, ep, rd));
			if (presenter.getView() instanceof View) {
				setReadOnly((View) presenter.getView(), toInt(presenter.getRd()) == 1);
			}
		}
	}

	private static void setReadOnly(View view, boolean readOnly) {
		if (view instanceof EditText) {
			view.setFocusable(!readOnly);
			view.setFocusableInTouchMode(!readOnly);
			((EditText) view).setCursorVisible(!readOnly);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				setReadOnly(((ViewGroup) view).getChildAt(i), readOnly);
			}
		} else if (view instanceof CompoundButton || view instanceof Button || view instanceof Spinner) {
			view.setEnabled(!readOnly);
		}
		if (view instanceof Spinner) {
			view.setEnabled(!readOnly);
		}
	}

	/**
	 * 是否作为查询条件（1 时查询模式下以本字段的值查询）
	 */
	public static void initQvalue(Rtx rtx, IPresenter presenter, ExpressionParser ep, String q) {
		if (presenter != null && q != null) {
			presenter.setQ(getExpressionValue(rtx, ep, q));
		}
	}

	/**
	 * 是否必填（1 时提交前检查）
	 */
	public static void initNa(Rtx rtx, IPresenter presenter, ExpressionParser ep, String na) {
		if (presenter != null && na != null) {
			presenter.setNa(getExpressionValue(rtx, ep, na));
		}
	}

	static int toInt(String s) {
		try {
			return (int) Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	// ---------------------------------------------------------------- 事件

	/**
	 * 记录当前获得焦点的控件
	 */
	public static void setFocusWidget(Rtx rtx, IPresenter presenter) {
		if (rtx != null) {
			rtx.focusWidget = presenter;
		}
	}

	/**
	 * 控件被点：上一个焦点控件有 onchange 且值变了时先执行它的 onchange，events 接在其后；
	 * 否则直接执行 events。点到的控件成为焦点控件。
	 */
	public static void onclickByOnChange(Rtx rtx, IPresenter presenter, String[] events) {
		IPresenter previous = rtx.focusWidget;
		setFocusWidget(rtx, presenter);
		if (previous != null && previous != presenter && previous.isHasChangeEvent()) {
			int started = rtx.startedEvents;
			previous.onChange(rtx, events);
			if (rtx.startedEvents != started) {
				return;
			}
		}
		if (events != null && events.length > 0) {
			startEvent(rtx, events);
		}
	}

	/**
	 * 在后台执行事件：当前表单页面的表单用页面的后台任务 25（exectueEvents），其它（对话框下层的表单、
	 * 业务页上的统计表单）在新线程中执行
	 */
	public static void startEvent(final Rtx rtx, final String[] events) {
		if (rtx == null || events == null || events.length == 0) {
			return;
		}
		rtx.startedEvents++;
		if (rtx.getContext() instanceof RtxFragmentActivity && rtx.getMyFrag() != null
				&& rtx.getMyFrag() == ((RtxFragmentActivity) rtx.getContext()).getCurrentFragment()) {
			UICore.eventTask(rtx.getContext(), 25, null, events);
		} else {
			new Thread("Event") {
				@Override
				public void run() {
					exectueEvents(rtx, events);
				}
			}.start();
		}
	}

	/**
	 * 依次执行多个事件
	 */
	public static void exectueEvents(Rtx rtx, String[] events) {
		if (events == null) {
			return;
		}
		for (String event : events) {
			if (StringUtil.isNotBlank(event)) {
				exectueSingleEvent(rtx, event);
			}
		}
	}

	/**
	 * 执行一个事件（在后台线程）。事件为 &lt;event i="编号"&gt; 的编号（执行其内容），或直接为语句；
	 * 语句以 ";" 或换行分隔，依次执行，某句返回 false（检查不通过、条件不成立、失败）时后面的不再执行：
	 * <ul>
	 * <li>lk:控件编号 打开链接或按钮的目标表单；is:控件编号 弹出下拉框</li>
	 * <li>set(字段, 表达式) 给字段赋值；msg(文字) 提示，文字中的 $字段# 换成字段的值</li>
	 * <li>if(表达式) 表达式不成立时停止；check() 检查必填与 check 规则</li>
	 * <li>submit() 检查后发往表单的数据源（经发送队列）；save([数据源]) 检查后存入数据源的本地表</li>
	 * <li>insertds(数据源[, 提示]) / updateds(数据源, 主键字段[, 提示]) 检查后直接写服务器数据源</li>
	 * <li>query() 按查询字段查询并显示结果；open(表单ID[, 打开方式]) 打开表单并带入本表单的值；close() 离开表单</li>
	 * <li>refresh() 重新计算显示、只读、必填条件与统计</li>
	 * <li>print(事件编号) 按该 &lt;event&gt; 中的打印模板（&lt;prints&gt;）把表单经蓝牙打印机打印</li>
	 * <li>控件编号.方法(参数, ...) 调用控件的公开方法（列表、表格的保存、上传等），参数按方法的参数类型转换</li>
	 * </ul>
	 * 执行完后，依赖字段的条件与统计随之更新。
	 */
	public static void exectueSingleEvent(Rtx rtx, String event) {
		if (rtx == null || StringUtil.isBlank(event)) {
			return;
		}
		String body = rtx.events.containsKey(event.trim()) ? rtx.events.get(event.trim()) : event;
		for (String statement : splitTop(body.replace('\n', ';'), ';')) {
			try {
				if (StringUtil.isNotBlank(statement) && !runStatement(rtx, statement.trim())) {
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		rtx.refresh();
	}

	private static boolean runStatement(final Rtx rtx, String statement) throws Exception {
		if (statement.startsWith("lk:")) {
			link(rtx, rtx.getPresenterById(statement.substring(3).trim()));
			return true;
		} else if (statement.startsWith("is:")) {
			IPresenter spinner = rtx.getPresenterById(statement.substring(3).trim());
			if (spinner instanceof SpinnerPresenter && rtx.UIHandler != null) {
				Message.obtain(rtx.UIHandler, 241, spinner).sendToTarget();
			}
			return true;
		}
		int open = statement.indexOf('(');
		if (open < 0 || !statement.endsWith(")")) {
			MyLog.debug(ConditionUtil.class, "unknown event: " + statement);
			return false;
		}
		String name = statement.substring(0, open).trim();
		final List<String> args = splitTop(statement.substring(open + 1, statement.length() - 1), ',');
		ExpressionParser ep = new ExpressionParser(rtx, null);
		ep.setFromRtx(true);
		if ("set".equals(name)) {
			final Entity.DictionaryObj[] value = { dic(args.get(0), ep.parse(args.get(1))) };
			rtx.runOnUi(new Runnable() {
				@Override
				public void run() {
					rtx.upDataFromQuery(value);
				}
			});
			return true;
		} else if ("msg".equals(name)) {
			rtx.showSysMes(new ConditionUtil(rtx).replaceValue(args.get(0)));
			return true;
		} else if ("if".equals(name)) {
			return new ConditionUtil(rtx).parseCondition(args.get(0), ep);
		} else if ("check".equals(name)) {
			return rtx.checkSubmitValue(2);
		} else if ("submit".equals(name)) {
			return rtx.submit(2);
		} else if ("save".equals(name)) {
			return rtx.save(args.isEmpty() || args.get(0).length() == 0 ? rtx.submitDs : args.get(0), 2);
		} else if ("insertds".equals(name) || "updateds".equals(name)) {
			if (!rtx.checkSubmitValue(2)) {
				return false;
			}
			boolean insert = "insertds".equals(name);
			String tip = args.size() > (insert ? 1 : 2) ? args.get(insert ? 1 : 2) : null;
			return insert ? rtx.insertDataSource(args.get(0), null, 1, tip, rtx.generateKeyValues(true), true, true, 2)
					: rtx.updateDataSource(args.get(0), args.get(1), 1, tip, rtx.generateKeyValues(true), true, false, 2);
		} else if ("query".equals(name)) {
			final Entity.RowObj[] rows = rtx.quiryForm();
			rtx.runOnUi(new Runnable() {
				@Override
				public void run() {
					rtx.quiryFromResult(rows, 1);
				}
			});
			return true;
		} else if ("open".equals(name)) {
			final UUID target = UUID.fromString(args.get(0).replace(AFFAIRS, ""));
			final Entity.RowObj params = new Entity().new RowObj();
			params.Values = rtx.generateKeyValues(false);
			final int ts = args.size() > 1 ? toInt(args.get(1)) : 0;
			rtx.runOnUi(new Runnable() {
				@Override
				public void run() {
					rtx.loadNavigation(target, params, ts);
				}
			});
			return true;
		} else if ("close".equals(name)) {
			rtx.breakupFrom();
			return true;
		} else if ("refresh".equals(name)) {
			return true;
		} else if ("print".equals(name)) {
			new BluetoothCmdToXml(rtx.events.get(args.get(0)), rtx);
			return true;
		} else if (name.indexOf('.') > 0) {
			return invoke(rtx, rtx.getPresenterById(name.substring(0, name.indexOf('.'))),
					name.substring(name.indexOf('.') + 1), args);
		}
		MyLog.debug(ConditionUtil.class, "unknown event: " + statement);
		return false;
	}

	/** 打开链接或按钮 h 的目标表单 */
	private static void link(final Rtx rtx, IPresenter presenter) {
		if (presenter instanceof LinkLablePresenter) {
			((LinkLablePresenter) presenter).execute();
		} else if (presenter instanceof EtionButtonPresenter && ((EtionButtonPresenter) presenter).linkUtil != null) {
			final EtionButtonPresenter button = (EtionButtonPresenter) presenter;
			if (StringUtil.isBlank(button.getH())) {
				return;
			}
			button.linkUtil.setH(new ConditionUtil(rtx).replaceValue(button.getH()));
			button.linkUtil.setListSendParCode(rtx.generateKeyValuesVector(true));
			final UUID target = button.linkUtil.parseH();
			if (target == null) {
				if (button.linkUtil.getSucCode() != 0) {
					rtx.showSysMes(XtionApplication.getInstance().getString(R.string.conditional_expression_format_error));
				}
				return;
			}
			rtx.runOnUi(new Runnable() {
				@Override
				public void run() {
					rtx.loadNavigation(target, button.getCp() == 1 ? button.linkUtil.getParamObj() : null, button.getTs());
				}
			});
		}
	}

	/** 调用控件的公开方法：按参数个数找方法，参数转成 String、int、boolean、表单的值（DictionaryObj[]） */
	private static boolean invoke(Rtx rtx, IPresenter presenter, String method, List<String> args) throws Exception {
		if (presenter == null) {
			return false;
		}
		for (Method m : presenter.getClass().getMethods()) {
			Class<?>[] types = m.getParameterTypes();
			if (!m.getName().equals(method) || types.length != args.size()) {
				continue;
			}
			Object[] values = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				String arg = args.get(i);
				if (types[i] == int.class) {
					values[i] = toInt(arg);
				} else if (types[i] == boolean.class) {
					values[i] = "1".equals(arg) || "true".equalsIgnoreCase(arg);
				} else if (types[i] == Entity.DictionaryObj[].class) {
					values[i] = rtx.generateKeyValues(true);
				} else {
					values[i] = arg.length() == 0 ? null : arg;
				}
			}
			Object result = m.invoke(presenter, values);
			return !(result instanceof Boolean) || (Boolean) result;
		}
		return false;
	}

	/** 按 separator 分开（括号、引号内的不分），去掉两端空白 */
	static List<String> splitTop(String text, char separator) {
		List<String> parts = new ArrayList<String>();
		int depth = 0;
		boolean quoted = false;
		StringBuilder part = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c == '\'') {
				quoted = !quoted;
			} else if (!quoted && (c == '(' || c == '{')) {
				depth++;
			} else if (!quoted && (c == ')' || c == '}')) {
				depth--;
			}
			if (c == separator && depth == 0 && !quoted) {
				parts.add(part.toString().trim());
				part.setLength(0);
			} else {
				part.append(c);
			}
		}
		if (part.toString().trim().length() > 0 || !parts.isEmpty()) {
			parts.add(part.toString().trim());
		}
		return parts;
	}

	private static Entity.DictionaryObj dic(String code, String name) {
		Entity.DictionaryObj d = new Entity().new DictionaryObj();
		d.Itemcode = code;
		d.Itemname = name;
		return d;
	}

	// ---------------------------------------------------------------- 链接与条件

	public void setH(String h) {
		this.h = h;
	}

	public String getH() {
		return h;
	}

	public void setField(DictionaryObj[] field) {
		this.field = field;
	}

	public void setListSendParCode(Vector<DictionaryObj> listSendParCode) {
		this.listSendParCode = listSendParCode;
	}

	public void setSendParam(boolean sendParam) {
		this.sendParam = sendParam;
	}

	public int getSucCode() {
		return sucCode;
	}

	/**
	 * 解析链接 h（"xw-affairs://单据ID[?项&amp;项...]"）得到目标表单；失败时返回 null，原因见 getSucCode。
	 * "?" 之后以 "&amp;" 分隔：c:表达式 为打开的条件（不成立时 sucCode 为 0），字段=值 为带给目标表单的参数。
	 */
	public UUID parseH() {
		sucCode = 1;
		if (h == null) {
			return null;
		}
		int index = h.indexOf(AFFAIRS);
		if (index == -1) {
			return null;
		}
		String id = h.substring(index + AFFAIRS.length());
		int q = id.indexOf('?');
		if (q != -1) {
			for (String item : id.substring(q + 1).split("&")) {
				if (item.startsWith("c:")) {
					ExpressionParser ep = new ExpressionParser(rtx, field);
					ep.setFromRtx(rtx != null);
					if (!parseCondition(item.substring(2), ep)) {
						sucCode = 0;
						return null;
					}
				} else if (item.indexOf('=') > 0) {
					if (listSendParCode == null) {
						listSendParCode = new Vector<DictionaryObj>();
					}
					listSendParCode.add(dic(item.substring(0, item.indexOf('=')), item.substring(item.indexOf('=') + 1)));
				}
			}
			id = id.substring(0, q);
		}
		try {
			return UUID.fromString(id.trim());
		} catch (IllegalArgumentException e) {
			sucCode = 2;
			return null;
		}
	}

	/**
	 * 传给目标表单的参数行；没有参数时返回 null
	 */
	public RowObj getParamObj() {
		DictionaryObj[] values = null;
		if (listSendParCode != null) {
			values = listSendParCode.toArray(new DictionaryObj[listSendParCode.size()]);
		} else if (field != null) {
			values = field;
		}
		if (values == null) {
			return null;
		}
		RowObj row = new Entity().new RowObj();
		row.Values = values;
		return row;
	}

	/**
	 * 界面框架名："xw-uiframe://名称[?参数]" 中的名称；不是框架链接时返回 ""
	 */
	public String parseUIFrame(String link) {
		if (link == null) {
			return "";
		}
		int index = link.indexOf(UIFRAME);
		if (index == -1) {
			return "";
		}
		String name = link.substring(index + UIFRAME.length());
		int q = name.indexOf('?');
		if (q != -1) {
			name = name.substring(0, q);
		}
		return name.trim();
	}

	/**
	 * 条件是否成立：key 为条件表达式（或 "le:键"），用 ep 按当前行取值解析，结果为 "1" 或 "true" 时成立
	 */
	public boolean parseCondition(String key, ExpressionParser ep) {
		if (StringUtil.isBlank(key) || ep == null) {
			return false;
		}
		String exp = key;
		if (isExpression(key) && rtx != null) {
			exp = rtx.leMap.get(key.substring(LE.length()));
			if (exp == null) {
				return false;
			}
		}
		String result = ep.parse(exp);
		return "1".equals(result) || "true".equalsIgnoreCase(result);
	}

	/**
	 * 表达式中引用的字段（"$字段#"）；没有引用且 plainAsKey 为 true 时，把整个表达式当作字段名
	 */
	public Collection<String> getRegularMatch(String expression, boolean plainAsKey) {
		LinkedHashSet<String> keys = new LinkedHashSet<String>();
		if (expression == null) {
			return keys;
		}
		Matcher m = KEY_PATTERN.matcher(expression);
		while (m.find()) {
			keys.add(m.group(1).trim());
		}
		if (keys.isEmpty() && plainAsKey && StringUtil.isNotBlank(expression)) {
			keys.add(expression.trim());
		}
		return keys;
	}

	/**
	 * 把 "$字段#" 替换为表单当前的值（没有该字段时为 ""）
	 */
	public String replaceValue(String str) {
		return replaceValue(str, rtx != null ? rtx.generateKeyValues(true) : null);
	}

	/**
	 * 把 "$字段#" 替换为 values 中同名字段的值（没有该字段时为 ""）
	 */
	public String replaceValue(String str, DictionaryObj[] values) {
		if (str == null) {
			return null;
		}
		Matcher m = KEY_PATTERN.matcher(str);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String key = m.group(1).trim();
			String value = "";
			if (values != null) {
				for (DictionaryObj d : values) {
					if (d != null && key.equals(d.Itemcode)) {
						value = d.Itemname == null ? "" : d.Itemname;
						break;
					}
				}
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(value));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * 取值："le:键" 取命名表达式，parse 为 true 时按当前字段解析；其它值原样返回
	 */
	public String getValue(String str, boolean parse) {
		if (str == null) {
			return null;
		}
		String exp = str;
		if (isExpression(str) && rtx != null) {
			exp = rtx.leMap.get(str.substring(LE.length()));
			if (exp == null) {
				return "";
			}
		}
		if (parse && exp.contains("$")) {
			return new ExpressionParser(rtx, field).parse(exp);
		}
		return exp;
	}

	/**
	 * 比较 a op b。op：< > = != <= >=、lt gt lt= gt=（同前）、ct 包含、nct 不包含。两边都是数字时按数值比较，否则按字符串比较
	 */
	public boolean compare(String a, String b, String op) {
		if (op == null) {
			return false;
		}
		String o = op.trim().toLowerCase();
		if (a == null) {
			a = "";
		}
		if (b == null) {
			b = "";
		}
		if ("ct".equals(o)) {
			return a.contains(b);
		}
		if ("nct".equals(o)) {
			return !a.contains(b);
		}
		int c;
		try {
			c = new BigDecimal(a.trim()).compareTo(new BigDecimal(b.trim()));
		} catch (NumberFormatException e) {
			c = a.compareTo(b);
		}
		if ("<".equals(o) || "lt".equals(o)) {
			return c < 0;
		} else if (">".equals(o) || "gt".equals(o)) {
			return c > 0;
		} else if ("=".equals(o) || "==".equals(o)) {
			return c == 0;
		} else if ("!=".equals(o) || "<>".equals(o)) {
			return c != 0;
		} else if ("<=".equals(o) || "lt=".equals(o)) {
			return c <= 0;
		} else if (">=".equals(o) || "gt=".equals(o)) {
			return c >= 0;
		}
		return false;
	}

	// ---------------------------------------------------------------- 列表取值

	/**
	 * 明细表的行：第一行为标题（各列的文字），其后每条记录一行；列的 v 为表达式时按该行的值计算（计算列），
	 * 行的 keyId 为主键列（Pc 的 ci）的值
	 */
	public List<TableFramLayoutPresenter.Row> getTableData(RowObj[] obj, TableFramLayoutPresenter presenter,
			Map<String, String> leMap, ExpressionParser ep) {
		List<TableFramLayoutPresenter.Row> rows = new ArrayList<TableFramLayoutPresenter.Row>();
		List<TableFramLayoutPresenter.Dc> dcs = presenter.getDc();
		if (dcs == null || dcs.isEmpty()) {
			return rows;
		}
		int n = dcs.size();
		TableFramLayoutPresenter.Cell[] title = new TableFramLayoutPresenter.Cell[n];
		for (int i = 0; i < n; i++) {
			TableFramLayoutPresenter.Dc dc = dcs.get(i);
			title[i] = new TableFramLayoutPresenter.Cell(dc.getValue(), dc.getCi(), 1, null, dc.getH(), dc.getTf(),
					dc.getNa(), null);
		}
		TableFramLayoutPresenter.Row head = new TableFramLayoutPresenter.Row(title, null, null);
		head.setType(TableFramLayoutPresenter.Row.TITLE);
		rows.add(head);
		String pk = presenter.getPc() != null ? presenter.getPc().getCi() : null;
		for (int r = 0; obj != null && r < obj.length; r++) {
			DictionaryObj[] field = obj[r].Values;
			TableFramLayoutPresenter.Cell[] cells = new TableFramLayoutPresenter.Cell[n];
			for (int i = 0; i < n; i++) {
				TableFramLayoutPresenter.Dc dc = dcs.get(i);
				String value = fieldValue(field, dc.getCi());
				String v = dc.getV();
				if (isExpression(v) && leMap != null && leMap.containsKey(v.substring(LE.length()))) {
					value = new ExpressionParser(rtx, field).parse(leMap.get(v.substring(LE.length())));
				}
				cells[i] = new TableFramLayoutPresenter.Cell(value, dc.getCi(), toInt(dc.getM()), dc.getFocus(), dc.getH(),
						dc.getTf(), dc.getNa(), v);
				cells[i].setTitle(dc.getValue());
			}
			String key = StringUtil.isNotBlank(pk) ? fieldValue(field, pk) : obj[r].RowKey;
			rows.add(new TableFramLayoutPresenter.Row(cells, key, withColumns(field, cells)));
		}
		return rows;
	}

	/** 行的字段加上各列（计算列取算出的值），编辑、计算后的值写回这些字段再保存、上传 */
	private static DictionaryObj[] withColumns(DictionaryObj[] field, TableFramLayoutPresenter.Cell[] cells) {
		List<DictionaryObj> all = new ArrayList<DictionaryObj>();
		for (int i = 0; field != null && i < field.length; i++) {
			all.add(field[i]);
		}
		for (TableFramLayoutPresenter.Cell cell : cells) {
			DictionaryObj found = null;
			for (DictionaryObj d : all) {
				found = d != null && cell.getKey() != null && cell.getKey().equals(d.Itemcode) ? d : found;
			}
			if (found == null) {
				all.add(dic(cell.getKey(), String.valueOf(cell.getValue())));
			} else if (cell.getV() != null) {
				found.Itemname = String.valueOf(cell.getValue());
			}
		}
		return all.toArray(new DictionaryObj[all.size()]);
	}

	/**
	 * 折叠列表的节点：ti 为标题，pic 为图片列，foucestr 为突出显示条件
	 */
	public Vector<TreeNode> getFoldListValue(RowObj[] obj, FoldListPresenter presenter) {
		FoldListAttributes a = presenter.getAttributes();
		Vector<TreeNode> nodes = toNodes(obj, a.getListId(), a.getTi(), a.getH(), a.getFoucestr(), a.getGs(), null);
		String pic = fieldKey(a.getPic());
		for (TreeNode node : nodes) {
			if (pic != null) {
				node.setImgUrl(fieldValue(node.getField(), pic));
			}
		}
		return nodes;
	}

	/**
	 * 普通列表的节点：listId 主键字段，ti 标题（以逗号分隔的各项，空项使前一项突出显示），h 链接，
	 * statstr 每行附加显示的表达式，focusStr 突出显示条件；分组字段 gs 的值为节点的父节点
	 */
	public Vector<TreeNode> getDateListDate(RowObj[] obj, String listId, String ti, String h, String statstr,
			String focusStr, NormalListPresenter presenter) {
		Vector<TreeNode> nodes = toNodes(obj, listId, ti, h, focusStr, presenter.getAttributes().getGs(), statstr);
		String pic = fieldKey(presenter.getAttributes().getPic());
		for (TreeNode node : nodes) {
			if (pic != null) {
				node.setIconUrl(fieldValue(node.getField(), pic));
			}
		}
		return nodes;
	}

	/**
	 * 日历列表的节点：datekey 列为日期（yyyy-MM-dd），stat 表达式为当天显示的值
	 */
	public Vector<TreeNode> getCalendarValue(RowObj[] obj, CalendarPresenter presenter) {
		CalendarAttributes a = presenter.getAttributes();
		Vector<TreeNode> nodes = toNodes(obj, a.getListId(), null, a.getH(), a.getFocus(), null, null);
		String dateKey = fieldKey(a.getDatekey());
		for (TreeNode node : nodes) {
			String date = fieldValue(node.getField(), dateKey);
			node.setCalenderDate(date.length() > 10 ? date.substring(0, 10) : date);
			node.setCalenderStat(StringUtil.isBlank(a.getStat()) ? ""
					: new ExpressionParser(rtx, node.getField()).parse(a.getStat()));
		}
		return nodes;
	}

	/**
	 * 数据行转成节点：没有主键值的行略过；标题各项中的 $列#换成该行的值
	 */
	private Vector<TreeNode> toNodes(RowObj[] obj, String listId, String ti, String h, String focusStr, String gs,
			String statstr) {
		Vector<TreeNode> nodes = new Vector<TreeNode>();
		Vector<ListItem> items = titleItems(ti);
		String group = fieldKey(gs);
		for (int r = 0; obj != null && r < obj.length; r++) {
			DictionaryObj[] field = obj[r].Values;
			String id = StringUtil.isNotBlank(listId) ? fieldValue(field, fieldKey(listId)) : obj[r].RowKey;
			if (StringUtil.isBlank(id)) {
				continue;
			}
			ExpressionParser ep = new ExpressionParser(rtx, field);
			Vector<ListItem> shown = new Vector<ListItem>();
			for (ListItem item : items) {
				shown.add(new ListItem(replaceKeys(item.value, field), item.model));
			}
			if (StringUtil.isNotBlank(statstr)) {
				shown.add(new ListItem(ep.parse(statstr), 0));
			}
			String title = shown.isEmpty() ? id : shown.get(0).value;
			TreeNode node = new TreeNode(id, group != null ? fieldValue(field, group) : null, title, h);
			node.setField(field);
			node.setDataStr(shown);
			if (StringUtil.isNotBlank(focusStr)) {
				String f = ep.parse(focusStr);
				node.setFocus("true".equalsIgnoreCase(f) || "1".equals(f));
			}
			nodes.add(node);
		}
		return nodes;
	}

	/** ti 的各项：奇数位的空项不显示，使它前一项突出显示（model 1） */
	private static Vector<ListItem> titleItems(String ti) {
		Vector<ListItem> items = new Vector<ListItem>();
		if (StringUtil.isBlank(ti)) {
			return items;
		}
		String[] parts = ti.split(",", -1);
		for (int i = 0; i < parts.length; i++) {
			if (i % 2 != 0 && parts[i].trim().length() == 0) {
				items.lastElement().model = 1;
			} else {
				items.add(new ListItem(parts[i], 0));
			}
		}
		return items;
	}

	/** 文字中的 $列# 换成该行的值 */
	private static String replaceKeys(String text, DictionaryObj[] field) {
		Matcher m = KEY_PATTERN.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(fieldValue(field, m.group(1))));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/** "$列#"、"$列$" 或 "列" 中的列名，空时为 null */
	private static String fieldKey(String s) {
		return StringUtil.isBlank(s) ? null : s.replace("$", "").replace("#", "").trim();
	}

	/** 行中某列的值（不分大小写），没有时为 "" */
	public static String fieldValue(DictionaryObj[] field, String code) {
		for (int i = 0; field != null && code != null && i < field.length; i++) {
			if (field[i] != null && code.equalsIgnoreCase(field[i].Itemcode)) {
				return field[i].Itemname == null ? "" : field[i].Itemname;
			}
		}
		return "";
	}

	/**
	 * 列表一行中显示的一项，model 为 1 时突出显示
	 */
	public static class ListItem implements java.io.Serializable {
		public String value;
		public int model;

		public ListItem(String value, int model) {
			this.value = value;
			this.model = model;
		}
	}
}
