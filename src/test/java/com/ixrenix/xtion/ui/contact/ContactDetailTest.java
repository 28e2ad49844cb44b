package com.ixrenix.xtion.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.ChatActivity;
import com.ixrenix.xtion.ui.ContactEnterpriseDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;

import server.StandInServer;

/**
 * 联系人详情：从企业通讯录点开一位同事，打手机、发短信、打座机交给手机自己的界面；保存到手机通讯录；
 * 发起聊天时建立单聊圈子并打开聊天界面，再次发起时沿用本地已有的圈子。
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void callTextSaveAndChat() throws Exception {
		Activity main = AddressBookTest.signInAndOpen("10001");
		ListView list = (ListView) main.findViewById(R.id.country_lvcountry);
		list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.ll_content).performClick();
		Activity detail = Host.follow(ContactEnterpriseDetailActivity.class);

		Host.click(detail, R.id.iv_mobilephone);
		assertStarted(Intent.ACTION_CALL, "tel:13800000011");
		Host.click(detail, R.id.iv_message);
		assertStarted(Intent.ACTION_SENDTO, "smsto:13800000011");
		Host.click(detail, R.id.tv_telephone);
		assertStarted(Intent.ACTION_CALL, "tel:020-12345611");

		Host.click(detail, R.id.ll_synccontact);
		Host.press(Host.dialog("是否将陈静保存到手机通讯录？"), DialogInterface.BUTTON_POSITIVE);
		List<ShadowContentResolver.InsertStatement> inserts = shadowOf(detail.getContentResolver()).getInsertStatements();
		assertEquals(ContactsContract.RawContacts.CONTENT_URI, inserts.get(0).getUri());
		assertEquals("陈静", value(inserts.get(1), ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
		assertEquals("13800000011", value(inserts.get(2), ContactsContract.CommonDataKinds.Phone.NUMBER));
		assertEquals("020-12345611", value(inserts.get(3), ContactsContract.CommonDataKinds.Phone.NUMBER));
		assertEquals("chenjing@example.com", value(inserts.get(4), ContactsContract.CommonDataKinds.Email.DATA));
		assertEquals("财务部", value(inserts.get(5), ContactsContract.CommonDataKinds.Organization.DEPARTMENT));

		int circles = StandInServer.rows("circles", "xwsender", "10001", "xwreceiver", "10011").size();
		Host.click(detail, R.id.tv_netmessage);
		String circle = chat();
		assertEquals(circles + 1, StandInServer.rows("circles", "xwsender", "10001", "xwreceiver", "10011").size());
		assertEquals(1, StandInServer.rows("circles", "xwcircleid", circle).size());

		// 再次发起聊天：本地已有与他的单聊圈子，直接打开，不再建立
		Host.click(detail, R.id.tv_netmessage);
		assertEquals(circle, chat());
		assertEquals(circles + 1, StandInServer.rows("circles", "xwsender", "10001", "xwreceiver", "10011").size());
	}

	/** 等聊天界面打开，返回其圈子号 */
	private static String chat() throws Exception {
		ChatActivity chat = Host.follow(ChatActivity.class);
		assertEquals("陈静", chat.getIntent().getStringExtra("ChatActivityTitle"));
		assertEquals("10001", chat.getIntent().getStringExtra("CreateBy"));
		return chat.getIntent().getStringExtra("Circleid");
	}

	private static void assertStarted(String action, String data) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(action, intent.getAction());
		assertEquals(data, intent.getDataString());
	}

	private static String value(ShadowContentResolver.InsertStatement insert, String column) {
		ContentValues values = insert.getContentValues();
		assertEquals(ContactsContract.Data.CONTENT_URI, insert.getUri());
		return values.getAsString(column);
	}
}
