/*
 * Builds a message entry form: a title, then a row with the number label and an EditText, then a
 * row with the content label and a ten-line EditText. Both editors get the same width, computed
 * from the canvas width, so they fill the space the labels leave.
 */
package com.ixrenix.xtion.widget.views;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BaseLinearLayout;
import com.ixrenix.xtion.ui.base.UILogicHelper;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.presenters.IPresenter;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 说明: 短信发送视图
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class SmsView extends BaseLinearLayout implements IView{

    private TextView titleView;
    private EditText numberView;
    private EditText contentView;
    private TextView numberTv;
    private TextView contentTv;
    private LinearLayout.LayoutParams lp;

    public SmsView(Rtx rtx) {
        super(rtx.getContext());
        numberTv = new TextView(rtx.getContext());
        numberTv.setPadding(marginLeft, 0, 10, 0);
        numberTv.setText(XtionApplication.getInstance().getResources().getString(R.string.contact_number));
        contentTv = new TextView(rtx.getContext());
        contentTv.setPadding(marginLeft, 0, 10, 0);
        contentTv.setText(XtionApplication.getInstance().getResources().getString(R.string.message_content));
        titleView = new TextView(rtx.getContext());
        titleView.setPadding(marginLeft, marginTop, 10, 0);
        numberView = new EditText(rtx.getContext());
        numberView.setGravity(Gravity.TOP);
        contentView = new EditText(rtx.getContext());
        // Ten lines tall with top gravity, so text starts at the upper edge of the box.
        contentView.setLines(10);
        contentView.setGravity(Gravity.TOP);
        // Shared by the title and both rows: full width, with height wrapping the content.
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Room left for a label: 80 pixels, or 135 when the canvas is wider than 320.
        int width = 80;
        if(((UILogicHelper)rtx.getContext()).getCanvasWidth() > 320){
            width = 135;
        }
        LinearLayout numberlayout = new LinearLayout(rtx.getContext());
        numberlayout.setOrientation(LinearLayout.HORIZONTAL);
        numberlayout.addView(numberTv);
        //设置输入框的宽度
        numberView.setLayoutParams(new LayoutParams(((UILogicHelper)rtx.getContext()).getCanvasWidth() - width - 50, LayoutParams.WRAP_CONTENT));
        numberlayout.addView(numberView);
        LinearLayout contentLayout = new LinearLayout(rtx.getContext());
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(contentTv);
        //设置输入框的宽度
        contentView.setLayoutParams(new LayoutParams(((UILogicHelper)rtx.getContext()).getCanvasWidth() - width - 50, LayoutParams.WRAP_CONTENT));
        contentLayout.addView(contentView);
        this.setOrientation(LinearLayout.VERTICAL);
        this.addView(titleView, lp);
        this.addView(numberlayout, lp);
        this.addView(contentLayout, lp);
    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }

    public EditText getNumberView() {
        return numberView;
    }

    public EditText getContentView() {
        return contentView;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
