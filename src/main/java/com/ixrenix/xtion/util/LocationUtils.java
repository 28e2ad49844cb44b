/*
 * Gets a device position for the control identified by controlID and reports each outcome to
 * msgHandler as Messages whose Bundles carry that "id". startToLocation chooses the path from
 * mStatus. AUTO and GSM drive the Baidu LocationClient through startLocation; its
 * MyLocationListener retries failed or coarse fixes, caches coarse ones by radius, then sends the
 * best fix (what 65557) or asks the receiver for the GSM fallback (65558). GPS registers
 * statusListener and MyGpsLocation on the system LocationManager and sends the first fix, plus an
 * address found on a background thread (65574). Progress text goes out as what 16 and satellite
 * counts as 15; isLocationSendSuccess and the retry counters persist across calls on one instance.
 */
package com.ixrenix.xtion.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.util.location.LocationStateManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.FileManager;

public class LocationUtils {
	private static final String TAG = "LOCATION_UTILS";

	/**
	 * meters 两次定位更新之间的最小位移变化
	 */
	private static final float minDistance = 2;

	/**
	 * milliseconds 多次定位时间间隔，1000的话表示1000毫秒/1秒 之后再进行一次定位
	 */
	private static final long minTime = 1000;

	/**
	 * Looper handed to requestLocationUpdates in getLocation; it decides on which thread
	 * MyGpsLocation receives its callbacks.
	 */
	private Looper waitingLoop;

	/**
	 * Sets only the context, so msgHandler and lm stay null; sendDetailMsg and the GPS methods
	 * need a handler from setMsgHandler and a LocationManager from another constructor.
	 */
	public LocationUtils(Context context) {
		this.context = context;
	}

	/**
	 * 定位超时时间为90s
	 */
	final long TIMEOUT = 90000;
	/**
	 * 百度定位sdk api
	 */
	public LocationClient mLocationClient = null;
	/**
	 * 标识是否正处于定位状态
	 */
	public boolean isrun = false;
	/**
	 * 纬度与经度
	 */
	double latitude = 0;
	/**
	 * Written by accepted Baidu results and by sendLocation; the failure branch of
	 * onReceiveLocation only logs them, so there they still hold the previous fix or 0.
	 */
	double longitude = 0;
	/**
	 * 上下文对象
	 */
	private Context context;

	/**
	 * 定位模式，有自动，gsm以及GPS
	 */
	public enum LocationStatus {
		AUTO, GPS, GSM
	}

	/**
	 * AUTO and GSM both end in the Baidu SDK path; only GPS uses the system LocationManager.
	 */
	private LocationStatus mStatus = LocationStatus.AUTO;

	public static LocationUtils globalIns = null;
	/**
	 * Baidu callback target; startLocation copies controlID into it and resets its counter before
	 * each request.
	 */
	private MyLocationListener mlocationListener = new MyLocationListener();
	/**
	 * Registered by getLocation and removed again in stopGpsLaction, so only the first GPS fix is
	 * reported.
	 */
	private MyGpsLocation locationListener = new MyGpsLocation();

	private LocationManager lm = null;
	private TelephonyManager tm = null;

	/**
	 * Number of satellites last counted by statusListener; GPS result bundles copy it into
	 * "cri_num", and it stays 0 until a satellite status event arrives.
	 */
	private int iPos = 0;
	/**
	 * Receives every result and progress Message; codes used here are 15, 16, 65557, 65558 and
	 * 65574.
	 */
	private Handler msgHandler = null;
	public int controlID;

	/** 百度定位重新定位的次数 */
	private int relocateCount = 0;

	/**
	 * Limit on retries for Baidu fixes that are too coarse or at (0,0); relocateCount reaches it
	 * across several callbacks and only sendLocation sets it back to 0.
	 */
	private final int allowReloateCount = 3;

	/**
	 * Largest Baidu radius accepted at once; a fix with radius 200 passes, while 200.5 is cached
	 * and retried.
	 */
	private final float allowRadius = 200;

	/** 定位半径过大时缓存的定位结果，以半径为键 */
	private HashMap<Float, BDLocation> locationHashMap = new HashMap<Float, BDLocation>();

	/**
	 * Once sendLocation sets it, later Baidu fixes are logged but never sent; only the
	 * constructors clear it.
	 */
	private boolean isLocationSendSuccess = false;

	/**
	 * Stores the handler, LocationManager and TelephonyManager; nID becomes controlID, which
	 * startLocation later copies into the Baidu listener.
	 */
	public LocationUtils(Context context, Handler hand, LocationManager lm, int nID, int locateType, TelephonyManager tm, boolean islocal, LocationStatus mStatus) {
		super();
		this.context = context;
		System.out.println("---------LocationThread------------");
		this.msgHandler = hand;
		this.lm = lm;
		this.tm = tm;

		controlID = nID;

		isLocationSendSuccess = false;
		this.mStatus = mStatus;
	}

	/**
	 * 复杂构造函数
	 * 
	 * @param context
	 * @param hand
	 * @param lm
	 * @param mStatus
	 */
	public LocationUtils(Context context, Handler hand, LocationManager lm, LocationStatus mStatus) {
		// Like the longer constructor but without a TelephonyManager; controlID keeps its default
		// 0 unless the public field is assigned.
		super();
		this.context = context;
		this.msgHandler = hand;
		this.lm = lm;
		isLocationSendSuccess = false;
		this.mStatus = mStatus;
	}

	public TelephonyManager getTm() {
		return tm;
	}

	public void setTm(TelephonyManager tm) {
		this.tm = tm;
	}

	/**
	 * 获取经度
	 * 
	 * @return
	 */
	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * 获取纬度
	 * 
	 * @return
	 */
	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * 设置Handler运行队列
	 * 
	 * @param msgHandler
	 */
	public void setMsgHandler(Handler msgHandler) {
		this.msgHandler = msgHandler;
	}

	/**
	 * 设置百度定位sdk API监听器
	 * 
	 * @param context
	 */
	private void setLocationClilent(Context context) {
		// Builds a client and registers mlocationListener on it; startLocation calls this only
		// while mLocationClient is null, so stopLocation forces a fresh client next time.
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(mlocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setOpenGps(true);
		// A scan span of 0 asks the SDK for one fix per start or request, not periodic updates.
		option.setScanSpan(0);
		option.setNeedDeviceDirect(true);
		// The address is requested so that sendLocation can put getAddrStr into the bundle.
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	/**
	 * 开始定位
	 */
	public void startLocation(Context applicationContext) {
		// Both branches do the same work: build the client if needed, point the listener at
		// controlID, then either request a new fix from a running client or start it, which
		// delivers the first fix.
		if (applicationContext instanceof Activity) {
			if (null == mLocationClient) {
				setLocationClilent(applicationContext.getApplicationContext());
			}
			/** 启动定位之前，重置定位次数 **/
			getMlocationListener().setCid(controlID);
			getMlocationListener().setLocationNum(0);
			if (mLocationClient.isStarted()) {
				mLocationClient.requestLocation();
			} else {
				mLocationClient.start();
			}
		} else if (null != AppContext.getContext()) {
			if (null == mLocationClient) {
				setLocationClilent(applicationContext.getApplicationContext());
			}
			/** 启动定位之前，重置定位次数 **/
			getMlocationListener().setCid(controlID);
			getMlocationListener().setLocationNum(0);
			if (mLocationClient.isStarted()) {
				mLocationClient.requestLocation();
			} else {
				mLocationClient.start();
			}
		}
	}

	/**
	 * 按定位模式启动定位服务
	 */
	public void startToLocation() {
		// Dispatches on the mode chosen at construction; AUTO and GSM go to the same Baidu path.
		if (mStatus == LocationStatus.AUTO) {
			startLocationWithAuto();
		} else if (mStatus == LocationStatus.GPS)
			startLocationWithGps();
		else if (mStatus == LocationStatus.GSM) {
			startLocationWithGsm();
		}
	}

	/**
	 * On each satellite status event, counts the satellites the system reports, stores the count
	 * in iPos and posts it as what 15.
	 */
	GpsStatus.Listener statusListener = new GpsStatus.Listener() {
		public void onGpsStatusChanged(int event) {
			if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
				// Passing null makes getGpsStatus allocate a new GpsStatus for each event.
				GpsStatus mGpsStatus = lm.getGpsStatus(null);
				Iterable<GpsSatellite> itGpsStatellites = mGpsStatus.getSatellites();
				Iterator<GpsSatellite> it = itGpsStatellites.iterator();
				iPos = 0;
				// Counts every satellite returned, not only those used in a fix.
				while (it.hasNext()) {
					GpsSatellite gpsStatellite = it.next();
					iPos++;
				}
				Bundle bundle = new Bundle();
				bundle.putInt("id", controlID);
				bundle.putInt("cri_num", iPos);
				Message msg = msgHandler.obtainMessage();
				msg.setData(bundle);
				msg.what = 15;
				msgHandler.sendMessage(msg);
			}

		}
	};

	/**
	 * 启动GPS定位服务
	 */
	private void startLocationWithGps() {
		// The status listener is added before getLocation so satellite counts can flow while the
		// provider searches for a fix.
		lm.addGpsStatusListener(statusListener);
		getLocation();
	}

	/**
	 * 启动自动模式的定位服务，即默认为百度定位
	 */
	private void startLocationWithAuto() {
		// Auto mode is the Baidu SDK path.
		startLocation(context);
	}

	/**
	 * 默认为百度定位sdk启动
	 */
	private void startLocationWithGsm() {
		// GSM mode also uses the Baidu SDK path; cell identifiers are read later in
		// onReceiveLocation.
		startLocation(context);
	}

	/**
	 * 停止GPS定位监听器
	 */
	public void stopGpsLaction() {
		// Posts a progress text first, then removes both GPS listeners; later fixes and satellite
		// events from lm are no longer delivered.
		sendDetailMsg(XtionApplication.getInstance().getResources().getString(R.string.util_lu_try_stop_gps_positioning));
		lm.removeGpsStatusListener(statusListener);
		lm.removeUpdates(locationListener);
	}

	/**
	 * 发送详细信息到中心
	 * 
	 * @param detail
	 */
	private void sendDetailMsg(String detail) {
		// Progress and diagnostic text leave as what 16 with the text under "data"; it needs
		// msgHandler to be non-null.
		Bundle bundle = new Bundle();
		bundle.putInt("id", controlID);
		bundle.putString("data", detail);

		Message gps_locate = Message.obtain();
		gps_locate.what = 16;
		gps_locate.setData(bundle);
		msgHandler.sendMessage(gps_locate);
	}

	/**
	 * @param location
	 * @Description GPS获取地址
	 */
	private void invokeGpsToAddress(final Location location) {
		// Reverse-geocodes a GPS fix on a new thread so the network call stays off the caller's
		// thread; the result arrives as its own message after the location itself was sent.
		try {
			Log.v(TAG, "begin to invokeGps to address");
			/** 一个非ui线程中执行反地址解析转换 */
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Log.v(TAG, "running invoke gps address");
						Bundle bundle = new Bundle();
						String ak = Consts.gps_geo_ak;
						String mcode = Consts.gps_mcode;
						// Sends the raw device coordinates, marked wgs84ll, to the Baidu geocoder
						// along with the key and mcode from Consts.
						String geoUrl = "https://api.map.baidu.com/geocoder/v2/?output=json&pois=0" + "&ak=" + ak + "&location=" + location.getLatitude() + ","
								+ location.getLongitude() + "&coordtype=wgs84ll" + "&mcode=" + mcode;
						String addressResult = doGet(geoUrl);
						Log.v(TAG, "坐标转换结果: " + addressResult);
						// A blank reply, including the empty string convertStreamToString returns
						// after a read error, produces no address message.
						if (StringUtil.isNotBlank(addressResult)) {
							JSONObject obj = new JSONObject(addressResult);
							/** data_begin */
							bundle.putInt("id", controlID);
							// getJSONObject throws when "result" is missing; the catch below logs
							// it and sends the exception text as a detail message.
							bundle.putString("address", obj.getJSONObject("result").optString("formatted_address"));
							/** data_end */
							Message dataMsg = Message.obtain();
							// what 65574 carries only "id" and "address"; it may arrive before or
							// after the matching 65557 location message.
							dataMsg.what = 65574;
							dataMsg.setData(bundle);
							msgHandler.sendMessage(dataMsg);
						}
					} catch (Exception e) {
						// The class name logged here is that of the anonymous Runnable, not
						// LocationUtils.
						Log.e(TAG, e.toString());
						FileManager.addLog(this.getClass().getSimpleName() + ".java:onLocationChanged(Location location)" + "  Exception=" + e.toString());
						sendDetailMsg(this.getClass().getSimpleName() + ".java:onLocationChanged(Location location)" + "  Exception=" + e.toString());
					}

				}
			}).start();
		} catch (Exception ex) {
			Log.e(TAG, ex.toString());
			FileManager.addLog(this.getClass().getSimpleName() + ".java:onLocationChanged(Location location)" + " Thread Exception=" + ex.toString());
			sendDetailMsg(this.getClass().getSimpleName() + ".java:onLocationChanged(Location location)" + " Thread Exception=" + ex.toString());
		}
	}

	/**
	 * On a new thread, converts a GPS fix to Baidu coordinates, adds an address, sends one 65557
	 * message and stops GPS updates.
	 */
	private void invokeGpsToBaidu(final Location location) {
		try {
			/** 一个非ui线程中执行反地址解析转换 */
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						System.out.println("================= gps经纬度：" + location.getLongitude() + ";" + location.getLatitude());
						Bundle bundle = new Bundle();
						// The convert service receives longitude as x and latitude as y and
						// answers with the converted pair in the same fields.
						String url = "https://api.map.baidu.com/ag/coord/convert?from=0&to=4" + "&x=" + location.getLongitude() + "&y=" + location.getLatitude();
						/** 使用网络访问 */
						String result = doGet(url);

						/** 将经纬度返回来 */
						if (StringUtil.isNotBlank(result)) {
							/** 进行百度地图地址解码回来的地址解析 */
							JSONObject obj = new JSONObject(result);
							String lat = obj.optString("y");
							String lon = obj.optString("x");
							// Each reply field is Base64 text that decodes to a decimal number,
							// which is then parsed as a double.
							Double longitude = Double.parseDouble(new String(Base64.decode(lon)));
							Double latitude = Double.parseDouble(new String(Base64.decode(lat)));
							bundle.putDouble("longitude", longitude);
							bundle.putDouble("latitude", latitude);
							System.out.println("================= 转换后的百度经纬度：" + longitude + ";" + latitude);
							String ak = Consts.gps_geo_ak;
							String mcode = Consts.gps_mcode;
							// The address lookup still uses the original WGS84 coordinates, not
							// the converted ones.
							String geoUrl = "https://api.map.baidu.com/geocoder/v2/?output=json&pois=0" + "&ak=" + ak + "&location=" + location.getLatitude() + ","
									+ location.getLongitude() + "&coordtype=wgs84ll" + "&mcode=" + mcode;
							String addressResult = doGet(geoUrl);
							Log.v(TAG, "坐标转换结果: " + addressResult);
							sendDetailMsg(XtionApplication.getInstance().getResources().getString(R.string.util_lu_coordinate_transformation_results) + addressResult);
							if (StringUtil.isNotBlank(addressResult)) {
								JSONObject obj1 = new JSONObject(addressResult);
								bundle.putString("address", obj1.getJSONObject("result").optString("formatted_address"));
							}
						} else {
							// With a blank conversion reply, the raw GPS coordinates are sent
							// unchanged and no address is added.
							bundle.putDouble("longitude", location.getLongitude()); // gps的经纬度
							bundle.putDouble("latitude", location.getLatitude());
						}
						/** data_begin */
						bundle.putCharSequence("time", location.getTime() + "");
						bundle.putInt("cri_num", iPos);
						bundle.putInt("id", controlID);
						bundle.putInt("locationmode", 0);
						/** data_end */
						AppContext.longitude = location.getLongitude();
						AppContext.latitude = location.getLatitude();

						Message gps_locate = Message.obtain();
						gps_locate.what = 65557;
						gps_locate.setData(bundle);
						msgHandler.sendMessage(gps_locate);
						sendDetailMsg(XtionApplication.getInstance().getResources().getString(R.string.util_lu_transformation_gps_baidu_map));

						// Runs on the background thread after the send, so the next GPS fix is not
						// converted again.
						stopGpsLaction();
						FileManager.addLog("GpsSendSuccess===>long=" + location.getLongitude() + " lat:" + location.getLatitude() + " locationmode:13");
					} catch (Exception e) {
						FileManager.addLog(this.getClass().getSimpleName() + ".java:onLocationChanged(Location location)" + "  Exception=" + e.toString());
						sendDetailMsg(this.getClass().getSimpleName() + ".java:onLocationChanged(Location location)" + "  Exception=" + e.toString());
					}
				}
			}).start();
		} catch (Exception e2) {
			FileManager.addLog(this.getClass().getSimpleName() + ".java:onLocationChanged(Location location)" + " Thread Exception=" + e2.toString());
			sendDetailMsg(this.getClass().getSimpleName() + ".java:onLocationChanged(Location location)" + " Thread Exception=" + e2.toString());
		}
	}

	/**
	 * System LocationListener for GPS mode; the first non-null fix is sent and then GPS updates
	 * are removed.
	 */
	private class MyGpsLocation implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {
			// A null fix is only logged and reported as text; the listener stays registered.
			if (location == null) {
				FileManager.addLog("GpsSendFailed location result is null; locationmode:13");
				sendDetailMsg("GpsSendFailed location result is null; locationmode:13");
			} else {
				/** 进行相应的地址反解码，更改成 gps得到经纬度之后的地址也显示出来 **/
				invokeGpsToAddress(location);

				/** gps直接测位 */
				Bundle bundle = new Bundle();
				/** data_begin */
				bundle.putDouble("longitude", location.getLongitude());
				bundle.putDouble("latitude", location.getLatitude());
				bundle.putCharSequence("time", location.getTime() + "");
				// The provider's accuracy in meters goes out as "radius", the same key the Baidu
				// path uses.
				bundle.putFloat("radius", location.getAccuracy());
				bundle.putInt("cri_num", iPos);
				bundle.putInt("id", controlID);
				bundle.putInt("locationmode", 0);
				/** data_end */
				AppContext.longitude = location.getLongitude();
				AppContext.latitude = location.getLatitude();

				// Sent right away with raw GPS coordinates and locationmode 0; the address follows
				// separately from invokeGpsToAddress.
				Message gps_locate = Message.obtain();
				gps_locate.what = 65557;
				gps_locate.setData(bundle);
				msgHandler.sendMessage(gps_locate);
				sendDetailMsg(XtionApplication.getInstance().getResources().getString(R.string.util_lu_gps_before_success));

				// Removing the listeners here is what turns the 1 s / 2 m update request into a
				// single fix.
				stopGpsLaction();
				FileManager.addLog("GpsSendSuccess===>long=" + location.getLongitude() + " lat:" + location.getLatitude() + " locationmode:13");
				sendDetailMsg(XtionApplication.getInstance().getResources().getString(R.string.util_lu_gps_success));
			}

		}

		@Override
		public void onProviderDisabled(String provider) {
			// The "13" suffix matches the locationmode:13 tag used in the other GPS log lines.
			FileManager.addLog("Provider disabled; location result:" + provider + "13");
			sendDetailMsg("GPS Provider disabled; location result:" + provider + "13");
		}

		@Override
		public void onProviderEnabled(String provider) {
			FileManager.addLog("Provider enabled; location result:" + provider + "13");
			sendDetailMsg("GPS Provider enabled; location result:" + provider + "13");
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			FileManager.addLog("statusChanged" + provider + " arg1:" + String.valueOf(status) + "13");
			sendDetailMsg("GPS statusChanged" + provider + " arg1:" + String.valueOf(status) + "13");
		}
	};

	/**
	 * 使用HttpClient方式访问网络
	 * 
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public String doGet(String path) throws Exception {
		// Returns the body of a 200 response as one string; any other status throws, and the
		// client is shut down on every path.
		HttpGet httpRequest = new HttpGet(path);
		HttpClient httpClient = new DefaultHttpClient();
		try {
			// 设置请求超时处理
			httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 60000);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// Non-200 replies become an Exception, which callers catch and report as detail text.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				InputStream inStream = httpResponse.getEntity().getContent();
				String result = new String(convertStreamToString(inStream));
				return result;
			} else {
				throw new Exception("conn exception");
			}
		} finally {
			// Shuts down the per-call client after the body has been read into a string.
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 将输入流读取为字符串
	 * 
	 * @param is
	 * @return
	 */
	private String convertStreamToString(InputStream is) {
		// Reads the whole stream as UTF-8 and closes it; a read failure gives an empty string, not
		// an exception.
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		// 读取流 直到没有文本可读再退出循环
		try {
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8192);
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Lines are joined without separators; JSON replies still parse, but multi-line
				// text loses its line breaks.
				sb.append(line);
			}
		} catch (IOException e) {
			// Drops any text read before the error so callers never get a partial body.
			sb.delete(0, sb.length());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();

	}

	/**
	 * 启动定位
	 */
	private void getLocation() {
		// These criteria ask for a fine, low-power provider with altitude and bearing;
		// getBestProvider may relax them when no provider matches.
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(true);
		criteria.setBearingRequired(true);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		// Passing true limits the choice to providers the user has enabled.
		String provider = lm.getBestProvider(criteria, true);
		// With no enabled provider, the failure is logged and reported and no updates are
		// requested; the satellite listener added earlier stays registered.
		if (provider == null) {
			FileManager.addLog("GpsSendFailed no enabled location provider; locationmode:13");
			sendDetailMsg("GpsSendFailed no enabled location provider; locationmode:13");
			return;
		}
		// 设置监听器，自动更新的最小时间为间隔N秒(1秒为1*1000，这样写主要为了方便)或最小位移变化超过X米 ，
		lm.requestLocationUpdates(provider, minTime, minDistance, locationListener, waitingLoop);
	}

	/**
	 * Posts a progress text, then stops the Baidu client; exceptions are printed and their text is
	 * sent as a detail message.
	 */
	public void stopLocation() {
		try {
			sendDetailMsg(XtionApplication.getInstance().getResources().getString(R.string.util_lu_try_stop_baidu_positioning));
			if (mLocationClient != null) {
				mLocationClient.stop();
				// Clearing the field makes the next startLocation build a new client, and it makes
				// a pending relocate send 65558 instead of retrying.
				mLocationClient = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendDetailMsg(e.toString());
		}
	}

	/**
	 * Returns the single listener instance that startLocation configures and the client reports
	 * to.
	 */
	public MyLocationListener getMlocationListener() {
		return mlocationListener;
	}

	public void setMlocationListener(MyLocationListener mlocationListener) {
		this.mlocationListener = mlocationListener;
	}

	/**
	 * 判断GPS是否开启
	 * 
	 * @return true 表示开启
	 */
	public boolean isGpsOpen() {
		// Reports only the GPS provider's setting, not whether network location is available.
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 打开定位设置界面，由用户开启GPS
	 */
	public void openGps() {
		// Opens the system location-source settings, falling back to the general settings screen
		// when that activity is missing.
		Intent intent = new Intent();
		intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
		// NEW_TASK is needed because context may be a non-Activity context such as the
		// application.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			// The Android SDK doc says that the location settings activity
			// may not be found. In that case show the general settings.
			// General settings activity
			intent.setAction(Settings.ACTION_SETTINGS);
			// A failure of the fallback is only printed; the user sees no screen.
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 百度定位sdk的定位监听器
	 */
	public class MyLocationListener implements BDLocationListener {

		/** 记录当前定位请求失败的次数 */
		private int locateErrorCount;
		/** 允许定位失败的次数 **/
		private int locateErrorNum;

		/**
		 * Sets how many Baidu failures may be retried; left at 0, the first failure already sends
		 * 65558.
		 */
		public void setLocateErrorNum(int locateErrorNum) {
			this.locateErrorNum = locateErrorNum;
		}

		/**
		 * 重新定位的线程
		 */
		Runnable relocate = new Runnable() {
			@Override
			public void run() {
				try {
					// The pause spaces retries apart so a failing SDK is not asked again at once.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				FileManager.addLog("new Thread relocation request");
				// Here controlID is MyLocationListener's own copy, set through setCid.
				if (mLocationClient != null) {
					startLocation(context);
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("id", controlID);

					Message Gsm_locate = msgHandler.obtainMessage();
					Gsm_locate.what = 65558;
					Gsm_locate.setData(bundle);
					Gsm_locate.sendToTarget();
				}
			}
		};

		@Override
		public void onReceiveLocation(BDLocation location) {
			FileManager.addLog("onReceiveLocation");
			// This local TelephonyManager hides the field, so the cell data does not depend on
			// which constructor was used.
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			int lac = 0;
			int cid = 0;
			try {
				// For CDMA the base station id fills lac and the system id fills cid; other
				// networks leave both at 0.
				if (tm.getCellLocation() instanceof CdmaCellLocation) {
					// cdma网络信息
					CdmaCellLocation cdma = (CdmaCellLocation) tm.getCellLocation();
					lac = cdma.getBaseStationId();
					cid = cdma.getSystemId();
				} else if (tm.getCellLocation() instanceof GsmCellLocation) {
					// gsm网络信息
					GsmCellLocation gsm = (GsmCellLocation) tm.getCellLocation();
					lac = gsm.getLac();
					cid = gsm.getCid();
				}
				Bundle bundle = new Bundle();
				// A null result does nothing; any exception in this method, including from
				// getCellLocation, ends with only a stack trace and no message.
				if (location != null) {
					int errorType = location.getLocType();
					/**
					 * 161： 表示网络定位结果 61 ： GPS定位结果 62 ： 扫描整合定位依据失败。此时定位结果无效。 63 ： 网络异常，没有成功向服务器发起请求。此时定位结果无效。
					 * 65 ： 定位缓存的结果。 66 ： 离线定位结果。通过requestOfflineLocaiton 调用时对应的返回结果 67 ：
					 * 离线定位失败。通过requestOfflineLocaiton 调用时对应的返回结果
					 */
					if (errorType == BDLocation.TypeGpsLocation) {
						// The GPS type is only logged; such a result still goes through the usual
						// checks below.
						FileManager.addLog("startLocation  getLocType: TypeGpsLocation ");
					}
					/**
					 * 服务端定位失败（161与168之间）、62、63以及65 视为定位失败
					 */
					if (errorType > BDLocation.TypeNetWorkLocation && errorType < 168 || errorType == BDLocation.TypeNetWorkException
							|| errorType == BDLocation.TypeCriteriaException || errorType == BDLocation.TypeCacheLocation) {
						/** 记录定位失败次数 */
						locateErrorCount++;
						// Reached when the type lies strictly between 161 and 168 (167 yes, 161
						// and 168 no, since && binds before ||) or equals one of the three named
						// error constants.
						FileManager.addLog("startLocation  getLocType:  " + errorType);
						FileManager.addLog("startLocation  errorType longitude" + longitude + " Latitude=" + latitude);
						// Only the detail text differs per code; every case continues to the same
						// retry decision.
						switch (errorType) {
						case 62:
							sendDetailMsg(XtionApplication.getInstance().getResources().getString(R.string.util_lu_baidu_positioning_result_code) + errorType
									+ XtionApplication.getInstance().getResources().getString(R.string.util_lu_integrated_positioning_failure));
							break;
						case 63:
							sendDetailMsg(XtionApplication.getInstance().getResources().getString(R.string.util_lu_baidu_positioning_result_code) + errorType
									+ XtionApplication.getInstance().getResources().getString(R.string.util_lu_network_exception_loaction_invalid));
							break;
						case 65:
							sendDetailMsg(XtionApplication.getInstance().getResources().getString(R.string.util_lu_baidu_positioning_result_code) + errorType
									+ XtionApplication.getInstance().getResources().getString(R.string.util_lu_locate_cached_results));
							break;
						case 67:
							sendDetailMsg(XtionApplication.getInstance().getResources().getString(R.string.util_lu_baidu_positioning_result_code) + errorType
									+ XtionApplication.getInstance().getResources().getString(R.string.util_lu_offline_locating_failure));
							break;
						case 66:
							sendDetailMsg(XtionApplication.getInstance().getResources().getString(R.string.util_lu_baidu_positioning_result_code) + errorType
									+ XtionApplication.getInstance().getResources().getString(R.string.util_lu_offline_locating_results));
							break;
						default:
							sendDetailMsg(XtionApplication.getInstance().getResources().getString(R.string.util_lu_baidu_positioning_result_code) + errorType
									+ XtionApplication.getInstance().getResources().getString(R.string.util_lu_service_positioning_failure));
							break;
						}
						sendDetailMsg(XtionApplication.getInstance().getResources().getString(R.string.util_lu_baidu_positioning_results) + "longitude: " + longitude
								+ " latitude: " + latitude);
						/** 未超过允许失败次数，则进行重新定位 **/
						if (locateErrorCount <= locateErrorNum) {
							// With locateErrorNum 2, failures one and two start a relocate and the
							// third sends 65558; locateErrorCount is only ever increased.
							new Thread(relocate).start();// 发起重新定位
						}
						/** 超过允许失败次数，开启GSM定位 */
						else {
							// The fallback bundle holds only "id"; the receiver decides what GSM
							// location means.
							bundle.putInt("id", controlID);
							Message Gsm_locate = msgHandler.obtainMessage();
							Gsm_locate.what = 65558;
							Gsm_locate.setData(bundle);
							Gsm_locate.sendToTarget();
						}
					} else {
						/**
						 * 161： 表示网络定位结果 61 ： GPS定位结果 62 ： 扫描整合定位依据失败。此时定位结果无效。 63 ： 网络异常，没有成功向服务器发起请求。此时定位结果无效。
						 * 65 ： 定位缓存的结果。 66 ： 离线定位结果。通过requestOfflineLocaiton 调用时对应的返回结果 67 ：
						 * 离线定位失败。通过requestOfflineLocaiton 调用时对应的返回结果
						 * 
						 * 68 ： 网络连接失败时，查找本地离线定位时对应的返回结果
						 */
						switch (errorType) {
						case 66:
							sendDetailMsg(XtionApplication.getInstance().getResources().getString(R.string.util_lu_baidu_positioning_result_code) + errorType
									+ XtionApplication.getInstance().getResources().getString(R.string.util_lu_offline_positioning_results));
							break;
						case 67:
							sendDetailMsg(XtionApplication.getInstance().getResources().getString(R.string.util_lu_baidu_positioning_result_code) + errorType
									+ XtionApplication.getInstance().getResources().getString(R.string.util_lu_offline_positioning_failure));
							break;
						case 161:
							sendDetailMsg(XtionApplication.getInstance().getResources().getString(R.string.util_lu_baidu_positioning_result_code) + errorType
									+ XtionApplication.getInstance().getResources().getString(R.string.util_lu_network_positioning_results));
							break;
						case 61:
							sendDetailMsg(XtionApplication.getInstance().getResources().getString(R.string.util_lu_baidu_positioning_result_code) + errorType
									+ XtionApplication.getInstance().getResources().getString(R.string.util_lu_gps_positioning_results));
							break;
						case 68:
							sendDetailMsg(XtionApplication.getInstance().getResources().getString(R.string.util_lu_baidu_positioning_result_code) + errorType
									+ XtionApplication.getInstance().getResources().getString(R.string.util_lu_network_connect_failure));
							break;
						default:
							sendDetailMsg(XtionApplication.getInstance().getResources().getString(R.string.util_lu_baidu_positioning_result_code) + errorType);
							break;
						}
						// The fields are updated before the radius check, so even a rejected fix
						// becomes the value logged later.
						longitude = location.getLongitude();
						latitude = location.getLatitude();
						// Radius is the SDK's accuracy estimate in meters, compared with
						// allowRadius below.
						float fRadius = location.getRadius();
						FileManager.addLog("startLocation  getLocType:  " + errorType);
						FileManager.addLog("startLocation  longitude" + longitude + " Latitude=" + latitude + " radius=" + fRadius);

						sendDetailMsg(XtionApplication.getInstance().getResources().getString(R.string.util_lu_baidu_positioning_results) + "longitude: " + longitude
								+ " latitude: " + latitude);
						/**
						 * bd 对于gps以及网络定位是可信任的
						 */
						if (isLocationSendSuccess == false) {
							// A fix off (0,0) with radius at most 200 is sent at once, whatever
							// relocateCount is.
							if (longitude != 0 && latitude != 0 && fRadius <= allowRadius) {
								/**
								 * 定位不漂移的条件为定位成功时, 经纬度不为(0,0),radius <= 200
								 */
								sendLocation(lac, cid, location);
							} else if (relocateCount < allowReloateCount && (fRadius > allowRadius || longitude == 0 && latitude == 0)) {
								// Only non-zero fixes are cached, keyed by radius; two fixes with
								// the same radius keep just the later one.
								if (longitude != 0 && latitude != 0) {
									/**
									 * 如果定位成功了，而且radius>allowRadius，将数据保存到hashmap中，以便选择最小误差的
									 */
									locationHashMap.put(fRadius, location);
								}
								/**
								 * 定位漂移,或者(0,0)则进行自动重新定位
								 */
								++relocateCount;
								// Each retry raises relocateCount; the retry starts only while a
								// client exists.
								if (mLocationClient != null)
									new Thread(relocate).start();
							}
							/**
							 * 请求超出允许次数，则找到定位误差radius最小的那个
							 */
							else if (relocateCount >= allowReloateCount) {
								// After three retries, with radii 350, 250 and 500 cached, a
								// fourth coarse fix (not cached) leads to the 250 entry being
								// sent.
								Set<Float> radiusSet = locationHashMap.keySet();
								// Cached radii are all above 200, so -1 cannot collide with a real
								// key and marks an empty cache.
								float minRadius = -1;
								for (Float radius : radiusSet) {
									if (-1 == minRadius) {
										minRadius = radius;
									} else if (radius < minRadius) {
										minRadius = radius;
									}
								}
								// An empty cache means every retry returned (0,0), so the GSM
								// fallback is requested instead.
								if (minRadius != -1) {
									sendLocation(lac, cid, locationHashMap.get(minRadius));
								} else {
									Log.e("Location", "try to relocate,bu it seems that all longitude and latitude retruns (0,0)");
									bundle.putInt("id", controlID);
									Message Gsm_locate = msgHandler.obtainMessage();
									Gsm_locate.what = 65558;
									Gsm_locate.setData(bundle);
									Gsm_locate.sendToTarget();
								}
							}
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * @param lac
		 * @param cid
		 * @param mapLocation
		 * @Description 发送定位的locate信息
		 */
		private void sendLocation(int lac, int cid, BDLocation mapLocation) {
			// Copies the chosen fix into the shared fields before building the bundle, so
			// getLatitude and getLongitude match what was sent.
			longitude = mapLocation.getLongitude();
			latitude = mapLocation.getLatitude();
			Bundle bundle = new Bundle();
			/** data_begin */
			bundle.putDouble("longitude", longitude);
			bundle.putDouble("latitude", latitude);
			bundle.putInt("lac", lac);
			bundle.putInt("cid", cid);
			bundle.putInt("id", controlID);
			// The mode comes from LocationStateManager, unlike the literal 0 the GPS path sends.
			bundle.putInt("locationmode", LocationStateManager.BdLatLngType);
			bundle.putFloat("radius", mapLocation.getRadius());
			bundle.putString("address", mapLocation.getAddrStr());
			/** data_end */
			isLocationSendSuccess = true;

			FileManager.addLog("baidu send handler");
			// what 65557 is the same code the GPS path uses, so the receiver tells the sources
			// apart by "locationmode".
			Message Gsm_locate = msgHandler.obtainMessage();
			Gsm_locate.what = 65557;
			Gsm_locate.setData(bundle);
			msgHandler.sendMessage(Gsm_locate);
			/** 发送成功后清空重新定位的计数与缓存 */
			relocateCount = 0;
			// Resetting here lets a later request start with a fresh retry budget and an empty
			// cache.
			if (locationHashMap.size() > 0)
				locationHashMap.clear();

			// Stopping the client after a successful send also makes any pending relocate send
			// 65558 instead of starting again.
			stopLocation();
		}

		/**
		 * Reset to 0 by startLocation before each request.
		 */
		private int locationNum = 0;

		/**
		 * @return the locationNum
		 */
		public int getLocationNum() {
			return locationNum;
		}

		/**
		 * @param locationNum
		 *            the locationNum to set
		 */
		public void setLocationNum(int locationNum) {
			this.locationNum = locationNum;
		}

		/** 该监听器对应的控件ID **/
		private int controlID;

		/**
		 * Sets this listener's own controlID, which hides the outer field inside this class; its
		 * messages use the value given here.
		 */
		public void setCid(int cid) {
			controlID = cid;
		}

	}

}
