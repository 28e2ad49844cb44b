package com.ixrenix.xtion.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.RichTextFragment;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity.WorkflowObj;

/**
 * 测试用：以 10001 登录，在业务页点“现场检查”打开表单（服务器替身的 现场检查.rtx），等表单显示出来。
 * 返回表单页面的控制器，以便让页面暂停、恢复（如打完电话回到表单）。
 */
final class Inspection {

	private Inspection() {
	}

	static ActivityController<RtxFragmentActivity> open() throws Exception {
		Host.signIn(Host.launch(), "10001", "123456");
		return open(Host.follow(ViewPagerIndicatorActivity.class));
	}

	/** 在已登录的主界面 main 上打开 */
	static ActivityController<RtxFragmentActivity> open(Activity main) throws Exception {
		final ExpandableListView list = (ExpandableListView) main.findViewById(R.id.bhf_list);
		final long[] found = new long[1];
		Host.until("现场检查 in the catalogue", () -> (found[0] = find(list.getExpandableListAdapter())) != -1);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		list.performItemClick(null, list.getFlatListPosition(found[0]), 0);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// 新的进程：表单页面在进程中第一次打开时才登记通话状态的监听
		RtxFragmentActivity.mTelephonyMgr = null;
		ActivityController<RtxFragmentActivity> form = Robolectric.buildActivity(RtxFragmentActivity.class, intent)
				.setup();
		Host.until("the form", () -> rtx(form.get()) != null && rtx(form.get()).getPresenterById("5") != null
				&& rtx(form.get()).getPresenterById("5").getView() != null);
		return form;
	}

	/** 目录中“现场检查”的位置（getPackedPositionForChild），没有时为 -1 */
	private static long find(ExpandableListAdapter catalogue) {
		for (int g = 0; catalogue != null && g < catalogue.getGroupCount(); g++) {
			for (int c = 0; c < catalogue.getChildrenCount(g); c++) {
				if ("现场检查".equals(((WorkflowObj) catalogue.getChild(g, c)).workflowname)) {
					return ExpandableListView.getPackedPositionForChild(g, c);
				}
			}
		}
		return -1;
	}

	/** 表单页面当前表单的 Rtx */
	static Rtx rtx(RtxFragmentActivity form) {
		return form.getCurrentFragment() instanceof RichTextFragment ? ((RichTextFragment) form.getCurrentFragment()).rtx
				: null;
	}

	/** 页面上显示中的文字，以 | 分隔 */
	static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView && v.isShown()) {
			sb.append(((TextView) v).getText()).append('|');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}
}
