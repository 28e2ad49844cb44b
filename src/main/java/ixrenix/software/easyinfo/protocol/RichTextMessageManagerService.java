package ixrenix.software.easyinfo.protocol;

import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.AppException;
import ixrenix.software.model.Entity;

/**
 * 表单文件服务：图片上传、分块文件上传。
 */
public class RichTextMessageManagerService extends ManagerServiceBase {

	public RichTextMessageManagerService(String ip, int port, Object extra, boolean enterprise) {
		super(ip, port, extra, enterprise);
	}

	/** → Boolean */
	public Object[] uploadimage(int enterprisenumber, UUID formid, UUID imageid, String imagetype, byte[] image)
			throws AppException {
		ProtocolStream stream = newRequest(CommandIds.RICHTEXT_UPLOADIMAGE);
		stream.write(enterprisenumber);
		stream.write(formid);
		stream.write(imageid);
		stream.write(imagetype);
		stream.write(image);
		return call(stream, ProtocolStream::getBoolean);
	}

	/** → FSFilesObj：已收到的块（uploadchunks，如 "1-3"），收齐后带 url */
	public Object[] queryfsfiles(UUID sessionid, int enterprisenumber, Entity.FSFilesObj file, Entity.DataObj[] backup)
			throws AppException {
		ProtocolStream stream = newRequest(CommandIds.RICHTEXT_QUERYFSFILES);
		stream.write(sessionid);
		stream.write(enterprisenumber);
		Entity.write(stream, file);
		Entity.write(stream, backup);
		return call(stream, Entity::getfsfilesobj);
	}

	/** → FSFilesObj：存下这一块后的文件状态 */
	public Object[] uploadfschunks(UUID sessionid, int enterprisenumber, Entity.FSChunksObj chunk,
			Entity.DataObj[] backup) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.RICHTEXT_UPLOADFSCHUNKS);
		stream.write(sessionid);
		stream.write(enterprisenumber);
		Entity.write(stream, chunk);
		Entity.write(stream, backup);
		return call(stream, Entity::getfsfilesobj);
	}
}
