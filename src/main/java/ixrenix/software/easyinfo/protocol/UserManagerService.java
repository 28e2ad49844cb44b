package ixrenix.software.easyinfo.protocol;

import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.AppException;
import ixrenix.software.model.Entity;

/**
 * 用户帐号服务：注册、登录、注销、密码、验证码、快速体验与企业申请。
 */
public class UserManagerService extends ManagerServiceBase {

	public UserManagerService(String ip, int port, Object extra, boolean enterprise) {
		super(ip, port, extra, enterprise);
	}

	/** → Boolean */
	public Object[] registeraccount(String mobile, String password) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.USER_REGISTERACCOUNT);
		stream.write(mobile);
		stream.write(password);
		return call(stream, ProtocolStream::getBoolean);
	}

	/** → UUID 会话；错误码 -25050 管理员帐号禁止登录 */
	public Object[] login(int usernumber, String password) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.USER_LOGIN);
		stream.write(usernumber);
		stream.write(password);
		return call(stream, ProtocolStream::getGuid);
	}

	/** 帐号可为手机号码或用户号码 → RegisterObj */
	public Object[] loginbymobile(String account, String password) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.USER_LOGINBYMOBILE);
		stream.write(account);
		stream.write(password);
		return call(stream, Entity::getregisterobj);
	}

	/** → RegisterObj */
	public Object[] loginsso(String account, String password, Entity.DictionaryObj[] backupfields) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.USER_LOGINSSO);
		stream.write(account);
		stream.write(password);
		Entity.write(stream, backupfields);
		return call(stream, Entity::getregisterobj);
	}

	/** 重新登录并取服务器时间 → RegisterObj */
	public Object[] synServerTime(String account, String password) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.USER_SYNSERVERTIME);
		stream.write(account);
		stream.write(password);
		return call(stream, Entity::getregisterobj);
	}

	/** → Boolean */
	public Object[] bindmobile(UUID sessionid, int usernumber, String mobile) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.USER_BINDMOBILE);
		stream.write(sessionid);
		stream.write(usernumber);
		stream.write(mobile);
		return call(stream, ProtocolStream::getBoolean);
	}

	/** → Boolean */
	public Object[] logout(UUID sessionid, int usernumber) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.USER_LOGOUT);
		stream.write(sessionid);
		stream.write(usernumber);
		return call(stream, ProtocolStream::getBoolean);
	}

	/** → Boolean（原密码不符为 false） */
	public Object[] changepassword(int usernumber, String newPassword, String oldPassword) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.USER_CHANGEPASSWORD);
		stream.write(usernumber);
		stream.write(newPassword);
		stream.write(oldPassword);
		return call(stream, ProtocolStream::getBoolean);
	}

	/** → Integer */
	public Object[] getpoints(UUID sessionid, int usernumber) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.USER_GETPOINTS);
		stream.write(sessionid);
		stream.write(usernumber);
		return call(stream, ProtocolStream::getInt32);
	}

	/** → UserInfoObj */
	public Object[] getuserinfo(UUID sessionid, int usernumber) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.USER_GETUSERINFO);
		stream.write(sessionid);
		stream.write(usernumber);
		return call(stream, Entity::getuserinfoobj);
	}

	/** → Boolean */
	public Object[] saveuserinfo(UUID sessionid, Entity.UserInfoObj user) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.USER_SAVEUSERINFO);
		stream.write(sessionid);
		Entity.write(stream, user);
		return call(stream, ProtocolStream::getBoolean);
	}

	/** 向手机号码（或帐号绑定的手机）发短信验证码 → Boolean */
	public Object[] getsafecode(String number, Entity.DictionaryObj[] backupfields) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.USER_GETSAFECODE);
		stream.write(number);
		Entity.write(stream, backupfields);
		return call(stream, ProtocolStream::getBoolean);
	}

	/** 快速体验的短信验证码 → Boolean */
	public Object[] getquickcode(String mobile, Entity.DictionaryObj[] backupfields) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.USER_GETQUICKCODE);
		stream.write(mobile);
		Entity.write(stream, backupfields);
		return call(stream, ProtocolStream::getBoolean);
	}

	/** 开体验帐号 → RegisterObj{usernumber, password} */
	public Object[] quickregisterbymobile(int enterprisenumber, String roleid, String mobile, String code,
			Entity.DictionaryObj[] backupfields) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.USER_QUICKREGISTERBYMOBILE);
		stream.write(enterprisenumber);
		stream.write(roleid);
		stream.write(mobile);
		stream.write(code);
		Entity.write(stream, backupfields);
		return call(stream, Entity::getregisterobj);
	}

	/** → Boolean */
	public Object[] resetpassword(String number, Entity.DictionaryObj[] backupfields, String code, String password)
			throws AppException {
		ProtocolStream stream = newRequest(CommandIds.USER_RESETPASSWORD);
		stream.write(number);
		Entity.write(stream, backupfields);
		stream.write(code);
		stream.write(password);
		return call(stream, ProtocolStream::getBoolean);
	}

	/** 申请企业帐号 → Boolean */
	public Object[] applayenterpriseaccount(String mobile, String code, Entity.EnterpriseObj enterprise,
			Entity.DictionaryObj[] backupfields) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.USER_APPLAYENTERPRISEACCOUNT);
		stream.write(mobile);
		stream.write(code);
		Entity.write(stream, enterprise);
		Entity.write(stream, backupfields);
		return call(stream, ProtocolStream::getBoolean);
	}
}
