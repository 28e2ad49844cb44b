package com.ixrenix.xtion.widget.presenters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.data.CollectGisInfo;
import com.ixrenix.xtion.ui.NewMapActivity;
import com.ixrenix.xtion.ui.base.UILogicHelper;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.location.LocationCallback;
import com.ixrenix.xtion.util.location.LocationStateManager;
import com.ixrenix.xtion.widget.models.LocationAttributes;
import com.ixrenix.xtion.widget.views.NewLocationView;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

/**
 * 定位控件：定位（消息 234）或在地图上查看（235），值为"经度,纬度"与地址。
 * 定位结果以定位消息（65557 成功、65558 失败、65574 地址、15 卫星数）交给表单页的 locateHandler，
 * 表单页再调用本控件并上报位置。ct 为 0（默认）时坐标换成 WGS-84 保存，否则保存百度坐标。
 */
public class LocationPresenter implements IPresenter {

	public Rtx rtx = null;
	private LocationAttributes attributes;
	private NewLocationView view;
	private boolean isInitView = false;
	private boolean hasPanel;
	private boolean hasGroup;
	private String address = "";
	private int satelliteNum = 0;
	private String locateTime;
	private float radius;
	private LocationStateManager locationManager;

	public double latitude = 0d;
	public double longitude = 0d;

	public LocationPresenter(Rtx rtx, Attributes att) {
		this.rtx = rtx;
		attributes = new LocationAttributes();
		if (att != null) {
			attributes.addAttributes(rtx, att);
		}
	}

	public LocationAttributes getAttributes() {
		return attributes;
	}

	@Override
	public void initAttributes(ExpressionParser ep, Entity.DictionaryObj[] values) {
		boolean created = !isInitView;
		if (created) {
			view = new NewLocationView(rtx);
			view.getRelocateBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					post(234);
				}
			});
			view.getMapImage().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					post(235);
				}
			});
		}
		view.getTitle().setText(ConditionUtil.getExpressionValue(rtx, ep, attributes.getC()));
		ConditionUtil.initVi(rtx, this, ep, attributes.getVi());
		ConditionUtil.initRd(rtx, this, ep, attributes.getRd());
		ConditionUtil.initQvalue(rtx, this, ep, attributes.getQ());
		ConditionUtil.initNa(rtx, this, ep, attributes.getNa());
		rtx.updateDataValue(values, this);
		// 进入表单时还没有位置就自动定位
		if (created && latitude == 0d && longitude == 0d) {
			post(234);
		}
	}

	/** 交给表单页的 Handler：234 定位，235 地图查看 */
	private void post(int what) {
		if (rtx.UIHandler != null) {
			Message.obtain(rtx.UIHandler, what, this).sendToTarget();
		}
	}

	/** 开始定位 */
	public void dolocation() {
		if (view != null) {
			view.setProgressBarVisible(true);
			view.getStatusView().setText(R.string.locating);
		}
		if (locationManager == null) {
			locationManager = new LocationStateManager(rtx.getContext(), new LocateBridge());
		}
		locationManager.startLocation();
	}

	/** 在地图上查看：地图界面显示这个点（经 AppContext，如同从收藏点列表选中）；还没有位置时定位 */
	public void look() {
		if (latitude == 0d && longitude == 0d) {
			dolocation();
			return;
		}
		LatLng point = new LatLng(latitude, longitude);
		if ("0".equals(attributes.getCt())) {
			point = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(point).convert();
		}
		CollectGisInfo info = new CollectGisInfo();
		info.setLatitude(point.latitude);
		info.setLongitude(point.longitude);
		info.setAddressName(address);
		info.setAddress(address);
		AppContext.getInstance().setCollectGisInfo(info);
		AppContext.getInstance().setShowCollectOverlay(true);
		Context context = rtx.getContext();
		context.startActivity(new Intent(context, NewMapActivity.class));
	}

	/**
	 * 定位成功：记下坐标与地址并显示。
	 */
	public void locateSuccessSettingData(Double lng, Double lat, int latLngType, int satelliteNum, int mode,
			String address, float radius, String time) {
		if (lng != null && lat != null) {
			LatLng point = new LatLng(lat, lng);
			if ("0".equals(attributes.getCt()) && latLngType == LocationStateManager.BdLatLngType) {
				point = toWgs84(point);
			}
			longitude = point.longitude;
			latitude = point.latitude;
		}
		setSatelliteNum(satelliteNum);
		setAddress(address);
		updateAddressInfo(address);
		if (view != null) {
			view.setProgressBarVisible(false);
		}
		this.locateTime = time;
		this.radius = radius;
		showStatus();
	}

	/** 定位失败 */
	public void locateError() {
		if (view != null) {
			view.setProgressBarVisible(false);
			view.getStatusView().setText(R.string.location_failure);
		}
	}

	/** 状态行：定位时间、精度与卫星数 */
	private void showStatus() {
		if (view != null && locateTime != null) {
			view.getStatusView().setText(rtx.getContext().getString(R.string.locate_status, locateTime,
					Math.round(radius), satelliteNum));
		}
	}

	/** 百度坐标换回 WGS-84：用正向换算反复修正，三次后误差在百万分之一度以内 */
	private static LatLng toWgs84(LatLng bd) {
		LatLng wgs = bd;
		for (int i = 0; i < 3; i++) {
			LatLng back = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(wgs).convert();
			wgs = new LatLng(wgs.latitude + bd.latitude - back.latitude, wgs.longitude + bd.longitude - back.longitude);
		}
		return wgs;
	}

	public void setAddress(String address) {
		this.address = address != null ? address : "";
	}

	public void updateAddressInfo(String address) {
		if (view != null) {
			view.getAddressView().setText(address != null ? address : "");
		}
	}

	public void setSatelliteNum(int satelliteNum) {
		this.satelliteNum = satelliteNum;
		attributes.setCri_num(satelliteNum);
	}

	public void updateSatelliteNumView(int satelliteNum) {
		showStatus();
	}

	@Override
	public Object getValue() {
		if (latitude == 0d && longitude == 0d) {
			return "";
		}
		return longitude + "," + latitude;
	}

	/** 从"经度,纬度"恢复坐标；还没有地址时显示这个值 */
	@Override
	public void setValue(Entity.DictionaryObj obj) {
		String[] parts = obj == null || obj.Itemname == null ? new String[0] : obj.Itemname.split(",");
		if (parts.length != 2) {
			return;
		}
		try {
			longitude = Double.parseDouble(parts[0].trim());
			latitude = Double.parseDouble(parts[1].trim());
		} catch (NumberFormatException e) {
			return;
		}
		if (StringUtil.isBlank(address)) {
			updateAddressInfo(obj.Itemname);
		}
	}

	@Override
	public NewLocationView getView() {
		return view;
	}

	/** 必填（na 为 1）、显示中而还没有位置时不能提交；count 不为 0、1 时提示先定位 */
	@Override
	public boolean showSubmitTips(int count) {
		boolean flag = 1 == getNa() && latitude == 0d && longitude == 0d && view != null
				&& View.VISIBLE == view.getVisibility();
		if (flag && 1 != count && 0 != count) {
			String title = view.getTitle().getText().toString().replaceAll(":", "").trim();
			rtx.showSysMes(rtx.getContext().getString(R.string.locate_first, title));
		}
		return flag;
	}

	@Override
	public String getKey() {
		return attributes.getKey();
	}

	@Override
	public String getId() {
		return attributes.getId();
	}

	@Override
	public int getQ() {
		return toInt(attributes.getQ());
	}

	@Override
	public void setQ(String q) {
		attributes.setQ(q);
	}

	@Override
	public String getRd() {
		return attributes.getRd();
	}

	@Override
	public void setRd(String rd) {
		attributes.setRd(rd);
	}

	@Override
	public String getVi() {
		return attributes.getVi();
	}

	@Override
	public void setVi(String vi) {
		attributes.setVi(vi);
	}

	@Override
	public int getNa() {
		return toInt(attributes.getNa());
	}

	@Override
	public void setNa(String na) {
		attributes.setNa(na);
	}

	@Override
	public void setFocusChange(boolean isBlurChange) {
	}

	@Override
	public void setFocusWidget(Rtx rtx, IPresenter presenter) {
		ConditionUtil.setFocusWidget(rtx, presenter);
	}

	@Override
	public void onClickByOnChange(Rtx rtx) {
	}

	@Override
	public boolean isHasChangeEvent() {
		return false;
	}

	@Override
	public void onChange(Rtx rtx, String[] keys) {
	}

	@Override
	public boolean hasPanel() {
		return hasPanel;
	}

	@Override
	public void setPanel(boolean hasPanel) {
		this.hasPanel = hasPanel;
	}

	@Override
	public boolean hasGroup() {
		return hasGroup;
	}

	@Override
	public void setGroup(boolean isEmbedded) {
		this.hasGroup = isEmbedded;
	}

	@Override
	public boolean InitView() {
		return isInitView;
	}

	@Override
	public void setInitView(boolean isInitView) {
		this.isInitView = isInitView;
	}

	/** 定位结果以定位消息交给表单页当前的 locateHandler */
	private class LocateBridge implements LocationCallback {
		private int satellites;

		private void send(int what, Bundle data) {
			Handler handler = rtx.getContext() instanceof UILogicHelper
					? ((UILogicHelper) rtx.getContext()).getLocateHandler() : null;
			if (handler != null) {
				data.putInt("id", toInt(getId()));
				Message msg = handler.obtainMessage(what);
				msg.setData(data);
				msg.sendToTarget();
			}
		}

		private void located(BDLocation location, String address) {
			Bundle data = new Bundle();
			data.putDouble("longitude", location.getLongitude());
			data.putDouble("latitude", location.getLatitude());
			data.putInt("locationmode", LocationStateManager.BdLatLngType);
			data.putInt("cri_num", satellites);
			data.putFloat("radius", location.getRadius());
			data.putString("address", address);
			data.putString("time", location.getTime());
			send(65557, data);
		}

		@Override
		public void onLocationCompleted(BDLocation location) {
			if (location == null) {
				send(65558, new Bundle());
			} else {
				located(location, location.getAddrStr());
			}
		}

		@Override
		public void onGdLocationCompleted(BDLocation bdLocation, AMapLocation aMapLocation) {
			located(bdLocation, StringUtil.isNotBlank(bdLocation.getAddrStr()) ? bdLocation.getAddrStr()
					: aMapLocation.getAddress());
		}

		/** GPS 定位：先报坐标，地址随后经 afterGetAddressByGpsLatLng 到 */
		@Override
		public void onGpsLocationChanged(BDLocation location) {
			located(location, null);
		}

		@Override
		public void onGpsStatusChanged(int satelliteNumber) {
			satellites = satelliteNumber;
			Bundle data = new Bundle();
			data.putInt("satelliteNum", satelliteNumber);
			send(15, data);
		}

		@Override
		public void afterGetAddressByGpsLatLng(String detailAddress) {
			Bundle data = new Bundle();
			data.putString("address", detailAddress);
			send(65574, data);
		}
	}

	private static int toInt(String s) {
		try {
			return (int) Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}
}
