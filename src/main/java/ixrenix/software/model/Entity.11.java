package ixrenix.software.model;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;

// This file is one section of the larger Entity class. It holds the nested model types for data types,
// devices, dictionaries, directories, discussions and downloads, together with their read and write helpers.
// Members used here but declared in other sections:
//   public static PlanObj getplanobj(ProtocolStream stream)
//   public static MessageAttachmentObj[] getmessageattachmentobjArray(ProtocolStream stream)
//   public static DataObj[] getdataobjArray(ProtocolStream stream)
//   public static ContactObj[] getcontactobjArray(ProtocolStream stream)
//   public class ContactObj
//   public class DataObj
//   public class MessageAttachmentObj
//   public class PlanObj
public class Entity implements Serializable 
{
	/**
	 * Every type in this section carries DictionaryObj entries as backupfields, and DictionaryObj
	 * itself does too, so entries can nest to any depth the data holds. Because this is an inner
	 * class, Java serialization of an instance also writes its enclosing Entity.
	 */
	public class DictionaryObj implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		public int dictionaryid;
		public String Itemcode;
		public String Itemname;
		public int parentitemtype;
		public String parentitemvalue;
		public String extendcode;
		public DictionaryObj[] backupfields;
		
		public DictionaryObj() {		}
		
		/**
		 * The first argument is the item name and the second the code, the reverse of the field
		 * order.
		 */
		public DictionaryObj(String _itemname,String _itemcode)
		{
			Itemcode = _itemcode;
			Itemname = _itemname;			
		}
		
		public String toString()
		{
			// Prints the code before the name, with a space on each side, e.g. " [A1,Red] ".
			return " ["+Itemcode+","+Itemname+"] ";
		}
		
	}
	
	public class DirectoryObj
	{
	     public UUID nodeid ;
	     public String nodename ;
	     public String nodecode ;
	     public int childsequence ;
	     public int sequence ;
	     public int interval ;
	     public int totalsubscribed ;
	     public int totalpublished ;
	     public UUID parentnodeid ;
	     public String parentnodecode ;
	     public boolean ispublished ;
	     public int messagetype ;
	     public int relationtypes ;
	     public String orgnodecodes ;
	     public int enterprisenumber ;	
	     public String systemcolumnid ;
	     public DictionaryObj[] backupfields;	    
	}
	
	public class DiscussionMessageObj
	{
		public UUID discussionmessageid;
		public UUID discussionid;
		public int dmtype;
		public String dmcontent;
		public int enterprisenumber;
		public DictionaryObj[] backupfields;
		public UUID referdmid;
		public byte[] dmdata;
		public int resulttype;
		public PlanObj plan;
		public int sender;
		public MessageAttachmentObj[] messageattachment; 		
	}
	
	
	public class DiscussionObj
	{
		public UUID discussionid;
		public String discussiontopic;
		public int discussionstatus;
		public int enterprisenumber;
		public DictionaryObj[] backupfields;
		public ContactObj[] contacts;
		public UUID workid;
		public String remark;		
	}
	
	public class DownloadSoftwareObj
	{
		public UUID downloadsoftwareid;
		public int brandid;
		public String brandname;
		public int mobileno;
		public String mobilename;
		public int clienttypeno;
		public String clienttypename;
		public int versionno; 
		public String versionname;
		public int buildno;
		public String downloadurl;
		public Date lastupdatetime;
		public int versionstatus;
		public DictionaryObj[] backupfields;	
	}
	
	public class DeviceObj
	{
		public UUID deviceid;
		public String devicecode;
		public String mobile;
		public int usernumber;
		public String username;
		public String teamname;
		public String manageusername;
		public int status;	
		public Date logintime;	
		public Date inittime;
		public DataObj[] devicetype;		
		public int enterprisenumber; 
		public int createby; 
		public Date createdate; 
		public int updateby;
		public Date updatedate;
		public DataObj[] backupfileds;	
	}
	
	
	public class DataTypeObj
	{
		public String datatypecode;
		public String functioncode;
		public String datatypename;
		public String condition;
		public String unparameters;
		public int status;
		public int type;
		public int paratype;
		public int grouptype;
		public Date creatdate;
		public int createby;
		public Date updatedate;
		public int updateby;
		public String remark;		
		public DictionaryObj[] backupfields;			
	}
	
	public static DownloadSoftwareObj getdownloadsoftwareobj(ProtocolStream stream)
	{		
		// A serialized entity starts with a status byte and an int32 marker. Only the pair 0 and 0
		// means null. Any other pair means an int32 body length and that many body bytes follow.
		byte entityStatus = stream.getByte();				
		
		int buflen=stream.getInt32();	
		
		DownloadSoftwareObj entity = null;
		
		if(entityStatus != 0 || buflen != 0)
		{
			int bodyLen = stream.getInt32();
					
			// The body length must lie in 0..10485760 (10 * 1024 * 1024 bytes). Outside that range
			// the method returns null.
			if(bodyLen < 0 || bodyLen > 10485760) 
				return entity;
					
			byte[] b = new byte[bodyLen];
			
			stream.read(b, 0, bodyLen);
					
			ProtocolStream stream2 = new ProtocolStream(b);
										
			// The nested types are inner classes and need an enclosing instance. A static method
			// has none, so each read builds a new Entity just to create the object.
			entity = (new Entity()).new DownloadSoftwareObj();	
			
			// The sub-stream takes the outer stream's string encoding so strings in the body
			// decode the same way they were written.
			stream2.StringEncoding = stream.StringEncoding;
			
			// Fields are read from the body in a fixed order. Whatever writes a
			// DownloadSoftwareObj must emit them in exactly this order and with these types.
			entity.downloadsoftwareid = stream2.getGuid();
			entity.brandid = stream2.getInt32();
			entity.brandname = stream2.getString();
			entity.mobileno = stream2.getInt32();
			entity.mobilename = stream2.getString();
			entity.clienttypeno = stream2.getInt32();
			entity.clienttypename = stream2.getString();
			entity.versionno = stream2.getInt32();
			entity.versionname = stream2.getString();
			entity.buildno = stream2.getInt32();
			entity.downloadurl = stream2.getString();
			entity.lastupdatetime = stream2.getDateTime();
			entity.versionstatus = stream2.getInt32();
			entity.backupfields = getdictionaryobjArray(stream2);				
		} 
		
		return entity;
	}
	
	/**
	 * Reads an int32 count. A count below 0 or above 1048576 (1024 * 1024 elements) gives null. A
	 * positive count is followed directly by that many entities. A count of 0 is followed by one
	 * flag byte: 1 gives an empty array, any other value gives null.
	 */
	public static DownloadSoftwareObj[] getdownloadsoftwareobjArray(ProtocolStream stream)
	{
		int listLen = stream.getInt32();
		
		DownloadSoftwareObj[] list = null;
		
		if(listLen < 0 || listLen > 1048576) 
			return list;
		
		list= new DownloadSoftwareObj[listLen];
		
		if(listLen > 0)
		{
			for(int i = 0; i<list.length; i++)
				list[i] = getdownloadsoftwareobj(stream);
		}
		else
		{
			byte listTent = stream.getByte();
			if(listTent == 1)
				list = new DownloadSoftwareObj[0];
			else
				list = null;
		}
		
		return list;
	}
	
	/**
	 * A null array is written as count 0 plus byte 0, and an empty array as count 0 plus byte 1,
	 * so the reader can tell them apart. A non-empty array carries no flag byte, only the count
	 * and the entities.
	 */
	public static void write(ProtocolStream stream, DiscussionObj[] list)
	{
		if(list != null)	
		{		
			stream.write(list.length);		
			if(list.length >0 )
			{
				for(int i=0;i<list.length;i++)
					write(stream,list[i]);
			}
			else
			{
				stream.writeByte((byte)1);
			}
		}
		else
		{
			stream.write(0);
			stream.writeByte((byte)0);
		}	
	}
	
	/**
	 * A null entity is written as byte 0 and int32 0 with no length or body, which is 5 bytes with
	 * a 4-byte int32. A present entity is written as byte 1, int32 1, the body length and the
	 * body.
	 */
	public static void write(ProtocolStream stream, DiscussionObj entity)
	{
		if(entity == null)
		{
			stream.writeByte((byte)0);
			stream.write((int)0);
			return;
		}	
		
		stream.writeByte((byte)1);
		stream.write(1);
		
		// The body is built in its own stream first so its length is known and can be written
		// ahead of it.
		ProtocolStream stream2 = new ProtocolStream();
		
		stream2.StringEncoding = stream.StringEncoding;
		
		// This order must match getdiscussionobj field for field. Adding, removing or reordering a
		// field here without changing the reader shifts every later field.
		stream2.write(entity.discussionid);
		stream2.write(entity.discussiontopic);
		stream2.write(entity.discussionstatus);
		stream2.write(entity.enterprisenumber);
		write(stream2,entity.backupfields);
		write(stream2,entity.contacts);
		stream2.write(entity.workid);
		stream2.write(entity.remark);
		    
		// The reader rejects a body longer than 10485760 bytes, so a larger entity written here
		// reads back as null.
		stream.write((int)stream2.getLength());
		stream.write(stream2.toArray(), 0,(int)stream2.getLength());	
	}
	
	public static DiscussionObj getdiscussionobj(ProtocolStream stream)
	{		
		byte entityStatus = stream.getByte();				
		
		int buflen=stream.getInt32();	
		
		DiscussionObj entity = null;
		
		// Any pair other than 0 and 0 counts as present, not only the 1 and 1 the writers emit.
		if(entityStatus != 0 || buflen != 0)
		{
			int bodyLen = stream.getInt32();
					
			if(bodyLen < 0 || bodyLen > 10485760) 
				return entity;
					
			byte[] b = new byte[bodyLen];
			
			stream.read(b, 0, bodyLen);
					
			ProtocolStream stream2 = new ProtocolStream(b);
										
			entity = (new Entity()).new DiscussionObj();	
			
			stream2.StringEncoding = stream.StringEncoding;
			
			// This order must match write(ProtocolStream, DiscussionObj) exactly.
			entity.discussionid = stream2.getGuid();
			entity.discussiontopic = stream2.getString();
			entity.discussionstatus=stream2.getInt32();
			entity.enterprisenumber =stream2.getInt32();
			entity.backupfields = getdictionaryobjArray(stream2);
			entity.contacts = getcontactobjArray(stream2);	
			entity.workid = stream2.getGuid();
			entity.remark=stream2.getString();
		} 
		
		return entity;
	}
	
	public static DiscussionObj[] getdiscussionobjArray(ProtocolStream stream)
	{
		int listLen = stream.getInt32();
		
		DiscussionObj[] list = null;
		
		if(listLen < 0 || listLen > 1048576) 
			return list;
		
		list= new DiscussionObj[listLen];
		
		if(listLen > 0)
		{
			for(int i = 0; i<list.length; i++)
				list[i] = getdiscussionobj(stream);
		}
		else
		{
			// Reached only for a count of 0. The flag byte separates an empty array from null.
			byte listTent = stream.getByte();
			if(listTent == 1)
				list = new DiscussionObj[0];
			else
				list = null;
		}
		
		return list;
	}
	
	public static void write(ProtocolStream stream, DiscussionMessageObj[] list)
	{
		if(list != null)	
		{		
			stream.write(list.length);		
			if(list.length >0 )
			{
				for(int i=0;i<list.length;i++)
					write(stream,list[i]);
			}
			else
			{
				stream.writeByte((byte)1);
			}
		}
		else
		{
			stream.write(0);
			stream.writeByte((byte)0);
		}
	}
	
	/**
	 * Same framing as the other entity writers. The order below must match
	 * getdiscussionmessageobj, including the nested plan and attachment entries written between
	 * the int fields.
	 */
	public static void write(ProtocolStream stream, DiscussionMessageObj entity)
	{
		if(entity == null)
		{
			stream.writeByte((byte)0);
			stream.write((int)0);
			return;
		}	
		
		stream.writeByte((byte)1);
		stream.write(1);
		
		ProtocolStream stream2 = new ProtocolStream();
		
		stream2.StringEncoding = stream.StringEncoding;				
		stream2.write(entity.discussionmessageid);	
		stream2.write(entity.discussionid);
		stream2.write(entity.dmtype);
		stream2.write(entity.dmcontent);
		stream2.write(entity.enterprisenumber);
		write(stream2,entity.backupfields);
		stream2.write(entity.referdmid);
		// dmdata goes out as a byte array and is read back with getByteArray.
		stream2.write(entity.dmdata);
		stream2.write(entity.resulttype);
		write(stream2,entity.plan);
		stream2.write(entity.sender);
		write(stream2,entity.messageattachment);
		
	    stream.write((int)stream2.getLength());
		stream.write(stream2.toArray(), 0,(int)stream2.getLength());	
	}
	
	public static DiscussionMessageObj getdiscussionmessageobj(ProtocolStream stream)
	{		
		byte entityStatus = stream.getByte();				
		
		int buflen=stream.getInt32();	
		
		DiscussionMessageObj entity = null;
		
		if(entityStatus != 0 || buflen != 0)
		{
			int bodyLen = stream.getInt32();
					
			if(bodyLen < 0 || bodyLen > 10485760) 
				return entity;
					
			byte[] b = new byte[bodyLen];
			
			stream.read(b, 0, bodyLen);
					
			ProtocolStream stream2 = new ProtocolStream(b);
										
			entity = (new Entity()).new DiscussionMessageObj();	
			
			stream2.StringEncoding = stream.StringEncoding;
			
			// Order must match write(ProtocolStream, DiscussionMessageObj). The nested plan and
			// attachment arrays consume their own framing from this same body stream.
			entity.discussionmessageid = stream2.getGuid();
			entity.discussionid = stream2.getGuid();
			entity.dmtype = stream2.getInt32();
			entity.dmcontent = stream2.getString();
			entity.enterprisenumber = stream2.getInt32();
			entity.backupfields = getdictionaryobjArray(stream2);
            entity.referdmid = stream2.getGuid();
            entity.dmdata = stream2.getByteArray();
            entity.resulttype = stream2.getInt32();
            entity.plan = getplanobj(stream2);
            entity.sender = stream2.getInt32();
            entity.messageattachment = getmessageattachmentobjArray(stream2);
		} 
		
		return entity;
	}
	
	public static DiscussionMessageObj[] getdiscussionmessageobjArray(ProtocolStream stream)
	{
		int listLen = stream.getInt32();
		
		DiscussionMessageObj[] list = null;
		
		if(listLen < 0 || listLen > 1048576) 
			return list;
		
		list= new DiscussionMessageObj[listLen];
		
		if(listLen > 0)
		{
			for(int i = 0; i<list.length; i++)
				list[i] = getdiscussionmessageobj(stream);
		}
		else
		{
			byte listTent = stream.getByte();
			if(listTent == 1)
				list = new DiscussionMessageObj[0];
			else
				list = null;
		}
		
		return list;
	}
	
	public static void write(ProtocolStream stream, DirectoryObj[] list)
	{
		if(list != null)	
		{		
			stream.write(list.length);		
			if(list.length >0 )
			{
				for(int i=0;i<list.length;i++)
					write(stream,list[i]);
			}
			else
			{
				stream.writeByte((byte)1);
			}
		}
		else
		{
			stream.write(0);
			stream.writeByte((byte)0);
		}	
	}
	
	public static void write(ProtocolStream stream, DirectoryObj entity)
	{
		if(entity == null)
		{
			stream.writeByte((byte)0);
			stream.write((int)0);
			return;
		}	
		
		stream.writeByte((byte)1);
		stream.write(1);
		
		ProtocolStream stream2 = new ProtocolStream();
		
		stream2.StringEncoding = stream.StringEncoding;		
		// This order must match getdirectoryobj. ispublished is written as a boolean and read back
		// with getBoolean.
		stream2.write(entity.nodeid);
		stream2.write(entity.nodename);
		stream2.write(entity.nodecode);
		stream2.write(entity.childsequence);		
		stream2.write(entity.sequence);
		stream2.write(entity.interval);
		stream2.write(entity.totalsubscribed);
		stream2.write(entity.totalpublished);
		stream2.write(entity.parentnodeid);
		stream2.write(entity.parentnodecode);
		stream2.write(entity.ispublished);
		stream2.write(entity.messagetype);
		stream2.write(entity.relationtypes);
		stream2.write(entity.orgnodecodes);
		stream2.write(entity.enterprisenumber);
		stream2.write(entity.systemcolumnid);
		write(stream2,entity.backupfields);
		
	    stream.write((int)stream2.getLength());
		stream.write(stream2.toArray(), 0,(int)stream2.getLength());	
	}
	
	public static DirectoryObj getdirectoryobj(ProtocolStream stream)
	{		
		byte entityStatus = stream.getByte();				
		
		int buflen=stream.getInt32();	
		
		DirectoryObj entity = null;
		
		if(entityStatus != 0 || buflen != 0)
		{
			int bodyLen = stream.getInt32();
					
			if(bodyLen < 0 || bodyLen > 10485760) 
				return entity;
					
			byte[] b = new byte[bodyLen];
			
			stream.read(b, 0, bodyLen);
					
			ProtocolStream stream2 = new ProtocolStream(b);
										
			entity = (new Entity()).new DirectoryObj();	
			
			stream2.StringEncoding = stream.StringEncoding;
			
			// Order must match write(ProtocolStream, DirectoryObj) field for field.
			entity.nodeid = stream2.getGuid();
			entity.nodename = stream2.getString();
			entity.nodecode = stream2.getString();
			entity.childsequence = stream2.getInt32();
			entity.sequence = stream2.getInt32();
			entity.interval = stream2.getInt32();
			entity.totalsubscribed = stream2.getInt32();
			entity.totalpublished = stream2.getInt32();
			entity.parentnodeid = stream2.getGuid();
			entity.parentnodecode = stream2.getString();
			entity.ispublished = stream2.getBoolean();
			entity.messagetype = stream2.getInt32();
			entity.relationtypes = stream2.getInt32();
			entity.orgnodecodes = stream2.getString();
			entity.enterprisenumber=stream2.getInt32();
			entity.systemcolumnid=stream2.getString();
			entity.backupfields = getdictionaryobjArray(stream2);
		} 
		
		return entity;
	}
	
	public static DirectoryObj[] getdirectoryobjArray(ProtocolStream stream)
	{
		int listLen = stream.getInt32();
		
		DirectoryObj[] list = null;
		
		if(listLen < 0 || listLen > 1048576) 
			return list;
		
		list= new DirectoryObj[listLen];
		
		if(listLen > 0)
		{
			for(int i = 0; i<list.length; i++)
				list[i] = getdirectoryobj(stream);
		}
		else
		{
			byte listTent = stream.getByte();
			if(listTent == 1)
				list = new DirectoryObj[0];
			else
				list = null;
		}
		
		return list;
	}
	
	public static void write(ProtocolStream stream, DictionaryObj[] list)
	{
		if(list != null)	
		{		
			stream.write(list.length);		
			if(list.length >0 )
			{
				for(int i=0;i<list.length;i++)
					write(stream,list[i]);
			}
			else
			{
				stream.writeByte((byte)1);
			}
		}
		else
		{
			stream.write(0);
			stream.writeByte((byte)0);
		}	
	}
	
	public static void write(ProtocolStream stream, DictionaryObj entity)
	{
		if(entity == null)
		{
			stream.writeByte((byte)0);
			stream.write((int)0);
			return;
		}	
		
		stream.writeByte((byte)1);
		stream.write(1);
		
		ProtocolStream stream2 = new ProtocolStream();
		
		stream2.StringEncoding = stream.StringEncoding;		
		// This order must match getdictionaryobj. The nested backupfields are written through the
		// same array writer, so they recurse with the same framing.
		stream2.write(entity.dictionaryid);
		stream2.write(entity.Itemcode);
		stream2.write(entity.Itemname);
		stream2.write(entity.parentitemtype);
		stream2.write(entity.parentitemvalue);
		stream2.write(entity.extendcode);
		write(stream2,entity.backupfields);
		
	    stream.write((int)stream2.getLength());
		stream.write(stream2.toArray(), 0,(int)stream2.getLength());	
	}
	
	public static DictionaryObj getdictionaryobj(ProtocolStream stream)
	{		
		byte entityStatus = stream.getByte();				
		
		int buflen=stream.getInt32();	
		
		DictionaryObj entity = null;
		
		if(entityStatus != 0 || buflen != 0)
		{
			int bodyLen = stream.getInt32();
					
			if(bodyLen < 0 || bodyLen > 10485760) 
				return entity;
					
			byte[] b = new byte[bodyLen];
			
			stream.read(b, 0, bodyLen);
					
			ProtocolStream stream2 = new ProtocolStream(b);
										
			entity = (new Entity()).new DictionaryObj();	
			
			stream2.StringEncoding = stream.StringEncoding;
			
			// Order must match write(ProtocolStream, DictionaryObj). The nested backupfields array
			// is parsed from within this entry's own body.
			entity.dictionaryid = stream2.getInt32();
			entity.Itemcode = stream2.getString();
			entity.Itemname = stream2.getString();
			entity.parentitemtype = stream2.getInt32();
			entity.parentitemvalue = stream2.getString();
			entity.extendcode = stream2.getString();
			entity.backupfields = getdictionaryobjArray(stream2);
		} 
		
		return entity;
	}
	
	public static DictionaryObj[] getdictionaryobjArray(ProtocolStream stream)
	{
		int listLen = stream.getInt32();
		
		DictionaryObj[] list = null;
		
		if(listLen < 0 || listLen > 1048576) 
			return list;
		
		list= new DictionaryObj[listLen];
		
		if(listLen > 0)
		{
			for(int i = 0; i<list.length; i++)
				list[i] = getdictionaryobj(stream);
		}
		else
		{
			byte listTent = stream.getByte();
			if(listTent == 1)
				list = new DictionaryObj[0];
			else
				list = null;
		}
		
		return list;
	}
	
	public static void write(ProtocolStream stream, DeviceObj[] list)
	{
		if(list != null)	
		{		
			stream.write(list.length);		
			if(list.length >0 )
			{
				for(int i=0;i<list.length;i++)
					write(stream,list[i]);
			}
			else
			{
				stream.writeByte((byte)1);
			}
		}
		else
		{
			stream.write(0);
			stream.writeByte((byte)0);
		}	
	}
	
	/**
	 * Unlike the other types here, devicetype and backupfileds are DataObj arrays. They are read
	 * back with getdataobjArray, not getdictionaryobjArray.
	 */
	public static void write(ProtocolStream stream, DeviceObj entity)
	{
		if(entity == null)
		{
			stream.writeByte((byte)0);
			stream.write((int)0);
			return;
		}	
		
		stream.writeByte((byte)1);
		stream.write(1);
		
		ProtocolStream stream2 = new ProtocolStream();
		
		stream2.StringEncoding = stream.StringEncoding;		
		// This order must match getdeviceobj. The four Date fields are read back with getDateTime.
		stream2.write(entity.deviceid);
		stream2.write(entity.devicecode);
		stream2.write(entity.mobile);
		stream2.write(entity.usernumber);		
		stream2.write(entity.username);
		stream2.write(entity.teamname);
		stream2.write(entity.manageusername);
		stream2.write(entity.status);
		stream2.write(entity.logintime);
		stream2.write(entity.inittime);		
		write(stream2,entity.devicetype);
		stream2.write(entity.enterprisenumber);
		stream2.write(entity.createby);
		stream2.write(entity.createdate);		
		stream2.write(entity.updateby);
		stream2.write(entity.updatedate);
		write(stream2,entity.backupfileds);
		
	    stream.write((int)stream2.getLength());
		stream.write(stream2.toArray(), 0,(int)stream2.getLength());	
	}
	
	public static DeviceObj getdeviceobj(ProtocolStream stream)
	{		
		byte entityStatus = stream.getByte();				
		
		int buflen=stream.getInt32();	
		
		DeviceObj entity = null;
		
		if(entityStatus != 0 || buflen != 0)
		{
			int bodyLen = stream.getInt32();
					
			if(bodyLen < 0 || bodyLen > 10485760) 
				return entity;
					
			byte[] b = new byte[bodyLen];
			
			stream.read(b, 0, bodyLen);
					
			ProtocolStream stream2 = new ProtocolStream(b);
										
			entity = (new Entity()).new DeviceObj();	
			
			stream2.StringEncoding = stream.StringEncoding;
			
			// Order must match write(ProtocolStream, DeviceObj) field for field.
			entity.deviceid = stream2.getGuid();
			entity.devicecode = stream2.getString();										
			entity.mobile = stream2.getString();
			entity.usernumber = stream2.getInt32();
			entity.username = stream2.getString();
			entity.teamname = stream2.getString();
			entity.manageusername = stream2.getString();
			entity.status = stream2.getInt32();
			entity.logintime = stream2.getDateTime();
			entity.inittime = stream2.getDateTime();
			entity.devicetype = getdataobjArray(stream2);
			entity.enterprisenumber=stream2.getInt32();
			entity.createby=stream2.getInt32();
			entity.createdate=stream2.getDateTime();
			entity.updateby = stream2.getInt32();
			entity.updatedate = stream2.getDateTime();
			entity.backupfileds = getdataobjArray(stream2);
		} 
		
		return entity;
	}
	
	public static DeviceObj[] getdeviceobjArray(ProtocolStream stream)
	{
		int listLen = stream.getInt32();
		
		DeviceObj[] list = null;
		
		if(listLen < 0 || listLen > 1048576) 
			return list;
		
		list= new DeviceObj[listLen];
		
		if(listLen > 0)
		{
			for(int i = 0; i<list.length; i++)
				list[i] = getdeviceobj(stream);
		}
		else
		{
			byte listTent = stream.getByte();
			if(listTent == 1)
				list = new DeviceObj[0];
			else
				list = null;
		}
		
		return list;
	}
	
	public static void write(ProtocolStream stream, DataTypeObj[] list)
	{
		if(list != null)	
		{		
			stream.write(list.length);		
			if(list.length >0 )
			{
				for(int i=0;i<list.length;i++)
					write(stream,list[i]);
			}
			else
			{
				stream.writeByte((byte)1);
			}
		}
		else
		{
			stream.write(0);
			stream.writeByte((byte)0);
		}	
	}
	
	public static void write(ProtocolStream stream, DataTypeObj entity)
	{
		if(entity == null)
		{
			stream.writeByte((byte)0);
			stream.write((int)0);
			return;
		}	
		
		stream.writeByte((byte)1);
		stream.write(1);
		
		ProtocolStream stream2 = new ProtocolStream();
		
		stream2.StringEncoding = stream.StringEncoding;		
		// This order must match getdatatypeobj. creatdate and updatedate are read back with
		// getDateTime.
		stream2.write(entity.datatypecode);
		stream2.write(entity.functioncode);
		stream2.write(entity.datatypename);
		stream2.write(entity.condition);
		stream2.write(entity.unparameters);
		stream2.write(entity.status);
		stream2.write(entity.type);
		stream2.write(entity.paratype);
		stream2.write(entity.grouptype);
		stream2.write(entity.creatdate);
		stream2.write(entity.createby);
		stream2.write(entity.updatedate);
		stream2.write(entity.updateby);
		stream2.write(entity.remark);		
		write(stream2,entity.backupfields);
		
	    stream.write((int)stream2.getLength());
		stream.write(stream2.toArray(), 0,(int)stream2.getLength());	
	}
	
	public static DataTypeObj getdatatypeobj(ProtocolStream stream)
	{		
		byte entityStatus = stream.getByte();				
		
		int buflen=stream.getInt32();	
		
		DataTypeObj entity = null;
		
		if(entityStatus != 0 || buflen != 0)
		{
			int bodyLen = stream.getInt32();
					
			if(bodyLen < 0 || bodyLen > 10485760) 
				return entity;
					
			byte[] b = new byte[bodyLen];
			
			stream.read(b, 0, bodyLen);
					
			ProtocolStream stream2 = new ProtocolStream(b);
										
			entity = (new Entity()).new DataTypeObj();	
			
			stream2.StringEncoding = stream.StringEncoding;
			
			// Order must match write(ProtocolStream, DataTypeObj) field for field.
			entity.datatypecode = stream2.getString();
			entity.functioncode = stream2.getString();
			entity.datatypename = stream2.getString();
			entity.condition = stream2.getString();
			entity.unparameters = stream2.getString();
			entity.status=stream2.getInt32();
			entity.type = stream2.getInt32();
			entity.paratype = stream2.getInt32();
			entity.grouptype = stream2.getInt32();
			entity.creatdate=stream2.getDateTime();
			entity.createby=stream2.getInt32();
			entity.updatedate=stream2.getDateTime();
			entity.updateby =stream2.getInt32();
			entity.remark = stream2.getString();
			entity.backupfields = getdictionaryobjArray(stream2);
		} 
		
		return entity;
	}
	
	
	

}
