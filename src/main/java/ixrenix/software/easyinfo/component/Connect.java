/*
 * Talks to one host and port over a socket or HTTP channel. Each query opens a fresh channel
 * through openChannel, which also adds it to a static Vector shared by every instance. The query
 * connects, sends, reads and then closes in finally, which removes the channel from the Vector
 * again. stopConnectAll closes every registered channel, which lets another thread end queries
 * that are still running. separateData checks the common response header and turns a negative
 * error code into an AppException.
 */
package ixrenix.software.easyinfo.component;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import ixrenix.exception.AppException;
import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.logic.FileManager;

/**
 * 该类就是网络连接类，通过连接获得当前的传输协议来初始化相应的网络连接，包括SOCKET、HTTP协议。同时还包含了系统的许多网络连接参数，
 * 如IP地址、Port端口、连接超时等参数的获取。当然还有获取到当前连接的数据流<br>
 * 
 * 
 */
public class Connect {
	/** 网络连接HTTP */
	public static final int CONNECT_HTTP = 0;
	/** 网络连接SOCKET */
	public static final int CONNECT_SOCKET = 1;
	/** 受维护的网络连接集合 */
	private static Vector<TcpChannel> vector = new Vector<TcpChannel>();
	/** 当前连接的通道 */
	private TcpChannel channel;
	/** 连接方式：如HTTP或SOCKET等 */
	private int connectType;
	/** 连接的IP地址 */
	private String ip;
	/** 连接的端口号 */
	private int port;
	/** 连接的超时时间 */
	private int timeout;

	/**
	 * 停止所有网络连接的方法<br>
	 */
	public static void stopConnectAll() {
		// Vector methods lock on the same object, so holding it keeps adds and removes out while
		// iterating.
		synchronized (vector) {
			for (TcpChannel con : vector) {
				con.close(); // 关闭连接 不然无法阻止
			}
			vector.removeAllElements();
		}
	}

	/** 停止单个网络连接 */
	public static void stopConnect(TcpChannel connect) {
		// A null channel, such as when close runs before any channel was opened, is a no-op.
		if (connect != null) {
			connect.close();
			vector.remove(connect);
		}
	}

	/**
	 * 创建socket连接<br>
	 * 
	 * @param ip
	 *            IP地址
	 * @param port
	 *            端口
	 */
	public Connect(String ip, int port) {
		this(Connect.CONNECT_SOCKET, ip, port);
	}

	/**
	 * 创建网络连接<br>
	 * 
	 * @param connectType
	 *            传输协议 前提 CONNECT_SOCKET 还是 CONNECT_HTTP
	 * @param ip
	 *            IP地址
	 * @param port
	 *            端口
	 */
	public Connect(int connectType, String ip, int port) {
		this.connectType = connectType;
		this.ip = ip;
		this.port = port;
		// Every channel built by this instance gets a 60000 ms timeout.
		this.timeout = 60000;
	}

	/** 打开TCP通道 */
	public TcpChannel openChannel() {

		// Cleared first, so an unknown type leaves getTcpChannel returning null.
		channel = null;
		switch (connectType) {
		case Connect.CONNECT_SOCKET:
			channel = new SocketChannel(ip, port, timeout);
			break;
		case Connect.CONNECT_HTTP:
			channel = new HttpChannel(ip, port, timeout);
			break;
		default:
			// A type other than the two constants yields null, and nothing is registered.
			return null;
		}

		vector.addElement(channel);
		return channel;
	}

	public int getTimeout() {
		return timeout;
	}

	public TcpChannel getTcpChannel() {
		return channel;
	}

	/**
	 * 判断当前网络是否已连接<br>
	 * 
	 * @return boolean true 联接 false 未连接
	 */
	public final boolean isConnected() {
		// openChannel must have run first; otherwise channel is null.
		return channel.isConnected();
	}

	/**
	 * 解析NetResponse协议，错误码代码为负数则执行处理<br>
	 * 
	 * @param receive
	 *            服务器请求收到的数据
	 * @return 返回ProtocolStream的对象
	 * @throws AppException
	 */
	public ProtocolStream separateData(byte[] receive) throws AppException {
		// Reads the layout ProtocolResponse writes: Int16 encoding, byte version, Int16 command,
		// Int32 error code, then the message; the returned stream sits just after the message,
		// ready for the body.
		ProtocolStream ps = new ProtocolStream(receive);
		short encoding = ps.getInt16();
		// Set before getString so the message decodes with the sender's encoding.
		ps.StringEncoding = encoding;
		byte version = ps.getByte();
		short commandid = ps.getInt16();
		int errorcode = ps.getInt32();
		String message = ps.getString();
		System.out.println("NetResponse->version: " + version);
		System.out.println("NetResponse->commandID: " + commandid);
		System.out.println("NetResponse->errorCode: " + errorcode);
		System.out.println("NetResponse->message: " + message);
		// Zero or positive codes pass; a negative code is thrown together with the server's
		// message.
		if (errorcode < 0) {
			throw new AppException(errorcode, message);
		}
		return ps;
	}

	/**
	 * 以protocol的数据与服务器进行交互<br>
	 * 
	 * @param inData
	 *            输入数据
	 * @return byte[] protocol的输出数据
	 * @throws AppException
	 */
	public final byte[] queryServer(byte[] inData) throws AppException {
		byte[] outData = null;
		// Each call opens a new channel and replaces the field, so close acts on this one.
		channel = openChannel();
		try {
			channel.connect(channel.timeout);
			channel.send(channel.getOutputStream(), inData);
			outData = channel.receive(channel.getInputStream());
		} catch (Exception e) {
			CrashReport.postCatchedException(new Exception("ip:port " + ip
					+ ":" + port + " 网络通信出错，具体原因看socket报错: " + e.toString()));
			e.printStackTrace();
			FileManager.addLog("queryServer Exception="+e.toString());
		} finally {
			// 关闭网络连接
			close();
		}
		return outData;
	}

	/**
	 * 以protocol的数据与服务器进行交互,同时测量连接耗时和下载的速度<br>
	 * 
	 * @param inData
	 *            输入数据
	 * @return obj[]protocol的输出数据
	 * @throws AppException
	 */
	public final Object[] queryServer2(byte[] inData) throws AppException {

		// Slot 0 holds the connect time in ms and slot 1 the speed in KB/s; -1 marks a value that
		// was not measured.
		Object[] objs = { Long.valueOf(-1L), Double.valueOf(-1.0D) };
		try {
			long sendTime = System.currentTimeMillis();
			channel = openChannel();
			channel.connect(channel.timeout);
			objs[0] = Long.valueOf(System.currentTimeMillis() - sendTime);
			channel.send(channel.getOutputStream(), inData);
			// The timer restarts after send, so the speed covers only the receive.
			sendTime = System.currentTimeMillis();
			InputStream is = channel.getInputStream();
			if (is != null) {
				byte[] outByte = channel.receive3(is);
				sendTime = System.currentTimeMillis() - sendTime;
				if (outByte != null) {
					int l = outByte.length;
					if (l > 0) {
						// 网关返回下载速度
						// KB/S
						objs[1] = Double.valueOf(l * 1000.0D / (sendTime * 1024.0F));
						// Rounds to two decimals: 40.123 becomes 4012.3, then 4012, then 40.12.
						objs[1] = Double.valueOf(Math.round(((Double) objs[1])
								.doubleValue() * 100.0D) / 100.0D);
						System.out.println("...网关返回下载速度：" + objs[1]);
					}
				}
			}
		} catch (IOException e) {
			// An IOException returns whatever was measured so far; other exceptions propagate
			// after close.
			return objs;
		} finally {
			// 关闭网络连接
			close();
		}
		return objs;
	}

	/**
	 * 发送二进制数据并接收二进制数据<br>
	 * 
	 * @param inData
	 *            二进制数据
	 * @return obj[]二进制协议的输出数据
	 * @throws AppException
	 */
	public final Object[] queryServer3(byte[] inData) throws AppException {
		// Slot 1 receives the raw bytes from receive3, or stays null if no input stream was
		// obtained.
		Object[] objs = { Long.valueOf(-1L), null };
		try {
			long sendTime = System.currentTimeMillis();
			channel = openChannel();
			channel.connect(channel.timeout);
			objs[0] = Long.valueOf(System.currentTimeMillis() - sendTime);
			channel.send(channel.getOutputStream(), inData);
			InputStream is = channel.getInputStream();
			if (is != null) {
				objs[1] = channel.receive3(is);
			}
		} catch (IOException e) {
			// On an IOException the caller gets null rather than the array.
			return null;
		} finally {
			// 关闭网络连接
			close();
		}
		return objs;
	}

	/**
	 * 发送二进制数据，不接收二进制数据，根据返回的结果判断网络连接的好坏<br>
	 * 
	 * @param inData
	 *            二进制数据
	 * @return true：网络连接好 false：网络不好
	 * @throws AppException
	 */
	public boolean queryServer4(byte[] inData) throws AppException
	{
		InputStream is;
		channel = openChannel();
		try {
			channel.connect(channel.timeout);
			channel.send(channel.getOutputStream(), inData);
			is = channel.getInputStream();
			if (is != null) {
				// Success only means an input stream was obtained; no response bytes are read.
				is.close();
				return true;
			}
		} catch (IOException e) {
			return false;
		} finally {
			// 关闭网络连接
			close();
		}

		// Reached when getInputStream returns null.
		return false;
	}

	/**
	 * 停止当前网络请求<br>
	 * 
	 */
	public void close() {
		// Closes and unregisters the most recently opened channel.
		stopConnect(channel);
	}
}
