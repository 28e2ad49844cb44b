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
 * 服务器替身：企业离线数据命令（DataFileManagerService）——数据源定义、离线数据文件清单，
 * 以及按请求生成离线数据文件（按清单中该文件的类型）、放到 HTTP 下载中并给出地址。
 * <p>
 * 数据：[datasources] 的 fields 为本地表的列（keyid 取 key 列的值，其余取 table 的同名列）；
 * [datafiles] 的 filetype 3 为 datasourceid 的数据，1 为企业的全部单据（带表单）。文件时间取数据中最晚的
 * updatetime（没有时取 filedate）。数据文件的格式见客户端的 ParseDataUtil：changetime 不晚于
 * 1900-01-01 时给出全部数据（已删除的略去），否则给出 updatetime 在其后的记录，deleted=1 的为删除。
 */
final class OfflineCommands {

	private static final Date ALL_DATA = Store.toDate("1900-01-01 00:00:00");

	private OfflineCommands() {
	}

	static void register(Map<Short, Handler> h, final Store store) {
		h.put(CommandIds.DATAFILE_GETDATASOURCEDEFINE, x -> {
			Build.session(store, x.in.getGuid());
			x.in.getInt32();
			List<Entity.DataSourceObj> result = new ArrayList<Entity.DataSourceObj>();
			for (Store.Row r : store.all("datasources", "enterprisenumber", String.valueOf(x.in.getInt32()))) {
				Entity.DataSourceObj d = Build.E.new DataSourceObj();
				d.datasourceid = r.u("datasourceid");
				d.datasourcename = r.s("datasourcename");
				d.displayname = r.s("displayname");
				d.enterprisenumber = r.i("enterprisenumber");
				String[] names = r.s("fields").split(",");
				d.fields = new Entity.FieldObj[names.length];
				for (int i = 0; i < names.length; i++) {
					Entity.FieldObj f = Build.E.new FieldObj();
					f.datasourceid = d.datasourceid;
					f.fieldname = names[i].trim();
					f.fieldid = Store.stableUuid(d.datasourceid + ":" + f.fieldname);
					f.displayname = f.fieldname;
					f.isprimarykey = "keyid".equals(f.fieldname);
					f.fieldlorder = i;
					d.fields[i] = f;
				}
				result.add(d);
			}
			Entity.write(x.out, result.toArray(new Entity.DataSourceObj[0]));
		});
		h.put(CommandIds.DATAFILE_GETDATAFILELIST, x -> {
			Build.session(store, x.in.getGuid());
			x.in.getInt32();
			List<Entity.DataFileObj> result = new ArrayList<Entity.DataFileObj>();
			for (Store.Row r : store.all("datafiles", "enterprisenumber", String.valueOf(x.in.getInt32()))) {
				Entity.DataFileObj f = Build.E.new DataFileObj();
				f.fileid = r.u("fileid");
				f.filename = r.s("filename");
				f.enterprisenumber = r.i("enterprisenumber");
				f.datasourceid = r.u("datasourceid") != null ? r.u("datasourceid") : f.fileid;
				f.filetype = r.i("filetype");
				f.filestatus = r.i("filestatus");
				f.important = r.s("important");
				f.filedate = fileDate(store, r);
				result.add(f);
			}
			Entity.write(x.out, result.toArray(new Entity.DataFileObj[0]));
		});
		h.put(CommandIds.DATAFILE_GETDATAFILEPATH, x -> {
			Build.session(store, x.in.getGuid());
			x.in.getInt32();
			String ent = String.valueOf(x.in.getInt32());
			x.in.getInt32();
			UUID id = x.in.getGuid();
			Date since = Store.toDate(x.in.getString());
			Store.Row file = id == null ? null : store.first("datafiles", "enterprisenumber", ent, "fileid", id.toString());
			if (file == null) {
				throw new Fail(-30011, "离线数据文件不存在");
			}
			ProtocolStream content = new ProtocolStream();
			String path;
			int type = file.i("filetype");
			if (type == 1) {
				List<Entity.WorkflowObj> workflows = new ArrayList<Entity.WorkflowObj>();
				for (Store.Row r : store.all("workflows", "enterprisenumber", ent)) {
					workflows.add(BusinessCommands.workflow(store, r, true));
				}
				Entity.write(content, workflows.toArray(new Entity.WorkflowObj[0]));
				path = "offline/" + UUID.randomUUID() + ".workflow";
			} else if (type == 3) {
				writeData(store, file, ent, since == null || !since.after(ALL_DATA) ? null : since, content);
				path = "offline/" + UUID.randomUUID() + ".db";
			} else {
				throw new Fail(-30012, "不支持的离线数据文件类型 " + type);
			}
			store.files.put(path, content.toArray());
			Entity.write(x.out, new Entity.DictionaryObj[] { Build.dic("filepath", "http://127.0.0.1:" + store.port + "/" + path) });
		});
	}

	/** 数据的更新时间：数据表中最晚的 updatetime，没有时取清单中的 filedate */
	private static Date fileDate(Store store, Store.Row file) {
		Date latest = file.d("filedate");
		Store.Row source = store.first("datasources", "datasourceid", file.s("datasourceid"));
		List<Store.Row> rows = file.i("filetype") == 1 ? store.all("workflows", "enterprisenumber", file.s("enterprisenumber"))
				: source == null ? new ArrayList<Store.Row>() : store.all(source.s("table"), "enterprisenumber", file.s("enterprisenumber"));
		for (Store.Row r : rows) {
			Date d = r.d(file.i("filetype") == 1 ? "createtime" : "updatetime");
			if (d != null && (latest == null || d.after(latest))) {
				latest = d;
			}
		}
		return latest == null ? new Date(0) : latest;
	}

	/** .db 文件：since 为 null 时是全部数据，否则是 since 之后的变化 */
	private static void writeData(Store store, Store.Row file, String ent, Date since, ProtocolStream out) {
		Store.Row source = store.first("datasources", "datasourceid", file.s("datasourceid"));
		if (source == null) {
			throw new Fail(-30013, "离线数据的数据源不存在");
		}
		String[] titles = source.s("fields").split(",");
		for (int i = 0; i < titles.length; i++) {
			titles[i] = titles[i].trim();
		}
		List<Store.Row> rows = new ArrayList<Store.Row>();
		for (Store.Row r : store.all(source.s("table"), "enterprisenumber", ent)) {
			Date updated = r.d("updatetime");
			if (since == null ? !r.b("deleted") : updated != null && updated.after(since)) {
				rows.add(r);
			}
		}
		out.write(source.s("displayname"));
		out.write(Store.format(new Date()));
		out.write(since == null);
		out.write(titles);
		out.write(rows.size());
		for (Store.Row r : rows) {
			String key = r.s(source.s("key"));
			out.write(r.b("deleted") ? "D" : "M");
			out.write(key);
			String[] values = new String[titles.length];
			for (int i = 0; i < titles.length; i++) {
				values[i] = "keyid".equals(titles[i]) ? key : r.s(titles[i]);
			}
			out.write(values);
		}
	}
}
