package com.ixrenix.xtion.ui.contact.presenter;

import android.content.Context;

import com.ixrenix.xtion.dalex.ContactDALEx;
import com.ixrenix.xtion.ui.bean.ContactBean;
import com.ixrenix.xtion.ui.contact.views.IOrganstructView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import ixrenix.software.easyinfo.logic.Contact;
import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.model.Entity;

/**
 * 企业组织架构的数据和导航：部门目录和联系人从本地或服务器取得，
 * 左侧列表是某部门及其同级部门，右侧列表是所选部门的下级部门和人员。
 */
public class XwOrganstructPresenter {

	/** 企业通讯录的根节点 */
	private static final String ROOT_NODE = "A0";
	/** 每次下载的联系人数量 */
	private static final int PAGE_SIZE = 100;

	private IOrganstructView mView;
	private Context mContext;

	private int mEAccountNumber;
	private int mEnterpriseNumber;

	private Entity.DirectoryObj[] mDirs;
	private Entity.ContactObj[] mContacts;
	private HashMap<String, Entity.DirectoryObj> mDirMap = new HashMap<String, Entity.DirectoryObj>();

	private int mCurrentPage = 0;
	private String mLtSelectStatus;
	/** 每进入一层保存的父节点，返回时取出 */
	private List<String> mPreviousStatus = new ArrayList<String>();
	/** 每进入一层保存的左侧选中节点，返回时取出 */
	private List<String> mPreSelectNodes = new ArrayList<String>();

	public XwOrganstructPresenter() {
	}

	public XwOrganstructPresenter(IOrganstructView view, Context context) {
		mView = view;
		mContext = context;
	}

	public void setEAccountNumber(int eAccountNumber) {
		mEAccountNumber = eAccountNumber;
	}

	public void setEnterpriseNumber(int enterpriseNumber) {
		mEnterpriseNumber = enterpriseNumber;
	}

	/**
	 * 部门目录。非强制时先读本地，本地没有再从服务器取；从服务器取到后存到本地。失败返回 null
	 */
	public Entity.DirectoryObj[] getContactsDirs(boolean force) {
		Entity.DirectoryObj[] dirs = null;
		if (!force) {
			dirs = FileManager.readEnterpriseOrgData(mEAccountNumber, mEnterpriseNumber);
		}
		if (dirs == null || dirs.length == 0) {
			dirs = new Contact().getEnterpriseOrganazation(mEnterpriseNumber, ROOT_NODE);
			if (dirs != null && dirs.length > 0) {
				FileManager.updateEnterpriseOrgData(mEAccountNumber, mEnterpriseNumber, dirs);
			}
		}
		return dirs;
	}

	/**
	 * 全部联系人。非强制时先取本地保存的，本地没有再从服务器分页下载
	 */
	public Entity.ContactObj[] getAllContacts(boolean force) {
		if (!force) {
			List<Entity.ContactObj> local = getContactsFromLocal();
			if (local != null && local.size() > 0) {
				return local.toArray(new Entity.ContactObj[local.size()]);
			}
		}
		Contact cont = new Contact();
		Entity.DictionaryObj[] condition = new Entity.DictionaryObj[3];
		condition[0] = newDictionary("nodecode", ROOT_NODE);
		condition[1] = newDictionary("nodetype", "1");
		condition[2] = newDictionary("detailtype", "1");
		int count = cont.getEntcontactsCountbyCondition(mEnterpriseNumber, mEAccountNumber, condition);
		if (count <= 0) {
			return null;
		}
		int pages = (count + PAGE_SIZE - 1) / PAGE_SIZE;
		List<Entity.ContactObj> list = new ArrayList<Entity.ContactObj>();
		for (int i = 1; i <= pages; i++) {
			Entity.ContactObj[] objs = cont.getEntContactByCondition(mEnterpriseNumber, mEAccountNumber, condition, i, PAGE_SIZE);
			if (objs != null) {
				list.addAll(Arrays.asList(objs));
			}
		}
		return list.toArray(new Entity.ContactObj[list.size()]);
	}

	/**
	 * 本地保存的企业联系人
	 */
	public List<Entity.ContactObj> getContactsFromLocal() {
		List<Entity.ContactObj> list = new ContactDALEx().queryAll();
		return list != null ? list : new ArrayList<Entity.ContactObj>();
	}

	public void setDirectotyObj(Entity.DirectoryObj[] dirs) {
		mDirs = dirs;
		HashMap<String, Entity.DirectoryObj> map = new HashMap<String, Entity.DirectoryObj>();
		if (dirs != null) {
			for (Entity.DirectoryObj dir : dirs) {
				if (dir != null && dir.nodecode != null) {
					map.put(dir.nodecode, dir);
				}
			}
		}
		mDirMap = map;
	}

	public void setContactsObj(Entity.ContactObj[] contacts) {
		mContacts = contacts;
	}

	/**
	 * 部门的完整路径，如"公司/销售部/华南组"；找不到时返回""
	 */
	public String getContactAllOrgDirTitle(String nodecode) {
		StringBuilder title = new StringBuilder();
		Entity.DirectoryObj dir = nodecode == null ? null : mDirMap.get(nodecode);
		int depth = 0;
		while (dir != null && depth <= mDirMap.size()) {
			if (title.length() > 0) {
				title.insert(0, "/");
			}
			title.insert(0, dir.nodename == null ? "" : dir.nodename);
			dir = dir.parentnodecode == null ? null : mDirMap.get(dir.parentnodecode);
			depth++;
		}
		return title.toString();
	}

	/**
	 * 部门名称；找不到时返回""
	 */
	public String getDepartname(String nodecode) {
		Entity.DirectoryObj dir = nodecode == null ? null : mDirMap.get(nodecode);
		if (dir == null || dir.nodename == null) {
			return "";
		}
		return dir.nodename;
	}

	public void setCurrentPage(int page) {
		mCurrentPage = page;
	}

	public int getCurrentPage() {
		return mCurrentPage;
	}

	/**
	 * 最上层的部门（其父节点不在目录中）；没有目录时返回 null
	 */
	public String getHeadNode() {
		List<Entity.DirectoryObj> roots = getChildDirs(null);
		if (roots.size() == 0) {
			return null;
		}
		return roots.get(0).nodecode;
	}

	/**
	 * 以 node 所在的一层刷新当前页：左侧为 node 及其同级部门，选中 selected（为 null 时选中 node），
	 * 右侧为选中部门的下级部门和人员
	 */
	public void updateOranstructView(String node, String selected) {
		if (node == null) {
			return;
		}
		Entity.DirectoryObj dir = mDirMap.get(node);
		String parent = dir == null ? null : dir.parentnodecode;
		String selectNode = selected == null ? node : selected;

		List<ContactBean> left = new ArrayList<ContactBean>();
		int selectPosition = 0;
		for (Entity.DirectoryObj sibling : getChildDirs(parent)) {
			if (sibling.nodecode.equals(selectNode)) {
				selectPosition = left.size();
			}
			left.add(dirToBean(sibling));
		}
		List<ContactBean> right = getChildren(selectNode);
		mLtSelectStatus = selectNode;
		if (mView != null) {
			mView.updateAllData(left, right, mCurrentPage);
			mView.setSelectPostion(selectPosition, mCurrentPage);
		}
	}

	/**
	 * 左侧点击部门：右侧显示该部门的下级部门和人员
	 */
	public void updateLtclick(String node) {
		mLtSelectStatus = node;
		if (mView != null) {
			mView.updateRightData(getChildren(node), mCurrentPage);
		}
	}

	/**
	 * 右侧点击部门：新的一页以该部门为左侧选中项
	 */
	public void updateRtclick(String node, String parent) {
		updateOranstructView(node, node);
	}

	public List<String> getAllPreviousStatus() {
		return mPreviousStatus;
	}

	public String getPreviousStatus(int index) {
		return mPreviousStatus.get(index);
	}

	public void removePreviousStatus(int index) {
		if (index >= 0 && index < mPreviousStatus.size()) {
			mPreviousStatus.remove(index);
		}
	}

	public void savePreviousStatus(String node) {
		mPreviousStatus.add(node);
	}

	public List<String> getPreSelectNodes() {
		return mPreSelectNodes;
	}

	public void savaPreSelectNodes(String node) {
		mPreSelectNodes.add(node);
	}

	public void removePreSelectNode(int index) {
		if (index >= 0 && index < mPreSelectNodes.size()) {
			mPreSelectNodes.remove(index);
		}
	}

	public void setLtSelectStatus(String node) {
		mLtSelectStatus = node;
	}

	public void clearAllStatus() {
		mPreviousStatus.clear();
		mPreSelectNodes.clear();
		mLtSelectStatus = null;
		mCurrentPage = 0;
	}

	/**
	 * 父节点为 parent 的部门，按顺序号排列；parent 为 null 或不在目录中时取最上层部门
	 */
	private List<Entity.DirectoryObj> getChildDirs(String parent) {
		List<Entity.DirectoryObj> list = new ArrayList<Entity.DirectoryObj>();
		if (mDirs == null) {
			return list;
		}
		boolean top = parent == null || !mDirMap.containsKey(parent);
		for (Entity.DirectoryObj dir : mDirs) {
			if (dir == null || dir.nodecode == null) {
				continue;
			}
			boolean isTop = dir.parentnodecode == null || !mDirMap.containsKey(dir.parentnodecode);
			if (top ? isTop : parent.equals(dir.parentnodecode)) {
				list.add(dir);
			}
		}
		Collections.sort(list, new Comparator<Entity.DirectoryObj>() {
			@Override
			public int compare(Entity.DirectoryObj lhs, Entity.DirectoryObj rhs) {
				return lhs.sequence - rhs.sequence;
			}
		});
		return list;
	}

	/**
	 * 部门下的下级部门（类型 1）和人员（类型 2）
	 */
	private List<ContactBean> getChildren(String node) {
		List<ContactBean> list = new ArrayList<ContactBean>();
		if (node == null) {
			return list;
		}
		for (Entity.DirectoryObj dir : getChildDirs(node)) {
			list.add(dirToBean(dir));
		}
		if (mContacts != null) {
			for (Entity.ContactObj contact : mContacts) {
				if (contact != null && node.equals(contact.nodecode)) {
					list.add(contactToBean(contact));
				}
			}
		}
		return list;
	}

	private ContactBean dirToBean(Entity.DirectoryObj dir) {
		ContactBean bean = new ContactBean();
		bean.setType(1);
		bean.setName(dir.nodename);
		bean.setNodecode(dir.nodecode);
		bean.setParentnode(dir.parentnodecode);
		bean.setCount(countContacts(dir.nodecode, 0));
		return bean;
	}

	private ContactBean contactToBean(Entity.ContactObj contact) {
		ContactBean bean = new ContactBean();
		bean.setType(2);
		bean.setContactnumber(contact.contactnumber);
		bean.setName(contact.username);
		if (contact.userinfo != null) {
			bean.setPhonenumber(contact.userinfo.mobile);
			bean.setTelenumber(contact.userinfo.landline);
			bean.setEmail(contact.userinfo.email);
		}
		bean.setNodecode(contact.nodecode);
		Entity.DirectoryObj dir = contact.nodecode == null ? null : mDirMap.get(contact.nodecode);
		bean.setParentnode(dir == null ? null : dir.parentnodecode);
		bean.setDepartname(getDepartname(contact.nodecode));
		bean.setContent(getContactAllOrgDirTitle(contact.nodecode));
		return bean;
	}

	/**
	 * 部门及其全部下级部门中的人数
	 */
	private int countContacts(String node, int depth) {
		if (node == null || depth > mDirMap.size()) {
			return 0;
		}
		int count = 0;
		if (mContacts != null) {
			for (Entity.ContactObj contact : mContacts) {
				if (contact != null && node.equals(contact.nodecode)) {
					count++;
				}
			}
		}
		for (Entity.DirectoryObj dir : getChildDirs(node)) {
			count += countContacts(dir.nodecode, depth + 1);
		}
		return count;
	}

	private Entity.DictionaryObj newDictionary(String code, String name) {
		Entity.DictionaryObj dictionary = new Entity().new DictionaryObj();
		dictionary.Itemcode = code;
		dictionary.Itemname = name;
		return dictionary;
	}
}
