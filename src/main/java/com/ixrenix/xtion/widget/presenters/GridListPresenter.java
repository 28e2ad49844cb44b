/*
 * Shows rows from a data source in a grid and lets the user narrow them with a search box, a group
 * spinner and a scanned code. Rows come from a cached vector or from a query, and each becomes a
 * TreeNode. Loading and filtering go through UICore.eventTask, which calls execute with one of
 * four task ids. Each execute case fills the shared fields v, vList, mObjects and newValues, then
 * posts a message to handler, and handleMessage updates the GridView on the handler's thread. Taps
 * either toggle a row's selection or, in style 2, open a detail dialog or go to another form.
 * upload, updateDataSource, insertDataSource and getRowObj turn rows merged with form values into
 * records, using a backup taken at load time to find changed rows.
 */
package com.ixrenix.xtion.widget.presenters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrenix.control.Handle;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.data.EtionListGridAdapter;
import com.ixrenix.xtion.ui.base.RichTextFragment;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.ui.base.UILogicHelper;
import com.ixrenix.xtion.util.BasicUIEvent;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.MyLog;
import com.ixrenix.xtion.util.StringEx;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.Util;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.EmptyLayout;
import com.ixrenix.xtion.widget.TreeNode;
import com.ixrenix.xtion.widget.models.GridListAttributes;
import com.ixrenix.xtion.widget.views.GridListView;
import com.ixrenix.xtion.widget.views.IView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;

import org.xml.sax.Attributes;

import ixrenix.exception.AppException;
import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;
import ixrenix.util.binarystream.KeyValuePair;

/**
 * 列表
 *
 */
public class GridListPresenter implements IPresenter,BasicUIEvent,Handler.Callback{
    private static final String TAG = "GridListPresenter";
    /**
     * Gives the context, data access, form values and message display used at each step; it is set
     * once in the constructor.
     */
    private Rtx rtx;
    private GridListAttributes attributes;
    private GridListView view;
    private int style = 0;//控件风格 2是打开新表单
    private ScrollView scrollView;
    private Vector<IPresenter> childPresenters;
    /**
     * Created lazily by initConditionUtil, called from initList or setH. filter and the style-2
     * tap path read it, so one of those must run first; the init_list task does this through
     * initList.
     */
    private ConditionUtil conditionUtil=null;
    public Vector<TreeNode> v = new Vector<TreeNode>();//列表中的实例化数据
    private String where="";

    private EmptyLayout emptyLayout;
    private Entity.DictionaryObj selecetedNode=null;
    /**
     * Selected rows. During parsing, rows whose st field is "1" are added here, and each plain tap
     * adds or removes the tapped node.
     */
    public Vector<TreeNode> chooseV=new Vector<TreeNode>();
    private PanelPresenter panelPresenter;//Grid样式树时候，页面添加的属性面板
    /**
     * What the GridView shows. setvList makes it a copy of v, and handleMessage later replaces it
     * with filter results or clears it. It holds the same TreeNode objects as v, so a selection
     * toggle shows in both.
     */
    public Vector<TreeNode> results;
    private EtionListGridAdapter adapter;

    /**
     * Output of filter and filterBarcode. It is a LinkedHashSet, so a row matched by several keys
     * appears once, in mObjects order. handleMessage turns it into results.
     */
    private Set<TreeNode> newValues;
    private AlertDialog.Builder builder;
    /**
     * Entries for the group spinner, built by initGnList. When gn is set, position 0 is the 'all'
     * entry with a null key, which is why filterGroup treats position 0, and -1 (no selection), as
     * no grouping.
     */
    private ArrayList<KeyValuePair> gnList;//分组
    /**
     * Working set that filter searches. filterGroup sets it to the chosen group's rows or to all
     * of vList, filter creates it from vList when it is still null, and filterBarcode sets it back
     * to null after use.
     */
    private Vector<TreeNode> mObjects;
    public Vector<TreeNode> vList;//TreeNode 列表内容容器
    /**
     * Holds a scanned code between filterBarcode and the next filter call. While it is non-null,
     * filter clears it and skips that pass, so the text change caused by writing the code into the
     * SearchView does not replace the barcode matches.
     */
    private String searchContent;
    /**
     * Separate ConditionUtil built in the constructor; filterGroup uses it, and nothing else here
     * does, to evaluate the conditions stored as group keys.
     */
    private ConditionUtil linkUtil;
    /**
     * Snapshot of the rows taken right after loading. checkDataChanage compares a row with the
     * entry at the same position here, so it must keep vList's order and length.
     */
    private Vector<TreeNode> vBackupList;
    /**
     * Pairs for the row last toggled by a plain tap: listId and key both mapped to the node id,
     * then all of the row's fields. Read through getChoseNode.
     */
    private Vector<Entity.DictionaryObj> choseNode;
    /**
     * Position of the last tapped item. onResume scrolls back to it when it is still inside v.
     */
    private int onclickSelection;
    /**
     * Created in initAttributes with this object as its callback, so the messages execute posts
     * are handled by handleMessage on the thread that called initAttributes.
     */
    private Handler handler;
    /**
     * These four ids serve both as the task ids passed to UICore.eventTask, which calls back
     * execute, and as the what codes execute posts to handler. The filter_group result is posted
     * as filter_search.
     */
    private final int init_list = 1000;
    private final int filter_search = 1001;
    private final int filter_group = 1002;
    private final int filter_barcode = 1003;
    /**
     * Set by filterBarcode when the list is empty, the code column is not found, or no row
     * matches. handleMessage then shows a not-found message and clears the flag.
     */
    private boolean qrcodeNoValue=false;

    /**
     * Only parses the raw XML attributes. The views and handler are made later by initAttributes,
     * so nothing can be shown before that runs.
     */
    public GridListPresenter(Rtx rtx,Attributes att) {
        this.rtx = rtx;
        linkUtil = new ConditionUtil(rtx);
        this.attributes = new GridListAttributes();
        this.attributes.addAttributes(rtx,att);/*解析GridList控件属性*/


    }

    @Override
    public void initAttributes(ExpressionParser ep, Entity.DictionaryObj[] mUpdateValue) {
        handler = new Handler(this);
        // The view, empty-state layout and scroll view are built only on the first call and reused
        // afterwards. The handler is replaced on every call.
        if(view == null){
            view = new GridListView(rtx);
            emptyLayout = new EmptyLayout(rtx.getContext(),view.getGridView());
            scrollView = new ScrollView(rtx.getContext());
        }
        rtx.updateDataValue(mUpdateValue, this);//保持控件原有值
        initStyle(rtx, ep);//控件风格
        // Each attribute below is replaced by its value as evaluated by
        // ConditionUtil.getExpressionValue against ep, so all later code reads evaluated strings.
        attributes.setDs(ConditionUtil.getExpressionValue(rtx, ep, attributes.getDs()));//空间绑定数据源名称
        attributes.setTi(ConditionUtil.getExpressionValue(rtx, ep, attributes.getTi()));//控件标题的取值内容
        attributes.setListId(ConditionUtil.getExpressionValue(rtx, ep, attributes.getListId()));//列表主键字段
        attributes.setStatstr(ConditionUtil.getExpressionValue(rtx, ep, attributes.getStatstr()));
        attributes.setGn(ConditionUtil.getExpressionValue(rtx, ep, attributes.getGn()));
        // A gn with '$' and no ';' is one field code with one marker character on each side, which
        // is removed: "$dept#" becomes "dept". A gn containing ';' holds group conditions and is
        // kept whole for initGnList.
        if(null!=attributes.getGn()&&attributes.getGn().contains("$")&&attributes.getGn().indexOf(";")==-1){
            attributes.setGn(attributes.getGn().substring(1, attributes.getGn().length()-1));
        }
        attributes.setGnstat(ConditionUtil.getExpressionValue(rtx, ep, attributes.getGnstat()));
        attributes.setPic(ConditionUtil.getExpressionValue(rtx, ep, attributes.getPic()));
        attributes.setSc(ConditionUtil.getExpressionValue(rtx, ep, attributes.getSc()));
        attributes.setGs(ConditionUtil.getExpressionValue(rtx, ep, attributes.getGs()));
        attributes.setCen(ConditionUtil.getExpressionValue(rtx, ep, attributes.getCen()));
        // cen is stripped the same way, so "$code#" becomes "code", but without the ';' check.
        // filter and filterBarcode then compare it with field codes.
        if(null!=attributes.getCen()&&attributes.getCen().contains("$")){
            attributes.setCen(attributes.getCen().substring(1,attributes.getCen().length()-1));
        }
        // The loading state stays until initUI or filterSuccess shows a record count or switches
        // to the empty state.
        emptyLayout.showLoading();
    }

    /**
     * Starts the init_list task with a loading message. initAttributes must run first, because
     * execute and handleMessage use the handler, view and emptyLayout created there.
     */
    public void initData(){
        UICore.eventTask(GridListPresenter.this, (RtxFragmentActivity)rtx.getContext(), init_list, XtionApplication.getInstance().getResources().getString(R.string.loading_message), null);
    }

    /**
     * Makes v and vList the same vector and derives results from it. execute calls it with obj
     * null, so rows come from the cache or from the ds query.
     */
    public void initList(Rtx rtx, Entity.RowObj[] obj) {
        initConditionUtil(rtx);//初始化conditionUtil
        // A list cached in AppContext is used once and then cleared, so the next load queries
        // again. In this branch the cached vector becomes vList and v.
        if (AppContext.getInstance().getMapSearchValueV() != null) {//已有缓存的列表值时直接使用

            vList = AppContext.getInstance().getMapSearchValueV();
            v = vList;
            setvList(v);
            // The backup must be taken in this branch as well, because the cached path skips
            // getDataAndParse, where the other branch takes it.
            vBackupList = Util.deepCopyTreeNodeVector(v);

            AppContext.getInstance().setMapSearchValueV(null);
        } else {//获取数据集合
            // getDataAndParse appends to v instead of replacing it; vList is then set to that same
            // vector.
            getDataAndParse(obj);
            vList = v;
            setvList(v);
        }

    }



    /**
     * Turns rows into TreeNode items appended to v. For each row it gathers all fields into tiMap,
     * takes the node id from the field matched against listId, checks the st field for
     * preselection, fills the ti templates and looks up the icon field. Rows without a non-blank
     * node id are dropped.
     */
    private void getDataAndParse(Entity.RowObj[] obj) {
        //未传入数据时按ds取数
        if(obj==null && StringUtil.isNotBlank(attributes.getDs())){
            Entity.DictionaryObj[] queryQic = rtx.getQueryKeyValueByIO(attributes.getDs());
            if(attributes.getDs().length()>0){
                try {
                    //执行数据访问操作
                    obj = rtx.getdata(AppContext.getInstance().getEAccount(), attributes.getDs(), 1, queryQic, true, null);
                } catch (AppException e) {
                    MyLog.debug(this.getClass(), XtionApplication.getInstance().getResources().getString(R.string.fail_get_data_list));
                }
            }
        }
        //根据键值对是否为空生成控件内容
        if(obj!=null){
            // ti is split on commas into display templates. Even positions are always kept. A
            // blank odd position is dropped and sets model 1 on the item before it. Example:
            // "$name#,,$code#" gives "$name#" with model 1 and "$code#" with model 0. String.split
            // drops trailing empty parts, so a trailing comma marks nothing.
            Vector<ConditionUtil.ListItem> tiStrs= new Vector<ConditionUtil.ListItem>();
            if(attributes.getTi()!=null && !"".equals(attributes.getTi())){
                String[] celStrs = attributes.getTi().split(",");
                ConditionUtil.ListItem codeKv=null;
                for(int i=0;i<celStrs.length;i++){
                    ConditionUtil.ListItem kv=new ConditionUtil.ListItem(celStrs[i], 0);
                    if(i%2 !=0){
                        if(celStrs[i]!=null && !"".equals(celStrs[i].trim())){
                            tiStrs.add(kv);
                        }else{
                            // codeKv is not null here: an odd index always follows an even index
                            // that set it.
                            codeKv.model=1;
                        }
                    }else{
                        tiStrs.add(kv);
                    }

                    codeKv=kv;
                }
            }
            String nodeID=null;
            String editStr=null;
            String gnValue=null;
            int length=obj.length;
            boolean isFocus=false;
            Map<String,String> tiMap = new HashMap<String,String>();
            String stKey = null;
            // st names the field that marks a row as preselected. Its '#' and '$' markers are
            // removed, so "$chk#" becomes "chk".
            if(StringUtil.isNotBlank(attributes.getSt())){
                stKey=attributes.getSt().replace("#", "").replace("$", "");//关注字段
            }
            //遍历对象
            for (int i=0; i<length;i++) {
                String iconUrl=attributes.getPic();
                Entity.DictionaryObj[] field = obj[i].Values;
                int l = field.length;
                //收集字段值并取主键
                tiMap.clear();
                for(int j=0;j<l;j++){
                    if(field[j]!=null){
                        String key = field[j].Itemcode;
                        String value=field[j].Itemname;
                        tiMap.put(key, value==null?"":value);
                        // When several fields match listId, the last one sets nodeID.
                        if(StringEx.isStrInString(key, attributes.getListId())){
                            nodeID = value;
                        }
                    }
                }
                //查找关注字段
                for(int j=0;j<l;j++){
                    if(field[j]!=null){
                        String key = field[j].Itemcode;
                        String value=field[j].Itemname;
                        if(StringUtil.isNotBlank(stKey) && key.equals(stKey)){
                            if("1".equals(value)){
                                isFocus=true;
                            }
                            break;
                        }
                    }
                }

                // A null or blank id creates no node. nodeID and isFocus are reset after every row
                // so they do not carry into the next one.
                if(nodeID!=null && !"".equals(nodeID.trim())){
                    TreeNode node = new TreeNode(nodeID, gnValue, "", attributes.getH());
                    l = tiStrs.size();
                    Vector<ConditionUtil.ListItem> cv = new Vector<ConditionUtil.ListItem>();
                    // Each "$code#" placeholder in each template is replaced by that field's
                    // value. Example: the template "$name# ($qty#)" with name "Pen" and qty "3"
                    // gives "Pen (3)". A placeholder with no matching field stays as written.
                    for(int j=0;j<l;j++){
                        String nodename=tiStrs.get(j).value;
                        for(String str:tiMap.keySet()){
                            nodename=nodename.replace("$"+str+"#", tiMap.get(str));
                        }
                        ConditionUtil.ListItem kp = new ConditionUtil.ListItem(nodename, tiStrs.get(j).model);
                        cv.add(kp);
                    }
                    //针对android设定list值
                    node.setDataStr(cv); node.setField(field); node.setFocus(isFocus);node.setStrEx(editStr);
                    //获取icon的dic Item
                    if(StringUtil.isNotBlank(iconUrl)&&iconUrl.contains("$")){
                        iconUrl=iconUrl.replace("$", "").replace("#", "");
                        for(int j=0;j<field.length;j++){
                            if(field[j]!=null){
                                String key = field[j].Itemcode;
                                String value=field[j].Itemname;
                                if(key.equals(iconUrl)){
                                    node.setIconUrl(value);
                                    break;
                                }
                            }
                        }
                    }

                    // A preselected row is flagged and added to chooseV, the same state a tap
                    // produces.
                    if(isFocus){
                        node.setselectFocus(true);
                        chooseV.add(node);
                    }

                    v.addElement(node);
                }
                nodeID=null;isFocus=false;
            }
            // The backup is taken after every row is added, so its positions match v.
            vBackupList = Util.deepCopyTreeNodeVector(v);
        }
    }

    /**
     * results gets a new vector holding the same nodes, so filtering can later replace or clear
     * results without changing v.
     */
    public void setvList(Vector<TreeNode> v) {
        results = new Vector<TreeNode>(v);
    }

    /**
     * Builds the spinner entries, starting with 'all' under a null key. A gn with ';' is read as
     * 'condition;label' entries separated by '|'. The key keeps everything up to and including the
     * last ';' and the value is the rest, so "a>1;High|a<=1;Low" gives ("a>1;","High") and
     * ("a<=1;","Low"). Otherwise gn is a field code, and one entry is added for each distinct
     * value of that field in vList, in first-seen order.
     */
    private void initGnList(){
        gnList = new ArrayList<KeyValuePair>();
        if(StringUtil.isNotBlank(attributes.getGn())){//分组字段
            gnList.add(new KeyValuePair(null, XtionApplication.getInstance().getResources().getString(R.string.all)));
            if(attributes.getGn().contains(";")){
                if(attributes.getGn().indexOf("|") != -1){
                    String[] gns = attributes.getGn().split("\\|");
                    if(gns!=null){
                        for(int i=0;i<gns.length;i++){
                            String key = gns[i].substring(0, gns[i].lastIndexOf(";")+1);
                            String value = gns[i].substring(gns[i].lastIndexOf(";")+1);
                            gnList.add(new KeyValuePair(key, value));
                        }
                    }
                }else{
                    String key = attributes.getGn().substring(0,attributes.getGn().lastIndexOf(";")+1);
                    String value = attributes.getGn().substring(attributes.getGn().lastIndexOf(";")+1);
                    gnList.add(new KeyValuePair(key, value));
                }
            }else{
                // For each node, the first field whose code is gn is compared by value with the
                // existing entries, the localized 'all' label included. Only unseen values are
                // added, each with the field code as its key.
                for(int i=0;i<vList.size();i++){
                    TreeNode node = vList.get(i);
                    for(int j=0;j<node.getField().length;j++){
                        Entity.DictionaryObj dic = node.getField()[j];
                        boolean isExist=false;
                        if(dic.Itemcode.equals(attributes.getGn())){
                            for(int k=0;k<gnList.size();k++){
                                if(dic.Itemname.equals(gnList.get(k).Value)){
                                    isExist=true;
                                    break;
                                }else{
                                    isExist=false;
                                }
                            }
                            if(!isExist) gnList.add(new KeyValuePair(dic.Itemcode, dic.Itemname));
                            break;
                        }
                    }
                }
            }
        }

    }


    /**
     * Runs on the handler's thread after init_list. It sets the visibility of the search bar,
     * group spinner and scan button, wires their listeners and binds results to the grid. The
     * search bar is hidden only when sc is "0" and gn is blank.
     */
    private void initUI() {
        //查询栏
        if((attributes.getSc()!=null)&&(attributes.getSc().equals("0"))&&StringUtil.isBlank(attributes.getGn())){//查询字段
            view.getSearchLayout().setVisibility(View.GONE);
        }else{
            view.getSearchLayout().setVisibility(View.VISIBLE);
        }

        //查询框下面的分组Spinner框
        if(gnList==null||gnList.isEmpty()){//分组字段
            view.getGroupView().setVisibility(View.GONE);
        }else{
            view.getGroupView().setVisibility(View.VISIBLE);
            GroupAdapter groupAdapter = new GroupAdapter(rtx.getContext(), R.layout.sherlock_spinner_item, gnList);
            groupAdapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
            view.getGroupView().setAdapter(groupAdapter);
            view.getGroupView().setSelection(0, true);
            view.getGroupView().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    UICore.eventTask(GridListPresenter.this, (RtxFragmentActivity)rtx.getContext(), filter_group, XtionApplication.getInstance().getResources().getString(R.string.searching_data), null);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }


        // Every text change starts filter_search, which also applies the current group first.
        // Submit returns false, leaving it to the SearchView's default handling.
        view.getSearchView().setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                UICore.eventTask(GridListPresenter.this, (RtxFragmentActivity)rtx.getContext(), filter_search, null, null);
                return true;
            }
        });

        // The scan button appears only when cen is set. With no rows it shows a no-data message
        // instead of scanning. Otherwise it asks the RichTextFragment to start a scan for this
        // control's id, and logs an error if the fragment is of another type.
        if (StringUtil.isNotBlank(attributes.getCen())) {// 二维码
            view.getBarcodeButton().setVisibility(View.VISIBLE);
            view.getBarcodeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(vList==null||vList.isEmpty()){
                        if(rtx.getContext() instanceof RtxFragmentActivity){
                            ((RtxFragmentActivity)rtx.getContext()).showSnackBar(XtionApplication.getInstance().getResources().getString(R.string.database_no_data));
                        }else{
                            Toast.makeText(rtx.getContext(),XtionApplication.getInstance().getResources().getString(R.string.database_no_data), Toast.LENGTH_LONG).show();
                        }
                    }else{
                        if (rtx.getMyFrag() instanceof RichTextFragment) {
                            ((RichTextFragment) rtx.getMyFrag()).startQrCodeScan(attributes.getId());
                        } else {
                            Log.e(TAG, "missing interface to invoke google Zxing");
                        }
                    }
                }
            });


        }else{
            view.getBarcodeButton().setVisibility(View.GONE);
        }


        // A new adapter over results replaces any earlier one. The snack bar reports the size of
        // results, and an empty list switches emptyLayout to its empty state.
        adapter = new EtionListGridAdapter(rtx.getContext(),results);
        view.getGridView().setAdapter(adapter);
        setOnItemClickEvent();
        if(results!=null && !results.isEmpty()){
            rtx.showSnackBarSysMes(XtionApplication.getInstance().getResources().getString(R.string.total_loaded)+results.size()+XtionApplication.getInstance().getResources().getString(R.string.record));
        }else{
            emptyLayout.showEmpty();
        }
    }


    /**
     * Starts the filter_barcode task with the scanned value. execute passes the value to
     * filterBarcode, and handleMessage then shows either a not-found message or the matches.
     */
    public void filterByBarcode(String value){
        UICore.eventTask(GridListPresenter.this, (RtxFragmentActivity)rtx.getContext(), filter_barcode, XtionApplication.getInstance().getResources().getString(R.string.searching_data), value);
    }

    /**
     * conditionUtil is created once. Later calls keep the existing instance, so the rtx they pass
     * is not used.
     */
    private void initConditionUtil(Rtx rtx){
        if(conditionUtil==null){
            conditionUtil = new ConditionUtil(rtx);
        }
    }

    public ConditionUtil getConditionUtil(){
        return conditionUtil;
    }

    /**
     * Stores h in attributes and in conditionUtil, creating conditionUtil if needed. The style-2
     * tap calls this with the row's UUID before parseH.
     */
    public void setH(String h,Rtx rtx){
        attributes.setH(h);
        initConditionUtil(rtx);
        conditionUtil.setH(h);
    }

    //控件风格: 2是打开新表单, 解析失败时为3
    private void initStyle(Rtx rtx, ExpressionParser ep) {
        // m is evaluated, parsed as a double and truncated, so "2.7" gives style 2. A null m also
        // ends in the catch, because parseDouble throws on null.
        attributes.setM(ConditionUtil.getExpressionValue(rtx, ep, attributes.getM()));
        try {
            style = (int) Double.parseDouble(attributes.getM());
        } catch (Exception e) {
            style = 3;
        }
    }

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
    public void setFocusChange(boolean onFocusChange) {
    }

    @Override
    public void setFocusWidget(Rtx rtx, IPresenter present) {
    }

    @Override
    public int getQ() {
        return 0;
    }

    @Override
    public void setQ(String onFocusChange) {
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
    public IView getView() {
        return view;
    }

    /**
     * Returns an empty string. Row data leaves this presenter through getRowObj, getChoseNode and
     * the upload methods instead.
     */
    @Override
    public Object getValue() {
        return "";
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

    public GridListAttributes getAttributes() {
        return attributes;
    }

    /**
     * Handles taps on the grid. arg2 is an index into results, the filtered list, not into v. In
     * style 2 a tap opens the detail dialog when a panel is attached, and otherwise goes to
     * another form with parameters built from the row. Any other style toggles the row's
     * selection. Exceptions are caught and printed, so a failing tap does not reach the caller.
     */
    private void setOnItemClickEvent(){
        view.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
                try {
                    onclickSelection=arg2;
                    if(style==2){
                        if (panelPresenter!=null) {
                            TreeNode tn = results.elementAt(arg2);
                            showDivView(tn);
                        }else {
                            TreeNode tn = results.elementAt(arg2);
                            String uuid = tn.getUUID();
                            // Going to another form needs the row's UUID. Without one, the
                            // form_no_exist message is shown instead.
                            if(uuid!=null&&!"".equals(uuid)){
                                setH(uuid, rtx);
                                // Form values from generateKeyValues(true) are passed on, except
                                // those whose code equals listId. When listId equals rtx.formkey,
                                // none of them are kept. The row id is then added under both
                                // listId and key, followed by all row fields, so later entries can
                                // repeat codes already present.
                                Entity.DictionaryObj[] dic= rtx.generateKeyValues(true);
                                Vector<Entity.DictionaryObj> v =new Vector<Entity.DictionaryObj>();
                                int i1=0;
                                for (;i1<dic.length;i1++) {
                                    if(dic[i1]!=null){
                                        if(dic[i1].Itemcode!=null){
                                            if(!dic[i1].Itemcode.equals(attributes.getListId()) && !attributes.getListId().equals(rtx.formkey)){
                                                v.addElement(dic[i1]);
                                            }
                                        }
                                    }
                                }
                                Entity.DictionaryObj dobj1 = (new Entity()).new DictionaryObj();
                                dobj1.Itemcode = attributes.getListId();
                                dobj1.Itemname = tn.getNode();
                                v.addElement(dobj1);


                                Entity.DictionaryObj dobj11 = (new Entity()).new DictionaryObj();
                                dobj11.Itemcode = attributes.getKey();
                                dobj11.Itemname = tn.getNode();
                                v.addElement(dobj11);

                                Entity.DictionaryObj[] dics=tn.getField();
                                if(dics!=null){
                                    int l = dics.length;
                                    for (i1=0;i1<l;i1++) {
                                        v.addElement(dics[i1]);
                                    }
                                }

                                // conditionUtil receives the parameters and row fields, then
                                // parseH picks the target. A null result is explained by
                                // getSucCode: 0 and 2 each have their own message, and any other
                                // code reports that the target form is absent. Otherwise
                                // loadNavigation opens the target with getParamObj.
                                getConditionUtil().setListSendParCode(v);
                                getConditionUtil().setField(tn.getField());
                                UUID duuid = getConditionUtil().parseH();
                                if(duuid==null){
                                    if(getConditionUtil().getSucCode()==0){
                                        rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.conditions_inconformity));
                                    }else if(2==getConditionUtil().getSucCode()){
                                        rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.conditional_expression_format_error));
                                    }else{
                                        rtx.showSysMes("目标表单不存在");
                                    }
                                }else{
                                    rtx.loadNavigation(duuid, getConditionUtil().getParamObj(), 0);
                                }

                            }else{
                                rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.form_no_exist));
                            }
                        }

                    }else{
                        // 切换选中状态
                        TreeNode tn = results.elementAt(arg2);
                        // The same node object sits in v, results and chooseV, so the flag is seen
                        // by getInputValue and the adapter; notifyDataSetChanged redraws the grid.
                        if(tn.isSelectFocus()){
                            tn.setselectFocus(false);
                            chooseV.remove(tn);
                        }else{
                            tn.setselectFocus(true);
                            chooseV.add(tn);
                        }
                        adapter.notifyDataSetChanged();

                        // The pairs built here have the same shape as in the style-2 path and in
                        // getRowObj: listId and key both mapped to the node id, then every field
                        // of the row.
                        Vector<Entity.DictionaryObj> vector =new Vector<Entity.DictionaryObj>();
                        Entity.DictionaryObj dobj1 = (new Entity()).new DictionaryObj();
                        dobj1.Itemcode = attributes.getListId();
                        dobj1.Itemname = tn.getNode();
                        vector.addElement(dobj1);


                        Entity.DictionaryObj dobj11 = (new Entity()).new DictionaryObj();
                        dobj11.Itemcode = attributes.getKey();
                        dobj11.Itemname = tn.getNode();
                        vector.addElement(dobj11);

                        Entity.DictionaryObj[] dics=tn.getField();
                        if(dics!=null){
                            int l = dics.length;
                            for (int i=0;i<l;i++) {
                                vector.addElement(dics[i]);
                            }
                        }

                        setChoseNode(vector);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setChoseNode(Vector<Entity.DictionaryObj> node){
        choseNode=node;
    }

    public Vector<Entity.DictionaryObj> getChoseNode(){
        return choseNode;
    }

    public Entity.DictionaryObj getSelecetedNode() {
        return selecetedNode;
    }

    public void setSelecetedNode(Entity.DictionaryObj selecetedNode) {
        this.selecetedNode = selecetedNode;
    }

    /**
     * UICore.eventTask calls this for each task id. Each case does its data work here and then
     * posts to handler, so view changes happen in handleMessage. filter_search and filter_group do
     * the same work: filterGroup runs first so that filter searches only inside the chosen group.
     */
    @Override
    public void execute(int mes, Object obj) {
        switch (mes) {
            case init_list:
                initList(rtx, null);
                initGnList();
                handler.sendEmptyMessage(init_list);
                break;
            case filter_search:
                filterGroup();
                filter();
                handler.sendEmptyMessage(filter_search);
                break;
            case filter_group:
                filterGroup();
                filter();
                handler.sendEmptyMessage(filter_search);
                break;
            case filter_barcode:
                filterBarcode((String) obj);
                handler.sendEmptyMessage(filter_barcode);
                break;
        }
    }

    /**
     * Fills newValues from mObjects and the SearchView text, but only while the search bar is
     * visible. A pending searchContent is consumed instead, leaving the barcode matches in
     * newValues. Empty text keeps every row of mObjects. Otherwise a row matches when any of its
     * search-field values contains the text, case-sensitive: "12" matches "A123", but "a1" does
     * not.
     */
    private void filter() {
        try {
            if(view.getSearchLayout().getVisibility()!=View.GONE){//查询栏未隐藏
                if(mObjects==null) mObjects = new Vector<TreeNode>(vList);
                if(searchContent!=null){
                    searchContent=null;
                }else{
                    String prefixString = view.getSearchView().getQuery().toString();
                    newValues = new LinkedHashSet<TreeNode>();

                    TreeNode value;
                    if(StringUtil.isBlank(prefixString)){
                        newValues.addAll(mObjects);
                    }else{
                        int count = mObjects.size();
                        // Search patterns come from sc split on ';'. When sc is blank they are the
                        // non-blank parts of ti split on ','. conditionUtil.getRegularMatch turns
                        // each pattern into field codes.
                        String[] scArray=null;
                        if(StringUtil.isNotBlank(attributes.getSc())){
                            if(attributes.getSc().contains(";")){
                                scArray=attributes.getSc().split(";");
                            }else{
                                scArray=new String[1];
                                scArray[0]=attributes.getSc();
                            }
                        }else{
                            if(attributes.getTi().contains(",")){
                                scArray = attributes.getTi().split(",");
                                ArrayList<String> tempList = new ArrayList<String>();
                                for(String sc:scArray){
                                    if(StringUtil.isNotBlank(sc)){
                                        tempList.add(sc);
                                    }
                                }
                                scArray=new String[tempList.size()];
                                scArray=tempList.toArray(scArray);
                            }else{
                                scArray=new String[1];
                                scArray[0]=attributes.getTi();
                            }
                        }
                        List<String> keyArray = new ArrayList<String>();
                        for(int k=0;k<scArray.length;k++){
                            keyArray.addAll(conditionUtil.getRegularMatch(scArray[k], true));
                            //二维码字段也参与查询
                            if(StringUtil.isNotBlank(attributes.getCen())&&(attributes.getSc()==null||!attributes.getSc().contains(attributes.getCen()))){
                                keyArray.add(attributes.getCen());
                            }
                        }

                        // For each row, the values of all fields whose code is in keyArray are
                        // gathered and tested with indexOf. A row is stored at most once, because
                        // newValues is a set.
                        for (int i = 0; i < count; i++) {
                            value = mObjects.elementAt(i);
                            ArrayList<String> valueList = new ArrayList<>();
                            for(int j=0;j<value.getField().length;j++){
                                Entity.DictionaryObj dic = value.getField()[j];
                                for(String keyStr:keyArray){
                                    if(keyStr.equals(dic.Itemcode)){
                                        valueList.add(dic.Itemname);
                                    }
                                }
                            }

                            if(valueList.size()==1){
                                if(valueList.get(0).indexOf(prefixString) != -1) {
                                    newValues.add(value);
                                }
                            }else{
                                for(int l=0;l<valueList.size();l++){
                                    if(valueList.get(l).indexOf(prefixString) != -1) {
                                        newValues.add(value);
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Copies the set into a new vector in the set's iteration order, which is insertion order for
     * a LinkedHashSet.
     */
    public Vector<TreeNode> Set2Vector(Set<TreeNode> oSet) {
        Vector<TreeNode> tVector = new Vector<TreeNode>(oSet);
        return tVector;
    }

    /**
     * Drops repeated nodes while keeping the first occurrence and the original order. The result
     * is written back into the vector passed in, which is also returned. Equality is decided by
     * TreeNode's equals and hashCode.
     */
    public Vector<TreeNode> removeDuplicateWithOrder(Vector<TreeNode> arlList){
        Set<TreeNode> set = new HashSet<TreeNode>();
        Vector<TreeNode> newList = new Vector<TreeNode>();
        for(TreeNode node:arlList){
            if(set.add(node)){
                newList.add(node);
            }
        }
        arlList.clear();
        arlList.addAll(newList);
        return arlList;
    }

    /**
     * Binds the grid to a new adapter over results and reports the count or shows the empty state,
     * as initUI does.
     */
    private void filterSuccess() {
        adapter = new EtionListGridAdapter(rtx.getContext(),results);
        view.getGridView().setAdapter(adapter);
        if(results!=null && results.size() >0){
            rtx.showSnackBarSysMes(XtionApplication.getInstance().getResources().getString(R.string.total_loaded)+results.size()+XtionApplication.getInstance().getResources().getString(R.string.record));
        }else{
            emptyLayout.showEmpty();
        }
    }

    /**
     * Finds the cen column by a case-insensitive code match in the first row's fields, then uses
     * that index for every row, so all rows must share one field order. Rows of the current group
     * whose value at that index equals the scanned text exactly are collected into newValues.
     */
    private void filterBarcode(String value) {
        // Kept for handleMessage, which writes it into the SearchView, and for filter, which skips
        // one pass while it is set.
        searchContent=value;
        int index=-1;
        if(!vList.isEmpty()){
            Entity.DictionaryObj[] indexObj = vList.get(0).getField();
            if(indexObj!=null){
                for(int i=0;i<indexObj.length;i++){
                    if(indexObj[i].Itemcode.equalsIgnoreCase(attributes.getCen())){
                        index=i;
                        break;
                    }
                }
                if(index==-1){
                    qrcodeNoValue=true;
                }else{
                    // filterGroup narrows mObjects to the selected group first, so a scan only
                    // finds rows in that group. mObjects is set back to null afterwards, so the
                    // next filter starts from vList or a freshly chosen group.
                    filterGroup();
                    newValues = new LinkedHashSet<TreeNode>();
                    if(mObjects==null) mObjects = new Vector<>(vList);
                    for(TreeNode treeNode:mObjects) {
                        if(treeNode!=null){
                            Entity.DictionaryObj[] objs = treeNode.getField();
                            if(objs[index].Itemname.equals(value)){newValues.add(treeNode);}
                        }
                    }
                    if(newValues.isEmpty()){
                        qrcodeNoValue=true;
                    }else{
                        qrcodeNoValue=false;
                    }
                    mObjects=null;
                }
            }else{
                qrcodeNoValue=true;
            }

        }else{
            qrcodeNoValue=true;
        }
    }

    /**
     * When gn is set, sets mObjects to the rows of the selected group. With no gn, mObjects is
     * left unchanged. Position 0 ('all') or -1 (nothing selected) gives a copy of all of vList.
     */
    public void filterGroup() {
        if(!StringUtil.isBlank(attributes.getGn())){
            try{
                int item = view.getGroupView().getSelectedItemPosition();
                Vector<TreeNode> list=new Vector<TreeNode>();
                if(item!=0&&item!=-1){
                    if(gnList!=null){
                        list.clear();
                        Vector<TreeNode> v=new Vector<TreeNode>();
                        int i;
                        // When gn contains ';', each entry's key is a condition that linkUtil
                        // evaluates against the row's fields, and a blank key matches no rows.
                        // Without ';', a row matches when its gn field's value equals the entry's
                        // label.
                        if(attributes.getGn().contains(";")){
                            String key = gnList.get(item).Key;
                            for(i=0;i<vList.size();i++){
                                TreeNode node = vList.get(i);
                                if(StringUtil.isNotBlank(key)){
                                    ExpressionParser tempExpress = new ExpressionParser(rtx, node.getField());
                                    if(linkUtil.parseCondition(key, tempExpress)){
                                        v.add(node);
                                    }
                                }
                            }
                        }else{
                            String value = gnList.get(item).Value;
                            for(i=0;i<vList.size();i++){//遍历vList取出是gn字段的item值
                                TreeNode node = vList.get(i);
                                for(int j=0;j<node.getField().length;j++){
                                    Entity.DictionaryObj dic = node.getField()[j];
                                    if(dic.Itemcode.equals(attributes.getGn())&&dic.Itemname.equals(value)){
                                        v.add(node);
                                        break;
                                    }
                                }
                            }
                        }
                        for(i=0;i<v.size();i++){//将分组匹配的节点放到Vector list中
                            TreeNode treeNode=v.get(i);
                            list.add(treeNode);
                        }
                    }
                    // Clearing the old mObjects does not affect vList, because mObjects is always
                    // its own vector, copied or newly built.
                    if(mObjects!=null){
                        mObjects.clear();
                        mObjects=list;
                    }else{
                        mObjects = new Vector<>(list);
                    }
                }else{
                    mObjects = new Vector<TreeNode>(vList);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the handler's thread and applies the work done in execute to the view. It returns
     * false for every message.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case init_list:
                initUI();
                break;
            case filter_search:
                // A null newValues, meaning no filter has stored matches yet, leaves results
                // unchanged. An empty set clears results, which does not empty v. Otherwise
                // results becomes the matched rows in match order.
                if(newValues!=null){
                    if(newValues.size()>0){
                        results=new Vector<TreeNode>(newValues);
                    }else{
                        results.clear();
                    }
                }
                filterSuccess();
                break;
            case filter_barcode:
                // With no match, the not-found message is shown and the scan state is reset. With
                // matches, the scanned text goes into the search box without submitting, and
                // filter_search is posted directly so the newValues from filterBarcode are shown.
                // If the text change reaches onQueryTextChange, the filter pass it starts finds
                // searchContent set and skips.
                if(qrcodeNoValue){
                    qrcodeNoValue=false;
                    searchContent=null;
                    if(rtx.getContext() instanceof RtxFragmentActivity){
                        ((RtxFragmentActivity)rtx.getContext()).showSnackBar(XtionApplication.getInstance().getResources().getString(R.string.cannot_find_record));
                    }else{
                        Toast.makeText(rtx.getContext(),XtionApplication.getInstance().getResources().getString(R.string.cannot_find_record), Toast.LENGTH_LONG).show();
                    }
                }else{
                    view.getSearchView().setQuery(searchContent, false);
                    view.getSearchView().requestFocus();
                    handler.sendEmptyMessage(filter_search);
                }
                break;
            //定位回调数据接收
            case 65557:
                Double longitude = msg.getData().getDouble("longitude");
                Double latitude = msg.getData().getDouble("latitude");
                Log.i(GridListPresenter.class.getCanonicalName(), "Normal ListView Location Success:" + longitude + ";" + latitude);
                AppContext.latitude = latitude;
                AppContext.longitude = longitude;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean hasGroup() {
        return false;
    }

    @Override
    public void setGroup(boolean hasGroup) {
    }

    /**
     * Does nothing until initAttributes has created the view.
     */
    public void requestLayout() {
        if(view!=null){
            view.getGridView().requestLayout();
            view.getGridView().requestFocus();
        }
    }

    @Override
    public boolean InitView() {
        return false;
    }

    @Override
    public void setInitView(boolean InitView) {
    }

    public void setChildPresenters(Vector<IPresenter> childPresenters){this.childPresenters = childPresenters;}
    public Vector<IPresenter> getChildPresenters() {return childPresenters;}


    /**
     * Adds the panel's view to scrollView, which initAttributes creates, so this must be called
     * after initAttributes. Once a panel is set, style-2 taps open the detail dialog instead of
     * going to another form.
     */
    public void setPanelPresenter(PanelPresenter panel){
        panelPresenter=panel;
        scrollView.addView((View)panelPresenter.getView());
    }

    public PanelPresenter getPanelPresenter(){
        return panelPresenter;
    }

    /**
     * Spinner adapter that shows each entry's Value centred at text size 14. It inflates a new
     * TextView on every call and does not reuse convertView.
     */
    public class GroupAdapter extends ArrayAdapter<KeyValuePair> {
        private List<KeyValuePair> objects;
        private int textViewResourceId;
        private Context context;

        public GroupAdapter(Context context, int textViewResourceId, List<KeyValuePair> objects) {
            super(context, textViewResourceId, objects);
            this.objects = objects;
            this.textViewResourceId = textViewResourceId;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) LayoutInflater.from(context).inflate(textViewResourceId, parent, false);
            view.setTextSize(14);
            view.setGravity(Gravity.CENTER);
            view.setText(objects.get(position).Value);
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // The drop-down row is inflated without a parent, then given padding and a background
            // for the pop-up list.
            TextView view = (TextView) LayoutInflater.from(context).inflate(textViewResourceId, null);
            view.setTextSize(14);
            view.setGravity(Gravity.CENTER);
            view.setPadding(60, 20, 60, 20);
            view.setBackgroundResource(R.drawable.pop_list_item_backgroud);
            view.setText(objects.get(position).Value);
            return view;
        }
    }

    /**
     * Fills each child presenter from one row. It re-initialises the presenter's attributes with
     * an ExpressionParser over the row's fields, lets the listed presenter types load their value
     * for this node from vList (spinners load their options first), then copies the row fields in
     * with rtx.updateDataValue. Does nothing when no child presenters are set.
     */
    public void showDetailView(final TreeNode node){
        if (childPresenters != null) {
            int l = childPresenters.size();
            ExpressionParser ep=new ExpressionParser(rtx, node.getField());
            for (int i = 0; i < l; i++) {
                IPresenter presenter = childPresenters.get(i);
                presenter.setInitView(true);
                presenter.initAttributes(ep, null);
                if (presenter instanceof TextFieldPresenter) {
                    ((TextFieldPresenter) presenter).initMonopolizeValue(node.getNode(), vList,
                            attributes.getStatstr(),null);
                }else if (presenter instanceof TextAreaPresenter) {
                    ((TextAreaPresenter)presenter).initMonopolizeValue(node.getNode(), vList);
                }else if (presenter instanceof SpinnerPresenter) {
                    ((SpinnerPresenter)presenter).initData();
                    ((SpinnerPresenter)presenter).initMonopolizeValue(node.getNode(), vList);
                }else if (presenter instanceof CpimagePresenter) {
                    ((CpimagePresenter)presenter).setImageViewNULL();
                    ((CpimagePresenter)presenter).initMonopolizeValue(node.getNode(), vList);
                }else if (presenter instanceof IRadioGroupPresenter) {
                    ((IRadioGroupPresenter)presenter).initMonopolizeValue(node.getNode(), vList);
                }else if (presenter instanceof DatePresenter) {
                    ((DatePresenter)presenter).initMonopolizeValue(node.getNode(), vList);
                }else if (presenter instanceof MultiSelectSpinnerPresenter) {
                    ((MultiSelectSpinnerPresenter)presenter).initData();
                    ((MultiSelectSpinnerPresenter) presenter).initMonopolizeValue(node.getNode(),vList);
                }
                if(node.getField()!=null){
                    rtx.updateDataValue(node.getField(), presenter);
                }
            }
        }
    }

    /**
     * Shows the child presenters for one row in an AlertDialog. scrollView is reused for every
     * dialog, so it is first taken out of the previous dialog's layout, because Android will not
     * add a view that still has a parent.
     */
    private void showDivView(final TreeNode node){
        LinearLayout customLayout = new LinearLayout(rtx.getContext());
        customLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        customLayout.setOrientation(LinearLayout.VERTICAL);
        customLayout.removeAllViews();
        if(scrollView.getParent()!=null){
            ((LinearLayout)scrollView.getParent()).removeAllViews();
        }
        showDetailView(node);
        customLayout.addView(scrollView);
        Context dialogContext =new ContextThemeWrapper(rtx.getContext(), R.style.Theme_AppCompat_Light);
        builder = new AlertDialog.Builder(dialogContext);
        builder.setTitle(XtionApplication.getInstance().getResources().getString(R.string.msgbox));
        builder.setView(customLayout);
        // The OK button only drops the builder reference; the dialog itself closes through the
        // button's default dismissal.
        builder.setPositiveButton(rtx.getContext().getString(R.string.str_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                builder=null;
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public Vector<TreeNode> getvList() {
        return vList;
    }

    /**
     *
     * @param dics 行数据
     * @return 必录的可见控件都已录入时返回true
     */
    public boolean checkSubmit(Entity.DictionaryObj[] dics) {
        // A required presenter is one whose getNa() is 1 and whose view is visible. If a matching
        // field in dics has a null or empty value, the check returns false. Radio button
        // presenters are skipped, and a required presenter with no matching field counts as
        // filled. dics must not be null.
        if (childPresenters != null) {
            for (int i = 0; i < childPresenters.size(); i++) {
                IPresenter presenter = childPresenters.get(i);
                if (presenter.getNa() == 1) {
                    if (((View) presenter.getView()).getVisibility() == View.VISIBLE) {
                        for (int j = 0; j < dics.length; j++) {
                            Entity.DictionaryObj dic = dics[j];
                            if (dic != null) {
                                if (!(presenter instanceof IRadioButtonPresenter)) {
                                    if (presenter.getKey().equals(dic.Itemcode)) {
                                        if (dic.Itemname == null || dic.Itemname.equals("")) {
                                            return false;
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * 验证数据源是否发生变化
     * @param dics 行数据
     * @param position 行号
     * @return 数据源是否发生变化
     */
    public boolean checkDataChanage(Entity.DictionaryObj[] dics,int position){
        // For each visible child presenter except radio buttons, finds the index of the field in
        // dics whose code is the presenter's key. It compares that field with the same index in
        // vBackupList at position and returns true at the first difference. A null new value never
        // counts, and a null old value counts as "". A null entry met before the key makes the
        // whole check false. childPresenters must be set. Example: backup qty "3", current "5"
        // gives true.
        for(int i=0;i<childPresenters.size();i++){
            IPresenter presenter = childPresenters.get(i);
            Entity.DictionaryObj changeData=null;
            int keyIndex=-1;
            if(((View)presenter.getView()).getVisibility()==View.VISIBLE){
                for(int j=0;j<dics.length;j++){
                    changeData = dics[j];
                    if (changeData != null) {
                        if (!(presenter instanceof IRadioButtonPresenter)) {
                            if (changeData.Itemcode.equals(presenter.getKey())) {
                                keyIndex=j;
                                break;
                            }
                        }
                    }else{
                        return false;
                    }
                }
                if(keyIndex!=-1){
                    Entity.DictionaryObj[] oldDatas =  vBackupList.get(position).getField();
                    Entity.DictionaryObj oldData = oldDatas[keyIndex];
                    // The codes are compared first, so the values are only checked when the row
                    // and its backup hold the same field at that index.
                    if(oldData.Itemcode.equals(changeData.Itemcode)){
                        if(changeData.Itemname!=null){
                            if(!changeData.Itemname.equals(oldData.Itemname==null?"":oldData.Itemname)){
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Binds the grid to results with a new adapter and scrolls back to the last tapped position
     * when it is within the size of v.
     */
    public void onResume(){
        adapter = new EtionListGridAdapter(rtx.getContext(),results);
        view.getGridView().setAdapter(adapter);
        if(v!=null && onclickSelection < v.size()){
            view.getGridView().setSelection(onclickSelection);
        }
    }

    /**
     * Returns the st field of the row at index in v, set to "1" or "0" from the node's selection
     * flag, or null when st is blank. The upload methods pass vList indexes, which match because
     * initList makes v and vList one vector.
     */
    public Entity.DictionaryObj getInputValue(int index) {
        Entity.DictionaryObj dobj1=null;
        TreeNode node = v.elementAt(index);
        if(node==null){
            dobj1=null;
        }else{
            dobj1 = (new Entity()).new DictionaryObj();

            if (StringUtil.isBlank(attributes.getSt())) {
                return null;
            }else{
                dobj1.Itemcode = attributes.getSt().replace("$", "").replace("#", "");
                if(node.isSelectFocus()){
                    dobj1.Itemname = "1";
                }else{
                    dobj1.Itemname = "0";
                }
            }

        }
        return dobj1;
    }


    /**
     * Builds one record per row of vList for ds2 and saves or sends them with
     * rtx.saveOrsendCurrQueue. outCell is what rtx.filterIO returns for the ds2 field and type
     * lists with "i". Each record is id_DB followed by the outCell fields in order, filled from
     * the form values and the row. Messages are shown only when se is neither 0 nor 1.
     */
    public boolean upload(String c_id, int st, String dm,
                          Entity.DictionaryObj[] formKeyValue, String ds2, boolean tip, String vt, int se) {
        Entity.DictionaryObj[] field=null;//DictionaryObj 物件
        /*ds2为字面值"ds2"时不上传*/
        if("ds2".equals(ds2)){
            if(1!=se && 0!=se){
                rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.cannot_perform_operation));
            }
            return false;
        }
        String temp="";//数据表字段
        String localTableName = "";//离线表名称
        String io="";
        int j = 0;
        boolean isUpoladEnc=false;
        // Each data map entry is an Object array. Index 0 holds the data source id, 1 the local
        // table name, 2 the ';'-separated field list and 5 the matching type list, and a "1" at
        // index 7 sets isUpoladEnc.
        for (; j  < rtx.getDataMap().size(); j++) {
            Object[] o = (Object[]) rtx.getDataMap().elementAt(j);
            if(!o[0].equals(ds2)){
                continue;
            }else{
                localTableName = (String) o[1];//离线表名称
                temp = (String) o[2];//数据表字段
                io = (String) o[5];//数据表字段类型
                if("1".equals(o[7]))isUpoladEnc=true;
                break;
            }
        }

        if (temp.equals("") || temp == null) {
            if(1!=se && 0!=se){
                rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.cannot_perform_operation));
            }
            return false;
        } else {
            Entity.DatasourceMessageInputObj dsmi = (new Entity()).new DatasourceMessageInputObj();
            Vector<Entity.DictionaryObj[]> tempRow = new Vector<Entity.DictionaryObj[]>();
            // 取可更新屬性
            String[] outCell = rtx.filterIO(StringUtil.split(temp, ';'), StringUtil
                    .split(io, ';'), "i");
            if (outCell == null || outCell.length == 0) {
                if(1!=se && 0!=se){
                    rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.cannot_perform_operations_supreme_fields));
                }
                return false;
            } else {
                Entity.DictionaryObj[] generateKeyValues = rtx.generateKeyValues(false);/*获得表单的控件全部内容*/
                Entity.DictionaryObj[] tempobj;
                rtx.mImageID = new Vector<String>();
                for(int index=0;index< vList.size();index++){
                    Vector<Entity.DictionaryObj> vtemp = new Vector<Entity.DictionaryObj>();
                    if (generateKeyValues != null) {
                        for (j = 0; j < generateKeyValues.length; j++) {
                            if (generateKeyValues[j] != null) {
                                vtemp.add(generateKeyValues[j]);
                            }
                        }
                    }
                    field = vList.elementAt(index).getField();


                    // With a non-zero style and vt equal to "2", a row is skipped when
                    // checkDataChanage finds no change against the load-time backup.
                    if(style!=0 && vt.equals("2")){
                        if(!checkDataChanage(field, index)){
                            continue;
                        }
                    }

                    //提交时 必录控件未录入提示
                    boolean isSubmit = false;
                    // A required field left empty in any row stops the whole upload with a
                    // message, and the records already built are dropped.
                    if (style!=0 && !checkSubmit(field)) {
                        isSubmit = true;
                    }
                    if (isSubmit) {
                        rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.complete_required_fields));
                        return false;
                    }

                    if(field!=null && childPresenters != null){
                        for (int i = 0; i < childPresenters.size(); i++) {
                            if (childPresenters.get(i) instanceof CpimagePresenter){
                                CpimagePresenter cp=(CpimagePresenter)childPresenters.get(i);
                                String cpiKey = cp.getKey();
                                String cpiID =""+ cp.getId();
                                for(j=0;j<field.length;j++){
                                    if (field[j].Itemcode.equals(cpiKey)){
                                        String temStr = field[j].Itemname;
                                        if (null != temStr && !temStr.equals("")){
                                            if (temStr.indexOf("|") != -1) {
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
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        for(j=0;j<field.length;j++){
                            if(field[j]!=null){
                                vtemp.add(field[j]);
                            }
                        }
                    }

                    //向field赋值
                    Entity.DictionaryObj tobj = getInputValue(index);
                    if(tobj!=null){
                        for(j=0;j<field.length;j++){
                            if(field[j]!=null&&(field[j].Itemcode.equals(tobj.Itemcode))){
                                field[j].Itemname=tobj.Itemname;
                                break;
                            }
                        }
                    }

                    if(field!=null){
                        for(j=0;j<field.length;j++){
                            if(field[j]!=null){
                                vtemp.add(field[j]);
                            }
                        }
                    }

                    Entity.DictionaryObj[] formKeyValue1=vtemp.toArray(new Entity.DictionaryObj[0]);


                    // Slot 0 holds id_DB, empty when no value matches it, and slots 1 onward hold
                    // outCell in order. The inner loop does not stop at the first match, so the
                    // last match wins. vtemp lists form values before row fields, so a row field
                    // overrides a form value with the same code. A cell with no match gets an
                    // empty value.
                    tempobj = new Entity.DictionaryObj[(outCell.length+1)];
                    Entity.DictionaryObj id_DB = (new Entity()).new DictionaryObj();
                    id_DB.Itemcode="id_DB";
                    id_DB.Itemname="";
                    for(j=0;j<formKeyValue1.length;j++){
                        if(StringEx.isStrInString(formKeyValue1[j].Itemcode, "id_DB")){
                            id_DB.Itemcode = formKeyValue1[j].Itemcode;
                            id_DB.Itemname = formKeyValue1[j].Itemname;
                            break;
                        }
                    }
                    tempobj[0]=id_DB;
                    for(int icell=0;icell<outCell.length;icell++){
                        boolean isFind=false;
                        for(j=0;j<formKeyValue1.length;j++){
                            if(formKeyValue1[j]!=null&&StringEx.isStrInString(formKeyValue1[j].Itemcode, outCell[icell])){
                                Entity.DictionaryObj dtemp = (new Entity()).new DictionaryObj();
                                dtemp.Itemcode = formKeyValue1[j].Itemcode;
                                dtemp.Itemname = formKeyValue1[j].Itemname;
                                tempobj[icell+1]=dtemp;
                                isFind=true;
                            }
                        }
                        if(!isFind){
                            Entity.DictionaryObj dtemp = (new Entity()).new DictionaryObj();
                            dtemp.Itemcode = outCell[icell];
                            dtemp.Itemname = "";
                            tempobj[icell+1]=dtemp;
                        }
                    }
                    tempRow.addElement(rtx.addUserNumber(tempobj));
                }
                // rtx.addUserNumber's output for each record is stored in the backupfields of a
                // DictionaryObj, and dsmi carries these with ds2 as the data source id and
                // OperateType 0.
                if (tempRow.size() != 0) {
                    Entity.DictionaryObj[] backupfields = new Entity.DictionaryObj[tempRow.size()];
                    /*遍历上传数据*/
                    for (int i = 0; i < backupfields.length; i++) {
                        Entity.DictionaryObj[] tempFields = tempRow.elementAt(i);
                        Entity.DictionaryObj backupfield = (new Entity()).new DictionaryObj();
                        backupfield.backupfields = tempFields;
                        backupfields[i] = backupfield;
                    }

                    dsmi.DataSourceID = ds2;
                    dsmi.Values = null;
                    dsmi.OperateType = 0;
                    dsmi.Conditions = "";
                    dsmi.Relations = null;
                    dsmi.backupfields = backupfields;/*遍历后的数据*/
                    // When st is 0, a usable SD card is required. When Handle.send already holds
                    // at least the count parsed from systemsetArrary[3], the user is asked, and
                    // only a getmsgStyle() of 60 continues, switching st to 1, which then also
                    // needs an online state. Any other st needs an online state.
                    if (st == 0) {
                        if(!FileOperation.checkSDcard()){
                            //SD卡不可用
                            if(1!=se && 0!=se)rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.cannot_upload_insert_SDka));
                            ((UILogicHelper)rtx.getContext()).waitAlertIsShow();
                            return false;
                        }
                        if (Handle.send.size() >= Integer.parseInt(AppContext.getInstance().systemsetArrary[3])) {
                            ((UILogicHelper) rtx.getContext()).setWaiting(true);
                            rtx.dismissDialog();
                            Message msg = Message.obtain(rtx.UIHandler, 9, XtionApplication.getInstance().getResources().getString(R.string.queue_full_immediate_submission));
                            rtx.UIHandler.sendMessage(msg);
                            rtx.waitMessageBoxOK();
                            if (((UILogicHelper) rtx.getContext()).getmsgStyle() != 60) {
                                return false;
                            } else {
                                st = 1;
                            }
                            if (!AppContext.getInstance().isOnLine()) {// 判断当前是否在线
                                rtx.loading(XtionApplication.getInstance().getResources().getString(R.string.progressMsg));
                                rtx.showSysMes("您当前为离线状态,只能进行离线操作或者重新登录!");
                                return false;
                            }
                        }

                    } else {
                        if (!AppContext.getInstance().isOnLine()) {// 判断当前是否在线
                            rtx.showSysMes("您当前为离线状态,只能进行离线操作或者重新登录!");
                            return false;
                        }
                    }

                    return rtx.saveOrsendCurrQueue(dsmi, localTableName, st, false, isUpoladEnc,se);/*发送的数据存入本地或者正式上传*/
                } else {
                    if(1!=se && 0!=se){
                        rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.no_data_upload));
                    }
                    return false;
                }
            }
        }
    }


    //逐行更新数据源
        public boolean updateDataSource(String dataSourceID, String c_id, int st, String dm,
                                        Entity.DictionaryObj[] formKeyValue, boolean tip, String vt, boolean isAdd, int se){

                // Sends each row of vList to rtx.updateDataSource as a separate call.
                // Unchanged-row skipping and the required-field check follow the same rules as
                // upload. The first call that returns false stops the loop and returns false, and
                // an exception is printed and also gives false.
                try{
                    /*数据行的更新*/
                    boolean isChange=false;
                    Entity.DictionaryObj[] generateKeyValues = rtx.generateKeyValues(false);/*获得表单的控件全部内容*/
                    for(int index=0; index< vList.size();index++){

                        Vector<Entity.DictionaryObj> vtemp = new Vector<Entity.DictionaryObj>();
                        Entity.DictionaryObj[] field = vList.elementAt(index).getField();
                        if(style!=0 && vt.equals("2")){
                            if(!checkDataChanage(field, index)){
                                continue;
                            }
                        }

                        //提交时 必录控件未录入提示
                        boolean isSubmit = false;
                        if (style!=0 && !checkSubmit(field)) {
                            isSubmit = true;
                        }
                        if (isSubmit) {
                            rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.complete_required_fields));
                            return false;
                        }

                        // As in upload, the row's st field is set in place from the selection flag
                        // before sending.
                        Entity.DictionaryObj tobj = getInputValue(index);
                        if(tobj!=null){
                            for(int j=0;j<field.length;j++){
                                if(field[j]!=null&&(field[j].Itemcode.equals(tobj.Itemcode))){
                                    field[j].Itemname=tobj.Itemname;
                                    break;
                                }
                            }
                        }

                        if(field!=null){
                            for(int j=0;j<field.length;j++){
                                if(field[j]!=null){
                                    vtemp.add(field[j]);
                                }
                            }
                        }


                        // Here the form values come after the row fields, while upload puts them
                        // before.
                        if(generateKeyValues!=null){
                            for(int j=0;j<generateKeyValues.length;j++){
                                if(generateKeyValues[j]!=null){
                                    vtemp.add(generateKeyValues[j]);
                                }
                            }
                        }


                        Entity.DictionaryObj[] objs = vtemp.toArray(new Entity.DictionaryObj[0]);
                        boolean flag = rtx.updateDataSource(dataSourceID,c_id,st,dm,objs,false,isAdd,se);

                    if(flag==false){return flag;}
                    isChange=true;
                }
                // isChange is set once a row is sent. When no row was sent, the result is true
                // only when se is 0 or 1, and the success message is not shown.
                if(!isChange){
                    if(1!=se && 0!=se){return false;}
                }else{
                    if(tip){
                        rtx.showSnackBarSysMes(XtionApplication.getInstance().getResources().getString(R.string.operation_success));
                    }
                }
                return true;
            }catch(Exception e){
                    e.printStackTrace();
            }
            return false;

        }

    public boolean insertDataSource(String dataSourceID, String c_id, int st, String dm,
                                    Entity.DictionaryObj[] formKeyValue, boolean tip, String vt, boolean isAdd, int se){

        // Same per-row flow as updateDataSource, but through rtx.insertDataSource. It returns true
        // even when every row was skipped, and the success message depends only on tip.
        try{
            /*数据行的插入*/
            Entity.DictionaryObj[] generateKeyValues = rtx.generateKeyValues(false);/*获得表单的控件全部内容*/
            for(int index=0; index< vList.size();index++){

                Vector<Entity.DictionaryObj> vtemp = new Vector<Entity.DictionaryObj>();
                Entity.DictionaryObj[] field = vList.elementAt(index).getField();
                if(style!=0 && vt.equals("2")){
                    if(!checkDataChanage(field, index)){
                        continue;
                    }
                }

                //提交时 必录控件未录入提示
                boolean isSubmit = false;
                if (style!=0 && !checkSubmit(field)) {
                    isSubmit = true;
                }
                if (isSubmit) {
                    rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.complete_required_fields));
                    return false;
                }

                Entity.DictionaryObj tobj = getInputValue(index);
                if(tobj!=null){
                    for(int j=0;j<field.length;j++){
                        if(field[j]!=null&&(field[j].Itemcode.equals(tobj.Itemcode))){
                            field[j].Itemname=tobj.Itemname;
                            break;
                        }
                    }
                }


                if(field!=null){
                    for(int j=0;j<field.length;j++){
                        if(field[j]!=null){
                            vtemp.add(field[j]);
                        }
                    }
                }

                if(generateKeyValues!=null){
                    for(int j=0;j<generateKeyValues.length;j++){
                        if(generateKeyValues[j]!=null){
                            vtemp.add(generateKeyValues[j]);
                        }
                    }
                }


                Entity.DictionaryObj[] objs = vtemp.toArray(new Entity.DictionaryObj[0]);
                boolean flag = rtx.insertDataSource(dataSourceID,c_id,st,dm,objs,false,isAdd,se);
                if(flag==false){
                    return false;
                }
            }

            if(tip){
                rtx.showSnackBarSysMes(XtionApplication.getInstance().getResources().getString(R.string.operation_success));
            }

            return true;
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;

    }

    /**
     *
     * @return 有变化的行，列表为空时返回null
     */
    public Entity.RowObj[] getRowObj() {
        // Collects only the rows that checkDataChanage reports as changed. Each becomes a RowObj
        // with listId and key mapped to the node id, followed by all row fields. When rows exist
        // but none changed, the result is an empty array. childPresenters must be set, and the
        // local results list hides the field of the same name.
        Entity.RowObj[] rows=null;
        ArrayList<Entity.RowObj> results=new ArrayList<Entity.RowObj>();
        if(vList==null||vList.isEmpty()){
            return null;
        }
        for(int index=0; index<vList.size(); index++){
            TreeNode mFoldItem = vList.elementAt(index);
            if(checkDataChanage(mFoldItem.getField(), index)){
                Vector<Entity.DictionaryObj> values = new Vector<Entity.DictionaryObj>();
                Entity.DictionaryObj dobj1 = (new Entity()).new DictionaryObj();
                dobj1.Itemcode = attributes.getListId();
                dobj1.Itemname = mFoldItem.getNode();
                values.addElement(dobj1);


                Entity.DictionaryObj dobj11 = (new Entity()).new DictionaryObj();
                dobj11.Itemcode = attributes.getKey();
                dobj11.Itemname = mFoldItem.getNode();
                values.addElement(dobj11);



                Entity.DictionaryObj[] dics = mFoldItem.getField();
                if(dics!=null){
                    int l = dics.length;
                    for (int j=0;j<l;j++) {
                        values.addElement(dics[j]);
                    }
                }

                Entity.RowObj r = (new Entity()).new RowObj();
                r.Values = values.toArray(new Entity.DictionaryObj[0]);
                results.add(r);
            }
        }
        rows=results.toArray(new Entity.RowObj[0]);
        return rows;
    }
}
