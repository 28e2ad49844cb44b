/*
 * Presents a clickable text link built from parsed SAX attributes. initAttributes evaluates the
 * label, parameter-continuation and open-mode expressions, then wires focus and click listeners. A
 * click runs onClickByOnChange, which either hands off to the focused widget's change event,
 * starts a configured onClick event, or calls execute. execute gathers key-values plus any
 * selected list row, fills $key# placeholders in the target string, and resolves it through the
 * shared ConditionUtil to a form to navigate to, or opens a map fragment when the target names a
 * uiframe. The view and target string exist only after initAttributes has run.
 */
package com.ixrenix.xtion.widget.presenters;

import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.ListMapFragment;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.FragmentNavigation;
import com.ixrenix.xtion.util.MyLog;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.TreeNode;
import com.ixrenix.xtion.widget.models.LinkLabelAttributes;
import com.ixrenix.xtion.widget.views.IView;
import com.ixrenix.xtion.widget.views.LinkLabelView;

import java.util.UUID;
import java.util.Vector;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity.DictionaryObj;

public class LinkLablePresenter implements IPresenter{

	
	/**
	 * Created lazily in initAttributes, so getView returns null before that call.
	 */
	private LinkLabelView view;
	
	public Rtx rtx = null;
	
	/*
	 * 是否已经初始化
	 */
	private boolean isInitView = false;
	
	/**
	 * 是否有面板
	 */
	private boolean hasPanel;
	
	/**
	 * Shared state for a click: holds the target string (setH), the send-parameter flag (setCp)
	 * and the key-value list, which execute reads back through parseH and getParamObj.
	 */
	public ConditionUtil linkUtil = null;
	
	private LinkLabelAttributes attributes;
	
	/**
	 * 初始化超链接参数
	 * @param rtx
	 * @param att
	 */
	public LinkLablePresenter(Rtx rtx, Attributes att) {
		this.rtx = rtx;
		attributes = new LinkLabelAttributes();
		attributes.addAttributes(rtx, att);
		linkUtil = new ConditionUtil(this.rtx);
	}

	
	@Override
	public void initAttributes(ExpressionParser ep,DictionaryObj[] values){
		// A second call reuses the existing view, but the label, styling and listeners below are
		// applied again.
		if(!isInitView&&view == null){
			view = new LinkLabelView(rtx);
		}
		// Copies the raw target into linkUtil; execute later overwrites it with the
		// placeholder-substituted form.
		setH(attributes.getH());
		// 链接显示标签
		initC(rtx, ep);
		// 是否延续参数
		initCp(rtx, ep);
		// 设置op属性
		attributes.setOp(ConditionUtil.getExpressionValue(rtx, ep, attributes.getOp()));
		// 打开方式
		initTs(rtx, ep);
		// 判断显示方式
		ConditionUtil.initQvalue(rtx,this,ep,attributes.getQ());
		ConditionUtil.initVi(rtx, this, ep, attributes.getVi());
		ConditionUtil.initRd(rtx, this, ep, attributes.getRd());
		// 必填
		ConditionUtil.initNa(rtx, this, ep, attributes.getNa());
		
		
		// http targets are styled by initC as an HTML anchor; every other target gets this
		// underlined, blue, padded look instead.
		if(!attributes.getH().contains("http://")){
			view.getTextView().setMovementMethod(LinkMovementMethod.getInstance());
			view.getTextView().setLinksClickable(true);
			view.getTextView().setLinkTextColor(0xff0000);// 链接文字颜色
			view.getTextView().setTextColor(Color.BLUE);
			view.getTextView().setTextSize(16);
			view.getTextView().setPadding(5, 10, 0, 0);
		}
		
		// Gaining focus registers this link as the context's focus widget, which onClickByOnChange
		// on other widgets consults.
		view.getTextView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					setFocusWidget(rtx,LinkLablePresenter.this);
					view.getTextView().setTextColor(Color.RED);
				}else{
					view.getTextView().setTextColor(Color.GREEN);
				}
			}
		});

		view.getTextView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClickByOnChange(rtx);
			}
		});
		
		rtx.updateDataValue(values, this);
	}
	
	/**
	 * Resolves the target and navigates; a click reaches this only when no onClick event is
	 * configured and the focused widget has no change event.
	 */
	public void execute() {
		
		try {
			Vector<DictionaryObj> kv = rtx.generateKeyValuesVector(true);
			
			// The selected row joins the key-values only for normal-list styles 2 and 3. Otherwise
			// it comes from the fold list: the field matching its list id on the selected group,
			// if that group is expanded and is among the results.
			if(rtx.normalListPresenter != null && (3==rtx.normalListPresenter.getStyle() || 2==rtx.normalListPresenter.getStyle())) {
				DictionaryObj obj = rtx.normalListPresenter.getSelecetedNode();
				if(obj != null) {
					kv.add(obj);
				}
			}else if(rtx.foldListPresenter != null && rtx.foldListPresenter.selectedPosition > -1 && rtx.foldListPresenter.getView().getListView().isGroupExpanded(rtx.foldListPresenter.selectedPosition)
					&& rtx.foldListPresenter.getResults() != null && rtx.foldListPresenter.getResults().size()> 0 && rtx.foldListPresenter.getResults().size() > rtx.foldListPresenter.selectedPosition) {
				TreeNode node = rtx.foldListPresenter.getResults().get(rtx.foldListPresenter.selectedPosition);
				if(node.isExpand()) {
					DictionaryObj[] dics = node.getField();
					for (DictionaryObj dic : dics) {
						if(StringUtil.isEquals(dic.Itemcode, rtx.foldListPresenter.getAttributes().getListId())) {
							kv.add(dic);
							break;
						}
					}
				}
			}
			
			// The key-values must reach linkUtil before parseH, which uses them for conditions and
			// passed parameters.
			linkUtil.setListSendParCode(kv);
			// Targets without the "xw-uiframe" marker are form links; those with it go to the
			// uiframe branch below.
			if(attributes.getH().indexOf("xw-uiframe")==-1){
				String h = attributes.getH();
				int index1=-1,index2=-1;
				// Each pass takes the first $ and first # and replaces that span, and every
				// identical copy of it, with the matching key-value's Itemname, or with nothing if
				// no Itemcode matches. Example: "id=$code#" with code→A1 becomes "id=A1"; with no
				// match, "id=".
				while((index1=h.indexOf("$"))>=0&&(index2=h.indexOf("#"))>0){
					String targetKey = h.substring(index1+1,index2);
					boolean isFound=false;
					for(DictionaryObj obj:kv){
						if(obj.Itemcode.equals(targetKey)){
							h=h.replace(h.substring(index1,index2+1), obj.Itemname);
							// linkUtil is updated after each substitution, so parseH sees the
							// final string; with no placeholders it keeps the value from setH.
							linkUtil.setH(h);
							isFound=true;
							break;
						}
					}
					if(!isFound){
						h=h.replace(h.substring(index1,index2+1), "");
						linkUtil.setH(h);
					}
				}
				// A null result is explained by getSucCode: 0 means the conditions did not match,
				// 2 a malformed conditional expression, anything else a missing target form.
				final UUID uuid = linkUtil.parseH();
				
				System.out.println("LinkLabel execute() uuid:"+uuid);
				
				if (uuid == null) {
					// http targets end here quietly, since the anchor set in initC opens them
					// through the link movement method.
					if(!attributes.getH().contains("http://")){						
						if(linkUtil.getSucCode()==0){
							MyLog.debug(LinkLabelView.class, XtionApplication.getInstance().getResources().getString(R.string.conditions_inconformity));
						}else if(2==linkUtil.getSucCode()){
							MyLog.debug(LinkLabelView.class, XtionApplication.getInstance().getResources().getString(R.string.conditional_expression_format_error));
						}else{
							rtx.showSysMes("目标表单不存在");
						}
					}else{
						return;
					}
				}else{
					// Navigation is posted to the UI handler; parameters gathered in linkUtil are
					// passed only when cp is 1.
					rtx.UIHandler.post(new Runnable() {
						
						@Override
						public void run() {
							if(1==attributes.getCp()){//延续参数
								rtx.loadNavigation(uuid, linkUtil.getParamObj(),attributes.getTs());
							}else{
								rtx.loadNavigation(uuid,null, attributes.getTs());
							}
						}
					});
				}
			}else{
				// Only the map uiframe is handled, and it needs the normal list's vList to be
				// loaded first, otherwise a snackbar is shown.
				String uiframe = linkUtil.parseUIFrame(attributes.getH());
				if(uiframe.equals(XtionApplication.getInstance().getResources().getString(R.string.map))) {
					rtx.UIHandler.post(new Runnable() {
						
						@Override
						public void run() {
							if(rtx.getContext() instanceof RtxFragmentActivity) {
								final RtxFragmentActivity activity = (RtxFragmentActivity) rtx.getContext();
								if(rtx.normalListPresenter == null || rtx.normalListPresenter.vList == null) {
									activity.showSnackBar(activity.getString(R.string.store_list_init_unfinished_cannot_open_map));
								}else {
									ListMapFragment mfrag = ListMapFragment.newInstance(rtx);
									rtx.dismissDialog();
									FragmentNavigation.getInstance().addFragmentToStack(ListMapFragment.class.getSimpleName(), R.id.rtx_main, null, mfrag, activity);
									activity.setCurrentFragment(mfrag);
								}
							}
						}
					});
				}
			}
		} catch (Exception e) {
			// Any failure is printed and an open dialog of the hosting activity is destroyed, so
			// no progress dialog is left on screen.
			e.printStackTrace();
			if(rtx.getContext() instanceof RtxFragmentActivity) {
				if(((RtxFragmentActivity)rtx.getContext()).getDialog() != null) {
					((RtxFragmentActivity)rtx.getContext()).destroyDialog();
				}
			}
			return;
		}
	}
	
	@Override
	public void onChange(Rtx rtx, String[] curevent) {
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
		ConditionUtil.setFocusWidget(rtx, presenter);
		
	}
	
	/**
	 * Evaluates the label expression; an http target becomes a red anchor pointing at the target,
	 * any other target plain underlined text.
	 */
	private void initC(Rtx rtx,ExpressionParser ep){
		attributes.setC(ConditionUtil.getExpressionValue(rtx, ep, attributes.getC()));
		if (attributes.getH().contains("http://")) {
			String s = "<a href=\"" + attributes.getH() + "\"><font color='red'>"
					+ attributes.getC() + " </font></a>";
			view.getTextView().setText(Html.fromHtml(s));
			view.getTextView().setMovementMethod(LinkMovementMethod.getInstance());
			view.getTextView().setLinksClickable(true);
		} else {
			view.getTextView().setText(Html.fromHtml("<u>"+attributes.getC()+"</u>"));
		}
	}
	
	/**
	 * The evaluated text is parsed as a double and truncated, so "1.0" gives 1; unparseable or
	 * null text falls back to 0.
	 */
	private void initCp(Rtx rtx,ExpressionParser ep) {
		attributes.setCpStr(ConditionUtil.getExpressionValue(rtx, ep, attributes.getCpStr()));
		try {
			setCp((int)Double.parseDouble(attributes.getCpStr()));
		} catch (Exception e) {
			setCp(0);
		}
	}

	/**
	 * Parsed the same way as cp: "2.0" gives 2, and anything unparseable gives 0.
	 */
	private void initTs(Rtx rtx, ExpressionParser ep) {
		attributes.setTsStr(ConditionUtil.getExpressionValue(rtx, ep, attributes.getTsStr()));
		try {
			setTs((int) Double.parseDouble(attributes.getTsStr()));
		} catch (Exception e) {
			setTs(0);
		}
	}
	/**
	 * If the focused widget has a change event, it runs first with this link's onClick (if set)
	 * and "lk:" plus this id; otherwise the click is recorded, then the onClick event starts or,
	 * when blank, execute runs directly.
	 */
	@Override
	public void onClickByOnChange(Rtx rtx) {
		if(rtx.focusWidget != null) {
			if(rtx.focusWidget.isHasChangeEvent()) {
				if(attributes.getOnClick() != null && !"".equals(attributes.getOnClick().trim())){
					ConditionUtil.onclickByOnChange(rtx,this,new String[]{attributes.getOnClick(),"lk:"+this.getId()});
				}else {
					ConditionUtil.onclickByOnChange(rtx,this,new String[]{"lk:"+this.getId()});
				}
			}else {
				ConditionUtil.onclickByOnChange(rtx,this,null);
				if(attributes.getOnClick() != null && !"".equals(attributes.getOnClick().trim())) {
					ConditionUtil.startEvent(rtx,new String[]{attributes.getOnClick(),"lk:"+this.getId()});
				}else {
					execute();
				}
			}
		}else {
			ConditionUtil.onclickByOnChange(rtx,this,null);
			if(attributes.getOnClick() != null && !"".equals(attributes.getOnClick().trim())) {
				ConditionUtil.startEvent(rtx,new String[]{attributes.getOnClick(),"lk:"+this.getId()});
			}else {
				execute();
			}
		}
		// Turns the text red after every click, whichever path was taken.
		view.getTextView().setTextColor(Color.RED);
	}
	
	/**
	 * Only cp 1 switches parameter sending on; other values leave the earlier setting unchanged.
	 */
	public void setCp(int cp) {
		attributes.setCp(cp);
		if(1 == cp) {
			linkUtil.setSendParam(true);
		}
	}
	
	public int getCp() {
		return attributes.getCp();
	}
	
	public void setTs(int ts) {
		attributes.setTS(ts);
	}
	public int getTs() {
		return attributes.getTs();
	}
	
	/**
	 * The target is kept in linkUtil, not in attributes, so getH returns the substituted string
	 * after execute has run.
	 */
	public void setH(String h) {
		linkUtil.setH(h);
	}
	
	public String getH() {
		return linkUtil.getH();
	}

	@Override
	public IView getView() {
		return view;
	}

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
		return hasPanel;
	}

	@Override
	public void setPanel(boolean hasPanel) {
		this.hasPanel=hasPanel;
	}

	@Override
	public void setValue(DictionaryObj obj) {
		// The text changes only for a non-empty Itemname whose Itemcode equals this link's key;
		// other objects are ignored.
		if (obj != null && obj.Itemname != null && !"".equals(obj.Itemname)) {
			if (getKey() != null && getKey().equals(obj.Itemcode)) {
				view.getTextView().setText(obj.Itemname != null ? obj.Itemname : "");
			}
		}		
	}

	/**
	 * Parses q as a double and truncates it, e.g. "2.5" gives 2; unparseable or null text prints a
	 * stack trace and gives 0.
	 */
	@Override
	public int getQ() {
		int i = 0;
		try {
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
	
	/**
	 * Same parsing as getQ, returning 0 when na cannot be parsed.
	 */
	@Override
	public int getNa() {
		int i = 0;
		try {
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
		return false;
	}
	
	@Override
	public String getKey() {
		return attributes.getKey();
	}


	@Override
	public boolean hasGroup() {
		return false;
	}


	@Override
	public void setGroup(boolean group) {
	}


	@Override
	public boolean InitView() {
		return isInitView;
	}


	@Override
	public void setInitView(boolean isInitView) {
		this.isInitView=isInitView;
	}
}
