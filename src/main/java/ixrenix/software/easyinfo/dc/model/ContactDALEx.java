/*
 * Stores a signed-in account's contact lists in two SQLite tables through EtionDB:
 * personalcontact_tb holds the friend list (type 0) and enterprisecontact_tb holds the enterprise
 * directory (type 1), each keyed by the pair of eAccount and contactnumber. Writes go through
 * setContact, which first calls the matching check method so the table exists, then updates the
 * row if the pair is already present or inserts it otherwise. savePersonalContacts runs setContact
 * over an array. Reads go through getPersonalContacts, which checkPersonalkExist and the
 * no-argument deleteContacts build on; that deleteContacts also drops a per-contact table for each
 * enterprise contact of the current account.
 */
package ixrenix.software.easyinfo.dc.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.IOException;
import java.util.UUID;
import java.util.Vector;

import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.model.Entity;

/**
 * Holds only static methods and keeps no state between calls; each method fetches the shared
 * database with EtionDB.get().
 */
public class ContactDALEx {
    
    private static final String TB_NAME = "contact_tb";
    
    private static final String CONTACTNUMBER = "contactnumber";

    private static final String USERNAME = "username";

    private static final String TEAMNAME = "teamname";

    private static final String SYNCSTATUS = "syncstatus";

    private static final String RELATIONTYPE = "relationtype";

    private static final String CONTACTTYPE = "contacttype";

    private static final String CONTACTID = "contactid";

    private static final String UPDATETIME = "updatetime";

    /**
     * Column name used in the delete filter; the create statements spell the same column eAccount.
     */
    private static final String EACCOUNT = "eAccount";

    private static final String ENTERPRISE = "enterprise";
    
    private static final String PERSONAL = "personal";
    
 
        

    /**
     * 删除某个自然人下的联系人列表，该联系人列表应保存该账户的联系信息
     * @param eAccount  自然人标示
     * @param type  0为好友列表，1为企业通讯录
     * @return 是否删除成功
     */
    public static boolean deleteContacts(int eAccount,int type) {
        
        // Picks the table from type; any type other than 0 or 1 leaves tb empty.
        String tb="";
        if(type==0){
            tb="personalcontact_tb";
        }else if(type==1){
            tb="enterprisecontact_tb";
        }
        EtionDB db = EtionDB.get();
        // A table that does not exist yet holds no rows for the account, so that case also returns
        // true.
        if (db.isTableExits(tb)) {
            Boolean boo = db.delete(tb, EACCOUNT + "=? ",new String [] {eAccount + ""});
            if (!boo)
                return false;
        }

        // Returns false when the delete fails, and true otherwise.
        return true;
    }
    
    
    /**
     * 删除某个自然人下的所有联系人对话信息
     * @return 是否删除成功
     */
    public static boolean deleteContacts() {
        
        boolean flag = true;
        // Reads the current account's enterprise directory (type 1); if the lookup returns null,
        // reading its length throws inside the try and the method returns false.
        Entity.ContactObj[] obj = getPersonalContacts(AppContext.getInstance().getEAccount() + "",1);

        try {
            int len = obj.length;
            EtionDB db = EtionDB.get();
            for (int i = 0; i < len; i++) {
                // Each contact has its own table named from its number, so contactnumber 1024
                // gives DB_1024_contact; only tables that exist are dropped.
                if (db.isTableExits("DB_" + obj[i].contactnumber + "_contact")) {
                    db.deleteTable("DB_" + obj[i].contactnumber
                            + "_contact");
                }
            }
        } catch (Exception e) {

            // Any failure ends the loop, and tables dropped before it stay dropped.
            flag = false;
        }

        return flag;
    }

    
    /**
     * 如果企业通讯录表不存在就进行建表操作,并判断这个用户在表中是否有记录
     * 
     * @param eAccount 当前用户账户
     * @return 用户记录存在返回true，否则返回false
     */

    public static boolean checkEnterpriseTabel(int eAccount) {
        // The result stays true only when the table exists and holds at least one row for
        // eAccount.
        boolean flag = true;
        EtionDB db = EtionDB.get();
        if (db.isTableExits("enterprisecontact_tb")) {
            Cursor cursor = db
                    .find("select *  from  enterprisecontact_tb  where eAccount=? ",new String [] {eAccount + ""});
            // One matching row is enough; the cursor is closed on both branches.
            if (cursor.moveToNext()) {
                cursor.close();
            } else {
                flag=false;
               cursor.close();    
            }

        } else {

            // A freshly created table has no rows, so the result is false; the composite primary
            // key allows at most one row per account and contact number.
            flag = false;
            String createSql = "CREATE TABLE IF NOT EXISTS enterprisecontact_tb("
                    + "contactnumber  integer,"
                    + "username  VARCHAR,"
                    + "teamname VARCHAR,"
                    + "syncstatus   integer,"
                    + "relationtype  integer,"
                    + "contacttype   integer,"
                    + "contactid  VARCHAR,"
                    + "updatetime  VARCHAR,"
                    + "eAccount  integer, "
                    + "constraint pk_t2 primary key (eAccount,contactnumber))";
            db
                    .creatTable(
                            createSql,
                            "enterprisecontact_tb");

        }
        return flag;
    }
    
    
    /**
     * 如果好友通讯录表不存在就进行建表操作,并判断这个用户在表中是否有记录
     * 
     * @param eAccount 当前用户账户
     * @return 用户记录存在返回true，否则返回false
     */

    public static boolean checkPersonalTabel(int eAccount) {
        // Same steps as checkEnterpriseTabel, applied to the friend-list table.
        boolean flag = true;
        EtionDB db = EtionDB.get();
        if (db.isTableExits("personalcontact_tb")) {
            Cursor cursor = db
                    .find("select *  from  personalcontact_tb  where eAccount=? ",new String [] {eAccount + ""});
            if (cursor.moveToNext()) {
               cursor.close();
            } else {
                flag = false;
                cursor.close();
            }

        } else {

            // The result is false for a freshly created table, which has the same columns and
            // composite key as the enterprise table.
            flag = false;
            String createSql = "CREATE TABLE IF NOT EXISTS personalcontact_tb("
                    + "contactnumber  integer,"
                    + "username  VARCHAR,"
                    + "teamname VARCHAR,"
                    + "syncstatus   integer,"
                    + "relationtype  integer,"
                    + "contacttype   integer,"
                    + "contactid  VARCHAR,"
                    + "updatetime  VARCHAR,"
                    + "eAccount  integer, "
                    + " constraint pk_t2 primary key (eAccount,contactnumber))";
            db
                    .creatTable(
                            createSql,
                            "personalcontact_tb");

        }

        return flag;
    }

    /**
     * 保存 --好友列表包括企业之外的
     * 
     * @param cos
     *            联系人数组
     * @param eAccount
     *            当前用户账户
     * @param type
     *            0为好友列表，1为企业通讯录
     * @return 是否保存成功
     * @throws IOException
     */
    public static boolean savePersonalContacts(Entity.ContactObj[] cos,String eAccount ,int type) throws IOException {
        // Stays false unless every contact is written.
        boolean flag = false;
      
        try {
               
                int len = cos.length;
                for (int i = 0; i < len; i++) {
                    // Stops at the first contact that setContact cannot write, and contacts
                    // written before it remain. With three contacts and a failure on the second,
                    // the first is stored, the third is never tried, and false is returned.
                    if(setContact(eAccount,cos[i],0,type)){
                        continue;    
                    }
                    else{
                            return flag;
                       }
                }
                flag=true;
           
        } catch (Exception e) {

           // A null array or any other exception also leaves the result false.
           e.printStackTrace();
        }
        return flag;
    }

    /**
     * 查询表获取某用户下的联系人
     * 
     * @param eAccount
     *            自然人账户名称
     * @param type
     *            0为好友列表，1为企业通讯录
     * @return 返回联系人对象列表
     */
    public static Entity.ContactObj[] getPersonalContacts(String eAccount,int type) {

        // Stays null when the table is missing or the account has no rows, so callers must check
        // for null rather than for an empty array.
        Entity.ContactObj[] personalArray = null;
        
        String tb="";
        if(type==0){
            tb="personalcontact_tb";
        }else if(type==1){
            tb="enterprisecontact_tb";
        }
        
        Vector<Entity.ContactObj> vector = new Vector<Entity.ContactObj>();
        try {
            EtionDB db = EtionDB.get();
            if (!db.isTableExits(tb)) {
                return personalArray;
            }
            Cursor cursor = db.find("select *  from  "+tb+
                    "  where eAccount=? ",new String [] {eAccount + ""});
            boolean flag=false;
          
            while (cursor.moveToNext()) {
                Entity entity= new Entity();
                 Entity.ContactObj personal =entity.new ContactObj();
                 // Records that at least one row was read, which decides between returning null
                 // and returning an array.
                 flag=true;
                 personal.contactnumber=cursor.getInt(cursor.getColumnIndex("contactnumber"));
                 personal.username=cursor.getString(cursor.getColumnIndex("username"));
                 personal.teamname=cursor.getString(cursor.getColumnIndex("teamname"));
                 personal.syncstatus=cursor.getInt(cursor.getColumnIndex("syncstatus"));
                 personal.relationtype=cursor.getInt(cursor.getColumnIndex("relationtype"));
                 personal.contacttype=cursor.getInt(cursor.getColumnIndex("contacttype"));
                 // The stored text must parse as a UUID; otherwise the exception is caught below
                 // and only the rows read before it are returned.
                 personal.contactid=UUID.fromString(cursor.getString(cursor.getColumnIndex("contactid")));
                 personal.updatetime=cursor.getString(cursor.getColumnIndex("updatetime"));
                 vector.addElement(personal);
               
           }
            cursor.close();
            if(!flag){
                return personalArray;
            }
            
        } catch (Exception e) {

           
            e.printStackTrace();
        }

        // Reached after at least one row was read, or after an exception, in which case the array
        // holds only the rows read before it and may be empty.
        personalArray = new Entity.ContactObj[vector.size()];

        for (int i = 0; i < vector.size(); i++) {

            personalArray[i] = vector.elementAt(i);
        }

        return personalArray;
    }

    /**
     * 判断当前账户下的列表中该用户是否存在
     * 
     * @param currentEaccount
     * @param usernumber
     * @return 返回是否存在
     */
    public static boolean checkPersonalkExist(int currentEaccount,int usernumber,int type) {

       

        boolean flag = false;
        
        // Loads the whole list and scans it linearly for the contact number; a null list gives
        // false.
        Entity.ContactObj[] obj = getPersonalContacts(currentEaccount+"",type);
        if(obj!=null){
            int len = obj.length;
            for(int i=0;i<len;i++){
                if(usernumber==obj[i].contactnumber){
                    flag=true;
                    break;
                            
                }
            }
            
        }
        else{
            return flag;

        }
        

        return flag;
    }

    
    /**
     * Inserts or updates one contact for eAccount in the table chosen by type, and returns false
     * when building or writing the row throws.
     */
    public static boolean setContact(String eAccount,Entity.ContactObj co,int optype,int type){   //type,如果为0，则代表好友列表,为1则代表企业通讯录列表
        
        boolean flag = true;
        String tb="";
        
        if(type==0){
            tb="personalcontact_tb";
            // Integer.parseInt runs before the try, so an eAccount that is not a decimal integer
            // throws NumberFormatException to the caller. The check call is made to create the
            // table, and its boolean result is ignored.
            checkPersonalTabel(Integer.parseInt(eAccount));
        }
        else if(type==1){
            tb="enterprisecontact_tb";
            checkEnterpriseTabel(Integer.parseInt(eAccount));
        }
        
        try {
               EtionDB db= EtionDB.get();
               ContentValues values=new ContentValues();
               values.put("contactnumber", co.contactnumber);
               // Null strings are stored as empty text; contactid has no such guard, so a null
               // contactid throws and the method returns false.
               values.put("username", co.username!=null?co.username:"");
               values.put("teamname", co.teamname!=null?co.teamname:"");
               values.put("syncstatus",co.syncstatus );
               values.put("relationtype", co.relationtype);
               values.put("contacttype", co.contacttype);
               values.put("contactid", co.contactid.toString());
               values.put("updatetime", co.updatetime!=null?co.updatetime:"");
               values.put("eAccount", Integer.parseInt(eAccount));
                          
               // Looks up the row by the same pair as the primary key to decide between update and
               // insert.
               Cursor cursor= db.find("select *  from  "+tb+"  where eAccount=? and contactnumber=?",new String [] {eAccount+"",co.contactnumber+""});
               
               if(cursor.moveToNext()){
                cursor.close();
                // SQLite matches column names case-insensitively, so EACCOUNT here refers to the
                // eAccount column.
                db.update(tb, values, "contactnumber=?  and  EACCOUNT=?", new String [] {co.contactnumber+"",eAccount});
               }
               else{
                   cursor.close();
                   db.save(tb, values);
               }
        } catch (Exception e) {

                e.printStackTrace();
                // The results of update and save are not checked, so only an exception makes the
                // result false.
                flag=false;
        }
        
        return   flag;
     }
}
