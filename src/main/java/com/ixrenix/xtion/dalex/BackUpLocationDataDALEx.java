/*
 * Keeps backup location records in a per-account SQLite table. The constructor makes sure the
 * table exists, save inserts one GIS record as a row, queryBackUpBaiDuMapData reads every row back
 * into beans, and clearTable empties the table by dropping and recreating it. All methods share
 * the EtionDB handle taken in the constructor and the table name fixed when the instance is
 * created. The query closes that handle when it finishes.
 */
package com.ixrenix.xtion.dalex;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixrenix.xtion.ui.bean.BaiDuMapDataBackUpBean;

import java.util.ArrayList;
import java.util.List;

import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.model.Entity;

/********
 *  用于存储百度地图定位的
 *  备用数据
 * *************/
public class BackUpLocationDataDALEx {
    /**
     * Built once per instance from the current account, so each account gets its own table, and an
     * instance keeps the name it was created with.
     */
    public  String TB_NAME = "DB_"+ AppContext.getInstance().getEAccount()+"BDLocationbackup";
    private  EtionDB db = null;
    //企业编号
    private final static String ENTERPRISENUMBER      ="enterprisenumber";
    // 人员编码
    private final static String USERNUMBER            ="usernumber";
    // 数据来源
    private final static String SOURCE                 ="source";
    // 用户的定位时间
    private final static String RECORDTIME             ="recordtime";
    // 经度
    private final static String LONGITUDE               ="longitude";
    // 纬度
    private final static String LATITUDE                ="latitude";
    //有效卫星数
    private final static String STARNUM                 ="starnum";
    //基站区域位置
    private final static String LAC             ="lac";
    //基站编号
    private final static String CELLID                 ="cellid";
    //基站信号强度
    private final static String SIGNALSTRENGTH        ="signalstrength";

    public BackUpLocationDataDALEx(){
        db = EtionDB.get();

        // Creating the table here lets save and the query assume it exists; IF NOT EXISTS in the
        // statement also guards against a repeated create.
        if(!db.isTableExits(TB_NAME))
            creatNewTable();
    }

    private void creatNewTable(){
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS " + TB_NAME);
        sb.append("(");
        // The auto-increment key gives each saved row its own id, so identical records are kept as
        // separate rows rather than merged.
        sb.append(" id_DB " + " integer  " + " primary key" + "  " + "AUTOINCREMENT ,");
        sb.append(ENTERPRISENUMBER +" INTEGER").append(",");
        sb.append(USERNUMBER + " INTEGER").append(",");
        sb.append(SOURCE + " INTEGER").append(",");
        // Holds the millisecond value that save takes from recordtime.getTime().
        sb.append(RECORDTIME+" LONG").append(",");
        sb.append(LONGITUDE+" INTEGER").append(",");
        sb.append(LATITUDE+" INTEGER").append(",");
        sb.append(STARNUM+" VARCHAR").append(",");
        sb.append(LAC+" VARCHAR").append(",");
        sb.append(CELLID + " VARCHAR").append(",");
        sb.append(SIGNALSTRENGTH +" VARCHAR");
        sb.append(" )");

        String createTable = sb.toString();
        db.creatTable(createTable, TB_NAME);
    }

    /**
     * Copies one GIS record into a new row. recordtime must be non-null, and backupfields must
     * have at least four entries, read by position: entries 0 to 3 fill starnum, lac, cellid and
     * signalstrength in that order, and fewer entries throw ArrayIndexOutOfBoundsException.
     */
    public void save(Entity.GISDataObj gisDataObj){
        ContentValues values = new ContentValues();
        values.put(ENTERPRISENUMBER, gisDataObj.enterprisenumber);
        values.put(USERNUMBER, gisDataObj.usernumber);
        values.put(SOURCE, gisDataObj.source);
        values.put(RECORDTIME,gisDataObj.recordtime.getTime());
        values.put(LONGITUDE, gisDataObj.longitude);
        values.put(LATITUDE,gisDataObj.latitude );
        values.put(STARNUM,gisDataObj.backupfields[0].Itemname);
        values.put(LAC,gisDataObj.backupfields[1].Itemname);
        values.put(CELLID, gisDataObj.backupfields[2].Itemname);
        values.put(SIGNALSTRENGTH,gisDataObj.backupfields[3].Itemname);

        db.save(TB_NAME, values);
    }

    /**
     * Returns every row as a bean. A null cursor gives an empty list. If reading throws, the list
     * holds the rows read so far. If db.find itself throws, null is returned, because the list is
     * only created after the find.
     */
    public List<BaiDuMapDataBackUpBean> queryBackUpBaiDuMapData() {
        List<BaiDuMapDataBackUpBean> list = null;
        Cursor c = null;
        try {
            String sql = "select * from " + TB_NAME;
            c = db.find(sql, null);
            list = new ArrayList<>();
            if (null == c){
                return list;
            }
            while (c.moveToNext()){
                BaiDuMapDataBackUpBean bdmdb = new BaiDuMapDataBackUpBean();
                int enterprisenumber = c.getInt(c.getColumnIndex(ENTERPRISENUMBER));
                int usernumber = c.getInt(c.getColumnIndex(USERNUMBER));
                int source = c.getInt(c.getColumnIndex(SOURCE));
                long recordtime = c.getLong(c.getColumnIndex(RECORDTIME));
                int longitude = c.getInt(c.getColumnIndex(LONGITUDE));
                int latitude = c.getInt(c.getColumnIndex(LATITUDE));
                String starnum = c.getString(c.getColumnIndex(STARNUM));
                String lac = c.getString(c.getColumnIndex(LAC));
                String cellid = c.getString(c.getColumnIndex(CELLID));
                String strength= c.getString(c.getColumnIndex(SIGNALSTRENGTH));
                System.out.println("---------longitude:" + longitude + "--------latitude:" + latitude);
                bdmdb.setEnterprisenumber(enterprisenumber);
                bdmdb.setUsernumber(usernumber);
                bdmdb.setSource(source);
                bdmdb.setRecordtime(recordtime);
                bdmdb.setLatitude(latitude);
                bdmdb.setLongitude(longitude);
                bdmdb.setStarnum(starnum);
                bdmdb.setLac(lac);
                bdmdb.setCellid(cellid);
                bdmdb.setSignalstrength(strength);
                list.add(bdmdb);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early return for a null cursor, so both the cursor
            // and the database handle are closed after each query.
            if (null != c && !c.isClosed()){
                c.close();
            }
            if (null != db){
                db.close();
            }
        }
        return list;
    }

    /**
     * Drops and rebuilds the table, so later saves and queries find it present but empty.
     */
    public void clearTable(){
        db.deleteTable(TB_NAME);
        creatNewTable();
    }
}
