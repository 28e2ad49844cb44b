package com.ixrenix.xtion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.util.DownloadManage;

/**
 * 下载管理：“下载中”与“已下载”两页；extra downloadSelected 为 1 时打开“已下载”。
 * 列表的适配器登记到 DownloadManage，下载进度与完成时由它刷新。
 */
public class DownloadTabActivty extends BasicSherlockActivity implements View.OnClickListener {

	private TextView downloadingTab;
	private TextView downloadedTab;
	private DownloadListView downloadingList;
	private DownloadedListView downloadedList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_tab);
		setTitle(getString(R.string.ui_dta_title));
		downloadingTab = (TextView) findViewById(R.id.download_tab_downloading);
		downloadedTab = (TextView) findViewById(R.id.download_tab_downloaded);
		downloadingList = (DownloadListView) findViewById(R.id.download_list);
		downloadedList = (DownloadedListView) findViewById(R.id.downloaded_list);
		downloadingTab.setOnClickListener(this);
		downloadedTab.setOnClickListener(this);
		DownloadManage.get().setDownloadAdapter(downloadingList.getDownloadListAdapter());
		DownloadManage.get().setDownloadedAdapter(downloadedList.getDownloadedListAdapter());
		// 本页显示时下载中的任务送来进度
		DownloadManage.get().setIsupdate(true);
		selectTab(getIntent().getIntExtra(DownloadManage.SELECTED, 0));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		selectTab(intent.getIntExtra(DownloadManage.SELECTED, 0));
	}

	/** 0 下载中，1 已下载 */
	private void selectTab(int tab) {
		boolean downloaded = (tab == 1);
		if (downloaded) {
			downloadedList.getDownloadedListAdapter().updateList();
		}
		downloadingList.setVisibility(downloaded ? View.GONE : View.VISIBLE);
		downloadedList.setVisibility(downloaded ? View.VISIBLE : View.GONE);
		downloadingTab.setSelected(!downloaded);
		downloadedTab.setSelected(downloaded);
	}

	@Override
	public void onClick(View v) {
		selectTab(v.getId() == R.id.download_tab_downloaded ? 1 : 0);
	}

	@Override
	protected void onDestroy() {
		DownloadManage.get().setDownloadAdapter(null);
		DownloadManage.get().setDownloadedAdapter(null);
		DownloadManage.get().setIsupdate(false);
		super.onDestroy();
	}
}
