package com.ixrenix.xtion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.config.Consts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 开关机的时钟记录：关机时记下关机时间与服务器时间；开机时服务器时间加上关机的时长。
 */
@RunWith(RobolectricTestRunner.class)
public class BootClockTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void bootAdvancesTheServerTimeByTheTimeSwitchedOff() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferences clock = app.getSharedPreferences(Consts.REALTIME, Context.MODE_PRIVATE);
		long before = System.currentTimeMillis();
		app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
		Host.idle();
		long shutdown = clock.getLong(Consts.SHUTDOWNTIME, 0);
		assertTrue(shutdown >= before && shutdown <= System.currentTimeMillis() && clock.getLong(Consts.SERVERTIME, 0) > 0);

		// 关机 10 分钟后开机
		long server = 1500000000000L;
		clock.edit().putLong(Consts.SHUTDOWNTIME, System.currentTimeMillis() - 600000).putLong(Consts.SERVERTIME, server).commit();
		long boot = System.currentTimeMillis();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Host.idle();
		long advanced = clock.getLong(Consts.SERVERTIME, 0) - server;
		assertTrue(advanced >= 600000 && advanced <= 600000 + System.currentTimeMillis() - boot + 1000);
		assertTrue(clock.contains(Consts.SYSTEMCLOCKTIME));
	}

	@Test
	public void bootOpensTheLoginScreenWhenAsked() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("etp", Context.MODE_PRIVATE).edit().putBoolean("etp", true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Host.idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
	}
}
