package com.ixrenix.xtion.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.Util;

import java.util.ArrayList;
import java.util.List;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.SendQueue;
import ixrenix.software.easyinfo.logic.SendQueueManager;

/**
 * 发送队列（SendQueueManagerTabActivty 的第一页）：本账号待发送的表单，每行名称、时间与状态。
 */
public class SendQueueManagerFragment extends Fragment {

	private ListView listView;
	private TextView emptyView;
	private ArrayAdapter<String> adapter;
	private final List<String> rows = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.send_queue_list, container, false);
		listView = (ListView) view.findViewById(R.id.send_queue_listview);
		emptyView = (TextView) view.findViewById(R.id.send_queue_empty);
		listView.setEmptyView(emptyView);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(adapter);
		// TODO(forms): row actions of the send queue (resend, delete one entry)
		menuRefresh();
		return view;
	}

	/** 重新读取发送队列 */
	public void menuRefresh() {
		if (adapter == null) {
			return;
		}
		rows.clear();
		SendQueue[] queues = SendQueueManager.getSendQueueList(AppContext.getInstance().getEAccount());
		if (queues != null) {
			for (SendQueue sq : queues) {
				if (sq == null) {
					continue;
				}
				String time = (sq.sendtime == null) ? "" : Util.getTime(sq.sendtime);
				rows.add((sq.workflowname == null ? "" : sq.workflowname) + "\n" + time + "  " + stateText(sq.sendstate));
			}
		}
		adapter.notifyDataSetChanged();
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
