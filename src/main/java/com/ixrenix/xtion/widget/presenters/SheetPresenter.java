/*
 * Loads rows for a sheet widget from a data source through Rtx, splits each row's columns into a
 * frozen left block and a main grid, and hands those grids to SheetStyle, DataSet and
 * DataCheckHelper so the sheet view can draw, size and validate cells. initAttributes must run
 * first, because it creates the Handler and the sheet view with a loading layout. After that,
 * initSheetData schedules MSG_GET_DATA, execute runs initData and updateData, and a
 * MSG_UPDATE_VIEW message makes handleMessage swap the loading layout for the real sheet. Filters
 * share one working list, mObjects, seeded from mAllRowObjs; the UPDATE_VIEW_BY_SEARCH_DATA
 * message makes filterSuccess publish it as currentShowingObjs, rebuild and reset it to null.
 * Cells are addressed by a flattened index (row times main column count plus column), and
 * insertDataToLocalTable, updateDataSourceForTable and uploadData collect rows from DataSet to
 * save or send them after a legality check.
 */
package com.ixrenix.xtion.widget.presenters;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.data.FilterRadioGridAdapter;
import com.ixrenix.xtion.data.FilterRadioListAdapter;
import com.ixrenix.xtion.sheet.dataset.CellData;
import com.ixrenix.xtion.sheet.dataset.ColumnDescription;
import com.ixrenix.xtion.sheet.dataset.DataCheckHelper;
import com.ixrenix.xtion.sheet.dataset.DataSet;
import com.ixrenix.xtion.sheet.dataset.SheetRowsData;
import com.ixrenix.xtion.sheet.dataset.SheetStyle;
import com.ixrenix.xtion.sheet.dataset.TopBarStyle;
import com.ixrenix.xtion.sheet.view.SheetScrollHelper;
import com.ixrenix.xtion.sheet.view.SheetView;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.ui.base.PictureActivity;
import com.ixrenix.xtion.ui.base.RichTextFragment;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.ui.base.TabItemFragment;
import com.ixrenix.xtion.ui.base.UILogicHelper;
import com.ixrenix.xtion.util.BasicUIEvent;
import com.ixrenix.xtion.util.CaseInsensitiveHashMap;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.Navigation;
import com.ixrenix.xtion.util.PostExecuteEvent;
import com.ixrenix.xtion.util.PreExecuteEvent;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.models.ConditionAttributes;
import com.ixrenix.xtion.widget.models.SheetAttributes;
import com.ixrenix.xtion.widget.views.ISheetView;
import com.ixrenix.xtion.widget.views.IView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import org.xml.sax.Attributes;

import ixrenix.exception.AppException;
import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.dc.EtionDBimp;
import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.easyinfo.dc.RichTextDB;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;
import ixrenix.util.binarystream.KeyValuePair;

/**
 * As a Handler.Callback it receives the view-update messages posted to mHandler. Through
 * BasicUIEvent, execute receives the task codes given to UICore.eventTask, while preExecute and
 * postExecute show and dismiss the loading dialog around those tasks. The sheet view reports
 * linked, date and image cell clicks through the item-click listener methods.
 */
@SuppressWarnings("SuspiciousNameCombination")
public class SheetPresenter implements IPresenter, Handler.Callback, BasicUIEvent,PostExecuteEvent,PreExecuteEvent, SheetView.OnSheetViewItemClickListener {

    private static final String TAG = "SheetPresenter";
    private static final boolean debug = false;

    /**
     * MSG_GET_DATA is a task code handled in execute; MSG_UPDATE_VIEW and MSG_SHOW_FAIL_GET_DATA
     * are Handler message codes handled in handleMessage.
     */
    private static final int MSG_GET_DATA = 0;
    private static final int MSG_UPDATE_VIEW = 1;
    private static final int MSG_SHOW_FAIL_GET_DATA = 2;

    /**
     * UPDATE_VIEW_BY_SEARCH_DATA is posted to mHandler at the end of every filter pass. The other
     * codes in this group are task codes dispatched by execute, and preExecute shows a loading
     * dialog for four of them.
     */
    private static final int UPDATE_VIEW_BY_SEARCH_DATA = 1001;
    private static final int UPDATE_ROW_CELL_DATA = 1002;
    private static final int FILTER_DATA_BY_SEARCH = 1010;
    private static final int FILTER_DATA_BY_GROUP = 1011;
    private static final int FILTER_DATA_BY_BARCODE = 1012;
    private static final int FILTER_SCAN = 1013;
    private static final int FILTER_ALL = 1017;
    private static final int FILTER_RADIOLIST = 1018;

    /**
     * Returned by isRequiredValueEmpty when no required column has an empty cell; -1 cannot clash
     * with a real main-column index, which starts at 0.
     */
    private static final int NO_REQUIRED_VALUE_EMPTY = -1;
    private ImageView imageView;
    /**
     * Recreated as an empty map each time initDataFilterSearch runs with a non-null condition
     * list.
     */
    public Map<String, Object> defValueMap;

    /**
     * mainSheetRow is the number of displayed rows and mainSheetColumn is the total column count
     * minus the frozen left columns; every per-column array below is sized by mainSheetColumn.
     */
    private int mainSheetRow;
    private int mainSheetColumn;
    private String[] leftTopData;
    private String[] topData;
    /**
     * rawData holds every column of each displayed row, frozen columns included; updateData splits
     * it into leftData (frozen part) and mainData (the rest).
     */
    private String[][] rawData;
    private String[][] mainData;
    private String[][] leftData;
    private String[] bottomData;
    /**
     * columnsType holds the "m" type code of each main column. exColumnsTypeInfo is 100 by
     * default, 101 for "l" = "n" or a stat column, 102 for "l" = "nd", and 103 for any other "l"
     * containing "nd".
     */
    private int[] columnsType;
    private int[] exColumnsTypeInfo;
    /**
     * A value of 1 marks a main column whose "na" attribute is "1"; isRequiredValueEmpty scans
     * only those columns.
     */
    private int[] required;
    /**
     * Evaluates the key of a condition option against one row's values in the option filter and in
     * filterGroup; created in initAttributes, so those filters need that call to have happened.
     */
    private ConditionUtil linkUtil;
    
    private DataSet mDataSet;
    private SheetStyle sheetStyle;
    private SheetScrollHelper mSheetScrollHelper;
    private Handler mHandler;
    private Activity mContext;
    private SheetRowsData mSheetRowsData;
    private ISheetView mSheetView;
    private Rtx rtx;
    private SheetAttributes attributes;
    private ArrayList<ColumnDescription> mColumnDescriptionList;
    /**
     * Shared by reference with DataCheckHelper, which records illegal cell positions in it;
     * checkDataLegality refuses saving or uploading while it is non-empty.
     */
    private ArrayList<Integer> mIllegalStatePosList;
    private String mDataIllegalTips;
    private DataCheckHelper mDataCheckHelper;
    private HashMap<String, Integer> mImagePosInCpHm;
    private boolean mParseEnd = false;
    private String[] mainKey = null;
    private boolean showBottomCount = false;
    /**
     * mAllRowObjs is the full fetched row set; filters that rebuild from scratch copy from it, and
     * updateRowData writes edited cell values back into it.
     */
    private Entity.RowObj[] mAllRowObjs = null;
    /**
     * mObjects is the working list that filters narrow step by step; filterSuccess,
     * updateSheetData and initDataFilterSearch set it back to null once its rows are published.
     */
    private List<Entity.RowObj> mObjects = null;
    /**
     * The rows currently displayed; updateData builds the grids from this array, and focus-based
     * lookups such as getValueOfCurRow index into it.
     */
    private Entity.RowObj[] currentShowingObjs = null;
    /**
     * Set by filterBarcode to the search-column value of the matched row and consumed, then reset
     * to null, by postExecute.
     */
    private String searchContent;
    private boolean isRequired = false;

    /**
     * Set by filterBarcode when no row matches or no search column is configured; postExecute
     * shows a not-found message and clears it.
     */
    private boolean qrcodeNoValue = false;
    /**
     * Makes initData apply the default filter selections only once, on the first load whose fetch
     * returns rows.
     */
    private boolean hasFiltered = false;

    private FilterPresenter mFilterPresenter;

    private LinearLayout loadingLayout;

    /**
     * Used to expand date-filter codes and to resolve the target form for linked cells in
     * showLinkedWindow.
     */
    public ConditionUtil conditionUtil = null;

    /**
     * Maps a main-column index to its raw "l" format string for columns with exColumnsTypeInfo
     * 103; getTextFormatByColumn reads it.
     */
    private HashMap<Integer, String> mTextFormatHashMap = new HashMap<>();

    /**
     * Height available to the sheet: the display height minus the action bar and status bar
     * heights measured in the constructor.
     */
    private int mSheetViewHeight = 0;
    private boolean mKeyBoardShow = false;

    /**
     * The Rtx context must be an Activity and a RtxFragmentActivity, since both casts are made
     * here. The column description list is taken once from the parsed attributes, so later
     * additions through addColumnDescription reach it only if SheetAttributes returns that same
     * list.
     */
    public SheetPresenter(Rtx rtx, Attributes attributes){
        mContext = (Activity) rtx.getContext();
        this.attributes = new SheetAttributes();
        this.attributes.addAttributes(rtx,attributes);
        this.rtx = rtx;
        mColumnDescriptionList = this.attributes.getColumnDescriptionList();
        mIllegalStatePosList = new ArrayList<>();
        mDataIllegalTips = "请先修正非法数据";
        mImagePosInCpHm = new HashMap<>();
        // The action bar height is read at construction time; if the bar has not been laid out
        // yet, getHeight returns 0 and the stored sheet height is larger by that amount.
        int actionBarHeight = ((RtxFragmentActivity) getContext()).getSupportActionBar().getHeight();
        int statusBarHeight = getStatusBarHeight();
        int height = mContext.getWindowManager().getDefaultDisplay().getHeight();
        // Example: a 1920-pixel display with a 168-pixel action bar and a 72-pixel status bar
        // gives 1920 - 168 - 72 = 1680.
        mSheetViewHeight = height - actionBarHeight - statusBarHeight;
        if(conditionUtil==null){
            conditionUtil = new ConditionUtil(rtx);
        }
    }
    /**
     * Schedules MSG_GET_DATA, which runs initData and then updateData in execute; updateData uses
     * mHandler and mSheetView, so initAttributes must have been called before this.
     */
    public void initSheetData(){
        UICore.eventTask(this, (BasicSherlockActivity) rtx.getContext(), MSG_GET_DATA, null, null);
    }

    /**
     * Builds a rows-by-columns string grid from the given rows, with columns in description order,
     * frozen ones included. Each RowObj's RowIndex is 1-based into the SheetRowsData map list, so
     * RowIndex 3 reads list entry 2. A column whose "ci" key is absent from the row map stays
     * null.
     */
    private String[][] parseObj2(Entity.RowObj[] rawObj,SheetRowsData sheetRowsData){
        int rowLen = rawObj.length;

        String[][] rawData = new String[rowLen][mColumnDescriptionList.size()];
        for(int i=0;i<rowLen;i++){
            int position = rawObj[i].RowIndex;
            CaseInsensitiveHashMap rowsDataHashMap = sheetRowsData.getAllDataHashMapList().get(position - 1);
            for (int j = 0; j < mColumnDescriptionList.size(); j++) {
                String key = mColumnDescriptionList.get(j).getAttributeOfColumnDes("ci");
                String value;
                if(rowsDataHashMap.get(key)!=null){
                    // extendcode is preferred over Itemname when present, so the grid shows the
                    // extended code for such cells.
                    if (rowsDataHashMap.get(key).extendcode != null) {
                        value = rowsDataHashMap.get(key).extendcode;
                    } else {
                        value = rowsDataHashMap.get(key).Itemname;
                    }
                    value = replaceInvalidValue(value);
                    rawData[i][j] = value;
                }
            }
        }
        return rawData;
    }

    /**
     * Turns null and the literal text "null" into an empty string so the grid never shows the word
     * null.
     */
    private String replaceInvalidValue(String value){
        if(value == null || value.equals("null") || value == ""){
            value = "";
        }
        return value;
    }

    /**
     * Builds the option list for the filter condition at index id. totalable decides whether an
     * "all" entry with a null key comes first: an empty totalable uses defType, otherwise it is
     * parsed as an int, and a non-numeric value throws NumberFormatException.
     */
    public List<KeyValuePair> getFilterDataList(int id, int defType){
        List<KeyValuePair> kvs = new ArrayList<>();
        ConditionAttributes condition = mFilterPresenter.getFilterConditions().get(id);
        int hasToTal = TextUtils.isEmpty(condition.getTotalable()) ? defType : Integer.parseInt(condition.getTotalable());
        String matchStr = condition.getMatch();

        // The "all" entry label comes from totalName, then the condition text, then the string
        // resource R.string.all.
        if (hasToTal == 1) {
            if(StringUtil.isNotBlank(condition.getTotalName())){
                kvs.add(new KeyValuePair(null, condition.getTotalName()));
            }else if(StringUtil.isNotBlank(condition.getText())){
                kvs.add(new KeyValuePair(null, condition.getText()));
            }else{
                kvs.add(new KeyValuePair(null, XtionApplication.getInstance().getResources().getString(R.string.all)));
            }
        }

        // A match string with ";" lists fixed options; without it, the string is an item code
        // whose distinct values are collected from the rows.
        if(matchStr.contains(";")){
            if (matchStr.contains("|")) {
                String[] gns = matchStr.split("\\|");
                if (gns != null) {
                    for (String gn : gns) {
                        // Each "|"-separated segment is split at its last ";":
                        // "a=1;Open|a=2;Closed" gives the keys "a=1;" and "a=2;" with the labels
                        // "Open" and "Closed". The key keeps the trailing ";" and is later
                        // evaluated as a condition by the option filter.
                        String key = gn.substring(0, gn.lastIndexOf(";") + 1);
                        String value = gn.substring(gn.lastIndexOf(";") + 1);
                        kvs.add(new KeyValuePair(key, value));
                    }
                }
            }else{
                String key = matchStr.substring(0, matchStr.lastIndexOf(";") + 1);
                String value = matchStr.substring(matchStr.lastIndexOf(";") + 1);
                kvs.add(new KeyValuePair(key, value));
            }
        }else{
            // Scans all fetched rows, not just the displayed ones, so the options do not shrink
            // when other filters narrow the sheet.
            for (int i = 0; i < getAllRowObjs().length; i++) {
                Entity.RowObj rowObj = getAllRowObjs()[i];
                if (rowObj.Values != null) {
                    for (int j = 0; j < rowObj.Values.length; j++) {
                        Entity.DictionaryObj dic = rowObj.Values[j];
                        // This overload compares the item code case-sensitively, unlike the
                        // ConditionAttributes overload below, which ignores case.
                        if(dic.Itemcode.equals(matchStr)){
                            boolean isExist = false;
                            // Skips a value whose label already appears in the list, the "all"
                            // label included, so options are unique and keep their first-seen
                            // order.
                            for (int k = 0; k < kvs.size(); k++) {
                                if (dic.Itemname.equals(kvs.get(k).Value)) {
                                    isExist = true;
                                    break;
                                }else {
                                    isExist = false;
                                }
                            }
                            if (!isExist) {
                                kvs.add(new KeyValuePair(dic.Itemcode, dic.Itemname));
                            }
                            // Only the first item with the matching code in each row is
                            // considered.
                            break;
                        }
                    }
                }
            }
        }


        return kvs;
    }

    /**
     * Applies the default selection of each filter condition on first load. It seeds mObjects from
     * all rows, then narrows it by the first option of every type "2" condition whose totalable is
     * "0" and every type "3" condition whose totalable is empty or "0", because those conditions
     * have no "all" entry to start from. The result becomes currentShowingObjs, so updateData
     * shows the filtered rows first.
     */
    private void initDataFilterSearch(){
        if(mFilterPresenter != null) {
            List<ConditionAttributes> conditions = mFilterPresenter.getFilterConditions();
            if (conditions != null) {
                defValueMap = new HashMap<>();
                // initRowObjctListFromArray dereferences mAllRowObjs, which initData has just set
                // to a non-null array before calling this method.
                initRowObjctListFromArray();
                int size = conditions.size();
                for (int i = 0; i < size; i++) {
                    ConditionAttributes condition = conditions.get(i);
                    String type = condition.getType();
                    String matchString = condition.getMatch();
                    switch (type) {
                        case "1": {
                            filterDefSearchView(condition.getMatch());
                        }
                        break;
                        case "2": {
                            if (!TextUtils.isEmpty(condition.getTotalable()) && condition.getTotalable().equals("0")) {
                                // With totalable "0" no "all" entry is added, so index 0 is the
                                // first real option.
                                filter(matchString, 0, getFilterDataList(i, 0).get(0));
                            }
                        }
                        break;
                        case "4": {
                        }
                        break;
                        case "3": {
                            if(TextUtils.isEmpty(condition.getTotalable()) || condition.getTotalable().equals("0")){
                                // Passing type 0 to the ConditionAttributes overload leaves out
                                // the "all" entry; an empty option list applies no filter.
                                List<KeyValuePair> kvpList = getFilterDataList(condition, 0);
                                if(kvpList.size() > 0){
                                    filter(matchString,0,kvpList.get(0));
                                }
                            }
                        }
                        break;
                    }
                }

                // Publishing the narrowed list here and setting mObjects to null lets the next
                // filter pass start again from all rows.
                currentShowingObjs = mObjects.toArray(new Entity.RowObj[mObjects.size()]);
                mObjects = null;
            }
        }
    }

    private void filterDefSearchView(String matchStrings){
    }
    /**
     * Same option parsing as the index-based overload, with two differences: the "all" entry is
     * added only when type is 1 (labelled by totalName or R.string.all), and item codes are
     * compared ignoring case.
     */
    private List<KeyValuePair> getFilterDataList(ConditionAttributes condition,int type){
        List<KeyValuePair> kvs = new ArrayList<>();
        String matchStr = condition.getMatch();

        if(type == 1){
            kvs.add(TextUtils.isEmpty(condition.getTotalName()) ? new KeyValuePair(null,
                    XtionApplication.getInstance().getResources().getString(R.string.all)) :
                            new KeyValuePair(null,condition.getTotalName()));
        }
        if(matchStr.contains(";")){
            if (matchStr.contains("|")) {
                String[] gns = matchStr.split("\\|");
                if (gns != null) {
                    for (String gn : gns) {
                        String key = gn.substring(0, gn.lastIndexOf(";") + 1);
                        String value = gn.substring(gn.lastIndexOf(";") + 1);
                        kvs.add(new KeyValuePair(key, value));
                    }
                }
            } else {
                String key = matchStr.substring(0, matchStr.lastIndexOf(";") + 1);
                String value = matchStr.substring(matchStr.lastIndexOf(";") + 1);
                kvs.add(new KeyValuePair(key, value));
            }
        }else{
            for (int i = 0; i < mAllRowObjs.length; i++) {
                Entity.RowObj rowObj = mAllRowObjs[i];
                if (rowObj.Values != null) {
                    for (int j = 0; j < rowObj.Values.length; j++) {
                        Entity.DictionaryObj dic = rowObj.Values[j];
                        if(dic.Itemcode.equalsIgnoreCase(matchStr)){
                            boolean isExist = false;
                            for (int k = 0; k < kvs.size(); k++) {
                                if (dic.Itemname.equals(kvs.get(k).Value)) {
                                    isExist = true;
                                    break;
                                }else {
                                    isExist = false;
                                }
                            }
                            if (!isExist) {
                                kvs.add(new KeyValuePair(dic.Itemcode, dic.Itemname));
                            }
                            break;
                        }
                    }
                }
            }

        }


        return kvs;
    }

    /**
     * Loads rows and prepares per-column metadata. When the source returns null, the column setup
     * is skipped and the failure view is posted, here when rows are already shown and otherwise by
     * updateData(). An AppException is printed and setup continues
     * with the previous rows.
     */
    private void initData(){
        // getDs returns the read-only data source instead of the normal one in read-only mode; a
        // blank id skips fetching and goes straight to the column setup.
        String dataSourceId = getDs();
        if(dataSourceId != null && !"".equals(dataSourceId.trim())){
            Entity.DictionaryObj[] dic = rtx.getQueryKeyValueByIO(dataSourceId);
            try {
                int eAccount = AppContext.getInstance().getEAccount();
                mAllRowObjs = rtx.getdata(eAccount, dataSourceId,1, dic,
                        true, null);
                if(mAllRowObjs == null){
                    if(currentShowingObjs != null) {
                        mHandler.sendEmptyMessage(MSG_SHOW_FAIL_GET_DATA);
                    }
                    return;
                }
                // SheetRowsData wraps the fetched rows; parseObj2 later looks rows up in it by
                // RowIndex - 1, and DataSet and DataCheckHelper receive the same instance.
                mSheetRowsData = new SheetRowsData(mAllRowObjs);
                if(!hasFiltered) {
                    initDataFilterSearch();
                    hasFiltered = true;
                }
            } catch (AppException e) {
                e.printStackTrace();
            }
        }
        // Column metadata is recomputed on every load, so a reload after the column descriptions
        // change picks up the new setup.
        mainSheetRow = 0;
        mainSheetColumn = 0;

        int totalColumnCount = mColumnDescriptionList.size();
        int fzVertical = attributes.getFzVertical();

        // Example: 8 column descriptions with fzVertical 2 give 6 main columns; descriptions 0 and
        // 1 feed leftTopData and descriptions 2 to 7 feed the main-column arrays at indices 0 to
        // 5.
        mainSheetColumn = totalColumnCount - fzVertical;
        columnsType = new int[mainSheetColumn];
        exColumnsTypeInfo = new int[mainSheetColumn];
        required = new int[mainSheetColumn];
        mainKey =  new String[mainSheetColumn];
        topData = new String[mainSheetColumn];
        leftTopData = new String[fzVertical];
        String value;
        // Frozen columns contribute only their header text; their types, required flags and keys
        // are not tracked.
        for (int i = 0; i < fzVertical; ++i) {
            ColumnDescription columnDescription = mColumnDescriptionList.get(i);
            value = columnDescription.getAttributeOfColumnDes("value");
            leftTopData[i] = value;
        }
        for (int i = 0; i < mainSheetColumn; ++i) {
            exColumnsTypeInfo[i] = 100;
        }
        for (int i = fzVertical; i < totalColumnCount; ++i){
            ColumnDescription columnDescription = attributes.getColumnDescriptionList().get(i);
            String na = columnDescription.getAttributeOfColumnDes("na");
            // Any main column marked required also sets isRequired, which lets
            // isRequiredValueEmpty return at once when no column is required.
            if(na.equals("1")){
                required[i-fzVertical] = 1;
                isRequired = true;
            }

            topData[i-fzVertical] = columnDescription.getAttributeOfColumnDes("value");
            // The type defaults to 1; "m" codes not listed in the switch (7, 9, 10 or 11, for
            // example) keep it, and a non-numeric "m" makes parseInt throw.
            int type = 1;
            columnsType[i-fzVertical] = type;
            exColumnsTypeInfo[i-fzVertical] = 100;
            String m = columnDescription.getAttributeOfColumnDes("m");
            switch (Integer.parseInt(m)){
                case 1:
                    type = 1;
                    break;
                case 2:
                    type = 2;
                    break;
                case 3:
                    type = 3;
                    break;
                case 4:
                    type = 4;
                    break;
                case 5:
                    type = 5;
                    break;
                case 6:
                    type = 6;
                    break;
                case 8:
                    type = 8;
                    break;
                case 12:
                    type = 12;
                    break;
            }
            columnsType[i-fzVertical] = type;

            // The "l" attribute selects the extra display info: exactly "n" gives 101, exactly
            // "nd" gives 102, and any other value that contains "nd" gives 103 with the raw string
            // kept for getTextFormatByColumn.
            String extraInfo = columnDescription.getAttributeOfColumnDes("l");
            if (extraInfo != null && !extraInfo.equals("")) {
                switch (extraInfo) {
                    case "n":
                        exColumnsTypeInfo[i - fzVertical] = 101;
                        break;
                    case "nd":
                        exColumnsTypeInfo[i - fzVertical] = 102;
                        break;
                    default:
                        //判断格式化字符串
                        if (extraInfo.contains("nd")) {
                            exColumnsTypeInfo[i - fzVertical] = 103;
                            mTextFormatHashMap.put(i - fzVertical, extraInfo);
                        }
                        break;
                }
            }

            String ci = columnDescription.getAttributeOfColumnDes("ci");
            mainKey[i-fzVertical] = ci;

            // Stat columns are forced to plain type 1 with info 101 whatever their "m" or "l" say,
            // overriding the values set above.
            if(columnDescription.isStatColumn()){
                columnsType[i-fzVertical] = 1;
                exColumnsTypeInfo[i-fzVertical] = 101;
            }
        }
    }

    /**
     * Clears every non-null cell of a type-5 column to an empty string before mainData is measured
     * and handed to DataSet and DataCheckHelper.
     */
    private void formatRawData(){
        for(int i=0;i<mainSheetRow;i++){
            for(int j=0;j<mainSheetColumn;j++){
                if(mainData[i][j]==null) continue;
                switch (columnsType[j]) {
                    case 5:
                        mainData[i][j] = "";
                        break;
                }
            }
        }
    }

    /**
     * Rebuilds all display state from the displayed rows: it splits the grid, runs the sheet logic
     * expressions, computes highlights and footer totals, then builds SheetStyle and DataSet and
     * sizes the cells. It runs inside the MSG_GET_DATA task and again from filterSuccess through
     * updateSheetData.
     */
    private void updateData(){
        int totalColumnCount = mColumnDescriptionList.size();
        int fzVertical = attributes.getFzVertical();
        // mainTopLen is the frozen-left column count, the same value as fzVertical.
        int mainTopLen = attributes.getFzVertical();
        int[] rowIndexOfMainData = null;
        int[][] highLight = null;
        SheetRowsData sheetRowsData = mSheetRowsData;

        Entity.RowObj[] showObjects;
        // On the first run nothing has been displayed yet, so every fetched row is shown; if the
        // fetch returned nothing, the failure view is posted and no state is built.
        if(currentShowingObjs==null){
            showObjects = mAllRowObjs;
            currentShowingObjs = mAllRowObjs;
            if(mAllRowObjs==null){
                mHandler.sendEmptyMessage(MSG_SHOW_FAIL_GET_DATA);
                return;
            }
        }else{
            showObjects = currentShowingObjs;
        }
        if(showObjects!=null){
            mainSheetRow = showObjects.length;
            // rawData rows follow the order of showObjects, so row i of every grid below matches
            // showObjects[i].
            rawData = parseObj2(showObjects,sheetRowsData);
            if(mainTopLen > 0){
                leftData = new String[mainSheetRow][mainTopLen];
            }
            mainData = new String[mainSheetRow][mainSheetColumn];
            rowIndexOfMainData = new int[mainSheetRow];
            highLight = new int[mainSheetRow][mainSheetColumn];
            // Example with fzVertical 2 and 8 columns: raw columns 0 and 1 go to leftData[i][0..1]
            // and raw columns 2 to 7 go to mainData[i][0..5].
            for(int i=0;i<mainSheetRow;i++){
                // rowIndexOfMainData maps each displayed row back to its RowIndex, so DataSet can
                // reach the matching SheetRowsData entry after filtering has reordered or dropped
                // rows.
                rowIndexOfMainData[i] = showObjects[i].RowIndex;
                for(int j=0;j<totalColumnCount;j++){
                    if(mainTopLen>0){
                        if(j<mainTopLen){
                            leftData[i][j] = rawData[i][j];
                        }else {
                            mainData[i][j - mainTopLen] = rawData[i][j];
                        }
                    }else {
                        mainData[i][j] = rawData[i][j];
                    }
                }
            }
            formatRawData();
            // The helper receives the same mainData array, column types and illegal-position list
            // that this presenter keeps, so edits and legality results are shared. The logic
            // expressions run before highlighting so the highlight rules see computed values.
            mDataCheckHelper = new DataCheckHelper(this,showObjects,mSheetRowsData,mainData,columnsType,mSheetView,rtx,attributes.getFzVertical(),mColumnDescriptionList,mIllegalStatePosList);
            mDataCheckHelper.startUpParseSheetLogicExpression();

            // 对于设置了高亮公式的列,检查各行单元格内容是否满足要求
            for (int i = mainTopLen; i < totalColumnCount; ++i) {
                ColumnDescription columnDescription = mColumnDescriptionList.get(i);
                String focusJudgeExpression = columnDescription.getAttributeOfColumnDes("focus");
                if (focusJudgeExpression == null || focusJudgeExpression.equals(""))
                    continue;

                // Each column with a "focus" expression is checked cell by cell; a result of "1"
                // marks the cell highlighted and any other result leaves it at 0.
                for (int j = 0; j < mainSheetRow; ++j) {
                    String result =
                            mDataCheckHelper.startUpCheckHighLight(j, i - mainTopLen, null, focusJudgeExpression);
                    if (result.equals("1"))
                        highLight[j][i - mainTopLen] = 1;
                    else
                        highLight[j][i - mainTopLen] = 0;
                }
            }
        }

        // freezeStyle is 3 without freezing. With freezing it is 2 when no rows are frozen, 1 when
        // no columns are frozen (this check runs last, so it wins when both are 0), and 0
        // otherwise. Example: fzHorizontal 1 with fzVertical 0 gives 1.
        int freezeStyle = 0;
        if(attributes.isHasFreeze()){
            if(attributes.getFzHorizontal()==0)
                freezeStyle = 2;
            if(attributes.getFzVertical()==0)
                freezeStyle = 1;
        }else{
            freezeStyle = 3;
        }
        // The sheet is drawn in monolithic mode unless the "ec" attribute is exactly "0";
        // updateView and scrollSheetToProperPos choose scroll handling by this flag.
        boolean isMonolithic = true;
        if(attributes.getEc().equals("0")){
            isMonolithic = false;
        }
        bottomData = new String[mainSheetColumn];
        // The footer row is turned on when at least one main column has a "stat" attribute, and
        // turned off only when no rows are shown.
        if(showObjects!=null && showObjects.length!=0){
            String stat;
            for(int i = fzVertical;i<totalColumnCount;i++){
				stat = mColumnDescriptionList.get(i).getAttributeOfColumnDes("stat");
				if(stat!=null && !stat.equals("")){
					showBottomCount = true;
					break;
				}
			}
        }else{
            showBottomCount = false;
        }
        // bottomData must be filled before SheetStyle and DataSet are built, since both
        // constructors receive it or the footer flag.
        updateBottomData();

        TopBarStyle topBarStyle = initTopBarData();
        sheetStyle = new SheetStyle(mSheetView,mainSheetRow,mainSheetColumn,freezeStyle,isMonolithic,attributes.getFzHorizontal(),attributes.getFzVertical(),columnsType,exColumnsTypeInfo,required,showBottomCount,topBarStyle,highLight,mColumnDescriptionList, rtx.isReadOnlyMode());
        mDataSet = new DataSet(this,leftTopData,topData,mainKey,mainData,leftData,bottomData,sheetRowsData,rowIndexOfMainData,mainSheetRow,mainSheetColumn,mDataCheckHelper);
        // Cell rectangles can be measured only after sheetStyle exists. adjustCellWidth then runs
        // with the screen width once every cell has been measured.
        initFreezeCellRectByData(freezeStyle,mainTopLen);
        initMainCellRectByData();
        Point size  = getScreenSize();
        int width = size.x;
        sheetStyle.adjustCellWidth(width);
        // The sheet view holds one child, the loading layout added by initAttributes, only on the
        // first build; later rebuilds are refreshed by filterSuccess instead.
        if(mSheetView.getChildCount()==1){
            mHandler.sendEmptyMessage(MSG_UPDATE_VIEW);
        }
    }


    /**
     * Fills the footer row for each main column from its "stat" attribute. "xwcount" gives the
     * displayed row count, a single space leaves the entry untouched, and any other value sums the
     * column's numeric cells. Columns without a stat get " ". The view is notified at the end, so
     * it can be called again after cell edits.
     */
    public void updateBottomData(){
        String stat;
        if(showBottomCount){
            for(int i=0;i<mainSheetColumn;i++){
				stat = mColumnDescriptionList.get(attributes.getFzVertical()+i).getAttributeOfColumnDes("stat");
                if(stat!=null && !stat.equals("")){
                    if(stat.equals("xwcount")){
                        bottomData[i] = mainSheetRow+"";
                    }else if(stat.equals(" ")){

                    }else{
                        // Null cells are skipped, and text that does not parse as a double is
                        // logged and left out. Example: "1.5", "2" and "abc" sum to 3.5, shown as
                        // "3.5".
                        BigDecimal sum = new BigDecimal(0);
                        for(int j=0;j<mainSheetRow;j++){
                            try{
                                String str = mainData[j][i];
                                if(str == null) continue;
                                double para = Double.parseDouble(str);
                                // BigDecimal.valueOf uses the double's shortest decimal text, so
                                // 0.1 + 0.2 adds up to exactly 0.3 instead of showing binary
                                // rounding error.
                                sum = sum.add(BigDecimal.valueOf(para));
                            }catch(NumberFormatException e){
                                Log.e(TAG,"unexpected String converting to double error.");
                            }
                        }
                        bottomData[i] = sum + "";
                    }
                }else{
                    bottomData[i] = " ";
                }
            }
        }

        if (mSheetView != null)
            mSheetView.notifyBottomDataChanged();
    }
    /**
     * Measures the frozen header row from topData when rows are frozen, and the frozen left cells
     * from leftData when columns are frozen; null cells are skipped.
     */
    private void initFreezeCellRectByData(int freezeStyle,int freezeVertical){
        if(attributes.getFzHorizontal()>0){
            for(int i =0;i<mainSheetColumn;i++){
                if(topData[i]!=null){
                    sheetStyle.initCellRect(0,i,topData[i]);
                }
            }
        }
        if(attributes.getFzVertical()>0){
            for(int i=0;i<mainSheetRow;i++){
                for(int j=0;j<freezeVertical;j++){
                    if(leftData[i][j]!=null){
                        sheetStyle.initCellRectByLeftFreezeData(i,j,leftData[i][j]);
                    }
                }
            }
        }
    }
    /**
     * Measures each main cell by representative text. Type 3 uses a fixed label, type 8 is not
     * measured, and other types use their own text.
     */
    private void initMainCellRectByData(){
        for(int i=0;i<mainSheetRow;i++){
            for(int j=0;j<mainSheetColumn;j++){
                if(mainData[i][j]!=null) {
                    switch (columnsType[j]) {
                        case 3:
                            sheetStyle.initCellRect(i, j, "勾选");
                            break;
                        case 6:
                            String str = mainData[i][j];
                            // Type 6 values of 5 characters or fewer are measured with an
                            // 11-character sample, and longer values with four extra characters
                            // appended. Example: "abc" uses the sample, while "abcdefgh" is
                            // measured as "abcdefgh1234".
                            if(str.length()<=5){
                                sheetStyle.initCellRect(i, j, "12345678910");
                            }else {
                                sheetStyle.initCellRect(i, j, mainData[i][j] + "1234");
                            }
                            break;
                        case 8:
                            break;
                        default:
                            sheetStyle.initCellRect(i,j,mainData[i][j]);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Returns null for any column that was not classified as type 103 in initData.
     */
    public String getTextFormatByColumn(int column) {
        String format;
        format = mTextFormatHashMap.get(column);
        return format;
    }

    /**
     * Decides which top-bar controls exist: "cen" gives a barcode button, an "sc" that is not null
     * or "0" gives a search view, and non-blank gn, gn2 and gn3 give the three group spinners. It
     * then fills their option lists.
     */
    public TopBarStyle initTopBarData(){
        boolean hasBarcode = false;
        boolean hasSearchView = false;
        boolean hasSpinner1 = false;
        boolean hasSpinner2 = false;
        boolean hasSpinner3 = false;
        if(StringUtil.isNotBlank(attributes.getCen())){
            hasBarcode = true;
        }
        if(attributes.getSc()!=null && !attributes.getSc().equals("0")){
            hasSearchView = true;
        }
        if(StringUtil.isNotBlank(attributes.getGn())){
            hasSpinner1 = true;
        }
        if(StringUtil.isNotBlank(attributes.getGn2())){
            hasSpinner2 = true;
        }
        if(StringUtil.isNotBlank(attributes.getGn3())){
            hasSpinner3 = true;
        }
        TopBarStyle topBarStyle = new TopBarStyle(hasBarcode,hasSearchView,hasSpinner1,hasSpinner2,hasSpinner3);
        if(hasSpinner1) {
            List<KeyValuePair> filterDataList = new ArrayList<>();
            // rawData is set only after parseObj2 has run on displayed rows, so the "all" entry is
            // added only when the sheet has data.
            if(rawData!=null) {
                filterDataList.add(new KeyValuePair(null, XtionApplication.getInstance().getResources().getString(R.string.all)));
            }
            // gn is parsed like a filter match string: fixed "key;label" options separated by "|",
            // or, without ";", an item code whose distinct values are collected from all fetched
            // rows.
            if(attributes.getGn().contains(";")){
                if (attributes.getGn().indexOf("|") != -1) {
                    String[] gns = attributes.getGn().split("\\|");
                    if (gns != null) {
                        for (int i = 0; i < gns.length; i++) {
                            String key = gns[i].substring(0, gns[i].lastIndexOf(";") + 1);
                            String value = gns[i].substring(gns[i].lastIndexOf(";") + 1);
                            filterDataList.add(new KeyValuePair(key, value));
                        }
                    }
                }else{
                    String key = attributes.getGn().substring(0, attributes.getGn().lastIndexOf(";") + 1);
                    String value = attributes.getGn().substring(attributes.getGn().lastIndexOf(";") + 1);
                    filterDataList.add(new KeyValuePair(key, value));
                }
            }else{
                for (int i = 0; i < mAllRowObjs.length; i++) {
                    Entity.RowObj rowObj = mAllRowObjs[i];
                    if (rowObj.Values != null) {
                        for (int j = 0; j < rowObj.Values.length; j++) {
                            Entity.DictionaryObj dic = rowObj.Values[j];
                            if(dic.Itemcode.equalsIgnoreCase(attributes.getGn())){
                                boolean isExist = false;
                                for (int k = 0; k < filterDataList.size(); k++) {
                                    if (dic.Itemname.equals(filterDataList.get(k).Value)) {
                                        isExist = true;
                                        break;
                                    }else {
                                        isExist = false;
                                    }
                                }
                                if (!isExist) {
                                    filterDataList.add(new KeyValuePair(dic.Itemcode, dic.Itemname));
                                }
                                break;
                            }
                        }
                    }
                }
            }

            topBarStyle.setFilterDataList(filterDataList);
        }
        // The second and third spinners are filled only when there is no search view. Their labels
        // are copied from the SpinnerPresenter among the Rtx presenters whose id equals gn2 or
        // gn3.
        if(!hasSearchView) {
            if (hasSpinner2) {
                String id = attributes.getGn2();
                for (int i = 0; i < rtx.getAllPrsenters().size(); i++) {
                    if (rtx.getAllPrsenters().get(i) instanceof SpinnerPresenter) {
                        SpinnerPresenter spinner = (SpinnerPresenter) rtx.getAllPrsenters().get(i);
                        if (spinner.getId().equals(id)) {
                            List<String> strList = new ArrayList<>();
                            if (spinner != null && spinner.getOptions() != null) {
                                KeyValuePair[] options = spinner.getOptions();
                                for (KeyValuePair option : options) {
                                    strList.add(option.Value);
                                }
                                topBarStyle.setFilter2DataList(strList);
                            }
                            break;
                        }
                    }
                }
            }

            if (hasSpinner3) {
                String id = attributes.getGn3();
                for (int i = 0; i < rtx.getAllPrsenters().size(); i++) {
                    if (rtx.getAllPrsenters().get(i) instanceof SpinnerPresenter) {
                        SpinnerPresenter spinner = (SpinnerPresenter) rtx.getAllPrsenters().get(i);
                        if (spinner.getId().equals(id)) {
                            List<String> strList = new ArrayList<>();
                            if (spinner != null && spinner.getOptions() != null) {
                                KeyValuePair[] options = spinner.getOptions();
                                for (KeyValuePair option : options) {
                                    strList.add(option.Value);
                                }
                                topBarStyle.setFilter3DataList(strList);
                            }
                            break;
                        }
                    }
                }
            }
        }
        return topBarStyle;
    }

    /**
     * Runs the task for each code scheduled through UICore.eventTask. For FILTER_DATA_BY_GROUP the
     * order matters: filterGroup rebuilds the working list from all rows, the second and third
     * group filters narrow it, and filter applies the search text and posts the view update.
     */
    @Override
    public void execute(int mes, Object object) {
        CellData focusData;
        switch (mes){
            case MSG_GET_DATA:
                initData();
                updateData();
                break;
            case UPDATE_ROW_CELL_DATA:
                focusData = (CellData) object;
                updateRowData(focusData);
                break;
            case FILTER_ALL:
                //如果给出的查询条件为空,说明是因为清空编辑框而触发的过滤事件
                if(object!=null){
                    mSheetView.getFilterLayoutView().getSearchView().setQuery((String)object, true);
                }else{
                    filterAllCondition();
                }
                break;
            case FILTER_RADIOLIST:
                filterRadioList();
                break;
            case FILTER_DATA_BY_SEARCH:
                filterGroup();
                filter();
                break;
            case FILTER_DATA_BY_GROUP:
                filterGroup();
                filterGroup2();
                filterGroup3();
                filter();
                break;
            case FILTER_DATA_BY_BARCODE:
                filterBarcode((String) object);
                break;
            case FILTER_SCAN:
                // Scanning needs the hosting RichTextFragment; the scan result comes back outside
                // this method, for example through filterByBarcode.
                RichTextFragment richTextFragment = null;
                if(rtx.getMyFrag() instanceof RichTextFragment) {
                    richTextFragment = (RichTextFragment) rtx.getMyFrag();
                    richTextFragment.startQrCodeScan(attributes.getId());
                }else {
                    Log.e(TAG,"missing interface to invoke google Zxing");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Syncs edited cell values from DataSet back into the RowObjs first, so the filters compare
     * current values, then copies every fetched row into a new mutable working list.
     */
    public void initRowObjctListFromArray(){
        notifyDataSetToSyncData();
        mObjects = new ArrayList<>(mAllRowObjs.length);
        int count = mAllRowObjs.length;
        for(int j=0;j<count;j++){
            mObjects.add(mAllRowObjs[j]);
        }
    }

    /**
     * Does nothing before the first updateData, because mDataSet is created there.
     */
    @Deprecated
    private void notifyDataSetToSyncData(){
        if (mDataSet != null) {
            mDataSet.syncAllDataFromHashMapToRowObj();
        }
    }

    /**
     * The input box belongs to the outer filter bar and is hidden before every refresh that
     * follows a filter pass.
     */
    private void hideInputBox(){
        EditText inputBox = mSheetView.getOuterBarViewManager().getFilterLayoutView().getSheetInputBox();
        if (inputBox != null) {
            inputBox.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts from all rows and applies only the first type "3" condition. Conditions and filter
     * views are matched by the same index. The selection comes from a RecyclerView or GridView
     * adapter, and position 0 is skipped when totalable is "1" because that entry is "all".
     */
    private void filterRadioList() {

        ArrayList<View> views = mSheetView.getOuterBarViewManager().getFilterLayoutView().getFilterViews();
        List<ConditionAttributes> conditions = mFilterPresenter.getFilterConditions();
        initRowObjctListFromArray();
        int i = 0, s = views.size();
        int selectedPosition = -1;
        KeyValuePair kvp = null;
        for (; i < s; i++) {
            ConditionAttributes condition = conditions.get(i);
            String type = condition.getType();
            String matchString = condition.getMatch();
            if (type.equals("3")) {
                selectedPosition = -1;
                kvp = null;
                if(views.get(i) instanceof RecyclerView){
                    FilterRadioListAdapter adapter = (FilterRadioListAdapter) ((RecyclerView)views.get(i)).getAdapter();
                    selectedPosition = adapter.getSelectedItemPosition();
                    kvp = adapter.getSelectedItem();

                }else if(views.get(i) instanceof GridView){
                    FilterRadioGridAdapter adapter = (FilterRadioGridAdapter)((GridView)views.get(i)).getAdapter();
                    selectedPosition = adapter.getSelectedItemPosition();
                    kvp = adapter.getSelectedItem();
                }
                if (!TextUtils.isEmpty(condition.getTotalable()) && condition.getTotalable().equals("1")) {
                    if(selectedPosition != 0){
                        filter(matchString, selectedPosition, kvp);
                    }
                } else {
                    filter(matchString, selectedPosition, kvp);
                }
                break;
            }else {
                continue;
            }
        }
        mHandler.sendEmptyMessage(UPDATE_VIEW_BY_SEARCH_DATA);
    }

    /**
     * Restarts from all rows and applies every condition in order, each one narrowing mObjects
     * further. Conditions and filter views are matched by index, so the view list must follow the
     * condition order, and a view of the wrong class throws ClassCastException.
     */
    private void filterAllCondition() {

        ArrayList<View> views = mSheetView.getOuterBarViewManager().getFilterLayoutView().getFilterViews();
        List<ConditionAttributes> conditions = mFilterPresenter.getFilterConditions();
        initRowObjctListFromArray();
        int i = 0, s = views.size();
        for(;i<s;i++) {
            ConditionAttributes condition = conditions.get(i);
            String type = condition.getType();
            String matchString = condition.getMatch();
            switch (type) {
                case "1": {
                    filter(((SearchView) views.get(i)).getQuery().toString(), condition.getMatch());
                }
                break;
                case "2": {
                    Spinner spinner = (Spinner) views.get(i);
                    // A spinner condition with a totalable other than "1" has no "all" entry, so
                    // every position filters. An empty or "1" totalable skips position 0, which is
                    // the "all" entry.
                    if (!TextUtils.isEmpty(condition.getTotalable()) && !condition.getTotalable().equals("1")) {
                        filter(matchString, spinner.getSelectedItemPosition(), (KeyValuePair) spinner.getSelectedItem());
                    }else {
                        if(spinner.getSelectedItemPosition() != 0) {
                            filter(matchString, spinner.getSelectedItemPosition(), (KeyValuePair) spinner.getSelectedItem());
                        }
                    }
                }
                break;
                case "4": {
                    String[] dateTimeString = mSheetView.getOuterBarViewManager().getDateTimeString();
                    filter(dateTimeString, condition.getMatch());
                }
                break;
                case "3": {
                    int selectedPosition = -1;
                    KeyValuePair kvp = null;
                    if(views.get(i) instanceof RecyclerView){
                        FilterRadioListAdapter adapter = (FilterRadioListAdapter) ((RecyclerView)views.get(i)).getAdapter();
                        // A missing adapter leaves the position at -1, and the option filter
                        // returns without changes for -1.
                        if (adapter != null) {
                            selectedPosition = adapter.getSelectedItemPosition();
                            kvp = adapter.getSelectedItem();
                        }
                    }else if(views.get(i) instanceof GridView){
                        FilterRadioGridAdapter adapter = (FilterRadioGridAdapter)((GridView)views.get(i)).getAdapter();
                        if (adapter != null) {
                            selectedPosition = adapter.getSelectedItemPosition();
                            kvp = adapter.getSelectedItem();
                        }
                    }
                    if (!TextUtils.isEmpty(condition.getTotalable()) && condition.getTotalable().equals("1")) {
                        if(selectedPosition != 0){
                            filter(matchString, selectedPosition, kvp);
                        }
                    } else {
                        filter(matchString, selectedPosition, kvp);
                    }
                }
                break;
                default: {
                    Log.e("filter in table", type + "can not be match");
                }
                break;
            }
        }
        mHandler.sendEmptyMessage(UPDATE_VIEW_BY_SEARCH_DATA);
    }

    /**
     * Keeps the rows whose matched values contain the search text; a blank text or match string
     * changes nothing. A match without ";" is a single item code compared as given. With ";", each
     * part has its first and last character stripped, so "[name];[code]" compares the codes name
     * and code. Containment is case-sensitive, and an empty result empties the working list.
     */
    private void filter(String value, String matchString){
        try{
            if(StringUtil.isBlank(value) || StringUtil.isBlank(matchString)|| matchString == null){
                return;
            }
            int count = mObjects.size();
            List<Entity.RowObj> newValues = new ArrayList<>();
            String[] scArray = null;

            if(StringUtil.isNotBlank(matchString)){
                if(matchString.contains(";")){
                    scArray = matchString.split(";");
                }else{
                    scArray = new String[]{ matchString };
                }
            }
            for(int i=0;i<count;i++) {
                Entity.RowObj row = mObjects.get(i);
                ArrayList<String> valueList = new ArrayList<String>();
                if(scArray != null && scArray.length == 1){
                    String scStr = scArray[0];
                    if(row.Values!=null){
                        for(int j=0;j<row.Values.length;j++){
                            Entity.DictionaryObj dic = row.Values[j];
                            if(dic.Itemcode.equalsIgnoreCase(scStr)){
                                valueList.add(dic.Itemname);
                                break;
                            }
                        }
                    }
                }else{
                    if(row.Values!=null){
                        for(int j=0;j<row.Values.length;j++){
                            Entity.DictionaryObj dic = row.Values[j];
                            // For each row value only the first matching code part counts, so one
                            // value is collected at most once.
                            for(int k=0;k<scArray.length;k++){
                                String scStrM = scArray[k].substring(1,scArray[k].length()-1);
                                if(dic.Itemcode.equalsIgnoreCase(scStrM)){
                                    valueList.add(dic.Itemname);
                                    break;
                                }
                            }
                        }
                    }
                }
                // One collected value is tested directly; with several, the row is added on the
                // first value that contains the text.
                if(valueList.size() == 1){
                    if(valueList.get(0).contains(value)){
                        newValues.add(row);
                    }
                }else{
                    for(int l=0;l<valueList.size();l++){
                        if(valueList.get(l).contains(value)){
                            newValues.add(row);
                            if(scArray.length>1){
                                break;
                            }
                        }
                    }
                }
            }
            if(newValues.size()>0){
                mObjects = new ArrayList<>(newValues);
            }else{
                mObjects.clear();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Date-range filter. Its match string is either a single item code or comma-separated parts,
     * each expanded into item codes by conditionUtil.getRegularMatch.
     */
    private void filter(String[] times, String matchString){
        try{
            if(StringUtil.isBlank(matchString) || times == null || times.length == 0 || matchString == null){
                return;
            }
            int count = mObjects.size();
            List<Entity.RowObj> newValues = new ArrayList<>();
            List<String> keyArray = new ArrayList<>();
            if(StringUtil.isNotBlank(matchString)){
                if(matchString.contains(",")){
                    String[] scArray = matchString.split(",");
                    for(int k=0;k<scArray.length;k++){
                        keyArray.addAll(conditionUtil.getRegularMatch(scArray[k],true));
                    }
                    if(times.length == 1){

                    }

                }else{
                    keyArray.add(matchString);
                }
            }
            for(int i=0;i<count;i++) {
                Entity.RowObj row = mObjects.get(i);
                ArrayList<String> valueList = new ArrayList<String>();
                // Every row value whose item code equals one of the collected keys, ignoring case,
                // contributes its Itemname.
                if(row.Values!=null){
                    for(int j=0;j<row.Values.length;j++){
                        Entity.DictionaryObj dic = row.Values[j];
                        for(String keyStr : keyArray){
                            if(keyStr.equalsIgnoreCase(dic.Itemcode)){
                                valueList.add(dic.Itemname);
                            }
                        }
                    }
                }
                if(valueList.size() == 1){

                }else if(valueList.size() == 2 && times.length == 2){

                }else {

                }
            }
            if(newValues.size()>0){
                mObjects = new ArrayList<>(newValues);
            }else{
                mObjects.clear();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Option filter used by spinner and radio conditions. It changes nothing for a blank match
     * string, a null option or position -1. With ";" in the match string, the option key is
     * evaluated as a condition against each row; otherwise a row is kept when its value under the
     * match code equals the option label exactly.
     */
    private void filter(String matchString, int position, KeyValuePair keyValuePair){
        try {
            if(StringUtil.isBlank(matchString) || keyValuePair == null || position == -1){
                return;
            }
            List<Entity.RowObj> list = new ArrayList<>();
            if(matchString.contains(";")){
                String key = keyValuePair.Key;
                for(int i=0;i<mObjects.size();i++){
                    Entity.RowObj row = mObjects.get(i);
                    // A blank key keeps no row, so the "all" entry (null key) would empty the
                    // list; callers skip position 0 when such an entry exists.
                    if(StringUtil.isNotBlank(key)){
                        ExpressionParser tempExpress = new ExpressionParser(rtx, row.Values);
                        if(linkUtil.parseCondition(key,tempExpress)){
                            list.add(row);
                        }
                    }
                }
            }else{
                String value = keyValuePair.Value;
                int s = mObjects.size();
                for (int i = 0; i < s; i++) {
                    Entity.RowObj row = mObjects.get(i);
                    if (row.Values != null) {
                        for (int j = 0; j < row.Values.length; j++) {
                            Entity.DictionaryObj dic = row.Values[j];
                            if (dic.Itemcode.equalsIgnoreCase(matchString) && dic.Itemname.equals(value)) {
                                list.add(row);
                                break;
                            }
                        }
                    }
                }
            }
            // The old list object is cleared before the new one replaces it.
            if(mObjects!=null){
                mObjects.clear();
                mObjects = list;
            }else{
                mObjects = new ArrayList<>(list);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Search-box filter. It seeds the working list from all rows if needed and runs only when "sc"
     * is not "0" and the query is not blank. "sc" holds bracketed item codes separated by ";",
     * each stripped of its first and last character, so "[name];[addr]" searches name and addr.
     * When "sc" is blank, every non-empty row value is searched. It posts the view update in every
     * case that does not throw.
     */
    private void filter(){
        try{
            if(mObjects == null){
                initRowObjctListFromArray();
            }
            if(!attributes.getSc().equals("0")) {
                String prefixString = mSheetView.getOuterBarViewManager().getFilterLayoutView().getSearchView().getQuery().toString();
                if(StringUtil.isNotBlank(prefixString)){
                    int count = mObjects.size();
                    List<Entity.RowObj> newValues = new ArrayList<>();
                    String[] scArray = null;
                    if(StringUtil.isNotBlank(attributes.getSc())){
                        if(attributes.getSc().contains(";")){
                            scArray = attributes.getSc().split(";");
                        }else{
                            scArray = new String[]{ attributes.getSc() };
                        }
                    }
                    for(int i=0;i<count;i++) {
                        Entity.RowObj row = mObjects.get(i);
                        ArrayList<String> valueList = new ArrayList<String>();
                        // Rows without values can never match and are dropped from the result.
                        if(row.Values == null){
                            continue;
                        }else{
                            if(scArray != null){
                                for(int j=0;j<row.Values.length;j++){
                                    Entity.DictionaryObj dic = row.Values[j];
                                    for (String sc : scArray) {
                                        String scStrM = sc.substring(1, sc.length() - 1);
                                        if (dic.Itemcode.equalsIgnoreCase(scStrM)) {
                                            valueList.add(dic.Itemname);
                                            break;
                                        }
                                    }
                                }
                            }else{
                                for (Entity.DictionaryObj dic : row.Values) {
                                    if (!TextUtils.isEmpty(dic.Itemname)) {
                                        valueList.add(dic.Itemname);
                                    }
                                }
                            }
                        }
                        for(int l=0;l<valueList.size();l++){
                            if(valueList.get(l).contains(prefixString)){
                                newValues.add(row);
                                break;
                            }
                        }
                    }
                    if(newValues.size()>0){
                        mObjects = new ArrayList<>(newValues);
                    }else{
                        mObjects.clear();
                    }
                }
            }
            mHandler.sendEmptyMessage(UPDATE_VIEW_BY_SEARCH_DATA);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Group-spinner filter on "gn". Position 0 restores every row. Any other position filters all
     * fetched rows, not the current working list, by the selected option: a condition key when gn
     * has ";", otherwise an exact label match on the item code gn. If the bar has no code list,
     * the working list becomes empty.
     */
    private void filterGroup(){
        notifyDataSetToSyncData();
        try{
            if(StringUtil.isBlank(attributes.getGn())){
                return;
            }

            int item = mSheetView.getOuterBarViewManager().getGroupView().getSelectedItemPosition();
            List<Entity.RowObj> list = new ArrayList<>();
            if(item == 0) {
                initRowObjctListFromArray();
            } else {
                if(mSheetView.getOuterBarViewManager().getCodeGnList() != null) {
                    list.clear();
                    String value;
                    Vector<Entity.RowObj> v = new Vector<>();
                    //todo 此处并没有采用二分法
                    if(attributes.getGn().contains(";")){
                        String key = mSheetView.getOuterBarViewManager().getCodeGnList().get(item).Key;
                        for(int i=0;i<mAllRowObjs.length;i++){
                            Entity.RowObj row = mAllRowObjs[i];
                            if(StringUtil.isNotBlank(key)){
                                ExpressionParser tempExpress = new ExpressionParser(rtx, row.Values);
                                if(linkUtil.parseCondition(key,tempExpress)){
                                    v.add(row);
                                }
                            }
                        }
                    }else{
                        value = mSheetView.getOuterBarViewManager().getCodeGnList().get(item).Value;
                        for (int i = 0; i < mAllRowObjs.length; i++) {
                            Entity.RowObj row = mAllRowObjs[i];
                            if (row.Values != null) {
                                for (int j = 0; j < row.Values.length; j++) {
                                    Entity.DictionaryObj dic = row.Values[j];
                                    if (dic.Itemcode.equalsIgnoreCase(attributes.getGn()) && dic.Itemname.equals(value)) {
                                        v.add(row);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    for (int i = 0; i < v.size(); i++){
                        Entity.RowObj tempRow = v.get(i);
                        list.add(tempRow);
                    }
                }
                if(mObjects!=null){
                    mObjects.clear();
                    mObjects = list;
                }else{
                    mObjects = new ArrayList<>(list);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Second-spinner filter: the literal placeholder value restores every row. Otherwise it finds
     * the position of the spinner's item code in the first row that has values and keeps the rows
     * whose value at that same position equals the selected key. This assumes every row keeps its
     * values in the same order.
     */
    private void filterGroup2(){
        try {
            SpinnerPresenter spinner2 = mSheetView.getOuterBarViewManager().getSpinner2();
            if(spinner2!=null) {
                List<Entity.RowObj> list = new ArrayList<>();
                String value = spinner2.getKeyValue().getKey();
                if(spinner2.getKeyValue().getValue().equals("请选择")){
                    initRowObjctListFromArray();
                }else{
                    int index = -1;
                    //取出下拉列表可以查询的对应项目编码
                    for(int i=0;i<mObjects.size();i++){
                        Entity.RowObj row = mObjects.get(i);
                        if(row.Values!=null){
                            for(int j=0;j<row.Values.length;j++){
                                Entity.DictionaryObj dic = row.Values[j];
                                if(dic.Itemcode.equalsIgnoreCase(spinner2.getKey())){
                                    index = j;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    // If no row carries the code, index stays -1 and the array access throws; the
                    // catch prints it and the working list keeps its earlier contents.
                    for(int i=0;i<mObjects.size();i++){
                        Entity.RowObj row = mObjects.get(i);
                        if(row.Values!=null && row.Values[index].Itemname.equals(value)){
                            list.add(row);
                        }
                    }
                    if(mObjects!=null) {
                        mObjects.clear();
                        mObjects = list;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Works like filterGroup2. Every row comes back when nothing is selected (-1), the key-value
     * pair is null, or the placeholder literal is selected.
     */
    private void filterGroup3(){
        try{
            SpinnerPresenter spinner3 = mSheetView.getOuterBarViewManager().getSpinner3();
            if(spinner3!=null) {
                List<Entity.RowObj> list = new ArrayList<>();
                if ( spinner3.getSelected() != -1 &&
                		spinner3.getKeyValue() != null
                		&& !spinner3.getKeyValue().getValue().equals("请选择")) {
                    String value = spinner3.getKeyValue().getKey();
                    int index = -1;

                    for(int i=0;i<mObjects.size();i++){
                        Entity.RowObj row = mObjects.get(i);
                        if(row.Values!=null){
                            for(int j=0;j<row.Values.length;j++){
                                Entity.DictionaryObj dic = row.Values[j];
                                if(dic.Itemcode.equalsIgnoreCase(spinner3.getKey())){
                                    index = j;
                                    break;
                                }
                            }
                            break;
                        }
                    }

                    for(int i=0;i<mObjects.size();i++){
                        Entity.RowObj row = mObjects.get(i);
                        if(row.Values!=null && row.Values[index].Itemname.equals(value)){
                            list.add(row);
                        }
                    }

                    if(mObjects!=null) {
                        mObjects.clear();
                        mObjects = list;
                    }
                }else{
                    initRowObjctListFromArray();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Looks up the first fetched row whose "cen" column value contains the scanned code and stores
     * that row's search-column value in searchContent for postExecute to put in the search box;
     * the rows themselves are not filtered here. The column positions come from the first row's
     * values, falling back to position 0 when a code is not found.
     */
    private void filterBarcode(String barCode){
        try {
            Entity.RowObj row = null;
            int index = 0;
            Entity.DictionaryObj[] indexObj = mAllRowObjs[0].Values;
            if(indexObj!=null){
                for(int indexNo=0;indexNo<indexObj.length;indexNo++){
                    if(indexObj[indexNo].Itemcode.equalsIgnoreCase(attributes.getCen())){
                        index = indexNo;
                        break;
                    }
                }
            }

            for (Entity.RowObj tempRow : mAllRowObjs) {
                // A null row ends the search without setting either result flag, so postExecute
                // shows nothing.
                if(tempRow==null){
                    return;
                }
                Entity.DictionaryObj[] objs = tempRow.Values;
                if(objs==null)
                    continue;
                if(objs[index].Itemname.contains(barCode)){
                    row = tempRow;
                    break;
                }
            }

            // No match, or no search column to copy a value from, is reported as not found through
            // qrcodeNoValue.
            if(row==null || StringUtil.isBlank(attributes.getSc())) {
                qrcodeNoValue = true;
                return;
            }

            index = 0;
            if(indexObj!=null){
                for(int indexNo=0;indexNo<indexObj.length;indexNo++){
                    if(indexObj[indexNo].Itemcode.equalsIgnoreCase(attributes.getSc().substring(1,attributes.getSc().length()-1))){
                        index = indexNo;
                        break;
                    }
                }
            }
            searchContent = row.Values[index].Itemname;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Putting text in the search view submits it. An empty text also schedules FILTER_ALL with a
     * null payload, which execute answers with filterAllCondition so the other conditions are
     * reapplied.
     */
    public void filterText(String text){
        mSheetView.getFilterLayoutView().getSearchView().setQuery(text, true);
        if(text.equals("")){
            UICore.eventTask( this, (RtxFragmentActivity) rtx.getContext(), FILTER_ALL, XtionApplication.getInstance().getResources().getString(R.string.loading_message), null);
        }
    }

    /**
     * Schedules the barcode lookup with the code as payload; this presenter is also passed as the
     * pre/post listener, so postExecute receives FILTER_DATA_BY_BARCODE and shows the result.
     */
    public void filterByBarcode(String barcode){
        UICore.eventTask( this,(RtxFragmentActivity) rtx.getContext(),this,
                this,FILTER_DATA_BY_BARCODE,
                "查找数据中...",barcode);
    }

    private Point getScreenSize(){
        Display display = ((Activity) rtx.getContext()).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Creates the Handler on the calling thread's Looper and the condition evaluator. On the first
     * call it also builds the sheet view and a loading layout: full screen width, and full height
     * or a third of it when "ec" is not "1". The loading layout is re-added on every call, and
     * updateData later relies on it being the only child.
     */
    @Override
    public void initAttributes(ExpressionParser ep, Entity.DictionaryObj[] values){
        mHandler = new Handler(this);
        linkUtil = new ConditionUtil(rtx);
        if(mSheetView==null) {
            mSheetView = new ISheetView(mContext,this);
            Point size  = getScreenSize();
            int width = size.x;
            int height = size.y;
            if(!attributes.getEc().equals("1")) {
                height = height/ 3;
            }
            loadingLayout = new LinearLayout(mContext);
            loadingLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            loadingLayout.setOrientation(LinearLayout.VERTICAL);
            loadingLayout.setGravity(Gravity.CENTER);

            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            imageView.setBackgroundResource(R.drawable.global_loading_clock);

            TextView text = new TextView(mContext);
            text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            text.setTextSize(14);
            text.setText(mContext.getResources().getString(R.string.loading_message));
            loadingLayout.addView(imageView);
            loadingLayout.addView(text);

            // Posting to the image view delays the rotation until the view is attached and running
            // on the UI thread.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    Animation rotateAnimation = AnimationUtils.loadAnimation(rtx.getContext(), R.anim.loading);
                    LinearInterpolator lin = new LinearInterpolator();
                    rotateAnimation.setInterpolator(lin);
                    imageView.startAnimation(rotateAnimation);
                }
            });
        }
        // A view that already has a parent cannot be added again, so it is detached first when
        // this method runs a second time.
        if(loadingLayout.getParent()!=null)
            ((ViewGroup)loadingLayout.getParent()).removeView(loadingLayout);
        mSheetView.addView(loadingLayout);
    }

    /**
     * Only the compact layout is scrolled. mSheetScrollHelper is created in updateView, so this
     * needs the first view update to have happened.
     */
    public void scrollSheetToProperPos() {
    	if (  !sheetStyle.isMonolithic() ) {
    		mSheetScrollHelper.scrollSheetToProperPos();
    	}    	
    }
    
    /**
     * Replaces the loading layout with the sheet. The scroll helper is created once and registers
     * the listener that matches the monolithic or compact layout, then the view refreshes from the
     * current SheetStyle and DataSet.
     */
    public void updateView(){
        mSheetView.removeView(loadingLayout);
        if(mSheetScrollHelper==null) {
            mSheetScrollHelper = new SheetScrollHelper(rtx,mSheetView);
        }
        if(sheetStyle.isMonolithic()){
            mSheetScrollHelper.registryMonolithicLayoutListener();
        }else {
            mSheetScrollHelper.registryCompactedLayoutListener();
        }
        mSheetView.refreshSheetView();
    }

    /**
     * Reads the platform "status_bar_height" dimension; gives 0 when the resource id cannot be
     * found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Swaps the loading layout for a full-screen error layout with an icon and a fixed message; it
     * is posted when a fetch returns no rows.
     */
    private void showErrorInfo(){
        mSheetView.removeView(loadingLayout);
        LinearLayout errorLayout = new LinearLayout(mContext);
        Point size  = getScreenSize();
        int width = size.x;
        int height = size.y;
        errorLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        errorLayout.setOrientation(LinearLayout.VERTICAL);
        errorLayout.setGravity(Gravity.CENTER);

        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        imageView.setBackgroundResource(R.drawable.ic_error);

        TextView text = new TextView(mContext);
        text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        text.setTextSize(14);
        String failText = "暂无数据！";
            text.setText(failText);
        errorLayout.addView(imageView);
        errorLayout.addView(text);
        mSheetView.addView(errorLayout);
    }

    /**
     * Writes an edited cell value into the fetched RowObjs: the row whose positive RowIndex equals
     * the cell's index, and the item whose code matches the cell key ignoring case. Only the first
     * match is updated, and nothing changes when none matches.
     */
    public void updateRowData(CellData focusData) {
        // Locking on the row array keeps this write from interleaving with other code that
        // synchronizes on the same array.
        synchronized (mAllRowObjs) {
            CellData data = focusData;
            for (Entity.RowObj rowObj : mAllRowObjs) {
                if (rowObj.RowIndex > 0 && rowObj.RowIndex == data.getIndex()) {
                    for (Entity.DictionaryObj dictionaryObj : rowObj.Values) {
                        if (StringUtil.isNotBlank(dictionaryObj.Itemcode) && dictionaryObj.Itemcode.equalsIgnoreCase(data.getKey())) {
                            dictionaryObj.Itemname = data.getValue();
                            return;
                        }
                    }
                }
            }
        }

    }

    /**
     * Rebuilding from currentShowingObjs first and then dropping the working list makes the next
     * filter pass start again from all rows.
     */
    public void updateSheetData() {
		updateData();
		mObjects = null;
    }

	/**
	 * Publishes the filtered working list as the displayed rows, rebuilds and refreshes the sheet,
	 * then reports the result count in a toast. Example: 12 remaining rows give the total_loaded
	 * text, then 12, then the record text. The finally block clears the working list even when the
	 * rebuild throws.
	 */
	private void filterSuccess() {
		try {
			currentShowingObjs = mObjects.toArray(new Entity.RowObj[mObjects.size()]);
			updateSheetData();
			mSheetView.refreshSheetView();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(currentShowingObjs==null || currentShowingObjs.length == 0){
				getRtx().showToastSysMes("没有找到相关结果");
			}else {
				getRtx().showToastSysMes(XtionApplication.getInstance().getResources().getString(R.string.total_loaded)
						+currentShowingObjs.length+XtionApplication.getInstance().getResources().getString(R.string.record));
			}
			mObjects = null;
		}
	}

    /**
     * Runs the view work posted by this presenter; returning false lets the Handler's own
     * handleMessage run as well, which does nothing for a plain Handler.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what){
            case MSG_UPDATE_VIEW:
                updateView();
                break;
            case MSG_SHOW_FAIL_GET_DATA:
                showErrorInfo();
                break;
            case UPDATE_VIEW_BY_SEARCH_DATA:
                hideInputBox();
                filterSuccess();
                break;
        }
        return false;
    }

    public void forceRefresh() {
        mSheetScrollHelper.forceRefresh();
    }

    public void clearFocus(){
        mSheetView.clearFocus();
    }

    public void resumeFocus(){
        mSheetView.resumeFocus();
    }

    public void addColumn(Object columnDescription) {

    }

    /**
     * Fires the column's onchange event if needed, then clears the changed flag so the same edit
     * does not fire it twice.
     */
    public void consumeFocusCellDataChangedEvent(int newCellPosition) {
        startChangedEvent(newCellPosition);
        mDataCheckHelper.setCurrentFocusCellChanged(false);
    }

    /**
     * Fires only when newPosition is 2 and the focused cell was marked changed. The focus index is
     * turned into a description index: focus 13 with 6 main columns and 2 frozen columns gives 13
     * % 6 = 1, plus 2 = description 3.
     */
    private void startChangedEvent(int newPosition) {
        if (newPosition == 2 && mDataCheckHelper.isCurrentFocusCellChanged()) {
            int curFocus = mSheetView.getCurrentFocus();
            int column = curFocus % mainSheetColumn;
            column += attributes.getFzVertical();
            String changeEvent = mColumnDescriptionList.get(column).getAttributeOfColumnDes("onchange");
            if (changeEvent != null && !"".equals(changeEvent.trim())) {
                ConditionUtil.startEvent(rtx, new String[] {changeEvent});
            }
        }
    }

    /**
     * 获取隐藏字段key，由h解析而来。
     * @param column 主表列号
     * @param tag 期望的类型前缀
     * @return 如果h为tag:key的形式，则返回key；含冒号但前缀不符时返回完整的h；否则返回null
     */
    @Deprecated
    public String getExtraDataKey(int column,String tag){
        String key = null;
        // The column is shifted by the frozen count because the dc list also holds the frozen
        // columns. When h has more than one colon, split returns only the text between the first
        // and second colon as the key.
        int index = column + attributes.getFzVertical();
        List<SheetAttributes.Dc> list = getDc();
        String hProperty = list.get(index).getH();
        if(StringUtil.isNotBlank(hProperty) && hProperty.indexOf(":")!=-1){
            if(hProperty.split(":")[0].equals(tag)){
                key = hProperty.split(":")[1];
            }else{
                key = hProperty;
            }
        }
        return key;
    }

    /**
     * Returns the options of the SpinnerPresenter with the given id, or an empty vector when no
     * presenter has that id.
     */
    private Vector<KeyValuePair> getSpinnerData(String spinnerId){
        SpinnerPresenter spinner = (SpinnerPresenter) rtx.getPresenterById(spinnerId);
        Vector<KeyValuePair> stringVector = new Vector<>();
        KeyValuePair[] options;
        if (spinner != null) {
            options = spinner.getOptions();
            for (KeyValuePair option : options) {
                stringVector.add(option);
            }
        }
        return stringVector;
    }

    /**
     * Only type 6 (spinner columns) is checked; every other type returns false.
     */
    public boolean isUploadKey(int type, String key) {
        boolean isKey = false;
        switch (type) {
            case 6:
                isKey = isSpinnerUploadKey(key);
                break;
            default:
                break;
        }
        return isKey;
    }

    private boolean isSpinnerUploadKey(String spinnerId) {
        SpinnerPresenter spinner = (SpinnerPresenter) rtx.getPresenterById(spinnerId);
        return spinner.shouldReturnKey();
    }


   /**
    * Type 6 returns the named spinner's options as a Vector; every other type returns null.
    */
   public Object getExtraData(int type,String key){
       Object object = null;
       switch(type){
           case 6:
               object = getSpinnerData(key);
               break;
           default:
               break;
       }
       return object;
   }
	
	/**
	 * Turns the focused cell into its displayed row (focus 14 with 6 main columns is row 2), maps
	 * it to the RowIndex, and returns that row's data merged with the form's initial key values.
	 */
	private Vector<Entity.DictionaryObj> getValueOfCurRow(){
        int focus = getCurrentFocus();
        int focusRow = focus/mainSheetColumn;
        int rowIndex = currentShowingObjs[focusRow].RowIndex;
        CaseInsensitiveHashMap initHashMap = getInitHashMap();
        Vector<Entity.DictionaryObj> result = mSheetRowsData.getSpecificRowDataWithInitData(initHashMap,rowIndex);
        return result;
    }
	
	/**
	 * Opens the form linked to a cell. The column's h attribute must have the "s:" prefix, and the
	 * current row's values become the parameters. parseH gives the target id; when it is null,
	 * getSucCode picks the message, with separate ones for 0, 2 and any other value.
	 */
	private void showLinkedWindow(int row,int column){
        String h = getExtraDataKey(column,"s");
        if(h==null || "".equals(h)) {
            rtx.showSysMes("目标表单不存在");
            return;
        }
        Vector<Entity.DictionaryObj> vector = getValueOfCurRow();
        conditionUtil.setListSendParCode(vector);
        conditionUtil.setField(vector.toArray(new Entity.DictionaryObj[0]));
        conditionUtil.setH(h);
        UUID uuid = conditionUtil.parseH();
        Entity.RowObj rowObj = conditionUtil.getParamObj();
        // The parameter row is stored in Navigation before loading, so the opened form can read
        // it.
        Navigation.getInstance().setRowObj(rowObj);
        if(uuid == null){
            if(conditionUtil.getSucCode() == 0){
                rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.widget_tv_conditions_inconformity));
            }else if(2 == conditionUtil.getSucCode()){
                rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.widget_tv_conditional_expression_format_error));
            }else{
                rtx.showSysMes("目标表单不存在");
            }
        }else{
            rtx.loadNavigation(uuid, conditionUtil.getParamObj(), 0);
        }
    }

    /**
     * Shows the date presenter named by the column's "date:" key and binds it to the given text
     * view. When the text changes, the cell at position gets the new text, the row's logic
     * expressions run again, and an illegal result writes the text once more.
     */
    private void showDatePicker(final int position, int column, TextView textView){
        String id = mDataCheckHelper.getExtraDataKey(column,"date");
        DatePresenter datePicker = (DatePresenter) rtx.getPresenterById(id);
        // Flattened index to row: position 20 with 6 main columns gives row 3.
        final int row = position/mainSheetColumn;

        datePicker.registUpdateView(String.valueOf(textView.getId()), textView);
        datePicker.showDialog();

        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mSheetView.sheetViewUpdateData(position,s.toString());
                mDataCheckHelper.parseLogicalExpressionInRow(row);
                boolean legal = mDataCheckHelper.checkDateLegalityByLinkedExpression(position);
                if(!legal){
                    mSheetView.sheetViewUpdateData(position,s.toString());
                }
            }
        });
    }

    /**
     * Saves sheet rows into the local table named in the IO map, creating the table when it is
     * missing. Rows already present under the same primary-key values are updated by their id_DB;
     * the others are inserted. Inserts run in one transaction, then updates in another, and the
     * update result is returned. Messages are suppressed when show is 0 or 1, and an exception
     * returns false.
     */
    public boolean insertDataToLocalTable(String dataSourceID, String c_id, int st, String dm, boolean badd, boolean uKey, int show, String vt){
        if(!this.checkDataLegality()) return false;

        Map<Integer,String[]> dataInOutMap;
        try {
            dataInOutMap = rtx.getIOMap(dataSourceID, badd,show,new int[]{1,5});
            if (dataInOutMap == null) {
                return false;
            }
            String localTableName = dataInOutMap.get(1)[0];
            int eAccount = AppContext.getInstance().getEAccount();
            // The stored table name carries the account: account 7 and local table "orders" give
            // "DB_7orders".
            String bindTableName = "DB_"+eAccount+localTableName;
            if (localTableName == null || "".equals(localTableName)) {
                if (badd && 1!=show && 0!=show)
                    rtx.showSysMes("无法操作！");
                return false;
            }
            String[] out = dataInOutMap.get(50);
            String[] out2 = RichTextDB.getTableTitle(eAccount, localTableName);
            // 如果本地表不存在,则建表
            if(!RichTextDB.checkDataTable(""+eAccount, localTableName) &&
                    !RichTextDB.creatDataSource(out, localTableName, eAccount)){
                if(1!=show && 0!=show)
                    rtx.showSysMes("操作失败!");
                return false;
            }else{
                //获取到主键id
                String[] primarykey = dataInOutMap.get(51);
                List<String[]> whereArgs = new ArrayList<>();
                List<ContentValues> valuesArray = new ArrayList<>();
                List<ContentValues> pcArray = new ArrayList<>();

                // Read again: out2 was read before the table was created and is then empty.
                String[] keysArray = RichTextDB.getTableTitle(eAccount, localTableName);
                CaseInsensitiveHashMap initHashMap = getInitHashMap();
                String sub_vt = vt;
                Vector<CaseInsensitiveHashMap> resultRows = null;
                // A null vt means all rows. "1" and "6" save only checked rows, filtered by the
                // sheet's checked-list map; "7" saves only changed rows.
                if(sub_vt==null)
					sub_vt = "4";
				switch (sub_vt){
                    case "2":
                    case "3":
                    case "4":
                        resultRows = mDataSet.getSheetAllRowsData(initHashMap);
                        break;
                    case "1":
                    case "6":
                        HashMap<String, String> filterHashMap = sheetStyle.getCheckedListFilterHashMap();
                        resultRows = mDataSet.getRowsDataChecked(initHashMap, keysArray, filterHashMap);
                        break;
                    case "7":
                        resultRows = mDataSet.getSheetChangedRowsData(initHashMap);
                        break;
                    default:
                        resultRows = mDataSet.getSheetAllRowsData(initHashMap);
                        break;
                }
                //判断记录是否为空,是则返回
                if (resultRows.size() == 0) {
                    if (1 != show && 0 != show) {
                        rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.no_data_upload));
                    }
                    return false;
                }
                for (CaseInsensitiveHashMap dataMap : resultRows) {
                    String[] primaryValue = new String[primarykey.length];
                    for (int i = 0; i < primarykey.length; i++) {
                        // A row that lacks one of the primary-key fields throws here, and the
                        // whole save returns false through the catch.
                        Entity.DictionaryObj tempObj = dataMap.get(primarykey[i]);
                        primaryValue[i] = tempObj.Itemname;
                    }

                    ContentValues values = new ContentValues();
                    String key;
                    // Every column of the local table gets a value; fields missing from the row
                    // are logged and stored as empty strings.
                    for (String element : keysArray) {
                        key = element;
                        if(dataMap.get(key)!=null){
                            values.put(key, dataMap.get(key).Itemname);
                        }else{
                            Log.e(TAG,"fail to find data: "+key);
                            values.put(key,"");
                        }
                    }

                    Vector<Object[]>  rows = RichTextDB.findRowsByKeyvalue(AppContext.getInstance().getEAccount(), localTableName, primarykey, primaryValue);
                    if(rows != null && rows.size() > 0){
                        // Element 1 of the found row is taken as that row's id_DB and used in the
                        // update's where clause.
                        String id = (String) rows.elementAt(0)[1];
                        whereArgs.add(new String[] {id
                                + "" });
                        valuesArray.add(values);
                    }else{
                        pcArray.add(values);
                    }
                }
                EtionDBimp db = RichTextDB.checkLocalTable(localTableName);
                if(pcArray.size()>0){
                    boolean sqr = ((EtionDB)db).saveWithTransaction(bindTableName, pcArray);
                    if(!sqr){
                        if(1!=show && 0!=show)
                            rtx.showSysMes("添加失败!");
                        return false;
                    }
                    // The success toast and the wait on the alert run only for an add action
                    // (badd).
                    if (badd) {
                        rtx.showToastSysMes("数据添加成功！");
                        ((UILogicHelper) rtx.getContext()).waitAlertIsShow();
                    }
                }

                // The update runs even when every row was an insert, and its result alone decides
                // the return value.
                boolean uIs = ((EtionDB) db).updateWithTransaction(
                        bindTableName, valuesArray, "  id_DB=? ", whereArgs);
                if (!uIs) {
                    rtx.showSysMes("数据保存失败!");
                }else{
                    if (badd) {
                        rtx.showToastSysMes("数据保存成功!");
                        ((UILogicHelper) rtx.getContext()).waitAlertIsShow();
                    }
                }
                if (uIs && badd) {
                    rtx.showToastSysMes("操作成功");
                }
                return uIs;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends each selected row to the data source through rtx.updateDataSource and stops at the
     * first failure, returning false. A null vt becomes "7", which here selects all rows; only "1"
     * selects changed rows.
     */
    public boolean updateDataSourceForTable(String dataSourceID, String c_id, int st, String dm, boolean badd, boolean uKey, int show, String vt) {
        // 获取初始参数
        CaseInsensitiveHashMap initHashMap = getInitHashMap();

        String sub_vt = vt;
        Vector<Entity.DictionaryObj[]> resultRows = null;
        if(sub_vt==null)
			sub_vt = "7";
		switch (sub_vt){
            case "1":
                resultRows = mDataSet.getSheetChangedRowsDataDic(initHashMap);
                break;
            case "2":
            case "3":
            case "4":
            case "6":
            case "7":
                resultRows = mDataSet.getSheetAllRowsDataDic(initHashMap);
                break;
            default:
                resultRows = mDataSet.getSheetAllRowsDataDic(initHashMap);
                break;

        }
        if (resultRows.size() == 0) {
            if (1 != show && 0 != show) {
                rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.no_data_operation));
            }
            return false;
        }

        Entity.DictionaryObj[] tempFields;
        for (int i = 0; i < resultRows.size(); i++) {
            tempFields = resultRows.elementAt(i);

            if (!rtx.updateDataSource(dataSourceID, c_id, st, dm, tempFields,
                    false, badd, show)) {
                return false;
            }
        }
        if(badd){
            rtx.showToastSysMes("操作成功");
        }
        return true;
    }

    /**
     * Highlights the focused cell (on the handler) when at most one illegal position is recorded,
     * a helper exists and the focused cell is itself illegal. It returns false with the
     * illegal-data message whenever any illegal position is recorded.
     */
    public boolean checkDataLegality() {
        if (mIllegalStatePosList.size() > 1 || mDataCheckHelper == null || mDataCheckHelper.checkCurrentFocusLegality()) {

        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mSheetView.highLightCurrentFocus();
                }
            });
        }

        if (mIllegalStatePosList.size() > 0) {
            showMsgBox(mDataIllegalTips);
            return false;
        }
        return true;
    }

    /**
     * Sends sheet rows to the upload queue for data source ds2. It checks submit values, refuses
     * the literal "ds2", needs an IO map and legal data, and needs upload fields under key 50. The
     * chosen rows (vt null means "7", changed rows only; "1" and "6" checked rows; "2" to "4" all
     * rows) are limited to those fields.
     */
    public  boolean uploadData(String c_id, int st, String dm, String ds2, boolean badd, int show, String vt){
        if(!rtx.checkSubmitValue(show)){
            return false;
        }
        if("ds2".equals(ds2)){
            if(1!=show && 0!=show)
                rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.cannot_perform_operation));
            return false;
        }
        Map<Integer, String[]> dataInOutMap = null;
        boolean isUpoladEnc = false;

        dataInOutMap = rtx.getIOMap(ds2, badd,show,new int[]{1,5});
        if(dataInOutMap == null) {
            return false;
        }

        if(!this.checkDataLegality()) return false;

        String localTableName = dataInOutMap.get(1)[0];
        Entity entity = new Entity();
        Entity.DatasourceMessageInputObj dsmi = entity.new DatasourceMessageInputObj();
        String[] out = dataInOutMap.get(50);
        if (out == null || out.length == 0) {

            if(1!=show && 0!=show)
                rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.cannot_perform_operations_supreme_fields));
            return false;
        } else {
            getPc();
            getDc();

            String sub_vt = vt;
            Vector<Entity.DictionaryObj[]> resultRows = null;
            if(sub_vt==null)
					sub_vt = "7";
            String[] keysArray = out;
            CaseInsensitiveHashMap initHashMap = getInitHashMap();
            switch (sub_vt){
                case "2":
                case "3":
                case "4":
                    resultRows = mDataSet.getSheetAllRowsDataDic(initHashMap,keysArray);
                    break;
                case "1":
                case "6":
                    HashMap<String,String> filterHashMap = sheetStyle.getCheckedListFilterHashMap();
                    resultRows = mDataSet.getRowsDataOfDictionaryChecked(initHashMap,keysArray,filterHashMap);
                    break;
                case "7":
                    resultRows = mDataSet.getSheetChangedRowsDataDic(initHashMap,keysArray);
                    break;
                default:
                    resultRows = mDataSet.getSheetAllRowsDataDic(initHashMap,keysArray);
                    break;
            }
            //判断记录是否为空,是则返回
            if(resultRows.size()==0){
                if(1!=show && 0!=show)
                    rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.no_data_upload));
                return false;
            }
            // Each selected row's field array is wrapped in its own DictionaryObj under
            // backupfields, so 3 rows give 3 wrappers carried by one message.
            Entity.DictionaryObj[] tempFields,backupfields = new Entity.DictionaryObj[resultRows.size()];
            for(int i=0;i<backupfields.length;i++){
                tempFields = resultRows.elementAt(i);
                Entity.DictionaryObj backupfield = entity.new DictionaryObj();
                backupfield.backupfields = tempFields;
                backupfields[i] = backupfield;
            }
            dsmi.DataSourceID = ds2;
            dsmi.Values = null;
            dsmi.OperateType = 0;
            dsmi.Conditions = "";
            dsmi.Relations = null;
            dsmi.backupfields = backupfields;
            // st 0 queues the upload locally and needs an SD card; any other st needs the app to
            // be online.
            if (0 == st) {
                if (!FileOperation.checkSDcard()) {
                    if (1 != show && 0 != show) {
                        rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.cannot_upload_insert_SDka));
                    }
                    ((UILogicHelper) rtx.getContext()).waitAlertIsShow();
                    return false;
                }
            } else {
                if (!AppContext.getInstance().isOnLine()) {
                    rtx.showSysMes("您当前为离线状态,只能进行离线操作或者重新登录!");
                    return false;
                }
            }
            return rtx.saveOrsendCurrQueue(dsmi, localTableName, st, false, isUpoladEnc, show);
        }
    }

    /**
     * Builds the map of the form's initial values: Rtx key values plus the user number, keyed by
     * item code case-insensitively, where a later duplicate code replaces an earlier one. An id_DB
     * entry is added at the end; DataSet merges this map into the rows it returns.
     */
    public CaseInsensitiveHashMap getInitHashMap(){
        Entity entity = new Entity();
        CaseInsensitiveHashMap initHashMap = new CaseInsensitiveHashMap();
        Entity.DictionaryObj[] keyValues = rtx.generateKeyValues(true);
        keyValues = rtx.addUserNumber(keyValues);
        String key;
        for(int i = 0;i<keyValues.length;i++){
        	key = keyValues[i].Itemcode;
        	initHashMap.put(key,keyValues[i]);
        }
        initHashMap.put("id_DB",entity.new DictionaryObj("","id_DB"));
        return initHashMap;
    }

    /**
     * Returns the first required main column (in column order) with a null or empty cell among the
     * displayed rows. Example: with required[2] = 1 and row 4 empty in that column, it returns 2.
     */
    private int isRequiredValueEmpty(){
       if(!isRequired)
           return NO_REQUIRED_VALUE_EMPTY;

       for(int i=0;i<required.length;i++){
           if(required[i]==1){
               for(int j=0;j<mainSheetRow;j++){
                   if(mainData[j][i] == null || mainData[j][i].equals("")){
                       return i;
                   }
               }
           }
       }
        return NO_REQUIRED_VALUE_EMPTY;
    }

    /**
     * @return HashMap<String, String>
     * HashMap 中 key 表示要更改的字段名,value 表示更改后的数据.
     */
    public HashMap<String, String> getChangedDataByLogicalExpression() {
        return mDataCheckHelper.getChangedDataByLogicalExpression();
    }
    
    public void showMsgBox(String info) {
        rtx.showSysMes(info);
    }

    /**
     * Pairs each main cell of the given displayed row with the item code of its dc entry, skipping
     * the frozen columns in the dc list.
     */
    @Deprecated
    private Entity.DictionaryObj[] getSheetDataByRow(int row){
        Entity entity = new Entity();
        Vector<Entity.DictionaryObj> dics = new Vector<>();
        int leftFreeze = attributes.getFzVertical();
        for(int i=0;i<getDc().size()-leftFreeze;i++){
            String value = mainData[row][i];
            String key = getDc().get(i+leftFreeze).getCi();
            Entity.DictionaryObj dic = entity.new DictionaryObj();
            dic.Itemcode = key;
            dic.Itemname = value;
            dics.add(dic);
        }
        return dics!=null?dics.toArray(new Entity.DictionaryObj[0]):null;
    }

    /**
     * Returns the raw values of the displayed row at that index, not the edited values held in
     * DataSet.
     */
    @Deprecated
    private Vector<Entity.DictionaryObj> getAllDataByRow(int row){
        Vector<Entity.DictionaryObj> result = new Vector<>();
        Entity.DictionaryObj[] dictionaryObjs = currentShowingObjs[row].Values;
        for(Entity.DictionaryObj dictionaryObj : dictionaryObjs){
            result.add(dictionaryObj);
        }
        return result;
    }

    /**
     * Flattened index of the focused cell, or -1 before the sheet view exists.
     */
    public int getCurrentFocus(){
        return mSheetView!=null ? mSheetView.getCurrentFocus() : -1;
    }

    public Rtx getRtx() {
        return rtx;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public Entity.RowObj[] getAllRowObjs() {
        return mAllRowObjs;
    }

    public Entity.RowObj[] getCurrentShowingObjs() {
        return currentShowingObjs;
    }

    public List<ColumnDescription> getColumnDescriptionList(){
        return mColumnDescriptionList;
    }

    public SheetAttributes getAttributes(){
        return attributes;
    }

    public FilterPresenter getFilterPresenter() {
        return mFilterPresenter;
    }

    public void setFilterPresenter(FilterPresenter presenter) {
        mFilterPresenter = presenter;
    }

    public DataCheckHelper getDataCheckHelper() {
        return mDataCheckHelper;
    }

    @Override
    public void onChange(Rtx rtx, String[] curevent) {

    }

    @Override
    public void onClickByOnChange(Rtx rtx) {

    }

    @Override
    public boolean isHasChangeEvent() {
        return false;
    }

    @Override
    public void setFocusChange(boolean focus) {

    }

    @Override
    public void setFocusWidget(Rtx rtx, IPresenter presenter) {

    }

    @Override
    public int getQ() {
        return 0;
    }

    @Override
    public void setQ(String q) {
    }

    @Override
    public String getRd() {
        return null;
    }

    @Override
    public void setRd(String rd) {

    }

    @Override
    public String getVi() {
        return null;
    }

    @Override
    public void setVi(String vi) {

    }

    @Override
    public int getNa() {
        return 0;
    }

    @Override
    public void setNa(String na) {

    }

    @Override
    public String getKey() {
        return "testing";
    }

    @Override
    public IView getView() {
        return mSheetView;
    }

    @Override
    public Object getValue() {
        return "test";
    }

    @Override
    public String getId() {
        return attributes.getId();
    }

    @Override
    public boolean hasPanel() {
        return false;
    }

    @Override
    public void setPanel(boolean hasPanel) {

    }

    @Override
    public boolean hasGroup() {
        return false;
    }

    @Override
    public void setGroup(boolean group) {

    }

    @Override
    public boolean InitView() {
        return false;
    }

    @Override
    public void setInitView(boolean isInitView) {

    }

    @Override
    public void setValue(Entity.DictionaryObj obj) {

    }

    /**
     * Blocks submit when a required column has an empty cell. The message names the column by its
     * dc title, with the index shifted by the frozen count; returns true when submit should stop.
     */
    @Override
    public boolean showSubmitTips(int show) {
        boolean isEmpty = false;
        int index = isRequiredValueEmpty();
        if (index!=NO_REQUIRED_VALUE_EMPTY){
            int freezeAmount = attributes.getFzVertical();
            List<SheetAttributes.Dc> list = attributes.getDcList();
            String title = list.get(index+freezeAmount).getValue();
            rtx.showSysMes(getContext().getString(R.string.contain_empty_column) + title);
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * Shows the loading dialog for the four filter tasks; the barcode and scan tasks show none
     * here.
     */
    @Override
    public void preExecute(int mes, Object o) {
        switch (mes) {
            case FILTER_DATA_BY_SEARCH:
                ((RtxFragmentActivity) rtx.getContext()).loading("查找数据中...");
                break;
            case FILTER_ALL:
                ((RtxFragmentActivity) rtx.getContext()).loading("查找数据中...");
                break;
            case FILTER_RADIOLIST:
                ((RtxFragmentActivity) rtx.getContext()).loading("查找数据中...");
                break;
            case FILTER_DATA_BY_GROUP:
                ((RtxFragmentActivity) rtx.getContext()).loading("查找数据中...");
                break;
        }

    }

    /**
     * The payload is an array whose first element holds the finished task code. For a barcode
     * lookup it reports a miss, or fills the search box with the found value, focuses it, opens
     * the keyboard and selects the text. The loading dialog is destroyed for every code.
     */
    @Override
    public void postExecute(Object object) {
        Object[] objects1 = (Object[])object;
        int mes = Integer.parseInt(objects1[0].toString());
        switch (mes) {
            case FILTER_DATA_BY_BARCODE:
                if (qrcodeNoValue) {
                    qrcodeNoValue = false;
                    if(rtx.getContext() instanceof RtxFragmentActivity) {
                        ((RtxFragmentActivity)rtx.getContext()).showSnackBar("找不到该记录");
                    }else {
                        Toast.makeText(rtx.getContext(), "找不到该记录", Toast.LENGTH_LONG).show();
                    }
                }
                if (searchContent != null) {
                    SearchView.SearchAutoComplete searchPlate= mSheetView.getFilterLayoutView().getSearchPlate();
                    searchPlate.setText(searchContent);
                    InputMethodManager imm = (InputMethodManager)rtx.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mSheetView.getFilterLayoutView().getSearchView().requestFocus();

                    imm.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
                    imm.showSoftInput(mSheetView.getFilterLayoutView().getSearchView(), InputMethodManager.SHOW_IMPLICIT);
                    searchPlate.selectAll();
                    searchContent = null;
                }
                break;
            case FILTER_SCAN:

                break;
        }
        ((RtxFragmentActivity) rtx.getContext()).destroyDialog();
    }

    /**
     * Position 15 with 6 main columns is row 2, column 3.
     */
    @Override
    public void onLinkedItemClick(int position) {
        int row = position / mainSheetColumn;
        int column = position % mainSheetColumn;
        showLinkedWindow(row, column);
    }

    /**
     * The date picker is bound to a new TextView rather than the clicked one, and its text watcher
     * writes the picked date into the sheet by position.
     */
    @Override
    public void onDateItemClick(int position, TextView textView) {
        int row = position / mainSheetColumn;
        int column = position % mainSheetColumn;
        TextView dateTextView = new TextView(getContext());
        showDatePicker(position, column, dateTextView);
    }

    /**
     * Opens the picture viewer with a one-item list at index 0, only when the URL is not empty.
     */
    @Override
    public void onImageItemClick(int position, String url) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        if (url != null && !url.equals("")) {
            Intent intent = new Intent(rtx.getContext(), PictureActivity.class);
            intent.putStringArrayListExtra("images", urls);
            intent.putExtra("position", 0);
            rtx.getContext().startActivity(intent);
        }
    }

    @Override
    public void onPhotoItemClick(int position, String path) {

    }

    /**
     * Shows the image at imagePos in the presenter named by the column's "cp:" key.
     */
    private void showImage(int column, int imagePos) {
        String id = mDataCheckHelper.getExtraDataKey(column, "cp");
        CpimagePresenter cpImagePresenter = (CpimagePresenter) rtx.getPresenterById(id);
        cpImagePresenter.showImage(imagePos);
    }

    private void takePicture(int row, int column) {

    }

    public void addColumnDescription(ColumnDescription columnDescription) {
        attributes.addColumnDescription(columnDescription);
    }

    public void addAttributeToColumnDescription(int index, String key, String value) {
        ColumnDescription columnDescription = mColumnDescriptionList.get(index);
        columnDescription.addAttributeToColumnDes(key, value);
    }

    /**
     * Sets the header text of the last description in the list, so it must follow the call that
     * adds that column.
     */
    public void addValueToColumnDescription(String value) {
        int index = mColumnDescriptionList.size() - 1;
        String key = "value";
        addAttributeToColumnDescription(index, key, value);
    }

    public String getPrimaryKey() {
        SheetAttributes.Pc pc = getPc();
        return pc.getValue();
    }

    /**
     * Converts the primary-key column into a main-grid index: key found at description 4 with 2
     * frozen columns gives 2. A missing key, or one inside the frozen block (a negative result),
     * is logged and falls back to 0.
     */
    public int getPrimaryColumn() {
        String key = getPrimaryKey();
        int column = -1;
        for (int i = 0; i < mColumnDescriptionList.size(); i++) {
            String columnKey = mColumnDescriptionList.get(i).getAttributeOfColumnDes("ci");
            if (columnKey.equals(key)) {
                column = i - attributes.getFzVertical();
                break;
            }
        }
        if (column < 0) {
            Log.wtf(TAG, "unexpected error: fail to find main column");
            column = 0;
        }
        return column;
    }

    /**
     * In read-only mode a non-empty read-only data source replaces the normal one.
     */
    private String getDs() {
        String ds = attributes.getDs();
        if (rtx.isReadOnlyMode()) {
            String readOnlyDs = attributes.getReadOnlyDs();
            if (readOnlyDs != null && !readOnlyDs.equals("")) {
                ds = readOnlyDs;
            }
        }
        return ds;
    }

    public boolean isParseEnd() {
        return mParseEnd;
    }

    public void setParseEnd(boolean parseEnd) {
        mParseEnd = parseEnd;
    }

    @Deprecated
    public List<SheetAttributes.Dc> getDc() {
        return attributes.getDcList();
    }

    @Deprecated
    public List<SheetAttributes.St> getSt() {
        return attributes.getStList();
    }

    public DataSet getDataSet() {
        return mDataSet;
    }

    public SheetStyle getSheetStyle() {
        return sheetStyle;
    }

    public Activity getContext() {
        return mContext;
    }

    @Deprecated
    public void setPc(SheetAttributes.Pc pc) {
        attributes.setPc(pc);
    }

    @Deprecated
    public SheetAttributes.Pc getPc() {
        return attributes.getPc();
    }

    public ScrollView getParentScrollView() {
        return rtx.svLinearLayout;
    }
    public LinearLayout getRtxBottomButton(){
        rtx.getMyFrag();
        return rtx.buttonLayout;
    }
    /**
     * 获取Fragment tab指示栏高度
     * @return 布置在Fragment之上的指示页栏高度，否则返回0
     */
    public int getFragmentIndicatorHeight() {
        RichTextFragment parent = null;
        int tabIndicatorHeight = 0;
        Fragment fragment = ((RtxFragmentActivity) mContext).getCurrentFragment();
        if (fragment instanceof TabItemFragment) {
            parent = ((TabItemFragment) fragment).getParentFrag();
            tabIndicatorHeight = parent.getTabIndicatorHeight();
        }
        return tabIndicatorHeight;
    }

    /**
     * mDataCheckHelper exists only after updateData, so this and consumeFocusCellDataChangedEvent
     * need the first build to have finished.
     */
    public void markDownCurrentFocusCellDataChanged() {
        mDataCheckHelper.setCurrentFocusCellChanged(true);
    }

    /**
     * mSheetScrollHelper is created in updateView, so this needs the sheet to have been shown
     * once.
     */
    public void resetSheetViewWhenHideIme() {
        mSheetScrollHelper.resetSheetViewWhenHideIme();
    }

    public int getSheetViewHeight() {
        return mSheetViewHeight;
    }

    public void setSheetViewHeight(int height) {
        mSheetViewHeight = height;
    }
}
