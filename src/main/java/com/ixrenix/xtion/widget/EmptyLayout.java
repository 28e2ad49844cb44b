package com.ixrenix.xtion.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.xtion.R;

/**
 * 列表的空白页：列表没有数据时，在列表位置显示"正在加载"或"暂无数据"。
 * 空白页在第一次显示时加到列表的父布局中，并设为列表的 emptyView，列表有数据后自动隐藏。
 */
public class EmptyLayout {
	private Context mContext;
	private View mListView;
	private LinearLayout mEmptyView;
	private ImageView mImageView;
	private TextView mTextView;

	public EmptyLayout(Context context, View listView) {
		this.mContext = context;
		this.mListView = listView;

		mEmptyView = new LinearLayout(context);
		mEmptyView.setOrientation(LinearLayout.VERTICAL);
		mEmptyView.setGravity(Gravity.CENTER);
		mEmptyView.setVisibility(View.GONE);

		mImageView = new ImageView(context);
		mEmptyView.addView(mImageView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		mTextView = new TextView(context);
		mTextView.setTextColor(Color.GRAY);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.topMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
		mEmptyView.addView(mTextView, textParams);

		mImageView.setImageResource(R.drawable.global_loading_clock);
		mTextView.setText(R.string.empty_layout_loading);

		if (listView instanceof ViewGroup && !(listView instanceof AdapterView)) {
			// 不是 AdapterView 的列表没有 emptyView：列表布局出内容后隐藏空白页
			listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom,
						int oldLeft, int oldTop, int oldRight, int oldBottom) {
					if (((ViewGroup) v).getChildCount() > 0) {
						mEmptyView.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	/**
	 * 加载中：显示转圈图标和"正在加载"
	 */
	public void showLoading() {
		mImageView.setImageResource(R.drawable.global_loading_clock);
		mTextView.setText(R.string.empty_layout_loading);
		show();
	}

	/**
	 * 没有数据：停止转圈，显示"暂无数据"
	 */
	public void showEmpty() {
		mImageView.clearAnimation();
		mImageView.setImageResource(R.drawable.ic_empty);
		mTextView.setText(R.string.empty_layout_empty);
		show();
	}

	public ImageView getImageView() {
		return mImageView;
	}

	private void show() {
		attach();
		if (mListView instanceof AdapterView) {
			AdapterView<?> adapterView = (AdapterView<?>) mListView;
			if (adapterView.getEmptyView() != mEmptyView) {
				adapterView.setEmptyView(mEmptyView);
			}
			if (adapterView.getAdapter() == null || adapterView.getAdapter().isEmpty()) {
				mEmptyView.setVisibility(View.VISIBLE);
			}
		} else if (!(mListView instanceof ViewGroup) || ((ViewGroup) mListView).getChildCount() == 0) {
			mEmptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 列表已有父布局时，把空白页加在列表后面，大小与列表相同
	 */
	private void attach() {
		if (mEmptyView.getParent() != null || mListView == null) {
			return;
		}
		if (mListView.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) mListView.getParent();
			ViewGroup.LayoutParams params = mListView.getLayoutParams();
			int index = parent.indexOfChild(mListView) + 1;
			if (params != null) {
				parent.addView(mEmptyView, index, new ViewGroup.LayoutParams(params.width, params.height));
			} else {
				parent.addView(mEmptyView, index);
			}
		}
	}
}
