/*
 * Builds a white form row for a scan field. Left to right it holds a fixed-width label with a
 * required-mark star and a short vertical divider, then a hint text, then a button with a qrcode
 * icon above its caption, with a full-width one-pixel line under the row. Everything is built in
 * the constructor. Callers fill the label, show the star, read or set the text in textViewClick,
 * and attach the button's click handling through the getters.
 */
package com.ixrenix.xtion.widget.views;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BaseLinearLayout;
import com.ixrenix.xtion.ui.base.UILogicHelper;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.presenters.IPresenter;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 说明: 扫码项容器
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class QrcodeView extends BaseLinearLayout implements IView {

    /**
     * Horizontal row holding titleLayout, textViewClick and button; it is the first child, with
     * Vdivider added under it.
     */
    private LinearLayout layout;
    private TextView textView, textViewClick;
    private Button button;
    private ImageView star = null;
    private View Vdivider = null;
    private View Hdivide;
    private LinearLayout titleLayout;

    public QrcodeView(Rtx rtx) {
        super(rtx.getContext());

        this.setBackgroundColor(Color.WHITE);
        this.setOrientation(LinearLayout.VERTICAL);
        // The context must implement UILogicHelper or this cast throws. A third of the canvas
        // width sizes the label, and the hint text is 40 pixels wider; a canvas of 720 gives 240
        // and 280.
        int width = ((UILogicHelper) rtx.getContext()).getCanvasWidth() / 3;

        layout = new LinearLayout(rtx.getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout = new LinearLayout(rtx.getContext());
        titleLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        Hdivide = new View(rtx.getContext());
        Hdivide.setLayoutParams(new LinearLayout.LayoutParams(1, 50));
        Hdivide.setBackgroundColor(0xFFDADADA);
        Vdivider = new View(rtx.getContext());
        Vdivider.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        Vdivider.setBackgroundColor(0xFFDADADA);
        textView = new TextView(rtx.getContext());
        textView.setPadding(marginLeft, 0, 0, 0);
        textView.setHintTextColor(0xFF70787E);
        textView.setTextSize(14);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                width, LinearLayout.LayoutParams.WRAP_CONTENT));
        star = new ImageView(rtx.getContext());
        star.setBackgroundResource(R.drawable.ic_important);
        // INVISIBLE rather than GONE keeps the star's space, so showing it later does not shift
        // the row.
        star.setVisibility(View.INVISIBLE);
        LayoutParams parm = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        button = new Button(rtx.getContext());
        Drawable drawable = getResources().getDrawable(R.drawable.qrcode);
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable gets its
        // minimum size here. The top slot puts the icon above the caption.
        drawable.setBounds(0, 0 , drawable.getMinimumWidth(), drawable.getMinimumHeight());
        button.setCompoundDrawables(null,drawable,null,null);
        button.setLayoutParams(parm);
        button.setText(XtionApplication.getInstance().getResources().getString(R.string.view_qv_scan_scan));
        button.setTextSize(12);
        button.setBackgroundColor(Color.WHITE);
        textViewClick = new TextView(rtx.getContext());
        textViewClick.setPadding(marginLeft, 0, 0, 0);
        textViewClick.setHintTextColor(0xFF70787E);
        textViewClick.setTextSize(14);
        textViewClick.setHint(XtionApplication.getInstance().getResources().getString(R.string.view_qv_scan));
        textViewClick.setLayoutParams(new LinearLayout.LayoutParams(
                width + 40, LinearLayout.LayoutParams.WRAP_CONTENT));
        titleLayout.addView(textView);
        titleLayout.addView(star);
        titleLayout.addView(Hdivide);
        layout.addView(titleLayout);
        layout.addView(textViewClick);
        layout.addView(button);
        this.addView(layout);
        this.addView(Vdivider);
    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }

    public Button getButton() {
        return button;
    }

    public LinearLayout getLayout() {
        return layout;
    }

    public TextView getTextView() {
        return textView;
    }

    public TextView getTextViewClick() {
        return textViewClick;
    }

    public ImageView getStar() {
        return star;
    }
}
