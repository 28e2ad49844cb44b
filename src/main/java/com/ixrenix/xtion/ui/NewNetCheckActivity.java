/*
 * Lets the user pick an enterprise server address from resource arrays and a gateway type ("1" for
 * multi-tenant, "0" for old gateway), and saves each choice as a row in the checkip_tb table. It
 * also copies the choice into static Consts fields that the rest of the app reads. onCreate wires
 * the views, then calls showIp, which loads the last successful row, before initialIpList, which
 * preselects the list entry matching the shown IP. Confirm writes a new row, updates Consts and
 * closes the screen; restore default drops the table and rebuilds it from Consts defaults. A proxy
 * path fetches a server list in execute, reports failure through the handler, and applies a tapped
 * proxy entry in onItemClick.
 */
package com.ixrenix.xtion.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.dalex.ProxyDALEx;
import com.ixrenix.xtion.dalex.ProxyListDALEx;
import com.ixrenix.xtion.dalex.SystemSettingDALEx;
import com.ixrenix.xtion.ui.adapter.ChangeIpAdapter;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.HttpNetUtil;
import com.ixrenix.xtion.util.PostExecuteEvent;
import com.ixrenix.xtion.util.PreExecuteEvent;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.Util;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.protocol.SystemManagerService;
import ixrenix.software.model.Entity;

public class NewNetCheckActivity extends BasicSherlockActivity implements Handler.Callback,PostExecuteEvent,PreExecuteEvent,AdapterView.OnItemClickListener,View.OnClickListener,ChangeIpAdapter.IpChangeListener{

	/**
	 * Message code shared by preExecute, execute, postExecute and handleMessage for the proxy list
	 * request.
	 */
	private static final int GET_PROXY = 0;
	private SystemSettingDALEx ssd;
	private LayoutInflater inflater;
	private TextView show_ip, type_ip;
	private ProxyAdapter proxyAdapter;
	private RadioGroup gatewayType;
	private Button restoreDefaultBtn,confirmBtn;
	private ListView mChangeIpList;
	/**
	 * Proxy entries as built by execute: index 0 is a placeholder "no proxy" entry, so a list
	 * position in onItemClick maps directly to an index here.
	 */
	private Entity.ServerObj[] sers = null;
	private Handler handler = null;
	/**
	 * These fields copy the Consts values that hold when the activity object is created; later
	 * changes to Consts do not reach them until renewIpWindow reassigns ip and ePort.
	 */
	private String ip = Consts.TARGET_ENTERPRICE_IP; //local ip
	private int ePort = Consts.ENTERPRICE_PORT; //local port
	private int port = Consts.TEST_PORT; //proxy port
	private int port2 = Consts.UPLOAD_PORT; //proxy upload port
	private int xmppport = Consts.XMPP_PORT;
	private String xmppdomain = Consts.XMPP_HOSTNAME;
	private String multi_server = Consts.MULTI_SERVER;  //yes or no
	private boolean isdl = false;
	private LinearLayout changeIp_layout;
	private ChangeIpAdapter mChangeIpAdapter = null;
	private int mCurrentIpPosition;

	//初始化参数
	private boolean isFirst = false;
	/**
	 * Set by execute when the proxy list cannot be fetched, and read by handleMessage to decide
	 * whether to show the failure toast.
	 */
	private boolean isFaild = false;
	private EtionDB db = null;
	private Cursor cur = null;
	/**
	 * Gateway type chosen on this screen, either "1" or "0"; while it is null, the confirm button
	 * falls back to the stored setting.
	 */
	private String server_status = null;

	/**
	 * The three arrays are parallel, so the same index names one server. initialIpList indexes
	 * eIps by the eNames count, so all three arrays are expected to have the same length.
	 */
	private String[] eNames = null;
	private String[] eIps = null;
	private String[] ePorts = null;

	private String mChangeIp = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.proxy_check_2);

		setTitle(XtionApplication.getInstance().getResources().getString(R.string.ui_nnc_setting_server));
		handler = new Handler(this);
		isFaild = false;
		ssd = new SystemSettingDALEx(AppContext.getContext());

		inflater = LayoutInflater.from(this);
		//切换
		show_ip = (TextView) findViewById(R.id.showip);

		type_ip = (TextView) findViewById(R.id.type_ip);
		gatewayType = (RadioGroup) findViewById(R.id.gateway_type);
		// Each radio choice records its type code in server_status. The default branch shows the
		// old-gateway text but leaves server_status unchanged.
		gatewayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.multi_server:
					server_status = "1";
					type_ip.setText(XtionApplication.getInstance().getResources().getString(R.string.ui_nnc_multi_tenant));
					break;
				case R.id.old_gateway:
					server_status = "0";
					type_ip.setText(XtionApplication.getInstance().getResources().getString(R.string.ui_nnc_old_gateway));
					break;
				default:
					type_ip.setText(XtionApplication.getInstance().getResources().getString(R.string.ui_nnc_old_gateway));
					break;
				}
			}

		});

		changeIp_layout = (LinearLayout) findViewById(R.id.changeIp_layout);
		// showIp must run before initialIpList, because initialIpList reads the text of show_ip to
		// find which entry to preselect.
		showIp();

		mChangeIpList = (ListView) findViewById(R.id.change_ip_list);
		initialIpList();

		restoreDefaultBtn = (Button)findViewById(R.id.btn_restore_default);
		restoreDefaultBtn.setOnClickListener(this);
		confirmBtn = (Button)findViewById(R.id.btn_confirm);
		confirmBtn.setOnClickListener(this);

	}
	@Override
	public void OnIpChanged(int position) {
		// Also stores the position, because confirm uses mCurrentIpPosition to look up the port in
		// ePorts and the name in eNames.
		mChangeIp = eIps[position];
		show_ip.setText(mChangeIp);
		mCurrentIpPosition = position;
	}

	@Override
	public void execute(int mes, Object obj) {
		switch (mes) {
		case GET_PROXY:
			// Asks the first list server for the proxy list. If the result is null, it asks the
			// second server, passing false as the last argument instead of true.
			SystemManagerService sms = new SystemManagerService(
					Consts.BESTENTERPRISESERVERS_IP_1,
					Consts.BESTENTERPRISESERVERS_PORT);
			Object[] objs;
			Entity.ServerObj[] serobjs = null;
			try {
				objs = sms.getserverlist(
						AppContext.getInstance().getEAccount(), 6, null, true);

				if (objs == null) {
					sms = new SystemManagerService(
							Consts.BESTENTERPRISESERVERS_IP_2,
							Consts.BESTENTERPRISESERVERS_PORT);
					objs = sms.getserverlist(AppContext.getInstance()
							.getEAccount(), 6, null, false);
				}
				if (objs != null) {
					// Element 4 of the result array holds the server entries.
					serobjs = (Entity.ServerObj[]) objs[4];
					if (serobjs != null) {
						// The cached list is cleared before the fresh entries are saved, so the
						// cache holds only the latest response.
						ProxyListDALEx.get().delete();
						// save server object locally
						for (int i = 0; i < serobjs.length; i++) {
							Entity.ServerObj so = serobjs[i];
							Entity.DictionaryObj[] backupfields = so.backupfields;
							String test_port = null;
							String xmppPort = null;
							String xmppDomain = null;
							// A null backupfields is treated as empty, so that entry is saved with
							// a null test port, XMPP port and domain.
							for (Entity.DictionaryObj dic : backupfields != null ? backupfields : new Entity.DictionaryObj[0]) {
								if (dic.Itemcode.equals("proxyspeedport")) {
									test_port = dic.Itemname;
								} else if (dic.Itemcode.equals("proxyxmppport")) {
									xmppPort = dic.Itemname;
								} else if (dic.Itemcode.equals("proxyxmppdomain")) {
									xmppDomain = dic.Itemname;
								}
							}
							ProxyListDALEx.get().save(so.serverip,
									so.serverport, so.servername, so.servertype,
									test_port, xmppPort, xmppDomain);
						}
					} else {
						// With no list from the server, a first load counts as a failure;
						// otherwise the previously cached entries are used.
						if (isFirst) {
							isFaild = true;
						} else {
							serobjs = ProxyListDALEx.get().getServerobjs();
						}
					}
				} else {
					if (isFirst) {
						isFaild = true;
					} else {
						serobjs = ProxyListDALEx.get().getServerobjs();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception marks a failure, even if serobjs already holds entries.
				isFaild = true;
			}
			// sers is rebuilt and the handler notified only when isFirst is set. For example,
			// three fetched servers give sers of length 4, with sers[1..3] holding serobjs[0..2]
			// and sers[0] the "no proxy" entry.
			if (isFirst) {
				if (serobjs != null) {
					sers = new Entity.ServerObj[serobjs.length + 1];
					for (int i = 1; i < sers.length; i++) {
						sers[i] = serobjs[i - 1];
					}
				} else {
					sers = new Entity.ServerObj[1];
				}
				sers[0] = (new Entity()).new ServerObj();
				sers[0].servername = XtionApplication.getInstance().getResources().getString(R.string.ui_nnc_dont_use_agent);
				// Posting through the handler runs the toast on the looper of the thread that
				// created the handler in onCreate.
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
			if (isFaild) {
				Toast.makeText(this, XtionApplication.getInstance().getResources().getString(R.string.ui_nnc_get_agent_list_fail), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
		// Returning false lets the Handler run its own handleMessage as well.
		return false;
		}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// Hides every row's check mark and "checking" text before showing them on the tapped row.
		// The image and text lists are walked with the same index.
		ArrayList<TextView> tx_list = proxyAdapter.getTextViewList();
		ArrayList<ImageView> img_list = proxyAdapter.getImageList();
		for (int i = 0; i < img_list.size(); i++) {
			img_list.get(i).setVisibility(View.INVISIBLE);
			tx_list.get(i).setVisibility(View.INVISIBLE);
		}
		// The adapter tag holds the check image shown last, so it is hidden and then replaced by
		// the image of the newly tapped row.
		if (adapter.getTag() != null) {
			((ImageView) adapter.getTag()).setVisibility(View.GONE);
		}
		ImageView img_ischecked = (ImageView) view
				.findViewById(R.id.ischecked);
		img_ischecked.setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.checking)).setVisibility(View.VISIBLE);
		adapter.setTag(img_ischecked);
		// Position 0 is the "no proxy" entry: it turns the proxy off both in AppContext and in
		// ProxyDALEx.
		if (position == 0) {
			Log.v("NetCheck", ip + "----" + multi_server);
			AppContext.getInstance().setProxy(false);
			new ProxyDALEx(this).setIfUseProxy(false);
			// When isFuzai is set, the IP check is rerun and the three ports get one fixed value.
			// Otherwise Config.xml is deleted from the app files directory and Consts is
			// constructed again before a different fixed value is set, so these port assignments
			// come after whatever that constructor sets.
			if(AppContext.isFuzai){
				HttpNetUtil.checkIP();
				Consts.UPLOAD_PORT = 10320;
				Consts.TEST_PORT = 10320;
				Consts.TARGET_UPLOAD_PORT = 10320;
			}else{
				File backupConfigFile = new File(AppContext.getContext()
						.getFilesDir(), "Config.xml");
				if (backupConfigFile.exists()) {
					backupConfigFile.delete();
				}
				new Consts(AppContext.getContext());
				Consts.UPLOAD_PORT = 10352;
				Consts.TEST_PORT = 10352;
				Consts.TARGET_UPLOAD_PORT = 10352;
			}
			
			Toast.makeText(this, XtionApplication.getInstance().getResources().getString(R.string.ui_nnc_cancel_agent), Toast.LENGTH_SHORT).show();
		} else {
			// For a proxy entry, the IP and port come from the entry, and its backup fields
			// override the upload port, XMPP port and XMPP domain. A bad XMPP port keeps the
			// earlier value, while proxyspeedport is parsed outside any try block.
			this.ip = sers[position].serverip;
			this.port = sers[position].serverport;
			for (Entity.DictionaryObj dic : sers[position].backupfields) {
				if (dic.Itemcode.equals("proxyspeedport"))
					port2 = Integer.valueOf(dic.Itemname);
				else if (dic.Itemcode.equals("proxyxmppport")) {
					try {
						xmppport = Integer.valueOf(dic.Itemname);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (dic.Itemcode.equals("proxyxmppdomain"))
					xmppdomain = dic.Itemname;
			}
			isdl = true;
			// The same proxy IP and port are written into every server, LVS and XMPP endpoint in
			// Consts, so all traffic goes through the chosen proxy.
			String ip = this.ip;
			Consts.ENTERPRICE_IP = ip;
			Consts.SERVER_IP = ip;
			Consts.BESTENTERPRISESERVERS_IP_1 = ip;
			Consts.BESTENTERPRISESERVERS_IP_2 = ip;
			Consts.XMPP_IP = ip;
			int port = this.port;
			Consts.ENTERPRICE_PORT = port;
			Consts.SERVER_PORT = port;
			Consts.PROXY_UP_TEST_PORT = port;
			Consts.BESTENTERPRISESERVERS_PORT = port;
			Consts.UPLOAD_PORT = port2;
			Consts.XMPP_PORT = xmppport;
			Consts.XMPP_HOSTNAME = xmppdomain;
			ProxyDALEx pd = new ProxyDALEx(this);
			// The proxy settings are saved with the use-proxy flag set to true, matching the
			// setProxy(true) call that follows.
			pd.save(this.ip, this.port, true, port2, xmppport, xmppdomain);
			AppContext.getInstance().setProxy(true);
			Toast.makeText(this, XtionApplication.getInstance().getResources().getString(R.string.ui_nnc_setting_agent_access_ponits), Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_restore_default){
			renewIpWindow();
		}
		if(v.getId() == R.id.btn_confirm){
			String change_ip = show_ip.getText().toString();
			// The port is parsed from ePorts at the current position; for example, a selection at
			// position 2 uses ePorts[2]. A non-numeric entry throws NumberFormatException.
			ePort = Integer.parseInt(ePorts[mCurrentIpPosition]);
			String type = null;
			// When the radio group was never touched, the type comes from the stored setting, with
			// Consts.MULTI_SERVER passed as the argument.
			if(server_status == null){
				type = ssd.getMultServerType(Consts.MULTI_SERVER);
			}else{
				type = server_status;
			}
			//在设置服务器时，如果当前版本是斧战兵器则需要在自检时验证是否使用多租户
			if(AppContext.isFuzai){
				// Both branches set LVS IP 1 from its target value, and only the old-gateway
				// branch also sets IP 2. The timer is cancelled before the check restarts, so the
				// check runs with these new values.
				if(type.equals("1")){
					Consts.BESTENTERPRISESERVERS_IP_1 = Consts.TARGET_BESTENTERPRISESERVERS_IP_1;
				}else{
					Consts.BESTENTERPRISESERVERS_IP_1 = Consts.TARGET_BESTENTERPRISESERVERS_IP_1;
					Consts.BESTENTERPRISESERVERS_IP_2 = Consts.TARGET_BESTENTERPRISESERVERS_IP_2;
				}
				ConditionUtil.cancelTimer();
				//给自检赋值完成后，执行自检运动
				ConditionUtil.startCheckIp();
			}

			if(change_ip.equals("") || change_ip == null || type == null){
				Toast.makeText(this, XtionApplication.getInstance().getResources().getString(R.string.ui_nnc_select_gateway_and_input_ip), Toast.LENGTH_LONG).show();
			}else{
				db = EtionDB.get();
				//记录数据
				if(db.isTableExits("checkip_tb")){
					cur = db.find("select * from checkip_tb where issucess=?", new String[]{"true"});
					if(cur.moveToLast()){
		    		// Passes if the last successful row has an esip or if Consts.SERVER_IP is
		    		// non-null.
		    		if(cur.getString(cur.getColumnIndex("esip")) != null || Consts.SERVER_IP != null){
		    			ContentValues value = new ContentValues();
		    			value.put("issucess", "true");
		    			value.put("esip", change_ip);
		    			value.put("mult_server", type);
		    			value.put("lvsip1", Consts.BESTENTERPRISESERVERS_IP_1);
		    			// lvsip2 is recorded only for the old gateway type "0", matching the IP_2
		    			// assignment above.
		    			if(type.equals("0")){
		    				value.put("lvsip2", Consts.BESTENTERPRISESERVERS_IP_2);
		    			}
		    			value.put("lvsport", Consts.TARGET_BESTENTERPRISESERVERS_PORT);
		    			value.put("esport", ePort);
		    			value.put("time", ""+Util.getTime(new Date(ConditionUtil.getTimeMillis())));
		    			db.save("checkip_tb", value);
		    		}
					cur.close();
					// The toast names the entry at mCurrentIpPosition, not the typed text, so it
					// matches the list selection.
					Toast.makeText(this, XtionApplication.getInstance().getResources().getString(R.string.ui_nnc_ip_change) + eNames[mCurrentIpPosition] + "(" + eIps[mCurrentIpPosition] + XtionApplication.getInstance().getResources().getString(R.string.ui_nnc_gateway_type) + (type.equals("1") ? XtionApplication.getInstance().getResources().getString(R.string.ui_nnc_multi_tenant) : XtionApplication.getInstance().getResources().getString(R.string.ui_nnc_old_gateway)), Toast.LENGTH_SHORT).show();
					//不使用代理服务器，则将ip和servertype设定
					if(!AppContext.getInstance().isProxy()){

					Consts.ENTERPRICE_IP = change_ip;
					Consts.SERVER_IP = change_ip;
					Consts.HEARTBEAT_IP = change_ip;
					Consts.TARGET_ENTERPRICE_IP = change_ip;
					Consts.TARGET_SERVER_IP = change_ip;
					Consts.UPLOAD_IP = change_ip;
					Consts.TARGET_UPLOAD_IP = change_ip;

					Consts.SERVER_PORT = ePort;
					Consts.HEARTBEAT_PORT = ePort;
					Consts.TARGET_ENTERPRICE_PORT = ePort;
					Consts.TARGET_SERVER_PORT = ePort;
					}
					Consts.MULTI_SERVER = type;
					
					finishActivity();
				}
				}
			}
		}
	}

	private void finishActivity(){
		finish();
	}
	
	@Override
	public void preExecute(int mes, Object obj) {
		switch (mes) {
		case GET_PROXY:
			loading("加载中...");
			break;
		}
	}

	@Override
	public void postExecute(Object obj) {
		// Expects obj to be an Object[] whose first element's string form is the message code.
		int mes = Integer.parseInt(((Object[]) obj)[0].toString());
		switch (mes) {
		case GET_PROXY:
			destroyDialog();
			break;
		}
	}

	private void initialIpList(){
		Resources res = getResources();
		eNames = res.getStringArray(R.array.enames);
		eIps = res.getStringArray(R.array.eips);
		ePorts = res.getStringArray(R.array.eports);

		int lastSetIpPosition = 0;
		String eIp = show_ip.getText().toString();
		List<String> eNameIpList = new ArrayList<String>();
		for(int i = 0; i < eNames.length; i++){
			if(eIp.equals(eIps[i])) {
				lastSetIpPosition = i;
				mCurrentIpPosition = i;
			}

			eNameIpList.add(eNames[i] + "(" + eIps[i] + ")");
		}

		mChangeIpAdapter = new ChangeIpAdapter(this,eNameIpList,lastSetIpPosition);
		mChangeIpList.setAdapter(mChangeIpAdapter);
		mChangeIpAdapter.setIpChangedListener(this);
		// A row click changes only the shown IP; mCurrentIpPosition is updated through OnIpChanged
		// from the adapter.
		mChangeIpList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mChangeIp = eIps[position];
				show_ip.setText(mChangeIp);
			}
		});
	}

	/**
	 * On first use, creates checkip_tb with a seed row from the ip and ePort fields. It then shows
	 * the last successful row and, unless a proxy is in use, copies its IP into the Consts address
	 * fields.
	 */
	public void showIp(){
		db = EtionDB.get();
		//记录数据
		if(!db.isTableExits("checkip_tb")){
			String sql = "CREATE TABLE IF NOT EXISTS checkip_tb(id INTEGER PRIMARY KEY,"
		           + "lvsip1 VARCHAR,"
		           + "lvsip2 VARCHAR,"
		           + "lvsport VARCHAR,"
		           + "esip VARCHAR,"
		           + "esport VARCHAR,"
		           + "issucess VARCHAR,"
		           + "time VARCHAR,"
		           + "xmppip VARCHAR,"
		           + "xmppport VARCHAR,"
		           + "xmpp_servername VARCHAR,"
		           + "mult_server VARCHAR"
		           + ")";
			db.creatTable(sql);
			ContentValues values = new ContentValues();
			values.put("issucess", "true");
			values.put("esip", ip);
			values.put("esport", ePort);
			values.put("mult_server", Consts.MULTI_SERVER);
			values.put("time", ""+Util.getTime(new Date(ConditionUtil.getTimeMillis())));
			db.save("checkip_tb", values);
		}
		// Default type from the stored setting, used when the row's esip is null.
		String ip_type = ssd.getMultServerType("");
		cur = db.find("select * from checkip_tb where issucess=?", new String[]{"true"});
		ContentValues values;
		// The last successful row sets the shown IP and, unless a proxy is in use, overwrites the
		// static server addresses, so the saved choice takes effect when this screen opens.
		if(cur.moveToLast()){
			if(cur.getString(cur.getColumnIndex("esip")) != null){
				String esip = cur.getString(cur.getColumnIndex("esip"));
				ip_type = cur.getString(cur.getColumnIndex("mult_server"));
				show_ip.setText(esip);
				// A blank mult_server in the row falls back to the stored setting.
				if(StringUtil.isBlank(ip_type) || ip_type.equals("")){
					ip_type = ssd.getMultServerType("");
				}
				type_ip.setText(ip_type.equals("1") ? XtionApplication.getInstance().getResources().getString(R.string.ui_nnc_multi_tenant) : XtionApplication.getInstance().getResources().getString(R.string.ui_nnc_old_gateway));
				// Checking a radio button also fires the change listener, which sets server_status
				// again.
				gatewayType.check((ip_type.equals("1")) ? R.id.multi_server : R.id.old_gateway);

				//更新IP地址为最新上次设置的ip（使用代理服务器时不改）
				if(!AppContext.getInstance().isProxy()){
				Consts.ENTERPRICE_IP = esip;
				Consts.SERVER_IP = esip;
				Consts.HEARTBEAT_IP = esip;
				Consts.TARGET_ENTERPRICE_IP = esip;
				Consts.TARGET_SERVER_IP = esip;
				Consts.UPLOAD_IP = esip;
				Consts.TARGET_UPLOAD_IP = esip;
				}
				Consts.MULTI_SERVER = ip_type;
			}else{
				// A row without esip shows Consts.SERVER_IP. The label follows
				// Consts.MULTI_SERVER, while the radio button and the new MULTI_SERVER value
				// follow the stored setting.
				show_ip.setText(Consts.SERVER_IP);
				type_ip.setText((String.valueOf(Consts.MULTI_SERVER).equals("1")) ? XtionApplication.getInstance().getResources().getString(R.string.ui_nnc_multi_tenant) : XtionApplication.getInstance().getResources().getString(R.string.ui_nnc_old_gateway));
				gatewayType.check((ip_type.equals("1")) ? R.id.multi_server : R.id.old_gateway);

				Consts.MULTI_SERVER = ip_type;
			}
			// Recording the loaded type lets confirm use it when the user never touches the radio
			// group.
			server_status = ip_type;
			cur.close();
		}else{
			// With no successful row, a seed row is saved and showIp calls itself once more. The
			// second call finds that row and takes the branch above.
			values = new ContentValues();
			values.put("issucess", "true");
			values.put("esip", ip);
			values.put("esport", ePort);
			values.put("mult_server", Consts.MULTI_SERVER);
			values.put("time", ""+Util.getTime(new Date(ConditionUtil.getTimeMillis())));
			db.save("checkip_tb", values);
			cur.close();
			showIp();
		}
	}

	/**
	 * Asks before restoring defaults. Confirming clears the stored type, drops checkip_tb and
	 * reconstructs Consts. It then resets ip and ePort from Consts and calls showIp, which
	 * rebuilds the table with a default row.
	 */
	public void renewIpWindow(){
		Dialog dialog = new AlertDialog.Builder(this).setTitle(XtionApplication.getInstance().getResources().getString(R.string.ui_nnc_ip_setting)).setMessage(XtionApplication.getInstance().getResources().getString(R.string.ui_nnc_restore_default_ip))
				.setPositiveButton(XtionApplication.getInstance().getResources().getString(R.string.ui_nnc_ensure), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						ssd.saveMultServerType("");
						db = EtionDB.get();
						db.deleteTable("checkip_tb");
						new Consts(AppContext.getContext());
						ip = Consts.TARGET_ENTERPRICE_IP;
						ePort = Consts.ENTERPRICE_PORT;
						showIp();

						// Moves the list selection to the entry whose IP equals the restored
						// default, the last match winning. If none matches, the selection and
						// position stay as they were.
						for(int i = 0; i < eNames.length; i++){
							if(ip.equals(eIps[i])) {
								mChangeIpAdapter.setItemChecked(i);
								mCurrentIpPosition = i;
							}
						}
					}
				})
				.setNegativeButton(XtionApplication.getInstance().getResources().getString(R.string.ui_nnc_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create();// 创建
		// 显示对话框
		dialog.show();
	}

}
