package com.ixrenix.xtion.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.ixrenix.control.Handle;
import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.SendQueue;
import server.InfoCommands;

/**
 * 网络变化：断网时转为离线；恢复后转为在线，发送失败的队列重发，并拉取断网期间服务器排队的事务。
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void offlineThenBackOnline() throws Exception {
		Host.signIn(Host.launch(), "10002", "123456");
		ViewPagerIndicatorActivity main = Host.follow(ViewPagerIndicatorActivity.class);
		Host.service(EtionService.class);
		Host.clickText(main, "信息");
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();

		shadowOf(cm).setActiveNetworkInfo(null);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.until("offline", () -> !AppContext.getInstance().isOnLine());

		SendQueue failed = new SendQueue();
		failed.sendstate = SendQueue.FAIL;
		failed.failtime = 1;
		Handle.send.add(failed);
		InfoCommands.event(10002, 10001, "101b3a32-7566-4081-8a47-162070321a67", "番禺店", null);

		shadowOf(cm).setActiveNetworkInfo(network);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ListView events = (ListView) Host.shown(main, R.id.lv);
		Host.until("online, the queue resent and the event pulled", () -> AppContext.getInstance().isOnLine()
				&& (failed.failtime > 1 || !Handle.send.contains(failed)) && Host.row(events, "番禺店") != null);
		Handle.send.remove(failed);
	}
}
