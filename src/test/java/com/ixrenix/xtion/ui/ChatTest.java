package com.ixrenix.xtion.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.dalex.ChatMessageDALEx;
import com.ixrenix.xtion.ui.base.AttachmentListActivity;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.ui.bean.ChatGroupItemEx;
import com.ixrenix.xtion.ui.bean.MessageBean;
import com.ixrenix.xtion.util.DownloadManage;
import com.ixrenix.xtion.util.UICore;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import ixrenix.software.easyinfo.dc.FileOperation;
import server.ChatMessages;
import server.StandInServer;

/**
 * 聊天：发送与经推送、拉取接收，最近聊天，历史记录分页，两人互开聊天时的同一圈子，圈子的附件，在别处登录时被迫下线。
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Rule
	public final TestRule host = Host.rule();

	/**
	 * 张伟从李娜的联系人详情打开聊天，空消息不发，发出两条；李娜登录后经 XMPP 推送收到并回执，回复一条；
	 * 张伟的设备连不上聊天服务器（推送不通），网络变化时拉取到回复并回执。
	 */
	@Test
	public void twoMessagesByPushAndAReplyByPull() throws Exception {
		Host.startChatServer();
		ChatActivity chat = openChat(signIn("10001"), "李娜");
		String circle = chat.getIntent().getStringExtra("Circleid");
		Host.click(chat, R.id.btn_message_send);
		send(chat, "你好");
		send(chat, "在吗");
		Host.until("both messages at the server", () -> queued("10002", circle, "0") == 2);
		assertEquals(set("你好", "在吗"), new HashSet<String>(shown(chat)));

		otherDevice();
		Activity main = signIn("10002");
		Host.until("both messages pushed and acknowledged", () -> queued("10002", circle, "2") == 2);
		chat = openRecent(main, "张伟");
		assertEquals(circle, chat.getIntent().getStringExtra("Circleid"));
		assertEquals(set("你好", "在吗"), new HashSet<String>(shown(chat)));
		send(chat, "收到");
		Host.until("the reply at the server", () -> queued("10001", circle, "0") == 1);

		otherDevice();
		try (ServerSocket closed = new ServerSocket(0)) {
			Consts.XMPP_PORT = closed.getLocalPort();
		}
		main = signIn("10001");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.until("the reply pulled and acknowledged", () -> queued("10001", circle, "2") == 1);
		Host.until("the reply saved", () -> new ChatMessageDALEx().queryMessageCount(circle) == 3);
		assertEquals(set("你好", "在吗", "收到"), new HashSet<String>(shown(openRecent(main, "李娜"))));
	}

	/** 最近聊天：刘洋发来的两条推到后，他的一行显示最后一条与未读数 2；点开聊天即清掉未读数 */
	@Test
	public void recentChatsShowTheLastMessageAndTheUnreadCount() throws Exception {
		Host.startChatServer();
		Activity main = signIn("10003");
		recentChats(main);
		Host.until("two unread from 刘洋", () -> "2".equals(text(recentRow(main, "刘洋"), R.id.tv_msgcount)));
		assertEquals("请带上新品资料", text(recentRow(main, "刘洋"), R.id.tv_messagecontent));
		ChatActivity chat = openRecent(main, "刘洋");
		assertEquals(Arrays.asList("明天上午去天河店", "请带上新品资料"), shown(chat));
		chat.finish();
		Host.until("the count cleared", () -> recentRow(main, "刘洋").findViewById(R.id.tv_msgcount).getVisibility() == View.GONE);
	}

	/** 历史记录：本机没有的聊天先从服务器取最近 30 条，下拉再取更早的 */
	@Test
	public void historyPagesBackThroughTheServer() throws Exception {
		Host.signIn(Host.launch(), "10003", "123456");
		ChatActivity chat = openChat(Host.follow(ViewPagerIndicatorActivity.class), "李娜");
		Host.until("the latest page", () -> shown(chat).size() == 30);
		assertEquals("早先的消息 2", shown(chat).get(0));
		chat.onRefresh();
		Host.until("the page before", () -> shown(chat).size() == 31);
		assertEquals("早先的消息 1", shown(chat).get(0));
		assertEquals("早先的消息 31", shown(chat).get(30));
	}

	/** 李娜与孙丽在谁都没发消息前打开对方的聊天：两人进的是同一个圈子 */
	@Test
	public void colleaguesOpeningEachOthersChatShareOneCircle() throws Exception {
		Host.signIn(Host.launch(), "10002", "123456");
		String circle = openChat(Host.follow(ViewPagerIndicatorActivity.class), "孙丽").getIntent().getStringExtra("Circleid");
		otherDevice();
		Host.signIn(Host.launch(), "10013", "123456");
		assertEquals(circle, openChat(Host.follow(ViewPagerIndicatorActivity.class), "李娜").getIntent().getStringExtra("Circleid"));
	}

	/** 圈子的附件：刘洋从电脑发来的文件列在聊天的“附件”里，下载后打开 */
	@Test
	public void filesSentInACircleAreListedAndOpen() throws Exception {
		Host.startChatServer();
		Activity main = signIn("10001");
		ChatMessages.sendFile(10004, 10001, "报价单.txt", "夏季新品报价");
		ChatActivity chat = openRecent(main, "刘洋");
		Host.click(chat, R.id.btn_message_attachment);
		Activity list = Host.follow(AttachmentListActivity.class);
		Host.clickText(list, list.getString(R.string.base_ala_download_file));
		File file = new FileOperation(DownloadManage.get().getSaveDirPath(), null).getDownloadFile("报价单.txt");
		Host.until("the file downloaded", file::exists);
		list.finish();
		Host.click(chat, R.id.btn_message_attachment);
		list = Host.follow(AttachmentListActivity.class);
		Host.clickText(list, list.getString(R.string.base_ala_open_file));
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("text/plain", view.getType());
		assertEquals(file.getPath(), view.getData().getPath());
	}

	/** 被迫下线：另一台设备上的同一帐号在这台登录后又登录 IM，这台提示后回到登录页 */
	@Test
	public void signingInOnAnotherDeviceForcesALogoff() throws Exception {
		Host.startChatServer();
		XMPPConnection other = otherDeviceIm();
		Activity main = signIn("10001");
		Host.until("this device's IM taking over", () -> !other.isConnected());
		Host.settle();
		XMPPConnection again = otherDeviceIm();
		Host.press(Host.dialog(main.getString(R.string.forced_to_logoff)), DialogInterface.BUTTON_POSITIVE);
		Host.follow(LoginActivity.class);
		again.disconnect();
	}

	/** 另一台设备上 10001 的 IM：同一资源名登录 */
	private static XMPPConnection otherDeviceIm() throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration(Consts.XMPP_IP, Consts.XMPP_PORT, Consts.XMPP_IP);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection connection = new XMPPConnection(config);
		connection.connect();
		connection.login("10001", "888888", "10001");
		return connection;
	}

	/** 登录并启动后台服务（网络变化监听与 IM），返回主界面 */
	private static Activity signIn(String account) throws Exception {
		Host.signIn(Host.launch(), account, "123456");
		Activity main = Host.follow(ViewPagerIndicatorActivity.class);
		Host.startServices();
		return main;
	}

	/** 从企业通讯录打开联系人 name 的详情并点“发消息” */
	private static ChatActivity openChat(Activity main, String name) throws Exception {
		Host.clickText(main, main.getString(R.string.base_vpia_contacts));
		Host.clickText(main, main.getString(R.string.ui_cif_enterprise_contacts));
		// 同事多于一屏：把通讯录滚到 name 的一行
		ListView book = (ListView) main.findViewById(R.id.country_lvcountry);
		int[] row = { -1 };
		Host.until(name + " in the address book", () -> {
			for (int i = 0; i < book.getAdapter().getCount(); i++) {
				row[0] = book.getAdapter().getItem(i) instanceof Map && name.equals(((Map<?, ?>) book.getAdapter().getItem(i)).get("name")) ? i : row[0];
			}
			return row[0] >= 0;
		});
		book.setSelection(row[0]);
		Host.idle();
		Host.clickText(main, name);
		Host.click(Host.follow(ContactEnterpriseDetailActivity.class), R.id.tv_netmessage);
		return Host.follow(ChatActivity.class);
	}

	/** 从“最近聊天”打开与 name 的聊天 */
	private static ChatActivity openRecent(Activity main, String name) throws Exception {
		recentChats(main);
		Host.until("a recent chat with " + name, () -> recentRow(main, name) != null);
		ListView list = (ListView) main.findViewById(R.id.lv_recently);
		int row = list.indexOfChild(recentRow(main, name));
		list.performItemClick(list.getChildAt(row), row, row);
		return Host.follow(ChatActivity.class);
	}

	/** 到通讯录的“最近聊天” */
	private static void recentChats(Activity main) {
		Host.clickText(main, main.getString(R.string.base_vpia_contacts));
		Host.clickText(main, main.getString(R.string.ui_cif_recently_chat));
	}

	/** “最近聊天”中 name 的一行，没有时为 null */
	private static View recentRow(Activity main, String name) {
		ListView list = (ListView) main.findViewById(R.id.lv_recently);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (name.equals(((ChatGroupItemEx) list.getItemAtPosition(i)).getUserName())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static String text(View row, int id) {
		return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void send(Activity chat, String text) {
		Host.type(chat, R.id.et_message_input, text);
		Host.click(chat, R.id.btn_message_send);
	}

	/** 聊天中从上到下显示的各条消息 */
	private static List<String> shown(Activity chat) {
		List<String> contents = new ArrayList<String>();
		Adapter adapter = ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof MessageBean) {
				contents.add(((MessageBean) adapter.getItem(i)).getContent());
			}
		}
		return contents;
	}

	private static HashSet<String> set(String... contents) {
		return new HashSet<String>(Arrays.asList(contents));
	}

	/** 服务器上圈子 circle 里排队给 receiver、状态为 readstatus 的消息数 */
	private static int queued(String receiver, String circle, String readstatus) {
		return StandInServer.rows("messages", "receiver", receiver, "extendid", circle, "readstatus", readstatus).size();
	}

	/** 换一台设备：这台的程序退出（IM 断开），新的进程 */
	private static void otherDevice() throws Exception {
		UICore.getInstance().quitapp();
		Host.newProcess();
	}
}
