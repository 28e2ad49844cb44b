package com.ixrenix.xtion.sheet.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.sheet.cell.Cell;
import com.ixrenix.xtion.sheet.cell.CheckBoxCell;
import com.ixrenix.xtion.sheet.cell.ImageCell;
import com.ixrenix.xtion.sheet.cell.LinkedCell;
import com.ixrenix.xtion.sheet.cell.PhotoCell;
import com.ixrenix.xtion.sheet.cell.SpinnerCell;
import com.ixrenix.xtion.sheet.cell.TextCell;
import com.ixrenix.xtion.sheet.dataset.ColumnDescription;
import com.ixrenix.xtion.sheet.dataset.DataSet;
import com.ixrenix.xtion.sheet.dataset.SheetStyle;
import com.ixrenix.xtion.widget.presenters.SheetPresenter;
import com.ixrenix.xtion.widget.presenters.SpinnerPresenter;

import java.util.ArrayList;
import java.util.Vector;

import ixrenix.util.binarystream.KeyValuePair;

/**
 * 主表格的适配器。位置按行排列（行 * 列数 + 列），视图类型就是这一列的类型：
 * 3 勾选框，4 超链接，5 拍照，6 下拉框，8 图片，其余（1 文本、2 输入、12 日期）为文本格。
 * 适配器还保存焦点格和上一个焦点格。
 */
public class MainAdapter extends RecyclerView.Adapter<Cell> {
    private DataSet mDataSet;
    private SheetStyle mSheetStyle;
    private Activity mActivity;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private int mCurrentFocusPos = -1;
    private int mPreFocusPos = -1;
    /** clearFocus 时暂存的焦点，resumeFocus 时恢复 */
    private int mSavedFocusPos = -1;

    public MainAdapter(DataSet dataSet, SheetStyle sheetStyle) {
        mDataSet = dataSet;
        mSheetStyle = sheetStyle;
        mActivity = dataSet.getActivity();
    }

    @Override
    public int getItemCount() {
        return mSheetStyle.getTotalCellCounts();
    }

    @Override
    public int getItemViewType(int position) {
        return mSheetStyle.getColumnTypeByPos(position);
    }

    @Override
    public Cell onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Cell cell;
        switch (viewType) {
            case 3:
                cell = new CheckBoxCell(inflater.inflate(R.layout.sheet_cell_checkbox, parent, false), this);
                break;
            case 4:
                cell = new LinkedCell(inflater.inflate(R.layout.sheet_cell_text, parent, false), this);
                break;
            case 5:
                cell = new PhotoCell(inflater.inflate(R.layout.sheet_cell_image, parent, false), this);
                break;
            case 6:
                cell = new SpinnerCell(inflater.inflate(R.layout.sheet_cell_text, parent, false), this);
                break;
            case 8:
                cell = new ImageCell(inflater.inflate(R.layout.sheet_cell_image, parent, false), this);
                break;
            default:
                cell = new TextCell(inflater.inflate(R.layout.sheet_cell_text, parent, false), this);
                break;
        }
        cell.setTheme();
        return cell;
    }

    @Override
    public void onBindViewHolder(Cell cell, int position) {
        int columnCount = mSheetStyle.getColumnCount();
        int row = position / columnCount;
        int column = position % columnCount;
        cell.setWH(mSheetStyle.getColumnsWidth()[column], mSheetStyle.getRowsHeight()[row]);
        cell.setData(position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 单元格被点中：交给表格视图处理焦点和编辑
     */
    public void onItemHolderClick(Cell cell) {
        int position = cell.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(null, cell.itemView, position, position);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 焦点
    ////////////////////////////////////////////////////////////////////////////////////

    public int getCurrentFocusPos() {
        return mCurrentFocusPos;
    }

    public void setCurrentFocusPos(int position) {
        mCurrentFocusPos = position;
    }

    public int getPreFocusPos() {
        return mPreFocusPos;
    }

    public void setPreFocusPos(int position) {
        mPreFocusPos = position;
    }

    @Deprecated
    public void clearFocus() {
        if (mCurrentFocusPos != -1) {
            mSavedFocusPos = mCurrentFocusPos;
            mCurrentFocusPos = -1;
            notifyItemChanged(mSavedFocusPos);
        }
    }

    @Deprecated
    public void resumeFocus() {
        if (mSavedFocusPos != -1) {
            mCurrentFocusPos = mSavedFocusPos;
            mSavedFocusPos = -1;
            notifyItemChanged(mCurrentFocusPos);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 数据
    ////////////////////////////////////////////////////////////////////////////////////

    public String getPlainText(int position) {
        return mDataSet.getPlainText(position);
    }

    public boolean isDataIllegal(int position) {
        return mDataSet.isDataIllegal(position);
    }

    public boolean isHighLight(int position) {
        return mSheetStyle.shouldHighLight(position);
    }

    /**
     * 修改数据（记为编辑），不刷新界面
     */
    public void updateData(int position, String value) {
        mDataSet.updateData(position, value);
    }

    /**
     * 修改数据并刷新这一行（行高可能变了）
     */
    public void updateItemRange(int position, String value) {
        mDataSet.updateData(position, value);
        int columnCount = mSheetStyle.getColumnCount();
        if (columnCount > 0 && position >= 0) {
            notifyItemRangeChanged(position / columnCount * columnCount, columnCount);
        }
    }

    /**
     * 单元格（勾选框）修改了数据
     */
    public void updateSpecificItem(int position, String text) {
        mDataSet.updateData(position, text);
        notifyItemChanged(position);
        updateDataByLogicalExpression(position);
    }

    /**
     * 下拉框选中：上传 key 时存 key、显示名称，否则存名称
     */
    public void updateSpecificItemWithKey(int position, boolean isKey, String key, String text) {
        if (position < 0) {
            return;
        }
        if (isKey) {
            mDataSet.updateDataWithDisplay(position, key, text);
        } else {
            mDataSet.updateData(position, text);
        }
        notifyItemChanged(position);
    }

    /**
     * 按新数据重算这一行的逻辑表达式
     */
    public void updateDataByLogicalExpression(int position) {
        int columnCount = mSheetStyle.getColumnCount();
        if (position < 0 || columnCount <= 0 || mDataSet.getDataCheckHelper() == null) {
            return;
        }
        mDataSet.getDataCheckHelper().parseLogicalExpressionInRow(position / columnCount);
    }

    /**
     * 修改数据但不记为编辑
     */
    public void updateItemNotRecordChange(int position, String value) {
        mDataSet.updateDataNotRecordChange(position, value);
    }

    private ColumnDescription getColumnDescription(int position) {
        int column = mSheetStyle.getColumnByPos(position);
        return column < 0 ? null : mSheetStyle.getMainColumnDescription(column);
    }

    /**
     * 勾选框列的 tf（"勾选值:未勾选值"）拆成两项，没有时为 null
     */
    public ArrayList<String> getTransformByPos(int position) {
        ColumnDescription description = getColumnDescription(position);
        String tf = description == null ? null : description.getAttributeOfColumnDes("tf");
        if (tf == null) {
            return null;
        }
        String[] parts = tf.split(":");
        if (parts.length != 2) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        list.add(parts[0]);
        list.add(parts[1]);
        return list;
    }

    /**
     * 下拉框列对应的下拉控件 id：列属性 h 中冒号后的部分
     */
    private String getSpinnerId(int position) {
        ColumnDescription description = getColumnDescription(position);
        String h = description == null ? null : description.getAttributeOfColumnDes("h");
        if (h == null) {
            return null;
        }
        int index = h.indexOf(':');
        return index >= 0 ? h.substring(index + 1) : h;
    }

    private boolean hasSpinner(String id) {
        SheetPresenter presenter = mDataSet.getPresenter();
        return id != null && presenter.getRtx().getPresenterById(id) instanceof SpinnerPresenter;
    }

    /**
     * 下拉框的选项，没有对应下拉控件时为空
     */
    public Object getLinkedData(int position) {
        String id = getSpinnerId(position);
        if (hasSpinner(id)) {
            Object data = mDataSet.getPresenter().getExtraData(6, id);
            if (data != null) {
                return data;
            }
        }
        return new Vector<KeyValuePair>();
    }

    /**
     * 下拉框选中后上传 key（true）还是显示名称（false）
     */
    public boolean isUploadKey(int position) {
        String id = getSpinnerId(position);
        return hasSpinner(id) && mDataSet.getPresenter().isUploadKey(6, id);
    }

    /**
     * 勾选了的行（任一勾选框列为勾选值）
     */
    public ArrayList<Integer> getSelectedRowsList() {
        ArrayList<Integer> rows = new ArrayList<>();
        int columnCount = mSheetStyle.getColumnCount();
        int[] types = mSheetStyle.getColumnsType();
        for (int row = 0; row < mSheetStyle.getRowCount(); row++) {
            for (int column = 0; column < columnCount; column++) {
                if (types[column] != 3) {
                    continue;
                }
                int position = row * columnCount + column;
                ArrayList<String> transform = getTransformByPos(position);
                String checked = transform == null ? "1" : transform.get(0);
                if (checked.equals(getPlainText(position))) {
                    rows.add(row);
                    break;
                }
            }
        }
        return rows;
    }

    /**
     * 主键列不为空的行
     */
    public ArrayList<Integer> getPrimaryColumnNotEmptyList() {
        ArrayList<Integer> rows = new ArrayList<>();
        SheetPresenter presenter = mDataSet.getPresenter();
        if (presenter.getAttributes() == null || presenter.getAttributes().getPc() == null) {
            return rows;
        }
        int column = presenter.getPrimaryColumn();
        int columnCount = mSheetStyle.getColumnCount();
        for (int row = 0; row < mSheetStyle.getRowCount(); row++) {
            if (getPlainText(row * columnCount + column).length() > 0) {
                rows.add(row);
            }
        }
        return rows;
    }

    public int[] getRowsHeight() {
        return mSheetStyle.getRowsHeight();
    }

    public int[] getColumnsWidth() {
        return mSheetStyle.getColumnsWidth();
    }

    public int getDefaultCellWidth() {
        return mSheetStyle.getDefaultCellWidth();
    }

    public int getDefaultCellHeight() {
        return mSheetStyle.getDefaultCellHeight();
    }

    public boolean isReadOnlyMode() {
        return mSheetStyle.isReadOnly();
    }

    public Activity getContext() {
        return mActivity;
    }
}
