/*
 * Shows one planned route. The header shows the plan type, time, distance and taxi value from the
 * launching Intent's extras. The list below is built by RouteListAdapter from the routes held by
 * XtionApplication.
 */
package com.ixrenix.xtion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.data.RouteListAdapter;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

public class RouteDetailsActivity extends BasicSherlockActivity {

	private RouteListAdapter listRouteAdapter = null;
	private ListView listView = null;
	private XtionApplication app = null;
	
	//路线类型
	private TextView m_tv_plan = null;
	//路线时间
	private TextView m_tv_plantime = null;
	//路线距离
	private TextView m_tv_plandistance = null;
	//费用
	private TextView m_tv_plantaxi = null;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		app = (XtionApplication) this.getApplication();
		setContentView(R.layout.routedetails);
		
		Intent intent = this.getIntent();//获取已有的intent对象 
		// Missing extras default to 0 for the type and the taxi value. getExtras() must be
		// non-null, so the caller has to supply extras. The type key is read as "tyoe".
		int type = intent.getExtras().getInt("tyoe", 0);
		String stime = intent.getExtras().getString("time");
		String distance = intent.getExtras().getString("distance");
		int taxi = intent.getExtras().getInt("taxi", 0);
		
		m_tv_plan = (TextView)findViewById(R.id.tv_item_top);
		m_tv_plantime = (TextView)findViewById(R.id.tv_item_t);
		m_tv_plandistance = (TextView)findViewById(R.id.tv_item_d);
		m_tv_plantaxi = (TextView)findViewById(R.id.tv_item_m);
	
		
		listView = (ListView) this.findViewById(R.id.listView);
		setTitle(XtionApplication.getInstance().getResources().getString(R.string.ui_rda_back));
		// Type 2 shows the walking label. Any other value, including the default 0, shows driving.
		// The other three fields are filled the same way in both branches.
		if(type == 2){
			m_tv_plan.setText(XtionApplication.getInstance().getResources().getString(R.string.ui_rda_walk));
			m_tv_plantime.setText(stime);
			m_tv_plandistance.setText(distance);
			m_tv_plantaxi.setText(taxi+"");
		}
		else{
			m_tv_plan.setText(XtionApplication.getInstance().getResources().getString(R.string.ui_rda_driving));
			m_tv_plantime.setText(stime);
			m_tv_plandistance.setText(distance);
			m_tv_plantaxi.setText(taxi+"");
		}
		// The adapter lists whatever routes were stored on the application object before this
		// activity started.
		listRouteAdapter = new RouteListAdapter(this, app.getRoutes());
		listView.setAdapter(listRouteAdapter);
	}
}
