/*
 * Shows a pull-to-refresh list of information entries that a subclass supplies, with a search box,
 * a group spinner and a favourite-selection mode. Each load or filter is started through
 * UICore.eventTask with a message code. execute then fills dataList (the full source) or
 * resultList (the filtered rows) and posts the same code to the handler. handleMessage binds a new
 * InformationAdapter over resultList. In favourite mode each row shows a checkbox that writes
 * InformationData.favourite, and confirm hands dataList to onConfirm. refreshEnable turns
 * pull-to-refresh off while the favourite panel is open or a search filter is in force.
 */
package com.ixrenix.xtion.ui.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.BasicUIEvent;
import com.ixrenix.xtion.util.PostExecuteEvent;
import com.ixrenix.xtion.util.PreExecuteEvent;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.CustomListView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

import ixrenix.util.binarystream.KeyValuePair;

public abstract class InformationFragment extends Fragment implements BasicUIEvent, PreExecuteEvent, PostExecuteEvent,Handler.Callback
{

    /**
     * One list entry. groupFilter and the adapter both read state, and favourite holds the
     * checkbox value in favourite mode.
     */
    public static class InformationData
    {
        public String title = "";
        public String summary = "";
        public String date = "";

        /**
         * Compared as text by groupFilter: a group key "13" keeps entries whose state is 1, 3 or
         * 13.
         */
        public int state = 0;
        public int favourite = 0;// 0=未收藏，1=收藏
        public UUID uuid;

        public InformationData()
        {

        }

        /**
         * Copies every field into a new object; setRealTimeData uses it so the lists hold their
         * own instance rather than the caller's.
         */
        public InformationData(InformationData data)
        {
            this.uuid = data.uuid;
            this.title = data.title;
            this.summary = data.summary;
            this.state = data.state;
            this.favourite = data.favourite;
            this.date = data.date;
        }

    }

    // 整个页面
    private View mainView = null;
    // 查询到数据展示列表
    private CustomListView listView;
    // 查询视图
    private View searchView;
    // 查询条件输入区域
    private EditText searchEditView;
    // 状态选择区域
    private Spinner groupSpinner;

    private View favoriteView;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * Replaced, never updated, each time the rows are rebound.
     */
    private InformationAdapter adapter = null;
    // 数据源
    private ArrayList<InformationData> dataList = null;
    // 筛选后生成的数据，作为该位置的实际渲染数据
    private ArrayList<InformationData> resultList = null;
    // 状态选择列表数据
    private ArrayList<KeyValuePair> groupList = null;

    /**
     * Set in onCreate by casting the host activity, so the host must be a
     * ViewPagerIndicatorActivity.
     */
    private ViewPagerIndicatorActivity mainActivity;
    /**
     * Built once in onPrepareOptionsMenu from getMenuList and kept for later menu rebuilds.
     */
    private ArrayList<Pair<Integer, String>> menuList = null;

    /**
     * Created in onCreate with this fragment as callback, so execute's result codes are handled in
     * handleMessage on the thread that ran onCreate.
     */
    private Handler handler;

    /**
     * Task codes shared by eventTask, preExecute, execute and handleMessage, so each value must
     * stay distinct; set_info_menu is consumed in handleMessage without further action.
     */
    private final int getInformationList = 1;
    private final int refreshInformationList = 2;
    private final int getFavoriteInformationList = 3;

    private final int groupFilter = 5;
    private final int searchFilter = 6;

    private final int set_info_menu = 8;

    /**
     * Used both as menu item ids in onPrepareOptionsMenu and as the cases in
     * onOptionsItemSelected.
     */
    public final static int MENU_REFRESH_INFO = 0x04;
    public final static int MENU_SEARCH_INFO = 0x1a;
    public final static int MENU_FAVORITE_INFO = 0X19;
    public final static int MENU_FAVORITE_DELETE = 0X1b;

    // 是否进入搜索视图
    private boolean isSearch = false;
    /**
     * Mirrors whether the favourite panel is shown; adapter rows read it through getFavourite when
     * they are built.
     */
    private boolean isFavorite = false;

    private Menu menu = null;

    /**
     * Called from execute for the refresh and favourite-list codes; the base class does not itself
     * replace dataList or resultList on these codes before the list is rebound.
     */
    public abstract void refreshData();

    /**
     * The result becomes dataList itself, and resultList is copied from it, so it must not be
     * null.
     */
    public abstract ArrayList<InformationData> getAdapterData();

    /**
     * Index positions must match the spinner positions, because groupFilter looks up the selected
     * position in a fresh call.
     */
    public abstract ArrayList<KeyValuePair> getGroupData();

    /**
     * Receives dataList rather than resultList, so ticked entries hidden by the current filter are
     * included.
     */
    public abstract void onConfirm(ArrayList<InformationData> datas);

    /**
     * Receives the list position shifted down by one.
     */
    public abstract void OnItemClicked(int position);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        handler = new Handler(this);
        mainActivity = (ViewPagerIndicatorActivity) getActivity();
        // Pans the window so the focused search box stays visible above the soft keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.informationnotice_layout, null);

        listView = (CustomListView) mainView.findViewById(R.id.information_listview);
        searchView = mainView.findViewById(R.id.information_search_layout);
        searchEditView = (EditText) mainView.findViewById(R.id.information_search_view);
        groupSpinner = (Spinner) mainView.findViewById(R.id.information_group_view);

        favoriteView = mainView.findViewById(R.id.information_favorite_layout);
        confirmButton = (Button) mainView.findViewById(R.id.information_confirm_button);
        cancelButton = (Button) mainView.findViewById(R.id.information_cancel_button);

        // Must run after the lookups above, since every listener is attached to a view found here.
        setListener();
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void setListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves favourite mode before onConfirm runs, so the subclass sees the panel
                // closed and pull-to-refresh restored.
                setFavourite(false);
                favoriteView.setVisibility(View.GONE);
                refreshEnable();

                onConfirm(dataList);
                handler.sendEmptyMessage(set_info_menu);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the flag directly without a favourite reload; favourite fields already
                // changed by the checkboxes are left as they are, and onCancel is the hook for
                // undoing them.
                isFavorite = false;
                favoriteView.setVisibility(View.GONE);
                refreshEnable();

                onCancel();
                handler.sendEmptyMessage(set_info_menu);
            }
        });

        // 下拉刷新监听器
        listView.setonRefreshListener(new CustomListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Uses the shorter eventTask form, which does not pass this fragment as the pre
                // and post event.
                UICore.eventTask(InformationFragment.this, mainActivity, refreshInformationList, null, null);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Position 1 in the list view reaches OnItemClicked as 0.
                int position = arg2 - 1;
                OnItemClicked(position);
            }
        });

        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Choosing group 0 clears the search text; that edit also fires afterTextChanged,
                // which queues a searchFilter task after this group task.
                if (arg2 == 0) {
                    searchEditView.setText("");
                }
                refreshEnable();
                handler.sendEmptyMessage(set_info_menu);
                // Runs groupFilter with a loading message; preExecute shows the loading dialog for
                // this code and postExecute dismisses it.
                UICore.eventTask(InformationFragment.this, mainActivity, InformationFragment.this, InformationFragment.this, groupFilter,
                        XtionApplication.getInstance().getResources().getString(R.string.base_if_searching), null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        searchEditView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshEnable();
                handler.sendEmptyMessage(set_info_menu);
                // Every edit re-filters; searchFilter ignores the spinner, so typing gives results
                // that match the text only.
                UICore.eventTask(InformationFragment.this, mainActivity, InformationFragment.this, InformationFragment.this, searchFilter, null, null);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, which replaces dataList and resultList and rebuilds the spinner
        // adapter.
        UICore.eventTask(this, mainActivity, this, this, getInformationList,
                XtionApplication.getInstance().getResources().getString(R.string.base_if_loading), null);
        handler.sendEmptyMessage(set_info_menu);
    }

    /**
     * Binds a copy of resultList, unlike the filter paths, which bind resultList itself; the
     * spinner adapter is rebuilt only when group data was loaded.
     */
    private void initData() {
        if (resultList != null) {
            adapter = new InformationAdapter(getActivity(), new ArrayList<InformationData>(resultList));
            listView.setAdapter(adapter);
        }

        if (groupList != null) {
            GroupAdapter groupAdapter = new GroupAdapter(mainActivity, R.layout.sherlock_spinner_item, groupList);
            groupAdapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
            groupSpinner.setAdapter(groupAdapter);
        }
    }

    @Override
    public void postExecute(Object obj) {
        mainActivity.destroyDialog();

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case getInformationList:
            case refreshInformationList:
                // Ends the pull-to-refresh indicator for load and refresh; the filter codes skip
                // this.
                this.listView.onRefreshComplete();
                initData();
                return true;
            case getFavoriteInformationList:
                this.listView.onRefreshComplete();
                // The rows show checkboxes because isFavorite is already true when getView runs.
                adapter = new InformationAdapter(getActivity(), resultList);
                listView.setAdapter(adapter);
                return true;
            case groupFilter:
            case searchFilter:
                adapter = new InformationAdapter(getActivity(), resultList);
                listView.setAdapter(adapter);
                return true;
            case set_info_menu:
                return true;
        }
        return false;
    }

    @Override
    public void preExecute(int mes, Object obj) {
        switch (mes) {
            case refreshInformationList: {
                mainActivity.loading(XtionApplication.getInstance().getResources().getString(R.string.base_if_refreshing));
                break;
            }
            case groupFilter: {
                mainActivity.loading(XtionApplication.getInstance().getResources().getString(R.string.base_if_loading));
                break;
            }
        }
    }

    @Override
    public void execute(int mes, Object obj) {
        switch (mes) {
            case getInformationList: {
                dataList = this.getAdapterData();
                // A copy, so filters that reassign resultList never change dataList.
                resultList = new ArrayList<InformationData>(dataList);
                groupList = this.getGroupData();
                break;
            }
            case refreshInformationList: {
                refreshData();
                break;
            }
            case getFavoriteInformationList: {
                refreshData();
                break;
            }
            case groupFilter: {
                groupFilter();
                break;
            }
            case searchFilter: {
                searchFilter();
                break;
            }
        }
        handler.sendEmptyMessage(mes);
    }

    @Override
    public void onPause() {
        super.onPause();
        setFavourite(false);
    }

    /**
     * Example: with the search panel open, text "  " and spinner at position 0, the trimmed text
     * is empty, so refresh stays on; with text "a" it is turned off.
     */
    public void refreshEnable() {
        if (favoriteView.getVisibility() == View.VISIBLE) {
            listView.setRefreshable(false);
        } else if (searchView.getVisibility() == View.VISIBLE
                && !(searchEditView.getText().toString().trim().equals("") && groupSpinner.getSelectedItemPosition() == 0)) {
            listView.setRefreshable(false);
        } else {
            listView.setRefreshable(true);
        }
    }

    /**
     * Keeps entries whose title or summary contains the raw text, matched case-sensitively by
     * String.indexOf; empty text restores all of dataList.
     */
    private void searchFilter() {
        String prefixString = searchEditView.getText().toString();
        if (prefixString == null || prefixString.equals("")) {
            resultList = new ArrayList<InformationData>(dataList);
        } else {
            // Collects matches in dataList order; for text "ab", a title "cab" matches.
            Vector<InformationData> newValues = new Vector<InformationData>(dataList.size());
            for (InformationData astate : dataList) {
                int titleIndex = astate.title.indexOf(prefixString);
                int subIndex = astate.summary.indexOf(prefixString);
                if (titleIndex != -1 || subIndex != -1) {
                    newValues.add(astate);
                }
            }
            resultList = new ArrayList<InformationData>(newValues);
        }
    }

    /**
     * Shows or hides the favourite panel; turning it on also starts the favourite-list load, and
     * both ways update refresh and the menu.
     */
    public void setFavourite(Boolean favourite) {
        isFavorite = favourite;
        favoriteView.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
        if (isFavorite) {
            favoriteView.setVisibility(View.VISIBLE);
            UICore.eventTask(this, mainActivity, this, this, getFavoriteInformationList,
                    XtionApplication.getInstance().getResources().getString(R.string.base_if_loading), null);
        }
        refreshEnable();
        handler.sendEmptyMessage(set_info_menu);
    }

    public boolean getFavourite() {
        return isFavorite;
    }

    /**
     * Group item 0 keeps every entry the search text matches. Group keys come from a fresh
     * getGroupData call, not from groupList.
     */
    private void groupFilter() {
        // Blank text, such as "  ", counts as no search here and keeps all of dataList, although
        // searchFilter alone would match the spaces.
        String prefixString = searchEditView.getText().toString();
        int item = groupSpinner.getSelectedItemPosition();
        List<InformationData> newValues = null;
        if (StringUtil.isNotBlank(prefixString)) {
            searchFilter();
        } else {
            resultList = new ArrayList<InformationData>(dataList);
        }

        newValues = new ArrayList<InformationData>();
        if (item == 0) {
            newValues = new ArrayList<InformationData>(resultList);
        } else {
            // Looks up the selected group's key and keeps entries whose state, written as text,
            // appears inside it.
            String state = getGroupData().get(item).getKey();
            for (InformationData infoObj : resultList) {
                if (state.indexOf(infoObj.state + "") != -1) {
                    newValues.add(infoObj);
                }
            }
        }
        resultList = new ArrayList<InformationData>(newValues);
    }

    /**
     * Toggles the search panel and isSearch without re-filtering; isSearch decides whether the
     * menu shows the search item with the cancel prefix.
     */
    public final void menuSearch() {
        if (searchView.getVisibility() == View.VISIBLE) {
            isSearch = false;
            searchView.setVisibility(View.GONE);
        } else {
            searchView.setVisibility(View.VISIBLE);
            isSearch = true;
        }
        refreshEnable();
    }

    /**
     * Toggles favourite mode. Turning it off does not rebind the list, so rows hide their
     * checkboxes only when they are next built.
     */
    public final void menuFavirote() {
        if (favoriteView.getVisibility() == View.VISIBLE) {
            isFavorite = false;
            favoriteView.setVisibility(View.GONE);
        } else {
            isFavorite = true;
            favoriteView.setVisibility(View.VISIBLE);
            UICore.eventTask(this, mainActivity, this, this, getFavoriteInformationList,
                    XtionApplication.getInstance().getResources().getString(R.string.base_if_loading), null);
        }
        refreshEnable();
        handler.sendEmptyMessage(set_info_menu);
    }

    /**
     * Passes this fragment as the pre event, so preExecute shows the refreshing message for this
     * code.
     */
    public final void menuRefresh() {
        UICore.eventTask(this, mainActivity, this, this, refreshInformationList,
                XtionApplication.getInstance().getResources().getString(R.string.base_if_loading), null);
    }

    /**
     * Rebinds the list to resultList for subclasses; rows built afterwards see favourite mode as
     * off.
     */
    public void updateAdapter() {
        isFavorite = false;
        adapter = new InformationAdapter(getActivity(), resultList);
        listView.setAdapter(adapter);
    }

    /**
     * An inner class, so each row can read getFavourite and forward checkbox changes to
     * onItemCheckedChanged.
     */
    public class InformationAdapter extends BaseAdapter {

        private boolean isFavourite = false;
        private Activity activity;
        private ArrayList<InformationData> list;

        /**
         * Starts with an empty list, so getCount returns 0.
         */
        public InformationAdapter() {
            list = new ArrayList<InformationData>();
        }

        public InformationAdapter(Activity activity,ArrayList<InformationData> list) {
            this.activity = activity;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list is shown as empty.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Favourite mode is read when each row is built, so rows follow the mode at bind time.
            isFavourite = getFavourite();
            // Inflates a new row on every call; convertView is not reused.
            View view = LayoutInflater.from(activity).inflate(R.layout.information_item_layout, parent, false);
            final InformationData data = list.get(position);
            ((TextView) view.findViewById(R.id.tv_title)).setText(data.title);
            ((TextView) view.findViewById(R.id.tv_subtitle)).setText(data.summary);
            ((TextView) view.findViewById(R.id.tv_time)).setText(data.date);
            // 已读（state 1）与未读的标记
            ((ImageView) view.findViewById(R.id.iv_avatar)).setImageResource(data.state == 1 ? R.drawable.info_state_off
                    : R.drawable.info_state_on);
            // 收藏模式下每行显示选择框，勾选的收藏，确定时由 onConfirm 保存
            CheckBox check = (CheckBox) view.findViewById(R.id.ck_select);
            check.setVisibility(isFavourite ? View.VISIBLE : View.GONE);
            // Set before the listener is attached, so the initial value does not write back into
            // data.
            check.setChecked(data.favourite == 1);
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // data is the final entry captured for this row, so ticking it changes that
                    // InformationData in place.
                    onItemCheckedChanged(buttonView, isChecked, data);
                }
            });
            return view;
        }
    }

    /**
     * No-op hook that the cancel button calls after favourite mode is closed.
     */
    public void onCancel() {
    }

    /**
     * Builds the refresh, search and favourite entries in the order the submenu lists them;
     * subclasses may return their own list, which is read once.
     */
    public ArrayList<Pair<Integer, String>> getMenuList() {
        ArrayList<Pair<Integer, String>> menuList = new ArrayList<Pair<Integer, String>>();
        menuList.add(new Pair<Integer, String>(MENU_REFRESH_INFO, XtionApplication.getInstance().getResources()
                .getString(R.string.base_if_refresh)));
        menuList.add(new Pair<Integer, String>(MENU_SEARCH_INFO, XtionApplication.getInstance().getResources()
                .getString(R.string.base_if_search)));
        menuList.add(new Pair<Integer, String>(MENU_FAVORITE_INFO, XtionApplication.getInstance().getResources()
                .getString(R.string.base_if_collection)));
        return menuList;
    }

    /**
     * Replaces the matching entry in dataList and in resultList with a copy of data; entries match
     * by UUID reference (==), so the caller must pass the same UUID object held in the list.
     */
    protected void setRealTimeData(InformationData data) {

        for (int index = 0, size = dataList.size(); index < size; index++) {
            InformationData obj = dataList.get(index);
            if (obj.uuid == data.uuid) {
                dataList.set(index, new InformationData(data));
                break;
            }
        }

        for (int index = 0, size = resultList.size(); index < size; index++) {
            InformationData obj = resultList.get(index);
            if (obj.uuid == data.uuid) {
                resultList.set(index, new InformationData(data));

                // Only entries whose index is on screen get a post to their row view.
                if (index >= listView.getFirstVisiblePosition() && index <= listView.getLastVisiblePosition()) {
                    // child views are indexed relative to the first visible position
                    View view = listView.getChildAt(index - listView.getFirstVisiblePosition());
                    view.post(new Runnable() {

                        @Override
                        public void run() {
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * Records the tick on the entry; subclasses can override this to react to the change.
     */
    protected void onItemCheckedChanged(CompoundButton buttonView, boolean isChecked, InformationData data) {
        data.favourite = isChecked ? 1 : 0;
    }

    /**
     * Shows each pair's Value in the spinner, while groupFilter uses the keys from getGroupData.
     */
    public static class GroupAdapter extends ArrayAdapter<KeyValuePair> {

        private int textViewResourceId;

        private List<KeyValuePair> objects;

        private Context context;

        public GroupAdapter(Context context, int textViewResourceId, List<KeyValuePair> objects) {
            super(context, textViewResourceId, objects);
            this.objects = objects;
            this.textViewResourceId = textViewResourceId;
            this.context = context;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh view in black 18-size text for the collapsed spinner.
            TextView item = (TextView) LayoutInflater.from(context).inflate(textViewResourceId, parent, false);
            item.setTextSize(18);
            item.setTextColor(Color.rgb(0, 0, 0)); // 设置选择器默认的文字颜色
            item.setText(objects.get(position).Value);

            return item;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            // Inflated with a null parent and given extra padding for the drop-down rows.
            TextView item = (TextView) LayoutInflater.from(context).inflate(textViewResourceId, null);

            item.setTextSize(18);
            item.setPadding(10, 10, 0, 10);
            item.setTextColor(Color.rgb(0, 0, 0)); // 设置选择器默认的文字颜色
            item.setText(objects.get(position).Value);

            return item;
        }
    }

    /**
     * Tells whether the search panel was last opened through menuSearch.
     */
    public boolean isSearch() {
        return isSearch;
    }

    public void setSearch(boolean isSearch) {
        this.isSearch = isSearch;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (this.menu == null) {
            this.menu = menu;
        }
        if (this.menuList == null) {
            this.menuList = getMenuList();
        }
        if (mainActivity.getCurrentFragment() instanceof InformationIndexFragment) {
            menu.clear();
        }
        if (menuList != null && menuList.size() > 0) {
            SubMenu subMenu = menu.addSubMenu(XtionApplication.getInstance().getResources().getString(R.string.base_if_operation));
            for (Pair<Integer, String> pair : menuList) {
                boolean isSearchVisible = (pair.first == MENU_SEARCH_INFO && isSearch) ? true : false;
                // & binds tighter than |, so the cancel prefix goes on the favourite item while
                // isFavorite is true, or on the search item while isSearch is true.
                if ((pair.first == MENU_FAVORITE_INFO) & isFavorite | isSearchVisible) {
                    subMenu.add(0, pair.first, 0,
                            XtionApplication.getInstance().getResources().getString(R.string.base_if_cancel) + pair.second);
                } else {
                    subMenu.add(0, pair.first, 0, pair.second);
                }
            }
            // The submenu appears as an overflow icon that is always shown in the action bar.
            MenuItem subMenuItem = subMenu.getItem();
            subMenuItem.setIcon(R.drawable.abs__ic_menu_moreoverflow_holo);
            subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_REFRESH_INFO:
                menuRefresh();
                return true;
            case MENU_SEARCH_INFO:
                menuSearch();
                return true;
            case MENU_FAVORITE_INFO:
                menuFavirote();
                return true;
        }
        return false;
    }

}
