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

    /**
     * Wire order is usernumber1, usernumber2, groupid, backupfields.
     */
    public class UserGroupsObj {
        /**
         * 用户ID
         */
        public int usernumber1;
        /**
         * 好友ID
         */
        public int usernumber2;
        /**
         * 分组ID
         */
        public UUID groupid;
        /**
         * 备份字段
         */
        public DictionaryObj [] backupfields;
        
    }
    
    

    /**
     * Wire order follows the field order below. autoupdate is written as a boolean and the rest as
     * int32, GUID and backup fields.
     */
    public class UserSettingsObj {
        /**
         *  用户ID
         */
        public int usernumber;
        /**
         *  是否允许收到手机短信信息
         */
        public int mobile;
        /**
         *  是否允许查看用户信息
         */
        public int userinfo;
        /**
         *  是否允许使用者查看状态信息
         */
        public int other;
        /**
         *  是否允许接收广告信息
         */
        public int advertise;
        /**
         *  密码重置模式
         */
        public int resetpasswordmodel;
        /**
         *  是自动更新指示
         */
        public boolean autoupdate;
        /**
         *  初始视图信息
         */
        public java.util.UUID defaultview;
        /**
         * Written last in the payload, after defaultview.
         */
        public DictionaryObj [] backupfields;
        
    }
    
    

    /**
     * Wire order follows the field order below, ending with backupfields.
     */
    public class UserRoleObj {
        /**
         *  流水号
         */
        public java.util.UUID id;
        /**
         *  用户ID
         */
        public java.util.UUID contactid;
        /**
         *  角色编号
         */
        public java.util.UUID roleid;
        /**
         *  创建日期
         */
        public java.util.Date createdate;
        /**
         *  创建人
         */
        public int createby;
        /**
         *  更新日期
         */
        public java.util.Date update;
        /**
         *  更新人
         */
        public int updateby;
        /**
         * Written last in the payload, after updateby.
         */
        public DictionaryObj [] backupfields;
        
    }
    
    

    /**
     * Wire order follows the field order below, ending with backupfields.
     */
    public class UserInfoObj {
        /**
         *  UUID流水号
         */
        public java.util.UUID contactid;
        /**
         *  用户编号
         */
        public int usernumber;
        /**
         *  用户姓名
         */
        public String username;
        /**
         *  证件类型
         */
        public int identitycardtype;
        /**
         *  证件号码
         */
        public String identitycardno;
        /**
         *  性别
         */
        public int sex;
        /**
         *  出生日期
         */
        public java.util.Date birthday;
        /**
         *  MSN
         */
        public String msn;
        /**
         *  QQ
         */
        public String qq;
        /**
         *  国家编号
         */
        public int countryid;
        /**
         *  省份编号
         */
        public int provinceid;
        /**
         *  城市编号
         */
        public int cityid;
        /**
         *  地址
         */
        public String address;
        /**
         * 邮政编码
         */
        public String postcode;
        /**
         *  电子邮件
         */
        public String email;
        /**
         *  手机号码
         */
        public String mobile;
        /**
         *  固定电话
         */
        public String landline;
        /**
         *  公司名称
         */
        public String company;
        /**
         *  个性签名
         */
        public String personality;
        /**
         *  LOGO 地址
         */
        public String logourl;
        /**
         *  兴趣爱好代码
         */
        public String interestcode;
        /**
         * 其他兴趣爱好
         */
        public String otherinterest;
        /**
         * 推荐人号码
         */
        public int recommendusernumber;
        /**
         *  注册时间
         */
        public java.util.Date registertime;
        /**
         *  职位名称
         */
        public String position;
        /**
         * 服务公司
         */
        public String workingcompany;
        /**
         *  备注
         */
        public String remark;
        /**
         *  县编号
         */
        public int countyid;
        /**
         *  客服编号
         */
        public int serviceid;
        /**
         *  信息源编号
         */
        public int infoid;
        /**
         *  行业
         */
        public int industry;
        /**
         * Written last in the payload, after industry.
         */
        public DictionaryObj [] backupfields;
        
    }
    
    

    /**
     * Wire order follows the field order below, ending with backupfields.
     */
    public class UserSubscribeObj {
        /**
         *  用户编号
         */
        public int usernumber;
        /**
         *  结点ID
         */
        public java.util.UUID nodeid;
        /**
         *  结点编号
         */
        public String nodecode;
        /**
         *  订阅时间
         */
        public java.util.Date subscribetime;
        /**
         *  下次推送时间
         */
        public java.util.Date nextpushtime;
        /**
         * 企业代码
         */
        public int enterprisenumber;
        /**
         *  备用
         */
        public DictionaryObj [] backupfields;
        
    }
    
    

    /**
     * Wire order follows the field order below, ending with backupfields.
     */
    public class UpdateSoftwareObj {
        /**
         *  升级ID
         */
        public java.util.UUID updatesoftwareid;
        /**
         *  客户端类型NO
         */
        public int clienttypeno;
        /**
         *  客户端类型名称
         */
        public String clienttypename;
        /**
         *  客户端版本号
         */
        public int versionno;
        /**
         *  客户端版本名称
         */
        public String versionname;
        /**
         *  升级包的路径
         */
        public String updateurl;
        /**
         *  是否强制更新
         */
        public boolean enforceupdate;
        /**
         *  最后更新时间
         */
        public java.util.Date lastupdatetime;
        /**
         *  动态编译号(Build)
         */
        public int buildno;
        /**
         *  版本状态
         */
        public int versionstatus;
        /**
         *  备用
         */
        public DictionaryObj [] backupfields;
        
    }
    
    

    /**
     * Unlike the other records, this one has no backup fields, so its payload ends with sendtype.
     */
    public class UserStatusObj {
        /**
         *  用户编号
         */
        public int userNumber;
        /**
         *  上次登录时间
         */
        public java.util.Date lastlogintime;
        /**
         *  上次登出时间
         */
        public java.util.Date lastloginouttime;
        /**
         *  在线状态
         */
        public int online;
        /**
         *  客户端类型NO
         */
        public int clienttypeno;
        /**
         *  客户端版本号
         */
        public int clientversionno;
        /**
         *  客户端编译号
         */
        public int clientbuildno;
        /**
         *  客户端类型名称
         */
        public String clienttypename;
        /**
         *  客户端版本名称
         */
        public String versionname;
        /**
         *  IMEI码
         */
        public String imei;
        /**
         *  IMSI码
         */
        public String imsi;
        /**
         *  日志时间
         */
        public java.util.Date logtime;
        /**
         *  日志内容
         */
        public String logcontent;
        /**
         *  PC或WEB
         */
        public String sendtype;
        
    }
    
    

    /**
     * A count outside 0 to 1,048,576 yields null. Otherwise each record is read with
     * getusersubscribeobj.
     */
    public static UserSubscribeObj[] getusersubscribeobjArray(ProtocolStream stream) {
        int nArraySize = stream.getInt32();
        UserSubscribeObj[] output = null;
        // At most 1024 * 1024 = 1,048,576 elements. A negative or larger count returns null
        // without reading any further bytes.
        if (nArraySize < 0 || nArraySize > 1024 * 1024) {         // 最多只有1M个的数组
            return output;
        }
        output = new UserSubscribeObj[nArraySize];
        // A non-zero count is followed directly by the records. Only a count of 0 is followed by
        // one flag byte: 1 means an empty array, any other value means the array was null.
        if (nArraySize > 0) {
            for (int i = 0; i < nArraySize; i++) {
                output[i] = getusersubscribeobj(stream);
            }
        } else if (stream.getByte() == 1) {     // 说明大小为0是合理的
            // Flag 1 means the writer had an empty array, so an empty array is returned rather
            // than null.
            output = new UserSubscribeObj[nArraySize];
        } else {
            // Any other flag means the writer had null.
            output = null;
        }

        return output;
    }

    public static UserSubscribeObj getusersubscribeobj(ProtocolStream stream) {
        UserSubscribeObj output = null;
        byte btHasValue = stream.getByte();
        int nLength = stream.getInt32();
        // A present object is written as byte 1 then int32 1, and a null one as byte 0 then int32
        // 0. Either value being non-zero counts as present. The int adds nothing beyond this
        // marker.
        if (btHasValue != 0 || nLength != 0) {
            // The payload length follows the two markers, so a present object spends 9 header
            // bytes (1 + 4 + 4) before its fields.
            nLength = stream.getInt32();
            // The limit is 10 * 1024 * 1024 = 10,485,760 bytes. A negative or larger length makes
            // this method return null.
            if (nLength >= 0 && nLength <= 10 * 1024 * 1024) {         // 超过10M的话就忽略掉不再读
                byte[] objData = new byte[nLength];
                stream.read(objData, 0, objData.length);
                // Fields are parsed from a separate buffer of exactly nLength bytes, so the outer
                // stream ends just past this object. Payload bytes after the last field read here
                // are ignored.
                ProtocolStream myStream = new ProtocolStream(objData);
                // The record classes are non-static inner classes, so each needs an enclosing
                // Entity instance. A new Entity is made here only to construct the record.
                Entity entityInstance = new Entity();
                output = entityInstance.new UserSubscribeObj();

                // Strings inside the payload must decode with the outer stream's encoding, or text
                // fields come out wrong.
                myStream.StringEncoding = stream.StringEncoding;

                // Fields are read by position, not by name. Order and types must match
                // write(ProtocolStream, UserSubscribeObj) one for one.
                output.usernumber = myStream.getInt32();
                output.nodeid = myStream.getGuid();
                output.nodecode = myStream.getString();
                output.subscribetime = myStream.getDateTime();
                output.nextpushtime = myStream.getDateTime();
                output.enterprisenumber = myStream.getInt32();
                // Backup fields are the last item in the payload, as the writer puts them.
                output.backupfields = getdictionaryobjArray(myStream);

            }

        }

        return output;
    }


    public static void write(ProtocolStream stream,UserSubscribeObj [] input) {
        if (null != input) {
            // Example: null writes int32 0 then byte 0. An empty array writes int32 0 then byte 1.
            // Two elements write int32 2 followed by two object records and no flag byte.
            stream.write(input.length);
            if (input.length > 0) {
                for (int i = 0; i < input.length; i++) {
                    // Each element carries its own present/absent marker, so null entries come
                    // back as null entries.
                    Entity.write(stream, input[i]);
                }
            }else {     // 这里表明长度为0
                stream.writeByte((byte)1);
            }
        }else {

            // A null array is written as count 0 plus flag 0, which the reader turns back into
            // null instead of an empty array.
            stream.write(0);
            stream.writeByte((byte)0);
        }

    }

    public static void write(ProtocolStream stream,UserSubscribeObj input) {

        if (null != input) {
            stream.writeByte((byte)1);
            // This int is a presence marker only. The reader needs just one of this byte or this
            // int to be non-zero.
            stream.write(1);

            // Fields are written into a separate buffer first, so their total length can be
            // written ahead of them.
            ProtocolStream myStream = new ProtocolStream();
            // The nested buffer must use the outer encoding, matching what the reader copies onto
            // its own buffer.
            myStream.StringEncoding = stream.StringEncoding;

            // Order and types here define the wire layout, and getusersubscribeobj reads the same
            // sequence. Add, remove or reorder fields in both together.
            myStream.write(input.usernumber);
            myStream.write(input.nodeid);
            myStream.write(input.nodecode);
            myStream.write(input.subscribetime);
            myStream.write(input.nextpushtime);
            myStream.write(input.enterprisenumber);
            // Backup fields go last, and the reader takes them from the end of the payload.
            Entity.write(myStream, input.backupfields);


            // The length prefix lets the reader cut out exactly this payload. The reader returns
            // null for any length above 10,485,760 bytes.
            stream.write((int)myStream.getLength());
            stream.write(myStream.toArray(), 0, (int)myStream.getLength());

        }else {
            // Null writes byte 0 and int32 0 with no length and no payload, 5 bytes in all.
            stream.writeByte((byte)0);
            stream.write(0);
        }
    }

    /**
     * Same array framing as getusersubscribeobjArray.
     */
    public static UserStatusObj[] getuserstatusobjArray(ProtocolStream stream) {
        int nArraySize = stream.getInt32();
        UserStatusObj[] output = null;
        if (nArraySize < 0 || nArraySize > 1024 * 1024) {         // 最多只有1M个的数组
            return output;
        }
        output = new UserStatusObj[nArraySize];
        if (nArraySize > 0) {
            for (int i = 0; i < nArraySize; i++) {
                output[i] = getuserstatusobj(stream);
            }
        } else if (stream.getByte() == 1) {     // 说明大小为0是合理的
            output = new UserStatusObj[nArraySize];
        } else {
            output = null;
        }

        return output;
    }

    /**
     * Same framing as getusersubscribeobj. The payload holds only the fields listed below.
     */
    public static UserStatusObj getuserstatusobj(ProtocolStream stream) {
        UserStatusObj output = null;
        byte btHasValue = stream.getByte();
        int nLength = stream.getInt32();
        if (btHasValue != 0 || nLength != 0) {
            nLength = stream.getInt32();
            if (nLength >= 0 && nLength <= 10 * 1024 * 1024) {         // 超过10M的话就忽略掉不再读
                byte[] objData = new byte[nLength];
                stream.read(objData, 0, objData.length);
                ProtocolStream myStream = new ProtocolStream(objData);
                Entity entityInstance = new Entity();
                output = entityInstance.new UserStatusObj();

                myStream.StringEncoding = stream.StringEncoding;

                // Read order must match write(ProtocolStream, UserStatusObj). Nothing follows
                // sendtype in this payload.
                output.userNumber = myStream.getInt32();
                output.lastlogintime = myStream.getDateTime();
                output.lastloginouttime = myStream.getDateTime();
                output.online = myStream.getInt32();
                output.clienttypeno = myStream.getInt32();
                output.clientversionno = myStream.getInt32();
                output.clientbuildno = myStream.getInt32();
                output.clienttypename = myStream.getString();
                output.versionname = myStream.getString();
                output.imei = myStream.getString();
                output.imsi = myStream.getString();
                output.logtime = myStream.getDateTime();
                output.logcontent = myStream.getString();
                output.sendtype = myStream.getString();

            }

        }

        return output;
    }


    public static void write(ProtocolStream stream,UserStatusObj [] input) {
        if (null != input) {
            stream.write(input.length);
            if (input.length > 0) {
                for (int i = 0; i < input.length; i++) {
                    Entity.write(stream, input[i]);
                }
            }else {     // 这里表明长度为0
                stream.writeByte((byte)1);
            }
        }else {

            stream.write(0);
            stream.writeByte((byte)0);
        }

    }

    public static void write(ProtocolStream stream,UserStatusObj input) {

        if (null != input) {
            stream.writeByte((byte)1);
            stream.write(1);

            ProtocolStream myStream = new ProtocolStream();
            myStream.StringEncoding = stream.StringEncoding;

            // This layout has no backup fields. Order and types must match getuserstatusobj.
            myStream.write(input.userNumber);
            myStream.write(input.lastlogintime);
            myStream.write(input.lastloginouttime);
            myStream.write(input.online);
            myStream.write(input.clienttypeno);
            myStream.write(input.clientversionno);
            myStream.write(input.clientbuildno);
            myStream.write(input.clienttypename);
            myStream.write(input.versionname);
            myStream.write(input.imei);
            myStream.write(input.imsi);
            myStream.write(input.logtime);
            myStream.write(input.logcontent);
            myStream.write(input.sendtype);


            stream.write((int)myStream.getLength());
            stream.write(myStream.toArray(), 0, (int)myStream.getLength());

        }else {
            stream.writeByte((byte)0);
            stream.write(0);
        }
    }

    /**
     * Same array framing as getusersubscribeobjArray.
     */
    public static UserSettingsObj[] getusersettingsobjArray(ProtocolStream stream) {
        int nArraySize = stream.getInt32();
        UserSettingsObj[] output = null;
        if (nArraySize < 0 || nArraySize > 1024 * 1024) {         // 最多只有1M个的数组
            return output;
        }
        output = new UserSettingsObj[nArraySize];
        if (nArraySize > 0) {
            for (int i = 0; i < nArraySize; i++) {
                output[i] = getusersettingsobj(stream);
            }
        } else if (stream.getByte() == 1) {     // 说明大小为0是合理的
            output = new UserSettingsObj[nArraySize];
        } else {
            output = null;
        }

        return output;
    }

    /**
     * Same framing as getusersubscribeobj: marker byte, marker int32, then a payload length of at
     * most 10,485,760 bytes.
     */
    public static UserSettingsObj getusersettingsobj(ProtocolStream stream) {
        UserSettingsObj output = null;
        byte btHasValue = stream.getByte();
        int nLength = stream.getInt32();
        if (btHasValue != 0 || nLength != 0) {
            nLength = stream.getInt32();
            if (nLength >= 0 && nLength <= 10 * 1024 * 1024) {         // 超过10M的话就忽略掉不再读
                byte[] objData = new byte[nLength];
                stream.read(objData, 0, objData.length);
                ProtocolStream myStream = new ProtocolStream(objData);
                Entity entityInstance = new Entity();
                output = entityInstance.new UserSettingsObj();

                myStream.StringEncoding = stream.StringEncoding;

                output.usernumber = myStream.getInt32();
                output.mobile = myStream.getInt32();
                output.userinfo = myStream.getInt32();
                output.other = myStream.getInt32();
                output.advertise = myStream.getInt32();
                output.resetpasswordmodel = myStream.getInt32();
                // autoupdate is the only boolean in this record. Its type must stay the same here
                // and in the writer, or every later field shifts.
                output.autoupdate = myStream.getBoolean();
                output.defaultview = myStream.getGuid();
                output.backupfields = getdictionaryobjArray(myStream);

            }

        }

        return output;
    }


    public static void write(ProtocolStream stream,UserSettingsObj [] input) {
        if (null != input) {
            stream.write(input.length);
            if (input.length > 0) {
                for (int i = 0; i < input.length; i++) {
                    Entity.write(stream, input[i]);
                }
            }else {     // 这里表明长度为0
                stream.writeByte((byte)1);
            }
        }else {

            stream.write(0);
            stream.writeByte((byte)0);
        }

    }

    /**
     * Field order here must match getusersettingsobj, with backup fields last.
     */
    public static void write(ProtocolStream stream,UserSettingsObj input) {

        if (null != input) {
            stream.writeByte((byte)1);
            stream.write(1);

            ProtocolStream myStream = new ProtocolStream();
            myStream.StringEncoding = stream.StringEncoding;

            myStream.write(input.usernumber);
            myStream.write(input.mobile);
            myStream.write(input.userinfo);
            myStream.write(input.other);
            myStream.write(input.advertise);
            myStream.write(input.resetpasswordmodel);
            // Must stay a boolean to match getBoolean in getusersettingsobj.
            myStream.write(input.autoupdate);
            myStream.write(input.defaultview);
            Entity.write(myStream, input.backupfields);


            stream.write((int)myStream.getLength());
            stream.write(myStream.toArray(), 0, (int)myStream.getLength());

        }else {
            stream.writeByte((byte)0);
            stream.write(0);
        }
    }

    /**
     * Same array framing as getusersubscribeobjArray.
     */
    public static UserRoleObj[] getuserroleobjArray(ProtocolStream stream) {
        int nArraySize = stream.getInt32();
        UserRoleObj[] output = null;
        if (nArraySize < 0 || nArraySize > 1024 * 1024) {         // 最多只有1M个的数组
            return output;
        }
        output = new UserRoleObj[nArraySize];
        if (nArraySize > 0) {
            for (int i = 0; i < nArraySize; i++) {
                output[i] = getuserroleobj(stream);
            }
        } else if (stream.getByte() == 1) {     // 说明大小为0是合理的
            output = new UserRoleObj[nArraySize];
        } else {
            output = null;
        }

        return output;
    }

    /**
     * Same framing as the other record readers. Three GUIDs come first, then dates and ints
     * alternating.
     */
    public static UserRoleObj getuserroleobj(ProtocolStream stream) {
        UserRoleObj output = null;
        byte btHasValue = stream.getByte();
        int nLength = stream.getInt32();
        if (btHasValue != 0 || nLength != 0) {
            nLength = stream.getInt32();
            if (nLength >= 0 && nLength <= 10 * 1024 * 1024) {         // 超过10M的话就忽略掉不再读
                byte[] objData = new byte[nLength];
                stream.read(objData, 0, objData.length);
                ProtocolStream myStream = new ProtocolStream(objData);
                Entity entityInstance = new Entity();
                output = entityInstance.new UserRoleObj();

                myStream.StringEncoding = stream.StringEncoding;

                output.id = myStream.getGuid();
                output.contactid = myStream.getGuid();
                output.roleid = myStream.getGuid();
                output.createdate = myStream.getDateTime();
                output.createby = myStream.getInt32();
                output.update = myStream.getDateTime();
                output.updateby = myStream.getInt32();
                output.backupfields = getdictionaryobjArray(myStream);

            }

        }

        return output;
    }


    public static void write(ProtocolStream stream,UserRoleObj [] input) {
        if (null != input) {
            stream.write(input.length);
            if (input.length > 0) {
                for (int i = 0; i < input.length; i++) {
                    Entity.write(stream, input[i]);
                }
            }else {     // 这里表明长度为0
                stream.writeByte((byte)1);
            }
        }else {

            stream.write(0);
            stream.writeByte((byte)0);
        }

    }

    /**
     * Field order must match getuserroleobj: id, contactid, roleid, then create and update pairs,
     * then backup fields.
     */
    public static void write(ProtocolStream stream,UserRoleObj input) {

        if (null != input) {
            stream.writeByte((byte)1);
            stream.write(1);

            ProtocolStream myStream = new ProtocolStream();
            myStream.StringEncoding = stream.StringEncoding;

            myStream.write(input.id);
            myStream.write(input.contactid);
            myStream.write(input.roleid);
            myStream.write(input.createdate);
            myStream.write(input.createby);
            myStream.write(input.update);
            myStream.write(input.updateby);
            Entity.write(myStream, input.backupfields);


            stream.write((int)myStream.getLength());
            stream.write(myStream.toArray(), 0, (int)myStream.getLength());

        }else {
            stream.writeByte((byte)0);
            stream.write(0);
        }
    }

    /**
     * Same array framing as getusersubscribeobjArray.
     */
    public static UserInfoObj[] getuserinfoobjArray(ProtocolStream stream) {
        int nArraySize = stream.getInt32();
        UserInfoObj[] output = null;
        if (nArraySize < 0 || nArraySize > 1024 * 1024) {         // 最多只有1M个的数组
            return output;
        }
        output = new UserInfoObj[nArraySize];
        if (nArraySize > 0) {
            for (int i = 0; i < nArraySize; i++) {
                output[i] = getuserinfoobj(stream);
            }
        } else if (stream.getByte() == 1) {     // 说明大小为0是合理的
            output = new UserInfoObj[nArraySize];
        } else {
            output = null;
        }

        return output;
    }

    /**
     * A long run of mixed strings and ints. A single mismatch with the writer's order shifts every
     * field after it.
     */
    public static UserInfoObj getuserinfoobj(ProtocolStream stream) {
        UserInfoObj output = null;
        byte btHasValue = stream.getByte();
        int nLength = stream.getInt32();
        if (btHasValue != 0 || nLength != 0) {
            nLength = stream.getInt32();
            if (nLength >= 0 && nLength <= 10 * 1024 * 1024) {         // 超过10M的话就忽略掉不再读
                byte[] objData = new byte[nLength];
                stream.read(objData, 0, objData.length);
                ProtocolStream myStream = new ProtocolStream(objData);
                Entity entityInstance = new Entity();
                output = entityInstance.new UserInfoObj();

                myStream.StringEncoding = stream.StringEncoding;

                output.contactid = myStream.getGuid();
                output.usernumber = myStream.getInt32();
                output.username = myStream.getString();
                output.identitycardtype = myStream.getInt32();
                output.identitycardno = myStream.getString();
                output.sex = myStream.getInt32();
                output.birthday = myStream.getDateTime();
                output.msn = myStream.getString();
                output.qq = myStream.getString();
                output.countryid = myStream.getInt32();
                output.provinceid = myStream.getInt32();
                output.cityid = myStream.getInt32();
                output.address = myStream.getString();
                output.postcode = myStream.getString();
                output.email = myStream.getString();
                output.mobile = myStream.getString();
                output.landline = myStream.getString();
                output.company = myStream.getString();
                output.personality = myStream.getString();
                output.logourl = myStream.getString();
                output.interestcode = myStream.getString();
                output.otherinterest = myStream.getString();
                output.recommendusernumber = myStream.getInt32();
                output.registertime = myStream.getDateTime();
                output.position = myStream.getString();
                output.workingcompany = myStream.getString();
                output.remark = myStream.getString();
                output.countyid = myStream.getInt32();
                output.serviceid = myStream.getInt32();
                output.infoid = myStream.getInt32();
                output.industry = myStream.getInt32();
                output.backupfields = getdictionaryobjArray(myStream);

            }

        }

        return output;
    }


    public static void write(ProtocolStream stream,UserInfoObj [] input) {
        if (null != input) {
            stream.write(input.length);
            if (input.length > 0) {
                for (int i = 0; i < input.length; i++) {
                    Entity.write(stream, input[i]);
                }
            }else {     // 这里表明长度为0
                stream.writeByte((byte)1);
            }
        }else {

            stream.write(0);
            stream.writeByte((byte)0);
        }

    }

    /**
     * Field order must match getuserinfoobj exactly, from contactid to industry, then backup
     * fields.
     */
    public static void write(ProtocolStream stream,UserInfoObj input) {

        if (null != input) {
            stream.writeByte((byte)1);
            stream.write(1);

            ProtocolStream myStream = new ProtocolStream();
            myStream.StringEncoding = stream.StringEncoding;

            myStream.write(input.contactid);
            myStream.write(input.usernumber);
            myStream.write(input.username);
            myStream.write(input.identitycardtype);
            myStream.write(input.identitycardno);
            myStream.write(input.sex);
            myStream.write(input.birthday);
            myStream.write(input.msn);
            myStream.write(input.qq);
            myStream.write(input.countryid);
            myStream.write(input.provinceid);
            myStream.write(input.cityid);
            myStream.write(input.address);
            myStream.write(input.postcode);
            myStream.write(input.email);
            myStream.write(input.mobile);
            myStream.write(input.landline);
            myStream.write(input.company);
            myStream.write(input.personality);
            myStream.write(input.logourl);
            myStream.write(input.interestcode);
            myStream.write(input.otherinterest);
            myStream.write(input.recommendusernumber);
            myStream.write(input.registertime);
            myStream.write(input.position);
            myStream.write(input.workingcompany);
            myStream.write(input.remark);
            myStream.write(input.countyid);
            myStream.write(input.serviceid);
            myStream.write(input.infoid);
            myStream.write(input.industry);
            Entity.write(myStream, input.backupfields);


            stream.write((int)myStream.getLength());
            stream.write(myStream.toArray(), 0, (int)myStream.getLength());

        }else {
            stream.writeByte((byte)0);
            stream.write(0);
        }
    }

    /**
     * Same array framing as getusersubscribeobjArray.
     */
    public static UserGroupsObj[] getusergroupsobjArray(ProtocolStream stream) {
        int nArraySize = stream.getInt32();
        UserGroupsObj[] output = null;
        if (nArraySize < 0 || nArraySize > 1024 * 1024) {         // 最多只有1M个的数组
            return output;
        }
        output = new UserGroupsObj[nArraySize];
        if (nArraySize > 0) {
            for (int i = 0; i < nArraySize; i++) {
                output[i] = getusergroupsobj(stream);
            }
        } else if (stream.getByte() == 1) {     // 说明大小为0是合理的
            output = new UserGroupsObj[nArraySize];
        } else {
            output = null;
        }

        return output;
    }

    /**
     * Payload order is usernumber1, usernumber2, groupid, then backup fields.
     */
    public static UserGroupsObj getusergroupsobj(ProtocolStream stream) {
        UserGroupsObj output = null;
        byte btHasValue = stream.getByte();
        int nLength = stream.getInt32();
        if (btHasValue != 0 || nLength != 0) {
            nLength = stream.getInt32();
            if (nLength >= 0 && nLength <= 10 * 1024 * 1024) {         // 超过10M的话就忽略掉不再读
                byte[] objData = new byte[nLength];
                stream.read(objData, 0, objData.length);
                ProtocolStream myStream = new ProtocolStream(objData);
                Entity entityInstance = new Entity();
                output = entityInstance.new UserGroupsObj();

                myStream.StringEncoding = stream.StringEncoding;

                output.usernumber1 = myStream.getInt32();
                output.usernumber2 = myStream.getInt32();
                output.groupid = myStream.getGuid();
                output.backupfields = getdictionaryobjArray(myStream);

            }

        }

        return output;
    }


    public static void write(ProtocolStream stream,UserGroupsObj [] input) {
        if (null != input) {
            stream.write(input.length);
            if (input.length > 0) {
                for (int i = 0; i < input.length; i++) {
                    Entity.write(stream, input[i]);
                }
            }else {     // 这里表明长度为0
                stream.writeByte((byte)1);
            }
        }else {

            stream.write(0);
            stream.writeByte((byte)0);
        }

    }

    /**
     * Field order must match getusergroupsobj.
     */
    public static void write(ProtocolStream stream,UserGroupsObj input) {

        if (null != input) {
            stream.writeByte((byte)1);
            stream.write(1);

            ProtocolStream myStream = new ProtocolStream();
            myStream.StringEncoding = stream.StringEncoding;

            myStream.write(input.usernumber1);
            myStream.write(input.usernumber2);
            myStream.write(input.groupid);
            Entity.write(myStream, input.backupfields);


            stream.write((int)myStream.getLength());
            stream.write(myStream.toArray(), 0, (int)myStream.getLength());

        }else {
            stream.writeByte((byte)0);
            stream.write(0);
        }
    }

    /**
     * Same array framing as the other array writers: count, then records, with a flag byte only
     * for count 0 (1 for empty, 0 for null).
     */
    public static void write(ProtocolStream stream,UpdateSoftwareObj [] input) {
        if (null != input) {
            stream.write(input.length);
            if (input.length > 0) {
                for (int i = 0; i < input.length; i++) {
                    Entity.write(stream, input[i]);
                }
            }else {     // 这里表明长度为0
                stream.writeByte((byte)1);
            }
        }else {

            stream.write(0);
            stream.writeByte((byte)0);
        }

    }

    /**
     * The payload order below defines the layout that any reader of this record has to follow.
     */
    public static void write(ProtocolStream stream,UpdateSoftwareObj input) {

        if (null != input) {
            stream.writeByte((byte)1);
            stream.write(1);

            ProtocolStream myStream = new ProtocolStream();
            myStream.StringEncoding = stream.StringEncoding;

            myStream.write(input.updatesoftwareid);
            myStream.write(input.clienttypeno);
            myStream.write(input.clienttypename);
            myStream.write(input.versionno);
            myStream.write(input.versionname);
            myStream.write(input.updateurl);
            myStream.write(input.enforceupdate);
            myStream.write(input.lastupdatetime);
            myStream.write(input.buildno);
            myStream.write(input.versionstatus);
            Entity.write(myStream, input.backupfields);


            stream.write((int)myStream.getLength());
            stream.write(myStream.toArray(), 0, (int)myStream.getLength());

        }else {
            stream.writeByte((byte)0);
            stream.write(0);
        }
    }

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

    /**
     * The wire order written by write(ProtocolStream, InformationObj) follows this declaration
     * order. Keep the two in step when adding or moving fields.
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
        public UUID infoprocessid;
        public String twodimensioncode;
        public DictionaryObj[] backupfields;
    }

    /**
     * logtime and createtime are strings here, while the other records use Date. Their serializers
     * use the string read and write for them.
     */
    public class LogObj {
        public UUID logid;
        public UUID logrefid;
        public int enterprisenumber;
        public int usernumber;
        public String usermobile;
        public UUID sessionid;
        public String imsi;
        public String imei;
        public String receivenumber;
        public String content;
        public String deviceip;
        public String devicename;
        public int logsource;
        public String logtime;
        public String createtime;
        public int logtype;
        public String systemcode;
        public DataObj[] backup;
    }

    /**
     * All fields except backupfields go on the wire as int32, in declaration order.
     */
    public class MCBObj {
        public int stationcode;
        public int operatorcode;
        public int areacode;
        public int longitude;
        public int latitude;
        public DictionaryObj[] backupfields;
    }

    public class MCBStationDataObj {
        public int stationcode;
        public int operatorcode;
        public int areacode;
        public int usernumber;
        public Date recordtime;
        public int signalstrength;
        public DictionaryObj[] backupfields;
    }

    public class MenulistObj {
        // 编号
        public UUID menuid;
        // 系统代码
        public String systemcode;
        // 菜单编码
        public String menucode;
        // 菜单名称
        public String menuname;
        // 菜单类型名称
        public String typename;
        // 状态
        public int status;
        // 创建日期
        public Date creatdate;
        // 创建人
        public int createby;
        // 最近更新时间
        public Date updatedate;
        // 最近更新人
        public int updateby;
        // 备注
        public String remark;
        public DictionaryObj[] backupfields;
    }

    /**
     * backupfields is DataObj[] in this record and is serialized with the DataObj array read and
     * write.
     */
    public class MessageAttachmentObj {
        public UUID messageattachmentid;
        public String name;
        public String mimetype;
        public String url;
        public DataObj[] backupfields;

    }

    /**
     * The serializers read and write these fields in declaration order, so reordering them here
     * breaks compatibility with existing data.
     */
    public class MessageInstanceObj {
        public UUID messageid;
        public String title;
        public String content;
        public int sender;
        public int receiver;
        public Date sendtime;
        public Date replytime;

        public int readstatus;
        public int status;
        public int important;

        public int security;
        public int messagetype;
        public UUID parentmessageid;
        public int targettype;
        public UUID extendid;
        public int enterprisenumber;
        public DictionaryObj[] backupfields;
    }

    /**
     * Reads one framed MessageValueObj: a flag byte, an int32, then an int32 body length and the
     * body. Returns null for a null record or an oversized body.
     */
    public static MessageValueObj getmessagevalueobj(ProtocolStream clsPStream) {
        MessageValueObj clsValue = null;
        int bytClass, intLength, intTempLength = 0;
        ProtocolStream clsTempPStream = null;
        byte[] bytbuff = null;

        bytClass = clsPStream.getByte();
        intLength = clsPStream.getInt32();

        // A record is present when either header value is nonzero. The writers emit byte 1 and int
        // 1 for an object, and byte 0 and int 0 for null, so a null record has no length or body
        // after its header.
        if (bytClass != 0 || intLength != 0) {
            intTempLength = clsPStream.getInt32();
            // Bodies longer than 10 * 1024 * 1024 = 10,485,760 bytes are not parsed, and the
            // method returns null.
            if (intTempLength <= 10 * 1024 * 1024) {
                bytbuff = new byte[intTempLength];
                clsPStream.read(bytbuff, 0, intTempLength);
                // Fields are read from a separate stream over the copied body, so the field reads
                // below touch only those intTempLength bytes and not the outer stream.
                clsTempPStream = new ProtocolStream(bytbuff);
                // These are inner, non-static classes, so each instance needs an enclosing Entity.
                // A fresh Entity is created only to serve as that outer instance.
                clsValue = new Entity().new MessageValueObj();
                // The body stream takes the outer stream's encoding so that strings decode the
                // same way they were encoded by the writer.
                clsTempPStream.StringEncoding = clsPStream.StringEncoding;

                clsValue.mappingkey = clsTempPStream.getString();
                clsValue.formid = clsTempPStream.getGuid();
                clsValue.mappingvalue = clsTempPStream.getString();
                clsValue.backupfields = getdictionaryobjArray(clsTempPStream);
            }
        }
        return clsValue;
    }

    /**
     * Reads an int32 count followed by that many framed records. A zero count is followed by a
     * marker byte: 1 gives an empty array, any other value gives null.
     */
    public static MessageValueObj[] getmessagevalueobjArray(ProtocolStream clsPStream) {
        int intLength;
        int bytObject;
        MessageValueObj[] clsValue = null;


        intLength = clsPStream.getInt32();
        // Counts above 1048576 (2^20 elements) return null without reading any elements.
        if (intLength > 1048576) {
            clsValue = null;
        } else {
            clsValue = new MessageValueObj[intLength];
            if (intLength > 0) {

                for (int i = 0; i < intLength; i++) {
                    clsValue[i] = getmessagevalueobj(clsPStream);
                }
            } else {
                // The marker byte follows only a zero count. Nonzero counts go straight into
                // elements with no marker.
                bytObject = clsPStream.getByte();
                if (bytObject == 1) {
                    clsValue = new MessageValueObj[0];
                } else {
                    clsValue = null;
                }
            }
        }
        return clsValue;
    }

    /**
     * Writes an int32 count and then each element framed on its own. The count-0 cases add a
     * marker byte so null and empty arrays stay distinct.
     */
    public static void write(ProtocolStream clsPStream, MessageInstanceObj[] clsValue) {
        if (clsValue != null) {
            clsPStream.write(clsValue.length);
            if (clsValue.length > 0) {

                for (int i = 0; i < clsValue.length; i++) {
                    write(clsPStream, clsValue[i]);
                }
            } else {
                // Marker 1 after a zero count lets the reader return an empty array instead of
                // null.
                clsPStream.writeByte((byte) 1);
            }
        } else {
            // On the wire, null is count 0 with marker 0, an empty array is count 0 with marker 1,
            // and three items are count 3 followed by three framed records with no marker.
            clsPStream.write(0);
            clsPStream.writeByte((byte) 0);
        }
    }

    /**
     * Writes one framed record: flag byte 1, int 1, the body length, then the body. Null writes
     * only byte 0 and int 0, which the reader treats as absent.
     */
    public static void write(ProtocolStream clsPStream, MessageInstanceObj clsValue) {
        ProtocolStream clsTempPStream = null;
        if (clsValue != null) {
            clsPStream.writeByte((byte) 1);
            clsPStream.write(1);

            // The body is built in its own stream first because its byte length has to be written
            // ahead of it.
            clsTempPStream = new ProtocolStream();
            clsTempPStream.StringEncoding = clsPStream.StringEncoding;

            // The body carries no field tags. Fields are matched purely by position, so this order
            // must stay identical to getmessageinstanceobj.
            clsTempPStream.write(clsValue.messageid);
            clsTempPStream.write(clsValue.title);
            clsTempPStream.write(clsValue.content);
            clsTempPStream.write(clsValue.sender);
            clsTempPStream.write(clsValue.receiver);
            clsTempPStream.write(clsValue.sendtime);
            clsTempPStream.write(clsValue.replytime);
            clsTempPStream.write(clsValue.readstatus);
            clsTempPStream.write(clsValue.status);
            clsTempPStream.write(clsValue.important);
            clsTempPStream.write(clsValue.security);
            clsTempPStream.write(clsValue.messagetype);
            clsTempPStream.write(clsValue.parentmessageid);
            clsTempPStream.write(clsValue.targettype);
            clsTempPStream.write(clsValue.extendid);
            clsTempPStream.write(clsValue.enterprisenumber);
            write(clsTempPStream, clsValue.backupfields);

            // The prefix and the copied bytes both use getLength, so the length the reader sees
            // always equals the number of body bytes that follow.
            clsPStream.write((int) clsTempPStream.getLength());
            clsPStream.write(clsTempPStream.toArray(), 0, (int) clsTempPStream.getLength());
        } else {
            // No length follows, matching the reader, which reads a length only when the header is
            // nonzero.
            clsPStream.writeByte((byte) 0);
            clsPStream.write(0);
        }
    }

    /**
     * Reads one framed MessageInstanceObj written by write(ProtocolStream, MessageInstanceObj).
     * Returns null for a null record or a body over the size limit.
     */
    public static MessageInstanceObj getmessageinstanceobj(ProtocolStream clsPStream) {
        MessageInstanceObj clsValue = null;
        int bytClass, intLength, intTempLength = 0;
        ProtocolStream clsTempPStream = null;
        byte[] bytbuff = null;

        bytClass = clsPStream.getByte();
        intLength = clsPStream.getInt32();

        if (bytClass != 0 || intLength != 0) {
            intTempLength = clsPStream.getInt32();
            if (intTempLength <= 10 * 1024 * 1024) {
                bytbuff = new byte[intTempLength];
                clsPStream.read(bytbuff, 0, intTempLength);
                clsTempPStream = new ProtocolStream(bytbuff);
                clsValue = new Entity().new MessageInstanceObj();
                clsTempPStream.StringEncoding = clsPStream.StringEncoding;

                // Reads in exactly the order the writer emits: messageid, title, content, the int
                // fields, both dates, and backupfields last.
                clsValue.messageid = clsTempPStream.getGuid();
                clsValue.title = clsTempPStream.getString();
                clsValue.content = clsTempPStream.getString();
                clsValue.sender = clsTempPStream.getInt32();
                clsValue.receiver = clsTempPStream.getInt32();
                clsValue.sendtime = clsTempPStream.getDateTime();
                clsValue.replytime = clsTempPStream.getDateTime();
                clsValue.readstatus = clsTempPStream.getInt32();
                clsValue.status = clsTempPStream.getInt32();
                clsValue.important = clsTempPStream.getInt32();
                clsValue.security = clsTempPStream.getInt32();
                clsValue.messagetype = clsTempPStream.getInt32();
                clsValue.parentmessageid = clsTempPStream.getGuid();
                clsValue.targettype = clsTempPStream.getInt32();
                clsValue.extendid = clsTempPStream.getGuid();
                clsValue.enterprisenumber = clsTempPStream.getInt32();
                clsValue.backupfields = getdictionaryobjArray(clsTempPStream);
            }
        }
        return clsValue;
    }

    /**
     * Same count-and-marker layout as the other array readers, with elements read by
     * getmessageinstanceobj.
     */
    public static MessageInstanceObj[] getmessageinstanceobjArray(ProtocolStream clsPStream) {
        int intLength;
        int bytObject;
        MessageInstanceObj[] clsValue = null;


        intLength = clsPStream.getInt32();
        if (intLength > 1048576) {
            clsValue = null;
        } else {
            clsValue = new MessageInstanceObj[intLength];
            if (intLength > 0) {

                for (int i = 0; i < intLength; i++) {
                    // Each element carries its own header, so a null element written as byte 0 and
                    // int 0 comes back as a null slot in the array.
                    clsValue[i] = getmessageinstanceobj(clsPStream);
                }
            } else {
                bytObject = clsPStream.getByte();
                if (bytObject == 1) {
                    clsValue = new MessageInstanceObj[0];
                } else {
                    clsValue = null;
                }
            }
        }
        return clsValue;
    }

    public static void write(ProtocolStream clsPStream, MessageAttachmentObj[] clsValue) {
        if (clsValue != null) {
            clsPStream.write(clsValue.length);
            if (clsValue.length > 0) {

                for (int i = 0; i < clsValue.length; i++) {
                    write(clsPStream, clsValue[i]);
                }
            } else {
                clsPStream.writeByte((byte) 1);
            }
        } else {
            clsPStream.write(0);
            clsPStream.writeByte((byte) 0);
        }
    }

    /**
     * Same framing as the other record writers. Here backupfields is a DataObj[], not a
     * DictionaryObj[], so a different array overload handles it.
     */
    public static void write(ProtocolStream clsPStream, MessageAttachmentObj clsValue) {
        ProtocolStream clsTempPStream = null;
        if (clsValue != null) {
            clsPStream.writeByte((byte) 1);
            clsPStream.write(1);

            clsTempPStream = new ProtocolStream();
            clsTempPStream.StringEncoding = clsPStream.StringEncoding;

            clsTempPStream.write(clsValue.messageattachmentid);
            clsTempPStream.write(clsValue.name);
            clsTempPStream.write(clsValue.mimetype);
            clsTempPStream.write(clsValue.url);
            // The reader takes this field with getdataobjArray. Changing the field's type means
            // changing both sides.
            write(clsTempPStream, clsValue.backupfields);

            clsPStream.write((int) clsTempPStream.getLength());
            clsPStream.write(clsTempPStream.toArray(), 0, (int) clsTempPStream.getLength());
        } else {
            clsPStream.writeByte((byte) 0);
            clsPStream.write(0);
        }
    }

    public static MessageAttachmentObj getmessageattachmentobj(ProtocolStream clsPStream) {
        MessageAttachmentObj clsValue = null;
        int bytClass, intLength, intTempLength = 0;
        ProtocolStream clsTempPStream = null;
        byte[] bytbuff = null;

        bytClass = clsPStream.getByte();
        intLength = clsPStream.getInt32();

        if (bytClass != 0 || intLength != 0) {
            intTempLength = clsPStream.getInt32();
            if (intTempLength <= 10 * 1024 * 1024) {
                bytbuff = new byte[intTempLength];
                clsPStream.read(bytbuff, 0, intTempLength);
                clsTempPStream = new ProtocolStream(bytbuff);
                clsValue = new Entity().new MessageAttachmentObj();
                clsTempPStream.StringEncoding = clsPStream.StringEncoding;

                clsValue.messageattachmentid = clsTempPStream.getGuid();
                clsValue.name = clsTempPStream.getString();
                clsValue.mimetype = clsTempPStream.getString();
                clsValue.url = clsTempPStream.getString();
                // This is getdataobjArray because MessageAttachmentObj.backupfields is DataObj[],
                // while most other records here use getdictionaryobjArray.
                clsValue.backupfields = getdataobjArray(clsTempPStream);
            }
        }
        return clsValue;
    }

    /**
     * Same count-and-marker layout as the other array readers, with elements read by
     * getmessageattachmentobj.
     */
    public static MessageAttachmentObj[] getmessageattachmentobjArray(ProtocolStream clsPStream) {
        int intLength;
        int bytObject;
        MessageAttachmentObj[] clsValue = null;


        intLength = clsPStream.getInt32();
        if (intLength > 1048576) {
            clsValue = null;
        } else {
            clsValue = new MessageAttachmentObj[intLength];
            if (intLength > 0) {

                for (int i = 0; i < intLength; i++) {
                    clsValue[i] = getmessageattachmentobj(clsPStream);
                }
            } else {
                bytObject = clsPStream.getByte();
                if (bytObject == 1) {
                    clsValue = new MessageAttachmentObj[0];
                } else {
                    clsValue = null;
                }
            }
        }
        return clsValue;
    }

    public static void write(ProtocolStream clsPStream, MenulistObj[] clsValue) {
        if (clsValue != null) {
            clsPStream.write(clsValue.length);
            if (clsValue.length > 0) {

                for (int i = 0; i < clsValue.length; i++) {
                    write(clsPStream, clsValue[i]);
                }
            } else {
                clsPStream.writeByte((byte) 1);
            }
        } else {
            clsPStream.write(0);
            clsPStream.writeByte((byte) 0);
        }
    }

    /**
     * The body order is menuid, the four strings, status, creatdate, createby, updatedate,
     * updateby, remark, then backupfields. getmenulistobj reads in the same order.
     */
    public static void write(ProtocolStream clsPStream, MenulistObj clsValue) {
        ProtocolStream clsTempPStream = null;
        if (clsValue != null) {
            clsPStream.writeByte((byte) 1);
            clsPStream.write(1);

            clsTempPStream = new ProtocolStream();
            clsTempPStream.StringEncoding = clsPStream.StringEncoding;

            clsTempPStream.write(clsValue.menuid);
            clsTempPStream.write(clsValue.systemcode);
            clsTempPStream.write(clsValue.menucode);
            clsTempPStream.write(clsValue.menuname);
            clsTempPStream.write(clsValue.typename);
            clsTempPStream.write(clsValue.status);
            clsTempPStream.write(clsValue.creatdate);
            clsTempPStream.write(clsValue.createby);
            clsTempPStream.write(clsValue.updatedate);
            clsTempPStream.write(clsValue.updateby);
            clsTempPStream.write(clsValue.remark);
            write(clsTempPStream, clsValue.backupfields);

            clsPStream.write((int) clsTempPStream.getLength());
            clsPStream.write(clsTempPStream.toArray(), 0, (int) clsTempPStream.getLength());
        } else {
            clsPStream.writeByte((byte) 0);
            clsPStream.write(0);
        }
    }

    /**
     * Reads one framed MenulistObj. The field order must match write(ProtocolStream, MenulistObj).
     */
    public static MenulistObj getmenulistobj(ProtocolStream clsPStream) {
        MenulistObj clsValue = null;
        int bytClass, intLength, intTempLength = 0;
        ProtocolStream clsTempPStream = null;
        byte[] bytbuff = null;

        bytClass = clsPStream.getByte();
        intLength = clsPStream.getInt32();

        if (bytClass != 0 || intLength != 0) {
            intTempLength = clsPStream.getInt32();
            if (intTempLength <= 10 * 1024 * 1024) {
                bytbuff = new byte[intTempLength];
                clsPStream.read(bytbuff, 0, intTempLength);
                clsTempPStream = new ProtocolStream(bytbuff);
                clsValue = new Entity().new MenulistObj();
                clsTempPStream.StringEncoding = clsPStream.StringEncoding;

                clsValue.menuid = clsTempPStream.getGuid();
                clsValue.systemcode = clsTempPStream.getString();
                clsValue.menucode = clsTempPStream.getString();
                clsValue.menuname = clsTempPStream.getString();
                clsValue.typename = clsTempPStream.getString();
                clsValue.status = clsTempPStream.getInt32();
                clsValue.creatdate = clsTempPStream.getDateTime();
                clsValue.createby = clsTempPStream.getInt32();
                clsValue.updatedate = clsTempPStream.getDateTime();
                clsValue.updateby = clsTempPStream.getInt32();
                clsValue.remark = clsTempPStream.getString();
                clsValue.backupfields = getdictionaryobjArray(clsTempPStream);
            }
        }
        return clsValue;
    }

    /**
     * Same count-and-marker layout as the other array readers, with elements read by
     * getmenulistobj.
     */
    public static MenulistObj[] getmenulistobjArray(ProtocolStream clsPStream) {
        int intLength;
        int bytObject;
        MenulistObj[] clsValue = null;


        intLength = clsPStream.getInt32();
        if (intLength > 1048576) {
            clsValue = null;
        } else {
            clsValue = new MenulistObj[intLength];
            if (intLength > 0) {

                for (int i = 0; i < intLength; i++) {
                    clsValue[i] = getmenulistobj(clsPStream);
                }
            } else {
                bytObject = clsPStream.getByte();
                if (bytObject == 1) {
                    clsValue = new MenulistObj[0];
                } else {
                    clsValue = null;
                }
            }
        }
        return clsValue;
    }

    public static void write(ProtocolStream clsPStream, MCBStationDataObj[] clsValue) {
        if (clsValue != null) {
            clsPStream.write(clsValue.length);
            if (clsValue.length > 0) {

                for (int i = 0; i < clsValue.length; i++) {
                    write(clsPStream, clsValue[i]);
                }
            } else {
                clsPStream.writeByte((byte) 1);
            }
        } else {
            clsPStream.write(0);
            clsPStream.writeByte((byte) 0);
        }
    }

    /**
     * The body is four int32 fields, recordtime, signalstrength, then backupfields.
     * getmcbstationdataobj depends on this exact order.
     */
    public static void write(ProtocolStream clsPStream, MCBStationDataObj clsValue) {
        ProtocolStream clsTempPStream = null;
        if (clsValue != null) {
            clsPStream.writeByte((byte) 1);
            clsPStream.write(1);

            clsTempPStream = new ProtocolStream();
            clsTempPStream.StringEncoding = clsPStream.StringEncoding;

            clsTempPStream.write(clsValue.stationcode);
            clsTempPStream.write(clsValue.operatorcode);
            clsTempPStream.write(clsValue.areacode);
            clsTempPStream.write(clsValue.usernumber);
            clsTempPStream.write(clsValue.recordtime);
            clsTempPStream.write(clsValue.signalstrength);
            write(clsTempPStream, clsValue.backupfields);

            clsPStream.write((int) clsTempPStream.getLength());
            clsPStream.write(clsTempPStream.toArray(), 0, (int) clsTempPStream.getLength());
        } else {
            clsPStream.writeByte((byte) 0);
            clsPStream.write(0);
        }
    }

    /**
     * Reads one framed MCBStationDataObj in the order its writer emits.
     */
    public static MCBStationDataObj getmcbstationdataobj(ProtocolStream clsPStream) {
        MCBStationDataObj clsValue = null;
        int bytClass, intLength, intTempLength = 0;
        ProtocolStream clsTempPStream = null;
        byte[] bytbuff = null;

        bytClass = clsPStream.getByte();
        intLength = clsPStream.getInt32();

        if (bytClass != 0 || intLength != 0) {
            intTempLength = clsPStream.getInt32();
            if (intTempLength <= 10 * 1024 * 1024) {
                bytbuff = new byte[intTempLength];
                clsPStream.read(bytbuff, 0, intTempLength);
                clsTempPStream = new ProtocolStream(bytbuff);
                clsValue = new Entity().new MCBStationDataObj();
                clsTempPStream.StringEncoding = clsPStream.StringEncoding;

                clsValue.stationcode = clsTempPStream.getInt32();
                clsValue.operatorcode = clsTempPStream.getInt32();
                clsValue.areacode = clsTempPStream.getInt32();
                clsValue.usernumber = clsTempPStream.getInt32();
                clsValue.recordtime = clsTempPStream.getDateTime();
                clsValue.signalstrength = clsTempPStream.getInt32();
                clsValue.backupfields = getdictionaryobjArray(clsTempPStream);
            }
        }
        return clsValue;
    }

    /**
     * Same count-and-marker layout as the other array readers, with elements read by
     * getmcbstationdataobj.
     */
    public static MCBStationDataObj[] getmcbstationdataobjArray(ProtocolStream clsPStream) {
        int intLength;
        int bytObject;
        MCBStationDataObj[] clsValue = null;


        intLength = clsPStream.getInt32();
        if (intLength > 1048576) {
            clsValue = null;
        } else {
            clsValue = new MCBStationDataObj[intLength];
            if (intLength > 0) {

                for (int i = 0; i < intLength; i++) {
                    clsValue[i] = getmcbstationdataobj(clsPStream);
                }
            } else {
                bytObject = clsPStream.getByte();
                if (bytObject == 1) {
                    clsValue = new MCBStationDataObj[0];
                } else {
                    clsValue = null;
                }
            }
        }
        return clsValue;
    }

    public static void write(ProtocolStream clsPStream, MCBObj[] clsValue) {
        if (clsValue != null) {
            clsPStream.write(clsValue.length);
            if (clsValue.length > 0) {

                for (int i = 0; i < clsValue.length; i++) {
                    write(clsPStream, clsValue[i]);
                }
            } else {
                clsPStream.writeByte((byte) 1);
            }
        } else {
            clsPStream.write(0);
            clsPStream.writeByte((byte) 0);
        }
    }

    /**
     * The body is five int32 fields (stationcode through latitude) followed by backupfields.
     */
    public static void write(ProtocolStream clsPStream, MCBObj clsValue) {
        ProtocolStream clsTempPStream = null;
        if (clsValue != null) {
            clsPStream.writeByte((byte) 1);
            clsPStream.write(1);

            clsTempPStream = new ProtocolStream();
            clsTempPStream.StringEncoding = clsPStream.StringEncoding;

            clsTempPStream.write(clsValue.stationcode);
            clsTempPStream.write(clsValue.operatorcode);
            clsTempPStream.write(clsValue.areacode);
            // Longitude and latitude are carried as plain int32 values, the same as the code
            // fields.
            clsTempPStream.write(clsValue.longitude);
            clsTempPStream.write(clsValue.latitude);
            write(clsTempPStream, clsValue.backupfields);

            clsPStream.write((int) clsTempPStream.getLength());
            clsPStream.write(clsTempPStream.toArray(), 0, (int) clsTempPStream.getLength());
        } else {
            clsPStream.writeByte((byte) 0);
            clsPStream.write(0);
        }
    }

    /**
     * Reads one framed MCBObj. The five int32 fields come before backupfields.
     */
    public static MCBObj getmcbobj(ProtocolStream clsPStream) {
        MCBObj clsValue = null;
        int bytClass, intLength, intTempLength = 0;
        ProtocolStream clsTempPStream = null;
        byte[] bytbuff = null;

        bytClass = clsPStream.getByte();
        intLength = clsPStream.getInt32();

        if (bytClass != 0 || intLength != 0) {
            intTempLength = clsPStream.getInt32();
            if (intTempLength <= 10 * 1024 * 1024) {
                bytbuff = new byte[intTempLength];
                clsPStream.read(bytbuff, 0, intTempLength);
                clsTempPStream = new ProtocolStream(bytbuff);
                clsValue = new Entity().new MCBObj();
                clsTempPStream.StringEncoding = clsPStream.StringEncoding;

                clsValue.stationcode = clsTempPStream.getInt32();
                clsValue.operatorcode = clsTempPStream.getInt32();
                clsValue.areacode = clsTempPStream.getInt32();
                clsValue.longitude = clsTempPStream.getInt32();
                clsValue.latitude = clsTempPStream.getInt32();
                clsValue.backupfields = getdictionaryobjArray(clsTempPStream);
            }
        }
        return clsValue;
    }

    /**
     * Same count-and-marker layout as the other array readers, with elements read by getmcbobj.
     */
    public static MCBObj[] getmcbobjArray(ProtocolStream clsPStream) {
        int intLength;
        int bytObject;
        MCBObj[] clsValue = null;


        intLength = clsPStream.getInt32();
        if (intLength > 1048576) {
            clsValue = null;
        } else {
            clsValue = new MCBObj[intLength];
            if (intLength > 0) {

                for (int i = 0; i < intLength; i++) {
                    clsValue[i] = getmcbobj(clsPStream);
                }
            } else {
                bytObject = clsPStream.getByte();
                if (bytObject == 1) {
                    clsValue = new MCBObj[0];
                } else {
                    clsValue = null;
                }
            }
        }
        return clsValue;
    }

    public static void write(ProtocolStream clsPStream, LogObj[] clsValue) {
        if (clsValue != null) {
            clsPStream.write(clsValue.length);
            if (clsValue.length > 0) {

                for (int i = 0; i < clsValue.length; i++) {
                    write(clsPStream, clsValue[i]);
                }
            } else {
                clsPStream.writeByte((byte) 1);
            }
        } else {
            clsPStream.write(0);
            clsPStream.writeByte((byte) 0);
        }
    }

    /**
     * The body order is logid, logrefid, two ints, usermobile, sessionid, seven strings,
     * logsource, logtime, createtime, logtype, systemcode, and backup last. getlogobj mirrors it.
     */
    public static void write(ProtocolStream clsPStream, LogObj clsValue) {
        ProtocolStream clsTempPStream = null;
        if (clsValue != null) {
            clsPStream.writeByte((byte) 1);
            clsPStream.write(1);

            clsTempPStream = new ProtocolStream();
            clsTempPStream.StringEncoding = clsPStream.StringEncoding;

            clsTempPStream.write(clsValue.logid);
            clsTempPStream.write(clsValue.logrefid);
            clsTempPStream.write(clsValue.enterprisenumber);
            clsTempPStream.write(clsValue.usernumber);
            clsTempPStream.write(clsValue.usermobile);
            clsTempPStream.write(clsValue.sessionid);
            clsTempPStream.write(clsValue.imsi);
            clsTempPStream.write(clsValue.imei);
            clsTempPStream.write(clsValue.receivenumber);
            clsTempPStream.write(clsValue.content);
            clsTempPStream.write(clsValue.deviceip);
            clsTempPStream.write(clsValue.devicename);
            clsTempPStream.write(clsValue.logsource);
            // logtime and createtime are String fields, so they go through the string write, not
            // the date write used by the other records.
            clsTempPStream.write(clsValue.logtime);
            clsTempPStream.write(clsValue.createtime);
            clsTempPStream.write(clsValue.logtype);
            clsTempPStream.write(clsValue.systemcode);
            write(clsTempPStream, clsValue.backup);

            clsPStream.write((int) clsTempPStream.getLength());
            clsPStream.write(clsTempPStream.toArray(), 0, (int) clsTempPStream.getLength());
        } else {
            clsPStream.writeByte((byte) 0);
            clsPStream.write(0);
        }
    }

    /**
     * Reads one framed LogObj in the order written by write(ProtocolStream, LogObj).
     */
    public static LogObj getlogobj(ProtocolStream clsPStream) {
        LogObj clsValue = null;
        int bytClass, intLength, intTempLength = 0;
        ProtocolStream clsTempPStream = null;
        byte[] bytbuff = null;

        bytClass = clsPStream.getByte();
        intLength = clsPStream.getInt32();

        if (bytClass != 0 || intLength != 0) {
            intTempLength = clsPStream.getInt32();
            if (intTempLength <= 10 * 1024 * 1024) {
                bytbuff = new byte[intTempLength];
                clsPStream.read(bytbuff, 0, intTempLength);
                clsTempPStream = new ProtocolStream(bytbuff);
                clsValue = new Entity().new LogObj();
                clsTempPStream.StringEncoding = clsPStream.StringEncoding;

                clsValue.logid = clsTempPStream.getGuid();
                clsValue.logrefid = clsTempPStream.getGuid();
                clsValue.enterprisenumber = clsTempPStream.getInt32();
                clsValue.usernumber = clsTempPStream.getInt32();
                clsValue.usermobile = clsTempPStream.getString();
                clsValue.sessionid = clsTempPStream.getGuid();
                clsValue.imsi = clsTempPStream.getString();
                clsValue.imei = clsTempPStream.getString();
                clsValue.receivenumber = clsTempPStream.getString();
                clsValue.content = clsTempPStream.getString();
                clsValue.deviceip = clsTempPStream.getString();
                clsValue.devicename = clsTempPStream.getString();
                clsValue.logsource = clsTempPStream.getInt32();
                // These two times are read with getString rather than getDateTime because LogObj
                // declares them as strings.
                clsValue.logtime = clsTempPStream.getString();
                clsValue.createtime = clsTempPStream.getString();
                clsValue.logtype = clsTempPStream.getInt32();
                clsValue.systemcode = clsTempPStream.getString();
                // backup is a DataObj[], so it is read with getdataobjArray.
                clsValue.backup = getdataobjArray(clsTempPStream);
            }
        }
        return clsValue;
    }

    /**
     * Same count-and-marker layout as the other array readers, with elements read by getlogobj.
     */
    public static LogObj[] getlogobjArray(ProtocolStream clsPStream) {
        int intLength;
        int bytObject;
        LogObj[] clsValue = null;


        intLength = clsPStream.getInt32();
        if (intLength > 1048576) {
            clsValue = null;
        } else {
            clsValue = new LogObj[intLength];
            if (intLength > 0) {

                for (int i = 0; i < intLength; i++) {
                    clsValue[i] = getlogobj(clsPStream);
                }
            } else {
                bytObject = clsPStream.getByte();
                if (bytObject == 1) {
                    clsValue = new LogObj[0];
                } else {
                    clsValue = null;
                }
            }
        }
        return clsValue;
    }

    public static void write(ProtocolStream clsPStream, InformationObj[] clsValue) {
        if (clsValue != null) {
            clsPStream.write(clsValue.length);
            if (clsValue.length > 0) {

                for (int i = 0; i < clsValue.length; i++) {
                    write(clsPStream, clsValue[i]);
                }
            } else {
                clsPStream.writeByte((byte) 1);
            }
        } else {
            clsPStream.write(0);
            clsPStream.writeByte((byte) 0);
        }
    }

    /**
     * The body follows the declaration order of InformationObj. Any reader has to take fields in
     * this same order.
     */
    public static void write(ProtocolStream clsPStream, InformationObj clsValue) {
        ProtocolStream clsTempPStream = null;
        if (clsValue != null) {
            clsPStream.writeByte((byte) 1);
            clsPStream.write(1);

            clsTempPStream = new ProtocolStream();
            clsTempPStream.StringEncoding = clsPStream.StringEncoding;

            clsTempPStream.write(clsValue.informationid);
            clsTempPStream.write(clsValue.title);
            clsTempPStream.write(clsValue.summary);
            clsTempPStream.write(clsValue.keyword);
            clsTempPStream.write(clsValue.createusernumber);
            clsTempPStream.write(clsValue.createtime);
            clsTempPStream.write(clsValue.expiredtime);
            clsTempPStream.write(clsValue.issuetime);
            // ispublish is written with the boolean overload. A reader needs the matching boolean
            // read at this position.
            clsTempPStream.write(clsValue.ispublish);
            clsTempPStream.write(clsValue.readpoints);
            clsTempPStream.write(clsValue.sendtype);
            clsTempPStream.write(clsValue.enterprisenumber);
            clsTempPStream.write(clsValue.nodecode);
            // The filecontents array sits in the middle of the body, between nodecode and
            // indexfilecontent, and must be read back at this same position.
            write(clsTempPStream, clsValue.filecontents);
            clsTempPStream.write(clsValue.indexfilecontent);
            clsTempPStream.write(clsValue.infotype);
            clsTempPStream.write(clsValue.tablename);
            clsTempPStream.write(clsValue.important);
            clsTempPStream.write(clsValue.infostatus);
            clsTempPStream.write(clsValue.infoprocessid);
            clsTempPStream.write(clsValue.twodimensioncode);
            // backupfields is always the last field of the body, as in every record here.
            write(clsTempPStream, clsValue.backupfields);

            clsPStream.write((int) clsTempPStream.getLength());
            clsPStream.write(clsTempPStream.toArray(), 0, (int) clsTempPStream.getLength());
        } else {
            clsPStream.writeByte((byte) 0);
            clsPStream.write(0);
        }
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
	
	public class InfoNotiObj{
		public UUID infonotiid;
		public String title;
		public String summy;
		public UUID messageid;
		public Date createdate;
		public String createor;
		public String nodecode;
		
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
	
	public class InfoFileObj{
		public UUID infofileid;
		public String title;
		public UUID messageid;
		public String filemd5;
		public String url;
		public String nodecode;
		public Date createdate;
		public String createor;
		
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
            ps.write(0);
        	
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
            ps.write(0);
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
            ps.write(0);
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
				ps.write(0);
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
				ps.write(0);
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
				ps.write(0);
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
				ps.write(0);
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

    /**
     * Writes an int count, then each element framed by write(stream, GroupObj). A zero count is
     * followed by one flag byte so the reader can tell an empty array (1) from null (0). Non-empty
     * arrays carry no flag byte.
     */
    public static void write(ProtocolStream stream, GroupObj[] value) {
        if (value != null) {
            stream.write(value.length);
            if (value.length > 0) {
                for (int i = 0; i < value.length; i++) {
                    write(stream, value[i]);
                }
            } else {
                // Present but empty; getgroupobjArray turns flag 1 into a zero-length array.
                stream.writeByte((byte) 1);
            }
        } else {
            // A null array encodes as count 0 followed by flag 0.
            stream.write(0);
            stream.writeByte((byte) 0);
        }
    }

    /**
     * Frames one record as byte 1, int 1, int body length, then the body bytes. A null record
     * becomes byte 0 and int 0, with no length and no body.
     */
    public static void write(ProtocolStream stream, GroupObj entity) {
        if (entity != null) {
            stream.writeByte((byte) 1);
            stream.write(1);
            // The body is built in its own stream first because its length has to be written ahead
            // of it. That length is known only after every field, including the nested
            // backupfields array, has been encoded.
            ProtocolStream _stream = new ProtocolStream();
            // The body must use the outer stream's string encoding; the reader copies it the same
            // way before decoding any string.
            _stream.StringEncoding = stream.StringEncoding;
            // This field order is the wire contract. getgroupobj reads the same fields, with
            // matching types, in the same order.
            _stream.write(entity.groupid);
            _stream.write(entity.enterprisenumber);
            _stream.write(entity.groupname);
            _stream.write(entity.grouptype);
            _stream.write(entity.servicemode);
            _stream.write(entity.creator);
            _stream.write(entity.createdate);
            _stream.write(entity.ispublished);
            _stream.write(entity.nodecode);
            _stream.write(entity.remark);
            write(_stream, entity.backupfields);
            // The length is cast to int. Readers drop bodies longer than 10485760 bytes.
            stream.write((int) _stream.getLength());
            stream.write(_stream.toArray(), 0, (int) _stream.getLength());
        } else {
            stream.writeByte((byte) 0);
            stream.write(0);
        }
    }

    /**
     * Reads one record framed by write(stream, GroupObj). Returns null for the null frame (byte 0,
     * int 0).
     */
    public static GroupObj getgroupobj(ProtocolStream stream) {
        GroupObj obj = null;
        byte nullflag = stream.getByte();
        int len = stream.getInt32();
        // Writers emit either (1, 1) or (0, 0). A body follows if either value is nonzero.
        if (nullflag != 0 || len != 0) {
            int _len = stream.getInt32();
            // 10485760 is 10 × 1048576 bytes, that is 10 MiB. A longer body leaves obj null.
            if (_len <= 10485760) {
                // The body is copied out whole and parsed from its own stream. The outer stream
                // therefore advances by exactly _len bytes, even if the body holds bytes after the
                // last field read here.
                byte[] buffer = new byte[_len];
                stream.read(buffer, 0, _len);
                ProtocolStream _stream = new ProtocolStream(buffer);
                // GroupObj is a non-static inner class, so each instance needs an enclosing
                // Entity. A fresh one is created per record.
                obj = new Entity().new GroupObj();
                // This has to be set before the first getString below.
                _stream.StringEncoding = stream.StringEncoding;
                obj.groupid = _stream.getGuid();
                obj.enterprisenumber = _stream.getInt32();
                obj.groupname = _stream.getString();
                obj.grouptype = _stream.getInt32();
                obj.servicemode = _stream.getInt32();
                obj.creator = _stream.getInt32();
                obj.createdate = _stream.getDateTime();
                obj.ispublished = _stream.getBoolean();
                obj.nodecode = _stream.getString();
                obj.remark = _stream.getString();
                // Read from the body stream, so the nested array's bytes lie inside this record's
                // frame.
                obj.backupfields = getdictionaryobjArray(_stream);
            }
        }
        return obj;
    }

    /**
     * Reads what write(stream, GroupObj[]) produces: a count, then that many records, or a single
     * flag byte when the count is 0.
     */
    public static GroupObj[] getgroupobjArray(ProtocolStream stream) {
        int len = stream.getInt32();
        GroupObj[] output = null;
        // Counts above 1048576 (2^20) return null without reading any element.
        if (len > 1048576) {
            output = null;
        } else {
            output = new GroupObj[len];
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    output[i] = getgroupobj(stream);
                }
            } else {
                // Only flag value 1 means an empty array; any other value gives null.
                byte b = stream.getByte();
                if (b == 1) {
                    output = new GroupObj[0];
                } else {
                    output = null;
                }
            }
        }
        return output;
    }

    /**
     * Wire record. write(stream, GroupObj) and getgroupobj encode these fields in declaration
     * order, with backupfields last.
     */
    public class GroupObj {

        public java.util.UUID groupid;

        public int enterprisenumber;

        public String groupname;

        public int grouptype;

        public int servicemode;

        public int creator;

        public Date createdate;

        public boolean ispublished;

        public String nodecode;

        public String remark;

        public DictionaryObj[] backupfields;

    }

    /**
     * Same array layout as for GroupObj: count, then elements, or a flag byte for empty (1) versus
     * null (0).
     */
    public static void write(ProtocolStream stream, GroupContactObj[] value) {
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
     * Same frame as for GroupObj. The body holds three GUIDs, then backupfields.
     */
    public static void write(ProtocolStream stream, GroupContactObj entity) {
        if (entity != null) {
            stream.writeByte((byte) 1);
            stream.write(1);
            ProtocolStream _stream = new ProtocolStream();
            _stream.StringEncoding = stream.StringEncoding;
            _stream.write(entity.groupcontactid);
            _stream.write(entity.contactid);
            _stream.write(entity.groupid);
            write(_stream, entity.backupfields);
            stream.write((int) _stream.getLength());
            stream.write(_stream.toArray(), 0, (int) _stream.getLength());
        } else {
            stream.writeByte((byte) 0);
            stream.write(0);
        }
    }

    /**
     * Mirror of write(stream, GroupContactObj). Same presence check and 10 MiB body limit as
     * getgroupobj.
     */
    public static GroupContactObj getgroupcontactobj(ProtocolStream stream) {
        GroupContactObj obj = null;
        byte nullflag = stream.getByte();
        int len = stream.getInt32();
        if (nullflag != 0 || len != 0) {
            int _len = stream.getInt32();
            if (_len <= 10485760) {
                byte[] buffer = new byte[_len];
                stream.read(buffer, 0, _len);
                ProtocolStream _stream = new ProtocolStream(buffer);
                obj = new Entity().new GroupContactObj();
                _stream.StringEncoding = stream.StringEncoding;
                obj.groupcontactid = _stream.getGuid();
                obj.contactid = _stream.getGuid();
                obj.groupid = _stream.getGuid();
                obj.backupfields = getdictionaryobjArray(_stream);
            }
        }
        return obj;
    }

    /**
     * Same array reading as getgroupobjArray, including the 1048576 count limit and the
     * empty-versus-null flag byte.
     */
    public static GroupContactObj[] getgroupcontactobjArray(ProtocolStream stream) {
        int len = stream.getInt32();
        GroupContactObj[] output = null;
        if (len > 1048576) {
            output = null;
        } else {
            output = new GroupContactObj[len];
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    output[i] = getgroupcontactobj(stream);
                }
            } else {
                byte b = stream.getByte();
                if (b == 1) {
                    output = new GroupContactObj[0];
                } else {
                    output = null;
                }
            }
        }
        return output;
    }

    /**
     * Fields are encoded in declaration order, with backupfields last.
     */
    public class GroupContactObj {

        public java.util.UUID groupcontactid;

        public java.util.UUID contactid;

        public java.util.UUID groupid;

        public DictionaryObj[] backupfields;

    }

    /**
     * Same array layout as for GroupObj.
     */
    public static void write(ProtocolStream stream, GISDataObj[] value) {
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
     * Same frame as for GroupObj. Coordinates and the other numeric fields go out as ints, not
     * floating point.
     */
    public static void write(ProtocolStream stream, GISDataObj entity) {
        if (entity != null) {
            stream.writeByte((byte) 1);
            stream.write(1);
            ProtocolStream _stream = new ProtocolStream();
            _stream.StringEncoding = stream.StringEncoding;
            // This order must match getgisdataobj.
            _stream.write(entity.longitude);
            _stream.write(entity.latitude);
            _stream.write(entity.source);
            _stream.write(entity.recordtime);
            _stream.write(entity.usernumber);
            _stream.write(entity.enterprisenumber);
            write(_stream, entity.backupfields);
            stream.write((int) _stream.getLength());
            stream.write(_stream.toArray(), 0, (int) _stream.getLength());
        } else {
            stream.writeByte((byte) 0);
            stream.write(0);
        }
    }

    /**
     * Mirror of write(stream, GISDataObj). longitude and latitude come back as int32, exactly as
     * written.
     */
    public static GISDataObj getgisdataobj(ProtocolStream stream) {
        GISDataObj obj = null;
        byte nullflag = stream.getByte();
        int len = stream.getInt32();
        if (nullflag != 0 || len != 0) {
            int _len = stream.getInt32();
            if (_len <= 10485760) {
                byte[] buffer = new byte[_len];
                stream.read(buffer, 0, _len);
                ProtocolStream _stream = new ProtocolStream(buffer);
                obj = new Entity().new GISDataObj();
                _stream.StringEncoding = stream.StringEncoding;
                obj.longitude = _stream.getInt32();
                obj.latitude = _stream.getInt32();
                obj.source = _stream.getInt32();
                obj.recordtime = _stream.getDateTime();
                obj.usernumber = _stream.getInt32();
                obj.enterprisenumber = _stream.getInt32();
                obj.backupfields = getdictionaryobjArray(_stream);
            }
        }
        return obj;
    }

    /**
     * Same array reading as getgroupobjArray.
     */
    public static GISDataObj[] getgisdataobjArray(ProtocolStream stream) {
        int len = stream.getInt32();
        GISDataObj[] output = null;
        if (len > 1048576) {
            output = null;
        } else {
            output = new GISDataObj[len];
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    output[i] = getgisdataobj(stream);
                }
            } else {
                byte b = stream.getByte();
                if (b == 1) {
                    output = new GISDataObj[0];
                } else {
                    output = null;
                }
            }
        }
        return output;
    }

    /**
     * Fields are encoded in declaration order, with backupfields last.
     */
    public class GISDataObj {

        public int longitude;

        public int latitude;

        public int source;

        public Date recordtime;

        public int usernumber;

        public int enterprisenumber;

        public DictionaryObj[] backupfields;

    }

    /**
     * Same array layout as for GroupObj.
     */
    public static void write(ProtocolStream stream, GiftObj[] value) {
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
     * Same frame as for GroupObj.
     */
    public static void write(ProtocolStream stream, GiftObj entity) {
        if (entity != null) {
            stream.writeByte((byte) 1);
            stream.write(1);
            ProtocolStream _stream = new ProtocolStream();
            _stream.StringEncoding = stream.StringEncoding;
            _stream.write(entity.GiftType);
            _stream.write(entity.Price);
            _stream.write(entity.TotalStock);
            _stream.write(entity.GiftPoints);
            // EndTime goes on the wire before StartTime, matching the field declarations.
            // getgiftobj reads them in that order, so swapping either side breaks the other.
            _stream.write(entity.EndTime);
            _stream.write(entity.StartTime);
            _stream.write(entity.GiftID);
            _stream.write(entity.GiftName);
            write(_stream, entity.backupfields);
            stream.write((int) _stream.getLength());
            stream.write(_stream.toArray(), 0, (int) _stream.getLength());
        } else {
            stream.writeByte((byte) 0);
            stream.write(0);
        }
    }

    /**
     * Mirror of write(stream, GiftObj). Same presence check and size limit as getgroupobj.
     */
    public static GiftObj getgiftobj(ProtocolStream stream) {
        GiftObj obj = null;
        byte nullflag = stream.getByte();
        int len = stream.getInt32();
        if (nullflag != 0 || len != 0) {
            int _len = stream.getInt32();
            if (_len <= 10485760) {
                byte[] buffer = new byte[_len];
                stream.read(buffer, 0, _len);
                ProtocolStream _stream = new ProtocolStream(buffer);
                obj = new Entity().new GiftObj();
                _stream.StringEncoding = stream.StringEncoding;
                obj.GiftType = _stream.getInt32();
                obj.Price = _stream.getInt32();
                obj.TotalStock = _stream.getInt32();
                obj.GiftPoints = _stream.getInt32();
                obj.EndTime = _stream.getDateTime();
                obj.StartTime = _stream.getDateTime();
                obj.GiftID = _stream.getInt32();
                obj.GiftName = _stream.getString();
                obj.backupfields = getdictionaryobjArray(_stream);
            }
        }
        return obj;
    }

    /**
     * Same array reading as getgroupobjArray.
     */
    public static GiftObj[] getgiftobjArray(ProtocolStream stream) {
        int len = stream.getInt32();
        GiftObj[] output = null;
        if (len > 1048576) {
            output = null;
        } else {
            output = new GiftObj[len];
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    output[i] = getgiftobj(stream);
                }
            } else {
                byte b = stream.getByte();
                if (b == 1) {
                    output = new GiftObj[0];
                } else {
                    output = null;
                }
            }
        }
        return output;
    }

    /**
     * Fields are encoded in declaration order, EndTime before StartTime, with backupfields last.
     */
    public class GiftObj {

        public int GiftType;

        public int Price;

        public int TotalStock;

        public int GiftPoints;

        public Date EndTime;

        public Date StartTime;

        public int GiftID;

        public String GiftName;

        public DictionaryObj[] backupfields;

    }

    /**
     * Same array layout as for GroupObj.
     */
    public static void write(ProtocolStream stream, GiftExchangeObj[] value) {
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
     * Same frame as for GroupObj.
     */
    public static void write(ProtocolStream stream, GiftExchangeObj entity) {
        if (entity != null) {
            stream.writeByte((byte) 1);
            stream.write(1);
            ProtocolStream _stream = new ProtocolStream();
            _stream.StringEncoding = stream.StringEncoding;
            _stream.write(entity.GiftExchangeID);
            _stream.write(entity.usernumber);
            _stream.write(entity.username);
            _stream.write(entity.GiftID);
            _stream.write(entity.GiftName);
            _stream.write(entity.ExchangeTime);
            _stream.write(entity.Count);
            _stream.write(entity.Status);
            write(_stream, entity.backupfields);
            stream.write((int) _stream.getLength());
            stream.write(_stream.toArray(), 0, (int) _stream.getLength());
        } else {
            stream.writeByte((byte) 0);
            stream.write(0);
        }
    }

    /**
     * Mirror of write(stream, GiftExchangeObj). Same presence check and size limit as getgroupobj.
     */
    public static GiftExchangeObj getgiftexchangeobj(ProtocolStream stream) {
        GiftExchangeObj obj = null;
        byte nullflag = stream.getByte();
        int len = stream.getInt32();
        if (nullflag != 0 || len != 0) {
            int _len = stream.getInt32();
            if (_len <= 10485760) {
                byte[] buffer = new byte[_len];
                stream.read(buffer, 0, _len);
                ProtocolStream _stream = new ProtocolStream(buffer);
                obj = new Entity().new GiftExchangeObj();
                _stream.StringEncoding = stream.StringEncoding;
                obj.GiftExchangeID = _stream.getGuid();
                obj.usernumber = _stream.getInt32();
                obj.username = _stream.getString();
                obj.GiftID = _stream.getInt32();
                obj.GiftName = _stream.getString();
                obj.ExchangeTime = _stream.getDateTime();
                obj.Count = _stream.getInt32();
                obj.Status = _stream.getInt32();
                obj.backupfields = getdictionaryobjArray(_stream);
            }
        }
        return obj;
    }

    /**
     * Same array reading as getgroupobjArray.
     */
    public static GiftExchangeObj[] getgiftexchangeobjArray(ProtocolStream stream) {
        int len = stream.getInt32();
        GiftExchangeObj[] output = null;
        if (len > 1048576) {
            output = null;
        } else {
            output = new GiftExchangeObj[len];
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    output[i] = getgiftexchangeobj(stream);
                }
            } else {
                byte b = stream.getByte();
                if (b == 1) {
                    output = new GiftExchangeObj[0];
                } else {
                    output = null;
                }
            }
        }
        return output;
    }

    /**
     * Fields are encoded in declaration order, with backupfields last.
     */
    public class GiftExchangeObj {

        public java.util.UUID GiftExchangeID;

        public int usernumber;

        public String username;

        public int GiftID;

        public String GiftName;

        public Date ExchangeTime;

        public int Count;

        public int Status;

        public DictionaryObj[] backupfields;

    }

    /**
     * Same array layout as for GroupObj.
     */
    public static void write(ProtocolStream stream, FunctionRoleObj[] value) {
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
     * Same frame as for GroupObj.
     */
    public static void write(ProtocolStream stream, FunctionRoleObj entity) {
        if (entity != null) {
            stream.writeByte((byte) 1);
            stream.write(1);
            ProtocolStream _stream = new ProtocolStream();
            _stream.StringEncoding = stream.StringEncoding;
            _stream.write(entity.id);
            _stream.write(entity.roleid);
            _stream.write(entity.functioncode);
            _stream.write(entity.creatdate);
            _stream.write(entity.createby);
            _stream.write(entity.updatedate);
            // In this record updateby is a Date and goes out as a date-time, while createby is an
            // int.
            _stream.write(entity.updateby);
            write(_stream, entity.backupfields);
            stream.write((int) _stream.getLength());
            stream.write(_stream.toArray(), 0, (int) _stream.getLength());
        } else {
            stream.writeByte((byte) 0);
            stream.write(0);
        }
    }

    /**
     * Mirror of write(stream, FunctionRoleObj). Same presence check and size limit as getgroupobj.
     */
    public static FunctionRoleObj getfunctionroleobj(ProtocolStream stream) {
        FunctionRoleObj obj = null;
        byte nullflag = stream.getByte();
        int len = stream.getInt32();
        if (nullflag != 0 || len != 0) {
            int _len = stream.getInt32();
            if (_len <= 10485760) {
                byte[] buffer = new byte[_len];
                stream.read(buffer, 0, _len);
                ProtocolStream _stream = new ProtocolStream(buffer);
                obj = new Entity().new FunctionRoleObj();
                _stream.StringEncoding = stream.StringEncoding;
                obj.id = _stream.getGuid();
                obj.roleid = _stream.getGuid();
                obj.functioncode = _stream.getString();
                obj.creatdate = _stream.getDateTime();
                obj.createby = _stream.getInt32();
                obj.updatedate = _stream.getDateTime();
                // Read as a date-time to match the Date written for updateby.
                obj.updateby = _stream.getDateTime();
                obj.backupfields = getdictionaryobjArray(_stream);
            }
        }
        return obj;
    }

    /**
     * Same array reading as getgroupobjArray.
     */
    public static FunctionRoleObj[] getfunctionroleobjArray(ProtocolStream stream) {
        int len = stream.getInt32();
        FunctionRoleObj[] output = null;
        if (len > 1048576) {
            output = null;
        } else {
            output = new FunctionRoleObj[len];
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    output[i] = getfunctionroleobj(stream);
                }
            } else {
                byte b = stream.getByte();
                if (b == 1) {
                    output = new FunctionRoleObj[0];
                } else {
                    output = null;
                }
            }
        }
        return output;
    }

    /**
     * Fields are encoded in declaration order, with backupfields last.
     */
    public class FunctionRoleObj {

        public java.util.UUID id;

        public java.util.UUID roleid;

        public String functioncode;

        public Date creatdate;

        public int createby;

        public Date updatedate;

        public Date updateby;

        public DictionaryObj[] backupfields;

    }

    /**
     * Same array layout as for GroupObj.
     */
    public static void write(ProtocolStream stream, FunctionObj[] value) {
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
     * Same frame as for GroupObj.
     */
    public static void write(ProtocolStream stream, FunctionObj entity) {
        if (entity != null) {
            stream.writeByte((byte) 1);
            stream.write(1);
            ProtocolStream _stream = new ProtocolStream();
            _stream.StringEncoding = stream.StringEncoding;
            _stream.write(entity.functioncode);
            _stream.write(entity.systemcode);
            _stream.write(entity.menucode);
            _stream.write(entity.functionname);
            _stream.write(entity.functiontype);
            _stream.write(entity.status);
            _stream.write(entity.creatdate);
            _stream.write(entity.createby);
            _stream.write(entity.updatedate);
            // Unlike FunctionRoleObj, updateby here is an int, so the two records cannot share
            // decoding code for this field.
            _stream.write(entity.updateby);
            _stream.write(entity.remark);
            _stream.write(entity.visible);
            _stream.write(entity.group);
            write(_stream, entity.backupfields);
            stream.write((int) _stream.getLength());
            stream.write(_stream.toArray(), 0, (int) _stream.getLength());
        } else {
            stream.writeByte((byte) 0);
            stream.write(0);
        }
    }

    /**
     * Mirror of write(stream, FunctionObj). Same presence check and size limit as getgroupobj.
     */
    public static FunctionObj getfunctionobj(ProtocolStream stream) {
        FunctionObj obj = null;
        byte nullflag = stream.getByte();
        int len = stream.getInt32();
        if (nullflag != 0 || len != 0) {
            int _len = stream.getInt32();
            if (_len <= 10485760) {
                byte[] buffer = new byte[_len];
                stream.read(buffer, 0, _len);
                ProtocolStream _stream = new ProtocolStream(buffer);
                obj = new Entity().new FunctionObj();
                _stream.StringEncoding = stream.StringEncoding;
                obj.functioncode = _stream.getString();
                obj.systemcode = _stream.getString();
                obj.menucode = _stream.getString();
                obj.functionname = _stream.getString();
                obj.functiontype = _stream.getString();
                obj.status = _stream.getInt32();
                obj.creatdate = _stream.getDateTime();
                obj.createby = _stream.getInt32();
                obj.updatedate = _stream.getDateTime();
                // Read as int32, matching the int written for updateby in this record.
                obj.updateby = _stream.getInt32();
                obj.remark = _stream.getString();
                obj.visible = _stream.getBoolean();
                obj.group = _stream.getInt32();
                obj.backupfields = getdictionaryobjArray(_stream);
            }
        }
        return obj;
    }

    /**
     * Same array reading as getgroupobjArray.
     */
    public static FunctionObj[] getfunctionobjArray(ProtocolStream stream) {
        int len = stream.getInt32();
        FunctionObj[] output = null;
        if (len > 1048576) {
            output = null;
        } else {
            output = new FunctionObj[len];
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    output[i] = getfunctionobj(stream);
                }
            } else {
                byte b = stream.getByte();
                if (b == 1) {
                    output = new FunctionObj[0];
                } else {
                    output = null;
                }
            }
        }
        return output;
    }

    /**
     * Fields are encoded in declaration order, with backupfields last.
     */
    public class FunctionObj {

        public String functioncode;

        public String systemcode;

        public String menucode;

        public String functionname;

        public String functiontype;

        public int status;

        public Date creatdate;

        public int createby;

        public Date updatedate;

        public int updateby;

        public String remark;

        public boolean visible;

        public int group;

        public DictionaryObj[] backupfields;

    }

    /**
     * Same array layout as for GroupObj.
     */
    public static void write(ProtocolStream stream, FSFilesObj[] value) {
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
     * Same frame as for GroupObj. The body ends with the backup array rather than backupfields.
     */
    public static void write(ProtocolStream stream, FSFilesObj entity) {
        if (entity != null) {
            stream.writeByte((byte) 1);
            stream.write(1);
            ProtocolStream _stream = new ProtocolStream();
            _stream.StringEncoding = stream.StringEncoding;
            _stream.write(entity.fileid);
            _stream.write(entity.filename);
            _stream.write(entity.length);
            _stream.write(entity.md5);
            _stream.write(entity.contenttype);
            _stream.write(entity.uploadtime);
            _stream.write(entity.enterprisenumber);
            _stream.write(entity.url);
            _stream.write(entity.chunktotal);
            _stream.write(entity.chunksize);
            _stream.write(entity.uploadchunks);
            _stream.write(entity.fileversion);
            // The trailing array is backup, of DataObj, so it goes through the DataObj[] overload
            // and not the DictionaryObj[] one.
            write(_stream, entity.backup);
            stream.write((int) _stream.getLength());
            stream.write(_stream.toArray(), 0, (int) _stream.getLength());
        } else {
            stream.writeByte((byte) 0);
            stream.write(0);
        }
    }

    /**
     * Fields are encoded in declaration order, with backup last.
     */
    public class FSFilesObj {

        public String fileid;

        public String filename;

        public int length;

        public String md5;

        public String contenttype;

        public Date uploadtime;

        public int enterprisenumber;

        public String url;

        public int chunktotal;

        public int chunksize;

        public String uploadchunks;

        public String fileversion;

        public DataObj[] backup;

    }

	public class FieldObj {
		public UUID fieldid;
		public UUID datasourceid;
		public int fieldtype;
		public String fieldname;
		public int readwrite;
		public String description;
		public String displayname;
		public boolean isprimarykey;
		public String defaultvalue;
		public int fieldlength;
		public int fieldlorder;
		public int usetype ;

		public DictionaryObj[] backupfields;
	}

	public class FieldRelationObj {
		public UUID datasourceid;
		public UUID sourceid;
		public UUID sourcefieldid;
		public UUID destid;
		public UUID destfieldid;

		public DictionaryObj[] backupfields;
	};

	public class FilePackageObj {
		public int filelength;
		public int packagenum;
		public int packageid;
		public int packagelength;
		public byte[] packagecontent;

		public DictionaryObj[] backupfields;
	}

    public class FormObj {
        public UUID fromid;
        public String fromname;
        public int enterprisenumber;

        public DictionaryObj[] backupfields;
    }

	public class FSChunksObj {
		public UUID chunkid ;
		public String fileid ;
		public String filename ;
		public int chunknum ;
		public String chunkrange;
		public byte[] data ;
		public Date uploadtime ;

		public DataObj[] backup;
	}

	/**
	 * Reads one FSChunksObj; returns null when the entity was written in the null form or its
	 * declared body length is over the cap.
	 */
	public static FSChunksObj getfschunksobj(ProtocolStream stream) {
		FSChunksObj obj = null ;
		byte flag = stream.getByte();
		int marker = stream.getInt32();

		// a zero flag and a zero marker stand for a null entity
		if( flag != 0 || marker != 0 ) {

			int length = stream.getInt32();
			// 10485760 is 10 × 1024 × 1024, so a body of up to 10 MiB is accepted; a larger
			// declared length yields null instead of an object.
			if( length <=  10485760 ){

				byte[]  buffer = new byte[length] ;
				stream.read( buffer , 0 , length);
				// Fields are decoded from a private copy of the body, so the outer stream's
				// position depends on the declared length, not on how many fields get read.
				ProtocolStream ps = new ProtocolStream( buffer ) ;
				// The entity classes are inner, not static, so each instance needs an enclosing
				// Entity; a throwaway one is made here and in every other reader.
				obj = (new Entity()).new FSChunksObj();
				// The body stream takes the outer stream's string encoding, so strings decode with
				// the same encoding the writer used.
				ps.StringEncoding = stream.StringEncoding  ;
				// Fields are read in exactly the order the FSChunksObj writer emits them; adding,
				// removing or reordering a field has to be done on both sides together.
				obj.chunkid = ps.getGuid() ;
				obj.fileid = ps.getString() ;
				obj.filename = ps.getString() ;
				obj.chunknum = ps.getInt32() ;
				obj.chunkrange = ps.getString() ;
				obj.data = ps.getByteArray() ;
				obj.uploadtime = ps.getDateTime() ;
				// The backup array is the last item in the body, after all fixed fields.
				obj.backup = getdataobjArray(ps) ;
			}
		}

		return obj ;
	}


    /**
     * Writes an FSChunksObj array in the count-then-elements form read by getfschunksobjArray.
     */
    public static void write(ProtocolStream stream , FSChunksObj[] data){
        if(data  != null ) {
            stream.write( data.length );
            if( data.length > 0){
                for(int i =0  ; i < data.length ; i++){
                    // A null element is written in the null entity form and comes back as a null
                    // slot, so the count always equals the number of slots.
                    write( stream ,  data[i] ) ;
                }
            }else{
                // an empty array is told apart from null by this flag
                stream.writeByte( (byte)1 );
            }
        }else{
            // A null array has the same zero count as an empty one; only the trailing byte
            // differs.
            stream.write( 0 );
            stream.writeByte( (byte)0 );
        }
    }

    /**
     * Writes one FSChunksObj with the flag, marker and length framing read by getfschunksobj; the
     * field order below must match that reader.
     */
    public static void write(ProtocolStream stream , FSChunksObj data) {
        if( data != null ) {
            // presence flag and marker, then the length-prefixed body
            stream.writeByte( (byte)1 );

            stream.write( 1 );

            ProtocolStream s = new ProtocolStream();
            // Copying the encoding keeps strings in the body in the form the reader expects once
            // it switches to the body stream.
            s.StringEncoding = stream.StringEncoding ;
            s.write( data.chunkid ) ;
            s.write( data.fileid ) ;
            s.write( data.filename ) ;
            s.write( data.chunknum ) ;
            s.write( data.chunkrange) ;
            s.write( data.data ) ;
            s.write( data.uploadtime ) ;
            // Nested arrays go inside the body, so the length written below covers them as well.
            write( s , data.backup );

            // The body is built in a separate stream first because its length has to precede it on
            // the wire; the reader copies that many bytes before decoding any field.
            stream.write( (int)s.getLength() );
            stream.write( s.toArray() , 0 , (int)s.getLength() );
        } else {
            // The null form is a 0 byte and a 0 int with no length or body, which is what the
            // reader tests before it reads a length.
            stream.writeByte( (byte)0 );
            stream.write( 0 );
        }
    }

	/**
	 * Reads an array in the count-then-elements form. Returns null for a null array or an
	 * oversized count, and an empty array when the writer had one.
	 */
	public static FSChunksObj[] getfschunksobjArray(ProtocolStream stream) {
		FSChunksObj[] obj = null;
		int len = stream.getInt32();
		// 1024 * 1024 caps the count at 1048576 elements; a larger count returns null before any
		// array is allocated.
		if (len > 1024 * 1024)
			return null;
		obj = new FSChunksObj[len];
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				obj[i] = getfschunksobj(stream);
			}
		} else {
			// A zero count is followed by one byte: 1 means an empty array, anything else means
			// the writer had null. That byte is present only when the count is zero.
			if (stream.getByte() == 1) {
				obj = new FSChunksObj[0];
			} else {
				obj = null;
			}
		}
		return obj;
	}

	/**
	 * Reads one FSFilesObj; returns null when the entity was written in the null form or its body
	 * is over the 10 MiB cap.
	 */
	public static FSFilesObj getfsfilesobj(ProtocolStream stream) {
		FSFilesObj obj = null ;
		byte flag = stream.getByte();
		int marker = stream.getInt32();

		// Any nonzero flag or marker counts as present; only both zero means null.
		if( flag != 0 || marker != 0 ) {

			int length = stream.getInt32();
			if( length <=  10485760 ){

				byte[]  buffer = new byte[length] ;
				stream.read( buffer , 0 , length);
				ProtocolStream ps = new ProtocolStream( buffer ) ;
				obj = (new Entity()).new FSFilesObj();
				ps.StringEncoding = stream.StringEncoding  ;
				// This order is the wire layout of FSFilesObj; any change must be mirrored
				// wherever FSFilesObj is written.
				obj.fileid = ps.getString() ;
				obj.filename = ps.getString() ;
				obj.length = ps.getInt32() ;
				obj.md5 = ps.getString() ;
				obj.contenttype = ps.getString() ;
				obj.uploadtime = ps.getDateTime() ;
				obj.enterprisenumber = ps.getInt32() ;
				obj.url = ps.getString() ;
				obj.chunktotal = ps.getInt32() ;
				obj.chunksize = ps.getInt32() ;
				obj.uploadchunks = ps.getString() ;
				obj.fileversion = ps.getString() ;
				obj.backup = getdataobjArray(ps) ;
			}
		}
		return obj ;
	}



    public static FSFilesObj[] getfsfilesobjArray(ProtocolStream stream) {
        FSFilesObj[] obj = null;
        int len = stream.getInt32();
        if (len > 1024 * 1024)
            return null;
        obj = new FSFilesObj[len];
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                obj[i] = getfsfilesobj(stream);
            }
        } else {
            if (stream.getByte() == 1) {
                obj = new FSFilesObj[0];
            } else {
                obj = null;
            }
        }
        return obj;
    }

    public static void write(ProtocolStream stream , FormObj[] data){
        if(data  != null ) {
            stream.write( data.length );
            if( data.length > 0){
                for(int i =0  ; i < data.length ; i++){
                    write( stream ,  data[i] ) ;
                }
            }else{
                stream.writeByte( (byte)1 );
            }
        }else{
            stream.write( 0 );
            stream.writeByte( (byte)0 );
        }
    }

    /**
     * Same framing as the FSChunksObj writer; the field order here must match getformobj.
     */
    public static void write(ProtocolStream stream , FormObj data) {
        if( data != null ) {
            stream.writeByte( (byte)1 );

            stream.write( 1 );

            ProtocolStream s = new ProtocolStream();
            s.StringEncoding = stream.StringEncoding ;
            // getformobj reads fromid, fromname and enterprisenumber back in this order, then the
            // backupfields array.
            s.write( data.fromid ) ;
            s.write( data.fromname ) ;
            s.write( data.enterprisenumber ) ;
            write( s , data.backupfields );

            stream.write( (int)s.getLength() );
            stream.write( s.toArray() , 0 , (int)s.getLength() );
        } else {
            stream.writeByte( (byte)0 );
            stream.write( 0 );
        }
    }

    public static FormObj getformobj(ProtocolStream stream) {
        FormObj obj = null ;
        byte flag = stream.getByte();
        int marker = stream.getInt32();

        if( flag != 0 || marker != 0 ) {

            int length = stream.getInt32();
            if( length <=  10485760 ){

                byte[]  buffer = new byte[length] ;
                stream.read( buffer , 0 , length);
                ProtocolStream ps = new ProtocolStream( buffer ) ;
                obj = (new Entity()).new FormObj();
                ps.StringEncoding = stream.StringEncoding  ;
                obj.fromid = ps.getGuid() ;
                obj.fromname = ps.getString() ;
                obj.enterprisenumber = ps.getInt32() ;
                obj.backupfields = getdictionaryobjArray(ps) ;

            }
        }

        return obj ;
    }



    public static FormObj[] getformobjArray(ProtocolStream stream) {
        FormObj[] obj = null;
        int len = stream.getInt32();
        if (len > 1024 * 1024)
            return null;
        obj = new FormObj[len];
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                obj[i] = getformobj(stream);
            }
        } else {
            if (stream.getByte() == 1) {
                obj = new FormObj[0];
            } else {
                obj = null;
            }
        }

        return obj;
    }

    public static void write(ProtocolStream stream , FilePackageObj[] data){
        if(data  != null ) {
            stream.write( data.length );
            if( data.length > 0){
                for(int i =0  ; i < data.length ; i++){
                    write( stream ,  data[i] ) ;
                }
            }else{
                stream.writeByte( (byte)1 );
            }
        }else{
            stream.write( 0 );
            stream.writeByte( (byte)0 );
        }
    }

    public static void write(ProtocolStream stream , FilePackageObj data) {
        if( data != null ) {
            stream.writeByte( (byte)1 );

            stream.write( 1 );

            ProtocolStream s = new ProtocolStream();
            s.StringEncoding = stream.StringEncoding ;
            s.write( data.filelength ) ;
            s.write( data.packagenum ) ;
            s.write( data.packageid ) ;
            s.write( data.packagelength ) ;
            // packagecontent is written inside the body, so its bytes count toward the 10 MiB
            // limit the reader applies to the whole body.
            s.write( data.packagecontent ) ;
            write( s , data.backupfields );

            stream.write( (int)s.getLength() );
            stream.write( s.toArray() , 0 , (int)s.getLength() );
        } else {
            stream.writeByte( (byte)0 );
            stream.write( 0 );
        }
    }

    public static FilePackageObj getfilepackageobj(ProtocolStream stream) {
        FilePackageObj obj = null ;
        byte flag = stream.getByte();
        int marker = stream.getInt32();

        if( flag != 0 || marker != 0 ) {

            int length = stream.getInt32();
            if( length <=  10485760 ){

                byte[]  buffer = new byte[length] ;
                stream.read( buffer , 0 , length);
                ProtocolStream ps = new ProtocolStream( buffer ) ;
                obj = (new Entity()).new FilePackageObj();
                ps.StringEncoding = stream.StringEncoding  ;
                obj.filelength = ps.getInt32() ;
                obj.packagenum = ps.getInt32() ;
                obj.packageid = ps.getInt32() ;
                obj.packagelength = ps.getInt32() ;
                obj.packagecontent = ps.getByteArray() ;
                obj.backupfields = getdictionaryobjArray(ps) ;

            }
        }

        return obj ;
    }



    public static FilePackageObj[] getfilepackageobjArray(ProtocolStream stream) {
        FilePackageObj[] obj = null;
        int len = stream.getInt32();
        if (len > 1024 * 1024)
            return null;
        obj = new FilePackageObj[len];
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                obj[i] = getfilepackageobj(stream);
            }
        } else {
            if (stream.getByte() == 1) {
                obj = new FilePackageObj[0];
            } else {
                obj = null;
            }
        }

        return obj;
    }

    public static void write(ProtocolStream stream , FieldRelationObj[] data){
        if(data  != null ) {
            stream.write( data.length );
            if( data.length > 0){
                for(int i =0  ; i < data.length ; i++){
                    write( stream ,  data[i] ) ;
                }
            }else{
                stream.writeByte( (byte)1 );
            }
        }else{
            stream.write( 0 );
            stream.writeByte( (byte)0 );
        }
    }

    public static void write(ProtocolStream stream , FieldRelationObj data) {
        if( data != null ) {
            stream.writeByte( (byte)1 );

            stream.write( 1 );

            ProtocolStream s = new ProtocolStream();
            s.StringEncoding = stream.StringEncoding ;
            s.write( data.datasourceid ) ;
            s.write( data.sourceid ) ;
            s.write( data.sourcefieldid ) ;
            s.write( data.destid ) ;
            s.write( data.destfieldid ) ;
            write( s , data.backupfields );

            stream.write( (int)s.getLength() );
            stream.write( s.toArray() , 0 , (int)s.getLength() );
        } else {
            stream.writeByte( (byte)0 );
            stream.write( 0 );
        }
    }

    public static FieldRelationObj getfieldrelationobj(ProtocolStream stream) {
        FieldRelationObj obj = null ;
        byte flag = stream.getByte();
        int marker = stream.getInt32();

        if( flag != 0 || marker != 0 ) {

            int length = stream.getInt32();
            if( length <=  10485760 ){

                byte[]  buffer = new byte[length] ;
                stream.read( buffer , 0 , length);
                ProtocolStream ps = new ProtocolStream( buffer ) ;
                obj = (new Entity()).new FieldRelationObj();
                ps.StringEncoding = stream.StringEncoding  ;
                obj.datasourceid = ps.getGuid() ;
                obj.sourceid = ps.getGuid() ;
                obj.sourcefieldid = ps.getGuid() ;
                obj.destid = ps.getGuid() ;
                obj.destfieldid = ps.getGuid() ;
                obj.backupfields = getdictionaryobjArray(ps) ;

            }
        }

        return obj ;
    }



    public static FieldRelationObj[] getfieldrelationobjArray(ProtocolStream stream) {
        FieldRelationObj[] obj = null;
        int len = stream.getInt32();
        if (len > 1024 * 1024)
            return null;
        obj = new FieldRelationObj[len];
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                obj[i] = getfieldrelationobj(stream);
            }
        } else {
            if (stream.getByte() == 1) {
                obj = new FieldRelationObj[0];
            } else {
                obj = null;
            }
        }

        return obj;
    }

    public static void write(ProtocolStream stream , FieldObj[] data){
        if(data  != null ) {
            stream.write( data.length );
            if( data.length > 0){
                for(int i =0  ; i < data.length ; i++){
                    write( stream ,  data[i] ) ;
                }
            }else{
                stream.writeByte( (byte)1 );
            }
        }else{
            stream.write( 0 );
            stream.writeByte( (byte)0 );
        }
    }

    /**
     * The order of these twelve fields must match getfieldobj exactly, with the numeric fields
     * read back as int32 and isprimarykey as a boolean.
     */
    public static void write(ProtocolStream stream , FieldObj data) {
        if( data != null ) {
            stream.writeByte( (byte)1 );

            stream.write( 1 );

            ProtocolStream s = new ProtocolStream();
            s.StringEncoding = stream.StringEncoding ;
            s.write( data.fieldid ) ;
            s.write( data.datasourceid ) ;
            s.write( data.fieldtype ) ;
            s.write( data.fieldname ) ;
            s.write( data.readwrite ) ;
            s.write( data.description) ;
            s.write( data.displayname) ;
            s.write( data.isprimarykey ) ;
            s.write( data.defaultvalue ) ;
            s.write( data.fieldlength ) ;
            s.write( data.fieldlorder ) ;
            s.write( data.usetype ) ;
            write( s , data.backupfields );

            stream.write( (int)s.getLength() );
            stream.write( s.toArray() , 0 , (int)s.getLength() );
        } else {
            stream.writeByte( (byte)0 );
            stream.write( 0 );
        }
    }

    public static FieldObj getfieldobj(ProtocolStream stream) {
        FieldObj obj = null ;
        byte flag = stream.getByte();
        int marker = stream.getInt32();

        if( flag != 0 || marker != 0 ) {

            int length = stream.getInt32();
            if( length <=  10485760 ){

                byte[]  buffer = new byte[length] ;
                stream.read( buffer , 0 , length);
                ProtocolStream ps = new ProtocolStream( buffer ) ;
                obj = (new Entity()).new FieldObj();
                ps.StringEncoding = stream.StringEncoding  ;
                obj.fieldid = ps.getGuid() ;
                obj.datasourceid = ps.getGuid() ;
                obj.fieldtype = ps.getInt32() ;
                obj.fieldname = ps.getString() ;
                obj.readwrite = ps.getInt32() ;
                obj.description = ps.getString() ;
                obj.displayname = ps.getString() ;
                obj.isprimarykey = ps.getBoolean() ;
                obj.defaultvalue = ps.getString() ;
                obj.fieldlength = ps.getInt32() ;
                obj.fieldlorder = ps.getInt32() ;
                obj.usetype = ps.getInt32() ;
                obj.backupfields = getdictionaryobjArray(ps) ;
            }
        }

        return obj ;
    }



    public static FieldObj[] getfieldobjArray(ProtocolStream stream) {
        FieldObj[] obj = null;
        int len = stream.getInt32();
        if (len > 1024 * 1024)
            return null;
        obj = new FieldObj[len];
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                obj[i] = getfieldobj(stream);
            }
        } else {
            if (stream.getByte() == 1) {
                obj = new FieldObj[0];
            } else {
                obj = null;
            }
        }

        return obj;
    }

    public class EnterpriseSystemObj {
        public UUID id ;
        public int enterprisenumber ;
        public String systemcode ;
        public int status ;
        public Date creatdate ;
        public int createby ;
        public Date updatedate ;
        public int updateby ;

        public DictionaryObj[] backupfields ;
    }


    public static void write(ProtocolStream stream , EnterpriseSystemObj[] data){
        if(data  != null ) {
            stream.write( data.length );
            if( data.length > 0){
                for(int i =0  ; i < data.length ; i++){
                    write( stream ,  data[i] ) ;
                }
            }else{
                stream.writeByte( (byte)1 );
            }
        }else{
            stream.write( 0 );
            stream.writeByte( (byte)0 );
        }
    }

    /**
     * Same framing as the other writers; getenterprisesystemobj reads both dates back with
     * getDateTime at the positions written here.
     */
    public static void write(ProtocolStream stream , EnterpriseSystemObj data) {
        if( data != null ) {
            stream.writeByte( (byte)1 );

            stream.write( 1 );

            ProtocolStream s = new ProtocolStream();
            s.StringEncoding = stream.StringEncoding ;
            s.write( data.id ) ;
            s.write( data.enterprisenumber ) ;
            s.write( data.systemcode ) ;
            s.write( data.status ) ;
            s.write( data.creatdate ) ;
            s.write( data.createby ) ;
            s.write( data.updatedate ) ;
            s.write( data.updateby ) ;
            write( s , data.backupfields );

            stream.write( (int)s.getLength() );
            stream.write( s.toArray() , 0 , (int)s.getLength() );
        } else {
            stream.writeByte( (byte)0 );
            stream.write( 0 );
        }
    }

    public static EnterpriseSystemObj getenterprisesystemobj(ProtocolStream stream) {
        EnterpriseSystemObj obj = null ;
        byte flag = stream.getByte();
        int marker = stream.getInt32();

        if( flag != 0 || marker != 0 ) {

            int length = stream.getInt32();
            if( length <=  10485760 ){

                byte[]  buffer = new byte[length] ;
                stream.read( buffer , 0 , length);
                ProtocolStream ps = new ProtocolStream( buffer ) ;
                obj = (new Entity()).new EnterpriseSystemObj();
                ps.StringEncoding = stream.StringEncoding  ;
                obj.id = ps.getGuid() ;
                obj.enterprisenumber = ps.getInt32() ;
                obj.systemcode = ps.getString() ;
                obj.status = ps.getInt32() ;
                obj.creatdate = ps.getDateTime() ;
                obj.createby = ps.getInt32() ;
                obj.updatedate = ps.getDateTime() ;
                obj.updateby = ps.getInt32() ;
                obj.backupfields = getdictionaryobjArray(ps) ;

            }
        }

        return obj ;
    }



    public static EnterpriseSystemObj[] getenterprisesystemobjArray(ProtocolStream stream) {
        EnterpriseSystemObj[] obj = null;
        int len = stream.getInt32();
        if (len > 1024 * 1024)
            return null;
        obj = new EnterpriseSystemObj[len];
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                obj[i] = getenterprisesystemobj(stream);
            }
        } else {
            if (stream.getByte() == 1) {
                obj = new EnterpriseSystemObj[0];
            } else {
                obj = null;
            }
        }

        return obj;
    }

    public class EnterpriseSystemFunctionObj {
        public UUID id ;
        public String functioncode ;
        public int enterprisenumber ;
        public String systemcode ;
        public int status ;
        public Date creatdate ;
        public int createby ;
        public Date updatedate ;
        public int updateby ;

        public DictionaryObj[] backupfields ;
    }


    public static void write(ProtocolStream stream , EnterpriseSystemFunctionObj[] data){
        if(data  != null ) {
            stream.write( data.length );
            if( data.length > 0){
                for(int i =0  ; i < data.length ; i++){
                    write( stream ,  data[i] ) ;
                }
            }else{
                stream.writeByte( (byte)1 );
            }
        }else{
            stream.write( 0 );
            stream.writeByte( (byte)0 );
        }
    }

    /**
     * functioncode sits between id and enterprisenumber, unlike in EnterpriseSystemObj, so the two
     * body layouts cannot be read with each other's reader.
     */
    public static void write(ProtocolStream stream , EnterpriseSystemFunctionObj data) {
        if( data != null ) {
            stream.writeByte( (byte)1 );

            stream.write( 1 );

            ProtocolStream s = new ProtocolStream();
            s.StringEncoding = stream.StringEncoding ;
            s.write( data.id ) ;
            s.write( data.functioncode ) ;
            s.write( data.enterprisenumber ) ;
            s.write( data.systemcode ) ;
            s.write( data.status ) ;
            s.write( data.creatdate ) ;
            s.write( data.createby ) ;
            s.write( data.updatedate ) ;
            s.write( data.updateby ) ;
            write( s , data.backupfields );

            stream.write( (int)s.getLength() );
            stream.write( s.toArray() , 0 , (int)s.getLength() );
        } else {
            stream.writeByte( (byte)0 );
            stream.write( 0 );
        }
    }

    public static EnterpriseSystemFunctionObj getenterprisesystemfunctionobj(ProtocolStream stream) {
        EnterpriseSystemFunctionObj obj = null ;
        byte flag = stream.getByte();
        int marker = stream.getInt32();

        if( flag != 0 || marker != 0 ) {

            int length = stream.getInt32();
            if( length <=  10485760 ){

                byte[]  buffer = new byte[length] ;
                stream.read( buffer , 0 , length);
                ProtocolStream ps = new ProtocolStream( buffer ) ;
                obj = (new Entity()).new EnterpriseSystemFunctionObj();
                ps.StringEncoding = stream.StringEncoding  ;
                obj.id = ps.getGuid() ;
                obj.functioncode = ps.getString() ;
                obj.enterprisenumber = ps.getInt32() ;
                obj.systemcode = ps.getString() ;
                obj.status = ps.getInt32() ;
                obj.creatdate = ps.getDateTime() ;
                obj.createby = ps.getInt32() ;
                obj.updatedate = ps.getDateTime() ;
                obj.updateby = ps.getInt32() ;
                obj.backupfields = getdictionaryobjArray(ps) ;

            }
        }

        return obj ;
    }



    public static EnterpriseSystemFunctionObj[] getenterprisesystemfunctionobjArray(ProtocolStream stream) {
        EnterpriseSystemFunctionObj[] obj = null;
        int len = stream.getInt32();
        if (len > 1024 * 1024)
            return null;
        obj = new EnterpriseSystemFunctionObj[len];
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                obj[i] = getenterprisesystemfunctionobj(stream);
            }
        } else {
            if (stream.getByte() == 1) {
                obj = new EnterpriseSystemFunctionObj[0];
            } else {
                obj = null;
            }
        }

        return obj;
    }
	
	/**
	 * Non-static inner class, so an instance needs an enclosing Entity; the readers create a
	 * throwaway Entity for that.
	 */
	public class EnterpriseSettingsObj
	{
		public int enterprisenumber;
		public boolean isapply;
		public Date startdate;
		public Date enddate;
		public int limitnumber;
		public DictionaryObj[] backupfields;
		public String encstory;
		public String enctrans;
		public int  encryalgorithm;
		public int  certialgorithm;
		public int  spacesize;
		public int  level;
		public Date updatedate;
	}
	
	/**
	 * Array form: an int32 count, then each element in record form. With a count of 0, one extra
	 * marker byte follows: 1 means an empty array and 0 means null. For example, two items write
	 * count 2 and then two records, and an empty array writes 0 then 1.
	 */
	public static void write(ProtocolStream buffer, EnterpriseSettingsObj[] entity)
	{
		if (entity != null)
		{
			buffer.write(entity.length);
			if (entity.length > 0)
			{
				for (int i = 0; i < entity.length; i++)
				{
					write(buffer, entity[i]);
				}
			}
			else
			{
				// Without this marker the reader could not tell an empty array from null, since
				// both start with count 0.
				buffer.writeByte((byte)1);
			}
		}
		else
		{
			// Null array: count 0 with marker 0. The reader returns null for this.
			buffer.write(0);
			buffer.writeByte((byte)0);
		}
	}

	/**
	 * Record form: a byte 1 and an int32 1 as the presence pair, then an int32 payload length and
	 * the payload bytes. Null writes only the pair (0, 0), with no length and no payload.
	 */
	public static void write(ProtocolStream buffer, EnterpriseSettingsObj entity)
	{
		if (entity != null)
		{
			buffer.writeByte((byte)1);
			buffer.write(1);
			// The fields go into a separate stream first so that their total byte length is known
			// and can be written ahead of them.
			ProtocolStream stream = new ProtocolStream();
			// Strings in the payload must use the outer stream's encoding. The reader copies the
			// encoding the same way.
			stream.StringEncoding = buffer.StringEncoding;
			stream.write(entity.enterprisenumber);
			stream.write(entity.isapply);
			stream.write(entity.startdate);
			stream.write(entity.enddate);
			stream.write(entity.limitnumber);
			// The nested array uses the array form, inside the payload.
			write(stream, entity.backupfields);
			stream.write(entity.encstory);        
			stream.write(entity.enctrans);       
			stream.write(entity.encryalgorithm);
			stream.write(entity.certialgorithm);
			stream.write(entity.spacesize);
			stream.write(entity.level);
			stream.write(entity.updatedate);
			// The length is narrowed to int. The reader takes at most 10485760 bytes (10 * 1024 *
			// 1024) per record.
			buffer.write((int)stream.getLength());
			buffer.write(stream.toArray(), 0, (int)stream.getLength());
		}
		else
		{
			// Null record: the presence pair (0, 0) and nothing else.
			buffer.writeByte((byte)0);
			buffer.write(0);
		}
	}
	
	/**
	 * Reads one record in the form written above. Returns null for a null record or for a length
	 * outside 0..10485760.
	 */
	public static EnterpriseSettingsObj getenterprisesettingsobj(ProtocolStream buffer){
    	
    	EnterpriseSettingsObj output = null; 
		byte bnull = buffer.getByte();
		int datalen = buffer.getInt32();
		// A record counts as present if either presence value is non-zero. The writer always sends
		// both as 1 for a record and both as 0 for null.
		if (bnull != 0 || datalen != 0)
		{		
			// Reuses datalen: the value read above is the second presence value, and this one is
			// the payload length.
			datalen = buffer.getInt32();
			if (datalen >= 0 && datalen <= 10485760)
			{
				// The whole payload is copied into its own stream, so the field reads below
				// consume only this record's bytes.
				byte[] tmpbuf = new byte[datalen];				
				buffer.read(tmpbuf,0, tmpbuf.length);			
				ProtocolStream stream = new ProtocolStream(tmpbuf);		
				// The enclosing Entity instance exists only to allow the inner class to be
				// constructed.
				output = (new Entity()).new EnterpriseSettingsObj();
				stream.StringEncoding = buffer.StringEncoding;
				
				// Same order as write(ProtocolStream, EnterpriseSettingsObj).
				output.enterprisenumber = stream.getInt32();
				output.isapply = stream.getBoolean(); 
				output.startdate = stream.getDateTime();
				output.enddate = stream.getDateTime();
				output.limitnumber = stream.getInt32(); 
				output.backupfields = getdictionaryobjArray(stream);
				output.encstory = stream.getString();
				output.enctrans = stream.getString(); 
				output.encryalgorithm = stream.getInt32();
				output.certialgorithm = stream.getInt32();
				output.spacesize = stream.getInt32();
				output.level = stream.getInt32();
				output.updatedate = stream.getDateTime();
			}
		}
    	
    	return output;
    }
	
	/**
	 * Reads the array form. Returns null for a count outside 0..1048576 (1024 * 1024), or for
	 * count 0 with a marker other than 1.
	 */
	public static EnterpriseSettingsObj[] getenterprisesettingsobjArray(ProtocolStream buffer){
    	
    	EnterpriseSettingsObj[] output;
		int nlen = buffer.getInt32();
		// Any count outside the range gives null.
		if (nlen < 0 || nlen > 1048576)
		{
			output = null;
		}
		else
		{
			output = new EnterpriseSettingsObj[nlen];
			// The marker byte is read only when the count is 0. A non-empty array has no marker.
			if (nlen > 0)
			{				
				for (int i = 0; i < nlen; i++)
				{
					output[i] = getenterprisesettingsobj(buffer);					
				}
			}
			else if (buffer.getByte() == 1)
			{
				output =  new EnterpriseSettingsObj[0];
			}
			else
			{
				output = null;
			}
		}

		return output;
    }
	
	/**
	 * Server entry record, using the same record and array forms as EnterpriseSettingsObj.
	 */
	public class EnterpriseServerObj
	{
		public String ipaddress;
		public int port;
		public int enterprisenumber;
		public int servertype;
		public DictionaryObj[] backupfields;
	}
	
	public static void write(ProtocolStream buffer, EnterpriseServerObj[] entity)
	{
		if (entity != null)
		{
			buffer.write(entity.length);
			if (entity.length > 0)
			{
				for (int i = 0; i < entity.length; i++)
				{
					write(buffer, entity[i]);
				}
			}
			else
			{
				buffer.writeByte((byte)1);
			}
		}
		else
		{
			buffer.write(0);
			buffer.writeByte((byte)0);
		}
	}

	/**
	 * Field order here must match getenterpriseserverobj.
	 */
	public static void write(ProtocolStream buffer, EnterpriseServerObj entity)
	{
		if (entity != null)
		{
			buffer.writeByte((byte)1);
			buffer.write(1);
			ProtocolStream stream = new ProtocolStream();
			stream.StringEncoding = buffer.StringEncoding;
			stream.write(entity.ipaddress);
			stream.write(entity.port);
			stream.write(entity.enterprisenumber);
			stream.write(entity.servertype);
			write(stream, entity.backupfields);
			buffer.write((int)stream.getLength());
			buffer.write(stream.toArray(), 0, (int)stream.getLength());
		}
		else
		{
			buffer.writeByte((byte)0);
			buffer.write(0);
		}
	}
	
	/**
	 * Same record decoding as getenterprisesettingsobj: presence pair, length, then a payload of
	 * at most 10485760 bytes.
	 */
	public static EnterpriseServerObj getenterpriseserverobj(ProtocolStream buffer){
    	
    	EnterpriseServerObj output = null; 
		byte bnull = buffer.getByte();
		int datalen = buffer.getInt32();
		if (bnull != 0 || datalen != 0)
		{		
			datalen = buffer.getInt32();
			if (datalen >= 0 && datalen <= 10485760)
			{
				byte[] tmpbuf = new byte[datalen];				
				buffer.read(tmpbuf,0, tmpbuf.length);				
				ProtocolStream stream = new ProtocolStream(tmpbuf);	
				output = (new Entity()).new EnterpriseServerObj();
				stream.StringEncoding = buffer.StringEncoding;

				// Same order as write(ProtocolStream, EnterpriseServerObj).
				output.ipaddress = stream.getString();
				output.port = stream.getInt32();
				output.enterprisenumber = stream.getInt32();
				output.servertype = stream.getInt32();
				output.backupfields = getdictionaryobjArray(stream);
			}
		}
    	
    	return output;
    }
	
	/**
	 * Same array decoding as getenterprisesettingsobjArray, with a count limit of 1048576 and the
	 * empty/null marker read at count 0.
	 */
	public static EnterpriseServerObj[] getenterpriseserverobjArray(ProtocolStream buffer){
    	
    	EnterpriseServerObj[] output;
		int nlen = buffer.getInt32();
		if (nlen < 0 || nlen > 1048576)
		{
			output = null;
		}
		else
		{
			output = new EnterpriseServerObj[nlen];
			if (nlen > 0)
			{				
				for (int i = 0; i < nlen; i++)
				{
					output[i] = getenterpriseserverobj(buffer);					
				}
			}
			else if (buffer.getByte() == 1)
			{
				output =  new EnterpriseServerObj[0];
			}
			else
			{
				output = null;
			}
		}

		return output;
    }
	
	/**
	 * Enterprise profile record, using the same record and array forms as EnterpriseSettingsObj.
	 */
	public class EnterpriseObj
	{
		public int enterprisenumber;
		public int supermanager;
		public UUID businesscomboid;
		public String fullname;
		public String shortname;
		public String telephone;
		public String fax;
		public String email;
		public String contactusername;
		public String gpslocation;
		public int countryid;
		public int provinceid;
		public int cityid;
		public String districtid;
		public String address;
		public String postcode;
		public String enterprisemark;
		public int enterprisescope;
		public String introduction;
		public String mobile;
		public int industry;
		public String logourl;
		public String personality;
		public Date lastupdatetime;
		public String keyword;
		public String clientscope;
		public int status;
		public int tempsuper;
		public String validatecode;
		public DictionaryObj[] backupfields;
	}
	
	public static void write(ProtocolStream buffer,EnterpriseObj[] entity)
	{
		if (entity != null)
		{
			buffer.write(entity.length);
			if (entity.length > 0)
			{
				for (int i = 0; i < entity.length; i++)
				{
					write(buffer, entity[i]);
				}
			}
			else
			{
				buffer.writeByte((byte)1);
			}
		}
		else
		{
			buffer.write(0);
			buffer.writeByte((byte)0);
		}
	}

	/**
	 * Field order here must match getenterpriseobj. Adding a field means adding it in both places
	 * at the same position.
	 */
	public static void write(ProtocolStream buffer, EnterpriseObj entity)
	{
		if (entity != null)
		{
			buffer.writeByte((byte)1);
			buffer.write(1);
			ProtocolStream stream = new ProtocolStream();
			stream.StringEncoding = buffer.StringEncoding;
			stream.write(entity.enterprisenumber);
			stream.write(entity.supermanager);
			stream.write(entity.businesscomboid);
			stream.write(entity.fullname);
			stream.write(entity.shortname);
		 	stream.write(entity.telephone);
		 	stream.write(entity.fax);        
		 	stream.write(entity.email);       
		 	stream.write(entity.contactusername);
		 	stream.write(entity.gpslocation);
		 	stream.write(entity.countryid);
		 	stream.write(entity.provinceid);
		 	stream.write(entity.cityid);
			stream.write(entity.districtid);
		 	stream.write(entity.address);    
		 	stream.write(entity.postcode);    
		 	stream.write(entity.enterprisemark); 
		 	stream.write(entity.enterprisescope);
		 	stream.write(entity.introduction);   
		 	stream.write(entity.mobile);		 
		 	stream.write(entity.industry);
		 	stream.write(entity.logourl);	  
		 	stream.write(entity.personality);
		 	stream.write(entity.lastupdatetime);
		 	stream.write(entity.keyword);	  
		 	stream.write(entity.clientscope);
		 	stream.write(entity.status);	  
		 	stream.write(entity.tempsuper);
		 	stream.write(entity.validatecode);
			write(stream, entity.backupfields);
			buffer.write((int)stream.getLength());
			buffer.write(stream.toArray(), 0, (int)stream.getLength());
		}
		else
		{
			buffer.writeByte((byte)0);
			buffer.write(0);
		}
	}
	
	/**
	 * Same record decoding as getenterprisesettingsobj.
	 */
	public static EnterpriseObj getenterpriseobj(ProtocolStream buffer){
    	
    	EnterpriseObj output = null; 
		byte bnull = buffer.getByte();
		int datalen = buffer.getInt32();
		if (bnull != 0 || datalen != 0)
		{		
			datalen = buffer.getInt32();
			if (datalen >= 0 && datalen <= 10485760)
			{
				byte[] tmpbuf = new byte[datalen];				
				buffer.read(tmpbuf,0, tmpbuf.length);			
				ProtocolStream stream = new ProtocolStream(tmpbuf);		
				output = (new Entity()).new EnterpriseObj();
				stream.StringEncoding = buffer.StringEncoding;
				
				// Same order as write(ProtocolStream, EnterpriseObj). UUIDs go through getGuid and
				// Dates through getDateTime, matching the writer's overloads.
				output.enterprisenumber = stream.getInt32();
				output.supermanager = stream.getInt32(); 
				output.businesscomboid = stream.getGuid();
				output.fullname = stream.getString();
				output.shortname = stream.getString();
				output.telephone = stream.getString(); 
				output.fax = stream.getString();
				output.email = stream.getString();
				output.contactusername = stream.getString(); 
				output.gpslocation = stream.getString();  
				output.countryid = stream.getInt32(); 
				output.provinceid = stream.getInt32(); 
				output.cityid = stream.getInt32(); 
				output.districtid = stream.getString();  
				output.address = stream.getString();  
				output.postcode = stream.getString();  
				output.enterprisemark = stream.getString(); 
				output.enterprisescope = stream.getInt32(); 
				output.introduction = stream.getString();	
				output.mobile = stream.getString(); 
				output.industry = stream.getInt32(); 
				output.logourl = stream.getString(); 
				output.personality = stream.getString(); 
				output.lastupdatetime = stream.getDateTime(); 
				output.keyword = stream.getString(); 
				output.clientscope = stream.getString(); 
				output.status = stream.getInt32(); 
				output.tempsuper = stream.getInt32(); 
				output.validatecode = stream.getString(); 
				output.backupfields = getdictionaryobjArray(stream);
			}
		}
    	
    	return output;
    }
	
	/**
	 * Same array decoding as getenterprisesettingsobjArray.
	 */
	public static EnterpriseObj[] getenterpriseobjArray(ProtocolStream buffer){
    	
    	EnterpriseObj[] output;
		int nlen = buffer.getInt32();
		if (nlen < 0 || nlen > 1048576)
		{
			output = null;
		}
		else
		{
			output = new EnterpriseObj[nlen];
			if (nlen > 0)
			{				
				for (int i = 0; i < nlen; i++)
				{
					output[i] = getenterpriseobj(buffer);					
				}
			}
			else if (buffer.getByte() == 1)
			{
				output =  new EnterpriseObj[0];
			}
			else
			{
				output = null;
			}
		}

		return output;
    }
	
	/**
	 * Manager record, using the same record and array forms as EnterpriseSettingsObj.
	 */
	public class EnterpriseManagerObj
	{
		public int enterprisenumber;
		public int supermanager;
		public String organizationmanager;
		public String informationmanager;
		public String transactionmanager;
		public String servicemanager;
		public DictionaryObj[] backupfields;
	}
	
	public static void write(ProtocolStream buffer, EnterpriseManagerObj[] entity)
	{
		if (entity != null)
		{
			buffer.write(entity.length);
			if (entity.length > 0)
			{
				for (int i = 0; i < entity.length; i++)
				{
					write(buffer, entity[i]);
				}
			}
			else
			{
				buffer.writeByte((byte)1);
			}
		}
		else
		{
			buffer.write(0);
			buffer.writeByte((byte)0);
		}
	}

	/**
	 * Field order here must match getenterprisemanagerobj.
	 */
	public static void write(ProtocolStream buffer, EnterpriseManagerObj entity)
	{
		if (entity != null)
		{
			buffer.writeByte((byte)1);
			buffer.write(1);
			ProtocolStream stream = new ProtocolStream();
			stream.StringEncoding = buffer.StringEncoding;
			stream.write(entity.enterprisenumber);
			stream.write(entity.supermanager);
			stream.write(entity.organizationmanager);
			stream.write(entity.informationmanager);
			stream.write(entity.transactionmanager);
			stream.write(entity.servicemanager);
			write(stream, entity.backupfields);
			buffer.write((int)stream.getLength());
			buffer.write(stream.toArray(), 0, (int)stream.getLength());
		}
		else
		{
			buffer.writeByte((byte)0);
			buffer.write(0);
		}
	}
	
	/**
	 * Same record decoding as getenterprisesettingsobj.
	 */
	public static EnterpriseManagerObj getenterprisemanagerobj(ProtocolStream buffer){
    	
    	EnterpriseManagerObj output = null; 
		byte bnull = buffer.getByte();
		int datalen = buffer.getInt32();
		if (bnull != 0 || datalen != 0)
		{		
			datalen = buffer.getInt32();
			if (datalen >= 0 && datalen <= 10485760)
			{
				byte[] tmpbuf = new byte[datalen];				
				buffer.read(tmpbuf,0, tmpbuf.length);				
				ProtocolStream stream = new ProtocolStream(tmpbuf);		
				output = (new Entity()).new EnterpriseManagerObj();
				stream.StringEncoding = buffer.StringEncoding;
				
				output.enterprisenumber = stream.getInt32();
				output.supermanager = stream.getInt32(); 
				output.organizationmanager = stream.getString();
				output.informationmanager = stream.getString();
				output.transactionmanager = stream.getString();
				output.servicemanager = stream.getString(); 
				output.backupfields = getdictionaryobjArray(stream);
			}
		}
    	
    	return output;
    }
	
	/**
	 * Same array decoding as getenterprisesettingsobjArray.
	 */
	public static EnterpriseManagerObj[] getenterprisemanagerobjArray(ProtocolStream buffer){
    	
    	EnterpriseManagerObj[] output;
		int nlen = buffer.getInt32();
		if (nlen < 0 || nlen > 1048576)
		{
			output = null;
		}
		else
		{
			output = new EnterpriseManagerObj[nlen];
			if (nlen > 0)
			{				
				for (int i = 0; i < nlen; i++)
				{
					output[i] = getenterprisemanagerobj(buffer);					
				}
			}
			else if (buffer.getByte() == 1)
			{
				output =  new EnterpriseManagerObj[0];
			}
			else
			{
				output = null;
			}
		}

		return output;
    }
	
	/**
	 * Record with two UUIDs and a date range, using the same forms as EnterpriseSettingsObj.
	 */
	public class EnterpriseBusinessComboObj
	{
		public UUID enterprisebusinesscomboid;
		public int enterprisenumber;
		public UUID businesscomboid;
		public Date starttime;
		public Date endtime;
		public int consumepoints;
		public DictionaryObj[] backupfields;
	}
	
	public static void write(ProtocolStream buffer, EnterpriseBusinessComboObj[] entity)
	{
		if (entity != null)
		{
			buffer.write(entity.length);
			if (entity.length > 0)
			{
				for (int i = 0; i < entity.length; i++)
				{
					write(buffer, entity[i]);
				}
			}
			else
			{
				buffer.writeByte((byte)1);
			}
		}
		else
		{
			buffer.write(0);
			buffer.writeByte((byte)0);
		}
	}

	/**
	 * Field order here must match getenterprisebusinesscomboobj. The two UUIDs are written in the
	 * order enterprisebusinesscomboid, then businesscomboid.
	 */
	public static void write(ProtocolStream buffer, EnterpriseBusinessComboObj entity)
	{
		if (entity != null)
		{
			buffer.writeByte((byte)1);
			buffer.write(1);
			ProtocolStream stream = new ProtocolStream();
			stream.StringEncoding = buffer.StringEncoding;
			stream.write(entity.enterprisebusinesscomboid);
			stream.write(entity.enterprisenumber);
			stream.write(entity.businesscomboid);
			stream.write(entity.starttime);
			stream.write(entity.endtime);
			stream.write(entity.consumepoints);
			write(stream, entity.backupfields);
			buffer.write((int)stream.getLength());
			buffer.write(stream.toArray(), 0, (int)stream.getLength());
		}
		else
		{
			buffer.writeByte((byte)0);
			buffer.write(0);
		}
	}
	
	/**
	 * Same record decoding as getenterprisesettingsobj.
	 */
	public static EnterpriseBusinessComboObj getenterprisebusinesscomboobj(ProtocolStream buffer){
    	
    	EnterpriseBusinessComboObj output = null; 
		byte bnull = buffer.getByte();
		int datalen = buffer.getInt32();
		if (bnull != 0 || datalen != 0)
		{		
			datalen = buffer.getInt32();
			if (datalen >= 0 && datalen <= 10485760)
			{
				byte[] tmpbuf = new byte[datalen];				
				buffer.read(tmpbuf,0, tmpbuf.length);				
				ProtocolStream stream = new ProtocolStream(tmpbuf);		
				output = (new Entity()).new EnterpriseBusinessComboObj();
				stream.StringEncoding = buffer.StringEncoding;

				output.enterprisebusinesscomboid = stream.getGuid();
				output.enterprisenumber = stream.getInt32();
				output.businesscomboid = stream.getGuid();
				output.starttime = stream.getDateTime(); 
				output.endtime = stream.getDateTime();
				output.consumepoints = stream.getInt32(); 				
				output.backupfields = getdictionaryobjArray(stream);
			}
		}
    	
    	return output;
    }
	
	/**
	 * Same array decoding as getenterprisesettingsobjArray.
	 */
	public static EnterpriseBusinessComboObj[] getenterprisebusinesscomboobjArray(ProtocolStream buffer){
    	
		EnterpriseBusinessComboObj[] output;
		int nlen = buffer.getInt32();
		if (nlen < 0 || nlen > 1048576)
		{
			output = null;
		}
		else
		{
			output = new EnterpriseBusinessComboObj[nlen];
			if (nlen > 0)
			{				
				for (int i = 0; i < nlen; i++)
				{
					output[i] = getenterprisebusinesscomboobj(buffer);					
				}
			}
			else if (buffer.getByte() == 1)
			{
				output =  new EnterpriseBusinessComboObj[0];
			}
			else
			{
				output = null;
			}
		}

		return output;
    }
	
	/**
	 * Mail account record, using the same record and array forms as EnterpriseSettingsObj.
	 */
	public class EmailObj
	{
		public UUID emailid;
		public String showname;
		public String email;
		public String password;
		public String popserver;
		public int popport;
		public String imapserver;
		public int imapport;
		public String smtpserver;
		public int smtpport;
		public DictionaryObj[] backupfields;
	}
	
	public static void write(ProtocolStream buffer, EmailObj[] entity)
	{
		if (entity != null)
		{
			buffer.write(entity.length);
			if (entity.length > 0)
			{
				for (int i = 0; i < entity.length; i++)
				{
					write(buffer, entity[i]);
				}
			}
			else
			{
				buffer.writeByte((byte)1);
			}
		}
		else
		{
			buffer.write(0);
			buffer.writeByte((byte)0);
		}
	}

	/**
	 * Field order here must match getemailobj.
	 */
	public static void write(ProtocolStream buffer, EmailObj entity)
	{
		if (entity != null)
		{
			buffer.writeByte((byte)1);
			buffer.write(1);
			ProtocolStream stream = new ProtocolStream();
			stream.StringEncoding = buffer.StringEncoding;
			stream.write(entity.emailid);
			stream.write(entity.showname);
			stream.write(entity.email);
			stream.write(entity.password);
			stream.write(entity.popserver);
			stream.write(entity.popport);
			stream.write(entity.imapserver);
			stream.write(entity.imapport);
			stream.write(entity.smtpserver);
			stream.write(entity.smtpport);
			write(stream, entity.backupfields);
			buffer.write((int)stream.getLength());
			buffer.write(stream.toArray(), 0, (int)stream.getLength());
		}
		else
		{
			buffer.writeByte((byte)0);
			buffer.write(0);
		}
	}
	
	/**
	 * Same record decoding as getenterprisesettingsobj.
	 */
	public static EmailObj getemailobj(ProtocolStream buffer){
    	
		EmailObj output = null; 
		byte bnull = buffer.getByte();
		int datalen = buffer.getInt32();
		if (bnull != 0 || datalen != 0)
		{		
			datalen = buffer.getInt32();
			if (datalen >= 0 && datalen <= 10485760)
			{
				byte[] tmpbuf = new byte[datalen];				
				buffer.read(tmpbuf,0, tmpbuf.length);				
				ProtocolStream stream = new ProtocolStream(tmpbuf);		
				output = (new Entity()).new EmailObj();
				stream.StringEncoding = buffer.StringEncoding;
							
				output.emailid = stream.getGuid();
				output.showname = stream.getString();
				output.email = stream.getString(); 
				output.password = stream.getString();  
				output.popserver = stream.getString();
				output.popport = stream.getInt32(); 
				output.imapserver = stream.getString(); 
				output.imapport = stream.getInt32(); 
				output.smtpserver = stream.getString(); 
				output.smtpport = stream.getInt32(); 
				output.backupfields = getdictionaryobjArray(stream);
			}
		}
    	
    	return output;
    }
	
	/**
	 * Same array decoding as getenterprisesettingsobjArray.
	 */
	public static EmailObj[] getemailobjArray(ProtocolStream buffer){
    	
		EmailObj[] output;
		int nlen = buffer.getInt32();
		if (nlen < 0 || nlen > 1048576)
		{
			output = null;
		}
		else
		{
			output = new EmailObj[nlen];
			if (nlen > 0)
			{				
				for (int i = 0; i < nlen; i++)
				{
					output[i] = getemailobj(buffer);					
				}
			}
			else if (buffer.getByte() == 1)
			{
				output =  new EmailObj[0];
			}
			else
			{
				output = null;
			}
		}

		return output;
    }
	
	/**
	 * Software download record, using the same record and array forms as EnterpriseSettingsObj.
	 */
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
	
	public static void write(ProtocolStream buffer, DownloadSoftwareObj[] entity)
	{
		if (entity != null)
		{
			buffer.write(entity.length);
			if (entity.length > 0)
			{
				for (int i = 0; i < entity.length; i++)
				{
					write(buffer, entity[i]);
				}
			}
			else
			{
				buffer.writeByte((byte)1);
			}
		}
		else
		{
			buffer.write(0);
			buffer.writeByte((byte)0);
		}
	}

	/**
	 * Same record form as the other writers: the presence pair (1, 1), then the length, then the
	 * payload.
	 */
	public static void write(ProtocolStream buffer,DownloadSoftwareObj entity)
	{
		if (entity != null)
		{
			buffer.writeByte((byte)1);
			buffer.write(1);
			ProtocolStream stream = new ProtocolStream();
			stream.StringEncoding = buffer.StringEncoding;
			
			stream.write(entity.downloadsoftwareid);
			stream.write(entity.brandid);
			stream.write(entity.brandname);
			stream.write(entity.mobileno);  
			stream.write(entity.mobilename);
			stream.write(entity.clienttypeno); 
			stream.write(entity.clienttypename);
			stream.write(entity.versionno); 			
			stream.write(entity.versionname); 
			stream.write(entity.buildno); 			
			stream.write(entity.downloadurl); 
			stream.write(entity.lastupdatetime); 	
			stream.write(entity.versionstatus); 	
			write(stream, entity.backupfields);
					
			buffer.write((int)stream.getLength());
			buffer.write(stream.toArray(), 0, (int)stream.getLength());
		}
		else
		{
			buffer.writeByte((byte)0);
			buffer.write(0);
		}
	}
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
			stream.write(0);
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
			stream.write(0);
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
			stream.write(0);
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
			stream.write(0);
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
			stream.write(0);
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
			stream.write(0);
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
    /**
     * Array layout: an int count, then one envelope per element. For a count of 0 a single
     * trailing byte follows. It is 1 for an empty array and 0 for null, so both cost 5 bytes and
     * still read back differently.
     */
    public static void write(ProtocolStream stream, CommunicateMessageObj[] value) {
        if (value != null) {
            stream.write(value.length);
            if (value.length > 0) {
                for (int i = 0; i < value.length; i++) {
                    // Every element goes through the entity writer. A null element therefore
                    // becomes a 5-byte null envelope and reads back as a null slot.
                    write(stream, value[i]);
                }
            } else {
                // This byte is the only thing that tells an empty array apart from null on the
                // wire.
                stream.writeByte((byte) 1);
            }
        } else {
            stream.write(0);
            stream.writeByte((byte) 0);
        }
    }

    /**
     * Writes a message as an envelope. A present message is a marker byte 1, an int 1, an int body
     * length, then the body. A null message is byte 0 then int 0. Example: a 100-byte body takes 1
     * + 4 + 4 + 100 = 109 bytes, and null takes 5.
     */
    public static void write(ProtocolStream stream, CommunicateMessageObj entity) {
        if (entity != null) {
            stream.writeByte((byte) 1);

            stream.write(1);
            // The body is built in its own stream first, because its length has to be written
            // before the body bytes.
            ProtocolStream ps = new ProtocolStream();
            // The body uses the outer stream's string encoding. The reader copies it in the same
            // way, so strings decode as they were encoded.
            ps.StringEncoding = stream.StringEncoding;
            // The field order here is the wire contract. It must match getcommunicatemessageobj
            // exactly. A new field goes in at the same position in both methods, or every later
            // field is read from the wrong bytes.
            ps.write(entity.id);
            ps.write(entity.content);
            ps.write(entity.type);
            ps.write(entity.status);
            ps.write(entity.sender);
            ps.write(entity.timedSendTime);
            ps.write(entity.sendTime);
            ps.write(entity.attachmentType);
            write(ps, entity.communicateAttachments);
            write(ps, entity.backupfileds);
            ps.write(entity.whetherSummary);
            ps.write(entity.communicateGroupId);
            // The quoted message is written with this same method. It becomes a complete envelope
            // inside this body, and a null quote costs 5 bytes.
            write(ps, entity.refMessage);
            ps.write(entity.refMessageId);

            // The length is written as an int, so the body must stay within int range. The reader
            // also rejects anything over 10,485,760 bytes.
            stream.write((int) ps.getLength());
            stream.write(ps.toArray(), 0, (int) ps.getLength());
        } else {
            stream.writeByte((byte) 0);
            stream.write(0);
        }
    }

    /**
     * Reads one envelope written by the matching write method. It returns null for the null
     * envelope and also when the body length is out of range.
     */
    public static CommunicateMessageObj getcommunicatemessageobj(ProtocolStream stream) {
        CommunicateMessageObj entity = null;

        byte b = stream.getByte();
        int count = stream.getInt32();

        // Only byte 0 together with count 0 means null. Any other combination is treated as a
        // present entity.
        if (b != 0 || count != 0) {
            int length = stream.getInt32();
            // Body size is limited to 0..10 * 1024 * 1024 = 10,485,760 bytes. Outside that range
            // the result is null.
            if (length >= 0 && length <= 10 * 1024 * 1024) {
                byte[] buffer = new byte[length];
                stream.read(buffer, 0, length);
                // The body is parsed from its own buffer, so field reads stay inside this entity's
                // bytes.
                ProtocolStream ps = new ProtocolStream(buffer);
                // The entity classes are inner (non-static) classes, so an enclosing Entity
                // instance is needed to create one.
                Entity _entity = new Entity();
                entity = _entity.new CommunicateMessageObj();
                // The encoding must be set before the first getString, or strings in the body
                // decode with the wrong encoding.
                ps.StringEncoding = stream.StringEncoding;
                entity.id = ps.getGuid();
                entity.content = ps.getString();
                entity.type = ps.getInt32();
                entity.status = ps.getInt32();
                entity.sender = ps.getInt32();
                entity.timedSendTime = ps.getInt64();
                entity.sendTime = ps.getDateTime();
                entity.attachmentType = ps.getInt32();
                entity.communicateAttachments = getcommunicateattachmentobjArray(ps);
                entity.backupfileds = getdataobjArray(ps);
                entity.whetherSummary = ps.getBoolean();
                entity.communicateGroupId = ps.getGuid();
                // This recursion mirrors the writer and reads the quoted message's nested
                // envelope.
                entity.refMessage = getcommunicatemessageobj(ps);
                entity.refMessageId = ps.getGuid();

            }
        }
        return entity;
    }

    /**
     * The count must be within 0..1024 * 1024 = 1,048,576; anything else gives null. Only a count
     * of 0 is followed by the empty-or-null byte.
     */
    public static CommunicateMessageObj[] getcommunicatemessageobjArray(ProtocolStream stream) {
        CommunicateMessageObj[] output = null;

        int count = stream.getInt32();
        if (count < 0 || count > 1024 * 1024) {
            output = null;
        } else {
            // Slots stay null when an element was written as a null envelope.
            output = new CommunicateMessageObj[count];
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    output[i] = getcommunicatemessageobj(stream);
                }
            } else {
                // Byte 1 means an empty array. Any other value, not only 0, gives null.
                if (stream.getByte() == 1) {
                    output = new CommunicateMessageObj[0];
                } else {
                    output = null;
                }
            }
        }

        return output;
    }

    /**
     * Same array layout as the message arrays: count, then envelopes, and a trailing 1 or 0 byte
     * when the count is 0.
     */
    public static void write(ProtocolStream stream, CommunicateMemberObj[] value) {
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
     * Same envelope as a message. The field order must match getcommunicatememberobj.
     */
    public static void write(ProtocolStream stream, CommunicateMemberObj entity) {
        if (entity != null) {
            stream.writeByte((byte) 1);

            stream.write(1);
            ProtocolStream ps = new ProtocolStream();
            ps.StringEncoding = stream.StringEncoding;
            ps.write(entity.id);
            ps.write(entity.displayName);
            ps.write(entity.role);
            // The contact is written through the overload for its type and read back by
            // getcontactobj at the same position.
            write(ps, entity.contact);
            ps.write(entity.contactENumber);
            write(ps, entity.backupfileds);
            ps.write(entity.communicateGroupId);

            stream.write((int) ps.getLength());
            stream.write(ps.toArray(), 0, (int) ps.getLength());
        } else {
            stream.writeByte((byte) 0);
            stream.write(0);
        }
    }

    /**
     * Mirrors the member writer. It returns null for the null envelope or an out-of-range length.
     */
    public static CommunicateMemberObj getcommunicatememberobj(ProtocolStream stream) {
        CommunicateMemberObj entity = null;

        byte b = stream.getByte();
        int count = stream.getInt32();

        if (b != 0 || count != 0) {
            int length = stream.getInt32();
            if (length >= 0 && length <= 10 * 1024 * 1024) {
                byte[] buffer = new byte[length];
                stream.read(buffer, 0, length);
                ProtocolStream ps = new ProtocolStream(buffer);
                Entity _entity = new Entity();
                entity = _entity.new CommunicateMemberObj();
                ps.StringEncoding = stream.StringEncoding;
                entity.id = ps.getGuid();
                entity.displayName = ps.getString();
                entity.role = ps.getInt32();
                entity.contact = getcontactobj(ps);
                entity.contactENumber = ps.getInt32();
                entity.backupfileds = getdataobjArray(ps);
                entity.communicateGroupId = ps.getGuid();
            }
        }
        return entity;
    }

    /**
     * Same count limit and empty-or-null rule as the message array reader.
     */
    public static CommunicateMemberObj[] getcommunicatememberobjArray(ProtocolStream stream) {
        CommunicateMemberObj[] output = null;

        int count = stream.getInt32();
        if (count < 0 || count > 1024 * 1024) {
            output = null;
        } else {
            output = new CommunicateMemberObj[count];
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    output[i] = getcommunicatememberobj(stream);
                }
            } else {
                if (stream.getByte() == 1) {
                    output = new CommunicateMemberObj[0];
                } else {
                    output = null;
                }
            }
        }

        return output;
    }

    /**
     * Same array layout as the other entity arrays.
     */
    public static void write(ProtocolStream stream, CommunicateGroupObj[] value) {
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
     * Same envelope as a message. The field order must match getcommunicategroupobj.
     */
    public static void write(ProtocolStream stream, CommunicateGroupObj entity) {
        if (entity != null) {
            stream.writeByte((byte) 1);

            stream.write(1);
            ProtocolStream ps = new ProtocolStream();
            ps.StringEncoding = stream.StringEncoding;
            ps.write(entity.id);
            ps.write(entity.title);
            ps.write(entity.signature);
            ps.write(entity.announcement);
            ps.write(entity.description);
            ps.write(entity.creator);
            ps.write(entity.createTime);
            ps.write(entity.enterpriseNumber);
            ps.write(entity.status);
            ps.write(entity.maxMemberLimit);
            // Members are nested as a full array inside the group body, each member in its own
            // envelope.
            write(ps, entity.members);
            write(ps, entity.backupfileds);
            ps.write(entity.workid);
            write(ps, entity.work);

            stream.write((int) ps.getLength());
            stream.write(ps.toArray(), 0, (int) ps.getLength());
        } else {
            stream.writeByte((byte) 0);
            stream.write(0);
        }
    }

    /**
     * Mirrors the group writer, including the nested member array and the work object.
     */
    public static CommunicateGroupObj getcommunicategroupobj(ProtocolStream stream) {
        CommunicateGroupObj entity = null;

        byte b = stream.getByte();
        int count = stream.getInt32();

        if (b != 0 || count != 0) {
            int length = stream.getInt32();
            if (length >= 0 && length <= 10 * 1024 * 1024) {
                byte[] buffer = new byte[length];
                stream.read(buffer, 0, length);
                ProtocolStream ps = new ProtocolStream(buffer);
                Entity _entity = new Entity();
                entity = _entity.new CommunicateGroupObj();
                ps.StringEncoding = stream.StringEncoding;
                entity.id = ps.getGuid();
                entity.title = ps.getString();
                entity.signature = ps.getString();
                entity.announcement = ps.getString();
                entity.description = ps.getString();
                entity.creator = ps.getInt32();
                entity.createTime = ps.getDateTime();
                entity.enterpriseNumber = ps.getInt32();
                entity.status = ps.getInt32();
                entity.maxMemberLimit = ps.getInt32();
                entity.members = getcommunicatememberobjArray(ps);
                entity.backupfileds = getdataobjArray(ps);
                entity.workid = ps.getGuid();
                entity.work = getworkobj(ps);
            }
        }
        return entity;
    }

    /**
     * Same count limit and empty-or-null rule as the other array readers.
     */
    public static CommunicateGroupObj[] getcommunicategroupobjArray(ProtocolStream stream) {
        CommunicateGroupObj[] output = null;

        int count = stream.getInt32();
        if (count < 0 || count > 1024 * 1024) {
            output = null;
        } else {
            output = new CommunicateGroupObj[count];
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    output[i] = getcommunicategroupobj(stream);
                }
            } else {
                if (stream.getByte() == 1) {
                    output = new CommunicateGroupObj[0];
                } else {
                    output = null;
                }
            }
        }

        return output;
    }

    /**
     * Same array layout as the other entity arrays.
     */
    public static void write(ProtocolStream stream, CommunicateAttachmentObj[] value) {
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
     * Same envelope layout. The field order must match getcommunicateattachmentobj.
     */
    public static void write(ProtocolStream stream, CommunicateAttachmentObj entity) {
        if (entity != null) {
            stream.writeByte((byte) 1);

            stream.write(1);
            ProtocolStream ps = new ProtocolStream();
            ps.StringEncoding = stream.StringEncoding;
            ps.write(entity.id);
            ps.write(entity.fileName);
            ps.write(entity.url);
            write(ps, entity.backupfileds);
            ps.write(entity.communicateMessageId);

            stream.write((int) ps.getLength());
            stream.write(ps.toArray(), 0, (int) ps.getLength());
        } else {
            stream.writeByte((byte) 0);
            stream.write(0);
        }
    }

    /**
     * Mirrors the attachment writer field for field.
     */
    public static CommunicateAttachmentObj getcommunicateattachmentobj(ProtocolStream stream) {
        CommunicateAttachmentObj entity = null;

        byte b = stream.getByte();
        int count = stream.getInt32();

        if (b != 0 || count != 0) {
            int length = stream.getInt32();
            if (length >= 0 && length <= 10 * 1024 * 1024) {
                byte[] buffer = new byte[length];
                stream.read(buffer, 0, length);
                ProtocolStream ps = new ProtocolStream(buffer);
                Entity _entity = new Entity();
                entity = _entity.new CommunicateAttachmentObj();
                ps.StringEncoding = stream.StringEncoding;
                entity.id = ps.getGuid();
                entity.fileName = ps.getString();
                entity.url = ps.getString();
                entity.backupfileds = getdataobjArray(ps);
                entity.communicateMessageId = ps.getGuid();
            }
        }
        return entity;
    }

    /**
     * Same count limit and empty-or-null rule as the other array readers.
     */
    public static CommunicateAttachmentObj[] getcommunicateattachmentobjArray(ProtocolStream stream) {
        CommunicateAttachmentObj[] output = null;

        int count = stream.getInt32();
        if (count < 0 || count > 1024 * 1024) {
            output = null;
        } else {
            output = new CommunicateAttachmentObj[count];
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    output[i] = getcommunicateattachmentobj(stream);
                }
            } else {
                if (stream.getByte() == 1) {
                    output = new CommunicateAttachmentObj[0];
                } else {
                    output = null;
                }
            }
        }

        return output;
    }

    /**
     * Same array layout as the other entity arrays.
     */
    public static void write(ProtocolStream stream, CombineDataSourceObj[] value) {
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
     * Same envelope layout. The field order must match getcombinedatasourceobj.
     */
    public static void write(ProtocolStream stream, CombineDataSourceObj entity) {
        if (entity != null) {
            stream.writeByte((byte) 1);

            stream.write(1);
            ProtocolStream ps = new ProtocolStream();
            ps.StringEncoding = stream.StringEncoding;
            ps.write(entity.datasourceid);
            ps.write(entity.datasourcetype);
            ps.write(entity.enterprisenumber);
            ps.write(entity.datasourcename);
            ps.write(entity.displayname);
            // The child ids go out as one string, and the child objects follow as a separate
            // array. Both are carried.
            ps.write(entity.childdatasourceids);
            write(ps, entity.childdatasources);
            write(ps, entity.fields);
            ps.write(entity.remark);
            ps.write(entity.returntype);
            ps.write(entity.status);
            write(ps, entity.backupfields);

            stream.write((int) ps.getLength());
            stream.write(ps.toArray(), 0, (int) ps.getLength());
        } else {
            stream.writeByte((byte) 0);
            stream.write(0);
        }
    }

    /**
     * Mirrors the combined data source writer field for field.
     */
    public static CombineDataSourceObj getcombinedatasourceobj(ProtocolStream stream) {
        CombineDataSourceObj entity = null;

        byte b = stream.getByte();
        int count = stream.getInt32();

        if (b != 0 || count != 0) {
            int length = stream.getInt32();
            if (length >= 0 && length <= 10 * 1024 * 1024) {
                byte[] buffer = new byte[length];
                stream.read(buffer, 0, length);
                ProtocolStream ps = new ProtocolStream(buffer);
                Entity _entity = new Entity();
                entity = _entity.new CombineDataSourceObj();
                ps.StringEncoding = stream.StringEncoding;
                entity.datasourceid = ps.getGuid();
                entity.datasourcetype = ps.getInt32();
                entity.enterprisenumber = ps.getInt32();
                entity.datasourcename = ps.getString();
                entity.displayname = ps.getString();
                entity.childdatasourceids = ps.getString();
                entity.childdatasources = getdatasourceobjArray(ps);
                entity.fields = getfieldrelationobjArray(ps);
                entity.remark = ps.getString();
                entity.returntype = ps.getInt32();
                entity.status = ps.getInt32();
                entity.backupfields = getdictionaryobjArray(ps);
            }
        }
        return entity;
    }

    /**
     * Same count limit and empty-or-null rule as the other array readers.
     */
    public static CombineDataSourceObj[] getcombinedatasourceobjArray(ProtocolStream stream) {
        CombineDataSourceObj[] output = null;

        int count = stream.getInt32();
        if (count < 0 || count > 1024 * 1024) {
            output = null;
        } else {
            output = new CombineDataSourceObj[count];
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    output[i] = getcombinedatasourceobj(stream);
                }
            } else {
                if (stream.getByte() == 1) {
                    output = new CombineDataSourceObj[0];
                } else {
                    output = null;
                }
            }
        }

        return output;
    }

    /**
     * Same array layout as the other entity arrays.
     */
    public static void write(ProtocolStream stream, CertificateObj[] value) {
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
     * Same envelope layout. The field order must match getcertificateobj.
     */
    public static void write(ProtocolStream stream, CertificateObj entity) {
        if (entity != null) {
            stream.writeByte((byte) 1);

            stream.write(1);
            ProtocolStream ps = new ProtocolStream();
            ps.StringEncoding = stream.StringEncoding;
            ps.write(entity.id);
            ps.write(entity.usernumber);
            ps.write(entity.enterprisenumber);
            // The content and key byte arrays are read back with getByteArray at the same
            // positions.
            ps.write(entity.content);
            ps.write(entity.encrykey);
            ps.write(entity.encryalgorithm);
            ps.write(entity.certialgorithm);
            ps.write(entity.certistatus);
            ps.write(entity.cachetime);
            ps.write(entity.startdate);
            ps.write(entity.enddate);
            ps.write(entity.issueusernumber);
            ps.write(entity.issuedate);
            ps.write(entity.certitype);
            write(ps, entity.backupfields);
            ps.write(entity.encrytrans);
            ps.write(entity.encrystory);

            stream.write((int) ps.getLength());
            stream.write(ps.toArray(), 0, (int) ps.getLength());
        } else {
            stream.writeByte((byte) 0);
            stream.write(0);
        }
    }

    /**
     * Mirrors the certificate writer field for field.
     */
    public static CertificateObj getcertificateobj(ProtocolStream stream) {
        CertificateObj entity = null;

        byte b = stream.getByte();
        int count = stream.getInt32();

        if (b != 0 || count != 0) {
            int length = stream.getInt32();
            if (length >= 0 && length <= 10 * 1024 * 1024) {
                byte[] buffer = new byte[length];
                stream.read(buffer, 0, length);
                ProtocolStream ps = new ProtocolStream(buffer);
                Entity _entity = new Entity();
                entity = _entity.new CertificateObj();
                ps.StringEncoding = stream.StringEncoding;
                entity.id = ps.getGuid();
                entity.usernumber = ps.getInt32();
                entity.enterprisenumber = ps.getInt32();
                entity.content = ps.getByteArray();
                entity.encrykey = ps.getByteArray();
                entity.encryalgorithm = ps.getInt32();
                entity.certialgorithm = ps.getInt32();
                entity.certistatus = ps.getInt32();
                entity.cachetime = ps.getInt32();
                entity.startdate = ps.getDateTime();
                entity.enddate = ps.getDateTime();
                entity.issueusernumber = ps.getInt32();
                entity.issuedate = ps.getDateTime();
                entity.certitype = ps.getInt32();
                entity.backupfields = getdictionaryobjArray(ps);
                entity.encrytrans = ps.getString();
                entity.encrystory = ps.getString();
            }
        }
        return entity;
    }

    /**
     * Same count limit and empty-or-null rule as the other array readers.
     */
    public static CertificateObj[] getcertificateobjArray(ProtocolStream stream) {
        CertificateObj[] output = null;

        int count = stream.getInt32();
        if (count < 0 || count > 1024 * 1024) {
            output = null;
        } else {
            output = new CertificateObj[count];
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    output[i] = getcertificateobj(stream);
                }
            } else {
                if (stream.getByte() == 1) {
                    output = new CertificateObj[0];
                } else {
                    output = null;
                }
            }
        }

        return output;
    }

    /**
     * Same array layout as the other entity arrays.
     */
    public static void write(ProtocolStream stream, BusinessComboObj[] value) {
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
     * Same envelope layout. The field order must match getbusinesscomboobj.
     */
    public static void write(ProtocolStream stream, BusinessComboObj entity) {
        if (entity != null) {
            stream.writeByte((byte) 1);

            stream.write(1);
            ProtocolStream ps = new ProtocolStream();
            ps.StringEncoding = stream.StringEncoding;
            ps.write(entity.businesscomboid);
            ps.write(entity.combotype);
            ps.write(entity.starttime);
            ps.write(entity.endtime);
            ps.write(entity.price);
            ps.write(entity.points);
            write(ps, entity.backupfields);

            stream.write((int) ps.getLength());
            stream.write(ps.toArray(), 0, (int) ps.getLength());
        } else {
            stream.writeByte((byte) 0);
            stream.write(0);
        }
    }

    /**
     * Mirrors the business combo writer field for field.
     */
    public static BusinessComboObj getbusinesscomboobj(ProtocolStream stream) {
        BusinessComboObj entity = null;

        byte b = stream.getByte();
        int count = stream.getInt32();

        if (b != 0 || count != 0) {
            int length = stream.getInt32();
            if (length >= 0 && length <= 10 * 1024 * 1024) {
                byte[] buffer = new byte[length];
                stream.read(buffer, 0, length);
                ProtocolStream ps = new ProtocolStream(buffer);
                Entity _entity = new Entity();
                entity = _entity.new BusinessComboObj();
                ps.StringEncoding = stream.StringEncoding;
                entity.businesscomboid = ps.getGuid();
                entity.combotype = ps.getInt32();
                entity.starttime = ps.getDateTime();
                entity.endtime = ps.getDateTime();
                entity.price = ps.getInt32();
                entity.points = ps.getInt32();
                entity.backupfields = getdictionaryobjArray(ps);
            }
        }

        return entity;
    }


    /**
     * The declared field order here matches the wire order, but only the order in write and
     * getcommunicatemessageobj affects the bytes. A quoted message may itself quote another, and
     * each level adds one nested envelope.
     */
    public class CommunicateMessageObj {
        /**
         * 唯一标识
         */
        public UUID id;
        /**
         * 发送内容
         */
        public String content;
        /**
         * 发送内容类型
         */
        public int type;
        /**
         * 发送状态
         */
        public int status;
        /**
         * 信息发送人
         */
        public int sender;
        /**
         * 定时发送时间
         */
        public long timedSendTime;
        /**
         * 发送时间
         */
        public java.util.Date sendTime;
        /**
         * 信息附件类型
         */
        public int attachmentType;
        /**
         * 附件
         */
        public CommunicateAttachmentObj[] communicateAttachments;
        /**
         * 扩展字段
         */
        public DataObj[] backupfileds;
        /**
         * 是否摘要
         */
        public boolean whetherSummary;
        /**
         * 迅战群唯一标识
         */
        public UUID communicateGroupId;
        /**
         * 引用消息对象
         */
        public CommunicateMessageObj refMessage;
        /**
         * 引用消息Id
         */
        public UUID refMessageId;
    }

    /**
     * Created only through an Entity instance because this is an inner class. The wire order is
     * set by the member writer and reader.
     */
    public class CommunicateMemberObj {
        /**
         * 成员ID
         */
        public UUID id;
        /**
         * 显示名
         */
        public String displayName;
        /**
         * 群角色
         */
        public int role;
        /**
         * 通讯者对象
         */
        public ContactObj contact;
        /**
         * 通讯者企业编号
         */
        public int contactENumber;
        /**
         * 扩展字段
         */
        public DataObj[] backupfileds;
        /**
         * 迅战群唯一标识
         */
        public UUID communicateGroupId;
    }

    /**
     * The wire order is set by the group writer and reader.
     */
    public class CommunicateGroupObj {
        /**
         * 迅战群唯一标识
         */
        public UUID id;
        /**
         * 群名称
         */
        public String title;
        /**
         * 群签名
         */
        public String signature;
        /**
         * 群公告
         */
        public String announcement;
        /**
         * 群说明
         */
        public String description;
        /**
         * 群创建者
         */
        public int creator;
        /**
         * 创建时间
         */
        public java.util.Date createTime;
        /**
         * 所属企业编号
         */
        public int enterpriseNumber;
        /**
         * 群状态
         */
        public int status;
        /**
         * 最大成员数量
         */
        public int maxMemberLimit;
        /**
         * 群成员
         */
        public CommunicateMemberObj[] members;
        /**
         * 扩展字段
         */
        public DataObj[] backupfileds;
        /**
         * 群关联的迅战
         */
        public UUID workid;
        /**
         * 群关联的迅战
         */
        public WorkObj work;
    }

    /**
     * The wire order is set by the attachment writer and reader.
     */
    public class CommunicateAttachmentObj {
        /**
         * 附件唯一标识
         */
        public UUID id;
        /**
         * 附件名称
         */
        public String fileName;
        /**
         * 附件链接
         */
        public String url;
        /**
         * 扩展字段
         */
        public DataObj[] backupfileds;
        /**
         * 迅战信息Id
         */
        public UUID communicateMessageId;
    }

    /**
     * The wire order is set by the combined data source writer and reader.
     */
    public class CombineDataSourceObj {
        /**
         * 复合数据源编号
         */
        public UUID datasourceid;
        /**
         * 复合数据源类型
         */
        public int datasourcetype;
        /**
         * 所属企业编号
         */
        public int enterprisenumber;
        /**
         * 名称
         */
        public String datasourcename;
        /**
         * 显示名
         */
        public String displayname;
        /**
         * 子级数据源ID（复合数据源）
         */
        public String childdatasourceids;
        /**
         * 子级数据源（复合数据源）
         */
        public DataSourceObj[] childdatasources;
        /**
         * 字段组合结构
         */
        public FieldRelationObj[] fields;
        /**
         * 备注
         */
        public String remark;
        /**
         * 返回数据类型
         */
        public int returntype;
        /**
         * 状态
         */
        public int status;
        /**
         * 扩展字段
         */
        public DictionaryObj[] backupfields;
    }

    /**
     * The wire order is set by the certificate writer and reader.
     */
    public class CertificateObj {
        /**
         * 凭证标识
         */
        public UUID id;
        /**
         * 用户编号
         */
        public int usernumber;
        /**
         * 所属企业编号
         */
        public int enterprisenumber;
        /**
         * 凭证内容
         */
        public byte[] content;
        /**
         * 加密密钥
         */
        public byte[] encrykey;
        /**
         * 密钥加密算法
         */
        public int encryalgorithm;
        /**
         * 凭证加密算法
         */
        public int certialgorithm;
        /**
         * 凭证状态
         */
        public int certistatus;
        /**
         * 应用缓存时长
         */
        public int cachetime;
        /**
         * 启用日期
         */
        public java.util.Date startdate;
        /**
         * 失效日期
         */
        public java.util.Date enddate;
        /**
         * 签发用户编号
         */
        public int issueusernumber;
        /**
         * 签发日期
         */
        public java.util.Date issuedate;
        /**
         * 凭证类型
         */
        public int certitype;
        /**
         * 备份字段
         */
        public DictionaryObj[] backupfields;
        /**
         * 交换密钥
         */
        public String encrytrans;
        /**
         * 保存密钥
         */
        public String encrystory;
    }

    /**
     * The wire order is set by the business combo writer and reader.
     */
    public class BusinessComboObj {
        /**
         * 业务组合标识
         */
        public UUID businesscomboid;
        /**
         * 业务组合类型
         */
        public int combotype;
        /**
         * 生效时间
         */
        public java.util.Date starttime;
        /**
         * 失效时间
         */
        public java.util.Date endtime;
        /**
         * 价格
         */
        public int price;
        /**
         * 积分
         */
        public int points;
        /**
         * 扩展字段
         */
        public DictionaryObj[] backupfields;
    }


    /**
     * 从ProtocolStream中获取BusinessComboObj数组
     *
     * @param stream
     * @return
     */
    public static BusinessComboObj[] getbusinesscomboobjArray(ProtocolStream stream) {
        BusinessComboObj[] output;
        // A count below zero or above 1048576 (2^20) returns null without reading any elements.
        // This caps the size of the array allocated from a count read off the stream.
        int length = stream.getInt32();
        if (length < 0 || length > 1048576) {
            output = null;
        } else {
            // Elements whose records decode as null stay null in the array.
            output = new BusinessComboObj[length];
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    output[i] = getbusinesscomboobj(stream);
                }
            } else {
                // With a count of 0, the next byte tells empty (1) from null (any other value), as
                // written by the array write methods.
                byte type = stream.getByte();
                if (type == 1) {
                    output = new BusinessComboObj[0];
                } else {
                    output = null;
                }
            }
        }
        return output;

    }

    /**
     * 向ProtocolStream中添加ApplyObj
     *
     * @param stream
     * @param entity
     */
    public static void write(ProtocolStream stream, ApplyObj[] entity) {
        // Array format: an int32 count, then each element in turn. A count of 0 is followed by one
        // byte, 1 for an empty array and 0 for null. A non-empty array has no trailing byte.
        if (entity != null) {
            stream.write(entity.length);
            if (entity.length > 0) {
                for (int i = 0; i < entity.length; i++) {
                    // A null element is written with the single-object null marker and reads back
                    // as a null element.
                    write(stream, entity[i]);
                }
            } else {
                stream.writeByte((byte) 1);
            }
        } else {
            // Null shares count 0 with the empty array. Only the trailing byte 0 lets the readers
            // return null instead of an empty array.
            stream.write(0);
            stream.writeByte((byte) 0);
        }
    }

    /**
     * 向ProtocolStream中添加ApplyObj
     *
     * @param stream
     * @param entity
     */
    public static void write(ProtocolStream stream, ApplyObj entity) {
        if (entity != null) {
            // The present form is byte 1, then int32 1, then the payload length and the payload
            // bytes.
            stream.writeByte((byte) 1);
            stream.write(1);
            ProtocolStream ps = new ProtocolStream();
            // The sub-stream takes the outer stream's string encoding. The reader sets the same
            // encoding on its sub-stream before decoding strings, so both sides use one encoding.
            ps.StringEncoding = stream.StringEncoding;
            ps.write(entity.applyid);
            ps.write(entity.applynumber);
            ps.write(entity.targetnumber);
            ps.write(entity.relationtype);
            ps.write(entity.teamname);
            ps.write(entity.reason);
            ps.write(entity.status);
            ps.write(entity.replystatus);
            ps.write(entity.applytype);
            ps.write(entity.opttype);
            ps.write(entity.readstatus);
            write(ps, entity.backupfields);
            // The payload is built in a separate stream first so its byte count can be written
            // ahead of it. The reader copies exactly that many bytes into its own stream, so the
            // outer position moves past the whole record even when the decoder reads fewer fields
            // than were written.
            stream.write((int)ps.getLength());
            // Exactly the length written just above is copied, so the length prefix and the bytes
            // that follow always agree.
            stream.write(ps.toArray(), 0, (int)ps.getLength());
        } else {
            // The null form is only byte 0 and int32 0, with no length field. Readers stop after
            // these two values.
            stream.writeByte((byte) 0);
            stream.write(0);
        }
    }

    /**
     * 从ProtocolStream中获取ApplyObj
     *
     * @param stream
     * @return
     */
    public static ApplyObj getapplyobj(ProtocolStream stream) {
        ApplyObj entity = null;
        byte isNull = stream.getByte();
        int isNullLeng = stream.getInt32();
        // Presence depends on both header fields together. Only byte 0 followed by int 0 means
        // null, and that null form has no length or payload after it. Any other pair counts as
        // present and is followed by a length, not just the 1,1 that write emits.
        if ((!(isNull == 0 && isNullLeng == 0))) {
            int num = stream.getInt32();
            // Lengths from 0 to 10485760 bytes (10 × 1048576) are accepted. Any other length
            // returns null before a payload byte is read. A payload longer than this from
            // write(ProtocolStream, ApplyObj) does not decode back.
            if (num < 0 || num > 10485760)
                return null;
            byte[] buffer = new byte[num];
            stream.read(buffer, 0, num);
            ProtocolStream ps = new ProtocolStream(buffer);
            // ApplyObj is a non-static inner class, so every decoded record needs a new enclosing
            // Entity to be built.
            entity = (new Entity()).new ApplyObj();
            ps.StringEncoding = stream.StringEncoding;
            // Fields are read in exactly the order and types that write(ProtocolStream, ApplyObj)
            // writes them. Changing the order, adding or removing a field on one side only shifts
            // every later field.
            entity.applyid = ps.getGuid();
            entity.applynumber = ps.getInt32();
            entity.targetnumber = ps.getInt32();
            entity.relationtype = ps.getInt32();
            entity.teamname = ps.getString();
            entity.reason = ps.getString();
            entity.status = ps.getInt32();
            entity.replystatus = ps.getBoolean();
            entity.applytype = ps.getInt32();
            entity.opttype = ps.getInt32();
            entity.readstatus = ps.getInt32();
            // backupfields is the last field read, so any bytes left in the buffer after it are
            // dropped with the buffer.
            entity.backupfields = getdictionaryobjArray(ps);
        }
        return entity;
    }

    /**
     * 从ProtocolStream中获取ApplyObj数组
     *
     * @param stream
     * @return
     */
    public static ApplyObj[] getapplyobjArray(ProtocolStream stream) {
        ApplyObj[] output;
        // Same array format and 1048576 cap as getbusinesscomboobjArray, paired with
        // write(ProtocolStream, ApplyObj[]).
        int length = stream.getInt32();
        if (length < 0 || length > 1048576) {
            output = null;
        } else {
            output = new ApplyObj[length];
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    output[i] = getapplyobj(stream);
                }
            } else {
                byte type = stream.getByte();
                if (type == 1) {
                    output = new ApplyObj[0];
                } else {
                    output = null;
                }
            }
        }
        return output;
    }

    /**
     * 向ProtocolStream中添加accountobj
     *
     * @param stream
     * @param entity
     */
    public static void write(ProtocolStream stream, AccountObj[] entity) {
        // Same array format as write(ProtocolStream, ApplyObj[]).
        if (entity != null) {
            stream.write(entity.length);
            if (entity.length > 0) {
                for (int i = 0; i < entity.length; i++) {
                    write(stream, entity[i]);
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
     * 向ProtocolStream中添加accountobj
     *
     * @param stream
     * @param entity
     */
    public static void write(ProtocolStream stream, AccountObj entity) {
        // Same record layout as write(ProtocolStream, ApplyObj): marker byte, marker int, length,
        // then the field payload.
        if (entity != null) {
            stream.writeByte((byte) 1);
            stream.write(1);
            ProtocolStream ps = new ProtocolStream();
            ps.StringEncoding = stream.StringEncoding;
            // This write order defines the format, not the order the fields are declared in
            // AccountObj. backupfields stays fifth, between points and accountno, to match
            // getaccountobj.
            ps.write(entity.usernumber);
            ps.write(entity.mobile);
            ps.write(entity.password);
            ps.write(entity.points);
            write(ps, entity.backupfields);
            ps.write(entity.accountno);
            ps.write(entity.lastlogintime);
            ps.write(entity.lastloginouttime);
            ps.write(entity.enterprisenumber);
            ps.write(entity.sessionid);
            ps.write(entity.userstatus);
            ps.write(entity.issupermanager);
            stream.write((int)ps.getLength());
            stream.write(ps.toArray(), 0, (int)ps.getLength());
        } else {
            stream.writeByte((byte) 0);
            stream.write(0);
        }
    }

    /**
     * 从ProtocolStream中获取AccountObj
     *
     * @param stream
     * @return
     */
    public static AccountObj getaccountobj(ProtocolStream stream) {
        AccountObj entity = null;
        // Same header check and 10485760-byte cap as getapplyobj.
        byte isNull = stream.getByte();
        int isNullLeng = stream.getInt32();
        if ((!(isNull == 0 && isNullLeng == 0))) {
            int num = stream.getInt32();
            if (num < 0 || num > 10485760)
                return null;
            byte[] buffer = new byte[num];
            stream.read(buffer, 0, num);
            ProtocolStream ps = new ProtocolStream(buffer);
            entity = (new Entity()).new AccountObj();
            ps.StringEncoding = stream.StringEncoding;
            // Must stay in step with write(ProtocolStream, AccountObj), field for field and type
            // for type.
            entity.usernumber = ps.getInt32();
            entity.mobile = ps.getString();
            entity.password = ps.getString();
            entity.points = ps.getInt32();
            entity.backupfields = getdictionaryobjArray(ps);
            entity.accountno = ps.getString();
            entity.lastlogintime = ps.getDateTime();
            entity.lastloginouttime = ps.getDateTime();
            entity.enterprisenumber = ps.getInt32();
            entity.sessionid = ps.getGuid();
            entity.userstatus = ps.getInt32();
            entity.issupermanager = ps.getInt32();
        }
        return entity;
    }

    /**
     * 从ProtocolStream中获取AccountObj数组
     *
     * @param stream
     * @return
     */
    public static AccountObj[] getaccountobjArray(ProtocolStream stream) {
        AccountObj[] output;
        // Same array format and 1048576 cap, paired with write(ProtocolStream, AccountObj[]).
        int length = stream.getInt32();
        if (length < 0 || length > 1048576) {
            output = null;
        } else {
            output = new AccountObj[length];
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    output[i] = getaccountobj(stream);
                }
            } else {
                byte type = stream.getByte();
                if (type == 1) {
                    output = new AccountObj[0];
                } else {
                    output = null;
                }
            }
        }
        return output;
    }

    /**
     * 向ProtocolStream中添加LogMessage
     *
     * @param stream
     * @param entity
     */
    public static void write(ProtocolStream stream, LogMessage[] entity) {
        // Same array format as write(ProtocolStream, ApplyObj[]). getLogMsgArray reads it back.
        if (entity != null) {
            stream.write(entity.length);
            if (entity.length > 0) {
                for (int i = 0; i < entity.length; i++) {
                    write(stream, entity[i]);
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
     * 向ProtocolStream中添加LogMessage
     *
     * @param stream
     * @param entity
     */
    public static void write(ProtocolStream stream, LogMessage entity) {
        // Same record layout as the other single-object writers.
        if (entity != null) {
            stream.writeByte((byte) 1);
            stream.write(1);
            ProtocolStream ps = new ProtocolStream();
            ps.StringEncoding = stream.StringEncoding;
            ps.write(entity._enter_Num_);
            ps.write(entity._log_Type_);
            ps.write(entity._topic_);
            ps.write(entity._dateTime_);
            ps.write(entity._content_);
            // The nested Source is written as a full record of its own, with marker, length and
            // payload, inside the LogMessage payload.
            write(ps, entity._source_);
            stream.write((int)ps.getLength());
            stream.write(ps.toArray(), 0, (int)ps.getLength());
        } else {
            stream.writeByte((byte) 0);
            stream.write(0);
        }
    }

    /**
     * 从ProtocolStream中获取LogMessage
     *
     * @param stream
     * @return
     */
    public static LogMessage getLogMsg(ProtocolStream stream) {
        LogMessage entity = null;
        // Same header check as getapplyobj.
        byte isNull = stream.getByte();
        int isNullLeng = stream.getInt32();
        if ((!(isNull == 0 && isNullLeng == 0))) {
            int num = stream.getInt32();
            // A declared payload length of zero also yields null here, while the ApplyObj and
            // AccountObj readers accept it.
            if (num <= 0 || num > 10485760) {
                return null;
            }
            byte[] buffer = new byte[num];
            stream.read(buffer, 0, num);
            ProtocolStream ps = new ProtocolStream(buffer);
            entity = (new Entity()).new LogMessage();
            ps.StringEncoding = stream.StringEncoding;
            entity._enter_Num_ = ps.getInt32();
            entity._log_Type_ = ps.getInt32();
            entity._topic_ = ps.getString();
            entity._dateTime_ = ps.getString();
            entity._content_ = ps.getString();
            // Reads the nested record written for _source_, so a null Source comes back as null.
            entity._source_ = getSource(ps);
        }
        return entity;
    }

    /**
     * 从ProtocolStream中获取LogMessage数组
     *
     * @param stream
     * @return
     */
    public static LogMessage[] getLogMsgArray(ProtocolStream stream) {
        LogMessage[] output;
        int length = stream.getInt32();
        // The cap for log messages is 104857600 (100 × 1048576), a hundred times the cap on the
        // other arrays.
        if (length < 0 || length > 104857600) {
            output = null;
        } else {
            output = new LogMessage[length];
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    output[i] = getLogMsg(stream);
                }
            } else {
                byte type = stream.getByte();
                if (type == 1) {
                    output = new LogMessage[0];
                } else {
                    output = null;
                }
            }
        }
        return output;
    }

    /**
     * 向ProtocolStream中添加Source
     *
     * @param stream
     * @param entity
     */
    public static void write(ProtocolStream stream, Source[] entity) {
        // Same array format as write(ProtocolStream, ApplyObj[]). getSourceArray reads it back.
        if (entity != null) {
            stream.write(entity.length);
            if (entity.length > 0) {
                for (int i = 0; i < entity.length; i++) {
                    write(stream, entity[i]);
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
     * 向ProtocolStream中添加Source
     *
     * @param stream
     * @param entity
     */
    public static void write(ProtocolStream stream, Source entity) {
        // Same record layout as the other single-object writers. All five fields are strings.
        if (entity != null) {
            stream.writeByte((byte) 1);
            stream.write(1);
            ProtocolStream ps = new ProtocolStream();
            ps.StringEncoding = stream.StringEncoding;
            ps.write(entity._source_type_);
            ps.write(entity._client_Type_No_);
            ps.write(entity._version_No_);
            ps.write(entity._build_No_);
            ps.write(entity._ext_);
            stream.write((int)ps.getLength());
            stream.write(ps.toArray(), 0, (int)ps.getLength());
        } else {
            stream.writeByte((byte) 0);
            stream.write(0);
        }
    }

    /**
     * 从ProtocolStream中获取Source
     *
     * @param stream
     * @return
     */
    public static Source getSource(ProtocolStream stream) {
        Source entity = null;
        // Same header check as getapplyobj.
        byte isNull = stream.getByte();
        int isNullLeng = stream.getInt32();
        if ((!(isNull == 0 && isNullLeng == 0))) {
            int num = stream.getInt32();
            // A declared payload length of zero yields null, as in getLogMsg.
            if (num <= 0 || num > 10485760) {
                return null;
            }
            byte[] buffer = new byte[num];
            stream.read(buffer, 0, num);
            ProtocolStream ps = new ProtocolStream(buffer);
            entity = (new Entity()).new Source();
            ps.StringEncoding = stream.StringEncoding;
            entity._source_type_ = ps.getString();
            entity._client_Type_No_ = ps.getString();
            entity._version_No_ = ps.getString();
            entity._build_No_ = ps.getString();
            entity._ext_ = ps.getString();
        }
        return entity;
    }

    /**
     * 从ProtocolStream中获取Source数组
     *
     * @param stream
     * @return
     */
    public static Source[] getSourceArray(ProtocolStream stream) {
        Source[] output;
        int length = stream.getInt32();
        // Same 104857600 cap as getLogMsgArray.
        if (length < 0 || length > 104857600) {
            output = null;
        } else {
            output = new Source[length];
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    output[i] = getSource(stream);
                }
            } else {
                byte type = stream.getByte();
                if (type == 1) {
                    output = new Source[0];
                } else {
                    output = null;
                }
            }
        }
        return output;
    }

    /**
     * 申请
     */
    public class ApplyObj {

        /**
         * "申请唯一标识"
         */
        public UUID applyid; // "申请唯一标识", SS_GUID, SS_OUT_IN, PK_SingleLink,

        /**
         * "请求用户号码"
         */
        public int applynumber; // "请求用户号码", SS_INT, SS_OUT_IN, Unique_CombI,

        /**
         * "被请求用户号码"
         */
        public int targetnumber; // "被请求用户号码", SS_INT, SS_OUT_IN, Unique_CombI,

        /**
         * "关系类型"
         */
        public int relationtype; // "关系类型", SS_INT, SS_OUT_IN, ,

        /**
         * "群组名称"
         */
        public String teamname; // "群组名称", SS_STRING, SS_OUT_IN, ,

        /**
         * "申请原因"
         */
        public String reason; // "申请原因", SS_STRING, SS_OUT_IN, ,

        /**
         * "申请状态"
         */
        public int status; // "申请状态", SS_INT, SS_OUT_IN, ,

        /**
         * "回复信息"
         */
        public boolean replystatus; // "回复信息", SS_BOOL, SS_OUT_IN, ,

        /**
         * "申请类型"
         */
        public int applytype; // "申请类型", SS_INT, SS_OUT_IN, ,

        /**
         * "操作类型"
         */
        public int opttype; // "操作类型", SS_INT, SS_OUT_IN, ,

        /**
         * "是否已阅读"
         */
        public int readstatus; // "是否已阅读", SS_INT, SS_OUT_IN, ,

        /**
         * "留存"
         */
        public DictionaryObj[] backupfields; // "留存", SS_STRUCT', SS_OUT_IN, , DictionaryObj

    }


    /**
     * No codec for this type checks its field values, and the declaration order here has no effect
     * on the wire format.
     */
    public class AccountObj {

        public int usernumber; // "用户编号", SS_INT, SS_OUT_IN, PK_SingleLink,

        public String mobile; // "手机号码", SS_STRING, SS_OUT_IN, ,

        public String password; // "用户密码", SS_STRING, SS_OUT_IN, ,

        public int points; // "用户积分", SS_INT, SS_OUT_IN, ,

        public DictionaryObj[] backupfields; // "留存", DictionaryObj, SS_OUT_IN, ,

        public String accountno; // "账号信息", SS_STRING, SS_OUT_IN, ,

        public Date lastlogintime; // "上次登录时间", SS_DATE, SS_OUT_IN, ,

        public Date lastloginouttime; // "上次登出时间", SS_DATE, SS_OUT_IN, ,
        public int enterprisenumber; // "单位编号", SS_INT, SS_OUT_IN, ,

        public UUID sessionid; // "会话ID", SS_GUID, SS_OUT_IN, ,

        public int userstatus; // "用户状态", SS_INT, SS_OUT_IN, ,

        public int issupermanager; // "管理员", SS_INT, SS_OUT_IN, ,

    }

    /**
     * _dateTime_ is carried as a string on the wire (getString and write), not as a Date.
     */
    public class LogMessage {

        public int _enter_Num_; // "单位编号", SS_INT, SS_OUT_IN, Unique_CombI,
        public int _log_Type_; // "操作类型", SS_INT, SS_OUT_IN, ,
        public String _topic_; // "操作事项", SS_STRING, SS_OUT_IN, ,
        public String _dateTime_; // "操作时间", SS_STRING, SS_OUT_IN, ,
        public String _content_; // "日志内容", SS_STRING, SS_OUT_IN, ,
        public Source _source_; // "日志来源", Source, SS_OUT_IN, ,

    }

    /**
     * Every field is a string and is written and read in declaration order by
     * write(ProtocolStream, Source) and getSource.
     */
    public class Source {

        public String _source_type_; // "来源类型", SS_STRING, SS_OUT_IN, ,
        public String _client_Type_No_; // "客户型号", SS_STRING, SS_OUT_IN, ,
        public String _version_No_; // "版本号", SS_STRING, SS_OUT_IN, ,
        public String _build_No_; // "构建号", SS_STRING, SS_OUT_IN, ,
        public String _ext_; // "扩展内容", SS_STRING, SS_OUT_IN, ,

    }
}
