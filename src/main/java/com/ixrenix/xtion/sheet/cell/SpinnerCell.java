/*
 * Shows a sheet cell as a drop-down choice among key/value pairs that the adapter supplies per
 * position. Binding stores the pairs and shows the value whose key matches the stored text,
 * falling back to the raw text. In editable mode a click opens a single-choice dialog, and the
 * chosen key and value go back to the adapter at its focus position. The pair list is set only in
 * setData, so a click needs a prior bind.
 */
package com.ixrenix.xtion.sheet.cell;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.sheet.adapter.MainAdapter;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.util.Vector;

import ixrenix.util.binarystream.KeyValuePair;

/**
 * 下拉框
 */
public class SpinnerCell extends Cell {
    private TextView textView;
    private Vector<KeyValuePair> stringVector;

    /**
     * Taken from the adapter per position in setData, and passed through when a choice is
     * reported.
     */
    private boolean isKey = false;

    public SpinnerCell(View itemView, MainAdapter adapter) {
        super(itemView, adapter);

        textView = (TextView) itemView.findViewById(R.id.textView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (!mReadOnlyMode) {
            chooseAction(stringVector.toArray(new KeyValuePair[0]));
        }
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
    public void setData(int pos) {
        stringVector = (Vector<KeyValuePair>) getAdapter().getLinkedData(pos);
        isKey = getAdapter().isUploadKey(pos);
        String data = getAdapter().getPlainText(pos);
        if (data != null && !data.equals("")) {
            textView.setBackgroundResource(0);

            boolean hasKey = false;
            // The loop has no break, so when several pairs share the key, the last one's value is
            // shown.
            for (KeyValuePair pair : stringVector) {
                if (pair.getKey().equals(data)) {
                    textView.setText(pair.getValue());
                    hasKey = true;
                }
            }

            if ( ! hasKey) textView.setText(data);
        } else {
            textView.setText("");
        }

        // Read-only cells get grey text and keep the background left by the branch above. Editable
        // cells get a focus or white background.
        if (mReadOnlyMode) {
            textView.setTextColor(Color.GRAY);
        } else {
            if (isFocused()) {
                textView.setBackgroundColor(0xffb0e0e6);
            } else {
                textView.setBackgroundColor(Color.WHITE);
            }
        }
    }

    //控制下拉框的数据变化本地存储
    private void onDataChanged(boolean isKey, String key, String value) {
        // Choosing the entry whose value is 请选择 stores an empty string, even though the dialog
        // handler has already shown that entry's text.
        if (value.equals("请选择")) {
            value = "";
        }
        notifyDataChangedFromCellWithKey(isKey, key, value);
    }

    public void chooseAction(final KeyValuePair[] choices) {
        Context ctx = new ContextThemeWrapper(getRoot().getContext(), android.R.style.Theme_Light);

        // Keys and values are built as parallel arrays, so the dialog's row index selects both.
        final String[] keys = new String[choices.length];
        final String[] values = new String[choices.length];

        for (int i = 0; i < choices.length; ++i) {
            keys[i] = choices[i].getKey();
            values[i] = choices[i].getValue();
        }

        ListAdapter adapter   = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, values);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(XtionApplication.getInstance().getResources().getString(R.string.widget_tv_select_content));
        // Passing -1 opens the list with no row checked.
        builder.setSingleChoiceItems(adapter, -1,  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                textView.setText(values[which]);
                onDataChanged(isKey, keys[which], values[which]);

                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
