package com.ixrenix.xtion.widget;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图上的一个标注点：坐标、名称、地址，以及对应的业务节点
 */
public class WorkOverlayItem {
	private LatLng latLng;
	private String name;
	private String addressName;
	private String address;
	private String city;
	private int visitType;
	private String itemId;
	private TreeNode treeNode;

	public WorkOverlayItem(LatLng latLng, String name, String addressName) {
		this.latLng = latLng;
		this.name = name;
		this.addressName = addressName;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddressName() {
		return addressName;
	}

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getVisitType() {
		return visitType;
	}

	public void setVisitType(int visitType) {
		this.visitType = visitType;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public TreeNode getTreeNode() {
		return treeNode;
	}

	public void setTreeNode(TreeNode treeNode) {
		this.treeNode = treeNode;
	}
}
