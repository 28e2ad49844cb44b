package com.ixrenix.xtion.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.HistroyAffairDALEx;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;

import java.util.ArrayList;
import java.util.List;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.FileManager;

/**
 * 历史事务（SendQueueManagerTabActivty 的第二页）：已发送的表单（HistroyAffairDALEx），每行名称、时间与状态；
 * 长按一行确认后删除。
 */
public class ViewHistroyAffairFragment extends Fragment {

	/** 列表中是否有数据（“全部删除”前判断） */
	public boolean listhasData = false;

	private ArrayAdapter<String> adapter;
	private final List<String> rows = new ArrayList<String>();
	/** 与 rows 一一对应：{路径, 名称, 状态, 时间, 备注} */
	private List<String[]> affairs = new ArrayList<String[]>();
	/** 长按选中的一条的路径 */
	private String currPath;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.send_queue_list, container, false);
		ListView listView = (ListView) view.findViewById(R.id.send_queue_listview);
		TextView emptyView = (TextView) view.findViewById(R.id.send_queue_empty);
		listView.setEmptyView(emptyView);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				currPath = affairs.get(position)[0];
				// 确定后由 SendQueueManagerTabActivty.sysMesPositiveButtonEvent(2) 调 deleteCurrSendQueue
				((BasicSherlockActivity) getActivity()).showChoseMes(getString(R.string.ui_vhaf_ensure_delete), 2);
				return true;
			}
		});
		refresh();
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			refresh();
		}
	}

	/** 重新读取历史事务 */
	private void refresh() {
		if (adapter == null) {
			return;
		}
		affairs = new HistroyAffairDALEx(AppContext.getInstance().getEAccount()).queryAll();
		rows.clear();
		for (String[] affair : affairs) {
			rows.add(affair[1] + "\n" + affair[3] + "  "
					+ getString("1".equals(affair[2]) ? R.string.ui_sqmf_success : R.string.ui_sqmf_fail));
		}
		listhasData = !affairs.isEmpty();
		adapter.notifyDataSetChanged();
	}

	/** 删除选中的一条历史事务 */
	public void deleteCurrSendQueue() {
		if (currPath != null) {
			delete(currPath);
			currPath = null;
		}
		refresh();
	}

	/** 删除全部历史事务 */
	public void deleteAllSendQueue() {
		for (String[] affair : affairs) {
			delete(affair[0]);
		}
		refresh();
	}

	/** 删除已发送的队列文件与它的记录（文件已不在时只删记录） */
	private void delete(String path) {
		int eAccount = AppContext.getInstance().getEAccount();
		if (!FileManager.delSendQueueForPath(eAccount, path)) {
			new HistroyAffairDALEx(eAccount).delete(path);
		}
	}
}
