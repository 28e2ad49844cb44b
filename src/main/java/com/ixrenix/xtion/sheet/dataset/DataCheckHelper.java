package com.ixrenix.xtion.sheet.dataset;

import com.ixrenix.xtion.sheet.view.SheetView;
import com.ixrenix.xtion.util.CaseInsensitiveHashMap;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.widget.presenters.SheetPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

/**
 * 表格数据的计算与检查：
 * <ul>
 * <li>逻辑表达式：列属性 v 为公式（"le:名称" 指向表单中定义的表达式），按行用本行各字段求值后写入这一列；</li>
 * <li>高亮：列属性 focus 的表达式求值为 "1" 时高亮；</li>
 * <li>合法性：数字列（l 为 n 时整数，含 nd 时小数）中不是数字的单元格记为非法，位置放进非法列表。</li>
 * </ul>
 */
public class DataCheckHelper {
    private SheetPresenter mPresenter;
    private Entity.RowObj[] mShowObjects;
    private SheetRowsData mSheetRowsData;
    private String[][] mMainData;
    private int[] mColumnsType;
    private SheetView mSheetView;
    private Rtx mRtx;
    private int mFzVertical;
    private List<ColumnDescription> mColumnDescriptions;
    private ArrayList<Integer> mIllegalPosList;
    private boolean mCurrentFocusCellChanged = false;
    /** 最近一次逻辑表达式算出的、与原值不同的字段：key -> 新值 */
    private HashMap<String, String> mChangedData = new HashMap<>();

    public DataCheckHelper(SheetPresenter presenter, Entity.RowObj[] showObjects, SheetRowsData sheetRowsData,
                           String[][] mainData, int[] columnsType, SheetView sheetView, Rtx rtx, int fzVertical,
                           List<ColumnDescription> columnDescriptions, ArrayList<Integer> illegalPosList) {
        mPresenter = presenter;
        mShowObjects = showObjects != null ? showObjects : new Entity.RowObj[0];
        mSheetRowsData = sheetRowsData;
        mMainData = mainData != null ? mainData : new String[0][0];
        mColumnsType = columnsType != null ? columnsType : new int[0];
        mSheetView = sheetView;
        mRtx = rtx;
        mFzVertical = fzVertical;
        mColumnDescriptions = columnDescriptions != null ? columnDescriptions : new ArrayList<ColumnDescription>();
        mIllegalPosList = illegalPosList != null ? illegalPosList : new ArrayList<Integer>();
    }

    private int getColumnCount() {
        return mColumnsType.length;
    }

    private ColumnDescription getColumnDescription(int column) {
        int index = column + mFzVertical;
        if (index < 0 || index >= mColumnDescriptions.size()) {
            return null;
        }
        return mColumnDescriptions.get(index);
    }

    private String getColumnAttribute(int column, String key) {
        ColumnDescription description = getColumnDescription(column);
        return description == null ? null : description.getAttributeOfColumnDes(key);
    }

    /**
     * 加载数据后：逐行计算逻辑表达式，并检查所有单元格的合法性
     */
    public void startUpParseSheetLogicExpression() {
        mIllegalPosList.clear();
        for (int row = 0; row < mMainData.length; row++) {
            computeRow(row, false);
            for (int column = 0; column < getColumnCount(); column++) {
                checkCellLegality(row * getColumnCount() + column, getText(row, column));
            }
        }
    }

    /**
     * 第 row 行第 column 列的高亮表达式求值结果，"1" 表示高亮；表达式出错时为 "0"
     */
    public String startUpCheckHighLight(int row, int column, Entity.DictionaryObj[] extraValues, String expression) {
        String exp = resolveExpression(expression);
        if (StringUtil.isBlank(exp)) {
            return "0";
        }
        try {
            ExpressionParser ep = new ExpressionParser(mRtx, getRowValues(row, extraValues));
            String result = ep.parse(exp);
            return result == null ? "0" : result.trim();
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * 单元格被编辑后重算这一行的逻辑表达式，改变的格子同时刷新到界面
     */
    public void parseLogicalExpressionInRow(int row) {
        computeRow(row, true);
    }

    /**
     * 日期格修改后检查其合法性
     */
    public boolean checkDateLegalityByLinkedExpression(int position) {
        int columnCount = getColumnCount();
        if (columnCount == 0 || position < 0) {
            return true;
        }
        return checkCellLegality(position, getText(position / columnCount, position % columnCount));
    }

    /**
     * 当前焦点格是否合法；没有焦点时算合法
     */
    public boolean checkCurrentFocusLegality() {
        int columnCount = getColumnCount();
        int focus = mSheetView != null && mSheetView.getInnerSheetView() != null ? mSheetView.getCurrentFocus() : -1;
        if (focus < 0 || columnCount == 0) {
            return true;
        }
        return checkCellLegality(focus, getText(focus / columnCount, focus % columnCount));
    }

    /**
     * 检查一格并更新非法列表，返回是否合法
     */
    public boolean checkCellLegality(int position, String value) {
        int columnCount = getColumnCount();
        if (columnCount == 0 || position < 0) {
            return true;
        }
        boolean legal = isLegal(position % columnCount, value);
        Integer pos = position;
        if (legal) {
            mIllegalPosList.remove(pos);
        } else if (!mIllegalPosList.contains(pos)) {
            mIllegalPosList.add(pos);
        }
        return legal;
    }

    public boolean isPositionIllegal(int position) {
        return mIllegalPosList.contains(position);
    }

    private boolean isLegal(int column, String value) {
        if (value == null || value.trim().length() == 0) {
            return true;
        }
        String l = getColumnAttribute(column, "l");
        if (l == null) {
            return true;
        }
        String text = value.trim();
        if ("n".equals(l)) {
            return text.matches("-?\\d+");
        } else if (l.contains("nd")) {
            try {
                Double.parseDouble(text);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    public boolean isCurrentFocusCellChanged() {
        return mCurrentFocusCellChanged;
    }

    public void setCurrentFocusCellChanged(boolean changed) {
        mCurrentFocusCellChanged = changed;
    }

    /**
     * 列属性 h 为 "tag:key" 时返回 key；含冒号但前缀不同时返回整个 h；否则为 null
     *
     * @param column 主表格列号
     */
    public String getExtraDataKey(int column, String tag) {
        String h = getColumnAttribute(column, "h");
        if (StringUtil.isNotBlank(h) && h.contains(":")) {
            String[] parts = h.split(":", 2);
            if (parts[0].equals(tag)) {
                return parts[1];
            }
            return h;
        }
        return null;
    }

    public HashMap<String, String> getChangedDataByLogicalExpression() {
        return mChangedData;
    }

    /**
     * 计算第 row 行所有带公式（v）的列
     */
    private void computeRow(int row, boolean updateView) {
        if (row < 0 || row >= mMainData.length) {
            return;
        }
        mChangedData = new HashMap<>();
        int columnCount = getColumnCount();
        for (int column = 0; column < columnCount; column++) {
            String exp = resolveExpression(getColumnAttribute(column, "v"));
            if (StringUtil.isBlank(exp)) {
                continue;
            }
            String result;
            try {
                ExpressionParser ep = new ExpressionParser(mRtx, getRowValues(row, null));
                result = ep.parse(exp);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            if (result == null) {
                continue;
            }
            String old = getText(row, column);
            if (result.equals(old)) {
                continue;
            }
            String key = getColumnAttribute(column, "ci");
            if (key != null) {
                mChangedData.put(key, result);
            }
            int position = row * columnCount + column;
            if (updateView && mSheetView != null && mSheetView.getInnerSheetView() != null) {
                mSheetView.sheetViewUpdateData(position, result);
            } else if (mPresenter.getDataSet() != null && mPresenter.getDataSet().getMainData() == mMainData) {
                mPresenter.getDataSet().updateDataNotRecordChange(position, result);
            } else {
                mMainData[row][column] = result;
            }
        }
    }

    /**
     * "le:名称" 换成表单中该名称的表达式
     */
    private String resolveExpression(String expression) {
        if (expression != null && expression.startsWith("le:") && mRtx != null && mRtx.leMap != null) {
            return mRtx.leMap.get(expression.substring(3));
        }
        return expression;
    }

    private String getText(int row, int column) {
        if (row < 0 || row >= mMainData.length || column < 0 || column >= mMainData[row].length) {
            return "";
        }
        String value = mMainData[row][column];
        return value == null ? "" : value;
    }

    /**
     * 这一行的全部字段（主表格各列取当前显示的值），再加上额外字段
     */
    private Entity.DictionaryObj[] getRowValues(int row, Entity.DictionaryObj[] extraValues) {
        CaseInsensitiveHashMap map = new CaseInsensitiveHashMap();
        Entity entity = new Entity();
        if (mSheetRowsData != null && row < mShowObjects.length && mShowObjects[row] != null) {
            CaseInsensitiveHashMap rowData = mSheetRowsData.getRowData(mShowObjects[row].RowIndex);
            if (rowData != null) {
                for (Entity.DictionaryObj obj : rowData.values()) {
                    map.put(obj.Itemcode, entity.new DictionaryObj(obj.Itemname, obj.Itemcode));
                }
            }
        }
        for (int column = 0; column < getColumnCount(); column++) {
            String key = getColumnAttribute(column, "ci");
            if (key != null && mColumnsType[column] != 5 && mColumnsType[column] != 6) {
                map.put(key, entity.new DictionaryObj(getText(row, column), key));
            }
        }
        if (extraValues != null) {
            for (Entity.DictionaryObj obj : extraValues) {
                if (obj != null && obj.Itemcode != null) {
                    map.put(obj.Itemcode, obj);
                }
            }
        }
        return map.values().toArray(new Entity.DictionaryObj[0]);
    }
}
