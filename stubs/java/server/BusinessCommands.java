package server;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.protocol.CommandIds;
import ixrenix.software.model.Entity;
import server.StandInServer.Fail;
import server.StandInServer.Handler;

/**
 * 服务器替身：资讯、业务（目录、单据、数据源）、位置上报与文件上传命令。
 */
final class BusinessCommands {

	private BusinessCommands() {
	}

	static void register(Map<Short, Handler> h, final Store store) {
		// ---------------- InformationMessageManagerService ----------------
		h.put(CommandIds.INFO_GETINFODETAIL, x -> {
			x.in.getGuid();
			Build.session(store, x.in.getGuid());
			Entity.write(x.out, information(store, x.in.getInt32(), x.in.getGuid()));
		});
		Handler pages = x -> {
			x.in.getGuid();
			Build.session(store, x.in.getGuid());
			int ent = x.in.getInt32();
			UUID id = x.in.getGuid();
			Store.Row info = id == null ? null
					: store.first("information", "enterprisenumber", String.valueOf(ent), "informationid", id.toString());
			x.out.write(info == null ? null : store.texts.get(info.s("page")));
		};
		h.put(CommandIds.INFO_GETINFODETAILPAGES, pages);
		h.put(CommandIds.INFO_GETINFOPAGES, pages);
		h.put(CommandIds.INFO_GETINFOINDEX, x -> {
			x.in.getGuid();
			Build.session(store, x.in.getGuid());
			Entity.write(x.out, information(store, x.in.getInt32(), x.in.getGuid()));
		});
		h.put(CommandIds.INFO_REPLYINFO, x -> {
			int user = x.in.getInt32();
			Build.session(store, x.in.getGuid());
			Entity.InformationMessageObj m = Entity.getinformationmessageobj(x.in);
			store.add("inforeplies", Store.row("replyid", UUID.randomUUID().toString(), "informationid",
					m == null ? "" : String.valueOf(m.informationid), "replyor", String.valueOf(user), "replystatus",
					m == null ? "" : String.valueOf(m.replystatus), "replydate", Store.format(new Date())));
			x.out.write(m != null);
		});
		h.put(CommandIds.INFO_GETINFONOTILIST, x -> {
			Build.session(store, x.in.getGuid());
			x.in.getInt32();
			List<Entity.InfoNotiObj> result = new ArrayList<Entity.InfoNotiObj>();
			for (Store.Row r : store.all("notices", "enterprisenumber", String.valueOf(x.in.getInt32()))) {
				Entity.InfoNotiObj n = Build.E.new InfoNotiObj();
				n.infonotiid = r.u("infonotiid");
				n.title = r.s("title");
				n.summy = r.s("summy");
				n.messageid = r.u("messageid");
				n.createdate = r.d("createdate");
				n.createor = r.s("createor");
				n.nodecode = r.s("nodecode");
				result.add(n);
			}
			Entity.write(x.out, result.toArray(new Entity.InfoNotiObj[0]));
		});
		h.put(CommandIds.INFO_GETINFONOTICATIONDETAIL, x -> {
			Build.session(store, x.in.getGuid());
			x.in.getInt32();
			x.in.getInt32();
			UUID id = x.in.getGuid();
			Store.Row r = id == null ? null : store.first("notices", "infonotiid", id.toString());
			Entity.InfoNotiDetailObj d = null;
			if (r != null) {
				d = Build.E.new InfoNotiDetailObj();
				d.infonotiid = id;
				d.content = r.s("content").startsWith("text:") ? store.texts.get(r.s("content").substring(5)) : r.s("content");
			}
			Entity.write(x.out, d);
		});
		h.put(CommandIds.INFO_GETINFONOTICOMMENTCOUNT, x -> {
			Build.session(store, x.in.getGuid());
			x.in.getInt32();
			x.in.getInt32();
			UUID id = x.in.getGuid();
			x.out.write(id == null ? 0 : store.all("notice_comments", "infonotiid", id.toString()).size());
		});
		h.put(CommandIds.INFO_GETINFONOTICOMMENT, x -> {
			Build.session(store, x.in.getGuid());
			x.in.getInt32();
			x.in.getInt32();
			UUID id = x.in.getGuid();
			Date before = x.in.getDateTime();
			List<Store.Row> rows = id == null ? new ArrayList<Store.Row>() : store.all("notice_comments", "infonotiid", id.toString());
			rows.sort((a, b) -> b.s("commentdate").compareTo(a.s("commentdate")));
			List<Entity.InfoNotiCommentObj> result = new ArrayList<Entity.InfoNotiCommentObj>();
			for (Store.Row r : rows) {
				if (before == null || (r.d("commentdate") != null && r.d("commentdate").before(before))) {
					Entity.InfoNotiCommentObj c = Build.E.new InfoNotiCommentObj();
					c.commentid = r.u("infocommentid");
					c.content = r.s("content");
					c.commenter = r.s("commentname").isEmpty() ? r.s("commenter") : r.s("commentname");
					c.commentdate = r.d("commentdate");
					result.add(c);
				}
			}
			Entity.write(x.out, result.toArray(new Entity.InfoNotiCommentObj[0]));
		});
		h.put(CommandIds.INFO_GETINFOFILELIST, x -> {
			Build.session(store, x.in.getGuid());
			x.in.getInt32();
			List<Entity.InfoFileObj> result = new ArrayList<Entity.InfoFileObj>();
			for (Store.Row r : store.all("infofiles", "enterprisenumber", String.valueOf(x.in.getInt32()))) {
				Entity.InfoFileObj f = Build.E.new InfoFileObj();
				f.infofileid = r.u("id");
				f.title = r.s("title");
				f.messageid = r.u("messageid");
				f.filemd5 = r.s("filemd5");
				f.url = r.s("netpath").replace("{port}", String.valueOf(store.port));
				f.nodecode = r.s("nodecode");
				f.createdate = r.d("createtime");
				f.createor = r.s("usernumber");
				result.add(f);
			}
			Entity.write(x.out, result.toArray(new Entity.InfoFileObj[0]));
		});

		// ---------------- BusinessMessageManagerService ----------------
		h.put(CommandIds.BUSINESS_GETBUSSINESSMESSAGE, x -> {
			Build.session(store, x.in.getGuid());
			UUID id = x.in.getGuid();
			Store.Row r = id == null ? null : store.first("workflowmessages", "workflowprocessid", id.toString());
			Entity.WorkflowMessageObj m = null;
			if (r != null) {
				m = Build.E.new WorkflowMessageObj();
				m.workflowprocessid = id;
				m.workflowid = r.u("workflowid");
				m.workflowname = r.s("workflowname");
				m.currentstepname = r.s("currentstepname");
				m.currentexecutor = r.i("currentexecutor");
				m.previewexecutename = r.s("previewexecutename");
				m.previewexecutorid = r.i("previewexecutorid");
				m.status = r.i("status");
				m.currenttime = r.d("currenttime");
				m.workflowcontent = r.s("workflowcontent");
			}
			Entity.write(x.out, m);
		});
		h.put(CommandIds.BUSINESS_GETBUSINESSDIRECTORY, x -> {
			Build.session(store, x.in.getGuid());
			x.in.getInt32();
			int ent = x.in.getInt32();
			Entity.write(x.out, Build.directories(store, "business", ent, x.in.getString()));
		});
		h.put(CommandIds.BUSINESS_GETBUSINESSLIST, x -> {
			Build.session(store, x.in.getGuid());
			x.in.getInt32();
			String ent = String.valueOf(x.in.getInt32());
			String node = x.in.getString();
			List<Entity.WorkflowObj> result = new ArrayList<Entity.WorkflowObj>();
			for (Store.Row r : store.all("workflows", "enterprisenumber", ent)) {
				if (Build.under(r.s("nodecode"), node, true)) {
					result.add(workflow(store, r, false));
				}
			}
			// 没有单据时答 null（客户端以 null 表示没有单据，空数组会被当作列表写入本地而出错）
			Entity.write(x.out, result.isEmpty() ? null : result.toArray(new Entity.WorkflowObj[0]));
		});
		h.put(CommandIds.BUSINESS_GETBUSINESS, x -> {
			Build.session(store, x.in.getGuid());
			x.in.getInt32();
			String ent = String.valueOf(x.in.getInt32());
			UUID id = x.in.getGuid();
			Store.Row r = id == null ? null : store.first("workflows", "enterprisenumber", ent, "workflowid", id.toString());
			Entity.write(x.out, r == null ? null : workflow(store, r, true));
		});
		h.put(CommandIds.BUSINESS_REQUESTDATASOURCE, x -> {
			int user = Build.session(store, x.in.getGuid());
			x.in.getInt32();
			int ent = x.in.getInt32();
			x.in.getGuid();
			Entity.DatasourceMessageInputObj input = Entity.getdatasourcemessageinputobj(x.in);
			if (input == null) {
				throw new Fail(-30003, "缺少数据源参数");
			}
			List<Map<String, String>> sets = new ArrayList<Map<String, String>>();
			if (input.backupfields != null && input.backupfields.length > 0) {
				for (Entity.DictionaryObj row : input.backupfields) {
					sets.add(DataSources.params(row == null ? null : row.backupfields));
				}
			} else {
				sets.add(DataSources.params(input.Values));
			}
			Entity.write(x.out, DataSources.run(store, input.DataSourceID, withCaller(sets, user, ent)));
		});
		h.put(CommandIds.BUSINESS_REQUESTMULTIDATASOURCE, x -> {
			int user = Build.session(store, x.in.getGuid());
			x.in.getInt32();
			int ent = x.in.getInt32();
			Entity.DataObj input = Entity.getdataobj(x.in);
			if (input == null) {
				throw new Fail(-30003, "缺少数据源参数");
			}
			// 参数结构为逗号连接的字段编码；数据流为 Int32 行数，每行按结构顺序各一个 String
			String[] codes = input.itemvalue == null ? new String[0] : input.itemvalue.split(",", -1);
			List<Map<String, String>> sets = new ArrayList<Map<String, String>>();
			if (input.itemstream != null) {
				ProtocolStream stream = new ProtocolStream(input.itemstream);
				int count = stream.getInt32();
				for (int i = 0; i < count; i++) {
					Map<String, String> params = new HashMap<String, String>();
					for (String code : codes) {
						String value = stream.getString();
						params.put(code.toLowerCase(), value == null ? "" : value);
					}
					sets.add(params);
				}
			}
			Entity.write(x.out, DataSources.run(store, input.itemextend, withCaller(sets, user, ent)));
		});

		// ---------------- GISMessageManagerService ----------------
		h.put(CommandIds.GIS_SENDUSERGIS, x -> {
			Entity.GISDataObj gis = Entity.getgisdataobj(x.in);
			int ent = x.in.getInt32();
			int user = x.in.getInt32();
			addGis(store, gis, ent, user);
			x.out.write(gis != null);
		});
		h.put(CommandIds.GIS_SENDUSERGISBATCH, x -> {
			int ent = x.in.getInt32();
			Build.session(store, x.in.getGuid());
			int user = x.in.getInt32();
			Entity.GISDataObj[] gis = Entity.getgisdataobjArray(x.in);
			for (int i = 0; gis != null && i < gis.length; i++) {
				addGis(store, gis[i], ent, user);
			}
			x.out.write(true);
		});

		// ---------------- RichTextMessageManagerService ----------------
		h.put(CommandIds.RICHTEXT_UPLOADIMAGE, x -> {
			x.in.getInt32();
			UUID form = x.in.getGuid();
			UUID image = x.in.getGuid();
			String type = x.in.getString();
			byte[] data = x.in.getByteArray();
			boolean ok = image != null && data != null;
			if (ok) {
				store.files.put("images/" + form + "/" + image + "." + (type == null ? "jpeg" : type), data);
			}
			x.out.write(ok);
		});
		h.put(CommandIds.RICHTEXT_QUERYFSFILES, x -> {
			Build.session(store, x.in.getGuid());
			int ent = x.in.getInt32();
			Entity.FSFilesObj file = Entity.getfsfilesobj(x.in);
			if (file == null) {
				throw new Fail(-30004, "缺少文件信息");
			}
			Store.Upload upload = file.fileid == null ? null : store.uploads.get(file.fileid);
			if (upload == null) {
				upload = new Store.Upload();
				upload.fileid = file.fileid == null || file.fileid.isEmpty() ? UUID.randomUUID().toString() : file.fileid;
				upload.filename = file.filename;
				upload.length = file.length;
				upload.chunktotal = file.chunktotal;
				upload.chunksize = file.chunksize;
				upload.contenttype = file.contenttype;
				upload.md5 = file.md5;
				upload.enterprisenumber = ent;
				store.uploads.put(upload.fileid, upload);
			}
			Entity.write(x.out, fileState(upload));
		});
		h.put(CommandIds.RICHTEXT_UPLOADFSCHUNKS, x -> {
			Build.session(store, x.in.getGuid());
			x.in.getInt32();
			Entity.FSChunksObj chunk = Entity.getfschunksobj(x.in);
			Store.Upload upload = chunk == null || chunk.fileid == null ? null : store.uploads.get(chunk.fileid);
			if (upload == null) {
				throw new Fail(-30005, "文件未登记，请先查询文件信息");
			}
			if (chunk.chunknum >= 1 && chunk.chunknum <= upload.chunktotal && chunk.data != null) {
				upload.chunks.put(chunk.chunknum, chunk.data);
				if (chunk.filename != null) {
					upload.filename = chunk.filename;
				}
			}
			complete(store, upload);
			Entity.write(x.out, fileState(upload));
		});
	}

	/** 请求方的用户号码与企业号码也作为参数（请求里没有同名参数时） */
	private static List<Map<String, String>> withCaller(List<Map<String, String>> sets, int user, int ent) {
		for (Map<String, String> params : sets) {
			params.putIfAbsent("usernumber", String.valueOf(user));
			params.putIfAbsent("enterprisenumber", String.valueOf(ent));
		}
		return sets;
	}

	private static Entity.InformationObj information(Store store, int ent, UUID id) {
		Store.Row r = id == null ? null
				: store.first("information", "enterprisenumber", String.valueOf(ent), "informationid", id.toString());
		if (r == null) {
			return null;
		}
		Entity.InformationObj i = Build.E.new InformationObj();
		i.informationid = id;
		i.title = r.s("title");
		i.summary = r.s("summary");
		i.keyword = r.s("keyword");
		i.createusernumber = r.i("createusernumber");
		i.createtime = r.d("createtime");
		i.issuetime = r.d("createtime");
		i.ispublish = true;
		i.enterprisenumber = ent;
		i.nodecode = r.s("nodecode");
		i.indexfilecontent = store.texts.get(r.s("page"));
		i.infotype = r.i("infotype");
		i.important = r.i("important");
		return i;
	}

	/** 单据；withForm 时带表单文件（filecontents：Itemcode 文件名，Itemname 表单 XML） */
	static Entity.WorkflowObj workflow(Store store, Store.Row r, boolean withForm) {
		Entity.WorkflowObj w = Build.E.new WorkflowObj();
		w.workflowid = r.u("workflowid");
		w.workflowname = r.s("workflowname");
		w.description = r.s("description");
		w.keyword = r.s("keyword");
		w.status = r.i("status");
		w.createtime = r.d("createtime");
		w.enterprisenumber = r.i("enterprisenumber");
		w.nodecode = r.s("nodecode");
		w.tablename = r.s("tablename");
		w.logourl = r.s("logourl");
		if (withForm) {
			List<Entity.DictionaryObj> files = new ArrayList<Entity.DictionaryObj>();
			for (String form : r.s("forms").split(",")) {
				if (store.texts.containsKey(form.trim())) {
					files.add(Build.dic(form.trim(), store.texts.get(form.trim())));
				}
			}
			w.filecontents = files.toArray(new Entity.DictionaryObj[0]);
		}
		return w;
	}

	private static void addGis(Store store, Entity.GISDataObj gis, int ent, int user) {
		if (gis != null) {
			store.add("gis", Store.row("usernumber", String.valueOf(gis.usernumber == 0 ? user : gis.usernumber),
					"enterprisenumber", String.valueOf(gis.enterprisenumber == 0 ? ent : gis.enterprisenumber), "longitude",
					String.valueOf(gis.longitude), "latitude", String.valueOf(gis.latitude), "source",
					String.valueOf(gis.source), "recordtime", Store.format(gis.recordtime == null ? new Date() : gis.recordtime)));
		}
	}

	/** 文件状态：uploadchunks 为从 1 起连续收到的块（如 "1-3"，没有时为 null），收齐后 url 为下载路径 */
	private static Entity.FSFilesObj fileState(Store.Upload upload) {
		Entity.FSFilesObj f = Build.E.new FSFilesObj();
		f.fileid = upload.fileid;
		f.filename = upload.filename;
		f.length = upload.length;
		f.md5 = upload.md5;
		f.contenttype = upload.contenttype;
		f.enterprisenumber = upload.enterprisenumber;
		f.chunktotal = upload.chunktotal;
		f.chunksize = upload.chunksize;
		int last = 0;
		while (upload.chunks.containsKey(last + 1)) {
			last++;
		}
		f.uploadchunks = last == 0 ? null : last == 1 ? "1" : "1-" + last;
		f.url = upload.url;
		return f;
	}

	/** 块收齐时拼成文件，放到可下载的文件中 */
	private static void complete(Store store, Store.Upload upload) throws Exception {
		if (upload.url != null || upload.chunks.size() < upload.chunktotal) {
			return;
		}
		java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
		for (int i = 1; i <= upload.chunktotal; i++) {
			data.write(upload.chunks.get(i));
		}
		byte[] bytes = data.toByteArray();
		StringBuilder md5 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
			md5.append(String.format("%02x", b));
		}
		if (upload.md5 != null && upload.md5.matches("[0-9a-fA-F]{32}") && !upload.md5.equalsIgnoreCase(md5.toString())) {
			upload.chunks.clear();
			throw new Fail(-30006, "文件校验不符，请重新上传");
		}
		upload.url = "files/" + upload.fileid + "/" + (upload.filename == null ? "file" : upload.filename);
		store.files.put(upload.url, bytes);
		store.add("fsfiles", Store.row("fileid", upload.fileid, "filename", upload.filename, "length",
				String.valueOf(bytes.length), "url", upload.url, "uploadtime", Store.format(new Date())));
		System.out.println("[服务器替身] 文件上传完成：" + upload.url + "（" + bytes.length + " 字节）");
	}
}
