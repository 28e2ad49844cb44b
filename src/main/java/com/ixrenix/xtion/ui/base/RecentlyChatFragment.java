/*
 * Shows the user's recent chat groups and opens a chat screen when a row is tapped. The list is
 * reloaded from the local database by a background DBTask each time the fragment resumes, and
 * again whenever updateRectentlyList is called. onViewCreated wires the views and the click
 * listener, and binds an empty list to the adapter. DBTask builds one row per group, carrying that
 * group's last message. onPostExecute refills the shared list and switches between the list and
 * the empty-text view. The host activity is cast to ViewPagerIndicatorActivity in onCreate, so it
 * must be of that type.
 */
package com.ixrenix.xtion.ui.base;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.ChatGroupDALEx;
import com.ixrenix.xtion.dalex.ChatMessageDALEx;
import com.ixrenix.xtion.ui.ChatActivity;
import com.ixrenix.xtion.ui.ContactsIndexFragment;
import com.ixrenix.xtion.ui.adapter.RecentlyChatAdapter;
import com.ixrenix.xtion.ui.bean.ChatGroupItem;
import com.ixrenix.xtion.ui.bean.ChatGroupItemEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import ixrenix.software.easyinfo.logic.AppContext;

public class RecentlyChatFragment extends BasicFragment implements  AdapterView.OnItemClickListener,ContactsIndexFragment.RecentlyIViewEx{
	
	


	private static final String TAG = "RecentlyChatFragment";
	/**
	 * Captured once in onCreate; the cast throws ClassCastException if the fragment is attached to
	 * any other activity.
	 */
	private ViewPagerIndicatorActivity mActivity=null;
	// view
	private TextView m_tv_null;
	private ListView mListView;
	// data
	private List<ChatGroupItemEx> mListDatas;
	private RecentlyChatAdapter mRecentlyChatAdapter;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(mActivity == null){
			mActivity=(ViewPagerIndicatorActivity)getActivity();
		}


	}


	@Override
	public void onPrepareOptionsMenu(Menu menu){
		// The menu is cleared only while the host's current page is ContactsIndexFragment;
		// otherwise it is left as built.
		if(mActivity.getCurrentFragment() instanceof ContactsIndexFragment){
			if(menu != null)
				menu.clear();
		}

	}


	@Override
	public void onResume(){
		super.onResume();
		// Reloads on every resume so the list reflects messages that arrived while another screen
		// was shown. onResume follows onViewCreated, so the list and adapter exist by the time the
		// task finishes.
		getRecentlyChatFromDB();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_recentlychat_layout, null);

		return contentView;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		setListener();
		// initData must run after initView, because it attaches the adapter to mListView.
		initData();
	}


	/**
	 * 初始化视图
	 */
	private void initView(View view) {
		m_tv_null = (TextView) view.findViewById(R.id.tv_null);
		mListView = (ListView) view.findViewById(R.id.lv_recently);
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		// This one list instance is shared with the adapter, and DBTask refills it in place rather
		// than replacing it, so the adapter keeps seeing the current rows.
		mListDatas = new ArrayList<ChatGroupItemEx>();
		mRecentlyChatAdapter = new RecentlyChatAdapter(mActivity, mListDatas);
		mListView.setAdapter(mRecentlyChatAdapter);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		mListView.setOnItemClickListener(this);
	}
	
	/**
	 * 
	 * @Title: showDisplayView 
	 * @Description: 空视图和列表视图的切换
	 * @param which :1--列表视图，2--空视图
	 */
	private void showDisplayView(int which){
		// Any value other than 1 or 2 leaves visibility unchanged.
		switch (which) {
		case 1:
			mListView.setVisibility(View.VISIBLE);
			m_tv_null.setVisibility(View.GONE);
			break;
		case 2:
			mListView.setVisibility(View.GONE);
			m_tv_null.setVisibility(View.VISIBLE);
			break;
		}
	}


	/**
	 *  获取最近聊天对象数据(本地数据库)
	 */	
	private void getRecentlyChatFromDB(){
		// Each call starts a new task; if several overlap, the one that finishes last decides the
		// list contents.
		new DBTask().execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes mListDatas directly, which lines up with the adapter rows because both
		// use the same list.
		gotoChatActivity(mListDatas.get(position));
	}
	/**
	 *  跳转聊天界面
	 *  参数：circleId 当前点击的聊天组的Id；ChatActivityTitle标题
	 */
	private void gotoChatActivity(ChatGroupItemEx groupItem) {
		Intent intent = new Intent(mActivity, ChatActivity.class);

		Bundle bundle = new Bundle();
		bundle.putString("Circleid", groupItem.getXwCircleid());

		String createBy = groupItem.getXwCreateBy();
		bundle.putString("CreateBy", createBy);
		// A null user name is passed as an empty title, so ChatActivity always receives a string
		// under this key.
		bundle.putString("ChatActivityTitle", groupItem.getUserName()==null?"":groupItem.getUserName());

		intent.putExtras(bundle);

		startActivity(intent);
	}

	/**
	 * Reached through RecentlyIViewEx; it performs the same database reload as onResume.
	 */
	@Override
	public void updateRectentlyList() {
		//刷新最近聊天的数据
		getRecentlyChatFromDB();
	}

	private class DBTask extends AsyncTask<Void, Void, ArrayList<ChatGroupItemEx>> {


		@Override
		protected ArrayList<ChatGroupItemEx> doInBackground(Void... params) {
			ArrayList<ChatGroupItemEx> data=new ArrayList<ChatGroupItemEx>();
			ChatGroupDALEx chatGroupDALEx = new ChatGroupDALEx();

			Vector<ChatGroupItem> tmp = chatGroupDALEx.getGroupItemsEx();

			// A null or empty result gives an empty list, which onPostExecute turns into the empty
			// view.
			if(tmp==null || tmp.size()<=0){
				return data;
			}else{
				for(int i=0;i<tmp.size();i++){
					ChatGroupItemEx item = new ChatGroupItemEx();
					item.copyGroupItem(tmp.get(i));
					ChatMessageDALEx chatMessageDALEx = new ChatMessageDALEx();
					String lastMessage= chatMessageDALEx.getlastMessageEntries(AppContext.getInstance().getEAccount(), tmp.get(i).getXwCircleid());
					// The count is only logged and is not stored on the item.
					int nCount = chatMessageDALEx.queryMessageCount(tmp.get(i).getXwCircleid()+"");
					Log.v(TAG, " 该圈子消息条数："+nCount);
					item.setRecentlyChatMessage(lastMessage);
					data.add(item);
				}
			}
			return data;
		}

		@Override
		protected void onPostExecute(ArrayList<ChatGroupItemEx> data) {
			// An empty result only hides the list; mListDatas and the adapter keep their previous
			// rows.
			if(data.size()>0){
				// Clearing and re-adding into the same list, then notifying, lets the adapter pick
				// up the new rows without being rebound.
				mListDatas.clear();
				for(int i=0;i<data.size();i++){
					mListDatas.add(data.get(i));
				}
				mRecentlyChatAdapter.notifyDataSetChanged();
				showDisplayView(1);
			}else{
				showDisplayView(2);
			}
		}
	}

}
