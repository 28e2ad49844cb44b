package com.ixrenix.xtion.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenix.control.Handle;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.Util;

import java.util.ArrayList;
import java.util.List;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.easyinfo.logic.SendQueue;

/**
 * 发送队列（SendQueueManagerTabActivty 的第一页）：发送线程的队列（Handle.send）中待发送的内容，
 * 每行名称、时间与状态；点一行（发送中的除外）可重新发送或删除。
 */
public class SendQueueManagerFragment extends Fragment {

	private ListView listView;
	private TextView emptyView;
	private ArrayAdapter<String> adapter;
	private final List<String> rows = new ArrayList<String>();
	/** 与 rows 一一对应的队列条目 */
	private final List<SendQueue> queues = new ArrayList<SendQueue>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.send_queue_list, container, false);
		listView = (ListView) view.findViewById(R.id.send_queue_listview);
		emptyView = (TextView) view.findViewById(R.id.send_queue_empty);
		listView.setEmptyView(emptyView);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				showActions(queues.get(position));
			}
		});
		menuRefresh();
		return view;
	}

	/** 重新读取发送队列 */
	public void menuRefresh() {
		if (adapter == null) {
			return;
		}
		rows.clear();
		queues.clear();
		synchronized (Handle.send) {
			for (SendQueue sq : Handle.send) {
				if (sq == null) {
					continue;
				}
				String time = (sq.sendtime == null) ? "" : Util.getTime(sq.sendtime);
				rows.add((sq.workflowname == null ? "" : sq.workflowname) + "\n" + time + "  " + stateText(sq.sendstate));
				queues.add(sq);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/** 一条的操作：重新发送、删除；发送中的条目没有操作 */
	private void showActions(final SendQueue sq) {
		if (sq.sendstate == SendQueue.SENDING) {
			return;
		}
		String[] actions = { getString(R.string.ui_sqmf_resend), getString(R.string.ui_sqmf_delete) };
		new AlertDialog.Builder(getActivity()).setTitle(sq.workflowname)
				.setItems(actions, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							resend(sq);
						} else {
							delete(sq);
						}
						menuRefresh();
					}
				}).show();
	}

	/** 重新等待发送，并唤醒发送线程 */
	private void resend(SendQueue sq) {
		sq.failtime = 0;
		sq.sendstate = SendQueue.WAIT;
		Handle.startSend();
		Handle.sendNotification();
	}

	/** 移出队列，并删除它的队列文件（各状态的文件与 sendqueue5 中的回退文件） */
	private void delete(SendQueue sq) {
		if (sq.sendstate == SendQueue.SENDING || !Handle.send.removeElement(sq)) {
			return;
		}
		int eAccount = AppContext.getInstance().getEAccount();
		for (int state : new int[] { SendQueue.FAIL, SendQueue.WAIT, SendQueue.SUSPEND, 5 }) {
			FileManager.delSendQueue(eAccount, sq.workflowid, state);
		}
	}

	private String stateText(int state) {
		switch (state) {
		case SendQueue.SUCCESS:
			return getString(R.string.ui_sqmf_success);
		case SendQueue.FAIL:
			return getString(R.string.ui_sqmf_fail);
		case SendQueue.SUSPEND:
			return getString(R.string.ui_sqmf_suspend);
		case SendQueue.SENDING:
			return getString(R.string.ui_sqmf_sending);
		default:
			return getString(R.string.ui_sqmf_wait);
		}
	}
}
