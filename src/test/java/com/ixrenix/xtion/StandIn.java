package com.ixrenix.xtion;

import android.os.Environment;

import com.ixrenix.xtion.config.Consts;

import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;

import server.StandInServer;

/**
 * 测试用：在本进程的回环端口上启动服务器替身，把设置里指向默认端口的各协议端口改到它上面，
 * 并模拟设备已插存储卡（宿主的部分）。
 */
public final class StandIn {

	/** 各端口当前指向的端口 */
	private static int current = StandInServer.DEFAULT_PORT;

	private StandIn() {
	}

	public static int start() throws Exception {
		int port = StandInServer.start(0);
		for (Field field : Consts.class.getFields()) {
			if (field.getType() == int.class && field.getName().endsWith("_PORT")
					&& field.getInt(null) == current) {
				field.setInt(null, port);
			}
		}
		Consts.UPDATE_URL = Consts.UPDATE_URL.replace(":" + current + "/", ":" + port + "/");
		current = port;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return port;
	}
}
