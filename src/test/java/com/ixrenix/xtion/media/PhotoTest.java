package com.ixrenix.xtion.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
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

/**
 * 拍照控件：拍两张，看到缩略图；预览中重拍第一张、删除第二张；必填而没有照片时不能提交。
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

	@Rule
	public final TestRule host = Host.rule();

	private RtxFragmentActivity form;
	private GridView grid;
	private CpimagePresenter photos;

	@Test
	public void photosAreTakenRetakenDeletedAndRequired() throws Exception {
		form = Inspection.open().get();
		photos = (CpimagePresenter) Inspection.rtx(form).getPresenterById("1");
		grid = ((CpimageView) photos.getView()).getGridView();
		tap(0);
		camera(1);
		tap(1);
		camera(2);
		assertEquals(3, grid.getAdapter().getCount());
		String[] two = photos.getValue().toString().split("\\|");

		tap(0);
		ShowImageActivity preview = Host.follow(ShowImageActivity.class);
		Host.click(preview, R.id.show_image_retake);
		Host.press(Host.dialog(preview.getString(R.string.ui_s_rephotograph)), DialogInterface.BUTTON_POSITIVE);
		back(preview);
		camera(2);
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
		assertFalse(photos.showSubmitTips(2));

		tap(0);
		preview = Host.follow(ShowImageActivity.class);
		Host.click(preview, R.id.show_image_delete);
		Host.press(Host.dialog(preview.getString(R.string.ui_s_clear_before_picture)), DialogInterface.BUTTON_POSITIVE);
		back(preview);
		assertEquals("", photos.getValue());
		assertTrue(photos.showSubmitTips(2));
		Host.dialog("请拍摄现场照片！");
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
