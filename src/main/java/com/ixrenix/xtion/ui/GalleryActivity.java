/*
 * Builds a three-column photo grid in code, filled from the public DCIM and Pictures folders, and
 * keeps the chosen file paths in selected. Taps go through toggle, which updates selected, the
 * cell's transparency and the count on the confirm button. The adapter reads the same photos and
 * selected lists, so recycled cells show the right state after scrolling.
 */
package com.ixrenix.xtion.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 相册多选：列出存储卡相册（DCIM、Pictures 及其下一层目录）中的照片，点选后“确定”返回所选照片的路径
 * （extra resultArray，String[]，RESULT_OK）。extra maxCount 大于 0 时最多选这么多张。
 */
public class GalleryActivity extends Activity {
	private static final String TAG = "GalleryActivity";

	/** 最多可选张数，0 为不限 */
	public static final String MAX_COUNT = "maxCount";

	private final List<File> photos = new ArrayList<File>();
	private final List<String> selected = new ArrayList<String>();
	private int maxCount;
	private Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.ui_ga_title);
		// Zero or a missing extra means no limit.
		maxCount = getIntent().getIntExtra(MAX_COUNT, 0);
		// Depth 1 includes files in direct subfolders such as DCIM/Camera but not in folders below
		// them.
		findPhotos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 1);
		findPhotos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 1);
		Log.v(TAG, "photos in the album: " + photos.size());

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(new PhotoAdapter());
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(position, view);
			}
		});
		TextView empty = new TextView(this);
		empty.setText(R.string.ui_ga_no_photo);
		empty.setGravity(Gravity.CENTER);
		// AdapterView shows the empty text and hides the grid when there are no photos, and the
		// reverse otherwise, so whichever is visible takes the shared weighted space.
		grid.setEmptyView(empty);
		layout.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		okButton = new Button(this);
		okButton.setText(getString(R.string.ui_ga_ok, 0));
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent result = new Intent();
				result.putExtra("resultArray", selected.toArray(new String[selected.size()]));
				// An empty selection returns RESULT_CANCELED, still with an empty resultArray.
				setResult(selected.isEmpty() ? RESULT_CANCELED : RESULT_OK, result);
				finish();
			}
		});
		layout.addView(okButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
	}

	/** 目录中的图片文件（按名称排序），depth 层以内的子目录也找 */
	private void findPhotos(File folder, int depth) {
		File[] files = folder.listFiles();
		// listFiles gives null for a missing or unreadable folder, so that folder is skipped.
		if (files == null) {
			return;
		}
		// Files are sorted by path, and names are matched in lower case, so IMG.JPG counts as a
		// photo.
		Arrays.sort(files);
		for (File f : files) {
			String name = f.getName().toLowerCase();
			if (f.isDirectory() && depth > 0) {
				findPhotos(f, depth - 1);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				photos.add(f);
			}
		}
	}

	private void toggle(int position, View view) {
		String path = photos.get(position).getAbsolutePath();
		// A selected path is removed; otherwise it is added only while under the limit, so with
		// maxCount 3 and three chosen, a fourth tap shows a toast and changes nothing.
		if (selected.remove(path)) {
			view.setAlpha(1f);
		} else if (maxCount > 0 && selected.size() >= maxCount) {
			Toast.makeText(this, getString(R.string.ui_ga_limit, maxCount), Toast.LENGTH_SHORT).show();
		} else {
			selected.add(path);
			view.setAlpha(0.5f);
		}
		okButton.setText(getString(R.string.ui_ga_ok, selected.size()));
	}

	private class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView image = convertView instanceof ImageView ? (ImageView) convertView
					: new ImageView(GalleryActivity.this);
			int size = ImageUtils.dip2px(GalleryActivity.this, 100);
			image.setLayoutParams(new AbsListView.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// Decodes at a quarter of the width and height, e.g. a 4000x3000 photo becomes
			// 1000x750, keeping grid bitmaps small.
			opt.inSampleSize = 4;
			image.setImageBitmap(BitmapFactory.decodeFile(photos.get(position).getAbsolutePath(), opt));
			// Transparency is recomputed from selected on each bind, matching what toggle sets.
			image.setAlpha(selected.contains(photos.get(position).getAbsolutePath()) ? 0.5f : 1f);
			return image;
		}
	}

}
