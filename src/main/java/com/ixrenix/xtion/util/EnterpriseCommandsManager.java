package com.ixrenix.xtion.util;

import com.amap.api.location.AMapLocation;
import com.baidu.location.BDLocation;
import com.ixrenix.xtion.ui.EtionService;
import com.ixrenix.xtion.util.location.LocationCallback;
import com.ixrenix.xtion.util.location.LocationStateManager;
import com.ixrenix.xtion.util.location.LocationUpload;

import ixrenix.software.model.Entity;

/**
 * 企业指令与系统消息：从服务器拉取消息、处理指令类消息（类型 50-55、21、1、2、15）、
 * 远程定位指令（类型 20）以及新消息提示。
 */
public class EnterpriseCommandsManager {

	/**
	 * 从服务器拉取未收到的消息并分发
	 */
	public static void pullMessagelistFromServer() {
		// TODO(info): 调用 Message.getmessagelist 拉取消息，按类型分发（70 聊天、80/81 事务、其余指令/系统消息）并回执
	}

	/**
	 * 处理指令类消息
	 */
	public static void dealCommand(Entity.MessageInstanceObj message) {
		// TODO(info): 处理类型 50-55、21、1、2、15 的企业指令
	}

	/**
	 * 处理远程定位指令（消息类型 20）
	 */
	public static void locateChange(Entity.MessageInstanceObj message, final EtionService service) {
		// 指令内容可指定定位方式（High_Accuracy、GPS、NETWORK），其余内容按高精度定位
		LocationStateManager.XLocationStatus status = LocationStateManager.XLocationStatus.High_Accuracy;
		for (LocationStateManager.XLocationStatus s : LocationStateManager.XLocationStatus.values()) {
			if (message.content != null && s.name().equalsIgnoreCase(message.content.trim())) {
				status = s;
			}
		}
		final LocationStateManager.XLocationStatus mode = status;
		// 定位在主线程上开始，定到后在后台线程上报
		service.handler.post(new Runnable() {
			@Override
			public void run() {
				new LocationStateManager(service, new LocationCallback() {
					private int satellites;

					private void upload(final BDLocation location) {
						if (location != null) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									LocationUpload.send(location.getLongitude(), location.getLatitude(), satellites);
								}
							}).start();
						}
					}

					@Override
					public void onLocationCompleted(BDLocation location) {
						upload(location);
					}

					@Override
					public void onGdLocationCompleted(BDLocation bdLocation, AMapLocation aMapLocation) {
						upload(bdLocation);
					}

					@Override
					public void onGpsLocationChanged(BDLocation location) {
						upload(location);
					}

					@Override
					public void onGpsStatusChanged(int satelliteNumber) {
						satellites = satelliteNumber;
					}

					@Override
					public void afterGetAddressByGpsLatLng(String detailAddress) {
					}
				}, true, mode).startLocation();
			}
		});
	}

	/**
	 * 通知界面有新消息
	 */
	public static void showMessage() {
		// TODO(info): 刷新消息数量并通知当前界面
	}
}
