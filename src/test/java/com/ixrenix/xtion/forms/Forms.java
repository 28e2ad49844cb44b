package com.ixrenix.xtion.forms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.RichTextDialogFragment;
import com.ixrenix.xtion.ui.base.RichTextFragment;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;

import java.time.Duration;

import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity.WorkflowObj;

/**
 * 表单测试的用户操作：登录后在业务页打开单据、读页面上显示的文字、在控件中输入、点菜单项。
 */
final class Forms {

	private Forms() {
	}

	/** 以 10001 登录，返回主界面 */
	static Activity signIn() throws Exception {
		Host.signIn(Host.launch(), "10001", "123456");
		return Host.follow(ViewPagerIndicatorActivity.class);
	}

	/** 登录后在业务页点名为 name 的单据，等表单显示出 caption */
	static RtxFragmentActivity open(String name, String caption) throws Exception {
		return open(signIn(), name, caption);
	}

	/** 在业务页点名为 name 的单据，等表单显示出 caption */
	static RtxFragmentActivity open(Activity main, String name, String caption) throws Exception {
		final ExpandableListView list = (ExpandableListView) main.findViewById(R.id.bhf_list);
		final Spinner kinds = (Spinner) main.findViewById(R.id.bhf_kind_spinner);
		// 单据不在当前分类中时换到下一个分类
		Host.until("the catalogue", () -> position(list, name) >= 0 || kinds.getCount() > 1 && next(kinds));
		list.performItemClick(null, position(list, name), 0);
		return follow(caption);
	}

	/** 等下一个表单页面，显示出 caption */
	static RtxFragmentActivity follow(String caption) throws Exception {
		RtxFragmentActivity form = Host.follow(RtxFragmentActivity.class);
		Host.until("the form showing " + caption, () -> shown(form).contains("|" + caption + "|"));
		return form;
	}

	private static boolean next(Spinner kinds) {
		kinds.setSelection((kinds.getSelectedItemPosition() + 1) % kinds.getCount());
		return false;
	}

	/** 目录中单据 name 的位置（目录都已展开），没有时为 -1 */
	private static int position(ExpandableListView list, String name) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		int position = 0;
		for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
			position++;
			for (int c = 0; c < adapter.getChildrenCount(g); c++, position++) {
				if (name.equals(((WorkflowObj) adapter.getChild(g, c)).workflowname)) {
					return position;
				}
			}
		}
		return -1;
	}

	/** 当前表单（页面或对话框）的 Rtx */
	static Rtx rtx(RtxFragmentActivity form) {
		Object frag = form.getCurrentFragment();
		return frag instanceof RichTextFragment ? ((RichTextFragment) frag).rtx
				: frag instanceof RichTextDialogFragment ? ((RichTextDialogFragment) frag).rtx : null;
	}

	/** 页面上显示中的文字，以 | 分隔 */
	static String shown(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	static String texts(View v) {
		StringBuilder sb = new StringBuilder("|");
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v instanceof TextView && v.isShown()) {
			sb.append(((TextView) v).getText()).append('|');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), sb);
		}
	}

	/** 在编号为 id 的控件的输入框中输入 */
	static void type(RtxFragmentActivity form, String id, String text) {
		EditText edit = first((View) rtx(form).getPresenterById(id).getView(), EditText.class);
		edit.requestFocus();
		edit.setText(text);
		Host.idle();
	}

	/** 视图中第一个 type 类的视图 */
	static <T extends View> T first(View v, Class<T> type) {
		if (type.isInstance(v) && v.isShown()) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = first(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** 点表单菜单中名为 title 的项 */
	static void menu(RtxFragmentActivity form, String title) {
		// 页面忽略 250 毫秒内的连续点击
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		RichTextFragment frag = (RichTextFragment) form.getCurrentFragment();
		for (int i = 0; i < frag.windowsMenu.size(); i++) {
			MenuItem item = frag.windowsMenu.getItem(i);
			if (title.equals(String.valueOf(item.getTitle()))) {
				form.onOptionsItemSelected(item);
				Host.idle();
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}
}
