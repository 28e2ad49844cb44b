/*
 * Builds a read-only date field row in code: a title column one third of the canvas width, a
 * required-field star, a short vertical divider and a non-editable EditText taking most of the
 * rest, with a 1 px line underneath. The class sets no listeners or values; callers use the
 * getters to set the title, show the star and fill or react to the edit box. The host context must
 * be a UILogicHelper, because its canvas width sizes both columns.
 */
package com.ixrenix.xtion.widget.views;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BaseLinearLayout;
import com.ixrenix.xtion.ui.base.UILogicHelper;
import com.ixrenix.xtion.util.ImageUtils;
import com.ixrenix.xtion.widget.presenters.IPresenter;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

@TargetApi(8)
public class DateView extends BaseLinearLayout implements IView {
    private EditText dateEdit = null;
    private TextView titleTv = null;
    public Rtx rtx = null;
    private ImageView star = null;
    //代表一个组件的layout
    private LinearLayout layout;
    /**
     * Hdivide is the 1 px wide, 50 px tall bar between the star and the edit box; Vdivide is the
     * full-width 1 px line under the row.
     */
    private View Hdivide;
    private View Vdivide;

    public DateView(Rtx rtx) {
        super(rtx.getContext());
        this.rtx = rtx;
        layout = new LinearLayout(rtx.getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // This vertical padding is in raw pixels, not dip.
        layout.setPadding(0, 10, 0, 10);
        // textview
        int width = (((UILogicHelper) rtx.getContext()).getCanvasWidth()) / 3;
        LinearLayout text_layout = new LinearLayout(rtx.getContext());
        text_layout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        text_layout.setGravity(Gravity.CENTER_VERTICAL);
        titleTv = new TextView(rtx.getContext());
        // marginLeft is not declared here, so it comes from BaseLinearLayout.
        titleTv.setPadding(marginLeft, 0, 10, 0);
        titleTv.setTextSize(14);
        titleTv.setTextColor(0xFF70787E);
        // The title stays hidden until a caller makes it visible.
        titleTv.setVisibility(View.GONE);
        // These params, with a 6 px right margin, are used for the star, not the title.
        LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parm.setMargins(0, 0, 6, 0);
        titleTv.setSingleLine(false);
        // The title gets a fixed 125 dip width inside its one-third column, replacing any params
        // it had before.
        titleTv.setLayoutParams(new LinearLayout.LayoutParams(ImageUtils.dip2px(rtx.getContext(), 125), LinearLayout.LayoutParams.WRAP_CONTENT, 0));
        text_layout.addView(titleTv);
        layout.addView(text_layout);
        //星号
        star = new ImageView(rtx.getContext());
        star.setBackgroundResource(R.drawable.ic_important);
        // INVISIBLE keeps the star's space, so showing it later does not shift the divider or the
        // edit box.
        star.setVisibility(View.INVISIBLE);
        layout.addView(star, parm);
        //分界线
        Hdivide = new View(rtx.getContext());
        Hdivide.setLayoutParams(new LinearLayout.LayoutParams(1, 50));
        Hdivide.setBackgroundColor(0xFFDADADA);
        layout.addView(Hdivide);
        // 编辑框
        dateEdit = new EditText(rtx.getContext());
        // A null key listener blocks typing, so the date can only be set by code through
        // getDateEdit.
        dateEdit.setKeyListener(null);
        dateEdit.setTextSize(14);
        // Resource 0 clears the background, removing the default EditText underline.
        dateEdit.setBackgroundResource(0);
        // The width is the canvas minus the title column minus 50 px; for a 720 px canvas that is
        // 720 - 240 - 50 = 430 px.
        dateEdit.setLayoutParams(new ViewGroup.LayoutParams(((UILogicHelper) rtx.getContext()).getCanvasWidth() - width - 50, LayoutParams.WRAP_CONTENT));
        layout.addView(dateEdit);
        //底部分界线
        Vdivide = new View(rtx.getContext());
        Vdivide.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        Vdivide.setBackgroundColor(0xFFDADADA);
        setGravity(Gravity.CENTER_VERTICAL);
        // 最外层的layout
        addView(layout);
        addView(Vdivide);
        // Vertical orientation stacks the bottom line under the row.
        setOrientation(LinearLayout.VERTICAL);
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param.setMargins(0, 0, 0, 0);
        setLayoutParams(param);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }

    public TextView getTitle() {
        return titleTv;
    }

    public EditText getDateEdit() {
        return dateEdit;
    }

    public ImageView getStar() {
        return star;
    }

    public LinearLayout getLayout() {
        return layout;
    }
}
