/*
 * Shows and posts comments for one information notice whose id arrives in the "uuid" intent extra.
 * Work is started through UICore.eventTask with one of the integer codes declared below and
 * dispatched in execute. Each finished step posts its code to a Handler, and handleMessage updates
 * the list there. Comments fetched from the server are saved through InfoNotiCommentDALEx, and the
 * list shows what is read back from that store. The date and infocommentList fields are shared
 * between steps: date is the cursor for the next fetch and infocommentList holds the rows the
 * adapter draws.
 */
package com.ixrenix.xtion.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.InfoNotiCommentDALEx;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.Util;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.CustomListView;

import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

import ixrenix.software.easyinfo.AppException;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.BusinessMessage;
import ixrenix.software.easyinfo.logic.Contact;
import ixrenix.software.easyinfo.logic.DataSourceParams;
import ixrenix.software.easyinfo.logic.InformationMessage;
import ixrenix.software.model.Entity;

public class InformationNoticeCommentActivity extends BasicSherlockActivity implements Handler.Callback{

	/**
	 * These values serve both as UICore.eventTask codes and as Handler message codes; menu_refresh
	 * is also the id of the refresh menu item.
	 */
	private final int getInformationNoticeCommentList = 1;
	private final int menu_refresh = 2;
	private final int comment = 3;
	private final int loadMore = 4;
	/**
	 * Passed to setResult when leaving: it is 0 unless a comment was posted, after which it is 20.
	 */
	private int requestCode = 0;

	private UUID infonotiuuid;

	private CustomListView listView;
	private InformationNoticeCommentAdapter adapter;
	private Handler handler;
	private List<Entity.InfoNotiCommentObj> infocommentList;

	private Button commentButton;
	private EditText commentView;

	/**
	 * Fetch cursor: a full reload sets it to the current time, and load-more sets it to the last
	 * listed comment's date.
	 */
	private Date date;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.informationnotice_comment);

		// The Handler is created in onCreate, so handleMessage runs on the main thread, where the
		// views may be changed.
		handler = new Handler(this);
		requestCode = 0;

		listView = (CustomListView) findViewById(R.id.information_comment_listview);
		listView.setonRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh passes no progress text, unlike the first load and the menu
				// refresh.
				UICore.eventTask(InformationNoticeCommentActivity.this, InformationNoticeCommentActivity.this, getInformationNoticeCommentList, null,null);
			}
		});

		commentButton = (Button) findViewById(R.id.information_comment_button);
		commentView = (EditText) findViewById(R.id.information_comment_view);

		commentButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Input that is empty or only whitespace is rejected with a toast; otherwise the
				// trimmed text goes to the comment step.
				String value = commentView.getText().toString().trim();
				if(value.equals("")){
					Toast.makeText(InformationNoticeCommentActivity.this.getApplicationContext(), XtionApplication.getInstance().getResources().getString(R.string.base_inca_comment_cannot_empty), Toast.LENGTH_LONG).show();
				}else{
					UICore.eventTask(InformationNoticeCommentActivity.this, InformationNoticeCommentActivity.this, comment, XtionApplication.getInstance().getResources().getString(R.string.base_inca_commenting), value);
				}
			}
		});

		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// Without extras the id stays null, and null is what the fetches pass as the notice
			// id.
			infonotiuuid = UUID.fromString(bundle.getString("uuid"));
		}

		UICore.eventTask(InformationNoticeCommentActivity.this, InformationNoticeCommentActivity.this, getInformationNoticeCommentList, XtionApplication.getInstance().getResources().getString(R.string.base_inca_loading), null);
	}

	@Override
	public void execute(int what, Object arg) {

		switch (what) {
		case getInformationNoticeCommentList:
			getInformationNoticeCommentList();
			break;
		case comment:
			comment(arg.toString());
			break;
		case loadMore:
			loadMoreInformationNoticeCommentList();
			// Unlike the other steps, loadMore posts its message here instead of inside its
			// method.
			handler.sendEmptyMessage(loadMore);
			break;
		default:
			break;
		}
	}

	private void getInformationNoticeCommentList(){

		// A full reload fetches from the current time, which discards any cursor left behind by
		// load-more.
		date = new Date(ConditionUtil.getTimeMillis());

		InfoNotiCommentDALEx infoNotiCommentDALEx = new InfoNotiCommentDALEx();

		Entity.InfoNotiCommentObj[] infonoticomment = InformationMessage.getInformationNoticeComment(AppContext.getInstance().getSessionID(),AppContext.getInstance().getEAccount(), AppContext.getInstance().getDefaultEnterprise(), infonotiuuid,date);

		// Stored comments are replaced only when the server returns at least one; after a null or
		// empty reply, the comments saved earlier are still shown.
		if(infonoticomment != null && infonoticomment.length > 0){
			infoNotiCommentDALEx.clearTable();

			for (Entity.InfoNotiCommentObj infoNotiCommentObj : infonoticomment) {
				infoNotiCommentDALEx.save(infoNotiCommentObj,infonotiuuid);
			}
		}

		// The list is read back from local storage instead of being taken from the server reply.
		infocommentList = infoNotiCommentDALEx.getInfonotiCommentListById(infonotiuuid);

		handler.sendEmptyMessage(getInformationNoticeCommentList);
	}

	private void loadMoreInformationNoticeCommentList(){

		InfoNotiCommentDALEx infoNotiCommentDALEx = new InfoNotiCommentDALEx();

		// Same fetch as a full reload, but from the cursor date and without clearing, so the new
		// batch is added to what is already stored.
		Entity.InfoNotiCommentObj[] infonoticomment = InformationMessage.getInformationNoticeComment(AppContext.getInstance().getSessionID(),AppContext.getInstance().getEAccount(), AppContext.getInstance().getDefaultEnterprise(), infonotiuuid,date);

		if(infonoticomment != null && infonoticomment.length > 0){
			for (Entity.InfoNotiCommentObj infoNotiCommentObj : infonoticomment) {
				infoNotiCommentDALEx.save(infoNotiCommentObj,infonotiuuid);
			}
		}

		infocommentList = infoNotiCommentDALEx.getInfonotiCommentListById(infonotiuuid);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(0, menu_refresh, 0, XtionApplication.getInstance().getResources().getString(R.string.base_inca_refresh)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int menuItem = item.getItemId();
		switch (menuItem) {
		case menu_refresh:
			UICore.eventTask(this, this, getInformationNoticeCommentList, XtionApplication.getInstance().getResources().getString( R.string.base_inca_loading ),null);
			break;
		case android.R.id.home:

			setResult(requestCode);
			finish();

			break;
		}
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case getInformationNoticeCommentList:
				// A fresh adapter is how a full reload, including the reload after posting,
				// reaches the screen.
				listView.onRefreshComplete();
				adapter = new InformationNoticeCommentAdapter();
				listView.setAdapter(adapter);

				// The comment step ends by calling getInformationNoticeCommentList, which posts
				// this message, so the posted text leaves the box only after the list has
				// reloaded.
				String value = commentView.getText().toString().trim();
				if(!value.equals("")){
					commentView.setText("");
				}

				// Load-more is switched on only when at least 50 comments are listed.
				if(infocommentList != null && infocommentList.size() >= 50){

					listView.setLoadable(true);

					listView.setonLoadListener(new CustomListView.OnLoadListener() {

						@Override
						public void onLoad() {
							// The last comment's date becomes the cursor, then older comments are
							// appended from that point.
							Entity.InfoNotiCommentObj obj = InformationNoticeCommentActivity.this.infocommentList.get(InformationNoticeCommentActivity.this.infocommentList.size()-1);
							if(obj != null){
								date =obj.commentdate;
								UICore.eventTask(InformationNoticeCommentActivity.this, InformationNoticeCommentActivity.this, loadMore, null, null);
							}
						}
					});
				}

				break;
			case loadMore:
				listView.onLoadComplete();
				adapter.notifyDataSetChanged();
				// Scrolls to 50 rows before the end: going from 50 to 100 rows selects row 50, the
				// first row past the previous end.
				listView.setSelection(infocommentList.size() - 50);

				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Key code 4 is the back key; like the home button, it returns requestCode as the
			// result before finishing.
			case 4:
     			setResult(requestCode);
				finish();
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void comment(String value){
		try {
	        // The seven fields are the notice id, enterprise, content, commenter account, display
	        // name, an empty infocommentid and category "1".
	        Entity.DictionaryObj[] backupfields = new Entity.DictionaryObj[7];
	        Entity.DictionaryObj obj = new Entity().new DictionaryObj();
	        obj.Itemcode = "infonotiid";
	        obj.Itemname = infonotiuuid.toString();
	        backupfields[0] = obj;

	        Entity.DictionaryObj obj1 = new Entity().new DictionaryObj();
	        obj1.Itemcode = "enterprisenumber";
	        obj1.Itemname = String.valueOf(AppContext.getInstance().getDefaultEnterprise());
	        backupfields[1] = obj1;

	        Entity.DictionaryObj obj2 = new Entity().new DictionaryObj();
	        obj2.Itemcode = "content";
	        obj2.Itemname = value;
	        backupfields[2] = obj2;

	        Entity.DictionaryObj obj3 = new Entity().new DictionaryObj();
	        obj3.Itemcode = "commenter";
	        obj3.Itemname = String.valueOf(AppContext.getInstance().getEAccount());
	        backupfields[3] = obj3;

			/**
			 *	获得用户信息
			 **/
			Contact cont = new Contact();
			Entity.UserInfoObj userinfo = cont.getUserInfo(AppContext.getInstance().getEAccount());
	        Entity.DictionaryObj obj4 = new Entity().new DictionaryObj();
	        obj4.Itemcode = "commentname";
	        // Falls back to the account number when the profile has no user name.
	        obj4.Itemname = userinfo.username == null ? "" + AppContext.getInstance().getEAccount() : userinfo.username;
	        backupfields[4] = obj4;

	        Entity.DictionaryObj obj5 = new Entity().new DictionaryObj();
	        obj5.Itemcode = "infocommentid";
	        obj5.Itemname = "";
	        backupfields[5] = obj5;

	        Entity.DictionaryObj obj6 = new Entity().new DictionaryObj();
	        obj6.Itemcode = "category";
	        obj6.Itemname = "1";
	        backupfields[6] = obj6;

	        // addUserNumber puts usernumber and usercode in front, giving nine fields in total.
	        backupfields = addUserNumber(backupfields);
			Entity.DataObj dto = new Entity().new DataObj();
			dto.itemextend = XtionApplication.getInstance().getResources().getString(R.string.base_inca_submit_comment);
			dto.itemkey = "schema";
	        // A schema string is derived from the field array, and the one-row list is serialized
	        // against it; both go into a DataObj keyed "schema" and are sent as multi-row input.
	        String schema = AppContext.parseSchema(backupfields);
			dto.itemvalue = schema;
			Vector<Entity.DictionaryObj[]> dicV = new Vector<Entity.DictionaryObj[]>();
			dicV.add(backupfields);
			dto.itemstream = AppContext.serializationSchema(schema, dicV);

			DataSourceParams params = new DataSourceParams();
			params.setEnterprisenumber(AppContext.getInstance().getDefaultEnterprise());
			params.setMultilinputobject(dto);
			BusinessMessage bm = new BusinessMessage();
			bm.requestDataSource(params);

			// Reached only when the request throws no AppException; the list is then reloaded in
			// the same step so the new comment appears.
			requestCode = 20;
			getInformationNoticeCommentList();
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns usernumber and usercode, both set to the account number, first, then the caller's
	 * non-null entries except any with either code ignoring case; null input gives just those two.
	 */
	public Entity.DictionaryObj[] addUserNumber(Entity.DictionaryObj[] values) {
        Vector<Entity.DictionaryObj> v = new Vector<Entity.DictionaryObj>();
        Entity.DictionaryObj  dicobj = new Entity().new DictionaryObj();
        dicobj.Itemcode = "usernumber";
        dicobj.Itemname = "" + AppContext.getInstance().getEAccount();
        v.add(dicobj);

        Entity.DictionaryObj  dicobj1 = new Entity().new DictionaryObj();
        dicobj1.Itemcode = "usercode";
        dicobj1.Itemname = "" + AppContext.getInstance().getEAccount();
        v.add(dicobj1);

        if (values != null) {
            for (int i =0; i < values.length; i++) {

                if(values[i] != null){
                    if(!("usernumber".equalsIgnoreCase(values[i].Itemcode)
                    		|| "usercode".equalsIgnoreCase(values[i].Itemcode))) {
                        v.add(values[i]);
                    }
                }
            }
        }
        return v.toArray(new Entity.DictionaryObj[0]);
    }

	public final class ViewHolder {
		public TextView nameView;
		public TextView timeView;
		public TextView contentView;
	}

	public class InformationNoticeCommentAdapter extends BaseAdapter {
		@Override
		public int getCount() {

		// A null list, as before the first load finishes, shows as empty.
		return  infocommentList == null ? 0 : infocommentList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the comment object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Each row is inflated once and its text views are cached in the view's tag, so
			// recycled rows reuse the holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(InformationNoticeCommentActivity.this.getApplicationContext()).inflate( R.layout.information_comment_item, parent, false);
				holder.nameView = (TextView) convertView.findViewById(R.id.information_comment_item_name);
				holder.timeView = (TextView) convertView.findViewById(R.id.information_comment_item_time);

				holder.contentView = (TextView) convertView.findViewById(R.id.information_comment_item_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Entity.InfoNotiCommentObj obj = infocommentList.get(position);
			if(obj != null){
				holder.nameView.setText(obj.commenter);
				holder.timeView.setText(Util.getTime(obj.commentdate));
				holder.contentView.setText(obj.content);
			}
			return convertView;
		}
	}
}
