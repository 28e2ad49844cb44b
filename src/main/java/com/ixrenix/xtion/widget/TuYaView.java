/*
 * Lets the user draw over an image file and write the result back to the file. The file's bitmap
 * is shown as the view background. Strokes go onto a transparent overlay bitmap of the same size,
 * which is shown as the view's image. Touch points are scaled from view pixels to image pixels.
 * getBitmap merges the two layers; save and rotate write JPEG bytes through FileManager and then
 * reload the file, which replaces the overlay with a blank one. isChanged marks strokes that have
 * not been saved yet.
 */
package com.ixrenix.xtion.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.ImageUtils;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.FileManager;

public class TuYaView extends ImageView implements Observer {

	private String fileName = null;
	private Bitmap image = null;
	/**
	 * Recreated blank by every setBitmap call, so any reload (save, reset, rotate) throws away the
	 * strokes drawn so far.
	 */
	private Bitmap spoolerBitmap = null; // 涂鸦后显示的图片
	private Canvas spoolerCanvas = null; // 内存画布

	private Paint mPaint = null;
	private Path mPath = null;
	private int penSize = 10; // 笔的默认尺寸
	private int penColor = Color.RED; // 笔的默认颜色
	private MaskFilter mBlur = null; // 笔的渲染滤镜
	private EmbossMaskFilter mEmboss = null; // 浮雕方式的渲染滤镜

	/**
	 * Last touch point in image coordinates; the next quadratic segment uses it as its control
	 * point.
	 */
	private float mX, mY;

	private boolean isChanged = false;
	private boolean isScale = false;
	/**
	 * When false, moves still extend the path and mark the view changed, but nothing is painted
	 * onto the overlay.
	 */
	private boolean isDrawable = true;

	private float scaleX = 1.0f;
	private float scaleY = 1.0f;

	/**
	 * When no bitmap could be loaded, these fall back to 320×640.
	 */
	private int image_w; // 图片的实际宽度
	private int image_h; // 图片的实际高度

	public Bitmap penSizeButImage = null; // 笔触尺寸的预览
	private Canvas penSizeCanvas = null; // 画尺寸预览的画布
	private Paint penSizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TuYaView(Context c, String fileName) {
		super(c);
		this.fileName = fileName;
		init();
	}

	private void init() {
		mPath = new Path();
		initPenStyle();
		PenSizeButImg(penSize, penColor);
		// The paint and the preview are set up before the image is loaded, because the preview
		// reads penSize and penColor.
		setBitmap(ImageUtils.getBitmapFromFile(fileName, 1));
	}

	/**
	 * Only stores the path and does not reload; the next save, reset or rotate uses the new file.
	 */
	public void setImageFile(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Does nothing unless isChanged is true.
	 */
	public void save() {
		if (this.isChanged()) {
			ByteArrayOutputStream bos = null;
			boolean saved = false;
			try {
				WeakReference<Bitmap> imgRef = new WeakReference<Bitmap>(
						this.getBitmap());
				bos = new ByteArrayOutputStream();
				imgRef.get().compress(Bitmap.CompressFormat.JPEG, 100, bos);
				byte[] bt = bos.toByteArray();
				// The name runs from the last separator up to ".jpeg", so "/a/b/pic.jpeg" gives
				// "/pic". If the path has no ".jpeg", substring throws, the exception is caught,
				// and saved stays false.
				String name = fileName.substring(
						fileName.lastIndexOf(File.separator),
						fileName.indexOf(".jpeg"));
				saved = FileManager.saveImage(AppContext.getInstance().getEAccount(),
						name, bt);
				// The composite from getBitmap belongs only to this method, so it can be recycled
				// once its bytes are written.
				imgRef.get().recycle();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (bos != null)
						bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (saved)
				Toast.makeText(
						getContext(),
						XtionApplication
								.getInstance()
								.getResources()
								.getString(
										R.string.widget_tyv_save_success),
						Toast.LENGTH_SHORT).show();
			}
			// When the save fails, the strokes stay on the overlay and isChanged stays true, so
			// the user can try again.
			if (!saved)
				return;
			this.setChanged(false);
			/* 重新加载图片文件 */
			this.setBitmap(ImageUtils.getBitmapFromFile(fileName, 1));
		}
	}

	/**
	 * Recycles the previous background bitmap, so a reference to it held anywhere else becomes
	 * unusable. Null input leaves image null and gives a blank 320×640 overlay.
	 */
	public void setBitmap(Bitmap bmp) {
		try {
			if (bmp != null) {
				this.image_w = bmp.getWidth();
				this.image_h = bmp.getHeight();
			} else {
				this.image_w = 320;
				this.image_h = 640;
			}

			if (image != null)
				image.recycle();
			image = bmp;

			// get() is called at once, while the new bitmap is still strongly reachable, and the
			// field then holds the strong reference.
			spoolerBitmap = new WeakReference<Bitmap>(Bitmap.createBitmap(image_w, image_h,
					Bitmap.Config.ARGB_8888)).get();
			spoolerCanvas = new Canvas(spoolerBitmap);
			setImageBitmap(spoolerBitmap);
			setBackgroundDrawable(new BitmapDrawable(image));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public int getImageWidth() {
		return this.image_w;
	}

	public int getImageHeight() {
		return this.image_h;
	}

	/* 初始化画笔的 风格 */
	private void initPenStyle() {
		this.mPaint = new Paint();
		this.mPaint.setAntiAlias(true);
		this.mPaint.setDither(true);
		this.mPaint.setStyle(Paint.Style.STROKE);
		this.mPaint.setStrokeJoin(Paint.Join.ROUND);
		this.mPaint.setStrokeCap(Paint.Cap.ROUND);
		this.mPaint.setColor(Color.RED);
		this.mPaint.setStrokeWidth(penSize);

		this.mBlur = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
		this.mEmboss = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f,
				8.0f, 3.5f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps view pixels to image pixels. Example: a view 640 wide over an image 320 wide gives
		// scaleX 2, so a touch at x 200 draws at image x 100.
		scaleX = (float) this.getWidth() / this.image_w;
		scaleY = (float) this.getHeight() / this.image_h;

		float x = event.getX();
		float y = event.getY();
		x = x / scaleX;
		y = y / scaleY;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPath.moveTo(x, y);
			mX = x;
			mY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			setChanged(true);
			// The whole path, from the start of the stroke, is redrawn onto the overlay on each
			// move, so the segments pile up on the same layer.
			mPath.quadTo(mX, mY, x, y);
			mX = x;
			mY = y;
			if (this.isDrawable) {
				spoolerCanvas.drawPath(mPath, mPaint);
				refresh();
			}
			break;
		case MotionEvent.ACTION_UP:
			// Clearing the path here stops the next stroke from repainting this one.
			mPath.reset();
			break;
		}
		// Always consuming the event makes sure this view receives the later MOVE and UP events of
		// the gesture.
		return true;
	}

	public void refresh() {
		setImageBitmap(spoolerBitmap);
		this.invalidate();
	}

	/* 撤消所有的 涂抹 还原成原始图片 */
	public void reset() {
		// Only reloads the file; isChanged is left as it was.
		this.setBitmap(ImageUtils.getBitmapFromFile(fileName, 1));
	}

	/* 获取最终的 作品 */
	public Bitmap getBitmap() {
		// Builds a new bitmap on each call, with the background below and the overlay on top; the
		// caller owns it.
		Bitmap bmp = Bitmap.createBitmap(image_w, image_h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		// 0,0是起始的x y的位置
		if (image != null)
			canvas.drawBitmap(image, 0, 0, null);
		canvas.drawBitmap(spoolerBitmap, 0, 0, null);
		return bmp;
	}

	/**
	 * With CLEAR, strokes erase overlay pixels back to transparent, so the background shows
	 * through. setPenStyle turns this off.
	 */
	public void setEraser() {
		PorterDuffXfermode pdx = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
		this.mPaint.setXfermode(pdx);
	}

	/* 设置笔的 尺寸 范围5--20 */
	public void setPenSize() {
		// Steps through 5, 10, 15 and 20, then wraps to 5; from the default 10, calls give 15, 20,
		// 5.
		if (this.penSize < 20) {
			this.penSize += 5;
			PenSizeButImg(this.penSize, this.penColor);
			this.mPaint.setStrokeWidth(this.penSize);
		} else {
			this.penSize = 5;
			this.mPaint.setStrokeWidth(this.penSize);
			PenSizeButImg(this.penSize, this.penColor);
		}
	}

	/* 设置笔尺寸的预览按扭 */
	private void PenSizeButImg(int size, int color) {
		// Integer division, so size 15 gives radius 7. The preview is a new 32×32 bitmap each
		// time.
		float h = size / 2;
		this.penSizePaint.setColor(color);
		this.penSizeButImage = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_4444);
		this.penSizeCanvas = new Canvas(penSizeButImage);
		this.penSizeCanvas.drawColor(Color.WHITE);
		this.penSizeCanvas.drawCircle(16, 16, h, penSizePaint);
	}

	public void setScale() {
		isScale = !isScale;
	}

	public boolean isScale() {
		return isScale;
	}

	/* 设置笔的尺寸 */
	public void setPenSize(int size) {
		// Changes only the stroke width; the penSize field and the preview are untouched, so the
		// next setPenSize() steps on from the old value.
		this.mPaint.setStrokeWidth(size);
	}

	/**
	 * pos 1 selects blur, pos 2 emboss, and any other value no filter; every call also cancels
	 * eraser mode. The return value is always 0.
	 */
	public int setPenStyle(int pos) {
		int penstyle = 0;
		this.mPaint.setXfermode(null);
		switch (pos) {
		case 1:
			this.mPaint.setMaskFilter(mBlur);
			break;
		case 2:
			this.mPaint.setMaskFilter(mEmboss);
			break;
		default:
			this.mPaint.setMaskFilter(null);
			break;
		}
		return penstyle;
	}

	/* 设置笔的 颜色 */
	public void setPenColor(int color) {
		// The preview is not redrawn here; the new colour shows up at the next pen-size change.
		this.penColor = color;
		this.mPaint.setColor(color);
	}

	public Bitmap getPenSizeIcon() {
		return null;
	}

	public void clear() {
		PorterDuffXfermode pdx = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
		// A copy of the pen is used so that the fill style and the CLEAR mode do not leak into
		// mPaint.
		Paint paint = new Paint(this.mPaint);
		paint.setXfermode(pdx);
		paint.setStyle(Paint.Style.FILL);
		spoolerCanvas.drawRect(0, 0, image_w, image_h, paint);
		// Marking the view unchanged makes a later save do nothing, so the cleared overlay is
		// never written.
		this.setChanged(false);
		this.invalidate();
	}

	public void delete() {
		File file = new File(fileName);
		if (file.exists())
			file.delete();
	}

	public boolean isChanged() {
		return isChanged;
	}

	// 一些涂鸦动作只要执行1次的话，那么需要把这个标志位修改一下
	// 比如擦除，清屏
	public void setChanged(boolean isChanged) {
		this.isChanged = isChanged;
	}

	public void rotate() {
		this.rotate(90f);
	}

	public void rotate(float degree) {
		// Any unsaved strokes are written first, so the rotation starts from the file content,
		// which already includes them when the save succeeds.
		save();
		Matrix m = new Matrix();
		m.postRotate(degree);
		Bitmap image = ImageUtils.getBitmapFromFile(fileName, 1);
		if (image == null)
			return;
		// The crop uses image_w and image_h from the most recent load; with 90 degrees, width and
		// height swap in the reloaded image.
		Bitmap bmp = Bitmap.createBitmap(image, 0, 0, image_w, image_h, m,
				true);
		ByteArrayOutputStream bos = null;
		try {
			bos = new ByteArrayOutputStream();
			// Written at JPEG quality 50, under the same name that save derives.
			bmp.compress(Bitmap.CompressFormat.JPEG, 50, bos);
			byte[] bt = bos.toByteArray();
			String name = fileName.substring(
					fileName.lastIndexOf(File.separator),
					fileName.indexOf(".jpeg"));
			FileManager.saveImage(AppContext.getInstance().getEAccount(), name,
					bt);
			bmp.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		this.setChanged(false);
		/* 重新加载图片文件 */
		this.setBitmap(ImageUtils.getBitmapFromFile(fileName, 1));
	}

	@Override
	public void update(Observable observable, Object data) {
		this.invalidate();
	}

	public boolean isDrawable() {
		return isDrawable;
	}

	public void setDrawable(boolean isDrawable) {
		this.isDrawable = isDrawable;
	}

}
