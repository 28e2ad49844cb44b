package server;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.UUID;

/**
 * 服务器替身：服务器一方的信息动作——管理员发布信息通知与信息文件、同事发来事务、服务器下发指令。
 * 每个动作改动替身的状态（[notices]、[infofiles]、[event_messages] 等表），并为收件人在 [messages] 中
 * 排队一条消息（readstatus 0），客户端拉取（getmessagelist）后回执。供测试（及嵌入替身的程序）调用；
 * 替身未启动时抛 IllegalStateException。
 */
public final class InfoCommands {

	/** 消息类型：信息通知、信息文件、事务 */
	public static final int NOTICE = 1;
	public static final int FILE = 2;
	public static final int EVENT = 80;

	private InfoCommands() {
	}

	/** 在企业 ent 发布一条信息通知（内容如种子数据中的通知，为只有一个内容字段的表单），排队通知全体成员；返回通知号 */
	public static String notice(int ent, String title, String summary) {
		Store store = store();
		synchronized (store) {
			String id = UUID.randomUUID().toString();
			String message = UUID.randomUUID().toString();
			store.texts.put(id + ".rtx", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<form i=\"0\" c=\"" + title
					+ "\">\n\t<text_field i=\"1\" k=\"content\" c=\"内容\" v=\"" + summary + "\" rd=\"1\" vi=\"0\"/>\n</form>");
			store.add("notices", Store.row("infonotiid", id, "enterprisenumber", String.valueOf(ent), "title", title,
					"summy", summary, "content", "text:" + id + ".rtx", "createor", "行政部", "createdate", Store.format(new Date()),
					"nodecode", "2.1", "messageid", message));
			toMembers(store, ent, message, NOTICE, title, summary, id);
			return id;
		}
	}

	/** 在企业 ent 发布一份信息文件（文本内容 text，经 HTTP 下载），排队通知全体成员；返回文件号 */
	public static String file(int ent, String title, String text) {
		Store store = store();
		synchronized (store) {
			String id = UUID.randomUUID().toString();
			String message = UUID.randomUUID().toString();
			String path = "infofiles/" + title + ".txt";
			store.files.put(path, text.getBytes(StandardCharsets.UTF_8));
			store.add("infofiles", Store.row("id", id, "enterprisenumber", String.valueOf(ent), "title", title, "netpath",
					"http://127.0.0.1:{port}/" + path, "nodecode", "2.3", "createtime", Store.format(new Date()),
					"usernumber", "10001", "messageid", message));
			toMembers(store, ent, message, FILE, title, title, id);
			return id;
		}
	}

	/**
	 * 同事 sender 在 time（null 为现在）把单据 workflowid 的一个事务发给 receiver（客户 storename）：记入事务消息表，
	 * 并排队一条事务消息，内容为 实例号|单据号|单据名|发件人号|发件人|创建时间|更新时间|客户；返回实例号
	 */
	public static String event(int receiver, int sender, String workflowid, String storename, Date time) {
		Store store = store();
		synchronized (store) {
			Store.Row member = store.first("members", "usernumber", String.valueOf(receiver));
			Store.Row workflow = store.first("workflows", "workflowid", workflowid);
			String ent = member == null ? "" : member.s("enterprisenumber");
			String name = workflow == null ? "" : workflow.s("workflowname");
			String senderName = store.account(sender) == null ? "" : store.account(sender).s("username");
			String id = UUID.randomUUID().toString();
			String now = Store.format(time == null ? new Date() : time);
			store.add("event_messages", Store.row("workflowintanceguid", id, "enterprisenumber", ent, "usernumber",
					String.valueOf(receiver), "receiveid", workflowid, "receivename", name, "senderid", String.valueOf(sender),
					"sendername", senderName, "storename", storename, "readstatus", "0", "createtime", now, "updatetime", now));
			queue(store, UUID.randomUUID().toString(), receiver, ent, EVENT, senderName + " " + name,
					String.join("|", id, workflowid, name, String.valueOf(sender), senderName, now, now, storename), null);
			return id;
		}
	}

	/** 给 receiver 下发一条类型为 type 的指令（extendid 可为 null）；返回消息号 */
	public static String command(int receiver, int type, String extendid) {
		Store store = store();
		synchronized (store) {
			Store.Row member = store.first("members", "usernumber", String.valueOf(receiver));
			String message = UUID.randomUUID().toString();
			queue(store, message, receiver, member == null ? "" : member.s("enterprisenumber"), type, "指令 " + type, "", extendid);
			return message;
		}
	}

	private static void toMembers(Store store, int ent, String message, int type, String title, String content,
			String extendid) {
		for (Store.Row member : store.all("members", "enterprisenumber", String.valueOf(ent))) {
			queue(store, message, member.i("usernumber"), String.valueOf(ent), type, title, content, extendid);
		}
	}

	private static void queue(Store store, String message, int receiver, String ent, int type, String title,
			String content, String extendid) {
		store.add("messages", Store.row("messageid", message, "receiver", String.valueOf(receiver), "sender", "0", "title",
				title, "content", content, "messagetype", String.valueOf(type), "enterprisenumber", ent, "sendtime",
				Store.format(new Date()), "readstatus", "0", "important", "0", "status", "0", "targettype", "1",
				"extendid", extendid));
	}

	private static Store store() {
		Store store = StandInServer.store();
		if (store == null) {
			throw new IllegalStateException("服务器替身未启动");
		}
		return store;
	}
}
