/*
 * Shows one information notice and lets the user comment on it. onCreate reads the notice id from
 * the intent extras, loads the stored record and queues task getinformationnoticedetail. That task
 * loads the detail from a cached file, or from the server when the file has no data, then fetches
 * the comment count and posts the same code to the handler. defineWorkFlow parses the detail's
 * content XML with a SAX reader whose content handler is an Rtx. handleMessage then puts Rtx's
 * view into mainView and either fills the title and time or starts chart loading (task 112).
 * Fields such as obj, rtx and commentCount are written by execute and read by handleMessage, so
 * each handler message is posted only after the work that fills them.
 */
package com.ixrenix.xtion.ui.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.InfoNotiObjDALEx;
import com.ixrenix.xtion.ui.TeeChartActivity;
import com.ixrenix.xtion.util.Chart_gc;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.Util;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.UUID;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.AppException;
import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.BusinessMessage;
import ixrenix.software.easyinfo.logic.Contact;
import ixrenix.software.easyinfo.logic.DataSourceParams;
import ixrenix.software.easyinfo.logic.InformationMessage;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

@SuppressWarnings("deprecation")
public class InformationNoticeDetailActivity extends BasicSherlockActivity implements Handler.Callback, View.OnClickListener {

	/**
	 * Built with this activity as its callback, so every message posted to it, from execute or
	 * from the Rtx it is passed to, lands in handleMessage on the thread that ran onCreate.
	 */
	private Handler handler;

	/**
	 * Replaced on every defineWorkFlow call; handleMessage reads its view and chart button, and
	 * task 112 asks it for chart series.
	 */
	private Rtx rtx;

	protected InputSource rtxIs;

	private XMLReader xr;

	private LinearLayout mainView;

	private View contentView;

	/**
	 * Last image pair passed to setImageViewValue; message 15 falls back to these when its payload
	 * is not an Object array, and clears both once an image is applied.
	 */
	public ImageView imageView = null;

	public Bitmap bitmamp = null;

	private Button commentButton;

	private EditText commentView;

	private LinearLayout commentLayout;

	private Menu menu;

	private UUID infoNotiid;

	private InfoNotiObjDALEx.InformationObj infoObj;

	/**
	 * Detail of the current notice, from the cached file or the server; its content string is the
	 * XML that defineWorkFlow parses.
	 */
	private Entity.InfoNotiDetailObj obj;

	/**
	 * Shared by the local and server loaders so their catch blocks can close whichever file is
	 * open.
	 */
	private FileOperation fp;

	/**
	 * getinformationnoticedetail and comment serve both as UICore task codes and as handler
	 * message codes; the menu_* values are item ids checked in onOptionsItemSelected.
	 */
	private final int getinformationnoticedetail = 1;

	private final int menu_refresh = 2;

	private final int menu_comment = 3;

	private final int menu_favorite = 4;

	private final int menu_commentlist = 5;

	private final int comment = 6;

	/**
	 * Comment total from the server; setMenu adds the count button only while it is above zero.
	 */
	private int commentCount;

	/**
	 * Created by setMenu only when commentCount > 0; only this button and commentButton register
	 * this activity as click listener, so onClick reaches the btnMenu comparison only for them.
	 */
	private Button btnMenu;

	private TextView timeView;

	private TextView titleView;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.informationnotice_detail);

		/* ActionBar设置 */
		setTitle(XtionApplication.getInstance().getResources().getString(R.string.base_ind1a_information_detail));

		this.handler = new Handler(this);

		mainView = (LinearLayout) findViewById(R.id.information_detail_body_layout);

		commentButton = (Button) findViewById(R.id.information_detail_comment_button);
		commentButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.information_detail_title_view);
		timeView = (TextView) findViewById(R.id.information_detail_time_view);
		commentView = (EditText) findViewById(R.id.information_detail_comment_view);

		commentLayout = (LinearLayout) findViewById(R.id.information_detail_comment_layout);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The "uuid" extra must hold a valid UUID string, or UUID.fromString throws.
			infoNotiid = UUID.fromString(extras.getString("uuid"));
			InfoNotiObjDALEx infonotiDALEx = new InfoNotiObjDALEx();
			infoObj = infonotiDALEx.getInformationById(infoNotiid.toString());
		}

		// First load: execute's getinformationnoticedetail case does the work and posts the same
		// code to the handler, which updates the views.
		UICore.eventTask(InformationNoticeDetailActivity.this, InformationNoticeDetailActivity.this, getinformationnoticedetail,
				XtionApplication.getInstance().getResources().getString(R.string.base_inda_loading), null);

	}

	/**
	 * Opens the file named by infoObj.path in the folder enterprise + "_" + account +
	 * "information_folder". When the file yields bytes, they are decoded with
	 * Entity.getinfonotidetailobj and the content XML is parsed. When it yields null, the detail
	 * is fetched from the server instead.
	 */
	private void getInformationDetailFromLocal() {
		try {
			fp = new FileOperation(AppContext.getInstance().getDefaultEnterprise() + "_" + AppContext.getInstance().getEAccount()
					+ "information_folder", null);
			/* 判断文件是否存在，不存在，重新下载，否则直接取本地文件 */
			fp.initFile(infoObj.path);
			byte data[] = fp.getData();
			if (data != null) {
				ProtocolStream stream = new ProtocolStream(data);
				obj = Entity.getinfonotidetailobj(stream);
				fp.closeFile();
				if (obj != null) {
					defineWorkFlow(obj.content);
				}
			} else {
				getInformationDetailFromServer();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fp.closeFile();
		}
	}

	/**
	 * Fetches the detail with the current session, account and enterprise, and caches it with
	 * serialize in the same folder. The file is named by the decimal hashCode of the notice id,
	 * e.g. a hash of -12345 gives file "-12345". A null reply sets obj to null and writes no file.
	 */
	private void getInformationDetailFromServer() {
		try {
			obj = InformationMessage.getInformationNotiDetail(AppContext.getInstance().getSessionID(), AppContext.getInstance().getEAccount(),
					AppContext.getInstance().getDefaultEnterprise(), infoNotiid);

			if (obj != null) {
				fp = new FileOperation(AppContext.getInstance().getDefaultEnterprise() + "_" + AppContext.getInstance().getEAccount()
						+ "information_folder", null);
				fp.initFile(obj.infonotiid.hashCode() + "");
				fp.addLine(serialize(obj));
				fp.closeFile();

				/* 定义工作流规则 */
				defineWorkFlow(obj.content);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// fp can still be null if the request failed before any file was ever opened.
			if (fp != null) {
				fp.closeFile();
			}
		}
	}

	/**
	 * Stores the server's comment count for infoNotiid; setMenu reads it when building the count
	 * button.
	 */
	private void getCommentCount() {
		commentCount = InformationMessage.getInformationNoticeCommentCount(AppContext.getInstance().getSessionID(), AppContext
				.getInstance().getEAccount(), AppContext.getInstance().getDefaultEnterprise(), infoNotiid);
	}

	/**
	 * Encodes a detail with Entity.write into a ProtocolStream and returns its bytes; a null value
	 * is written as a single zero byte.
	 */
	public static byte[] serialize(Entity.InfoNotiDetailObj value) {
		ProtocolStream stream = new ProtocolStream();
		if (value != null) {
			Entity.write(stream, value);
		} else {
			stream.writeByte((byte) 0);
		}
		return stream.toArray();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.information_detail_comment_button) {
			// Whitespace-only input counts as empty and only shows a toast; otherwise the input
			// area is hidden and the comment task sends the text.
			if (commentView.getText().toString().trim().equals("")) {
				Toast.makeText(InformationNoticeDetailActivity.this, XtionApplication.getInstance().getResources().getString(R.string.base_inda_comment_cannot_empty),
						Toast.LENGTH_LONG).show();
			} else {
				commentLayout.setVisibility(View.GONE);
				UICore.eventTask(InformationNoticeDetailActivity.this, InformationNoticeDetailActivity.this,
						comment, XtionApplication.getInstance().getResources().getString(R.string.base_inda_comment), null);
			}
		} else if (v.getId() == btnMenu.getId()) {
			// Opens the comment list with request code 100; onActivityResult reloads the detail
			// when a screen returns result code 20.
			Intent intent = new Intent(this, InformationNoticeCommentActivity.class);
			intent.putExtra("uuid", infoNotiid.toString());
			startActivityForResult(intent, 100);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// setMenu, called below, clears the sub-menu added here and rebuilds it with the count
		// button, refresh and comment items; keeping the menu lets later state changes rebuild it
		// too.
		this.menu = menu;
		SubMenu subMenu = menu.addSubMenu(XtionApplication.getInstance().getResources().getString(R.string.base_inda_more));

		MenuItem subMenuItem = subMenu.getItem();
		subMenuItem.setIcon(R.drawable.abs__ic_menu_moreoverflow_holo);
		subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// 详情先于菜单载入时，评论数的按钮在此补上
		setMenu();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case menu_refresh:
			UICore.eventTask(InformationNoticeDetailActivity.this, InformationNoticeDetailActivity.this, getinformationnoticedetail,
					XtionApplication.getInstance().getResources().getString(R.string.base_inda_loading), null);
			break;
		// Toggles the input area and relabels the item: showing it also clears any earlier draft
		// and switches the title to the cancel label.
		case menu_comment:
			if (commentLayout.getVisibility() == View.VISIBLE) {
				commentLayout.setVisibility(View.GONE);
				item.setTitle(XtionApplication.getInstance().getResources().getString(R.string.base_inda_comment));
			} else {
				commentLayout.setVisibility(View.VISIBLE);
				commentView.setText("");
				item.setTitle(XtionApplication.getInstance().getResources().getString(R.string.base_inda_cancel_comment));
			}
			break;
		case menu_commentlist:
			Intent intent = new Intent(this, InformationNoticeCommentActivity.class);
			intent.putExtra("uuid", infoNotiid.toString());
			// The current trimmed draft travels with the notice id to the comment list.
			intent.putExtra("content", commentView.getText().toString().trim());
			startActivityForResult(intent, 100);
			break;
		case menu_favorite:
			// Flips the stored favorite flag between 0 and 1, saves the record through
			// InfoNotiObjDALEx and rebuilds the menu.
			InfoNotiObjDALEx infonotiDALEx = new InfoNotiObjDALEx();
			if (infoObj.favorite == 1) {
				if (infoObj != null) {
					infoObj.favorite = 0;
				}
				infoObj.favorite = 0;
			} else {
				if (infoObj != null) {
					infoObj.favorite = 1;
				}
				infoObj.favorite = 1;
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
		// Returns false after acting, so the selection is not reported as consumed.
		return false;
	}

	/**
	 * Parses the detail XML with a SAX reader whose content handler is a new Rtx bound to this
	 * activity and the handler. Once parsing ends, setAllPrsenters builds the views that
	 * handleMessage later fetches with getView. If parsing throws, the error is printed, rtx stays
	 * the new, partly fed instance and setAllPrsenters is skipped.
	 */
	private void defineWorkFlow(String xml) {
		try {
			System.out.println("informationdetail======" + xml);

			// 解析xml
			ByteArrayInputStream bin = new ByteArrayInputStream(xml.getBytes());
			rtxIs = new InputSource(bin);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			xr = sp.getXMLReader();
			// external entities resolve to empty content
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			rtx = new Rtx(this, handler);
			// Set before parse so the value is in place while the content handler receives events.
			rtx.enterprisenumber = AppContext.getInstance().getDefaultEnterprise();
			xr.setContentHandler(rtx);
			xr.parse(rtxIs);
			rtx.setAllPrsenters();// 生成各控件的视图
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setImageViewValue(ImageView imageView, Bitmap bitmamp) {
		this.imageView = imageView;
		this.bitmamp = bitmamp;
		Message msg = Message.obtain(this.handler, 15, new Object[] { imageView, bitmamp });
		this.handler.sendMessage(msg);
	}

	@Override
	public void execute(int mes, Object obj) {
		switch (mes) {
		case getinformationnoticedetail:
			getInformationDetailFromLocal();
			getCommentCount();
			handler.sendEmptyMessage(getinformationnoticedetail);
			break;
			
		case comment:
			comment();
			handler.sendEmptyMessage(comment);
			break;
		case 112:
			boolean b = rtx.generateChartSeris();
			if (b) {
				Chart_gc gc = AppContext.getInstance().getChart_gc();
				Intent intent = new Intent(this, TeeChartActivity.class);
				startActivity(intent);
				if ("1".equals(gc.ts)) {
					finish();
				} else {
					finish();
				}
			} else {
				destroyDialog();
				((Rtx) obj).showSysMes(XtionApplication.getInstance().getResources().getString(R.string.base_inda_data_source_load_failure));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Replaces the body with rtx's view. If the parsed content produced a chart button, its
		// chart settings go into AppContext and task 112 starts with rtx as its object, skipping
		// the title and menu updates. Exceptions raised here are printed and dropped.
		case getinformationnoticedetail:
			try {
				if (mainView != null) {
					mainView.removeAllViews();
				}

				contentView = rtx.getView();
				if (contentView != null) {
					mainView.addView(contentView);
				}

				if (rtx.chartButton != null) {
					System.out.println("rtx.chartButton");
					AppContext.getInstance().setChart_gc(rtx.chartButton.chart_gc);
					UICore.eventTask(this, this, 112, XtionApplication.getInstance().getResources().getString(R.string.base_inda_data_loading), rtx);
				} else {

					if (infoObj.infoNotiObj.title != null) {
						titleView.getPaint().setFakeBoldText(true);
						titleView.setText(infoObj.infoNotiObj.title);
					}

					if (infoObj.infoNotiObj.title != null) {
						// The time line is empty when the creator is null; otherwise it is the
						// creator, a space and the formatted creation date.
						timeView.setText(infoObj.infoNotiObj.createor == null ? "" : infoObj.infoNotiObj.createor + " "
								+ Util.getTime(infoObj.infoNotiObj.createdate));
					}

					setMenu();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case 15:
			// Prefers the pair carried in the message and falls back to the fields; the view is
			// made visible, padded 5 pixels on each side and given the bitmap.
			ImageView targetView = this.imageView;
			Bitmap targetBitmap = this.bitmamp;
			if (msg.obj instanceof Object[]) {
				targetView = (ImageView) ((Object[]) msg.obj)[0];
				targetBitmap = (Bitmap) ((Object[]) msg.obj)[1];
			}
			if (targetView != null) {
				if (targetView.getVisibility() != View.VISIBLE) {
					targetView.setVisibility(View.VISIBLE);
				}
				targetView.setPadding(5, 5, 5, 5);
				targetView.setImageBitmap(targetBitmap);
				this.bitmamp = null;
				this.imageView = null;
			}
			break;
		case comment:
			setMenu();
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Rebuilds the menu from scratch: a count button only when commentCount > 0, then a "more"
	 * sub-menu with refresh and a comment item whose label matches commentLayout's visibility.
	 * Does nothing until onCreateOptionsMenu has stored the menu.
	 */
	private void setMenu() {

		if (menu != null) {
			menu.clear();

			if (commentCount > 0) {
				btnMenu = new Button(InformationNoticeDetailActivity.this);
				btnMenu.setOnClickListener(this);
				// Counts above 99 are capped in the label: 150 gives "99+" plus the comment label,
				// 7 gives "7" plus the label.
				if (commentCount > 99) {
					btnMenu.setText("99+" + XtionApplication.getInstance().getResources().getString(R.string.base_inda_comment));
				} else {
					btnMenu.setText(commentCount + XtionApplication.getInstance().getResources().getString(R.string.base_inda_comment));
				}
				btnMenu.setTextColor(Color.WHITE);
				btnMenu.setTextSize(12);
				btnMenu.setBackgroundResource(R.drawable.biz_news_detailpage_comment_normal);
				btnMenu.setGravity(Gravity.CENTER);
				menu.add(Menu.NONE, menu_commentlist, 0, XtionApplication.getInstance().getResources().getString(R.string.base_inda_comment)).setActionView(btnMenu)
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}

			SubMenu subMenu = menu.addSubMenu(XtionApplication.getInstance().getResources().getString(R.string.base_inda_more));
			subMenu.add(Menu.NONE, menu_refresh, 0, XtionApplication.getInstance().getResources().getString(R.string.base_inda_refresh));
			if (commentLayout.getVisibility() == View.VISIBLE) {
				subMenu.add(Menu.NONE, menu_comment, 0, XtionApplication.getInstance().getResources().getString(R.string.base_inda_cancel_comment));
			} else {
				subMenu.add(Menu.NONE, menu_comment, 0, XtionApplication.getInstance().getResources().getString(R.string.base_inda_comment));
			}

			MenuItem subMenuItem = subMenu.getItem();
			subMenuItem.setIcon(R.drawable.abs__ic_menu_moreoverflow_holo);
			subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
	}

	/**
	 * Builds one record of code/value pairs: notice id, enterprise, trimmed text, commenter
	 * account, display name, an empty comment id and category "1". addUserNumber puts the user
	 * number and code in front, AppContext turns the record into a schema and a stream, and
	 * BusinessMessage.requestDataSource sends it. The count is then reloaded and the handler
	 * signalled. Only AppException is caught.
	 */
	private void comment() {
		try {
			Entity.DictionaryObj infonotiidObj = (new Entity()).new DictionaryObj();
			infonotiidObj.Itemcode = "infonotiid";
			infonotiidObj.Itemname = infoNotiid.toString();

			Entity.DictionaryObj enoObj = (new Entity()).new DictionaryObj();
			enoObj.Itemcode = "enterprisenumber";
			enoObj.Itemname = String.valueOf(AppContext.getInstance().getDefaultEnterprise());

			Entity.DictionaryObj contentObj = (new Entity()).new DictionaryObj();
			contentObj.Itemcode = "content";
			contentObj.Itemname = commentView.getText().toString().trim();

			Entity.DictionaryObj createorObj = (new Entity()).new DictionaryObj();
			createorObj.Itemcode = "commenter";
			createorObj.Itemname = String.valueOf(AppContext.getInstance().getEAccount());

			Contact cont = new Contact();
			Entity.UserInfoObj userinfo = cont.getUserInfo(AppContext.getInstance().getEAccount());

			Entity.DictionaryObj commentnameObj = (new Entity()).new DictionaryObj();
			commentnameObj.Itemcode = "commentname";
			if (userinfo != null) {
				// The display name falls back to the account number when there is no user info or
				// no username.
				commentnameObj.Itemname = userinfo.username == null ? AppContext.getInstance().getEAccount() + "" : userinfo.username;
			} else {
				commentnameObj.Itemname = AppContext.getInstance().getEAccount() + "";
			}

			Entity.DictionaryObj infocommentidObj = (new Entity()).new DictionaryObj();
			infocommentidObj.Itemcode = "infocommentid";
			infocommentidObj.Itemname = "";

			Entity.DictionaryObj categoryObj = (new Entity()).new DictionaryObj();
			categoryObj.Itemcode = "category";
			categoryObj.Itemname = "1";

			Entity.DictionaryObj[] backupfields = null;
			backupfields = new Entity.DictionaryObj[] { infonotiidObj, enoObj, contentObj, createorObj, commentnameObj, infocommentidObj, categoryObj };
			backupfields = addUserNumber(backupfields);

			Entity.DataObj dto = (new Entity()).new DataObj();
			dto.itemextend = XtionApplication.getInstance().getResources().getString(R.string.base_inda_submit_comment);
			dto.itemkey = "schema";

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

			getCommentCount();
			handler.sendEmptyMessage(comment);

		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a new array that starts with usernumber and usercode entries, both set to the
	 * current account. After them come the non-null input entries, except any whose code equals
	 * usernumber ignoring case. Seven ordinary entries give nine; a null input gives just the two
	 * leading entries.
	 */
	public Entity.DictionaryObj[] addUserNumber(Entity.DictionaryObj values[]) {
		Vector<Entity.DictionaryObj> v = new Vector<Entity.DictionaryObj>();

		Entity.DictionaryObj stuffObj = (new Entity()).new DictionaryObj();
		stuffObj.Itemcode = "usernumber";
		stuffObj.Itemname = AppContext.getInstance().getEAccount() + "";
		v.add(stuffObj);

		stuffObj = (new Entity()).new DictionaryObj();
		stuffObj.Itemcode = "usercode";
		stuffObj.Itemname = AppContext.getInstance().getEAccount() + "";
		v.add(stuffObj);

		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				if (values[i] != null && (!"usernumber".equalsIgnoreCase(values[i].Itemcode) || "usercode".equalsIgnoreCase(values[i].Itemcode))) {
					v.add(values[i]);
				}
			}
		}

		return v.toArray(new Entity.DictionaryObj[0]);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first hides an open comment area and rebuilds the menu so the item reads "comment"
		// again; only with the area hidden does back reach the default handling. Other keys return
		// false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (commentLayout.getVisibility() == View.VISIBLE) {
				commentLayout.setVisibility(View.GONE);
				setMenu();
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 20 triggers a full reload whatever the request code was.
		if (resultCode == 20) {
			UICore.eventTask(InformationNoticeDetailActivity.this, InformationNoticeDetailActivity.this, getinformationnoticedetail, XtionApplication.getInstance()
					.getResources().getString(R.string.base_inda_loading), null);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
