/*
 * Base activity that drives the support ActionBar. onCreate hides the window title before
 * Honeycomb, applies the custom theme, caches the action bar with a white background in the
 * DEFAULT style, and creates the handler used for the progress bar. setActionBarStyle sets display
 * options and either clears the custom top view or inflates a top navigation layout, from which
 * the logo, title and progress bar are found by ID. setTitle and setLogo write to those views when
 * present and otherwise fall back to the ActionBar. showProgressBar and hideProgressBar post
 * messages that the handler turns into visibility changes.
 */
package com.ixrenix.xtion.ui.base;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.zhy.autolayout.AutoLayoutActivity;

public class EasySherlockActivity extends AutoLayoutActivity implements
		EasySherlockHelper {

	private static final String TAG = "EasySherlockFragmentActivity";
	private static final Boolean DEBUG = true;
	/**
	 * Message codes for myHandler; only these two are acted on.
	 */
	private static final int SHOW_PROGRESS_BAR = 100;
	private static final int HIDE_PROGRESSB_BAR = 101;
	/**
	 * Filled by initActionBar and getSupportActionBar; most methods here check it for null and do
	 * nothing without an action bar.
	 */
	public ActionBar actionBar;
	/**
	 * Custom top view from setTopView; logoView, titleView and progressBar are looked up inside it
	 * and cleared with it.
	 */
	private View topView;
	private ImageView logoView;
	private TextView titleView;
	private ProgressBar progressBar;
	/**
	 * Created at the end of onCreate; until then showProgressBar and hideProgressBar do nothing.
	 */
	private Handler myhandler = null;
	private int actionBarStyle;// 保存当前actionBar的风格。

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content is set, so it sits here, before
		// subclasses call setContentView.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// 去掉标题栏，只在Android 3.0以下的版本中使用。
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setTheme(R.style.CustomAppTheme);
		initActionBar();
		// The no-argument Handler binds to the looper of the thread running onCreate, the main
		// thread, so progress bar changes requested from other threads are applied there.
		myhandler = new myHandler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume so subclasses can refresh their logo; the default does nothing.
		dynamicLogo();
	}

	/**
	 * 初始化actionBar.
	 */
	private void initActionBar() {
		actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar
					.setBackgroundDrawable(new ColorDrawable(getResources()
							.getColor(R.color.white)));
			// Every screen starts in the DEFAULT style; subclasses may switch it afterwards.
			setActionBarStyle(DEFAULT);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// The home/up button closes the activity, and the event counts as handled.
		case android.R.id.home:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public final ActionBar getSupportActionBar() {
		// Caches the first lookup; final so subclasses cannot bypass the cache that the other
		// methods read through the field.
		if (actionBar != null) {
			return actionBar;
		} else {
			actionBar = super.getSupportActionBar();
			return actionBar;
		}

	}

	/**
	 * 子类中有需要可以重写。
	 */
	@Override
	public void dynamicLogo() {
	}

	/**
	 * 显示进度条。
	 * 
	 */
	@Override
	public final void showProgressBar() {
		if (myhandler != null) {
			myhandler.sendEmptyMessage(SHOW_PROGRESS_BAR);
		}
	}

	/**
	 * 隐藏进度条。
	 */
	@Override
	public final void hideProgressBar() {
		if (myhandler != null) {
			myhandler.sendEmptyMessage(HIDE_PROGRESSB_BAR);
		}
	}

	/**
	 * 设置ActionBarStyle的上面的控件的布局文件。
	 * 
	 * @param view
	 *            TopNavigation。
	 */
	@Override
	public final void setTopView(View view) {
		// A null view clears all three cached child views, so later calls fall back to the
		// ActionBar's own title and logo.
		if (view != null) {
			topView = view;
			logoView = (ImageView) topView.findViewById(R.id.top_logo);
			titleView = (TextView) topView.findViewById(R.id.top_title);
			// Each lookup returns null when the inflated layout lacks that ID.
			progressBar = (ProgressBar) topView.findViewById(R.id.top_loading);
		} else {
			topView = null;
			logoView = null;
			titleView = null;
			progressBar = null;
		}
		if (actionBar != null) {
			actionBar.setCustomView(topView);
		}
	}

	@Override
	public final void setTopViewResource(int layoutResID) {
		// Inflated with no parent, then handed to setTopView.
		setTopView(getLayoutInflater().inflate(layoutResID, null));
	}

	/**
	 * 设置windows默认的progressBar。
	 */
	@Override
	public final void setProgressBar(ProgressBar bar) {
		progressBar = bar;
	}

	/**
	 * 如果TopNavigation使用的是自定义的ActionBarStyle，请指定View中标识Title控件的Title控件，<br>
	 * 否则系统Title控件将会被自定义的ActionBarStyle的View取代。
	 * 
	 * @param title
	 *            title控件的
	 */
	@Override
	public final void setTitleView(TextView title) {
		this.titleView = title;
	}

	/**
	 * 如果TopNavigation使用的是自定义的ActionBarStyle，请指定View中标识Logo控件的Title控件，<br>
	 * 否则系统Logo控件将会被自定义的ActionBarStyle的View取代。
	 * 
	 * @param logoView
	 *            Logo控件
	 */
	@Override
	public final void setLogoView(ImageView logoView) {
		this.logoView = logoView;
	}

	/**
	 * 设置ActionBar背景颜色。
	 */
	public final void setTopBackgroundDrawable(Drawable background) {
		if (actionBar != null) {
			actionBar.setBackgroundDrawable(background);
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void setTopBackgroundResource(int resId) {
		if (actionBar != null) {
			actionBar.setBackgroundDrawable(getResources().getDrawable(resId));
		}
	}

	/**
	 * 替换ActionBar的Title。<br>
	 * 如果titleView可见，就使用它显示title，否则使用ActionBar的Title。<br>
	 */
	@Override
	public final void setTitle(String title) {
		// Visibility is checked so a hidden custom title does not swallow the text; e.g. an
		// INVISIBLE titleView sends the title to the ActionBar instead.
		if (titleView != null
				&& titleView.getVisibility() == View.VISIBLE) {// 如果titleView不等于null
																// ，就使用它显示title。
			titleView.setText(title);
		} else if (actionBar != null) {
			actionBar.setTitle(title);
		}
	}

	/**
	 * 替换ActionBar的Title。<br>
	 */
	@Override
	public final void setTitle(int resID) {
		setTitle(getResources().getString(resID));
	}

	/**
	 * 替换ActionBar的 系统的Title、title控件的文本为CharSequence<br>
	 */
	@Override
	public final void setTitle(CharSequence title) {
		setTitle(title.toString());
	}

	/**
	 * 给Title设置背景颜色。
	 */
	@Override
	public final void setTitleBackgroundDrawable(Drawable drawable) {
		if (titleView != null) {
			titleView.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * 给Title设置背景颜色。
	 */
	@Override
	public final void setTitleBacckgroundResource(int resID) {
		if (titleView != null) {
			titleView.setBackgroundResource(resID);
		}
	}

	/**
	 * 得到当前ActionBar设置的显示风格。
	 */
	@Override
	public int getActionBarStyle() {
		return actionBarStyle;
	}

	/**
	 * 内置的ActionBar的显示风格----包含了自定义的风格。<br>
	 */
	@Override
	public final void setActionBarStyle(int actionBarStyle) {
		// Goes through getSupportActionBar so the field is filled even if initActionBar has not
		// run; without an action bar, the style is not stored.
		if (getSupportActionBar() != null) {// 避免空指针异常。
			this.actionBarStyle = actionBarStyle;
			switch (actionBarStyle) {
			case DEFAULT:
				// The three built-in styles drop any custom top view; the extended ones inflate
				// one of two layouts, with the title in front or in the center.
				actionBar.setDisplayOptions(DEFAULT);
				setTopView(null);
				break;
			case DEFAULT__NO_BACK_ARROW:
				actionBar.setDisplayOptions(DEFAULT__NO_BACK_ARROW);
				setTopView(null);
				break;
			case DEFAULT_ONLY_TITLE:
				actionBar.setDisplayOptions(DEFAULT_ONLY_TITLE);
				setTopView(null);
				break;
			case EXTEND_CUSTOM:// 自定义的布局，页面标题在前。
				actionBar.setDisplayOptions(EXTEND_CUSTOM);
				setTopViewResource(R.layout.easy_sherlock_top_navigation_title_in_front);
				break;
			case EXTEND_CUSTOM_TITLE_IN_CENTER:// 页面标题居中。
				// Uses the display options of EXTEND_ONLY_TITLE_IN_CENTER; unlike that case, it
				// keeps the logo visible.
				actionBar.setDisplayOptions(EXTEND_ONLY_TITLE_IN_CENTER);
				setTopViewResource(R.layout.easy_sherlock_top_navigation_title_in_center);
				break;
			case EXTEND_ONLY_TITLE_IN_CENTER:// 页面标题居中，无Logo。
				actionBar.setDisplayOptions(EXTEND_ONLY_TITLE_IN_CENTER);
				setTopViewResource(R.layout.easy_sherlock_top_navigation_title_in_center);
				// Depends on the inflated layout containing top_logo, since logoView is used here
				// without a null check.
				logoView.setVisibility(View.GONE);
				break;
			case EXTEND_ONLY_TITLE_IN_FRONT:// 无Logo，页面标题在前。
				actionBar.setDisplayOptions(EXTEND_ONLY_TITLE_IN_FRONT);
				setTopViewResource(R.layout.easy_sherlock_top_navigation_title_in_front);
				logoView.setVisibility(View.GONE);
				break;
			case DEFAULT_WITH_EXTENT_TITLE_IN_CENTER:// 页面标题居中。
				actionBar
						.setDisplayOptions(DEFAULT_WITH_EXTENT_TITLE_IN_CENTER);
				setTopViewResource(R.layout.easy_sherlock_top_navigation_title_in_center);
				// Dropping logoView makes setLogo use the ActionBar's own logo and makes
				// setLogoClickListener do nothing.
				logoView = null;
				break;
			case DEFAULT_LOGO_WITH_ENTEND_TITLE_IN_CENTER:// 页面标题居中。
				actionBar
						.setDisplayOptions(DEFAULT_LOGO_WITH_ENTEND_TITLE_IN_CENTER);
				setTopViewResource(R.layout.easy_sherlock_top_navigation_title_in_center);
				logoView = null;
				break;
			case DEFAULT_LOGO_WITH_EXTEND_TITLE_IN_FRONT:// 页面标题居前。
				actionBar
						.setDisplayOptions(DEFAULT_LOGO_WITH_EXTEND_TITLE_IN_FRONT);
				setTopViewResource(R.layout.easy_sherlock_top_navigation_title_in_front);
				logoView = null;
				break;
			default:
				// Any other value is passed straight through as ActionBar display options, with no
				// custom view.
				actionBar.setDisplayOptions(actionBarStyle);
				setTopView(null);
				break;
			}
		}
	}

	/**
	 * 替换ActionBar的默认Logo。
	 * 
	 * @param resID
	 *            Logo资源的ID。
	 */
	public final void setLogo(int resID) {
		setLogo(getResources().getDrawable(resID));
	}

	/**
	 * 替换ActionBar的默认Logo。
	 * 
	 * @param dr
	 *            Logo资源。可以是图片、可以是xml文件。
	 */
	@Override
	public final void setLogo(Drawable dr) {
		// The custom logo view wins; the ActionBar logo is set only when no such view is cached.
		if (logoView != null) {
			logoView.setImageDrawable(dr);
		} else if (actionBar != null) {
			actionBar.setLogo(dr);
		}
	}

	/**
	 * 输出LOg
	 * 
	 * @param string
	 *            Log信息
	 */
	public final void log(String string) {
		// DEBUG is always true, so every call is logged at verbose level under TAG.
		if (DEBUG)
			Log.v(TAG, string);
	}

	/**
	 * 已经存在的topView中的title控件，如果不想使用系统的ActionBar，而使用自定义的ActionBar的 ，请从自己的布局文件中查找到Title
	 * 并指定哪个Title是系统响应的标题Title然后就可以在这个Title上添加这个响应事件。
	 * 
	 * @param listener
	 *            事件响应
	 */
	public final void setTitleClickListener(View.OnClickListener listener) {
		if (titleView != null) {
			titleView.setOnClickListener(listener);
		}

	}

	/**
	 * 已经存在的topView中的logo控件，如果不想使用系统的ActionBar Logo，而使用自定义的Logo的 ，请从自己的布局文件中查找到Logo，
	 * 并指定哪个Logo是系统响应的标题Logo然后就可以在这个Logo上添加这个响应事件。
	 * 
	 * @param listener
	 *            事件响应
	 */
	public final void setLogoClickListener(View.OnClickListener listener) {
		if (logoView != null) {
			logoView.setOnClickListener(listener);
		}
	}

	/**
	 * 获取内置的包含EasySherlock所有控件的布局。
	 * 
	 * @return EasySherlock所有控件的布局如果使用自定义的ActionBar的Style,那么获取自定的顶层View。
	 */
	@Override
	public View getTopLayout() {
		// Prefers the cached top view, then whatever custom view the ActionBar holds, else null.
		if (topView != null) {
			return topView;
		} else if (actionBar != null) {
			return actionBar.getCustomView();
		} else {
			return null;
		}
	}

	/**
	 * 获取布局中包含的Title控件。
	 * 
	 * @return 如果已经设置了Title，返回TextView,否则为null；
	 */
	@Override
	public TextView getTitleView() {
		return titleView;
	}

	/**
	 * Inner class so it can reach progressBar; each message only toggles visibility and ignores a
	 * null bar.
	 */
	private class myHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PROGRESS_BAR:
				if (progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
				}
				break;
			case HIDE_PROGRESSB_BAR:
				if (progressBar != null) {
					// INVISIBLE keeps the bar's space in the layout, so hiding it does not shift
					// the title.
					progressBar.setVisibility(View.INVISIBLE);
				}
			default:
				break;
			}
		}
	}

}
