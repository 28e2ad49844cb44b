package ixrenix.software.easyinfo.component;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ixrenix.exception.AppException;
import ixrenix.exception.ErrorCodes;
import ixrenix.util.binarystream.BitConverter;

/**
 * HTTP 连接通道：协议数据作为 POST 请求体发往 http://ip:port/，应答体即协议数据。
 * 帧格式与 SocketChannel 相同（Int32 长度，含自身 4 字节，后接数据）。
 */
final class HttpChannel extends TcpChannel {

	private HttpURLConnection connection;

	public HttpChannel(String ip, int port, int cTimeout) {
		super(ip, port, cTimeout);
	}

	@Override
	public boolean isConnected() {
		return connection != null;
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		return connection.getOutputStream();
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return connection.getInputStream();
	}

	@Override
	public void connect(int rTimeout) throws AppException {
		try {
			connection = (HttpURLConnection) new URL("http", ip, port, "/").openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(rTimeout);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/octet-stream");
		} catch (IOException e) {
			throw ErrorCodes.connectFailed(e.toString());
		}
	}

	@Override
	public int send(OutputStream out, byte[] inData) throws AppException {
		if (out == null || inData == null) {
			throw ErrorCodes.sendFailed("no data");
		}
		int l = inData.length + 4;
		try {
			out.write(BitConverter.getBytes(l));
			out.write(inData);
			out.flush();
		} catch (IOException e) {
			throw ErrorCodes.sendFailed(e.toString());
		}
		return l;
	}

	@Override
	public byte[] receive(InputStream in) throws AppException {
		if (in == null) {
			throw ErrorCodes.receiveFailed("no input");
		}
		try {
			byte[] head = new byte[4];
			if (read(in, head) != head.length) {
				return null;
			}
			byte[] data = new byte[BitConverter.toInt32(head) - head.length];
			if (read(in, data) != data.length) {
				return null;
			}
			return data;
		} catch (Exception e) {
			throw ErrorCodes.receiveFailed(e.toString());
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public byte[] receive2(InputStream in) throws AppException {
		return receive(in);
	}

	@Override
	public byte[] receive3(InputStream in) throws AppException {
		return receive(in);
	}

	private static int read(InputStream in, byte[] data) throws IOException {
		int offset = 0;
		while (offset < data.length) {
			int n = in.read(data, offset, data.length - offset);
			if (n < 0) {
				break;
			}
			offset += n;
		}
		return offset;
	}

	@Override
	public void close() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}
}
