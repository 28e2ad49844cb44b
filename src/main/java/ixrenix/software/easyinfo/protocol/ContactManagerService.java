package ixrenix.software.easyinfo.protocol;

import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.AppException;
import ixrenix.software.model.Entity;

/**
 * 个人通讯录服务：联系人、企业资料、关系申请与同步。
 */
public class ContactManagerService extends ManagerServiceBase {

	public ContactManagerService(String ip, int port, Object extra, boolean enterprise) {
		super(ip, port, extra, enterprise);
	}

	/** → UserInfoObj[]：按联系人 id 取用户资料 */
	public Object[] getuserinfo(String teamname, UUID sessionid, UUID[] contactids, int usernumber, boolean refresh)
			throws AppException {
		ProtocolStream stream = newRequest(CommandIds.CONTACT_GETUSERINFO);
		stream.write(teamname);
		stream.write(sessionid);
		CommandIds.write(stream, contactids);
		stream.write(usernumber);
		stream.write(refresh);
		return call(stream, Entity::getuserinfoobjArray);
	}

	/** → EnterpriseObj：numbers 中的第一个企业 */
	public Object[] getenterprisebyid(String teamname, UUID sessionid, int usernumber, int[] enterprisenumbers,
			boolean refresh) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.CONTACT_GETENTERPRISEBYID);
		stream.write(teamname);
		stream.write(sessionid);
		stream.write(usernumber);
		CommandIds.write(stream, enterprisenumbers);
		stream.write(refresh);
		return call(stream, Entity::getenterpriseobj);
	}

	/** → Boolean */
	public Object[] saveenterprise(String teamname, UUID sessionid, int usernumber, Entity.EnterpriseObj enterprise)
			throws AppException {
		ProtocolStream stream = newRequest(CommandIds.CONTACT_SAVEENTERPRISE);
		stream.write(teamname);
		stream.write(sessionid);
		stream.write(usernumber);
		Entity.write(stream, enterprise);
		return call(stream, ProtocolStream::getBoolean);
	}

	/** → Boolean */
	public Object[] applyrelation(Entity.ApplyObj apply, UUID sessionid) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.CONTACT_APPLYRELATION);
		Entity.write(stream, apply);
		stream.write(sessionid);
		return call(stream, ProtocolStream::getBoolean);
	}

	/** → ContactObj */
	public Object[] acceptrelation(Entity.ApplyObj apply, UUID sessionid) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.CONTACT_ACCEPTRELATION);
		Entity.write(stream, apply);
		stream.write(sessionid);
		return call(stream, Entity::getcontactobj);
	}

	/** → ContactObj */
	public Object[] acceptenterpriserelation(Entity.ApplyObj apply, UUID sessionid) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.CONTACT_ACCEPTENTERPRISERELATION);
		Entity.write(stream, apply);
		stream.write(sessionid);
		return call(stream, Entity::getcontactobj);
	}

	/** → ContactObj[] */
	public Object[] getcontact(UUID sessionid, int usernumber, int[] contactnumbers, UUID[] contactids,
			boolean refresh, int contacttype) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.CONTACT_GETCONTACT);
		stream.write(sessionid);
		stream.write(usernumber);
		CommandIds.write(stream, contactnumbers);
		CommandIds.write(stream, contactids);
		stream.write(refresh);
		stream.write(contacttype);
		return call(stream, Entity::getcontactobjArray);
	}

	/** → ContactObj[]：该群组（如 ENTERPRISE_TEAM）下的全部联系人 */
	public Object[] synchronizedownload(UUID sessionid, String teamname, int usernumber, boolean all)
			throws AppException {
		ProtocolStream stream = newRequest(CommandIds.CONTACT_SYNCHRONIZEDOWNLOAD);
		stream.write(sessionid);
		stream.write(teamname);
		stream.write(usernumber);
		stream.write(all);
		return call(stream, Entity::getcontactobjArray);
	}

	/** → Boolean */
	public Object[] synchronizeupload(UUID sessionid, Entity.ContactObj[] contacts, int usernumber, String teamname)
			throws AppException {
		ProtocolStream stream = newRequest(CommandIds.CONTACT_SYNCHRONIZEUPLOAD);
		stream.write(sessionid);
		Entity.write(stream, contacts);
		stream.write(usernumber);
		stream.write(teamname);
		return call(stream, ProtocolStream::getBoolean);
	}

	/** → Boolean：两者已有关系 */
	public Object[] checkrelation(UUID sessionid, Entity.ApplyObj apply) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.CONTACT_CHECKRELATION);
		stream.write(sessionid);
		Entity.write(stream, apply);
		return call(stream, ProtocolStream::getBoolean);
	}
}
