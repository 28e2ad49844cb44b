package ixrenix.software.easyinfo.logic;

import android.os.Environment;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.model.Entity;

/**
 * Static helpers over FileOperation. Each method closes its handle in finally. On OutOfMemoryError
 * the current file is deleted and null or false is returned. Any other exception is printed and
 * ends in the same null or false result.
 */
public class FileManager {
	
	/**
	 * @category 反馈相关操作
	 * 
	 */
	public static byte[] getFeedBackFileData(String filePath,String filename){
		FileOperation file = null;
		try {
			// A name containing "crash" is read as a ".log" file; anything else is read as
			// ".jpeg".
			if(filename.contains("crash")){
				file = new FileOperation(filePath,".log");
			}else {
				file = new FileOperation(filePath,".jpeg");
			}
			file.initFile(Environment.getExternalStorageDirectory().getPath(),filename);
			System.out.println("filenmae  =="+filename);
			byte[] data = file.getData();
			// An empty array counts as no data and gives null. The finally block still closes the
			// file on this return.
			if(data!=null&&data.length-1<0)
				return null;
			file.closeFile();
			return data;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if(file != null){
				file.deleteFile();
			}
			return null;
		}catch (Exception e) {
			file.closeFile();

			e.printStackTrace();
			System.out.println("生成图片异常");
		} finally{
			if(file != null){
			
				file.closeFile();
			
			}
			file = null;
			
		}
		return null;
	}
	
	
	
	
	
	
	/**
	 * Clears both send-queue directories of the account. For each one, the listed entries are
	 * deleted one by one, then the directory itself. A null listing skips straight to deleting the
	 * directory.
	 */
	public static boolean deleteHistoryFiledirecotry(int eAccount){
		FileOperation file = null;
		try {
			file = new FileOperation(eAccount+"sendqueue0",null);
			file.initFile("");
			String[] filename = file.getFileList();
			if(filename != null){
				for(int i=0,length=filename.length;i<length;i++){
					FileOperation ffff = new FileOperation(eAccount+"sendqueue1",null);
					ffff.initFile(filename[i]);
					ffff.deleteFile();
					ffff.closeFile();
				}
			}
			file.deleteFile();
			file.closeFile();
			
			file = new FileOperation(eAccount+"sendqueue1",null);
			file.initFile("");
			filename = file.getFileList();
			if(filename != null){
				for(int i=0,length=filename.length;i<length;i++){
					FileOperation ffff = new FileOperation(eAccount+"sendqueue1",null);
					ffff.initFile(filename[i]);
					ffff.deleteFile();
					ffff.closeFile();
				}
			}
			file.deleteFile();
			file.closeFile();
			return true;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if(file != null){
				file.deleteFile();
			}
			return false;
		}catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(file != null){
			
				file.closeFile();
			
			}
			file = null;
		}
		return false;
	}
	
	/**删除所有的定位记录
	 */
	public static boolean deleteLocateRecord(int eAccount){
		FileOperation file = null;
		try {
			// One record file per account, named by the account number, inside "location_record".
			file = new FileOperation("location_record",null);
			file.initFile(""+eAccount);
			file.deleteFile();
			file.closeFile();
			file = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally{
			if(file != null){
			
				file.closeFile();
			
			}
			file = null;
		}
	}
	/**
	 * @category 企业组织相关操作
	 * @param eAccount  用户的eaccount
	 * @param enterprisenumber 某条企业的槽位
	 * 将指定的企业组织直径数据写入到本地
	 */
	public static boolean writeEnterpriseOrgData(int eAccount,int enterprisenumber,Entity.DirectoryObj[] direobj){
		FileOperation file = null;
		try {
			// One directory per account and one file per enterprise slot. The result of addLine
			// decides the returned value.
			file = new FileOperation(eAccount+"enterpriseOrgDirectory",null);
			file.initFile(""+enterprisenumber);
			ProtocolStream streamdoc = new ProtocolStream();
			Entity.write(streamdoc, direobj);
			if(file.addLine(streamdoc.toArray())){
				streamdoc.clear();
				streamdoc = null;
				file.closeFile();
				file = null;
				System.gc();
				return true;
			}else {
				streamdoc.clear();
				streamdoc = null;
				file.closeFile();
				file = null;
				System.gc();
				return false;
			}
			
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if(file != null){
				file.deleteFile();
			}
			return false;
		}catch (Exception e) {
			file.deleteFile();
			e.printStackTrace();
		} finally{
			if(file != null){
			
				file.closeFile();
			
			}
			file = null;
		}
		return false;
	
	}
	/**
	 * @category 企业组织相关操作
	 * @param eAccount  用户的eaccount
	 * @param enterprisenumber 某条企业的槽位
	 * 读取指定的企业组织直径数据从本地
	 */
	public static Entity.DirectoryObj[] readEnterpriseOrgData(int eAccount,int enterprisenumber){
		FileOperation file = null;
		try {
			file = new FileOperation(eAccount+"enterpriseOrgDirectory",null);
			file.initFile(""+enterprisenumber);
			byte[] buffer = file.getData();
			// A missing or empty file returns null before any parsing.
			if(buffer == null||buffer.length-1 <0){
				file.closeFile();
				return null;
			}
			ProtocolStream streamdoc = new ProtocolStream(buffer);
			Entity.DirectoryObj[] directobjarray = Entity.getdirectoryobjArray(streamdoc);
			// An empty parsed array is also returned as null, so callers see no file, no bytes and
			// no entries the same way.
			if(directobjarray == null || directobjarray.length <= 0){
				streamdoc.clear();
				streamdoc = null;
				file.closeFile();
				file = null;
				System.gc();
				return null;
			}else {
				streamdoc.clear();
				streamdoc = null;
				file.closeFile();
				file = null;
				return directobjarray;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if(file != null){
				file.deleteFile();
			}
			return null;
		}catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(file != null){
			
				file.closeFile();
			
			}
			file = null;
		}
		return null;
	}
	/**
	 * @category 企业组织相关操作
	 * @param eAccount 用户的eAccount
	 * 删除本地的企业组织架构
	 */
	public static boolean deleteAllEnterpriseOrgData(int eAccount,int enterprisenumber){
		FileOperation file = null;
		try {
			file = new FileOperation(eAccount+"enterpriseOrgDirectory",null);
			file.initFile("");
			String[] namearray = file.getFileList();
			if(namearray == null){
				file.closeFile();
				file = null;
				return true;
			}
			for(int i=0;i<namearray.length;i++){
				file = null;
				file = new FileOperation(eAccount+"enterpriseOrgDirectory",null);
				file.initFile(namearray[i]);
				file.deleteFile();
			}
			if(file != null){
			
				file.closeFile();
			
			}
			file = null;
			return true;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if(file != null){
				file.deleteFile();
			}
			return false;
		}catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(file != null){
			
				file.closeFile();
			
			}
			file = null;
		}
		return false;
	
	}
	/**
	 * 将某个节点的联系人信息写入本地
	 */
	public static boolean writeEnterpriseOrgPersonalList(int eAccount,int enterpriseNumber,Entity.ContactObj[] contactobjarray,String nodecode){
		FileOperation file = null;
		try {
			file = new FileOperation(eAccount+"enterpriseOrgPersonalList",null);
			// The file name joins the slot and the node code; slot 3 with node "A01" gives "3A01".
			file.initFile(enterpriseNumber+nodecode);
			// Deleted and reopened before writing, so the file holds only the list written below.
			file.deleteFile();
			file = new FileOperation(eAccount+"enterpriseOrgPersonalList",null);
			file.initFile(enterpriseNumber+nodecode);
			ProtocolStream streamdoc = new ProtocolStream();
			Entity.write(streamdoc, contactobjarray);
			if(file.addLine(streamdoc.toArray())){
				streamdoc.clear();
				streamdoc = null;
				file.closeFile();
				file = null;
				System.gc();
				return true;
			}else {
				streamdoc.clear();
				streamdoc = null;
				System.gc();
				return false;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if(file != null){
				file.deleteFile();
			}
			return false;
		}catch (Exception e) {
			e.printStackTrace();
			file.deleteFile();
		} finally{
			if(file != null){
			
				file.closeFile();
			
			}
			file = null;
		}
		return false;
	
	}
	/**
	 * 读取本地的某个节点的联系人
	 */
	public static Entity.ContactObj[] readEnterpriseOrgPersonalList(int eAccount,int enterpriseNumber,String nodecode){
		FileOperation file = null;
		try {
			file = new FileOperation(eAccount+"enterpriseOrgPersonalList",null);
			file.initFile(enterpriseNumber+nodecode);
			byte[] buffer = file.getData();
			// Returns without closing here; the finally block closes the file.
			if(buffer == null||buffer.length-1<0){
				return null;
			}
			ProtocolStream streamdoc = new ProtocolStream(buffer);
			Entity.ContactObj[] contactarray = Entity.getcontactobjArray(streamdoc);
			if(contactarray == null || contactarray.length <= 0){
				streamdoc.clear();
				streamdoc = null;
				file.closeFile();
				file = null;
				System.gc();
				return null;
			}else {
				streamdoc.clear();
				streamdoc = null;
				file.closeFile();
				file = null;
				return contactarray;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if(file != null){
				file.deleteFile();
			}
			return null;
		}catch (Exception e) {
			e.printStackTrace();
			file.closeFile();
		} finally{
			if(file != null){
			
				file.closeFile();
			
			}
			file = null;
		}
		return null;
	}
	
}
