package com.ixrenix.xtion.ui.bean;

import java.io.Serializable;

/**
 * 通讯录中的一项：部门（type 1）或人员（type 2）。
 */
public class ContactBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int contactnumber;
	private String name;
	private String phonenumber;
	private String telenumber;
	private String email;
	private String content;
	private String departname;
	private String lastVisitDate;
	private String lastVisitSummary;
	private int type;
	private String nodecode;
	private String parentnode;
	private int count;

	public int getContactnumber() {
		return contactnumber;
	}

	public void setContactnumber(int contactnumber) {
		this.contactnumber = contactnumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getTelenumber() {
		return telenumber;
	}

	public void setTelenumber(String telenumber) {
		this.telenumber = telenumber;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDepartname() {
		return departname;
	}

	public void setDepartname(String departname) {
		this.departname = departname;
	}

	public String getLastVisitDate() {
		return lastVisitDate;
	}

	public void setLastVisitDate(String lastVisitDate) {
		this.lastVisitDate = lastVisitDate;
	}

	public String getLastVisitSummary() {
		return lastVisitSummary;
	}

	public void setLastVisitSummary(String lastVisitSummary) {
		this.lastVisitSummary = lastVisitSummary;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getNodecode() {
		return nodecode;
	}

	public void setNodecode(String nodecode) {
		this.nodecode = nodecode;
	}

	public String getParentnode() {
		return parentnode;
	}

	public void setParentnode(String parentnode) {
		this.parentnode = parentnode;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
