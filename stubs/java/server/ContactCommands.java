package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.protocol.CommandIds;
import ixrenix.software.model.Entity;
import server.StandInServer.Handler;

/**
 * 服务器替身：个人通讯录、企业通讯录、组织与资讯目录、消息命令；企业通讯录数据包（.contact）的下载内容。
 */
final class ContactCommands {

	private ContactCommands() {
	}

	static void register(Map<Short, Handler> h, final Store store) {
		// [staff] 中的同事并入帐号与企业成员
		for (Store.Row s : store.rows("staff")) {
			Store.Row e = store.first("enterprises", "enterprisenumber", s.s("enterprisenumber"));
			store.add("accounts", Store.row("usernumber", s.s("usernumber"), "password", s.s("password"), "mobile",
					s.s("mobile"), "landline", s.s("landline"), "username", s.s("username"), "sex", s.s("sex"), "birthday",
					s.s("birthday"), "email", s.s("email"), "position", s.s("position"), "company",
					e == null ? "" : e.s("fullname"), "admin", "0", "trial", "0"));
			store.add("members", Store.row("enterprisenumber", s.s("enterprisenumber"), "usernumber", s.s("usernumber"),
					"nodecode", s.s("nodecode"), "position", s.s("position")));
		}
		// ---------------- ContactManagerService ----------------
		h.put(CommandIds.CONTACT_GETUSERINFO, x -> {
			x.in.getString();
			Build.session(store, x.in.getGuid());
			UUID[] ids = CommandIds.getGuidArray(x.in);
			List<Entity.UserInfoObj> users = new ArrayList<Entity.UserInfoObj>();
			for (Store.Row a : store.rows("accounts")) {
				for (int i = 0; ids != null && i < ids.length; i++) {
					if (Build.contactId(a).equals(ids[i])) {
						users.add(Build.userInfo(a));
					}
				}
			}
			Entity.write(x.out, users.toArray(new Entity.UserInfoObj[0]));
		});
		h.put(CommandIds.CONTACT_GETENTERPRISEBYID, x -> {
			x.in.getString();
			Build.session(store, x.in.getGuid());
			x.in.getInt32();
			int[] numbers = CommandIds.getInt32Array(x.in);
			Store.Row e = numbers == null || numbers.length == 0 ? null
					: store.first("enterprises", "enterprisenumber", String.valueOf(numbers[0]));
			Entity.write(x.out, Build.enterprise(e));
		});
		h.put(CommandIds.CONTACT_SAVEENTERPRISE, x -> {
			x.in.getString();
			int user = Build.session(store, x.in.getGuid());
			x.in.getInt32();
			Entity.EnterpriseObj e = Entity.getenterpriseobj(x.in);
			Store.Row row = e == null ? null : store.first("enterprises", "enterprisenumber", String.valueOf(e.enterprisenumber));
			boolean ok = row != null && row.i("supermanager") == user;
			if (ok) {
				put(row, "fullname", e.fullname);
				put(row, "shortname", e.shortname);
				put(row, "telephone", e.telephone);
				put(row, "email", e.email);
				put(row, "address", e.address);
				put(row, "introduction", e.introduction);
				row.put("lastupdatetime", Store.format(new Date()));
			} else {
				x.message = "只有企业管理员可以修改企业资料";
			}
			x.out.write(ok);
		});
		h.put(CommandIds.CONTACT_APPLYRELATION, x -> {
			Entity.ApplyObj apply = Entity.getapplyobj(x.in);
			int user = Build.session(store, x.in.getGuid());
			if (apply.applyid == null) {
				apply.applyid = UUID.randomUUID();
			}
			store.add("applies", Store.row("applyid", apply.applyid.toString(), "applynumber", String.valueOf(user),
					"targetnumber", String.valueOf(apply.targetnumber), "relationtype", String.valueOf(apply.relationtype),
					"teamname", apply.teamname, "reason", apply.reason, "status", "0", "applytype",
					String.valueOf(apply.applytype), "replystatus", "0"));
			x.out.write(true);
		});
		h.put(CommandIds.CONTACT_ACCEPTRELATION, x -> {
			Entity.ApplyObj apply = Entity.getapplyobj(x.in);
			int user = Build.session(store, x.in.getGuid());
			markReplied(store, apply);
			relate(store, apply.applynumber, user, apply.relationtype, apply.teamname);
			Entity.write(x.out, Build.personalContact(store,
					relate(store, user, apply.applynumber, apply.relationtype, apply.teamname)));
		});
		h.put(CommandIds.CONTACT_ACCEPTENTERPRISERELATION, x -> {
			Entity.ApplyObj apply = Entity.getapplyobj(x.in);
			int user = Build.session(store, x.in.getGuid());
			markReplied(store, apply);
			Store.Row e = store.first("enterprises", "enterprisenumber", String.valueOf(apply.applynumber));
			if (e == null) {
				throw new StandInServer.Fail(-25008, "企业不存在");
			}
			if (store.first("members", "enterprisenumber", e.s("enterprisenumber"), "usernumber", String.valueOf(user)) == null) {
				Store.Row root = store.first("directories", "enterprisenumber", e.s("enterprisenumber"), "kind", "org");
				store.add("members", Store.row("enterprisenumber", e.s("enterprisenumber"), "usernumber", String.valueOf(user),
						"nodecode", root == null ? "A0" : root.s("nodecode")));
			}
			Entity.write(x.out, Build.enterpriseContact(e));
		});
		h.put(CommandIds.CONTACT_GETCONTACT, x -> {
			int user = Build.session(store, x.in.getGuid());
			x.in.getInt32();
			int[] numbers = CommandIds.getInt32Array(x.in);
			UUID[] ids = CommandIds.getGuidArray(x.in);
			x.in.getBoolean();
			int type = x.in.getInt32();
			boolean all = (numbers == null || numbers.length == 0) && (ids == null || ids.length == 0);
			List<Entity.ContactObj> result = new ArrayList<Entity.ContactObj>();
			for (Store.Row r : store.all("contacts", "usernumber", String.valueOf(user))) {
				Entity.ContactObj c = Build.personalContact(store, r);
				if ((type == 0 || c.contacttype == type) && (all || contains(numbers, c.contactnumber) || contains(ids, c.contactid))) {
					result.add(c);
				}
			}
			Entity.write(x.out, result.toArray(new Entity.ContactObj[0]));
		});
		h.put(CommandIds.CONTACT_SYNCHRONIZEDOWNLOAD, x -> {
			int user = Build.session(store, x.in.getGuid());
			String team = x.in.getString();
			List<Entity.ContactObj> result = new ArrayList<Entity.ContactObj>();
			if ("ENTERPRISE_TEAM".equals(team)) {
				for (Store.Row m : store.all("members", "usernumber", String.valueOf(user))) {
					Store.Row e = store.first("enterprises", "enterprisenumber", m.s("enterprisenumber"));
					if (e != null) {
						// 已上传到该用户企业通讯录（ENTERPRISE_TEAM 关系）的为已同步，否则待上传
						Entity.ContactObj c = Build.enterpriseContact(e);
						c.syncstatus = store.first("contacts", "usernumber", String.valueOf(user), "contactnumber",
								e.s("enterprisenumber"), "teamname", team) == null ? 0 : 1;
						result.add(c);
					}
				}
			} else {
				for (Store.Row r : store.all("contacts", "usernumber", String.valueOf(user))) {
					if (team == null || team.isEmpty() || team.equals(r.s("teamname"))) {
						result.add(Build.personalContact(store, r));
					}
				}
			}
			Entity.write(x.out, result.toArray(new Entity.ContactObj[0]));
		});
		h.put(CommandIds.CONTACT_SYNCHRONIZEUPLOAD, x -> {
			int user = Build.session(store, x.in.getGuid());
			Entity.ContactObj[] contacts = Entity.getcontactobjArray(x.in);
			x.in.getInt32();
			String team = x.in.getString();
			for (int i = 0; contacts != null && i < contacts.length; i++) {
				Entity.ContactObj c = contacts[i];
				if (c != null) {
					Store.Row r = relate(store, user, c.contactnumber, c.relationtype,
							c.teamname == null || c.teamname.isEmpty() ? team : c.teamname);
					r.put("contacttype", String.valueOf(c.contacttype));
					put(r, "username", c.username);
				}
			}
			x.out.write(true);
		});
		// 已有关系，或已提出同类申请时为 true
		h.put(CommandIds.CONTACT_CHECKRELATION, x -> {
			Build.session(store, x.in.getGuid());
			Entity.ApplyObj apply = Entity.getapplyobj(x.in);
			boolean related = apply != null && (store.first("contacts", "usernumber", String.valueOf(apply.applynumber),
					"contactnumber", String.valueOf(apply.targetnumber)) != null
					|| store.first("members", "enterprisenumber", String.valueOf(apply.targetnumber), "usernumber",
							String.valueOf(apply.applynumber)) != null
					|| store.first("applies", "applynumber", String.valueOf(apply.applynumber), "targetnumber",
							String.valueOf(apply.targetnumber), "relationtype", String.valueOf(apply.relationtype)) != null);
			x.out.write(related);
		});

		// ---------------- EntContactManagerService ----------------
		h.put(CommandIds.ENTCONTACT_GETENTCONTACTSBYNODEID, x -> {
			Build.session(store, x.in.getGuid());
			String node = x.in.getString();
			String ent = String.valueOf(x.in.getInt32());
			int size = x.in.getInt32();
			List<Entity.ContactObj> result = new ArrayList<Entity.ContactObj>();
			for (Store.Row m : store.all("members", "enterprisenumber", ent)) {
				if (Build.under(m.s("nodecode"), node, true) && (size <= 0 || result.size() < size)) {
					result.add(Build.colleague(store, m));
				}
			}
			Entity.write(x.out, result.toArray(new Entity.ContactObj[0]));
		});
		h.put(CommandIds.ENTCONTACT_GETENTCONTACT, x -> {
			int target = x.in.getInt32();
			Build.session(store, x.in.getGuid());
			x.in.getInt32();
			String ent = String.valueOf(x.in.getInt32());
			Store.Row m = store.first("members", "enterprisenumber", ent, "usernumber", String.valueOf(target));
			Entity.UserInfoObj u = m == null ? null : Build.userInfo(store.account(target));
			if (u != null && !m.s("position").isEmpty()) {
				u.position = m.s("position");
			}
			Entity.write(x.out, u);
		});
		h.put(CommandIds.ENTCONTACT_GETENTQUICKCONTACTS, x -> {
			int user = x.in.getInt32();
			Build.session(store, x.in.getGuid());
			String ent = String.valueOf(x.in.getInt32());
			int count = x.in.getInt32();
			Store.Row own = store.first("members", "enterprisenumber", ent, "usernumber", String.valueOf(user));
			List<Entity.ContactObj> result = new ArrayList<Entity.ContactObj>();
			for (Store.Row m : own == null ? new ArrayList<Store.Row>()
					: store.all("members", "enterprisenumber", ent, "nodecode", own.s("nodecode"))) {
				if (m.i("usernumber") != user && (count <= 0 || result.size() < count)) {
					result.add(Build.colleague(store, m));
				}
			}
			Entity.write(x.out, result.toArray(new Entity.ContactObj[0]));
		});
		h.put(CommandIds.ENTCONTACT_GETENTORGBYUSER, x -> {
			String ent = String.valueOf(x.in.getInt32());
			Build.session(store, x.in.getGuid());
			String user = String.valueOf(x.in.getInt32());
			List<Entity.DirectoryObj> result = new ArrayList<Entity.DirectoryObj>();
			for (Store.Row m : store.all("members", "enterprisenumber", ent, "usernumber", user)) {
				Store.Row d = store.first("directories", "enterprisenumber", ent, "kind", "org", "nodecode", m.s("nodecode"));
				if (d != null) {
					result.add(Build.directory(d));
				}
			}
			Entity.write(x.out, result.toArray(new Entity.DirectoryObj[0]));
		});
		h.put(CommandIds.ENTCONTACT_GETENTCONTACTSBYCONDITION, x -> {
			List<Store.Row> members = membersByCondition(store, x);
			int page = Math.max(1, x.in.getInt32());
			int size = Math.max(1, x.in.getInt32());
			int from = Math.min(members.size(), (page - 1) * size);
			List<Entity.ContactObj> result = new ArrayList<Entity.ContactObj>();
			for (Store.Row m : members.subList(from, Math.min(members.size(), from + size))) {
				result.add(Build.colleague(store, m));
			}
			Entity.write(x.out, result.toArray(new Entity.ContactObj[0]));
		});
		h.put(CommandIds.ENTCONTACT_GETENTCONTACTSCOUNTBYCONDITION, x -> x.out.write(membersByCondition(store, x).size()));

		// ---------------- OrgDirectoryManagerService, InfoDirectoryManagerService ----------------
		h.put(CommandIds.ORGDIRECTORY_GETDIRECTORYARRAYBYNODE, x -> {
			Build.session(store, x.in.getGuid());
			int ent = x.in.getInt32();
			String node = x.in.getString();
			// 组织架构从所请求的节点本身（如企业根节点 A0）开始，其下为各级部门
			List<Entity.DirectoryObj> dirs = new ArrayList<Entity.DirectoryObj>();
			Store.Row self = store.first("directories", "enterprisenumber", String.valueOf(ent), "kind", "org", "nodecode", node);
			if (self != null) {
				dirs.add(Build.directory(self));
			}
			dirs.addAll(Arrays.asList(Build.directories(store, "org", ent, node)));
			Entity.write(x.out, dirs.toArray(new Entity.DirectoryObj[0]));
		});
		h.put(CommandIds.INFODIRECTORY_GETDIRECTORYARRAYBYNODE, x -> {
			Build.session(store, x.in.getGuid());
			int ent = x.in.getInt32();
			Entity.write(x.out, Build.directories(store, "info", ent, x.in.getString()));
		});

		// ---------------- MessageManagerService ----------------
		h.put(CommandIds.MESSAGE_GETAPPLYMESSAGELIST, x -> {
			UUID[] ids = CommandIds.getGuidArray(x.in);
			x.in.getInt32();
			Build.session(store, x.in.getGuid());
			List<Entity.ApplyObj> result = new ArrayList<Entity.ApplyObj>();
			for (int i = 0; ids != null && i < ids.length; i++) {
				Store.Row r = ids[i] == null ? null : store.first("applies", "applyid", ids[i].toString());
				if (r != null) {
					Entity.ApplyObj a = Build.E.new ApplyObj();
					a.applyid = r.u("applyid");
					a.applynumber = r.i("applynumber");
					a.targetnumber = r.i("targetnumber");
					a.relationtype = r.i("relationtype");
					a.teamname = r.s("teamname");
					a.reason = r.s("reason");
					a.status = r.i("status");
					a.replystatus = r.b("replystatus");
					a.applytype = r.i("applytype");
					result.add(a);
				}
			}
			Entity.write(x.out, result.toArray(new Entity.ApplyObj[0]));
		});
		Handler subscribe = x -> {
			boolean add = x.command == CommandIds.MESSAGE_SUBSCRIBEDIRECTORY;
			String user = String.valueOf(x.in.getInt32());
			Build.session(store, x.in.getGuid());
			String dirids = x.in.getString();
			String ent = String.valueOf(x.in.getInt32());
			for (String dir : dirids == null ? new String[0] : dirids.split(",")) {
				dir = dir.trim();
				Store.Row r = store.first("subscriptions", "usernumber", user, "enterprisenumber", ent, "directoryid", dir);
				if (add && r == null && !dir.isEmpty()) {
					store.add("subscriptions", Store.row("usernumber", user, "enterprisenumber", ent, "directoryid", dir));
				} else if (!add && r != null) {
					store.rows("subscriptions").remove(r);
				}
			}
			x.out.write(true);
		};
		h.put(CommandIds.MESSAGE_SUBSCRIBEDIRECTORY, subscribe);
		h.put(CommandIds.MESSAGE_CANCELSUBSCRIBE, subscribe);
		h.put(CommandIds.MESSAGE_SETMOBILEISFULL, x -> {
			int user = x.in.getInt32();
			if (user != Build.session(store, x.in.getGuid())) {
				throw new StandInServer.Fail(-25100, "会话已失效，请重新登录");
			}
			store.account(user).put("mobilefull", x.in.getBoolean() ? "1" : "0");
			x.out.write(true);
		});
		h.put(CommandIds.MESSAGE_GETMESSAGELIST, x -> {
			int user = Build.session(store, x.in.getGuid());
			List<Entity.MessageInstanceObj> result = new ArrayList<Entity.MessageInstanceObj>();
			for (Store.Row r : store.all("messages", "receiver", String.valueOf(user), "readstatus", "0")) {
				result.add(ChatMessages.message(r));
			}
			Entity.write(x.out, result.toArray(new Entity.MessageInstanceObj[0]));
		});
		h.put(CommandIds.MESSAGE_SENDMESSAGE, x -> ChatMessages.send(store, x));
	}

	/** 下载 path 为 [contact_packages] 中的数据包时，其内容：该节点及其下级节点上同事的联系人数组；否则为 null */
	static byte[] contactPackage(Store store, String path) {
		Store.Row p = store.first("contact_packages", "path", path);
		if (p == null) {
			return null;
		}
		List<Entity.ContactObj> contacts = new ArrayList<Entity.ContactObj>();
		for (Store.Row m : store.all("members", "enterprisenumber", p.s("enterprisenumber"))) {
			if (Build.under(m.s("nodecode"), p.s("nodecode"), true)) {
				contacts.add(Build.colleague(store, m));
			}
		}
		ProtocolStream out = new ProtocolStream();
		Entity.write(out, contacts.toArray(new Entity.ContactObj[0]));
		return out.toArray();
	}

	/** 企业成员中符合条件的（nodecode；nodetype 为 1 时含各级下级节点） */
	private static List<Store.Row> membersByCondition(Store store, StandInServer.Exchange x) {
		String ent = String.valueOf(x.in.getInt32());
		Build.session(store, x.in.getGuid());
		x.in.getInt32();
		Entity.DictionaryObj[] condition = Entity.getdictionaryobjArray(x.in);
		String node = Build.value(condition, "nodecode");
		boolean subtree = !"0".equals(Build.value(condition, "nodetype"));
		List<Store.Row> result = new ArrayList<Store.Row>();
		for (Store.Row m : store.all("members", "enterprisenumber", ent)) {
			if (subtree ? Build.under(m.s("nodecode"), node, true) : node == null || node.equals(m.s("nodecode"))) {
				result.add(m);
			}
		}
		return result;
	}

	/** 记下 user 与 contact 的关系（已有则更新），返回该记录 */
	private static Store.Row relate(Store store, int user, int contact, int relationtype, String team) {
		Store.Row r = store.first("contacts", "usernumber", String.valueOf(user), "contactnumber", String.valueOf(contact));
		if (r == null) {
			r = store.add("contacts", Store.row("usernumber", String.valueOf(user), "contactnumber", String.valueOf(contact),
					"contacttype", "0"));
		}
		r.put("relationtype", String.valueOf(relationtype));
		r.put("teamname", team == null ? "" : team);
		r.put("updatetime", Store.format(new Date()));
		return r;
	}

	private static void markReplied(Store store, Entity.ApplyObj apply) {
		Store.Row r = apply == null || apply.applyid == null ? null : store.first("applies", "applyid", apply.applyid.toString());
		if (r != null) {
			r.put("replystatus", "1");
			r.put("status", "1");
		}
	}

	private static void put(Store.Row row, String column, String value) {
		if (value != null) {
			row.put(column, value);
		}
	}

	private static boolean contains(int[] values, int value) {
		for (int v : values == null ? new int[0] : values) {
			if (v == value) {
				return true;
			}
		}
		return false;
	}

	private static boolean contains(UUID[] values, UUID value) {
		for (UUID v : values == null ? new UUID[0] : values) {
			if (value.equals(v)) {
				return true;
			}
		}
		return false;
	}
}
