/*
 * Builds one white form row for a drop-down choice: a label area a third of the canvas wide, an
 * importance star, a short divider line, then a value slot holding either the spinner or a loading
 * text, with a full-width 1 px line underneath. The constructor creates and nests every view. The
 * getters hand out the inner views so outside code can fill the spinner, show the star and swap
 * the loading text for the spinner. No presenter is attached.
 */
package com.ixrenix.xtion.widget.views;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BaseLinearLayout;
import com.ixrenix.xtion.ui.base.UILogicHelper;
import com.ixrenix.xtion.util.ImageUtils;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.presenters.IPresenter;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 下拉选择框
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class SpinnerView extends BaseLinearLayout implements IView{
    private LinearLayout layout;
    private Spinner spinner;
    private TextView textView;
    private TextView loadView;
    private View Vdivide,Hdivide;
    private ImageView star;
    private Rtx rtx;

    public SpinnerView(Rtx rtx) {
        super(rtx.getContext());
        this.rtx = rtx;
        this.textView = new TextView(rtx.getContext());
        this.spinner = new Spinner(this.rtx.getContext());

        this.loadView = new TextView(this.rtx.getContext());
        // The loading text comes from the application's resources, not from the Rtx's context, and
        // stays on screen until loadView is hidden.
        this.loadView.setText(XtionApplication.getInstance().getResources().getString(R.string.loading_message));

        // Used only for the star: wrap-content with a 6 px right margin that keeps the star off
        // the divider.
        android.widget.LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parm.setMargins(0,0,6,0);
        // Requires the Rtx's context to implement UILogicHelper, otherwise this cast throws
        // ClassCastException; the label area gets a third of the canvas width, e.g. 720 gives 240
        // px.
        int width = ((UILogicHelper)rtx.getContext()).getCanvasWidth() / 3;
        this.layout = new LinearLayout(rtx.getContext());
        this.layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        this.layout.setGravity(Gravity.CENTER_VERTICAL);
        this.layout.setPadding(0, ImageUtils.dip2px(rtx.getContext(), 4), 0,ImageUtils.dip2px(rtx.getContext(), 4));

        //filedname
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,0);
        LinearLayout text_layout = new LinearLayout(rtx.getContext());
        text_layout.setLayoutParams(new LayoutParams(width,LayoutParams.WRAP_CONTENT));
        text_layout.setGravity(Gravity.LEFT);
        this.textView.setLayoutParams(params);
        this.textView.setPadding(marginLeft, 0, 10, 0);
        this.textView.setSingleLine(false);
        this.textView.setTextSize(14);
        // Replaces the params set just above, so the title ends up 125 dip wide with weight 0
        // inside a container a third of the canvas wide; with single-line off, long titles wrap.
        this.textView.setLayoutParams(new LinearLayout.LayoutParams(ImageUtils.dip2px(rtx.getContext(), 125),ActionBar.LayoutParams.WRAP_CONTENT,0));
        text_layout.addView(this.textView);
        this.layout.addView(text_layout);

        //star
        this.star = new ImageView(rtx.getContext());
        this.star.setBackgroundResource(R.drawable.ic_important);
        // INVISIBLE rather than GONE keeps the star's space, so showing it later does not shift
        // the divider and spinner.
        this.star.setVisibility(View.INVISIBLE);
        this.layout.addView(this.star, parm);

        this.Hdivide = new View(rtx.getContext());
        this.Hdivide.setLayoutParams(new LinearLayout.LayoutParams(1,50));
        this.Hdivide.setBackgroundColor(0xffdadada);
        this.layout.addView(this.Hdivide);

        android.widget.LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        this.spinner.setLayoutParams(params1);
        // Starts GONE and takes no room, so the loading text below fills the value slot; nothing
        // in this class swaps them, so the caller must hide getLoadView() and show getSpinner()
        // once data is ready.
        this.spinner.setVisibility(View.GONE);
        this.layout.addView(this.spinner);

        this.loadView.setLayoutParams(params1);
        this.loadView.setPadding(10,15,10,15);
        this.layout.addView(loadView);

        this.Vdivide = new View(rtx.getContext());
        this.Vdivide.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,1));
        this.Vdivide.setBackgroundColor(0xffdadada);

        this.addView(this.layout);
        this.addView(this.Vdivide);
        // Vertical, so the row and its bottom line stack.
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(Color.WHITE);
        this.setGravity(Gravity.CENTER_VERTICAL);

        android.widget.LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        param.setMargins(0, 0, 0, 0);
        this.setLayoutParams(param);
    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }

    public Spinner getSpinner() {
        return spinner;
    }

    public void setTextColor(int color) {
        this.textView.setTextColor(color);
    }

    public TextView getTitleView() {
        return textView;
    }

    /**
     * 获取重要型标记
     */
    public ImageView getStar() {
        return star;
    }

    /**
     * 获取loading控件
     */
    public TextView getLoadView() {
        return loadView;
    }

    /**
     * 是否可用
     */
    @Override
    public void setEnabled(boolean falg) {
        // Only the spinner changes state; this layout keeps its own enabled flag, and the title
        // and star look the same either way.
        this.spinner.setEnabled(falg);
    }
}
