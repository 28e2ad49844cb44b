package com.ixrenix.xtion.sheet.view;

import android.content.Context;
import android.support.v7.internal.widget.TintImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.data.FilterRadioGridAdapter;
import com.ixrenix.xtion.data.FilterRadioListAdapter;
import com.ixrenix.xtion.data.GroupAdapter;
import com.ixrenix.xtion.data.MyItemClickListener;
import com.ixrenix.xtion.sheet.dataset.TopBarStyle;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.models.ConditionAttributes;
import com.ixrenix.xtion.widget.presenters.IPresenter;
import com.ixrenix.xtion.widget.presenters.SheetPresenter;
import com.ixrenix.xtion.widget.presenters.SpinnerPresenter;
import com.ixrenix.xtion.widget.views.FilterLayoutView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ixrenix.util.binarystream.KeyValuePair;

/**
 * 表格上方的筛选栏和输入框。
 * <p>
 * 有筛选条件（FilterPresenter）时按条件依次生成搜索框、下拉框和单选条；否则按表格属性生成
 * 搜索框（sc）、扫码按钮（cen）和分组下拉框（gn）。筛选交给 SheetPresenter 的事件处理。
 * 点中输入列（类型 2）的格子时显示输入框，编辑的文字交给 {@link OnEditTextChangedListener}。
 */
public class OuterBarViewManager {

    /**
     * 输入框文字和解析结果的接收者（表格视图）
     */
    public interface OnEditTextChangedListener {
        void onEditTextChanged(String text);

        void onDataParsed(HashMap<String, String> resultHashMap);

        void onCheckLegalityFinish(int index, boolean legal);
    }

    /** 与 SheetPresenter 中的筛选事件号一致 */
    private static final int FILTER_DATA_BY_SEARCH = 1010;
    private static final int FILTER_DATA_BY_GROUP = 1011;
    private static final int FILTER_SCAN = 1013;
    private static final int FILTER_ALL = 1017;
    private static final int FILTER_RADIOLIST = 1018;

    private SheetPresenter mSheetPresenter;
    private SheetView mSheetView;
    private TopBarStyle mTopBarStyle;
    private Map<String, Object> mDefValueMap;
    private Context mContext;
    private FilterLayoutView mFilterLayoutView;
    private Spinner mGroupView;
    private EditText mInputBox;
    private NumPopUpWindow mNumPopUpWindow;
    private OnEditTextChangedListener mListener;
    private boolean mIgnoreTextChange = false;

    public OuterBarViewManager(SheetPresenter sheetPresenter, SheetView sheetView, TopBarStyle topBarStyle,
                               Map<String, Object> defValueMap) {
        mSheetPresenter = sheetPresenter;
        mSheetView = sheetView;
        mTopBarStyle = topBarStyle;
        mDefValueMap = defValueMap;
        mContext = sheetView.getContext();
        mListener = sheetView;
    }

    /**
     * 生成筛选栏（只生成一次）
     */
    public FilterLayoutView getFilterTopBarView() {
        if (mFilterLayoutView == null) {
            mFilterLayoutView = new FilterLayoutView(mContext);
            if (mSheetPresenter.getFilterPresenter() != null
                    && mSheetPresenter.getFilterPresenter().getFilterConditions() != null) {
                initConditionViews(mSheetPresenter.getFilterPresenter().getFilterConditions());
            } else if (mTopBarStyle != null) {
                initTopBarViews();
            }
        }
        return mFilterLayoutView;
    }

    public FilterLayoutView getFilterLayoutView() {
        return mFilterLayoutView;
    }

    private void startFilter(int event, Object object) {
        mFilterLayoutView.hideInputKeyboard();
        UICore.eventTask(mSheetPresenter, (BasicSherlockActivity) mSheetPresenter.getRtx().getContext(), event,
                XtionApplication.getInstance().getResources().getString(R.string.loading_message), object);
    }

    /**
     * 按筛选条件依次生成控件；控件与条件按下标对应
     */
    private void initConditionViews(List<ConditionAttributes> conditions) {
        boolean hasSearchView = false;
        for (int index = 0; index < conditions.size(); index++) {
            ConditionAttributes condition = conditions.get(index);
            if (condition == null || condition.getType() == null) {
                return;
            }
            if ("1".equals(condition.getType())) {
                SearchView searchView = mFilterLayoutView.generateSearchView();
                searchView.setQueryHint(StringUtil.isBlank(condition.getText()) ? "输入内容搜索" : condition.getText());
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        startFilter(FILTER_ALL, null);
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if (StringUtil.isBlank(newText)) {
                            startFilter(FILTER_ALL, null);
                        }
                        return true;
                    }
                });
                if ("1".equals(condition.getScan())) {
                    addScanButton();
                }
                mFilterLayoutView.getSearchFilterLayout().addView(searchView);
                hasSearchView = true;
            } else if ("2".equals(condition.getType())) {
                Spinner spinner = mFilterLayoutView.generateSpinner();
                List<KeyValuePair> kvs = mSheetPresenter.getFilterDataList(index, 1);
                GroupAdapter adapter = new GroupAdapter(mContext, R.layout.sherlock_spinner_item, kvs);
                adapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                spinner.setSelection(0, false);
                spinner.setOnItemSelectedListener(new FilterSelectedListener(FILTER_ALL));
                if (hasSearchView) {
                    mFilterLayoutView.getSearchFilterLayout().addView(spinner);
                } else {
                    mFilterLayoutView.getWidgetFilterLayout().addView(spinner);
                }
            } else if ("3".equals(condition.getType())) {
                initRadioView(index);
            } else if ("4".equals(condition.getType())) {
                // 日期段条件不生成控件，占一个空位保持下标对应
                mFilterLayoutView.getWidgetFilterLayout().addView(mFilterLayoutView.generateDateTimeView());
            }
        }
    }

    private void initRadioView(int index) {
        List<KeyValuePair> kvs = mSheetPresenter.getFilterDataList(index, 0);
        if (kvs.size() <= 4) {
            GridView gridView = mFilterLayoutView.generateRadioGridView();
            gridView.setNumColumns(Math.max(kvs.size(), 1));
            final FilterRadioGridAdapter adapter = new FilterRadioGridAdapter(mContext, kvs, 0);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter.setSelectItemPosition(position);
                    adapter.notifyDataSetChanged();
                    startFilter(FILTER_RADIOLIST, null);
                }
            });
            mFilterLayoutView.getRadioFilterLayout().addView(gridView);
        } else {
            RecyclerView recyclerView = mFilterLayoutView.generateRadioListView();
            final FilterRadioListAdapter adapter = new FilterRadioListAdapter(kvs, 0);
            adapter.setItemClickListener(new MyItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    adapter.setSelectedItemPosition(position);
                    adapter.notifyDataSetChanged();
                    startFilter(FILTER_RADIOLIST, null);
                }
            });
            recyclerView.setAdapter(adapter);
            mFilterLayoutView.getRadioFilterLayout().addView(recyclerView);
        }
    }

    /**
     * 按表格属性生成搜索框、扫码按钮和分组下拉框
     */
    private void initTopBarViews() {
        LinearLayout searchLayout = mFilterLayoutView.getSearchFilterLayout();
        if (mTopBarStyle.hasSearchView()) {
            SearchView searchView = mFilterLayoutView.generateSearchView();
            searchView.setQueryHint("输入内容搜索");
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    startFilter(FILTER_DATA_BY_SEARCH, null);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    if (StringUtil.isBlank(newText)) {
                        startFilter(FILTER_DATA_BY_SEARCH, null);
                    }
                    return true;
                }
            });
            searchLayout.addView(searchView);
            if (mTopBarStyle.hasBarcode()) {
                addScanButton();
            }
        }
        if (mTopBarStyle.hasSpinner1() && mTopBarStyle.getFilterDataList() != null
                && !mTopBarStyle.getFilterDataList().isEmpty()) {
            mGroupView = mFilterLayoutView.generateSpinner();
            GroupAdapter adapter = new GroupAdapter(mContext, R.layout.sherlock_spinner_item,
                    mTopBarStyle.getFilterDataList());
            adapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
            mGroupView.setAdapter(adapter);
            mGroupView.setSelection(0, false);
            mGroupView.setOnItemSelectedListener(new FilterSelectedListener(FILTER_DATA_BY_GROUP));
            if (mTopBarStyle.hasSearchView()) {
                searchLayout.addView(mGroupView);
            } else {
                mFilterLayoutView.getWidgetFilterLayout().addView(mGroupView);
            }
        }
    }

    private void addScanButton() {
        TintImageView scanButton = mFilterLayoutView.generateScanButton();
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFilter(FILTER_SCAN, null);
            }
        });
    }

    /**
     * 下拉框换了选项时筛选（控件初始化时的那次回调不算）
     */
    private class FilterSelectedListener implements AdapterView.OnItemSelectedListener {
        private final int mEvent;
        private boolean mFirst = true;

        FilterSelectedListener(int event) {
            mEvent = event;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (mFirst) {
                mFirst = false;
                return;
            }
            startFilter(mEvent, null);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 输入框
    ////////////////////////////////////////////////////////////////////////////////////

    private EditText getInputBox() {
        if (mInputBox == null) {
            mInputBox = getFilterTopBarView().generateSheetInputBox();
            mInputBox.setVisibility(View.GONE);
            mInputBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!mIgnoreTextChange && mListener != null) {
                        mListener.onEditTextChanged(s.toString());
                    }
                }
            });
        }
        return mInputBox;
    }

    /**
     * 点中一格后：输入列（类型 2）且可编辑时显示输入框并填入文字，其他类型收起输入框
     */
    public void handleOnSheetClick(String text, int type, int exType) {
        if (type == 2 && !mSheetPresenter.getRtx().isReadOnlyMode()) {
            EditText input = getInputBox();
            input.setVisibility(View.VISIBLE);
            resetEditInputType(text, exType);
            input.requestFocus();
            if (isNumberType(exType)) {
                hideSoftInput(input);
                if (mNumPopUpWindow == null) {
                    mNumPopUpWindow = new NumPopUpWindow(mSheetPresenter);
                }
                mNumPopUpWindow.setTargetEditText(input);
                if (!mNumPopUpWindow.isShowing()) {
                    mNumPopUpWindow.show();
                }
            } else {
                if (mNumPopUpWindow != null && mNumPopUpWindow.isShowing()) {
                    mNumPopUpWindow.dismiss();
                }
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        } else if (mInputBox != null) {
            hideSoftInput(mInputBox);
            if (mNumPopUpWindow != null && mNumPopUpWindow.isShowing()) {
                mNumPopUpWindow.dismiss();
            }
            mInputBox.setVisibility(View.GONE);
        }
    }

    /**
     * 输入框换成新格子的文字，并按列类型设置输入方式
     */
    public void resetEditInputType(String text, int exType) {
        EditText input = getInputBox();
        switch (exType) {
            case 101:
                input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case 102:
            case 103:
                input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            default:
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
        mIgnoreTextChange = true;
        input.setText(text == null ? "" : text);
        input.setSelection(input.getText().length());
        mIgnoreTextChange = false;
        if (mNumPopUpWindow != null && mNumPopUpWindow.isShowing()) {
            mNumPopUpWindow.setTargetEditText(input);
        }
    }

    private boolean isNumberType(int exType) {
        return exType == 101 || exType == 102 || exType == 103;
    }

    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 主表格横向滚动时，底部统计行跟着滚动
     */
    public void handleOnSheetScroll(int dx, int dy) {
        mSheetView.scrollBottomList(dx, 0);
    }

    /**
     * 输入框显示时的高度，否则为 0
     */
    public int getBoundEditTextHeight() {
        if (mInputBox == null || mInputBox.getVisibility() != View.VISIBLE) {
            return 0;
        }
        if (mInputBox.getHeight() > 0) {
            return mInputBox.getHeight();
        }
        mInputBox.measure(0, 0);
        return mInputBox.getMeasuredHeight();
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 筛选用的取值
    ////////////////////////////////////////////////////////////////////////////////////

    /**
     * 分组下拉框（gn）的选项
     */
    public List<KeyValuePair> getCodeGnList() {
        return mTopBarStyle != null ? mTopBarStyle.getFilterDataList() : null;
    }

    public Spinner getGroupView() {
        return mGroupView;
    }

    /**
     * 日期段条件的起止日期；没有日期段控件时为空数组
     */
    public String[] getDateTimeString() {
        return new String[0];
    }

    public SpinnerPresenter getSpinner2() {
        return findSpinner(mSheetPresenter.getAttributes().getGn2());
    }

    public SpinnerPresenter getSpinner3() {
        return findSpinner(mSheetPresenter.getAttributes().getGn3());
    }

    private SpinnerPresenter findSpinner(String id) {
        if (StringUtil.isBlank(id)) {
            return null;
        }
        IPresenter presenter = mSheetPresenter.getRtx().getPresenterById(id);
        return presenter instanceof SpinnerPresenter ? (SpinnerPresenter) presenter : null;
    }
}
