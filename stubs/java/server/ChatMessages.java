package server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.Base64;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.protocol.CommandIds;
import ixrenix.software.model.Entity;

/**
 * 服务器替身：聊天消息与消息推送。
 * <p>
 * 收下客户端发出的消息（MessageManagerService.sendmessage，ContactCommands 登记）：聊天消息（类型 70）记入聊天记录
 * [chat_messages]（数据源“查询聊天内容”读它），单聊圈子另记下接收人一方的 [circles] 行（“创建圈子”从哪一方都得到同一
 * 圈子），并为每个接收人在 [messages] 中排队（readstatus 0，消息号即聊天消息号；客户端拉取或收到推送后回执）。
 * <p>
 * 推送：排队中的消息发给已登录（有会话）的接收人。替身以 Smack 3.2.1 用帐号 server 登录聊天服务器（tools/prosody.sh
 * 启动的 prosody，127.0.0.1:5222，域名 127.0.0.1），把 Base64 编码的 MessageInstanceObj 放在 chat 消息的 body 中、
 * 属性 messagetype 为 2（AsmackIM 即按此解码）。聊天服务器退回的（接收人此刻不在线）两秒后再推，推出五秒后仍未回执的也再推
 * （客户端在 IM 登录之后、设好监听之前收到的会丢掉），同一会话推一分钟为止；
 * 聊天服务器未运行时不推，客户端照样拉取。推送线程随替身启动，替身停止时结束。
 * <p>
 * 服务器一方的动作 sendFile：圈子另一方（如电脑客户端）发来一个文件，供测试（及嵌入替身的程序）调用。
 */
public final class ChatMessages {

	static final String XMPP_HOST = "127.0.0.1";
	static final int XMPP_PORT = 5222;
	static final String XMPP_DOMAIN = "127.0.0.1";
	static final String XMPP_ACCOUNT = "server";
	static final String XMPP_PASSWORD = "888888";
	private static final long RETRY_AFTER = 2000;
	private static final long UNANSWERED_AFTER = 5000;
	private static final long RETRY_FOR = 60 * 1000;

	private static Pusher pusher;

	private ChatMessages() {
	}

	/** MESSAGE_SENDMESSAGE：会话、发件人、消息、接收人 → true */
	static void send(Store store, StandInServer.Exchange x) {
		int user = Build.session(store, x.in.getGuid());
		if (user != x.in.getInt32()) {
			throw new StandInServer.Fail(-25100, "会话已失效，请重新登录");
		}
		Entity.MessageInstanceObj m = Entity.getmessageinstanceobj(x.in);
		int[] receivers = CommandIds.getInt32Array(x.in);
		if (m == null || receivers == null || receivers.length == 0) {
			throw new StandInServer.Fail(-30101, "消息或接收人为空");
		}
		record(store, user, m, receivers, new Store.Row());
		x.out.write(true);
		wake(store);
	}

	/**
	 * 圈子另一方 sender 给 receiver 发来文件 fileName（文本内容 text，经 HTTP 下载）：找到（没有时建立）两人的单聊圈子，
	 * 记下并推送一条带文件的聊天消息；返回圈子号。替身未启动时抛 IllegalStateException。
	 */
	public static String sendFile(int sender, int receiver, String fileName, String text) {
		Store store = StandInServer.store();
		if (store == null) {
			throw new IllegalStateException("服务器替身未启动");
		}
		synchronized (store) {
			Store.Row circle = circle(store, sender, receiver);
			if (circle == null) {
				circle = store.add("circles", Store.row("xwcircleid", UUID.randomUUID().toString(), "xwcircletype", "3",
						"xwsender", String.valueOf(sender), "xwreceiver", String.valueOf(receiver), "xwcreateby",
						String.valueOf(sender), "xwstatus", "1", "xwcreatetime", Store.format(new Date())));
			}
			String fileid = UUID.randomUUID().toString();
			String path = "chatfiles/" + fileid + "/" + fileName;
			store.files.put(path, text.getBytes(StandardCharsets.UTF_8));
			Store.Row member = store.first("members", "usernumber", String.valueOf(sender));
			Entity.MessageInstanceObj m = Build.E.new MessageInstanceObj();
			m.parentmessageid = UUID.randomUUID();
			m.extendid = circle.u("xwcircleid");
			m.content = fileName;
			m.title = store.account(sender).s("username");
			m.sendtime = new Date();
			m.messagetype = 70;
			m.targettype = 3;
			m.important = 1;
			m.enterprisenumber = member == null ? 0 : member.i("enterprisenumber");
			record(store, sender, m, new int[] { receiver }, Store.row("fileid", fileid, "filename", fileName, "fileurl",
					"http://127.0.0.1:" + store.port + "/" + path));
			wake(store);
			return circle.s("xwcircleid");
		}
	}

	/** 一条排队中的消息（[messages] 的一行），拉取与推送都按它答出；带文件的 backupfields 为 xwfileid、xwfilename、xwfileurl */
	static Entity.MessageInstanceObj message(Store.Row r) {
		Entity.MessageInstanceObj m = Build.E.new MessageInstanceObj();
		m.messageid = r.u("messageid");
		m.title = r.s("title");
		m.content = r.s("content");
		m.sender = r.i("sender");
		m.receiver = r.i("receiver");
		m.sendtime = r.d("sendtime");
		m.readstatus = r.i("readstatus");
		m.status = r.i("status");
		m.important = r.i("important");
		m.messagetype = r.i("messagetype");
		m.targettype = r.i("targettype");
		m.extendid = r.u("extendid");
		m.enterprisenumber = r.i("enterprisenumber");
		if (!r.s("fileurl").isEmpty()) {
			m.backupfields = new Entity.DictionaryObj[] { Build.dic("xwfileid", r.s("fileid")),
					Build.dic("xwfilename", r.s("filename")), Build.dic("xwfileurl", r.s("fileurl")) };
		}
		return m;
	}

	/** 记下 sender 发出的消息 m（已记下的同号消息不重复记），extra 为排队行另加的列 */
	private static void record(Store store, int sender, Entity.MessageInstanceObj m, int[] receivers, Store.Row extra) {
		UUID id = m.parentmessageid != null ? m.parentmessageid : m.messageid != null ? m.messageid : UUID.randomUUID();
		String circle = m.extendid == null ? "" : m.extendid.toString();
		Date sendtime = m.sendtime == null ? new Date() : m.sendtime;
		StringBuilder to = new StringBuilder();
		for (int receiver : receivers) {
			to.append(to.length() == 0 ? "" : ",").append(receiver);
		}
		if (m.messagetype == 70 && store.first("chat_messages", "xwmessageid", id.toString()) == null) {
			store.add("chat_messages", Store.row("xwmessageid", id.toString(), "xwcircleid", circle, "xwsender",
					String.valueOf(sender), "xwreceiver", to.toString(), "xwcontent", m.content, "xwsendtime",
					chatTime(sendtime), "xwimportant", String.valueOf(m.important), "xwcreateby", String.valueOf(sender)));
		}
		for (int receiver : receivers) {
			if (m.targettype == 3 && !circle.isEmpty() && circle(store, receiver, sender) == null) {
				store.add("circles", Store.row("xwcircleid", circle, "xwcircletype", "3", "xwsender", String.valueOf(receiver),
						"xwreceiver", String.valueOf(sender), "xwcreateby", String.valueOf(sender), "xwstatus", "1",
						"xwcreatetime", Store.format(new Date())));
			}
			if (store.first("messages", "messageid", id.toString(), "receiver", String.valueOf(receiver)) == null) {
				Store.Row row = Store.row("messageid", id.toString(), "receiver", String.valueOf(receiver), "sender",
						String.valueOf(sender), "title", m.title, "content", m.content, "messagetype",
						String.valueOf(m.messagetype), "enterprisenumber", String.valueOf(m.enterprisenumber), "sendtime",
						Store.format(sendtime), "readstatus", "0", "important", String.valueOf(m.important), "status", "1",
						"targettype", String.valueOf(m.targettype), "extendid", circle);
				row.putAll(extra);
				store.add("messages", row);
			}
		}
	}

	/** from 一方的与 to 的单聊圈子，没有时为 null */
	private static Store.Row circle(Store store, int from, int to) {
		return store.first("circles", "xwcircletype", "3", "xwsender", String.valueOf(from), "xwreceiver",
				String.valueOf(to));
	}

	/** 聊天记录的时间：同客户端的写法（东八区），带毫秒，使同一秒内的消息也按先后排列 */
	private static String chatTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		return format.format(date);
	}

	/** 为 store 的替身启动推送线程（StandInServer 建立时调用） */
	static synchronized void startPushing(Store store) {
		pusher = new Pusher(store);
		pusher.start();
	}

	/** 有新的排队消息：推送线程立即看一次 */
	private static synchronized void wake(Store store) {
		if (pusher != null && pusher.store == store) {
			synchronized (pusher) {
				pusher.notifyAll();
			}
		}
	}

	/** 推送线程：每秒（或有新消息时）把到期的排队消息推给已登录的接收人 */
	private static final class Pusher extends Thread {
		final Store store;
		private XMPPConnection connection;
		/** 消息号|接收人|会话 → {首次推送时间, 下次可推时间} */
		private final Map<String, long[]> tries = new ConcurrentHashMap<String, long[]>();
		/** 推出的包号 → 上面的键，聊天服务器退回时据此安排重推 */
		private final Map<String, String> packets = new ConcurrentHashMap<String, String>();

		Pusher(Store store) {
			super("stand-in-push");
			setDaemon(true);
			this.store = store;
		}

		@Override
		public void run() {
			boolean started = false;
			while (true) {
				boolean running = StandInServer.store() == store;
				if (started && !running) {
					break;
				}
				started |= running;
				try {
					if (running) {
						push();
					}
				} catch (Exception e) {
					System.out.println("[服务器替身] 推送中断：" + e);
					disconnect();
				}
				synchronized (this) {
					try {
						wait(1000);
					} catch (InterruptedException e) {
						break;
					}
				}
			}
			disconnect();
		}

		private void push() throws Exception {
			long now = System.currentTimeMillis();
			List<Store.Row> due = new ArrayList<Store.Row>();
			List<String> keys = new ArrayList<String>();
			synchronized (store) {
				for (Map.Entry<UUID, Integer> session : store.sessions.entrySet()) {
					for (Store.Row r : store.all("messages", "receiver", String.valueOf(session.getValue()), "readstatus", "0")) {
						String key = r.s("messageid") + "|" + session.getValue() + "|" + session.getKey();
						long[] tried = tries.get(key);
						if (tried == null || (now >= tried[1] && now - tried[0] < RETRY_FOR)) {
							Store.Row copy = new Store.Row();
							copy.putAll(r);
							due.add(copy);
							keys.add(key);
						}
					}
				}
			}
			if (due.isEmpty() || connect() == null) {
				return;
			}
			for (int i = 0; i < due.size(); i++) {
				ProtocolStream stream = new ProtocolStream();
				Entity.write(stream, message(due.get(i)));
				Message packet = new Message(due.get(i).s("receiver") + "@" + XMPP_DOMAIN, Message.Type.chat);
				packet.setBody(Base64.encodeBytes(stream.toArray(), Base64.DONT_BREAK_LINES));
				packet.setProperty("messagetype", 2);
				long[] tried = tries.get(keys.get(i));
				tries.put(keys.get(i), new long[] { tried == null ? now : tried[0], now + UNANSWERED_AFTER });
				packets.put(packet.getPacketID(), keys.get(i));
				connection.sendPacket(packet);
			}
		}

		/** 已登录的连接；聊天服务器连不上时为 null */
		private XMPPConnection connect() {
			if (connection != null && connection.isAuthenticated()) {
				return connection;
			}
			disconnect();
			ConnectionConfiguration config = new ConnectionConfiguration(XMPP_HOST, XMPP_PORT, XMPP_DOMAIN);
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
			config.setReconnectionAllowed(false);
			XMPPConnection c = new XMPPConnection(config);
			try {
				c.connect();
				c.login(XMPP_ACCOUNT, XMPP_PASSWORD, "standin");
			} catch (Exception e) {
				c.disconnect();
				return null;
			}
			c.addPacketListener(p -> {
				String key = packets.remove(p.getPacketID());
				long[] tried = key == null ? null : tries.get(key);
				if (tried != null) {
					tried[1] = System.currentTimeMillis() + RETRY_AFTER;
				}
			}, new MessageTypeFilter(Message.Type.error));
			connection = c;
			return c;
		}

		private void disconnect() {
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
		}
	}
}
