package ixrenix.software.model;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;

/**
 * Holds the wire entity types as inner classes, with static readers and writers for each. An
 * entity goes on the stream as a byte flag, an int32 marker and an int32 body length, then the
 * body. An array goes as an int32 count followed by its elements, or by one extra byte when the
 * count is zero.
 */
public class Entity implements Serializable {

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


	public class FSFilesObj {
		public String fileid;
		public String filename;
		public int length;
		public String md5 ;
		public String contenttype ;
		public Date uploadtime ;
		public int enterprisenumber ;
		public String url ;
		public int chunktotal;
		public int chunksize;
		public String uploadchunks ;
		public String fileversion ;

		public DataObj[] backup;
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

}
