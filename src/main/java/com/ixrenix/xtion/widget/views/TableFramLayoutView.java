/*
 * Builds a vertical screen with a filter bar on top and, below it, a loading panel with a clock
 * image and the loading text centred in it. It extends LinearLayout directly and reads its sizes
 * from the Activity's display once. It exposes the filter bar and the panel's parts so callers can
 * change or replace them; no presenter is attached.
 */
package com.ixrenix.xtion.widget.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.widget.presenters.IPresenter;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

@TargetApi(Build.VERSION_CODES.FROYO)
public class TableFramLayoutView extends LinearLayout implements IView {
    private Rtx rtx;
    private LinearLayout layout;
    private ImageView image;
    private TextView text;
    private FilterLayoutView filterLayoutView;

    public TableFramLayoutView(Rtx rtx) {
        super(rtx.getContext());
        this.rtx = rtx;
        // The context must be an Activity, or the cast throws; width and height are read once, in
        // pixels, so the panel does not follow later size changes.
        int window_width = ((Activity) rtx.getContext()).getWindowManager().getDefaultDisplay().getWidth();
        int window_height = ((Activity) rtx.getContext()).getWindowManager().getDefaultDisplay().getHeight();

        this.layout = new LinearLayout(getContext());
        // The panel takes the display's full width and height, even though the filter bar sits
        // above it.
        this.layout.setLayoutParams(new LayoutParams(window_width, window_height));
        this.layout.setOrientation(LinearLayout.VERTICAL);
        this.layout.setGravity(Gravity.CENTER);

        this.image = new ImageView(getContext());
        this.image.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.image.setBackgroundResource(R.drawable.global_loading_clock);

        this.text = new TextView(getContext());
        this.text.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.text.setTextSize(14);
        this.text.setText(getResources().getString(R.string.loading_message));

        this.layout.addView(this.image);
        this.layout.addView(this.text);

        //过滤器
        this.filterLayoutView = new FilterLayoutView(rtx.getContext());

        // Filter first, panel second: the vertical order puts the filter on top.
        this.addView(filterLayoutView);
        this.addView(layout);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }

    public FilterLayoutView getFilterLayoutView() {
        return this.filterLayoutView;
    }


    public LinearLayout getLayout() {
        return layout;
    }

    public ImageView getImage() {
        return image;
    }

    public TextView getText() {
        return text;
    }

}
