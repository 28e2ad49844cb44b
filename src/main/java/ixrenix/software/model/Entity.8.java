package ixrenix.software.model;

import java.io.Serializable;
import java.util.Date;

import ixrenix.software.binaryprotocol.ProtocolStream;

/**
 * Binary codecs for the nested record classes. Every record uses one framing: a presence byte, an
 * int marker, an int body length, then the body. The body's fields must be read in exactly the
 * order they are written.
 */
public class Entity implements Serializable {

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

}
