package ixrenix.software.easyinfo.logic;
import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.model.Entity;

/**
 * Static helpers that keep workflow data in files under two layouts. Worklists go in directory
 * eAccount + "worklist", one file per enterprisenumber + nodecode (12 and "A1" give "12A1").
 * Single workflows go in eAccount_enterprisenumber_workflowobj, one file per workflowid string.
 */
public class FileManager {
	//--------------------------------------------数据接口-----------------------------------------------------
	/**
	 * 说明：删除用户所有数据
	 * 
	 * @param eAccount
	 *            用户ID
	 * @param enterprisenumber
	 *            企业号
	 * @return 操作结果：true 操作完成 false 操作失败
	 */
	public static boolean deleteAllAffairData(int eAccount,
			int enterprisenumber) {
		FileOperation fileOperation = null;
		try {
			fileOperation = new FileOperation(eAccount + "directory", null);
			fileOperation.initFile("");
			String[] lineNameArray = fileOperation.getFileList();
			// The listing handle is closed before the loop, and each file then gets its own
			// FileOperation. A null listing means there is nothing to delete, which counts as
			// success.
			fileOperation.closeFile();
			if (lineNameArray == null)
				return true;
			for (int i = 0; i < lineNameArray.length; i++) {
				fileOperation = new FileOperation(eAccount + "directory", null);
				fileOperation.initFile(lineNameArray[i]);
				fileOperation.deleteFile();
				fileOperation.closeFile();
			}
			return true;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// Removes the file being handled when memory runs out. If this happens partway through
			// the loop, earlier files are already deleted and the method returns false.
			if (fileOperation != null)
				fileOperation.deleteFile();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileOperation != null)
				fileOperation.closeFile();
		}
		return false;
	}

	/**
	 * 删除用户的工作流
	 * 
	 * 说明：删除用户工作流信息
	 * 
	 * @param eAccount
	 *            用户ID
	 * @param enterprisenumber
	 *            企业编号
	 * @param nodecode
	 *            工作流程节点编码
	 * @return 操作结果：true 操作完成 false 操作失败
	 */
	public static boolean deleteAllWorkFlowList(int eAccount,
			int enterprisenumber, String nodecode) {
		FileOperation fileOperation = null;
		try {
			// The result of clearing the affair data is ignored, so this can return true even when
			// that step failed.
			deleteAllAffairData(eAccount, enterprisenumber);
			fileOperation = new FileOperation(eAccount + "worklist", null);
			fileOperation.initFile(enterprisenumber + nodecode);
			fileOperation.deleteFile();
			System.gc();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fileOperation != null)
				fileOperation.closeFile();
		}
	}

	/**
	 * 删除目录中不在obj内的工作流文件
	 * 
	 * @param obj
	 *            保留的工作流
	 * @param enterprisenumber
	 *            企业号
	 */

	public static boolean deleteWorkflowobjByDirectory(
			Entity.WorkflowObj[] obj, int enterprisenumber) {
		FileOperation fileOperation = null;
		try {
			// The account comes from AppContext, not from a parameter. A file is kept only if its
			// name equals some obj[j].workflowid.toString() exactly, so an empty obj deletes every
			// file. A null obj or a null listing ends in the catch and returns false.
			fileOperation = new FileOperation(AppContext.getInstance()
					.getEAccount()
					+ "_"
					+ enterprisenumber
					+ "_" + "workflowobj", null);
			fileOperation.initFile("");
			String[] lineNameArray = fileOperation.getFileList();
			fileOperation.closeFile();
			for (int k = 0; k < lineNameArray.length; k++) {
				boolean isFind = false;
				for (int j = 0; j < obj.length; j++) {
					if (lineNameArray[k]
							.equals(obj[j].workflowid.toString())) {
						isFind = true;
						break;
					}
				}
				if (!isFind) {
					fileOperation = new FileOperation(AppContext.getInstance()
							.getEAccount()
							+ "_"
							+ enterprisenumber
							+ "_" + "workflowobj", null);
					fileOperation.initFile(lineNameArray[k]);
					fileOperation.deleteFile();
					fileOperation.closeFile();
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if (fileOperation != null)
				fileOperation.deleteFile();
			return false;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			if (fileOperation != null)
				fileOperation.closeFile();
		}
		return true;
	}

	/**
	 * 说明：写入工作流程信息
	 * 
	 * @param eAccount
	 *            用户ID
	 * @param enterprisenumber
	 *            企业编号
	 * @param nodecode
	 *            工作流程节点编码
	 * @return 写入结果 =true 操作完成 =false 操作失败
	 */
	public static boolean writeWorkFlowList(int eAccount,
			int enterprisenumber, Entity.WorkflowObj[] obj, String nodecode) {
		boolean result = false;
		FileOperation fileOperation = null;

		try {
			fileOperation = new FileOperation(eAccount + "worklist", null);
			fileOperation.initFile(enterprisenumber + nodecode);
			ProtocolStream stream = new ProtocolStream();
			Entity.write(stream, obj);

			if (fileOperation.addLine(stream.toArray())) {
				stream.clear();
				result = true;
				System.gc();
			} else {
				stream.clear();
				System.gc();
				result = false;
			}

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// On any failure the file being written is deleted, so no partial record is left
			// behind.
			if (fileOperation != null)
				fileOperation.deleteFile();
		} catch (Exception e) {
			e.printStackTrace();
			if (fileOperation != null)
				fileOperation.deleteFile();
		} finally {
			if (fileOperation != null)
				fileOperation.closeFile();
		}
		return result;
	}

	/**
	 * 说明：读取工作流程信息
	 * 
	 * @param eAccount
	 *            用户ID
	 * @param enterprisenumber
	 *            企业编号
	 * @param nodecode
	 *            工作流程节点编码
	 * @return 工作流程信息 = null 读取失败
	 */
	public static Entity.WorkflowObj[] readWorkFlowList(int eAccount,
			int enterprisenumber, String nodecode) {

		Entity.WorkflowObj[] workFlowList = null;
		FileOperation fileOperation = null;
		try {
			fileOperation = new FileOperation(eAccount + "worklist", null);
			fileOperation.initFile(enterprisenumber + nodecode);
			byte[] data = fileOperation.getData();
			// length - 1 < 0 means an empty file, which counts as a failed read.
			if (data == null || data.length - 1 < 0) {
				fileOperation.closeFile();
				return null;
			}
			ProtocolStream stream = new ProtocolStream(data);
			workFlowList = Entity.getworkflowobjArray(stream);
			// An empty decoded array is also reported as null.
			if (workFlowList != null && workFlowList.length > 0) {
				stream.clear();
				return workFlowList;
			}
			stream.clear();
			System.gc();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// The file that could not be loaded into memory is removed.
			if (fileOperation != null)
				fileOperation.deleteFile();
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileOperation != null)
				fileOperation.closeFile();
		}
		return null;
	}

	/**
	 * 说明：修改工作流程文件信息
	 * 
	 * @param eAccount
	 *            用户ID
	 * @param enterprisenumber
	 *            企业编号
	 * @param nodecode
	 *            工作流程节点编码
	 * @return 操作结果：true 成功 false失败
	 */

	public static boolean modifyWorkFlowList(int eAccount,
			int enterprisenumber, Entity.WorkflowObj[] obj, String nodecode)
			throws Exception {
		FileOperation fileOperation = null;
		try {
			fileOperation = new FileOperation(eAccount + "worklist", null);
			// The old file is found by the first element's nodecode, but the rewrite uses the
			// nodecode argument. They name the same file only when they are equal. An empty obj
			// throws here.
			fileOperation.initFile(enterprisenumber + obj[0].nodecode);
			// The file is deleted first so that writeWorkFlowList writes the array into a fresh
			// file.
			fileOperation.deleteFile();
		} catch (Exception ex) {
			System.out.println("删除worklist错误");
			ex.printStackTrace();
			// A failed delete is rethrown rather than turned into false, and no write is
			// attempted.
			throw ex;
		} finally {
			if (fileOperation != null)
				fileOperation.closeFile();
		}
		return writeWorkFlowList(eAccount, enterprisenumber, obj, nodecode);
	}

	/**
	 * 说明：写入工作流信息
	 * 
	 * @param eAccount
	 *            用户名
	 * @param obj
	 *            工作流信息
	 * @param enterprisenumber
	 *            企业号
	 * @return 结果：true 成功 false 失败
	 */
	public static boolean writeAffairListOrder(int eAccount,
			Entity.WorkflowObj obj, int enterprisenumber) {
		boolean result = false;
		FileOperation fileOperation = null;

		try {
			fileOperation = new FileOperation(eAccount + "_" + enterprisenumber
					+ "_" + "workflowobj", null);
			fileOperation.initFile(obj.workflowid.toString());
			ProtocolStream stream = new ProtocolStream();
			Entity.write(stream, obj);
			if (fileOperation.addLine(stream.toArray())) {
				stream.clear();
				result = true;
				System.gc();
			} else {
				stream.clear();
				System.gc();
			}

		} catch (OutOfMemoryError e) {
			// Unlike writeWorkFlowList, a failed write here leaves the file in place.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileOperation != null)
				fileOperation.closeFile();
		}
		return result;
	}

	/**
	 * 说明：修改工作流信息
	 * 
	 * @param eAccount
	 *            用户名
	 * @param obj
	 *            工作流信息
	 * @param enterprisenumber
	 *            企业号
	 * @return 结果：true 成功 false 失败
	 */
	public static boolean modifyAffairListOrder(int eAccount,
			Entity.WorkflowObj obj, int enterprisenumber) {
		FileOperation fileOperation = null;

		try {
			fileOperation = new FileOperation(eAccount + "_" + enterprisenumber
					+ "_" + "workflowobj", null);
			fileOperation.initFile(obj.workflowid.toString());
			// If the delete throws, the method returns false without writing.
			fileOperation.deleteFile();
			return writeAffairListOrder(eAccount, obj, enterprisenumber);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			if (fileOperation != null)
				fileOperation.closeFile();
		}
	}

	/**
	 * 说明：删除工作流程信息
	 * 
	 * @param eAccount
	 *            用户名
	 * @param obj
	 *            工作流信息
	 * @param enterprisenumber
	 *            企业号
	 * @return 结果：true 成功 false 失败
	 */
	public static boolean deleteAffairListOrder(int eAccount,
			Entity.WorkflowObj obj, int enterprisenumber) {
		FileOperation fileOperation = null;
		boolean result = false;
		try {
			fileOperation = new FileOperation(eAccount + "_" + enterprisenumber
					+ "_" + "workflowobj", null);
			fileOperation.initFile(obj.workflowid.toString());
			fileOperation.deleteFile();
			result = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			result = false;
		} finally {
			if (fileOperation != null)
				fileOperation.closeFile();
		}
		return result;
	}

	public static Entity.WorkflowObj readAffairListOrder(int eAccount,
			UUID workflowid, int enterprisenumber) {
		Entity.WorkflowObj workFlowObj = null;
		FileOperation fileOperation = null;
		// Construction and initFile sit outside the try, so exceptions from them reach the caller,
		// and the finally does not close the file.
		fileOperation = new FileOperation(eAccount + "_" + enterprisenumber
				+ "_" + "workflowobj", null);
		fileOperation.initFile(workflowid.toString());
		try {
			byte[] data = fileOperation.getData();
			if (data == null || data.length - 1 < 0)
				return null;
			ProtocolStream stream = new ProtocolStream(data);
			workFlowObj = Entity.getworkflowobj(stream);
			if (workFlowObj != null) {
				stream.clear();
				return workFlowObj;
			}
			stream.clear();
			System.gc();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if (fileOperation != null)
				fileOperation.deleteFile();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileOperation != null)
				fileOperation.closeFile();
		}
		return null;
	}
}
