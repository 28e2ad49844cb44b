/*
 * Shows an enterprise organization tree as a stack of two-list pages in a ViewFlipper, with a
 * presenter that loads directory and contact data and pushes lists back through the
 * IOrganstructView update callbacks. Loading starts in onCreate through UICore.eventTask with code
 * 352. execute then fills the presenter with directories and contacts and posts message 353, so
 * handleMessage resets page 0 and draws the head node. Tapping a department in a right list pushes
 * a new page and records its parent node in the presenter. Back, home or a rightward fling pops a
 * page and restores the saved node and selection, with the presenter's current page moved in step
 * with the flipper's child index.
 */
package com.ixrenix.xtion.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.ui.bean.ContactBean;
import com.ixrenix.xtion.ui.contact.presenter.XwOrganstructPresenter;
import com.ixrenix.xtion.ui.contact.views.IOrganstructView;
import com.ixrenix.xtion.ui.contact.views.XwOrganStuctCustomFrame;
import com.ixrenix.xtion.util.BasicUIEvent;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.util.List;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.model.Entity;

/**
 * 企业组织架构
 *
 */
@SuppressLint("HandlerLeak")
public class OrganizationStructActivity extends BasicSherlockActivity
		implements Handler.Callback, IOrganstructView,BasicUIEvent,GestureDetector.OnGestureListener {
	
	private XwOrganstructPresenter m_XwOrganstructPresenter;//业务操作
	/**
	 * Horizontal distance in pixels that onFling needs between the down event and the last move
	 * event before it counts a swipe; a 150 px rightward drag passes, a 100 px one does not.
	 */
	private static final int FLING_MIN_DISTANCE = 120;  // 滑动最短距离  

	/**
	 * Bound to this activity's handleMessage, so execute can hand its result back through the
	 * message queue of the thread that built it in onCreate.
	 */
	private Handler mhander;
	private GestureDetector detector;
	private ViewFlipper mViewFlipper;
	/**
	 * Shown when a sub-page is pushed and hidden when going back from page index 1, the page just
	 * above the root.
	 */
	private ImageView mLeftMarker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orgstruct);
		setTitle(R.string.organizational_structure);
		mhander = new Handler(this);
		detector = new GestureDetector(this);
		// initView must run before initData: the loaded data is drawn into the flipper's first
		// frame, and execute posts through mhander created above.
		initView();
		initData();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return true;
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (menu != null) {
			// The menu is rebuilt on each prepare so it holds exactly one always-visible close
			// item with id 386, which onOptionsItemSelected matches to finish the activity.
			menu.clear();
			menu.add(0, 386,0,
					XtionApplication.getInstance().getResources()
							.getString(R.string.ui_osa_close))
					.setTitle(XtionApplication.getInstance().getResources()
							.getString(R.string.ui_osa_close))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return true;
	}
	private void gotoContactsDetails(ContactBean contact) {
		System.out.println("gotoAddressContent:,contactnumber:" + contact.getContactnumber());
		Intent userIntent = new Intent(this, ContactEnterpriseDetailActivity.class);
		// The detail screen receives both the contact number and the whole bean.
		userIntent.putExtra("contactnumber", contact.getContactnumber());
		userIntent.putExtra("contacts", contact);
		startActivity(userIntent);
	}
	private void initView(){
		mViewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper); 
		// Root page at flipper index 0, which matches presenter page 0; every page gets the same
		// pair of left and right click listeners.
		XwOrganStuctCustomFrame m_XwOrganStructFrame = new XwOrganStuctCustomFrame(this);
		m_XwOrganStructFrame.setLeftOnItemClickListener(new OrgstructLtItemClickListener());
		m_XwOrganStructFrame.setRightOnItemClickListener(new OrgstructRtItemClickListener());
		mViewFlipper.addView(m_XwOrganStructFrame);
		mLeftMarker = (ImageView) findViewById(R.id.iv_marker);
		setMarkerVisible(View.GONE);
	}
	
	private void setMarkerVisible(int Visible){
		// Called with View.GONE here, so the fade-in animation is attached but the marker stays
		// hidden until a drill-down shows it.
		mLeftMarker.setVisibility(Visible);
		Animation Markeranimation = AnimationUtils.loadAnimation(this,
				R.anim.proxy_anim_in);
		mLeftMarker.setAnimation(Markeranimation);
	}
	
	private void initData(){
		m_XwOrganstructPresenter=new XwOrganstructPresenter(this,this);
		// Account and enterprise are set before the load task starts, because execute's fetches
		// run on this presenter.
		m_XwOrganstructPresenter.setEAccountNumber(AppContext.getInstance().getEAccount());
		m_XwOrganstructPresenter.setEnterpriseNumber(AppContext.getInstance().getDefaultEnterprise());
		UICore.eventTask(this, this, 352, 
				XtionApplication.getInstance().getResources().getString(
						R.string.ui_osa_loading_enterprise_address_book),null);
		
	}
	@Override
	public void updateAllData(List<ContactBean> listleft, List<ContactBean> listright, int page) {
		// Only an empty flipper is skipped; page itself is not range-checked, so it must be the
		// index of an existing frame.
		if (mViewFlipper.getChildCount()>0) {
			XwOrganStuctCustomFrame mOrg = (XwOrganStuctCustomFrame) mViewFlipper.getChildAt(page);
			mOrg.reloadOrganStruct(listleft, listright);
		}
	}
	@Override
	public void updateRightData(List<ContactBean> listright, int page) {
		if (mViewFlipper.getChildCount()>0) {
			XwOrganStuctCustomFrame mOrg = (XwOrganStuctCustomFrame) mViewFlipper.getChildAt(page);
			mOrg.reloadRtOrganStruct(listright);
		}
	}
	@Override
	public void updateLeftData	(List<ContactBean> listleft,int page) {
		if (mViewFlipper.getChildCount()>0) {
			XwOrganStuctCustomFrame mOrg = (XwOrganStuctCustomFrame) mViewFlipper.getChildAt(page);
			mOrg.reloadLtOrganStruct(listleft);
		}
	}

	@Override
	public void setSelectPostion(int position, int page) {
		if (mViewFlipper.getChildCount()>0) {
			XwOrganStuctCustomFrame mOrg = (XwOrganStuctCustomFrame) mViewFlipper.getChildAt(page);
			mOrg.setLtSelectPosition(position);
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Code 353 arrives after execute has filled the presenter. It selects the first left row
		// on the root frame, resets the page counter and, if the presenter has a head node, draws
		// that node with no preselected child.
		switch (msg.what) {
		case 0:
			Toast.makeText(this, "I am from MultipleGroup Control..",
					Toast.LENGTH_SHORT).show();
			break;
		case 353:
			((XwOrganStuctCustomFrame) mViewFlipper.getChildAt(0)).setLtSelectPosition(0);
			m_XwOrganstructPresenter.setCurrentPage(0);
			String headnode=m_XwOrganstructPresenter.getHeadNode();
			if (headnode!=null) {
				m_XwOrganstructPresenter.updateOranstructView(headnode, null);
			}
			break;
		default:
			break;
		}
		// Returning false lets the Handler fall through to its own handleMessage, which a plain
		// Handler leaves empty.
		return false;
	}
	@Override
	public void execute(int mes, Object obj) {
		switch (mes) {
		case 352:
			// Both arrays are stored in the presenter before 353 is posted, so handleMessage sees
			// complete data.
			Entity.DirectoryObj[] dirs = m_XwOrganstructPresenter.getContactsDirs(false);//非强制更新
			Entity.ContactObj[] contacts = m_XwOrganstructPresenter.getAllContacts(false);//非强制更新
			m_XwOrganstructPresenter.setDirectotyObj(dirs);
			m_XwOrganstructPresenter.setContactsObj(contacts);
			mhander.obtainMessage(353).sendToTarget();
			break;
		default:
			break;
		}
	}
	//菜单监听事件
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			// Going back from index 1 lands on the root, which carries no marker.
			if (mViewFlipper.getDisplayedChild()==1)
				mLeftMarker.setVisibility(View.GONE);
			onBackEvent();
		} else if (item.getItemId() == 386) {
			finish();
		}
		return true;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if (mViewFlipper.getDisplayedChild()==1)
				mLeftMarker.setVisibility(View.GONE);
			onBackEvent();
		}
		return false;
	}
	
	private void onBackEvent(){
		// With no saved parent nodes, or with only the root frame left, the history is cleared and
		// the activity closes; otherwise one level is popped.
		if (m_XwOrganstructPresenter.getAllPreviousStatus().size()>0) {
			if (mViewFlipper.getChildCount()==1) {
				m_XwOrganstructPresenter.clearAllStatus();
				finish();
			}
			else {
				mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
				mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
				// showPrevious runs before removeViewAt so the frame being removed is no longer
				// the displayed one.
				mViewFlipper.showPrevious();
				mViewFlipper.removeViewAt(m_XwOrganstructPresenter.getCurrentPage());
				// After two drill-downs the page is 2 and the history holds 2 nodes; one back
				// removes child 2, sets page 1 and restores from history index 1.
				m_XwOrganstructPresenter.setCurrentPage(m_XwOrganstructPresenter.getCurrentPage()-1);
				int nCount=m_XwOrganstructPresenter.getAllPreviousStatus().size();
				String keyNode=m_XwOrganstructPresenter.getPreviousStatus(nCount-1);
				// Both history lists are read at the same index, so they must stay the same
				// length; the right-list click always appends to them together.
				String keyNode2=m_XwOrganstructPresenter.getPreSelectNodes().get(nCount-1);
				// Called after the page decrement, so the presenter redraws the frame that is now
				// shown; the last entries are then dropped from both lists.
				m_XwOrganstructPresenter.updateOranstructView(keyNode,keyNode2);
				m_XwOrganstructPresenter.removePreviousStatus(nCount-1);
				m_XwOrganstructPresenter.setLtSelectStatus(keyNode2);
				m_XwOrganstructPresenter.removePreSelectNode(nCount-1);
			}
		}
		else {
			m_XwOrganstructPresenter.clearAllStatus();
			finish();
		}
		
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the gesture detector before normal dispatch, so flings are seen even
		// over the lists, whose own handling still runs.
		detector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		
		return detector.onTouchEvent(me);
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		
		return false;
	}
	/**
	 * e1:第1个ACTION_DOWN MotionEvent
	 * e2:最后一个ACTION_MOVE MotionEvent
	 * velocityX:X轴上的移动速度，像素/秒
	 * velocityY：Y轴上的移动速度，像素/秒
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only a rightward swipe acts, and only on a sub-page, where it behaves like back and is
		// reported as consumed. Start x 50 and end x 200 give -150, below -120, so it goes back.
		// Left swipes and swipes on the root return false.
		boolean is_fling = false;  
        // 向左滑动  
        if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE) {  
        	is_fling = false;
        }  
        // 向右滑动  
        if (e1.getX() - e2.getX() < -FLING_MIN_DISTANCE) {
        	// 跳转到上一层
        	if (mViewFlipper.getDisplayedChild()==0) {
            	is_fling = false;
			}
        	else {
        		if (mViewFlipper.getDisplayedChild()==1)
    				mLeftMarker.setVisibility(View.GONE);
    			onBackEvent();
            	is_fling = true;
			}
        }
		return is_fling;  
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		
		return false;
	}
	
	/*
	 * 左边部门ListView监听事件 点击事件main函数
	 */
	public class OrgstructLtItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> lv, View view, int position, long id) {
			// Type 1 rows are departments and type 2 rows are contacts; rows of any other type are
			// ignored.
			ContactBean contact = (ContactBean) lv.getAdapter().getItem(position);
			if (contact.getType()==1) {
				String nodeCode=contact.getNodecode();
				if (!nodeCode.equals("")) {
					// A non-empty node code makes the presenter load that department; the row is
					// highlighted on the current frame either way.
					m_XwOrganstructPresenter.updateLtclick(nodeCode);
				}
				// Uses the presenter's current page as the flipper index, so that page must point
				// at the displayed frame.
				XwOrganStuctCustomFrame mOrg = (XwOrganStuctCustomFrame) mViewFlipper.getChildAt(m_XwOrganstructPresenter.getCurrentPage());
				mOrg.setLtSelectPosition(position);
				mOrg.setRightViewAnim();
			}
			else if (contact.getType()==2) {
				gotoContactsDetails(contact);
			}
		}
	}
	
	/*
	 * 右边用户ListView监听事件 点击事件main函数
	 */
	public class OrgstructRtItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> lv, View view, int position, long id) {
			ContactBean contact = (ContactBean) lv.getAdapter().getItem(position);
			// A department row here drills down one level; a contact row opens its detail screen
			// the same way as in the left list.
			if (contact.getType()==1) {
				String parentNode=contact.getParentnode();
				String nodeCode=contact.getNodecode();
				if (!nodeCode.equals("")) {//应对数据错误的情况
					XwOrganStuctCustomFrame m_XwOrganStructFrame = new XwOrganStuctCustomFrame(OrganizationStructActivity.this);
					m_XwOrganStructFrame.setLeftOnItemClickListener(new OrgstructLtItemClickListener());
					m_XwOrganStructFrame.setRightOnItemClickListener(new OrgstructRtItemClickListener());
					// The new frame is added at the end of the flipper, so its index is the old
					// current page plus one.
					mViewFlipper.addView(m_XwOrganStructFrame);
					mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(OrganizationStructActivity.this, R.anim.push_left_in));  
					mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(OrganizationStructActivity.this,  R.anim.push_left_out));  
					// Advanced before showNext and the presenter calls, keeping the page equal to
					// the index of the frame just added.
					m_XwOrganstructPresenter.setCurrentPage(m_XwOrganstructPresenter.getCurrentPage()+1);
					mViewFlipper.showNext();  
					m_XwOrganstructPresenter.updateRtclick(nodeCode,parentNode);
					m_XwOrganstructPresenter.savePreviousStatus(parentNode);//记忆父节点
					// The parent node goes into both history lists together, so onBackEvent can
					// pop them at one shared index.
					m_XwOrganstructPresenter.savaPreSelectNodes(parentNode);
					m_XwOrganstructPresenter.setLtSelectStatus(nodeCode);
					setMarkerVisible(View.VISIBLE);
				}
			}
			else if (contact.getType()==2) {
				gotoContactsDetails(contact);
			}
		}
	}
	
}
