/*
 * Builds a vertical sheet widget from three stacked parts: a filter/top bar, an inner grid of
 * cells and an optional bottom totals bar. refreshSheetView asks the presenter for fresh data and
 * style, rebuilds the grid and bottom bar, and sizes them with one of two schemes. In the
 * full-page scheme the children get fixed weight fractions; otherwise the sheet is capped at
 * two-thirds of the screen height. Cell clicks, edits from the top bar and parsed key/value
 * results all flow in through the listener methods. They update the grid at a flat position (row *
 * columnCount + column) and report back to the presenter, which is cast to the click listener
 * interface for type-specific cell clicks.
 */
package com.ixrenix.xtion.sheet.view;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.sheet.MyRecyclerView;
import com.ixrenix.xtion.sheet.RecyclerViewDisabler;
import com.ixrenix.xtion.sheet.adapter.HorizontalAdapter;
import com.ixrenix.xtion.sheet.dataset.CellData;
import com.ixrenix.xtion.sheet.dataset.DataSet;
import com.ixrenix.xtion.sheet.dataset.SheetStyle;
import com.ixrenix.xtion.sheet.dataset.TopBarStyle;
import com.ixrenix.xtion.widget.presenters.SheetPresenter;
import com.ixrenix.xtion.widget.views.FilterLayoutView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SheetView extends LinearLayout implements AdapterView.OnItemClickListener, OuterBarViewManager.OnEditTextChangedListener, InnerSheetView.OnSheetScrollListener {

    /**
     * Null until refreshSheetView runs, so most getters and listener callbacks that dereference it
     * need a refresh first.
     */
    private InnerSheetView mInnerSheetView;
    private SheetPresenter mSheetPresenter;
    private DataSet mDataSet;
    private SheetStyle mSheetStyle;
    private Activity mContext;
    private static final String TAG = "SheetView";
    private boolean debug = false;
    private FilterLayoutView mFilterLayoutView;
    private OuterBarViewManager mOuterBarViewManager;
    /**
     * Gates getPreviousFocusData and getCurrentFocusData; while true, both return null, and true
     * is its initial value.
     */
    @Deprecated
    private boolean mDataConsumed = true;


    @Deprecated
    private ArrayList<Integer> mChangedRowsList;

    /**
     * The bottom bar, its adapter and its list are only created when the style shows bottom
     * counts; otherwise they stay null.
     */
    private View mBottomBarView;
    private HorizontalAdapter mBottomAdapter;
    private MyRecyclerView mBottomList;

    /**
     * Width is applied directly as a fixed pixel width while the height fills the parent; children
     * are stacked from the top.
     */
    public SheetView(Activity activity, SheetPresenter sheetPresenter, int width) {
        super(activity);
        this.mContext = activity;
        mSheetPresenter = sheetPresenter;
        mChangedRowsList = new ArrayList<>();
        int windowWidth = width;
        this.setLayoutParams(new LayoutParams(windowWidth, LayoutParams.MATCH_PARENT));
        this.setOrientation(VERTICAL);
        this.setBackgroundColor(Color.WHITE);
        setGravity(Gravity.TOP);
    }


    /**
     * Defaults the sheet width to the current display width.
     */
    public SheetView(Activity activity, SheetPresenter sheetPresenter) {
        this(activity, sheetPresenter, activity.getWindowManager().getDefaultDisplay().getWidth());
    }


    private void changeHeight(int height) {
        int width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        this.setLayoutParams(new LayoutParams(width, height));
    }


    public void changeHeightMatchParent() {
        int width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        this.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT));
    }

    /**
     * 加入修改行list，记录修改的行号
     *
     * @param position 点击item的position
     */
    @Deprecated
    public void addChangedRowsList(int position) {
        //算出该position属于第几行，并记入int数组中
        int row = position / mSheetStyle.getColumnCount();
        if (!mChangedRowsList.contains(row))
            mChangedRowsList.add(row);
        if (debug)
            Log.d(TAG, "changed rows is: " + mChangedRowsList.toString());
    }

    public int getColumnByPos(int position) {
        return mSheetStyle.getColumnByPos(position);
    }

    /**
     * Yields the column of the focused cell as resolved by the style; the focus must exist, so
     * call after refreshSheetView.
     */
    public int getCurrentFocusColumn() {
        int pos = getCurrentFocus();
        return getColumnByPos(pos);
    }


    /**
     * Builds the grid from the current data set and style, passing the presenter's outer scroll
     * view, and registers this view as its cell click listener so that onItemClick receives every
     * tap.
     */
    private InnerSheetView constructInnerSheetView() {
        ScrollView parentScrollView = mSheetPresenter.getParentScrollView();
        InnerSheetView innerSheetView =
                new InnerSheetView.Builder(mContext, this, mDataSet, mSheetStyle, parentScrollView).build();
        innerSheetView.setMainListItemClickListener(this);
        return innerSheetView;
    }


    /**
     * With a weight sum of 1, the grid gets 94% and the bottom bar 6% of the height left after the
     * filter bar. The filter bar wraps its content with no weight, so it takes its natural height
     * first. Without a bottom count the grid takes all the remaining space.
     */
    private void arrangeMonolithicLayoutParams(View filterView, View innerSheetView, View bottomCountView) {

        setWeightSum(1);
        float weightSheet = 1, weightBottom = 0;

        if (mSheetStyle.isShowBottomCount()) {
            weightSheet = 0.94f;
            weightBottom = 0.06f;
        } else {
            weightSheet = 1;
        }

        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        filterView.setLayoutParams(param);
        param = new LayoutParams(LayoutParams.MATCH_PARENT, 0, weightSheet);
        innerSheetView.setLayoutParams(param);
        if (bottomCountView != null) {
            param = new LayoutParams(LayoutParams.MATCH_PARENT, 0, weightBottom);
            bottomCountView.setLayoutParams(param);
        }
    }

    /**
     * Limits the whole sheet to two-thirds of the display height, e.g. a 1920 px display gives a
     * 1280 px cap.
     */
    public void arrangeCompactedLayoutParams() {
        int restrictHeight = maxHeightInCompactedLayout();
        arrangeLayoutParamsRestrictHeight(mFilterLayoutView, mInnerSheetView, mBottomBarView, restrictHeight);
    }

    private int maxHeightInCompactedLayout() {
        int maxHeight = mContext.getWindowManager().getDefaultDisplay().getHeight();
        return maxHeight * 2 / 3;
    }

    public void arrangeLayoutParamsRestrictHeight(int restrictHeight) {
        arrangeLayoutParamsRestrictHeight(mFilterLayoutView, mInnerSheetView, mBottomBarView, restrictHeight);
    }

    /**
     * Adds the filter bar's natural height, the grid height (all row heights plus the header list)
     * and, when a bottom bar exists, the style's fixed bottom height.
     */
    private int getSheetViewTotalHeight(View filterView, View bottomCountView) {
        int height = 0;
        height += getMeasuredHeight(filterView);
        height += calculateInnerSheetViewHeight();
        if (bottomCountView != null) {
            int bottomHeight = mSheetStyle.getBottomViewHeight();
            height += bottomHeight;
        }
        return height;
    }

    /**
     * Sets the sheet height to the smaller of its content height and the cap, then uses that pixel
     * height as the weight sum. Each child then gets a weight equal to its pixel share, so the
     * weights work like heights. Example: filter 100, grid 960 and bottom 50 give a total of 1110.
     * With a 1280 cap the sheet is 1110 and the grid weight is 960. With an 800 cap the grid
     * weight shrinks to 650 while the filter and bottom keep 100 and 50.
     */
    private void arrangeLayoutParamsRestrictHeight(View filterView, View innerSheetView, View bottomCountView, int restrictHeight) {
        int height = getSheetViewTotalHeight(filterView, bottomCountView);
        int properHeight;
        if (height < restrictHeight) {
            properHeight = height;
        } else {
            properHeight = restrictHeight;
        }


        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, properHeight);
        setLayoutParams(layoutParams);
        setWeightSum(properHeight);

        setBackgroundColor(getResources().getColor(R.color.lightGreen));
        // The 2 px bottom padding leaves a strip of the light green background showing below the
        // children.
        setPadding(0, 0, 0, 2);


        int filterHeight = getMeasuredHeight(filterView);
        int bottomHeight = 0;
        if (bottomCountView != null) {
            bottomHeight = mSheetStyle.getBottomViewHeight();
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0, filterHeight);
        filterView.setLayoutParams(params);

        // The grid absorbs whatever the cap takes away; the filter and bottom bars keep their full
        // heights.
        int innerSheetWeight = properHeight - bottomHeight - filterHeight;
        params = new LayoutParams(LayoutParams.MATCH_PARENT, 0, innerSheetWeight);
        innerSheetView.setLayoutParams(params);

        float bottomWeight = 0;
        if (mSheetStyle.isShowBottomCount()) {
            bottomWeight = bottomHeight;
        }
        if (bottomCountView != null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, 0, bottomWeight);
            bottomCountView.setLayoutParams(params);
        }
    }

    /**
     * Measuring with spec 0 for both dimensions (UNSPECIFIED) yields the view's natural size with
     * no parent limit; a null view counts as 0.
     */
    private int getMeasuredHeight(View view) {
        int i = 0;
        if (view != null) {
            view.measure(0, 0);
            i = view.getMeasuredHeight();
        }
        return i;
    }

    /**
     * The presenter is forced to refresh before its data set and style are read, so the rebuilt
     * grid uses current values. The top bar manager and filter view are created on the first call
     * and reused afterwards. The grid and bottom bar are removed and rebuilt on every call. Layout
     * params are assigned before the views are added. Adding in filter, grid, bottom order is what
     * stacks them top to bottom.
     */
    public void refreshSheetView() {
        mSheetPresenter.forceRefresh();
        mDataSet = mSheetPresenter.getDataSet();
        mSheetStyle = mSheetPresenter.getSheetStyle();
        TopBarStyle topBarStyle = mSheetStyle.getTopBarStyle();


        if (mOuterBarViewManager == null) {
            mOuterBarViewManager = new OuterBarViewManager(mSheetPresenter, this, topBarStyle, mSheetPresenter.defValueMap);
        }

        if (mFilterLayoutView == null) {
            mFilterLayoutView = mOuterBarViewManager.getFilterTopBarView();
            addView(mFilterLayoutView);
        }

        if (mInnerSheetView != null) {
            removeView(mInnerSheetView);
        }
        if (mBottomBarView != null) {
            removeView(mBottomBarView);
            mBottomBarView = null;
        }

        // The bottom view is reset to null above and only regenerated when the style shows counts,
        // so layout and addView see null when it is hidden.
        mInnerSheetView = constructInnerSheetView();
        if (mSheetStyle.isShowBottomCount()) {
            mBottomBarView = generateOuterBottomView();
        }
        if (mSheetStyle.isMonolithic()) {
            arrangeMonolithicLayoutParams(mFilterLayoutView, mInnerSheetView, mBottomBarView);
        } else {
            //todo: 分情况进行展示，权重或者限高
            arrangeCompactedLayoutParams();
        }
        addView(mInnerSheetView);
        if (mBottomBarView != null) {
            addView(mBottomBarView);
        }
    }


    /**
     * Has no effect until a bottom bar has been generated.
     */
    public void notifyBottomDataChanged() {
        if (mBottomAdapter != null) {
            mBottomAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Inflates the totals bar at the style's fixed bottom height. Its list is left-padded by the
     * left list width so that its cells line up with the grid's data columns. It is fed the data
     * set's bottom data and has item touches intercepted by the disabler. It is therefore moved
     * only through scrollBottomList, in step with the grid.
     */
    private LinearLayout generateOuterBottomView() {

        LinearLayout bottomCountView = (LinearLayout) inflate(mContext, R.layout.sheet_bottom_count_bar, null);
        int height = this.getSheetStyle().getBottomViewHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        bottomCountView.setLayoutParams(params);
        mBottomList = (MyRecyclerView) bottomCountView.findViewById(R.id.bottom_counting_list);
        mBottomList.setPadding(this.getSheetStyle().getLeftListWidth(), 0, 0, 0);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mBottomList.setLayoutManager(manager);
        mBottomAdapter = new HorizontalAdapter(this.getSheetStyle(), this.getDataSet().getBottomData());
        mBottomAdapter.initBgColor(Color.LTGRAY, Color.WHITE, Color.BLACK);
        mBottomList.setAdapter(mBottomAdapter);
        RecyclerView.OnItemTouchListener disabler = new RecyclerViewDisabler();
        mBottomList.addOnItemTouchListener(disabler);
        return bottomCountView;

    }

    /**
     * Has no effect while no bottom bar exists.
     */
    public void scrollBottomList(int dx, int dy) {
        if (mBottomList != null) {
            mBottomList.scrollBy(dx, dy);
        }
    }


    ////////////////////////////////////////////////////////////////////////////////////
    //单个sheetview的增删改查部分
    ////////////////////////////////////////////////////////////////////////////////////


    ////////////////////////////////////////////////////////////////////

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The type is read before focus moves, for the new position; the old cell's type is read
        // below while the focus still points to it.
        int type = mInnerSheetView.getItemType(position);
        OnSheetViewItemClickListener mListener;
        // The presenter must implement OnSheetViewItemClickListener, or the cast fails and the
        // click throws.
        try {
            mListener = (OnSheetViewItemClickListener) mSheetPresenter;
        } catch (ClassCastException e) {
            throw new ClassCastException(mSheetPresenter.toString()
                    + " must implement OnEditTextChangedListener");
        }

        // When an earlier cell is focused and a different cell is tapped, the presenter first
        // consumes the pending change of the old cell, passing its type. This must happen before
        // setFocus, which would otherwise make the old type unreadable. Tapping the same cell
        // again keeps the pending change.
        int focus = mInnerSheetView.getCurrentFocus();
        if (focus != -1) {
            int oldType = mInnerSheetView.getCurrentFocusType();
            //如果新点中的不是原来的那一格，必须消费上次的变化事件，然后更新焦点的index
            if (position != focus) {
                //消费上次的数据
                mSheetPresenter.consumeFocusCellDataChangedEvent(oldType);
            }
        }
        //更新焦点的index
        mInnerSheetView.setFocus(position);

        // Only type 2 fills text from the cell; every other type passes null to the top bar
        // handler below.
        String text = null;
        int exTypeInfo = mInnerSheetView.getExTypeInfo(position);

        // Types 2, 3 and 6 record the row as changed. Types 4, 5, 8 and 12 are handed to the
        // presenter: 5 and 8 with the cell's plain text, and 12 with the cell's TextView. Any
        // other type only moves focus and highlights.
        switch (type) {
            case 2:
                text = mInnerSheetView.getPlainText(position);
                addChangedRowsList(position);
                break;
            case 3:
                addChangedRowsList(position);
                break;
            case 4:
                mListener.onLinkedItemClick(position);
                break;
            case 5:
                mListener.onPhotoItemClick(position,
                        mInnerSheetView.getPlainText(position));
                break;
            case 6:
                addChangedRowsList(position);
                break;
            case 8:
                mListener.onImageItemClick(position, mInnerSheetView.getPlainText(position));
                break;
            case 12:
                TextView textView = (TextView) view.findViewById(R.id.textView);
                mListener.onDateItemClick(position, textView);
                break;
        }


        // The top bar is updated after focus moves, then the new focus cell is highlighted.
        mOuterBarViewManager.handleOnSheetClick(text, type, exTypeInfo);
        mInnerSheetView.highLightCell();
    }

    @Override
    public void onEditTextChanged(String text) {

        // An edit that equals the focused cell's current data returns early, so the presenter is
        // not told of a change.
        int pos = mInnerSheetView.getCurrentFocus();
        //数据没有变化则不处理
        if (pos != -1) {
            String data = mInnerSheetView.getItemData(pos);
            if (data != null && data.equals(text)) {
                return;
            }
        }


        // The presenter is told that the focused cell changed before the grid is updated; when
        // there is no focus, the update below skips the view.
        mSheetPresenter.markDownCurrentFocusCellDataChanged();


        //修改界面数据
        sheetViewUpdateData(pos, text);

        int curPos = getCurrentFocus();
        if (curPos != -1) {
            int type = getCurrentFocusExColumnsTypeInfo();
            // Bottom totals are recomputed only for cells whose extra column type info is 101, 102
            // or 103.
            if (type == 101 ||
                    type == 102 ||
                    type == 103
                    ) {
                mSheetPresenter.updateBottomData();
            }
        }
    }

    /*
    解析出来的值被放进了hashMap，然后由这个方法拆分
     */
    @Override
    public void onDataParsed(HashMap<String, String> resultHashMap) {

        // Every parsed value goes into the focused cell's row, e.g. focus 12 with 5 columns gives
        // row 2.
        int focusPos = mInnerSheetView.getCurrentFocus();
        int column = mSheetStyle.getColumnCount();
        int row = focusPos / column;

        updateDataByHashMap(row, resultHashMap);

        mSheetPresenter.updateBottomData();
    }

    /*
    输入行号，然后根据hashmap中的键值对来设置对应key的那一列的数值，
    注意：使用时必须要找到hashMap的key和那一列的关联，是由dataSet中的mainKey[]中记录的
     */
    public void updateDataByHashMap(int row, HashMap<String, String> resultHashMap) {
        // Each key is resolved to its column through the data set, then turned into a flat
        // position. For example, row 3, 5 columns and a key at index 2 give position 17. Entries
        // are written one by one, and each one records the row as changed.
        int column = mSheetStyle.getColumnCount();


        for (Map.Entry<String, String> MapValue : resultHashMap.entrySet()) {
            String key = MapValue.getKey();
            String value = MapValue.getValue();


            int index = mDataSet.getIndexByKey(key);
            int pos = row * column + index;
            sheetViewUpdateData(pos, value);
        }

    }


    @Deprecated
    @Override
    public void onCheckLegalityFinish(int index, boolean legal) {
        if (legal) {
            mInnerSheetView.removeIllegalPosition(index);
        } else {
            //不合法
            mInnerSheetView.addIllegalPosition(index);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////
    //单个sheetview的增删改查部分
    ////////////////////////////////////////////////////////////////////////////////////

    /*
    对sheetView的数据和View进行刷新
     */
    public void sheetViewUpdateData(int pos, String text) {
        //修改界面
        if (pos != -1) {
            // Position -1 means no target cell and is ignored, so no view is updated and no row is
            // recorded.
            mInnerSheetView.updateItemDataAndView(pos, text);
            addChangedRowsList(pos);
        }

        if (!mSheetStyle.isMonolithic()) {
            // TODO: 建议用接口回调的方式来动态确定高度
        }
    }


    /**
     * Writes the value into the focused cell and skips it when nothing has focus.
     */
    public void sheetViewUpdateCurrentFocusData(String value) {
        int position = getCurrentFocus();
        if (position != -1) {
            sheetViewUpdateData(position, value);
        }
    }


    public View getFocusCellView() {
        return mInnerSheetView.getFocusCellView();
    }

    public void highLightCurrentFocus() {
        if (mInnerSheetView != null) {
            mInnerSheetView.highLightCurrentFocus();
        }
    }

    @Override
    public void onSheetScroll(int dx, int dy) {
        mOuterBarViewManager.handleOnSheetScroll(dx, dy);
    }

    /**
     * Total grid height is the sum of the style's row heights plus the header list height, e.g.
     * rows {40, 40, 60} with a 50 header give 190.
     */
    public int calculateInnerSheetViewHeight() {
        int[] height = mSheetStyle.getRowsHeight();
        int count = 0;
        for (int i : height) {
            count += i;
        }
        return count + mSheetStyle.getTopListHeight();
    }

    public boolean isMaxTextColumnPerRow(int row, int column) {
        return mDataSet.isMaxTextColumnPerRow(row, column);
    }

    ////////////////////////////////////////////////////////////////////////////////////
    //获取器
    ////////////////////////////////////////////////////////////////////////////////////

    public SheetStyle getSheetStyle() {
        return mSheetStyle;
    }

    public DataSet getDataSet() {
        return mDataSet;
    }

    @Deprecated
    public ArrayList<Integer> getChangedRowsList() {
        return mChangedRowsList;
    }

    public FilterLayoutView getFilterLayoutView() {
        return mFilterLayoutView;
    }

    public OuterBarViewManager getOuterBarViewManager() {
        return mOuterBarViewManager;
    }

    public int getCurrentFocus() {
        return mInnerSheetView.getCurrentFocus();
    }

    public int getPreFocus() {
        return mInnerSheetView.getPreFocus();
    }


    /**
     * Returns an empty string for -1 instead of asking the grid.
     */
    public String getCellDataByPos(int position) {
        return (position != -1) ? mInnerSheetView.getItemData(position) : "";
    }

    /**
     * Returns -1 when the grid has not been built or no earlier focus exists; otherwise it returns
     * the column type of the earlier focused cell.
     */
    public int getPreFocusType() {
        int result = -1;
        if (mInnerSheetView != null) {
            int focusIndex = mInnerSheetView.getPreFocus();
            if (focusIndex != -1) {
                return getStyleByPos(focusIndex);
            }
        }
        return result;
    }


    public void focusSheetToNext() {
        mInnerSheetView.focusToNext();
    }


    /**
     * 返回当前sheetView中的焦点类型
     *
     * @return 如果焦点Index为-1，返回-1表示没有获取到,否则返回其type
     */
    public int getCurrentFocusType() {

        // Unlike getPreFocusType, this method assumes the grid has been built.
        int focusIndex = mInnerSheetView.getCurrentFocus();

        return (focusIndex != -1) ? getStyleByPos(focusIndex) : -1;
    }

    /**
     * The column is found by modulo, e.g. position 12 with 5 columns gives column 2, which indexes
     * the style's column types.
     */
    private int getStyleByPos(int position) {
        //取模，得到该position位置的view,在sheetStyle中对应的index
        int column = position % mSheetStyle.getColumnCount();
        //得到对应index的itemType
        int[] columnsType = mSheetStyle.getColumnsType();
        return columnsType[column];
    }

    public int getExColumnsTypeInfo(int position) {
        return mSheetStyle.getExColumnsTypeInfo(position);
    }

    public int getCurrentFocusExColumnsTypeInfo() {
        // Looks up extra type info for the focused position; that may be -1 when nothing has
        // focus, and it is passed on unchecked.
        return getExColumnsTypeInfo(getCurrentFocus());
    }

    //得到之前一格的数据（行号列号，key 和 value）
    public CellData getPreviousFocusData() {
        CellData data;
        if (mDataConsumed) {
            data = null;
        } else {
            int focusIndex = mInnerSheetView.getPreFocus();
            data = getDataByPosition(focusIndex);
        }
        return data;
    }

    public CellData getCurrentFocusData() {
        CellData data;
        if (mDataConsumed) {
            data = null;
        } else {
            int focusIndex = mInnerSheetView.getCurrentFocus();
            data = getDataByPosition(focusIndex);
        }
        return data;
    }

    @Deprecated
    private CellData getDataByPosition(int position) {
        CellData data;
        if (position != -1) {
            int column = position % mSheetStyle.getColumnCount();
            int row = position / mSheetStyle.getColumnCount();
            int rowIndex = row + 1;

            String[] mainKey = getDataSet().getMainKey();
            String[][] mainData = getDataSet().getMainData();
            String key = mainKey[column];
            String value = mainData[row][column];
            data = new CellData(rowIndex, key, value, position);
        } else {
            data = null;
        }
        return data;
    }

    /**
     * Overrides View.clearFocus so that it clears only the grid's cell focus; resumeFocus restores
     * it.
     */
    @Override
    public void clearFocus() {
        mInnerSheetView.clearFocus();
    }

    public void resumeFocus() {
        mInnerSheetView.resumeFocus();
    }

    /**
     * The presenter must implement this interface, because onItemClick casts it to dispatch link,
     * photo, image and date cell taps.
     */
    public interface OnSheetViewItemClickListener {

        void onLinkedItemClick(int position);

        void onPhotoItemClick(int position, String data);

        void onImageItemClick(int position, String data);

        void onDateItemClick(int position, TextView textView);

    }

    public ArrayList<Integer> getShowedSelectedList() {
        return mInnerSheetView.getShowedSelectedList();
    }

    public ArrayList<Integer> getPrimaryNotEmptyList() {
        return mInnerSheetView.getPrimaryNotEmptyList();
    }

    public int getBoundEditTextHeight() {
        return mOuterBarViewManager.getBoundEditTextHeight();
    }

    public MyRecyclerView getBottomList() {
        return mBottomList;
    }

    /**
     * Logs this view's, the grid's and the top bar edit box's heights under the "scrollfit" tag;
     * measured heights are 0 before the first layout pass.
     */
    public void logViewInfo() {
        int sheetHeight = this.getMeasuredHeight();
        Log.d("scrollfit", "sheetHeight : " + sheetHeight + " innerSheetView: " + mInnerSheetView.getMeasuredHeight() + " input Edit box : " + getBoundEditTextHeight());
    }

    public void scrollFocusToVisibleShrink() {
        mInnerSheetView.scrollFocusToVisibleShrink();
    }

    public void resetShowPosIfBottomReached() {
        mInnerSheetView.resetShowPosIfBottomReached();
    }

    /**
     * Chooses between fixed weight fractions and the height-capped layout in refreshSheetView.
     */
    public boolean isMonolithic() {
        return mSheetStyle.isMonolithic();
    }


    public InnerSheetView getInnerSheetView() {
        return mInnerSheetView;
    }


    public int getFragmentIndicatorHeight() {
        return mSheetPresenter.getFragmentIndicatorHeight();
    }

    public LinearLayout getRtxBottomButton() {
        return mSheetPresenter.getRtxBottomButton();
    }
}
