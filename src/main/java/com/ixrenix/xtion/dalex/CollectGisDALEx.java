package com.ixrenix.xtion.dalex;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixrenix.xtion.data.CollectGisInfo;

import java.util.ArrayList;
import java.util.List;

import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.logic.AppContext;

/**
 * 地图收藏点：每个企业、每个账户一张表，一个点一行。
 * 经纬度以 String.valueOf(double) 的文本保存，删除与改名都按经度文本找点。
 */
public class CollectGisDALEx {
	public static final String ID = "id";
	public static final String ADDRESSNAME = "addressname";
	public static final String ADDRESS = "address";
	public static final String CITY = "city";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";

	public String TB_NAME = "DB_" + AppContext.getInstance().getDefaultEnterprise() + "_"
			+ AppContext.getInstance().getEAccount() + "_collectgis_tb";

	private EtionDB db = null;

	public CollectGisDALEx() {
		db = EtionDB.get();
		if (!db.isTableExits(TB_NAME)) {
			String sql = "CREATE TABLE IF NOT EXISTS " + TB_NAME
					+ "(id integer primary key autoincrement, addressname varchar, address varchar, city varchar,"
					+ "latitude varchar, longitude varchar)";
			db.creatTable(sql, TB_NAME);
		}
	}

	public boolean save(CollectGisInfo info) {
		ContentValues values = new ContentValues();
		values.put(ADDRESSNAME, info.getAddressName());
		values.put(ADDRESS, info.getAddress());
		values.put(CITY, info.getCity());
		values.put(LATITUDE, String.valueOf(info.getLatitude()));
		values.put(LONGITUDE, String.valueOf(info.getLongitude()));
		return db.save(TB_NAME, values);
	}

	/**
	 * 按地址名查收藏点，找不到时返回 null。
	 */
	public CollectGisInfo queryCollectGisInfoByAddress(String addressName) {
		List<CollectGisInfo> list = query("select * from " + TB_NAME + " where " + ADDRESSNAME + " = ?",
				new String[] { addressName + "" });
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 全部收藏点，按收藏的先后排列；没有时为空列表。
	 */
	public List<CollectGisInfo> queryAll() {
		return query("select * from " + TB_NAME + " order by " + ID, null);
	}

	private List<CollectGisInfo> query(String sql, String[] args) {
		List<CollectGisInfo> list = new ArrayList<CollectGisInfo>();
		Cursor cursor = null;
		try {
			cursor = db.find(sql, args);
			while (cursor != null && cursor.moveToNext()) {
				CollectGisInfo info = new CollectGisInfo();
				info.setId(cursor.getString(cursor.getColumnIndex(ID)));
				info.setAddressName(cursor.getString(cursor.getColumnIndex(ADDRESSNAME)));
				info.setAddress(cursor.getString(cursor.getColumnIndex(ADDRESS)));
				info.setCity(cursor.getString(cursor.getColumnIndex(CITY)));
				info.setLatitude(Double.parseDouble(cursor.getString(cursor.getColumnIndex(LATITUDE))));
				info.setLongitude(Double.parseDouble(cursor.getString(cursor.getColumnIndex(LONGITUDE))));
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 删除经度为 longitude（String.valueOf(double) 的文本）的收藏点。
	 */
	public boolean deleteGisInfo(String longitude) {
		return db.delete(TB_NAME, LONGITUDE + " = ?", new String[] { longitude });
	}

	/**
	 * 按经纬度找点，改它的地址名。
	 */
	public boolean updateAddress(CollectGisInfo info) {
		ContentValues values = new ContentValues();
		values.put(ADDRESSNAME, info.getAddressName());
		return db.update(TB_NAME, values, LONGITUDE + " = ? and " + LATITUDE + " = ?",
				new String[] { String.valueOf(info.getLongitude()), String.valueOf(info.getLatitude()) });
	}
}
