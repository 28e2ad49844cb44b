package com.ixrenix.xtion.data;

import com.ixrenix.xtion.widget.TreeNode;

import java.io.Serializable;

/**
 * 地图上的一个业务点：对应的列表节点、名称、经纬度和拜访信息
 */
public class MapOverlayInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String key;
	private String name;
	private TreeNode treeNode;
	private double latitude;
	private double longitude;
	/** 拜访计划内(1)、计划外(0) */
	private int visitPlanType;
	/** 拜访计划顺序 */
	private int visitPlanOrder;
	/** 门店类型 */
	private int xwstoretype;
	private String xwstoreAddress;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public TreeNode getTreeNode() {
		return treeNode;
	}

	public void setTreeNode(TreeNode treeNode) {
		this.treeNode = treeNode;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getVisitPlanType() {
		return visitPlanType;
	}

	public void setVisitPlanType(int visitPlanType) {
		this.visitPlanType = visitPlanType;
	}

	public int getVisitPlanOrder() {
		return visitPlanOrder;
	}

	public void setVisitPlanOrder(int visitPlanOrder) {
		this.visitPlanOrder = visitPlanOrder;
	}

	public int getXwstoretype() {
		return xwstoretype;
	}

	public void setXwstoretype(int xwstoretype) {
		this.xwstoretype = xwstoretype;
	}

	public String getXwstoreAddress() {
		return xwstoreAddress;
	}

	public void setXwstoreAddress(String xwstoreAddress) {
		this.xwstoreAddress = xwstoreAddress;
	}
}
