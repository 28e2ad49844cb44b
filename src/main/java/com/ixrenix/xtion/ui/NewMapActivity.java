/*
 * Runs a Baidu map screen that shows the user's position, a long-pressed point, a saved favourite
 * point, a recorded track and the points of the chosen map workflow, and lets the user favourite,
 * route to or open those points. Startup reads the local list of map workflows in a background
 * task and loads the chosen workflow into an Rtx form by parsing its XML. The form's list data is
 * then filtered to nodes that have coordinates and drawn as markers. Work runs in execute and its
 * results come back through the Handler to handleMessage under the same int codes. Marker z-index
 * values double as marker types, and a reverse-geocoding thread fills in addresses before the
 * bottom pop-up window is shown.
 */
package com.ixrenix.xtion.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.amap.api.location.AMapLocation;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.BackUpLocationDataDALEx;
import com.ixrenix.xtion.dalex.BaiDuMapLocationDALEx;
import com.ixrenix.xtion.dalex.CollectGisDALEx;
import com.ixrenix.xtion.data.CollectGisInfo;
import com.ixrenix.xtion.data.MapOverlayInfo;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.ui.bean.BaiDuMapDataBackUpBean;
import com.ixrenix.xtion.ui.bean.BaiDuMapDataBean;
import com.ixrenix.xtion.ui.map.MapUtil;
import com.ixrenix.xtion.ui.map.MpointToRoutePopWindow;
import com.ixrenix.xtion.ui.map.MyOverlayManager;
import com.ixrenix.xtion.util.MapPointUtil;
import com.ixrenix.xtion.util.Navigation;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.Util;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.util.location.LocationCallback;
import com.ixrenix.xtion.util.location.LocationStateManager;
import com.ixrenix.xtion.widget.TreeNode;
import com.ixrenix.xtion.widget.WorkOverlayItem;
import com.ixrenix.xtion.widget.presenters.IPresenter;
import com.ixrenix.xtion.widget.presenters.TextFieldPresenter;
import com.ixrenix.xtion.widget.views.TextFiledView;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import ixrenix.exception.AppException;
import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.BusinessMessage;
import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

/**
 * Implements Handler.Callback so that handleMessage receives both the results posted by execute
 * and the codes posted by the components given this handler; LocationCallback receives position
 * fixes from LocationStateManager.
 */
public class NewMapActivity extends BasicSherlockActivity implements Handler.Callback, LocationCallback{
	public static final String TAG = NewMapActivity.class.getCanonicalName();
	/**
	 * Only gates the logging of city and address in the two location callbacks.
	 */
	private static boolean DEBUG = false;
	
	// 地图相关
	public MapView mMapView = null;
	/**
	 * Map controller taken from mMapView in initMapWidget; every overlay, listener, camera move
	 * and info window goes through it.
	 */
	private BaiduMap mBaidumap = null;
	// 位置管理器
	private LocationStateManager mLocationStateManager;
	// 百度地图坐标点
	private LatLng myPositionGp, normalGp, collectGp, tapGp, tempGp, centerGp, storeGp;
	// 构造一个POI Overlay
	private MyOverlayManager myOverlayManager = null;
	// 自定义图标，我的位置，一般的标注，结束周边时的确定的点，收藏夹, 地图的动态点
	private BitmapDescriptor my_pos_marker = null;
	private BitmapDescriptor normal_marker = null;
	private BitmapDescriptor collect_marker = null;
	private BitmapDescriptor work_marker = null;
	private BitmapDescriptor tempMarker = null;
	/**
	 * marker1 to marker6 are created lazily in showMyWorkOverlay for store types 1 to 6, which is
	 * why destoryBitmapDescriptor recycles them only when they are non-null.
	 */
	private BitmapDescriptor marker1 = null;
	private BitmapDescriptor marker2 = null;
	//标注图层
	private BitmapDescriptor marker3 = null;
	private BitmapDescriptor marker4 = null;
	private BitmapDescriptor marker5 = null;
	private BitmapDescriptor marker6 = null;
	/**
	 * Rebuilt from a Button for each labelled workflow point, so after a redraw it holds only the
	 * bitmap of the last point drawn.
	 */
	private BitmapDescriptor marker_others = null;
	/**
	 * Zoom level applied at start-up and by every changeMapStatusUpdate, so each recentre also
	 * resets the zoom to 17.
	 */
	public int defaultZoomValue = 17;
	private UUID workflowid;
	private Entity.WorkflowObj[] allworkflows = null;
	private List<Entity.WorkflowObj> workflowList = null;
	/**
	 * Display names of workflowList in the same order, so an index into one is an index into the
	 * other; it feeds the title, the options submenu and the workflow pop-up list.
	 */
	private String[] mapWorkflows = null;
	// 切换事务时显示的文件名
	private String workflowname;
	/**
	 * Latest fix in degrees; both stay 0.0 until the first fix arrives, and initNormalListData and
	 * the route intent read them.
	 */
	public double longitude, latitude;
	
	// 弹出层
	private RelativeLayout m_relayout_collect, m_relayout_route, m_relayout_mylocation;
	
	private MpointToRoutePopWindow bottomPopWindow = null;
	/**
	 * Taken from the clicked marker's z-index (65569, 65570 or 65571) so that the 65573 message
	 * sent after geocoding can pick the matching pop-up type.
	 */
	private int mMarkerType;// 记录标注的类型，以确定在弹出层Rt的事件

	/**
	 * Reused for several purposes: the long-pressed point being geocoded, the favourite read from
	 * AppContext, and the result of looking up the shown address among saved favourites, which
	 * PopItemsOnClick then acts on.
	 */
	private CollectGisInfo collectGisInfo;

	// 记录搜索的类型 周边搜索 搜索普通点 搜索收藏点
	private int searchType;
	// 是否为周边搜索
	public boolean isSearch;

	public View overlayView;
	public View overlaytipsView;

	// 从周边搜索的结果query中读出来的数据
	ArrayList<MapOverlayInfo> listUnfinishOverlayResult = new ArrayList<MapOverlayInfo>();
	ArrayList<MapOverlayInfo> tempUnfinishOverlayResult = new ArrayList<MapOverlayInfo>();
	// 该列表为列表所有信息
	ArrayList<MapOverlayInfo> listAllOverlayResult = new ArrayList<MapOverlayInfo>();
	
	/**
	 * Drawn by showMyWorkOverlay whenever non-null; normalItem is the geocoded long-pressed point,
	 * collectItem the favourite, and both are cleared when the user switches workflow.
	 */
	public WorkOverlayItem normalItem;
	private WorkOverlayItem collectItem;
	// 临时保存特殊点
	private WorkOverlayItem tempItem;

	/**
	 * Message codes shared by execute on the work side and handleMessage on the UI side; the
	 * five-digit codes handled in handleMessage are written there as literals instead.
	 */
	private final int init_map_workflow = 1001, BUSINESS = 1002,
			DIALOG_TABLE_NULL = 1003, QUIRYSUBMIT = 1004,
			QUIRYSUBMITDATALIST = 1005, ITEMEVENT = 1006, SEARCH_STORE = 1007,
			SHOW_LOCATION = 1008, QUERY_FAILED = 1009, SHOW_DIALOG = 1032;
	private Handler handler;
	/**
	 * Form view of the current Rtx, filled when BUSINESS is handled and returned by getRtxView; it
	 * is null before that.
	 */
	private View v; // 表单视图对象
	/**
	 * Index of the selected workflow into workflowList and mapWorkflows; it starts at 0 when no
	 * name matches.
	 */
	private int currentItem;

	private int defaultEnterpriseNumber;
	private String[][] dataSourceid = new String[2][2];
	private int xmpIndex = 0;
	/**
	 * Copied from the list presenter in groupPtData and reused when building parameters in
	 * openWorkflow and hasUuid; both start as empty strings.
	 */
	private String ti = "", key = "";

	private Entity.WorkflowObj workflow; // 事务对象
	/**
	 * Tree nodes of the current list that carry both coordinate fields; getListData turns them
	 * into map points.
	 */
	private Vector<TreeNode> storeList;

	private String step, area;
	
	/**
	 * Only the latest request's timeout thread is kept; before a new one starts, the old one is
	 * flagged stopped so its timeout reports no failure.
	 */
	private WaitForReverseGeoCoding waitGeoCodeThread;
	/**
	 * Null until init parses the first workflow; the callbacks and handler cases that touch the
	 * list presenter check it first.
	 */
	private Rtx rtx;
	boolean showResult;
	/**
	 * Set by defineWorkFlow and consumed together by init: xr parses rtxIs with rtx as the content
	 * handler.
	 */
	private XMLReader xr;
	private InputSource rtxIs;
	public View workView;

	// 监听列表查询结束的广播
	private NormalListReceiver receiver;

	private BackUpLocationDataDALEx backUpLocationDataDALEx;

	private List<BaiDuMapDataBean> baiDuMapLocationDataList;

	/**
	 * Volatile because the thread started in initBaiDuDB replaces the list while showBaiDuMapLine
	 * reads it on the main thread.
	 */
	private volatile List<BaiDuMapDataBackUpBean> baiDuMapDataBackUpBeanList;

	private BaiDuMapDataBean baiDuMapDataBean;

	private BaiDuMapDataBackUpBean baiDuMapDataBackUpBean;

	/**
	 * Points for track source 0, rebuilt on each showBaiDuMapLine call; latLngzudPointsList holds
	 * source 1.
	 */
	private List<LatLng> latLngbeidPointsList;

	private List<LatLng> latLngzudPointsList;

	private List<LatLng> localTablePointsList;

	private boolean mHasLink;

	private BaiDuMapLocationDALEx baiDuMapLocationDALEx;

	private boolean isMoved;

	/**
	 * Guards onResume so that the automatic location request starts only once.
	 */
	private boolean isFirstLoad;

	/**
	 * Title of the last clicked marker, shown in the pop-up and stored in tempItem.
	 */
	private String mTempName;

	private InfoWindow mInfoWindow;

	private SDKReceiver mReceiver;
	/**
	 * Created in initMapWidget and destroyed in onDestroy.
	 */
	private MKOfflineMap mOffline;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created on the UI thread with this as its callback, so handleMessage runs on the main
		// looper whichever thread posts the message.
		handler = new Handler(this);
		defaultEnterpriseNumber = AppContext.getInstance().getDefaultEnterprise();
		workflowname = getIntent().getStringExtra("workflowname");
		// Runs before setContentView because the inflated layout contains the Baidu MapView.
		MapUtil.initBaiduMap(getApplicationContext());
		setContentView(R.layout.newmap_fragment_view);
		setActionBarStyle(179);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setTitle(
					XtionApplication.getInstance().getResources()
							.getString(R.string.ui_n_back));
		}
		// 初始化控件
		mMapView = (MapView) findViewById(R.id.MyMapView);
		// 初始化弹出层
		bottomPopWindow = new MpointToRoutePopWindow(this, PopItemsOnClick);
		// The pop-up gets PopItemsOnClick, a field initialised before onCreate runs, and the
		// handler so that its actions can post messages back here.
		bottomPopWindow.setMsgHandler(handler);
		initOverlayView();
		// Looks the map up again, sets its listeners and creates the four base marker bitmaps that
		// showMyWorkOverlay and destoryBitmapDescriptor depend on, so it must run before any
		// redraw.
		initMapWidget();
		InitBottomCtrl();

		// 备份库初始化
		initBaiDuDB();


		// 监听列表查询结束后广播
		receiver = new NormalListReceiver();
		// The "init_list" broadcast makes NormalListReceiver call groupPtData, redrawing the
		// list's points.
		IntentFilter filter = new IntentFilter("init_list");
		registerReceiver(receiver, filter);

		// Starts the start-up chain: execute(init_map_workflow) reads the local workflows and
		// queues BUSINESS loading, then the handler sets the title.
		UICore.eventTask(this, this, init_map_workflow, XtionApplication
				.getInstance().getResources().getString(R.string.ui_n_progressMsg), null);
	}
	/**
	 * Empty lists are created first so that showBaiDuMapLine can iterate before the query
	 * finishes; the thread then swaps in the queried list.
	 */
	private void initBaiDuDB() {
		latLngzudPointsList = new ArrayList<LatLng>();
		latLngbeidPointsList = new ArrayList<LatLng>();
		backUpLocationDataDALEx = new BackUpLocationDataDALEx();
		baiDuMapDataBackUpBeanList = new ArrayList<BaiDuMapDataBackUpBean>();
		localTablePointsList = new ArrayList<LatLng>();

		new Thread(new Runnable() {
			@Override
			public void run() {
				baiDuMapDataBackUpBeanList = backUpLocationDataDALEx
						.queryBackUpBaiDuMapData();
			}
		}).start();
	}

	/**
	 * The three bottom buttons share one listener class that dispatches by view id.
	 */
	private void InitBottomCtrl() {
		m_relayout_mylocation = (RelativeLayout)findViewById(R.id.relayout_mylocation);
		m_relayout_collect = (RelativeLayout)findViewById(R.id.relayout_collect);
		m_relayout_route = (RelativeLayout)findViewById(R.id.relayout_route);
		m_relayout_mylocation.setOnClickListener(new BottomOnClickListener());
		m_relayout_collect.setOnClickListener(new BottomOnClickListener());
		m_relayout_route.setOnClickListener(new BottomOnClickListener());
	}
	
	class BottomOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Each case opens a screen or restarts location; other ids are ignored.
			switch (v.getId())
			{
			case R.id.relayout_mylocation:
				locMyPosition();
				break;
			case R.id.relayout_collect:
				goCollectGisActivity();// 显示收藏点列表
				break;
			case R.id.relayout_route:
				goRouteplanActivity();// 路线规划
				break;
			default:
				
				break;
			}
		}
	};

	/**
	 * Handles a reverse-geocoding result according to the searchType set by whoever started the
	 * request: 0 for a long press, 2 for routing from the last tap, 3 for a clicked marker. A null
	 * result or any error only shows a network message.
	 */
	private void dealReverseGeoCodeResult(ReverseGeoCodeResult addressResult) {
		if (addressResult == null || addressResult.error != SearchResult.ERRORNO.NO_ERROR) {
			reverseGeoCodeFailed();
		} else {
			// 长按地图选点
			if (searchType == 0) {
				// The long-pressed point becomes normalItem only when the address string is
				// non-empty and the address detail is present; otherwise the loading pop-up is not
				// replaced.
				if (this.collectGisInfo != null && addressResult != null
						&& !addressResult.getAddress().equals("")) {
					this.collectGisInfo.setAddressName(addressResult
							.getAddress());
					if (addressResult.getAddressDetail() != null) {
						// The street address is district, street and street number joined with no
						// separator, e.g. "A区" + "B路" + "12号" gives "A区B路12号".
						this.collectGisInfo.setAddress(addressResult
								.getAddressDetail().district
								+ addressResult.getAddressDetail().street
								+ addressResult.getAddressDetail().streetNumber);
						this.collectGisInfo
								.setCity(addressResult.getAddressDetail().city);
						normalItem = new WorkOverlayItem(normalGp, null,
								addressResult.getAddress());
						normalItem.setVisitType(3);
						normalItem
								.setAddress(addressResult.getAddressDetail().district
										+ addressResult.getAddressDetail().street
										+ addressResult.getAddressDetail().streetNumber);
						normalItem.setCity(addressResult.getAddressDetail().city);
						normalItem.setAddressName(addressResult.getAddress());
						
						showMyWorkOverlay();
						// Posts 65573 with arg1 1 and arg2 65569, which handleMessage turns into
						// showBottomPopWindow(1, ""), the pop-up for a normal point.
						handler.obtainMessage(65573,
								1, 65569).sendToTarget();
					}
				}
			} else if (searchType == 1) {
			} else if (searchType == 2) {
				// Builds a destination for RoutePlanActivity from the address and the last single
				// tap.
				CollectGisInfo collectGisInfo = new CollectGisInfo();
				if (addressResult != null
						&& !addressResult.getAddress().equals("")) {
					collectGisInfo.setAddressName(addressResult.getAddress()
							.trim());
				}
				if (addressResult.getAddressDetail() != null) {
					collectGisInfo.setAddress(addressResult.getAddressDetail().district
							+ addressResult.getAddressDetail().street
							+ addressResult.getAddressDetail().streetNumber);
					collectGisInfo
							.setCity(addressResult.getAddressDetail().city);
				}
				// 前往
				Intent intent = new Intent(this,
						RoutePlanActivity.class);
				// The start is passed in integer microdegrees: a latitude of 31.2304 becomes
				// 31230400 after multiplying by 1E6 and truncating.
				intent.putExtra("begin_latitude", (int) (latitude * 1E6));
				intent.putExtra("begin_longitude", (int) (longitude * 1E6));

				// The destination uses tapGp, the last single tap, rather than the location that
				// was geocoded.
				collectGisInfo.setLatitude(tapGp.latitude);
				collectGisInfo.setLongitude(tapGp.longitude);
				intent.putExtra("point", collectGisInfo);
				startActivity(intent);
			} else if (searchType == 3) {

				if (addressResult != null
						&& !addressResult.getAddress().equals("")) {
					// Fills the clicked marker's address, then posts 65573 with mMarkerType so
					// that the pop-up type follows the marker type.
					tempItem.setAddress(addressResult.getAddressDetail().district
							+ addressResult.getAddressDetail().street
							+ addressResult.getAddressDetail().streetNumber);
					tempItem.setCity(addressResult.getAddressDetail().city);
					tempItem.setAddressName(addressResult.getAddress());
					Message message = handler.obtainMessage(
							65573, 1, mMarkerType);
					message.sendToTarget();
				}

			}
		}
	}

	/**
	 * Picks the message by active network type; with no active network, or a type other than Wi-Fi
	 * or mobile, nothing is shown.
	 */
	private void reverseGeoCodeFailed() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mobNetInfo != null) {
			if (mobNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				showSnackBar(XtionApplication.getInstance().getResources()
						.getString(R.string.ui_n_wifinetwork_connection_fail));
			} else if (mobNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				showSnackBar(XtionApplication.getInstance().getResources()
						.getString(R.string.ui_n_mobile_network_connection_fail));
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the screen; any other item is one of the workflow names added by
		// onCreateOptionsMenu.
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else {
			if (mapWorkflows.length > 0) {				
				for(int i=0;i<mapWorkflows.length;i++){
					// The matching position i is also the workflowList index that loadMapWorkflow
					// reads.
					if(item.getTitle()==mapWorkflows[i]){
						isSearch = false;
						try {
							// Drops the previous workflow's points and the favourite before
							// loading, as the pop-up list's item click does.
							if (storeList != null) {
								storeList.clear();
							}
							collectItem = null;
							normalItem = null;

							listUnfinishOverlayResult.clear();
							listAllOverlayResult.clear();
							AppContext.getInstance().setCollectGisInfo(null);
							AppContext.getInstance().setShowCollectOverlay(false);
							loadMapWorkflow(i);
							setTitle(mapWorkflows[i]);

						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				}
			}
		}
		// Returns false even after handling the item.
		return false;
	}

	@Override
	public void onResume() {
		// The map view is resumed before super.onResume, keeping the map's lifecycle in step with
		// the screen.
		mMapView.onResume();

		super.onResume();
		// 当跳入另一个activity时，centerGP不为空
		if (centerGp != null) {
			try {
				Thread.sleep(500);
				handler.sendEmptyMessage(SHOW_LOCATION);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		} else {
			// 点击返回按钮时候，如果已经执行过，那么就不需要再执行了
			if (!isFirstLoad) {
				isFirstLoad = true;
				location();
			}
		}
		// 显示收藏点，不显示收藏点，收藏点清空
		if (AppContext.getInstance().isShowCollectOverlay()) {
			initCollectGisPoint();
		} else {
			if (collectItem != null) {
				collectItem = null;
			}
		}

	}

	@Override
	public void onPause() {
		// 在activity执行onPause时执行mMapView. onPause
		// ()，实现地图生命周期管理
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			// An exception at any step skips the rest of this try block, but the receiver and
			// bitmap cleanup after the catch still run.
			mOffline.destroy();
			mMapView.onDestroy();
			mMapView = null;
			
			if (receiver != null)
				unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mReceiver != null)
			unregisterReceiver(mReceiver);
		destoryBitmapDescriptor();
		// Resets the shared flag so that the next opening of the map does not start with the
		// favourite shown.
		AppContext.getInstance().setShowCollectOverlay(false);
		super.onDestroy();
	}

	private void destoryBitmapDescriptor() {
		// The first four descriptors are created unconditionally in initMapWidget; the rest only
		// on demand, hence the null checks.
		my_pos_marker.recycle();
		normal_marker.recycle();
		collect_marker.recycle();
		work_marker.recycle();
		if (marker1 != null)
			marker1.recycle();
		if (marker2 != null)
			marker2.recycle();
		if (marker3 != null)
			marker3.recycle();
		if (marker4 != null)
			marker4.recycle();
		if (marker5 != null)
			marker5.recycle();
		if (marker6 != null)
			marker6.recycle();
		if (marker_others != null)
			marker_others.recycle();
		Log.v("here is Error!!!!!!!",
				"what.s wrong!!!!!!!!!!!!!!!!!!!\r\n"
						+ "is wrong!!!!!!!!!!!!!!!!!!!!\r\n"
						+ "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Rebuilds the menu on each call: the workflow names go in a submenu behind the overflow
		// icon, and false is returned when there are no map workflows so that no menu is shown.
		if (menu != null) {
			menu.clear();
			if (mapWorkflows != null && mapWorkflows.length > 0) {
				SubMenu subMenu = menu.addSubMenu("Action Item");
				for (int i = 0; i < mapWorkflows.length; i++) {
					subMenu.add(mapWorkflows[i]);
				}
				MenuItem subMenuItem = subMenu.getItem();
				subMenuItem.setIcon(R.drawable.abs__ic_menu_moreoverflow_holo);
				subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				return true;
			}
		}// end if
		return false;
	}

	/**
	 * 初始化一些地图相关的工作 地图的一些监听事件
	 */
	private void initMapWidget() {
		
		mMapView = (MapView) findViewById(R.id.MyMapView);
		
		mBaidumap = mMapView.getMap();
		
		mMapView.removeViewAt(1);
		
		//隐藏百度地图的缩放控件
		int childCount = mMapView.getChildCount();
		// Hides the built-in zoom control by scanning the map's children for the first
		// ZoomControls.
		for (int i = 0; i < childCount; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.GONE);
				break;
			}
		}
		
		
		// Animates to the default zoom of 17 at start; later recentres jump without animation.
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(defaultZoomValue);
		mBaidumap.animateMapStatus(u);
		// 禁用3D楼块
		mBaidumap.setBuildingsEnabled(false);
		
		my_pos_marker = BitmapDescriptorFactory
				.fromResource(R.drawable.dot_my_position);
		normal_marker = BitmapDescriptorFactory
				.fromResource(R.drawable.select_poi);
		
		collect_marker = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_fav_addr);
		work_marker = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_map_outside);

		// A long press turns off the favourite display, records the point, starts reverse
		// geocoding with its timeout thread and at once shows the loading pop-up through 65573
		// with arg1 0; dealReverseGeoCodeResult then replaces it, since searchType is 0.
		mBaidumap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {

			@Override
			public void onMapLongClick(LatLng latlng) {
				// 点击后，不再显示收藏点
				AppContext.getInstance().setShowCollectOverlay(false);
				searchType = 0;
				normalGp = latlng;
				collectGisInfo = new CollectGisInfo();
				//第一次存入经纬度
				collectGisInfo.setLatitude(normalGp.latitude);
				collectGisInfo.setLongitude(normalGp.longitude);
				ReverseGeoCodeOption option = new ReverseGeoCodeOption();
				option.location(normalGp);
				if (waitGeoCodeThread != null) {
					waitGeoCodeThread.stopThread();
				}

				waitGeoCodeThread = new WaitForReverseGeoCoding(
						NewMapActivity.this, option);
				waitGeoCodeThread.start();
				handler.obtainMessage(
						65573, 0, 0)
						.sendToTarget();
			}
		});
		
		mBaidumap.setOnMapClickListener(new BaiduMap.OnMapClickListener(){
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng latlng) {
				// Only a non-null tap replaces tapGp, which is used as the route destination when
				// searchType is 2.
				if(latlng!=null){
					tapGp = latlng;
				}
				System.out.print(latlng.latitude+" : "+latlng.longitude);
			}
			
		});

		// Collects the marker options built by showMyWorkOverlay; it is given the handler so it
		// can post messages.
		myOverlayManager = new MyOverlayManager(mBaidumap);
		// 在这里给myOverlayManager设置监听，而不是在MapMarkerClickListener来
		myOverlayManager.setMsgHandler(handler);
		mBaidumap.setOnMarkerClickListener(new MapMarkerClickListener());
		// 地图加载完成后
		mBaidumap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				// 重新设定zoom级别
				myOverlayManager.zoomToSpan();
			}
		});

		// Only the end of a move is recorded; onResume checks centerGp to choose between redrawing
		// and locating.
		mBaidumap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				centerGp = arg0.target;
			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {
			}

		});

		// The offline-map listener only logs state changes; for type 0 it looks up the update
		// element for the given state.
		mOffline = new MKOfflineMap();
		mOffline.init(new MKOfflineMapListener() {

			@Override
			public void onGetOfflineMapState(int type, int state) {
				switch (type) {
				case 0: {
					MKOLUpdateElement update = mOffline
							.getUpdateInfo(state);
					// 处理下载进度更新提示
					Log.d("OfflineDemo", update.cityName);
				}
					break;
				case 4:
					Log.d("OfflineDemo", String.format(
							"new offlinemap ver"));
					break;
				case 6: {
					Log.d("OfflineDemo", String.format(
							"add offlinemap num:%d", state));
				}
					break;
				default:
					break;

				}
			}
		});
	}

	/**
	 * Both pop views come from the same layout; overlayView starts hidden, and the BUSINESS case
	 * hides it again unless isMoved is set.
	 */
	private void initOverlayView() {
		overlayView = LayoutInflater.from(NewMapActivity.this).inflate(
				R.layout.newmap_popview_item, null);

		overlayView.setVisibility(View.GONE);
		workView = LayoutInflater.from(NewMapActivity.this).inflate(
				R.layout.newmap_popview_item, null);
	}

	/**
	 * Does nothing when AppContext holds no favourite; otherwise it replaces collectGisInfo and
	 * collectItem, redraws all overlays and recentres on the favourite at the default zoom.
	 */
	public void initCollectGisPoint() {
		CollectGisInfo tempGisInfo = AppContext.getInstance()
				.getCollectGisInfo();
		if (tempGisInfo != null) {
			collectGisInfo = tempGisInfo;
			collectGp = new LatLng(tempGisInfo.getLatitude(), tempGisInfo.getLongitude());
			collectItem = new WorkOverlayItem(collectGp, null, tempGisInfo.getAddressName());
			collectItem.setAddress(tempGisInfo.getAddress());
			collectItem.setCity(tempGisInfo.getCity());
			collectItem.setAddressName(tempGisInfo.getAddressName());
			// 该id用于删除数据
			collectItem.setItemId(tempGisInfo.getId());
			
			showMyWorkOverlay();
			changeMapStatusUpdate(collectGp);
		}
	}

	/**
	 * The manager is created once and reused; each call starts a new fix, delivered to
	 * onLocationCompleted or onGdLocationCompleted.
	 */
	private void location() {
		if(mLocationStateManager == null){
			mLocationStateManager = new LocationStateManager(this, this);
		}
		mLocationStateManager.startLocation();
	}

	// 点击收藏点按钮时
	public void goCollectGisActivity() {
		// Opens the favourites list; when the user returns, onResume draws the chosen favourite if
		// the shared flag is set.
		Intent intent = new Intent(
				NewMapActivity.this,
				NewMapCollectActivity.class);
		startActivity(intent);
	}

	// 路线规划
	public void goRouteplanActivity() {
		// Opens route planning with no extras; start and destination are passed only by the
		// geocoding and pop-up paths.
		Intent intent = new Intent(
				NewMapActivity.this,
				RoutePlanActivity.class);
		startActivity(intent);
	}

	// 重新定位我的位置
	public void locMyPosition() {
		location();
	}

	/**
	 * Runs the work for each code passed to UICore.eventTask and posts the result to the handler
	 * under the same code, so handleMessage applies it; ITEMEVENT posts no follow-up and unknown
	 * codes do nothing.
	 */
	@Override
	public void execute(int mes, Object obj) {

		switch (mes) {
		case init_map_workflow:
			// readLocalBusinessList also calls loadMapWorkflow, so BUSINESS loading is queued
			// before the title message is posted.
			readLocalBusinessList();
			handler.sendEmptyMessage(init_map_workflow);
			break;
		case BUSINESS: {
			loadBusiness();
		}
			break;
		case QUIRYSUBMIT: {
			// The query result may be null; handleMessage then passes null on to quiryFromResult.
			Entity.RowObj[] robj = rtx.quiryForm();
			Message message = handler.obtainMessage(QUIRYSUBMIT, robj);
			message.sendToTarget();
		}
			break;
		case QUIRYSUBMITDATALIST: {
			Entity.RowObj[] robjr = rtx.quiryFormByDataList((Entity.RowObj) obj);
			Message message2 = handler.obtainMessage(QUIRYSUBMITDATALIST,
					robjr);
			message2.sendToTarget();
		}
			break;
		case ITEMEVENT: {
			rtx.ItemEvent((String) obj);
		}
			break;
		case SEARCH_STORE:
			requestDataSourceForArea();
			break;
		}
	}

	// 范围类数据源时填入当前经纬度并初始化列表
	private void initNormalListData() {
		String ds = rtx.normalListPresenter.getDs();
		if (rtx.dsC.get(ds) != null) {
			if (rtx.dsC.get(ds).contains("_范围")) {
				isSearch = true;
				if (rtx.getAllPrsenters() != null
						&& rtx.getAllPrsenters().size() > 0) {
					for (IPresenter presenter : rtx.getAllPrsenters()) {
						if (presenter instanceof TextFieldPresenter) {
							// These keys match the field codes that requestDataSourceForArea sends
							// for an area query.
							if (presenter.getKey().equals("speciallat")) {
								setLatLngText(presenter, String.valueOf(latitude));
							} else if (presenter.getKey().equals("speciallng")) {
								setLatLngText(presenter, String.valueOf(longitude));
							}
						}
					}
				}
				rtx.normalListPresenter.initData();
			}
		}

	}

	/**
	 * Expects the presenter's view to be a TextFiledView; when the view or its edit box is null
	 * the value is dropped.
	 */
	private void setLatLngText(IPresenter presenter, String value) {
		TextFiledView tmpView = (TextFiledView) (presenter.getView());
		if (tmpView != null) {
			EditText tmpEdit = (EditText) tmpView.getEditText();
			if (tmpEdit != null)
				tmpEdit.setText(value);
		}
	}

	/**
	 * Runs on the main thread for every code posted to the handler and always returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// 读取本地的事务list后设置标题
		case init_map_workflow: {
			// The title falls back to the generic map text when there are no workflows or
			// currentItem is out of range.
			if (mapWorkflows != null && mapWorkflows.length > currentItem)
			{
				setTitle(mapWorkflows[currentItem]);
			} else {
				setTitle(XtionApplication.getInstance().getResources()
						.getString(R.string.ui_n_map));
			}
			// With at least one workflow, the title gets a drop-down arrow and opens the workflow
			// picker when tapped.
			if (mapWorkflows != null && mapWorkflows.length > 0) {				
				((TextView)findViewById(R.id.top_title)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.title_bg_nor), null);
				getTitleView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openPopuwindow(NewMapActivity.this);
					}
				});
			} else {				
				((TextView)findViewById(R.id.top_title)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
		}
			break;
		case BUSINESS: {
			// rtx was set by init before loadBusiness posted BUSINESS.
			v = rtx.getView();
			if (overlayView.getVisibility() == View.VISIBLE && !isMoved) {
				overlayView.setVisibility(View.GONE);
			}
			if (rtx != null && rtx.normalListPresenter != null) {
				initNormalListData();
			}
		}

			break;
		case DIALOG_TABLE_NULL:
			setSysMes(XtionApplication.getInstance().getResources()
					.getString(R.string.ui_n_get_form_fail), DIALOG_TABLE_NULL);
			break;
		case QUIRYSUBMIT:
			if (msg.obj != null) {
				// Rows are stored globally only when non-null, whereas the data-list case below
				// stores them even when null.
				AppContext.getInstance().setRowobj((Entity.RowObj[]) msg.obj);
			}
			rtx.quiryFromResult(msg.obj != null ? (Entity.RowObj[]) msg.obj : null, 2);
			break;
		case QUIRYSUBMITDATALIST:
			AppContext.getInstance().setRowobj((Entity.RowObj[]) msg.obj);
			rtx.quiryFromResultForDateListView(
					msg.obj != null ? (Entity.RowObj[]) msg.obj : null, true, 2);
			break;
		case ITEMEVENT:

			break;
		case SEARCH_STORE:
			// Reached after an area query; the new rows are filtered by coordinates and redrawn.
			groupPtData();
			break;
		case SHOW_LOCATION:
			showMyWorkOverlay();
			break;
		case QUERY_FAILED:
			this.showSnackBar(this
					.getString(R.string.error_message));
			break;
		case SHOW_DIALOG:
			this.loading(this
					.getString(R.string.ui_n_progressMsg));
			
			break;
		// 地图定位回调
		case 65557:{
			try {
				// Position message carrying "city", "address", "longitude" and "latitude" in its
				// Bundle; it does what onLocationCompleted does.
				String sCity = msg.getData().getString("city");
				String sAddress = msg.getData().getString("address");
				System.out.print(sCity+sAddress);
				longitude = msg.getData().getDouble("longitude");
				latitude = msg.getData().getDouble("latitude");
				myPositionGp = new LatLng(latitude,longitude);
				if (mMapView != null) {
					changeMapStatusUpdate(myPositionGp);
					if (rtx != null && rtx.normalListPresenter != null) {
						initNormalListData();
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
						
			break;
		}
		// 隐藏气泡并清除普通点
		case 65561: {
			// Hides the bubble; the long-pressed point is cleared and the map redrawn only if one
			// existed.
			mBaidumap.hideInfoWindow();
			// 此时是不能将视图消失的，只能将数据清空
			if (normalItem != null) {
				normalItem = null;
				showMyWorkOverlay();
			}

			break;
		}
		// 点击地图上的点
		case 65572: {
			// The Bundle carries the marker type, a hasAddress flag, coordinates, a title and an
			// address; type 65568 (my position) is ignored. A known address shows the pop-up at
			// once, otherwise geocoding starts behind a loading pop-up.
			Bundle data = msg.getData();
			int nMarkerType = data.getInt("markerType");
			boolean hasAddress = data.getBoolean("hasAddress");
			double dlatitude = data.getDouble("latitude");
			double dlongitude = data.getDouble("longitude");
			if (nMarkerType != 65568) {
				searchType = 3;
				mMarkerType = nMarkerType;
				mTempName = data.getString("titleName")
						.toString();
				LatLng tmpLatlng = new LatLng(dlatitude, dlongitude);
				tempGp = tmpLatlng;
				tempItem = new WorkOverlayItem(tempGp, mTempName, data.getString("addressinfo"));
				
				// Workflow markers carry a serialized MapOverlayInfo under "marker_data", whose
				// tree node later decides what opening the point does.
				if (nMarkerType == 65571) {
					MapOverlayInfo overlayinfo = (MapOverlayInfo) data
							.getSerializable("marker_data");
					tempItem.setTreeNode(overlayinfo.getTreeNode());
				}
				if (hasAddress) {
					handler.obtainMessage(65573, 1,
							nMarkerType).sendToTarget();
				} else {
					ReverseGeoCodeOption opt = new ReverseGeoCodeOption();
					opt.location(tmpLatlng);
					if (waitGeoCodeThread != null) {
						waitGeoCodeThread.stopThread();
					}
					waitGeoCodeThread = new WaitForReverseGeoCoding(
							NewMapActivity.this, opt);
					waitGeoCodeThread.start();
					handler.obtainMessage(
							65573, 0, 0).sendToTarget();

				}

			}
			break;
		}
		// 显示底部弹出窗口
		case 65573: {
			// arg1 0 shows the loading pop-up; arg1 1 maps arg2 to a pop-up type, 65569 to 1,
			// 65570 to 2 and 65571 to 3, and other values show nothing.
			int ndex = msg.arg1;
			if (ndex == 0) {
				showBottomPopWindow(
						0,
						XtionApplication
								.getInstance()
								.getResources()
								.getString(
										R.string.ui_n_map_points));
			} else if (ndex == 1) {
				int ntype = msg.arg2;
				if (ntype == 65569) {
					showBottomPopWindow(1, "");

				} else if (ntype == 65570) {

					showBottomPopWindow(2, "");
				} else if (ntype == 65571) {
					showBottomPopWindow(3, "");
				}
			}

			break;
		}

		default:
			break;
		}
		return false;
	}

	/**
	 * 读取本地事务列表
	 */
	private void readLocalBusinessList() {
		// Reads only when the SD card check passes; otherwise the lists stay empty, mapWorkflows
		// has length 0 and loadMapWorkflow returns at once.
		Entity.DirectoryObj mapDirectoryObj = null;
		Entity.DirectoryObj[] localDirs = null;
		try {
			if (FileOperation.checkSDcard()) {
				localDirs = FileManager.readAffairData(
						AppContext.getInstance().getEAccount(),
						defaultEnterpriseNumber);
				allworkflows = FileManager.readWorkFlowList(AppContext
						.getInstance().getEAccount(),
						defaultEnterpriseNumber, "3.1");
			}
			workflowList = new ArrayList<Entity.WorkflowObj>();
			// 读取地图事务
			if (localDirs != null && localDirs.length > 0
					&& allworkflows != null && allworkflows.length > 0) {

				// 取出地图事务目录
				for (int i = 0; i < localDirs.length; i++) {
					// The loop does not stop at a match, so the last directory with this name
					// wins.
					if (localDirs[i].nodename.equals("<地图事务>")) {
						mapDirectoryObj = localDirs[i];
					}
				}
				if (mapDirectoryObj != null) {
					for (int j = 0; j < allworkflows.length; j++) {
						// A workflow is kept when its nodecode equals the directory's nodecode, in
						// the order of allworkflows.
						if (mapDirectoryObj.nodecode
								.equals(allworkflows[j].nodecode)) {
							// 地图事务添加
							workflowList.add(allworkflows[j]);
						}
					}
				}
			}

			mapWorkflows = new String[workflowList.size()];
			for (int k = 0; k < workflowList.size(); k++) {
				mapWorkflows[k] = workflowList.get(k).workflowname;
				// currentItem stays 0 when the intent gave no name or nothing matches; when
				// several match, the last one wins.
				if (workflowname != null) {
					String name = mapWorkflows[k].substring(0,
							mapWorkflows[k].lastIndexOf(""));
					if (workflowname.equals(name)) {
						currentItem = k;
					}
				}
			}
			// Any exception here is only printed, which can leave mapWorkflows null; handleMessage
			// and onCreateOptionsMenu check for that.
			loadMapWorkflow(currentItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadMapWorkflow(int position) {

		// An empty list means no map workflow, and nothing is loaded; position must be a valid
		// index, and a workflow without an id is skipped with no message.
		if (workflowList == null || workflowList.isEmpty()) {
			return;
		}
		Entity.WorkflowObj workflow = workflowList.get(position);
		if (workflow.workflowid != null) {
			workflowid = workflow.workflowid;
			UICore.eventTask(
					this,
					this,
					BUSINESS,
					XtionApplication.getInstance().getResources()
							.getString(R.string.ui_n_loading), null);
		}
	}

	/**
	 * The cached definition for workflowid is tried first; only when it is missing and the app is
	 * online is it fetched, then written to both the order cache and the history cache.
	 */
	private void loadBusiness() {
		try {
			workflow = null;
			if (FileOperation.checkSDcard()) {
				workflow = FileManager.readAffairListOrder(
						AppContext.getInstance().getEAccount(), workflowid,
						defaultEnterpriseNumber);
			}
			if (workflow == null) {
				if (AppContext.getInstance().isOnLine()) {
					workflow = BusinessMessage.getBusiness(!AppContext
							.getInstance().isOnLine(), workflowid,
							defaultEnterpriseNumber);
					if (workflow != null && FileOperation.checkSDcard()) {
						FileManager.writeAffairListOrder(AppContext
								.getInstance().getEAccount(), workflow,
								defaultEnterpriseNumber);
						FileManager.writeHistoryAffair(AppContext.getInstance()
								.getEAccount(), workflow);
					}
				} else {
					// Offline with no cached copy returns without posting BUSINESS or
					// DIALOG_TABLE_NULL.
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(DIALOG_TABLE_NULL);
			return;
		}
		// On success, navigation is updated, the XML is parsed and BUSINESS is posted; a null
		// result from the online fetch posts DIALOG_TABLE_NULL instead.
		if (workflow != null) {
			Navigation.getInstance().updateNavigation(workflowid.toString(),
					null, 0, false);
			init();
			Message message = handler.obtainMessage(BUSINESS);
			message.sendToTarget();
		} else {
			Message msg = Message.obtain(handler, DIALOG_TABLE_NULL);
			handler.sendMessage(msg);
		}
	}

	private void init() {
		// defineWorkFlow runs once per file content; only the rtx file's input is kept, and xr
		// ends up as the reader made for the last file.
		int length = workflow.filecontents.length;
		for (int i = 0; i < length; i++) {

			defineWorkFlow(workflow.filecontents[i].Itemcode,
					workflow.filecontents[i].Itemname);

		}
		try {

			// A new Rtx replaces the previous one on every load, along with its list presenter.
			rtx = new Rtx(this, handler,
					defaultEnterpriseNumber);
			rtx.setWorkflowid(workflowid);
			if (showResult) {
				rtx.showResult = true;
			}
			// Rtx is the SAX content handler, so parsing builds the form; setAllPrsenters runs
			// afterwards to collect the presenters that initNormalListData scans.
			xr.setContentHandler(rtx);
			xr.parse(rtxIs);

			rtx.setAllPrsenters();
		} catch (Exception e) {
			// Only an AppException shows a toast; other failures are only logged, and loadBusiness
			// still posts BUSINESS.
			if (e instanceof AppException) {
				Toast.makeText(
						this,
						XtionApplication.getInstance().getResources()
								.getString(R.string.ui_n_get_data_fail),
						Toast.LENGTH_LONG).show();
			}
			e.printStackTrace();
		}

	}

	/**
	 * 定义工作流程
	 * 
	 * @param fileName
	 * @param xml
	 */
	private void defineWorkFlow(String fileName, String xml) {
		// getBytes uses the platform default charset; a file whose name lacks "rtx" only gets a
		// reader and leaves rtxIs unchanged.
		ByteArrayInputStream bin = new ByteArrayInputStream(xml.getBytes());
		InputSource inputSource = new InputSource(bin);
		SAXParserFactory spf = null;
		SAXParser sp = null;

		spf = SAXParserFactory.newInstance();
		try {
			sp = spf.newSAXParser();

			xr = sp.getXMLReader();
			// 当执行rtx时
			if (fileName.indexOf("rtx") != -1) {
				rtxIs = inputSource;
				System.out.println("is======" + xml);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取RTX视图
	 * 
	 * @return
	 */
	public View getRtxView() {
		return v;
	}

	@Override
	public void onBackPressed() {
		finish();

	}

	public void openWorkflow(TreeNode treeNode) {
		if (treeNode != null) {
			try {
				// 获取uuid 若不为空代表可在移动端打开
				String uuid = treeNode.getUUID();
				// An empty or missing uuid means the node cannot be opened here, which gives the
				// "target form does not exist" message.
				if (uuid != null && !"".equals(uuid)) {
					// 执行h事务 先写好执行h逻辑
					rtx.normalListPresenter.setH(uuid, rtx);
					Entity.DictionaryObj[] dic = rtx.generateKeyValues(true);
					Vector<Entity.DictionaryObj> v = new Vector<Entity.DictionaryObj>();
					if (null != dic) {
						for (int i = 0; i < dic.length; i++) {
							if (null != dic[i] && null != dic[i].Itemcode) {
								if (!dic[i].Itemcode
										.equals(rtx.normalListPresenter
												.getListId())) {
									// When ti equals the form key, no form values are passed at
									// all, only the list-id, key and node-field entries added
									// below.
									if (!ti.equals(rtx.formkey)) {
										v.addElement(dic[i]);
									}
								}
							}
						}
					}

					// The list-id entry and the key entry both carry the node text, so the target
					// receives the clicked node under both codes.
					Entity.DictionaryObj dobj1 = (new Entity()).new DictionaryObj();
					dobj1.Itemcode = rtx.normalListPresenter.getListId();
					dobj1.Itemname = treeNode.getNode();
					v.addElement(dobj1);
					// 添加地图监听列表的事务类型工作码

					Entity.DictionaryObj dobj11 = (new Entity()).new DictionaryObj();
					dobj11.Itemcode = key;
					dobj11.Itemname = treeNode.getNode();
					v.addElement(dobj11);
					// The node's own fields go last in the parameter vector.
					Entity.DictionaryObj[] dics = treeNode.getField();
					if (dics != null) {
						for (int i = 0, l = dics.length; i < l; i++) {
							v.addElement(dics[i]);
						}
					}

					rtx.normalListPresenter.getConditionUtil()
							.setListSendParCode(v);
					rtx.normalListPresenter.getConditionUtil().setField(
							treeNode.getField());
					// parseH resolves the target workflow id; when it is null, getSucCode picks
					// the message: 0 means the condition is not met, 2 a malformed expression, any
					// other value a missing target form.
					UUID duuid = rtx.normalListPresenter.getConditionUtil()
							.parseH();
					// 加参数解析 加载后续H事务
					if (null == duuid) {
						if (rtx.normalListPresenter.getConditionUtil()
								.getSucCode() == 0) {
							rtx.showSysMes(XtionApplication.getInstance()
									.getResources()
									.getString(R.string.ui_n_condition_conform));
						} else if (2 == rtx.normalListPresenter
								.getConditionUtil().getSucCode()) {
							rtx.showSysMes(XtionApplication.getInstance()
									.getResources()
									.getString(R.string.ui_n_conditional_expression_format_error));
						} else {
							rtx.showSysMes("目标表单不存在");
						}
					} else {
						// The ts attribute is parsed as an int; a non-numeric value throws, and
						// the exception is caught and printed below.
						rtx.loadNavigation(duuid, rtx.normalListPresenter
								.getConditionUtil().getParamObj(),
								Integer.parseInt(rtx.normalListPresenter
										.getAttributes().getTs()));
					}

				} else {
					// 目标表单不存在
					rtx.showSysMes(XtionApplication.getInstance()
							.getResources()
							.getString(R.string.ui_n_target_form_noexist));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 判断该点是否有uuid
	 * 
	 * @param treeNode
	 * @return
	 */
	private boolean hasUuid(TreeNode treeNode) {
		// Prepares the same parameters as openWorkflow but only reports whether parseH finds a
		// target. The setH, setListSendParCode and setField calls happen even for this check, so
		// showBottomPopWindow leaves the presenter prepared for that node. Any exception gives
		// false.
		boolean b = false;
		if (treeNode != null) {
			try {
				// 获取uuid 若不为空代表可在移动端打开
				String uuid = treeNode.getUUID();
				if (uuid != null && !"".equals(uuid)) {
					// 执行h事务 先写好执行h逻辑
					rtx.normalListPresenter.setH(uuid, rtx);
					Entity.DictionaryObj[] dic = rtx.generateKeyValues(true);
					Vector<Entity.DictionaryObj> v = new Vector<Entity.DictionaryObj>();
					if (null != dic) {
						for (int i = 0; i < dic.length; i++) {
							if (null != dic[i] && null != dic[i].Itemcode) {
								if (!dic[i].Itemcode
										.equals(rtx.normalListPresenter
												.getListId())) {
									if (!ti.equals(rtx.formkey)) {
										v.addElement(dic[i]);
									}
								}
							}
						}
					}

					Entity.DictionaryObj dobj1 = (new Entity()).new DictionaryObj();
					dobj1.Itemcode = rtx.normalListPresenter.getListId();
					dobj1.Itemname = treeNode.getNode();
					v.addElement(dobj1);
					// 添加地图监听列表的事务类型工作码

					Entity.DictionaryObj dobj11 = (new Entity()).new DictionaryObj();
					dobj11.Itemcode = key;
					dobj11.Itemname = treeNode.getNode();
					v.addElement(dobj11);
					Entity.DictionaryObj[] dics = treeNode.getField();
					if (dics != null) {
						for (int i = 0, l = dics.length; i < l; i++) {
							v.addElement(dics[i]);
						}
					}

					rtx.normalListPresenter.getConditionUtil()
							.setListSendParCode(v);
					rtx.normalListPresenter.getConditionUtil().setField(
							treeNode.getField());
					UUID duuid = rtx.normalListPresenter.getConditionUtil()
							.parseH();
					// 加参数解析 加载后续H事务

					if (null != duuid) {
						b = true;
					} else {
						b = false;
					}

				} else {
					b = false;
				}
			} catch (Exception e) {
				b = false;
				e.printStackTrace();
			}

		}
		return b;
	}

	/**
	 * get 列表数据
	 */
	private void getListData() {
		try {
			MapPointUtil mapPointUtil = new MapPointUtil();
			listUnfinishOverlayResult.clear();
			listAllOverlayResult.clear();
			// ti is stripped of "$" and "#" and trimmed, e.g. "$#name# " becomes "name".
			String tiStr = ti.replace("$", "").replace("#", "").trim();
			mapPointUtil.setMapPointData(storeList, tiStr, key);
			// The converted points become both the unfinished list and the full list; the redraw
			// below runs even when there are none, so the previous list's markers are dropped.
			listUnfinishOverlayResult = mapPointUtil.getAllGisData();
			if (listUnfinishOverlayResult != null
					&& listUnfinishOverlayResult.size() > 0)
				listAllOverlayResult.addAll(listUnfinishOverlayResult);

			showMyWorkOverlay();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 筛选出带有经纬度的列表节点，并刷新地图上的点
	 */
	private void groupPtData() {

		// Runs on the main thread from the "init_list" broadcast and from SEARCH_STORE.
		ti = rtx.normalListPresenter.getTi();
		key = rtx.normalListPresenter.getKey();
		String ds = rtx.normalListPresenter.getDs();

		storeList = new Vector<TreeNode>();
		if (rtx.normalListPresenter.vList != null) {
			for (TreeNode tn : rtx.normalListPresenter.vList) {
				Entity.DictionaryObj[] objs = tn.getField();
				// 判断经纬度字段，任意一个字段没有值
				boolean hasLat = false;
				boolean hasLon = false;
				// A null field array counts as empty; a node is kept only when both xwlat and
				// xwlon are non-blank, so one with xwlat "31.2" and an empty xwlon is dropped.
				for (Entity.DictionaryObj obj : objs != null ? objs : new Entity.DictionaryObj[0]) {
					if (obj.Itemcode.equals("xwlat")
							&& StringUtil.isNotBlank(obj.Itemname)) {
						hasLat = true;
					}
					if (obj.Itemcode.equals("xwlon")
							&& StringUtil.isNotBlank(obj.Itemname)) {
						hasLon = true;
					}
				}
				if (hasLat && hasLon) {					
					storeList.add(tn);
				}
			}
			// isSearch is recomputed from the data-source description, which decides whether the
			// pop-up offers a nearby search.
			isSearch = rtx.dsC.get(ds) != null
					&& rtx.dsC.get(ds).indexOf("_范围") != -1;
			// Reached only when vList is non-null; otherwise storeList is left empty and the map
			// is not redrawn.
			getListData();
		}
	}

	/**
	 * 在地图上显示我的位置、收藏点、普通点以及事务点，不同类型不同图标
	 */
	private void showMyWorkOverlay() {

		// Full redraw: when anything was drawn before, both the manager and the map are cleared,
		// removing the track too, so it is added again just below. The z-index given to each kind
		// of marker is what MapMarkerClickListener reads back as its type.
		if (myOverlayManager.getOverlayOptions().size() > 0){
			myOverlayManager.clearOverlayOptions();
			myOverlayManager.removeFromMap();	
			mBaidumap.clear();
		}	
		// 展示后台采集的点
		showBaiDuMapLine();
		// 如果有数据才把那个圆点显示上去
		if (myPositionGp != null) {
			// 显示我的位置的图标
			OverlayOptions myPositionOverlay = new MarkerOptions().position(myPositionGp).icon(
					my_pos_marker).title(XtionApplication.getInstance().getResources().getString(R.string.ui_n_my_location)).zIndex(65568).draggable(false);

			// z-index 65568 marks my position; clicking it only shows the bubble.
			myOverlayManager.addItem(myPositionOverlay);
		}

		if (collectItem != null) {

			// The favourite uses z-index 65570 and the long-pressed point 65569, so their pop-ups
			// become types 2 and 1.
			OverlayOptions collectOverlay = new MarkerOptions()
					.position(collectItem.getLatLng()).icon(collect_marker)
					.zIndex(65570);

				myOverlayManager.addItem(collectOverlay);

		}
		if (normalItem != null) {
			OverlayOptions normalOverlay = new MarkerOptions()
					.position(normalItem.getLatLng()).icon(normal_marker)
					.zIndex(65569);

				myOverlayManager.addItem(normalOverlay);

		}
	
		if (listUnfinishOverlayResult != null
				&& listUnfinishOverlayResult.size() > 0) {
			new String();
			String workitemName;
			// Up to 20 points are drawn as labelled buttons rendered to bitmaps; from 21 on,
			// store-type icons are used, e.g. 25 points of type 3 all share marker3.
			if (listUnfinishOverlayResult.size() < 21) {
				for (int i = 0; i < listUnfinishOverlayResult.size(); i++) {
					MapOverlayInfo mapinfo = listUnfinishOverlayResult.get(i);
					LatLng tempPoint = new LatLng(mapinfo.getLatitude(), mapinfo.getLongitude());
					workitemName = mapinfo.getName();
					Bundle data = new Bundle();
					// "marker_data" is read back on click to attach the point's tree node.
					data.putSerializable("marker_data", mapinfo);
					// 创建一个Button作为标注图标
					Button btn = new Button(this);
					btn.setText(workitemName);
					btn.setTextSize(13f);
					btn.setBackgroundResource(R.drawable.zoom_popup_button);
					
					marker_others = BitmapDescriptorFactory.fromView(btn);
					OverlayOptions tempOverlay = new MarkerOptions().position(tempPoint)
							.icon(marker_others).zIndex(65571)
							.title(workitemName).extraInfo(data);
					
					myOverlayManager.addItem(tempOverlay);
				}
			} else {

				for (int i = 0; i < listUnfinishOverlayResult.size(); i++) {
					MapOverlayInfo mapinfo = listUnfinishOverlayResult.get(i);
					LatLng tempPoint = new LatLng(mapinfo.getLatitude(), mapinfo.getLongitude());
					Bundle data = new Bundle();
					data.putSerializable("marker_data", mapinfo);
					workitemName = mapinfo.getName();
					// Each type icon is created once and reused across redraws; a type outside 1
					// to 6 gets work_marker.
					if (mapinfo.getXwstoretype() == 1) {
						if (marker1 == null) {
							marker1 = BitmapDescriptorFactory
									.fromResource(R.drawable.ic_work_marker_01);
						}
						tempMarker = marker1;
					} else if (mapinfo.getXwstoretype() == 2) {
						if (marker2 == null) {
							marker2 = BitmapDescriptorFactory
									.fromResource(R.drawable.ic_work_marker_02);
						}
						tempMarker = marker2;
					} else if (mapinfo.getXwstoretype() == 3) {
						if (marker3 == null) {
							marker3 = BitmapDescriptorFactory
									.fromResource(R.drawable.ic_work_marker_03);
						}
						tempMarker = marker3;
					} else if (mapinfo.getXwstoretype() == 4) {
						if (marker4 == null) {
							marker4 = BitmapDescriptorFactory
									.fromResource(R.drawable.ic_work_marker_04);
						}
						tempMarker = marker4;
					} else if (mapinfo.getXwstoretype() == 5) {
						if (marker5 == null) {
							marker5 = BitmapDescriptorFactory
									.fromResource(R.drawable.ic_work_marker_05);
						}
						tempMarker = marker5;
					} else if (mapinfo.getXwstoretype() == 6) {
						if (marker6 == null) {
							marker6 = BitmapDescriptorFactory
									.fromResource(R.drawable.ic_work_marker_06);
						}
						tempMarker = marker6;
					} else {
						tempMarker = work_marker;
					}

						OverlayOptions tempOverlay = new MarkerOptions().position(tempPoint)
								.icon(tempMarker).zIndex(65571)
								.title(workitemName).extraInfo(data);
						myOverlayManager.addItem(tempOverlay);

				}
			}
		}
		// All the collected marker options are added to the map together.
		myOverlayManager.addToMap();
		
	}

	// 获取后台百度表的数据
	private void showBaiDuMapLine() {
		// Draws the backed-up track: source 0 points use the ic_work_marker_04 icon, source 1
		// points the select_poi icon, and any other source is skipped.
		BitmapDescriptor bdIconA = BitmapDescriptorFactory
				.fromResource(R.drawable.select_poi);
		BitmapDescriptor bdIconB = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_work_marker_04);
		BitmapDescriptor bdIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.dot_my_position);

		latLngbeidPointsList.clear();
		latLngzudPointsList.clear();
		for (int x = 0; x < baiDuMapDataBackUpBeanList.size(); x++) {
			baiDuMapDataBackUpBean = baiDuMapDataBackUpBeanList
					.get(x);
			// Coordinates are stored in integer microdegrees, so 39915000 / 1E6 gives 39.915.
			LatLng latLngPoint = new LatLng(baiDuMapDataBackUpBean.getLatitude() / 1E6,
					baiDuMapDataBackUpBean.getLongitude() / 1E6);
			if (baiDuMapDataBackUpBean.getSource() == 0) {
				latLngbeidPointsList.add(latLngPoint);				
				MarkerOptions oo = new MarkerOptions().position(latLngPoint).icon(
						bdIconB);
				mBaidumap.addOverlay(oo);
			} else if (1 == baiDuMapDataBackUpBean.getSource()) {
				latLngzudPointsList.add(latLngPoint);
				MarkerOptions oo = new MarkerOptions().position(latLngPoint).icon(
						bdIconA);
				mBaidumap.addOverlay(oo);
			}

		}
		
		
		if(latLngbeidPointsList.size()>=2){
			// 显示曲线
			OverlayOptions latLngBeidPolyline = new PolylineOptions()
					.width(15) // 设置宽度
					// 设置颜色 0xAAFF0000 <==== 半透明红
					.customTexture(bdIcon)
					.color(0xAAFF0000)
					.points(latLngbeidPointsList);
			mBaidumap.addOverlay(latLngBeidPolyline);
		}
	
		if(latLngzudPointsList.size()>=2){
			// 显示曲线  
			OverlayOptions latLngZudPolyline = new PolylineOptions()
					.width(18)
					// 设置颜色 0xAAFF0000 <==== 半透明红
					.color(0xAAFF0000)
					.points(latLngzudPointsList);
			mBaidumap.addOverlay(latLngZudPolyline);
		}

	}

	/** 搜索周边 数据 */
	public void searchStore(LatLng gp, String area) {
		// Keeps the centre and radius, then runs SEARCH_STORE through eventTask, whose execute
		// case calls requestDataSourceForArea.
		storeGp = gp;
		this.area = area;
		UICore.eventTask(this, this, SEARCH_STORE, null, null);
	}

	/** 封装查询方法 */
	private void requestDataSourceForArea() {

		// Sends the centre and radius under speciallat, speciallng and specialkilo, e.g. choosing
		// "4公里" sends "4000".
		Entity.DictionaryObj[] backupfields = new Entity.DictionaryObj[3];
		Entity.DictionaryObj obj = (new Entity()).new DictionaryObj();
		obj.Itemcode = "speciallat";
		obj.Itemname = String.valueOf(storeGp.latitude);
		backupfields[0] = obj;

		Entity.DictionaryObj obj1 = (new Entity()).new DictionaryObj();
		obj1.Itemcode = "speciallng";
		obj1.Itemname = String.valueOf(storeGp.longitude);
		backupfields[1] = obj1;

		Entity.DictionaryObj obj2 = (new Entity()).new DictionaryObj();
		obj2.Itemcode = "specialkilo";
		obj2.Itemname = area;
		backupfields[2] = obj2;

		// The loading dialog is requested through the handler because this runs inside execute;
		// destroyDialog closes it on both outcomes.
		Message showDialogMsg = handler.obtainMessage(SHOW_DIALOG);
		showDialogMsg.sendToTarget();
		backupfields = rtx.addUserNumber(backupfields);
		Entity.DataSourceMessageOutputObj dsmo = Util.requestDataSource(
				rtx.normalListPresenter.getDs(), backupfields, AppContext
						.getInstance().getDefaultEnterprise(), null);
		if (dsmo != null) {
			Entity.RowObj[] rowObj = dsmo.Values;
			// The rows become tree nodes using the presenter's list settings and replace the
			// presenter's list and storeList; SEARCH_STORE then filters them by coordinates.
			rtx.normalListPresenter.vList = rtx.normalListPresenter
					.getConditionUtil().getDateListDate(rowObj,
							rtx.normalListPresenter.getListId(),
							rtx.normalListPresenter.getTi(),
							rtx.normalListPresenter.getH(),
							rtx.normalListPresenter.getStatstr(),
							rtx.normalListPresenter.getFoucestr(),
							rtx.normalListPresenter);

			storeList = rtx.normalListPresenter.vList;
			rtx.normalListPresenter.setvList(rtx.normalListPresenter.vList);
			Message message = handler.obtainMessage(SEARCH_STORE);
			message.sendToTarget();

		} else {
			// A null response only shows the error text; the map keeps its previous points.
			Message message = handler.obtainMessage(QUERY_FAILED);
			message.sendToTarget();
		}
		destroyDialog();
	}

	/**
	 * 点击搜索周边时 ，决定区域
	 * 
	 * @param pt
	 */
	private void doChooseAreaAction(final LatLng pt) {
		// The five choices map to metres, 2 to 10 km; the default case leaves 0, and the dialog
		// closes before the search starts.
		final String[] choices = { "2公里", "4公里", "6公里", "8公里", "10公里" };
		Context dialogContext = new ContextThemeWrapper(this,
				android.R.style.Theme_Light);
		ListAdapter adapter = new ArrayAdapter<String>(dialogContext,
				android.R.layout.simple_list_item_1, choices);
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);

		builder.setTitle(XtionApplication.getInstance().getResources()
				.getString(R.string.ui_n_select_search_scope));
		builder.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						int kilo = 0;
						switch (which) {
						case 0:
							kilo = 2000;
							break;
						case 1:
							kilo = 4000;
							break;
						case 2:
							kilo = 6000;
							break;
						case 3:
							kilo = 8000;
							break;
						case 4:
							kilo = 10000;
							break;
						default:
							break;
						}
						// The search is centred on the point passed in, the pop-up's position, not
						// on the user's location.
						searchStore(pt, String.valueOf(kilo));
					}
				});

		builder.create().show();
	}

	// open popuwindow
	public void openPopuwindow(final NewMapActivity activity) {	
		// The pop-up is a square half the canvas width, centred under the top bar: with a 1080 px
		// bar and a 540 px pop-up the x offset is 270, and -20 pulls it up.
		int w = activity.getCanvasWidth();
		final int width = w/2;
		View view = LayoutInflater.from(activity).inflate(R.layout.address_popuwindow_layout,
				null);		
		ListView listView = (ListView)view.findViewById(R.id.condition_dirs_view);
		final PopupWindow pop = new PopupWindow(view, width,width, true);
		pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.popuwindow_bg));
		pop.update();
		MapWorkflowAdapter adapter = new MapWorkflowAdapter(mapWorkflows);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a workflow resets the nearby flag, the points and the favourite before
				// loading it and retitling.
				currentItem = position;
				isSearch = false;
				try {
					if (storeList != null) {
						storeList.clear();
					}
					collectItem = null;
					normalItem = null;
					listUnfinishOverlayResult.clear();
					listAllOverlayResult.clear();
					// 显示收藏点这个置空就得了
					AppContext.getInstance().setCollectGisInfo(null);
					AppContext.getInstance().setShowCollectOverlay(false);
					pop.dismiss();
					loadMapWorkflow(currentItem);
					setTitle(mapWorkflows[currentItem]);

				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		});
		pop.showAsDropDown(activity.getTopLayout(),(activity.getTopLayout().getWidth()-width)/2,-20);
	}

	/**
	 * 切换事件列表适配器
	 * 
	 */
	public class MapWorkflowAdapter extends BaseAdapter {
		/**
		 * The count comes from the array passed in while the text comes from workflowList;
		 * readLocalBusinessList builds both in the same order.
		 */
		private String[] mapWorkflows;

		public MapWorkflowAdapter(String[] mapWorkflows) {
			this.mapWorkflows = mapWorkflows;
		}

		public int getCount() {
			return mapWorkflows.length;
		}

		public Object getItem(int position) {
			return mapWorkflows[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(NewMapActivity.this).inflate(
						R.layout.list_layout4addressfragment, null);
			}
			TextView textView = (TextView) convertView
					.findViewById(R.id.name);
			String s = workflowList.get(position).workflowname;
			// Names longer than six characters are cut to six plus "..", so an eight-character
			// name shows its first six characters followed by "..".
			if (s.length() > 6)
				s = s.substring(0, 6) + "..";
			textView.setText(s);
			return convertView;
		}
	}

	/**
	 * 
	 * 显示底部mpoint弹出窗口
	 * 
	 * @param nType (点的默认类型)
	 * @param title
	 */
	private void showBottomPopWindow(int nType, String title) {
		// Creates the window if needed, sets its type, then fills it per type; types other than 0
		// to 3 only reach the show call.
		if (bottomPopWindow == null) {
			bottomPopWindow = new MpointToRoutePopWindow(this, PopItemsOnClick);
			bottomPopWindow.setMsgHandler(handler);
		}
		bottomPopWindow.setPopWindowType(nType);
		// 根据判断是否显示周边搜索
		if (isSearch) {			
			bottomPopWindow.setSearchPeripheryVisibility(View.VISIBLE);
		} else {		
			bottomPopWindow.setSearchPeripheryVisibility(View.INVISIBLE);
		}
		switch (nType) {
		case 0:
			// The loading state switches the window to type 1, shows the progress bar and the
			// given title.
			bottomPopWindow.setPopWindowType(1);
			// 点的底部的进度的动画显示
			bottomPopWindow.setProgressVisiable(View.VISIBLE);
			bottomPopWindow.setPopinfo(XtionApplication.getInstance()
					.getResources().getString(R.string.ui_n_get_data));
			bottomPopWindow.setPopTitle(title);
			break;
		case 1:
			bottomPopWindow.setPopWindowType(nType);
			// 点进度消失
			bottomPopWindow.setProgressVisiable(View.GONE);
			// Needs normalItem; the saved favourite with the same address name, if any, marks the
			// pop-up as collected and is kept in collectGisInfo, which PopItemsOnClick reuses.
			bottomPopWindow.setPopinfo(normalItem.getAddressName());
			bottomPopWindow.setLatLng(normalItem.getLatLng());

			// 弹出栏显示该点是否已收藏
			CollectGisDALEx collectGisDALEx = new CollectGisDALEx();
			// 查询该地址是否已经收藏
			collectGisInfo =collectGisDALEx.queryCollectGisInfoByAddress(normalItem.getAddressName());
			if(collectGisInfo !=null){
				// 弹出栏状态变更为已收藏
				bottomPopWindow.setRtIcon(2);
				bottomPopWindow.setRtTitle(XtionApplication.getInstance()
						.getResources().getString(R.string.ui_n_collected));
			}
			break;
		case 2:			
			// 点进度消失
			bottomPopWindow.setProgressVisiable(View.GONE);
			// Needs collectItem, the favourite currently drawn.
			bottomPopWindow.setPopinfo(collectItem.getAddressName());
			bottomPopWindow.setLatLng(collectItem.getLatLng());
			break;
		case 3:
			bottomPopWindow.setProgressVisiable(View.GONE);
			// Needs tempItem; the right-hand action is hidden when hasUuid finds no target
			// workflow for the point's node.
			bottomPopWindow.setLatLng(tempItem.getLatLng());
			if (tempItem.getAddressName() != null
					&& !tempItem.getName().equals("")) {
				bottomPopWindow.setPopinfo(tempItem.getAddressName());
			} else {
				bottomPopWindow
						.setPopinfo("XX省XX市XX区XX街道");
			}
			bottomPopWindow.setPopTitle(tempItem.getName());
			// 获取uuid 若不为空代表可在移动端打开
			if (!hasUuid(tempItem.getTreeNode())) {
				bottomPopWindow.setRtVisibility(View.GONE);
			}

			break;
		}
		// 设置popwindow出现的动画
		bottomPopWindow.setAnimationStyle(R.style.PopupAnimationEx);
		// 显示在底部的窗口，这里的findViewById(R.id.newmapmain)这个只是作为一个parent传进去的，并不是显示在这里的
		bottomPopWindow.showAtLocation((View) findViewById(R.id.newmapmain),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 将给定的位置移动到最居中的位置  
	 */
	private void changeMapStatusUpdate(LatLng centerGp) {
		// Jumps without animation to the point at the default zoom, whatever the current zoom.
		MapStatusUpdate u = MapStatusUpdateFactory
				.newLatLngZoom(centerGp, defaultZoomValue);
		mBaidumap.setMapStatus(u);
	}


	/*
	 * 包装百度地图的popwindow点击事件的监听
	 */
	private View.OnClickListener PopItemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves the right-hand action, route search and nearby search of the
			// bottom pop-up.
			switch (v.getId()) {

			case R.id.tv_rightmenu: {
				// 如果是新点的工作点
				if (bottomPopWindow.getPopWindowType() == 1) {
					CollectGisDALEx collectGisDALEx = new CollectGisDALEx();
					// 提示一下定位不成功
					if (normalItem == null) {
						Context context = rtx.getContext();
						if (context instanceof BasicSherlockActivity) {
							((BasicSherlockActivity) context)
									.showSnackBar(context
											.getString(R.string.ui_muaa_search_address_fail_cannot_collect));
						}
						break;
					}
					// 从数据库查询当前点
					collectGisInfo = collectGisDALEx
							.queryCollectGisInfoByAddress(normalItem.getAddressName());
					if (collectGisInfo == null) {
						// 如果查不到该点，则保存
						CollectGisInfo collectInfo = new CollectGisInfo();
						collectInfo.setLatitude(normalItem.getLatLng().latitude);
						collectInfo.setLongitude(normalItem.getLatLng().longitude);
						collectInfo.setAddressName(normalItem.getAddressName());
						collectInfo.setCity(normalItem.getCity());
						collectInfo.setAddress(normalItem.getAddress());

						// 存入收藏点
						collectGisDALEx.save(collectInfo);
						// 显示已经收藏的提示
						bottomPopWindow.setRtIcon(2);
						// collectItem becomes the same object as normalItem, so both markers are
						// drawn at that point.
						collectItem = normalItem;
						bottomPopWindow.setRtTitle(XtionApplication.getInstance().getResources().getString(R.string.ui_n_delete));
						collectGisInfo = collectInfo;
						// 更新地图
						showMyWorkOverlay();
						
					} else {
						// 删除该收藏点
						collectGisDALEx.deleteGisInfo(String.valueOf(collectGisInfo.getLongitude()));
						bottomPopWindow.setRtIcon(1);
						bottomPopWindow.setRtTitle(XtionApplication.getInstance().getResources().getString(R.string.ui_n_collect));
						collectItem = null;
						showMyWorkOverlay();
					}

				}else if(bottomPopWindow.getPopWindowType() == 2){
					//当状态是已经收藏的，保存编辑后的地址名称
					String addressNameStr = bottomPopWindow.getEditView().getText().toString();
					// For the favourite pop-up the right-hand action renames it: the trimmed text,
					// or the unnamed-site text when blank; on success it is redrawn from
					// AppContext by initCollectGisPoint.
					if(collectGisInfo!=null){
						if(addressNameStr!=null && addressNameStr.length()>0){
							collectGisInfo.setAddressName(addressNameStr.trim());
						}else{
							collectGisInfo.setAddressName(XtionApplication.getInstance().getResources().getString(R.string.ui_n_unnamed_sit));
						}
						CollectGisDALEx collectGisDALEx = new CollectGisDALEx();
						boolean bUpdate = collectGisDALEx.updateAddress(collectGisInfo);
						if (bUpdate) {
							// 重新初始化
							initCollectGisPoint();
							Toast.makeText(NewMapActivity.this, XtionApplication.getInstance().getResources().getString(R.string.ui_n_change_success), Toast.LENGTH_SHORT).show();
						} else {							
							Toast.makeText(NewMapActivity.this, XtionApplication.getInstance().getResources().getString(R.string.ui_n_change_fail), Toast.LENGTH_SHORT).show();
						}					
					}					
				} else {
					// 打开该点对应的事务
					if (tempItem != null) {
						// For any other type it opens the clicked point's workflow through its
						// tree node.
						openWorkflow(tempItem.getTreeNode());
					}
				}
				break;
			}
			case R.id.tv_searchRoute: {
				// 到该地址的路线查询
				Intent intent = new Intent(NewMapActivity.this,
						RoutePlanActivity.class);
				// The destination goes out as address text and coordinates in degrees, unlike the
				// begin_* extras, which are microdegrees.
				intent.putExtra("to_address", bottomPopWindow.getPopAddressinfo());
				intent.putExtra("to_latitude", bottomPopWindow.getLatLng().latitude);
				intent.putExtra("to_longitude", bottomPopWindow.getLatLng().longitude);
				startActivity(intent);
				bottomPopWindow.dismiss();
				break;
			}
			case R.id.tv_searchPeriphery: {
				// A nearby search needs the pop-up's coordinates; without them only a message is
				// shown.
				if (bottomPopWindow.getLatLng() == null) {
					showSnackBar(getString(R.string.ui_muaa_latitude_longitude_empty));
				} else {
					doChooseAreaAction(bottomPopWindow.getLatLng());
					bottomPopWindow.dismiss();
				}

				break;
			}
			}
		}
	};
	
	/**
	 * The reverse-geocoding request is sent in the constructor on the caller's thread; the thread
	 * itself is only a ten-second timeout. The weak reference keeps a pending request from holding
	 * on to the screen.
	 */
	private final static class WaitForReverseGeoCoding extends Thread {
		private WeakReference<NewMapActivity> mNewMapActivityRef;
		private boolean stopThread;
		private GeoCoder mGeoCoder;

		/**
		 * 等待反向地理编码
		 */
		public WaitForReverseGeoCoding(final NewMapActivity mNewActivity,
				ReverseGeoCodeOption option) {
			mNewMapActivityRef = new WeakReference<NewMapActivity>(mNewActivity);
			mGeoCoder = GeoCoder.newInstance();
			mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
					// A result is handed on and the stop flag is set, so the timeout stays silent;
					// if the screen is already gone, run finds it gone as well.
					NewMapActivity mNewMapActivity = mNewMapActivityRef.get();
					if (mNewMapActivity != null) {
						mNewMapActivity.dealReverseGeoCodeResult(result);
						stopThread();
					}
				}

				@Override
				public void onGetGeoCodeResult(GeoCodeResult result) {
					NewMapActivity mNewMapActivity = mNewMapActivityRef.get();
					if (mNewMapActivity != null) {
						mNewMapActivity.reverseGeoCodeFailed();
					}
					stopThread();
				}
			});
			// When the request cannot be sent, the failure is reported at once and the flag is
			// set.
			boolean startGeoCodeResult = mGeoCoder.reverseGeoCode(option);
			if (!startGeoCodeResult) {
				mNewActivity.reverseGeoCodeFailed();
				stopThread();
			}
		}

		public void stopThread() {
			stopThread = true;
		}

		@Override
		public void run() {
			try {
				// After ten seconds the geocoder is destroyed in every case, and a failure is
				// reported only if no result or stop came first.
				Thread.sleep(10 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mGeoCoder.destroy();
			if (!stopThread) {
				NewMapActivity mNewMapActivity = mNewMapActivityRef.get();
				if (mNewMapActivity != null) {
					mNewMapActivity.reverseGeoCodeFailed();
				}
			}
		}

	}

	/**
	 * Reads the marker type from its z-index; my position (65568) only gets the bubble, any other
	 * marker also opens the pop-up and starts reverse geocoding with searchType 3.
	 */
	public class MapMarkerClickListener implements
			BaiduMap.OnMarkerClickListener {
		/*
		 * marker点击事件的回调
		 */
		@Override
		public boolean onMarkerClick(Marker marker) {
			//显示气泡
			BitmapDescriptor marker1 = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_currentpos2);
			// The bubble is a bitmap placed at the marker with a y offset of -47; its click
			// listener does nothing.
			mInfoWindow = new InfoWindow(marker1, marker.getPosition(), -47, listener);
			mBaidumap.showInfoWindow(mInfoWindow);
			int nMarkerType = marker.getZIndex();
			boolean hasAddress = false;
			if (nMarkerType != 65568) {
				searchType = 3;
				mMarkerType = nMarkerType;
				mTempName = marker.getTitle();                                         
				tempGp = marker.getPosition();
				// The loading pop-up appears at once with the marker title; the 65573 message from
				// dealReverseGeoCodeResult replaces it with the typed pop-up.
				showBottomPopWindow(0, mTempName);
				String address = "";
				if(marker.getExtraInfo() != null) {
					// Bundle.getString gives null when "addressinfo" is absent, so such points
					// start with a null address.
					address = marker.getExtraInfo().getString("addressinfo");
				}
				tempItem = new WorkOverlayItem(tempGp, mTempName, address);

				// 事务点带有对应的列表节点
				if (nMarkerType == 65571) {
					MapOverlayInfo overlayinfo = (MapOverlayInfo) marker
							.getExtraInfo().getSerializable("marker_data");
					tempItem.setTreeNode(overlayinfo.getTreeNode());
				}
				if (hasAddress) {
					handler.obtainMessage(
							65573, 1, nMarkerType)
							.sendToTarget();
				} else {
					// 普通点获取反向地址
					ReverseGeoCodeOption opt = new ReverseGeoCodeOption();
					opt.location(tempGp);
					if (waitGeoCodeThread != null) {
						waitGeoCodeThread.stopThread();
					}
					waitGeoCodeThread = new WaitForReverseGeoCoding(
							NewMapActivity.this, opt);
					waitGeoCodeThread.start();
				}
			}
			// Returning true consumes the click.
			return true;
		}
	}

	/**
	 * Registered in onCreate for "init_list" and unregistered in onDestroy; each broadcast
	 * refilters and redraws the list's points.
	 */
	public class NormalListReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			groupPtData();
		}

	}
	
	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */
	public class SDKReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the two action strings below produce a toast; any other action is only logged.
			String s = intent.getAction();
			Log.d(TAG, "action: " + s);
			if (s.equals("permission check error")) {
				Toast.makeText(
						context,
						XtionApplication.getInstance().getResources()
								.getString(R.string.ui_n_check_key),
						Toast.LENGTH_LONG).show();
			} else if (s.equals("network error")) {
				Toast.makeText(
						context,
						XtionApplication.getInstance().getResources()
								.getString(R.string.ui_n_netweork_error),
						Toast.LENGTH_SHORT).show();
			}
		}
	}


	@Override
	public void dynamicLogo() {
		
	}
	
	@Override
	public void onLocationCompleted(BDLocation bdLocation) {
		// Stores the fix, recentres at zoom 17 and refreshes the range fields; the my-position
		// marker itself appears on the next showMyWorkOverlay. A null fix only shows a toast.
		if (bdLocation != null) {
			String mCity = bdLocation.getCity();
			String mAddress = bdLocation.getAddrStr();
			if (DEBUG) {
				Log.e(TAG, mCity + ", " + mAddress);
			}
			longitude = bdLocation.getLongitude();
			latitude = bdLocation.getLatitude();

			myPositionGp = new LatLng(latitude,longitude);
			if (mMapView != null) {
				changeMapStatusUpdate(myPositionGp);
				if (rtx != null && rtx.normalListPresenter != null) {
					initNormalListData();
				}
			}
		} else {
			Toast.makeText(this, getString(R.string.location_failure), Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void onGdLocationCompleted(BDLocation bdLocation,
			AMapLocation gdLocation) {
		// City and address come from the AMap fix for the debug log only, and the coordinates come
		// from the Baidu fix, which is used without a null check.
		String mCity = gdLocation.getCity();
		String mAddress = gdLocation.getAddress();
		if (DEBUG) {
			Log.e(TAG, mCity + ", " + mAddress);
		}
		longitude = bdLocation.getLongitude();
		latitude = bdLocation.getLatitude();

		myPositionGp = new LatLng(latitude,longitude);
		if (mMapView != null) {
			changeMapStatusUpdate(myPositionGp);
			if (rtx != null && rtx.normalListPresenter != null) {
				initNormalListData();
			}
		}
		
	}
	
	@Override
	public void onGpsStatusChanged(int numOfSatellites) {
		
	}

	@Override
	public void onGpsLocationChanged(BDLocation bdLocation) {
		
	}

	@Override
	public void afterGetAddressByGpsLatLng(String address) {
		
	}
	
	/**
	 * Bubble clicks do nothing.
	 */
	InfoWindow.OnInfoWindowClickListener listener = new  InfoWindow.OnInfoWindowClickListener() {
		public void onInfoWindowClick() {
		}
	};
}
