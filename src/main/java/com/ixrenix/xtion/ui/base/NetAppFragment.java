/*
 * Shows a grid of downloadable items and routes each tap to a dialog or to the download screen,
 * depending on the item's download state. Each NetApp inflates and keeps its own grid cell, and
 * the adapter returns those cells instead of recycling views, so the state text and icon set on an
 * item stay with it. Icons start as a placeholder and are fetched on a thread pool. Workers store
 * them in a shared soft-reference cache and post to a Handler, which reads the cache again before
 * setting the image. Queuing is handed to DownloadManage, and taps on queued, running, paused or
 * failed items open DownloadTabActivty for result.
 */
package com.ixrenix.xtion.ui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.DownloadTabActivty;
import com.ixrenix.xtion.util.DownloadManage;
import com.ixrenix.xtion.util.DownloadTask;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ixrenix.software.easyinfo.dc.FileOperation;

public class NetAppFragment extends Fragment implements AdapterView.OnItemClickListener {
    private GridView mGridView = null;
    private AppBaseAdapter madapter=null;
    private TextView mEmptyView = null;
    private List<NetApp> applist = null;
    /**
     * Keyed by icon URL. It is synchronized because ImgRunnable workers write it while the UI
     * thread reads it. Soft references let the collector drop drawables under memory pressure, and
     * getView then fetches the icon again.
     */
    private Map<String, SoftReference<Drawable>> imgCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
    /**
     * Cached pool: each cache miss in getView submits one fetch task, with threads created as
     * needed.
     */
    private ExecutorService executorService = Executors.newCachedThreadPool();
    
    /**
     * applist must be set before initAdapter, which wraps it. The list is held by reference, so
     * setPackageInfos later clears and refills this same list object when given a different one.
     */
    public static NetAppFragment newInstance(List<NetApp> applist){
    	NetAppFragment fragment=new NetAppFragment();
    	fragment.applist=applist;
    	fragment.initAdapter();
    	return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	ViewGroup view = (ViewGroup)LayoutInflater.from(getActivity()).inflate(R.layout.app_main, null);
        
        mGridView = (GridView)view.findViewById(R.id.gridview);
        // Builds a fresh adapter over the current applist each time the view is created, replacing
        // the one made in initAdapter.
        madapter = new AppBaseAdapter(applist);
		mEmptyView = new TextView(getActivity());
		mEmptyView.setBackgroundColor(android.graphics.Color.WHITE);
		mEmptyView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	
		mGridView.setEmptyView(mEmptyView);
		mGridView.setAdapter(madapter);
		mGridView.setOnItemClickListener(new GridView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				final NetApp appitem=madapter.getItem(position);
				
				// Only a null url skips handling; the default empty url still goes through the
				// branches below.
				if(appitem.url!=null){
					final Activity context=getActivity();
					
					if(FileOperation.getRootName()==null){//没SD卡
						AlertDialog dlg = new AlertDialog.Builder(context).setTitle(XtionApplication.getInstance().getResources().getString(R.string.base_naf_hint)).create();
						LinearLayout layout = new LinearLayout(context);
						layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
						layout.setGravity(Gravity.CENTER);
						TextView text = new TextView(context);
						text.getPaint().setFakeBoldText(true);
						text.setText(XtionApplication.getInstance().getResources().getString(R.string.base_naf_insert_memory_card));
						layout.addView(text);
						dlg.setView(layout);
						dlg.setButton(XtionApplication.getInstance().getResources().getString(R.string.base_naf_ensure),new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int which) {
								arg0.dismiss();
							}
						});
						dlg.show();
					}else{
						// Both dialog buttons look the file up again by name, because the file may
						// have been removed since the state was set.
						if(200==appitem.downloadCode){//完成 打开文件 如果没有打开 重新下载
							AlertDialog dlg = new AlertDialog.Builder(context).setTitle(XtionApplication.getInstance().getResources().getString(R.string.base_naf_hint)).create();
							LinearLayout layout = new LinearLayout(context);
							layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
							layout.setGravity(Gravity.CENTER);
							TextView text = new TextView(context);
							text.getPaint().setFakeBoldText(true);
							text.setText(XtionApplication.getInstance().getResources().getString(R.string.base_naf_exist_name)+appitem.name+XtionApplication.getInstance().getResources().getString(R.string.base_naf_file));
							layout.addView(text);
							dlg.setView(layout);
							dlg.setButton(XtionApplication.getInstance().getResources().getString(R.string.base_naf_check),new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int which) {
									arg0.dismiss();
									// Opens the finished file if it is still there; otherwise the
									// item is queued again and the download screen is opened
									// instead.
									File f=new FileOperation(DownloadManage.get().getSaveDirPath(),".tmp").getDownloadFile(appitem.getFileName());
									if(f!=null&&f.exists()){
										DownloadManage.openFile(context, f);
									}else{
										DownloadManage.get().addTask(appitem);
										context.startActivityForResult(new Intent(context, DownloadTabActivty.class), 300);
									}
								}
							});
							dlg.setButton2(XtionApplication.getInstance().getResources().getString(R.string.base_naf_reload),new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int which) {
									arg0.dismiss();
									// Set before queuing so the cell shows the downloading text at
									// once, and a second tap goes straight to the download screen
									// rather than back to this dialog.
									appitem.setBtText(206);
									File f=new FileOperation(DownloadManage.get().getSaveDirPath(),".tmp").getDownloadFile(appitem.getFileName());
									if(f!=null&&f.exists()){//删除历史文件 重新下载
										f.delete();
									}
									DownloadManage.get().addTask(appitem);
									context.startActivityForResult(new Intent(context, DownloadTabActivty.class), 300);
								}
							});
							dlg.show();
						}else if(207==appitem.downloadCode){//未下载 弹出对话框询问用户是否下载
							AlertDialog dlg = new AlertDialog.Builder(context).setTitle(XtionApplication.getInstance().getResources().getString(R.string.base_naf_hint)).create();
							LinearLayout layout = new LinearLayout(context);
							layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
							layout.setGravity(Gravity.CENTER);
							TextView text = new TextView(context);
							text.getPaint().setFakeBoldText(true);
							text.setText(XtionApplication.getInstance().getResources().getString(R.string.base_naf_whether_download_file));
							layout.addView(text);
							dlg.setView(layout);
							dlg.setButton(XtionApplication.getInstance().getResources().getString(R.string.base_naf_yes),new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int which) {
									arg0.dismiss();
									
									String fileName=appitem.getFileName();
									FileOperation fo=new FileOperation(DownloadManage.get().getSaveDirPath(),".tmp");
									File f=fo.getDownloadFile(fileName+".tmp");
									
									// Queuing is skipped when a task with the same URL already
									// exists, so a repeated tap does not start a duplicate
									// download; the download screen opens either way.
									boolean addtask=true;
									List<DownloadTask> list=DownloadManage.get().getDownloadList();
									if(list!=null){
										int l=list.size();
										for(int i=0;i<l;i++){
											DownloadTask dt=list.get(i);
											if(dt.getDownloadUrl().equals(appitem.url)){
												addtask=false;
												break;
											}
										}
									}
									
									if(addtask){
										DownloadManage.get().addTask(appitem);
									}
									Intent it=new Intent(context, DownloadTabActivty.class);
									context.startActivityForResult(it, 300);
								}
							});
							dlg.setButton2(XtionApplication.getInstance().getResources().getString(R.string.base_naf_no),new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int which) {
									arg0.dismiss();
								}
							});
							dlg.show();
						}else if(204==appitem.downloadCode
								||206==appitem.downloadCode
								||appitem.pause
								||202==appitem.downloadCode
								||201==appitem.downloadCode){//等待 下载中 暂停 失败的也进入标签
							Intent it=new Intent(context, DownloadTabActivty.class);
							context.startActivityForResult(it, 300);
						}
					}
					
				}
			}
		});
		return view;
    }
    
	/**
	 * Lets notifyDataSetChanged work before onCreateView has built the grid's own adapter.
	 */
	public void initAdapter(){
    	madapter = new AppBaseAdapter(applist);
    }
    
	/**
	 * Does nothing if no adapter exists yet. Otherwise it swaps the list, has the adapter copy it,
	 * and refreshes the grid.
	 */
	public void notifyDataSetChanged(List<NetApp> al){
    	if(madapter!=null){
    		applist=al;
    		madapter.setPackageInfos(applist);
    	}
    }
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
	
    /**
     * Each item inflates its own grid cell once, in the constructor, so the item must be created
     * with a Context that can inflate layouts. Because a view can have only one parent, an item
     * can appear in only one grid at a time.
     */
    public static class NetApp {
    	public String name = "";
    	public String icon = "";
    	public String url = "";
    	public boolean pause = false;
    	public String id = "";
    	
    	private View view = null; 
    	public ImageView mfileIcon;
    	public TextView mfileName;
        public TextView mState;
        /**
         * Starts at 207, which the click handler treats as not yet downloaded; setBtText is the
         * only writer.
         */
        private int downloadCode = 207;
        
        public NetApp(Context context){
        	view = LayoutInflater.from(context).inflate(R.layout.app_item_gridview, null);
        	mfileIcon = (ImageView) view.findViewById(R.id.gridview_fileicon);
        	mfileName = (TextView) view.findViewById(R.id.gridview_filename);
        	mState = (TextView) view.findViewById(R.id.gridview_state);
        }
        
    	public String getFileName(){
			String filename=null;
			if(url!=null){
				int i=url.lastIndexOf('/');
				// i>0 rejects both a missing slash (-1) and a slash at the very start, and the
				// upper bound rejects a trailing slash. For .../files/app.apk the result is
				// app.apk, while .../files/ gives null.
				if(i>0 && i<(url.length()-1)){
					filename=url.substring(i+1);
				}
			}
			return filename;
		}
    	
    	public View getView(){
    		return view;
    	}
    	
    	public void setAppName(String appName){
    		name=appName;
    		mfileName.setText(name);
    	}
    	
		/**
		 * Resets the text, marks the item 200 if the finished file exists, then lets the state of
		 * a matching queued task override that.
		 */
		public void checkState(){
			mState.setText(XtionApplication.getInstance().getResources().getString(R.string.base_naf_undownload));

			String fileName=getFileName();
			// Without a file name no task can be matched, so the item stays not downloaded.
			if(fileName==null) return;
			File f=new FileOperation(DownloadManage.get().getSaveDirPath(),".tmp").getDownloadFile(fileName);
			if(f!=null&&f.exists()){
				setBtText(200);
			}
			
			List<DownloadTask> list=DownloadManage.get().getDownloadList();
			if(list==null||list.size()<=0) return;
			
			int l=list.size();
			for(int i=0;i<l;i++){
				final DownloadTask dt=list.get(i);
				if(fileName.equals(dt.getFileName())){
					// -1 sets the paused text without changing downloadCode, so the click handler
					// still branches on the earlier code.
					if(-1==dt.getRunning()){
						mState.setText(XtionApplication.getInstance().getResources().getString(R.string.base_naf_pause));
					}else if(205==dt.getRunning()){
						setBtText(dt.getResponseCode());
					}else{
						setBtText(dt.getRunning());
					}
					// Passes this item to the matching task; only the first task with the same
					// file name is used.
					dt.setNetAppView(this);
					break;
				}
			}
		}

		/**
		 * Stores the code the click handler branches on and maps it to a state string. Any code
		 * not listed, including 207, shows the not-downloaded text.
		 */
		public void setBtText(int downloadCode){
			this.downloadCode =downloadCode;
			if(206==downloadCode){
				mState.setText(XtionApplication.getInstance().getResources().getString(R.string.base_naf_downloading));
			}else if(204==downloadCode){
				mState.setText(XtionApplication.getInstance().getResources().getString(R.string.base_naf_wait));
			}else if(202==downloadCode){
				mState.setText(XtionApplication.getInstance().getResources().getString(R.string.base_naf_pause));
			}else if(200==downloadCode){
				mState.setText(XtionApplication.getInstance().getResources().getString(R.string.base_naf_downloaded));
			}else if(201==downloadCode){
				mState.setText(XtionApplication.getInstance().getResources().getString(R.string.base_naf_fail));
			}else{
				mState.setText(XtionApplication.getInstance().getResources().getString(R.string.base_naf_undownload));
			}
		}
	}
    
    class AppBaseAdapter extends BaseAdapter {
        private List<NetApp> packageInfos = null;

        public AppBaseAdapter(List<NetApp> packageInfos) {
            this.packageInfos = packageInfos;
        }

        @Override
        public int getCount() {
        	int msize=0;
        	if(packageInfos!=null){
        		msize=packageInfos.size();
        	}
        	return msize;
        }

        @Override
        public NetApp getItem(int position) {
        	// Out-of-range positions, and any position while the list is null, give null instead
        	// of throwing.
        	if(position<0||position>=getCount()){
        		return null;
        	}
            return packageInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
    	public void notifyDataSetChanged() {
    		super.notifyDataSetChanged();
    	}
        
        /**
         * Copies into the list held since construction, or into a new list if none is held, so a
         * held list must be modifiable.
         */
        public void setPackageInfos(List<NetApp> packageInfos) {
            if(this.packageInfos==null){
                this.packageInfos=new ArrayList<NetApp>();
            }
            // Skipped when given the held list itself, since clearing it first would empty both.
            if(this.packageInfos!=packageInfos){
                this.packageInfos.clear();
                this.packageInfos.addAll(packageInfos);
            }
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	// convertView is ignored: each NetApp returns its own cell, so a late icon load can
        	// only land in the cell of the item that requested it.
        	NetApp pInfo = getItem(position);
            SoftReference<Drawable> softDrawable=imgCache.get(pInfo.icon);
            if ( softDrawable != null && softDrawable.get() != null) {
            	pInfo.mfileIcon.setImageDrawable(softDrawable.get());
            } else {
            	// The placeholder stays until the handler sets the fetched icon; if the fetch
            	// fails, it stays for good.
            	pInfo.mfileIcon.setImageResource(R.drawable.icon_file);
	    		ImgRunnable imageRunnable = new ImgRunnable(pInfo.mfileIcon,pInfo.icon);
	    		executorService.execute(imageRunnable);
            }
            return pInfo.getView();
        }
    }
    
    class ImgRunnable implements Runnable{
    	private ImageView imageView=null;
    	private String imageUrl=null;
    	
    	public ImgRunnable(ImageView imageView,String imageUrl){
    		this.imageUrl=imageUrl;
    		this.imageView=imageView;
    	}
		@Override
		public void run() {
			if(imageUrl==null||imageView==null) return;
			// Checked again because another task may have fetched the same URL after getView
			// looked.
			SoftReference<Drawable> softDrawable=imgCache.get(imageUrl);
			if ( softDrawable != null && softDrawable.get() != null) {
				Message msg = Message.obtain(handler,0,new Object[]{imageUrl,imageView});
			    msg.sendToTarget();
            } else {
            	InputStream is=null;
            	try {
					URL url = new URL(imageUrl);
					is=url.openStream();
					SoftReference<Drawable> sd = new SoftReference<Drawable>(
						Drawable.createFromStream(is, "src"));
					imgCache.put(imageUrl, sd);
					Message msg = Message.obtain(handler,0,new Object[]{imageUrl,imageView});
				    msg.sendToTarget();
				}  catch (Exception e) {
				}finally{
					if(is!=null){
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
            }
		}
    }
    
	/**
	 * Bound to the Looper of the thread that constructs the fragment, so ImageView changes happen
	 * there rather than on pool threads.
	 */
	private Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.obj!=null){
				Object[] objs=(Object[]) msg.obj;
				// Reads the cache again rather than taking the drawable from the message, so a
				// reference the collector has cleared in between is simply skipped.
				SoftReference<Drawable> softDrawable=imgCache.get((String)objs[0]);
				if(softDrawable!=null&&softDrawable.get()!=null){
					((ImageView)objs[1]).setImageDrawable(softDrawable.get());
				}
			}
		}
	};

	/**
	 * The grid does not use this; taps go to the anonymous listener set in onCreateView.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {}
}
