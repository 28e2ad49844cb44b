/*
 * Runs a single GPS location request through the Android LocationManager and reports results to a
 * LocationCallback. startLocation registers for GPS status and location updates on the best
 * enabled provider and starts a 60-second watchdog thread. The first fix stops updates, converts
 * the coordinates to Baidu coordinates, and reports them. It then starts a thread that resolves an
 * address over HTTP. Both threads post to one LocationHandler, which delivers either the address
 * or a null completion on timeout, and then calls stopGpsLocation. stopGpsLocation drops the
 * manager, so the next startLocation fetches and registers it again.
 */
package com.ixrenix.xtion.util.location;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class GpsLocationState implements GpsStatus.Listener, LocationListener{
    
    private static final boolean DEBUG = false;
    
    /**
     * Updates are requested no more often than every MIN_TIME ms and only after moving at least
     * this many meters.
     */
    private static final float MIN_DISTANCE = 2;
    private static final long MIN_TIME = 1000; // GPS定位的时间间隔,单位:ms
    
    /**
     * The format arguments are filled in order: key, "lat,lng", then mcode. bd09ll matches the
     * coordinates produced by convertLatLngToBdLocation.
     */
    private static final String GEO_URL = "https://api.map.baidu.com/geocoder/v2/?output=json&pois=0&ak=%s&location=%s&coordtype=bd09ll&mcode=%s";
    
    /**
     * The two message what-codes let the single handler tell an address result apart from a
     * timeout.
     */
    private static final int GET_ADDRESS_SUCCEED = 1032;
    private static final int FORCE_STOP_GPS_LOCATION = 1033;
    
    /**
     * In seconds; the watchdog multiplies it by 1000.
     */
    private static final int MAX_GPS_WAIT_TIME = 60;

    private Context context;
    private LocationCallback mLocationCallback;

    private LocationManager systemLocationManager;
    private LocationHandler locationHandler;
    private WaitingForGpsLocationThread waitingGpsThread;
    private GetAddressByLatLngThread getAddressThread;
    
    public GpsLocationState(Context context, LocationCallback mLocationCallback) {
        this.context = context;
        this.mLocationCallback = mLocationCallback;
    }
    
    /**
     * 开始定位
     * */
    public void startLocation() {
        // 第一次定位，需要实例LocationManager、实例LocationHandler和实例化WaitingForGpsLocationThread
        // 如果不是第一次进行定位，那么就需要先停止等待GPS定位的线程和地址解析的线程
        if(systemLocationManager == null) {
            // 实例系统定位服务
            systemLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // 系统注册GPS状态回调
            systemLocationManager.addGpsStatusListener(this);
        }
        // 构建Criteria对象
        Criteria criteria = new Criteria();
        // 设置当前的精度信息
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // 设置是否需要获取海拔信息
        criteria.setAltitudeRequired(true);
        // 设置是否需要获取方向信息
        criteria.setBearingRequired(true);
        // 设置是否允许运营商收费
        criteria.setCostAllowed(true);
        // 设置对电源的需求
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // With enabledOnly true this returns null when no enabled provider fits. In that case no
        // updates are requested, but the watchdog below still runs, so the callback gets
        // onLocationCompleted(null) after 60 s.
        String provider = systemLocationManager.getBestProvider(criteria, true);
        // 开始定位
        if(provider != null) {
            // A null looper delivers callbacks on the calling thread's looper, so the calling
            // thread needs one.
            systemLocationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this, null);
        }
        // 实例化LocationHandler
        if(locationHandler == null) {
            // Created with the default Handler constructor, so it binds to the looper of the
            // thread that first creates it. It is then reused for every run.
            locationHandler = new LocationHandler(this);
        }
        // 如果等待GPS定位的线程已存在，则停止
        if(waitingGpsThread !=null) {
            // Only sets a flag. The old thread still sleeps out its full time but will not post
            // its timeout.
            waitingGpsThread.stopThread();
        }
        // 如果地址转换线程存在，则停止
        if(getAddressThread != null) {
            getAddressThread.stopThread();
            // Drops an address from the previous run that was already queued but not yet handled,
            // so it cannot reach the callback after a restart.
            locationHandler.removeMessages(GET_ADDRESS_SUCCEED);
            getAddressThread =null;
        }
        // 实例化waitingThread，睡眠60秒，超时则返回空值
        waitingGpsThread = new WaitingForGpsLocationThread(locationHandler);
        // 线程开始运行
        waitingGpsThread.start();
    }
    
    /**
     * 设置定位的回调接口
     * */
    @Deprecated
    public void setLocationCallback(LocationCallback locationCallback) {
        // The handler reads mLocationCallback when a message is handled, so messages that are
        // already pending go to the new callback.
        this.mLocationCallback = locationCallback;
   }
    
    /**
     * 停止GPS定位
     * */
    public void stopGpsLocation() {
        // 停止等待GPS线程
        if(waitingGpsThread != null) {
            // This also runs from onLocationChanged, which is what stops the watchdog from firing
            // after a fix arrives.
            waitingGpsThread.stopThread();
        }
        // 停止等待地址转换线程
        if(getAddressThread != null) {
            getAddressThread.stopThread();
            getAddressThread =null;
        }
        // Unregisters both listeners and forgets the manager. Any later use must fetch the manager
        // again.
        if(systemLocationManager != null) {
            systemLocationManager.removeGpsStatusListener(this);
            systemLocationManager.removeUpdates(this);
           systemLocationManager = null;
        }
    }
    
    /**
     * 检查GPS是否开启
     * @return true GPS已开启
     * */
    public boolean checkGpsStatus() {
        if(systemLocationManager == null) {
            systemLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        // Reports only whether the GPS provider is switched on in settings, not whether a fix
        // exists.
        return systemLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    
    /**
     * 请求打开GPS
     * */
    public void requestToOpenGps() {
        // The dialog needs a context that can show windows, such as an Activity.
        new AlertDialog.Builder(context).setTitle(context.getString(R.string.gps))
        .setMessage(context.getString(R.string.gps_no_open)).setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               openGps();
            }
        }).setNegativeButton(context.getString(R.string.no), null).create().show();
    }
    
    private void openGps() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets the settings screen start even from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Falls back to the general settings screen when no activity handles the location
            // settings action. If that also fails, the error is only printed.
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                context.startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
    
    @SuppressWarnings("MissingPermission")
    @Override
    public void onGpsStatusChanged(int event) {
        switch (event) { 
        case GpsStatus.GPS_EVENT_STARTED: 
            
            break; 
        case GpsStatus.GPS_EVENT_STOPPED: 
            
            break; 

        // 第一次定位 
        case GpsStatus.GPS_EVENT_FIRST_FIX: 
            
            break; 

        // 卫星状态改变 
        case GpsStatus.GPS_EVENT_SATELLITE_STATUS: 
            
            // 获取当前状态 
            GpsStatus mGpsStatus = systemLocationManager.getGpsStatus(null); 

            // 获取所有的卫星 
            Iterable<GpsSatellite> gpsSatellites = mGpsStatus.getSatellites();
            Iterator<GpsSatellite> iterator = gpsSatellites.iterator();
            int count = 0; 
            // Counts elements until the iterator ends or returns null. For example, three non-null
            // satellites give a count of 3.
            while (iterator.hasNext() && (iterator.next() != null)) {
                count++; 
            } 
            
            // Sent on every satellite status event, so the callback can receive this count many
            // times before a fix.
            mLocationCallback.onGpsStatusChanged(count);
            break;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // 停止GPS定位
        stopGpsLocation();
        // A null location completes both the location result and the address result with null.
        if(location != null) {
            // Only the converted latitude and longitude are kept; altitude, bearing and accuracy
            // from the fix are not copied.
            BDLocation bdLocation = convertLatLngToBdLocation(CoordType.GPS, location);
            bdLocation.setTime(formatTime());
            // 开启线程来将经纬度解析成详细的地址信息
            // 在LocationHandler接收到信息后会进行返回
            if(locationHandler == null) {
                locationHandler = new LocationHandler(this);
            }
            // Created after stopGpsLocation ran, so this new thread is not stopped here. Its
            // address arrives later through the handler.
            getAddressThread = new GetAddressByLatLngThread(context, locationHandler,bdLocation);
            getAddressThread.start();
            
            // The coordinates reach the callback at once; the address follows through
            // afterGetAddressByGpsLatLng.
            mLocationCallback.onGpsLocationChanged(bdLocation);
        } else {
            mLocationCallback.onLocationCompleted(null);
            mLocationCallback.afterGetAddressByGpsLatLng(null);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        
    }

    @Override
    public void onProviderEnabled(String provider) {
        
    }

    @Override
    public void onProviderDisabled(String provider) {
        
    }
    
    // 将GPS获取的经纬度转化为百度地图可识别的经纬度
    private BDLocation convertLatLngToBdLocation(CoordType coordinateType, Location location) {
        CoordinateConverter converter= new CoordinateConverter();
        // Declares the input as raw GPS coordinates so that convert returns Baidu map coordinates.
        converter.from(coordinateType);
        converter.coord(new LatLng(location.getLatitude(), location.getLongitude()));
        LatLng gmapLatLng = converter.convert();
        
        BDLocation bdLocation = new BDLocation();
        bdLocation.setLatitude(gmapLatLng.latitude);
        bdLocation.setLongitude(gmapLatLng.longitude);
        return bdLocation;
   }
    
    private String formatTime() {
        long currentTime = System.currentTimeMillis();
        // Uses the default locale and time zone, with a 24-hour clock in the form year/month/day
        // hour:minute:second.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        String time = sdf.format(new Date(currentTime));
        return time;
    }
    
    /**
     * 通过经纬度获取地址信息的线程
     * */
    private static final class GetAddressByLatLngThread extends Thread {
        
        private LocationHandler locationHandler;
        private BDLocation bdLocation;
        private volatile boolean stopThread;
        private Context context;
        
        public GetAddressByLatLngThread(Context context, LocationHandler locationHandler, BDLocation bdLocation) {
            this.locationHandler = locationHandler;
            this.bdLocation = bdLocation;
            this.context = context;
        }
        
        @Override
        public void run() {
            String ak = Consts.gps_geo_ak;
            String mCode = Consts.gps_mcode;
            // Latitude comes first, matching the "lat,lng" order that the location parameter
            // expects.
            String location = bdLocation.getLatitude()+","+bdLocation.getLongitude();
            String urlPath = String.format(GEO_URL, ak,location, mCode);

            String detailAddress = null;
            
            try {
                // The 3000 ms applies to connecting and to each read.
                JSONObject jsonObject = getJSONFromNetwork(3000, urlPath);
                if(jsonObject != null) {
                    // getJSONObject throws when "result" is missing, which lands in the
                    // JSONException catch. optString returns "" for a missing field, which the
                    // empty check below handles.
                    detailAddress = jsonObject.getJSONObject("result").optString("formatted_address");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            }
            
            // Network, parse and missing-field failures all end here, so this thread never posts a
            // null address.
            if(TextUtils.isEmpty(detailAddress)) {
                detailAddress = context.getString(R.string.none_address);
            }
            
            // 如果线程没有被停止，则将地址信息发送回去
            if(!stopThread) {
                // The flag is checked only once, here. A stop that happens after posting does not
                // remove the message; only removeMessages in startLocation does.
                Message msg = locationHandler.obtainMessage(GET_ADDRESS_SUCCEED);
                msg.obj = detailAddress;
                locationHandler.sendMessage(msg);
            }
        }
        
        public void stopThread() {
            // Volatile so that run sees the write from another thread. The thread is never
            // interrupted.
            stopThread = true;
        }
        
        /**
         * 通过urlPath请求返回的数据转化为JSONObject
         * @param timeOutMillis  网络请求超时时间（单位毫秒）
         * @param urlPath 网络请求url
         * @return JSONObject对象
         * */
        private JSONObject getJSONFromNetwork(int timeOutMillis, String urlPath)
                throws IOException, JSONException, TimeoutException {
            // A null stream means the request could not be opened. The caller then keeps
            // detailAddress null.
            InputStream netInputStream = getInputStreamFromNetwork(timeOutMillis, urlPath);
            if (netInputStream != null) {
                InputStreamReader streamReader = new InputStreamReader(netInputStream);
                StringBuilder sbd = new StringBuilder();
                try {
                    char[] buf = new char[1024];
                    int length = -1;
                    // read returns -1 at the end of the stream. Each pass appends up to 1024
                    // chars, decoded with the default charset, which is UTF-8 on Android.
                    while ((length = streamReader.read(buf)) > 0) {
                        sbd.append(buf, 0, length);
                    }
                } finally {
                    // Runs even when reading fails, so both the reader and the stream are closed
                    // before the exception propagates.
                    streamReader.close();
                    netInputStream.close();
                }
                // Throws JSONException if the body is not a JSON object.
                JSONObject object = new JSONObject(sbd.toString());
                return object;
            } 
            return null;
        }
        
        /**
         * 根据urlPath返回网络请求的InputStream
         * @param timeOutMillis 网络请求超时时间（单位毫秒），如果获取输入流失败则返回null
         * @throws IOException 可能会抛出网络请求失败的异常
         * @return urlPath返回的输入流
         * */
        private InputStream getInputStreamFromNetwork(int timeOutMillis, String urlPath)
                throws IOException {
            URL url = new URL(urlPath);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // The timeout applies separately to connecting and to each read, not to the whole
            // request.
            connection.setConnectTimeout(timeOutMillis);
            connection.setReadTimeout(timeOutMillis);
            InputStream stream = null;
            try {
                // Any failure, such as an unreachable host, is swallowed here and reported to the
                // caller as a null stream.
                stream = connection.getInputStream();
            } catch (Exception e) {
            }
    
            return stream;
        }
        
    }
    
    /**
     * GPS定位阻塞线程，主要阻塞60秒
     * 60秒后如果没有结束GPS定位将自动结束GPS定位，并返回空值
     * */
    private static final class WaitingForGpsLocationThread extends Thread {
        
        private volatile boolean stopThread;
        private LocationHandler locationHandler;
        
        public WaitingForGpsLocationThread(LocationHandler locationHandler) {
            this.locationHandler = locationHandler;
        }
        
        @Override
        public void run() {
            // 60 × 1000 = 60,000 ms. SystemClock.sleep ignores interrupts, so the thread always
            // sleeps the full time.
            SystemClock.sleep(MAX_GPS_WAIT_TIME * 1000);
            if(!stopThread) {
                Message msg = locationHandler.obtainMessage(FORCE_STOP_GPS_LOCATION);
                locationHandler.sendMessage(msg);
            }
        }
        
        /**
         * 提前结束GPS等待的线程
         * */
        public void stopThread() {
            stopThread = true;
        }
    }
    
    private static final class LocationHandler extends Handler {
        
        private GpsLocationState mGpsLocationState;
        
        public LocationHandler(GpsLocationState gpsLocationState) {
            this.mGpsLocationState = gpsLocationState;
        }
        
        @Override
        public void handleMessage(Message msg) {
            // The address is delivered first; stopGpsLocation then clears the finished address
            // thread.
            if(msg.what == GET_ADDRESS_SUCCEED) {
                mGpsLocationState.mLocationCallback.afterGetAddressByGpsLatLng((String)msg.obj);
                mGpsLocationState.stopGpsLocation();
            } else if(msg.what == FORCE_STOP_GPS_LOCATION) {
                // Stops first so that no fix arriving later can report after the null completion.
                mGpsLocationState.stopGpsLocation();
                mGpsLocationState.mLocationCallback.onLocationCompleted(null);
            }
        }
    }
}
