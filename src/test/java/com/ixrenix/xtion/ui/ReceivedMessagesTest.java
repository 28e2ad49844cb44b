package com.ixrenix.xtion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.data.CommunicateMessageAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Date;
import java.util.UUID;

import ixrenix.software.easyinfo.dc.model.MessageDALEx;
import ixrenix.software.model.Entity;

/**
 * 收到的消息：存入待读列表的消息再次到来时能查到（不再处理一遍）；群消息的发送人没有成员资料时显示其号码。
 */
@RunWith(RobolectricTestRunner.class)
public class ReceivedMessagesTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void aMessageSavedForLaterIsFoundWhenItComesAgain() throws Exception {
		Entity.MessageInstanceObj message = new Entity().new MessageInstanceObj();
		message.messageid = UUID.randomUUID();
		message.messagetype = 10;
		MessageDALEx messages = new MessageDALEx();
		assertNull(messages.getMessgeList(message));
		assertTrue(messages.saveWaittinglist(message));
		assertNotNull(messages.getMessgeList(message));
	}

	@Test
	public void aGroupMessageFromSomeoneWithoutMemberDetailsShowsTheirNumber() {
		Entity.CommunicateMessageObj message = new Entity().new CommunicateMessageObj();
		message.id = UUID.randomUUID();
		message.communicateGroupId = UUID.randomUUID();
		message.sender = 10001;
		message.content = "你好";
		message.sendTime = new Date();
		View row = new CommunicateMessageAdapter(RuntimeEnvironment.getApplication(),
				Collections.singletonList(message)).getView(0, null, null);
		assertEquals("10001", ((TextView) row.findViewById(R.id.message_sender)).getText().toString());
	}
}
