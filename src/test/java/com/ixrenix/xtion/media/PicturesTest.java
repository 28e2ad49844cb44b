package com.ixrenix.xtion.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.ui.EditImageActivity;
import com.ixrenix.xtion.ui.GalleryActivity;
import com.ixrenix.xtion.ui.ShowImageActivity;
import com.ixrenix.xtion.ui.base.PictureActivity;
import com.ixrenix.xtion.widget.MyGallery;
import com.ixrenix.xtion.widget.presenters.EtionImagePresenter;
import com.ixrenix.xtion.widget.views.EtionImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.xml.sax.helpers.AttributesImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import ixrenix.software.easyinfo.consts.LogicConsts;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

/**
 * 图片：图片控件从服务器（设置中的地址）取图显示，点一张打开看图页并停在那张；预览页“编辑”打开编辑页，
 * 写的备注回到预览；相册按上限选出照片返回给调用者。
 */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void picturesAreShownPagedEditedAndChosen() throws Exception {
		Activity login = Host.launch();
		Host.networkChecked();
		Rtx rtx = new Rtx(login, new Handler(Looper.getMainLooper()));
		AttributesImpl att = new AttributesImpl();
		att.addAttribute("", "i", "i", "CDATA", "2");
		att.addAttribute("", "k", "k", "CDATA", "samples");
		EtionImagePresenter images = new EtionImagePresenter(rtx, att);
		images.initAttributes(null, null);
		Entity.DictionaryObj value = new Entity().new DictionaryObj();
		value.Itemcode = "samples";
		value.Itemname = "display.png|storefront.png";
		images.setValue(value);
		GridView grid = ((EtionImageView) images.getView()).getGridView();
		final View cell = grid.getAdapter().getView(1, null, grid);
		final ImageView picture = (ImageView) cell.findViewById(R.id.etion_image);
		// 图片加载器把完成的请求攒 200 毫秒一批交回主线程：让设备的时钟往前走
		Host.until("the picture from the server", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			return picture.getDrawable() instanceof BitmapDrawable;
		});
		assertEquals(48, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

		grid.performItemClick(cell, 1, 1);
		PictureActivity pager = Host.follow(PictureActivity.class);
		MyGallery gallery = (MyGallery) pager.findViewById(R.id.gallery);
		assertEquals(Consts.UPDATE_URL + "defaultBucket/display.png", gallery.getAdapter().getItem(0));
		assertEquals(1, gallery.getSelectedItemPosition());

		File photo = photo(new File(LogicConsts.PATH, "10001Images"), "3a4b.jpeg");
		Intent show = new Intent(login, ShowImageActivity.class).putExtra("imageString", "img://3a4b.jpeg;")
				.putExtra("imagePath", photo.getParent() + "/").putExtra("position", 0);
		ActivityController<ShowImageActivity> preview = Robolectric.buildActivity(ShowImageActivity.class, show).setup();
		Host.click(preview.get(), R.id.show_image_edit);
		EditImageActivity edit = Host.follow(EditImageActivity.class);
		Host.type(edit, R.id.edit_image_remark, "货架缺货");
		Host.click(edit, R.id.edit_image_save);
		shadowOf(preview.get()).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), null);
		assertEquals(preview.get().getString(R.string.ui_s_remark) + "货架缺货",
				((TextView) Host.shown(preview.get(), R.id.show_image_mark)).getText().toString());

		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File first = photo(new File(dcim, "Camera"), "a.jpg");
		photo(new File(dcim, "Camera"), "b.jpg");
		Intent pick = new Intent(login, GalleryActivity.class).putExtra(GalleryActivity.MAX_COUNT, 1);
		GalleryActivity album = Robolectric.buildActivity(GalleryActivity.class, pick).setup().get();
		GridView photos = find(album.getWindow().getDecorView(), GridView.class);
		assertEquals(2, photos.getAdapter().getCount());
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 1);
		find(album.getWindow().getDecorView(), Button.class).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
		assertArrayEquals(new String[] { first.getAbsolutePath() },
				shadowOf(album).getResultIntent().getStringArrayExtra("resultArray"));
	}

	/** 删掉不是最后一张的图片：标题里的张数随之更新 */
	@Test
	public void deletingAPictureUpdatesTheCount() throws Exception {
		Activity login = Host.launch();
		File photo = photo(new File(LogicConsts.PATH, "10001Images"), "5c6d.jpeg");
		photo(photo.getParentFile(), "7e8f.jpeg");
		Intent show = new Intent(login, ShowImageActivity.class).putExtra("imageString", "img://5c6d.jpeg;7e8f.jpeg;")
				.putExtra("imagePath", photo.getParent() + "/").putExtra("position", 0);
		ShowImageActivity preview = Robolectric.buildActivity(ShowImageActivity.class, show).setup().get();
		Host.click(preview, R.id.show_image_delete);
		Host.press(Host.dialog(preview.getString(R.string.ui_s_clear_before_picture)), DialogInterface.BUTTON_POSITIVE);
		assertEquals(preview.getString(R.string.ui_s_brower_pictures) + "[1/1]", preview.getSupportActionBar().getTitle().toString());
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static File photo(File folder, String name) throws Exception {
		folder.mkdirs();
		File file = new File(folder, name);
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}
}
