package com.ixrenix.xtion.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrenix.xtion.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 列表滚到顶部后继续下拉，头部出现"下拉刷新"，拉过头部高度后松开即开始刷新，
 * 调用 {@link OnBeginRefreshListener} 与 {@link OnRefreshListener}，刷新完后由调用者 onRefreshComplete()。
 * setLoadable(true) 后在底部加"加载更多"，滚到最后一项时调用 {@link OnLoadListener}，加载完后 onLoadComplete()。
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	/** 松开刷新 */
	private static final int RELEASE_TO_REFRESH = 0;
	/** 下拉刷新 */
	private static final int PULL_TO_REFRESH = 1;
	/** 正在刷新 */
	private static final int REFRESHING = 2;
	/** 头部收起 */
	private static final int DONE = 3;

	/** 手指移动距离与头部移动距离之比 */
	private static final int RATIO = 3;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnBeginRefreshListener {
		void onBeginRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private LinearLayout headView;
	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ProgressBar headProgressBar;
	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;
	private int headContentHeight;

	private LinearLayout footView;
	private TextView footTextView;
	private ProgressBar footProgressBar;
	private boolean footAdded = false;

	private int state = DONE;
	private boolean isBack;
	/** 本次触摸是否已记下起点 */
	private boolean isRecored;
	private int startY;
	private int firstItemIndex;

	private boolean isRefreshable = false;
	/** 是否正在下拉（头部已随手指拉出） */
	private boolean pullEnable = false;
	private boolean isLoadable = false;
	private boolean isLoading = false;

	private OnRefreshListener refreshListener;
	private OnBeginRefreshListener beginRefreshListener;
	private OnLoadListener loadListener;

	public CustomListView(Context context) {
		super(context);
		init(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setCacheColorHint(Color.TRANSPARENT);

		headView = new LinearLayout(context);
		headView.setOrientation(LinearLayout.HORIZONTAL);
		headView.setGravity(Gravity.CENTER);
		int padding = dip(10);
		headView.setPadding(0, padding, 0, padding);

		LinearLayout arrowLayout = new LinearLayout(context);
		arrowLayout.setGravity(Gravity.CENTER);
		arrowImageView = new ImageView(context);
		arrowImageView.setImageResource(android.R.drawable.arrow_down_float);
		arrowLayout.addView(arrowImageView, new LinearLayout.LayoutParams(dip(24), dip(24)));
		headProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headProgressBar.setVisibility(View.GONE);
		arrowLayout.addView(headProgressBar, new LinearLayout.LayoutParams(dip(24), dip(24)));
		headView.addView(arrowLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		tipsTextview = new TextView(context);
		tipsTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tipsTextview.setText(R.string.clv_pull_to_refresh);
		textLayout.addView(tipsTextview);
		lastUpdatedTextView = new TextView(context);
		lastUpdatedTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		lastUpdatedTextView.setText(getUpdatedText());
		textLayout.addView(lastUpdatedTextView);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = dip(12);
		headView.addView(textLayout, textParams);

		headView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headContentHeight, 0, 0);
		headView.invalidate();
		addHeaderView(headView, null, false);

		footView = new LinearLayout(context);
		footView.setOrientation(LinearLayout.HORIZONTAL);
		footView.setGravity(Gravity.CENTER);
		footView.setPadding(0, padding, 0, padding);
		footProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footProgressBar.setVisibility(View.GONE);
		footView.addView(footProgressBar, new LinearLayout.LayoutParams(dip(20), dip(20)));
		footTextView = new TextView(context);
		footTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		footTextView.setText(R.string.clv_load_more);
		LinearLayout.LayoutParams footTextParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		footTextParams.leftMargin = dip(8);
		footView.addView(footTextView, footTextParams);
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoad();
			}
		});

		setOnScrollListener(this);

		animation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);

		reverseAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

		state = DONE;
		isRefreshable = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
		// 滚到最后一项时自动加载更多
		if (isLoadable && footAdded && !isLoading && loadListener != null && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
			startLoad();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isRefreshable) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (firstItemIndex == 0 && !isRecored) {
						isRecored = true;
						startY = (int) event.getY();
					}
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (state != REFRESHING) {
						if (state == PULL_TO_REFRESH) {
							state = DONE;
							changeHeaderViewByState();
						}
						if (state == RELEASE_TO_REFRESH) {
							state = REFRESHING;
							changeHeaderViewByState();
							onRefresh();
						}
					}
					isRecored = false;
					isBack = false;
					pullEnable = false;
					break;

				case MotionEvent.ACTION_MOVE:
					int tempY = (int) event.getY();
					if (!isRecored && firstItemIndex == 0) {
						isRecored = true;
						startY = tempY;
					}
					if (state != REFRESHING && isRecored) {
						// 确保下拉过程中列表停在顶部
						if (state == RELEASE_TO_REFRESH) {
							setSelection(0);
							if (((tempY - startY) / RATIO < headContentHeight) && (tempY - startY) > 0) {
								state = PULL_TO_REFRESH;
								changeHeaderViewByState();
							} else if (tempY - startY <= 0) {
								state = DONE;
								changeHeaderViewByState();
							}
						}
						if (state == PULL_TO_REFRESH) {
							setSelection(0);
							if ((tempY - startY) / RATIO >= headContentHeight) {
								state = RELEASE_TO_REFRESH;
								isBack = true;
								changeHeaderViewByState();
							} else if (tempY - startY <= 0) {
								state = DONE;
								changeHeaderViewByState();
							}
						}
						if (state == DONE) {
							if (tempY - startY > 0) {
								state = PULL_TO_REFRESH;
								pullEnable = true;
								changeHeaderViewByState();
							}
						}
						if (!pullEnable && (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH)) {
							// 下拉已被取消（例如切换了页面）
							state = DONE;
							changeHeaderViewByState();
							isRecored = false;
							break;
						}
						if (state == PULL_TO_REFRESH) {
							headView.setPadding(0, -1 * headContentHeight + (tempY - startY) / RATIO, 0, 0);
						}
						if (state == RELEASE_TO_REFRESH) {
							headView.setPadding(0, (tempY - startY) / RATIO - headContentHeight, 0, 0);
						}
					}
					break;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 按当前状态更新头部
	 */
	private void changeHeaderViewByState() {
		switch (state) {
			case RELEASE_TO_REFRESH:
				arrowImageView.setVisibility(View.VISIBLE);
				headProgressBar.setVisibility(View.GONE);
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(animation);
				tipsTextview.setText(R.string.clv_release_to_refresh);
				break;
			case PULL_TO_REFRESH:
				headProgressBar.setVisibility(View.GONE);
				arrowImageView.clearAnimation();
				arrowImageView.setVisibility(View.VISIBLE);
				if (isBack) {
					isBack = false;
					arrowImageView.startAnimation(reverseAnimation);
				}
				tipsTextview.setText(R.string.clv_pull_to_refresh);
				break;
			case REFRESHING:
				headView.setPadding(0, 0, 0, 0);
				headProgressBar.setVisibility(View.VISIBLE);
				arrowImageView.clearAnimation();
				arrowImageView.setVisibility(View.GONE);
				tipsTextview.setText(R.string.clv_refreshing);
				break;
			case DONE:
			default:
				headView.setPadding(0, -1 * headContentHeight, 0, 0);
				headProgressBar.setVisibility(View.GONE);
				arrowImageView.clearAnimation();
				arrowImageView.setImageResource(android.R.drawable.arrow_down_float);
				arrowImageView.setVisibility(View.VISIBLE);
				tipsTextview.setText(R.string.clv_pull_to_refresh);
				break;
		}
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		isRefreshable = true;
	}

	public void setOnBeginRefreshListener(OnBeginRefreshListener beginRefreshListener) {
		this.beginRefreshListener = beginRefreshListener;
	}

	public void setonLoadListener(OnLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	/**
	 * 刷新结束，收起头部并记下更新时间
	 */
	public void onRefreshComplete() {
		state = DONE;
		lastUpdatedTextView.setText(getUpdatedText());
		changeHeaderViewByState();
	}

	/**
	 * 加载更多结束
	 */
	public void onLoadComplete() {
		isLoading = false;
		footProgressBar.setVisibility(View.GONE);
		footTextView.setText(R.string.clv_load_more);
	}

	private void onRefresh() {
		if (beginRefreshListener != null) {
			beginRefreshListener.onBeginRefresh();
		}
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	private void startLoad() {
		if (isLoading || !isLoadable || loadListener == null) {
			return;
		}
		isLoading = true;
		footProgressBar.setVisibility(View.VISIBLE);
		footTextView.setText(R.string.clv_loading);
		loadListener.onLoad();
	}

	/**
	 * 是否允许下拉刷新
	 */
	public void setRefreshable(boolean refreshable) {
		this.isRefreshable = refreshable;
		if (!refreshable) {
			correctHeaderState();
		}
	}

	/**
	 * 是否在底部显示"加载更多"
	 */
	public void setLoadable(boolean loadable) {
		this.isLoadable = loadable;
		if (loadable && !footAdded) {
			addFooterView(footView, null, false);
			footAdded = true;
		} else if (!loadable && footAdded) {
			removeFooterView(footView);
			footAdded = false;
		}
		if (!loadable) {
			onLoadComplete();
		}
	}

	public boolean isPullEnable() {
		return pullEnable;
	}

	public void setPullEnable(boolean pullEnable) {
		this.pullEnable = pullEnable;
		if (!pullEnable) {
			isRecored = false;
		}
	}

	/**
	 * 没在刷新时，把拉出一半的头部收回
	 */
	public void correctHeaderState() {
		if (state != REFRESHING) {
			state = DONE;
			isBack = false;
			changeHeaderViewByState();
		}
	}

	private String getUpdatedText() {
		return getContext().getString(R.string.clv_last_updated)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	private int dip(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeightSpec;
		if (p.height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
}
