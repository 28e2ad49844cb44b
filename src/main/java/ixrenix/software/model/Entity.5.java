package ixrenix.software.model;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;

/**
 * Holds the wire types as inner classes, plus static codecs for them. An entity frame is a marker
 * byte 1, an int 1, an int payload length, then the payload bytes. A null entity is a byte 0
 * followed by an int 0. An array is an int count followed by that many entity frames. When the
 * count is 0, one extra byte follows: 1 means an empty array and 0 means null.
 */
public class Entity implements Serializable {
public class RowObj {
 public int RowIndex;
 public String RowKey;
 public DictionaryObj[] Values;
 public DictionaryObj[] backupfields;
}
public class RoleShareObj {
 public UUID id;
 public UUID providerrole;
 public UUID sharerole;
 public int sharetype;
 public int status;
 public Date creatdate;
 public int createby;
 public Date updatedate;
 public int updateby;
 public DictionaryObj[] backupfields;
}
public class RoleObj {
 public UUID roleid;
 public int enterprisenumber;
 public String rolecode;
 public String rolename;
 public int rolestatus;
 public Date creatdate;
 public int createby;
 public Date updatedate;
 public int updateby;
 public FunctionObj[] functions;
 public DataFunctionRoleObj[] datafunctions;
 public String remark;
 public boolean visible;
 public DictionaryObj[] backupfields;
}
public class RelationObj {
 public int relationtype;
 public int relationmember1;
 public int relationmember2;
 public DictionaryObj[] backupfields;
}
public class RegisterObj {
 public String mobile;
 public int usernumber;
 public String password;
 public UUID sessionid;
 public String bak;
 public DictionaryObj[] backupfields;
}
public class PlanObj {
 public UUID planid;
 public String planname;
 public String planremark;
 public String planalarm;
 public int enterprisenumber;
 public ContactObj[] contacts;
 public DictionaryObj[] backupfields;
 public UUID workid;
}
public class MMSPatternFileObj {
 public int length;
 public String md5;
 public int enterprisenumber;
 public byte[] content;
 public DataObj[] Backup;
}
public class MessageValueObj {
 public UUID formid;
 public String mappingkey;
 public String mappingvalue;
 public DictionaryObj[] backupfields;
}
public class ServerObj {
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
 * Reads one ServerObj frame. It returns null for the null frame, and also when the stated payload
 * length is over 10485760.
 */
public static ServerObj getserverobj(ProtocolStream stream) {
	ServerObj entity = null;
	// a null entity is sent as a zero marker byte followed by a zero count
	byte b = stream.getByte();
			
	int i = stream.getInt32();
	// Either value being nonzero counts as present, so a frame with byte 0 and int 1 is still read
	// as an entity.
	if(b != 0x0 || i != 0x0){
		int length = stream.getInt32();
		// 10485760 is 10 * 1024 * 1024, so payloads of up to 10 MiB are accepted.
		if(length <= 10485760){
			byte[] b2 = new byte[length];
			stream.read(b2, 0x0, length);
			// Fields are parsed from a separate stream over exactly length bytes. If a reader
			// takes fewer fields than were written, the outer stream still ends up at the start of
			// the next frame.
			ProtocolStream ps = new ProtocolStream(b2);
			// The types are non-static inner classes, so constructing one needs an Entity
			// instance.
			entity = new Entity().new ServerObj();
			// Strings must decode with the outer stream's encoding, because the writer sets that
			// same encoding on its payload buffer.
			ps.StringEncoding = stream.StringEncoding;
			// Fields carry no tags. This read order must match the write order field for field.
			entity.serverid = ps.getGuid();
			entity.serverip = ps.getString();
			entity.serverport = ps.getInt32();
			entity.servername = ps.getString();
			entity.servertype = ps.getInt32();
			entity.serverstatus = ps.getInt32();
			entity.serverremark = ps.getString();
			entity.backupfields = getdictionaryobjArray(ps);
		}				
	}
	return entity;
	}
/**
 * Reads a counted array. A count above 0x100000 (1048576) returns null without reading any
 * elements. A negative count makes the array allocation throw NegativeArraySizeException.
 */
public static ServerObj[] getserverobjArray(ProtocolStream stream) {
	ServerObj[] array;
	int length = stream.getInt32();
	if(length > 0x100000){
		array = null;
	}else{
		array = new ServerObj[length];
		if(length > 0){
			for(int i=0;i<length;i++){
				// Each element is its own frame, so a null frame leaves a null slot in the array.
				array[i] = getserverobj(stream);
			}
		}else{
			// for a zero count the following byte tells an empty array (1) from null
			byte b = stream.getByte();
			if(b == 1){
				array = new ServerObj[0];
			}else{
				array = null;
			}
		}
	}
	return array;
}
/**
 * Writes a counted array. Empty and null both write count 0, and the trailing byte (1 or 0) lets
 * the reader tell them apart.
 */
public static void write(ProtocolStream stream, RowObj[] value) {
	if (value != null) {
		stream.write(value.length);
		if (value.length > 0) {
			for (int i = 0; i < value.length; i++) {
				write(stream, value[i]);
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
 * The payload is built in a separate buffer first, because its byte length has to be written to
 * the outer stream before the payload itself.
 */
public static void write(ProtocolStream stream, RowObj entity) {
	if (entity != null) {
		stream.writeByte((byte) 1);
		// Readers test this int together with the marker byte; only when both are zero is the
		// entity null.
		stream.write(1);
		ProtocolStream smallStream = new ProtocolStream();
		// Uses the outer stream's encoding so the reader, which copies the same encoding, decodes
		// the strings identically.
		smallStream.StringEncoding = stream.StringEncoding;
		smallStream.write(entity.RowIndex);
		smallStream.write(entity.RowKey);
		write(smallStream, entity.Values);
		write(smallStream, entity.backupfields);
		// getLength is cast to int, so a payload must fit in int range. Readers turn any payload
		// over 10485760 bytes into null.
		stream.write((int) smallStream.getLength());
		stream.write(smallStream.toArray(), 0, (int) smallStream.getLength());
	} else {
		stream.writeByte((byte) 0);
		stream.write(0);
	}
}
/**
 * Mirror of write(ProtocolStream, RowObj). RowIndex, RowKey, Values and backupfields are read in
 * the order they were written.
 */
public static RowObj getrowobj(ProtocolStream stream) {
	RowObj entity = null;
	byte b = stream.getByte();
	int i = stream.getInt32();
	if (b != 0x0 || i != 0x0) {
		int length = stream.getInt32();
		if (length <= 10485760) {
			byte[] bs = new byte[length];
			stream.read(bs, 0x0, length);
			ProtocolStream smallStream = new ProtocolStream(bs);
			entity = new Entity().new RowObj();
			smallStream.StringEncoding = stream.StringEncoding;
			entity.RowIndex = smallStream.getInt32();
			entity.RowKey = smallStream.getString();
			// Values and backupfields are both dictionary arrays. Swapping them would still parse,
			// but would silently exchange their contents.
			entity.Values = getdictionaryobjArray(smallStream);
			entity.backupfields = getdictionaryobjArray(smallStream);
		}
	}
	return entity;
}
public static RowObj[] getrowobjArray(ProtocolStream stream) {
	RowObj[] array;
	int length = stream.getInt32();
	if (length > 0x100000) {
		array = null;
	} else {
		array = new RowObj[length];
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				array[i] = getrowobj(stream);
			}
		} else {
			byte b = stream.getByte();
			if (b == 1) {
				array = new RowObj[0];
			} else {
				array = null;
			}
		}
	}
	return array;
}
public static void write(ProtocolStream stream, RoleShareObj[] value) {
	if (value != null) {
		stream.write(value.length);
		if (value.length > 0) {
			for (int i = 0; i < value.length; i++) {
				write(stream, value[i]);
			}
		} else {
			stream.writeByte((byte) 1);
		}
	} else {
		stream.write(0);
		stream.writeByte((byte) 0);
	}
}
public static void write(ProtocolStream stream, RoleShareObj entity) {
	if (entity != null) {
		stream.writeByte((byte) 1);
		stream.write(1);
		ProtocolStream smallStream = new ProtocolStream();
		smallStream.StringEncoding = stream.StringEncoding;
		smallStream.write(entity.id);
		smallStream.write(entity.providerrole);
		smallStream.write(entity.sharerole);
		smallStream.write(entity.sharetype);
		smallStream.write(entity.status);
		smallStream.write(entity.creatdate);
		smallStream.write(entity.createby);
		smallStream.write(entity.updatedate);
		smallStream.write(entity.updateby);
		write(smallStream, entity.backupfields);
		stream.write((int) smallStream.getLength());
		stream.write(smallStream.toArray(), 0, (int) smallStream.getLength());
	} else {
		stream.writeByte((byte) 0);
		stream.write(0);
	}
}
/**
 * Mirror of write(ProtocolStream, RoleShareObj). The three GUIDs come first, then the int and date
 * fields in the written order.
 */
public static RoleShareObj getroleshareobj(ProtocolStream stream) {
	RoleShareObj entity = null;
	byte b = stream.getByte();
	int i = stream.getInt32();
	if (b != 0x0 || i != 0x0) {
		int length = stream.getInt32();
		if (length <= 10485760) {
			byte[] bs = new byte[length];
			stream.read(bs, 0x0, length);
			ProtocolStream smallStream = new ProtocolStream(bs);
			entity = new Entity().new RoleShareObj();
			smallStream.StringEncoding = stream.StringEncoding;
			entity.id = smallStream.getGuid();
			entity.providerrole = smallStream.getGuid();
			entity.sharerole = smallStream.getGuid();
			entity.sharetype = smallStream.getInt32();
			entity.status = smallStream.getInt32();
			entity.creatdate = smallStream.getDateTime();
			entity.createby = smallStream.getInt32();
			entity.updatedate = smallStream.getDateTime();
			entity.updateby = smallStream.getInt32();
			entity.backupfields = getdictionaryobjArray(smallStream);
		}
	}
	return entity;
}
public static RoleShareObj[] getroleshareobjArray(ProtocolStream stream) {
	RoleShareObj[] array;
	int length = stream.getInt32();
	if (length > 0x100000) {
		array = null;
	} else {
		array = new RoleShareObj[length];
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				array[i] = getroleshareobj(stream);
			}
		} else {
			byte b = stream.getByte();
			if (b == 1) {
				array = new RoleShareObj[0];
			} else {
				array = null;
			}
		}
	}
	return array;
}
public static void write(ProtocolStream stream, RoleObj[] value) {
	if (value != null) {
		stream.write(value.length);
		if (value.length > 0) {
			for (int i = 0; i < value.length; i++) {
				write(stream, value[i]);
			}
		} else {
			stream.writeByte((byte) 1);
		}
	} else {
		stream.write(0);
		stream.writeByte((byte) 0);
	}
}
public static void write(ProtocolStream stream, RoleObj entity) {
	if (entity != null) {
		stream.writeByte((byte) 1);
		stream.write(1);
		ProtocolStream smallStream = new ProtocolStream();
		smallStream.StringEncoding = stream.StringEncoding;
		smallStream.write(entity.roleid);
		smallStream.write(entity.enterprisenumber);
		smallStream.write(entity.rolecode);
		smallStream.write(entity.rolename);
		smallStream.write(entity.rolestatus);
		smallStream.write(entity.creatdate);
		smallStream.write(entity.createby);
		smallStream.write(entity.updatedate);
		smallStream.write(entity.updateby);
		// functions and datafunctions sit between updateby and remark on the wire. getroleobj
		// reads them at the same position.
		write(smallStream, entity.functions);
		write(smallStream, entity.datafunctions);
		smallStream.write(entity.remark);
		smallStream.write(entity.visible);
		write(smallStream, entity.backupfields);
		stream.write((int) smallStream.getLength());
		stream.write(smallStream.toArray(), 0, (int) smallStream.getLength());
	} else {
		stream.writeByte((byte) 0);
		stream.write(0);
	}
}
/**
 * Mirror of write(ProtocolStream, RoleObj). The nested function arrays and the trailing boolean
 * must stay in the written order.
 */
public static RoleObj getroleobj(ProtocolStream stream) {
	RoleObj entity = null;
	byte b = stream.getByte();
	int i = stream.getInt32();
	if (b != 0x0 || i != 0x0) {
		int length = stream.getInt32();
		if (length <= 10485760) {
			byte[] bs = new byte[length];
			stream.read(bs, 0x0, length);
			ProtocolStream smallStream = new ProtocolStream(bs);
			entity = new Entity().new RoleObj();
			smallStream.StringEncoding = stream.StringEncoding;
			entity.roleid = smallStream.getGuid();
			entity.enterprisenumber = smallStream.getInt32();
			entity.rolecode = smallStream.getString();
			entity.rolename = smallStream.getString();
			entity.rolestatus = smallStream.getInt32();
			entity.creatdate = smallStream.getDateTime();
			entity.createby = smallStream.getInt32();
			entity.updatedate = smallStream.getDateTime();
			entity.updateby = smallStream.getInt32();
			// Both nested arrays are parsed from the payload stream, so their frames count toward
			// this entity's payload length.
			entity.functions = getfunctionobjArray(smallStream);
			entity.datafunctions = getdatafunctionroleobjArray(smallStream);
			entity.remark = smallStream.getString();
			entity.visible = smallStream.getBoolean();
			entity.backupfields = getdictionaryobjArray(smallStream);
		}
	}
	return entity;
}
public static RoleObj[] getroleobjArray(ProtocolStream stream) {
	RoleObj[] array;
	int length = stream.getInt32();
	if (length > 0x100000) {
		array = null;
	} else {
		array = new RoleObj[length];
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				array[i] = getroleobj(stream);
			}
		} else {
			byte b = stream.getByte();
			if (b == 1) {
				array = new RoleObj[0];
			} else {
				array = null;
			}
		}
	}
	return array;
}
public static void write(ProtocolStream stream, RelationObj[] value) {
	if (value != null) {
		stream.write(value.length);
		if (value.length > 0) {
			for (int i = 0; i < value.length; i++) {
				write(stream, value[i]);
			}
		} else {
			stream.writeByte((byte) 1);
		}
	} else {
		stream.write(0);
		stream.writeByte((byte) 0);
	}
}
public static void write(ProtocolStream stream, RelationObj entity) {
	if (entity != null) {
		stream.writeByte((byte) 1);
		stream.write(1);
		ProtocolStream smallStream = new ProtocolStream();
		smallStream.StringEncoding = stream.StringEncoding;
		smallStream.write(entity.relationtype);
		smallStream.write(entity.relationmember1);
		smallStream.write(entity.relationmember2);
		write(smallStream, entity.backupfields);
		stream.write((int) smallStream.getLength());
		stream.write(smallStream.toArray(), 0, (int) smallStream.getLength());
	} else {
		stream.writeByte((byte) 0);
		stream.write(0);
	}
}
public static RelationObj getrelationobj(ProtocolStream stream) {
	RelationObj entity = null;
	byte b = stream.getByte();
	int i = stream.getInt32();
	if (b != 0x0 || i != 0x0) {
		int length = stream.getInt32();
		if (length <= 10485760) {
			byte[] bs = new byte[length];
			stream.read(bs, 0x0, length);
			ProtocolStream smallStream = new ProtocolStream(bs);
			entity = new Entity().new RelationObj();
			smallStream.StringEncoding = stream.StringEncoding;
			entity.relationtype = smallStream.getInt32();
			entity.relationmember1 = smallStream.getInt32();
			entity.relationmember2 = smallStream.getInt32();
			entity.backupfields = getdictionaryobjArray(smallStream);
		}
	}
	return entity;
}
public static RelationObj[] getrelationobjArray(ProtocolStream stream) {
	RelationObj[] array;
	int length = stream.getInt32();
	if (length > 0x100000) {
		array = null;
	} else {
		array = new RelationObj[length];
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				array[i] = getrelationobj(stream);
			}
		} else {
			byte b = stream.getByte();
			if (b == 1) {
				array = new RelationObj[0];
			} else {
				array = null;
			}
		}
	}
	return array;
}
public static void write(ProtocolStream stream, RegisterObj[] value) {
	if (value != null) {
		stream.write(value.length);
		if (value.length > 0) {
			for (int i = 0; i < value.length; i++) {
				write(stream, value[i]);
			}
		} else {
			stream.writeByte((byte) 1);
		}
	} else {
		stream.write(0);
		stream.writeByte((byte) 0);
	}
}
public static void write(ProtocolStream stream, RegisterObj entity) {
	if (entity != null) {
		stream.writeByte((byte) 1);
		stream.write(1);
		ProtocolStream smallStream = new ProtocolStream();
		smallStream.StringEncoding = stream.StringEncoding;
		smallStream.write(entity.mobile);
		smallStream.write(entity.usernumber);
		smallStream.write(entity.password);
		smallStream.write(entity.sessionid);
		smallStream.write(entity.bak);
		write(smallStream, entity.backupfields);
		stream.write((int) smallStream.getLength());
		stream.write(smallStream.toArray(), 0, (int) smallStream.getLength());
	} else {
		stream.writeByte((byte) 0);
		stream.write(0);
	}
}
/**
 * Mirror of write(ProtocolStream, RegisterObj): mobile, usernumber, password, sessionid, bak, then
 * backupfields.
 */
public static RegisterObj getregisterobj(ProtocolStream stream) {
	RegisterObj entity = null;
	byte b = stream.getByte();
	int i = stream.getInt32();
	if (b != 0x0 || i != 0x0) {
		int length = stream.getInt32();
		if (length <= 10485760) {
			byte[] bs = new byte[length];
			stream.read(bs, 0x0, length);
			ProtocolStream smallStream = new ProtocolStream(bs);
			entity = new Entity().new RegisterObj();
			smallStream.StringEncoding = stream.StringEncoding;
			entity.mobile = smallStream.getString();
			entity.usernumber = smallStream.getInt32();
			entity.password = smallStream.getString();
			entity.sessionid = smallStream.getGuid();
			entity.bak = smallStream.getString();
			entity.backupfields = getdictionaryobjArray(smallStream);
		}
	}
	return entity;
}
public static RegisterObj[] getregisterobjArray(ProtocolStream stream) {
	RegisterObj[] array;
	int length = stream.getInt32();
	if (length > 0x100000) {
		array = null;
	} else {
		array = new RegisterObj[length];
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				array[i] = getregisterobj(stream);
			}
		} else {
			byte b = stream.getByte();
			if (b == 1) {
				array = new RegisterObj[0];
			} else {
				array = null;
			}
		}
	}
	return array;
}
public static void write(ProtocolStream stream, PlanObj[] value) {
	if (value != null) {
		stream.write(value.length);
		if (value.length > 0) {
			for (int i = 0; i < value.length; i++) {
				write(stream, value[i]);
			}
		} else {
			stream.writeByte((byte) 1);
		}
	} else {
		stream.write(0);
		stream.writeByte((byte) 0);
	}
}
public static void write(ProtocolStream stream, PlanObj entity) {
	if (entity != null) {
		stream.writeByte((byte) 1);
		stream.write(1);
		ProtocolStream smallStream = new ProtocolStream();
		smallStream.StringEncoding = stream.StringEncoding;
		smallStream.write(entity.planid);
		smallStream.write(entity.planname);
		smallStream.write(entity.planremark);
		smallStream.write(entity.planalarm);
		smallStream.write(entity.enterprisenumber);
		// backupfields is written before contacts and workid, which differs from the field
		// declaration order. getplanobj reads in this same order.
		write(smallStream, entity.backupfields);
		write(smallStream, entity.contacts);
		smallStream.write(entity.workid);
		stream.write((int) smallStream.getLength());
		stream.write(smallStream.toArray(), 0, (int) smallStream.getLength());
	} else {
		stream.writeByte((byte) 0);
		stream.write(0);
	}
}
public static PlanObj getplanobj(ProtocolStream stream) {
	PlanObj entity = null;
	byte b = stream.getByte();
	int i = stream.getInt32();
	if (b != 0x0 || i != 0x0) {
		int length = stream.getInt32();
		if (length <= 10485760) {
			byte[] bs = new byte[length];
			stream.read(bs, 0x0, length);
			ProtocolStream smallStream = new ProtocolStream(bs);
			entity = new Entity().new PlanObj();
			smallStream.StringEncoding = stream.StringEncoding;
			entity.planid = smallStream.getGuid();
			entity.planname = smallStream.getString();
			entity.planremark = smallStream.getString();
			entity.planalarm = smallStream.getString();
			entity.enterprisenumber = smallStream.getInt32();
			// Follows write(ProtocolStream, PlanObj): backupfields comes before contacts here, not
			// after workid.
			entity.backupfields = getdictionaryobjArray(smallStream);
			entity.contacts = getcontactobjArray(smallStream);
			entity.workid = smallStream.getGuid();
		}
	}
	return entity;
}
public static PlanObj[] getplanobjArray(ProtocolStream stream) {
	PlanObj[] array;
	int length = stream.getInt32();
	if (length > 0x100000) {
		array = null;
	} else {
		array = new PlanObj[length];
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				array[i] = getplanobj(stream);
			}
		} else {
			byte b = stream.getByte();
			if (b == 1) {
				array = new PlanObj[0];
			} else {
				array = null;
			}
		}
	}
	return array;
}
public static void write(ProtocolStream stream, MMSPatternFileObj[] value) {
	if (value != null) {
		stream.write(value.length);
		if (value.length > 0) {
			for (int i = 0; i < value.length; i++) {
				write(stream, value[i]);
			}
		} else {
			stream.writeByte((byte) 1);
		}
	} else {
		stream.write(0);
		stream.writeByte((byte) 0);
	}
}
public static void write(ProtocolStream stream, MMSPatternFileObj entity) {
	if (entity != null) {
		stream.writeByte((byte) 1);
		stream.write(1);
		ProtocolStream smallStream = new ProtocolStream();
		smallStream.StringEncoding = stream.StringEncoding;
		// length is written as its own int field, apart from content. Nothing here checks it
		// against content.length.
		smallStream.write(entity.length);
		smallStream.write(entity.md5);
		smallStream.write(entity.enterprisenumber);
		// content is written through the stream's byte-array write, and getmmspatternfileobj reads
		// it back with getByteArray.
		smallStream.write(entity.content);
		// Backup is a DataObj array, not a dictionary array like the other types use, so it is
		// read back with getdataobjArray.
		write(smallStream, entity.Backup);
		stream.write((int) smallStream.getLength());
		stream.write(smallStream.toArray(), 0, (int) smallStream.getLength());
	} else {
		stream.writeByte((byte) 0);
		stream.write(0);
	}
}
public static MMSPatternFileObj getmmspatternfileobj(ProtocolStream stream) {
	MMSPatternFileObj entity = null;
	byte b = stream.getByte();
	int i = stream.getInt32();
	if (b != 0x0 || i != 0x0) {
		int length = stream.getInt32();
		if (length <= 10485760) {
			byte[] bs = new byte[length];
			stream.read(bs, 0x0, length);
			ProtocolStream smallStream = new ProtocolStream(bs);
			entity = new Entity().new MMSPatternFileObj();
			smallStream.StringEncoding = stream.StringEncoding;
			entity.length = smallStream.getInt32();
			entity.md5 = smallStream.getString();
			entity.enterprisenumber = smallStream.getInt32();
			entity.content = smallStream.getByteArray();
			entity.Backup = getdataobjArray(smallStream);
		}
	}
	return entity;
}
public static MMSPatternFileObj[] getmmspatternfileobjArray(
		ProtocolStream stream) {
	MMSPatternFileObj[] array;
	int length = stream.getInt32();
	if (length > 0x100000) {
		array = null;
	} else {
		array = new MMSPatternFileObj[length];
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				array[i] = getmmspatternfileobj(stream);
			}
		} else {
			byte b = stream.getByte();
			if (b == 1) {
				array = new MMSPatternFileObj[0];
			} else {
				array = null;
			}
		}
	}
	return array;
}
public static void write(ProtocolStream stream, MessageValueObj[] value) {
	if (value != null) {
		stream.write(value.length);
		if (value.length > 0) {
			for (int i = 0; i < value.length; i++) {
				write(stream, value[i]);
			}
		} else {
			stream.writeByte((byte) 1);
		}
	} else {
		stream.write(0);
		stream.writeByte((byte) 0);
	}
}
public static void write(ProtocolStream stream, MessageValueObj entity) {
	if (entity != null) {
		stream.writeByte((byte) 1);
		stream.write(1);
		ProtocolStream smallStream = new ProtocolStream();
		smallStream.StringEncoding = stream.StringEncoding;
		// mappingkey is written before formid, which differs from the declaration order. Any
		// reader must take the string first, then the GUID, then mappingvalue.
		smallStream.write(entity.mappingkey);
		smallStream.write(entity.formid);
		smallStream.write(entity.mappingvalue);
		write(smallStream, entity.backupfields);
		stream.write((int) smallStream.getLength());
		stream.write(smallStream.toArray(), 0, (int) smallStream.getLength());
	} else {
		stream.writeByte((byte) 0);
		stream.write(0);
	}
}
}
