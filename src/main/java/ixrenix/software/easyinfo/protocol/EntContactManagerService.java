package ixrenix.software.easyinfo.protocol;

import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.AppException;
import ixrenix.software.model.Entity;

/**
 * 企业通讯录服务：按组织节点或条件取企业联系人。
 */
public class EntContactManagerService extends ManagerServiceBase {

	public EntContactManagerService(String ip, int port, Object extra, boolean enterprise) {
		super(ip, port, extra, enterprise);
	}

	/** → ContactObj[]：节点及其下级的联系人，最多 size 个 */
	public Object[] getentcontactsbynodeid(UUID sessionid, String nodecode, int enterprisenumber, int size)
			throws AppException {
		ProtocolStream stream = newRequest(CommandIds.ENTCONTACT_GETENTCONTACTSBYNODEID);
		stream.write(sessionid);
		stream.write(nodecode);
		stream.write(enterprisenumber);
		stream.write(size);
		return call(stream, Entity::getcontactobjArray);
	}

	/** → UserInfoObj */
	public Object[] getentcontact(int targetnumber, UUID sessionid, int usernumber, int enterprisenumber,
			String nodecode) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.ENTCONTACT_GETENTCONTACT);
		stream.write(targetnumber);
		stream.write(sessionid);
		stream.write(usernumber);
		stream.write(enterprisenumber);
		stream.write(nodecode);
		return call(stream, Entity::getuserinfoobj);
	}

	/** → ContactObj[]：与该帐号同节点的常用联系人，最多 count 个 */
	public Object[] getentquickcontacts(int usernumber, UUID sessionid, int enterprisenumber, int count)
			throws AppException {
		ProtocolStream stream = newRequest(CommandIds.ENTCONTACT_GETENTQUICKCONTACTS);
		stream.write(usernumber);
		stream.write(sessionid);
		stream.write(enterprisenumber);
		stream.write(count);
		return call(stream, Entity::getcontactobjArray);
	}

	/** → DirectoryObj[]：该帐号所在的组织节点 */
	public Object[] getentorgbyuser(int enterprisenumber, UUID sessionid, int usernumber) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.ENTCONTACT_GETENTORGBYUSER);
		stream.write(enterprisenumber);
		stream.write(sessionid);
		stream.write(usernumber);
		return call(stream, Entity::getdirectoryobjArray);
	}

	/** → ContactObj[]：条件 nodecode、nodetype、detailtype，页号从 1 起 */
	public Object[] getentcontactsbycondition(int enterprisenumber, UUID sessionid, int usernumber,
			Entity.DictionaryObj[] condition, int pageindex, int pagesize) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.ENTCONTACT_GETENTCONTACTSBYCONDITION);
		stream.write(enterprisenumber);
		stream.write(sessionid);
		stream.write(usernumber);
		Entity.write(stream, condition);
		stream.write(pageindex);
		stream.write(pagesize);
		return call(stream, Entity::getcontactobjArray);
	}

	/** → Integer */
	public Object[] getentcontactscountbycondition(int enterprisenumber, UUID sessionid, int usernumber,
			Entity.DictionaryObj[] condition) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.ENTCONTACT_GETENTCONTACTSCOUNTBYCONDITION);
		stream.write(enterprisenumber);
		stream.write(sessionid);
		stream.write(usernumber);
		Entity.write(stream, condition);
		return call(stream, ProtocolStream::getInt32);
	}
}
