package ixrenix.software.easyinfo.protocol;

import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.AppException;
import ixrenix.software.model.Entity;

/**
 * 资讯栏目目录服务。
 */
public class InfoDirectoryManagerService extends ManagerServiceBase {

	public InfoDirectoryManagerService(String ip, int port, Object extra, boolean enterprise) {
		super(ip, port, extra, enterprise);
	}

	/** → DirectoryObj[]：该节点下的各级子节点 */
	public Object[] getdirectoryarraybynode(UUID sessionid, int enterprisenumber, String nodecode)
			throws AppException {
		ProtocolStream stream = newRequest(CommandIds.INFODIRECTORY_GETDIRECTORYARRAYBYNODE);
		stream.write(sessionid);
		stream.write(enterprisenumber);
		stream.write(nodecode);
		return call(stream, Entity::getdirectoryobjArray);
	}
}
