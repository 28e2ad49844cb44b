/*
 * Debug screen that checks, for each offline data file, whether its download address can be
 * resolved and reached. Reload (a background AsyncTask) removes the old results table, reads the
 * data objects through OffLineDataManager and builds one String[] status row per object in the
 * same order. Start toggles a Timer that resolves each address, probes it, refreshes the
 * RecyclerView through handler and appends the rows to the SQLite table offlinedata_test. Output
 * writes that table to a text file on external storage. The timer thread and the reload task share
 * offlineDataList and offlineStatusList under dataLock, and the timer does nothing until a reload
 * has filled offlineDataList.
 */
package com.ixrenix.xtion.ui;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.ixrenix.control.OffLineDataManager;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.EnterpriseDataDALEx;
import com.ixrenix.xtion.dalex.EnterpriseDataFileObj;
import com.ixrenix.xtion.ui.adapter.OfflineTestListAdapter;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.util.HttpNetUtil;
import com.ixrenix.xtion.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.model.Entity;

public class OfflineDataTestActivity extends BasicSherlockActivity {

    /**
     * Column indexes into each status row: file name, last probe time, address result text, file
     * reachability text, resolved URL, and a counter of resolution attempts.
     */
    private final static int STAT_NAME=0;
    private final static int STAT_DATE=1;
    private final static int STAT_ADDR_GET =2;
    private final static int STAT_FILE_STAT=3;
    private final static int STAT_URL =4;
    private final static int STAT_TIMES =5;


    private List<EnterpriseDataFileObj> offlineDataList;
    private RecyclerView offlineListView;

    /**
     * True means no test is running, so the next Start press begins one. Each press flips it.
     */
    private boolean testStatus = true;

    /**
     * Stays null until the first reload, so the adapter is created here with a null list.
     */
    private List<String[]> offlineStatusList;

    OfflineTestListAdapter listAdapter;
    private RelativeLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_offline_data_test);
        layout = (RelativeLayout) findViewById(R.id.offline_test_layout);
        offlineListView = (RecyclerView) findViewById(R.id.file_list);
        offlineListView.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new OfflineTestListAdapter(this,offlineStatusList);
        offlineListView.setAdapter(listAdapter);

    }

    private final static int START_TEST_ITEM_ID = 241;
    private final static int RELOAD_TEST_ITEM_ID = 242;
    private final static int OUTPUT_TO_FILE = 243;

    @Override
    protected void onDestroy() {
        // Cancelling the timer on destroy stops any further ticks from touching the list and
        // database once the screen is gone.
        if(downloadTimer!=null){
            downloadTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, RELOAD_TEST_ITEM_ID, 0, "重载").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, START_TEST_ITEM_ID, 0, "开始").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, OUTPUT_TO_FILE, 0, "输出").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    Timer downloadTimer = null;

    private final Object dataLock = new Object();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case START_TEST_ITEM_ID:
                // Locking the activity serializes the toggle, so two quick presses cannot both
                // start a timer.
                synchronized (OfflineDataTestActivity.this){
                    if(testStatus) {
                        Snackbar.make(layout,"开始测试",Snackbar.LENGTH_SHORT).show();
                        item.setTitle("停止");
                        //开始测试
                        downloadTimer = new Timer();
                        downloadTimer.schedule(
                                new TimerTask() {
                                    @Override
                                    public boolean cancel() {
                                        return super.cancel();
                                    }

                                    @Override
                                    public void run() {
                                        synchronized (dataLock) {
                                        if(offlineDataList!=null){
                                            for (int i = 0; i < offlineDataList.size(); i++) {
                                                String changeTime="1900-1-1 00:00:00";
                                                // Rows and offlineDataList entries line up by index
                                                // because reload builds the rows from the list in
                                                // the same order.
                                                Entity.DictionaryObj[] dinobjs = OffLineDataManager.getDownloadPath(3,offlineDataList.get(i),changeTime);
                                                // The counter is stored as text, so it is parsed,
                                                // incremented and written back. The "0" set at
                                                // reload becomes "1" on the first tick.
                                                offlineStatusList.get(i)[STAT_TIMES] = String.valueOf(Integer.valueOf(offlineStatusList.get(i)[STAT_TIMES])+1);
                                                if(dinobjs!=null){
                                                    for(Entity.DictionaryObj dto : dinobjs){
                                                        // Only an item whose Itemcode is "filepath" sets the
                                                        // URL. If the array has no such item, the row keeps
                                                        // its values from the previous tick.
                                                        if("filepath".equals(dto.Itemcode)){
                                                            offlineStatusList.get(i)[STAT_ADDR_GET] ="地址get";
                                                            offlineStatusList.get(i)[STAT_URL] =dto.Itemname;
                                                        }
                                                    }
                                                }else{
                                                    // Clearing the URL makes the probe loop below skip
                                                    // this row.
                                                    offlineStatusList.get(i)[STAT_ADDR_GET] ="地址not get";
                                                    offlineStatusList.get(i)[STAT_URL] ="";
                                                }
                                            }

                                            // The list is refreshed once addresses are resolved
                                            // and again after probing. The message goes through
                                            // handler so the adapter is only touched on the main
                                            // thread.
                                            handler.sendEmptyMessage(START_TEST_ITEM_ID);

                                            for (String[] statusObj : offlineStatusList) {
                                                // Rows with a blank URL keep their previous time and
                                                // file status.
                                                if (StringUtil.isNotBlank(statusObj[STAT_URL])) {
                                                    try {
                                                        Calendar calendar = Calendar.getInstance();
                                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                        statusObj[STAT_DATE] = sdf.format(calendar.getTime());
                                                        if(HttpNetUtil.isServerReachable(statusObj[STAT_URL])){
                                                            statusObj[STAT_FILE_STAT] = "文件可访问";
                                                        }else{
                                                            statusObj[STAT_FILE_STAT] = "文件获取失败";
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        // The exception text is appended to the failure
                                                        // label so the cause shows in the list and is saved
                                                        // to the database.
                                                        statusObj[STAT_FILE_STAT] = "文件获取失败:" + e.toString();
                                                    }
                                                }
                                            }
                                            handler.sendEmptyMessage(START_TEST_ITEM_ID);
                                            // Each tick appends one row per file, so the table
                                            // grows every minute until a reload removes it.
                                            insertDataIntoDB();

                                        }
                                        }
                                    }
                                }
                        ,0,60*1000);
                    }else{
                        Snackbar.make(layout,"正在停止",Snackbar.LENGTH_SHORT).show();
                        item.setTitle("开始");
                        if(downloadTimer!=null){
                            downloadTimer.cancel();
                        }
                    }
                    testStatus=!testStatus;
                }
                break;
            case RELOAD_TEST_ITEM_ID:
                AsyncTask<Void,Void,Void> reloadTask = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        // Holding dataLock keeps a running tick from reading the lists while they
                        // are replaced.
                        synchronized (dataLock) {
                        // 清空数据库
                        deleteAllData();
                        offlineDataList = OffLineDataManager.readAllData(new EnterpriseDataDALEx());
                        if(offlineStatusList!=null){
                            offlineStatusList.clear();
                        }else{
                            offlineStatusList = new ArrayList();
                        }
                        for(EnterpriseDataFileObj obj : offlineDataList){
                            // Every field starts empty except the counter, which starts at "0" so
                            // the timer's Integer.valueOf succeeds.
                            offlineStatusList.add(new String[]{obj.getFileName(),"","","","","0"});
                        }
                        }
                        return null;
                    }
                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // onPostExecute runs on the main thread, where the adapter may be updated.
                        listAdapter.resetDataList(offlineStatusList);
                        listAdapter.notifyDataSetChanged();
                    }
                };
                reloadTask.execute();
                break;
            case OUTPUT_TO_FILE:
                AsyncTask<Void,Void,Void> writeFileTask = new AsyncTask<Void, Void, Void>() {
                    private boolean writeFailed = false;

                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            writeToFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // The flag is read in onPostExecute to choose between the failure and
                            // success messages.
                            writeFailed = true;
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        Snackbar.make(layout,writeFailed ? "输出失败" : "已输出到文件",Snackbar.LENGTH_SHORT).show();;
                    }
                };
                writeFileTask.execute();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The handler is built while the activity is constructed on the main thread, so its messages
     * run there. START_TEST_ITEM_ID is reused as the message code for refreshing the list.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case START_TEST_ITEM_ID:
                    Log.v("OfflineDataTest","reseting list adapter");
                    listAdapter.resetDataList(offlineStatusList);
                    listAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    /**
     * Creates the results table if it is missing and returns false if that fails. Otherwise it
     * builds one INSERT per status row and runs them all in one transaction, returning that call's
     * result. Columns map from the row as filename=0, downloadurl=4, time=1, reachable=3, so the
     * address-result text and the counter are not stored.
     */
    public boolean insertDataIntoDB(){
        boolean insertStatus = false;
        String tableName = "offlinedata_test";
        EtionDB db= EtionDB.get();
        if(!db.isTableExits(tableName)){
            String createSql="CREATE TABLE IF NOT EXISTS "+tableName+" ( id integer primary key AUTOINCREMENT,filename VARCHAR,downloadurl VARCHAR,time VARCHAR,reachable VARCHAR)";
            if(!db.creatTable(createSql)) {
                return false;
            }
        }
        List<String> sqlList = new ArrayList<>();
        for(String[] data : offlineStatusList){
            String sql = "INSERT INTO "+tableName+"(filename,downloadurl,time,reachable) values ('"+escapeSql(data[0])+"','"+escapeSql(data[4])+"','"+escapeSql(data[1])+"','"+escapeSql(data[3])+"');";
            sqlList.add(sql);
        }
        return db.execSqlWithTransaction(sqlList);

    }

    // 转义单引号，避免拼接的SQL语句被破坏
    private static String escapeSql(String value){
        // Doubling each single quote keeps a value inside its SQL literal, for example o'k.db
        // becomes 'o''k.db'.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * A missing table counts as success, so the first reload does not report a failure.
     */
    public boolean deleteAllData(){
        String tableName = "offlinedata_test";
        EtionDB db= EtionDB.get();
        if(db.isTableExits(tableName)) {
             return db.deleteTable(tableName);
        }
        return true;
    }

    /**
     * Writes every row of the results table to a fixed path, creating the parent directories and
     * the file if needed. The default FileOutputStream overwrites any earlier output, and when the
     * table does not exist an empty file is written. IOException propagates to the output task,
     * and the finally block closes the cursor and the stream.
     */
    public boolean writeToFile() throws IOException {
        String tableName = "offlinedata_test";
        EtionDB db= EtionDB.get();
        Cursor results = null;
        if(db.isTableExits(tableName)){
            results = db.find("select * from "+tableName,null);
        }

        String writerPath = Environment.getExternalStorageDirectory().getPath()+"/com.ixrenix.xtion/auto_test/offlineData";

        FileOutputStream foStream= null;
        try {
        File f = new File(writerPath);
        if (!f.exists()) {
            f.getParentFile().mkdirs();
            f.createNewFile();
        }
        foStream = new FileOutputStream(writerPath);
        if(results!=null) {
        while (results.moveToNext()) {
            StringBuffer sb = new StringBuffer();
            for(int counti=0;counti<results.getColumnCount();counti++){
                // Each column value is followed by a "   |  " separator and each row ends with
                // CRLF.
                sb.append(results.getString(counti)).append("   |  ");
            }
            sb.append("\r\n");
            // getBytes() encodes with the platform default charset.
            foStream.write(sb.toString().getBytes());
        }
        }
        } finally {
            if(results!=null){
                results.close();
            }
            if(foStream!=null){
                foStream.close();
            }
        }
        return true;

    }
}
