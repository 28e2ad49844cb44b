package com.ixrenix.xtion.ui.contact.views;

import com.ixrenix.xtion.ui.bean.ContactBean;

import java.util.List;

/**
 * 组织架构界面：左侧为部门列表，右侧为所选部门的下级部门和人员；page 为 ViewFlipper 中的页号
 */
public interface IOrganstructView {

	void updateAllData(List<ContactBean> listleft, List<ContactBean> listright, int page);

	void updateRightData(List<ContactBean> listright, int page);

	void updateLeftData(List<ContactBean> listleft, int page);

	void setSelectPostion(int position, int page);
}
