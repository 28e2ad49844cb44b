/*
 * Holds one contact row's state for ContactAdapter: the wrapped contact entity, separate id, name,
 * phone and count strings, and two flags. Entries start shown and unchecked; ContactAdapter reads
 * only the contact and the check flag.
 */
package com.ixrenix.xtion.data;

import ixrenix.software.model.Entity;

public class ContactInfo {

	private String	                id;

	private String	                name;

	private String	                phoneNum;

	/**
	 * Starts true, so a new entry counts as shown until setIsShow(false) is called.
	 */
	private boolean	                isShow	= true;

	private boolean	                isCheck	= false;

	private Entity.ContactObj	contact;

	private String	                Ecount;

	public Entity.ContactObj getContact() {
		return contact;
	}

	public void setContact(Entity.ContactObj contactObj) {
		this.contact = contactObj;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getEcount() {
		return Ecount;
	}

	public void setEcount(String Ecount) {
		this.Ecount = Ecount;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public boolean getIsShow() {
		return isShow;
	}

	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}

	public boolean getIsCheck() {

		return isCheck;
	}

	public void setIsCheck(boolean isCheck) {

		this.isCheck = isCheck;
	}

}
