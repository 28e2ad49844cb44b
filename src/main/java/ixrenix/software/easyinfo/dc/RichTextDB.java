/*
 * Static helpers that keep per-account local SQLite tables that mirror remote data sources. Each
 * logical name has its commas removed by replace and gets the prefix "DB_" plus the account from
 * AppContext. Every table starts with an autoincrement id_DB column, followed by one VARCHAR
 * column per field. Schema methods create missing tables or add missing columns; writers drop and
 * rebuild tables or insert, update and delete rows; readers turn cursors into Entity rows whose
 * DictionaryObj pairs hold column code and string value. Names containing "enc" are kept off the
 * shared EtionDB instance, and every public method is static synchronized, so calls run one at a
 * time on the class lock.
 */
package ixrenix.software.easyinfo.dc;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.MyLog;
import com.ixrenix.xtion.util.ParseDataUtil;
import com.ixrenix.xtion.util.StringEx;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.widget.presenters.IPresenter;
import com.ixrenix.xtion.widget.presenters.IRadioButtonPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;
import ixrenix.software.model.Entity.DataSourceMessageOutputObj;
import ixrenix.software.model.Entity.DataSourceObj;
import ixrenix.software.model.Entity.DictionaryObj;
import ixrenix.software.model.Entity.FieldObj;
import ixrenix.software.model.Entity.RowObj;

public class RichTextDB {

	public static boolean encTableExists = false;

	/**
	 * 在本地创建表
	 */
	public synchronized static void createLocalTable(
			DataSourceObj[] dsobjs) {
		// Any exception, including one from a null dsobjs array, is printed and swallowed here, so
		// the caller gets no return value or exception telling it a table was not built.
		try {
			EtionDBimp db = EtionDB.get();
			String tableName_Log = "";
			for (DataSourceObj obj : dsobjs) {
				if (obj != null) {
					// The comma-terminated list, e.g. "Orders,Items,", serves only the log line
					// written after the loop.
					tableName_Log += obj.displayname + ",";
					// Each non-null source is handled on its own: its table is created when
					// absent, otherwise missing columns are added. writeLocalTableDefine logs its
					// own failures, so one bad source does not stop the ones after it.
					writeLocalTableDefine(db, obj.fields, obj.displayname);
				}

			}
			FileManager
					.addLog("请求网关返回的需要构建的本地表：" + tableName_Log);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Prefix of every physical table name. The literal "DB_" used by the other methods has the
	 * same value, so both spellings address the same tables.
	 */
	public static final String TB_NAME_TOP = "DB_";
	/**
	 * 在本地创建表(快速修改版)
	 */
	public synchronized static void createLocalTableFastEdition(
			DataSourceObj[] dsObjs) throws Exception {
		// Batch form of createLocalTable. New tables are created in one transaction and missing
		// columns are added in another, and failures propagate as exceptions instead of being
		// swallowed.
		EtionDBimp db = EtionDB.get();
		Map<String,FieldObj[]> tableObjs = new HashMap<String,FieldObj[]>();
		List<String> tableNames = new ArrayList<String>();
		for (DataSourceObj obj : dsObjs) {
			// Sources with null or empty field lists are skipped, because the CREATE statement
			// built later needs at least one field column after id_DB.
			if (obj != null && obj.fields != null && obj.fields.length > 0) {
				// The physical name is TB_NAME_TOP + account + displayname, without comma removal.
				// For example, account 7 and "Orders" give "DB_7Orders". The same string goes into
				// both the list and the map, so the later lookups by name line up.
				tableNames.add(TB_NAME_TOP + AppContext.getInstance().getEAccount()+ obj.displayname);
				tableObjs.put(TB_NAME_TOP + AppContext.getInstance().getEAccount()+ obj.displayname, obj.fields);
			}
		}
		// Returns only the tables that were just created, or null when the map is empty.
		List<String> createdTableNames = checkAndCreateNewTables(tableNames, tableObjs, db);
		if (createdTableNames != null) {
			// Freshly created tables already carry every field column. Removing them leaves only
			// the pre-existing tables for the column comparison in alterExistTables.
			for(String name : createdTableNames){
				tableObjs.remove(name);
			}
		}
		alterExistTables(tableObjs, db);
	}

	/**
	 * Returns the physical names that were missing and have now been created, or null when the map
	 * is empty. Throws when the batched CREATE statements fail. Every name reported missing must
	 * be a key of tableObjs, because its field array is read from the map.
	 */
	private synchronized static List<String> checkAndCreateNewTables(
			List<String> tableNames, Map<String,FieldObj[]> tableObjs,EtionDBimp db) throws Exception {
		List<String> inexistentTableNames = null;
		if ((tableObjs == null) || (tableObjs.size() == 0)) {
			return inexistentTableNames;
		}
		//对比表名，找出数据库里不存在的表名
		inexistentTableNames = ((EtionDB)db).checkTableExistWithTransaction(tableNames);
		
		//批量创建不存在的表
		List<String> sqls = new ArrayList<String>();
		// One CREATE statement is built per missing table, and all of them are handed to
		// createTablesWithTransaction together.
		for(String name : inexistentTableNames){
			FieldObj[] fields = tableObjs.get(name);
			String[] tabletitle = new String[fields.length];
			StringBuffer sql = new StringBuffer();
			
			// For fields [name, qty] on DB_7Orders this yields "CREATE TABLE IF NOT EXISTS
			// DB_7Orders ( id_DB integer primary key AUTOINCREMENT , name VARCHAR , qty VARCHAR
			// )".
			sql.append("CREATE TABLE IF NOT EXISTS  " + name + " (");
			
			sql.append(" id_DB  integer   primary key  AUTOINCREMENT , ");
			for (int i = 0; i < fields.length; i++) {
				// The last field closes the parenthesis instead of adding a comma. The caller's
				// filter guarantees at least one field reaches this loop.
				if ((i + 1) < fields.length) {
					sql.append(fields[i].fieldname + "  VARCHAR , ");
				} else {
					sql.append(fields[i].fieldname + "  VARCHAR  )");
				}
				tabletitle[i] = fields[i].fieldname;
			}
			System.out.println("创建本地表的SQL语句=" + sql.toString());
			sqls.add(sql.toString());
		}
		// The names and statements are passed as parallel lists, in the same order as the missing
		// names were returned.
		if(!((EtionDB)db).createTablesWithTransaction(inexistentTableNames,sqls)){
			throw new Exception("creating table failed");
		}		
		return inexistentTableNames;
	}
	
	 
	/**
	 * Compares each existing table's actual columns with its field list and queues one ALTER TABLE
	 * ADD per missing field. All queued statements run in one transaction, and a failure raises an
	 * exception.
	 */
	private synchronized static void alterExistTables(
			Map<String,FieldObj[]> tableObjs, EtionDBimp db) throws Exception {
		if ((tableObjs == null) || (tableObjs.size() == 0)) {
			return;
		}
		List<String> execSqls = new ArrayList<String>();
		for(String name : tableObjs.keySet().toArray(new String[]{})){
			//批量为已存在的表补充缺少的列
			String sql = "select * from " + name + " limit 1";
			Cursor cursor = db.find(sql, null);
			if (cursor != null) {
				// 保存本地表的标题和实体的标题
				String[] rows = cursor.getColumnNames();
				// The cursor is closed as soon as the names are copied, before any ALTER statement
				// is queued.
				cursor.close();
				List<String> rowList = new ArrayList<String>();
				List<String> fifledList = new ArrayList<String>();
				int i = 0;
				
				for (i = 0; i < tableObjs.get(name).length; i++) {
					fifledList.add(tableObjs.get(name)[i].fieldname);
				}
				for (i = 0; i < rows.length; i++) {
					rowList.add(rows[i]);
				}
				// The set difference uses exact string equality. For example, fields [a,b,c]
				// against columns [id_DB,a] leave [b,c], which gives two ALTER statements.
				fifledList.removeAll(rowList);
				int l = fifledList.size();
				//如果实体有本地表没有的字段，则添加列
				if (l > 0) {
					for (i = 0; i < l; i++) {
						execSqls.add("alter table " + name + "   add  "
								+ fifledList.get(i) + "  VARCHAR null ");
					}
				}
			}
		}
		// Nothing is executed when no table lacks a column.
		if(execSqls.size() > 0){
			if(!((EtionDB)db).execSqlWithTransaction(execSqls)){
				throw new Exception("alter table failed");
			}
		}
	}
	/**
	 * 创建数据源本地离线的表定义
	 */
	private synchronized static void writeLocalTableDefine(
			EtionDBimp db, FieldObj[] fileds, String tbName) {
		// Single-table path used by createLocalTable. It creates DB_<account><tbName> when absent,
		// otherwise it adds the field columns the table lacks. Errors are printed and written to
		// the FileManager log instead of propagating.
		Cursor cursor = null;
		try {
			String tb_name = TB_NAME_TOP + AppContext.getInstance().getEAccount()
					+ tbName;
			// The existence check decides between a full CREATE and the column-adding path, so an
			// existing table is never rebuilt here.
			if (!db.isTableExits(tb_name)) {

				String[] tabletitle = new String[fileds.length];
				StringBuffer sql = new StringBuffer();
				
				sql.append("CREATE TABLE IF NOT EXISTS  " + tb_name + " (");
				
				sql.append(" id_DB  integer   primary key  AUTOINCREMENT , ");
				for (int i = 0; i < fileds.length; i++) {
					if ((i + 1) < fileds.length) {
						sql.append(fileds[i].fieldname + "  VARCHAR , ");

					} else {
						sql.append(fileds[i].fieldname + "  VARCHAR  )");

					}

					tabletitle[i] = fileds[i].fieldname;

				}
				System.out.println("创建本地表的SQL语句=" + sql.toString());
				// creatTable receives both the statement and the physical name.
				db.creatTable(sql.toString(), tb_name);
			} else {
				String sql = "select * from " + tb_name + " limit 1";
				// One row is enough to learn the column names of the existing table.
				cursor = db.find(sql, null);
				if (cursor != null) {
					// 保存本地表的标题和实体的标题
					String[] rows = cursor.getColumnNames();
					List<String> rowList = new ArrayList<String>();
					List<String> fifledList = new ArrayList<String>();
					int i = 0;
					
					for (i = 0; i < fileds.length; i++) {
						fifledList.add(fileds[i].fieldname);
					}
					for (i = 0; i < rows.length; i++) {
						rowList.add(rows[i]);
					}
					// Field names already present as columns are removed, e.g. fields [a,b]
					// against columns [id_DB,a] leave [b].
					fifledList.removeAll(rowList);
					int l = fifledList.size();
					//如果实体有本地表没有的字段，则添加列
					if (l > 0) {
						String[] titles = new String[l];
						for (i = 0; i < l; i++) {
							titles[i] = fifledList.get(i);
						}

						// addTitle receives the logical name and adds the DB_ and account prefix
						// itself, so passing tb_name here would double the prefix.
						addTitle(titles, AppContext.getInstance()
								.getEAccount(), tbName);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			FileManager
					.addLog("构建本地表出错信息：" + e.getMessage());
		} finally {
			// The cursor is closed only in finally, which covers both the normal path and the
			// exception path.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	private void testCreateTable() {
		Cursor cursor = null;
		try {
			EtionDB db = EtionDB.get();
			
			String tb_name = "DB_" + AppContext.getInstance().getEAccount()
					+ "testmaxcolum";
			if (!db.isTableExits(tb_name)) {

				StringBuffer sql = new StringBuffer();
				
				sql.append("CREATE TABLE IF NOT EXISTS  " + tb_name + " (");
				
				sql.append(" id_DB  integer   primary key  AUTOINCREMENT , ");
				
				System.out.println("创建本地表的SQL语句=" + sql.toString());
				db.creatTable(sql.toString(), tb_name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

	}

	/**
	 * 创建空表
	 */
	public synchronized static boolean creatDataSource(String[] title,
			String tableName, int eAccount) {

		// Builds a one-row entity whose cells carry the titles as codes and empty values.
		// writeDataSource, with startOne true, takes its columns from that row and skips it as
		// data. The result is an empty, freshly rebuilt table: titles [a,b] give columns id_DB, a,
		// b and zero rows.
		tableName = replace(tableName);
		DictionaryObj[] dobj = new DictionaryObj[title.length];
		for (int i = 0; i < title.length; i++) {
			// DictionaryObj, RowObj and DataSourceMessageOutputObj are inner classes, so each is
			// created through an Entity instance.
			DictionaryObj temp = new Entity().new DictionaryObj();
			temp.Itemcode = title[i];
			temp.Itemname = "";
			dobj[i] = temp;
		}
		RowObj temprow2 = new Entity().new RowObj();
		temprow2.Values = dobj;
		Entity.RowObj[] row = { temprow2 };
		Entity dsinfo = new Entity();
		DataSourceMessageOutputObj dsmo = dsinfo.new DataSourceMessageOutputObj();
		dsmo.Values = row;
		return writeDataSource(dsmo, tableName, eAccount);

	}


	/**
	 * 执行sql查询，列名取最后一个'.'或'_'之后的部分作为字段编码
	 */
	public synchronized static DataSourceMessageOutputObj readfindDataSourceForView(
			int eAccount, String sql, boolean flgs, String tableName) {
		EtionDBimp db = null;
		// Only a null name or a name without "enc" gets the shared EtionDB instance. The sql is
		// run exactly as given, so tableName matters only for this choice.
		if (tableName == null || (tableName != null && tableName.indexOf("enc") == -1)) {
			db = EtionDB.get();
		}
		DataSourceMessageOutputObj dsmo = new Entity().new DataSourceMessageOutputObj();
		Vector<RowObj> rows = new Vector<RowObj>();
		Cursor cursor = null;
		try {
			cursor = db.find(sql, null);

			// Each result row becomes one RowObj, with one DictionaryObj per result column.
			while (cursor.moveToNext()) {
				String[] taa = cursor.getColumnNames();
				RowObj row = new Entity().new RowObj();
				DictionaryObj[] vlaue = new DictionaryObj[taa.length];
				for (int i = 0; i < taa.length; i++) {
					DictionaryObj temp = new Entity().new DictionaryObj();

					if (taa[i] != null) {
						String titlecode = "";
						// The code is the text after the last '.', else after the last '_', else
						// the whole name. "t.price" gives "price", "unit_price" gives "price", and
						// "a.b_c" gives "b_c" because '.' is tried first. "_x" and "name" stay
						// whole, because the separator must be neither the first nor the last
						// character.
						int dot = taa[i].lastIndexOf('.');
						if (dot > 0 && dot < taa[i].length() - 1) {
							titlecode = taa[i].substring(dot + 1);
						} else {
							int underscore = taa[i].lastIndexOf('_');
							if (underscore > 0
									&& underscore < taa[i].length() - 1) {
								titlecode = taa[i].substring(underscore + 1);
							} else {
								titlecode = taa[i];
							}
						}
						temp.Itemcode = titlecode;
					} else {
						temp.Itemcode = "";
					}
					// Values are read as strings whatever the column type; SQL NULL comes back as
					// null in Itemname.
					temp.Itemname = cursor.getString(i);
					vlaue[i] = temp;
				}
				row.Values = vlaue;
				rows.add(row);
			}
			// The Vector is copied into the array form that DataSourceMessageOutputObj.Values
			// expects.
			Entity.RowObj[] dsmoRow = new RowObj[rows.size()];
			for (int i = 0; i < rows.size(); i++) {
				dsmoRow[i] = rows.elementAt(i);
			}
			dsmo.Values = dsmoRow;
			MyLog.debug(RichTextDB.class, dsmoRow.length+"");

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		// An empty result gives null rather than an object with an empty array, so callers must
		// check for null before reading Values.
		if (0 == rows.size())
			dsmo = null;
		return dsmo;
	}

	/**
	 * 通过sql构建dataSourceMessageOutputObj
	 */
	public synchronized static DataSourceMessageOutputObj readfindDataSourceForSql(
			int eAccount, String sql, String tableName) {
		EtionDBimp db = null;
		// Unlike readfindDataSourceForView, codes keep the full column name, and each row is
		// numbered in RowIndex from 1. Three result rows get 1, 2 and 3.
		if (tableName == null || (tableName != null && tableName.indexOf("enc") == -1)) {
			db = EtionDB.get();
		}
		DataSourceMessageOutputObj dsmo = new Entity().new DataSourceMessageOutputObj();
		Vector<RowObj> rows = new Vector<RowObj>();
		Cursor cursor = null;
		try {
			cursor = db.find(sql, null);
			int rowIndex =1;
			// The null check on the cursor makes a missing cursor produce an empty result, which
			// then returns null.
			while (cursor != null && cursor.moveToNext()) {
				String[] taa = cursor.getColumnNames();
				RowObj row = new Entity().new RowObj();
				DictionaryObj[] vlaue = new DictionaryObj[taa.length];
				for (int i = 0; i < taa.length; i++) {
					DictionaryObj temp = new Entity().new DictionaryObj();
					if (taa[i] != null) {
						temp.Itemcode = taa[i];
					} else {
						temp.Itemcode = "";
					}
					temp.Itemname = cursor.getString(i);
					vlaue[i] = temp;
				}
				row.RowIndex = rowIndex;
				rowIndex++;
				row.Values = vlaue;
				rows.add(row);
			}
			Entity.RowObj[] dsmoRow = new RowObj[rows.size()];
			for (int i = 0; i < rows.size(); i++) {
				dsmoRow[i] = rows.elementAt(i);
			}
			dsmo.Values = dsmoRow;
			MyLog.debug(RichTextDB.class, dsmoRow.length+"");
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		if (0 == rows.size())
			dsmo = null;
		return dsmo;
	}
	/**
	 * 判断查询结果第一行第一列是否为数字
	 */
	public synchronized static boolean isFirstNum(int eAccount, String sql, String tableName) {
		// Returns true when the first cell of the first row parses as a double, and also when the
		// query yields no rows, because then nothing is tested. Any exception gives false,
		// including a non-numeric or null cell and a failed query. "12.5" gives true; "abc" gives
		// false.
		EtionDBimp db = null;
		if (tableName == null || (tableName != null && tableName.indexOf("enc") == -1)) {
			db = EtionDB.get();
		}
		Cursor cursor = null;
		boolean firstNum = true;
		try {
			cursor = db.find(sql, null);
			// Only the first row and first column are inspected; the parsed value itself is
			// discarded.
			if (cursor.moveToFirst()) { 
				Double.parseDouble(cursor.getString(0));
			}



		} catch (Exception e) {
		 	// Returning from catch still runs the finally block, so the cursor is closed on this
		 	// path too.
		 	return false;
			} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return firstNum;
	}
	
	

	/**
	 * 获取本地数据源的title
	 */
	public synchronized static String[] getTableTitle(int eAccount,
			String tableName, boolean filterId) {
		// Returns the column names of DB_<account><name>. With filterId the first column, id_DB,
		// is dropped, so [id_DB,a,b] gives [a,b]. A missing table or a failure yields an empty
		// array when filterId is set and null when it is not.
		tableName = replace(tableName);
		EtionDBimp db = null;
		if (tableName == null || (tableName != null && tableName.indexOf("enc") == -1)) {
			db = EtionDB.get();
		}
		String[] temp = null;
		Cursor cursor = null;
		try {

			String tb_name = "DB_"
					+ AppContext.getInstance().getEAccount() + tableName;
			MyLog.debug(RichTextDB.class, tb_name);
			if (db.isTableExits(tb_name)) {
				String sql = "select * from  " + tb_name;
				cursor = db.find(sql, null);
				temp = cursor.getColumnNames();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		String[] rs;
		if (filterId) {
			// The length is one less than the column count, and each entry is shifted down by one
			// from the cursor's names.
			rs = new String[(temp != null) ? (temp.length - 1) : 0];
			for (int i = 0; i < rs.length; i++) {
				rs[i] = temp[i + 1];
			}
		} else {
			rs = temp;
		}
		return rs;
	}

	/**
	 * 获取本地数据源的title
	 */
	public synchronized static String[] getTableTitle(int eAccount, String tableName){
		// Always drops the first column and never returns null: a missing table or a failure gives
		// an empty array.
		tableName = replace(tableName);
		String[] temp = null;
		String[] tabletitle;
		EtionDBimp db = null;
		if (tableName == null || (tableName != null && tableName.indexOf("enc") == -1)) {
			db = EtionDB.get();
		}
		Cursor cursor = null;
		try {

			
			String tb_name = "DB_"
					+ AppContext.getInstance().getEAccount() + tableName;
			if (db.isTableExits(tb_name)) {
				// limit 1 keeps the query light, since only the column names are read.
				String sql = "select * from  " + tb_name + " limit 1";
				cursor = db.find(sql, null);
				temp = cursor.getColumnNames();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		// Columns [id_DB,code,name] give the titles [code,name].
		tabletitle = new String[(temp != null) ? (temp.length - 1) : 0];
		for (int i = 0; i < tabletitle.length; i++) {
			tabletitle[i] = temp[i + 1];
		}
		return tabletitle;
	}

	/**
	 * 获取本地数据源的title
	 */
	public synchronized static String[] getTableTitle(EtionDBimp db, int eAccount, String tableName) {
		// Same as the two-argument form, but on a caller-supplied database. A null db gives null,
		// while a missing table gives an empty array.
		String[] tabletitle = null;
		if (db != null) {
			tableName = replace(tableName);
			String[] temp = null;
			Cursor cursor = null;
			try {

				String tb_name = "DB_"
						+ AppContext.getInstance().getEAccount()+ tableName;
				if (db.isTableExits(tb_name)) {
					String sql = "select * from  " + tb_name ;
					cursor = db.find(sql, null);
					temp = cursor.getColumnNames();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			tabletitle = new String[(temp != null) ? (temp.length - 1) : 0];
			for (int i = 0; i < tabletitle.length; i++) {
				tabletitle[i] = temp[i + 1];
			}
		}
		return tabletitle;
	}
	/**
	 * 创建离线数据本地表
	 */
	public static synchronized boolean createOffLineDataTable(String tableName, String[] titles){
		// Drops any existing table of that name and creates it afresh, so existing rows are lost.
		// Returns the result of creatTable, or false when no database is chosen or on any
		// exception.
		try{
			tableName = replace(tableName);
			// checkLocalTable returns null for names containing "enc", after dropping their plain
			// counterpart. Such names therefore end with false here.
			EtionDBimp db = checkLocalTable(tableName);
			if (db != null) {
				String tb_name = "DB_" + AppContext.getInstance().getEAccount()+ tableName;
				if(db.isTableExits(tb_name)){
					db.deleteTable(tb_name);
				}
				StringBuffer sql = new StringBuffer();
				
				sql.append("CREATE TABLE IF NOT EXISTS  " + tb_name + " (");
				sql.append(" id_DB  integer   primary key  AUTOINCREMENT , ");
				// titles must be non-empty, and each entry becomes a VARCHAR column after id_DB.
				// [code,name] end the statement with "code  VARCHAR , name  VARCHAR  )".
				for (int i = 0; i < titles.length; i++) {
					if ((i + 1) < titles.length) {
						sql.append(titles[i] + "  VARCHAR , ");
					} else {
						sql.append(titles[i] + "  VARCHAR  )");
					}
				}
				System.out.println("创建数据源表的SQL语句=" + sql.toString());
				return db.creatTable(sql.toString(), tb_name);
			}
		}catch(Exception ex){
			
			return false;
		}finally{
		}
		return false;
	}
	
	/**
	 * 创建离线数据本地表
	 */
	public static synchronized boolean newCreateOffLineDataTable(String tableName, String[] titles){
		// Non-destructive variant. An existing table is kept as it is, even if its columns differ
		// from titles, and true is returned.
		try{
			tableName = replace(tableName);
			EtionDBimp db = checkLocalTable(tableName);
			if (db != null) {
				String tb_name = "DB_" + AppContext.getInstance().getEAccount()+ tableName;
				//创建表，如果表存在 ，则不做其他处理，如果表不存在，则创建表
				if(db.isTableExits(tb_name)){
					return true;
				}
				StringBuffer sql = new StringBuffer();	
				sql.append("CREATE TABLE IF NOT EXISTS  " + tb_name + " (");
				sql.append(" id_DB  integer   primary key  AUTOINCREMENT , ");
				// Same column layout as createOffLineDataTable; titles must again be non-empty.
				for (int i = 0; i < titles.length; i++) {
					if ((i + 1) < titles.length) {
						sql.append(titles[i] + "  VARCHAR , ");
					} else {
						sql.append(titles[i] + "  VARCHAR  )");
					}
				}
				System.out.println("创建数据源表的SQL语句=" + sql.toString());
				return db.creatTable(sql.toString(), tb_name);
			}
		}catch(Exception ex){
			
			return false;
		}finally{
		}
		return false;
	}
	
	/**
	 * 获取指定离线数据表的数据条数
	 */
	public synchronized static int getLocalOfflineDataNum(String tableName){
		// Returns the row count, 0 when the table does not exist, and -1 when the name contains
		// "enc" or any step fails. Callers can therefore tell a missing table from a failure.
		try{
			tableName = replace(tableName);
			EtionDBimp db = checkLocalTable(tableName);
			if (db != null) {
				String tb_name = "DB_"+ AppContext.getInstance().getEAccount() + tableName;
				if(!db.isTableExits(tb_name)){
					return 0;
				}
				// getTableCount is reached through a cast to EtionDB, the concrete type
				// EtionDB.get() returns.
				int count = ((EtionDB)db).getTableCount(tb_name);
				return count;
			}
		}catch(Exception ex){
			ex.printStackTrace();
			return -1;
		} finally {
		}
		return -1;
	}
	
	/**
	 * 写入数据对象数据
	 */
	public synchronized static boolean writeDataWithTable(String tableName, String[] titles, List<ParseDataUtil.RowInfoObject> data){
		
		// Applies change records to an existing table. "D" deletes the rows whose keyid matches,
		// "M" deletes them and inserts the new values, and any other state is ignored. Both steps
		// go to delThenSaveWithTransaction in a single call.
		try{
			tableName = replace(tableName);
			EtionDBimp db = checkLocalTable(tableName);
			if (db != null) {
				String tb_name = "DB_"+ AppContext.getInstance().getEAccount()+ tableName;
				
				ArrayList<ContentValues> saveValues = new ArrayList<ContentValues>();
				List<String> delIds = new ArrayList<String>();
				for(ParseDataUtil.RowInfoObject obj : data){
					ContentValues values = new ContentValues();
					String[] row = obj.getRow();
					// A null modistate throws here, and the catch below turns that into false.
					if(obj.getModistate().equals("D")){
						delIds.add(obj.getKeyid());
					}else if(obj.getModistate().equals("M")){
						// A modified record is handled as delete plus insert, so the replacement
						// row gets a new id_DB value.
						delIds.add(obj.getKeyid());
						for (int j = 0; j < row.length; j++) {
							String itemname = (row[j] != null) ? row[j]
									: "";
							// titles[j] names the column for row[j], so titles must be at least as
							// long as every row. Null cells are stored as empty strings.
							values.put(titles[j], itemname);
						}
						saveValues.add(values);
					}
				}
				StringBuilder builder = new StringBuilder();
				// One placeholder is built per collected id, so three ids give "keyid in (? ,?,?)"
				// and the ids bind in list order. The table must have a keyid column.
				builder.append("keyid in (? ");
				for (int i = 0; i < delIds.size() - 1; i++) {
					builder.append(",?");
				}
				builder.append(")");
				// Deletion and saving go through one call, with the deletes listed before the rows
				// to save.
				db.delThenSaveWithTransaction(tb_name,builder.toString(),delIds.toArray(new String[]{}),saveValues);
				return true;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		} finally {
		}
		return false;
	}
	
	/**
	 * 批量写入数据
	 */
	public synchronized static boolean writeDataIntoTable(String tableName, String[] titles, List<String[]> data){
		
		// Appends rows without deleting anything, all through saveWithTransaction. Returns true
		// once that call returns, and false for "enc" names or on an exception.
		try{
			tableName = replace(tableName);
			EtionDBimp db = checkLocalTable(tableName);
			if (db != null) {
				String tb_name = "DB_"+ AppContext.getInstance().getEAccount()+ tableName;
				int size = data.size();
				List<ContentValues> valuesList = new ArrayList<ContentValues>();
				for (int i = 0; i < size; i++) {
					ContentValues values = new ContentValues();
					String[] row = data.get(i);
					for (int j = 0; j < row.length; j++) {
						// Null cells become empty strings; each row is mapped positionally onto
						// titles.
						String itemname = (row[j] != null) ? row[j]
								: "";
						values.put(titles[j], itemname);
					}
					valuesList.add(values);
				}
				db.saveWithTransaction(tb_name, valuesList);
				return true;
			}
		}catch(Exception ex){
			
			return false;
		} finally {
		}
		return false;
	}
	
	/**
	 * 重建离线数据表并写入数据
	 */
	public synchronized static boolean writeDataSourceForOffLineData(String tableName, String[] titles, List<String[]> data){
		// Drops and recreates the table from titles, then inserts each row with its own save call
		// rather than one transaction. Null or empty data leaves an empty table and still returns
		// true.
		try{
			tableName = replace(tableName);
			EtionDBimp db = checkLocalTable(tableName);
			if (db != null) {
				String tb_name = "DB_"+ AppContext.getInstance().getEAccount()+ tableName;
				if(db.isTableExits(tb_name)){
					db.deleteTable(tb_name);
				}
				StringBuffer sql = new StringBuffer();
				sql.append("CREATE TABLE IF NOT EXISTS  " + tb_name + " (");
				sql.append(" id_DB  integer   primary key  AUTOINCREMENT , ");
				for (int i = 0; i < titles.length; i++) {
					if ((i + 1) < titles.length) {
						sql.append(titles[i] + "  VARCHAR , ");
					} else {
						sql.append(titles[i] + "  VARCHAR  )");
					}
				}
				System.out.println("创建数据源表的SQL语句=" + sql.toString());
				db.creatTable(sql.toString(), tb_name);
				
				// The table already exists at this point, so an empty data list still leaves a
				// valid, empty table behind.
				if(data != null && data.size() > 0){
					int size = data.size();
					for (int i = 0; i < size; i++) {
						ContentValues values = new ContentValues();
						String[] row = data.get(i);
						for (int j = 0; j < row.length; j++) {
							String itemname = (row[j] != null) ? row[j]
									: "";
							values.put(titles[j], itemname);
						}
						db.save(tb_name, values);
					}
				}
				return true;
			}
		}catch(Exception ex){
			
			return false;
		} finally {
		}
		return false;
	}
	
	/**
	 * 保存离线数值的表
	 * @param obj  离线数据源数据
	 * @param tableName 离线数据表名
	 * @param eAccount 离线数据表工号
	 */
	public synchronized static boolean writeDataSourceForOffLineData(
			DataSourceMessageOutputObj obj, String tableName, int eAccount) {
		// Row 0 supplies the column codes. Unlike writeDataSource with startOne, every row
		// including row 0 is inserted. Values are trimmed, null values are stored as "", and obj
		// needs at least one row or the exception path returns false.
		tableName = replace(tableName);
		EtionDBimp db = checkLocalTable(tableName);
		try {
			String tb_name = TB_NAME_TOP + AppContext.getInstance().getEAccount()
					+ tableName;
			if (db.isTableExits(tb_name)) {
				db.deleteTable(tb_name);
			}
			Entity.RowObj row = obj.Values[0];
			// Column order follows the order of cells in row 0, and later rows are read by the
			// same index j.
			String[] tabletitle = new String[row.Values.length];
			StringBuffer sql = new StringBuffer();
			
			sql.append("CREATE TABLE IF NOT EXISTS  " + tb_name + " (");
			
			sql.append(" id_DB  integer   primary key  AUTOINCREMENT , ");
			for (int i = 0; i < row.Values.length; i++) {
				if ((i + 1) < row.Values.length) {
					sql.append(row.Values[i].Itemcode + "  VARCHAR , ");
				} else {
					sql.append(row.Values[i].Itemcode + "  VARCHAR  )");
				}
				tabletitle[i] = row.Values[i].Itemcode;
			}
			System.out.println("创建数据源表的SQL语句=" + sql);
			db.creatTable(sql.toString(), tb_name);

			if (obj.Values != null && obj.Values.length > 0) {
				for (int i = 0; i < obj.Values.length; i++) {
					ContentValues values = new ContentValues();
					for (int j = 0; j < tabletitle.length; j++) {
						// A null cell contributes no value, so that column is not set in the
						// inserted row.
						if (obj.Values[i] != null
								&& obj.Values[i].Values[j] != null) {
							String item = "";
							if(obj.Values[i].Values[j].Itemname != null){
								// Surrounding whitespace is stripped from every stored value.
								item = obj.Values[i].Values[j].Itemname.trim();
							}
							values.put(tabletitle[j], item);
						}
					}
					db.save(tb_name, values);
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	
	/**
	 * 将数据写入到指定表
	 */
	public synchronized static boolean writeDataSource(
			DataSourceMessageOutputObj obj, String tableName, int eAccount) {

		// Defaults startOne to true, so row 0 is treated as a header and not stored.
		return writeDataSource(obj, tableName, eAccount, true);
	}

	/**
	 * 将数据写入到指定表
	 */
	public synchronized static boolean writeDataSource(
			DataSourceMessageOutputObj obj, String tableName, int eAccount,
			boolean startOne) {
		// Drops and rebuilds the table from the codes in row 0, then inserts rows from index 1
		// when startOne is true, or from 0 otherwise. Three rows with startOne true store two
		// rows.
		tableName = replace(tableName);
		EtionDBimp db = checkLocalTable(tableName);
		try {
			String tb_name = "DB_" + AppContext.getInstance().getEAccount()
					+ tableName;
			if (db.isTableExits(tb_name)) {
				db.deleteTable(tb_name);
			}
			Entity.RowObj row = obj.Values[0];
			String[] tabletitle = new String[row.Values.length];
			StringBuffer sql = new StringBuffer();
			
			// A plain CREATE TABLE follows the drop of any existing table with the same name.
			sql.append("create table  " + tb_name + " (");
			
			sql.append(" id_DB  integer   primary key  AUTOINCREMENT , ");
			for (int i = 0; i < row.Values.length; i++) {
				if ((i + 1) < row.Values.length) {
					sql.append(row.Values[i].Itemcode + "  VARCHAR , ");
				} else {
					sql.append(row.Values[i].Itemcode + "  VARCHAR  )");
				}
				tabletitle[i] = row.Values[i].Itemcode;
			}
			db.creatTable(sql.toString(), tb_name);

			if (obj.Values != null && obj.Values.length > 0) {
				// startOne chooses whether the header row that supplied the codes is also stored
				// as data.
				int i = startOne ? 1 : 0;
				for (; i < obj.Values.length; i++) {
					ContentValues values = new ContentValues();
					for (int j = 0; j < tabletitle.length; j++) {
						if (obj.Values[i] != null
								&& obj.Values[i].Values[j] != null) {
							String item = "";
							// Null Itemname is stored as "", other values are trimmed.
							if(obj.Values[i].Values[j].Itemname != null)
								item = obj.Values[i].Values[j].Itemname.trim();
							values.put(tabletitle[j], item);
						}
					}
					db.save(tb_name, values);
				}
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 将数据写入到指定表（使用传入的db连接）
	 */
	public synchronized static boolean writeDataSource(EtionDBimp db, 
			DataSourceMessageOutputObj obj, String tableName, int eAccount) {
		// Rebuild-and-fill on a caller-supplied database, using deleteTable2 and creatTable2. Rows
		// are inserted through SQLiteDatabase.insert directly when the connection is one,
		// otherwise through save. Every row including row 0 is stored.
		if(db == null){
			return false;
		}
		tableName = replace(tableName);

		try {
			String tb_name = "DB_" + AppContext.getInstance().getEAccount()
					+ tableName;
			// 判断所查询的表是否存在
			if(db instanceof EtionDB){
				((EtionDB)db).isTableExits(((EtionDB) db), ((EtionDB) db).getConnection(),tb_name);
			}else{
				db.isTableExits(tb_name);
			}
			
			// The existence check that decides whether to drop uses the plain one-argument form.
			if (db.isTableExits(tb_name)) {
				db.deleteTable2(tb_name);
			}

			Entity.RowObj row = obj.Values[0];
			String[] tabletitle = new String[row.Values.length];
			StringBuffer sql = new StringBuffer();
			
			sql.append("CREATE TABLE IF NOT EXISTS  " + tb_name + " (");
			
			sql.append(" id_DB  integer   primary key  AUTOINCREMENT , ");
			// The column layout matches the other writers: id_DB first, then one VARCHAR column
			// per code of row 0.
			for (int i = 0; i < row.Values.length; i++) {
				if ((i + 1) < row.Values.length) {
					sql.append(row.Values[i].Itemcode + "  VARCHAR , ");
				} else {
					sql.append(row.Values[i].Itemcode + "  VARCHAR  )");
				}
				tabletitle[i] = row.Values[i].Itemcode;
			}
			db.creatTable2(sql.toString(), tb_name);

			if (obj.Values != null && obj.Values.length > 0) {
				for (int i = 0; i < obj.Values.length; i++) {
					ContentValues values = new ContentValues();
					for (int j = 0; j < tabletitle.length; j++) {
						if (obj.Values[i] != null
								&& obj.Values[i].Values[j] != null) {
							String item = "";
							if(obj.Values[i].Values[j].Itemname != null)
								item = obj.Values[i].Values[j].Itemname.trim();
							values.put(tabletitle[j], item);
						}
					}
					// The connection is looked up per row, and insert is called with a null
					// nullColumnHack.
					Object objt = db.getConnection();
					if (objt instanceof SQLiteDatabase) {
						((SQLiteDatabase) objt).insert(tb_name, null, values); // 快速插入数据
					}else{
						db.save(tb_name, values);
					}
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 表名含enc时删除对应的非加密表并返回null，否则返回本地数据库
	 */
	public synchronized static EtionDBimp checkLocalTable(String tableName) {
		EtionDBimp db = null;
		try {
			// For a name containing "enc", the matching plain table is dropped and null is
			// returned, so callers must treat null as "no database chosen". Any other name,
			// including null, gets the shared EtionDB instance.
			if (tableName != null && tableName.indexOf("enc") != -1) {
				deleteNencTable(tableName);
			} else {
				db = EtionDB.get();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return db;
	}

	 

	private synchronized static void deleteEncTable(String tableName) {
		try {
			EtionDBimp db = null;
			try {
				tableName = replace("enc_" + tableName);
				String tb_name = "DB_" + AppContext.getInstance().getEAccount()
						+ tableName;
				if (db.isTableExits(tb_name)) {
					db.deleteTable(tb_name);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {

		}
		return;
	}

	private synchronized static void deleteNencTable(String tableName) {
		try {
			try {
				// Every "enc_" and every comma is removed before the prefix is added. For account
				// 7, "enc_orders" drops DB_7orders. Errors are printed and ignored.
				tableName = tableName.replaceAll("enc_", "");
				tableName = replace(tableName);
				String tb_name = "DB_" + AppContext.getInstance().getEAccount()
						+ tableName;
				EtionDBimp db = EtionDB.get();
				if (db.isTableExits(tb_name)) {
					db.deleteTable(tb_name);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
		}
		return;
	}

	/**
	 * 更新数据
	 */
	public synchronized static boolean updataDataSource(
			DataSourceMessageOutputObj obj, String tableName, int eAccount) {
		// An update here is a full replacement. writeDataSource drops the table and rebuilds it
		// from obj with row 0 as header, so rows absent from obj are gone. replace is idempotent,
		// so the second comma removal inside writeDataSource changes nothing.
		tableName = replace(tableName);
		try {
			if (writeDataSource(obj, tableName, eAccount)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取本地数据源
	 */
	public synchronized static DataSourceMessageOutputObj readDataSource(
			int eAccount, String tableName) {
		EtionDBimp db = null;
		if (tableName == null || (tableName != null && tableName.indexOf("enc") == -1)) {
			db = EtionDB.get();
		}
		String[] title;
		String[] tempColumnName;
		tableName = replace(tableName);
		DataSourceMessageOutputObj dsmo = new Entity().new DataSourceMessageOutputObj();
		Vector<RowObj> rows = new Vector<RowObj>();
		Cursor cursor = null;
		try {

			// The physical name uses the account from AppContext; the eAccount argument does not
			// enter it.
			String tb_name = "DB_"
					+ AppContext.getInstance().getEAccount()
					+ tableName;
			if (db.isTableExits(tb_name)) {
				String sql = "select * from  " + tb_name;
				cursor = db.find(sql, null);
				tempColumnName = cursor.getColumnNames();
				// Column 0 is taken to be id_DB and is left out of the codes; its value is stored
				// as each row's RowKey instead.
				title = new String[tempColumnName.length - 1];
				for (int i = 1; i < tempColumnName.length; i++) {
					title[i - 1] = tempColumnName[i];
				}
				while (cursor.moveToNext()) {
					RowObj row = new Entity().new RowObj();
					DictionaryObj[] vlaue = new DictionaryObj[title.length];
					for (int i = 0; i < title.length; i++) {
						DictionaryObj temp = new Entity().new DictionaryObj();
						temp.Itemcode = title[i];
						temp.Itemname = cursor.getString(cursor
								.getColumnIndex(title[i]));
						vlaue[i] = temp;
					}
					row.Values = vlaue;
					// RowKey is id_DB as a string, the id later handed to updateRow, deleteRow or
					// findRowById.
					row.RowKey = cursor.getInt(cursor.getColumnIndex("id_DB"))
							+ "";
					rows.add(row);
				}
				Entity.RowObj[] dsmoRow = new RowObj[rows.size()];
				for (int i = 0; i < rows.size(); i++) {
					dsmoRow[i] = rows.elementAt(i);
				}

				dsmo.Values = dsmoRow;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		// A missing table, an empty table or a failure before the first row all give null.
		if (0 == rows.size())
			dsmo = null;
		return dsmo;
	}

	/**
	 * 获取本地数据源（使用传入的db连接）
	 */
	public synchronized static DataSourceMessageOutputObj readDataSource(
			EtionDBimp db ,int eAccount, String tableName) {
		// Same mapping as readDataSource(int, String), but on a caller-supplied database; a null
		// db gives null.
		if(db == null){
			return null;
		}
		tableName = replace(tableName);
		DataSourceMessageOutputObj dsmo = new Entity().new DataSourceMessageOutputObj();
		Vector<RowObj> rows = new Vector<RowObj>();
		Cursor cursor = null;
		try {
			String tb_name = "DB_"
					+ AppContext.getInstance().getEAccount()
					+ tableName;
			if (db.isTableExits(tb_name)) {
				String sql = "select * from  " + tb_name;
				cursor = db.find(sql, null);
				String[] tempColumnName = cursor.getColumnNames();
				// As in the other reader, the first column is assumed to be id_DB and is kept out
				// of the titles.
				String[] title = new String[tempColumnName.length - 1];
				for (int i = 1; i < tempColumnName.length; i++) {
					title[i - 1] = tempColumnName[i];
				}
				while (cursor.moveToNext()) {
					RowObj row = new Entity().new RowObj();
					DictionaryObj[] vlaue = new DictionaryObj[title.length];
					for (int i = 0; i < title.length; i++) {
						DictionaryObj temp = new Entity().new DictionaryObj();
						temp.Itemcode = title[i];
						temp.Itemname = cursor.getString(cursor
								.getColumnIndex(title[i]));
						vlaue[i] = temp;
					}
					row.Values = vlaue;
					row.RowKey = cursor.getInt(cursor.getColumnIndex("id_DB"))
							+ "";
					rows.add(row);
				}
				Entity.RowObj[] dsmoRow = new RowObj[rows.size()];
				for (int i = 0; i < rows.size(); i++) {
					dsmoRow[i] = rows.elementAt(i);
				}

				dsmo.Values = dsmoRow;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		if (0 == rows.size())
			dsmo = null;
		return dsmo;
	}

	/**
	 * Drops the whole table, not just its rows. Returns true also when the table did not exist.
	 */
	public synchronized static boolean delete(String tableName, int eAccount) {
		EtionDBimp db = null;
		if (tableName == null || (tableName != null && tableName.indexOf("enc") == -1)) {
			db = EtionDB.get();
		}
		tableName = replace(tableName);

		try {
			String tb_name = "DB_"
					+ AppContext.getInstance().getEAccount()
					+ tableName;
			if (db.isTableExits(tb_name)) {
				db.deleteTable(tb_name);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return false;
	}



	/**
	 * 根据关联键获取多条值
	 */
	public synchronized static Object[] findRowByKeyvaluesForList(
			int eAccount, String tableName, String listId, List<String> collValue) {
		 // Selects the rows whose listId column equals any value in collValue. Returns {Vector of
		 // RowObj, Vector of Integer id_DB} in matching order, or null when nothing matched, the
		 // table is missing or a step fails.
		 tableName = replace(tableName);

		// A null listId or collValue skips all work and returns null.
		if (listId != null && collValue != null) {
			Cursor cursor = null;
			EtionDBimp db = null;
			if (tableName == null || (tableName != null && tableName.indexOf("enc") == -1)) {
				db = EtionDB.get();
			}
			String[] title;
			String[] tempColumnName;
			try {

				String tb_name = "DB_"
						+ AppContext.getInstance().getEAccount()
						+ tableName;
				
				if (db.isTableExits(tb_name)) {
					
					String sql = "select * from  " + tb_name;
					cursor = db.find(sql, null);
						
					tempColumnName = cursor.getColumnNames();
					title = new String[tempColumnName.length - 1];
					for (int i = 1; i < tempColumnName.length; i++) {
						title[i - 1] = tempColumnName[i];
					}

					List<String> keyValue = new ArrayList<String>();
					// Every value in collValue is added once for each column that
					// StringEx.isStrInString accepts against listId. With values [v1,v2] and one
					// accepted column, the arguments are [v1,v2].
					for (int j = 0; j < title.length; j++) {
						for (int k = 0, l = collValue.size(); k < l; k++) {
							// 如果关联的key与字段名相等,则保存
							if (StringEx.isStrInString(listId, title[j]))
								keyValue.add(collValue.get(k));
						}
					}
					String sqlFind = "";
					// Two arguments give " where listId=? or listId=? ". With no accepted column
					// no WHERE clause is added, and every row of the table is read.
					String tempSql = keyValue.size() > 0 ? "   where  " : "";
					for (int i = 0, j = keyValue.size(); i < j; i++) {
						tempSql += (listId + "=?  " + ((i + 1 < j) ? " or "
								: " "));
					}
					sqlFind += tempSql;
					sql = "select * from  " + tb_name + sqlFind;

					// The first cursor served only to get the column names. It is closed before
					// the variable is reused for the filtered query.
					cursor.close();
					cursor = db.find(sql, keyValue.toArray(new String[] {}));

					Vector<Integer> ids = new Vector<Integer>();
					Vector<Entity.RowObj> rows = new Vector<Entity.RowObj>();
					while (cursor.moveToNext()) {

						Entity.RowObj row = new Entity().new RowObj();
						DictionaryObj[] vlaue = new DictionaryObj[title.length];
						for (int i = 0; i < title.length; i++) {
							DictionaryObj temp = new Entity().new DictionaryObj();
							temp.Itemcode = title[i];
							temp.Itemname = cursor.getString(cursor
									.getColumnIndex(title[i]));
							vlaue[i] = temp;
						}
						row.Values = vlaue;
						Integer id = cursor.getInt(cursor
								.getColumnIndex("id_DB"));
						row.RowKey = id + "";
						MyLog.debug(RichTextDB.class, "id:" + id);
						rows.add(row);
						ids.add(id);
					}
					// Both vectors grow together in the loop, so their sizes match; an empty match
					// returns null rather than empty vectors.
					if (rows.size() == ids.size()) {
						if (ids.size() > 0)
							return new Object[] { rows, ids };
						else
							return null;
					}

				}

			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}

		}
		return null;
	}

	/**
	 * 根据关联键获取值
	 */
	public synchronized static Object[] findRowByKeyvalue(int eAccount,
			String tableName, String[] collKey, String[] collValue) {

		 // Pairs collKey[k] with collValue[k]. Each table column that StringEx.isStrInString
		 // accepts for a key becomes an equality condition, joined by AND. Only the first matching
		 // row is returned, as {RowObj, id string}, and null is returned when no key matches, no
		 // row fits, the table is missing or a step fails.
		 tableName = replace(tableName);
		if (collKey != null && collValue != null
				&& collKey.length == collValue.length) {
			Cursor cursor = null;
			EtionDBimp db = null;
			if (tableName == null || (tableName != null && tableName.indexOf("enc") == -1)) {
				db = EtionDB.get();
			}
			String[] tempColumnName;
			String[] title;
			try {

				String tb_name = "DB_"
						+ AppContext.getInstance().getEAccount()
						+ tableName;
				if (db.isTableExits(tb_name)) {
					String sql = "select * from  " + tb_name;
					cursor = db.find(sql, null);
					tempColumnName = cursor.getColumnNames();
					title = new String[tempColumnName.length - 1];
					for (int i = 1; i < tempColumnName.length; i++) {
						title[i - 1] = tempColumnName[i];
					}
					Vector<String> keyColl = new Vector<String>();
					Vector<String> keyValue = new Vector<String>();
					for (int j = 0; j < title.length; j++) {
						for (int k = 0; k < collKey.length; k++) {
							// Keys that match no column are ignored, and one key may add
							// conditions on several columns.
							if (StringEx.isStrInString(collKey[k], title[j])) {
								keyColl.add(title[j]);
								keyValue.add(collValue[k]);
							}
						}
					}
					String sqlFind = "";
					String tempSql = keyColl.size() > 0 ? "   where  " : "";
					// Accepted columns a and b give " where a=? and b=? ", with the values bound
					// in column order.
					for (int i = 0; i < keyColl.size(); i++) {
						tempSql += (keyColl.elementAt(i) + "=?  " + ((i + 1 < keyColl
								.size()) ? " and " : " "));
					}
					sqlFind += tempSql;
					sql = "select * from  " + tb_name + sqlFind;
					// This check comes after the SQL is built but before the second query, so
					// without conditions no rows are read.
					if (keyColl.size() == 0) {
						return null;
					}
					cursor.close();
					cursor = db.find(sql, keyValue.toArray(new String[] {}));

					Entity.RowObj row;

					if (cursor.moveToNext()) {
						row = new Entity().new RowObj();
						DictionaryObj[] vlaue = new DictionaryObj[title.length];
						for (int i = 0; i < title.length; i++) {
							DictionaryObj temp = new Entity().new DictionaryObj();
							temp.Itemcode = title[i];
							temp.Itemname = cursor.getString(cursor
									.getColumnIndex(title[i]));
							vlaue[i] = temp;
						}
						// The id is returned twice: inside the row as RowKey and as the second
						// array element.
						String id = cursor.getInt(cursor
								.getColumnIndex("id_DB"))
								+ "";
						row.Values = vlaue;
						row.RowKey = id + "";
						return new Object[] { row, id };
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}

		}
		return null;
	}

	/**
	 * 根据关键字获取多条数据
	 */
	public synchronized static Vector<Object[]> findRowsByKeyvalue(
			int eAccount, String tableName, String[] collKey,
			String[] collValue) {


		// Like findRowByKeyvalue, but returns every match as {RowObj, id} pairs. An empty vector
		// means no key column matched or no row fits; null means the arrays were null or of
		// different length, the table is missing, or a step failed.
		tableName = replace(tableName);
		if (collKey != null && collValue != null
				&& collKey.length == collValue.length) {
			Vector<Object[]> rowAndid = new Vector<Object[]>();
			Cursor cursor = null;
			EtionDBimp db = null;
			if (tableName == null || (tableName != null && tableName.indexOf("enc") == -1)) {
				db = EtionDB.get();
			}
			String[] title;
			String[] tempColumnName;
			try {

				String tb_name = "DB_"
						+ AppContext.getInstance().getEAccount()
						+ tableName;
				if (db.isTableExits(tb_name)) {
					// limit 1 is enough, since this first query only provides the column names.
					String sql = "select * from  " + tb_name + " limit 1";
					cursor = db.find(sql, null);
					tempColumnName = cursor.getColumnNames();
					title = new String[tempColumnName.length - 1];
					for (int i = 1; i < tempColumnName.length; i++) {
						title[i - 1] = tempColumnName[i];
					}
					Vector<String> keyColl = new Vector<String>();
					Vector<String> keyValue = new Vector<String>();
					for (int j = 0; j < title.length; j++) {
						for (int k = 0; k < collKey.length; k++) {
							if (StringEx.isStrInString(collKey[k], title[j])) {
								keyColl.add(title[j]);
								keyValue.add(collValue[k]);
							}
						}
					}

					String sqlFind = "";
					String tempSql = keyColl.size() > 0 ? "   where  " : "";
					for (int i = 0; i < keyColl.size(); i++) {
						tempSql += (keyColl.elementAt(i) + "=?  " + ((i + 1 < keyColl
								.size()) ? " and " : " "));
					}
					sqlFind += tempSql;
					sql = "select * from  " + tb_name + sqlFind;
					if (keyColl.size() == 0) {
						// The empty vector returned here lets callers tell "no usable key" apart
						// from the null failure result.
						return rowAndid;
					}
					cursor.close();
					cursor = db.find(sql, keyValue.toArray(new String[] {}));

					while (cursor.moveToNext()) {
						Entity.RowObj row = new Entity().new RowObj();
						DictionaryObj[] vlaue = new DictionaryObj[title.length];
						for (int i = 0; i < title.length; i++) {
							DictionaryObj temp = new Entity().new DictionaryObj();
							temp.Itemcode = title[i];
							temp.Itemname = cursor.getString(cursor
									.getColumnIndex(title[i]));
							vlaue[i] = temp;
						}
						String id = cursor.getInt(cursor
								.getColumnIndex("id_DB"))
								+ "";
						row.Values = vlaue;
						row.RowKey = id + "";
						rowAndid.add(new Object[] { row, id });
					}
					return rowAndid;
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}

		}
		return null;
	}

	/**
	 * 根据关联键获取值（使用传入的db连接）
	 */
	public synchronized static DataSourceMessageOutputObj findDsmoByKeyValue(
			EtionDBimp db,int eAccount, String tableName, String[] collKey,
			String[] collValue, boolean breakRowID) {
		// On a caller-supplied database, filters with AND over the key columns. Returns a
		// DataSourceMessageOutputObj with RowIndex counted from 1 and RowKey taken from id_DB, or
		// null when nothing fits, the arrays differ or a step fails.
		if(db == null){
			return null;
		}

		tableName = replace(tableName);
		if (collKey != null && collValue != null
				&& collKey.length == collValue.length) {
			DataSourceMessageOutputObj dsmo = new Entity().new DataSourceMessageOutputObj();
			Vector<RowObj> rows = new Vector<RowObj>();
			Cursor cursor = null;
			String[] title;
			try {

				String tb_name = "DB_"
						+ AppContext.getInstance().getEAccount()
						+ tableName;
				if (db.isTableExits(tb_name)) {
					String sql = "select * from  " + tb_name;
					cursor = db.find(sql, null);
					String[] tempColumnName = cursor.getColumnNames();
					// With breakRowID true, id_DB stays among the codes, so it can act as a key
					// and appears in every row's values; with false it is skipped.
					if (!breakRowID) {
						title = new String[tempColumnName.length - 1];
						for (int i = 1; i < tempColumnName.length; i++) {
							title[i - 1] = tempColumnName[i];
						}
					} else {
						title = tempColumnName;
					}
					Vector<String> keyColl = new Vector<String>();
					Vector<String> keyValue = new Vector<String>();
					for (int j = 0; j < title.length; j++) {
						for (int k = 0; k < collKey.length; k++) {
							if (StringEx.isStrInString(collKey[k], title[j])) {
								keyColl.add(title[j]);
								keyValue.add(collValue[k]);
							}
						}
					}

					String sqlFind = "";
					// Unlike findRowByKeyvalue, no accepted key column means no WHERE clause, so
					// all rows are returned.
					String tempSql = keyColl.size() > 0 ? "   where  " : "";
					for (int i = 0, ks = keyColl.size(); i < ks; i++) {
						tempSql += (keyColl.elementAt(i) + "=?  " + ((i + 1 < keyColl
								.size()) ? " and " : " "));
					}
					sqlFind += tempSql;
					sql = "select * from  " + tb_name + sqlFind;
					cursor.close();
					cursor = db.find(sql, keyValue.toArray(new String[] {}));
					int rowIndex = 1;
					while (cursor.moveToNext()) {
						Entity.RowObj row = new Entity().new RowObj();
						DictionaryObj[] vlaue = new DictionaryObj[title.length];
						for (int i = 0; i < title.length; i++) {
							DictionaryObj temp = new Entity().new DictionaryObj();
							temp.Itemcode = title[i];
							temp.Itemname = cursor.getString(cursor
									.getColumnIndex(title[i]));
							vlaue[i] = temp;
						}
						row.RowIndex = rowIndex;
						rowIndex++;
						row.Values = vlaue;
						row.RowKey = cursor.getInt(cursor
								.getColumnIndex("id_DB")) + "";
						rows.add(row);
					}
					Entity.RowObj[] dsmoRow = new RowObj[rows.size()];
					for (int i = 0; i < rows.size(); i++) {
						dsmoRow[i] = rows.elementAt(i);
					}

					dsmo.Values = dsmoRow;

				}
				// An existing table with no fitting rows ends in null, the same as a missing
				// table.
				if (0 == rows.size())
					dsmo = null;

			} catch (Exception e) {
				e.printStackTrace();
				dsmo = null;
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}

			return dsmo;
		} else {
			return null;
		}
	}

	/**
	 * 根据关联键获取值
	 */
	public synchronized static DataSourceMessageOutputObj findDsmoByKeyValue(
			int eAccount, String tableName, String[] collKey,
			String[] collValue, boolean breakRowID) {

		 // Same as the overload that takes a database, but uses the shared EtionDB instance for
		 // names without "enc".
		 tableName = replace(tableName);
		if (collKey != null && collValue != null
				&& collKey.length == collValue.length) {
			DataSourceMessageOutputObj dsmo = new Entity().new DataSourceMessageOutputObj();
			Vector<RowObj> rows = new Vector<RowObj>();
			Cursor cursor = null;
			EtionDBimp db = null;
			if (tableName == null || (tableName != null && tableName.indexOf("enc") == -1)) {
				db = EtionDB.get();
			}
			String[] title;
			try {

				String tb_name = "DB_"
						+ AppContext.getInstance().getEAccount()
						+ tableName;
				if (db.isTableExits(tb_name)) {
					String sql = "select * from  " + tb_name;
					cursor = db.find(sql, null);
					String[] tempColumnName = cursor.getColumnNames();
					if (!breakRowID) {
						title = new String[tempColumnName.length - 1];
						for (int i = 1; i < tempColumnName.length; i++) {
							title[i - 1] = tempColumnName[i];
						}
					} else {
						title = tempColumnName;
					}
					Vector<String> keyColl = new Vector<String>();
					Vector<String> keyValue = new Vector<String>();
					for (int j = 0; j < title.length; j++) {
						for (int k = 0; k < collKey.length; k++) {
							if (StringEx.isStrInString(collKey[k], title[j])) {
								keyColl.add(title[j]);
								keyValue.add(collValue[k]);
							}
						}
					}

					String sqlFind = "";
					String tempSql = keyColl.size() > 0 ? "   where  " : "";
					for (int i = 0, ks = keyColl.size(); i < ks; i++) {
						tempSql += (keyColl.elementAt(i) + "=?  " + ((i + 1 < keyColl
								.size()) ? " and " : " "));
					}
					sqlFind += tempSql;
					sql = "select * from  " + tb_name + sqlFind;
					cursor.close();
					cursor = db.find(sql, keyValue.toArray(new String[] {}));
					int rowIndex = 1;
					while (cursor.moveToNext()) {
						RowObj row = new Entity().new RowObj();
						DictionaryObj[] vlaue = new DictionaryObj[title.length];
						for (int i = 0; i < title.length; i++) {
							DictionaryObj temp = new Entity().new DictionaryObj();
							temp.Itemcode = title[i];
							temp.Itemname = cursor.getString(cursor
									.getColumnIndex(title[i]));
							vlaue[i] = temp;
						}
						row.RowIndex = rowIndex;
						rowIndex++;
						row.Values = vlaue;
						row.RowKey = cursor.getInt(cursor
								.getColumnIndex("id_DB")) + "";
						rows.add(row);
					}
					RowObj[] dsmoRow = new RowObj[rows.size()];
					for (int i = 0; i < rows.size(); i++) {
						dsmoRow[i] = rows.elementAt(i);
					}

					dsmo.Values = dsmoRow;

				}
				if (0 == rows.size())
					dsmo = null;

			} catch (Exception e) {
				e.printStackTrace();
				dsmo = null;
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}

			return dsmo;
		} else {
			return null;
		}
	}
	
	
	/**
	 * 替换sql中的表名和@字段标识后执行
	 */
	public synchronized static boolean execSQL(Rtx rtx, String tableName,
			String sql, RowObj[] updateRow0bj, DictionaryObj[] dics) {

		 // Runs caller SQL against the account table. The logical name inside sql is swapped for
		 // the physical one by ConditionUtil.replaceTb, @code markers are mapped to escaped
		 // values, and leftover presenter markers are blanked. The statement runs once per update
		 // row, or once when there are no update rows.
		 tableName = replace(tableName);
		EtionDBimp db = null;
		if (tableName == null || (tableName != null && tableName.indexOf("enc") == -1)) {
			db = EtionDB.get();
		}
		try {

			String tb_name = "DB_" + AppContext.getInstance().getEAccount()
					+ tableName;
			sql = ConditionUtil.replaceTb(sql, tableName, tb_name);

			// dics values are substituted first into the shared sql, so they hold for every
			// per-row statement that follows.
			if (dics != null) {
				int l = dics.length;
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < l; i++) {
					if (dics[i] == null)
						continue;
					String key = "@" + dics[i].Itemcode;
					// Only markers present in sql are mapped. escapeSqlLiteral doubles quotes, so
					// O'Neil becomes O''Neil and fits inside a quoted SQL literal.
					if (-1 != sql.indexOf(key)) {
						map.put(key, escapeSqlLiteral(dics[i].Itemname));
					}
				}
				sql = ConditionUtil.replace(sql, map);
			}

			if (updateRow0bj != null && updateRow0bj.length > 0) {
				boolean bOk = true;
				int total = updateRow0bj.length;
				// Each update row starts from the dics-filled sql and gets its own statement. A
				// failing row sets the result to false, but later rows still run.
				for (int j = 0; j < total; j++) {
					int l = updateRow0bj[j].Values.length;
					Map<String, String> map = new HashMap<String, String>();
					String tmp = sql;
					for (int i = 0; i < l; i++) {
						if (updateRow0bj[j].Values[i] == null)
							continue;
						String key = "@" + updateRow0bj[j].Values[i].Itemcode;
						// 如果sql当前字段标识存在那么替换，防止替换数据库中没有定义的字段标识
						if (-1 != sql.indexOf(key)) {
							String value = "";
							// A null Itemname is mapped as "", so its marker is replaced by
							// nothing.
							if (updateRow0bj[j].Values[i].Itemname != null)
								value = updateRow0bj[j].Values[i].Itemname;
							map.put(key, escapeSqlLiteral(value));
						}
					}
					tmp = ConditionUtil.replace(tmp, map);

					// 去掉ＳＱＬ中剩余的控件@标识
					int l1 = rtx.getAllPrsenters().size();
					// Markers of presenters with a non-blank id are removed, except for
					// radio-button presenters, whose markers stay in this branch.
					for (int m = 0; m < l1; m++) {
						IPresenter presenter = rtx.getAllPrsenters().get(m);
						if (presenter instanceof IPresenter) {
							if (StringUtil.isNotBlank(presenter.getId()) && !(presenter instanceof IRadioButtonPresenter)) {
								tmp = tmp.replace("@" + presenter.getKey(), "");
							}
						}
					}

					if (!db.execSQL(tmp)) {
						bOk = false;
					}
				}
				return bOk;
			} else {

				// 去掉ＳＱＬ中剩余的控件@标识
				int l = rtx.getAllPrsenters().size();
				for (int m = 0; m < l; m++) {
					IPresenter presenter = rtx.getAllPrsenters().get(m);
					if (presenter instanceof IPresenter) {
						// In this branch, markers are removed only for presenters whose id and key
						// are both non-blank, and radio buttons are included.
						if (StringUtil.isNotBlank(presenter.getId()) && StringUtil.isNotBlank(presenter.getKey())) {
							if(sql.indexOf("@" + presenter.getKey()) != -1){
								sql = sql.replace("@" + presenter.getKey(), ""); 
							}
							
						}
					}
				}
				return db.execSQL(sql);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 更新行
	 */
	public synchronized static boolean updateRow(int eAccount,
			String tableName, Entity.RowObj updateRow0bj, String rowIndex) {
		 // Copies each non-null cell into ContentValues keyed by Itemcode and updates the row
		 // whose id_DB equals rowIndex. Returns false when the table is missing or a step fails.
		 tableName = replace(tableName);
		EtionDBimp db = null;
		try {
			// For "enc" names, checkLocalTable drops the plain counterpart and yields null.
			if (tableName != null && tableName.indexOf("enc") != -1) {
				db = checkLocalTable(tableName);

			} else {
				db = EtionDB.get();
			}
			boolean bokUpdate = false;
			String tb_name = "DB_" + AppContext.getInstance().getEAccount()
					+ tableName;
			if (db.isTableExits(tb_name)) {
				ContentValues values = new ContentValues();
				for (int i = 0; i < updateRow0bj.Values.length; i++) {
					if (updateRow0bj.Values[i] != null) {
						values.put(updateRow0bj.Values[i].Itemcode,
								updateRow0bj.Values[i].Itemname);
					}
				}
				bokUpdate = db.update(tb_name, values, "  id_DB=? ",
						new String[] { rowIndex + "" });
			}
			return bokUpdate;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return false;
	}
	
	/**
	 * 更新行（使用传入的db连接）
	 */
	public synchronized static boolean updateRow(EtionDBimp db, int eAccount,
			String tableName, Entity.RowObj updateRow0bj, String rowIndex) {
		// When the connection is an SQLiteDatabase, the update goes to it directly and counts as
		// success only if at least one row changed. Otherwise the result of the EtionDBimp update
		// is returned.
		if(db == null){
			return false;
		}
		tableName = replace(tableName);
		try {
			String tb_name = "DB_" + AppContext.getInstance().getEAccount()
					+ tableName;
			if (db.isTableExits(db,db.getConnection(),tb_name)) {
				ContentValues values = new ContentValues();
				for (int i = 0; i < updateRow0bj.Values.length; i++) {
					if (updateRow0bj.Values[i] != null) {
						values.put(updateRow0bj.Values[i].Itemcode,
								updateRow0bj.Values[i].Itemname);
					}
				}
				if (db.getConnection() instanceof SQLiteDatabase) {
					return ((SQLiteDatabase) db.getConnection()).update(tb_name, values,
							"  id_DB=? ", new String[] { rowIndex + "" }) > 0;
				} else {
					return db.update(tb_name, values, "  id_DB=? ", new String[] { rowIndex
							+ "" });
				}
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return false;
	}

	public synchronized static boolean updateRow(int eAccount,
			String tableName, Entity.RowObj updateRow0bj, Vector<Integer> rowIndex) {
		// Writes the same values into every row whose id_DB is listed. The first failing update
		// returns false, and later ids are not attempted. True is returned even when the table
		// does not exist.
		tableName = replace(tableName);
		EtionDBimp db = null;
		if (tableName == null || (tableName != null && tableName.indexOf("enc") == -1)) {
			db = EtionDB.get();
		}
		try {

			String tb_name = "DB_" + AppContext.getInstance().getEAccount()
					+ tableName;
			if (db.isTableExits(tb_name)) {
				ContentValues values = new ContentValues();
				MyLog.debug(RichTextDB.class, "updateRow0bj.Values:"
						+ updateRow0bj.Values.length);
				for (int i = 0; i < updateRow0bj.Values.length; i++) {
					if (updateRow0bj.Values[i] != null) {
						values.put(updateRow0bj.Values[i].Itemcode,
								updateRow0bj.Values[i].Itemname);
					}
				}
				for (int j = 0; j < rowIndex.size(); j++) {
					try {
						MyLog.debug(RichTextDB.class,
								"id:" + String.valueOf(rowIndex.get(j)));
						db.update(tb_name, values, "  id_DB=? ",
								new String[] { rowIndex.get(j).toString() });
					} catch (Exception e) {
						return false;
					}
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return false;
	}

	/**
	 * 按行号逐行更新多行
	 */
	public synchronized static boolean updateRowForList(int eAccount,
			String tableName, List<Entity.RowObj> rows,
			Vector<Integer> rowIndex) {
		// rows[h] is written to the row with id rowIndex[h], so rowIndex must have at least as
		// many entries as rows. The first failure stops the loop with false.
		tableName = replace(tableName);
		EtionDBimp db = null;
		if (tableName == null || (tableName != null && tableName.indexOf("enc") == -1)) {
			db = EtionDB.get();
		}
		try {

			String tb_name = "DB_" + AppContext.getInstance().getEAccount()
					+ tableName;
			if (db.isTableExits(tb_name)) {
				for (int h = 0, l = rows.size(); h < l; h++) {
					ContentValues values = new ContentValues();
					Entity.RowObj updateRow0bj = rows.get(h);
					MyLog.debug(RichTextDB.class, "updateRow0bj.Values:"
							+ updateRow0bj.Values.length);
					for (int i = 0; i < updateRow0bj.Values.length; i++) {
						if (updateRow0bj.Values[i] != null) {
							values.put(updateRow0bj.Values[i].Itemcode,
									updateRow0bj.Values[i].Itemname);
						}
					}
					try {
						db.update(tb_name, values, "  id_DB=? ",
								new String[] { rowIndex.get(h).toString() });
					} catch (Exception e) {
						return false;
					}
				}

			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return false;
	}

	/**
	 * 更根id 获取一行
	 */
	public synchronized static RowObj findRowById(int eAccount,
			String tableName, String id) {
		// Unlike readDataSource, every column including id_DB is returned as a value and RowKey is
		// not set. Returns null when the id matches no row, the table is missing or a step fails.
		tableName = replace(tableName);

		EtionDBimp db = null;
		if (tableName == null || (tableName != null && tableName.indexOf("enc") == -1)) {
			db = EtionDB.get();
		}
		try {
			String tb_name = "DB_" + AppContext.getInstance().getEAccount()
					+ tableName;
			if (db.isTableExits(tb_name)) {
				String sql = "select * from  " + tb_name
						+ "  where  id_DB=? ";
				Cursor cursor = db.find(sql, new String[] { id });
				int i;
				String[] title = cursor.getColumnNames();
				RowObj obj = null;
				if (cursor.moveToNext()) {
					obj = new Entity().new RowObj();
					DictionaryObj[] vlaue = new DictionaryObj[title.length];
					for (i = 0; i < title.length; i++) {
						DictionaryObj temp = new Entity().new DictionaryObj();
						temp.Itemcode = title[i];
						temp.Itemname = cursor.getString(cursor
								.getColumnIndex(title[i]));
						vlaue[i] = temp;
					}
					obj.Values = vlaue;
				}
				cursor.close();
				return obj;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return null;
	}

	/**
	 * 到本地数据表
	 */
	public synchronized static boolean addRow(int eAccount, String tableName,
			RowObj addRow) {
		// Inserts one row into an existing table through db.save. Each cell's Itemcode must name a
		// column of the table. Returns the save result, or false when the table is missing or a
		// step fails.
		tableName = replace(tableName);
		EtionDBimp db = checkLocalTable(tableName);
		try {
			String tb_name = "DB_" + AppContext.getInstance().getEAccount()
					+ tableName;
			if (db.isTableExits(tb_name)) {
				ContentValues values = new ContentValues();
				for (int i = 0; i < addRow.Values.length; i++) {
					if (addRow.Values[i] != null) {
						MyLog.debug(RichTextDB.class, ">>addrow:"
								+ addRow.Values[i].Itemcode + "  "
								+ addRow.Values[i].Itemname);
					}
					values.put(addRow.Values[i].Itemcode,
							addRow.Values[i].Itemname);
				}
				return db.save(tb_name, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return false;

	}
	
	/**
	 * 到本地数据表（使用传入的db连接）
	 */
	public synchronized static boolean addRow(EtionDBimp db,int eAccount, String tableName,
			RowObj addRow) {
		// Skips null cells and inserts directly through SQLiteDatabase.insert when possible,
		// otherwise through db.save. Returns true once the insert call returns, and false when db
		// is null, the table is missing or a step fails.
		if(db == null){
			return false;
		}
		tableName = replace(tableName);
		try {
			String tb_name = "DB_" + AppContext.getInstance().getEAccount()
					+ tableName;
			if (db.isTableExits(db,db.getConnection(),tb_name)) {
				ContentValues values = new ContentValues();
				for (int i = 0; i < addRow.Values.length; i++) {
					if (addRow.Values[i] != null) {
						values.put(addRow.Values[i].Itemcode,
								addRow.Values[i].Itemname);
					}
				}
				Object objt = db.getConnection();
				if (objt instanceof SQLiteDatabase) {
					((SQLiteDatabase) objt).insert(tb_name, null, values); // 快速插入数据
				}else{
					db.save(tb_name, values);
				}
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return false;
	}
	
	/**
	 * 批量添加到本地数据表（使用传入的db连接）
	 */
	public synchronized static boolean addRows(EtionDBimp db,int eAccount, String tableName,
			RowObj [] addRows) {
		// Inserts each row through the EtionDB connection's insert; with a database that is not an
		// EtionDB, nothing is inserted. True is returned whenever no exception occurs, including
		// when the table is missing.
		if(addRows == null || db == null){
			return false;
		}
		tableName = replace(tableName);
		try {
			String tb_name = "DB_" + AppContext.getInstance().getEAccount()
					+ tableName;
			if (db.isTableExits(db,db.getConnection(),tb_name)) {
				
				for(int j = 0, l = addRows.length; j < l; j++){
					RowObj addROW = addRows[j];
					ContentValues contentValues = new ContentValues();
					WeakReference<ContentValues> values = new WeakReference<ContentValues>(contentValues);
					// Null cells are left out, so their columns stay unset in the inserted row.
					for (int i = 0; i < addROW.Values.length; i++) {
						if (addROW.Values[i] != null) {
							contentValues.put(addROW.Values[i].Itemcode,
									addROW.Values[i].Itemname);
						}
					}
					if(db instanceof EtionDB){
						((EtionDB)db).getConnection().insert(tb_name, null, contentValues);
					}
					values.clear();
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public synchronized static boolean addRows(String tableName, RowObj[] addRows) {

		// Same batch insert on the shared database; names containing "enc" give false because no
		// database is chosen.
		EtionDBimp db = null;
		if (tableName == null || (tableName != null && tableName.indexOf("enc") == -1)) {
			db = EtionDB.get();
		}
		if (addRows == null || db == null) {
			return false;
		}
		tableName = replace(tableName);
		try {
			String tb_name = "DB_" + AppContext.getInstance().getEAccount()+ tableName;
			if (db.isTableExits(db, db.getConnection(), tb_name)) {

				for (int j = 0, l = addRows.length; j < l; j++) {
					RowObj addROW = addRows[j];
					ContentValues contentValues = new ContentValues();
					WeakReference<ContentValues> values = new WeakReference<ContentValues>(contentValues);
					for (int i = 0; i < addROW.Values.length; i++) {
						if (addROW.Values[i] != null) {
							contentValues.put(addROW.Values[i].Itemcode,addROW.Values[i].Itemname);
						}
					}
					if (db instanceof EtionDB) {
						((EtionDB) db).getConnection().insert(tb_name, null,contentValues);
					}
					values.clear();
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			
		}
		return false;
	}

	/**
	 * 从本地数据表删除指定行
	 */
	public synchronized static boolean deleteRow(int eAccount,
			String tableName, int rowIndex) {
		// Deletes the single row whose id_DB equals rowIndex and returns the result of db.delete,
		// or false when the table is missing or a step fails.
		tableName = replace(tableName);
		EtionDBimp db = null;
		if (tableName == null || (tableName != null && tableName.indexOf("enc") == -1)) {
			db = EtionDB.get();
		}
		try {

			String tb_name = "DB_" + AppContext.getInstance().getEAccount()
					+ tableName;
			if (db.isTableExits(tb_name)) {
				return db.delete(tb_name, " id_DB=?", new String[] { rowIndex
						+ "" });
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

		}

		return false;
	}
	
	/**
	 * 从本地数据表删除指定行
	 */
	public synchronized static boolean deleteRow(EtionDBimp db,int eAccount,
			String tableName, int rowIndex) {
		// Same as the overload without a database, but on the caller-supplied db.
		tableName = replace(tableName);
	
		try {
	
			String tb_name = "DB_" + AppContext.getInstance().getEAccount()
					+ tableName;
			if (db.isTableExits(tb_name)) {
				return db.delete(tb_name, " id_DB=?", new String[] { rowIndex
						+ "" });
			}
	
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
	
		}
	
		return false;
	}

	/**
	 * 清空某个表中 所有的数据
	 */
	public synchronized static boolean deleteAllRows(EtionDBimp db,
			String tableName) {
		// Removes every row but keeps the table and its columns. With SQLite AUTOINCREMENT the id
		// counter is not reset, so new rows continue after the highest id used. Exceptions are not
		// caught in this overload and reach the caller.
		tableName = replace(tableName);
		String tb_name = "DB_" + AppContext.getInstance().getEAccount()
		+ tableName;
		String sql = "delete from "+tb_name;
		if(db.isTableExits(tb_name))
			return db.execSQL(sql);
		return false;
	}
	
	/**
	 * 清空某个表中 所有的数据
	 */
	public synchronized static boolean deleteAllRows(String tableName) {
		// Same clearing on the shared database; here exceptions are printed and turned into false.
		EtionDBimp db = null;
		if (tableName == null || (tableName != null && tableName.indexOf("enc") == -1)) {
			db = EtionDB.get();
		}
		try {

			tableName = replace(tableName);
			String tb_name = "DB_" + AppContext.getInstance().getEAccount()
					+ tableName;
			String sql = "delete from " + tb_name;
			if (db.isTableExits(tb_name))
				return db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return false;
	}

	/**
	 * 校验 数据表是否是 网关请求的
	 */
	public synchronized static boolean checkDataSourceByTitle(int eAccount,
			String tableName, String[] title) {
		// Accepts the table only when it has exactly one more column than title, the id_DB column,
		// and every title is accepted by StringEx.isStrInString against some column. Title [a,b]
		// needs three columns. A missing table or a failure gives false.
		Cursor cursor = null;
		tableName = replace(tableName);
		EtionDBimp db = null;
		if (tableName == null || (tableName != null && tableName.indexOf("enc") == -1)) {
			db = EtionDB.get();
		}
		try {
			String tb_name = "DB_" + AppContext.getInstance().getEAccount()
					+ tableName;
			if (db.isTableExits(tb_name)) {
				String sql = "select * from  " + tb_name;
				cursor = db.find(sql, null);
				String[] colunmnNames = cursor.getColumnNames();
				// The count check comes first, so a table with an extra or missing column is
				// rejected before any name comparison.
				if (title.length + 1 != colunmnNames.length) {
					return false;
				}
				// 验证数据源的title 和 本地的表是不是属于一个
				for (int i = 0; i < title.length; i++) {
					boolean isFind = false;
					for (int j = 0; j < colunmnNames.length; j++) {
						if (StringEx.isStrInString(title[i], colunmnNames[j])) {
							isFind = true;
							break;
						}
					}
					if (!isFind) {
						return false;
					}
				}
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return false;

	}

	/**
	 * 校验数据表是否存在
	 */
	public synchronized static boolean checkDataTable(String eAccount,
			String tableName) {
		
		// The eAccount argument does not enter the name; the account comes from AppContext, as in
		// every other method here.
		tableName = replace(tableName);
		EtionDBimp db = null;
		if (tableName == null || (tableName != null && tableName.indexOf("enc") == -1)) {
			db = EtionDB.get();
		}
		try {

			String tb_name = "DB_" + AppContext.getInstance().getEAccount()
					+ tableName;
			if (db.isTableExits(tb_name)) {
				return true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return false;

	}
	
	/**
	 * 校验数据表是否存在
	 */
	public synchronized static boolean checkDataTable(EtionDBimp db,String eAccount,
			String tableName) {
		// A null db gives false without touching any table.
		if(db != null){
			tableName = replace(tableName);
			try {
	
				String tb_name = "DB_" + AppContext.getInstance().getEAccount()
						+ tableName;
				if (db.isTableExits(tb_name)) {
					return true;
				}
	
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
		}
		return false;

	}

	/**
	 * 为本地表添加列
	 */
	public synchronized static boolean addTitle(String[] title, int eaccount,
			String tableName) {
		
		// Adds one nullable VARCHAR column per title, each with its own ALTER TABLE statement, and
		// stops at the first failure. tableName is the logical name; the DB_ and account prefix
		// are added here, without comma removal.
		EtionDBimp db = null;
		if (tableName == null || (tableName != null && tableName.indexOf("enc") == -1)) {
			db = EtionDB.get();
		}
		try {
			
			tableName = "DB_" + AppContext.getInstance().getEAccount() + tableName;
			for (int i = 0; i < title.length; i++) {
				// Titles after the first failing statement are not attempted.
				if (!db.execSQL("alter table " + tableName
						+ "   add  " + title[i] + "  VARCHAR null ")) {
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
		}
		return true;
	}
	
	/**
	 * 为本地表添加列（使用传入的db连接）
	 */
	public synchronized static boolean addTitle(EtionDBimp db, String[] title, int eaccount,
			String tableName) {
		// A null db gives false; otherwise it behaves like addTitle without a database argument.
		if(db != null){
			try {
				tableName = "DB_" + AppContext.getInstance().getEAccount() + tableName;
				for (int i = 0; i < title.length; i++) {
					if (!db.execSQL("alter table " + tableName
							+ "   add  " + title[i] + "  VARCHAR null ")) {
						return false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
			}
			return true;
		}
		return false;
	}
	
	/**
	 * 将字段值中的单引号转义为两个单引号，用于拼入SQL字符串常量
	 */
	private static String escapeSqlLiteral(String value) {
		// Null is returned as null, so the caller's map receives null for that key; "it's" becomes
		// "it''s".
		if (value == null) {
			return null;
		}
		return value.replace("'", "''");
	}

	/**
	 * 将 db表的 表名中的"，"替换成""
	 * 
	 * @param tableName
	 *            表名
	 * @return 替换后的表名
	 */
	private synchronized static String replace(String tableName) {
		try {
			 if (tableName != null) {
			 // Every comma is removed, so "a,b,c" becomes "abc". Null is returned unchanged, and
			 // applying the method twice gives the same name.
			 tableName = tableName.replaceAll(",", "");
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tableName;
	}
}
