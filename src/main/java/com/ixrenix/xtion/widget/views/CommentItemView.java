/*
 * Inflates a single comment row and fills its name, text and date from a CommentEntity. The row is
 * tagged with the comment id so that a parent can later find it with findViewWithTag, which is how
 * CommentMainView removes rows.
 */
package com.ixrenix.xtion.widget.views;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.bean.CommentEntity;
import com.ixrenix.xtion.util.TimeUtil;
import com.ixrenix.xtion.widget.presenters.IPresenter;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

public class CommentItemView extends RelativeLayout implements IView {

	Rtx rtx;

	ImageView iconImg;

	TextView title;

	TextView content;

	TextView date;

	public CommentItemView(Rtx contex) {
		super(contex.getContext());
		this.rtx = contex;
		// With a null parent the XML root's layout params are dropped, and addView then gives it
		// this layout's default params.
		RelativeLayout itemLayout = (RelativeLayout) LayoutInflater.from(rtx.getContext()).inflate(R.layout.comment_item_view,null);
		addView(itemLayout);

		iconImg = (ImageView) findViewById(R.id.comment_icon);
		title = (TextView) findViewById(R.id.commentator_name);
		content = (TextView) findViewById(R.id.comment_item_content);
		date = (TextView) findViewById(R.id.comment_time);

	}

	public void initData(CommentEntity item) {

		// findViewWithTag compares tags with equals, so this id must equal the string later passed
		// to removeCommentContentView for the row to be found.
		setTag(item.getXwckcmtid());
		title.setText(item.getXwckcmtusername());
		content.setText(item.getXwckcmtcontent());
		// The raw comment date is reformatted by TimeUtil before display.
		String time = TimeUtil.getRecentlySessionTime3(item.getXwchcmtdate());
		date.setText(time);
	}

	@Override
	public IPresenter getPresenter() {
		return null;
	}
}
