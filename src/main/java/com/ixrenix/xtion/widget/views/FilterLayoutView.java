/*
 * Builds a filter bar from the filterbar layout and hands out filter controls on demand: a search
 * view with an optional scan button, spinners, drop-down groups, date-time rows, radio lists,
 * grids and a sheet-number input box that is inflated only once. Each generate method creates and
 * configures a control and records it in filterViews. Apart from the scan button, which goes into
 * the search view's plate, none of them attaches its control; the caller places it, usually into
 * one of the three containers exposed by the getters. generateSearchView must run before
 * generateScanButton. generateDropDownGrid chooses what to return from how many children
 * widgetFilterLayout already holds.
 */
package com.ixrenix.xtion.widget.views;

import android.content.Context;
import android.support.v7.internal.widget.TintImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.SearchAutoComplete;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.catalogue.DropDownGroupView;
import com.ixrenix.xtion.util.DisplayUtils;

import java.util.ArrayList;

public class FilterLayoutView extends LinearLayout {

    private LinearLayout radioFilterLayout;// 存放radio之类控件
    private LinearLayout searchFilterLayout;// 存放SearchView或InputBox
    private LinearLayout widgetFilterLayout;// 存放spinner或grid之类的下拉种类型
    private SearchView mSearchView;
    /**
     * The text field inside the search view's plate. Only generateSearchView sets it, so it is
     * null before that call.
     */
    private SearchView.SearchAutoComplete searchPlate;
    TintImageView scanButton;// 扫描按钮
    /**
     * Every control made by the generate methods, in creation order. The scan button is not
     * included, and a reused drop-down group is not added a second time.
     */
    private ArrayList<View> filterViews;
    /**
     * Null until generateSheetInputBox first runs, then that same box is kept.
     */
    private EditText sheetInputBox;//工单号输入框

    public FilterLayoutView(Context context) {
        this(context, null);
    }

    public FilterLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the bar layout straight into this view (attach is true), so this view's
        // findViewById can find the three containers below.
        LayoutInflater.from(context).inflate(R.layout.filterbar, this, true);
        radioFilterLayout = (LinearLayout) findViewById(R.id.radiolist_filter);
        widgetFilterLayout = (LinearLayout) findViewById(R.id.widget_filter);
        searchFilterLayout = (LinearLayout) findViewById(R.id.search_filter);
        filterViews = new ArrayList<View>();
        // Lets the bar itself take focus, including in touch mode, so focus can rest on the bar
        // instead of an input field.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public SearchView generateSearchView() {
        this.setBackgroundResource(R.drawable.fold_list_search_bg);
        mSearchView = new SearchView(getContext());
        // Zero width with weight 3 means the weight sets the width. Next to weight-1 controls such
        // as spinners in the same row, it gets three times their share of the free space.
        LinearLayout.LayoutParams searchFilterLayoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        searchFilterLayoutParams.gravity = Gravity.CENTER;
        searchFilterLayoutParams.weight = 3;
        searchFilterLayoutParams.setMargins(2, 2, 2, 2);
        mSearchView.setLayoutParams(searchFilterLayoutParams);
        mSearchView.setIconifiedByDefault(false); // 设置搜索图标是否显示在搜索框内
        // Expanding opens the query field, and clearing focus right after keeps that field from
        // holding focus when the bar first appears.
        mSearchView.onActionViewExpanded();
        mSearchView.clearFocus();
        mSearchView.setQueryHint("在这里输入搜索内容");// 设置搜索文本框默认显示的字符串
        mSearchView.setBackgroundResource(R.drawable.filter_edit);
        // The casts below depend on the view types in SearchView's own layout for these ids.
        LinearLayout searchEditFrame = (LinearLayout) mSearchView.findViewById(R.id.search_edit_frame);// 设置边框
        LinearLayout.LayoutParams searchEditFrameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);

        searchEditFrameParams.setMargins(0, DisplayUtils.dip2px(getContext(), 2), 0, DisplayUtils.dip2px(getContext(), 2));
        searchEditFrame.setLayoutParams(searchEditFrameParams);
        searchEditFrame.setOrientation(LinearLayout.HORIZONTAL);
        // The params object is already attached, so this gravity still takes effect at the next
        // layout pass.
        searchEditFrameParams.gravity = Gravity.CENTER_VERTICAL;

        ImageView search_mag_icon = (ImageView) mSearchView.findViewById(R.id.search_mag_icon);
        LinearLayout.LayoutParams cartButtonparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cartButtonparams.setMargins(DisplayUtils.dip2px(getContext(), 2), 0, 0, DisplayUtils.dip2px(getContext(), 2));
        cartButtonparams.gravity = Gravity.CENTER_VERTICAL;
        search_mag_icon.setLayoutParams(cartButtonparams);
        search_mag_icon.setImageResource(R.drawable.filter_search);
        search_mag_icon.setScaleType(ImageView.ScaleType.FIT_CENTER);// 宽高和图片保持一致

        // 取出SearchView 默认的搜索文本框
        LinearLayout search_plate = (LinearLayout) mSearchView.findViewById(R.id.search_plate);
        // Kept so callers can reach the real text field through getSearchPlate.
        searchPlate = (SearchAutoComplete) search_plate.findViewById(R.id.search_src_text);

        filterViews.add(mSearchView);
        return mSearchView;
    }

    /**
     * Reads mSearchView, so generateSearchView must have run first; otherwise this throws
     * NullPointerException.
     */
    public TintImageView generateScanButton() {
        // 设置SearchView二维码
        LinearLayout search_plateLayout = (LinearLayout) mSearchView.findViewById(R.id.search_plate);
        scanButton = new TintImageView(getContext());
        LinearLayout.LayoutParams cartButtonparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        scanButton.setLayoutParams(cartButtonparams);
        scanButton.setImageResource(R.drawable.filter_scan);
        scanButton.setPadding(8, 0, 8, 0);
        // Added as the last child of the plate, so it sits after the text field. It is not
        // recorded in filterViews.
        search_plateLayout.addView(scanButton);
        return scanButton;
    }

    public Spinner generateSpinner() {
        Spinner spinner = new Spinner(getContext());
        LinearLayout.LayoutParams widgetFilterLayoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        widgetFilterLayoutParams.gravity = Gravity.CENTER;
        // Weight 1 with zero width, so spinners in the same row split the free space evenly.
        widgetFilterLayoutParams.weight = 1;
        widgetFilterLayoutParams.setMargins(2, 2, 2, 2);
        spinner.setLayoutParams(widgetFilterLayoutParams);
        spinner.setGravity(Gravity.CENTER);
        filterViews.add(spinner);
        return spinner;
    }

    /**
     * 生成下拉列表
     *
     * @param title 小于4时作为按钮显示
     * @return 下拉列表控件
     */
    public DropDownGroupView generateDropDownGrid(String title) {
        DropDownGroupView dropDownGroupView;
        // Fewer than four children gives a new titled group. For example, with 2 children already
        // present, a titled one is returned.
        if (widgetFilterLayout.getChildCount() < 4) {
            dropDownGroupView = new DropDownGroupView(getContext(), title);
            filterViews.add(dropDownGroupView);
        } else {
            // Exactly four children gives a new untitled group.
            if (widgetFilterLayout.getChildCount() == 4) {
                dropDownGroupView = new DropDownGroupView(getContext());
                filterViews.add(dropDownGroupView);
            } else {
                // More than four children reuses the child at index 4, which must be a
                // DropDownGroupView or the cast fails. It is not added to filterViews again.
                dropDownGroupView = (DropDownGroupView) widgetFilterLayout.getChildAt(4);
            }
        }
        return dropDownGroupView;
    }

    public LinearLayout generateDateTimeView() {
        LinearLayout outLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams widgetFilterLayoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        widgetFilterLayoutParams.gravity = Gravity.CENTER;
        widgetFilterLayoutParams.weight = 1;
        outLayout.setOrientation(LinearLayout.HORIZONTAL);
        outLayout.setLayoutParams(widgetFilterLayoutParams);
        outLayout.setGravity(Gravity.CENTER);
        filterViews.add(outLayout);
        return outLayout;
    }

    public RecyclerView generateRadioListView() {
        RecyclerView radioView = new RecyclerView(getContext());
        LinearLayout.LayoutParams widgetFilterLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        widgetFilterLayoutParams.gravity = Gravity.CENTER;
        widgetFilterLayoutParams.setMargins(2, 2, 2, 2);
        radioView.setLayoutParams(widgetFilterLayoutParams);
        // A horizontal, non-reversed layout manager, so radio items scroll sideways in one row.
        MyLayoutManager linearLayoutManager = new MyLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        radioView.setLayoutManager(linearLayoutManager);
        filterViews.add(radioView);
        return radioView;
    }

    public GridView generateRadioGridView() {
        GridView gridView = new GridView(getContext());
        // The grid fills its parent both ways, with zero spacing and columns stretched to share
        // the width.
        LinearLayout.LayoutParams gr = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        gr.gravity = Gravity.CENTER;
        gridView.setLayoutParams(gr);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setGravity(Gravity.CENTER);
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(0);
        filterViews.add(gridView);
        return gridView;
    }
    public EditText generateSheetInputBox() {
        // A ViewStub can be inflated only once and leaves the hierarchy afterwards. This null
        // check makes later calls return the same box instead of looking for the stub again.
        if (sheetInputBox == null) {
            ViewStub noDataViewStub = (ViewStub) findViewById(R.id.sheet_edt);
            int inflatedId = R.id.simple_edittext;
            View noDataView = noDataViewStub.inflate();
            sheetInputBox = (EditText) noDataView.findViewById(inflatedId);
            // 14 sp, one line, centred text.
            sheetInputBox.setTextSize(14);
            sheetInputBox.setSingleLine(true);
            sheetInputBox.setBackgroundResource(R.drawable.sheet_edittext_style_focus);
            sheetInputBox.setGravity(Gravity.CENTER);
            sheetInputBox.setFocusable(true);
        }
        return sheetInputBox;
    }
    /**
     * Hides the soft keyboard using the search container's window token, then drops that
     * container's focus. Does nothing if the container was not found.
     */
    public void hideInputKeyboard() {
        if (searchFilterLayout != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(searchFilterLayout.getWindowToken(), 0);
            }
            searchFilterLayout.clearFocus();
        }
    }

    public LinearLayout getRadioFilterLayout() {
        return radioFilterLayout;
    }

    public LinearLayout getSearchFilterLayout() {
        return searchFilterLayout;
    }

    public LinearLayout getWidgetFilterLayout() {
        return widgetFilterLayout;
    }

    public SearchView getSearchView() {
        return mSearchView;
    }

    public ArrayList<View> getFilterViews() {
        return filterViews;
    }

    public SearchAutoComplete getSearchPlate() {
        return searchPlate;
    }

    public EditText getSheetInputBox() {
        return sheetInputBox;
    }
}
