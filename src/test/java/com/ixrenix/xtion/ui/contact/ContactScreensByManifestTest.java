package com.ixrenix.xtion.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.bean.ContactBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * 程序中没有入口的两个联系人界面，按清单中的登记与它们读取的附加数据启动：ContactDetailsActivity（contactnumber，
 * 取本地通讯录中的联系人）两个号码都有时让用户选号再拨；ContactCustomDetailsActivity（contact_data）拨号与保存到手机。
 */
@RunWith(RobolectricTestRunner.class)
public class ContactScreensByManifestTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void bothScreensShowTheContactAndCall() throws Exception {
		AddressBookTest.signInAndOpen("10001");
		Activity details = start("com.ixrenix.xtion.ui.base.ContactDetailsActivity",
				new Intent().putExtra("contactnumber", 10011));
		String shown = texts(details.findViewById(android.R.id.content));
		assertTrue(shown, shown.startsWith("陈静 性别 :女 ") && shown.contains("手机 13800000011 e号 10011"));
		details.findViewById(0).performClick();
		AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(choose).clickOnItem(1);
		assertCall("tel:020-12345611");

		ContactBean bean = new ContactBean();
		bean.setName("陈经理");
		bean.setPhonenumber("13900000001");
		bean.setContent("天河店");
		Activity custom = start("com.ixrenix.xtion.ui.ContactCustomDetailsActivity",
				new Intent().putExtra("contact_data", bean));
		assertEquals("天河店", ((TextView) custom.findViewById(R.id.tv_customname)).getText().toString());
		Host.click(custom, R.id.tv_mobilephone);
		assertCall("tel:13900000001");
		Host.click(custom, R.id.tv_telephone);
		Host.dialog(custom.getString(R.string.null_tel_num));
		Host.click(custom, R.id.ll_synccontact);
		Host.press(Host.dialog("是否将陈经理保存到手机通讯录？"), DialogInterface.BUTTON_POSITIVE);
		assertEquals("陈经理", shadowOf(custom.getContentResolver()).getInsertStatements().get(1).getContentValues()
				.getAsString(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
	}

	@Test
	public void messageToANumberNotInTheBookSaysItIsUnusable() throws Exception {
		AddressBookTest.signInAndOpen("10001");
		Activity details = start("com.ixrenix.xtion.ui.base.ContactDetailsActivity",
				new Intent().putExtra("contactnumber", 10099));
		details.findViewById(1).performClick();
		Host.dialog(details.getString(R.string.base_cda_phone_num_useless));
	}

	/** 按清单中登记的类名启动界面 */
	private static Activity start(String name, Intent intent) throws Exception {
		intent.setClassName(RuntimeEnvironment.getApplication(), name);
		assertNotNull(name, RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup()
				.get();
		Host.idle();
		return activity;
	}

	private static void assertCall(String number) {
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(number, call.getDataString());
	}

	/** 视图中各文字，以空格分开 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString().trim() + " ";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}
}
