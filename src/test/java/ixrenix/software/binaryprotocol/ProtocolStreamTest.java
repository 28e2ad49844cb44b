package ixrenix.software.binaryprotocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.UUID;

/**
 * 空值与空串、空数组的编码须能区分地读回：Entity 的各字段依赖这一点。
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolStreamTest {

	@Test
	public void nullAndEmptyValuesReadBackAsWritten() {
		ProtocolStream out = new ProtocolStream();
		out.write((String) null);
		out.write("");
		out.write((UUID) null);
		out.write((Date) null);
		out.write((byte[]) null);
		out.write(new byte[0]);
		out.write((String[]) null);
		out.write(new String[] { null, "", "中文" });
		out.write(new Object[] { null, 3, "x", new Date(5L) });

		ProtocolStream in = new ProtocolStream(out.toArray());
		assertNull(in.getString());
		assertEquals("", in.getString());
		assertNull(in.getGuid());
		assertNull(in.getDateTime());
		assertNull(in.getByteArray());
		assertArrayEquals(new byte[0], in.getByteArray());
		assertNull(in.getStringArray());
		assertArrayEquals(new String[] { null, "", "中文" }, in.getStringArray());
		assertArrayEquals(new Object[] { null, 3, "x", new Date(5L) }, in.getObjectArray());
		assertEquals(out.getLength(), in.getPosition());
	}

	/** 请求与应答都以 StringEncoding、Version、CommandID 开头，parse 按这一头部找到原型并读回各字段 */
	@Test
	public void requestAndResponseParseBackTheirHeaderAndFields() throws Exception {
		ProtocolResponse.registerProtocol(new Reply((short) 0, null));
		ProtocolRequest.registerProtocol(new Ask());
		try {
			byte[] data = new Reply((short) -5, "拒绝").getBytes();
			assertEquals(ProtocolEnvironment.DEFAULT_ENCODING, new ProtocolStream(data).getInt16());
			ProtocolResponse reply = ProtocolResponse.parse(data);
			assertEquals(9, reply.Version);
			assertEquals(900, reply.CommandID);
			assertEquals(-5, reply.ErrorCode);
			assertEquals("拒绝", reply.Message);
			ProtocolRequest ask = ProtocolRequest.parse(new Ask().getBytes());
			assertEquals(9, ask.Version);
			assertEquals(901, ask.CommandID);
		} finally {
			ProtocolResponse.clearCache();
			ProtocolRequest.clearCache();
		}
	}

	static class Reply extends ProtocolResponse {
		Reply(short errorCode, String message) {
			super((byte) 9, (short) 900, errorCode, message);
		}

		@Override
		public ProtocolResponse clone() {
			return new Reply((short) 0, null);
		}
	}

	static class Ask extends ProtocolRequest {
		Ask() {
			super((byte) 9, (short) 901);
		}

		@Override
		public ProtocolRequest clone() {
			return new Ask();
		}
	}
}
