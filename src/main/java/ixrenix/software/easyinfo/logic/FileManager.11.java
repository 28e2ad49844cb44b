package ixrenix.software.easyinfo.logic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.Util;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import ixrenix.software.easyinfo.dc.FileOperation;

/**
 * Static helpers that read, write, delete and log small files kept in the app's storage.
 */
public class FileManager 
{
	public static Bitmap Bytes2Bimap(byte[] b) {    
		// An empty array gives null rather than an attempt to decode it.
		if (b.length != 0) {    
			return BitmapFactory.decodeByteArray(b, 0, b.length);  
		}    
		else {    
			return null;   
		}   
	}    
	
	public static byte[] getData(File file){
    	byte[] data=null;
    	// With no SD card, a null file or a missing file, nothing is read and null is returned.
    	if (FileOperation.checkSDcard()&& file!=null &&file.exists()) {
    		int len=(int)file.length();
    	    data = new byte[len];
			try {
				FileInputStream in = new FileInputStream(file);
				// The whole file is read into one buffer sized from its length, so its size must
				// fit in an int.
				in.read(data, 0, len);
				in.close();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				// A file too large to load is deleted and null is returned instead of a partial
				// buffer.
				if (file!=null) {
					file.delete();
				}
				return null;
			}catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// An empty file gives null, not an empty array.
			if (len==0) {
				data=null;
			}
		}
    	return data;
	}

	/**
	 * The session log methods share the class lock, so an append, read or delete never overlaps
	 * another on the same file.
	 */
	public static synchronized boolean addSessionStateLog(String str) {
		boolean result = false;
		Date date = new Date(ConditionUtil.getTimeMillis());
		// Each entry is stamped with the current time followed by "-->:".
		str = Util.getTime(date) + "-->:" + str;
		byte[] data = str.getBytes();
		FileOperation file = null;
		try {
			file = new FileOperation("SessionState", null);
			file.initFile("stateLog");
			if (file.extraAddLine(data)) {
				System.gc();
				return true;
			} else {
				System.gc();
				return false;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if (file != null) {
				file.deleteFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
			file.deleteFile();
		} finally {
			if (file != null) {
				file.closeFile();
			}
		}
		return result;
	}
	
	public static synchronized String getSessionStateLog() {
		String result = null;
		FileOperation file = null;
		try {
			file = new FileOperation("SessionState", null);
			file.initFile("stateLog");
			byte[] data = file.getData();
			if (data == null || data.length == 0) {
				return null;
			}
			result = new String(data);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if (file != null) {
				file.deleteFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
			file.deleteFile();
		} finally {
			if (file != null) {
				file.closeFile();
			}
		}
		return result;
	}
	
	public static synchronized String deleteSessionStateLog() {
		String result = null;
		FileOperation file = null;
		try {
			file = new FileOperation("SessionState", null);
			file.initFile("stateLog");
			file.deleteFile();
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (file != null) {
				file.closeFile();
			}
		}
		return result;
	}
	
	public static boolean deleteContactsData(int usernumber,int enterprisenumber) {
		boolean result=true;
        FileOperation file=null;
		try {
			file=new FileOperation(usernumber+"enterpriseOrgPersonalList", null);
		    file.initFile("");
			String fileList[] = file.getFileList();
			if (fileList != null) {
				for(int i=0;i<fileList.length;i++){
					String id = fileList[i];
					// The match is on a name prefix, and the loop stops at the first hit, so at
					// most one file is deleted per call.
					if(id.startsWith(String.valueOf(enterprisenumber))){
						file=null;
						file=new FileOperation(usernumber+"enterpriseOrgPersonalList", null);
					    file.initFile(fileList[i]);
						file.deleteFile();
						break;
					}
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if(file!=null){
			   file.deleteFile();
			}
			return false;
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally{
		 if (file!=null) {
			file.closeFile();
		   }
		}
		return result;	
	}

	public static boolean deleteUserInfo(int usernumber,int enterprisenumber) {
		boolean result=true;
        FileOperation file=null;
		try {
			file=new FileOperation(usernumber+"contactData", null);
		    file.initFile("");
			String fileList[] = file.getFileList();
			if (fileList != null) {
				for(int i=0;i<fileList.length;i++){
					String id = fileList[i];
					// Only the first file whose name starts with the enterprise number is removed,
					// as in deleteContactsData.
					if(id.startsWith(String.valueOf(enterprisenumber))){
					file=null;
					file=new FileOperation(usernumber+"contactData", null);
					file.initFile(fileList[i]);
					file.deleteFile();
					file.closeFile();
					break;
					}
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if(file!=null){
				file.deleteFile();
			}
			return false;
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally{
			if (file!=null) {
				file.closeFile();
			}
		}
		return result;	
	}

	public static boolean deleteCertificate(int usernumber,int enterprisenumber) {
		FileOperation file=null;
		try {
			String path = Environment.getExternalStorageDirectory().getPath() + "/etion/";
			file=new FileOperation(usernumber+"certificate", null);
			// The file name is the two numbers written side by side, so user 12 and enterprise 345
			// give "12345".
			file.initFile(path, "" + usernumber + enterprisenumber);
			return file.deleteFile();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (file!=null) {
				file.closeFile();
			}
		}
		return true;
	}
	
	public static byte[]getTopicPic(int userNumber,int enterpriseNumer,String name){
        byte[] pic=null;
        // A zero user or enterprise number returns null without opening any file.
        if (enterpriseNumer != 0&&userNumber!=0) {
            FileOperation file=null;
            try {
                try {
                    file=new FileOperation(userNumber+"_"+enterpriseNumer+"_theme", null);
                    file.initFile(name);
                    pic=file.getData();
                    // The test is true only for an empty array, so both a missing and an empty
                    // picture come back as null.
                    if (pic==null||!(0<=pic.length-1)) {
                    	return null;
					}
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    if (file!=null) {
                        file.deleteFile();
                    }
                    return null;
                }catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } finally{
                if (file!=null) {
                    file.closeFile();
                }
            }
        }
        return pic;
	}

	public synchronized static boolean addLog(String msg){
		boolean result = false;
		Date date = new Date(ConditionUtil.getTimeMillis());
		msg = Util.getTime(date) + msg;
		System.out.println(msg);
		// The newline is added after the console print, so only the file copy ends each message
		// with a line break.
		msg += " \n";
		FileOperation file = null;
		try {
			file = new FileOperation("Log", null);
			// The file name includes the date, so each day's messages go to a separate file.
			file.initFile(Util.getDate() + "log");
			if (file.extraAddLine(msg.getBytes())) {
				System.gc();
				return true;
			} else {
				System.gc();
				return false;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (file != null) {
				file.closeFile();
			}
		}
		return result;
	}
}
