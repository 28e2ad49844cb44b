package com.ixrenix.xtion.data;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 联系人列表行（contact_list_item）中的控件
 */
public class ContactViewHolder {
	public CheckBox ischecked;
	public TextView name;
	public TextView mobi;
	public TextView contact_id;
}
