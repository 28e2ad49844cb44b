package com.ixrenix.xtion.ui.base;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixrenix.xtion.R;

public class BaseLinearLayout extends LinearLayout {
    /**
     * All four margins come from the same small_margin dimension, read in
     * pixels. Subclasses read these fields.
     */
    protected int marginLeft, marginRight, marginTop, marginBottom;

    public BaseLinearLayout(Context context) {
        super(context);
        marginLeft = getResources().getDimensionPixelSize(R.dimen.small_margin);
        marginRight = getResources().getDimensionPixelSize(R.dimen.small_margin);
        marginTop = getResources().getDimensionPixelSize(R.dimen.small_margin);
        marginBottom = getResources().getDimensionPixelSize(R.dimen.small_margin);
    }
}
