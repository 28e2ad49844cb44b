package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ixrenix.software.model.Entity;

/**
 * 服务器替身的通用数据源：按名称执行数据文件 [queries] 表中定义的查询，作用于 Store 的各张表。
 * <p>
 * 不认识的数据源 ID 带 uploadType tableDataSource 时（表上传），按参数 tableName 作数据源名。
 * queries 的列：name（数据源名）| op（select、insert、update、delete）| table | key（主键列）|
 * where（列=参数;...，参数为空的条件略过；'文字' 为常量；参数值写作 'a','b' 时匹配其中任一项；几组条件以 " or " 分开时符合任一组即可）| set（insert、update 时写的列，值可为 参数、'文字'、now、newid）|
 * order（列 或 列 desc）| after（参数：只取主键等于该值的记录之后的记录）| page（页号参数,页大小参数，或固定的页大小）|
 * result（rows 返回记录，status 返回一行 resultcode/resultmessage/updatetime）。
 * insert 带 where 时，已有符合的记录就直接返回它；新记录的各列先取同名参数，主键为空时取新的 UUID。
 * 答出的值中的 {port} 换成替身自己监听的端口（如资讯文件的下载地址）。
 */
final class DataSources {

	private DataSources() {
	}

	/** 执行数据源 name，每组参数执行一次，结果依次拼接 */
	static Entity.DataSourceMessageOutputObj run(Store store, String name, List<Map<String, String>> paramSets) {
		Store.Row query = store.first("queries", "name", name == null ? "" : name);
		if (query == null && !paramSets.isEmpty() && "tableDataSource".equals(paramSets.get(0).get("uploadtype"))) {
			// 表上传（如评论）每次用新的数据源 ID：按它带的 tableName 找查询
			query = store.first("queries", "name", paramSets.get(0).get("tablename"));
		}
		if (query == null) {
			throw new StandInServer.Fail(-30001, "数据源不存在：" + name);
		}
		List<Store.Row> rows = new ArrayList<Store.Row>();
		for (Map<String, String> params : paramSets) {
			rows.addAll(execute(store, query, params));
		}
		Entity.DataSourceMessageOutputObj output = Build.E.new DataSourceMessageOutputObj();
		output.DataSourceID = name;
		output.Values = new Entity.RowObj[rows.size()];
		for (int i = 0; i < rows.size(); i++) {
			Entity.RowObj row = Build.E.new RowObj();
			row.RowIndex = i + 1; // 行号从 1 开始，同本地表的读出
			row.RowKey = rows.get(i).s(query.s("key"));
			row.Values = new Entity.DictionaryObj[rows.get(i).size()];
			int j = 0;
			for (Map.Entry<String, String> cell : rows.get(i).entrySet()) {
				row.Values[j++] = Build.dic(cell.getKey(), cell.getValue().replace("{port}", String.valueOf(store.port)));
			}
			output.Values[i] = row;
		}
		return output;
	}

	/** 参数名不分大小写 */
	static Map<String, String> params(Entity.DictionaryObj[] values) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; values != null && i < values.length; i++) {
			if (values[i] != null && values[i].Itemcode != null) {
				params.put(values[i].Itemcode.toLowerCase(), values[i].Itemname == null ? "" : values[i].Itemname);
			}
		}
		return params;
	}

	private static List<Store.Row> execute(Store store, Store.Row query, Map<String, String> params) {
		String op = query.s("op");
		String table = query.s("table");
		String key = query.s("key");
		List<Store.Row> matched = new ArrayList<Store.Row>();
		List<List<String[]>> alternatives = new ArrayList<List<String[]>>();
		for (String alternative : query.s("where").split(" or ")) {
			alternatives.add(terms(alternative, params));
		}
		List<String[]> where = alternatives.get(0);
		for (Store.Row row : store.rows(table)) {
			boolean any = false;
			for (List<String[]> alternative : alternatives) {
				boolean ok = true;
				for (String[] term : alternative) {
					ok &= row.s(term[0]).equals(term[1]) || quoted(term[1]).contains("'" + row.s(term[0]) + "'");
				}
				any |= ok;
			}
			if (any) {
				matched.add(row);
			}
		}
		List<Store.Row> affected;
		if ("select".equals(op)) {
			affected = select(query, matched, params, key);
		} else if ("insert".equals(op)) {
			if (!where.isEmpty() && !matched.isEmpty()) {
				affected = matched.subList(0, 1);
			} else {
				Store.Row row = new Store.Row();
				for (String column : store.table(table).columns) {
					row.put(column, params.containsKey(column.toLowerCase()) ? params.get(column.toLowerCase()) : "");
				}
				apply(row, query.s("set"), params);
				if (!key.isEmpty() && row.s(key).isEmpty()) {
					row.put(key, UUID.randomUUID().toString());
				}
				affected = Collections.singletonList(store.add(table, row));
			}
		} else if ("update".equals(op)) {
			affected = where.isEmpty() ? new ArrayList<Store.Row>() : matched;
			for (Store.Row row : affected) {
				apply(row, query.s("set"), params);
			}
		} else if ("delete".equals(op)) {
			affected = where.isEmpty() ? new ArrayList<Store.Row>() : matched;
			store.rows(table).removeAll(affected);
		} else {
			throw new StandInServer.Fail(-30002, "数据源定义有误：" + query.s("name"));
		}
		if ("status".equals(query.s("result"))) {
			boolean ok = !affected.isEmpty();
			return Collections.singletonList(Store.row("resultcode", String.valueOf(ok), "resultmessage",
					ok ? "操作成功" : "没有符合条件的记录", "updatetime", Store.format(new Date())));
		}
		return affected;
	}

	private static List<Store.Row> select(Store.Row query, List<Store.Row> rows, Map<String, String> params, String key) {
		rows = new ArrayList<Store.Row>(rows);
		String order = query.s("order");
		if (!order.isEmpty()) {
			final String column = order.split(" ")[0];
			final boolean desc = order.endsWith(" desc");
			rows.sort((a, b) -> desc ? b.s(column).compareTo(a.s(column)) : a.s(column).compareTo(b.s(column)));
		}
		String after = value(query.s("after"), params);
		if (!after.isEmpty()) {
			for (int i = 0; i < rows.size(); i++) {
				if (rows.get(i).s(key).equals(after)) {
					rows = rows.subList(i + 1, rows.size());
					break;
				}
			}
		}
		String page = query.s("page");
		if (!page.isEmpty()) {
			String[] parts = page.split(",");
			int index = parts.length > 1 ? Math.max(1, Store.toInt(value(parts[0], params), 1)) : 1;
			int size = Store.toInt(parts.length > 1 ? value(parts[1], params) : parts[0], 0);
			if (size > 0) {
				int from = Math.min(rows.size(), (index - 1) * size);
				rows = rows.subList(from, Math.min(rows.size(), from + size));
			}
		}
		return rows;
	}

	/** 写作 'a','b' 的参数值（如多选删除的编号）：匹配其中任一项，同 SQL 的 in ('a','b')；否则为空串 */
	private static String quoted(String value) {
		return value.matches("'[^']*'(,'[^']*')*") ? value : "";
	}

	/** "列=参数;..." 中值不为空的项：{列, 值} */
	private static List<String[]> terms(String spec, Map<String, String> params) {
		List<String[]> terms = new ArrayList<String[]>();
		for (String term : spec.split(";")) {
			int eq = term.indexOf('=');
			if (eq > 0) {
				String value = value(term.substring(eq + 1).trim(), params);
				if (!value.isEmpty()) {
					terms.add(new String[] { term.substring(0, eq).trim(), value });
				}
			}
		}
		return terms;
	}

	private static void apply(Store.Row row, String spec, Map<String, String> params) {
		for (String term : spec.split(";")) {
			int eq = term.indexOf('=');
			if (eq > 0) {
				String source = term.substring(eq + 1).trim();
				String value = "now".equals(source) ? Store.format(new Date())
						: "newid".equals(source) ? UUID.randomUUID().toString() : value(source, params);
				row.put(term.substring(0, eq).trim(), value);
			}
		}
	}

	/** 参数的值（'文字' 为常量），没有时为空串 */
	private static String value(String source, Map<String, String> params) {
		source = source.trim();
		if (source.length() >= 2 && source.startsWith("'") && source.endsWith("'")) {
			return source.substring(1, source.length() - 1);
		}
		String value = params.get(source.toLowerCase());
		return value == null ? "" : value;
	}
}
