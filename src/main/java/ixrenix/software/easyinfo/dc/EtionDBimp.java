/*
 * Declares the database operations EtionDB implements: boolean results for success, a Cursor from
 * find, and getConnection typed as Object, which EtionDB returns as its SQLiteDatabase.
 * isTableExits(edb, dbobj, tablename) likewise expects dbobj to be that connection.
 */
package ixrenix.software.easyinfo.dc;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

/**
 * 本类定义sqlite数据库的接口
 */
public interface  EtionDBimp {
	boolean save(String tableName, ContentValues values);
	boolean update(String table, ContentValues values,
                   String whereClause, String[] whereArgs);
	boolean delete(String table, String deleteSql, String[] whereArgs);
	Cursor find(String findSql, String[] selectionArgs);
	boolean creatTable(String sql, String tablename);
	boolean deleteTable(String tableName);
	boolean execSQL(String sql);
	boolean isTableExits(String tablename);
	boolean isTableExits(EtionDBimp edb,Object dbobj,String tablename);
	boolean saveWithTransaction(String tableName,List<ContentValues> values_list);
	Object getConnection();
	boolean creatTable2(String sql,String tablename);
	boolean deleteTable2(String tableName);
	boolean delThenSaveWithTransaction(String tableName,String delWhereCauses,
			String[] delWhereArgs,List<ContentValues> saveValuesList);
}
