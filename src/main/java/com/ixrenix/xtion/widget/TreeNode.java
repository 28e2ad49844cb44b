/*
 * Serializable data holder for one node of a tree or list widget. It carries the node's identity
 * (its own key, its parent's key, a display name and a UUID), its display and form data, UI flags
 * and an unread-message counter. The key and name getters never return null, and the two-slot
 * subtitle/value pairs accept only index 0 or 1. The icon bitmap is transient, so a deserialized
 * node keeps its icon URL but has a null bitmap. Writes to the message counter are synchronized on
 * the node.
 */
package com.ixrenix.xtion.widget;

import android.graphics.Bitmap;

import com.ixrenix.xtion.util.ConditionUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import ixrenix.software.model.Entity;

public class TreeNode implements Serializable {
	private String node; //节点
	private String parentNode; //父节点
	private String nodeName;//节点纯文本名称
	private String uuid;//删除列表项，列表中UUID表单项
	private String keyword;
	private int cp;
	private Entity.DictionaryObj[] field = null;
	/**
	 * Starts as an empty map, but the setter stores whatever map it is given, null included.
	 */
	private Map<String,String> specialWidgetField = new HashMap<String, String>();
	private boolean focus = false;
	private boolean selectFocus = false;
	/**
	 * Public and true by default, so a node counts as complete until a caller sets it false.
	 */
	public boolean hasCompletedForm = true;//表示快速编辑是否填写完成
	private boolean isExpand = false;
	private Vector<ConditionUtil.ListItem> dataStr = null;
	private String iconUrl = null;
	/**
	 * Transient because it is not serialized with the node; after deserialization it is null until
	 * it is set again.
	 */
	private transient Bitmap iconBitMap;
	private int msgCounter = 0;
	private Vector<ConditionUtil.ListItem> editStr = null;
	private int necessary;
	private String imgUrl;
	private String strEx;//扩展字段
	private int jumpmode;//跳转模式
	private int op;//点击事件操作
	/**
	 * Fixed two-element arrays that start as empty strings; the accessors below guard the index,
	 * so only slots 0 and 1 are ever read or written.
	 */
	private String[] subTitle = {"",""};
	private String[] subValue = {"",""};
	private boolean isLastNode;//是否为末节点;
	private String dateName;
	private String stateName;
	public TreeNode(){}
	

	/**
	 * Sets only the four identity fields; every other field keeps its declared default.
	 */
	public TreeNode(String node, String parentNode, String nodeName, String uuid) {
		super();
		this.node = node;
		this.parentNode = parentNode;
		this.nodeName = nodeName;
		this.uuid = uuid;
	}

	public String getStrEx() {
		return strEx==null?"":strEx;
	}
	public void setStrEx(String strEx) {
		this.strEx = strEx;
	}
	public void setJumpMode(int mode){
		this.jumpmode = mode;
	}
	public void setOpType(int type){
		this.op = type;
	}
	public int getJumpMode(){
		return jumpmode;
	}
	public int getOpType(){
		return op;
	}
	public String getUUID() {
		return uuid;
	}

	public void setUUID(String uuid) {
		this.uuid = uuid;
	}

	public int getCp() {
		return cp;
	}

	public void setCp(int cp) {
		this.cp = cp;
	}

	public String getNode() {
		// Null becomes "" and surrounding spaces are trimmed, so " a1 " returns "a1"; getNodeName
		// and getParentNode follow the same rule.
		return node==null?"":node.trim();
	}

	public void setNode(String node) {
		this.node = node;
	}

	public String getNodeName() {
		return nodeName==null?"":nodeName.trim();
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getParentNode() {
		return parentNode==null?"":parentNode.trim();
	}

	public void setParentNode(String parentNode) {
		this.parentNode = parentNode;
	}

	public Entity.DictionaryObj[] getField() {
		return field;
	}
	
	public void setField(Entity.DictionaryObj[] field) {
		this.field = field;
	}
	
	public void setSpecialWidgetField(Map<String, String> specialWidgetField ){
		this.specialWidgetField = specialWidgetField;
	}
	public Map<String, String> getSpecialWidgetField(){
		return this.specialWidgetField;
	}
	public boolean isFocus() {
		return focus;
	}
	
	public void setFocus(boolean focus) {
		this.focus = focus;
	}
	public boolean isSelectFocus() {
		return selectFocus;
	}

	public void setselectFocus(boolean selectFocus) {
		this.selectFocus = selectFocus;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public  Vector<ConditionUtil.ListItem> getDataStr() {
		return dataStr;
	}

	public void setDataStr(Vector<ConditionUtil.ListItem> infoStr) {
		this.dataStr = infoStr;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
	public Bitmap getIconBitMap() {
		return iconBitMap;
	}

	public void setIconBitMap(Bitmap iconBitMap) {
		this.iconBitMap = iconBitMap;
	}

	public Vector<ConditionUtil.ListItem> getEditStr() {
		return editStr;
	}
	
	public int getNecessary() {
		return necessary;
	}

	public void setNecessary(int necessary) {
		this.necessary = necessary;
	}
	
	public void setEditStr(Vector<ConditionUtil.ListItem> editStr) {
		this.editStr = editStr;
	}
	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

	public void setSubTitle(String subTitle,int index) {
		// An index other than 0 or 1 is silently ignored, and null is stored as "", so a slot
		// never becomes null through this setter.
		if(index == 0 || index == 1)
			this.subTitle[index] = subTitle==null?"":subTitle;
	}
	public String getSubTitle(int index){
		// An out-of-range index returns "" instead of throwing.
		if(index == 0 || index == 1)
			return subTitle[index];
		else 
			return "";
	}
	public void setSubValue(String subValue,int index) {
		if(index == 0 || index == 1)
			this.subValue[index] = subValue==null?"":subValue;
	}
	
	public String getSubValue(int index) {
		if(index == 0 || index == 1)
			return "".equals(subValue[index])?"":subValue[index];
		else
			return "";
	}

	public boolean isLastNode() {
		return isLastNode;
	}

	public void setLastNode(boolean isLastNode) {
		this.isLastNode = isLastNode;
	}
	public String getKeyword(){
		return keyword;
	}
	public void setKeyword(String keyword){
		this.keyword = keyword;
	}
    public String getCalenderDate(){
    	return dateName;
    }
    public void setCalenderDate(String dateName){
    	this.dateName = dateName;
    }
    public String getCalenderStat(){
    	return stateName;
    }
    public void setCalenderStat(String stateName){
    	this.stateName = stateName;
    }
	/**
	 * Replaces the counter rather than adding to it, and only for positive values. For example,
	 * setMsgCounter(3) followed by setMsgCounter(0) leaves 3; only setMsgRead brings it back to 0.
	 */
	public void setMsgCounter(int increaseNum ){
		if(increaseNum > 0){
			synchronized (this) {
				this.msgCounter = increaseNum;
			}
		}
	}
	public void setMsgRead(){
		synchronized (this) {
			this.msgCounter = 0 ;
		}
	}
	public int getMsgCounter(){
		return this.msgCounter;
	}
	

}
