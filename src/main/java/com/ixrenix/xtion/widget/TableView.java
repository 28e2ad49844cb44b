/*
 * Shows a list of Row objects as a grid with frozen header rows and frozen left columns. Rows with
 * an index below tableFrameLayout.fz_x become header rows. Cells with an index below fz_y go in
 * the left pane, and the rest go in a horizontally scrolling right pane. Each row is built twice
 * as RowView strips, one per pane, either all at once in setListData or piece by piece through
 * setListDataInPieces and combineData. The strips are kept in rvList, commitList, firstConList and
 * secondConList. initTableView then attaches the first window of rows, and onScrollChanged pages
 * 30 rows in or out at each end. Cell edits are reported as message 1006 to the Handler given to
 * setHandler, so the handler must be set before rows are built.
 */
package com.ixrenix.xtion.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.garbevia.camera.CameraActivity;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.Navigation;
import com.ixrenix.xtion.util.ScrollViewListener;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.widget.presenters.DatePresenter;
import com.ixrenix.xtion.widget.presenters.SpinnerPresenter;
import com.ixrenix.xtion.widget.presenters.TableFramLayoutPresenter;
import com.ixrenix.xtion.widget.presenters.TableFramLayoutPresenter.Cell;
import com.ixrenix.xtion.widget.presenters.TableFramLayoutPresenter.Row;
import com.ixrenix.xtion.widget.presenters.TableFramLayoutPresenter.TableCPButton;
import com.ixrenix.xtion.widget.presenters.TableFramLayoutPresenter.TableCheckBox;
import com.ixrenix.xtion.widget.presenters.TableFramLayoutPresenter.TableTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;
import ixrenix.software.model.Entity.DictionaryObj;
import ixrenix.util.binarystream.KeyValuePair;

/**
 * tableview主布局
 */
@TargetApi(11)
@SuppressLint("DrawAllocation")
public class TableView extends LinearLayout implements ScrollViewListener {
	/**
	 * 每块生成的行数
	 */
	private static final int PIECE_SIZE = 100;
	/**
	 * 每次滚动加载的行数
	 */
	private static final int SCROLL_PAGE_SIZE = 30;

	/**
	 * 表格颜色色值
	 */
	private final int tableColor = 0xffBDBDBD;
	/**
	 * 焦点颜色色值
	 */
	private final int fouceColor = 0xffff0000;
	/**
	 * 文本颜色色值
	 */
	private final int textColor = 0xff000000;
	/**
	 * 表格表头文字颜色色值
	 */
	private final int tableTitleTextColor = 0xffffffff;

	private static final String TAG = "TableView";

	private static final String SCROLL_TAG = "TableViewScroll";

	/**
	 * 窗口宽度
	 */
	private int window_width = 0;

	/**
	 * 像素密度
	 */
	private float pxDensity = 0L;

	/**
	 * Width given to every cell's LayoutParams in RowView. setListDataInPieces sets it to (display
	 * width − 35) / column count when there are fewer than 5 columns, otherwise to a quarter of
	 * the display width.
	 */
	private int tableW = 0;
	/**
	 * Cell height used for every cell's LayoutParams, also multiplied by a row count to get scroll
	 * offsets. setListDataInPieces sets it to three font heights, and setCellHeight replaces it
	 * with the tallest measured cell of one row.
	 */
	private int tableH = 0;

    /**
     * Extra pixels added to each column by setCellWidth when the measured columns together are
     * narrower than the window.
     */
    private int extar_width = 0;

	/**
	 * Left pane: firstTitleCon holds the frozen header strips above firstMainCon (or above
	 * leftScrollView wrapping it), which holds the left strips of body rows.
	 */
	private LinearLayout leftCon = null;

	/**
	 * Right-pane strips of the attached body rows, kept child-for-child in step with firstMainCon
	 * so that both panes show the same rows in the same order.
	 */
	private LinearLayout main = null;

	/**
	 * Left-pane strips of header rows (index below fz_x), added only by initTableView.
	 */
	private LinearLayout firstTitleCon = null;
	/**
	 * Right-pane strips of header rows, scrolled horizontally together with the body because it
	 * sits in rightCon.
	 */
	private LinearLayout titleCon = null;
	/**
	 * Left-pane strips of body rows; pullToRefreshTableView, refreshTableView and addRowViews add
	 * and remove children here in step with main.
	 */
	private LinearLayout firstMainCon = null;

	/**
	 * Horizontal scroller for the right pane; dispatchTouchEvent scrolls it directly by the
	 * finger's horizontal movement.
	 */
	private MyHorizontalScrollView rightCon = null;

	/**
	 * Left and right margin of every cell; onDraw adds pad * 2 to each child width to find where
	 * the next vertical grid line goes.
	 */
	private int pad = 5;

	private int ypad = 5;

	/**
	 * Vertical scrollers, created only when rtx.monopolize is set; otherwise the panes are added
	 * without vertical scrolling and onScrollChanged never fires.
	 */
	private MyScrollView leftScrollView = null;

	private MyScrollView mainScrollView = null;

	/**
	 * Maps a column title to the input views of cells whose getNa() parses to 1, filled by the
	 * date, spinner, numeric and text input builders in RowView.
	 */
	public HashMap<String/* title */, List<android.widget.TextView>> naMap = new HashMap<String, List<android.widget.TextView>>();

	/**
	 * Finger position at the last scroll step; dispatchTouchEvent measures each move from here and
	 * resets it only when it actually scrolls.
	 */
	private float mLastMotionY = 0;
	private float mLastMotionX = 0;

	private Rtx rtx;

	private TableFramLayoutPresenter tableFrameLayout = null;

	private List<Row> listData;

	private String tab = "";

	/**
	 * Left-pane strip of each row, indexed by row index and as long as listData.
	 */
	public List<RowView> rvList = new ArrayList<RowView>();

	/**
	 * Right-pane strip of row 0, kept outside commitList because commitList is indexed from row 1.
	 */
	public RowView firstRV2View = null;

	/**
	 * Right-pane strips of rows 1 onward, stored at index row − 1. When isColStat() is true the
	 * last row's strip goes to statRowView instead.
	 */
	public List<RowView> commitList = new ArrayList<RowView>();

	// 是否按下
	private boolean isPress = false;
	/**
	 * isDrag is true once a press has moved 15 pixels or more; isInput marks a release without a
	 * drag, the only case in which dispatchTouchEvent passes an event on after the down event.
	 */
	private boolean isDrag = false;
	private boolean isInput = false;

	/**
	 * Right-pane strip of the statistics row (the last row when isColStat() is true); numeric and
	 * text input cells add their changes into its matching cell.
	 */
	private TableView.RowView statRowView = null;

	/**
	 * Cell currently highlighted in green; the next tapped cell resets it to transparent before
	 * taking its place.
	 */
	private View codeView = null;
	/**
	 * Row and column stored on the TableTextView last touched in a free-text input cell.
	 */
	private int input_x;
	private int input_y;

	/**
	 * Attached body rows run from scroll_Position (first) to max_position (exclusive end), moved
	 * in steps of 30 by onScrollChanged.
	 */
	private int scroll_Position = 0;
	private int max_position = 0;

	/**
	 * "1" pages rows 30 at a time; any other value attaches every row at once in initTableView and
	 * refreshTableView.
	 */
	private String pagingMode = "1";

	private int input_ex_height;
	private float input_ex_width;

	/**
	 * 接收表格数据变更消息的handler
	 */
	private Handler handler = null;

	/**
	 * Set just before a programmatic scrollTo so that the onScrollChanged call it causes is
	 * skipped instead of paging again.
	 */
	private boolean isRefreshing = false;

	/**
	 * The handler receives message 1006 with Bundle keys "keyId" (row key), "cellkey" (cell key)
	 * and "itemname" (new value) whenever a cell value changes.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Scrolls the table from raw touches instead of letting children scroll. A down event is
	 * passed to children and then handled as a zero-length move. Moves of 15 pixels or more scroll
	 * horizontally or vertically, whichever axis moved further, and are never passed on. Only a
	 * release that follows no drag is passed on, so children see a tap as a down and an up.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();
		float x = event.getX();
		switch (action) {
		// The down event falls through into the move case with zero deltas, which sets isDrag back
		// to false, so a fresh press starts as a tap.
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mLastMotionX = x;
			isPress = true;
			isInput = false;
			super.dispatchTouchEvent(event);
			// 继续按移动处理
		case MotionEvent.ACTION_MOVE:
			// Positive deltas mean the finger moved up or left, which scrolls content forward;
			// e.g. a finger moving from y 300 to y 260 gives deltaY 40.
			int deltaY = (int) (mLastMotionY - y);
			int deltaX = (int) (mLastMotionX - x);
			int absx = Math.abs(deltaX);
			int absy = Math.abs(deltaY);
			if (isPress) {
				isDrag = true;
			}
			// Under 15 pixels on both axes counts as no drag, and the last position is not reset,
			// so small moves add up from the down point until one axis reaches 15.
			if (absx < 15 && absy < 15) {
				isDrag = false;
			} else if (Math.max(absx, absy) == absx) {
				// Horizontal movement dominates: scroll the right pane and drop focus from every
				// cell in main so that no editor stays active while scrolling.
				mLastMotionX = x;
				mLastMotionY = y;
				rightCon.scrollBy(deltaX, 0);
				setNoFource(false);
			} else {
				mLastMotionX = x;
				mLastMotionY = y;
				// Vertical scrolling exists only with the scroll views. Scrolling back toward the
				// top is allowed only while getScrollY() is above 0.
				if (rtx.monopolize) {
					if (deltaY < 0) {
						if (mainScrollView.getScrollY() > 0)
							mainScrollView.scrollBy(0, deltaY);
					} else if (deltaY > 0) {
						mainScrollView.scrollBy(0, deltaY);
					}
					setNoFource(false);
				}
			}
			break;
		// A release is treated as a tap only when no drag happened since the press.
		case MotionEvent.ACTION_UP:
			if (!isDrag) {
				isInput = true;
			}
			isDrag = false;
			isPress = false;
			break;
		default:
			break;
		}
		// A tap's release is given to the children with edge flags 100; every other event is
		// consumed here by returning true.
		if (isInput) {
			isInput = false;
			event.setEdgeFlags(100);
			return super.dispatchTouchEvent(event);
		}
		return true;
	}

	public TableView(Context context) {
		super(context);
	}

	/**
	 * Builds the view tree: this (vertical) → a horizontal row → leftCon (firstTitleCon, then
	 * firstMainCon) and rightCon (titleCon, then main). With rtx.monopolize, firstMainCon and main
	 * are each wrapped in a vertical MyScrollView. Rows are added later by initTableView.
	 */
	public TableView(TableFramLayoutPresenter tableFrameLayout, Rtx rtx) {
		super(rtx.getContext());
		this.rtx = rtx;
		this.tableFrameLayout = tableFrameLayout;

		Context context = rtx.getContext();
		setOrientation(LinearLayout.VERTICAL);
		setPadding(0, 0, 0, 0);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		addView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		leftCon = new LinearLayout(context);
		leftCon.setOrientation(LinearLayout.VERTICAL);
		layout.addView(leftCon);

		firstTitleCon = new LinearLayout(context);
		firstTitleCon.setOrientation(LinearLayout.VERTICAL);
		leftCon.addView(firstTitleCon);
		firstMainCon = new LinearLayout(context);
		firstMainCon.setOrientation(LinearLayout.VERTICAL);

		rightCon = new MyHorizontalScrollView(context);
		rightCon.setHorizontalScrollBarEnabled(true);
		layout.addView(rightCon);

		titleCon = new LinearLayout(context);
		titleCon.setOrientation(LinearLayout.VERTICAL);
		rightCon.addView(titleCon);

		main = new LinearLayout(context);
		main.setOrientation(LinearLayout.VERTICAL);

		setPadding(10, 10, 10, 10);

		// Only mainScrollView reports scrolling to this view (mv2). leftScrollView (mv1) gets no
		// listener and no touch handling, and is handed to mainScrollView through
		// setSubScrollView.
		if (rtx.monopolize) {
			leftScrollView = new MyScrollView(getContext());
			leftScrollView.setViewName("mv1");
			mainScrollView = new MyScrollView(getContext());
			mainScrollView.setViewName("mv2");

			leftScrollView.setScrollViewListener(null);
			mainScrollView.setScrollViewListener(this);
			leftScrollView.setOnTouchListener(null);
			leftScrollView.setSelected(false);

			leftCon.addView(leftScrollView);
			leftScrollView.addView(firstMainCon);
			mainScrollView.addView(main);

			leftScrollView.setFocusable(false);
			leftScrollView.setVerticalScrollBarEnabled(true);

			mainScrollView.setSubScrollView(leftScrollView);
			rightCon.addView(mainScrollView);
		} else {
			leftCon.addView(firstMainCon);
			rightCon.addView(main);
		}

		this.setBackgroundResource(R.drawable.base_pop_bg_n);

	}

	/**
	 * Walks the right-pane strips in main and calls setCellViewFoucs on each; with false every
	 * cell loses focus.
	 */
	private void setNoFource(boolean b) {
		int ccount = main.getChildCount();
		for (int i = 0; i < ccount; i++) {
			View v = main.getChildAt(i);
			if (v instanceof RowView)
				((RowView) v).setCellViewFoucs(b);
		}
	}

	/* 获取字体高度 */
	public int getFontHeight(float fontSize) {
		// Height = ceil(descent − top) + 2 at the given text size; e.g. descent 4.1 and top −15.3
		// give ceil(19.4) + 2 = 22.
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.top) + 2;
	}

	/**
	 * 参数1：字体大小 fontSize，参数2：字体内容 text，参数3：单元格类型 type
	 */
	public float getFontWidth(float fontSize, String text, String type) {
		// Width of a cell's text. Types "2", "21" and "22" are measured by laying out a
		// TableTextView with unbounded size. Other types use Paint.measureText, plus one pixel per
		// character when density is above 2, times scaledDensity. E.g. 50 px for 5 characters at
		// density 3 gives (50 + 5) × 3 = 165.
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		float mFontLenth = 0;
		if (type.equals(String.valueOf(2))
				|| type.equals(String.valueOf(21))
				|| type.equals(String.valueOf(22))) {
			// With an empty text the width stays 0, skipping the measuring view.
			if (text != "") {
				TableTextView ins = new TableTextView(getContext());
				ins.setText(text);
				ins.measure(0, 0);
				mFontLenth = ins.getMeasuredWidth();
			}
		} else {
			if (pxDensity > 2) {
				mFontLenth = paint.measureText(text) + text.length();
			} else {
				mFontLenth = paint.measureText(text);
			}
			mFontLenth = mFontLenth * rtx.getContext().getResources()
					.getDisplayMetrics().scaledDensity;
		}
		return mFontLenth;
	}

	/**
	 * Width of each column, indexed like tableFrameLayout.dc; rebuilt by setCellWidth and read by
	 * setCellHeight.
	 */
	private List<Float> row_width;

	/**
	 * 计算每列的宽度
	 * 
	 * @param context
	 * @param listData
	 */
	public void setCellWidth(Context context, List<Row> listData) {
		// Derives each column's width from the widest text in that column over all rows, capped at
		// a quarter of the window. Any leftover width is then spread evenly across all columns.
		// Reads row 0 for columns of type 3 or 6, so listData must not be empty. Sets window_width
		// and pxDensity for the other measuring methods.
		window_width = context.getResources().getDisplayMetrics().widthPixels;
		pxDensity = context.getResources().getDisplayMetrics().scaledDensity;
		this.row_width = new ArrayList<Float>();
		// 表格的列数
		int rank_size = tableFrameLayout.dc.size();
		float all_text_lenth = 0F;
		for (int i = 0; i < rank_size; i++) {
			float text_lenth = 0L;
			// Columns of type 3 or 6 start from row 0's measurement; they are not type 12, so the
			// loop below still runs over all rows for them.
			if (tableFrameLayout.dc.get(i).getM()
					.equals(String.valueOf(3))
					|| tableFrameLayout.dc.get(i).getM()
							.equals(String.valueOf(6))) {
				String text_value = "";
				if (listData.get(0).getCellValue(i).getValue() != null)
					text_value = listData.get(0).getCellValue(i).getValue()
							.toString();
				text_lenth = getFontWidth(14, text_value, tableFrameLayout.dc
						.get(i).getM());
			}
			if (tableFrameLayout.dc.get(i).getM()
					.equals(String.valueOf(12))) {
				// A type 12 column takes its width from the date text of the DatePresenter named
				// in h as "date:<id>", not from the row values.
				String id = null;
				if(StringUtil.isNotBlank(tableFrameLayout.dc.get(i).getH()) && tableFrameLayout.dc.get(i).getH().indexOf(":")!=-1){
    				String[] args = tableFrameLayout.dc.get(i).getH().split(":");
    				if(args[0].equals("date")){
    					id = args[1];
    				}
    			}
			
				DatePresenter datePicker = (DatePresenter) rtx.getPresenterById(id);
				String text_value = datePicker.getDateText();
				text_lenth = getFontWidth(14, text_value, tableFrameLayout.dc
						.get(i).getM());
			} else {
				// Keeps the largest width found among all rows; each width is computed with the
				// cell's own type code.
				for (int j = 0; j < listData.size(); j++) {
					String text_value = "";
					if (listData.get(j).getCellValue(i).getValue() != null)
						text_value = listData.get(j).getCellValue(i).getValue()
								.toString();
					if (text_lenth < getFontWidth(14, text_value, String
							.valueOf(listData.get(j).getCellValue(i).getM()))) {
						text_lenth = getFontWidth(14, text_value, String
								.valueOf(listData.get(j).getCellValue(i).getM()));
					}
				}
			}
			// Cap at window_width / 4 (integer division); e.g. a 1080 px window caps a column at
			// 270.
			if (text_lenth > window_width / 4) {
				this.row_width.add((float) (window_width / 4));
				all_text_lenth = all_text_lenth + window_width / 4;
			} else {
				this.row_width.add(text_lenth);
				all_text_lenth = all_text_lenth + text_lenth;
			}
		}

		// 将剩余的横向空间平均分配到各列
		if (all_text_lenth < window_width) {
			// Leftover per column = (window − total − 20 − 10 × columns) / columns; e.g. window
			// 1080 and 4 columns totalling 600 give (1080 − 600 − 20 − 40) / 4 = 105.
			extar_width = (int) ((window_width - all_text_lenth - 20 - (rank_size * 10)) / rank_size);
			// 遍历全部列，获得每列新的宽度
			for (int i = 0; i < tableFrameLayout.dc.size(); i++) {
				Float width = 0f;
				width = row_width.get(i);
				// Removing and re-adding at index i replaces the width in place, keeping column
				// order.
				row_width.remove(i);
				row_width.add(i, width + extar_width);
			}
		}
	}

	/**
	 * 以本行最高的格子作为行高
	 * 
	 * @param context
	 * @param one_row
	 */
	public void setCellHeight(Context context, Row one_row) {
		// Sets tableH to the tallest cell of one row, measured at each column's width from
		// row_width, so setCellWidth must run first. Types 3, 6 and 12 are skipped. Types 2, 21
		// and 22 are measured as an EditText and others as a TextView. The result is never below
		// getFontHeight(26) × pxDensity.
		float current_max_height = 0F;

		for (int i = 0; i < one_row.getSize(); i++) {
			// Only text-bearing cells are measured; checkbox, spinner and date cells do not affect
			// row height.
			if (!String.valueOf(one_row.getCellValue(i).getM()).equals(
					String.valueOf(3))
					&& !String
							.valueOf(one_row.getCellValue(i).getM())
							.equals(String
									.valueOf(6))
					&& !String
							.valueOf(one_row.getCellValue(i).getM())
							.equals(String
									.valueOf(12))) {
				if (String.valueOf(one_row.getCellValue(i).getM()).equals(
						String.valueOf(2))
						|| String.valueOf(one_row.getCellValue(i).getM())
								.equals(String
										.valueOf(21))
						|| String.valueOf(one_row.getCellValue(i).getM())
								.equals(String
										.valueOf(22))) {
					EditText tmpEdit = new EditText(context);

					String text_value = "";
					Cell v = one_row.getCellValue(i);
					if (v != null) {
						if (v.getValue() != null)
							text_value = v.getValue().toString();
					}
					tmpEdit.setText(text_value);
					tmpEdit.setWidth(row_width.get(i).intValue());
					tmpEdit.measure(row_width.get(i).intValue(), 0);
					if (current_max_height < tmpEdit.getMeasuredHeight())
						current_max_height = (float) tmpEdit.getMeasuredHeight();
				} else {
					TextView tmpText = new TextView(context);

					String text_value = "";
					Cell v = one_row.getCellValue(i);
					if (v != null) {
						if (v.getValue() != null)
							text_value = v.getValue().toString();
					}
					tmpText.setText(text_value);
					tmpText.setWidth(row_width.get(i).intValue());
					tmpText.measure(row_width.get(i).intValue(), 0);
					if (current_max_height < tmpText.getMeasuredHeight())
						current_max_height = (float) tmpText.getMeasuredHeight();
				}
			}
		}
		// Floor for the row height, also used when no cell was measured (current_max_height still
		// 0).
		float tableCellMinimumHeight = getFontHeight(26) * pxDensity;
		if ((current_max_height == 0)
				|| (current_max_height < tableCellMinimumHeight)) {
			current_max_height = tableCellMinimumHeight;
		}
		tableH = (int) current_max_height;
	}

	/**
	 * Pieces still being built; set by setListDataInPieces and counted down by each combineData
	 * call.
	 */
	private int initCounter = 0;
	/**
	 * Start time of piece building, used only for timing logs.
	 */
	long pieceStartTime = 0;

	/**
	 * 生成每一块的行数据
	 * 
	 * @param position
	 * @return 是否得到最后一块 true 完成、false 未完成
	 */
	public boolean combineData(int position) {
		// Builds the strips for one piece of 100 rows, from position × 100 up to the end of the
		// list. E.g. with 250 rows, position 2 covers rows 200–249. Strips are written with set()
		// into slots reserved by setListDataInPieces, so pieces may finish in any order. Returns
		// true only for the call that brings initCounter to zero.
		long pieceFunStartTime = System.currentTimeMillis();
		int fromIdx = position * PIECE_SIZE;
		int endIdx;
		if ((position + 1) * PIECE_SIZE > listData.size())
			endIdx = listData.size();
		else
			endIdx = (position + 1) * PIECE_SIZE;
		try {
			for (int i = fromIdx; i < endIdx; i++) {
				// Header rows get type 0 before their strips are built, which gives them the
				// header background in RowView. They are not stored in firstConList or
				// secondConList, so filtering never shows them.
				if (i < tableFrameLayout.fz_x) {
					Row row0 = listData.get(i);
					row0.setType(0);
					RowView rowView = new RowView(getContext(), row0, true,
							true, i);
					rvList.set(i, rowView);
					RowView rowView2 = new RowView(getContext(), row0, false,
							true, i);
					rowView2.setFirstRowView(rowView);
					if (i > 0) {
						commitList.set(i - 1, rowView2);
					} else {
						firstRV2View = rowView2;
					}
				} else {
					// Body rows are stored at index row − fz_x in the firstConList and
					// secondConList pair, besides their rvList and commitList slots.
					RowView rowView = new RowView(getContext(),
							listData.get(i), true, false, i);
					RowView rowView2 = new RowView(getContext(),
							listData.get(i), false, false, i);
					rowView2.setFirstRowView(rowView);
					firstConList.set(i - tableFrameLayout.fz_x, rowView);
					secondConList.set(i - tableFrameLayout.fz_x, rowView2);
					rvList.set(i, rowView);
					// When column statistics are on, the last row's right strip becomes
					// statRowView and has no commitList slot.
					if (tableFrameLayout.isColStat()
							&& i == listData.size() - 1) {
						statRowView = rowView2;
					} else if (i > 0) {
						commitList.set(i - 1, rowView2);
					} else {
						firstRV2View = rowView2;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		long pieceFunEndTime = System.currentTimeMillis() - pieceFunStartTime;
		Log.v("setListData in piece for 内部循环耗时--->>", "位置:" + position + "耗时"
				+ pieceFunEndTime + "毫秒");

		// The lock on tableFrameLayout makes the decrement and the zero test one step for every
		// caller that shares it, so exactly one call sees the count reach 0.
		synchronized (tableFrameLayout) {
			long pieceTime = System.currentTimeMillis() - pieceStartTime;
			Log.v("setListData in piece for循环耗时--->>", "位置:" + position
					+ "耗时" + pieceTime + "毫秒");
			this.initCounter--;
			return initCounter == 0;
		}
	}

	/**
	 * 分块构建view，页面初始化时使用，每100条行数据切分为一块
	 * 
	 * @param listData
	 * @param pagingMode
	 */
	public void setListDataInPieces(List<Row> listData, String pagingMode) {
		// Reserves null slots for every row and sets tableW and tableH. It then hands
		// UICore.eventTask event 1008 once per piece of 100 rows, passing the piece index
		// (counterI), the same index that combineData takes as position. Unlike setListData it
		// does not call setCellWidth.
		if (listData != null) {
			this.listData = listData;
			this.pagingMode = pagingMode;
			try {
				Context context = getContext();
				int columnCount = tableFrameLayout.dc.size();

				// 根据显示列数设置列宽 最宽为屏幕的1/4
				if (tableFrameLayout.dc.size() > 0) {
					// E.g. a 1080 px display with 3 columns gives (1080 − 35) / 3 = 348; with 6
					// columns it gives 1080 / 4 = 270.
					if (tableFrameLayout.dc.size() < 5) {
						tableW = (((Activity) context).getWindowManager()
								.getDefaultDisplay().getWidth() - 35)
								/ columnCount;
					} else {
						tableW = ((Activity) context).getWindowManager()
								.getDefaultDisplay().getWidth() / 4;
					}
				}
				// Initial cell height is three lines of 14-size text at the display's scaled
				// density.
				tableH = (int) (getFontHeight(14) * context.getResources()
						.getDisplayMetrics().scaledDensity * 3);

				// 预留行视图位置
				for (int i = 0; i < listData.size(); i++) {
					// Reserves one slot per row in rvList, one in commitList for each row except
					// row 0 and the statistics row, and one in each of firstConList and
					// secondConList per body row. E.g. 10 rows, fz_x 1, statistics on: 10, 8, 9
					// and 9 slots.
					rvList.add(null);
					if (i > 0 && !(tableFrameLayout.isColStat() && i == listData.size()-1)) {
						commitList.add(null);
					}
					if (i >= tableFrameLayout.fz_x) {
						firstConList.add(null);
						secondConList.add(null);
					}
				}

				pieceStartTime = System.currentTimeMillis();
				// 循环加载行数据
				// 总行数/分块的值为加块的次数
				initCounter = listData.size() % PIECE_SIZE == 0 ? listData
						.size() / PIECE_SIZE : listData.size() / PIECE_SIZE + 1;
				// Number of pieces is the row count divided by 100, rounded up: 250 rows give 3
				// and 200 give 2. An empty list gives 0, so no task is started.
				for (int counterI = 0; counterI < initCounter; counterI++) {
					UICore.eventTask(tableFrameLayout,
							(RtxFragmentActivity) rtx.getContext(), null, null,
							1008, null, counterI);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Replaces the row list only; no strips are rebuilt.
	 */
	public void setViewListData(List<Row> results) {
		listData = results;
	}

	/**
	 * Builds every strip at once on the calling thread after measuring column widths. When
	 * commitList already has entries the build is skipped, so a second call only updates listData,
	 * the widths and pagingMode. The slot layout matches combineData, but with add() instead of
	 * set().
	 */
	public void setListData(List<Row> listData, String pagingMode) {
		if (listData != null) {
			this.listData = listData;
			try {
				Context context = getContext();
				long pieceStartTime = System.currentTimeMillis();
				setCellWidth(context, listData);
				long pieceTime = System.currentTimeMillis() - pieceStartTime;
				Log.v("setCellWidth() 耗时--->>", pieceTime + "毫秒");
				this.pagingMode = pagingMode;

				// 循环加载行数据
				long piecefordataStartTime = System.currentTimeMillis();

				// An empty commitList is the test for "not built yet".
				if (commitList.size() <= 0) {
					for (int i = 0; i < listData.size(); i++) {
						// Header rows: typed 0, kept in rvList and in commitList or firstRV2View,
						// but not in firstConList or secondConList.
						if (i < tableFrameLayout.fz_x) {
							Row r = listData.get(i);
							r.setType(0);
							RowView rv = new RowView(context, r, true, true, i);
							rvList.add(rv);
							RowView rv2 = new RowView(context, r, false, true,
									i);
							rv2.setFirstRowView(rv);

							if (i > 0) {
								commitList.add(rv2);
							} else {
								firstRV2View = rv2;
							}

						} else {
							RowView rv = new RowView(context, listData.get(i),
									true, false, i);
							RowView rv2 = new RowView(context, listData.get(i),
									false, false, i);
							rv2.setFirstRowView(rv);

							firstConList.add(rv);
							secondConList.add(rv2);

							rvList.add(rv);

							if (tableFrameLayout.isColStat()
									&& i == listData.size() - 1) {
								statRowView = rv2;
							} else if (i > 0) {
								commitList.add(rv2);
							} else {
								firstRV2View = rv2;
							}

						}
					}
				}
				long pieceForTime = System.currentTimeMillis()
						- piecefordataStartTime;
				Log.v("setListData for循环耗时--->>", pieceForTime + "毫秒");

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Attaches the first window of rows after the strips exist: header rows to firstTitleCon and
	 * titleCon, body rows to firstMainCon and main. Paging mode "1" attaches up to 30 rows and any
	 * other mode attaches every row. Resets the paging window to start at row 0.
	 */
	public void initTableView() {
		
		// With paging, 45 rows attach rows 0–29 and 12 rows attach all 12.
		try {
			scroll_Position = 0;
			max_position = 0;
			int listLength = listData.size();// 行数据的总条数
			if (pagingMode.equals("1")) {
				if (max_position == 0) {
					max_position = listLength > 30 ? 30 : listLength;// 此处设置初始化行数，当数据不足30时，默认显示所有数据
				}
				if (max_position > listLength) {
					max_position = listLength;
				}
			} else {
				max_position = listLength;
			}

			// Right strips come from firstRV2View for row 0, statRowView for the statistics row,
			// and commitList[i − 1] otherwise.
			for (int i = 0; i < max_position; i++) {
				if (i < tableFrameLayout.fz_x) {
					// 添加前视图
					firstTitleCon.addView(rvList.get(i));

					if (i > 0) {

						titleCon.addView(commitList.get(i - 1));
					} else {
						titleCon.addView(firstRV2View);
					}
				} else {
					// 添加后视图
					firstMainCon.addView(rvList.get(i));
					if (tableFrameLayout.isColStat() && i == listData.size() - 1) {
						main.addView(statRowView);
					} else if (i > 0) {
						main.addView(commitList.get(i - 1));
					} else {
						main.addView(firstRV2View);
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 下拉刷新
	 */
	public int pullToRefreshTableView() {
		// Moves the window back by 30 rows when the user reaches the top. It removes children from
		// index 30 onward in both body containers and steps scroll_Position back by 30, not below
		// 0. The 30 rows before the new scroll_Position are then inserted at the top, newest
		// first, so they end up in ascending order. Returns tableH times the rows inserted, used
		// by onScrollChanged to keep the visible rows in place.
		int listLength = listData.size();// 行数据的总条数

		// At the end of the list only the rows past scroll_Position are removed; e.g. 75 rows with
		// scroll_Position 60 and max_position 75 remove 15.
		int removeCount = 30;
		if (max_position == listLength) {
			removeCount = max_position - scroll_Position;
		}

		firstMainCon.removeViews(30, removeCount);

		main.removeViews(30, removeCount);

		scroll_Position = scroll_Position - 30;

		if (scroll_Position < 0) {
			scroll_Position = 0;
		}

		max_position = scroll_Position + 30;

		Log.d(SCROLL_TAG, "pull to refresh : scroll_position "
				+ (scroll_Position - 30));
		Log.d(SCROLL_TAG, "pull to refresh : max_position " + scroll_Position);
		int toAdd = 0;
		// Walks from scroll_Position − 1 down to scroll_Position − 30; header rows are skipped
		// because they live in the title containers.
		for (int i = scroll_Position - 1; i >= scroll_Position - 30; i--) {
			if (i < tableFrameLayout.fz_x)
				continue;
			toAdd++;
			// 从后往前插入到顶部
			firstMainCon.addView(rvList.get(i), 0);
			if (tableFrameLayout.isColStat() && i == listData.size() - 1) {
				main.addView(statRowView);
			} else if (i > 0) {
				main.addView(commitList.get(i - 1), 0);
			} else {
				main.addView(firstRV2View, 0);
			}

		}

		// E.g. 30 rows inserted at tableH 90 give a 2700 px offset.
		int top = tableH * toAdd;
		return top;
	}
	
	/**
	 * Left and right strips of body rows, indexed by row − fz_x; addRowViews picks strips from
	 * here by Row equality.
	 */
	public List<RowView> firstConList = new ArrayList<RowView>();
	public List<RowView> secondConList = new ArrayList<RowView>();

	/**
	 * True once addRowViews has shown a filtered subset; onScrollChanged then stops paging.
	 */
	public boolean isFilterResult = false;

	/**
	 * 当使用ScrollView添加TableView需拖动时调用，
	 * @return view高度
	 */
	public int refreshTableView() {

		// Appends the rows from scroll_Position up to max_position after onScrollChanged has moved
		// both ahead by 30. Once scroll_Position reaches 60, the 30 oldest body rows are removed
		// first. When the last row is attached and statistics are on, the cell tagged "xwcount"
		// gets a row count. Returns tableH × (max_position − scroll_Position), or −1 if an
		// exception was caught.
		int top = -1;
		try {
			int listLength = listData.size();// 行数据的总条数
			if (pagingMode.equals("1")) {
				if (max_position == 0) {
					max_position = listLength > 30 ? 30 : listLength;// 此处设置初始化行数，当数据不足30时，默认显示所有数据
				}
				if (max_position > listLength) {
					max_position = listLength;
				}
			} else {
				max_position = listLength;
			}
			
			// Header rows are never in the body containers, so while the dropped range still
			// overlaps them fewer children are removed; e.g. fz_x 1 and scroll_Position 60 remove
			// 30 − 1 = 29.
			if (scroll_Position >= 60 && scroll_Position < listLength) {
				if(scroll_Position - 60 >= tableFrameLayout.fz_x){
					firstMainCon.removeViews(0, 30);

					main.removeViews(0, 30);
				}else{
					firstMainCon.removeViews(0, 30-tableFrameLayout.fz_x);

					main.removeViews(0, 30-tableFrameLayout.fz_x);

				}
				

			}

			// 从前往后加载
			for (int i = scroll_Position; i < max_position; i++) {
				// Header rows are skipped; they were attached once by initTableView.
				if (i < tableFrameLayout.fz_x)
					continue;

				firstMainCon.addView(rvList.get(i));

				if (tableFrameLayout.isColStat() && i == listData.size() - 1) {
					main.addView(statRowView);
				} else if (i > 0) {
					main.addView(commitList.get(i - 1));
				} else {
					main.addView(firstRV2View);
				}
			}

			// Writes "总共N行" with N = listLength − 2 into the statistics cell; e.g. 52 rows show
			// 50.
			if (max_position == listLength && tableFrameLayout.isColStat()) {
				TextView textView = (TextView) main.findViewWithTag("xwcount");
				textView.setText("总共" + (listLength - 2) + "行");
			}

			// E.g. scroll_Position 30, max_position 60 and tableH 90 give 2700.
			top = tableH * (max_position - scroll_Position);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return top;
	}

	/**
	 * Detaches header and body strips; the lists still hold them, so they can be attached again.
	 */
	public void clearAllViews() {
		firstTitleCon.removeAllViews();
		titleCon.removeAllViews();
		clearRowViews();
	}

	/**
	 * Detaches body strips only, leaving header rows in place.
	 */
	public void clearRowViews() {
		main.removeAllViews();
		firstMainCon.removeAllViews();
	}

	/**
	 * 只显示筛选结果对应的已生成行视图
	 * @param listData
	 */
	public void addRowViews(List<Row> listData) {
		// Shows only the rows in the given list, reusing their prebuilt strips. Each row is
		// matched against firstConList with Row.equals, and empty slots are skipped. Rows with no
		// built strip, including header rows, show nothing. listData is replaced, and
		// isFilterResult turns paging off.
		isFilterResult = true;
		main.removeAllViews();
		firstMainCon.removeAllViews();

		this.listData = listData;
		int length = listData.size();
		for (int i = 0; i < length; i++) {
			Row row = listData.get(i);
			// Every strip is compared against every filtered row, so the work is rows ×
			// firstConList size.
			for (int k = 0; k < firstConList.size(); k++) {
				if (firstConList.get(k) != null) {
					if (row.equals(firstConList.get(k).row)) {
						RowView rv = firstConList.get(k);
						RowView rv2 = secondConList.get(k);
						firstMainCon.addView(rv);
						main.addView(rv2);
					}
				}
			}
		}
	}

	public String getTab() {
		return tab;
	}

	public void setTab(String tab) {
		this.tab = tab;
	}

	/**
	 * 弹出列表选择对话框
	 */
	public void chooseAction(final SpinnerPresenter spinnerPresenter, final TextView textCell,
			final Row row, final Cell cell) {
		// Lists the spinner's option values in a dialog. A choice shows its value in textCell
		// ("请选择" shows as empty) and sends message 1006 carrying the option key if
		// shouldReturnKey(), otherwise its value. No item is preselected (-1).
		Context dialogContext = new ContextThemeWrapper(getContext(), android.R.style.Theme_Light);
		ArrayList<String> choices = new ArrayList<String>();
		final KeyValuePair[] options = spinnerPresenter.getOptions();
		for (int i = 0; i < options.length; i++) {
			choices.add(options[i].getValue());
		}
		ListAdapter adapter = new ArrayAdapter<String>(dialogContext,
				android.R.layout.simple_list_item_1, choices);
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
		builder.setTitle("选择内容");
		// Read once when the dialog is built, so the same setting applies to the value sent after
		// the choice.
		final boolean isKey = spinnerPresenter.shouldReturnKey();
		builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				String text = options[which].getValue();
				// "请选择" is treated as no choice, both for the shown text and for the value sent.
				if (text.equals("请选择")) {
					text = "";
				}
				textCell.setText(text);
				Bundle bundle = new Bundle();
				bundle.putString("keyId", row.getKeyId());
				bundle.putString("cellkey", cell.getKey());
				String str;
				if (isKey) {
					str = options[which].getKey();
				} else {
					str = options[which].getValue();
				}
				if (str.equals("请选择")) {
					str = "";
				}
				bundle.putString("itemname", str);
				// Message 1006 goes to the handler given to setHandler, with the row key, cell key
				// and chosen text.
				Message msg = Message.obtain(handler, 1006);
				msg.setData(bundle);
				msg.sendToTarget();
			}
		});
		builder.create().show();
	}

	/**
	 * Pages rows as the body scroller moves; events from the left scroller (mv1) are ignored. Near
	 * the bottom, with rows left and no filter, the window moves forward 30 rows and the scroll
	 * position is pulled back by the height returned. At the top while scrolling up, with
	 * scroll_Position above 30, earlier rows are inserted and the position is pushed down.
	 */
	@Override
	public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
		if (!scrollView.getViewName().equals("mv1")) {
			// The first event after a programmatic scrollTo is consumed here so it does not
			// trigger another page.
			if (isRefreshing) {
				isRefreshing = false;
			} else if (!isFilterResult) {
				// Bottom is reached when view height + y ≥ content height; e.g. 800 + 1200 ≥ 2000.
				View contentView = scrollView.getChildAt(0);
				// 滚动到底部时加载后续行
				if (scrollView.getHeight() + y >= contentView.getMeasuredHeight()
						&& max_position < listData.size()) {
					scroll_Position += 30;
					max_position += 30;
					int height = refreshTableView();
					invalidate();
					// The scroll is adjusted only after the first forward page, while rows are
					// also being removed from the front.
					if (scroll_Position > 30) {
						isRefreshing = true;
						mainScrollView.scrollTo(x, y - height);
					}
				} else if (y == 0 && y < oldy && scroll_Position > 30) {
					// 滚动到顶部时加载之前的行
					int viewHeight = pullToRefreshTableView();
					isRefreshing = true;
					mainScrollView.scrollTo(x, y + viewHeight);
				}
			}
		}
	}

	/**
	 * A value starting with "le:" is looked up in rtx.leMap by the text after the prefix, e.g.
	 * "le:a1" returns leMap.get("a1"), which may be null; any other value is returned as is.
	 */
	private String FindLeByI(String v) {
		String key = null;
		if (v.startsWith("le:")) {
			key = v.substring(3);
			return rtx.leMap.get(key);
		}
		return v;
	}

	/**
	 * One horizontal strip of cells for one row in one pane. isFirst builds cells 0 to fz_y − 1
	 * for the left pane; otherwise cells from fz_y on for the right pane. fzx marks a header row,
	 * whose cells are shown read-only. Each cell view is kept in cellViewMap under its cell key,
	 * and the right strip links to its left twin through firstRowView.
	 */
	public class RowView extends LinearLayout {
		/**
		 * Row shown by this strip; compute, exectue and the input listeners read and update its
		 * fields.
		 */
		private Row row = null;
		/**
		 * Left twin of a right strip; setTextChange copies the flag to it.
		 */
		private RowView firstRowView = null;
		/**
		 * Cell key to the view showing it; getViewValue, compute and generateParams read values
		 * through this map.
		 */
		private Map<String, View> cellViewMap = null;

		/**
		 * Set once any input cell's text differs from its stored code text.
		 */
		private boolean textChange = false;

		/**
		 * Last numeric and last free-text input built in this strip.
		 */
		private TableTextView ntextCell = null;
		private TableTextView tCell = null;

		/**
		 * Cells are dispatched on getM(). In the left pane and in header rows, codes 0, 1, 2, 21
		 * and 22 become read-only text, 3 a disabled checkbox, 4 a link, 5 a photo button, 6 a
		 * list choice and 12 a date. Body cells in the right pane make 21 and 22 numeric inputs
		 * and 2 free text. Any other code adds no view.
		 */
		public RowView(Context context, Row row, boolean isFirst,
				boolean fzx, int inWitchRow) {
			super(context);
			cellViewMap = new HashMap<String, View>();
			this.row = row;
			this.setBackgroundColor(Color.WHITE);

			if (row != null) {
				this.setOrientation(LinearLayout.HORIZONTAL);
				int rl = row.getSize();
				this.setGravity(Gravity.CENTER);

				// 利用斑马条的形式显示表格
				if (inWitchRow % 2 == 0) {
					// Even row indexes (0, 2, 4…) get a light gray background instead of white,
					// giving zebra stripes.
					this.setBackgroundColor(0xfff5f5f5);
				}

				// Header rows and every left-pane strip use the theme colour from
				// Consts.tabview_theme_color (with "#" prefixed) when it is not blank, else
				// #4998d2.
				if (row.getType() == 0 || isFirst) {
					int color_id = Color.parseColor("#4998d2");
					if (StringUtil.isNotBlank(Consts.tabview_theme_color))
						color_id = Color.parseColor("#"
								+ Consts.tabview_theme_color);
					this.setBackgroundColor(color_id);
				}

				// Left strips are built only when the row has at least fz_y cells; a shorter row
				// gives an empty strip.
				if (isFirst) {
					if (rl >= tableFrameLayout.fz_y) {
						for (int i = 0; i < tableFrameLayout.fz_y; i++) {
							Cell cell = row.getCellValue(i);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									tableW, tableH);
							params.setMargins(pad, 0, pad, 0);
							// Editable text codes are read-only here because the left pane only
							// shows frozen columns.
							if (0 == cell.getM()
									|| 1 == cell.getM() ||
									21 == cell.getM() || 22 == cell.getM() || 2 == cell.getM()) {
								initText(cell, params, true, fzx);
							} else if (4 == cell.getM()) {
								initLink(cell, params, true);
							} else if (3 == cell.getM()) {
								initCheckBox(cell, params, true);
							}
							else if(5 == cell.getM()) {
								initCaptuer(cell, params);
							}
							else if(6 == cell.getM()) {
								initSpinner(cell, params, true);
							}
							else if(12 == cell.getM()) {
								initDatePicker(cell, params);
							}
						}
					}
				} else {
					// Right strips need more than fz_y cells; with exactly fz_y the strip is
					// empty.
					if (rl > tableFrameLayout.fz_y) {
						for (int i = tableFrameLayout.fz_y; i < rl; i++) {
							Cell cell = row.getCellValue(i);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									tableW, tableH);
							params.setMargins(pad, 0, pad, 0);

							// Header rows show every text code read-only, giving the column
							// titles.
							if (fzx) {
								if (0 == cell.getM() || 1 == cell.getM() ||
										21 == cell.getM() ||
										22 == cell.getM() || 2 == cell.getM()) {
									initText(cell, params, true, fzx);
								} else if (4 == cell.getM()) {
									initLink(cell, params, true);
								} else if (3 == cell.getM()) {
									initCheckBox(cell, params, true);
								}
								else if(5 == cell.getM()) {
									initCaptuer(cell, params);
								}
								else if(6 == cell.getM()) {
									initSpinner(cell, params, true);
								}
								else if(12 == cell.getM()) {
									initDatePicker(cell, params);
								}
							} else {
								// Code 1 is plain text in the body; code 0 is not handled on this
								// side, so such cells add no view.
								if (1 == cell.getM()) {
									initText(cell, params, false, fzx);
								} else if (21 == cell.getM()) {
									initNumInput(cell, params, 21, i, inWitchRow);
								} else if (22 == cell.getM()) {
									initNumInput(cell, params, 22, i, inWitchRow);
								} else if (2 == cell.getM()) {
									initInput(cell, params, i, inWitchRow);
								} else if (4 == cell.getM()) {
									initLink(cell, params, false);
								} else if (3 == cell.getM()) {
									initCheckBox(cell, params, false);
								}
								else if(5 == cell.getM()) {
									initCaptuer(cell, params);
								}
								else if(6 == cell.getM()) {
									initSpinner(cell, params, true);
								}
								else if(12 == cell.getM()) {
									initDatePicker(cell, params);
								}
							}

						}
					}
				}
			}
		}

		public boolean isTextChange() {
			return textChange;
		}

		/**
		 * The flag is mirrored to the left twin so that either strip reports the row as edited.
		 */
		public void setTextChange(boolean textChange) {
			this.textChange = textChange;
			if (firstRowView != null)
				firstRowView.setTextChange(textChange);
		}

		/**
		 * With false every cell loses focus. Touch-mode focus and long click are turned off for
		 * every cell whatever the argument.
		 */
		public void setCellViewFoucs(boolean b) {
			Collection<View> vc = cellViewMap.values();
			Iterator<View> vi = vc.iterator();
			while (vi.hasNext()) {
				View v = vi.next();
				if (!b)
					v.clearFocus();
				v.setFocusableInTouchMode(false);
				v.setLongClickable(false);
			}
		}

		/**
		 * Consumes touches that no cell handled, so they do not reach the containers above.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return true;
		}

		public RowView getFirstRowView() {
			return firstRowView;
		}

		public void setFirstRowView(RowView firstRowView) {
			this.firstRowView = firstRowView;
		}

		public String getListId() {
			return row.getKeyId();
		}

		public String getViewValue(String key) {
			String strs = null;
			if (cellViewMap != null) {
				View v = cellViewMap.get(key);

				// Button is tested before TextView because Button is a TextView subclass.
				if (v instanceof Button && v.getTag() != null) {
					if (v.getTag() instanceof KeyValuePair) {
						if (((KeyValuePair) v.getTag()).Value != null && !"".equals(((KeyValuePair) v.getTag()).Value)) {
							strs = "img://" + ((KeyValuePair) v.getTag()).Value + ".jpeg";
						}
						else{
							strs = "";
						}
					} else {
						strs = "";
					}
				}
				else if (v instanceof TextView) {
					strs = ((TextView) v).getText().toString();
					if (strs.equals("请选择")) {
						strs = "";
					}
				} else if (v instanceof TableCheckBox) {
					strs = String.valueOf(((TableCheckBox) v).getValue());
				}

				else if (v instanceof Spinner) {
					strs = String.valueOf(((Spinner) v).getSelectedItem());
				}

			}

			return strs;
		}

		/**
		 * Value of the KeyValuePair tag on a photo Button, or "" for any other view or a missing
		 * key.
		 */
		public String getImageUUid(String key) {
			String strs = "";
			if (cellViewMap != null) {
				View v = cellViewMap.get(key);
				if (v instanceof Button && v.getTag() instanceof KeyValuePair) {

					strs = ((KeyValuePair) v.getTag()).Value;
				}
			}

			return strs;
		}

		/**
		 * Adds the row's fields that no cell of this row shows to selectedItems. The field whose
		 * Itemcode equals tableFrameLayout.pc.getCi() is left out. Nothing is added when the row
		 * or its field array is null.
		 */
		public void addOtherValue(Vector<DictionaryObj> selectedItems) {
			if (row != null) {
				DictionaryObj[] field = row.getField();
				if (field != null) {
					int fieldCount = field.length;
					int rl = row.getSize();
					for (int i = 0; i < fieldCount; i++) {
						DictionaryObj dic = field[i];
						boolean has = false;
						// A field is added only when its Itemcode matches none of the row's cell
						// keys.
						if (!dic.Itemcode.equals(tableFrameLayout.pc.getCi())) {
							for (int j = 0; j < rl; j++) {
								Cell cell = row.getCellValue(j);
								if (dic.Itemcode.equals(cell.getKey())) {
									has = true;
								}
							}

							if (!has) {
								selectedItems.add(dic);
							}
						}
					}
				}
			}
		}

		/**
		 * 初始化文本框
		 * 
		 * @param cell
		 * @param params
		 */
		private void initText(final Cell cell, LinearLayout.LayoutParams params, boolean readOnly, boolean fzx) {
			// Text cell: read-only cells are white and centered, others black and vertically
			// centered. A tap highlights the cell. The value is rendered as trimmed HTML, except
			// that a header cell whose na is "1" gets a red " *". The tag is "xwcount" for a
			// statistics cell (stat 2), found by refreshTableView, otherwise h. cell must not be
			// null because its key is read unconditionally.
			final TextView textCell = new TextView(getContext());
			textCell.setTextSize(14);
			// 垂直方向居中
			textCell.setGravity(Gravity.CENTER_VERTICAL);

			// Read-only cells are the header and left-pane cells that sit on the coloured
			// background.
			if (readOnly) {
				textCell.setTextColor(tableTitleTextColor);
			} else {
				textCell.setTextColor(textColor);
			}
			if (readOnly) {
				textCell.setGravity(Gravity.CENTER);
			}

			// 点击时高亮当前格子
			textCell.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (codeView != null)
						codeView.setBackgroundColor(0x0);
					v.setBackgroundColor(0xBB8CED67);
					codeView = v;
				}
			});

			// str stays null when the cell or its value is null, and the text view then stays
			// empty.
			String str = null;
			if (cell != null && cell.getValue() != null){
				str = String.valueOf(cell.getValue());
			}
			if (str != null) {
				if (cell.isFocus()) {
					textCell.setTextColor(Color.RED);
				}
				
				// 必填列标题后加红色星号
				if (readOnly && fzx && cell.getNa() != null
						&& cell.getNa().equals("1")) {
					// Only the star is red: for "Name" the text is "Name *" and the span covers
					// index 5 to 6.
					Spannable span = new SpannableString(str + " *");
					span.setSpan(new ForegroundColorSpan(Color.RED),
							str.length() + 1, str.length() + 2,
					        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					textCell.setText(span);				
				}else{			
					// Other values are trimmed and parsed as HTML, so markup in the data is
					// rendered, not shown.
					textCell.setText(Html.fromHtml(str.trim()));
				}
			}
			
			this.addView(textCell, params);

			// Registering the view by key lets compute and getViewValue find it.
			cellViewMap.put(cell.getKey(), textCell);

			// The "xwcount" tag is what refreshTableView looks up in main to write the row count.
			if (cell.getStat() == 2) {
				textCell.setTag("xwcount");
			} else {
				textCell.setTag(cell.getH());
			}

		}

		/**
		 * 初始化日期
		 * @param cell
		 * @param params
		 */
		private void initDatePicker(final Cell cell, LinearLayout.LayoutParams params) {
			// Date cell: h of the form "date:<id>" names the DatePresenter. A tap registers this
			// text view with the presenter under the view's id and opens its dialog. Every text
			// change sends message 1006 with the new text.
			String id = null;
			if(StringUtil.isNotBlank(cell.getH())&&cell.getH().indexOf(":")!=-1){
				String[] args = cell.getH().split(":");
				if(args[0].equals("date")){
					id = args[1];
				}
			}
			// With no "date:" prefix, id stays null when the presenter is looked up.
			final DatePresenter datePicker = (DatePresenter) rtx.getPresenterById(id);
			final TextView textCell = new TextView(this.getContext());
			textCell.setTextSize(14);
			textCell.setTextColor(textColor);
			
			// The view id is the registration key, so the presenter can write the picked date back
			// into this view.
			textCell.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					datePicker.registUpdateView(String.valueOf(v.getId()), textCell);
					datePicker.showDialog();
				}
			});
			
			// The watcher is added before the initial setText below, so the starting value is also
			// sent as a 1006 message.
			textCell.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				@Override
				public void afterTextChanged(Editable s) {
					Bundle bundle = new Bundle();
					bundle.putString("keyId", row.getKeyId());
					bundle.putString("cellkey", cell.getKey());
					bundle.putString("itemname", s.toString());
					
					Message msg = Message.obtain(handler, 1006);
					msg.setData(bundle);
					msg.sendToTarget();

				}
			});
			
			// The cell value is cast to String, so it must be a String or null.
			textCell.setText((String) cell.getValue());
			textCell.setGravity(Gravity.CENTER);

			this.addView(textCell, params);

			cellViewMap.put(cell.getKey(), textCell);
			
			textCell.setTag(cell.getH());
			
			try {
				// Required dates are listed in naMap under the column title; a na that is null or
				// not a number throws and is caught, leaving the cell unlisted.
				if (1 == Integer.parseInt(cell.getNa())) {
					List<TextView> list = naMap.get(cell.getTitle());
					if (list == null) {
						list = new ArrayList<TextView>();
					}
					list.add(textCell);
					naMap.put(cell.getTitle(), list);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		/**
		 * 初始化列表选择
		 * @param cell
		 * @param params
		 */
		private void initSpinner(final Cell cell,
				LinearLayout.LayoutParams params, boolean readOnly) {
			// List choice cell: h of the form "s:<id>" names the SpinnerPresenter. The shown text
			// is the option whose value equals the cell value. A tap opens chooseAction. When the
			// presenter returns keys and an option matched, message 1006 is sent at once with that
			// option's key.
			String id = null;
			try{
				if(StringUtil.isNotBlank(cell.getH())&&cell.getH().indexOf(":")!=-1){
					String[] args = cell.getH().split(":");
					if(args[0].equals("s")){
						id = args[1];
					}
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
			// The presenter's key mode and options are read once, when the cell is built.
			final SpinnerPresenter spinner = (SpinnerPresenter) rtx.getPresenterById(id);
			final boolean isKey = spinner.shouldReturnKey();
			final KeyValuePair[] options = spinner.getOptions();
			final TextView textCell = new TextView(this.getContext());
			textCell.setTextColor(textColor);
			
			textCell.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					chooseAction(spinner, textCell, row, cell);
				}
			});
			
			String key = "";
			if (cell != null) {
				// String.valueOf turns a null value into "null", which matches only an option
				// literally named so.
				String str = String.valueOf(cell.getValue());								
				if (str != null) {
					for (int i = 0; i < options.length; ++i) {
						String value = options[i].getValue();
						if(str.equals(value)) {
							textCell.setText(value);
							key = options[i].getKey();
							break;
						}
					}
				}
			}
			// Sending the key here means the handler holds the option key, not its shown value,
			// even before the user picks anything.
			if(isKey && !key.equals("")) {
				Bundle bundle = new Bundle();
				bundle.putString("keyId", row.getKeyId());
				bundle.putString("cellkey", cell.getKey());
				bundle.putString("itemname", key);
				Message msg = Message.obtain(handler, 1006);
				msg.setData(bundle);
				msg.sendToTarget();
			}
			
			// Checked in getViewValue before the TextView branch, a tap-to-choose cell reads back
			// as its shown text.
			this.addView(textCell, params);

			cellViewMap.put(cell.getKey(), textCell);
			
			textCell.setTag(cell.getH());
			
			try {
				if (1 == Integer.parseInt(cell.getNa())) {
					List<TextView> list = naMap.get(cell.getTitle());
					if (list == null) {
						list = new ArrayList<TextView>();
					}
					list.add(textCell);
					naMap.put(cell.getTitle(), list);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 初始化链接
		 * 
		 * @param cell
		 * @param params
		 */
		private void initLink(final Cell cell,
				LinearLayout.LayoutParams params, boolean readOnly) {
			// Link cell: underlined text, red when the cell is marked focus, tagged with h. A tap
			// highlights it and passes the tag to exectue.
			final TextView textCell = new TextView(getContext());

			textCell.setTextColor(textColor);

			textCell.setGravity(Gravity.CENTER_VERTICAL);

			if (cell != null) {
				String str = String.valueOf(cell.getValue());
				if (str != null) {
					textCell.setText(str.trim());
				}
				if (cell.isFocus()) {
					textCell.setTextColor(Color.RED);
				}
			}

			this.addView(textCell, params);

			cellViewMap.put(cell.getKey(), textCell);

			textCell.setTag(cell.getH());

			// Underlining is set on the view's Paint, so it affects only this cell.
			textCell.getPaint().setUnderlineText(true);

			// 添加点击监听
			textCell.setOnClickListener(new OnClickListener() {
				// The tag holds h, the link target handed to exectue.
				@Override
				public void onClick(View v) {
					if (codeView != null)
						codeView.setBackgroundColor(0x0);
					v.setBackgroundColor(0xBB8CED67);
					codeView = v;
					exectue((String) v.getTag());
				}
			});
		}

		// 执行超链接链接的事件
		public void exectue(String h) {
			// Follows a link: an empty h only shows a message. Otherwise conditionUtil gets the
			// row fields, the current cell values from generateParams and h. parseH yields the
			// target form's UUID, and the condition's parameter object is handed to Navigation
			// before the outcome is checked.
			if (h == null || "".equals(h)) {
				rtx.showSysMes("目标表单不存在");
				return;
			}
			// The three setters must run before parseH, which reads them.
			tableFrameLayout.conditionUtil.setField(row
					.getField());
			tableFrameLayout.conditionUtil
					.setListSendParCode(generateParams(row, cellViewMap));
			tableFrameLayout.conditionUtil.setH(h);
			// A null UUID means no navigation; getSucCode says why.
			UUID uuid = tableFrameLayout.conditionUtil.parseH();
			
			Navigation.getInstance().setRowObj(tableFrameLayout.conditionUtil.getParamObj());
			
			// Sucode 0 shows a failed-condition message, 2 a bad expression message, and any other
			// value "目标表单不存在".
			if (uuid == null) {
				if (tableFrameLayout.conditionUtil.getSucCode() == 0) {
					rtx.showSysMes("条件不符合");
				} else if (2 == tableFrameLayout.conditionUtil
						.getSucCode()) {
					rtx.showSysMes("条件表达式格式错误");
				} else
					rtx.showSysMes("目标表单不存在");
				return;
			} else {
				// Loads the target with the same parameter object that was handed to Navigation.
				rtx.loadNavigation(
						uuid,
						tableFrameLayout.conditionUtil.getParamObj(),0);
			}
		}

		/**
		 * 初始化拍照按钮
		 * 
		 */
		@Deprecated
		private void initCaptuer(final Cell cell, LinearLayout.LayoutParams params) {
			// Photo button cell labelled "拍照". A tap starts CameraActivity for result code 1111
			// with "imageId" from the tag's Key. "tableUUID" is added when the tag's Value is not
			// empty. The button is stored in tableFrameLayout.rtx.cpButton.
			final TableCPButton imgCell = new TableCPButton(getContext(), rtx);
			imgCell.setText("拍照");
			// The tag starts with a fixed Key and a null Value, so the first photo is sent without
			// "tableUUID".
			imgCell.setTag(new KeyValuePair("11111", (String)null));
			
			
			// 添加点击监听
			imgCell.setOnClickListener(new OnClickListener() {
			@Override
				public void onClick(View v) {	
					Intent intent = new Intent(getContext(), CameraActivity.class);	
					// 传递imageId
					if (v.getTag() instanceof KeyValuePair) {

						// Key is parsed with Integer.valueOf, so it must be a decimal number.
						intent.putExtra("imageId",
								Integer.valueOf(((KeyValuePair) v.getTag()).Key));
						if (((KeyValuePair) v.getTag()).Value != null && !"".equals(((KeyValuePair) v.getTag()).Value)) {
							// 传递已拍图片的UUID
							intent.putExtra("tableUUID",
									((KeyValuePair) v.getTag()).Value);
						}
					}
					// Inside an RtxFragmentActivity the request goes through rtx.getMyFrag(), so
					// the fragment gets the result; otherwise the activity starts it directly.
					if (getContext() instanceof RtxFragmentActivity) {
						tableFrameLayout.rtx.getMyFrag().startActivityForResult(
								intent,
								1111);
					} else {
						((Activity) getContext()).startActivityForResult(
								intent,
								1111);
					}

					// 记录当前拍照按钮
					tableFrameLayout.rtx.cpButton = (TableCPButton) v;
			}
		});

			this.addView(imgCell, params);

			cellViewMap.put(cell.getKey(), imgCell);
		}

		private void initCheckBox(final Cell cell,
				LinearLayout.LayoutParams params, boolean readOnly) {
			// Checkbox cell: tf of the form "T:F" gives the values stored for checked and
			// unchecked. A tap delegates to the box, copies its value into the row's matching
			// field and sends 1006. Read-only boxes are disabled, and the row is passed to the box
			// through setRowView.
			final TableCheckBox tcb = new TableCheckBox(getContext());

			this.addView(tcb, params);

			tcb.setRowView(this);

			// Disabling here comes before the click listener is attached below.
			if (readOnly) {
				tcb.setFocusable(false);
				tcb.setClickable(false);
				tcb.setEnabled(false);
				tcb.setOnClickListener(null);
			}

			if (cell != null) {
				// tf is used only when splitting on ':' gives exactly two parts; e.g. "Y:N" sets T
				// "Y" and F "N".
				String tf = cell.getTf();
				if (tf != null) {
					String[] strs = tf.split(":");
					if (2 == strs.length) {
						tcb.setT(strs[0]);
						tcb.setF(strs[1]);
					}
				}

				tcb.setValue((String) cell.getValue());
				// The value is written to the field and sent only when the row has a field for
				// this cell key.
				tcb.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						tcb.onClick(v);
						DictionaryObj dic = row.getFieldByKey(cell.getKey());
						if (dic != null) {
							dic.Itemname = tcb.getValue();
							Bundle bundle = new Bundle();
							bundle.putString("keyId", row.getKeyId());
							bundle.putString("cellkey", cell.getKey());
							bundle.putString("itemname", tcb.getValue());
							Message msg = Message.obtain(handler, 1006);
							msg.setData(bundle);
							msg.sendToTarget();

						}

					}
				});
			}

			cellViewMap.put(cell.getKey(), tcb);
		}

		// 初始化数字输入框
		private void initNumInput(final Cell cell, LinearLayout.LayoutParams params,
				int type, int inWitchRow, int inWitchColumn) {
			// Numeric input cell. On losing focus it completes the cell's stored value: ".5" →
			// "0.5", "." → "0.0", "5." → "5.0". It then shows that value, sends 1006, records the
			// row as the previous focus row, and runs the column's on-change event if one is set.
			// The row and column arguments go straight to setRow and setColumn.
			ntextCell = new TableTextView(getContext()) {

				@Override
				protected void onFocusChanged(boolean focused, int direction,
						Rect previouslyFocusedRect) {
					super.onFocusChanged(focused, direction, previouslyFocusedRect);
					
					// Gaining focus only logs; all work happens when focus is lost.
					if (focused) {
						Log.v(TableView.TAG, "cell get focus");
					} else if (this != null) {
						
						// 补全以小数点开头或结尾的数值
						String preValue = (String) cell.getValue();
						// The completion reads cell.getValue(), the row's stored value, not the
						// text being typed.
						String curValue = preValue;
						if (preValue != null && preValue.startsWith(".")) {
							curValue = "0" + preValue;
							if (preValue.endsWith(".")) {
								curValue += "0";
							}
						} else if (preValue != null && !preValue.startsWith(".") && preValue.endsWith(".")){
							curValue += "0";
						}

						// The view is found again through cellViewMap by key, so the completed
						// text goes to the view registered for this cell.
						TextView tv = (TextView) cellViewMap.get(cell.getKey());
						tv.setText(curValue);

						Bundle bundle = new Bundle();
						bundle.putString("keyId", RowView.this.row.getKeyId());
						bundle.putString("cellkey", cell.getKey());
						bundle.putString("itemname", curValue);

						Message msg = Message.obtain(handler, 1006);
						msg.setData(bundle);
						msg.sendToTarget();
						// The on-change value and event are set after the 1006 message, so the
						// handler has the new value first.
						tableFrameLayout.setPreFocusRowId(RowView.this.row.getKeyId());
						
						tableFrameLayout.setOnChangeTmlValue((getText()!=null?getText().toString():""));
						
						// On-change events are keyed by cell key in getDcOnChangeMap(); columns
						// without one run nothing.
						String onChangeEvent = tableFrameLayout.getDcOnChangeMap().get(cell.getKey());
						if (onChangeEvent != null){
							ConditionUtil.startEvent(rtx, new String[] {onChangeEvent});
						}
					}
				}
			};

			// Type 21 accepts signed whole numbers; any other type (22 here) also accepts a
			// decimal point.
			if (type == 21)
				this.ntextCell.setInputType(InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_SIGNED);
			else
				this.ntextCell.setInputType(InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_SIGNED
						| InputType.TYPE_NUMBER_FLAG_DECIMAL);

			this.ntextCell.setSingleLine(false);
			this.ntextCell.setGravity(Gravity.CENTER_VERTICAL);
			
			ntextCell.setTextColor(textColor);
			ntextCell.setBackgroundDrawable(null);
			
			// Row and column are stored on the view for later lookup.
			ntextCell.setRow(inWitchRow);
			ntextCell.setColumn(inWitchColumn);
			ntextCell.setTextSize(14);
			if (ntextCell != null) {
				if (cell != null) {
					String str = (String) cell.getValue();
					if (str != null) {
						ntextCell.setText(str.trim());
					}
					if (cell.isFocus()) {
						ntextCell.setTextColor(Color.RED);
					}
					try {
						// Required numeric cells are listed in naMap under the column title; a
						// missing or non-numeric na is caught.
						if (1 == Integer.parseInt(cell.getNa())) {
							List<TextView> list = naMap.get(cell.getTitle());
							if (list == null) {
								list = new ArrayList<TextView>();
							}
							list.add(ntextCell);
							naMap.put(cell.getTitle(), list);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				final String key = cell.getKey();
				// Returning false lets the view handle the touch normally after the highlight.
				ntextCell.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (codeView != null)
							codeView.setBackgroundColor(0x0);
						v.setBackgroundColor(0xBB8CED67);
						codeView = v;
						return false;
					}
				});
				// beforeTextChanged stores the old number (0 if it does not parse).
				// afterTextChanged recomputes the row's formulas and updates the statistics row.
				// It marks the row changed when the text differs from the stored code text, and
				// always sends 1006.
				ntextCell.addTextChangedListener(new TextWatcher() {
					private double codeNum = 0L;
					final int statCode = cell.getStat();

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
						String a = s.toString();
						try {
							codeNum = Double.valueOf(a).doubleValue();
						} catch (Exception e) {
							codeNum = 0L;
						}

					}

					// Formulas are recomputed first so that cells depending on this one are
					// current before the value is reported.
					@Override
					public void afterTextChanged(Editable s) {
						// 重新计算本行，并同步刷新汇总行数据
						compute();
						String a = "";
						double code = 0L;

						// For a summed column (stat 1) the statistics cell becomes sum − old +
						// new; e.g. sum 100, old 20, new 35 gives 115. A parse failure writes "0".
						if (1 == statCode && statRowView != null) {
							View v = statRowView.cellViewMap.get(key);
							if (v instanceof TextView) {
								try {
									a = ((TextView) v).getText().toString();
									double sum = Double.valueOf(a).doubleValue();
									a = s.toString();
									code = Double.valueOf(a).doubleValue();
									// Only the difference is applied, so the total stays right
									// without adding up every row again.
									sum = sum - codeNum + code;
									((TextView) v).setText(String.valueOf(sum));
								} catch (Exception e) {
									e.printStackTrace();
									((TextView) v).setText("0");
								}
							}
							statRowView.compute();
						}

						// 设置表格row值改变
						if (s != null
								&& !s.toString().equals(ntextCell.getTableCodeText())){
							
							// The row is marked changed only when the text differs from the code
							// text, which is then updated so the same text does not mark it again.
							row.setDataChanged();
							setTextChange(true);
							ntextCell.setTableCodeText(s.toString());
						}
							
						// The message is sent on every change, even when the text equals the code
						// text.
						Bundle bundle = new Bundle();
						bundle.putString("keyId", row.getKeyId());
						bundle.putString("cellkey", key);
						bundle.putString("itemname", s.toString());

						Message msg = Message.obtain(handler, 1006);
						msg.setData(bundle);
						msg.sendToTarget();
					}
				});

				this.addView(ntextCell, params);
				cellViewMap.put(key, ntextCell);

				ntextCell.setTag(cell.getH());
			}

		}

		/**
		 * 初始化可编辑文本框
		 * 
		 * @param cell
		 * @param params
		 */
		private void initInput(final Cell cell,
				LinearLayout.LayoutParams params, int inWitchRow,
				int inWitchColumn) {
			// Free text input cell. Losing focus runs the column's on-change event. A touch
			// records the cell's row and column in input_x and input_y. Text changes recompute
			// formulas, update a summed statistics cell and send 1006, as for numeric cells.
			tCell = new TableTextView(rtx.getContext()) {
				@Override
				protected void onFocusChanged(boolean focused, int direction,
						Rect previouslyFocusedRect) {
					super.onFocusChanged(focused, direction, previouslyFocusedRect);
					// Only focus loss triggers the on-change event, so typing alone does not run
					// it.
					if (!focused && this != null) {
						tableFrameLayout.setOnChangeTmlValue((getText()!=null?getText().toString():""));
						
						String onChangeEvent = tableFrameLayout.getDcOnChangeMap().get(cell.getKey());
						if (onChangeEvent != null){
							ConditionUtil.startEvent(rtx, new String[] {onChangeEvent});
						}
					}

				}
			};
			tCell.setBackgroundDrawable(null);
			tCell.setTextSize(14);
			tCell.setRow(inWitchRow);
			tCell.setColumn(inWitchColumn);
			

			// 垂直方向居中
			tCell.setGravity(Gravity.CENTER_VERTICAL);
			if (tCell != null) {
				tCell.setTextColor(textColor);

				if (cell != null) {
					String str = (String) cell.getValue();
					if (str != null) {
						// The initial value is trimmed and parsed as HTML, as in read-only text
						// cells.
						tCell.setText(Html.fromHtml(str.trim()));
					}
					if (cell.isFocus()) {
						tCell.setTextColor(Color.RED);
					}
					try {
						if (1 == Integer.parseInt(cell.getNa())) {
							List<TextView> list = naMap.get(cell.getTitle());
							if (list == null) {
								list = new ArrayList<TextView>();
							}
							list.add(tCell);
							naMap.put(cell.getTitle(), list);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				final String key = cell.getKey();
				// Returning false leaves normal touch handling to the view.
				tCell.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						input_x = ((TableTextView) v).getRow();
						input_y = ((TableTextView) v).getColumn();
						return false;
					}

				});
				// Same delta scheme as numeric cells: old number saved before the change,
				// statistics cell moved by new − old.
				tCell.addTextChangedListener(new TextWatcher() {
					private double codeNum = 0L;
					final int statCode = cell.getStat();

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
						String a = s.toString();
						try {
							codeNum = Double.valueOf(a).doubleValue();
						} catch (java.lang.NumberFormatException e) {
							codeNum = 0L;
						}

					}

					@Override
					public void afterTextChanged(Editable s) {
						// 重新计算本行，并同步刷新汇总行数据
						try {
							compute();
							String a = "";
							double code = 0L;
							// Unlike numeric cells, a parse failure here leaves the statistics
							// cell text unchanged.
							if (1 == statCode && statRowView != null) {
								View v = statRowView.cellViewMap.get(key);
								if (v instanceof TextView) {
									try {
										a = ((TextView) v).getText().toString();
										double sum = Double.valueOf(a)
												.doubleValue();
										a = s.toString();
										code = Double.valueOf(a).doubleValue();
										// E.g. sum 40, old 10, new 12 gives 42.
										sum = sum - codeNum + code;
										((TextView) v).setText(String
												.valueOf(sum));
									} catch (java.lang.NumberFormatException e) {
										e.printStackTrace();
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
								statRowView.compute();
							}
							// 设置表格row值改变
							if (s != null
									&& !s.toString().equals(tCell.getTableCodeText())) {
								
								// The flag is also set on the left twin through setTextChange.
								setTextChange(true);
								row.setDataChanged();
								
								tCell.setTableCodeText(s.toString());
							}
							
							Bundle bundle = new Bundle();
							bundle.putString("keyId", row.getKeyId());
							bundle.putString("cellkey", key);
							bundle.putString("itemname", s.toString());
							Message msg = Message.obtain(handler, 1006);
							msg.setData(bundle);
							msg.sendToTarget();

						} catch (Exception ex) {
							ex.printStackTrace();
						}

					}
				});

				this.addView(tCell, params);
				cellViewMap.put(key, tCell);
			}
		}

		/**
		 * 按新内容重新计算列宽和行高并更新各行格子的布局
		 */
		private void refreshLayoutParams(String str, int x, int y, float ex_width, int ex_height) {
			try {
				float width = getFontWidth(14, str, tableFrameLayout.dc.get(x).getM());
				float height = ex_height;
				if (width > window_width / 2 - 28) {
					width = window_width / 2;
				} else if (width < ex_width) {
					width = ex_width;
				}
				row_width.remove(x);
				row_width.add(x, width);
				TableTextView ins = new TableTextView(getContext());
				ins.setText(str);
				ins.setWidth((int) width);
				ins.measure((int) width, 0);
				int tmpHeight = ins.getMeasuredHeight();
				if (height < tmpHeight) {
					height = tmpHeight;
				}
				tableH = (int) height;
				if (width < window_width / 2 && height > tmpHeight) {
					setCellHeight(getContext(), listData.get(y));
					height = tableH;
				}
				for (int i1 = 0; i1 < main.getChildCount(); i1++) {
					RowView rowView = (RowView) main.getChildAt(i1);
					RowView leftRowView = (RowView) firstMainCon.getChildAt(i1);
					RowView titleRowView = (RowView) titleCon.getChildAt(0);
					if (i1 == y - tableFrameLayout.fz_x) {
						if (x >= tableFrameLayout.fz_y) {
							if (rowView != null && rowView.getChildCount() != 0) {
								rowView.getChildAt(x - tableFrameLayout.fz_y)
										.setLayoutParams(getLayoutParams((int) width, (int) height));
							}
							if (leftRowView != null && leftRowView.getChildCount() != 0) {
								leftRowView.getChildAt(0).setLayoutParams(getLayoutParams(
										leftRowView.getChildAt(0).getLayoutParams().width, (int) height));
							}
						} else {
							if (leftRowView != null && leftRowView.getChildCount() != 0) {
								leftRowView.getChildAt(x).setLayoutParams(getLayoutParams((int) width, (int) height));
							}
							if (rowView != null && rowView.getChildCount() != 0) {
								rowView.getChildAt(0).setLayoutParams(getLayoutParams(
										rowView.getChildAt(0).getLayoutParams().width, (int) height));
							}
						}
					} else if (x >= tableFrameLayout.fz_y) {
						if (rowView != null && rowView.getChildCount() != 0) {
							rowView.getChildAt(x - tableFrameLayout.fz_y).setLayoutParams(getLayoutParams(
									(int) width,
									rowView.getChildAt(x - tableFrameLayout.fz_y).getLayoutParams().height));
						}
						if (titleRowView != null && titleRowView.getChildCount() != 0) {
							titleRowView.getChildAt(x - tableFrameLayout.fz_y).setLayoutParams(getLayoutParams(
									(int) width,
									titleRowView.getChildAt(x - tableFrameLayout.fz_y).getLayoutParams().height));
						}
					} else {
						if (leftRowView != null && leftRowView.getChildCount() != 0) {
							leftRowView.getChildAt(x).setLayoutParams(getLayoutParams((int) width,
									leftRowView.getChildAt(x).getLayoutParams().height));
						}
						if (titleRowView != null && titleRowView.getChildCount() != 0) {
							titleRowView.getChildAt(x).setLayoutParams(getLayoutParams((int) width,
									titleRowView.getChildAt(x).getLayoutParams().height));
						}
					}
				}
				for (int i1 = scroll_Position; i1 < commitList.size(); i1++) {
					RowView rowView = commitList.get(i1);
					if (i1 == y - tableFrameLayout.fz_x) {
						if (x >= tableFrameLayout.fz_y) {
							if (rowView != null && rowView.getChildCount() != 0) {
								rowView.getChildAt(x - tableFrameLayout.fz_y)
										.setLayoutParams(rowView.getLayoutParams((int) width, (int) height));
							}
						} else if (rowView != null && rowView.getChildCount() != 0) {
							rowView.getChildAt(0).setLayoutParams(rowView.getLayoutParams(
									rowView.getChildAt(0).getLayoutParams().width, (int) height));
						}
					} else if (x >= tableFrameLayout.fz_y && rowView != null
							&& rowView.getChildCount() != 0) {
						rowView.getChildAt(x - tableFrameLayout.fz_y).setLayoutParams(rowView.getLayoutParams(
								(int) width,
								rowView.getChildAt(x - tableFrameLayout.fz_y).getLayoutParams().height));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private LinearLayout.LayoutParams getLayoutParams(int width, int height) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
			params.setMargins(pad, 0, pad, 0);
			return params;
		}

		/**
		 * Recomputes formula cells and then, when isCheckFouce() is set, the red focus colouring.
		 * Each cell with a V formula is evaluated on the current values, with any "le:" prefix
		 * resolved first. The result is written to its view and to the row field with the same
		 * key. The parser is rebuilt after each write, so a later formula sees the earlier results
		 * in the same pass.
		 */
		private synchronized void compute() {
			if (row != null) {
				Cell[] cels = row.getCell();
				int cl = cels.length;
				ExpressionParser ep = new ExpressionParser(null,
						generateArrayParams(row, cellViewMap));
				// Formulas run in cell order; a formula that reads a cell computed later in the
				// array sees that cell's old value.
				for (int i = 0; i < cl; i++) {
					if (cels[i] != null) {
						if (cels[i].getV() != null) {
							View v = cellViewMap.get(cels[i].getKey());
							if (v != null && v instanceof TextView) {
								// Only cells whose view is a TextView are computed; other formula
								// cells are skipped.
								String etext = ep.parse(FindLeByI(cels[i].getV()));
								((TextView) v).setText(etext);
								DictionaryObj fieldDic = row.getField() != null ? row.getFieldByKey(cels[i].getKey()) : null;
								if (fieldDic != null) {
									fieldDic.Itemname = etext;
								}
								// Rebuilding the parser picks up the value just written.
								ep = new ExpressionParser(null,
										generateArrayParams(row, cellViewMap));
							}
						}
					}
				}

				// Focus rules run only when tableFrameLayout.isCheckFouce() is true, and they use
				// the last parser built above.
				if (tableFrameLayout.isCheckFouce()) {

					for (int i = 0; i < cl; i++) {
						Cell cel = cels[i];

						View v = cellViewMap.get(cel.getKey());

						String focus = cel.getFocusStr(); // 公式表达式

						// An "le:<name>" rule is evaluated from rtx.leMap; a result of "1" marks
						// the cell red and focused, anything else restores the normal colour.
						if (focus.startsWith("le:")) {
							boolean isFocuse = "1".equals(ep.parse(rtx.leMap
									.get(focus.substring(3))));
							
							if (isFocuse) {
								cel.setFocus(isFocuse);
								((TextView) v).setTextColor(Color.RED);

							} else {
								cel.setFocus(isFocuse);
								((TextView) v).setTextColor(textColor);
							}

						}
						
						String fieldKey = cel.getKey();
						
						// 格式：$字段$;比较符;值或$字段$
						String[] strs = focus.split(";");
						// Rules of the form "$a$;op;b" compare cell a's text with b via
						// conditionUtil.compare. Any split other than three parts is ignored.
						int l = strs.length;
						if(3 == l){
							int fl = strs[0].length();
							if(fl > 0 && '$' == strs[0].charAt(0)){
								// substring(1, fl − 1) strips the first and last character:
								// "$qty$" gives "qty".
								String codeKey = strs[0].substring(1, fl-1);
								String fieldValue2 = tableFrameLayout.conditionUtil.getValue(strs[2], true);
								fl = strs[2].length();
								// A right side written as "$x$" is replaced by cell x's text when
								// that cell has a TextView; otherwise the value from
								// conditionUtil.getValue stays.
								if(fl > 0 && '$' == strs[2].charAt(0)){
									View v1 = cellViewMap.get(strs[2].substring(1, fl-1));
									if (v1 != null && v1 instanceof TextView){
										fieldValue2 = ((TextView)v1).getText().toString();
									}
								}
								View v1 = cellViewMap.get(codeKey);						
								if (v1 != null && v1 instanceof TextView){
									String fieldValue = ((TextView)v1).getText().toString();
									v = cellViewMap.get(fieldKey);						
									if (v != null && v instanceof TextView){	
										System.out.println(fieldValue + "   " + fieldValue2 + "   " + strs[1]);
										// E.g. "$qty$;>;$max$" with qty "12" and max "10" calls
										// compare("12", "10", ">"), and the cell turns red when it
										// returns true.
										if (tableFrameLayout.conditionUtil.compare(fieldValue, fieldValue2, strs[1])) {
											cel.setFocus(true);
											((TextView) v).setTextColor(Color.RED);
										} else {
											cel.setFocus(false);
											((TextView) v).setTextColor(textColor);
										}
									}	
								}

							}
						}

					}

				}

			}

		}

		/**
		 * Array form of generateParams, for ExpressionParser; null when generateParams returns
		 * null.
		 */
		private Entity.DictionaryObj[] generateArrayParams(Row row,
				Map<String, View> cellViewMap) {
			Vector<Entity.DictionaryObj> v = generateParams(row, cellViewMap);
			return v != null ? v
					.toArray(new Entity.DictionaryObj[0]) : null;
		}

		private Vector<Entity.DictionaryObj> generateParams(Row row,
				Map<String, View> cellViewMap) {
			// Builds the parameter list for formulas and links. It starts with
			// rtx.generateKeyValuesVector(true), adds the row fields not shown by a cell, and ends
			// with one entry per non-null cell holding the cell's current view value. Returns null
			// when rtx gives null.
			Cell[] cels = row.getCell();
			int cl = cels.length;
			Entity entity = new Entity();

			Vector<Entity.DictionaryObj> dics = new Vector<Entity.DictionaryObj>();
			// Each non-null cell gets an entry, even when it has no view; its Itemname is then
			// left unset.
			for (int i = 0; i < cl; i++) {
				if (cels[i] != null) {
					DictionaryObj dic = entity.new DictionaryObj();
					dic.Itemcode = cels[i].getKey();
					View v = cellViewMap.get(dic.Itemcode);
					if (v instanceof TableCPButton && v.getTag() !=null) {
						
						if (v.getTag() instanceof KeyValuePair) {
							if (((TableCPButton) v).img_id != null) {
								dic.Itemname = "img://"
										+ ((TableCPButton) v).img_id + ".jpeg";
							}
							else{
								dic.Itemname = "";
							}
							
						} else {
							dic.Itemname = "";
						}

					} else if (v instanceof TextView) {
						// Text views give their current text, so values typed but not yet saved
						// are included.
						dic.Itemname = ((TextView) v).getText().toString();
					}

					else if (v instanceof TableCheckBox) {
						dic.Itemname = ((TableCheckBox) v).getValue();
					}
					else if (v instanceof Spinner) {
						dic.Itemname = ((Spinner) v).getSelectedItem().toString();
					}
					dics.add(dic);
				}

			}
			// 行字段中去掉已由格子提供的字段
			Vector<DictionaryObj> dictionaryobjs=new Vector<DictionaryObj>();
			// Row fields whose Itemcode matches a cell key are dropped, so each key appears once
			// from this row: the cell's live value, not the stored field.
			Vector<DictionaryObj> removedictionaryobjs=new Vector<DictionaryObj>();
			if(row.getField()!=null){
				for(DictionaryObj dicobj:row.getField()){
					dictionaryobjs.add(dicobj);
				}
			}
			int size1=dictionaryobjs.size();
			int size2=dics.size();
			// For each row field the first matching cell is enough; break stops the inner search.
			for(int m=0;m<size1;m++){
				DictionaryObj temp1=dictionaryobjs.get(m);
			    for(int n=0;n<size2;n++){
			        DictionaryObj temp2=dics.get(n);
			        if(temp1.Itemcode.equals(temp2.Itemcode)){
			        	removedictionaryobjs.add(temp1);
			           break;
			        }
			    }
			}  
			dictionaryobjs.removeAll(removedictionaryobjs);
			// Order of the result: rtx key values, then the remaining row fields, then the cell
			// values.
			Vector<Entity.DictionaryObj> dv = rtx.generateKeyValuesVector(true);
			if (dv != null) {
				dv.addAll(dictionaryobjs);
                dv.addAll(dics);
			}

			return dv;
		}

		/**
		 * Draws the grid for this strip: top, left and right borders, a vertical line after each
		 * child, and a bottom line. Line positions come from the children's LayoutParams widths,
		 * not their measured widths.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			Paint paint = new Paint();
			paint.setColor(tableColor);

			int x = 0;
			int w = this.getWidth();

			int y = this.getHeight();

			// 绘制单元格边框
			paint.setStrokeWidth(2);
			// Top border and left and right edges, 2 px wide.
			canvas.drawLine(0, 0, w, 0, paint);
			canvas.drawLine(1, 0, 1, y, paint);
			canvas.drawLine(w, 0, w, y, paint);

			// The line after the last child is 4 px wide, marking the end of the strip.
			for (int i = 0; i < this.getChildCount(); i++) {
				paint.setStrokeWidth(2);
				if (i == this.getChildCount() - 1) {
					paint.setStrokeWidth(4);
				}
				// Each child spans its width plus pad on both sides; e.g. widths 200 and 150 with
				// pad 5 put lines at 210 and 370.
				w = this.getChildAt(i).getLayoutParams().width + pad * 2;
				x += w;
				canvas.drawLine(x, 0, x, y, paint);
			}
			// 下面边框线
			y = y - 1;
			// The bottom line is drawn 1 px above the bottom edge so it stays inside the view.
			paint.setStrokeWidth(2);
			canvas.drawLine(0, y, this.getWidth(), y, paint);

			this.invalidate();
		}
	}

}
