/*
 * Builds a collapsible group: a header inflated from multiple_item, followed by a ScrollView that
 * holds a vertical LinearLayout for child views. Tapping the right image shows or hides the
 * ScrollView and swaps the arrow image, using and flipping m_isOpen. Tapping the header row only
 * sends message 0 to the handler given to setHandler.
 */
package com.ixrenix.xtion.widget;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixrenix.xtion.R;

/**
 * 可伸缩组件控制类
 */
public class MultipleGroup extends LinearLayout implements View.OnClickListener {

	private View view;

	private ImageView m_iv_leftimg;

	private ImageView m_iv_rightimg;

	private TextView m_tv_Title;

	private RelativeLayout rt_layout;

	private String m_str_title;

	private boolean m_isOpen = false;

	private LinearLayout mGroupFather;

	private LinearLayout mGroupChild;

	private ScrollView mScrollView;

	private Handler m_handler;

	private Context mContext;

	public MultipleGroup(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	/**
	 * Header taps are ignored while no handler is set. Closing shows the up image and opening
	 * shows the down image.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rt_layout:
			if (m_handler != null)
				m_handler.sendEmptyMessage(0);
			break;
		case R.id.iv_right:
			if (m_isOpen) {
				m_isOpen = false;
				setChildVISIBLE(View.GONE);
				setMultipeGroupRtImage(R.drawable.img_test_up);
			} else {
				m_isOpen = true;
				setChildVISIBLE(View.VISIBLE);
				setMultipeGroupRtImage(R.drawable.img_test_down);
			}
			break;
		default:
			break;
		}
	}

	private void init() {
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The header is also kept in view, so setBackgroundResouce colours only the header and not
		// the child area.
		mGroupFather = (LinearLayout) inflater.inflate(R.layout.multiple_item, null);
		view = mGroupFather;
		m_iv_leftimg = (ImageView) mGroupFather.findViewById(R.id.iv_left);
		m_iv_rightimg = (ImageView) mGroupFather.findViewById(R.id.iv_right);
		m_tv_Title = (TextView) mGroupFather.findViewById(R.id.tv_title);
		rt_layout = (RelativeLayout) mGroupFather.findViewById(R.id.rt_layout);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		addView(mGroupFather, lp);
		
		mScrollView = new ScrollView(mContext);
		// Children are indented 35 on the left; setPadding takes pixels, not density-independent
		// units.
		mScrollView.setPadding(35, 0, 0, 0);
		addView(mScrollView, lp);
		
		mGroupChild = new LinearLayout(mContext);
		mGroupChild.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mScrollView.addView(mGroupChild, lp1);
		
		m_iv_rightimg.setOnClickListener(this);
		rt_layout.setOnClickListener(this);
	}

	public void setBackgroundResouce(int res) {
		view.setBackgroundResource(res);
	}



	/**
	 * Applies the same padding to all four sides of the whole group.
	 */
	public void setPadding(int nPadding) {
		setPadding(nPadding, nPadding, nPadding, nPadding);
	}

	public void setMultipeGroupTitle(String sTitle) {
		m_str_title = sTitle;
		m_tv_Title.setText(sTitle);
	}

	public String getTitle() {
		return m_str_title;
	}

	public void setMultipeGroupLtImage(int resId) {
		m_iv_leftimg.setImageResource(resId);
	}

	public void setMultipeGroupRtImage(int resId) {
		m_iv_rightimg.setImageResource(resId);
	}
	
	public void setMultipeGroupRtImageVisable(int visible) {
		m_iv_rightimg.setVisibility(visible);
	}

	// 设置控件的初始状态
	public void setIsOpen(boolean isOpen){
		// Only records the state: visibility and the right image are not changed here, so callers
		// set them to match, and the next tap on the right image toggles from this value.
		m_isOpen =isOpen;
	}
	/**
	 * Children go into the inner vertical layout, so they are hidden and shown together with the
	 * ScrollView.
	 */
	public void addChildView(View childView) {
		mGroupChild.addView(childView);
	}

	public void setChildVISIBLE(int visible) {

		this.mScrollView.setVisibility(visible);
	}

	public void setHandler(Handler handler) {
		this.m_handler = handler;
	}
}
