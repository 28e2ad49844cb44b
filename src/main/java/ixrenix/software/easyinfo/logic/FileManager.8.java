package ixrenix.software.easyinfo.logic;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.model.Entity;

/*
文件管理的操作类
 */
public class FileManager {
    /**
     * Deletes the stored list for this enterprise and node, then writes the new one. A failed
     * delete is only logged, and the write still runs.
     */
    public static boolean updateEnterpriseOrgPersonalList(int eAccount,int enterprisenumber,Entity.ContactObj[] obj,String nodecode)
    {
        FileOperation fp1 = null;
        try
        {
            // The folder name is the account number followed by a fixed suffix, e.g. 7 gives
            // "7enterpriseOrgPersonalList". Each account therefore has its own folder.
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
     * Same delete-then-write order as updateEnterpriseOrgPersonalList, keyed by enterprise number
     * only.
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
      * Only checks whether the file exists, without opening it. Any exception counts as absent.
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
     * Returns null when the file is missing or empty, when decoding gives null, or on any failure.
     */
    public static Entity.ContactObj readContactData(int eAccount,int usernumber,int enterprisenumber)
    {
        FileOperation fp=null;
        Entity.ContactObj cobj=null;
        try
        {
             fp=new FileOperation(eAccount+"contactData",null);
             // The leading "" makes the two ints join as text rather than add, e.g. 12 and 345
             // give "12345", not "357". writeContactData and updateContactData build the same key,
             // so change all three together.
             fp.initFile(""+enterprisenumber+usernumber);
             byte bytes[]=fp.getData();
             // Equivalent to length >= 1, so an empty file is treated as no data.
             if (null!=bytes&&bytes.length-1>=0)
                 {
                    ProtocolStream ps=new ProtocolStream(bytes);                  
                    cobj=Entity.getcontactobj(ps);
                    if (null!=cobj)  
                    {
                       // fp is set to null after closing so the finally block does not close it
                       // again.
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
     * The key is the enterprise number followed by the user number taken from cobj, so
     * cobj.userinfo must be set.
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
            // Returns true only when addLine reports success.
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
     * Unlike the organisation updates, a failed delete here returns false and nothing is written.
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
     * Uses the "datesource" folder. The read and delete methods below must keep that same spelling
     * to find these files.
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
    public static Entity.DataSourceMessageOutputObj readDatasourcemessageoutputobj(int eAccount,int enterprisenumber,String datasourceID)
    {
        FileOperation fp=null;
        try
        {
             fp=new FileOperation(eAccount+"datesource",null);
             // The int and the String join as text, e.g. 12 and "ab" give "12ab".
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
     * Returns the result of deleteFile. Any exception gives false.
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
     * Returns true only when deleteAllFile throws no Exception. The exception is discarded without
     * logging.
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

  
}
