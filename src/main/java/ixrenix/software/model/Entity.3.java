package ixrenix.software.model;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;

/**
 * Holds the record types as inner classes, together with static writers and readers for one binary
 * record layout. A record is a presence byte, an int type marker, an int body length and then the
 * body. The writer and reader of a type must list the same fields in the same order, because
 * nothing in the body names a field.
 */
public class Entity  implements Serializable{

    public class TaskDefineParameterObj
    {
        public DictionaryObj[] backupfields;
        public String createBy;
        public Date createTime;
        public String defaultValue;
        public String description;
        public int id;
        public int index;
        public String key;
        public Date lastUpdateTime;
        public String lastUpdateby;
        public String restriction;
        public int taskDefineId;
    }

    public class TaskDefineTypeObj
    {
        public DictionaryObj[] backupfields;
        public String code;
        public String createBy;
        public Date createTime;
        public String description;
        public int id;
        public Date lastUpdateTime;
        public String lastUpdateby;
        public String name;
    }

    /**
     * Holds both child nodes and child tasks, so one record can carry a whole subtree.
     */
    public class TaskNodeObj
    {
        public DictionaryObj[] backupfields;
        public TaskNodeObj[] childTaskNodes;
        public TaskObj[] childTasks;
        public String createBy;
        public Date createTime;
        public String description;
        public int id;
        public Date lastUpdateTime;
        public String lastUpdateby;
        public String level;
        public String name;
        public int parentId;
        public String parentLevel;
    }

    /**
     * taskStatus and taskDefine are sent as nested records alongside the ids taskSatusId and
     * taskDefineId. Both forms are written and read, and neither is filled from the other here.
     */
    public class TaskObj
    {
        public DictionaryObj[] backupfields;
        public String createBy;
        public Date createTime;
        public String cron;
        public String description;
        public Date endTime;
        public int id;
        public Date lastUpdateTime;
        public String lastUpdateby;
        public String name;
        public int raunchMode;
        public Date startTime;
        public TaskDefineObj taskDefine;
        public int taskDefineId;
        public int taskNodeId;
        public TaskParameterObj[] taskPerameters;
        public int taskSatusId;
        public TaskStatusObj taskStatus;
    }

    public class TaskParameterObj
    {
        public DictionaryObj[] backupfields;
        public String createBy;
        public Date createTime;
        public int id;
        public Date lastUpdateTime;
        public String lastUpdateby;
        public int taskDefineParameterId;
        public int taskId;
        public String value;
    }

    public class TaskStatusObj
    {
        public DictionaryObj[] backupfields;
        public String code;
        public String createBy;
        public Date createTime;
        public String description;
        public int id;
        public Date lastUpdateTime;
        public String lastUpdateby;
        public String name;
    }

    public class UpdateSoftwareObj
    {
        public DictionaryObj[] backupfields;
        public int buildno;
        public String clienttypename;
        public int clienttypeno;
        public boolean enforceupdate;
        public Date lastupdatetime;
        public UUID updatesoftwareid;
        public String updateurl;
        public String versionname;
        public int versionno;
        public int versionstatus;
    }
	
    public static void write(ProtocolStream stream1,TaskObj[] taskObjs)
    {//将 TaskObj 数组写入流
        if (taskObjs != null)
        {
        	stream1.write(taskObjs.length);
            // The for loop is the whole body of this if, so the else further down pairs with the
            // length check and not with the element null check. A non-empty array is its count
            // followed by the element records, with no marker byte. Only a zero count is followed
            // by a marker byte.
            if(taskObjs.length>0)
            
            for(int i =0 ;i<taskObjs.length;i++)
            {
                TaskObj _tableObject = taskObjs[i];
                if (_tableObject != null)
                {
                    stream1.writeByte(((byte)1));
                    stream1.write(1);
                    // The body goes into its own stream first so that its byte length is known and
                    // can be written ahead of it. The reader copies exactly that many bytes and
                    // parses the fields from the copy.
                    ProtocolStream protocolStream1=new ProtocolStream();
                    // The body stream must use the outer stream's string encoding, or string
                    // fields would be encoded differently from the surrounding data.
                    protocolStream1.StringEncoding=stream1.StringEncoding;
                    protocolStream1.write(_tableObject.id);
                    protocolStream1.write(_tableObject.name);
                    protocolStream1.write(_tableObject.description);

                    protocolStream1.write(_tableObject.startTime);
                    protocolStream1.write(_tableObject.endTime);
                    protocolStream1.write(_tableObject.cron);
                    protocolStream1.write(_tableObject.raunchMode);
                    protocolStream1.write(_tableObject.taskSatusId);
                    protocolStream1.write(_tableObject.taskNodeId);
                    protocolStream1.write(_tableObject.taskDefineId);
                    
                    // Each of these three nested values is written as a full record of its own
                    // inside this body, with its own presence byte, marker and length. gettaskobj
                    // reads them back in this same order.
                    write(protocolStream1,_tableObject.taskStatus);
                    write(protocolStream1,_tableObject.taskDefine);
                    write(protocolStream1,_tableObject.taskPerameters);
                    protocolStream1.write(_tableObject.createTime);
                    protocolStream1.write(_tableObject.createBy);
                    protocolStream1.write(_tableObject.lastUpdateTime);
                    protocolStream1.write(_tableObject.lastUpdateby);
                    write(protocolStream1,_tableObject.backupfields);
                    
                    // The length goes just before the body bytes. With a body of n bytes and
                    // four-byte ints, as getInt32 reads them, a non-null record takes 1 + 4 + 4 +
                    // n bytes. For example, a 20-byte body gives a 29-byte record.
                    stream1.write((int)protocolStream1.getLength());
                    stream1.write(protocolStream1.toArray(),0,(int)protocolStream1.getLength());


                }

                else
                {    stream1.writeByte(((byte)0));
                    stream1.write(0);
                }
            }
            else{
            	// A count of 0 followed by byte 1 means an empty array. A count of 0 followed by
            	// byte 0, as written below, means null. So an empty array is int 0 then byte 1,
            	// and null is int 0 then byte 0.
            	stream1.writeByte(((byte)1));
            }
        }
        else
        {   stream1.write(0);
            stream1.writeByte(((byte)0));
        }
    }


    /**
     * Writes one TaskObj as a single record. The field order below must match gettaskobj.
     */
    public static void write(ProtocolStream stream1,TaskObj taskObj)
    {//将 TaskObj 对象写入流
        if (taskObj != null)
        {
            stream1.writeByte(((byte)1));
            stream1.write(1);
            ProtocolStream protocolStream1=new ProtocolStream();
            protocolStream1.StringEncoding=stream1.StringEncoding;
            protocolStream1.write(taskObj.id);
            protocolStream1.write(taskObj.name);
            protocolStream1.write(taskObj.description);

            protocolStream1.write(taskObj.startTime);
            protocolStream1.write(taskObj.endTime);
            protocolStream1.write(taskObj.cron);
            protocolStream1.write(taskObj.raunchMode);
            protocolStream1.write(taskObj.taskSatusId);
            protocolStream1.write(taskObj.taskNodeId);
            protocolStream1.write(taskObj.taskDefineId);
            
            write(protocolStream1,taskObj.taskStatus);
            write(protocolStream1,taskObj.taskDefine);
            write(protocolStream1,taskObj.taskPerameters);
            protocolStream1.write(taskObj.createTime);
            protocolStream1.write(taskObj.createBy);
            protocolStream1.write(taskObj.lastUpdateTime);
            protocolStream1.write(taskObj.lastUpdateby);
            write(protocolStream1,taskObj.backupfields);
            
            stream1.write((int)protocolStream1.getLength());
            stream1.write(protocolStream1.toArray(),0,(int)protocolStream1.getLength());


        }

        else
        {   stream1.writeByte(((byte)0));
            stream1.write(0);
        }
    }
	/**
	 * Reads one record written by write(ProtocolStream, TaskObj). Returns null when both the
	 * presence byte and the marker are 0. It also returns null when the body length is negative or
	 * above 10 * 1024 * 1024 = 10,485,760 bytes.
	 */
	public static TaskObj gettaskobj(ProtocolStream stream)
	{
		TaskObj result = null;
		byte flag=stream.getByte();     //是否null
    	int typeid=stream.getInt32();   //typeid
		// The body is read when either header value is nonzero. The writers here always set both
		// to 1 or both to 0.
		if(flag!=0||typeid!=0)
		{
	        int l=stream.getInt32();  //字节数组长度

	        if(l<0||l>10*1024*1024)	//超过10M
	        	return result;
	        byte[] buf=new byte[l];
	        stream.read(buf,0,l);
	    	ProtocolStream protocolStream1=new ProtocolStream(buf);
	    	// The record classes are non-static inner classes, so each needs an enclosing Entity
	    	// instance. A new Entity is made just for this object.
	    	result=new Entity().new TaskObj();

	    	// This must be set before the first getString so that strings decode with the outer
	    	// stream's encoding.
	    	protocolStream1.StringEncoding=stream.StringEncoding;
	    	result.id=protocolStream1.getInt32();
	    	result.name=protocolStream1.getString();
	    	result.description=protocolStream1.getString();
	    	result.startTime=protocolStream1.getDateTime();
	    	result.endTime=protocolStream1.getDateTime();
	    	result.cron=protocolStream1.getString();
	    	result.raunchMode=protocolStream1.getInt32();
	    	result.taskSatusId=protocolStream1.getInt32();
	    	result.taskNodeId=protocolStream1.getInt32();
	    	result.taskDefineId=protocolStream1.getInt32();
	    	result.taskStatus=gettaskstatusobj(protocolStream1);
	    	result.taskDefine=gettaskdefineobj(protocolStream1);
	    	result.taskPerameters=gettaskparameterobjArray(protocolStream1);
	    	result.createTime=protocolStream1.getDateTime();
	    	result.createBy=protocolStream1.getString();
	    	result.lastUpdateTime=protocolStream1.getDateTime();
	    	result.lastUpdateby=protocolStream1.getString();
	    	result.backupfields=getdictionaryobjArray(protocolStream1);


		}
		
		return result;
	}
	/**
	 * Reads an array written by write(ProtocolStream, TaskObj[]). A count outside 0 to 1024 * 1024
	 * = 1,048,576 gives null. A positive count reads that many element records, and any of them
	 * may come back null. A zero count reads one more byte: 1 gives an empty array and anything
	 * else gives null.
	 */
	public static TaskObj[] gettaskobjArray(ProtocolStream stream1)  
    {//读取一个 TaskObj数组
       int _len_=stream1.getInt32();    //读取长度
       TaskObj[] result=null;
       if (_len_<0 || _len_> 1024*1024)
       {
           return result;
       }
       result=new TaskObj[_len_];
       if (_len_>0)
       {
           for(int i =0 ;i<result.length;i++)
           {
               result[i] = gettaskobj(stream1);
           }
       }
       else  
       {
       	byte flag=stream1.getByte();
       	// Any marker other than 1 gives null, not only 0.
       	if(flag==1) 
           	result=new TaskObj[0];	//空数组
       	else
       	{
       		result=null;
       	}
       }
       return result;
    }
	
	 /**
	  * Same layout as the TaskObj array writer: a count, then element records, or a marker byte
	  * when the count is 0.
	  */
	 public static void write(ProtocolStream stream1,TaskParameterObj[] taskParameterObjs)
	    {//将 TaskParameterObj 数组写入流
	        if (taskParameterObjs != null)
	        {
	        	stream1.write(taskParameterObjs.length);
	            if(taskParameterObjs.length>0)
	            
	            for(int i =0 ;i<taskParameterObjs.length;i++)
	            {
	            	TaskParameterObj _tableObject = taskParameterObjs[i];
	                if (_tableObject != null)
	                {
	                    stream1.writeByte(((byte)1));
	                    stream1.write(1);
	                    ProtocolStream protocolStream1=new ProtocolStream();
	                    protocolStream1.StringEncoding=stream1.StringEncoding;
	                    protocolStream1.write(_tableObject.id);
	                    protocolStream1.write(_tableObject.value);
	                    protocolStream1.write(_tableObject.taskId);
	                    protocolStream1.write(_tableObject.taskDefineParameterId);
	                    protocolStream1.write(_tableObject.createTime);
	                    protocolStream1.write(_tableObject.createBy);
	                    protocolStream1.write(_tableObject.lastUpdateTime);
	                    protocolStream1.write(_tableObject.lastUpdateby);
	                    write(protocolStream1,_tableObject.backupfields);
	                    
	                    stream1.write((int)protocolStream1.getLength());
	                    stream1.write(protocolStream1.toArray(),0,(int)protocolStream1.getLength());


	                }

	                else
	                {    stream1.writeByte(((byte)0));
	                    stream1.write(0);
	                }
	            }
	            else{
	            	stream1.writeByte(((byte)1));
	            }
	        }
	        else
	        {   stream1.write(0);
	            stream1.writeByte(((byte)0));
	        }
	    }


	    /**
	     * Writes one TaskParameterObj. The field order must match gettaskparameterobj.
	     */
	    public static void write(ProtocolStream stream1,TaskParameterObj taskParameterObj)
	    {//将 TaskParameterObj 对象写入流
	        if (taskParameterObj != null)
	        {
	            stream1.writeByte(((byte)1));
	            stream1.write(1);
	            ProtocolStream protocolStream1=new ProtocolStream();
	            protocolStream1.StringEncoding=stream1.StringEncoding;
	            protocolStream1.write(taskParameterObj.id);
	            protocolStream1.write(taskParameterObj.value);
	            protocolStream1.write(taskParameterObj.taskId);
	            protocolStream1.write(taskParameterObj.taskDefineParameterId);
	            protocolStream1.write(taskParameterObj.createTime);
	            protocolStream1.write(taskParameterObj.createBy);
	            protocolStream1.write(taskParameterObj.lastUpdateTime);
	            protocolStream1.write(taskParameterObj.lastUpdateby);
	            write(protocolStream1,taskParameterObj.backupfields);
	            
	            stream1.write((int)protocolStream1.getLength());
	            stream1.write(protocolStream1.toArray(),0,(int)protocolStream1.getLength());


	        }

	        else
	        {   stream1.writeByte(((byte)0));
	            stream1.write(0);
	        }
	    }
		/**
		 * Reads one record written by write(ProtocolStream, TaskParameterObj). It has the same
		 * null and length rules as gettaskobj.
		 */
		public static TaskParameterObj gettaskparameterobj(ProtocolStream stream)
		{
			TaskParameterObj result = null;
			byte flag=stream.getByte();     //是否null
	    	int typeid=stream.getInt32();   //typeid
			if(flag!=0||typeid!=0)
			{
		        int l=stream.getInt32();  //字节数组长度

	        if(l<0||l>10*1024*1024)	//超过10M
	        	return result;
	        byte[] buf=new byte[l];
	        stream.read(buf,0,l);
	    	ProtocolStream protocolStream1=new ProtocolStream(buf);
	    	result=new Entity().new TaskParameterObj();

			protocolStream1.StringEncoding=stream.StringEncoding;
			result.id=protocolStream1.getInt32();
			result.value=protocolStream1.getString();
			result.taskId=protocolStream1.getInt32();
			result.taskDefineParameterId=protocolStream1.getInt32();
			result.createTime=protocolStream1.getDateTime();
			result.createBy=protocolStream1.getString();
			result.lastUpdateTime=protocolStream1.getDateTime();
			result.lastUpdateby=protocolStream1.getString();
			result.backupfields=getdictionaryobjArray(protocolStream1);
			}
			
			return result;
		
		}
		/**
		 * It has the same count limit and the same zero-count marker rule as gettaskobjArray.
		 */
		public static TaskParameterObj[] gettaskparameterobjArray(ProtocolStream stream1)  
	    {//读取一个 TaskParameterObj数组
	       int _len_=stream1.getInt32();    //读取长度
	       TaskParameterObj[] result=null;
	       if (_len_<0 || _len_> 1024*1024)
	       {
	           return result;
	       }
	       result=new TaskParameterObj[_len_];
	       if (_len_>0)
	       {
	           for(int i =0 ;i<result.length;i++)
	           {
	               result[i] = gettaskparameterobj(stream1);
	           }
	       }
	       else  
	       {
	       	byte flag=stream1.getByte();
	       	if(flag==1) 
	           	result=new TaskParameterObj[0];	//空数组
	       	else
	       	{
	       		result=null;
	       	}
	       }
	       return result;
	    }
	    /**
	     * 写入到流
	     * @param stream1
	     * @param taskStatusObjs
	     */
	    public static void write(ProtocolStream stream1, TaskStatusObj[] taskStatusObjs)
	    {//将 TaskStatusObj 数组写入流
	        // Same layout as the TaskObj array writer, with TaskStatusObj bodies.
	        if (taskStatusObjs != null)
	        {
	        	stream1.write(taskStatusObjs.length);
	            if(taskStatusObjs.length>0)
	            
	            for(int i =0 ;i<taskStatusObjs.length;i++)
	            {
	                TaskStatusObj _tableObject = taskStatusObjs[i];
	                if (_tableObject != null)
	                {
	                    stream1.writeByte(((byte)1));
	                    stream1.write(1);
	                    ProtocolStream protocolStream1=new ProtocolStream();
	                    protocolStream1.StringEncoding=stream1.StringEncoding;
	                    protocolStream1.write(_tableObject.id);
	                    protocolStream1.write(_tableObject.code);
	                    protocolStream1.write(_tableObject.name);
	                    protocolStream1.write(_tableObject.description);
	                    protocolStream1.write(_tableObject.createTime);
	                    protocolStream1.write(_tableObject.createBy);
	                    protocolStream1.write(_tableObject.lastUpdateTime);
	                    protocolStream1.write(_tableObject.lastUpdateby);
	                    write(protocolStream1,_tableObject.backupfields);
	                    
	                    stream1.write((int)protocolStream1.getLength());
	                    stream1.write(protocolStream1.toArray(),0,(int)protocolStream1.getLength());


	                }

	                else
	                {    stream1.writeByte(((byte)0));
	                    stream1.write(0);
	                }
	            }
	            else{
	            	stream1.writeByte(((byte)1));
	            }
	        }
	        else
	        {   stream1.write(0);
	            stream1.writeByte(((byte)0));
	        }
	    }


	    /**
	     * Writes one TaskStatusObj. The field order must match gettaskstatusobj.
	     */
	    public static void write(ProtocolStream stream1, TaskStatusObj taskStatusObj)
	    {//将 TaskStatusObj 对象写入流
	        if (taskStatusObj != null)
	        {
	            stream1.writeByte(((byte)1));
	            stream1.write(1);
	            ProtocolStream protocolStream1=new ProtocolStream();
	            protocolStream1.StringEncoding=stream1.StringEncoding;
	            protocolStream1.write(taskStatusObj.id);
	            protocolStream1.write(taskStatusObj.code);
	            protocolStream1.write(taskStatusObj.name);
	            protocolStream1.write(taskStatusObj.description);
	            protocolStream1.write(taskStatusObj.createTime);
	            protocolStream1.write(taskStatusObj.createBy);
	            protocolStream1.write(taskStatusObj.lastUpdateTime);
	            protocolStream1.write(taskStatusObj.lastUpdateby);
	            write(protocolStream1,taskStatusObj.backupfields);
	            
	            stream1.write((int)protocolStream1.getLength());
	            stream1.write(protocolStream1.toArray(),0,(int)protocolStream1.getLength());


	        }

	        else
	        {   stream1.writeByte(((byte)0));
	            stream1.write(0);
	        }
	    }
	
    /**
     * 读取 TaskStatusObj 对象
     * @param stream
     * @return 读取的对象，为空或超长时返回 null
     */
    public static TaskStatusObj gettaskstatusobj(ProtocolStream stream)
    {
        TaskStatusObj result = null;
        byte flag=stream.getByte();     //是否null
    	int typeid=stream.getInt32();   //typeid
		if(flag!=0||typeid!=0)
		{
            
            int l=stream.getInt32();  //字节数组长度
            
            if(l<0||l>10*1024*1024)	//超过10M
            	return result;
            byte[] buf=new byte[l];
            stream.read(buf,0,l);
	    	ProtocolStream protocolStream1=new ProtocolStream(buf);
	    	result=new Entity().new TaskStatusObj();
	    	 
	    	protocolStream1.StringEncoding=stream.StringEncoding;
	    	result.id=protocolStream1.getInt32();
	    	result.code=protocolStream1.getString();
	    	result.name=protocolStream1.getString();
	    	result.description=protocolStream1.getString();
	    	result.createTime=protocolStream1.getDateTime();
	    	result.createBy=protocolStream1.getString();
	    	result.lastUpdateTime=protocolStream1.getDateTime();
	    	result.lastUpdateby=protocolStream1.getString();
	    	result.backupfields=getdictionaryobjArray(protocolStream1);
	    	

        
		}
        return result;
    }
    
    /**
     * A count outside 0 to 1,048,576 gives null. A zero count reads one marker byte, where 1 gives
     * an empty array and anything else gives null.
     */
    public static TaskStatusObj[] gettaskstatusobjArray(ProtocolStream stream1)
    {
       int _len_=stream1.getInt32();
        TaskStatusObj[] result=null;
        if (_len_<0 || _len_> 1024*1024*1)
        {
            return result;
        }
        result=new TaskStatusObj[_len_];
        if (_len_>0)
        {
            for(int i =0 ;i<result.length;i++)
            {
                result[i] = gettaskstatusobj(stream1);
            }
        }
        else
        {
        byte flag=stream1.getByte();
        if(flag==1)
            result=new TaskStatusObj[0];	//空数组
        else
        {
            result=null;
        }
        }
        return result;
    }
	
    /**
     * 读取 UpdateSoftwareObj 对象
     * @param stream
     * @return 读取的对象，为空或超长时返回 null
     */
    public static UpdateSoftwareObj getupdatesoftwareobj(ProtocolStream stream)
    {
        UpdateSoftwareObj result = null;
        byte flag=stream.getByte();     //是否null
    	int typeid=stream.getInt32();   //typeid
		if(flag!=0||typeid!=0)
		{
            
            int l=stream.getInt32();  //字节数组长度
            
            if(l<0||l>10*1024*1024)	//超过10M
            	return result;
            byte[] buf=new byte[l];
            stream.read(buf,0,l);
	    	ProtocolStream protocolStream1=new ProtocolStream(buf);
	    	result=new Entity().new UpdateSoftwareObj();
	    	 
	    	protocolStream1.StringEncoding=stream.StringEncoding;
	    	// Unlike the task records, this body starts with a GUID rather than an int id. The
	    	// rest follows in this order: client type number and name, version number and name,
	    	// URL, enforce flag, time, build number, status, then backup fields.
	    	result.updatesoftwareid =protocolStream1.getGuid();
	    	result.clienttypeno=protocolStream1.getInt32();
	    	result.clienttypename=protocolStream1.getString();
	    	result.versionno=protocolStream1.getInt32();
	    	result.versionname=protocolStream1.getString();
	    	result.updateurl=protocolStream1.getString();
	    	result.enforceupdate=protocolStream1.getBoolean();
	    	result.lastupdatetime=protocolStream1.getDateTime();
	    	result.buildno=protocolStream1.getInt32();
	    	result.versionstatus=protocolStream1.getInt32();
	    	result.backupfields=getdictionaryobjArray(protocolStream1);
	    	

        
		}
        return result;
    }
   
  
    
	/**
	*读取 UpdateSoftwareObj 数组
	 */
	public static UpdateSoftwareObj[] getupdatesoftwareobjArray(ProtocolStream stream1)
	{
	   int _len_=stream1.getInt32();
	    UpdateSoftwareObj[] result=null;
	    if (_len_<0 || _len_> 1024*1024*1)
	    {
	        return result;
	    }
	    result=new UpdateSoftwareObj[_len_];
	    if (_len_>0)
	    {
	        for(int i =0 ;i<result.length;i++)
	        {
	            result[i] = getupdatesoftwareobj(stream1);
	        }
	    }
	    else  
	    {
		    byte flag=stream1.getByte();
		    if(flag==1) 
		        result=new UpdateSoftwareObj[0];	//空数组
		    else
		    {
		        result=null;
		    }
	     }
	    return result;
	}

    /**
     * Each element goes through the single-object writer. That produces the same bytes as the
     * inline loops in the TaskObj, TaskParameterObj and TaskStatusObj array writers, and a null
     * element becomes presence byte 0 and int 0.
     */
    public static void write(ProtocolStream stream1, TaskNodeObj[] taskNodeObjs)
    {//将 TaskNodeObj 数组写入流
        if (taskNodeObjs != null)
        {
            stream1.write(taskNodeObjs.length);
            if(taskNodeObjs.length>0)
            {
                for(int i =0 ;i<taskNodeObjs.length;i++)
                {
                    write(stream1,taskNodeObjs[i]);
                }
            }
            else{
                stream1.writeByte(((byte)1));
            }
        }
        else
        {   stream1.write(0);
            stream1.writeByte(((byte)0));
        }
    }

    /**
     * childTaskNodes is written through the array writer, which calls back into this method, so
     * the nodes must form a tree. A node reachable from its own childTaskNodes would never finish
     * writing. Nesting depth is limited only by the call stack.
     */
    public static void write(ProtocolStream stream1, TaskNodeObj taskNodeObj)
    {//将 TaskNodeObj 对象写入流
        if (taskNodeObj != null)
        {
            stream1.writeByte(((byte)1));
            stream1.write(1);
            ProtocolStream protocolStream1=new ProtocolStream();
            protocolStream1.StringEncoding=stream1.StringEncoding;
            protocolStream1.write(taskNodeObj.id);
            protocolStream1.write(taskNodeObj.name);
            protocolStream1.write(taskNodeObj.description);
            protocolStream1.write(taskNodeObj.level);
            protocolStream1.write(taskNodeObj.parentLevel);
            protocolStream1.write(taskNodeObj.parentId);
            // The child nodes and child tasks sit between parentId and the audit fields.
            // gettasknodeobj reads them at the same point, each as a nested array with its own
            // count and marker.
            write(protocolStream1,taskNodeObj.childTaskNodes);
            write(protocolStream1,taskNodeObj.childTasks);
            protocolStream1.write(taskNodeObj.createTime);
            protocolStream1.write(taskNodeObj.createBy);
            protocolStream1.write(taskNodeObj.lastUpdateTime);
            protocolStream1.write(taskNodeObj.lastUpdateby);
            write(protocolStream1,taskNodeObj.backupfields);

            stream1.write((int)protocolStream1.getLength());
            stream1.write(protocolStream1.toArray(),0,(int)protocolStream1.getLength());
        }
        else
        {   stream1.writeByte(((byte)0));
            stream1.write(0);
        }
    }

    /**
     * Reads one record written by write(ProtocolStream, TaskNodeObj). It returns null for a null
     * header or for a body length outside 0 to 10,485,760.
     */
    public static TaskNodeObj gettasknodeobj(ProtocolStream stream)
    {
        TaskNodeObj result = null;
        byte flag=stream.getByte();     //是否null
        int typeid=stream.getInt32();   //typeid
        if(flag!=0||typeid!=0)
        {
            int l=stream.getInt32();  //字节数组长度

            if(l<0||l>10*1024*1024)	//超过10M
                return result;
            byte[] buf=new byte[l];
            stream.read(buf,0,l);
            ProtocolStream protocolStream1=new ProtocolStream(buf);
            result=new Entity().new TaskNodeObj();

            protocolStream1.StringEncoding=stream.StringEncoding;
            result.id=protocolStream1.getInt32();
            result.name=protocolStream1.getString();
            result.description=protocolStream1.getString();
            result.level=protocolStream1.getString();
            result.parentLevel=protocolStream1.getString();
            result.parentId=protocolStream1.getInt32();
            // This recurses through gettasknodeobjArray, one reader call level per level of the
            // tree. Each child body is parsed from inside this node's copied body.
            result.childTaskNodes=gettasknodeobjArray(protocolStream1);
            result.childTasks=gettaskobjArray(protocolStream1);
            result.createTime=protocolStream1.getDateTime();
            result.createBy=protocolStream1.getString();
            result.lastUpdateTime=protocolStream1.getDateTime();
            result.lastUpdateby=protocolStream1.getString();
            result.backupfields=getdictionaryobjArray(protocolStream1);
        }
        return result;
    }

    /**
     * Reads the array written by write(ProtocolStream, TaskNodeObj[]). A count outside 0 to
     * 1,048,576 gives null, and a zero count is followed by one marker byte.
     */
    public static TaskNodeObj[] gettasknodeobjArray(ProtocolStream stream1)
    {//读取一个 TaskNodeObj数组
        int _len_=stream1.getInt32();    //读取长度
        TaskNodeObj[] result=null;
        if (_len_<0 || _len_> 1024*1024)
        {
            return result;
        }
        result=new TaskNodeObj[_len_];
        if (_len_>0)
        {
            for(int i =0 ;i<result.length;i++)
            {
                result[i] = gettasknodeobj(stream1);
            }
        }
        else
        {
            byte flag=stream1.getByte();
            if(flag==1)
                result=new TaskNodeObj[0];	//空数组
            else
            {
                result=null;
            }
        }
        return result;
    }

    /**
     * Each element goes through the single-object writer, and a zero count is followed by a marker
     * byte that separates empty from null.
     */
    public static void write(ProtocolStream stream1, TaskDefineTypeObj[] taskDefineTypeObjs)
    {//将 TaskDefineTypeObj 数组写入流
        if (taskDefineTypeObjs != null)
        {
            stream1.write(taskDefineTypeObjs.length);
            if(taskDefineTypeObjs.length>0)
            {
                for(int i =0 ;i<taskDefineTypeObjs.length;i++)
                {
                    write(stream1,taskDefineTypeObjs[i]);
                }
            }
            else{
                stream1.writeByte(((byte)1));
            }
        }
        else
        {   stream1.write(0);
            stream1.writeByte(((byte)0));
        }
    }

    /**
     * Writes one TaskDefineTypeObj. The field order must match gettaskdefinetypeobj.
     */
    public static void write(ProtocolStream stream1, TaskDefineTypeObj taskDefineTypeObj)
    {//将 TaskDefineTypeObj 对象写入流
        if (taskDefineTypeObj != null)
        {
            stream1.writeByte(((byte)1));
            stream1.write(1);
            ProtocolStream protocolStream1=new ProtocolStream();
            protocolStream1.StringEncoding=stream1.StringEncoding;
            protocolStream1.write(taskDefineTypeObj.id);
            protocolStream1.write(taskDefineTypeObj.code);
            protocolStream1.write(taskDefineTypeObj.name);
            protocolStream1.write(taskDefineTypeObj.description);
            protocolStream1.write(taskDefineTypeObj.createTime);
            protocolStream1.write(taskDefineTypeObj.createBy);
            protocolStream1.write(taskDefineTypeObj.lastUpdateTime);
            protocolStream1.write(taskDefineTypeObj.lastUpdateby);
            write(protocolStream1,taskDefineTypeObj.backupfields);

            stream1.write((int)protocolStream1.getLength());
            stream1.write(protocolStream1.toArray(),0,(int)protocolStream1.getLength());
        }
        else
        {   stream1.writeByte(((byte)0));
            stream1.write(0);
        }
    }

    /**
     * Reads one record written by write(ProtocolStream, TaskDefineTypeObj). It returns null for a
     * null header or for a body length outside 0 to 10,485,760.
     */
    public static TaskDefineTypeObj gettaskdefinetypeobj(ProtocolStream stream)
    {
        TaskDefineTypeObj result = null;
        byte flag=stream.getByte();     //是否null
        int typeid=stream.getInt32();   //typeid
        if(flag!=0||typeid!=0)
        {
            int l=stream.getInt32();  //字节数组长度

            if(l<0||l>10*1024*1024)	//超过10M
                return result;
            byte[] buf=new byte[l];
            stream.read(buf,0,l);
            ProtocolStream protocolStream1=new ProtocolStream(buf);
            result=new Entity().new TaskDefineTypeObj();

            protocolStream1.StringEncoding=stream.StringEncoding;
            result.id=protocolStream1.getInt32();
            result.code=protocolStream1.getString();
            result.name=protocolStream1.getString();
            result.description=protocolStream1.getString();
            result.createTime=protocolStream1.getDateTime();
            result.createBy=protocolStream1.getString();
            result.lastUpdateTime=protocolStream1.getDateTime();
            result.lastUpdateby=protocolStream1.getString();
            result.backupfields=getdictionaryobjArray(protocolStream1);
        }
        return result;
    }

    /**
     * It has the same count limit of 1,048,576 and the same zero-count marker rule as the other
     * array readers.
     */
    public static TaskDefineTypeObj[] gettaskdefinetypeobjArray(ProtocolStream stream1)
    {//读取一个 TaskDefineTypeObj数组
        int _len_=stream1.getInt32();    //读取长度
        TaskDefineTypeObj[] result=null;
        if (_len_<0 || _len_> 1024*1024)
        {
            return result;
        }
        result=new TaskDefineTypeObj[_len_];
        if (_len_>0)
        {
            for(int i =0 ;i<result.length;i++)
            {
                result[i] = gettaskdefinetypeobj(stream1);
            }
        }
        else
        {
            byte flag=stream1.getByte();
            if(flag==1)
                result=new TaskDefineTypeObj[0];	//空数组
            else
            {
                result=null;
            }
        }
        return result;
    }

    /**
     * Each element goes through the single-object writer. Count 0 is followed by marker 1 for
     * empty or marker 0 for null.
     */
    public static void write(ProtocolStream stream1, TaskDefineParameterObj[] taskDefineParameterObjs)
    {//将 TaskDefineParameterObj 数组写入流
        if (taskDefineParameterObjs != null)
        {
            stream1.write(taskDefineParameterObjs.length);
            if(taskDefineParameterObjs.length>0)
            {
                for(int i =0 ;i<taskDefineParameterObjs.length;i++)
                {
                    write(stream1,taskDefineParameterObjs[i]);
                }
            }
            else{
                stream1.writeByte(((byte)1));
            }
        }
        else
        {   stream1.write(0);
            stream1.writeByte(((byte)0));
        }
    }

    /**
     * Writes one TaskDefineParameterObj. Unlike the other types, one field follows backupfields.
     */
    public static void write(ProtocolStream stream1, TaskDefineParameterObj taskDefineParameterObj)
    {//将 TaskDefineParameterObj 对象写入流
        if (taskDefineParameterObj != null)
        {
            stream1.writeByte(((byte)1));
            stream1.write(1);
            ProtocolStream protocolStream1=new ProtocolStream();
            protocolStream1.StringEncoding=stream1.StringEncoding;
            protocolStream1.write(taskDefineParameterObj.id);
            protocolStream1.write(taskDefineParameterObj.key);
            protocolStream1.write(taskDefineParameterObj.defaultValue);
            protocolStream1.write(taskDefineParameterObj.index);
            protocolStream1.write(taskDefineParameterObj.description);
            protocolStream1.write(taskDefineParameterObj.taskDefineId);
            protocolStream1.write(taskDefineParameterObj.createTime);
            protocolStream1.write(taskDefineParameterObj.createBy);
            protocolStream1.write(taskDefineParameterObj.lastUpdateTime);
            protocolStream1.write(taskDefineParameterObj.lastUpdateby);
            write(protocolStream1,taskDefineParameterObj.backupfields);
            // restriction is the only field written after backupfields. gettaskdefineparameterobj
            // reads it last, so a field added on either side must keep this position.
            protocolStream1.write(taskDefineParameterObj.restriction);

            stream1.write((int)protocolStream1.getLength());
            stream1.write(protocolStream1.toArray(),0,(int)protocolStream1.getLength());
        }
        else
        {   stream1.writeByte(((byte)0));
            stream1.write(0);
        }
    }

    /**
     * Reads one record written by write(ProtocolStream, TaskDefineParameterObj). It returns null
     * for a null header or for a body length outside 0 to 10,485,760.
     */
    public static TaskDefineParameterObj gettaskdefineparameterobj(ProtocolStream stream)
    {
        TaskDefineParameterObj result = null;
        byte flag=stream.getByte();     //是否null
        int typeid=stream.getInt32();   //typeid
        if(flag!=0||typeid!=0)
        {
            int l=stream.getInt32();  //字节数组长度

            if(l<0||l>10*1024*1024)	//超过10M
                return result;
            byte[] buf=new byte[l];
            stream.read(buf,0,l);
            ProtocolStream protocolStream1=new ProtocolStream(buf);
            result=new Entity().new TaskDefineParameterObj();

            protocolStream1.StringEncoding=stream.StringEncoding;
            result.id=protocolStream1.getInt32();
            result.key=protocolStream1.getString();
            result.defaultValue=protocolStream1.getString();
            result.index=protocolStream1.getInt32();
            result.description=protocolStream1.getString();
            result.taskDefineId=protocolStream1.getInt32();
            result.createTime=protocolStream1.getDateTime();
            result.createBy=protocolStream1.getString();
            result.lastUpdateTime=protocolStream1.getDateTime();
            result.lastUpdateby=protocolStream1.getString();
            result.backupfields=getdictionaryobjArray(protocolStream1);
            // This is read after backupfields to match the writer's order.
            result.restriction=protocolStream1.getString();
        }
        return result;
    }

    /**
     * It has the same count limit and zero-count marker rule as the other array readers.
     */
    public static TaskDefineParameterObj[] gettaskdefineparameterobjArray(ProtocolStream stream1)
    {//读取一个 TaskDefineParameterObj数组
        int _len_=stream1.getInt32();    //读取长度
        TaskDefineParameterObj[] result=null;
        if (_len_<0 || _len_> 1024*1024)
        {
            return result;
        }
        result=new TaskDefineParameterObj[_len_];
        if (_len_>0)
        {
            for(int i =0 ;i<result.length;i++)
            {
                result[i] = gettaskdefineparameterobj(stream1);
            }
        }
        else
        {
            byte flag=stream1.getByte();
            if(flag==1)
                result=new TaskDefineParameterObj[0];	//空数组
            else
            {
                result=null;
            }
        }
        return result;
    }

	
}
