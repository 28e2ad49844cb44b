package ixrenix.software.easyinfo.protocol;

import java.util.Date;
import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.AppException;
import ixrenix.software.model.Entity;

/**
 * 资讯服务：资讯内容与页面、资讯回复、公告与评论、资讯文件。
 */
public class InformationMessageManagerService extends ManagerServiceBase {

	public InformationMessageManagerService(String ip, int port, Object extra, boolean enterprise) {
		super(ip, port, extra, enterprise);
	}

	/** → InformationObj */
	public Object[] getinfodetail(UUID infosessionid, UUID sessionid, int enterprisenumber, UUID informationid)
			throws AppException {
		ProtocolStream stream = newRequest(CommandIds.INFO_GETINFODETAIL);
		stream.write(infosessionid);
		stream.write(sessionid);
		stream.write(enterprisenumber);
		stream.write(informationid);
		return call(stream, Entity::getinformationobj);
	}

	/** → String 资讯详细页面 */
	public Object[] getinfodetailpages(UUID formid, UUID sessionid, int enterprisenumber, UUID informationid)
			throws AppException {
		ProtocolStream stream = newRequest(CommandIds.INFO_GETINFODETAILPAGES);
		stream.write(formid);
		stream.write(sessionid);
		stream.write(enterprisenumber);
		stream.write(informationid);
		return call(stream, ProtocolStream::getString);
	}

	/** → String 资讯页面 */
	public Object[] getinfopages(UUID formid, UUID sessionid, int enterprisenumber, UUID informationid,
			Entity.DictionaryObj[] backupfields) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.INFO_GETINFOPAGES);
		stream.write(formid);
		stream.write(sessionid);
		stream.write(enterprisenumber);
		stream.write(informationid);
		Entity.write(stream, backupfields);
		return call(stream, ProtocolStream::getString);
	}

	/** → InformationObj（索引内容） */
	public Object[] getinfoindex(UUID infosessionid, UUID sessionid, int enterprisenumber, UUID informationid,
			Entity.DictionaryObj[] backupfields) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.INFO_GETINFOINDEX);
		stream.write(infosessionid);
		stream.write(sessionid);
		stream.write(enterprisenumber);
		stream.write(informationid);
		Entity.write(stream, backupfields);
		return call(stream, Entity::getinformationobj);
	}

	/** → Boolean */
	public Object[] replyinfo(int usernumber, UUID sessionid, Entity.InformationMessageObj message)
			throws AppException {
		ProtocolStream stream = newRequest(CommandIds.INFO_REPLYINFO);
		stream.write(usernumber);
		stream.write(sessionid);
		Entity.write(stream, message);
		return call(stream, ProtocolStream::getBoolean);
	}

	/** → InfoNotiObj[] */
	public Object[] getinfonotilist(UUID sessionid, int usernumber, int enterprisenumber) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.INFO_GETINFONOTILIST);
		stream.write(sessionid);
		stream.write(usernumber);
		stream.write(enterprisenumber);
		return call(stream, Entity::getinfonotiobjArray);
	}

	/** → InfoNotiDetailObj */
	public Object[] getinfonoticationdetail(UUID sessionid, int usernumber, int enterprisenumber, UUID infonotiid)
			throws AppException {
		ProtocolStream stream = newRequest(CommandIds.INFO_GETINFONOTICATIONDETAIL);
		stream.write(sessionid);
		stream.write(usernumber);
		stream.write(enterprisenumber);
		stream.write(infonotiid);
		return call(stream, Entity::getinfonotidetailobj);
	}

	/** → Integer */
	public Object[] getinfonoticommentcount(UUID sessionid, int usernumber, int enterprisenumber, UUID infonotiid)
			throws AppException {
		ProtocolStream stream = newRequest(CommandIds.INFO_GETINFONOTICOMMENTCOUNT);
		stream.write(sessionid);
		stream.write(usernumber);
		stream.write(enterprisenumber);
		stream.write(infonotiid);
		return call(stream, ProtocolStream::getInt32);
	}

	/** → InfoNotiCommentObj[]：dateflag 之前的评论（null 为全部） */
	public Object[] getinfonoticomment(UUID sessionid, int usernumber, int enterprisenumber, UUID infonotiid,
			Date dateflag) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.INFO_GETINFONOTICOMMENT);
		stream.write(sessionid);
		stream.write(usernumber);
		stream.write(enterprisenumber);
		stream.write(infonotiid);
		stream.write(dateflag);
		return call(stream, Entity::getinfonoticommentobjArray);
	}

	/** → InfoFileObj[] */
	public Object[] getinfofilelist(UUID sessionid, int usernumber, int enterprisenumber) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.INFO_GETINFOFILELIST);
		stream.write(sessionid);
		stream.write(usernumber);
		stream.write(enterprisenumber);
		return call(stream, Entity::getinfofileobjArray);
	}
}
