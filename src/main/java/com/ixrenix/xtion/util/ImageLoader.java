package com.ixrenix.xtion.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * 网络/本地图片加载器（基于 Picasso，带内存与磁盘缓存）。画廊模式下按画布宽度缩小图片。
 */
public class ImageLoader {
	private static ImageLoader instance;
	private final Context context;
	private boolean isGally = false;
	private int canvasWidth = 0;

	private ImageLoader(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/**
	 * 画廊模式：图片宽度不超过 setCanvasWidth 设定的宽度
	 */
	public void setisGally(boolean isGally) {
		this.isGally = isGally;
	}

	public void setCanvasWidth(int canvasWidth) {
		this.canvasWidth = canvasWidth;
	}

	public void addTask(String url, ImageView imageView) {
		addTask(url, imageView, null);
	}

	/**
	 * 加载图片到 imageView；progressBar 不为 null 时加载中显示，结束后隐藏
	 */
	public void addTask(String url, ImageView imageView, final ProgressBar progressBar) {
		if (imageView == null || StringUtil.isBlank(url)) {
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
			return;
		}
		String path = url.trim();
		RequestCreator request;
		if (path.startsWith("/")) {
			request = Picasso.with(context).load(new File(path));
		} else {
			request = Picasso.with(context).load(path);
		}
		if (isGally && canvasWidth > 0) {
			request = request.resize(canvasWidth, 0).onlyScaleDown();
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		request.into(imageView, new Callback() {
			@Override
			public void onSuccess() {
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError() {
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}
		});
	}
}
