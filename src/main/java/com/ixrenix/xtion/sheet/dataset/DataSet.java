package com.ixrenix.xtion.sheet.dataset;

import android.app.Activity;

import com.ixrenix.xtion.util.CaseInsensitiveHashMap;
import com.ixrenix.xtion.widget.presenters.SheetPresenter;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import ixrenix.software.model.Entity;

/**
 * 表格显示的数据：表头、左侧冻结列、主表格和底部统计，以及编辑记录。
 * 主表格按位置（行 * 列数 + 列）访问；每行通过 rowIndexOfMainData 对应到 {@link SheetRowsData} 中的一行，
 * 编辑同时写进那一行的字段表，并记下被改过的行。
 */
public class DataSet {
    private SheetPresenter mPresenter;
    private String[] mLeftTopData;
    private String[] mTopData;
    private String[] mMainKey;
    private String[][] mMainData;
    private String[][] mLeftData;
    private String[] mBottomData;
    private SheetRowsData mSheetRowsData;
    private int[] mRowIndexOfMainData;
    private int mRowCount;
    private int mColumnCount;
    private DataCheckHelper mDataCheckHelper;
    /** 改过的行（显示行号） */
    private TreeSet<Integer> mChangedRows = new TreeSet<>();

    public DataSet(SheetPresenter presenter, String[] leftTopData, String[] topData, String[] mainKey,
                   String[][] mainData, String[][] leftData, String[] bottomData, SheetRowsData sheetRowsData,
                   int[] rowIndexOfMainData, int rowCount, int columnCount, DataCheckHelper dataCheckHelper) {
        mPresenter = presenter;
        mLeftTopData = leftTopData != null ? leftTopData : new String[0];
        mTopData = topData != null ? topData : new String[0];
        mMainKey = mainKey != null ? mainKey : new String[0];
        mMainData = mainData != null ? mainData : new String[0][0];
        mLeftData = leftData;
        mBottomData = bottomData != null ? bottomData : new String[0];
        mSheetRowsData = sheetRowsData;
        mRowIndexOfMainData = rowIndexOfMainData != null ? rowIndexOfMainData : new int[0];
        mRowCount = rowCount;
        mColumnCount = columnCount;
        mDataCheckHelper = dataCheckHelper;
    }

    public Activity getActivity() {
        return mPresenter.getContext();
    }

    public SheetPresenter getPresenter() {
        return mPresenter;
    }

    public String[] getLeftTopData() {
        return mLeftTopData;
    }

    public String[] getTopData() {
        return mTopData;
    }

    public String[] getMainKey() {
        return mMainKey;
    }

    public String[][] getMainData() {
        return mMainData;
    }

    public String[][] getLeftData() {
        return mLeftData;
    }

    public String[] getBottomData() {
        return mBottomData;
    }

    public int getRowCount() {
        return mRowCount;
    }

    public int getColumnCount() {
        return mColumnCount;
    }

    public DataCheckHelper getDataCheckHelper() {
        return mDataCheckHelper;
    }

    /**
     * 主表格中 key 所在的列，找不到时为 -1
     */
    public int getIndexByKey(String key) {
        for (int i = 0; i < mMainKey.length; i++) {
            if (mMainKey[i] != null && mMainKey[i].equalsIgnoreCase(key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 显示行 row 对应的 RowIndex
     */
    public int getRowIndex(int row) {
        return (row >= 0 && row < mRowIndexOfMainData.length) ? mRowIndexOfMainData[row] : -1;
    }

    public boolean isDataIllegal(int position) {
        return mDataCheckHelper != null && mDataCheckHelper.isPositionIllegal(position);
    }

    /**
     * 单元格文字，空值为 ""
     */
    public String getPlainText(int position) {
        if (!isValidPosition(position)) {
            return "";
        }
        String value = mMainData[position / mColumnCount][position % mColumnCount];
        return value == null ? "" : value;
    }

    /**
     * 左侧冻结列的文字，空值为 ""
     */
    public String getLeftText(int row, int column) {
        if (mLeftData == null || row < 0 || row >= mLeftData.length || column < 0 || column >= mLeftData[row].length) {
            return "";
        }
        String value = mLeftData[row][column];
        return value == null ? "" : value;
    }

    /**
     * 修改单元格并记下这一行改过
     */
    public void updateData(int position, String value) {
        if (setCell(position, value, null)) {
            mChangedRows.add(position / mColumnCount);
            if (mDataCheckHelper != null) {
                mDataCheckHelper.checkCellLegality(position, value);
            }
        }
    }

    /**
     * 修改单元格的值和显示文字（下拉框上传 key、显示名称）并记下这一行改过
     */
    public void updateDataWithDisplay(int position, String value, String display) {
        if (setCell(position, value, display)) {
            mChangedRows.add(position / mColumnCount);
        }
    }

    /**
     * 修改单元格，不算作编辑（例如把空的勾选框补成未勾选值）
     */
    public void updateDataNotRecordChange(int position, String value) {
        setCell(position, value, null);
    }

    /**
     * 用逻辑表达式算出的值更新第 row 行 column 列，算作编辑
     */
    public void updateDataByRowColumn(int row, int column, String value) {
        updateData(row * mColumnCount + column, value);
    }

    private boolean setCell(int position, String value, String display) {
        if (!isValidPosition(position)) {
            return false;
        }
        int row = position / mColumnCount;
        int column = position % mColumnCount;
        mMainData[row][column] = display != null ? display : value;
        if (mSheetRowsData != null && column < mMainKey.length && mMainKey[column] != null) {
            CaseInsensitiveHashMap map = mSheetRowsData.getRowData(getRowIndex(row));
            if (map != null) {
                Entity.DictionaryObj obj = map.get(mMainKey[column]);
                if (obj == null) {
                    obj = new Entity().new DictionaryObj(value, mMainKey[column]);
                    map.put(mMainKey[column], obj);
                }
                obj.Itemname = value;
                obj.extendcode = display;
            }
        }
        return true;
    }

    private boolean isValidPosition(int position) {
        return mColumnCount > 0 && position >= 0 && position < mRowCount * mColumnCount
                && position / mColumnCount < mMainData.length;
    }

    /**
     * 这一格的文字是否是本行最长的
     */
    public boolean isMaxTextColumnPerRow(int row, int column) {
        if (row < 0 || row >= mMainData.length) {
            return false;
        }
        int length = getPlainText(row * mColumnCount + column).length();
        for (int i = 0; i < mColumnCount; i++) {
            if (getPlainText(row * mColumnCount + i).length() > length) {
                return false;
            }
        }
        return true;
    }

    public boolean isRowChanged(int row) {
        return mChangedRows.contains(row);
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 取出要保存或上传的行
    ////////////////////////////////////////////////////////////////////////////////////

    /**
     * 所有显示行，各自与表单值合并
     */
    public Vector<CaseInsensitiveHashMap> getSheetAllRowsData(CaseInsensitiveHashMap initHashMap) {
        Vector<CaseInsensitiveHashMap> result = new Vector<>();
        for (int row = 0; row < mRowCount; row++) {
            result.add(getMergedRow(initHashMap, row));
        }
        return result;
    }

    /**
     * 改过的行，各自与表单值合并
     */
    public Vector<CaseInsensitiveHashMap> getSheetChangedRowsData(CaseInsensitiveHashMap initHashMap) {
        Vector<CaseInsensitiveHashMap> result = new Vector<>();
        for (Integer row : mChangedRows) {
            if (row < mRowCount) {
                result.add(getMergedRow(initHashMap, row));
            }
        }
        return result;
    }

    /**
     * 勾选了的行：filterHashMap 中每个 key 的值都等于其勾选值的行
     */
    public Vector<CaseInsensitiveHashMap> getRowsDataChecked(CaseInsensitiveHashMap initHashMap, String[] keys,
                                                             HashMap<String, String> filterHashMap) {
        Vector<CaseInsensitiveHashMap> result = new Vector<>();
        for (int row = 0; row < mRowCount; row++) {
            CaseInsensitiveHashMap merged = getMergedRow(initHashMap, row);
            if (isChecked(merged, filterHashMap)) {
                result.add(merged);
            }
        }
        return result;
    }

    public Vector<Entity.DictionaryObj[]> getSheetAllRowsDataDic(CaseInsensitiveHashMap initHashMap) {
        return toDictionary(getSheetAllRowsData(initHashMap), null);
    }

    public Vector<Entity.DictionaryObj[]> getSheetAllRowsDataDic(CaseInsensitiveHashMap initHashMap, String[] keys) {
        return toDictionary(getSheetAllRowsData(initHashMap), keys);
    }

    public Vector<Entity.DictionaryObj[]> getSheetChangedRowsDataDic(CaseInsensitiveHashMap initHashMap) {
        return toDictionary(getSheetChangedRowsData(initHashMap), null);
    }

    public Vector<Entity.DictionaryObj[]> getSheetChangedRowsDataDic(CaseInsensitiveHashMap initHashMap, String[] keys) {
        return toDictionary(getSheetChangedRowsData(initHashMap), keys);
    }

    public Vector<Entity.DictionaryObj[]> getRowsDataOfDictionaryChecked(CaseInsensitiveHashMap initHashMap, String[] keys,
                                                                       HashMap<String, String> filterHashMap) {
        return toDictionary(getRowsDataChecked(initHashMap, keys, filterHashMap), keys);
    }

    /**
     * 把各行字段表中的编辑写回行对象
     */
    public void syncAllDataFromHashMapToRowObj() {
        if (mSheetRowsData != null) {
            mSheetRowsData.syncToRowObjs(mPresenter.getAllRowObjs());
        }
    }

    private CaseInsensitiveHashMap getMergedRow(CaseInsensitiveHashMap initHashMap, int row) {
        CaseInsensitiveHashMap merged;
        if (mSheetRowsData != null) {
            merged = mSheetRowsData.mergeWithInitData(initHashMap, getRowIndex(row));
        } else {
            merged = new CaseInsensitiveHashMap();
            if (initHashMap != null) {
                merged.putAll(initHashMap);
            }
        }
        // 显示的主表格各列以当前值为准
        Entity entity = new Entity();
        for (int column = 0; column < mColumnCount && column < mMainKey.length; column++) {
            String key = mMainKey[column];
            if (key != null && merged.get(key) == null) {
                merged.put(key, entity.new DictionaryObj(getPlainText(row * mColumnCount + column), key));
            }
        }
        return merged;
    }

    private boolean isChecked(CaseInsensitiveHashMap row, HashMap<String, String> filterHashMap) {
        if (filterHashMap == null || filterHashMap.isEmpty()) {
            return false;
        }
        for (Map.Entry<String, String> entry : filterHashMap.entrySet()) {
            Entity.DictionaryObj obj = row.get(entry.getKey());
            String value = obj == null ? null : obj.Itemname;
            if (value == null || !value.equals(entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 每行转成字段数组；给出 keys 时只取这些字段，缺的字段给空值
     */
    private Vector<Entity.DictionaryObj[]> toDictionary(Vector<CaseInsensitiveHashMap> rows, String[] keys) {
        Vector<Entity.DictionaryObj[]> result = new Vector<>();
        Entity entity = new Entity();
        for (CaseInsensitiveHashMap row : rows) {
            Entity.DictionaryObj[] fields;
            if (keys == null) {
                fields = row.values().toArray(new Entity.DictionaryObj[0]);
            } else {
                fields = new Entity.DictionaryObj[keys.length];
                for (int i = 0; i < keys.length; i++) {
                    Entity.DictionaryObj obj = keys[i] == null ? null : row.get(keys[i]);
                    fields[i] = entity.new DictionaryObj(obj == null || obj.Itemname == null ? "" : obj.Itemname, keys[i]);
                }
            }
            result.add(fields);
        }
        return result;
    }
}
