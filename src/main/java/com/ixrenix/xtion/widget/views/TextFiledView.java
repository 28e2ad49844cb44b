/*
 * Builds a white one-line form row: a label a third of the canvas wide, an importance star, a
 * short divider line, then a value slot holding a text field and a number field, with a full-width
 * 1 px line below. The number field starts GONE, so callers choose which input shows through
 * getEditText and getNumberInput. setEnabled greys both inputs and blocks entry. The nested
 * MyEditText, also used by TextAreaView, closes the shared number dialog on touch and, on finger
 * lift, can request focus and call a presenter with its Rtx.
 */
package com.ixrenix.xtion.widget.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BaseLinearLayout;
import com.ixrenix.xtion.ui.base.UILogicHelper;
import com.ixrenix.xtion.util.ImageUtils;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.NumberInputDialog;
import com.ixrenix.xtion.widget.TreeNode;
import com.ixrenix.xtion.widget.presenters.IPresenter;

import java.util.Vector;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 单行文本输入框
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class TextFiledView extends BaseLinearLayout implements IView {
    private LinearLayout layout = null;
    private MyEditText editText;
    private TextView textView = null;
    private ImageView star = null;
    private View Hdivider = null,Vdivider = null;
    private EditText numberInput = null;
    /**
     * Taken from editText, and also applied to numberInput when the row is re-enabled.
     */
    private ColorStateList defaultTextColors = null;
    /**
     * The default of 80 is overwritten in the constructor before any layout uses it.
     */
    private int width = 80;

    public TextFiledView(Rtx rtx) {
        super(rtx.getContext());
        this.editText = new MyEditText(rtx.getContext());
        this.textView = new TextView(rtx.getContext());
        this.numberInput = new EditText(rtx.getContext());
        // Read before any styling, so it holds the field's stock colours.
        this.defaultTextColors = this.editText.getTextColors();

        android.widget.LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Must run before text_layout's params are built below; requires a UILogicHelper context,
        // e.g. a 600 px canvas gives 200 px.
        this.width = ((UILogicHelper) rtx.getContext()).getCanvasWidth() / 3;
        parm.setMargins(0, 0, 6, 0);
        this.layout = new LinearLayout(rtx.getContext());
        this.layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        this.layout.setGravity(Gravity.CENTER_VERTICAL);
        this.layout.setPadding(0, ImageUtils.dip2px(rtx.getContext(),5), 0, ImageUtils.dip2px(rtx.getContext(),5));

        //filedname
        LinearLayout text_layout = new LinearLayout(rtx.getContext());
        text_layout.setLayoutParams(new LayoutParams(width,LayoutParams.WRAP_CONTENT));
        text_layout.setGravity(Gravity.CENTER_VERTICAL);
        this.textView.setPadding(marginLeft, 0, 0, 0);
        this.textView.setTextSize(14);
        this.textView.setTextColor(0xff70787e);
        this.textView.setGravity(Gravity.CENTER_VERTICAL);
        this.textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        text_layout.addView(this.textView);

        this.layout.addView(text_layout);

        //star
        this.star = new ImageView(rtx.getContext());
        this.star.setBackgroundResource(R.drawable.ic_important);
        this.star.setVisibility(View.INVISIBLE);
        this.layout.addView(this.star, parm);

        this.Hdivider = new View(rtx.getContext());
        // A separator 1 px wide and 50 px tall between label and value.
        this.Hdivider.setLayoutParams(new LinearLayout.LayoutParams(1,50));
        this.Hdivider.setBackgroundColor(0xffdadada);
        this.layout.addView(this.Hdivider);



        // Clearing the background leaves the row's bottom line as the only border.
        this.editText.setBackgroundResource(0);
        this.editText.setTextSize(14);
        this.editText.setHint(XtionApplication.getInstance().getResources().getString(R.string.input));
        this.editText.setHintTextColor(0xffc3cace);
        this.editText.setGravity(Gravity.CENTER_VERTICAL);
        this.editText.setPadding(ImageUtils.dip2px(rtx.getContext(),5), ImageUtils.dip2px(rtx.getContext(),5), 0,ImageUtils.dip2px(rtx.getContext(),5));
        this.editText.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
        this.layout.addView(this.editText);

        this.Vdivider = new View(rtx.getContext());
        this.Vdivider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,1));
        this.Vdivider.setBackgroundColor(0xffdadada);

        this.numberInput.setBackgroundResource(0);
        // GONE, so only editText occupies the value slot until a caller shows this one.
        this.numberInput.setVisibility(View.GONE);
        this.numberInput.setHint(XtionApplication.getInstance().getResources().getString(R.string.input));
        this.numberInput.setHintTextColor(0xffc3cace);
        this.numberInput.setTextSize(14);
        this.numberInput.setPadding(ImageUtils.dip2px(rtx.getContext(),5),  ImageUtils.dip2px(rtx.getContext(),5), 0, ImageUtils.dip2px(rtx.getContext(),5));
        this.numberInput.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
        this.layout.addView(this.numberInput);

        this.setGravity(Gravity.CENTER_VERTICAL);
        this.addView(this.layout);
        this.addView(this.Vdivider);
        this.setBackgroundColor(Color.WHITE);

        this.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(param);
    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }

    /**
     * 获取数字输入框
     */
    public EditText getNumberInput() {
        return numberInput;
    }

    public MyEditText getEditText() {
        return editText;
    }


    public TextView getTextView() {
        return textView;
    }

    /**
     * 获取重要型标记
     */
    public ImageView getStar() {
        return star;
    }

    public void setTextColor(int color) {
        this.textView.setTextColor(color);
    }

    /**
     * 是否可用
     */
    @Override
    public void setEnabled(boolean falg) {
        // Disabled inputs use the hint grey; enabled ones get back the colours saved from
        // editText.
        if(!falg){
            this.editText.setTextColor(0xffc3cace);
            this.numberInput.setTextColor(0xffc3cace);
        } else {
            this.editText.setTextColor(defaultTextColors);
            this.numberInput.setTextColor(defaultTextColors);
        }
        // editText is blocked through its cursor and focus rather than disabled, so it still gets
        // touches; numberInput is disabled outright.
        this.editText.setCursorVisible(falg);
        this.editText.setFocusable(falg);
        this.editText.setFocusableInTouchMode(falg);

        this.numberInput.setEnabled(falg);
    }

    /**
     * Edit text that closes the shared NumberInputDialog whenever it is touched and, when a
     * presenter and an Rtx are both set, reports each finger lift to the presenter. It also keeps
     * a focus flag that any touch clears, and a tree-node list whose presence makes it request
     * focus on lift.
     */
    public static class MyEditText extends EditText {
        //连动时判断
        private Vector<TreeNode> vListTreeNode;
        //判断focus状态
        private boolean isFocusChange = true;
        private Rtx rtx = null;
        private IPresenter presenter = null;

        public MyEditText(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Closed before the event is handled, so a dialog opened from another field does not
            // stay over this one.
            NumberInputDialog.get().dismiss();

            boolean result = super.onTouchEvent(event);
            // Cleared on every touch event, not only on lift; it becomes true again only through
            // setFocusChange.
            this.isFocusChange = false;
            if (MotionEvent.ACTION_UP == event.getAction()) {
                // Dismissed a second time on lift, after super has handled the gesture.
                NumberInputDialog.get().dismiss();

                // Only fields that were given a tree-node list ask for focus on lift.
                if (getListTreeNode() != null) {
                    requestFocus();
                }

                // Both must be set, through setPresenter and setRtx; when they are, the presenter
                // is called on every lift.
                if (presenter != null && rtx != null) {
                    this.presenter.onClickByOnChange(rtx);
                }
            }

            // Returns super's result, so the extra steps never change whether the event counts as
            // consumed.
            return result;
        }

        public boolean isFocusChange() {
            return isFocusChange;
        }

        public void setFocusChange(boolean isFocusChange) {
            this.isFocusChange = isFocusChange;
        }

        public Rtx getRtx() {
            return rtx;
        }

        public void setRtx(Rtx rtx) {
            this.rtx = rtx;
        }

        public IPresenter getPresenter() {
            return presenter;
        }

        public void setPresenter(IPresenter presenter) {
            this.presenter = presenter;
        }

        public Vector<TreeNode> getListTreeNode() {
            return vListTreeNode;
        }

        public void setListTreeNode(Vector<TreeNode> vListTreeNode) {
            this.vListTreeNode = vListTreeNode;
        }


    }
}
