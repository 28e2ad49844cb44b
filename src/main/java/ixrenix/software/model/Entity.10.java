package ixrenix.software.model;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;

/**
 * Wire encoders and decoders for the nested record types. For each type, the fields are written in
 * a fixed order with no tags, so each writer and its reader must list the same fields in the same
 * order.
 */
public class Entity implements Serializable{
	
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
	

}
