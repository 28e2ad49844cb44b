package com.ixrenix.xtion.catalogue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选栏中的下拉按钮。点开后在按钮下方弹出一组或几组选项（每组单选）。
 * 有标题时按钮显示标题，没有标题时显示"更多"，后面的几组条件都收在这一个按钮里，
 * 此时弹窗底部有"确定"按钮。
 */
public class DropDownGroupView extends LinearLayout {
	private TextView mTitleView;
	private String mTitle;
	private DropDownPopWindow mWindow;
	private AdapterView.OnItemClickListener mItemClickListener;
	/** 每组的条件编码（match），与弹窗中的适配器一一对应 */
	private List<String> mMatches = new ArrayList<String>();

	public DropDownGroupView(Context context) {
		this(context, null);
	}

	public DropDownGroupView(Context context, String title) {
		super(context);
		mTitle = title;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		params.setMargins(2, 2, 2, 2);
		setLayoutParams(params);
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);

		mTitleView = new TextView(context);
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mTitleView.setTextColor(Color.BLACK);
		mTitleView.setSingleLine(true);
		mTitleView.setText(title != null ? title : context.getString(R.string.ddg_more));
		mTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
		addView(mTitleView);

		mWindow = new DropDownPopWindow(context);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mWindow.isShowing()) {
					mWindow.dissmissPopWondow();
				} else {
					mWindow.showAsDropDown(DropDownGroupView.this);
				}
			}
		});
	}

	/**
	 * 加一组单选条件
	 *
	 * @param match 条件编码
	 * @param text 组标题
	 * @param valueMap 选项名称 -> 选项编码（按加入顺序）
	 */
	public void addSingleChoiceData(String match, String text, Map<String, String> valueMap) {
		List<String> labels = new ArrayList<String>();
		List<String> codes = new ArrayList<String>();
		if (valueMap != null) {
			for (Map.Entry<String, String> entry : valueMap.entrySet()) {
				labels.add(entry.getKey());
				codes.add(entry.getValue());
			}
		}
		mMatches.add(match);
		mWindow.addGroup(text, new FilterDropDownAdapter(getContext(), labels, codes));
	}

	/**
	 * 弹窗底部"确定"按钮的可见性
	 */
	public void setShowSubmit(int visibility) {
		mWindow.setSubmitVisibility(visibility);
	}

	public void setSubmitClickListener(OnClickListener listener) {
		mWindow.setSubmitClickListener(listener);
	}

	/**
	 * 设置后，点选项交给这个监听处理（不再自动切换选中）
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mItemClickListener = listener;
	}

	public DropDownPopWindow getWindow_2() {
		return mWindow;
	}

	/**
	 * 按钮上显示选中的选项；传入空值时恢复为标题
	 */
	public void setShowingTitle(String title) {
		if (title == null || title.length() == 0) {
			mTitleView.setText(mTitle != null ? mTitle : getContext().getString(R.string.ddg_more));
		} else {
			mTitleView.setText(title);
		}
	}

	/**
	 * 每组一个 {条件编码: [选中项编码]}，没有选中的组给空表
	 */
	public List<Map<String, List<String>>> getValue() {
		List<Map<String, List<String>>> values = new ArrayList<Map<String, List<String>>>();
		List<FilterDropDownAdapter> adapters = mWindow.getAdapters();
		for (int i = 0; i < adapters.size() && i < mMatches.size(); i++) {
			Map<String, List<String>> map = new HashMap<String, List<String>>();
			List<String> codes = adapters.get(i).getSelectedCodes();
			if (codes.isEmpty()) {
				codes.add("");
			}
			map.put(mMatches.get(i), codes);
			values.add(map);
		}
		return values;
	}

	/**
	 * 下拉弹窗：每组一个标题和一个三列的选项网格，底部可有"确定"按钮
	 */
	public class DropDownPopWindow extends PopupWindow {
		private LinearLayout mGroups;
		private Button mSubmit;
		private List<FilterDropDownAdapter> mAdapters = new ArrayList<FilterDropDownAdapter>();

		DropDownPopWindow(Context context) {
			super(context);
			LinearLayout content = new LinearLayout(context);
			content.setOrientation(LinearLayout.VERTICAL);
			content.setBackgroundColor(Color.WHITE);

			ScrollView scrollView = new ScrollView(context);
			mGroups = new LinearLayout(context);
			mGroups.setOrientation(LinearLayout.VERTICAL);
			scrollView.addView(mGroups, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			content.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

			mSubmit = new Button(context);
			mSubmit.setText(R.string.ddg_submit);
			mSubmit.setVisibility(View.GONE);
			content.addView(mSubmit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			setContentView(content);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setFocusable(true);
			setOutsideTouchable(true);
			setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		}

		void addGroup(String title, final FilterDropDownAdapter adapter) {
			Context context = getContentView().getContext();
			int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
			if (title != null && title.length() > 0) {
				TextView titleView = new TextView(context);
				titleView.setText(title);
				titleView.setTextColor(Color.GRAY);
				titleView.setPadding(padding, padding, padding, 0);
				mGroups.addView(titleView);
			}
			NoScrollGridView gridView = new NoScrollGridView(context);
			gridView.setNumColumns(3);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridView.setPadding(padding, padding, padding, padding);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (mItemClickListener != null) {
						mItemClickListener.onItemClick(parent, view, position, id);
					} else {
						adapter.addSelection(position);
						adapter.notifyDataSetChanged();
					}
				}
			});
			mGroups.addView(gridView);
			mAdapters.add(adapter);
		}

		void setSubmitVisibility(int visibility) {
			mSubmit.setVisibility(visibility);
		}

		void setSubmitClickListener(OnClickListener listener) {
			mSubmit.setOnClickListener(listener);
		}

		public List<FilterDropDownAdapter> getAdapters() {
			return mAdapters;
		}

		public void dissmissPopWondow() {
			if (isShowing()) {
				dismiss();
			}
		}
	}
}
