package com.ixrenix.xtion.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.TaxiInfo;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.data.BusLinesListAdapter;
import com.ixrenix.xtion.data.CollectGisInfo;
import com.ixrenix.xtion.data.RouteInfo;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.util.location.LocationCallback;
import com.ixrenix.xtion.util.location.LocationStateManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ixrenix.software.easyinfo.logic.AppContext;

/**
 * 路线规划：选择起点和终点，按公交、驾车或步行查询路线。
 * 启动参数（都可没有）：begin_latitude/begin_longitude 起点（微度）和 point 终点（CollectGisInfo），
 * 或 to_address/to_latitude/to_longitude 终点。没有起点坐标时定位得到“我的位置”。
 * 查过的地点记入选择地点页的历史（"sp" 中的 STRING_HY）。
 */
public class RoutePlanActivity extends BasicSherlockActivity implements View.OnClickListener,
		OnGetRoutePlanResultListener, AdapterView.OnItemClickListener, LocationCallback {

	/** SelectPlaceActivity 的 ntype 与请求码：1 起点，2 终点；选定地点时它以结果码 1 返回 */
	private static final int TYPE_START = 1;
	private static final int TYPE_END = 2;

	private TextView startView;
	private TextView endView;
	private RadioGroup routeTypeGroup;
	private ListView resultListView;

	private double beginLatitude;
	private double beginLongitude;
	private double endLatitude;
	private double endLongitude;

	private RoutePlanSearch routeSearch;
	/** 驾车或步行查到的路线与打车费，点一条看详情；公交方案整条显示在列表中，为 null */
	private List<? extends RouteLine<?>> routeLines;
	private List<TaxiInfo> taxiInfos;
	/** RouteDetailsActivity 的 tyoe：1 驾车，2 步行 */
	private int routeType;
	/** 定位得到的城市，公交查询和按地名查路线时用 */
	private String city = "";
	/** 启动时没有起点坐标，由定位得到“我的位置” */
	private boolean locateStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_plan);
		setTitle(R.string.ui_rpa_route_plan);

		startView = (TextView) findViewById(R.id.tv_route_start);
		endView = (TextView) findViewById(R.id.tv_route_end);
		routeTypeGroup = (RadioGroup) findViewById(R.id.rg_route_type);
		resultListView = (ListView) findViewById(R.id.lv_route_result);
		startView.setOnClickListener(this);
		endView.setOnClickListener(this);
		findViewById(R.id.btn_route_search).setOnClickListener(this);
		resultListView.setOnItemClickListener(this);

		startView.setText(R.string.ui_rpa_my_location);
		Intent intent = getIntent();
		beginLatitude = intent.getIntExtra("begin_latitude", 0) / 1E6;
		beginLongitude = intent.getIntExtra("begin_longitude", 0) / 1E6;
		CollectGisInfo point = (CollectGisInfo) intent.getSerializableExtra("point");
		if (point != null) {
			endView.setText(point.getAddressName() != null ? point.getAddressName() : point.getAddress());
			endLatitude = point.getLatitude();
			endLongitude = point.getLongitude();
		} else if (intent.getStringExtra("to_address") != null) {
			endView.setText(intent.getStringExtra("to_address"));
			endLatitude = intent.getDoubleExtra("to_latitude", 0);
			endLongitude = intent.getDoubleExtra("to_longitude", 0);
		}
		locateStart = beginLatitude == 0 && beginLongitude == 0;
		new LocationStateManager(this, this).startLocation();
	}

	@Override
	protected void onDestroy() {
		if (routeSearch != null) {
			routeSearch.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_route_start:
			selectPlace(startView.getText().toString(), TYPE_START);
			break;
		case R.id.tv_route_end:
			selectPlace(endView.getText().toString(), TYPE_END);
			break;
		case R.id.btn_route_search:
			searchRoute();
			break;
		default:
			break;
		}
	}

	private void selectPlace(String address, int type) {
		Intent intent = new Intent(this, SelectPlaceActivity.class);
		intent.putExtra("address", address);
		intent.putExtra("ntype", type);
		startActivityForResult(intent, type);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != 1 || data == null || data.getStringExtra("result") == null) {
			return;
		}
		// 选定的地点只有名称：按名称查路线
		if (requestCode == TYPE_START) {
			startView.setText(data.getStringExtra("result"));
			beginLatitude = 0;
			beginLongitude = 0;
		} else if (requestCode == TYPE_END) {
			endView.setText(data.getStringExtra("result"));
			endLatitude = 0;
			endLongitude = 0;
		}
	}

	/**
	 * 按所选方式查询起点到终点的路线，结果列在 lv_route_result，点击进入 RouteDetailsActivity
	 */
	private void searchRoute() {
		PlanNode from = planNode(startView.getText().toString(), beginLatitude, beginLongitude);
		PlanNode to = planNode(endView.getText().toString(), endLatitude, endLongitude);
		if (from == null || to == null) {
			showSnackBar(getString(R.string.ui_rpa_need_places));
			return;
		}
		remember(startView.getText().toString());
		remember(endView.getText().toString());
		if (routeSearch == null) {
			routeSearch = RoutePlanSearch.newInstance();
			routeSearch.setOnGetRoutePlanResultListener(this);
		}
		int way = routeTypeGroup.getCheckedRadioButtonId();
		if (way == R.id.rb_route_drive) {
			routeSearch.drivingSearch(new DrivingRoutePlanOption().from(from).to(to));
		} else if (way == R.id.rb_route_walk) {
			routeSearch.walkingSearch(new WalkingRoutePlanOption().from(from).to(to));
		} else {
			routeSearch.transitSearch(new TransitRoutePlanOption().from(from).to(to).city(city));
		}
	}

	/** 有坐标时按坐标，否则按地名；没有地名或“我的位置”还没定到时为 null */
	private PlanNode planNode(String name, double latitude, double longitude) {
		if (latitude != 0 || longitude != 0) {
			return PlanNode.withLocation(new LatLng(latitude, longitude));
		}
		if (name.length() == 0 || name.equals(getString(R.string.ui_rpa_my_location))) {
			return null;
		}
		return PlanNode.withCityNameAndPlaceName(city, name);
	}

	/** 把地点放到历史的最前面（不重复） */
	private void remember(String place) {
		if (place.length() == 0 || place.equals(getString(R.string.ui_rpa_my_location))) {
			return;
		}
		SharedPreferences preferences = getSharedPreferences("sp", MODE_PRIVATE);
		List<String> history = new ArrayList<String>(Arrays.asList(preferences.getString("STRING_HY", "").split(",")));
		history.remove("");
		history.remove(place);
		history.add(0, place);
		preferences.edit().putString("STRING_HY", TextUtils.join(",", history)).commit();
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (found(result)) {
			routeLines = null;
			resultListView.setAdapter(new BusLinesListAdapter(result, this));
		}
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (found(result)) {
			showLines(result.getRouteLines(), 1, result.getTaxiInfos());
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (found(result)) {
			showLines(result.getRouteLines(), 2, null);
		}
	}

	private boolean found(SearchResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			return true;
		}
		resultListView.setAdapter(null);
		showSnackBar(getString(R.string.ui_rpa_no_route));
		return false;
	}

	/** 每条路线一行：约多少时间、多少距离 */
	private void showLines(List<? extends RouteLine<?>> lines, int type, List<TaxiInfo> taxis) {
		routeLines = lines;
		routeType = type;
		taxiInfos = taxis;
		List<String> rows = new ArrayList<String>();
		for (RouteLine<?> line : lines) {
			rows.add(getString(R.string.yue) + AppContext.getTimes(line.getDuration()) + "   |   "
					+ AppContext.getDistance(line.getDistance()));
		}
		resultListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (routeLines == null) {
			return;
		}
		RouteLine<?> line = routeLines.get(position);
		ArrayList<RouteInfo> steps = new ArrayList<RouteInfo>();
		for (RouteStep step : line.getAllStep()) {
			steps.add(new RouteInfo(step.getInstructions(), step.getDistance(), step.getDuration()));
		}
		XtionApplication.getInstance().setRoutes(steps);
		Intent intent = new Intent(this, RouteDetailsActivity.class);
		intent.putExtra("tyoe", routeType);
		intent.putExtra("time", AppContext.getTimes(line.getDuration()));
		intent.putExtra("distance", AppContext.getDistance(line.getDistance()));
		intent.putExtra("taxi", taxiInfos != null && position < taxiInfos.size()
				? Math.round(taxiInfos.get(position).getTotalPrice()) : 0);
		startActivity(intent);
	}

	/** 定到的位置作为“我的位置”的坐标，并记下所在城市 */
	@Override
	public void onLocationCompleted(BDLocation location) {
		if (location != null && location.getCity() != null) {
			city = location.getCity();
		}
		if (location != null && locateStart
				&& startView.getText().toString().equals(getString(R.string.ui_rpa_my_location))) {
			beginLatitude = location.getLatitude();
			beginLongitude = location.getLongitude();
		}
	}

	@Override
	public void onGdLocationCompleted(BDLocation bdLocation, AMapLocation aMapLocation) {
		onLocationCompleted(bdLocation);
	}

	@Override
	public void onGpsLocationChanged(BDLocation location) {
		onLocationCompleted(location);
	}

	@Override
	public void onGpsStatusChanged(int satelliteNumber) {
	}

	@Override
	public void afterGetAddressByGpsLatLng(String detailAddress) {
	}
}
