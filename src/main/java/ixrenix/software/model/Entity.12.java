package ixrenix.software.model;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;

/**
 * Wire format shared by every type here. An entity is a flag byte, an int32 count and, when not
 * null, an int32 body length followed by the body. An array is an int32 count followed by that
 * many entities, or by one extra byte when the count is 0. All readers and writers in this class
 * must keep these layouts in step.
 */
public class Entity implements Serializable {
	public class DataSourceObj {

		public UUID datasourceid;

		public int datasourcetype;

		public String datasourcename;

		public String url;

		public String userid;

		public String password;

		public boolean isanonymity;

		public int returntype;

		public String description;

		public String displayname;

		public String remark;

		public int enterprisenumber;

		public FieldObj[] fields;

		public FieldObj[] paras;

		public int pushtype;

		public DictionaryObj[] backupfields;
	}

	/**
	 * Reads an array written by write(ProtocolStream, DataSourceObj[]). It returns null both for
	 * an encoded null and for a count outside 0..1048576. In the out-of-range case nothing after
	 * the count is read.
	 */
	public static DataSourceObj[] getdatasourceobjArray(ProtocolStream stream) {
		DataSourceObj[] output = null;
		int count = stream.getInt32();
		// 1048576 is 2^20. It caps the array allocation at about one million slots before any
		// element is read.
		if (count < 0 || count > 1048576) {
			output = null;
		} else {
			output = new DataSourceObj[count];
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					output[i] = getdatasourceobj(stream);
				}
			} else if (stream.getByte() == (byte) 1) {
				output = new DataSourceObj[0];
			} else {
				output = null;
			}
		}
		return output;
	}

	/**
	 * Reads one entity written by write(ProtocolStream, DataSourceObj). Flag 0 with count 0 is the
	 * null marker, and no length follows it. Any other flag/count pair makes the reader expect a
	 * length.
	 */
	public static DataSourceObj getdatasourceobj(ProtocolStream stream) {
		DataSourceObj entity = null;
		byte flag = stream.getByte();
		int count = stream.getInt32();
		if (flag == (byte) 0 && count == 0) {
			entity = null;
		} else {
			int length = stream.getInt32();
			// 10485760 is 10 MiB. A length outside 0..10485760 leaves the entity null.
			if (length >= 0 && length <= 10485760) {
				// The body is copied into its own buffer and parsed with a separate stream. Nested
				// readers such as getfieldobjArray therefore cannot run past this entity's
				// declared length.
				byte[] buffer = new byte[length];
				stream.read(buffer, 0, length);
				ProtocolStream ps = new ProtocolStream(buffer);
				// DataSourceObj is a non-static inner class, so it needs an enclosing Entity
				// instance to be constructed.
				entity = new Entity().new DataSourceObj();
				// The nested stream must use the outer stream's encoding, otherwise getString
				// would decode the body's strings differently from how they were written.
				ps.StringEncoding = stream.StringEncoding;
				// These reads must follow exactly the order of the writes in write(ProtocolStream,
				// DataSourceObj). Reordering, adding or removing a field on one side shifts every
				// field after it.
				entity.datasourceid = ps.getGuid();
				entity.datasourcetype = ps.getInt32();
				entity.datasourcename = ps.getString();
				entity.url = ps.getString();
				entity.userid = ps.getString();
				entity.password = ps.getString();
				entity.isanonymity = ps.getBoolean();
				entity.returntype = ps.getInt32();
				entity.description = ps.getString();
				entity.displayname = ps.getString();
				entity.remark = ps.getString();
				entity.enterprisenumber = ps.getInt32();	
				entity.fields = getfieldobjArray(ps);
				entity.paras = getfieldobjArray(ps);
				entity.pushtype = ps.getInt32();
				entity.backupfields = getdictionaryobjArray(ps);				
			}
		}
		return entity;
	}

	/**
	 * An empty array and a null array both start with a count of 0. The trailing byte (1 for
	 * empty, 0 for null) is what tells them apart. With a four-byte int32, each form takes 5
	 * bytes.
	 */
	public static void write(ProtocolStream stream, DataSourceObj[] value) {
		if (value != null) {
			stream.write(value.length);
			if (value.length > 0) {
				for (int i = 0; i < value.length; i++) {
					DataSourceObj item = value[i];
					write(stream, item);
				}
			} else {
				stream.writeByte((byte) 1);
			}
		} else {
			stream.write(0);
			stream.writeByte((byte) 0);
		}
	}

	/**
	 * A non-null entity is written as flag 1, count 1, body length, then the body. With a
	 * four-byte int32 the header is 9 bytes, so a 40-byte body takes 49 bytes. Null is written as
	 * flag 0 and count 0, which is 5 bytes with no length.
	 */
	public static void write(ProtocolStream stream, DataSourceObj entity) {
		if (entity != null) {
			stream.writeByte((byte) 1);
			stream.write(1);
			int length = 0;
			// The body goes into a scratch stream first because its length has to be written ahead
			// of it.
			ProtocolStream ps = new ProtocolStream();
			ps.StringEncoding = stream.StringEncoding;
			ps.write(entity.datasourceid);
			ps.write(entity.datasourcetype);
			ps.write(entity.datasourcename);
			ps.write(entity.url);
			ps.write(entity.userid);
			ps.write(entity.password);
			ps.write(entity.isanonymity);
			ps.write(entity.returntype);
			ps.write(entity.description);	
			ps.write(entity.displayname);
			ps.write(entity.remark);
			ps.write(entity.enterprisenumber);
			// Nested arrays carry their own count and marker framing inside this entity's body.
			write(ps, entity.fields);
			write(ps, entity.paras);
			ps.write(entity.pushtype);			
			write(ps,entity.backupfields);

			// The scratch stream's long length is narrowed to int. Readers reject any body longer
			// than 10485760 bytes.
			length = (int) ps.getLength();
			stream.write(length);

			stream.write(ps.toArray(), 0, length);

		} else {
			stream.writeByte((byte) 0);
			stream.write(0);
		}

	}

	public class DataSourceMessageOutputObj {
		public String DataSourceID;

		public RowObj[] Values;
		
		public DataSourceObj datasource;
		
		public DictionaryObj[] backupfields;
	}

	public static DataSourceMessageOutputObj[] getdatasourcemessageoutputobjArray(ProtocolStream stream) {
		DataSourceMessageOutputObj[] output = null;
		int count = stream.getInt32();
		if (count < 0 || count > 1048576) {
			output = null;
		} else {
			output = new DataSourceMessageOutputObj[count];
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					output[i] = getdatasourcemessageoutputobj(stream);
				}
			} else if (stream.getByte() == (byte) 1) {
				output = new DataSourceMessageOutputObj[0];
			} else {
				output = null;
			}
		}
		return output;
	}

	public static DataSourceMessageOutputObj getdatasourcemessageoutputobj(ProtocolStream stream) {
		DataSourceMessageOutputObj entity = null;
		byte flag = stream.getByte();
		int count = stream.getInt32();
		if (flag == (byte) 0 && count == 0) {
			entity = null;
		} else {
			int length = stream.getInt32();
			if (length >= 0 && length <= 10485760) {
				byte[] buffer = new byte[length];
				stream.read(buffer, 0, length);
				ProtocolStream ps = new ProtocolStream(buffer);
				entity = new Entity().new DataSourceMessageOutputObj();
				ps.StringEncoding = stream.StringEncoding;
				entity.DataSourceID = ps.getString();
				entity.Values = getrowobjArray(ps);
				// The nested DataSourceObj carries its own flag, count and length header inside
				// this body. A null datasource costs 5 bytes.
				entity.datasource = getdatasourceobj(ps);
				entity.backupfields = getdictionaryobjArray(ps);
			}
		}
		return entity;
	}

	public static void write(ProtocolStream stream, DataSourceMessageOutputObj[] value) {
		if (value != null) {
			stream.write(value.length);
			if (value.length > 0) {
				for (int i = 0; i < value.length; i++) {
					DataSourceMessageOutputObj item = value[i];
					write(stream, item);
				}
			} else {
				stream.writeByte((byte) 1);
			}
		} else {
			stream.write(0);
			stream.writeByte((byte) 0);
		}
	}

	public static void write(ProtocolStream stream, DataSourceMessageOutputObj entity) {
		if (entity != null) {
			stream.writeByte((byte) 1);
			stream.write(1);
			int length = 0;
			ProtocolStream ps = new ProtocolStream();
			ps.StringEncoding = stream.StringEncoding;
			ps.write(entity.DataSourceID);
			// Values goes through the RowObj[] writer, so it is framed as an array and is not
			// inlined.
			write(ps, entity.Values);
			write(ps,entity.datasource);
			write(ps,entity.backupfields);
			length = (int) ps.getLength();
			stream.write(length);

			stream.write(ps.toArray(), 0, length);

		} else {
			stream.writeByte((byte) 0);
			stream.write(0);
		}

	}

	public class DatasourceMessageInputObj {
		public String DataSourceID;
		public DictionaryObj[] Values;
		public int OperateType;
		public String Conditions;
		public DictionaryObj[] Relations;
		public DataSourceObj datasource;
		public DictionaryObj[] backupfields;
	}

	public static DatasourceMessageInputObj[] getdatasourcemessageinputobjArray(ProtocolStream stream) {
		DatasourceMessageInputObj[] output = null;
		int count = stream.getInt32();
		if (count < 0 || count > 1048576) {
			output = null;
		} else {
			output = new DatasourceMessageInputObj[count];
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					output[i] = getdatasourcemessageinputobj(stream);
				}
			} else if (stream.getByte() == (byte) 1) {
				output = new DatasourceMessageInputObj[0];
			} else {
				output = null;
			}
		}
		return output;
	}

	public static DatasourceMessageInputObj getdatasourcemessageinputobj(ProtocolStream stream) {
		DatasourceMessageInputObj entity = null;
		byte flag = stream.getByte();
		int count = stream.getInt32();
		if (flag == (byte) 0 && count == 0) {
			entity = null;
		} else {
			int length = stream.getInt32();
			if (length >= 0 && length <= 10485760) {
				byte[] buffer = new byte[length];
				stream.read(buffer, 0, length);
				ProtocolStream ps = new ProtocolStream(buffer);
				entity = new Entity().new DatasourceMessageInputObj();
				ps.StringEncoding = stream.StringEncoding;
				entity.DataSourceID = ps.getString();
				// Values and Relations are DictionaryObj arrays. OperateType and Conditions sit
				// between them, and that order must match the writer.
				entity.Values = getdictionaryobjArray(ps);
				entity.OperateType =  ps.getInt32();
				entity.Conditions = ps.getString();
				entity.Relations = getdictionaryobjArray(ps);
				entity.datasource = getdatasourceobj(ps);
				entity.backupfields = getdictionaryobjArray(ps);
			}
		}
		return entity;
	}

	public static void write(ProtocolStream stream, DatasourceMessageInputObj[] value) {
		if (value != null) {
			stream.write(value.length);
			if (value.length > 0) {
				for (int i = 0; i < value.length; i++) {
					DatasourceMessageInputObj item = value[i];
					write(stream, item);
				}
			} else {
				stream.writeByte((byte) 1);
			}
		} else {
			stream.write(0);
			stream.writeByte((byte) 0);
		}
	}

	public static void write(ProtocolStream stream, DatasourceMessageInputObj entity) {
		if (entity != null) {
			stream.writeByte((byte) 1);
			stream.write(1);
			int length = 0;
			ProtocolStream ps = new ProtocolStream();
			ps.StringEncoding = stream.StringEncoding;
			ps.write(entity.DataSourceID);
			write(ps, entity.Values);
			ps.write(entity.OperateType);
			ps.write(entity.Conditions);
			write(ps, entity.Relations);	
			write(ps, entity.datasource);
			write(ps, entity.backupfields);
			length = (int) ps.getLength();
			stream.write(length);

			stream.write(ps.toArray(), 0, length);

		} else {
			stream.writeByte((byte) 0);
			stream.write(0);
		}

	}

	public class DataObj {
		public String itemkey;
		public String itemvalue;
		public byte[] itemstream;
		public String itemextend;
		public DataObj[] itembackup;
	}

	public static DataObj[] getdataobjArray(ProtocolStream stream) {
		DataObj[] output = null;
		int count = stream.getInt32();
		if (count < 0 || count > 1048576) {
			output = null;
		} else {
			output = new DataObj[count];
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					output[i] = getdataobj(stream);
				}
			} else if (stream.getByte() == (byte) 1) {
				output = new DataObj[0];
			} else {
				output = null;
			}
		}
		return output;
	}

	public static DataObj getdataobj(ProtocolStream stream) {
		DataObj entity = null;
		byte flag = stream.getByte();
		int count = stream.getInt32();
		if (flag == (byte) 0 && count == 0) {
			entity = null;
		} else {
			int length = stream.getInt32();
			if (length >= 0 && length <= 10485760) {
				byte[] buffer = new byte[length];
				stream.read(buffer, 0, length);
				ProtocolStream ps = new ProtocolStream(buffer);
				entity = new Entity().new DataObj();
				ps.StringEncoding = stream.StringEncoding;
				entity.itemkey = ps.getString();
				entity.itemvalue = ps.getString();
				entity.itemstream = ps.getByteArray();
				entity.itemextend = ps.getString();
				// itembackup recurses into DataObj arrays. Each level is framed inside its
				// parent's body, so nesting depth is bounded only by the 10485760-byte body limit
				// at each level.
				entity.itembackup = getdataobjArray(ps);
			}
		}
		return entity;
	}

	public static void write(ProtocolStream stream, DataObj[] value) {
		if (value != null) {
			stream.write(value.length);
			if (value.length > 0) {
				for (int i = 0; i < value.length; i++) {
					DataObj item = value[i];
					write(stream, item);
				}
			} else {
				stream.writeByte((byte) 1);
			}
		} else {
			stream.write(0);
			stream.writeByte((byte) 0);
		}
	}

	public static void write(ProtocolStream stream, DataObj entity) {
		if (entity != null) {
			stream.writeByte((byte) 1);
			stream.write(1);
			int length = 0;
			ProtocolStream ps = new ProtocolStream();
			ps.StringEncoding = stream.StringEncoding;
			ps.write(entity.itemkey);
			ps.write(entity.itemvalue);
			ps.write(entity.itemstream);
			ps.write(entity.itemextend);
			write(ps, entity.itembackup);
			length = (int) ps.getLength();
			stream.write(length);
			stream.write(ps.toArray(), 0, length);

		} else {
			stream.writeByte((byte) 0);
			stream.write(0);
		}

	}	
	
	public class DataFunctionRoleObj {
		
		public UUID id;
		
		public String datacode;
		
		public UUID roleid;
		
		public String parameters;
		
		public Date creatdate;
		
		public int createby;
		
		public Date updatedate;
		
		public int updateby;
		
		public String remark;
		
		public DataTypeObj datatype;
		
		public DictionaryObj[] backupfields;
		
	}
	
	public static void write(ProtocolStream stream, DataFunctionRoleObj[] value) {
		if (value != null) {
			stream.write(value.length);
			if (value.length > 0) {
				for (int i = 0; i < value.length; i++) {
					DataFunctionRoleObj item = value[i];
					write(stream, item);
				}
			} else {
				stream.writeByte((byte) 1);
			}
		} else {
			stream.write(0);
			stream.writeByte((byte) 0);
		}
	}

	public static void write(ProtocolStream stream, DataFunctionRoleObj entity) {
		if (entity != null) {
			stream.writeByte((byte) 1);
			stream.write(1);
			int length = 0;
			ProtocolStream ps = new ProtocolStream();
			ps.StringEncoding = stream.StringEncoding;
			ps.write(entity.id);
			ps.write(entity.datacode);
			ps.write(entity.roleid);
			ps.write(entity.parameters);
			ps.write(entity.creatdate);
			ps.write(entity.createby);
			ps.write(entity.updatedate);
			ps.write(entity.updateby);
			// datatype is written before remark, which is not the declaration order.
			// getdatafunctionroleobj reads them in this same order, and both sides must change
			// together.
			write(ps, entity.datatype);
			ps.write(entity.remark);
			write(ps, entity.backupfields);
			length = (int) ps.getLength();
			stream.write(length);

			stream.write(ps.toArray(), 0, length);

		} else {
			stream.writeByte((byte) 0);
			stream.write(0);
		}

	}

	public static DataFunctionRoleObj[] getdatafunctionroleobjArray(ProtocolStream stream) {
		DataFunctionRoleObj[] output = null;
		int count = stream.getInt32();
		if (count < 0 || count > 1048576) {
			output = null;
		} else {
			output = new DataFunctionRoleObj[count];
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					output[i] = getdatafunctionroleobj(stream);
				}
			} else if (stream.getByte() == (byte) 1) {
				output = new DataFunctionRoleObj[0];
			} else {
				output = null;
			}
		}
		return output;
	}

	public static DataFunctionRoleObj getdatafunctionroleobj(ProtocolStream stream) {
		DataFunctionRoleObj entity = null;
		byte flag = stream.getByte();
		int count = stream.getInt32();
		if (flag == (byte) 0 && count == 0) {
			entity = null;
		} else {
			int length = stream.getInt32();
			if (length >= 0 && length <= 10485760) {
				byte[] buffer = new byte[length];
				stream.read(buffer, 0, length);
				ProtocolStream ps = new ProtocolStream(buffer);
				entity = new Entity().new DataFunctionRoleObj();
				ps.StringEncoding = stream.StringEncoding;
				entity.id = ps.getGuid();
				entity.datacode = ps.getString();
				entity.roleid = ps.getGuid();
				entity.parameters = ps.getString();
				entity.creatdate = ps.getDateTime();
				entity.createby = ps.getInt32();
				entity.updatedate = ps.getDateTime();
				entity.updateby = ps.getInt32();
				// This read order mirrors the writer: datatype comes before remark on the wire.
				entity.datatype = getdatatypeobj(ps);
				entity.remark = ps.getString();
				entity.backupfields = getdictionaryobjArray(ps);
			}
		}
		return entity;
	}
	
	public class DataFileObj  {
		
		public UUID fileid;
		
		public String filename;
		
		public int enterprisenumber;
		
		public UUID datasourceid;
		
		public int filetype;
		
		public Date filedate;
		
		public int filestatus;
		
		public String important;
		
		public DictionaryObj [] backupfields;
	}
	
	

	/**
	 * Same array framing as the other writers: a null array is count 0 plus byte 0, and an empty
	 * array is count 0 plus byte 1.
	 */
	public static void write(ProtocolStream stream, DataFileObj[] value) {
		if (value != null) {
			stream.write(value.length);
			if (value.length > 0) {
				for (int i = 0; i < value.length; i++) {
					DataFileObj item = value[i];
					write(stream, item);
				}
			} else {
				stream.writeByte((byte) 1);
			}
		} else {
			stream.write(0);
			stream.writeByte((byte) 0);
		}

	}

	public static void write(ProtocolStream stream, DataFileObj entity) {
		if (entity != null) {
			stream.writeByte((byte) 1);
			stream.write(1);
			int length = 0;
			ProtocolStream ps = new ProtocolStream();
			ps.StringEncoding = stream.StringEncoding;
			ps.write(entity.fileid);
			ps.write(entity.filename);
			ps.write(entity.enterprisenumber);
			ps.write(entity.datasourceid);
			ps.write(entity.filetype);
			ps.write(entity.filedate);
			ps.write(entity.filestatus);
			ps.write(entity.important);
			write(ps, entity.backupfields);
			length = (int) ps.getLength();
			stream.write(length);
			stream.write(ps.toArray(), 0, length);
		} else {
			stream.writeByte((byte) 0);
			stream.write(0);
		}

	}
	
	public static DataFileObj[] getdatafileobjArray(ProtocolStream stream) {
		DataFileObj[] output = null;
		int count = stream.getInt32();
		if (count < 0 || count > 1048576) {
			output = null;
		} else {
			output = new DataFileObj[count];
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					output[i] = getdatafileobj(stream);
				}
			} else if (stream.getByte() == (byte) 1) {
				output = new DataFileObj[0];
			} else {
				output = null;
			}
		}
		return output;
	}
	
	public static DataFileObj getdatafileobj(ProtocolStream stream) {
		DataFileObj entity = null;
		byte flag = stream.getByte();
		int count = stream.getInt32();
		if (flag == (byte) 0 && count == 0) {
			entity = null;
		} else {
			int length = stream.getInt32();
			if (length >= 0 && length <= 10485760) {
				byte[] buffer = new byte[length];
				stream.read(buffer, 0, length);
				ProtocolStream ps = new ProtocolStream(buffer);
				entity = new Entity().new DataFileObj();
				ps.StringEncoding = stream.StringEncoding;
				// This read order must match write(ProtocolStream, DataFileObj) field for field.
				entity.fileid = ps.getGuid();
				entity.filename = ps.getString();
				entity.enterprisenumber = ps.getInt32();
				entity.datasourceid = ps.getGuid();
				entity.filetype = ps.getInt32();
				entity.filedate = ps.getDateTime();
				entity.filestatus = ps.getInt32();
				entity.important = ps.getString();
				entity.backupfields =getdictionaryobjArray(ps);
			}
		}
		return entity;
	}

	public class DataTypeObj {
		
		public String datatypecode;
		
		public String datatypename;
		
		public int type;
		
		public String functioncode;
		
		public String unparameters;
		
		public int paratype;
		
		public String condition;
		
		public int grouptype;
		
		public int status;
		
		public Date creatdate;
		
		public int createby;
		
		public Date updatedate;
		
		public int updateby;
				
		public String remark;
		
		public DictionaryObj[] backupfields;
		
		
	}
	
	
	
	/**
	 * Elements are read by getdatatypeobj. Null and empty arrays follow the same count-and-marker
	 * rule as the other array readers.
	 */
	public static DataTypeObj[] getdatatypeobjArray(ProtocolStream stream) {
		DataTypeObj[] output = null;
		int count = stream.getInt32();
		if (count < 0 || count > 1048576) {
			output = null;
		} else {
			output = new DataTypeObj[count];
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					output[i] = getdatatypeobj(stream);
				}
			} else if (stream.getByte() == (byte) 1) {
				output = new DataTypeObj[0];
			} else {
				output = null;
			}
		}
		return output;
	}

	
	
	public class ContactObj {

		public UUID contactid;

		public int contactnumber;

		public String username;

		public int contacttype;

		public int relationtype;

		public String teamname;

		public int syncstatus;

		public String updatetime;

		public String nodecode;

		public UserInfoObj userinfo;

		public EnterpriseObj enterprise;

		public DictionaryObj[] backupfields;
	}
	
	public static void write(ProtocolStream stream, ContactObj[] value) {
		if (value != null) {
			stream.write(value.length);
			if (value.length > 0) {
				for (int i = 0; i < value.length; i++) {
					ContactObj item = value[i];
					write(stream, item);
				}
			} else {
				stream.writeByte((byte) 1);
			}
		} else {
			stream.write(0);
			stream.writeByte((byte) 0);
		}

	}

	public static void write(ProtocolStream stream, ContactObj entity) {
		if (entity != null) {
			stream.writeByte((byte) 1);
			stream.write(1);
			int length = 0;
			ProtocolStream ps = new ProtocolStream();
			ps.StringEncoding = stream.StringEncoding;
			ps.write(entity.contactid);
			ps.write(entity.contactnumber);
			ps.write(entity.username);
			ps.write(entity.contacttype);
			ps.write(entity.relationtype);
			ps.write(entity.teamname);
			ps.write(entity.syncstatus);
			ps.write(entity.updatetime);
			ps.write(entity.nodecode);
			// userinfo and enterprise are nested entities with their own headers. getcontactobj
			// reads them in this same position.
			write(ps, entity.userinfo);
			write(ps, entity.enterprise);
			write(ps, entity.backupfields);
			length = (int) ps.getLength();
			stream.write(length);
			stream.write(ps.toArray(), 0, length);

		} else {
			stream.writeByte((byte) 0);
			stream.write(0);
		}

	}
	
	public static ContactObj[] getcontactobjArray(ProtocolStream stream) {
		ContactObj[] output = null;
		int count = stream.getInt32();
		if (count < 0 || count > 1048576) {
			output = null;
		} else {
			output = new ContactObj[count];
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					output[i] = getcontactobj(stream);
				}
			} else if (stream.getByte() == (byte) 1) {
				output = new ContactObj[0];
			} else {
				output = null;
			}
		}
		return output;
	}

	public static ContactObj getcontactobj(ProtocolStream stream) {
		ContactObj entity = null;
		byte flag = stream.getByte();
		int count = stream.getInt32();
		if (flag == (byte) 0 && count == 0) {
			entity = null;
		} else {
			int length = stream.getInt32();
			if (length >= 0 && length <= 10485760) {
				byte[] buffer = new byte[length];
				stream.read(buffer, 0, length);
				ProtocolStream ps = new ProtocolStream(buffer);
				entity = new Entity().new ContactObj();
				ps.StringEncoding = stream.StringEncoding;
				// This read order must match write(ProtocolStream, ContactObj). updatetime is
				// carried as a string, not through getDateTime.
				entity.contactid = ps.getGuid();
				entity.contactnumber = ps.getInt32();
				entity.username = ps.getString();
				entity.contacttype = ps.getInt32();
				entity.relationtype = ps.getInt32();
				entity.teamname = ps.getString();
				entity.syncstatus = ps.getInt32();
				entity.updatetime = ps.getString();
				entity.nodecode = ps.getString();
				entity.userinfo = getuserinfoobj(ps);
				entity.enterprise = getenterpriseobj(ps);
				entity.backupfields = getdictionaryobjArray(ps);
			}
		}
		return entity;
	}

}
