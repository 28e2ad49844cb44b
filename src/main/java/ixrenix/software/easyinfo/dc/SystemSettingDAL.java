/*
 * Keeps app-wide login state in one row of user_tb whose eAccount is -11. The constructor reads
 * that row into a User and marks isNewInstall false when it is found. If the table or row is
 * missing, initSystemSetting creates the table, registers it in EtionTable, and inserts a default
 * row. getAll copies the loaded autoLongin and lastEaccount into AppContext, and saveSystem writes
 * AppContext back into the same row.
 */
package ixrenix.software.easyinfo.dc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ixrenix.software.easyinfo.dc.model.User;
import ixrenix.software.easyinfo.logic.AppContext;

public class SystemSettingDAL {
	
	private EtionDB db=null;
	private boolean isNewInstall=true;

	private User user=new User();
	public SystemSettingDAL(Context ctx){
		db=EtionDB.get();
		try {
			if(db.isTableExits( "user_tb")){
				
				String sql="select * from  user_tb  where eAccount=? ";
				Cursor	cursor=	db.find(sql,new String[]{"-11" });
				if(cursor != null && cursor.moveToNext()){
					// The stored lastEaccount is used both as the last account and as the user's
					// current eAccount.
					user.setAutoLongin(cursor.getInt(cursor.getColumnIndex("autoLongin")));
					user.setFirstInstall(cursor.getInt(cursor.getColumnIndex("firstInstall")));
					user.setLastEaccount(cursor.getInt(cursor.getColumnIndex("lastEaccount")));
					user.seteAccount(cursor.getInt(cursor.getColumnIndex("lastEaccount")));
					user.setOffline(cursor.getInt(cursor.getColumnIndex("offline")));
					isNewInstall=false;
				}
				cursor.close();
			}if(isNewInstall){ 
				initSystemSetting();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	
	/**判断是否是新安装的软件*/
	public boolean isNewInstall(){
		return isNewInstall;
	}
	
	/**为了保存最近登陆的账号，和上次登陆成功时的状态，新建一个表，用于保存系统状态*/
	public void initSystemSetting(){
		// The table is created only when absent; the default row is inserted either way, because
		// the constructor only calls this when the -11 row was not found.
		if(!db.isTableExits( "user_tb")){
			
			String personalListDB_sql = "CREATE TABLE IF NOT EXISTS user_tb"
					+ "(eAccount  integer primary key,"
					+ "localPwd  VARCHAR,"//用于判断是否记住密码及记住密码的hash
					+ "enterprisenumber integer,"
					+ "mobile  VARCHAR,"//登陆手机号
					+ "account  VARCHAR,"//企业帐号
					+ "userDepartmentNode    VARCHAR,"//机构节点
					+ "employeeListRecordCount  VARCHAR,"//联系人总数
					+ "cname  VARCHAR,"//用户名
					+ "poxy  integer,"
					+ "autoLongin  integer,"//自动登录
					+ "sendListTime  integer,"//发送位置频率
					+ "sendlistMax  integer,"//最大发送位置记录数
					+ "isHeartbeatRun  integer,"//是否启动存活信号
					+ "offline  integer,"//离线
					+ "firstInstall  integer,"//是否已安装
					+ "lastEaccount  integer,"//最近一次登陆成功帐号
					+ "isSavepsw  integer,"//是否保存密码
					+ "LocateFrequency  integer)";//定位频率
			db.creatTable(personalListDB_sql, "user_tb");
			
		}
		ContentValues cnt = new ContentValues();
		// eAccount is the primary key, so a second insert of -11 would clash; the row returns -1
		// from insert instead of duplicating.
		cnt.put("eAccount",-11)  ;//唯一主键的情况下给负数
		cnt.put("autoLongin",0)  ;
		cnt.put("offline",0 ) ;
		cnt.put("firstInstall",0)  ;
		cnt.put("lastEaccount",0 ) ;
		cnt.put("sendListTime",1) ;//发送频率默认为1

		db.save("user_tb", cnt);
	}
	//将读取到的系统设置写入AppContext
	public void getAll(){
		 
		// Only str[1] (autoLongin) and str[3] (lastEaccount) are read below. For example, stored
		// autoLongin 1 and lastEaccount 1001 give setAutoLongin(true) and setEAccount(1001).
		String[] str={new String( Integer.toString(user.getFirstInstall()   )),new String(Integer.toString(  user.getAutoLongin())),
				new String(Integer.toString(  user.getOffline())), new String(Integer.toString(  user.getLastEaccount())) };
		
		AppContext  AppContextload=AppContext.getInstance();
		 
		AppContextload. setAutoLongin(  ( str[1].equals("1")));
		 
		AppContextload.setEAccount(Integer.parseInt(str[3] ))  ;
		 	
	}
	/**保存系统设置*/
	public void saveSystem(  ){
		AppContext  acxt =AppContext.getInstance();
	  // firstInstall is always saved as 1, so after the first save the row no longer shows a fresh
	  // install.
	  int firstInstall=1;
	  String autoLongin=acxt.isAutoLongin()?"1":"0";
	  // offline is the inverse of isOnLine: online stores 0, offline stores 1.
	  int offline=acxt.isOnLine()?0:1;
	  int lastEaccount=acxt.getEAccount();
	  ContentValues cnt = new ContentValues();
	  cnt.put("firstInstall",firstInstall)  ;//保存到数据库那就是已经安装了
	  cnt.put("autoLongin",autoLongin)  ;
	  cnt.put("offline",offline ) ;
	  cnt.put("lastEaccount",lastEaccount ) ;
	  // Only updates the existing -11 row; if that row is missing, nothing is written.
	  db.update("user_tb", cnt, "eAccount=? ", new String[]{"-11"});
	}
	/**
	 * Both overloads always return false and ignore their arguments.
	 */
	public static  boolean newMessage(){
		return false;
	}
	public static  boolean newMessage(boolean isReullyLead){
		return false;
	}

	
}
