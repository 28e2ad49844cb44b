package com.ixrenix.xtion.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.InformationFileFragment;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 信息文件：列表取自服务器；点一份未下载的文件即经 HTTP 从服务器下载，状态变为已下载；再点即打开它。
 */
@RunWith(RobolectricTestRunner.class)
public class InformationFileTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void downloadThenOpen() throws Exception {
		Host.signIn(Host.launch(), "10001", "123456");
		ViewPagerIndicatorActivity main = Host.follow(ViewPagerIndicatorActivity.class);
		Host.clickText(main, "信息");
		Host.clickText(main, "信息文件");
		ListView files = InformationNoticeTest.list(main, InformationFileFragment.class);
		Host.until("the files", () -> Host.row(files, "产品手册") != null);
		assertEquals(main.getString(R.string.base_iff_undownload), state(files, "产品手册"));

		shadowOf(files).performItemClick(files.getPositionForView(Host.row(files, "产品手册")));
		Host.until("the download", () -> main.getString(R.string.base_iff_downloaded).equals(state(files, "产品手册")));
		shadowOf(files).performItemClick(files.getPositionForView(Host.row(files, "产品手册")));
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("华南贸易产品手册：日用消费品目录与价格说明。",
				new String(Files.readAllBytes(new File(open.getData().getPath()).toPath()), StandardCharsets.UTF_8));
	}

	private static String state(ListView files, String title) {
		return ((TextView) Host.row(files, title).findViewById(R.id.tv_subtitle)).getText().toString();
	}
}
