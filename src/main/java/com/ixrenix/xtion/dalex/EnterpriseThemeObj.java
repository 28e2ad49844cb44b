/*
 * Holds an enterprise theme's settings as strings and turns two of them, the menu list and the
 * hotkeys, into arrays. gethotkey splits xwhotkey into ';'-separated entries of the form
 * iocid,command,name. Entries with a numeric command are kept directly. Other commands are read as
 * workflow UUIDs and sent to SysManagerService.checkworkflow with the enterprise, session and
 * account from AppContext, and only the entries whose id the server returns are kept. getMenulists
 * splits the comma-separated menu list, and the remaining methods are plain accessors.
 */
package com.ixrenix.xtion.dalex;

import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.protocol.SysManagerService;

public class EnterpriseThemeObj {

	private String xwadapterid;

	private String xwclienttypeno;

	private String xwclientsense;

	private String xwtopicid;

	private String xwtopicname;

	private String xwlogintype;

	private String xwmenulist;

	private String xwhotkey;

	private String xwenforceupdate;

	private String xwlastupdatetime;

	private String xwbuildno;

	private String xwversionstatus;

	private String xwenterprisenumber;

	private String xwtopicsavepath; // 企业主题存储位置

	private String xwuserecount; // 临时版

	private String xwimgsavedays;

	private String xwisreceivemesnow; // 工作流消息上传方式

	private String xwqueuerepeattime; // 队列重试次数

	private String xwqueuemaxsize; // 队列最大个数

	private String xwimgcompress; // 是否压缩图片上传

	private String xwworkflowlogos;

	/**
	 * Returns null, not an empty array, when no hotkey survives or when any exception occurs, for
	 * example when xwhotkey is null. Each call makes a server request.
	 */
	public myhotkey[] gethotkey() {
		myhotkey[] hotkes = null;
		try {
			Vector<myhotkey> alHotKeys = new Vector<myhotkey>();
			String[] strHotkeysTmp ;
			// A string with no ';' is treated as a single entry.
			if(xwhotkey.lastIndexOf(';')!=-1)
			{
				strHotkeysTmp = StringUtil.split(xwhotkey, ';');
			}else
			{
				strHotkeysTmp=new String[1];
				strHotkeysTmp[0]=xwhotkey;
			}
			if (strHotkeysTmp != null && strHotkeysTmp.length > 0) {
				// Ids are stored at the same index as their entry, so slots for numeric or
				// malformed entries stay null in the array sent to the server.
				UUID[] aryIds = new UUID[strHotkeysTmp.length];
				List<String> alWfs = null;
				for (int i = 0; i < strHotkeysTmp.length; i++) {
					String ss = strHotkeysTmp[i];
					String[] arrHotKey = StringUtil.split(ss, ',');
					// Entries that do not split into exactly three parts are skipped in both
					// passes.
					if (arrHotKey != null && arrHotKey.length == 3) {
						try {
							// a numeric command is a plain hotkey, otherwise it is a workflow id
							Integer.parseInt(arrHotKey[1]);
							myhotkey mykey = new myhotkey();
							mykey.iocid = arrHotKey[0];
							mykey.command = arrHotKey[1];
							mykey.name = arrHotKey[2];
							alHotKeys.add(mykey);
						} catch (Exception e) {
							// A command that is neither numeric nor a UUID makes fromString throw
							// from inside this catch, and the outer catch then makes the whole
							// method return null.
							aryIds[i] = UUID.fromString(arrHotKey[1]);
						}
					}
				}
				// The check runs even when every command was numeric; aryIds may then hold only
				// nulls.
				SysManagerService thisTmp = new SysManagerService(Consts.ENTERPRICE_IP, Consts.ENTERPRICE_PORT, null,true);
				Object[] objs = thisTmp.checkworkflow(
						AppContext.getInstance().getDefaultEnterprise(),
						AppContext.getInstance().getSessionID(),
						AppContext.getInstance().getEAccount(), aryIds, null);

				if (objs != null) {
					// The response is expected to be an array of the workflow ids this account may
					// use.
					UUID[] aryIsCanUse = (UUID[]) AppContext.parseResponse(objs);
					if (aryIsCanUse != null && aryIsCanUse.length > 0) {
						alWfs = new ArrayList<String>();
						for (UUID id : aryIsCanUse) {
							alWfs.add(id.toString());
						}
					}
					// The second pass re-splits the entries, so workflow hotkeys are appended
					// after all numeric ones, keeping their original relative order.
					for (int i = 0; i < strHotkeysTmp.length; i++) {

						String ss = strHotkeysTmp[i];
						String[] arrHotKey = StringUtil.split(ss, ',');
						if (arrHotKey != null && alWfs != null
								&& arrHotKey.length == 3
								&& alWfs.contains(arrHotKey[1].toLowerCase(Locale.ROOT))) {
							myhotkey mykey = new myhotkey();
							mykey.iocid = arrHotKey[0];
							mykey.command = arrHotKey[1];
							mykey.name = arrHotKey[2];
							alHotKeys.add(mykey);
						}
					}
				}
			}
			hotkes = alHotKeys.size() == 0 ? null : alHotKeys.toArray(new myhotkey[0]);

		} catch (Exception ex) {

		}
		return hotkes;
	}

	/**
	 * Inner, non-static class, so each instance is tied to an enclosing EnterpriseThemeObj.
	 */
	public class myhotkey {
		public String iocid;
		public String command;
		public String name;
	}

	/**
	 * Without a comma the whole string becomes a one-element array; a null xwmenulist throws.
	 */
	public String[] getMenulists() {
		return (xwmenulist.indexOf(',') != -1) ? StringUtil.split(xwmenulist,
				',') : new String[] { xwmenulist };
	}

	public String getXwadapterid() {
		return this.xwadapterid;
	}

	public void setXwadapterid(String xwadapterid) {
		this.xwadapterid = xwadapterid;
	}

	public String getXwclienttypeno() {
		return this.xwclienttypeno;
	}

	public void setXwclienttypeno(String xwclienttypeno) {
		this.xwclienttypeno = xwclienttypeno;
	}

	public String getXwclientsense() {
		return this.xwclientsense;
	}

	public void setXwclientsense(String xwclientsense) {
		this.xwclientsense = xwclientsense;
	}

	public String getXwtopicid() {
		return this.xwtopicid;
	}

	public void setXwtopicid(String xwtopicid) {
		this.xwtopicid = xwtopicid;
	}

	public String getXwtopicname() {
		return this.xwtopicname;
	}

	public void setXwtopicname(String xwtopicname) {
		this.xwtopicname = xwtopicname;
	}

	public String getXwlogintype() {
		return this.xwlogintype;
	}

	public void setXwlogintype(String xwlogintype) {
		this.xwlogintype = xwlogintype;
	}

	public String getXwmenulist() {
		return this.xwmenulist;
	}

	public void setXwmenulist(String xwmenulist) {
		this.xwmenulist = xwmenulist;
	}

	public String getXwhotkey() {
		return this.xwhotkey;
	}

	public void setXwhotkey(String xwhotkey) {
		this.xwhotkey = xwhotkey;
	}

	public String getXwenforceupdate() {
		return this.xwenforceupdate;
	}

	public void setXwenforceupdate(String xwenforceupdate) {
		this.xwenforceupdate = xwenforceupdate;
	}

	public String getXwlastupdatetime() {
		return this.xwlastupdatetime;
	}

	public void setXwlastupdatetime(String xwlastupdatetime) {
		this.xwlastupdatetime = xwlastupdatetime;
	}

	public String getXwbuildno() {
		return this.xwbuildno;
	}

	public void setXwbuildno(String xwbuildno) {
		this.xwbuildno = xwbuildno;
	}

	public String getXwversionstatus() {
		return this.xwversionstatus;
	}

	public void setXwversionstatus(String xwversionstatus) {
		this.xwversionstatus = xwversionstatus;
	}

	public String getXwenterprisenumber() {
		return this.xwenterprisenumber;
	}

	public void setXwenterprisenumber(String xwenterprisenumber) {
		this.xwenterprisenumber = xwenterprisenumber;
	}

	public String getXwtopicsavepath() {
		return xwtopicsavepath;
	}

	public void setXwtopicsavepath(String xwtopicsavepath) {
		this.xwtopicsavepath = xwtopicsavepath;
	}

	public String getXwuserecount() {
		return xwuserecount;
	}

	public void setXwuserecount(String xwuserecount) {
		this.xwuserecount = xwuserecount;
	}

	public String getXwimgsavedays() {
		return xwimgsavedays;
	}

	public void setXwimgsavedays(String xwimgsavedays) {
		this.xwimgsavedays = xwimgsavedays;
	}

	public String getXwisreceivemesnow() {
		return xwisreceivemesnow;
	}

	public void setXwisreceivemesnow(String xwisreceivemesnow) {
		this.xwisreceivemesnow = xwisreceivemesnow;
	}

	public String getXwqueuerepeattime() {
		return xwqueuerepeattime;
	}

	public void setXwqueuerepeattime(String xwqueuerepeattime) {
		this.xwqueuerepeattime = xwqueuerepeattime;
	}

	public String getXwqueuemaxsize() {
		return xwqueuemaxsize;
	}

	public void setXwqueuemaxsize(String xwqueuemaxsize) {
		this.xwqueuemaxsize = xwqueuemaxsize;
	}

	public String getXwimgcompress() {
		return xwimgcompress;
	}

	public void setXwimgcompress(String xwimgcompress) {
		this.xwimgcompress = xwimgcompress;
	}

	public String getXwworkflowlogos() {
		return xwworkflowlogos;
	}

	public void setXwworkflowlogos(String xwworkflowlogos) {
		this.xwworkflowlogos = xwworkflowlogos;
	}

}
