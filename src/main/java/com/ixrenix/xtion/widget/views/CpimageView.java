/*
 * Inflates a titled image block and hands out its title, info text and image grid for callers to
 * fill. The grid starts with four centred columns spaced 5 dip apart, and onMeasure reduces it to
 * two columns once this view is measured narrower than the screen. The block always fills its
 * parent's width on a white background.
 */
package com.ixrenix.xtion.widget.views;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.ImageUtils;
import com.ixrenix.xtion.widget.presenters.IPresenter;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

@TargetApi(8)
public class CpimageView extends LinearLayout implements IView {
    private TextView title = null;
    private TextView infoView = null;
    private GridView gridView;

    @SuppressWarnings("deprecation")
    public CpimageView(Rtx rtx) {
        super(rtx.getContext());
        View view = LayoutInflater.from(rtx.getContext()).inflate(R.layout.cpimage_layout, null);
        title = (TextView) view.findViewById(R.id.cpimage_title);
        // Each child gets small_margin as left padding with the other sides set to 0, which
        // replaces any padding set in the XML.
        title.setPadding(getResources().getDimensionPixelSize(R.dimen.small_margin), 0, 0, 0);
        infoView = (TextView) view.findViewById(R.id.cpimage_info);
        infoView.setPadding(getResources().getDimensionPixelSize(R.dimen.small_margin), 0, 0, 0);
        gridView = (GridView) view.findViewById(R.id.cpimage_photo_layout);
        gridView.setPadding(getResources().getDimensionPixelSize(R.dimen.small_margin), 0, 0, 0);
        // Four columns is the default for a full-width block; onMeasure may lower it.
        gridView.setNumColumns(4);
        gridView.setVerticalSpacing(ImageUtils.dip2px(rtx.getContext(), 5));
        gridView.setGravity(Gravity.CENTER);
        // The inflated root had no parent, so it gets explicit match-parent width and wrap-content
        // height before being added.
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(view);
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(param);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }

    public TextView getTitle() {
        return title;
    }


    public TextView getInfoView() {
        return infoView;
    }

    public GridView getGridView() {
        return gridView;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example on a 1080 px screen, a measured width of 540 px switches the grid to two
        // columns while 1080 px leaves it as is; nothing in this class sets four columns again
        // after the constructor.
        if (gridView != null && MeasureSpec.getSize(widthMeasureSpec) < ImageUtils.getScreenWidth(getContext())) {
            gridView.setNumColumns(2);
        }
    }
}
