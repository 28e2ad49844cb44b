/*
 * Sends download and upload speed-test requests over the binary protocol of SysManagerService.
 * Each method writes the base request with its command code and the user number. It then either
 * sends that request directly or, when the forwarding flag from the constructor is set, wraps it
 * with a header, the target address from Consts and a length. The upload methods parse the reply
 * header and return the first element of the raw result plus the reply string only when the reply
 * carries the same command code.
 */
package ixrenix.software.easyinfo.logic;

import com.ixrenix.xtion.config.Consts;

import java.io.ByteArrayOutputStream;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.AppException;
import ixrenix.software.easyinfo.protocol.SysManagerService;
import ixrenix.util.binarystream.BitConverter;

/**
 * <p>
 * Title:网络测速接口
 * </p>
 * <p>
 * Description: 负责上传、下载速度测试的请求
 * </p>
 * 
 */
public class TestNetManager extends SysManagerService {

	/**
	 * Set once in the constructor; when true, requests from downloadspeed and uploadspeed are
	 * wrapped for forwarding to Consts.TARGET_ENTERPRICE_IP on Consts.TEST_PORT.
	 */
	private boolean isdl = false;

	public TestNetManager(String ip, int port, boolean isdl) {
		super(ip, port, null, true);
		this.isdl = isdl;
	}

	/**
	 * AppException is rethrown unchanged; otherwise the raw queryServer2 result is returned as is.
	 */
	public Object[] downloadspeed(int usernumber, int length) throws AppException {
		ProtocolStream stream = new ProtocolStream();
		WriteBaseRequest(stream, (short) 13971);
		stream.write(usernumber);
		stream.write(length);
		Object[] reuslt = null;
		try {
			if (isdl) {
				// 转发格式：头部 + 目标地址 + 包长度 + 请求数据
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				// The wrapped packet is a zero short, the encoded "ip:port" string, a length equal
				// to the request size plus 4, then the request; a 30-byte request gets a length of
				// 34.
				byte[] b = BitConverter.getBytes((short) 0);
				os.write(b);
				ProtocolStream tmp_stream = new ProtocolStream();
				tmp_stream.write(Consts.TARGET_ENTERPRICE_IP + ":" + Consts.TEST_PORT);
				byte[] tmpByte = tmp_stream.toArray();
				os.write(tmpByte);
				byte[] inData = stream.toArray();
				b = BitConverter.getBytes(inData.length + 4);
				os.write(b);
				os.write(inData);
				reuslt = queryServer2(os.toByteArray());
				os.close();
			} else {
				reuslt = queryServer2(stream.toArray());
			}

		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			// Other failures are only printed, so the caller gets null.
			e.printStackTrace();
		}
		stream.clear();
		return reuslt;
	}

	public Object[] uploadspeed(int usernumber, byte[] testpackage) throws AppException {
		ProtocolStream stream = new ProtocolStream();
		WriteBaseRequest(stream, (short) 13970);
		stream.write(usernumber);
		stream.write(testpackage);
		// Default result of -1L with no reply string, returned when the send fails, the reply is
		// empty or its command code differs.
		Object[] objs = new Object[] { -1L, null };
		try {
			Object[] reuslt;
			if (isdl) {
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				byte[] b = BitConverter.getBytes((short) 0);
				os.write(b);
				ProtocolStream tmp_stream = new ProtocolStream();
				tmp_stream.write(Consts.TARGET_ENTERPRICE_IP + ":" + Consts.TEST_PORT);
				byte[] tmpByte = tmp_stream.toArray();
				os.write(tmpByte);
				byte[] inData = stream.toArray();
				b = BitConverter.getBytes(inData.length + 4);
				os.write(b);
				os.write(inData);
				reuslt = queryServer3(os.toByteArray());
				os.close();
			} else {
				reuslt = queryServer3(stream.toArray());
			}

			if (reuslt != null && reuslt[1] != null) {
				stream = new ProtocolStream((byte[]) reuslt[1]);
				// Reads the reply header in order: string encoding, one skipped byte, command
				// code, a skipped int and string, then the return string; the reads must match the
				// server's layout exactly.
				stream.StringEncoding = stream.getInt16();
				stream.getByte();
				short protocolCommandID = stream.getInt16();
				stream.getInt32();
				stream.getString();
				String returnValue = stream.getString();

				// Only a reply to the same command code 13970 fills the result.
				if (protocolCommandID == 13970) {

					objs[0] = reuslt[0];
					objs[1] = returnValue;
				}
			}
		} catch (Exception e) {
			e.getMessage();
		}
		stream.clear();
		return objs;
	}

	/**
	 * Same as uploadspeed but always sends the request directly, ignoring the forwarding flag.
	 */
	public Object[] uploadspeed1(int usernumber, byte[] testpackage) throws AppException {

		ProtocolStream stream = new ProtocolStream();
		WriteBaseRequest(stream, (short) 13970);
		stream.write(usernumber);
		stream.write(testpackage);
		Object[] objs = new Object[] { -1L, null };
		try {
			Object[] reuslt = queryServer3(stream.toArray());
			if (reuslt != null && reuslt[1] != null) {
				stream = new ProtocolStream((byte[]) reuslt[1]);
				stream.StringEncoding = stream.getInt16();
				stream.getByte();
				short protocolCommandID = stream.getInt16();
				stream.getInt32();
				stream.getString();
				String returnValue = stream.getString();
				if (protocolCommandID == 13970) {
					objs[0] = reuslt[0];
					objs[1] = returnValue;
				}
			}
		} catch (Exception e) {
			e.getMessage();
		}
		stream.clear();
		return objs;
	}
}
