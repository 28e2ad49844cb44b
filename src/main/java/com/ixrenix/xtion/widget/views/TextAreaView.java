/*
 * Builds a white multi-line input block: a label line on top, a three-line MyEditText below it and
 * a full-width 1 px line at the bottom. The constructor builds and nests every view. getEditText
 * and getTextView let outside code read and fill them, and setEnabled greys the text and blocks
 * input. No presenter is attached.
 */
package com.ixrenix.xtion.widget.views;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BaseLinearLayout;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.presenters.IPresenter;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 多行文本输入框
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class TextAreaView  extends BaseLinearLayout implements IView {
    public Rtx rtx = null;
    private TextView textView;
    private TextFiledView.MyEditText editText;
    private LinearLayout layout;
    private View Vdivide;
    private ColorStateList editTextColors;

    public TextAreaView(Rtx rtx) {
        super(rtx.getContext());
        this.rtx = rtx;
        this.textView = new TextView(rtx.getContext());
        this.layout = new LinearLayout(rtx.getContext());
        this.layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        this.layout.setPadding(0, 10, 0, 10);

        //filedname
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        LinearLayout text_layout = new LinearLayout(rtx.getContext());
        text_layout.setLayoutParams(params1);
        // marginLeft and marginTop are inherited from BaseLinearLayout, so the label lines up with
        // other rows built on that base.
        this.textView.setPadding(marginLeft, marginTop, 10, 10);
        this.textView.setTextSize(14);
        this.textView.setTextColor(0xff70787e);
        this.textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.WRAP_CONTENT));
        text_layout.addView(this.textView);
        text_layout.setGravity(Gravity.CENTER_VERTICAL);

        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        this.editText = new TextFiledView.MyEditText(rtx.getContext());
        // Captured before any styling so that setEnabled(true) can restore the field's original
        // colour set.
        this.editTextColors = this.editText.getTextColors();
        this.editText.setTextSize(14);
        // Resource 0 clears the background, leaving the bottom line as the only border.
        this.editText.setBackgroundResource(0);
        // Fixes the height at three lines of text; with TOP gravity, typing starts at the upper
        // edge.
        this.editText.setLines(3);
        this.editText.setHint(XtionApplication.getInstance().getResources().getString(R.string.input_content));
        this.editText.setHintTextColor(0xffc3cace);
        this.editText.setGravity(Gravity.TOP);
        this.editText.setPadding(marginLeft,  0, 0, 0);
        this.layout.addView(this.editText , params);

        this.Vdivide = new View(rtx.getContext());
        this.Vdivide.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1));
        this.Vdivide.setBackgroundColor(0xffdadada);

        this.setGravity(Gravity.CENTER_VERTICAL);
        // Label, then field row, then line: the vertical order puts the label on top.
        this.addView(text_layout);
        this.addView(layout);
        this.addView(this.Vdivide);
        this.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        param.setMargins(0, 0, 0, 0);
        this.setLayoutParams(param);
        this.setBackgroundColor(Color.WHITE);
    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }

    public TextFiledView.MyEditText getEditText() {
        return editText;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextColor(int color) {
        this.textView.setTextColor(color);
    }

    @Override
    public void setEnabled(boolean falg) {
        // Disabled text is drawn in the same grey as the hint; enabling restores the saved colour
        // list rather than one fixed colour.
        if(!falg){
            this.editText.setTextColor(0xffc3cace);
        } else {
            this.editText.setTextColor(this.editTextColors);
        }
        // The field itself is never disabled; input is blocked by hiding the cursor and removing
        // focus, so touches still reach MyEditText.onTouchEvent.
        this.editText.setCursorVisible(falg);
        this.editText.setFocusable(falg);
        this.editText.setFocusableInTouchMode(falg);
        this.editText.setFocusable(falg);
    }

}
