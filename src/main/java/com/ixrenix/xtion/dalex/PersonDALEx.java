package com.ixrenix.xtion.dalex;

import ixrenix.software.model.Entity.ContactObj;

/**
 * 按人员号查人员信息（部门、节点、用户信息）。人员就是企业通讯录中的联系人，
 * 所以读的是 ContactDALEx 的本地表。
 */
public class PersonDALEx {

	private ContactDALEx contactDALEx = null;

	public PersonDALEx() {
		contactDALEx = new ContactDALEx();
	}

	/**
	 * 找不到时返回 null。
	 */
	public ContactObj queryByUserNumber(String userNumber) {
		return contactDALEx.queryByUserNumber(userNumber);
	}
}
