package com.ixrenix.xtion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.data.CollectGisInfo;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;

/**
 * 路线规划：选择起点和终点，按公交、驾车或步行查询路线。
 * 启动参数（都可没有）：begin_latitude/begin_longitude 起点（微度）和 point 终点（CollectGisInfo），
 * 或 to_address/to_latitude/to_longitude 终点。
 */
public class RoutePlanActivity extends BasicSherlockActivity implements View.OnClickListener {

	/** SelectPlaceActivity 的 ntype：1 起点，2 终点；它以此作为结果码返回 */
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
		if (data == null || data.getStringExtra("result") == null) {
			return;
		}
		if (resultCode == TYPE_START) {
			startView.setText(data.getStringExtra("result"));
		} else if (resultCode == TYPE_END) {
			endView.setText(data.getStringExtra("result"));
		}
	}

	/**
	 * 按所选方式查询起点到终点的路线，结果列在 lv_route_result，点击进入 RouteDetailsActivity
	 */
	private void searchRoute() {
		// TODO(maps) 用地图检索查询路线（routeTypeGroup 所选方式，起终点为上面的文字或坐标），
		// 结果存入 XtionApplication.setRoutes 并显示在 resultListView
	}
}
