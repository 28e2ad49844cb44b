/*
 * Client logic for messaging: it stores incoming messages, keeps the heartbeat session alive and
 * reports message states back to the server. It also fetches workflow and information content and
 * creates private chat circles. Each remote method builds a fresh service object for the SERVER_IP
 * or ENTERPRICE_IP endpoint, makes one call and reads the reply either through
 * AppContext.parseResponse or by taking element 4 of the returned Object[]. Exceptions are printed
 * and mapped to null, false or an empty string, apart from saveWaittingList, which lets database
 * errors propagate. createPrivateChat is the only method that combines a server request with a
 * local write: it creates the circle remotely and then records it through ChatGroupDALEx under the
 * current account.
 */
package ixrenix.software.easyinfo.logic;

import android.text.TextUtils;

import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.dalex.ChatGroupDALEx;
import com.ixrenix.xtion.ui.bean.ChatGroupItem;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.MobileLogUtil;
import com.ixrenix.xtion.util.Util;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import ixrenix.software.easyinfo.dc.SystemSettingDAL;
import ixrenix.software.easyinfo.dc.model.MessageDALEx;
import ixrenix.software.easyinfo.protocol.BusinessMessageManagerService;
import ixrenix.software.easyinfo.protocol.HeartbeatManagerService;
import ixrenix.software.easyinfo.protocol.InformationMessageManagerService;
import ixrenix.software.easyinfo.protocol.MessageManagerService;
import ixrenix.software.model.Entity;

public class Message {	

	/**
	 * The new-message flag is raised only after MessageDALEx reports a successful save; exceptions
	 * from the save reach the caller.
	 */
	public boolean saveWaittingList(Entity.MessageInstanceObj msgs) throws Exception
	{
		MessageDALEx messageobj = 
			new MessageDALEx();
		if(messageobj.saveWaittinglist(msgs)){
			SystemSettingDAL.newMessage(true);
			return true;
		}
		return false;
	}
	/**
	 * Sends a heartbeat for the session and returns the Boolean at element 4 of the reply. A
	 * negative code at element 2 is first written to the mobile log with the message from element
	 * 3, but the method still returns element 4 afterwards.
	 */
	public boolean updateSession(int usernumber,UUID sessionid)
	{
		HeartbeatManagerService hms = new HeartbeatManagerService(
				Consts.SERVER_IP, Consts.SERVER_PORT, null, false);
		try
		{	
			Object[] obj = hms.updatesession(sessionid, usernumber);
			// The int cast needs an Integer in element 2; any other type throws
			// ClassCastException, which the catch turns into false.
			if(obj != null && obj[2] != null && ((int)obj[2])<0){//更新session错误则上传日志
				Map<String,String> exceptionsMap = new HashMap<>();
				exceptionsMap.put("customMessage","更新Session失败");
				exceptionsMap.put("codePath","Message -> updateSession");
				exceptionsMap.put("errorMessage",obj[3]==null?"":obj[3].toString());
				exceptionsMap.put("errorCode",""+(int)obj[2]);
				MobileLogUtil.saveMobileLog(1,
						3073,exceptionsMap);
			}
			// A null reply or a null element 4 throws NullPointerException here, which is caught
			// and reported as false.
			return ((Boolean) obj[4]).booleanValue();


		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}catch (Error t)
		{
			t.printStackTrace();
			return false;
		}



	}
	//更新信息状态
	public void replyMessageinstance(UUID messageids,UUID sessionid){
		HeartbeatManagerService hms = new HeartbeatManagerService(
				Consts.SERVER_IP, Consts.SERVER_PORT, null, false);
		// The single id is wrapped in one-element arrays because replymessageinstance takes
		// parallel arrays of ids and read types.
		UUID[] messageid = {messageids};
        int[] readtypes = {2};
		try{  
			hms.replymessageinstance(sessionid, AppContext.getInstance().getEAccount(), messageid, readtypes);  
		}catch(Exception ex){ 
			ex.printStackTrace();
		}
	}
	public void replyReadedMessageinstance(UUID messageids,UUID sessionid){
		HeartbeatManagerService hms = new HeartbeatManagerService(
				Consts.SERVER_IP, Consts.SERVER_PORT, null, false);
		UUID[] messageid = {messageids};
        // Identical to replyMessageinstance except that the single id is reported with read type 5
        // instead of 2.
        int[] readtypes = {5};
		try{  
			hms.replymessageinstance(sessionid, AppContext.getInstance().getEAccount(), messageid, readtypes);  
		}catch(Exception ex){ 
			ex.printStackTrace();
		}
	}

	//更新返回的信息状态
	public void replyGetMessageinstance(UUID[] messageids,UUID sessionid){
		HeartbeatManagerService hms = new HeartbeatManagerService(
				Consts.SERVER_IP, Consts.SERVER_PORT, null, false);

		// Builds one read type per id, all set to 2, so the two arrays line up by position. An
		// empty id array sends two empty arrays; a null one throws before the try and reaches the
		// caller.
		int[] readtypes = new int[messageids.length];
		for(int i =0;i<readtypes.length;i++){
			readtypes[i] = 2;
		}
		try{
			hms.replymessageinstance(sessionid, AppContext.getInstance().getEAccount(), messageids, readtypes);
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}


    /**
     * The caller supplies readtype, whose entries must pair with messageids by position, as the
     * server receives both arrays unchanged.
     */
    public void replyInformationMessageinstance(UUID[] messageids,UUID sessionid, int[] readtype){
        HeartbeatManagerService hms = new HeartbeatManagerService(
                Consts.SERVER_IP, Consts.SERVER_PORT, null, false);

        try{
            hms.replymessageinstance(sessionid, AppContext.getInstance().getEAccount(), messageids, readtype);
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

	public void setmobileisfull(boolean isfull,UUID sessionid){
		MessageManagerService mms = new MessageManagerService(
				Consts.SERVER_IP, Consts.SERVER_PORT, null, false);
		try{  
			// Reports the isfull flag for the current account and session; failures are only
			// printed.
			mms.setmobileisfull(AppContext.getInstance().getEAccount(), sessionid, isfull);  
		}catch(Exception ex){ 
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the array in element 4 of the reply, or null when the reply is null or the call or
	 * cast throws.
	 */
	public Entity.MessageInstanceObj[] getmessagelist(UUID sessionid){
		MessageManagerService mms = new MessageManagerService(
				Consts.SERVER_IP, Consts.SERVER_PORT, null, false);
		Entity.MessageInstanceObj[] messageobjs = null;
		Object[] obj = null;
		try{
			obj = mms.getmessagelist(sessionid, AppContext.getInstance().getEAccount());
			if (obj!=null)
			{
				messageobjs = (Entity.MessageInstanceObj[])obj[4];
			}
			return messageobjs;
		}catch(Exception ex){
			ex.printStackTrace();
			return messageobjs;
		}
	}


	public Entity.WorkflowMessageObj getPushAffairMessage(UUID workflowprocessid,UUID sessionid,int enterprisenumber) {
		BusinessMessageManagerService business = 
			new BusinessMessageManagerService(Consts.ENTERPRICE_IP,
					Consts.ENTERPRICE_PORT, null, true);


		Entity.WorkflowMessageObj messageobj = null;
		try {
			// The workflow process id and enterprise number are sent along with a fixed value of
			// 15; the method returns null when the call or the cast fails.
			messageobj = (Entity.WorkflowMessageObj) AppContext.parseResponse(business.getbussinessmessage(sessionid,
					workflowprocessid, enterprisenumber, 15));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return messageobj;

	}
	
	public String getInfoDetailPages(UUID formid,int enterprisenumber,UUID infoid)
	{
		String layout = null;
		InformationMessageManagerService imm = new InformationMessageManagerService(
				Consts.ENTERPRICE_IP, Consts.ENTERPRICE_PORT, null, true);
		try
		{
			layout = (String) AppContext.parseResponse(imm.getinfodetailpages(formid,
					AppContext.getInstance().getSessionID(), enterprisenumber, infoid));

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return layout;
	}

	/**
	 * Unlike InformationMessage.getInfoDetail, this version always queries the ENTERPRICE_IP
	 * endpoint and unpacks the reply through parseResponse instead of reading element 4.
	 */
	public Entity.InformationObj getInfoDetail(UUID infosessionid, int enterprisenumber,UUID infoid)
	{
		Entity.InformationObj infomodel = null;
		InformationMessageManagerService imm = new InformationMessageManagerService(
				Consts.ENTERPRICE_IP, Consts.ENTERPRICE_PORT, null, true);
		try
		{
			infomodel = (Entity.InformationObj) AppContext.parseResponse(imm.getinfodetail(infosessionid,
					AppContext.getInstance().getSessionID(), enterprisenumber, infoid));

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return infomodel;
	}

	public String getInfoPages(UUID formid,int enterprisenumber, UUID infoid)
	{
		String layout = null;
		InformationMessageManagerService imm = new InformationMessageManagerService(
				Consts.ENTERPRICE_IP, Consts.ENTERPRICE_PORT, null, true);
		try
		{
			// The last argument of getinfopages is passed as null, and the same holds for
			// getinfoindex below.
			layout = (String) AppContext.parseResponse(imm.getinfopages(formid,
					AppContext.getInstance().getSessionID(), enterprisenumber, infoid, null));

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return layout;
	}

	public Entity.InformationObj getInfoIndex(UUID infosessionid,int enterprisenumber,UUID infoid)
	{
		Entity.InformationObj infomodel = null;
		InformationMessageManagerService imm = new InformationMessageManagerService(
				Consts.ENTERPRICE_IP, Consts.ENTERPRICE_PORT, null, true);
		try
		{
			infomodel = (Entity.InformationObj) AppContext.parseResponse(imm.getinfoindex(infosessionid,
					AppContext.getInstance().getSessionID(), enterprisenumber, infoid, null));

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return infomodel;
	}

	/**
	 * Returns the Boolean in element 4 of the reply; a null reply leaves the result false, and so
	 * does any exception.
	 */
	public boolean replyInfo(Entity.InformationMessageObj infomessage,UUID sessionid)
	{
		boolean rc = false;
		InformationMessageManagerService imm = new InformationMessageManagerService(
				Consts.ENTERPRICE_IP, Consts.ENTERPRICE_PORT, null, true);
		try
		{
			Object[] obj = imm.replyinfo(
					AppContext.getInstance().getEAccount(), sessionid, infomessage);
			if (obj!=null)
			{
				rc = ((Boolean) obj[4]).booleanValue();
			}
			

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return rc;
	}

	
    /**
     * Builds a fixed list of 13 code/value pairs and sends it as the named request through
     * Util.requestDataSource. It reads the assigned circle id and creator from the first returned
     * row. Only when an id comes back is the circle saved locally as a ChatGroupItem. The new id
     * is returned, or an empty string if none arrives or anything throws.
     */
    public String createPrivateChat( String userName, String contactNumber){
		String circleid = "";
        Entity.DictionaryObj[] values = null;
        Vector<Entity.DictionaryObj>  dicVector = new Vector<Entity.DictionaryObj>();
        Entity.DictionaryObj dobj = new Entity().new DictionaryObj();
        dobj.Itemcode =  "xwcircleid";
        // circleid is still empty here, so the request goes out with an empty id and relies on the
        // server's reply for the real one.
        dobj.Itemname =  circleid;
        dicVector.addElement(dobj);
        
        dobj = new Entity().new DictionaryObj();
        dobj.Itemcode =  "xwenterprisenumber";
        dobj.Itemname =  AppContext.getInstance().getDefaultEnterprise()+"";
        dicVector.addElement(dobj);

        dobj = new Entity().new DictionaryObj();
        dobj.Itemcode =  "xwcustomerid";
        dobj.Itemname =  null;
        dicVector.addElement(dobj);

        dobj = new Entity().new DictionaryObj();
        dobj.Itemcode =  "xwcirclename";
        dobj.Itemname =  null;
        dicVector.addElement(dobj);

        dobj = new Entity().new DictionaryObj();
        dobj.Itemcode =  "xwcircletype";
        dobj.Itemname =  "3";
        dicVector.addElement(dobj);

        dobj = new Entity().new DictionaryObj();
        dobj.Itemcode =  "xwstatus";
        dobj.Itemname = "1";
        dicVector.addElement(dobj);

        dobj = new Entity().new DictionaryObj();
        dobj.Itemcode =  "xwsender";
        dobj.Itemname =  AppContext.getInstance().getEAccount()+"";
        dicVector.addElement(dobj);

        dobj = new Entity().new DictionaryObj();
        dobj.Itemcode =  "xwcreatetime";
        dobj.Itemname =  null;
        dicVector.addElement(dobj);

        dobj = new Entity().new DictionaryObj();
        dobj.Itemcode =  "xwcanceltime";
        dobj.Itemname =  null;
        dicVector.addElement(dobj);

        dobj = new Entity().new DictionaryObj();
        dobj.Itemcode =  "xwbackupfield";
        dobj.Itemname =  null;
        dicVector.addElement(dobj);

        dobj = new Entity().new DictionaryObj();
        dobj.Itemcode =  "xwimagepath";
        dobj.Itemname =  null;
        dicVector.addElement(dobj);

        dobj = new Entity().new DictionaryObj();
        dobj.Itemcode =  "xwreceiver";
        dobj.Itemname =  contactNumber;
        dicVector.addElement(dobj);

        dobj = new Entity().new DictionaryObj();
        dobj.Itemcode =  "xwmembers";
        dobj.Itemname =  null;
        dicVector.addElement(dobj);

        values = dicVector.toArray(new Entity.DictionaryObj[0]);
        // The timestamp is taken before the request and has no seconds, so the stored update time
        // reflects when the request started, to the minute.
        String currentTime = Util.getTimeNotIncludeSecond(new Date(ConditionUtil.getTimeMillis()));
            try {
                Entity.DataSourceMessageOutputObj ndsmo = Util. requestDataSource("创建圈子", values, AppContext.getInstance().getDefaultEnterprise(), null);
                String newCirclrid = "";
                String createby = "";
                if(ndsmo!=null){
                    ixrenix.software.model.Entity.RowObj[] robs = ndsmo.Values;
                    // Only the first row is read; an empty Values array or a null item code
                    // throws, and the catch leaves the result as an empty string.
                    ixrenix.software.model.Entity.DictionaryObj[] dos = robs[0].Values;
                    for(ixrenix.software.model.Entity.DictionaryObj d : dos){
                        String itemname = d.Itemname;
                        String itemcode = d.Itemcode;
                        if(itemcode.equalsIgnoreCase("xwcircleid")){
                            newCirclrid = itemname;
                            // The loop stops at xwcircleid only once xwcreateby has been captured.
                            if(!TextUtils.isEmpty(createby)){
                                break;
                            }
                        }else if(itemcode.equalsIgnoreCase("xwcreateby")){
                            createby = itemname;
                        }
                    }
                }
                // The local save depends only on a non-empty circle id; createby stays an empty
                // string if the reply had no xwcreateby entry.
                if(!TextUtils.isEmpty(newCirclrid)){
					circleid = newCirclrid;
                    ChatGroupItem item = new ChatGroupItem();
                    item.setEAccount(AppContext.getInstance().getEAccount()+"");
                    item.setXwCircleid(newCirclrid);
                    item.setXwCircleType("3");
                    item.setXwCreateBy(createby);
                    item.setXwStatus("1");
                    item.setUserNumber(contactNumber);
                    // A null userName is stored as "ixrenix".
                    item.setUserName(userName==null ? "ixrenix" : userName);
                    item.setMessageUpdateTime(currentTime);
					// A new circle starts with an unread count of "0", and the logo URL is stored
					// as the literal text "null".
					item.setUnreadcount("0");
                    item.setLogoUrl("null");
                    ChatGroupDALEx dal = new ChatGroupDALEx();
                    dal.saveGroupItem(item, AppContext.getInstance().getEAccount());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
		return circleid;
    }
	/**
	 * 讨论组群圈子ID生成算法
	 * @return 圈子ID
	 */
	private String groupCircleId(String []arr){
		// Joins the elements in order with no separator; for example, {"12","34"} gives "1234", an
		// empty array gives "", and a null element adds the text "null".
		String tmpStr = "";
		for (int i = 0; i < arr.length; i++) {
			tmpStr = tmpStr + arr[i];
		}
		return tmpStr;
	}
	
	
}
