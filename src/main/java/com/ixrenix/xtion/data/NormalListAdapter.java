/*
 * Feeds an Android list with rows built from a Vector of TreeNode records, which can be split into
 * groups with a title row before and a statistic row after each group. setValues stores the
 * records and the group texts, and regroupData builds posData, which maps each list position to a
 * "type,index" string that getItem, getItemViewType and getView decode. The first getView after
 * setValues sorts the records by distance from AppContext's location. Rows are drawn either from
 * the generic layout, with a checkbox or radio button depending on the presenter style, or from a
 * store template whose views and colours come from the presenter's tmpObj array. Selection lives
 * in selectionList and, when the records have an edit field, also in that field's "1"/"0" value,
 * which the click handlers keep in step.
 */
package com.ixrenix.xtion.data;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ImageLoader;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.Util;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.TreeNode;
import com.ixrenix.xtion.widget.presenters.NormalListPresenter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

@SuppressWarnings("rawtypes")
public class NormalListAdapter extends EtionBaseAdapter {
    private static final String TAG = "NormalListAdapter";
    /**
     * Row types are stored as the first number of each posData value and run from 0 to 2.
     */
    private static final int TITLE_LIST = 0;
    private static final int CONTENT_LIST = TITLE_LIST + 1;
    private static final int STATISTIC_LIST = CONTENT_LIST + 1;
    /**
     * Android requires every getItemViewType result to be below getViewTypeCount, so TYPE_NUM must
     * stay one past the highest row type.
     */
    private static final int TYPE_NUM = STATISTIC_LIST + 1;
    /**
     * Only controls the log line in getItemId.
     */
    private static boolean debug = false;
    private NormalListPresenter presenter = null;
    /**
     * Title texts, one per group, looked up by the title index that regroupData assigns in the
     * order groups appear.
     */
    private List<String> gnGather;
    /**
     * Statistic texts, one per group, looked up by the statistic index in posData.
     */
    private List<String> statisticItems;
    private Vector<TreeNode> results;
    /**
     * Maps each list position to "type,index", where index counts only within that row type.
     * getCount reads it directly, so setValues must run before the list first asks for its size.
     */
    private Map<Integer, String> posData;
    private Rtx rtx;
    private ImageLoader imageLoader;
    private List<Double> disInstanceList = new ArrayList<Double>();
    /**
     * False until the first getView after setValues has sorted results. setValues resets it so
     * that new data is sorted again.
     */
    private Boolean sortFlag = false;
    /**
     * Item code of the field that holds a record's selected flag, read from the presenter
     * attributes.
     */
    private String edit;
    /**
     * Position of the edit field in a node's field array, or -1 when the first presenter node has
     * no such field. The same index is applied to every node, so all nodes must share that field
     * layout.
     */
    private int editIndexInDicObj;
    /**
     * Nodes the user has chosen. With an edit field, a node stays here after being unchecked and
     * only its edit value changes.
     */
    private ArrayList<TreeNode> selectionList;
    /**
     * Edit-field values meaning selected ("1") and not selected ("0").
     */
    private final String HAS_EDIT = "1";
    private final String NO_EDIT = "0";

    /**
     * Order matters here: edit is read before getEditIndex looks it up, and editIndexInDicObj and
     * selectionList exist before initSelList fills the list with the presenter nodes whose edit
     * value is "1".
     */
    public NormalListAdapter(Rtx rtx, NormalListPresenter presenter) {
        this.rtx = rtx;
        this.presenter = presenter;
        imageLoader = ImageLoader.getInstance(rtx.getContext());
        edit = presenter.getAttributes().getEdit();
        editIndexInDicObj = getEditIndex();
        selectionList = new ArrayList<TreeNode>();
        initSelList(presenter.getvList(), true);
    }

    /**
     * Replaces the data, clears sortFlag so the next getView sorts again, and rebuilds posData.
     * The caller still has to notify the list that the data changed.
     */
    public void setValues(Vector<TreeNode> results, List<String> gn, List<String> ct) {
        this.results = results;
        gnGather = gn;
        statisticItems = ct;
        sortFlag = false;
        regroupData();
    }

    /**
     * Worked example with grouping on and records whose parents are A, A, B: positions 0..6 map to
     * "0,0" (title), "1,0", "1,1", "2,0" (statistic closing A), "0,1" (title B), "1,2" and "2,1",
     * which gives a count of 7. Empty or null results leave posData empty.
     */
    private void regroupData() {
        String region = null;
        boolean flag = true;
        int titleCounter = 0, conentCounter = 0, statisticCounter = 0, counter = 0;

        if (posData == null) {
            posData = new HashMap<Integer, String>();
        } else {
            posData.clear();
        }

        if (results == null || results.size() == 0) {
            return;
        }

        // With no group setting, each record gets exactly one content row and there are no title
        // or statistic rows.
        if (presenter.getAttributes().getGs() == null || presenter.getAttributes().getGs().equals("")) {
            for (TreeNode node : results) {
                String tmlRec = CONTENT_LIST + "," + conentCounter++;
                posData.put(counter++, tmlRec);
            }
        } else {
            for (TreeNode node : results) {
                // The first record always opens a group with a title row, whatever its parent.
                if (flag) {
                    region = node.getParentNode();
                    String tmlRec = TITLE_LIST + "," + titleCounter++;
                    posData.put(counter++, tmlRec);
                    flag = false;
                }
                // A change of parent closes the current group with a statistic row and opens the
                // next one with a title row. Records are grouped only where equal parents are
                // adjacent.
                if (region != null && !node.getParentNode().equals(region)) {
                    String tmlRec = STATISTIC_LIST + "," + statisticCounter++;
                    posData.put(counter++, tmlRec);

                    region = node.getParentNode();

                    tmlRec = TITLE_LIST + "," + titleCounter++;
                    posData.put(counter++, tmlRec);
                }

                String tmlRec = CONTENT_LIST + "," + conentCounter++;
                posData.put(counter++, tmlRec);
            }

            // A last statistic row closes the final group, so the number of statistic rows always
            // equals the number of title rows.
            String tmlRec = STATISTIC_LIST + "," + statisticCounter++;
            posData.put(counter++, tmlRec);
        }

    }

    public ArrayList<TreeNode> getSelectionList() {
        return selectionList;
    }

    /**
     * With no edit field this returns the live selectionList itself. Otherwise it returns a new
     * list holding only the entries whose edit value is "1".
     */
    public List<TreeNode> getSelectedList() {
        List<TreeNode> list;
        if (editIndexInDicObj == -1) {
            list = selectionList;
        } else {
            list = new ArrayList<>();
            for (TreeNode node : selectionList) {
                if (node.getField()[editIndexInDicObj].Itemname.equals("1")) {
                    list.add(node);
                }
            }
        }
        return list;
    }

    /**
     * Each selected node is matched by field values, ignoring the edit field, against the
     * presenter's getV() list. The node is reported when its edit value differs from the matching
     * entry. Selected nodes with no match are left out.
     */
    public List<TreeNode> getChangedSelectionList() {
        List<TreeNode> changeSelectionList = new ArrayList<>();
        TreeNode backupNode;
        for (TreeNode node : selectionList) {
            backupNode = findTreeNodeInList(node, presenter.getV());
            if (backupNode != null) {
                if (!StringUtil.isEquals(getEditString(node), getEditString(backupNode))) {
                    changeSelectionList.add(node);
                }
            }
        }
        return changeSelectionList;
    }

    @Override
    public int getCount() {
        // Counts title, content and statistic rows together, not just the records.
        return posData.size();
    }

    @Override
    public Object getItem(int position) {
        // Resolves a position through posData: content rows return a TreeNode, title and statistic
        // rows return their String text.
        String[] content = posData.get(position).split(",");
        Object object = null;
        switch (Integer.parseInt(content[0])) {
            case CONTENT_LIST:
                object = results.get(Integer.parseInt(content[1]));
                break;
            case STATISTIC_LIST:
                object = statisticItems.get(Integer.parseInt(content[1]));
                break;

            case TITLE_LIST:
                object = gnGather.get(Integer.parseInt(content[1]));
                break;

        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        if (debug) Log.v(TAG, "getItemId:" + String.valueOf(position));
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the type prefix of the posData entry, which lets Android recycle only views of
        // the same kind.
        String[] content = (posData.get(position)).split(",");
        return Integer.parseInt(content[0]);
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_NUM;
    }

    @SuppressWarnings({ "resource"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Sorting happens lazily on the first draw after setValues. posData holds only indexes, so
        // content rows then resolve against the sorted order.
        if(!sortFlag){
            sortResult();
            sortFlag = true;
        }

        Object tmpObj[] = presenter.getAttributes().getTmpObj();
        // The template branch is used only when tmpObj is set and the position is within results;
        // there the position indexes results directly and posData is not used.
        if (tmpObj == null || results == null || position >= results.size()) {
            final String[] content = (posData.get(position)).split(",");
            switch (Integer.parseInt(content[0])) {
                case TITLE_LIST:
                    ListTitleViewHolder titleHolder = null;
                    // The inflated container is emptied because this row fills it with its own
                    // TextView.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(this.rtx.getContext()).inflate(R.layout.list_normal_layout, null);
                        titleHolder = new ListTitleViewHolder();
                        titleHolder.text = (LinearLayout) convertView.findViewById(R.id.listTitle1);
                        titleHolder.text.removeAllViews();

                        titleHolder.imgView = (ImageView) convertView.findViewById(R.id.list_normal_imageview);
                        convertView.setTag(titleHolder);
                    } else {
                        // Android hands back a recycled view of the same row type, so the tag is
                        // this holder. Its old TextViews are removed before new ones are added.
                        titleHolder = (ListTitleViewHolder) convertView.getTag();
                        titleHolder.text.removeAllViews();
                    }

                    titleHolder.imgView.setVisibility(View.GONE);
                    TextView name = new TextView(this.rtx.getContext());
                    name.setVisibility(View.VISIBLE);
                    name.getPaint().setFakeBoldText(true);
                    name.setTextColor(XtionApplication.getInstance().getResources().getColor(R.color.day_title));
                    // When there are more title rows than titles, the first entry of the
                    // statistic_status array is shown instead.
                    if (gnGather.size() > Integer.parseInt(content[1])){
                        name.setText(gnGather.get(Integer.parseInt(content[1])));
                    } else {
                        name.setText(XtionApplication.getInstance().getResources().getStringArray(R.array.statistic_status)[0]);
                    }

                    convertView.setBackgroundColor(XtionApplication.getInstance().getResources().getColor(R.color.normal_list_menu));
                    titleHolder.text.addView(name);
                    break;

                case STATISTIC_LIST:
                    ListStatisticViewHolder staHolder = null;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(this.rtx.getContext()).inflate(R.layout.list_normal_layout, null);
                        staHolder = new ListStatisticViewHolder();
                        staHolder.text = (LinearLayout) convertView.findViewById(R.id.listTitle1);
                        staHolder.text.removeAllViews();

                        staHolder.imgView = (ImageView) convertView.findViewById(R.id.list_normal_imageview);
                        convertView.setTag(staHolder);
                    } else {
                        staHolder = (ListStatisticViewHolder) convertView.getTag();
                        staHolder.text.removeAllViews();
                    }

                    staHolder.imgView.setVisibility(View.GONE);
                    TextView txt = new TextView(this.rtx.getContext());
                    txt.setVisibility(View.VISIBLE);
                    txt.getPaint().setFakeBoldText(true);
                    txt.setTextColor(XtionApplication.getInstance().getResources().getColor(R.color.day_title));
                    // When a statistic row has no matching text, the second entry of
                    // statistic_status is shown.
                    if (statisticItems.size() > Integer.parseInt(content[1])){
                        txt.setText(statisticItems.get(Integer.parseInt(content[1])));
                    } else {
                        txt.setText(XtionApplication.getInstance().getResources().getStringArray(R.array.statistic_status)[1]);
                    }

                    staHolder.text.addView(txt);
                    convertView.setBackgroundColor(XtionApplication.getInstance().getResources().getColor(R.color.normal_list_statistics));
                    break;

                default:
                    ListNormalViewHolder holder = null;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(this.rtx.getContext()).inflate(R.layout.list_normal_layout, null);
                        holder = new ListNormalViewHolder();
                        holder.main = (LinearLayout) convertView.findViewById(R.id.listTitle1);
                        holder.main.removeAllViews();

                        holder.imageView = (ImageView) convertView.findViewById(R.id.list_normal_imageview);
                        holder.check = (CheckBox) convertView.findViewById(R.id.normal_select);
                        holder.radioBtn = (RadioButton) convertView.findViewById(R.id.normal_radio);
                        convertView.setTag(holder);
                    } else {
                        holder = (ListNormalViewHolder) convertView.getTag();
                        holder.main.removeAllViews();
                    }

                    // p is used only in the click log message.
                    final int p = position;
                    // realP is the index into results that regroupData stored for this content
                    // row.
                    int realP = Integer.parseInt(content[1]);
                    TreeNode treeNode = results.elementAt(realP);
                    // The icon view is hidden again for recycled rows whose node has no icon URL.
                    if (StringUtil.isNotBlank(treeNode.getIconUrl())) {
                        holder.imageView.setVisibility(View.VISIBLE);
                        imageLoader.addTask(treeNode.getIconUrl(), holder.imageView);
                    } else {
                        holder.imageView.setVisibility(View.GONE);
                    }

                    // Style 4 shows a radio button, style 0 a checkbox, and any other style shows
                    // neither control.
                    if (presenter.getStyle() == 4) {
                        holder.check.setVisibility(View.GONE);
                        holder.radioBtn.setVisibility(View.VISIBLE);
                    } else if (presenter.getStyle() == 0) {
                        holder.check.setVisibility(View.VISIBLE);
                        holder.radioBtn.setVisibility(View.GONE);
                    } else {
                        holder.check.setVisibility(View.GONE);
                        holder.radioBtn.setVisibility(View.GONE);
                    }

                    final TreeNode nowNode = results.get(realP);
                    // Membership is tested by field values, ignoring the edit field, so a node
                    // stays "contained" after its edit value flips.
                    boolean isContained = findTreeNodeInList(nowNode, selectionList) != null;
                    if (presenter.getStyle() == 0) {
                        // A row is checked only when it is in selectionList and, with an edit
                        // field, its edit value is "1". With an edit field, unchecking flips the
                        // value but keeps the node in the list.
                        holder.check.setChecked(isContained && (editIndexInDicObj == -1 || getEditValue(nowNode)));
                        // A focusable child would keep an Android list row from receiving item
                        // clicks, so the checkbox gives up focus when getH() is not empty.
                        if (!presenter.getH().isEmpty()) {
                            holder.check.setFocusable(false);
                        }
                        // The listener is set again on every bind because the recycled view may
                        // belong to another node. The checkbox toggles its own display, and
                        // checkBoxSelect updates the data to match.
                        holder.check.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Log.v(TAG, "p:" + String.valueOf(p));
                                checkBoxSelect(nowNode);
                            }
                        });
                    }

                    if (presenter.getStyle() == 4) {
                        // Radio rows are checked purely by membership; the click handler clears
                        // the list first, so at most one node is contained.
                        holder.radioBtn.setChecked(isContained);
                        holder.radioBtn.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.v(TAG, "radioBtn on click");
                                radioBtnSetSel(nowNode);
                                // A full refresh is needed so that the previously checked radio
                                // button in other rows is redrawn as unchecked.
                                notifyDataSetChanged();
                            }
                        });
                    }

                    Vector<ConditionUtil.ListItem> namestrs = treeNode.getDataStr();
                    // A node without display items shows the third statistic_status entry and
                    // skips the background and text layout below.
                    if (namestrs == null) {
                        TextView label = new TextView(this.rtx.getContext());
                        label.setVisibility(View.VISIBLE);
                        label.getPaint().setFakeBoldText(true);
                        label.setTextColor(XtionApplication.getInstance().getResources().getColor(R.color.day_title));
                        label.setText(XtionApplication.getInstance().getResources().getStringArray(R.array.statistic_status)[2]);
                        holder.main.addView(label);
                        break;
                    }

                    // Focused nodes get a solid background and the selected text colour; others
                    // use the list selector drawable.
                    boolean focus = treeNode.isFocus();
                    if (focus) {
                        convertView.setBackgroundColor(0xff44b4ff);
                    } else {
                        convertView.setBackgroundResource(R.drawable.multi_listview);
                    }

					/* 用多少个textview显示这个item*/
                    int k = namestrs.size(), code = 0;
                    // Items with model 1 take a full line; all other items are paired two per
                    // horizontal row with equal weight. Example with models [1,0,0,0]: item 0 is
                    // added alone, items 1 and 2 share a row, and item 3 opens a row that is
                    // flushed at once because it is the last one.
                    LinearLayout ll = null;
                    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    lp.weight = 1;
                    LayoutParams text_parm = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    for (int m = 0; m < k; m++) {
                        ConditionUtil.ListItem listItem = namestrs.get(m);
                        TextView text = new TextView(this.rtx.getContext());
                        text.setText(listItem.value);
                        text.setLayoutParams(text_parm);
                        text.setGravity(Gravity.CENTER_VERTICAL);
                        text.setTextSize(14);
                        text.setPadding(0, 5, 10, 10);
                        if (focus) {
                            text.setTextColor(XtionApplication.getInstance().getResources().getColor(R.color.calendar_text_selected));
                        } else {
                            text.setTextColor(XtionApplication.getInstance().getResources().getColor(R.color.normal_list_other));
                        }

                        // The first item is the heading, so it overrides the colour and size set
                        // above.
                        if (m == 0) {
                            text.setTextColor(Color.BLACK);
                            text.setTextSize(18);
                        }

                        // A model-1 item that arrives while a pair is half filled is added above
                        // that pending row, which is attached later.
                        if (1 == listItem.model) {
                            holder.main.addView(text);
                        } else {
                            if (0 == code) {
                                ll = new LinearLayout(this.rtx.getContext());
                                ll.setOrientation(LinearLayout.HORIZONTAL);
                            }

                            if (1 == code) {
                                text.setLayoutParams(text_parm);
                                text.setGravity(Gravity.CENTER_VERTICAL);
                            }

                            // A row left with a single item at the end of the data gets extra
                            // bottom padding.
                            if (code < 2 && m == k - 1) {
                                text.setPadding(0, 10, 10, 20);
                            }

                            ll.addView(text, lp);
                            // The row is attached once it holds two items, or when the last item
                            // leaves it half filled; code returns to 0 so the next paired item
                            // starts a new row.
                            if (2 == ++code || (code < 2 && m == k - 1)) {
                                holder.main.addView(ll);
                                code = 0;
                            }
                        }

                    }

                    break;


            }

        } else {

            TreeNode treeNode = results.elementAt(position);
            // Only template 1 has a layout here, selected by tmpObj[1].
            if (tmpObj.length > 1 && tmpObj[1] != null && Integer.parseInt(tmpObj[1].toString()) == 1) {

                ListUITemplateViewHolder holder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(this.rtx.getContext()).inflate(R.layout.uitemplate_1, parent, false);
                    holder = new ListUITemplateViewHolder();
                    holder.tvTitle = (TextView) convertView.findViewById(R.id.storetitle);
                    holder.tvAddress = (TextView) convertView.findViewById(R.id.storeaddress);
                    holder.tvVisitdate = (TextView) convertView.findViewById(R.id.lastvisitdate);
                    holder.tvVisitstate = (TextView) convertView.findViewById(R.id.visitstate);
                    holder.tvdistance = (TextView) convertView.findViewById(R.id.storedistance);

                    convertView.setTag(holder);
                } else {
                    holder = (ListUITemplateViewHolder) convertView.getTag();
                }
                // A null node leaves the holder's views as they were for the recycled row.
                if (treeNode == null) {
                    return convertView;
                }

                int indexlat = -1,
                        indexlon = -1;

                Entity.DictionaryObj[] obj = treeNode.getField();
                // Records where the xwlat and xwlon fields sit. A missing field keeps index -1 and
                // its coordinate then stays 0.
                for (int j = 0; j < obj.length; j++) {
                    if (obj[j].Itemcode.equals("xwlat"))
                        indexlat = j;
                    else if (obj[j].Itemcode.equals("xwlon"))
                        indexlon = j;
                }

                // tmpObj[2], [3] and [4] are parallel ";"-separated lists: target view keys,
                // source item codes and colour codes.
                String tkeyStr = (String) tmpObj[2];
                String skeyStr = (String) tmpObj[3];
                String fcStr = (String) tmpObj[4];

                String tkeys[] = tkeyStr.split(";");
                String skeys[] = skeyStr.split(";");

                // The colour entry that equals the logic_exp_format_error string becomes code 1
                // (black); every other entry must parse as an int.
                int fcs[] = new int[fcStr.split(";").length];
                int i = 0;
                for (String fcValue : fcStr.split(";")) {
                    if (fcValue.equals(XtionApplication.mDemoApp.getString(R.string.logic_exp_format_error)))
                        fcs[i++] = 1;
                    else
                        fcs[i++] = Integer.parseInt(fcValue);
                }
                // skeys and fcs are read at each index of tkeys, so each must have at least as
                // many entries as tkeys.
                for (int n = 0; n < tkeys.length; n++) {
                    String tkey = tkeys[n];
                    String skey = skeys[n];
                    int fc = fcs[n];

                    /*storetitle storedistance storeaddress*/
					if ("storetitle".equals(tkey)) {

						// The title shows the node's value for skey, which is null when that item
						// code is missing.
						holder.tvTitle.setText(getTmpValue(treeNode, skey));
						if (fc != 0)
							holder.tvTitle.setTextColor(getColor(fc));
						if (fc != 0)
							holder.tvTitle.setTextColor(getColor(fc));
					} else if ("storeaddress".equals(tkey)) {

                        // A blank address is replaced by the customer_no_addr text.
                        String address = getTmpValue(treeNode, skey);
                        if (StringUtil.isNotBlank(address))
                            holder.tvAddress.setText(address);
                        else
                            holder.tvAddress.setText(XtionApplication.mDemoApp.getString(R.string.customer_no_addr));
                        if (fc != 0)
                            holder.tvAddress.setTextColor(getColor(fc));
                    } else if ("lastvisitdate".equals(tkey)) {

                        // The visit date view is hidden when there is no date, so a recycled row
                        // does not keep its old value.
                        String day = getTmpValue(treeNode, skey);
                        if (StringUtil.isNotBlank(day)) {

                            holder.tvVisitdate.setVisibility(View.VISIBLE);
                            holder.tvVisitdate.setText(day);
                        } else {
                            holder.tvVisitdate.setVisibility(View.GONE);
                        }

                        if (fc != 0)
                            holder.tvVisitdate.setTextColor(getColor(fc));
                    } else if ("visitstate".equals(tkey)) {

                        holder.tvVisitstate.setText(getTmpValue(treeNode, skey));

                        // Visit state colours: red for the first dealing_status text, black for
                        // the second, and green for anything else; the colour code from fcs is not
                        // used here.
                        if (holder.tvVisitstate.getText().equals(XtionApplication.mDemoApp
                                .getResources().getStringArray(R.array.dealing_status)[0])) {
                            holder.tvVisitstate.setTextColor(getColor(3));

                        } else if (holder.tvVisitstate.getText().equals(XtionApplication.mDemoApp
                                .getResources().getStringArray(R.array.dealing_status)[1])) {
                            holder.tvVisitstate.setTextColor(getColor(1));
                        } else {
                            holder.tvVisitstate.setTextColor(getColor(6));
                        }
                    } else if ("storedistance".equals(tkey) && fc != 0) {

                        // storedistance takes only a colour here; its text is set by the distance
                        // step below.
                        holder.tvdistance.setTextColor(getColor(fc));
                    }

                    // The distance text is rewritten on every pass of the key loop, from the xwlat
                    // and xwlon fields found above.
                    double lat = 0;
                    double lng = 0;
                    String latStr = indexlat == -1 ? null : obj[indexlat].Itemname;
                    if (latStr != null && !latStr.equals("")) {
                        if (Util.isNum(latStr))
                            lat = Double.parseDouble(latStr);
                    }
                    String lngStr = indexlon == -1 ? null : obj[indexlon].Itemname;
                    if (lngStr != null && !lngStr.equals("")) {
                        if (Util.isNum(lngStr))
                            lng = Double.parseDouble(lngStr);
                    }

                    // A zero coordinate, either from the record or from the current location,
                    // counts as unknown rather than being measured.
                    if (lat == 0 || lng == 0 || AppContext.latitude == 0 || AppContext.longitude == 0) {
                        holder.tvdistance.setText(XtionApplication.getInstance().getString(R.string.unknown_distance));
                    } else {
                        double distance = Util.GetDistance(lat, lng, AppContext.latitude, AppContext.longitude);
                        // The pattern gives at least one integer digit and exactly two decimals.
                        DecimalFormat df2 = new DecimalFormat("###############0.00");
                        // Under 1000 the value is shown with two decimals and "m". From 1000 up it
                        // is first rounded to two decimals, then divided and shown with two
                        // decimals. For example, 1534.567 becomes 1534.57 and is shown as 1.53km.
                        if (Double.parseDouble(df2.format(distance)) < 1000)
                            holder.tvdistance.setText(df2.format(distance) + "m");
                        else {
                            distance = Double.parseDouble(df2.format(distance)) / 1000;
                            holder.tvdistance.setText(df2.format(distance) + "km");
                        }
                    }

                }
            }
        }

        return convertView;

    }

    /**
     * 按distance对results进行排序
     */
    public synchronized void sortResult(){
        // With no tmpObj every node gets the same default distance, and Collections.sort is
        // stable, so the order is then left unchanged.
        System.gc();
        final Object tmpObj[] = presenter.getAttributes().getTmpObj();
        Collections.sort(results, new Comparator<TreeNode>() {

            @Override
            public int compare(TreeNode o1, TreeNode o2) {
                // Sorts in ascending order, so the nearest records come first.
                return getDistance(o1, tmpObj).compareTo(getDistance(o2, tmpObj));
            }
        });
    }

    public Double getDistance(TreeNode treeNode, Object[] tmpObj){
        // Returned unchanged when tmpObj or the node is null, or when the node lacks either
        // coordinate field, so such records sort with that fixed value.
        Double distance = 1.2395892E7;

        if(tmpObj == null || treeNode == null)
           return distance;

        int indexlat = -1,
                indexlon = -1;
        boolean getLat = false;
        boolean getlon = false;

        Entity.DictionaryObj[] obj = treeNode.getField();
        for (int j = 0; j < obj.length; j++) {
            if (obj[j].Itemcode.equals("xwlat")) {
                indexlat = j;
                getLat = true;
            }
            else if (obj[j].Itemcode.equals("xwlon")) {
                indexlon = j;
                getlon = true;
            }
        }

        // Unlike getView, empty or non-numeric coordinates here stay 0 and are still passed to
        // Util.GetDistance.
        if(getLat && getlon){
            double lat = 0;
            double lng = 0;
            Entity.DictionaryObj[] field = treeNode.getField();
            String latStr = field[indexlat].Itemname;
            if (latStr != null && !latStr.equals("")) {
                if (Util.isNum(latStr))
                    lat = Double.parseDouble(latStr);
            }
            String lngStr = field[indexlon].Itemname;
            if (lngStr != null && !lngStr.equals("")) {
                if (Util.isNum(lngStr))
                    lng = Double.parseDouble(lngStr);
            }

            distance = Util.GetDistance(lat, lng, AppContext.latitude, AppContext.longitude);
        }

        return distance;
    }


    /**
     * Each holder caches a recycled row's views and is stored as the view's tag, to be cast back
     * when the row is reused.
     */
    public class ListTitleViewHolder {
        LinearLayout text;
        ImageView imgView;
    }

    public class ListStatisticViewHolder {
        LinearLayout text;
        ImageView imgView;
    }

    public class ListNormalViewHolder {
        LinearLayout main;
        ImageView imageView;
        CheckBox check;
        RadioButton radioBtn;
    }

    /**
     * Views of the uitemplate_1 layout, filled by the template branch of getView.
     */
    public class ListUITemplateViewHolder {
        TextView tvAddress;
        TextView tvVisitstate;
        TextView tvTitle;
        TextView tvVisitdate;
        TextView tvdistance;
    }

    /**
     * Maps colour codes to ARGB ints. Codes -1, 0 and any unlisted value give 0, and code 7 gives
     * black like code 1. Callers skip code 0.
     */
    private int getColor(int fc) {
        int color = 0;
        switch (fc) {
            case -1:
            case 0:
                color = 0;
                break;
            case 1:
                color = Color.BLACK;
                break;
            case 2:
                color = Color.WHITE;
                break;
            case 3:
                color = Color.RED;
                break;
            case 4:
                color = Color.MAGENTA;
                break;
            case 5:
                color = Color.YELLOW;
                break;
            case 6:
                color = Color.GREEN;
                break;
            case 7:
                color = Color.BLACK;
        }
        return color;
    }

    /**
     * Returns the Itemname of the node's field with this item code, or null when there is no such
     * field.
     */
    private String getTmpValue(TreeNode tn, String skey) {
        Entity.DictionaryObj dicObj = findDictionaryObjByItemCode(tn, skey);
        return dicObj == null ? null : dicObj.Itemname;
    }

    /**
     * Writes into the node's own field object, so the change is visible everywhere that node is
     * referenced. A missing item code makes this a no-op.
     */
    private void setTmpValue(TreeNode tn, String skey, String value) {
        Entity.DictionaryObj dicObj = findDictionaryObjByItemCode(tn, skey);
        if (dicObj != null) {
            dicObj.Itemname = value;
        }
    }

    /**
     * 按照itemcode的值获取EntityDictionaryObj
     *
     * @param tn
     * @param skey
     * @return
     */
    private Entity.DictionaryObj findDictionaryObjByItemCode(TreeNode tn, String skey) {
        // Linear scan that returns the first field whose Itemcode equals skey. A null field array
        // or a null skey gives null.
        Entity.DictionaryObj[] obj = tn.getField();
        if (obj != null) {
            for (int i = 0; i < obj.length; i++) {
                if (obj[i].Itemcode != null && skey != null && skey.equals(obj[i].Itemcode)) {
                    return obj[i];
                }
            }
        }
        return null;
    }

    /**
     * Same scan as findDictionaryObjByItemCode but returns the index, or -1.
     */
    private int findIndexByItemCode(TreeNode tn, String skey) {
        Entity.DictionaryObj[] obj = tn.getField();
        if (obj != null) {
            for (int i = 0; i < obj.length; i++) {
                if (obj[i].Itemcode != null && skey != null && skey.equals(obj[i].Itemcode)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The index is taken from the first presenter node only. An empty list or a missing edit code
     * gives -1, which turns off edit-field handling everywhere.
     */
    private int getEditIndex() {
        int index = -1;
        if (presenter.getvList().size() > 0) {
            TreeNode treeNode = presenter.getvList().get(0);
            index = findIndexByItemCode(treeNode, edit);
        }
        return index;
    }

    /**
     * 初始化已选数据
     */
    public void initSelList(List<TreeNode> treeNodeList, boolean addToSelectionList) {
        // Only checkbox style with an edit field does anything. Any edit value other than "1",
        // including empty, is normalised to "0", and "1" nodes are added to selectionList only
        // when addToSelectionList is true.
        if (presenter.getStyle() == 0) {
            if (treeNodeList != null && treeNodeList.size() != 0 && editIndexInDicObj != -1) {
                String itemEdit;
                for (TreeNode node : treeNodeList) {
                    itemEdit = getEditString(node);
                    if (TextUtils.isEmpty(itemEdit) || !itemEdit.equals(HAS_EDIT)) {
                        setTmpValue(node, edit, NO_EDIT);
                    } else {
                        if (addToSelectionList) {
                            selectionList.add(node);
                        }
                    }
                }
            }
        }
    }

    public int getEditIndexInDicObj() {
        return editIndexInDicObj;
    }

    /**
     * Null when there is no edit field; otherwise the raw value at the shared edit index.
     */
    private String getEditString(TreeNode node) {
        return editIndexInDicObj == -1 ? null : node.getField()[editIndexInDicObj].Itemname;
    }

    private boolean getEditValue(TreeNode node) {
        return transStringToBoolean(getEditString(node));
    }

    /**
     * Only "1" yields true; "0", empty, null and any other text yield false.
     */
    private boolean transStringToBoolean(String str) {
        boolean result = false;
        if (!TextUtils.isEmpty(str)) {
            switch (str) {
                case HAS_EDIT:
                    result = true;
                    break;
                case NO_EDIT:
                    result = false;
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * checkBox点击选择改变数据
     *
     * @param nowNode
     */
    private void checkBoxSelect(final TreeNode nowNode) {
        // Flips the edit value of the clicked node and of a separate matching entry in the list,
        // both from the clicked node's old value, so they end up equal. Without an edit field a
        // listed node is removed instead, which makes the click a plain toggle.
        String editValue = getEditString(nowNode);
        TreeNode nodeInList = findTreeNodeInList(nowNode, selectionList);
        if (nodeInList != null) {
            updateNodeEditValue(nowNode, editValue);
            if (nodeInList != nowNode) {
                updateNodeEditValue(nodeInList, editValue);
            }
            if (editIndexInDicObj == -1) {
                selectionList.remove(nodeInList);
            }
        } else {// add to list
            // An unlisted node is flipped and added. Example: value "0" becomes "1", so the row
            // reads as checked on the next draw.
            updateNodeEditValue(nowNode, editValue);
            selectionList.add(nowNode);
        }
    }

    /**
     * 更新node 中的edit值为相反值
     *
     * @param nowNode
     * @param editValue
     */
    private void updateNodeEditValue(TreeNode nowNode, String editValue) {
        // Empty means no change, "1" becomes "0", and both "0" and any other text become "1".
        if (TextUtils.isEmpty(editValue)) {

        } else if (editValue.equals(HAS_EDIT)) {
            setTmpValue(nowNode, edit, NO_EDIT);
        } else if (editValue.equals(NO_EDIT)) {
            setTmpValue(nowNode, edit, HAS_EDIT);
        } else {
            setTmpValue(nowNode, edit, HAS_EDIT);
        }
    }

    /**
     * 在list中找到该node
     *
     * @param nowNode
     * @param treeNodeList
     * @return 找到的node,未找到返回null
     */
    public TreeNode findTreeNodeInList(TreeNode nowNode, List<TreeNode> treeNodeList) {
        // A node matches when every Itemname at the same index is equal, skipping the edit index,
        // and it is returned only after the last index has been compared. Example with edit index
        // 2: [a,b,"1"] matches [a,b,"0"]. Nodes with no fields never match, and nowNode must have
        // at least as many fields as each listed node.
        if (treeNodeList.size() > 0) {
            Entity.DictionaryObj[] nowDics = nowNode.getField();
            Entity.DictionaryObj[] dics;
            boolean continueLoop;
            for (TreeNode node : treeNodeList) {
                continueLoop = true;
                dics = node.getField();
                if (dics != null) {
                    final int compareIndex = dics.length;
                    for (int i = 0; i < compareIndex && continueLoop; i++) {
                        if (i != editIndexInDicObj) {
                            if (!StringUtil.isEquals(nowDics[i].Itemname, dics[i].Itemname))
                                continueLoop = false;
                        }
                        if (continueLoop && i == compareIndex - 1) {
                            return node;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * RadioButton 点击选择改变数据
     *
     * @param nowNode
     */
    private void radioBtnSetSel(TreeNode nowNode) {
        // Single choice: the list is emptied before the clicked node is marked "1" and added. The
        // edit value of the node that was selected before is not changed here.
        selectionList.clear();
        setTmpValue(nowNode, edit, HAS_EDIT);
        selectionList.add(nowNode);
    }
}
