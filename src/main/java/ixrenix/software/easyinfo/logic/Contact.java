/*
 * Wraps remote contact, enterprise, search, messaging and utility calls for the signed-in user.
 * Each method builds a new protocol service on either the general SERVER endpoint or the
 * ENTERPRICE endpoint. It fills in the session ID, and often the account number, from the
 * AppContext singleton, so that context must hold a session before any call. Results come back as
 * an Object array and are unpacked either through AppContext.parseResponse or by casting element 4
 * directly. Methods that declare AppException let errors escape; the others print the stack trace
 * and return null, false or 0.
 */
package ixrenix.software.easyinfo.logic;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.util.UUID;

import ixrenix.software.easyinfo.AppException;
import ixrenix.software.easyinfo.protocol.ContactManagerService;
import ixrenix.software.easyinfo.protocol.EntContactManagerService;
import ixrenix.software.easyinfo.protocol.MessageManagerService;
import ixrenix.software.easyinfo.protocol.OrgDirectoryManagerService;
import ixrenix.software.easyinfo.protocol.SearchManagerService;
import ixrenix.software.easyinfo.protocol.ServiceToolManagerService;
import ixrenix.software.easyinfo.protocol.UserManagerService;
import ixrenix.software.model.Entity.ApplyObj;
import ixrenix.software.model.Entity.ContactObj;
import ixrenix.software.model.Entity.DictionaryObj;
import ixrenix.software.model.Entity.DirectoryObj;
import ixrenix.software.model.Entity.EnterpriseObj;
import ixrenix.software.model.Entity.UserInfoObj;

public class Contact {
	public boolean save(ContactObj contact, String teamname,
			int contacttype) {
		return false;
	}

	public boolean deleteTeamMember(ContactObj contact, String teamname,
			int contacttype) {
		return false;
	}

	/**
	 * Unpacks the response through parseResponse and returns its first user, or null; lets
	 * exceptions propagate.
	 */
	public static UserInfoObj getUserInfo(String teamname,
			UUID[] contactnumbers) throws AppException {
		ContactManagerService cms = new ContactManagerService(Consts.SERVER_IP,
				Consts.SERVER_PORT, null,false);
		UserInfoObj[] users = (UserInfoObj[]) AppContext.parseResponse(cms.getuserinfo(teamname,
				AppContext.getInstance().getSessionID(), contactnumbers,AppContext.getInstance().getEAccount(),false));
		return users != null && users.length > 0 ? users[0] : null;
	}
	
	/**
	 * Unlike the static overload, this casts the parsed result to a single UserInfoObj, and any
	 * exception reaches the caller.
	 */
	public UserInfoObj getUserInfo(int eAccount) throws AppException {
		UserManagerService user = new UserManagerService(Consts.SERVER_IP, Consts.SERVER_PORT, null, false);
		Object[] obj = user.getuserinfo(AppContext.getInstance().getSessionID(),eAccount);
		return (UserInfoObj) AppContext.parseResponse(obj);
	}

	public EnterpriseObj getEnterprisebyID(int[] contactnumbers)
			throws AppException {
		
		ContactManagerService cms = new ContactManagerService(Consts.SERVER_IP,
				Consts.SERVER_PORT, null,false);
		// Sends the fixed team name "ENTERPRISE_TEAM" and the signed-in account along with the
		// given numbers.
		Object[] obj =  cms.getenterprisebyid("ENTERPRISE_TEAM",
				AppContext.getInstance().getSessionID(), AppContext.getInstance()
						.getEAccount(), contactnumbers,false);
		return (EnterpriseObj) AppContext.parseResponse(obj);
	}
	
	public boolean SaveUserInfo(UserInfoObj user) throws AppException{
		
		UserManagerService cms = new UserManagerService(Consts.SERVER_IP,
				Consts.SERVER_PORT, null,false);
		Object[] obj =  cms.saveuserinfo(AppContext.getInstance().getSessionID(), user);
		// The cast result is unboxed, so a null payload raises NullPointerException rather than
		// returning false.
		return (Boolean) AppContext.parseResponse(obj);
	}

	public boolean saveUserInfoIndex(UUID contactid, String teamname,
			UserInfoObj user) {
		return false;
	}

	public boolean saveEnterprise(String teamname, EnterpriseObj enobj)
			throws AppException {

		// Unlike the other ContactManagerService calls in this class, this one goes to the
		// ENTERPRICE endpoint.
		ContactManagerService cms = new ContactManagerService(
				Consts.ENTERPRICE_IP, Consts.ENTERPRICE_PORT, null,false);

		Object[] obj = cms.saveenterprise(teamname,
				AppContext.getInstance().getSessionID(), AppContext.getInstance()
						.getEAccount(), enobj);

		return (Boolean) AppContext.parseResponse(obj);
	}

	public boolean saveEnterpriceIndex(EnterpriseObj obj) {
		return false;
	}

	public boolean applyRelation(int relationtype, int targetnumber,
			String teamname, int applyType, ApplyObj applyObj) {

		boolean result = false;
		ContactManagerService cms = new ContactManagerService(Consts.SERVER_IP,
				Consts.SERVER_PORT, null,false);

		try {
			// Success means the server answered true. Only applyObj and the session reach the
			// server.
			result = Boolean.TRUE.equals(AppContext.parseResponse(cms.applyrelation(applyObj, AppContext.getInstance()
					.getSessionID())));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public ContactObj confirmRelation(ApplyObj applyobj) {

		ContactManagerService cms = new ContactManagerService(Consts.SERVER_IP,
				Consts.SERVER_PORT, null,false);
		Object[] obj;

		ContactObj contact = null;

		// These three assignments change the caller's ApplyObj in place before the request, and
		// they stay set even if the call fails: the reply is marked accepted and the signed-in
		// account becomes the target.
		applyobj.replystatus = true;
		applyobj.targetnumber = AppContext.getInstance().getEAccount();
		applyobj.relationtype = 2;
		try {
			obj = cms.acceptrelation(applyobj, AppContext.getInstance()
					.getSessionID());
			// Element 4 is cast without parseResponse; any exception, including one from a short
			// response, leaves contact null.
			contact = (ContactObj) obj[4];

		} catch (Exception e) {
			e.printStackTrace();
		}
		return contact;
	}

	public ContactObj acceptenterpriserelation(ApplyObj applyobj) {
		
		ContactManagerService cms = new ContactManagerService(
				Consts.SERVER_IP, Consts.SERVER_PORT, null,false);
		Object[] obj;

		ContactObj contact = null;
		// Only the target number is overwritten here; replystatus and relationtype are sent as the
		// caller set them.
		applyobj.targetnumber = AppContext.getInstance().getEAccount();
		try {
			obj = cms.acceptenterpriserelation(applyobj, AppContext
					.getInstance().getSessionID());
			contact = (ContactObj) obj[4];

		} catch (Exception e) {
			e.printStackTrace();
		}
		return contact;
		
	}

	public ContactObj[] getLinkmanInfo(int[] contactnumber, UUID[] contactid,
			int contacttype) {
		ContactManagerService cms = new ContactManagerService(Consts.SERVER_IP,
				Consts.SERVER_PORT, null,false);
		Object[] obj = null;
		try {
			obj = cms.getcontact(AppContext.getInstance().getSessionID(),
					AppContext.getInstance().getEAccount(), contactnumber,
					contactid,true, contacttype);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// obj stays null only when the call threw, so null means failure; otherwise element 4 is
		// returned as it is.
		return obj == null ? null : (ContactObj[]) obj[4];
	}

	public ApplyObj viewApplyMessage(UUID applyid) {

		MessageManagerService mms = new MessageManagerService(Consts.SERVER_IP,
				Consts.SERVER_PORT, null,false);
		ApplyObj applyobj = null;
		try {
			// The single id is wrapped in a one-element array and only the first returned entry is
			// kept. An empty result throws inside the try, so the method then returns null.
			applyobj = ((ApplyObj[]) mms.getapplymessagelist(
					new UUID[] { applyid }, AppContext.getInstance()
							.getEAccount(), AppContext.getInstance()
							.getSessionID())[4])[0];

		} catch (Exception e) {
			e.printStackTrace();
		}
		return applyobj;
	}

	public ContactObj[] SyncDownload(String teamname) {
		ContactObj contact[] = null;
		ContactManagerService cms = new ContactManagerService(Consts.SERVER_IP,
				Consts.SERVER_PORT, null,false);
		Object[] obj;
		try {
			obj = cms.synchronizedownload(
					AppContext.getInstance().getSessionID(), teamname,
					AppContext.getInstance().getEAccount(), true);
			contact = (ContactObj[]) obj[4];

		} catch (Exception e) {
			e.printStackTrace();
			// On failure the localized download error text also goes to standard output, besides
			// the stack trace.
			System.out.println(XtionApplication.getInstance().getResources()
					.getString(R.string.download_addressbook_failes));
		}
		return contact;
	}

	public boolean SyncUpload(String teamname, ContactObj[] contacts) {
		boolean result = false;
		ContactManagerService cms = new ContactManagerService(Consts.SERVER_IP,
				Consts.SERVER_PORT, null,false);
		Object[] obj;
		try {
			obj = cms.synchronizeupload(
					AppContext.getInstance().getSessionID(), contacts,
					AppContext.getInstance().getEAccount(), teamname);
			// A null element 4 fails the unboxing; that exception is caught and the method returns
			// false.
			result = (Boolean) obj[4];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public DirectoryObj[] getEnterpriseOrganazation(int enterprisenumber,
			String nodecode) {
		DirectoryObj dirs[] = null;
		Object[] obj;
		// Uses OrgDirectoryManagerService with the caller's node code, whereas ColumnMessage fixes
		// the node and filters the result.
		OrgDirectoryManagerService ods = new OrgDirectoryManagerService(
				Consts.ENTERPRICE_IP,  Consts.ENTERPRICE_PORT,
				null,true);
		try {
			obj = ods.getdirectoryarraybynode(AppContext.getInstance()
					.getSessionID(), enterprisenumber, nodecode);
			dirs = (DirectoryObj[]) obj[4];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dirs;
	}

	public ContactObj[] getEnterpriseContactsByNode(String orgnodecode,
			int enterprisenumber) {
		
		ContactObj[] contactobjs = null;
		EntContactManagerService ets = new EntContactManagerService(
				Consts.ENTERPRICE_IP, Consts.ENTERPRICE_PORT, null,true);
		
		try {
			// Passes 50 as the last argument, while getEntcontactsbyNodeID passes 200 to the same
			// call and unpacks through parseResponse instead of element 4.
			Object[] obj = ets.getentcontactsbynodeid(AppContext.getInstance()
					.getSessionID(), orgnodecode, enterprisenumber, 50);
			contactobjs = (ContactObj[]) obj[4];

		} catch (Exception e) {
			e.printStackTrace();
		}
		return contactobjs;
	}

	public UserInfoObj getEnterpriseContact(int targetnumber,
			String orgnodecode, int enterprisenumber) {
		
		UserInfoObj userinfoobj = null;
		
		EntContactManagerService ets = new EntContactManagerService(
				Consts.ENTERPRICE_IP, Consts.ENTERPRICE_PORT, null,true);

		Object[] obj;
		try {
			// Sends the signed-in account as the requesting user, whereas getEntcontact lets the
			// caller supply that number and unpacks through parseResponse.
			obj = ets.getentcontact(targetnumber,
					AppContext.getInstance().getSessionID(), AppContext
							.getInstance().getEAccount(), enterprisenumber,
					orgnodecode);
			userinfoobj = (UserInfoObj) obj[4];

		} catch (Exception e) {
			e.printStackTrace();
		}
		return userinfoobj;
	}

	public ContactObj[] getEnterpriseQuickContact(String orgnodecode,
			int enterprisenumber) {
		
		ContactObj[] contactobjs = null;
		
		// Although this is an enterprise query, the service is built on the SERVER endpoint.
		EntContactManagerService ets = new EntContactManagerService(
				Consts.SERVER_IP, Consts.SERVER_PORT, null,true);
		
		try {
			// orgnodecode must be a whole decimal number: "12" becomes 12, but a dotted code such
			// as "2.1" makes parseInt throw, which is caught and yields null.
			Object[] obj = ets.getentquickcontacts(AppContext.getInstance()
					.getEAccount(), AppContext.getInstance().getSessionID(),
					enterprisenumber, Integer.parseInt(orgnodecode));
			contactobjs = (ContactObj[]) obj[4];

		} catch (Exception e) {
			e.printStackTrace();
		}
		return contactobjs;
	}

	public boolean checkRelation(ApplyObj apply) {
		boolean relationship = false;
		ContactManagerService cms = new ContactManagerService(
				Consts.SERVER_IP, Consts.SERVER_PORT, null,false);
		Object[] obj;
		try {
			obj = cms.checkrelation(AppContext.getInstance().getSessionID(),
					apply);
			// Returns false both when no relation is reported and when the call fails, so the two
			// cases look the same to callers.
			relationship = (Boolean) obj[4];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return relationship;
	}
	
	  public UUID getUUID()
	  {
	    ServiceToolManagerService service = new ServiceToolManagerService(Consts.SERVER_IP, Consts.SERVER_PORT, null,false);
	    UUID uuid = null;
	    try 
	    {
	      // Requests exactly one UUID and takes the first; any failure returns null.
	      uuid = ((UUID[])service.getuuids(1)[4])[0];
	    } catch (Exception e) { 
	      e.printStackTrace();
	    }
	    return uuid;
	  }

	public EnterpriseObj[] searchEnterpriseByName(String condition) {

		SearchManagerService sms = new SearchManagerService(Consts.SERVER_IP,
				Consts.SERVER_PORT, null,false);
		EnterpriseObj[] enterpriseobjs = null;

		try {
			Object[] obj = sms.searchenterprisebyname(condition);
			enterpriseobjs = (EnterpriseObj[]) obj[4];
		} catch (Exception e) {
			e.printStackTrace();
		}

		return enterpriseobjs;
	}

	public EnterpriseObj[] searchEnterpriseByNumber(int enterprisenumber) {

		SearchManagerService sms = new SearchManagerService(Consts.SERVER_IP,
				Consts.SERVER_PORT, null,false);
		EnterpriseObj[] enterpriseobjs = null;

		try {
			Object[] obj = sms.searchenterprisebynumber(enterprisenumber);
			// The single result is wrapped in a one-element array. A null element 4 still gives an
			// array of length 1 holding null, while an exception gives null.
			enterpriseobjs = new EnterpriseObj[] { (EnterpriseObj) obj[4] };
		} catch (Exception e) {
			e.printStackTrace();
		}

		return enterpriseobjs;
	}

	public UserInfoObj searchUserByNumber(int eAccount) {

		SearchManagerService sms = new SearchManagerService(Consts.SERVER_IP,
				Consts.SERVER_PORT, null,false);
		UserInfoObj userinfoobjs = null;

		try {
			Object[] obj = sms.searchuserbynumber(eAccount);
			userinfoobjs = (UserInfoObj) AppContext.parseResponse(obj) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userinfoobjs;
	}
	
	public EnterpriseObj[] getEnterprisesByCityid(int cityID,int pageIndex,int pageSize){
		SearchManagerService sms = new SearchManagerService(Consts.SERVER_IP,
				Consts.SERVER_PORT, null,false);
		EnterpriseObj[] enterpriseobjs = null;
		try {
			// pageIndex and pageSize pass straight through with no range checks.
			Object[] obj = sms.getenterprisesbycityid(cityID,pageIndex,pageSize);
			enterpriseobjs = (EnterpriseObj[]) AppContext.parseResponse(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return enterpriseobjs;
	}

	public UserInfoObj[] searchUserByName(String condition) {

		SearchManagerService sms = new SearchManagerService(Consts.SERVER_IP,
				Consts.SERVER_PORT, null,false);
		UserInfoObj[] userinfoobjs = null;

		try {
			Object[] obj = sms.searchuserbyname(condition);
			userinfoobjs = (UserInfoObj[]) AppContext.parseResponse(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userinfoobjs;
	}

	public DirectoryObj[] getEntOrgbyUser(int enterprisenumber, int usernumber) {

		EntContactManagerService ets = new EntContactManagerService(
				Consts.ENTERPRICE_IP, Consts.ENTERPRICE_PORT, null,true);
		DirectoryObj[] directoryObj = null;
		try {
			Object[] obj = ets.getentorgbyuser(enterprisenumber, AppContext
					.getInstance().getSessionID(), usernumber);
			directoryObj = (DirectoryObj[]) AppContext.parseResponse(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return directoryObj;
	}

	public ContactObj[] getEntContactByCondition(int enterprisenumber,
			int usernumber,DictionaryObj[] condition,int pageindex,int pagesize) {

		EntContactManagerService ets = new EntContactManagerService(
				Consts.ENTERPRICE_IP, Consts.ENTERPRICE_PORT, null,true);
		ContactObj[] contactObj = null;
		try {
			Object[] obj = ets.getentcontactsbycondition(enterprisenumber, AppContext
					.getInstance().getSessionID(), usernumber,condition,pageindex,pagesize);
			contactObj = (ContactObj[]) AppContext.parseResponse(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contactObj;
	}
	
	public int getEntcontactsCountbyCondition(int enterprisenumber,
			int usernumber,DictionaryObj[] condition) {

		EntContactManagerService ets = new EntContactManagerService(
				Consts.ENTERPRICE_IP, Consts.ENTERPRICE_PORT, null,true);
		try {
			Object[] obj = ets.getentcontactscountbycondition(enterprisenumber, AppContext
					.getInstance().getSessionID(), usernumber,condition);
			Object resObj = AppContext.parseResponse(obj);
			if(resObj != null){
				// A null payload and a failed call both give 0, the same value as a real count of
				// zero.
				return (Integer) resObj;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public UserInfoObj getEntcontact(int targetnumber,int usernumber,
			int enterprisenumber, String nodecode) {

		EntContactManagerService ets = new EntContactManagerService(
				Consts.ENTERPRICE_IP, Consts.ENTERPRICE_PORT, null,true);
		UserInfoObj userinfo = null;
		try {
			Object[] obj = ets.getentcontact(targetnumber, AppContext
					.getInstance().getSessionID(), usernumber, enterprisenumber, nodecode);
			userinfo = (UserInfoObj) AppContext.parseResponse(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userinfo;
	}
	
	public ContactObj[] getEntcontactsbyNodeID(String nodecode,
			int enterprisenumber) {

		EntContactManagerService ets = new EntContactManagerService(
				Consts.ENTERPRICE_IP, Consts.ENTERPRICE_PORT, null,true);
		ContactObj[] contactobjs = null;

		try {
			Object[] obj = ets.getentcontactsbynodeid(AppContext.getInstance()
					.getSessionID(), nodecode, enterprisenumber, 200);
			contactobjs = (ContactObj[]) AppContext.parseResponse(obj);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return contactobjs;
	}
}
