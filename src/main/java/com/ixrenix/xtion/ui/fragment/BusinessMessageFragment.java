package com.ixrenix.xtion.ui.fragment;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.CommentContentDALEx;
import com.ixrenix.xtion.dalex.EventMessageDALEx;
import com.ixrenix.xtion.ui.adapter.EventMessageAdapter;
import com.ixrenix.xtion.ui.base.InfoFragment;
import com.ixrenix.xtion.ui.base.InformationIndexFragment;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.ui.bean.EventMsgEntity;
import com.ixrenix.xtion.util.BasicUIEvent;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.Util;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.ClearEditText;
import com.ixrenix.xtion.widget.CustomListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

import ixrenix.software.easyinfo.dc.model.UserDALEx;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.model.Entity;
import ixrenix.util.binarystream.KeyValuePair;

/**
 * 信息-业务消息
 */
public class BusinessMessageFragment extends InfoFragment implements Handler.Callback, BasicUIEvent, View.OnClickListener,
		EventMessageAdapter.ICheckBoxSelectListener, CustomListView.OnRefreshListener, ViewPagerIndicatorActivity.EventMsgUIView{

	private ViewPagerIndicatorActivity mActivity = null;
	private static final int MSG_FIRST_LOAD_EVENT_MESSAGE = 1001;
	/**
	 * Page size both for database reads and for deciding whether a full page came back.
	 */
	private static final int nMessageCount = 100;//每次事件消息请求数量
	private Handler mHandler = null;
	
	private View mContentView = null;
	
	private ClearEditText m_EditText 	= null; //收索框
	private CustomListView m_ListView 	= null; //事件消息列表
	private TextView m_tv_null 			= null; //无事件记录时显示
	
	private List<EventMsgEntity> mAllEventLists = null;//存放事件消息所有数据
	private List<EventMsgEntity> mDisplayLists	= null;//存放当前界面使用的数据
	private EventMessageAdapter mEventMessageAdapter = null; //事件消息adapter
	private boolean m_bSelectAll = false;//是否全选
	private List<Integer> mSelects = null;//保存选择中的position
	private LinearLayout m_btm_View = null; //底部操作视图
	private Spinner businessSpinner = null;	//业务下拉框选择枚举;

	private boolean bRefreshCompleted = true;//刷新完成标识
	private boolean bIsDropDownRefresh = false;//true 下拉刷新请求服务器 false 第一次进入请求服务器
	/**
	 * Kept in step with the spinner position and the cases in ConditionCategoricalData.
	 */
	private int nSelectType = 0;//业务枚举类型;0 all 1read 2 ureda

	private Button m_bt_selectAll 	= null; //底部全选按钮
	private Button m_bt_delete 		= null; //底部删除按钮
	private Button m_bt_cancel 		= null; //底部取消按钮
	
	private TextView m_tv_loadMore 	= null; //加载更多TextView
	private View m_footerView		= null; //footerView
	private ProgressBar m_pb_loadMore 	= null; //加载更多ProgressBar
	private ImageView m_iv_loadMore		= null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler(this);
        mActivity = (ViewPagerIndicatorActivity)getActivity();
        bRefreshCompleted = true;
        bIsDropDownRefresh = false;
		setHasOptionsMenu(true);
    }
	
	@Override
	public void onResume() {
		// Reset on resume so a request that never reported back cannot leave refresh and search
		// blocked for good.
		bRefreshCompleted = true;
		initTabImage();
		super.onResume();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// While the information index fragment is current, its menu is cleared so this page adds
		// no items.
		if(mActivity != null && mActivity.getCurrentFragment() instanceof InformationIndexFragment){
			if(menu != null){
				menu.clear();
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_businessmsg_layout, container, false);
		initView(mContentView);
		return mContentView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		initData();
	}
	
	@Override
	public void onRefresh() {
		bIsDropDownRefresh = true;
		doUpdateEventMessageFromServer();
	}
	
	//刷新最新事件消息
	private void doUpdateEventMessageFromServer(){
		// bRefreshCompleted lets only one pull refresh or load-more be in flight. It goes back to
		// true in handleMessage for 576, 577 and 578, and in onResume.
		if(bRefreshCompleted){
			bRefreshCompleted = false;
			UICore.eventTask(BusinessMessageFragment.this, mActivity, 576, null, null);
		}
		else
			mActivity.showSnackBar(XtionApplication.getInstance().getResources().getString(R.string.fragment_bmf_refreshing));
	}
	
	//加载最新事件消息
	private void doLoadEventMessageFromServer(){		
		UICore.eventTask(BusinessMessageFragment.this, mActivity, MSG_FIRST_LOAD_EVENT_MESSAGE, null, null);
	}
	
	//刷新更多事件消息
	private void doLoadMoreEventMessageFromServer(String event_id){
		if(bRefreshCompleted){
			bRefreshCompleted = false;
			UICore.eventTask(BusinessMessageFragment.this, mActivity, 577, null, event_id);
		}
		else
			mActivity.showSnackBar(XtionApplication.getInstance().getResources().getString(R.string.fragment_bmf_refreshing));
	}

	//View初始化
	private void initView(View view){
		m_tv_null 	= (TextView) view.findViewById(R.id.tv_null);
		businessSpinner = (Spinner) view.findViewById(R.id.business_group_view);
		m_EditText 	= (ClearEditText) view.findViewById(R.id.et_search);
		m_EditText.addTextChangedListener(new TextWatcher() { //文本改变监听
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			// Load-more is hidden while searching, since paging applies to the unfiltered list. A
			// search is refused while a refresh is in progress.
			public void afterTextChanged(Editable s){
				if(!m_EditText.getText().toString().equals("")){
					m_tv_loadMore.setVisibility(View.GONE);
				}else {
					m_tv_loadMore.setVisibility(View.VISIBLE);
				}
				if(!bRefreshCompleted){
					mActivity.showSnackBar(XtionApplication.getInstance().getResources().getString(R.string.fragment_bmf_refreshing));
				}
                else {
					UICore.eventTask(BusinessMessageFragment.this, mActivity, 370, null, null);
				}
			}
		});
		m_ListView	= (CustomListView) view.findViewById(R.id.lv);
		m_ListView.setonRefreshListener(this);
		
		m_ListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long arg3) {
				
				UserDALEx ud = new UserDALEx(AppContext.getInstance().getEAccount(), mActivity);
				// Users with getOffline() == 1 cannot enter multi-select or delete.
				if(ud.getUser()!=null && 1 == ud.getUser().getOffline()){
					mActivity.showSnackBar(XtionApplication.getInstance().getResources().getString(R.string.fragment_bmf_offline_status_dont_support_operation));
				}else{
					if(mSelects != null && !mSelects.contains(position-1)){
						// Stored as an index into mDisplayLists (position-1), the same index space
						// used by select-all and by deletion.
						mSelects.add(position-1);
					}
					popSelctOption();//显示底部选择框
					m_bSelectAll = false; //初始化全选按钮
					changeAllSelectStatus(true);
					changeDelSelectNumbers(mSelects.size()); //底部删除按钮日选择项状态
				}
				return true;
			}
		});
				
		m_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { //列表元素点击监听
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// List positions run one ahead of mDisplayLists, so position-1 is the data index.
				// The same offset is used when recording a long-press selection.
				EventMsgEntity tmp = mDisplayLists.get(position-1);
				String xwflowmessagid = tmp.getWorkflowinstanceid();
				gotoRtxFragment(tmp);
				
				// The read state is set in memory and in the local database before the server is
				// told through 580, so the list shows it as read at once whatever the server
				// replies.
				tmp.setReadstatus("1");
				mEventMessageAdapter.notifyDataSetChanged();
				//同步更新到本地数据库
				EventMessageDALEx tmpDALEx = new EventMessageDALEx();
				ContentValues values = new ContentValues();
				values.put("readstatus", "1");
				tmpDALEx.updateMessage(xwflowmessagid, values);

				//change event message status
				UICore.eventTask(BusinessMessageFragment.this, mActivity, 580, null, xwflowmessagid);
			}
		});
		
		m_btm_View = (LinearLayout) view.findViewById(R.id.ll_btview);

		List<KeyValuePair> objects = new ArrayList<KeyValuePair>();
		objects.add(new KeyValuePair("All",XtionApplication.getInstance().getResources().getString(R.string.fragment_bmf_all)));
		objects.add(new KeyValuePair("Read",XtionApplication.getInstance().getResources().getString(R.string.fragment_bmf_readed)));
		objects.add(new KeyValuePair("UnRead",XtionApplication.getInstance().getResources().getString(R.string.fragment_bmf_unread)));

		GroupAdapter groupAdapter = new GroupAdapter(mActivity, R.layout.sherlock_spinner_item, objects);
		groupAdapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
		businessSpinner.setAdapter(groupAdapter);
		businessSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Position 0 ("All") clears the search box. That change fires afterTextChanged,
				// which queues its own 370 search alongside the one below.
				if(arg2 ==0){
					m_EditText.setText("");
					m_tv_loadMore.setVisibility(View.VISIBLE);
				}
                else{
					m_tv_loadMore.setVisibility(View.GONE);
				}
				// The spinner position is used directly as the type for ConditionCategoricalData.
				nSelectType = arg2;
				UICore.eventTask(BusinessMessageFragment.this, mActivity, 370, null, null);
			}
			public void onNothingSelected(AdapterView<?> arg0) {}
		});

		m_bt_selectAll 	= (Button) view.findViewById(R.id.bt_selectall);
		m_bt_delete 	= (Button) view.findViewById(R.id.bt_delete);
		m_bt_cancel 	= (Button) view.findViewById(R.id.bt_cancel);
		m_bt_cancel.setText(R.string.str_cancel);
		m_bt_selectAll.setOnClickListener(this);
		m_bt_delete.setOnClickListener(this);
		m_bt_cancel.setOnClickListener(this);

		addFooterView();
		
	}
	
	private void addFooterView(){
		m_footerView = LayoutInflater.from(mActivity).inflate(R.layout.layout_footer_view, null);
		m_tv_loadMore = (TextView)m_footerView.findViewById(R.id.tv_loadmore);
		m_pb_loadMore = (ProgressBar)m_footerView.findViewById(R.id.pb_loadmore);
		m_iv_loadMore = (ImageView)m_footerView.findViewById(R.id.iv_loadmore);
		m_ListView.addFooterView(m_footerView);
		changeLoadMoreStatus(1);//初始化ListViewFooter
		m_footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Uses the size of the displayed list as the database offset and its last row's ID
				// as the server cursor for the next page.
				if(mDisplayLists.size() > 1){
					changeLoadMoreStatus(0);//改变footerview状态;
					EventMsgEntity tempEventMsg = mDisplayLists.get(mDisplayLists.size() -1);
					int offset = mDisplayLists.size();
					System.out.print("加载更多事务消息ID-----------------:"+ tempEventMsg.getWorkflowinstanceid());
					loadEventMessageData(offset, tempEventMsg.getWorkflowinstanceid());//加载更多
				}
			}
		});
	}
	
	//changeFooterView
	private void changeLoadMoreStatus(int flag){
		// 0 shows the loading state with the spinner. Any other value shows the idle "load more"
		// text, while the image keeps whatever visibility it had.
		if(flag == 0){
			m_tv_loadMore.setText(XtionApplication.getInstance().getResources().getString(R.string.fragment_bmf_loading));
			m_pb_loadMore.setVisibility(View.VISIBLE);
			m_iv_loadMore.setVisibility(View.GONE);
		}else {
			m_tv_loadMore.setText(XtionApplication.getInstance().getResources().getString(R.string.fragment_bmf_click_loading_more));
			m_pb_loadMore.setVisibility(View.GONE);
		}
	}
	
	private void initData(){
		mAllEventLists = new ArrayList<EventMsgEntity>(); //保存所有数据
		mDisplayLists = new ArrayList<EventMsgEntity>(); //操作界面使用的数据
		mSelects = new ArrayList<Integer>(); //保存选择的position
		
		//添加adapter
		mEventMessageAdapter = new EventMessageAdapter(mActivity, mDisplayLists, mSelects);
		mEventMessageAdapter.setICheckBoxSelectListener(this);
		m_ListView.setAdapter(mEventMessageAdapter);

		loadEventMessageData(0, "");//加载第一页数据
	}

	/**
	 * Reads one page of 100 from the local database starting at offset. Only when that page is
	 * empty does it go to the server. An empty event_id means the first page or a pull refresh,
	 * chosen by bIsDropDownRefresh; otherwise the ID is the cursor for the next server page.
	 */
	private void loadEventMessageData(int offset, String event_id){
		EventMessageDALEx mEventMessageDALEx = new EventMessageDALEx();//原生model
    	List<EventMsgEntity> eventMsgdata = mEventMessageDALEx.getMoreMessageEntries(nMessageCount,offset);
    	if(eventMsgdata.size() > 0){
    		mAllEventLists.addAll(eventMsgdata);
    		// Each new page is appended to mAllEventLists and the whole list is re-filtered, so
    		// the display always reflects the current read/unread choice.
    		ArrayList<EventMsgEntity> tmpLists = ConditionCategoricalData(mAllEventLists, nSelectType);
			updateAdapterViewData(tmpLists);
    		changeLoadMoreStatus(1);//改变底部显示状态
    		displayRelevantView(eventMsgdata.size(), nMessageCount);
    	}
    	else{
    		if(event_id.equals("")){
    			if(bIsDropDownRefresh){
    				doUpdateEventMessageFromServer();
    				System.out.print("first load eventmsg from server...");
    			}else{
    				doLoadEventMessageFromServer();
    				System.out.print("drop-down refrush eventmsg from server...");
    			}
    		}
    		else doLoadMoreEventMessageFromServer(event_id);
    	}
	}
	
	//刷新adapter view data
	private void updateAdapterViewData(List<EventMsgEntity> data){
	    //当前界面使用的数据
		mDisplayLists.clear();//清除原有数据
		mDisplayLists.addAll(data);
		// 无记录的提示随显示的列表（首次加载时先于列表显示了它；筛选后没有符合的也显示它）
		m_tv_null.setVisibility(mDisplayLists.size() == 0 ? View.VISIBLE : View.GONE);
		//更新列表
		mEventMessageAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Each request hands its result to mHandler instead of touching views here. The list and
	 * footer are updated only in handleMessage.
	 */
	@Override
	public void execute(int mes, Object obj) {
		switch (mes) {
		case 576: //连接服务器刷新最新事务消息
			updateEventMessageFromServer();
			break;
		case 577://连接服务器刷新更多事务消息
			String eventMsgId = (String)obj;
			loadMoreEventMessageFromServer(eventMsgId);
			break;
		case 370://收索和筛选数据
			searchFilterData();
			break;
		case 579://删除事务消息
			String xwCkWorkFlowMsgId = (String)obj;
			// arg1 tells handleMessage the outcome: 0 means deleted, with obj holding the IDs; 1
			// means the server refused, with obj holding its message; 2 means no reply at all.
			Message message = mHandler.obtainMessage(579);
			message.arg1 = 1;
			String[] result =  notifyDeleteEventMsgFromServer(AppContext.getInstance().getEAccount(),xwCkWorkFlowMsgId);
			if(result !=null && result.length >0){
				if(result[0] !=null){
					if(result[0].equals("true")){
						message.arg1 = 0;
						message.obj = xwCkWorkFlowMsgId;
					}else{
						message.arg1 = 1;
						message.obj = result[1];
					}
				}
			}else{
				message.arg1 = 2;
			}
			message.sendToTarget();
			break;
		case 580://改变事务消息状态
			String xwCkWorkFlowMsgId1 = (String)obj;
			// The "1" sent as managerflag is the same read status written locally when the row is
			// opened.
			String[] result1 =  notifyChangeEventMsgStatusFromServer(AppContext.getInstance().getEAccount(), xwCkWorkFlowMsgId1, "1");
			Message message2 = mHandler.obtainMessage(580);
			if(result1 !=null && result1.length >0){
				if(result1[0] !=null){
					if(result1[0].equals("true")){
						message2.arg1 = 0;
						message2.obj = xwCkWorkFlowMsgId1;
					}else{
						message2.arg1 = 1;
						message2.obj = result1[1];
					}
				}
			}else{
				message2.arg1 = 2;
			}
			message2.sendToTarget();
			break;
		case MSG_FIRST_LOAD_EVENT_MESSAGE://加载第一页业务消息
			loadEventMessageFromServer();
			break;
		default:break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 576: //下来刷新
			bRefreshCompleted = true;
			List<EventMsgEntity> mSearchResultLists = ConditionCategoricalData(mAllEventLists, nSelectType);
			displayRelevantView(mSearchResultLists.size(), nMessageCount);
			updateAdapterViewData(mSearchResultLists);
			mActivity.showSnackBar(XtionApplication.getInstance().getResources().getString(R.string.fragment_bmf_total) +mDisplayLists.size()+ XtionApplication.getInstance().getResources().getString(R.string.fragment_bmf_transaction_information));
			m_ListView.onRefreshComplete();
			break;
		case 577: //加载更多
			bRefreshCompleted = true;
			changeLoadMoreStatus(1);
			List<EventMsgEntity> mSearchResultLists1 = ConditionCategoricalData(mAllEventLists, nSelectType);
			displayRelevantView(msg.arg1, nMessageCount);
			updateAdapterViewData(mSearchResultLists1);
			mActivity.showSnackBar(XtionApplication.getInstance().getResources().getString(R.string.fragment_bmf_total) +mDisplayLists.size()+ XtionApplication.getInstance().getResources().getString(R.string.fragment_bmf_transaction_information));
			break;
		// arg1 was set by the failing request: 0 for a pull refresh, 1 for load-more.
		case 578: //服务器无数据返回,arg1标识下拉刷新还是加载更多
			bRefreshCompleted = true;
			if(msg.arg1 ==0)
				m_ListView.onRefreshComplete();
			else if(msg.arg1 ==1)
				changeLoadMoreStatus(1);
			showHideView(false);
			break;
		case 370: //筛选刷新
			ArrayList<EventMsgEntity> mSearchResultLists2 = (ArrayList<EventMsgEntity>) msg.obj;
			updateAdapterViewData(mSearchResultLists2);
			break;
		case 579: //删除事务消息反馈
			if(msg.arg1 ==0){ //删除成功
				deleteMessageFromMobile();
				mActivity.showSnackBar(XtionApplication.getInstance().getResources().getString(R.string.fragment_bmf_delete_success));
			}
            else if (msg.arg1 == 1){ //删除失败
				mActivity.showSnackBar(XtionApplication.getInstance().getResources().getString(R.string.fragment_bmf_delete_failure_retry));
			}
            else if(msg.arg1 ==2){ //与服务器通讯故障
				mActivity.showSnackBar(XtionApplication.getInstance().getResources().getString(R.string.fragment_bmf_delete_failure_connection_server_failure));
			}
			break;
		case 580: //修改事务消息状态反馈
			if(msg.arg1 ==0){ //修改成功
			}else if (msg.arg1 == 1){ //修改失败
			}else if(msg.arg1 ==2){ //与服务器通讯故障
			}
			break;
		case MSG_FIRST_LOAD_EVENT_MESSAGE: //第一页数据
			List<EventMsgEntity> mSearchResultLists3 = ConditionCategoricalData(mAllEventLists, nSelectType);
			displayRelevantView(mSearchResultLists3.size(), nMessageCount);
			updateAdapterViewData(mSearchResultLists3);
			mActivity.showSnackBar(XtionApplication.getInstance().getResources().getString(R.string.fragment_bmf_total) +mDisplayLists.size()+ XtionApplication.getInstance().getResources().getString(R.string.fragment_bmf_transaction_information));
			break;
		default:break;
		}
		return false;
	}
	
	@Override
	public void onTabFragmentChanged() {
		// Leaving the tab turns off pull-to-refresh and resets its header. Errors are only
		// printed.
		try{
			if(m_ListView != null && m_ListView.isPullEnable()){
				m_ListView.setPullEnable(false);
				m_ListView.correctHeaderState();
			}
		}catch(Exception e){e.printStackTrace();}
	}
	
	@Override
	public void initTabImage() {
		try{
			if(mActivity !=null && mActivity.mInformationIndexFragment != null){
				mActivity.mInformationIndexFragment.mIndicator.getTab(0).setTextViewDrawable(null ,null, null, null);
				NotificationManager mNotificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
				// The ID must match the one the message notification was posted with, or it stays
				// visible.
				mNotificationManager.cancel(1048836); //事务消息通知
			}
		}catch(Exception e){e.printStackTrace();}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_selectall://全选
			selectAllEventMessage();
			break;
		case R.id.bt_delete: //删除
			new AlertDialog.Builder(getActivity()).setMessage(XtionApplication.getInstance().getResources().getString(R.string.fragment_bmf_delete_select_transaction_message)).setPositiveButton(XtionApplication.getInstance().getResources().getString(R.string.fragment_bmf_ensure), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					//do delete command 
					if(!AppContext.getInstance().isOnLine()){//判断网络是否正常
						cancelOption();
						mActivity.showSnackBar(XtionApplication.getInstance().getResources().getString(R.string.fragment_bmf_cannot_connection_network));
						return ;
					}
					deleteMessageFromServer();
				}
			}).setNegativeButton(XtionApplication.getInstance().getResources().getString(R.string.fragment_bmf_cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
			break;
		case R.id.bt_cancel: //取消
			cancelOption();
			break;
	}
	}
	
	//全选按钮
	private void selectAllEventMessage(){
		// The button label shows the next action. After selecting all it offers to deselect, hence
		// the negated argument.
		m_bSelectAll = !m_bSelectAll; //终结更改按钮状态
		//底部全选按钮状态
    	changeAllSelectStatus(!m_bSelectAll);
    	//改变adapter中的存放bool,参数为全选状态
    	setAdapterCkAllSelected(m_bSelectAll);
	}
	
	//取消按钮
	private void cancelOption(){
		// Leaves multi-select: hides the bottom bar, drops every selection and hides the
		// checkboxes.
		if(m_btm_View != null)
			m_btm_View.setVisibility(View.GONE); //隐藏底部选择框
		mSelects.clear();//清空选择结果
		mEventMessageAdapter.setAdpDisplayCheckView(false);//选择框进行隐藏
		mEventMessageAdapter.notifyDataSetChanged();
	}
	
	//多选时显示底部选择框;
	private void popSelctOption(){
		if(m_btm_View != null){
			m_btm_View.setVisibility(View.VISIBLE); //显示底部选择框
			Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.drop_up_channel);
			m_btm_View.setAnimation(animation);
		}
		mEventMessageAdapter.setAdpDisplayCheckView(true);//选择框进行显示
		mEventMessageAdapter.notifyDataSetChanged();
	}
	
	/**改变全选按钮的状态
	 * @param isAllSelect 是否全选
	 */
	private void changeAllSelectStatus(boolean isAllSelect){
		if(m_bt_selectAll != null){
			if(isAllSelect)
				m_bt_selectAll.setText(XtionApplication.getInstance().getResources().getString(R.string.fragment_bmf_select_all));
			else
				m_bt_selectAll.setText(XtionApplication.getInstance().getResources().getString(R.string.fragment_bmf_dont_choose));
		}
	}
	
	/**改变显示选中个数
	 * @param nSelect 被选中的个数
	 */
	private void changeDelSelectNumbers(int nSelect){
		if(m_bt_delete != null){
			String str;
			// Zero shows the plain label; otherwise the count is appended, e.g. "Delete(3)".
			if(nSelect==0)
				str = XtionApplication.getInstance().getResources().getString(R.string.fragment_bmf_delete);
			else
				str = XtionApplication.getInstance().getResources().getString(R.string.fragment_bmf_delete)+"("+nSelect+")";
			m_bt_delete.setText(str);
		}
	}
	
    /**全选需要当前的所有数据状态
     * @param isSelectAll 是否全选
     */
    private void setAdapterCkAllSelected(boolean isSelectAll){
    	// Indexes 0 to size-1 of mDisplayLists are selected, so all shown rows are selected, not
    	// the whole of mAllEventLists. Nothing happens while no data has loaded.
    	if(mAllEventLists !=null && mAllEventLists.size() > 0){
    		mSelects.clear(); //清空原有选择状态
    		if(isSelectAll){ //全选
    			for(int i=0; i<mDisplayLists.size(); i++){
    				mSelects.add(i);
    			}
    		}
    		mEventMessageAdapter.notifyDataSetChanged();
    		changeDelSelectNumbers(mSelects.size());
    	}
    }
    
    //Adapter中选择框改变时被调用，需要更多底部删除按钮
    @Override
	public void updateSelectNumbers(){
    	int nSelect = mSelects.size();
		System.out.print(nSelect);
		changeDelSelectNumbers(nSelect);
	}

    /**
     * The category filter runs first, then the search text is matched against sender name joined
     * with custom name. An empty search keeps the whole category. The result goes to the list
     * through message 370.
     */
    private void searchFilterData(){

		Log.d("BusinessMessageFragment", "all data size:"+mAllEventLists.size());
		//开始读取数据
		ArrayList<EventMsgEntity> tmpLists = ConditionCategoricalData(mAllEventLists, nSelectType);
		String filterStr = m_EditText.getText().toString().trim();//筛选条件
    	long t1 = System.currentTimeMillis(); 
    	ArrayList<EventMsgEntity> mSearchResultLists = new ArrayList<EventMsgEntity>();
		if(tmpLists.size() > 0 && !"".equals(filterStr)){
			
			Log.d("BusinessMessageFragment","enter search words");
			
			List<EventMsgEntity> tmpData = new ArrayList<EventMsgEntity>();
			for(EventMsgEntity tmp:tmpLists){
				if(StringUtil.isSeachMatch(String.valueOf(filterStr), tmp.getSendername() + tmp.getCustomName(),6)){
					tmpData.add(tmp);
				}
			}
			mSearchResultLists.addAll(tmpData);
		}else {
			mSearchResultLists.addAll(tmpLists);
		}
		long t2 = System.currentTimeMillis(); String t3 = (t2-t1)+"";
		System.out.print("readFilterData() Function time;"+t3+":ms");
		Log.v("BusinessMessageFragment","readFilterData() Function time;"+t3+":ms");
		Message message = mHandler.obtainMessage(370);
		message.obj = mSearchResultLists;
		message.sendToTarget();
    }

    //连接服务器删除事务消息
    private void deleteMessageFromServer(){
    	if(mSelects.size() > 0){
    		//按位置倒序排列，便于之后依次删除
    		Collections.sort(mSelects, new Comparator<Integer>() {
				@Override
				public int compare(Integer integer, Integer t1) {
					return t1.compareTo(integer);
				}
			});
    		// IDs go to the server as one string of quoted, comma-separated values. Two rows give
    		// 'a','b' once the trailing comma is dropped below.
    		StringBuilder p = new StringBuilder();
    		for (int i : mSelects) {
    			EventMsgEntity tmp = mDisplayLists.get(i);
    			p.append("'").append(tmp.getWorkflowinstanceid()).append("'").append(",");
			}
    		if(p.length() > 0){
    			p.deleteCharAt(p.length()-1);
    			String xwCkWorkFlowMsgId = p.toString(); //选中的对象
    			UICore.eventTask(this,mActivity, 579, null, xwCkWorkFlowMsgId);
    		}
    	}
    }
    
    //删除事务消息
    private void deleteMessageFromMobile(){
    	// Runs only after a successful 579 reply and walks the same sorted mSelects that built the
    	// request, so the selection must not change between sending and this callback.
    	for (int i : mSelects) {
			//delete data from database
			deleteDbData(mDisplayLists.get(i).getWorkflowinstanceid());
			EventMsgEntity tmp = mDisplayLists.get(i);
			// The loop variable is an int, so remove(int) drops by index rather than by object.
			// mSelects must already be in descending order, which deleteMessageFromServer sets up,
			// so each removal leaves the lower indexes still to come unchanged. For example,
			// selections 3 and 1 remove row 3 first and then row 1.
			mDisplayLists.remove(i);
			mAllEventLists.remove(tmp);
		}
    	//更新显示list
    	mSelects.clear(); //清楚选择结果
    	changeDelSelectNumbers(0);//重置删除按钮显示内容
    	mEventMessageAdapter.notifyDataSetChanged();
    	if(mDisplayLists.size() == 0){ //无事务消息
    		showHideView(false);
    		cancelOption();
    	}
    }
    
    //删除关联db中的信息
    private void deleteDbData(String eventmsg_id){
		//删除对应的事务消息
		EventMessageDALEx tmpDALEx = new EventMessageDALEx();
		tmpDALEx.deleteMessage(eventmsg_id);
		//删除关联的评论
		CommentContentDALEx commentDALEx = new CommentContentDALEx();
		commentDALEx.deleteComment(eventmsg_id);
    }
    
    private void gotoRtxFragment(EventMsgEntity msg){
		Intent intent = new Intent(mActivity, RtxFragmentActivity.class);
		// getReceEventid must be a UUID string, or UUID.fromString throws and the screen does not
		// open.
		intent.putExtra("workflowid", UUID.fromString(msg.getReceEventid()));
		intent.putExtra("enterprisenumber", AppContext.getInstance().getDefaultEnterprise());
		intent.putExtra("title", msg.getSendername());
		intent.putExtra("workfloweventmessageid", msg.getWorkflowinstanceid());
		mActivity.startActivity(intent);
	}
    
    //刷新事务消息
    private void updateEventMessageFromServer(){
    	List<EventMsgEntity> tmpLists = getEventMessageFromServer("");
    	if(tmpLists.size() > 0){
    		EventMessageDALEx mEventMessageDALEx = new EventMessageDALEx();
    		//数据清楚
    		mEventMessageDALEx.clearAllMessage();
    		for(EventMsgEntity tmpMsg:tmpLists){
    			savaDataToEventMsgDB(tmpMsg);
    		}
    		//开始读取数据
    		List<EventMsgEntity> eventMsgdata = mEventMessageDALEx.getMoreMessageEntries(nMessageCount,0);
    		if(mAllEventLists.size() > 0)
        		mAllEventLists.clear();
    		mAllEventLists.addAll(eventMsgdata);
    		Message message = mHandler.obtainMessage(576);
    		message.sendToTarget();
    	}
    	else {
    		//failure updateEventMessageFromServer
    		System.out.print("从服务器获取数据失败。。。");
    		// arg1 0 marks a failed pull refresh and arg1 1 a failed load-more. handleMessage uses
    		// this to stop the right progress indicator.
    		Message message = mHandler.obtainMessage(578); //0:标识刷新最新
    		message.arg1 = 0;
    		message.sendToTarget();
    	}
    }
    
    private void loadEventMessageFromServer(){
    	// When offline nothing is requested and no message is posted, so the list keeps whatever
    	// the database gave.
    	if(AppContext.getInstance().isOnLine()){
			List<EventMsgEntity> tmpLists = getEventMessageFromServer("");
			if(tmpLists.size() > 0){
				EventMessageDALEx mEventMessageDALEx = new EventMessageDALEx();
				//清除本地原有数据
				mEventMessageDALEx.clearAllMessage();
				for(EventMsgEntity tmpMsg:tmpLists){
					savaDataToEventMsgDB(tmpMsg);
				}
	    		List<EventMsgEntity> eventMsgdata = mEventMessageDALEx.getMoreMessageEntries(nMessageCount,0);
	    		if(mAllEventLists.size() > 0)
	        		mAllEventLists.clear();
	    		mAllEventLists.addAll(eventMsgdata);
	    		Message message = mHandler.obtainMessage(MSG_FIRST_LOAD_EVENT_MESSAGE);
	    		message.sendToTarget();
			}
			else {
				//failure 加载第一页数据
				System.out.print("从服务器获取数据失败。。。");
				// A failed first load still posts MSG_FIRST_LOAD_EVENT_MESSAGE. handleMessage
				// ignores arg1 and redraws the current, possibly empty, list.
				Message message = mHandler.obtainMessage(MSG_FIRST_LOAD_EVENT_MESSAGE);
				message.arg1 = 0;
				message.sendToTarget();
			}
		}
	}
    
    //加载更多事务消息
    private void loadMoreEventMessageFromServer(String eventMsgId){
		List<EventMsgEntity> tmpLists = getEventMessageFromServer(eventMsgId); //eventMsgId 用于加载更多
    	if(tmpLists.size() > 0){
    		for(EventMsgEntity tmpMsg:tmpLists){
    			savaDataToEventMsgDB(tmpMsg);
    		}
    		mAllEventLists.addAll(tmpLists);
    		Message message = mHandler.obtainMessage(577);
    		message.arg1 = tmpLists.size();
    		message.sendToTarget();
    	}
    	else {
    		//failure load MoreEventMessage
    		System.out.print("从服务器获取更多数据失败。。。");
    		Message message = mHandler.obtainMessage(578); //1:标识加载更多
    		message.arg1 = 1;
    		message.sendToTarget();
    	}
    }
    
    //连接服务器获取事务消息
    private List<EventMsgEntity> getEventMessageFromServer(String event_id){
    	List<EventMsgEntity> tmpLists = new ArrayList<EventMsgEntity>();
    	Vector<Entity.DictionaryObj> dicVector = new Vector<Entity.DictionaryObj>();
        Entity.DictionaryObj dobj1 = new Entity().new DictionaryObj();
		dobj1.Itemcode = "usernumber";
		dobj1.Itemname =  String.valueOf(AppContext.getInstance().getEAccount());
		dicVector.addElement(dobj1);
		Entity.DictionaryObj dobj2 = new Entity().new DictionaryObj();
		dobj2.Itemcode = "xwckworkflowmessageid";
		dobj2.Itemname = event_id;
		dicVector.addElement(dobj2);
		Entity.DictionaryObj[] values = dicVector.toArray(new Entity.DictionaryObj[dicVector.size()]);
		try {
			Entity.DataSourceMessageOutputObj dobj =  Util.requestDataSource("获取事务消息列表", values, AppContext.getInstance().getDefaultEnterprise(),null);
            if(dobj !=null){
                Entity.RowObj[] rowobjs = dobj.Values;
                for(Entity.RowObj obj : rowobjs){
                    Entity.DictionaryObj[] dic = obj.Values;
                    int length = dic.length;
                    EventMsgEntity messageEntity = new EventMsgEntity();
                    for(Entity.DictionaryObj aDic:dic){
                        String itemCode = aDic.Itemcode;
                        // Item codes are compared without regard to case. Blank values are
                        // skipped, so the entity keeps its default for that field.
                        if(itemCode.equalsIgnoreCase("workflowintanceguid")){
                            String itemName = aDic.Itemname;
                            if(StringUtil.isNotBlank(itemName)){
                                messageEntity.setWorkflowinstanceid(itemName);
                            }
                        }else if(itemCode.equalsIgnoreCase("senderid")){
                            String itemName = aDic.Itemname;
                            if(StringUtil.isNotBlank(itemName)){
                                messageEntity.setSenderid(itemName);
                            }
                        }else if(itemCode.equalsIgnoreCase("sendername")){
                            String itemName = aDic.Itemname;
                            if(StringUtil.isNotBlank(itemName)){
                                messageEntity.setSendername(itemName);
                            }
                        }else if(itemCode.equalsIgnoreCase("receiveid")){
                            String itemName = aDic.Itemname;
                            if(StringUtil.isNotBlank(itemName)){
                                messageEntity.setReceEventid(itemName);
                            }
                        }else if(itemCode.equalsIgnoreCase("receivename")){
                            String itemName = aDic.Itemname;
                            if(StringUtil.isNotBlank(itemName)){
                                messageEntity.setReceEventname(itemName);
                            }
                        }else if(itemCode.equalsIgnoreCase("createtime")){
                            String itemName = aDic.Itemname;
                            if(StringUtil.isNotBlank(itemName)){
                                messageEntity.setCreatetime(itemName);
                            }
                        }else if(itemCode.equalsIgnoreCase("updatetime")){
                            String itemName = aDic.Itemname;
                            if(StringUtil.isNotBlank(itemName)){
                                messageEntity.setUpdatetime(itemName);
                            }
                        }else if(itemCode.equalsIgnoreCase("readstatus")){
                            String itemName = aDic.Itemname;
                            if(StringUtil.isNotBlank(itemName)){
                                messageEntity.setReadstatus(itemName);
                            }
                        }else if(itemCode.equalsIgnoreCase("storename")){
                            String itemName = aDic.Itemname;
                            if(StringUtil.isNotBlank(itemName)){
                                messageEntity.setCustomName(itemName);
                            }
                        }
                    }
                    tmpLists.add(messageEntity);
                }
            }
		} catch (Exception e) {e.printStackTrace();}
    	return tmpLists;
    }
    
    //保存事务消息到本地db
    private void savaDataToEventMsgDB(EventMsgEntity msgEntity){
    	EventMessageDALEx eventMessageDALEx = new EventMessageDALEx();
    	// Rows already stored are skipped, so saving the same server page twice adds no duplicate
    	// rows to the database.
    	if(!eventMessageDALEx.isExistMessage(msgEntity))
    		eventMessageDALEx.saveMessage(msgEntity);
    }

    @Override
    public void updateEventMessageList(){
    	int nCount = nMessageCount;
    	if(mDisplayLists.size() > 0)
    		nCount = mDisplayLists.size()+1;
    	List<EventMsgEntity> tmpLists = new EventMessageDALEx().getMoreMessageEntries(nCount, 0);
    	if(tmpLists.size() > 0 ){
    		mDisplayLists.clear();
    		mAllEventLists.clear();
    		mAllEventLists.addAll(tmpLists);
    		mDisplayLists.addAll(tmpLists);
    		m_tv_null.setVisibility(View.GONE);// 有了记录即去掉“暂无消息”
    		mEventMessageAdapter.notifyDataSetChanged();
    		searchFilterData();
    	}
    }
    
    //根据数据刷新button以及listview状态
	private void showHideView(boolean isShow){
		// false hides the footer and shows the empty-state text only when no rows are displayed.
		// true shows the footer and hides that text.
		if(isShow){
			m_footerView.setVisibility(View.VISIBLE);
			if(m_tv_null.getVisibility() == View.VISIBLE)
				m_tv_null.setVisibility(View.GONE);
		}
		else{
			m_footerView.setVisibility(View.GONE);
			if(mDisplayLists.size() ==0)
				m_tv_null.setVisibility(View.VISIBLE);
		}
	}
	
	//删除服务器事务消息
	private String[] notifyDeleteEventMsgFromServer(int usernumber,String xwckworkflowmessageid){
		String[] results = null;
		Vector<Entity.DictionaryObj> dicVector = new Vector<Entity.DictionaryObj>();
        Entity.DictionaryObj dobj1 = new Entity().new DictionaryObj();
		dobj1.Itemcode = "usernumber";
		dobj1.Itemname =  String.valueOf(usernumber);
		dicVector.addElement(dobj1);
		Entity.DictionaryObj dobj2 = new Entity().new DictionaryObj();
		dobj2.Itemcode = "xwckworkflowmessageid";
		dobj2.Itemname = xwckworkflowmessageid;
		dicVector.addElement(dobj2);
		Entity.DictionaryObj[] values = dicVector.toArray(new Entity.DictionaryObj[dicVector.size()]);
		
		try {
			Entity.DataSourceMessageOutputObj dobj =  Util.requestDataSource("事务消息删除", values, AppContext.getInstance().getDefaultEnterprise(),null);
            if(dobj !=null){
                results = new String[3];
                Entity.RowObj[] rowobjs = dobj.Values;
                for(Entity.RowObj obj : rowobjs){
                    Entity.DictionaryObj[] dic = obj.Values;
                    int length = dic.length;
                    for(Entity.DictionaryObj aDic:dic){
                        String itemCode = aDic.Itemcode;
                        if(itemCode.equalsIgnoreCase("resultcode")){
                            String itemName = aDic.Itemname;
                            if(StringUtil.isNotBlank(itemName)){
                                results[0]=itemName;
                            }
                        }else if(itemCode.equalsIgnoreCase("resultmessage")){
                            String itemName = aDic.Itemname;
                            if(StringUtil.isNotBlank(itemName)){
                                results[1]=itemName;
                            }
                        }else if (itemCode.equalsIgnoreCase("updatetime")){
                            String itemName = aDic.Itemname;
                            if(StringUtil.isNotBlank(itemName)){
                                results[2]=itemName;
                            }
                        }
                    }
                }
        }
		} catch (Exception e) {e.printStackTrace();}
		return results;
	}
	
	//修改服务器事务消息状态
	private String[] notifyChangeEventMsgStatusFromServer(int userNumber , String xwCkWorkFlowMsgId, String status){
		// Unlike the delete request, this always returns a three-slot array. Slots stay null when
		// no reply arrives.
		String[] results = new String[3];
		Vector<Entity.DictionaryObj> dicVector = new Vector<Entity.DictionaryObj>();
        Entity.DictionaryObj dobj1 = new Entity().new DictionaryObj();
		dobj1.Itemcode = "usernumber";
		dobj1.Itemname =  String.valueOf(userNumber);
		dicVector.addElement(dobj1);
		Entity.DictionaryObj dobj2 = new Entity().new DictionaryObj();
		dobj2.Itemcode = "xwckworkflowmessageid";
		dobj2.Itemname = xwCkWorkFlowMsgId;
		dicVector.addElement(dobj2);
		Entity.DictionaryObj dobj3 = new Entity().new DictionaryObj();
		dobj3.Itemcode = "managerflag";
		dobj3.Itemname = status;
		dicVector.addElement(dobj3);
		Entity.DictionaryObj[] values = dicVector.toArray(new Entity.DictionaryObj[dicVector.size()]);
		try {
			Entity.DataSourceMessageOutputObj dobj =  Util.requestDataSource("事务消息状态修改", values, AppContext.getInstance().getDefaultEnterprise(),null);
            if(dobj !=null){
                Entity.RowObj[] rowobjs = dobj.Values;
                for(Entity.RowObj obj : rowobjs){
                    Entity.DictionaryObj[] dic = obj.Values;
                    for(Entity.DictionaryObj aDic:dic){
                        String itemCode = aDic.Itemcode;
                        if(itemCode.equalsIgnoreCase("resultcode")){
                            String itemName = aDic.Itemname;
                            if(StringUtil.isNotBlank(itemName)){
                                results[0]=itemName;
                            }
                        }else if(itemCode.equalsIgnoreCase("resultmessage")){
                            String itemName = aDic.Itemname;
                            if(StringUtil.isNotBlank(itemName)){
                                results[1]=itemName;
                            }
                        }else if (itemCode.equalsIgnoreCase("updatetime")){
                            String itemName = aDic.Itemname;
                            if(StringUtil.isNotBlank(itemName)){
                                results[2]=itemName;
                            }
                        }
                    }
                }
        }
		} catch (Exception e) {e.printStackTrace();}
		return results;
	}
	
	/**
	 * A short page means there is nothing more to fetch. Receiving 37 of 100 hides the load-more
	 * footer, while exactly 100 keeps it shown.
	 */
	private void displayRelevantView(int returnCount, int requestCount){
		if(returnCount < requestCount)
			//隐藏底部加载更多
			showHideView(false);
		else
			showHideView(true);
	}
	
	/**
	 * type follows the spinner positions: 0 keeps everything, 1 keeps readstatus "1", and 2 keeps
	 * readstatus "0". Any other status appears only under 0, and any other type gives an empty
	 * list.
	 */
	private ArrayList<EventMsgEntity> ConditionCategoricalData(List<EventMsgEntity> lists,int type){
		ArrayList<EventMsgEntity> tmpLists = new ArrayList<EventMsgEntity>();
		if(type == 0){ //全部
			tmpLists.addAll(lists);
		}
        else if(type == 1){ //已读
			for(EventMsgEntity eventMsgEntity : lists){
				if("1".equals(eventMsgEntity.getReadstatus()))
					tmpLists.add(eventMsgEntity);
			}
		}else if(type == 2){ //未读
			for(EventMsgEntity eventMsgEntity : lists){
				if("0".equals(eventMsgEntity.getReadstatus()))
					tmpLists.add(eventMsgEntity);
			}
		}
		return tmpLists;
	}
    
    //业务枚举adapter
    public class GroupAdapter extends ArrayAdapter<KeyValuePair> {
    	private int textViewResourceId;
    	private List<KeyValuePair> objects;
    	private Context context;
    	
    	public GroupAdapter(Context context,int textViewResourceId,List<KeyValuePair> objects) {
    		super(context, textViewResourceId, objects);
    		this.objects = objects;
    		this.textViewResourceId = textViewResourceId;
    		this.context = context;
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		TextView view = (TextView) LayoutInflater.from(context).inflate(this.textViewResourceId,parent, false);
    		view.setTextSize(14);
    		view.setTextColor(Color.rgb(0, 0, 0));
    		view.setText(objects.get(position).Value);
    		return view;
     	}

    	@Override
    	public View getDropDownView(int position, View convertView, ViewGroup parent) {
    		TextView view = (TextView) LayoutInflater.from(context).inflate(this.textViewResourceId, null);
    		view.setTextSize(14);
    		view.setPadding(10, 10, 0, 10);
    		view.setTextColor(Color.rgb(0, 0, 0));
    		view.setText(objects.get(position).Value);
    		return view;
    	}
    }
}
