package ixrenix.software.easyinfo.protocol;

import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;

/**
 * 协议命令号总表。客户端的各个 *ManagerService 与服务器替身（stubs/java/server）共用这一张表，
 * 两端按同一编号收发。另含两种基本数组（UUID[]、int[]）的编码：Int32 个数（null 为 -1）加各项。
 */
public final class CommandIds {

	private CommandIds() {
	}

	// UserManagerService
	public static final short USER_REGISTERACCOUNT = 13101;
	public static final short USER_LOGIN = 13102;
	public static final short USER_LOGINBYMOBILE = 13103;
	public static final short USER_LOGINSSO = 13104;
	public static final short USER_SYNSERVERTIME = 13105;
	public static final short USER_BINDMOBILE = 13106;
	public static final short USER_LOGOUT = 13107;
	public static final short USER_CHANGEPASSWORD = 13108;
	public static final short USER_GETPOINTS = 13109;
	public static final short USER_GETUSERINFO = 13110;
	public static final short USER_SAVEUSERINFO = 13111;
	public static final short USER_GETSAFECODE = 13112;
	public static final short USER_GETQUICKCODE = 13113;
	public static final short USER_QUICKREGISTERBYMOBILE = 13114;
	public static final short USER_RESETPASSWORD = 13115;
	public static final short USER_APPLAYENTERPRISEACCOUNT = 13116;

	// SystemManagerService
	public static final short SYSTEM_GETBYMODELVERSION = 13201;
	public static final short SYSTEM_CHECKVERSION = 13202;
	public static final short SYSTEM_SUBMITMOBILELOGS = 13203;
	public static final short SYSTEM_SUBMITLOGS = 13204;
	public static final short SYSTEM_GETSHORTMESSAGEMOBILE = 13205;
	public static final short SYSTEM_GETSERVERLIST = 13206;

	// SysManagerService（TestNetManager 的测速命令号沿用原有的 13970、13971）
	public static final short SYS_CHECKWORKFLOW = 13301;
	public static final short SYS_UPLOADSPEED = 13970;
	public static final short SYS_DOWNLOADSPEED = 13971;

	// ContactManagerService
	public static final short CONTACT_GETUSERINFO = 13401;
	public static final short CONTACT_GETENTERPRISEBYID = 13402;
	public static final short CONTACT_SAVEENTERPRISE = 13403;
	public static final short CONTACT_APPLYRELATION = 13404;
	public static final short CONTACT_ACCEPTRELATION = 13405;
	public static final short CONTACT_ACCEPTENTERPRISERELATION = 13406;
	public static final short CONTACT_GETCONTACT = 13407;
	public static final short CONTACT_SYNCHRONIZEDOWNLOAD = 13408;
	public static final short CONTACT_SYNCHRONIZEUPLOAD = 13409;
	public static final short CONTACT_CHECKRELATION = 13410;

	// EntContactManagerService
	public static final short ENTCONTACT_GETENTCONTACTSBYNODEID = 13451;
	public static final short ENTCONTACT_GETENTCONTACT = 13452;
	public static final short ENTCONTACT_GETENTQUICKCONTACTS = 13453;
	public static final short ENTCONTACT_GETENTORGBYUSER = 13454;
	public static final short ENTCONTACT_GETENTCONTACTSBYCONDITION = 13455;
	public static final short ENTCONTACT_GETENTCONTACTSCOUNTBYCONDITION = 13456;

	// OrgDirectoryManagerService、InfoDirectoryManagerService
	public static final short ORGDIRECTORY_GETDIRECTORYARRAYBYNODE = 13501;
	public static final short INFODIRECTORY_GETDIRECTORYARRAYBYNODE = 13511;

	// DictionaryManagerService
	public static final short DICTIONARY_GETDICTIONARY = 13521;
	public static final short DICTIONARY_GETDICTIONARYBYPARENT2 = 13522;

	// SearchManagerService
	public static final short SEARCH_SEARCHENTERPRISEBYNAME = 13531;
	public static final short SEARCH_SEARCHENTERPRISEBYNUMBER = 13532;
	public static final short SEARCH_SEARCHUSERBYNUMBER = 13533;
	public static final short SEARCH_SEARCHUSERBYNAME = 13534;
	public static final short SEARCH_GETENTERPRISESBYCITYID = 13535;

	// ServiceToolManagerService
	public static final short TOOL_GETUUIDS = 13541;
	public static final short TOOL_GETSERVERTIME = 13542;

	// MessageManagerService
	public static final short MESSAGE_GETAPPLYMESSAGELIST = 13601;
	public static final short MESSAGE_SUBSCRIBEDIRECTORY = 13602;
	public static final short MESSAGE_CANCELSUBSCRIBE = 13603;
	public static final short MESSAGE_SETMOBILEISFULL = 13604;
	public static final short MESSAGE_GETMESSAGELIST = 13605;
	public static final short MESSAGE_SENDMESSAGE = 13606;

	// HeartbeatManagerService
	public static final short HEARTBEAT_UPDATESESSION = 13651;
	public static final short HEARTBEAT_REPLYMESSAGEINSTANCE = 13652;

	// InformationMessageManagerService
	public static final short INFO_GETINFODETAIL = 13701;
	public static final short INFO_GETINFODETAILPAGES = 13702;
	public static final short INFO_GETINFOPAGES = 13703;
	public static final short INFO_GETINFOINDEX = 13704;
	public static final short INFO_REPLYINFO = 13705;
	public static final short INFO_GETINFONOTILIST = 13706;
	public static final short INFO_GETINFONOTICATIONDETAIL = 13707;
	public static final short INFO_GETINFONOTICOMMENTCOUNT = 13708;
	public static final short INFO_GETINFONOTICOMMENT = 13709;
	public static final short INFO_GETINFOFILELIST = 13710;

	// BusinessMessageManagerService
	public static final short BUSINESS_GETBUSSINESSMESSAGE = 13801;
	public static final short BUSINESS_GETBUSINESSDIRECTORY = 13802;
	public static final short BUSINESS_GETBUSINESSLIST = 13803;
	public static final short BUSINESS_GETBUSINESS = 13804;
	public static final short BUSINESS_REQUESTDATASOURCE = 13805;
	public static final short BUSINESS_REQUESTMULTIDATASOURCE = 13806;

	// GISMessageManagerService
	public static final short GIS_SENDUSERGIS = 13851;
	public static final short GIS_SENDUSERGISBATCH = 13852;

	// DataFileManagerService（企业离线数据）
	public static final short DATAFILE_GETDATASOURCEDEFINE = 13821;
	public static final short DATAFILE_GETDATAFILELIST = 13822;
	public static final short DATAFILE_GETDATAFILEPATH = 13823;

	// RichTextMessageManagerService
	public static final short RICHTEXT_UPLOADIMAGE = 13901;
	public static final short RICHTEXT_QUERYFSFILES = 13902;
	public static final short RICHTEXT_UPLOADFSCHUNKS = 13903;

	public static void write(ProtocolStream stream, UUID[] values) {
		if (values == null) {
			stream.write(-1);
			return;
		}
		stream.write(values.length);
		for (UUID value : values) {
			stream.write(value);
		}
	}

	public static UUID[] getGuidArray(ProtocolStream stream) {
		int count = stream.getInt32();
		if (count < 0) {
			return null;
		}
		UUID[] values = new UUID[count];
		for (int i = 0; i < count; i++) {
			values[i] = stream.getGuid();
		}
		return values;
	}

	public static void write(ProtocolStream stream, int[] values) {
		if (values == null) {
			stream.write(-1);
			return;
		}
		stream.write(values.length);
		for (int value : values) {
			stream.write(value);
		}
	}

	public static int[] getInt32Array(ProtocolStream stream) {
		int count = stream.getInt32();
		if (count < 0) {
			return null;
		}
		int[] values = new int[count];
		for (int i = 0; i < count; i++) {
			values[i] = stream.getInt32();
		}
		return values;
	}
}
