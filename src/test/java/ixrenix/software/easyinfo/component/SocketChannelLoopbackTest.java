package ixrenix.software.easyinfo.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;
import java.util.UUID;

import ixrenix.exception.AppException;
import ixrenix.exception.ErrorCodes;
import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.protocol.CommandIds;
import ixrenix.software.easyinfo.protocol.ManagerServiceBase;
import ixrenix.software.model.Entity;
import ixrenix.util.binarystream.BitConverter;

/**
 * 请求由服务端基类组帧，经 Connect/SocketChannel 发给回环端口上的对端；对端按 SocketChannel 的
 * 帧格式（Int32 长度含自身，后接数据）读出请求、写回应答后关闭。
 */
@RunWith(RobolectricTestRunner.class)
public class SocketChannelLoopbackTest {

	private static final short UTF8 = 2;

	private ServerSocket server;

	/** 按服务的方式组帧并解析应答，应答体为 {记录, 记录数组, int 数组} */
	static class Probe extends ManagerServiceBase {

		Probe(int port) {
			super("127.0.0.1", port, null, false);
		}

		Object[] query(UUID session, int account, int[] readtypes) throws Exception {
			ProtocolStream stream = newRequest(CommandIds.MESSAGE_GETMESSAGELIST);
			stream.write(session);
			stream.write(account);
			CommandIds.write(stream, readtypes);
			return call(stream, new BodyReader() {
				@Override
				public Object read(ProtocolStream body) {
					return new Object[] { Entity.getmessageinstanceobj(body),
							Entity.getmessageinstanceobjArray(body), CommandIds.getInt32Array(body) };
				}
			});
		}
	}

	/** 对端：读一个请求帧交给 request，写回 reply 组成的帧后关闭 */
	class Peer extends Thread {
		volatile byte[] request;
		private final byte[] reply;

		Peer(byte[] reply) throws IOException {
			this.reply = reply;
			server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		}

		@Override
		public void run() {
			try (Socket socket = server.accept()) {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				byte[] head = new byte[4];
				in.readFully(head);
				byte[] data = new byte[BitConverter.toInt32(head) - 4];
				in.readFully(data);
				request = data;
				OutputStream out = socket.getOutputStream();
				out.write(BitConverter.getBytes(reply.length + 4));
				out.write(reply);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@After
	public void closeServer() throws IOException {
		if (server != null) {
			server.close();
		}
	}

	private static ProtocolStream replyHead(short command, int code, String message) {
		ProtocolStream stream = new ProtocolStream();
		stream.StringEncoding = UTF8;
		stream.write(UTF8);
		stream.writeByte((byte) 0);
		stream.write(command);
		stream.write(code);
		stream.write(message);
		return stream;
	}

	private static Entity.MessageInstanceObj message(String title, UUID id, Date sendtime) {
		Entity.MessageInstanceObj obj = new Entity().new MessageInstanceObj();
		obj.messageid = id;
		obj.title = title;
		obj.content = "内容：" + title;
		obj.sendtime = sendtime;
		obj.sender = 1001;
		return obj;
	}

	@Test
	public void requestAndReplyRoundTripThroughSocketChannel() throws Exception {
		AppContext.getInstance().setProxy(false);
		UUID session = UUID.randomUUID();
		UUID id = UUID.randomUUID();
		Date sendtime = new Date(1700000000123L);
		ProtocolStream reply = replyHead(CommandIds.MESSAGE_GETMESSAGELIST, 0, "成功");
		Entity.write(reply, message("通知", id, sendtime));
		Entity.write(reply, new Entity.MessageInstanceObj[] { message("甲", UUID.randomUUID(), null), null });
		CommandIds.write(reply, new int[] { 2, 5 });
		Peer peer = new Peer(reply.toArray());
		peer.start();

		Object[] result = new Probe(server.getLocalPort()).query(session, 1001, new int[] { 7 });
		peer.join(5000);

		ProtocolStream request = new ProtocolStream(peer.request);
		assertEquals(0, request.getInt16());
		assertEquals(0, request.getByte());
		assertEquals(CommandIds.MESSAGE_GETMESSAGELIST, request.getInt16());
		assertEquals(session, request.getGuid());
		assertEquals(1001, request.getInt32());
		assertArrayEquals(new int[] { 7 }, CommandIds.getInt32Array(request));

		assertEquals(Byte.valueOf((byte) 0), result[0]);
		assertEquals(Short.valueOf(CommandIds.MESSAGE_GETMESSAGELIST), result[1]);
		assertEquals(Integer.valueOf(0), result[2]);
		assertEquals("成功", result[3]);
		Object[] body = (Object[]) result[4];
		Entity.MessageInstanceObj record = (Entity.MessageInstanceObj) body[0];
		assertEquals(id, record.messageid);
		assertEquals("通知", record.title);
		assertEquals("内容：通知", record.content);
		assertEquals(sendtime, record.sendtime);
		assertNull(record.replytime);
		assertEquals(1001, record.sender);
		Entity.MessageInstanceObj[] array = (Entity.MessageInstanceObj[]) body[1];
		assertEquals(2, array.length);
		assertEquals("甲", array[0].title);
		assertNull(array[1]);
		assertArrayEquals(new int[] { 2, 5 }, (int[]) body[2]);
	}

	@Test
	public void negativeErrorCodeIsThrownBySeparateData() throws Exception {
		Peer peer = new Peer(replyHead(CommandIds.USER_LOGIN, -25050, "管理员账号禁止登录").toArray());
		peer.start();
		Connect connect = new Connect("127.0.0.1", server.getLocalPort());
		ProtocolStream request = new ProtocolStream();
		request.write((short) 0);
		request.writeByte((byte) 0);
		request.write(CommandIds.USER_LOGIN);
		byte[] reply = connect.queryServer(request.toArray());
		peer.join(5000);

		try {
			connect.separateData(reply);
			fail("a negative code must be thrown");
		} catch (AppException e) {
			assertEquals(-25050, e.getErrorCode());
			assertEquals("管理员账号禁止登录", e.getMessage());
		}
	}

	/** 连不上对端时 connect 抛出连接失败，调用者不会拿着未连上的通道往下走 */
	@Test
	public void connectingToAClosedPortThrows() throws Exception {
		server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = server.getLocalPort();
		server.close();
		try {
			new SocketChannel("127.0.0.1", port, 2000).connect(2000);
			fail("connecting to a closed port must throw");
		} catch (AppException e) {
			assertEquals(ErrorCodes.CONNECT_FAILED, e.getErrorCode());
		}
	}
}
