package com.ixrenix.xtion.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.DownloadManage;
import com.ixrenix.xtion.util.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载中的任务列表（DownloadTabActivty 的第一页）：点一行暂停或继续该任务。
 */
public class DownloadListView extends ListView implements AdapterView.OnItemClickListener {

	private final DownloadListAdapter adapter;

	/** 下载中的任务每秒送来一次进度（消息 324，DownloadManage.setIsupdate(true) 时），刷新列表 */
	private final Handler progressHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 324) {
				adapter.notifyDataSetChanged();
			}
		}
	};

	public DownloadListView(Context context) {
		this(context, null);
	}

	public DownloadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		adapter = new DownloadListAdapter();
		adapter.init();
		setAdapter(adapter);
		setOnItemClickListener(this);
	}

	public DownloadListAdapter getDownloadListAdapter() {
		return adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DownloadTask task = (DownloadTask) adapter.getItem(position);
		if (task != null) {
			task.restartOrPauseDownload();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * DownloadManage 在任务增删、进度变化时调用 init() 与 notifyDataSetChanged()，可在任意线程。
	 */
	public class DownloadListAdapter extends BaseAdapter {
		private final List<DownloadTask> tasks = new ArrayList<DownloadTask>();

		/** 重新取 DownloadManage 的任务列表 */
		public void init() {
			if (Looper.myLooper() != Looper.getMainLooper()) {
				progressHandler.post(new Runnable() {
					public void run() {
						init();
						notifyDataSetChanged();
					}
				});
				return;
			}
			List<DownloadTask> list = DownloadManage.get().getDownloadList();
			synchronized (tasks) {
				tasks.clear();
				if (list != null) {
					tasks.addAll(list);
				}
			}
		}

		@Override
		public void notifyDataSetChanged() {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				super.notifyDataSetChanged();
			} else {
				post(new Runnable() {
					public void run() {
						DownloadListAdapter.super.notifyDataSetChanged();
					}
				});
			}
		}

		@Override
		public int getCount() {
			synchronized (tasks) {
				return tasks.size();
			}
		}

		@Override
		public Object getItem(int position) {
			synchronized (tasks) {
				return (position >= 0 && position < tasks.size()) ? tasks.get(position) : null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.download_list_item, parent, false);
			}
			TextView name = (TextView) convertView.findViewById(R.id.download_item_name);
			TextView state = (TextView) convertView.findViewById(R.id.download_item_state);
			DownloadTask task = (DownloadTask) getItem(position);
			if (task != null) {
				task.setViewHolder(progressHandler);
				name.setText(task.getDec());
				int running = task.getRunning();
				if (running == DownloadTask.DOWN_PAUSE || running == DownloadTask.DOWN_STOP) {
					state.setText(R.string.ui_dla_paused);
				} else if (running == DownloadTask.DOWN_ERROR) {
					state.setText(R.string.ui_dla_failed);
				} else if (running == DownloadTask.DOWN_WAIT) {
					state.setText(R.string.ui_dla_waiting);
				} else {
					state.setText(task.getProgress() + "%");
				}
			}
			return convertView;
		}
	}
}
