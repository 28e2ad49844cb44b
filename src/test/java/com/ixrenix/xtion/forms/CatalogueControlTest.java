package com.ixrenix.xtion.forms;

import static org.junit.Assert.assertFalse;

import android.os.Looper;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.catalogue.CataloguePresenter;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * 目录控件：先显示一页（2 个商品），加载更多时接着上一页最后一个商品取下一页。
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueControlTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void pagesThroughItems() throws Exception {
		RtxFragmentActivity form = Forms.open("商品目录", "绿茶");
		assertFalse(Forms.shown(form), Forms.shown(form).contains("|薯片|"));
		((CataloguePresenter) Forms.rtx(form).getPresenterById("1")).onLoadMore();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Host.until("the next page", () -> Forms.shown(form).contains("|饼干|"));
	}
}
