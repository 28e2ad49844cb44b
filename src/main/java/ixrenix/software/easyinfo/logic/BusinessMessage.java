package ixrenix.software.easyinfo.logic;

import com.ixrenix.xtion.config.Consts;

import java.util.UUID;

import ixrenix.software.easyinfo.AppException;
import ixrenix.software.easyinfo.protocol.BusinessMessageManagerService;
import ixrenix.software.model.Entity;
import ixrenix.software.model.Entity.DirectoryObj;
import ixrenix.software.model.Entity.WorkflowObj;

/**
 * 业务逻辑：业务目录、单据列表与单据定义，以及通用的数据源请求。都走企业服务器上的
 * BusinessMessageManagerService；失败时打印异常并返回 null。
 */
public class BusinessMessage {

	private static BusinessMessageManagerService service() {
		return new BusinessMessageManagerService(Consts.ENTERPRICE_IP, Consts.ENTERPRICE_PORT, null, true);
	}

	/**
	 * 取单据定义。离线时只读本地保存的单据。
	 */
	public static WorkflowObj getBusiness(boolean offline, UUID workflowid, int enterprisenumber) {
		AppContext app = AppContext.getInstance();
		if (offline) {
			return FileManager.readAffairListOrder(app.getEAccount(), workflowid, enterprisenumber);
		}
		try {
			return (WorkflowObj) AppContext.parseResponse(service().getbusiness(app.getSessionID(), app.getEAccount(),
					enterprisenumber, workflowid));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 业务目录节点（如 "3.1"）下的各级目录 */
	public DirectoryObj[] getBusinessDirectory(String nodecode, int enterprisenumber) {
		AppContext app = AppContext.getInstance();
		try {
			return (DirectoryObj[]) AppContext.parseResponse(service().getbusinessdirectory(app.getSessionID(),
					app.getEAccount(), enterprisenumber, nodecode));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 业务目录节点下的单据列表 */
	public WorkflowObj[] getBusinessList(String nodecode, int enterprisenumber) {
		return (WorkflowObj[]) AppContext.parseResponse(requireBusinessList(nodecode, enterprisenumber));
	}

	/** 同 getBusinessList，返回原始应答，[4] 为 WorkflowObj[] */
	public Object[] requireBusinessList(String nodecode, int enterprisenumber) {
		AppContext app = AppContext.getInstance();
		try {
			return service().getbusinesslist(app.getSessionID(), app.getEAccount(), enterprisenumber, nodecode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 通用数据源请求。带多服务器输入对象（DataObj）时按多服务器方式请求，否则按 DatasourceMessageInputObj。
	 * 服务器报错或请求失败时，异常记入 params 的 appException，返回 null。
	 */
	public Entity.DataSourceMessageOutputObj requestDataSource(DataSourceParams params) {
		AppContext app = AppContext.getInstance();
		try {
			Object[] obj;
			if (params.getMultilinputobject() != null) {
				obj = service().requestmultidatasource(app.getSessionID(), app.getEAccount(),
						params.getEnterprisenumber(), params.getMultilinputobject());
			} else {
				obj = service().requestdatasource(app.getSessionID(), app.getEAccount(), params.getEnterprisenumber(),
						params.getFormid(), params.getInputobject());
			}
			if (obj != null && obj[2] instanceof Integer && (Integer) obj[2] < 0) {
				params.setAppException(new AppException((Integer) obj[2], (String) obj[3]));
			}
			return (Entity.DataSourceMessageOutputObj) AppContext.parseResponse(obj);
		} catch (AppException e) {
			e.printStackTrace();
			params.setAppException(e);
		}
		return null;
	}
}
