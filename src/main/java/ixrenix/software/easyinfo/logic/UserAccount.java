/*
 * Carries out account operations against the remote server: registering, logging in by account
 * number or mobile number, binding a mobile, logging out, reading dictionary nodes, changing the
 * password and reading points. Most methods build a fresh service client from Consts.SERVER_IP and
 * Consts.SERVER_PORT, make one remote call and read the returned Object array, where index 2 is
 * read as a status code and index 4 as the payload. A successful login copies the account number,
 * password, online flag and session id into the AppContext singleton. BindMobile, loginOut and
 * getPoints read the session id and account back from there, so they depend on an earlier online
 * login. An offline login instead checks the password stored on the device, and a mobile login
 * also saves the server time it receives in shared preferences.
 */
package ixrenix.software.easyinfo.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.MobileLogUtil;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.Util;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import ixrenix.software.easyinfo.dc.model.User;
import ixrenix.software.easyinfo.dc.model.UserDALEx;
import ixrenix.software.easyinfo.protocol.DictionaryManagerService;
import ixrenix.software.easyinfo.protocol.SystemManagerService;
import ixrenix.software.easyinfo.protocol.UserManagerService;
import ixrenix.software.model.Entity;

public class UserAccount {
	private static final String TAG = UserAccount.class.getSimpleName();
    /**
     * 会员快速注册
     */
    public boolean QuickRegister() {
        // Makes no call and has no side effects; it reports success every time.
        return true;
    }

    /**
     * 注册
     *
     * @param mobile :手机号码
     * @param psw    :密码
     * @return : true 注册成功，false 注册失败
     */
    public boolean register(String mobile, String psw) {
        // Stays false only when the remote call throws; otherwise the result is whatever
        // parseResponse returns for the reply, cast to Boolean.
        boolean isSuccess = false;
        UserManagerService m_UserManagerService = new UserManagerService(
                Consts.SERVER_IP, Consts.SERVER_PORT, null, false);
        Object[] obj;
        try {
            obj = m_UserManagerService.registeraccount(mobile, psw);
        } catch (Exception e) {
            e.printStackTrace();
            return isSuccess;
        }

        isSuccess = (Boolean) AppContext.parseResponse(obj);
        return isSuccess;
    }

    /**
     * @param eAccount 当前用户登录名
     * @param password 当前用户密码
     * @return login:返回登录状态
     * 0：表示登录成功
     * 1：表示网路异常
     * 2：用户名或密码错误
     */
    public int login(boolean ifonline, int eAccount, String password) {
        // Starts at 2 (wrong credentials) so that any branch that sets nothing else reports a
        // failed login; besides the documented 0, 1 and 2, the online branch can also return 5 or
        // 6.
        int login = 2;
        if (ifonline) {// 在线判断
            UserManagerService m_UserManagerService = new UserManagerService(
                    Consts.SERVER_IP, Consts.SERVER_PORT, null, false);
            Object[] obj = null;
            try {
                obj = m_UserManagerService.login(eAccount, password);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The exception above is swallowed, so a thrown call and a null reply both reach here
            // and both map to 1.
            if (obj == null) {// 无网络
                login = 1;
            } else if ((Integer) obj[2] == 0) {// 装载账户信息
                AppContext APP = AppContext.getInstance();
                APP.setEAccount(eAccount);
                APP.setPassword(password);
                APP.setOnLine(ifonline);
                APP.setSessionID((UUID) AppContext.parseResponse(obj));
                login = 0;
            } else if ((Integer) obj[2] == -25050) {// 管理员账号禁止登录
                login = 5;
            } else if ((Integer) obj[2] == -25051) {// 绑定手机号码直接返回该手机用户Id
                login = 6;
            } else {// 密码错误
                login = 2;
            }
        } else {
            // The offline path checks only the locally stored password and sets just the account
            // and password, leaving the online flag and session id as they were.
            boolean result = this.checkLocalPwd(eAccount, password);
            if (!result) {// 密码错误
                login = 2;
            } else {// 装载账户信息
                AppContext APP = AppContext.getInstance();
                APP.setEAccount(eAccount);
                APP.setPassword(password);
                // 密码正确
                login = 0;
            }
        }
        return login;
    }

    public Object[] loginbymobile(boolean ifonline, String mobileno, String psw) {
        Object[] obj = null;
        try {
            if (ifonline) {
                UserManagerService m_UserManagerService = new UserManagerService(
                        Consts.SERVER_IP, Consts.SERVER_PORT, null, false);
                // With no server address configured, this returns a three-element String array of
                // fixed placeholder values at once, so the status handling, AppContext loading and
                // server-time steps below are all skipped.
                if (Consts.SERVER_IP == null || Consts.SERVER_IP.equals("")) {
                    obj = new String[3];
                    obj[0] = "";
                    obj[1] = "";
                    obj[2] = "FFFFFF";
                    return obj;
                } else {
                	// Consts.isLoginBySSO chooses between the single sign-on call and the plain
                	// mobile login; both return the same slot layout that is read below.
                	if(Consts.isLoginBySSO){
                	
                		obj = m_UserManagerService.loginsso(mobileno, psw, null);
                	}else{
                		obj = m_UserManagerService.loginbymobile(mobileno, psw);
                	}
                }
                // A negative status code is written to the mobile log together with this code
                // path, the message from slot 3 (empty when null) and the code.
                if(obj!=null && obj[2]!=null && ((Integer) obj[2])<0){
					Map<String, String> logContent = new HashMap<>();
					logContent.put("codePath","UserAccount -> loginbymobile" );
					logContent.put("errorMessage", obj[3] == null? "" : obj[3].toString() );
					logContent.put("errorCode", ((Integer) obj[2])+"");
					MobileLogUtil.saveMobileLog(1, 3585, logContent);
                }
            }
        } catch (Exception e) {
            // If a remote call throws, obj is still null, and the method then returns null.
            e.printStackTrace();
        }

        if (obj == null) {
            return null;
        } else {
            // The account number in the payload is copied into AppContext before the status is
            // checked, so it is set even when the status code is not 0.
            if (obj[4] != null)
                AppContext.getInstance().setEAccount(
                        ((Entity.RegisterObj) obj[4]).usernumber);
            if ((Integer) obj[2] == 0) {// 装载账户信息
                AppContext APP = AppContext.getInstance();
                Entity.RegisterObj tmp = (Entity.RegisterObj) AppContext.parseResponse(obj);
                APP.setEAccount(tmp.usernumber);
                APP.setPassword(psw);
                APP.setOnLine(ifonline);
                APP.setSessionID(tmp.sessionid);
                // A mobile number returned by the server takes precedence over the one the caller
                // typed.
                if(StringUtil.isNotBlank(tmp.mobile)){
                	 mobileno=tmp.mobile;
                }
                // The mobile is stored only when it has at least 11 characters; for example, a
                // 10-character input is not saved.
                if(mobileno.length()>=11){
                	APP.setMobile(mobileno);
                }
              
            }
            try {
                // Scans the payload's backup fields for an entry with item code "servertime",
                // whose item name holds epoch milliseconds.
                if (obj!=null && obj[4] instanceof Entity.RegisterObj) {
                    Entity.RegisterObj robj = (Entity.RegisterObj) obj[4];
                    Entity.DictionaryObj[] dobjs = robj.backupfields;
                    if(dobjs!=null){
                        int l =dobjs.length;
                        for (int i = 0; i < l; i++) {
                            if("servertime".equals(dobjs[i].Itemcode)){
                                // The server time and the elapsedRealtime reading are written
                                // together, so the server time stays tied to the monotonic clock
                                // value taken at the same moment; apply() writes them
                                // asynchronously.
                                SharedPreferences realtime = AppContext.getContext().getSharedPreferences(Consts.REALTIME,Context.MODE_PRIVATE);
                                realtime.edit()
                                        .putLong(Consts.SERVERTIME,Long.parseLong(dobjs[i].Itemname))
                                        .putLong(Consts.SYSTEMCLOCKTIME,SystemClock.elapsedRealtime())
                                        .apply();
                                // Sets the shared Consts.CLOCK flag to 1 once a server time has
                                // been stored.
                                Consts.CLOCK = 1;
                                FileManager.addLog(TAG + "  server loginbymobile: "
                                        + Util.getTime(new Date(Long.parseLong(dobjs[i].Itemname))));
                                FileManager.addLog(TAG + "  custom loginbymobile: "
                                        + Util.getTime(new Date(ConditionUtil.getTimeMillis())));
                            }
                        }
                    }

                }
            } catch (Exception e) {
                // A non-numeric server time lands here, which stops the scan, but obj is still
                // returned below.
                e.printStackTrace();
            }

            return obj;
        }

    }

    /**
     * Returns what UserDALEx.isKeepAccout reports for the account; no network call is made.
     */
    public boolean isdirectoryexit(int eAccount, Context context) {
        boolean login = false;

        UserDALEx userDALEx = new UserDALEx(eAccount, context);
        login = userDALEx.isKeepAccout(eAccount);

        return login;
    }

    /**
     * 绑定号码
     *
     * @param mobile ：手机号码
     * @return ：true 绑定成功，false 失败
     */
    public boolean BindMobile(String mobile) {
        boolean isSuccess = false;
        UserManagerService m_UserManagerService = new UserManagerService(
                Consts.SERVER_IP, Consts.SERVER_PORT, null, false);
        AppContext APP = AppContext.getInstance();
        Object[] obj;
        try {
            // Uses the session id and account number held in AppContext, which come from an
            // earlier online login.
            obj = m_UserManagerService.bindmobile(APP.getSessionID(),
                    APP.getEAccount(), mobile);
        } catch (Exception e) {
            e.printStackTrace();
            return isSuccess;
        }

        isSuccess = (Boolean) AppContext.parseResponse(obj);
        return isSuccess;
    }

    /**
     * 退出
     */
    public boolean loginOut() {
        boolean loginOut = false;
        AppContext APP = AppContext.getInstance();
        UserManagerService m_UserManagerService = new UserManagerService(
                Consts.SERVER_IP, Consts.SERVER_PORT, null, false);
        try {
            // The reply to logout is ignored, and success means only that the call did not throw;
            // AppContext is not cleared here.
            m_UserManagerService.logout(APP.getSessionID(), APP.getEAccount());
            loginOut = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginOut;
    }

    /**
     * 获取父节点
     *
     * @param itemtype 节点类型
     */
    public Entity.DictionaryObj[] getFatherNode(int itemtype) {
        DictionaryManagerService m_DictionaryManagerService = new DictionaryManagerService(
                Consts.SERVER_IP, Consts.SERVER_PORT, null, false);
        Entity.DictionaryObj[] dObj = null;

        try {
            Object[] obj = m_DictionaryManagerService.getdictionary(itemtype,
                    true);
            // The nodes are read straight from slot 4 of the reply; null is returned when the call
            // throws.
            dObj = (Entity.DictionaryObj[]) obj[4];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dObj;
    }

    /**
     * 获取子节点
     *
     * @param itemtype：父节点类型
     * @param itemcode：父节点编码
     */
    public Entity.DictionaryObj[] getChildNode(int itemtype, String itemcode) {
        DictionaryManagerService m_DictionaryManagerService = new DictionaryManagerService(
                Consts.SERVER_IP, Consts.SERVER_PORT, null, false);
        Entity.DictionaryObj[] dObj = null;

        try {
            Object[] obj = m_DictionaryManagerService.getdictionarybyparent2(
                    itemtype, itemcode, true);
            // Same pattern as getFatherNode, but asks for the children of one parent code through
            // getdictionarybyparent2.
            dObj = (Entity.DictionaryObj[]) obj[4];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dObj;
    }

    /**
     * 验证用户：与本机保存的密码（user_tb 的 localPwd）比对，没有保存密码时为 false
     *
     * @param eAccount 当前用户登录名
     * @param password 当前用户密码
     * @return isSuccess:返回登录状态 true：表示登录成功 false:用户名或密码错误
     */
    public boolean checkLocalPwd(int eAccount, String password) {
        boolean isSuccess = false;
        User user = new UserDALEx(eAccount, AppContext.getContext()).getUser();
        // Compares exactly, so a password that differs only in case fails; a user record with no
        // saved password never matches.
        if (user != null && user.getLocalPwd() != null && !user.getLocalPwd().equals("")) {
            isSuccess = user.getLocalPwd().equals(password);
        }
        return isSuccess;
    }

    /*******************
     * 修改用户密码
     *
     * @param eAccount       ：当前用户名
     * @param newPassword：新password
     * @param oldPassword：旧password
     * @return信息描述
     */
    public boolean changePassWord(int eAccount, String newPassword,
                                  String oldPassword) {
        boolean isSuccess = false;
        UserManagerService m_UserManagerService = new UserManagerService(
                Consts.SERVER_IP, Consts.SERVER_PORT, null, false);
        Object[] obj = null;
        try {
            obj = m_UserManagerService.changepassword(eAccount, newPassword,
                    oldPassword);
        } catch (Exception e) {
            e.printStackTrace();
            return isSuccess;
        }
        // Unlike register, this reads the Boolean straight from slot 4 instead of going through
        // parseResponse.
        isSuccess = (Boolean) obj[4];
        if (isSuccess) {
            AppContext APP = AppContext.getInstance();
            // Updates the cached password so that later checks and calls use the new value.
            APP.setPassword(newPassword);
        }
        return isSuccess;
    }

    /**
     * 重置密码
     */

    public boolean resetPassword(int gateway, int eAccount) {
        boolean isSuccess = false;

        SystemManagerService systemService = new SystemManagerService(
                Consts.SERVER_IP, Consts.SERVER_PORT, null, false);
        try {
            // Neither parameter is used; success means only that getshortmessagemobile did not
            // throw.
            systemService.getshortmessagemobile();
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;

    }

    /**
     * 到server 取得当前用户帐户的积分
     */
    public static int getPoints() {
        AppContext APP = AppContext.getInstance();
        UserManagerService m_UserManagerService = new UserManagerService(
                Consts.SERVER_IP, Consts.SERVER_PORT, null, false);
        Object[] obj = null;
        try {
            // Sends the session id and account number from AppContext; if the call throws, obj
            // stays null and is still passed to parseResponse.
            obj = m_UserManagerService.getpoints(APP.getSessionID(),
                    APP.getEAccount());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (Integer) AppContext.parseResponse(obj);
    }
}
