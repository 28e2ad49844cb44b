package com.ixrenix.xtion.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenix.xtion.R;

/**
 * 历史事务（SendQueueManagerTabActivty 的第二页）：已发送的表单。
 */
public class ViewHistroyAffairFragment extends Fragment {

	/** 列表中是否有数据（“全部删除”前判断） */
	public boolean listhasData = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.send_queue_list, container, false);
		ListView listView = (ListView) view.findViewById(R.id.send_queue_listview);
		TextView emptyView = (TextView) view.findViewById(R.id.send_queue_empty);
		listView.setEmptyView(emptyView);
		// TODO(forms): the sent-form history list (HistroyAffairDALEx), setting listhasData
		return view;
	}

	/** 删除选中的一条历史事务 */
	public void deleteCurrSendQueue() {
		// TODO(forms)
	}

	/** 删除全部历史事务 */
	public void deleteAllSendQueue() {
		// TODO(forms)
	}
}
