package ixrenix.software.model;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;

@SuppressWarnings("serial")
public class Entity implements Serializable{

	/**
	 * Field order here has no effect on the wire. The order that matters is the read sequence in
	 * getinformationobj.
	 */
	public class InformationObj {
		public UUID informationid;
		public String title;
		public String summary;
		public String keyword;
		public int createusernumber;

		public Date createtime;

		public Date expiredtime;

		public Date issuetime;

		public boolean ispublish;

		public int readpoints;
		public int sendtype;
		public int enterprisenumber;
		public String nodecode;
		public DictionaryObj[] filecontents;
		public String indexfilecontent;
		public int infotype;
		public String tablename;
		public int important;
		public int infostatus;

		//
		// 信息处理记录ID
		//
		public UUID infoprocessid;
		public String twodimensioncode;

		public DictionaryObj[] backupfields;

	}



	/**
	 * The wire order of these fields is fixed by write(ProtocolStream, InformationMessageObj) and
	 * getinformationmessageobj, which must stay in step.
	 */
	public class InformationMessageObj {
		public UUID replyid;
		public UUID informationid;

		public int replyor;

		public UUID replysession;
		public int enterprisenumber;
		public int replystatus;

		public Date replydate;
		public DictionaryObj[] keyword;
		public int infotype;
		public DictionaryObj[] backupfields;

	}



	public class InfoNotiObj {
		public UUID infonotiid;
		public String nodecode;

		public String title;
		public String summy;
		public String createor;

		public Date createdate;

		// 备份字段数组
		public DataObj[] backfieldarray;

	}



	public class InfoNotiDetailObj {
		public UUID infonotiid;
		public String content;

		// 备份字段数组
		public DataObj[] backfieldarray;

	}



	public class InfoNotiCommentObj {
		public UUID commentid;
		public String content;
		public String commenter;

		public Date commentdate;

		// 备份字段数组
		public DataObj[] backfieldarray;

	}



	public class InfoFileObj {
		public UUID infofileid;
		public String nodecode;
		public String title;
		public String url;
		public String filemd5;
		public String createor;

		public Date createdate;

		// 备份字段数组
		public DataObj[] backfieldarray;

	}



	public class IMMessageObj {
		public UUID messageid;
		public String content;
		public int sender;
		public int receiver;

		public Date sendtime;
		public int status;
		public int important;
		public int security;
		public String boardname;
		public DictionaryObj[] backupfields;

	}



	public class GroupRoleObj {
		public UUID grouproleid;
		public UUID groupid;
		public UUID roleid;
		public DictionaryObj[] backupfields;

	}



    /***获取InformationObj对象*/

    public static InformationObj getinformationobj(ProtocolStream ps){
        InformationObj t = null;
        byte ret = ps.getByte();
        int length = ps.getInt32();

        // A record counts as present when either the flag byte or the int32 after it is non-zero.
        // The writers always emit both as 1 or both as 0, so a null record takes exactly 5 bytes
        // and has no length prefix or payload.
        if (ret != 0 || length != 0)
        {
            int lengthpos = ps.getInt32();
            // The payload length is capped at 10485760 bytes (10 × 1024 × 1024). A negative or
            // larger prefix returns null before the buffer is allocated, so one bad prefix cannot
            // demand a huge array.
            if (lengthpos>10485760 || lengthpos<0)
                return t;
            byte[] data=new byte[lengthpos];
            ps.read(data, 0, lengthpos); 
            // Fields are parsed from a separate stream over exactly lengthpos bytes, so the outer
            // stream's position is set by the prefix alone, however many bytes the field reads
            // below use.
            ProtocolStream myps = new ProtocolStream(data);
            // The classes are non-static inner classes, so each record needs an enclosing Entity,
            // and a fresh one is created for every record read.
            t = (new Entity()).new InformationObj();
            // Copied before the first getString so strings inside the payload decode with the same
            // encoding as the outer stream.
            myps.StringEncoding = ps.StringEncoding;
            // The read order below is the wire format. There are no field tags, so adding,
            // removing or reordering a field breaks every peer that still uses the old order.
            t.informationid = myps.getGuid();
            t.title = myps.getString();
	        t.summary = myps.getString();
	        t.keyword = myps.getString();
	        t.createusernumber = myps.getInt32();
	        t.createtime = myps.getDateTime();
	        t.expiredtime = myps.getDateTime();
	        t.issuetime = myps.getDateTime();
	        t.ispublish = myps.getBoolean();
	        t.readpoints = myps.getInt32();
	        t.sendtype = myps.getInt32();
	        t.enterprisenumber = myps.getInt32();
	        t.nodecode = myps.getString();
	        t.filecontents = getdictionaryobjArray(myps);
	        t.indexfilecontent = myps.getString();
	        t.infotype = myps.getInt32();
	        t.tablename = myps.getString();
	        t.important = myps.getInt32();
	        t.infostatus = myps.getInt32();
	        t.infoprocessid = myps.getGuid();
	        t.twodimensioncode = myps.getString();
	        t.backupfields = getdictionaryobjArray(myps);
        }
        return t;

    }
	



    /***获取InformationObj对象数组*/

    public static InformationObj[] getinformationobjArray(ProtocolStream ps){

        int count = ps.getInt32();
        InformationObj[] val;
        // Element counts are capped at 1048576 (1024 × 1024). A negative or larger count returns
        // null without reading anything more from the stream.
        if(count>1048576 || count<0){
            val=null;
            return val;
        }
        else{
            val=new InformationObj[count];
        }
        // Only a count of 0 is followed by a trailer byte: 1 gives an empty array, any other value
        // gives null. A list of n > 0 elements has no trailer, just n records in a row.
        if (count > 0)
        {
            for (int i = 0; i < count; i++)
            {
                InformationObj t = getinformationobj(ps);
                // An element written as a null record reads back as null, so the returned array
                // can hold null entries.
                val[i] = t;
            }
        }
        else
        {
            byte ret = ps.getByte();
            if (ret == 1)
            {
                val = new InformationObj[0];
            }
            else
            {
                val=null;
            }
        }
        return val;

    }
	



    /***写入InformationMessageObj对象*/

    public static void write(ProtocolStream ps, InformationMessageObj[] t)
    {
        // Array layout: int32 count, then one record per element. For a count of 0 a trailer byte
        // tells an empty array (1) from null (0). Both take 4 + 1 = 5 bytes and differ only in
        // that last byte.
        if (t!=null)
        {
            ps.write(t.length);
            if (t.length > 0)
            {
                for (int i = 0; i < t.length; i++)
                {
                    // Null elements are written as null records rather than skipped, so the count
                    // always equals t.length.
                    write(ps, t[i]);
                }
            }
            else
            {
                byte ret = 1;
                ps.writeByte(ret);
            }
        }
        else
        {
            ps.write(0);
            byte ret = 0;
            ps.writeByte(ret);
        }

    }
	



    /***写入InformationMessageObj对象*/

    public static void write(ProtocolStream ps, InformationMessageObj t)
    {
        if(t!=null){
            byte valid = 1;
			ps.writeByte(valid);
			// Presence is written twice, as a byte and as an int32. getinformationmessageobj
			// treats the record as present if either is non-zero.
			ps.write(1);
            // Fields go into a separate stream first, because the length prefix has to be known
            // before the payload is written to ps.
            ProtocolStream myps = new ProtocolStream();
            // Must be set before the first string is written, and must match the encoding the
            // reader copies into its own sub-stream.
            myps.StringEncoding = ps.StringEncoding;
            // This write order must stay the same as the read order in getinformationmessageobj.
            // The format has no field tags.
            myps.write(t.replyid);
            myps.write(t.informationid);
            myps.write(t.replyor);
            myps.write(t.replysession);
            myps.write(t.enterprisenumber);
            myps.write(t.replystatus);
            myps.write(t.replydate);
            // Nested arrays are written into the payload, not into ps, so the length prefix covers
            // them and the reader finds them inside its sub-stream.
            write(myps, t.keyword);
            myps.write(t.infotype);
            write(myps, t.backupfields);
            byte[] data = myps.toArray();
			// Present record layout: byte 1, int32 1, int32 payload length, payload. A 40-byte
			// payload takes 1 + 4 + 4 + 40 = 49 bytes on ps.
			ps.write((int)myps.getLength());
			ps.write(data, 0, (int)myps.getLength());
        }else{
            // A null record is byte 0 followed by int32 0, which is the 5-byte form the readers
            // map back to null.
            byte valid=0;
			ps.writeByte(valid);
			ps.write(0);
            
        }
    	
    }


    /***获取InformationMessageObj对象*/

    public static InformationMessageObj getinformationmessageobj(ProtocolStream ps){
        InformationMessageObj t = null;
        byte ret = ps.getByte();
        int length = ps.getInt32();
        if (ret != 0 || length != 0)
        {
            int lengthpos = ps.getInt32();
            if (lengthpos > 10485760 || lengthpos < 0)
                return t;
            byte[] data=new byte[lengthpos];
            ps.read(data, 0, lengthpos);            
            ProtocolStream myps = new ProtocolStream(data);
            t = (new Entity()).new InformationMessageObj();
            myps.StringEncoding = ps.StringEncoding;
            // Must mirror the write order in write(ProtocolStream, InformationMessageObj) field by
            // field.
            t.replyid = myps.getGuid();
            t.informationid = myps.getGuid();
            t.replyor = myps.getInt32();
            t.replysession = myps.getGuid();
            t.enterprisenumber = myps.getInt32();
            t.replystatus = myps.getInt32();
            t.replydate = myps.getDateTime();
            // Nested arrays use the same count-and-trailer layout inside the payload as top-level
            // arrays do on the outer stream.
            t.keyword = getdictionaryobjArray(myps);
            t.infotype = myps.getInt32();
            t.backupfields = getdictionaryobjArray(myps);
            
        }
        return t;
    }
	



    /***获取InformationMessageObj对象数组*/

    public static InformationMessageObj[] getinformationmessageobjArray(ProtocolStream ps){

        // Same count limit and empty-versus-null trailer rule as getinformationobjArray.
        int count = ps.getInt32();
        InformationMessageObj[] val;
        if (count > 1048576 || count < 0)
        {
            val=null;
            return val;
        }
        else
        {
            val=new InformationMessageObj[count];
        }
        if (count > 0)
        {
            for (int i = 0; i < count; i++)
            {
                InformationMessageObj t = getinformationmessageobj(ps);
                val[i] = t;
            }
        }
        else
        {
            byte ret = ps.getByte();
            if (ret == 1)
            {
                val = new InformationMessageObj[0];
            }
            else
            {
                val=null;
            }
        }
        return val;
    }
	



    /***写入InfoNotiObj对象*/

    public static void write(ProtocolStream ps, InfoNotiObj[] t)
    {
        if(t != null){
            ps.write(t.length);
            if (t.length > 0)
            {
                for (int i = 0; i < t.length; i++)
                {
                    write(ps, t[i]);
                }
            }
            else
            {
                byte ret = 1;
                ps.writeByte(ret);
 
            }
        }
        else{
            ps.write(0);
            byte ret = 0;
            ps.writeByte(ret);
        }
    }
	



    /***写入InfoNotiObj对象*/

    public static void write(ProtocolStream ps, InfoNotiObj t)
    {
        if(t != null){
            byte valid = 1;
			ps.writeByte(valid);
			ps.write(1);
        	ProtocolStream myps = new ProtocolStream();
            myps.StringEncoding = ps.StringEncoding;
            // Must match the read order in getinfonotiobj. backfieldarray is a DataObj array, not
            // a DictionaryObj array, and the reader uses getdataobjArray to match.
            myps.write(t.infonotiid);
            myps.write(t.nodecode);
            myps.write(t.title);
            myps.write(t.summy);
            myps.write(t.createor);
            myps.write(t.createdate);
            write(myps, t.backfieldarray);
            byte[] data = myps.toArray();
        	ps.write((int)myps.getLength());
			ps.write(data, 0, (int)myps.getLength());
        }
        else{
            // Byte then int32, the order getinfonotiobj reads them, so a null record reads back as
            // null.
            ps.writeByte((byte)0);
            ps.write((int)0);
        	
        }
    }
	



    /***获取InfoNotiObj对象*/

    public static InfoNotiObj getinfonotiobj(ProtocolStream ps){

        InfoNotiObj t = null;
        byte ret = ps.getByte();
        int length = ps.getInt32();
        if (ret != 0 || length != 0)
        {
            int lengthpos = ps.getInt32();
            if (lengthpos > 10485760 || lengthpos < 0)
                return t;
            byte[] data=new byte[lengthpos];
            ps.read(data, 0, lengthpos);   
        	ProtocolStream myps = new ProtocolStream(data);
            t = (new Entity()).new InfoNotiObj();
            myps.StringEncoding = ps.StringEncoding;
            // Must mirror the write order in write(ProtocolStream, InfoNotiObj).
            t.infonotiid = myps.getGuid();
            t.nodecode = myps.getString();
            t.title = myps.getString();
            t.summy = myps.getString();
            t.createor = myps.getString();
            t.createdate = myps.getDateTime();
            t.backfieldarray = getdataobjArray(myps);
            
        }
        return t;
    }
	

    /***获取InfoNotiObj对象数组*/

    public static InfoNotiObj[] getinfonotiobjArray(ProtocolStream ps){

        int count = ps.getInt32();
        InfoNotiObj[] val;
        if (count > 1048576 || count < 0)
        {
            val=null;
            return val;
        }
        else
        {
            val=new InfoNotiObj[count];
        }
        if (count > 0)
        {
            for (int i = 0; i < count; i++)
            {
                InfoNotiObj t = getinfonotiobj(ps);
                val[i] = t;
            }
        }
        else
        {
            byte ret = ps.getByte();
            if (ret == 1)
            {
                val = new InfoNotiObj[0];
            }
            else
            {
                val=null;
            }
        }
        return val;
    }
	



    /***写入InfoNotiDetailObj对象*/

    public static void write(ProtocolStream ps, InfoNotiDetailObj[] t)
    {
        if(t != null){
            ps.write(t.length);
            if (t.length > 0)
            {
                for (int i = 0; i < t.length; i++)
                {
                    write(ps, t[i]);
                }
            }
            else
            {
                byte ret = 1;
                ps.writeByte(ret);
 
            }
        }
        else{
            // Count first, then trailer byte, the order getinfonotidetailobjArray reads them. The
            // single-record writer below puts the byte first, and the two forms must not be
            // swapped.
            ps.write((int)0);
        	ps.writeByte((byte)0);
        }
    }
	



    /***写入InfoNotiDetailObj对象*/

    public static void write(ProtocolStream ps, InfoNotiDetailObj t){
        if(t != null){
            byte valid = 1;
			ps.writeByte(valid);
			ps.write(1);

            ProtocolStream myps = new ProtocolStream();
            myps.StringEncoding = ps.StringEncoding;
            // Must match the read order in getinfonotidetailobj.
            myps.write(t.infonotiid);
            myps.write(t.content);
            write(myps, t.backfieldarray);
            byte[] data = myps.toArray();
			ps.write((int)myps.getLength());
			ps.write(data, 0, (int)myps.getLength());
        }
        else{
        	// Byte then int32, the null-record form getinfonotidetailobj expects.
        	ps.writeByte((byte)0);
            ps.write((int)0);
        }
    }
	



    /***获取InfoNotiDetailObj对象*/

    public static InfoNotiDetailObj getinfonotidetailobj(ProtocolStream ps){
        InfoNotiDetailObj t = null;
        byte ret = ps.getByte();
        int length = ps.getInt32();
        if (ret != 0 || length != 0)
        {
            int lengthpos = ps.getInt32();
            if (lengthpos > 10485760 || lengthpos < 0)
                return t;
            byte[] data=new byte[lengthpos];
            ps.read(data, 0, lengthpos);   
            ProtocolStream myps = new ProtocolStream(data);
            t = (new Entity()).new InfoNotiDetailObj();
            myps.StringEncoding = ps.StringEncoding;
            // Must mirror the write order in write(ProtocolStream, InfoNotiDetailObj).
            t.infonotiid = myps.getGuid();
            t.content = myps.getString();
            t.backfieldarray = getdataobjArray(myps);       	
        }
        return t;
    }
	



    /***获取InfoNotiDetailObj对象数组*/

    public static InfoNotiDetailObj[] getinfonotidetailobjArray(ProtocolStream ps){

        int count = ps.getInt32();
        InfoNotiDetailObj[] val;
        if (count > 1048576 || count < 0)
        {

            val=null;
            return val;
        }
        else
        {
            val=new InfoNotiDetailObj[count];
        }
        if (count > 0)
        {
            for (int i = 0; i < count; i++)
            {

                InfoNotiDetailObj t = getinfonotidetailobj(ps);
                val[i] = t;
            }
        }
        else
        {
            byte ret = ps.getByte();
            if (ret == 1)
            {
                val = new InfoNotiDetailObj[0];
            }
            else
            {
                val=null;
            }
        }
        return val;
    }
	



    /***写入InfoNotiCommentObj对象*/

    public static void write(ProtocolStream ps, InfoNotiCommentObj[] t)
    {
        if(t != null){
            ps.write(t.length);
            if (t.length > 0)
            {
                for (int i = 0; i < t.length; i++)
                {
                    write(ps, t[i]);
                }
            }
            else
            {
                byte ret = 1;
                ps.writeByte(ret);
 
            }
        }
        else{
        	ps.write(0);
            byte ret = 0;
            ps.writeByte(ret);
        }
    }
	



    /***写入InfoNotiCommentObj对象*/

    public static void write(ProtocolStream ps, InfoNotiCommentObj t){
        if(t != null){
            byte valid = 1;
			ps.writeByte(valid);
			ps.write(1);
        	ProtocolStream myps = new ProtocolStream();
            myps.StringEncoding = ps.StringEncoding;
            // Must match the read order in getinfonoticommentobj.
            myps.write(t.commentid);
            myps.write(t.content);
            myps.write(t.commenter);
            myps.write(t.commentdate);
            write(myps, t.backfieldarray);
        	byte[] data = myps.toArray();
			ps.write((int)myps.getLength());
			ps.write(data, 0, (int)myps.getLength());
        }
        else{
				ps.writeByte((byte)0);
				ps.write((int)0);
        }        
    }
	



    /***获取InfoNotiCommentObj对象*/

    public static InfoNotiCommentObj getinfonoticommentobj(ProtocolStream ps){
        InfoNotiCommentObj t = null;
        byte ret = ps.getByte();
        int length = ps.getInt32();	
        if (ret != 0 || length != 0)
        {
            int lengthpos = ps.getInt32();
            if (lengthpos > 10485760 || lengthpos < 0)
                return t;
            byte[] data=new byte[lengthpos];
            ps.read(data, 0, lengthpos);   
            ProtocolStream myps = new ProtocolStream(data);
            t = (new Entity()).new InfoNotiCommentObj();
            myps.StringEncoding = ps.StringEncoding;
        	// Must mirror the write order in write(ProtocolStream, InfoNotiCommentObj).
        	t.commentid = myps.getGuid();
            t.content = myps.getString();
            t.commenter = myps.getString();
            t.commentdate = myps.getDateTime();
            t.backfieldarray = getdataobjArray(myps);
        }
        return t;
    }
	



    /***获取InfoNotiCommentObj对象数组*/

    public static InfoNotiCommentObj[] getinfonoticommentobjArray(ProtocolStream ps){
        int count = ps.getInt32();
        InfoNotiCommentObj[] val;
        if (count > 1048576 || count < 0)
        {

            val=null;
            return val;
        }
        else
        {
            val=new InfoNotiCommentObj[count];
        }
        if (count > 0)
        {
            for (int i = 0; i < count; i++)
            {

                InfoNotiCommentObj t = getinfonoticommentobj(ps);
                val[i] = t;
            }
        }
        else
        {
            byte ret = ps.getByte();
            if (ret == 1)
            {
                val = new InfoNotiCommentObj[0];
            }
            else
            {
                val=null;
            }
        }
        return val;
    }
	



    /***写入InfoFileObj对象*/

    public static void write(ProtocolStream ps, InfoFileObj[] t)
    {
        if(t!=null)
        {
        	ps.write(t.length);
            if (t.length > 0)
            {
                for (int i = 0; i < t.length; i++)
                {
                    write(ps, t[i]);
                }
            }
            else
            {
                byte ret = 1;
                ps.writeByte(ret);
            }
        }
        else
        {
        	ps.write(0);
            byte ret = 0;
            ps.writeByte(ret);
        }       	
    }
	



    /***写入InfoFileObj对象*/

    public static void write(ProtocolStream ps, InfoFileObj t){
        if(t != null){
            byte valid = 1;
			ps.writeByte(valid);
			ps.write(1);
            
            
            ProtocolStream myps = new ProtocolStream();
            myps.StringEncoding = ps.StringEncoding;
            // Must match the read order in getinfofileobj. filemd5 is carried as a string like the
            // other text fields.
            myps.write(t.infofileid);
            myps.write(t.nodecode);
            myps.write(t.title);
            myps.write(t.url);
            myps.write(t.filemd5);
            myps.write(t.createor);
            myps.write(t.createdate); 
            write(myps, t.backfieldarray);
            byte[] data = myps.toArray();
        	ps.write((int)myps.getLength());
			ps.write(data, 0, (int)myps.getLength());
        }else{
				ps.writeByte((byte)0);
				ps.write((int)0);
        }
    }
	



    /***获取InfoFileObj对象*/

    public static InfoFileObj getinfofileobj(ProtocolStream ps){
        InfoFileObj t = null;
        byte ret = ps.getByte();        
        int length = ps.getInt32();             
        if (ret != 0 || length != 0)
        {
            int lengthpos = ps.getInt32();
            if (lengthpos > 10485760 || lengthpos < 0)
                return t;
            byte[] data=new byte[lengthpos];
            ps.read(data, 0, lengthpos);   
            ProtocolStream myps = new ProtocolStream(data);
            t = (new Entity()).new InfoFileObj();
            myps.StringEncoding = ps.StringEncoding;
            // Must mirror the write order in write(ProtocolStream, InfoFileObj).
            t.infofileid = myps.getGuid();
            t.nodecode = myps.getString();
            t.title = myps.getString();
            t.url = myps.getString();
            t.filemd5 = myps.getString();
            t.createor = myps.getString();
            t.createdate = myps.getDateTime();
            t.backfieldarray = getdataobjArray(myps);
        }
        return t;            
    }
	



    /***获取InfoFileObj对象数组*/

    public static InfoFileObj[] getinfofileobjArray(ProtocolStream ps){

        int count = ps.getInt32();
        InfoFileObj[] val;
        if (count > 1048576 || count < 0)
        {

            val=null;
            return val;
        }
        else
        {
            val=new InfoFileObj[count];
        }
        if (count > 0)
        {
            for (int i = 0; i < count; i++)
            {

                InfoFileObj t = getinfofileobj(ps);
                val[i] = t;
            }
        }
        else
        {
            byte ret = ps.getByte();
            if (ret == 1)
            {
                val = new InfoFileObj[0];
            }
            else
            {
                val=null;
            }
        }
        return val;
    }
	



    /***写入IMMessageObj对象*/

    public static void write(ProtocolStream ps, IMMessageObj[] t)
    {
        if(t != null){
        	ps.write(t.length);
            if (t.length > 0)
            {
                for (int i = 0; i < t.length; i++)
                {
                    write(ps, t[i]);
                }
            }
            else
            {
                byte ret = 1;
                ps.writeByte(ret);
 
            }
        }
        else{
        	ps.write(0);
            byte ret = 0;
            ps.writeByte(ret);
        	
        }      
    }
	



    /***写入IMMessageObj对象*/

    public static void write(ProtocolStream ps, IMMessageObj t){
        if(t != null){
            byte valid = 1;
			ps.writeByte(valid);
			ps.write(1);
        	ProtocolStream myps = new ProtocolStream();
            myps.StringEncoding = ps.StringEncoding;
            // Must match the read order in getimmessageobj. sender and receiver are int32 values,
            // not strings.
            myps.write(t.messageid);
            myps.write(t.content);
            myps.write(t.sender);
            myps.write(t.receiver);
            myps.write(t.sendtime);
            myps.write(t.status);
            myps.write(t.important);
            myps.write(t.security);
            myps.write(t.boardname);
            write(myps, t.backupfields);
            
        	byte[] data = myps.toArray();
			ps.write((int)myps.getLength());
			ps.write(data, 0, (int)myps.getLength());
        }
        else{
				ps.writeByte((byte)0);
				ps.write((int)0);
        }
    }
	



    /***获取IMMessageObj对象*/

    public static IMMessageObj getimmessageobj(ProtocolStream ps){
    	IMMessageObj t = null;
        byte ret = ps.getByte();
        int length = ps.getInt32();   
        if (ret != 0 || length != 0)
        {
            int lengthpos = ps.getInt32();
            if (lengthpos > 10485760 || lengthpos < 0)
                return t;
            byte[] data=new byte[lengthpos];
            ps.read(data, 0, lengthpos);
            ProtocolStream myps = new ProtocolStream(data);
            t = (new Entity()).new IMMessageObj();
            myps.StringEncoding = ps.StringEncoding;
            // Must mirror the write order in write(ProtocolStream, IMMessageObj).
            t.messageid = myps.getGuid();
            t.content = myps.getString();
            t.sender = myps.getInt32();
            t.receiver = myps.getInt32();
            t.sendtime = myps.getDateTime();
            t.status = myps.getInt32();
            t.important = myps.getInt32();
            t.security = myps.getInt32();
            t.boardname = myps.getString();
            t.backupfields = getdictionaryobjArray(myps);


        }
        return t;            
    }
	



    /***获取IMMessageObj对象数组*/

    public static IMMessageObj[] getimmessageobjArray(ProtocolStream ps){
        int count = ps.getInt32();
        IMMessageObj[] val;
        if (count > 1048576 || count < 0)
        {
            val=null;
            return val;
        }
        else
        {
            val=new IMMessageObj[count];
        }
        if (count > 0)
        {
            for (int i = 0; i < count; i++)
            {
            	IMMessageObj t = getimmessageobj(ps);
                val[i] = t;
            }
        }
        else
        {
            byte ret = ps.getByte();
            if (ret == 1)
            {
                val = new IMMessageObj[0];
            }
            else
            {
                val=null;
            }
        }
        return val;
  
    }
	



    /***写入GroupRoleObj对象*/

    public static void write(ProtocolStream ps, GroupRoleObj[] t)
    {
        if(t != null){
        	ps.write(t.length);
            if (t.length > 0)
            {
                for (int i = 0; i < t.length; i++)
                {
                    write(ps, t[i]);
                }
            }
            else
            {
                byte ret = 1;
                ps.writeByte(ret);
 
            }
        }
        else{
        	ps.write(0);
            byte ret = 0;
            ps.writeByte(ret);
        	
        }      
    }
	



    /***写入GroupRoleObj对象*/

    public static void write(ProtocolStream ps, GroupRoleObj t){
        if(t != null){
            byte valid = 1;
			ps.writeByte(valid);
			ps.write(1);
        	ProtocolStream myps = new ProtocolStream();
            myps.StringEncoding = ps.StringEncoding;
            // Must match the read order in getgrouproleobj: three GUIDs, then the nested array.
            myps.write(t.grouproleid);
            myps.write(t.groupid);
            myps.write(t.roleid);
            write(myps, t.backupfields);
        	byte[] data = myps.toArray();
			ps.write((int)myps.getLength());
			ps.write(data, 0, (int)myps.getLength());
        }
        else{
				ps.writeByte((byte)0);
				ps.write((int)0);
        }
    }
	



    /***获取GroupRoleObj对象*/

    public static GroupRoleObj getgrouproleobj(ProtocolStream ps){
    	GroupRoleObj t = null;
        byte ret = ps.getByte();
        int length = ps.getInt32(); 
        if (ret != 0 || length != 0)
        {
            int lengthpos = ps.getInt32();
            if (lengthpos > 10485760 || lengthpos < 0)
                return t;
            byte[] data=new byte[lengthpos];
            ps.read(data, 0, lengthpos);
            ProtocolStream myps = new ProtocolStream(data);
            t = (new Entity()).new GroupRoleObj();
            myps.StringEncoding = ps.StringEncoding;
            // Must mirror the write order in write(ProtocolStream, GroupRoleObj).
            t.grouproleid = myps.getGuid();
            t.groupid = myps.getGuid();
            t.roleid = myps.getGuid();
            t.backupfields = getdictionaryobjArray(myps);
        }
        return t;            
    }
	



    /***获取GroupRoleObj对象数组*/

    public static GroupRoleObj[] getgrouproleobjArray(ProtocolStream ps){
    	
        int count = ps.getInt32();
        GroupRoleObj[] val;
        if (count > 1048576 || count < 0)
        {
            val=null;
            return val;
        }
        else
        {
            val=new GroupRoleObj[count];
        }
        if (count > 0)
        {
            for (int i = 0; i < count; i++)
            {
            	GroupRoleObj t = getgrouproleobj(ps);
                val[i] = t;
            }
        }
        else
        {
            // Reached only for a count of 0. The trailer byte decides between an empty array and
            // null.
            byte ret = ps.getByte();
            if (ret == 1)
            {
                val = new GroupRoleObj[0];
            }
            else
            {
                val=null;
            }
        }
        return val;
  
    }
	


}
