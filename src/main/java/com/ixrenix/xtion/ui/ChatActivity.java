/*
 * Shows one chat circle's conversation, keeps it current and sends new messages. History is read
 * from the local chat table in pages of nMoreMessageCount rows. When the table has no more rows, a
 * 405 event task fetches a page from the server, stores it locally and inserts it at the top of
 * the list. Sent messages are written to a send queue file, saved to the message and group tables
 * and appended to the list. Two broadcast receivers update the same mMessageList that backs the
 * adapter: one reports send results and one reports incoming messages. Each load path finishes by
 * handling message 405 on mhandler, which ends the pull-to-refresh and sets the scroll position.
 */
package com.ixrenix.xtion.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ixrenix.control.Handle;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.ChatGroupDALEx;
import com.ixrenix.xtion.dalex.ChatMessageDALEx;
import com.ixrenix.xtion.dalex.ContactDALEx;
import com.ixrenix.xtion.dalex.PersonDALEx;
import com.ixrenix.xtion.ui.adapter.ChatMessageAdapter;
import com.ixrenix.xtion.ui.base.AttachmentListActivity;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.ui.bean.ChatMessageEntity;
import com.ixrenix.xtion.ui.bean.MessageBean;
import com.ixrenix.xtion.ui.chat.MessageInputToolBox;
import com.ixrenix.xtion.ui.chat.OnOperationListener;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.Util;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.CustomListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.Vector;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.easyinfo.logic.SendQueue;
import ixrenix.software.model.Entity;

/**
 * Handler.Callback takes the 405 messages that finish a load, the touch listener hides the input
 * toolbox, and the refresh listener loads older pages.
 */
public class ChatActivity extends BasicSherlockActivity implements Handler.Callback,View.OnTouchListener,CustomListView.OnRefreshListener {

	private CustomListView mChatList;
	private Handler mhandler = null;
	/**
	 * Backs mMessageAdapter, with index 0 at the top of the list view: older pages are inserted at
	 * 0, and sent or received messages are appended at the end.
	 */
	private List<MessageBean> mMessageList = new ArrayList<MessageBean>();
	private ChatMessageAdapter mMessageAdapter;
	private SendQueueStatusReceiver mSendQueueStatusReceiver;
	private ChatReceiver mChatReceiver;
	private String m_StrSenderUserName;
	private String m_strReceiverContactnumber;
	private MessageInputToolBox m_MsgBoxTool;
	private String m_Circleid = null;
	/**
	 * Set to 1 by the initial load and 0 by paging; handleMessage uses it to choose between
	 * scrolling to the last row and keeping the previous top row in view.
	 */
	public int nDisplayPositionFlag = 0;
	/**
	 * Gates onRefresh so a pull only starts a page load while this is true; each completed load
	 * sets it back to true.
	 */
	private boolean bRefreshCompleted = true;
	/**
	 * Page size for both the local query and the server query.
	 */
	public static int nMoreMessageCount = 30;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// getExtras() must not be null, so the starting intent has to carry at least one extra; a
		// missing title falls back to an empty string.
		String title = getIntent().getExtras().getString("ChatActivityTitle", "");
		setContentView(R.layout.activity_chat);
		setTitle(title);
		// Built in onCreate, so it is bound to the main thread's looper and handleMessage runs
		// there.
		mhandler = new Handler(this);
		registerBroadcast();
		initMessageInputToolBox();
		// initView must run before initData, because initData sets the adapter on mChatList and
		// the first load scrolls it.
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		// The null checks in registerBroadcast make this a no-op while the receivers from onCreate
		// are still registered.
		registerBroadcast();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each receiver is unregistered only if it was registered, then cleared so a later
		// registerBroadcast call would create a new one.
		if (mSendQueueStatusReceiver != null) {
			unregisterReceiver(mSendQueueStatusReceiver);
			mSendQueueStatusReceiver = null;
		}
		if (mChatReceiver != null) {
			unregisterReceiver(mChatReceiver);
			mChatReceiver = null;
		}
	}

	/**
	 * Registers each receiver at most once: the field stays non-null until onDestroy.
	 */
	private void registerBroadcast() {
		/** 注册接收消息广播 */
		if (mChatReceiver == null) {
			mChatReceiver = new ChatReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("xw.xtion.action.chat.receiver");
			registerReceiver(mChatReceiver, intentFilter);
		}

		/** 发送留言队列广播 */
		if (mSendQueueStatusReceiver == null) {
			mSendQueueStatusReceiver = new SendQueueStatusReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("xw.etion.action.send.succeed");
			intentFilter.addAction("xw.etion.action.send.failed");
			intentFilter.addAction("xw.etion.action.send.broadcast");
			registerReceiver(mSendQueueStatusReceiver, intentFilter);
		}
	}

	@SuppressLint("ShowToast")
	private void initMessageInputToolBox() {

		m_MsgBoxTool = (MessageInputToolBox) findViewById(R.id.messageInputToolBox);
		// A typed message goes straight to sendChatMessage; face selections are only logged.
		m_MsgBoxTool.setOnOperationListener(new OnOperationListener() {
			
			@Override
			public void send(String content) {
			    System.out.println("send==============="+content);
			
			    sendChatMessage(content);
			}
			
			@Override
			public void selectedFace(String content) {
				System.out.println("selectedFace==============="+content);
			}
			
			@Override
			public void selectedFuncation(int index) {
				System.out.println("==============="+index);
				// Only the attachment function acts; it opens the attachment list for this circle,
				// using the circle id as the groupId extra.
				switch (index) {
				case MessageInputToolBox.FUNCTION_ATTACHMENT:
					startActivity(new Intent(ChatActivity.this, AttachmentListActivity.class).putExtra("groupId", m_Circleid));
					break;
				default:
					break;
				}
			}
		});
	}

	public void initView() {

		mChatList = (CustomListView) findViewById(R.id.lv_chat);
		mChatList.setonRefreshListener(this);
		// Lets a touch on the list close the input toolbox (see onTouch).
		mChatList.setOnTouchListener(this);
	}

	public void initData() {

		m_Circleid = getIntent().getStringExtra("Circleid");
		ChatGroupDALEx chatGroupDALEx = new ChatGroupDALEx();
		// Receiver number for every outgoing message and server query in this circle;
		// saveMessageToSendQueue treats an empty value as 0.
		m_strReceiverContactnumber = chatGroupDALEx.getUserNumber(m_Circleid);
		
		PersonDALEx cd = new PersonDALEx();
		Entity.ContactObj contact = cd.queryByUserNumber(AppContext.getInstance().getEAccount() + "");
		
		// Used as the sender display name when the current account has no contact row or that row
		// has no username.
		m_StrSenderUserName = "xw";
		if(contact != null && contact.username != null)
		{
			m_StrSenderUserName = contact.username;
		}
		
		mMessageAdapter = new ChatMessageAdapter(ChatActivity.this, mMessageList);
		mChatList.setAdapter(mMessageAdapter);
		// Loads the first page, then marks the circle read and announces that change.
		getChatMessageRecords(nMoreMessageCount);
		updateCircleGroupReaded();
	}

	private Entity.ContactObj getContactByUserNumber(int contactnumber)
	{
		ContactDALEx contactDALEx = new ContactDALEx();
		return contactDALEx.queryByUserNumber("" + contactnumber);
	}

	/**
	 * Shows the newest local page and scrolls to its end; with no local rows, it starts a server
	 * fetch instead.
	 */
	private void getChatMessageRecords(int count) {
		
		nDisplayPositionFlag = 1;
		List<ChatMessageEntity> datalist = getChatMessageFromLocalDB(count, 0);
		if (datalist.size() > 0) {
			
			addAllMessageListData(datalist);
			refreshUIDisplay();
			setSelectionLastPosition();
		}
		else {
			// With nothing shown yet there is no first message id, so the server query is sent
			// with an empty id.
			String messageid = "";
			UICore.eventTask(this, ChatActivity.this, 405, null, messageid);
		}
	}

	/// messageid当前的查询的第一条的
	private void getChatMessageFromServer(String messageid, int count) {
		

		// Query parameters, each sent as an item code/value pair: circle, current account,
		// receiver, the id of the first message now shown, page index and page size.
		Vector<Entity.DictionaryObj> dicVector = new Vector<Entity.DictionaryObj>();
		Entity.DictionaryObj dobj = new Entity().new DictionaryObj();
		dobj.Itemcode = "xwcircleid";
		dobj.Itemname = m_Circleid;
		dicVector.addElement(dobj);

		dobj = new Entity().new DictionaryObj();
		dobj.Itemcode = "xwsender";
		dobj.Itemname = "" + AppContext.getInstance().getEAccount();
		dicVector.addElement(dobj);

		dobj = new Entity().new DictionaryObj();
		dobj.Itemcode = "xwreceiver";
		dobj.Itemname = m_strReceiverContactnumber;
		dicVector.addElement(dobj);

		dobj = new Entity().new DictionaryObj();
		dobj.Itemcode = "xwmessageid";
		dobj.Itemname = messageid;
		dicVector.addElement(dobj);

		dobj = new Entity().new DictionaryObj();
		dobj.Itemcode = "xwpageindex";
		// The page index stays at 1; paging back is driven by xwmessageid instead.
		dobj.Itemname = "1";
		dicVector.addElement(dobj);

		dobj = new Entity().new DictionaryObj();
		dobj.Itemcode = "xwpagesize";
		dobj.Itemname = count + "";
		dicVector.addElement(dobj);

		Entity.DataSourceMessageOutputObj dsmobj = null;
		ChatMessageEntity messageEntity = null;
		int nNewMessageCount = 0;
		try {
			// Any exception here or in the row loop is printed and swallowed, and the 405 message
			// below is still sent so the refresh indicator stops.
			dsmobj = Util.requestDataSource("查询聊天内容", dicVector.toArray(new Entity.DictionaryObj[0]),
					AppContext.getInstance().getDefaultEnterprise(), null);
			if (dsmobj != null) {
				
				Entity.RowObj[] rowobjs = dsmobj.Values;
				// The count is taken before the rows are parsed, so it counts all returned rows
				// even if parsing stops partway.
				nNewMessageCount = rowobjs.length;
				for (Entity.RowObj obj : rowobjs) {
					Entity.DictionaryObj[] dic = obj.Values;
					int dic_length = dic.length;
					messageEntity = new ChatMessageEntity();
					// Each parsed row is tagged with the current account as its owner, whatever
					// its sender or receiver is.
					messageEntity.setUserName("" + AppContext.getInstance().getEAccount());
					for (int j = 0; j < dic_length; j++) {
						String itemCode = dic[j].Itemcode;
						if (itemCode.equalsIgnoreCase("xwmessageid")) {
							String itemName = dic[j].Itemname;
							// Blank values are skipped, so a field that comes back empty keeps the
							// entity's default rather than being overwritten.
							if (StringUtil.isNotBlank(itemName)) {
								messageEntity.setMessageId(itemName);
							}
						} else if (itemCode.equalsIgnoreCase("xwcontent")) {
							String itemName = dic[j].Itemname;
							if (StringUtil.isNotBlank(itemName)) {
								messageEntity.setMessageContent(itemName);
							}
						} else if (itemCode.equalsIgnoreCase("xwsender")) {
							String itemName = dic[j].Itemname;
							if (StringUtil.isNotBlank(itemName)) {
								messageEntity.setMessageSender(itemName);
							}
						} else if (itemCode.equalsIgnoreCase("xwreceiver")) {
							String itemName = dic[j].Itemname;
							if (StringUtil.isNotBlank(itemName)) {
								messageEntity.setMessageReceiver(itemName);
							}
						} else if (itemCode.equalsIgnoreCase("xwsendtime")) {
							String itemName = dic[j].Itemname;
							if (StringUtil.isNotBlank(itemName)) {
								messageEntity.setMessageTime(itemName);
							}
						} else if (itemCode.equalsIgnoreCase("xwreplytime")) {
						} else if (itemCode.equalsIgnoreCase("xwimportant")) {
						} else if (itemCode.equalsIgnoreCase("xwparentmessageid")) {

						} else if (itemCode.equalsIgnoreCase("xwcircleid")) {
							String itemName = dic[j].Itemname;
							if (StringUtil.isNotBlank(itemName)) {
								messageEntity.setCircleId(itemName);
							}
						} else if (itemCode.equalsIgnoreCase("xwcreateby")) {

						}
					}
					
					// saveToMessageDBTab inserts only unseen ids, so fetching the same page again
					// adds no duplicate table rows.
					saveToMessageDBTab(messageEntity);
					// A final copy is needed so the anonymous Runnable can capture the current
					// row.
					final ChatMessageEntity row = messageEntity;
					// 列表只在主线程改动：后台线程改了而界面先布局时 ListView 报错
					runOnUiThread(new Runnable() {
						public void run() {
							showServerMessage(row);
						}
					});
				}

			}
		} catch (Exception e) {
			// Only the stack trace is printed; rows saved before the failure stay in the table.
			e.printStackTrace();
		}
		// Posted after every runOnUiThread call for the rows, so handleMessage on the main looper
		// runs after all the inserts. For example, 12 rows give msg.obj = 12, and the list then
		// scrolls to index 12 unless this is the initial load.
		mhandler.obtainMessage(405, nNewMessageCount).sendToTarget();
	}


	/**
	 * Puts a server row at the top when rows are already shown, or appends it to the empty list;
	 * either way, rows A, B, C arriving in that order end up as C, B, A.
	 */
	private void showServerMessage(ChatMessageEntity messageEntity) {
		if(mMessageList.size() > 0)
		{
			insertMessageData(messageEntity,0);
		}
		else
		{
			addMesageData(messageEntity);
		}
	}

	/**
	 * Returns up to nCount rows for the current account and circle, skipping the first offset rows
	 * of the query.
	 */
	public List<ChatMessageEntity> getChatMessageFromLocalDB(int nCount, int offset) {
		
		List<ChatMessageEntity> itemList = new ArrayList<ChatMessageEntity>();
		ChatMessageDALEx chatMessageDALEx = new ChatMessageDALEx();
		itemList = chatMessageDALEx.getMoreMessageEntries(AppContext.getInstance().getEAccount(), m_Circleid, nCount,
				offset);
		
		return itemList;
	}

	/**
	 * Pages back through the local table; when it has no more rows, it asks the server for
	 * messages before the first one shown.
	 */
	private void getMoreMessageRecords(int count) {
		
		nDisplayPositionFlag = 0;
		// The number of rows shown is the offset: with 30 shown, the next query skips 30 and reads
		// up to 30 more.
		int nffset = mMessageList.size();
		ChatMessageDALEx chatMessageDALEx = new ChatMessageDALEx();
		List<ChatMessageEntity> datalist = chatMessageDALEx.getMoreMessageEntries(AppContext.getInstance().getEAccount(),
				m_Circleid, count, nffset);
		
		if (datalist.size() > 0) {
			mChatList.onRefreshComplete();
			addAllMessageListData(datalist, 0);
			refreshUIDisplay();
			// If 12 older rows were inserted at index 0, the previous top row is now at index 12,
			// so selecting 12 keeps it in view.
			setSelectionPosition(datalist.size());
			bRefreshCompleted = true;
		}
		else {
			String messageid = "";

			// The first row shown is the oldest loaded, so its id marks where the server page
			// should end.
			if (mMessageList.size() > 0) {
				messageid = mMessageList.get(0).getMessageId();
			}
			UICore.eventTask(this, ChatActivity.this, 405, null, messageid);
		}

	}

	/**
	 * 实现聊天消息发送 功能
	 * @param messageContent  消息内容
	 */
	private void sendChatMessage(String messageContent)
	{
		// Builds the outgoing entity with a new random UUID and the current time, queues it for
		// upload, stores it in the message table, updates the circle row, and finally appends it
		// to the list.
		UUID messageid = UUID.randomUUID();
		String sendTime = Util.getTime(new Date(ConditionUtil.getTimeMillis()));
		ChatMessageEntity messageEntity = new ChatMessageEntity();
		messageEntity.setUserName(String.valueOf(AppContext.getInstance().getEAccount()));
		messageEntity.setMessageId(messageid.toString());
		messageEntity.setMessageContent(messageContent);
		messageEntity.setMessageType("1");
		messageEntity.setMessageIndex("sendto");
		messageEntity.setMessageSender(String.valueOf(AppContext.getInstance().getEAccount()));
		messageEntity.setMessageSenderName(this.m_StrSenderUserName);
		messageEntity.setMessageTime(sendTime);
		messageEntity.setMessageReceiver(m_strReceiverContactnumber);
		messageEntity.setMessageStatus("1");
		messageEntity.setMessageTitle(XtionApplication.getInstance().getResources().getString(R.string.ui_chatmessage));
		messageEntity.setCircleId(m_Circleid);
		
		
		// 发送聊天信息
		saveMessageToSendQueue(messageEntity, messageid);
		
		///保存到数据库
		saveToMessageDBTab(messageEntity);
		
		// Stamps the circle's last-activity time and clears its unread count, since the user is
		// sending from an open conversation.
		saveToGroupDBTab(messageEntity);
		
		
		///更新到界面
		saveMessageToListView(messageEntity);
	}
	
	/**
	 * Handles an incoming message for the open circle: the circle is marked read at once, the
	 * message is appended at the bottom, and a 405 message is posted.
	 */
	private void receiveChatMessage(ChatMessageEntity messageEntity)
	{
		ContentValues values = new ContentValues();
		values.put("unreadcount", String.valueOf(0));
		values.put("readstatus",String.valueOf(1));
		ChatGroupDALEx chatGroupDALEx = new ChatGroupDALEx();
		chatGroupDALEx.updateCircle(AppContext.getInstance().getEAccount(), m_Circleid, values);
		
		addMesageData(messageEntity);
		if(mMessageList.size() > 0)
		{
			// Posted without a count, so handleMessage scrolls to the last row to show the new
			// message.
			mhandler.obtainMessage(405).sendToTarget();
		}
	}

	/**
	 * 将发送的消息放入队列中
	 * @param messageEntity 消息
	 * @param messageid 消息 id
	 */
	public void saveMessageToSendQueue(
			ChatMessageEntity messageEntity, UUID messageid) {
		
		
		
		// Calendar fixed at UTC+8 and set to the current time; getTime below yields the same
		// instant regardless of zone.
		TimeZone t = TimeZone.getTimeZone("GMT+08:00");
		Calendar calendar = Calendar.getInstance(t);
		long currentTime = ConditionUtil.getTimeMillis();
		calendar.setTimeInMillis(currentTime);
		/// 创建消息对象
		Entity.DictionaryObj[] uploadtype = new Entity.DictionaryObj[11];
		// Eleven fields describe a row of the chatmessage table for upload, reusing the entity's
		// message id so send results can be matched back to the list.
		uploadtype[0] = new Entity().new DictionaryObj();
		uploadtype[0].Itemcode = "uploadType";
		uploadtype[0].Itemname = "tableDataSource";

		uploadtype[1] = new Entity().new DictionaryObj();
		uploadtype[1].Itemcode = "tableName";
		uploadtype[1].Itemname = "chatmessage";

		uploadtype[2] = new Entity().new DictionaryObj();
		uploadtype[2].Itemcode = "xwmessageid";
		uploadtype[2].Itemname = "" + messageid;

		uploadtype[3] = new Entity().new DictionaryObj();
		uploadtype[3].Itemcode = "xwcontent";
		uploadtype[3].Itemname = messageEntity.getMessageContent();

		uploadtype[4] = new Entity().new DictionaryObj();
		uploadtype[4].Itemcode = "xwsender";
		uploadtype[4].Itemname = String.valueOf(AppContext.getInstance().getEAccount());

		uploadtype[5] = new Entity().new DictionaryObj();
		uploadtype[5].Itemcode = "xwreceiver";
		uploadtype[5].Itemname = m_strReceiverContactnumber;

		uploadtype[6] = new Entity().new DictionaryObj();
		uploadtype[6].Itemcode = "xwsendtime";
		uploadtype[6].Itemname = messageEntity.getMessageTime();

		uploadtype[7] = new Entity().new DictionaryObj();
		uploadtype[7].Itemcode = "xwimportant";
		uploadtype[7].Itemname = "1";

		uploadtype[8] = new Entity().new DictionaryObj();
		uploadtype[8].Itemcode = "xwparentmessageid";
		uploadtype[8].Itemname = null;

		uploadtype[9] = new Entity().new DictionaryObj();
		uploadtype[9].Itemcode = "xwcircleid";
		uploadtype[9].Itemname = m_Circleid;

		uploadtype[10] = new Entity().new DictionaryObj();
		uploadtype[10].Itemcode = "xwtitle";
		uploadtype[10].Itemname = messageEntity.getMessageSenderName();

		// The same field array is wrapped once more as the single filecontents entry of the
		// workflow message.
		Entity.DictionaryObj[] backupfields = new Entity.DictionaryObj[1];
		Entity.DictionaryObj backupfield = new Entity().new DictionaryObj();
		backupfield.backupfields = uploadtype;

		backupfields[0] = backupfield;

		Entity.WorkflowMessageObj messageobj = new Entity().new WorkflowMessageObj();
		messageobj.datasourceid = UUID.randomUUID();
		messageobj.backupfields = uploadtype;
		messageobj.filecontents = backupfields;

		Entity.MessageInstanceObj messageobjex = groupMessageinstanceobj(messageEntity);
		int receivers[] = new int[1];
		// An empty receiver number becomes 0; any other value must parse as an integer or
		// Integer.valueOf throws NumberFormatException.
		receivers[0] = m_strReceiverContactnumber.equals("") ? 0 : Integer
				.valueOf(m_strReceiverContactnumber);

		SendQueue sq = new SendQueue();
		sq.workflowid = UUID.randomUUID();
		sq.sendtime = calendar.getTime();
		// queueType 1 marks this as a chat entry; SendQueueStatusReceiver reacts only to results
		// with that queue type.
		sq.sendstate = 2;
		sq.enterpriseNumber = AppContext.getInstance().getDefaultEnterprise();
		sq.messageobj = messageobj;
		sq.workflowname = XtionApplication.getInstance().getResources().getString(R.string.ui_im_message);
		sq.formid = UUID.randomUUID();
		sq.remark = "";
		sq.queueType = 1;
		sq.messageobjex = messageobjex;
		sq.receivers = receivers;

		// The entry is added to the in-memory queue only after it has been written to file; its
		// messageobj is cleared before Handle.addQueue receives it.
		boolean success = FileManager.writeSendQueueToFile(AppContext.getInstance().getEAccount(), sq, true);
		if (success) {
			sq.messageobj = null;
			Handle.addQueue(sq);
		}

	}

	
	/**
	 * Looks the entity up first and inserts it only if isExistMessage reports it absent.
	 */
	private void saveToMessageDBTab(ChatMessageEntity messageEntity) {

		ChatMessageDALEx chatMessageDALEx = new ChatMessageDALEx();
		if (!chatMessageDALEx.isExistMessage(messageEntity)) {
			chatMessageDALEx.AddMessage(messageEntity);
		}
	}

	/**
	 * 更新分组最新动态
	 * @param messageEntity
	 */
	private void	saveToGroupDBTab(ChatMessageEntity messageEntity){

		// Stamps the group row with the current time and resets its unread count to 0 and its read
		// status to 1.
		ContentValues values = new ContentValues();
		values.put("dealtime", Util.getTimeEx(new Date(ConditionUtil.getTimeMillis())));
		values.put("unreadcount", "0");
		values.put("readstatus", "1");
		ChatGroupDALEx chatGroupDALEx = new ChatGroupDALEx();
		if (chatGroupDALEx.updateCircle(AppContext.getInstance().getEAccount(), messageEntity.getCircleId(), values)) {
			Log.v("saveToGroupDBTab update dealtime success", "更新最新的一条数据库时间成功");
		} else {
			Log.v("saveToGroupDBTab update dealtime success", "更新最新的一条数据库时间成功");
		}
	}

	/**
	 * 更新消息到 listview中
	 * @param messageEntity 消息
	 */
	private void saveMessageToListView(ChatMessageEntity messageEntity) {

		// Outgoing messages are always marked as sent by this user and successful; their later
		// state comes from updateMsgListView.
		MessageBean msg = new MessageBean(messageEntity.getMessageId(), 0, 0, messageEntity.getMessageReceiver(), "avatar",
				messageEntity.getMessageSender(),"avatar", messageEntity.getMessageContent(), true, true, new Date(
						ConditionUtil.getTimeMillis()));
		mMessageList.add(msg);
		refreshUIDisplay();

	}

	/**
	 * Each entity is inserted at index 0, so a page [m1, m2, m3] ends up shown as m3, m2, m1 above
	 * the existing rows.
	 */
	private void addAllMessageListData(List<ChatMessageEntity> messageList) {
		for (ChatMessageEntity messageEntity : messageList) {
			insertMessageData(messageEntity,0);
		}
		
	}
	/**
	 * Appends one entity at the end of mMessageList; a null entity is ignored.
	 */
	private void addMesageData(ChatMessageEntity messageEntity)
	{
		if(messageEntity != null)
		{
			boolean isSend = true;
			// A row counts as sent by this user only when its sender equals the current account
			// number as a string.
			if(!messageEntity.getMessageSender().equals(String.valueOf(AppContext.getInstance().getEAccount())))
			{
				isSend = false;
			}
			
			boolean isSendSuccess = true;
			// Only status "0" marks a failed send; null or any other value, such as "1", counts as
			// success.
			if(messageEntity.getMessageStatus() == null)
			{
				isSendSuccess = true;
			}
			else
			{
				if(messageEntity.getMessageStatus().equals("0"))
				{
					isSendSuccess = false;
				}
			}
			
			final MessageBean msg = new MessageBean(messageEntity.getMessageId(), 0, 1, messageEntity.getMessageReceiver(), "avatar",
					messageEntity.getMessageSender(), "avatar", messageEntity.getMessageContent(), isSend, isSendSuccess, Util.String2Date(messageEntity.getMessageTime()));
			mMessageList.add(msg);
		}
	}
	/**
	 * Same conversion rules as addMesageData, but places the row at the given index.
	 */
	private void insertMessageData(ChatMessageEntity messageEntity, int position)
	{
		if(messageEntity != null)
		{
			boolean isSend = true;
			if(!messageEntity.getMessageSender().equals(String.valueOf(AppContext.getInstance().getEAccount())))
			{
				isSend = false;
			}
			
			boolean isSendSuccess = true;
			if(messageEntity.getMessageStatus() == null)
			{
				isSendSuccess = true;
			}
			else
			{
				if(messageEntity.getMessageStatus().equals("0"))
				{
					isSendSuccess = false;
				}
			}
			
			final MessageBean msg = new MessageBean(messageEntity.getMessageId(), 0, 1, messageEntity.getMessageReceiver(), "avatar",
					messageEntity.getMessageSender(), "avatar", messageEntity.getMessageContent(), isSend, isSendSuccess, Util.String2Date(messageEntity.getMessageTime()));
			mMessageList.add(position, msg);
		}
	}
	/**
	 * Each entity goes to index 0 through insertMessageData, so this gives the same result as the
	 * one-argument overload: a page [a, b, c] is shown as c, b, a.
	 */
	private void addAllMessageListData(List<ChatMessageEntity> messageList, int position) {
		
		List<MessageBean> tmpList = new ArrayList<MessageBean>();
		for (ChatMessageEntity messageEntity : messageList) {
			insertMessageData(messageEntity,0);
		}
		
		if(tmpList.size() > 0)
		{
			mMessageList.addAll(position, tmpList);
		}
	}


	/**
	 * Finds the first row with the given message id. Status "2" sets state 1 and success, "0" sets
	 * state 2 and failure; any other status leaves the row as it is. The list is redrawn in every
	 * case.
	 */
	private void updateMsgListView(String messageid, String status) {
		for (int i = 0; i < mMessageAdapter.getData().size(); i++) {

			MessageBean msg = mMessageAdapter.getData().get(i);
			if (msg.getMessageId().equals(messageid)) {
				if (status.equals("2")) {
					msg.setState(1);
					msg.setSendSucces(true);

				} else if (status.equals("0")) {
					msg.setState(2);
					msg.setSendSucces(false);
				}
				break;
			}
		}

		refreshUIDisplay();

	}

	/**
	 * 广播回来的消息发送结果通知更新消息界面
	 * 
	 * @param messageid
	 * @param status
	 *            发送状态2 成功 发送失败0
	 */
	public void updateMessageStatus(String messageid, String circleid, String status) {
		// Matching is by message id alone; circleid is not used.
		updateMsgListView(messageid, status);
	}

	private void refreshUIDisplay() {
		mMessageAdapter.notifyDataSetChanged();
	}

	/**
	 * 组合有用的MessageIntanceObj信息
	 */
	private Entity.MessageInstanceObj groupMessageinstanceobj(
			ChatMessageEntity sendmessage ) {

		// Returns null when the receiver number or circle id is empty; otherwise it builds the
		// instance that goes into the send queue.
		Entity.MessageInstanceObj messageobj = null;
		if (m_strReceiverContactnumber.equals("") || TextUtils.isEmpty(m_Circleid)) {
			return messageobj;
		} else {
			String sms_content = sendmessage.getMessageContent();
			messageobj = new Entity().new MessageInstanceObj();
			messageobj.content = sms_content;
			messageobj.sender = AppContext.getInstance().getEAccount();
			messageobj.title = sendmessage.getMessageSenderName();
			messageobj.receiver = Integer.valueOf(m_strReceiverContactnumber);
			messageobj.sendtime = new Date(ConditionUtil.getTimeMillis());
			messageobj.readstatus = 0;
			messageobj.status = 1;
			messageobj.important = 1;
			messageobj.security = 0;
			messageobj.messagetype = 70;
			messageobj.targettype = 3;
			// The circle id must be in UUID form, or UUID.fromString throws
			// IllegalArgumentException; the parent id is the message's own UUID from
			// sendChatMessage.
			messageobj.extendid = UUID.fromString(m_Circleid);
			messageobj.enterprisenumber = AppContext.getInstance().getDefaultEnterprise();
			messageobj.parentmessageid = UUID.fromString(sendmessage.getMessageId());
		}

		return messageobj;
	}

	@Override
	public void execute(int mes, Object obj) {
		// Event 405 from UICore.eventTask requests a server page of nMoreMessageCount rows before
		// the given message id; every event is also passed to the base class.
		switch (mes) {
		case 405: {
			String messageid = (String) obj;
			getChatMessageFromServer(messageid, nMoreMessageCount);
		}
			break;
		}
		super.execute(mes, obj);
	}

	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		// 数据请求成功返回
		case 405: {
			int number = 0;
			
			// Ends the pull-to-refresh indicator even when nothing new was loaded; with an empty
			// list, the redraw and the scroll are skipped.
			mChatList.onRefreshComplete();
			if (this.mMessageList.size() > 0) {
				refreshUIDisplay();
				// a received message carries no count and scrolls to the end
				if(nDisplayPositionFlag == 1 || msg.obj == null)
				{
					setSelectionLastPosition();
				}
				else
				{
					// The count from getChatMessageFromServer is the number of rows inserted at
					// the top, so selecting it keeps the previous top row in place.
					number = (int) msg.obj;
					setSelectionPosition(number);
				}
			} 
			
			bRefreshCompleted = true;
		}
			break;
		}
		return false;
	}

	/**
	 * With 45 rows, this selects index 44; an empty list is left alone.
	 */
	public void setSelectionLastPosition() {
		if (mChatList != null && mMessageList.size()>0) {
			mChatList.setSelection(mMessageList.size() - 1);
		}
	}
	
	public void setSelectionPosition(int position) {
		if (mChatList != null) {
			mChatList.setSelection(position);
		}
	}

	public void updateCircleGroupReaded() {
		ContentValues values = new ContentValues();
		values.put("unreadcount", "0");
		values.put("readstatus", "1");
		ChatGroupDALEx chatGroupDALEx = new ChatGroupDALEx();
		// Clears the unread state for this circle when the conversation opens.
		if (chatGroupDALEx.updateCircle(AppContext.getInstance().getEAccount(), m_Circleid, values)) {
			Log.v("saveToGroupDBTab update dealtime success", "更新最新的一条数据库时间成功");
		} else {
			Log.v("saveToGroupDBTab update dealtime success", "更新最新的一条数据库时间成功");
		}

		// Announces the change so other components listening for this action can refresh.
		Intent sendBoadcast = new Intent();
		sendBoadcast.setAction("xw.xtion.action.chat.messageupdate");
		sendBroadcast(sendBoadcast);
	}

	@Override
	public void onRefresh() {
		// The pull is ignored unless bRefreshCompleted is true.
		if(this.bRefreshCompleted)
		{
			getMoreMessageRecords(nMoreMessageCount);
		}
		
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		if(m_MsgBoxTool != null)
		{
			m_MsgBoxTool.hide();
		}
		// Returning false leaves the event unconsumed, so the list still scrolls and handles
		// pull-to-refresh.
		return false;
	}

	private class SendQueueStatusReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Only results with queue type 1 (chat entries, as set in saveMessageToSendQueue)
			// change a row: a success maps to status "2" and a failure to "0".
			if (intent.getAction().equals("xw.etion.action.send.succeed"))/// 发送成功
			{
				int queueType = intent.getIntExtra("queueType", 0);
				if(queueType == 1)
				{
					String messageid = intent.getStringExtra("messageid");
					String circleid = intent.getStringExtra("circleid");
					updateMessageStatus(messageid, circleid, "2");
				}
			}

			else if (intent.getAction().equals("xw.etion.action.send.failed"))/// 发送失败
			{
				int queueType = intent.getIntExtra("queueType", 0);
				if(queueType == 1)
				{
					String messageid = intent.getStringExtra("messageid");
					String circleid = intent.getStringExtra("circleid").toUpperCase();
					updateMessageStatus(messageid, circleid, "0");
				}
			}

			else if (intent.getAction().equals("xw.etion.action.send.broadcast")) {
				// The progress broadcast is received but changes nothing.
				int queueType = intent.getIntExtra("queueType", 0);
				if(queueType == 1)
				{
				}

			}

		}
	}
	
	public class ChatReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (intent.getAction().equals("xw.xtion.action.chat.receiver"))/// 接收到消息
			{
				Log.v("ChatReceiver----------", "xw.xtion.action.chat.receiver");
				String messagecircleid = intent.getStringExtra("circleid");
				String enterprisenumber = intent.getStringExtra("enterprisenumber");
				// Circle ids are compared case-insensitively; the message must also belong to the
				// current default enterprise.
				if(messagecircleid.equalsIgnoreCase(m_Circleid) && enterprisenumber.equals("" + AppContext.getInstance().getDefaultEnterprise()))
				{
					String messageid = intent.getStringExtra("messageid");
					ChatMessageDALEx chatMessageDALEx = new ChatMessageDALEx();
					// The message is read back from the local table by id and circle, and it is
					// shown only if it is found there.
					ChatMessageEntity messageEntity = chatMessageDALEx.getMessageEntityByMessageid(messageid, messagecircleid);
					if(messageEntity != null)
					{
						receiveChatMessage(messageEntity);
					}
					
					// Sent whenever the circle matches, even if the message was not found, so
					// listeners refresh their view of the circle.
					Intent sendBoadcast = new Intent();
					sendBoadcast.setAction("xw.xtion.action.chat.messageupdate");
					sendBroadcast(sendBoadcast);
				}
			}

		}
	}


}
