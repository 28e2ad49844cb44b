/*
 * Shows a sheet cell as a checkbox whose checked state is compared with a stored string. An
 * optional per-position transform list gives the checked value at index 0 and the unchecked value
 * at index 1; without it the pair is "1" and "0". Binding sets the box from the stored text, and a
 * click writes the matching value back to the adapter.
 */
package com.ixrenix.xtion.sheet.cell;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.sheet.adapter.MainAdapter;

import java.util.ArrayList;

/**
 * 多选
 */
public class CheckBoxCell extends Cell{
    private CheckBox checkBox;
    public CheckBoxCell(View itemView, final MainAdapter adapter) {
        super(itemView, adapter);

        checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);

        // In read-only mode no listeners are attached and the box is disabled, so it cannot be
        // toggled.
        if (!mReadOnlyMode) {
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder click reaches the adapter before the new value is written to the
                    // adapter's focus position.
                    onCheckboxClicked(v);
                    onCheckedStateChanged();
                }
            });
        } else {
            checkBox.setEnabled(false);
        }
    }

    @Override
    public void setTheme() {

    }

    @Override
    public void setBgColor(int color) {
        checkBox.setBackgroundColor(color);
    }

    @Override
    public void setTextColor(int color) {

    }

    @Override
    public void setData(int pos) {
        String plainText = getAdapter().getPlainText(pos);
        ArrayList<String> transform = getAdapter().getTransformByPos(pos);

        if (transform != null) {
            if (plainText != null && plainText.equals(transform.get(0))) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);

                // An empty value is filled with the unchecked value without recording a change,
                // while null leaves the text untouched. For example, with transform [Y, N] and
                // stored "", N is stored.
                if ("".equals(plainText)) {
                    getAdapter().updateItemNotRecordChange(pos, transform.get(1));
                }
            }
        } else {    //默认是1,0
            if (plainText != null && plainText.equals("1")) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);

                if ("".equals(plainText)) {
                    getAdapter().updateItemNotRecordChange(pos, "0");
                }
            }
        }

        checkBox.setBackgroundColor(Color.WHITE);
    }

    public void onCheckboxClicked(View view) {
        boolean checked = ((CheckBox) view).isChecked();
        super.onClick(view);
    }

    public void onCheckedStateChanged() {
        boolean isC = checkBox.isChecked();
        int pos = getAdapterPosition();

        ArrayList<String> transform = getAdapter().getTransformByPos(pos);
        // For example, checked with no transform sends "1", and unchecked with [Y, N] sends "N".
        notifyDataChangedFromCell(isC ? (transform == null ? "1" : transform.get(0)) : (transform == null ? "0" : transform.get(1)));
    }
}
