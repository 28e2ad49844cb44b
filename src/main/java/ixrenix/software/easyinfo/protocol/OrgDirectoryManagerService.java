package ixrenix.software.easyinfo.protocol;

import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.AppException;
import ixrenix.software.model.Entity;

/**
 * 组织架构目录服务。
 */
public class OrgDirectoryManagerService extends ManagerServiceBase {

	public OrgDirectoryManagerService(String ip, int port, Object extra, boolean enterprise) {
		super(ip, port, extra, enterprise);
	}

	/** → DirectoryObj[]：该节点下的各级子节点 */
	public Object[] getdirectoryarraybynode(UUID sessionid, int enterprisenumber, String nodecode)
			throws AppException {
		ProtocolStream stream = newRequest(CommandIds.ORGDIRECTORY_GETDIRECTORYARRAYBYNODE);
		stream.write(sessionid);
		stream.write(enterprisenumber);
		stream.write(nodecode);
		return call(stream, Entity::getdirectoryobjArray);
	}
}
