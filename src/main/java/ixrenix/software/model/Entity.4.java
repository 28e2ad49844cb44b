package ixrenix.software.model;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;

/**
 * 描述实体
 */
public class Entity implements Serializable{
    /**
     * The nested classes are inner, not static, so every instance needs an enclosing Entity. The
     * readers create one for each record.
     */
    public class SystemDirectoryObj {
        public UUID systemnodeid;
        public String nodename;
        public String nodecode;
        public int sequence;
        public int interval;
        public int totalsubscribed;
        public int totalpublished;
        public UUID parentnodeid;
        public String parentnodecode;
        public boolean ispublished;
        public int messagetype;
        
        /**
         * Written and read as a dictionary array after all the other fields.
         */
        public DictionaryObj[] backupfields;
    }
    
    public class SystemObj{
        public String systemcode;
        public String systemname;
        public String groupname;
        public int status;
        public Date creatdate;
        public int createby;
        public Date updatedate;
        public int updateby;
        public String remark;
        public DictionaryObj[] backupfields;
    }
    
    public class SystemInitObj{
        public String systemcode;
        public int initmode;
        public String content;
    }
    
    public class SystemAccountObj {
        public int relationtype;
        public int usernumber;
        public int enterprisenumber;
        public String systemcode;
        public int createby;
        public Date createtime;
        public int updateby;
        public Date updatetime;
    }
    
    public class SyncUserStatusCacheInfoObj{
        public long syncCacheTotalCount;
        public long syncTotalCount;
        public long syncHitCount;
        public long syncMissCount;
        public long syncMissNoFoundCount;
        public long syncMissDiffCount;
    }
    
    public class SqlObj{
        public int sqlid;
        public String sqlstr;
        public Object[] paras;

        public DictionaryObj[] condition;

        public DictionaryObj[] backupfields;
    }
    
    
    public class ServerObj{
        public UUID serverid;
        public String serverip;
        public int serverport;
        public String servername;
        public int servertype;
        public int serverstatus;
        public String serverremark;
        public DictionaryObj[] backupfields;
    }

    
    /**
     * Writes an int count and then each record. A count of 0 is followed by a flag byte: 1 means
     * an empty array and 0 means null, so the reader can restore either one. The flag is written
     * only when the count is 0.
     */
    public static void write(ProtocolStream stream, TaskDefineObj[] value) {
        if(value != null){
            stream.write(value.length);
            if(value.length > 0){
                for(int i=0; i<value.length; i++){
                    write(stream,value[i]);
                }
            }else{
                stream.writeByte((byte)1);
            }
        }else{
            stream.write(0);
            stream.writeByte((byte)0);
        }
    }
    
    /**
     * Writes one record as a marker byte 1, an int 1, an int body length and then the body bytes.
     * A null record is only the byte 0 and the int 0, with no length, which is the pair the
     * readers check for null.
     */
    public static void write(ProtocolStream stream, TaskDefineObj value) {
        if(value != null){
        	stream.writeByte((byte)1);
            stream.write(1);
            // The fields go into a separate stream first, so their total byte length is known and
            // can be written before them. A reader then takes exactly that many bytes and parses
            // the fields from them alone.
            ProtocolStream ps4 = new ProtocolStream();
            // The body must use the outer stream's string encoding, because the readers decode the
            // body with the outer stream's encoding.
            ps4.StringEncoding = stream.StringEncoding;
            
            // The field order and types here must match gettaskdefineobj exactly. The body carries
            // no field names, so a reordered, added or retyped field shifts every later read.
            ps4.write(value.id);
            ps4.write(value.name);
            ps4.write(value.description);
            ps4.write(value.classPath);
            // Nested arrays are written inside the body in the same array layout. Their counts,
            // flags and records all count toward the body length.
            write(ps4,value.taskDefinePerameters);
            ps4.write(value.createTime);
            ps4.write(value.createBy);
            ps4.write(value.lastUpdateTime);
            ps4.write(value.lastUpdateby);
            write(ps4,value.backupfields);
            ps4.write(value.taskdefinetypeid);
            
            // The length is written as a 32-bit int. Readers return null for a body whose length
            // is negative or over 10485760 bytes (10 × 1024 × 1024).
            stream.write((int)ps4.getLength());
            stream.write(ps4.toArray(),0,(int)ps4.getLength());
        }else{
        	stream.writeByte((byte)0);
            stream.write(0);
        }
    }
    
    /**
     * Reads one record written by write(ProtocolStream, TaskDefineObj). It returns null only when
     * both the marker byte and the int are 0, and any other pair is taken as a present record.
     */
    public static TaskDefineObj gettaskdefineobj(ProtocolStream stream){
        TaskDefineObj outputobj;
        byte byterecord5=stream.getByte();
        int rowcount3=stream.getInt32();
        if(byterecord5==0 && rowcount3==0){
            outputobj=null;
        }else{
            int bodysize4=stream.getInt32();
            // A body length outside 0..10485760 gives null before any buffer is allocated, so a
            // bad length never sizes the array below.
            if(bodysize4<0 || bodysize4>10485760){
                outputobj=null;
            }else{
                byte[] archive4=new byte[bodysize4];
                stream.read(archive4,0,bodysize4);
                // The fields are parsed from a stream over just this record's body bytes, not from
                // the outer stream.
                ProtocolStream as4=new ProtocolStream(archive4);
                // TaskDefineObj is an inner class, not static, so an Entity instance is needed to
                // create it.
                Entity outerobj=new Entity();
                outputobj=outerobj.new TaskDefineObj();
                // The encoding is set before the first getString, so strings decode the same way
                // they were encoded.
                as4.StringEncoding=stream.StringEncoding;
                
                outputobj.id = as4.getInt32();
                outputobj.name = as4.getString();
                outputobj.description = as4.getString();
                outputobj.classPath = as4.getString();
                outputobj.taskDefinePerameters = gettaskdefineparameterobjArray(as4);
                outputobj.createTime = as4.getDateTime();
                outputobj.createBy = as4.getString();
                outputobj.lastUpdateTime = as4.getDateTime();
                outputobj.lastUpdateby = as4.getString();
                outputobj.backupfields = getdictionaryobjArray(as4);
                outputobj.taskdefinetypeid = as4.getInt32();
            }
        }
        return outputobj;
    }
    
    /**
     * Reads an array written by write(ProtocolStream, TaskDefineObj[]). A count outside 0..1048576
     * (1024 × 1024) gives null. For a count of 0, the following flag byte decides the result: 1
     * gives an empty array and any other value gives null.
     */
    public static TaskDefineObj[] gettaskdefineobjArray(ProtocolStream stream){
        int rows5;
        int rowcount3=stream.getInt32();
        TaskDefineObj[] outputobj;
        if(rowcount3<0 || rowcount3>1048576){
            outputobj=null;
        }else{
            // The array is sized from the count before any element is read. An element that
            // decodes as null stays null in the array.
            outputobj=new TaskDefineObj[rowcount3];
            rows5=rowcount3;
            if(rows5>0){
                for(int i5 = 0;i5 < rows5;i5++) {
                    outputobj[i5] = gettaskdefineobj(stream);
                }
            }else{
                byte byterecord5=stream.getByte();
                if(byterecord5==1){
                    outputobj=new TaskDefineObj[0];
                }else{
                    outputobj=null;
                }
            }
        }
        return outputobj;
    }

    /**
     * Uses the same array layout as the TaskDefineObj array writer: an int count, then the
     * records, or a flag byte after a count of 0 (1 for empty, 0 for null).
     */
    public static void write(ProtocolStream stream, SystemObj[] value) {
        if(value != null){
            stream.write(value.length);
            if(value.length > 0){
                for(int i=0; i<value.length; i++){
                    write(stream,value[i]);
                }
            }else{
                stream.writeByte((byte)1);
            }
        }else{
            stream.write(0);
            stream.writeByte((byte)0);
        }
    }
    
    /**
     * Uses the same record layout as the TaskDefineObj writer. The body fields below must stay in
     * the order getsystemobj reads them.
     */
    public static void write(ProtocolStream stream, SystemObj value) {
        if(value != null){
        	stream.writeByte((byte)1);
            stream.write(1);
            ProtocolStream ps4 = new ProtocolStream();
            ps4.StringEncoding = stream.StringEncoding;
            ps4.write(value.systemcode);
            ps4.write(value.systemname);
            ps4.write(value.groupname);
            ps4.write(value.status);
            ps4.write(value.creatdate);
            ps4.write(value.createby);
            ps4.write(value.updatedate);
            ps4.write(value.updateby);
            ps4.write(value.remark);
            write(ps4,value.backupfields);
            
            stream.write((int)ps4.getLength());
            stream.write(ps4.toArray(),0,(int)ps4.getLength());
        }else{
        	stream.writeByte((byte)0);
            stream.write(0);
        }
    }
    
    /**
     * The reverse of write(ProtocolStream, SystemObj), with the same null pair and the same
     * 10485760-byte body limit.
     */
    public static SystemObj getsystemobj(ProtocolStream stream){
        SystemObj outputobj;
        byte byterecord5=stream.getByte();
        int rowcount3=stream.getInt32();
        if(byterecord5==0 && rowcount3==0){
            outputobj=null;
        }else{
            int bodysize4=stream.getInt32();
            if(bodysize4<0 || bodysize4>10485760){
                outputobj=null;
            }else{
                byte[] archive4=new byte[bodysize4];
                stream.read(archive4,0,bodysize4);
                ProtocolStream as4=new ProtocolStream(archive4);
                Entity outerobj=new Entity();
                outputobj=outerobj.new SystemObj();
                as4.StringEncoding=stream.StringEncoding;
                outputobj.systemcode=as4.getString();
                outputobj.systemname=as4.getString();
                outputobj.groupname=as4.getString();
                outputobj.status=as4.getInt32();
                outputobj.creatdate=as4.getDateTime();
                outputobj.createby=as4.getInt32();
                outputobj.updatedate=as4.getDateTime();
                outputobj.updateby=as4.getInt32();
                outputobj.remark=as4.getString();
                outputobj.backupfields=getdictionaryobjArray(as4);
            }
        }
        return outputobj;
    }
    
    /**
     * The reverse of write(ProtocolStream, SystemObj[]), with the same count limit of 1048576 and
     * the same empty-or-null flag after a count of 0.
     */
    public static SystemObj[] getsystemobjArray(ProtocolStream stream){
        int rows5;
        int rowcount3=stream.getInt32();
        SystemObj[] outputobj;
        if(rowcount3<0 || rowcount3>1048576){
            outputobj=null;
        }else{
            outputobj=new SystemObj[rowcount3];
            rows5=rowcount3;
            if(rows5>0){
                for(int i5 = 0;i5 < rows5;i5++) {
                    outputobj[i5] = getsystemobj(stream);
                }
            }else{
                byte byterecord5=stream.getByte();
                if(byterecord5==1){
                    outputobj=new SystemObj[0];
                }else{
                    outputobj=null;
                }
            }
        }
        return outputobj;
    }
    
    /**
     * Uses the same array layout as the other array writers.
     */
    public static void write(ProtocolStream stream, SystemInitObj[] value) {
        if(value != null){
            stream.write(value.length);
            if(value.length > 0){
                for(int i=0; i<value.length; i++){
                    write(stream,value[i]);
                }
            }else{
                stream.writeByte((byte)1);
            }
        }else{
            stream.write(0);
            stream.writeByte((byte)0);
        }
    }
    
    /**
     * Only three fields go in the body, and getsysteminitobj reads them back in this order.
     */
    public static void write(ProtocolStream stream, SystemInitObj value) {
        if(value != null){
        	stream.writeByte((byte)1);
            stream.write(1);
            ProtocolStream ps4 = new ProtocolStream();
            ps4.StringEncoding = stream.StringEncoding;
            ps4.write(value.systemcode);
            ps4.write(value.initmode);
            ps4.write(value.content);
            
            stream.write((int)ps4.getLength());
            stream.write(ps4.toArray(),0,(int)ps4.getLength());
        }else{
        	stream.writeByte((byte)0);
            stream.write(0);
        }
    }
    
    /**
     * The reverse of write(ProtocolStream, SystemInitObj), with the same null pair and body limit.
     */
    public static SystemInitObj getsysteminitobj(ProtocolStream stream){
        SystemInitObj outputobj;
        byte byterecord5=stream.getByte();
        int rowcount3=stream.getInt32();
        if(byterecord5==0 && rowcount3==0){
            outputobj=null;
        }else{
            int bodysize4=stream.getInt32();
            if(bodysize4<0 || bodysize4>10485760){
                outputobj=null;
            }else{
                byte[] archive4=new byte[bodysize4];
                stream.read(archive4,0,bodysize4);
                ProtocolStream as4=new ProtocolStream(archive4);
                Entity outerobj=new Entity();
                outputobj=outerobj.new SystemInitObj();
                as4.StringEncoding=stream.StringEncoding;
                outputobj.systemcode=as4.getString();
                outputobj.initmode=as4.getInt32();
                outputobj.content=as4.getString();
            }
        }
        return outputobj;
    }
    
    /**
     * The reverse of write(ProtocolStream, SystemInitObj[]), with the same count limit and
     * empty-or-null flag.
     */
    public static SystemInitObj[] getsysteminitobjArray(ProtocolStream stream){
        int rows5;
        int rowcount3=stream.getInt32();
        SystemInitObj[] outputobj;
        if(rowcount3<0 || rowcount3>1048576){
            outputobj=null;
        }else{
            outputobj=new SystemInitObj[rowcount3];
            rows5=rowcount3;
            if(rows5>0){
                for(int i5 = 0;i5 < rows5;i5++) {
                    outputobj[i5] = getsysteminitobj(stream);
                }
            }else{
                byte byterecord5=stream.getByte();
                if(byterecord5==1){
                    outputobj=new SystemInitObj[0];
                }else{
                    outputobj=null;
                }
            }
        }
        return outputobj;
    }

    /**
     * Uses the same array layout as the other array writers.
     */
    public static void write(ProtocolStream stream, SystemDirectoryObj[] value) {
        if(value != null){
            stream.write(value.length);
            if(value.length > 0){
                for(int i=0; i<value.length; i++){
                    write(stream,value[i]);
                }
            }else{
                stream.writeByte((byte)1);
            }
        }else{
            stream.write(0);
            stream.writeByte((byte)0);
        }
    }
    
    /**
     * Uses the same record layout. The two UUIDs are read back with getGuid and the boolean with
     * getBoolean, so each must keep its type and position.
     */
    public static void write(ProtocolStream stream, SystemDirectoryObj value) {
        if(value != null){
        	stream.writeByte((byte)1);
            stream.write(1);
            ProtocolStream ps4 = new ProtocolStream();
            ps4.StringEncoding = stream.StringEncoding;
            ps4.write(value.systemnodeid);
            ps4.write(value.nodename);
            ps4.write(value.nodecode);
            ps4.write(value.sequence);
            ps4.write(value.interval);
            ps4.write(value.totalsubscribed);
            ps4.write(value.totalpublished);
            ps4.write(value.parentnodeid);
            ps4.write(value.parentnodecode);
            ps4.write(value.ispublished);
            ps4.write(value.messagetype);
            write(ps4,value.backupfields);
            
            stream.write((int)ps4.getLength());
            stream.write(ps4.toArray(),0,(int)ps4.getLength());
        }else{
        	stream.writeByte((byte)0);
            stream.write(0);
        }
    }
    
    /**
     * The reverse of write(ProtocolStream, SystemDirectoryObj), with the same null pair and body
     * limit.
     */
    public static SystemDirectoryObj getsystemdirectoryobj(ProtocolStream stream){
        SystemDirectoryObj outputobj;
        byte byterecord5=stream.getByte();
        int rowcount3=stream.getInt32();
        if(byterecord5==0 && rowcount3==0){
            outputobj=null;
        }else{
            int bodysize4=stream.getInt32();
            if(bodysize4<0 || bodysize4>10485760){
                outputobj=null;
            }else{
                byte[] archive4=new byte[bodysize4];
                stream.read(archive4,0,bodysize4);
                ProtocolStream as4=new ProtocolStream(archive4);
                Entity outerobj=new Entity();
                outputobj=outerobj.new SystemDirectoryObj();
                as4.StringEncoding=stream.StringEncoding;
                outputobj.systemnodeid=as4.getGuid();
                outputobj.nodename=as4.getString();
                outputobj.nodecode=as4.getString();
                outputobj.sequence=as4.getInt32();
                outputobj.interval=as4.getInt32();
                outputobj.totalsubscribed=as4.getInt32();
                outputobj.totalpublished=as4.getInt32();
                outputobj.parentnodeid=as4.getGuid();
                outputobj.parentnodecode=as4.getString();
                outputobj.ispublished=as4.getBoolean();
                outputobj.messagetype=as4.getInt32();
                outputobj.backupfields=getdictionaryobjArray(as4);
            }
        }
        return outputobj;
    }
    
    /**
     * The reverse of write(ProtocolStream, SystemDirectoryObj[]), with the same count limit and
     * empty-or-null flag.
     */
    public static SystemDirectoryObj[] getsystemdirectoryobjArray(ProtocolStream stream){
        int rows5;
        int rowcount3=stream.getInt32();
        SystemDirectoryObj[] outputobj;
        if(rowcount3<0 || rowcount3>1048576){
            outputobj=null;
        }else{
            outputobj=new SystemDirectoryObj[rowcount3];
            rows5=rowcount3;
            if(rows5>0){
                for(int i5 = 0;i5 < rows5;i5++) {
                    outputobj[i5] = getsystemdirectoryobj(stream);
                }
            }else{
                byte byterecord5=stream.getByte();
                if(byterecord5==1){
                    outputobj=new SystemDirectoryObj[0];
                }else{
                    outputobj=null;
                }
            }
        }
        return outputobj;
    }
    

    /**
     * Uses the same array layout as the other array writers.
     */
    public static void write(ProtocolStream stream, SystemAccountObj[] value) {
        if(value != null){
            stream.write(value.length);
            if(value.length > 0){
                for(int i=0; i<value.length; i++){
                    write(stream,value[i]);
                }
            }else{
                stream.writeByte((byte)1);
            }
        }else{
            stream.write(0);
            stream.writeByte((byte)0);
        }
    }
    
    /**
     * Uses the same record layout. This type has no backupfields, so the body ends with
     * updatetime.
     */
    public static void write(ProtocolStream stream, SystemAccountObj value) {
        if(value != null){
        	stream.writeByte((byte)1);
            stream.write(1);
            ProtocolStream ps4 = new ProtocolStream();
            ps4.StringEncoding = stream.StringEncoding;
            ps4.write(value.relationtype);
            ps4.write(value.usernumber);
            ps4.write(value.enterprisenumber);
            ps4.write(value.systemcode);
            ps4.write(value.createby);
            ps4.write(value.createtime);
            ps4.write(value.updateby);
            ps4.write(value.updatetime);
            
            stream.write((int)ps4.getLength());
            stream.write(ps4.toArray(),0,(int)ps4.getLength());
        }else{
        	stream.writeByte((byte)0);
            stream.write(0);
        }
    }
    
    /**
     * The reverse of write(ProtocolStream, SystemAccountObj), with the same null pair and body
     * limit.
     */
    public static SystemAccountObj getsystemaccountobj(ProtocolStream stream){
        SystemAccountObj outputobj;
        byte byterecord5=stream.getByte();
        int rowcount3=stream.getInt32();
        if(byterecord5==0 && rowcount3==0){
            outputobj=null;
        }else{
            int bodysize4=stream.getInt32();
            if(bodysize4<0 || bodysize4>10485760){
                outputobj=null;
            }else{
                byte[] archive4=new byte[bodysize4];
                stream.read(archive4,0,bodysize4);
                ProtocolStream as4=new ProtocolStream(archive4);
                Entity outerobj=new Entity();
                outputobj=outerobj.new SystemAccountObj();
                as4.StringEncoding=stream.StringEncoding;
                outputobj.relationtype=as4.getInt32();
                outputobj.usernumber=as4.getInt32();
                outputobj.enterprisenumber=as4.getInt32();
                outputobj.systemcode=as4.getString();
                outputobj.createby=as4.getInt32();
                outputobj.createtime=as4.getDateTime();
                outputobj.updateby=as4.getInt32();
                outputobj.updatetime=as4.getDateTime();
            }
        }
        return outputobj;
    }
    
    /**
     * The reverse of write(ProtocolStream, SystemAccountObj[]), with the same count limit and
     * empty-or-null flag.
     */
    public static SystemAccountObj[] getsystemaccountobjArray(ProtocolStream stream){
        int rows5;
        int rowcount3=stream.getInt32();
        SystemAccountObj[] outputobj;
        if(rowcount3<0 || rowcount3>1048576){
            outputobj=null;
        }else{
            outputobj=new SystemAccountObj[rowcount3];
            rows5=rowcount3;
            if(rows5>0){
                for(int i5 = 0;i5 < rows5;i5++) {
                    outputobj[i5] = getsystemaccountobj(stream);
                }
            }else{
                byte byterecord5=stream.getByte();
                if(byterecord5==1){
                    outputobj=new SystemAccountObj[0];
                }else{
                    outputobj=null;
                }
            }
        }
        return outputobj;
    }
    

    /**
     * Uses the same array layout as the other array writers.
     */
    public static void write(ProtocolStream stream, SyncUserStatusCacheInfoObj[] value) {
        if(value != null){
            stream.write(value.length);
            if(value.length > 0){
                for(int i=0; i<value.length; i++){
                    write(stream,value[i]);
                }
            }else{
                stream.writeByte((byte)1);
            }
        }else{
            stream.write(0);
            stream.writeByte((byte)0);
        }
    }
    
    /**
     * Uses the same record layout. All six counters are longs and are read back with getInt64, so
     * they must keep the long type.
     */
    public static void write(ProtocolStream stream, SyncUserStatusCacheInfoObj value) {
        if(value != null){
        	stream.writeByte((byte)1);
            stream.write(1);
            ProtocolStream ps4 = new ProtocolStream();
            ps4.StringEncoding = stream.StringEncoding;
            ps4.write(value.syncCacheTotalCount);
            ps4.write(value.syncTotalCount);
            ps4.write(value.syncHitCount);
            ps4.write(value.syncMissCount);
            ps4.write(value.syncMissNoFoundCount);
            ps4.write(value.syncMissDiffCount);
            
            stream.write((int)ps4.getLength());
            stream.write(ps4.toArray(),0,(int)ps4.getLength());
        }else{
        	stream.writeByte((byte)0);
            stream.write(0);
        }
    }
    
    /**
     * The reverse of write(ProtocolStream, SyncUserStatusCacheInfoObj), with the same null pair
     * and body limit.
     */
    public static SyncUserStatusCacheInfoObj getsyncuserstatuscacheinfoobj(ProtocolStream stream){
        SyncUserStatusCacheInfoObj outputobj;
        byte byterecord5=stream.getByte();
        int rowcount3=stream.getInt32();
        if(byterecord5==0 && rowcount3==0){
            outputobj=null;
        }else{
            int bodysize4=stream.getInt32();
            if(bodysize4<0 || bodysize4>10485760){
                outputobj=null;
            }else{
                byte[] archive4=new byte[bodysize4];
                stream.read(archive4,0,bodysize4);
                ProtocolStream as4=new ProtocolStream(archive4);
                Entity outerobj=new Entity();
                outputobj=outerobj.new SyncUserStatusCacheInfoObj();
                as4.StringEncoding=stream.StringEncoding;
                outputobj.syncCacheTotalCount=as4.getInt64();
                outputobj.syncTotalCount=as4.getInt64();
                outputobj.syncHitCount=as4.getInt64();
                outputobj.syncMissCount=as4.getInt64();
                outputobj.syncMissNoFoundCount=as4.getInt64();
                outputobj.syncMissDiffCount=as4.getInt64();
            }
        }
        return outputobj;
    }
    
    /**
     * The reverse of write(ProtocolStream, SyncUserStatusCacheInfoObj[]), with the same count
     * limit and empty-or-null flag.
     */
    public static SyncUserStatusCacheInfoObj[] getsyncuserstatuscacheinfoobjArray(ProtocolStream stream){
        int rows5;
        int rowcount3=stream.getInt32();
        SyncUserStatusCacheInfoObj[] outputobj;
        if(rowcount3<0 || rowcount3>1048576){
            outputobj=null;
        }else{
            outputobj=new SyncUserStatusCacheInfoObj[rowcount3];
            rows5=rowcount3;
            if(rows5>0){
                for(int i5 = 0;i5 < rows5;i5++) {
                    outputobj[i5] = getsyncuserstatuscacheinfoobj(stream);
                }
            }else{
                byte byterecord5=stream.getByte();
                if(byterecord5==1){
                    outputobj=new SyncUserStatusCacheInfoObj[0];
                }else{
                    outputobj=null;
                }
            }
        }
        return outputobj;
    }


    
    /**
     * Uses the same array layout as the other array writers.
     */
    public static void write(ProtocolStream stream, SqlObj[] value) {
        if(value != null){
            stream.write(value.length);
            if(value.length > 0){
                for(int i=0; i<value.length; i++){
                    write(stream,value[i]);
                }
            }else{
                stream.writeByte((byte)1);
            }
        }else{
            stream.write(0);
            stream.writeByte((byte)0);
        }
    }
    
    /**
     * Uses the same record layout. The parameters are written as one Object[] and read back with
     * getObjectArray.
     */
    public static void write(ProtocolStream stream, SqlObj value) {
        if(value != null){
        	stream.writeByte((byte)1);
            stream.write(1);
            ProtocolStream ps4 = new ProtocolStream();
            ps4.StringEncoding = stream.StringEncoding;
            ps4.write(value.sqlid);
            ps4.write(value.sqlstr);
            ps4.write(value.paras);
            // condition and backupfields are both dictionary arrays, so only their order tells
            // them apart on read. condition must come first.
            write(ps4,value.condition);
            write(ps4,value.backupfields);
            stream.write((int)ps4.getLength());
            stream.write(ps4.toArray(),0,(int)ps4.getLength());
        }else{
        	stream.writeByte((byte)0);
            stream.write(0);
        }
    }
    
    /**
     * The reverse of write(ProtocolStream, SqlObj), with the same null pair and body limit.
     */
    public static SqlObj getsqlobj(ProtocolStream stream){
        SqlObj outputobj;
        byte byterecord5=stream.getByte();
        int rowcount3=stream.getInt32();
        if(byterecord5==0 && rowcount3==0){
            outputobj=null;
        }else{
            int bodysize4=stream.getInt32();
            if(bodysize4<0 || bodysize4>10485760){
                outputobj=null;
            }else{
                byte[] archive4=new byte[bodysize4];
                stream.read(archive4,0,bodysize4);
                ProtocolStream as4=new ProtocolStream(archive4);
                Entity outerobj=new Entity();
                outputobj=outerobj.new SqlObj();
                as4.StringEncoding=stream.StringEncoding;
                outputobj.sqlid=as4.getInt32();
                outputobj.sqlstr=as4.getString();
                outputobj.paras=as4.getObjectArray();
                outputobj.condition=getdictionaryobjArray(as4);
                outputobj.backupfields=getdictionaryobjArray(as4);
            }
        }
        return outputobj;
    }
    
    /**
     * The reverse of write(ProtocolStream, SqlObj[]), with the same count limit and empty-or-null
     * flag.
     */
    public static SqlObj[] getsqlobjArray(ProtocolStream stream){
        int rows5;
        int rowcount3=stream.getInt32();
        SqlObj[] outputobj;
        if(rowcount3<0 || rowcount3>1048576){
            outputobj=null;
        }else{
            outputobj=new SqlObj[rowcount3];
            rows5=rowcount3;
            if(rows5>0){
                for(int i5 = 0;i5 < rows5;i5++) {
                    outputobj[i5] = getsqlobj(stream);
                }
            }else{
                byte byterecord5=stream.getByte();
                if(byterecord5==1){
                    outputobj=new SqlObj[0];
                }else{
                    outputobj=null;
                }
            }
        }
        return outputobj;
    }
    

    
    /**
     * Uses the same array layout as the other array writers.
     */
    public static void write(ProtocolStream stream, ServerObj[] value) {
        if(value != null){
            stream.write(value.length);
            if(value.length > 0){
                for(int i=0; i<value.length; i++){
                    write(stream,value[i]);
                }
            }else{
                stream.writeByte((byte)1);
            }
        }else{
            stream.write(0);
            stream.writeByte((byte)0);
        }
    }
    
    /**
     * Uses the same record layout. The body holds the fields in the order below, with backupfields
     * last.
     */
    public static void write(ProtocolStream stream, ServerObj value) {
        if(value != null){
        	stream.writeByte((byte)1);
            stream.write(1);
            ProtocolStream ps4 = new ProtocolStream();
            ps4.StringEncoding = stream.StringEncoding;
            ps4.write(value.serverid);
            ps4.write(value.serverip);
            ps4.write(value.serverport);
            ps4.write(value.servername);
            ps4.write(value.servertype);
            ps4.write(value.serverstatus);
            ps4.write(value.serverremark);
            write(ps4,value.backupfields);
            
            stream.write((int)ps4.getLength());
            stream.write(ps4.toArray(),0,(int)ps4.getLength());
        }else{
        	stream.writeByte((byte)0);
            stream.write(0);
        }
    }
    
    
    /**
     * The declaration order here does not affect the wire format; the write and gettaskdefineobj
     * methods fix the order.
     */
    public class TaskDefineObj {
		 public int id;
		 public String name;
		 public String description;
		 public String classPath;
		 public TaskDefineParameterObj[] taskDefinePerameters;
		 public Date createTime;
		 /**
		  * Unlike the createby fields of the other types, this is a String, and it is read back
		  * with getString.
		  */
		 public String createBy;
		 public Date lastUpdateTime;
		 public String lastUpdateby;
		 public DictionaryObj[] backupfields;
		 public int taskdefinetypeid;
    }
}
