/*
 * Hosts a comment section made of a button, a count label and a vertical container of
 * CommentItemView rows. Rows are inserted at the top of the container and removed by matching
 * their tag to a comment id. The count label is rebuilt on request from two string resources
 * around the number.
 */
package com.ixrenix.xtion.widget.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.presenters.IPresenter;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * Description: application comment page
 */
public class CommentMainView extends RelativeLayout implements IView{
	private Button commentBtn;
	private LinearLayout commentContent;
	private TextView commentNum;
	private Context context;
	
	public CommentMainView(Rtx rtx) {
		super(rtx.getContext());
		context = rtx.getContext();
		RelativeLayout commentLayout = (RelativeLayout) LayoutInflater.from(rtx.getContext()).inflate(R.layout.comment_main_view,null);
		this.addView(commentLayout);
		commentBtn = (Button) this.findViewById(R.id.comment_btn);
		commentContent = (LinearLayout) this.findViewById(R.id.comment_content);
		commentNum = (TextView) this.findViewById(R.id.comment_num);
	}
	
	
	public void addCommentContentView(CommentItemView itemView){
		// Each row fills the container's width and wraps its own height.
		LinearLayout.LayoutParams reqParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Index 0 puts each new row above the existing ones, so the most recently added row is
		// shown first.
		commentContent.addView(itemView, 0, reqParams);
	}
	
	public void removeCommentContentView(String commentId){
		// The search covers this whole subtree and returns the first match, so if two rows share
		// an id only one is removed; an unknown id gives null and nothing changes.
		View delView = this.findViewWithTag(commentId);
		if(delView != null){
			// comment items live in commentContent, not directly in this layout
			commentContent.removeView(delView);
		}
	}
	
	public void updateCommentNum(int cNum){
		// The text is joined with no separator, so any spacing must already be in the resources;
		// for example with a count of 3 the label is the total string, then 3, then the comments
		// string.
		commentNum.setText(XtionApplication.getInstance().getResources().getString(R.string.total)+cNum+XtionApplication.getInstance().getResources().getString(R.string.comments));
	}
	
	/**
	 * The button is exposed so the caller can attach its own click handling.
	 */
	public Button getCommentBtn(){
		return this.commentBtn;
	}

    @Override
    public IPresenter getPresenter() {
        return null;
    }
}
