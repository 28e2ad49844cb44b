package ixrenix.software.easyinfo.protocol;

import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.AppException;
import ixrenix.software.model.Entity;

/**
 * 企业离线数据服务：数据源定义、离线数据文件清单与文件的下载地址。
 */
public class DataFileManagerService extends ManagerServiceBase {

	public DataFileManagerService(String ip, int port, Object extra, boolean enterprise) {
		super(ip, port, extra, enterprise);
	}

	/** → DataSourceObj[]：企业的数据源定义（含字段），本地表按此建立 */
	public Object[] getdatasourcedefine(UUID sessionid, int usernumber, int enterprisenumber) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.DATAFILE_GETDATASOURCEDEFINE);
		stream.write(sessionid);
		stream.write(usernumber);
		stream.write(enterprisenumber);
		return call(stream, Entity::getdatasourceobjArray);
	}

	/** → DataFileObj[]：企业的离线数据文件清单，filedate 为服务器上数据的更新时间 */
	public Object[] getdatafilelist(UUID sessionid, int usernumber, int enterprisenumber) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.DATAFILE_GETDATAFILELIST);
		stream.write(sessionid);
		stream.write(usernumber);
		stream.write(enterprisenumber);
		return call(stream, Entity::getdatafileobjArray);
	}

	/**
	 * → DictionaryObj[]：生成离线数据文件并给出下载地址（"filepath"）。changetime 之后有变化的数据
	 * 按行给出修改状态，"1900-1-1 00:00:00" 取全部数据。
	 */
	public Object[] getdatafilepath(UUID sessionid, int usernumber, int enterprisenumber, int filetype, UUID fileid,
			String changetime) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.DATAFILE_GETDATAFILEPATH);
		stream.write(sessionid);
		stream.write(usernumber);
		stream.write(enterprisenumber);
		stream.write(filetype);
		stream.write(fileid);
		stream.write(changetime);
		return call(stream, Entity::getdictionaryobjArray);
	}
}
