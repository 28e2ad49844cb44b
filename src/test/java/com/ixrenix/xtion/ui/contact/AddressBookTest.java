package com.ixrenix.xtion.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.ContactDALEx;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.widget.QuickAlphabeticBar;
import com.viewpagerindicator.TabPageIndicator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.util.Map;

/**
 * 企业通讯录：登录后打开通讯录页的“企业通讯录”，首次从服务器分页取得同事并存到本地，按姓名拼音排序、
 * 以首字母分组列出，右侧字母条跳到该字母；搜索按姓名、全拼与拼音首字母查找，查无此人时显示空页面。
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

	/** 华南贸易的全部 14 位同事，按拼音排序，每个首字母的第一位前是该字母 */
	static final String ALL = "C陈静 G郭鹏 H黄芳 L李娜 林涛 刘洋 M马超 O欧阳明 S孙丽 W王强 吴敏 Z张伟 赵磊 周杰";

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void listsColleaguesUnderInitialsAndJumpsToALetter() throws Exception {
		Activity main = signInAndOpen("10001");
		ListView list = (ListView) main.findViewById(R.id.country_lvcountry);
		assertEquals(ALL, rows(list));
		assertEquals(14, new ContactDALEx().queryAll().size());

		// 在字母条上按住 L：列表从 L 的第一位（李娜）开始，中间提示 L
		QuickAlphabeticBar bar = (QuickAlphabeticBar) main.findViewById(R.id.sidrbar);
		float y = (12 + 0.5f) * bar.getHeight() / QuickAlphabeticBar.LETTERS.length;
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		Host.idle();
		assertEquals("L", ((TextView) Host.shown(main, R.id.fast_position)).getText().toString());
		assertEquals("李娜", name(list, list.getFirstVisiblePosition()));
	}

	@Test
	public void searchFindsByNamePinyinAndInitialsElseShowsTheEmptyPage() throws Exception {
		Activity main = signInAndOpen("10001");
		Menu menu = new RoboMenu(main);
		main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		main.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(385));
		Host.idle();
		EditText search = (EditText) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.filter_edit);
		ListView list = (ListView) main.findViewById(R.id.country_lvcountry);

		search(search, list, "ln", "L李娜");
		search(search, list, "YANG", "L刘洋 O欧阳明");
		search(search, list, "王", "W王强");
		search(search, list, "xyz", "");
		assertEquals(main.getString(R.string.empty_message),
				((TextView) Host.shown(main, R.id.tv_nodata)).getText().toString());
		search(search, list, "", ALL);
		Host.shown(main, R.id.country_lvcountry);
	}

	/** 登录并打开通讯录页的“企业通讯录”，等它列出同事；返回主界面 */
	static Activity signInAndOpen(String account) throws Exception {
		Host.signIn(Host.launch(), account, "123456");
		final ViewPagerIndicatorActivity main = Host.follow(ViewPagerIndicatorActivity.class);
		// 主界面的标签条在其页面之后（页面中也有各自的标签条）
		ViewGroup frame = (ViewGroup) main.findViewById(R.id.pager).getParent();
		((TabPageIndicator) frame.getChildAt(1)).getTab(ViewPagerIndicatorActivity.PAGE_CONTACTS).performClick();
		View page = main.getCurrentFragment().getView();
		((TabPageIndicator) page.findViewById(R.id.indicator)).getTab(1).performClick();
		final ListView list = (ListView) page.findViewById(R.id.country_lvcountry);
		Host.until("the address book", () -> list.getAdapter().getCount() > list.getHeaderViewsCount() && list.isShown());
		return main;
	}

	private static void search(EditText search, final ListView list, String text, final String expected)
			throws Exception {
		search.setText(text);
		Host.until("search results " + expected, () -> expected.equals(rows(list)));
	}

	/** 列表的各行：有字母分组的行前加该字母，以空格分开 */
	static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
			TextView alpha = (TextView) adapter.getView(i, null, list).findViewById(R.id.tv_alpha);
			sb.append(sb.length() > 0 ? " " : "").append(alpha.getVisibility() == View.VISIBLE ? alpha.getText() : "")
					.append(name(list, i));
		}
		return sb.toString();
	}

	@SuppressWarnings("unchecked")
	private static String name(ListView list, int position) {
		return ((Map<String, String>) list.getAdapter().getItem(position)).get("name");
	}
}
