package ixrenix.software.model;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;

/**
 * 实体
 */

public class Entity  implements Serializable {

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
     * Serialized body order is mappingkey, formid, mappingvalue, then backupfields.
     */
    public class MessageValueObj {
        public String mappingkey;
        public UUID formid;
        public String mappingvalue;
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
            clsPStream.write((int) clsValue.length);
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
            clsPStream.write((int) 0);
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
            clsPStream.write((int) 1);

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
            clsPStream.write((int) 0);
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
            clsPStream.write((int) clsValue.length);
            if (clsValue.length > 0) {

                for (int i = 0; i < clsValue.length; i++) {
                    write(clsPStream, clsValue[i]);
                }
            } else {
                clsPStream.writeByte((byte) 1);
            }
        } else {
            clsPStream.write((int) 0);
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
            clsPStream.write((int) 1);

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
            clsPStream.write((int) 0);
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
            clsPStream.write((int) clsValue.length);
            if (clsValue.length > 0) {

                for (int i = 0; i < clsValue.length; i++) {
                    write(clsPStream, clsValue[i]);
                }
            } else {
                clsPStream.writeByte((byte) 1);
            }
        } else {
            clsPStream.write((int) 0);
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
            clsPStream.write((int) 1);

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
            clsPStream.write((int) 0);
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
            clsPStream.write((int) clsValue.length);
            if (clsValue.length > 0) {

                for (int i = 0; i < clsValue.length; i++) {
                    write(clsPStream, clsValue[i]);
                }
            } else {
                clsPStream.writeByte((byte) 1);
            }
        } else {
            clsPStream.write((int) 0);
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
            clsPStream.write((int) 1);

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
            clsPStream.write((int) 0);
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
            clsPStream.write((int) clsValue.length);
            if (clsValue.length > 0) {

                for (int i = 0; i < clsValue.length; i++) {
                    write(clsPStream, clsValue[i]);
                }
            } else {
                clsPStream.writeByte((byte) 1);
            }
        } else {
            clsPStream.write((int) 0);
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
            clsPStream.write((int) 1);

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
            clsPStream.write((int) 0);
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
            clsPStream.write((int) clsValue.length);
            if (clsValue.length > 0) {

                for (int i = 0; i < clsValue.length; i++) {
                    write(clsPStream, clsValue[i]);
                }
            } else {
                clsPStream.writeByte((byte) 1);
            }
        } else {
            clsPStream.write((int) 0);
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
            clsPStream.write((int) 1);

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
            clsPStream.write((int) 0);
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
            clsPStream.write((int) clsValue.length);
            if (clsValue.length > 0) {

                for (int i = 0; i < clsValue.length; i++) {
                    write(clsPStream, clsValue[i]);
                }
            } else {
                clsPStream.writeByte((byte) 1);
            }
        } else {
            clsPStream.write((int) 0);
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
            clsPStream.write((int) 1);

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
            clsPStream.write((int) 0);
        }
    }

}
