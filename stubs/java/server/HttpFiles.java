package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * 服务器替身的文件下载（HTTP/1.0，GET 与 POST，支持 Range: bytes=a- 与 bytes=a-b），
 * 提供 Store.files 中的文件：程序更新包、收齐的上传文件、资讯文件等，以及随下载计算的通讯录数据包。
 */
final class HttpFiles {

	private HttpFiles() {
	}

	static void serve(Store store, String start, InputStream in, OutputStream out) throws IOException {
		String head = start + readHead(in);
		String[] lines = head.split("\r\n");
		String[] request = lines[0].split(" ");
		String path = request.length > 1 ? request[1] : "/";
		int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		path = URLDecoder.decode(path, "UTF-8");
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		String range = null;
		int bodyLength = 0;
		for (String line : lines) {
			if (line.toLowerCase().startsWith("range:")) {
				range = line.substring(6).trim();
			} else if (line.toLowerCase().startsWith("content-length:")) {
				bodyLength = Store.toInt(line.substring(15), 0);
			}
		}
		// POST 的请求体不用，读掉以免关闭时对方收到复位
		StandInServer.readFully(in, new byte[Math.max(0, Math.min(bodyLength, 1 << 20))]);
		byte[] data;
		synchronized (store) {
			data = store.files.get(path);
			data = data != null ? data : ContactCommands.contactPackage(store, path);
		}
		System.out.println("[服务器替身] HTTP " + request[0] + " /" + path + (data == null ? " → 404" : ""));
		if (data == null) {
			byte[] text = "not found".getBytes(StandardCharsets.UTF_8);
			write(out, "404 Not Found", "Content-Length: " + text.length + "\r\n", text, 0, text.length);
			return;
		}
		int from = 0;
		int to = data.length - 1;
		if (range != null && range.startsWith("bytes=")) {
			String[] parts = range.substring(6).split("-", -1);
			from = Store.toInt(parts[0], 0);
			if (parts.length > 1 && !parts[1].trim().isEmpty()) {
				to = Math.min(to, Store.toInt(parts[1], to));
			}
			if (from > to) {
				write(out, "416 Range Not Satisfiable", "Content-Range: bytes */" + data.length + "\r\n", data, 0, 0);
				return;
			}
			write(out, "206 Partial Content", "Content-Length: " + (to - from + 1) + "\r\nContent-Range: bytes " + from
					+ "-" + to + "/" + data.length + "\r\n", data, from, to - from + 1);
			return;
		}
		write(out, "200 OK", "Content-Length: " + data.length + "\r\n", data, 0, data.length);
	}

	/** 读到空行为止的请求头 */
	private static String readHead(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int last = 0;
		int b;
		while ((b = in.read()) >= 0) {
			head.write(b);
			last = (last << 8) | b;
			if (last == 0x0D0A0D0A) {
				break;
			}
		}
		return new String(head.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	private static void write(OutputStream out, String status, String headers, byte[] data, int offset, int length)
			throws IOException {
		String head = "HTTP/1.0 " + status + "\r\nContent-Type: application/octet-stream\r\n" + headers
				+ "Connection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(data, offset, length);
		out.flush();
	}
}
