/*
 * Builds a white form row that shows a label, a required-mark star, a value area and a phone icon,
 * with a one-pixel line underneath. The constructor builds layout left to right: text_layout with
 * the title, the star, Hdivider, itemLayout stacking cellNumber over a hidden text, and pic_layout
 * holding the icon button. It then stacks layout and Vdivider vertically. Unlike the other views
 * here, it keeps an IPresenter set through setPresenter, and its text, cellNumber and button
 * fields are public as well as exposed through accessors.
 */
package com.ixrenix.xtion.widget.views;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BaseLinearLayout;
import com.ixrenix.xtion.ui.base.UILogicHelper;
import com.ixrenix.xtion.util.ImageUtils;
import com.ixrenix.xtion.widget.presenters.IPresenter;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

public class RecordButtonView extends BaseLinearLayout implements IView {

    /**
     * Null until setPresenter is called; getPresenter returns whatever was last set.
     */
    private IPresenter iPresenter;
    private LinearLayout layout = null;
    private LinearLayout itemLayout = null;
    private LinearLayout pic_layout = null;
    private ImageView star = null;
    private View Hdivider = null;
    private View Vdivider = null;
    private TextView title;
    public TextView text;
    public TextView cellNumber;
    public Button button;

    public RecordButtonView(Rtx rtx) {
        super(rtx.getContext());
        // Used only for the star; the 6 pixel right margin spaces it from the divider.
        LayoutParams parm = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parm.setMargins(0, 0, 6, 0);
        // The context must implement UILogicHelper or this cast throws. A third of the canvas
        // width fixes the label column; a canvas of 720 gives 240.
        int width = ((UILogicHelper) rtx.getContext()).getCanvasWidth() / 3;
        layout = new LinearLayout(rtx.getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Bottom padding of 10, passed through ImageUtils.dip2px, adds space above the divider
        // line.
        layout.setPadding(0,0,0, ImageUtils.dip2px(rtx.getContext(),10));
        LinearLayout text_layout = new LinearLayout(rtx.getContext());
        text_layout.setLayoutParams(new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT));
        title = new TextView(rtx.getContext());
        title.setPadding(marginLeft, 0, marginLeft, 0);
        title.setSingleLine(true);
        title.setTextSize(14);
        title.setTextColor(0xFF70787E);
        // This overrides the setSingleLine(true) above, so long titles wrap onto several lines
        // within the 125 width.
        title.setSingleLine(false);
        title.setLayoutParams(new LinearLayout.LayoutParams(
                ImageUtils.dip2px(rtx.getContext(),125), LinearLayout.LayoutParams.WRAP_CONTENT));
        text_layout.addView(title);
        layout.addView(text_layout);
        //添加标题的点，表示是否已经填写
        star = new ImageView(rtx.getContext());
        star.setBackgroundResource(R.drawable.ic_important);
        // INVISIBLE keeps the star's space, so toggling it does not move the value column.
        star.setVisibility(View.INVISIBLE);
        layout.addView(star, parm);
        Hdivider = new View(rtx.getContext());
        Hdivider.setLayoutParams(new LinearLayout.LayoutParams(1, 50));
        Hdivider.setBackgroundColor(0xFFDADADA);
        layout.addView(Hdivider);

        itemLayout = new LinearLayout(rtx.getContext());
        itemLayout.setLayoutParams(new ViewGroup.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setPadding(marginLeft, 0, marginLeft, 0);
        itemLayout.setGravity(Gravity.CENTER_VERTICAL);//设置位置
        layout.addView(itemLayout);
        cellNumber = new TextView(rtx.getContext());
        cellNumber.setBackgroundResource(0);
        cellNumber.setTextSize(14);
        cellNumber.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        itemLayout.addView(cellNumber);
        text = new TextView(rtx.getContext());
        text.setTextSize(14);
        // Hidden by default; callers choose whether cellNumber, text or both are shown.
        text.setVisibility(View.GONE);
        text.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        itemLayout.addView(text);
        pic_layout = new LinearLayout(rtx.getContext());
        pic_layout.setLayoutParams(new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // MATCH_PARENT width with RIGHT gravity pushes the phone button to the right edge of the
        // row.
        pic_layout.setGravity(Gravity.RIGHT);
        pic_layout.setPadding(marginLeft, 0, marginLeft, 0);
        button = new Button(rtx.getContext());
        button.setBackgroundResource(R.drawable.phone);
        button.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
        // Not focusable or clickable, so presses go to the enclosing row instead of being taken by
        // the button. The 40x40 size is in pixels.
        button.setFocusable(false);
        button.setClickable(false);
        pic_layout.addView(button);
        layout.addView(pic_layout);
        Vdivider = new View(rtx.getContext());
        Vdivider.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        Vdivider.setBackgroundColor(0xFFDADADA);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.addView(layout);
        this.addView(Vdivider);
        this.setBackgroundColor(Color.WHITE);
        // Orientation is set after the children are added; it still applies because LinearLayout
        // reads it at layout time.
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(param);
    }


    @Override
    public IPresenter getPresenter() {
        return iPresenter;
    }

    public void setPresenter(IPresenter presenter)
    {
        this.iPresenter = presenter;
    }

    public ImageView getStar() {
        return star;
    }

    public void setStar(ImageView star) {
        this.star = star;
    }

    public TextView getText() {
        return text;
    }

    public void setText(TextView text) {
        this.text = text;
    }

    public TextView getCellNumber() {
        return cellNumber;
    }

    public void setCellNumber(TextView cellNumber) {
        this.cellNumber = cellNumber;
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public LinearLayout getPicLayout() {
        return pic_layout;
    }

    public LinearLayout getItemLayout() {
        return itemLayout;
    }
}
