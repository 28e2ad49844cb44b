/*
 * Serializable parameter bag for a data-source request: enterprise number, form id, a single-line
 * or multi-line input object, download and upload encryption flags, a compression flag, and a slot
 * for an exception. Getters and setters store values as given with no checks, so callers decide
 * which input object and flags apply.
 */
package ixrenix.software.easyinfo.logic;

import java.io.Serializable;
import java.util.UUID;

import ixrenix.exception.AppException;
import ixrenix.software.model.Entity.DataObj;
import ixrenix.software.model.Entity.DatasourceMessageInputObj;

public class DataSourceParams implements Serializable{
	/**
	 * Fixed at 1L so that instances written earlier keep deserializing while the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int enterprisenumber;
	private UUID formid;
	private DatasourceMessageInputObj inputobject;
	private DataObj multilinputobject;
	/**
	 * This is ixrenix.exception.AppException, a different type from the easyinfo AppException that
	 * Contact uses.
	 */
	private AppException appException;
	private boolean isDownloadEnc;
	private boolean isUpoladEnc;
	private boolean datacompress;
	
	public int getEnterprisenumber() {
		return enterprisenumber;
	}
	public void setEnterprisenumber(int enterprisenumber) {
		this.enterprisenumber = enterprisenumber;
	}
	public UUID getFormid() {
		return formid;
	}
	public void setFormid(UUID formid) {
		this.formid = formid;
	}
	public DatasourceMessageInputObj getInputobject() {
		return inputobject;
	}
	public void setInputobject(DatasourceMessageInputObj inputobject) {
		this.inputobject = inputobject;
	}
	public AppException getAppException() {
		return appException;
	}
	public void setAppException(AppException appException) {
		this.appException = appException;
	}
	public boolean isDownloadEnc() {
		return isDownloadEnc;
	}
	public void setDownloadEnc(boolean isDownloadEnc) {
		this.isDownloadEnc = isDownloadEnc;
	}
	public boolean isUpoladEnc() {
		return isUpoladEnc;
	}
	public void setUpoladEnc(boolean isUpoladEnc) {
		this.isUpoladEnc = isUpoladEnc;
	}
	public boolean isDatacompress() {
		return datacompress;
	}
	public void setDatacompress(boolean datacompress) {
		this.datacompress = datacompress;
	}
	public DataObj getMultilinputobject() {
		return multilinputobject;
	}
	public void setMultilinputobject(DataObj multilinputobject) {
		this.multilinputobject = multilinputobject;
	}
	
}
