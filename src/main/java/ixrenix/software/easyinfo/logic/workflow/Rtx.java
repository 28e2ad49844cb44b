package ixrenix.software.easyinfo.logic.workflow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixrenix.xtion.widget.RtxChartButton;
import com.ixrenix.xtion.widget.presenters.CalendarPresenter;
import com.ixrenix.xtion.widget.presenters.FoldListPresenter;
import com.ixrenix.xtion.widget.presenters.GridListPresenter;
import com.ixrenix.xtion.widget.presenters.IPresenter;
import com.ixrenix.xtion.widget.presenters.NormalListPresenter;
import com.ixrenix.xtion.widget.presenters.SheetPresenter;
import com.ixrenix.xtion.widget.presenters.TableFramLayoutPresenter;

import org.xml.sax.helpers.DefaultHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import ixrenix.exception.AppException;
import ixrenix.software.model.Entity;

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

	public void setAllPrsenters() {
		// TODO(forms) 解析完成后整理控件（面板、列表子控件）并初始化属性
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

	/** 等待确认框（消息 9）被回答 */
	public void waitMessageBoxOK() {
		// TODO(forms)
	}

	public void updateDataValue(Entity.DictionaryObj[] values, IPresenter presenter) {
		// TODO(forms) 把 values 中与控件 key 相同的值赋给控件
	}

	public Entity.DictionaryObj[] generateKeyValues(boolean all) {
		// TODO(forms)
		return new Entity.DictionaryObj[0];
	}

	public Vector<Entity.DictionaryObj> generateKeyValuesVector(boolean all) {
		// TODO(forms)
		return new Vector<Entity.DictionaryObj>();
	}

	public Entity.DictionaryObj[] addUserNumber(Entity.DictionaryObj[] values) {
		// TODO(forms) 追加当前用户信息字段
		return values;
	}

	public Vector<Entity.DictionaryObj> rtxSheetPatchValue() {
		// TODO(forms)
		return new Vector<Entity.DictionaryObj>();
	}

	public Entity.DictionaryObj[] getQueryKeyValueByIO(String ds) {
		// TODO(forms) 数据源输入参数
		return new Entity.DictionaryObj[0];
	}

	public Entity.RowObj[] getdata(int eAccount, String ds, int mode, Entity.DictionaryObj[] params, boolean online,
			String presenterId) throws AppException {
		// TODO(forms) 本地表或服务器数据源
		return null;
	}

	/** key 1 本地表名，50 输出字段 */
	public Map<Integer, String[]> getIOMap(String ds, boolean add, int show, int[] types) {
		// TODO(forms)
		return new HashMap<Integer, String[]>();
	}

	public String[] filterIO(String[] fields, String[] io, String type) {
		// TODO(forms)
		return new String[0];
	}

	/** [0] 树节点，[1] 选中节点 */
	public Object[] getTree(Entity.RowObj[] rows, String nodeId, String parentId, String title, String appointId) {
		// TODO(forms)
		return null;
	}

	public Vector<String> getFileNames(String key) {
		// TODO(forms) 表单图片文件名
		return new Vector<String>();
	}

	public boolean findRowByKeyvalue(Entity.DictionaryObj[] values, String localTable, String[] keys) {
		// TODO(forms)
		return false;
	}

	public boolean findRowByKeyvalueForList(Entity.DictionaryObj[] values, String localTable, String key) {
		// TODO(forms)
		return false;
	}

	public boolean checkSubmitValue(int show) {
		// TODO(forms) 逐个控件 showSubmitTips
		return true;
	}

	public boolean saveOrsendCurrQueue(Entity.DatasourceMessageInputObj dsmi, String localTable, int st,
			boolean isDataSource, boolean isUpoladEnc, int show) {
		// TODO(forms) 存入本地表或放入发送队列
		return false;
	}

	public boolean updateDataSource(String ds, String id, int st, String dm, Entity.DictionaryObj[] values,
			boolean isDataSource, boolean isAdd, int show) {
		// TODO(forms)
		return false;
	}

	public boolean insertDataSource(String ds, String id, int st, String dm, Entity.DictionaryObj[] values,
			boolean isDataSource, boolean isAdd, int show) {
		// TODO(forms)
		return false;
	}

	public void loadNavigation(UUID workflowid, Entity.RowObj paramObj, int ts) {
		// TODO(forms) 打开目标表单
	}

	public void ItemEvent(String itemname) {
		// TODO(forms) 执行菜单项事件
	}

	public void onOptionsItemSelected(MenuItem item) {
		// TODO(forms)
	}

	public Entity.RowObj[] quiryForm() {
		// TODO(forms)
		return null;
	}

	public Entity.RowObj[] quiryFormByDataList(Entity.RowObj row) {
		// TODO(forms)
		return null;
	}

	public void quiryFromResult(Entity.RowObj[] rows, int type) {
		// TODO(forms)
	}

	public void quiryFromResultForDateListView(Entity.RowObj[] rows, boolean b, int type) {
		// TODO(forms)
	}

	public Entity.RowObj[] checkInquiry() {
		// TODO(forms)
		return null;
	}

	public void getQuiryView(Entity.RowObj[] rows) {
		// TODO(forms)
	}

	public void upDataFromQuery(Entity.DictionaryObj[] values) {
		// TODO(forms)
	}

	public boolean generateChartSeris() {
		// TODO(charts)
		return false;
	}

	public void breakupFrom() {
		// TODO(forms)
	}

	public void rtxStop() {
		// TODO(forms)
	}

	public void rtxDestroy() {
		// TODO(forms)
	}
}
