/*
 * Feeds a RecyclerView with the fixed header cells of a sheet, one text cell per item, drawn from
 * a flat string array. The item count is rows times columns. When binding, the item index divided
 * by the row count picks the column, whose width and required flag style the cell, while the index
 * itself picks the text. The first constructor takes several frozen top rows and the dataset's
 * colours, and marks required columns. The second builds a single unmarked row from a given array
 * and relies on initBgColor for its colours. Colours are read only when holders are created, so
 * initBgColor must run before the list creates any.
 */
package com.ixrenix.xtion.sheet.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.sheet.dataset.DataSet;
import com.ixrenix.xtion.sheet.dataset.SheetStyle;

public class HorizontalAdapter extends RecyclerView.Adapter {

    public final static int TYPE_TEXT = 0;

    private String[] data;

    private int rowCount;
    private int columnCount;

    /**
     * Per-column flags, where 1 marks a required column. They are read only when markRequired is
     * true, so the second constructor can leave this unset.
     */
    private int[] require;

    private int count;

    private int mainListColumnCount = 0;

    private int[] columnsWidth;

    private int rootBgColor;
    private int tvBgColor;
    /**
     * Stays at -1 until initBgColor sets it, since neither constructor assigns a text colour.
     */
    private int textColor= -1;

    private boolean markRequired = false;

    public HorizontalAdapter(SheetStyle sheetStyle, DataSet dataSet) {
        mainListColumnCount = sheetStyle.getColumnCount();
        rowCount = sheetStyle.getFreezeTopRows();
        columnCount = sheetStyle.getColumnCount();

        require = sheetStyle.getRequired();


        // For example, 2 frozen rows over 6 columns give 12 items.
        count = rowCount * columnCount;

        columnsWidth = sheetStyle.getColumnsWidth();

        data = dataSet.getTopData();

        rootBgColor = dataSet.getActivity().getResources().getColor(R.color.white);
        tvBgColor = dataSet.getActivity().getResources().getColor(R.color.lightGreen);

        markRequired = true;
    }

    public HorizontalAdapter(SheetStyle sheetStyle,String[] data) {
        mainListColumnCount = sheetStyle.getColumnCount();
        rowCount = 1;
        columnCount = sheetStyle.getColumnCount();

        count = rowCount * columnCount;

        columnsWidth = sheetStyle.getColumnsWidth();

        this.data = data;
    }

    public void initBgColor(int rootBgColor,int tvBgColor,int textColor){
        this.rootBgColor = rootBgColor;
        this.tvBgColor = tvBgColor;
        this.textColor = textColor;
    }

    /**
     * Maps a position in the main sheet list to a header item by taking it modulo the column
     * count. Position 13 in a 5-column sheet refreshes item 3.
     */
    public void updateData(int pos) {
        int position = pos % mainListColumnCount;
        notifyItemChanged(position);
    }

    private String getData(int position) {
        String value = data[position];

        return value;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_TEXT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case TYPE_TEXT:
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.edge_simple_cell_text, parent, false);
                viewHolder = new ViewHolder1(v);
                ((ViewHolder1)viewHolder).setBgColor(rootBgColor, tvBgColor,textColor);
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        switch (type) {
            case TYPE_TEXT:
                ViewHolder1 test = (ViewHolder1) holder;
                TextView tv = test.mTextView;
                String value = getData(position);

                // Required columns get a red trailing asterisk
                if (markRequired && require[position / rowCount] == 1) {
                    // The space between the value and the asterisk stays uncoloured. For "Name"
                    // the span covers index 5 to 6 of "Name *", which is only the asterisk. When
                    // markRequired is false, the && stops before require is read.
                    Spannable span = new SpannableString(value + " *");
                    span.setSpan(new ForegroundColorSpan(Color.RED), value.length() + 1, value.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.setText(span);
                } else {
                    tv.setText(value);
                }

                // Position / rowCount picks the column. With 2 rows, position 5 uses
                // columnsWidth[2]. Require uses the same column; data is indexed by position directly.
                test.setWidth(columnsWidth[position / rowCount]);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public static class ViewHolder1 extends RecyclerView.ViewHolder {
        public TextView mTextView;

        LinearLayout root;

        public ViewHolder1(View itemView) {
            super(itemView);
            root = (LinearLayout)itemView;
            mTextView = (TextView) itemView.findViewById(R.id.textView);
        }

        public void setBgColor(int rootBgColor,int tvBgColor, int textColor){
            root.setBackgroundColor(rootBgColor);
            mTextView.setBackgroundColor(tvBgColor);
            mTextView.setTextColor(textColor);
        }

        public void setWidth(int width) {
            // This cast holds because onCreateViewHolder inflates with the RecyclerView as parent,
            // so the root gets layout params of that type.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) root.getLayoutParams();
            lp.width = width;

            root.setLayoutParams(lp);
        }
    }
}
