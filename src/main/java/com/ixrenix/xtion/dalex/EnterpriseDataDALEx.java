/*
 * Stores and reads offline data-file records in a SQLite table whose name is built from the
 * current default enterprise and account in AppContext. The constructor gets the shared EtionDB
 * and creates the table if it is missing, and the other methods rely on that table existing.
 * saveDataFile inserts a row from a DataFileObj, with the bookkeeping columns reset to empty or
 * "0". Later changes go through caller-supplied update SQL, and the query methods map rows back
 * into EnterpriseDataFileObj by file id, data source id, enterprise number, save path or file
 * name. Every column is VARCHAR, so enterprise numbers and flags are stored and compared as
 * strings.
 */
package com.ixrenix.xtion.dalex;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixrenix.xtion.util.Util;

import java.util.ArrayList;
import java.util.List;

import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.model.Entity;

public class EnterpriseDataDALEx {
	/**
	 * Computed once per instance when it is constructed, from the enterprise and account current
	 * at that moment. For example, enterprise 1001 and account u1 give DB_1001_u1xwofflinedata_tb.
	 * Changing the account later does not move an existing instance to another table.
	 */
	public String TAB_NAME = "DB_"+ AppContext.getInstance().getDefaultEnterprise()+ "_"+ AppContext.getInstance().getEAccount()+ "xwofflinedata_tb";
	/**
	 * Column names used by every query; createDataFileTable spells the same names literally, so a
	 * rename must be made in both places.
	 */
	public final String FILEID = "fileid";
	public final String FILENAME = "filename";
	public final String ENTERPRISENUMBER = "enterprisenumber";
	public final String DATASOURCEID = "datasourceid";
	public final String FILETYPE = "filetype";
	public final String LOCALFILEDATE = "localfiledate";
	public final String SERVERFILEDATE = "serverfiledate";
	public final String FILESTATUS = "filestatus";
	public final String IMPORTANT = "important";
	public final String DOWNFLAG = "downflag";
	public final String UPDATEFLAG = "updateflag";
	public final String SAVETABLENAME = "savetablename";
	public final String SAVEPATH = "savepath";
	public final String DOWNURL = "downurl";
	public final String CHANGETIME = "changetime";
	public final String ENCTRANS = "enctrans";
	public final String ISSQLITE = "issqlite";
	public final String CREATEDATE = "createdate";
	public final String CREATEBY = "createby";
	public final String UPDATEDATE = "updatedate";
	public final String UPDATEBY = "updateby";

	
	private EtionDB db = null;
	public EnterpriseDataDALEx(){
		if (db == null) {
			db = EtionDB.get();
		}
		// Creation runs only when the table is reported missing, and the CREATE statement is also
		// guarded by IF NOT EXISTS.
		if (!db.isTableExits(TAB_NAME)) {
			createDataFileTable();
		}
		
	}
	/**
	 * 创建数据文件列表
	 */
	public void createDataFileTable(){
		// fileid is the primary key, so a file id names at most one row; all columns, dates and
		// flags included, are VARCHAR.
		String sql = "CREATE TABLE IF NOT EXISTS " + TAB_NAME + "(fileid  VARCHAR primary key," + "filename  VARCHAR," 
				+"enterprisenumber   VARCHAR,"
				+"datasourceid   VARCHAR,"
				+"filetype   VARCHAR,"
				+"localfiledate    VARCHAR,"
 			+"serverfiledate    VARCHAR,"
 			+"filestatus   VARCHAR,"
 			+"important  VARCHAR,"
 			+"updateflag  VARCHAR,"
 			+"downflag  VARCHAR,"
 			+"savetablename  VARCHAR,"
 			+"savepath  VARCHAR,"
 			+"downurl  VARCHAR,"
 			+"enctrans  VARCHAR,"
 			+"issqlite  VARCHAR,"
 			+"createdate  VARCHAR,"
 			+"createby   VARCHAR,"
 			+"updatedate  VARCHAR,"
 			+"updateby  VARCHAR,"
+"changetime VARCHAR)";
		db.creatTable(sql, TAB_NAME);
	}
	
	/**
	 * 保存数据文件
	 * @param datafile
	 */
	public void saveDataFile(Entity.DataFileObj datafile){
		ContentValues values = new ContentValues();
		// fileid and datasourceid are converted with toString, so both must be non-null on the
		// incoming object.
		values.put(FILEID, datafile.fileid.toString());
		values.put(FILENAME, datafile.filename);
		values.put(ENTERPRISENUMBER, String.valueOf(datafile.enterprisenumber));
        values.put(DATASOURCEID, datafile.datasourceid.toString());
        values.put(FILETYPE, String.valueOf(datafile.filetype));
        // The local date, save location, URL and flags start empty or "0"; they are expected to be
        // filled in later through updateDataFile.
        values.put(LOCALFILEDATE, "");
        // The server-side date is stored as the string Util.getTime produces from filedate.
        values.put(SERVERFILEDATE, Util.getTime(datafile.filedate));
        values.put(FILESTATUS, String.valueOf(datafile.filestatus));
        values.put(IMPORTANT, datafile.important);
        values.put(UPDATEFLAG, "0");
         values.put(DOWNFLAG, "0");
        values.put(SAVETABLENAME, "");
        values.put(SAVEPATH, "");
        values.put(DOWNURL, "");
        values.put(ENCTRANS, "0");
        values.put(ISSQLITE, "0");
        values.put(CREATEDATE, "");
        values.put(CREATEBY, "");
        values.put(UPDATEDATE, "");
        values.put(UPDATEBY, "");
        values.put(CHANGETIME, "");
        db.save(TAB_NAME, values); 
	}
	/**
	 * 更新
	 * @param sql
	 * @param objs
	 */
	public boolean updateDataFile(String sql,Object[] objs){
		// The caller supplies the whole statement; objs are bound to its placeholders in order,
		// and the result is whatever db.update reports.
		return db.update(sql, objs);
	}
	/**
	 * 删除整张表
	 */
	public void delDataFileTable(){
		// Only the constructor creates the table, so after this call this instance cannot be used
		// again until a new instance is constructed.
		db.deleteTable(TAB_NAME);
	}
	/**
	 * 根据fileid删除文件
	 */
	public void delDataFileById(String fileid){
		String whereClause = FILEID + "=? ";
		// Because fileid is the primary key, this removes at most one row.
		db.delete(TAB_NAME, whereClause,new String[]{fileid});
	}
	/**
	 * 根据文件流水号查询
	 * @param table_name
	 */
	public String queryByFileId(String fileid,String table_name) {
		String savetbName = "";	
		// Despite its name, table_name is the column to read, and it is spliced into the SQL text.
		// It must be one of the column constants above, such as SAVETABLENAME.
		String sql = "select "+table_name+"  from  "+ TAB_NAME + "  where "+FILEID+"=? ";
		Cursor c = db.find(sql,new String[]{fileid});
		// With no matching row the method returns the empty string, not null.
		if(c!=null&&c.moveToNext()){
			savetbName = c.getString(c.getColumnIndex(table_name));
			}
		c.close();
		c = null;
		return savetbName;
	}
	
	/**
	 * 根据数据源id查询
	 * @param datasourceid
	 */

	public EnterpriseDataFileObj queryByDatasourceId(String datasourceid) {
		// When no row matches, an empty object is returned rather than null, so callers must check
		// its fields to detect a miss. Only the first matching row is read.
		EnterpriseDataFileObj edfObj = new EnterpriseDataFileObj();
		String sql = "select * from  "+ TAB_NAME + "  where "+DATASOURCEID+"=? ";
		Cursor c = db.find(sql,new String[]{datasourceid});
		if(c.moveToNext()){
			edfObj.setFileid(c.getString(c.getColumnIndex(FILEID)));
			edfObj.setFileName(c.getString(c.getColumnIndex(FILENAME)));
			edfObj.setDatasourceid(c.getString(c.getColumnIndex(DATASOURCEID)));
			edfObj.setLocalfiledate(c.getString(c.getColumnIndex(LOCALFILEDATE)));
			edfObj.setServerfiledate(c.getString(c.getColumnIndex(SERVERFILEDATE)));
			edfObj.setFilestatus(c.getString(c.getColumnIndex(FILESTATUS)));
			edfObj.setFiletype(c.getString(c.getColumnIndex(FILETYPE)));
			edfObj.setUpdateFlag(c.getString(c.getColumnIndex(UPDATEFLAG)));
			edfObj.setPraseFlag(c.getString(c.getColumnIndex(DOWNFLAG)));
			edfObj.setSavePath(c.getString(c.getColumnIndex(SAVEPATH)));
			edfObj.setDownUrl(c.getString(c.getColumnIndex(DOWNURL)));
			edfObj.setSaveTableName(c.getString(c.getColumnIndex(SAVETABLENAME)));
			
		}
		if(c!=null){
			c.close();
			c = null;
		}
		return edfObj;
	}
	
	/**
	 * 查询企业所有数据文件流水号
	 */
	public List<String> queryAllFileId(int enterpriseNum) {
		List<String> idList = new ArrayList<String>();
		Cursor c = null;
		try {
			// Enterprise numbers are stored as strings, so the int is converted before binding.
			c = db.getConnection().query(TAB_NAME, new String[]{FILEID}, ENTERPRISENUMBER+"=?",new String[]{String.valueOf(enterpriseNum)} ,  
					null, null,null);
		while(c.moveToNext()){
			idList.add(c.getString(c.getColumnIndex(FILEID)));
			}
		} catch (Exception e) {
			// If the read fails partway, the ids collected so far are returned.
			return idList;
		}finally{if(c!=null) c.close();}

		return idList;
	}
	/**
	 * 查询企业所有数据文件
	 */
	public List<EnterpriseDataFileObj> queryAll(int enterpriseNum) {
		List<EnterpriseDataFileObj> edfList = new ArrayList<EnterpriseDataFileObj>() ;
		Cursor c = null;
		try {
			// Rows are sorted by LOCALFILEDATE as text, so the order is lexical, and rows still
			// holding the empty date from saveDataFile sort first.
			c = db.getConnection().query(
					TAB_NAME,
					new String[] { FILEID, FILENAME,DATASOURCEID, LOCALFILEDATE,
							SERVERFILEDATE, FILESTATUS,FILETYPE,UPDATEFLAG,DOWNFLAG,
							SAVEPATH,DOWNURL,CHANGETIME,SAVETABLENAME},
					ENTERPRISENUMBER + "=? ", new String[] { String.valueOf(enterpriseNum)}, 
					null, null, LOCALFILEDATE);
			while (c.moveToNext()) {
				EnterpriseDataFileObj edfObj = new EnterpriseDataFileObj();

				edfObj.setFileid(c.getString(c.getColumnIndex(FILEID)));
				edfObj.setFileName(c.getString(c.getColumnIndex(FILENAME)));
				edfObj.setDatasourceid(c.getString(c.getColumnIndex(DATASOURCEID)));
				edfObj.setLocalfiledate(c.getString(c.getColumnIndex(LOCALFILEDATE)));
				edfObj.setServerfiledate(c.getString(c.getColumnIndex(SERVERFILEDATE)));
				edfObj.setFilestatus(c.getString(c.getColumnIndex(FILESTATUS)));
				edfObj.setFiletype(c.getString(c.getColumnIndex(FILETYPE)));
				edfObj.setUpdateFlag(c.getString(c.getColumnIndex(UPDATEFLAG)));
				edfObj.setPraseFlag(c.getString(c.getColumnIndex(DOWNFLAG)));
				edfObj.setSavePath(c.getString(c.getColumnIndex(SAVEPATH)));
				edfObj.setDownUrl(c.getString(c.getColumnIndex(DOWNURL)));
				edfObj.setSaveTableName(c.getString(c.getColumnIndex(SAVETABLENAME)));
				edfObj.setChangetime(c.getString(c.getColumnIndex(CHANGETIME)));

				edfList.add(edfObj);
			}

		} catch (Exception e) {
			// A failed query or read gives null, not a partial list.
			e.printStackTrace();
			if(c!=null){
				c.close();
			}
			return null;
		}
		
		if(c!=null){
			c.close();
		}

		return edfList;
	}
	/**
	 * 查询当前企业是否已经下载并解析完所有业务数据，并且是否可以进入工作流（包含没下载完的，下载暂停的，下载失败的，正在解析的，解析失败的）
	 * @param enterpriseNum
	 * @return boolean
	 */
	public boolean queryDownloadedStatus(int enterpriseNum){
		 Cursor c = null;		
		 try {
				// Looks for any row of this enterprise whose downflag is neither "3" nor "4". Any
				// such row gives false, and an enterprise with no rows at all gives true. A query
				// error also gives false.
				c = db.getConnection().query(
						TAB_NAME,
						new String[] { FILEID, FILENAME,DATASOURCEID, LOCALFILEDATE,
								SERVERFILEDATE, FILESTATUS,FILETYPE,UPDATEFLAG,DOWNFLAG,
								SAVEPATH,DOWNURL,SAVETABLENAME},
						ENTERPRISENUMBER + "=? AND "+DOWNFLAG+" NOT IN ( ? ,?)", new String[] { String.valueOf(enterpriseNum),"3","4"}, 
						null, null, null);
				if(c.getCount()>0){
					c.close();
					return false;
				}			 				
			 } catch (Exception e) {
				 if(c!=null){
						c.close();
					}
				 e.printStackTrace();
				 return false;
			}
		if(c!=null){
			c.close();
		}	
		return true;

	 }	
	/**
	 * 查询企业没有下载完成的数据文件
	 */
	public List<EnterpriseDataFileObj> queryDownloadedButNotUnFinished(int enterpriseNum) {
		List<EnterpriseDataFileObj> edfList = new ArrayList<EnterpriseDataFileObj>() ;
		Cursor c = null;
		try {
			// Rows whose downflag is NULL fail the != test in SQL and are left out; rows saved by
			// saveDataFile start at "0" and are included.
			c = db.getConnection().query(
					TAB_NAME,
					new String[] { FILEID, FILENAME,DATASOURCEID, LOCALFILEDATE,
							SERVERFILEDATE, FILESTATUS,FILETYPE,UPDATEFLAG,DOWNFLAG,
							SAVEPATH,DOWNURL,SAVETABLENAME},
					ENTERPRISENUMBER + "=? AND "+DOWNFLAG+"!= ?", new String[] { String.valueOf(enterpriseNum),"3"}, 
					null, null, LOCALFILEDATE);
			while (c.moveToNext()) {
				EnterpriseDataFileObj edfObj = new EnterpriseDataFileObj();

				edfObj.setFileid(c.getString(c.getColumnIndex(FILEID)));
				edfObj.setFileName(c.getString(c.getColumnIndex(FILENAME)));
				edfObj.setDatasourceid(c.getString(c.getColumnIndex(DATASOURCEID)));
				edfObj.setLocalfiledate(c.getString(c.getColumnIndex(LOCALFILEDATE)));
				edfObj.setServerfiledate(c.getString(c.getColumnIndex(SERVERFILEDATE)));
				edfObj.setFilestatus(c.getString(c.getColumnIndex(FILESTATUS)));
				edfObj.setFiletype(c.getString(c.getColumnIndex(FILETYPE)));
				edfObj.setUpdateFlag(c.getString(c.getColumnIndex(UPDATEFLAG)));
				edfObj.setPraseFlag(c.getString(c.getColumnIndex(DOWNFLAG)));
				edfObj.setSavePath(c.getString(c.getColumnIndex(SAVEPATH)));
				edfObj.setDownUrl(c.getString(c.getColumnIndex(DOWNURL)));
				edfObj.setSaveTableName(c.getString(c.getColumnIndex(SAVETABLENAME)));

				edfList.add(edfObj);
			}

		} catch (Exception e) {
		}
		if(c!=null){
			c.close();
		}
		return edfList;
	}
	/**
	 * 根据本地路径查询文件信息
	 * @param savePath
	 * @param enterpriseNumber
	 */
	public EnterpriseDataFileObj queryByFileSavePath(String savePath,int enterpriseNumber){
		EnterpriseDataFileObj edfObj = null;
		Cursor c = null;
		try {
			// SAVEPATH is not in the selected columns; the object takes the save path from the
			// argument instead.
			c = db.getConnection().query(TAB_NAME,
					new String [] {FILEID,FILENAME,DATASOURCEID,LOCALFILEDATE,SERVERFILEDATE,FILESTATUS,FILETYPE,UPDATEFLAG,DOWNFLAG,
							DOWNURL,ENCTRANS,ISSQLITE,SAVETABLENAME},
					SAVEPATH+"=? AND "+ENTERPRISENUMBER+"=?", 
					new String[] {savePath,String.valueOf(enterpriseNumber)},
					null, null, null);
			// If several rows match, each one overwrites edfObj, so the last row read wins; with
			// no match the result stays null.
			while(c.moveToNext()){
				edfObj = new EnterpriseDataFileObj();
				edfObj.setFileid(c.getString(c.getColumnIndex(FILEID)));
				edfObj.setFileName(c.getString(c.getColumnIndex(FILENAME)));
				edfObj.setDatasourceid(c.getString(c.getColumnIndex(DATASOURCEID)));
				edfObj.setLocalfiledate(c.getString(c.getColumnIndex(LOCALFILEDATE)));
				edfObj.setServerfiledate(c.getString(c.getColumnIndex(SERVERFILEDATE)));
				edfObj.setFilestatus(c.getString(c.getColumnIndex(FILESTATUS)));
				edfObj.setFiletype(c.getString(c.getColumnIndex(FILETYPE)));
				edfObj.setUpdateFlag(c.getString(c.getColumnIndex(UPDATEFLAG)));
				edfObj.setPraseFlag(c.getString(c.getColumnIndex(DOWNFLAG)));
				edfObj.setSavePath(savePath);
				edfObj.setDownUrl(c.getString(c.getColumnIndex(DOWNURL)));
				edfObj.setEnctrans(c.getString(c.getColumnIndex(ENCTRANS)));
				edfObj.setIssqlite(c.getString(c.getColumnIndex(ISSQLITE)));
				edfObj.setSaveTableName(c.getString(c.getColumnIndex(SAVETABLENAME)));
			}
		} catch (Exception e) {
		}finally{
			if(c!=null){
				c.close();
			}
		}
		return edfObj;
	}
	/**
	 * 根据本地文件名称查询文件信息
	 * @param fileName
	 * @param enterpriseNumber
	 */
	public EnterpriseDataFileObj queryByFileFileName(String fileName,int enterpriseNumber){
		EnterpriseDataFileObj edfObj = null;
		Cursor c = null;
		try {
			// Unlike queryByFileSavePath, SAVEPATH is selected here because the caller knows only
			// the file name.
			c = db.getConnection().query(TAB_NAME,
					new String [] {FILEID,FILENAME,DATASOURCEID,LOCALFILEDATE,SERVERFILEDATE,FILESTATUS,FILETYPE,UPDATEFLAG,DOWNFLAG,
							DOWNURL,ENCTRANS,ISSQLITE,SAVETABLENAME,SAVEPATH},
					FILENAME+"=? AND "+ENTERPRISENUMBER+"=?", 
					new String[] {fileName,String.valueOf(enterpriseNumber)},
					null, null, null);
			// As in queryByFileSavePath, the last matching row wins and no match leaves null.
			while(c.moveToNext()){
				edfObj = new EnterpriseDataFileObj();
				edfObj.setFileid(c.getString(c.getColumnIndex(FILEID)));
				edfObj.setFileName(c.getString(c.getColumnIndex(FILENAME)));
				edfObj.setDatasourceid(c.getString(c.getColumnIndex(DATASOURCEID)));
				edfObj.setLocalfiledate(c.getString(c.getColumnIndex(LOCALFILEDATE)));
				edfObj.setServerfiledate(c.getString(c.getColumnIndex(SERVERFILEDATE)));
				edfObj.setFilestatus(c.getString(c.getColumnIndex(FILESTATUS)));
				edfObj.setFiletype(c.getString(c.getColumnIndex(FILETYPE)));
				edfObj.setUpdateFlag(c.getString(c.getColumnIndex(UPDATEFLAG)));
				edfObj.setPraseFlag(c.getString(c.getColumnIndex(DOWNFLAG)));
				edfObj.setSavePath(c.getString(c.getColumnIndex(SAVEPATH)));
				edfObj.setDownUrl(c.getString(c.getColumnIndex(DOWNURL)));
				edfObj.setEnctrans(c.getString(c.getColumnIndex(ENCTRANS)));
				edfObj.setIssqlite(c.getString(c.getColumnIndex(ISSQLITE)));
				edfObj.setSaveTableName(c.getString(c.getColumnIndex(SAVETABLENAME)));
			}
		} catch (Exception e) {
		}finally{
			if(c!=null){
				c.close();
			}
		}
		return edfObj;
	}
}
