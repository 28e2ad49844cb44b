/*
 * A pager adapter that serves one TabItemFragment per tab descriptor. It keeps two parallel
 * Vectors, pars for the count and titles and fragments for the pages, which are meant to share
 * length and order. Tabs are added with addFragment and removed by workflow id. setPrimaryItem
 * marks the selected page as shown, makes it the activity's current fragment unless a
 * RichTextDialogFragment is current, and posts menu creation to the activity's handler. destory
 * removes every fragment in one transaction; backwardDestory first sets the flag that makes
 * destroyItem drop vector entries.
 */
package com.ixrenix.xtion.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.viewpagerindicator.TitleProvider;
import com.ixrenix.xtion.util.MyLog;

import java.util.UUID;
import java.util.Vector;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

public class RichTextTabFragmentAdapter extends FragmentPagerAdapter  implements TitleProvider{
	private static final String TAG = RichTextTabFragmentAdapter.class.getSimpleName();

	/**
	 * Index i here corresponds to index i in fragments, and the size of this vector is the page
	 * count.
	 */
	private Vector<Rtx.RichTextFragmentTabItemParaments> pars = new Vector<Rtx.RichTextFragmentTabItemParaments>();

	public Vector<TabItemFragment> fragments = new Vector<TabItemFragment>();

	/**
	 * Given to each fragment created after setArgs; fragments created earlier keep the Bundle that
	 * was set at their creation.
	 */
	private Bundle args = null;

	private RichTextFragment parentFrag = null;

	private FragmentManager mfm = null;

	/**
	 * The container last passed to setPrimaryItem, which removeFragment hands to destroyItem. It
	 * stays null until the pager has set a primary item.
	 */
	private ViewGroup root = null;

	/**
	 * When true, destroyItem also removes the entry at that position from both vectors.
	 */
	private boolean backword;

	public RichTextTabFragmentAdapter(FragmentManager fm,
			RichTextFragment parent) {
		super(fm);
		mfm = fm;
		this.parentFrag  = parent;
	}

	public void setUnshow(){
	}

	//增加一个Fragment
	public void addFragment(Rtx.RichTextFragmentTabItemParaments par){
		
		pars.add(par);
		TabItemFragment mfrag = new TabItemFragment(par.workflowid,par.enterprisenumber,par.title, par.showResult);
		MyLog.dout(TAG, "addFragment new TabItemFragment title:" + par.title);
		mfrag.setArguments(args);
		mfrag.setParentFrag(parentFrag);
		mfrag.content_view = null;
		fragments.add(mfrag);
	}

	//删除一个Fragment
	public void removeFragment(UUID uuid){

		// Only the first descriptor whose workflowid string equals the uuid is removed. If none
		// matches, nothing is removed, but notifyDataSetChanged still runs.
		for(int i = 0; i < pars.size(); i ++){
			if(uuid.toString().equals(pars.elementAt(i).workflowid.toString())){
				// destroyItem is called before the removals so it can still reach the fragment at
				// i to hide the keyboard.
				destroyItem(root, i, fragments.get(i));
				pars.remove(i);
				fragments.remove(i);
				break;
			}
		}

		
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		try{
			Log.v(TAG, "destroyItem(), position is : " + position);
			// Any exception here is printed and swallowed, so super.destroyItem still runs.
			hideKeyboard(fragments.elementAt(position).getCurrentActivity());
			if(backword){
				pars.remove(position);
				fragments.remove(position);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		super.destroyItem(container, position, object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Log.v(TAG, "setPrimaryItem(), pos is : " + position);
		root = container;
		int length = fragments.size();

		if (position < length) {

			// The instance the pager actually shows replaces the stored one, so the vector tracks
			// the displayed fragment.
			fragments.set(position, (TabItemFragment) object);
			fragments.elementAt(position).setShow(true);

			Fragment curFrg = parentFrag.getCurrentActivity().getCurrentFragment();
			if(!(curFrg instanceof RichTextDialogFragment)){
				parentFrag.getCurrentActivity().setCurrentFragment(fragments.elementAt(position));
			}

			super.setPrimaryItem(container, position, fragments.elementAt(position));

			// CreatMenu runs later on the activity's handler and rechecks its index, because the
			// vector may have shrunk by then.
			fragments.elementAt(position).getCurrentActivity().Common_Handler.post(new CreatMenu(position));

			// Every other page is marked hidden, so only the primary page is shown.
			for(int i = 0; i < length; i ++){
				if(i != position){
					fragments.elementAt(i).setShow(false);
				}
			}
		}
	}

	public class CreatMenu implements Runnable{
		int index =0;
		public CreatMenu(int index){
			this.index = index;
		}
		@Override
		public void run() {
			if(index< fragments.size()){
				fragments.elementAt(index).createMenu();
			}
		}
		
	}
	
	private void hideKeyboard(Activity activity){
		Log.v(TAG, activity.getLocalClassName() + " Hide the soft keyboard");
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = activity.getCurrentFocus();
		// With no focused view, a new unattached View is used; its window token is null.
		if (v == null)
			v = new View(activity);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

	}

	//获取某个位置指定的Fragment。
	@Override
	public Fragment getItem(int position) {


		int length = fragments.size();


		// An out-of-range position returns the last fragment, and an empty vector returns null.
		// For example, with 3 fragments, position 5 gives fragments[2].
		if (length > 0) {
			if (position < length) {
				return fragments.elementAt(position);
			} else {
				return fragments.lastElement();
			}
		}

		return null;
	}

	//获取Fragment数量
	@Override
	public int getCount() {
		// The count follows pars, so it matches fragments only while both vectors are changed
		// together.
		return pars.size();
	}

	//Tab标题
	@Override
	public String getTitle(int position) {
		// Positions past the end get an empty title instead of an exception.
		String title = position < pars.size() ? pars.elementAt(position).title : "";
		MyLog.dout(TAG, " getTitle  tab item......" + title);
		return title;
	}

	public Bundle getArgs() {
		return args;
	}

	public void setArgs(Bundle args) {
		MyLog.dout(TAG, "setArgs()");
		this.args = args;
	}

	public void destory(){
		try{
			MyLog.dout(TAG, "destory()");
			if(mfm != null){
				// All fragments are detached and removed in a single transaction.
				// commitAllowingStateLoss lets it commit even after the activity has saved its
				// state.
				FragmentTransaction ft = mfm.beginTransaction();
				for(int i = 0; i < fragments.size(); i ++){
					ft.detach(fragments.elementAt(i));
					ft.remove(fragments.elementAt(i));
				}
				ft.commitAllowingStateLoss();
			}
			// Only fragments is cleared; pars keeps its entries. The flag is reset after a normal
			// run.
			fragments.clear();
			backword = false;
		}catch(Throwable e){
			e.printStackTrace();
		}
	}


	public void backwardDestory() {
		// Set before destory, which resets it to false when it completes normally.
		backword = true;
		destory();
	}

}
