/*
 * Wraps requests to the information and subscription services. Each method builds a new
 * InformationMessageManagerService or MessageManagerService and sends one request. It then unpacks
 * the Object[] reply, either through AppContext.parseResponse or by reading element 4 directly.
 * getInfoDetail and the subscription methods use the SERVER_IP endpoint, while the notice, comment
 * and file methods use ENTERPRICE_IP. No state is kept between calls: some methods take the
 * session id from the AppContext singleton and others from the caller. Exceptions from the service
 * calls are printed and turned into null, false or 0, so a caller cannot tell a failed call from
 * an empty answer.
 */
package ixrenix.software.easyinfo.logic;

import com.ixrenix.xtion.config.Consts;

import java.util.Date;
import java.util.UUID;

import ixrenix.software.easyinfo.protocol.InformationMessageManagerService;
import ixrenix.software.easyinfo.protocol.MessageManagerService;
import ixrenix.software.model.Entity;

public class InformationMessage {

	/**
	 * The server is queried only when isrefresh is true; with false, null is returned without any
	 * network call. The detail object is read straight from element 4 of the reply rather than
	 * through parseResponse. A null reply, a short array or a wrong type in that slot throws, and
	 * the method returns null.
	 */
	public static Entity.InformationObj getInfoDetail(int enterprisenumber,UUID infoid,UUID messageid,boolean isrefresh,UUID infosessionid)
	{
		Entity.InformationObj informationobj = null;
		Object[] os = null;
		
		if (isrefresh)
		{
			InformationMessageManagerService ims = new InformationMessageManagerService(
					Consts.SERVER_IP, Consts.SERVER_PORT, null, true);
			try
			{
				//去服务器查询内容
				os = ims.getinfodetail(infosessionid, AppContext
						.getInstance().getSessionID(), enterprisenumber, infoid);
				
				Entity.InformationObj eobj = (Entity.InformationObj)os[4];
				informationobj = eobj;
				
				return informationobj;

			} catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}	
		}
		return informationobj;
	}


	public Entity.InformationObj[] getInfoList(int enterprisenumber, String nodecode) {
		return null;
	}
	
	
	public Entity.DirectoryObj[] getDirectory(int enterprisenumber,String nodecode)
	{
		return null;
	}
	
	/**
	 * Sends the account and session id held by AppContext together with the caller's dirids
	 * string. It returns false when the request throws; otherwise the parsed response is unboxed
	 * as the result.
	 */
	public boolean subscribeDirectory(java.lang.String dirids,int enterprisenumber) 
	{
		boolean rs = false;
		Object[] os = null;
		MessageManagerService mms = new MessageManagerService(
				Consts.SERVER_IP, Consts.SERVER_PORT, null, false);
        try{  
        	os = mms.subscribedirectory(AppContext.getInstance().getEAccount(),  
        			AppContext.getInstance().getSessionID(), dirids, enterprisenumber); 	
    	}catch(Exception ex){ 
    		ex.printStackTrace();
    		return rs;
    	}   
		rs = (Boolean)AppContext.parseResponse(os);
		return rs;
		
	}
	
	/**
	 * Follows the same steps as subscribeDirectory but calls cancelsubscribe, so the two methods
	 * accept and report results the same way.
	 */
	public boolean cancelSubscribe(java.lang.String dirids,int enterprisenumber)
	{
		boolean rs = false;
		Object[] os = null;
		MessageManagerService mms = new MessageManagerService(
				Consts.SERVER_IP, Consts.SERVER_PORT, null, false);
        try{  
        	os = mms.cancelsubscribe(AppContext.getInstance().getEAccount(),  
        			AppContext.getInstance().getSessionID(), dirids, enterprisenumber); 	
    	}catch(Exception ex){ 
    		ex.printStackTrace();
    		return rs;
    	}   
		rs = (Boolean)AppContext.parseResponse(os);
		return rs;

		
	}
	
	
	public Entity.FormObj[] getInfoDetailPages(UUID formid,UUID sessionid, int enterprisenumber,UUID infoid,boolean isrefresh)
	{
		Entity.FormObj[] fos = null;
		if (isrefresh)
		{
			InformationMessageManagerService ims = new InformationMessageManagerService(
					Consts.ENTERPRICE_IP, Consts.ENTERPRICE_PORT, null, true);
			try
			{
				ims.getinfodetailpages(formid, sessionid, enterprisenumber, infoid);

			} catch (Exception e)
			{
				e.printStackTrace();
			}	
			
		}
		return fos;
	}
	public static Entity.InfoNotiObj[] getInformationList(
            java.util.UUID sessionid, int usernumber,
            int entnumber) {
        Entity.InfoNotiObj[] obj = null;
        try {
            // The service is built inside the try, so a failure while constructing it also ends in
            // a null result rather than an exception.
            InformationMessageManagerService ims = new InformationMessageManagerService(
                    Consts.ENTERPRICE_IP, Consts.ENTERPRICE_PORT, null, true);
            obj = (Entity.InfoNotiObj[]) AppContext.parseResponse(ims.getinfonotilist(sessionid, usernumber, entnumber));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }


    public static Entity.InfoNotiDetailObj getInformationNotiDetail(
            java.util.UUID sessionid, int usernumber,
            int entnumber, java.util.UUID infonotiid) {
        Entity.InfoNotiDetailObj obj = null;
        try {
            InformationMessageManagerService ims = new InformationMessageManagerService(
                    Consts.ENTERPRICE_IP, Consts.ENTERPRICE_PORT, null, true);
            obj = (Entity.InfoNotiDetailObj) AppContext.parseResponse(ims.getinfonoticationdetail(sessionid, usernumber, entnumber,
                    infonotiid));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * The reply is parsed through its string form; for example, a response of "3" gives 3. A null
     * response or non-numeric text throws inside the try, and count stays 0, so 0 stands for both
     * no comments and a failed call.
     */
    public static int getInformationNoticeCommentCount(
            java.util.UUID sessionid, int usernumber,
            int entnumber, java.util.UUID infonotiid) {
        int count = 0;
        Object obj;
        try {
            InformationMessageManagerService ims = new InformationMessageManagerService(
                    Consts.ENTERPRICE_IP, Consts.ENTERPRICE_PORT, null, true);
            obj = AppContext.parseResponse(ims.getinfonoticommentcount(
                    sessionid, usernumber, entnumber, infonotiid));

            count = Integer.parseInt(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * dateflag is passed to the server unchanged together with the notice id; the result is null
     * when the call or the cast fails.
     */
    public static Entity.InfoNotiCommentObj[] getInformationNoticeComment(
            java.util.UUID sessionid, int usernumber,
            int entnumber, java.util.UUID infonotiid, Date dateflag) {
        Entity.InfoNotiCommentObj[] obj = null;
        try {
            InformationMessageManagerService ims = new InformationMessageManagerService(
                    Consts.ENTERPRICE_IP, Consts.ENTERPRICE_PORT, null, true);
            obj = (Entity.InfoNotiCommentObj[]) AppContext.parseResponse(ims.getinfonoticomment(sessionid, usernumber, entnumber,
                    infonotiid, dateflag));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Returns the parsed file list for the user and enterprise, or null on any exception.
     */
    public static Entity.InfoFileObj[] getInformationFileList(
            java.util.UUID sessionid, int usernumber, int entnumber) {
        Entity.InfoFileObj[] obj = null;
        try {
            InformationMessageManagerService ims = new InformationMessageManagerService(
                    Consts.ENTERPRICE_IP, Consts.ENTERPRICE_PORT, null, true);
            obj = (Entity.InfoFileObj[]) AppContext.parseResponse(ims.getinfofilelist(sessionid, usernumber, entnumber));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

}
