/*
 * Loads a tree of options from the data source named by the attributes and lets the user pick from
 * it in one of three forms: a plain single-choice dialog, a flat searchable list, or a navigable
 * multi-select tree in a full-screen popup. initAttributes must run first, because it creates the
 * view that every other method writes to, then resolves the expression attributes and wires the
 * click handler. initData or a click on the content schedules a UICore.eventTask. Its execute runs
 * init in the background to build treeNode, and postExecute then reapplies the pending value and
 * builds the matching list and popup. Picks land in resultNode, appear as comma-joined names in
 * the content field, and are read back through getValue, which also writes them into the tree node
 * registered with initMonopolizeValue.
 */
package com.ixrenix.xtion.widget.presenters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.util.BasicUIEvent;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.MyLog;
import com.ixrenix.xtion.util.PostExecuteEvent;
import com.ixrenix.xtion.util.PreExecuteEvent;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.MultiSelectTreeList;
import com.ixrenix.xtion.widget.SimpleSelectTreeList;
import com.ixrenix.xtion.widget.TreeNode;
import com.ixrenix.xtion.widget.models.AttributesBackupUtil;
import com.ixrenix.xtion.widget.models.MultiSelectSpinnerAttributes;
import com.ixrenix.xtion.widget.views.IView;
import com.ixrenix.xtion.widget.views.MultiSelectSpinnerView;

import java.util.Vector;

import org.xml.sax.Attributes;

import ixrenix.exception.AppException;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;
import ixrenix.software.model.Entity.DictionaryObj;
import ixrenix.software.model.Entity.RowObj;

/**
 * Acts as the widget presenter and also as the task, pre-execute and post-execute callbacks handed
 * to UICore.eventTask, so one instance both loads the data and displays it.
 */
public class MultiSelectSpinnerPresenter implements IPresenter,BasicUIEvent,PostExecuteEvent,PreExecuteEvent{
	private static final String TAG = MultiSelectSpinnerPresenter.class.getSimpleName();
	private MultiSelectSpinnerView iView;
	private boolean hasPanel;
	private Rtx rtx;
	private MultiSelectSpinnerAttributes attributes;
	private PopupWindow pop;
	/**
	 * Task codes sent to UICore.eventTask and received back in execute and postExecute. Both run
	 * the same init; they differ only in postExecute, where load_data also opens the list when ar
	 * is "1".
	 */
	private final int load_data = 0x10010;
	private final int reflash_data = 0x10011;
	/**
	 * Value last received through setValue(DictionaryObj). postExecute applies it again after the
	 * tree loads, so that ids or names can be resolved against treeNode; it stays null until such
	 * a value arrives.
	 */
	private String refreshValue;
	//参数A 表示取值类型，1：存值 其他：存名称
	private int paramA = 0;
	/**
	 * Parsed from the B entry of tv by setParam; this class only stores it and exposes it.
	 */
	private int paramB = 0;
	@Deprecated
	private int paramC = 0;
	/**
	 * Node names collected by init when sm is "1"; they become the option labels of the plain
	 * dialog in setOption.
	 */
	private Vector<Object> item = null;
	/**
	 * Root passed to MultiSelectTreeList. Its node id is the resolved appointid, and its parent
	 * and name are both set to the empty splitStr.
	 */
	private TreeNode topNode = null;
	/**
	 * Every node returned by rtx.getTree for the current load; the dialog, both lists and value
	 * matching all read from it.
	 */
	private Vector<TreeNode> treeNode = null;
	/**
	 * Current confirmed selection. It is replaced on each confirm, pick or setValue, and read by
	 * getParamAValue to build the submitted value.
	 */
	private Vector<TreeNode> resultNode;
	EditText multi_search = null;
	private MultiSelectTreeList treeList;
	private SimpleSelectTreeList simpletreeList;
	private Vector<TreeNode> searchList;
	/**
	 * Position of the previous single-mode pick, used to clear that row's focus flags on the next
	 * pick; -1 means nothing has been picked yet.
	 */
	private int singleClickLastPosition = -1;
	LinearLayout bodyLayout;
	/**
	 * When set through setInitView(true), initAttributes keeps the existing iView instead of
	 * creating a new one.
	 */
	private boolean isInitView = false;
	/**
	 * 全局对象编号
	 */
	private String parentKey;
	/**
	 * 存储全局对象树控件
	 */
	private Vector<TreeNode> vListTreeNode;
	
	private AttributesBackupUtil attUtil;
	
	/**
	 * Parses the SAX attributes into a MultiSelectSpinnerAttributes, then snapshots them through
	 * attUtil so that restoreAttributes can roll back later changes.
	 */
	public MultiSelectSpinnerPresenter(Rtx rtx, Attributes att) {
		this.rtx = rtx;
		attributes = new MultiSelectSpinnerAttributes();
		attributes.addAttributes(rtx, att);
		attUtil = new AttributesBackupUtil();
		attUtil.backupAttributes(this);
	}
	
	public void restoreAttributes(){
		attUtil.restoreAttributes(this);
	}
	
	public void backupAttributes(){
		attUtil.backupAttributes(this);
	}

	@Override
	public void initAttributes(ExpressionParser ep, DictionaryObj[] values) {
		if(!isInitView){
			iView = new MultiSelectSpinnerView(rtx);
		}
		if (attributes.getTv() != null){
			setParam();
		}
		setListenter();
		
		ConditionUtil.initQvalue(rtx, this, ep, attributes.getQ());
		ConditionUtil.initRd(rtx, this, ep, attributes.getRd());
		ConditionUtil.initNa(rtx, this, ep, attributes.getNa());
		initC(rtx, ep);
		ConditionUtil.initVi(rtx, this, ep, attributes.getVi());
		attributes.setTi(ConditionUtil.getExpressionValue(rtx, ep, attributes.getTi()));
		attributes.setNodeId(ConditionUtil.getExpressionValue(rtx, ep, attributes.getNodeId()));
		attributes.setParentid(ConditionUtil.getExpressionValue(rtx, ep, attributes.getParentid()));
		attributes.setAppointid(ConditionUtil.getExpressionValue(rtx, ep, attributes.getAppointid()));
		attributes.setSm(ConditionUtil.getExpressionValue(rtx, ep, attributes.getSm()));
		attributes.setLm(ConditionUtil.getExpressionValue(rtx, ep, attributes.getLm()));
		attributes.setCm(ConditionUtil.getExpressionValue(rtx, ep, attributes.getCm()));
		rtx.updateDataValue(values, this);
	}
		

	
	/**
	 * With ar "1" the load uses reflash_data; otherwise it uses load_data. Either way the list is
	 * not opened here, because load_data only opens it when ar is "1", and that branch is not
	 * reached with ar "1".
	 */
	public void initData(){
		if(StringUtil.isNotBlank(attributes.getAr()) && attributes.getAr().equals("1")){
			UICore.eventTask(this, (RtxFragmentActivity) rtx.getContext(),
				 null, this, reflash_data, XtionApplication.getInstance().getResources().getString(R.string.progressMsg), null);
		}else{
		UICore.eventTask(this, (RtxFragmentActivity) rtx.getContext(),
				 null, this, load_data, XtionApplication.getInstance().getResources().getString(R.string.progressMsg), null);
		}
		
	}
	
	private void setListenter(){
		iView.getContent().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// rd must be numeric here, since it goes straight to parseDouble; a value of 1
				// (including "1.0") makes the field ignore clicks.
				if(1==Double.parseDouble(getRd())){
					return;
				}
				// With ar "1", every click reloads the data, and load_data's postExecute opens the
				// list once the tree is rebuilt; otherwise the list built earlier opens at once.
				if(StringUtil.isNotBlank(attributes.getAr()) && attributes.getAr().equals("1")){
					UICore.eventTask(MultiSelectSpinnerPresenter.this, (RtxFragmentActivity) rtx.getContext(),
							 null, MultiSelectSpinnerPresenter.this, load_data, XtionApplication.getInstance().getResources().getString(R.string.progressMsg), null);
				}else{
					onClickContent();
				}
			}
		});
	}
	
	/**
	 * tv is a semicolon-separated list. The first letter of each entry picks the field, the second
	 * character is skipped, and the rest is parsed as an int, so "A=1;B=3" gives paramA 1 and
	 * paramB 3. An entry that fails to parse leaves its field unchanged.
	 */
	private void setParam(){
		String param = attributes.getTv();
		String[] strs = param.split(";");
		for (String str : strs) {
			if (str.startsWith("A")){
				try {
					paramA = Integer.parseInt(str.substring(2));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if (str.startsWith("B")){
				try {
					paramB = Integer.parseInt(str.substring(2));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if (str.startsWith("C")){
				try {
					paramC = Integer.parseInt(str.substring(2));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * Refreshes whichever adapters exist, so that focus flags changed since the list was last
	 * shown are drawn correctly.
	 */
	private void onClickContent(){
		if(treeList!=null && treeList.ap != null)
			treeList.ap.notifyDataSetChanged();
		if(simpletreeList!=null && simpletreeList.ap!= null)
			simpletreeList.ap.notifyDataSetChanged();
		showTreeList();
	}
	
	/**
	 * sm "1" shows the plain dialog built from item; any other sm shows the popup. Nothing opens
	 * while pop is still null.
	 */
	private void showTreeList(){
		//普通下拉列表
		if(StringUtil.isNotBlank(attributes.getSm()) && attributes.getSm().equals("1")){
			// A null item passes null to setOption, which then shows nothing.
			setOption(item==null?null:item.toArray(new String[item.size()]));
		}else{
		if(pop != null){
			pop.showAtLocation(iView.getContent(), Gravity.CENTER, 0, 0);
			}
		}
	}
	
	/**
	 * Joins the selected nodes with commas, using node ids when paramA is 1 and names otherwise.
	 * For example, nodes (7,"North") and (9,"South") give "7,9" or "North,South". An empty
	 * selection gives "".
	 */
	public String getParamAValue(){
		String value = "";
		try{
		if (resultNode != null && !resultNode.isEmpty() ){
			for (TreeNode tn : resultNode) {
				if (tn != null){
					if (1 == paramA){
						value += tn.getNode() + ",";
					}else{
						value += tn.getNodeName() + ",";
					}
				}
			}
			// If the joined text contains the select prompt anywhere, the whole value is dropped,
			// so the prompt is never returned as data.
			if(value.contains(XtionApplication.getInstance().getResources().getString(R.string.select))){
				value="";
			}
		}
		
		if(StringUtil.isNotBlank(value)){
			// Removes the trailing comma left by the loop.
			value = value.substring(0, value.length()-1);
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		return value;
	}

	public int getParamA() {
		return paramA;
	}

	public void setParamA(int paramA) {
		this.paramA = paramA;
	}

	public int getParamB() {
		return paramB;
	}

	public void setParamB(int paramB) {
		this.paramB = paramB;
	}
	
	@Deprecated
	public int getParamC() {
		return paramC;
	}
	
	@Deprecated
	public void setParamC(int paramC) {
		this.paramC = paramC;
	}
	
    /**
     * Runs inside the background task. It queries rows for ds using the query values from rtx,
     * builds the node tree, and settles appointid. An empty appointid becomes the parent of the
     * first node, and a set appointid for which getTree returns a null result[1] falls back the
     * same way. topNode then carries that id. lm "1" takes the multi-select branch; any other
     * value also requires ti and fills item for the plain dialog.
     */
    private void init(){
    	if(StringUtil.isNotBlank(attributes.getLm())
    			&& attributes.getLm().equals("1")){
    		treeNode = new Vector<TreeNode>();
    		topNode =new TreeNode();
    		if(attributes.getDs() != null){
    			String splitStr = "";
    			try {
    				Entity.DictionaryObj[] values = rtx.getQueryKeyValueByIO(attributes.getDs());
    				Entity.RowObj[] obj = rtx.getdata(AppContext.getInstance().getEAccount(), attributes.getDs(),1, values, true, getId());
    				Object[] result = rtx.getTree(obj, attributes.getNodeId(), attributes.getParentid(), attributes.getTi(),attributes.getAppointid());
    				treeNode = (Vector<TreeNode>) result[0];
    				if(attributes.getAppointid().equals("")){
    					if(treeNode.size()>0){
    						attributes.setAppointid(treeNode.elementAt(0).getParentNode());	
    					}
    				}else{
    					if(result[1]==null && treeNode.size()>0)
    						attributes.setAppointid(treeNode.elementAt(0).getParentNode());	
    				}
    				
    				topNode.setNode(attributes.getAppointid());
					topNode.setParentNode(splitStr);
					topNode.setNodeName(splitStr);
				} catch (AppException e) {
					e.printStackTrace();
				}
    		}
    	}else{
    		topNode = new TreeNode();
    		treeNode = new Vector<TreeNode>();
    		// item is recreated on every load, so dialog labels from an earlier load do not pile
    		// up.
    		item = new Vector<Object>();
    		String code = "";
    		// Both ds and ti must be non-null and non-empty before any query is made.
    		if (attributes.getDs() != null && !code.equals(attributes.getDs())
    				&& attributes.getTi() != null && !code.equals(attributes.getTi())) {
				String splitStr = "";
				DictionaryObj[] dic = rtx.getQueryKeyValueByIO(attributes.getDs());
				if(attributes.getDs().length()>0){
					try {
						RowObj[] obj = rtx.getdata(AppContext.getInstance().getEAccount(), attributes.getDs(),1, dic, true, getId());
						Object[] result = rtx.getTree(obj, attributes.getNodeId(),
			    				attributes.getParentid(), attributes.getTi(),attributes.getAppointid());
						treeNode = (Vector<TreeNode>) result[0];
						//如果没有顶级对象编号，则显示第一个节点的父节点为第一个节点
						if(attributes.getAppointid().equals("")){
	    					if(treeNode.size()>0){
	    						attributes.setAppointid(treeNode.elementAt(0).getParentNode());	
	    					}
	    				}else{
	    					//未取得顶级节点时，将topNode赋值为第一个节点的父节点
	    					if(result[1]==null)
	    						attributes.setAppointid(treeNode.elementAt(0).getParentNode());	
	    				}
						topNode.setNode(attributes.getAppointid());
						topNode.setParentNode(splitStr);
						topNode.setNodeName(splitStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
				//显示文本
				if(treeNode!=null && treeNode.size()>0)
					if(StringUtil.isNotBlank(attributes.getSm()) && attributes.getSm().equals("1")){
						int length = treeNode.size();
						for (int i=0;i<length;i++) {
							String showStr = treeNode.elementAt(i).getNodeName();
							if(showStr != null)
								item.add(showStr);
						}
					}
					}
				
    		}
    	}
    }

	
	/**
	 * The dialog index picks the node at the same position in treeNode. That node becomes the only
	 * selection, its label is shown, and the formatted value is pushed to the registered tree
	 * node. When the tree is empty, a toast reports that there is nothing to choose.
	 */
	private void setOption(String[] array){
		if (array != null) { 
        	// The light-theme wrapper styles both the dialog and its list rows; -1 below means no
        	// row starts checked.
        	final Context dialogContext = new ContextThemeWrapper(rtx.getContext(), android.R.style.Theme_Light);  
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(dialogContext, android.R.layout.simple_list_item_1, array);  
            if(treeNode!=null && treeNode.size()!=0){
            	AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
                builder.setTitle(XtionApplication.getInstance().getResources().getString(R.string.select_data));  
                builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener(){      
                    public void onClick(DialogInterface dialog, int which){      
                        dialog.dismiss();  
                        resultNode = new Vector<TreeNode>();
                        resultNode.add(treeNode.elementAt(which));
                        iView.getContent().setText(array[which]);                                                                               
                        updateTreeNodeValue((String) getValue());
                    }      
                }); 
                AlertDialog alert = builder.create();
                alert.show();
            }else{
            	Toast.makeText(rtx.getContext(), XtionApplication.getInstance().getResources().getString(R.string.no_data_for_select), Toast.LENGTH_SHORT).show();
            } 
        }  
	}
	
	
	/**
	 * Builds the popup for the multi-select tree and assumes treeList has already been created, as
	 * postExecute does first. The popup has a search box over treeList.searchTreePage, a back
	 * button that moves up a level or closes, a confirm button, and row taps routed to
	 * openListItem.
	 */
	private void initMultiSpinner(){
		View view = LayoutInflater.from(rtx.getContext()).inflate(R.layout.multiselect_layout, null);
		 multi_search = (EditText) view.findViewById(R.id.mult_search);
		multi_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			// Lets the rows inside the list body take focus ahead of the body itself once typing
			// starts.
			bodyLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text restores a copy of the whole searchTreePage. Otherwise matching is a
				// case-sensitive substring test on node names, so "Nor" matches "North" but not
				// "north".
				searchList =new Vector<TreeNode>();
				if(multi_search.getText().toString().equals("")){
					
					searchList=new Vector<TreeNode>(treeList.searchTreePage);		
				}else{
					for (int i = 0; i < treeList.searchTreePage.size(); i++) {
						if (treeList.searchTreePage.elementAt(i)
								.getNodeName().contains(
										multi_search.getText().toString())) {
							searchList.add(treeList.searchTreePage.elementAt(i));
						}
					}
				}			
				treeList.invalidateAdapter(searchList);
				treeList.ap.notifyDataSetChanged();
			}
		});
		
		
		TextView tv_menu = (TextView) view.findViewById(R.id.tv_menu);
		tv_menu.setText(XtionApplication.getInstance().getResources().getString(R.string.back_level));
		
		LinearLayout btnBack = (LinearLayout) view.findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Discards unconfirmed ticks by resetting each node's focus to its confirmed
				// selectFocus flag before navigating.
				if(treeList.treeVector!=null){
				for (TreeNode tn : treeList.treeVector) {
					if(tn.isSelectFocus()){
						tn.setFocus(true);
					}
					else{
						tn.setFocus(false);
					}
				}
				}
				if (treeList.currTreePage != null&&!treeList.currTreePage.isEmpty()) {
					TreeNode node = treeList.currTreePage.elementAt(0);
					MyLog.debug(this.getClass(),XtionApplication.getInstance().getResources().getString(R.string.node_name)+node.getNodeName());
					// When traversNode accepts the first node of the current page, cutIndex drops
					// the last recorded level. When it does not, or the page is empty, the popup
					// closes.
					if (treeList.traversNode(node, false, true)) {
						treeList.cutIndex();
					} else{
						pop.dismiss();
					}
				}
			else{
					pop.dismiss();
				}
			}
		});
		Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ticked (focused) nodes become the confirmed selection, and selectFocus is set on
				// them so that a later back press keeps them. The field then shows the
				// comma-joined names, or the prompt when nothing is ticked.
				resultNode = new Vector<TreeNode>();
				String result = "";
				if(treeList.treeVector!=null){
					for (TreeNode tn : treeList.treeVector) {
						if(tn.isFocus()){
							resultNode.add(tn);
							tn.setselectFocus(true);;
						}else{
							tn.setselectFocus(false);
						}
					}	
					}
				for (TreeNode tn : resultNode) {
					result += tn.getNodeName() + ",";
				}
				if(StringUtil.isNotBlank(result))
					result = result.substring(0, result.length()-1);
				else
					iView.getContent().setText(XtionApplication.getInstance().getResources().getString(R.string.select));
				
				if(StringUtil.isNotBlank(result)){
					iView.getContent().setText(result);
				}
				updateTreeNodeValue((String) getValue());
				pop.dismiss();
			}
		});
		
		// cm "0" hides the confirm button, leaving single taps as the only way to choose.
		if(StringUtil.isNotBlank(attributes.getCm()) && attributes.getCm().equals("0")){
			btnConfirm.setVisibility(View.GONE);
		}else{
			btnConfirm.setVisibility(View.VISIBLE);
		}
		
		if(treeList.ap != null)
			treeList.ap.notifyDataSetChanged();
		bodyLayout = (LinearLayout) view.findViewById(R.id.multi_bodylayout);	

		bodyLayout.addView(treeList);
		treeList.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position,
					long id) {
				openListItem(position);
			}
			
		});
		// A focusable, full-screen popup. A background drawable, here fully transparent, lets
		// touches outside the popup and the back key dismiss it.
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		pop.update();
		ColorDrawable dw = new ColorDrawable(0x00000000);	
		pop.setBackgroundDrawable(dw);   
	}
	
	/**
	 * Handles a tap on the current page. When traversNode does not take the node, the tap selects
	 * it. With cm "1" it toggles the tick icon and the focus. Otherwise it becomes the only pick,
	 * is shown, is pushed to the registered node, and the popup closes. Afterwards the tap is
	 * recorded through addPosition.
	 */
	public void openListItem(int position){	
		try{
			if (treeList.currTreePage.size() > position){
				TreeNode node = treeList.currTreePage.elementAt(position);
				int index = position;
				if (!treeList.traversNode(node, true, false)) {
					if(StringUtil.isNotBlank(attributes.getCm()) && attributes.getCm().equals("1")){
						// getChildAt counts only visible rows, so the first visible position is
						// subtracted; position 12 with row 10 at the top gives child 2.
						ImageView checkBox = ((ImageView) treeList.getChildAt(position-treeList.getFirstVisiblePosition()).
								findViewById(R.id.go_next));
						if (node.isFocus()) {
							checkBox.setBackgroundResource(R.drawable.setting_check_off);
							node.setFocus(false);
						}
						else {
							checkBox.setBackgroundResource(R.drawable.setting_check_on);
							node.setFocus(true);
						}
					}else{
						// Clears the previous pick by its position and then every node in
						// treeVector, so that exactly one node ends up focused.
						if(singleClickLastPosition != -1 && singleClickLastPosition < treeList.currTreePage.size()){
							treeList.currTreePage.elementAt(singleClickLastPosition).setFocus(false);
							treeList.currTreePage.elementAt(singleClickLastPosition).setselectFocus(false);
						}
						
						if(treeList.treeVector != null){
							for (TreeNode tn : treeList.treeVector) {
								tn.setFocus(false);	
								tn.setselectFocus(false);
							}
						}
						resultNode = new Vector<TreeNode>();
						resultNode.add(node);
						node.setFocus(true);
						node.setselectFocus(true);
						iView.getContent().setText(node.getNodeName());
						singleClickLastPosition = position;
						updateTreeNodeValue((String) getValue());
						pop.dismiss();
					}
				}
				// If the last recorded parent equals this node's parent, that entry is cut first,
				// so repeated taps on the same level replace the entry instead of stacking.
				if (treeList.getSelectIndexParentnode().size() > 0) {
					String lastParentNode = treeList
							.getSelectIndexParentnode().elementAt(
									treeList.getSelectIndexParentnode().size() - 1);
					if (lastParentNode.trim().equals(node.getParentNode())) {
						treeList.cutIndex();
					}
				}
				treeList.addPosition(index, node.getParentNode());
			}
		}catch(Exception e){
			e.printStackTrace();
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
	public void setFocusChange(boolean focus) {
		
	}

	@Override
	public void setFocusWidget(Rtx rtx, IPresenter ip) {
		
	}
	
	/**
	 * Evaluates c and uses the result as the widget title.
	 */
	private void initC(Rtx rtx, ExpressionParser ep){
		attributes.setC(ConditionUtil.getExpressionValue(rtx, ep, attributes.getC()));
		setTitle(attributes.getC());
	}
	
	
	public void setTitle(String title){
		// Titles longer than 8 characters keep only their first 7, so a 10-character title becomes
		// 7 characters while an 8-character title stays whole.
		if(title.length() > 8){
			title = title.substring(0, 7);
		}
		iView.getTitle().setSingleLine();
		iView.getTitle().setText(title);
		// The required-field star is shown when na is 1 and is never hidden here.
		if(getNa() == 1){
			iView.getStar().setVisibility(View.VISIBLE);
		}
	}
	
	public String getTitle(){
		return iView.getTitle().getText().toString();
	}
	
	/**
	 * Splits the value on commas and matches each part against node ids or names. For example,
	 * "7,South" selects node 7 and the node named South, and they are shown in treeNode order. A
	 * blank value only shows the prompt and leaves resultNode untouched. Before the tree loads
	 * nothing matches, so the prompt appears; this is why postExecute applies the value again.
	 */
	private void setValue(String value) {
		try{
			if(StringUtil.isBlank(value)){
				iView.getContent().setText(XtionApplication.getInstance().getResources().getString(R.string.select));
			}else{
			String[] values;
			String result = "";
			if(value.contains(",")){
				values = value.split(",");
				getTreeNodeByValue(values);
			}else{
				values = new String[]{value};
				getTreeNodeByValue(values);
			}
			
			for (TreeNode tn : resultNode) {
				result += tn.getNodeName() + ",";
			}
			if(StringUtil.isNotBlank(result))
				result = result.substring(0, result.length()-1);
			else
				iView.getContent().setText(XtionApplication.getInstance().getResources().getString(R.string.select));
			if(StringUtil.isNotBlank(result))
				iView.getContent().setText(result);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * resultNode is reset before the loop. Matched nodes get focus, while the focus of nodes that
	 * do not match is left as it was; the inner break adds each node at most once, even when both
	 * its id and its name match.
	 */
	private void getTreeNodeByValue(String[] values){
		try{
			resultNode = new Vector<TreeNode>();
			for (TreeNode node : treeNode) {
			for (String  value: values) {
				if(node.getNode().equals(value) || node.getNodeName().equals(value)){
					node.setFocus(true);
					resultNode.add(node);
					break;
				}
			}
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public int getQ() {
		int i = 0 ;
		try {
			// The text is parsed as a double and truncated, so "2.7" gives 2; unparsable text
			// gives 0.
			i = (int) Double.parseDouble(attributes.getQ());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}

	@Override
	public void setQ(String q) {
		attributes.setQ(q);
	}

	@Override
	public String getRd() {
		return attributes.getRd();
	}

	@Override
	public void setRd(String rd) {
		attributes.setRd(rd);
	}

	@Override
	public String getVi() {
		return attributes.getVi();
	}

	@Override
	public void setVi(String vi) {
		attributes.setVi(vi);
	}

	@Override
	public int getNa() {
		int i = 0 ;
		try {
			// Same parsing as getQ: the result is truncated, and 0 is returned when parsing fails.
			i = (int) Double.parseDouble(attributes.getNa());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}

	@Override
	public void setNa(String na) {
		attributes.setNa(na);
	}

	@Override
	public boolean showSubmitTips(int se) {
		// The field counts as missing when it is required (na 1), has no value and is visible. The
		// message is shown only when se is neither 0 nor 1, but the flag is returned either way.
		boolean flag = getNa()==1&&getValue()==null&&iView.getVisibility()==View.VISIBLE;
		if(flag&&1!=se&&se!=0){
			rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.choose)+getTitle()+XtionApplication.getInstance().getResources().getString(R.string.multilayer_filter_widget_operation));
		}
		return flag;
	}

	@Override
	public IView getView() {
		return iView;
	}

	@Override
	public Object getValue() {
		// Returns null while the content shows the select prompt, so an unpicked field reports no
		// value; otherwise the selection is formatted according to paramA.
		if(iView == null || iView.getContent() == null || iView.getContent().getText().toString().equals(XtionApplication.getInstance().getResources().getString(R.string.select))){
			return null;
		}
		return getParamAValue();
	}

	@Override
	public String getId() {
		return attributes.getId();
	}

	@Override
	public String getKey() {
		return attributes.getKey();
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
		// Only a DictionaryObj whose Itemcode equals this key is applied; a null Itemname becomes
		// "". The value is also kept for reapplication after loading.
		if(obj != null && this.getKey().equals(obj.Itemcode)){
			refreshValue  = obj.Itemname == null ? "" : obj.Itemname;
			setValue(refreshValue);
		}
	}

	@Override
	public boolean hasGroup() {
		return false;
	}
	@Override
	public void setGroup(boolean group) {
		
	}
	
	/**
	 * Builds the popup for the flat list and assumes simpletreeList has already been created. It
	 * follows the multi-select layout, but search filters simpletreeList.getTreeVector(), back
	 * only restores focus and closes, and confirm reads getResultList.
	 */
	private void initSimpleSpinner(){
		View view = LayoutInflater.from(rtx.getContext()).inflate(R.layout.multiselect_layout, null);
		 multi_search = (EditText) view.findViewById(R.id.mult_search);
		multi_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			bodyLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				searchList =new Vector<TreeNode>();
				if(multi_search.getText().toString().equals("")){
					
					searchList=simpletreeList.getTreeVector();		
				}else{
					for (int i = 0; i < simpletreeList.getTreeVector().size(); i++) {
						if (simpletreeList.getTreeVector().elementAt(i).getNodeName().contains(multi_search.getText().toString())) {
							searchList.add(simpletreeList.getTreeVector().elementAt(i));
						}
					}
				}			
				simpletreeList.invalidateAdapter(searchList);
				simpletreeList.ap.notifyDataSetChanged();
			}
		});
		
		
		TextView tv_menu = (TextView) view.findViewById(R.id.tv_menu);
		tv_menu.setText(XtionApplication.getInstance().getResources().getString(R.string.back));
		
		LinearLayout btnBack = (LinearLayout) view.findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back undoes unconfirmed ticks across treeNode and closes without changing the
				// shown value.
				if(treeNode!=null){
				for (TreeNode tn : treeNode) {
					if(tn.isSelectFocus()){
						tn.setFocus(true);
					}
					else{
						tn.setFocus(false);
					}
				}
				}
				pop.dismiss();
			}
		});
		Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirm collects focused nodes from the list's result set, marks them as
				// confirmed, shows their names or the prompt, and stores the value.
				resultNode = new Vector<TreeNode>();
				String result = "";
				if(simpletreeList.getResultList()!=null){
					for (TreeNode tn : simpletreeList.getResultList()) {
						if(tn.isFocus()){
							resultNode.add(tn);
							tn.setselectFocus(true);
						}else{
							tn.setselectFocus(false);
						}
					}
					}
				for (TreeNode tn : resultNode) {
					result += tn.getNodeName() + ",";
				}
				if(StringUtil.isNotBlank(result))
					result = result.substring(0, result.length()-1);
				else
					iView.getContent().setText(XtionApplication.getInstance().getResources().getString(R.string.select));
				if(StringUtil.isNotBlank(result)){
					iView.getContent().setText(result);
				}
				updateTreeNodeValue((String) getValue());
				pop.dismiss();
			}
		});
		
		if(StringUtil.isNotBlank(attributes.getCm()) && attributes.getCm().equals("0")){
			btnConfirm.setVisibility(View.GONE);
		}else{
			btnConfirm.setVisibility(View.VISIBLE);
		}
		if(simpletreeList.ap!= null)
			simpletreeList.ap.notifyDataSetChanged();
		bodyLayout = (LinearLayout) view.findViewById(R.id.multi_bodylayout);	

		bodyLayout.addView(simpletreeList);
		simpletreeList.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position,
					long id) {
				openSimpleListItem(position);
			}
			
		});
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		pop.update();
		ColorDrawable dw = new ColorDrawable(0x00000000);	
		pop.setBackgroundDrawable(dw);   
	}
	
	/**
	 * 初始化某个对象的树控件信息
	 * @param nodeId 隶属节点编号
	 * @param vList 解析要修改的树控件列表
	 */
	public void initMonopolizeValue(String nodeId, Vector<TreeNode> vList){
		// Only records the list and the key here; updateTreeNodeValue later writes into them.
		vListTreeNode = vList;
		parentKey = nodeId;
	}
	
	/**
	 * 更新一般树控件信息
	 * @param itemname 其中单个对象信息
	 */
	public void updateTreeNodeValue(String itemname){
		// Does nothing until initMonopolizeValue has run. The node whose id matches parentKey is
		// found ignoring case; with parentKey "n2" and nodes [n1, n2] the index is 1. If none
		// matches, the index stays 0 and the first node is updated. The field whose Itemcode
		// matches this key then receives itemname, which may be null.
		if(vListTreeNode != null){
			int index = 0;
			for (int i = 0; i < vListTreeNode.size(); i++) {
				if(vListTreeNode.get(i).getNode().equalsIgnoreCase(parentKey)){
					index  = i;
					break;
				}
			}
			
			TreeNode node = vListTreeNode.get(index);
			for (int j = 0; j < node.getField().length; j++) {
				if(this.getKey().equalsIgnoreCase(node.getField()[j].Itemcode)){
					node.getField()[j].Itemname = itemname;
					break;
				}
			}
		}
	}
	
	/**
	 * Flat-list counterpart of openListItem without level navigation. With cm "1" a tap toggles
	 * the tick; otherwise it becomes the only pick, is stored, and closes the popup. Every tap is
	 * recorded through addPosition.
	 */
	public void openSimpleListItem(int position) {
		try{
			if (simpletreeList.getResultList().size() > position){
				TreeNode node = simpletreeList.getResultList().elementAt(position);
				if(StringUtil.isNotBlank(attributes.getCm()) && attributes.getCm().equals("1")){
					ImageView checkBox = ((ImageView) simpletreeList.getChildAt(position-simpletreeList.getFirstVisiblePosition()).
							findViewById(R.id.go_next));
					if (node.isFocus()) {
						checkBox.setBackgroundResource(R.drawable.setting_check_off);
						node.setFocus(false);
					}
					else {
						checkBox.setBackgroundResource(R.drawable.setting_check_on);
						node.setFocus(true);
					}
				}else{
					// Clears the previous pick by its position and then every node in the result
					// list before the new pick is focused.
					if(singleClickLastPosition != -1 && singleClickLastPosition < simpletreeList.getResultList().size()){
						simpletreeList.getResultList().elementAt(singleClickLastPosition).setFocus(false);
						simpletreeList.getResultList().elementAt(singleClickLastPosition).setselectFocus(false);
					}
					if(simpletreeList.getResultList() != null){
						for (TreeNode tn : simpletreeList.getResultList()) {
							tn.setFocus(false);	
							tn.setselectFocus(false);
						}
					}
					resultNode = new Vector<TreeNode>();
					resultNode.add(node);
					node.setFocus(true);
					node.setselectFocus(true);
					iView.getContent().setText(node.getNodeName());
					singleClickLastPosition = position;
					updateTreeNodeValue((String) getValue());
					pop.dismiss();
				}
				simpletreeList.addPosition(position, node.getParentNode());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	@Override
	public boolean InitView() {
		return false;
	}

	@Override
	public void setInitView(boolean isInitView) {
		this.isInitView = isInitView;
	}

	@Override
	public void execute(int mes, Object obj) {
		switch (mes) {
	    case reflash_data:
			init();
	    	break;
		case load_data:
			init();
			break;
		}
	}

	@Override
	public void postExecute(Object obj) {
    	((RtxFragmentActivity)rtx.getContext()).destroyDialog();
    	int mes = Integer.parseInt(((Object[]) obj)[0].toString());
		simpletreeList = null;
		treeList = null;

    	switch(mes){
    	   case reflash_data:
    		setValue(refreshValue);
   			if(treeNode!=null && treeNode.size()>0){
   				//多选
   				if(StringUtil.isNotBlank(attributes.getLm()) && attributes.getLm().equals("1")){
   					treeList = new MultiSelectTreeList(rtx.getContext(), treeNode, topNode, rtx);
   					treeList.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
   					initMultiSpinner();
   					//默认列表+单选
   					}else{
   						if ((StringUtil.isNotBlank(attributes.getSm()) && attributes.getSm().equals("0"))) {
   							simpletreeList = new SimpleSelectTreeList(rtx.getContext(), treeNode, rtx);
   							simpletreeList.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
   							initSimpleSpinner();
   						}
   						
   					}
   			}

   				
    			break;
    	   case load_data:
    		   setValue(refreshValue);
    			if(treeNode!=null && treeNode.size()>0){
    				//多选
    				if(StringUtil.isNotBlank(attributes.getLm()) && attributes.getLm().equals("1")){
    					treeList = new MultiSelectTreeList(rtx.getContext(), treeNode, topNode, rtx);
    					treeList.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    					initMultiSpinner();
    					//默认列表+单选
    					}else{
    						if ((StringUtil.isNotBlank(attributes.getSm()) && attributes.getSm().equals("0"))) {
    							simpletreeList = new SimpleSelectTreeList(rtx.getContext(), treeNode, rtx);
    							simpletreeList.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    							initSimpleSpinner();
    						}
    						
    					}
    				}
    	         // Only load_data with ar "1" opens the list right away, which is the path taken
    	         // by a content click.
    	         if(StringUtil.isNotBlank(attributes.getAr()) && attributes.getAr().equals("1")){
    	         onClickContent();
    	         }
    			break;	
    			
    	}
	}

	@Override
	public void preExecute(int mes, Object obj) {
    	((RtxFragmentActivity)rtx.getContext()).loading(XtionApplication.getInstance().getResources().getString(R.string.progressMsg));
	}
}
