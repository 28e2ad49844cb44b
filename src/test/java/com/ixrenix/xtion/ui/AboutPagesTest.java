package com.ixrenix.xtion.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.widget.WebViewerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * 设置页的“关于”与“帮助”：关于页显示版本与服务热线；帮助打开设置中的帮助网址，服务器替身经 HTTP 提供该网页。
 */
@RunWith(RobolectricTestRunner.class)
public class AboutPagesTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void aboutAndHelpPages() throws Exception {
		ViewPagerIndicatorActivity main = Host.signInToMain("10002", "123456");

		Host.click(main, R.id.tv_about);
		Activity about = Host.follow(AboutActivity.class);
		assertEquals("服务热线：400-000-0000", ((TextView) about.findViewById(R.id.about_hotline)).getText().toString());

		Host.click(main, R.id.help_url);
		WebViewerActivity help = Host.follow(WebViewerActivity.class);
		String url = shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl();
		assertEquals(Consts.help_url, url);
		// 网页来自服务器替身（测试中它在另一端口上）
		int port = Consts.SERVER_PORT;
		InputStream in = new URL(url.replace(":10352/", ":" + port + "/")).openStream();
		String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		assertEquals(true, page.contains("使用帮助"));
	}
}
