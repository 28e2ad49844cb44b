/*
 * Binds ContactInfo entries to rows that hold a check box, a name and a number, reusing rows
 * through a ContactViewHolder kept in each row's tag. The check state comes from each entry's
 * isCheck flag and the text from its wrapped contact object, so a changed flag shows after the
 * list refreshes.
 */
package com.ixrenix.xtion.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixrenix.xtion.R;

import java.util.ArrayList;

public class ContactAdapter extends BaseAdapter {
	private LayoutInflater lif;

	private ArrayList<ContactInfo> contactlist;

	public ContactAdapter(Context ctx, String[] index, ArrayList<ContactInfo> contactlist) {
		lif = LayoutInflater.from(ctx);
		this.contactlist = contactlist;
	}

	public int getCount() {
		return contactlist.size();
	}

	public Object getItem(int position) {

		return contactlist.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public boolean isChecked(boolean isCheck) {

		return isCheck;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder vh = null;
		// A new row has its views looked up once and cached in the tag; a recycled row reads them
		// back, so every row must come from this layout.
		if (convertView == null) {
			convertView = lif.inflate(R.layout.contact_list_item, parent, false);
			vh = new ContactViewHolder();
			vh.ischecked = (CheckBox) convertView.findViewById(R.id.cb_check);
			vh.name = (TextView) convertView.findViewById(R.id.contact_name);
			vh.mobi = (TextView) convertView.findViewById(R.id.contact_mobi);
			vh.contact_id = (TextView) convertView.findViewById(R.id.contact_id);
			convertView.setTag(vh);
		} else {
			vh = (ContactViewHolder) convertView.getTag();
		}
		// The number is turned into text by string concatenation, e.g. 1380 becomes "1380";
		// setText with a bare int would look up a string resource instead.
		String Ecount = "" + contactlist.get(position).getContact().contactnumber;

		vh.ischecked.setChecked(isChecked(contactlist.get(position).getIsCheck()));
		vh.name.setText(contactlist.get(position).getContact().username);
		vh.mobi.setText(Ecount);
		return convertView;
	}

}
