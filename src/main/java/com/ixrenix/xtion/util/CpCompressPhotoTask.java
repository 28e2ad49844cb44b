/*
 * Decodes a photo in the background, rotates it, optionally stamps a watermark, writes it back as
 * a JPEG and hands a thumbnail to a CpimagePresenter. doInBackground builds the watermark text
 * with getWaterMark and passes the fields set in the constructor to getWaterMaskBitmap, whose
 * decode size depends on compressLevel. onPostExecute runs on the UI thread and gives the
 * presenter the stored image data and the thumbnail. The tasks of one batch share counter_photo,
 * and the one whose prior count equals totalPhotoNum dismisses the hosting activity's dialog.
 */
package com.ixrenix.xtion.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.ui.base.RichTextDialogFragment;
import com.ixrenix.xtion.ui.base.RichTextFragment;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.presenters.CpimagePresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import ixrenix.software.easyinfo.consts.LogicConsts;
import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.easyinfo.logic.ImageManager;
import ixrenix.software.easyinfo.logic.workflow.Rtx;

public class CpCompressPhotoTask extends
		AsyncTask<Void, Void, WeakReference<Bitmap>> {
	/**
	 * Thumbnail bounds come from the presenter; both stay 0 when cp is null.
	 */
	private int width;
	private int height;
	private int compressLevel;
	private String path;
	/**
	 * Appended to the presenter id to name album images, so several photos of one control get
	 * separate files.
	 */
	private int tag;
	private CpimagePresenter cp;
	private Rtx rtx;
	private int totalPhotoNum;
	private AtomicInteger counter_photo;
	private boolean isAlbumType;

	public CpCompressPhotoTask(Rtx rtx, CpimagePresenter cp,
			int compressLevel, String path, int tag, int totalPhotoNum,
			AtomicInteger counter_photo, boolean isAlbumType) {
		this.rtx = rtx;
		this.cp = cp;
		this.width = cp != null ? cp.getWidth() : 0;
		this.height = cp != null ? cp.getHeight() : 0;
		this.compressLevel = compressLevel;
		this.path = path;
		this.tag = tag;
		this.totalPhotoNum = totalPhotoNum;
		this.counter_photo = counter_photo;
		this.isAlbumType = isAlbumType;
	}

	@Override
	protected WeakReference<Bitmap> doInBackground(Void... params) {
		String waterMark = getWaterMark();
		// Null when decoding fails or an error is caught; onPostExecute still runs and passes that
		// null on.
		WeakReference<Bitmap> bitmap = getWaterMaskBitmap(rtx, width, height,
				compressLevel, waterMark, path, tag);

		return bitmap;
	}

	@Override
	protected void onPostExecute(WeakReference<Bitmap> bitmap) {
		super.onPostExecute(bitmap);
		BasicSherlockActivity activity = null;

		FileOperation fp = new FileOperation("Image", ".jpeg");
		// The name given to initFile is the same presenter id, plus tag for album images, that
		// getWaterMaskBitmap used to name the JPEG.
		if (isAlbumType) {
			fp.initFile(cp.getAttributes().getId() + String.valueOf(tag));
		} else {
			fp.initFile(cp.getAttributes().getId() + "");
		}

		cp.saveAndSetImage(fp.getData(), bitmap);
		cp.updateTreeNodeValue();

		fp.deleteFile();
		fp.closeFile();

		// getAndIncrement returns the value before incrementing, so only the task that reads
		// totalPhotoNum closes the dialog; with a counter starting at 1 and three photos, the
		// third task to finish reads 3.
		if (counter_photo.getAndIncrement() == totalPhotoNum) {

			// Any fragment type other than these two leaves activity null, and no dialog is
			// dismissed.
			if (rtx.getMyFrag() instanceof RichTextFragment) {
				activity = ((RichTextFragment) rtx.getMyFrag())
						.getCurrentActivity();
			} else if (rtx.getMyFrag() instanceof RichTextDialogFragment) {
				activity = ((RichTextDialogFragment) rtx.getMyFrag())
						.getCurrentActivity();
			}

			if (activity != null) {
				activity.destroyDialog();
			}
		}

	}

	/**
	 * 
	 * @param IMG_Width
	 *            需要将bitmap压缩的目标宽度--width
	 * @param IMG_Height
	 *            需要将bitmap压缩的目标长度--height
	 * @param compress_level
	 *            压缩等级：0为抽样1/4，1为按600x400计算抽样，2为抽样1/2，3为不抽样-- compressLevel
	 * @param waterMark
	 *            图片水印
	 * @param path
	 *            图片在SD卡上的存放的位置--path
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.FROYO)
	public WeakReference<Bitmap> getWaterMaskBitmap(Rtx rtx, int IMG_Width,
			int IMG_Height, int compress_level, String waterMark, String path,
			int tag) {
		WeakReference<Bitmap> thumbitmap = null;
		WeakReference<Bitmap> waterbitmap = null;
		WeakReference<Bitmap> bitmap = null;
		WeakReference<Bitmap> decodebitmap = null;
		FileOutputStream targetFile = null;
		File temp = null;
		try {
			String surPath = null;
			String targetPath = null;
			// Album photos are read from their own path and written to a new file named by
			// presenter id plus tag, leaving the source untouched; the parent directory and the
			// file are created first.
			if (isAlbumType) {
				surPath = path;
				targetPath = Environment.getExternalStorageDirectory()
						.getPath()
						+ "/com.ixrenix.xtion/Image/"
						+ cp.getAttributes().getId() + tag + ".jpeg";
				temp = new File(targetPath);
				if (!temp.getParentFile().exists()) {
					temp.getParentFile().mkdirs();
				}
				if (!temp.exists()) {
					temp.createNewFile();
				}
			} else {
				// Without an album the photo is recompressed in place: source and target are the
				// same file named by the presenter id.
				surPath = Environment.getExternalStorageDirectory().getPath()
						+ "/com.ixrenix.xtion/Image/" + cp.getAttributes().getId()
						+ ".jpeg";// 存放路径。
				targetPath = surPath;
			}
			int degree = ImageManager.readPictureDegree(surPath);

			BitmapFactory.Options opt = new BitmapFactory.Options();

			// 抽取样本
			switch (compress_level) {
			case 0:
				opt.inSampleSize = 4;
				break;
			case 2:
				opt.inSampleSize = 2;
				break;
			case 3:// 不抽样
				opt.inSampleSize = 1;
				break;
			// Level 1 also falls through here and is sized below; any other unknown level decodes
			// at full size.
			default:
				break;
			}
			// Level 1 reads only the bounds, then samples by the smaller of width/600 and
			// height/400: 2400x1600 gives min(4, 4) = 4, and 3000x1200 gives min(5, 3) = 3; an
			// image under 600 wide gives 0, which BitmapFactory treats as no sampling.
			if (compress_level == 1) {
				opt.inJustDecodeBounds = true; // 只返回bitmap的边界并不返回bitmap
				BitmapFactory.decodeFile(surPath, opt);
				int wsize = opt.outWidth / 600;
				int hsize = opt.outHeight / 400;
				opt.inSampleSize = Math.min(wsize, hsize);
			}

			// Bounds-only mode must be switched off again, or the next decode returns no bitmap
			// and the method returns null.
			opt.inJustDecodeBounds = false;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

			// inNativeAlloc is looked up by reflection and only below API 14; if getField throws,
			// the generic catch below logs it and the method returns null.
			if (Build.VERSION.SDK_INT < 14) {
				Field field = BitmapFactory.Options.class
						.getField("inNativeAlloc");
				field.setBoolean(opt, true);
			}

			bitmap = new Held(BitmapFactory.decodeFile(surPath,
					opt));// 读取位图路径
			// This return comes before the output stream is opened, so an undecodable file does
			// not overwrite the target.
			if (bitmap.get() == null) {
				return null;
			}

			int width = bitmap.get().getWidth();
			int height = bitmap.get().getHeight();
			Matrix matrix = new Matrix();
			// With degree 0 the matrix is the identity and createBitmap may return the same
			// object, so decodebitmap and bitmap can share one bitmap; the isRecycled checks below
			// keep it from being recycled twice.
			matrix.setRotate(degree);
			decodebitmap = new Held(Bitmap.createBitmap(
					bitmap.get(), 0, 0, width, height, matrix, true));
			// 源图已解码后再打开输出流，源路径与目标路径可能相同
			targetFile = new FileOutputStream(targetPath);

			// Both branches write JPEG quality 40 whatever the level.
			if (waterMark == null || "".equals(waterMark.trim())) {
				if (compress_level == 3) {
					decodebitmap.get().compress(Bitmap.CompressFormat.JPEG, 40,
							targetFile);
				} else {
					decodebitmap.get().compress(Bitmap.CompressFormat.JPEG,
							40, targetFile); // 将bitmap图片压缩到targetFile图片
				}// bitmap--->JPEG--->targetFile；
				// Width and height now describe the rotated image, so a 90-degree turn swaps them
				// before the thumbnail is sized.
				width = decodebitmap.get().getWidth();
				height = decodebitmap.get().getHeight();
			} else {
				waterbitmap = new Held(addWateMark(
						decodebitmap.get(), waterMark));
				if (compress_level == 3) {
					waterbitmap.get().compress(Bitmap.CompressFormat.JPEG, 40,
							targetFile);
				} else {
					waterbitmap.get().compress(Bitmap.CompressFormat.JPEG, 40,
							targetFile);
					// Bitmap.CompressFormat.JPEG-----将bitmap压缩为JPEG格式的图片
				}
				width = waterbitmap.get().getWidth();
				height = waterbitmap.get().getHeight();

			}
			// 设置缩略图需要的宽和高
			Bitmap bmp = null;
			// For example, 1200x800 with IMG_Width 300 gives 300x200. A square image takes the
			// second branch and is scaled to IMG_Height.
			if (width > height) {
				int tempHeight = height * IMG_Width / width;
				height = tempHeight;
				width = IMG_Width;
			} else {
				int tempWidth = width * IMG_Height / height;
				width = tempWidth;
				height = IMG_Height;
			}
			if (waterMark == null || "".equals(waterMark.trim())) {
				bmp = ThumbnailUtils.extractThumbnail(decodebitmap.get(), width,
						height);
			} else {
				bmp = ThumbnailUtils.extractThumbnail(waterbitmap.get(), width,
						height);
			}

			// waterbitmap is null without a watermark, hence the null checks before recycling.
			if (waterbitmap != null && waterbitmap.get() != null
					&& !waterbitmap.get().isRecycled()) {
				waterbitmap.get().recycle();
			}
			if (decodebitmap != null && decodebitmap.get() != null
					&& !decodebitmap.get().isRecycled()) {
				decodebitmap.get().recycle();
			}
			if (bitmap != null && bitmap.get() != null
					&& !bitmap.get().isRecycled()) {
				bitmap.get().recycle();
			}
			// Only the thumbnail survives; the intermediates were recycled above, after
			// extractThumbnail had read from them.
			thumbitmap = new Held(bmp);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Map<String, String> log = new HashMap<String, String>();
			log.put("customMessage", "压缩图片，内存溢出");
			log.put("codePath", "CpCompressPhotoTask -> getWaterMaskBitmap");
			MobileLogUtil.saveMobileLog(1, 2816, log);
		} catch (Exception e) {
			e.printStackTrace();
			Map<String, String> log = new HashMap<String, String>();
			log.put("customMessage", "压缩图片出错！");
			log.put("codePath", "CpCompressPhotoTask -> getWaterMaskBitmap");
			MobileLogUtil.saveMobileLog(1, 2816, log);
		} finally {
			// Closed in finally, so the stream is released after success and after every caught
			// error.
			if (targetFile != null) {
				try {
					targetFile.close();// 最后要关闭掉流
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return thumbitmap;
	}

	/**
	 * 在图片底部绘制水印文字，文字为空时返回null
	 */
	public Bitmap addWateMark(Bitmap photo, String text) {
		Bitmap bmp = photo;
		try {
			if (photo != null && text != null && !"".equals(text.trim())) {
				Canvas cv;
				int hight = photo.getHeight();
				// Drawing needs a mutable bitmap; copy recycles photo, so from here on only bmp is
				// valid.
				if (!bmp.isMutable()) {
					bmp = copy(photo);
				}

				cv = new Canvas(bmp);
				Paint photoPaint = new Paint();
				photoPaint.setDither(true);
				photoPaint.setFilterBitmap(true);

				TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG
						| Paint.DEV_KERN_TEXT_FLAG);
				// Text size is an eighteenth of the photo height: a photo 1800 pixels high gives
				// 100-pixel text.
				textPaint.setTextSize(hight / 18);
				textPaint.setTypeface(Typeface.DEFAULT_BOLD);
				textPaint.setColor(0xffff0000);

				// The layout wraps the text to the photo width, and translating by height minus
				// layout height puts its last line on the bottom edge.
				StaticLayout myStaticLayout = new StaticLayout(text, textPaint,
						photo.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F,
						0.0F, true);
				cv.translate(0, hight - myStaticLayout.getHeight());
				myStaticLayout.draw(cv);
			} else {
				bmp = null;
			}
		} catch (Exception e) {
			FileManager.addLog(getClass().getSimpleName()
					+ " addWateMark   Exception=" + e.toString());
			e.printStackTrace();
			Map<String, String> log = new HashMap<String, String>();
			log.put("customMessage", "添加水印出错");
			log.put("codePath", "CpCompressPhotoTask -> addWateMark");
			MobileLogUtil.saveMobileLog(1, 2816, log);
		}
		return bmp;

	}

	/**
	 * 通过临时文件把不可变的位图复制成可变的位图，原位图会被回收
	 */
	public Bitmap copy(Bitmap src) {
		try {
			// A fixed temp file under LogicConsts.PATH is used, and any leftover copy is deleted
			// first.
			File f = new File(LogicConsts.PATH + "temppic/tmp.txt");
			if (f.exists()) {
				f.delete();
			}
			f.getParentFile().mkdirs();

			RandomAccessFile tmpFile = new RandomAccessFile(f, "rw");
			int w = src.getWidth();
			int h = src.getHeight();
			FileChannel fc = tmpFile.getChannel();
			// Four bytes per pixel matches ARGB_8888: a 1000x800 bitmap maps 3,200,000 bytes.
			MappedByteBuffer map = fc.map(FileChannel.MapMode.READ_WRITE, 0,
					w * h * 4);
			src.copyPixelsToBuffer(map);
			// src is recycled before dest is allocated, so the pixels sit only in the mapped file
			// while the new bitmap is created, not in two bitmaps at once.
			src.recycle();
			Bitmap dest = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			// copyPixelsToBuffer advanced the position, so it is rewound; otherwise
			// copyPixelsFromBuffer would read from the end.
			map.position(0);
			dest.copyPixelsFromBuffer(map);
			fc.close();
			tmpFile.close();
			f.delete();
			src = dest;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return src;
	}

	/**
	 * 根据控件的水印属性生成水印文字
	 */
	private String getWaterMark() {

		ExpressionParser parser = null;
		String waterMark = "";
		// With cp null the result is "", which getWaterMaskBitmap treats the same as no watermark.
		if (cp != null) {
			waterMark = cp.getWm();
			if (StringUtil.isBlank(waterMark)) {// 如果图片的水印属性为空，采用系统当前时间。
				waterMark = Util.getTime(new Date(ConditionUtil
						.getTimeMillis()));
			} else if (waterMark.equals("0")) {
				waterMark = null;
			} else {
				// Any other value is an expression evaluated against the key values rtx generates.
				parser = new ExpressionParser(rtx, rtx.generateKeyValues(true));
				waterMark = parser.parse(cp.getWm());
				// A result equal to the format-error message falls back to the current time, as a
				// blank attribute does.
				if (waterMark.equals(XtionApplication.mDemoApp
						.getString(R.string.logic_exp_format_error))) {
					waterMark = Util.getTime(new Date(ConditionUtil
							.getTimeMillis()));
				}
			}
		}

		return waterMark;

	}

	/** 压缩中和交给控件之前一直要用的位图：只有弱引用时随时会被回收（get() 变成 null），所以同时强引用它 */
	private static final class Held extends WeakReference<Bitmap> {
		/**
		 * This strong reference keeps the bitmap alive for as long as the Held object is
		 * reachable.
		 */
		private final Bitmap bitmap;

		Held(Bitmap bitmap) {
			super(bitmap);
			this.bitmap = bitmap;
		}

		@Override
		public Bitmap get() {
			return bitmap;
		}
	}
}
