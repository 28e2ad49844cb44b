/*
 * Declares the channel operations that SocketChannel implements: connect, access to the socket
 * streams, framed send, three receive variants and close. It also stores the address and the
 * cTimeout value given at construction.
 */
package ixrenix.software.easyinfo.component;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ixrenix.exception.AppException;

/**
 * 基础连接类 (TCP)
 */
public abstract class TcpChannel {

	/**
	 * Set from cTimeout; SocketChannel.connect takes its own rTimeout argument instead.
	 */
	int timeout = 0;

	String ip = "";

	int port = 0;

	public TcpChannel(String ip, int port, int cTimeout) {
		this.ip = ip;
		this.port = port;
		this.timeout = cTimeout;
	}

	public abstract boolean isConnected();

	public abstract OutputStream getOutputStream() throws IOException;

	public abstract InputStream getInputStream() throws IOException;

	/**
	 * 服务器连接
	 */
	public abstract void connect(int rTimeout) throws AppException;

	/**
	 * 服务器数据发送
	 */
	public abstract int send(OutputStream connection, byte[] inData) throws AppException;

	/**
	 * 服务器数据接收
	 */
	public abstract byte[] receive(InputStream in) throws AppException;

	/**
	 * 服务器数据接收
	 */
	public abstract byte[] receive2(InputStream in) throws AppException;

	public abstract byte[] receive3(InputStream in) throws AppException;

	/**
	 * 关闭连接
	 */
	public abstract void close();

}
