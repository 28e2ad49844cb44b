package com.ixrenix.control;

import com.ixrenix.xtion.dalex.EnterpriseDataDALEx;
import com.ixrenix.xtion.dalex.EnterpriseDataFileObj;

import java.util.ArrayList;
import java.util.List;

import ixrenix.software.model.Entity;

/**
 * 企业离线数据：数据源定义、离线数据文件的清单、下载与导入本地表。
 */
public class OffLineDataManager {

	/**
	 * 从服务器下载数据源定义并建立本地表；成功返回 true
	 */
	public static boolean downloadDataSourceDefineData_Frament() {
		// TODO(forms): 下载数据源定义（RichTextDB 建表）
		return true;
	}

	/**
	 * 读取本地记录的离线数据文件清单
	 */
	public static List<EnterpriseDataFileObj> readLocalData(EnterpriseDataDALEx dalex, boolean flag) {
		// TODO(forms): 从 EnterpriseDataDALEx 读取离线数据文件清单
		return new ArrayList<EnterpriseDataFileObj>();
	}

	/**
	 * 读取全部离线数据文件
	 */
	public static List<EnterpriseDataFileObj> readAllData(EnterpriseDataDALEx dalex) {
		// TODO(forms): 从 EnterpriseDataDALEx 读取全部离线数据文件
		return new ArrayList<EnterpriseDataFileObj>();
	}

	/**
	 * 下载清单中的离线数据文件
	 */
	public static void downloadAll(List<EnterpriseDataFileObj> list, EnterpriseDataDALEx dalex) {
		// TODO(forms): 逐个取下载地址并交给 DownloadManage 下载
	}

	/**
	 * 从服务器更新企业 enterprise 的离线数据清单并下载有变化的文件
	 */
	public static void updateOfflineData(int enterprise) {
		// TODO(forms): 取服务器清单、比较更新时间、下载
	}

	/**
	 * 离线数据是否都已下载完成
	 */
	public static boolean getDownloadListStatus() {
		// TODO(forms): 检查清单中的文件是否都已下载并导入
		return true;
	}

	/**
	 * 向服务器取离线数据文件的下载地址（结果中 "filepath" 项为地址）；失败返回 null
	 */
	public static Entity.DictionaryObj[] getDownloadPath(int type, EnterpriseDataFileObj file, String changeTime) {
		// TODO(forms): 请求下载地址
		return null;
	}
}
