package ixrenix.software.model;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;

/**
 * Holds the record types sent over ProtocolStream and the static methods that read and write them.
 * Every record is framed as a marker byte, a marker int32, a payload length and then the payload.
 * Every array is framed as a count followed by its records, with one flag byte only when the count
 * is 0.
 */
public class Entity implements Serializable {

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

}
