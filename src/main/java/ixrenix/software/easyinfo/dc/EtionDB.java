/*
 * Wraps one shared SQLite connection behind boolean-returning helpers that catch and print every
 * exception instead of throwing. get() builds the single instance, whose constructor opens the
 * writable database into the static db field used by all other methods. Single-statement helpers
 * first call checkLock, which waits out other threads' locks and reopens a closed connection. The
 * *WithTransaction methods run several statements so that they commit together or not at all.
 * Tables made through creatTable(sql, name), creatTable2 or createTablesWithTransaction have their
 * names recorded in the EtionTable table, which getTableNameDB reads back.
 */
package ixrenix.software.easyinfo.dc;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 本类用于操作sqlite
 * 通过save、delete、update或find方法操作数据，参数保留jdbc样式，eg. select * from student where id = ? and name = ?.
 * 通过creatTable(sql, tablename)创建的表，其表名会记录在EtionTable表中。
 */
@SuppressLint("SdCardPath")
public class EtionDB extends SQLiteOpenHelper implements EtionDBimp  {
	private static String DB_NAME = "Etion_DB.db";
	private static int DB_VERSION = 3;
	/**
	 * Absolute path of the database file under the app's databases directory; importDatabase and
	 * exportDatabase copy this file directly.
	 */
	public static String DB_FILEPATH = "/data/data/com.ixrenix.xtion/databases/"+DB_NAME;

	/**
	 * Shared by every caller; db is static too, so a new instance's constructor replaces the
	 * connection that all methods use.
	 */
	private static EtionDB etionDb = null;
	private static SQLiteDatabase db = null;

	/**
	 * Builds a new instance when there is none or the shared connection was closed, for example
	 * after close(), using the application context held by XtionApplication. The constructor has
	 * already set db, so setLockingEnabled applies to the fresh connection.
	 */
	public synchronized static  EtionDB get() {
		if (etionDb == null||(!db.isOpen())) {
			etionDb = new EtionDB(XtionApplication.mDemoApp);
			db.setLockingEnabled(false);
		}
		return etionDb;
	}
	/**
	 * Same as get(), but uses the caller's Context the first time or after the connection was
	 * closed.
	 */
	public synchronized static  EtionDB get(Context ctx) {
		if (etionDb == null||(!db.isOpen())) {
			etionDb = new EtionDB(ctx);
			db.setLockingEnabled(false);
		}
		return etionDb;
	}
	/**
	 * Opening the writable database here ensures db is non-null before get() calls
	 * setLockingEnabled on it.
	 */
	private EtionDB(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.db = getWritableDatabase();
	}



		/**
		 * onCreate and onUpgrade do nothing: tables are created at runtime through creatTable and
		 * related methods, so raising DB_VERSION leaves existing tables untouched.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	/**
	 * Reopens the shared connection when it is missing or was closed, so callers need not call
	 * get() again after close().
	 */
	private void checkDb(){
		if (db==null||(!db.isOpen())) {
			db = this.getWritableDatabase();
		}
	}
	/**
	 * Polls every 30 ms until no other thread holds the database lock, then makes sure the
	 * connection is open; single-statement helpers call this before touching db.
	 */
	private void checkLock(){

		while(db.isDbLockedByOtherThreads()){
			try {
				Thread.sleep(30);} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		checkDb();
	}
	/**
	 * Runs a write with JDBC-style ? placeholders bound from obj; true means only that execSQL
	 * threw nothing.
	 */
	public boolean save(String insertSql, Object[] obj) {
		try {
			checkLock() ;
			db.execSQL(insertSql, obj);
			return true;
			} catch (Exception ex) {
			ex.printStackTrace();
			return false;
			}
	}

	/**
	 * SQLiteDatabase.insert reports failure by returning -1, not by throwing, so true here means
	 * only that no exception reached this method.
	 */
	@Override
	public boolean save(String tableName, ContentValues values) {
		try {
			checkLock() ;
			db.insert(tableName, null, values);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}


	/**
	 * 当表格中insert语句插入重复的值将被忽略
	 * @param tableName
	 * @param values
	 */
	public boolean insertOrIgnore(String tableName,ContentValues values){
		// With CONFLICT_IGNORE, a row that breaks a unique or primary-key constraint is skipped
		// instead of failing, and the method still returns true.
		try {
			checkLock() ;
			db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Same as save(String, Object[]); both run execSQL with bound arguments.
	 */
	public boolean update(String updateSql, Object[] obj) {
		try {
			checkLock() ;
			db.execSQL(updateSql, obj);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean update(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		try {
			checkLock() ;
			db.update(table, values, whereClause, whereArgs);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}
	/**
	 * Returns the subset of tables_list that isTableExits reports as missing, in input order, or
	 * null if the loop throws. An empty input gives an empty list.
	 */
	public List<String> checkTableExistWithTransaction(List<String> tables_list){
		List<String> isNotExistTables = new ArrayList<String>();
		try {
			db.beginTransaction();
			for (String table_name : tables_list) {
				if(!isTableExits(table_name)){
					isNotExistTables.add(table_name);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			db.endTransaction();
		}
		return isNotExistTables;
	}
	/**
	 * Requires both lists to be non-null and the same length. Each sql_list[i] runs and
	 * tables_list[i] is recorded in EtionTable, so the two lists must line up index by index. A
	 * size mismatch returns false without touching the database.
	 */
	public boolean createTablesWithTransaction(List<String> tables_list,List<String> sql_list){
		if (tables_list!= null && sql_list != null && tables_list.size() == sql_list.size()){
			try {
				db.beginTransaction();
				for (int i=0;i<tables_list.size();i++) {
					db.execSQL(sql_list.get(i));
					saveTableName(tables_list.get(i));
				}
				db.setTransactionSuccessful();
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			} finally {
				db.endTransaction();
			}
			return true;
		}
		return false;
	}
	/**
	 * Any failing statement skips setTransactionSuccessful, so endTransaction rolls back every
	 * statement already run and the method returns false.
	 */
	public boolean execSqlWithTransaction(List<String> sql_list) {
		try {
			db.beginTransaction();
			for (String sql : sql_list) {
				db.execSQL(sql);
			}
			db.setTransactionSuccessful();

		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
		}
		return true;
	}
	/**
	 * Inserts every row in one transaction, which is much faster than separate inserts; an
	 * exception rolls back all rows.
	 */
	@Override
	public boolean saveWithTransaction(String tableName,List<ContentValues> values_list){
		try {
			db.beginTransaction();
			for (ContentValues values : values_list) {
				db.insert(tableName, null, values);
			}
			db.setTransactionSuccessful();

		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
		}
		return true;
	}
	/**
	 * values_list[i] is applied with whereArgs_list[i] against the same whereClause. If
	 * whereArgs_list is shorter, get(i) throws, everything rolls back, and the result is false.
	 */
	public boolean updateWithTransaction(String table, List<ContentValues> values_list,
			String whereClause, List<String[]> whereArgs_list) {
		try {
			db.beginTransaction();
			for(int i = 0; i<values_list.size(); i++){
				db.update(table, values_list.get(i), whereClause,whereArgs_list.get(i));

			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
		}
		return true;
	}

	/**
	 * deleteSql is the WHERE clause without the keyword, with ? bound from obj; a null clause
	 * deletes every row.
	 */
	@Override
	public boolean delete(String table,String deleteSql, String[] obj) {
		try {
			checkLock() ;
			db.delete(table, deleteSql, obj);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}


	/**
	 * Returns the open cursor, which the caller must close, or null when the query throws.
	 */
	@Override
	public Cursor find(String findSql, String[] obj) {
		Cursor result = null;
		try {
			checkLock() ;
			Cursor cursor = db.rawQuery(findSql, obj);
			result = cursor;
		} catch (Exception ex) {
			ex.printStackTrace();
			result = null;
		}
		return result;
	}

	@Override
	public boolean execSQL(String sql) {
		try {
			checkLock() ;
			db.execSQL(sql);
			return true;
			} catch (Exception ex){
				ex.printStackTrace();
				return false;
			}
	}
	/**
	 * Unlike creatTable(sql, tablename), this does not record the table in EtionTable, so
	 * getTableNameDB will not list it.
	 */
	public boolean creatTable(String sql){
		try{
			checkLock() ;
			db.execSQL(sql);
			return true;
		}catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Registration comes after the CREATE succeeds, so a failing CREATE leaves EtionTable
	 * unchanged.
	 */
	@Override
	public boolean creatTable(String sql,String tablename) {
		try{
			checkLock();
			db.execSQL(sql);
			saveTableName(tablename);
			return true;
		}catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
	}
	/**
	 * Like creatTable(sql, tablename), but checks for EtionTable itself by probing it with a query
	 * instead of calling isTableExits, then creates it if needed and inserts the name.
	 */
	@Override
	public boolean creatTable2(String sql,String tablename){
		try {
			checkLock();
			db.execSQL(sql);
			boolean istable_exit = false;
            // Selecting from a missing table throws, which is what marks EtionTable as absent
            // here.
            try {
            	String check_sql = "select count(*) xcount  from  EtionTable";
    			Cursor cursor = db.rawQuery(check_sql, null);
    			cursor.close();
    			istable_exit = true;
            } catch (Exception ex) {
            	istable_exit = false;
            }
            if (!istable_exit){
            	db = this.getConnection();
            	StringBuffer table_sql = new StringBuffer();
    			table_sql.append("CREATE TABLE IF NOT EXISTS   EtionTable ("); //检查表是否存在并创建
    			table_sql.append(" id_DB  integer   primary key  AUTOINCREMENT , ");
    			table_sql.append(" tablename  VARCHAR  ) ");
    			db.execSQL(table_sql.toString());
            }
            ContentValues cnt = new ContentValues();
			cnt.put("tablename", tablename);
			db.insert("EtionTable", null, cnt);
            return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}
	public int getTableCount(String tableName){
		Cursor cursor = null;
		int size = -1;
		try {
			// count(0) yields exactly one row, whose first column is the table's row count. The
			// result is -1 when the query throws.
			String count_sql = "select count(0) from "+tableName;
			cursor = db.rawQuery(count_sql, null);
			if (cursor.moveToFirst())
				size = cursor.getInt(0);
		} catch (Exception ex) {
			size = -1;
			ex.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return size;
	}

	/**
	 * IF EXISTS makes dropping a missing table succeed and return true. The name is not removed
	 * from EtionTable.
	 */
	@Override
	public boolean deleteTable(String tableName) {
		try{
			checkLock() ;
			String sql = "DROP TABLE IF EXISTS  "+tableName;
			db.execSQL(sql);
			return true;
		}catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
	}
	@Override
	public boolean deleteTable2(String tableName) {
		try {
			checkLock() ;
			String sql = "DROP TABLE IF EXISTS  "+tableName;
			db.execSQL(sql);
			return true;
		} catch(Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}
	/**
	 * count(*) always yields one row when the table exists, so moveToFirst is true. For a missing
	 * table, such as "foo", rawQuery throws "no such table" and the catch returns false.
	 */
	@Override
	public boolean isTableExits(String tablename) {
		boolean istable_exit = false;
		Cursor cursor = null;
		try {
			checkLock() ;
			String check_sql = "select count(*) xcount  from  "+tablename;
			cursor = db.rawQuery(check_sql, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					istable_exit = true;
				}
			}
			return istable_exit;
		} catch(Exception ex) {
			return istable_exit;
		}finally{
			if(cursor != null){
				cursor.close();
				cursor = null;
			}
		}
	}
	/**
	 * Same probe, but the query runs on dbobj, which must be a SQLiteDatabase; a null edb returns
	 * false without querying.
	 */
	@Override
	public boolean isTableExits(EtionDBimp edb,Object dbobj,String tablename) {
		boolean istable_exit = false;
		if(edb!=null){
			Cursor cursor = null;
			try {
				checkLock() ;
				String check_sql = "select count(*) xcount  from  "+tablename;
				cursor = ((SQLiteDatabase)dbobj).rawQuery(check_sql, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						istable_exit = true;
					}
				}
				return istable_exit;
			} catch(Exception ex) {
				return istable_exit;
			}finally{
				if(cursor != null){
					cursor.close();
					cursor = null;
				}
			}
		}else{
			return istable_exit;
		}
	}

	/**
	 * Looks the name up in sqlite_master as a bound parameter after trimming spaces, so " user_tb
	 * " matches user_tb; a null name returns false.
	 */
	public boolean tabbleIsExist(String tabName){
		boolean result = false;
		if(tabName == null){
			return false;
		}
		Cursor cursor = null;
		try {
			String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
			cursor = db.rawQuery(sql, new String[]{tabName.trim()});
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		} catch (Exception e) {
			result = false;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}
	/**
	 * Waits for other threads' locks and reopens the connection if needed before handing it out.
	 */
	@Override
	public SQLiteDatabase getConnection() {
		checkLock() ;
		return db;
	}
	/**
	 * Creates EtionTable on first use, then appends one row per call, so registering the same name
	 * twice stores it twice.
	 */
	private void saveTableName(String tablename){
		if (!isTableExits("EtionTable")) {
        	db = this.getConnection();
        	StringBuffer table_sql = new StringBuffer();
			table_sql.append("CREATE TABLE IF NOT EXISTS   EtionTable ("); //检查表是否存在并创建
			table_sql.append(" id_DB  integer   primary key  AUTOINCREMENT , ");
			table_sql.append(" tablename  VARCHAR  ) ");
			checkLock() ;
			db.execSQL(table_sql.toString());
        }
		ContentValues cnt = new ContentValues();
		cnt.put("tablename", tablename);
		save("EtionTable", cnt);
	}
	/**
	 * Reads every tablename column from EtionTable through find on the shared connection; returns
	 * null if EtionTable is missing or reading fails.
	 */
	public String[] getTableNameDB(SQLiteDatabase db){
		String[] names = null;
		try {

			Vector<String> tablename_list = new Vector<String>();
			String sql = "select *  from   EtionTable ";
			Cursor cursor0 = find(sql, null);
			while (cursor0.moveToNext()) {
				tablename_list.add(cursor0.getString(cursor0.getColumnIndex("tablename")));
			}
			cursor0.close();
			names = tablename_list.toArray(new String[0]);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return names;
	}

	/**
	 * Closes only the shared connection; the next get() or checkLock opens a new one.
	 */
	@Override
	public void close() {
		try{
			if(db != null && db.isOpen())
				db.close();
		}catch(Exception ex){
			ex.printStackTrace();
			}
	}
	public void closeConnection(){
		 try{
				if(db != null && db.isOpen())
					db.close();
			}catch(Exception ex){
				ex.printStackTrace();
				}
	}
	/**
	 * Returns false without copying when dbPath does not exist; otherwise the file at dbPath
	 * overwrites DB_FILEPATH byte for byte.
	 */
	public boolean importDatabase(String dbPath) throws IOException {
		 // 在恢复数据库数据前先关闭数据库连接。
		 close();
		 File newDb = new File(dbPath);
		 File  oldDb = new File(DB_FILEPATH);
		 if (newDb.exists()) {
			 copyFile(new FileInputStream(newDb), new FileOutputStream(oldDb));
			 // 由于备份的时候也会关闭数据库连接，因此需要创建新的数据库连接。
			 getWritableDatabase().close();
			 return true;
		 }
		 return false;
	}
	/**
	 * Copies the database file to dbPath, creating or truncating it; returns false when the
	 * database file does not exist yet.
	 */
	public boolean exportDatabase(String dbPath) throws IOException {
		// 在备份数据库之前先关闭数据库连接，否则会出错。
		close();
		File backupDb = new File(dbPath);
		File originDb = new File(DB_FILEPATH);
		if (originDb.exists()) {
			FileInputStream originIn = new FileInputStream(originDb);
			try {
				copyFile(originIn, new FileOutputStream(backupDb));
			} finally {
				originIn.close();
			}
			// 由于备份的时候也会关闭数据库连接，因此需要创建新的数据库连接。
			getWritableDatabase().close();
			return true;
		}
		return false;
	}
	/**
	 * A single transferTo call copies size() bytes from position 0. The nested finally closes
	 * toChannel even when closing fromChannel throws.
	 */
	public void copyFile(FileInputStream fromFile, FileOutputStream toFile)
	            throws IOException {
		FileChannel fromChannel = null;
		FileChannel toChannel = null;
		try {
			 fromChannel = fromFile.getChannel();
			 toChannel = toFile.getChannel();
			 fromChannel.transferTo(0, fromChannel.size(), toChannel);
		} finally {
			if (fromChannel != null) {
			    try {
			        fromChannel.close();
			    } finally {
			        if (toChannel != null) {
			            toChannel.close();
			        }
			    }
			 }
		}
	}
	/**
	 * Deletes and inserts inside one transaction, so a failure leaves the table as it was. The
	 * delete is skipped when delWhereArgs is empty, and a null delWhereArgs throws, rolls back and
	 * returns false.
	 */
	@Override
	public boolean delThenSaveWithTransaction(String tableName,
			String delWhereCauses, String[] delWhereArgs,List<ContentValues> saveValuesList) {
			try {
				checkLock();
				db.beginTransaction();
				if (delWhereArgs.length> 0) {
					db.delete(tableName, delWhereCauses, delWhereArgs);
				}
				for (ContentValues values : saveValuesList) {
					db.insert(tableName, null, values);
				}
				db.setTransactionSuccessful();
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			} finally {
				db.endTransaction();
			}
		return true;
	}
}
