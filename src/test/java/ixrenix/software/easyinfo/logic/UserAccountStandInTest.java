package ixrenix.software.easyinfo.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixrenix.xtion.config.Consts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.UUID;

import ixrenix.software.easyinfo.dc.model.User;
import ixrenix.software.easyinfo.dc.model.UserDALEx;
import server.StandInServer;

/**
 * 登录：UserAccount 经各服务与回环端口上的服务器替身（种子数据 stubs/data/standin-data.txt）往来。
 */
@RunWith(RobolectricTestRunner.class)
public class UserAccountStandInTest {

	private int savedPort;

	@Before
	public void startStandIn() throws Exception {
		savedPort = Consts.SERVER_PORT;
		Consts.SERVER_IP = "127.0.0.1";
		Consts.SERVER_PORT = StandInServer.start(0);
	}

	@After
	public void stopStandIn() {
		StandInServer.stop();
		Consts.SERVER_PORT = savedPort;
	}

	@Test
	public void loginByNumberAndMobileThenHeartbeatAndLogout() {
		UserAccount account = new UserAccount();
		AppContext app = AppContext.getInstance();

		Object[] reply = account.loginbymobile(true, "10001", "123456");
		assertEquals(0, reply[2]);
		assertEquals(10001, app.getEAccount());
		UUID first = app.getSessionID();
		assertNotNull(first);

		reply = account.loginbymobile(true, "13800000001", "123456");
		assertEquals(0, reply[2]);
		UUID second = app.getSessionID();
		assertEquals("13800000001", app.getMobile());

		assertTrue((Integer) account.loginbymobile(true, "10001", "wrong")[2] < 0);
		assertEquals(2, account.login(true, 10001, "wrong"));

		Message message = new Message();
		assertFalse("signing in again ends the earlier session", message.updateSession(10001, first));
		assertTrue(message.updateSession(10001, second));
		assertTrue(account.loginOut());
		assertFalse(message.updateSession(10001, second));
	}

	@Test
	public void administratorOfflineAndNoServerCodes() throws Exception {
		UserAccount account = new UserAccount();
		assertEquals(5, account.login(true, 10009, "admin888"));

		// 离线：只与本机保存的密码比对
		User saved = new User();
		saved.seteAccount(10001);
		saved.setLocalPwd("123456");
		new UserDALEx(10001, RuntimeEnvironment.getApplication()).save(saved);
		assertEquals(2, account.login(false, 10001, "654321"));
		assertEquals(2, account.login(false, 10002, "123456"));
		assertEquals(0, account.login(false, 10001, "123456"));

		ServerSocket closed = new ServerSocket(0);
		closed.close();
		Consts.SERVER_PORT = closed.getLocalPort();
		assertEquals(1, account.login(true, 10001, "123456"));
		assertEquals(null, account.loginbymobile(true, "13800000001", "123456"));
	}
}
