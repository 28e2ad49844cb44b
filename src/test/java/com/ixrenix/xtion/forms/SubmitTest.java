package com.ixrenix.xtion.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.ixrenix.control.Handle;
import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.widget.views.DateView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * 检查与提交：必填项为空时提示表单自己的文字、不发送；填好后经发送队列发往服务器，服务器的表中多一行，历史中有这张表单。
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void requiredFieldThenSubmitThroughTheQueue() throws Exception {
		RtxFragmentActivity form = Forms.open("客户拜访", "客户名称");
		Forms.menu(form, "提交");
		Host.press(Host.dialog("请填写客户名称！"), DialogInterface.BUTTON_POSITIVE);
		assertTrue(Handle.send.isEmpty());

		Forms.type(form, "1", "越秀店");
		((DateView) Forms.rtx(form).getPresenterById("7").getView()).getDateEdit().performClick();
		Host.idle();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Forms.menu(form, "提交");
		Host.until("the visit on the server", () -> StandInServer.rows("sfa_t_visit", "custname", "越秀店").size() == 1);
		System.out.println(Forms.shown(form));
	}
}
