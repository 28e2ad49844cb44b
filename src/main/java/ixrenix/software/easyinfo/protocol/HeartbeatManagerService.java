package ixrenix.software.easyinfo.protocol;

import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.AppException;

/**
 * 心跳服务：保持会话、回执消息状态。
 */
public class HeartbeatManagerService extends ManagerServiceBase {

	public HeartbeatManagerService(String ip, int port, Object extra, boolean enterprise) {
		super(ip, port, extra, enterprise);
	}

	/** → Boolean；会话失效（如帐号已在别处登录）时错误码为负 */
	public Object[] updatesession(UUID sessionid, int usernumber) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.HEARTBEAT_UPDATESESSION);
		stream.write(sessionid);
		stream.write(usernumber);
		return call(stream, ProtocolStream::getBoolean);
	}

	/** → Boolean；readtypes 与 messageids 一一对应（2 已收到，5 已阅读） */
	public Object[] replymessageinstance(UUID sessionid, int usernumber, UUID[] messageids, int[] readtypes)
			throws AppException {
		ProtocolStream stream = newRequest(CommandIds.HEARTBEAT_REPLYMESSAGEINSTANCE);
		stream.write(sessionid);
		stream.write(usernumber);
		CommandIds.write(stream, messageids);
		CommandIds.write(stream, readtypes);
		return call(stream, ProtocolStream::getBoolean);
	}
}
