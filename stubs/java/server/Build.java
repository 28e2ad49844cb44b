package server;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import ixrenix.software.model.Entity;

/**
 * 服务器替身：由 Store 的记录构造应答用的 Entity 对象，以及会话检查等各命令共用的小工具。
 */
final class Build {

	static final Entity E = new Entity();

	private Build() {
	}

	/** 会话有效时返回其用户号码，否则以 -25100 应答 */
	static int session(Store store, UUID session) {
		int user = store.userOf(session);
		if (user == 0) {
			throw new StandInServer.Fail(-25100, "会话已失效，请重新登录");
		}
		return user;
	}

	static Entity.DictionaryObj dic(String code, String name) {
		Entity.DictionaryObj dic = E.new DictionaryObj();
		dic.Itemcode = code;
		dic.Itemname = name;
		return dic;
	}

	/** 按 Itemcode（不分大小写）取值，没有时为 null */
	static String value(Entity.DictionaryObj[] dics, String code) {
		if (dics != null) {
			for (Entity.DictionaryObj dic : dics) {
				if (dic != null && code.equalsIgnoreCase(dic.Itemcode)) {
					return dic.Itemname;
				}
			}
		}
		return null;
	}

	static UUID contactId(Store.Row account) {
		UUID id = account.u("contactid");
		return id != null ? id : Store.stableUuid("user:" + account.s("usernumber"));
	}

	static Entity.UserInfoObj userInfo(Store.Row a) {
		if (a == null) {
			return null;
		}
		Entity.UserInfoObj u = E.new UserInfoObj();
		u.contactid = contactId(a);
		u.usernumber = a.i("usernumber");
		u.username = a.s("username");
		u.sex = a.i("sex");
		u.birthday = a.d("birthday");
		u.qq = a.s("qq");
		u.provinceid = a.i("provinceid");
		u.cityid = a.i("cityid");
		u.address = a.s("address");
		u.email = a.s("email");
		u.mobile = a.s("mobile");
		u.landline = a.s("landline");
		u.company = a.s("company");
		u.personality = a.s("personality");
		u.logourl = a.s("logourl");
		u.registertime = a.d("registertime");
		u.position = a.s("position");
		u.workingcompany = a.s("company");
		u.remark = a.s("remark");
		return u;
	}

	static Entity.EnterpriseObj enterprise(Store.Row e) {
		if (e == null) {
			return null;
		}
		Entity.EnterpriseObj o = E.new EnterpriseObj();
		o.enterprisenumber = e.i("enterprisenumber");
		o.supermanager = e.i("supermanager");
		o.fullname = e.s("fullname");
		o.shortname = e.s("shortname");
		o.telephone = e.s("telephone");
		o.fax = e.s("fax");
		o.email = e.s("email");
		o.contactusername = e.s("contactusername");
		o.provinceid = e.i("provinceid");
		o.cityid = e.i("cityid");
		o.address = e.s("address");
		o.postcode = e.s("postcode");
		o.introduction = e.s("introduction");
		o.mobile = e.s("mobile");
		o.industry = e.i("industry");
		o.logourl = e.s("logourl");
		o.lastupdatetime = e.d("lastupdatetime");
		o.keyword = e.s("keyword");
		o.status = e.i("status");
		return o;
	}

	static Entity.EnterpriseObj[] enterprises(List<Store.Row> rows) {
		Entity.EnterpriseObj[] result = new Entity.EnterpriseObj[rows.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = enterprise(rows.get(i));
		}
		return result;
	}

	/** 企业同事：企业成员记录 + 其帐号 */
	static Entity.ContactObj colleague(Store store, Store.Row member) {
		Store.Row a = store.account(member.i("usernumber"));
		Entity.ContactObj c = E.new ContactObj();
		c.contactid = a == null ? Store.stableUuid("user:" + member.s("usernumber")) : contactId(a);
		c.contactnumber = member.i("usernumber");
		c.username = a == null ? member.s("usernumber") : a.s("username");
		c.contacttype = 2;
		c.relationtype = 2;
		c.teamname = member.s("enterprisenumber");
		c.syncstatus = 1;
		c.updatetime = Store.format(new Date());
		c.nodecode = member.s("nodecode");
		c.userinfo = userInfo(a);
		if (c.userinfo != null && !member.s("position").isEmpty()) {
			c.userinfo.position = member.s("position");
		}
		c.backupfields = new Entity.DictionaryObj[] { dic("position", member.s("position")),
				dic("nodename", nodeName(store, member.s("enterprisenumber"), member.s("nodecode"))) };
		return c;
	}

	/** 帐号所在的企业，作为 ENTERPRISE_TEAM 群组的联系人 */
	static Entity.ContactObj enterpriseContact(Store.Row e) {
		Entity.ContactObj c = E.new ContactObj();
		c.contactid = Store.stableUuid("enterprise:" + e.s("enterprisenumber"));
		c.contactnumber = e.i("enterprisenumber");
		c.username = e.s("shortname").isEmpty() ? e.s("fullname") : e.s("shortname");
		c.contacttype = 1;
		c.relationtype = 4;
		c.teamname = "ENTERPRISE_TEAM";
		c.syncstatus = 1;
		c.updatetime = Store.format(new Date());
		c.enterprise = enterprise(e);
		return c;
	}

	/** 个人通讯录中的一条关系 */
	static Entity.ContactObj personalContact(Store store, Store.Row r) {
		Store.Row a = store.account(r.i("contactnumber"));
		Entity.ContactObj c = E.new ContactObj();
		c.contactid = r.u("contactid") != null ? r.u("contactid")
				: Store.stableUuid("contact:" + r.s("usernumber") + ":" + r.s("contactnumber"));
		c.contactnumber = r.i("contactnumber");
		c.username = r.s("username").isEmpty() && a != null ? a.s("username") : r.s("username");
		c.contacttype = r.i("contacttype");
		c.relationtype = r.i("relationtype");
		c.teamname = r.s("teamname");
		c.syncstatus = 1;
		c.updatetime = r.s("updatetime");
		c.userinfo = userInfo(a);
		return c;
	}

	static String nodeName(Store store, String enterprisenumber, String nodecode) {
		Store.Row node = store.first("directories", "enterprisenumber", enterprisenumber, "kind", "org", "nodecode",
				nodecode);
		return node == null ? "" : node.s("nodename");
	}

	/** nodecode 是否在 root 之下（inclusive 时含 root 本身；root 为空时都算） */
	static boolean under(String nodecode, String root, boolean inclusive) {
		if (root == null || root.isEmpty()) {
			return true;
		}
		return (inclusive && nodecode.equals(root)) || nodecode.startsWith(root + ".");
	}

	static Entity.DirectoryObj directory(Store.Row d) {
		Entity.DirectoryObj o = E.new DirectoryObj();
		String code = d.s("nodecode");
		String parent = code.contains(".") ? code.substring(0, code.lastIndexOf('.')) : "";
		o.nodeid = d.u("nodeid") != null ? d.u("nodeid") : Store.stableUuid("node:" + d.s("enterprisenumber") + ":" + code);
		o.nodename = d.s("nodename");
		o.nodecode = code;
		o.sequence = d.i("sequence");
		o.parentnodecode = parent;
		o.parentnodeid = parent.isEmpty() ? null : Store.stableUuid("node:" + d.s("enterprisenumber") + ":" + parent);
		o.ispublished = true;
		o.messagetype = d.i("messagetype");
		o.enterprisenumber = d.i("enterprisenumber");
		return o;
	}

	/** kind 类目录中 node 之下的各级子节点 */
	static Entity.DirectoryObj[] directories(Store store, String kind, int enterprisenumber, String node) {
		List<Entity.DirectoryObj> result = new ArrayList<Entity.DirectoryObj>();
		for (Store.Row d : store.all("directories", "enterprisenumber", String.valueOf(enterprisenumber), "kind", kind)) {
			if (under(d.s("nodecode"), node, false)) {
				result.add(directory(d));
			}
		}
		return result.toArray(new Entity.DirectoryObj[0]);
	}
}
