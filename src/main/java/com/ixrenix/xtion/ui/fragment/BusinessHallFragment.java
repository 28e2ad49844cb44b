package com.ixrenix.xtion.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.util.BasicUIEvent;
import com.ixrenix.xtion.util.UICore;

import java.util.ArrayList;
import java.util.List;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity.DictionaryObj;
import ixrenix.software.model.Entity.DirectoryObj;
import ixrenix.software.model.Entity.WorkflowObj;

/**
 * 业务大厅：主界面的第一页。按分类（目录名中的 [分类]）列出业务目录及其单据，点单据打开表单。
 * 目录与单据由 BaseFragment 从本地缓存或服务器读取；读取在后台线程进行，界面更新转到主线程。
 */
public class BusinessHallFragment extends BaseFragment {

	private static final int MENU_UPDATE = 386;
	private static final int MSG_UPDATE_ALL = 0x11;

	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	private Spinner kindSpinner;
	private ExpandableListView listView;
	private TextView emptyView;
	/** 统计单据的表单 */
	private LinearLayout statLayout;

	/** 分类名 */
	private final List<String> kinds = new ArrayList<String>();
	private ArrayAdapter<String> kindAdapter;
	/** 当前分类的目录及各目录下的单据，下标一一对应 */
	private final List<DirectoryObj> directories = new ArrayList<DirectoryObj>();
	private final List<WorkflowObj[]> workflows = new ArrayList<WorkflowObj[]>();
	private final CatalogueAdapter catalogueAdapter = new CatalogueAdapter();

	private final BasicUIEvent refreshEvent = new BasicUIEvent() {
		@Override
		public void execute(int mes, Object obj) {
			if (mes == MSG_UPDATE_ALL) {
				updateAllByClick();
			}
		}
	};

	public BusinessHallFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_business_hall, container, false);
		kindSpinner = (Spinner) view.findViewById(R.id.bhf_kind_spinner);
		listView = (ExpandableListView) view.findViewById(R.id.bhf_list);
		emptyView = (TextView) view.findViewById(R.id.bhf_empty);
		statLayout = (LinearLayout) view.findViewById(R.id.bhf_stat);
		if (rtx != null) {
			statLayout.addView(rtx.getView());
		}

		kindAdapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_spinner_item, kinds);
		kindAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		kindSpinner.setAdapter(kindAdapter);
		kindSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				if (position >= kinds.size()) {
					return;
				}
				// 程序设置选中项时分类已是当前分类，不再重复选择
				String kind = kinds.get(position);
				if (!kind.equals(Consts.mDirId)) {
					selectDirectoryByKindName(kind);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		listView.setAdapter(catalogueAdapter);
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				openWorkflow((WorkflowObj) catalogueAdapter.getChild(groupPosition, childPosition));
				return true;
			}
		});
		refreshViews();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 企业变化或本地数据过期时重新读取，否则只检查本地单据
		initDatas();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if (menu != null) {
			menu.clear();
			menu.add(0, MENU_UPDATE, 0, getString(R.string.fragment_bhf_update))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_UPDATE) {
			if (!isDownLoading && getActivity() instanceof BasicSherlockActivity) {
				UICore.eventTask(refreshEvent, (BasicSherlockActivity) getActivity(), MSG_UPDATE_ALL,
						getString(R.string.fragment_bhf_progressMsg), null);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 显示某分类的目录与单据。可在后台线程调用。
	 */
	@Override
	void selectDirectoryByKindName(String kindName) {
		Consts.mDirId = kindName;
		final List<String> kindCopy = mList_kindNames != null ? new ArrayList<String>(mList_kindNames)
				: new ArrayList<String>();
		final List<DirectoryObj> dirCopy = new ArrayList<DirectoryObj>();
		final List<WorkflowObj[]> flowCopy = new ArrayList<WorkflowObj[]>();
		List<DirectoryObj> dirs = mMap_selectedDirectorys != null ? mMap_selectedDirectorys.get(kindName) : null;
		if (dirs != null && mAllWorkFlows != null) {
			mList_selectedDirectories = selectWorkflowsByDirectory(dirs);
			dirCopy.addAll(mList_selectedDirectories);
			flowCopy.addAll(mList_selectedWorkFlows);
		}
		showCatalogue(kindCopy, kindName, dirCopy, flowCopy);
	}

	/**
	 * 没有任何分类：清空列表，显示"暂无业务单据"。
	 */
	@Override
	void finishDictionarySelect() {
		showCatalogue(new ArrayList<String>(), null, new ArrayList<DirectoryObj>(), new ArrayList<WorkflowObj[]>());
	}

	/**
	 * 打开统计单据（目录 &lt;xwaffairdatacount&gt; 中的 keyWordWork）。
	 */
	@Override
	void init() {
		if (getActivity() == null || keyWordWork.filecontents == null) {
			return;
		}
		try {
			final Rtx stat = new Rtx(getActivity(), handler, AppContext.getInstance().getDefaultEnterprise());
			stat.setWorkflowid(keyWordWork.workflowid);
			for (DictionaryObj file : keyWordWork.filecontents) {
				if (file.Itemcode != null && file.Itemcode.contains("rtx")) {
					stat.parse(file.Itemname);
				}
			}
			stat.setAllPrsenters();
			rtx = stat;
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					if (statLayout != null) {
						statLayout.removeAllViews();
						statLayout.addView(stat.getView());
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showCatalogue(final List<String> kindList, final String kind, final List<DirectoryObj> dirList,
			final List<WorkflowObj[]> flowList) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				kinds.clear();
				kinds.addAll(kindList);
				directories.clear();
				directories.addAll(dirList);
				workflows.clear();
				workflows.addAll(flowList);
				refreshViews();
				if (kind != null && kindSpinner != null) {
					int index = kinds.indexOf(kind);
					if (index >= 0 && index != kindSpinner.getSelectedItemPosition()) {
						kindSpinner.setSelection(index);
					}
				}
			}
		});
	}

	private void refreshViews() {
		if (kindSpinner == null) {
			return;
		}
		kindAdapter.notifyDataSetChanged();
		kindSpinner.setVisibility(kinds.size() > 1 ? View.VISIBLE : View.GONE);
		catalogueAdapter.notifyDataSetChanged();
		emptyView.setVisibility(directories.isEmpty() ? View.VISIBLE : View.GONE);
		listView.setVisibility(directories.isEmpty() ? View.GONE : View.VISIBLE);
		for (int i = 0; i < directories.size(); i++) {
			listView.expandGroup(i);
		}
	}

	private void openWorkflow(WorkflowObj workflow) {
		if (workflow == null || workflow.workflowid == null || getActivity() == null) {
			return;
		}
		Intent intent = new Intent(getActivity(), RtxFragmentActivity.class);
		intent.putExtra("workflowid", workflow.workflowid);
		intent.putExtra("enterprisenumber", AppContext.getInstance().getDefaultEnterprise());
		intent.putExtra("title", workflow.workflowname);
		startActivity(intent);
	}

	/**
	 * 目录为组，单据为子项。
	 */
	private class CatalogueAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return directories.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			WorkflowObj[] flows = workflows.get(groupPosition);
			return flows != null ? flows.length : 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return directories.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return workflows.get(groupPosition)[childPosition];
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			TextView tv = (TextView) (convertView != null ? convertView : LayoutInflater.from(parent.getContext())
					.inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
			tv.setText(directories.get(groupPosition).nodename);
			return tv;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			TextView tv = (TextView) (convertView != null ? convertView : LayoutInflater.from(parent.getContext())
					.inflate(android.R.layout.simple_list_item_1, parent, false));
			tv.setText(workflows.get(groupPosition)[childPosition].workflowname);
			return tv;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
