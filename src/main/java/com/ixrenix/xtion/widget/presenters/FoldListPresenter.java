/*
 * Drives a foldable list widget inside a form: it resolves its configured attributes, loads rows
 * from a data source through UICore.eventTask, turns them into TreeNode items and shows them in an
 * ExpandableListView with search, spinner, radio and barcode filters above it. Four row
 * collections carry the state: vList holds every loaded row, vBackupList a deep copy taken at load
 * time for change detection, mObjects the working set narrowed by each filter step, and results
 * the rows the adapter shows. Filter passes run from execute or from a per-search executor under a
 * shared lock and report back through handler messages, which refresh the adapter. Expanding a
 * group loads that row into the child presenters, and the save paths collect edited rows and write
 * them through Rtx to a local table, an upload queue or a data source. The call order is the
 * constructor, then initAttributes (which creates the handler and view), then initData, and only
 * then any filtering.
 */
package com.ixrenix.xtion.widget.presenters;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.internal.widget.TintImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrenix.control.Handle;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.data.FilterRadioGridAdapter;
import com.ixrenix.xtion.data.FilterRadioListAdapter;
import com.ixrenix.xtion.data.FoldListAdapter;
import com.ixrenix.xtion.data.MyItemClickListener;
import com.ixrenix.xtion.ui.base.RichTextFragment;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.ui.base.TabItemFragment;
import com.ixrenix.xtion.ui.base.UILogicHelper;
import com.ixrenix.xtion.util.BasicUIEvent;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.DisplayUtils;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.MyLog;
import com.ixrenix.xtion.util.StringEx;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.Util;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.EmptyLayout;
import com.ixrenix.xtion.widget.TreeNode;
import com.ixrenix.xtion.widget.models.ConditionAttributes;
import com.ixrenix.xtion.widget.models.FoldListAttributes;
import com.ixrenix.xtion.widget.views.FoldListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.xml.sax.Attributes;

import ixrenix.exception.AppException;
import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.easyinfo.dc.RichTextDB;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;
import ixrenix.util.binarystream.KeyValuePair;

/**
 * Implements IPresenter so the form treats the list as a widget, BasicUIEvent so UICore.eventTask
 * can call execute with one of the codes below, and Handler.Callback so results posted from
 * execute or from the search executor reach handleMessage on the thread that called
 * initAttributes. Many IPresenter members here return fixed defaults and exist only to meet the
 * interface.
 */
public class FoldListPresenter implements IPresenter, BasicUIEvent, Handler.Callback {

    private static final String TAG = "FoldListPresenter";

    /**
     * Message codes shared by execute and handleMessage. init_list and filter_barcode go through
     * eventTask to execute and are then posted to the handler. filter_group and filter_all reach
     * execute as searches, and filter_radiolist reaches execute as a radio filter. filter_all is
     * also the handler message that ends a condition or radio pass, and filter_search is only
     * posted to the handler.
     */
    private static final int init_list = 1000;
    private static final int filter_search = 1001;
    private static final int filter_group = 1002;
    private static final int filter_barcode = 1003;
    private static final int filter_all = 1010;
    private static final int filter_radiolist = 1011;

    /**
     * Validation levels from checkSubmitType, where a lower number is a more serious problem: 1 is
     * a blank required value, 2 a rejected phone number, 3 a failed pattern check, and 99 means
     * the row passed. Callers keep the minimum, so LEVEL_NORMAL must stay above the three real
     * levels.
     */
    private static final int LEVEL_FIRST = 1;
    private static final int LEVEL_SECOND = 2;
    private static final int LEVEL_THIRD = 3;
    private static final int LEVEL_NORMAL = 99;
    /**
     * Compared with a child presenter's getNa(); a value of 1 marks that child's field as
     * required.
     */
    private static final int SUBMIT_TYPE_NA = 1;
    private static final int SUBMIT_TYPE_PHONENUM = 2;
    private static final int SUBMIT_TYPE_EXPRESS = 3;

    /**
     * Created on first use by initConditionUtil and used to turn rows into TreeNodes and to expand
     * search-field patterns. linkUtil, built in the constructor, only evaluates the condition keys
     * of group, spinner and radio entries.
     */
    private ConditionUtil conditionUtil = null;
    /**
     * Working set of a filter pass. Each step starts from, or narrows, this vector, and the pass
     * ends by copying it into results. filterBarcode sets it to null so the next text filter
     * restarts from vList.
     */
    private Vector<TreeNode> mObjects;
    private String where = "";
    private Entity.DictionaryObj selecetedNode = null;
    /**
     * Entries of the group spinner built by initGnList. Index 0 is the 'all' entry with a null
     * key, so spinner position 0 means no group filter.
     */
    private ArrayList<KeyValuePair> gnList;
    private boolean isRefresh;
    /**
     * Scanned barcode value kept from filterBarcode until handleMessage shows it. While it is set,
     * the next filter() call clears it instead of running a text search, so that call keeps the
     * barcode result.
     */
    private String searchContent;

    //取到的列表数据
    public Vector<TreeNode> vList;
    //保存搜索结果
    public Vector<TreeNode> results;


    //保存搜索后的数据
    private Set<TreeNode> newValues;

    //与本tree关连的presenter
    private Vector<IPresenter> childPresenters;

    private Rtx rtx;
    private ConditionUtil linkUtil;

    /**
     * Deep copy of vList taken right after loading. checkDataChanage compares each row's fields
     * against the copy at the same index, so vList must keep its load-time order and length for
     * edit detection to work.
     */
    private Vector<TreeNode> vBackupList;//存储原始的数据
    private FoldListAttributes attributes;
    /**
     * The group that was last expanded. It starts at 0, not -1, so the first expansion of any
     * other group also calls collapseGroup(0), which does nothing when group 0 is closed.
     */
    public int lastPosition;
    private Handler handler;
    private FoldListView view;
    private FoldListAdapter adapter;

    private PanelPresenter panelPresenter;
    /**
     * Group position in results of the expanded row, or -1 before any expansion. getValue,
     * showDetailView and refresh read it to find the current row.
     */
    public int selectedPosition = -1;

    private Vector<Entity.DictionaryObj> choseNode;

    /**
     * Executor of the most recent delayed search. Each new search shuts the previous one down and
     * creates a fresh single-thread executor.
     */
    public ScheduledExecutorService scheduExec;
    /**
     * Number of text changes since the last finished filter. It is volatile because the search
     * thread reads it again after sleeping. filterSuccess resets it to 0, so the next change
     * filters without delay.
     */
    private volatile int queryCount = 0;
    /**
     * Serialises the filter passes that rebuild mObjects and results, because the delayed searches
     * run on their own executor threads while other passes start from execute.
     */
    private Lock lock = new ReentrantLock();


    private EmptyLayout emptyLayout;
    private FilterPresenter mFilterPresenter;
    /**
     * Measured height of the filter bar, which showView subtracts from the canvas height. It is
     * updated again once the bar has been laid out.
     */
    private int searchLayoutHight = 0;

    /**
     * Parses the widget's SAX attributes into FoldListAttributes. The view, handler and data are
     * not created until initAttributes and initData run.
     */
    public FoldListPresenter(Rtx rtx, Attributes att) {
        this.rtx = rtx;
        linkUtil = new ConditionUtil(rtx);
        attributes = new FoldListAttributes();
        attributes.addAttributes(rtx, att);
    }

    /**
     * 设置foldlist对应的FoldListAttributes的属性
     *
     * @param ep      调用表达式解析类
     * @param objlist 当前的数据值
     */
    @Override
    public void initAttributes(ExpressionParser ep, final Entity.DictionaryObj[] objlist) {
        // Must run on a thread with a Looper, and before initData, because the Handler created
        // here receives every result message. The view and empty layout are created only on the
        // first call and reused afterwards, but the handler is replaced on each call.
        handler = new Handler(this);
        if (view == null) {
            view = new FoldListView(rtx);
            emptyLayout = new EmptyLayout(rtx.getContext(), view.getListView());
        }

        // Each attribute is replaced by its evaluated value. A later call therefore evaluates the
        // already-resolved text rather than the original expression.
        rtx.updateDataValue(objlist, this);
        attributes.setDs(ConditionUtil.getExpressionValue(rtx, ep, attributes.getDs()));
        attributes.setTi(ConditionUtil.getExpressionValue(rtx, ep, attributes.getTi()));
        attributes.setListId(ConditionUtil.getExpressionValue(rtx, ep, attributes.getListId()));
        attributes.setStatstr(ConditionUtil.getExpressionValue(rtx, ep, attributes.getStatstr()));
        attributes.setGn(ConditionUtil.getExpressionValue(rtx, ep, attributes.getGn()));

        // A group name that still contains $ but no ; loses its first and last characters. For
        // example, $code$ becomes code, which initGnList then treats as a field code. Names
        // containing ; are condition lists and stay whole.
        if (attributes.getGn() != null && attributes.getGn().contains("$") && !attributes.getGn().contains(";")) {
            attributes.setGn(attributes.getGn().substring(1, attributes.getGn().length() - 1));
        }

        attributes.setGnstat(ConditionUtil.getExpressionValue(rtx, ep, attributes.getGnstat()));
        attributes.setPic(ConditionUtil.getExpressionValue(rtx, ep, attributes.getPic()));
        attributes.setSc(ConditionUtil.getExpressionValue(rtx, ep, attributes.getSc()));
        attributes.setGs(ConditionUtil.getExpressionValue(rtx, ep, attributes.getGs()));
        attributes.setCen(ConditionUtil.getExpressionValue(rtx, ep, attributes.getCen()));

        // The barcode column name is unwrapped the same way, with no check for ;. For example,
        // $code$ becomes code before filterBarcode and filter() compare it with field codes.
        if (attributes.getCen() != null && attributes.getCen().contains("$")) {
            attributes.setCen(attributes.getCen().substring(1, attributes.getCen().length() - 1));
        }

        // The loading image spins and the loading state shows until showView or filterSuccess
        // reports the row count or switches to the empty state.
        Animation rotateAnimation = AnimationUtils.loadAnimation(rtx.getContext(), R.anim.loading);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        if (emptyLayout.getImageView() != null) {
            emptyLayout.getImageView().startAnimation(rotateAnimation);
        }
        emptyLayout.showLoading();

    }

    /**
     * 开始执行foldlist的初始化
     */
    public void initData() {
        // Queues init_list for execute, which loads the rows and group entries before the handler
        // builds the UI. No progress text is passed.
        UICore.eventTask(this, (RtxFragmentActivity) rtx.getContext(), init_list, null, null);
    }


    /**
     * 设置foldlist的list数据
     *
     * @param rtx 当前  Rtx 实例
     * @param obj 列表数据，为null时从数据源获取
     */
    public void initList(Rtx rtx, Entity.RowObj[] obj) {
        // Loads or parses the rows into vList, takes the deep-copy baseline and makes results a
        // fresh vector over the same nodes. The baseline must be taken here, before any child
        // editor writes into the nodes, or later edits could not be detected.
        initConditionUtil(rtx);
        getDataAndParse(obj);
        vBackupList = Util.deepCopyTreeNodeVector(vList);
        setvList(vList);
    }

    /**
     * Rows passed in are used as they are. Only a null array together with a data source id
     * triggers a fetch, using the query values that rtx derives from that id.
     */
    private void getDataAndParse(Entity.RowObj[] obj) {
        if (obj == null && StringUtil.isNotBlank(attributes.getDs())) {
            Entity.DictionaryObj[] queryQic = rtx.getQueryKeyValueByIO(attributes.getDs());
            if (attributes.getDs().length() > 0) {
                try {
                    obj = rtx.getdata(AppContext.getInstance().getEAccount(), attributes.getDs(), 1, queryQic, true, null);
                } catch (AppException e) {
                    MyLog.debug(getClass(), XtionApplication.getInstance().getResources().getString(R.string.fail_get_data_list));
                }
            }
        }
        vList = conditionUtil.getFoldListValue(obj, this);
    }

    /**
     * results holds the same TreeNode objects as v, so field edits show in both lists, but
     * removing rows from results never removes them from v.
     */
    public void setvList(Vector<TreeNode> v) {
        results = new Vector<TreeNode>(v);
    }

    /**
     * Builds gnList in one of three ways, always starting with the 'all' entry. With | and ;, each
     * part is split at its last ;, so cond1;A|cond2;B gives keys cond1; and cond2; with labels A
     * and B. A single part with ; gives one entry. Without ;, the name is a field code, and each
     * distinct value of that field in vList becomes an entry in first-seen order. A blank name
     * leaves the list empty.
     */
    private void initGnList() {
        gnList = new ArrayList<>();
        if (StringUtil.isNotBlank(attributes.getGn())) {
            gnList.add(new KeyValuePair(null, XtionApplication.getInstance().getResources().getString(R.string.all)));
            if (attributes.getGn().contains(";")) {
                if (attributes.getGn().contains("|")) {
                    String[] gns = attributes.getGn().split("\\|");
                    if (gns != null) {
                        for (int i = 0; i < gns.length; i++) {
                            String key = gns[i].substring(0, gns[i].lastIndexOf(";") + 1);
                            String value = gns[i].substring(gns[i].lastIndexOf(";") + 1);
                            gnList.add(new KeyValuePair(key, value));
                        }
                    }
                } else {
                    String key = attributes.getGn().substring(0, attributes.getGn().lastIndexOf(";") + 1);
                    String value = attributes.getGn().substring(attributes.getGn().lastIndexOf(";") + 1);
                    gnList.add(new KeyValuePair(key, value));
                }
            } else {
                // Only the first field with the group code in each row is looked at, because of
                // the break below. A label that is already present is not added twice.
                for (int i = 0; i < vList.size(); i++) {
                    TreeNode node = vList.get(i);
                    for (int j = 0; j < node.getField().length; j++) {
                        Entity.DictionaryObj dic = node.getField()[j];
                        boolean isExist = false;
                        if (dic.Itemcode.equals(attributes.getGn())) {
                            for (int k = 0; k < gnList.size(); k++) {
                                if (dic.Itemname.equals(gnList.get(k).Value)) {
                                    isExist = true;
                                    break;
                                } else {
                                    isExist = false;
                                }
                            }
                            if (!isExist) {
                                gnList.add(new KeyValuePair(dic.Itemcode, dic.Itemname));
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs from handleMessage after init_list. The filter bar is built first for two reasons: its
     * height sets the list height, and initRadioView may narrow results before the adapter
     * receives them.
     */
    private void initUI() {
        searchLayoutHight = initSearchView();

        adapter = new FoldListAdapter(rtx, this);
        adapter.setValues(results);
        view.getListView().setAdapter(adapter);
        showView();
    }

    /**
     * Sizes the list to the space left on screen and wires the group listeners. It can run twice,
     * once from initUI and again when the search bar has been laid out. The second call replaces
     * the listeners and shows the record count again.
     */
    private void showView() {

        Rect frame = new Rect();
        ((RtxFragmentActivity) rtx.getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is the status bar height.
        int statusBarHeight = frame.top;

        int actionbarHeight;
        if (((RtxFragmentActivity) rtx.getContext()).getSupportActionBar() != null) {
            actionbarHeight = ((RtxFragmentActivity) rtx.getContext()).getSupportActionBar().getHeight();

        } else {
            actionbarHeight = 0;
        }
        int tabHeight = 0;
        Fragment fragment = ((RtxFragmentActivity) rtx.getContext()).getCurrentFragment();
        RichTextFragment textFrag = null;
        if (fragment instanceof RichTextFragment) {
            textFrag = (RichTextFragment) fragment;
        }
        // The tab height comes from the current fragment's own indicator when it has child tabs,
        // and otherwise from the parent fragment of a tab item.
        if (textFrag != null && textFrag.hasChild && textFrag.mIndicator != null) {
            tabHeight = textFrag.mIndicator.getHeight();
        } else if (textFrag instanceof TabItemFragment) {
            RichTextFragment textFrag1 = ((TabItemFragment) textFrag).getParentFrag();
            if (textFrag1 != null) {
                tabHeight = textFrag1.mIndicator.getHeight();
            }
        }


        ViewGroup.LayoutParams params = view.getListView().getLayoutParams();
        int buttonLayoutHeight = 0;
        if (rtx.buttonLayout != null) {
            buttonLayoutHeight = rtx.buttonLayout.getMeasuredHeight();
        }
        // For example, a 1920 px canvas with a 120 px filter bar, a 168 px action bar, no tabs, a
        // 72 px status bar and no button bar leaves 1560 px for the list.
        params.height = ((RtxFragmentActivity) rtx.getContext()).CanvasHeight - searchLayoutHight - actionbarHeight - tabHeight - statusBarHeight - buttonLayoutHeight;
        view.getListView().setOnScrollListener(onScrollListener);
        // Keeps one group open at a time. It hides the keyboard, records selectedPosition before
        // showDetailView reads it, collapses the previously expanded group and loads the row into
        // the child editors.
        view.getListView().setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                InputMethodManager imm = (InputMethodManager) rtx.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getListView().getWindowToken(), 0);
                }
                selectedPosition = groupPosition;
                if (lastPosition != -1 && lastPosition != groupPosition) {
                    getFoldListView().collapseGroup(lastPosition);

                }
                // Group positions index results, because results is the vector the adapter was
                // given.
                TreeNode node = results.get(groupPosition);
                node.setExpand(true);
                showDetailView(node);
                lastPosition = groupPosition;
            }
        });
        view.getListView().setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                InputMethodManager imm = (InputMethodManager) rtx.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getListView().getWindowToken(), 0);
                }
                // A filter may have shrunk results before the collapse arrives, so the position is
                // checked first.
                if (results.size() > groupPosition) {
                    TreeNode node = results.get(groupPosition);
                    node.setExpand(false);
                }
            }
        });

        // A non-empty list reports its row count; an empty one switches the empty layout to its
        // empty state.
        if (results != null && !results.isEmpty()) {
            rtx.showSnackBarSysMes(XtionApplication.getInstance().getResources().getString(R.string.total_loaded) + results.size() + XtionApplication.getInstance().getResources().getString(R.string.record));
        } else {
            emptyLayout.showEmpty();
        }
    }

    /**
     * @return searchView outer height
     */
    private int initSearchView() {

        //filter
        if (mFilterPresenter != null) {
            // Builds the filter bar and returns its measured height. With a FilterPresenter, each
            // condition adds a control by type: 1 a search view, 2 a spinner, 3 radio options, 4
            // nothing. Otherwise, a form with rtx.monopolize set, sc not 0, and sc or ti set gets
            // a search view, an optional scan button and a group spinner. Any other case gets only
            // the group spinner, and only when gn has entries.
            boolean hasSearchView = false;
            List<ConditionAttributes> conditions = mFilterPresenter.getFilterConditions();
            int s = conditions.size();
            for (int index = 0; index < s; index++) {
                ConditionAttributes condition = conditions.get(index);
                // A missing condition or type stops the loop and reports height 0, so conditions
                // after it get no control.
                if (condition == null || condition.getType() == null)
                    return 0;

                if ("1".equals(condition.getType())) {
                    LinearLayout searchFilterLayout = view.getFilterLayoutView().getSearchFilterLayout();

                    SearchView searchView = view.getFilterLayoutView().generateSearchView();
                    searchView.setQueryHint(
                            StringUtil.isBlank(condition.getText()) ? "输入内容搜索" : condition.getText());
                    searchView
                            .setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                                @Override
                                public boolean onQueryTextSubmit(String query) {
                                    return false;
                                }

                                @Override
                                public boolean onQueryTextChange(String newText) {
                                    // Text from a condition bar runs filterAllCondition, which
                                    // re-applies every condition. getDelay decides whether to wait
                                    // one second first.
                                    float delay = getDelay(newText);
                                    startSearch(delay, false);
                                    return true;
                                }
                            });

                    // The scan button starts a QR scan only when rows are loaded; with no rows it
                    // shows the no-data message instead.
                    if (condition.getScan() != null && "1".equals(condition.getScan())) {
                        TintImageView scanButton = view.getFilterLayoutView().generateScanButton();
                        scanButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                view.getFilterLayoutView().hideInputKeyboard();
                                if (vList != null && !vList.isEmpty()) {
                                    if (rtx.getMyFrag() instanceof RichTextFragment) {
                                        ((RichTextFragment) rtx.getMyFrag())
                                                .startQrCodeScan(attributes.getId());
                                    } else {
                                        Log.e(TAG, "missing interface to invoke google Zxing");
                                    }
                                } else {
                                    if (rtx.getContext() instanceof RtxFragmentActivity) {
                                        ((RtxFragmentActivity) rtx.getContext())
                                                .showSnackBar(XtionApplication.getInstance().getResources().getString(R.string.database_no_data));
                                    } else {
                                        Toast.makeText(rtx.getContext(), XtionApplication.getInstance().getResources().getString(R.string.database_no_data), Toast.LENGTH_LONG).show();
                                    }
                                }

                            }
                        });
                    }
                    searchFilterLayout.addView(searchView);
                    hasSearchView = true;

                } else if ("2".equals(condition.getType())) {

                    // A spinner joins the search row when an earlier condition in this loop
                    // already added a search view, and the widget row otherwise, so condition
                    // order decides the layout.
                    Spinner spinner = view.getFilterLayoutView().generateSpinner();
                    injectDataToFilterSpinner(spinner, index);
                    if (hasSearchView) {
                        view.getFilterLayoutView().getSearchFilterLayout().addView(spinner);
                    } else {
                        view.getFilterLayoutView().getWidgetFilterLayout().addView(spinner);
                    }
                } else if ("3".equals(condition.getType())) {
                    // Radio conditions may filter results straight away; see initRadioView.
                    initRadioView(index);
                } else if ("4".equals(condition.getType())) {
                }
            }

        } else if (rtx.monopolize
                && (attributes.getSc() == null || !attributes.getSc().equals("0"))) {
            if (!StringUtil.isBlank(attributes.getSc())
                    || !StringUtil.isBlank(attributes.getTi())) {
                LinearLayout searchFilterLayout = view.getFilterLayoutView().getSearchFilterLayout();

                SearchView searchView = view.getFilterLayoutView().generateSearchView();
                searchView.setQueryHint("输入内容搜索");
                searchView
                        .setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                            @Override
                            public boolean onQueryTextSubmit(String query) {
                                return false;
                            }

                            @Override
                            public boolean onQueryTextChange(String newText) {
                                float delay = getDelay(newText);

                                // Here text searches run filterOld, which applies the group
                                // spinner first and then the text over the sc or ti fields.
                                startSearch(delay, true);
                                return true;
                            }
                        });

                searchFilterLayout.addView(searchView);

                // The scan button is shown when cen names the column that a barcode is matched
                // against.
                if (StringUtil.isNotBlank(attributes.getCen())) {
                    TintImageView scanButton = view.getFilterLayoutView().generateScanButton();
                    scanButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            view.getFilterLayoutView().hideInputKeyboard();
                            if (vList != null && !vList.isEmpty()) {
                                if (rtx.getMyFrag() instanceof RichTextFragment) {
                                    ((RichTextFragment) rtx.getMyFrag())
                                            .startQrCodeScan(attributes.getId());
                                } else {
                                    Log.e(TAG, "missing interface to invoke google Zxing");
                                }
                            } else {
                                if (rtx.getContext() instanceof RtxFragmentActivity) {
                                    ((RtxFragmentActivity) rtx.getContext())
                                            .showSnackBar("数据库没有数据");
                                } else {
                                    Toast.makeText(rtx.getContext(), "数据库没有数据", Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    });
                }

                // execute already filled gnList before init_list reached the handler, so the
                // spinner has its entries here.
                if (StringUtil.isNotBlank(attributes.getGn())) {
                    view.setGroupView(view.getFilterLayoutView().generateSpinner());
                    injectDataToGnSpinner();
                    searchFilterLayout.addView(view.getGroupView());
                }
                // The bar's real height is known only after layout. This one-shot listener removes
                // itself, stores the height and runs showView again to resize the list.
                searchFilterLayout
                        .getViewTreeObserver()
                        .addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        searchFilterLayout.getViewTreeObserver()
                                                .removeGlobalOnLayoutListener(this);

                                        searchLayoutHight = searchFilterLayout.getMeasuredHeight();
                                        showView();
                                    }
                                });
            }

        } else {
            LinearLayout widgetFilterLayout = view.getFilterLayoutView().getWidgetFilterLayout();
            // Without a search bar, the group spinner goes in the widget row, and only when gnList
            // has entries.
            if (StringUtil.isNotBlank(attributes.getGn()) && gnList != null && !gnList.isEmpty()) {
                view.setGroupView(view.getFilterLayoutView().generateSpinner());
                injectDataToGnSpinner();
                widgetFilterLayout.addView(view.getGroupView());
            }
        }
        // Measuring with an unspecified spec gives the bar's wanted height even before layout.
        // initUI uses this value until the layout listener updates it.
        view.getFilterLayoutView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getFilterLayoutView().getMeasuredHeight();
    }

    /**
     * Returns the seconds to wait before filtering. Blank text, or the first change since the last
     * finished filter, filters at once; later changes wait one second. For example, typing a and
     * then b gives delays 0 and 1, and clearing the box gives 0. The counter rises on each call,
     * and filterSuccess sets it back to 0.
     */
    private float getDelay(String newText) {
        float delay = 1;
        if (StringUtil.isBlank(newText) || queryCount == 0) {
            delay = 0;
        }
        queryCount++;
        return delay;
    }

    /**
     * Adds the radio options of condition index and pre-filters by the first option. The 'all'
     * entry at index 0 is dropped, so every option is a real value. The options go in a one-row
     * grid when their text plus 12 dp each fits the screen width, and in a scrolling list
     * otherwise.
     */
    private void initRadioView(int index) {
        List<KeyValuePair> kvs = getFilterDataList(index);
        kvs.remove(0);

        DisplayMetrics metric = new DisplayMetrics();
        ((WindowManager) rtx.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        // For example, three labels measuring 300 px in all at 3x density need 300 + 3 * 36 = 408
        // px, which fits a 1080 px screen, so a grid is used.
        boolean fitsWidth = MeasureAllTextWidth(kvs) + DisplayUtils.dip2px(rtx.getContext(), 12) * (kvs.size()) < width;


        if (fitsWidth) {
            //文字宽度+间距 < 总宽度
            //生成GridView
            GridView gridView = view.getFilterLayoutView().generateRadioGridView();
            injectDataToFilterRadioGrid(gridView, kvs);
            view.getFilterLayoutView().getRadioFilterLayout().addView(gridView);
        } else {
            //生成listView
            RecyclerView recyclerView = view.getFilterLayoutView().generateRadioListView();
            injectDataToFilterRadioList(recyclerView, kvs);
            view.getFilterLayoutView().getRadioFilterLayout().addView(recyclerView);
        }

        // The working set starts from all rows, and results is replaced by the outcome. When at
        // least one option exists, the list therefore first shows only rows that match the first
        // option.
        mObjects = new Vector<TreeNode>(vList);
        if (mFilterPresenter.getFilterConditions() != null
                && mFilterPresenter.getFilterConditions().size() > index
                && kvs != null && kvs.size() > 0) {
            filter(mFilterPresenter.getFilterConditions().get(index).getMatch(), 0, kvs.get(0));
        }
        results = new Vector<>(mObjects);

    }


    /**
     * Sums the label widths at 14 sp. The compound assignment truncates the running total to int
     * at each step, so two labels of 10.6 px give 20, not 21.
     */
    private int MeasureAllTextWidth(List<KeyValuePair> kvs) {
        int totalWidth = 0;
        if (kvs != null && !kvs.isEmpty()) {
            Paint paint = new Paint();
            paint.setTextSize(DisplayUtils.sp2px(rtx.getContext(), 14));
            for (KeyValuePair kv : kvs) {
                totalWidth += paint.measureText(kv.Value);
            }
        }
        return totalWidth;
    }


    /**
     * Binds gnList to the group spinner with the first entry chosen. Each later selection hides
     * the keyboard and queues filter_group with no argument, which startSearch turns into an
     * immediate filterOld.
     */
    private void injectDataToGnSpinner() {

        GroupAdapter groupAdapter = new GroupAdapter(rtx.getContext(),
                R.layout.sherlock_spinner_item, gnList);
        groupAdapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
        view.getGroupView().setAdapter(groupAdapter);
        view.getGroupView().setSelection(0, true);
        view.getGroupView().setOnItemSelectedListener(
                new android.widget.AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(
                            android.widget.AdapterView<?> parent, View view,
                            int position, long id) {
                        FoldListPresenter.this.view.getFilterLayoutView().hideInputKeyboard();
                        UICore.eventTask(FoldListPresenter.this,
                                (RtxFragmentActivity) rtx.getContext(), filter_group,
                                XtionApplication.getInstance().getResources().getString(R.string.searching_data), null);

                    }

                    public void onNothingSelected(
                            android.widget.AdapterView<?> parent) {
                    }
                });
    }

    /**
     * Binds a condition's entries, with the label-only entry first, to its spinner. A selection
     * queues filter_all with no argument, so filterAllCondition runs at once. That pass skips this
     * spinner while position 0 is chosen.
     */
    private void injectDataToFilterSpinner(Spinner spinner, int index) {
        final List<KeyValuePair> kvs = getFilterDataList(index);

        if (kvs != null && !kvs.isEmpty()) {
            GroupAdapter groupAdapter = new GroupAdapter(rtx.getContext(),
                    R.layout.sherlock_spinner_item, kvs);
            groupAdapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
            spinner.setAdapter(groupAdapter);
            spinner.setSelection(0, true);
            spinner.setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                   int arg2, long arg3) {
                            Log.v(TAG, "spinner in index:" + index + " is doing filter group");
                            FoldListPresenter.this.view.getFilterLayoutView().hideInputKeyboard();
                            UICore.eventTask(FoldListPresenter.this,
                                    (RtxFragmentActivity) rtx.getContext(), filter_all,
                                    XtionApplication.getInstance().getResources().getString(R.string.loading_message), null);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });
        }
    }


    /**
     * Lays the options out in one row, one column per option, with the first one selected. A tap
     * marks the option, resets the search views and spinners of the other conditions, and queues
     * filter_radiolist, which then filters by the radio choice alone.
     */
    public void injectDataToFilterRadioGrid(GridView gridView, List<KeyValuePair> kvs) {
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
                    UICore.eventTask(FoldListPresenter.this,
                            (RtxFragmentActivity) rtx.getContext(), filter_radiolist,
                            XtionApplication.getInstance().getResources()
                                    .getString(R.string.loading_message), null);
                }
            });
            gridView.setAdapter(adapter);
        }
    }

    /**
     * List form of the radio options, used when they are too wide for one row. Clicks behave as in
     * the grid.
     */
    private void injectDataToFilterRadioList(RecyclerView radioView, List<KeyValuePair> kvs) {
        if (kvs != null && !kvs.isEmpty()) {
            final FilterRadioListAdapter adapter = new FilterRadioListAdapter(kvs, 0);
            adapter.setItemClickListener(new MyItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    adapter.setSelectedItemPosition(position);
                    adapter.notifyDataSetChanged();
                    clearOtherFilterValues();
                    UICore.eventTask(FoldListPresenter.this,
                            (RtxFragmentActivity) rtx.getContext(), filter_radiolist,
                            XtionApplication.getInstance().getResources()
                                    .getString(R.string.loading_message), null);

                }
            });

            radioView.setAdapter(adapter);
        }
    }

    /**
     * Builds the entries of condition index. The first is a label-only entry with a null key,
     * showing the condition's text, or the 'all' string when that text is blank. The match string
     * then adds entries as in initGnList: cond;label parts split at the last ;, or, when there is
     * no ;, each distinct non-blank value of that field code in vList.
     */
    private List<KeyValuePair> getFilterDataList(int index) {

        List<KeyValuePair> kvs = new ArrayList<>();
        ConditionAttributes condition = mFilterPresenter.getFilterConditions().get(index);
        String matchStr = condition.getMatch();

        kvs.add(new KeyValuePair(null,
                StringUtil.isBlank(condition.getText()) ? XtionApplication.getInstance().getResources().getString(R.string.all)
                        : condition.getText()));

        if (matchStr.contains(";")) {
            if (matchStr.contains("|")) {
                String[] gns = matchStr.split("\\|");
                if (gns != null) {
                    for (int i = 0; i < gns.length; i++) {
                        String key = gns[i].substring(0,
                                gns[i].lastIndexOf(";") + 1);
                        String value = gns[i].substring(gns[i].lastIndexOf(";") + 1);
                        kvs.add(new KeyValuePair(key, value));
                    }
                }
            } else {
                String key = matchStr.substring(0, matchStr.lastIndexOf(";") + 1);
                String value = matchStr.substring(matchStr.lastIndexOf(";") + 1);
                kvs.add(new KeyValuePair(key, value));
            }
        } else {
            for (int i = 0; i < vList.size(); i++) {
                Entity.DictionaryObj[] fields = vList.get(i).getField();
                if (fields != null) {
                    int s = fields.length;
                    for (int j = 0; j < s; j++) {
                        Entity.DictionaryObj dic = fields[j];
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
                            if (!isExist && StringUtil.isNotBlank(dic.Itemname)) {
                                kvs.add(new KeyValuePair(dic.Itemcode,
                                        dic.Itemname));
                            }
                            break;
                        }
                    }

                }
            }
        }
        return kvs;
    }

    /**
     * Scroll events are received but not acted on.
     */
    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * Creates conditionUtil once, so initList and setH share the same instance.
     */
    private void initConditionUtil(Rtx rtx) {
        if (conditionUtil == null) {
            conditionUtil = new ConditionUtil(rtx);
        }
    }

    /**
     * Stores h on the attributes and on conditionUtil, creating conditionUtil if needed, so setH
     * may be called before initList.
     */
    public void setH(String h, Rtx rtx) {
        attributes.setH(h);
        initConditionUtil(rtx);
        conditionUtil.setH(h);
    }

    /**
     * The change, focus, q, rd, vi and na hooks below either do nothing or return fixed values
     * (false, 0 or null) for this widget. Of the members that follow, only getKey, getView,
     * getValue and getId return this widget's data.
     */
    @Override
    public void onChange(Rtx rtx, String[] curevent) {

    }

    @Override
    public void onClickByOnChange(Rtx rtx) {

    }

    @Override
    public boolean isHasChangeEvent() {
        return false;
    }

    @Override
    public void setFocusChange(boolean focus) {

    }

    @Override
    public void setFocusWidget(Rtx rtx, IPresenter p) {

    }

    @Override
    public int getQ() {
        return 0;
    }

    @Override
    public void setQ(String q) {

    }

    @Override
    public String getRd() {

        return null;
    }

    @Override
    public void setRd(String rd) {

    }

    @Override
    public String getVi() {
        return null;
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

    @Override
    public String getKey() {
        return attributes.getKey();
    }


    @Override
    public FoldListView getView() {
        return view;
    }

    public ExpandableListView getFoldListView() {
        return view.getListView();
    }

    /**
     * Returns copies of the fields named in kp (comma separated) from the selected row of results,
     * in kp order. It is empty when kp is blank, the list is empty or nothing is selected.
     */
    @Override
    public Object getValue() {
        Vector<Entity.DictionaryObj> values = new Vector<Entity.DictionaryObj>();
        String kp = attributes.getKp();
        if (StringUtil.isNotBlank(kp)) {
            String[] kpArray;
            if (kp.contains(",")) {
                kpArray = kp.split(",");
            } else {
                kpArray = new String[]{kp};
            }
            if (vList != null && !vList.isEmpty()) {
                if (rtx.foldListPresenter.selectedPosition > -1) {
                    // The row comes from results, the rows on screen, at this presenter's
                    // selectedPosition. kp codes are matched exactly and case-sensitively.
                    TreeNode mFoldItem = results.elementAt(selectedPosition);
                    for (String key : kpArray) {
                        Entity.DictionaryObj[] dicArray = mFoldItem.getField();
                        for (Entity.DictionaryObj obj : dicArray) {
                            if (key.equals(obj.Itemcode)) {
                                // Each matching field is copied into a new DictionaryObj, so the
                                // caller does not hold the row's own objects.
                                Entity.DictionaryObj keyvalue = new Entity().new DictionaryObj();
                                keyvalue.Itemname = obj.Itemname;
                                keyvalue.Itemcode = obj.Itemcode;
                                values.add(keyvalue);
                            }
                        }
                    }
                }
            }
        }
        return values;
    }

    @Override
    public String getId() {
        return attributes.getId();
    }

    @Override
    public boolean hasPanel() {
        return false;
    }

    @Override
    public void setPanel(boolean hasPanel) {

    }

    @Override
    public void setValue(Entity.DictionaryObj obj) {

    }

    @Override
    public boolean showSubmitTips(int se) {
        return false;
    }

    public FoldListAttributes getAttributes() {
        return attributes;
    }

    public void setChoseNode(Vector<Entity.DictionaryObj> node) {
        this.choseNode = node;
    }

    public Vector<Entity.DictionaryObj> getChoseNode() {
        return choseNode;
    }

    public Entity.DictionaryObj getSelecetedNode() {
        return selecetedNode;
    }

    public void setSelecetedNode(Entity.DictionaryObj selecetedNode) {
        this.selecetedNode = selecetedNode;
    }

    /**
     * Callback of UICore.eventTask. init_list loads vList, builds gnList from it and then asks the
     * handler to build the UI. Both search codes pass obj to startSearch as the delay.
     * filter_barcode filters first and then posts the message that shows the result. Unknown codes
     * do nothing.
     */
    @Override
    public void execute(int mes, Object obj) {
        switch (mes) {
            case init_list:
                initList(rtx, null);
                initGnList();
                handler.sendEmptyMessage(init_list);
                break;
            case filter_all:
                startSearch(obj, false);
                break;
            case filter_radiolist:
                filterRadioList();
                break;
            case filter_group:

                startSearch(obj, true);
                break;
            case filter_barcode:
                filterBarcode((String) obj);
                handler.sendEmptyMessage(filter_barcode);
                break;
            default:
                break;
        }
    }

    /**
     * A null obj means no delay. Any other obj must be a Float, as the search listeners pass, or
     * the cast throws.
     */
    void startSearch(Object obj, boolean ifOld) {
        filterByDelay(obj == null ? 0f : (Float) obj, ifOld);
    }

    /**
     * Shutting down the old executor does not stop a task that is already running. Older searches
     * are dropped by the queryCount check in waitForFilter instead.
     */
    private void filterByDelay(final float second, final boolean ifOld) {

        if (scheduExec != null) {
            scheduExec.shutdown();
            scheduExec = null;
        }
        waitForFilter(second, ifOld);
    }

    /**
     * Runs one search on a fresh thread after sleeping second seconds, truncated to whole seconds,
     * so 0.5 means no wait. It records queryCount first and skips the filter if more changes
     * arrived meanwhile. For example, with queryCount at 1, a change raises it to 2 and its task
     * sleeps one second. A second change half a second later raises it to 3, so the first task
     * wakes, sees 2 < 3 and stops, and only the second task filters.
     */
    private void waitForFilter(final float second, final boolean ifOld) {

        scheduExec = Executors.newSingleThreadScheduledExecutor();
        scheduExec.execute(new Runnable() {

            @Override
            public void run() {
                int nowQueryConut = queryCount;
                try {
                    Log.d(TAG, "filter after waiting " + second + "second");
                    Thread.sleep(((int) second) * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (nowQueryConut < queryCount) {
                    Log.d(TAG, "request refilter stop now thread");
                } else {
                    Log.d(TAG, "start filter");
                    if (ifOld) {
                        filterOld();
                    } else {
                        filterAllCondition();
                    }
                }
            }
        });
        // shutdown only refuses new tasks. The task submitted above still runs, and the thread
        // ends after it.
        scheduExec.shutdown();
    }
    /**
     * Search pass for the full-screen bar and group spinner. filterGroup narrows mObjects from
     * vList, filter() applies the text and sets results, and the handler then refreshes the
     * adapter.
     */
    private void filterOld() {
        lock.lock();
        try {
            filterGroup();
            filter();
            handler.sendEmptyMessage(filter_search);
        }finally {
            lock.unlock();
        }
    }

    /**
     * Resets search views to empty text and spinners to their first entry, leaving radio controls
     * as they are, before a radio choice is filtered. Views and conditions are paired by index, so
     * getFilterViews must list one view per condition in the same order.
     */
    private void clearOtherFilterValues() {
        ArrayList<View> views = view.getFilterLayoutView().getFilterViews();
        List<ConditionAttributes> conditions = mFilterPresenter.getFilterConditions();
        int s = views.size();
        for (int i = 0; i < s; i++) {
            ConditionAttributes condition = conditions.get(i);
            String type = condition.getType();
            // type must not be null here, because a switch on a null String throws
            // NullPointerException.
            switch (type) {
                case "1":
                    SearchView searchView = (SearchView) views.get(i);
                    searchView.setQuery("", false);
                    break;
                case "2":
                    Spinner spinner = (Spinner) views.get(i);
                    spinner.setSelection(0);
                    break;
                case "3":
                    break;
                case "4":
                    break;
                default:
                    Log.e("filter in table", type + "can not be match");
                    break;
            }
        }
    }
    /**
     * Restarts from every row and applies only the first radio condition it finds, leaving out the
     * text and spinner filters that the click handler cleared. An empty outcome clears results in
     * place, which also empties the vector the adapter holds; a non-empty one replaces it.
     * filter_all then refreshes the adapter.
     */
    private void filterRadioList() {
        lock.lock();
        try {
        ArrayList<View> views = view.getFilterLayoutView().getFilterViews();
        mObjects = new Vector<TreeNode>(vList);
        int s = views.size();
        for (int i = 0; i < s; i++) {
            ConditionAttributes condition = mFilterPresenter.getFilterConditions().get(i);
            String type = condition.getType();
            String matchString = condition.getMatch();
            if (type.equals("3")) {
                int selectedPosition = -1;
                KeyValuePair kvp = null;
                if (views.get(i) instanceof RecyclerView) {
                    FilterRadioListAdapter adapter = (FilterRadioListAdapter) (((RecyclerView) views.get(i)).getAdapter());
                    selectedPosition = adapter.getSelectedItemPosition();
                    kvp = adapter.getSelectedItem();
                } else if (views.get(i) instanceof GridView) {
                    FilterRadioGridAdapter adapter = (FilterRadioGridAdapter) (((GridView) views.get(i)).getAdapter());
                    selectedPosition = adapter.getSelectedItemPosition();
                    kvp = adapter.getSelectedItem();
                }
                filter(matchString, selectedPosition, kvp);
                break;
            }
        }
        if (mObjects != null) {
            if (mObjects.size() > 0) {
                results = new Vector<TreeNode>(mObjects);
            } else {
                results.clear();
            }
        }
        handler.sendEmptyMessage(filter_all);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Re-applies every condition, in view order, to a fresh copy of vList, each one narrowing the
     * previous step. For example, from 50 rows, a search text matching 20 and then a spinner value
     * matching 5 of those leaves 5 rows in results. When nothing matches, results is cleared in
     * place.
     */
    private void filterAllCondition() {
        lock.lock();
        try {
            ArrayList<View> views = view.getFilterLayoutView().getFilterViews();
            List<ConditionAttributes> conditions = mFilterPresenter.getFilterConditions();
            mObjects = new Vector<TreeNode>(vList);
            int s = views.size();
            for (int i = 0; i < s; i++) {
                ConditionAttributes condition = conditions.get(i);
                String type = condition.getType();
                String matchString = condition.getMatch();
                KeyValuePair kvp = null;
                switch (type) {
                    case "1":
                        SearchView searchView = (SearchView) views.get(i);
                        filter(searchView.getQuery().toString(), condition.getMatch());
                        break;
                    case "2":
                        Spinner spinner = (Spinner) views.get(i);
                        // Spinner position 0 is the label-only 'all' entry, so no filtering is
                        // done for it.
                        if (spinner.getSelectedItemPosition() != 0)
                            filter(matchString, spinner.getSelectedItemPosition(),
                                    (KeyValuePair) spinner.getSelectedItem());
                        break;
                    case "3":
                        int selectedPosition = -1;
                        if (views.get(i) instanceof RecyclerView) {
                            FilterRadioListAdapter adapter = (FilterRadioListAdapter) (((RecyclerView) views.get(i)).getAdapter());
                            if (adapter != null) {
                                selectedPosition = adapter.getSelectedItemPosition();
                                kvp = adapter.getSelectedItem();
                            }

                        } else if (views.get(i) instanceof GridView) {
                            FilterRadioGridAdapter adapter = (FilterRadioGridAdapter) (((GridView) views.get(i)).getAdapter());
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
                        break;
                }
            }
            if (mObjects != null) {
                if (mObjects.size() > 0) {
                    results = new Vector<TreeNode>(mObjects);
                } else {
                    results.clear();
                }
            }
            handler.sendEmptyMessage(filter_all);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Text filter for a search condition. matchString is split on ; into patterns, and
     * getRegularMatch expands each one into codes. A row stays when any field with one of those
     * codes has an Itemname containing value, case-sensitively. For example, match name;phone with
     * value 13 keeps rows whose name or phone contains 13. A blank value or match leaves mObjects
     * unchanged.
     */
    private void filter(String value, String matchString) {
        try {
            if (StringUtil.isBlank(value) || StringUtil.isBlank(matchString))
                return;
            int count = mObjects.size();
            // A LinkedHashSet keeps the row order and adds a row only once when several of its
            // fields match.
            newValues = new LinkedHashSet<TreeNode>();
            String[] scArray = null;
            if (StringUtil.isNotBlank(matchString)) {
                if (matchString.contains(";")) {
                    scArray = matchString.split(";");
                } else {
                    scArray = new String[]{matchString};
                }
            }
            List<String> keyArray = new ArrayList<String>();
            for (int k = 0; k < scArray.length; k++) {
                keyArray.addAll(conditionUtil.getRegularMatch(scArray[k], true));
            }
            for (int i = 0; i < count; i++) {
                TreeNode node = mObjects.elementAt(i);
                ArrayList<String> valueList = new ArrayList<String>();
                for (int j = 0; j < node.getField().length; j++) {
                    Entity.DictionaryObj dic = node.getField()[j];
                    for (String keyStr : keyArray) {
                        if (keyStr.equals(dic.Itemcode)) {
                            valueList.add(dic.Itemname);
                        }
                    }
                }
                if (valueList.size() == 1) {
                    if (valueList.get(0).contains(value)) {
                        newValues.add(node);
                    }
                } else {
                    for (int l = 0; l < valueList.size(); l++) {
                        if (valueList.get(l).contains(value)) {
                            newValues.add(node);
                        }
                    }
                }
            }
            // No match empties mObjects, so any later condition in the same pass also finds
            // nothing.
            if (newValues.size() > 0) {
                mObjects = new Vector<TreeNode>(newValues);
            } else {
                mObjects.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the rows that match a chosen entry. When matchString contains ;, linkUtil evaluates
     * the entry's key as a condition on each row's fields, and a blank key keeps no rows.
     * Otherwise matchString is a field code, and rows whose field with that code equals the
     * entry's label are kept. A blank match, a null entry or position -1 leaves mObjects
     * unchanged.
     */
    private void filter(String matchString, int position, KeyValuePair keyValuePair) {
        if (StringUtil.isBlank(matchString) || keyValuePair == null || position == -1) {
            return;
        }
        try {
            Vector<TreeNode> list = new Vector<>();
            if (keyValuePair != null) {
                list.clear();
                Vector<TreeNode> v = new Vector<TreeNode>();
                if (matchString.contains(";")) {

                    String key = keyValuePair.Key;
                    for (int i = 0; i < mObjects.size(); i++) {
                        TreeNode node = mObjects.get(i);
                        if (StringUtil.isNotBlank(key)) {
                            ExpressionParser tempExpress = new ExpressionParser(rtx, node.getField());
                            if (linkUtil.parseCondition(key, tempExpress)) {
                                v.add(node);
                            }
                        }
                    }
                } else {
                    String value = keyValuePair.Value;
                    for (int i = 0; i < mObjects.size(); i++) {
                        TreeNode node = mObjects.get(i);
                        for (int j = 0; j < node.getField().length; j++) {
                            Entity.DictionaryObj dic = node.getField()[j];
                            if (dic.Itemcode.equals(matchString) && dic.Itemname.equals(value)) {
                                v.add(node);
                                break;
                            }
                        }
                    }
                }
                for (int i = 0; i < v.size(); i++) {
                    TreeNode treeNode = v.get(i);
                    list.add(treeNode);

                }
            }
            // The new list replaces mObjects. Clearing the old vector first does not touch vList,
            // because every pass fills mObjects with a copy of vList.
            if (mObjects != null) {
                mObjects.clear();
                mObjects = list;
            } else {
                mObjects = new Vector<TreeNode>(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Text search of the full-screen bar over the rows in mObjects, writing results directly. If a
     * barcode value is pending, it is consumed and results stays as filterBarcode left it.
     * Otherwise, text keeps the rows in which any searched field contains it.
     */
    private void filter() {

        try {
            // mObjects can be null here, for instance after filterBarcode reset it; the search
            // then starts from all rows.
            if (mObjects == null) {
                mObjects = new Vector<TreeNode>(vList);
            }

            String prefixString;
            if (searchContent != null) {
                searchContent = null;
            } else {
                prefixString = view.getFilterLayoutView().getSearchView().getQuery().toString();
                newValues = new LinkedHashSet<TreeNode>();

                // Blank search text shows everything left after the group filter. results is
                // replaced by a new vector, which filterSuccess hands to the adapter.
                if (StringUtil.isBlank(prefixString)) {
                    results = new Vector<TreeNode>(mObjects);
                } else {

                    int count = mObjects.size();
                    String[] scArray;
                    // Searched fields come from sc split on ; unless sc is blank or 0. Otherwise
                    // they come from ti split on , with blank parts dropped, so name,,code gives
                    // name and code.
                    if (StringUtil.isNotBlank(attributes.getSc()) && !attributes.getSc().equals("0")) {
                        if (attributes.getSc().contains(";")) {
                            scArray = attributes.getSc().split(";");
                        } else {
                            scArray = new String[]{attributes.getSc()};
                        }
                    } else {
                        if (attributes.getTi().contains(",")) {
                            scArray = attributes.getTi().split(",");
                            ArrayList<String> tempList = new ArrayList<String>();
                            for (String sc : scArray) {
                                if (StringUtil.isNotBlank(sc)) {
                                    tempList.add(sc);
                                }
                            }
                            scArray = new String[tempList.size()];
                            scArray = tempList.toArray(scArray);
                        } else {
                            scArray = new String[]{attributes.getTi()};
                        }
                    }
                    List<String> keyArray = new ArrayList<String>();
                    for (int k = 0; k < scArray.length; k++) {
                        keyArray.addAll(conditionUtil.getRegularMatch(scArray[k], true));
                        // The barcode column is also searched, unless sc already contains its
                        // name. It is appended once per pattern, so it can repeat; a repeat only
                        // adds the same value twice, and the set still keeps each row once.
                        if (StringUtil.isNotBlank(attributes.getCen())) {
                            if (attributes.getSc() == null || !attributes.getSc().contains(attributes.getCen())) {
                                keyArray.add(attributes.getCen());
                            }
                        }
                    }
                    for (int i = 0; i < count; i++) {
                        TreeNode node = mObjects.elementAt(i);
                        ArrayList<String> valueList = new ArrayList<String>();
                        for (int j = 0; j < node.getField().length; j++) {
                            Entity.DictionaryObj dic = node.getField()[j];
                            for (String keyStr : keyArray) {
                                if (keyStr.equals(dic.Itemcode)) {
                                    valueList.add(dic.Itemname);
                                }
                            }
                        }
                        if (valueList.size() == 1) {
                            if (valueList.get(0).contains(prefixString)) {
                                newValues.add(node);
                            }
                        } else {
                            for (int l = 0; l < valueList.size(); l++) {
                                if (valueList.get(l).contains(prefixString)) {
                                    newValues.add(node);
                                }
                            }
                        }
                    }
                    // No match clears results in place, emptying the vector the adapter holds
                    // until filterSuccess runs.
                    if (newValues != null) {
                        if (newValues.size() > 0) {
                            results = new Vector<TreeNode>(newValues);
                        } else {
                            results.clear();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the set into a new vector in the set's iteration order.
     */
    public Vector<TreeNode> Set2Vector(Set<TreeNode> oSet) {
        Vector<TreeNode> tVector = new Vector<TreeNode>(oSet);
        return tVector;
    }

    /**
     * Removes later duplicates in place, by TreeNode equals and hashCode, keeping the first
     * occurrences in order. For example, A B A C becomes A B C. The same vector is returned.
     */
    public Vector<TreeNode>
    removeDuplicateWithOrder(Vector<TreeNode> arlList) {
        Set<TreeNode> set = new HashSet<TreeNode>();
        Vector<TreeNode> newList = new Vector<TreeNode>();
        for (TreeNode node : arlList) {
            if (set.add(node)) {
                newList.add(node);
            }
        }
        arlList.clear();
        arlList.addAll(newList);
        return arlList;
    }

    /**
     * Handler side of every filter pass. It resets queryCount so the next text change filters at
     * once, gives results to the adapter, and reports the row count or the empty state.
     */
    private void filterSuccess() {
        queryCount = 0;
        if (adapter != null) {
            adapter.setValues(results);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new FoldListAdapter(rtx, this);
            getFoldListView().setAdapter(adapter);
        }
        if (results != null && results.size() > 0) {
            rtx.showSnackBarSysMes(XtionApplication.getInstance().getResources().getString(R.string.total_loaded) + results.size() + XtionApplication.getInstance().getResources().getString(R.string.record));
        } else {
            emptyLayout.showEmpty();
        }
    }

    /**
     * Puts value into the filter bar's search view and submits it.
     */
    public void filterText(String value) {
        view.getFilterLayoutView().getSearchView().setQuery(value, true);
    }

    /**
     * Queues filter_barcode with the scanned value, so filterBarcode runs in execute and
     * handleMessage shows its outcome.
     */
    public void filterByBarcode(String value) {
        UICore.eventTask(this, (RtxFragmentActivity) rtx.getContext(), filter_barcode,
                XtionApplication.getInstance().getResources().getString(R.string.searching_data), value);
    }

    /**
     * Set when a barcode search finds no row; handleMessage reads it and resets it to false.
     */
    private boolean qrcodeNoValue = false;

    /**
     * Finds the barcode column by comparing cen, ignoring case, with the codes of the first row's
     * fields, and assumes every row has its fields in that order. After the group filter, it keeps
     * rows whose field at that index equals value exactly. For example, cen code with first-row
     * fields name, code gives index 1. Rows are replaced only when at least one matches. mObjects
     * is then set to null so the next text search restarts from vList.
     */
    private void filterBarcode(String value) {
        searchContent = value;
        int index = -1;
        // With no rows, or no barcode column, results is cleared in place and the not-found flag
        // is set.
        if (vList.isEmpty()) {
            qrcodeNoValue = true;
            results.clear();
        } else {

            Entity.DictionaryObj[] indexObj = vList.get(0).getField();
            if (indexObj != null) {
                for (int i = 0; i < indexObj.length; i++) {
                    if (indexObj[i].Itemcode.equalsIgnoreCase(attributes.getCen())) {
                        index = i;
                        break;
                    }
                }
                if (index == -1) {
                    qrcodeNoValue = true;
                    results.clear();
                    return;
                }
                filterGroup();
                newValues = new LinkedHashSet<>();
                if (mObjects == null) {
                    mObjects = new Vector<>(vList);
                }
                for (TreeNode treeNode : mObjects) {
                    if (treeNode != null) {
                        Entity.DictionaryObj[] objs = treeNode.getField();
                        if (objs[index].Itemname.equals(value)) {
                            newValues.add(treeNode);
                        }
                    }
                }
                if (newValues.isEmpty()) {
                    qrcodeNoValue = true;
                } else {
                    qrcodeNoValue = false;
                    results = new
                            Vector<TreeNode>(newValues);
                }
                mObjects = null;
            } else {
                qrcodeNoValue = true;
                results.clear();
            }
        }
    }

    /**
     * Group stage of a search; it always starts from vList, never from mObjects. Spinner position
     * 0 ('all') or -1 (nothing chosen) keeps every row. Otherwise, a gn containing ; evaluates the
     * chosen entry's key as a condition on each row, and a plain gn keeps rows whose gn field
     * equals the entry's label. A blank gn returns without touching mObjects.
     */
    public void filterGroup() {
        if (StringUtil.isBlank(attributes.getGn())) {
            return;
        }
        try {
            int item = view.getGroupView().getSelectedItemPosition();
            Vector<TreeNode> list = new Vector<TreeNode>();
            if (item == 0 || item == -1) {
                mObjects = new Vector<TreeNode>(vList);
            } else {
                if (gnList != null) {
                    list.clear();
                    Vector<TreeNode> v = new Vector<TreeNode>();
                    if (attributes.getGn().contains(";")) {

                        // gnList and the spinner share positions, so item picks the same entry the
                        // user sees.
                        String key = gnList.get(item).Key;
                        for (int i = 0; i < vList.size(); i++) {
                            TreeNode node = vList.get(i);
                            if (StringUtil.isNotBlank(key)) {
                                ExpressionParser tempExpress = new ExpressionParser(rtx, node.getField());
                                if (linkUtil.parseCondition(key, tempExpress)) {
                                    v.add(node);
                                }
                            }
                        }
                    } else {
                        String value = gnList.get(item).Value;
                        for (int i = 0; i < vList.size(); i++) {
                            TreeNode node = vList.get(i);
                            for (int j = 0; j < node.getField().length; j++) {
                                Entity.DictionaryObj dic = node.getField()[j];
                                if (dic.Itemcode.equals(attributes.getGn())
                                        && dic.Itemname.equals(value)) {
                                    v.add(node);
                                    break;
                                }
                            }
                        }
                    }
                    for (int i = 0; i < v.size(); i++) {
                        TreeNode treeNode = v.get(i);
                        list.add(treeNode);
                    }
                }
                if (mObjects != null) {
                    mObjects.clear();
                    mObjects = list;
                } else {
                    mObjects = new Vector<TreeNode>(list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the handler's thread and always returns false, so the Handler's own handleMessage is
     * also called. init_list builds the UI, filter_search and filter_all refresh the adapter, and
     * filter_barcode reports a miss or shows the scanned value.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case init_list:
                initUI();
                break;
            case filter_search:
                filterSuccess();
                break;
            case filter_all:
                filterSuccess();
                break;
            case filter_barcode:


                // On a miss, the pending barcode text is dropped and a not-found message is shown.
                // results keeps whatever filterBarcode left, which is an empty list when the
                // barcode column was not found.
                if (qrcodeNoValue) {
                    qrcodeNoValue = false;
                    searchContent = null;
                    if (rtx.getContext() instanceof RtxFragmentActivity) {
                        ((RtxFragmentActivity) rtx.getContext()).showSnackBar(XtionApplication.getInstance().getResources().getString(R.string.cannot_find_record));
                    } else {
                        Toast.makeText(rtx.getContext(), XtionApplication.getInstance().getResources().getString(R.string.cannot_find_record), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // On a hit, the value is placed in the search view without submitting, then
                    // selected and focused with the keyboard shown. filter_search then refreshes
                    // the adapter with the barcode result.
                    view.getFilterLayoutView().getSearchView().setQuery(searchContent, false);
                    view.getFilterLayoutView().getSearchPlate().selectAll();
                    InputMethodManager imm = (InputMethodManager) rtx.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    view.getFilterLayoutView().getSearchView().requestFocus();
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    imm.showSoftInput(view.getFilterLayoutView().getSearchView(), InputMethodManager.SHOW_IMPLICIT);

                    handler.sendEmptyMessage(filter_search);
                }
                break;
            // This message carries longitude and latitude in its data bundle. They are stored on
            // AppContext, and the rows are redrawn.
            case 65557:
                Double longitude = msg.getData().getDouble("longitude");
                Double latitude = msg.getData().getDouble("latitude");
                Log.i(FoldListPresenter.class.getCanonicalName(), "Normal ListView Location Success:" + longitude + ";" + latitude);
                AppContext.latitude = latitude;
                AppContext.longitude = longitude;
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
        }
        return false;
    }

    /**
     * Child presenters are the editors shown inside an expanded row. showDetailView, the change
     * checks and the submit checks all iterate over them, so they must be set before data is
     * checked or saved.
     */
    public void setChildPresenters(Vector<IPresenter> childPresenters) {
        this.childPresenters = childPresenters;
    }

    public Vector<IPresenter> getChildPresenters() {
        return childPresenters;
    }

    public void setPanelPresenter(PanelPresenter panel) {
        panelPresenter = panel;
    }

    public PanelPresenter getPanelPresenter() {
        return panelPresenter;
    }

    /**
     * @param node 刷新子项中的控件值
     */
    public void showDetailView(TreeNode node) {

        // Loads the expanded row into every child editor. The row's on-screen view is found from
        // its flat position minus the first visible position; for example, 7 - 3 gives child 4.
        // When the row is off screen, tvChange stays null and the status text is skipped. For each
        // child, its attributes are restored and re-evaluated against the row's fields, and the
        // row's values are loaded by type before rtx.updateDataValue binds the fields.
        if (childPresenters != null && rtx.foldListPresenter.selectedPosition > -1) {
            int l = childPresenters.size();
            //获取子项TextView
            View converView = view.getListView().getChildAt(view.getListView().getFlatListPosition(
                    ExpandableListView.getPackedPositionForGroup(selectedPosition))
                    - view.getListView().getFirstVisiblePosition());
            TextView tvChange = null;
            if (converView != null) {
                // The row view's tag holds the TextView that shows the statstr text.
                tvChange = (TextView) converView.getTag();
            }
            ExpressionParser ep = new ExpressionParser(rtx, node.getField());
            for (int i = 0; i < l; i++) {
                IPresenter presenter = childPresenters.get(i);
                presenter.setInitView(true);
                restoreAttributes(presenter);
                presenter.initAttributes(ep, null);
                if (presenter instanceof TextFieldPresenter) {
                    ((TextFieldPresenter) presenter).initMonopolizeValue(node.getNode(), vList, attributes.getStatstr(), tvChange);
                } else if (presenter instanceof TextAreaPresenter) {
                    ((TextAreaPresenter) presenter).initMonopolizeValue(node.getNode(), vList);
                } else if (presenter instanceof SpinnerPresenter) {
                    ((SpinnerPresenter) presenter).initData();
                    ((SpinnerPresenter) presenter).initMonopolizeValue(node.getNode(), vList);
                } else if (presenter instanceof CpimagePresenter) {
                    ((CpimagePresenter) presenter).setImageViewNULL();
                    ((CpimagePresenter) presenter).initMonopolizeValue(node.getNode(), vList);
                } else if (presenter instanceof IRadioGroupPresenter) {
                    ((IRadioGroupPresenter) presenter).setSelectedClear();
                    ((IRadioGroupPresenter) presenter).initMonopolizeValue(node.getNode(), vList);
                } else if (presenter instanceof DatePresenter) {
                    ((DatePresenter) presenter).initMonopolizeValue(node.getNode(), vList);
                } else if (presenter instanceof MultiSelectSpinnerPresenter) {
                    ((MultiSelectSpinnerPresenter) presenter).initData();
                    ((MultiSelectSpinnerPresenter) presenter).initMonopolizeValue(node.getNode(), vList);
                }
                if (node.getField() != null) {
                    rtx.updateDataValue(node.getField(), presenter);
                }
            }
            if (StringUtil.isNotBlank(attributes.getStatstr())) {
                if (tvChange != null) {
                    ConditionUtil.parseExpressionValue(tvChange, rtx, node.getField(), attributes.getStatstr());
                }
            }
            isRefresh = false;
        }
    }

    /**
     * Restores attributes for the seven child presenter types handled here; other presenters are
     * left untouched. showDetailView calls this before initAttributes, so each row starts from the
     * same settings.
     */
    private void restoreAttributes(IPresenter presenter) {
        if (presenter instanceof TextFieldPresenter) {
            ((TextFieldPresenter) presenter).restoreAttributes();
        } else if (presenter instanceof TextAreaPresenter) {
            ((TextAreaPresenter) presenter).restoreAttributes();
        } else if (presenter instanceof SpinnerPresenter) {
            ((SpinnerPresenter) presenter).restoreAttributes();
        } else if (presenter instanceof CpimagePresenter) {
            ((CpimagePresenter) presenter).restoreAttributes();
        } else if (presenter instanceof IRadioGroupPresenter) {
            ((IRadioGroupPresenter) presenter).restoreAttributes();
        } else if (presenter instanceof DatePresenter) {
            ((DatePresenter) presenter).restoreAttributes();
        } else if (presenter instanceof MultiSelectSpinnerPresenter) {
            ((MultiSelectSpinnerPresenter) presenter).restoreAttributes();
        }
    }

    /**
     * Counterpart of restoreAttributes that saves the attributes of each of the same seven
     * presenter types.
     */
    private void backupAttributes(IPresenter presenter) {
        if (presenter instanceof TextFieldPresenter) {
            ((TextFieldPresenter) presenter).backupAttributes();
        } else if (presenter instanceof TextAreaPresenter) {
            ((TextAreaPresenter) presenter).backupAttributes();
        } else if (presenter instanceof SpinnerPresenter) {
            ((SpinnerPresenter) presenter).backupAttributes();
        } else if (presenter instanceof CpimagePresenter) {
            ((CpimagePresenter) presenter).backupAttributes();
        } else if (presenter instanceof IRadioGroupPresenter) {
            ((IRadioGroupPresenter) presenter).backupAttributes();
        } else if (presenter instanceof DatePresenter) {
            ((DatePresenter) presenter).backupAttributes();
        } else if (presenter instanceof MultiSelectSpinnerPresenter) {
            ((MultiSelectSpinnerPresenter) presenter).backupAttributes();
        }
    }

    public Vector<TreeNode> getvList() {
        return vList;
    }

    /**
     * Returns false as soon as a visible required child (getNa of 1) has an empty value in dics; a
     * date child also counts 0 as empty. Children whose key is blank or absent from dics are not
     * checked, and null entries are skipped. childPresenters must be set.
     */
    public boolean checkSubmit(Entity.DictionaryObj[] dics) {

        for (int i = 0; i < childPresenters.size(); i++) {

            IPresenter presenter = childPresenters.get(i);

            if (presenter.getNa() == 1 && ((View) presenter.getView()).getVisibility() == View.VISIBLE) {
                for (int j = 0; j < dics.length; j++) {
                    Entity.DictionaryObj dic = dics[j];
                    if (dic != null && StringUtil.isNotBlank(presenter.getKey()) && presenter.getKey().equals(dic.Itemcode)) {
                        if (presenter instanceof DatePresenter) {
                            if (dic.Itemname == null || dic.Itemname.equals("0") ||
                                    dic.Itemname.equals("")) {

                                return false;//设置为必填，时间控件不该为空
                            }

                        } else {
                            if (dic.Itemname == null || dic.Itemname.equals("")) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Reports whether the row at position differs from its load-time copy in any visible child's
     * field. The field is found by key, ignoring case, in the current row, and the copy's field at
     * the same index is compared, so both must share field order. A null field in the current row
     * ends the whole check with false.
     */
    public boolean checkDataChanage(Entity.DictionaryObj[] dics, int position) {
        for (int i = 0; i < childPresenters.size(); i++) {
            IPresenter presenter = childPresenters.get(i);//子项控件
            Entity.DictionaryObj oldData;
            Entity.DictionaryObj changeData = null;
            int keyIndex = -1;
            if (((View) presenter.getView()).getVisibility() == View.VISIBLE) {

                for (int j = 0; j < dics.length; j++) {
                    changeData = dics[j];
                    if (changeData == null) {
                        return false;
                    }
                    if (StringUtil.isNotBlank(presenter.getKey()) &&
                            changeData.Itemcode.equalsIgnoreCase(presenter.getKey())) {
                        keyIndex = j;
                        break;
                    }
                }
                if (keyIndex == -1) {
                    continue;
                }

                // position must be an index into vList, because the same index is read from
                // vBackupList.
                Entity.DictionaryObj[] oldDatas = vBackupList.get(position).getField();

                oldData = oldDatas[keyIndex];

                if (!oldData.Itemcode.equalsIgnoreCase(changeData.Itemcode)) {
                    continue;
                }
                //如果是spinner控件，先查到下标，在比较下标
                if (presenter instanceof SpinnerPresenter) {
                    // Spinners compare option indexes first and report a change when they differ.
                    // Equal indexes fall through to the text comparison below.
                    int changeIndex = 0;
                    if (changeData.Itemname != null) {
                        changeIndex = ((SpinnerPresenter) presenter).indexof(changeData.Itemname);
                    }

                    int oldIndex = ((SpinnerPresenter) presenter).indexof((oldData.Itemname == null ? "" : oldData.Itemname));
                    if (changeIndex != oldIndex) {
                        return true;
                    }
                }

                // A date counts as changed only when the old value was not blank, so setting a
                // date on an empty field is not reported. Other children report a change whenever
                // the new text is non-null and differs, treating a null old value as empty. For
                // example, old null and new abc is a change; a new null value never is.
                if (presenter instanceof DatePresenter) {
                    if ((changeData.Itemname != null &&
                            !(changeData.Itemname.equals((oldData.Itemname == null ? "" : oldData.Itemname))) &&
                            StringUtil.isNotBlank(oldData.Itemname))) {
                        return true;
                    }
                } else {
                    if ((changeData.Itemname != null &&
                            !(changeData.Itemname.equals((oldData.Itemname == null ? "" : oldData.Itemname))))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Gives results to the adapter again. When a row is expanded, it also clears the text fields
     * for that node and reloads the row into the child editors. Does nothing until initUI has
     * created the adapter.
     */
    public void refresh() {
        isRefresh = true;
        if (adapter != null) {
            if (adapter != null) {
                adapter.setValues(results);
                adapter.notifyDataSetChanged();
            } else {
                adapter = new FoldListAdapter(rtx, this);
                getFoldListView().setAdapter(adapter);
            }
            if (rtx.foldListPresenter.selectedPosition > -1) {
                TreeNode node = results.get(selectedPosition);

                setTextFieldTreeNodeNULL(node.getNode());
                showDetailView(node);
            }
        }
    }

    /**
     * @return 获取FoldList中已修改的行
     */
    public Entity.RowObj[] getRowObj() {
        // Returns one RowObj per changed row of vList: listId and the widget key, both set to the
        // node name, followed by all the row's fields. Returns null when no rows are loaded, and
        // an empty array when none changed. The local results vector is separate from the field of
        // the same name.
        Entity.RowObj[] rows = null;
        Vector<Entity.RowObj> results = new Vector<>();
        if (vList != null && !vList.isEmpty()) {
            for (int index = 0; index < vList.size(); index++) {
                TreeNode mFoldItem = vList.elementAt(index);

                if (checkDataChanage(mFoldItem.getField(), index)) {
                    Vector<Entity.DictionaryObj> values = new Vector<Entity.DictionaryObj>();

                    Entity.DictionaryObj dobj1 = new Entity().new DictionaryObj();
                    dobj1.Itemcode = attributes.getListId();
                    dobj1.Itemname = mFoldItem.getNode();
                    values.addElement(dobj1);

                    Entity.DictionaryObj dobj11 = new Entity().new DictionaryObj();
                    dobj11.Itemcode = attributes.getKey();
                    dobj11.Itemname = mFoldItem.getNode();
                    values.addElement(dobj11);

                    Entity.DictionaryObj[] dics = mFoldItem.getField();
                    if (dics != null) {
                        int l = dics.length;
                        for (int j = 0; j < l; j++) {
                            values.addElement(dics[j]);
                        }
                    }

                    Entity.RowObj r = new Entity().new RowObj();
                    r.Values = values.toArray(new Entity.DictionaryObj[0]);
                    results.add(r);
                }
            }
            rows = results.toArray(new Entity.RowObj[0]);
        }
        return rows;
    }

    /**
     * Writes each changed row to the local table mapped to DataSourceID. A row with no stored
     * match by listId ends the method with false, possibly after earlier rows were written. Each
     * row is laid out in the table's column order. A column takes its value from the row's fields
     * and generated keys, else from the existing row at that index, else it is left empty. An
     * existing row is updated only after the user confirms, and the question is asked once per
     * call; a new row is added.
     */
    public boolean addLocalData(String DataSourceID, String c_id, int st, String dm,
                                Entity.DictionaryObj[] formKeyValue, boolean tip, String vt,  int se) {
        String localTableName = "";
        String title = "";
        String io = "";
        boolean isneedCreat = false;
        // Data map entries are Object arrays: index 0 is the source id, 1 the local table, 2 the
        // title list and 5 the io list.
        for (int j = 0; j < rtx.getDataMap().size(); j++) {
            Object[] o = (Object[]) rtx.getDataMap().elementAt(j);
            if (o[0].equals(DataSourceID)) {
                localTableName = (String) o[1];
                title = (String) o[2];
                io = (String) o[5];
                break;
            }
        }
        // A missing title or table name means the source is not mapped locally, so nothing is
        // written. An se of 1 suppresses the message.
        if (title == null || "".equals(title) || "".equals(localTableName)) {
            if (1 != se)
                rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.cannot_perform));
            return false;
        }

        // Both lists are split on character 59, a semicolon.
        String[] titiles = rtx.filterIO(StringUtil.split(title, (char) 59), StringUtil.split(io, (char) 59), "i");
        if (isneedCreat) {
            boolean sucess = RichTextDB.creatDataSource(titiles, localTableName, AppContext.getInstance().getEAccount());
            if (!sucess) {
                if (1 != se)
                    rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.operation_failure));
                return false;
            }
        }
        // The column order used below is the local table's own title list.
        titiles = RichTextDB.getTableTitle(AppContext.getInstance().getEAccount(), localTableName);

        boolean isChange = false;
        boolean tipUpdate = true;
        Entity.DictionaryObj[] generateKeyValues = rtx.generateKeyValues(false);
        for (int index = 0; index < vList.size(); index++) {
            TreeNode mFoldItem = vList.elementAt(index);

            if (checkDataChanage(mFoldItem.getField(), index)) {
                isChange = true;

                Vector<Entity.DictionaryObj> vtemp = new Vector<>();
                Entity.DictionaryObj[] field = mFoldItem.getField();
                if (field != null) {
                    for (int j = 0; j < field.length; j++) {
                        if (field[j] != null)
                            vtemp.add(field[j]);
                    }
                }
                if (generateKeyValues != null) {
                    for (int j = 0; j < generateKeyValues.length; j++) {
                        if (generateKeyValues[j] != null)
                            vtemp.add(generateKeyValues[j]);
                    }
                }
                formKeyValue = vtemp.toArray(new Entity.DictionaryObj[0]);
                boolean findRow = rtx.findRowByKeyvalue(formKeyValue, localTableName, new String[]{attributes.getListId()});

                if (!findRow)
                    return false;
                Entity.RowObj row = null;
                Entity.DictionaryObj[] diobj = new Entity.DictionaryObj[titiles.length];
                Entity.DictionaryObj[] old = null;
                if (rtx.objRowAndIndex != null) {
                    old = ((Entity.RowObj) rtx.objRowAndIndex[0]).Values;
                }
                for (int j = 0; j < titiles.length; j++) {
                    boolean isfind = false;
                    for (int k = 0; k < formKeyValue.length; k++) {
                        // A form field fills a column when StringEx.isStrInString matches its code
                        // with the column name.
                        if (StringEx.isStrInString(formKeyValue[k].Itemcode, titiles[j])) {
                            isfind = true;
                            diobj[j] = formKeyValue[k];
                            break;
                        }
                    }
                    if (!isfind) {
                        if (old != null) {
                            Entity.DictionaryObj temp = new Entity().new DictionaryObj();
                            temp.Itemcode = titiles[j];
                            temp.Itemname = "";

                            if (old.length > j && old[j] != null)
                                temp = old[j];
                            diobj[j] = temp;
                        } else {
                            Entity.DictionaryObj temp = new Entity().new DictionaryObj();
                            temp.Itemcode = titiles[j];
                            temp.Itemname = "";
                            diobj[j] = temp;
                        }
                    }
                }
                row = new Entity().new RowObj();
                row.Values = diobj;
                if (rtx.objRowAndIndex != null) {
                    // The question is posted through rtx.UIHandler, and waitMessageBoxOK is called
                    // before the answer is read. tipUpdate limits this to the first existing row.
                    if (tipUpdate) {
                        ((UILogicHelper) rtx.getContext()).setWaiting(true);
                        Message msg = Message.obtain(rtx.UIHandler, 9, XtionApplication.getInstance().getResources().getString(R.string.exist_data_whether_update));
                        rtx.UIHandler.sendMessage(msg);
                        rtx.waitMessageBoxOK();
                        tipUpdate = false;
                    }
                    // The row is updated only when getmsgStyle returns 60. Any other answer leaves
                    // the stored row unchanged and moves on.
                    if (((UILogicHelper) rtx.getContext()).getmsgStyle() == 60) {
                        boolean success = RichTextDB.updateRow(AppContext.getInstance().getEAccount(), localTableName, row, (String) rtx.objRowAndIndex[1]);
                        if (!success) {
                            if (1 != se)
                                rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.operation_failure));
                            return false;
                        }
                    }
                } else {
                    boolean success = RichTextDB.addRow(AppContext.getInstance().getEAccount(), localTableName, row);
                    if (!success) {
                        if (1 != se)
                            rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.add_failure));
                        return false;
                    }
                }
            }
        }
        // With no changed rows, a message is shown and the call still returns true.
        if (!isChange) {
            if (1 != se)
                rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.no_data_operation));
            ((UILogicHelper) rtx.getContext()).waitAlertIsShow();
            return true;
        }

        if (tip)
            rtx.showSnackBarSysMes(XtionApplication.getInstance().getResources().getString(R.string.operation_success));
        return true;
    }

    /**
     * 本地更新
     */

    public boolean updateLocalData(String DataSourceID, String c_id, int st, String dm, Entity.DictionaryObj[] formKeyValue, boolean tip, int se) {
        // Rewrites every local row that findRowByKeyvalueForList matches by listId;
        // rtx.objRowAndIndex then holds the matched rows at index 0 and their positions at index
        // 1. An se of 0 or 1, or tip false, suppresses the messages. An exception makes the call
        // return false.
        try {
            String localTableName = "";
            String updatetitle = "";
            for (int j = 0; j < rtx.getDataMap().size(); j++) {
                Object[] o = (Object[]) rtx.getDataMap().elementAt(j);
                if (o[0].equals(DataSourceID)) {
                    localTableName = (String) o[1];
                    updatetitle = (String) o[2];
                    String s = (String) o[5];
                    break;
                }
            }
            if (localTableName == null || "".equals(localTableName) || "".equals(updatetitle)) {
                if (tip && 1 != se && 0 != se)
                    rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.cannot_operation));
                return false;
            }
            boolean findRow = rtx.findRowByKeyvalueForList(formKeyValue, localTableName, attributes.getListId());
            if (!findRow)
                return false;

            if (rtx.objRowAndIndex == null) {
                if (tip && 1 != se && 0 != se)
                    rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.operation_failure));

            } else {
                Entity.RowObj row = null;
                String[] title = RichTextDB.getTableTitle(AppContext.getInstance().getEAccount(), localTableName);
                Vector<Entity.RowObj> olds = (Vector<Entity.RowObj>) rtx.objRowAndIndex[0];
                List<Entity.RowObj> rowlist = new ArrayList<>();
                List<Entity.DictionaryObj> formKeyValueV = new ArrayList<>();
                // Each form field can fill one column of one row only, because it is removed once
                // used. For example, with one name field and two matched rows, the first row gets
                // the new name and the second keeps its stored name.
                for (int k = 0; k < formKeyValue.length; k++) {
                    formKeyValueV.add(formKeyValue[k]);
                }
                for (int h = 0, l = olds.size(); h < l; h++) {
                    row = new Entity().new RowObj();
                    Entity.DictionaryObj diobj[] = new Entity.DictionaryObj[title.length];
                    row.Values = diobj;
                    Entity.DictionaryObj[] old = olds.get(h).Values;
                    for (int j = 0; j < title.length; j++) {
                        System.out.println(">>>title[j]:" + title[j]);
                        boolean isfind = false;
                        for (int k = 0, s = formKeyValueV.size(); k < s; k++) {
                            if (StringEx.isStrInString(formKeyValueV.get(k).Itemcode, title[j])) {
                                isfind = true;
                                diobj[j] = formKeyValueV.get(k);
                                formKeyValueV.remove(k);
                                break;
                            }
                        }
                        if (!isfind) {
                            if (old != null) {
                                Entity.DictionaryObj temp = new Entity().new DictionaryObj();
                                temp.Itemcode = title[j];
                                temp.Itemname = "";

                                if (old.length > j && old[j] != null)
                                    temp = old[j];

                                diobj[j] = temp;
                            } else {
                                Entity.DictionaryObj temp = new Entity().new DictionaryObj();
                                temp.Itemcode = title[j];
                                temp.Itemname = "";
                                diobj[j] = temp;
                            }
                        }
                    }
                    rowlist.add(row);
                }
                boolean success = RichTextDB.updateRowForList(AppContext.getInstance().getEAccount(), localTableName, rowlist, (Vector) rtx.objRowAndIndex[1]);
                if (!success) {
                    if (tip && 1 != se && 0 != se)
                        rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.operation_failure));
                    return false;
                }
                // Unless dm is requestDataSource, objRowAndIndex[0] is replaced by the last row
                // built, a single RowObj.
                if (!dm.equals("requestDataSource"))
                    rtx.objRowAndIndex[0] = row;
                if (tip) {
                    rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.data_changed));
                    ((UILogicHelper) rtx.getContext()).waitAlertIsShow();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 提交数据
     */
    public boolean uploadData(String c_id, int st, String dm,
                              Entity.DictionaryObj[] formKeyValue, String ds2,
                              boolean tip, String vt, int se) {
        // Uploads rows through rtx.saveOrsendCurrQueue; a source named exactly ds2 is refused. The
        // mapped title list, filtered by io, gives the output columns, and map entry 7 equal to 1
        // sets isUpoladEnc. When a child key is part of the source's key, each selected row
        // becomes one output row; otherwise a single row is built from the generated key values
        // only.
        if ("ds2".equals(ds2)) {
            if (1 != se)
                rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.cannot_perform_operation));
            return false;
        }

        boolean isUpoladEnc = false;
        String temp = "";
        String localTableName = "";
        String io = "";
        for (int j = 0; j < rtx.getDataMap().size(); j++) {
            Object[] o = (Object[]) rtx.getDataMap().elementAt(j);
            if (o[0].equals(ds2)) {
                localTableName = (String) o[1];
                temp = (String) o[2];
                io = (String) o[5];
                if ("1".equals(o[7]))
                    isUpoladEnc = true;
                break;
            }
        }
        // temp starts empty, so an unmapped source fails here, with a message unless se is 1.
        if (temp.equals("") || temp == null) {
            if (1 != se)
                rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.cannot_perform_operation));
            return false;
        }

        Entity.DatasourceMessageInputObj dsmi = new Entity().new DatasourceMessageInputObj();
        Vector<Entity.DictionaryObj[]> tempRow = new Vector<>();

        // Only the columns that filterIO keeps for i are sent; if none remain, nothing can be
        // uploaded.
        String[] outCell = rtx.filterIO(StringUtil.split(temp, (char) 59), StringUtil.split(io, (char) 59), "i");
        if (outCell == null || outCell.length == 0) {
            if (1 != se)
                rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.cannot_perform_operations_supreme_fields));
            return false;
        }
        Entity.DictionaryObj[] generateKeyValues = rtx.generateKeyValues(false);
        rtx.mImageID = new Vector();
        Vector<TreeNode> trees = new Vector<>();
        List<String[]> cpKeyAndIds = new ArrayList<String[]>();
        // Collects the key and id of every image presenter in the form, so image ids can be picked
        // out of each row below.
        for (int counti = 0; counti < rtx.getAllPrsenters().size(); counti++) {
            if (rtx.getAllPrsenters().get(counti) instanceof CpimagePresenter) {
                CpimagePresenter cp = (CpimagePresenter) (rtx.getAllPrsenters().get(counti));
                String[] tmpStruct = new String[2];
                tmpStruct[0] = cp.getKey();
                tmpStruct[1] = "" + cp.getId();
                cpKeyAndIds.add(tmpStruct);
            }
        }
        Map<String, String> formKeyValueMap = new HashMap<String, String>();
        Map<String, String> formContentValueMap = new HashMap<String, String>();
        boolean listIsInKey = checkChildPresenterInTitle(ds2);

        if (listIsInKey) {
            for (int index = 0; index < vList.size(); index++) {
                TreeNode mFoldItem = vList.elementAt(index);
                boolean checkChange = true;
                // vt picks the rows: blank, 1 or 4 sends every row, and any other value sends only
                // the rows that checkDataChanage reports as changed.
                if (StringUtil.isNotBlank(vt)) {
                    if (vt.equals("2") || vt.equals("3") || vt.equals("7")) {
                        checkChange = checkDataChanage(mFoldItem.getField(), index);
                    } else if (!vt.equals("1") && !vt.equals("4")) {
                        checkChange = checkDataChanage(mFoldItem.getField(), index);
                    }
                }
                if (!checkChange)
                    continue;

                Entity.DictionaryObj[] field = vList.elementAt(index)
                        .getField();
                if (field != null) {
                    /**
                     * 获取CPimage 中的图片id
                     */

                    if (field != null) {
                        if (cpKeyAndIds.size() != 0) {
                            for (String[] tmpStruct : cpKeyAndIds) {
                                String cpiKey = tmpStruct[0];
                                String cpiID = tmpStruct[1];
                                // getSpecialWidgetField holds the image widget's raw value, in
                                // which | separates several images.
                                String temStr = mFoldItem.getSpecialWidgetField().get(cpiKey);
                                if (!(temStr == null || temStr.equals(""))) {
                                    if (temStr.contains("|")) {
                                        String[] itemnames = temStr.split("\\|");
                                        for (int k = 0; k < itemnames.length; k++) {
                                            String uuid = itemnames[k].split(",")[0].replace("img://", "").replace(".jpeg", "");
                                            rtx.mImageID.add(uuid);
                                            rtx.mImageID.add(cpiID + "," + uuid);
                                        }
                                    } else {
                                        String uuid = temStr.split(",")[0].replace("img://", "").replace(".jpeg", "");
                                        rtx.mImageID.add(uuid);
                                        rtx.mImageID.add(cpiID + "," + uuid);
                                    }
                                }
                            }
                        }


                        for (int j = 0; j < field.length; j++) {
                            if (field[j] != null) {
                                // The maps are keyed by the upper-cased code, so columns match
                                // regardless of case while the row's own spelling is kept.
                                // Generated key values are put afterwards and so override row
                                // fields with the same code.
                                formKeyValueMap.put(field[j].Itemcode.toUpperCase(), field[j].Itemcode);
                                formContentValueMap.put(field[j].Itemcode.toUpperCase(), field[j].Itemname);

                            }
                        }


                    }
                    if (generateKeyValues != null) {
                        for (int j = 0; j < generateKeyValues.length; j++) {
                            if (generateKeyValues[j] != null) {

                                formKeyValueMap.put(generateKeyValues[j].Itemcode.toUpperCase(), generateKeyValues[j].Itemcode);
                                formContentValueMap.put(generateKeyValues[j].Itemcode.toUpperCase(), generateKeyValues[j].Itemname);
                            }
                        }
                    }


                    // Output rows have one more slot than there are columns. Slot 0 is id_DB,
                    // empty unless supplied, and the columns follow in order, so columns A and B
                    // give id_DB, A, B. A column with no value is sent empty.
                    Entity.DictionaryObj[] tempobj = new Entity.DictionaryObj[outCell.length + 1];

                    Entity.DictionaryObj id_DB = new Entity().new DictionaryObj();
                    id_DB.Itemcode = "id_DB";
                    id_DB.Itemname = "";
                    if (formKeyValueMap.containsKey("id_DB".toUpperCase())) {
                        id_DB.Itemcode = formKeyValueMap.get("id_DB".toUpperCase());
                        id_DB.Itemname = formContentValueMap.get("id_DB".toUpperCase());
                    }
                    tempobj[0] = id_DB;

                    for (int icell = 0; icell < outCell.length; icell++) {
                        boolean isFind = false;


                        if (formKeyValueMap.containsKey(outCell[icell].toUpperCase())) {
                            Entity.DictionaryObj dtemp = new Entity().new DictionaryObj();
                            dtemp.Itemcode = formKeyValueMap.get(outCell[icell].toUpperCase());
                            dtemp.Itemname = formContentValueMap.get(outCell[icell].toUpperCase());
                            tempobj[icell + 1] = dtemp;
                            isFind = true;
                        }
                        if (!isFind) {
                            Entity.DictionaryObj dtemp = new Entity().new DictionaryObj();
                            dtemp.Itemcode = outCell[icell];
                            dtemp.Itemname = "";
                            tempobj[icell + 1] = dtemp;
                        }

                    }
                    // Cleared for each row, so one row's values cannot fill another row's columns.
                    formKeyValueMap.clear();
                    formContentValueMap.clear();
                    tempRow.addElement(rtx.addUserNumber(tempobj));
                    trees.add(vList.elementAt(index));
                }
            }
        } else {
            if (generateKeyValues != null) {
                for (int j = 0; j < generateKeyValues.length; j++) {
                    if (generateKeyValues[j] != null) {

                        formKeyValueMap.put(generateKeyValues[j].Itemcode.toUpperCase(), generateKeyValues[j].Itemcode);
                        formContentValueMap.put(generateKeyValues[j].Itemcode.toUpperCase(), generateKeyValues[j].Itemname);
                    }
                }
            }
            Entity.DictionaryObj[] tempobj = new Entity.DictionaryObj[outCell.length + 1];

            Entity.DictionaryObj id_DB = new Entity().new DictionaryObj();
            id_DB.Itemcode = "id_DB";
            id_DB.Itemname = "";
            if (formKeyValueMap.containsKey("id_DB".toUpperCase())) {
                id_DB.Itemcode = formKeyValueMap.get("id_DB".toUpperCase());
                id_DB.Itemname = formContentValueMap.get("id_DB".toUpperCase());
            }
            tempobj[0] = id_DB;

            for (int icell = 0; icell < outCell.length; icell++) {
                boolean isFind = false;


                if (formKeyValueMap.containsKey(outCell[icell].toUpperCase())) {
                    Entity.DictionaryObj dtemp = new Entity().new DictionaryObj();
                    dtemp.Itemcode = formKeyValueMap.get(outCell[icell].toUpperCase());
                    dtemp.Itemname = formContentValueMap.get(outCell[icell].toUpperCase());
                    tempobj[icell + 1] = dtemp;
                    isFind = true;
                }
                if (!isFind) {
                    Entity.DictionaryObj dtemp = new Entity().new DictionaryObj();
                    dtemp.Itemcode = outCell[icell];
                    dtemp.Itemname = "";
                    tempobj[icell + 1] = dtemp;
                }

            }
            formKeyValueMap.clear();
            formContentValueMap.clear();
            tempRow.addElement(rtx.addUserNumber(tempobj));
        }


        // Validation runs over the selected rows before anything is queued; it marks the failing
        // rows and can block the upload.
        if (!checkSubmit(trees, listIsInKey)) {
            return false;
        }

        // No selected rows means there is nothing to upload.
        if (tempRow.size() == 0) {
            if (1 != se)
                rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.no_data_upload));
            return false;
        }

        // Each row is wrapped in a DictionaryObj's backupfields, and all rows are sent together in
        // one message.
        Entity.DictionaryObj backupfields[] = new Entity.DictionaryObj[tempRow.size()];
        for (int i = 0; i < backupfields.length; i++) {
            Entity.DictionaryObj[] tempFields = tempRow.elementAt(i);

            Entity.DictionaryObj backupfield = new Entity().new DictionaryObj();
            backupfield.backupfields = tempFields;
            backupfields[i] = backupfield;
        }
        dsmi.DataSourceID = ds2;
        dsmi.Values = null;
        dsmi.OperateType = 0;
        dsmi.Conditions = "";
        dsmi.Relations = null;
        dsmi.backupfields = backupfields;
        // st 0 saves to the send queue, which needs an SD card and room in the queue. When
        // Handle.send holds at least the limit in systemsetArrary[3], the user is asked to submit
        // at once; this switches st to 1 and requires isOnLine. Any other st also requires
        // isOnLine.
        if (st == 0) {
            if (!FileOperation.checkSDcard()) {
                if (1 != se)
                    rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.cannot_upload_insert_SDka));
                ((UILogicHelper) rtx.getContext()).waitAlertIsShow();
                return false;
            }
            if (Handle.send.size() >= Integer.parseInt(AppContext.getInstance().systemsetArrary[3])) {
                ((UILogicHelper) rtx.getContext()).setWaiting(true);
                rtx.dismissDialog();
                Message msg = Message.obtain(rtx.UIHandler, 9, XtionApplication.getInstance().getResources().getString(R.string.queue_full_immediate_submission));
                rtx.UIHandler.sendMessage(msg);
                rtx.waitMessageBoxOK();
                // An answer whose msgStyle is not 60 cancels the upload.
                if (((UILogicHelper) rtx.getContext()).getmsgStyle() != 60) {
                    return false;
                }
                st = 1;
                if (!AppContext.getInstance().isOnLine()) {
                    rtx.loading(XtionApplication.getInstance().getResources().getString(R.string.progressMsg));
                    rtx.showSysMes("您当前为离线状态,只能进行离线操作或者重新登录!");
                    return false;
                }
            }
        } else {
            if (!AppContext.getInstance().isOnLine()) {
                rtx.showSysMes("您当前为离线状态,只能进行离线操作或者重新登录!");
                return false;
            }
        }
        return rtx.saveOrsendCurrQueue(dsmi, localTableName, st, false, isUpoladEnc, se);
    }

    /**
     * Finds the most serious level among the rows and marks only the rows at that level as
     * incomplete, and every other row as complete. For example, levels 99, 2, 1, 2 give level 1,
     * so only the third row is marked and the level-2 rows pass for now. A problem blocks the call
     * only when listIsInKey is true; the adapter is then redrawn on the locate handler, the
     * message shown and false returned.
     */
    private Boolean checkSubmit(Vector<TreeNode> trees, Boolean listIsInKey) {
        int checkResult;
        int currentLevel = LEVEL_NORMAL;
        Map<TreeNode, Integer> map = new HashMap<>();
        for (int i = 0; i < trees.size(); i++) {
            TreeNode treeNode = trees.elementAt(i);
            Entity.DictionaryObj[] dics = trees.elementAt(i).getField();
            checkResult = checkSubmitType(dics);
            map.put(treeNode, checkResult);
            if (checkResult < currentLevel)
                currentLevel = checkResult;
        }
        for (Map.Entry<TreeNode, Integer> entry : map.entrySet()) {
            int itemType = entry.getValue();
            TreeNode treeNode = entry.getKey();
            if (itemType == currentLevel && itemType != LEVEL_NORMAL) {
                treeNode.hasCompletedForm = false;
            } else {
                treeNode.hasCompletedForm = true;
            }
        }

        String tips = "";
        switch (currentLevel) {
            // The message depends only on the most serious level; 99 gives no message, so the call
            // passes.
            case LEVEL_FIRST:
                tips = "请填完整必填字段";
                break;
            case LEVEL_SECOND:
                tips = "请输入正确的电话号码";
                break;
            case LEVEL_THIRD:
                tips = "请检查合法性";
                break;
            case LEVEL_NORMAL:
                tips = "";
                break;
        }
        Boolean b;
        if (StringUtil.isNotBlank(tips) && listIsInKey) {
            // isnew.Key serves as a flag: it stays null until the posted Runnable has redrawn the
            // adapter, and the loop polls it every 20 ms. This code must therefore not run on the
            // thread that runs the locate handler.
            final KeyValuePair isnew = new KeyValuePair(null, null);
            ((UILogicHelper) rtx.getContext()).getLocateHandler().post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    isnew.Key = "";
                }
            });
            while (isnew.Key == null) {
                try {
                    Thread.sleep(20);
                } catch (Exception e1) {
                }
            }
            isnew.Key = null;
            rtx.showSysMes(tips);
            b = false;
        } else {
            b = true;
        }

        return b;
    }

    /**
     * Returns the most serious problem among the visible child editors that have a field in dics:
     * 1 when a required value is blank (for dates, also 0), 2 when a text field rejects the value
     * as a phone number, 3 when the value fails that field's pattern, and 99 otherwise. For
     * example, a blank required name and a bad phone number in one row give 1.
     */
    public int checkSubmitType(Entity.DictionaryObj[] dics) {

        int currentLevel = LEVEL_NORMAL;
        for (int i = 0; i < childPresenters.size(); i++) {

            IPresenter presenter = childPresenters.get(i);
            for (int j = 0; j < dics.length; j++) {
                Entity.DictionaryObj dic = dics[j];
                if (dic != null && StringUtil.isNotBlank(presenter.getKey()) && presenter.getKey().equals(dic.Itemcode) && ((View) presenter.getView()).getVisibility() == View.VISIBLE) {
                    if (presenter.getNa() == SUBMIT_TYPE_NA) {//必填设置
                        if (presenter instanceof DatePresenter) {
                            if (StringUtil.isBlank(dic.Itemname) || dic.Itemname.equals("0")) {
                                if (LEVEL_FIRST < currentLevel) {
                                    currentLevel = LEVEL_FIRST;
                                }
                            }
                        }
                    }
                    if (presenter.getNa() == 1 && !(presenter instanceof DatePresenter)) {//必填设置
                        if (StringUtil.isBlank(dic.Itemname) && LEVEL_FIRST < currentLevel) {
                            currentLevel = LEVEL_FIRST;
                        }
                    }
                    if (presenter instanceof TextFieldPresenter) {
                        if (!((TextFieldPresenter) presenter).checkPhoneNumValid(dic.Itemname)) {//必须输入正确的电话号码
                            if (LEVEL_SECOND < currentLevel) {
                                currentLevel = LEVEL_SECOND;
                            }
                        }

                        if (!((TextFieldPresenter) presenter).matchesRegular(dic.Itemname)) {//检测合法性
                            if (LEVEL_THIRD < currentLevel) {
                                currentLevel = LEVEL_THIRD;
                            }
                        }
                    }
                }
            }
        }
        return currentLevel;
    }

    /**
     * Sends each row of vList, with the generated key values appended, to rtx.updateDataSource,
     * stopping at the first failure. A vt of 2 or 3 limits this to changed rows. When every row
     * was skipped or none exist, a message is shown and false returned; exceptions also give
     * false.
     */
    public boolean updateDataSource(String DataSourceID, String c_id, int st, String dm,
                                    Entity.DictionaryObj[] formKeyValue, boolean tip, String vt, boolean isAdd, int se) {
        boolean isChange = false;
        try {
            Entity.DictionaryObj[] generateKeyValues = rtx.generateKeyValues(false);
            for (int index = 0; index < vList.size(); index++) {
                TreeNode mFoldItem = vList.elementAt(index);

                if (StringUtil.isNotBlank(vt) && (vt.equals("2") || vt.equals("3")) && !checkDataChanage(mFoldItem.getField(), index)) {
                    continue;
                }
                isChange = true;

                Vector<Entity.DictionaryObj> vtemp = new Vector<>();
                Entity.DictionaryObj[] field = vList.elementAt(index).getField();
                if (field != null) {
                    for (int j = 0; j < field.length; j++) {
                        if (field[j] != null)
                            vtemp.add(field[j]);
                    }
                }

                if (generateKeyValues != null) {
                    for (int j = 0; j < generateKeyValues.length; j++) {
                        if (generateKeyValues[j] != null)
                            vtemp.add(generateKeyValues[j]);
                    }
                }

                Entity.DictionaryObj[] objs = vtemp.toArray(new Entity.DictionaryObj[0]);

                boolean flag = rtx.updateDataSource(DataSourceID, c_id, st, dm, objs, false, isAdd, se);

                if (!flag) {
                    return false;
                }
            }

            if (!isChange) {
                if (1 != se)
                    rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.no_data_operation));
                return false;
            }

            if (tip)
                rtx.showSnackBarSysMes(XtionApplication.getInstance().getResources().getString(R.string.operation_success));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Selects rows by vt as uploadData does. When a child key is part of the source's key, each
     * selected row plus the generated keys becomes one insert; otherwise a single insert of the
     * generated keys alone is made. All rows are validated first, then inserted one by one until
     * one fails.
     */
    public boolean insertDataSource(String DataSourceID, String c_id, int st, String dm,
                                    Entity.DictionaryObj[] formKeyValue, boolean tip, String vt, boolean isAdd, int se) {
        try {
            boolean isChange = false;
            Entity.DictionaryObj[] generateKeyValues = rtx.generateKeyValues(false);

            Vector<TreeNode> trees = new Vector<>();
            Vector<Entity.DictionaryObj[]> tempRows = new Vector<>();
            boolean listIsInKey = checkChildPresenterInTitle(DataSourceID);
            if (listIsInKey) {
                for (int index = 0; index < vList.size(); index++) {
                    TreeNode mFoldItem = vList.elementAt(index);
                    boolean checkChange = true;
                    Vector<Entity.DictionaryObj> vtemp = new Vector<>();
                    if (StringUtil.isNotBlank(vt)) {
                        if (vt.equals("2") || vt.equals("3") || vt.equals("6") || vt.equals("7")) {
                            checkChange = checkDataChanage(mFoldItem.getField(), index);
                        } else if (!vt.equals("1") && !vt.equals("4")) {
                            checkChange = checkDataChanage(mFoldItem.getField(), index);
                        }
                    }
                    if (!checkChange)
                        continue;
                    isChange = true;

                    Entity.DictionaryObj[] field = vList.elementAt(index).getField();
                    if (field != null) {
                        for (int j = 0; j < field.length; j++) {
                            if (field[j] != null)
                                vtemp.add(field[j]);
                        }
                    }


                    if (generateKeyValues != null) {
                        for (int j = 0; j < generateKeyValues.length; j++) {
                            if (generateKeyValues[j] != null)
                                vtemp.add(generateKeyValues[j]);
                        }
                    }
                    Entity.DictionaryObj[] objs = vtemp.toArray(new Entity.DictionaryObj[0]);

                    tempRows.add(objs);
                    trees.add(vList.elementAt(index));
                }
            } else {
                isChange = true;
                Vector<Entity.DictionaryObj> vtemp = new Vector<>();
                if (generateKeyValues != null) {
                    for (int j = 0; j < generateKeyValues.length; j++) {
                        if (generateKeyValues[j] != null)
                            vtemp.add(generateKeyValues[j]);
                    }
                }
                Entity.DictionaryObj[] objs = vtemp.toArray(new Entity.DictionaryObj[0]);

                tempRows.add(objs);
            }

            if (!checkSubmit(trees, listIsInKey)) {
                return false;
            }

            for (int i = 0; i < tempRows.size(); i++) {
                Entity.DictionaryObj[] values = tempRows.elementAt(i);

                boolean flag = rtx.insertDataSource(DataSourceID, c_id, st, dm, values, false, isAdd, se);

                if (!flag) {
                    return false;
                }
            }

            // On the key path, isChange is set only by a selected row; on the other path it is
            // always set. The no-change message therefore appears only when no row was selected.
            if (!isChange) {
                if (1 != se)
                    rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.no_data_operation));
                return false;
            }

            if (tip)
                rtx.showSnackBarSysMes(XtionApplication.getInstance().getResources().getString(R.string.operation_success));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when any child key appears, ignoring case, as a substring of the joined string that
     * getIOMap returns under 50 for this source. Because this is a substring test, a child key id
     * also matches a string containing paid. childPresenters must be set.
     */
    private boolean checkChildPresenterInTitle(String DataSourceID) {
        Map<Integer, String[]> map = rtx.getIOMap(DataSourceID, false, 0, new int[]{5});
        String key = StringUtil.getArrayString(map.get(50));
        boolean isIn = false;
        if (key != null && !key.equals("")) {
            for (IPresenter instance : childPresenters) {
                if (StringUtil.isNotBlank(instance.getKey()) && key.toLowerCase().contains(instance.getKey().toLowerCase())) {
                    isIn = true;
                    break;
                }
            }
        } else {
            isIn = false;
        }
        return isIn;
    }

    /**
     * Calls initMonopolizeValue with only the node name on every text field child; refresh uses
     * this before reloading the row.
     */
    public void setTextFieldTreeNodeNULL(String nodeName) {
        int l = childPresenters.size();
        for (int i = 0; i < l; i++) {
            IPresenter presenter = childPresenters.get(i);
            if (presenter instanceof TextFieldPresenter) {
                ((TextFieldPresenter) presenter).initMonopolizeValue(nodeName, null, null, null);
            }
        }
    }

    @Override
    public boolean hasGroup() {
        return false;
    }

    @Override
    public void setGroup(boolean hasGroup) {

    }

    /**
     * The fold layout is the panel presenter's view, or null when no panel is set.
     */
    public LinearLayout getFoldLayout() {
        return panelPresenter != null ? (LinearLayout) panelPresenter.getView() : null;
    }

    @Override
    public boolean InitView() {
        return false;
    }

    @Override
    public void setInitView(boolean initView) {

    }

    /**
     * Asks the list to lay out again and take focus; does nothing before initAttributes has
     * created the view.
     */
    public void requestLayout() {
        if (view != null) {
            view.getListView().requestLayout();
            view.getListView().requestFocus();
        }
    }

    /**
     * Must be set before initUI, because initSearchView builds the condition-driven filter bar
     * only when a FilterPresenter is present.
     */
    public void setFilterPresenter(FilterPresenter filterPresenter) {
        this.mFilterPresenter = filterPresenter;
    }

    public FilterPresenter getFilterPresenter() {
        return mFilterPresenter;
    }

    public Vector<TreeNode> getResults() {
        return results;
    }

    /**
     * Spinner adapter that shows each entry's Value centred at 14 sp instead of the item's
     * toString. Every call inflates a new TextView, so convertView is never reused. Drop-down rows
     * add padding and a background and are inflated without a parent.
     */
    public class GroupAdapter extends ArrayAdapter<KeyValuePair> {

        private List<KeyValuePair> objects;
        private Context context;
        private int textViewResourceId;

        public GroupAdapter(Context context, int textViewResourceId, List<KeyValuePair> objects) {
            super(context, textViewResourceId, objects);
            this.objects = objects;
            this.textViewResourceId = textViewResourceId;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view;
            view = (TextView) LayoutInflater.from(context).inflate(textViewResourceId, parent, false);
            view.setTextSize(14);
            view.setGravity(Gravity.CENTER);
            view.setText(objects.get(position).Value);
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView view;
            view = (TextView) LayoutInflater.from(context).inflate(textViewResourceId, null);
            view.setTextSize(14);
            view.setGravity(Gravity.CENTER);
            view.setPadding(60, 20, 60, 20);
            view.setBackgroundResource(R.drawable.pop_list_item_backgroud);
            view.setText(objects.get(position).Value);
            return view;
        }
    }

}
