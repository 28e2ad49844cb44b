package ixrenix.software.easyinfo.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * 服务调用结果 {版本, 命令, 错误码, 消息, 数据}：只有错误码不为负的完整结果才取出数据。
 */
public class AppContextTest {

	@Test
	public void parseResponseGivesTheBodyOfSuccessfulRepliesOnly() {
		assertNull(AppContext.parseResponse(null));
		// 未配置服务器时 UserAccount、SystemApp 返回的占位结果
		assertNull(AppContext.parseResponse(new String[] { "", "", "FFFFFF" }));
		assertNull(AppContext.parseResponse(new Object[] { (byte) 1, (short) 2, -25001, "帐号或密码错误", null }));
		assertEquals("body", AppContext.parseResponse(new Object[] { (byte) 1, (short) 2, 0, "", "body" }));
	}
}
