package server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.protocol.CommandIds;
import ixrenix.util.binarystream.BitConverter;

/**
 * 服务器替身：代替本应用的服务器，供本地运行与测试（纯 Java，不用 Android 类）。
 * 在 127.0.0.1 上监听，每个连接读一个请求（Int32 长度，含自身 4 字节，然后是请求内容；带代理转发信封的先拆开），
 * 以同样的编码、版本、命令号应答：Int32 错误码、String 消息、应答体，答完即关闭连接。
 * 命令号取自客户端的 CommandIds，编解码用项目自己的 ProtocolStream 与 Entity，两端字节一致。
 * 以 "GET " 或 "POST" 开头的连接按 HTTP 处理，提供 Store.files 中的文件下载（如程序更新包）。
 * <p>
 * 启动：java -cp target/classes:&lt;Maven 类路径&gt; server.StandInServer [端口，默认 10352] [数据文件，默认 stubs/data/standin-data.txt]
 * 测试内启动：int port = StandInServer.start(0); ... StandInServer.stop();
 */
public final class StandInServer {

	public static final int DEFAULT_PORT = 10352;
	public static final String DEFAULT_DATA = "stubs/data/standin-data.txt";

	/** 请求内容的上限 */
	private static final int MAX_REQUEST = 64 * 1024 * 1024;

	/** 处理一个命令：从 x.in 读参数，向 x.out 写应答体，出错时抛 Fail */
	interface Handler {
		void handle(Exchange x) throws Exception;
	}

	/** 以错误码应答 */
	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** 一次请求与它的应答 */
	static final class Exchange {
		final ProtocolStream in;
		final short encoding;
		final byte version;
		final short command;
		/** 收齐请求所用的毫秒数与请求的字节数（测速用） */
		final long receiveMillis;
		final int requestLength;
		final ProtocolStream out = new ProtocolStream();
		int code = 0;
		String message = "";

		Exchange(byte[] payload, long receiveMillis) {
			in = new ProtocolStream(payload);
			encoding = in.getInt16();
			in.StringEncoding = encoding;
			version = in.getByte();
			command = in.getInt16();
			out.StringEncoding = encoding;
			this.receiveMillis = receiveMillis;
			this.requestLength = payload.length + 4;
		}

		byte[] reply() {
			ProtocolStream reply = new ProtocolStream();
			reply.StringEncoding = encoding;
			reply.write(encoding);
			reply.writeByte(version);
			reply.write(command);
			reply.write(code);
			reply.write(message);
			if (code >= 0) {
				byte[] body = out.toArray();
				reply.write(body, 0, body.length);
			}
			return reply.toArray();
		}
	}

	private static StandInServer running;

	private final ServerSocket serverSocket;
	private final Store store;
	private final Map<Short, Handler> handlers = new HashMap<Short, Handler>();
	private final Map<Short, String> names = new HashMap<Short, String>();
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stand-in");
		t.setDaemon(true);
		return t;
	});

	private StandInServer(int port, Store store) throws IOException {
		this.store = store;
		AccountCommands.register(handlers, store);
		ContactCommands.register(handlers, store);
		BusinessCommands.register(handlers, store);
		MediaCommands.register(handlers, store);
		OfflineCommands.register(handlers, store);
		ChatMessages.startPushing(store);
		for (Field field : CommandIds.class.getFields()) {
			if (field.getType() == short.class) {
				try {
					names.put(field.getShort(null), field.getName());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		store.port = serverSocket.getLocalPort();
		Thread accept = new Thread(this::acceptLoop, "stand-in-accept");
		accept.setDaemon(true);
		accept.start();
	}

	/** 在 127.0.0.1 上启动（port 为 0 时取空闲端口），数据取自 DEFAULT_DATA 或系统属性 standin.data；返回端口 */
	public static synchronized int start(int port) throws IOException {
		if (running != null) {
			return running.serverSocket.getLocalPort();
		}
		String data = System.getProperty("standin.data", DEFAULT_DATA);
		running = new StandInServer(port, Store.load(new File(data)));
		return running.serverSocket.getLocalPort();
	}

	public static synchronized void stop() {
		if (running != null) {
			try {
				running.serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			running.pool.shutdownNow();
			running = null;
		}
	}

	/** 运行中的替身的状态（测试读验证码等用），未启动时为 null */
	static synchronized Store store() {
		return running == null ? null : running.store;
	}

	/** 最近一次发往该手机号码的短信内容，没有时为 null（测试用） */
	public static synchronized String lastSms(String mobile) {
		Store store = store();
		if (store == null) {
			return null;
		}
		synchronized (store) {
			for (int i = store.sentSms.size() - 1; i >= 0; i--) {
				if (store.sentSms.get(i)[0].equals(mobile)) {
					return store.sentSms.get(i)[1];
				}
			}
		}
		return null;
	}

	/** 运行中的替身某张表中符合 列名, 值, ... 的记录（副本），未启动时为空（测试用） */
	public static synchronized List<Map<String, String>> rows(String table, String... pairs) {
		List<Map<String, String>> copies = new ArrayList<Map<String, String>>();
		Store store = store();
		if (store != null) {
			synchronized (store) {
				for (Store.Row row : store.all(table, pairs)) {
					copies.add(new HashMap<String, String>(row));
				}
			}
		}
		return copies;
	}

	/** 运行中的替身某张表中加一行 列名, 值, ...（测试用） */
	public static synchronized void add(String table, String... pairs) {
		Store store = store();
		Store.Row row = new Store.Row();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			row.put(pairs[i], pairs[i + 1]);
		}
		synchronized (store) {
			store.add(table, row);
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		if (args.length > 1) {
			System.setProperty("standin.data", args[1]);
		}
		int bound = start(port);
		System.out.println("服务器替身已在 127.0.0.1:" + bound + " 上监听，数据文件 " + System.getProperty("standin.data", DEFAULT_DATA));
		Thread.currentThread().join();
	}

	private void acceptLoop() {
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				pool.execute(() -> serve(socket));
			} catch (IOException e) {
				if (!serverSocket.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	private void serve(Socket socket) {
		try {
			socket.setSoTimeout(60000);
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			byte[] head = new byte[4];
			// 只连接不发送的连接（上传通道、日志服务器的连通检查）读到流结束即放下
			if (!readFully(in, head)) {
				return;
			}
			String start = new String(head, StandardCharsets.ISO_8859_1);
			if (start.equals("GET ") || start.equals("POST")) {
				HttpFiles.serve(store, start, in, out);
				return;
			}
			long begin = System.currentTimeMillis();
			int length = BitConverter.toInt32(head);
			if (length < 4 + 5 || length > MAX_REQUEST) {
				return;
			}
			byte[] payload = new byte[length - 4];
			if (!readFully(in, payload)) {
				return;
			}
			long millis = System.currentTimeMillis() - begin;
			byte[] reply = dispatch(unwrap(payload), millis);
			// 长度与内容一次写出：客户端一次 read 取 4 字节长度，取不全即当作没有应答
			byte[] framed = new byte[reply.length + 4];
			System.arraycopy(BitConverter.getBytes(framed.length), 0, framed, 0, 4);
			System.arraycopy(reply, 0, framed, 4, reply.length);
			out.write(framed);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 拆代理转发信封：Int16 0、String "ip:port"（Int32 字节数 + 内容）、Int32（内层长度 + 4）、内层请求。
	 * 普通请求以 Int16 编码、byte 版本开头，长度对不上时原样返回。
	 */
	static byte[] unwrap(byte[] payload) {
		if (payload.length < 10 || payload[0] != 0 || payload[1] != 0) {
			return payload;
		}
		ProtocolStream stream = new ProtocolStream(payload);
		stream.getInt16();
		int textLength = stream.getInt32();
		if (textLength <= 0 || textLength > 255 || 6 + textLength + 4 > payload.length) {
			return payload;
		}
		stream.setPosition(6 + textLength);
		int innerLength = stream.getInt32() - 4;
		if (innerLength != payload.length - (10 + textLength)) {
			return payload;
		}
		byte[] inner = new byte[innerLength];
		stream.read(inner, 0, innerLength);
		return inner;
	}

	private byte[] dispatch(byte[] payload, long millis) {
		Exchange x = new Exchange(payload, millis);
		Handler handler = handlers.get(x.command);
		if (handler == null) {
			x.code = -10404;
			x.message = "不支持的命令 " + x.command;
		} else {
			synchronized (store) {
				try {
					handler.handle(x);
				} catch (Fail f) {
					x.code = f.code;
					x.message = f.getMessage();
				} catch (Exception e) {
					e.printStackTrace();
					x.code = -10500;
					x.message = "服务器处理出错：" + e;
				}
			}
		}
		String name = names.containsKey(x.command) ? names.get(x.command) : String.valueOf(x.command);
		System.out.println("[服务器替身] " + name + " → " + x.code + (x.message.isEmpty() ? "" : " " + x.message));
		return x.reply();
	}

	static boolean readFully(InputStream in, byte[] buffer) throws IOException {
		int done = 0;
		while (done < buffer.length) {
			int n = in.read(buffer, done, buffer.length - done);
			if (n < 0) {
				return false;
			}
			done += n;
		}
		return true;
	}
}
