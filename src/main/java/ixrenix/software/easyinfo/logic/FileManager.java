/*
 * Stores and reloads the app's local data as small files. Each call opens a FileOperation on a
 * folder name, usually the account number joined to a kind such as personal, enterprise, worklist
 * or sendqueue plus a state digit, and points it at one file named by an id. Writers serialize
 * with ProtocolStream and Entity.write and pass the bytes to addLine or extraAddLine; readers call
 * getData, wrap the bytes in a ProtocolStream and decode with the matching Entity reader,
 * returning null or false when the file is empty or a step fails. Modify and update methods delete
 * the old file and then call the matching writer. The send-queue methods keep a fallback copy in
 * the sendqueue5 folder and mirror some queue files into HistroyAffairDALEx. The class holds no
 * fields, so methods share state only through the files, AppContext's current account and the
 * class monitor taken by the synchronized log methods.
 */
package ixrenix.software.easyinfo.logic;
import java.util.Vector;
import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.model.Entity;
import java.util.UUID;
import com.ixrenix.control.Handle;
import com.ixrenix.xtion.dalex.HistroyAffairDALEx;
import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import java.lang.ref.WeakReference;
import android.media.ThumbnailUtils;
import android.content.Context;
import android.content.SharedPreferences;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.util.DownloadManage;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import ixrenix.software.easyinfo.consts.LogicConsts;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.Util;
import java.io.FileNotFoundException;
import java.util.Date;

public
class	FileManager
{
    /**
     * Serializes the user record and stores it through addLine in a file named after
     * obj.usernumber, inside the account's personal folder; the result is whatever addLine
     * reports. After an OutOfMemoryError or exception the file is deleted so a half-written record
     * is not left for readPersonalData, and false is returned. modifyPersonalData calls this after
     * removing the old file.
     */
    public static boolean writePersoanlData(Entity.UserInfoObj obj,int eAccount)
    {
        boolean bvalue=false;
        FileOperation _fileoperation=null;
          
        try{
            // The folder name is the account number followed by "personal", so account 1005 uses
            // folder "1005personal" and each account keeps its own profiles.
            _fileoperation=new FileOperation(eAccount+"personal",null);
            // The file name is the decimal user number, for example "42"; readPersonalData and
            // checkPersonalExist look up the same key.
            _fileoperation.initFile(""+obj.usernumber);
            ProtocolStream stream = new ProtocolStream();
            Entity.write(stream,obj);
            bvalue=_fileoperation.addLine(stream.toArray());
            // Asks the VM for a collection once the serialized bytes are no longer needed; the
            // return value does not depend on it.
            System.gc();
            
        }
        catch(OutOfMemoryError e)
        {

            e.printStackTrace();
            // The handle can still be null if the error came from the FileOperation constructor,
            // so it is checked before the cleanup delete.
            if(_fileoperation!=null)
    	    {
    	     	 
                _fileoperation.deleteFile();
            }
            bvalue=false;

        }
        catch(Exception e)
        {
            e.printStackTrace();
            _fileoperation.deleteFile();
            bvalue=false;
        }
        finally{

            if(_fileoperation!=null)
    		    {   		    	
                // Runs on success and on both failure paths, so the handle is released however the
                // method leaves.
                _fileoperation.closeFile();
            }
            

        }
        return bvalue; 
    }



   
    /**
     * Loads every GIS record stored for the account from the shared location_record folder, in a
     * file named after the account number. Records are decoded back to back from one stream, and
     * null results are dropped. Returns null for a missing or empty file, when nothing decodes, or
     * after an error, because obj is only assigned on the success path.
     */
    public static Entity.GISDataObj[] readLocationRecord(int eACCOUNT)
    {
        Entity.GISDataObj obj[]=null;
        FileOperation _fileoperation=null;
        try{
            _fileoperation=new FileOperation("location_record",null);
            _fileoperation.initFile(""+eACCOUNT);
            byte data[]= _fileoperation.getData();
            // length - 1 >= 0 is the same as length > 0, so a zero-length file returns null
            // without building a stream.
            if(data!=null &&data.length-1>=0){
                Vector v =new Vector();
                ProtocolStream stream = new ProtocolStream(data);
                // Each getgisdataobj call moves the stream position forward; three 40-byte records
                // give positions 40, 80 and 120, and the loop stops once the position equals
                // data.length.
                while(stream.getPosition()<data.length)
                {
                     Entity.GISDataObj rentity =  Entity.getgisdataobj(stream);
                     if(rentity != null){
                         v.add(rentity);
                     }
                }

                if(v.size()>0){
                    stream.clear();
                    System.out.println("return obj num");
                    // Passing a zero-length typed array makes Vector.toArray allocate a GISDataObj
                    // array of the vector's size, so the cast does not fail.
                    obj = (Entity.GISDataObj[] )v.toArray(new Entity.GISDataObj[0]);
                }
                else return null;
            }
            else return null;
        }
	    catch (OutOfMemoryError op)
	    {

	    	op.printStackTrace();
	    	if (_fileoperation!=null)
	    	{
                // A history too large to load is deleted here, so the next read finds no data and
                // returns null.
                _fileoperation.deleteFile();
	    	}

	    }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println("readlocation error"+e.toString());

        }
        finally
        {
	    	
	    	if (_fileoperation!=null)
			{
	    		_fileoperation.closeFile();
			}
		}
        return obj;

    }



    /**
     * Adds one GIS record to the same file readLocationRecord decodes, using extraAddLine where
     * the whole-object writers use addLine. Because the reader decodes records one after another,
     * each call must add one complete Entity.write encoding. Returns false after any caught
     * failure, and an OutOfMemoryError also runs deleteFile on the record file.
     */
    public static boolean addLocationRecord(int eAccout,Entity.GISDataObj obj){
        boolean bValue=false;
        FileOperation _fileoperation=null;
         

        try{
             _fileoperation=new FileOperation("location_record",null);
            // The key is the account number, matching readLocationRecord and deleteLocateRecord.
            _fileoperation.initFile(""+eAccout);
		    	
            ProtocolStream stream = new ProtocolStream();
            Entity.write(stream,obj);
			bValue=_fileoperation.extraAddLine(stream.toArray());
			stream.clear();
			System.gc();
        }
        catch(OutOfMemoryError e)
        {

            e.printStackTrace();
            if(_fileoperation!=null)
            {
                _fileoperation.deleteFile();
            }
            bValue=false;
                   
        }
        catch(Exception e)
        {
        	 
        e.printStackTrace();
       
	    bValue=false;
        }
        finally{

            if(_fileoperation!=null)
		    {
		    	
                _fileoperation.closeFile();
            }

        }

        return bValue;
    }


    /**
     * Same record-by-record decode as readLocationRecord, but for log messages read with
     * Entity.getLogMsg. The folder moblielog_record, spelled as in the code, and the file
     * mobilelog are fixed strings, so both addMobileLogRecord overloads and deleteMobileLogRecord
     * work on this one file.
     */
    public static Entity.LogMessage[] readMobileLogRecord(int eAccount)
    {
         Entity.LogMessage obj[]=null;
        FileOperation _fileoperation=null;
        try{
            _fileoperation=new FileOperation("moblielog_record",null);
            _fileoperation.initFile("mobilelog");
            byte data[]= _fileoperation.getData();
            // An empty or missing log returns null straight away; the finally block still closes
            // the handle.
            if(data!=null &&data.length-1>=0){
                Vector v =new Vector();
                ProtocolStream stream = new ProtocolStream(data);
                while(stream.getPosition()<data.length)
                {
                     // Entries that decode to null are skipped rather than ending the loop.
                     Entity.LogMessage rentity =  Entity.getLogMsg(stream);
                     if(rentity != null){
                         v.add(rentity);
                     }
                }

                if(v.size()>0){
                    stream.clear();
                    System.out.println("return obj num");
                    obj = (Entity.LogMessage[])v.toArray(new Entity.LogMessage[0]);
                }
                else return null;
            }
            else return null;
        }
	    catch (OutOfMemoryError op)
	    {

	    	op.printStackTrace();
	    	if (_fileoperation!=null)
	    	{
                _fileoperation.deleteFile();
	    	}

	    }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println("readMobileLog error"+e.toString());

        }
        finally
        {

	    	if (_fileoperation!=null)
			{
	    		_fileoperation.closeFile();

			}

		}

        return obj;
    }


    /**
     * Adds one log message to the shared mobile log file with extraAddLine. Returns false on any
     * caught failure; an OutOfMemoryError also runs deleteFile on the whole log file.
     */
    public static boolean addMobileLogRecord(Entity.LogMessage obj){
        boolean bValue=false;
        FileOperation _fileoperation=null;


        try{
             _fileoperation=new FileOperation("moblielog_record",null);
            _fileoperation.initFile("mobilelog");
		    	
            ProtocolStream stream = new ProtocolStream();
            Entity.write(stream,obj);
			bValue=_fileoperation.extraAddLine(stream.toArray());
			stream.clear();
        }
        catch(OutOfMemoryError e)
        {

            e.printStackTrace();
            if(_fileoperation!=null)
            {
                _fileoperation.deleteFile();
            }
            bValue=false;

        }
        catch(Exception e)
        {

        e.printStackTrace();

	    bValue=false;
        }
        finally{

            if(_fileoperation!=null)
		    {

                _fileoperation.closeFile();
            }

        }

        return bValue;
    }


    /**
     * Array overload: Entity.write encodes the whole array into one stream, and that block is
     * added with a single extraAddLine call. Failure handling matches the single-message overload.
     */
    public static boolean addMobileLogRecord(Entity.LogMessage[] obj){
        boolean bValue=false;
        FileOperation _fileoperation=null;


        try{
             _fileoperation=new FileOperation("moblielog_record",null);
            _fileoperation.initFile("mobilelog");

            ProtocolStream stream = new ProtocolStream();
            Entity.write(stream,obj);
			bValue=_fileoperation.extraAddLine(stream.toArray());
			stream.clear();
        }
        catch(OutOfMemoryError e)
        {

            e.printStackTrace();
            if(_fileoperation!=null)
            {
                _fileoperation.deleteFile();
            }
            bValue=false;

        }
        catch(Exception e)
        {

        e.printStackTrace();

	    bValue=false;
        }
        finally{

            if(_fileoperation!=null)
		    {

                _fileoperation.closeFile();
            }

        }

        return bValue;
    }

    /**
     * Returns true once deleteFile returns without throwing, whatever deleteFile's own boolean
     * result was; false only after an exception.
     */
    public static boolean deleteMobileLogRecord(){
        FileOperation _fileoperation=null;
        try{
            _fileoperation=new FileOperation("moblielog_record",null);
            _fileoperation.initFile("mobilelog");
            _fileoperation.deleteFile();
            return true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally{

            if(_fileoperation!=null)
		    {

                _fileoperation.closeFile();
            }

        }

        return false;
    }









    /**
     * Reports whether the stored profile for usernumber exists and can be decoded. True only when
     * the file has at least one byte and Entity.getuserinfoobj returns non-null; an empty file, a
     * failed decode or an exception all give false.
     */
    public static boolean checkPersonalExist(int eAccout,int usernumber)
    {
         boolean bvalue=false;
        FileOperation _fileoperation=null;
        try{
            _fileoperation=new FileOperation(eAccout+"personal",null);
            _fileoperation.initFile(""+usernumber);
            byte data[]= _fileoperation.getData();
            if(data!=null&&(data.length-1)>=0)
            {
                ProtocolStream stream = new ProtocolStream(data);
                // The decoded object is thrown away; only its presence decides the answer.
                if(Entity.getuserinfoobj(stream)!=null){
                	 bvalue = true;
                    stream.clear();
                }
                else {
                    bvalue = false;
                    stream.clear();
                    System.gc();
                }
                
            }

        }
        catch(OutOfMemoryError e)
        {
          
              
        	e.printStackTrace();
        	if(_fileoperation!=null)
        	{
                    // Out of memory while decoding deletes the profile file, so it will read as
                    // absent afterwards.
                    _fileoperation.deleteFile();
        	}

        }
        catch(Exception e)
        {
        
                 e.printStackTrace();
       
            
        }
        finally
        {
        	
        	if(_fileoperation!=null)
        	{
        		_fileoperation.closeFile();
        	}
        }
        
        return bvalue;

    }




    /**
     * Loads the stored profile for usernumber under the account's personal folder. Returns the
     * decoded object, or null when the file is missing or empty, the decode fails, or an error is
     * caught.
     */
    public static Entity.UserInfoObj readPersonalData(int eAccount,int usernumber){

        Entity.UserInfoObj obj =null;
        FileOperation _fileoperation=null;
          
        try{
            _fileoperation=new FileOperation(eAccount+"personal",null);
            _fileoperation.initFile(""+usernumber);
            byte data[]= _fileoperation.getData();
            if(data!=null&&(data.length-1)>=0)
            {

                ProtocolStream stream = new ProtocolStream(data);
                // The return inside the success branch still runs the finally block, so the handle
                // is closed before the caller gets the object.
                obj = Entity.getuserinfoobj(stream);

                if(obj != null){   
                    stream.clear();
                    return obj;
                }
                else 
                {
                
                    stream.clear();
                    System.gc();
                    return null;
                }
            }
            else {                
                return null;
            }

        }
        catch(OutOfMemoryError e)
        {
            
                e.printStackTrace();
            if(_fileoperation!=null)
	    	{
	     	 
	    		// The profile file is removed after an OutOfMemoryError, and obj is still null
	    		// here, so null is returned.
	    		_fileoperation.deleteFile();
	    	}

        }
        catch(Exception e)
        {
        
                e.printStackTrace();
                
    	System.out.println("获取个人资料失败");
        }
        finally
        {
        	
        	if(_fileoperation!=null)
	    	{    		
	    		_fileoperation.closeFile();
	    	}
		
        }
        
        return obj;
    }

    /**
     * 当用户的信息发生改变时，更新存储在文件中的信息
     * 删除旧数据失败时返回false
     *
     * @param user
     * @return
     */
    public static boolean modifyPersonalData(int eAccount,Entity.UserInfoObj user) {
        // Deletes first and then writes a fresh copy with writePersoanlData. If the delete throws,
        // false is returned and nothing is written; the handle is closed before the writer opens
        // its own.
        FileOperation mFileop = null;
        try {
            mFileop = new FileOperation(eAccount+"personal", null);
            mFileop.initFile(user.usernumber + "");
            mFileop.deleteFile();
        } catch (Exception e) {
        	System.out.println("删除personaldata异常");
        	return false;
        } finally {
            if(mFileop!=null){
            	mFileop.closeFile();	
            }
        }
        return writePersoanlData(user,eAccount);
    }

    /**
     * 更改企业的数据信息
     * 先删除原来的数据,然后再添加
     * @param enterprise
     * @return
     */
    public static boolean modifyEnterpriseData(int eAccount,Entity.EnterpriseObj enterprise) {
        // Same delete-then-write sequence as modifyPersonalData, on the account's enterprise
        // folder keyed by enterprise number, finishing with writeEnterpriseData.
        FileOperation mFileop = null;
        try {
            mFileop = new FileOperation(eAccount+"enterprise", null);
            mFileop.initFile(enterprise.enterprisenumber + "");
            mFileop.deleteFile();
        } catch (Exception e) {
        	System.out.println("删除enterprisedata异常");
        	return false;
        } finally {
            if(mFileop!=null){
            	mFileop.closeFile();	
            }
        }
        return writeEnterpriseData(enterprise,eAccount);
    }

    /**
     * 写入企业数据信息
     *
     * @param enterprise
     * @return
     */
    public static boolean writeEnterpriseData(Entity.EnterpriseObj enterprise, int eAccount) {
        // isSucc is only set after addLine returns and the stream is released, so any exception
        // leaves it false.
        boolean isSucc = false;
        FileOperation mFileop = null;
        try {
            mFileop = new FileOperation(eAccount+"enterprise", null);
            // The file name is the enterprise number as text, the same key checkEnterpriseExist
            // and readEnterpriseData use.
            mFileop.initFile(enterprise.enterprisenumber + "");
            ProtocolStream writestream = new ProtocolStream();
            Entity.write(writestream, enterprise);
            boolean added = mFileop.addLine(writestream.toArray());
            writestream.clear();
            writestream = null;
            System.gc();
            isSucc = added;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (mFileop != null) {
            	mFileop.deleteFile();
            }
        } catch (Exception e) {
        	System.out.println("写企业资讯失败");
            // The exception path deletes the file so a partial write is not read back later.
            mFileop.deleteFile();
            e.printStackTrace();
        } finally {
            if(mFileop!=null){
            	mFileop.closeFile();	
            }
        }
        return isSucc;
    }

    /**
     * 用于检查改企业的数据信息是否已经存在
     *
     * @param enterprisenumber
     * @return
     */
    public static boolean checkEnterpriseExist(int eAccount,int enterprisenumber) {
        // Answers whether the enterprise file exists and decodes as an EnterpriseObj. Each early
        // return still passes through the finally block that closes the handle.
        FileOperation mFileop = null;
        Entity.EnterpriseObj mEnterprise;
        try {
            mFileop = new FileOperation(eAccount+"enterprise", null);
            mFileop.initFile(enterprisenumber + "");
            byte[] getData = mFileop.getData();
            if (getData == null) {
                return false;
            }
            // A zero-length file is treated like a missing one.
            if (getData.length - 1 < 0) {
                return false;
            }
            ProtocolStream readstream = new ProtocolStream(getData);
            mEnterprise = Entity.getenterpriseobj(readstream);
            if (mEnterprise != null) {
                readstream.clear();
                readstream = null;
                return true;
            }
            readstream.clear();
            readstream = null;
            System.gc();
            return false;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (mFileop != null) {
                // An enterprise record too large to decode is deleted and reported as absent.
                mFileop.deleteFile();
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if(mFileop!=null){
            	mFileop.closeFile();	
            }
        }
    }

    /**
     * 根据企业的编码检索出该企业的数据信息回去
     *
     * @param enterprisenumber
     * @return
     */
    public static Entity.EnterpriseObj readEnterpriseData(int eAccount,int enterprisenumber) {
        // Reads the enterprise record with the same key as writeEnterpriseData. Returns null for a
        // missing, empty or undecodable file and after any caught error.
        FileOperation mFileop = null;
        Entity.EnterpriseObj mEnterpriseObj = null;
        try {
            mFileop = new FileOperation(eAccount+"enterprise", null);
            mFileop.initFile(enterprisenumber + "");
            byte[] getData = mFileop.getData();
            if (getData == null) {
                return null;
            }
            if (getData.length - 1 < 0) {
                return null;
            }
            ProtocolStream readstream = new ProtocolStream(getData);
            mEnterpriseObj = Entity.getenterpriseobj(readstream);
            if (mEnterpriseObj != null) {
                readstream.clear();
                readstream = null;
                return mEnterpriseObj;
            }
            readstream.clear();
            readstream = null;
            System.gc();
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (mFileop != null) {
                mFileop.deleteFile();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if(mFileop!=null){
            	mFileop.closeFile();	
            }
        }
    }

    /**
     * 查看指定企业的事务数据是否存在
     *
     * @param enterprisenumber
     * @return
     */
    public static boolean checkAffaritExist(int eAccount,int enterprisenumber) {
        // Reports whether the account's directory file for this enterprise has bytes that
        // Entity.getdirectoryobj can decode. Like the other existence checks, an exception gives
        // false and an OutOfMemoryError also deletes the file.
        FileOperation mFileop = null;
        Entity.DirectoryObj directories;
        try {
            mFileop = new FileOperation(eAccount+"directory", null);
            mFileop.initFile(enterprisenumber + "");
            byte[] getData = mFileop.getData();
            if (getData == null) {
                return false;
            }
            if (getData.length - 1 < 0) {
                return false;
            }
            ProtocolStream readstream = new ProtocolStream(getData);
            directories = Entity.getdirectoryobj(readstream);
            if (directories != null) {
                readstream.clear();
                readstream = null;
                return true;
            }
            readstream.clear();
            readstream = null;
            System.gc();
            return false;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (mFileop != null) {
                mFileop.deleteFile();
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if(mFileop!=null){
            	mFileop.closeFile();	
            }
        }
    }

    /**
     * 把指定企业的各项事务写入到指定的文件中
     *
     * @param enterprisenumber
     * @param affairs
     * @return
     */
    public static boolean writeAffairData(int eAccount,int enterprisenumber, Entity.DirectoryObj[] affairs)
{
        // A null affairs array returns false before any file is opened. An empty array is still
        // encoded and written, and readAffairData then returns null for it because it needs at
        // least one element.
        boolean isSucc = false;
        if (affairs == null) {
            return false;
        }
        FileOperation mFileop = null;
        try {
            mFileop = new FileOperation(eAccount+"directory", null);
            mFileop.initFile( enterprisenumber + "");
            ProtocolStream writestream = new ProtocolStream();
            // The array overload of Entity.write is used, so readAffairData must decode with
            // getdirectoryobjArray.
            Entity.write(writestream, affairs);
            boolean added = mFileop.addLine(writestream.toArray());
            writestream.clear();
            writestream = null;
            System.gc();
            isSucc = added;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (mFileop != null) {
                mFileop.deleteFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(mFileop!=null){
            	mFileop.closeFile();	
            }
        }
        return isSucc;
    }

    /**
     * 读取指定企业的各项事务
     *
     * @param enterprisenumber
     * @return
     */
    public static Entity.DirectoryObj[] readAffairData(int eAccount,int enterprisenumber) {
        // Returns the enterprise's directory entries, or null when the file is missing or empty,
        // decodes to null or to a zero-length array, or an error occurs.
        FileOperation mFileop = null;
        Entity.DirectoryObj[] directories = null;
        try {
            mFileop = new FileOperation(eAccount+"directory", null);
            mFileop.initFile(enterprisenumber + "");
            byte[] getData = mFileop.getData();
            if (getData == null) {
                return null;
            }
            if (getData.length - 1 < 0) {
                return null;
            }
            ProtocolStream readstream = new ProtocolStream(getData);
            directories = Entity.getdirectoryobjArray(readstream);
            // A decoded but empty array is reported as null, so callers cannot tell "stored empty"
            // from "not stored".
            if (directories != null && directories.length > 0) {
                readstream.clear();
                readstream = null;
                return directories;
            }
            readstream.clear();
            readstream = null;
            System.gc();
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (mFileop != null) {
                mFileop.deleteFile();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
           	if(mFileop!=null){
            	mFileop.closeFile();	
            }
        }
    }

    /**
     * 重新更新指定企业的事务信息
     * 删除旧数据失败时返回false
     *
     * @param enterprisenumber
     * @param affairs
     * @return
     */
    public static boolean modifyAffairData(int eAccount,int enterprisenumber, Entity.DirectoryObj[] affairs) {
        // Deletes the existing directory file and then writes the new array with writeAffairData.
        // A failure while deleting returns false without writing; a null affairs array gets as far
        // as the delete and then returns false from writeAffairData.
        FileOperation mFileop = null;
        try {
            mFileop = new FileOperation(eAccount+"directory", null);
            mFileop.initFile( enterprisenumber + "");
            mFileop.deleteFile();
        } catch (Exception e) {
        	System.out.println("删除 directory错误");
        	return false;
        } finally {
            if(mFileop!=null){
            	mFileop.closeFile();	
            }
        }
        System.gc();
        return writeAffairData(eAccount,enterprisenumber, affairs);
    }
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
		// Lists the account's directory folder and deletes each file it names; the listing is not
		// filtered, so files for every enterprise are removed.
		FileOperation fileOperation = null;
		try {
			fileOperation = new FileOperation(eAccount + "directory", null);
			// An empty name is used so that getFileList lists the folder's entries; the handle is
			// closed before per-file handles are opened.
			fileOperation.initFile("");
			String[] lineNameArray = fileOperation.getFileList();
			fileOperation.closeFile();
			// A null listing means there is nothing to delete and counts as success.
			if (lineNameArray == null)
				return true;
			for (int i = 0; i < lineNameArray.length; i++) {
				// A fresh handle per name, closed straight after its delete, so at most one file
				// handle is open at a time.
				fileOperation = new FileOperation(eAccount + "directory", null);
				fileOperation.initFile(lineNameArray[i]);
				fileOperation.deleteFile();
				fileOperation.closeFile();
			}
			return true;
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
		// First clears every directory file of the account through deleteAllAffairData, ignoring
		// its result, then deletes the worklist file for this enterprise and node. The key joins
		// the enterprise number and nodecode with no separator, so enterprise 12 and node "A01"
		// name file "12A01".
		FileOperation fileOperation = null;
		try {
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
		// Deletes each file in the per-enterprise workflowobj folder whose name does not equal the
		// workflowid string of some entry in obj, so the folder ends up holding only the workflows
		// passed in. The account comes from AppContext rather than a parameter.
		FileOperation fileOperation = null;
		try {
			// The folder name is account, underscore, enterprise number, underscore, workflowobj;
			// writeAffairListOrder, readAffairListOrder and the other list-order methods build the
			// same name.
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
				// Linear search of obj for each listed file; n files and m workflows cost n times
				// m string comparisons.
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
		// Serializes the whole workflow array for one enterprise and node into the account's
		// worklist folder. Returns addLine's result; an exception or OutOfMemoryError deletes the
		// file and leaves the result false.
		boolean result = false;
		FileOperation fileOperation = null;

		try {
			fileOperation = new FileOperation(eAccount + "worklist", null);
			// Same concatenated key as readWorkFlowList and deleteAllWorkFlowList, for example
			// "12A01".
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

		// Loads the workflow array for an enterprise and node. Returns null for a missing or empty
		// file, a null or empty decoded array, or after any caught error.
		Entity.WorkflowObj[] workFlowList = null;
		FileOperation fileOperation = null;
		try {
			fileOperation = new FileOperation(eAccount + "worklist", null);
			fileOperation.initFile(enterprisenumber + nodecode);
			byte[] data = fileOperation.getData();
			// The early return closes the handle itself; the finally block then calls closeFile a
			// second time.
			if (data == null || data.length - 1 < 0) {
				fileOperation.closeFile();
				return null;
			}
			ProtocolStream stream = new ProtocolStream(data);
			workFlowList = Entity.getworkflowobjArray(stream);
			// A non-empty array returns from inside the try; the finally still closes the handle.
			if (workFlowList != null && workFlowList.length > 0) {
				stream.clear();
				return workFlowList;
			}
			stream.clear();
			System.gc();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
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
		// The delete key is built from obj[0].nodecode while the write in writeWorkFlowList uses
		// the nodecode argument, so the two name the same file only when they are equal. An empty
		// obj array throws here, and that exception reaches the caller because the catch rethrows
		// it.
		FileOperation fileOperation = null;
		try {
			fileOperation = new FileOperation(eAccount + "worklist", null);
			fileOperation.initFile(enterprisenumber + obj[0].nodecode);
			fileOperation.deleteFile();
		} catch (Exception ex) {
			System.out.println("删除worklist错误");
			ex.printStackTrace();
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
		// Stores one workflow in its own file named by workflowid, inside the per-enterprise
		// workflowobj folder. A failed write is only logged; unlike most writers here, this one
		// does not delete the file on failure.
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
		// Deletes the workflow's file and calls writeAffairListOrder inside the same try, so the
		// writer's handle is opened and closed while this one is still open. The writer's result
		// becomes this method's result; only an exception makes it false.
		FileOperation fileOperation = null;

		try {
			fileOperation = new FileOperation(eAccount + "_" + enterprisenumber
					+ "_" + "workflowobj", null);
			fileOperation.initFile(obj.workflowid.toString());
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
		// Returns true when deleteFile completes without throwing, whatever it returns itself.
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

	/**
	 * Reads a single workflow stored by writeAffairListOrder. The FileOperation is built and
	 * pointed at the file before the try, so an exception thrown there reaches the caller instead
	 * of becoming null.
	 */
	public static Entity.WorkflowObj readAffairListOrder(int eAccount,
			UUID workflowid, int enterprisenumber) {
		Entity.WorkflowObj workFlowObj = null;
		FileOperation fileOperation = null;
		fileOperation = new FileOperation(eAccount + "_" + enterprisenumber
				+ "_" + "workflowobj", null);
		fileOperation.initFile(workflowid.toString());
		try {
			byte[] data = fileOperation.getData();
			// The null return passes through the finally block, which closes the handle.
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

	/**
	 * 删除历史事务
	 */
	public static boolean deleteHistoryAffair(int eAccount,Entity.WorkflowObj obj) {
		// Removes the history copy of a workflow from the account's history folder, keyed by
		// workflowid; true unless an exception is caught.
		boolean result = false;
		FileOperation fp = null;
		try {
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
	/**
	 * Deletes the history file and calls writeHistoryAffair inside the try; the result is the
	 * writer's, or false if deleting or writing throws.
	 */
	public static boolean modifyHistoryAffair( int eAccount,Entity.WorkflowObj obj)
	{
		boolean result = false;
		FileOperation fp = null;
		try {
			fp = new FileOperation(eAccount + "history",null);
			fp.initFile(obj.workflowid.toString());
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
	/**
	 * Like readAffairListOrder, the handle is opened outside the try, so exceptions from
	 * construction or initFile propagate. Returns the decoded workflow or null.
	 */
	public static Entity.WorkflowObj readHistoryAffair(int eAccount,
			UUID workflowid) {
		FileOperation fp = new FileOperation(eAccount + "history",
				null);
		fp.initFile(workflowid.toString());
		try {
			byte[] data = fp.getData();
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

	/**
	 * Serializes one workflow into the account's history folder under its workflowid; returns
	 * addLine's result. An exception or OutOfMemoryError sets false and deletes the file.
	 */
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
		// Deletes the queue file of a workflow for a given send state. Only when deleteFile
		// returns true does it report success, and for state 0 it also removes the
		// HistroyAffairDALEx row keyed by the file's path.
		boolean result = false;
		FileOperation fp = null;
		try {
			// The send state is appended as a digit, so account 7 and state 0 give folder
			// "7sendqueue0"; writeSendQueueToFile uses the same scheme, with 5 for the fallback
			// copy.
			fp = new FileOperation(eAccount + "sendqueue" + sendstate,
					null);
			fp.initFile(workflowid.toString());
			if (fp.deleteFile()) {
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
		// Deletes a queue file by absolute path with java.io.File and, only when that delete
		// succeeds, removes the HistroyAffairDALEx row stored under the same path.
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
		// Looks for the workflow's queue file in three places and decodes only its message object.
		// It tries the folder for sendstate, then the sendqueue5 fallback folder, and, only if
		// isSearchAll is true, initAllFile with the workflow id. Returns null when none has data
		// or decoding fails.
		Entity.WorkflowMessageObj result = null;
		FileOperation fp = null;
		try {
			fp = new FileOperation(eAccount + "sendqueue" + sendstate,
					null);
			fp.initFile(workflowid.toString());
			byte[] data = fp.getData();
			// The empty branch means data was found, and control falls through to the decode
			// below.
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
					if(!isSearchAll) return result;
					// A false result from initAllFile ends the search with null.
					if(!fp.initAllFile(workflowid.toString())) return result;
					data= fp.getData();
					if (data != null && data.length - 1 >= 0) {
							
					}else{
						fp.closeFile();
						return result;
					}
				}
			}
			try {
				// The reads follow the order writeSendQueue writes the fields, 1 to 8; the header
				// fields are read only to move the stream position up to the message object at
				// field 7.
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
		// Same three-step lookup as readSendQueueWorkFlowMessageObj, except the initAllFile step
		// is tried unconditionally. Returns the byte length of whichever file was found, or 0 when
		// none has data or an error occurs.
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
				// data is non-null and non-empty here, so a 2048-byte queue file gives 2048.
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
	 * True only when the workflow's file in the account's sendqueue1 folder exists and has a
	 * length above zero; a null sendqueue gives false without touching any file.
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
		// With isTwice, the record is first written to the sendqueue5 fallback folder and checked
		// for a non-zero length through a fresh handle, then written to the folder for its send
		// state and checked the same way. A failed check deletes the file it just checked. Without
		// isTwice, only the state folder is written. For example, state 1 with isTwice writes
		// "<account>sendqueue5/<id>" and then "<account>sendqueue1/<id>".
		boolean result = false;
		if (sendqueue != null) {
			if(isTwice) {
				//先保存一个回退文件
				FileOperation fo =new FileOperation(eAccount	+ "sendqueue" + 5,null);
				if(writeSendQueue(fo, sendqueue)){
					// A new handle is needed because writeSendQueue closes the one it was given.
					fo =new FileOperation(eAccount	+ "sendqueue" + 5,null);
					fo.initFile(sendqueue.workflowid.toString());
					if(fo.getFile() != null && fo.getFile().length()>0){
						// result stays false until the state copy is also verified below.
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
				// Single-write path: the result is writeSendQueue's.
				FileOperation fp = new FileOperation(
					eAccount + "sendqueue" + sendqueue.sendstate, null);
				result = writeSendQueue(fp, sendqueue);
			}
		}
		return result;
	}
	/**
	 * Writes one queue record as eight fields in fixed order and returns true only when addLine
	 * succeeds. For state 1 it also saves the file path, name, state, send time and remark in
	 * HistroyAffairDALEx, using AppContext's current account. The caller's handle is closed and
	 * dropped on both addLine outcomes.
	 */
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
			// readSendQueue, getSendQueueList, getSendQueueForPath and
			// readSendQueueWorkFlowMessageObj read the fields back in exactly this order, so
			// adding or moving a field means changing every reader.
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
				if (1 == sendqueue.sendstate) {
					// The HistroyAffairDALEx entry is keyed by the file path, the same key
					// delSendQueue and delSendQueueForPath remove.
					System.out.println("save sendQueue:"+fp.getFile().getPath()+"  "+sendqueue.sendstate);
				    HistroyAffairDALEx dalex=new HistroyAffairDALEx(AppContext.getInstance().getEAccount());
					dalex.saveOrUpdate(fp.getFile().getPath(), sendqueue.workflowname,sendqueue.sendstate,Handle.getTime(sendqueue.sendtime), sendqueue.remark);
				}
				fp.closeFile();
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
			// After a successful or failed addLine fp is already null, so this close only runs
			// when a catch set a failure code.
			if(fp!=null&&faile!=0) fp.closeFile();	
			if(fp!=null&&success==1) fp.closeFile();	
		}
		return false;
	}

    /**
    * 读取发送等待队列的记录
    * @param _EAccount 轮询的实体账号
    * @return 发送失败的信息数据
    */
    public static SendQueue[] readSendQueue(int _EAccount)
    {
        // Decodes every file in the account's sendqueue0 folder into a SendQueue and returns them
        // in listing order. Returns null when the listing is null, when no file has data, or after
        // an error.
        FileOperation fp = null;
        SendQueue _SendQueueArray[] = null;
        try
        {
            fp = new FileOperation(_EAccount + "sendqueue0", null);
            fp.initFile("");

            String[] str = fp.getFileList();
            fp.closeFile();
            Vector<SendQueue> vector = new Vector<SendQueue>();

            if(str == null)
            {
                if(fp != null)
                {
                    fp.closeFile();
                    fp = null;
                }
                return null;
            }

            for(int i = 0; i < str.length; i++)
            {
                // Each file gets its own handle, closed and dropped as soon as its bytes are read,
                // before decoding starts.
                fp = new FileOperation(_EAccount + "sendqueue0", null);
                fp.initFile(str[i]);
                byte[] data = fp.getData();
                fp.closeFile();
                fp = null;
                if(data != null && data.length > 0)
                {
                    ProtocolStream ps = new ProtocolStream(data);
                    SendQueue _SendQueue = new SendQueue();
                    // Field order must match writeSendQueue; the last field is read with
                    // getStringArray.
                    _SendQueue.workflowid = ps.getGuid();
                    _SendQueue.formid = ps.getGuid();
                    _SendQueue.workflowname = ps.getString();
                    _SendQueue.sendtime = ps.getDateTime();
                    _SendQueue.sendstate = ps.getInt32();
                    _SendQueue.remark = ps.getString();
                    _SendQueue.messageobj = Entity.getworkflowmessageobj(ps);
                    _SendQueue.filename = ps.getStringArray();
                    if(_SendQueue != null)
                    {
                        vector.addElement(_SendQueue);
                    }
                    ps.clear();
                }
            }

            int _ArrayLen = vector.size();
            // An empty result is returned as null rather than a zero-length array.
            if(_ArrayLen == 0)
            {
                if(fp != null)
                {
                    fp.closeFile();
                    fp = null;
                }
                return null;
            }
            _SendQueueArray = new SendQueue[_ArrayLen];
            for(int r = 0; r < _ArrayLen; r++)
            {
                _SendQueueArray[r] = vector.elementAt(r);
            }
            System.gc();
        }
        catch(OutOfMemoryError error)
        {
            error.printStackTrace();
            return null;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            _SendQueueArray = null;
        }
        finally
        {
            if(fp != null)
            {
                fp.closeFile();
                fp = null;
            }
        }
        return _SendQueueArray;
    }

    /**
    * 重置等待重新发送的队列记录
    * @param _EAccount 轮询的实体账号
    * @param _WorkflowID 等重新发送的工作流ID
    * @param _SendQueue 重发送的工作流等待队列的记录
    * @return 是否执行成功
    */
    public static boolean setSendQueueState(int _EAccount, UUID _WorkflowID,
        SendQueue _SendQueue)
    {
        // Deletes the state-0 queue file named by _WorkflowID and then writes _SendQueue through
        // writeSendQueueToFile without the fallback copy. The new file goes into the folder for
        // _SendQueue.sendstate, under _SendQueue.workflowid. A failed delete returns false without
        // writing.
        FileOperation fp = null;
        boolean flag = false;
        try
        {
            fp = new FileOperation(_EAccount + "sendqueue0", null);
            fp.initFile(_WorkflowID.toString());
            fp.deleteFile();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            fp.closeFile();
            return flag;
        }
        flag = writeSendQueueToFile(_EAccount, _SendQueue, false);
        return flag;
    }

    /**
    * 获取等待队列的列表
    * @param _EAccount 轮询的实体账号
    * @return 发送等待队列列表
    */
    public static SendQueue[] getSendQueueList(int _EAccount)
    {
        // Collects decoded records from the account's sendqueue0 folder first and then from
        // sendqueue1, so state-0 entries come before state-1 entries in the result. Returns null
        // when both folders give nothing or on any caught error.
        FileOperation fp = null;
        SendQueue _SendQueueArray[] = null;
        try
        {
            Vector<SendQueue> vector = new Vector<SendQueue>();
            SendQueue _SendQueue = null;

            fp = new FileOperation(_EAccount + "sendqueue0", null);
            //得到等待发送补偿的文件列表
            fp.initFile("");
            String[] str = fp.getFileList();
            fp.closeFile();
            // A null listing for state 0 skips straight to the state-1 folder.
            if(str != null)
            {
                for(int i = 0; i < str.length; i++)
                {
                    fp = new FileOperation(_EAccount + "sendqueue0", null);
                    fp.initFile(str[i]);
                    byte[] data = fp.getData();
                    if(data != null && data.length > 0)
                    {
                        ProtocolStream ps = new ProtocolStream(data);
                        _SendQueue = new SendQueue();
                        _SendQueue.workflowid = ps.getGuid();
                        _SendQueue.formid = ps.getGuid();
                        _SendQueue.workflowname = ps.getString();
                        _SendQueue.sendtime = ps.getDateTime();
                        _SendQueue.sendstate = ps.getInt32();
                        _SendQueue.remark = ps.getString();
                        _SendQueue.messageobj = Entity.getworkflowmessageobj(ps);
                        _SendQueue.filename = ps.getStringArray();
                        if(_SendQueue != null)
                            vector.addElement(_SendQueue);

                        ps.clear();
                    }

                    fp.closeFile();
                    fp = null;
                }
            }

            // The variable is reused for the second folder; the first folder's handles are already
            // closed at this point.
            fp = new FileOperation(_EAccount + "sendqueue1", null);
            fp.initFile("");
            str = fp.getFileList();
            fp.closeFile();
            if(str != null)
            {
                for(int j = 0; j < str.length; j++)
                {
                    fp = new FileOperation(_EAccount + "sendqueue1", null);
                    fp.initFile(str[j]);
                    byte[] data = fp.getData();
                    if(data != null && data.length > 0)
                    {
                        ProtocolStream ps = new ProtocolStream(data);
                        _SendQueue = new SendQueue();
                        _SendQueue.workflowid = ps.getGuid();
                        _SendQueue.formid = ps.getGuid();
                        _SendQueue.workflowname = ps.getString();
                        _SendQueue.sendtime = ps.getDateTime();
                        _SendQueue.sendstate = ps.getInt32();
                        _SendQueue.remark = ps.getString();
                        _SendQueue.messageobj = Entity.getworkflowmessageobj(ps);
                        _SendQueue.filename = ps.getStringArray();
                        if(_SendQueue != null)
                            vector.addElement(_SendQueue);

                        ps.clear();
                    }

                    fp.closeFile();
                    fp = null;
                }
            }
            int _ArrayLen = vector.size();
            if(_ArrayLen == 0)
            {
                _SendQueueArray = null;
                return _SendQueueArray;
            }

            _SendQueueArray = new SendQueue[_ArrayLen];
            for(int r = 0; r < _ArrayLen; r++)
                _SendQueueArray[r] = vector.elementAt(r);

            System.gc();
        }
        catch(OutOfMemoryError error)
        {
            error.printStackTrace();
            return null;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            _SendQueueArray = null;
            fp.closeFile();
        }
        finally
        {
            if(fp != null)
            {
                fp.closeFile();
                fp = null;
            }
        }
        return _SendQueueArray;
    }

    /**
    * 获取发送失败的数据
    * @param PathName 文件路径
    * @return 发送失败的数据
    */
    public static SendQueue getSendQueueForPath(String PathName)
    {
        // Reads a queue file by absolute path and decodes it with the same field order
        // writeSendQueue uses. Returns null when the file does not exist, is empty, or cannot be
        // read or decoded. Both streams are closed in the finally block.
        FileInputStream input = null;
        SendQueue _SendQueue = null;
        ByteArrayOutputStream baos = null;
        try
        {
            File _File = new File(PathName);
            if(_File != null)
            {
                if(_File.exists())
                {
                    input = new FileInputStream(_File);
                    byte[] data = new byte[1024];
                    baos = new ByteArrayOutputStream();
                    // Reads in 1024-byte chunks until read returns 0 or -1; a 2500-byte file
                    // arrives as 1024, 1024 and 452 bytes.
                    for(int ch = 0; (ch = input.read(data)) > 0;)
                        baos.write(data, 0, ch);

                    data = baos.toByteArray();
                    if(data != null && data.length > 0)
                    {
                        ProtocolStream ps = new ProtocolStream(data);
                        SendQueue _Queue = new SendQueue();
                        _Queue.workflowid = ps.getGuid();
                        _Queue.formid = ps.getGuid();
                        _Queue.workflowname = ps.getString();
                        _Queue.sendtime = ps.getDateTime();
                        _Queue.sendstate = ps.getInt32();
                        _Queue.remark = ps.getString();
                        _Queue.messageobj = Entity.getworkflowmessageobj(ps);
                        _Queue.filename = ps.getStringArray();
                        _SendQueue = _Queue;
                        ps.clear();
                    }
                }
            }
        }
        catch(OutOfMemoryError error)
        {
            error.printStackTrace();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(baos != null)
                try
                {
                    baos.close();
                    baos = null;
                }
                catch(IOException ioEx)
                {
                    ioEx.printStackTrace();
                }

            if(input != null)
                try
                {
                    input.close();
                    input = null;
                }
                catch(IOException ioEx)
                {
                    ioEx.printStackTrace();
                }
        }
        return _SendQueue;
    }

    /**
    * 写入我的提醒记录
    * @param _EAccount 轮询的实体账号
    * @param _InformationObj 记录的内容值
    * @return 是否执行成功
    */
    public static boolean writeMyInfo(int _EAccount, InforMessageHead _InformationObj)
    {
        // Replaces a stored notice: it deletes any existing file for informationid and writes a
        // four-field header followed by the encoded inforobj. readMyinfor skips that header and
        // getMyinforList reads it. Returns addLine's result, or false after an exception.
        FileOperation fp = null;
        boolean flag = false;
        try
        {
            fp = new FileOperation(_EAccount + "informessage", null);
            fp.initFile(_InformationObj.informationid.toString());
            //首先移除已有的文件
            fp.deleteFile();
            // A new handle is opened after the delete, so the write starts from a freshly located
            // file.
            fp = new FileOperation(_EAccount + "informessage", null);
            fp.initFile(_InformationObj.informationid.toString());
            ProtocolStream ps = new ProtocolStream();
            ps.write(_InformationObj.informationid);
            ps.write(_InformationObj.processid);
            ps.write(_InformationObj.title);
            ps.write(_InformationObj.enterprisenumber);
            Entity.write(ps, _InformationObj.inforobj);
            boolean added = fp.addLine(ps.toArray());
            ps.clear();
            fp.closeFile();
            fp = null;
            System.gc();
            if(added)
                flag = true;
        }
        catch(OutOfMemoryError error)
        {
            error.printStackTrace();
            return false;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            if(fp != null)
            {
                fp.closeFile();
                fp = null;
            }
        }
        return flag;
    }

    /**
    * 读取我的提醒记录
    * @param _EAccount 轮询的实体账号
    * @param _InfoID 获取到记录的ID
    * @return 获取的提醒的数据
    */
    public static Entity.InformationObj readMyinfor(int _EAccount, UUID _InfoID)
    {
        // Returns only the body of a stored notice, or null when the file is empty or decoding
        // fails. The four header reads move the stream past what writeMyInfo wrote ahead of the
        // body.
        FileOperation fp = null;
        Entity.InformationObj _InformationObj = null;
        try
        {
            fp = new FileOperation(_EAccount + "informessage", null);
            fp.initFile(_InfoID.toString());
            byte ps[] = fp.getData();
            if(ps != null && ps.length - 1 >= 0)
            {
                ProtocolStream proS = new ProtocolStream(ps);
                proS.getGuid(); //信息ID
                proS.getGuid(); //流程ID
                proS.getString(); //标题
                proS.getInt32(); //实体账号
                // The header fields are read and discarded in the exact order writeMyInfo wrote
                // them.
                _InformationObj = Entity.getinformationobj(proS);
                if(_InformationObj != null)
                {
                    proS.clear();
                } else
                {
                    proS.clear();
                }
            }
        }
        catch(OutOfMemoryError error)
        {
            error.printStackTrace();
            return _InformationObj;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            fp.closeFile();
            fp = null;
        }
        return _InformationObj;
    }

    /**
     * 获取所有通知列表
     */
    public static InforMessageHead[] getMyinforList(int account) {
        // Lists the account's notice folder and returns one header per file that decodes with a
        // non-null title. The body is decoded and discarded after the header. Returns null when
        // the listing is null or no header qualifies.
        FileOperation file = null;
        InforMessageHead[] infolist = null;

        try {
            file = new FileOperation(account + "informessage", null);
            Vector<InforMessageHead> re = new Vector<InforMessageHead>();

            String[] dirName;
            file.initFile("");
            dirName = file.getFileList();
            file.closeFile();
            if (dirName == null)
                return null;
            for (int i = 0; i < dirName.length; i++) {
                file = new FileOperation(account + "informessage", null);
                file.initFile(dirName[i]);
                byte[] buffer = file.getData();
                if (buffer != null && buffer.length > 0) {
                    ProtocolStream stream = new ProtocolStream(buffer);
                    InforMessageHead obj = new InforMessageHead();
                    obj.informationid = stream.getGuid();
                    obj.processid = stream.getGuid();
                    obj.title = stream.getString();
                    obj.enterprisenumber = stream.getInt32();
                    // The body is decoded but its value is not kept; only the header goes into the
                    // list.
                    Entity.getinformationobj(stream);
                    if (obj.title != null)
                        re.addElement(obj);
                    stream.clear();
                }
                file.closeFile();
                file = null;
            }

            // 将向量转化为数组
            int sizeA = re.size();
            if (sizeA != 0) {
                infolist = new InforMessageHead[sizeA];
                for (int j = 0; j < sizeA; j++) {
                    infolist[j] = re.elementAt(j);
                }
                System.gc();
            } else {
                return null;
            }
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            file.closeFile();
        } finally {
            if (file != null) {
                file.closeFile();
            }
        }
        return infolist;
    }

    /**
     * 删除一条通知
     */
    public static boolean deleteInfor(int account, UUID informationid) {
        // Deletes one notice file by id; true once deleteFile returns without throwing.
        FileOperation file = null;
        try {
            file = new FileOperation(account + "informessage", null);
            file.initFile(informationid.toString());

            file.deleteFile();
            return true;

        } catch (Exception e) {
            System.out.println("删除资讯异常");
            e.printStackTrace();
        } finally {
            file.closeFile();
        }
        return false;
    }

    /**
     * 生成图片文件
     */
    public static boolean saveImage(int account, String imgFileName, byte[] value) {
        // Replaces an image in the account's Images folder with the .jpeg extension by deleting
        // the old file and writing the new bytes. The result is true when no exception occurs,
        // whatever addLine returns.
        FileOperation file = null;
        boolean flag = false;
        try {
            file = new FileOperation(account + "Images", ".jpeg");
            file.initFile(imgFileName);
            file.deleteFile();
            file = new FileOperation(account + "Images", ".jpeg");
            file.initFile(imgFileName);
            file.addLine(value);
            file.closeFile();
            flag = true;
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            if (file != null) {
                file.deleteFile();
            }
            flag = false;
        } catch (Exception e) {
            file.closeFile();
            e.printStackTrace();
            flag = false;
        } finally {
            if (file != null) {
                file.closeFile();
            }
        }
        return flag;
    }

    /**
     * 删除图片文件
     */
    public static boolean deleteImage(int account, String imgFileName) {
        FileOperation file = null;
        try {
            file = new FileOperation(account + "Images", ".jpeg");
            file.initFile(imgFileName);
            file.deleteFile();
            return true;
        } catch (Exception e) {
            file.closeFile();
            e.printStackTrace();
        } finally {
            if (file != null) {
                file.closeFile();
            }
        }
        return false;
    }

    /**
     * Finds the first image whose file name contains imgFileName as a substring, and returns an
     * array of the bitmap reference, the file size in whole kilobytes as a string, and the matched
     * name. With no match it returns {null, "0", ""}. A null listing throws inside the loop, is
     * caught, and gives the same triple.
     */
    public static Object[] SearchImageForList(int account, String imgFileName) {
        FileOperation file = null;
        String[] dirName;
        String fileName = "";
        WeakReference<Bitmap> img = null;
        int size = 0;
        try {
            file = new FileOperation(account + "Images", ".jpeg");
            file.initFile("");
            dirName = file.getFileList();
            file.closeFile();
            for (String entry : dirName) {
                if (entry.indexOf(imgFileName) != -1) {
                    fileName = entry;
                    break;
                }
            }
            if (!fileName.equals("")) {
                file = new FileOperation(account + "Images", ".jpeg");
                file.initFile(fileName);
                byte[] buffer = file.getData();
                if (buffer != null && buffer.length - 1 >= 0) {
                    // Integer division, so 1500 bytes report as 1 and 800 bytes as 0.
                    size = buffer.length / 1024;
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    // Before Honeycomb the inNativeAlloc option is set by reflection; a failure
                    // there is only logged and decoding goes on.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        try {
                            BitmapFactory.Options.class.getField(
                                    "inNativeAlloc").setBoolean(options, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The decode reads from a path built here by hand from external storage, the
                    // account's Images folder and the .jpeg extension, not through FileOperation.
                    String fileStr = Environment.getExternalStorageDirectory()
                            .getPath() + "/com.ixrenix.xtion/" + account + "Images/"
                            + fileName + ".jpeg";
                    options.inJustDecodeBounds = false;
                    // The sample factor is outHeight divided by 200, truncated, with a minimum of
                    // 1, then tripled. An outHeight of 600 gives 3 and a sample size of 9; any
                    // outHeight below 200 gives 1 and a sample size of 3.
                    int be = (int) (options.outHeight / (float) 200);
                    if (be <= 0)
                        be = 1;
                    options.inSampleSize = be * 3;
                    // The decoded bitmap is scaled to 150 by 150 without filtering. Only a
                    // WeakReference is returned, so callers must check get() for null once no
                    // strong reference holds the bitmap.
                    img = new WeakReference<Bitmap>(Bitmap.createScaledBitmap(
                            BitmapFactory.decodeFile(fileStr, options), 150,
                            150, false));

                } else {
                    return null;
                }
            }

        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            if (file != null) {
                file.deleteFile();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (file != null) {
                file.closeFile();
            }
        }

        return new Object[]{img, "" + size, fileName};
    }

    /**
     * 从本地图片缓存搜索符合图片标识的图片并返回，如果没有找到，返回null
     */
    public static WeakReference<Bitmap> SearchImage(int account, String imgFileName) {
        // Same substring search and decode as SearchImageForList, without the size, the
        // pre-Honeycomb option or the file read. Returns the reference or null when nothing
        // matches or an error occurs.
        FileOperation file = null;
        String[] dirName;
        String fileName = "";
        WeakReference<Bitmap> img = null;
        try {
            file = new FileOperation(account + "Images", ".jpeg");
            file.initFile("");
            dirName = file.getFileList();
            file.closeFile();
            for (String entry : dirName) {
                // indexOf above -1 and indexOf not -1 are the same test, so both search methods
                // match the same names.
                if (entry.indexOf(imgFileName) > -1) {
                    fileName = entry;
                    break;
                }
            }
            if (!fileName.equals("")) {
                BitmapFactory.Options options = new BitmapFactory.Options();

                options.inPurgeable = true;
                options.inInputShareable = true;
                String fileStr = Environment.getExternalStorageDirectory()
                        .getPath() + "/com.ixrenix.xtion/" + account + "Images/"
                        + fileName + ".jpeg";
                options.inJustDecodeBounds = false;
                int be = (int) (options.outHeight / (float) 200);
                if (be <= 0)
                    be = 1;
                options.inSampleSize = be * 3;
                img = new WeakReference<Bitmap>(Bitmap.createScaledBitmap(
                        BitmapFactory.decodeFile(fileStr, options), 150, 150,
                        false));
            }

        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            if (file != null) {
                file.deleteFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (file != null) {
                file.closeFile();
            }
        }

        return img;
    }

    /**
     * Decodes a named image from the account's Images folder and returns {bitmap reference, size
     * in kilobytes}. Returns null when the file is missing or empty, or after an OutOfMemoryError
     * or exception. Other Errors are caught and the array is returned with whatever was set before
     * the failure.
     */
    public static Object[] getImage(int account, String fileName) {
        FileOperation file = null;
        WeakReference<Bitmap> img = null;
        int size = 0;
        try {

            file = new FileOperation(account + "Images", ".jpeg");
            file.initFile(fileName);
            byte[] buffer = file.getData();
            if (buffer != null && buffer.length - 1 >= 0) {
                size = buffer.length / 1024;
                // The stored bytes are only used for the size; the bitmap is decoded again from
                // the hand-built path below.
                file.closeFile();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPurgeable = true;
                options.inInputShareable = true;
                String fileStr = Environment.getExternalStorageDirectory()
                        .getPath() + "/com.ixrenix.xtion/" + account + "Images/"
                        + fileName + ".jpeg";

                options.inJustDecodeBounds = false;
                int be = (int) (options.outHeight / (float) 200);
                if (be <= 0)
                    be = 1;
                options.inSampleSize = be * 3;
                img = new WeakReference<Bitmap>(Bitmap.createScaledBitmap(
                        BitmapFactory.decodeFile(fileStr, options), 150, 150,
                        false));
            } else {
                return null;
            }

        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            if (file != null)
                file.deleteFile();
            return null;
        } catch (Exception e) {
            file.closeFile();
            e.printStackTrace();
            System.out.println("生成图片异常");
            return null;
        } catch (Error e) {
            e.printStackTrace();
        } finally {
            if (file != null)
                file.closeFile();
        }

        return new Object[]{img, "" + size};
    }

    /**
     * Reads a raw attachment from folder cruPath. Names containing "_recorder_" are opened with
     * the .3gp extension and all others with .jpeg. Returns the bytes, null for a zero-length
     * file, or null after an error.
     */
    public static byte[] getFileData(String cruPath, String fileName) {
        FileOperation file = null;
        byte[] buffer = null;
        try {

            if (fileName.indexOf("_recorder_") != -1) {
                file = new FileOperation(cruPath, ".3gp");
            } else {
                file = new FileOperation(cruPath, ".jpeg");
            }
            file.initFile(fileName);
            System.out.println("filenmae  ==" + fileName);
            buffer = file.getData();
            // A null buffer passes this test and is returned as null at the end; only a
            // zero-length array is stopped here.
            if (buffer != null && buffer.length - 1 < 0) {
                return null;
            }
            file.closeFile();

        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            if (file != null)
                file.deleteFile();
            return null;
        } catch (Exception e) {
            file.closeFile();
            e.printStackTrace();
            System.out.println("生成图片异常");
            return null;
        } finally {
            if (file != null)
                file.closeFile();
        }

        return buffer;
    }
	
	/**
	 * @category 反馈相关操作
	 * 
	 */
	public static byte[] getFeedBackFileData(String filePath,String filename){
		// Reads a feedback attachment, opening names that contain "crash" with the .log extension
		// and the rest with .jpeg. The two-argument initFile takes the external storage root as
		// its base path. Returns the bytes, or null when the file is empty or an error occurs.
		FileOperation file = null;
		try {
			if(filename.contains("crash")){
				file = new FileOperation(filePath,".log");
			}else {
				file = new FileOperation(filePath,".jpeg");
			}
			file.initFile(Environment.getExternalStorageDirectory().getPath(),filename);
			System.out.println("filenmae  =="+filename);
			byte[] data = file.getData();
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
	 * Empties the account's sendqueue0 and sendqueue1 folders file by file and then calls
	 * deleteFile on each folder handle itself. Returns true only if both passes finish without an
	 * exception.
	 */
	public static boolean deleteHistoryFiledirecotry(int eAccount){
		FileOperation file = null;
		try {
			file = new FileOperation(eAccount+"sendqueue0",null);
			file.initFile("");
			String[] filename = file.getFileList();
			if(filename != null){
				for(int i=0,length=filename.length;i<length;i++){
					// A separate handle per file, so the folder handle stays pointed at the folder
					// for the deleteFile call after the loop.
					FileOperation ffff = new FileOperation(eAccount+"sendqueue0",null);
					ffff.initFile(filename[i]);
					ffff.deleteFile();
					ffff.closeFile();
				}
			}
			file.deleteFile();
			file.closeFile();
			
			// The second pass repeats the same steps for the state-1 folder.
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
		// Deletes the account's file in the shared location_record folder, the one
		// addLocationRecord adds to and readLocationRecord reads.
		FileOperation file = null;
		try {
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
		// Writes the organization directory array for one enterprise into the account's
		// enterpriseOrgDirectory folder, keyed by the enterprise number. It does not delete first;
		// updateEnterpriseOrgData does that. Returns addLine's result, or false after an error.
		FileOperation file = null;
		try {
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
			// An exception deletes the file so a partial array is not read back by
			// readEnterpriseOrgData.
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
		// Returns the stored directory array, or null when the file is missing or empty, decodes
		// to null or to zero elements, or an error is caught.
		FileOperation file = null;
		try {
			file = new FileOperation(eAccount+"enterpriseOrgDirectory",null);
			file.initFile(""+enterprisenumber);
			byte[] buffer = file.getData();
			if(buffer == null||buffer.length-1 <0){
				file.closeFile();
				return null;
			}
			ProtocolStream streamdoc = new ProtocolStream(buffer);
			Entity.DirectoryObj[] directobjarray = Entity.getdirectoryobjArray(streamdoc);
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
		// Deletes every file listed in the account's enterpriseOrgDirectory folder without
		// filtering on the enterprise number. A null listing counts as success. Only the last
		// per-file handle is closed after the loop.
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
		// Replaces the contacts of one organization node: it deletes the file keyed by enterprise
		// number plus nodecode, opens a fresh handle and writes the encoded array. Returns
		// addLine's result; an error deletes the file and returns false.
		FileOperation file = null;
		try {
			file = new FileOperation(eAccount+"enterpriseOrgPersonalList",null);
			// Plain concatenation of number and code, so enterprise 12 with node "A01" uses file
			// "12A01".
			file.initFile(enterpriseNumber+nodecode);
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
		// Returns the node's stored contacts, or null when the file is missing or empty, decodes
		// to null or an empty array, or an error is caught.
		FileOperation file = null;
		try {
			file = new FileOperation(eAccount+"enterpriseOrgPersonalList",null);
			file.initFile(enterpriseNumber+nodecode);
			byte[] buffer = file.getData();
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
    /**
     * Deletes the node's contact file and then writes the new list. Unlike modifyPersonalData, a
     * failed delete is only logged and the write still runs; writeEnterpriseOrgPersonalList also
     * deletes before it writes.
     */
    public static boolean updateEnterpriseOrgPersonalList(int eAccount,int enterprisenumber,Entity.ContactObj[] obj,String nodecode)
    {
        FileOperation fp1 = null;
        try
        {
            fp1=new FileOperation(eAccount+"enterpriseOrgPersonalList",null);
            fp1.initFile(enterprisenumber+nodecode);
            fp1.deleteFile();
        }
        catch(Exception e)
        {
            System.out.println("删除worklist错误");
            e.printStackTrace();
        }
        finally
        {
            if(fp1!=null)
                fp1.closeFile();
        }
        return writeEnterpriseOrgPersonalList(eAccount,enterprisenumber,obj,nodecode);
    }
    /**
     * Deletes the enterprise's organization directory file, logging but ignoring any failure, then
     * writes the new array with writeEnterpriseOrgData.
     */
    public static boolean updateEnterpriseOrgData(int eAccount,int enterprisenumber,Entity.DirectoryObj[] direobj)
    {
        FileOperation fp1=null;
        try
        {
            fp1=new FileOperation(eAccount+"enterpriseOrgDirectory",null);
            fp1.initFile(""+enterprisenumber);
            fp1.deleteFile();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(fp1!=null)
                fp1.closeFile();
        }
        return writeEnterpriseOrgData(eAccount,enterprisenumber,direobj);
    }
     /**
      * Asks FileOperation.exist about the node's contact file name directly, without initFile. Any
      * exception gives false.
      */
     public static boolean existOrgPersonalList(int eAccount,int enterprisenumber,String nodecode)
    {
        FileOperation fp1=null;
       
        try
        {
            fp1=new FileOperation(eAccount+"enterpriseOrgPersonalList",null);
            boolean exist=fp1.exist(enterprisenumber+nodecode);
            if(exist)
                return true;
            else
                return false;
        }
        catch(Exception e)
        {
            return false;
        }
        finally
        {
            if(fp1!=null)
                fp1.closeFile();
        }
    }
    /**
     * Loads one contact from the account's contactData folder. The file name is an empty string,
     * then the enterprise number, then the user number. Returns the decoded contact, or null when
     * the file is empty, decoding fails or an error is caught.
     */
    public static Entity.ContactObj readContactData(int eAccount,int usernumber,int enterprisenumber)
    {
        FileOperation fp=null;
        Entity.ContactObj cobj=null;
        try
        {
             fp=new FileOperation(eAccount+"contactData",null);
             // The leading empty string makes both ints join as text: enterprise 12 and user 345
             // give "12345", not their sum 357. writeContactData and updateContactData build the
             // same key.
             fp.initFile(""+enterprisenumber+usernumber);
             byte bytes[]=fp.getData();
             if (null!=bytes&&bytes.length-1>=0)
                 {
                    ProtocolStream ps=new ProtocolStream(bytes);                  
                    cobj=Entity.getcontactobj(ps);
                    if (null!=cobj)  
                    {
                       ps.clear();
                       fp.closeFile();
                       fp=null;
                       return cobj;
                    }
                    else
                       {
                        ps.clear();
                        fp.closeFile();
                        fp=null;
                        System.gc();
                        return null;
                       }
                    
                  }
              else
              {
                fp.closeFile();
                return null;
              }    
        }
        catch(OutOfMemoryError e1)
         {
            e1.printStackTrace();
            if (fp!=null)
               fp.deleteFile();
         }
        catch(Exception e)
        {
            e.printStackTrace();
            System.out.println("获取个人资料失败");
         }   
       finally
       { 
           if(fp!=null)
              fp.closeFile();
       }  
       return null;
    }
    /**
     * Serializes a contact under the key enterprise number plus cobj.userinfo.usernumber and
     * returns addLine's result. An error deletes the file and returns false.
     */
    public static boolean writeContactData(Entity.ContactObj cobj,int eAccount,int enterprisenumber)
    {
        FileOperation fp=null;
        boolean isadd=false;
        try{
            fp=new FileOperation(eAccount+"contactData",null);
            fp.initFile(""+enterprisenumber+cobj.userinfo.usernumber);
            ProtocolStream ps=new ProtocolStream();
            Entity.write(ps,cobj);
            if (fp.addLine(ps.toArray()))
            {      
                fp.closeFile();
                fp=null;
                isadd=true;
                 System.gc();
                return isadd;
             }
            else
            {
                fp.closeFile();
                fp=null;
                isadd=false;
                System.gc();
                return isadd;
             }
        }
        catch (OutOfMemoryError e1)
        {
          e1.printStackTrace();
          if (fp!=null)
               fp.deleteFile();
            return false;
            
          
         }
         catch(Exception e)
         { 
            e.printStackTrace();
            fp.deleteFile();
            if(fp!=null)
              {
                fp.closeFile();
                fp=null;
              }
            return  false;
                  
         }
         finally
         {  
            if(fp!=null)
                fp.closeFile();
         }
    }
 
    /**
     * Deletes the contact's existing file and writes the new one with writeContactData. A failed
     * delete returns false without writing.
     */
    public static boolean updateContactData(int eAccount,Entity.ContactObj cobj,int enterprisenumber)
    {
        FileOperation fp1=null;
        try
        {
             fp1=new FileOperation(eAccount+"contactData",null);
             fp1.initFile(""+enterprisenumber+cobj.userinfo.usernumber);
             fp1.deleteFile();
           
        }
        catch(Exception e)
        {
            System.out.println("删除personaldata异常");
            return false;
        }
        finally
        {
            if(fp1!=null)
                fp1.closeFile();
        }
        return  writeContactData(cobj,eAccount,enterprisenumber);
    }
    /**
     * Stores a data-source output in the account's datesource folder, spelled as in the code,
     * under the enterprise number joined to the object's DataSourceID. Returns addLine's result,
     * or false after an error; an OutOfMemoryError also deletes the file.
     */
    public static boolean writeDatasourcemessageoutputobj(int eAccount,Entity.DataSourceMessageOutputObj datasource,int enterprisenumber)
    {
        FileOperation fp=null;
        boolean iswrite=false;
        try
        {
            fp=new FileOperation(eAccount+"datesource",null);
            fp.initFile(enterprisenumber+datasource.DataSourceID);
            ProtocolStream ps=new ProtocolStream();
            Entity.write(ps,datasource);
            if (fp.addLine(ps.toArray()))
            {
                fp.closeFile();
                fp=null;
                iswrite=true;
                System.gc();
                return iswrite;
            }
            else
            {
               fp.closeFile();
               fp=null;
               iswrite=false;
               System.gc();
              return iswrite;
           }
            
        }
        catch (OutOfMemoryError e1)
        {
          e1.printStackTrace();
          if (fp!=null)
              fp.deleteFile();
            return  false;
         }
        catch(Exception e)
        {
             e.printStackTrace();
             if (fp!=null)
             {
                 fp.closeFile();
                 fp=null;
             }
             return false;
        }
         finally
         {
            if(fp!=null)
                fp.closeFile();
       }
    }
    /**
     * Reads a data-source output with the same key writeDatasourcemessageoutputobj builds. Returns
     * null for a missing or empty file, a failed decode, or any caught error.
     */
    public static Entity.DataSourceMessageOutputObj readDatasourcemessageoutputobj(int eAccount,int enterprisenumber,String datasourceID)
    {
        FileOperation fp=null;
        try
        {
             fp=new FileOperation(eAccount+"datesource",null);
             fp.initFile(enterprisenumber+datasourceID);
             byte bytes[]=fp.getData();
               if (null!=bytes&&bytes.length-1>=0)
               {
                   ProtocolStream ps=new ProtocolStream(bytes);
                   Entity.DataSourceMessageOutputObj datasource=Entity.getdatasourcemessageoutputobj(ps);
                  
                   if(datasource!=null)
                   {
                       
                       ps.clear();
                       fp.closeFile();
                       fp=null;
                       return datasource;
                  }
                   else
                   {
                       ps.clear();
                       fp.closeFile();
                       fp=null;
                       System.gc();
                       return null;
                   }
               }
               else
               {
                   fp.closeFile();
                   return null;
               }
        }
        catch(OutOfMemoryError e1)
        {
            e1.printStackTrace();
            if (fp!=null)
               fp.deleteFile();
            
        }  
        catch(Exception e)
        {
             e.printStackTrace();
             return null;
        }
        finally
        {
            if(fp!=null)
                fp.closeFile();
        }
        return null;
    }
    /**
     * Returns deleteFile's own result, or false after an exception.
     */
    public static boolean deleteDatasource(int eAccount,int enterprisenumber,String datasourceID)
    {
        FileOperation fp1=null;
        boolean isdelete=false;
        try{
            fp1=new FileOperation(eAccount+"datesource",null);
            fp1.initFile(enterprisenumber+datasourceID);
            isdelete=fp1.deleteFile();
          
            return isdelete;
        }
        catch(Exception e)
        {
              e.printStackTrace();
              return false;  
        }
        finally
        {
            if(fp1!=null)
                fp1.closeFile();
        }
    }
   /*检查本地文件是否有数据*/
   public static boolean checkLocalFile(String foldername,String filename,String extensioname)
    {
         // True only when the named file in the given folder, opened with the given extension, has
         // at least one byte; an empty or missing file and any error give false.
         FileOperation fp=null;
         boolean ischeckfound=false;
         try{
             fp=new FileOperation(foldername,extensioname);
             fp.initFile(filename);
             byte bytes[]=fp.getData();
             if (null!=bytes&&bytes.length-1>=0)
             {
                  fp.closeFile();
                  ischeckfound=true;
                  return ischeckfound;
             }
             else
             {
                 fp.closeFile();
                 return ischeckfound;
             }
         }
         catch (OutOfMemoryError e1)
         {
            e1.printStackTrace();
            if (fp!=null)
            {
               fp.deleteFile();
            }
            return ischeckfound;
         }
         catch(Exception e)
         {
            e.printStackTrace();
            fp.closeFile();
            return ischeckfound;
         }
           finally
          {
            if(fp!=null)
                fp.closeFile();
          }  
    }
    /**
     * Runs FileOperation's static deleteAllFile; true unless it throws, and the exception is
     * discarded without logging.
     */
    public static boolean delAllFile()
    {
        boolean isall=false;
        try
        {
             FileOperation.deleteAllFile();
             isall=true;
        }
        catch(Exception e)
        {

        }
        return isall;
    }

        /**
         * Writes image bytes under the name myUUID, underscore, uuid, with a caller-chosen
         * extension. Nothing is deleted first, and the result is true when no exception occurs,
         * whatever addLine returns.
         */
        public static boolean saveImage(int eAccount, String myUUID, String uuid, byte[] file, String suffix)
        {
                boolean result = false;
                FileOperation file_operation = null;
                try
                {
                        file_operation = new FileOperation(eAccount + "Images", suffix);
                        file_operation.initFile(myUUID + "_" + uuid);
                        file_operation.addLine(file);
                        file_operation.closeFile();
                        result = true;
                }
                catch (OutOfMemoryError error)
                {
                        error.printStackTrace();
                        if (file_operation != null)
                        {
                                file_operation.deleteFile();
                        }
                }
                catch (Exception e)
                {
                        file_operation.closeFile();
                        e.printStackTrace();
                }
                finally
                {
                        if (file_operation != null)
                        {
                                file_operation.closeFile();
                        }
                }
                return result;
        }

        /**
         * Checks through FileOperation that the image file has data, then decodes it from a
         * hand-built path on external storage. imageName acts as the file extension; null or empty
         * becomes ".dat", but only for that path, since FileOperation was opened with the original
         * value. Unlike SearchImage, the bitmap is not scaled to a fixed size.
         */
        public static WeakReference<Bitmap> readImage(int eaccount, String uuid, String suffixName, String imageName)
        {
                WeakReference<Bitmap> ret = null;
                FileOperation file_operation = null;
                try
                {
                        file_operation = new FileOperation(eaccount + "Images", imageName);
                        file_operation.initFile(uuid + "_" + suffixName);
                        byte[] fileContent = file_operation.getData();
                        if (fileContent != null && fileContent.length >= 1)
                        {
                                // 用完关闭
                                file_operation.closeFile();
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPurgeable = true;
                                options.inInputShareable = true;
                                try
                                {
                                        // The inNativeAlloc option is set by reflection here on
                                        // every SDK version, and a failure is only logged.
                                        BitmapFactory.Options.class.getField("inNativeAlloc").setBoolean(options, true);
                                }
                                catch (Exception e)
                                {
                                        e.printStackTrace();
                                }
                                if (imageName == null || "".trim().equals(imageName))
                                {
                                        imageName = ".dat";
                                }
                                String PhotoPath = Environment.getExternalStorageDirectory().getPath() + "/com.ixrenix.xtion/" + eaccount + "Images" + "/" + uuid + "_" + suffixName + imageName;
                                options.inJustDecodeBounds = false;
                                // Same factor as SearchImage: outHeight divided by 200, truncated,
                                // at least 1, then tripled, so an outHeight of 1000 gives a sample
                                // size of 15.
                                int SampleSize = (int) (options.outHeight / (float) 200);
                                if (SampleSize <= 0)
                                        SampleSize = 1;
                                options.inSampleSize = SampleSize * 3;

                                ret = new WeakReference<Bitmap>(BitmapFactory.decodeFile(PhotoPath, options));
                        }
                }
                catch (OutOfMemoryError error)
                {
                        error.printStackTrace();
                        if (file_operation != null)
                        {
                                file_operation.deleteFile();
                        }
                }
                catch (Exception e)
                {
                        file_operation.closeFile();
                        e.printStackTrace();
                        System.out.println("生成图片异常");
                }
                catch (Error ee)
                {
                        ee.printStackTrace();
                }
                finally
                {
                        if (file_operation != null)
                        {
                                file_operation.closeFile();
                        }
                }
                return ret;
        }

        /**
         * Like readImage, but center-crops the decoded bitmap to a square with
         * ThumbnailUtils.extractThumbnail and sets no sample size. The square side is CanvasWidth
         * minus 170, so a 480-pixel canvas gives 310 by 310.
         */
        public static WeakReference<Bitmap> readImageBitmap(int eaccount, String uuid, String suffixName, String imageName, int CanvasWidth)
        {
                WeakReference<Bitmap> ret = null;
                FileOperation file_operation = null;
                try
                {
                        file_operation = new FileOperation(eaccount + "Images", imageName);
                        file_operation.initFile(uuid + "_" + suffixName);
                        byte[] fileContent = file_operation.getData();
                        if (fileContent != null && fileContent.length >= 1)
                        {
                                // 用完关闭
                                file_operation.closeFile();
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPurgeable = true;
                                options.inInputShareable = true;
                                if (imageName == null || "".trim().equals(imageName))
                                {
                                        imageName = ".dat";
                                }
                                String PhotoPath = Environment.getExternalStorageDirectory().getPath() + "/com.ixrenix.xtion/" + eaccount + "Images" + "/" + uuid + "_" + suffixName + imageName;
                                int size = CanvasWidth - 140 - 30;
                                ret = new WeakReference<Bitmap>(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(PhotoPath, options), size, size));

                        }
                }
                catch (OutOfMemoryError error)
                {
                        error.printStackTrace();
                        if (file_operation != null)
                        {
                                file_operation.deleteFile();
                        }
                }
                catch (Exception e)
                {
                        file_operation.closeFile();
                        e.printStackTrace();
                        System.out.println("生成图片异常");
                }
                catch (Error ee)
                {
                        ee.printStackTrace();
                }
                finally
                {
                        if (file_operation != null)
                        {
                                file_operation.closeFile();
                        }
                }
                return ret;
        }

        /**
         * Stores an ApplyObj in the shared applyobj folder, which is not split by account, under
         * the given UUID. Returns addLine's result; an error deletes the file.
         */
        public static boolean writeAppobj(Entity.ApplyObj applyObj, UUID objectuuide)
        {
                boolean ret = false;
                FileOperation file_operation = null;
                try
                {
                        file_operation = new FileOperation("applyobj", null);
                        file_operation.initFile(objectuuide.toString());
                        ProtocolStream protocolStream = new ProtocolStream();
                        Entity.write(protocolStream, applyObj);
                        if (file_operation.addLine(protocolStream.toArray()))
                        {
                                protocolStream.clear();
                                System.gc();
                                ret = true;
                        }
                        else
                        {
                                protocolStream.clear();
                                System.gc();
                        }
                }
                catch (OutOfMemoryError error)
                {
                        error.printStackTrace();
                        if (file_operation != null)
                        {
                                file_operation.deleteFile();
                        }
                }
                catch (Exception e)
                {
                        e.printStackTrace();
                        file_operation.deleteFile();
                }
                finally
                {
                        if (file_operation != null)
                        {
                                file_operation.closeFile();
                        }
                }
                return ret;
        }

        /**
         * Reads an ApplyObj by UUID from the shared applyobj folder. Returns the decoded object,
         * or null when the file is empty, decoding fails or an error is caught.
         */
        public static Entity.ApplyObj readApplyobj(UUID objectuuide)
        {
                Entity.ApplyObj applyObj = null;
                FileOperation file_operation = null;
                try
                {
                        file_operation = new FileOperation("applyobj", null);
                        file_operation.initFile(objectuuide.toString());
                        byte[] fileContent = file_operation.getData();
                        if (fileContent == null || fileContent.length - 1 < 0)
                        {
                                file_operation.closeFile();

                                return applyObj;
                        }
                        ProtocolStream protocolStream = new ProtocolStream(fileContent);
                        applyObj = Entity.getapplyobj(protocolStream);
                        if (null != applyObj)
                        {
                                protocolStream.clear();
                                file_operation.closeFile();
                                file_operation = null;
                        }
                        else
                        {
                                protocolStream.clear();
                                file_operation.closeFile();
                                file_operation = null;
                                System.gc();

                        }

                }
                catch (OutOfMemoryError error)
                {
                        applyObj = null;
                        error.printStackTrace();
                        if (file_operation != null)
                        {
                                file_operation.deleteFile();
                        }
                }
                catch (Exception e)
                {
                        applyObj = null;
                        e.printStackTrace();
                        System.out.println("获取个人资料失败");
                }
                finally
                {
                        if (file_operation != null)
                        {
                                file_operation.closeFile();
                        }
                }
                return applyObj;
        }

        /**
         * Deletes every file in "<eaccount>contactData" whose name starts with the enterprise number.
         * Returns false only if an exception or out-of-memory error was caught.
         */
        public static boolean deleteAllContactData(int eaccount, int enterprisenumber)
        {
                // Starting as true means a null listing or one with no matching names counts as
                // success.
                boolean isSuccess = true;
                FileOperation fileOperation = null;
                try
                {
                        fileOperation = new FileOperation(eaccount + "contactData", null);
                        fileOperation.initFile("");
                        String[] filename = fileOperation.getFileList();
                        if (filename != null)
                        {
                                int i;
                                for (i = 0; i < filename.length; i++)
                                {
                                        // File names are the enterprise number followed by the
                                        // user number, as writeContactData builds them.
                                        if (filename[i].startsWith("" + enterprisenumber))
                                        {// 删除
                                                fileOperation = new FileOperation(eaccount + "contactData", null);
                                                fileOperation.initFile(filename[i]);
                                                fileOperation.deleteFile();
                                                fileOperation.closeFile();

                                        }

                                }

                        }

                }
                catch (OutOfMemoryError error)
                {
                        error.printStackTrace();
                        if (fileOperation != null)
                        {
                                fileOperation.deleteFile();
                        }
                        isSuccess = false;
                }
                catch (Exception e)
                {
                        e.printStackTrace();
                        isSuccess = false;
                }
                finally
                {
                        if (fileOperation != null)
                        {
                                fileOperation.closeFile();
                        }
                }

                return isSuccess;
        }

        /**
         * Loads the certificate array for an account and enterprise from the account's certificate
         * folder. The file name is the account number followed by the enterprise number, so
         * account 7 and enterprise 12 give "712". Returns the decoded array, or null when the file
         * is empty or decoding fails.
         */
        public static Entity.CertificateObj[] getCertificateobj(int enterprisenumber, int eaccount)
        {
                Entity.CertificateObj[] CertificateObjs = null;
                FileOperation fileOperation = null;
                boolean isSuccess = true;
                try
                {
                        fileOperation = new FileOperation(eaccount + "certificate", null);
                        fileOperation.initFile(eaccount + "" + enterprisenumber+"");
                        byte[] fileContent = fileOperation.getData();
                        if (fileContent == null || fileContent.length - 1 < 0)
                        {
                                fileOperation.closeFile();
                                return null;
                        }
                        ProtocolStream protocolStream = new ProtocolStream(fileContent);
                        CertificateObjs = Entity.getcertificateobjArray(protocolStream);
                        if (null != CertificateObjs)
                        {
                                protocolStream.clear();
                                fileOperation.closeFile();
                                fileOperation = null;
                        }
                        else
                        {

                                protocolStream.clear();
                                fileOperation.closeFile();
                                fileOperation = null;
                                System.gc();

                        }
                }
                catch (OutOfMemoryError error)
                {
                        isSuccess = false;
                        error.printStackTrace();
                        if (fileOperation != null)
                        {
                                fileOperation.deleteFile();
                        }
                }
                catch (Exception e)
                {
                        isSuccess = false;
                        e.printStackTrace();
                }
                finally
                {
                        if (fileOperation != null)
                        {
                                fileOperation.closeFile();
                        }
                        // A return inside finally replaces the method's result, so after any
                        // caught failure the caller gets null.
                        if (isSuccess)
                        {

                        }
                        else
                        {
                                return null;
                        }
                }
                return CertificateObjs;
        }

	/**
	 * 保存企业证书
	 */
	public static boolean writeCertificateobj(int enterprisenumber, int eaccount, Entity.CertificateObj[] obj) {
		// Replaces the certificate file: it deletes the old file, calls initFile again on the same
		// handle, and writes the encoded array. Returns addLine's result, or false after an error;
		// an OutOfMemoryError also deletes the file.
		FileOperation file = null;
		try {
			file = new FileOperation(eaccount + "certificate", null);
			file.initFile(eaccount + "" + enterprisenumber);
			file.deleteFile();
			file.initFile(eaccount + "" + enterprisenumber);

			ProtocolStream stream = new ProtocolStream();
			Entity.write(stream, obj);

			if (file.addLine(stream.toArray())) {
				stream.clear();
				System.gc();
				return true;
			}
			stream.clear();
			System.gc();
			return false;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if (file != null) {
				file.deleteFile();
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (file != null) {
				file.closeFile();
			}
		}
	}

	/**
	 * Returns deleteFile's result; after an exception the method still returns true.
	 */
	public static boolean deleteCertificateobj(int enterprisenumber, int eaccount) {
		FileOperation file = null;
		try {
			file = new FileOperation(eaccount + "certificate", null);
			file.initFile(eaccount + "" + enterprisenumber);
			boolean isSucceed = file.deleteFile();
			return isSucceed;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (file != null) {
				file.closeFile();
			}
		}
		return true;
	}

	/**
	 * 删除加密数据库文件
	 * 
	 * @param enterprisenumber
	 *            企业号
	 * @param eaccount
	 *            用户唯一标识
	 * @return boolean 删除成功
	 */
	public static boolean deleteEncryData(int enterprisenumber, int eaccount) {
		// The file sits in the encryDB folder and its name is the account number, then the
		// enterprise number, then a fixed database suffix. Returns deleteFile's result, or true
		// after an exception.
		FileOperation file = null;
		try {
			file = new FileOperation("encryDB", null);
			file.initFile(String.valueOf(eaccount) + String.valueOf(enterprisenumber) + "etionDB.db");
			boolean isSucceed = file.deleteFile();
			return isSucceed;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (file != null) {
				file.closeFile();
			}
		}
		return true;
	}

	/**
	 * 读取数据源消息
	 */
	public static Entity.DataSourceMessageOutputObj readdatasourcemessageoutputobj(File file) {
		// Reads the whole file through getData, which needs the SD card check to pass and the file
		// to exist, then decodes a data-source output. Any failure, including an exception,
		// returns null.
		Entity.DataSourceMessageOutputObj dsmoutobj = null;
		try {
			byte[] data = getData(file);
			if (data != null && data.length - 1 >= 0) {
				ProtocolStream stream = new ProtocolStream(data);
				dsmoutobj = Entity.getdatasourcemessageoutputobj(stream);
				if (dsmoutobj != null) {
					stream.clear();
					return dsmoutobj;
				}
				stream.clear();
				System.gc();
				return null;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
				return null;
		} catch (Exception e) {
			return null;
		} 

		return null;
	}

	// 修改主题 主题包相关
	public static boolean writeThemePack(String filename) {
		// Installs a downloaded theme pack. It reads the file whole, decodes a DictionaryObj array
		// and picks the enterprise number and build number from the items with codes
		// xwenterprisenumber and xwbuildno. If the current context is one of the two activity
		// types, the build number is stored and a notice shown. It returns true only when the pack
		// is saved and belongs to the default enterprise.
		try {
			File f = new FileOperation(DownloadManage.get().getSaveDirPath(), null).getDownloadFile(filename);
			if (f != null && f.exists()) {
				int len = (int) f.length();
				byte[] b = new byte[len];
				// 读取文件

				FileInputStream fileInputStream = new FileInputStream(f);
				fileInputStream.read(b, 0, len);
				fileInputStream.close();

				if (b == null || b.length == 0)
					return false;

				String buildNo = "0";
				int defaultEnterprise = 0;
				ProtocolStream stream = new ProtocolStream(b);
				Entity.DictionaryObj[] themepackobj = Entity.getdictionaryobjArray(stream);
				for (int i = 0; i < themepackobj.length; i++) {
					if ("xwenterprisenumber".equalsIgnoreCase(themepackobj[i].Itemcode)) {
						// A non-numeric item name makes parseInt throw; the outer catch then
						// returns false without saving anything.
						defaultEnterprise = Integer.parseInt(themepackobj[i].Itemname);
					}
					if ("xwbuildno".equalsIgnoreCase(themepackobj[i].Itemcode)) {
						buildNo = themepackobj[i].Itemname;
					}
				}
				Context obj=AppContext.getContext();
				if(obj instanceof ViewPagerIndicatorActivity){
					ViewPagerIndicatorActivity vp=(ViewPagerIndicatorActivity)AppContext.getContext();
					SharedPreferences sp = vp.getSharedPreferences("enterprise_topic", 0);
					SharedPreferences.Editor edit = sp.edit();
					// The build number goes into the enterprise_topic preferences under the
					// enterprise number as text; a pack for enterprise 12 with build "3" stores
					// key "12", value "3".
					edit.putString(String.valueOf(defaultEnterprise),buildNo);
					edit.commit();
					vp.showNotification(XtionApplication.getInstance().getResources().getString(R.string.enterprise_theme_updated));
				}else if(obj instanceof BasicSherlockActivity){
					BasicSherlockActivity vp=(BasicSherlockActivity)AppContext.getContext();
					SharedPreferences sp = vp.getSharedPreferences("enterprise_topic", 0);
					SharedPreferences.Editor edit = sp.edit();
					edit.putString(String.valueOf(defaultEnterprise),buildNo);
					edit.commit();
					vp.showNotification(XtionApplication.getInstance().getResources().getString(R.string.enterprise_theme_updated));
				}
				
				// Both conditions must hold: a pack for enterprise 12 while the default enterprise
				// is 15 is still saved, but the method returns false.
				return writeThemePack(AppContext.getInstance().getEAccount(), defaultEnterprise, b) &&
						defaultEnterprise==AppContext.getInstance().getDefaultEnterprise();
			}
			return false;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 主题包是分用户的
	 */
	public static boolean writeThemePack(int eaccount, int enterprisenumber, byte[] data) {
		// 删除之前的主题包
		FileOperation fileTheme = null;
		// Saves the pack bytes for an account and enterprise, replacing any earlier file. Returns
		// true once the calls finish without exception, whatever addLine returns; an
		// OutOfMemoryError deletes the file and returns false.
		try {
			fileTheme = new FileOperation(eaccount + "themepack", null);
			// The key is account then enterprise digits, the same one getThemePack and
			// deleteThemePack use.
			fileTheme.initFile(eaccount + "" + enterprisenumber);
			fileTheme.deleteFile();
			fileTheme.initFile(eaccount + "" + enterprisenumber);
			fileTheme.addLine(data);
			fileTheme.closeFile();
			return true;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if (fileTheme != null) {
				fileTheme.deleteFile();
			}
			return false;
		} catch (Exception e) {
			return false;
		} finally {
			if (fileTheme != null) {
				fileTheme.closeFile();
			}
		}
	}

	/**
	 * 主题包是分用户的
	 */
	public static byte[] getThemePack(int eaccount, int enterprisenumber) {
		// An account or enterprise of 0 returns null without touching the file system.
		if (eaccount == 0 || enterprisenumber == 0) {
			return null;
		}
		FileOperation fileTheme = null;
		try {
			fileTheme = new FileOperation(eaccount + "themepack", null);
			fileTheme.initFile(eaccount + "" + enterprisenumber);
			byte[] data = fileTheme.getData();
			// Returns the bytes from inside the try; the finally block still closes the handle.
			if (data != null && data.length - 1 >= 0) {
				return data;
			}
			fileTheme.closeFile();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if (fileTheme != null) {
				fileTheme.deleteFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileTheme != null) {
				fileTheme.closeFile();
			}
		}
		return null;
	}

	/**
	 * 删除企业主题包
	 */
	public static boolean deleteThemePack(int eaccount, int enterprisenumber) {
		// Returns deleteFile's result, or true after an exception.
		FileOperation file = null;
		try {
			file = new FileOperation(eaccount + "themepack", null);
			file.initFile(String.valueOf(eaccount) + String.valueOf(enterprisenumber));
			boolean isSucceed = file.deleteFile();
			return isSucceed;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (file != null) {
				file.closeFile();
			}
		}
		return true;
	}

	/**
	 * 删除图片
	 */
	public static boolean deleteThemePackPics(int eaccount, int enterprisenumber) {
		boolean isSucceed = false;
		try {
			// Removes the folder that shares its name, account underscore enterprise underscore
			// theme, with the folder saveTopicPic and getTopicPic use, placed under
			// LogicConsts.PATH. An exception is treated as success.
			isSucceed = FileOperation.deletDirectory(LogicConsts.PATH + eaccount + '_' + enterprisenumber + "_theme");

		} catch (Exception e) {
			e.printStackTrace();
			isSucceed = true;
		}
		return isSucceed;
	}

	/**
	 * Reads a named theme resource through the two-argument initFile with an external-storage base
	 * path. Any extension is cut from name first, and the file name is account, enterprise and
	 * that stem joined together.
	 */
	public static byte[] getThemePack(int eaccount, int enterprisenumber, String name) {
		FileOperation fileTheme = null;
		try {
			// Only the text before the first dot is kept, so "topic90.png" becomes "topic90"; with
			// account 7 and enterprise 12 the file name is "712topic90".
			if (name.indexOf('.') != -1) {
				name = name.substring(0, name.indexOf('.'));
			}
			String path = Environment.getExternalStorageDirectory().getPath() + "/etion/";
			fileTheme = new FileOperation(eaccount + "themepack", null);

			fileTheme.initFile(path, eaccount + "" + enterprisenumber + name);
			byte[] data = fileTheme.getData();
			if (data != null && data.length - 1 >= 0) {
				return data;
			}
			fileTheme.closeFile();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if (fileTheme != null) {
				fileTheme.deleteFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileTheme != null) {
				fileTheme.closeFile();
			}
		}
		return null;
	}

	/**
	 * 读取文件
	 */
	public static byte[] readTopicFile(String strPath) {
		// Reads a whole file by path into an array sized from File.length with a single read call.
		// Returns null after any exception; an OutOfMemoryError also deletes the file on disk.
		File file = new File(strPath);
		byte[] bytes = null;
		FileInputStream fis = null;
		try {
			file = new File(strPath);
			bytes = new byte[(int) file.length()];
			fis = new FileInputStream(file);
			fis.read(bytes, 0, (int) file.length());
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if (file != null) {
				file.delete();
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bytes;
	}

	/**
	 * 保存企业主题图片
	 * 
	 * @param enterprisenumber
	 *            企业号
	 * @param filename
	 *            图片文件名称 如:topic90.png
	 * @param data
	 *            图片的字节流
	 */
	public static void saveTopicPic(int enterprisenumber, String filename,
			byte[] data) {
		// Writes a theme image for AppContext's current account into the account, underscore,
		// enterprise, underscore, theme folder, replacing any earlier file. Returns straight away
		// when the enterprise number or the account is 0.
		if(enterprisenumber == 0){
			return;
		}
		if(AppContext.getInstance().getEAccount() == 0){
			return;
		}
		FileOperation fileTheme = null;
		try {
			fileTheme = new FileOperation(AppContext.getInstance().getEAccount()
					+ "_"  + enterprisenumber + "_theme", null);
			fileTheme.initFile(filename);
			fileTheme.deleteFile();
			fileTheme.initFile(filename);
			// With null data the old file is still deleted and nothing new is written.
			if (data != null) {
				fileTheme.addLine(data);
			}
			fileTheme.closeFile();
			return;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if (fileTheme != null) {
				fileTheme.deleteFile();
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			if (fileTheme != null) {
				fileTheme.closeFile();
			}
		}
	}
	/**
	 * Decodes an in-memory image; an empty array returns null, and a null array throws
	 * NullPointerException to the caller because nothing is caught.
	 */
	public static Bitmap Bytes2Bimap(byte[] b) {    
		if (b.length != 0) {    
			return BitmapFactory.decodeByteArray(b, 0, b.length);  
		}    
		else {    
			return null;   
		}   
	}    
	
	/**
	 * Reads a whole file only when FileOperation.checkSDcard passes and the file exists; otherwise
	 * it returns null. A zero-length file also gives null, and an OutOfMemoryError while reading
	 * deletes the file and returns null.
	 */
	public static byte[] getData(File file){
    	byte[] data=null;
    	if (FileOperation.checkSDcard()&& file!=null &&file.exists()) {
    		int len=(int)file.length();
    	    data = new byte[len];
			try {
				FileInputStream in = new FileInputStream(file);
				in.read(data, 0, len);
				in.close();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				if (file!=null) {
					file.delete();
				}
				return null;
			}catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (len==0) {
				data=null;
			}
		}
    	return data;
	}

	/**
	 * Adds a timestamped line to the SessionState stateLog file. Like the other synchronized
	 * static methods here, it locks on the FileManager class, so session-log calls and addLog do
	 * not overlap within one process. The text gets no trailing newline, so entries follow one
	 * another directly.
	 */
	public static synchronized boolean addSessionStateLog(String str) {
		boolean result = false;
		Date date = new Date(ConditionUtil.getTimeMillis());
		// The time from ConditionUtil is formatted by Util.getTime and followed by "-->:", then
		// the message.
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
	
	/**
	 * Returns the whole session log as one string, or null when the file is missing or empty or an
	 * error occurs. getBytes and new String both use the platform default charset, so the text
	 * round-trips on the same device.
	 */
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
	
	/**
	 * Deletes the session log; the returned string is null on every path.
	 */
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
	
	/**
	 * Deletes the first file in the contact-list folder, named usernumber then
	 * enterpriseOrgPersonalList, whose name starts with the enterprise number, and stops there.
	 * True unless an exception or OutOfMemoryError is caught.
	 */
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
					// Matching is by text prefix; with enterprise 12, a file "12A01" matches and
					// the loop breaks after deleting it.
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

	/**
	 * Same first-prefix-match delete as deleteContactsData, applied to the contactData folder
	 * whose names writeContactData builds as enterprise number followed by user number.
	 */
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

	/**
	 * Deletes the certificate file through the two-argument initFile with an external-storage base
	 * path, named user number then enterprise number. Returns deleteFile's result, or true after
	 * an exception.
	 */
	public static boolean deleteCertificate(int usernumber,int enterprisenumber) {
		FileOperation file=null;
		try {
			String path = Environment.getExternalStorageDirectory().getPath() + "/etion/";
			file=new FileOperation(usernumber+"certificate", null);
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
	
	/**
	 * Reads a theme image saved by saveTopicPic from the user, underscore, enterprise, underscore,
	 * theme folder. A user or enterprise of 0, an empty file or any error gives null. The inner
	 * try handles the errors, and the outer finally closes the handle on every path.
	 */
	public static byte[]getTopicPic(int userNumber,int enterpriseNumer,String name){
        byte[] pic=null;
        if (enterpriseNumer != 0&&userNumber!=0) {
            FileOperation file=null;
            try {
                try {
                    file=new FileOperation(userNumber+"_"+enterpriseNumer+"_theme", null);
                    file.initFile(name);
                    pic=file.getData();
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

	/**
	 * Writes a timestamped message to standard output and adds it, followed by a space and a
	 * newline, to a per-day file in the Log folder. The file name is Util.getDate() followed by
	 * "log". Returns extraAddLine's result, or false after an error.
	 */
	public synchronized static boolean addLog(String msg){
		boolean result = false;
		Date date = new Date(ConditionUtil.getTimeMillis());
		msg = Util.getTime(date) + msg;
		System.out.println(msg);
		msg += " \n";
		FileOperation file = null;
		try {
			file = new FileOperation("Log", null);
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
