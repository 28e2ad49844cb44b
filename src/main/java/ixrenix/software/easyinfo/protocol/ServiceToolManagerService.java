package ixrenix.software.easyinfo.protocol;

import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.AppException;
import ixrenix.software.model.Entity;

/**
 * 工具服务：取新的 UUID、取服务器时间。
 */
public class ServiceToolManagerService extends ManagerServiceBase {

	public ServiceToolManagerService(String ip, int port, Object extra, boolean enterprise) {
		super(ip, port, extra, enterprise);
	}

	/** → UUID[] */
	public Object[] getuuids(int count) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.TOOL_GETUUIDS);
		stream.write(count);
		return call(stream, CommandIds::getGuidArray);
	}

	/** → Long 服务器时间（毫秒） */
	public Object[] getservertime(UUID sessionid, int usernumber, Entity.DictionaryObj[] backupfields)
			throws AppException {
		ProtocolStream stream = newRequest(CommandIds.TOOL_GETSERVERTIME);
		stream.write(sessionid);
		stream.write(usernumber);
		Entity.write(stream, backupfields);
		return call(stream, ProtocolStream::getInt64);
	}
}
