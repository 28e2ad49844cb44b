package com.ixrenix.xtion.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.ContactEnterpriseDetailActivity;
import com.ixrenix.xtion.ui.bean.ContactBean;
import com.ixrenix.xtion.widget.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 企业通讯录列表。行来自按拼音排好序的 {pinyin, name} 列表（全部或搜索结果），
 * 每个首字母的第一行显示字母分组；点击一行打开该联系人的详情。
 */
public class ContactsEpAdapter extends BaseAdapter {

	private Context mContext;
	private List<ContactBean> mContacts;
	private QuickAlphabeticBar mAlphabeticBar;
	private ArrayList<Map<String, String>> mSearchLists = new ArrayList<Map<String, String>>();
	private HashMap<String, ContactBean> mNameMap = new HashMap<String, ContactBean>();

	public ContactsEpAdapter(Context context, List<ContactBean> contacts, QuickAlphabeticBar alphabeticBar) {
		mContext = context;
		mContacts = contacts;
		mAlphabeticBar = alphabeticBar;
	}

	/**
	 * 设置要显示的行（键 pinyin、name），并更新首字母导航的索引
	 */
	public void setSearchLists(ArrayList<Map<String, String>> lists) {
		mSearchLists = lists != null ? lists : new ArrayList<Map<String, String>>();
		HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
		for (int i = 0; i < mSearchLists.size(); i++) {
			String alpha = getAlpha(mSearchLists.get(i).get("pinyin"));
			if (!alphaIndexer.containsKey(alpha)) {
				alphaIndexer.put(alpha, i);
			}
		}
		if (mAlphabeticBar != null) {
			mAlphabeticBar.setAlphaIndexer(alphaIndexer);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// 姓名到联系人的对照随联系人列表一起更新
		HashMap<String, ContactBean> map = new HashMap<String, ContactBean>();
		if (mContacts != null) {
			for (ContactBean contact : mContacts) {
				if (contact.getName() != null) {
					map.put(contact.getName(), contact);
				}
			}
		}
		mNameMap = map;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mSearchLists.size();
	}

	@Override
	public Map<String, String> getItem(int position) {
		return mSearchLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_contacts_ep, parent, false);
			holder.tvAlpha = (TextView) convertView.findViewById(R.id.tv_alpha);
			holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvDepart = (TextView) convertView.findViewById(R.id.tv_depart);
			holder.llContent = convertView.findViewById(R.id.ll_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map<String, String> item = getItem(position);
		String name = item.get("name");
		String alpha = getAlpha(item.get("pinyin"));
		String previousAlpha = position > 0 ? getAlpha(getItem(position - 1).get("pinyin")) : null;
		if (alpha.equals(previousAlpha)) {
			holder.tvAlpha.setVisibility(View.GONE);
		} else {
			holder.tvAlpha.setVisibility(View.VISIBLE);
			holder.tvAlpha.setText(alpha);
		}
		holder.ivAvatar.setImageResource(R.drawable.icon_person_header);
		holder.tvName.setText(name);

		final ContactBean contact = name == null ? null : mNameMap.get(name);
		holder.tvDepart.setText(contact != null && contact.getDepartname() != null ? contact.getDepartname() : "");
		holder.llContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (contact != null) {
					Intent intent = new Intent(mContext, ContactEnterpriseDetailActivity.class);
					intent.putExtra("contactnumber", contact.getContactnumber());
					intent.putExtra("contacts", contact);
					mContext.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * 拼音的首字母，非字母记为 "#"
	 */
	private String getAlpha(String pinyin) {
		if (pinyin == null || pinyin.trim().length() == 0) {
			return "#";
		}
		char c = Character.toUpperCase(pinyin.trim().charAt(0));
		if (c >= 'A' && c <= 'Z') {
			return String.valueOf(c);
		}
		return "#";
	}

	static class ViewHolder {
		TextView tvAlpha;
		ImageView ivAvatar;
		TextView tvName;
		TextView tvDepart;
		View llContent;
	}
}
