package ixrenix.software.model;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;

/*
 * Model types exchanged over the binary protocol, along with the
 * serialization helpers that write them to a ProtocolStream and read them back.
 */
public class Entity implements Serializable
{
	private static final long serialVersionUID = 1L;


	public class ValidateMessageObj
	{
		public UUID applicationid;
		public String content;
		public int relationtype;
		public int sender;
		public int receiver;
		public Date sendtime;
		public Date replytime;
		public int status;
		public boolean result;
		public DictionaryObj[] backupfields;
	}

	public class WorkflowMessageObj
	{
		public UUID workflowprocessid;
		public UUID workflowid;
		public String currentstepname;
		public int currentexecutor;
		public int currentstepstate;
		public String previewexecutename;
		public int previewexecutorid;
		public int ecutorid;
		public int status;
		public UUID formid;
		public UUID datasourceid;
		public Date currenttime;
		public String workflowcontent;
		public DictionaryObj[] keyvalue;
		public DictionaryObj[] filecontents;
		public String currentstepid;
		public String previewcurrentstepid;
		public String workflowname;
		public int sendtype;
		public DictionaryObj[] backupfields;
	}

	public class WorkflowObj
	{
		public UUID workflowid;
		public String workflowname;
		public int crteatorid;
		public String description;
		public String keyword;
		public int status;
		public int points;
		public Date createtime;
		public Date sendtime;
		public Date expiredtime;
		public int permission;
		public UUID departmentids;
		public int enterprisenumber;
		public String logourl;
		public String nodecode;
		public DictionaryObj[] filecontents;
		public String tablename;
		public String twodimensioncode;
		public DictionaryObj[] backupfields;
	}

	public class WorkflowPackageObj
	{
		public UUID packageid;
		public int enterprisenumber;
		public WorkflowObj[] workflows;
		public DictionaryObj[] backupfields;
		public UUID workid;
	}

	public class WorkflowStepObj
	{
		public UUID id;
		public int seq;
		public int submiter;
		public int handler;
		public int enterpriseNumber;
		public String description;
		public int creator;
		public Date createTime;
		public UUID Workflowid;
		public WorkflowObj workflow;
		public DataObj[] backupfileds;
		public String submitParameter;
		public Date submitTime;
		public UUID workId;
		public Date updateTime;
	}

	public class WorkObj
	{
		public UUID id;
		public String title;
		public String description;
		public int type;
		public Date planStartTime;
		public Date planEndTime;
		public Date createTime;
		public int enterpriseNumber;
		public int status;
		public int priority;
		public UUID parentId;
		public WorkObj parent;
		public WorkObj[] children;
		public int mainLeader;
		public DataObj[] backupfileds;
		public UUID communicateGroupId;
		public CommunicateGroupObj communicateGroup;
		public WorkflowStepObj[] workflowSteps;
		public Date actualStartTime;
		public Date actualEndTime;
		public int handler;
		public CommunicateAttachmentObj[] communicateAttachments;
	}

	/**
	 * Writes an array as an int count followed by the elements. A count of 0 is followed by one
	 * marker byte, so a reader can tell an empty array (1) from null (0).
	 */
	public static void write(
			ProtocolStream stream,
			WorkObj[] value)
	{
		if (value != null)
		{
			stream.write(value.length);
			if (value.length > 0)
			{
				for (int i = 0; i < value.length; i++)
				{
					write(stream, value[i]);
				}
			} else
			{
				// Marker 1 after a zero count means "empty array, not null". getworkobjArray turns
				// it back into a zero-length array.
				stream.writeByte((byte) 1);
			}
		} else
		{
			// Null is written as count 0 plus marker 0. In an array the count comes before the
			// byte, which is the reverse of the single-entity header.
			stream.write(0);
			stream.writeByte((byte) 0);
		}
	}

	/**
	 * Writes one entity as a presence header (byte 1, int 1), then an int length, then the fields
	 * as a length-prefixed block. Null becomes byte 0, int 0 with no length or payload.
	 */
	public static void write(
			ProtocolStream stream,
			WorkObj entity)
	{
		if (entity != null)
		{
			// getworkobj treats any non-zero byte or int here as "present". Only the pair 0, 0 is
			// read back as null.
			stream.writeByte((byte) 1);
			stream.write(1);
			// Fields go into a separate stream first so their total length is known and can be
			// written before them.
			ProtocolStream ps = new ProtocolStream();
			// Nested strings must use the outer stream's encoding, or the reader, which copies the
			// same setting, would decode them differently.
			ps.StringEncoding = stream.StringEncoding;
			{
				ps.write(entity.id);
				ps.write(entity.title);
				ps.write(entity.description);
				ps.write(entity.type);
				ps.write(entity.planStartTime);
				ps.write(entity.planEndTime);
				ps.write(entity.createTime);
				ps.write(entity.enterpriseNumber);
				ps.write(entity.status);
				ps.write(entity.priority);
				ps.write(entity.parentId);
				{
					// parent and children are written recursively with no check for objects
					// already written. The object graph passed in must therefore be acyclic, or
					// this never ends.
					write(ps, entity.parent);
				}
				{
					write(ps, entity.children);
				}
				ps.write(entity.mainLeader);
				{
					write(ps, entity.backupfileds);
				}
				ps.write(entity.communicateGroupId);
				{
					write(ps, entity.communicateGroup);
				}
				{
					write(ps, entity.workflowSteps);
				}
				ps.write(entity.actualStartTime);
				ps.write(entity.actualEndTime);
				ps.write(entity.handler);
				{
					write(ps, entity.communicateAttachments);
				}
			}
			// The length prefix lets the reader cut out exactly this entity's bytes, whatever the
			// nested content.
			stream.write((int) ps.getLength());
			stream.write(ps.toArray(), 0, (int) ps.getLength());
		} else
		{
			// Null header: byte first, then int, matching the order the reader consumes them.
			stream.writeByte((byte) 0);
			stream.write(0);
		}
	}

	/**
	 * Reads what write(ProtocolStream, WorkObj) produced. Returns null for the 0, 0 header or for
	 * a length outside the accepted range.
	 */
	public static WorkObj getworkobj(ProtocolStream stream)
	{
		WorkObj entity = null;
		byte b = stream.getByte();
		int count = stream.getInt32();
		// Mirrors the writer's header: only byte 0 together with count 0 means null.
		if (b != 0 || count != 0)
		{
			int length = stream.getInt32();
			// 10485760 is 10 × 1024 × 1024, a 10 MiB cap on one entity's payload. A length outside
			// 0..10485760 yields null.
			if (length >= 0 && length <= 10485760)
			{
				byte[] buffer = new byte[length];
				stream.read(buffer, 0, length);
				// Fields are parsed from this private buffer, so the outer stream ends up exactly
				// after the length-prefixed block whatever the field reads consume.
				ProtocolStream ps = new ProtocolStream(buffer);
				entity = new Entity().new WorkObj();
				ps.StringEncoding = stream.StringEncoding;
				{
					entity.id = ps.getGuid();
					entity.title = ps.getString();
					entity.description = ps.getString();
					entity.type = ps.getInt32();
					entity.planStartTime = ps.getDateTime();
					entity.planEndTime = ps.getDateTime();
					entity.createTime = ps.getDateTime();
					entity.enterpriseNumber = ps.getInt32();
					entity.status = ps.getInt32();
					entity.priority = ps.getInt32();
					entity.parentId = ps.getGuid();
					// Recursive, like the writer. A null parent comes back as null through the 0,
					// 0 header.
					entity.parent = getworkobj(ps);
					entity.children = getworkobjArray(ps);
					entity.mainLeader = ps.getInt32();
					entity.backupfileds = getdataobjArray(ps);
					entity.communicateGroupId = ps.getGuid();
					entity.communicateGroup = getcommunicategroupobj(ps);
					entity.workflowSteps = getworkflowstepobjArray(ps);
					entity.actualStartTime = ps.getDateTime();
					entity.actualEndTime = ps.getDateTime();
					entity.handler = ps.getInt32();
					entity.communicateAttachments = getcommunicateattachmentobjArray(ps);
				}
			}
		}
		return entity;
	}

	/**
	 * Reads what write(ProtocolStream, WorkObj[]) produced. A count above 1048576 (1024 × 1024) or
	 * below 0 returns null.
	 */
	public static WorkObj[] getworkobjArray(ProtocolStream stream)
	{
		WorkObj[] output;
		int count = stream.getInt32();
		if (count < 0 || count > 1048576)
		{
			output = null;
		} else
		{
			// With count > 0 each element is read with its own header, so a null element written
			// in the array reads back as null in place.
			output = new WorkObj[count];
			if (count > 0)
			{
				for (int i = 0; i < count; i++)
				{
					output[i] = getworkobj(stream);
				}
			} else
			{
				// A count of 0 is always followed by the marker byte. 1 gives an empty array; any
				// other value gives null.
				if (stream.getByte() == 1)
				{
					output = new WorkObj[0];
				} else
				{
					output = null;
				}
			}
		}
		return output;
	}

	/**
	 * Same array layout as for WorkObj[]: count, elements, and a marker byte only when the count
	 * is 0.
	 */
	public static void write(
			ProtocolStream stream,
			WorkflowStepObj[] value)
	{
		if (value != null)
		{
			stream.write(value.length);
			if (value.length > 0)
			{
				for (int i = 0; i < value.length; i++)
				{
					write(stream, value[i]);
				}
			} else
			{
				stream.writeByte((byte) 1);
			}
		} else
		{
			stream.write(0);
			stream.writeByte((byte) 0);
		}
	}

	/**
	 * Same header, length and payload layout as for WorkObj, with this type's fields in the order
	 * below.
	 */
	public static void write(
			ProtocolStream stream,
			WorkflowStepObj entity)
	{
		if (entity != null)
		{
			stream.writeByte((byte) 1);
			stream.write(1);
			ProtocolStream ps = new ProtocolStream();
			ps.StringEncoding = stream.StringEncoding;
			{
				ps.write(entity.id);
				ps.write(entity.seq);
				ps.write(entity.submiter);
				ps.write(entity.handler);
				ps.write(entity.enterpriseNumber);
				ps.write(entity.description);
				ps.write(entity.creator);
				ps.write(entity.createTime);
				ps.write(entity.Workflowid);
				{
					// A nested WorkflowObj is written with its own header and length inside this
					// payload.
					write(ps, entity.workflow);
				}
				{
					write(ps, entity.backupfileds);
				}
				ps.write(entity.submitParameter);
				ps.write(entity.submitTime);
				ps.write(entity.workId);
				ps.write(entity.updateTime);
			}
			stream.write((int) ps.getLength());
			stream.write(ps.toArray(), 0, (int) ps.getLength());
		} else
		{
			stream.writeByte((byte) 0);
			stream.write(0);
		}
	}

	/**
	 * Field reads must match the writes at 322–340 in order and type.
	 */
	public static WorkflowStepObj getworkflowstepobj(ProtocolStream stream)
	{
		WorkflowStepObj entity = null;
		byte b = stream.getByte();
		int count = stream.getInt32();
		if (b != 0 || count != 0)
		{
			int length = stream.getInt32();
			if (length >= 0 && length <= 10485760)
			{
				byte[] buffer = new byte[length];
				stream.read(buffer, 0, length);
				ProtocolStream ps = new ProtocolStream(buffer);
				entity = new Entity().new WorkflowStepObj();
				ps.StringEncoding = stream.StringEncoding;
				{
					entity.id = ps.getGuid();
					entity.seq = ps.getInt32();
					entity.submiter = ps.getInt32();
					entity.handler = ps.getInt32();
					entity.enterpriseNumber = ps.getInt32();
					entity.description = ps.getString();
					entity.creator = ps.getInt32();
					entity.createTime = ps.getDateTime();
					entity.Workflowid = ps.getGuid();
					entity.workflow = getworkflowobj(ps);
					// backupfileds here is DataObj[], so it is read with getdataobjArray. The
					// other message types use DictionaryObj arrays.
					entity.backupfileds = getdataobjArray(ps);
					entity.submitParameter = ps.getString();
					entity.submitTime = ps.getDateTime();
					entity.workId = ps.getGuid();
					entity.updateTime = ps.getDateTime();
				}
			}
		}
		return entity;
	}

	/**
	 * Same count limits and empty/null marker rules as getworkobjArray.
	 */
	public static WorkflowStepObj[] getworkflowstepobjArray(ProtocolStream stream)
	{
		WorkflowStepObj[] output;
		int count = stream.getInt32();
		if (count < 0 || count > 1048576)
		{
			output = null;
		} else
		{
			output = new WorkflowStepObj[count];
			if (count > 0)
			{
				for (int i = 0; i < count; i++)
				{
					output[i] = getworkflowstepobj(stream);
				}
			} else
			{
				if (stream.getByte() == 1)
				{
					output = new WorkflowStepObj[0];
				} else
				{
					output = null;
				}
			}
		}
		return output;
	}

	/**
	 * Same array layout as for WorkObj[].
	 */
	public static void write(
			ProtocolStream stream,
			WorkflowPackageObj[] value)
	{
		if (value != null)
		{
			stream.write(value.length);
			if (value.length > 0)
			{
				for (int i = 0; i < value.length; i++)
				{
					write(stream, value[i]);
				}
			} else
			{
				stream.writeByte((byte) 1);
			}
		} else
		{
			stream.write(0);
			stream.writeByte((byte) 0);
		}
	}

	/**
	 * Same entity layout as for WorkObj. workflows is written as a nested WorkflowObj array.
	 */
	public static void write(
			ProtocolStream stream,
			WorkflowPackageObj entity)
	{
		if (entity != null)
		{
			stream.writeByte((byte) 1);
			stream.write(1);
			ProtocolStream ps = new ProtocolStream();
			ps.StringEncoding = stream.StringEncoding;
			{
				ps.write(entity.packageid);
				ps.write(entity.enterprisenumber);
				{
					write(ps, entity.workflows);
				}
				{
					write(ps, entity.backupfields);
				}
				ps.write(entity.workid);
			}
			stream.write((int) ps.getLength());
			stream.write(ps.toArray(), 0, (int) ps.getLength());
		} else
		{
			stream.writeByte((byte) 0);
			stream.write(0);
		}
	}

	/**
	 * Field reads must match the writes at 453–461 in order and type.
	 */
	public static WorkflowPackageObj getworkflowpackageobj(ProtocolStream stream)
	{
		WorkflowPackageObj entity = null;
		byte b = stream.getByte();
		int count = stream.getInt32();
		if (b != 0 || count != 0)
		{
			int length = stream.getInt32();
			if (length >= 0 && length <= 10485760)
			{
				byte[] buffer = new byte[length];
				stream.read(buffer, 0, length);
				ProtocolStream ps = new ProtocolStream(buffer);
				entity = new Entity().new WorkflowPackageObj();
				ps.StringEncoding = stream.StringEncoding;
				{
					entity.packageid = ps.getGuid();
					entity.enterprisenumber = ps.getInt32();
					entity.workflows = getworkflowobjArray(ps);
					entity.backupfields = getdictionaryobjArray(ps);
					entity.workid = ps.getGuid();
				}
			}
		}
		return entity;
	}

	/**
	 * Same count limits and empty/null marker rules as getworkobjArray.
	 */
	public static WorkflowPackageObj[] getworkflowpackageobjArray(ProtocolStream stream)
	{
		WorkflowPackageObj[] output;
		int count = stream.getInt32();
		if (count < 0 || count > 1048576)
		{
			output = null;
		} else
		{
			output = new WorkflowPackageObj[count];
			if (count > 0)
			{
				for (int i = 0; i < count; i++)
				{
					output[i] = getworkflowpackageobj(stream);
				}
			} else
			{
				if (stream.getByte() == 1)
				{
					output = new WorkflowPackageObj[0];
				} else
				{
					output = null;
				}
			}
		}
		return output;
	}

	/**
	 * Same array layout as for WorkObj[].
	 */
	public static void write(
			ProtocolStream stream,
			WorkflowObj[] value)
	{
		if (value != null)
		{
			stream.write(value.length);
			if (value.length > 0)
			{
				for (int i = 0; i < value.length; i++)
				{
					write(stream, value[i]);
				}
			} else
			{
				stream.writeByte((byte) 1);
			}
		} else
		{
			stream.write(0);
			stream.writeByte((byte) 0);
		}
	}

	/**
	 * Same entity layout as for WorkObj. filecontents and backupfields are both DictionaryObj
	 * arrays.
	 */
	public static void write(
			ProtocolStream stream,
			WorkflowObj entity)
	{
		if (entity != null)
		{
			stream.writeByte((byte) 1);
			stream.write(1);
			ProtocolStream ps = new ProtocolStream();
			ps.StringEncoding = stream.StringEncoding;
			{
				ps.write(entity.workflowid);
				ps.write(entity.workflowname);
				ps.write(entity.crteatorid);
				ps.write(entity.description);
				ps.write(entity.keyword);
				ps.write(entity.status);
				ps.write(entity.points);
				ps.write(entity.createtime);
				ps.write(entity.sendtime);
				ps.write(entity.expiredtime);
				ps.write(entity.permission);
				ps.write(entity.departmentids);
				ps.write(entity.enterprisenumber);
				ps.write(entity.logourl);
				ps.write(entity.nodecode);
				{
					write(ps, entity.filecontents);
				}
				ps.write(entity.tablename);
				ps.write(entity.twodimensioncode);
				{
					write(ps, entity.backupfields);
				}
			}
			stream.write((int) ps.getLength());
			stream.write(ps.toArray(), 0, (int) ps.getLength());
		} else
		{
			stream.writeByte((byte) 0);
			stream.write(0);
		}
	}

	/**
	 * Field reads must match the writes at 564–585 in order and type.
	 */
	public static WorkflowObj getworkflowobj(ProtocolStream stream)
	{
		WorkflowObj entity = null;
		byte b = stream.getByte();
		int count = stream.getInt32();
		if (b != 0 || count != 0)
		{
			int length = stream.getInt32();
			if (length >= 0 && length <= 10485760)
			{
				byte[] buffer = new byte[length];
				stream.read(buffer, 0, length);
				ProtocolStream ps = new ProtocolStream(buffer);
				entity = new Entity().new WorkflowObj();
				ps.StringEncoding = stream.StringEncoding;
				{
					entity.workflowid = ps.getGuid();
					entity.workflowname = ps.getString();
					entity.crteatorid = ps.getInt32();
					entity.description = ps.getString();
					entity.keyword = ps.getString();
					entity.status = ps.getInt32();
					entity.points = ps.getInt32();
					entity.createtime = ps.getDateTime();
					entity.sendtime = ps.getDateTime();
					entity.expiredtime = ps.getDateTime();
					entity.permission = ps.getInt32();
					// departmentids is a single UUID on both sides despite the plural name.
					entity.departmentids = ps.getGuid();
					entity.enterprisenumber = ps.getInt32();
					entity.logourl = ps.getString();
					entity.nodecode = ps.getString();
					entity.filecontents = getdictionaryobjArray(ps);
					entity.tablename = ps.getString();
					entity.twodimensioncode = ps.getString();
					entity.backupfields = getdictionaryobjArray(ps);
				}
			}
		}
		return entity;
	}

	/**
	 * Same count limits and empty/null marker rules as getworkobjArray.
	 */
	public static WorkflowObj[] getworkflowobjArray(ProtocolStream stream)
	{
		WorkflowObj[] output;
		int count = stream.getInt32();
		if (count < 0 || count > 1048576)
		{
			output = null;
		} else
		{
			output = new WorkflowObj[count];
			if (count > 0)
			{
				for (int i = 0; i < count; i++)
				{
					output[i] = getworkflowobj(stream);
				}
			} else
			{
				if (stream.getByte() == 1)
				{
					output = new WorkflowObj[0];
				} else
				{
					output = null;
				}
			}
		}
		return output;
	}

	/**
	 * Same array layout as for WorkObj[].
	 */
	public static void write(
			ProtocolStream stream,
			WorkflowMessageObj[] value)
	{
		if (value != null)
		{
			stream.write(value.length);
			if (value.length > 0)
			{
				for (int i = 0; i < value.length; i++)
				{
					write(stream, value[i]);
				}
			} else
			{
				stream.writeByte((byte) 1);
			}
		} else
		{
			stream.write(0);
			stream.writeByte((byte) 0);
		}
	}

	/**
	 * Same entity layout as for WorkObj. It holds three DictionaryObj arrays: keyvalue,
	 * filecontents and backupfields.
	 */
	public static void write(
			ProtocolStream stream,
			WorkflowMessageObj entity)
	{
		if (entity != null)
		{
			stream.writeByte((byte) 1);
			stream.write(1);
			ProtocolStream ps = new ProtocolStream();
			ps.StringEncoding = stream.StringEncoding;
			{
				ps.write(entity.workflowprocessid);
				ps.write(entity.workflowid);
				ps.write(entity.currentstepname);
				ps.write(entity.currentexecutor);
				ps.write(entity.currentstepstate);
				ps.write(entity.previewexecutename);
				ps.write(entity.previewexecutorid);
				ps.write(entity.ecutorid);
				ps.write(entity.status);
				ps.write(entity.formid);
				ps.write(entity.datasourceid);
				ps.write(entity.currenttime);
				ps.write(entity.workflowcontent);
				{
					write(ps, entity.keyvalue);
				}
				{
					write(ps, entity.filecontents);
				}
				ps.write(entity.currentstepid);
				ps.write(entity.previewcurrentstepid);
				ps.write(entity.workflowname);
				ps.write(entity.sendtype);
				{
					write(ps, entity.backupfields);
				}
			}
			stream.write((int) ps.getLength());
			stream.write(ps.toArray(), 0, (int) ps.getLength());
		} else
		{
			stream.writeByte((byte) 0);
			stream.write(0);
		}
	}

	/**
	 * Field reads must match the writes at 703–727 in order and type.
	 */
	public static WorkflowMessageObj getworkflowmessageobj(ProtocolStream stream)
	{
		WorkflowMessageObj entity = null;
		byte b = stream.getByte();
		int count = stream.getInt32();
		if (b != 0 || count != 0)
		{
			int length = stream.getInt32();
			if (length >= 0 && length <= 10485760)
			{
				byte[] buffer = new byte[length];
				stream.read(buffer, 0, length);
				ProtocolStream ps = new ProtocolStream(buffer);
				entity = new Entity().new WorkflowMessageObj();
				ps.StringEncoding = stream.StringEncoding;
				{
					entity.workflowprocessid = ps.getGuid();
					entity.workflowid = ps.getGuid();
					entity.currentstepname = ps.getString();
					entity.currentexecutor = ps.getInt32();
					entity.currentstepstate = ps.getInt32();
					entity.previewexecutename = ps.getString();
					entity.previewexecutorid = ps.getInt32();
					entity.ecutorid = ps.getInt32();
					entity.status = ps.getInt32();
					entity.formid = ps.getGuid();
					entity.datasourceid = ps.getGuid();
					entity.currenttime = ps.getDateTime();
					entity.workflowcontent = ps.getString();
					entity.keyvalue = getdictionaryobjArray(ps);
					entity.filecontents = getdictionaryobjArray(ps);
					entity.currentstepid = ps.getString();
					entity.previewcurrentstepid = ps.getString();
					entity.workflowname = ps.getString();
					entity.sendtype = ps.getInt32();
					entity.backupfields = getdictionaryobjArray(ps);
				}
			}
		}
		return entity;
	}

	/**
	 * Same count limits and empty/null marker rules as getworkobjArray.
	 */
	public static WorkflowMessageObj[] getworkflowmessageobjArray(ProtocolStream stream)
	{
		WorkflowMessageObj[] output;
		int count = stream.getInt32();
		if (count < 0 || count > 1048576)
		{
			output = null;
		} else
		{
			output = new WorkflowMessageObj[count];
			if (count > 0)
			{
				for (int i = 0; i < count; i++)
				{
					output[i] = getworkflowmessageobj(stream);
				}
			} else
			{
				if (stream.getByte() == 1)
				{
					output = new WorkflowMessageObj[0];
				} else
				{
					output = null;
				}
			}
		}
		return output;
	}

	/**
	 * Same array layout as for WorkObj[].
	 */
	public static void write(
			ProtocolStream stream,
			ValidateMessageObj[] value)
	{
		if (value != null)
		{
			stream.write(value.length);
			if (value.length > 0)
			{
				for (int i = 0; i < value.length; i++)
				{
					write(stream, value[i]);
				}
			} else
			{
				stream.writeByte((byte) 1);
			}
		} else
		{
			stream.write(0);
			stream.writeByte((byte) 0);
		}
	}

	/**
	 * Same entity layout as for WorkObj. result is the only boolean field among these types.
	 */
	public static void write(
			ProtocolStream stream,
			ValidateMessageObj entity)
	{
		if (entity != null)
		{
			stream.writeByte((byte) 1);
			stream.write(1);
			ProtocolStream ps = new ProtocolStream();
			ps.StringEncoding = stream.StringEncoding;
			{
				ps.write(entity.applicationid);
				ps.write(entity.content);
				ps.write(entity.relationtype);
				ps.write(entity.sender);
				ps.write(entity.receiver);
				ps.write(entity.sendtime);
				ps.write(entity.replytime);
				ps.write(entity.status);
				// Written with the boolean overload, so the reader must use getBoolean at this
				// position.
				ps.write(entity.result);
				{
					write(ps, entity.backupfields);
				}
			}
			stream.write((int) ps.getLength());
			stream.write(ps.toArray(), 0, (int) ps.getLength());
		} else
		{
			stream.writeByte((byte) 0);
			stream.write(0);
		}
	}

	/**
	 * Field reads must match the writes at 846–856 in order and type.
	 */
	public static ValidateMessageObj getvalidatemessageobj(ProtocolStream stream)
	{
		ValidateMessageObj entity = null;
		byte b = stream.getByte();
		int count = stream.getInt32();
		if (b != 0 || count != 0)
		{
			int length = stream.getInt32();
			if (length >= 0 && length <= 10485760)
			{
				byte[] buffer = new byte[length];
				stream.read(buffer, 0, length);
				ProtocolStream ps = new ProtocolStream(buffer);
				entity = new Entity().new ValidateMessageObj();
				ps.StringEncoding = stream.StringEncoding;
				{
					entity.applicationid = ps.getGuid();
					entity.content = ps.getString();
					entity.relationtype = ps.getInt32();
					entity.sender = ps.getInt32();
					entity.receiver = ps.getInt32();
					entity.sendtime = ps.getDateTime();
					entity.replytime = ps.getDateTime();
					entity.status = ps.getInt32();
					entity.result = ps.getBoolean();
					entity.backupfields = getdictionaryobjArray(ps);
				}
			}
		}
		return entity;
	}

	/**
	 * Same count limits and empty/null marker rules as getworkobjArray.
	 */
	public static ValidateMessageObj[] getvalidatemessageobjArray(ProtocolStream stream)
	{
		ValidateMessageObj[] output;
		int count = stream.getInt32();
		if (count < 0 || count > 1048576)
		{
			output = null;
		} else
		{
			output = new ValidateMessageObj[count];
			if (count > 0)
			{
				for (int i = 0; i < count; i++)
				{
					output[i] = getvalidatemessageobj(stream);
				}
			} else
			{
				if (stream.getByte() == 1)
				{
					output = new ValidateMessageObj[0];
				} else
				{
					output = null;
				}
			}
		}
		return output;
	}

}
