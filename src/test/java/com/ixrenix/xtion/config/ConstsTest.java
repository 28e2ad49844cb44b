package com.ixrenix.xtion.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixrenix.xtion.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * new Consts(context) 先读 getFilesDir() 下的 Config.xml 副本，没有副本时读随程序发布的 assets/Config.xml。
 */
@RunWith(RobolectricTestRunner.class)
public class ConstsTest {

	/** 测试后还原 Consts 的设置（后面的测试按它们找服务器替身） */
	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void reloadsFromTheCopyElseFromTheShippedConfig() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File copy = new File(context.getFilesDir(), "Config.xml");
		FileOutputStream out = new FileOutputStream(copy);
		out.write("<config><SERVER_PORT>4321</SERVER_PORT><ALLOW_OFFLINE_LOGIN>false</ALLOW_OFFLINE_LOGIN></config>"
				.getBytes("UTF-8"));
		out.close();
		new Consts(context);
		assertEquals(4321, Consts.SERVER_PORT);
		assertFalse(Consts.ALLOW_OFFLINE_LOGIN);

		assertTrue(copy.delete());
		new Consts(context);
		assertEquals("127.0.0.1", Consts.SERVER_IP);
		assertEquals(10352, Consts.SERVER_PORT);
		assertEquals(5222, Consts.XMPP_PORT);
		assertEquals("", Consts.XMPP_HOSTNAME);
		assertTrue(Consts.ALLOW_OFFLINE_LOGIN);
	}
}
