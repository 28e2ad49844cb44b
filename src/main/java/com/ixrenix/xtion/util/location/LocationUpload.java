package com.ixrenix.xtion.util.location;

import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.dalex.BackUpLocationDataDALEx;
import com.ixrenix.xtion.ui.bean.BaiDuMapDataBackUpBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.protocol.GISMessageManagerService;
import ixrenix.software.model.Entity;

/**
 * 位置上报：把一次定位连同先前上报失败、存在备份表中的位置一起发给服务器。
 * 发送成功后清空备份表；失败时把这次的位置存入备份表，下次上报时一起再发。
 */
public class LocationUpload {

	/**
	 * 上报当前用户的一个位置（百度坐标，度），在后台线程上调用
	 * @return 服务器是否已收下
	 */
	public static boolean send(double longitude, double latitude, int satelliteNum) {
		AppContext app = AppContext.getInstance();
		Entity ety = new Entity();
		Entity.GISDataObj gis = ety.new GISDataObj();
		gis.recordtime = new Date();
		gis.source = LocationStateManager.BdLatLngType;
		gis.usernumber = app.getEAccount();
		gis.enterprisenumber = app.getDefaultEnterprise();
		// 坐标以百万分之一度的整数上报
		gis.longitude = (int) (longitude * 1000000);
		gis.latitude = (int) (latitude * 1000000);
		// 备份表按此顺序保存：卫星数、基站区域、基站编号、信号强度
		gis.backupfields = new Entity.DictionaryObj[] { field(ety, "starnum", String.valueOf(satelliteNum)),
				field(ety, "lac", "0"), field(ety, "cellid", "0"), field(ety, "signalstrength", "80") };

		BackUpLocationDataDALEx backup = new BackUpLocationDataDALEx();
		List<BaiDuMapDataBackUpBean> saved = backup.queryBackUpBaiDuMapData();
		List<Entity.GISDataObj> batch = new ArrayList<Entity.GISDataObj>();
		for (BaiDuMapDataBackUpBean bean : saved) {
			Entity.GISDataObj old = ety.new GISDataObj();
			old.recordtime = new Date(bean.getRecordtime());
			old.source = bean.getSource();
			old.usernumber = bean.getUsernumber();
			old.enterprisenumber = bean.getEnterprisenumber();
			old.longitude = bean.getLongitude();
			old.latitude = bean.getLatitude();
			batch.add(old);
		}
		batch.add(gis);

		boolean sent = false;
		try {
			Object[] result = new GISMessageManagerService(Consts.ENTERPRICE_IP, Consts.ENTERPRICE_PORT, null, true)
					.sendusergisbatch(gis.enterprisenumber, app.getSessionID(), gis.usernumber,
							batch.toArray(new Entity.GISDataObj[batch.size()]), null);
			sent = result != null && (Integer) result[2] >= 0 && Boolean.TRUE.equals(result[4]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!sent) {
			backup.save(gis);
		} else if (!saved.isEmpty()) {
			backup.clearTable();
		}
		return sent;
	}

	private static Entity.DictionaryObj field(Entity ety, String code, String value) {
		Entity.DictionaryObj obj = ety.new DictionaryObj();
		obj.Itemcode = code;
		obj.Itemname = value;
		return obj;
	}
}
