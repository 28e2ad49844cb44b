package com.ixrenix.xtion.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.google.zxing.client.android.Intents;
import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.ToolbarCaptureActivity;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.widget.presenters.QrcodePresenter;
import com.ixrenix.xtion.widget.presenters.RecordButtonPresenter;
import com.ixrenix.xtion.widget.presenters.RecordingPresenter;
import com.ixrenix.xtion.widget.views.QrcodeView;
import com.ixrenix.xtion.widget.views.RecordButtonView;
import com.ixrenix.xtion.widget.views.RecordingView;
import com.ixrenix.xtion.widget.views.WebViewerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.UUID;

import ixrenix.software.easyinfo.consts.LogicConsts;
import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 现场检查表单的控件：扫码把条码写入表单；通话按钮拨号，挂机回到表单后显示通话时长；录音、停止、播放、
 * 覆盖重录；网页控件带着表单参数（用户号码、企业号码）打开页面。
 */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void scanCallRecordAndWebPage() throws Exception {
		ActivityController<RtxFragmentActivity> controller = Inspection.open();
		RtxFragmentActivity form = controller.get();
		Rtx rtx = Inspection.rtx(form);

		QrcodePresenter qr = (QrcodePresenter) rtx.getPresenterById("2");
		((QrcodeView) qr.getView()).getButton().performClick();
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ToolbarCaptureActivity.class.getName(), scan.getComponent().getClassName());
		shadowOf(form).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "6901234567892"));
		assertEquals("6901234567892", ((QrcodeView) qr.getView()).getTextViewClick().getText().toString());

		RecordButtonPresenter call = (RecordButtonPresenter) rtx.getPresenterById("3");
		((RecordButtonView) call.getView()).button.performClick();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("tel:13900000001", dial.getDataString());
		TelephonyManager phone = (TelephonyManager) form.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		controller.pause();
		// 通话一秒多：手机的时钟与开机时长都往前走（对过服务器时间时按开机时长计）
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		controller.resume();
		long seconds = (Long) call.getValue();
		assertTrue(seconds >= 1 && seconds < 10);
		assertEquals(String.valueOf(seconds), ((RecordButtonView) call.getView()).getText().getText().toString());

		RecordingPresenter voice = (RecordingPresenter) rtx.getPresenterById("4");
		RecordingView recorder = (RecordingView) voice.getView();
		recorder.getStartView().performClick();
		Host.idle();
		assertTrue(voice.isRecording);
		// 设备的录音机把声音写到录音文件
		File sound = new File(LogicConsts.PATH + "10001sound_recorder/" + voice.getFileName() + ".3gp");
		new FileOutputStream(sound).close();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		recorder.getStartView().performClick();
		Host.idle();
		assertFalse(voice.isRecording);
		assertEquals("radio://" + voice.getFileID() + ".3gp", voice.getValue());
		assertEquals(View.VISIBLE, recorder.getPlayView().getVisibility());
		recorder.getPlayView().performClick();
		Host.idle();
		assertFalse(recorder.getStartView().isEnabled());
		recorder.getPlayView().performClick();
		Host.idle();
		assertTrue(recorder.getStartView().isEnabled());
		UUID first = voice.getFileID();
		recorder.getStartView().performClick();
		Host.press(Host.dialog(form.getString(R.string.overwrite_the_original_file)), DialogInterface.BUTTON_POSITIVE);
		assertTrue(voice.isRecording);
		assertNotEquals(first, voice.getFileID());

		WebViewerView web = (WebViewerView) rtx.getPresenterById("5").getView();
		assertEquals("http://127.0.0.1:10352/notice.html?user=10001&ent=1009001",
				shadowOf(web.getWebView()).getLastLoadedUrl());
	}
}
