package com.ixrenix.control;

import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.dalex.EnterpriseDataDALEx;
import com.ixrenix.xtion.dalex.EnterpriseDataFileObj;
import com.ixrenix.xtion.dalex.SystemSettingDALEx;
import com.ixrenix.xtion.util.DownloadManage;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.Util;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import ixrenix.software.easyinfo.dc.RichTextDB;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.protocol.DataFileManagerService;
import ixrenix.software.model.Entity;

/**
 * 企业离线数据：数据源定义、离线数据文件的清单、下载与导入本地表。
 * <p>
 * 文件类型（filetype）：1 业务单据包（.workflow），2 通讯录包（.contact），3 数据包（.db）。
 * 下载状态（EnterpriseDataDALEx 的 downflag）：0 未下载，1 下载中，2 解析中，3 已下载，4 已解析，5 失败；
 * updateflag 为 "1" 表示服务器上的数据比已导入的新。changetime 为上次导入的数据时间，下次只取其后的变化。
 */
public class OffLineDataManager {

	/** 取全部数据时的数据时间 */
	public static final String ALL_DATA_TIME = "1900-1-1 00:00:00";

	public static final String FLAG_NONE = "0";
	public static final String FLAG_DOWNLOADING = "1";
	public static final String FLAG_PARSING = "2";
	public static final String FLAG_PARSED = "4";
	public static final String FLAG_FAILED = "5";

	private static final String[] SUFFIXES = { null, ".workflow", ".contact", ".db" };

	private static DataFileManagerService service() {
		return new DataFileManagerService(Consts.ENTERPRICE_IP, Consts.ENTERPRICE_PORT, null, true);
	}

	/**
	 * 从服务器下载数据源定义并建立本地表；成功返回 true
	 */
	public static boolean downloadDataSourceDefineData_Frament() {
		AppContext app = AppContext.getInstance();
		try {
			Object[] reply = service().getdatasourcedefine(app.getSessionID(), app.getEAccount(),
					app.getDefaultEnterprise());
			if (reply == null || (Integer) reply[2] < 0) {
				return false;
			}
			Entity.DataSourceObj[] defines = (Entity.DataSourceObj[]) reply[4];
			if (defines != null && defines.length > 0) {
				RichTextDB.createLocalTableFastEdition(defines);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 读取本地记录的离线数据文件清单（当前企业）：pending 为 true 时只取需要下载的文件
	 */
	public static List<EnterpriseDataFileObj> readLocalData(EnterpriseDataDALEx dalex, boolean pending) {
		List<EnterpriseDataFileObj> list = dalex.queryAll(AppContext.getInstance().getDefaultEnterprise());
		if (pending) {
			for (Iterator<EnterpriseDataFileObj> it = list.iterator(); it.hasNext();) {
				if (!needsDownload(it.next())) {
					it.remove();
				}
			}
		}
		return list;
	}

	/** 需要下载：未下载、下载失败，或服务器上的数据比已导入的新 */
	private static boolean needsDownload(EnterpriseDataFileObj obj) {
		String flag = obj.getPraseFlag();
		return "1".equals(obj.getUpdateFlag()) || FLAG_NONE.equals(flag) || FLAG_FAILED.equals(flag);
	}

	/**
	 * 读取全部离线数据文件
	 */
	public static List<EnterpriseDataFileObj> readAllData(EnterpriseDataDALEx dalex) {
		return readLocalData(dalex, false);
	}

	/**
	 * 下载清单中需要下载的离线数据文件：逐个取下载地址并交给 DownloadManage，下载完成后由 ParseDataUtil 导入
	 */
	public static void downloadAll(List<EnterpriseDataFileObj> list, EnterpriseDataDALEx dalex) {
		if (list == null) {
			return;
		}
		for (EnterpriseDataFileObj obj : list) {
			if (!needsDownload(obj)) {
				continue;
			}
			int type = StringUtil.isBlank(obj.getFiletype()) ? 0 : Integer.parseInt(obj.getFiletype().trim());
			if (type <= 0 || type >= SUFFIXES.length) {
				continue;
			}
			String changeTime = StringUtil.isBlank(obj.getChangetime()) ? ALL_DATA_TIME : obj.getChangetime();
			String url = null;
			Entity.DictionaryObj[] path = getDownloadPath(type, obj, changeTime);
			for (int i = 0; path != null && i < path.length; i++) {
				if (path[i] != null && "filepath".equals(path[i].Itemcode)) {
					url = path[i].Itemname;
				}
			}
			if (StringUtil.isBlank(url)) {
				setDownFlag(dalex, obj.getFileid(), FLAG_FAILED);
				continue;
			}
			String saveName = obj.getFileid() + SUFFIXES[type];
			dalex.updateDataFile("update " + dalex.TAB_NAME + " set " + dalex.DOWNURL + "=?, " + dalex.SAVEPATH + "=?, "
					+ dalex.DOWNFLAG + "=? where " + dalex.FILEID + "=?", new Object[] { url, saveName,
					FLAG_DOWNLOADING, obj.getFileid() });
			DownloadManage.get().addTask(url, saveName);
		}
	}

	/**
	 * 从服务器更新企业 enterprise 的离线数据清单（新文件加入，服务器上已没有的删除，数据有更新的标记），
	 * 再下载需要下载的文件
	 */
	public static void updateOfflineData(int enterprise) {
		AppContext app = AppContext.getInstance();
		Entity.DataFileObj[] files;
		try {
			files = (Entity.DataFileObj[]) AppContext.parseResponse(service().getdatafilelist(app.getSessionID(),
					app.getEAccount(), enterprise));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (files == null) {
			return;
		}
		EnterpriseDataDALEx dalex = new EnterpriseDataDALEx();
		List<String> local = dalex.queryAllFileId(enterprise);
		Set<String> onServer = new HashSet<String>();
		for (Entity.DataFileObj file : files) {
			if (file == null || file.fileid == null || file.datasourceid == null || file.filedate == null) {
				continue;
			}
			String id = file.fileid.toString();
			onServer.add(id);
			if (!local.contains(id)) {
				dalex.saveDataFile(file);
				new SystemSettingDALEx(XtionApplication.getInstance()).saveEnterpriseData("1");// 新的离线数据：高级设置的红点
				continue;
			}
			String serverDate = Util.getTime(file.filedate);
			String localDate = dalex.queryByFileId(id, dalex.LOCALFILEDATE);
			String updated = StringUtil.isNotBlank(localDate) && !localDate.equals(serverDate) ? "1" : "0";
			if (updated.equals("1")) {
				new SystemSettingDALEx(XtionApplication.getInstance()).saveEnterpriseData("1");
			}
			dalex.updateDataFile("update " + dalex.TAB_NAME + " set " + dalex.SERVERFILEDATE + "=?, " + dalex.FILENAME
					+ "=?, " + dalex.UPDATEFLAG + "=? where " + dalex.FILEID + "=?", new Object[] { serverDate,
					file.filename, updated, id });
		}
		for (String id : local) {
			if (!onServer.contains(id)) {
				dalex.delDataFileById(id);
			}
		}
		downloadAll(dalex.queryAll(enterprise), dalex);
	}

	/**
	 * 离线数据是否都已下载完成
	 */
	public static boolean getDownloadListStatus() {
		return new EnterpriseDataDALEx().queryDownloadedStatus(AppContext.getInstance().getDefaultEnterprise());
	}

	/**
	 * 向服务器取离线数据文件的下载地址（结果中 "filepath" 项为地址）；失败返回 null
	 */
	public static Entity.DictionaryObj[] getDownloadPath(int type, EnterpriseDataFileObj file, String changeTime) {
		AppContext app = AppContext.getInstance();
		try {
			return (Entity.DictionaryObj[]) AppContext.parseResponse(service().getdatafilepath(app.getSessionID(),
					app.getEAccount(), app.getDefaultEnterprise(), type, UUID.fromString(file.getFileid()), changeTime));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 改文件的下载状态
	 */
	public static void setDownFlag(EnterpriseDataDALEx dalex, String fileid, String flag) {
		dalex.updateDataFile("update " + dalex.TAB_NAME + " set " + dalex.DOWNFLAG + "=? where " + dalex.FILEID + "=?",
				new Object[] { flag, fileid });
	}

	/**
	 * 文件已导入：已解析，本地数据时间取服务器文件时间，记下数据时间 changeTime 与本地表名
	 */
	public static void imported(EnterpriseDataDALEx dalex, EnterpriseDataFileObj file, String changeTime,
			String tableName) {
		dalex.updateDataFile("update " + dalex.TAB_NAME + " set " + dalex.DOWNFLAG + "=?, " + dalex.UPDATEFLAG + "=?, "
				+ dalex.LOCALFILEDATE + "=?, " + dalex.CHANGETIME + "=?, " + dalex.SAVETABLENAME + "=? where "
				+ dalex.FILEID + "=?", new Object[] { FLAG_PARSED, "0", file.getServerfiledate(),
				changeTime == null ? "" : changeTime, tableName == null ? "" : tableName, file.getFileid() });
	}
}
