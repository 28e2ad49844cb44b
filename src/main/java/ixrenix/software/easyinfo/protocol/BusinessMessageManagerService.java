package ixrenix.software.easyinfo.protocol;

import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.AppException;
import ixrenix.software.model.Entity;

/**
 * 业务服务：事务消息、业务目录与单据定义、数据源请求。
 */
public class BusinessMessageManagerService extends ManagerServiceBase {

	public BusinessMessageManagerService(String ip, int port, Object extra, boolean enterprise) {
		super(ip, port, extra, enterprise);
	}

	/** → WorkflowMessageObj */
	public Object[] getbussinessmessage(UUID sessionid, UUID workflowprocessid, int enterprisenumber, int messagetype)
			throws AppException {
		ProtocolStream stream = newRequest(CommandIds.BUSINESS_GETBUSSINESSMESSAGE);
		stream.write(sessionid);
		stream.write(workflowprocessid);
		stream.write(enterprisenumber);
		stream.write(messagetype);
		return call(stream, Entity::getworkflowmessageobj);
	}

	/** → DirectoryObj[]：业务目录节点下的各级子目录 */
	public Object[] getbusinessdirectory(UUID sessionid, int usernumber, int enterprisenumber, String nodecode)
			throws AppException {
		ProtocolStream stream = newRequest(CommandIds.BUSINESS_GETBUSINESSDIRECTORY);
		stream.write(sessionid);
		stream.write(usernumber);
		stream.write(enterprisenumber);
		stream.write(nodecode);
		return call(stream, Entity::getdirectoryobjArray);
	}

	/** → WorkflowObj[]：业务目录节点下的单据（不含表单内容） */
	public Object[] getbusinesslist(UUID sessionid, int usernumber, int enterprisenumber, String nodecode)
			throws AppException {
		ProtocolStream stream = newRequest(CommandIds.BUSINESS_GETBUSINESSLIST);
		stream.write(sessionid);
		stream.write(usernumber);
		stream.write(enterprisenumber);
		stream.write(nodecode);
		return call(stream, Entity::getworkflowobjArray);
	}

	/** → WorkflowObj：单据定义，filecontents 为表单文件 */
	public Object[] getbusiness(UUID sessionid, int usernumber, int enterprisenumber, UUID workflowid)
			throws AppException {
		ProtocolStream stream = newRequest(CommandIds.BUSINESS_GETBUSINESS);
		stream.write(sessionid);
		stream.write(usernumber);
		stream.write(enterprisenumber);
		stream.write(workflowid);
		return call(stream, Entity::getworkflowobj);
	}

	/** → DataSourceMessageOutputObj：按 DataSourceID 执行数据源 */
	public Object[] requestdatasource(UUID sessionid, int usernumber, int enterprisenumber, UUID formid,
			Entity.DatasourceMessageInputObj input) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.BUSINESS_REQUESTDATASOURCE);
		stream.write(sessionid);
		stream.write(usernumber);
		stream.write(enterprisenumber);
		stream.write(formid);
		Entity.write(stream, input);
		return call(stream, Entity::getdatasourcemessageoutputobj);
	}

	/** → DataSourceMessageOutputObj：多服务器方式，数据源名在 itemextend，各行按 itemvalue 的结构序列化在 itemstream */
	public Object[] requestmultidatasource(UUID sessionid, int usernumber, int enterprisenumber, Entity.DataObj input)
			throws AppException {
		ProtocolStream stream = newRequest(CommandIds.BUSINESS_REQUESTMULTIDATASOURCE);
		stream.write(sessionid);
		stream.write(usernumber);
		stream.write(enterprisenumber);
		Entity.write(stream, input);
		return call(stream, Entity::getdatasourcemessageoutputobj);
	}
}
