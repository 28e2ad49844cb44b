package ixrenix.software.easyinfo.protocol;

import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.AppException;
import ixrenix.software.model.Entity;

/**
 * 位置上报服务。
 */
public class GISMessageManagerService extends ManagerServiceBase {

	public GISMessageManagerService(String ip, int port, Object extra, boolean enterprise) {
		super(ip, port, extra, enterprise);
	}

	/** → Boolean */
	public Object[] sendusergis(Entity.GISDataObj gis, int enterprisenumber, int usernumber) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.GIS_SENDUSERGIS);
		Entity.write(stream, gis);
		stream.write(enterprisenumber);
		stream.write(usernumber);
		return call(stream, ProtocolStream::getBoolean);
	}

	/** → Boolean */
	public Object[] sendusergisbatch(int enterprisenumber, UUID sessionid, int usernumber, Entity.GISDataObj[] gis,
			Entity.DictionaryObj[] backupfields) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.GIS_SENDUSERGISBATCH);
		stream.write(enterprisenumber);
		stream.write(sessionid);
		stream.write(usernumber);
		Entity.write(stream, gis);
		Entity.write(stream, backupfields);
		return call(stream, ProtocolStream::getBoolean);
	}
}
