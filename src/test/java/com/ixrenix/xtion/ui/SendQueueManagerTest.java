package com.ixrenix.xtion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenix.control.Handle;
import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.util.Util;
import com.viewpagerindicator.TabPageIndicator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.util.UUID;

import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.easyinfo.logic.SendQueue;
import ixrenix.software.model.Entity;
import server.StandInServer;

/**
 * 发送队列：服务器停止时放入队列的表单消息发送失败、留在队列中，失败的通知打开失败详情；在设置 → 高级设置 → 发送队列中删除一条、
 * 重新发送另一条，发出后离开队列并出现在历史事务中。
 */
@RunWith(RobolectricTestRunner.class)
public class SendQueueManagerTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void aFailedFormWaitsInTheQueueThenIsDeletedOrResent() throws Exception {
		Host.signIn(Host.launch(), "10001", "123456");
		Activity main = Host.follow(ViewPagerIndicatorActivity.class);
		// 服务器停止：企业服务器的端口上无人监听
		int port = Consts.ENTERPRICE_PORT;
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		Consts.ENTERPRICE_PORT = closed.getLocalPort();
		queueForm("张三");
		queueForm("李四");
		Host.until("both sends to fail", () -> Handle.send.size() == 2
				&& Handle.send.get(0).sendstate == SendQueue.FAIL && Handle.send.get(1).sendstate == SendQueue.FAIL);
		// 发送失败的通知：点开是失败详情
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		shadowOf(nm).getNotification(R.drawable.logo_on).contentIntent.send();
		Activity failed = Host.follow(HandleNotifyActivity.class);
		assertEquals("未记录到详细原因", ((TextView) failed.findViewById(R.id.error_cause)).getText().toString());

		Host.click(main, R.id.advanced_setup);
		Activity settings = Host.follow(SystemSettingActivity.class);
		Host.click(settings, R.id.setting_send_queue);
		SendQueueManagerTabActivty queue = Host.follow(SendQueueManagerTabActivty.class);
		ListView list = (ListView) queue.findViewById(R.id.send_queue_listview);
		assertEquals(2, list.getCount());
		assertTrue(String.valueOf(list.getItemAtPosition(1)).endsWith("发送失败"));

		UUID deleted = Handle.send.get(1).workflowid;
		list.performItemClick(null, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(1, list.getCount());
		assertEquals(1, Handle.send.size());
		assertNull(FileManager.readSendQueueWorkFlowMessageObj(10001, deleted, SendQueue.WAIT, false));

		Consts.ENTERPRICE_PORT = port;
		list.performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Host.until("the form to be sent", () -> Handle.send.isEmpty());
		shadowOf(queue).clickMenuItem(0);
		assertEquals(0, list.getCount());
		assertEquals(1, StandInServer.rows("sfa_t_visit", "custname", "张三").size());
		assertTrue(StandInServer.rows("sfa_t_visit", "custname", "李四").isEmpty());

		((TabPageIndicator) queue.findViewById(R.id.indicator)).getTab(1).performClick();
		Host.idle();
		ListView history = (ListView) SendQueueManagerTabActivty.historyAffairFragment.getView()
				.findViewById(R.id.send_queue_listview);
		assertEquals(1, history.getCount());
		assertTrue(String.valueOf(history.getItemAtPosition(0)).endsWith("发送成功"));
		history.getOnItemLongClickListener().onItemLongClick(history, null, 0, 0);
		Host.press(Host.dialog(queue.getString(R.string.ui_vhaf_ensure_delete)), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, history.getCount());
	}

	/** 客户拜访的一行放入发送队列，如同表单的提交（Util.saveOrsendCurrQueue） */
	static void queueForm(String custname) {
		Entity.DictionaryObj field = new Entity().new DictionaryObj();
		field.Itemcode = "custname";
		field.Itemname = custname;
		Entity.DictionaryObj row = new Entity().new DictionaryObj();
		row.backupfields = new Entity.DictionaryObj[] { field };
		Entity.DatasourceMessageInputObj input = new Entity().new DatasourceMessageInputObj();
		input.DataSourceID = "5bf6572d-530a-43f8-8540-57893d7e2011";
		input.backupfields = new Entity.DictionaryObj[] { row };
		Util.saveOrsendCurrQueue(input, "sfa_t_visit", 1, false, false, UUID.randomUUID());
	}
}
