package ixrenix.software.easyinfo.protocol;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.AppException;
import ixrenix.software.model.Entity;

/**
 * 查找服务：按名称、号码或城市查企业与用户。
 */
public class SearchManagerService extends ManagerServiceBase {

	public SearchManagerService(String ip, int port, Object extra, boolean enterprise) {
		super(ip, port, extra, enterprise);
	}

	/** → EnterpriseObj[] */
	public Object[] searchenterprisebyname(String name) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.SEARCH_SEARCHENTERPRISEBYNAME);
		stream.write(name);
		return call(stream, Entity::getenterpriseobjArray);
	}

	/** → EnterpriseObj */
	public Object[] searchenterprisebynumber(int enterprisenumber) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.SEARCH_SEARCHENTERPRISEBYNUMBER);
		stream.write(enterprisenumber);
		return call(stream, Entity::getenterpriseobj);
	}

	/** → UserInfoObj */
	public Object[] searchuserbynumber(int usernumber) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.SEARCH_SEARCHUSERBYNUMBER);
		stream.write(usernumber);
		return call(stream, Entity::getuserinfoobj);
	}

	/** → UserInfoObj[] */
	public Object[] searchuserbyname(String name) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.SEARCH_SEARCHUSERBYNAME);
		stream.write(name);
		return call(stream, Entity::getuserinfoobjArray);
	}

	/** → EnterpriseObj[]，页号从 1 起 */
	public Object[] getenterprisesbycityid(int cityid, int pageindex, int pagesize) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.SEARCH_GETENTERPRISESBYCITYID);
		stream.write(cityid);
		stream.write(pageindex);
		stream.write(pagesize);
		return call(stream, Entity::getenterpriseobjArray);
	}
}
