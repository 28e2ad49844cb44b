/*
 * Supplies the picture gallery. Each URL becomes a full-size MyImageView that shows a placeholder
 * drawable until ImageLoader fills it in. The constructor puts the obtained loader into gallery
 * mode with the activity's canvas width, so every load queued here uses those settings.
 */
package com.ixrenix.xtion.data;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.PictureActivity;
import com.ixrenix.xtion.util.ImageLoader;
import com.ixrenix.xtion.widget.MyImageView;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	public static final BaseAdapter Adapter = null;
	private List<String> imageUrls;
	ImageLoader imageLoader;
	private PictureActivity activity;
	int mGalleryItemBackground;

	public GalleryAdapter(List<String> imageUrls, PictureActivity activity) {
		this.imageUrls = imageUrls;
		this.activity = activity;
		imageLoader = ImageLoader.getInstance(activity);
		imageLoader.setisGally(true);
		imageLoader.setCanvasWidth(activity.CanvasWidth);

		// Reads the first attribute of the Gallery1 styleable, falling back to 0. The TypedArray
		// must be recycled after reading.
		TypedArray a = activity.obtainStyledAttributes(R.styleable.Gallery1);
		mGalleryItemBackground = a.getResourceId(0, 0);
		a.recycle();

	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.DONUT)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is made on every call; convertView is not reused.
		MyImageView imageView = new MyImageView(activity, 516, 400);
		imageView.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		imageView.setImageResource(R.drawable.the_pictures_normal);
		imageLoader.addTask(imageUrls.get(position), imageView);
		return imageView;
	}
}
