/*
 * Shows a notice from values in the intent extras: title, creator and time, HTML content rendered
 * with Html.fromHtml, and a favorite flag. The flag is replaced by the locally stored record's
 * value when one exists for the uuid. The options sub-menu toggles the flag, saves the record
 * through InfoNotiObjDALEx and rebuilds the menu so the label follows the new state. execute,
 * handleMessage and onClick take no action.
 */
package com.ixrenix.xtion.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.InfoNotiObjDALEx;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.util.UUID;

@SuppressWarnings("deprecation")
public class InformationNoticeDetailOldActivity extends BasicSherlockActivity implements Handler.Callback, View.OnClickListener {

	private Menu menu;

	private UUID infoNotiid;

	private InfoNotiObjDALEx.InformationObj infoObj;

	private final int getinformationnoticedetail = 1;

	private final int menu_refresh = 2;

	private final int menu_favorite = 4;

	private TextView timeView;

	private TextView titleView;

	private TextView contentView;

	private String time;

	private String title;

	private String createor;

	private String content;

	/**
	 * 0 or 1; a value of 1 selects the cancel-collection label, anything else the collection
	 * label.
	 */
	private int favorite;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.informationnotice_detail_old);

		/* ActionBar设置 */
		setTitle(XtionApplication.getInstance().getResources().getString(R.string.base_ind1a_information_detail));

		titleView = (TextView) findViewById(R.id.information_detail_title_view);
		timeView = (TextView) findViewById(R.id.information_detail_time_view);
		contentView = (TextView) findViewById(R.id.information_detail_content_view);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			infoNotiid = UUID.fromString(extras.getString("uuid"));
			content = extras.getString("content");
			favorite = extras.getInt("favorite");
			title = extras.getString("title");
			time = extras.getString("time");
			createor = extras.getString("createor");

			InfoNotiObjDALEx infonotiDALEx = new InfoNotiObjDALEx();
			infoObj = infonotiDALEx.getInformationById(infoNotiid.toString());
			
			// The stored record's flag overrides the "favorite" extra whenever the record exists.
			if (infoObj != null) {
				favorite = infoObj.favorite;
			}
			
			if (title != null) {
				titleView.getPaint().setFakeBoldText(true);
				titleView.setText(title);
			}

			if (time != null) {
				// With a null creator the time line is set to empty even when a time was passed;
				// otherwise it reads creator, a space and the time.
				timeView.setText(createor == null ? "" : createor + " " + time);
			}

			// Blank content leaves the content view as the layout defined it.
			if (StringUtil.isNotBlank(content)) {
				contentView.setText(Html.fromHtml(content));
			}
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The sub-menu starts with the favorite action; setMenu rebuilds it after each toggle.
		this.menu = menu;

		SubMenu subMenu = menu.addSubMenu("Action Item");
		if (favorite == 1) {
			subMenu.add(Menu.NONE, menu_favorite, 0, XtionApplication.getInstance().getResources().getString(R.string.base_ind1a_cancel_collection));
		} else {
			subMenu.add(Menu.NONE, menu_favorite, 0, XtionApplication.getInstance().getResources().getString(R.string.base_ind1a_collection));
		}

		MenuItem subMenuItem = subMenu.getItem();
		subMenuItem.setIcon(R.drawable.abs__ic_menu_moreoverflow_holo);
		subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case menu_refresh:
			UICore.eventTask(InformationNoticeDetailOldActivity.this, InformationNoticeDetailOldActivity.this, getinformationnoticedetail,
					XtionApplication.getInstance().getResources().getString(R.string.base_ind1a_loading), null);
			break;

		case menu_favorite:
			// Flips favorite between 0 and 1, mirrors it into the stored record when one exists
			// and saves it, then rebuilds the menu so the item shows the opposite label.
			InfoNotiObjDALEx infonotiDALEx = new InfoNotiObjDALEx();
			if (favorite == 1) {
				if (infoObj != null) {
					infoObj.favorite = 0;
				}
				favorite = 0;
			} else {
				if (infoObj != null) {
					infoObj.favorite = 1;
				}
				favorite = 1;
			}

			if (infoObj != null) {
				infonotiDALEx.update(infoObj);
			}

			setMenu();
			break;
		case android.R.id.home :
			this.finish();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void execute(int mes, Object obj) {
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
		return false;
	}

	/**
	 * Clears the menu and re-adds the single favorite item with the label for the current flag;
	 * does nothing before onCreateOptionsMenu has stored the menu.
	 */
	private void setMenu() {
		if (menu != null) {
			menu.clear();

			SubMenu subMenu = menu.addSubMenu("Action Item");
			if (favorite == 1) {
				subMenu.add(Menu.NONE, menu_favorite, 0, XtionApplication.getInstance().getResources().getString(R.string.base_ind1a_cancel_collection));
			} else {
				subMenu.add(Menu.NONE, menu_favorite, 0, XtionApplication.getInstance().getResources().getString(R.string.base_ind1a_collection));
			}

			MenuItem subMenuItem = subMenu.getItem();
			subMenuItem.setIcon(R.drawable.abs__ic_menu_moreoverflow_holo);
			subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
	}
}
