/*
 * Stores map location points in a per-account SQLite table whose columns are all text. The
 * constructor ensures the table exists, add inserts a point with longitude, latitude and flag,
 * queryBaiDuMapData reads all rows and parses the text back into numbers, and clearTable empties
 * the table by dropping and recreating it. Every method uses the EtionDB handle taken in the
 * constructor, which the query closes when it finishes.
 */
package com.ixrenix.xtion.dalex;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixrenix.xtion.ui.bean.BaiDuMapDataBean;

import java.util.ArrayList;
import java.util.List;

import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.logic.AppContext;

public class BaiDuMapLocationDALEx {
    private static final String USERNUMBER    		="xwusernumber";

    private static final String TIME          		="xwrecordtime";

    private static final String LONGITUDE     		="xwlongitude";

    private static final String LATITUDE      	    ="xwlatitude";

    private static final String TYPE                ="xwsource";

    private static final String ACCURACY            ="xwstarnum";

    private static final String GUID                ="xwgisid";

    private static final String FLAG                ="xwflag";

    private static final String ENTERPRISENUMBER     ="xwenterprisenumber";

    /**
     * This field is per instance, so the account is read each time an instance is created.
     */
    private final String TB_NAME               = "DB_"+ AppContext.getInstance().getEAccount()+"TBgisdata";
    private EtionDB db = null;

    public BaiDuMapLocationDALEx(){
        db = EtionDB.get();

        // Skips creation when the table is already there, so rows stored by earlier instances for
        // the same account survive.
        if (!db.isTableExits(TB_NAME))
            createNewTable();
    }

    private void createNewTable(){
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS " + TB_NAME);
        sb.append("(");
        sb.append(" id_DB " + " INTEGER ").append(" primary key ").append(" AUTOINCREMENT,");

        // Every column is VARCHAR, so numbers written by add are stored as text. For example,
        // add(113.25, 23.5, 1) stores "113.25", "23.5" and "1", which the query parses back into
        // numbers.
        sb.append(ENTERPRISENUMBER + " VARCHAR").append(",");
        sb.append(USERNUMBER + " VARCHAR ").append(",");
        sb.append(LONGITUDE + "  VARCHAR ").append(",");
        sb.append(LATITUDE + " VARCHAR ").append(",");
        sb.append(TYPE).append("    VARCHAR").append(",");
        sb.append(TIME).append("     VARCHAR ").append(",");
        sb.append(ACCURACY).append("    VARCHAR").append(",");
        sb.append(FLAG).append(" VARCHAR").append(" )");

        String CREATE_TABLE = sb.toString();
        db.creatTable(CREATE_TABLE, TB_NAME);
    }

    /**
     * Writes only longitude, latitude and flag, so the user, enterprise, source, time and accuracy
     * columns stay NULL for these rows; the query null-checks them for that reason. Any exception
     * from the save is printed and swallowed, so the caller gets no sign of a failed insert.
     */
    public void add(double longitude, double latitude, int flag){
        try {
            ContentValues  contentValues = new ContentValues();
            contentValues.put(LONGITUDE  , longitude);
            contentValues.put(LATITUDE   , latitude);
            contentValues.put(FLAG       , flag);
            db.save(TB_NAME,contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each value is read as a string and parsed to a number. NULL accuracy, source, user and
     * enterprise values are skipped. A non-numeric value makes the parse throw. The catch then
     * ends the loop and returns the rows built so far.
     */
    public List<BaiDuMapDataBean> queryBaiDuMapData(){
        List<BaiDuMapDataBean> infos = null;
        Cursor c = null;
        String sql = "select * from "+ TB_NAME;
        try
        {
            c = db.find(sql, null);
            infos = new ArrayList<>();
            // A null cursor gives an empty list. If db.find itself throws, the list is never
            // created and null is returned.
            if (null == c){
                return infos;
            }
            while (c.moveToNext()){
                BaiDuMapDataBean bdmdb = new BaiDuMapDataBean();
                String accuracy = c.getString(c.getColumnIndex(ACCURACY));
                String type = c.getString(c.getColumnIndex(TYPE));
                String userNumber = c.getString(c.getColumnIndex(USERNUMBER));
                String enterpriseNumber = c.getString(c.getColumnIndex(ENTERPRISENUMBER));
                String longitude = c.getString(c.getColumnIndex(LONGITUDE));
                String latitude= c.getString(c.getColumnIndex(LATITUDE));
                String flag = c.getString(c.getColumnIndex(FLAG));
                String time = c.getString(c.getColumnIndex(TIME));

                System.out.println("------------longitude:" +
                        Double.parseDouble(longitude) + "-----------latitude:" + Double.parseDouble(latitude) + "---time:" + time);
                // Longitude, latitude and flag are parsed without a null check. Rows written by
                // add always set them, but a row with any of them NULL throws and ends the read
                // through the catch.
                bdmdb.setLongitude(Double.parseDouble(longitude));
                bdmdb.setLatitude(Double.parseDouble(latitude));
                bdmdb.setFlag(Integer.parseInt(flag));
                bdmdb.setFlag(Integer.parseInt(flag));
                if (null != accuracy) bdmdb.setAccuracy(Integer.parseInt(accuracy));
                if (null != type) bdmdb.setType(Integer.parseInt(type));
                if (null != userNumber) bdmdb.setUserNumber(Integer.parseInt(userNumber));
                if (null != enterpriseNumber) bdmdb.setEnterpriseNumber(Integer.parseInt(enterpriseNumber));
                infos.add(bdmdb);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early return, so the database handle is closed
            // after each query.
            if (null != c && !c.isClosed()){
                c.close();
            }
            if (null != db){
                db.close();
            }
        }
        return infos;
    }

    /**
     * Drops and rebuilds the table so it exists again, empty, for later add and query calls.
     */
    public void clearTable(){
        db.deleteTable(TB_NAME);
        createNewTable();
    }
}
