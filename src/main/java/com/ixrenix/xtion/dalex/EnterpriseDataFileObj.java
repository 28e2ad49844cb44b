package com.ixrenix.xtion.dalex;

/**
 * 企业离线数据文件的一条记录（EnterpriseDataDALEx 表中的一行），各字段均为字符串。
 */
public class EnterpriseDataFileObj {

	private String fileid;
	private String fileName;
	private String datasourceid;
	private String localfiledate;
	private String serverfiledate;
	private String filestatus;
	private String filetype;
	private String updateFlag;
	private String praseFlag;
	private String savePath;
	private String downUrl;
	private String saveTableName;
	private String changetime;
	private String enctrans;
	private String issqlite;

	public String getFileid() {
		return fileid;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getDatasourceid() {
		return datasourceid;
	}

	public void setDatasourceid(String datasourceid) {
		this.datasourceid = datasourceid;
	}

	public String getLocalfiledate() {
		return localfiledate;
	}

	public void setLocalfiledate(String localfiledate) {
		this.localfiledate = localfiledate;
	}

	public String getServerfiledate() {
		return serverfiledate;
	}

	public void setServerfiledate(String serverfiledate) {
		this.serverfiledate = serverfiledate;
	}

	public String getFilestatus() {
		return filestatus;
	}

	public void setFilestatus(String filestatus) {
		this.filestatus = filestatus;
	}

	public String getFiletype() {
		return filetype;
	}

	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}

	public String getUpdateFlag() {
		return updateFlag;
	}

	public void setUpdateFlag(String updateFlag) {
		this.updateFlag = updateFlag;
	}

	public String getPraseFlag() {
		return praseFlag;
	}

	public void setPraseFlag(String praseFlag) {
		this.praseFlag = praseFlag;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getSaveTableName() {
		return saveTableName;
	}

	public void setSaveTableName(String saveTableName) {
		this.saveTableName = saveTableName;
	}

	public String getChangetime() {
		return changetime;
	}

	public void setChangetime(String changetime) {
		this.changetime = changetime;
	}

	public String getEnctrans() {
		return enctrans;
	}

	public void setEnctrans(String enctrans) {
		this.enctrans = enctrans;
	}

	public String getIssqlite() {
		return issqlite;
	}

	public void setIssqlite(String issqlite) {
		this.issqlite = issqlite;
	}
}
