package com.ixrenix.xtion.util;

import com.ixrenix.control.OffLineDataManager;
import com.ixrenix.xtion.dalex.ContactDALEx;
import com.ixrenix.xtion.dalex.EnterpriseDataDALEx;
import com.ixrenix.xtion.dalex.EnterpriseDataFileObj;

import java.util.ArrayList;
import java.util.List;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.easyinfo.dc.RichTextDB;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.model.Entity;

/**
 * 解析下载完成的数据包（下载目录中的 .workflow / .contact / .db 文件）并写入本地。
 * <p>
 * 包的内容以 ProtocolStream 编码。.workflow：WorkflowObj[]（带表单文件）。.db：String 本地表名、
 * String 数据时间、boolean 是否全部数据、String[] 列名（含 keyid），Int32 行数，每行 String 修改状态
 * （"M" 新增或修改，"D" 删除）、String 主键、String[] 各列的值。全部数据时本地表重建，否则按主键更新。
 */
public class ParseDataUtil {
	private String fileName;

	/**
	 * @param fileName 下载目录中的文件名
	 */
	public ParseDataUtil(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * 解析业务单据包
	 */
	public void parseWorkflow() {
		EnterpriseDataDALEx dalex = new EnterpriseDataDALEx();
		EnterpriseDataFileObj file = start(dalex);
		if (file == null) {
			return;
		}
		AppContext app = AppContext.getInstance();
		boolean ok = false;
		try {
			Entity.WorkflowObj[] workflows = Entity.getworkflowobjArray(new ProtocolStream(read()));
			ok = workflows != null;
			for (int i = 0; ok && i < workflows.length; i++) {
				ok = workflows[i] == null
						|| FileManager.modifyAffairListOrder(app.getEAccount(), workflows[i], app.getDefaultEnterprise());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish(dalex, file, ok, null, null);
	}

	/**
	 * 解析通讯录包：包内为协议编码的联系人数组，取代本地保存的企业通讯录（与从服务器下载通讯录时一样先清空）。
	 * 包无法读取或解码时本地通讯录不变。
	 */
	public void parseContact() {
		try {
			FileOperation file = new FileOperation(DownloadManage.get().getSaveDirPath(), null);
			file.initFile(fileName);
			byte[] data = file.getData();
			Entity.ContactObj[] contacts = data == null ? null : Entity.getcontactobjArray(new ProtocolStream(data));
			if (contacts == null) {
				return;
			}
			ContactDALEx contactDALEx = new ContactDALEx();
			contactDALEx.clearTable();
			contactDALEx.save(contacts);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析离线数据包，按行写入本地表（RichTextDB.writeDataWithTable）
	 */
	public void parseDb() {
		EnterpriseDataDALEx dalex = new EnterpriseDataDALEx();
		EnterpriseDataFileObj file = start(dalex);
		if (file == null) {
			return;
		}
		boolean ok = false;
		String tableName = null;
		String changeTime = null;
		try {
			ProtocolStream stream = new ProtocolStream(read());
			tableName = stream.getString();
			changeTime = stream.getString();
			boolean all = stream.getBoolean();
			String[] titles = stream.getStringArray();
			int count = stream.getInt32();
			List<RowInfoObject> rows = new ArrayList<RowInfoObject>();
			for (int i = 0; i < count; i++) {
				String modistate = stream.getString();
				String keyid = stream.getString();
				rows.add(new RowInfoObject(stream.getStringArray(), modistate, keyid));
			}
			ok = (all ? RichTextDB.createOffLineDataTable(tableName, titles)
					: RichTextDB.newCreateOffLineDataTable(tableName, titles))
					&& RichTextDB.writeDataWithTable(tableName, titles, rows);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish(dalex, file, ok, changeTime, tableName);
	}

	/** 本企业离线数据清单中的这个文件，标为解析中；不在清单中时为 null */
	private EnterpriseDataFileObj start(EnterpriseDataDALEx dalex) {
		EnterpriseDataFileObj file = dalex.queryByFileSavePath(fileName, AppContext.getInstance().getDefaultEnterprise());
		if (file != null) {
			OffLineDataManager.setDownFlag(dalex, file.getFileid(), OffLineDataManager.FLAG_PARSING);
		}
		return file;
	}

	private byte[] read() {
		FileOperation fo = new FileOperation(DownloadManage.get().getSaveDirPath(), null);
		fo.initFile(fileName);
		return fo.getData();
	}

	/** 导入成功时记下并删除下载的文件，失败时标为失败 */
	private void finish(EnterpriseDataDALEx dalex, EnterpriseDataFileObj file, boolean ok, String changeTime,
			String tableName) {
		if (ok) {
			OffLineDataManager.imported(dalex, file, changeTime, tableName);
			FileOperation fo = new FileOperation(DownloadManage.get().getSaveDirPath(), null);
			fo.initFile(fileName);
			fo.deleteFile();
		} else {
			OffLineDataManager.setDownFlag(dalex, file.getFileid(), OffLineDataManager.FLAG_FAILED);
		}
	}

	/**
	 * 离线数据的一行：行数据、修改状态（"D" 删除，"M" 新增或修改）和主键
	 */
	public static class RowInfoObject {
		private String[] row;
		private String modistate;
		private String keyid;

		public RowInfoObject(String[] row, String modistate, String keyid) {
			this.row = row;
			this.modistate = modistate;
			this.keyid = keyid;
		}

		public String[] getRow() {
			return row;
		}

		public String getModistate() {
			return modistate;
		}

		public String getKeyid() {
			return keyid;
		}
	}
}
