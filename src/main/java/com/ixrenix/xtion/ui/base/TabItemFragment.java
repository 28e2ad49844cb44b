/*
 * Shows one tab page of rich-text content and works with a parent RichTextFragment that owns the
 * ViewPager and window menu. onResume re-enables pager swiping, then disables it again if any
 * presenter on the page is a TableFramLayoutPresenter. onOptionsItemSelected throttles clicks and
 * resolves home to a custom back event, a return to the previous page or a switch back to query
 * results. Other items are first checked against the parent's window menu and otherwise go to
 * UICore.eventTask. When this fragment has no activity of its own, getCurrentActivity falls back
 * to the parent's.
 */
package com.ixrenix.xtion.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.MyLog;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.presenters.TableFramLayoutPresenter;

import java.util.UUID;

public class TabItemFragment extends RichTextFragment {
	private final static String TAG = TabItemFragment.class.getSimpleName();
    /**
     * Parent fragment owning mPager and windowsMenu, set through setParentFrag; non-home menu
     * clicks dereference it, so it must be set before the menu is used.
     */
    private RichTextFragment parentFrag = null;
    public String selectMenuItemString = null;
    public MenuItem selectMenuItem = null;
    public String menuId;
    
    /**
     * Not reassigned in this class, so onCreateOptionsMenu always delegates to the superclass.
     */
    private boolean isShow = true;
    
	public TabItemFragment(){
		super();
	}
	public TabItemFragment(UUID workflowid, int enterprisenumber,String title,Boolean showResult) {
		super(workflowid,enterprisenumber,title,showResult); 
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		MyLog.dout(TAG, "onCreateView");
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	public void onResume() {
		
		super.onResume();
		// When Tab_rc is 1, swiping is left unchanged; otherwise it is re-enabled first, and the
		// scan below may disable it again.
		if(parentFrag!=null&&parentFrag.Tab_rc!=1) {
			parentFrag.mPager.setDisableShuffle(false);  //启用ViewPager滑动效果
		}
		if(rtx==null||rtx.getAllPrsenters()==null) { return;}
		// A single TableFramLayoutPresenter is enough: swiping is disabled and the scan stops.
		for(int i=0;i<rtx.getAllPrsenters().size();i++) {
			if(rtx.getAllPrsenters().get(i) instanceof TableFramLayoutPresenter) {
				if(parentFrag!=null)parentFrag.mPager.setDisableShuffle(true);  //禁用ViewPager滑动效果
				break;
			}
		}
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if(isShow) {
			super.onCreateOptionsMenu(menu, inflater);
			MyLog.dout(TAG, " onCreateOptionsMenu  title--=-===-="+title);
			System.out.println();
		}
	}

	/**
	 * Time of the last accepted click in elapsedRealtime milliseconds; the starting value 0 lets
	 * the first click through.
	 */
	private long mLastClickTime=0; 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			Log.d("TabItemFragment", "last time " + mLastClickTime + ", now time " + SystemClock.elapsedRealtime());
			// 点击时的节流阀
			if (SystemClock.elapsedRealtime() - mLastClickTime < 250) {
				// E.g. clicks at 1000 ms and 1200 ms: the second is dropped (200 < 250) but still
				// reported as handled.
				return true;
			}
			// The item stays disabled while it is handled and is re-enabled in the finally block
			// on every return path.
			item.setEnabled(false);
			mLastClickTime = SystemClock.elapsedRealtime();
			if (item.getItemId() == android.R.id.home) {
				// 判断返回事件是否是自定义的
				if (rtx != null && rtx.menu != null) {
					String itemMenuEvent = null;
					// Finds the menu entry whose itemID equals onbackEvent and uses its itemname
					// as the event to fire.
					for (int i = 0; i < rtx.menu.itemMenuVector.size(); i++) {
						if (rtx.onbackEvent != null && rtx.onbackEvent.equals(rtx.menu.itemMenuVector.elementAt(i).itemID)) {
							itemMenuEvent = rtx.menu.itemMenuVector.elementAt(
									i).itemname;
							break;
						}
					}
					if (itemMenuEvent != null) {
						// 触发漫游手动返回事件
						UICore.eventTask(
								getCurrentActivity(),
								getCurrentActivity(),
								113,
								XtionApplication.getInstance().getResources().getString(R.string.base_tf_progressMsg),
								itemMenuEvent);
						return true;
					}
				}

				// back_model 0 means a plain back. Any other value closes and clears the window
				// menu, resets back_model and shows the results layout again.
				if (back_model == 0) { // 返回上一页面
					getCurrentActivity().onBackClick();
					return true;
				}
				try {
					windowsMenu.close();
					windowsMenu.clear();
					back_model = 0;
					// 修改标题为查询结果

					getCurrentActivity().setRtxTittle(XtionApplication.getInstance().getResources().getString(R.string.base_tf_query_result));
					if (rtx.linearLayout2 != null) {
						transformUI(rtx.linearLayout2);
						rtx.linearLayout2.getChildAt(0).requestLayout();
						rtx.linearLayout2.getChildAt(0).requestFocus();
					}
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return true;
				}
			}else{
				int length = parentFrag.windowsMenu.size();
				for(int i=0; i<length; i++){
					if(parentFrag.windowsMenu.getItem(i).equals(item.getTitle())){
						parentFrag.onOptionsItemSelected(item);
						selectMenuItemString = ""+item.getTitle();
						 return true;
					}
				}
			}
			// Only non-home items not returned above get here. Id 100 and all other ids go to
			// UICore.eventTask with different codes, and other ids first store the item in
			// selectMenuItem before passing this fragment along.
			switch (item.getItemId()) {
			case 100: { // 返回上一页
				UICore.eventTask(getCurrentActivity(), getCurrentActivity(), 100, XtionApplication.getInstance().getResources().getString(R.string.base_tf_progressMsg),null);
				return true;
			}
			default:
				selectMenuItem = item;
				UICore.eventTask(getCurrentActivity(), getCurrentActivity(), 111, XtionApplication.getInstance().getResources().getString(R.string.base_tf_progressMsg),this);
				return true;
			}
		} finally {
			item.setEnabled(true);
		}
	}
	public RtxFragmentActivity getCurrentActivity() {
		// Falls back to the parent's activity when this fragment has none, in which case
		// parentFrag must already be set.
		return  super.getCurrentActivity()==null?getParentFrag().getCurrentActivity():super.getCurrentActivity();
	}
	public void onStop() {
		super.onStop();
	}

	public void onDestroy() {
		super.onDestroy();
	}




	public RichTextFragment getParentFrag() {
		return parentFrag;
	}


	public void setParentFrag(RichTextFragment parentFrag) {
		this.parentFrag = parentFrag;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
	}
}
