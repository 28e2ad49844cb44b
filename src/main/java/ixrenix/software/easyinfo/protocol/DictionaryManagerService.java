package ixrenix.software.easyinfo.protocol;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.AppException;
import ixrenix.software.model.Entity;

/**
 * 数据字典服务。
 */
public class DictionaryManagerService extends ManagerServiceBase {

	public DictionaryManagerService(String ip, int port, Object extra, boolean enterprise) {
		super(ip, port, extra, enterprise);
	}

	/** → DictionaryObj[]：该类型的全部字典项 */
	public Object[] getdictionary(int itemtype, boolean refresh) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.DICTIONARY_GETDICTIONARY);
		stream.write(itemtype);
		stream.write(refresh);
		return call(stream, Entity::getdictionaryobjArray);
	}

	/** → DictionaryObj[]：父类型 itemtype、父编码 itemcode 下的字典项 */
	public Object[] getdictionarybyparent2(int itemtype, String itemcode, boolean refresh) throws AppException {
		ProtocolStream stream = newRequest(CommandIds.DICTIONARY_GETDICTIONARYBYPARENT2);
		stream.write(itemtype);
		stream.write(itemcode);
		stream.write(refresh);
		return call(stream, Entity::getdictionaryobjArray);
	}
}
