package server;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.protocol.CommandIds;
import ixrenix.software.model.Entity;
import server.StandInServer.Fail;
import server.StandInServer.Handler;

/**
 * 服务器替身：帐号、系统、字典、工具、心跳、查找与测速命令。
 */
final class AccountCommands {

	private AccountCommands() {
	}

	static void register(Map<Short, Handler> h, final Store store) {
		// ---------------- UserManagerService ----------------
		h.put(CommandIds.USER_REGISTERACCOUNT, x -> {
			String mobile = x.in.getString();
			String password = x.in.getString();
			boolean free = store.account(mobile) == null;
			if (free) {
				store.add("accounts", Store.row("usernumber", String.valueOf(store.nextNumber("accounts", "usernumber", 10000)),
						"password", password, "mobile", mobile, "username", mobile, "registertime", Store.format(new Date())));
			} else {
				x.message = "该手机号码已注册";
			}
			x.out.write(free);
		});
		h.put(CommandIds.USER_LOGIN, x -> {
			Store.Row a = checkLogin(store, String.valueOf(x.in.getInt32()), x.in.getString());
			x.out.write(store.openSession(a.i("usernumber")));
		});
		Handler loginByMobile = x -> {
			Store.Row a = checkLogin(store, x.in.getString(), x.in.getString());
			Entity.RegisterObj r = Build.E.new RegisterObj();
			r.usernumber = a.i("usernumber");
			r.sessionid = store.openSession(r.usernumber);
			r.mobile = a.s("mobile");
			r.backupfields = new Entity.DictionaryObj[] { Build.dic("servertime", String.valueOf(System.currentTimeMillis())) };
			Entity.write(x.out, r);
		};
		h.put(CommandIds.USER_LOGINBYMOBILE, loginByMobile);
		h.put(CommandIds.USER_LOGINSSO, loginByMobile);
		h.put(CommandIds.USER_SYNSERVERTIME, loginByMobile);
		h.put(CommandIds.USER_BINDMOBILE, x -> {
			int user = Build.session(store, x.in.getGuid());
			int target = x.in.getInt32();
			String mobile = x.in.getString();
			Store.Row owner = store.first("accounts", "mobile", mobile);
			boolean ok = user == target && (owner == null || owner.i("usernumber") == user);
			if (ok) {
				store.account(user).put("mobile", mobile);
			} else {
				x.message = "该手机号码已绑定其他帐号";
			}
			x.out.write(ok);
		});
		h.put(CommandIds.USER_LOGOUT, x -> {
			UUID session = x.in.getGuid();
			int user = x.in.getInt32();
			boolean ok = session != null && store.userOf(session) == user;
			if (ok) {
				store.sessions.remove(session);
			}
			x.out.write(ok);
		});
		h.put(CommandIds.USER_CHANGEPASSWORD, x -> {
			Store.Row a = store.account(x.in.getInt32());
			String newPassword = x.in.getString();
			String oldPassword = x.in.getString();
			boolean ok = a != null && a.s("password").equals(oldPassword) && newPassword != null && !newPassword.isEmpty();
			if (ok) {
				a.put("password", newPassword);
			} else {
				x.message = a == null ? "帐号不存在" : "原密码错误";
			}
			x.out.write(ok);
		});
		h.put(CommandIds.USER_GETPOINTS, x -> {
			Build.session(store, x.in.getGuid());
			Store.Row a = store.account(x.in.getInt32());
			x.out.write(a == null ? 0 : a.i("points"));
		});
		h.put(CommandIds.USER_GETUSERINFO, x -> {
			Build.session(store, x.in.getGuid());
			Entity.write(x.out, Build.userInfo(store.account(x.in.getInt32())));
		});
		h.put(CommandIds.USER_SAVEUSERINFO, x -> {
			int user = Build.session(store, x.in.getGuid());
			Entity.UserInfoObj u = Entity.getuserinfoobj(x.in);
			Store.Row a = store.account(user);
			boolean ok = u != null && u.usernumber == user;
			if (ok) {
				a.put("username", u.username == null ? "" : u.username);
				a.put("sex", String.valueOf(u.sex));
				a.put("email", u.email == null ? "" : u.email);
				a.put("address", u.address == null ? "" : u.address);
				a.put("position", u.position == null ? "" : u.position);
				a.put("qq", u.qq == null ? "" : u.qq);
				a.put("landline", u.landline == null ? "" : u.landline);
				a.put("personality", u.personality == null ? "" : u.personality);
				a.put("birthday", Store.format(u.birthday));
			}
			x.out.write(ok);
		});
		h.put(CommandIds.USER_GETSAFECODE, x -> {
			String number = x.in.getString();
			Store.Row a = store.account(number);
			String mobile = a != null ? a.s("mobile") : number == null ? "" : number.trim();
			if (!mobile.matches("1\\d{10}")) {
				throw new Fail(-25003, "帐号不存在或未绑定手机号码");
			}
			store.sendCode(number.trim(), mobile, "安全");
			x.out.write(true);
		});
		h.put(CommandIds.USER_GETQUICKCODE, x -> {
			String mobile = x.in.getString();
			if (mobile == null || !mobile.trim().matches("1\\d{10}")) {
				throw new Fail(-25006, "手机号码不正确");
			}
			store.sendCode("quick:" + mobile.trim(), mobile.trim(), "快速体验");
			x.out.write(true);
		});
		h.put(CommandIds.USER_QUICKREGISTERBYMOBILE, x -> quickRegister(store, x));
		h.put(CommandIds.USER_RESETPASSWORD, x -> {
			String number = x.in.getString();
			Entity.getdictionaryobjArray(x.in);
			String code = x.in.getString();
			String password = x.in.getString();
			Store.Row a = store.account(number);
			if (a == null) {
				throw new Fail(-25002, "帐号不存在");
			}
			if (!store.checkCode(number.trim(), code)) {
				throw new Fail(-25070, "验证码错误或已过期");
			}
			a.put("password", password);
			x.out.write(true);
		});
		h.put(CommandIds.USER_APPLAYENTERPRISEACCOUNT, x -> {
			String mobile = x.in.getString();
			String code = x.in.getString();
			Entity.EnterpriseObj e = Entity.getenterpriseobj(x.in);
			if (mobile == null || !store.checkCode(mobile.trim(), code)) {
				throw new Fail(-25070, "验证码错误或已过期");
			}
			if (e == null || e.fullname == null || e.fullname.trim().isEmpty()) {
				throw new Fail(-25007, "企业名称不能为空");
			}
			store.add("applications", Store.row("applicationid", UUID.randomUUID().toString(), "mobile", mobile.trim(),
					"fullname", e.fullname, "contactusername", e.contactusername, "email", e.email, "telephone",
					e.telephone, "systemcode", Build.value(e.backupfields, "xwsystemcode"), "registersource",
					Build.value(e.backupfields, "xwregistersource"), "status", "待审核", "createtime",
					Store.format(new Date())));
			store.sendSms(mobile.trim(), "您的企业帐号申请（" + e.fullname + "）已收到，审核后将以短信通知。");
			x.out.write(true);
		});

		// ---------------- SystemManagerService ----------------
		h.put(CommandIds.SYSTEM_GETBYMODELVERSION, x -> {
			int buildno = x.in.getInt32();
			x.in.getInt32();
			Entity.write(x.out, latestBuild(store, x.in.getInt32(), buildno));
		});
		h.put(CommandIds.SYSTEM_CHECKVERSION, x -> {
			Store.Row a = store.account(x.in.getInt32());
			int buildno = x.in.getInt32();
			x.in.getInt32();
			int type = x.in.getInt32();
			Entity.DictionaryObj[] paras = Entity.getdictionaryobjArray(x.in);
			if (a != null && paras != null) {
				a.put("imei", String.valueOf(Build.value(paras, "imei")));
				a.put("imsi", String.valueOf(Build.value(paras, "imsi")));
			}
			Entity.write(x.out, latestBuild(store, type, buildno));
		});
		h.put(CommandIds.SYSTEM_SUBMITMOBILELOGS, x -> {
			String user = String.valueOf(x.in.getInt32());
			String imsi = x.in.getString();
			String imei = x.in.getString();
			String type = String.valueOf(x.in.getInt32());
			Entity.DictionaryObj[] logs = Entity.getdictionaryobjArray(x.in);
			for (int i = 0; logs != null && i < logs.length; i++) {
				if (logs[i] != null) {
					store.add("mobilelogs", Store.row("usernumber", user, "imsi", imsi, "imei", imei, "logtype", type,
							"code", logs[i].Itemcode, "content", logs[i].Itemname, "time", Store.format(new Date())));
				}
			}
			x.out.write(true);
		});
		h.put(CommandIds.SYSTEM_SUBMITLOGS, x -> {
			Entity.LogMessage[] logs = Entity.getLogMsgArray(x.in);
			for (int i = 0; logs != null && i < logs.length; i++) {
				if (logs[i] != null) {
					store.add("logs", Store.row("enterprisenumber", String.valueOf(logs[i]._enter_Num_), "logtype",
							String.valueOf(logs[i]._log_Type_), "topic", logs[i]._topic_, "time", logs[i]._dateTime_,
							"content", logs[i]._content_));
				}
			}
			x.out.write(true);
		});
		h.put(CommandIds.SYSTEM_GETSHORTMESSAGEMOBILE, x -> {
			Store.Row setting = store.first("settings", "key", "smsmobile");
			x.out.write(setting == null ? "" : setting.s("value"));
		});
		h.put(CommandIds.SYSTEM_GETSERVERLIST, x -> {
			x.in.getInt32();
			List<Store.Row> rows = store.all("servers", "servertype", String.valueOf(x.in.getInt32()));
			Entity.ServerObj[] servers = new Entity.ServerObj[rows.size()];
			for (int i = 0; i < servers.length; i++) {
				Store.Row r = rows.get(i);
				Entity.ServerObj s = Build.E.new ServerObj();
				s.serverid = r.u("serverid") != null ? r.u("serverid") : Store.stableUuid("server:" + r.s("servername"));
				s.serverip = r.s("serverip");
				// 端口留空的代理指向替身自己
				s.serverport = r.s("serverport").isEmpty() ? store.port : r.i("serverport");
				s.servername = r.s("servername");
				s.servertype = r.i("servertype");
				s.serverstatus = r.i("serverstatus");
				s.serverremark = r.s("serverremark");
				s.backupfields = new Entity.DictionaryObj[] { Build.dic("proxyspeedport",
						r.s("proxyspeedport").isEmpty() ? String.valueOf(store.port) : r.s("proxyspeedport")),
						Build.dic("proxyxmppport", r.s("proxyxmppport")), Build.dic("proxyxmppdomain", r.s("proxyxmppdomain")) };
				servers[i] = s;
			}
			Entity.write(x.out, servers);
		});

		// ---------------- SysManagerService ----------------
		h.put(CommandIds.SYS_CHECKWORKFLOW, x -> {
			String ent = String.valueOf(x.in.getInt32());
			int user = Build.session(store, x.in.getGuid());
			x.in.getInt32();
			UUID[] ids = CommandIds.getGuidArray(x.in);
			List<UUID> allowed = new ArrayList<UUID>();
			boolean member = store.first("members", "enterprisenumber", ent, "usernumber", String.valueOf(user)) != null;
			for (int i = 0; member && ids != null && i < ids.length; i++) {
				if (ids[i] != null && store.first("workflows", "enterprisenumber", ent, "workflowid", ids[i].toString()) != null) {
					allowed.add(ids[i]);
				}
			}
			CommandIds.write(x.out, allowed.toArray(new UUID[0]));
		});
		h.put(CommandIds.SYS_UPLOADSPEED, x -> {
			double kb = x.requestLength / 1024.0;
			double seconds = Math.max(1, x.receiveMillis) / 1000.0;
			x.out.write(String.format("%.2fkb/s", kb / seconds));
		});
		h.put(CommandIds.SYS_DOWNLOADSPEED, x -> {
			x.in.getInt32();
			int length = Math.max(0, Math.min(x.in.getInt32(), 10 * 1024));
			byte[] filler = new byte[length * 1024];
			java.util.Arrays.fill(filler, (byte) 1);
			x.out.write(filler);
			// 按约 10 MB/s 的链路速率交付（每 10 KB 1 毫秒），回环上客户端也量得出下载耗时
			Thread.sleep(length / 10);
		});

		// ---------------- DictionaryManagerService ----------------
		h.put(CommandIds.DICTIONARY_GETDICTIONARY, x -> {
			Entity.write(x.out, dictionaries(store.all("dictionaries", "itemtype", String.valueOf(x.in.getInt32()))));
		});
		h.put(CommandIds.DICTIONARY_GETDICTIONARYBYPARENT2, x -> {
			String type = String.valueOf(x.in.getInt32());
			String code = x.in.getString();
			Entity.write(x.out, dictionaries(store.all("dictionaries", "parentitemtype", type, "parentitemvalue", code)));
		});

		// ---------------- ServiceToolManagerService ----------------
		h.put(CommandIds.TOOL_GETUUIDS, x -> {
			UUID[] ids = new UUID[Math.max(0, Math.min(x.in.getInt32(), 1000))];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = UUID.randomUUID();
			}
			CommandIds.write(x.out, ids);
		});
		h.put(CommandIds.TOOL_GETSERVERTIME, x -> x.out.write(System.currentTimeMillis()));

		// ---------------- HeartbeatManagerService ----------------
		h.put(CommandIds.HEARTBEAT_UPDATESESSION, x -> {
			int user = Build.session(store, x.in.getGuid());
			if (user != x.in.getInt32()) {
				throw new Fail(-25100, "会话已失效，请重新登录");
			}
			x.out.write(true);
		});
		h.put(CommandIds.HEARTBEAT_REPLYMESSAGEINSTANCE, x -> {
			int user = Build.session(store, x.in.getGuid());
			x.in.getInt32();
			UUID[] ids = CommandIds.getGuidArray(x.in);
			int[] types = CommandIds.getInt32Array(x.in);
			for (int i = 0; ids != null && i < ids.length; i++) {
				Store.Row m = ids[i] == null ? null
						: store.first("messages", "messageid", ids[i].toString(), "receiver", String.valueOf(user));
				if (m != null) {
					m.put("readstatus", String.valueOf(types != null && i < types.length ? types[i] : 2));
				}
			}
			x.out.write(true);
		});

		// ---------------- SearchManagerService ----------------
		h.put(CommandIds.SEARCH_SEARCHENTERPRISEBYNAME, x -> {
			String name = text(x.in);
			List<Store.Row> rows = new ArrayList<Store.Row>();
			for (Store.Row e : store.rows("enterprises")) {
				if (!name.isEmpty() && (e.s("fullname").contains(name) || e.s("shortname").contains(name))) {
					rows.add(e);
				}
			}
			Entity.write(x.out, Build.enterprises(rows));
		});
		h.put(CommandIds.SEARCH_SEARCHENTERPRISEBYNUMBER, x -> Entity.write(x.out,
				Build.enterprise(store.first("enterprises", "enterprisenumber", String.valueOf(x.in.getInt32())))));
		h.put(CommandIds.SEARCH_SEARCHUSERBYNUMBER, x -> Entity.write(x.out, Build.userInfo(store.account(x.in.getInt32()))));
		h.put(CommandIds.SEARCH_SEARCHUSERBYNAME, x -> {
			String name = text(x.in);
			List<Entity.UserInfoObj> users = new ArrayList<Entity.UserInfoObj>();
			for (Store.Row a : store.rows("accounts")) {
				if (!name.isEmpty() && a.s("username").contains(name)) {
					users.add(Build.userInfo(a));
				}
			}
			Entity.write(x.out, users.toArray(new Entity.UserInfoObj[0]));
		});
		h.put(CommandIds.SEARCH_GETENTERPRISESBYCITYID, x -> {
			List<Store.Row> rows = store.all("enterprises", "cityid", String.valueOf(x.in.getInt32()));
			int page = Math.max(1, x.in.getInt32());
			int size = Math.max(1, x.in.getInt32());
			int from = Math.min(rows.size(), (page - 1) * size);
			Entity.write(x.out, Build.enterprises(rows.subList(from, Math.min(rows.size(), from + size))));
		});
	}

	/** 核对帐号与密码（帐号可为手机号码或用户号码），不符时以负错误码应答 */
	private static Store.Row checkLogin(Store store, String account, String password) {
		Store.Row a = store.account(account);
		if (a == null) {
			throw new Fail(-25002, "帐号不存在");
		}
		if (!a.s("password").equals(password)) {
			throw new Fail(-25001, "帐号或密码错误");
		}
		if (a.b("admin")) {
			throw new Fail(-25050, "管理员帐号禁止登录");
		}
		return a;
	}

	/** 开体验帐号：验证码正确时在体验企业中开一个密码为 888888 的帐号（同一手机号码再次申请则重置密码） */
	private static void quickRegister(Store store, StandInServer.Exchange x) {
		String ent = String.valueOf(x.in.getInt32());
		String role = x.in.getString();
		String mobile = x.in.getString();
		String code = x.in.getString();
		Store.Row enterprise = store.first("enterprises", "enterprisenumber", ent);
		if (enterprise == null) {
			throw new Fail(-25005, "体验企业不存在");
		}
		if (mobile == null || !store.checkCode("quick:" + mobile.trim(), code)) {
			throw new Fail(-25070, "验证码错误或已过期");
		}
		mobile = mobile.trim();
		Store.Row a = store.first("accounts", "mobile", mobile);
		if (a != null && !a.b("trial")) {
			throw new Fail(-25004, "该手机号码已注册，请直接登录");
		}
		if (a == null) {
			String number = String.valueOf(store.nextNumber("accounts", "usernumber", 10000));
			a = store.add("accounts", Store.row("usernumber", number, "mobile", mobile, "username",
					"体验用户" + mobile.substring(mobile.length() - 4), "trial", "1", "registertime", Store.format(new Date())));
			Store.Row root = store.first("directories", "enterprisenumber", ent, "kind", "org");
			store.add("members", Store.row("enterprisenumber", ent, "usernumber", number, "nodecode",
					root == null ? "A0" : root.s("nodecode"), "position", "体验用户", "role", role));
		}
		a.put("password", "888888");
		Entity.RegisterObj r = Build.E.new RegisterObj();
		r.usernumber = a.i("usernumber");
		r.password = "888888";
		r.mobile = mobile;
		Entity.write(x.out, r);
	}

	/**
	 * 该客户端类型的最新版本，没有时为 null。客户端的 buildno 之后有强制更新的版本时，
	 * 最新版本也标为强制更新（跳过强制版本的客户端同样必须更新）。
	 */
	private static Entity.UpdateSoftwareObj latestBuild(Store store, int clienttypeno, int buildno) {
		Store.Row latest = null;
		boolean enforce = false;
		for (Store.Row b : store.all("builds", "clienttypeno", String.valueOf(clienttypeno))) {
			if (latest == null || b.i("buildno") > latest.i("buildno")) {
				latest = b;
			}
			if (b.i("buildno") > buildno && b.b("enforceupdate")) {
				enforce = true;
			}
		}
		if (latest == null) {
			return null;
		}
		Entity.UpdateSoftwareObj u = Build.E.new UpdateSoftwareObj();
		u.updatesoftwareid = Store.stableUuid("build:" + latest.s("clienttypeno") + ":" + latest.s("buildno"));
		u.clienttypeno = latest.i("clienttypeno");
		u.clienttypename = latest.s("clienttypename");
		u.versionno = latest.i("versionno");
		u.versionname = latest.s("versionname");
		u.updateurl = latest.s("updateurl");
		u.enforceupdate = enforce;
		u.lastupdatetime = latest.d("lastupdatetime");
		u.buildno = latest.i("buildno");
		u.versionstatus = 1;
		return u;
	}

	private static Entity.DictionaryObj[] dictionaries(List<Store.Row> rows) {
		Entity.DictionaryObj[] result = new Entity.DictionaryObj[rows.size()];
		for (int i = 0; i < result.length; i++) {
			Store.Row r = rows.get(i);
			result[i] = Build.dic(r.s("itemcode"), r.s("itemname"));
			result[i].dictionaryid = r.i("dictionaryid");
			result[i].parentitemtype = r.i("parentitemtype");
			result[i].parentitemvalue = r.s("parentitemvalue");
		}
		return result;
	}

	private static String text(ProtocolStream in) {
		String value = in.getString();
		return value == null ? "" : value.trim();
	}
}
