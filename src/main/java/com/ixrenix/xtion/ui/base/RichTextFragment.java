/*
 * Hosts one workflow form inside an RtxFragmentActivity. loadBusiness reads the workflow from the
 * local cache or the server, init parses its rtx file with a SAX reader into an Rtx that owns the
 * presenters, and initUI places the parsed layout, an optional tab pager and the options menu into
 * mainView. Two Handlers run UI work on the main thread, chosen by message code: one for work
 * posted by presenters, one for location results. getHandlerInit must run before init because each
 * Rtx is built with rtxhandler. Activity results are routed to the presenter whose id the Rtx
 * holds, and photos are decoded, rotated, watermarked and thumbnailed here.
 */
package com.ixrenix.xtion.ui.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.viewpagerindicator.CustomViewPager;
import com.viewpagerindicator.TabPageIndicator;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.dalex.TimeDALEx;
import com.ixrenix.xtion.ui.SystemSettingActivity;
import com.ixrenix.xtion.ui.ToolbarCaptureActivity;
import com.ixrenix.xtion.util.BasicUIEvent;
import com.ixrenix.xtion.util.CommandTaskEvent;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.CpCompressPhotoTask;
import com.ixrenix.xtion.util.FragmentNavigation;
import com.ixrenix.xtion.util.MyLog;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.Util;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.util.location.LocationStateManager;
import com.ixrenix.xtion.widget.NumberInputDialog;
import com.ixrenix.xtion.widget.models.AlbumModel;
import com.ixrenix.xtion.widget.presenters.AppendixPresenter;
import com.ixrenix.xtion.widget.presenters.CpimagePresenter;
import com.ixrenix.xtion.widget.presenters.DatePresenter;
import com.ixrenix.xtion.widget.presenters.FoldListPresenter;
import com.ixrenix.xtion.widget.presenters.GridListPresenter;
import com.ixrenix.xtion.widget.presenters.IPresenter;
import com.ixrenix.xtion.widget.presenters.LocationPresenter;
import com.ixrenix.xtion.widget.presenters.NormalListPresenter;
import com.ixrenix.xtion.widget.presenters.QrcodePresenter;
import com.ixrenix.xtion.widget.presenters.RecordButtonPresenter;
import com.ixrenix.xtion.widget.presenters.RecordingPresenter;
import com.ixrenix.xtion.widget.presenters.SheetPresenter;
import com.ixrenix.xtion.widget.presenters.SpinnerPresenter;
import com.ixrenix.xtion.widget.presenters.TableFramLayoutPresenter;
import com.ixrenix.xtion.widget.views.NewLocationView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import ixrenix.exception.AppException;
import ixrenix.software.easyinfo.consts.LogicConsts;
import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.BusinessMessage;
import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.easyinfo.logic.ImageManager;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.easyinfo.protocol.GISMessageManagerService;
import ixrenix.software.model.Entity;

/**
 * Implements BasicUIEvent so it can be passed to UICore.eventTask, and TabPageOnclickLister so
 * that, in ordered mode, tab clicks are vetted through onTabClick.
 */
public class RichTextFragment extends EtionFragment implements BasicUIEvent,
		View.OnClickListener, TabPageIndicator.TabPageOnclickLister {

	public static final int AUTO_QUERY_MODE = 5;
	public String onload;
	public int currentIndex;
	public AlertDialog.Builder showchoseDialog;
	public  Bitmap bitmamp = null;
	public FrameLayout mainView = null;
	public View home = null;
	/**
	 * Zero makes the home button leave the page. Any other value makes it restore the query result
	 * view in rtx.linearLayout2, then reset this to zero.
	 */
	public int back_model = 0;
	public Handler rtxhandler = null;
	public Handler locateHandler = null;
	public RichTextTabFragmentAdapter adapter = null;
	public CustomViewPager mPager = null;	
	public TabPageIndicator mIndicator = null;
	public View content_view;
	/**
	 * True when the page is a tab container. initUI then builds the tab pager, createMenu skips
	 * its own menu, menu items are forwarded to the child pages, and reload and stop are passed on
	 * to the current tab page.
	 */
	public boolean hasChild = false;
	private static final String TAG = "RichTextFragment";
	public int Tab_ID = 0;
	public String Tab_Layout = null;
	public String Tab_key = null;
	/**
	 * Data source whose rows describe the tabs, read in initTabParams; a null or empty value means
	 * no tabs are added.
	 */
	public String Tab_ds = null;
	/**
	 * Data source for tab finish states. Tab_bgsl names the column holding a tab's workflow id,
	 * and Tab_bgsk names the column copied into that tab's bgs flag.
	 */
	public String Tab_bgsds = null;
	public String Tab_bgsl = null;
	public String Tab_bgsk = null;
	/**
	 * When 1, tabs must be finished in order: paging is locked, onTabClick vets clicks, and
	 * changeIndicatorColor disables tabs that cannot be reached yet.
	 */
	public int Tab_rc = 0;
	/**
	 * Parsed form. It is null before init, after onDestroy, and whenever loading fails, so most
	 * methods check it first.
	 */
	public Rtx rtx;
	public LayoutInflater inflater = null;
	public CommandTaskEvent onloadEvent = null;
	public CommandTaskEvent initEvent = null;
	/**
	 * Monitor used by dealPhotoAction to wake a thread that waits for photoBitmap to be filled.
	 */
	Object bitmap_lock = new Object();

	/**
	 * 在本地存储的Workflow
	 */
	private Entity.WorkflowObj workflow;
	/**
	 * 流程序列号
	 */
	public UUID workflowid;

	
	private String logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
            + "xtion" + File.separator + "Etion_XMLLog.txt";
	private File logFile = new File(logPath);
		
	/**
	 * 流程所属企业编号
	 */
	private int enterprisenumber;

	private static final boolean debug = false;

	private String[][] dataSourceid = new String[2][2];

	public String title;
	/**
	 * 是否直接显示结果资料
	 */
	public boolean showResult;

	/**
	 * 事务消息ID
	 */
	private String workeventmessageid;

	/**
	 * 三方扫码隐式Intent,动态启动扫码
	 */
	private IntentIntegrator intentIntegrator = null;

	/**
	 * A public no-argument constructor lets the framework recreate the fragment. Such an instance
	 * has no workflow id or title until they are set.
	 */
	public RichTextFragment() {
		super();
	}
	private int xmpIndex = 0;
	/**
	 * Set once the load task has been started, so onCreate does not start it twice.
	 * onSaveInstanceState always stores false, so a recreated fragment loads again.
	 */
	private boolean initialized = false;  
	
	/**
	 * @param workflowid 流程序列号
	 * @param enterprisenumber 企业编号
	 * @param title 标题
	 * @param showResult 是否直接显示结果资料
	 */
	public RichTextFragment(UUID workflowid, int enterprisenumber, String title, boolean showResult) {
		// workflowid and enterprisenumber select the workflow in loadBusiness, title becomes the
		// action bar title, and showResult is copied into the Rtx in init.
		super();
		this.workflowid = workflowid;
		this.enterprisenumber = enterprisenumber;
		this.title = title;
		this.showResult = showResult;
	}

	/**
	 * @param workflowid 流程序列号
	 * @param enterprisenumber 企业编号
	 * @param title 标题
	 * @param workeventmessageid
	 *            事务标示ID
	 * @param showResult 是否直接显示结果资料
	 */
	public RichTextFragment(UUID workflowid, int enterprisenumber, String title, String workeventmessageid, boolean showResult) {
		// Same as the shorter constructor, and also hands workeventmessageid to the Rtx in init
		// when it is not blank.
		super();
		this.workflowid = workflowid;
		this.enterprisenumber = enterprisenumber;
		this.title = title;
		this.showResult = showResult;
		this.workeventmessageid = workeventmessageid;
	}

	/**
	 * Host captured in onAttach. getCurrentActivity falls back to casting getActivity(), so the
	 * host must be an RtxFragmentActivity or the cast throws.
	 */
	private RtxFragmentActivity home_activyty = null;
	@Override
	public RtxFragmentActivity getCurrentActivity(){
		return home_activyty != null ? home_activyty : (RtxFragmentActivity)getActivity();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host is cached only the first time. Pan mode keeps the focused field visible by
		// panning the window, not resizing it, when the soft keyboard opens.
		if(home_activyty == null){
			if(this.getActivity() instanceof RtxFragmentActivity){
				home_activyty = (RtxFragmentActivity)this.getActivity();
			}
			home_activyty.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}

		// Reflection clears ViewConfiguration's private sHasPermanentMenuKey flag, so the
		// framework behaves as if the device had no hardware menu key. Any failure, such as the
		// field being absent, is silently ignored.
		try {
			ViewConfiguration mconfig = ViewConfiguration.get(getActivity());
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(mconfig, false);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 拍照事件调用
	 * @param width 宽
	 * @param height 高
	 * @param compressLevel 压缩比例
	 * @param waterMark 水印内容
	 */
	private void dealPhotoAction(int width,int height,int compressLevel,String waterMark,String path,int tag) {
		// Stores the thumbnail from getWaterMaskBitmap, then notifies under the lock so a thread
		// blocked in bitmap_lock.wait() can read photoBitmap. notify wakes only one waiter.
		photoBitmap = getWaterMaskBitmap(rtx,width,height,compressLevel,waterMark,path,tag);
		synchronized(bitmap_lock) {
			bitmap_lock.notify();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate中关闭重载事件
		setAllowOnReload(false);
		// 富文本数据加载
		if (savedInstanceState != null) {
			// The saved flag is always false, so a restored fragment reruns the load task below.
			initialized=savedInstanceState.getBoolean("initialized");
		}	
		if (!initialized) {
			// The handlers must exist before the task starts, because init builds the Rtx with
			// rtxhandler. This fragment is passed as the task's BasicUIEvent target.
			this.getHandlerInit();// 加载任务建 Rtx 时要用到
			initEvent = UICore.eventTask(this.getCurrentActivity(), this.getCurrentActivity(), R.string.loading_business,
					XtionApplication.getInstance().getResources().getString(R.string.base_rtf_loading_data), this);
			initialized=true;
		}
		
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);        
	    // Saving false means the form is never treated as already loaded after recreation.
	    outState.putBoolean("initialized", false);       
	}
	/**
	 * Runs only the base onCreate, without the reload flag change or the load task done by the
	 * overrides here.
	 */
	public void onCreateSuperClass(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Variant that always starts the load task. arg decides whether this fragment or null is the
	 * task's event target, and the initialized flag is neither read nor set.
	 */
	public void onCreate(Bundle savedInstanceState,boolean arg) {
		super.onCreate(savedInstanceState);
		// onCreate中关闭重载事件
		setAllowOnReload(false);
		this.getHandlerInit();
		if(arg){
			UICore.eventTask(getCurrentActivity(), getCurrentActivity(), R.string.loading_business,
					XtionApplication.getInstance().getResources().getString(R.string.base_rtf_loading_data), this);
		}else{
			UICore.eventTask(getCurrentActivity(), getCurrentActivity(), R.string.loading_business,
					XtionApplication.getInstance().getResources().getString(R.string.base_rtf_loading_data), null);
		}
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter,
			int nextAnim) {
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		setMenuVisibility(true);
		try {
			
			// Only a page marked as shown becomes the activity's current fragment; hidden tab
			// pages skip this.
			if(isShow()){
				this.getCurrentActivity().setCurrentFragment(this);
			}
			
			this.inflater=inflater;
			// Empties the previous container before a new one is inflated, so content_view and tab
			// no longer have a parent when they are added to the new one.
			if(mainView != null){
				mainView.removeAllViews();
			}
			
			mainView = (FrameLayout)inflater.inflate(R.layout.rtx_fragment, container, false);
			ViewGroup.LayoutParams para = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			mainView.setLayoutParams(para);
			
			//成功加载到富文本
			if (content_view != null && rtx.chartButton==null) {
				// content_view exists only after refreshView. It is shown here only for forms
				// without a chart button, and requestLayout then asks a list presenter or the view
				// itself for layout or focus.
				mainView.addView(content_view);
				this.requestLayout();
			}
			
			if (tab != null) {
				mainView.addView(tab);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// On failure any progress dialog is closed and an empty FrameLayout is returned, so
			// the fragment still has a view.
			if(getCurrentActivity().getDialog()!=null){
				getCurrentActivity().destroyDialog();
			}
			mainView = new FrameLayout(getCurrentActivity());
		}
		
		return mainView;
	}


	@Override
	public void onDestroy() {
		
		try{
			// Hands the activity's static call time to the record button presenter before its
			// callTimeMap is cleared and dropped.
			if(rtx!=null&&rtx.getRecordButton()!=0){
				RecordButtonPresenter Presenter = (RecordButtonPresenter)rtx.getPresenterById(String.valueOf(rtx.getRecordButton()));
				if(Presenter!=null){
					Presenter.setCallTime(rtx,RtxFragmentActivity.calltime);
				}
				if(Presenter!=null){
					Presenter.callTimeMap.clear();
					Presenter.callTimeMap = null;
				}
			}
			if(rtx!=null){
				rtx.rtxDestroy();
			}
			
			// 清空容器
			if(hasChild) {
				mainView.removeAllViews();
				mainView = null;
				
				tab.removeAllViews();
				tab = null;
				
				// The adapter releases its pages only while the activity keeps running; its
				// fragment list is cleared either way.
				if(!getActivity().isFinishing()) {
					adapter.destory();
				}
				adapter.fragments.clear();
				adapter = null;
			}
			
			// 清空照片缓存
			if(photoBitmap != null && photoBitmap.get()!=null && !photoBitmap.get().isRecycled()) {
				photoBitmap.get().recycle();
				photoBitmap = null;
			}
			// 主动通知JVM做垃圾回收
			System.gc();
			
			// 清除title
			FragmentNavigation.getInstance().setTreeNodeParametric("");
			// Drops the form and its parsed input, so a later view creation sees no rtx. The
			// shared thumbnail LRU cache is emptied as well.
			content_view = null;
			rtx = null;
			rtxIs = null;
			XtionApplication.ThumbnailCache cache = XtionApplication.getInstance().getLruImageCache();
			cache.evictAll();
			System.gc();

		}catch(Exception e){
			// Errors are only printed, so super.onDestroy always runs.
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		try{
			// Marks the page as left. addMenu then clears the menu rather than keeping it when the
			// form has no menu.
			isBack = true;
			if(NumberInputDialog.get().isShow()){
				NumberInputDialog.get().dismiss();
			}
			// Calls disableForegroundDispatch on each scan presenter and stops playback and
			// recording on each recording presenter, so none keeps running while the page is
			// paused.
			if(rtx!=null&&rtx.getAllPrsenters()!=null){
				for(int i=0;i<rtx.getAllPrsenters().size();i++){
					if(rtx.getAllPrsenters().get(i) instanceof QrcodePresenter){
						QrcodePresenter qr = (QrcodePresenter)rtx.getAllPrsenters().get(i);
						qr.disableForegroundDispatch();
					}else if(rtx.getAllPrsenters().get(i) instanceof RecordingPresenter){
						RecordingPresenter rp = (RecordingPresenter)rtx.getAllPrsenters().get(i);
						rp.stopPlayback();
						rp.stopRecording();
					}
				}
			}
		}catch(Exception e){e.printStackTrace();}
	}

	@Override
	public void onResume() {
		super.onResume();
		try{
			// A form with a chart button does not stay on screen on return; the activity's back
			// action runs instead.
			if(rtx!=null&&rtx.chartButton!=null){
				getCurrentActivity().onBackPressed();
			}

			if(!(this instanceof TabItemFragment)) {				
				getCurrentActivity().setRtxTittle(title);
			}
			
			// Pushes the activity's static call time into the record button presenter, then resets
			// this page's own callTime to zero.
			if(rtx!=null&&rtx.getRecordButton()!=0){
				RecordButtonPresenter Presenter = (RecordButtonPresenter)rtx.getPresenterById(String.valueOf(rtx.getRecordButton()));
				if(Presenter!=null){
					Presenter.setCallTime(rtx,RtxFragmentActivity.calltime);
				}
				setCallTime(0l);
			}
		}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * 执行重载事件,有Tab时交给当前子页面执行
	 */
	public void executeOnReloadEvent() {
		try {
			// onCreate clears this flag and onStop sets it, so the reload event runs only when
			// returning to a page that was stopped, not on its first display.
			if(isAllowOnReload) {
				if(!hasChild) {
					if(StringUtil.isNotBlank(onReloadEvent)) {
						// Task 25 gets the form's reload event name wrapped in a one-element
						// array; a blank name posts nothing.
						UICore.eventTask(getCurrentActivity(), getCurrentActivity(), 25, 
								XtionApplication.getInstance().getResources().getString(R.string.base_rtf_progressMsg),
								new String[]{onReloadEvent});
					}
				}else {
					if(mPager != null) {
						// A tab container has no reload event of its own here and hands the call
						// to the page currently shown in the pager.
						RichTextFragment fragment = (RichTextFragment) adapter.getItem(mPager.getCurrentItem());
						if(fragment != null) {
							fragment.executeOnReloadEvent();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		try {
			if(rtx!=null){
				rtx.rtxStop();
			}
			// 置为允许重载事件
			setAllowOnReload(true);
			// Tab情况额外处理
			if(hasChild && mPager != null) {
				// The visible tab page is also allowed to reload, because executeOnReloadEvent on
				// the container delegates to it.
				RichTextFragment fragment = (RichTextFragment) adapter.getItem(mPager.getCurrentItem());
				if(fragment != null) {
					fragment.setAllowOnReload(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Keeps the menu so createMenu can refill it later, for example from initUI or from
		// handler message 320.
		windowsMenu = menu;
		createMenu();
	}
	public  Menu windowsMenu;

	/**
	 * Prefers the normal list presenter, then the fold list presenter. Otherwise it focuses
	 * content_view, which must be non-null on that path.
	 */
	private void requestLayout() {
		if (rtx != null && rtx.normalListPresenter != null) {
			rtx.normalListPresenter.requestLayout();
		} else if (rtx != null && rtx.foldListPresenter != null) {
			rtx.foldListPresenter.requestLayout();
		} else {
			content_view.requestFocus();
		}
	}

	private boolean isBack;
	private long mLastClickTime = 0;
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			// 防止点击过快
			Log.d(TAG, "last time " + mLastClickTime + ", now time " + SystemClock.elapsedRealtime());
			// Clicks within 250 ms of the last accepted one are swallowed. An accepted click at
			// 1000 ms blocks one at 1200 ms but lets one at 1250 ms through. The item stays
			// disabled until finally re-enables it.
			if(SystemClock.elapsedRealtime() - mLastClickTime < 250) {
				return true;
			}
			item.setEnabled(false);
			mLastClickTime = SystemClock.elapsedRealtime();
			
			if(item.getItemId()==android.R.id.home) {
				// 全局处理资料菜单Onback事件
				if(rtx!=null&&rtx.menu!=null){
					// If the form's onback event matches the id of one of its menu items, that
					// item's name runs as task 113 and the normal back handling is skipped.
					String itemMenuEvent = null;
					for(int i=0;i<rtx.menu.itemMenuVector.size();i++){
						if(rtx.onbackEvent!=null&&rtx.onbackEvent.equals(rtx.menu.itemMenuVector.elementAt(i).itemID)){
							itemMenuEvent = rtx.menu.itemMenuVector.elementAt(i).itemname;
							break;
						}
					}
					if(itemMenuEvent!=null){
							UICore.eventTask(this.getCurrentActivity(), this.getCurrentActivity(), 113, 
									XtionApplication.getInstance().getResources().getString(R.string.base_rtf_progressMsg),itemMenuEvent);
						return true;
					}
				}
				// back_model 0 is the plain case: the activity's back handling runs and the item
				// is consumed.
				if(back_model == 0) {
					if(getCurrentActivity() != null ) {
						getCurrentActivity().onBackClick();
					}
					return true;
				}
				// Otherwise a detail view is covering the query results. The menu is closed and
				// emptied, the title is reset, and the query result layout is put back with layout
				// and focus requested.
				try{
					windowsMenu.close();
					windowsMenu.clear();
					back_model = 0;
					this.getCurrentActivity().setRtxTittle(XtionApplication.getInstance().getResources().getString(R.string.base_rtf_query_result));
					if(rtx.linearLayout2 != null) {
						transformUI(rtx.linearLayout2);
						rtx.linearLayout2.getChildAt(0).requestLayout();
						rtx.linearLayout2.getChildAt(0).requestFocus();
					}
				}catch(Exception e){e.printStackTrace();}
				return true;
			}

			if(hasChild) {
				// A tab container forwards an item to every child page only when its title matches
				// one of the container's own menu item names. Any other item is consumed without
				// action.
				boolean dispatch = false;
				if(rtx.menu != null && rtx.menu.itemMenuVector != null) {
					for(int j=0,l=rtx.menu.itemMenuVector.size();j<l;j++) {
						if(rtx.menu.itemMenuVector.get(j).itemname.equals(item.getTitle())) {
							dispatch=true;
							break;
						}
					}
				}

				if(dispatch) {					
					for(int i=0,length=adapter.fragments.size();i<length;i++) {
						adapter.fragments.get(i).onOptionsItemSelected(item);
					}
					return true;
				}else {
					return true;
				}
			}
			
			switch (item.getItemId()) {
				// Id 100 is the query item that addMenu adds in query-only mode.
				case 100:
					UICore.eventTask(getCurrentActivity(), getCurrentActivity(), 100, 
							XtionApplication.getInstance().getResources().getString(R.string.base_rtf_progressMsg),null);
					return true;
			}
			// A title of Action Item does nothing. Every other item, including form menu items
			// whose id is their index, is passed as the MenuItem itself to task 111.
			if(item.getTitle().equals("Action Item")){
			}else{
					UICore.eventTask(this.getCurrentActivity(), this.getCurrentActivity(), 111, 
							XtionApplication.getInstance().getResources().getString(R.string.base_rtf_progressMsg),item);
				return true;
			}
		}finally {
			// Re-enables the item on every path, including the throttled early return.
			item.setEnabled(true);
		}
		return true;
	}
	private long callTime;
	/**
	 * Call duration kept per page; onResume resets it to zero after handing the activity's value
	 * to the record button presenter.
	 */
	public long getCallTime(){return callTime;}
	public void setCallTime(long arg){callTime = arg;}
	/**
	 * Replaces everything in mainView with the given view; mainView must already exist from
	 * onCreateView.
	 */
	public void transformUI(View view){
		mainView.removeAllViews();
		mainView.addView(view);
	}

	/**
	 * Binds both handlers to the calling thread's looper, which is the main thread when called
	 * from onCreate. Each call replaces both handlers, and an Rtx built earlier keeps the
	 * rtxhandler it was given.
	 */
	public void getHandlerInit(){
		rtxhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					// Messages are dropped once the activity is finishing, so no dialog or view is
					// touched on a closing window.
					if(getCurrentActivity() == null || !getCurrentActivity().isFinishing()) {
					switch (msg.what) {
						case 6:
							getCurrentActivity().loading((String) msg.obj);
							break;
						case 7:// 关闭进度框
							// Closes the progress dialog, but only if one is showing.
							if (getCurrentActivity().getDialog() != null
									&& getCurrentActivity()
											.getDialog().isShowing()) {
								getCurrentActivity()
										.destroyDialog();
							}
							break;
						case 8: // 系统错误，弹出alert dialog(系统提示)信息
							// Replaces the progress dialog with the activity's shared system
							// alert, and only when that alert is not already open. alertIsShow
							// tracks it and is cleared by the OK button or by cancelling.
							if (getCurrentActivity().getDialog() != null
									&& getCurrentActivity()
											.getDialog().isShowing()) {
								getCurrentActivity()
										.destroyDialog();
							}
							if(getCurrentActivity().getAlertDialog()!=null){
								if (!getCurrentActivity()
										.getAlertDialog().isShowing()) {
									getCurrentActivity()
											.alertIsShow = true;
									getCurrentActivity()
											.getAlertDialog().setIcon(
													R.drawable.alert_dialog_icon);
									getCurrentActivity()
											.getAlertDialog().setTitle(
													XtionApplication.getInstance().getResources().getString(R.string.base_rtf_system_information));
									getCurrentActivity()
											.getAlertDialog().setMessage(
													(String) msg.obj);
									getCurrentActivity().getAlertDialog().setButton(
											XtionApplication.getInstance().getResources().getString(R.string.base_rtf_ensure),
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,
														int whichButton) {
													getCurrentActivity()
															.alertIsShow = false;
												}
											});
									// 增加AlertDialog取消监听,相应onCancel()
									getCurrentActivity()
											.getAlertDialog()
											.setOnCancelListener(
													new DialogInterface.OnCancelListener() {
														@Override
														public void onCancel(
																DialogInterface dialog) {
															getCurrentActivity()
																	.alertIsShow = false;
														}
													});
									getCurrentActivity().getAlertDialog().show();
								}
							}
							break;
						case 9:// 显示确认信息，对于yes，需要准备相应的前往函数
							// Puts the activity into a waiting state until the user answers. The
							// positive button sets message style 60; the negative button and
							// cancelling set 50; all three end the wait.
							getCurrentActivity().setWaiting(true); // 设置等待状态
							if (getCurrentActivity().getDialog() != null
									&& getCurrentActivity()
											.getDialog().isShowing()) {
								getCurrentActivity()
										.destroyDialog();
							}
							String msgObj = (String)msg.obj;
							String message = msgObj;
							String[] buttonStr = null;
							// msg.obj may carry custom button texts after a pipe. Save?|Yes,No
							// gives the message Save? with buttons Yes and No. Save?|Yes has no
							// comma, so the default OK and cancel texts are used and the message
							// is still Save?.
							if(msgObj.contains("|")){
								buttonStr = msgObj.split("\\|");
							}
							if(buttonStr!=null&&buttonStr.length>0){
								message = buttonStr[0];
								if(buttonStr.length>1&&buttonStr[1].contains(",")){//自定义按钮描述，若没有使用默认按钮文案
									buttonStr = buttonStr[1].split(",");
								}else{
									buttonStr = null;
								}
							}
							String string = RichTextFragment.this.getResources().getString(R.string.str_ok);
							new AlertDialog.Builder(getCurrentActivity())
									.setIcon(
											R.drawable.alert_dialog_icon)
									.setTitle(XtionApplication.getInstance().getResources().getString(R.string.base_rtf_system_information))
									.setCancelable(false)
									.setMessage(
											message)
									.setPositiveButton(
											buttonStr!=null&&buttonStr.length>0?buttonStr[0]:string,
										new DialogInterface.OnClickListener() {
	
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												getCurrentActivity().setMsgStyle(60);
												getCurrentActivity().setWaiting(false);
											}
										})
									.setNegativeButton(
											buttonStr!=null&&buttonStr.length>1?buttonStr[1]:XtionApplication.getInstance().getResources().getString(R.string.base_rtf_cancel),
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													getCurrentActivity().setWaiting(false);
													getCurrentActivity().setMsgStyle(50);
												}
											})
									.setOnCancelListener(new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
											getCurrentActivity().setWaiting(false);
											getCurrentActivity().setMsgStyle(50);
										}
									}).show();
							break;
						case 10:// 显示错误信息
							// Error text is shown as a toast and the alert flag is cleared.
							getCurrentActivity().showToastTips((String) msg.obj);
							getCurrentActivity().alertIsShow = false;
							break;
						case 1010:// 显示提示条
							getCurrentActivity().showSnackBar((String) msg.obj);
							getCurrentActivity().alertIsShow = false;
							break;
						case 230:
							// Runs msg.obj as task 25 with a progress message, the same task
							// number executeOnReloadEvent uses.
							UICore.eventTask(RichTextFragment.this.getCurrentActivity(), RichTextFragment.this.getCurrentActivity(), 25, 
									XtionApplication.getInstance().getResources().getString(R.string.base_rtf_progressMsg),msg.obj);
							break;
						case 231: //日期控件的显示
							((DatePresenter)msg.obj).showDialog();
							break;
						case 232: //控件的背景调整
							// msg.obj is {TextView, Bitmap}. A null bitmap only clears the
							// background. The old drawable's callback is cleared first so it no
							// longer refers to the view.
							Object[] values = ((Object[])msg.obj);
							try{
								if(values[0]!=null){//TextView
									if(values[1] != null){//Bimap
										if(((TextView)values[0]).getBackground()!=null){
											((TextView)values[0]).getBackground().setCallback(null);
										}
										((TextView)values[0]).setBackgroundDrawable(null);
										((TextView)values[0]).setBackgroundDrawable(new BitmapDrawable((Bitmap)values[1]));
									}else{//Null
										if(((TextView)values[0]).getBackground()!=null){
											((TextView)values[0]).getBackground().setCallback(null);
										}
										((TextView)values[0]).setBackgroundDrawable(null);
									}
								}
							}catch(Exception e){e.printStackTrace();}
							break;
						// Cases 233 to 241 receive the presenter itself as msg.obj and run its UI
						// action on the main thread.
						case 233: //录音
							((RecordButtonPresenter)msg.obj).clickEvent();
							break;
						case 234: //定位
							((LocationPresenter)msg.obj).dolocation();
							break;
						case 235:
							((LocationPresenter)msg.obj).look();
							break;
						case 236:
							((QrcodePresenter)msg.obj).clickEvent();
							break;
						case 238:
							((CpimagePresenter)msg.obj).clickCp();
							break;
						case 239:
							((CpimagePresenter)msg.obj).showImage();
							break;
						//图片预览方法
						case 240:
							((CpimagePresenter)msg.obj).showImage();
							break;
						case 241:
							((SpinnerPresenter)msg.obj).show();
							break;
						case 242:
							//更新录音时间显示
							if(msg.obj!=null){
								try{
									// msg.obj holds the recording presenter's view id as text. The
									// time label becomes the presenter's minute text, a colon,
									// then its second text.
									int viewid  = Integer.parseInt(msg.obj.toString());
									RecordingPresenter presenter = (RecordingPresenter) rtx.getPresenterById(String.valueOf(viewid));
									presenter.getRecordTimeView().setText(presenter.getMinuteStr()+":"+presenter.getSecondStr());
								}catch(Exception e){e.printStackTrace();}
							}
							break;
						case 244:
							//开始录音
							if(msg.obj!=null){
								try{
									int viewid  = Integer.parseInt(msg.obj.toString());
									// The presenter list is rebuilt before the lookup so the
									// current set of presenters is searched.
									rtx.setAllPrsenters();
									RecordingPresenter presenter = (RecordingPresenter) rtx.getPresenterById(String.valueOf(viewid));
									if(presenter!=null){
										presenter.record();
									}
								}catch(Exception e){e.printStackTrace();}
							}
							break;
						case 245:
							//停止录音
							if(msg.obj!=null){
								try{
									int viewid  = Integer.parseInt(msg.obj.toString());
									RecordingPresenter Presenter = (RecordingPresenter) rtx.getPresenterById(String.valueOf(viewid));
									Presenter.stopRecording();
									Log.v(TAG, "停止录音-------------------------------");
								}catch(Exception e){e.printStackTrace();}
							}
							break;
						// Cases 245 to 247 look up the recording presenter the same way. A bad id
						// or an absent presenter only prints the error.
						case 246:
							//播放录音
							if(msg.obj!=null){
								try{
									int viewid  = Integer.parseInt(msg.obj.toString());
									RecordingPresenter Presenter = (RecordingPresenter) rtx.getPresenterById(String.valueOf(viewid));
									Presenter.play();
								}catch(Exception e){e.printStackTrace();}
							}
							break;
						case 247:
							//停止播放录音
							if(msg.obj!=null){
								try{
									int viewid  = Integer.parseInt(msg.obj.toString());
									RecordingPresenter Presenter = (RecordingPresenter) rtx.getPresenterById(String.valueOf(viewid));
									Presenter.stopPlayback();
								}catch(Exception e){e.printStackTrace();}
							}
							break;
						case 320: //重新创建菜单
							createMenu();
							break;
					    case 322: // Tab变色相关
							// Only a tab page acts. Its parent's current tab is marked finished
							// and given the done dot. In ordered mode the parent's tab states are
							// then re-evaluated so the next tab becomes enabled.
							if(RichTextFragment.this instanceof TabItemFragment) {
								RichTextFragment fragment = ((TabItemFragment)RichTextFragment.this).getParentFrag();
								fragment.mIndicator.getTab(fragment.mIndicator.getCurrentIndex()).setFinish(true);
								fragment.mIndicator.getTab(fragment.mIndicator.getCurrentIndex()).setTextViewDrawable(null,
										null, getResources().getDrawable(R.drawable.tab_point_did),
										null);
								
								if(fragment.Tab_rc == 1) {
									changeIndicatorColor(fragment.mIndicator);
								}
							}
							break;
						case 323:
							if(RichTextFragment.this instanceof TabItemFragment) {
								RichTextFragment fragment = ((TabItemFragment)RichTextFragment.this).getParentFrag();
								// Moves the parent pager to the next tab and enables that tab; on
								// the last tab nothing happens.
								int toTabIndex = fragment.mIndicator.getCurrentIndex() + 1;
								if(toTabIndex < fragment.mIndicator.getTabCount()) {
									fragment.mPager.setCurrentItem(toTabIndex);
									fragment.mIndicator.getTab(toTabIndex).getTextView().setEnabled(true);
								}
							}
							break;
						// msg.obj is {Rtx, DictionaryObj[]}. The query result is applied to that
						// Rtx, which need not be this page's rtx.
						case 18:
								Object[] obj = (Object[])msg.obj;
								((Rtx)obj[0]).upDataFromQuery((Entity.DictionaryObj[])obj[1]);
							break;
						
						default:
							break;
					}
					}
				} catch (Exception e) {
					// Any failure ends the activity's waiting state, so a confirmation prompt
					// cannot leave it blocked.
					if(null != getCurrentActivity()) {
						getCurrentActivity().setWaiting(false);
					}
					e.printStackTrace();
				}

			}
		};

		// Handles location results addressed by presenter id in the message's data Bundle. Every
		// case scans rtx.locatePresenters and compares the id with each presenter's getId parsed
		// as an int.
		locateHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				try {
					// Never do anything after activity finished, such as
					// updating UI
					if(!getCurrentActivity().isFinishing()) {
						switch (msg.what) {
						// Failure: a location presenter shows its error, and an image presenter
						// records that locating failed and refreshes its info.
						case 65558: {
							int  id = msg.getData().getInt("id");
							if (rtx.locatePresenters.size() > 0) {
								for (int i = 0; i < rtx.locatePresenters.size(); i++) {
									if (rtx.locatePresenters.elementAt(i) instanceof LocationPresenter) {
										LocationPresenter lp = (LocationPresenter) rtx.locatePresenters
												.elementAt(i);
										if ((Integer.parseInt(lp.getId())) == id) {
											lp.locateError();
										}
									}else if(rtx.locatePresenters.elementAt(i) instanceof CpimagePresenter){
										CpimagePresenter cp = (CpimagePresenter)rtx.locatePresenters.elementAt(i);
										if((Integer.parseInt(cp.getId())) == id){
											cp.locationSuccess = false;
											cp.updateInfo();
										}
									}
								}
							}
							break;
						}
								
						case 65557: {
							// Success: values absent from the Bundle read as 0, 0.0 or null;
							// locationmode defaults to 0 explicitly.
							int id2 = msg.getData().getInt("id");
							Double longitude = msg.getData().getDouble("longitude");
							Double latitude = msg.getData().getDouble("latitude");
							int lac = msg.getData().getInt("lac");
							int cid = msg.getData().getInt("cid");
							int location_mode = msg.getData().getInt("locationmode",0);
							String address = msg.getData().getString("address");
							String time = msg.getData().getString("time");
							int cri_num = msg.getData().getInt("cri_num");
							float radius = msg.getData().getFloat("radius");
							
							if (rtx.locatePresenters.size() > 0) {
								for (int i = 0; i < rtx.locatePresenters.size(); i++) {
									if (rtx.locatePresenters.elementAt(i) instanceof LocationPresenter) {
										LocationPresenter lp = (LocationPresenter) rtx.locatePresenters
												.elementAt(i);
										if ((Integer.parseInt(lp.getId())) == id2) {
											lp.locateSuccessSettingData(longitude, latitude, LocationStateManager.BdLatLngType, cri_num, location_mode, address, radius,time);

											// Each matching location presenter also posts task
											// 65557 with seven strings. execute turns the first
											// two, longitude and latitude, into a GIS upload.
											UICore.eventTask(RichTextFragment.this,
													RichTextFragment.this.getCurrentActivity(), 65557, null,
													new Object[] { longitude + "", latitude + "", cri_num + "", time + "" ,lac+"",cid+"",location_mode+""});
										}
									} else if (rtx.locatePresenters.elementAt(i) instanceof CpimagePresenter) {
										CpimagePresenter cp = (CpimagePresenter) rtx.locatePresenters.elementAt(i);
										if ((Integer.parseInt(cp.getId())) == id2) {
											cp.longitude = longitude;
											cp.latitude = latitude;
											cp.locationType = LocationStateManager.BdLatLngType;
											cp.satelliteNum = 0;
											// Image presenters keep a satellite count of 0.
											// Without an address the coordinates are shown
											// instead, for example 经纬度: 113.2 , 23.1.
											cp.address = StringUtil.isBlank(address) ? "经纬度: "
													+ longitude + " , " + latitude
													: address;
											cp.setLocationTime(time);
											cp.locationSuccess = true;
											cp.updateInfo();
											// Six strings here, without the location mode; execute
											// reads only the first two.
											UICore.eventTask(RichTextFragment.this,
													RichTextFragment.this.getCurrentActivity(), 65557, null,
													new Object[] { cp.longitude + "", cp.latitude + "", cp.satelliteNum + "", time + "" ,lac+"",cid+""});
										}
									}
								}
							}
							break;
						}
						
						case 65574: {
							int id3 = msg.getData().getInt("id");
							String addr = msg.getData().getString("address");
							
							// Address update: only location presenters are considered, and a null
							// or empty address leaves them unchanged.
							if(rtx.locatePresenters.size()>0){
								for(int i=0;i<rtx.locatePresenters.size();i++){
									if(rtx.locatePresenters.elementAt(i) instanceof LocationPresenter){
										LocationPresenter lp = (LocationPresenter)rtx.locatePresenters.elementAt(i);
										if((Integer.parseInt(lp.getId()))==id3){
											Log.v(TAG, "updating gps address");
											if(addr!=null && !addr.equals("")){
												lp.setAddress(addr);
												lp.updateAddressInfo(addr);
											}
										}
									}
								}
							}
															
							break;
						}
						case 15: { //卫星数量通知
							// Satellite count: the matching location presenter stores the number
							// and updates its display.
							int  id1 = msg.getData().getInt("id");
							int cri_num = msg.getData().getInt("satelliteNum");
							if (rtx.locatePresenters.size() > 0) {
								for (int i = 0; i < rtx.locatePresenters.size(); i++) {
									if (rtx.locatePresenters.elementAt(i) instanceof LocationPresenter) {
										LocationPresenter lp = (LocationPresenter) rtx.locatePresenters
												.elementAt(i);
										if ((Integer.parseInt(lp.getId())) == id1) {
											Log.v(TAG, "updating satellite number");
											lp.setSatelliteNum(cri_num);
											//展示卫星数量
											lp.updateSatelliteNumView(cri_num);
											
										}
									}
								}
							}
							break;
						}
							
						default:
							break;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};

	}

	@Override
	public void initUI() {
		try {
			// The interrupt check repeats between steps, so a page whose load was cancelled stops
			// before touching more views.
			if(getCurrentActivity().isInterrupt && getCurrentActivity().isOnLoad)	{
				return;
			}
			// 刷新动作需加载菜单
			if (!(this instanceof TabItemFragment)) {
				this.getCurrentActivity().setRtxTittle(title);
			}
			
			if(getCurrentActivity().isInterrupt && getCurrentActivity().isOnLoad)	{
				return;
			}
			// With no form the page stays empty.
			if (rtx == null) {
				mainView.removeAllViews();
			} else {
				mainView.removeAllViews();
				// content_view is shown first. For forms without a chart button the container is
				// cleared again and rebuilt below, so content_view stays only for chart forms.
				if (content_view != null) {
					mainView.addView(content_view);
				}
				if(rtx.chartButton==null){
					// 移除之前View
					mainView.removeAllViews();
					// Before the first refreshView the parsed layout itself is used. It is removed
					// from a FrameLayout parent first. When it sits in a ScrollView, the
					// ScrollView is added instead so scrolling is kept.
					if (content_view == null) {
						View rtxLayoutParentView = null;
						if (rtx.rtxLinearLayout.getParent() != null) {
							
							if (rtx.rtxLinearLayout.getParent() instanceof ScrollView) {
								rtxLayoutParentView = (View) rtx.rtxLinearLayout
										.getParent();
								if (rtx.rtxLinearLayout.getParent().getParent() != null) {
									((FrameLayout) rtx.rtxLinearLayout
											.getParent().getParent())
											.removeView(rtx.rtxLinearLayout);
								}
							} else {

								((FrameLayout) rtx.rtxLinearLayout.getParent())
										.removeView(rtx.rtxLinearLayout);
							}
						}
						if (rtxLayoutParentView != null) {
							mainView.addView(rtxLayoutParentView);
						} else {
							// 添加载入的目标View
							mainView.addView(rtx.rtxLinearLayout);
						}
					} else {

						mainView.addView(content_view);
					}
					
				}
				if(getCurrentActivity().isInterrupt && getCurrentActivity().isOnLoad)	{
					return;
				}
				if(hasChild){
					// Tab containers inflate the tab layout once but rebuild the adapter on each
					// call. Pages nested in a tab page use the child fragment manager so their
					// inner fragments are managed by it. Task 250 then fills the tabs, and the
					// form's own content is hidden.
					if(tab==null)
						tab =(LinearLayout) inflater.inflate(R.layout.simple_tabs,null);
					if(tab!=null) {
						if(!preIsTabFragment) {						
							adapter = new RichTextTabFragmentAdapter(getFragmentManager(), RichTextFragment.this);
						} else {
							//不在这里定义 TabItemFragment 中无法管理所内嵌的 Fragment
							adapter = new RichTextTabFragmentAdapter(getChildFragmentManager(), RichTextFragment.this);
						}
						adapter.fragments.removeAllElements();
						UICore.eventTask(getCurrentActivity(), getCurrentActivity(), 250, 
								XtionApplication.getInstance().getResources().getString(R.string.base_rtf_loading_data),this);
					}
					content_view.setVisibility(View.GONE);
				}
				if(getCurrentActivity().isInterrupt && getCurrentActivity().isOnLoad)	{
					return;
				}
				// 初始化菜单
				this.createMenu();
				
				// Scrolling is posted so it runs after layout, restoring the offset given to
				// setScrollY; scrollTo jumps there and smoothScrollTo settles on it.
				if(rtx!=null&&rtx.svLinearLayout!=null){
					rtx.svLinearLayout.post(new Runnable(){
						@Override
						public void run(){
							rtx.svLinearLayout.scrollTo(0, scrollY);
							rtx.svLinearLayout.smoothScrollTo(0, scrollY);
						}
					});
				}
			}

		} catch (Exception ex) {
			// A failed display empties the menu and the view; a tab container is also popped from
			// the back stack.
			ex.printStackTrace();
			//资料加载失败，需要销毁当前页面
			if(windowsMenu!=null){
				windowsMenu.clear();
			}
			if(mainView != null) {
				mainView.removeAllViews();
			}
			try{
				if(hasChild){
					getCurrentActivity().getSupportFragmentManager().popBackStackImmediate();
				}
			}catch(Exception e){e.printStackTrace();}
		}
	}

	/**
	 * Requires a parsed form and the menu from onCreateOptionsMenu. Tab containers never build a
	 * menu, and a tab page does so only while it is marked shown.
	 */
	public void createMenu() {
		if (rtx != null && !hasChild && windowsMenu != null) {
			if(this instanceof TabItemFragment){
				if(isShow()) {
					addMenu();
				}
			}else{
				addMenu();
			}
		}
	}

	private LinearLayout tab = null;

	private void addMenu() {
		//资料是否显示多结果提示框
		if(rtx.quiryResultMore){
			// While the form shows its multiple-result prompt, the menu is left as it is.
			return;
		}
		//进入单录,只具备查询功能
		if (rtx.getEnterNum() == 1 && !rtx.showResult && !rtx.monopolize) {
			// Query-only mode: a form entered once, not showing results and not monopolize, gets a
			// single always-visible item with id 100.
			windowsMenu.clear();
			windowsMenu.add(0, 100, 0,
					XtionApplication.getInstance().getResources().getString(R.string.base_rtf_query))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		}else if(rtx.menu!=null&&rtx.menu.itemMenuVector.size()>=1){
			//资料是否显示多结果提示框
			if(rtx.quiryResultMore){
				return;
			}
			//进入单录,只具备查询功能
			if (rtx.getEnterNum() == 1 && !rtx.showResult) {
				// With a menu, a form entered once and not showing results still gets only the
				// query item. By this point that happens only when monopolize is set.
				windowsMenu.clear();
				windowsMenu.add(0, 100, 0,
						XtionApplication.getInstance().getResources().getString(R.string.base_rtf_query))
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

			} else if (rtx.menu != null && rtx.menu.itemMenuVector.size() >= 1) {
				/**
				 * 按菜单可见性添加菜单项
				 */
				windowsMenu.clear();
				// Items are added with their index in itemMenuVector as id. An itemVi of "0" hides
				// an item; null or any other value shows it.
				if(rtx.menu!=null){
					if(rtx.menu.itemMenuVector!=null&&rtx.menu.itemMenuVector.size()!=0){
						for (int i=0; i<rtx.menu.itemMenuVector.size(); i++) {
							if(windowsMenu!=null&&(rtx.menu.itemMenuVector.elementAt(i).itemVi==null
									||!"0".equals(rtx.menu.itemMenuVector.elementAt(i).itemVi))){//显示
							windowsMenu.add(0, i, 0,
									rtx.menu.itemMenuVector.elementAt(i).itemname)
									.setShowAsAction(
											MenuItem.SHOW_AS_ACTION_IF_ROOM);
							}
						}
					}
				}
			}
		}else{
			// No menu: a page that has been paused, or any page that is not a tab page, clears the
			// menu. A tab page that has not been paused keeps whatever is there.
			if(isBack) {
				if(windowsMenu!=null){
					windowsMenu.clear();
				}
			}else {
				if (this instanceof TabItemFragment) {
					// ignore
				} else {
					if(windowsMenu!=null){
						windowsMenu.clear();
					}
				}
				
			}
		}

	}

	private boolean preIsTabFragment;
	/**
	 * Chooses the fragment manager for the tab adapter in initUI: false uses getFragmentManager,
	 * true uses getChildFragmentManager.
	 */
	public void setPreIsTabFragment(boolean preIsTabFragment) {
		this.preIsTabFragment = preIsTabFragment;
	}

	public void initTabParams(){
		Entity.RowObj[] obj = null;
		// Only a non-blank Tab_ds is queried; on a query error the tab list stays empty.
		if(Tab_ds!=null&&!"".equals(Tab_ds)){
			Entity.DictionaryObj[] dic = rtx.getQueryKeyValueByIO(Tab_ds);
			if (Tab_ds.length() > 0) {
				try {
					
					obj = rtx
							.getdata(AppContext.getInstance().getEAccount(), Tab_ds, 1, dic, true,null);
				} catch (AppException e) {
					MyLog.debug(getClass(), XtionApplication.getInstance().getResources().getString(R.string.base_rtf_fail_get_data_list));
				}

			}
		}
		Rtx.RichTextFragmentTabItemParaments par = null;
		if (obj != null) {
			for (int i = 0; i < obj.length; i++) {
				try {
					par = new Rtx.RichTextFragmentTabItemParaments();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Entity.DictionaryObj[] dics = obj[i].Values;
				for (int j=0,length = dics.length; j<length; j++) {
					String d1 = dics[j].Itemcode;
					String d2 = dics[j].Itemname;
					if (d1.equalsIgnoreCase("t")) {
						par.title = d2;
					} else if (d1.equalsIgnoreCase("onclick")) {
						par.onclick = d2;
					} else if (d1.equalsIgnoreCase("url")) {
						par.workflowid = UUID.fromString(d2.replaceAll("xw-affairs://", ""));
					} else if (d1.equalsIgnoreCase("img")) {
						par.img = d2;
					}else if(d1.equalsIgnoreCase("vi")){
						par.visable = Integer.parseInt(d2);
					}else if(d1.equalsIgnoreCase("bgs")){
						par.bgs = d2;
					}
					par.showResult = false;
					par.enterprisenumber = AppContext.getInstance().getDefaultEnterprise();
				}
				// Only a vi of 1 adds the tab to rtx.mPars.
				if(par.visable==1)
				rtx.mPars.add(par);
			}
		}
		
		// Finish states are read only after mPars is filled, because they are matched by each
		// tab's workflow id. Message 250 then goes to the activity handler.
		initTabProperty();
		
		Message msg = Message.obtain(getCurrentActivity().handler, 250);
		getCurrentActivity().handler.sendMessage(msg);
	}
	
	/**
	 * Needs the adapter and tab from initUI and the mPars list from initTabParams; the first tab
	 * is selected.
	 */
	public void setTabUI(){
		for (Rtx.RichTextFragmentTabItemParaments paraments : rtx.mPars) {
			adapter.addFragment(paraments);
		}
		mPager = (CustomViewPager) tab.findViewById(R.id.pager);
		mPager.setOffscreenPageLimit(0);
		mPager.setAdapter(adapter);

		mIndicator = (TabPageIndicator) tab.findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		mPager.setCurrentItem(0);
		mainView.addView(tab);
		// Ordered mode locks paging, routes tab clicks through onTabClick and updates which tabs
		// are enabled.
		if (Tab_rc==1){
			mPager.setDisableShuffle(true);
			mIndicator.setTabPageOnClickListener(this);
			changeIndicatorColor(mIndicator);
		}

		// A bgs of "1" marks a tab finished with the done dot; null or other values clear it.
		// Enabled states are recomputed afterwards because they depend on these flags.
		for (int i = 0; i < rtx.mPars.size(); i++) {
			if (rtx.mPars.get(i).bgs != null && rtx.mPars.get(i).bgs.equals("1")) {
				mIndicator.getTab(i).setFinish(true);
				mIndicator.getTab(i).setTextViewDrawable(null, null, getResources().getDrawable(R.drawable.tab_point_did), null);
			} else {
				mIndicator.getTab(i).setFinish(false);
				mIndicator.getTab(i).setTextViewDrawable(null, null, null, null);
			}
		}
		if (Tab_rc == 1) {
			changeIndicatorColor(mIndicator);
		}
	}
	
	/**
	 * 改变TabPage状态
	 */
	private void initTabProperty() {
		Entity.DictionaryObj[] bgsds_dic = null;
		Entity.RowObj[] bgsds_obj = null;
		if(Tab_bgsds!=null&&!Tab_bgsds.equals("")){
			bgsds_dic = rtx.getQueryKeyValueByIO(Tab_bgsds);
			if (Tab_bgsds.length() > 0) {
				try {
					bgsds_obj = rtx.getdata(AppContext.getInstance().getEAccount(),
							Tab_bgsds, 1, bgsds_dic, true,null);
				} catch (AppException e) {
					MyLog.debug(getClass(), XtionApplication.getInstance().getResources().getString(R.string.base_rtf_fail_get_data_list));
				}
			}
			if(bgsds_obj!=null){
				int bgsl_index = -1;
				int bgsk_index = -1;
				// Column positions are taken from the first row only and assumed to be the same in
				// every row.
				Entity.DictionaryObj[] dicobj = bgsds_obj[0].Values;
				if(dicobj != null){
					for(int i=0;i<dicobj.length;i++){
						if(Tab_bgsl!=null&&Tab_bgsl.equals(dicobj[i].Itemcode)){
							bgsl_index = i;
							break;
						}
					}
					
					for(int i=0;i<dicobj.length;i++){
						if(Tab_bgsk!=null&&Tab_bgsk.equals(dicobj[i].Itemcode)){
							bgsk_index = i;
							break;
						}
					}
				}
				// A tab whose workflow id equals the bgsl column of a row takes that row's bgsk
				// value as bgs, for example "1" to show it finished. The first matching row wins.
				for(int i = 0; i < rtx.mPars.size(); i++){
					for(int j = 0; j < bgsds_obj.length; j++){
						if(rtx.mPars.get(i).workflowid.toString().equals(bgsds_obj[j].Values[bgsl_index].Itemname)){
							rtx.mPars.get(i).bgs = bgsds_obj[j].Values[bgsk_index].Itemname;
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Input of the rtx file, kept by defineWorkFlow and parsed in init; cleared in onDestroy.
	 */
	protected InputSource rtxIs;

	private void init() {
		// rdFlag comes from the xwckaffairformmode argument. With no arguments it is "0"; an
		// absent key gives null, which defineWorkFlow treats like "0".
		String rdFlag = "0";
		if(getArguments()!=null){
			rdFlag = getArguments().getString("xwckaffairformmode");
		}
		// Every file of the workflow goes through defineWorkFlow. Only a file whose name contains
		// rtx sets rtxIs and rtxXml, and xr ends up as the reader made for the last file.
		for (int i=0,length=workflow.filecontents.length; i<length; i++) {
			defineWorkFlow(workflow.filecontents[i].Itemcode,
					workflow.filecontents[i].Itemname,rdFlag);
		}
		
		//流程中断判断
		if (!getCurrentActivity().isInterrupt || !getCurrentActivity().isOnLoad) {
			
			try {
				if (getCurrentActivity().isInterrupt && getCurrentActivity().isOnLoad) {
					return;
				}
				
				// Built with rtxhandler, so getHandlerInit must have run before this point.
				rtx = new Rtx(getCurrentActivity(), rtxhandler, enterprisenumber, rdFlag);
				rtx.tem_xml = rtxXml;
				
				if (getCurrentActivity().isInterrupt && getCurrentActivity().isOnLoad) {
					return;
				}
				
				rtx.setWorkflowid(workflowid);
				
				if(!StringUtil.isBlank(workeventmessageid)) {
					rtx.setWorkeventmessageid(workeventmessageid);
				}
				//设置资料工作于此页面
				if (getCurrentActivity().isInterrupt && getCurrentActivity().isOnLoad) {
					return ;
				}
				
				rtx.setMyFrag(this);
				
				if (getCurrentActivity().isInterrupt && getCurrentActivity().isOnLoad) {
					return;
				}
				// 直接展示多结果
				if (showResult) {
					rtx.showResult = true;
				}
				
				// The Rtx is the SAX content handler, so parsing feeds the rtx file's elements to
				// its callbacks.
				if (xr != null) {
					xr.setContentHandler(rtx);
					xr.parse(rtxIs);
				}
				
				// Message 16 goes to the activity only for the xwaffaircontrol layout and only
				// when AppContext reports a Yinlu user.
				if (rtx.getLayoutPs() != null && rtx.getLayoutPs().equals("xwaffaircontrol") && AppContext.getInstance().isYinluUser()) {
					getCurrentActivity().handler.sendEmptyMessage(16);
				}
				// 处理资料Title
				title = rtx.getTitle();
				// 标题最多保留9个字符
				if (title != null && title.length() > 9) {
					// A 12-character title keeps its first 9 characters.
					title = title.substring(0, 9);
				}
				
				if (getCurrentActivity().isInterrupt && getCurrentActivity().isOnLoad) {
					return;
				}
				
				// Presenters are collected after parsing, and the form's reload event is copied
				// for executeOnReloadEvent. A top-level page then posts message 4 to the activity.
				rtx.setAllPrsenters();
					onReloadEvent = rtx.onReloadEvent;
				if (!(this instanceof TabItemFragment)) {
					Message msg = Message.obtain(getCurrentActivity().handler, 4);
					getCurrentActivity().handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

	}

	/**
	 * 表单加载
	 */
	@Override
	public void loadBusiness() {
		try {
			if (getCurrentActivity().isInterrupt &&
					getCurrentActivity().isOnLoad) {
				return;
			}
			// The local copy is tried first, when external storage is available.
			workflow = null;
			// Local affairs list order
			if (FileOperation.checkSDcard()) {
				workflow = FileManager.readAffairListOrder(AppContext.getInstance().getEAccount(), workflowid, enterprisenumber);
			}
			if (workflow == null) {
				// Without a local copy: no network posts 329 and stops, and an offline session
				// shows an alert and stops. Neither path reaches checkSDSpace.
				if (!Util.isConnectInternet(getCurrentActivity())) {
					getCurrentActivity().handler.sendEmptyMessage(329);
					return;
				}
				if (!AppContext.getInstance().isOnLine()) {
					getCurrentActivity().alertoffline("您已离线，且当前表单没有下载到本地，请您退出后重新登录");
					return;
				}
				// The session is online at this point, so false is passed first. A fetched
				// workflow is cached and added to the history when storage is available.
				workflow = BusinessMessage.getBusiness(!AppContext.getInstance().isOnLine(), workflowid,
						enterprisenumber);
				if (workflow != null) {
					if (FileOperation.checkSDcard()) {
						FileManager.writeAffairListOrder(AppContext.getInstance().getEAccount(), workflow,
								enterprisenumber);
						// 写入历史访问表单纪录
						FileManager.writeHistoryAffair(AppContext.getInstance().getEAccount(), workflow);
					}
				}
			}
		}catch (Exception e) {
			// Any failure while reading or fetching ends the load without posting a result
			// message.
			e.printStackTrace();
			return;
		}

		if (workflow != null) {
			if (getCurrentActivity().isInterrupt
					&& getCurrentActivity().isOnLoad) {
				return;
			}
			// init runs once the workflow is known. Message 0 marks success, and message 3 reports
			// that no workflow was found.
			init();
			if (getCurrentActivity().isInterrupt
					&& getCurrentActivity().isOnLoad) {
				return;
			}
			//标记已完成
            Message message = getCurrentActivity().handler.obtainMessage(0);
            message.sendToTarget();
		} else {
			Message msg = Message.obtain(getCurrentActivity().handler, 3);
			getCurrentActivity().handler.sendMessage(msg);
		}
		
		// 检测存储空间
		checkSDSpace();

	}

	/**
	 * 刷新资料视图
	 */
	public void refreshView() {
		// Caches the form's view so later onCreateView and initUI calls show it; rtx must be
		// non-null.
		content_view = rtx.getView();
		
	}

	/**
	 * SAX reader created in defineWorkFlow and used by init to parse rtxIs.
	 */
	private XMLReader xr;
	
	/**
	 * Text of the rtx file after any read-only rewrite; init copies it into rtx.tem_xml.
	 */
	private String rtxXml ;

	/**
	 * 定义Rtx业务流程并进行解析
	 * 
	 * @param fileName
	 *            表单名称，包含rtx时作为资料表单
	 * @param xml
	 *            表单内容
	 * @param rdFlag 读写标识
	 */
	private void defineWorkFlow(String fileName, String xml,String rdFlag) {
		// In mode "1" the form is rewritten before parsing: rd="0" attributes become rd="1" and
		// <cp elements become <i. For example <cp id="5" rd="0"> turns into <i id="5" rd="1">.
		if(rdFlag!=null&&rdFlag.equals("1")){
			xml = xml.replaceAll("\\srd=\"0\"", " rd=\"1\"");
			xml = xml.replaceAll("<cp\\s", "<i ");
		}
		
		// getBytes encodes with the platform's default charset.
		ByteArrayInputStream bin = new ByteArrayInputStream(xml.getBytes());
		InputSource is = new InputSource(bin);
		SAXParserFactory spf = SAXParserFactory.newInstance();
		try {
			SAXParser sp = spf.newSAXParser();
			xr = sp.getXMLReader();
			// 不解析外部实体
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			if (fileName.indexOf("rtx") != -1) {
				rtxIs = is;
				rtxXml = xml;
				System.out.println("is======"+xml);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 存储空间不足提醒
	 */
	private void checkSDSpace() {
		// Warns only when the COMPANY check passes and external storage is present but low. The
		// dialog is posted to the UI thread, so the check can run from any thread.
		if(TimeDALEx.get().check("COMPANY")&&FileOperation.checkSDcard()&&FileOperation.lowSDcard()){
			getCurrentActivity().runOnUiThread(new Runnable(){
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentActivity());
	                builder.setTitle(XtionApplication.getInstance().getResources().getString(R.string.base_rtf_delete_local_picture));
	                builder.setPositiveButton(XtionApplication.getInstance().getResources().getString(R.string.base_rtf_yes), new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Yes opens the system settings screen; No only dismisses the dialog.
							Intent intent = new Intent(getCurrentActivity(),
									SystemSettingActivity.class);
							startActivity(intent);
						}
					});
	                builder.setNeutralButton(XtionApplication.getInstance().getResources().getString(R.string.base_rtf_no), new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
	                builder.create().show();
				}
			});
		}
	}

	/**
	 * 发送GIS数据
	 */
	private void sendGISData(Double longitude, Double latitude) {
		try {
			TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			int lac = 0;
			int cid = 0;
			// For CDMA the base station id goes into lac and the system id into cid. For GSM the
			// LAC and cell id are used. Otherwise both stay 0.
			if(tm.getCellLocation() instanceof CdmaCellLocation){
					CdmaCellLocation cdma = (CdmaCellLocation) tm.getCellLocation();
					lac = cdma.getBaseStationId();
					cid = cdma.getSystemId();
			}else if(tm.getCellLocation() instanceof GsmCellLocation){
					GsmCellLocation gsm = (GsmCellLocation) tm.getCellLocation();
					lac = gsm.getLac();
					cid = gsm.getCid();
			}
				
			Entity ety = new Entity();
			Entity.GISDataObj info = ety.new GISDataObj();
			info.recordtime = new Date(ConditionUtil.getTimeMillis());
			info.source = LocationStateManager.BdLatLngType;
			info.usernumber = AppContext.getInstance().getEAccount();
			info.enterprisenumber = AppContext.getInstance().getDefaultEnterprise();
			// Coordinates are sent as integers in millionths of a degree, truncated, so
			// 113.2643851 becomes 113264385.
			info.longitude = (int) (longitude * 1000000);
			info.latitude = (int) (latitude * 1000000);
			FileManager.addLog("RichTextFragment" + "  sendGISData" + "  Longitude:" + info.longitude + " Latitude:" + info.latitude);
			// Backup fields carry a satellite count of 0, the lac, the cell id and a signal
			// strength of 80.
			Entity.DictionaryObj[] dit1 = new Entity.DictionaryObj[5];
			dit1[0] = ety.new DictionaryObj();
			dit1[0].Itemcode = "starnum";
			dit1[0].Itemname = "0";
			dit1[2] = ety.new DictionaryObj();
			dit1[2].Itemcode = "lac";
			dit1[2].Itemname = lac+"";
			dit1[3] = ety.new DictionaryObj();
			dit1[3].Itemcode = "cellid";
			dit1[3].Itemname = cid+"";
			dit1[4] = ety.new DictionaryObj();
			dit1[4].Itemcode = "signalstrength";
			dit1[4].Itemname = "80";
			info.backupfields = dit1;

			// Sent to the enterprise endpoint from Consts as a batch of one record; failures are
			// only printed.
			GISMessageManagerService gisd = new GISMessageManagerService(
					Consts.ENTERPRICE_IP,
					Consts.ENTERPRICE_PORT, null, true);
			gisd.sendusergisbatch(AppContext.getInstance().getDefaultEnterprise(), AppContext
					.getInstance().getSessionID(), AppContext
					.getInstance().getEAccount(),new Entity.GISDataObj[]{info}, null);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void execute(int mes, Object obj) {
		try {
			Object[] loc = (Object[]) obj;

			switch (mes) {
			// 卫星定位更新
			case 65557:
				// 发送GIS数据
				sendGISData(
						Double.parseDouble((String) loc[0]),
						Double.parseDouble((String) loc[1]));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回流程序列号
	 * @return
	 */
	public UUID getWorkflowid() {
		return workflowid;
	}

	/**
	 * 设置流程序列号
	 * @param workflowid
	 */
	public void setWorkflowid(UUID workflowid) {
		this.workflowid = workflowid;
	}
	
	/**
	 * 是否是重载类
	 * @return
	 */
	public  boolean isSync_onload(){
		return isSyncOnload;
	}
	/**
	 * 是否是重载类
	 */
	private boolean isSyncOnload=false;
	
	/**
	 * 设置重载
	 * @param onload
	 */
	public  void setSync_onload(boolean onload){
		this.isSyncOnload=onload;
	}
	
	/**
	 * 是否加载标识
	 */
	private boolean isAllowOnLoad=true;

	/**
	 * 是否允许加载
	 */
	public boolean isAllowOnLoad() {
		return isAllowOnLoad;
	}
	
	/**
	 * 是否允许重载事件,true允许
	 */
	private boolean isAllowOnReload = false;
	
	/**
	 * 设置是否允许重载
	 * @param isAllowOnReload
	 */
	public void setAllowOnReload(boolean isAllowOnReload) {
		this.isAllowOnReload = isAllowOnReload;
	}

	public void setAllowOnLoad(boolean isAllowOnLoad) {
		this.isAllowOnLoad = isAllowOnLoad;
	}
	
	/**
	 * 是否开起自动刷新标识
	 */
	private boolean refreshing;
	
	/**
	 * 当前是否处于自动刷新模式
	 */
	public boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * 设置自动刷新标识
	 * @param refreshing
	 */
	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	@Override
	public void onClick(View v) {
	
	}
	
	/**
	 * 返回当前显示标识
	 * @return
	 */
	public boolean isShow() {
		return isShow;
	}
	
	/**
	 * 设置当前显示标识
	 * @param isShow
	 */
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	
	/**
	 * 是否显示,默认显示
	 */
	private boolean isShow=true;


	private int scrollY;
	private int compressLevel = 0x0;
	private WeakReference<Bitmap>   photoBitmap = null;
	private String waterMark;
	private String step;

	/**
	 * 返回Tab指示器高度
	 * @return
	 */
	public int getTabIndicatorHeight() {
		// Returns 0 until setTabUI has found the indicator; the measured height is also 0 before
		// its first layout pass.
		return mIndicator != null ? mIndicator.getMeasuredHeight() : 0;
	}
	@Override
	public boolean onTabClick(View view) {
		// Returning true lets the indicator switch. Backward or same-tab clicks always pass;
		// forward clicks pass only when the tab just before the target is finished. From tab 0,
		// clicking tab 2 passes only if tab 1 is finished.
		mPager.setDisableShuffle(true);
		TabPageIndicator.TabView tabView = (TabPageIndicator.TabView)view;
		int clickIndex = mIndicator.getTabIndex(tabView);
		boolean flag = false;
		if(mIndicator.getCurrentIndex() < clickIndex) {
			// 只有前一个Tab已完成才允许向后切换
			int preIndex = clickIndex - 1;
			flag = (preIndex >= 0) ? mIndicator.getTab(preIndex).isFinish() : false;
		}else{
			flag = true;
		}
		return flag;
	}
	
	public void changeIndicatorColor(TabPageIndicator mIndicator) {
		// Tab 0 is never changed. Tab i is disabled only when both it and tab i-1 are unfinished.
		// With states finished, open, open, tab 1 stays enabled and tab 2 is disabled.
		for(int i = 1; i < mIndicator.getTabCount(); i++) {
			if(!mIndicator.getTab(i-1).isFinish() && !mIndicator.getTab(i).isFinish()) {
				mIndicator.getTab(i).getTextView().setEnabled(false);
			}else {
				mIndicator.getTab(i).getTextView().setEnabled(true);
			}
		}
	}
	
	/**
	 * Offset restored by initUI after it rebuilds the form view.
	 */
	public void setScrollY(int scrollY) {
		this.scrollY = scrollY;
	}

	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees. Any other value, including mirrored
	 * orientations, or a file that cannot be read, gives 0.
	 */
	public static int getExifOrientation(String filepath) {
		int degree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(filepath);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		if (exif != null) {
			// 读取图片中相机方向信息
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				degree = 0;
				break;
			}
		}

		return degree;
	}
	
	//拍照返回
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// While a RichTextDialogFragment is current, the result goes only to it; this fragment's
		// handling, including super, is skipped.
		if (getCurrentActivity().getCurrentFragment() instanceof RichTextDialogFragment) {
			
			getCurrentActivity().getCurrentFragment().onActivityResult(requestCode, resultCode, data);
		} else {
			// Camera result: the image presenter chosen by rtx.getViewId starts locating, and one
			// CpCompressPhotoTask runs with no path, index 0 and a total of 1, using a counter
			// that starts at 1.
			if (requestCode == 1111) { // 上传拍照图片操作【拍照】
				FileOperation fp = null;
				if (resultCode == Activity.RESULT_OK) {

					try {

						getCurrentActivity().loading(XtionApplication.getInstance().getResources().getString(R.string.base_rtf_compresss_picture));

						CpimagePresenter cp = (CpimagePresenter) rtx.getPresenterById(String.valueOf(rtx.getViewId()));

						// 定位本次拍照的坐标
						cp.location();

						counter_photo = new AtomicInteger(1);
						compressLevel = cp.compressLevel;

						// 压缩处理
						CpCompressPhotoTask cpCompressPhoto = new CpCompressPhotoTask(rtx, cp, compressLevel, null, 0, 1, counter_photo, false);
						cpCompressPhoto.execute();

					} catch (Exception e) {
						MyLog.error(getClass(), "", e);
						e.printStackTrace();
					} catch (Error e) {
						e.printStackTrace();
					} finally {
						if (fp != null) {
							fp.closeFile();
						}
					}
				}
			} else if (1112 == requestCode) { // 上传拍照图片操作【相册】
				FileOperation fp = null;
				try {
					// The picked image id names a stored jpeg. It is saved into cpButton only when
					// more than one byte was read, and the button icon is reset either way.
					int id = data.getExtras().getInt("imageId");
					fp = new FileOperation("Image", ".jpeg");
					fp.initFile(id + "");
					byte[] bb = fp.getData();
					if (bb != null && bb.length > 1) {
						rtx.cpButton.save(fp.getData());
					}
					rtx.cpButton.setBackgroundResource(R.drawable.icon_image);

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fp != null) {
						fp.closeFile();
					}
				}

			} else if (resultCode == Activity.RESULT_OK && requestCode == 1011) {// 上传图片操作【相册多选】
				// Each selected path gets its own compress task. counterTag is reset, so three
				// paths get indexes 0, 1 and 2 with a total of 3, and all tasks share
				// counter_photo starting at 1.
				try {

					Bundle result = data.getExtras();
					String[] resultArray = result.getStringArray("resultArray");

					if (resultArray == null || resultArray.length == 0) {
						Log.v(TAG, "没有选择任何照片");
						return;
					}
					CpimagePresenter cp = (CpimagePresenter) rtx.getPresenterById(String.valueOf(rtx.getViewId()));
					getCurrentActivity().loading(XtionApplication.getInstance().getResources().getString(R.string.base_rtf_compresss_picture));
					// 重设当前压缩标记
					AlbumModel.counterTag = 0;
					// 获取当前图片总数
					int totalPhotoNum = resultArray.length;
					counter_photo = new AtomicInteger(1);

					for (String path : resultArray) {
						Log.v(TAG, path);

						// 定位本次操作
						cp
								.location();

						// 压缩处理
						compressLevel = cp.compressLevel;
						CpCompressPhotoTask cpCompressPhoto = new CpCompressPhotoTask(
								rtx, cp,
								compressLevel,
								path,
								AlbumModel.counterTag++,
								totalPhotoNum,
								counter_photo, true);
						cpCompressPhoto.execute();
					}

				} catch (Exception ex) {
					MyLog.error(getClass(), "CpImageError:", ex);
					ex.printStackTrace();
				}
			} else if(400 == requestCode && rtx!=null && data!=null){
				// This result goes to the image presenter chosen by rtx.getViewId, together with
				// this page's rtx.
				if(rtx.getPresenterById(String.valueOf(rtx.getViewId())) instanceof CpimagePresenter){
					((CpimagePresenter)rtx.getPresenterById(String.valueOf(rtx.getViewId()))).onActivityResult(requestCode, resultCode, data,this.rtx);
				}
			
			} else if (300 == requestCode) {
				getCurrentActivity();
				// With RESULT_OK, every appendix presenter rechecks its state.
				if (resultCode == Activity.RESULT_OK) {
					if(this.rtx!=null){
						for(int i=0;i<rtx.getAllPrsenters().size();i++){
							if(rtx.getAllPrsenters().get(i) instanceof AppendixPresenter){
								((AppendixPresenter)rtx.getAllPrsenters().get(i)).checkState();
							}
						}
					}
				}
			} else if(49374 == requestCode) {//三方调用扫码
				// Scanner result: the target field id is read from the extras that startQrCodeScan
				// attached to intentIntegrator, so that call must have run on this fragment first.
				if(data == null)
					return;
				try {
					IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
					Map<String, ?> extras = intentIntegrator.getMoreExtras();
					int id = (Integer)extras.get("textFieldId");
					String value = scanningResult.getContents();
					if (rtx != null && rtx.getAllPrsenters() != null) {
						for (int i = 0; i < rtx.getAllPrsenters().size(); i++) {
							// The presenter whose id matches takes the text. A scan field sets a
							// non-empty value, runs exectueOn1 and ends the loop. List, table and
							// sheet presenters use their filter presenter when they have one,
							// otherwise filter by barcode; empty text is not used for barcode
							// filtering.
							IPresenter presenter = rtx.getAllPrsenters().get(i);
							if (presenter instanceof QrcodePresenter) {
								QrcodePresenter qp = (QrcodePresenter) presenter;
								if (qp.getId().equals(String.valueOf(id))) {
									if (!"".equals(value)) {
										qp.setText(value);
									}
									qp.exectueOn1(rtx);
									break;
								}
							} else if(presenter instanceof FoldListPresenter) {
								FoldListPresenter fp = (FoldListPresenter)presenter;
								if(fp.getId().equals(String.valueOf(id))) {
									if(fp.getFilterPresenter() != null) {
										fp.filterText(value);
									}else {
										if(!"".equals(value)) {
											fp.filterByBarcode(value);
										}
									}
								}
							}else if(presenter instanceof NormalListPresenter){
								NormalListPresenter searchView = (NormalListPresenter)presenter;
								if(searchView.getId().equals(String.valueOf(id))) {
									if(!"".equals(value))
									searchView.filterByBarcode(value);
								}
							}else if(presenter instanceof TableFramLayoutPresenter) {
								TableFramLayoutPresenter tp = (TableFramLayoutPresenter)presenter;
								if(tp.getId().equals(String.valueOf(id))) {
									if(tp.getFilterPresenter() != null) {
										tp.filterText(value);
									}else {
										if(!"".equals(value)) {
											tp.filterByBarcode(value);
										}
									}
								}
							}else if(presenter instanceof GridListPresenter) { //grid
								GridListPresenter searchView = (GridListPresenter)presenter;
								if(searchView.getId().equals(String.valueOf(id))) {
									if(!"".equals(value))
									searchView.filterByBarcode(value);
								}
								
							}else if(presenter instanceof SheetPresenter) {
								SheetPresenter searchView = (SheetPresenter)presenter;
								if(searchView.getId().equals(String.valueOf(id))) {
									if(!"".equals(value)) {
										if(searchView.getFilterPresenter() != null) {
											searchView.filterText(value);
										}else {
											
											if(!"".equals(value)){
												searchView.filterByBarcode(value);
											}
										}
									}
								}
							}
						}
					}
				}catch(Exception e) {
					e.printStackTrace();
				}
			}else if(4160 == requestCode){
				if(data == null){
					return;
				}
				// Map picker result: absent extras give id 0 and coordinates of 0.0. With no
				// address the text falls back to the no-address string plus Lat-log :
				// latitude-longitude, for example Lat-log : 23.1-113.2.
				int id = data.getExtras().getInt("id", 0);
				String address = data.getExtras().getString("address");
				double latitude = data.getExtras().getDouble("latitude", 0d);
				double longitude = data.getExtras().getDouble("longitude", 0d);
				IPresenter pre = rtx.getPresenterById(String.valueOf(id));
				if(pre instanceof LocationPresenter){
					LocationPresenter loc = (LocationPresenter)pre;
					if(loc != null){
						if(StringUtil.isBlank(address)) {
							address = XtionApplication.getInstance().getResources().getString(R.string.base_rtf_not_address_information) + ": Lat-log : " + latitude + "-" + longitude;
						}
						loc.getView().getAddressView().setText(address);
						loc.latitude = latitude;
						loc.longitude = longitude;
						loc.setAddress(address);
					}
				}
			}
			// Reached for every handled code except the early returns for absent scan or map data
			// and an empty album selection.
			super.onActivityResult(requestCode, resultCode, data);
		}
		
		
	}

	/**
	 * Shared progress counter for one batch of compress tasks, recreated with 1 for each camera or
	 * album result.
	 */
	private AtomicInteger counter_photo;

	/**
	 * 按压缩等级解码并旋转照片,可加水印后写回文件,返回缩略图
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.FROYO)
	public WeakReference<Bitmap> getWaterMaskBitmap(Rtx rtx,int IMG_Width, int IMG_Height, int compress_level, String waterMark, String path, int tag) {
		// Weak references wrap each intermediate bitmap so they can be checked and recycled at the
		// end. The returned thumbnail is also held only weakly, so a caller needing it must keep a
		// strong reference.
		WeakReference<Bitmap> decodebitmap = null, waterbitmap = null, thumbitmap = null;
		WeakReference<Bitmap> bitmap = null;
		FileOutputStream fos = null;
		try {
			String pathName;
			String targetName;
			// With a path, the source is that file and the output goes to
			// Image/<viewId><tag>.jpeg, so view 12 and tag 3 give 123.jpeg. Without a path, the
			// fixed Image/<viewId>.jpeg is both read and overwritten.
			if(path != null) {
				pathName = path;
				targetName = Environment.getExternalStorageDirectory()
						.getPath()// 得到路径
						+ "/com.ixrenix.xtion/Image/" + rtx.getViewId() + tag + ".jpeg";// 命名文件名称
				File targetFile = new File(targetName);
				if(!targetFile.getParentFile().exists()) {
					targetFile.getParentFile().mkdirs();// 生成路径
				}
				if(!targetFile.exists()) {
					targetFile.createNewFile();
				}
				
			}else {
				pathName = Environment
						.getExternalStorageDirectory()
						.getPath()// 得到路径
						+ "/com.ixrenix.xtion/Image/" + rtx.getViewId() + ".jpeg";// 命名文件名称
				targetName = pathName;
			}
			
			int degree = ImageManager.readPictureDegree(pathName);// 获取照片旋转角度
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Levels 0, 2 and 3 set the sample size to 4, 2 and 1. Level 1 is computed below.
			// Other levels keep the default of 0, which BitmapFactory treats as 1.
			switch (compress_level) {
			case 0:
				options.inSampleSize = 4;
				break;
			case 1:
				
				break;
			case 2:
				options.inSampleSize = 2;
				break;
			case 3:
				options.inSampleSize = 1;
				break;
			}
			// Bounds-only decode. A 3000x2000 photo gives min(3000/600, 2000/400) = 5. A photo
			// under 600 wide or 400 high gives 0 and is decoded at full size.
			if (compress_level == 1) { // 按图片大小自动计算压缩比例
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(pathName, options);
				if (options.outWidth != -1 && options.outHeight != -1) {
					int widthTarget = options.outWidth / 600;
					int heightTarget = options.outHeight / 400;
					options.inSampleSize = Math.min(widthTarget,heightTarget);	//获取图像压缩比例值
				}
				
			}
			
			options.inJustDecodeBounds = false; // 加载整张图片
			
			// Purgeable, shareable ARGB_8888 decoding. Below API 14 the hidden inNativeAlloc
			// option is also set through reflection.
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			if (Build.VERSION.SDK_INT < 14) {
				Field temp; 
				temp = BitmapFactory.Options.class.getField("inNativeAlloc");
				temp.setBoolean(options, true);
			}

			Bitmap srcBitmap = BitmapFactory.decodeFile(pathName, options);
			bitmap = new WeakReference<Bitmap>(srcBitmap);
			
			if(srcBitmap!=null){
				Bitmap rotatedBitmap = null;
				Bitmap wateredBitmap = null;
				int width = srcBitmap.getWidth();// 获取图片的宽，单位像素px
				int height = srcBitmap.getHeight();// 获取图片的高，单位像素px
				Matrix matrix = new Matrix();// 得到角度的属性
				matrix.setRotate(degree);// 选择角度传入
				// Rotates by the EXIF angle so the stored file and the thumbnail are upright. For
				// a zero rotation createBitmap may return the source itself, which the recycle
				// checks below allow for.
				rotatedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, width, height, matrix, true);// 创建新的图片
				decodebitmap = new WeakReference<Bitmap>(rotatedBitmap);
				fos = new FileOutputStream(targetName);// 将创建好的图片以流的方式写入到文件中
				// The file receives the watermarked bitmap when waterMark has visible text,
				// otherwise the rotated one, written as JPEG at quality 40 for every level.
				if (waterMark != null && !"".equals(waterMark.trim())) {
					
					
					wateredBitmap = addWateMark(rotatedBitmap,waterMark);
					waterbitmap = new WeakReference<Bitmap>(wateredBitmap);
					if (compress_level == 3) {
						wateredBitmap.compress(Bitmap.CompressFormat.JPEG,40, fos);
					} else {
						wateredBitmap.compress(Bitmap.CompressFormat.JPEG,40, fos);
					}
					width = wateredBitmap.getWidth();
					height = wateredBitmap.getHeight();
				} else {
					if (compress_level == 3) {
						rotatedBitmap.compress(Bitmap.CompressFormat.JPEG,40, fos);
					} else {
						rotatedBitmap.compress(Bitmap.CompressFormat.JPEG,40, fos);
					}
					width = rotatedBitmap.getWidth();
					height = rotatedBitmap.getHeight();
				}
				
				int IMG_WidthClip = width;
				int IMG_HeightClip = height;
				
				// The thumbnail keeps the aspect ratio: landscape fits IMG_Width, portrait fits
				// IMG_Height, and a square keeps its full size. For example 1200x900 with
				// IMG_Width 300 gives 300x225.
				if (width > height) {
					IMG_HeightClip = (IMG_Width * height)/width;
					IMG_WidthClip = IMG_Width;
				}else if (width < height) {
					IMG_WidthClip = (IMG_Height * width)/height;
					IMG_HeightClip = IMG_Height;
				}
				
				
				// 是不是有水印
				Bitmap bmp = null;
				if (waterMark != null && !"".equals(waterMark.trim())) {
					bmp=ThumbnailUtils.extractThumbnail(wateredBitmap,IMG_WidthClip, IMG_HeightClip);
									
				} else {
					bmp=ThumbnailUtils.extractThumbnail(rotatedBitmap,IMG_WidthClip, IMG_HeightClip);
								}

				// Full-size bitmaps are recycled once the thumbnail exists. The isRecycled checks
				// cover cases where the watermarked, rotated and decoded bitmaps are the same
				// object.
				if (waterbitmap != null && waterbitmap.get() != null && !waterbitmap.get().isRecycled()) {
					waterbitmap.get().recycle();
				}
				if(decodebitmap != null ){
					if(decodebitmap.get() != null){
						if(!decodebitmap.get().isRecycled()){
							decodebitmap.get().recycle();
						}
					}
				}
				if(bitmap != null){
					if(bitmap.get() != null){
						if(!bitmap.get().isRecycled()){
							bitmap.get().recycle();
						}
					}
				}
				
				thumbitmap = new WeakReference<Bitmap>(bmp);
			}
			
			
			
		} catch (Exception e) {
			// Any exception or out-of-memory error returns null and closes the activity's dialog.
			thumbitmap = null;
			getCurrentActivity().destroyDialog();
			e.printStackTrace();
			
		} catch (OutOfMemoryError e) {

			thumbitmap = null;
			getCurrentActivity().destroyDialog();
            e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return thumbitmap;
	}
	
	/**
	 * add water image
	 * @param photo
	 * @param waterText
	 * @return
	 */
	public Bitmap addWateMark(Bitmap photo,String waterText ){
		try {
			// Blank text returns null rather than the photo.
			if (photo != null && waterText != null && !"".equals(waterText.trim())) {
				int hight=photo.getHeight();
		        // Canvas needs a mutable bitmap; copy replaces an immutable one and recycles the
		        // original.
		        if(!photo.isMutable()){
		        	photo = copy(photo);
		        }
		        Canvas canvas;
		        canvas = new Canvas(photo);
		        Paint photoPaint = new Paint();
		        photoPaint.setDither(true);
		        photoPaint.setFilterBitmap(true);

				TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG
						| Paint.DEV_KERN_TEXT_FLAG);
				// Text height is one eighteenth of the photo height, for example 100 px on an 1800
				// px photo.
				textPaint.setTextSize(hight/18);
				/*
				 * 字体样式 DEFAULT_BOLD：粗体
				 */
				textPaint.setTypeface(Typeface.DEFAULT_BOLD);
						
				/*
				 * 设置文本颜色
				 */
				textPaint.setColor(Color.RED);
				
				// The text wraps to the photo width. Translating by the photo height minus the
				// layout height puts its last line on the bottom edge.
				StaticLayout layout = new StaticLayout(waterText,textPaint, photo.getWidth(),
						Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
				canvas.translate(0,
						hight - layout.getHeight());
				layout.draw(canvas);
				
			}else {
				photo = null;
			}
		} catch (Exception e) {
			// On error the photo is returned as it stands after the failure is logged.
			FileManager.addLog(this.getClass().getSimpleName() + " addWateMark" + "   Exception="
					+ e.toString());
			e.printStackTrace();
		}
		return photo;

	}
	
	/**
	 * 通过内存映射文件复制出可修改的位图,原图会被回收
	 */
	public Bitmap copy(Bitmap srcBmp)
	{
		Bitmap destBmp;
		RandomAccessFile accessFile = null;
		FileChannel channel = null;
		try{
			// Pixels pass through a memory-mapped temporary file, so the source can be recycled
			// before the new bitmap is allocated on the heap.
			String tmpFilePath=LogicConsts.PATH;
			File file = new File(tmpFilePath+"temppic/tmp.txt");
			if (file.exists()) {
				file.delete();
			}

			file.getParentFile().mkdirs();

			accessFile = new RandomAccessFile(file, "rw");
			int bmpWidth = srcBmp.getWidth();  
			int bmpHeight = srcBmp.getHeight();
			// Sized at 4 bytes per pixel to match ARGB_8888, so 1000x800 needs 3,200,000 bytes.
			int bufferSize = bmpWidth*bmpHeight * 4;
			channel = accessFile.getChannel();
			MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, bufferSize);

			srcBmp.copyPixelsToBuffer(buffer);
			// The source is recycled before the copy is allocated, so both never use memory at
			// once. Callers must not use srcBmp afterwards.
			srcBmp.recycle();
			destBmp = Bitmap.createBitmap(bmpWidth, bmpHeight,Bitmap.Config.ARGB_8888);
			buffer.position(0);
			destBmp.copyPixelsFromBuffer(buffer);

			channel.close();
			accessFile.close();

			file.delete();
			return destBmp;
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
		finally {
			try {
				if (channel != null) {
					channel.close();
				}
				if (accessFile != null) {
					accessFile.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return srcBmp;
	}

	/**
	 * Copied from the Rtx in init; executeOnReloadEvent runs it when it is not blank.
	 */
	private String onReloadEvent = null;
	
	/**
	 * 二维码解决三方回调点击事件
	 */
	public void startQrCodeScan(String presentId) {
		// rtx.getMyFrag is the fragment set in init, so the scan result returns to that fragment's
		// onActivityResult. presentId must be a decimal int or parseInt throws. It travels as the
		// textFieldId extra so the presenter can be found again.
		intentIntegrator = IntentIntegrator.forSupportFragment(rtx.getMyFrag());
		intentIntegrator.setCaptureActivity(ToolbarCaptureActivity.class);
		intentIntegrator.setOrientationLocked(false);
		intentIntegrator.addExtra("textFieldId", Integer.parseInt(presentId));//回调存储的id
		intentIntegrator.setPrompt(getString(R.string.barcode_tip));
		intentIntegrator.setBeepEnabled(true);
		intentIntegrator.initiateScan();
	}

}
