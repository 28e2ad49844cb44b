package ixrenix.software.easyinfo.protocol;

import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.AppException;
import ixrenix.software.model.Entity;

/**
 * 企业服务器上的系统服务：单据权限检查；测速（TestNetManager）也基于它。
 */
public class SysManagerService extends ManagerServiceBase {

	public SysManagerService(String ip, int port, Object extra, boolean enterprise) {
		super(ip, port, extra, enterprise);
	}

	/** → UUID[]：workflowids 中该帐号可用的单据 */
	public Object[] checkworkflow(int enterprisenumber, UUID sessionid, int usernumber, UUID[] workflowids,
			Entity.DictionaryObj[] backupfields) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.SYS_CHECKWORKFLOW);
		stream.write(enterprisenumber);
		stream.write(sessionid);
		stream.write(usernumber);
		CommandIds.write(stream, workflowids);
		Entity.write(stream, backupfields);
		return call(stream, CommandIds::getGuidArray);
	}
}
