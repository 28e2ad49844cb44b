/*
 * Carries length-prefixed messages over one java.net.Socket. The constructor resolves the address,
 * and connect opens the socket once with keep-alive and a read timeout. send writes a 4-byte
 * length header followed by the payload, and the three receive variants read such a header and
 * then the body. The header value counts its own 4 bytes as well as the payload. Failures surface
 * as AppException built by ErrorCodes, and connect, send and receive also post them to
 * CrashReport. close discards the socket, so a closed channel cannot connect again.
 */
package ixrenix.software.easyinfo.component;

import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.MobileLogUtil;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.HashMap;
import java.util.Map;

import ixrenix.exception.AppException;
import ixrenix.exception.ErrorCodes;
import ixrenix.util.binarystream.BitConverter;
import ixrenix.util.binarystream.MemoryStream;

/**
 * Socket 连接通道
 */
final class SocketChannel extends TcpChannel {
	public static final String TAG = "SocketChannel";

	/**
	 * Created unconnected here and opened by connect; close sets it to null, after which connect
	 * always throws and isConnected returns false.
	 */
	private Socket server = new Socket();

	private SocketAddress socketAddress;

	/**
	 * These private fields hide the TcpChannel fields of the same name and feed only the
	 * diagnostic messages.
	 */
	private String ip;

	private int port;

	public Socket getServer() {
		return server;
	}

	public SocketChannel(String ip, int port, int cTimeout) {
		super(ip, port, cTimeout);

		this.socketAddress = new InetSocketAddress(ip, port);

		// An unresolved host keeps the caller's string, while a resolved one is replaced by its
		// numeric address text, so messages show the address rather than the host name.
		this.ip = ((InetSocketAddress) this.socketAddress).isUnresolved() ? ip : ((InetSocketAddress) this.socketAddress).getAddress().getHostAddress();
		this.port = ((InetSocketAddress) this.socketAddress).getPort();
		Log.d(TAG, "get channel ip here: " + ip + " : " + port);
	}

	@Override
	public boolean isConnected() {
		return server != null && server.isConnected();
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		return server.getOutputStream();
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return server.getInputStream();
	}

	@Override
	public void connect(int rTimeout) throws AppException {
		// server is null only after close; the failure is written to the mobile log and
		// CrashReport before the localized connection error is thrown.
		if (server == null) {
			Map<String, String> customMessage = new HashMap<String, String>();
			customMessage.put("customMessage", "网络连接失败 ip:port ["+ip+":"+port+"]");
			customMessage.put("codePath", "SocketChannel -> connect");
			MobileLogUtil.saveMobileLog(1, 3072, customMessage);
			CrashReport.postCatchedException(new Exception(" ip:port " + ip + ":" + port + " socket通道为空，链接错误"));
			throw ErrorCodes.connectFailed(
					XtionApplication.getInstance().getResources().getString(R.string.network_connection_error));
		}

		// An already connected socket is left as it is, so a repeated call does nothing.
		if (!server.isConnected()) {
			try {
				// rTimeout serves as the connect timeout and, below, as the read timeout for later
				// receive calls; the cTimeout given to the constructor is not used here.
				server.connect(socketAddress, rTimeout);

				server.setKeepAlive(true);
				server.setSoTimeout(rTimeout);
			} catch (Exception e) {
				e.printStackTrace();
				Map<String, String> customMessage = new HashMap<String, String>();
				customMessage.put("customMessage", "网络连接失败 ip:port ["+ip+":"+port+"]");
				customMessage.put("codePath", "SocketChannel -> connect");
				MobileLogUtil.saveMobileLog(1, 3072, customMessage);
				CrashReport.postCatchedException(new Exception(" ip:port " + ip + ":" + port + " socket连接失败: " + e.toString()));
				throw ErrorCodes.connectFailed(
						XtionApplication.getInstance().getResources().getString(R.string.network_connection_error));
			}
		}
	}

	@Override
	public int send(OutputStream connection, byte[] inData) throws AppException {
		if (connection == null || inData == null) {
			throw ErrorCodes.connectFailed(XtionApplication.getInstance().getResources().getString(R.string.senddata_isempty));
		}

		// The header value is the payload length plus the 4 header bytes: a 10-byte payload gives
		// 14, so 14 bytes are written in total and 14 is returned.
		int l = inData.length + 4;
		try {
			byte[] b = BitConverter.getBytes(l);

			// Header and payload go out as two writes and one flush; the header's byte order is
			// whatever BitConverter.getBytes produces, and the receive methods decode it with
			// BitConverter.toInt32.
			connection.write(b);
			connection.write(inData);
			connection.flush();
		} catch (IOException e) {
			CrashReport.postCatchedException(new Exception(" ip:port " + ip + ":" + port + " socket发送失败: " + e.toString()));
			throw ErrorCodes.sendFailed(XtionApplication.getInstance().getResources().getString(R.string.unable_send_information));
		}
		return l;
	}

	/** Reads the 4-byte length header, which may arrive in pieces; returns the number of bytes read. */
	private static int readLength(InputStream in, byte[] bufferLength) throws IOException {
		// The loop stops early only at end of stream. A first read of -1 or 0 is returned
		// unchanged, and a stream that ends after 2 bytes returns 2; callers treat anything but 4
		// as no message.
		int read = in.read(bufferLength);
		while (read > 0 && read < bufferLength.length) {
			int count = in.read(bufferLength, read, bufferLength.length - read);
			if (count < 0) {
				break;
			}
			read += count;
		}
		return read;
	}

	@Override
	public byte[] receive(InputStream in) throws AppException {
		if (in == null) {
			throw ErrorCodes.connectFailed(XtionApplication.getInstance().getResources().getString(R.string.receive_empty_data));
		}

		byte[] rData = null;
		//读取
		MemoryStream memoryStream = new MemoryStream();
		WeakReference<MemoryStream> ms = null;
		try {
			int size = 512 * 1;//512 字节的缓存区

			byte[] buffer = new byte[size];
			ms = new WeakReference<MemoryStream>(memoryStream);
			byte[] bufferLength = new byte[4];

			int currentStreamLength = 0;
			int streamLength = 0;

			currentStreamLength = readLength(in, bufferLength);
			// A short or missing header makes receive return null, and the finally block still
			// closes the stream.
			if (currentStreamLength != bufferLength.length) {
				return null;
			}

			// streamLength counts the header, so length starts at 4: a header of 14 keeps reading
			// until 10 more bytes have arrived.
			streamLength = BitConverter.toInt32(bufferLength);
			int length = currentStreamLength;//4

			while (length < streamLength) {
				// Each read asks for a full 512-byte buffer, not only the bytes still missing; end
				// of stream ends the loop with whatever has been collected.
				currentStreamLength = in.read(buffer);
				if (currentStreamLength <= 0) {
					break;
				}

				memoryStream.write(buffer, 0, currentStreamLength);

				length += currentStreamLength;
			}

			rData = memoryStream.toArray();
			return rData;//返回数据
		} catch (Exception e) {
			CrashReport.postCatchedException(new Exception(" ip:port " + ip + ":" + port + " socket接收失败: " + e.toString()));
			throw ErrorCodes.receiveFailed(e.toString());
		} catch (Error e) {
			CrashReport.postCatchedException(new Exception(" ip:port " + ip + ":" + port + " socket接收失败: " + e.toString()));
			throw ErrorCodes.receiveFailed(e.toString());
		} finally {
			// Runs on every exit, including the null return. Closing a stream returned by
			// Socket.getInputStream also closes its socket, so that socket cannot be used again
			// after receive.
			memoryStream.clear();
			if (ms != null) {
				ms.clear();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public byte[] receive2(InputStream in) throws AppException {
		if (in == null) {
			throw ErrorCodes.connectFailed(XtionApplication.getInstance().getResources().getString(R.string.receive_empty_data));
		}

		try {
			byte[] rData = null;
			int streamLength = 0;
			int currentStreamLength = 0;
			byte[] bufferLength = new byte[4];

			// The framing matches receive, but the body is read exactly, a stream that ends early
			// throws, and the stream is left open.
			currentStreamLength = readLength(in, bufferLength);
			if (currentStreamLength != bufferLength.length) {
				return null;
			}
			streamLength = BitConverter.toInt32(bufferLength);

			// A header below 4 cannot even cover itself, so it is rejected; a header of exactly 4
			// yields an empty array.
			if (streamLength < bufferLength.length) {
				throw new IOException("invalid stream length: " + streamLength);
			}

			// Example: a header of 516 leaves 512 body bytes, read in one or more chunks of at
			// most 512.
			int remaining = streamLength - bufferLength.length;
			byte[] buffer = new byte[512];
			MemoryStream memoryStream = new MemoryStream();
			while (remaining > 0) {
				int count = in.read(buffer, 0, Math.min(buffer.length, remaining));
				if (count < 0) {
					throw new IOException("stream ended before " + streamLength + " bytes were read");
				}
				memoryStream.write(buffer, 0, count);
				remaining -= count;
			}
			rData = memoryStream.toArray();

			return rData;
		} catch (Exception e) {
			throw ErrorCodes.receiveFailed(e.toString());
		} catch (Error e) {
			throw ErrorCodes.receiveFailed(e.toString());
		}
	}

	@Override
	public byte[] receive3(InputStream in) throws AppException {
		if (in == null) {
			throw ErrorCodes.connectFailed(XtionApplication.getInstance().getResources().getString(R.string.receive_empty_data));
		}

		try {
			//读取
			int size = 512 * 1;//512 字节的缓存区
			byte[] buffer = new byte[size];
			MemoryStream memoryStream = new MemoryStream();
			int streamLength = 0;
			int currentStreamLength = 0;
			byte[] bufferLength = new byte[4];

			// 首字节为 0xFF 时其后紧跟 4 字节长度，否则首字节即为长度的第一个字节
			currentStreamLength = in.read();
			// in.read() returns 0 to 255 or -1, so only a real 0xFF byte takes this path;
			// readLength then reads the four following bytes, and a short header returns null.
			if (0xFF == currentStreamLength) {
				currentStreamLength = readLength(in, bufferLength);
				if (currentStreamLength != bufferLength.length) {
					return null;
				}
			} else {
				bufferLength[0] = (byte) currentStreamLength;
				// Otherwise the remaining three header bytes are read one at a time.
				for (int i = 0; i < 3; i++) {
					currentStreamLength = in.read();
					bufferLength[i + 1] = (byte) currentStreamLength;
				}
			}
			streamLength = BitConverter.toInt32(bufferLength);
			// length starts at the 4 header bytes to match the sender's header value, so a header
			// of 14 reads 10 body bytes; the 0xFF marker byte is not counted.
			int length = bufferLength.length;
			while (length < streamLength) {
				// Each read is capped at the bytes still missing, so data after this message stays
				// in the stream; end of stream returns the partial body rather than throwing.
				currentStreamLength = in.read(buffer, 0, Math.min(buffer.length, streamLength - length));
				if (currentStreamLength <= 0) {
					break;
				}
				memoryStream.write(buffer, 0, currentStreamLength);
				length += currentStreamLength;
			}
			byte[] rData = memoryStream.toArray();
			return rData;//返回数据
		} catch (Exception e) {
			throw ErrorCodes.receiveFailed(e.toString());
		} catch (Error e) {
			throw ErrorCodes.receiveFailed(e.toString());
		}
	}

	@Override
	public void close() {
		try {
			// Nulling the socket makes later connect calls throw and isConnected return false; a
			// failure while closing is only logged.
			if (server != null) {
				server.close();
				server = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "socket 释放失败: " + e.toString());
		}
	}

}
