/*
 * A vertical full-width panel that can show a styled title and closes the soft keyboard when the
 * user taps outside the focused EditText. dispatchTouchEvent checks each ACTION_DOWN before normal
 * dispatch. isShouldHideKeyboard uses inRangeOfView to decide, and hideKeyboard asks the
 * InputMethodManager to close the keyboard.
 */
package com.ixrenix.xtion.widget.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.widget.presenters.IPresenter;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 说明: 带标题的长面板
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class PanelView extends LinearLayout implements IView {

    /**
     * Kept so dispatchTouchEvent can reach the hosting activity; the keyboard logic runs only when
     * this is a RtxFragmentActivity.
     */
    private Context context;

    public PanelView(final Rtx rtx) {
        super(rtx.getContext());

        this.context = rtx.getContext();
        LayoutParams p1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(p1);
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * A blank title adds nothing. Each non-blank call appends a new TextView after the existing
     * children, so it must be called before content is added for the title to appear on top.
     */
    public void setPanelTitle(String panelTitle) {

        if (StringUtil.isNotBlank(panelTitle)) {

            TextView panelTitleView = new TextView(getContext());
            panelTitleView.setText(panelTitle);
            panelTitleView.setTextColor(0xFF70787E);
            panelTitleView.setTextSize(14);
            panelTitleView.setBackgroundResource(R.drawable.panel_title);
            panelTitleView.getPaint().setFakeBoldText(true);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(10, 10, 10, 10);
            panelTitleView.setPadding(5, 10, 5, 10);
            this.addView(panelTitleView, lp);
        }
    }


    @Override
    public IPresenter getPresenter() {
        return null;
    }

    /**
     * 响应温软键盘隐藏事件
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && context instanceof RtxFragmentActivity) {
            View v = ((RtxFragmentActivity) context).getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken(), context);
            }
        }
        // super runs for every event, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }

    // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lands outside it. A
        // null focus or a non-text view leaves the keyboard alone.
        if (v != null && (v instanceof EditText)) {
            boolean result = inRangeOfView(v, event);
            if (result) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        int bottom = y + view.getHeight();
        int right = x + view.getWidth();
        // Edges count as inside. For example, a view at (20, 300) sized 200x50 spans x 20..220 and
        // y 300..350; a touch at raw (100, 400) is below it, so this returns false.
        if (ev.getRawX() < x || ev.getRawX() > right || ev.getRawY() < y || ev.getRawY() > bottom) {
            return false;
        }
        return true;
    }

    private void hideKeyboard(IBinder token, Context context) {
        if (token != null && context != null) {
            InputMethodManager manager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
            manager.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
