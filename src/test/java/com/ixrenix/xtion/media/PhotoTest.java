package com.ixrenix.xtion.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.garbevia.camera.CameraActivity;
import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.ShowImageActivity;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.widget.presenters.CpimagePresenter;
import com.ixrenix.xtion.widget.views.CpimageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * 拍照控件：必填而没有照片时不能提交；拍两张，看到缩略图；预览中重拍第一张、删除第二张；
 * 提交时照片随表单上传到服务器。
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

	@Rule
	public final TestRule host = Host.rule();

	private RtxFragmentActivity form;
	private GridView grid;
	private CpimagePresenter photos;

	@Test
	public void photosAreRequiredTakenRetakenDeletedAndUploaded() throws Exception {
		form = Inspection.open().get();
		photos = (CpimagePresenter) Inspection.rtx(form).getPresenterById("1");
		grid = ((CpimageView) photos.getView()).getGridView();
		View submit = (View) Inspection.rtx(form).getPresenterById("7").getView();
		submit.performClick();
		Host.press(Host.dialog("请拍摄现场照片！"), DialogInterface.BUTTON_POSITIVE);
		tap(0);
		camera(1);
		tap(1);
		camera(2);
		assertEquals(3, grid.getAdapter().getCount());
		final String[] two = photos.getValue().toString().split("\\|");

		tap(0);
		ShowImageActivity preview = Host.follow(ShowImageActivity.class);
		Host.click(preview, R.id.show_image_retake);
		Host.press(Host.dialog(preview.getString(R.string.ui_s_rephotograph)), DialogInterface.BUTTON_POSITIVE);
		back(preview);
		back(Host.follow(CameraActivity.class));
		Host.until("the retaken photo", () -> !photos.getValue().toString().startsWith(two[0]));
		String[] retaken = photos.getValue().toString().split("\\|");
		assertNotEquals(two[0], retaken[0]);
		assertEquals(two[1], retaken[1]);

		tap(1);
		preview = Host.follow(ShowImageActivity.class);
		Host.click(preview, R.id.show_image_delete);
		Host.press(Host.dialog(preview.getString(R.string.ui_s_clear_before_picture)), DialogInterface.BUTTON_POSITIVE);
		preview.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		back(preview);
		assertEquals(retaken[0], photos.getValue());

		// 提交：照片先分块上传，表单的值随后写入服务器的表
		submit.performClick();
		final String photo = retaken[0].replace("img://", "").replace(".jpeg", "");
		Host.until("the form on the server", () -> StandInServer.rows("sfa_t_inspect").size() == 1);
		assertEquals(1, StandInServer.rows("fsfiles", "fileid", photo).size());
		assertEquals("img://" + photo + ".jpeg", StandInServer.rows("sfa_t_inspect").get(0).get("photos"));
	}

	private void tap(int cell) {
		grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
		Host.idle();
	}

	/** 相机拍下照片返回，等表单压缩、保存出第 count 张 */
	private void camera(final int count) throws Exception {
		back(Host.follow(CameraActivity.class));
		Host.until(count + " photos", () -> photos.getValue().toString().split("\\|").length == count
				&& !photos.getValue().toString().isEmpty());
	}

	/** 界面结束，结果回到表单页面 */
	private void back(Activity started) {
		assertTrue(started.isFinishing());
		shadowOf(form).receiveResult(started.getIntent(), shadowOf(started).getResultCode(),
				shadowOf(started).getResultIntent());
		Host.idle();
	}
}
