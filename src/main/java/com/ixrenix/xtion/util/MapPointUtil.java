/*
 * Turns a vector of TreeNode rows into map marker records. setMapPointData reads each node's
 * display title and its coded fields (coordinates, visit-plan flags, store type and address), and
 * drops nodes without numeric coordinates. It files every kept MapOverlayInfo into the all-points
 * list and into either the finished or the unfinished list, according to the node's isFocus flag.
 * The three lists are created once in the constructor and only appended to, so repeated calls
 * accumulate points, and the getters hand out those same live lists.
 */
package com.ixrenix.xtion.util;

import android.text.TextUtils;

import com.ixrenix.xtion.data.MapOverlayInfo;
import com.ixrenix.xtion.widget.TreeNode;

import java.util.ArrayList;
import java.util.Vector;

import ixrenix.software.model.Entity;

/**
 * 地图标注点数据容器<br>
 * 将TreeNode集合转化为地图标注点数据
 **/
public class MapPointUtil {
	/**
	 * 存放未访问的签到地图数据
	 */
	private ArrayList<MapOverlayInfo> unfinishData = null;
	/**
	 * 存放已访问的签到地图数据
	 */
	private ArrayList<MapOverlayInfo> finishedData = null;
	/**
	 * 存放全部签到地图数据
	 */
	private ArrayList<MapOverlayInfo> allData = null;
	
	/**
	 * All three lists start empty, so the getters never return null, even before setMapPointData
	 * runs.
	 */
	public MapPointUtil() {
		this.unfinishData = new ArrayList<MapOverlayInfo>();
		this.finishedData = new ArrayList<MapOverlayInfo>();
		this.allData = new ArrayList<MapOverlayInfo>();
	}
	
	/**
	 * 通过treeNode数据容器给地图容器填充数据<br>
	 * 用于客户签站数据填充
	 * @param datalist
	 * @param ti
	 * @param key
	 */
	public void setMapPointData(Vector<TreeNode> datalist, String ti, String key) {
		// A null vector adds nothing, and an empty one likewise leaves the lists unchanged.
		if (datalist != null) {
			String title = "";
			String longitude = "";
			String latitude = "";
			String giskey = "";
			for (int i=0; i<datalist.size(); i++) {
				TreeNode tempobj = datalist.get(i);
				if (tempobj.getDataStr() != null && tempobj.getDataStr().size() > 0) {
					// The first dataStr entry serves as the marker name.
					title = tempobj.getDataStr().get(0).value; 
				}
				Entity.DictionaryObj[] fields = tempobj.getField();
				if (fields != null && fields.length > 0) {
					for (int j= 0; j < fields.length; j++) {
						// equals is called on key, so key must not be null whenever a node has
						// fields; if several fields match, the last one in the array wins.
						if (key.equals(fields[j].Itemcode)) {
							giskey = fields[j].Itemname; 
						}
					}
				}
				
				// Coordinates and the visit values are reset for every node, so a node lacking
				// them cannot take the previous node's values.
				longitude = "";
				latitude = "";
				int visitPlanType = 0;// 拜访计划(1)拜访计划外(0)
				int visitPlanOrder = 0;// 拜访计划顺序
				int xwStoreType = 0;
				String xwStroreAddress = "";
				// A node with no field array produces no marker at all.
				if (tempobj.getField() != null) {
					boolean isFocus = tempobj.isFocus();// 标记为true,已拜访完成
					// 整理拜访状态
					for (int j = 0; j < tempobj.getField().length; j++) {
						String itemCode = tempobj.getField()[j].Itemcode;
						// Either code pair supplies coordinates; if both appear, the later field
						// in the array overwrites the earlier one.
						if (itemCode != null && (itemCode.equals("xwlon") || itemCode.equals("storelng"))) {
							longitude = tempobj.getField()[j].Itemname;  
						}
						if (itemCode != null && (itemCode.equals("xwlat") || itemCode.equals("storelat"))) {
							latitude = tempobj.getField()[j].Itemname;
						}
						if (itemCode != null && itemCode.equals("VisitDate")) {
							// Any non-empty VisitDate marks the store as inside the visit plan
							// (1), and an empty or missing value marks it as outside it (0).
							if (!TextUtils.isEmpty(tempobj.getField()[j].Itemname)) {
								visitPlanType = 1;
							} else {
								visitPlanType = 0;
							}
						}
						if (itemCode != null && itemCode.equals("VisitPlanOrder")) {
							if (tempobj.getField()[j].Itemname != null && tempobj.getField()[j].Itemname.length() > 0) {
								// Integer.parseInt throws NumberFormatException for non-numeric
								// text, which ends the whole call and leaves the lists holding
								// only the nodes processed before it.
								visitPlanOrder = Integer.parseInt(tempobj.getField()[j].Itemname);
							} else {
								visitPlanOrder = 0;
							}
						}
						
						if(itemCode!=null&&itemCode.equals("xwstoretype")) {
							if (tempobj.getField()[j].Itemname != null && tempobj.getField()[j].Itemname.length() > 0) {
								xwStoreType = Integer.parseInt(tempobj.getField()[j].Itemname);
							} else {
								xwStoreType = 0;
							}
						}
						
						if(itemCode!=null&&itemCode.equals("Address")) {
							if (tempobj.getField()[j].Itemname != null && tempobj.getField()[j].Itemname.length() > 0) {
								xwStroreAddress = tempobj.getField()[j].Itemname;
							} else {
								xwStroreAddress = "";
							}
						}
					}
					// A node is skipped when either coordinate is empty or rejected by Util.isNum,
					// so Double.valueOf below only sees values that passed that check.
					if(TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)
							||!Util.isNum(latitude) || !Util.isNum(longitude)) {
						continue;
					}
					MapOverlayInfo gisInfo = new MapOverlayInfo();
					gisInfo.setKey(giskey);
					gisInfo.setName(title);
					gisInfo.setTreeNode(tempobj);
					gisInfo.setLatitude(Double.valueOf(latitude));
					gisInfo.setLongitude(Double.valueOf(longitude));
					gisInfo.setVisitPlanType(visitPlanType);
					gisInfo.setVisitPlanOrder(visitPlanOrder);
					gisInfo.setXwstoretype(xwStoreType);
					gisInfo.setXwstoreAddress(xwStroreAddress);
					// isFocus decides the split: true goes to finishedData and false to
					// unfinishData, and every kept marker also goes into allData.
					if (isFocus) {
						finishedData.add(gisInfo);
					} else {
						unfinishData.add(gisInfo);
					}
					allData.add(gisInfo);
				}
			}
		}
	}
	
	/**
	 * The getters return the internal lists themselves, so changes made by callers show up here
	 * and later calls keep appending to the lists callers hold.
	 */
	public ArrayList<MapOverlayInfo> getUnfinishData() {
		return unfinishData;
	}
	
	public ArrayList<MapOverlayInfo> getfinishedData() {
		return finishedData;
	}
	
	public ArrayList<MapOverlayInfo>  getAllGisData() {
		return allData;
	}
}
