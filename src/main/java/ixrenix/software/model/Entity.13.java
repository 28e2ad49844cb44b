package ixrenix.software.model;

import java.io.Serializable;
import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;

/**
 * Binary codec for the nested entity types below. Each type has an array writer, an entity writer,
 * an entity reader and usually an array reader. All of them share one envelope layout, so a change
 * to the layout has to be made in every type.
 */
public class Entity implements Serializable {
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
}
