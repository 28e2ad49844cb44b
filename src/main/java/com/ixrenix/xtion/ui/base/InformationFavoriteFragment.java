/*
 * Shows the user's favorited notices and files in one pull-to-refresh list split into sections,
 * and lets the user batch-remove favorites. Loading always goes through getFavoriteList and then
 * posts message 1 to the Handler, whose callback rebuilds a HeaderListViewAdapter with one section
 * per non-empty list. initData does this on a new thread, while refresh, confirm and cancel hand a
 * code to UICore.eventTask with this fragment as the BasicUIEvent, and execute handles it. In
 * delete mode, ticking a row writes deleteSelected into that item's in-memory favorite field, and
 * confirm clears those favorites in storage before reloading.
 */
package com.ixrenix.xtion.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.dalex.InfoFileObjDALEx;
import com.ixrenix.xtion.dalex.InfoNotiObjDALEx;
import com.ixrenix.xtion.util.BasicUIEvent;
import com.ixrenix.xtion.util.DownloadManage;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.Util;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.CustomListView;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ixrenix.software.easyinfo.logic.AppContext;

public class InformationFavoriteFragment extends InfoFragment implements Handler.Callback, BasicUIEvent {
    
    private View mainView;
    private CustomListView listView;
    private ViewPagerIndicatorActivity mainActivity;
    private View favoriteView;
    
    /**
     * Task codes passed to UICore.eventTask and switched on in execute; they are separate from the
     * Handler's message code 1, which only means the lists are ready to rebind.
     */
    private final int getfavovitelist = 1;
    private final int deletefavoritelist = 2;
    
    public static final int MENU_REFRESH_INFO = 4;
    
    public static final int MENU_SEARCH_INFO = 26;
    
    public static final int MENU_FAVORITE_INFO = 25;
    public static final int MENU_FAVORITE_DELETE = 27;
    
    private Handler handler;
    private HeaderListViewAdapter listAdapter;
    public InformationListAdapter infonotiAdapter;
    public InfofileListAdapter infofileAdapter;
    /**
     * Written by getFavoriteList, then read by handleMessage, by the adapters built from it, and
     * by deleteFavoriteInformationList, so marks set through check boxes live on these objects
     * until the next reload replaces the lists.
     */
    private List<InfoNotiObjDALEx.InformationObj> informationList;
    private List<InfoFileObjDALEx.InformationFileObj> informationFileList;
    private Button confirmButton, cancelButton;
    /**
     * True only between choosing batch delete and pressing confirm or cancel, or until onPause;
     * bindRow reads it to decide whether each row shows its check box.
     */
    private boolean isDeleteAll;
    // favorite state of entries marked for removal
    private int deleteSelected = 6;
    
    public static final String ITEM_TITLE = "title";
    public static final String ITEM_CAPTION = "caption";
    private TextView noMsgHint;
    /**
     * Root folder for downloaded files; combined with InfoFileObjDALEx.INFOFILE_FOLDER and the
     * file name when a file row is tapped.
     */
    public String PATH = Environment.getExternalStorageDirectory().getPath() + "/com.ixrenix.xtion/";
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Handler is created here and uses this fragment as its callback, so every
        // sendEmptyMessage(1) from a worker ends in handleMessage on the thread that ran onCreate.
        handler = new Handler(this);
        mainActivity = (ViewPagerIndicatorActivity)getActivity();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the shared static download folder name to the account id followed by "download";
        // this must happen before any file row is tapped, since the click handler builds the local
        // path from it.
        InfoFileObjDALEx.INFOFILE_FOLDER = AppContext.getInstance().getEAccount() + "download";
        mainView = inflater.inflate(R.layout.informationfavorite_layout, null);
        listView = (CustomListView)mainView.findViewById(R.id.information_listview);
        favoriteView = mainView.findViewById(R.id.information_favorite_layout);
        
        confirmButton = (Button)mainView.findViewById(R.id.information_confirm_button);
        cancelButton = (Button)mainView.findViewById(R.id.information_cancel_button);
        noMsgHint = (TextView)mainView.findViewById(R.id.no_msg_hint);
        
        // The empty-list hint is hidden as soon as a pull starts, and handleMessage decides again
        // whether to show it once the reload finishes.
        listView.setOnBeginRefreshListener(new CustomListView.OnBeginRefreshListener() {
            @Override
            public void onBeginRefresh() {
                if(noMsgHint != null) {
                    noMsgHint.setVisibility(View.GONE);
                }
            }
        });
        
        listView.setonRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                UICore.eventTask(InformationFavoriteFragment.this, mainActivity, getfavovitelist, null, null);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The click position is taken one lower before the lookup in the sectioned
                    // adapter, whose own positions count section headers as entries.
                    Object dataObj = listAdapter.getItem(position - 1);
                    if(dataObj instanceof InfoNotiObjDALEx.InformationObj) {
                        InfoNotiObjDALEx.InformationObj infoObj = (InfoNotiObjDALEx.InformationObj)dataObj;
                        Intent intent;
                        // When MULTI_SERVER is "0", the older detail screen is used and also
                        // receives the notice summary as "content"; both screens get the remaining
                        // extras.
                        if(Consts.MULTI_SERVER.equals("0")) {
                            intent = new Intent(mainActivity, InformationNoticeDetailOldActivity.class);
                            intent.putExtra("content", infoObj.infoNotiObj.summy);
                        }
                        else {
                            intent = new Intent(mainActivity, InformationNoticeDetailActivity.class);
                        }
                        intent.putExtra("uuid", infoObj.infoNotiObj.infonotiid.toString());
                        intent.putExtra("path", infoObj.path);
                        intent.putExtra("favorite", infoObj.favorite);
                        intent.putExtra("title", infoObj.infoNotiObj.title);
                        intent.putExtra("time", Util.getTime(infoObj.infoNotiObj.createdate));
                        intent.putExtra("createor", infoObj.infoNotiObj.createor);
                        mainActivity.startActivity(intent);
                        // After the detail screen is launched, the notice's state is set to 1 and
                        // saved.
                        infoObj.state = 1;
                        InfoNotiObjDALEx infoNotiDALEx = new InfoNotiObjDALEx();
                        infoNotiDALEx.update(infoObj);
                    }
                    else if(dataObj instanceof InfoFileObjDALEx.InformationFileObj) {
                        InfoFileObjDALEx.InformationFileObj fileObj = (InfoFileObjDALEx.InformationFileObj)dataObj;
                        String fileName;
                        // The local file name is the part of the URL after the last slash; for
                        // example "files/2/report.pdf" gives "report.pdf", and a URL with no slash
                        // is used whole.
                        if(fileObj.infofileObj.url.indexOf("/") != -1) {
                            fileName = fileObj.infofileObj.url.substring(fileObj.infofileObj.url.lastIndexOf("/") + 1);
                        }
                        else {
                            fileName = fileObj.infofileObj.url;
                        }
                        File file = new File(PATH + InfoFileObjDALEx.INFOFILE_FOLDER + "/" + fileName);
                        if(file != null) {
                            // Only a file already present in the download folder is opened;
                            // tapping a file that was never downloaded does nothing.
                            if(file.exists()) {
                                DownloadManage.openFile(mainActivity, file);
                            }
                        }
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves delete mode and hides the confirm/cancel panel before the task runs, so
                // the reloaded rows come back without check boxes.
                isDeleteAll = false;
                favoriteView.setVisibility(View.GONE);
                UICore.eventTask(InformationFavoriteFragment.this, mainActivity,
                        deletefavoritelist, XtionApplication.getInstance().getResources().getString(R.string.base_iff_loading), null);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel deletes nothing; it only rereads both lists, so the favorite values
                // changed by check boxes are dropped along with the old list objects.
                isDeleteAll = false;
                favoriteView.setVisibility(View.GONE);
                UICore.eventTask(InformationFavoriteFragment.this, mainActivity,
                        getfavovitelist, XtionApplication.getInstance().getResources().getString(R.string.base_iff_load), null);
            }
        });
        setHasOptionsMenu(true);
        return mainView;
    }
    
    public void onResume() {
        super.onResume();
        // The list is reread every time the fragment resumes, so changes made on the detail
        // screens show up on return.
        initData();
    }
    
    public void initData() {
        // The storage reads run on a separate thread; only the rebinding, which touches views, is
        // posted back through the Handler.
        new Thread() {
            public void run() {
                getFavoriteList();
                handler.sendEmptyMessage(1);
            }
        }.start();
    }
    
    /**
     * <p>description:暂停</p>
     */
    public void onPause() {
        super.onPause();
        // Leaving the screen ends delete mode, so check boxes are hidden once the list is rebuilt
        // on resume.
        isDeleteAll = false;
    }
    
    /**
     * <p>description:批量删除</p>
     */
    public void menuFavoriteDelete() {
        isDeleteAll = true;
        favoriteView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Every note or file whose favorite equals deleteSelected has its favorite flag set to 0 in
     * storage, and rows that are not ticked are left as they are. Both loops share one try block,
     * so an exception in the note loop also skips the file loop; it is printed and not rethrown,
     * and execute still reloads afterwards.
     */
    private void deleteFavoriteInformationList() {
        try {
            InfoNotiObjDALEx infoNotiDALEx = new InfoNotiObjDALEx();
            for(InfoNotiObjDALEx.InformationObj infoObj : informationList) {
                if(infoObj.favorite == deleteSelected) {
                    infoNotiDALEx.favorite(infoObj.infoNotiObj.infonotiid.toString(), 0);
                }
            }
            
            InfoFileObjDALEx infoFileDALEx = new InfoFileObjDALEx();
            for(InfoFileObjDALEx.InformationFileObj fileObj : informationFileList) {
                if(fileObj.favorite == deleteSelected) {
                    infoFileDALEx.favorite(fileObj.infofileObj.infofileid, 0);
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    public boolean handleMessage(Message msg) {
        // The empty hint is shown first and hidden again as soon as either list adds a section, so
        // it stays visible only when both lists are null or empty.
        noMsgHint.setVisibility(View.VISIBLE);
        switch(msg.what) {
            case 1:
                // A new sectioned adapter is built on every reload instead of updating the old
                // one; sections are added notes first, then files, which sets their order on
                // screen.
                listAdapter = new HeaderListViewAdapter();
                if(informationList != null && !informationList.isEmpty()) {
                    infonotiAdapter = new InformationListAdapter(informationList);
                    listAdapter.addSection(XtionApplication.getInstance().getResources().getString(R.string.base_iff_information_note), infonotiAdapter);
                    noMsgHint.setVisibility(View.GONE);
                }
                if(informationFileList != null && !informationFileList.isEmpty()) {
                    infofileAdapter = new InfofileListAdapter(informationFileList);
                    listAdapter.addSection(XtionApplication.getInstance().getResources().getString(R.string.base_iff_information_files), infofileAdapter);
                    noMsgHint.setVisibility(View.GONE);
                }
                listAdapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                listView.setAdapter(listAdapter);
                break;
            default:
                // do nothing
                break;
        }
        // Returning false reports the message as unhandled to the Handler, which has no
        // handleMessage override of its own to fall back on.
        return false;
    }
    
    /**
     * <p>description:创建子Item</p>
     */
    public Map<String, ?> createItem(String title, String caption) {
        Map<String, String> item = new HashMap<String, String>();
        item.put(ITEM_TITLE, title);
        item.put(ITEM_CAPTION, caption);
        return item;
    }
    
    /**
     * <p>description:通知执行方法</p>
     */
    public void execute(int mes, Object obj) {
        // Both task codes end by rereading the lists and posting message 1; the delete code first
        // writes the cleared favorites, so the reread no longer returns them.
        switch(mes) {
            case getfavovitelist:
                getFavoriteList();
                handler.sendEmptyMessage(1);
                break;
            case deletefavoritelist:
                deleteFavoriteInformationList();
                getFavoriteList();
                handler.sendEmptyMessage(1);
                break;
        }
    }
    
    private void getFavoriteList() {
        InfoNotiObjDALEx infoDALEx = new InfoNotiObjDALEx();
        // Both lists are replaced with whatever the data layer returns, which may be null;
        // handleMessage and the adapters check for null before using them.
        informationList = infoDALEx.getFavoriteInformationListByState();
        InfoFileObjDALEx fileObjDALEx = new InfoFileObjDALEx();
        informationFileList = fileObjDALEx.getFavoriteInformationListByState();
    }
    
    public class InformationListAdapter extends BaseAdapter {
        
        private List<InfoNotiObjDALEx.InformationObj> resultList;
        
        public InformationListAdapter(List<InfoNotiObjDALEx.InformationObj> resultList) {
            this.resultList = resultList;
        }
        
        @Override
        public int getCount() {
            // A null list counts as zero rows; getView does not repeat the check, since the list
            // view asks for no rows when the count is zero.
            if(resultList == null) {
                return 0;
            }
            else {
                return resultList.size();
            }
        }
        
        @Override
        public Object getItem(int position) {
            if(resultList == null) {
                return null;
            }
            else {
                return resultList.get(position);
            }
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final InfoNotiObjDALEx.InformationObj infoObj = resultList.get(position);
            convertView = bindRow(parent, infoObj.infoNotiObj.title, infoObj.infoNotiObj.summy,
                    infoObj.infoNotiObj.createdate, infoObj.favorite == deleteSelected, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Ticking marks the notice for removal by setting favorite to
                            // deleteSelected, and unticking sets it to 1; only the in-memory
                            // object changes until confirm runs.
                            infoObj.favorite = isChecked ? deleteSelected : 1;
                        }
                    });
            return convertView;
        }
        
    }
    
    public class InfofileListAdapter extends BaseAdapter {
        private List<InfoFileObjDALEx.InformationFileObj> resultList;
        
        public InfofileListAdapter(List<InfoFileObjDALEx.InformationFileObj> resultList) {
            this.resultList = resultList;
        }
        
        @Override
        public int getCount() {
            if(resultList == null) {
                return 0;
            }
            else {
                return resultList.size();
            }
        }
        
        @Override
        public Object getItem(int position) {
            if(resultList == null) {
                return null;
            }
            else {
                return resultList.get(position);
            }
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            
            final InfoFileObjDALEx.InformationFileObj fileObj = resultList.get(position);
            View infoView = bindRow(parent, fileObj.infofileObj.title, fileObj.filename, fileObj.infofileObj.createdate,
                    fileObj.favorite == deleteSelected, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Same marking rule as for notices: deleteSelected when ticked, 1 when
                            // unticked, kept in memory until confirm.
                            fileObj.favorite = isChecked ? deleteSelected : 1;
                        }
                    });
            return infoView;
            
        }
    }
    
    /**
     * 收藏的一行：标题、副标题与时间；批量删除时显示选择框，勾选的行标为待删除（favorite 为 deleteSelected）
     */
    private View bindRow(ViewGroup parent, String title, String subtitle, Date time, boolean marked,
            CompoundButton.OnCheckedChangeListener onMark) {
        // A new row is inflated on every call rather than reusing convertView, so no listener or
        // checked state carries over between items.
        View row = LayoutInflater.from(mainActivity).inflate(R.layout.information_item_layout, parent, false);
        ((TextView) row.findViewById(R.id.tv_title)).setText(title);
        ((TextView) row.findViewById(R.id.tv_subtitle)).setText(subtitle);
        ((TextView) row.findViewById(R.id.tv_time)).setText(time == null ? "" : Util.getTime(time));
        ((ImageView) row.findViewById(R.id.iv_avatar)).setImageResource(R.drawable.icon_collect_selected);
        CheckBox check = (CheckBox) row.findViewById(R.id.ck_select);
        check.setVisibility(isDeleteAll ? View.VISIBLE : View.GONE);
        // The checked state is set before the listener is attached, so restoring a row's mark does
        // not call the listener and rewrite the item's favorite value.
        check.setChecked(marked);
        check.setOnCheckedChangeListener(onMark);
        return row;
    }

    // 创建菜单
    public void onPrepareOptionsMenu(Menu menu) {
        listView.correctHeaderState();
        // The operation submenu with batch delete is built only when the activity reports
        // InformationIndexFragment as its current page; otherwise the menu is left untouched.
        if(mainActivity != null && mainActivity.getCurrentFragment() instanceof InformationIndexFragment) {
            menu.clear();
            SubMenu subMenu = menu.addSubMenu(XtionApplication.getInstance().getResources().getString(R.string.base_iff_operation));
            subMenu.add(0, InformationFavoriteFragment.MENU_FAVORITE_DELETE, 0, XtionApplication.getInstance().getResources().getString(R.string.base_iff_batch_delete));
            MenuItem subMenuItem = subMenu.getItem();
            subMenuItem.setIcon(R.drawable.abs__ic_menu_moreoverflow_holo);
            // SHOW_AS_ACTION_ALWAYS puts the submenu icon straight on the action bar instead of
            // the overflow menu.
            subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }
    
    // 菜单项被选择
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case InformationFavoriteFragment.MENU_FAVORITE_DELETE:
                menuFavoriteDelete();
                return true;
        }
        return false;
    }
    
    /** 切到收藏标签时重新读取：收藏是在信息通知、信息文件标签里改的 */
    @Override
    public void initTabImage() {
        // listView is null until onCreateView has run, and initData ends in handleMessage, which
        // uses the list view and hint, so reloading is skipped before then.
        if (listView != null) {
            initData();
        }
    }

    public void onTabFragmentChanged() {
        // Turns off pull-to-refresh when the tab changes and resets the list header if pulling had
        // been enabled.
        if(listView.isPullEnable()) {
            listView.setPullEnable(false);
            listView.correctHeaderState();
        }
    }
    
    /**
     * <p>
     * description:实现可以分组别的适配器
     * </p>
     */
    public class HeaderListViewAdapter extends BaseAdapter {
        
        /**
         * A LinkedHashMap keeps sections in the order they were added, which the position
         * arithmetic below depends on. Headers and sections are keyed by the same title, so a
         * repeated title would replace the earlier section's adapter while adding a second header.
         */
        public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
        public final ArrayAdapter<String> headers;
        public final static int TYPE_SECTION_HEADER = 0;// 分组结构
        
        public HeaderListViewAdapter() {
            headers = new ArrayAdapter<String>(mainActivity,
                    R.layout.list_header_image,
                    R.id.list_header_title);
        }
        
        /**
         * <p>description:添加组结构</p>
         * 
         * @param view
         * @param adapter
         */
        public void addSection(String view, Adapter adapter) {
            headers.add(view);
            sections.put(view, adapter);
        }
        
        public Object getItem(int position) {
            // Each section takes its row count plus one header slot. For example, with 3 notes and
            // 2 files, position 0 is the notes header, 1 to 3 are notes 0 to 2, 4 is the files
            // header, and 5 and 6 are files 0 and 1. Positions past the end return null.
            for(Object section : this.sections.keySet()) {
                Adapter adapter = sections.get(section);
                int size = adapter.getCount() + 1;
                
                // check if position inside this section
                if(position == 0)
                    return section;
                if(position < size)
                    return adapter.getItem(position - 1);
                
                // otherwise jump into next section
                position -= size;
            }
            return null;
        }
        
        @Override
        public int getCount() {
            // total together all sections, plus one for each section header
            int total = 0;
            // For the example above this gives (3+1)+(2+1)=7.
            for(Adapter adapter : this.sections.values())
                total += adapter.getCount() + 1;
            return total;
        }
        
        @Override
        public int getViewTypeCount() {
            // assume that headers count as one, then total all sections
            int total = 1;
            // Type 0 is reserved for headers, and each section gets a run of type numbers after
            // it. With two BaseAdapter sections that each report the default single type, the
            // count is 3.
            for(Adapter adapter : this.sections.values())
                total += adapter.getViewTypeCount();
            return total;
        }
        
        @Override
        public int getItemViewType(int position) {
            // Section rows are offset by all earlier sections' type counts, so in the example
            // notes are type 1 and files are type 2. A position past the end gives -1.
            int type = 1;
            for(Object section : this.sections.keySet()) {
                Adapter adapter = sections.get(section);
                int size = adapter.getCount() + 1;
                
                // check if position inside this section
                if(position == 0)
                    return TYPE_SECTION_HEADER;
                if(position < size)
                    return type + adapter.getItemViewType(position - 1);
                
                // otherwise jump into next section
                position -= size;
                type += adapter.getViewTypeCount();
            }
            return -1;
        }
        
        public boolean areAllItemsSelectable() {
            return false;
        }
        
        @Override
        public boolean isEnabled(int position) {
            // Header rows are disabled, so they cannot be clicked or selected.
            return (getItemViewType(position) != TYPE_SECTION_HEADER);
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int sectionnum = 0;
            for(Object section : this.sections.keySet()) {
                Adapter adapter = sections.get(section);
                int size = adapter.getCount() + 1;
                
                // check if position inside this section
                if(position == 0)
                    return headers.getView(sectionnum, convertView, parent);
                if(position < size)
                    return adapter.getView(position - 1, convertView, parent);
                
                // otherwise jump into next section
                position -= size;
                sectionnum++;
            }
            return null;
        }
        
        @Override
        public long getItemId(int position) {
            // Ids are plain list positions, so they do not stay stable when the list is rebuilt.
            return position;
        }
    }
}
