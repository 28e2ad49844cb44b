package ixrenix.software.easyinfo.protocol;

import com.ixrenix.xtion.config.Consts;

import ixrenix.software.binaryprotocol.ProtocolEnvironment;
import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.AppException;
import ixrenix.software.easyinfo.component.Connect;
import ixrenix.software.easyinfo.logic.AppContext;

/**
 * 各客户端服务的基类。请求 = 请求头（Int16 编码、byte 版本、Int16 命令号）+ 按调用顺序写入的参数，
 * 经 Connect.queryServer 收发；应答拆成 Object[5] = {Byte 版本, Short 命令号, Integer 错误码,
 * String 消息, 应答体}，应答体只在错误码不为负时解出。queryServer 返回 null（无网络）时返回 null。
 * 代理模式下请求外包一层转发信封：Int16 0、"ip:port"、Int32（内层长度 + 4）、内层请求。
 */
public abstract class ManagerServiceBase extends Connect {

	/** 应答数据无法解析 */
	public static final int RESPONSE_INVALID = -15003;

	/** 读取应答体 */
	protected interface BodyReader {
		Object read(ProtocolStream stream);
	}

	/** 企业服务器上的服务：代理模式下转发到企业服务器，否则转发到主服务器 */
	protected final boolean enterprise;

	public ManagerServiceBase(String ip, int port, Object extra, boolean enterprise) {
		super(ip, port);
		this.enterprise = enterprise;
	}

	protected void WriteBaseRequest(ProtocolStream stream, short commandID) {
		stream.write(stream.StringEncoding);
		stream.writeByte(ProtocolEnvironment.DEFAULT_VERSION);
		stream.write(commandID);
	}

	protected ProtocolStream newRequest(short commandID) {
		ProtocolStream stream = new ProtocolStream();
		WriteBaseRequest(stream, commandID);
		return stream;
	}

	protected Object[] call(ProtocolStream request, BodyReader reader) throws AppException {
		byte[] data = request.toArray();
		if (AppContext.getInstance().isProxy()) {
			data = envelope(data);
		}
		byte[] reply;
		try {
			reply = queryServer(data);
		} catch (ixrenix.exception.AppException e) {
			throw new AppException(e.getErrorCode(), e.getMessage());
		}
		if (reply == null) {
			return null;
		}
		try {
			ProtocolStream stream = new ProtocolStream(reply);
			stream.StringEncoding = stream.getInt16();
			Object[] result = new Object[5];
			result[0] = Byte.valueOf(stream.getByte());
			result[1] = Short.valueOf(stream.getInt16());
			result[2] = Integer.valueOf(stream.getInt32());
			result[3] = stream.getString();
			if ((Integer) result[2] >= 0 && reader != null) {
				result[4] = reader.read(stream);
			}
			return result;
		} catch (RuntimeException e) {
			throw new AppException(RESPONSE_INVALID, "应答数据无法解析：" + e);
		}
	}

	private byte[] envelope(byte[] inner) {
		String target = enterprise ? Consts.TARGET_ENTERPRICE_IP + ":" + Consts.TARGET_ENTERPRICE_PORT
				: Consts.TARGET_SERVER_IP + ":" + Consts.TARGET_SERVER_PORT;
		ProtocolStream stream = new ProtocolStream();
		stream.write((short) 0);
		stream.write(target);
		stream.write(inner.length + 4);
		stream.write(inner, 0, inner.length);
		return stream.toArray();
	}
}
