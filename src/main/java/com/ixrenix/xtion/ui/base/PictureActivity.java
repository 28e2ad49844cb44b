/*
 * Full-screen image viewer. A MyGallery shows the URLs passed in the intent, starting at the given
 * position, and a touch listener turns two-finger pinches into resizing of the selected page. The
 * pinch state lives in fields shared across touch events: the finger distance last recorded, the
 * scaling flag, and the running scale factor that sizes the page.
 */
package com.ixrenix.xtion.ui.base;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.data.GalleryAdapter;
import com.ixrenix.xtion.util.ImageLoader;
import com.ixrenix.xtion.widget.MyGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PictureActivity extends BasicSherlockActivity implements View.OnTouchListener {
	
	public static GalleryAdapter imageAdapter;
	private MyGallery gallery;
	public HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();
	ImageLoader imageLoader;
	List<String> urls = new ArrayList<String>();
	private int position = 0;
	float beforeLenght = 0.0f; // 两触点距离
	float afterLenght = 0.0f; // 两触点距离
	boolean isScale = false;
	/**
	 * Starting factor, so the first pinch resizes from twice the 480 by 854 base used in onTouch.
	 */
	float currentScale = 2.0f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Must run before setContentView. On every level the action bar is also hidden just
			// below.
			if (android.os.Build.VERSION.SDK_INT < 11) {
				requestWindowFeature(Window.FEATURE_NO_TITLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		getSupportActionBar().hide();
		setContentView(R.layout.picture);
		// Expects an ArrayList extra "images" and an int "position"; getExtras() must be non-null.
		this.urls = getIntent().getStringArrayListExtra("images");
		this.position = getIntent().getExtras().getInt("position");
		this.imageLoader = ImageLoader.getInstance(this);
		this.imageAdapter = new GalleryAdapter(urls, this);
		gallery = (MyGallery) findViewById(R.id.gallery);
		gallery.setOnTouchListener(this);
		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);
		gallery.setAdapter(this.imageAdapter);
		gallery.setSelection(this.position);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int arg2, long arg3) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_MASK strips the pointer index bits, so second-finger events match the POINTER
		// cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
	
				beforeLenght = spacing(event);
				// A distance of 2 px or less does not start scaling.
				if (beforeLenght > 2f) {
					isScale = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_POINTER_UP:
	
				isScale = false;
				break;
			case MotionEvent.ACTION_MOVE:
	
				if (isScale) {
	
					afterLenght = spacing(event);
					if (afterLenght < 2) {
						break;
					}
					float gapLenght = afterLenght - beforeLenght;// 变化的长度
					if (gapLenght == 0) {
						break;
					} else if (Math.abs(gapLenght) > 2f) {
	
						// Example: fingers spreading from 100 to 162 px give 62/124 = 0.5, so a
						// scale of 2.0 becomes 2.5 and the page is set to 1200 by 2135.
						float scaleRate = gapLenght / 124;// 设置比例
						// Stops a shrink that would make the width less than one pixel.
						if ((int) (480 * (currentScale + scaleRate)) < 1) {
							break;
						}
	
						Animation myAnimation_Scale = new ScaleAnimation(currentScale,
								currentScale + scaleRate, currentScale, currentScale
										+ scaleRate, Animation.RELATIVE_TO_SELF,
								0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
						myAnimation_Scale.setDuration(1);
						myAnimation_Scale.setFillAfter(true);
						myAnimation_Scale.setFillEnabled(true);
						currentScale += scaleRate;
	
						gallery.getSelectedView().setLayoutParams(new Gallery.LayoutParams((int)(480 * currentScale), (int)(854 * currentScale)));
						// The new distance becomes the baseline, so each move adds only its own
						// change.
						beforeLenght = afterLenght;
					}
					// Consumes move events while scaling so the gallery does not also scroll; the
					// other cases return false and reach the gallery.
					return true;
				}
				break;
		}
		return false;
	}

	/**
	 * Needs two pointers, and it is only called while a second finger is down. Points (0,0) and
	 * (30,40) give 50.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
}
