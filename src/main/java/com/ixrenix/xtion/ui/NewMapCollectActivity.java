package com.ixrenix.xtion.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.CollectGisDALEx;
import com.ixrenix.xtion.data.CollectGisAdapter;
import com.ixrenix.xtion.data.CollectGisInfo;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;

import java.util.ArrayList;
import java.util.List;

import ixrenix.software.easyinfo.logic.AppContext;

/**
 * 收藏点列表。选中一个收藏点后回到地图，由地图显示该点
 */
public class NewMapCollectActivity extends BasicSherlockActivity implements AdapterView.OnItemClickListener {

	private List<CollectGisInfo> collectGisInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_collect);
		setTitle(R.string.ui_nmca_collect_points);

		List<CollectGisInfo> list = new CollectGisDALEx().queryAll();
		collectGisInfos = list != null ? list : new ArrayList<CollectGisInfo>();

		ListView listView = (ListView) findViewById(R.id.lv_collect);
		TextView emptyView = (TextView) findViewById(R.id.tv_collect_empty);
		listView.setAdapter(new CollectGisAdapter(this, collectGisInfos));
		listView.setOnItemClickListener(this);
		emptyView.setVisibility(collectGisInfos.size() > 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 地图界面在 onResume 中读取并显示这个点
		AppContext.getInstance().setCollectGisInfo(collectGisInfos.get(position));
		AppContext.getInstance().setShowCollectOverlay(true);
		finish();
	}
}
