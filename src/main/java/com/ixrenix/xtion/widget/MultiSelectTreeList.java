/*
 * Shows one level of a TreeNode tree at a time as a checkable list. traversNode picks either the
 * children of a node (going down) or the level above it (going up) from the flat treeVector by
 * matching parent keys to node keys, copies them into currTreePage and installs a new
 * MultiSelectAdapter. Levels with a single entry are skipped by recursion. getLastNode marks
 * entries without children, so the adapter shows them with a check box and the rest with a next
 * arrow. A stack of chosen indices and parent keys, kept by addPosition and cutIndex, lets
 * traversNode restore the list position.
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

public class MultiSelectTreeList extends ListView {

	private String ID;

	private String uuid;

	private ConditionUtil linkUtil = null;

	private int na;

	/**
	 * Flat list of every node; the tree shape comes only from each node's parent key matching
	 * another node's key.
	 */
	public Vector<TreeNode> treeVector = null;
	/**
	 * 当前显示页面
	 */
	public Vector<TreeNode> currTreePage = new Vector<TreeNode>();

	/**
	 * Refers to the same vector as the level traversNode last built, while currTreePage holds its
	 * own copy of those entries.
	 */
	public Vector<TreeNode> searchTreePage = new Vector<TreeNode>();
	/** 跳转的模式 */
	private int jumpmode = 0;

	/**
	 * Entries of the level being built by traversNode; a new vector is made on each call.
	 */
	Vector<TreeNode> dirV;

	/**
	 * 根节点
	 */
	private TreeNode topLevelNode;

	private Rtx rtx = null;
	/** 存放已勾选过的条目IndexV **/
	private Vector<String> selectIndexV = new Vector<String>();
	/** 存放已勾选过的条目ParentnodeV **/
	private Vector<String> selectIndexParentnodeV = new Vector<String>();

	private String qvalue;

	/**
	 * Set to 1 while traversNode descends through a single child and -1 otherwise. getLastNode
	 * also writes it, so each getLastNode call changes what traversNode does next. When a descent
	 * ends on a node without children, the value 1 makes traversNode show that node alone instead
	 * of returning false.
	 */
	public int lastNode = -1;

	class ViewHolder {

		public ImageView go_next;

		public TextView tv;

		public RelativeLayout layout;
	}

	public MultiSelectAdapter ap;
	/**
	 * Row to scroll to after a level is shown; both traversNode and getLastNode reset it to 0.
	 */
	private int selectedindex;

	public MultiSelectTreeList(Context context, Vector<TreeNode> treeVector,
			TreeNode topLevelNode, Rtx rtx) {
		super(context);
		this.rtx = rtx;
		this.treeVector = treeVector;
		this.topLevelNode = topLevelNode;
		// A cache colour hint of 0 is transparent, so the list background shows through while
		// scrolling.
		this.setCacheColorHint(0);

		// 定位勾选
		String parentnode = "";
		boolean isParentnode = false;
		if (parentnode != null && !"".equals(parentnode)) {
			for (int i = 0; i < treeVector.size(); i++) {
				TreeNode nd = treeVector.elementAt(i);
				if (nd.getNode().equals(parentnode)) {
					isParentnode = true;
					traversNode(nd, true, true);
					cutIndex();
					break;
				}
			}
		}
		// Without a matching parent key, the list opens on the children of the root, going down
		// and restoring the last stored index.
		if (!isParentnode) {
			traversNode(topLevelNode, true, true);
		}
	}

	/**
	 * Pushes a pair onto two parallel stacks; the index is kept as text and parsed back in
	 * traversNode, so both vectors have to grow and shrink together.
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

	/**
	 * Pops the last pair from both stacks, and does nothing when they are empty.
	 */
	public void cutIndex() {
		if (selectIndexV.size() > 0) {
			selectIndexV.removeElementAt(selectIndexV.size() - 1);
			selectIndexParentnodeV.removeElementAt(selectIndexParentnodeV
					.size() - 1);
		}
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

	public void setTreeVector(Vector<TreeNode> treeVector) {
		this.treeVector = treeVector;
	}

	public Vector<TreeNode> getTreeVector() {
		return treeVector;
	}

	public void setTopLevelNode(TreeNode topLevelNode) {
		this.topLevelNode = topLevelNode;
	}

	public TreeNode getTopLevelNode() {
		return topLevelNode;
	}

	public void setID(String id) {
		this.ID = id;
	}

	public String getID() {
		return ID;
	}

	/**
	 * Creates the ConditionUtil on first use only, then passes the key to it; later calls reuse
	 * the same instance.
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

	/*
	 * 采用递归的方法,在向下遍历树层次时,一旦遇到仅有一个子结点的情况,
	 * 则自动跳转到下一层次节点,并呈现给列表.
	 */
	public boolean traversNode(TreeNode node, boolean isNextPage,
			boolean isShowSelectedItem) {

		// Returns true when a new page was shown, either a level of two or more entries or a lone
		// end node. In the one-node tree case the node is shown but false is still returned; in
		// every other false case the displayed page is left as it was.
		selectedindex = 0;
		if ((treeVector == null) || (treeVector.size() == 0)) {
			return false;
		}

		// A tree of one node is shown as is, whatever node was passed.
		if (treeVector.size() == 1) {
			currTreePage.clear();
			currTreePage.addAll(treeVector);
			searchTreePage = treeVector;
			ap = new MultiSelectAdapter();
			setAdapter(ap);
			setSelection(selectedindex);
			return false;
		}

		dirV = new Vector<TreeNode>();
		if (!isNextPage) { // 上级

			// The parent is already a top-level entry, so there is no level above to show.
			if (topLevelNode.getNode().equals(node.getParentNode())) {
				return false;
			}

			for (int i = 0; i < treeVector.size(); i++) {
				TreeNode tempnode = treeVector.elementAt(i);

				// Finds the parent, then collects every node that shares the parent's own parent,
				// which is the level the parent sits in.
				if (node.getParentNode().equals(tempnode.getNode())) {
					for (int j = 0; j < treeVector.size(); j++) {
						TreeNode tempnode2 = treeVector.elementAt(j);
						if (tempnode2.getParentNode().equals(
								tempnode.getParentNode())) {
							if (!getLastNode(tempnode2, true)) {
								tempnode2.setLastNode(true);
							}
							dirV.addElement(tempnode2);
						}
					}
					break;
				}
			}
		} else { // 下级
			for (int i = 0; i < treeVector.size(); i++) {
				TreeNode tempnode = treeVector.elementAt(i);
				if (tempnode.getParentNode().equals(node.getNode())) {
					// getLastNode returns false for a node without children, so such nodes are
					// marked as end nodes and get a check box in the adapter.
					if (!getLastNode(tempnode, true)) {
						tempnode.setLastNode(true);
					}
					dirV.addElement(tempnode);
				}
			}
		}

		// Two or more entries form a page; because currTreePage is a copy, invalidateAdapter can
		// change the shown rows without touching searchTreePage.
		if ((dirV != null) && (dirV.size() > 1)) {
			lastNode = -1;
			currTreePage.clear();
			currTreePage.addAll(dirV);
			searchTreePage = dirV;
			// 显示已勾选的位置
			if (isShowSelectedItem && selectIndexV.size() > 0) {
				// The top of the index stack is the row to restore; for example, a stored "7" on a
				// level of 5 rows falls back to row 0.
				selectedindex = Integer.parseInt(selectIndexV.elementAt(
						selectIndexV.size() - 1).toString());
				if (selectedindex >= currTreePage.size()) {
					selectedindex = 0;
				}
			}
			ap = new MultiSelectAdapter();
			setAdapter(ap);
			setSelection(selectedindex);
			return true;
		} else {

			if (isNextPage) {
				// A single child is skipped. If A's only child B has children C and D, lastNode
				// becomes 1 and the call recurses on B, which shows C and D. B's UUID, when
				// present, is passed to setNextFormUUID on the way down.
				if (dirV.size() == 1) {
					if (dirV.elementAt(0).getUUID() != null) {
						setNextFormUUID(dirV.elementAt(0).getUUID());
					}
					lastNode = 1;
					return traversNode(dirV.elementAt(0), true,
							isShowSelectedItem);
				} else {
					// There are no children below this node. If the call was reached by skipping a
					// single child, that child is a leaf and is shown alone as a one-row page; a
					// direct call on a leaf returns false.
					if (lastNode == -1) {
						return false;
					} else {
						lastNode = -1;
						if (!getLastNode(node, true)) {
							node.setLastNode(true);
						}
						dirV.addElement(node);
						currTreePage.clear();
						currTreePage.addAll(dirV);
						searchTreePage = dirV;
						ap = new MultiSelectAdapter();
						setAdapter(ap);
						setSelection(0);
						return true;
					}
				}
			} else {
				// Going up, a level of one entry is skipped by repeating the step upward from that
				// entry.
				if (dirV.size() == 1) {
					return traversNode(dirV.elementAt(0), false,
							isShowSelectedItem);
				} else {
					return false;
				}
			}
		}

	}

	/**
	 * Uses the same child and level lookups as traversNode but shows nothing. Going down, it
	 * returns true when the node has at least one child, so false marks a node without children.
	 * As side effects it resets selectedindex and sets lastNode to 1 for exactly one child and to
	 * -1 otherwise.
	 */
	private boolean getLastNode(TreeNode node, boolean isNextPage) {

		selectedindex = 0;
		if ((treeVector == null) || (treeVector.size() == 0)
				|| (treeVector.size() == 1)) {
			return false;
		}
		Vector<TreeNode> tempDiv = new Vector<TreeNode>();
		if (!isNextPage) { // 上级

			if (topLevelNode.getNode().equals(node.getParentNode())) {
				return false;
			}

			for (int i = 0; i < treeVector.size(); i++) {
				TreeNode tempnode = treeVector.elementAt(i);
				if (node.getParentNode().equals(tempnode.getNode())) {
					for (int j = 0; j < treeVector.size(); j++) {
						TreeNode tempnode2 = treeVector.elementAt(j);
						if (tempnode2.getParentNode().equals(
								tempnode.getParentNode())) {
							tempDiv.addElement(tempnode2);
						}
					}
					break;
				}
			}
		} else { // 下级
			for (int i = 0; i < treeVector.size(); i++) {
				TreeNode tempnode = treeVector.elementAt(i);
				if (tempnode.getParentNode().equals(node.getNode())) {
					tempDiv.addElement(tempnode);
				}
			}
		}

		if ((tempDiv != null) && (tempDiv.size() > 1)) {
			lastNode = -1;
			return true;
		} else {

			if (isNextPage) {
				if (tempDiv.size() == 1) {
					lastNode = 1;
					return true;
				} else {
					lastNode = -1;
					return false;
				}
			} else {
				if (tempDiv.size() == 1) {
					return true;
				} else {
					return false;
				}
			}
		}

	}

	/**
	 * Reads currTreePage on every call; every place in this class that changes currTreePage also
	 * installs a fresh instance.
	 */
	public class MultiSelectAdapter extends BaseAdapter {

		public MultiSelectAdapter() {
			super();
		}

		@Override
		public int getCount() {

			return currTreePage == null ? 0 : currTreePage.size();
		}

		@Override
		public Object getItem(int arg0) {
			return currTreePage.elementAt(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// Rows are recycled: the ViewHolder is stored as the view's tag, so findViewById runs
			// only when a row view is first inflated.
			if (convertView == null) {
				final LayoutInflater mInflater = LayoutInflater.from(rtx
						.getContext());
				convertView = mInflater.inflate(
						R.layout.list_multilselect_layout, arg2, false);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.name);
				holder.go_next = (ImageView) convertView
						.findViewById(R.id.go_next);
				holder.layout = (RelativeLayout) convertView
						.findViewById(R.id.list_multilayout);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			TreeNode node = currTreePage.elementAt(arg0);
			if (node != null) {

				// End nodes show a check box that follows isFocus; other nodes show an arrow
				// leading to the next level.
				if (node.isLastNode()) {

					holder.go_next
							.setBackgroundResource(R.drawable.setting_check_off);
					if (node.isFocus())
						holder.go_next
								.setBackgroundResource(R.drawable.setting_check_on);
					else
						holder.go_next
								.setBackgroundResource(R.drawable.setting_check_off);

				} else {
					holder.go_next
							.setBackgroundResource(R.drawable.next_node);
				}
				holder.tv.setText(node.getNodeName());
			}
			return convertView;
		}
	}

	/**
	 * Replaces the shown rows with a copy of the given list's contents and installs a new adapter;
	 * searchTreePage and the stored indices stay unchanged.
	 */
	public void invalidateAdapter(Vector<TreeNode> list) {
		currTreePage.clear();
		currTreePage.addAll(list);
		ap = new MultiSelectAdapter();
		setAdapter(ap);
	}

}
