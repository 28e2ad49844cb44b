/*
 * Keeps desktop menu entries in the SQLite table desktop_tb, where every column is text apart from
 * the auto-increment key id_DB. Constructing an instance gets the shared EtionDB and creates the
 * table if it is absent, so every method runs against an existing table. save inserts entries in
 * bulk, and getDesktop reads them back for one account, enterprise and group. update and delete
 * each change one row, found by the id_DB that getDesktop filled into the Desktop.
 */
package ixrenix.software.easyinfo.dc.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Vector;

import ixrenix.software.easyinfo.dc.EtionDB;

/**
 * 构造涉及到桌面菜单的增删改查的数据操作类
 */
 public class DesktopDALEx{

    private static final String TB_NAME="desktop_tb";

    private static final String DESKTOP_IDA="idA";

    private static final String DESKTOP_TYPE="type";

    private static final String DESKTOP_GROUP="mygroup";//分组

    private static final String DESKTOP_PATH="path";

    private static final String DESKTOP_ITEM_NAME="name";

    private static final String DESKTOP_ITEM_EVENT="event";//事件

    private static final String DESKTOP_EACCOUNT="eaccount";//账号

    private static final String DESKTOP_ENTERPRISE="enterprise";

    private static final String DESKTOP_TOPICS="topics";
    
    private static final String DESKTOP_backupfields1="backupfields1";
    
    private static final String DESKTOP_backupfields2="backupfields2";
    
    private static final String DESKTOP_DATETIME="datetime";
    
    /**
     * Database handle set once in the constructor and shared by every method.
     */
    private EtionDB db=null;
    public DesktopDALEx(){
        db=EtionDB.get();
        // The table is created only when missing; SQLite assigns id_DB on insert, and neither save
        // nor update writes it.
        if(!db.isTableExits(TB_NAME)){
            String sql = "CREATE TABLE IF NOT EXISTS "+TB_NAME+"(" +
                    " id_DB  integer   primary key  AUTOINCREMENT ,"   + 
                    DESKTOP_IDA+" VARCHAR,"                           + 
                    DESKTOP_TYPE+" VARCHAR,"                          + 
                    DESKTOP_GROUP+" VARCHAR,"                         + 
                    DESKTOP_PATH+" VARCHAR,"                          + 
                    DESKTOP_ITEM_NAME+" VARCHAR,"                     + 
                    DESKTOP_ITEM_EVENT+" VARCHAR,"                    + 
                    DESKTOP_EACCOUNT+" VARCHAR,"                      + 
                    DESKTOP_ENTERPRISE+" VARCHAR,"                    + 
                    DESKTOP_TOPICS+" VARCHAR,"                        + 
                    DESKTOP_backupfields1+" VARCHAR,"                 + 
                    DESKTOP_DATETIME+" VARCHAR,"                      + 
                    DESKTOP_backupfields2+" VARCHAR)";
            db.creatTable(sql, TB_NAME);
        }
    }  
    
    
    /**
     * 功能：更新桌面数据
     * @return 成功返回true，反之返回false
     */
    public boolean update(Desktop desktop){
        // Writes every column except id_DB, so fields left null on the Desktop replace the stored
        // values with null.
        ContentValues contentValues=new ContentValues();
        contentValues.put(DESKTOP_IDA, desktop.getIdA());
        contentValues.put(DESKTOP_TYPE, desktop.getType());
        contentValues.put(DESKTOP_GROUP, desktop.getGroup());
        contentValues.put(DESKTOP_PATH,desktop.getPath());
        contentValues.put(DESKTOP_ITEM_NAME, desktop.getName());
        contentValues.put(DESKTOP_ITEM_EVENT, desktop.getEvent());
        contentValues.put(DESKTOP_EACCOUNT, desktop.getEaccount());
        contentValues.put(DESKTOP_ENTERPRISE, desktop.getEnterprise());
        contentValues.put(DESKTOP_TOPICS,desktop.getTopics());
        contentValues.put(DESKTOP_backupfields1,desktop.getBackupfields1());
        contentValues.put(DESKTOP_backupfields2,desktop.getBackupfields2());
        contentValues.put(DESKTOP_DATETIME, desktop.getDatetime());
        // Targets the single row whose id_DB the Desktop carries; the result is whatever
        // EtionDB.update reports.
        return db.update(TB_NAME, contentValues, "  id_DB=? ",new String []{desktop.getId_DB()+""});
    }
    
    /**
     * 功能：删除桌面数据
     * @return 成功返回true，反之返回false
     */
    public boolean delete(Desktop desktop){
    
        // Removes at most one row, since id_DB is the primary key.
        return db.delete(TB_NAME, " id_DB=?", new String []{desktop.getId_DB()+""});
    }
    
    /**
     * 功能：查询桌面数据
     * @return Desktop返回桌面实体数组，Desktop[]，无数据时返回null
     */
    public Desktop[] getDesktop(int eAccount,int eEnterprise,String mygroup){
        Vector<Desktop> _vector=new Vector<Desktop>();
        Cursor cursor = null;
        try{
            // The int arguments become strings to compare against text columns; for example,
            // eAccount 1001, enterprise 2 and group "work" select only rows storing exactly
            // "1001", "2" and "work".
            cursor=db.find("select * from  "+TB_NAME+"  where "+DESKTOP_EACCOUNT+
                    "=? and "+DESKTOP_ENTERPRISE+"=?  and  "+DESKTOP_GROUP+"=?",
                    new String []{eAccount+"",eEnterprise+"",mygroup});
            while(cursor.moveToNext()){
                Desktop _temp=new Desktop();
                _temp.setId_DB(cursor.getInt(cursor.getColumnIndex("id_DB")));
                _temp.setIdA(cursor.getString(cursor.getColumnIndex(DESKTOP_IDA)));
                _temp.setBackupfields1(cursor.getString(cursor.getColumnIndex(DESKTOP_backupfields1)));
                _temp.setBackupfields2(cursor.getString(cursor.getColumnIndex(DESKTOP_backupfields2)));
                _temp.setEaccount(cursor.getString(cursor.getColumnIndex(DESKTOP_EACCOUNT)));
                _temp.setEnterprise(cursor.getString(cursor.getColumnIndex(DESKTOP_ENTERPRISE)));
                _temp.setGroup(cursor.getString(cursor.getColumnIndex(DESKTOP_GROUP)));
                _temp.setEvent(cursor.getString(cursor.getColumnIndex(DESKTOP_ITEM_EVENT)));
                _temp.setName(cursor.getString(cursor.getColumnIndex(DESKTOP_ITEM_NAME)));
                _temp.setPath(cursor.getString(cursor.getColumnIndex(DESKTOP_PATH)));
                _temp.setTopics(cursor.getString(cursor.getColumnIndex(DESKTOP_TOPICS)));
                _temp.setType(cursor.getString(cursor.getColumnIndex(DESKTOP_TYPE)));
                _temp.setDatetime(cursor.getString(cursor.getColumnIndex(DESKTOP_DATETIME)));
                _vector.add(_temp);
            }
        }
        catch (Exception e) {
            // A failure partway through reading keeps the rows already collected.
            e.printStackTrace();
            
        }finally {
            // The finally block closes the cursor whether or not reading failed.
            if(cursor!=null){
                cursor.close();
            }
        }
        // An empty result comes back as null rather than an empty array, so callers must check for
        // null.
        return _vector.size()>0?_vector.toArray(new Desktop[0]):null;
    }
    
    /**
     * 功能：保存桌面数据
     * @return 成功返回true，反之返回false
     */
    public boolean save(Desktop [] desktops){

            // A null array counts as nothing to save and succeeds, and an empty array also reaches
            // the final true.
            if(desktops==null){
                return true;
            }
            
         try {
            int len=desktops.length;
            for(int i=0;i<len;i++){
                Desktop desktop=desktops[i];
                // Builds a fresh set of values for each entry; id_DB is left out so that SQLite
                // assigns it.
                ContentValues contentValues=new ContentValues();
                contentValues.put(DESKTOP_IDA, desktop.getIdA());
                contentValues.put(DESKTOP_TYPE, desktop.getType());
                contentValues.put(DESKTOP_GROUP, desktop.getGroup());
                contentValues.put(DESKTOP_PATH,desktop.getPath());
                contentValues.put(DESKTOP_ITEM_NAME, desktop.getName());
                contentValues.put(DESKTOP_ITEM_EVENT, desktop.getEvent());
                contentValues.put(DESKTOP_EACCOUNT, desktop.getEaccount());
                contentValues.put(DESKTOP_ENTERPRISE, desktop.getEnterprise());
                contentValues.put(DESKTOP_TOPICS,desktop.getTopics());
                contentValues.put(DESKTOP_backupfields1,desktop.getBackupfields1());
                contentValues.put(DESKTOP_backupfields2,desktop.getBackupfields2());
                contentValues.put(DESKTOP_DATETIME, desktop.getDatetime());
                // Stops at the first failed insert; entries saved before it remain in the table.
                if(db.save(TB_NAME, contentValues)){
                    continue;
                }
                else{
                    return false;
                }
            }
        } catch (Exception e) {
            // An exception, such as a null element, also returns false, and any earlier inserts
            // stay in the table.
            return false;
        }
       
        // Reached only when every element was inserted; an exception in the loop returns false.
        return true;
    }
}
