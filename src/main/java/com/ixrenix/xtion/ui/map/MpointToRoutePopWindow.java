/*
 * Shows a full-width popup for a map point with a title, an address field, a progress bar,
 * search-nearby and route buttons and a top-right menu button, clicks on those three buttons all
 * going to the one listener passed in. setPopWindowType picks a preset of title, right-menu label
 * and icon, visibility and whether the address can be edited, while the other setters tune single
 * views. Touches released above the inner pop_layout close the popup and post a message to the
 * handler from setMsgHandler. Address, LatLng and a load flag are only stored here for callers to
 * read back.
 */
package com.ixrenix.xtion.ui.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

public class MpointToRoutePopWindow extends PopupWindow {

	/**
	 * Starts at 1, but the constructor does not apply preset 1, so until setPopWindowType runs the
	 * views show the layout defaults with the address read-only.
	 */
	private int m_nPopType = 1;// 弹出框类型，见setPopWindowType
	private TextView mtv_title = null;
	private TextView mtv_rightMenu = null;// 收藏界面右上角自定义
	private TextView mtv_searchPeriphery = null;// 搜索周边
	private TextView mtv_searchRouteplan = null;// 路线规划
	private EditText met_editaddress = null;
	private ProgressBar mProgressbar = null;
	private RelativeLayout m_rlSearch = null;
	private View m_line = null;
	private boolean isloadCompletedStatus = false;
	private Handler mhandler = null;
	private View mMenuView = null;
	private String sAddressifo = null;// 地址
	private LatLng mlatlng = null;// latlng
	private Context mContext = null;

	public MpointToRoutePopWindow(Activity context,
			View.OnClickListener itemsOnClick) {
		super(context);

		mContext = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.mpoint_popwindow, null);
		this.setContentView(mMenuView);
		// initView must run before the listener and setPopinfoEnable calls below, which use the
		// views it looks up.
		initView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.Animation);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 搜索周边
		mtv_searchPeriphery.setOnClickListener(itemsOnClick);
		// 路线规划按钮
		mtv_searchRouteplan.setOnClickListener(itemsOnClick);
		// 右上角菜单
		mtv_rightMenu.setOnClickListener(itemsOnClick);
		// 设置是否可以编辑
		setPopinfoEnable(false);
	}

	private void initView(View view) {

		mtv_title = (TextView) mMenuView.findViewById(R.id.tv_title);
		mtv_rightMenu = (TextView) mMenuView.findViewById(R.id.tv_rightmenu);
		mtv_searchPeriphery = (TextView) mMenuView
				.findViewById(R.id.tv_searchPeriphery);
		mtv_searchRouteplan = (TextView) mMenuView
				.findViewById(R.id.tv_searchRoute);
		met_editaddress = (EditText) mMenuView.findViewById(R.id.et_info);
		mProgressbar = (ProgressBar) mMenuView.findViewById(R.id.pb_gress);
		m_rlSearch = (RelativeLayout) mMenuView
				.findViewById(R.id.rl_layout_right);
		m_line = mMenuView.findViewById(R.id.v_line);

		// 点击弹出框上方区域时关闭弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (mMenuView.findViewById(R.id.pop_layout) != null) {
					int height = mMenuView.findViewById(R.id.pop_layout).getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {

							dismiss();
							mhandler.sendEmptyMessage(65561);

						}
					}
				}
				// Consuming every event, ACTION_DOWN included, is what lets this listener receive
				// the later ACTION_UP.
				return true;
			}
		});

	}

	public void setLoadStatus(boolean bCompleted) {
		// Only stored; nothing in this class reads the flag.
		isloadCompletedStatus = bCompleted;
	}

	public boolean getLoadStatus() {
		return isloadCompletedStatus;
	}

	public void setMsgHandler(Handler handler) {
		mhandler = handler;
	}

	/**
	 * 设置标题内容
	 */
	public void setPopTitle(String stitle) {

		mtv_title.setText(stitle);
	}

	/**
	 * 设置地点信息
	 */
	public void setPopinfo(String sinfo) {

		// sinfo must be non-null because its length sets the cursor position; getPopAddressinfo
		// returns this value, not later user edits, which are read through getEditView.
		sAddressifo = sinfo;
		met_editaddress.setText(sAddressifo);

		// 设置Edittext光标位于文字最后
		met_editaddress.setSelection(sAddressifo.length());
	}

	/**
	 * 设置地点内容是否能编辑
	 * 
	 * @param enabled
	 *            false不能编辑
	 */
	public void setPopinfoEnable(boolean enabled) {
		met_editaddress.setEnabled(enabled);
	}

	/**
	 * 设置ProgressBar是否显示
	 */
	public void setProgressVisiable(int Visiable) {
		mProgressbar.setVisibility(Visiable);
	}

	/**
	 * 得到地点EditTextView
	 */
	public EditText getEditView() {
		return met_editaddress;
	}

	public String getPopAddressinfo() {

		return sAddressifo;
	}

	public LatLng getLatLng() {
		return mlatlng;
	}

	public void setLatLng(LatLng latLng) {
		mlatlng = latLng;
	}

	/**
	 * 设置周边按钮是否显示
	 */
	public void setSearchPeripheryVisibility(int visiable) {

		// The button, the divider and the search container share one visibility value, so
		// View.GONE hides all three.
		mtv_searchPeriphery.setVisibility(visiable);
		m_line.setVisibility(visiable);
		m_rlSearch.setVisibility(visiable);
	}

	/**
	 * 设置右上角按钮icon
	 * 
	 * @param nType
	 *            1：收藏 2：已收藏 3：列表
	 */
	public void setRtIcon(int nType) {

		if (nType == 1) {

			Drawable d_normal = mContext.getResources().getDrawable(
					R.drawable.icon_collect_normal);
			// setCompoundDrawables needs bounds, so each drawable is sized to its minimum width
			// and height and placed left of the label; values other than 1 to 3 leave the icon
			// unchanged.
			d_normal.setBounds(0, 0, d_normal.getMinimumWidth(),
					d_normal.getMinimumHeight());
			mtv_rightMenu.setCompoundDrawables(d_normal, null, null, null);
		} else if (nType == 2) {

			Drawable d_selected = mContext.getResources().getDrawable(
					R.drawable.icon_collect_selected);
			d_selected.setBounds(0, 0, d_selected.getMinimumWidth(),
					d_selected.getMinimumHeight());

			mtv_rightMenu.setCompoundDrawables(d_selected, null, null, null);
		} else if (nType == 3) {
			Drawable d_selected = mContext.getResources().getDrawable(
					R.drawable.topbar_view_list);
			d_selected.setBounds(0, 0, d_selected.getMinimumWidth(),
					d_selected.getMinimumHeight());

			mtv_rightMenu.setCompoundDrawables(d_selected, null, null, null);
		}

	}

	/**
	 * 设置收藏按钮
	 * 
	 * @param sValue
	 */
	public void setRtTitle(String sValue) {
		mtv_rightMenu.setText(sValue);
	}

	/**
	 * 设置收藏按钮是否显示
	 * 
	 * @param Visiable
	 */
	public void setRtVisibility(int Visiable) {

		mtv_rightMenu.setVisibility(Visiable);
	}

	public int getPopWindowType() {

		return m_nPopType;
	}

	/**
	 * 设置弹出框类型
	 * 
	 * @param nType
	 *            0:普通搜索 1:收藏点 2：收藏点修改 3：工作点
	 */

	public void setPopWindowType(int nType) {

		m_nPopType = nType;

		// Any type outside 0 to 3 is stored but changes no view.
		switch (nType) {
		case 0:
			setPopTitle(XtionApplication.getInstance().getString(
					R.string.point_on_map));
			setRtVisibility(View.GONE);
			setPopinfoEnable(false);

			break;
		case 1:
			setPopTitle(XtionApplication.getInstance().getString(
					R.string.point_on_map));
			setRtTitle(XtionApplication.getInstance().getString(
					R.string.bottom_collectaddress));
			setRtIcon(1);
			setRtVisibility(View.VISIBLE);
			setPopinfoEnable(false);
			break;
		case 2:
			setPopTitle(XtionApplication.getInstance().getString(
					R.string.point_collection));
			setRtTitle(XtionApplication.getInstance().getString(R.string.save));
			setRtIcon(3);
			setRtVisibility(View.VISIBLE);
			setPopinfoEnable(true);
			break;
		// Sets label and icon but not visibility, so the right menu stays as the previous type
		// left it, for example hidden after type 0.
		case 3:
			setPopTitle(XtionApplication.getInstance().getString(
					R.string.working_point));
			setPopinfoEnable(false);
			setRtTitle(XtionApplication.getInstance().getString(
					R.string.map_details));
			setRtIcon(3);
			break;

		default:
			break;
		}
	}

}
