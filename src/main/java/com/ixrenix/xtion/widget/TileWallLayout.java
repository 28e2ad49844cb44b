/*
 * Lays out a vertical tile wall of TreeNode items: in plain mode a fixed top GridView shows the
 * first numOfColumn items, and a ViewPager of GridViews with a circle page indicator shows the
 * rest at numOfColumn squared per page; in multi-link mode there is no top grid and each page
 * holds numOfColumn times (numOfColumn + 1) items. loadData and updateData slice the node vector
 * with getItems and size the pager with calcNumOfPage. Plain-mode taps go to an XwGridViewIEvent
 * listener. Multi-link taps walk the tree by parent node ids, either drilling into children or
 * resolving a target form through ConditionUtil and Rtx. On a jump, the selection-index and
 * parent-node stacks are encoded into a navigation parameter that the multi-link loadData later
 * parses back.
 */
package com.ixrenix.xtion.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.data.TileWallGridAdapter;
import com.ixrenix.xtion.data.TileWallPagerAdapter;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.MyLog;
import com.ixrenix.xtion.util.Navigation;
import com.ixrenix.xtion.util.StringEx;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.models.MultiLinkAttributes;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

public class TileWallLayout extends LinearLayout {
	/**
	 * These two values of flag choose which multi-link click handler a pager tap runs.
	 */
	public static final int NINEGRID = 0;
	public static final int TREELIST = 1;

	private XwGridViewIEvent m_XwGridViewIV = null;
	private Context mContext = null;
	private GridView mGridView;
	private ViewPager mPager;
	private List<TileWallGridAdapter> adapters;
	private TileWallGridAdapter firstAdapter;
	private TileWallPagerAdapter pagerAdapter;
	/**
	 * Fixed at construction; it decides whether the top grid exists and which page size getItems
	 * and calcNumOfPage use.
	 */
	private boolean isMultiLinkPresenter = false;
	private String uuid;
	private ConditionUtil linkUtil = null;
	private TreeNode topNode;
	private String parentnode = null;
	/**
	 * Read only by the grid click handler, through getJumpMode, when it loads the target form.
	 */
	private int jumpmode = 0;
	/**
	 * Taken from the last entry of selectIndexV; reset to 0 by openNext and openUpwards, and set
	 * back to 0 when it is not below the size of the shown node list.
	 */
	private int selectedindex;
	/**
	 * selectIndexV and selectIndexParentnodeV act as parallel stacks: both are filled from the
	 * parametric string, and cutIndex pops one entry from each together.
	 */
	private Vector<String> selectIndexV = new Vector<String>();
	private Vector<String> selectIndexParentnodeV = new Vector<String>();
	private Vector<TreeNode> treeVector;
	private Rtx rtx;
	private MultiLinkAttributes attributes;
	/**
	 * Holds NINEGRID or TREELIST from the multi-link loadData; any other value makes pager taps do
	 * nothing in that mode.
	 */
	private int flag;
	/**
	 * Nodes currently shown in the pager by tree navigation: a sibling list, or the one child
	 * reached at the bottom of a chain.
	 */
	public Vector<TreeNode> currTreePage = new Vector<TreeNode>();
	/**
	 * Internal state of openNext: 0 while several children are found, 1 after descending through a
	 * single child, and -1 when the bottom is reached without any descent.
	 */
	private int mode = 0;

	private MyCirclePageIndicator mIndicator;

	private Drawable itemSelector;
	/** 定义每个gridview显示的列数 */
	private int numOfColumn;
	private boolean isSmallScreen;

	/**
	 * Kept by onPageSelected and by the plain tap handlers, so loadData can return to the same
	 * page after rebuilding.
	 */
	private int curTileWallPage;

	public TileWallLayout(Context context) {
		this(context, false);
	}

	public TileWallLayout(Context context, boolean isMultiLinkPresenter) {
		super(context);
		mContext = context;
		this.isMultiLinkPresenter = isMultiLinkPresenter;
		initView();
		initData();
	}

	public void initView() {
		// 根据屏幕大小确定列数
		if (Consts.getCliensense() < 4) {
			isSmallScreen = true;
			numOfColumn = 2;
		} else {
			isSmallScreen = false;
			numOfColumn = 3;
		}
		itemSelector = getResources().getDrawable(
				R.drawable.xw_grid_frame_item_selector);

		LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(parm);
		setBackgroundColor(getResources().getColor(R.color.white));
		setOrientation(LinearLayout.VERTICAL);

		// 第一个gridview
		if (!isMultiLinkPresenter) {
			mGridView = new GridView(mContext);
			mGridView.setNumColumns(numOfColumn);
			mGridView.setVerticalSpacing(0);
			mGridView.setHorizontalSpacing(0);
			mGridView.setBackgroundResource(R.drawable.business_bkg);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					TileWallGridAdapter tmpAdapter = (TileWallGridAdapter) parent
							.getAdapter();
					TreeNode treeNode = tmpAdapter.getItem(position);

					// A listener must be set with setXwGridViewIEvent before the first tap, as
					// this call has no null check.
					m_XwGridViewIV.XwGridVItemClick(treeNode);
				}

			});
			LinearLayout.LayoutParams firstParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0);
			firstParams.weight = 1.0f;
			addView(mGridView, firstParams);
		}

		// 第二个ViewPager
		mPager = new ViewPager(mContext);
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				curTileWallPage = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});
		LinearLayout.LayoutParams secondParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0);
		// The top grid has weight 1 and the pager has weight numOfColumn, so with 3 columns the
		// top row gets a quarter of the free height, which matches one row beside three.
		secondParams.weight = numOfColumn;
		secondParams.setMargins(0, 0, 0, 0);
		addView(mPager, secondParams);

		// 第三个分页指示器
		mIndicator = new MyCirclePageIndicator(mContext);
		LinearLayout.LayoutParams thirdParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 20);
		thirdParams.setMargins(0, 8, 0, 0);
		addView(mIndicator, thirdParams);
	}

	/**
	 * Must run after initView, because it uses mGridView, mPager and mIndicator; the top adapter
	 * starts with the empty vector and so shows no items.
	 */
	private void initData() {
		// 第一个gridview
		if (!isMultiLinkPresenter) {
			treeVector = new Vector<TreeNode>();
			firstAdapter = new TileWallGridAdapter(mContext, getItems(-1,
					treeVector), false, true);
			mGridView.setAdapter(firstAdapter);
		}

		// 第二个页面
		adapters = new ArrayList<TileWallGridAdapter>();
		pagerAdapter = new TileWallPagerAdapter();
		// Passing true draws the pages in reverse order for the depth transform.
		mPager.setPageTransformer(true, new DepthPageTransformer());
		mPager.setAdapter(pagerAdapter);

		// 第三个分页指示器
		mIndicator.setViewPager(mPager);
		mIndicator.setFillColor(getResources().getColor(R.color.blue));
		mIndicator.setCentered(true);
	}

	/**
	 * 动态加载值
	 */
	public void loadData(Vector<TreeNode> treeVector) {
		// The vector is kept so that updateView and updateData can slice it again later.
		this.treeVector = treeVector;
		// 第一个页面
		if (!isMultiLinkPresenter) {
			updateFirstView(treeVector);
		}

		// 第二个页面
		loadSecondView(treeVector);
		// Restores the page last seen, since loadSecondView has just rebuilt every page.
		setCurrentPage(curTileWallPage);
	}

	/**
	 * 第二个页面，包含剩余所有的微件
	 * 
	 * @param treeVector
	 */
	private void loadSecondView(Vector<TreeNode> treeVector) {
		// 先移除已有的所有页面
		int size = pagerAdapter.getCount();
		if (size > 0) {
			// Pages are removed from last to first so that each removal index still points at an
			// existing page.
			for (int i = size - 1; i >= 0; i--) {
				pagerAdapter.removeView(mPager, i);
			}
		}
		adapters.clear();
		mIndicator.notifyDataSetChanged();

		// 重新计算需要多少个GridView
		int needPage = calcNumOfPage(treeVector);

		for (int i = 0; i < needPage; i++) {

			// 每个viewPage显示的微件
			TileWallGridAdapter firstAdapter = new TileWallGridAdapter(
					mContext, getItems(i, treeVector), false, false);

			GridView gridView = new GridView(mContext);
			if (null != itemSelector) {
				gridView.setSelector(itemSelector);
			}
			gridView.setNumColumns(numOfColumn);
			gridView.setVerticalSpacing(0);
			gridView.setHorizontalSpacing(0);
			gridView.setAdapter(firstAdapter);
			adapters.add(firstAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					TileWallGridAdapter tmpAdapter = (TileWallGridAdapter) parent
							.getAdapter();
					TreeNode treeNode = tmpAdapter.getItem(position);

					if (isMultiLinkPresenter) {
						if (flag == TileWallLayout.NINEGRID) {
							multiLinkTreeGridClickEvent(treeNode);
						} else if (TileWallLayout.TREELIST == flag) {
							multiLinkTreeListClickEvent(treeNode);
						}
					} else {
						// The page is stored before the listener runs, so a later loadData reopens
						// this page.
						curTileWallPage = mPager.getCurrentItem();
						m_XwGridViewIV.XwGridVItemClick(treeNode);
					}
				}

			});

			pagerAdapter.addView(gridView);
		}

	}

	/**
	 * Reloads the top row from treeVector, but only redraws the pager pages with their current
	 * items; it adds or removes no pages.
	 */
	public void updateView() {
		updateFirstView(treeVector);
		updateSecondView(treeVector);
	}

	private void updateSecondView(Vector<TreeNode> treeVector) {
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			// The cast holds because every page added to pagerAdapter in this class is a GridView.
			GridView gv = (GridView) pagerAdapter.getView(i);
			TileWallGridAdapter tmpAdaper = (TileWallGridAdapter) gv
					.getAdapter();
			tmpAdaper.notifyDataSetChanged();
		}

	}

	/**
	 * 前台自动加载数据，即创建本控件后，不用调用此方法 后台刷新数据时，调用此方法进行刷新
	 */
	public void updateData() {
		// 第一个页面
		if (!isMultiLinkPresenter) {

			updateFirstView(treeVector);
		}

		// 第二个页面
		updatePager(treeVector);

	}

	public void setCurrentPage(int position) {
		// setCurrentItem is skipped while the pager is empty, but the indicator is refreshed in
		// both cases.
		if (mPager != null && pagerAdapter.getCount() > 0) {
			mPager.setCurrentItem(position);
		}
		mIndicator.notifyDataSetChanged();
	}

	/**
	 * Slices one page out of treeVector. In plain mode with 3 columns, flag -1 gives items 0 to 2,
	 * flag 0 gives items 3 to 11 and flag 1 gives items 12 to 20. In multi-link mode a page holds
	 * 12 items, so flag 1 gives items 12 to 23.
	 */
	public Vector<TreeNode> getItems(int flag, Vector<TreeNode> treeVector) {
		int startIndex = 0;
		int size = 0;
		Vector<TreeNode> vector = new Vector<TreeNode>();
		if (isMultiLinkPresenter) {
			// 多表单微件使用此行代码。即普通微件每页的条目与多表单微件每页的条目差numOfColumn
			// 9宫格
			size = numOfColumn * (numOfColumn + 1);
			startIndex = flag * size;
		} else {
			// 普通微件使用此行代码
			// 9宫格
			if (flag >= 0) {
				size = numOfColumn * numOfColumn;
				startIndex = flag * size + numOfColumn;
			} else {
				startIndex = 0;
				size = numOfColumn;
			}
		}

		int i = startIndex;
		// Stops at the page size or the end of the vector, so a start index past the end yields an
		// empty vector.
		for (; i - startIndex < size && i < treeVector.size(); i++) {
			vector.add(treeVector.get(i));
		}

		return vector;
	}

	/**
	 * Creates the top adapter only when none exists; otherwise it reloads the first numOfColumn
	 * items into it.
	 */
	private void updateFirstView(Vector<TreeNode> treeVector) {
		if (firstAdapter == null) {
			firstAdapter = new TileWallGridAdapter(mContext, getItems(-1,
					treeVector), false, true);
			mGridView.setAdapter(firstAdapter);
		} else {
			firstAdapter.loadData(getItems(-1, treeVector));
		}
	}

	/**
	 * Reuses page adapters by index: extra pages are dropped, kept ones are reloaded, and missing
	 * ones are built with the same grid settings and click handling as loadSecondView.
	 */
	private void updatePager(Vector<TreeNode> treeVector) {
		int numOfPage = calcNumOfPage(treeVector);
		if (adapters.size() > numOfPage) {
			// Walking down from the last index means adapters.remove(i) never shifts the index of
			// a page that is still to be handled.
			for (int i = adapters.size() - 1; i >= 0; i--) {
				if (i >= numOfPage) {
					pagerAdapter.removeView(mPager, i);
					adapters.remove(i);
				} else {
					adapters.get(i).loadData(getItems(i, treeVector));
				}
			}

		} // adapters还不够numOfPage
		else {
			for (int i = 0; i < adapters.size(); i++) {
				adapters.get(i).loadData(getItems(i, treeVector));
			}
			for (int i = adapters.size(); i < numOfPage; i++) {
				GridView gridView = new GridView(mContext);
				if (null != itemSelector) {
					gridView.setSelector(itemSelector);
				}
				gridView.setNumColumns(numOfColumn);
				gridView.setVerticalSpacing(0);
				gridView.setHorizontalSpacing(0);
				TileWallGridAdapter adapter = new TileWallGridAdapter(mContext,
						getItems(i, treeVector), isMultiLinkPresenter,
						false);
				gridView.setAdapter(adapter);
				adapters.add(adapter);

				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						TileWallGridAdapter tmpAdapter = (TileWallGridAdapter) parent
								.getAdapter();
						TreeNode treeNode = tmpAdapter.getItem(position);

						if (isMultiLinkPresenter) {
							if (flag == TileWallLayout.NINEGRID) {
								multiLinkTreeGridClickEvent(treeNode);
							} else if (TileWallLayout.TREELIST == flag) {
								multiLinkTreeListClickEvent(treeNode);
							}
						} else {
							curTileWallPage = mPager.getCurrentItem();
							m_XwGridViewIV.XwGridVItemClick(treeNode);
						}
					}

				});

				pagerAdapter.addView(gridView);
			}
		}
	}

	/**
	 * Worked example with 3 columns in plain mode: 20 items leave 17 after the top row, and 17 / 9
	 * = 1 remainder 8, so 2 pages. In multi-link mode, 20 items / 12 = 1 remainder 8, also 2
	 * pages.
	 */
	private int calcNumOfPage(Vector<TreeNode> treeVector) {
		int size = treeVector.size();
		int pageFlag = 0;
		// 9宫格
		int itemNumOfEveryPage = numOfColumn * (numOfColumn + 1);
		if (isMultiLinkPresenter) {
			pageFlag = size % (itemNumOfEveryPage) > 0 ? 1 : 0;
			size = size / (itemNumOfEveryPage) + pageFlag;
		} else {
			// Three or fewer items in plain mode all fit in the top row, so the pager gets 0
			// pages.
			size = size - numOfColumn;
			if (size > 0) {
				pageFlag = size % (itemNumOfEveryPage - numOfColumn) > 0 ? 1
						: 0;
				size = size / (itemNumOfEveryPage - numOfColumn) + pageFlag;
			} else {
				size = 0;
			}
		}

		return size;
	}

	/**
	 * 供多表单微件使用的加载方法
	 */
	public void loadData(Vector<TreeNode> treeVector, TreeNode topLevelNode,
						 String parametric, Rtx rtx, MultiLinkAttributes attributes, int flag) {
		// Besides storing the data, this restores the tree position recorded by a click handler
		// and shows the first node level to display.
		this.treeVector = treeVector;
		this.rtx = rtx;
		this.attributes = attributes;
		this.flag = flag;
		// The click handlers build this string as '&', parent node, '&', '|'-joined indexes, '&',
		// '|'-joined parent nodes, and this code reads those three parts as segments 1, 2 and 3.
		if (parametric != null) {
			String[] arrayTree = StringEx.split(parametric, "&");
			if (arrayTree != null && arrayTree.length >= 4) {
				parentnode = arrayTree[1];
				String[] indexArr = StringEx.split(arrayTree[2], "|");
				if (indexArr != null) {
					for (int i = 0; i < indexArr.length; i++) {
						System.out.println("记录的顺序：" + indexArr[i]);
						selectIndexV.addElement(indexArr[i]);
					}
					if (selectIndexV.size() > 0) {
						// The last recorded index is the most recent selection; Integer.parseInt
						// throws if that entry is not numeric.
						selectedindex = Integer.parseInt(selectIndexV
								.elementAt(selectIndexV.size() - 1));
					}
				}

				String[] indexParentnodeArr = StringEx.split(arrayTree[3], "|");

				if (indexParentnodeArr != null) {
					for (int i = 0; i < indexParentnodeArr.length; i++) {
						selectIndexParentnodeV
								.addElement(indexParentnodeArr[i]);
					}
				}
			}
		}
		topNode = topLevelNode;

		boolean isParentnode = false;
		// The recorded parent is used only if it is still a node of treeVector; otherwise
		// navigation starts again from the top node.
		if (parentnode != null && !("".equals(parentnode))) {
			for (int i = 0; i < treeVector.size(); i++) {
				TreeNode tempnode = treeVector.elementAt(i);
				if (tempnode.getNode().equals(parentnode)) {
					isParentnode = true;
					// traversNode substitutes parentnode for the top node id, and cutIndex then
					// drops the stack entry for the level just restored.
					traversNode(topLevelNode, true, true);
					cutIndex();
					break;
				}
			}
		}

		if (!isParentnode) {
			parentnode = null;
			traversNode(topLevelNode, true, true);
		}
	}

	public void setNextFormUUID(String uuid, Rtx rtx) {

		this.uuid = uuid;

		if (null == this.linkUtil) {
			this.linkUtil = new ConditionUtil(rtx);
		}

		this.linkUtil.setH(this.uuid);

	}

	/**
	 * Returns true only when openNext or openUpwards found a level to show. next selects downward
	 * or upward travel, and isShowSelectedItem lets openNext read the recorded selection.
	 */
	public boolean traversNode(TreeNode node, boolean next,
							   boolean isShowSelectedItem) {
		boolean isExistNode = false;
		if (treeVector != null && treeVector.size() != 0) {
			// A single-node vector is shown directly and counted as no navigation, so a click
			// handler that gets this result goes on to the form jump.
			if (treeVector.size() == 1) {
				currTreePage = treeVector;
				updatePager(currTreePage);
			} else {
				// Working on a copy keeps the caller's node unchanged when parentnode replaces its
				// id below.
				TreeNode node1 = new TreeNode();
				node1.setNode(node.getNode());
				node1.setParentNode(node.getParentNode());
				node1.setNodeName(node.getNodeName());
				node1.setOpType(node.getOpType());
				node1.setJumpMode(node.getJumpMode());
				node1.setUUID(node.getUUID());
				if (parentnode != null) {
					node1.setNode(parentnode);
					// Clearing parentnode makes the substitution apply to one traversal only.
					parentnode = null;
				}
				if (next) {
					isExistNode = openNext(node1, isShowSelectedItem);
				} else {
					isExistNode = openUpwards(node1, isShowSelectedItem);
				}
			}
		}
		return isExistNode;
	}

	/**
	 * Descends from node: several children are shown as a page and give true, and a single child
	 * is followed down while its UUID is recorded. Reaching a node with no children gives true
	 * only if at least one descent happened. A tap on a leaf therefore returns false.
	 */
	public boolean openNext(TreeNode node, boolean isShowSelectedItem) {
		boolean isExistNode = false;
		mode = 0;
		selectedindex = 0;
		try {
			while (true) {
				Vector<TreeNode> dv = new Vector<TreeNode>();
				MyLog.debug(this.getClass(), "向下节点" + node.getNode());
				for (int i = 0; i < treeVector.size(); i++) {
					// 查询以该节点为父节点的孩子结点
					TreeNode tempnode = treeVector.elementAt(i);
					if (tempnode.getParentNode().equals(node.getNode())) {
						dv.addElement(tempnode);
					}
				}
				if (dv.size() > 1) {
					// 有多个兄弟或父节点,
					mode = 0;
					currTreePage = dv;
					if (isShowSelectedItem) {
						if (selectIndexV.size() > 0) {
							selectedindex = Integer.parseInt(selectIndexV
									.elementAt(selectIndexV.size() - 1)
									.toString());
						}
						// For example, a recorded index of 5 with only 4 children falls back to 0.
						if (selectedindex >= currTreePage.size()) {
							selectedindex = 0;
						}
					}
					updatePager(currTreePage);
					isExistNode = true;
					return isExistNode;
				} else {

					if (dv.size() == 1) {
						// 只有一个孩子结点，查询孩子结点对应的UUID,继续向下补充
						mode = 1;
						currTreePage = dv;
						// Following the only child means a chain such as A, then B, then C with
						// single links lands on C's children.
						node = dv.elementAt(0);
						if (node.getUUID() != null)
							uuid = node.getUUID();
					} else {
						break;
					}
				}
			}

			// Here the loop stopped on a childless node reached through a single-child step, so
			// that node is shown alone.
			if (mode == 1) {
				// 将dv中的元素显示给父节点，即向下增加孩子结点
				updatePager(currTreePage);
				isExistNode = true;
				mode = 0;
			} else {
				MyLog.debug(this.getClass(), "已经是底层");
				isExistNode = false;
				mode = -1;
			}
			return isExistNode;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isExistNode;
	}

	/**
	 * Climbs from node: finds its parent and shows the parent together with that parent's
	 * siblings. It stops with false when the parent is the top node or cannot be found.
	 */
	public boolean openUpwards(TreeNode node, boolean isShowSelectedItem) {
		selectedindex = 0;
		int selectedIndex = -1;
		while (true) {
			Vector<TreeNode> dv = new Vector<TreeNode>();
			if (node.getParentNode().equals(topNode.getNode())) {
				return false;
			}
			int kv = treeVector.size();
			for (int i = 0; i < kv; i++) {
				// 查询父节点
				TreeNode tempnode = treeVector.elementAt(i);
				// Only the first node whose id matches is taken as the parent; the inner loop then
				// gathers every node that shares that parent's own parent.
				if (node.getParentNode().equals(tempnode.getNode())) {
					// 查询以该节点为父节点的孩子结点
					for (int j = 0; j < kv; j++) {
						TreeNode tempnode2 = treeVector
								.elementAt(j);
						if (tempnode2.getParentNode().equals(
								tempnode.getParentNode())) {
							dv.addElement(tempnode2);
						}

						// 用于显示选中的是在第几项
						if (tempnode.equals(tempnode2)) {
							selectedIndex = dv.size() - 1;
						}
					}
					break;
				}
			}

			if (dv.size() > 1) {
				// 有多个兄弟或父节点,孩子节点
				currTreePage = dv;
				updatePager(currTreePage);

				Log.e("parentIndex", String.valueOf(selectedIndex));
				// The page is chosen as the position divided by the items per page.
				mPager.setCurrentItem(selectedIndex / (numOfColumn * (numOfColumn + 1)));
				return true;
			} else {

				if (dv.size() == 1) {
					// 只有一个父结点，继续向上
					MyLog.debug(this.getClass(), "只有一个父结点，继续向上");
					// The only sibling is the parent itself, so the loop repeats one level higher.
					node = dv.elementAt(0);
				} else {
					break;
				}
			}
		}

		MyLog.debug(this.getClass(), "已经是顶层");
		return false;
	}

	/*
	 * select_index_parentnode记录的是每个node的父节点,用于定位时使用。
	 */
	public Vector<String> getSelectIndexParentnode() {
		return selectIndexParentnodeV;
	}

	/**
	 * Pops both stacks together to keep them parallel; the parent stack is assumed to hold at
	 * least as many entries as the index stack.
	 */
	public void cutIndex() {
		if (selectIndexV.size() > 0) {
			// 去掉具有导航性的父节点的记录
			selectIndexV.removeElementAt(selectIndexV.size() - 1);
			selectIndexParentnodeV
					.removeElementAt(selectIndexParentnodeV.size() - 1);
		}
	}

	public String getNextFormUUID() {
		return this.uuid;
	}

	public int getJumpMode() {
		return jumpmode;
	}

	public void setJumpMode(int mode) {
		this.jumpmode = mode;
	}

	public Vector<String> getSelectIndex() {
		return selectIndexV;
	}

	public ConditionUtil getLinkUtil() {
		return this.linkUtil;
	}

	/**
	 * A navigation node is opened in place; any other node triggers a form jump to the UUID held
	 * in this.uuid, using the stored jumpmode.
	 */
	private void multiLinkTreeGridClickEvent(TreeNode node) {
		// 判断是否为导航结点，如果是继续向下，否则执行表单跳转
		if (traversNode(node, true, false)) {
			// If the tapped node's parent matches the last recorded parent, that record is dropped
			// so the same level is not stored twice.
			if (getSelectIndexParentnode().size() > 0) {
				if (getSelectIndexParentnode().elementAt(
						getSelectIndexParentnode().size() - 1).toString()
						.equals(node.getParentNode())) {
					cutIndex();
				}
			}
		} else {

			String uuid = this.getNextFormUUID();
			int ts = this.getJumpMode();

			if (uuid != null) {
				if (getSelectIndexParentnode().size() > 0) {
					if (getSelectIndexParentnode().elementAt(
							getSelectIndexParentnode().size() - 1).toString()
							.equals(node.getParentNode())) {
						cutIndex();
					}
				}
				String str = "";
				for (int i = 0; i < getSelectIndex().size(); i++) {
					str += getSelectIndex().elementAt(i).toString()
							+ "|";

				}
				String str2 = "";
				for (int i = 0; i < getSelectIndexParentnode().size(); i++) {
					str2 += getSelectIndexParentnode().elementAt(i)
							.toString() + "|";
				}
				// For indexes 2 and 5 and parents P and Q, this gives "&node-parent&2|5|&P|Q|",
				// which the multi-link loadData later splits back into the stacks.
				String para = "&" + node.getParentNode() + "&" + str + "&"
						+ str2;
				Navigation.getInstance().setNewParametric(para);

				Vector<Entity.DictionaryObj> v = new Vector<Entity.DictionaryObj>();

				// 如果多表单设置了NodeId则添加一个条件
				if (StringUtil.isNotBlank(attributes.getNodeId())) {
					boolean isFindNodeID = false;
					Entity.DictionaryObj[] dic = rtx.generateKeyValues(true);

					for (int i = 0; i < dic.length; i++) {
						if (dic[i] != null
								&& dic[i].Itemcode.equals(attributes.getNodeId())) {
							isFindNodeID = true;
						}
						v.addElement(dic[i]);
					}

					if (!isFindNodeID) {
						Entity.DictionaryObj obj = new Entity().new DictionaryObj();
						obj.Itemcode = attributes.getNodeId();
						obj.Itemname = node.getNode();
						v.addElement(obj);
					}
				}

				// 将条件值传递给表达式解析引擎
				getLinkUtil().setListSendParCode(v);
				getLinkUtil().setField(node.getField());

				// parseH resolves the target form from the stored H value and the conditions; on a
				// null result, success codes 0 and 2 select the two specific messages and any
				// other code reports a missing form.
				UUID duuid = getLinkUtil().parseH();

				if (duuid == null) {

					if (0 == getLinkUtil().getSucCode()) {
						rtx.showSysMes(XtionApplication.getInstance()
								.getResources()
								.getString(R.string.conditions_inconformity));
					} else if (2 == getLinkUtil().getSucCode()) {
						rtx.showSysMes(XtionApplication.getInstance()
								.getResources()
								.getString(
										R.string.conditional_expression_format_error));
					} else {
						rtx.showSysMes("目标表单不存在");
					}

				} else {

					// The parameter object is stored in Navigation before loading, so the target
					// form can read the row values.
					Navigation.getInstance().setRowObj(getLinkUtil().getParamObj());
					rtx.loadNavigation(duuid, getLinkUtil().getParamObj(), ts);
				}

			} else {

				rtx.showSysMes(XtionApplication.getInstance().getResources()
						.getString(R.string.form_no_exist));

			}
		}
	}

	/**
	 * Same flow as the grid handler, but the target UUID and jump mode come from the tapped node.
	 * Conditions use rtx.nodeID and are set only when the node's cp is 1, and no field is passed
	 * to ConditionUtil.
	 */
	private void multiLinkTreeListClickEvent(TreeNode node) {
		// 判断是否为导航结点，如果是继续向下，否则执行表单跳转
		if (traversNode(node, true, false)) {
			if (getSelectIndexParentnode().size() > 0) {
				if (getSelectIndexParentnode().elementAt(
						getSelectIndexParentnode().size() - 1).toString()
						.equals(node.getParentNode())) {
					cutIndex();
				}
			}
		} else {
			String uuid = node.getUUID();
			int ts = node.getJumpMode();
			if (uuid != null) {
				// Creates linkUtil on first use and points its H value at this node's UUID before
				// parseH runs.
				setNextFormUUID(uuid, rtx);
				if (getSelectIndexParentnode().size() > 0) {
					if (getSelectIndexParentnode().elementAt(
							getSelectIndexParentnode().size() - 1).toString()
							.equals(node.getParentNode())) {
						cutIndex();
					}
				}
				String str = "";
				for (int i = 0; i < getSelectIndex().size(); i++) {
					str += getSelectIndex().elementAt(i).toString()
							+ "|";

				}
				String str2 = "";
				for (int i = 0; i < getSelectIndexParentnode().size(); i++) {
					str2 += getSelectIndexParentnode().elementAt(i)
							.toString() + "|";
				}
				String para = "&" + node.getParentNode() + "&" + str + "&"
						+ str2;
				Navigation.getInstance().setNewParametric(para);

				Vector<Entity.DictionaryObj> v = new Vector<Entity.DictionaryObj>();

				if (node.getCp() == 1) {
					if (null != rtx.nodeID && !"".equals(rtx.nodeID)) {
						Entity.DictionaryObj[] dic = rtx.generateKeyValues(true);
						boolean isFindNodeID = false;

						for (int i = 0; i < dic.length; i++) {
							if (dic[i] != null
									&& dic[i].Itemcode.equals(rtx.nodeID)) {
								isFindNodeID = true;
							}
							v.addElement(dic[i]);
						}

						if (!isFindNodeID) {
							Entity.DictionaryObj obj = new Entity().new DictionaryObj();
							obj.Itemcode = rtx.nodeID;
							obj.Itemname = node.getNode();
							v.addElement(obj);
						}
					}

					// 将条件值传递给表达式解析引擎
					getLinkUtil().setListSendParCode(v);
				}

				UUID duuid = getLinkUtil().parseH();

				if (duuid == null) {

					if (0 == getLinkUtil().getSucCode()) {
						rtx.showSysMes(XtionApplication.getInstance()
								.getResources()
								.getString(R.string.conditions_inconformity));
					} else if (2 == getLinkUtil().getSucCode()) {
						rtx.showSysMes(XtionApplication.getInstance()
								.getResources()
								.getString(
										R.string.conditional_expression_format_error));
					} else {
						rtx.showSysMes("目标表单不存在");
					}

				} else {

					Navigation.getInstance().setRowObj(getLinkUtil().getParamObj());
					rtx.loadNavigation(duuid, getLinkUtil().getParamObj(), ts);
				}

			} else {
				rtx.showSysMes(XtionApplication.getInstance().getResources()
						.getString(R.string.form_no_exist));
			}

		}
	}

	/**
	 * 9宫格微件点击事件
	 */
	public void setXwGridViewIEvent(XwGridViewIEvent iv) {
		// Only plain-mode taps reach this listener; multi-link taps are handled inside this class.
		this.m_XwGridViewIV = iv;
	}

	/**
	 * Receives the TreeNode behind each tapped tile in plain mode, from the top grid and from
	 * every pager page.
	 */
	public interface XwGridViewIEvent {
		public void XwGridVItemClick(TreeNode node);
	}
}
