package com.ixrenix.xtion.widget.presenters;

import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.widget.models.LocationAttributes;
import com.ixrenix.xtion.widget.views.IView;
import com.ixrenix.xtion.widget.views.NewLocationView;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

/**
 * 定位控件：定位（消息 234）或在地图上查看、选点（235），值为"经度,纬度"与地址。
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
		if (!isInitView) {
			view = new NewLocationView(rtx);
		}
		view.getTitle().setText(ConditionUtil.getExpressionValue(rtx, ep, attributes.getC()));
		ConditionUtil.initVi(rtx, this, ep, attributes.getVi());
		ConditionUtil.initRd(rtx, this, ep, attributes.getRd());
		ConditionUtil.initQvalue(rtx, this, ep, attributes.getQ());
		ConditionUtil.initNa(rtx, this, ep, attributes.getNa());
		// TODO(maps) 进入表单自动定位、重新定位按钮、地图查看
		rtx.updateDataValue(values, this);
	}

	/** 开始定位 */
	public void dolocation() {
		// TODO(maps)
	}

	/** 在地图上查看或选点 */
	public void look() {
		// TODO(maps)
	}

	/**
	 * 定位成功：记下坐标与地址并显示。
	 */
	public void locateSuccessSettingData(Double lng, Double lat, int latLngType, int satelliteNum, int mode,
			String address, float radius, String time) {
		if (lng != null) {
			longitude = lng;
		}
		if (lat != null) {
			latitude = lat;
		}
		setSatelliteNum(satelliteNum);
		setAddress(address);
		updateAddressInfo(address);
		if (view != null) {
			view.setProgressBarVisible(false);
		}
		// TODO(maps) 坐标转换、定位时间与精度
	}

	/** 定位失败 */
	public void locateError() {
		if (view != null) {
			view.setProgressBarVisible(false);
		}
		// TODO(maps) 失败提示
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
		// TODO(maps) 卫星数显示
	}

	@Override
	public Object getValue() {
		if (latitude == 0d && longitude == 0d) {
			return "";
		}
		return longitude + "," + latitude;
	}

	@Override
	public void setValue(Entity.DictionaryObj obj) {
		// TODO(maps) 从"经度,纬度"恢复坐标
	}

	@Override
	public NewLocationView getView() {
		return view;
	}

	@Override
	public boolean showSubmitTips(int count) {
		// TODO(maps) 必填时检查是否已定位
		return false;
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

	private static int toInt(String s) {
		try {
			return (int) Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}
}
