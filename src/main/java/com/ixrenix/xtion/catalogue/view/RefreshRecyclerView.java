package com.ixrenix.xtion.catalogue.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrenix.xtion.R;

/**
 * 可下拉刷新、滚到底部自动加载更多的 RecyclerView。
 * setAdapter 传入的适配器被包一层，末尾加"正在加载/没有更多"的底部行。
 */
public class RefreshRecyclerView extends RecyclerView {

	public interface LoadingListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int TYPE_FOOTER = -1001;

	private LoadingListener mLoadingListener;
	private boolean pullRefreshEnabled = true;
	private boolean loadingMoreEnabled = true;
	private boolean isLoadingData = false;
	private boolean isNoMore = false;
	private WrapAdapter mWrapAdapter;
	private LinearLayout mFootView;
	private ProgressBar mFootProgress;
	private TextView mFootText;
	private float mLastY = -1;
	private float mPullDistance = 0;

	public RefreshRecyclerView(Context context) {
		this(context, null);
	}

	public RefreshRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mFootView = new LinearLayout(context);
		mFootView.setOrientation(LinearLayout.HORIZONTAL);
		mFootView.setGravity(Gravity.CENTER);
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		mFootView.setPadding(0, padding, 0, padding);
		mFootView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mFootProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFootView.addView(mFootProgress);
		mFootText = new TextView(context);
		mFootText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mFootText.setPadding(padding, 0, 0, 0);
		mFootText.setText(R.string.clv_loading);
		mFootView.addView(mFootText);
		mFootView.setVisibility(View.GONE);
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setLoadingMoreEnabled(boolean enabled) {
		loadingMoreEnabled = enabled;
		if (!enabled) {
			mFootView.setVisibility(View.GONE);
		}
	}

	public void setLoadingListener(LoadingListener listener) {
		mLoadingListener = listener;
	}

	/**
	 * 已经没有更多数据：底部显示"没有更多了"，不再触发加载
	 */
	public void noMoreLoading() {
		isLoadingData = false;
		isNoMore = true;
		mFootProgress.setVisibility(View.GONE);
		mFootText.setText(R.string.rrv_no_more);
		mFootView.setVisibility(View.VISIBLE);
	}

	/**
	 * 本次加载更多结束
	 */
	public void stopLoadMore() {
		isLoadingData = false;
		mFootView.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(Adapter adapter) {
		isNoMore = false;
		mWrapAdapter = new WrapAdapter(adapter);
		super.setAdapter(mWrapAdapter);
	}

	@Override
	public void setLayoutManager(LayoutManager layout) {
		super.setLayoutManager(layout);
		if (layout instanceof GridLayoutManager) {
			final GridLayoutManager gridManager = (GridLayoutManager) layout;
			gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					return mWrapAdapter != null && mWrapAdapter.isFooter(position) ? gridManager.getSpanCount() : 1;
				}
			});
		}
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData || isNoMore
				|| !loadingMoreEnabled || mWrapAdapter == null) {
			return;
		}
		LayoutManager layoutManager = getLayoutManager();
		int lastVisible = -1;
		if (layoutManager instanceof LinearLayoutManager) {
			lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
		}
		int count = layoutManager == null ? 0 : layoutManager.getItemCount();
		if (count > 1 && lastVisible >= count - 2) {
			isLoadingData = true;
			mFootProgress.setVisibility(View.VISIBLE);
			mFootText.setText(R.string.clv_loading);
			mFootView.setVisibility(View.VISIBLE);
			mLoadingListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (mLastY == -1) {
			mLastY = e.getRawY();
		}
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = e.getRawY();
				mPullDistance = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = e.getRawY() - mLastY;
				mLastY = e.getRawY();
				if (!canScrollVertically(-1) && deltaY > 0) {
					mPullDistance += deltaY;
				}
				break;
			default:
				mLastY = -1;
				// 在顶部下拉超过 80dp 后松开，触发刷新
				if (pullRefreshEnabled && mLoadingListener != null && !isLoadingData
						&& mPullDistance > 80 * getResources().getDisplayMetrics().density) {
					isNoMore = false;
					mLoadingListener.onRefresh();
				}
				mPullDistance = 0;
				break;
		}
		return super.onTouchEvent(e);
	}

	/**
	 * 在原适配器末尾加一个底部行
	 */
	private class WrapAdapter extends Adapter<ViewHolder> {
		private final Adapter mAdapter;

		WrapAdapter(Adapter adapter) {
			mAdapter = adapter;
			if (adapter != null) {
				adapter.registerAdapterDataObserver(new AdapterDataObserver() {
					@Override
					public void onChanged() {
						notifyDataSetChanged();
					}

					@Override
					public void onItemRangeChanged(int positionStart, int itemCount) {
						notifyItemRangeChanged(positionStart, itemCount);
					}

					@Override
					public void onItemRangeInserted(int positionStart, int itemCount) {
						notifyItemRangeInserted(positionStart, itemCount);
					}

					@Override
					public void onItemRangeRemoved(int positionStart, int itemCount) {
						notifyItemRangeRemoved(positionStart, itemCount);
					}

					@Override
					public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
						notifyItemMoved(fromPosition, toPosition);
					}
				});
			}
		}

		boolean isFooter(int position) {
			return position == getItemCount() - 1;
		}

		private int innerCount() {
			return mAdapter == null ? 0 : mAdapter.getItemCount();
		}

		@Override
		public int getItemCount() {
			return innerCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			if (isFooter(position)) {
				return TYPE_FOOTER;
			}
			return mAdapter.getItemViewType(position);
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == TYPE_FOOTER) {
				if (mFootView.getParent() != null) {
					((ViewGroup) mFootView.getParent()).removeView(mFootView);
				}
				return new ViewHolder(mFootView) {
				};
			}
			return mAdapter.onCreateViewHolder(parent, viewType);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			if (!isFooter(position)) {
				mAdapter.onBindViewHolder(holder, position);
			}
		}
	}
}
