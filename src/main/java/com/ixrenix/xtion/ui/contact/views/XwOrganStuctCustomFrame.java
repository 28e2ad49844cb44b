/*
 * Builds a two-pane organization view: it inflates a layout holding a left and a right ListView
 * and adds it as its only child, each list bound to an adapter over a list this view owns. Callers
 * replace pane contents through setLLtvData/setRLtvData or the reload methods, which copy into
 * those same list objects so the adapters keep their references, then notifyDataSetChanged redraws
 * them. Item clicks go to caller listeners, the left adapter tracks a selected row, and
 * setRightViewAnim gives the right list a staggered entry animation.
 */
package com.ixrenix.xtion.ui.contact.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.adapter.OrganStructLeftAdapter;
import com.ixrenix.xtion.ui.adapter.OrganStructRightAdapter;
import com.ixrenix.xtion.ui.bean.ContactBean;
import com.ixrenix.xtion.widget.Rotate3dAnimation;

import java.util.ArrayList;
import java.util.List;

public class XwOrganStuctCustomFrame extends LinearLayout {

	private Context mContext = null;
	private LinearLayout mParentLayout = null;
	private ListView m_Ltv_Left = null;
	private ListView m_Ltv_Right = null;
	private List<ContactBean> m_datalist_Left = null;
	private List<ContactBean> m_datalist_Right = null;
	private OrganStructLeftAdapter m_Adapter_Left = null;
	private OrganStructRightAdapter m_Adapter_Right = null;
	
	public XwOrganStuctCustomFrame(Context context) {
		super(context);
		mContext = context;
		initView();
	}
	
	public XwOrganStuctCustomFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}
	private void initView(){
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the layout_* attributes on the XML root are not applied;
		// addView below gives it default LinearLayout params instead.
		mParentLayout = (LinearLayout)inflater.inflate(R.layout.frame_organstruct_view, null);	
		m_Ltv_Left = (ListView) mParentLayout.findViewById(R.id.lv_left);
		m_Ltv_Right = (ListView) mParentLayout.findViewById(R.id.lv_right);
		// The adapters keep these list objects, so later updates must change their contents rather
		// than assign new lists.
		m_datalist_Left = new ArrayList<ContactBean>();
		m_Adapter_Left = new OrganStructLeftAdapter(mContext, m_datalist_Left);
		m_Ltv_Left.setAdapter(m_Adapter_Left);
		m_datalist_Right = new ArrayList<ContactBean>();
		m_Adapter_Right = new OrganStructRightAdapter(mContext, m_datalist_Right);
		m_Ltv_Right.setAdapter(m_Adapter_Right);
		this.setOrientation(VERTICAL);
	    this.addView(mParentLayout);
	}
	
	

	
	public void setLeftOnItemClickListener(AdapterView.OnItemClickListener itemListener){
		m_Ltv_Left.setOnItemClickListener(itemListener);
	}
	
	public void setRightOnItemClickListener(AdapterView.OnItemClickListener itemListener){
		m_Ltv_Right.setOnItemClickListener(itemListener);
	}
	
	/**
	 * 更新组织架构刷新listview数据
	 */
	public void updateOrganStruct(){
		m_Adapter_Left.notifyDataSetChanged();
		m_Adapter_Right.notifyDataSetChanged();
	}
	
	/**
	 * Replaces both panes and refreshes both adapters; neither argument may be null because addAll
	 * reads it.
	 */
	public void reloadOrganStruct(List<ContactBean> lList,List<ContactBean> rList){
		setLLtvData(lList);
		setRLtvData(rList);
		updateOrganStruct();
	}
	
	/**
	 * 更新左侧树形结构
	 * @param lList
	 */
	public void reloadLtOrganStruct(List<ContactBean> lList){
		setLLtvData(lList);
		m_Adapter_Left.notifyDataSetChanged();
	}
	/**
	 * 更新右侧列表
	 * @param rList
	 */
	public void reloadRtOrganStruct(List<ContactBean> rList){
		setRLtvData(rList);
		m_Adapter_Right.notifyDataSetChanged();
	}
	/**
	 * 重新设置listview 数据
	 * @param lList
	 */
	public void setLLtvData(List<ContactBean> lList){
		// Clear-then-copy keeps the adapter's list reference; the size check only skips clearing
		// an already empty list. No refresh happens here, so call notifyDataSetChanged or a reload
		// method afterwards.
		if(m_datalist_Left.size()>0)m_datalist_Left.clear();
		m_datalist_Left.addAll(lList);
	}

	/**
	 * 重新设置listview 数据
	 * @param rList
	 */
	public void setRLtvData(List<ContactBean> rList){
		if(m_datalist_Right.size()>0)m_datalist_Right.clear();
		m_datalist_Right.addAll(rList);
	}
	
   public void setLtSelectPosition(int position){
	   // The refresh is needed so visible rows redraw with the new selection.
	   m_Adapter_Left.setSelectedPosition(position);
	   m_Adapter_Left.notifyDataSetChanged();
	}
   
   
   /**
    * 设置右侧的动画
    */
   public void setRightViewAnim(){
		Animation anim = new Rotate3dAnimation(90, 0, 0.5f, 0.5f, 0.5f, false);
		anim.setDuration(200);
     	// Each row starts 0.1 of the 200 ms duration, that is 20 ms, after the previous one, first
     	// row first; the controller only takes effect when the list next lays out its children.
     	LayoutAnimationController lac = new LayoutAnimationController(anim, 0.1f);
		lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
		m_Ltv_Right.setLayoutAnimation(lac);	
   }
	
}
