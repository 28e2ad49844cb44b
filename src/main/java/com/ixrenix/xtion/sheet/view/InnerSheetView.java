/*
 * Builds a spreadsheet view with frozen panes: a main grid RecyclerView plus optional frozen
 * top-header and left-column lists, sized from a SheetStyle and filled from a DataSet. The Builder
 * collects colors and collaborators, the constructor inflates one of four layouts by freeze style,
 * and initRecyclerViews wires adapters, layout managers and listeners into whichever lists that
 * layout holds. A touch scroll on the main grid is mirrored onto the top list (dx) and left list
 * (dy) and reported to the owning SheetView, while the programmatic scroll methods move the same
 * lists together. Focus lives in MainAdapter as current and previous positions; focusToNext steps
 * down a row and highLightCell repaints the affected cells directly, and mIsScrolling, kept by the
 * grid's scroll-state listener, blocks focus moves during a scroll.
 */
package com.ixrenix.xtion.sheet.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.sheet.MyRecyclerView;
import com.ixrenix.xtion.sheet.RecyclerViewDisabler;
import com.ixrenix.xtion.sheet.SelfRemovingOnScrollListener;
import com.ixrenix.xtion.sheet.adapter.HorizontalAdapter;
import com.ixrenix.xtion.sheet.adapter.MainAdapter;
import com.ixrenix.xtion.sheet.adapter.VerticalAdapter;
import com.ixrenix.xtion.sheet.dataset.DataSet;
import com.ixrenix.xtion.sheet.dataset.SheetStyle;
import com.ixrenix.xtion.sheet.itemdecoration.DividerDecoration;
import com.ixrenix.xtion.sheet.itemdecoration.InsetDecoration;
import com.ixrenix.xtion.sheet.itemdecoration.MainInsetDecoration;
import com.ixrenix.xtion.sheet.layoutmanager.FixedGridLayoutManager;
import com.ixrenix.xtion.ui.base.RichTextFragment;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.ui.base.TabItemFragment;

import java.util.ArrayList;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

public class InnerSheetView extends LinearLayout {
    private static final String TAG = "InnerSheetView";
    /**
     * Span count of the left frozen GridLayoutManager; each frozen column's span is its fraction
     * of the left list width scaled to this sum, so a row of cells fills the whole span.
     */
    private static final int LEFT_TOP_FREEZE_LAYOUT_WEIGHT_SUM = 10000;
    private Activity mActivity;
    private SheetView mSheetView;
    private SheetStyle mSheetStyle;
    private DataSet mDataSet;
    private OnSheetScrollListener mListener;
    private ScrollView mParentScrollView;
    private int freezeColor;
    private int freezeTextColor;
    private boolean freezeTextBold;
    /**
     * True while the main grid is dragging or settling and false once it is idle; set only by
     * onScrollListener2 and read by focusToNext to ignore focus moves mid-scroll.
     */
    private boolean mIsScrolling;

    /**
     * Receives the main grid's scroll deltas; the SheetView passed to the Builder must implement
     * it, because notifyScrollListener casts it on every scroll.
     */
    public interface OnSheetScrollListener {
        void onSheetScroll(int dX, int dY);
    }

    private RelativeLayout mSheetLayout = null;

    private HorizontalAdapter mHorizontalAdapter;
    private VerticalAdapter mVerticalAdapter;
    private MainAdapter mMainAdapter;
    private FixedGridLayoutManager mMainManager;
    private LinearLayoutManager mVerticalManager;
    /**
     * Row and column counts and total cells are copied from the SheetStyle once in the
     * constructor; focus arithmetic treats a position as row * mColumnCount + column.
     */
    private int mRowCount = 0;
    private int mColumnCount;
    private int mTotalCellCount;

    private MyRecyclerView mMainList = null;
    private MyRecyclerView mTopList = null;
    private MyRecyclerView mLeftList = null;
    /**
     * The activity's current fragment, captured once at construction; touch and scroll handlers
     * toggle its parent pager's setDisableShuffle flag when it is a TabItemFragment with a sheet
     * presenter.
     */
    private Fragment mFragment;
    private RichTextFragment rtxFragment;

    /**
     * Replaces any existing layout params with LinearLayout params, so the width is always reset
     * to MATCH_PARENT along with the new height.
     */
    public void setHeight(int height) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        this.setLayoutParams(layoutParams);
    }

    /**
     * Collects the construction arguments; freeze colors default to green background, black text
     * and normal weight unless overridden before build().
     */
    public static class Builder {
        private boolean freezeTextBold;
        private int freezeTextColor;
        private int freezeColor;
        private SheetView sheetView;
        private SheetStyle sheetStyle;
        private DataSet dataSet;
        private Activity context;
        private ScrollView parentScrollView;

        public Builder(Activity context, SheetView sheetView, DataSet dataSet, SheetStyle sheetStyle,ScrollView parentScrollView) {
            this.freezeColor = Color.GREEN;
            this.freezeTextColor = Color.BLACK;
            this.freezeTextBold = false;
            this.context = context;
            this.sheetView = sheetView;
            this.sheetStyle = sheetStyle;
            this.dataSet = dataSet;
            this.parentScrollView = parentScrollView;
        }

        public Builder freezeColor(int color) {
            this.freezeColor = color;
            return this;
        }

        public Builder freezeTextColor(int color) {
            this.freezeTextColor = color;
            return this;
        }

        public Builder freezeTextBold(boolean bold) {
            this.freezeTextBold = bold;
            return this;
        }

        /**
         * The Activity is passed as both the context and the Builder's context; the constructor
         * later casts that same context to RtxFragmentActivity, so the activity must be one.
         */
        public InnerSheetView build() {
            return new InnerSheetView(
                context,
                this
            );
        }
    }

/**
 * Order matters: the layout must be inflated before initRecyclerViews, since that method looks up
 * every list and header inside mSheetLayout.
 */
private InnerSheetView(Context context, Builder builder) {
        super(context);
        this.mActivity = builder.context;
        this.mSheetView = builder.sheetView;
        this.mSheetStyle = builder.sheetStyle;
        this.mDataSet = builder.dataSet;
        this.mParentScrollView = builder.parentScrollView;
        this.freezeColor = builder.freezeColor;
        this.freezeTextColor = builder.freezeTextColor;
        this.freezeTextBold = builder.freezeTextBold;
        this.mColumnCount = mSheetStyle.getColumnCount();
        this.mRowCount = mSheetStyle.getRowCount();
        this.mTotalCellCount = mSheetStyle.getTotalCellCounts();
        setOrientation(VERTICAL);
        setGravity(Gravity.TOP);
        int resource = -1;
        // Freeze style chooses the layout; from how initRecyclerViews uses it, 0 sets up both a
        // top header and a left column, 1 only the top header, 2 only the left column, 3 neither.
        switch (mSheetStyle.getFreezeStyle()) {
            case 0:
                resource = R.layout.raw_sheet_full;
                break;
            case 1:
                resource = R.layout.raw_sheet_top;
                break;
            case 2:
                resource = R.layout.raw_sheet_left;
                break;
            case 3:
                resource = R.layout.raw_sheet_none;
                break;
            default:
                break;
        }
        mSheetLayout = (RelativeLayout) LayoutInflater.from(context).inflate(resource, null);
        initRecyclerViews(context);
        mFragment = ((RtxFragmentActivity)context).getCurrentFragment();
        addView(mSheetLayout);
    }

    /**
     * Sets up the main grid first, then the top header list for styles 0 and 1 and the left column
     * list for styles 0 and 2; lists not used by a style stay null and every later caller checks
     * for that.
     */
    private void initRecyclerViews(Context context) {
        mMainList = (MyRecyclerView) mSheetLayout.findViewById(R.id.section_list);
        mMainAdapter = new MainAdapter(mDataSet, mSheetStyle);
        mMainList.setAdapter(mMainAdapter);
        // The fixed grid manager receives the column count, total cell count and the adapter's
        // per-row heights and per-column widths, with the style's defaults as fallback sizes.
        FixedGridLayoutManager manager = new FixedGridLayoutManager();
        if (mSheetStyle.isMonolithic()) {
            manager.setInitData(mColumnCount, mTotalCellCount, true, true);
        } else {
            manager.setInitData(mColumnCount, mTotalCellCount, true, true);
        }
        manager.setWidthHeightArray(mMainAdapter.getRowsHeight(), mMainAdapter.getColumnsWidth(), mSheetStyle.getDefaultCellHeight(), mSheetStyle.getDefaultCellWidth());
        this.mMainManager = manager;
        mMainList.setLayoutManager(mMainManager);
        // Change animations are disabled so notifyItemChanged rebinds a cell in place instead of
        // cross-fading it; other item animations last 1000 ms.
        mMainList.getItemAnimator().setSupportsChangeAnimations(false);
        mMainList.addItemDecoration(getItemDecoration());
        mMainList.getItemAnimator().setAddDuration(1000);
        mMainList.getItemAnimator().setChangeDuration(1000);
        mMainList.getItemAnimator().setMoveDuration(1000);
        mMainList.getItemAnimator().setRemoveDuration(1000);
        // onScrollListener2 is attached from the start so mIsScrolling and image pausing work even
        // before any touch; mTopRightSL is attached only when a touch begins.
        mMainList.addOnScrollListener(onScrollListener2);
        mMainList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
        // Stops the enclosing ScrollView from stealing the gesture, then feeds the event to
        // onTouchEvent itself only while the grid is idle; returning false keeps the RecyclerView
        // handling the touch as usual.
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (mParentScrollView != null) {
                mParentScrollView.requestDisallowInterceptTouchEvent(true);
            }
            Boolean ret = rv.getScrollState()!=RecyclerView.SCROLL_STATE_IDLE?true:false;
            if(!ret){
                onTouchEvent(rv, e);
            }
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            // On finger down the pager's shuffle is disabled for the duration of the touch, and if
            // the grid is idle both scroll listeners are removed then re-added, which attaches
            // each exactly once even if already present.
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                if (mFragment instanceof RichTextFragment) {
                    rtxFragment = (RichTextFragment) mFragment;
                    if (rtxFragment instanceof TabItemFragment) {
                        Rtx rtx = ((TabItemFragment) rtxFragment).rtx;
                        if (rtx != null) {
                            if (rtx.mSheetPresenter != null) {
                                ((TabItemFragment) rtxFragment).getParentFrag().mPager.setDisableShuffle(true);
                            }
                        }

                    }
                }
                if (rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    rv.removeOnScrollListener(mTopRightSL);
                    rv.addOnScrollListener(mTopRightSL);
                    rv.removeOnScrollListener(onScrollListener2);
                    rv.addOnScrollListener(onScrollListener2);
                }
            }
            // On lift or cancel every scroll listener is cleared and only onScrollListener2 is put
            // back, so mirroring to the frozen lists via mTopRightSL stops until the next touch;
            // the pager's shuffle is re-enabled.
            if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
                rv.clearOnScrollListeners();
                mMainList.addOnScrollListener(onScrollListener2);
                if (mFragment instanceof RichTextFragment) {
                    rtxFragment = (RichTextFragment) mFragment;
                    if (rtxFragment instanceof TabItemFragment) {
                        Rtx rtx = ((TabItemFragment) rtxFragment).rtx;
                        if (rtx != null) {
                            if (rtx.mSheetPresenter != null) {
                                ((TabItemFragment) rtxFragment).getParentFrag().mPager.setDisableShuffle(false);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

    });

        // Example: style 0 builds the corner cell, the top header and the left column; style 1
        // only the top header with left padding; style 2 only the left column.
        int style = mSheetStyle.getFreezeStyle();
        if (style == 0 || style == 1) {
            mTopList = (MyRecyclerView) mSheetLayout.findViewById(R.id.section_list_horizontal_top);
            // add left-top item
            if (style == 0) {
                LinearLayout leftLayout = (LinearLayout) mSheetLayout.findViewById(R.id.leftTopLayout);

                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) leftLayout.getLayoutParams();
                params1.height = mSheetStyle.getTopListHeight();
                params1.width = mSheetStyle.getLeftListWidth();
                leftLayout.setLayoutParams(params1);
                leftLayout.setBackgroundColor(Color.YELLOW);
                String[] data = mDataSet.getLeftTopData();
                int[] leftFreezeWidths = mSheetStyle.getLeftFreezeWidths();
                mSheetStyle.getLeftListWidth();
                for(int i = 0; i < mSheetStyle.getFreezeLeftColumns(); i++) {
                    TextView textView = new TextView(mSheetStyle.getActivity());
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(leftFreezeWidths[i], ViewGroup.LayoutParams.MATCH_PARENT);
                    textView.setLayoutParams(param);
                    textView.setBackgroundColor(freezeColor);
                    textView.setTextColor(freezeTextColor);
                    textView.setTypeface(null, freezeTextBold ? Typeface.BOLD : Typeface.NORMAL);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(data[i]);
                    leftLayout.addView(textView);
                }
                // In the full-freeze layout only the header row's height is set here; its
                // horizontal offset comes from the corner block placed beside it.
                RelativeLayout topLayout = (RelativeLayout) mSheetLayout.findViewById(R.id.relativeLayout);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
                params.height = mSheetStyle.getTopListHeight();
                topLayout.setLayoutParams(params);
            } else {
                // Without a left frozen column, the header is padded on the left by the left list
                // width so its cells line up over the grid's columns.
                LinearLayout topLayout = (LinearLayout) mSheetLayout.findViewById(R.id.linearLayout);
                topLayout.setPadding(mSheetStyle.getLeftListWidth(), 0, 0, 0);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
                params.height = mSheetStyle.getTopListHeight();
                topLayout.setLayoutParams(params);
            }

            // With several frozen top rows, a horizontal grid uses the row count as span count so
            // each header column stacks that many cells vertically.
            if (mSheetStyle.isMultiFreezeTop()) {
                int topFreezeRowCount = mSheetStyle.getFreezeTopRows();
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), topFreezeRowCount, LinearLayoutManager.HORIZONTAL, false);
                mTopList.setLayoutManager(layoutManager);
            } else {
                LinearLayoutManager managerHZ = new LinearLayoutManager(getContext(), LinearLayout.HORIZONTAL, false);
                mTopList.setLayoutManager(managerHZ);
            }

            mTopList.addItemDecoration(new InsetDecoration(getContext()));
            mTopList.getItemAnimator().setSupportsChangeAnimations(false);
            mTopList.getItemAnimator().setAddDuration(1000);
            mTopList.getItemAnimator().setChangeDuration(1000);
            mTopList.getItemAnimator().setMoveDuration(1000);
            mTopList.getItemAnimator().setRemoveDuration(1000);
            mHorizontalAdapter = new HorizontalAdapter(mSheetStyle, mDataSet);
            mTopList.setAdapter(mHorizontalAdapter);
            // The frozen header gets its own RecyclerViewDisabler touch listener; its horizontal
            // position is driven by mirrored scrolls from the main grid.
            RecyclerView.OnItemTouchListener disabler = new RecyclerViewDisabler();
            mTopList.addOnItemTouchListener(disabler);
        }

        if (style == 0 || style == 2) {
            mLeftList = (MyRecyclerView) mSheetLayout.findViewById(R.id.section_list_vertical_left);
            // The left column container width is set to the style's left list width, which also
            // serves as the divisor in configGridLayoutManager.
            LinearLayout leftLayout = (LinearLayout) mSheetLayout.findViewById(R.id.linearLayout2);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftLayout.getLayoutParams();
            params.width = mSheetStyle.getLeftListWidth();
            leftLayout.setLayoutParams(params);

            // for left freeze list layout manager
            if (mSheetStyle.isMultiFreezeLeft()) {
                GridLayoutManager layoutManager = configGridLayoutManager();
                mLeftList.setLayoutManager(layoutManager);
            } else {
                LinearLayoutManager verticalLayoutManager =
                    new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false);
                mLeftList.setLayoutManager(verticalLayoutManager);
                this.mVerticalManager = verticalLayoutManager;
            }

            mLeftList.addItemDecoration(new DividerDecoration(getContext()));
            mLeftList.getItemAnimator().setSupportsChangeAnimations(false);
            mLeftList.getItemAnimator().setAddDuration(1000);
            mLeftList.getItemAnimator().setChangeDuration(1000);
            mLeftList.getItemAnimator().setMoveDuration(1000);
            mLeftList.getItemAnimator().setRemoveDuration(1000);

            mVerticalAdapter = new VerticalAdapter(mSheetStyle, mDataSet);
            mLeftList.setAdapter(mVerticalAdapter);

            RecyclerView.OnItemTouchListener disabler = new RecyclerViewDisabler();
            mLeftList.addOnItemTouchListener(disabler);
        }
    }

    /**
     * Builds a vertical grid whose span count is LEFT_TOP_FREEZE_LAYOUT_WEIGHT_SUM, so frozen
     * columns of unequal widths share each row by proportion.
     */
    private GridLayoutManager configGridLayoutManager() {
        mSheetStyle.getFreezeLeftColumns();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),
            LEFT_TOP_FREEZE_LAYOUT_WEIGHT_SUM, LinearLayoutManager.VERTICAL, false);
        final int columns = mSheetStyle.getFreezeLeftColumns();
        final int[] leftFreezeWidths = mSheetStyle.getLeftFreezeWidths();
        final int leftListWidth = mSheetStyle.getLeftListWidth();
        // each frozen column takes a share of the span sum proportional to its width
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Maps the item to its frozen column by position % columns and scales that
                // column's width share; example: widths {100, 300} with list width 400 give spans
                // 2500 and 7500, summing to 10000. Truncation can leave the sum slightly under
                // 10000 (three widths of 100 in 300 give 3333 each, 9999), which still fits one
                // row.
                return (int) ((double) leftFreezeWidths[position % columns] / leftListWidth * LEFT_TOP_FREEZE_LAYOUT_WEIGHT_SUM);
            }
        });
        return layoutManager;
    }

    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new MainInsetDecoration(getContext());
    }

    /**
     * The listener is only forwarded once both the adapter and the main list exist; it is stored
     * by the adapter, not by this view.
     */
    public void setMainListItemClickListener(AdapterView.OnItemClickListener listener) {
        if (mMainAdapter != null && mMainList != null) {
            mMainAdapter.setOnItemClickListener(listener);
        }
    }

    /**
     * Casts the SheetView on every call; a SheetView that does not implement OnSheetScrollListener
     * surfaces as a ClassCastException carrying its toString().
     */
    public void notifyScrollListener(int dx, int dy) {
        try {
            mListener = (OnSheetScrollListener) mSheetView;
        } catch (ClassCastException e) {
            throw new ClassCastException(mSheetView.toString()
                + " must implement OnEditTextChangedListener");
        }
        mListener.onSheetScroll(dx, dy);
    }

    public String getItemData(int position) {
        return mMainAdapter.getPlainText(position);
    }

    /**
     * The cell height is recalculated in SheetStyle before choosing a refresh path, so any range
     * update already sees the new heights.
     */
    public void updateItemDataAndView(int position, String text) {

        int type = mSheetStyle.getColumnTypeByPos(position);
        boolean isHeightChanged = mSheetStyle.updateCellHeight(position, text);
        // Column types 5 and 8 always go through updateItemRange; for other types a changed height
        // needs the range update to relayout, while an unchanged height only repaints the single
        // bound cell. The left frozen list is refreshed for this position whenever left columns
        // are frozen.
        switch (type) {
            case 5:
            case 8:
                mMainAdapter.updateItemRange(position, text);
                break;
            default:
                if (isHeightChanged) {
                    mMainAdapter.updateItemRange(position, text);
                } else {
                    forceUpdateCellViewInShortCut(position, text);
                }

                if (mSheetStyle.getFreezeLeftColumns() > 0) {
                    mVerticalAdapter.updateData(position);
                }
                break;
        }

    }

    /**
     * Repaints the focused cell with its current text; -1 means nothing is focused and nothing is
     * done.
     */
    public void highLightCurrentFocus() {
        int position = mMainAdapter.getCurrentFocusPos();
        if (position != -1) {
            String text = getItemData(position);
            forceUpdateCellViewInShortCut(position, text);
        }
    }

    /**
     * Returns null when the focused cell is not currently laid out by the main layout manager.
     */
    public View getFocusCellView() {
        View view = getCellView(getCurrentFocus());
        return view;
    }

    private View getCellView(int position) {
        View view = mMainManager.findViewByPosition(position);
        return view;
    }

    /**
     * Stores the new value in the adapter, then, if the cell is on screen, repaints its TextView
     * directly instead of rebinding: white on red when the DataSet flags the position illegal,
     * black on white otherwise. Types 5 and 8 get the stored data but no direct repaint.
     */
    private void forceUpdateCellViewInShortCut(int position, String value) {
        mMainAdapter.updateData(position, value);
        View child = mMainManager.findViewByPosition(position);
        if (child != null) {
            int type = mSheetStyle.getColumnTypeByPos(position);
            switch (type) {
                case 5:
                case 8:
                    break;
                default:
                    TextView textView = (TextView) child.findViewById(R.id.textView);
                    if (textView != null) {
                        if (mDataSet.isDataIllegal(position)) {
                            textView.setTextColor(Color.WHITE);
                            textView.setBackgroundColor(Color.RED);
                        } else {
                            textView.setTextColor(Color.BLACK);
                            textView.setBackgroundColor(Color.WHITE);
                        }
                        textView.setText(value);
                    }
                    break;
            }

        }
    }

    /**
     * The path argument is not read; the image view always receives the fixed icon_book drawable.
     */
    protected void setImageFromUri(String path, ImageView imageView) {
        mMainAdapter.getDefaultCellWidth();
        mMainAdapter.getDefaultCellHeight();
        imageView.setImageResource(R.drawable.icon_book);
    }

    /**
     * Highlights the current cell, then restores the previous one only if it exists (not -1) and
     * differs, so re-highlighting the same cell does not immediately undo itself.
     */
    public void highLightCell() {
        int currentFocus = getCurrentFocus();
        int previousFocus = getPreFocus();

        highLightFocusCell(currentFocus);
        if (previousFocus != -1) {
            if (currentFocus != previousFocus) {
                resetPreviousCell(previousFocus);
            }
        }
    }

    /**
     * Cells flagged illegal are skipped so their red marking stays visible; view types 3 and 8 are
     * left untouched, and every other type gets the same focus background on its textView when
     * present.
     */
    private void highLightFocusCell(int currentFocus) {
        if (!isInIllegalStateList(currentFocus)) {
            int currentFocusType = mMainAdapter.getItemViewType(currentFocus);
            View focusView = mMainManager.findViewByPosition(currentFocus);
            if (focusView != null) {
                switch (currentFocusType) {
                    case 3:
                    case 8:
                        break;
                    case 6:
                        TextView textView2 = (TextView) focusView.findViewById(R.id.textView);
                        if (textView2 != null) {
                            textView2.setBackgroundColor(0xFFB0E0E6);
                        }
                        break;
                    default:
                        TextView textView3 = (TextView) focusView.findViewById(R.id.textView);
                        if (textView3 != null) {
                            textView3.setBackgroundColor(0xFFB0E0E6);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Restores a cell after losing focus according to its view type: types 1 and 6 go yellow when
     * SheetStyle says the cell should be highlighted and white otherwise; type 2 and unlisted
     * types go back to black on white, or white on red if illegal; types 3 and 8 are not changed.
     */
    private void resetPreviousCell(int previousFocus) {
        int previousFocusType = mMainAdapter.getItemViewType(previousFocus);

        View prevFocusView = mMainManager.findViewByPosition(previousFocus);
        if (prevFocusView != null) {
            switch (previousFocusType) {
                case 1:
                case 6:
                    TextView textView1 = (TextView) prevFocusView.findViewById(R.id.textView);
                    if (mSheetStyle.shouldHighLight(previousFocus)) {
                        textView1.setBackgroundColor(Color.YELLOW);
                    } else {
                        textView1.setBackgroundColor(Color.WHITE);
                    }
                    break;
                case 2:
                    TextView textView2 = (TextView) prevFocusView.findViewById(R.id.textView);
                    if (textView2 != null) {
                        if (!isInIllegalStateList(previousFocus)) {
                            textView2.setBackgroundColor(Color.WHITE);
                            textView2.setTextColor(Color.BLACK);
                        } else {
                            textView2.setBackgroundColor(Color.RED);
                            textView2.setTextColor(Color.WHITE);
                        }
                    }
                    break;
                case 3:
                case 8:
                    break;
                default:
                    TextView textView3 = (TextView) prevFocusView.findViewById(R.id.textView);
                    if (textView3 != null) {
                        if (!isInIllegalStateList(previousFocus)) {
                            textView3.setBackgroundColor(Color.WHITE);
                            textView3.setTextColor(Color.BLACK);
                        } else {
                            textView3.setBackgroundColor(Color.RED);
                            textView3.setTextColor(Color.WHITE);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Moves focus one row down. Example with 3 columns and 4 rows: from 4 the target is 7 in row
     * 2; from 10 (row 3, column 1) row 4 is past the end, so focus wraps to position 2, the top of
     * column 2, but only if that cell's type is 2. From 11 in the last column no wrap applies, 14
     * is not below 12 and nothing happens.
     */
    public void focusToNext() {
        if (mIsScrolling) {
            return;
        }
        int currentFocus = mMainAdapter.getCurrentFocusPos();
        int nextFocus = currentFocus + mColumnCount;
        int rowCount = mRowCount - 1;
        int nextRow = nextFocus / mColumnCount;
        if (nextRow > rowCount) {
            // past the last row: wrap to the top of the next column
            int currentColumn = currentFocus % mColumnCount;
            if (currentColumn < mColumnCount - 1) {
                nextFocus = currentColumn + 1;
                int type = getItemType(nextFocus);
                if (type != 2) {
                    return;
                }
            }
        }
        if (nextFocus < mRowCount * mColumnCount) {
            focusVerticalNext(currentFocus, nextFocus);

        }
    }

    /**
     * For a target below the first row, the grid scrolls down by the height of the row just above
     * it. For a wrap to row 0, it scrolls up by the total of all row heights and right by the
     * width of the column just left of the target; the wrap in focusToNext always yields a column
     * of at least 1, so that index is never negative.
     */
    private void focusVerticalNext(int currentFocus, int nextFocus) {
        int nextRow = nextFocus / mColumnCount;
        mMainAdapter.setCurrentFocusPos(nextFocus);
        mMainAdapter.setPreFocusPos(currentFocus);

        if (nextFocus / mColumnCount != 0) {
            int scrollHeight = mMainAdapter.getRowsHeight()[nextRow - 1];
            smoothScrollSheetVertically(scrollHeight);

        } else {
            int dy = mMainManager.getAllRowsHeight();
            // Negates dy, e.g. 500 becomes 500 - 1000 = -500, so the grid scrolls back to the top.
            dy = dy - 2 * dy;
            int scrollWidth = mMainAdapter.getColumnsWidth()[nextFocus%mColumnCount-1];
            smoothScrollSheetHorizontally(scrollWidth);
            smoothScrollSheetVertically(dy);
        }
        // The outer bar's input type is reset only for type 2 cells, using the extra type info of
        // the target's column, before the two cells are repainted.
        String text = getItemData(nextFocus);
        if (mSheetView != null) {
            if (mSheetView.getOuterBarViewManager() != null) {
                final int exTypeInfo = getExTypeInfo(nextFocus);
                if (getItemType(nextFocus) == 2) {
                    mSheetView.getOuterBarViewManager().resetEditInputType(text, exTypeInfo);
                }
            }
        }
        highLightCell();

    }

    /**
     * Only asks the adapter to rebind the cell when it is not already flagged by the adapter; the
     * flag itself is not changed here.
     */
    public void addIllegalPosition(int position) {
        if (!isInIllegalStateList(position)) {
            mMainAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Counterpart of addIllegalPosition: rebinds the cell only when the adapter currently reports
     * it as illegal.
     */
    public void removeIllegalPosition(int position) {
        if (isInIllegalStateList(position)) {
            mMainAdapter.notifyItemChanged(position);
        }
    }

    public boolean isInIllegalStateList(int position) {
        return mMainAdapter.isDataIllegal(position);
    }

    @Override
    @SuppressWarnings("deprecation")
    @Deprecated
    public void clearFocus() {
        mMainAdapter.clearFocus();
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    public void resumeFocus() {
        mMainAdapter.resumeFocus();
    }

    /**
     * Saves the old current focus as the previous one before overwriting it, so a later
     * highLightCell can restore that cell; the main layout manager is told the new focus too.
     */
    public void setFocus(int position) {
        int preFocus = mMainAdapter.getCurrentFocusPos();
        mMainAdapter.setCurrentFocusPos(position);
        mMainAdapter.setPreFocusPos(preFocus);
        mMainManager.setCurrentFocus(position);
    }

    private MainAdapter getMainAdapter() {
        return mMainAdapter;
    }

    public int getCurrentFocusType() {
        int focus = getCurrentFocus();
        int type = getItemType(focus);
        return type;
    }

    public int getItemType(int position) {
        return mMainAdapter.getItemViewType(position);
    }

    /**
     * Reads the extra type info by column index, e.g. with 3 columns position 7 is column 1, so
     * typeArray[1] is returned; the array must cover every column.
     */
    public int getExTypeInfo(int position) {
        int[] typeArray = mSheetStyle.getExColumnsTypeInfo();
        int pos = position % mColumnCount;
        return typeArray[pos];
    }

    public int getCurrentFocus() {
        return mMainAdapter.getCurrentFocusPos();
    }

    public int getPreFocus() {
        return mMainAdapter.getPreFocusPos();
    }

    public void scrollToPosition(int position) {
    }

    /**
     * A 30 px margin is added only when scrolling down (dy > 0), e.g. 120 becomes 150; zero or
     * upward scrolls pass unchanged.
     */
    public void scrollFocusToVisibleShrink() {
        int dy = mMainManager.getFocusRowToVisibleDyWhenShrink();
        int offset = 30;
        if (dy > 0) {
            dy += offset;
        }
        smoothScrollSheetVertically(dy);
    }

    /**
     * The main grid and left frozen column scroll by the same dy so their rows stay aligned; this
     * path does not go through mTopRightSL.
     */
    public void smoothScrollSheetVertically(int dy) {
        mMainList.smoothScrollBy(0, dy);
        if (mLeftList != null) {
            mLeftList.smoothScrollBy(0, dy);
        }
    }

    /**
     * Horizontal moves use immediate scrollBy on the grid, the top header and the SheetView's
     * bottom list, keeping all three column-aligned.
     */
    public void smoothScrollSheetHorizontally(int dx) {
        mMainList.scrollBy(dx, 0);
        if (mTopList != null) {
            mTopList.scrollBy(dx, 0);
        }
        MyRecyclerView bottomList = mSheetView.getBottomList();
        if (bottomList != null) {
            bottomList.scrollBy(dx, 0);
        }
    }

    public void resetShowPosIfBottomReached() {
        mMainManager.resetShowPosIfBottomReached();
    }

    public ArrayList<Integer> getShowedSelectedList() {
        return mMainAdapter.getSelectedRowsList();
    }

    public ArrayList<Integer> getPrimaryNotEmptyList() {
        return mMainAdapter.getPrimaryColumnNotEmptyList();
    }

    public ScrollView getParentScrollView() {
        return mParentScrollView;
    }

    public String getPlainText(int position){
        return mMainAdapter.getPlainText(position);
    }

    /**
     * Attached while a touch is active: reports each grid scroll to the SheetView and copies dx to
     * the top header and dy to the left column, keeping frozen panes in step with the grid.
     */
    private final RecyclerView.OnScrollListener mTopRightSL = new SelfRemovingOnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            notifyScrollListener(dx, dy);
            if (mTopList != null) {
                mTopList.scrollBy(dx, 0);
            }
            if (mLeftList != null) {
                mLeftList.scrollBy(0, dy);
            }

            if (mFragment instanceof RichTextFragment) {
                rtxFragment = (RichTextFragment) mFragment;
                if (rtxFragment instanceof TabItemFragment) {
                    Rtx rtx = ((TabItemFragment) rtxFragment).rtx;
                    if (rtx != null) {
                        if (rtx.mSheetPresenter != null)
                            ((TabItemFragment) rtxFragment).getParentFrag().mPager.setDisableShuffle(false);
                    }
                }
            }

        }
    };
    /**
     * Tracks the grid's scroll state: Picasso requests tagged with the activity are paused while
     * dragging or settling and resumed when idle, and mIsScrolling is true in every state except
     * idle.
     */
    private final RecyclerView.OnScrollListener onScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Picasso mPicasso = Picasso.with(mActivity);

            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                mIsScrolling = true;
                // Pause all requests.
                mPicasso.pauseTag(mActivity);

            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Resume all requests.
                mPicasso.resumeTag(mActivity);
                mIsScrolling = false;
            }else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                // Pause all requests.
                mPicasso.pauseTag(mActivity);
                mIsScrolling = true;
            }else {
                mIsScrolling = true;
            }

        }
    };
}
