package com.ixrenix.xtion.ui.base;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Contract for activities with a switchable top bar. Style values go to setActionBarStyle, and
 * most are also passed to ActionBar.setDisplayOptions as a flag mask, so they are not arbitrary
 * ids. They must stay distinct because they serve as switch cases.
 */
public interface EasySherlockHelper {
	/**
	 * ACTION_OPTION_* 的使用位的位数。
	 */
	int ACTION_OPTION_OFFSET = 5;
	/**
	 * Default Remmend Style
	 */
	int DEFAULT = 12;
	/**
	 * 默认的无返回箭头的样式
	 */
	int DEFAULT__NO_BACK_ARROW = 11;
	
	/**
	 * Title only, with no custom layout.
	 */
	int DEFAULT_ONLY_TITLE = 8;
	
	/**
	 * 自定义布局：Title居中
	 */
	int  DEFAULT_WITH_EXTENT_TITLE_IN_CENTER = 215;
	/**
	 * 自定义布局：Title居中
	 */
	int DEFAULT_LOGO_WITH_ENTEND_TITLE_IN_CENTER = 179;
	
	/**
	 * 自定义布局：Title居前
	 */
	int DEFAULT_LOGO_WITH_EXTEND_TITLE_IN_FRONT = 211;
	
	/**
	 * 自定义的样式
	 */
	int EXTEND_CUSTOM = 112;
	
	/**
	 * 自定义的标题居中
	 */
	int EXTEND_CUSTOM_TITLE_IN_CENTER = 144;
	/**
	 * Also the mask used for EXTEND_CUSTOM_TITLE_IN_CENTER.
	 */
	int EXTEND_ONLY_TITLE_IN_CENTER = 16;
	int EXTEND_ONLY_TITLE_IN_FRONT  = 80;
	/**
	 * 子类中有需要可以重写。
	 */
	void dynamicLogo();

	/**
	 * 显示进度条。
	 * 
	 */
	void showProgressBar();

	/**
	 * 隐藏进度条。
	 */
	void hideProgressBar();

	/**
	 * 设置ActionBarStyle的上面的控件的布局文件。
	 * 
	 * @param view
	 *            TopNavigation。
	 */
	void setTopView(View view);
	
	/**
	 * Inflates the layout and hands it to setTopView.
	 */
	void setTopViewResource(int layoutResID);

	/**
	 * 如果TopNavigation使用的是自定义的ActionBarStyle，请指定View中标识Progress控件的 ProgressBar，<br>
	 * 否则系统ProgressBar控件将会被自定义的ActionBarStyle的View取代。
	 * 
	 * @param bar
	 *            ProgressBar
	 */
	void setProgressBar(ProgressBar bar);

	/**
	 * 如果TopNavigation使用的是自定义的ActionBarStyle，请指定View中标识Title控件的Title控件，<br>
	 * 否则系统Title控件将会被自定义的ActionBarStyle的View取代。
	 * 
	 * @param title
	 *            title控件的
	 */
	void setTitleView(TextView title);

	/**
	 * 如果TopNavigation使用的是自定义的ActionBarStyle，请指定View中标识Logo控件的Title控件，<br>
	 * 否则系统Logo控件将会被自定义的ActionBarStyle的View取代。
	 * 
	 * @param logoView
	 *            Logo控件
	 */
	void setLogoView(ImageView logoView);

	/**
	 * 设置ActionBar背景颜色。
	 */
	void setTopBackgroundDrawable(Drawable background);

	/**
	 * Resource form of setTopBackgroundDrawable.
	 */
	void setTopBackgroundResource(int resID);

	/**
	 * 替换ActionBar的Title。<br>
	 */
	void setTitle(String title);

	/**
	 * 给Title设置背景颜色。
	 */
	void setTitleBackgroundDrawable(Drawable drawable);

	/**
	 * 给Title设置背景资源。
	 */
	void setTitleBacckgroundResource(int resID);

	/**
	 * 得到当前ActionBar设置的显示风格。
	 */
	int getActionBarStyle();

	/**
	 * 内置的ActionBarStyle的显示风格。<br>
	 */
	void setActionBarStyle(int actionBarStyle);

	/**
	 * 设置替换后的ActionBar的Logo。
	 * 
	 * @param resID
	 *            Logo资源
	 */
	void setLogo(int resID);

	/**
	 * 设置替换后的ActionBar的Logo。
	 * 
	 * @param dr
	 *            Drawable资源
	 */
	void setLogo(Drawable dr);

	/**
	 * 已经存在的topView中的title控件，如果不想使用系统的ActionBar,而使用自定义的ActionBar的 ，请从自己的布局文件中查找到Title
	 * 并指定哪个Title是系统响应的标题Title然后就可以在这个Title上添加这个响应事件。
	 * 
	 * @param listener
	 *            事件响应
	 */
	void setTitleClickListener(View.OnClickListener listener);

	/**
	 * 已经存在的topView中的logo控件，如果不想使用系统的ActionBar Logo，而使用自定义的Logo的 ，请从自己的布局文件中查找到Logo，
	 * 并指定哪个Logo是系统响应的标题Logo然后就可以在这个Logo上添加这个响应事件。
	 * 
	 * @param listener
	 *            事件响应
	 */
	void setLogoClickListener(View.OnClickListener listener);

	/**
	 * 获取内置的包含EasySherlock所有控件的布局。
	 * 
	 * @return EasySherlock所有控件的布局如果使用自定义的ActionBar的Style,那么获取自定的顶层View。
	 */
	View getTopLayout();

	/**
	 * 获取布局中包含的Title控件。
	 * 
	 * @return 如果已经设置了Title，返回TextView,否则为null；
	 */
	TextView getTitleView();
}
