package ixrenix.software.model;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;

/**
 * 实体类
 */
@SuppressWarnings("serial")
public class Entity implements Serializable {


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


    public class CommunicateMessageObj {
        public UUID id; // "通信ID", SS_GUID, SS_OUT_IN, PK_SingleLink,
        public UUID communicateGroupId; // "通信组ID", SS_GUID, SS_OUT_IN,
        public String content; // "通信内容", SS_STRING, SS_OUT_IN, ,
        public int sender; // "发送者ID", SS_INT, SS_OUT_IN, , // 0-系统
        public Date sendTime; // "发送时间", SS_DATETIME, SS_OUT_IN, ,
        public CommunicateAttachmentObj[] communicateAttachments; // "通信附件列表", CommunicateAttachmentObj', SS_OUT_IN,
        public int type; // "消息类型", int, SS_OUT_IN,  , //0-聊天，1-广播，2-会议，3-会议纪要
        public int status; // "状态", int, SS_OUT_IN,  , //0-正常,1-已撤回
        public UUID refMessageId; // "引用消息ID", SS_GUID, SS_OUT_IN, , // 消息类型为会议纪要时此字段有效
        public CommunicateMessageObj refMessage; // "通信MESSAGE", CommunicateMessageObj, SS_OUT_IN,
        public boolean whetherSummary; // "发送时是否决议", SS_BOOL, SS_OUT_IN, ,
        public int attachmentType; // "会议纪要消息的附件类型", SS_INT, SS_OUT_IN, ,// attachmentType 0-等同于类型为聊天的附件， 1-未定义
        public long timedSendTime; // "定时发送时间", SS_INT64, SS_OUT_IN, ,
        public DataObj[] backupfileds;
    }

    public class CommunicateMemberObj {

        public UUID id; // "通信组成员ID", SS_GUID, SS_OUT_IN, PK_SingleLink,

        public UUID communicateGroupId; // "通信组ID", SS_GUID, SS_OUT_IN, ,

        public int contactENumber; // "联系人单位编号", SS_INT, SS_OUT_IN, , //通信人标识:0-用户，1-设备

        public ContactObj contact; // "联系人ID", ContactObj, SS_OUT_IN, ,

        public String displayName; // "显示名称", SS_STRING, SS_OUT_IN, ,

        public int role; // "角色", int, SS_OUT_IN, , //0-成员，1-管理员

        public DataObj[] backupfileds; // "留存", DataObj, SS_OUT_IN, ,

    }

    public class CommunicateAttachmentObj {
        public UUID id; // "附件ID", SS_GUID, SS_OUT_IN, PK_SingleLink,
        public UUID communicateMessageId; // "通信消息ID", SS_GUID, SS_OUT_IN,
        public String fileName; // "文件名称", SS_STRING, SS_OUT_IN, ,
        public String url; // "文件地址", SS_STRING, SS_OUT_IN, ,
        public DataObj[] backupfileds;
    }

    public class CommunicateGroupObj {
        public UUID id; // "通信组ID", SS_GUID, SS_OUT_IN, PK_SingleLink,
        public int creator; // "创建者ID", SS_INT, SS_OUT_IN, , // 0-系统
        public String title; // "标题", SS_STRING, SS_OUT_IN, ,
        public int maxMemberLimit; // "成员上限", SS_INT, SS_OUT_IN, ,
        public int status; // "状态", int, SS_OUT_IN,  , //0-正常，1-已中止
        public Date createTime; // "创建时间", SS_DATETIME, SS_OUT_IN, ,
        public CommunicateMemberObj[] members; // "成员", CommunicateMemberObj', SS_OUT_IN,
        public String description; // "描述", SS_STRING, SS_OUT_IN, ,
        public UUID workid; // "工作ID", SS_GUID, SS_OUT_IN, ,
        public WorkObj work; // "工作", WorkObj, SS_OUT_IN, ,
        public int enterpriseNumber; // "企业编号", SS_INT, SS_OUT_IN, ,
        public String announcement; // "公告", SS_STRING, SS_OUT_IN, ,
        public String signature; // "签名", SS_STRING, SS_OUT_IN, ,
        public DataObj[] backupfileds; // "留存", DataObj, SS_OUT_IN, ,
    }

    /**
     * 字段关系
     */
    public class FieldRelationObj {
        public DictionaryObj[] backupfields;
        public UUID datasourceid;
        public UUID destfieldid;
        public UUID destid;
        public UUID sourcefieldid;
        public UUID sourceid;
    }

    /**
     * 工作
     */
    public class WorkObj {
        public Date actualEndTime;
        public Date actualStartTime;
        public DataObj[] backupfileds;
        public WorkObj[] children;
        public CommunicateAttachmentObj[] communicateAttachments;
        public CommunicateGroupObj communicateGroup;
        public UUID communicateGroupId;
        public Date createTime;
        public String description;
        public int enterpriseNumber;
        public int handler;
        public UUID id;
        public int mainLeader;
        public WorkObj parent;
        public UUID parentId;
        public Date planEndTime;
        public Date planStartTime;
        public int priority;
        public int status;
        public String title;
        public int type;
        public WorkflowStepObj[] workflowSteps;
    }

    /**
     * 业务套餐
     */
    public class BusinessComboObj {
        public DictionaryObj[] backupfields;
        public UUID businesscomboid;
        public int combotype;
        public Date endtime;
        public int points;
        public int price;
        public Date starttime;
    }

    /**
     * 证书
     */
    public class CertificateObj {
        public DictionaryObj[] backupfields;
        public int cachetime;
        public int certialgorithm;
        public int certistatus;
        public int certitype;
        public byte[] content;
        public int encryalgorithm;
        public byte[] encrykey;
        public String encrystory;
        public String encrytrans;
        public Date enddate;
        public int enterprisenumber;
        public UUID id;
        public Date issuedate;
        public int issueusernumber;
        public Date startdate;
        public int usernumber;
    }

    /**
     * 组合数据源
     */
    public class CombineDataSourceObj {
        public DictionaryObj[] backupfields;
        public String childdatasourceids;
        public DataSourceObj[] childdatasources;
        public UUID datasourceid;
        public String datasourcename;
        public int datasourcetype;
        public String displayname;
        public int enterprisenumber;
        public FieldRelationObj[] fields;
        public String remark;
        public int returntype;
        public int status;
    }

    /**
     * 联系人
     */
    public class ContactObj {
        public DictionaryObj[] backupfields;
        public UUID contactid;
        public int contactnumber;
        public int contacttype;
        public EnterpriseObj enterprise;
        public String nodecode;
        public int relationtype;
        public int syncstatus;
        public String teamname;
        public String updatetime;
        public UserInfoObj userinfo;
        public String username;
    }

    /**
     * 数据文件
     */
    public class DataFileObj {
        public DictionaryObj[] backupfields;
        public UUID datasourceid;
        public int enterprisenumber;
        public Date filedate;
        public UUID fileid;
        public String filename;
        public int filestatus;
        public int filetype;
        public String important;
    }

    /**
     * 数据功能角色
     */
    public class DataFunctionRoleObj {
        public DictionaryObj[] backupfields;
        public Date creatdate;
        public int createby;
        public String datacode;
        public DataTypeObj datatype;
        public UUID id;
        public String parameters;
        public String remark;
        public UUID roleid;
        public int updateby;
        public Date updatedate;
    }

    /**
     * 数据项
     */
    public class DataObj {
        public DataObj[] itembackup;
        public String itemextend;
        public String itemkey;
        public byte[] itemstream;
        public String itemvalue;
    }

    /**
     * 数据源消息输入
     */
    public class DatasourceMessageInputObj {
        public String Conditions;
        public String DataSourceID;
        public int OperateType;
        public DictionaryObj[] Relations;
        public DictionaryObj[] Values;
        public DictionaryObj[] backupfields;
        public DataSourceObj datasource;
    }

    /**
     * 数据源消息输出
     */
    public class DataSourceMessageOutputObj {
        public String DataSourceID;
        public RowObj[] Values;
        public DictionaryObj[] backupfields;
        public DataSourceObj datasource;
    }

    /**
     * 数据源
     */
    public class DataSourceObj {
        public DictionaryObj[] backupfields;
        public UUID datasourceid;
        public String datasourcename;
        public int datasourcetype;
        public String description;
        public String displayname;
        public int enterprisenumber;
        public FieldObj[] fields;
        public boolean isanonymity;
        public FieldObj[] paras;
        public String password;
        public int pushtype;
        public String remark;
        public int returntype;
        public String url;
        public String userid;
    }

    /**
     * 数据类型
     */
    public class DataTypeObj {
        public DictionaryObj[] backupfields;
        public String condition;
        public Date creatdate;
        public int createby;
        public String datatypecode;
        public String datatypename;
        public String functioncode;
        public int grouptype;
        public int paratype;
        public String remark;
        public int status;
        public int type;
        public String unparameters;
        public int updateby;
        public Date updatedate;
    }

    /**
     * 设备
     */
    public class DeviceObj {
        public DataObj[] backupfileds;
        public int createby;
        public Date createdate;
        public String devicecode;
        public UUID deviceid;
        public DataObj[] devicetype;
        public int enterprisenumber;
        public Date inittime;
        public Date logintime;
        public String manageusername;
        public String mobile;
        public int status;
        public String teamname;
        public int updateby;
        public Date updatedate;
        public String username;
        public int usernumber;
    }

    /**
     * 字典项
     */
    public class DictionaryObj implements Serializable {
        /**
         * As a non-static inner class, each instance holds a reference to its enclosing Entity.
         * Java serialization writes that Entity too, which works because Entity implements
         * Serializable.
         */
        private static final long serialVersionUID = 1L;
        public DictionaryObj[] backupfields;
        public int dictionaryid;
        public String extendcode;
        public int parentitemtype;
        public String parentitemvalue;
        public String Itemcode;
        public String Itemname;

        public DictionaryObj() {}

        /**
         * The arguments come name first and code second, the reverse of how toString prints them.
         */
        public DictionaryObj(String itemname, String itemcode) {
            Itemcode = itemcode;
            Itemname = itemname;
        }

        @Override
        public String toString() {
            // Prints code before name with a space on each side. For example, new
            // DictionaryObj("Name", "C1") gives " [C1,Name] ", and unset fields print as null.
            return " [" + Itemcode + "," + Itemname + "] ";
        }
    }

    /**
     * 目录节点
     */
    public class DirectoryObj {
        public DictionaryObj[] backupfields;
        public int childsequence;
        public int enterprisenumber;
        public int interval;
        public boolean ispublished;
        public int messagetype;
        public String nodecode;
        public UUID nodeid;
        public String nodename;
        public String orgnodecodes;
        public String parentnodecode;
        public UUID parentnodeid;
        public int relationtypes;
        public int sequence;
        public String systemcolumnid;
        public int totalpublished;
        public int totalsubscribed;
    }

    /**
     * 讨论消息
     */
    public class DiscussionMessageObj {
        public DictionaryObj[] backupfields;
        public UUID discussionid;
        public UUID discussionmessageid;
        public String dmcontent;
        public byte[] dmdata;
        public int dmtype;
        public int enterprisenumber;
        public MessageAttachmentObj[] messageattachment;
        public PlanObj plan;
        public UUID referdmid;
        public int resulttype;
        public int sender;
    }

    /**
     * 讨论
     */
    public class DiscussionObj {
        public DictionaryObj[] backupfields;
        public ContactObj[] contacts;
        public UUID discussionid;
        public int discussionstatus;
        public String discussiontopic;
        public int enterprisenumber;
        public String remark;
        public UUID workid;
    }

    /**
     * 软件下载
     */
    public class DownloadSoftwareObj {
        public DictionaryObj[] backupfields;
        public int brandid;
        public String brandname;
        public int buildno;
        public String clienttypename;
        public int clienttypeno;
        public UUID downloadsoftwareid;
        public String downloadurl;
        public Date lastupdatetime;
        public String mobilename;
        public int mobileno;
        public String versionname;
        public int versionno;
        public int versionstatus;
    }

    /**
     * 邮箱
     */
    public class EmailObj {
        public DictionaryObj[] backupfields;
        public String email;
        public UUID emailid;
        public int imapport;
        public String imapserver;
        public String password;
        public int popport;
        public String popserver;
        public String showname;
        public int smtpport;
        public String smtpserver;
    }

    /**
     * 单位业务套餐
     */
    public class EnterpriseBusinessComboObj {
        public DictionaryObj[] backupfields;
        public UUID businesscomboid;
        public int consumepoints;
        public Date endtime;
        public UUID enterprisebusinesscomboid;
        public int enterprisenumber;
        public Date starttime;
    }

    /**
     * 单位管理员
     */
    public class EnterpriseManagerObj {
        public DictionaryObj[] backupfields;
        public int enterprisenumber;
        public String informationmanager;
        public String organizationmanager;
        public String servicemanager;
        public int supermanager;
        public String transactionmanager;
    }

    /**
     * 单位
     */
    public class EnterpriseObj {
        public String address;
        public DictionaryObj[] backupfields;
        public UUID businesscomboid;
        public int cityid;
        public String clientscope;
        public String contactusername;
        public int countryid;
        public String districtid;
        public String email;
        public String enterprisemark;
        public int enterprisenumber;
        public int enterprisescope;
        public String fax;
        public String fullname;
        public String gpslocation;
        public int industry;
        public String introduction;
        public String keyword;
        public Date lastupdatetime;
        public String logourl;
        public String mobile;
        public String personality;
        public String postcode;
        public int provinceid;
        public String shortname;
        public int status;
        public int supermanager;
        public String telephone;
        public int tempsuper;
        public String validatecode;
    }

    /**
     * 单位服务器
     */
    public class EnterpriseServerObj {
        public DictionaryObj[] backupfields;
        public int enterprisenumber;
        public String ipaddress;
        public int port;
        public int servertype;
    }

    /**
     * 单位设置
     */
    public class EnterpriseSettingsObj {
        public DictionaryObj[] backupfields;
        public int certialgorithm;
        public int encryalgorithm;
        public String encstory;
        public String enctrans;
        public Date enddate;
        public int enterprisenumber;
        public boolean isapply;
        public int level;
        public int limitnumber;
        public int spacesize;
        public Date startdate;
        public Date updatedate;
    }

}
