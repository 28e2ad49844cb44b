package com.ixrenix.xtion.sheet.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.sheet.dataset.DataSet;
import com.ixrenix.xtion.sheet.dataset.SheetStyle;

/**
 * 左侧冻结列的适配器：每行 freezeLeftColumns 格，行高与主表格同一行一致。
 */
public class VerticalAdapter extends RecyclerView.Adapter<VerticalAdapter.ViewHolder> {
    private SheetStyle mSheetStyle;
    private DataSet mDataSet;

    public VerticalAdapter(SheetStyle sheetStyle, DataSet dataSet) {
        mSheetStyle = sheetStyle;
        mDataSet = dataSet;
    }

    private int getColumns() {
        return Math.max(mSheetStyle.getFreezeLeftColumns(), 1);
    }

    /**
     * 主表格位置 pos 所在行改变后，刷新这一行的冻结格
     */
    public void updateData(int pos) {
        int mainColumns = mSheetStyle.getColumnCount();
        if (mainColumns <= 0 || pos < 0) {
            return;
        }
        int row = pos / mainColumns;
        notifyItemRangeChanged(row * getColumns(), getColumns());
    }

    @Override
    public int getItemCount() {
        return mSheetStyle.getFreezeLeftColumns() > 0 ? mSheetStyle.getRowCount() * getColumns() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.edge_simple_cell_text, parent, false);
        ViewHolder holder = new ViewHolder(v);
        holder.root.setBackgroundColor(Color.WHITE);
        holder.textView.setBackgroundColor(mDataSet.getActivity().getResources().getColor(R.color.lightGreen));
        holder.textView.setTextColor(Color.BLACK);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int columns = getColumns();
        int row = position / columns;
        int column = position % columns;
        holder.textView.setText(mDataSet.getLeftText(row, column));
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.root.getLayoutParams();
        lp.height = mSheetStyle.getRowsHeight()[row];
        if (mSheetStyle.isMultiFreezeLeft()) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = mSheetStyle.getLeftListWidth();
        }
        holder.root.setLayoutParams(lp);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView;
            textView = (TextView) itemView.findViewById(R.id.textView);
        }
    }
}
