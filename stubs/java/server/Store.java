package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * 服务器替身的状态（只在内存中）：从一个数据文件载入的各张表，加上运行中产生的会话、短信验证码、
 * 上传中的文件与可下载的文件。所有读写都在 StandInServer 对本对象加的锁内进行。
 * <p>
 * 数据文件格式（UTF-8 文本）：以 # 开头的行与空行略过；“[表名]”开始一张表，下一行是以 | 分隔的列名，
 * 其后每行一条记录（值以 | 分隔，两端空白去掉，缺的值为空串）；“[text 名称]”开始一段原样保存的文本
 * （如表单 XML），直到下一个“[...]”行。日期写作 yyyy-MM-dd HH:mm:ss。
 */
final class Store {

	static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** 一条记录：列名 → 值（值不为 null） */
	static final class Row extends LinkedHashMap<String, String> {
		private static final long serialVersionUID = 1L;

		String s(String column) {
			String value = get(column);
			return value == null ? "" : value;
		}

		int i(String column) {
			return toInt(s(column), 0);
		}

		boolean b(String column) {
			String value = s(column);
			return "1".equals(value) || "true".equalsIgnoreCase(value);
		}

		Date d(String column) {
			return toDate(s(column));
		}

		UUID u(String column) {
			return toUuid(s(column));
		}
	}

	/** 一张表：列名与记录 */
	static final class Table {
		final List<String> columns = new ArrayList<String>();
		final List<Row> rows = new ArrayList<Row>();
	}

	/** 一个分块上传中的文件 */
	static final class Upload {
		String fileid;
		String filename;
		int length;
		int chunktotal;
		int chunksize;
		String contenttype;
		String md5;
		int enterprisenumber;
		final Map<Integer, byte[]> chunks = new HashMap<Integer, byte[]>();
		String url;
	}

	final Map<String, Table> tables = new LinkedHashMap<String, Table>();
	final Map<String, String> texts = new HashMap<String, String>();
	/** 会话 → 用户号码；一个帐号只有一个有效会话，在别处登录即顶掉旧会话 */
	final Map<UUID, Integer> sessions = new HashMap<UUID, Integer>();
	/** 验证码：号码（或 "quick:" + 手机号码）→ {验证码, 发出时间} */
	final Map<String, String[]> codes = new HashMap<String, String[]>();
	/** 已发出的短信：{手机号码, 内容} */
	final List<String[]> sentSms = new ArrayList<String[]>();
	final Map<String, Upload> uploads = new HashMap<String, Upload>();
	/** 可经 HTTP 下载的文件：路径（不带开头的 /）→ 内容 */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final Random random = new Random();
	/** 替身自己监听的端口（服务器列表中端口留空的代理即指向它） */
	int port;

	static Store load(File file) throws IOException {
		Store store = new Store();
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
		try {
			Table table = null;
			StringBuilder text = null;
			String textName = null;
			String line;
			while ((line = reader.readLine()) != null) {
				String trimmed = line.trim();
				if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
					if (textName != null) {
						store.texts.put(textName, text.toString().trim());
					}
					String name = trimmed.substring(1, trimmed.length() - 1).trim();
					table = null;
					textName = null;
					if (name.startsWith("text ")) {
						textName = name.substring(5).trim();
						text = new StringBuilder();
					} else {
						table = store.table(name);
					}
					continue;
				}
				if (textName != null) {
					text.append(line).append('\n');
					continue;
				}
				if (trimmed.isEmpty() || trimmed.startsWith("#") || table == null) {
					continue;
				}
				String[] cells = trimmed.split("\\|", -1);
				if (table.columns.isEmpty()) {
					for (String cell : cells) {
						table.columns.add(cell.trim());
					}
					continue;
				}
				Row row = new Row();
				for (int i = 0; i < table.columns.size(); i++) {
					row.put(table.columns.get(i), i < cells.length ? cells[i].trim() : "");
				}
				table.rows.add(row);
			}
			if (textName != null) {
				store.texts.put(textName, text.toString().trim());
			}
		} finally {
			reader.close();
		}
		for (Row row : store.rows("files")) {
			store.files.put(row.s("path"), row.s("content").getBytes(StandardCharsets.UTF_8));
		}
		return store;
	}

	/** 取表，没有时建一张空表 */
	Table table(String name) {
		Table table = tables.get(name);
		if (table == null) {
			table = new Table();
			tables.put(name, table);
		}
		return table;
	}

	List<Row> rows(String table) {
		return table(table).rows;
	}

	/** 列值全部相等的记录；pairs 为 列名, 值, 列名, 值 ... */
	List<Row> all(String table, String... pairs) {
		List<Row> result = new ArrayList<Row>();
		for (Row row : rows(table)) {
			if (matches(row, pairs)) {
				result.add(row);
			}
		}
		return result;
	}

	Row first(String table, String... pairs) {
		for (Row row : rows(table)) {
			if (matches(row, pairs)) {
				return row;
			}
		}
		return null;
	}

	/** 按表的列补齐后加入；表里没有的列也加为新列 */
	Row add(String name, Row row) {
		Table table = table(name);
		for (String column : row.keySet()) {
			if (!table.columns.contains(column)) {
				table.columns.add(column);
			}
		}
		Row full = new Row();
		for (String column : table.columns) {
			full.put(column, row.s(column));
		}
		table.rows.add(full);
		return full;
	}

	static Row row(String... pairs) {
		Row row = new Row();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			row.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
		}
		return row;
	}

	private static boolean matches(Row row, String... pairs) {
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			if (!row.s(pairs[i]).equals(pairs[i + 1])) {
				return false;
			}
		}
		return true;
	}

	// ---------------- 帐号与会话 ----------------

	/** 按手机号码或用户号码找帐号 */
	Row account(String number) {
		if (number == null || number.trim().isEmpty()) {
			return null;
		}
		number = number.trim();
		Row row = first("accounts", "mobile", number);
		return row != null ? row : first("accounts", "usernumber", number);
	}

	Row account(int usernumber) {
		return first("accounts", "usernumber", String.valueOf(usernumber));
	}

	int nextNumber(String table, String column, int floor) {
		int max = floor;
		for (Row row : rows(table)) {
			max = Math.max(max, row.i(column));
		}
		return max + 1;
	}

	UUID openSession(int usernumber) {
		sessions.values().removeIf(user -> user == usernumber);
		UUID session = UUID.randomUUID();
		sessions.put(session, usernumber);
		return session;
	}

	/** 由会话得到用户号码；会话无效时为 0 */
	int userOf(UUID session) {
		Integer user = session == null ? null : sessions.get(session);
		return user == null ? 0 : user;
	}

	// ---------------- 短信网关 ----------------

	/** 发出 6 位验证码：记在 key 下，并由短信网关（标准输出）发往 mobile */
	String sendCode(String key, String mobile, String purpose) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(key, new String[] { code, String.valueOf(System.currentTimeMillis()) });
		sendSms(mobile, "您的" + purpose + "验证码是 " + code + "，10 分钟内有效。");
		return code;
	}

	/** 核对并用掉验证码 */
	boolean checkCode(String key, String code) {
		String[] sent = codes.get(key);
		if (sent == null || code == null || !sent[0].equals(code.trim())
				|| System.currentTimeMillis() - Long.parseLong(sent[1]) > 10 * 60 * 1000L) {
			return false;
		}
		codes.remove(key);
		return true;
	}

	void sendSms(String mobile, String text) {
		sentSms.add(new String[] { mobile, text });
		System.out.println("[短信网关] 发往 " + mobile + "：" + text);
	}

	// ---------------- 值的转换 ----------------

	static int toInt(String value, int fallback) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	static Date toDate(String value) {
		if (value == null || value.trim().isEmpty()) {
			return null;
		}
		if ("now".equals(value.trim())) {
			return new Date();
		}
		try {
			return new SimpleDateFormat(DATE_FORMAT).parse(value.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	static String format(Date date) {
		return date == null ? "" : new SimpleDateFormat(DATE_FORMAT).format(date);
	}

	static UUID toUuid(String value) {
		try {
			return value == null || value.trim().isEmpty() ? null : UUID.fromString(value.trim());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** 由名称得到固定的 UUID，用于数据文件里没写 id 的记录 */
	static UUID stableUuid(String name) {
		return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}
}
