package com.ixrenix.xtion.ui.base;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.ImageUtils;

public class BaseLinearLayout extends LinearLayout {
    /**
     * All four margins come from the same small_margin dimension, passed through
     * ImageUtils.dip2px. Subclasses read these fields.
     */
    protected int marginLeft, marginRight, marginTop, marginBottom;

    public BaseLinearLayout(Context context) {
        super(context);
        marginLeft = ImageUtils.dip2px(context, getResources().getDimension(R.dimen.small_margin));
        marginRight = ImageUtils.dip2px(context, getResources().getDimension(R.dimen.small_margin));
        marginTop = ImageUtils.dip2px(context, getResources().getDimension(R.dimen.small_margin));
        marginBottom = ImageUtils.dip2px(context, getResources().getDimension(R.dimen.small_margin));
    }
}
