/*
 * Adapter for a list of proxy servers. Each row shows a name and is marked when its IP and port
 * match the configured server, or when it is row 0 and no proxy is in use. Rows after the first
 * offer a button that starts a CheckNet task, which times a download and a 100 KB upload against
 * that server and shows a combined figure in the row's speed bar. Each getView call also appends
 * the row's check image and label to lists exposed through getImageList and getTextViewList.
 */
package com.ixrenix.xtion.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;

import java.util.ArrayList;
import java.util.Arrays;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.TestNetManager;
import ixrenix.software.model.Entity;

public class ProxyAdapter extends BaseAdapter {
	private Context context;
	private Entity.ServerObj[] sers;
	private ArrayList<ImageView> img_list;
	private ArrayList<TextView> tx_list;
	private LayoutInflater layoutInflater;
	public ProxyAdapter(Context context,Entity.ServerObj[] sers) {
		this.context=context;
		this.sers=sers;
		img_list=new ArrayList<ImageView>();
		tx_list=new ArrayList<TextView>();
		layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		// A null array yields an empty list.
		return sers==null?0:sers.length;
	}

	@Override
	public Object getItem(int position) {
		
		return sers[position];
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView = layoutInflater.inflate(R.layout.proxy_listitem, parent,false);
		}
		final ImageView img_ischecked=(ImageView) convertView.findViewById(R.id.ischecked);
		final TextView proxy_name=(TextView) convertView.findViewById(R.id.proxy_name);
		final TextView checking=(TextView) convertView.findViewById(R.id.checking);
		final ProgressBar update_proxy=(ProgressBar) convertView.findViewById(R.id.update_proxy);
		final TextView btn_update_proxy=(TextView) convertView.findViewById(R.id.btn_update_proxy);
		final LinearLayout speed_proxy=(LinearLayout) convertView.findViewById(R.id.speed_proxy);
		final ProgressBar progress_speed=(ProgressBar) convertView.findViewById(R.id.progress_speed);
		
		// Final copy so the click listener can pick this row's server after getView returns.
		final int n=position;
		proxy_name.setText(sers[position].servername);
		// Row 0 gets no test button; it is the row marked when proxying is off.
		if(position==0){
			btn_update_proxy.setVisibility(View.INVISIBLE);
		}else{
			btn_update_proxy.setVisibility(View.VISIBLE);
			btn_update_proxy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					btn_update_proxy.setVisibility(View.GONE);
					update_proxy.setVisibility(View.VISIBLE);
					new CheckNet(btn_update_proxy,update_proxy,speed_proxy,progress_speed,sers[n]).execute();
				}
			});
		}
		
		//代理列表中判断出当前使用的代理是哪个并做出标记，若没有指定代理，则默认为系统代理
		if (sers[position]!=null&&
				Consts.SERVER_IP!=null&&Consts.SERVER_IP.equals(sers[position].serverip)
				&&
				Consts.SERVER_PORT==sers[position].serverport) {
			img_ischecked.setVisibility(View.VISIBLE);
			checking.setVisibility(View.VISIBLE);
		}else {
			img_ischecked.setVisibility(View.INVISIBLE);
			checking.setVisibility(View.INVISIBLE);
		}
		
		//判断当前是否使用代理
		if (!AppContext.getInstance().isProxy()) {//不使用代理
			// Runs after the IP and port check, so with proxying off row 0 is marked even when no
			// entry matched.
			if (position==0) {
				img_ischecked.setVisibility(View.VISIBLE);
				checking.setVisibility(View.VISIBLE);
			}
		}
		
		// Appended on each getView call, including calls that reuse a recycled row view.
		img_list.add(img_ischecked);
		tx_list.add(checking);
		
		return convertView;
	}
	public ArrayList<ImageView> getImageList(){
		return this.img_list;
	}
	public ArrayList<TextView> getTextViewList(){
		return this.tx_list;
	}
	/**
	 * getNetDes runs off the UI thread; onPostExecute then hides the spinner, restores the button
	 * and shows the speed bar.
	 */
	class CheckNet extends AsyncTask<Void, Void, Double>{
		private TextView btn_update_proxy;
		private ProgressBar update_proxy;
		private LinearLayout speed_proxy;
		private ProgressBar progress_speed;
		private String ip;
		private int port;
		public CheckNet(TextView btn_update_proxy,ProgressBar update_proxy,LinearLayout speed_proxy,ProgressBar progress_speed,Entity.ServerObj sers) {
			this.btn_update_proxy=btn_update_proxy;
			this.update_proxy=update_proxy;
			this.speed_proxy=speed_proxy;
			this.progress_speed=progress_speed;
			ip=sers.serverip;
			port=sers.serverport;
			// This is a static field. Each new CheckNet overwrites it; getNetDes uses this task's
			// own port for the upload test.
			Consts.PROXY_UP_TEST_PORT=sers.serverport;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Double doInBackground(Void... params) {
			return getNetDes(ip,port);
		}

		@Override
		protected void onPostExecute(Double result) {
			super.onPostExecute(result);
			update_proxy.setVisibility(View.GONE);
			btn_update_proxy.setVisibility(View.VISIBLE);
			if (0==result&&-1==result) {
				speed_proxy.setVisibility(View.VISIBLE);
				Animation proxy_anim_in=AnimationUtils.loadAnimation(context, R.anim.proxy_anim_in);
				speed_proxy.startAnimation(proxy_anim_in);
				progress_speed.setProgress(0);
			}else{
				// Keeps the integer part of the decimal text and divides it by 40; 1234.56 gives
				// "1234" and a progress of 30, while 0 or -1 both give 0.
				String per=result.toString().split("\\.")[0];
				//测试网速
				speed_proxy.setVisibility(View.VISIBLE);
				Animation proxy_anim_in=AnimationUtils.loadAnimation(context, R.anim.proxy_anim_in);
				speed_proxy.startAnimation(proxy_anim_in);
				int speed_per=Integer.valueOf(per)/40;
				progress_speed.setProgress(speed_per);
			}
				
		}
		private double getNetDes(String ip,int port){
			//取到网速 回去比较 直接调用 
			TestNetManager ss=new TestNetManager(ip,port, true);
			// Both values start at -1, meaning no result yet.
			double showdownd=-1;
			double commpondDownd=-1;
			Object[] objs;
			String upload = null;
			try {
				objs = ss.downloadspeed(AppContext.getInstance().getEAccount(),100);
				if (objs!=null) {
					long time=(Long) objs[0];
					double speed=(Double) objs[1];
					showdownd=speed;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				TestNetManager ss1=new TestNetManager(ip,port, true);
				// The upload test sends 100 * 1024 bytes, each set to 1.
				byte[] data = new byte[100*1024];
				Arrays.fill(data, (byte)1);
				objs = ss1.uploadspeed(AppContext.getInstance().getEAccount(),data);
				if (objs!=null) {
					long time=(Long) objs[0];
					upload=(String) objs[1];
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The result is 0 when both tests fail. It stays -1 when only the download test fails
			// or only the upload reply is missing or cannot be parsed.
			if (-1==showdownd&&upload==null) {
				commpondDownd=0;
			}else if(upload!=null&&-1!=showdownd){
				// The upload reply is read as a number followed by "kb/s", which needs at least
				// one character before the unit.
				int i=upload.indexOf("kb/s");
				if (i>0) {
					try {
						double uploadnum=Double.parseDouble(upload.substring(0, i));
						// Rounds to two decimals: "12.3456kb/s" gives 1234.56, rounded to 1235,
						// then 12.35; with a download of 50 the result is 62.35.
						uploadnum=Math.round(uploadnum*100)/100.0;
						System.out.println("uploadnum:"+uploadnum+"......downnum"+showdownd);
						if (showdownd==0||uploadnum==0) {
							commpondDownd=0;
						}else
							commpondDownd=showdownd+uploadnum;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return commpondDownd;
		}
	}

}
