package ixrenix.software.easyinfo.protocol;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.AppException;
import ixrenix.software.model.Entity;

/**
 * 系统服务：版本检查、日志上报、服务器（代理）列表。
 */
public class SystemManagerService extends ManagerServiceBase {

	public SystemManagerService(String ip, int port, Object extra, boolean enterprise) {
		super(ip, port, extra, enterprise);
	}

	public SystemManagerService(String ip, int port) {
		this(ip, port, null, false);
	}

	/** → UpdateSoftwareObj：该客户端类型的最新版本 */
	public Object[] getbymodelversion(int buildno, int versionno, int clienttypeno) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.SYSTEM_GETBYMODELVERSION);
		stream.write(buildno);
		stream.write(versionno);
		stream.write(clienttypeno);
		return call(stream, Entity::getupdatesoftwareobj);
	}

	/** → UpdateSoftwareObj；paras 带 imei、imsi */
	public Object[] checkversion(int usernumber, int buildno, int versionno, int clienttypeno,
			Entity.DictionaryObj[] paras) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.SYSTEM_CHECKVERSION);
		stream.write(usernumber);
		stream.write(buildno);
		stream.write(versionno);
		stream.write(clienttypeno);
		Entity.write(stream, paras);
		return call(stream, Entity::getupdatesoftwareobj);
	}

	/** → Boolean */
	public Object[] submitmobilelogs(int usernumber, String imsi, String imei, int logtype,
			Entity.DictionaryObj[] logs) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.SYSTEM_SUBMITMOBILELOGS);
		stream.write(usernumber);
		stream.write(imsi);
		stream.write(imei);
		stream.write(logtype);
		Entity.write(stream, logs);
		return call(stream, ProtocolStream::getBoolean);
	}

	/** → Boolean */
	public Object[] submitlogs(Entity.LogMessage[] logs) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.SYSTEM_SUBMITLOGS);
		Entity.write(stream, logs);
		return call(stream, ProtocolStream::getBoolean);
	}

	/** → String 短信服务号码 */
	public Object[] getshortmessagemobile() throws AppException {
		return call(newRequest(CommandIds.SYSTEM_GETSHORTMESSAGEMOBILE), ProtocolStream::getString);
	}

	/** → ServerObj[]，backupfields 带 proxyspeedport、proxyxmppport、proxyxmppdomain */
	public Object[] getserverlist(int usernumber, int servertype, Entity.DictionaryObj[] backupfields, boolean first)
			throws AppException {
		ProtocolStream stream = newRequest(CommandIds.SYSTEM_GETSERVERLIST);
		stream.write(usernumber);
		stream.write(servertype);
		Entity.write(stream, backupfields);
		stream.write(first);
		return call(stream, Entity::getserverobjArray);
	}
}
