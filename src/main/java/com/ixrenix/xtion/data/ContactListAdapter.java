/*
 * Renders contact rows from a Vector, filling name and info text one way for enterprise contacts
 * (type 1) and another way for users (type 0). The row at the inherited selection position gets a
 * highlight background and a visible context button. Each row's original background is saved in
 * its tag when inflated, so unselected rows get it back after reuse. Context-button clicks reach
 * this adapter, which forwards them to the listener from setOnClickListener.
 */
package com.ixrenix.xtion.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.util.Vector;

import ixrenix.software.model.Entity;

public class ContactListAdapter extends EtionBaseAdapter implements OnClickListener {

	private Vector<Entity.ContactObj>	listData;

	private LayoutInflater	            mInflater;

	private int	                        lineLayout;

	/**
	 * Receives context-button clicks; while null, clicks are only logged.
	 */
	private OnClickListener	            onClickListener;

	private BitmapDrawable	            highlightDrawable;

	public ContactListAdapter(AppCompatActivity activity, Vector<Entity.ContactObj> contacts, int layout) {
		this.listData = contacts;
		this.lineLayout = layout;
		this.mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public void onClick(View v) {
		System.out.println("click-----------");
		if (onClickListener != null) {
			onClickListener.onClick(v);
		}
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end are clamped to the last element, e.g. 7 in a 5-item list returns
		// element 4. On an empty list the index becomes -1, elementAt throws, and null is
		// returned.
		Object o = null;
		try {
			int l = listData.size();
			if (position >= l) position = l - 1;
			o = listData.elementAt(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			View localview = this.mInflater.inflate(this.lineLayout, parent, false);
			Entity.ContactObj contact = this.listData.elementAt(position);
			if (contact.contacttype == 1) {
				setEnterpriseView(localview, contact);
			} else if (contact.contacttype == 0) {
				setUserView(localview, contact);
			}

			View contextBtn = localview.findViewById(R.id.contextbtn);
			if (contextBtn != null) {
				contextBtn.setOnClickListener(this);
				contextBtn.setVisibility(View.INVISIBLE);
			}
			// The inflated background is saved under the contextbtn id so the unselected branch
			// below can restore it after a reused row was highlighted.
			localview.setTag(R.id.contextbtn, localview.getBackground());
			convertView = localview;
		} else {
			Entity.ContactObj contact = this.listData.elementAt(position);

			// Contact types other than 1 and 0 leave the name and info text untouched, so a
			// recycled row keeps the previous contact's text.
			if (contact.contacttype == 1) {
				setEnterpriseView(convertView, contact);
			} else if (contact.contacttype == 0) {
				setUserView(convertView, contact);
			}

			View contextBtn = convertView.findViewById(R.id.contextbtn);
			if (contextBtn != null) {
				contextBtn.setOnClickListener(this);
				contextBtn.setVisibility(View.INVISIBLE);
			}
		}

		// Only the selected row gets the highlight background and a visible context button.
		// highlightDrawable keeps just the most recently created highlight.
		if (position == getSelectPosition()) {
			// A new bitmap is decoded every time the selected row is bound, and the field then
			// points at this latest one.
			Bitmap bm = BitmapFactory.decodeResource(convertView.getResources(), R.drawable.highlight_item);
			highlightDrawable = new BitmapDrawable(convertView.getResources(), bm);
			convertView.setBackgroundDrawable(highlightDrawable);
			View contextBtn = convertView.findViewById(R.id.contextbtn);
			if (contextBtn != null) {
				contextBtn.setVisibility(View.VISIBLE);
			}
		} else {
			convertView.setBackgroundDrawable((Drawable) convertView.getTag(R.id.contextbtn));
		}

		return convertView;
	}

	private void setUserView(View view, Entity.ContactObj contact) {
		Entity.UserInfoObj user = contact.userinfo;
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView info = (TextView) view.findViewById(R.id.info);
		if (user != null) {
			name.setText(user.username == null ? "" : user.username);
			info.setText(user.personality == null ? "" : user.personality);
		} else {
			name.setText("");
			info.setText("");
		}
	}

	private void setEnterpriseView(View view, Entity.ContactObj contact) {
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView info = (TextView) view.findViewById(R.id.info);
		// getView has already read contacttype before calling here, so contact is non-null on that
		// path. The null branch shows the enterprise intro string from the application context.
		if (contact != null) {
			name.setText(contact.username == null ? "" : contact.username);
			info.setText("" + contact.contactnumber);
		} else {
			name.setText("");
			Context c = XtionApplication.mDemoApp;
			String introStr = c.getString(R.string.enterprise_intro);
			info.setText(introStr);
		}

	}

	/**
	 * Detaches and recycles only the latest highlight bitmap, then clears the field so the next
	 * selected row decodes a new one.
	 */
	public void destoryDrawable() {
		if (this.highlightDrawable != null) {
			this.highlightDrawable.setCallback(null);
			if ((this.highlightDrawable != null) && (this.highlightDrawable.getBitmap() != null)) {
				this.highlightDrawable.getBitmap().recycle();
			}
			this.highlightDrawable = null;
		}
	}

}
