package ixrenix.software.easyinfo.logic.workflow;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.ixrenix.control.Handle;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.catalogue.CataloguePresenter;
import com.ixrenix.xtion.catalogue.FunctionAttributes;
import com.ixrenix.xtion.sheet.dataset.ColumnDescription;
import com.ixrenix.xtion.ui.base.RichTextDialogFragment;
import com.ixrenix.xtion.ui.base.RichTextFragment;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.ui.base.UILogicHelper;
import com.ixrenix.xtion.util.Chart_gc;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.FragmentNavigation;

import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.Util;
import com.ixrenix.xtion.widget.RtxChartButton;
import com.ixrenix.xtion.widget.TreeNode;
import com.ixrenix.xtion.widget.models.ConditionAttributes;
import com.ixrenix.xtion.widget.models.SheetAttributes;
import com.ixrenix.xtion.widget.models.WebParamsAttributes;
import com.ixrenix.xtion.widget.presenters.AppendixPresenter;
import com.ixrenix.xtion.widget.presenters.CalendarPresenter;
import com.ixrenix.xtion.widget.presenters.CommentPresenter;
import com.ixrenix.xtion.widget.presenters.CpimagePresenter;
import com.ixrenix.xtion.widget.presenters.DatePresenter;
import com.ixrenix.xtion.widget.presenters.EtionButtonPresenter;
import com.ixrenix.xtion.widget.presenters.EtionImagePresenter;
import com.ixrenix.xtion.widget.presenters.FilterPresenter;
import com.ixrenix.xtion.widget.presenters.FoldListPresenter;
import com.ixrenix.xtion.widget.presenters.GridListPresenter;
import com.ixrenix.xtion.widget.presenters.ICheckBoxPresenter;
import com.ixrenix.xtion.widget.presenters.IPresenter;
import com.ixrenix.xtion.widget.presenters.IRadioButtonPresenter;
import com.ixrenix.xtion.widget.presenters.IRadioGroupPresenter;
import com.ixrenix.xtion.widget.presenters.LabelPresenter;
import com.ixrenix.xtion.widget.presenters.LinkLablePresenter;
import com.ixrenix.xtion.widget.presenters.LocationPresenter;
import com.ixrenix.xtion.widget.presenters.MultiSelectSpinnerPresenter;
import com.ixrenix.xtion.widget.presenters.NormalListPresenter;
import com.ixrenix.xtion.widget.presenters.PanelPresenter;
import com.ixrenix.xtion.widget.presenters.QrcodePresenter;
import com.ixrenix.xtion.widget.presenters.RecordButtonPresenter;
import com.ixrenix.xtion.widget.presenters.RecordingPresenter;
import com.ixrenix.xtion.widget.presenters.SheetPresenter;
import com.ixrenix.xtion.widget.presenters.SmsViewPresenter;
import com.ixrenix.xtion.widget.presenters.SpinnerPresenter;
import com.ixrenix.xtion.widget.presenters.StatisticsPresenter;
import com.ixrenix.xtion.widget.presenters.TableFramLayoutPresenter;
import com.ixrenix.xtion.widget.presenters.TextAreaPresenter;
import com.ixrenix.xtion.widget.presenters.TextFieldPresenter;
import com.ixrenix.xtion.widget.presenters.WebViewPresenter;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.xml.parsers.SAXParserFactory;

import ixrenix.exception.AppException;
import ixrenix.software.easyinfo.dc.RichTextDB;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.easyinfo.logic.SendQueue;
import ixrenix.software.model.Entity;
import ixrenix.util.binarystream.KeyValuePair;

/**
 * 表单引擎：作为 SAX 处理器解析服务器下发的表单 XML，为每个控件元素生成 presenter，并持有表单的状态
 * （控件、菜单、Tab 页、数据源、独占列表等）。提示信息经 UIHandler 交给宿主页面显示：6 进度框，7 关闭进度框，
 * 8 系统提示，9 确认框，10 Toast，1010 提示条。
 */
public class Rtx extends DefaultHandler {

	/** 菜单项：itemID 为事件编号，itemname 为显示文字，itemVi 为 "0" 时不显示 */
	public static class ItemMenu {
		public String itemID;
		public String itemname;
		public String itemVi;
	}

	/** 表单菜单 */
	public static class RtxMenu {
		public Vector<ItemMenu> itemMenuVector = new Vector<ItemMenu>();
	}

	/** Tab 页参数：每页是一张子表单 */
	public static class RichTextFragmentTabItemParaments {
		public String title;
		public String onclick;
		public UUID workflowid;
		public String img;
		public int visable;
		public String bgs;
		public boolean showResult;
		public int enterprisenumber;
	}

	private Context context;
	private Fragment myFrag;
	private String rdFlag = "0";
	private String workeventmessageid;
	private String title;
	private String layoutPs;
	private int enterNum = 0;
	private int viewId = 0;
	private int recordButton = 0;
	private Vector<IPresenter> allPresenters = new Vector<IPresenter>();
	private Vector<Object> dataMap = new Vector<Object>();
	private Map<String, Object> imageV = new HashMap<String, Object>();

	/** 宿主页面的消息处理器 */
	public Handler UIHandler;
	public RtxMenu menu = new RtxMenu();
	public Vector<RichTextFragmentTabItemParaments> mPars = new Vector<RichTextFragmentTabItemParaments>();
	/** 定位控件与拍照控件，定位结果按控件编号分发 */
	public Vector<IPresenter> locatePresenters = new Vector<IPresenter>();

	public NormalListPresenter normalListPresenter;
	public FoldListPresenter foldListPresenter;
	public GridListPresenter gridListPresenter;
	public CalendarPresenter calendarPresenter;
	public SheetPresenter mSheetPresenter;
	public TableFramLayoutPresenter tableFramLayout;

	public RtxChartButton chartButton;
	public TableFramLayoutPresenter.TableCPButton cpButton;
	/** 表单控件的容器 */
	public LinearLayout rtxLinearLayout;
	/** 包着 rtxLinearLayout 的滚动视图 */
	public ScrollView svLinearLayout;
	/** 查询多结果视图 */
	public LinearLayout linearLayout2;
	/** 表单底部按钮栏 */
	public LinearLayout buttonLayout;

	public IPresenter focusWidget;
	/** 命名表达式：le:&lt;key&gt; 指向的表达式 */
	public Map<String, String> leMap = new HashMap<String, String>();
	/** 数据源编号 → 说明 */
	public Map<String, String> dsC = new HashMap<String, String>();
	/** [0] 旧行（或行集合），[1] 本地行号（或行号集合） */
	public Object[] objRowAndIndex;
	public Vector<String> mImageID = new Vector<String>();

	/** 独占控件个数 */
	public int firstmonopolize = 0;
	public boolean monopolize = false;
	public int monopolizeFirst = 0;
	public boolean quiryResultMore = false;
	public boolean showResult = false;
	/** 表单模式：1 查询，5 进入即查询 */
	public int formMode = 0;

	public String onLoadEvent;
	public String onbackEvent;
	public String onReloadEvent;

	public UUID workflowid;
	public int enterprisenumber;
	public String formkey;
	public String nodeID;
	/** 表单 XML 原文 */
	public String tem_xml;

	public Rtx(Context context, Handler handler) {
		this.context = context;
		this.UIHandler = handler;
		rtxLinearLayout = new LinearLayout(context);
		rtxLinearLayout.setOrientation(LinearLayout.VERTICAL);
		svLinearLayout = new ScrollView(context);
		svLinearLayout.addView(rtxLinearLayout);
	}

	public Rtx(Context context, Handler handler, int enterprisenumber) {
		this(context, handler);
		this.enterprisenumber = enterprisenumber;
	}

	/**
	 * @param rdFlag "1" 为只读查看模式
	 */
	public Rtx(Context context, Handler handler, int enterprisenumber, String rdFlag) {
		this(context, handler, enterprisenumber);
		if (rdFlag != null) {
			this.rdFlag = rdFlag;
		}
	}

	public Context getContext() {
		return context;
	}

	public Fragment getMyFrag() {
		return myFrag;
	}

	public void setMyFrag(Fragment myFrag) {
		this.myFrag = myFrag;
	}

	public void setWorkflowid(UUID workflowid) {
		this.workflowid = workflowid;
	}

	public void setWorkeventmessageid(String workeventmessageid) {
		this.workeventmessageid = workeventmessageid;
	}

	public String getTitle() {
		return title;
	}

	public String getLayoutPs() {
		return layoutPs;
	}

	public int getEnterNum() {
		return enterNum;
	}

	/** 正在拍照/选图的控件编号 */
	public int getViewId() {
		return viewId;
	}

	/** 记下正在拍照/选图的控件编号（拍照控件在启动相机、相册或预览前） */
	public void setViewId(int viewId) {
		this.viewId = viewId;
	}

	/** 通话录音按钮的控件编号，0 表示没有 */
	public int getRecordButton() {
		return recordButton;
	}

	/** 记下正在通话计时的通话按钮（通话按钮拨号时） */
	public void setRecordButton(int recordButton) {
		this.recordButton = recordButton;
	}

	public boolean isReadOnlyMode() {
		return "1".equals(rdFlag);
	}

	public View getView() {
		return svLinearLayout;
	}

	public Vector<IPresenter> getAllPrsenters() {
		return allPresenters;
	}

	public IPresenter getPresenterById(String id) {
		if (id == null) {
			return null;
		}
		for (IPresenter presenter : allPresenters) {
			if (id.equals(presenter.getId())) {
				return presenter;
			}
		}
		return null;
	}

	/** 元素为 Object[]：列表控件保存数据时的 [控件, 字段] 对应 */
	public Vector<Object> getDataMap() {
		return dataMap;
	}

	/** 图片控件编号 → 图片地址 Vector&lt;String&gt; */
	public Map<String, Object> getImageV() {
		return imageV;
	}

	public void showSysMes(String mes) {
		sendUIMessage(8, mes);
	}

	public void showToastSysMes(String mes) {
		sendUIMessage(10, mes);
	}

	public void showSnackBarSysMes(String mes) {
		sendUIMessage(1010, mes);
	}

	public void loading(String mes) {
		sendUIMessage(6, mes);
	}

	public void dismissDialog() {
		sendUIMessage(7, null);
	}

	private void sendUIMessage(int what, Object obj) {
		if (UIHandler != null) {
			Message.obtain(UIHandler, what, obj).sendToTarget();
		}
	}

	/**
	 * 由数据行生成树：nodeId、parentId、title 为节点编号、父节点编号、名称的列。
	 * 返回 [0] 节点 Vector&lt;TreeNode&gt;，[1] 编号为 appointId 的节点（没有时为 null）。
	 */
	public Object[] getTree(Entity.RowObj[] rows, String nodeId, String parentId, String title, String appointId) {
		Vector<TreeNode> nodes = new Vector<TreeNode>();
		TreeNode top = null;
		for (int i = 0; rows != null && i < rows.length; i++) {
			TreeNode node = new TreeNode(cell(rows[i], nodeId), cell(rows[i], parentId), cell(rows[i], title),
					rows[i].RowKey);
			node.setField(rows[i].Values);
			nodes.add(node);
			if (appointId != null && appointId.length() > 0 && appointId.equals(node.getNode())) {
				top = node;
			}
		}
		return new Object[] { nodes, top };
	}

	/** 行中某列的值，没有时为 "" */
	static String cell(Entity.RowObj row, String code) {
		for (int i = 0; row != null && row.Values != null && i < row.Values.length; i++) {
			if (row.Values[i] != null && row.Values[i].Itemcode != null && row.Values[i].Itemcode.equalsIgnoreCase(code)) {
				return row.Values[i].Itemname == null ? "" : row.Values[i].Itemname;
			}
		}
		return "";
	}

	/**
	 * 取图表数据源 ds 的数据行交给 AppContext（TeeChartActivity 由它画图），并按图形的 gi 建 g_index；
	 * 没有数据时返回 false
	 */
	public boolean generateChartSeris() {
		if (chartButton == null) {
			return false;
		}
		Chart_gc gc = chartButton.chart_gc;
		gc.rtx = this;
		gc.formKeyValue = generateKeyValues(true);
		gc.g_index.clear();
		for (Chart_gc.ChartItem_g g : gc.chart_g) {
			if (g.gi != null && !gc.g_index.contains(g.gi)) {
				gc.g_index.add(g.gi);
			}
		}
		for (Chart_gc.ChartItem_gd gd : gc.chart_gd) {
			if (gd.gi != null && !gc.g_index.contains(gd.gi)) {
				gc.g_index.add(gd.gi);
			}
		}
		try {
			Entity.RowObj[] rows = getdata(AppContext.getInstance().getEAccount(), gc.ds, 0, getQueryKeyValueByIO(gc.ds),
					true, gc.id);
			if (rows == null || rows.length == 0) {
				return false;
			}
			AppContext.getInstance().setRowobj(rows);
			AppContext.getInstance().setChart_gc(gc);
			return true;
		} catch (AppException e) {
			e.printStackTrace();
			showSysMes(e.getMessage());
			return false;
		}
	}

	// ---------------------------------------------------------------- 解析（SAX）

	/** 解析中打开的元素：控件为其 presenter，其它元素为元素名 */
	private final Vector<Object> stack = new Vector<Object>();
	/** 顶层控件，按文档顺序 */
	private final Vector<IPresenter> topPresenters = new Vector<IPresenter>();
	/** 容器控件（面板、单选组、列表）的子控件 */
	private final Map<IPresenter, Vector<IPresenter>> children = new HashMap<IPresenter, Vector<IPresenter>>();
	/** 控件的 vi、rd、q、na 原值（表达式），值变化后重新求值 */
	private final Map<IPresenter, String[]> conditions = new HashMap<IPresenter, String[]>();
	/** 下拉框的固定选项 */
	private final Map<IPresenter, Vector<Object>> options = new HashMap<IPresenter, Vector<Object>>();
	/** 菜单项名称 → 事件 */
	private final Map<String, String> menuEvents = new HashMap<String, String>();
	/** 已开始执行的事件次数（ConditionUtil.startEvent 计数） */
	public int startedEvents = 0;
	/** 命名事件：编号 → 事件内容 */
	public Map<String, String> events = new HashMap<String, String>();
	/** 数据源定义：编号 → {编号, 本地表, 字段, 主键, 说明, 输入输出} */
	private final Map<String, Object[]> dataSources = new HashMap<String, Object[]>();
	/** 查询模式使用的数据源 */
	public String queryDs;
	/** 提交的数据源（提交到服务器时写入表单的表） */
	public String submitDs;
	private StringBuilder text;
	private String textKey;
	private boolean initialized = false;
	private boolean destroyed = false;
	/** 统计控件在这一个后台线程上按值变化的先后计算（并行时先变的一次可能最后写入，留下旧的结果） */
	private static final Executor STATISTICS = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "Statistics");
		thread.setDaemon(true);
		return thread;
	});

	/** 解析表单 XML（不读外部实体） */
	public void parse(String xml) throws Exception {
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		reader.setContentHandler(this);
		reader.parse(new InputSource(new StringReader(xml)));
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes att) throws SAXException {
		String name = (qName == null || qName.length() == 0 ? localName : qName).toLowerCase(Locale.ENGLISH);
		Object parent = stack.isEmpty() ? null : stack.lastElement();
		IPresenter presenter = null;
		text = null;
		if ("form".equals(name)) {
			title = value(att, "c");
			formkey = value(att, "k");
			nodeID = value(att, "i");
			onLoadEvent = value(att, "onload");
			onbackEvent = value(att, "onback");
			onReloadEvent = value(att, "onreload");
			layoutPs = value(att, "ps");
			enterNum = toInt(value(att, "en"));
			formMode = toInt(value(att, "mode"));
			queryDs = value(att, "qds");
			submitDs = value(att, "ds");
		} else if ("item".equals(name)) {
			ItemMenu item = new ItemMenu();
			item.itemID = value(att, "i");
			item.itemname = value(att, "c");
			item.itemVi = value(att, "vi");
			menu.itemMenuVector.add(item);
			menuEvents.put(item.itemname, value(att, "onclick"));
		} else if ("le".equals(name) || "event".equals(name)) {
			textKey = value(att, "le".equals(name) ? "k" : "i");
			text = new StringBuilder();
		} else if ("ds".equals(name)) {
			String id = value(att, "i");
			dataSources.put(id, new Object[] { id, value(att, "tb"), value(att, "f"), value(att, "pk"), value(att, "c"),
					value(att, "io") });
			getDataMap().add(dataSources.get(id));
			if (value(att, "c") != null) {
				dsC.put(id, value(att, "c"));
			}
		} else if ("tab".equals(name)) {
			setTab(att);
		} else if ("o".equals(name) && parent instanceof SpinnerPresenter) {
			if (!options.containsKey(parent)) {
				options.put((IPresenter) parent, new Vector<Object>());
			}
			options.get(parent).add(new KeyValuePair(value(att, "k"), value(att, "v")));
		} else if (("dc".equals(name) || "pc".equals(name) || "st".equals(name) || "cd".equals(name)
				|| "fn".equals(name) || "param".equals(name) || "html".equals(name)) && parent instanceof IPresenter) {
			childPart((IPresenter) parent, name, att);
		} else if (chartButton != null && stack.contains(chartButton)) {
			chartPart(chartButton, name, att, parent);
		} else if ("chart".equals(name)) {
			chartButton = new RtxChartButton(this);
			chartButton.chart_gc.c = value(att, "c");
			chartButton.chart_gc.ts = value(att, "ts");
			chartButton.chart_gc.id = value(att, "i");
			chartButton.chart_gc.ds = value(att, "ds");
			chartButton.chart_gc.l = value(att, "l");
			chartButton.chart_gc.k = value(att, "k");
			chartButton.chart_gc.sd = value(att, "sd");
			chartButton.chart_gc.ec = value(att, "ec");
			chartButton.chart_gc.s = value(att, "s");
			stack.add(chartButton);
			return;
		} else if (("radio".equals(name) || "checkbox".equals(name)) && parent instanceof IRadioGroupPresenter) {
			String groupId = ((IRadioGroupPresenter) parent).getId();
			presenter = "radio".equals(name) ? new IRadioButtonPresenter(this, att, groupId)
					: new ICheckBoxPresenter(this, att, groupId);
		} else {
			presenter = createPresenter(name, att);
		}
		if (presenter != null) {
			register(presenter, parent instanceof IPresenter ? (IPresenter) parent : null, att);
			if (presenter instanceof LabelPresenter) {
				text = new StringBuilder();
			}
			stack.add(presenter);
		} else {
			stack.add(name);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (text != null) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String name = (qName == null || qName.length() == 0 ? localName : qName).toLowerCase(Locale.ENGLISH);
		Object top = stack.isEmpty() ? null : stack.remove(stack.size() - 1);
		if (text != null) {
			String value = text.toString().trim();
			if ("le".equals(name)) {
				leMap.put(textKey, value);
			} else if ("event".equals(name)) {
				events.put(textKey, value);
			} else if (top instanceof LabelPresenter) {
				((LabelPresenter) top).setText(value);
			} else if (lastPart != null) {
				setBean(lastPart, "value", value);
				if (lastColumn != null) {
					lastColumn.addAttributeToColumnDes("value", value);
				}
			}
		}
		text = null;
		lastPart = null;
		lastColumn = null;
	}

	/** 元素名 → 控件，每种控件一个元素名（单选按钮 radio、复选框 checkbox 在 radio_group 中） */
	private static final Map<String, Class<? extends IPresenter>> CONTROLS = new HashMap<String, Class<? extends IPresenter>>();
	static {
		Object[] controls = { "text_field", TextFieldPresenter.class, "text_area", TextAreaPresenter.class, "label",
				LabelPresenter.class, "link", LinkLablePresenter.class, "button", EtionButtonPresenter.class, "spinner",
				SpinnerPresenter.class, "multi_spinner", MultiSelectSpinnerPresenter.class, "radio_group",
				IRadioGroupPresenter.class, "date", DatePresenter.class, "panel", PanelPresenter.class, "statistic",
				StatisticsPresenter.class, "sms", SmsViewPresenter.class, "cp", CpimagePresenter.class, "i",
				EtionImagePresenter.class, "location", LocationPresenter.class, "qrcode", QrcodePresenter.class, "call",
				RecordButtonPresenter.class, "recording", RecordingPresenter.class, "appendix", AppendixPresenter.class,
				"comment", CommentPresenter.class, "web", WebViewPresenter.class, "calendar", CalendarPresenter.class,
				"normal_list", NormalListPresenter.class, "fold_list", FoldListPresenter.class, "grid_list",
				GridListPresenter.class, "table", TableFramLayoutPresenter.class, "sheet", SheetPresenter.class,
				"filter", FilterPresenter.class, "catalogue", CataloguePresenter.class };
		for (int i = 0; i < controls.length; i += 2) {
			CONTROLS.put((String) controls[i], ((Class<?>) controls[i + 1]).asSubclass(IPresenter.class));
		}
	}

	/** 按元素名生成控件，并记下表单要直接找到的控件（列表、定位与拍照、通话按钮） */
	private IPresenter createPresenter(String name, Attributes att) throws SAXException {
		Class<? extends IPresenter> type = CONTROLS.get(name);
		if (type == null) {
			return null;
		}
		IPresenter p;
		try {
			p = type.getConstructor(Rtx.class, Attributes.class).newInstance(this, att);
		} catch (Exception e) {
			throw new SAXException("<" + name + ">", e);
		}
		if (p instanceof EtionButtonPresenter) {
			EtionButtonPresenter button = (EtionButtonPresenter) p;
			button.linkUtil = new ConditionUtil(this);
			button.setH(value(att, "h"));
			button.setCp(toInt(value(att, "cp")));
			button.setTs(toInt(value(att, "ts")));
		} else if (p instanceof CpimagePresenter || p instanceof LocationPresenter) {
			locatePresenters.add(p);
		} else if (p instanceof RecordButtonPresenter) {
			recordButton = toInt(value(att, "i"));
		} else if (p instanceof CommentPresenter) {
			// 评论属于打开表单的事务消息
			((CommentPresenter) p).setWorkEventMessageid(workeventmessageid);
		} else if (p instanceof CalendarPresenter) {
			calendarPresenter = (CalendarPresenter) p;
		} else if (p instanceof NormalListPresenter) {
			normalListPresenter = (NormalListPresenter) p;
		} else if (p instanceof FoldListPresenter) {
			foldListPresenter = (FoldListPresenter) p;
		} else if (p instanceof GridListPresenter) {
			gridListPresenter = (GridListPresenter) p;
		} else if (p instanceof TableFramLayoutPresenter) {
			tableFramLayout = (TableFramLayoutPresenter) p;
		} else if (p instanceof SheetPresenter) {
			mSheetPresenter = (SheetPresenter) p;
		}
		return p;
	}

	/** 登记控件：过滤栏交给所在列表，其它放入父控件或顶层 */
	private void register(IPresenter presenter, IPresenter parent, Attributes att) {
		allPresenters.add(presenter);
		conditions.put(presenter, new String[] { value(att, "vi"), value(att, "rd"), value(att, "q"), value(att, "na") });
		if (presenter instanceof FilterPresenter && parent != null) {
			setFilter(parent, (FilterPresenter) presenter);
		} else if (parent != null) {
			if (!(parent instanceof PanelPresenter) && !(parent instanceof IRadioGroupPresenter)) {
				listChildren.add(presenter);
			}
			if (!children.containsKey(parent)) {
				children.put(parent, new Vector<IPresenter>());
			}
			children.get(parent).add(presenter);
		} else {
			topPresenters.add(presenter);
		}
	}

	private void setFilter(IPresenter parent, FilterPresenter filter) {
		if (parent instanceof FoldListPresenter) {
			((FoldListPresenter) parent).setFilterPresenter(filter);
		} else if (parent instanceof SheetPresenter) {
			((SheetPresenter) parent).setFilterPresenter(filter);
		} else if (parent instanceof TableFramLayoutPresenter) {
			((TableFramLayoutPresenter) parent).setFilterPresenter(filter);
		} else if (parent instanceof CataloguePresenter) {
			((CataloguePresenter) parent).setFilterPresenter(filter);
		}
	}

	/** 最近一个带文字内容的子元素（列定义等），其文字在结束时写入 value */
	private Object lastPart;
	/** 表格的列（Dc、St）的说明，其文字同时写入 */
	private ColumnDescription lastColumn;
	private final Map<FilterPresenter, List<ConditionAttributes>> filterConditions = new HashMap<FilterPresenter, List<ConditionAttributes>>();

	/** 明细表、表格的列（Dc、Pc、St），过滤条件（cd），目录功能（fn），网页参数（param、html） */
	private void childPart(IPresenter parent, String name, Attributes att) {
		Object part = null;
		if (parent instanceof TableFramLayoutPresenter) {
			TableFramLayoutPresenter table = (TableFramLayoutPresenter) parent;
			if ("pc".equals(name)) {
				part = table.getPc();
			} else {
				part = new TableFramLayoutPresenter.Dc("st".equals(name));
				if (table.getDc() == null) {
					table.setDc(new ArrayList<TableFramLayoutPresenter.Dc>());
				}
				table.getDc().add((TableFramLayoutPresenter.Dc) part);
			}
		} else if (parent instanceof SheetPresenter) {
			SheetPresenter sheet = (SheetPresenter) parent;
			if ("pc".equals(name)) {
				part = new SheetAttributes.Pc();
				sheet.setPc((SheetAttributes.Pc) part);
			} else {
				lastColumn = new ColumnDescription("st".equals(name));
				sheet.addColumnDescription(lastColumn);
				for (int i = 0; i < att.getLength(); i++) {
					lastColumn.addAttributeToColumnDes(attName(att, i), att.getValue(i));
				}
				if ("st".equals(name)) {
					part = new SheetAttributes.St();
					sheet.getAttributes().addSt((SheetAttributes.St) part);
				} else {
					part = new SheetAttributes.Dc();
					sheet.getAttributes().addDc((SheetAttributes.Dc) part);
				}
			}
		} else if (parent instanceof FilterPresenter) {
			ConditionAttributes condition = new ConditionAttributes();
			condition.addAttributes(this, att);
			FilterPresenter filter = (FilterPresenter) parent;
			if (!filterConditions.containsKey(filter)) {
				filterConditions.put(filter, new ArrayList<ConditionAttributes>());
				filter.setFilterConditions(filterConditions.get(filter));
			}
			filterConditions.get(filter).add(condition);
			return;
		} else if (parent instanceof CataloguePresenter) {
			FunctionAttributes function = new FunctionAttributes();
			function.addAttributes(this, att);
			((CataloguePresenter) parent).mFunctionAttributesList.add(function);
			return;
		} else if (parent instanceof WebViewPresenter) {
			if ("param".equals(name)) {
				WebParamsAttributes params = new WebParamsAttributes();
				params.addAttributes(this, att);
				((WebViewPresenter) parent).setParamsLabel(params);
				return;
			}
			part = new WebViewPresenter.HtmlLabel();
			((WebViewPresenter) parent).setHtmlLabel((WebViewPresenter.HtmlLabel) part);
			lastPart = part;
			text = new StringBuilder();
			return;
		}
		if (part != null) {
			for (int i = 0; i < att.getLength(); i++) {
				setBean(part, attName(att, i), att.getValue(i));
			}
			lastPart = part;
			text = new StringBuilder();
		}
	}

	/** 图表：g 一维数据，gd 分组，p 附件 */
	private void chartPart(RtxChartButton chart, String name, Attributes att, Object parent) {
		Chart_gc gc = chart.chart_gc;
		Object part;
		if ("gd".equals(name)) {
			part = gc.new ChartItem_gd();
			gc.chart_gd.add((Chart_gc.ChartItem_gd) part);
		} else if ("p".equals(name)) {
			part = gc.new ChartItem_p();
			gc.chart_p.add((Chart_gc.ChartItem_p) part);
		} else {
			part = gc.new ChartItem_g();
			if ("gd".equals(parent) && !gc.chart_gd.isEmpty()) {
				gc.chart_gd.lastElement().g_V.add((Chart_gc.ChartItem_g) part);
			} else {
				gc.chart_g.add((Chart_gc.ChartItem_g) part);
			}
		}
		for (int i = 0; i < att.getLength(); i++) {
			try {
				part.getClass().getField(attName(att, i)).set(part, att.getValue(i));
			} catch (Exception e) {
				// 没有同名字段的属性不保存
			}
		}
	}

	/** Tab 页：由数据源 ds 的各行生成子表单 */
	private void setTab(Attributes att) {
		if (myFrag instanceof RichTextFragment) {
			RichTextFragment frag = (RichTextFragment) myFrag;
			frag.hasChild = true;
			frag.Tab_ID = toInt(value(att, "i"));
			frag.Tab_Layout = value(att, "l");
			frag.Tab_key = value(att, "k");
			frag.Tab_ds = value(att, "ds");
			frag.Tab_bgsds = value(att, "bgsds");
			frag.Tab_bgsl = value(att, "bgsl");
			frag.Tab_bgsk = value(att, "bgsk");
			frag.Tab_rc = toInt(value(att, "rc"));
		}
	}

	/** 调用 bean 的 set&lt;名称&gt;(String)，没有时略过 */
	private static void setBean(Object bean, String name, String value) {
		if (name == null || name.length() == 0) {
			return;
		}
		String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		for (java.lang.reflect.Method m : bean.getClass().getMethods()) {
			if (m.getName().equalsIgnoreCase(setter) && m.getParameterTypes().length == 1
					&& m.getParameterTypes()[0] == String.class) {
				try {
					m.invoke(bean, value);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
		}
	}

	private static String attName(Attributes att, int i) {
		String name = att.getLocalName(i);
		return name == null || name.length() == 0 ? att.getQName(i) : name;
	}

	/** 属性值（名称不分大小写），没有时为 null */
	private static String value(Attributes att, String name) {
		for (int i = 0; att != null && i < att.getLength(); i++) {
			if (name.equalsIgnoreCase(attName(att, i))) {
				return att.getValue(i);
			}
		}
		return null;
	}

	static int toInt(String s) {
		try {
			return (int) Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	// ---------------------------------------------------------------- 初始化与布局

	/** 列表、表格中的子控件：值属于列表的行，不算表单字段 */
	private final Vector<IPresenter> listChildren = new Vector<IPresenter>();

	/**
	 * 解析完成后初始化各控件（在主线程生成视图、求属性表达式、带入打开表单时的值）并排列到表单中，
	 * 然后开始读取下拉框、列表的数据。已初始化时只保留控件集合。
	 */
	public void setAllPrsenters() {
		if (initialized) {
			return;
		}
		initialized = true;
		runOnUi(new Runnable() {
			@Override
			public void run() {
				Entity.DictionaryObj[] values = initValues();
				ExpressionParser ep = new ExpressionParser(Rtx.this, values);
				ep.setFromRtx(true);
				for (IPresenter presenter : topPresenters) {
					initPresenter(presenter, ep, values, rtxLinearLayout);
				}
				if (chartButton != null && chartButton.getParent() == null) {
					rtxLinearLayout.addView(chartButton);
				}
			}
		});
		refresh();
		for (IPresenter presenter : allPresenters) {
			try {
				if (presenter instanceof SpinnerPresenter
						&& StringUtil.isNotBlank(((SpinnerPresenter) presenter).getAttributes().getDs())) {
					((SpinnerPresenter) presenter).initData();
				} else if (presenter instanceof MultiSelectSpinnerPresenter) {
					((MultiSelectSpinnerPresenter) presenter).initData();
				} else if (presenter instanceof FoldListPresenter) {
					((FoldListPresenter) presenter).initData();
				} else if (presenter instanceof GridListPresenter) {
					((GridListPresenter) presenter).initData();
				} else if (presenter instanceof NormalListPresenter) {
					((NormalListPresenter) presenter).initData();
				} else if (presenter instanceof CalendarPresenter) {
					((CalendarPresenter) presenter).initData();
				} else if (presenter instanceof CataloguePresenter) {
					((CataloguePresenter) presenter).initData();
				} else if (presenter instanceof TableFramLayoutPresenter) {
					((TableFramLayoutPresenter) presenter).initTableData();
				} else if (presenter instanceof SheetPresenter) {
					((SheetPresenter) presenter).initSheetData();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initPresenter(IPresenter presenter, ExpressionParser ep, Entity.DictionaryObj[] values,
			ViewGroup parent) {
		Vector<IPresenter> kids = children.get(presenter);
		if (presenter instanceof SpinnerPresenter && options.containsKey(presenter)) {
			((SpinnerPresenter) presenter).setItem(options.get(presenter));
		}
		if (kids != null) {
			if (presenter instanceof PanelPresenter) {
				((PanelPresenter) presenter).setChildPresenters(kids);
			} else if (presenter instanceof FoldListPresenter || presenter instanceof GridListPresenter) {
				listPanel(presenter, kids, ep, values);
			}
		}
		try {
			presenter.initAttributes(ep, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		View view = presenter.getView() instanceof View ? (View) presenter.getView() : null;
		if (kids != null && presenter instanceof PanelPresenter && view instanceof ViewGroup) {
			for (IPresenter kid : kids) {
				initPresenter(kid, ep, values, (ViewGroup) view);
			}
		} else if (kids != null && presenter instanceof IRadioGroupPresenter) {
			for (IPresenter kid : kids) {
				kid.initAttributes(ep, values);
				((IRadioGroupPresenter) presenter).addButton(kid);
			}
			for (IPresenter kid : kids) {
				if (kid instanceof IRadioButtonPresenter) {
					((IRadioButtonPresenter) kid).initCheckState(this, ep);
				}
			}
		}
		if (view != null && view.getParent() == null) {
			parent.addView(view);
		}
	}

	/** 折叠、格子列表中的面板是展开行（对话框）的布局，面板中的控件编辑行的字段，不算表单字段 */
	private void listPanel(IPresenter list, Vector<IPresenter> kids, ExpressionParser ep, Entity.DictionaryObj[] values) {
		Vector<IPresenter> fields = kids;
		for (IPresenter kid : kids) {
			if (kid instanceof PanelPresenter && children.get(kid) != null) {
				LinearLayout holder = new LinearLayout(context);
				initPresenter(kid, ep, values, holder);
				holder.removeAllViews();
				fields = children.get(kid);
				if (list instanceof FoldListPresenter) {
					((FoldListPresenter) list).setPanelPresenter((PanelPresenter) kid);
				} else {
					((GridListPresenter) list).setPanelPresenter((PanelPresenter) kid);
				}
			}
		}
		listChildren.addAll(fields);
		if (list instanceof FoldListPresenter) {
			((FoldListPresenter) list).setChildPresenters(fields);
		} else {
			((GridListPresenter) list).setChildPresenters(fields);
		}
	}

	/**
	 * 字段的值变了：vi、rd、q、na 为表达式（le:）的控件重新求值，统计控件重新计算。可在任何线程调用。
	 */
	public void refresh() {
		if (!initialized || destroyed) {
			return;
		}
		runOnUi(new Runnable() {
			@Override
			public void run() {
				ExpressionParser ep = new ExpressionParser(Rtx.this, null);
				ep.setFromRtx(true);
				for (IPresenter presenter : new Vector<IPresenter>(allPresenters)) {
					String[] c = conditions.get(presenter);
					if (c == null) {
						continue;
					}
					if (ConditionUtil.isExpression(c[0])) {
						ConditionUtil.initVi(Rtx.this, presenter, ep, c[0]);
					}
					if (ConditionUtil.isExpression(c[1])) {
						ConditionUtil.initRd(Rtx.this, presenter, ep, c[1]);
					}
					if (ConditionUtil.isExpression(c[2])) {
						ConditionUtil.initQvalue(Rtx.this, presenter, ep, c[2]);
					}
					if (ConditionUtil.isExpression(c[3])) {
						ConditionUtil.initNa(Rtx.this, presenter, ep, c[3]);
					}
				}
			}
		});
		final Vector<StatisticsPresenter> stats = new Vector<StatisticsPresenter>();
		for (IPresenter presenter : allPresenters) {
			if (presenter instanceof StatisticsPresenter) {
				stats.add((StatisticsPresenter) presenter);
			}
		}
		if (!stats.isEmpty()) {
			STATISTICS.execute(new Runnable() {
				@Override
				public void run() {
					for (final StatisticsPresenter stat : stats) {
						stat.execute();
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								stat.setResultText();
							}
						});
					}
				}
			});
		}
	}

	/** 打开表单时带入的值：页面参数（跳转、消息、Tab 页传入） */
	private Entity.DictionaryObj[] initValues() {
		Vector<Entity.DictionaryObj> values = new Vector<Entity.DictionaryObj>();
		Bundle args = myFrag != null ? myFrag.getArguments() : null;
		if (args != null) {
			for (String key : args.keySet()) {
				if (args.get(key) instanceof String) {
					values.add(dic(key, args.getString(key)));
				}
			}
		}
		return values.toArray(new Entity.DictionaryObj[values.size()]);
	}

	/** 在主线程执行并等它完成 */
	public void runOnUi(final Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
			return;
		}
		final CountDownLatch latch = new CountDownLatch(1);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					r.run();
				} finally {
					latch.countDown();
				}
			}
		});
		try {
			latch.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	static Entity.DictionaryObj dic(String code, String name) {
		Entity.DictionaryObj d = new Entity().new DictionaryObj();
		d.Itemcode = code;
		d.Itemname = name;
		return d;
	}

	// ---------------------------------------------------------------- 表单的值

	public void updateDataValue(Entity.DictionaryObj[] values, IPresenter presenter) {
		String key = presenter != null ? presenter.getKey() : null;
		if (values == null || key == null || key.trim().length() == 0) {
			return;
		}
		for (Entity.DictionaryObj value : values) {
			if (value != null && key.equalsIgnoreCase(value.Itemcode)) {
				presenter.setValue(value);
				return;
			}
		}
	}

	public Entity.DictionaryObj[] generateKeyValues(boolean all) {
		Vector<Entity.DictionaryObj> values = generateKeyValuesVector(all);
		return values.toArray(new Entity.DictionaryObj[values.size()]);
	}

	/**
	 * 表单各字段（有 k 的控件，列表中的控件除外）的当前值；all 为 false 时略过空值
	 */
	public Vector<Entity.DictionaryObj> generateKeyValuesVector(boolean all) {
		Vector<Entity.DictionaryObj> values = new Vector<Entity.DictionaryObj>();
		for (IPresenter presenter : new Vector<IPresenter>(allPresenters)) {
			String key = presenter.getKey();
			if (key == null || key.trim().length() == 0 || listChildren.contains(presenter)) {
				continue;
			}
			Object value;
			try {
				value = presenter.getValue();
			} catch (Exception e) {
				value = null;
			}
			String text = value == null ? "" : String.valueOf(value);
			if (all || text.length() > 0) {
				values.add(dic(key, text));
			}
		}
		return values;
	}

	/** 追加当前用户与企业（已有同名字段时不加） */
	public Entity.DictionaryObj[] addUserNumber(Entity.DictionaryObj[] values) {
		Vector<Entity.DictionaryObj> result = new Vector<Entity.DictionaryObj>();
		if (values != null) {
			result.addAll(Arrays.asList(values));
		}
		AppContext app = AppContext.getInstance();
		String[][] user = { { "usernumber", String.valueOf(app.getEAccount()) },
				{ "enterprisenumber", String.valueOf(enterprise()) } };
		for (String[] u : user) {
			boolean found = false;
			for (Entity.DictionaryObj d : result) {
				found |= d != null && u[0].equalsIgnoreCase(d.Itemcode);
			}
			if (!found) {
				result.add(dic(u[0], u[1]));
			}
		}
		return result.toArray(new Entity.DictionaryObj[result.size()]);
	}

	int enterprise() {
		return enterprisenumber != 0 ? enterprisenumber : AppContext.getInstance().getDefaultEnterprise();
	}

	/** 列表、表格中的字段（不是表单字段）：值为 ""，表达式引用它们时按 0 计算 */
	public Vector<Entity.DictionaryObj> rtxSheetPatchValue() {
		Vector<Entity.DictionaryObj> values = new Vector<Entity.DictionaryObj>();
		for (IPresenter presenter : listChildren) {
			if (StringUtil.isNotBlank(presenter.getKey())) {
				values.add(dic(presenter.getKey(), ""));
			}
		}
		return values;
	}

	// ---------------------------------------------------------------- 数据源

	/** 数据源的输入参数：定义中输入（io 为 i）字段的当前值，加当前用户 */
	public Entity.DictionaryObj[] getQueryKeyValueByIO(String ds) {
		Object[] def = ds != null ? dataSources.get(ds) : null;
		Vector<Entity.DictionaryObj> params = new Vector<Entity.DictionaryObj>();
		if (def != null) {
			Entity.DictionaryObj[] form = generateKeyValues(true);
			for (String field : filterIO(split((String) def[2]), split((String) def[5]), "i")) {
				String value = "";
				for (Entity.DictionaryObj d : form) {
					if (field.equalsIgnoreCase(d.Itemcode)) {
						value = d.Itemname;
					}
				}
				params.add(dic(field, value));
			}
		}
		return addUserNumber(params.toArray(new Entity.DictionaryObj[params.size()]));
	}

	/**
	 * 数据源的记录：在线时请求服务器，离线时读本地表（数据源定义的 tb，没有时为数据源编号）
	 */
	public Entity.RowObj[] getdata(int eAccount, String ds, int mode, Entity.DictionaryObj[] params, boolean online,
			String presenterId) throws AppException {
		if (StringUtil.isBlank(ds)) {
			return null;
		}
		if (online && AppContext.getInstance().isOnLine()) {
			Entity.DataSourceMessageOutputObj out = Util.requestDataSource(ds,
					params == null || params.length == 0 ? addUserNumber(null) : params, enterprise(), null);
			if (out == null) {
				throw new AppException(-1, context.getString(R.string.fail_get_data_list));
			}
			return out.Values;
		}
		Entity.DataSourceMessageOutputObj local = RichTextDB.readDataSource(eAccount, localTable(ds));
		if (local == null) {
			return null;
		}
		// 参数中与表的列同名且有值的，作为等值条件
		Vector<Entity.RowObj> rows = new Vector<Entity.RowObj>();
		for (Entity.RowObj row : local.Values) {
			boolean match = true;
			for (int i = 0; params != null && i < params.length; i++) {
				String value = cell(row, params[i].Itemcode);
				match &= StringUtil.isBlank(params[i].Itemname) || !hasColumn(row, params[i].Itemcode)
						|| params[i].Itemname.equals(value);
			}
			if (match) {
				rows.add(row);
			}
		}
		return rows.toArray(new Entity.RowObj[rows.size()]);
	}

	private static boolean hasColumn(Entity.RowObj row, String code) {
		for (int i = 0; row.Values != null && i < row.Values.length; i++) {
			if (row.Values[i] != null && row.Values[i].Itemcode != null && row.Values[i].Itemcode.equalsIgnoreCase(code)) {
				return true;
			}
		}
		return false;
	}

	/** 数据源对应的本地表名 */
	String localTable(String ds) {
		Object[] def = dataSources.get(ds);
		return def != null && StringUtil.isNotBlank((String) def[1]) ? (String) def[1] : ds;
	}

	/** 按 io（与 fields 一一对应，i 输入、o 输出）留下 type 类的字段；没有 io 时都算输入 */
	public String[] filterIO(String[] fields, String[] io, String type) {
		Vector<String> result = new Vector<String>();
		for (int i = 0; fields != null && i < fields.length; i++) {
			String t = io != null && i < io.length && StringUtil.isNotBlank(io[i]) ? io[i].trim() : "i";
			if (StringUtil.isNotBlank(fields[i]) && t.equalsIgnoreCase(type)) {
				result.add(fields[i].trim());
			}
		}
		return result.toArray(new String[result.size()]);
	}

	private static String[] split(String s) {
		return StringUtil.isBlank(s) ? new String[0] : s.split(";");
	}

	// ---------------------------------------------------------------- 菜单、跳转与返回

	/** 菜单项的事件：按菜单项名称执行 */
	public void ItemEvent(String itemname) {
		String event = itemname == null ? null : menuEvents.get(itemname);
		if (StringUtil.isNotBlank(event)) {
			ConditionUtil.exectueSingleEvent(this, event);
		}
	}

	/** 菜单项被点（菜单项编号为它在菜单中的位置） */
	public void onOptionsItemSelected(MenuItem item) {
		int index = item.getItemId();
		if (index >= 0 && index < menu.itemMenuVector.size()) {
			ItemEvent(menu.itemMenuVector.get(index).itemname);
		} else {
			ItemEvent(String.valueOf(item.getTitle()));
		}
	}

	/**
	 * 打开另一张表单：ts 为 2 时以对话框打开，否则在本页面上叠加一页；paramObj 的值带入目标表单。
	 */
	public void loadNavigation(UUID target, Entity.RowObj paramObj, int ts) {
		if (target == null || !(context instanceof RtxFragmentActivity)) {
			return;
		}
		RtxFragmentActivity activity = (RtxFragmentActivity) context;
		Entity.DictionaryObj[] params = paramObj != null ? paramObj.Values : null;
		if (ts == 2 && myFrag != null) {
			RichTextDialogFragment dialog = new RichTextDialogFragment(target, enterprise(), "", false);
			Bundle args = new Bundle();
			for (int i = 0; params != null && i < params.length; i++) {
				args.putString(params[i].Itemcode, params[i].Itemname);
			}
			dialog.setArguments(args);
			activity.setCurrentFragment(dialog);
			dialog.show(myFrag.getChildFragmentManager(), target.toString());
		} else {
			RichTextFragment frag = new RichTextFragment(target, enterprise(), "", false);
			activity.setCurrentFragment(frag);
			FragmentNavigation.getInstance().addFragmentToStack(target.toString(), R.id.rtx_main, params, frag, activity);
		}
	}

	/** 离开表单：交给页面按层级返回（关闭对话框、回到上一张表单或结束页面） */
	public void breakupFrom() {
		if (context instanceof RtxFragmentActivity) {
			((RtxFragmentActivity) context).handler.sendEmptyMessage(313);
		}
	}

	public void rtxStop() {
		dismissDialog();
	}

	/** 页面销毁：不再执行值变化后的更新 */
	public void rtxDestroy() {
		destroyed = true;
		focusWidget = null;
		locatePresenters.clear();
	}

	/** 等确认框（消息 9）被回答，回答在页面的 getmsgStyle() 中（60 为确定） */
	public void waitMessageBoxOK() {
		if (!(context instanceof UILogicHelper)) {
			return;
		}
		while (((UILogicHelper) context).isWaiting()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/** 控件 key 的图片文件名（getImageV 中按控件编号保存） */
	@SuppressWarnings("unchecked")
	public Vector<String> getFileNames(String key) {
		for (IPresenter presenter : allPresenters) {
			if (key != null && key.equalsIgnoreCase(presenter.getKey()) && imageV.get(presenter.getId()) instanceof Vector) {
				return (Vector<String>) imageV.get(presenter.getId());
			}
		}
		return new Vector<String>();
	}

	// ---------------------------------------------------------------- 检查与保存、提交

	/**
	 * 提交前检查各控件（必填、check 规则）：有不符合的返回 false；show 不为 0、1 时提示其中第一个
	 */
	public boolean checkSubmitValue(int show) {
		for (IPresenter presenter : new Vector<IPresenter>(allPresenters)) {
			if (!listChildren.contains(presenter) && presenter.showSubmitTips(show)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 提交表单：检查后把表单的值（加当前用户）放入发送队列，由发送线程发往表单的数据源（form 的 ds）
	 */
	public boolean submit(int show) {
		if (!checkSubmitValue(show)) {
			return false;
		}
		if (StringUtil.isBlank(submitDs)) {
			tip(show, context.getString(R.string.cannot_perform_operation));
			return false;
		}
		return saveOrsendCurrQueue(formInput(submitDs), localTable(submitDs), 1, false, false, show);
	}

	/** 检查后把表单的值存入数据源 ds 的本地表 */
	public boolean save(String ds, int show) {
		if (!checkSubmitValue(show)) {
			return false;
		}
		Object[] def = ds != null ? dataSources.get(ds) : null;
		if (def == null || StringUtil.isBlank((String) def[1])) {
			tip(show, context.getString(R.string.cannot_perform_operation));
			return false;
		}
		return saveOrsendCurrQueue(formInput(ds), (String) def[1], 0, false, false, show);
	}

	/** 一行：表单的值加当前用户 */
	private Entity.DatasourceMessageInputObj formInput(String ds) {
		Entity.DatasourceMessageInputObj dsmi = new Entity().new DatasourceMessageInputObj();
		dsmi.DataSourceID = ds;
		Entity.DictionaryObj row = dic(null, null);
		row.backupfields = addUserNumber(generateKeyValues(true));
		dsmi.backupfields = new Entity.DictionaryObj[] { row };
		return dsmi;
	}

	/**
	 * 保存或发送 dsmi 的各行（backupfields 中每项的 backupfields 为一行）：st 为 0 时存入本地表 localTable
	 * （没有时按第一行的字段建表），否则放入发送队列（先写队列文件），由发送线程发往数据源 dsmi.DataSourceID。
	 */
	public boolean saveOrsendCurrQueue(Entity.DatasourceMessageInputObj dsmi, String localTable, int st,
			boolean isDataSource, boolean isUpoladEnc, int show) {
		if (dsmi == null || dsmi.backupfields == null || dsmi.backupfields.length == 0) {
			tip(show, context.getString(R.string.no_data_operation));
			return false;
		}
		int eAccount = AppContext.getInstance().getEAccount();
		if (st == 0) {
			for (Entity.DictionaryObj row : dsmi.backupfields) {
				String[] titles = new String[row.backupfields.length];
				for (int i = 0; i < titles.length; i++) {
					titles[i] = row.backupfields[i].Itemcode;
				}
				if (RichTextDB.getTableTitle(eAccount, localTable).length == 0
						&& !RichTextDB.creatDataSource(titles, localTable, eAccount)) {
					tip(show, context.getString(R.string.operation_failure));
					return false;
				}
				Entity.RowObj r = new Entity().new RowObj();
				r.Values = row.backupfields;
				if (!RichTextDB.addRow(eAccount, localTable, r)) {
					tip(show, context.getString(R.string.operation_failure));
					return false;
				}
			}
			toast(show, context.getString(R.string.operation_success));
			return true;
		}
		SendQueue sq = new SendQueue();
		sq.queueType = SendQueue.OTHERS;
		sq.workflowid = UUID.randomUUID();
		sq.formid = workflowid != null ? workflowid : UUID.randomUUID();
		sq.workflowname = title != null ? title : "";
		sq.sendtime = new Date(ConditionUtil.getTimeMillis());
		sq.sendstate = SendQueue.WAIT;
		sq.enterpriseNumber = enterprise();
		sq.messageobj = new Entity().new WorkflowMessageObj();
		sq.messageobj.workflowid = workflowid;
		sq.messageobj.workflowname = sq.workflowname;
		sq.messageobj.datasourceid = UUID.fromString(dsmi.DataSourceID);
		sq.messageobj.backupfields = new Entity.DictionaryObj[] {
				dic("uploadType", isDataSource ? "uploadDataSource" : "tableDataSource"), dic("tableName", localTable),
				dic("isUpoladEnc", isUpoladEnc ? "1" : "0") };
		sq.messageobj.filecontents = dsmi.backupfields;
		attachFiles(sq);
		if (!FileManager.writeSendQueueToFile(eAccount, sq, true)) {
			tip(show, context.getString(R.string.fail_save_queue));
			return false;
		}
		sq.messageobj = null;
		Handle.addQueue(sq);
		Handle.startSend();
		toast(show, context.getString(R.string.data_into_queue));
		return true;
	}

	/**
	 * 表单的照片与录音随表单发送：队列中记下 "控件编号,文件名"（照片为图片名，录音为 _recorder_ID）与文件 ID，
	 * 由发送线程先分块上传（Handle）
	 */
	private void attachFiles(SendQueue sq) {
		Vector<String> names = new Vector<String>();
		Vector<UUID> ids = new Vector<UUID>();
		for (IPresenter p : allPresenters) {
			if (p instanceof CpimagePresenter) {
				for (String item : String.valueOf(p.getValue()).split("\\|")) {
					String name = item.split(",")[0].replace("img://", "").replace(".jpeg", "").trim();
					if (name.matches("[0-9a-fA-F-]{36}")) {
						names.add(p.getId() + "," + name);
						ids.add(UUID.fromString(name));
					}
				}
			} else if (p instanceof RecordingPresenter && ((RecordingPresenter) p).getFileID() != null) {
				names.add(p.getId() + "," + ((RecordingPresenter) p).getFileName());
				ids.add(((RecordingPresenter) p).getFileID());
			}
		}
		if (!names.isEmpty()) {
			sq.filename = names.toArray(new String[names.size()]);
			sq.fileUUID = ids.toArray(new UUID[ids.size()]);
		}
	}

	/** 直接更新服务器数据源 ds（st 为 0 时更新本地表中 id 字段相同的行）；成功时提示 dm */
	public boolean updateDataSource(String ds, String id, int st, String dm, Entity.DictionaryObj[] values,
			boolean isDataSource, boolean isAdd, int show) {
		return writeDataSource(ds, id, st, dm, values, show);
	}

	/** 直接向服务器数据源 ds 新增（st 为 0 时加入本地表）；成功时提示 dm */
	public boolean insertDataSource(String ds, String id, int st, String dm, Entity.DictionaryObj[] values,
			boolean isDataSource, boolean isAdd, int show) {
		return writeDataSource(ds, null, st, dm, values, show);
	}

	private boolean writeDataSource(String ds, String id, int st, String dm, Entity.DictionaryObj[] values, int show) {
		values = addUserNumber(values);
		boolean ok;
		if (st == 0) {
			int eAccount = AppContext.getInstance().getEAccount();
			Entity.RowObj row = new Entity().new RowObj();
			row.Values = values;
			Object[] old = id == null ? null
					: RichTextDB.findRowByKeyvalue(eAccount, localTable(ds), new String[] { id },
							new String[] { cell(row, id) });
			ok = old != null ? RichTextDB.updateRow(eAccount, localTable(ds), row, String.valueOf(old[1]))
					: RichTextDB.addRow(eAccount, localTable(ds), row);
		} else {
			Entity.DataSourceMessageOutputObj out = Util.requestDataSource(ds, values, enterprise(), null);
			ok = out != null && (out.Values == null || out.Values.length == 0
					|| !"false".equals(cell(out.Values[0], "resultcode")));
			if (!ok && out != null) {
				tip(show, cell(out.Values[0], "resultmessage"));
				return false;
			}
		}
		if (!ok) {
			tip(show, context.getString(R.string.operation_failure));
		} else {
			toast(show, StringUtil.isNotBlank(dm) ? dm : context.getString(R.string.operation_success));
		}
		return ok;
	}

	/** 数据源 ds 的定义：1 本地表名，50 写入（输入）字段，51 主键字段；没有定义时提示并返回 null */
	public Map<Integer, String[]> getIOMap(String ds, boolean add, int show, int[] types) {
		Object[] def = ds != null ? dataSources.get(ds) : null;
		if (def == null) {
			tip(show, context.getString(R.string.cannot_perform_operation));
			return null;
		}
		Map<Integer, String[]> map = new HashMap<Integer, String[]>();
		map.put(1, new String[] { def[1] == null ? "" : (String) def[1] });
		map.put(50, filterIO(split((String) def[2]), split((String) def[5]), "i"));
		map.put(51, split((String) def[3]));
		return map;
	}

	/** 本地表中 keys 字段与 values 相同的行：找到时 objRowAndIndex 为 {行, 行号}，否则为 null */
	public boolean findRowByKeyvalue(Entity.DictionaryObj[] values, String localTable, String[] keys) {
		Entity.RowObj row = new Entity().new RowObj();
		row.Values = values;
		String[] keyValues = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			keyValues[i] = cell(row, keys[i]);
		}
		objRowAndIndex = RichTextDB.findRowByKeyvalue(AppContext.getInstance().getEAccount(), localTable, keys, keyValues);
		return true;
	}

	/** 本地表中 key 字段为 values 中同名值的行：objRowAndIndex 为找到的 {行集合, 行号集合}，没有时为 null */
	public boolean findRowByKeyvalueForList(Entity.DictionaryObj[] values, String localTable, String key) {
		Entity.RowObj row = new Entity().new RowObj();
		row.Values = values;
		objRowAndIndex = RichTextDB.findRowByKeyvaluesForList(AppContext.getInstance().getEAccount(), localTable, key,
				Arrays.asList(cell(row, key)));
		return true;
	}

	/** show 不为 0、1 时的系统提示 */
	void tip(int show, String mes) {
		if (show != 0 && show != 1 && StringUtil.isNotBlank(mes)) {
			showSysMes(mes);
		}
	}

	private void toast(int show, String mes) {
		if (show != 0 && show != 1) {
			showToastSysMes(mes);
		}
	}

	// ---------------------------------------------------------------- 查询模式

	/**
	 * 查询：以查询字段（q 为 1 且有值的控件）为条件读查询数据源（form 的 qds，没有时为 ds）
	 */
	public Entity.RowObj[] quiryForm() {
		Vector<Entity.DictionaryObj> params = new Vector<Entity.DictionaryObj>();
		for (IPresenter presenter : allPresenters) {
			Object value = presenter.getValue();
			if (presenter.getQ() == 1 && value != null && String.valueOf(value).length() > 0) {
				params.add(dic(presenter.getKey(), String.valueOf(value)));
			}
		}
		return query(params.toArray(new Entity.DictionaryObj[params.size()]));
	}

	private Entity.RowObj[] query(Entity.DictionaryObj[] params) {
		String ds = StringUtil.isNotBlank(queryDs) ? queryDs : submitDs;
		try {
			return getdata(AppContext.getInstance().getEAccount(), ds, 1, addUserNumber(params), true, null);
		} catch (AppException e) {
			showSysMes(e.getMessage());
			return null;
		}
	}

	/** 进入即查询（formMode 5）：同 quiryForm */
	public Entity.RowObj[] checkInquiry() {
		return quiryForm();
	}

	/** 以一行的值为条件再查询 */
	public Entity.RowObj[] quiryFormByDataList(Entity.RowObj row) {
		return query(row != null ? row.Values : null);
	}

	/** 查询结果（主线程）：没有时提示，一行时填入表单，多行时列出供选择 */
	public void quiryFromResult(Entity.RowObj[] rows, int type) {
		if (rows == null || rows.length == 0) {
			showToastSysMes(context.getString(R.string.database_no_data));
		} else if (rows.length == 1) {
			showRow(rows[0]);
		} else {
			getQuiryView(rows);
		}
	}

	public void quiryFromResultForDateListView(Entity.RowObj[] rows, boolean b, int type) {
		quiryFromResult(rows, type);
	}

	/** 查询结果的列表（linearLayout2），每行显示表单字段的值；点一行填入表单 */
	public void getQuiryView(final Entity.RowObj[] rows) {
		if (rows == null || rows.length == 0) {
			return;
		}
		if (rows.length == 1) {
			showRow(rows[0]);
			return;
		}
		List<String> lines = new ArrayList<String>();
		for (Entity.RowObj row : rows) {
			StringBuilder line = new StringBuilder();
			for (IPresenter presenter : topPresenters) {
				String value = StringUtil.isBlank(presenter.getKey()) ? "" : cell(row, presenter.getKey());
				if (value.length() > 0 && line.length() < 40) {
					line.append(line.length() > 0 ? "  " : "").append(value);
				}
			}
			lines.add(line.toString());
		}
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, lines));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showRow(rows[position]);
				if (myFrag instanceof RichTextFragment) {
					((RichTextFragment) myFrag).back_model = 1;
				}
			}
		});
		linearLayout2 = new LinearLayout(context);
		linearLayout2.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		quiryResultMore = true;
		if (myFrag instanceof RichTextFragment) {
			((RichTextFragment) myFrag).transformUI(linearLayout2);
		}
	}

	/** 把查询到的一行填入表单并显示表单 */
	private void showRow(Entity.RowObj row) {
		objRowAndIndex = new Object[] { row, row.RowKey };
		quiryResultMore = false;
		upDataFromQuery(row.Values);
		if (myFrag instanceof RichTextFragment && context instanceof RtxFragmentActivity) {
			((RichTextFragment) myFrag).transformUI(getView());
			((RtxFragmentActivity) context).setRtxTittle(title);
			((RichTextFragment) myFrag).createMenu();
		}
	}

	/** 按字段名把值填入各控件 */
	public void upDataFromQuery(Entity.DictionaryObj[] values) {
		for (IPresenter presenter : new Vector<IPresenter>(allPresenters)) {
			updateDataValue(values, presenter);
		}
		refresh();
	}
}
