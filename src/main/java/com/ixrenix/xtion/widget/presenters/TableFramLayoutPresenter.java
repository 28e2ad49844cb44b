/*
 * Presents a data table inside an Rtx form. It loads rows from the data source named by the ds
 * attribute and shows them in a TableView. The user narrows them with search, spinner, radio and
 * barcode filters, and edited rows are written back to a local table, an upload queue or a data
 * source. Work is split into numbered task codes: UICore.eventTask is handed this presenter and a
 * code, execute, preExecute and postExecute switch on that code, and execute posts codes to
 * mHandler, whose handleMessage updates views on the main looper. Three shared row collections
 * carry the data: rowList holds every row (header first, statistics row last when isColStat is
 * set), mObjects is the working set a filter pass narrows, and results is what the table shows.
 * initAttributes must run first to create the view, handler and TableView; initTableData then
 * loads rows, and filter widgets are built only after rows arrive.
 */
package com.ixrenix.xtion.widget.presenters;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.internal.widget.TintImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garbevia.camera.CameraActivity;
import com.ixrenix.control.Handle;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.data.FilterRadioGridAdapter;
import com.ixrenix.xtion.data.FilterRadioListAdapter;
import com.ixrenix.xtion.data.MyItemClickListener;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.ui.base.RichTextFragment;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.ui.base.UILogicHelper;
import com.ixrenix.xtion.util.BasicUIEvent;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.DisplayUtils;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.PostExecuteEvent;
import com.ixrenix.xtion.util.PreExecuteEvent;
import com.ixrenix.xtion.util.StringEx;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.Util;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.TableView;
import com.ixrenix.xtion.widget.TreeNode;
import com.ixrenix.xtion.widget.models.ConditionAttributes;
import com.ixrenix.xtion.widget.models.TableFramLayoutAttributes;
import com.ixrenix.xtion.widget.views.IView;
import com.ixrenix.xtion.widget.views.TableFramLayoutView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.Vector;

import org.xml.sax.Attributes;

import ixrenix.exception.AppException;
import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.dc.EtionDBimp;
import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.easyinfo.dc.RichTextDB;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;
import ixrenix.software.model.Entity.DatasourceMessageInputObj;
import ixrenix.software.model.Entity.DictionaryObj;
import ixrenix.software.model.Entity.RowObj;
import ixrenix.util.binarystream.KeyValuePair;

public class TableFramLayoutPresenter implements IPresenter, Handler.Callback,View.OnClickListener, BasicUIEvent,
        PostExecuteEvent, PreExecuteEvent {

    /**
     * Primary-column descriptor. Its ci becomes the Itemcode of the row-key entry that every save
     * and export path puts first in each row, paired with that row's keyId.
     */
    public Pc pc = new Pc();
    private boolean debug = false;
    /**
     * Expression parser received in initAttributes and passed to conditionUtil.getTableData when
     * init_data builds the rows.
     */
    private ExpressionParser ep;
    /**
     * Every loaded row, set by init_data. Index 0 is the header row, so all data loops start at 1.
     * When isColStat is true the last element is the statistics row, and the save paths stop one
     * short of it.
     */
    private List<Row> rowList;
    /**
     * Options behind the gn spinner. Index 0 is the all-rows placeholder with a null key, and
     * later positions line up with groupView positions, so filterGroup reads the chosen option as
     * codeGnList.get(selected position).
     */
    List<KeyValuePair> codeGnList;
    private Spinner gnGroupView3;
    private final String TAG = "TableFramLayoutPresenter";
    /**
     * Working set of a filter pass. Most passes reset it from rowList, each filter step replaces
     * it with the rows it keeps, and the pass ends by copying it into results. filterBarcode sets
     * it to null, so the next filter() rebuilds it from rowList.
     */
    private Vector<Row> mObjects;
    /**
     * Rows the table shows after the last filter pass; INIT_ROW_VIEWS and filterSuccess read it.
     * It stays null until init_data loads data, and handleMessage uses that null to choose between
     * building rows and showing the empty state.
     */
    private Vector<Row> results;
    /**
     * keyId of the row that last held focus. getEntireRowValue uses it to pick the row it reports;
     * it stays "1" until setPreFocusRowId changes it.
     */
    private String preFocusRowId = "1";

    /**
     * These codes serve both as task codes and as handler messages. The same number runs
     * background work in execute (through UICore.eventTask) and UI work in handleMessage (through
     * mHandler). For example, filter_search narrows rows in execute and then redraws them in
     * handleMessage.
     */
    private static final int LOAD_GROUP_DATA = 1005;
    private static final int filter_search = 1001;
    private static final int filter_group = 1002;
    private static final int filter_barcode = 1003;
    private static final int filter_all = 1010;
    private static final int filter_radiolist = 1011;
    private static final int init_data = 1004;
    /**
     * Public so that code holding mHandler can post row edits; the message Bundle carries keyId,
     * cellkey and itemname, which execute reads.
     */
    public static final int UPDATE_ROW_LIST = 1006;
    private static final int INIT_CONTENT_POS = 1;
    private static final int INIT_ROW_VIEWS = 1007;
    /**
     * Background step that feeds a piece of rows to tableView.combineData. When that call reports
     * true, execute posts INIT_ROW_VIEWS to the handler.
     */
    public static final int INIT_ROW_VIEWS_IN_PIECES = 1008;
    public static final int UPDATE_COMMIT_LIST_ROW_WIDTH = 1009;


    /**
     * Column descriptors for the table; public, and setDc replaces the whole list.
     */
    public List<Dc> dc = new ArrayList<>();
    public Map<String, String> dcOnChangeMap = new HashMap<String, String>();
    /**
     * Value returned by getValue, and placed under the table's key as the first entry of
     * getEntireRowValue's map.
     */
    private String tmlOnChangeValue = null;

    public Rtx rtx = null;
    /**
     * Evaluates option keys as row conditions in filter(match, position, option) and in
     * filterGroup, whenever the match string contains ';'.
     */
    private ConditionUtil linkUtil;
    /**
     * Created once by initConditionUtil. init_data uses it to turn the fetched RowObj array into
     * Row objects.
     */
    public ConditionUtil conditionUtil = null;

    private TableFramLayoutView view;
    private boolean isRowStat = false;
    /**
     * When true, the last row of rowList is a statistics row. The save paths skip it,
     * filterSuccess leaves it out of the counts, and the search and barcode filters always keep
     * it.
     */
    public boolean isColStat = false;
    private boolean isCheckFouce = false;

    /**
     * Drawer whose content layout setSelectedForGn clears before putting the table view back into
     * it.
     */
    private SlidingDrawer slidingDrawer = null;
    /**
     * Set through setFz from the fz attributes, or to 1 and 1 when the attributes report no fz.
     */
    public int fz_x=0;
    public int fz_y=0;
    private boolean parseEnd = false;
    /**
     * Read in initAttributes, which creates a TableFramLayoutView only while this is false and no
     * view exists yet.
     */
    private boolean isInitView=false;

    private Spinner groupView;
    private GroupAdapter groupAdapter;
    /**
     * Handler on the main looper, created in initAttributes and handed to the TableView and to the
     * gn3 SpinnerPresenter. Background tasks post message codes here, so view changes happen in
     * handleMessage on the UI thread.
     */
    private Handler mHandler;
    /**
     * When set, initSearchView builds filter widgets from its conditions instead of from the gn,
     * gn2, gn3, sc and cen attributes. The i-th condition pairs with the i-th view from
     * getFilterViews, and clearOtherFilterValues, filterRadioList and filterAllCondition all
     * depend on that pairing.
     */
    private FilterPresenter mFilterPresenter;
    private TableView tableView;
    /**
     * Lets the gn spinner's listener ignore the first onItemSelected call, which Android fires
     * once the adapter is attached. Only a real later choice then runs filter_group.
     */
    private boolean isFirstInit = false;

    /**
     * Same first-callback guard for the gn2 spinner. filterGroup2 also does nothing until this is
     * true.
     */
    private boolean isFirstInit2 = false;

    /**
     * Same first-callback guard for the gn3 spinner. filterGroup3 and the message 336 refresh in
     * handleMessage also wait for it.
     */
    private boolean isFirstInit3 = false;

    /**
     * Set by filterBarcode when the scanned value matched no row or its column could not be found.
     * postExecute and handleMessage read it to show the not-found message, then reset it to false.
     */
    private boolean qrcodeNoValue = false;

    /**
     * SpinnerPresenters elsewhere in the form whose ids equal the gn2 and gn3 attributes. The
     * table's own gn2 and gn3 spinners mirror their selections into them, and the group filters
     * read the chosen keys back from them.
     */
    private SpinnerPresenter spinner2, spinner3;

    /**
     * Parsed widget attributes such as ds, gn, gn2, gn3, sc, cen, ec and fz. Most getters and
     * setters below read and write straight through to this object.
     */
    private TableFramLayoutAttributes attributes;

    /**
     * Flag stored by setPanel and returned by hasPanel.
     */
    private boolean hasPanel;

    /**
     * Spinner adapter that shows each KeyValuePair's Value as centered black 14sp text but keeps
     * the pair as the item. Callers can therefore cast getSelectedItem to KeyValuePair and read
     * its Key.
     */
    public class GroupAdapter extends ArrayAdapter<KeyValuePair> {
        private Context context;
        private int textViewResourceId;
        private List<KeyValuePair> objects;

        public GroupAdapter(Context context, int textViewResourceId, List<KeyValuePair> objects) {
            super(context, textViewResourceId, objects);
            this.objects = objects;
            this.textViewResourceId = textViewResourceId;
            this.context = context;
        }

        /**
         * Inflates a new TextView on every call instead of reusing convertView, and reads the
         * label from the same list that was handed to the superclass.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) LayoutInflater.from(context).inflate(textViewResourceId, parent, false);
            view.setTextSize(14);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.rgb(0, 0, 0));
            view.setText(objects.get(position).Value);
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) LayoutInflater.from(context).inflate(textViewResourceId, parent, false);
            view.setTextSize(14);
            view.setGravity(Gravity.CENTER);
            // Drop-down rows add 60px of horizontal and 20px of vertical padding; otherwise they
            // look like the closed spinner's view.
            view.setPadding(60, 20, 60, 20);
            view.setTextColor(Color.rgb(0, 0, 0));
            view.setText(objects.get(position).Value);
            return view;
        }

        @Override
        public KeyValuePair getItem(int position) {
            return super.getItem(position);
        }
    }

    /**
     * String-array counterpart of GroupAdapter with 18sp left-aligned text. It is used for the gn2
     * and gn3 spinners, which are filled from SpinnerPresenter option labels.
     */
    public class Group2Adapter extends ArrayAdapter<String> {
        private Context context;
        private int textViewResourceId;
        private String[] objects;

        public Group2Adapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
            this.objects = objects;
            this.textViewResourceId = textViewResourceId;
            this.context = context;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) LayoutInflater.from(context).inflate(textViewResourceId, parent, false);
            view.setTextSize(18);
            view.setTextColor(Color.rgb(0, 0, 0));
            view.setText(objects[position]);
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) LayoutInflater.from(context).inflate(textViewResourceId, parent, false);
            view.setTextSize(18);
            view.setPadding(10, 10, 0, 10);
            view.setTextColor(Color.rgb(0, 0, 0));
            view.setText(objects[position]);
            return view;
        }

    }

    /**
     * Image-based checkbox for table cells whose value is one of two strings: t when checked and f
     * when not, "1" and "0" by default.
     */
    public static class TableCheckBox extends LinearLayout implements View.OnClickListener {
        private String t = "1";
        private String f = "0";
        private boolean selected = false;
        private ImageView img = null;
        private TableView.RowView rowView = null;

        public TableCheckBox(Context context) {
            super(context);
            setGravity(Gravity.CENTER_VERTICAL);
            setOrientation(LinearLayout.VERTICAL);
            setFocusable(true);
            img = new ImageView(context);
            addView(img);
            img.setImageResource(R.drawable.btn_check_off_pressed);
            setOnClickListener(this);
        }

        /**
         * Toggles the checked image and state, then marks the owning row view as changed through
         * setTextChange(true) when a row view is attached.
         */
        @Override
        public void onClick(View v) {
            if (!selected) {
                img.setImageResource(R.drawable.btn_check_on);
                selected = true;
            } else {
                img.setImageResource(R.drawable.btn_check_off_pressed);
                selected = false;
            }
            if (rowView != null) {
                rowView.setTextChange(true);
            }
        }

        public TableView.RowView getRowView() {
            return rowView;
        }

        public void setRowView(TableView.RowView rowView) {
            this.rowView = rowView;
        }

        @Override
        protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
            if (focused) {
                setBackgroundResource(R.drawable.input_over);
            } else {
                setBackgroundDrawable(null);
            }
        }

        /**
         * Checks the box only when value equals t; any other value, including null, unchecks it.
         * Example: with t set to "Y", setValue("Y") checks the box and setValue("1") unchecks it.
         */
        public void setValue(String value) {
            if (t.equals(value)) {
                img.setImageResource(R.drawable.btn_check_on);
                selected = true;
            } else {
                img.setImageResource(R.drawable.btn_check_off_pressed);
                selected = false;
            }
        }

        /**
         * Returns t or f according to the current state, so a row saving this cell gets the
         * configured strings rather than a boolean.
         */
        public String getValue() {
            return selected ? t : f;
        }

        public String getT() {
            return t;
        }

        public void setT(String t) {
            this.t = t;
        }

        public String getF() {
            return f;
        }

        public void setF(String f) {
            this.f = f;
        }
    }

    /**
     * Editable cell that remembers its table code and its row and column position in the grid.
     */
    public static class TableTextView extends EditText {
        private String tableCodeText = null;
        private int inWitchRow = 0;
        private int inWitchcolumn = 0;

        public TableTextView(Context context) {
            super(context);
        }

        public String getTableCodeText() {
            return tableCodeText;
        }

        public void setTableCodeText(String tableCodeText) {
            this.tableCodeText = tableCodeText;
        }

        public int getRow() {
            return inWitchRow;
        }

        public void setRow(int inWitchRow) {
            this.inWitchRow = inWitchRow;
        }

        public int getColumn() {
            return inWitchcolumn;
        }

        public void setColumn(int inWitchcolumn) {
            this.inWitchcolumn = inWitchcolumn;
        }

        /**
         * Turns long-click off each time focus changes, before the default focus handling runs.
         */
        @Override
        protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
            setLongClickable(false);
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }

        /**
         * On a touch-down, makes the field focusable in touch mode before the default handling, so
         * that the same touch can give it focus.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    setFocusableInTouchMode(true);
                    break;
                default:
                    break;
            }
            return super.onTouchEvent(event);
        }
    }

    /**
     * Cell button labelled for taking a photo. It opens CameraActivity and saves the returned
     * image bytes under a fresh UUID.
     */
    public static class TableCPButton extends Button implements View.OnClickListener {
        private Rtx rtx = null;
        public UUID img_id = null;

        public TableCPButton(Context context, Rtx rtx) {
            super(context);
            setText("拍照");
            this.rtx = rtx;
            setOnClickListener(this);
        }

        /**
         * Starts CameraActivity with request code 1112, a random table_imageId and the current
         * image UUID, which is null before the first save. In an RtxFragmentActivity the form's
         * fragment starts it; otherwise the hosting Activity does. The button then records itself
         * in rtx.cpButton.
         */
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), CameraActivity.class);
            int id = new Random().nextInt();
            intent.putExtra("table_imageId", id);
            intent.putExtra("tableUUID", img_id == null ? null : img_id.toString());
            if (getContext() instanceof RtxFragmentActivity) {
                rtx.getMyFrag().startActivityForResult(intent, 1112);
            } else {
                ((Activity) getContext()).startActivityForResult(intent, 1112);
            }
            rtx.cpButton = (TableCPButton) v;
        }

        /**
         * Each call creates a new UUID, so a retake replaces img_id and the bytes are saved under
         * the new id for the current account.
         */
        public void save(byte[] date) {
            img_id = UUID.randomUUID();
            FileManager.saveImage(AppContext.getInstance().getEAccount(), img_id.toString(), date);
        }
    }

    public static class TableText extends TextView {
        private String tableCodeText = null;

        public TableText(Context context) {
            super(context);
        }

        public String getTableCodeText() {
            return tableCodeText;
        }

        public void setTableCodeText(String tableCodeText) {
            this.tableCodeText = tableCodeText;
        }
    }

    /**
     * Drops later duplicates while keeping first-seen order, comparing elements by toString, and
     * rewrites the given list in place before returning that same list. Example: [a, b, a, c, b]
     * becomes [a, b, c], and the caller's list object now holds exactly that.
     */
    public static List<String> removeDuplicateWithOrder(List<String> arlList) {
        Set<String> set = new HashSet<String>();
        List<String> newList = new ArrayList<String>();
        for (Iterator<String> iter = arlList.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            if (set.add(element.toString()))
                newList.add(element.toString());
        }
        arlList.clear();
        arlList.addAll(newList);
        return arlList;
    }

    /**
     * Column descriptor holding the string settings ci, m, h, focus, na, tf, stat, l, value, v and
     * onchange, plus the isSt flag passed to the constructor.
     */
    public static class Dc {
        private String ci = null;
        private String m = "0";
        private String h = null;
        private String focus = null;
        private String na = null;
        private String tf = null;
        private String stat = null;
        private String l = null;
        private String value = null;
        private boolean isSt = false;
        private String v = null;
        private String onchange = null;


        public Dc(boolean isSt) {
            this.isSt = isSt;
        }

        public String getOnchange() {
            return onchange;
        }

        public void setOnchange(String onchange) {
            this.onchange = onchange;
        }

        public String getCi() {
            return ci;
        }

        public void setCi(String ci) {
            this.ci = ci;
        }

        public String getH() {
            return h;
        }

        public void setH(String h) {
            this.h = h;
        }

        public String getFocus() {
            return focus;
        }

        public void setFocus(String focus) {
            this.focus = focus;
        }

        public String getNa() {
            return na;
        }

        public void setNa(String na) {
            this.na = na;
        }

        public String getL() {
            return l;
        }

        public void setL(String l) {
            this.l = l;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getTf() {
            return tf;
        }

        public void setTf(String tf) {
            this.tf = tf;
        }

        public String getStat() {
            return stat;
        }

        public void setStat(String stat) {
            this.stat = stat;
        }

        public boolean isSt() {
            return isSt;
        }

        public void setSt(boolean isSt) {
            this.isSt = isSt;
        }

        public String getV() {
            return v;
        }

        public void setV(String v) {
            this.v = v;
        }

        public String getM() {
            return m;
        }

        /**
         * Maps "0" to "1" and stores any other value, null included, unchanged. setM("0") leaves m
         * at "1" and setM("3") leaves "3"; until setM is called, m keeps its initial "0".
         */
        public void setM(String m) {
            this.m = "0".equals(m) ? "1" : m;
        }
    }

    public static class Condition {
    }

    /**
     * Descriptor of the table's primary column. ci names the key column, and every saved row pairs
     * it with that row's keyId.
     */
    public static class Pc {
        private String ci = null;
        private String m = "0";
        private String value = null;

        public Pc() {
            super();
        }

        public String getCi() {
            return ci;
        }

        public void setCi(String ci) {
            this.ci = ci;
        }

        public String getM() {
            return m;
        }

        public void setM(String m) {
            this.m = m;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * 行
     *
     */
    public static class Row {
        /**
         * type marks a row as the header (TITLE) or as data (NO_TITLE, the default).
         */
        public static final int TITLE = 0;
        public static final int NO_TITLE = 1;
        private int type = NO_TITLE;
        private Cell[] cell;
        private String keyId = null;// 查询更新和插入数据时使用
        private Entity.DictionaryObj[] field = null;
        /**
         * Maps a field Itemcode to its index in field. The constructor builds it once and setField
         * does not rebuild it; getFieldByKey reads it.
         */
        private Map<String, Integer> fieldPostionMap = null;
        private boolean isDataChanged = false;// Row是否add 或者update过
        /**
         * Maps a cell key to its position; filled in the constructor and used by
         * getCellValueByKey.
         */
        private Map<String, Integer> cellPositionMap = new HashMap<String, Integer>();

        /**
         * Indexes cells and fields up front. Only non-null cells advance the counter, and a
         * repeated cell key or field Itemcode keeps the position of its last occurrence. A null
         * field array leaves fieldPostionMap empty, while the cell array itself must not be null
         * because it is iterated.
         */
        public Row(Cell[] cell, String keyId, Entity.DictionaryObj[] field) {
            fieldPostionMap = new HashMap<>();
            int counter = 0;
            for (Cell cellIns : cell
                    ) {
                if (cellIns != null) {
                    cellPositionMap.put(cellIns.getKey(), counter);
                    counter++;
                }
            }
            if (field != null) {
                for (counter = 0; counter < field.length; counter++) {
                    fieldPostionMap.put(field[counter].Itemcode, counter);
                }
            }
            this.cell = cell;
            this.keyId = keyId;
            this.field = field;
        }

        public boolean getIsDataChanged() {
            return isDataChanged;
        }

        public void setDataChanged() {
            this.isDataChanged = true;
        }

        public int getSize() {
            return cell.length;
        }

        /**
         * Returns null for an index at or past the end instead of throwing; negative indexes are
         * not checked.
         */
        public Cell getCellValue(int index) {
            if (index >= cell.length) {
                return null;
            } else {
                return cell[index];
            }
        }

        /**
         * Returns null when the key is unknown or its stored position falls outside the array.
         */
        public Cell getCellValueByKey(String cellKey) {
            Integer position = cellPositionMap.get(cellKey);
            if (position == null || position < 0 || position >= cell.length) {
                return null;
            } else {
                return cell[position];
            }
        }

        public Cell[] getCell() {
            return cell;
        }

        public String getKeyId() {
            return keyId;
        }

        public void setKeyId(String keyId) {
            this.keyId = keyId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public DictionaryObj[] getField() {
            return field;
        }

        /**
         * Expects cellKey to be a known field code. An unknown code yields a null Integer, and
         * unboxing it throws NullPointerException.
         */
        public DictionaryObj getFieldByKey(String cellKey) {
            return field[fieldPostionMap.get(cellKey)];
        }

        public void setField(DictionaryObj[] field) {
            this.field = field;
        }
    }

    /**
     * 单元格
     *
     */
    public static class Cell {
        /**
         * Identity of this cell; the constructor leaves it null until setId is called.
         */
        private UUID id;

        /**
         * Values for m, the cell's control type.
         */
        public static final int DEFAULT = 0;
        public static final int STRING = 1;
        public static final int INPUT = 2;// 富文本输入
        public static final int CHOICE = 3;// 具体选项
        public static final int LINK = 4;// 选人
        public static final int CAPTUER = 5;// 拍照
        public static final int SPINNER = 6;// 下拉
        public static final int RADIOGROUP = 7;
        public static final int IMAGE = 8;
        public static final int DATE_PICKER = 12;
        public static final int NUMERAL = 21;
        public static final int DECIMALS = 22;
        public static final int CHOICE_READ = 98;
        public static final int SPINNER_READ = 99;

        private Object value;// 控件的值
        private String key = null;// 此控件对应的数据项
        private int m = 1;// 控件类型
        private boolean isFocus = false; // 控件是否具有焦点；
        private String focusStr = null; // 焦点返回值
        private String h = null;// 文字排版位置
        private int stat = 0;// 控件行状态 0 默认 1 禁用
        private String v = null;// 默认值
        private String tf = null;
        private String na = null;
        private String title = null;

        /**
         * Takes the control type as m. stat stays 0, isFocus stays false, and id and title stay
         * null until their setters are called.
         */
        public Cell(Object value, String key, int type, String focusStr, String h, String tf, String na, String v) {
            super();
            this.value = value;
            this.m = type;
            this.key = key;
            this.focusStr = focusStr;
            this.h = h;
            this.tf = tf;
            this.na = na;
            this.v = v;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public boolean isFocus() {
            return isFocus;
        }

        public void setFocus(boolean isFocus) {
            this.isFocus = isFocus;
        }

        public String getFocusStr() {
            return focusStr;
        }

        public void setFocusStr(String focusStr) {
            this.focusStr = focusStr;
        }

        public int getM() {
            return m;
        }

        public void setM(int m) {
            this.m = m;
        }

        public String getH() {
            return h;
        }

        public void setH(String h) {
            this.h = h;
        }

        public int getStat() {
            return stat;
        }

        public void setStat(int stat) {
            this.stat = stat;
        }

        public String getV() {
            return v;
        }

        public void setV(String v) {
            this.v = v;
        }

        public String getTf() {
            return tf;
        }

        public void setTf(String tf) {
            this.tf = tf;
        }

        public String getNa() {
            return na;
        }

        public void setNa(String na) {
            this.na = na;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public UUID getId() {
            return id;
        }

        public void setId(UUID id) {
            this.id = id;
        }

    }

    /**
     * Reads the widget's XML attributes into a TableFramLayoutAttributes at parse time; the view,
     * handler and data come later, in initAttributes.
     */
    public TableFramLayoutPresenter(Rtx rtx, Attributes att) {
        this.rtx = rtx;
        attributes = new TableFramLayoutAttributes();
        attributes.addAttributes(rtx, att);
    }
    /**
     * Creates the view and its support objects in the order the presenter needs. A Runnable posted
     * to the image view starts the loading animation, and mHandler is bound to the main looper.
     * The TableView gets that handler, is added to the layout and stays hidden until
     * INIT_ROW_VIEWS shows it. fz falls back to 1 by 1 when the attributes have none, and the
     * form's initial values are applied last through rtx.updateDataValue.
     */
    @Override
    public void initAttributes(ExpressionParser ep, DictionaryObj[] values) {
        if (!isInitView && view == null) {
            view = new TableFramLayoutView(rtx);
        }
        final TableFramLayoutView tableFramLayoutView = view;
        // Posting puts the animation start on the image view's UI message queue instead of running
        // it inline.
        tableFramLayoutView.getImage().post(new Runnable() {
            @Override
            public void run() {
                Animation rotateAnimation = AnimationUtils.loadAnimation(rtx.getContext(), R.anim.loading);
                LinearInterpolator lin = new LinearInterpolator();
                rotateAnimation.setInterpolator(lin);
                view.getImage().startAnimation(rotateAnimation);
            }
        });

        linkUtil = new ConditionUtil(rtx);
        mHandler = new Handler(Looper.getMainLooper(), this);
        this.ep = ep;
        tableView = new TableView(this, rtx);
        tableView.setHandler(mHandler);
        view.addView(tableView);
        tableView.setVisibility(View.GONE);
        initConditionUtil(rtx);
        setFz(attributes.getFz_X(), attributes.getFz_Y());
        if (!attributes.getHasFz()) {
            setFz(1, 1);

        }
        rtx.updateDataValue(values, this);
    }


    /**
     * Schedules the init_data task. execute loads the rows and posts init_data to mHandler, where
     * handleMessage either starts building row views or shows the empty state. The context must be
     * a BasicSherlockActivity.
     */
    public void initTableData() {
        UICore.eventTask(this, (BasicSherlockActivity) rtx.getContext(), init_data, null, null);
    }

    /**
     * Schedules a task with the LOAD_GROUP_DATA code through UICore.eventTask.
     */
    public void loadGroupData() {
        UICore.eventTask(this, (BasicSherlockActivity) rtx.getContext(), LOAD_GROUP_DATA, null, null);
    }

    /**
     * 初始化搜索控件 如果有新增子控件同理加入
     */

    private void initSearchView() {
        // With a filter presenter, each condition becomes a widget according to its type. Type "1"
        // is a search view, plus a scan button when scan is "1"; "2" is a spinner, "3" a radio
        // grid or list, and "4" adds nothing. A spinner goes into the search layout once a search
        // view has been added, otherwise into the widget layout. The first null condition or null
        // type ends the method, so later conditions get no widget.
        if (mFilterPresenter != null) {
            boolean hasSearchView = false;//判断是否已经添加过searchview,如果是则Spinner添加到searchFilterLayout中
            List<ConditionAttributes> conditions = mFilterPresenter.getFilterConditions();
            int s = conditions.size();
            for (int index = 0; index < s; index++) {
                ConditionAttributes condition = conditions.get(index);
                if (condition == null || condition.getType() == null) {
                    return;
                }
                if ("1".equals(condition.getType())) {//1=》searechView
                    LinearLayout searchFilterLayout = view.getFilterLayoutView().getSearchFilterLayout();
                    SearchView searchView = view.getFilterLayoutView().generateSearchView();
                    // The hint falls back to a default prompt when the condition has no text.
                    searchView.setQueryHint(StringUtil.isBlank(condition.getText()) ? "输入内容搜索" : condition.getText());
                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // Every keystroke reruns all conditions through filter_all, so the
                            // search text combines with the current spinner and radio choices.
                            UICore.eventTask(TableFramLayoutPresenter.this, (RtxFragmentActivity) rtx.getContext(), TableFramLayoutPresenter.this, TableFramLayoutPresenter.this, filter_all, null, null);
                            return true;
                        }
                    });

                    if (condition.getScan() != null && "1".equals(condition.getScan())) {//当condition带有扫描属性，添加扫描按钮
                        TintImageView scanButton = view.getFilterLayoutView().generateScanButton();
                        scanButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A scan needs loaded rows to match against. With none it only
                                // shows a message: a snackbar in an RtxFragmentActivity, a toast
                                // elsewhere.
                                if (rowList == null || rowList.isEmpty()) {
                                    if (rtx.getContext() instanceof RtxFragmentActivity) {
                                        ((RtxFragmentActivity) rtx.getContext()).showSnackBar("数据库没有数据");
                                    } else {
                                        Toast.makeText(rtx.getContext(), "数据库没有数据", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // Only a RichTextFragment can start the QR scan, which
                                    // receives the table id; in any other host the click just logs
                                    // an error.
                                    if (rtx.getMyFrag() instanceof RichTextFragment) {
                                        ((RichTextFragment) (rtx.getMyFrag())).startQrCodeScan(attributes.getId());
                                    } else {
                                        android.util.Log.e(TAG, "missing interface to invoke google Zxing");
                                    }
                                }
                            }
                        });
                    }
                    searchFilterLayout.addView(searchView);
                    hasSearchView = true;
                } else if ("2".equals(condition.getType())) {//2=》Spinner
                    Spinner spinner = view.getFilterLayoutView().generateSpinner();
                    injectDataToFilterSpinner(spinner, index);
                    if (hasSearchView) {//判断是否已经添加过searchview,如果是则Spinner添加到searchFilterLayout中
                        view.getFilterLayoutView().getSearchFilterLayout().addView(spinner);
                    } else {
                        view.getFilterLayoutView().getWidgetFilterLayout().addView(spinner);
                    }
                } else if ("3".equals(condition.getType())) {//3-=>radiolist || radiogroup
                    initRadioView(index);
                } else if ("4".equals(condition.getType())) {//4=》checkbox
                }
            }
        } else {
            // Without a filter presenter, monopolize mode with an sc other than "0" gets, all in
            // the search layout: a search view that runs filter_search, a scan button when cen is
            // set, and the gn spinner. The inner test repeats the check but also requires sc to be
            // non-null, so a null sc adds nothing here.
            if (rtx.monopolize && (attributes.getSc() == null || !attributes.getSc().equals("0"))) {//如果为独占模式，sc默认不为0，但仍然要考虑极端情况（sc="0"认为暂无sc属性，不予处理）
                if (attributes.getSc() != null && !attributes.getSc().equals("0")) {//保护性质，sc为0就不执行。
                    LinearLayout searchFilterLayout = view.getFilterLayoutView().getSearchFilterLayout();
                    SearchView searchView = view.getFilterLayoutView().generateSearchView();
                    searchView.setQueryHint("输入内容搜索");
                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // filter_search applies the gn group first and then the sc text
                            // search; see execute.
                            UICore.eventTask(TableFramLayoutPresenter.this, (RtxFragmentActivity) rtx.getContext(), TableFramLayoutPresenter.this, TableFramLayoutPresenter.this, filter_search, null, null);
                            return true;
                        }
                    });
                    searchFilterLayout.addView(searchView);
                    //如果cen属性不为空
                    if (StringUtil.isNotBlank(attributes.getCen())) {
                        TintImageView scanButton = view.getFilterLayoutView().generateScanButton();
                        scanButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (rowList == null || rowList.isEmpty()) {
                                    if (rtx.getContext() instanceof RtxFragmentActivity) {
                                        ((RtxFragmentActivity) rtx.getContext()).showSnackBar("数据库没有数据");
                                    } else {
                                        Toast.makeText(rtx.getContext(), "数据库没有数据", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    if (rtx.getMyFrag() instanceof RichTextFragment) {
                                        ((RichTextFragment) (rtx.getMyFrag())).startQrCodeScan(attributes.getId());
                                    } else {
                                        android.util.Log.e(TAG, "missing interface to invoke google Zxing");
                                    }
                                }
                            }
                        });
                    }
                    //如果gn属性不为空
                    if (StringUtil.isNotBlank(attributes.getGn())) {
                        // groupView must exist before injectDataToGnSpinner runs, because that
                        // method attaches the adapter and listener to it.
                        groupView = view.getFilterLayoutView().generateSpinner();
                        injectDataToGnSpinner();
                        searchFilterLayout.addView(groupView);
                    }
                }
            } else {
                // Outside monopolize mode, the gn, gn3 and gn2 spinners go into the widget layout
                // in that order, each only when its attribute is set.
                LinearLayout widgetFilterLayout = view.getFilterLayoutView().getWidgetFilterLayout();
                if (StringUtil.isNotBlank(attributes.getGn())) {
                    groupView = view.getFilterLayoutView().generateSpinner();
                    injectDataToGnSpinner();
                    widgetFilterLayout.addView(groupView);
                }
                if (StringUtil.isNotBlank(attributes.getGn3())) {
                    gnGroupView3 = view.getFilterLayoutView().generateSpinner();
                    injectDataToGn3Spinner();
                    widgetFilterLayout.addView(gnGroupView3);
                }
                if (StringUtil.isNotBlank(attributes.getGn2())) {
                    Spinner gn2Spinner = view.getFilterLayoutView().generateSpinner();
                    injectDataToGn2Spinner(gn2Spinner);
                    widgetFilterLayout.addView(gn2Spinner);
                }
            }
        }


    }

    /**
     * 初始化radioView 同理模仿格式便于扩展
     *
     * @param index
     */

    private void initRadioView(int index) {
        // Options come without a placeholder, so the first real option is the initial choice.
        List<KeyValuePair> kvs = getFilterDataList(index, 0);//kvs为规则的list（id-itemvalue）
        DisplayMetrics metric = new DisplayMetrics();
        ((WindowManager) rtx.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度（像素）
        //判断radiogroup中的item显示属性 true==>gridview false==>recyclerview
        boolean fitsWidth = MeasureAllTextWidth(kvs) + DisplayUtils.dip2px(rtx.getContext(), 12) * kvs.size() < width;
        // Example: three labels measuring 300px, with 12dp = 36px at density 3, need 300 + 108 =
        // 408px. That fits a 1080px-wide screen, so a grid is used; wider totals fall back to the
        // scrolling list.
        if (fitsWidth) {
            GridView gridView = view.getFilterLayoutView().generateRadioGridView();
            injectDataToFilterRadioGrid(gridView, kvs);
            view.getFilterLayoutView().getRadioFilterLayout().addView(gridView);
        } else {
            RecyclerView recyclerView = view.getFilterLayoutView().generateRadioListView();
            injectDataToFilterRadioList(recyclerView, kvs);
            view.getFilterLayoutView().getRadioFilterLayout().addView(recyclerView);
        }
        // Applies the first option as the starting filter over all rows and publishes the outcome
        // to results, so the table opens narrowed by the radio's default choice. rowList is
        // already loaded here, because initSearchView runs from the INIT_ROW_VIEWS message.
        mObjects = new Vector<>(rowList);
        filter(mFilterPresenter.getFilterConditions().get(index).getMatch(), 0, kvs.isEmpty() ? null : kvs.get(0));
        results = new Vector<Row>(mObjects);
    }

    /**
     * 测量所有text长度之和
     *
     * @param kvs
     * @return
     */
    private int MeasureAllTextWidth(List<KeyValuePair> kvs) {
        // Sums the width of each option's Value with a 14sp Paint. The running sum is cast to int
        // at every step, so fractions drop each time: widths 40.7 and 30.6 give 40 and then 70.
        int totalWidth = 0;
        if (!(kvs == null && kvs.isEmpty())) {
            Paint paint = new Paint();
            paint.setTextSize(DisplayUtils.sp2px(rtx.getContext(), 14));
            for (KeyValuePair kv : kvs
                    ) {
                totalWidth = (int) (totalWidth + paint.measureText(kv.Value));
            }
        }
        return totalWidth;
    }

    /**
     * 注入数据进入到filter-Sppinner
     *
     * @param spinner
     */
    private void injectDataToFilterSpinner(Spinner spinner, final int index) {
        // Builds the spinner options. The first is a placeholder with a null key, labelled with
        // the condition text or a default label. After it come either options parsed from a match
        // of 'key;label' segments joined by '|', or each distinct value of the field named by
        // match, in first-seen row order. A match holding ';' but no '|' adds nothing after the
        // placeholder here.
        List<KeyValuePair> kvs = new ArrayList<>();
        ConditionAttributes condition = mFilterPresenter.getFilterConditions().get(index);
        String matchStr = condition.getMatch();
        KeyValuePair pair;
        pair = new KeyValuePair(null, StringUtil.isBlank(condition.getText()) ? "全部" : condition.getText());
        kvs.add(pair);

        if (matchStr.contains(";")) {
            if (matchStr.indexOf("|") != -1) {
                String[] gns = matchStr.split("\\|");
                if (gns != null) {
                    for (int i = 0; i < gns.length; i++) {
                        // Splits at the last ';' and keeps that ';' in the key: "$a#=1;Open" gives
                        // key "$a#=1;" and label "Open".
                        String key = gns[i].substring(0, gns[i].lastIndexOf(";") + 1);
                        String value = gns[i].substring(gns[i].lastIndexOf(";") + 1);
                        kvs.add(new KeyValuePair(key, value));
                    }
                }
            }
        } else {
            for (int i = 0; i < rowList.size(); i++) {
                Row row = rowList.get(i);
                if (row.getField() != null) {
                    for (int j = 0; j < row.getField().length; j++) {
                        DictionaryObj dic = row.getField()[j];
                        boolean isExist = false;
                        // Per row, only the first field with the matching code is checked (the
                        // break below). A value already listed, including the placeholder's label,
                        // is not added twice.
                        if (dic.Itemcode.equals(matchStr)) {
                            for (int k = 0; k < kvs.size(); k++) {
                                if (dic.Itemname.equals(kvs.get(k).Value)) {
                                    isExist = true;
                                    break;
                                } else {
                                    isExist = false;
                                }
                            }
                            if (!isExist)
                                kvs.add(new KeyValuePair(dic.Itemcode, dic.Itemname));
                            break;
                        }
                    }
                }
            }
        }

        // kvs always holds at least the placeholder, so the adapter is always attached. Any
        // selection reruns every condition through filter_all, and filterAllCondition skips a
        // spinner left at position 0.
        if (kvs != null && !kvs.isEmpty()) {
            GroupAdapter groupAdapter = new GroupAdapter(rtx.getContext(), R.layout.sherlock_spinner_item, kvs);
            groupAdapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
            spinner.setAdapter(groupAdapter);
            spinner.setSelection(0, true);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Log.v(TAG, "spinner in index:" + index + " is doing filter group");
                    UICore.eventTask(TableFramLayoutPresenter.this, (RtxFragmentActivity) rtx.getContext(), TableFramLayoutPresenter.this, TableFramLayoutPresenter.this, filter_all, null, null);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * 根据不同的类型注入数据到filter
     *
     * @param index
     * @param type  type = 1 则为spinner所添加的（即非RadioView）
     * @return
     */
    private List<KeyValuePair> getFilterDataList(int index, int type) {
        // Parses options the same way as injectDataToFilterSpinner, with two differences: a match
        // holding ';' without '|' yields one option, and blank field values are skipped. type 1
        // first adds a placeholder labelled with the condition text or the 'all' string resource.
        List<KeyValuePair> kvs = new ArrayList<>();
        ConditionAttributes condition = mFilterPresenter.getFilterConditions().get(index);
        String matchStr = condition.getMatch();
        if (type == 1) {
            KeyValuePair pair;
            pair = new KeyValuePair(null, condition.getText() == null ? XtionApplication.getInstance().getResources().getString(R.string.all) : condition.getText());
            kvs.add(pair);
        }
        if (matchStr.contains(";")) {
            if (matchStr.contains("|")) {
                String[] gns = matchStr.split("\\|");
                if (gns != null) {
                    for (String gn : gns) {
                        String key = gn.substring(0, gn.lastIndexOf(";") + 1);
                        String value = gn.substring(gn.lastIndexOf(";") + 1);
                        kvs.add(new KeyValuePair(key, value));
                    }
                }
            } else {
                // A single 'key;label' pair: "$s#=2;Done" becomes key "$s#=2;" and label "Done".
                String key = matchStr.substring(0, matchStr.lastIndexOf(";") + 1);
                String value = matchStr.substring(matchStr.lastIndexOf(";") + 1);
                kvs.add(new KeyValuePair(key, value));
            }
        } else {
            for (int i = 0; i < rowList.size(); i++) {
                Row row = rowList.get(i);
                if (row.getField() != null) {
                    for (int j = 0; j < row.getField().length; j++) {
                        DictionaryObj dic = row.getField()[j];
                        boolean isExist = false;
                        if (dic.Itemcode.equals(matchStr)) {
                            for (int k = 0; k < kvs.size(); k++) {
                                if (dic.Itemname.equals(kvs.get(k).Value)) {
                                    isExist = true;
                                    break;
                                } else {
                                    isExist = false;
                                }
                            }
                            if (!isExist && StringUtil.isNotBlank(dic.Itemname))
                                kvs.add(new KeyValuePair(dic.Itemcode, dic.Itemname));
                            break;
                        }
                    }
                }
            }
        }
        return kvs;
    }

    /**
     * 注入数据进入到filter-RadioGroup（GridView）
     *
     * @param gridView
     */
    public void injectDataToFilterRadioGrid(GridView gridView, List<KeyValuePair> kvs) {
        // One column per option puts every choice in a single row; initRadioView picks the grid
        // only when the labels fit the screen. A click marks the position, resets the search and
        // spinner filters, then runs filter_radiolist, which applies only the radio choices.
        if (kvs != null && !kvs.isEmpty()) {
            gridView.setNumColumns(kvs.size());
            final FilterRadioGridAdapter adapter = new FilterRadioGridAdapter(rtx.getContext(), kvs, 0);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter.setSelectItemPosition(position);
                    adapter.notifyDataSetChanged();
                    clearOtherFilterValues();
                    UICore.eventTask(TableFramLayoutPresenter.this, (RtxFragmentActivity) rtx.getContext(), TableFramLayoutPresenter.this, TableFramLayoutPresenter.this, filter_radiolist, null, null);
                }
            });
            gridView.setAdapter(adapter);
        }
    }

    /**
     * 注入数据进入到filter-RadioGroup(RecycleView)
     *
     * @param radioView
     */
    private void injectDataToFilterRadioList(RecyclerView radioView, List<KeyValuePair> kvs) {
        // Scrolling-list variant with the same click flow as the grid: mark the position, reset
        // the other filters, run filter_radiolist.
        if (kvs != null && !kvs.isEmpty()) {
            final FilterRadioListAdapter adapter = new FilterRadioListAdapter(kvs, 0);
            adapter.setItemClickListener(new MyItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    adapter.setSelectedItemPosition(position);
                    adapter.notifyDataSetChanged();
                    clearOtherFilterValues();
                    UICore.eventTask(TableFramLayoutPresenter.this, (RtxFragmentActivity) rtx.getContext(), TableFramLayoutPresenter.this, TableFramLayoutPresenter.this, filter_radiolist, null, null);
                }
            });
            radioView.setAdapter(adapter);
        }
    }

    /**
     * 清除其他fiter的值
     */
    private void clearOtherFilterValues() {
        // Walks views and conditions by the same index. Search views get an empty query without
        // submitting, and spinners return to the placeholder at position 0. Radio and checkbox
        // filters keep their state, and any other type is only logged.
        ArrayList<View> views = view.getFilterLayoutView().getFilterViews();
        List<ConditionAttributes> conditions = mFilterPresenter.getFilterConditions();
        int s = views.size();
        for (int i = 0; i < s; i++) {
            ConditionAttributes condition = conditions.get(i);
            String type = condition.getType();
            switch (type) {
                case "1":
                    ((SearchView) views.get(i)).setQuery("", false);
                    break;
                case "2":
                    Spinner spinner = (Spinner) views.get(i);
                    spinner.setSelection(0);
                    break;
                case "3":
                case "4":
                    break;
                default:
                    Log.e("filter in table", type + "can not be match");
            }
        }
    }

    /**
     * 为gnSpinner1添加数据
     */
    private void injectDataToGnSpinner() {
        // Builds codeGnList. It starts with a placeholder labelled as all rows, added the same way
        // whether or not rows are loaded. A gn containing ';' is parsed as 'key;label' pairs split
        // by '|', or as a single pair when there is no '|'. Any other gn names a field whose
        // distinct values, first-seen across rowList, become the options; that branch needs loaded
        // rows.
        codeGnList = new ArrayList<>();
        if (rowList != null && !rowList.isEmpty()) {
            codeGnList.add(new KeyValuePair(null, "全部"));
        } else {
            codeGnList.add(new KeyValuePair(null, "全部"));
        }
        if (attributes.getGn().contains(";")) {
            if (attributes.getGn().indexOf("|") != -1) {
                String[] gns = attributes.getGn().split("\\|");
                if (gns != null) {
                    for (int i = 0; i < gns.length; i++) {
                        String key = gns[i].substring(0, gns[i].lastIndexOf(";") + 1);
                        String value = gns[i].substring(gns[i].lastIndexOf(";") + 1);
                        codeGnList.add(new KeyValuePair(key, value));
                    }
                }
            } else {
                String key = attributes.getGn().substring(0, attributes.getGn().lastIndexOf(";") + 1);
                String value = attributes.getGn().substring(attributes.getGn().lastIndexOf(";") + 1);
                codeGnList.add(new KeyValuePair(key, value));
            }
        } else {
            for (int i = 0; i < rowList.size(); i++) {
                Row row = rowList.get(i);
                if (row.getField() != null) {
                    for (int j = 0; j < row.getField().length; j++) {
                        DictionaryObj dic = row.getField()[j];
                        boolean isExist = false;
                        if (dic.Itemcode.equals(attributes.getGn())) {
                            for (int k = 0; k < codeGnList.size(); k++) {
                                if (dic.Itemname.equals(codeGnList.get(k).Value)) {
                                    isExist = true;
                                    break;
                                } else {
                                    isExist = false;
                                }
                            }
                            if (!isExist)
                                codeGnList.add(new KeyValuePair(dic.Itemcode, dic.Itemname));
                            break;
                        }
                    }
                }
            }
        }
        if (codeGnList == null || codeGnList.isEmpty()) {
            return;
        }
        // The adapter and listener go on groupView, which the caller must have created. The first
        // selection callback only sets isFirstInit; later ones schedule filter_group with a
        // loading message.
        groupAdapter = new GroupAdapter(rtx.getContext(), R.layout.sherlock_spinner_item, codeGnList);
        groupAdapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
        groupView.setAdapter(groupAdapter);
        groupView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isFirstInit) {
                    Log.v(TAG, "GroupView 1 is doing filter group");
                    UICore.eventTask(TableFramLayoutPresenter.this, (RtxFragmentActivity) rtx.getContext(), TableFramLayoutPresenter.this, TableFramLayoutPresenter.this, filter_group, "查找数据中...", null);
                }
                isFirstInit = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 为gnSpinner3添加数据
     */
    private void injectDataToGn3Spinner() {
        // Finds the form's SpinnerPresenter whose id equals gn3 and copies its option labels into
        // gnGroupView3. The search stops at the first match; with no match the table spinner stays
        // empty and spinner3 stays null.
        for (int i = 0; i < rtx.getAllPrsenters().size(); i++) {
            if (rtx.getAllPrsenters().get(i) instanceof SpinnerPresenter) {
                SpinnerPresenter spinner = (SpinnerPresenter) rtx.getAllPrsenters().get(i);
                if (spinner.getId().equals(attributes.getGn3())) {
                    spinner3 = spinner;
                    setGroupView3();
                    break;
                }
            }
        }

        if (gnGroupView3 != null) {
            gnGroupView3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // After the first callback, mirrors the chosen position into spinner3 and its
                    // own spinner before filtering, so filterGroup3 reads the same choice through
                    // spinner3.getKeyValue.
                    if (isFirstInit3) {
                        spinner3.setSelectionIndex(position);
                        spinner3.getSpinner().setSelection(position);
                        Log.v(TAG, "groupView3 is doing filter_group");
                        UICore.eventTask(TableFramLayoutPresenter.this, (RtxFragmentActivity) rtx.getContext(), TableFramLayoutPresenter.this, TableFramLayoutPresenter.this, filter_group, "查找数据中...", null);
                    }
                    isFirstInit3 = true;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * 为gnSpinner2添加数据
     */
    private void injectDataToGn2Spinner(final Spinner gn2Spinner) {
        // Same lookup for gn2: the matched SpinnerPresenter is kept in spinner2, and its option
        // labels fill gn2Spinner. The listener is attached even when no presenter matched.
        for (int i = 0; i < rtx.getAllPrsenters().size(); i++) {
            if (rtx.getAllPrsenters().get(i) instanceof SpinnerPresenter) {
                SpinnerPresenter spinner = (SpinnerPresenter) rtx.getAllPrsenters().get(i);
                if (spinner.getId().equals(attributes.getGn2())) {
                    this.spinner2 = spinner;
                    Vector<String> strv = new Vector<>();
                    if (spinner != null && spinner.getOptions() != null) {
                        KeyValuePair[] options = spinner.getOptions();
                        for (int j = 0, l = options.length; j < l; j++) {
                            strv.add(options[j].Value);
                        }
                        Group2Adapter adapter = new Group2Adapter(rtx.getContext(), R.layout.sherlock_spinner_item, strv.toArray(new String[0]));
                        adapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
                        gn2Spinner.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }

        gn2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isFirstInit2) {
                    spinner2.setSelectionIndex(position);
                    spinner2.getSpinner().setSelection(position);


                    // When a gn3 spinner exists, a new gn2 choice empties spinner3's items and
                    // sets its selection index to -1. It then hands spinner3 mHandler and calls
                    // getDataFromRemote; handleMessage refills the table's gn3 spinner on message
                    // 336.
                    if (gnGroupView3 != null) {
                        if (spinner3.getItem() != null) {
                            spinner3.getItem().clear();
                        }
                        spinner3.setSelectionIndex(-1);
                        spinner3.setHandler(mHandler);
                        spinner3.getDataFromRemote(rtx);
                    }
                    Log.v(TAG, "groupView2 is doing filter_group");
                    UICore.eventTask(TableFramLayoutPresenter.this, (RtxFragmentActivity) rtx.getContext(), TableFramLayoutPresenter.this, TableFramLayoutPresenter.this, filter_group, "查找数据中...", null);
                }
                isFirstInit2 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void setFz(int X, int Y) {
        this.fz_x = X;
        this.fz_y = Y;
    }

    /**
     * Text search for the sc attribute, run after filterGroup has narrowed mObjects. A pending
     * searchContent means the barcode path has already set results, so the call only clears it and
     * posts nothing. Otherwise a null sc shows all of mObjects, "0" leaves results alone, and any
     * other sc matches the query against the sc fields. Each of those branches posts filter_search
     * so handleMessage redraws; an exception is printed and nothing is posted.
     */
    private void filter() {
        try {
            // mObjects can be null after filterBarcode, in which case the pass starts from every
            // row.
            if (mObjects == null) {
                mObjects = new Vector<>(rowList);
            }
            if (searchContent != null) {
                //searchContent不为空说明刚经过扫码过滤，此处只重置
                searchContent = null;
            } else {
                if (attributes.getSc() == null) {
                    results = new Vector<>(mObjects);
                } else if (!attributes.getSc().equals("0")) {
                    int count = mObjects.size();
                    // The query text comes from the filter layout's search view; a blank query
                    // shows all of mObjects.
                    String prefixString = view.getFilterLayoutView().getSearchView().getQuery().toString();
                    Vector<Row> newValues = new Vector<>(count / 2);
                    if (StringUtil.isBlank(prefixString)) {
                        results = new Vector<>(mObjects);
                    } else {
                        // scArray lists the field tokens to search: sc split on ';', plus "$" +
                        // cen + "#" when cen is set and not already named in sc. Example: sc
                        // "$code#;$name#" with cen "bar" gives ["$code#", "$name#", "$bar#"].
                        String[] scArray = null;
                        //当SC不为空的情况
                        if (StringUtil.isNotBlank(attributes.getSc())) {
                            if (attributes.getSc().contains(";")) {
                                String[] tempScArray = attributes.getSc().split(";");
                                if (StringUtil.isNotBlank(attributes.getCen()) && !attributes.getSc().contains(attributes.getCen())) {
                                    scArray = new String[tempScArray.length + 1];
                                    for (int i = 0; i < tempScArray.length; i++) {
                                        scArray[i] = tempScArray[i];
                                    }
                                    scArray[tempScArray.length] = "$" + attributes.getCen() + "#";
                                } else {
                                    scArray = tempScArray;
                                }
                            } else {
                                if (StringUtil.isNotBlank(attributes.getCen()) && !attributes.getSc().contains(attributes.getCen())) {
                                    scArray = new String[]{attributes.getSc(), "$" + attributes.getCen() + "#"};
                                } else {
                                    scArray = new String[]{attributes.getSc()};
                                }
                            }
                        }
                        for (int i = 0; i < count; i++) {
                            Row row = mObjects.get(i);
                            List valueList = new ArrayList<String>();

                            if (scArray != null && scArray.length == 1) {
                                // Each token loses its first and last character, so "$code#"
                                // matches the field coded "code".
                                String scStr = scArray[0].substring(1, scArray[0].length() - 1);
                                if (row.getField() != null) {
                                    for (int j = 0; j < row.getField().length; j++) {
                                        DictionaryObj dic = row.getField()[j];
                                        if (dic.Itemcode.equals(scStr)) {
                                            valueList.add(dic.Itemname);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                // With several tokens, each field is tested against all of them,
                                // so a row can contribute one value per named field.
                                if (row.getField() != null) {
                                    for (int j = 0; j < row.getField().length; j++) {
                                        DictionaryObj dic = row.getField()[j];
                                        for (int k = 0; k < scArray.length; k++) {
                                            String scStrM = scArray[k].substring(1, scArray[k].length() - 1);
                                            if (dic.Itemcode.equals(scStrM)) {
                                                valueList.add(dic.Itemname);
                                                break;
                                            }
                                        }

                                    }
                                }
                            }
                            // A row is kept when any collected value contains the query. Example:
                            // query "12" against code "A123" and name "Pump" keeps the row. With
                            // several tokens the loop stops at the first hit, so the row is added
                            // once.
                            if (valueList.size() == 1) {
                                if (((String) valueList.get(0)).indexOf(prefixString) != -1) {
                                    newValues.add(row);
                                }
                            } else {
                                for (int l = 0; l < valueList.size(); l++) {
                                    if (((String) valueList.get(l)).indexOf(prefixString) != -1) {
                                        newValues.add(row);
                                        if (scArray.length > 1) {
                                            break;
                                        }
                                    }

                                }

                            }
                            // The last row of mObjects is always kept when isColStat is set, since
                            // it is the statistics row.
                            if (i == count - 1 && isColStat) {
                                newValues.add(row);
                            }

                        }
                        // No match empties results in place.
                        if (newValues.size() > 0) {
                            results = new Vector<Row>(newValues);
                        } else {
                            results.clear();
                        }


                    }

                }
                mHandler.sendEmptyMessage(filter_search);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * 过滤radioList
     */
    private void filterRadioList() {
        // Starts from every row and applies only the radio conditions, each narrowing mObjects in
        // turn; search and spinner conditions are ignored, which is why a radio click resets them
        // first. The outcome goes to results, and filter_search triggers the redraw.
        ArrayList<View> views = view.getFilterLayoutView().getFilterViews();
        List<ConditionAttributes> conditions = mFilterPresenter.getFilterConditions();
        mObjects = new Vector<>(rowList);
        int s = views.size();
        for (int i = 0; i < s; i++) {
            ConditionAttributes condition = conditions.get(i);
            String type = condition.getType();
            String matchString = condition.getMatch();
            switch (type) {
                case "3":
                    int selectedPosition = -1;
                    KeyValuePair kvp = null;
                    if (views.get(i) instanceof RecyclerView) {
                        FilterRadioListAdapter adapter = (FilterRadioListAdapter) ((RecyclerView) views.get(i)).getAdapter();
                        selectedPosition = adapter.getSelectedItemPosition();
                        kvp = adapter.getSelectedItem();
                    } else if (views.get(i) instanceof GridView) {
                        FilterRadioGridAdapter adapter = (FilterRadioGridAdapter) ((GridView) views.get(i)).getAdapter();
                        selectedPosition = adapter.getSelectedItemPosition();
                        kvp = adapter.getSelectedItem();
                    }
                    //根据选中的value值进行过滤
                    filter(matchString, selectedPosition, kvp);
                    break;
                default:
                    Log.w("filter in table", type + "can not be match");
            }
        }
        results = new Vector<>(mObjects);
        mHandler.sendEmptyMessage(filter_search);
    }

    /**
     * 按全部过滤条件进行过滤
     */
    private void filterAllCondition() {
        // Starts from every row and applies each condition in order, each step narrowing the
        // previous step's output, so the conditions combine as AND. A spinner at placeholder
        // position 0 adds no restriction, and checkbox conditions are not applied. Like
        // filterRadioList, it copies mObjects into results and posts filter_search.
        ArrayList<View> views = view.getFilterLayoutView().getFilterViews();
        List<ConditionAttributes> conditions = mFilterPresenter.getFilterConditions();
        mObjects = new Vector<>(rowList);
        int s = views.size();
        for (int i = 0; i < s; i++) {
            ConditionAttributes condition = conditions.get(i);
            String type = condition.getType();
            String matchString = condition.getMatch();
            switch (type) {
                case "1":
                    filter(((SearchView) views.get(i)).getQuery().toString(), condition.getMatch());
                    break;
                case "2":
                    Spinner spinner = (Spinner) views.get(i);
                    if (spinner.getSelectedItemPosition() != 0) {
                        filter(matchString, spinner.getSelectedItemPosition(), (KeyValuePair) spinner.getSelectedItem());
                    }
                    break;
                case "3":
                    int selectedPosition = -1;
                    KeyValuePair kvp = null;
                    if (views.get(i) instanceof RecyclerView) {
                        FilterRadioListAdapter adapter = (FilterRadioListAdapter) ((RecyclerView) views.get(i)).getAdapter();
                        if (adapter != null) {
                            selectedPosition = adapter.getSelectedItemPosition();
                            kvp = adapter.getSelectedItem();
                        }
                    } else if (views.get(i) instanceof GridView) {
                        FilterRadioGridAdapter adapter = (FilterRadioGridAdapter) ((GridView) views.get(i)).getAdapter();
                        if (adapter != null) {
                            selectedPosition = adapter.getSelectedItemPosition();
                            kvp = adapter.getSelectedItem();
                        }
                    }
                    filter(matchString, selectedPosition, kvp);
                    break;
                case "4":
                    break;
                default:
                    Log.w("filter in table", type + "can not be match");
            }
        }
        results = new Vector<>(mObjects);
        mHandler.sendEmptyMessage(filter_search);
    }

    /**
     * Keeps the rows of mObjects in which any field named by matchString contains value.
     * matchString holds tokens split on ';', and each token loses one wrapping character at either
     * end, as sc does in filter(). A blank value or matchString leaves mObjects as it is, so an
     * empty search box filters nothing. No match empties mObjects, and an exception is printed
     * before mObjects is replaced.
     */
    private void filter(String value, String matchString) {
        try {

            if (StringUtil.isBlank(value) || StringUtil.isBlank(matchString)) {
                return;
            }
            if (matchString != null) {
                int count = mObjects.size();
                Vector<Row> newValues = new Vector<>(count);

                String[] scArray = null;

                //当matchString不为空的情况
                if (StringUtil.isNotBlank(matchString)) {
                    if (matchString.contains(";")) {
                        scArray = matchString.split(";");
                    } else {
                        scArray = new String[]{matchString};
                    }
                }

                for (int i = 0; i < count; i++) {
                    Row row = mObjects.get(i);
                    List valueList = new ArrayList<String>();

                    if (scArray != null && scArray.length == 1) {
                        String scStr = scArray[0].substring(1, scArray[0].length() - 1);
                        if (row.getField() != null) {
                            for (int j = 0; j < row.getField().length; j++) {
                                DictionaryObj dic = row.getField()[j];
                                if (dic.Itemcode.equals(scStr)) {
                                    valueList.add(dic.Itemname);
                                    break;
                                }
                            }
                        }
                    } else {
                        if (row.getField() != null) {
                            for (int j = 0; j < row.getField().length; j++) {
                                DictionaryObj dic = row.getField()[j];
                                for (int k = 0; k < scArray.length; k++) {
                                    String scStrM = scArray[k].substring(1, scArray[k].length() - 1);
                                    if (dic.Itemcode.equals(scStrM)) {
                                        valueList.add(dic.Itemname);
                                        break;
                                    }
                                }

                            }
                        }
                    }
                    if (valueList.size() == 1) {
                        if (((String) valueList.get(0)).contains(value)) {
                            newValues.add(row);
                        }
                    } else {
                        for (int l = 0; l < valueList.size(); l++) {
                            if (((String) valueList.get(l)).contains(value)) {
                                newValues.add(row);
                                if (scArray.length > 1) {
                                    break;
                                }
                            }

                        }
                    }

                }
                if (newValues.size() > 0) {
                    mObjects = new Vector<Row>(newValues);
                } else {
                    mObjects.clear();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Narrows mObjects to the rows of one option. When matchString holds ';', the option's Key is
     * a condition that linkUtil evaluates for each row over an ExpressionParser on that row's
     * fields. Otherwise a row stays when its field coded matchString has exactly the option's
     * Value. A blank match, a null option or position -1 leaves mObjects untouched, and in ';'
     * mode an option with a blank key keeps no rows.
     */
    private void filter(String matchString, int position, KeyValuePair keyValuePair) {
        Vector<Row> list = new Vector<>();
        try {
            if (StringUtil.isBlank(matchString) || keyValuePair == null || position == -1) {
                return;
            }
            if (keyValuePair != null) {
                list.clear();
                Vector<Row> v = new Vector<Row>();
                Row row;
                DictionaryObj dic;
                int i;
                if (matchString.contains(";")) {
                    String key = keyValuePair.Key;
                    for (int rowIndex = 0; rowIndex < mObjects.size(); rowIndex++) {
                        row = mObjects.get(rowIndex);
                        if (StringUtil.isNotBlank(key)) {
                            ExpressionParser tempExpress = new ExpressionParser(rtx, row.getField());
                            if (linkUtil.parseCondition(key, tempExpress)) {
                                v.add(row);
                            }
                        }
                    }
                } else {
                    String value = keyValuePair.Value;
                    for (i = 0; i < mObjects.size(); i++) {
                        row = mObjects.get(i);
                        if (row.getField() != null) {
                            for (int j = 0; j < row.getField().length; j++) {
                                dic = row.getField()[j];
                                if (dic.Itemcode.equals(matchString) && dic.Itemname.equals(value)) {
                                    v.add(row);
                                    break;
                                }
                            }
                        }
                    }
                }


                for (i = 0; i < v.size(); i++) {
                    Row tempRow = v.get(i);
                    list.add(tempRow);
                }
            }
            // The old vector is cleared before it is replaced by the new list.
            if (mObjects != null) {
                mObjects.clear();
                mObjects = list;
            } else {
                mObjects = new Vector<Row>(list);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }

    /**
     * First stage of the gn filter. It always starts from rowList, so it must run before the gn2,
     * gn3 and text stages that narrow mObjects further. A blank gn does nothing, and the
     * placeholder at position 0 resets mObjects to every row. Example: with gn "status" and
     * options [all, Open, Closed], choosing position 2 keeps the rows whose status field is
     * "Closed".
     */
    private void filterGroup() {
        Vector<Row> list = new Vector<>();
        if (StringUtil.isBlank(getGn())) {
            return;
        }
        try {
            int item = groupView.getSelectedItemPosition();
            if (item == 0) {
                mObjects = new Vector<Row>(rowList);
            } else {
                if (codeGnList != null) {
                    list.clear();
                    Vector<Row> v = new Vector<Row>();
                    Row row;
                    DictionaryObj dic;
                    int i;
                    if (getGn().contains(";")) {
                        // In ';' mode the option key is a condition evaluated per row, as in
                        // filter(match, position, option); a blank key keeps no rows.
                        String key = codeGnList.get(item).Key;
                        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
                            row = rowList.get(rowIndex);
                            if (StringUtil.isNotBlank(key)) {
                                ExpressionParser tempExpress = new ExpressionParser(rtx, row.getField());
                                if (linkUtil.parseCondition(key, tempExpress)) {
                                    v.add(row);
                                }
                            }
                        }
                    } else {
                        String value = codeGnList.get(item).Value;
                        for (i = 0; i < rowList.size(); i++) {
                            row = rowList.get(i);
                            if (row.getField() != null) {
                                for (int j = 0; j < row.getField().length; j++) {
                                    dic = row.getField()[j];
                                    if (dic.Itemcode.equals(getGn()) && dic.Itemname.equals(value)) {
                                        v.add(row);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    for (i = 0; i < v.size(); i++) {
                        Row tempRow = v.get(i);
                        list.add(tempRow);
                    }
                }
                if (mObjects != null) {
                    mObjects.clear();
                    mObjects = list;
                } else {
                    mObjects = new Vector<Row>(list);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }

    private void filterGroup2() {
        try {
            // Runs only after the gn2 spinner's first callback, and only once spinner2 is known.
            // With a real choice, it takes the column index of spinner2's key field from the first
            // row that has fields, then keeps rows whose field at that index equals the chosen
            // option's key; this requires every row to list its fields in the same order. When the
            // placeholder is chosen, mObjects is copied and its first element removed, which is
            // rowList's header when the gn stage kept every row.
            if (isFirstInit2 && spinner2 != null) {
                Vector<Row> list = new Vector<>();
                Vector v = new Vector();
                Row row;
                // The comparison value is the option's key, matched against the field's Itemname
                // rather than its label.
                String value = spinner2.getKeyValue().getKey();
                if (!spinner2.getKeyValue().getValue().equals("请选择")) {
                    DictionaryObj dic;
                    int index = -1;
                    int i;
                    for (i = 0; i < mObjects.size(); i++) {
                        row = mObjects.get(i);
                        if (row.getField() != null) {
                            for (int j = 0; j < row.getField().length; j++) {
                                dic = row.getField()[j];
                                if (dic.Itemcode.equals(spinner2.getKey())) {
                                    index = j;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    for (i = 0; i < mObjects.size(); i++) {
                        row = mObjects.get(i);
                        if (row.getField() != null) {
                            if (row.getField()[index].Itemname.equals(value)) {
                                v.add(row);
                            }

                        }
                    }

                    for (i = 0; i < v.size(); i++) {
                        Row tempRow = (Row) v.get(i);
                        list.add(tempRow);
                    }
                    if (mObjects != null) {
                        mObjects.clear();
                        mObjects = list;
                    }

                } else {
                    mObjects = new Vector<Row>(mObjects);
                    if (mObjects.size() > 0) {
                        Log.d(TAG, "filterGroup2 去除头部");
                        mObjects.remove(0);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }

    /**
     * gn3 counterpart of filterGroup2. It requires a selected index other than -1, a non-null
     * key-value pair and a label other than the placeholder; otherwise mObjects is only copied and
     * no row is removed.
     */
    private void filterGroup3() {
        try {
            if (isFirstInit3 && gnGroupView3 != null) {
                Vector<Row> list = new Vector<>();
                Vector v = new Vector();
                Row row;
                if (spinner3.getSelected() != -1 && spinner3.getKeyValue() != null
                        && !spinner3.getKeyValue().getValue().equals("请选择")) {
                    String value = spinner3.getKeyValue().getKey();
                    DictionaryObj dic;
                    int index = -1;
                    int i;
                    for (i = 0; i < mObjects.size(); i++) {
                        row = mObjects.get(i);
                        if (row.getField() != null) {
                            for (int j = 0; j < row.getField().length; j++) {
                                dic = row.getField()[j];
                                if (dic.Itemcode.equals(spinner3.getKey())) {
                                    index = j;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    for (i = 0; i < mObjects.size(); i++) {
                        row = mObjects.get(i);
                        if (row.getField() != null) {
                            if (row.getField()[index].Itemname.equals(value)) {
                                v.add(row);
                            }
                        }
                    }

                    for (i = 0; i < v.size(); i++) {
                        Row tempRow = (Row) v.get(i);
                        list.add(tempRow);
                    }
                    if (mObjects != null) {
                        mObjects.clear();
                        mObjects = list;
                    }
                } else {
                    mObjects = new Vector<Row>(mObjects);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Scanned value waiting to be shown in the search box. filterBarcode sets it. filter() clears
     * it and skips the text search once, so a search run that follows the barcode match leaves the
     * barcode results in place. postExecute also clears it after filling the search plate.
     */
    private String searchContent;

    /**
     * Finds rows whose cen field equals the scanned value exactly. The column index comes from the
     * first data row (rowList index 1), matching cen case-insensitively, and the last match wins;
     * fewer than two rows or no such column sets qrcodeNoValue. filterGroup runs first so the gn
     * choice still applies. Matches go straight to results, and mObjects is set to null so the
     * next pass rebuilds from rowList.
     */
    private void filterBarcode(String value) {
        searchContent = value;
        int index = -1;

        if (rowList == null || rowList.size() < 2) {
            qrcodeNoValue = true;
        } else {

            DictionaryObj[] indexObj = rowList.get(1).getField();
            if (indexObj != null) {

                for (int i = 0; i < indexObj.length; i++) {
                    if (indexObj[i].Itemcode.equalsIgnoreCase(attributes.getCen())) {
                        index = i;
                    }
                }

                if (index == -1) {
                    qrcodeNoValue = true;
                } else {
                    filterGroup();
                    Vector<Row> newValues = new Vector<>();
                    if (mObjects == null) {
                        mObjects = new Vector<>(rowList);
                    }
                    int size = mObjects.size();
                    // Starts at 1, skipping the first element of mObjects, and skips rows whose
                    // field array is too short to hold the index.
                    for (int i = 1; i < size; i++) {
                        Row tempRow = mObjects.get(i);
                        if (tempRow != null) {
                            DictionaryObj[] objs = tempRow.getField();
                            if (objs != null && objs.length >= index + 1) {
                                if (objs[index].Itemname.equals(value)) {
                                    newValues.add(tempRow);
                                }
                                // As in filter(), the last row is kept when isColStat is set.
                                if (i == size - 1 && isColStat) {
                                    newValues.add(tempRow);
                                }
                            }
                        }
                    }

                    // qrcodeNoValue records whether anything matched; postExecute and
                    // handleMessage show the not-found message based on it.
                    if (newValues.isEmpty()) {
                        qrcodeNoValue = true;
                    } else {
                        qrcodeNoValue = false;
                    }
                    if (newValues.size() > 0) {
                        results = new Vector<>(newValues);
                    } else {
                        results.clear();
                    }
                    mObjects = null;
                }
            } else {
                qrcodeNoValue = true;
            }
        }
    }

    /**
     * Clears slidingDrawer's content layout and puts the table view back into it.
     */
    public void setSelectedForGn(int index) {
        LinearLayout v = (LinearLayout) slidingDrawer.getContent();
        v.removeAllViewsInLayout();
        v.addView(tableView);

    }


    /**
     * Exports the data rows as RowObj arrays. Each array starts with pc.ci paired with the row's
     * keyId, followed by a copy of every field with a null Itemname turned into "". The header row
     * is skipped, and so is the statistics row when isColStat is set; vt "1" exports only rows
     * marked as changed. No rows gives null rather than an empty array, and an exception stops the
     * loop but still returns the rows collected so far.
     */
    public RowObj[] getAllRowobj(String vt) {
        Log.v(TAG, "getAllRowobj");
        RowObj rows[] = null;// java中存放数据的集合
        DictionaryObj dobj1;
        RowObj r;

        List<RowObj> list = new ArrayList<RowObj>();
        Entity ey = new Entity();
        Row rowData;
        int l = rowList.size();
        if (isColStat) {
            l--;
        }
        try {
            dc.size();
            // Index 0 is the header row, and l has already been reduced by one when isColStat is
            // set, which drops the statistics row.
            for (int i = 1; i < l; i++) {
                rowData = rowList.get(i);
                Vector<DictionaryObj> selectedItems;
                selectedItems = new Vector<DictionaryObj>();
                if (vt != null && "1".equals(vt.trim())) {
                    if (!rowData.getIsDataChanged())
                        continue;
                }

                dobj1 = ey.new DictionaryObj();
                dobj1.Itemcode = pc.getCi();
                dobj1.Itemname = rowData.getKeyId();
                selectedItems.add(dobj1);
                if (rowData.getField() != null) {
                    for (int counterJ = 0; counterJ < rowData.getField().length; counterJ++) {
                        dobj1 = ey.new DictionaryObj();
                        dobj1.Itemcode = rowData.getField()[counterJ].Itemcode;
                        dobj1.Itemname = rowData.getField()[counterJ].Itemname == null ? "" : rowData.getField()[counterJ].Itemname;
                        selectedItems.add(dobj1);
                    }
                }
                r = ey.new RowObj();

                r.Values = selectedItems.toArray(new DictionaryObj[0]);
                list.add(r);
            }
        } catch (Exception e) {
            // 出错时返回已收集的行
        }
        if (list.size() > 0) {
            rows = list.toArray(new RowObj[0]);
        }
        return rows;
    }

    /**
     * For each key in tableView.naMap, reports the key once if any of its TextViews is empty or
     * only whitespace. Returns null, not an empty list, when every field is filled; showSubmitTips
     * depends on that null.
     */
    public List<String> checkValue() {
        List<TextView> list;
        List<String> strs = null;
        int l;
        TextView tv;
        Set<String> keys = tableView.naMap.keySet();
        for (String key : keys) {
            list = tableView.naMap.get(key);
            if (list != null) {
                l = list.size();
                for (int i = 0; i < l; i++) {
                    tv = list.get(i);
                    String text = tv.getText().toString();
                    if (text == null || "".equals(text.trim())) {
                        if (strs == null) {
                            strs = new ArrayList<String>();
                        }
                        strs.add(key);
                        break;
                    }
                }
            }
        }
        return strs;
    }

    /**
     * Data source id; init_data loads nothing when it is null or blank.
     */
    public String getDs() {
        return attributes.getDs();
    }


    public void setDs(String ds) {
        this.attributes.setDs(ds);
    }


    /**
     * The gn accessors read and write the shared attributes object, so a change here is seen by
     * initSearchView and filterGroup.
     */
    public String getGn() {
        return  attributes.getGn();
    }

    public void setGn(String gn) {
        this.attributes.setGn(gn);
    }

    public String getGn2() {
        return attributes.getGn2();
    }

    public void setGn2(String gn2) {
        this.attributes.setGn2(gn2);

    }

    public String getGn3() {
        return attributes.getGn3();
    }

    public void setGn3(String gn3) {
        this.attributes.setGn3(gn3);

    }

    public Pc getPc() {
        return pc;
    }

    public void setPc(Pc pc) {
        this.pc = pc;
    }

    public List<Dc> getDc() {
        return dc;
    }

    public void setDc(List<Dc> dc) {
        this.dc = dc;
    }

    public Map<String, String> getDcOnChangeMap() {
        return dcOnChangeMap;
    }

    public String getCen() {
        return attributes.getCen();
    }

    public void setCen(String cen) {
        this.attributes.setCen(cen);
    }

    public String getSc() {
        return attributes.getSc();
    }

    public void setSc(String sc) {
        this.attributes.setSc(sc);
    }

    /**
     * Creates conditionUtil only once; later calls keep the existing instance.
     */
    public void initConditionUtil(Rtx rtx) {
        if (conditionUtil == null) {
            conditionUtil = new ConditionUtil(rtx);
        }
    }

    public ConditionUtil getConditionUtil() {
        return conditionUtil;
    }

    public boolean isRowStat() {
        return isRowStat;
    }

    public void setRowStat(boolean isRowStat) {
        this.isRowStat = isRowStat;
    }

    public boolean isColStat() {
        return isColStat;
    }

    public void setColStat(boolean isColStat) {
        this.isColStat = isColStat;
    }

    public boolean isCheckFouce() {
        return isCheckFouce;
    }

    public void setCheckFouce(boolean isCheckFouce) {
        this.isCheckFouce = isCheckFouce;
    }

    public TableView getTableViews() {
        return tableView;
    }

    public int getFz_x() {
        return fz_x;
    }

    public int getFz_y() {
        return fz_y;
    }

    public boolean isParseEnd() {
        return parseEnd;
    }

    public void setParseEnd(boolean parseEnd) {
        this.parseEnd = parseEnd;
    }

    /**
     * Views tagged with an Integer route their click to setSelectedForGn; clicks on views with
     * other tags do nothing.
     */
    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        if (obj instanceof Integer) {
            int selectedIndex = ((Integer) obj).intValue();
            setSelectedForGn(selectedIndex);
        }
    }


    /*spinner3 的选项可能在回调中才加载，因此需要重新注入数据*/
    private void setGroupView3() {
        // Rebuilds gnGroupView3's adapter from spinner3's current option labels. With no spinner3,
        // or no options, the spinner keeps its old adapter; gnGroupView3 must already exist.
        Vector<String> strv = new Vector<>();
        if (spinner3 != null && spinner3.getOptions() != null) {
            KeyValuePair[] options = spinner3.getOptions();
            for (int j = 0, l = options.length; j < l; j++) {
                strv.add(options[j].Value);
            }
            Group2Adapter adapter = new Group2Adapter(rtx.getContext(), R.layout.sherlock_spinner_item,
                    strv.toArray(new String[0]));
            adapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
            gnGroupView3.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the search view's query and submits it; the text-change listener then schedules the
     * matching filter task.
     */
    public void filterText(String value) {
        view.getFilterLayoutView().getSearchView().setQuery(value, true);
    }

    /**
     * Schedules filter_barcode with the scanned value as payload and a loading message. execute
     * runs filterBarcode and then posts filter_barcode to mHandler for the UI update.
     */
    public void filterByBarcode(String value) {
        UICore.eventTask(this, (RtxFragmentActivity) rtx.getContext(), this, this, filter_barcode, "查找数据中...", value);
    }

    public LinearLayout getLayout() {
        return view.getLayout();
    }


    /**
     * Background side of every task code. Each filter case narrows rows into results and leads to
     * a filter_search message that redraws the table. UPDATE_ROW_LIST writes an edited cell back,
     * and the init cases load data and feed row pieces to the table.
     */
    @Override
    public void execute(int mes, Object obj) {

        // Gives the calling thread a Looper when it has none, so work here that needs a Looper on
        // that thread can run.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        switch (mes) {
            case filter_search:
                // filterGroup resets mObjects from rowList under the gn choice; filter() then
                // applies the search text and publishes results.
                filterGroup();
                filter();
                break;
            case filter_group:
                // Order matters here: filterGroup starts from rowList, gn2 and gn3 narrow its
                // output, and filter() searches what remains and posts the redraw.
                filterGroup();
                filterGroup2();
                filterGroup3();
                filter();
                break;
            case filter_barcode:
                filterBarcode((String) obj);
                mHandler.sendEmptyMessage(filter_barcode);
                break;
            case init_data:
                init_data();
                break;
            case UPDATE_ROW_LIST:
                // The Bundle carries keyId for the row, cellkey for the column code and itemname
                // for the new value. Every row with a non-empty matching keyId is marked as
                // changed, so saves with vt "1" include it. Both its cell value and its field
                // Itemname are updated, which keeps the displayed data and the saved data in
                // agreement.
                Bundle data = (Bundle) obj;
                String rowKeyId = data.getString("keyId");
                String cellKey = data.getString("cellkey");
                String itemname = data.getString("itemname");
                Row tmpRow;
                for (int i = 0; i < rowList.size(); i++) {
                    tmpRow = rowList.get(i);
                    if (tmpRow.keyId != null && !tmpRow.keyId.equals("") && tmpRow.keyId.equals(rowKeyId)) {
                        rowList.get(i).setDataChanged();
                        /**
                         * 更新TableView对应的行列的值。
                         */
                        for (int k = 0; k < tmpRow.cell.length; k++) {
                            if (tmpRow.cell[k].key.equals(cellKey)) {
                                rowList.get(i).cell[k].value = itemname;
                                break;
                            }
                        }

                        /**
                         * 更新目前RowList所对应的值。
                         */
                        for (int j = 0; j < tmpRow.getField().length; j++) {
                            DictionaryObj dic = tmpRow.getField()[j];
                            if (dic.Itemcode.equals(cellKey)) {
                                Log.v("tablePresenter", "rowlist has been updated" + itemname);
                                rowList.get(i).getField()[j].Itemname = itemname;
                                break;
                            }
                        }
                    }
                }
                break;
            case INIT_ROW_VIEWS:
                // ec defaults to "1" when the attribute is absent.
                tableView.setListDataInPieces(results, attributes.getEc()==null?"1":attributes.getEc());
                break;
            case INIT_ROW_VIEWS_IN_PIECES:
                // obj must be an Integer; once combineData reports true, the handler is asked to
                // build the row views.
                if (tableView.combineData((int) obj)) {
                    mHandler.sendEmptyMessage(INIT_ROW_VIEWS);
                }
                break;
            case filter_all:
                filterAllCondition();
                break;
            case filter_radiolist:
                filterRadioList();
                break;
            default:
                break;
        }

    }

    /**
     * Fetches rows for ds using the form's query values and turns them into Row objects; a blank
     * ds returns before anything is posted. Item values spelled "null" become "", and every row is
     * checked against the width of the first row. A failed fetch is swallowed, and getTableData
     * then receives null. In both cases init_data is posted to mHandler; a null list leaves
     * results unchanged, so on a first load handleMessage shows the empty state.
     */
    private void init_data() {
        if (getDs() == null || "".equals(getDs().trim())) {
            return;
        }
        List<Row> list;
        RowObj obj[] = null;
        DictionaryObj[] dic = rtx.getQueryKeyValueByIO(getDs());
        try {
            obj = rtx.getdata(AppContext.getInstance().getEAccount(), getDs(), 1, dic,true, null);// 提交
        } catch (AppException e) {
        }
        if (obj != null && obj.length > 0) {
            int length = obj.length;
            int l = obj[0].Values.length;
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < l; j++) {
                    if (obj[i].Values[j].Itemname != null) {
                        boolean equals = obj[i].Values[j].Itemname.equals("null");
                        if (obj[i].Values[j].Itemname == null | equals) {
                            obj[i].Values[j].Itemname = "";
                        }
                    }
                }
            }
            list = conditionUtil.getTableData(obj, this, rtx.leMap, ep);
        } else {
            list = conditionUtil.getTableData(obj, this, rtx.leMap, ep);
        }

        if (list == null) {
            mHandler.sendEmptyMessage(init_data);
            return;
        } else {
            Log.v("tablePresenter", "rowList init");
            rowList = list;
            mObjects = new Vector<>(rowList);
            results = new Vector<>(list);
            mHandler.sendEmptyMessage(init_data);
        }
    }


    /**
     * Runs after a task, receiving an array whose first element is the task code. For
     * filter_barcode it shows the not-found message when qrcodeNoValue is set, puts a pending
     * scanned value into the search plate with all of it selected, and clears searchContent. The
     * loading dialog is destroyed for every code, which requires an RtxFragmentActivity context.
     */
    public void postExecute(Object obj) {
        Object[] mess = (Object[]) obj;
        int mes = Integer.parseInt(mess[0].toString());

        switch (mes) {
            case filter_barcode:
                if (qrcodeNoValue) {
                    qrcodeNoValue = false;
                    if (rtx.getContext() instanceof RtxFragmentActivity) {
                        ((RtxFragmentActivity) rtx.getContext()).showSnackBar("找不到该记录");
                    } else {
                        Toast.makeText(rtx.getContext(), "找不到该记录", Toast.LENGTH_LONG).show();
                    }
                }
                if (searchContent != null) {
                    final SearchView.SearchAutoComplete searchPlate = view.getFilterLayoutView().getSearchPlate();//获取到searchView.plate
                    searchPlate.setText(searchContent);
                    searchPlate.selectAll();
                    searchContent = null;
                }
                break;
            default:
                //just do nothing ...
        }
        ((RtxFragmentActivity) rtx.getContext()).destroyDialog();
    }

    /**
     * add views for tableView
     */
    private void filterSuccess() {
        // Redraws rows from results. When results hold at least as many rows as there are data
        // rows (rowList minus the header, and minus the statistics row when isColStat is set), the
        // table is rebuilt from rowList as unfiltered. Otherwise only the row views are replaced,
        // with the header prepended when commitList is one shorter than firstConList. Example: 11
        // rows, no isColStat and 4 results give count 10 and a label of 4 rows.
        try {
            tableView.isFilterResult = true;
            if (results.size() > 0) {
                if (results.size() >= rowList.size() - 1 - (isColStat() ? 1 : 0)) {
                    tableView.isFilterResult = false;
                    tableView.clearAllViews();
                    tableView.setViewListData(rowList);
                    tableView.initTableView();
                } else {
                    tableView.clearRowViews();
                    List<Row> tempResults = new ArrayList<>(results);
                    if (tableView.commitList.size() == tableView.firstConList.size() - 1) {
                        tempResults.add(0, rowList.get(0));
                    }
                    tableView.addRowViews(tempResults);
                }
                //提示过滤结果并更新总行数
                TextView textView = (TextView) tableView.findViewWithTag("xwcount");
                int count = rowList.size() - 1 - (isColStat() ? 1 : 0);
                // When there are more results than data rows, the full count is reported. With
                // isColStat, the statistics row is subtracted from the match count: 12 rows and 5
                // results report 4 matches among 10 records.
                if (results.size() > rowList.size() - 1 - (isColStat() ? 1 : 0)) {
                    ((RtxFragmentActivity) rtx.getContext()).showSnackBar("在" + count + "条记录中找到" + count + "个");
                    if (textView != null) {
                        textView.setText("总共" + count + "行");
                    }
                } else {
                    int num = results.size() - (!isColStat() ? 0 : 1);
                    ((RtxFragmentActivity) rtx.getContext()).showSnackBar("在" + count + "条记录中找到" + num + "个");
                    if (textView != null) {
                        textView.setText("总共" + num + "行");
                    }
                }
            } else {
                // No results clears the row views and shows no message.
                tableView.clearRowViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the loading dialog for the group, all-condition and radio filters; postExecute
     * destroys the dialog after every task.
     */
    public void preExecute(int mes, Object obj) {

        switch (mes) {
            case filter_group:
                ((RtxFragmentActivity) rtx.getContext()).loading("查找数据中...");
                break;
            case filter_all:
                ((RtxFragmentActivity) rtx.getContext()).loading("查找数据中...");
                break;
            case filter_radiolist:
                ((RtxFragmentActivity) rtx.getContext()).loading("查找数据中...");
                break;
            default:
                break;
        }
    }

    public Vector<Row> getResults() {
        return results;
    }

    public String getOnChangeTmlValue() {
        return tmlOnChangeValue;
    }

    public void setOnChangeTmlValue(String tmlOnChangeValue) {
        this.tmlOnChangeValue = tmlOnChangeValue;
    }

    @Override
    public void onChange(Rtx rtx, String[] curevent) {

    }
    /**
     * Saves the data rows into the local table named by ioMap entry 1. Each row is built from
     * pc.ci with its keyId, its fields and the form's global values, then laid out in the local
     * column order. Rows whose key is not found are added; for an existing key the user is asked
     * once, and the row is updated only on confirmation (msgStyle 60). Messages appear only when
     * se is neither 0 nor 1.
     */
    public boolean addLocalDateForTable(String dataSourceID, String c_id, int st, String dm, boolean tip, int se, String vt) {
        Log.v(TAG, "addLocalDateForTable");
        if (!rtx.checkSubmitValue(se)) {
            return false;
        }
        Map<Integer, String[]> ioMap = rtx.getIOMap(dataSourceID, tip, se, new int[]{1, 5});
        if (ioMap == null)
            return false;

        String localTableName = ioMap.get(1)[0];
        //是否需要建立本地数据库
        boolean isneedCreat = RichTextDB.getTableTitle(AppContext.getInstance().getEAccount(), localTableName).length == 0;
        if ("".equals(localTableName)) {
            if (1 != se && 0 != se)
                rtx.showSysMes("无法执行!");
            return false;
        }
        // Entry 50 lists the columns used only when the table has no stored titles and must be
        // created; afterwards the stored table's titles decide the column order.
        String[] titiles = ioMap.get(50);
        if (isneedCreat && !RichTextDB.creatDataSource(titiles, localTableName, AppContext.getInstance().getEAccount())) {
            if (1 != se && 0 != se)
                rtx.showSysMes(rtx.getContext().getString(R.string.operation_failure));
            return false;
        }
        titiles = RichTextDB.getTableTitle(AppContext.getInstance().getEAccount(), localTableName);
        DictionaryObj[] generateKeyValues = rtx.generateKeyValues(true);
        boolean tipUpdate = true;// 是否第一次更新
        try {
            Pc pc = getPc();
            if (tableView != null) {
                List<DictionaryObj> formKeyValue;
                int l = rowList.size();
                if (isColStat) {
                    l--;
                }
                for (int i = 1; i < l; i++) {
                    Row rowData = rowList.get(i);
                    formKeyValue = new ArrayList<DictionaryObj>();
                    if (vt != null && "1".equals(vt.trim())) {
                        if (!rowData.getIsDataChanged())
                            continue;
                    }
                    /**
                     * 加入列表主键值。
                     */
                    DictionaryObj dobj1 = new Entity().new DictionaryObj();
                    dobj1.Itemcode = pc.getCi();
                    dobj1.Itemname = rowData.getKeyId();
                    formKeyValue.add(dobj1);

                    /**
                     * 加入表格行的值。
                     */
                    if (rowData.getField() != null) {
                        for (int counterJ = 0; counterJ < rowData.getField().length; counterJ++) {
                            dobj1 = new Entity().new DictionaryObj();
                            dobj1.Itemcode = rowData.getField()[counterJ].Itemcode;
                            dobj1.Itemname = rowData.getField()[counterJ].Itemname == null ? "" : rowData.getField()[counterJ].Itemname;
                            formKeyValue.add(dobj1);
                        }
                    }
                    /***
                     * 加入全局变量值。
                     */
                    if (generateKeyValues != null) {
                        formKeyValue.addAll(Arrays.asList(generateKeyValues));
                    }
                    DictionaryObj[] dictionaryobjs = formKeyValue.toArray(new DictionaryObj[0]);

                    // A false result aborts the save. Afterwards a non-null rtx.objRowAndIndex
                    // marks an existing key: element 0 holds the stored RowObj, and element 1
                    // holds the id that updateRow needs.
                    if (!rtx.findRowByKeyvalue(dictionaryobjs, localTableName, new String[]{pc.getCi()}))
                        return false;

                    DictionaryObj[] diobj = new DictionaryObj[titiles.length];
                    DictionaryObj[] old;
                    if (rtx.objRowAndIndex != null) {
                        old = ((RowObj) rtx.objRowAndIndex[0]).Values;
                    } else {
                        old = null;
                    }
                    // Each local column takes the first value whose code StringEx.isStrInString
                    // matches against the title. An unmatched column keeps the stored row's value
                    // at the same index, or "" for a new row.
                    for (int j = 0; j < titiles.length; j++) {
                        boolean isfind = false;
                        for (int k = 0; k < dictionaryobjs.length; k++) {
                            if (StringEx.isStrInString(dictionaryobjs[k].Itemcode, titiles[j])) {
                                isfind = true;
                                diobj[j] = dictionaryobjs[k];
                                break;
                            }
                        }
                        if (!isfind) {
                            if (old != null) {
                                DictionaryObj temp = new Entity().new DictionaryObj();
                                temp.Itemcode = titiles[j];
                                temp.Itemname = "";
                                if (old.length > j && old[j] != null) {
                                    temp = old[j];
                                }
                                diobj[j] = temp;
                            } else {
                                DictionaryObj temp = new Entity().new DictionaryObj();
                                temp.Itemcode = titiles[j];
                                temp.Itemname = "";
                                diobj[j] = temp;
                            }
                        }
                    }
                    RowObj ro = new Entity().new RowObj();
                    ro.Values = diobj;
                    /**
                     * 添加行。
                     */
                    if (rtx.objRowAndIndex == null) {
                        if (RichTextDB.addRow(AppContext.getInstance().getEAccount(), localTableName, ro)) {

                        } else {
                            if (1 != se && 0 != se)
                                rtx.showSysMes("添加失败!");
                            return false;
                        }
                    } else {
                        /**
                         * 更新行。
                         */
                        if (tipUpdate) {
                            ((UILogicHelper) rtx.getContext()).setWaiting(true);
                            // Only the first existing row prompts: the dialog is dismissed,
                            // message 9 carries the question to rtx.UIHandler, and
                            // waitMessageBoxOK is called before getmsgStyle is read. tipUpdate
                            // then stays false, so later rows reuse that answer.
                            rtx.dismissDialog();
                            Message msg = Message.obtain(rtx.UIHandler, 9, "数据已存在，是否进行更新操作！");
                            rtx.UIHandler.sendMessage(msg);
                            rtx.waitMessageBoxOK();
                            tipUpdate = false;
                        }
                        if (((UILogicHelper) rtx.getContext()).getmsgStyle() == 60) {
                            if (RichTextDB.updateRow(AppContext.getInstance().getEAccount(), localTableName, ro,
                                    (String) rtx.objRowAndIndex[1])) {

                            } else {
                                if (1 != se && 0 != se)
                                    rtx.showSysMes(rtx.getContext().getString(R.string.operation_failure));
                                return false;
                            }
                        }
                    }
                }
            }
            // Success is announced once, after all rows.
            if (tip) {
                rtx.showToastSysMes("操作成功");
                ((UILogicHelper) rtx.getContext()).waitAlertIsShow();
            }
        } catch (Exception e) {
            if (1 != se && 0 != se)
                rtx.showSysMes(rtx.getContext().getString(R.string.operation_failure));
            return false;
        }
        return true;
    }
    /**
     * Builds one upload record per data row and hands them to rtx.saveOrsendCurrQueue for ds2.
     * Records are queued when st is 0 and sent at once otherwise. Each record starts with id_DB,
     * followed by the output columns of ioMap entry 50 in order, with "" where the row has no
     * value. The literal data source id "ds2" is refused.
     */
    public boolean uploadTransactionDateForTable(String c_id, int st, String dm, String ds2, boolean tip, int se, String vt) {
        Log.v(TAG, "uploadTransactionDateForTable");
        Long upload = System.currentTimeMillis();
        if (!rtx.checkSubmitValue(se)) {
            return false;
        } else if ("ds2".equals(ds2)) {
            if (1 != se && 0 != se)
                rtx.showSysMes("无法执行操作");
            return false;
        }
        boolean isUpoladEnc = false;
        Map<Integer, String[]> ioMap = rtx.getIOMap(ds2, tip, se, new int[]{1, 5});
        if (ioMap == null)
            return false;

        String localTableName = ioMap.get(1)[0];
        DatasourceMessageInputObj dsmi = (new Entity()).new DatasourceMessageInputObj();

        Vector<DictionaryObj[]> tempRow = new Vector<DictionaryObj[]>();
        String[] outCell = ioMap.get(50);
        if (outCell == null || outCell.length == 0) {
            if (1 != se && 0 != se)
                rtx.showSysMes("无法执行操作无上传字段");
            return false;
        }

        DictionaryObj[] generateKeyValues = rtx.generateKeyValues(true);
        DictionaryObj tempobj[];
        DictionaryObj dtemp;

        Pc pc;
        if (getPc() != null) {
            pc = getPc();
        } else {
            pc = null;
        }

        if (tableView != null) {
            int l = rowList.size();
            if (isColStat) {
                l--;
            }
            DictionaryObj dobj1;
            for (int i = 1; i < l; i++) {
                Row rowData = rowList.get(i);
                // formKeyMap maps each item code to its position in formKeyValue. A later entry
                // with the same code overwrites the earlier position, so global values take
                // precedence over row fields. Example: key "id", fields [qty, price] and global
                // [user] give id:0, qty:1, price:2, user:3.
                Map<String, Integer> formKeyMap = new HashMap<String, Integer>();
                List<DictionaryObj> formKeyValue = new ArrayList<DictionaryObj>();
                if (vt != null && "1".equals(vt.trim())) {
                    if (!rowData.getIsDataChanged())
                        continue;
                }
                /**
                 * 加入列表主键值。
                 */
                dobj1 = (new Entity()).new DictionaryObj();
                dobj1.Itemcode = pc.getCi();
                dobj1.Itemname = rowData.getKeyId();
                formKeyValue.add(dobj1);
                formKeyMap.put(dobj1.Itemcode, 0);

                /**
                 * 加入表格行的值。
                 */
                if (rowData.getField() != null) {
                    for (int counterJ = 0; counterJ < rowData.getField().length; counterJ++) {
                        dobj1 = (new Entity()).new DictionaryObj();
                        dobj1.Itemcode = rowData.getField()[counterJ].Itemcode;
                        dobj1.Itemname = rowData.getField()[counterJ].Itemname == null ? "" : rowData.getField()[counterJ].Itemname;
                        formKeyValue.add(dobj1);
                        formKeyMap.put(dobj1.Itemcode, counterJ + 1);
                    }
                }
                /***
                 * 加入全局变量值。
                 */
                int formKeyValueSize = formKeyValue.size();
                if (generateKeyValues != null) {
                    for (int counter = 0; counter < generateKeyValues.length; counter++) {
                        formKeyMap.put(generateKeyValues[counter].Itemcode, formKeyValueSize + counter);
                    }
                    formKeyValue.addAll(Arrays.asList(generateKeyValues));
                }
                DictionaryObj[] dictionaryobjs = formKeyValue.toArray(new DictionaryObj[0]);

                // Slot 0 holds id_DB, taken from the row's values when one carries that code and
                // "" otherwise; output column i lands in slot i + 1.
                tempobj = new DictionaryObj[outCell.length + 1];
                DictionaryObj id_DB = (new Entity()).new DictionaryObj();
                id_DB.Itemcode = "id_DB";
                id_DB.Itemname = formKeyMap.get("id_DB") != null ? dictionaryobjs[formKeyMap.get("id_DB")].Itemname : "";
                tempobj[0] = id_DB;

                for (int icell = 0; icell < outCell.length; icell++) {
                    boolean isFind = false;
                    if (formKeyMap.get(outCell[icell]) != null) {
                        dtemp = (new Entity()).new DictionaryObj();
                        dtemp.Itemcode = dictionaryobjs[formKeyMap.get(outCell[icell])].Itemcode;
                        dtemp.Itemname = dictionaryobjs[formKeyMap.get(outCell[icell])].Itemname;
                        tempobj[icell + 1] = dtemp;
                        isFind = true;
                    }
                    if (!isFind) {
                        dtemp = (new Entity()).new DictionaryObj();
                        dtemp.Itemcode = outCell[icell];
                        dtemp.Itemname = "";
                        tempobj[icell + 1] = dtemp;
                    }
                }
                // rtx.addUserNumber is applied to each record before it is collected.
                tempRow.addElement(rtx.addUserNumber(tempobj));
            }
        }

        if (tempRow.size() == 0) {
            if (1 != se && 0 != se)
                rtx.showSysMes("无数据上传");
            return false;
        }

        // Each record is wrapped as the backupfields of its own DictionaryObj, and dsmi carries
        // the array of these wrappers.
        DictionaryObj[] backupfields = new DictionaryObj[tempRow.size()];
        for (int i = 0; i < backupfields.length; i++) {
            DictionaryObj[] tempFields = tempRow.elementAt(i);
            DictionaryObj backupfield = (new Entity()).new DictionaryObj();
            backupfield.backupfields = tempFields;
            backupfields[i] = backupfield;
        }

        dsmi.DataSourceID = ds2;
        dsmi.Values = null;
        dsmi.OperateType = 0;
        dsmi.Conditions = "";
        dsmi.Relations = null;
        dsmi.backupfields = backupfields;
        rtx.mImageID = rtx.getFileNames(null);

        // Queued saving needs an SD card. Once the queue size reaches the limit in
        // systemsetArrary[3], the user may switch to sending now (msgStyle 60), which also
        // requires being online; declining aborts. Direct sending (st not 0) requires being
        // online.
        if (st == 0) {
            if (FileOperation.checkSDcard()) {
                if (Handle.send.size() >= Integer.parseInt(AppContext.getInstance().systemsetArrary[3])) {
                    ((UILogicHelper) rtx.getContext()).setWaiting(true);
                    rtx.dismissDialog();
                    Message msg = Message.obtain(rtx.UIHandler, 9, "队列已满,是否即时提交？");
                    rtx.UIHandler.sendMessage(msg);
                    rtx.waitMessageBoxOK();
                    if (((UILogicHelper) rtx.getContext()).getmsgStyle() == 60) {
                        st = 1;
                        if (!AppContext.getInstance().isOnLine()) {
                            rtx.loading("请稍候...");
                            rtx.showSysMes("您当前为离线状态,只能进行离线操作或者重新登录!");
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            } else {
                if (1 != se && 0 != se)
                    rtx.showSysMes("无法上传，请插入sd卡！");
                ((UILogicHelper) rtx.getContext()).waitAlertIsShow();
                return false;
            }
        } else {
            if (!AppContext.getInstance().isOnLine()) {
                rtx.showSysMes("您当前为离线状态,只能进行离线操作或者重新登录!");
                return false;
            }
        }

        Long timeUpload1 = System.currentTimeMillis();

        boolean up = rtx.saveOrsendCurrQueue(dsmi, localTableName, st, false, isUpoladEnc, se);

        Log.v(TAG, "upload 保存队列耗时: " + (System.currentTimeMillis() - timeUpload1) + " ms");
        Log.v(TAG, "upload总耗时: " + (System.currentTimeMillis() - upload) + " ms");
        return up;
    }


    /**
     * Calls rtx.updateDataSource once per data row, passing pc.ci with the keyId, the row's fields
     * and the global values. The first failure returns false, and later rows are not sent. vt "1"
     * limits the calls to changed rows; when no row qualifies, a message is shown (se not 0 or 1)
     * and the method returns false.
     */
    public boolean updateDataSourceForTable(String dataSourceID, String c_id, int st, String dm, boolean tip, boolean isAdd, int se, String vt) {
        Log.v(TAG, "updateDataSourceForTable");
        boolean isChange = false;// 是否有数据改变
        try {
            DictionaryObj[] generateKeyValues = rtx.generateKeyValues(true);
            Pc pc = getPc();
            List<Dc> dc = getDc();
            if (tableView != null) {
                DictionaryObj dobj1;
                List<DictionaryObj> formKeyValue;
                int l = rowList.size();
                if (isColStat) {
                    l--;
                }
                dc.size();
                for (int i = 1; i < l; i++) {
                    Row rowData = rowList.get(i);

                    formKeyValue = new ArrayList<DictionaryObj>();
                    if (vt != null && "1".equals(vt.trim())) {
                        if (!rowData.getIsDataChanged())
                            continue;
                    }
                    /**
                     * 加入列表主键值。
                     */
                    dobj1 = (new Entity()).new DictionaryObj();
                    dobj1.Itemcode = pc.getCi();
                    dobj1.Itemname = rowData.getKeyId();
                    formKeyValue.add(dobj1);

                    /**
                     * 加入表格行的值。
                     */
                    if (rowData.getField() != null) {
                        for (int counterJ = 0; counterJ < rowData.getField().length; counterJ++) {
                            dobj1 = (new Entity()).new DictionaryObj();
                            dobj1.Itemcode = rowData.getField()[counterJ].Itemcode;
                            dobj1.Itemname = rowData.getField()[counterJ].Itemname == null ? "" : rowData.getField()[counterJ].Itemname;
                            formKeyValue.add(dobj1);
                        }
                    }
                    /***
                     * 加入全局变量值。
                     */
                    if (generateKeyValues != null) {
                        formKeyValue.addAll(Arrays.asList(generateKeyValues));
                    }
                    isChange = true;
                    DictionaryObj[] dictionaryobjs = formKeyValue.toArray(new DictionaryObj[0]);

                    if (!rtx.updateDataSource(dataSourceID, c_id, st, dm, dictionaryobjs, false, isAdd, se))
                        return false;
                }
            }
            if (!isChange) {
                if (1 != se && 0 != se)
                    rtx.showSysMes("无操作数据");
                return false;
            } else {
                if (tip)
                    rtx.showToastSysMes("操作成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
    /**
     * Writes the data rows into the local table of ioMap entry 1 in two batches. Rows whose
     * primary key (ioMap entry 51) is not stored yet are inserted with saveWithTransaction. Stored
     * keys are updated by id_DB with updateWithTransaction when isAdd is true, and without isAdd a
     * stored key aborts. Columns follow the table's titles; entry 50 only serves to create the
     * table when checkDataTable reports none.
     */
    public boolean insertDataSourceForTable(String dataSourceID, String c_id, int st, String dm, boolean tip, boolean isAdd, int se, String vt) {
        Log.v(TAG, "insertDataSourceForTable");
        try {
            Map<Integer, String[]> ioMap = rtx.getIOMap(dataSourceID, tip, se, new int[]{1, 5});
            if (ioMap == null) {
                return false;
            }
            String localTableName = ioMap.get(1)[0];
            if (localTableName == null || "".equals(localTableName)) {
                if (tip) {
                    if (1 != se && 0 != se)
                        rtx.showSysMes("无法操作！");
                }
                return false;
            }
            String[] titles = RichTextDB.getTableTitle(AppContext.getInstance().getEAccount(), localTableName);
            // titlesMap maps a column title to its index, and keyMap maps a primary key code to
            // its position in primaryValue.
            Map<String, Integer> titlesMap = new HashMap<>();
            int titleCounter;
            for (titleCounter = 0; titleCounter < titles.length; titleCounter++) {
                titlesMap.put(titles[titleCounter], titleCounter);
            }

            Map<String, Integer> keyMap = new HashMap<>();
            String[] primarykey = ioMap.get(51);
            for (int keyCounter = 0; keyCounter < primarykey.length; keyCounter++) {
                keyMap.put(primarykey[keyCounter], keyCounter);
            }
            String[] inserttitles = ioMap.get(50);
            /**
             * 是否需要建立本地数据库
             */
            boolean isneedCreat = false;
            if (!RichTextDB.checkDataTable(AppContext.getInstance().getEAccount() + "", localTableName)) {
                isneedCreat = true;
            }
            if (isneedCreat && !RichTextDB.creatDataSource(inserttitles, localTableName, AppContext.getInstance().getEAccount())) {
                if (1 != se && 0 != se)
                    rtx.showSysMes("操作失败!");
                return false;
            }
            // 统计插入耗时
            Long t1 = System.currentTimeMillis();

            DictionaryObj[] generateKeyValues = rtx.generateKeyValues(true);

            // Starts true and turns false once any row supplies a value for a known column. If the
            // first processed row supplies none, the loop stops after that row.
            boolean isKeyFound = true;

            String[] otherPrimaryMap = new String[primarykey.length];
            DictionaryObj[] otherTitleMap = new DictionaryObj[titles.length];
            ContentValues tempValue = new ContentValues();
            String tb_name = "DB_" + AppContext.getInstance().getEAccount() + localTableName;
            // Global values prefill the templates every row starts from: primary key slots (only
            // for an existing table), column slots and the ContentValues.
            for (int generateKeyCounter = 0; generateKeyValues != null && generateKeyCounter < generateKeyValues.length; generateKeyCounter++) {
                if (!isneedCreat && keyMap.get(generateKeyValues[generateKeyCounter].Itemcode) != null) {
                    otherPrimaryMap[keyMap.get(generateKeyValues[generateKeyCounter].Itemcode)] = generateKeyValues[generateKeyCounter].Itemname;
                }
                if (titlesMap.get(generateKeyValues[generateKeyCounter].Itemcode) != null) {
                    DictionaryObj temp = new Entity().new DictionaryObj();
                    temp.Itemcode = generateKeyValues[generateKeyCounter].Itemcode;
                    temp.Itemname = generateKeyValues[generateKeyCounter].Itemname;
                    otherTitleMap[titlesMap.get(generateKeyValues[generateKeyCounter].Itemcode)] = temp;
                    tempValue.put(generateKeyValues[generateKeyCounter].Itemcode, generateKeyValues[generateKeyCounter].Itemname);
                }
            }
            Pc pc;
            if (getPc() != null) {
                pc = getPc();
            } else {
                pc = null;
            }
            if (tableView != null) {
                List<ContentValues> updateValues = new ArrayList<>();
                List<ContentValues> commitValues = new ArrayList<>();
                List<String[]> whereArgs = new ArrayList<>();
                EtionDBimp db = RichTextDB.checkLocalTable(localTableName);
                int l = rowList.size();
                if (isColStat) {
                    l--;
                }
                for (int i = 1; i < l; i++) {
                    // Fresh copies of the templates keep one row's values out of the next row.
                    ContentValues cValues = new ContentValues(tempValue);
                    String[] primaryValue = Arrays.copyOf(otherPrimaryMap, otherPrimaryMap.length);
                    DictionaryObj[] insertFormValue = Arrays.copyOf(otherTitleMap, otherTitleMap.length);

                    /**
                     * 判断数据库id，并且将行的数据加入
                     */
                    Row rowData = rowList.get(i);

                    if (vt != null && "1".equals(vt.trim())) {
                        if (!rowData.getIsDataChanged())
                            continue;
                    }
                    /**
                     * 加入列表主键值。
                     */

                    DictionaryObj dobj1 = new Entity().new DictionaryObj();
                    dobj1.Itemcode = pc.getCi();
                    dobj1.Itemname = rowData.getKeyId();
                    if (!isneedCreat && keyMap.get(dobj1.Itemcode) != null) {
                        primaryValue[keyMap.get(pc.getCi())] = dobj1.Itemname;
                    }
                    if (titlesMap.get(dobj1.Itemcode) != null) {
                        DictionaryObj temp = new Entity().new DictionaryObj();
                        temp.Itemcode = dobj1.Itemcode;
                        temp.Itemname = dobj1.Itemname;
                        insertFormValue[titlesMap.get(dobj1.Itemcode)] = temp;
                        cValues.put(dobj1.Itemcode, dobj1.Itemname);
                        isKeyFound = false;
                    }

                    /**
                     * 加入表格行的值。
                     */
                    if (rowData.getField() != null) {
                        for (int counterJ = 0; counterJ < rowData.getField().length; counterJ++) {
                            dobj1 = new Entity().new DictionaryObj();
                            dobj1.Itemcode = rowData.getField()[counterJ].Itemcode;
                            dobj1.Itemname = rowData.getField()[counterJ].Itemname == null ? "" : rowData.getField()[counterJ].Itemname;
                            if (!isneedCreat && keyMap.get(dobj1.Itemcode) != null) {
                                primaryValue[keyMap.get(dobj1.Itemcode)] = dobj1.Itemname;
                            }
                            if (titlesMap.get(dobj1.Itemcode) != null) {
                                DictionaryObj temp = new Entity().new DictionaryObj();
                                temp.Itemcode = dobj1.Itemcode;
                                temp.Itemname = dobj1.Itemname;
                                insertFormValue[titlesMap.get(dobj1.Itemcode)] = temp;
                                cValues.put(dobj1.Itemcode, dobj1.Itemname);
                                isKeyFound = false;
                            }
                        }
                    }
                    /**
                     * 依据数据库主键查找已存在的行
                     */
                    Vector<Object[]> rowAndid = null;
                    // For an existing table, every primary key slot must be filled or the whole
                    // operation stops; the filled key then finds any stored rows. A newly created
                    // table skips the lookup, so all of its rows are inserted.
                    if (!isneedCreat) {
                        boolean isValueFulled = true;
                        for (String s : primaryValue) {
                            if (s == null) {
                                isValueFulled = false;
                                break;
                            }
                        }
                        if (!isValueFulled) {
                            if (1 != se && 0 != se)
                                rtx.showSysMes("无法执行");
                            return false;
                        }
                        rowAndid = RichTextDB.findRowsByKeyvalue(AppContext.getInstance().getEAccount(), localTableName, //
                                primarykey, primaryValue);
                    }
                    // old在没有查到ID的时候为空
                    DictionaryObj[] old;
                    if (rowAndid != null && rowAndid.size() > 0) {
                        old = ((RowObj) rowAndid.elementAt(0)[0]).Values;
                    } else {
                        old = null;
                    }
                    // Columns still empty are filled in. XWCREATETIME gets the time from
                    // ConditionUtil.getTimeMillis, formatted in GMT+08:00; other columns get the
                    // stored row's value at the same index, or "".
                    for (titleCounter = 0; titleCounter < titles.length; titleCounter++) {
                        if (insertFormValue[titleCounter] == null) {
                            if(titles[titleCounter].equals("XWCREATETIME")){
                                DictionaryObj temp = new Entity().new DictionaryObj();
                                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
                                calendar.setTimeInMillis(ConditionUtil.getTimeMillis());
                                String time = Util.getTime(calendar.getTime());
                                temp.Itemcode = titles[titleCounter];
                                temp.Itemname = time;
                                insertFormValue[titleCounter] = temp;
                                cValues.put(temp.Itemcode, temp.Itemname);
                            }else if (old != null) {
                                DictionaryObj temp = new Entity().new DictionaryObj();
                                temp.Itemcode = titles[titleCounter];
                                temp.Itemname = "";
                                if (old.length > titleCounter && old[titleCounter] != null) {
                                    temp = old[titleCounter];
                                }
                                insertFormValue[titleCounter] = temp;
                                cValues.put(insertFormValue[titleCounter].Itemcode, insertFormValue[titleCounter].Itemname);
                            } else {
                                DictionaryObj temp = new Entity().new DictionaryObj();
                                temp.Itemcode = titles[titleCounter];
                                temp.Itemname = "";
                                insertFormValue[titleCounter] = temp;
                                cValues.put(temp.Itemcode, temp.Itemname);
                            }
                        }
                    }
                    RowObj ro = new Entity().new RowObj();
                    ro.Values = insertFormValue;

                    /**
                     * 添加数据
                     */
                    if (old == null) {
                        // A row with no stored match goes to the insert batch. A stored row goes
                        // to the update batch, with its id_DB as the where argument, when isAdd is
                        // true; otherwise the method reports a key conflict and returns false
                        // before anything is written.
                        if (cValues != null) {
                            commitValues.add(cValues);
                        }
                    } else {
                        if (isAdd) {
                            if (cValues != null) {
                                updateValues.add(cValues);
                                whereArgs.add(new String[]{rowAndid.elementAt(0)[1] + ""});
                            }
                        } else {
                            if (1 != se && 0 != se)
                                rtx.showSysMes("主键冲突，无法操作！");
                            ((UILogicHelper) rtx.getContext()).waitAlertIsShow();
                            rtx.loading("请稍候....");
                            return false;
                        }
                    }
                    if (isKeyFound) {
                        Log.v(TAG, "keys are found, break the loop");
                        break;
                    }
                }
                // Inserts run before updates, each in its own transaction, and both run even when
                // their list is empty.
                if (!db.saveWithTransaction(tb_name, commitValues)) {
                    if (1 != se && 0 != se) {
                        rtx.showSysMes("添加失败!");
                    }
                    return false;
                }
                if (tip) {
                    rtx.showToastSysMes("数据添加成功！");
                    ((UILogicHelper) rtx.getContext()).waitAlertIsShow();
                }
                if (!((EtionDB) db).updateWithTransaction(tb_name, updateValues, "  id_DB=? ", whereArgs)) {
                    rtx.showSysMes("数据保存失败!");
                    return false;
                }
                if (tip) {
                    rtx.showToastSysMes("数据保存成功!");
                    ((UILogicHelper) rtx.getContext()).waitAlertIsShow();
                }
            }
            Log.v(TAG, "数据插入总用时: " + (System.currentTimeMillis() - t1) + " ms");
            if (tip)
                rtx.showToastSysMes("操作成功");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Delegates onchange handling to ConditionUtil, passing this presenter.
     */
    @Override
    public void onClickByOnChange(Rtx rtx) {
        ConditionUtil.onclickByOnChange(rtx,this,null);
    }

    @Override
    public boolean isHasChangeEvent() {
        return false;
    }

    @Override
    public void setFocusChange(boolean focus) {

    }

    @Override
    public void setFocusWidget(Rtx rtx, IPresenter presenter) {
        ConditionUtil.setFocusWidget(rtx,presenter);
    }

    /**
     * The following interface methods return fixed values: the table reports no q, rd, vi or na,
     * and their setters store nothing.
     */
    @Override
    public int getQ() {
        return 0;
    }

    @Override
    public void setQ(String q) {

    }

    @Override
    public String getRd() {
        return "";
    }

    @Override
    public void setRd(String rd) {

    }

    @Override
    public String getVi() {
        return "";
    }

    @Override
    public void setVi(String vi) {

    }

    @Override
    public int getNa() {
        return 0;
    }

    @Override
    public void setNa(String na) {

    }

    /**
     * Key and id both come from the parsed attributes.
     */
    @Override
    public String getKey() {
        return this.attributes.getKey();
    }

    @Override
    public IView getView() {
        return this.view;
    }

    /**
     * The table's value is the last onchange value stored through setOnChangeTmlValue.
     */
    @Override
    public Object getValue() {
        return getOnChangeTmlValue();
    }
    /**
     * 单独取出表格整行的值
     * @return
     */
    public Map<String, String> getEntireRowValue() {
        // Starts with the table key mapped to the stored onchange value, then adds every cell key
        // and value of each row whose keyId equals preFocusRowId. Cell values are cast to String,
        // so a cell holding another type throws ClassCastException, and a cell key equal to the
        // table key replaces the first entry. With rowList null or no matching row, only the first
        // entry remains.
        Map<String, String> map = new HashMap<String, String>();
        map.put(getKey(), getOnChangeTmlValue());
        //拿到那个控件所在行的id
        String rowKeyId=getPreFocusRowId();
        Row tmpRow;
        if (rowList != null) {
            for (int i = 0; i < rowList.size(); i++) {
                tmpRow = rowList.get(i);
                if (tmpRow.keyId != null && !tmpRow.keyId.equals("") && tmpRow.keyId.equals(rowKeyId)) {
                    /**
                     * 将当前表格行的cell的key\value值填进map中
                     */
                    for (int k = 0; k < tmpRow.cell.length; k++) {
                        map.put(tmpRow.cell[k].getKey(),(String)tmpRow.cell[k].getValue());
                    }
                }
            }
        }
        return map;
    }

    @Override
    public String getId() {
        return attributes.getId();
    }

    @Override
    public boolean hasPanel() {
        return hasPanel;
    }

    @Override
    public void setPanel(boolean hasPanel) {
        this.hasPanel = hasPanel;
    }

    @Override
    public void setValue(DictionaryObj obj) {

    }

    /**
     * Returns true when checkValue found columns with empty fields, and lists them as "[a、b]" in a
     * message shown only when se is neither 0 nor 1. Example: titles [Qty, Price] give
     * "[Qty、Price]", and a single title gives "[Qty]".
     */
    @Override
    public boolean showSubmitTips(int se) {
        boolean flow = false;
        List<String> titles = checkValue();
        StringBuffer sb = null;
        if (titles != null) {
            int l = titles.size();
            if (l > 0) {
                sb = new StringBuffer();
            }
            for (int j = 0; j < l; j++) {
                if (j == 0) {
                    sb.append('[');
                }
                sb.append(titles.get(j));
                if (j < l - 1) {
                    sb.append('、');
                }
                if (j == l - 1) {
                    sb.append(']');
                }
            }
        }
        if (sb != null) {
            flow = true;
            if (1 != se && 0 != se) {
                rtx.showSysMes(sb.toString() + "列存在为空的数据，请输入数据后再处理");
            }
        }
        return flow;
    }


    /**
     * The body is empty, so calling this has no effect.
     */
    public void initMonopolizeValue(final String nodeId, final Vector<TreeNode> value, final String parseValue, final TextView textView) {
    }

    @Override
    public boolean hasGroup() {
        return false;
    }

    @Override
    public void setGroup(boolean hasGroup) {

    }

    /**
     * Reports the isInitView flag that initAttributes consults.
     */
    @Override
    public boolean InitView() {
        return isInitView;
    }

    @Override
    public void setInitView(boolean isInitView) {
        this.isInitView = isInitView;
    }

    /**
     * UI side of the task codes, run on the main looper. Returning false lets the Handler run its
     * own handleMessage too, which a plain Handler leaves empty.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Message 336 refills the gn3 spinner from spinner3, but only after that spinner's
            // first selection callback.
            case 336:
                if (isFirstInit3) {
                    setGroupView3();
                }
                break;
            case filter_search:
                filterSuccess();
                break;
            case filter_barcode: {
                // No match: shows the not-found message and skips the search view update.
                if (qrcodeNoValue) {
                    qrcodeNoValue = false;
                    if (rtx.getContext() instanceof RtxFragmentActivity) {
                        ((RtxFragmentActivity) rtx.getContext()).showSnackBar(XtionApplication.getInstance().getResources().getString(R.string.cannot_find_record));
                    } else {
                        Toast.makeText(rtx.getContext(), XtionApplication.getInstance().getResources().getString(R.string.cannot_find_record), Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                // Shows the scanned value without submitting it, selects it, focuses the search
                // view and raises the keyboard. It then posts filter_search to draw the rows that
                // filterBarcode put in results.
                view.getFilterLayoutView().getSearchView().setQuery(searchContent, false);
                view.getFilterLayoutView().getSearchPlate().selectAll();
                InputMethodManager imm = (InputMethodManager) rtx.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                view.getFilterLayoutView().getSearchView().requestFocus();
                imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                imm.showSoftInput(view.getFilterLayoutView().getSearchView(), InputMethodManager.SHOW_IMPLICIT);
                mHandler.sendEmptyMessage(filter_search);
                break;
            }
            case init_data:
                // Non-null results mean init_data loaded rows: the status text changes and the
                // INIT_ROW_VIEWS task starts. Null results stop the animation and show the empty
                // icon and text.
                if (results != null) {
                    view.getText().setText("正在初始化数据内容，请稍候");
                    UICore.eventTask(this, (RtxFragmentActivity) rtx.getContext(), this, this, INIT_ROW_VIEWS, null, null);
                    break;
                }
                view.getImage().clearAnimation();
                view.getImage().setBackgroundResource(R.drawable.ic_empty);
                view.getText().setText("暂无数据");
                break;
            case UPDATE_ROW_LIST: {
                Log.v("tabelPresenter", "updating data");
                Bundle data = msg.getData();
                if (data != null) {
                    // Row edits are applied in execute as a background task rather than on this
                    // handler.
                    UICore.eventTask(this, (RtxFragmentActivity) rtx.getContext(), this, this, UPDATE_ROW_LIST, null, data);
                }
                break;
            }
            case INIT_ROW_VIEWS: {
                // Filter widgets are built here because their options come from the loaded rows.
                // Rows are then drawn from results, with the header prepended under the same
                // commitList test as filterSuccess; the loading layout is hidden and the table
                // shown.
                initSearchView();
                tableView.initTableView();
                tableView.clearRowViews();
                List<Row> tempResults = new ArrayList<>(results);
                if (tableView.commitList.size() == tableView.firstConList.size() - 1) {
                    tempResults.add(0, rowList.get(0));
                }
                tableView.addRowViews(tempResults);
                view.getImage().clearAnimation();
                view.getText().setText("");
                view.getLayout().setVisibility(View.GONE);
                tableView.setVisibility(View.VISIBLE);
                break;
            }
            default:
                break;
        }
        return false;
    }

    public String getPreFocusRowId() {
        return preFocusRowId;
    }

    public void setPreFocusRowId(String preFocusRowId) {
        this.preFocusRowId = preFocusRowId;
    }

    public FilterPresenter getFilterPresenter() {
        return mFilterPresenter;
    }

    /**
     * The filter presenter must be set before INIT_ROW_VIEWS reaches handleMessage, or its
     * conditions do not become widgets.
     */
    public void setFilterPresenter(FilterPresenter filterPresenter) {
        mFilterPresenter = filterPresenter;
    }
}
