package com.ixrenix.xtion.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.dalex.DownloadDALEx;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.util.DownloadManage;
import com.ixrenix.xtion.widget.presenters.AppendixPresenter;
import com.ixrenix.xtion.widget.views.AppendixView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xml.sax.helpers.AttributesImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.easyinfo.logic.SendQueue;
import ixrenix.software.easyinfo.logic.UploadFileManager;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import server.StandInServer;

/**
 * 附件：一个文件按 64K 分块上传，服务器替身收齐后拼成文件；表单的附件控件下载它，下载完成后“查看”打开它。
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void fileUploadedInChunksIsJoinedThenDownloadedAndOpened() throws Exception {
		Host.signIn(Host.launch(), "10001", "123456");
		Activity main = Host.follow(ViewPagerIndicatorActivity.class);
		byte[] data = new byte[150000];
		new Random(7).nextBytes(data);
		UUID id = UUID.randomUUID();
		SendQueue queue = new SendQueue();
		queue.workflowname = "客户拜访";
		UploadFileManager upload = new UploadFileManager(10001, "3," + id, 1009001, UUID.randomUUID(), id, data);
		assertTrue(upload.upload_file(0, data.length, queue));
		Map<String, String> joined = StandInServer.rows("fsfiles", "fileid", id.toString()).get(0);
		assertEquals("150000", joined.get("length"));

		Rtx rtx = new Rtx(main, new Handler(Looper.getMainLooper()));
		AttributesImpl att = new AttributesImpl();
		att.addAttribute("", "i", "i", "CDATA", "8");
		att.addAttribute("", "c", "c", "CDATA", "现场照片");
		att.addAttribute("", "v", "v", "CDATA", Consts.UPDATE_URL + joined.get("url"));
		final AppendixPresenter appendix = new AppendixPresenter(rtx, att);
		appendix.initAttributes(null, null);
		// 上次下载留下的长度记录，临时文件却已不在：从头下载
		String url = Consts.UPDATE_URL + joined.get("url");
		DownloadDALEx.get().saveOrUpdate(url, appendix.getFileName(), 50000, 0);
		final View view = (View) appendix.getView();
		view.performClick();
		Host.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// 附件控件右侧的状态文字
		final TextView state = ((AppendixView) appendix.getView()).getBtTextView();
		final String downloaded = main.getString(R.string.downloaded);
		Host.until("the download", () -> downloaded.equals(state.getText().toString()));

		view.performClick();
		Host.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertArrayEquals(data, Files.readAllBytes(new File(open.getData().getPath()).toPath()));

		// 没有 c 的附件控件（文件名不带括号）：显示等待下载
		AttributesImpl plain = new AttributesImpl();
		plain.addAttribute("", "i", "i", "CDATA", "9");
		plain.addAttribute("", "v", "v", "CDATA", Consts.UPDATE_URL + joined.get("url"));
		AppendixPresenter unnamed = new AppendixPresenter(rtx, plain);
		unnamed.initAttributes(null, null);
		assertEquals(main.getString(R.string.wait_download),
				((AppendixView) unnamed.getView()).getBtTextView().getText().toString());

		// 临时文件（前 50000 字节）与长度记录都在：确认下载后接着下完
		FileOperation dir = new FileOperation(DownloadManage.get().getSaveDirPath(), ".tmp");
		Files.write(dir.initDownloadFile(unnamed.getFileName()).toPath(), Arrays.copyOf(data, 50000));
		DownloadDALEx.get().saveOrUpdate(url, unnamed.getFileName(), 50000, 0);
		((View) unnamed.getView()).performClick();
		Host.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		final TextView unnamedState = ((AppendixView) unnamed.getView()).getBtTextView();
		Host.until("the resumed download", () -> downloaded.equals(unnamedState.getText().toString()));
		assertArrayEquals(data, Files.readAllBytes(dir.getDownloadFile(unnamed.getFileName()).toPath()));
	}
}
