/*
 * Drives an expandable list where each TreeNode is a group row and every group has exactly one
 * child slot. A group row shows the node's first data string as its title, a focus color and a red
 * title when the form is incomplete. It also shows an optional image loaded through ImageLoader
 * and a status label filled from the presenter's expression. The child slot hosts the presenter's
 * single fold layout, which is moved under whichever expanded node is being drawn. setValues must
 * run before the list asks for counts, because results starts out null.
 */
package com.ixrenix.xtion.data;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ConditionUtil.ListItem;
import com.ixrenix.xtion.util.ImageLoader;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.widget.TreeNode;
import com.ixrenix.xtion.widget.presenters.FoldListPresenter;

import java.util.Vector;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

public class FoldListAdapter extends BaseExpandableListAdapter {

	private Vector<TreeNode> results;
	private Rtx rtx;
	private ImageLoader imageLoader;
	private FoldListPresenter presenter = null;

	public FoldListAdapter(Rtx rtx, FoldListPresenter presenter) {
		this.rtx = rtx;
		this.presenter = presenter;
		imageLoader = ImageLoader.getInstance(rtx.getContext());

	}

	/**
	 * Copies the nodes into its own vector, so later changes to the caller's vector are not seen
	 * until setValues is called again.
	 */
	public void setValues(Vector<TreeNode> results) {
		if (this.results == null)
			this.results = new Vector<TreeNode>();
		else
			this.results.clear();
		this.results.addAll(results);
	}

	@Override
	public int getGroupCount() {
		return results.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// There is one child per group. It is a container for the fold layout rather than a data
		// item, which is why getChild returns null.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return results.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		if (convertView == null)
			convertView = LayoutInflater.from(rtx.getContext()).inflate(R.layout.expandlist_group_layout, null);
		TextView groupTitle = (TextView) convertView.findViewById(R.id.group_title);
		TreeNode node = results.get(groupPosition);

		Vector<ListItem> namestrs = node.getDataStr();
		// A null list leaves the title untouched, so a recycled row may still show an earlier
		// node's title.
		if (namestrs != null) {
			if (namestrs.size() == 0)
				groupTitle.setText("no title");
			else {
				groupTitle.setText(namestrs.get(0).value);
			}
		}

		boolean focus = node.isFocus();
		if (focus)
			convertView.setBackgroundColor(0xff44b4ff);
		else
			convertView.setBackgroundResource(R.drawable.multi_listview);

		// 单据是否完整显示红色
		if (!node.hasCompletedForm)
			groupTitle.setTextColor(Color.RED);
		else
			groupTitle.setTextColor(rtx.getContext().getResources().getColor(R.color.black));

		// 加载图片
		ImageView groupImageView = (ImageView) convertView.findViewById(R.id.group_image);
		if (StringUtil.isNotBlank(node.getImgUrl())) {
			groupImageView.setVisibility(View.VISIBLE);
			imageLoader.addTask(node.getImgUrl(), groupImageView);
		} else {
			groupImageView.setVisibility(View.GONE);
		}

		// 根据配置的expression表达式，改变groupChange显示的文字和颜色
		TextView groupChange = (TextView) convertView.findViewById(R.id.group_change);
		// When statstr is blank the label is not updated and keeps whatever a recycled row last
		// showed. The tag lets callers reach the label from the row view.
		if (StringUtil.isNotBlank(presenter.getAttributes().getStatstr()))
			ConditionUtil.parseExpressionValue(groupChange, rtx, node.getField(), presenter.getAttributes().getStatstr());
		convertView.setTag(groupChange);

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// A new container is built on every call and convertView is ignored.
		LinearLayout bodyLayout = new LinearLayout(rtx.getContext());
		bodyLayout.setId(groupPosition);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		AbsListView.LayoutParams p = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bodyLayout.setLayoutParams(p);
		TreeNode node = results.get(groupPosition);
		if (node.isExpand() && presenter.getFoldLayout() != null) {
			// The fold layout is one shared view, and a view can have only one parent. So it is
			// detached from its previous container, which the cast assumes is a LinearLayout,
			// before being added here.
			if (presenter.getFoldLayout().getParent() != null)
				((LinearLayout) (presenter.getFoldLayout().getParent())).removeAllViews();
			bodyLayout.removeAllViews();
			LinearLayout layout = new LinearLayout(rtx.getContext());

			// Adds a 3-pixel-tall spacer under the fold layout.
			layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3));// 必须为linear
			bodyLayout.addView(presenter.getFoldLayout());
			bodyLayout.addView(layout);
		}
		return bodyLayout;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
