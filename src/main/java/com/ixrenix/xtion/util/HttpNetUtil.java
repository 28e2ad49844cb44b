package com.ixrenix.xtion.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ixrenix.xtion.config.Consts;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.ByteArrayBuffer;

import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.logic.AppContext;

/**
 * Each instance holds one client and stream, so cancel() can stop that instance's download from
 * another thread.
 */
public class HttpNetUtil
{
    private DefaultHttpClient httpClient;

    private InputStream inputstream;

    private boolean isStop = false;

    /**
     * 获取当前的网络类型: WIFI网络返回类型名, 其他网络返回接入点名称, 无网络返回null
     * 
     * @param context
     * @return
     */
    public static String isNetType(Context context)
    {
        String nettype = null;
        if (context == null)
        {
            nettype = null;
        }
        else
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityManager.getActiveNetworkInfo();// 获取网络连接信息
            if (mobNetInfo != null)
            {
                // Wi-Fi returns the type name. Other networks return the access point name, which
                // downloadResource compares against "cmwap".
                if (mobNetInfo.getType() == ConnectivityManager.TYPE_WIFI)// WIFI网络
                {
                    nettype = mobNetInfo.getTypeName();
                }
                else // NET网络
                {
                    nettype = mobNetInfo.getExtraInfo();// 接入点名称
                }
            }
            else
            // 当前无网络连接
            {
                nettype = null;
            }
        }
        return nettype;
    }

    /**
     * Loads server addresses from the last successful check into Consts. Any exception is
     * swallowed, so a failure partway leaves some values updated and others not.
     */
    public static void checkIP()
    {
        Cursor cur = null;
        try
        {
            EtionDB db = EtionDB.get();
            if (db.isTableExits("checkip_tb"))
            {
                cur = db.find("select * from checkip_tb where issucess=?", new String[]
                        { "true" });
                System.out.println("CheckIp0.....cur:" + cur);
                // Uses the last row the query returns; the query has no ORDER BY.
                if (cur.moveToLast())// 检测到了有效地址
                {
                    if (cur.getString(cur.getColumnIndex("esip")) != null
                            && cur.getString(cur.getColumnIndex("esport")) != null)
                    {
                        String esip = cur.getString(cur.getColumnIndex("esip"));
                        // A non-numeric port throws here, and none of the later sections run.
                        int esport = Integer.valueOf(cur.getString(cur.getColumnIndex("esport")));

                        // Proxy mode updates only the TARGET_* values; otherwise both direct and
                        // target addresses are set.
                        if (AppContext.getInstance().isProxy())
                        {
                            // 获取ESIP
                            Consts.TARGET_ENTERPRICE_IP = esip;
                            Consts.TARGET_SERVER_IP = esip;
                            Consts.TARGET_UPLOAD_IP = esip;
                            Consts.TARGET_ENTERPRICE_PORT = esport;
                            Consts.TARGET_SERVER_PORT = esport;
                            System.out.println("CheckIp0.....SERVER_IP:" + Consts.SERVER_IP);
                        }
                        else
                        {
                            // 获取ESIP
                            Consts.setEnterpriseIP(esip, esport);
                            Consts.SERVER_IP = esip;
                            Consts.HEARTBEAT_IP = esip;
                            Consts.TARGET_ENTERPRICE_IP = esip;
                            Consts.TARGET_SERVER_IP = esip;
                            Consts.UPLOAD_IP = esip;
                            Consts.TARGET_UPLOAD_IP = esip;
                            Consts.SERVER_PORT = esport;
                            Consts.HEARTBEAT_PORT = esport;
                            Consts.TARGET_ENTERPRICE_PORT = esport;
                            Consts.TARGET_SERVER_PORT = esport;
                            System.out.println("CheckIp0.....SERVER_IP:" + Consts.SERVER_IP);
                        }
                    }

                    // 获取Perview端口
                    if (cur.getString(cur.getColumnIndex("lvsport")) != null)
                    {
                        if (!AppContext.getInstance().isProxy())
                        {
                            // 获取LVS1Perview内网IP
                            if (cur.getString(cur.getColumnIndex("lvsip1")) != null)
                            {
                                Consts.BESTENTERPRISESERVERS_IP_1 = cur.getString(cur.getColumnIndex("lvsip1"));
                                Consts.TARGET_BESTENTERPRISESERVERS_IP_1 = cur.getString(cur.getColumnIndex("lvsip1"));
                            }
                            // 获取LVS2Perview内网IP
                            if (cur.getString(cur.getColumnIndex("lvsip2")) != null)
                            {
                                Consts.BESTENTERPRISESERVERS_IP_2 = cur.getString(cur.getColumnIndex("lvsip2"));
                                Consts.TARGET_BESTENTERPRISESERVERS_IP_2 = cur.getString(cur.getColumnIndex("lvsip2"));
                            }
                            int bestenterPort = Integer.valueOf(cur.getString(cur.getColumnIndex("lvsport")));
                            Consts.BESTENTERPRISESERVERS_PORT = bestenterPort;
                            Consts.TARGET_BESTENTERPRISESERVERS_PORT = bestenterPort;
                        }
                        else
                        {
                            // 获取LVS1Perview外网
                            if (cur.getString(cur.getColumnIndex("lvsip1")) != null)
                            {
                                Consts.TARGET_BESTENTERPRISESERVERS_IP_1 = cur.getString(cur.getColumnIndex("lvsip1"));
                            }
                            // 获取LVS2Perview外网
                            if (cur.getString(cur.getColumnIndex("lvsip2")) != null)
                            {
                                Consts.TARGET_BESTENTERPRISESERVERS_IP_2 = cur.getString(cur.getColumnIndex("lvsip2"));
                            }
                            int bestenterPort = Integer.valueOf(cur.getString(cur.getColumnIndex("lvsport")));
                            Consts.TARGET_BESTENTERPRISESERVERS_PORT = bestenterPort;
                        }
                    }
                    // 获取XMPP端口
                    if (cur.getString(cur.getColumnIndex("xmppip")) != null
                            && cur.getString(cur.getColumnIndex("xmppport")) != null
                            && cur.getString(cur.getColumnIndex("xmpp_servername")) != null
                            && !AppContext.getInstance().isProxy())
                    {
                        Consts.XMPP_IP = cur.getString(cur.getColumnIndex("xmppip"));
                        Consts.XMPP_PORT = Integer.valueOf(cur.getString(cur.getColumnIndex("xmppport")));
                        Consts.XMPP_HOSTNAME = cur.getString(cur.getColumnIndex("xmpp_servername"));
                        System.out.println("CheckIp0.....XMPP_IP:" + Consts.XMPP_IP + ";XMPP_PORT:"
                                + Consts.XMPP_PORT + ";XMPP_HOSTNAME:" + Consts.XMPP_HOSTNAME);
                    }
                }
                else
                // 未检测到有效地址
                {
                    Consts.firstlogin = true;
                    // Chained assignments run right to left: IP_2 takes IP_1, then XMPP_IP takes
                    // the same value; all listed ports take ENTERPRICE_PORT.
                    Consts.XMPP_IP = Consts.BESTENTERPRISESERVERS_IP_2 = Consts.BESTENTERPRISESERVERS_IP_1;
                    Consts.SERVER_PORT = Consts.PROXY_UP_TEST_PORT = Consts.BESTENTERPRISESERVERS_PORT = Consts.ENTERPRICE_PORT;
                    Consts.XMPP_PORT = 5222;
                    Consts.XMPP_HOSTNAME = "@gz";
                }
            }
            else
            // 未创建CheckIP报文表
            {
                // Same defaults as when no successful row exists.
                Consts.firstlogin = true;
                Consts.XMPP_IP = Consts.BESTENTERPRISESERVERS_IP_2 = Consts.BESTENTERPRISESERVERS_IP_1;
                Consts.SERVER_PORT = Consts.PROXY_UP_TEST_PORT = Consts.BESTENTERPRISESERVERS_PORT = Consts.ENTERPRICE_PORT;
                Consts.XMPP_PORT = 5222;
                Consts.XMPP_HOSTNAME = "@gz";
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The cursor is closed on every path, including after an exception.
            if (cur != null && !cur.isClosed())
            {
                cur.close();
            }
        }
    }

    /**
     * 下载网络资源
     * 
     * @param context
     * @param urlPath
     * @return
     * @throws IOException
     */
    public byte[] downloadResource(Context context, String urlPath) throws IOException
    {
        // Reset so a cancel from an earlier download does not stop this one.
        isStop = false;
        HttpGet hp = null;
        ByteArrayBuffer buffer = null;
        hp = new HttpGet(urlPath);
        httpClient = new DefaultHttpClient();

        String netType = HttpNetUtil.isNetType(context);
        // On that access point, requests go through a fixed HTTP proxy.
        if (netType != null && netType.equals("cmwap"))
        {
            HttpHost proxy = new HttpHost("10.0.0.172", 80);
            httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
        // 5 s to connect, 60 s per socket read.
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 5000);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 60000);
        try
        {
            HttpResponse response = httpClient.execute(hp);
            // Only a 200 response reads the body; the client is released in finally.
            if (response.getStatusLine().getStatusCode() == 200)
            {
                inputstream = response.getEntity().getContent();

                if (inputstream != null)
                {
                    buffer = new ByteArrayBuffer(1024);
                    byte[] temp = new byte[1024];
                    int len;
                    // isStop is checked after each read, so one more block may be appended after
                    // cancel(). Closing the stream can also make read throw.
                    while ((len = inputstream.read(temp)) != -1 && !isStop)
                    {
                        buffer.append(temp, 0, len);
                    }
                }
            }
            else
            {
                throw new IOException("HTTP status " + response.getStatusLine().getStatusCode());
            }
        }
        finally
        {
            // Shuts the connection down and closes the stream once reading ends.
            this.cancel();
        }
        return buffer.toByteArray();
    }

    /**
     * 终止请求连接
     */
    public synchronized void cancel() throws IOException
    {
        if (httpClient != null)
        {
            isStop = true;
            httpClient.getConnectionManager().shutdown();
            // Cleared so a repeated cancel() skips the shutdown.
            httpClient = null;
        }
        if (inputstream != null)
        {
            inputstream.close();
        }
    }

    /**
     * 测试HTTP服务器是否可以访问 android.permission.ACCESS_NETWORK_STATE
     * 
     * @param address
     * @return
     */
    public static boolean isServerReachable(final String address)
    {
        Context context = AppContext.getContext();
        if (context == null)
        {
            Log.e("HttpNetUtil", "getContext return null");
            return false;
        }

        ConnectivityManager connMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMan.getActiveNetworkInfo();

        if (netInfo == null || !netInfo.isConnected())
        {
            return false;
        }
        else
        {
            HttpURLConnection urlConn = null;
            try
            {
                URL urlServer = new URL(address);
                urlConn = (HttpURLConnection) urlServer.openConnection();
                // Only the connect has a timeout; getResponseCode can still wait on a slow
                // response.
                urlConn.setConnectTimeout(3000);// 连接超过 3 秒则返回 false
                urlConn.connect();
                // Redirects are followed by default, so this tests the final status; anything but
                // 200 is false.
                if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK)
                {
                    return true;
                }
                return false;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return false;
            }
            finally
            {
                if (urlConn != null)
                {
                    urlConn.disconnect();
                }
            }
        }
    }

    /*
     * 检查网络是否连接
     */
    public static boolean checkNetworkConnection(Context context)
    {
        // context must be non-null.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }
}
