/*
 * Hosts one form fragment at a time (a RichTextFragment, its tab page TabItemFragment, a
 * RichTextDialogFragment or a ListMapFragment), kept in frag and read through getCurrentFragment.
 * Work is routed by integer codes: execute receives the task codes given to UICore.eventTask, runs
 * form queries or events, and posts their results to handler under the same code, where they are
 * applied to whichever fragment is current. Each fragment is added with its workflow id as both
 * tag and back-stack name; message 313 and onBackStackChanged both depend on that. Tab pages are
 * ordered through mTabCountDownLatch, which task 250 awaits until handler case 249 has built the
 * inquiry view.
 */
package com.ixrenix.xtion.ui.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.ixrenix.control.OffLineDataManager;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.TeeChartActivity;
import com.ixrenix.xtion.ui.map.MapUtil;
import com.ixrenix.xtion.util.Chart_gc;
import com.ixrenix.xtion.util.CommandTaskEvent;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.FragmentNavigation;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.NumberInputDialog;
import com.ixrenix.xtion.widget.presenters.QrcodePresenter;
import com.ixrenix.xtion.widget.presenters.RecordingPresenter;
import com.ixrenix.xtion.widget.presenters.StatisticsPresenter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

/**
 * 业务划单基础页面activity，单个fragment
 * 
 */
public class RtxFragmentActivity extends BasicSherlockActivity implements FragmentManager.OnBackStackChangedListener{
	// 电话管理
	public static TelephonyManager mTelephonyMgr;
	// 通话计时
	public static long calltime = 0;
	
	private ListMapFragment listMapFragment;
	// 记录当前fragment
	public Fragment frag = null;
	// 初始化打开的划单id
	public UUID initRtx_id = null;
	// 初始化菜单事件
	public CommandTaskEvent onloadEvent = null;
	// 是否中断onload事件。如果中断了，则表示未结束onlo事件
	public boolean isInterrupt = false;
	// 是否结束onload事件。false表示没有结束，true表示已结束
	public boolean isOnLoad = false;
	// 中断的划单，如果isOnLoad为真，则判断是否和onLoad中断的是同一个表单
	public String interruptPage = "";

	// 显示的图片视图
	public ImageView imageView = null;
	// 显示的图片
	public Bitmap bitmamp = null;

	// 录音预留UUID
	public UUID recordUUID;
	/**
	 * Set true only while message 313 pops the back stack to an earlier form. It is reset to false
	 * right after the synchronous popBackStackImmediate returns.
	 */
	public boolean isRestore = false; // 回退到上一级划单的过程中为true
	/**
	 * Set true by handler cases 10, 21 and 22. This class never sets it back to false; that only
	 * happens through setUpdateOk.
	 */
	private boolean updateOk = false; //用于table更新dataList时判断是否已更新完成 true为已经更新完成
	/**
	 * Task 249 creates it with count 1 when the form has child tabs. Handler case 249 counts it
	 * down after building the inquiry view, and task 249 also counts it down when the inquiry
	 * throws. Task 250 awaits it and then clears it, so tab parameters are built only after the
	 * inquiry view exists. Null means there is nothing to wait for.
	 */
	private CountDownLatch mTabCountDownLatch = null;
	// 上次点击时间
	private long mLastClickTime = 0;
	// 本页面注册的电话监听
	private TeleListener mTeleListener = null;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * every case below runs there. Codes 100, 249 and 1001 carry rows computed by the matching
	 * task in execute, and 1–5, 16 and 329 show messages. Messages that arrive after finish has
	 * begun are dropped. Exceptions are printed rather than rethrown, so one failing case does not
	 * crash the activity.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				if (isFinishing()) {
					return;
				}
				switch (msg.what) {
				// Message 0 starts form set-up in initBusiness. msg.obj may name the fragment
				// whose UI is initialised.
				case 0: {
					initBusiness(msg);
					break;
				}
				case 1: { // 提示自动保存
					setSysMes(XtionApplication.getInstance().getResources()
							.getString(R.string.base_rfa_save_information_auto_send)
							+ "\n"
							+ XtionApplication.getInstance().getResources()
									.getString(R.string.base_rfa_click_yes_save),
							1);
					break;
				}
				case 2: { // 无网络提示错误,不能进行表单业务操作
					setSysMes(
							XtionApplication.getInstance().getResources()
							.getString(R.string.base_rfa_offline_cannot_update_form),
							2);
					break;
				}
				case 3: { // 错误提示功能
					setSysMes(
							XtionApplication.getInstance().getResources().getString(R.string.base_rfa_get_form_fail),
							3);
					break;
				}
				case 4: { // 设置标题
					// Any fragment that is not a ListMapFragment is cast to RichTextFragment here;
					// a ClassCastException ends in the catch below.
					if (getCurrentFragment() instanceof ListMapFragment) {
						setRtxTittle(((ListMapFragment) getCurrentFragment()).title);
					} else {
						setRtxTittle(((RichTextFragment) getCurrentFragment()).title);
					}
					break;
				}
				case 5: { // 数据加载出错提示功能
					setSysMes(XtionApplication.getInstance().getResources().getString(R.string.base_rfa_form_no_exist),
							5);
					break;
				}
				case 15: {
					// Takes the imageView and bitmamp fields stored by setImageViewValue and then
					// clears both, so each posting shows one image; a null bitmap shows the
					// placeholder icon. If setImageViewValue runs twice before this message is
					// handled, the second pair overwrites the first, and the second message finds
					// imageView null and does nothing.
					if (this != null && imageView != null) {
						if (imageView.getVisibility() != View.VISIBLE)
							imageView.setVisibility(View.VISIBLE);
						imageView.setPadding(5, 5, 5, 5);
						if (bitmamp == null) {
							imageView.setImageResource(R.drawable.the_pictures_icon);
						} else {
							imageView.setImageBitmap(bitmamp);
						}
						bitmamp = null;
						imageView = null;
					}
					break;
				}

				case 16: {
					// Warns only when OffLineDataManager reports that the offline download list is
					// not complete.
					if (!OffLineDataManager.getDownloadListStatus())
						poPDialog(getString(R.string.forbidden_offline_data_incompletely));
					break;
				}
				
				case 10: // 粘贴
				case 21: {
					// msg.obj is a DictionaryObj array; for code 10 it is the clipboard content
					// read by task 111. If the current fragment is neither form type, nothing is
					// written, but updateOk is still set.
					RichTextFragment textFrag = null;
					RichTextDialogFragment dialogFrag = null;
					if (getCurrentFragment() instanceof RichTextFragment) {
						textFrag = (RichTextFragment)getCurrentFragment();
					} else if (getCurrentFragment() instanceof RichTextDialogFragment) {
						dialogFrag = (RichTextDialogFragment)getCurrentFragment();
					}
					if(textFrag != null) {
						textFrag.rtx.upDataFromQuery((Entity.DictionaryObj[])msg.obj);
					} else if(dialogFrag != null) {
						dialogFrag.rtx.upDataFromQuery((Entity.DictionaryObj[])msg.obj);
					}
					// Case 10 is the menu's paste of the copied values, case 21 a table refresh; both
					// mark the update done for isUpdateOk.
					updateOk = true;
					break;
				}
				
				case 22:
					RichTextFragment textFrag = null;
					RichTextDialogFragment dialogFrag = null;
					// Recomputes the result text of each StatisticsPresenter on the current form,
					// then marks the update done in the same way as cases 10 and 21.
					Vector<StatisticsPresenter> statViews = new Vector<StatisticsPresenter>();
					if (getCurrentFragment() instanceof RichTextFragment) {
						textFrag = (RichTextFragment)getCurrentFragment();
					} else if (getCurrentFragment() instanceof RichTextDialogFragment) {
						dialogFrag = (RichTextDialogFragment)getCurrentFragment();
					}
					if(textFrag != null) {
						for (int i = 0; i < textFrag.rtx.getAllPrsenters().size(); i++) {
							if (textFrag.rtx.getAllPrsenters().get(i) instanceof StatisticsPresenter) {
								StatisticsPresenter presenter = (StatisticsPresenter) textFrag.rtx.getAllPrsenters().get(i);
								presenter.setResultText();
								statViews.add(presenter);
							}
						}
					} else if(dialogFrag != null) {
						for (int i = 0; i < dialogFrag.rtx.getAllPrsenters().size(); i++) {
							if (dialogFrag.rtx.getAllPrsenters().get(i) instanceof StatisticsPresenter) {
								StatisticsPresenter presenter = (StatisticsPresenter) dialogFrag.rtx.getAllPrsenters().get(i);
								presenter.setResultText();
								statViews.add(presenter);
							}
						}
					}
					updateOk = true;
					break;
				case 100: {
					RichTextFragment textFrag1 = null;
					RichTextDialogFragment dialogFrag1 = null;
					if (getCurrentFragment() instanceof RichTextFragment) {
						textFrag1 = (RichTextFragment)getCurrentFragment();
					} else if (getCurrentFragment() instanceof RichTextDialogFragment) {
						dialogFrag1 = (RichTextDialogFragment)getCurrentFragment();
					}
					if(textFrag1 != null) {
						// Applies the rows that task 100 produced with quiryForm; the trailing 1
						// is passed through unchanged.
						textFrag1.rtx.quiryFromResult(
								msg.obj != null ? (Entity.RowObj[]) msg.obj : null, 1);
					} else if(dialogFrag1 != null) {
						dialogFrag1.rtx.quiryFromResult(
								msg.obj != null ? (Entity.RowObj[]) msg.obj : null, 1);
					}
					break;
				}
				case 249: {
					RichTextFragment textFrag2 = null;
					RichTextDialogFragment dialogFrag2 = null;
					Fragment fragment = getCurrentFragment();
					if(fragment instanceof RichTextFragment) {
						textFrag2 = (RichTextFragment) fragment;
					} else if(fragment instanceof RichTextDialogFragment) {
						dialogFrag2 = (RichTextDialogFragment) fragment;
					}
					if(textFrag2 != null) {
						// Builds the inquiry view from the rows task 249 got from checkInquiry.
						// When quiryResultMore is set, the screen turns into a result list: the
						// title changes to the query-result string, the fragment's menu is closed
						// and cleared, and linearLayout2 becomes focusable.
						textFrag2.rtx.getQuiryView((Entity.RowObj[]) msg.obj);
						if (textFrag2.rtx.quiryResultMore) {
							setRtxTittle(XtionApplication.getInstance().getResources()
									.getString(R.string.base_rfa_query_result));
							textFrag2.windowsMenu.close();
							textFrag2.windowsMenu.clear();
							textFrag2.rtx.linearLayout2.setFocusable(true);
							textFrag2.rtx.linearLayout2.setFocusableInTouchMode(true);
						}
					} else if(dialogFrag2 != null){
						dialogFrag2.rtx.getQuiryView((Entity.RowObj[]) msg.obj);
						if (dialogFrag2.rtx.quiryResultMore) {
							dialogFrag2.rtx.linearLayout2.setFocusable(true);
							dialogFrag2.rtx.linearLayout2.setFocusableInTouchMode(true);
						}
					}
					// Releases task 250, which waits on this latch before building tab parameters.
					// The latch exists only when task 249 saw hasChild.
					if(textFrag2.hasChild && mTabCountDownLatch != null) {
						mTabCountDownLatch.countDown();
					}
					break;
				}
				case 250: { // 设置tab
					Fragment fragment = getCurrentFragment();
					if(fragment instanceof RichTextFragment) {
						RichTextFragment textFrag3 = (RichTextFragment) fragment;
						// Runs after task 250 has built the tab arguments and called
						// initTabParams.
						textFrag3.setTabUI();
					}
					break;
				}
				case 313: { // 判断划单返回直接退出还是返回上一级，逻辑是：通过workflowid判断
					RichTextFragment textFrag4 = null;
					RichTextDialogFragment dialogFrag4 = null;
					Fragment fragment = getCurrentFragment();
					if(fragment instanceof RichTextFragment) {
						textFrag4 = (RichTextFragment) fragment;
					} else if(fragment instanceof RichTextDialogFragment) {
						dialogFrag4 = (RichTextDialogFragment) fragment;
					}
					if(textFrag4 != null) {
						if (textFrag4.onloadEvent != null) {
							// Cancels the form's pending onload and init tasks before navigating
							// away from it.
							textFrag4.onloadEvent.cancel(true);
						}
						if (textFrag4.initEvent != null) {
							textFrag4.initEvent.cancel(true);
						}
						FragmentManager fm = getSupportFragmentManager();
						// For a tab page, the decision uses the parent tab fragment's back_model
						// and workflowid. With back mode 0, the activity finishes if this is the
						// form it was opened with (initRtx_id). Otherwise the stack is popped
						// inclusively down to the entry named by that workflow id. If that entry
						// is at index 0, the activity finishes instead, because popping it would
						// leave no form. Example: with stack A, B, C and form C current, popping
						// "C" shows B.
						if(textFrag4 instanceof TabItemFragment && ((TabItemFragment)textFrag4).getParentFrag().back_model == 0) {
							if (initRtx_id.toString().equals(((TabItemFragment)textFrag4).getParentFrag().workflowid.toString())) {
								((TabItemFragment)textFrag4).getParentFrag().adapter.backwardDestory();
								finish();
							} else {
								String tag = ((TabItemFragment)textFrag4).getParentFrag().workflowid.toString();
								// 栈底已是该划单时直接退出，否则回退到该划单之前
								if(fm.getBackStackEntryAt(0).getName().equals(tag)) {
									finish();
								} else {
									fm.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
								}
							}
						} else {
							// Same rule as the tab branch, but applied to the form's own
							// back_model and workflowid, with isRestore raised for the duration of
							// the pop.
							if (textFrag4.back_model == 0) {
								if (initRtx_id.toString().equals(textFrag4.workflowid.toString())) {
									finish();
								} else {
									isRestore = true;
									String tag = textFrag4.workflowid.toString();
									if(fm.getBackStackEntryAt(0).getName().equals(tag)) {
										finish();
									}else {
										fm.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
									}
									isRestore = false;
								}
							} else {
								// 返回到table
								textFrag4.windowsMenu.close();
								textFrag4.windowsMenu.clear();
								textFrag4.back_model = 0;
								setRtxTittle(XtionApplication.getInstance().getResources()
										.getString(R.string.base_rfa_query_result));
								textFrag4.transformUI(textFrag4.rtx.linearLayout2);
								textFrag4.rtx.linearLayout2.getChildAt(0).requestLayout();
								textFrag4.rtx.linearLayout2.getChildAt(0).requestFocus();
							}
						}
					} else if(dialogFrag4 != null){
						// A dialog-hosted form is simply dismissed.
						dialogFrag4.dismiss();
					}
					break;
				}
				case 321: { // 同时返回的工单第一级别
					// Leaves the whole activity regardless of stack depth; for a tab page, the
					// parent adapter is torn down with backwardDestory first. A dialog form is
					// only dismissed.
					if(getCurrentFragment() instanceof TabItemFragment) {
						((TabItemFragment)getCurrentFragment()).getParentFrag().adapter.backwardDestory();
						finish();
					} else if(getCurrentFragment() instanceof RichTextFragment) {
						finish();
					} else if(getCurrentFragment() instanceof RichTextDialogFragment) {
						((RichTextDialogFragment)getCurrentFragment()).dismiss();
					}
					break;
				}
				case 329: { // 网络不通
					setSysMes(getString(R.string.net_error));
					break;
				}
				case 1001: { // 变更表单
					RichTextFragment textFrag5 = null;
					RichTextDialogFragment dialogFrag5 = null;
					if (getCurrentFragment() instanceof RichTextFragment) {
						textFrag5 = (RichTextFragment)getCurrentFragment();
					} else if (getCurrentFragment() instanceof RichTextDialogFragment) {
						dialogFrag5 = (RichTextDialogFragment)getCurrentFragment();
					}
					if(textFrag5 != null) {
						// Applies the rows that task 1001 produced with quiryFormByDataList to the
						// form's data list view.
						textFrag5.rtx.quiryFromResultForDateListView(
								msg.obj != null ? (Entity.RowObj[]) msg.obj : null, true, 1);
					} else if(dialogFrag5 != null) {
						dialogFrag5.rtx.quiryFromResultForDateListView(
								msg.obj != null ? (Entity.RowObj[]) msg.obj : null, true, 1);
					}
					break;
				}
				default:
					break;
				}// end switch
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Called by task 250. Builds the tab adapter's arguments from the form's current key values:
	 * each DictionaryObj becomes one string entry, Itemcode to Itemname. For example, {Itemcode
	 * "A", Itemname "x"} gives getString("A") == "x". The new Bundle replaces the fragment's own
	 * arguments rather than merging with them. When generateKeyValues returns null, the original
	 * arguments are passed instead. Nothing happens when the form has no adapter.
	 */
	private void setTabArgs(RichTextFragment textFrag) {
		Bundle args = textFrag.getArguments();
		RichTextTabFragmentAdapter adapter = textFrag.adapter;
		if(adapter != null) {
			Entity.DictionaryObj[] pars = textFrag.rtx.generateKeyValues(true);
			Entity.DictionaryObj dic;
			if (pars != null) {
				args = new Bundle();
				for (int i = 0; i < pars.length; i++) {
					dic = pars[i];
					args.putString(dic.Itemcode, dic.Itemname);
				}
			}
			adapter.setArgs(args);
		}
	}
	
	/**
	 * Handles message 0 for the current form. It refreshes the view and, for formMode 5 forms,
	 * starts inquiry task 249 unless a refresh is in progress. It then starts either chart task
	 * 112 (when the form has a chart button) or the form's onload menu event through task 113.
	 * Unless isInterrupt and isOnLoad are both true, it then initialises the UI of msg.obj, or of
	 * the current fragment when msg.obj is null, and clears the interrupt state.
	 */
	private void initBusiness(Message msg) {
		RichTextFragment textFrag = null;
		RichTextDialogFragment dialogFrag = null;
		Fragment fragment = getCurrentFragment();
		if(fragment instanceof RichTextFragment) {
			textFrag = (RichTextFragment)fragment;
		} else if(fragment instanceof RichTextDialogFragment) {
			dialogFrag = (RichTextDialogFragment)fragment;
		}
		if(textFrag != null) {
			if(textFrag.rtx != null) {
				// 若draft未得到数据加载，刷新时不自动开始加载内容
				textFrag.refreshView();
				// formMode 5 is the only mode that starts the inquiry here. The refreshing flag is
				// cleared afterwards in either case.
				if (textFrag.rtx.formMode == 5) {
					if(!textFrag.isRefreshing()) {
						UICore.eventTask(RtxFragmentActivity.this, this, 249, XtionApplication
								.getInstance().getResources().getString(R.string.base_rfa_loading_data),
								textFrag.rtx);
					}
				}
				textFrag.setRefreshing(false);
				
				// A chart button takes precedence over the onload event. Its chart configuration
				// is stored in AppContext, and task 112 reads it back through getChart_gc.
				if (textFrag.rtx.chartButton != null) {
					AppContext.getInstance().setChart_gc(textFrag.rtx.chartButton.chart_gc);
					UICore.eventTask(RtxFragmentActivity.this, RtxFragmentActivity.this, 112, XtionApplication
							.getInstance().getResources().getString(R.string.base_rfa_loading_data_waiting),
							textFrag.rtx);
				} else if (textFrag.rtx.onLoadEvent != null && !"".equals(textFrag.rtx.onLoadEvent.trim()) && textFrag.isAllowOnLoad()) {
					// The onload event is stored as a menu item id. The loop maps it to that
					// item's name, which task 113 passes on to rtx.ItemEvent; if no item matches,
					// null is passed.
					String itemmenuEvnet = null;
					for (int i = 0; i < textFrag.rtx.menu.itemMenuVector.size(); i++) {
						if (textFrag.rtx.onLoadEvent.equals(textFrag.rtx.menu.itemMenuVector.elementAt(i).itemID)) {
							itemmenuEvnet = textFrag.rtx.menu.itemMenuVector.elementAt(i).itemname;
							break;
						}
					}
					// The returned task is kept in onloadEvent. isOnLoad is set only when this
					// form is the one recorded in interruptPage; together with isInterrupt, that
					// makes the block below skip initUI.
					onloadEvent = UICore.eventTask(RtxFragmentActivity.this, RtxFragmentActivity.this, 113,
							XtionApplication.getInstance().getResources().getString(R.string.base_rfa_progressMsg),
							itemmenuEvnet);
					if (textFrag.rtx.workflowid.toString().equals(interruptPage)) {
						isOnLoad = true;
					}
				}
				// Example: isInterrupt true and interruptPage equal to this workflow id give
				// isOnLoad true, so initUI is skipped and the flags stay set. With isInterrupt
				// false, the UI is initialised and the three interrupt fields are reset.
				if (!isInterrupt || !isOnLoad) {
					// For a tab page, the parent tab form must have its rtx. For any other
					// RichTextFragment, this reduces to its own rtx being non-null, which was
					// already checked above.
					if((textFrag instanceof TabItemFragment && ((TabItemFragment)getCurrentFragment()).getParentFrag().rtx != null) || 
							(!(textFrag instanceof TabItemFragment) && (!(textFrag instanceof RichTextFragment) || ((RichTextFragment)getCurrentFragment()).rtx != null))) {
						if (msg.obj != null) {
							if (msg.obj instanceof TabItemFragment) {
								((TabItemFragment)msg.obj).initUI();
							} else {
								((RichTextFragment)msg.obj).initUI();
							}
						} else {
							textFrag.initUI();
						}
						isOnLoad = false;
						isInterrupt = false;
						interruptPage = "";
						invalidateOptionsMenu();
						// tab划单中含表格时禁止左右滑动切换
						Rtx rtx;
						if(getCurrentFragment() instanceof TabItemFragment && ((TabItemFragment)textFrag).rtx != null) {
							rtx = ((TabItemFragment)textFrag).rtx;
							if(rtx != null) {
								if(rtx.tableFramLayout != null) {
									((TabItemFragment)textFrag).getParentFrag().mPager.setDisableShuffle(true);
								}
							}
						}
					}
				}
			}
		} else if(dialogFrag != null && dialogFrag.rtx != null) {
			// Same sequence as the fragment branch, without the chart task, the options-menu
			// rebuild or the tab swipe handling.
			dialogFrag.refreshView();
			// 若draft未得到数据加载，刷新时不自动开始加载内容
			if (dialogFrag.rtx.formMode == 5) {
				if(!dialogFrag.isRefreshing()) {
					UICore.eventTask(RtxFragmentActivity.this, this, 249, XtionApplication
							.getInstance().getResources().getString(R.string.base_rfa_loading_data),
							dialogFrag.rtx);
				}
			}
			dialogFrag.setRefreshing(false);

			if (dialogFrag.rtx.onLoadEvent != null && !"".equals(dialogFrag.rtx.onLoadEvent.trim())
					&& dialogFrag.isAllowOnload()) {
				String itemmenuEvnet = null;
				for (int i = 0; i < dialogFrag.rtx.menu.itemMenuVector.size(); i++) {
					if (dialogFrag.rtx.onLoadEvent.equals(dialogFrag.rtx.menu.itemMenuVector.elementAt(i).itemID)) {
						itemmenuEvnet = dialogFrag.rtx.menu.itemMenuVector.elementAt(i).itemname;
						break;
					}
				}
				onloadEvent = UICore.eventTask(RtxFragmentActivity.this, this, 113,
						XtionApplication.getInstance().getResources().getString(R.string.base_rfa_progressMsg),
						itemmenuEvnet);
				if (dialogFrag.rtx.workflowid.toString().equals(interruptPage)) {
					isOnLoad = true;
				}
			}
			if (!isInterrupt || !isOnLoad) {
				if (msg.obj != null) {
					((RichTextDialogFragment)msg.obj).initUI();
				} else {
					dialogFrag.initUI();
				}
				isOnLoad = false;
				isInterrupt = false;
				interruptPage = "";
			}
		}
	}

	/**
	 * Stores the view and bitmap in shared fields and posts handler case 15 to apply them on the
	 * handler's thread. If several calls are queued, the latest pair wins.
	 */
	@Override
	public void setImageViewValue(ImageView imageView, Bitmap bitmamp) {
		this.imageView = imageView;
		this.bitmamp = bitmamp;
		Message msg = Message.obtain(handler, 15);
		handler.sendMessage(msg);
	}

	/**
	 * frag changes only through setCurrentFragment; back-stack changes in this class do not update
	 * it.
	 */
	public Fragment getCurrentFragment() {
		return frag;
	}
	public void setCurrentFragment(Fragment frag) {
		this.frag = frag;
	}
	
	/**
	 * Reads the launch extras (workflowid, enterprisenumber, title, an optional
	 * workfloweventmessageid and params), creates the first RichTextFragment, and adds it with the
	 * workflow id as tag and back-stack name. Any exception during this set-up, including missing
	 * extras, closes a pending dialog and finishes the activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//百度地图初始化
		MapUtil.initBaiduMap(getApplicationContext());
		setContentView(R.layout.rtx_main_layout);
		setActionBarStyle(12);
		try {
			//电话监听
			if (mTelephonyMgr == null) {
				mTelephonyMgr = (TelephonyManager) getApplicationContext()
						.getSystemService(Context.TELEPHONY_SERVICE);
			}
			TeleListener teleListener = new TeleListener();
			mTelephonyMgr.listen(teleListener,
					PhoneStateListener.LISTEN_CALL_STATE);
			mTeleListener = teleListener;
			Bundle extras = getIntent().getExtras();
			UUID workflowid = (UUID) extras.getSerializable("workflowid");
			initRtx_id = workflowid;
			int enterprisenumber = extras.getInt("enterprisenumber");
			String title = extras.getString("title");
			String workflowEventMessageid = extras.getString("workfloweventmessageid");
			ArrayList<String> params = extras.getStringArrayList("params");
			Bundle args = null;
			RichTextFragment mfrag;
			// A blank workfloweventmessageid selects the constructor that does not take it.
			if(StringUtil.isBlank(workflowEventMessageid)) {
				mfrag = new RichTextFragment(workflowid, enterprisenumber, title, false);
			}else {
				mfrag = new RichTextFragment(workflowid, enterprisenumber, title, workflowEventMessageid, false);
			}
			//传参数
			if(params != null) {
				args = new Bundle();
				// params is a flat list of key, value pairs: ["a","1","b","2"] gives a=1 and b=2.
				// An odd length makes get(i+1) throw, which ends in the catch and finishes the
				// activity.
				for(int i = 0; i < params.size(); i+=2) {
					args.putString(params.get(i), params.get(i+1));
				}
				mfrag.setArguments(args);
			}
			setCurrentFragment(mfrag);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// The tag and the back-stack name are both the workflow id string. onBackStackChanged
			// finds fragments by entry name and message 313 pops by it, so the two must stay
			// equal.
			ft.add(R.id.rtx_main, mfrag, workflowid.toString());
			ft.addToBackStack(workflowid.toString());
			ft.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
			if (getDialog() != null) {
				destroyDialog();
			}
			finish();
		}
		// Registered after the try, so the listener is added even when set-up failed and finish
		// was called.
		getSupportFragmentManager().addOnBackStackChangedListener(this);
	}
	
	/**
	 * Runs only BasicSherlockActivity.onCreate, without the map init, layout, telephony listener
	 * or first fragment that onCreate above sets up.
	 */
	protected void onCreateSuperClass(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * The home button pops a ListMapFragment off the stack. Every other item, and home on other
	 * fragments, is forwarded to the current fragment. isInterrupt is cleared on home in both
	 * cases.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			isInterrupt = false;
			if(getCurrentFragment() instanceof ListMapFragment) {
				getSupportFragmentManager().popBackStackImmediate();
				return true;
			}
		} 
		return getCurrentFragment().onOptionsItemSelected(item);
	}
	
	/**
	 * Back first closes an open NumberInputDialog. Otherwise, if the current form has an
	 * onbackEvent whose id matches a menu item, that item's name runs through task 113 and the key
	 * is consumed. A ListMapFragment is popped, and anything else goes to onBackClick. Other keys
	 * go to the superclass, whose result is returned.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		String itemmenuEvnet = null;
		boolean isDeal = true;
		if (NumberInputDialog.get().isShow() && KeyEvent.KEYCODE_BACK == keyCode) {
			NumberInputDialog.get().dismiss();
		} else if(keyCode == 4) {
			// TabItemFragment is handled as a kind of RichTextFragment in this class, so it is
			// tested before the general branch.
			if (getCurrentFragment() instanceof TabItemFragment) {
				TabItemFragment fragment = (TabItemFragment) getCurrentFragment();
				if (fragment.rtx != null && fragment.rtx.menu != null) {
					for (int i = 0; i < fragment.rtx.menu.itemMenuVector.size(); i++) {
						if (fragment.rtx.onbackEvent != null
								&& fragment.rtx.onbackEvent.equals(
										fragment.rtx.menu.itemMenuVector.elementAt(i).itemID)) {
							itemmenuEvnet = fragment.rtx.menu.itemMenuVector.elementAt(i).itemname;
							break;
						}
					}
				}
				if (itemmenuEvnet != null) {
					UICore.eventTask(this, RtxFragmentActivity.this, 113,
							XtionApplication.getInstance().getResources().getString(R.string.base_rfa_progressMsg),
							itemmenuEvnet);
					return isDeal;
				}
			} else {
				if (getCurrentFragment() instanceof ListMapFragment) {
					getSupportFragmentManager().popBackStackImmediate();
					return isDeal;
				}
				Fragment fragment = getCurrentFragment();
				if(fragment instanceof RichTextFragment) {
					RichTextFragment textFrag = (RichTextFragment) fragment;
					if (textFrag.rtx != null && textFrag.rtx.menu != null) {
						for (int i = 0; i < textFrag.rtx.menu.itemMenuVector.size(); i++) {
							if (textFrag.rtx.onbackEvent != null
									&& textFrag.rtx.onbackEvent.equals(
											textFrag.rtx.menu.itemMenuVector.elementAt(i).itemID)) {
								itemmenuEvnet = textFrag.rtx.menu.itemMenuVector.elementAt(i).itemname;
								break;
							}
						}
					}
				} else if(fragment instanceof RichTextDialogFragment) {
					RichTextDialogFragment textFrag = (RichTextDialogFragment) fragment;
					if (textFrag.rtx != null && textFrag.rtx.menu != null) {
						for (int i = 0; i < textFrag.rtx.menu.itemMenuVector.size(); i++) {
							if (textFrag.rtx.onbackEvent != null
									&& textFrag.rtx.onbackEvent.equals(
											textFrag.rtx.menu.itemMenuVector.elementAt(i).itemID)) {
								itemmenuEvnet = textFrag.rtx.menu.itemMenuVector.elementAt(i).itemname;
								break;
							}
						}
					}
				}
				if (itemmenuEvnet != null) {
					UICore.eventTask(this, RtxFragmentActivity.this, 113,
							XtionApplication.getInstance().getResources().getString(R.string.base_rfa_progressMsg),
							itemmenuEvnet);
					return isDeal;
				}
			}
			// Reached only when no onback menu event matched.
			onBackClick();
		} else {
			isDeal = super.onKeyDown(keyCode, event);
		}
		return isDeal;
	}

	/**
	 * A form with a loaded rtx is asked to break up through breakupFrom. A RichTextFragment
	 * without rtx finishes the activity, or, for a tab page, posts message 313 so the parent's
	 * back mode decides. Always returns false.
	 */
	@Override
	public boolean onBackClick() {
		Fragment fragment = getCurrentFragment();
		if(fragment instanceof RichTextFragment) {
			RichTextFragment textFrag = (RichTextFragment)fragment;
			if (textFrag.rtx != null) {
				textFrag.rtx.breakupFrom();
			} else {
				if(getCurrentFragment() instanceof TabItemFragment) {
					Message back = handler.obtainMessage(); 
					back.what = 313;
					back.sendToTarget();
				} else {
					finish();
				}
			}
		} else if(fragment instanceof RichTextDialogFragment) {
			RichTextDialogFragment textFrag = (RichTextDialogFragment)fragment;
			if(textFrag.rtx != null) {
				textFrag.rtx.breakupFrom();
			}
		}
		return false;
	}
	
	/**
	 * Hands a new intent to the first QrcodePresenter of the current RichTextFragment only; dialog
	 * forms and other fragments ignore it.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		Fragment fragment = getCurrentFragment();
		if(fragment instanceof RichTextFragment) {
			RichTextFragment textFrag = (RichTextFragment)fragment;
			if(textFrag.rtx != null && textFrag.rtx.getAllPrsenters() != null) {
				for (int i = 0; i < textFrag.rtx.getAllPrsenters().size(); i++) {
					if (textFrag.rtx.getAllPrsenters().get(i) instanceof QrcodePresenter) {
						QrcodePresenter presenter = (QrcodePresenter) textFrag.rtx.getAllPrsenters().get(i);
						presenter.resolveIntent(intent);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Turns off foreground dispatch on the first QrcodePresenter found in the current form, for
	 * both form fragment kinds.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Fragment fragment = getCurrentFragment();
		if(fragment instanceof RichTextFragment) {
			RichTextFragment textFrag = (RichTextFragment)fragment;
			if(textFrag.rtx != null && textFrag.rtx.getAllPrsenters() != null) {
				for (int i = 0; i < textFrag.rtx.getAllPrsenters().size(); i++) {
					if (textFrag.rtx.getAllPrsenters().get(i) instanceof QrcodePresenter) {
						QrcodePresenter presenter = (QrcodePresenter)textFrag.rtx.getAllPrsenters().get(i);
						presenter.disableForegroundDispatch();
						break;
					}
				}
			}
		} else if(fragment instanceof RichTextDialogFragment) {
			RichTextDialogFragment textFrag = (RichTextDialogFragment)fragment;
			if(textFrag.rtx != null && textFrag.rtx.getAllPrsenters() != null) {
				for (int i = 0; i < textFrag.rtx.getAllPrsenters().size(); i++) {
					if (textFrag.rtx.getAllPrsenters().get(i) instanceof QrcodePresenter) {
						QrcodePresenter presenter = (QrcodePresenter) textFrag.rtx.getAllPrsenters().get(i);
						presenter.disableForegroundDispatch();
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Re-lays out only the first list presenter present, checked in the order normal, fold, grid,
	 * calendar. Dialog forms are not touched.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Fragment fragment = getCurrentFragment();
		if(fragment instanceof RichTextFragment) {
			RichTextFragment textFrag = (RichTextFragment)fragment;
			if(textFrag.rtx != null) {
				if(textFrag.rtx.normalListPresenter != null) { 
					textFrag.rtx.normalListPresenter.requestLayout();
				} else if(textFrag.rtx.foldListPresenter != null) {
					textFrag.rtx.foldListPresenter.requestLayout();
				}else if(textFrag.rtx.gridListPresenter != null) { 
					textFrag.rtx.gridListPresenter.requestLayout();
				}else if(textFrag.rtx.calendarPresenter != null) { 
					textFrag.rtx.calendarPresenter.requestLayout();
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters this instance's call-state listener with LISTEN_NONE before the superclass
		// teardown; the shared TelephonyManager itself is kept.
		if (mTeleListener != null && mTelephonyMgr != null) {
			mTelephonyMgr.listen(mTeleListener, PhoneStateListener.LISTEN_NONE);
		}
		mTeleListener = null;
		super.onDestroy();
	}

	// 后台任务执行
	@Override
	public void execute(int mes, Object obj) {
		// ConditionUtil.IS_RUN stays true for the whole task. Because every Exception is caught
		// below, it is reset to false after a failing task too. Tasks 100, 249 and 1001 compute
		// rows here and post them to handler under the same code for the view work.
		ConditionUtil.IS_RUN = true;
		try {
			switch (mes) {
			case 249: { 
				RichTextFragment textFrag2 = null;
				RichTextDialogFragment dialogFrag2 = null;
				Fragment fragment = getCurrentFragment();
				if(fragment instanceof RichTextFragment) {
					textFrag2 = (RichTextFragment) fragment;
				} else if(fragment instanceof RichTextDialogFragment) {
					dialogFrag2 = (RichTextDialogFragment) fragment;
				}
				if(textFrag2 != null) {
					if(textFrag2.hasChild) {
						// A latch is created only for forms with child tabs, for task 250 to wait
						// on.
						mTabCountDownLatch = new CountDownLatch(1);
					}
					Entity.RowObj[] rowObjs;
					try {
						rowObjs = textFrag2.rtx.checkInquiry();
					} catch (Exception e) {
						// Handler case 249 will not run, so task 250 is released here.
						if(mTabCountDownLatch != null) {
							mTabCountDownLatch.countDown();
						}
						throw e;
					}
					Message message = handler.obtainMessage(249, rowObjs);
					message.sendToTarget();
				} else if(dialogFrag2 != null) {
					Entity.RowObj[] rowObjs = dialogFrag2.rtx.checkInquiry();
					Message message = handler.obtainMessage(249, rowObjs);
					message.sendToTarget();
				}
				break;
			}
			
			// Blocks until handler case 249 counts down, so that case must be able to run while
			// this waits. It then builds the tab arguments and params and drops the latch, so a
			// later 250 without a new 249 does not wait. With no latch it proceeds at once.
			case 250: {
				Fragment fragment = getCurrentFragment();
				if(fragment instanceof RichTextFragment) {
					if(mTabCountDownLatch != null) {
						mTabCountDownLatch.await();
					}
					RichTextFragment textFrag3 = (RichTextFragment) fragment;
					setTabArgs(textFrag3);
					textFrag3.initTabParams();
					mTabCountDownLatch = null;
				}
				break;
			}
			case 26: {
				RichTextFragment textFrag = null;
				RichTextDialogFragment dialogFrag = null;
				Fragment fragment = getCurrentFragment();
				if(fragment instanceof RichTextFragment) {
					textFrag = (RichTextFragment) fragment;
				} else if(fragment instanceof RichTextDialogFragment) {
					dialogFrag = (RichTextDialogFragment) fragment;
				}
				if(textFrag != null) {
					// obj is a single event name here and a String array in task 25.
					ConditionUtil.exectueSingleEvent(textFrag.rtx, (String) obj);
				} else if(dialogFrag != null) {
					ConditionUtil.exectueSingleEvent(dialogFrag.rtx, (String) obj);
				}
				break;
			}
			case 25: { // 过滤者集合
				RichTextFragment textFrag1 = null;
				RichTextDialogFragment dialogFrag1 = null;
				Fragment fragment = getCurrentFragment();
				if(fragment instanceof RichTextFragment) {
					textFrag1 = (RichTextFragment) fragment;
				} else if(fragment instanceof RichTextDialogFragment) {
					dialogFrag1 = (RichTextDialogFragment) fragment;
				}
				if(textFrag1 != null) {
					ConditionUtil.exectueEvents(textFrag1.rtx, (String[]) obj);
				} else if(dialogFrag1 != null) {
					ConditionUtil.exectueEvents(dialogFrag1.rtx, (String[]) obj);
				}
				break;
			}
			case 100: { // 用于首次查询业务
				RichTextFragment textFrag2 = null;
				RichTextDialogFragment dialogFrag2 = null;
				Fragment fragment = getCurrentFragment();
				if(fragment instanceof RichTextFragment) {
					textFrag2 = (RichTextFragment) fragment;
				} else if(fragment instanceof RichTextDialogFragment) {
					dialogFrag2 = (RichTextDialogFragment) fragment;
				}
				if(textFrag2 != null) {
					// First query of the form; handler case 100 applies the rows.
					Entity.RowObj[] robj = textFrag2.rtx.quiryForm();
					Message message = handler.obtainMessage(100, robj);
					message.sendToTarget();
				} else if(dialogFrag2 != null) {
					Entity.RowObj[] robj = dialogFrag2.rtx.quiryForm();
					Message message = handler.obtainMessage(100, robj);
					message.sendToTarget();
				}
				break;
			}
			case R.string.loading_business: {
				// Skipped while the onload event of the interrupted form is pending (isInterrupt
				// and isOnLoad both true). With obj null the current form loads; otherwise obj
				// names the fragment to load, and it is tested as a TabItemFragment first.
				if (isInterrupt && isOnLoad) {
					break;
				}
				if (obj == null) {
					RichTextFragment textFrag1 = null;
					RichTextDialogFragment dialogFrag1 = null;
					Fragment fragment = getCurrentFragment();
					if(fragment instanceof RichTextFragment) {
						textFrag1 = (RichTextFragment) fragment;
					} else if(fragment instanceof RichTextDialogFragment) {
						dialogFrag1 = (RichTextDialogFragment) fragment;
					}
					if(textFrag1 != null) {
						textFrag1.loadBusiness();
					} else if(dialogFrag1 != null) {
						dialogFrag1.loadBusiness();
					}
				} else {
					if (obj instanceof TabItemFragment) {
						((TabItemFragment)obj).loadBusiness();
					} else if (obj instanceof RichTextFragment) {
						((RichTextFragment)obj).loadBusiness();
					} else if (obj instanceof RichTextDialogFragment) {
						((RichTextDialogFragment)obj).loadBusiness();
					}
				}
				break;
			}
			case 113: { // 自定义事件
				// A String obj is a menu item name passed to the current form's ItemEvent; with no
				// rtx, the activity finishes. Any other obj is taken as a TabItemFragment, whose
				// selectMenuItemString is run instead.
				if (obj instanceof String) {
					RichTextFragment textFrag1 = null;
					RichTextDialogFragment dialogFrag1 = null;
					Fragment fragment = getCurrentFragment();
					if(fragment instanceof RichTextFragment) {
						textFrag1 = (RichTextFragment) fragment;
					} else if(fragment instanceof RichTextDialogFragment) {
						dialogFrag1 = (RichTextDialogFragment) fragment;
					}
					if (textFrag1 != null) {
						if (textFrag1.rtx != null) {
							textFrag1.rtx.ItemEvent((String) obj);
						} else {
							finish();
						}
					} else if (dialogFrag1 != null) {
						if(dialogFrag1.rtx != null) {
							dialogFrag1.rtx.ItemEvent((String) obj);
						} else {
							finish();
						}
					}
				} else {
					((TabItemFragment) obj).rtx
							.ItemEvent(((TabItemFragment) obj).selectMenuItemString);
				}
				break;
			}
			case 112: { // 跳绘图页面
				// Expects a RichTextFragment; initBusiness starts this task after storing the
				// chart configuration in AppContext. When series generation succeeds,
				// TeeChartActivity is started and this activity finishes; otherwise the progress
				// dialog is closed.
				if (((RichTextFragment) getCurrentFragment()).rtx.generateChartSeris()) {
					Chart_gc gc = AppContext.getInstance().getChart_gc();
					Intent intent = new Intent(this, TeeChartActivity.class);
					startActivity(intent);
					if ("1".equals(gc.ts)) {
						finish();
					} else {
						finish();
					}
				} else {
					destroyDialog();
				}
				break;
			}
			case 111: {
				// 图标菜单控制事件
				RichTextFragment textFrag = null;
				RichTextDialogFragment dialogFrag = null;
				Fragment fragment = getCurrentFragment();
				if(fragment instanceof RichTextFragment) {
					textFrag = (RichTextFragment) fragment;
				} else if(fragment instanceof RichTextDialogFragment) {
					dialogFrag = (RichTextDialogFragment) fragment;
				}
				if(textFrag != null) {
					// Copy and paste are recognised by comparing the item title with the localized
					// strings. Copy stores the form's key values in the FragmentNavigation
					// clipboard. Paste reads them back and posts message 10, whose handler case
					// writes them into the current form with upDataFromQuery. A non-MenuItem obj
					// is a TabItemFragment whose selectMenuItem is forwarded.
					if (obj instanceof MenuItem) {
						CharSequence name = ((MenuItem) obj).getTitle();
						if (XtionApplication.getInstance().getResources()
								.getString(R.string.base_rfa_copy).equals(name)) { // 复制
							FragmentNavigation.getInstance()
									.setClipcoard(textFrag.rtx.generateKeyValues(true));
						} else if (XtionApplication.getInstance().getResources()
								.getString(R.string.base_rfa_paste).equals(name)) { // 粘贴
							Entity.DictionaryObj[] dic = FragmentNavigation.getInstance().getClipcoard();
							Message message = handler.obtainMessage(10, dic);
							message.sendToTarget();
						} else { // 图标
							textFrag.rtx.onOptionsItemSelected((MenuItem) obj);
						}
					} else { // tab划单子菜单
						((TabItemFragment)obj).rtx.onOptionsItemSelected(((TabItemFragment)obj).selectMenuItem);
					}
				} else if(dialogFrag != null){
					if(obj instanceof MenuItem) {
						CharSequence name = ((MenuItem) obj).getTitle();
						if (XtionApplication.getInstance().getResources()
								.getString(R.string.base_rfa_copy).equals(name)) { // 复制
							FragmentNavigation.getInstance()
									.setClipcoard(dialogFrag.rtx.generateKeyValues(true));
						} else if (XtionApplication.getInstance().getResources()
								.getString(R.string.base_rfa_paste).equals(name)) { // 粘贴
							Entity.DictionaryObj[] dic = FragmentNavigation.getInstance().getClipcoard();
							Message message = handler.obtainMessage(10, dic);
							message.sendToTarget();
						} else { // 图标
							dialogFrag.rtx.onOptionsItemSelected((MenuItem) obj);
						}
					} else {
						((TabItemFragment)obj).rtx.onOptionsItemSelected(((TabItemFragment)obj).selectMenuItem);
					}
				}
				break;
			}
			case 1001: { // 更新dataform+list表单
				RichTextFragment textFrag1 = null;
				RichTextDialogFragment dialogFrag1 = null;
				if (getCurrentFragment() instanceof RichTextFragment) {
					textFrag1 = (RichTextFragment)getCurrentFragment();
				} else if (getCurrentFragment() instanceof RichTextDialogFragment) {
					dialogFrag1 = (RichTextDialogFragment)getCurrentFragment();
				}
				if(textFrag1 != null) {
					// obj is the selected row; the resulting rows go to handler case 1001.
					Entity.RowObj[] robjr = textFrag1.rtx.quiryFormByDataList((Entity.RowObj) obj);
					Message message = handler.obtainMessage(1001, robjr);
					message.sendToTarget();
				} else if(dialogFrag1 != null) {
					Entity.RowObj[] robjr = dialogFrag1.rtx.quiryFormByDataList((Entity.RowObj) obj);
					Message message = handler.obtainMessage(1001, robjr);
					message.sendToTarget();
				}
				break;
			}
			default: {
				break;
			}
			}// end switch
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		ConditionUtil.IS_RUN = false;
	}

	/**
	 * True once handler case 10, 21 or 22 has run since the last setUpdateOk(false).
	 */
	public boolean isUpdateOk() {
		return updateOk;
	}

	public void setUpdateOk(boolean updateOk) {
		this.updateOk = updateOk;
	}

	@Override
	public void sysMesPositiveButtonEvent(int what) { // 确定
		// Only dialog code 243 has an action: it restarts recording through recordReset, and
		// exceptions there are printed.
		switch (what) {
		case 243:
			try {
				recordReset();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Finds the RecordingPresenter whose file id equals recordUUID in the current form and calls
	 * record on it, stopping at the first match. Nothing happens when recordUUID is null, the form
	 * has no rtx or presenter list, or no presenter matches.
	 */
	private void recordReset() {
		RichTextFragment textFrag = null;
		RichTextDialogFragment dialogFrag = null;
		Fragment fragment = getCurrentFragment();
		if(fragment instanceof RichTextFragment) {
			textFrag = (RichTextFragment) fragment;
		} else if(fragment instanceof RichTextDialogFragment) {
			dialogFrag = (RichTextDialogFragment) fragment;
		}
		if(textFrag != null) {
			if(textFrag.rtx == null || textFrag.rtx.getAllPrsenters() == null) {
				return;
			}
			List<?> list = textFrag.rtx.getAllPrsenters();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) instanceof RecordingPresenter) {
					if (recordUUID != null) {
						if (((RecordingPresenter) list.get(i)).getFileID() != null) {
							if (((RecordingPresenter) list.get(i)).getFileID().equals(recordUUID)) {
								((RecordingPresenter) list.get(i)).record();
								break;
							}
						}
					}
				}
			}
		} else if(dialogFrag != null) {
			if(dialogFrag.rtx == null || dialogFrag.rtx.getAllPrsenters() == null) {
				return;
			}
			List<?> list = dialogFrag.rtx.getAllPrsenters();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) instanceof RecordingPresenter) {
					if (recordUUID != null) {
						if (((RecordingPresenter) list.get(i)).getFileID() != null) {
							if (((RecordingPresenter) list.get(i)).getFileID().equals(recordUUID)) {
								((RecordingPresenter) list.get(i)).record();
								break;
							}
						}
					}
				}
			}
		}
		
	}
	
	// 定位
	@Override
	public Handler getLocateHandler() {
		// Returns the current form's locateHandler. Returns null when the current fragment is
		// neither a RichTextFragment nor a RichTextDialogFragment, for example a ListMapFragment.
		RichTextFragment textFrag = null;
		RichTextDialogFragment dialogFrag = null;
		Fragment fragment = getCurrentFragment();
		if(fragment instanceof RichTextFragment) {
			textFrag = (RichTextFragment) fragment;
		} else if(fragment instanceof RichTextDialogFragment) {
			dialogFrag = (RichTextDialogFragment) fragment;
		}
		return textFrag != null ? textFrag.locateHandler : (dialogFrag != null ? 
				dialogFrag.locateHandler : null);
	}

	// rtx
	@Override
	public Handler getRtxHandler() {
		// Same lookup as getLocateHandler, returning the form's rtxhandler or null.
		RichTextFragment textFrag = null;
		RichTextDialogFragment dialogFrag = null;
		Fragment fragment = getCurrentFragment();
		if(fragment instanceof RichTextFragment) {
			textFrag = (RichTextFragment) fragment;
		} else if(fragment instanceof RichTextDialogFragment) {
			dialogFrag = (RichTextDialogFragment) fragment;
		}
		return textFrag != null ? textFrag.rtxhandler : (dialogFrag != null ? 
				dialogFrag.rtxhandler : null);
	}

	/**
	 * 通知当前划单的handler用给定的值更新界面
	 */
	@Override
	public void updateFromUIValue(Entity.DictionaryObj[] obj, Rtx rtx) {
		// Posts message 18 to the current form's rtxhandler with an Object array: element 0 is rtx
		// and element 1 is the values, and the receiver must read them in that order. No message
		// is sent for other fragment types.
		RichTextFragment textFrag = null;
		RichTextDialogFragment dialogFrag = null;
		Fragment fragment = getCurrentFragment();
		if(fragment instanceof RichTextFragment) {
			textFrag = (RichTextFragment) fragment;
		} else if(fragment instanceof RichTextDialogFragment) {
			dialogFrag = (RichTextDialogFragment) fragment;
		}
		if(textFrag != null) {
			Message msg = Message.obtain(textFrag.rtxhandler, 18,
					new Object[] { rtx, obj });
			textFrag.rtxhandler.sendMessage(msg);
		} else if (dialogFrag != null) {
			Message msg = Message.obtain(dialogFrag.rtxhandler, 18,
					new Object[] { rtx, obj });
			dialogFrag.rtxhandler.sendMessage(msg);
		}
		
	}

	/**
	 * Used by handler cases 4, 249 and 313 to retitle the screen.
	 */
	public void setRtxTittle(String tittle) {
		setTitle(tittle);
	}

	// 通话计时
	public class TeleListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			// Only the off-hook state is handled. The moment a call becomes active or is dialled
			// is stored in the static calltime, which all instances share; new Date(t).getTime()
			// returns t unchanged.
			switch (state) {
			case TelephonyManager.CALL_STATE_OFFHOOK:
				calltime = new Date(ConditionUtil.getTimeMillis()).getTime();
				System.out.println("call time------" + calltime);
				break;
			}
		}
	}
	
	@Override
	public void onBackStackChanged() {
		// Walks the back stack from the top entry down and looks up each fragment by the entry's
		// name, which is its workflow id tag. It calls executeOnReloadEvent on the first
		// RichTextFragment found, so the form now on top reruns its reload event. When the stack
		// is empty, the current fragment gets the call instead. frag is not changed here.
		FragmentManager fm = getSupportFragmentManager();
		if(fm.getBackStackEntryCount() > 0) {
			for(int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
				String uuid = fm.getBackStackEntryAt(i).getName();
				Fragment frag = fm.findFragmentByTag(uuid);
				if(frag != null) {
					if(frag instanceof RichTextFragment) {
						RichTextFragment textFrag6 = (RichTextFragment) frag;
						textFrag6.executeOnReloadEvent();
						break;
					}
				}
			}
		} else {
			if (getCurrentFragment() instanceof RichTextFragment) {
				RichTextFragment textFrag = (RichTextFragment)getCurrentFragment();
				textFrag.executeOnReloadEvent();
			}
		}
	}
	
}
