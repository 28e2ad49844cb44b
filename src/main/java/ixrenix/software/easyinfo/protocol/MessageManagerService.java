package ixrenix.software.easyinfo.protocol;

import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.AppException;
import ixrenix.software.model.Entity;

/**
 * 消息服务：待取消息、发出消息、关系申请消息、栏目订阅。
 */
public class MessageManagerService extends ManagerServiceBase {

	public MessageManagerService(String ip, int port, Object extra, boolean enterprise) {
		super(ip, port, extra, enterprise);
	}

	/** → ApplyObj[] */
	public Object[] getapplymessagelist(UUID[] applyids, int usernumber, UUID sessionid) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.MESSAGE_GETAPPLYMESSAGELIST);
		CommandIds.write(stream, applyids);
		stream.write(usernumber);
		stream.write(sessionid);
		return call(stream, Entity::getapplyobjArray);
	}

	/** → Boolean；dirids 以逗号分隔 */
	public Object[] subscribedirectory(int usernumber, UUID sessionid, String dirids, int enterprisenumber)
			throws AppException {
		ProtocolStream stream = newRequest(CommandIds.MESSAGE_SUBSCRIBEDIRECTORY);
		stream.write(usernumber);
		stream.write(sessionid);
		stream.write(dirids);
		stream.write(enterprisenumber);
		return call(stream, ProtocolStream::getBoolean);
	}

	/** → Boolean */
	public Object[] cancelsubscribe(int usernumber, UUID sessionid, String dirids, int enterprisenumber)
			throws AppException {
		ProtocolStream stream = newRequest(CommandIds.MESSAGE_CANCELSUBSCRIBE);
		stream.write(usernumber);
		stream.write(sessionid);
		stream.write(dirids);
		stream.write(enterprisenumber);
		return call(stream, ProtocolStream::getBoolean);
	}

	/** → Boolean */
	public Object[] setmobileisfull(int usernumber, UUID sessionid, boolean isfull) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.MESSAGE_SETMOBILEISFULL);
		stream.write(usernumber);
		stream.write(sessionid);
		stream.write(isfull);
		return call(stream, ProtocolStream::getBoolean);
	}

	/** → MessageInstanceObj[]：该帐号排队中、尚未取走的消息 */
	public Object[] getmessagelist(UUID sessionid, int usernumber) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.MESSAGE_GETMESSAGELIST);
		stream.write(sessionid);
		stream.write(usernumber);
		return call(stream, Entity::getmessageinstanceobjArray);
	}

	/** → Boolean：把一条消息（如聊天消息）交给服务器，由它保存并转给各接收人 */
	public Object[] sendmessage(UUID sessionid, int usernumber, Entity.MessageInstanceObj message, int[] receivers)
			throws AppException {
		ProtocolStream stream = newRequest(CommandIds.MESSAGE_SENDMESSAGE);
		stream.write(sessionid);
		stream.write(usernumber);
		Entity.write(stream, message);
		CommandIds.write(stream, receivers);
		return call(stream, ProtocolStream::getBoolean);
	}
}
