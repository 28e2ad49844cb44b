/*
 * Lets the user choose a proxy server, or none, and view or change the server IP and gateway type
 * the app connects to. onCreate shows the cached proxy list at once when one exists, and execute
 * fetches a fresh list from the enterprise servers and rewrites the cache. On first use, with no
 * cache, execute builds the list and posts GET_PROXY so that handleMessage fills the ListView.
 * onItemClick and the IP dialogs write the chosen addresses and ports into the static Consts
 * fields, persist them through the DALEx helpers and the checkip_tb table, and showIp reads the
 * latest successful row back.
 */
package com.ixrenix.xtion.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrenix.control.ApnManager;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.dalex.ProxyDALEx;
import com.ixrenix.xtion.dalex.ProxyListDALEx;
import com.ixrenix.xtion.dalex.SystemSettingDALEx;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.HttpNetUtil;
import com.ixrenix.xtion.util.PostExecuteEvent;
import com.ixrenix.xtion.util.PreExecuteEvent;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.Util;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.protocol.SystemManagerService;
import ixrenix.software.model.Entity;

public class NetCheck extends BasicSherlockActivity implements Handler.Callback,
		PostExecuteEvent, PreExecuteEvent, AdapterView.OnItemClickListener, View.OnClickListener {
	/** method:获取代理列表 */
	private final static int GET_PROXY = 0;

	private ListView proxylv;
	private ProxyAdapter proxyAdapter;
	/**
	 * Rows shown in the list. Index 0 is a synthetic "don't use proxy" entry, and index i holds
	 * cached or fetched server i-1, so a list position maps straight onto this array.
	 */
	private Entity.ServerObj[] sers = null;
	private LayoutInflater inflater;
	private SystemSettingDALEx ssd;
	private List<ApnManager.MyApnNode> list = null;
	private int count = 0;
	private Handler handler = null;

	/**
	 * Working proxy or enterprise address and ports, seeded from Consts when the activity is
	 * created. onItemClick overwrites them from the chosen server, and ip also seeds the
	 * checkip_tb row that showIp creates.
	 */
	private String ip = Consts.TARGET_ENTERPRICE_IP; // ip
	private int port = Consts.TEST_PORT; // 端口
	private int port2 = Consts.UPLOAD_PORT;
	private int xmppport = Consts.XMPP_PORT;
	private String xmppdomain = Consts.XMPP_HOSTNAME;
	private String multi_server = Consts.MULTI_SERVER;
	private boolean isdl = false;

	/**
	 * isFirst is true when no cached proxy list existed at creation, and execute only rebuilds
	 * sers and posts to the handler in that case. isFaild then records that the fetch gave
	 * nothing, so handleMessage shows the failure toast.
	 */
	private boolean isFirst = false;
	private boolean isFaild = false;

	private TextView show_ip; // 当前显示的ip
	private TextView type_ip; // ip类型
	private EtionDB db = null;
	/**
	 * Shared database handle and cursor, reassigned by showIp and by the change-IP dialog; each
	 * closes the cursor after reading the last row.
	 */
	private Cursor cur = null;
	/**
	 * Gateway type picked in the change-IP dialog: "1" for the multi-tenant row, "0" for the old
	 * gateway row, or null if neither was tapped.
	 */
	private String server_status = null; //当前选择的相应的值,0,1
	private LinearLayout changeIp_layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.proxy_check);
		setTitle(XtionApplication.getInstance().getResources().getString(R.string.ui_nc_setting_agent));
		// The Handler is bound to the thread running onCreate, so a GET_PROXY message sent from
		// execute reaches handleMessage on that thread.
		handler = new Handler(this);

		isFaild = false;

		proxylv = (ListView) findViewById(R.id.proxylv);
		proxylv.setOnItemClickListener(this);
		ssd = new SystemSettingDALEx(AppContext.getContext());
		inflater = LayoutInflater.from(this);

		show_ip = (TextView) findViewById(R.id.showip);
		type_ip = (TextView) findViewById(R.id.type_ip);
		changeIp_layout = (LinearLayout) findViewById(R.id.changeIp_layout);
		changeIp_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChangeIpWindow();
			}
		});
		// Runs before the proxy list is built, so the stored server IP and gateway label, and the
		// Consts addresses they override, are set first.
		showIp();
		// 代理列表缓存
		Entity.ServerObj[] serobjs = ProxyListDALEx.get().getServerobjs();
		// With a cache the list appears at once. For example, three cached servers give a four-row
		// array, with cached server 0 at row 1.
		if (serobjs != null && serobjs.length > 0) {
			isFirst = false;
			sers = new Entity.ServerObj[serobjs.length + 1];

			for (int i = 1; i < sers.length; i++) {
				sers[i] = serobjs[i - 1];
			}
			// Row 0 gets an empty ServerObj whose only field set is the "don't use proxy" label.
			sers[0] = new Entity().new ServerObj();
			sers[0].servername = XtionApplication.getInstance().getResources().getString(R.string.ui_nc_dont_use_agent);

			proxyAdapter = new ProxyAdapter(this, sers);
			proxylv.setAdapter(proxyAdapter);

			// Refreshes the cache table through execute. Because isFirst is false, execute neither
			// rebuilds sers nor posts to the handler, so the new list only shows the next time
			// this screen opens.
			UICore.eventTask(this, this, GET_PROXY, null, null);
		} else {
			isFirst = true;
			// With no cache, this call passes the activity in four roles plus a progress message,
			// and handleMessage builds the list once execute posts GET_PROXY.
			UICore.eventTask(this, this, this, this, GET_PROXY, XtionApplication.getInstance().getResources()
					.getString(R.string.ui_nc_progressMsg), null);
		}
	}

	@Override
	public void execute(int mes, Object obj) {
		switch (mes) {
		case GET_PROXY:
			// Asks the first enterprise server for the server list with request type 6. When it
			// returns null, the second server is asked, with false passed instead of true.
			SystemManagerService sms = new SystemManagerService(Consts.BESTENTERPRISESERVERS_IP_1, Consts.BESTENTERPRISESERVERS_PORT);
			byte multiservertype = 6;
			Entity.ServerObj[] serobjs = null;
			try {
				Object[] objs = sms.getserverlist(AppContext.getInstance().getEAccount(), multiservertype, null, true);
				if (objs == null) {
					SystemManagerService sms1 = new SystemManagerService(Consts.BESTENTERPRISESERVERS_IP_2, Consts.BESTENTERPRISESERVERS_PORT);
					objs = sms1.getserverlist(AppContext.getInstance().getEAccount(), multiservertype, null, false);
				}
				if (objs != null) {
					// The server list is taken from index 4 of the reply array.
					serobjs = (Entity.ServerObj[]) objs[4];
					if (serobjs != null) {
						// 清空代理缓存表并重新缓存
						ProxyListDALEx.get().delete();
						for (int i = 0; i < serobjs.length; i++) {
							Entity.ServerObj so = serobjs[i];
							String test_port = null; // 测速端口
							String xmppPort = null; // xmpp端口
							String xmppDomain = null; // xmpp域名
							// Keys missing from backupfields, or a missing backupfields, are saved as null.
							for (Entity.DictionaryObj dic : so.backupfields != null ? so.backupfields : new Entity.DictionaryObj[0]) {
								// Only these three Itemcode keys are read, and each value is
								// stored as the Itemname text.
								if (dic.Itemcode.equals("proxyspeedport")) {
									test_port = dic.Itemname;
								} else if (dic.Itemcode.equals("proxyxmppport")) {
									xmppPort = dic.Itemname;
								} else if (dic.Itemcode.equals("proxyxmppdomain")) {
									xmppDomain = dic.Itemname;
								}
							}
							ProxyListDALEx.get().save(so.serverip, so.serverport, so.servername, so.servertype, test_port, xmppPort,
									xmppDomain);
						}
					} else {
						// When the reply carries no list, a later visit falls back to the cached
						// servers, while first use marks the fetch as failed.
						if (isFirst) {
							isFaild = true;
						} else {
							serobjs = ProxyListDALEx.get().getServerobjs();
						}
					}
				} else {
					// The same fallback applies when neither server returned a reply.
					if (isFirst) {
						isFaild = true;
					} else {
						serobjs = ProxyListDALEx.get().getServerobjs();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (isFirst) {
					isFaild = true;
				}
			}
			// If the request threw, serobjs is null and isFaild is set on first use. The list then
			// shows only the "no proxy" row, with the failure toast.
			if (isFirst) {
				// Builds the same layout as onCreate: row 0 is the "no proxy" entry and fetched
				// server i sits at row i+1. With no list, only row 0 exists.
				if (serobjs != null) {
					sers = new Entity.ServerObj[serobjs.length + 1];

					for (int i = 1; i < sers.length; i++) {
						sers[i] = serobjs[i - 1];
					}
				} else {
					sers = new Entity.ServerObj[1];
				}
				sers[0] = new Entity().new ServerObj();
				sers[0].servername = XtionApplication.getInstance().getResources().getString(R.string.ui_nc_dont_use_agent);
				// Hands the finished array to handleMessage through the handler instead of setting
				// the adapter here.
				Message message = handler.obtainMessage(GET_PROXY);
				handler.sendMessage(message);
			}
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case GET_PROXY:
			// isFaild is only set on first use, so this toast appears only when no cache existed
			// and the fetch failed or threw.
			if (isFaild) {
				Toast.makeText(this, XtionApplication.getInstance().getResources().getString(R.string.ui_nc_get_agent_list_failure),
						Toast.LENGTH_SHORT).show();
			}
			// When posted from execute, sers holds at least the "no proxy" row, so the adapter is
			// rebuilt.
			if (sers.length > 0) {
				proxyAdapter = new ProxyAdapter(this, sers);
				proxylv.setAdapter(proxyAdapter);
			}
			break;
		}

		// Returning false lets the Handler go on to its own handleMessage as well.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, // 选择代理时调用
			int position, long id) {
		ArrayList<TextView> tx_list = proxyAdapter.getTextViewList();
		ArrayList<ImageView> img_list = proxyAdapter.getImageList();

		// Hides the check mark and the "checking" label on every row the adapter tracks, then the
		// image kept in the list's tag. Only then is the tapped row marked and its check image
		// stored as the new tag.
		for (int i = 0; i < img_list.size(); i++) {
			img_list.get(i).setVisibility(View.INVISIBLE);
			tx_list.get(i).setVisibility(View.INVISIBLE);
		}

		if (adapter.getTag() != null) {
			((ImageView) adapter.getTag()).setVisibility(View.GONE);
		}
		ImageView img_ischecked = (ImageView) view // 勾选标志
				.findViewById(R.id.ischecked);
		img_ischecked.setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.checking)).setVisibility(View.VISIBLE);
		adapter.setTag(img_ischecked);
		// Row 0 is the synthetic "no proxy" entry built in onCreate and execute.
		if (position == 0) {
			Log.v("NetCheck", ip + "----" + multi_server);
			AppContext.getInstance().setProxy(false);
			new ProxyDALEx(this).setIfUseProxy(false);
			// With AppContext.isFuzai set, the address is re-checked through HttpNetUtil and all
			// three ports get 10320. Otherwise the Config.xml copy in the files directory is
			// deleted, a new Consts rebuilds the defaults, and the ports are set to 10352.
			if (AppContext.isFuzai) {
				HttpNetUtil.checkIP();
				Consts.UPLOAD_PORT = 10320;
				Consts.TEST_PORT = 10320;
				Consts.TARGET_UPLOAD_PORT = 10320;
			}else {
				//无负载的时候就使用配置文件的
				File backupConfigFile = new File(AppContext.getContext().getFilesDir(), "Config.xml");
				if (backupConfigFile.exists()) {
					backupConfigFile.delete();
				}
				new Consts(AppContext.getContext()); // 取消代理时还原原服务器地址
				Consts.UPLOAD_PORT = 10352;//针对无负载情况需要设置端口为通用端口
				Consts.TEST_PORT = 10352;
				Consts.TARGET_UPLOAD_PORT = 10352;
			}
			Toast.makeText(this, XtionApplication.getInstance().getResources().getString(R.string.ui_nc_cancel_agent), Toast.LENGTH_SHORT)
					.show();
		} else {
			// position indexes sers directly, so position 3 picks fetched server 2.
			this.ip = sers[position].serverip;
			this.port = sers[position].serverport;
			// Backup fields are matched by the same Itemcode keys that execute caches. A missing
			// or non-numeric port leaves the earlier field value in place.
			for (Entity.DictionaryObj dic : sers[position].backupfields) {
				if (dic.Itemcode.equals("proxyspeedport")) {
					// A non-numeric proxyspeedport or proxyxmppport only keeps the earlier value.
					try {
						port2 = Integer.valueOf(dic.Itemname);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (dic.Itemcode.equals("proxyxmppport")) {
					try {
						xmppport = Integer.valueOf(dic.Itemname);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (dic.Itemcode.equals("proxyxmppdomain")) {
					xmppdomain = dic.Itemname;
				}
			}
			isdl = true;

			// Every enterprise, server, XMPP and load-balancer address constant is pointed at the
			// proxy, so code reading these Consts sees it. The same values are then saved through
			// ProxyDALEx with the proxy flag on.
			Consts.ENTERPRICE_IP = Consts.SERVER_IP = Consts.BESTENTERPRISESERVERS_IP_1 = Consts.BESTENTERPRISESERVERS_IP_2 = Consts.XMPP_IP = ip;
			Consts.ENTERPRICE_PORT = Consts.SERVER_PORT = Consts.PROXY_UP_TEST_PORT = Consts.BESTENTERPRISESERVERS_PORT = port;
			Consts.UPLOAD_PORT = port2;
			Consts.XMPP_PORT = xmppport;
			Consts.XMPP_HOSTNAME = xmppdomain;
			ProxyDALEx pd = new ProxyDALEx(this);
			pd.save(ip, port, true, port2, xmppport, xmppdomain);
			AppContext.getInstance().setProxy(true);
			Toast.makeText(this, XtionApplication.getInstance().getResources().getString(R.string.ui_nc_setting_agent_access_points),
					Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_update_proxy) {
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void preExecute(int mes, Object obj) {
		switch (mes) {
		case GET_PROXY:
			loading(XtionApplication.getInstance().getResources().getString(R.string.ui_nc_loading));
			break;
		}
	}

	@Override
	public void postExecute(Object obj) {
		// The first element of the result array carries the message code as text, for example "0"
		// for GET_PROXY.
		int mes = Integer.parseInt(((Object[]) obj)[0].toString());
		switch (mes) {
		case GET_PROXY:
			// Closes the loading dialog that preExecute opened.
			destroyDialog();
			break;
		}
	}

	// 展示ip
	public void showIp() {
		db = EtionDB.get();
		// Creates checkip_tb on first use and seeds one successful row from ip, the enterprise
		// port and Consts.MULTI_SERVER, so the query below has a row to read.
		if (!db.isTableExits("checkip_tb")) {
			String createTableSql = "CREATE TABLE IF NOT EXISTS checkip_tb(id INTEGER PRIMARY KEY,"
					+ "lvsip1 VARCHAR,lvsip2 VARCHAR,lvsport VARCHAR,esip VARCHAR,esport VARCHAR,issucess VARCHAR,time VARCHAR,xmppip VARCHAR,xmppport VARCHAR,xmpp_servername VARCHAR,mult_server VARCHAR)";
			db.creatTable(createTableSql);
			ContentValues values = new ContentValues();
			values.put("issucess", "true");
			values.put("esip", ip);
			values.put("esport", Consts.TARGET_ENTERPRICE_PORT);
			values.put("mult_server", Consts.MULTI_SERVER);
			values.put("time", Util.getTime(new Date(ConditionUtil.getTimeMillis())) + "");
			db.save("checkip_tb", values);
		}

		// Saved gateway type, with an empty string passed as the default. A blank value falls back
		// to Consts.MULTI_SERVER below.
		String ip_type = ssd.getMultServerType("");
		cur = db.find("select * from checkip_tb where issucess=?", new String[] { "true" });
		// Reads the last row the query returns among those marked successful.
		if (cur.moveToLast()) {
			if (cur.getString(cur.getColumnIndex("esip")) != null) {
				String esip = cur.getString(cur.getColumnIndex("esip"));
				show_ip.setText(esip);
				if (StringUtil.isBlank(ip_type) || ip_type.equals("")) {
					ip_type = Consts.MULTI_SERVER + "";
				}
				// "1" shows the multi-tenant label; any other value, including "0", shows the old
				// gateway label.
				type_ip.setText(ip_type.equals("1") ? XtionApplication.getInstance().getResources().getString(R.string.ui_nc_multi_tenantip) : XtionApplication
						.getInstance().getResources().getString(R.string.ui_nc_old_gatewayip));
				// Unless a proxy is active, every server address constant is overwritten with the
				// stored IP, so what this screen shows is what the app connects to.
				if (!AppContext.getInstance().isProxy()) {
					Consts.ENTERPRICE_IP = esip;
					Consts.SERVER_IP = esip;
					Consts.HEARTBEAT_IP = esip;
					Consts.TARGET_ENTERPRICE_IP = esip;
					Consts.TARGET_SERVER_IP = esip;
					Consts.UPLOAD_IP = esip;
					Consts.TARGET_UPLOAD_IP = esip;
				}
				// Consts.MULTI_SERVER takes the saved type whether or not a proxy is active, for
				// example "0" after the dialog saved the old gateway.
				Consts.MULTI_SERVER = ip_type;
			} else {
				// A row without esip falls back to showing Consts.SERVER_IP.
				show_ip.setText(Consts.SERVER_IP);
				type_ip.setText(String.valueOf(Consts.MULTI_SERVER).equals("1") ? XtionApplication.getInstance().getResources()
						.getString(R.string.ui_nc_multi_tenantip) : XtionApplication.getInstance().getResources().getString(R.string.ui_nc_old_gatewayip));
				Consts.MULTI_SERVER = ip_type;
			}
			cur.close();
		}
	}

	// 修改ip
	public void ChangeIpWindow() {
		View view = inflater.inflate(R.layout.change_ip, null); // 布局
		LinearLayout mult_layout = (LinearLayout) view.findViewById(R.id.mult_layout);
		LinearLayout old_layout = (LinearLayout) view.findViewById(R.id.old_layout);
		final View mul_select = view.findViewById(R.id.mult_select);
		final View old_select = view.findViewById(R.id.old_select);
		final EditText change_ip_text = (EditText) view.findViewById(R.id.change_ip_text);
		change_ip_text.setText(show_ip.getText().toString());
		server_status = null;
		String mult_id;
		// Highlights the current type: the saved one, or Consts.MULTI_SERVER when none is saved.
		// "0" highlights the old gateway row, and any other value highlights the multi-tenant row.
		if(ssd.getMultServerType("").equals("")){
			mult_id = Consts.MULTI_SERVER;
		}else{
			mult_id = ssd.getMultServerType("");
		}
		if (mult_id.equals("0")) {
			old_select.setBackgroundColor(Color.BLUE);
			mul_select.setBackgroundColor(0xffdadada);
		} else {
			mul_select.setBackgroundColor(Color.BLUE);
			old_select.setBackgroundColor(0xffdadada);
		}
		// Each row tap swaps the highlight and records the choice in server_status.
		mult_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mul_select.setBackgroundColor(Color.BLUE);
				old_select.setBackgroundColor(0xffdadada);
				server_status = "1";
			}
		});
		old_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				old_select.setBackgroundColor(Color.BLUE);
				mul_select.setBackgroundColor(0xffdadada);
				server_status = "0";
			}
		});

		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle(XtionApplication.getInstance().getResources().getString(R.string.ui_nc_modify_ip))
				.setView(view)
				.setPositiveButton(XtionApplication.getInstance().getResources().getString(R.string.ui_nc_ensure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String change_ip = change_ip_text.getText().toString();
						String type;
						// server_status is reset each time this dialog opens, so only a gateway
						// tapped in this opening is used here.
						if(server_status == null){
							type = ssd.getMultServerType("" + Consts.MULTI_SERVER);
						}else{
							type = server_status;
						}

						// Under isFuzai, the load-balancer addresses are restored from their
						// TARGET_ copies, with only type "0" also restoring the second one. The IP
						// check timer is then cancelled and started again.
						if (AppContext.isFuzai) {
							if (type.equals("1")) {
								Consts.BESTENTERPRISESERVERS_IP_1 = Consts.TARGET_BESTENTERPRISESERVERS_IP_1;
							} else {
								Consts.BESTENTERPRISESERVERS_IP_1 = Consts.TARGET_BESTENTERPRISESERVERS_IP_1;
								Consts.BESTENTERPRISESERVERS_IP_2 = Consts.TARGET_BESTENTERPRISESERVERS_IP_2;
							}
							ConditionUtil.cancelTimer();
							ConditionUtil.startCheckIp();
						}
						// An empty IP or a null type shows a toast and calls dialogUnDismiss
						// instead of saving.
						if (!change_ip.equals("") && change_ip != null && type != null) {
							db = EtionDB.get();
							if (db.isTableExits("checkip_tb")) {
								cur = db.find("select * from checkip_tb where issucess=?", new String[] { "true" });
								if (cur.moveToLast()) {
									// Appends a new successful row rather than updating one, and
									// writes lvsip2 only for type "0". This row's esip is what
									// showIp reads next.
									if (cur.getString(cur.getColumnIndex("esip")) != null || Consts.SERVER_IP != null) {
										ContentValues value = new ContentValues();
										value.put("issucess", "true");
										value.put("esip", change_ip);
										value.put("mult_server", type);
										value.put("lvsip1", Consts.BESTENTERPRISESERVERS_IP_1);
										if (type.equals("0")) {
											value.put("lvsip2", Consts.BESTENTERPRISESERVERS_IP_2);
										}
										value.put("lvsport", Consts.TARGET_BESTENTERPRISESERVERS_PORT);
										value.put("esport", Consts.TARGET_ENTERPRICE_PORT);
										value.put("time", Util.getTime(new Date(ConditionUtil.getTimeMillis())) + "");
										db.save("checkip_tb", value);
									}
									cur.close();
									// The type is saved before showIp, so the label and
									// Consts.MULTI_SERVER use the new value. The address constants
									// are then also set directly, unless a proxy is active.
									ssd.saveMultServerType(type);
									showIp();
									if (!AppContext.getInstance().isProxy()) {
										Consts.ENTERPRICE_IP = change_ip;
										Consts.SERVER_IP = change_ip;
										Consts.HEARTBEAT_IP = change_ip;
										Consts.TARGET_ENTERPRICE_IP = change_ip;
										Consts.TARGET_SERVER_IP = change_ip;
										Consts.UPLOAD_IP = change_ip;
										Consts.TARGET_UPLOAD_IP = change_ip;
									}
								}
							}
							dialogDismiss(dialog);
						} else {
							Toast.makeText(NetCheck.this, XtionApplication.getInstance().getResources().getString(R.string.ui_nc_select_gateway_and_input_ip),
									Toast.LENGTH_LONG).show();
							dialogUnDismiss(dialog);
						}

					}
				}).setNegativeButton(XtionApplication.getInstance().getResources().getString(R.string.ui_nc_cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialogDismiss(dialog);
					}
				}).setNeutralButton(XtionApplication.getInstance().getResources().getString(R.string.ui_nc_default), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the confirmation dialog for the default settings and dismisses
						// this one.
						renewIpWindow();
						dialogDismiss(dialog);
					}
				}).create();
		dialog.show();
	}

	public void renewIpWindow() {
		Dialog dialog = new AlertDialog.Builder(this) // 恢复默认ip
				.setTitle(XtionApplication.getInstance().getResources().getString(R.string.ui_nc_ip_setting))
				.setMessage(XtionApplication.getInstance().getResources().getString(R.string.ui_nc_use_default_ip))
				.setPositiveButton(XtionApplication.getInstance().getResources().getString(R.string.ui_nc_ensure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clears the saved type, drops checkip_tb and rebuilds the Consts
						// defaults. Resetting ip before showIp lets showIp recreate the table
						// seeded with the default address.
						ssd.saveMultServerType("");
						db = EtionDB.get();
						db.deleteTable("checkip_tb");
						new Consts(AppContext.getContext()); // 还原原服务器地址
						ip = Consts.TARGET_ENTERPRICE_IP;
						showIp();
					}
				}).setNegativeButton(XtionApplication.getInstance().getResources().getString(R.string.ui_nc_cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		dialog.show();
	}

	// 让对话框消失
	public void dialogDismiss(DialogInterface dialog) {
		// Uses reflection to look up the private mShowing field on the superclass of the dialog's
		// runtime class and writes true into it. Any failure, such as a missing field, is printed
		// and ignored.
		Field field;
		try {
			field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 让对话框不消失
	public void dialogUnDismiss(DialogInterface dialog) {
		// Uses the same reflection as dialogDismiss but writes false into mShowing. The change-IP
		// dialog calls it when its input is rejected.
		Field field;
		try {
			field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
