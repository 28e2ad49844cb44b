package ixrenix.software.easyinfo.logic;
import java.util.Vector;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.model.Entity;

/**
 * Static helpers that keep each record type in its own FileOperation store and serialize entities
 * through ProtocolStream. Every method opens the file, does one operation and closes it in
 * finally, so no handle outlives a call.
 */
public
class	FileManager
{
    /**
     * Writes the user's info to the file named by obj.usernumber in the "<eAccount>personal"
     * store. Returns false if writing throws.
     */
    public static boolean writePersoanlData(Entity.UserInfoObj obj,int eAccount)
    {
        boolean bvalue=false;
        FileOperation _fileoperation=null;
          
        try{
            // Store name and file key must match readPersonalData and checkPersonalExist, or those
            // methods will not find this record.
            _fileoperation=new FileOperation(eAccount+"personal",null);
            _fileoperation.initFile(""+obj.usernumber);
            ProtocolStream stream = new ProtocolStream();
            Entity.write(stream,obj);
            bvalue=_fileoperation.addLine(stream.toArray());
            System.gc();
            
        }
        catch(OutOfMemoryError e)
        {

            e.printStackTrace();
            if(_fileoperation!=null)
    	    {
    	     	 
                // On memory exhaustion the file is deleted, so later reads for this user return
                // null instead of data from a failed write.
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

            // Runs on every path, including the early returns in the read methods, so the file is
            // always closed.
            if(_fileoperation!=null)
    		    {   		    	
                _fileoperation.closeFile();
            }
            

        }
        return bvalue; 
    }



   
    /**
     * Returns every location entry decoded from the account's file. Returns null, never an empty
     * array, when the file is empty, when no entry decodes, or when decoding throws.
     */
    public static Entity.GISDataObj[] readLocationRecord(int eACCOUNT)
    {
        Entity.GISDataObj obj[]=null;
        FileOperation _fileoperation=null;
        try{
            _fileoperation=new FileOperation("location_record",null);
            _fileoperation.initFile(""+eACCOUNT);
            byte data[]= _fileoperation.getData();
            // Same as data.length > 0. An empty file returns null without decoding.
            if(data!=null &&data.length-1>=0){
                Vector v =new Vector();
                ProtocolStream stream = new ProtocolStream(data);
                // Entries are stored back to back, one per extraAddLine call, so decoding runs
                // until the read position reaches the end of the data.
                while(stream.getPosition()<data.length)
                {
                     Entity.GISDataObj rentity =  Entity.getgisdataobj(stream);
                     // An entry that decodes to null is dropped. The returned array can therefore
                     // be shorter than the number of stored entries.
                     if(rentity != null){
                         v.add(rentity);
                     }
                }

                if(v.size()>0){
                    stream.clear();
                    System.out.println("return obj num");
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
     * Appends one serialized entry to the account's location file. readLocationRecord later reads
     * all stored entries back in order.
     */
    public static boolean addLocationRecord(int eAccout,Entity.GISDataObj obj){
        boolean bValue=false;
        FileOperation _fileoperation=null;
         

        try{
             _fileoperation=new FileOperation("location_record",null);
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
     * Reads the mobile log file. It follows the same return rules as readLocationRecord.
     */
    public static Entity.LogMessage[] readMobileLogRecord(int eAccount)
    {
         Entity.LogMessage obj[]=null;
        FileOperation _fileoperation=null;
        try{
            // The store name, including its spelling, must stay identical to the one used by the
            // add and delete methods.
            _fileoperation=new FileOperation("moblielog_record",null);
            _fileoperation.initFile("mobilelog");
            byte data[]= _fileoperation.getData();
            if(data!=null &&data.length-1>=0){
                Vector v =new Vector();
                ProtocolStream stream = new ProtocolStream(data);
                while(stream.getPosition()<data.length)
                {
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
     * Serializes the whole array in one Entity.write call and appends it as a single line.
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
     * Returns true once deleteFile returns without throwing, and false if any step throws.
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
     * True only when the file has data and its first record decodes to a non-null UserInfoObj. It
     * is false for an empty file or when an exception is thrown.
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
     * Returns the decoded UserInfoObj, or null when the file is empty, decoding yields null, or an
     * exception is thrown.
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
                obj = Entity.getuserinfoobj(stream);

                if(obj != null){   
                    stream.clear();
                    // Returns from inside try, but the finally block still closes the file.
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

}
