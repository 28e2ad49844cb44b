package ixrenix.software.model;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

/**
 * Container for the model types, all declared as non-static inner classes. Each one carries a
 * hidden reference to an enclosing Entity, so it can only be created through an instance, as in
 * entity.new WorkObj(). None of these classes has methods beyond DictionaryObj's, so nothing here
 * checks ranges, fills arrays or keeps related fields in step. Every int field starts at 0 and
 * every reference at null, so an unset id reads as 0.
 */
public class Entity implements Serializable
{
	/**
	 * Generic key/value record that can also carry raw bytes. It is not Serializable. itembackup
	 * nests further DataObj with no depth limit, so recursive walks must handle both null and deep
	 * nesting.
	 */
	public class DataObj
	{
		public String itemkey;
		public String itemvalue;
		public String itemextend;
		public byte[] itemstream;

		public DataObj[] itembackup;
	}
	
	/**
	 * Among the inner classes, only this one implements Serializable. Writing it with
	 * ObjectOutputStream also writes the hidden enclosing Entity, which works only because Entity
	 * is Serializable too. Passing any other inner class to ObjectOutputStream throws
	 * NotSerializableException. backupfields holds only DictionaryObj, so the whole array can be
	 * written.
	 */
	public class DictionaryObj implements Serializable
	{
		/**
		 * Fixed at 1, so old streams still read after edits. Any field change must therefore stay
		 * compatible with data already written under this id.
		 */
		private static final long serialVersionUID = 1L;
		public int dictionaryid;
		public int parentitemtype;
		public String parentitemvalue;
		public String Itemcode;
		public String Itemname;
		public String extendcode;
		public DictionaryObj[] backupfields ;
		
		public DictionaryObj(){}
		
		/**
		 * Takes the name first and the code second, the reverse of the order toString prints. Both
		 * are Strings, so swapped arguments compile and fail silently.
		 */
		public DictionaryObj(String itemname,String itemcode){
			this.Itemcode=itemcode;
			this.Itemname=itemname;
		}
		
		@Override
		public String toString() {
			// Prints the code first, padded with spaces. For example, new
			// DictionaryObj("Box","B01") gives " [B01,Box] ", and null fields print as "null".
			return " ["+this.Itemcode+","+this.Itemname+"] ";
		}
	}
	
	/**
	 * parent and children point in both directions. Once both are filled the object graph is
	 * cyclic, so any recursive walk or serializer that follows both fields must track visited
	 * nodes or it will not terminate.
	 */
	public class WorkObj
	{
		public UUID id;
		public UUID parentId;
		public UUID communicateGroupId;
		public int type;
		public int handler;
		public int mainLeader;
		public String title;
		public String description;
		public Date createTime;
		public WorkObj parent;
		public WorkObj[] children;
		public int priority;
		public Date planStartTime;
		public Date planEndTime;
		public Date actualStartTime;
		public Date actualEndTime;
		public WorkflowStepObj[] workflowSteps;
		public CommunicateAttachmentObj[] communicateAttachments;
		/**
		 * Holds both communicateGroupId and the group object, and the group points back through
		 * its own work field. The ids and objects are set independently and can disagree.
		 */
		public CommunicateGroupObj communicateGroup;
		public int status;
		public int enterpriseNumber;
		
		/**
		 * The extension array is DataObj[] here but DictionaryObj[] in many other classes, and its
		 * name varies as well. Code that fills or reads these arrays must use the type declared in
		 * each class.
		 */
		public DataObj[] backupfileds;
	}
	
	public class WorkflowStepObj
	{
		public UUID id;
		public int seq;
		/**
		 * Workflowid and workflow are separate fields. Changing one does not update the other.
		 */
		public UUID Workflowid;
		public UUID workId;
		public WorkflowObj workflow;
		public int creator;
		public int submiter;
		public int handler;
		public String submitParameter;
		public String description;
		public Date createTime;
		public Date updateTime;
		public Date submitTime;
		public int enterpriseNumber;
		
		public DataObj[] backupfileds;
	}
	
	
    public class WorkflowObj
	{
		public UUID workflowid;
		public UUID departmentids;
		public int crteatorid;
		public String workflowname;
		public String keyword;
		public Date createtime;
		public Date sendtime;
		public Date expiredtime;
		public int points;
		public int permission;
		public String nodecode;
		public String logourl;
		public String twodimensioncode;
		public String tablename;
		public String description;
		public int status;
		public int enterprisenumber;
		public DictionaryObj[] filecontents;

		public DictionaryObj[] backupfields;
	}

	public class WorkflowPackageObj
	{
		public UUID packageid;
		public UUID workid;
		public WorkflowObj[] workflows;
		public int enterprisenumber;

		public DictionaryObj[] backupfields;
	}
    
    /**
     * 协同
     */
    
    public class CommunicateGroupObj{
    	public UUID id;
    	public UUID workid;
    	/**
    	 * Back-reference to the owning WorkObj, which forms a cycle with WorkObj.communicateGroup
    	 * when both are set.
    	 */
    	public WorkObj work;
    	public CommunicateMemberObj[] members;
    	public String title;
    	public String announcement;
    	public String description;
    	public String signature;
    	public int creator;
    	public int enterpriseNumber;
    	public int status;
    	/**
    	 * Plain int with no check against members.length. Any limit has to be enforced by whoever
    	 * fills members.
    	 */
    	public int maxMemberLimit;
    	public Date createTime;
    	
    	public DataObj[] backupfileds;
    }

    public class CommunicateAttachmentObj{
    	public UUID id;
    	public UUID communicateMessageId;
    	public String fileName;
    	public String url;
    	
    	public DataObj[] backupfileds;
    }

    /**
     * 联系人
     */
    
    public class ContactObj
    {
    	public UUID contactid;
    	public EnterpriseObj enterprise;
    	public UserInfoObj userinfo;
    	public String teamname;
    	public int contactnumber;
    	public int contacttype;
    	public int relationtype;
    	public int syncstatus;
    	public String username;
    	public String nodecode;
    	public String updatetime;
    	
    	public DictionaryObj[] backupfields;
    }

    public class DataFunctionRoleObj
    {
    	public UUID id;
    	public UUID roleid;
    	public String datacode;
    	public DataTypeObj datatype;
    	public String parameters;
    	public String remark;
    	public Date creatdate;
    	public int createby;
    	public Date updatedate;
    	public int updateby;

    	public DictionaryObj[] backupfields;
    }

    public class EnterpriseSystemFunctionObj
    {
    	public UUID id;
    	public int enterprisenumber;
    	public String systemcode;
    	public String functioncode;
    	public int status;
    	public Date creatdate;
    	public int createby;
    	public Date updatedate;
    	public int updateby;

    	public DictionaryObj[] backupfields;
    }

    public class EnterpriseSystemObj
    {
    	public UUID id;
    	public int enterprisenumber;
    	public String systemcode;
    	public int status;
    	public Date creatdate;
    	public int createby;
    	public Date updatedate;
    	public int updateby;

    	public DictionaryObj[] backupfields;
    }

    public class FieldObj
    {
    	public UUID fieldid;
    	public UUID datasourceid;
    	public String fieldname;
    	public String displayname;
    	public String description;
    	public String defaultvalue;
    	public int fieldtype;
    	public int fieldlength;
    	public int fieldlorder;
    	public boolean isprimarykey;
    	public int readwrite;
    	public int usetype;

    	public DictionaryObj[] backupfields;
    }
    
    public class FieldRelationObj
    {
    	public UUID sourceid;
    	public UUID datasourceid;
    	public UUID sourcefieldid;
    	public UUID destid;
    	public UUID destfieldid;

    	public DictionaryObj[] backupfields;
    }

    /**
     * All sizes are int, so no length above 2,147,483,647 bytes can be expressed. A larger file
     * cannot be described by one package.
     */
    public class FilePackageObj
    {
    	public int packageid;
    	public int packagenum;
    	public int packagelength;
    	public int filelength;
    	public byte[] packagecontent;

    	public DictionaryObj[] backupfields;
    }

    public class FormObj
    {
    	public UUID fromid;
    	public String fromname;
    	public int enterprisenumber;

    	public DictionaryObj[] backupfields;
    }

    public class FSChunksObj
    {
    	public UUID chunkid;
    	public String fileid;
    	public String filename;
    	public int chunknum;
    	public String chunkrange;
    	public byte[] data;
    	public Date uploadtime;

    	public DataObj[] backup;
    }

    /**
     * length is an int, with the same ceiling of 2,147,483,647 bytes. uploadchunks is a String
     * with no format fixed here, so its layout is whatever the writer chose.
     */
    public class FSFilesObj
    {
    	public String fileid;
    	public String filename;
    	public String fileversion;
    	public String contenttype;
    	public String md5;
    	public String url;
    	public int length;
    	public int chunksize;
    	public int chunktotal;
    	public String uploadchunks;
    	public int enterprisenumber;
    	public Date uploadtime;

    	public DataObj[] backup;
    }

    public class FunctionObj
    {
    	public String functioncode;
    	public String functionname;
    	public String functiontype;
    	public String systemcode;
    	public String menucode;
    	public int group;
    	public boolean visible;
    	public int status;
    	public String remark;
    	public Date creatdate;
    	public int createby;
    	public Date updatedate;
    	public int updateby;

    	public DictionaryObj[] backupfields;
    }

    public class FunctionRoleObj
    {
    	public UUID id;
    	public UUID roleid;
    	public String functioncode;
    	public Date creatdate;
    	public int createby;
    	public Date updatedate;
    	public Date updateby;

    	public DictionaryObj[] backupfields;
    }

    public class GiftExchangeObj
    {
    	public UUID GiftExchangeID;
    	public int GiftID;
    	public String GiftName;
    	public int Count;
    	public Date ExchangeTime;
    	public int Status;
    	public int usernumber;
    	public String username;

    	public DictionaryObj[] backupfields;
    }

    public class GiftObj
    {
    	public int GiftID;
    	public String GiftName;
    	public int GiftType;
    	public int GiftPoints;
    	public int Price;
    	public int TotalStock;
    	public Date StartTime;
    	public Date EndTime;

    	public DictionaryObj[] backupfields;
    }

    public class GISDataObj
    {
    	public int usernumber;
    	public int enterprisenumber;
    	/**
    	 * Latitude and longitude are whole ints. The class defines no scale, so fractional degrees
    	 * must be encoded by the producer and decoded the same way by the consumer.
    	 */
    	public int latitude;
    	public int longitude;
    	public int source;
    	public Date recordtime;

    	public DictionaryObj[] backupfields;
    }

    public class GroupContactObj
    {
    	public UUID contactid;
    	public UUID groupcontactid;
       	public UUID groupid;

       	public DictionaryObj[] backupfields;
    }

    public class GroupObj
    {
    	public UUID groupid;
    	public int enterprisenumber;
    	public int creator;
    	public String groupname;
    	public String remark;
    	public int grouptype;
    	public String nodecode;
    	public Date createdate;
    	public int servicemode;
    	public boolean ispublished;

    	public DictionaryObj[] backupfields;
    }

    public class GroupRoleObj
    {
    	public UUID groupid;
    	public UUID roleid;
       	public UUID grouproleid;

       	public DictionaryObj[] backupfields;
    }

	public class IMMessageObj
	{
		public UUID messageid;
		public int sender;
		public int receiver;
		public String content;
		public String boardname;
		public Date sendtime;
		public int important;
		public int security;
		public int status;

		public DictionaryObj[] backupfields;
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
	
	public class InfoNotiCommentObj{
		public UUID commentid;
		public Date commentdate;
		public String commenter;
		public String content;
		
		public DataObj[] backfieldarray;
	}
	
	public class InfoNotiDetailObj{
		public UUID infonotiid;
		public String content;
		
		public DataObj[] backfieldarray;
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
	
	public class InformationMessageObj{
		public UUID informationid;
		public UUID replyid;
		public UUID replysession;
		public int replyor;
		public Date replydate;
		public int infotype;
		public int replystatus;
		public int enterprisenumber;
		public DictionaryObj[] keyword;
		
		public DictionaryObj[] backupfields;
	}
	
	public class InformationObj{
		public UUID informationid;
		public UUID infoprocessid;
		public int infotype;
		public int infostatus;
		public int sendtype;
		public String title;
		public String summary;
		public Date createtime;
		public Date issuetime;
		public Date expiredtime;
		public String keyword;
		public int createusernumber;
		public int readpoints;
		public int enterprisenumber;
		public int important;
		public String twodimensioncode;
		public String tablename;
		public boolean ispublish;
		public String nodecode;
		public String indexfilecontent;
		public DictionaryObj[] backupfields;
		public DictionaryObj[] filecontents;
	}
	
	public class LogObj
	{
		public UUID logid;
		public UUID logrefid;
		public int enterprisenumber;
		public int usernumber;
		public String systemcode;
		public int logtype;
		/**
		 * Times in this class are Strings, while most classes use Date. Nothing here parses them,
		 * so their format is set by whoever writes them.
		 */
		public String logtime;
		public String createtime;
		public String usermobile;
		public String receivenumber;
		public String content;
		public int logsource;
		public String devicename;
		public String imei;
		public String imsi;
		public String deviceip;
		public UUID sessionid;

		public DataObj[] backup;
	}

	public class MCBObj
	{
		public int operatorcode;
		public int areacode;
		public int stationcode;
		public int latitude;
		public int longitude;

		public DictionaryObj[] backupfields;
	}

	public class MenulistObj
	{
		public UUID menuid;
		public String menucode;
		public String menuname;
		public String systemcode;
		public String typename;
		public int status;
		public String remark;
		public Date creatdate;
		public int createby;
		public Date updatedate;
		public int updateby;

		public DictionaryObj[] backupfields;
	}
	
	
	public class MessageAttachmentObj{
		public UUID messageattachmentid;
		public String url;
		public String name;
		public String mimetype;

		public DataObj[] backupfields;
	}
	
	public class MCBStationDataObj
	{
		public int operatorcode;
		public int areacode;
		public int stationcode;
		public int signalstrength;
		public int usernumber;
		public Date recordtime;

		public DictionaryObj[] backupfields;
	}
	
	public class MessageInstanceObj{
		public UUID messageid;
		public int messagetype;
		public int enterprisenumber;
		public int sender;
		public int receiver;
		public int readstatus;
		public String title;
		public String content;
		public UUID parentmessageid;
		public int targettype;
		public Date sendtime;
		public Date replytime;
		public int security;
		public int important;
		public UUID extendid;
		public int status;

		public DictionaryObj[] backupfields;
	}
	
	public class MessageValueObj{
		public UUID formid;
		public String mappingkey;
		public String mappingvalue;
		
		public DictionaryObj[] backupfields;
	}

	public class MMSPatternFileObj
	{
		public int enterprisenumber;
		public String md5;
		public int length;
		public byte[] content;

		public DataObj[] Backup;
	}

	public class RegisterObj
	{
		public UUID sessionid;
		public int usernumber;
		public String mobile;
		public String password;
		public String bak;

		public DictionaryObj[] backupfields;
	}

	public class RelationObj
	{
		public int relationmember1;
		public int relationmember2;
		public int relationtype;

		public DictionaryObj[] backupfields;
	}

	public class RoleObj
	{
		public UUID roleid;
		public String rolecode;
		public String rolename;
		public int rolestatus;
		public int enterprisenumber;
		public boolean visible;
		public String remark;
		public FunctionObj[] functions;
		public DataFunctionRoleObj[] datafunctions;
		public Date creatdate;
		public int createby;
		public Date updatedate;
		public int updateby;

		public DictionaryObj[] backupfields;
	}

	public class RoleShareObj
	{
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

	public class RowObj
	{
		public int RowIndex;
		public String RowKey;
		public DictionaryObj[] Values;

		public DictionaryObj[] backupfields;
	}

	public class ServerObj
	{
		public UUID serverid;
		public String servername;
		public String serverip;
		public int serverport;
		public int servertype;
		public int serverstatus;
		public String serverremark;

		public DictionaryObj[] backupfields;
	}
	
	/**
	 * paras takes values of any type, in whatever order sqlstr expects. Nothing here matches their
	 * count to the statement.
	 */
	public class SqlObj{
		public int sqlid;
		public String sqlstr;
		public Object[] paras;
		public DictionaryObj[]  condition;

		public DictionaryObj[] backupfields;
	}
	
	/**
	 * Independent long counters. Nothing keeps hit and miss counts consistent with the totals.
	 */
	public class SyncUserStatusCacheInfoObj
	{
		public long syncCacheTotalCount;
		
		public long syncTotalCount;
		
		public long syncHitCount;
		
		public long syncMissCount;
		
		public long syncMissDiffCount;
		
		public long syncMissNoFoundCount;
	}
	
	public class SystemAccountObj
	{
		public String systemcode;
		public  int enterprisenumber;
		public int usernumber;
		public  int relationtype;
		public Date createtime;
		public  int createby;
		public Date updatetime;
		public  int updateby;
	}

	public class SystemDirectoryObj
	{
		public UUID systemnodeid;
		public UUID parentnodeid;
		public String nodecode;
		public String nodename;
		public String parentnodecode;
		public int messagetype;
		public int sequence;
		public int interval;
		public boolean ispublished;
		public int totalpublished;
		public int totalsubscribed;

		public DictionaryObj[] backupfields;
	}
	
	public class SystemInitObj
	{
		public String systemcode;
		public int initmode;
		public String content;
	}

	public class SystemObj
	{
		public String systemcode;
		public String systemname;
		public String groupname;
		public int status;
		public String remark;
		public Date creatdate;
		public int createby;
		public Date updatedate;
		public int updateby;

		public DictionaryObj[] backupfields;
	}
	
	public class TaskDefineObj {
		public int id;
		public String name;
		public String classPath;
		public int taskdefinetypeid;
		public String description;
		public Date createTime;
		public String createBy;
		public Date lastUpdateTime;
		public String lastUpdateby;
		public TaskDefineParameterObj[] taskDefinePerameters;
		
		public DictionaryObj[] backupfields;
	}
	
	public class TaskDefineParameterObj {
		public int id;
		public String key;
		public int taskDefineId;
		public String defaultValue;
		public String description;
		public int index;
		public String restriction;
		public Date createTime;
		public String createBy;
		public Date lastUpdateTime;
		public String lastUpdateby;
		
		public DictionaryObj[] backupfields;
	}
	
	public class TaskDefineTypeObj {
		public int id;
		public String code;
		public String name;
		public String description;
		public Date createTime;
		public String createBy;
		public Date lastUpdateTime;
		public String lastUpdateby;
		
		public DictionaryObj[] backupfields;
	}
	
	/**
	 * parentId is an int, so a root node and an unset parent both read as 0. childTaskNodes and
	 * childTasks may each be null.
	 */
	public class TaskNodeObj {
		public int id;
		public String name;
		public int parentId;
		public String level;
		public String parentLevel;
		public TaskNodeObj[] childTaskNodes;
		public TaskObj[] childTasks;
		public String description;
		public Date createTime;
		public String createBy;
		public Date lastUpdateTime;
		public String lastUpdateby;
		
		public DictionaryObj[] backupfields;
	}
	
	/**
	 * Each id has a matching object (taskDefineId and taskDefine, taskSatusId and taskStatus) that
	 * is set separately. Code reading one must not assume the other matches.
	 */
	public class TaskObj {
		public int id;
		public String name;
		public int taskNodeId;
		public int taskDefineId;
		public TaskDefineObj taskDefine;
		public Date startTime;
		public String cron;
		/**
		 * Parameter values presumably line up with the define's parameters through
		 * taskDefineParameterId. That link is held only by the ids.
		 */
		public TaskParameterObj[] taskPerameters;
		public Date endTime;
		public int taskSatusId;
		public TaskStatusObj taskStatus;
		public String description;
		public Date createTime;
		public String createBy;
		public Date lastUpdateTime;
		public String lastUpdateby;
		public int raunchMode;
		
		public DictionaryObj[] backupfields;
	}
	
	public class TaskParameterObj {
		public int id;
		public int taskDefineParameterId;
		public int taskId;
		public String value;
		public Date createTime;
		public String createBy;
		public Date lastUpdateTime;
		public String lastUpdateby;
		
		public DictionaryObj[] backupfields;
	}
	
	public class TaskStatusObj {
		public int id;
		public String code;
		public String name;
		public String description;
		public Date createTime;
		public String createBy;
		public Date lastUpdateTime;
		public String lastUpdateby;
		
		public DictionaryObj[] backupfields;
	}

	public class UpdateSoftwareObj
	{
		public UUID updatesoftwareid;
		public int clienttypeno;
		public String clienttypename;
		public int versionno;
		public String versionname;
		public int buildno;
		public int versionstatus;
		public boolean enforceupdate;
		public String updateurl;
		public Date lastupdatetime;

		public DictionaryObj[] backupfields;
	}
	
	public class UserGroupsObj
	{
		public UUID groupid;
		public int usernumber1;
		public int usernumber2;

		public DictionaryObj[] backupfields;
	}

	public class UserInfoObj
	{
		public int infoid;
		public int usernumber;
		public UUID contactid;
		public String username;
		public String mobile;
		public String email;
		public String landline;
		public String qq;
		public String msn;
		public int sex;
		public Date birthday;
		public String address;
		public String postcode;
		public int countryid;
		public int provinceid;
		public int cityid;
		public int countyid;
		public String company;
		public String workingcompany;
		public String position;
		public int industry;
		public int identitycardtype;
		public String identitycardno;
		public String interestcode;
		public String otherinterest;
		public String personality;
		public String logourl;
		public int recommendusernumber;
		public int serviceid;
		public Date registertime;
		public String remark;

		public DictionaryObj[] backupfields;
	}

	public class UserRoleObj
	{
		public UUID id;
		public UUID contactid;
		public UUID roleid;
		public int createby;
		public Date createdate;
		public int updateby;
		public Date update;

		public DictionaryObj[] backupfields;
	}
	
	public class UserSettingsObj
	{
		public int usernumber;
		public int advertise;
		public int mobile;
		public int userinfo;
		public int resetpasswordmodel;
		public UUID defaultview;
		public boolean autoupdate;
		public int other;

		public DictionaryObj[] backupfields;
	}
	
	public class UserStatusObj
	{
		public String sendtype;
		public int clientversionno;
		public String versionname;
		public int clientbuildno;
		public int clienttypeno;
		public String clienttypename;
		public String imei;
		public String imsi;
		public Date lastlogintime;
		public Date lastloginouttime;
		public String logcontent;
		public Date logtime;
		public int userNumber;
		public int online;
	}

	public class UserSubscribeObj
	{
		public int usernumber;
		public String nodecode;
		public UUID nodeid;
		public Date subscribetime;
		public Date nextpushtime;
 		public int enterprisenumber;

		public DictionaryObj[] backupfields;
	}

	public class ValidateMessageObj
	{
		public UUID applicationid;
		public int sender;
		public int receiver;
		public int relationtype;
		public String content;
		public Date sendtime;
		public Date replytime;
		public boolean result;
		public int status;

		public DictionaryObj[] backupfields;
	}
	
	public class WorkflowMessageObj
	{
		public UUID workflowprocessid;
		public UUID workflowid;
		public String workflowname;
		public UUID datasourceid;
		public UUID formid;
		public int sendtype;
		public DictionaryObj[] keyvalue;
		public DictionaryObj[] filecontents;
		public int status;
		public String currentstepid;
		public String currentstepname;
		public int currentstepstate;
		public String workflowcontent;
		public int ecutorid;
		public int currentexecutor;
		public Date currenttime;
		public String previewexecutename;
		public int previewexecutorid;
		public String previewcurrentstepid;

		public DictionaryObj[] backupfields;
	}
	
	public class PlanObj
	{
		public UUID planid;
		public String planname;
		public String planalarm;
		public String planremark;
		public UUID workid;
		public int enterprisenumber;
		/**
		 * Contacts hold full EnterpriseObj and UserInfoObj references. Arrays and Date objects in
		 * these classes are assigned by reference, so changing a shared one changes it for every
		 * holder.
		 */
		public ContactObj[] contacts;
		
		public DictionaryObj[] backupfields;
		
	}
}
