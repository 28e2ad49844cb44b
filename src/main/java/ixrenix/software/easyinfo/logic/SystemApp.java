/*
 * Application-wide holder obtained through getInstance, which creates one SystemApp on first call
 * and returns that same object afterwards. startApp writes default settings on a fresh install and
 * then loads them through SystemSettingDAL, and save writes them back. The server methods call
 * SystemManagerService at the configured address for update info, version checks and log upload,
 * and turn failures into a null or false result.
 */
package ixrenix.software.easyinfo.logic;

import com.ixrenix.xtion.config.Consts;

import ixrenix.software.easyinfo.dc.SystemSettingDAL;
import ixrenix.software.easyinfo.protocol.SystemManagerService;
import ixrenix.software.model.Entity;

public class SystemApp {
    public  boolean isonline;
    public   boolean isSaveContact;//是否保存联系人    
    private static  SystemApp systemApp;
    public static  boolean MerroryCard = false;
    public static  boolean SupportHTTP = false;
    public int eAccount;
   /**
    * Lazily created on first call; later calls return the same instance.
    */
   public static SystemApp getInstance(){
	   if(systemApp == null){
		   systemApp = new SystemApp(); 
	   }
	   return systemApp;
   }
	public void startApp() {
			SystemSettingDAL systemSettingDAL = new SystemSettingDAL(AppContext.getContext());
			// Defaults are written only on a new install, so that getAll below finds settings to
			// load.
			if(systemSettingDAL.isNewInstall()){
				systemSettingDAL.initSystemSetting();
			}
			systemSettingDAL.getAll();
		}
	

	public String getSetting(int code){
		return null;
	}
	public boolean newMessage() {
		return false;
	}
	public boolean sendShortMessage(String message, String mobile) {
		return false;
	}
	public boolean isnewinstall() {
		return false;
	}
	public boolean save(){
		SystemSettingDAL systemSettingDAL = new SystemSettingDAL(AppContext.getContext());
		systemSettingDAL.saveSystem();
		return true;
	}
	public void end() {

	}	
	/**
	 * Returns null when the request or response parsing throws.
	 */
	public Entity.UpdateSoftwareObj getBymodelVersion(){
		Entity.UpdateSoftwareObj upobj = null;
		try {
			SystemManagerService sys =new SystemManagerService(Consts.SERVER_IP, Consts.SERVER_PORT, null, false);
			Object[] obj = sys.getbymodelversion(Consts.BUILDNO, Consts.VERSIONNO, Consts.CLIENT_TYPENO);
			upobj = (Entity.UpdateSoftwareObj)AppContext.parseResponse(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
		return upobj;
	}
	

	public Object[] checkversion(int usernumber, Entity.DictionaryObj[] paras) {
		Object[] obj = null;
		try {
			// Without a configured server address no request is made and a fixed three-string
			// array is returned instead.
			if(Consts.SERVER_IP==null||Consts.SERVER_IP.equals("")){
				obj=new String[3];
				obj[0]="";
				obj[1]="";
				obj[2]="FFFFFF";
				return obj;
			}
			SystemManagerService sys =new SystemManagerService(Consts.SERVER_IP, Consts.SERVER_PORT, null, false);
			 // Any exception leaves obj null, which is what the caller receives.
			 obj = sys.checkversion( usernumber, Consts.BUILDNO, Consts.VERSIONNO, Consts.CLIENT_TYPENO, paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
	public boolean submitMobileLogs(int usernumber, String imsi, String imie, int logtype, Entity.DictionaryObj[] logs) {
		try {
			SystemManagerService sys =new SystemManagerService(Consts.SERVER_IP, Consts.SERVER_PORT, null, false);
			Object[] obj = sys.submitmobilelogs( usernumber, imsi, imie, logtype, logs);
			// A null response or any failure yields false; otherwise the parsed response is cast
			// to Boolean.
			if(obj!=null){
				return (Boolean) AppContext.parseResponse(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}	
}
