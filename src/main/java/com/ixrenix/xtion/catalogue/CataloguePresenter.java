/*
 * Loads rows for a catalogue data source and shows them in a two-column grid that can load more
 * rows, with optional search-box and dropdown filters. initAttributes builds the view, creates the
 * handler and fills the query key-value map. initData then runs GETDATA through UICore: execute
 * fetches rows into mTempList and sends a message, and handleMessage builds the filter views and
 * appends the rows to mDatasList, which the adapter shows. A filter submit runs FILTER_ALL, which
 * rewrites the query values from the filter views and replaces the list. Reaching the end of the
 * list runs LOADINGMORE, which pages on from the last row's primary key. keyValuePairsIO and
 * mValueByIO hold the query state that all of these paths share.
 */
package com.ixrenix.xtion.catalogue;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.internal.widget.TintImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.catalogue.adapter.CatalogueAdapter;
import com.ixrenix.xtion.catalogue.view.DividerGridItemDecoration;
import com.ixrenix.xtion.catalogue.view.RefreshRecyclerView;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.ui.base.RichTextFragment;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.util.BasicUIEvent;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.MyLog;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.models.ConditionAttributes;
import com.ixrenix.xtion.widget.presenters.FilterPresenter;
import com.ixrenix.xtion.widget.presenters.IPresenter;
import com.ixrenix.xtion.widget.views.IView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;

import ixrenix.exception.AppException;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

/***
 *
 * @description:目录数据处理类
 *
 */
public class CataloguePresenter implements IPresenter, BasicUIEvent, Handler.Callback,
		RefreshRecyclerView.LoadingListener {
	
	/**
	 * Only read and written through setParseFlag and getParseFlag; nothing else in this class uses
	 * it.
	 */
	private boolean parseEndFlag = false; //解析是否完成
	/**
	 * These codes serve two roles: execute receives GETDATA, LOADINGMORE and FILTER_ALL, and
	 * handleMessage receives UPDATEVIEW, UPDATELOADINGMOREDATASVIEW and FILTER_ALL. FILTER_ALL is
	 * handled in both.
	 */
	private static final int GETDATA = 0;
	private static final int UPDATEVIEW = 1;
	private static final int LOADINGMORE = 2;
	private static final int UPDATELOADINGMOREDATASVIEW = 3;
	private static final int FILTER_ALL = 4;
	private Rtx mRtx;
	private Context mContext;
	/**
	 * The list the adapter is built around; rows are appended here, so the same list object must
	 * stay in place for the adapter to see changes.
	 */
	private List<Map<String, String>> mDatasList;

	/**
	 * Query parameters for the data source, fetched on GETDATA; the other paths change their
	 * Itemname values in place instead of fetching them again.
	 */
	private Entity.DictionaryObj[] mValueByIO;
	private Map<String, String> keyValuePairsIO;  //参数中的键值对集合

	public List<FunctionAttributes> mFunctionAttributesList; //功能属性集合
	private CatalogueAttributes mCatalogueAttributes; //目录属性类

	private CatalogueView mCatalogueView; //目录View类
	private RefreshRecyclerView mRefreshRecyclerView;

	private CatalogueAdapter mAdapter; //自定义Adapter

	/**
	 * Rows from the latest fetch only; it is cleared on every fetch before being merged into
	 * mDatasList.
	 */
	private List<Map<String, String>> mTempList; //临时数据

	private FilterPresenter mFilterPresenter; //筛选组件

	private Handler handler; //异步消息处理

	/**
	 * Only stores state and parses the declared attributes; views and the handler are created
	 * later in initAttributes.
	 */
	public CataloguePresenter(Rtx rtx, Attributes attributes) {
		this.mRtx = rtx;
		this.mContext = rtx.getContext();
		this.mDatasList = new ArrayList<Map<String, String>>();
		this.keyValuePairsIO = new HashMap<String, String>();
		this.mFunctionAttributesList = new ArrayList<FunctionAttributes>();
		this.mCatalogueAttributes = new CatalogueAttributes();
		mCatalogueAttributes.addAttributes(rtx, attributes);
	}

	@Override
	public void initAttributes(ExpressionParser expressionParser,
							   Entity.DictionaryObj[] values) {
		// The Handler binds to the looper of the calling thread, so handleMessage and the posted
		// toasts run there. It must exist before initData, because every fetch path ends in
		// sendMessage.
		handler = new Handler(this);

		// initView must run first, because the filter and load-more code expects mCatalogueView
		// and mRefreshRecyclerView to exist.
		initView();     //View初始化
		initKeyValuePairs(); //键值对初始化
	}

	/***
	 *
	 * @description:参数中的键值对初始化
	 */
	private void initKeyValuePairs() {
		Entity.DictionaryObj[] valueByIO = mRtx
				.getQueryKeyValueByIO(this.mCatalogueAttributes.getDs());
		if (valueByIO != null && valueByIO.length > 0) {
			// Seeds the map from the data source's defaults. A null Itemname becomes an empty
			// string, except the xwpagesize key, which takes the configured page size.
			for (int x = 0, length = valueByIO.length; x < length; x++) {
				if (valueByIO[x].Itemname != null) {
					keyValuePairsIO.put(valueByIO[x].Itemcode,
							valueByIO[x].Itemname);
				} else {
					if (valueByIO[x].Itemcode
							.equals("xwpagesize")) {
						keyValuePairsIO.put(valueByIO[x].Itemcode,
								mCatalogueAttributes.getPagesize());
					} else {
						keyValuePairsIO.put(valueByIO[x].Itemcode, "");
					}
				}
			}
		}
	}

	/***
	 *
	 * @description:View初始化
	 */
	private void initView() {
		this.mCatalogueView = new CatalogueView(mContext);
		// Grid with two columns. Pull-to-refresh is off, and only load-more is wired, to this
		// presenter's onLoadMore.
		this.mRefreshRecyclerView = mCatalogueView.getRefreshRecyclerView();

		mRefreshRecyclerView.addItemDecoration(new DividerGridItemDecoration(
				mContext));
		GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);

		this.mRefreshRecyclerView.setPullRefreshEnabled(false);
		this.mRefreshRecyclerView.setLayoutManager(layoutManager);
		this.mRefreshRecyclerView.setLoadingListener(this);
	}

	/***
	 *
	 * @description:加载筛选组件视图
	 * @return 筛选组件视图的测量高度
	 */
	private int initSearchView() {
		// Without a filter presenter there are no filter views and the height is 0.
		if (mFilterPresenter != null) {
			List<ConditionAttributes> conditions = mFilterPresenter
					.getFilterConditions();
			for (int x = 0, s = conditions.size(); x < s; x++) {
				ConditionAttributes conditionAttributes = conditions.get(x);

				// A null condition or type stops the loop at once and returns 0, leaving any views
				// already added in place.
				if (conditionAttributes == null
						|| conditionAttributes.getType() == null)
					return 0;

				if ("1".equals(conditionAttributes
						.getType())) {
					LinearLayout searchFilterLayout = mCatalogueView
							.getFilterLayoutView().getSearchFilterLayout();

					SearchView mSearchView = mCatalogueView.getFilterLayoutView()
							.generateSearchView(); // 创建搜索框

					injectDataToSearchView(conditionAttributes, mSearchView);
					searchFilterLayout.addView(mSearchView);
				} else if ("2"
						.equals(conditionAttributes.getType())) {
					// A dropdown with an empty value list ends the whole loop, so conditions after
					// it get no views.
					if (TextUtils.isEmpty(conditionAttributes.getValue()))
						break;

					LinearLayout widgetLayout = mCatalogueView
							.getFilterLayoutView().getWidgetFilterLayout();

					DropDownGroupView mDropDownGroupView = mCatalogueView
							.getFilterLayoutView().generateDropDownGrid(
									conditionAttributes.getText());// 创建DropDownGird

					// Listeners are set before addView, so setDropdownListener sees the child
					// count from before this dropdown was added.
					injectDataToDropDownGroupView(conditionAttributes,
							mDropDownGroupView);
					// Adds the dropdown only while at most four are present, so at most five are
					// shown.
					if (widgetLayout.getChildCount() <= 4) {
						widgetLayout.addView(mDropDownGroupView);
					}
				} else if ("3".equals(conditionAttributes
						.getType())) {
					// 类型3不在此创建视图
				} else if ("4"
						.equals(conditionAttributes.getType())) {
					// 类型4不在此创建视图
				}
			}
			// Measuring with 0, 0 (unspecified) gives the layout's natural height, which is
			// returned to the caller. handleMessage ignores that value.
			mCatalogueView.getFilterLayoutView().measure(0, 0);

			return mCatalogueView.getFilterLayoutView().getMeasuredHeight();
		}
		return 0;
	}

	/**
	 * 往SearchView中注入数据
	 */
	private void injectDataToSearchView(
			ConditionAttributes conditionAttributes, SearchView searchView) {

		searchView.setQueryHint(StringUtil.isBlank(conditionAttributes
				.getText()) ? "输入内容搜索" : conditionAttributes.getText()); // 设置提示文字

		searchView
				.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

					@Override
					public boolean onQueryTextSubmit(String s) {
						// Submitting any search text re-runs the full filter through FILTER_ALL.
						// Typing alone does nothing, because onQueryTextChange returns false.
						UICore.eventTask(
								CataloguePresenter.this,
								(BasicSherlockActivity) mContext,
								FILTER_ALL,
								XtionApplication
										.getInstance()
										.getResources()
										.getString(
												R.string.loading_message),
								null);
						return true;
					}

					@Override
					public boolean onQueryTextChange(String query) {
						return false;
					}
				});

		if (conditionAttributes.getScan() != null
				&& "1".equals(conditionAttributes.getScan())) {
			//设置扫描图标按钮
			TintImageView scanButton = mCatalogueView
					.getFilterLayoutView().generateScanButton();
			scanButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCatalogueView
							.getFilterLayoutView().hideInputKeyboard();

					// Scanning starts only when rows are loaded, and the presenter id is passed to
					// the fragment. With no rows, the user gets a snackbar if the host activity
					// supports it and a toast otherwise.
					if (mDatasList != null && !mDatasList.isEmpty()) {
						if (mRtx.getMyFrag() instanceof RichTextFragment) {
							((RichTextFragment) mRtx.getMyFrag())
									.startQrCodeScan(getId());
						} else {
							Log.e("CataloguePresenter", "missing interface to invoke google Zxing");
						}
					} else {
						if (mRtx.getContext() instanceof RtxFragmentActivity) {
							((RtxFragmentActivity) mRtx.getContext())
									.showSnackBar(XtionApplication
											.getInstance()
											.getResources()
											.getString(
													R.string.database_no_data));
						} else {
							Toast.makeText(mRtx.getContext(),
									XtionApplication
											.getInstance()
											.getResources()
											.getString(
													R.string.database_no_data),
									Toast.LENGTH_LONG).show();
						}
					}
				}
			});
		}
	}

	/**
	 * 往dropDownGroupView中注入数据
	 */
	private void injectDataToDropDownGroupView(
			ConditionAttributes conditionAttributes,
			DropDownGroupView mDropDownGroupView) {
		final Map<String, String> valueMap = new LinkedHashMap<String, String>();
		// Each "|" item is split at its first colon, and the text after the colon becomes the key.
		// For example "01:Open|02:Closed" gives {Open=01, Closed=02}. LinkedHashMap keeps the
		// source order.
		String[] values = conditionAttributes.getValue().split("\\|");
		for (String valueStr : values) {
			int subsIndex = valueStr.indexOf(":");
			valueMap.put(valueStr.substring(subsIndex + 1),
					valueStr.substring(0, subsIndex));
		}
		mDropDownGroupView.addSingleChoiceData(conditionAttributes.getMatch(),
				conditionAttributes.getText(), valueMap);
		setDropdownListener(mDropDownGroupView);
	}

	private void setDropdownListener(final DropDownGroupView mDropDownGroupView) {
		// With four dropdowns already present, this one (the fifth) gets a submit button that
		// applies all filters. Earlier dropdowns apply the filter as soon as an item is picked.
		if (mCatalogueView.getFilterLayoutView().getWidgetFilterLayout()
				.getChildCount() >= 4) { // 设置“提交按钮”点击监听事件
			mDropDownGroupView.setShowSubmit(View.VISIBLE);

			mDropDownGroupView
					.setSubmitClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View view) {
							mDropDownGroupView.getWindow_2()
									.dissmissPopWondow();

							UICore.eventTask(
									CataloguePresenter.this,
									(BasicSherlockActivity) mContext,
									FILTER_ALL,
									XtionApplication
											.getInstance()
											.getResources()
											.getString(
													R.string.loading_message),
									null);
						}
					});

		} else {
			// 设置 “DropDownGroup中的选项”点击监听事件
			mDropDownGroupView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {
							// Marks the picked row in the first adapter of the popup and shows its
							// text as the dropdown title, then re-runs the filter.
							FilterDropDownAdapter adapter  = mDropDownGroupView
									.getWindow_2()
									.getAdapters().get(0);
							adapter.addSelection(position);
							adapter.notifyDataSetChanged();

							mDropDownGroupView.getWindow_2()
									.dissmissPopWondow();

							mDropDownGroupView.setShowingTitle(adapter.getItem(position));

							UICore.eventTask(
									CataloguePresenter.this,
									(BasicSherlockActivity) mContext,
									FILTER_ALL,
									XtionApplication
											.getInstance()
											.getResources()
											.getString(
													R.string.loading_message),
									null);
						}
					});
		}
	}

	/***
	 *
	 * @description:合并所有筛选条件
	 */
	private synchronized void filterAllCondition() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();

		ArrayList<View> views = mCatalogueView.getFilterLayoutView()
				.getFilterViews();
		List<ConditionAttributes> conds = mFilterPresenter
				.getFilterConditions();

		int dropDownFilterSize = 0;
		for (int i = 0, s = views.size(); i < s; i++) {
			final ConditionAttributes conditionAttributes = conds.get(i);
			String type = conditionAttributes.getType();
			String matchStr = conditionAttributes.getMatch();

			switch (type) {
				case "1": {

					SearchView mSearchView = (SearchView) views.get(i);
					String mSearchValue = mSearchView.getQuery().toString();

					// An empty query is still added, so clearing the search box resets that
					// parameter to an empty string.
					if (mSearchValue != null) {
						List<String> obj = new ArrayList<String>();
						obj.add(mSearchValue);
						params.put(matchStr, obj);
					}

				}
				break;
				case "3": {
					break;
				}
				case "4": {
					break;
				}
				case "2": {

					DropDownGroupView dropDownFilterView = (DropDownGroupView) views
							.get(i);
					List<Map<String, List<String>>> mDropDownValues = dropDownFilterView
							.getValue();
					// Only the first five dropdowns add values, which matches the most that
					// initSearchView shows.
					if (dropDownFilterSize <= 4) {
						for (Map<String, List<String>> value : mDropDownValues) {
							params.putAll(value);
						}
					}
					dropDownFilterSize++;
				}
				break;
				default:
					Log.w("filter in table", type + "can not be match");
					break;
			}
		}
		// Order matters: filter values go into keyValuePairsIO, then into the mValueByIO items,
		// and only then is the fetch made with them. The FILTER_ALL message then replaces the
		// shown list with the new rows.
		packageFilterKeyValuePairs(params);
		packageKeyValuePairs();
		getDataFormService();
		sendMessage(FILTER_ALL);
	}

	/***
	 *
	 * @description:将数据存放进DataList集合
	 * @param rowObjList
	 * @return 存放后的集合
	 */
	private List<Map<String, String>> packageDataFormService(
			List<Entity.RowObj> rowObjList) {
		// Turns each row into a map from Itemcode to Itemname; if two cells share a code, the
		// later one wins.
		List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

		for (Entity.RowObj rowObj : rowObjList) {
			Map<String, String> map = new HashMap<String, String>();
			for (Entity.DictionaryObj dictionaryObj : rowObj.Values) {
				map.put(dictionaryObj.Itemcode, dictionaryObj.Itemname);
			}
			dataList.add(map);
		}

		return dataList;
	}

	/**
	 * 将筛选参数转换为键值对数组，多个值以&连接
	 */
	private Entity.DictionaryObj[] getParamString(Map<String, List<String>> params) {
		List<Entity.DictionaryObj> list = new ArrayList<Entity.DictionaryObj>();

		Set<java.util.Map.Entry<String, List<String>>> paramSet = params
				.entrySet();
		Iterator<java.util.Map.Entry<String, List<String>>> it = paramSet
				.iterator();

		while (it.hasNext()) {
			Entity.DictionaryObj o = new Entity().new DictionaryObj();
			Map.Entry<String, List<String>> item = it.next();

			String itemcode = item.getKey();
			o.Itemcode = itemcode;

			List<String> value = item.getValue();
			// Expects each list to hold at least one value. Multiple values are joined with "&",
			// so ["a","b","c"] becomes "a&b&c".
			String itemname = value.get(0);

			if (value.size() > 1) { // 考虑多勾选的情况
				itemname = "";
				for (int i = 0, size = value.size(); i < size; i++) {
					if (i != size - 1) {
						itemname += value.get(i) + "&";
					} else {
						itemname += value.get(i);
					}
				}
			}
			o.Itemname = itemname;
			list.add(o);
		}
		return list.toArray(new Entity.DictionaryObj[list.size()]);
	}

	/**
	 * Needs initAttributes to have run, both for the handler and for keyValuePairsIO; mContext
	 * must be a BasicSherlockActivity.
	 */
	public void initData() {
		UICore.eventTask(
				this,
				(BasicSherlockActivity) mContext,
				GETDATA,
				XtionApplication.getInstance().getResources()
						.getString(R.string.loading_message), null);
	}

	@Override
	public void execute(int mes, Object e) {
		// Each case fetches and then uses sendMessage, so the view changes happen in handleMessage
		// on the handler's thread.
		switch (mes) {
			case GETDATA: // 获取Datas数据
				getKeyValueByIO(); // 根据数据源获取键值对集合
				packageKeyValuePairs(); // 键值对封装
				getDataFormService(); // 根据数据源，键值对集合获取数据
				sendMessage(UPDATEVIEW); // 请求UI线程更新视图
				break;
			case LOADINGMORE: //加载更多数据

				getLoadingMoreDatas();
				break;
			case FILTER_ALL:
				filterAllCondition();
				break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case UPDATEVIEW: // 更新UI视图

				initSearchView(); // 初始化搜索框
				updateView(); // 更新视图

				break;
			case UPDATELOADINGMOREDATASVIEW: //加载更多数据
				// Fewer rows than the page size means the last page was reached. For example, with
				// pagesize "20", 7 rows stop further loading. pagesize must parse as an integer.
				if (mTempList.size() == 0
						|| mTempList.size() < Integer
						.parseInt(mCatalogueAttributes.getPagesize())) {
					mRefreshRecyclerView.noMoreLoading();

				}
				updateLoadingMoreView();
				break;
			case FILTER_ALL: {
				// Clearing before updateView swaps the old rows for the filtered result instead of
				// adding to them.
				mDatasList.clear();
				updateView();
				break;
			}
		}
		// Returns false, so a Handler with a callback would also pass the message to its own
		// handleMessage; here that does nothing.
		return false;
	}

	/***
	 *
	 * @description:UI线程更新
	 * @param what
	 */
	private void sendMessage(int what) {
		Message msg = Message.obtain(handler, what);
		handler.sendMessage(msg);
	}

	/***
	 *
	 * @description:键值对集合封装
	 */
	private void packageKeyValuePairs() {
		// Copies the current map values onto the matching query items in place; items whose code
		// is not in the map keep their value.
		if (mValueByIO != null) {
			for (Entity.DictionaryObj obj : mValueByIO) {
				if (keyValuePairsIO.containsKey(obj.Itemcode))
					obj.Itemname = keyValuePairsIO.get(obj.Itemcode);
			}
		}
	}

	/***
	 *
	 * @description:获取数据源中的键值对集合
	 */
	private void getKeyValueByIO() {
		// Replaces the whole parameter array from the data source, which drops any values from
		// earlier filters or paging.
		mValueByIO = mRtx.getQueryKeyValueByIO(this.mCatalogueAttributes
				.getDs());
	}

	/***
	 *
	 * @description:加载更多数据
	 */
	private void getLoadingMoreDatas() {
		packageLoadingMoreKeyValuePairs(); // 加载更多键值对封装
		getDataFormService(); // 根据数据源，键值对集合获取数据
		sendMessage(UPDATELOADINGMOREDATASVIEW); // 请求UI线程更新视图
	}

	private void packageLoadingMoreKeyValuePairs() {
		if (mValueByIO != null) {
			// Sets the primary-key parameter to the last loaded row's value, so the next fetch
			// continues after it. For example, if the last row's key is 1050, the item becomes
			// "1050". This does nothing when no rows are loaded.
			for (Entity.DictionaryObj obj : mValueByIO) {
				if (mDatasList.size() > 0
						&& obj.Itemcode
						.equals(mCatalogueAttributes.getPrimarykey())) {
					if (keyValuePairsIO.containsKey(obj.Itemcode))
						obj.Itemname = mDatasList.get(mDatasList.size() - 1)
								.get(obj.Itemcode);
				}
			}
		}
	}

	/***
	 * @description:根据数据源，键值对集合获取数据
	 */
	private void getDataFormService() {
		// mTempList ends empty if ds is blank, getdata returns null or the call fails. The callers
		// then treat the result as no rows.
		if (mTempList == null) {
			mTempList = new ArrayList<Map<String, String>>();
		}
		mTempList.clear();
		List<Entity.RowObj> rowObjList = new ArrayList<Entity.RowObj>();
		if (StringUtil.isNotBlank(mCatalogueAttributes.getDs())) { // 请求ds不为空
			try {

				Entity.RowObj[] rowObjs = mRtx.getdata(
						AppContext.getInstance().getEAccount(),
						mCatalogueAttributes.getDs(), 1, mValueByIO, true,
						null);
				if (rowObjs != null) {
					Collections.addAll(rowObjList, rowObjs);

					// 将数据封装进dataList集合
					List<Map<String, String>> dataList = packageDataFormService(rowObjList);
					mTempList.addAll(dataList);
				}
			} catch (AppException e) {
				MyLog.debug(getClass(), XtionApplication.getInstance()
						.getResources()
						.getString(R.string.fail_get_data_list));
				e.printStackTrace();
				// The toast is posted to the handler so that it runs on the handler's thread and
				// not on the thread doing the fetch.
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext, XtionApplication.getInstance()
								.getResources()
								.getString(R.string.fail_get_data_list),
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

	/***
	 *
	 * @description:筛选组件键值对集合封装
	 * @param params
	 */
	private void packageFilterKeyValuePairs(Map<String, List<String>> params) {

		Entity.DictionaryObj[] paramsStr = getParamString(params);

		for (Entity.DictionaryObj keyValue : paramsStr) {
			// Only keys that the data source already declared are updated; other filter keys are
			// dropped.
			if (keyValuePairsIO.containsKey(keyValue.Itemcode)) {
				keyValuePairsIO.put(keyValue.Itemcode, keyValue.Itemname);
			}
		}
	}

	/***
	 * @description:加载更多视图刷新
	 */
	private void updateLoadingMoreView() {
		// A full page (exactly pagesize rows) keeps load-more active; anything else marks no more
		// data. The rows are appended in both cases.
		if (mTempList.size() > 0
				&& mTempList.size() == Integer.parseInt(mCatalogueAttributes
				.getPagesize())) {
			mDatasList.addAll(mTempList);

			mRefreshRecyclerView.stopLoadMore();
			mAdapter.notifyDataSetChanged();
		} else {

			mDatasList.addAll(mTempList);

			mRefreshRecyclerView.noMoreLoading();
			mAdapter.notifyDataSetChanged();

		}
	}

	/***
	 *
	 * @description:视图刷新
	 */
	private void updateView() {
		// The adapter is created once, around mDatasList, and later calls only notify it. Both
		// branches differ only in whether rows are appended first.
		if (mTempList != null && mTempList.size() > 0) {
			mDatasList.addAll(mTempList);
			if (mAdapter == null) {
				mAdapter = new CatalogueAdapter(mContext, mRtx, mDatasList,
						mFunctionAttributesList, mCatalogueAttributes);
				mRefreshRecyclerView.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
		} else {
			if (mAdapter == null) {
				mAdapter = new CatalogueAdapter(mContext, mRtx, mDatasList,
						mFunctionAttributesList, mCatalogueAttributes);
				mRefreshRecyclerView.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The IPresenter methods below either do nothing or return fixed defaults; only getView and
	 * getId return this presenter's state.
	 */
	@Override
	public void onChange(Rtx rtx, String[] curevent) {

	}

	@Override
	public void onClickByOnChange(Rtx rtx) {

	}

	@Override
	public boolean isHasChangeEvent() {
		return false;
	}

	@Override
	public void setFocusChange(boolean focusChange) {

	}

	@Override
	public void setFocusWidget(Rtx rtx, IPresenter widget) {

	}

	@Override
	public int getQ() {
		return 0;
	}

	@Override
	public void setQ(String q) {

	}

	@Override
	public String getRd() {
		return null;
	}

	@Override
	public void setRd(String rd) {

	}

	@Override
	public String getVi() {
		return null;
	}

	@Override
	public void setVi(String vi) {

	}

	@Override
	public int getNa() {
		return 0;
	}

	@Override
	public void setNa(String na) {

	}

	@Override
	public String getKey() {
		return null;
	}

	@Override
	public IView getView() {
		return mCatalogueView;
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public String getId() {
		// This id is also passed to startQrCodeScan.
		return this.mCatalogueAttributes.getId();
	}

	@Override
	public boolean hasPanel() {
		return false;
	}

	@Override
	public void setPanel(boolean panel) {

	}

	@Override
	public boolean hasGroup() {
		return false;
	}

	@Override
	public void setGroup(boolean group) {

	}

	@Override
	public boolean InitView() {
		return false;
	}

	@Override
	public void setInitView(boolean initView) {

	}

	@Override
	public void setValue(Entity.DictionaryObj o) {

	}

	/**
	 * Must be set before UPDATEVIEW for filter views to appear; filterAllCondition reads it
	 * without a null check.
	 */
	public void setFilterPresenter(FilterPresenter mFilterPresenter) {
		this.mFilterPresenter = mFilterPresenter;
	}

	public List<FunctionAttributes> getFunctionAttributesList() {
		return mFunctionAttributesList;
	}

	@Override
	public boolean showSubmitTips(int position) {
		return false;
	}


	public CatalogueAttributes getCatalogueAttributes() {
		return mCatalogueAttributes;
	}

	public void setParseFlag(boolean b){
		this.parseEndFlag=b;
	}
	public  boolean getParseFlag(){
		return this.parseEndFlag;
	}


	public CatalogueAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void onRefresh() { //目录暂无此功能
	}

	@Override
	public void onLoadMore() {
		// Waits one second on the current thread's looper, then runs LOADINGMORE through UICore;
		// mContext must be an RtxFragmentActivity here.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				UICore.eventTask(
						CataloguePresenter.this,
						(RtxFragmentActivity) mContext,
						LOADINGMORE,
						null,
						null);
			}
		}, 1000);
	}

}
