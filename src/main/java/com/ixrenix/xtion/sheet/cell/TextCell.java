package com.ixrenix.xtion.sheet.cell;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.sheet.adapter.MainAdapter;

/**
 * 文本单元格（文本、输入、日期列）。非法数据红底白字，焦点格浅蓝底，按表达式高亮的格黄底。
 */
public class TextCell extends Cell {
    private TextView textView;

    public TextCell(View itemView, MainAdapter adapter) {
        super(itemView, adapter);
        textView = (TextView) itemView.findViewById(R.id.textView);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setText(String text) {
        textView.setText(text);
    }

    @Override
    public void setTheme() {
    }

    @Override
    public void setBgColor(int color) {
        textView.setBackgroundColor(color);
    }

    @Override
    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    @Override
    public void setData(int position) {
        MainAdapter adapter = getAdapter();
        if (adapter.isDataIllegal(position)) {
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundColor(Color.RED);
        } else {
            textView.setTextColor(mReadOnlyMode ? Color.GRAY : Color.BLACK);
            if (isFocused()) {
                textView.setBackgroundColor(0xffb0e0e6);
            } else if (adapter.isHighLight(position)) {
                textView.setBackgroundColor(Color.YELLOW);
            } else {
                textView.setBackgroundColor(Color.WHITE);
            }
        }
        setText(adapter.getPlainText(position));
    }
}
