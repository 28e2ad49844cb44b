/*
 * Shows a flat, single-level list of TreeNode entries with a check mark on or off according to
 * each node's isFocus. treeVector is the source list; resultList, copied from it at construction,
 * is what the adapter reads. invalidateAdapter refills resultList from any list and installs a new
 * adapter. Selected indices and their parent keys go on two parallel stacks, and setNextFormUUID
 * hands a key to a ConditionUtil created on first use.
 */
package com.ixrenix.xtion.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.ConditionUtil;

import java.util.Vector;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 单选组件的列表类
 */
public class SimpleSelectTreeList extends ListView {

	private String ID;

	private String uuid;

	private ConditionUtil linkUtil = null;

	private int na;
	/* 源列表 */
	private Vector<TreeNode> treeVector = null;
	/* 结果列表 */
	private Vector<TreeNode> resultList = null;
	/** 跳转的模式 */
	private int jumpmode = 0;

	Vector<TreeNode> dirV;

	private Rtx rtx = null;
	/** 存放已勾选过的条目IndexV **/
	private Vector<String> selectIndexV = new Vector<String>();
	/** 存放已勾选过的条目ParentnodeV **/
	private Vector<String> selectIndexParentnodeV = new Vector<String>();

	private String qvalue;
	private int selectedindex;

	class ViewHolder {

		public ImageView go_next;

		public TextView tv;

		public RelativeLayout layout;
	}

	public SimpleSelectAdapter ap;

	public SimpleSelectTreeList(Context context, Vector<TreeNode> treeVector, Rtx rtx) {
		super(context);
		this.rtx = rtx;
		this.treeVector = treeVector;
		// resultList is a separate vector, so later changes to treeVector, including
		// setTreeVector, reach the screen only through invalidateAdapter. The vector passed in
		// must not be null, since the copy reads its contents.
		resultList = new Vector<TreeNode>(treeVector);
		this.setCacheColorHint(0);
		ap = new SimpleSelectAdapter();
		setAdapter(ap);
	}

	/**
	 * The index is stored as text; both stacks grow together, so position i in one matches
	 * position i in the other.
	 */
	public void addPosition(int index, String parentnode) {
		selectIndexV.addElement(index + "");
		selectIndexParentnodeV.addElement(parentnode);
	}

	public Vector<String> getSelectIndex() {
		return selectIndexV;
	}

	public Vector<String> getSelectIndexParentnode() {
		return selectIndexParentnodeV;
	}

	public void setQvalue(String q) {
		qvalue = q;
	}

	public String getQvalue() {
		return qvalue;
	}

	public int getNa() {
		return na;
	}

	public void setNa(int na) {
		this.na = na;
	}

	/**
	 * Copies the entries into the existing vector instead of replacing the reference, so holders
	 * of getTreeVector see the new entries; the displayed rows are not refreshed.
	 */
	public void setTreeVector(Vector<TreeNode> treeVector) {
		this.treeVector.clear();
		this.treeVector.addAll(treeVector);
	}

	public Vector<TreeNode> getTreeVector() {
		return treeVector;
	}

	public void setID(String id) {
		this.ID = id;
	}

	public String getID() {
		return ID;
	}

	/**
	 * The ConditionUtil is created only on the first call and reused afterwards.
	 */
	public void setNextFormUUID(String uuid) {
		this.uuid = uuid;
		if (linkUtil == null) {
			linkUtil = new ConditionUtil(rtx);
		}
		linkUtil.setH(this.uuid);
	}

	public String getNextFormUUID() {
		return uuid;
	}

	public ConditionUtil getLinkUtil() {
		return linkUtil;
	}

	public void setJumpMode(int mode) {
		jumpmode = mode;
	}

	public int getJumpMode() {
		return jumpmode;
	}

	/**
	 * Reads resultList on every call; invalidateAdapter installs a new instance each time it
	 * refills resultList.
	 */
	public class SimpleSelectAdapter extends BaseAdapter {

		public SimpleSelectAdapter() {
			super();
		}

		@Override
		public int getCount() {
			return resultList == null ? 0 : resultList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return resultList.elementAt(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			if (convertView == null) {
				final LayoutInflater mInflater = LayoutInflater.from(rtx.getContext());
				convertView = mInflater.inflate(R.layout.list_multilselect_layout, arg2, false);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.name);
				holder.go_next = (ImageView) convertView.findViewById(R.id.go_next);
				holder.layout = (RelativeLayout) convertView.findViewById(R.id.list_multilayout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			TreeNode node = resultList.elementAt(arg0);
			if (node != null) {
				// Every row shows a check box; unlike the multi-select list, there is no
				// next-level arrow.
				holder.go_next.setBackgroundResource(R.drawable.setting_check_off);
				if (node.isFocus())
					holder.go_next.setBackgroundResource(R.drawable.setting_check_on);
				else
					holder.go_next.setBackgroundResource(R.drawable.setting_check_off);
				holder.tv.setText(node.getNodeName());
			}
			return convertView;
		}
	}

	public void invalidateAdapter(Vector<TreeNode> list) {
		resultList.clear();
		resultList.addAll(list);
		ap = new SimpleSelectAdapter();
		setAdapter(ap);
	}

	/**
	 * Returns the live vector the adapter reads, not a copy.
	 */
	public Vector<TreeNode> getResultList() {
		return resultList;
	}

}
