package com.ixrenix.xtion.ui.contact;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.dalex.ContactDALEx;
import com.ixrenix.xtion.util.DownloadManage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 通讯录数据包：下载完成的 .contact 文件（如资讯文件或聊天附件）读入本地的企业通讯录，取代原有的；
 * 当天再次打开通讯录时从本地列出包中的同事。
 */
@RunWith(RobolectricTestRunner.class)
public class ContactPackageTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void aDownloadedPackageReplacesTheAddressBook() throws Exception {
		// 赵磊的帐号只用在这里：TimeDALEx 的单例在测试之间保留而不在新的数据库中建表，前面的测试用过的帐号每次都算当天首次
		AddressBookTest.signInAndOpen("10012");
		DownloadManage.get().addTask(Consts.UPDATE_URL + "download/销售部通讯录.contact", "销售部通讯录.contact");
		Host.until("the package read in", () -> new ContactDALEx().queryAll().size() == 7);

		Host.newProcess();
		Activity main = AddressBookTest.signInAndOpen("10012");
		assertEquals("L李娜 林涛 M马超 O欧阳明 S孙丽 Z张伟 赵磊",
				AddressBookTest.rows((ListView) main.findViewById(R.id.country_lvcountry)));
	}
}
