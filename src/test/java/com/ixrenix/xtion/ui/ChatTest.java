package com.ixrenix.xtion.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Adapter;
import android.widget.ListView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.dalex.ChatMessageDALEx;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.ui.bean.ChatGroupItemEx;
import com.ixrenix.xtion.ui.bean.MessageBean;
import com.ixrenix.xtion.util.UICore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import server.StandInServer;

/**
 * 聊天：张伟从李娜的联系人详情打开聊天，空消息不发，发出两条；李娜登录后经 XMPP 推送收到并回执，在聊天中回复；
 * 张伟的设备连不上聊天服务器（推送不通），网络变化时拉取到回复并回执。
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void twoMessagesByPushAndAReplyByPull() throws Exception {
		Host.startChatServer();
		ChatActivity chat = openChat(signIn("10001"), "李娜");
		String circle = chat.getIntent().getStringExtra("Circleid");
		Host.click(chat, R.id.btn_message_send);
		send(chat, "你好");
		send(chat, "在吗");
		Host.until("both messages at the server", () -> queued("10002", circle, "0") == 2);
		assertEquals(set("你好", "在吗"), shown(chat));

		// 李娜的设备：登录后 IM 连上聊天服务器，替身推来两条，收下并回执；在聊天中回复
		otherDevice();
		Activity main = signIn("10002");
		Host.until("both messages pushed and acknowledged", () -> queued("10002", circle, "2") == 2);
		chat = openRecent(main, "张伟");
		assertEquals(circle, chat.getIntent().getStringExtra("Circleid"));
		assertEquals(set("你好", "在吗"), shown(chat));
		send(chat, "收到");
		Host.until("the reply at the server", () -> queued("10001", circle, "0") == 1);

		// 张伟的设备连不上聊天服务器（推送不通）：网络变化时拉取并回执
		otherDevice();
		try (ServerSocket closed = new ServerSocket(0)) {
			Consts.XMPP_PORT = closed.getLocalPort();
		}
		main = signIn("10001");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.until("the reply pulled and acknowledged", () -> queued("10001", circle, "2") == 1);
		Host.until("the reply saved", () -> new ChatMessageDALEx().queryMessageCount(circle) == 3);
		assertEquals(set("你好", "在吗", "收到"), shown(openRecent(main, "李娜")));
	}

	/** 登录并启动后台服务（网络变化监听与 IM），返回主界面 */
	private static Activity signIn(String account) throws Exception {
		Host.signIn(Host.launch(), account, "123456");
		Activity main = Host.follow(ViewPagerIndicatorActivity.class);
		Host.startServices();
		return main;
	}

	/** 从通讯录打开联系人 name 的详情并点“发消息” */
	private static ChatActivity openChat(Activity main, String name) throws Exception {
		Host.clickText(main, main.getString(R.string.base_vpia_contacts));
		Host.clickText(main, main.getString(R.string.ui_cif_enterprise_contacts));
		Host.clickText(main, name);
		Host.click(Host.follow(ContactEnterpriseDetailActivity.class), R.id.tv_netmessage);
		return Host.follow(ChatActivity.class);
	}

	/** 从通讯录的“最近聊天”打开与 name 的聊天 */
	private static ChatActivity openRecent(Activity main, String name) throws Exception {
		Host.clickText(main, main.getString(R.string.base_vpia_contacts));
		Host.clickText(main, main.getString(R.string.ui_cif_recently_chat));
		ListView list = (ListView) main.findViewById(R.id.lv_recently);
		int[] row = { -1 };
		Host.until("a recent chat with " + name, () -> {
			for (int i = 0; i < list.getCount(); i++) {
				row[0] = name.equals(((ChatGroupItemEx) list.getItemAtPosition(i)).getUserName()) ? i : row[0];
			}
			return row[0] >= 0;
		});
		list.performItemClick(list.getChildAt(row[0]), row[0], row[0]);
		return Host.follow(ChatActivity.class);
	}

	/** 聊天中显示的各条消息 */
	private static Set<String> shown(Activity chat) {
		Set<String> contents = new HashSet<String>();
		Adapter adapter = ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof MessageBean) {
				contents.add(((MessageBean) adapter.getItem(i)).getContent());
			}
		}
		return contents;
	}

	private static Set<String> set(String... contents) {
		return new HashSet<String>(Arrays.asList(contents));
	}

	private static void send(Activity chat, String text) {
		Host.type(chat, R.id.et_message_input, text);
		Host.click(chat, R.id.btn_message_send);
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
