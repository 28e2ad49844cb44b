package com.ixrenix.xtion.ui;

import android.content.Context;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ixrenix.software.easyinfo.dc.FileOperation;

/**
 * 已下载的文件列表（DownloadTabActivty 的第二页）：下载目录中已完成的文件，点一行打开。
 */
public class DownloadedListView extends ListView implements AdapterView.OnItemClickListener {

	private final DownloadedListAdapter adapter;

	public DownloadedListView(Context context) {
		this(context, null);
	}

	public DownloadedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		adapter = new DownloadedListAdapter();
		adapter.updateList();
		setAdapter(adapter);
		setOnItemClickListener(this);
	}

	public DownloadedListAdapter getDownloadedListAdapter() {
		return adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = (File) adapter.getItem(position);
		if (file != null) {
			DownloadManage.openFile(getContext(), file);
		}
	}

	/**
	 * DownloadManage 在下载完成时调用 updateList()，可在任意线程。
	 */
	public class DownloadedListAdapter extends BaseAdapter {
		private final List<File> files = new ArrayList<File>();

		/** 重新读取下载目录（不含下载中的 .tmp 文件） */
		public void updateList() {
			final List<File> found = new ArrayList<File>();
			FileOperation fo = new FileOperation(DownloadManage.get().getSaveDirPath(), "");
			String[] names = fo.getFileList();
			if (names != null) {
				for (String name : names) {
					if (!name.endsWith(DownloadManage.TMPSUFFIX)) {
						found.add(fo.getDownloadFile(name));
					}
				}
			}
			post(new Runnable() {
				public void run() {
					files.clear();
					files.addAll(found);
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public Object getItem(int position) {
			return (position >= 0 && position < files.size()) ? files.get(position) : null;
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
			File file = files.get(position);
			((TextView) convertView.findViewById(R.id.download_item_name)).setText(file.getName());
			((TextView) convertView.findViewById(R.id.download_item_state)).setText(R.string.ui_dla_downloaded);
			return convertView;
		}
	}
}
