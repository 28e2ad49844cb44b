package com.ixrenix.xtion.util;

import com.ixrenix.xtion.dalex.ContactDALEx;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.model.Entity;

/**
 * 解析下载完成的数据包（下载目录中的 .workflow / .contact / .db 文件）并写入本地。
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
		// TODO(forms): 解析 .workflow 包，写入业务单据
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
		// TODO(forms): 解析 .db 离线数据包，以 RowInfoObject 列表写入 RichTextDB.writeDataWithTable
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
