/*
 * Shows a sheet cell as underlined, hyperlink-style text, built on TextCell's text view.
 */
package com.ixrenix.xtion.sheet.cell;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.ixrenix.xtion.sheet.adapter.MainAdapter;

/**
 * 超链接
 */
public class LinkedCell extends TextCell {
    public LinkedCell(View itemView, MainAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void setBgColor(int color) {
        getTextView().setBackgroundColor(color);
    }

    @Override
    public void setTextColor(int color) {
        getTextView().setTextColor(color);
    }

    @Override
    public void setTheme() {
        setTextColor(0xff0000ff);

        TextView tv = getTextView();
        // OR-ing in the flag adds the underline while keeping the paint's other flags.
        tv.setPaintFlags(tv.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void setData(int pos) {
        String text = getAdapter().getPlainText(pos);
        // Both branches set the same text colour that setTheme uses. Only the background marks
        // focus, using the same focus colour as SpinnerCell.
        if (isFocused()) {
            getTextView().setTextColor(0xff0000ff);
            getTextView().setBackgroundColor(0xffb0e0e6);
        } else {
            getTextView().setTextColor(0xff0000ff);
            getTextView().setBackgroundColor(Color.WHITE);
        }
        // The text is set last, after the colours, from the adapter's stored plain text at pos.
        setText(text);
    }
}
