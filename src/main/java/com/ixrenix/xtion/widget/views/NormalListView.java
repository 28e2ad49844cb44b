/*
 * Builds a vertical list screen with a search row above a full-size ListView. The constructor
 * calls initSearchView first, so the search row is the first child and sits on top; the list is
 * added next and takes the remaining space. The search row holds a group Spinner and an appcompat
 * SearchView whose inner frame, magnifier icon and plate are restyled, and a barcode scan button
 * is appended to the plate. Touching the list moves focus onto it, and a long vertical drag closes
 * the soft keyboard.
 */
package com.ixrenix.xtion.widget.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.internal.widget.TintImageView;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.DisplayUtils;
import com.ixrenix.xtion.widget.presenters.IPresenter;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

@TargetApi(Build.VERSION_CODES.FROYO)
public class NormalListView extends LinearLayout implements IView {

    private Rtx rtx;
    private SearchView searchView;
    private Spinner groupView;
    private TintImageView barcodeButton;
    private LinearLayout searchLayout;
    private ListView listView;
    /**
     * Fetched once in the constructor and reused by the list's touch listener to close the
     * keyboard.
     */
    private InputMethodManager imm;

    public NormalListView(Rtx rtx) {
        super(rtx.getContext());
        this.rtx = rtx;
        this.setOrientation(LinearLayout.VERTICAL);
        this.initSearchView();
        listView = new ListView(rtx.getContext());
        listView.setSelector(R.drawable.list_bg_selector);
        imm = (InputMethodManager) rtx.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The listener returns false for every action, so the ListView still gets each event and
        // scrolls and clicks as usual; it only adds the focus and keyboard side effects.
        listView.setOnTouchListener(new OnTouchListener() {
            // 按下时的纵坐标，在多次触摸事件之间保留
            private float downy = 0;

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // 按下
                    case MotionEvent.ACTION_DOWN:
                        downy = event.getY();
                        listView.requestFocus();
                        break;
                    // 按下移动
                    case MotionEvent.ACTION_MOVE:
                        // Distance is measured from the press point, not from the previous move.
                        // For example, a press at y=100 and a move to y=350 gives 250, which is
                        // over the 200 pixel threshold, so the keyboard is hidden; a move to y=250
                        // gives 150 and does nothing. Math.abs makes upward drags count too.
                        float moveY = event.getY() - downy;
                        if (Math.abs(moveY) > 200) {
                            // Flag 0 sets neither HIDE_IMPLICIT_ONLY nor HIDE_NOT_ALWAYS. The call
                            // repeats on every move past the threshold.
                            imm.hideSoftInputFromWindow(
                                    NormalListView.this.getWindowToken(), 0);
                        }
                        break;
                    // 松开
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        LinearLayout.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(listView, params);
    }

    @Override
    public IPresenter getPresenter() {
        // No presenter is attached to this view.
        return null;
    }


    /**
     * Inflates the search row and keeps the Spinner, SearchView and new barcode button. The row is
     * added with visibility GONE, so callers must make getSearchLayout visible to show it.
     */
    private void initSearchView() {
        searchLayout = (LinearLayout) LayoutInflater.from(rtx.getContext())
                .inflate(R.layout.foldllist_item, null);
        groupView = (Spinner) searchLayout.findViewById(R.id.foldlist_group_view);
        searchView = (SearchView) searchLayout.findViewById(R.id.foldlist_search_view);
        // The view is shown expanded and not iconified, so the text field appears at once;
        // clearFocus afterwards keeps the field from holding focus when the screen opens.
        searchView.setIconifiedByDefault(false);
        searchView.onActionViewExpanded();
        searchView.clearFocus();

        // search_edit_frame, search_mag_icon and search_plate are ids inside the appcompat
        // SearchView layout. If that layout lacks any of them, findViewById returns null and the
        // calls below throw.
        LinearLayout searchEditFrame = (LinearLayout) searchView
                .findViewById(R.id.search_edit_frame);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(0, DisplayUtils.dip2px(rtx.getContext(), 2), 0, DisplayUtils.dip2px(rtx.getContext(), 2));
        searchEditFrame.setLayoutParams(params);
        searchEditFrame.setOrientation(LinearLayout.HORIZONTAL);
        // params is the same object already set on the frame, so this gravity applies at the next
        // layout pass.
        params.gravity = Gravity.CENTER_VERTICAL;
        ImageView search_mag_icon = (ImageView) searchView
                .findViewById(R.id.search_mag_icon);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DisplayUtils.dip2px(rtx.getContext(), 2), 0, 0, DisplayUtils.dip2px(rtx.getContext(), 2));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        search_mag_icon.setLayoutParams(layoutParams);
        search_mag_icon.setImageResource(R.drawable.address_serch_icon);
        search_mag_icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // 添加条码扫描按钮
        LinearLayout search_plateLayout = (LinearLayout) searchView.findViewById(R.id.search_plate);

        // The button is appended at the end of the search plate, after the query text. Click
        // handling is attached by callers through getBarcodeButton.
        barcodeButton = new TintImageView(rtx.getContext());
        LayoutParams barcodeParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        barcodeButton.setLayoutParams(barcodeParams);
        barcodeButton.setImageResource(R.drawable.filter_scan);
        barcodeButton.setPadding(DisplayUtils.dip2px(rtx.getContext(), 2), 0, DisplayUtils.dip2px(rtx.getContext(), 2), 0);
        search_plateLayout.addView(barcodeButton);
        searchLayout.setVisibility(View.GONE);
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(searchLayout, params2);
    }

    public SearchView getSearchView() {
        return searchView;
    }

    /**
     * These setters only swap the reference the getters return; the views already placed in the
     * layout stay in place.
     */
    public void setSearchView(SearchView searchView) {
        this.searchView = searchView;
    }

    public Spinner getGroupView() {
        return groupView;
    }

    public void setGroupView(Spinner groupView) {
        this.groupView = groupView;
    }

    public TintImageView getBarcodeButton() {
        return barcodeButton;
    }

    public void setBarcodeButton(TintImageView barcodeButton) {
        this.barcodeButton = barcodeButton;
    }

    public LinearLayout getSearchLayout() {
        return searchLayout;
    }

    public void setSearchLayout(LinearLayout searchLayout) {
        this.searchLayout = searchLayout;
    }

    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }
}
