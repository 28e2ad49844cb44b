package ixrenix.software.easyinfo.logic;

import com.ixrenix.control.Handle;
import com.ixrenix.xtion.dalex.HistroyAffairDALEx;
import java.io.File;
import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.model.Entity;

public class FileManager {

	/**
	 * 删除历史事务
	 */
	public static boolean deleteHistoryAffair(int eAccount,Entity.WorkflowObj obj) {
		boolean result = false;
		FileOperation fp = null;
		try {
			// Files are grouped by account and kind, with the workflow id as the file name. For
			// example, account 12 gives "12history".
			fp = new FileOperation(eAccount + "history",null);
			fp.initFile(obj.workflowid.toString());
			fp.deleteFile();
			result = true;
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		} finally {
			if (fp != null) {
				fp.closeFile();
			}
		}
		return result;
	}
	public static boolean modifyHistoryAffair( int eAccount,Entity.WorkflowObj obj)
	{
		boolean result = false;
		FileOperation fp = null;
		try {
			fp = new FileOperation(eAccount + "history",null);
			fp.initFile(obj.workflowid.toString());
			// The old file is deleted before the rewrite. If writeHistoryAffair then fails, the
			// result is false and the entry is gone.
			fp.deleteFile();
			result = writeHistoryAffair(eAccount, obj);
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		} finally {
			if (fp != null) {
				fp.closeFile();
			}
		}
		return result;
	}
	public static Entity.WorkflowObj readHistoryAffair(int eAccount,
			UUID workflowid) {
		FileOperation fp = new FileOperation(eAccount + "history",
				null);
		fp.initFile(workflowid.toString());
		try {
			byte[] data = fp.getData();
			// A length below 1 means the file is empty, so it is treated like a missing file.
			if (data == null || data.length - 1 < 0)
				return null;

			ProtocolStream stream = new ProtocolStream(data);
			Entity.WorkflowObj obj = Entity.getworkflowobj(stream);
			if (obj != null) {
				stream.clear();
				return obj;
			} else {
				stream.clear();
				System.gc();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if (fp != null) {
				fp.deleteFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fp != null) {
				fp.closeFile();
			}
		}
		return null;
	}

	public static boolean writeHistoryAffair (int eAccount, Entity.WorkflowObj obj)
	{
		boolean result = false;
		FileOperation fp = null;
		try {
			fp = new FileOperation(
					eAccount + "history", null);
			fp.initFile(obj.workflowid.toString());
			ProtocolStream stream = new ProtocolStream();
			
			 Entity. write( stream, obj);
			if (fp.addLine(stream.toArray())) {
				stream.clear();
				System.gc();
				result = true;
			} else {
				stream.clear();
				System.gc();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			result = false;
			if (fp != null) {
				fp.deleteFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
			fp.deleteFile();
		} finally {
			if (fp != null) {
				fp.closeFile();
			}
		}
		return result;
	}
	/**
	 * 删除发送队列中的事务
	 * 
	 * @param workflowid
	 * @param sendstate
	 *            发送状态
	 */
	public static boolean delSendQueue(int eAccount, UUID workflowid, int sendstate) {
		boolean result = false;
		FileOperation fp = null;
		try {
			fp = new FileOperation(eAccount + "sendqueue" + sendstate,
					null);
			fp.initFile(workflowid.toString());
			if (fp.deleteFile()) {
				// The HistroyAffairDALEx record, keyed by the file path, is removed only for
				// sendstate 0 and only after the file itself was deleted.
				if(sendstate==0) {
					HistroyAffairDALEx dalex=new HistroyAffairDALEx(eAccount);
					dalex.delete(fp.getFile().getPath());
				}
				result = true;
			}
		} catch (Exception e) {
			System.out.println("删除队列失败");
			fp.closeFile();
			e.printStackTrace();
		} finally {
			if (fp != null) {
				fp.closeFile();
			}
		}
		return result;
	}

	/**
	 * 删除发送队列中的事务
	 * @param path
	 *            ：发送队列文件路径
	 */
	public static boolean delSendQueueForPath(int eAccount,String path) {
		// This removes the record keyed by this path only if the file was actually deleted.
		File f =new File(path);
		if (f != null && f.delete()) {
				System.out.println("delete sendQueue:"+path);
				HistroyAffairDALEx dalex=new HistroyAffairDALEx(eAccount);
				dalex.delete(path);
			return true;
		} else {
			return false;
		}
	}


	/**
	 * 读取发送队列数据
	 * 
	 * @param workflowid
	 * @param sendstate
	 *            发送状态
	 */
	public static Entity.WorkflowMessageObj readSendQueueWorkFlowMessageObj(
			int eAccount, UUID workflowid, int sendstate,boolean isSearchAll) {
		Entity.WorkflowMessageObj result = null;
		FileOperation fp = null;
		try {
			fp = new FileOperation(eAccount + "sendqueue" + sendstate,
					null);
			fp.initFile(workflowid.toString());
			byte[] data = fp.getData();
			if (data != null && data.length - 1 >= 0) {
				
			}else{
				// Lookup order is the state file, then the fallback copy in sendqueue5, then a
				// search through all files, which runs only when isSearchAll is set. Missing or
				// zero-length data counts as not found.
				fp.closeFile();
				//从回退文件获取
				fp=new FileOperation(eAccount + "sendqueue5"	,
						null);
				fp.initFile(workflowid.toString());
				data= fp.getData();
				if (data != null && data.length - 1 >= 0) {
					
				}else{
					fp.closeFile();
					if(!isSearchAll) return result;
					if(!fp.initAllFile(workflowid.toString())) return result;
					data= fp.getData();
					if (data != null && data.length - 1 >= 0) {
							
					}else{
						fp.closeFile();
						return result;
					}
				}
			}
			// Reads must follow the field order of writeSendQueue: workflowid, formid, name, send
			// time and state, and remark are skipped, then the message object is read, then the
			// file name.
			try {
				ProtocolStream stream = new ProtocolStream(data);
				stream.getGuid();// workflowid
				stream.getGuid();// formid
				stream.getString();// workflowname
				stream.getDateTime();// sendtime
				stream.getInt32();// sendstate
				stream.getString();// 备注
				Entity.WorkflowMessageObj obj = Entity.getworkflowmessageobj(stream);
				stream.getString();// 文件名
				stream.clear();
				fp.closeFile();
				result = obj;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				fp.closeFile();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			fp.closeFile();
		} finally {
			if (fp != null) {
				fp.closeFile();
			}
		}
		return result;
	}

	/**
	 * 获取sendqueue文件大小,单位字节
	 * 
	 * @param workflowid
	 * @param sendstate
	 *            发送状态
	 */
	public static int readSendQueueWorkFlowMessageObjSize(int eAccount,
			UUID workflowid, int sendstate) {
		int size = 0;
		FileOperation fp = null;
		try {
			fp = new FileOperation(eAccount + "sendqueue" + sendstate,
					null);
			fp.initFile(workflowid.toString());
			byte[] data = fp.getData();
			if (data != null && data.length - 1 >= 0) {
				
			}else{
				fp.closeFile();
				//从回退文件获取
				fp=new FileOperation(eAccount + "sendqueue5"	,
						null);
				fp.initFile(workflowid.toString());
				data= fp.getData();
				if (data != null && data.length - 1 >= 0) {
					
				}else{
					fp.closeFile();
					// Unlike the read method, this always searches all files when both direct
					// lookups find nothing.
					if(!fp.initAllFile(workflowid.toString())) return size;
					 data= fp.getData();
					if (data != null && data.length - 1 >= 0) {
						
					}else{
						fp.closeFile();
						return size;
					}
				}
			}
			try {
				fp.closeFile();
				// The size is the byte length of the first file found in the lookup order, or 0 if
				// no file is found.
				size = data.length;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				if(fp!=null) fp.closeFile();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			if(fp!=null) fp.closeFile();
		} finally {
			if (fp != null) {
				fp.closeFile();
			}
		}
		return size;
	}
	/**
	 * A send counts as succeeded when the file in sendqueue1 exists and is not empty.
	 */
	public static boolean existsSendSucceed(int eAccount,
			SendQueue sendqueue) {
		boolean result = false;
		if (sendqueue != null) {
			FileOperation fo = new FileOperation(eAccount + "sendqueue" + 1,
					null);
			fo.initFile(sendqueue.workflowid.toString());
			if (fo.getFile() != null && fo.getFile().exists()
					&& fo.getFile().length() > 0) {
				result = true;
			}
		}
		return result;
	}
	public static boolean writeSendQueueToFile(int eAccount,
			SendQueue sendqueue ,boolean isTwice) {
		boolean result = false;
		if (sendqueue != null) {
			// The fallback copy in sendqueue5 is written first and reopened to check that it is
			// not empty on disk. Only then is the state file written. If the state file comes out
			// empty, it is deleted and the fallback copy is kept.
			if(isTwice) {
				//先保存一个回退文件
				FileOperation fo =new FileOperation(eAccount	+ "sendqueue" + 5,null);
				if(writeSendQueue(fo, sendqueue)){
					fo =new FileOperation(eAccount	+ "sendqueue" + 5,null);
					fo.initFile(sendqueue.workflowid.toString());
					if(fo.getFile() != null && fo.getFile().length()>0){
						result =false;
						//回退文本成功,然后保存状态文本
						fo =new FileOperation(eAccount	+ "sendqueue" + sendqueue.sendstate,null);
						if(writeSendQueue(fo, sendqueue)){
							fo =new FileOperation(eAccount	+ "sendqueue" + sendqueue.sendstate,null);
							fo.initFile(sendqueue.workflowid.toString());
							if(fo.getFile() != null && fo.getFile().length()>0){
								result =true;
							}else{
								fo.deleteFile();//状态保存失败就删除状态文件
								result =false;
							}
						}
					}else{
						fo.deleteFile();//回退保存失败就删除回退文件
					}
				} 
			}else{
				FileOperation fp = new FileOperation(
					eAccount + "sendqueue" + sendqueue.sendstate, null);
				result = writeSendQueue(fp, sendqueue);
			}
		}
		return result;
	}
	private static boolean writeSendQueue(FileOperation fp,
			SendQueue sendqueue ) {
		int faile=0;	int success=0;
		try {
			fp.initFile(sendqueue.workflowid.toString());

			/*
			 * 序列化SendQueue存储 1:workflowid
			 * 2:formid 3:workflowname
			 * 4：sendtime 5：sendstate
			 * 6：备注
			 * 7:messageobj
			 * 8:文件名
			 */
			ProtocolStream stream = new ProtocolStream();
			// The write order 1 to 8 is the stored format. readSendQueueWorkFlowMessageObj skips
			// fields 1 to 6 in this same order, so any change must be made in both places.
			stream.write(sendqueue.workflowid);// 1
			stream.write(sendqueue.formid);// 2
			stream.write(sendqueue.workflowname);// 3
			stream.write(sendqueue.sendtime);// 4
			stream.write(sendqueue.sendstate);// 5
			stream.write(sendqueue.remark);// 6
			Entity.write(stream,  sendqueue.messageobj);// 7
					
			stream.write(sendqueue.filename);// 8
			if (fp.addLine(stream.toArray())) {
				stream.clear();
				// Only sendstate 1 is recorded in HistroyAffairDALEx. The record is keyed by file
				// path and uses the account from AppContext, not an eAccount argument.
				if (1 == sendqueue.sendstate) {
					System.out.println("save sendQueue:"+fp.getFile().getPath()+"  "+sendqueue.sendstate);
				    HistroyAffairDALEx dalex=new HistroyAffairDALEx(AppContext.getInstance().getEAccount());
					dalex.saveOrUpdate(fp.getFile().getPath(), sendqueue.workflowname,sendqueue.sendstate,Handle.getTime(sendqueue.sendtime), sendqueue.remark);
				}
				fp.closeFile();
				// fp is nulled once it is closed, so the finally block closes it again only when
				// an error set faile.
				fp=null;
				System.gc();
				return true;
			} else {
				stream.clear();
				fp.closeFile();
				fp=null;
				System.gc();
			}
		} catch (OutOfMemoryError m) {
			m.printStackTrace();
			faile=3;
		} catch (Exception e) {
			System.out.println("写文件异常");
			faile=1;
		} catch (Error e) {
			faile=2;
			System.out.println("写文件错误");
		} finally {
			if(fp!=null&&faile!=0) fp.closeFile();	
			if(fp!=null&&success==1) fp.closeFile();	
		}
		return false;
	}
}
