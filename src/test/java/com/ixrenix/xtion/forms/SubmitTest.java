package com.ixrenix.xtion.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;

import com.ixrenix.control.Handle;
import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.dalex.HistroyAffairDALEx;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.widget.views.DateView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ixrenix.software.easyinfo.dc.EtionDB;
import ixrenix.software.easyinfo.dc.RichTextDB;
import server.StandInServer;

/**
 * 检查与提交：必填项为空、check 规则不通过时提示表单自己的文字、不发送；填好后经发送队列发往服务器，
 * 服务器的表中多一行，历史事务中有这张表单；暂存存入本地表。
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
		assertEquals("10001", StandInServer.rows("sfa_t_visit", "custname", "越秀店").get(0).get("usernumber"));
		Host.until("the queue to empty", () -> Handle.send.isEmpty());
		Cursor history = EtionDB.get().find("select name from " + new HistroyAffairDALEx(10001).TB_NAME, null);
		assertTrue(history.moveToNext());
		assertEquals("客户拜访", history.getString(0));
		history.close();
	}

	@Test
	public void checkRuleThenLocalSave() throws Exception {
		RtxFragmentActivity form = Forms.open("请假申请", "请假天数");
		Forms.type(form, "1", "20");
		Forms.type(form, "2", "探亲");
		Forms.menu(form, "暂存");
		Host.press(Host.dialog("请假超过 15 天须走特别审批"), DialogInterface.BUTTON_POSITIVE);
		Forms.type(form, "1", "3");
		Forms.menu(form, "暂存");
		Host.until("the draft", () -> RichTextDB.readDataSource(10001, "leave_draft") != null);
		assertEquals("3", RichTextDB.readDataSource(10001, "leave_draft").Values[0].Values[0].Itemname);
		assertTrue(Handle.send.isEmpty());
	}
}
